/*
 * Models a TV remote drawn over a fixed background image, with 29 preset channels from
 * createChannels whose commands come from a name-to-command map. The constructor copies each map
 * value onto the channel with exactly the same name and ignores keys that have no such channel.
 * The exceptions are "Vol+" and "Vol-", which are kept in their own fields. getCommand answers
 * only those two volume keys and yields "def" for every other key, so commands for the drawn
 * buttons are reachable only through getChannels.
 */
package com.qualavik.ighcompact3.home.remotes;

import android.graphics.Color;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.GraphicChannel;

import java.util.ArrayList;
import java.util.HashMap;

public class TVRemote extends BaseRemote {

    /**
     * Volume commands held outside the channel list; "-1" remains when the map lacks the key.
     */
    private String volPlus = "-1", volMinus = "-1";

    public TVRemote(HashMap<String, String> channelMap, BaseUnit baseUnit) {
        // Must come before the loop, which only fills channels that already exist.
        createChannels();
        for (HashMap.Entry<String, String> stringStringEntry : channelMap.entrySet()) {
            HashMap.Entry pair = stringStringEntry;
            String key = pair.getKey().toString();
            for (GraphicChannel graphicChannel : channels) {
                if (graphicChannel.getName().equals(key)) {
                    graphicChannel.setCommand((String) pair.getValue());
                    break;
                }
            }
            // No layout channel is named "Vol+" or "Vol-", so these keys are captured here
            // instead.
            if (key.equals("Vol+"))
                volPlus = (String) pair.getValue();
            else if (key.equals("Vol-"))
                volMinus = (String) pair.getValue();
        }
        setParent(baseUnit);
    }

    @Override
    public double getWidthHeightRatio() {
        // Width over height; the inherited reciprocal gives about 1.393.
        return 0.7178;
    }

    @Override
    public int getIcon() {
        return 2;
    }

    @Override
    public int getBackgroundImage() {
        return R.drawable.tv_remote;
    }

    @Override
    public String getCommand(String key) {
        if (key.equals("Vol+")) {
            return volPlus;
        } else if (key.equals("Vol-")) {
            return volMinus;
        }
        return "def";
    }

    @Override
    public void createChannels() {

        // Dark grey for the navigation cluster and the digit keys; the rest are white, and every
        // channel uses cyan as its second colour.
        int grey = Color.rgb(46, 46, 46);
        channels = new ArrayList<>();
        // The top row holds four equal-sized keys, with the third argument running from 0.06 to
        // 0.770.
        channels.add(new GraphicChannel("Toggle TV", Color.WHITE, Color.CYAN, 0.06, 0, 0.196, 0.1615));
        channels.add(new GraphicChannel("Toggle Memir", Color.WHITE, Color.CYAN, 0.294, 0, 0.196, 0.1615));
        channels.add(new GraphicChannel("Toggle Sound", Color.WHITE, Color.CYAN, 0.534, 0, 0.196, 0.1615));
        channels.add(new GraphicChannel("Toggle", Color.WHITE, Color.CYAN, 0.770, 0, 0.196, 0.1615));
        channels.add(new GraphicChannel("Mute", Color.WHITE, Color.CYAN, 0.252, 0.2003, 0.134, 0.0926));
        channels.add(new GraphicChannel("Source", Color.WHITE, Color.CYAN, 0.806, 0.1902, 0.119, 0.0797));
        channels.add(new GraphicChannel("Channel+", Color.WHITE, Color.CYAN, 0.790, 0.3108, 0.187, 0.0782));
        channels.add(new GraphicChannel("Channel-", Color.WHITE, Color.CYAN, 0.790, 0.4401, 0.187, 0.0782));
        channels.add(new GraphicChannel("Ok", grey, Color.CYAN, 0.418, 0.3482, 0.182, 0.1307));
        channels.add(new GraphicChannel("Up", grey, Color.CYAN, 0.432, 0.252, 0.179, 0.0782));
        channels.add(new GraphicChannel("Down", grey, Color.CYAN, 0.430, 0.4989, 0.179, 0.0782));
        channels.add(new GraphicChannel("Right", grey, Color.CYAN, 0.632, 0.364, 0.129, 0.1034));
        channels.add(new GraphicChannel("Left", grey, Color.CYAN, 0.260, 0.364, 0.129, 0.1034));
        channels.add(new GraphicChannel("Plus", Color.WHITE, Color.CYAN, 0.258, 0.5047, 0.110, 0.0739));
        channels.add(new GraphicChannel("?", Color.WHITE, Color.CYAN, 0.648, 0.5075, 0.110, 0.0739));
        channels.add(new GraphicChannel("Red", Color.WHITE, Color.CYAN, 0.270, 0.5966, 0.094, 0.0675));
        channels.add(new GraphicChannel("Green", Color.WHITE, Color.CYAN, 0.398, 0.5966, 0.094, 0.0675));
        channels.add(new GraphicChannel("Yellow", Color.WHITE, Color.CYAN, 0.528, 0.5966, 0.094, 0.0675));
        channels.add(new GraphicChannel("Blue", Color.WHITE, Color.CYAN, 0.658, 0.5966, 0.094, 0.0675));
        // Digits form two rows of five: within a row the fourth to sixth arguments match and the
        // third steps by 0.201, with "0" closing the second row.
        channels.add(new GraphicChannel("1", grey, Color.CYAN, 0, 0.7114, 0.200, 0.1407));
        channels.add(new GraphicChannel("2", grey, Color.CYAN, 0.201, 0.7114, 0.200, 0.1407));
        channels.add(new GraphicChannel("3", grey, Color.CYAN, 0.402, 0.7114, 0.200, 0.1407));
        channels.add(new GraphicChannel("4", grey, Color.CYAN, 0.603, 0.7114, 0.200, 0.1407));
        channels.add(new GraphicChannel("5", grey, Color.CYAN, 0.804, 0.7114, 0.200, 0.1407));
        channels.add(new GraphicChannel("6", grey, Color.CYAN, 0, 0.855, 0.200, 0.1407));
        channels.add(new GraphicChannel("7", grey, Color.CYAN, 0.201, 0.855, 0.200, 0.1407));
        channels.add(new GraphicChannel("8", grey, Color.CYAN, 0.402, 0.855, 0.200, 0.1407));
        channels.add(new GraphicChannel("9", grey, Color.CYAN, 0.603, 0.855, 0.200, 0.1407));
        channels.add(new GraphicChannel("0", grey, Color.CYAN, 0.804, 0.855, 0.200, 0.1407));
    }
}
