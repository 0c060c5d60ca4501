/*
 * Represents a unit, parsed from a field-based configuration string, that owns a list of
 * TcpChannel entries. The string constructor sets the common IGHSwitch fields, the unit id from
 * field 8 and an empty channel list that addChannel then fills. Any click on its row opens
 * TcpUnitFragment for this unit instead of sending a command.
 */
package com.qualavik.ighcompact3.home;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.fragments.TcpUnitFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;

import java.util.ArrayList;

public class TcpUnit extends IGHSwitch {

    /**
     * Kept as the raw text of field 8, neither hex-decoded nor parsed as a number.
     */
    private String tcpUnitId;

    private ArrayList<TcpChannel> channels;

    /**
     * Returns the live list, so changes made by callers affect this unit.
     */
    public ArrayList<TcpChannel> getChannels() {
        return channels;
    }

    public void addChannel(String name, String id, String paramName) {
        channels.add(new TcpChannel(name, id, paramName));
    }

    TcpUnit(String string) {
        this();

        setName(GPHelper.hexToString(GPHelper.getProps(string, 2)));
        setH1h2(GPHelper.convertToInt(GPHelper.getProps(string, 3), 0));
        setLevel(GPHelper.convertToInt(GPHelper.getProps(string, 4), 0));
        setRoom(GPHelper.convertToInt(GPHelper.getProps(string, 5), 0));
        setId(GPHelper.convertToInt(GPHelper.getProps(string, 6), 0));
        setType(6);
        setFreq(0);
        setGroup(0);
        tcpUnitId = GPHelper.getProps(string, 8);

        // Created only here; the private no-argument constructor leaves it null, so addChannel
        // relies on this constructor having run.
        channels = new ArrayList<>();

        if (string.contains("sIcon")) {
            int sIconIndex = string.indexOf("sIcon");
            String sIcon = string.substring(sIconIndex);
            int eIndex = sIcon.indexOf("e");
            sIcon = sIcon.substring(5, eIndex);
            setIconName(GPHelper.convertToInt(sIcon, 0));
        }
    }

    private TcpUnit() {}

    @Override
    public void tableClicked(MainActivity mainActivity, int action, int pos, RecyclerView.Adapter adapter, BaseFragment baseFragment, Object... objects) {
        // The action and position are ignored: every click opens the same fragment for this unit.
        mainActivity.loadFragment(TcpUnitFragment.newInstance(this), "tcp", true);
    }

    public String getTcpUnitId() {
        return tcpUnitId;
    }

    @Override protected int getIconStatus() {return 0;}

    @Override public int getButtonsImage() {
        return 0;
    }
    @Override public int getDefaultIcon() { return 6; }
    @Override public int getMode() { return 0; }
}
