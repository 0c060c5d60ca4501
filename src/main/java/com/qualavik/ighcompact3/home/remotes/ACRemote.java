/*
 * Models an air-conditioning remote as a list of named channels, each holding a command string,
 * plus a current temperature and an on/off state. The constructor builds two fixed on-screen
 * channels. It then adds a channel with no layout for each other map key and copies each key's
 * command onto the channel of the same name. Temperature channels are named by number, except that
 * 24 and 25 live under "24 - cold" and "24 - hot"; hasTemp, getMaxTemp, getMinTemp and getCommand
 * all apply that mapping. getCommand("toggle") flips the stored state, then returns the "off"
 * command or the command for the current temperature.
 */
package com.qualavik.ighcompact3.home.remotes;

import android.graphics.Color;

import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.GraphicChannel;

import java.util.ArrayList;
import java.util.HashMap;

public class ACRemote extends BaseRemote {

    private int temp;
    /**
     * Flipped by getCommand("toggle") before the command is chosen, so it always reflects the
     * state just requested.
     */
    private boolean status;

    private ACRemote() {
        temp = 24;
        status = false;
    }

    public ACRemote(HashMap<String, String> channelMap, BaseUnit baseUnit) {
        this();
        // Must run before the loop: it creates the list, so "toggle" and "circle" keys find their
        // built-in channels instead of getting new ones.
        createChannels();
        for (HashMap.Entry<String, String> stringStringEntry : channelMap.entrySet()) {
            HashMap.Entry pair = stringStringEntry;
            String key = pair.getKey().toString();
            // Every other key gets a fresh channel with all-zero colours and geometry, added in
            // HashMap iteration order, which is not fixed.
            if (!key.equals("toggle") && !key.equals("circle"))
                channels.add(new GraphicChannel(key, 0, 0, 0, 0, 0, 0));
            // Exact, case-sensitive match; the first channel with that name takes the command.
            for (GraphicChannel graphicChannel : channels) {
                if (graphicChannel.getName().equals(key)) {
                    graphicChannel.setCommand((String) pair.getValue());
                    break;
                }
            }
        }
        setParent(baseUnit);
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Four bands: up to 18 blue, 19–24 light blue, 25–26 pinkish red, above 26 red; e.g. temp 25
     * passes neither of the first two tests and returns rgb(255, 0, 120).
     */
    public int getTempColor() {
        if (temp <= 18)
            return Color.BLUE;
        if (temp <= 24)
            return Color.rgb(0, 120, 255);
        if (temp <= 26)
            return Color.rgb(255, 0, 120);
        else
            return Color.RED;
    }

    /**
     * Uses the first channel named after temp, and reports whether its command is longer than 4
     * characters; false when no channel matches.
     */
    public boolean hasTemp(int temp) {
        for (GraphicChannel channel : channels) {
            if (channel.getName().equals(String.valueOf(temp)) || (temp == 24 && channel.getName().equalsIgnoreCase("24 - cold")) ||
                    (temp == 25 && channel.getName().equalsIgnoreCase("24 - hot")))
                return channel.getCommand().length() > 4;
        }
        return false;
    }

    public int getMaxTemp() {
        int max = 0;
        for (GraphicChannel channel : channels) {
            // Only commands of at least 4 characters count; if none do, the result stays 0.
            if (channel.getCommand().length() < 4)
                continue;
            int temp;
            if (channel.getName().equalsIgnoreCase("24 - cold"))
                temp = 24;
            else if (channel.getName().equalsIgnoreCase("24 - hot"))
                temp = 25;
            else
                temp = GPHelper.convertToInt(channel.getName(), -1);
            // E.g. channels "18", "24 - cold" and "24 - hot" with long commands give 25.
            if (temp > max)
                max = temp;
        }

        return max;
    }

    public int getMinTemp() {
        // Unlike getMaxTemp, command length is not checked here; with no lower numeric channel the
        // result stays 31.
        int min = 31;
        for (GraphicChannel channel : channels) {
            int temp;
            if (channel.getName().equalsIgnoreCase("24 - cold"))
                temp = 24;
            else if (channel.getName().equalsIgnoreCase("24 - hot"))
                temp = 25;
            else
                temp = GPHelper.convertToInt(channel.getName(), 31);
            if (temp < min)
                min = temp;
        }

        return min;
    }

    @Override
    public void createChannels() {

        // Replaces the list, so a second call drops every channel added from the map.
        channels = new ArrayList<>();
        channels.add(new GraphicChannel("toggle", Color.RED, Color.CYAN, 0.402, 0, 0.196, 0.1615));
        channels.add(new GraphicChannel("circle", Color.rgb(230, 230, 230),
                Color.WHITE, 0.035, 0.2252, 0.9267, 0.5463));
    }

    @Override
    public double getWidthHeightRatio() {
        // A ratio of 0 makes the inherited getHeightWidthRatio return positive infinity.
        return 0;
    }

    @Override
    public int getIcon() {
        return 1;
    }

    @Override
    public int getBackgroundImage() {
        return 0;
    }

    @Override
    public String getCommand(String key) {
        switch (key) {
            case "toggle":
                // The state flips before the lookup, even when no matching channel is found
                // afterwards.
                status = !status;
                String name = "off";
                if (status) {
                    // 24 and 25 are stored as the "24 - cold" and "24 - hot" channels
                    if (temp == 25)
                        name = "24 - hot";
                    else if (temp == 24)
                        name = "24 - cold";
                    else
                        name = String.valueOf(temp);
                }
                // Case-insensitive; e.g. temp 22 while off turns on and sends the "22" channel's
                // command.
                for (GraphicChannel graphicChannel : channels) {
                    if (graphicChannel.getName().equalsIgnoreCase(name))
                        return graphicChannel.getCommand();
                }
                break;
            // Bare "24" and "25" keys are routed to the cold and hot channels.
            case "24":
                for (GraphicChannel graphicChannel : channels) {
                    if (graphicChannel.getName().equalsIgnoreCase("24 - cold"))
                        return graphicChannel.getCommand();
                }
                break;
            case "25":
                for (GraphicChannel graphicChannel : channels) {
                    if (graphicChannel.getName().equalsIgnoreCase("24 - hot"))
                        return graphicChannel.getCommand();
                }
                break;
            default:
                for (GraphicChannel graphicChannel : channels) {
                    if (graphicChannel.getName().equalsIgnoreCase(key))
                        return graphicChannel.getCommand();
                }
                break;
        }
        // "-1" means no channel matched.
        return "-1";
    }
}
