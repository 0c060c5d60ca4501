/*
 * Models a DMX fixture as a home unit with a list of typed channels. The constructor decodes a
 * property string into a name, position fields, a base address and channel descriptors, turning
 * each descriptor into a DMXChannel. getChannel and getCommands look channels up by type to build
 * address-to-value commands. tableClicked handles the list actions (open the DMX screen, change
 * the icon, rename, favourites), and getTintColor derives a tint from the channel values.
 */
package com.qualavik.ighcompact3.home.dmx;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.fragments.DmxFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.IGHUnit;
import com.qualavik.ighcompact3.managers.ExtensionsKt;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.IconChangeDialogV2;
import com.qualavik.ighcompact3.views.TextInputDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DMXUnit extends IGHUnit {

    /**
     * These values are compared with DMXChannel.getType(), not with addresses.
     */
    public static final int CH_RED = 0;
    public static final int CH_GREEN = 1;
    public static final int CH_BLUE = 2;
    public static final int CH_WHITE = 4;

    private ArrayList<DMXChannel> channels = new ArrayList<>();
    public int baseAddress;

    public ArrayList<DMXChannel> getChannels() {
        return channels;
    }

    /**
     * Takes the first channel whose type matches and returns an immutable one-entry map from its
     * address to value; green at address 11 gives {11=value}. No match gives an empty HashMap.
     */
    public Map<Integer, Integer> getCommands(int propType, int value){

        for(DMXChannel channel : channels){
            if(channel.getType() == propType){
                return Collections.singletonMap(channel.getAddress(), value);
            }
        }

        return new HashMap<>();
    }

    /**
     * Needs red, green and blue channels other than the one named Master, because getChannel skips
     * that name.
     */
    public boolean isRgb(){
        return getChannel(CH_RED) != null && getChannel(CH_BLUE) != null && getChannel(CH_GREEN) != null;
    }

    @Override
    public ArrayList<StringPair> getOperationsForButton(Context context) {
        return new ArrayList<>();
    }

    @Override
    public int getDefaultIcon() {
        return 128;
    }

    @Override
    protected int getIconStatus() {
        return 0;
    }

    @Override
    public int getMode() {
        return 3;
    }

    @Override
    public boolean isScannable() {
        return false;
    }

    @Override
    public int getViewHolderType() {
        return 0;
    }

    @Override
    public int getButtonsImage() {
        return 0;
    }

    public int getBaseAddress() {
        return baseAddress;
    }

    public void setBaseAddress(int baseAddress) {
        this.baseAddress = baseAddress;
    }



    @Override
    public void tableClicked(MainActivity activity, int dialogCode, int mPosition, RecyclerView.Adapter mAdapter, BaseFragment baseFragment, Object... params) {
        // The parent handler runs first, without the extra params.
        super.tableClicked(activity, dialogCode, mPosition, mAdapter, baseFragment);

        if(dialogCode == 0){
            activity.loadFragment(DmxFragment.newInstance(this), "frag_dmx", true);
        }else if(dialogCode == 7){
            // An icon name of -1 means none has been chosen, so the picker opens on the default
            // icon.
            new IconChangeDialogV2(activity, getIconName() == -1 ? getDefaultIcon() : getIconName(), newIcon -> {
                setIconName(newIcon);
                HomeManager.INSTANCE.saveFile();
                // The TCP write with reply runs on its own thread so the callback does not wait
                // for it; the local save and the list refresh happen immediately.
                new Thread(()->{
                    TcpClient.getInstance().IGHCWriteWithReply("B12|U|" + getRenameProps() + "|" + newIcon + "|", "B12", 3);
                }).start();
                ExtensionsKt.refresh(mAdapter, mPosition);
            }).show();
        }else if(dialogCode == 6){
            TextInputDialog timd = new TextInputDialog(activity, returnedString -> {
                // Empty input is ignored; otherwise the name is stored locally and sent
                // hex-encoded in a B13 message.
                if(returnedString.length() > 0){
                    setName(returnedString);
                    HomeManager.INSTANCE.saveFile();
                    new Thread(()->{
                        TcpClient.getInstance().IGHCWriteWithReply("B13|U|" + getRenameProps() + "|" + GPHelper.stringToHex(returnedString) + "|", "B13", 3);
                    }).start();
                    baseFragment.updateAdapter(true);
                }
            });
            timd.show();
            timd.setText(getName());
        } else if(dialogCode == 3 || dialogCode == 4) {
            // 3 adds to favorites, 4 removes
            HomeManager.INSTANCE.setFavorite(this, dialogCode == 3);
            mAdapter.notifyDataSetChanged();
        }



    }

    /**
     * Returns the first channel of the given type, skipping any named Master, or null when none
     * matches.
     */
    public DMXChannel getChannel(int channel){

        for(DMXChannel dmxChannel: getChannels()){
            if(!dmxChannel.getName().equals("Master")){
                if(dmxChannel.getType() == channel){
                    return dmxChannel;
                }
            }
        }
        return null;
    }

    public DMXUnit(String props) {
        this();
        String unameProps;
        setName(GPHelper.hexToString(GPHelper.getProps(props, 2)));
        setH1h2(GPHelper.convertToInt(GPHelper.getProps(props,3),0));
        setLevel(GPHelper.convertToInt(GPHelper.getProps(props, 4), 0));
        setRoom(GPHelper.convertToInt(GPHelper.getProps(props, 5), 0));
        setId(GPHelper.convertToInt(GPHelper.getProps(props, 6), 0));
        // Type is always 7 and freq always 0 here, whatever the string holds.
        setType(7);
        setFreq(0);
        setGroup(GPHelper.getPropsInt(props, 8, -1));
        int start;
        // Two layouts are handled. When field 7 is 0x24, the channel list follows "|__" and the
        // start address is field 20. Otherwise field 10 is hex text whose field 1 is the start
        // (default -1) and whose channels follow ";;".
        if (GPHelper.getPropsInt(props, 7, 0) == 0x24) {
            unameProps = ExtensionsKt.subAfter(props, "|__", "");
            start = GPHelper.getPropsInt(props, 20, 0);
        } else {
            String decoded = GPHelper.hexToString(GPHelper.getProps(props, 10));
            start = GPHelper.convertToInt(GPHelper.getProps(decoded, 1),-1);
            unameProps = ExtensionsKt.subAfter(decoded, ";;","");

        }
        // A start of -1 leaves the unit with no channels.
        baseAddress = start;
        if(start != -1){
            String[] groups = unameProps.split("\\|");
            for(String group : groups){
                // Segments carrying the icon marker or beginning with ';' are not channel
                // descriptors.
                if(!group.contains("sIcon") && !group.startsWith(";")){
                    // Passing start-1 makes channel offsets 1-based, so offset 1 lands on start
                    // itself.
                    channels.add(new DMXChannel(group, start-1));
                }
            }
        }

        // The icon number sits between "sIcon" and the next 'e'; for example, "sIcon12e" gives 12.
        if(props.contains("sIcon")) {
            props = props.substring(props.indexOf("sIcon"));
            setIconName(GPHelper.convertToInt(props.substring(5, props.indexOf("e")), 0));
        }

    }

    protected DMXUnit(){   }

    transient private String tmpProps = null;

    @Override
    public String getUnitProps() {
        // Built once and cached, so later changes to h1h2, room, level or id are not reflected.
        // tmpProps is transient, so a deserialized copy rebuilds it.
        if(tmpProps == null){
            return tmpProps = "U" + GPHelper.xLetters(getH1h2(), 6) + GPHelper.threeLetters(getRoom()) + GPHelper.threeLetters(getLevel()) + GPHelper.threeLetters(getId());
        }
        return tmpProps;
    }

    @Override
    public int getTintColor() {
        // The result of averageChannelValue is divided by 255, so a full-scale value maps to 1.
        double avg = ExtensionsKt.averageChannelValue(channels)/255d;
        // Zero gives black and anything above 0.9 gives the unit's tintColor. Otherwise the colour
        // is green-cyan with an alpha that grows with the level, so 0.5 gives alpha 150.
        return avg == 0 ? Color.BLACK : avg > 0.9 ? tintColor : Color.argb((int)(200 * avg ) + 50,0,255, 153);

    }
}
