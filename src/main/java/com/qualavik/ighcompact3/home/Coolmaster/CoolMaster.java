/*
 * Represents an air conditioner reached through a Coolmaster gateway. It is built from a text
 * record: the JSON between "|aaa" and "aaa|" gives the gateway name, address, port, current and
 * serial, and positional fields give name, position and id. Live state lives in the transient
 * acStatus. clearStatus can stash it in oldAcStatus and restoreStatus copies it back. Table clicks
 * change acStatus and then either send a getCommand string over TcpClient or record a scenario
 * line, while getOperationsForButton builds fixed scenario ladders keyed to the serial.
 */
package com.qualavik.ighcompact3.home.Coolmaster;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.IGHApplication;
import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.automationManager.AutoOperation;
import com.qualavik.ighcompact3.automationManager.Menu;
import com.qualavik.ighcompact3.automationManager.PickType;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.fragments.CoolmasterFragment;
import com.qualavik.ighcompact3.fragments.SleepTimeFragmentV2;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.GraphicChannel;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoolMaster extends IGHSwitch {
    private String coolmasterName;
    /**
     * Transient, so these live states are not stored with the unit. acStatus is the current state
     * and oldAcStatus is the snapshot used by clearStatus and restoreStatus.
     */
    private transient CoolmasterStatus acStatus = new CoolmasterStatus();
    private transient CoolmasterStatus oldAcStatus = new CoolmasterStatus();
    private String ip;
    private int port;
    /**
     * Returned by getCurrent only while the unit is on; it is read from the JSON key "current",
     * not "onCurrent".
     */
    private int onCurrent;
    /**
     * Stays 0 when the text has no JSON body, but becomes -1 when the JSON exists and lacks "sn".
     */
    private int sn;

    public String getCoolmasterName() {
        return coolmasterName;
    }

    public CoolmasterStatus getAcStatus() {
        return acStatus;
    }

    /**
     * Index 0 lists on/off, 1 lists the three modes, 2 lists the three fan levels, and 3 and 4
     * give a single "-1" entry; any other index returns an empty list.
     */
    public ArrayList<String> getEventHandlerOptions(int index, Context context) {
        final ArrayList<String> list = new ArrayList<>();
        switch (index) {
            case 0:
                list.add(context.getString(R.string.on));
                list.add(context.getString(R.string.off));
                break;
            case 1:
                list.add(context.getString(R.string.auto));
                list.add(context.getString(R.string.cool));
                list.add(context.getString(R.string.heat));
                break;
            case 2:
                list.add(context.getString(R.string.low));
                list.add(context.getString(R.string.medium));
                list.add(context.getString(R.string.high));
                break;
            case 3:
            case 4:
                list.add("-1");
                break;
        }

        return list;
    }

    @Override
    public String getUnitProps() {
        // "CM" followed by the serial formatted by xLetters to width 9.
        return "CM" + GPHelper.xLetters(sn, 9);
    }

    @Override
    public String getManualOffLine() {
        final String snStr = GPHelper.xLetters(sn, 9);
        // Two commands joined back to back, both using the same 9-wide serial; only their middle
        // fields differ.
        return "9899" + snStr + "002001000000009499" + snStr + "00200000000000";
    }

    @Override
    public List<AutoOperation> getAutomationOperations(int id) {
        final List<AutoOperation> operations = new ArrayList<>();
        operations.add(new AutoOperation(id, Menu.AcMotionTimer, IGHApplication.instance.getString(R.string.motionTimer),
                0, true, PickType.Timer, false));
        operations.add(new AutoOperation(id, Menu.AcAutoTime, IGHApplication.instance.getString(R.string.autoStartTime),
                0, true, PickType.TimeInDay, false));
        operations.add(new AutoOperation(id, Menu.AcEcoTime, IGHApplication.instance.getString(R.string.ecoStartTime),
                0, true, PickType.TimeInDay, false));
        operations.add(new AutoOperation(id, Menu.AcManualTime, IGHApplication.instance.getString(R.string.manualStartTime),
                0, true, PickType.TimeInDay, false));
        return operations;
    }

    @Override
    public void clearStatus(boolean saveStatus) {
        if (saveStatus) {
            // The snapshot is taken only when requested; with false, a later restoreStatus brings
            // back whatever was saved earlier, or the initial defaults.
            oldAcStatus.copyFrom(acStatus);
        }
        // Every field goes back to NONE or 0 except automationMode, which keeps its value.
        acStatus.setOn(CoolmasterStatus.STATUS.NONE);
        acStatus.setSwing(CoolmasterStatus.STATUS.NONE);
        acStatus.setRoomTemp(0);
        acStatus.setTemp(0);
        acStatus.setMode(CoolmasterStatus.MODE.NONE);
        acStatus.setFan(CoolmasterStatus.FANLEVEL.NONE);
    }

    @Override
    public String getRoomControlIdentifier() {
        return "CM-" + getSn();
    }

    @Override
    public void restoreStatus() {
        acStatus.copyFrom(oldAcStatus);
    }

    @Override
    public int getCurrent() {
        // Only STATUS.ON counts, so both OFF and NONE draw 0.
        if (acStatus.getOn() == CoolmasterStatus.STATUS.ON) {
            return onCurrent;
        }
        return 0;
    }

    @Override
    public int getButtonsImage() {
        // NONE, for example after clearStatus, shows the neutral image.
        switch (acStatus.getOn()) {
            case ON:
                return R.drawable.btnson;
            case OFF:
                return R.drawable.btnsoff;
            default:
                return R.drawable.btnsoffon;
        }
    }


    @Override
    protected int getIconStatus() {
        // NONE counts as off here, and getCommand(2) and increaseOnTime inherit that.
        return acStatus.getOn() == CoolmasterStatus.STATUS.ON ? 1 : 0;
    }

    @Override
    public int getMode() {
        // automationMode 1 maps to 2, 2 maps to 1, and 3 maps to 0; the initial -1 or any other
        // value gives 3.
        switch (getAcStatus().getAutomationMode()) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 0;
        }
        return 3;
    }

    @Override
    public boolean increaseOnTime(Room room) {
        // A running sleep countdown takes priority and is decremented on each call until it
        // reaches -1. Otherwise onTime grows only while on. The result tells the caller whether
        // either counter changed.
        if (sleepTime > -1) {
            sleepTime--;
            return true;
        } else if (getIconStatus() == 1) {
            onTime = onTime + 1;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getEventHandlerTriggerType() {
        return 3;
    }

    @Override
    public int getOnTime() {
        // While on, a pending sleep time is reported instead of the elapsed on-time; while off or
        // unknown the result is -1.
        if (getIconStatus() == 1) {
            if (sleepTime > -1) {
                return sleepTime;
            }
            return onTime;
        }
        return -1;
    }

    @Override
    public ArrayList<StringPair> getOperationsForButton(Context context) {
        ArrayList<StringPair> operations = new ArrayList<>();
        final StringBuilder retVal = new StringBuilder();
        // on and off share the prefix and serial and differ only in their trailing digits; they
        // are reused inside every ladder step below.
        final String snStr = GPHelper.xLetters(getSn(), 9);
        String on = "9899" + snStr + "00200000000000";
        String off = "9899" + snStr + "00000000000000";
        // str keeps this two-command prefix so each of the four variants can restart from it after
        // setLength(0).
        retVal.append(on).append(";").append("9899").append(snStr).append("00200100000000;");

        String str = retVal.toString();

        // Seven steps, i = 16, 18, ..., 28. Each step appends a "0030" command carrying i as
        // decimal digits (for example "003016"), followed by the off and on codes and a ';'.
        for (int i = 16; i <= 28; i = i + 2) {
            retVal.append("9899")
                    .append(snStr)
                    .append("0030")
                    .append(i)
                    .append("00000000")
                    .append(off)
                    .append(on)
                    .append(";");
        }

        operations.add(new StringPair(retVal.toString(), context.getString(R.string.withAutoMode)));
        retVal.setLength(0);

        retVal.append(str);
        // The two-degree split ladder: i = 16 to 22 (four steps) embed a "000001" command, and i =
        // 24 to 28 (three steps) embed "000002", each followed by the on code.
        for (int i = 16; i <= 22; i = i + 2) {
            retVal.append("9899")
                    .append(snStr)
                    .append("0030")
                    .append(i)
                    .append("00000000")
                    .append("9899")
                    .append(snStr)
                    .append("000001")
                    .append("00000000")
                    .append(on)
                    .append(";");
        }
        for (int i = 24; i <= 28; i = i + 2) {
            retVal.append("9899")
                    .append(snStr)
                    .append("0030")
                    .append(i)
                    .append("00000000")
                    .append("9899")
                    .append(snStr)
                    .append("000002")
                    .append("00000000")
                    .append(on)
                    .append(";");
        }
        operations.add(new StringPair(retVal.toString(), context.getString(R.string.withColdHotMode)));
        retVal.setLength(0);

        retVal.append(str);
        // Same as the first ladder but in steps of one: thirteen entries for 16 through 28.
        for (int i = 16; i <= 28; i = i + 1) {
            retVal.append("9899")
                    .append(snStr)
                    .append("0030")
                    .append(i)
                    .append("00000000")
                    .append(off)
                    .append(on)
                    .append(";");
        }

        operations.add(new StringPair(retVal.toString(), context.getString(R.string.withAutoMode1Deg)));
        retVal.setLength(0);

        retVal.append(str);
        // The one-degree split falls between 22 and 23, giving seven "000001" steps for 16–22 and
        // six "000002" steps for 23–28; the two-degree version splits between 22 and 24.
        for (int i = 16; i <= 22; i = i + 1) {
            retVal.append("9899")
                    .append(snStr)
                    .append("0030")
                    .append(i)
                    .append("00000000")
                    .append("9899")
                    .append(snStr)
                    .append("000001")
                    .append("00000000")
                    .append(on)
                    .append(";");
        }
        for (int i = 23; i <= 28; i = i + 1) {
            retVal.append("9899")
                    .append(snStr)
                    .append("0030")
                    .append(i)
                    .append("00000000")
                    .append("9899")
                    .append(snStr)
                    .append("000002")
                    .append("00000000")
                    .append(on)
                    .append(";");
        }
        operations.add(new StringPair(retVal.toString(), context.getString(R.string.withColdHotMode1Deg)));

        Log.e("operations: ", operations.toString());
        return operations;
    }

    public static int getBackgroundColor() {
        return Color.rgb(230, 230, 230);
    }


    /**
     * Static layout for the control graphic: twelve channels, each with a label, background
     * colour, accent colour and four fractions below 1. Only "auto" uses a dark background instead
     * of getBackgroundColor.
     */
    public static ArrayList<GraphicChannel> getChannelList() {
        final ArrayList<GraphicChannel> list = new ArrayList<>();

        list.add(new GraphicChannel("+", getBackgroundColor(), Color.RED, 0.645, 0.46, 0.15, 0.08));
        list.add(new GraphicChannel("-", getBackgroundColor(), Color.RED, 0.205, 0.46, 0.15, 0.08));
        list.add(new GraphicChannel("tempLabel", getBackgroundColor(), Color.RED, 0.71, 0.8896, 0.17, 0.0691));
        list.add(new GraphicChannel("swing", getBackgroundColor(), Color.rgb(255, 187, 0), 0.0333, 0.0401, 0.1367, 0.0747));
        list.add(new GraphicChannel("low", getBackgroundColor(), Color.rgb(160, 187, 62), 0.2167, 0.0334, 0.1367, 0.0747));
        list.add(new GraphicChannel("medium", getBackgroundColor(), Color.rgb(160, 187, 62), 0.395, 0.0312, 0.17, 0.0792));
        list.add(new GraphicChannel("high", getBackgroundColor(), Color.rgb(160, 187, 62), 0.6233, 0.0245, 0.1817, 0.0959));
        list.add(new GraphicChannel("toggle", getBackgroundColor(), Color.WHITE, 0.8283, 0.0401, 0.1217, 0.0858));
        list.add(new GraphicChannel("circle", getBackgroundColor(), Color.WHITE, 0.035, 0.2252, 0.9267, 0.5463));
        list.add(new GraphicChannel("auto", Color.rgb(46, 46, 46), Color.GREEN, 0.0567, 0.8629, 0.1233, 0.0736));
        list.add(new GraphicChannel("cool", getBackgroundColor(), Color.CYAN, 0.29, 0.8484, 0.15, 0.0825));
        list.add(new GraphicChannel("heat", getBackgroundColor(), Color.RED, 0.5367, 0.8528, 0.1583, 0.0836));

        return list;
    }


    /**
     * Private, so instances come from the String constructor, which chains here before parsing.
     */
    private CoolMaster() {
        super();
    }

    @Override
    public void tableClicked(MainActivity mainActivity, int buttonIndex, int position, RecyclerView.Adapter adapter, BaseFragment fragment, Object... view) {
        switch (buttonIndex) {
            case 0: //name clicked
                mainActivity.loadFragment(CoolmasterFragment.newInstance(this), "cm", true);
                break;
            case 1: //off triggered
            case 2: //on triggered
                setSleepTime(-1);
                // Off and on share one path; any sleep countdown is cancelled first.
                CoolmasterStatus.STATUS newStatus = CoolmasterStatus.STATUS.OFF;
                if (buttonIndex == 2) {
                    newStatus = CoolmasterStatus.STATUS.ON;
                }
                // onTime is reset only on a real change, to 0 when turning on and to -1 when
                // turning off, so pressing the current state again keeps the running count.
                if (acStatus.getOn() != newStatus) {
                    acStatus.setOn(newStatus);
                    onTime = buttonIndex == 2 ? 0 : -1;
                }
                // getCommand(2) reads the status just set, so turning on yields "2|0|" after the
                // header and turning off yields "2|1|".
                final String toSend = getCommand(2);
                if (mainActivity.recordingScene) {
                    // The scenario line is "9899", the serial at width 9, fields 5 and 6 of the
                    // command as read by getPropsInt (each formatted by threeLetters), then eight
                    // zeros; it is labelled on or off.
                    mainActivity.addScenarioLine("9899" +
                            GPHelper.xLetters(getSn(), 9) +
                            GPHelper.threeLetters(GPHelper.getPropsInt(toSend, 5, -1)) +
                            GPHelper.threeLetters(GPHelper.getPropsInt(toSend, 6, -1)) +
                            "00000000", mainActivity.getString(buttonIndex == 2 ? R.string.on : R.string.off));
                } else {
                    TcpClient.getInstance().IGHCWrite(toSend);
                }
                // The whole list is refreshed rather than only this row.
                adapter.notifyDataSetChanged();
                break;
            case 9: // sleep time
                // Index 9 opens the sleep-time editor for this unit; any other unhandled index
                // goes to the base class without the view varargs.
                SleepTimeFragmentV2 sleepFrag = SleepTimeFragmentV2.Companion.newInstance(this);
                mainActivity.loadFragment(sleepFrag, "frag_sleep", true);
                break;
            default:
                super.tableClicked(mainActivity, buttonIndex, position, adapter, fragment);
        }
    }


    public CoolMaster(String text) {
        this();

        final String bodyString;
        // The JSON body is optional. If it is absent, or the JSONObject constructor throws, no
        // field is assigned and all keep their Java defaults; missing keys inside valid JSON take
        // the optX fallbacks.
        if (text.contains("|aaa") && text.contains("aaa|")) {
            bodyString = text.substring(text.indexOf("|aaa") + 4, text.lastIndexOf("aaa|"));
            try {
                final JSONObject object = new JSONObject(bodyString);
                this.coolmasterName = object.optString("coolmasterName", "");
                this.ip = object.optString("ip", "");
                this.port = object.optInt("port", 0);
                this.onCurrent = object.optInt("current", 0);
                this.sn = object.optInt("sn", -1);
            } catch (JSONException ignored) {
            }
        }
        // Positional properties 2 to 6 give the hex-decoded name, h1h2, level, room and id, with 0
        // passed to convertToInt as the fallback.
        setName(GPHelper.hexToString(GPHelper.getProps(text, 2)));
        setH1h2(GPHelper.convertToInt(GPHelper.getProps(text, 3), 0));
        setLevel(GPHelper.convertToInt(GPHelper.getProps(text, 4), 0));
        setRoom(GPHelper.convertToInt(GPHelper.getProps(text, 5), 0));
        setId(GPHelper.convertToInt(GPHelper.getProps(text, 6), 0));
        // Type, frequency and group are fixed here, not read from the text.
        setType(16);
        setFreq(0);
        setGroup(0);
        if (text.contains("sIcon")) {
            // The icon number lies between "sIcon" and the next "e". For "…sIcon12e…", the text is
            // cut to "sIcon12e", and substring(5, 7) yields "12"; "sIcon" has no 'e', so the first
            // 'e' found is the terminator.
            text = text.substring(text.indexOf("sIcon"));
            setIconName(GPHelper.convertToInt(text.substring(5, text.indexOf("e")), 0));
        }
    }

    @Override
    public boolean isEventHandlerApplicable() {
        return true;
    }

    @Override
    public boolean isAutomationApplicable() {
        return true;
    }

    public String getCommand(int type) {
        final StringBuilder stringBuilder = new StringBuilder();
        // Every command starts with the header built from the gateway name, address and port; the
        // type-specific "code|value|" pair follows.
        stringBuilder.append(GPHelper.constructMessage("BY", coolmasterName, ip, port));
        // Type 0 is mode, 1 is fan, 2 is power, 3 is set temperature and 5 is swing. Type 4 or any
        // unknown type returns "" with no header.
        switch (type) {
            case 0:
                stringBuilder.append("0|");
                // A NONE mode appends no digit, giving "0||"; the fan switch below behaves the
                // same way for NONE.
                switch (acStatus.getMode()) {
                    case HEAT:
                        stringBuilder.append("2");
                        break;
                    case COOL:
                        stringBuilder.append("1");
                        break;
                    case AUTO:
                        stringBuilder.append("0");
                        break;
                }
                stringBuilder.append("|");
                break;
            case 1:
                stringBuilder.append("1|");
                switch (acStatus.getFan()) {
                    case LOW:
                        stringBuilder.append("0");
                        break;
                    case MEDIUM:
                        stringBuilder.append("1");
                        break;
                    case HIGH:
                        stringBuilder.append("2");
                        break;
                }
                stringBuilder.append("|");
                break;
            case 2:
                stringBuilder.append("2|");
                // The power value is inverted: on sends 0, and off or unknown sends 1.
                stringBuilder.append(getIconStatus() == 1 ? 0 : 1);
                stringBuilder.append("|");
                break;
            case 3:
                stringBuilder.append("3|");
                stringBuilder.append(acStatus.getTemp());
                stringBuilder.append("|");
                break;
            case 5:
                stringBuilder.append("2|");
                // Swing reuses code "2|" with values 2 (swing on) and 3 (otherwise), distinct from
                // the power values 0 and 1.
                stringBuilder.append(acStatus.getSwing() == CoolmasterStatus.STATUS.ON ? 2 : 3);
                stringBuilder.append("|");
                break;
            default:
                return "";
        }
        return stringBuilder.toString();
    }

    @Override
    public int getDefaultIcon() {
        return 1;
    }

    public int getSn() {
        return sn;
    }
}
