/*
 * Models an infrared-controlled unit built from a description string. The constructor reads the
 * shared unit fields, the remote ID and a command table keyed by button name. createRemote later
 * wraps that table in an AC, TV, toggler or generic remote, chosen by the remote type. The remote
 * is built lazily: getOperationsForButton creates it on demand, while tableClicked, getDefaultIcon
 * and getRemote only read whatever createRemote has already stored. The command table also feeds
 * the manual off line and the preset AC command sequences offered for buttons. A list of channels
 * added from outside supports channel lookups and scene labels.
 */
package com.qualavik.ighcompact3.home;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.IGHApplication;
import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.automationManager.AutoOperation;
import com.qualavik.ighcompact3.automationManager.Menu;
import com.qualavik.ighcompact3.automationManager.PickType;
import com.qualavik.ighcompact3.customObjects.Automations.IRAutomation;
import com.qualavik.ighcompact3.customObjects.StringIntPair;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.fragments.ACRemoteFragment;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.fragments.RemoteFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.remotes.ACRemote;
import com.qualavik.ighcompact3.home.remotes.ACRemoteToggler;
import com.qualavik.ighcompact3.home.remotes.BaseRemote;
import com.qualavik.ighcompact3.home.remotes.NonGraphicRemote;
import com.qualavik.ighcompact3.home.remotes.TVRemote;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.ExtensionsKt;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.views.IconChangeDialogV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IRUnit extends IGHSwitch {
    /**
     * Read from field 7; appended unpadded to the unit props, and compareWithProps also requires
     * dipSize to equal it.
     */
    private int remoteId;
    /**
     * 0 builds an ACRemote, 1 a TVRemote and 2 an ACRemoteToggler. Any other value, including 6
     * for strings starting with "X" and -1 for an unparseable type, builds a NonGraphicRemote.
     */
    private int remoteType;
    private ArrayList<IRChannel> channels;
    private String parentUnitProps = "";
    /**
     * Button name to command string, filled from field 9; the AC remotes and getManualOffLine look
     * commands up here by name.
     */
    private HashMap<String, String> commands;
    /**
     * Created by createRemote and null until it runs.
     */
    private transient BaseRemote remote = null;
    /**
     * Cache for getUnitProps, filled on the first call.
     */
    private transient String tmpProps = null;

    private IRUnit() {

    }

    /**
     * Reads fields 2 to 8 through GPHelper.getProps; numeric fields that fail to parse fall back
     * to 0, and the name is hex-decoded.
     */
    public IRUnit(String ghString) {
        parentUnitProps = "";
        setName(GPHelper.hexToString(GPHelper.getProps(ghString, 2)));
        setH1h2(GPHelper.convertToInt(GPHelper.getProps(ghString, 3), 0));
        setLevel(GPHelper.convertToInt(GPHelper.getProps(ghString, 4), 0));
        setRoom(GPHelper.convertToInt(GPHelper.getProps(ghString, 5), 0));
        setId(GPHelper.convertToInt(GPHelper.getProps(ghString, 6), 0));
        remoteId = GPHelper.convertToInt(GPHelper.getProps(ghString, 7), 0);
        setFreq(GPHelper.convertToInt(GPHelper.getProps(ghString, 8), 0));
        setType(4);
        channels = new ArrayList<>();
        commands = new HashMap<>();
        boolean first = true;

        // Strings starting with "X" carry no command list, so field 9 is not parsed and commands
        // stays empty.
        if(ghString.startsWith("X")) {
            remoteType = 6;
        } else {
            // First entry is the remote type, the rest are "name,command" pairs
            for (String next : GPHelper.getProps(ghString, 9).split(";")) {
                if (first) {
                    remoteType = GPHelper.convertToInt(next, -1);
                    // An unparseable type stops parsing and leaves remoteType at -1 with an empty
                    // table; channels and commands were already created above, so later calls
                    // still see empty collections rather than null.
                    if (remoteType == -1) return;
                    first = false;
                } else {
                    // Entries without a comma are skipped. The split is at the first comma, so
                    // "Off,AB,C" stores "AB,C" under "Off", and a repeated name overwrites the
                    // earlier command.
                    if (next.contains(",")) {
                        try {
                            commands.put(next.substring(0, next.indexOf(",")), next.substring(next.indexOf(",") + 1));
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any existing remote with a new one built from the current commands; getRemote stays
     * null until this runs.
     */
    public void createRemote(){
        switch (remoteType) {
            case 0:
                remote = new ACRemote(commands, this);
                break;
            case 1:
                remote = new TVRemote(commands, this);
                break;
            case 2:
                remote = new ACRemoteToggler(commands, this);
                break;
            default:
                remote = new NonGraphicRemote(this);
                break;
        }
    }

    @Override
    public boolean isEventHandlerApplicable() {
        return true;
    }

    @Override
    public String getManualOffLine() {

        String offString = commands.get("Off");

        // Needs an "Off" command of at least 10 characters, otherwise null. The result is that
        // command followed by fixed text and the props from IRAutomation.propsFromUnit.
        if (offString != null && offString.length() >= 10) {
            return offString + "9449" + IRAutomation.propsFromUnit(this) + "0020000000";
        }

        return null;
    }

    @Override
    public int getMode() {
        return -1;
    }

    @Override
    public boolean requireRing2ForSchedulers() {
        return true;
    }

    @Override
    public boolean isAutomationApplicable() {
        // Only type 0 gets automations; togglers (type 2) and other remotes do not.
        return remoteType == 0;
    }

    @Override
    public List<AutoOperation> getAutomationOperations(int baseOffset) {
        List<AutoOperation> ops = new ArrayList<>();

        // All three operations share baseOffset: a motion timer and two times of day, for the eco
        // and manual start.
        ops.add(new AutoOperation(baseOffset, Menu.AcMotionTimer, IGHApplication.instance.getString(R.string.motionTimer), 0, true, PickType.Timer, false));
        ops.add(new AutoOperation(baseOffset, Menu.AcEcoTime, IGHApplication.instance.getString(R.string.ecoStartTime), 0, true, PickType.TimeInDay, false));
        ops.add(new AutoOperation(baseOffset, Menu.AcManualTime, IGHApplication.instance.getString(R.string.manualStartTime), 0, true, PickType.TimeInDay, false));

        return ops;
    }

    /**
     * Commands shorter than 27 characters are replaced by a fixed constant, so every slot in a
     * sequence holds a command. Each result ends with ";" so results can be concatenated.
     */
    private String getFullCommand(ACRemote ac, String tmp) {
        String cmd = ac.getCommand(tmp);
        if (cmd.length() < 27) return "933999999999999999999999999;";
        return cmd + ";";
    }

    @Override
    public ArrayList<StringPair> getOperationsForButton(Context context) {
        // The constructor does not create the remote, so it is built here on first use.
        if(remote == null) {
            createRemote();
        }

        if(remote instanceof ACRemote) {

            ArrayList<StringPair> stringPairs = new ArrayList<>();

            String begin;
            // The sequence opens with two commands: two toggles for a toggler, otherwise the
            // "none" command and then "off".
            if (remote instanceof ACRemoteToggler)
                begin = getFullCommand((ACRemote)remote,"toggle") + getFullCommand((ACRemote)remote, "toggle");
            else
                begin = getFullCommand((ACRemote)remote,"none") + getFullCommand((ACRemote)remote, "off");

            // Two-degree steps: the opening pair plus 16, 18, ... 28, making 9 commands in all;
            // the 24-degree entry uses the key "24 - hot".
            String twoDiff = begin
                    + getFullCommand((ACRemote)remote, "16") + getFullCommand((ACRemote)remote, "18") + getFullCommand((ACRemote)remote, "20")
                    + getFullCommand((ACRemote)remote, "22") + getFullCommand((ACRemote)remote, "24 - hot") + getFullCommand((ACRemote)remote, "26")
                    + getFullCommand((ACRemote)remote, "28");

            // One-degree steps: the opening pair plus 16 through 28, making 15 commands.
            String oneDiff = begin + getFullCommand((ACRemote)remote, "16") + getFullCommand((ACRemote)remote, "17")
                    + getFullCommand((ACRemote)remote, "18") + getFullCommand((ACRemote)remote, "19") + getFullCommand((ACRemote)remote, "20")
                    + getFullCommand((ACRemote)remote, "21") + getFullCommand((ACRemote)remote, "22") + getFullCommand((ACRemote)remote, "23")
                    + getFullCommand((ACRemote)remote, "24 - hot") + getFullCommand((ACRemote)remote, "25") + getFullCommand((ACRemote)remote, "26")
                    + getFullCommand((ACRemote)remote, "27") + getFullCommand((ACRemote)remote, "28");

            stringPairs.add(new StringPair(twoDiff, IGHApplication.instance.getString(R.string.twoDegreeDiff)));
            stringPairs.add(new StringPair(oneDiff, IGHApplication.instance.getString(R.string.oneDegreeDiff)));

            return stringPairs;
        }

        // Remotes that are not ACRemote offer no button operations.
        return new ArrayList<>();
    }

    @Override
    public int getButtonsImage() {
        return 0;
    }

    @Override
    protected int getIconStatus() {
        return 0;
    }

    public void setParentUnitProps(String parentUnitProps) {
        this.parentUnitProps = parentUnitProps;
    }

    public String getParentUnitProps() {
        return parentUnitProps;
    }

    public boolean hasChannel(int channel) {
        // Unparseable channel numbers also convert to -1, so -1 is rejected up front so that it
        // never matches them.
        if(channel == -1) return false;
        for (IRChannel ch : channels) {
            if (GPHelper.convertToInt(ch.getNumber(), -1) == channel) return true;
        }
        return false;
    }

    @Override
    public StringIntPair getSceneIntPair(String props, Context context) {
        // Props must be at least 27 characters long: characters 21 to 23 hold the channel and 24
        // to 26 the repeat count.
        int channel = GPHelper.convertToInt(props.substring(21, 24), -1);
        int times = GPHelper.convertToInt(props.substring(24, 27), -1);
        if (channel == -1 || times == -1) return null;
        for (IRChannel ch : channels) {
            if (GPHelper.convertToInt(ch.getNumber(), -1) == channel) {
                // The first channel with a matching number wins. A count above 1 is shown, so
                // channel "News" with count 3 gives getName() + " - News x 3"; with no match, null
                // is returned.
                if (times > 1) {
                    return new StringIntPair(getIcon(), getName() + " - " + ch.getName() + " x " + times);
                } else {
                    return new StringIntPair(getIcon(), getName() + " - " + ch.getName());
                }
            }
        }
        return null;
    }

    @Override
    public int getType() {

        return 4;
    }

    public boolean compareWithProps(String props, int def, int dipSize) {
        return super.compareWithProps(props, def) && dipSize == remoteId;
    }

    @Override
    public void tableClicked(MainActivity activity, int type, int position, RecyclerView.Adapter adapter, BaseFragment fragment, Object... objects) {
        // Type 100 is handled exactly as a plain click (type 0); the extra objects are not passed
        // on.
        if (type == 100){
            tableClicked(activity,0,position,adapter,fragment);
        } else if (type == 3 || type == 4) {
            // 3 marks the unit as a favorite and 4 clears it; only this row is refreshed.
            HomeManager.INSTANCE.setFavorite(this, type == 3);
            ExtensionsKt.refresh(adapter, position);
        } else if (type == 0) {
            // Bumps the saved rating, which also invalidates HomeManager's favorites, then opens
            // the remote screen.
            setRating(ClientManager.INSTANCE.getSavedUnitData(getUnitProps()).increaseRating());
            // AC remotes get the dedicated AC screen; any other remote, or a null one if
            // createRemote has not run, goes to RemoteFragment.
            if(getRemote() != null && getRemote() instanceof ACRemote){
                activity.loadFragment(ACRemoteFragment.newInstance((ACRemote) getRemote()), "FRAG_REMOTE",true);
            } else {
                activity.loadFragment(RemoteFragment.newInstance(getRemote(), this), "FRAG_REMOTE", true);
            }
        } else if (type == 7) {
            // The dialog starts on the custom icon, or on the default icon while getIconName() is
            // -1.
            IconChangeDialogV2 iconDialog = new IconChangeDialogV2(activity, getIconName() != -1 ? getIconName() : getDefaultIcon(), new IconChangeDialogV2.IconDelegate2() {

                @Override
                public void iconSelected(int tag) {
                    // The choice is stored on the unit and in the saved per-unit data, written to
                    // file and flagged unsaved before the list redraws.
                    setIconName(tag);
                    ClientManager.INSTANCE.getSavedUnitData(getUnitProps()).setIcon(tag);
                    HomeManager.INSTANCE.saveFile();
                    ClientManager.INSTANCE.setUnsaved(true);
                    fragment.updateAdapter(true);
                }
            });
            iconDialog.show();
        } else if (type == 20 || type == 21) {
            // Only types 20 and 21 reach the base handler; any type not handled above is ignored.
            super.tableClicked(activity, type, position, adapter, fragment);
        }
    }

    @Override
    public int getDefaultIcon() {
        // 48 is returned while no remote exists; after that the icon comes from the remote.
        if (getRemote() == null) return 48;
        return getRemote().getIcon();
    }

    public void addChannel(IRChannel channel) {
        channels.add(channel);
    }

    public ArrayList<IRChannel> getChannels() {
        return channels;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public BaseRemote getRemote() { return remote; }

    @Override
    public String getUnitProps() {
        // Built once, as "IR", then h1h2 through xLetters with 6, then room, level and id through
        // threeLetters, then remoteId. Later changes to those fields do not update the cached
        // value.
        if(tmpProps == null) {
            tmpProps = "IR" + GPHelper.xLetters(getH1h2(),6) + GPHelper.threeLetters(getRoom()) + GPHelper.threeLetters(getLevel()) + GPHelper.threeLetters(getId()) + remoteId;
        }
        return tmpProps;
    }

    @Override
    public String getEventHandlerProps() {
        return getEHPropsWithoutId();
    }

    @Override
    public int getViewHolderType() {
        return 0;
    }

    public String getChannelString() {
        StringBuilder out = new StringBuilder();
        // Each channel number is followed by ";", so channels 5 and 12 give "5;12;", and no
        // channels give an empty string.
        for(IRChannel channel : channels) {
            out.append(channel.getNumber());
            out.append(";");
        }
        return out.toString();
    }
}
