/*
 * Models one Modbus unit as a room switch. The constructor parses a configuration line whose
 * embedded JSON lists the unit's addresses and its register descriptors (the ModBusProperty
 * channels). updateStatus turns register reports into the shared ModBusStatus, and commandPressed
 * turns button commands into an address/value pair through getChannelProps. tableClicked ties
 * these together: it either opens a remote screen chosen by remoteType, or switches the unit and
 * then records a scenario line or sends the write over TcpClient on a background thread. Label
 * helpers map property codes and value indexes to display text, and the register lookups all
 * iterate channels, which only the constructor assigns.
 */
package com.qualavik.ighcompact3.home.Thermostats;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.IntPair;
import com.qualavik.ighcompact3.customObjects.StringIntPair;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.fragments.FreshAirAndHumidRemoteFragment;
import com.qualavik.ighcompact3.fragments.FreshAirRemoteFragment;
import com.qualavik.ighcompact3.fragments.ModBusAutomationFragment;
import com.qualavik.ighcompact3.fragments.ModBusRemoteFragment;
import com.qualavik.ighcompact3.fragments.SnowMakerFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.GraphicChannel;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.home.Pair;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.ExtensionsKt;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModBusUnit extends IGHSwitch {

    /**
     * Live state of the unit, written by updateStatus and commandPressed and read by the icon,
     * current and on-time methods; transient, so serialization of the unit leaves it out.
     */
    private transient ModBusStatus modBusStatus = new ModBusStatus();
    /**
     * Base register address; getEventHandlerTriggerString adds it to any command below it, turning
     * a relative offset into an absolute address.
     */
    private int startAddress;
    private int sn;
    /**
     * Current reported by getCurrent while the unit is actually on; 0 otherwise.
     */
    private int onCurrent;
    /**
     * When 1, a mode register write stands for switching on: commandPressed sends the mode instead
     * of a status value on "on", and updateStatus treats any reported mode as on.
     */
    private int specialType;
    /**
     * Target of BP writes, and part of the room-control identifier and of recorded scene commands.
     */
    private int slaveId;
    /**
     * Chooses the remote screen in tableClicked and changes on/off handling: 3 keeps the requested
     * and actual on states apart, and 5 derives on from heater registers and ignores status
     * reports.
     */
    private int remoteType;
    /**
     * Register descriptors parsed from the selected remote; each pairs a property code with an
     * address and a values array whose index is the state and whose -1 entry marks a free numeric
     * register.
     */
    private ArrayList<ModBusProperty> channels;

    /**
     * Label and unit suffix for setting codes 30 to 73, built once at class load; code 48 has no
     * entry, so get(48) returns null.
     */
    public static final SparseArray<Pair<String, String>> codeNames = createMap();

    public ModBusStatus getModBusStatus() {
        return modBusStatus;
    }

    public int getSn() {
        return sn;
    }

    public int getStartAddress() {
        return startAddress;
    }

    @Override
    public String getRoomControlIdentifier() {
        // Example: slaveId 7 gives MB-7.
        return "MB" + "-" + slaveId;
    }

    @Override
    public int getErrorImage() {
        // A non-null error on the status switches to the wrong-type error drawable; otherwise the
        // base class decides.
        if (modBusStatus.getError() != null) {
            return R.drawable.ic_error_wrong_type;
        }
        return super.getErrorImage();
    }

    @Override
    public int getEventHandlerTriggerType() {
        return 2;
    }

    /**
     * Builds the trigger choices as pairs of string resource and trigger code. Every type gets
     * communication error (-1) first and status (2) last; type 3 gets secondary unit failure (-2),
     * CO2 level (4) and secondary status (8) in between, any other type set point (3) and room
     * temperature (4), so code 4 carries a different label depending on type.
     */
    public static List<Pair<Integer, Integer>> triggersForType(int type) {
        List<Pair<Integer, Integer>> triggers = new ArrayList<>();
        triggers.add(new Pair<>(R.string.communicationError, -1));
        if (type != 3) {
            triggers.add(new Pair<>(R.string.setPoint2, 3));
            triggers.add(new Pair<>(R.string.roomTemperature, 4));
        } else {
            triggers.add(new Pair<>(R.string.secondaryUnitFailure, -2));
            triggers.add(new Pair<>(R.string.currentCo2Level2, 4));
            triggers.add(new Pair<>(R.string.secondaryStatus, 8));
        }
        triggers.add(new Pair<>(R.string.status, 2));
        return triggers;
    }

    @Override
    public boolean isEventHandlerApplicable() {
        return true;
    }

    @Override
    protected int getIconStatus() {
        // The icon follows the actual on state reported by the device, not the requested one.
        return modBusStatus.isActualOn() ? 1 : 0;
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    /**
     * Returns the first channel with this property code, or null when none matches.
     */
    public ModBusProperty getPropertyWithCode(int code) {
        for (ModBusProperty prop : channels) {
            if (prop.getPropertyCode() == code) {
                return prop;
            }
        }
        return null;
    }

    /**
     * Turns a value index of a property into display text. Enumerated codes (0 mode, 1 fan, 2,
     * 50-54 and 57 off/on, 56 auto/manual) return null for an index outside their list, because
     * the inner switch falls out to the break; numeric codes format valIndex itself, e.g. code 16
     * with 400 gives "400 ppm". Unlisted codes return a fixed non-null string, so null only ever
     * means an unmapped index.
     */
    public String getRegValueString(int prop_code, int valIndex, Context context) {
        switch (prop_code) {
            case 0: {
                switch (valIndex) {
                    case 0:
                        return context.getString(R.string.cool);
                    case 1:
                        return context.getString(R.string.heat);
                    case 2:
                        return context.getString(R.string.auto);
                }
            }
            break;
            case 1: {
                switch (valIndex) {
                    case 0:
                        return context.getString(R.string.low);
                    case 1:
                        return context.getString(R.string.medium);
                    case 2:
                        return context.getString(R.string.high);
                    case 3:
                        return context.getString(R.string.auto);
                }
            }
            break;
            case 2:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 57: {
                switch (valIndex) {
                    case 0:
                        return context.getString(R.string.off);
                    case 1:
                        return context.getString(R.string.on);
                }
            }
            break;
            case 3:
            case 4:
                return valIndex + GPHelper.getDegreeSymbol();
            case 14:
                return valIndex + "%";
            case 15:
                return valIndex + GPHelper.getDegreeSymbol();
            case 16:
                return valIndex + " ppm";
            case 55:
                return String.valueOf(valIndex);
            case 56: {
                switch (valIndex) {
                    case 0:
                        return context.getString(R.string.auto);
                    case 1:
                        return context.getString(R.string.manual);
                }
            }
            break;
            default:
                return "ph2";
        }
        return null;
    }

    /**
     * Display name of a property code; codes without a name give an empty string, which
     * getRegisterList uses to drop them.
     */
    private String getPropertyText(int prop_code, Context context) {
        switch (prop_code) {
            case 0:
                return context.getString(R.string.mode);
            case 1:
                return context.getString(R.string.fanSpeed);
            case 2:
                return context.getString(R.string.status);
            case 3:
                return context.getString(R.string.setPoint);
            case 4:
                return context.getString(R.string.roomTemperature);
            case 14:
                return context.getString(R.string.mb_ah_humid);
            case 15:
                return context.getString(R.string.mb_ah_temperature);
            case 16:
                return context.getString(R.string.mb_ah_co);
            case 50:
                return "Heater 1 Status";
            case 51:
                return "Heater 2 Status";
            case 52:
                return "Heater 3 Status";
            case 53:
                return "Heater 4 Status";
            case 54:
                return "Heater 5 Status";
            case 55:
                return "Time delay until turn off heaters";
            case 56:
                return "Mode";
            case 57:
                return "Snow Detection";
        }
        return "";
    }

    /**
     * Describes a trigger as (property name, value text). A command below startAddress is taken as
     * an offset, e.g. startAddress 1000 and command 5 give address 1005. The values array is
     * walked in order: an exact match yields the label for its index, and the first -1 entry
     * yields the raw value formatted by code. If nothing matches, a pair of empty strings comes
     * back.
     */
    public StringPair getEventHandlerTriggerString(int command, int value, Context context) {
        if (command < startAddress) {
            command += startAddress;
        }
        for (ModBusProperty property : channels) {
            if (property.getAddress() == command) {
                String propName = getPropertyText(property.getPropertyCode(), context);
                for (int valInd = 0; valInd < property.getValues().length; valInd++) {
                    if (property.getValues()[valInd] == value) {
                        String propValue = getRegValueString(property.getPropertyCode(), valInd, context);
                        if (propValue != null) {
                            return new StringPair(propName, propValue);
                        }
                        // An index with no label keeps scanning, so a later matching or -1 entry
                        // can still answer.
                        continue;
                    } else if (property.getValues()[valInd] == -1) {
                        switch (property.getPropertyCode()) {
                            case 15:
                                return new StringPair(propName, value + GPHelper.getDegreeSymbol());
                            case 14:
                                return new StringPair(propName, value + "%");
                            case 16:
                                // The trigger value for code 16 is multiplied by 25 before
                                // display: 20 shows as 500 ppm.
                                return new StringPair(propName, (value * 25) + " ppm");
                        }
                        // Any other free register is shown with the degree symbol.
                        return new StringPair(propName, value + GPHelper.getDegreeSymbol());
                    }
                }
            }
        }
        return new StringPair("", "");
    }

    public int getSlaveId() {
        return slaveId;
    }

    public ArrayList<ModBusProperty> getChannels() {
        return channels;
    }

    /**
     * Address of the first channel with this code, or null (boxed Integer) when the unit has no
     * such register.
     */
    public Integer addressForCode(int code) {
        for (ModBusProperty property : channels) {
            if (property.getPropertyCode() == code) {
                return property.getAddress();
            }
        }
        return null;
    }

    public int getRemoteType() {
        return remoteType;
    }

    public int getSpecialType() {
        return specialType;
    }

    @Override
    public int getCurrent() {
        // Counts onCurrent only while actually on, so callers summing current see 0 for a unit
        // that is off or not yet confirmed on.
        return modBusStatus.isActualOn() ? onCurrent : 0;
    }

    private static SparseArray<Pair<String, String>> createMap() {
        SparseArray<Pair<String, String>> result = new SparseArray<>();
        result.put(30, new Pair<>("Set Point limit cool", GPHelper.getDegreeSymbol()));
        result.put(31, new Pair<>("Set Point limit heat", GPHelper.getDegreeSymbol()));
        result.put(32, new Pair<>("Minimum fan cool auto speed", ""));
        result.put(33, new Pair<>("Maximum fan cool auto speed", ""));
        result.put(34, new Pair<>("Fan cool low speed", ""));
        result.put(35, new Pair<>("Fan cool medium speed", ""));
        result.put(36, new Pair<>("Fan cool high speed", ""));
        result.put(37, new Pair<>("Minimum fan heat auto speed", ""));
        result.put(38, new Pair<>("Maximum fan heat auto speed", ""));
        result.put(39, new Pair<>("Fan heat low speed", ""));
        result.put(40, new Pair<>("Fan heat medium speed", ""));
        result.put(41, new Pair<>("Fan heat high speed", ""));
        result.put(42, new Pair<>("Lock All buttons on panel", ""));
        result.put(43, new Pair<>("Lock On/Off buttons on panel", ""));
        result.put(44, new Pair<>("Lock Mode button on panel", ""));
        result.put(45, new Pair<>("Lock Fan button on panel", ""));
        result.put(46, new Pair<>("Lock SetPoint(+-) buttons on panel", ""));
        result.put(47, new Pair<>("Enable Beeper", ""));
        result.put(49, new Pair<>("Display Set Point", ""));
        result.put(58, new Pair<>("Set Point", ""));
        result.put(59, new Pair<>("Low Limit Heat", ""));
        result.put(60, new Pair<>("Off Delay", ""));
        result.put(61, new Pair<>("Manual Period Time", ""));
        result.put(62, new Pair<>("Snow Sensor Sensitivity", ""));
        result.put(63, new Pair<>("Snow Detection Threshold", ""));
        result.put(64, new Pair<>("Heater Mode", ""));
        result.put(65, new Pair<>("Staggering Time", ""));
        result.put(66, new Pair<>("Commissioning Mode", ""));
        result.put(67, new Pair<>("C.F Scale (F/ºC)", ""));
        result.put(68, new Pair<>("Upper Limit", ""));
        result.put(69, new Pair<>("Upper Limit Sensor Effective", ""));
        result.put(70, new Pair<>("Upper Limit Enable", ""));
        result.put(71, new Pair<>("Ground Sensor Detection", ""));
        result.put(72, new Pair<>("Gutter Sensor Detection", ""));
        result.put(73, new Pair<>("3rd Party Sensor Detection", ""));

        return result;
    }

    /**
     * Resolves a command into (address, register value, type). A value smaller than the values
     * array length is treated as an index, e.g. values {10, 20, 30} and value 2 give 30; a larger
     * value is passed through as-is. Returns null if no channel has this code, and commandPressed
     * passes that null on.
     */
    public IntPair getChannelProps(int code, int value, int type) {
        for (ModBusProperty prop : channels) {
            if (prop.getPropertyCode() == code) {
                if (prop.getValues().length > value) {
                    return new IntPair(prop.getAddress(), prop.getValues()[value], type);
                } else {
                    return new IntPair(prop.getAddress(), value, type);
                }
            }
        }
        return null;
    }

    /**
     * Applies a button command to the local status first, then returns the register write for it;
     * the commands are the labels from getChannelList. Unknown commands, including "+", "-",
     * "tempLabel" and "circle", return null.
     */
    public IntPair commandPressed(String command) {
        switch (command) {
            case "auto":
            case "cool":
            case "heat":
                switch (command) {
                    case "auto":
                        modBusStatus.setMode(2);
                        break;
                    case "cool":
                        modBusStatus.setMode(0);
                        break;
                    case "heat":
                        modBusStatus.setMode(1);
                        break;
                }
                // Mode index 0 cool, 1 heat, 2 auto is looked up in channel code 0, in the same
                // index order getRegValueString labels.
                return getChannelProps(0, modBusStatus.getMode(), 1);

            case "medium":
            case "autoFan":
            case "low":
            case "high":
            case "swing": {
                switch (command) {
                    case "medium":
                        modBusStatus.setFan(1);
                        break;
                    case "low":
                        modBusStatus.setFan(0);
                        break;
                    case "high":
                        modBusStatus.setFan(2);
                        break;
                    // Both autoFan and swing land here and select fan index 3.
                    default:
                        modBusStatus.setFan(3);
                        break;
                }
                return getChannelProps(1, modBusStatus.getFan(), 2);
            }
            case "on":
            case "off":
            case "toggle":
                if (command.equals("toggle")) {
                    modBusStatus.setOn(!modBusStatus.isOn());
                } else if (command.equals("off")) {
                    modBusStatus.setOn(false);
                } else {
                    modBusStatus.setOn(true);
                }
                // For remoteType 3 the actual state waits for the device to report it through
                // updateStatus; other types take the request as the actual state at once.
                if (this.remoteType != 3) {
                    this.modBusStatus.setActualOn(this.modBusStatus.isOn());
                }
                // With specialType 1, switching on writes the current mode to the mode register,
                // and switching off writes value index 0 of the status register.
                if (this.specialType == 1) {
                    if (this.modBusStatus.isOn()) {
                        return getChannelProps(0, this.modBusStatus.getMode(), 5);
                    } else {
                        return getChannelProps(2, 0, 5);
                    }
                } else {
                    return getChannelProps(2, modBusStatus.isOn() ? 1 : 0, 5);
                }
        }
        return null;
    }

    @Override
    public int getMode() {
        // Type 5 remotes always give 3. Otherwise automation modes 1, 2 and 3 map to 2, 1 and 0,
        // and anything else also gives 3.
        if (remoteType == 5) {
            return 3;
        }
        switch (modBusStatus.getAutomationMode()) {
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
    public int getDefaultIcon() {
        return 1;
    }

    private ModBusUnit() {
    }

    public int getBackgroundColor() {
        return Color.rgb(230, 230, 230);
    }

    public int getBackgroundImage() {
        // Type 4 remotes get their own background; all other types share one.
        return remoteType == 4 ? R.drawable.acremote3 : R.drawable.electraremote;
    }

    @Override
    public int getButtonsImage() {
        // Uses the requested on state, so the buttons change as soon as a command is pressed,
        // before the device confirms.
        return modBusStatus.isOn() ? R.drawable.btnson : R.drawable.btnsoff;
    }

    @Override
    public boolean increaseOnTime(Room room) {
        // On time only counts while the device reports the unit as actually on; getOnTime returns
        // -1 otherwise.
        if (this.modBusStatus.isActualOn()) {
            this.onTime++;
            return true;
        }
        return false;
    }

    @Override
    public int getOnTime() {
        if (this.modBusStatus.isActualOn()) {
            return onTime;
        } else {
            return -1;
        }
    }

    /**
     * Builds four macro strings for a button, each a semicolon-separated list of commands carrying
     * sn. Each list opens with two fixed commands (start and the one after it, saved as stopOps)
     * and then adds one item per step.
     */
    @Override
    public ArrayList<StringPair> getOperationsForButton(Context context) {
        ArrayList<StringPair> result = new ArrayList<>();
        StringBuilder operations = new StringBuilder();
        // sn formatted with xLetters at width 9, so every command has the same layout.
        String sn = GPHelper.xLetters(this.getSn(), 9);
        String start = "9898" + sn + "00200000000000";
        String stop = "9898" + sn + "00000000000000";
        operations.append(start).append(";");
        operations.append("9898").append(sn).append("00200100000000;");
        String stopOps = operations.toString();
        // i is appended as decimal text, so 0x10 to 0x1C in steps of 2 yields 16, 18, ... 28:
        // seven items, each the step command followed directly by stop and start with no separator
        // between them.
        for (int i = 0x10; i <= 0x1C; i += 2) {
            operations.append("9898").append(sn).append("0030").append(i).append("00000000").append(stop).append(start).append(";");
        }
        result.add(new StringPair(operations.toString(), context.getString(R.string.withAutoMode)));
        operations = new StringBuilder(stopOps);
        // Here the first four steps (16 to 22) are followed by a command carrying 1 and the last
        // three (24 to 28) by one carrying 2, in place of stop.
        for (int i = 0x10; i <= 0x16; i += 2) {
            operations.append("9898").append(sn).append("0030").append(i).append("00000000").append("9898").append(sn).append("00000").append(1).append("00000000").append(start).append(";");
        }
        for (int i = 0x18; i <= 0x1C; i += 2) {
            operations.append("9898").append(sn).append("0030").append(i).append("00000000").append("9898").append(sn).append("00000").append(2).append("00000000").append(start).append(";");
        }
        result.add(new StringPair(operations.toString(), context.getString(R.string.withColdHotMode)));

        operations = new StringBuilder(stopOps);
        // Single steps: 16 to 28 gives thirteen items.
        for (int i = 0x10; i <= 0x1C; i++) {
            operations.append("9898").append(sn).append("0030").append(i).append("00000000").append(stop).append(start).append(";");
        }
        result.add(new StringPair(operations.toString(), context.getString(R.string.withAutoMode1Deg)));
        operations = new StringBuilder(stopOps);
        // Steps 16 to 22 (seven items) pair with 1 and steps 23 to 28 (six items) with 2.
        for (int i = 0x10; i <= 0x16; i++) {
            operations.append("9898").append(sn).append("0030").append(i).append("00000000").append("9898").append(sn).append("00000").append(1).append("00000000").append(start).append(";");
        }
        for (int i = 0x17; i <= 0x1C; i++) {
            operations.append("9898").append(sn).append("0030").append(i).append("00000000").append("9898").append(sn).append("00000").append(2).append("00000000").append(start).append(";");
        }
        result.add(new StringPair(operations.toString(), context.getString(R.string.withColdHotMode1Deg)));
        return result;
    }

    /**
     * Mode 0 opens the remote screen for remoteType, mode 1 switches off and mode 2 switches on;
     * other modes go to the base class.
     */
    @Override
    public void tableClicked(MainActivity context, int mode, int position, RecyclerView.Adapter adapter, BaseFragment fragment, Object... arguments) {
        if (mode == 0) {
            System.out.println("remoteType = " + remoteType);
            // Types 3, 5 and 6 have dedicated screens; every other type, including unknown ones,
            // uses the generic Modbus remote.
            switch (remoteType) {
                case 3:
                    context.loadFragment(new FreshAirRemoteFragment(this), "modbus", true);
                    break;
                case 5:
                    context.loadFragment(new SnowMakerFragment(this), "modbus", true);
                    break;
                case 6:
                    context.loadFragment(new FreshAirAndHumidRemoteFragment(this), "modbus", true);
                    break;
                case 0:
                case 1:
                case 2:
                case 4:
                default:
                    context.loadFragment(ModBusRemoteFragment.newInstance(this), "modbus", true);
                    break;
            }
        } else if (mode == 1 || mode == 2) {
            // Off sets the on-time counter to -1. On resets it to 0 only when the unit was not
            // already actually on, so a running count survives a repeated on.
            if (mode == 1) {
                onTime = -1;
            } else if (!modBusStatus.isActualOn()) {
                onTime = 0;
            }

            String status = mode == 1 ? "off" : "on";
            // commandPressed updates the local state before anything is sent, so the row refreshed
            // below already shows the new state.
            IntPair result = commandPressed(status);
            if (result != null) {
                // While recording a scene the write is stored as a scenario line built from
                // frequency, slave id, address (6 characters) and value; nothing is sent now.
                if (context.recordingScene) {
                    String command = "9799" + GPHelper.threeLetters(getFreq()) + GPHelper.threeLetters(slaveId)
                            + GPHelper.xLetters(result.getInt1(), 6) + GPHelper.threeLetters(result.getInt2()) + "00000000";
                    context.addScenarioLine(command, getName() + " - " + context.getString(mode == 1 ? R.string.off : R.string.on));
                } else {
                    // Outside recording, the write goes out on a new thread so the calling thread
                    // does not block while waiting for the BQ reply to the BP message.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            TcpClient tcpClient = TcpClient.getInstance();
                            tcpClient.IGHCWriteWithReply(GPHelper.constructMessage("BP", getSlaveId(), result.getInt1(), result.getInt2(), HomeManager.INSTANCE.getIghcName(getFreq())), "BQ", 3);

                        }
                    }).start();
                }
            }
            // The usage rating is bumped and the row refreshed even when no command was produced.
            setRating(ClientManager.INSTANCE.getSavedUnitData(this.getUnitProps()).increaseRating());
            ExtensionsKt.refresh(adapter, position);
        } else {
            super.tableClicked(context, mode, position, adapter, fragment);
        }
    }

    @Override
    public String getUnitProps() {
        // Key under which ClientManager keeps saved data such as the rating: MB followed by sn
        // formatted with xLetters at width 9.
        return "MB" + GPHelper.xLetters(sn, 9);
    }

    /**
     * Parses one configuration line. JSON between the first |aaa and the last aaa| gives unit-wide
     * fields and the remotes array, and remoteIndex picks one remote for the name, type and
     * channels; the remaining fields come from the line by position through GPHelper.getProps.
     */
    public ModBusUnit(String line, int remoteIndex) {
        this();
        System.out.println("modbusline " + line);
        // Without both markers the JSON part is skipped and only the positional fields are read.
        if (line.contains("|aaa") && line.contains("aaa|")) {
            String data = line.substring(line.indexOf("|aaa") + 4, line.lastIndexOf("aaa|"));
            try {
                JSONObject dataObject = new JSONObject(data);
                JSONArray remotes = dataObject.optJSONArray("remotes");
                // A remote index past the end marks the unit with h1h2 -1 and returns before any
                // positional field is read.
                if (remotes == null || remotes.length() <= remoteIndex) {
                    setH1h2(-1);
                    return;
                } else {
                    startAddress = dataObject.optInt("startAddress", 0);
                    sn = dataObject.optInt("sn", 0);
                    onCurrent = dataObject.optInt("onCurrent", 0);
                    specialType = dataObject.optInt("specialType", 0);
                    slaveId = dataObject.optInt("slaveId", 0);
                    JSONObject remote = remotes.getJSONObject(remoteIndex);
                    // Field 2 is a hex-encoded name; names starting with Thermostat are replaced
                    // by the remote's own name from the JSON.
                    String name = GPHelper.hexToString(GPHelper.getProps(line, 2));
                    if (name.startsWith("Thermostat")) {
                        setName(remote.optString("name"));
                    } else {
                        setName(name);
                    }
                    remoteType = remote.optInt("type", 0);
                    JSONArray properties = remote.optJSONArray("properties");
                    // channels is filled from "properties" when it exists. Otherwise it starts empty.
                    if (properties != null) {
                        ModBusProperty[] props = GPHelper.fromJson(properties.toString(), ModBusProperty[].class);
                        if (props != null) {
                            channels = new ArrayList<>(Arrays.asList(props));
                        } else {
                            channels = new ArrayList<>();
                        }
                    } else {
                        channels = new ArrayList<>();
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        // Positional fields are still read after a JSON error, which the catch above swallows
        // while keeping the fields parsed so far.
        this.setH1h2(GPHelper.convertToInt(GPHelper.getProps(line, 3), 0));
        this.setLevel(GPHelper.convertToInt(GPHelper.getProps(line, 4), 0));
        this.setRoom(GPHelper.convertToInt(GPHelper.getProps(line, 5), 0));
        this.setId(GPHelper.convertToInt(GPHelper.getProps(line, 6), 0));
        // Type 19 and group 0 are fixed for every unit built here.
        this.setType(19);
        this.setFreq(GPHelper.convertToInt(GPHelper.getProps(line, 9), 0));
        this.setGroup(0);
        // The icon number sits between sIcon and the next e, e.g. ...sIcon12e... gives 12;
        // conversion falls back to 0.
        if (line.contains("sIcon")) {
            String sIcon = line.substring(line.indexOf("sIcon"));
            String icon = sIcon.substring(5, sIcon.indexOf("e"));
            this.setIconName(GPHelper.convertToInt(icon, 0));
        }
    }

    /**
     * First configured value, or 0 for an empty values array.
     */
    private int getDefaultValue(ModBusProperty property) {
        if (property.getValues().length > 0) {
            return property.getValues()[0];
        }
        return 0;
    }

    /**
     * Lists (code, name) for channels whose code has a display name, in channel order; unnamed
     * codes are dropped.
     */
    public ArrayList<StringIntPair> getRegisterList(Context context) {
        ArrayList<StringIntPair> registers = new ArrayList<>();
        for (ModBusProperty regProps : channels) {
            String name = getPropertyText(regProps.getPropertyCode(), context);
            if (!name.isEmpty()) {
                registers.add(new StringIntPair(regProps.getPropertyCode(), name));
            }
        }
        return registers;
    }

    @Override
    public ModBusProperty getDefaultRegister() {
        // The first channel is the default register, or null for a unit without channels.
        return channels.size() > 0 ? channels.get(0) : null;
    }

    /**
     * Pairs each raw register value with the label of its index; a label is null for an index with
     * no text. A null register gives an empty list.
     */
    public ArrayList<StringIntPair> getValuesForRegister(ModBusProperty regProps, Context context) {
        if (regProps == null) {
            return new ArrayList<>();
        }
        ArrayList<StringIntPair> list = new ArrayList<>();
        for (int i = 0; i < regProps.getValues().length; i++) {
            list.add(new StringIntPair(regProps.getValues()[i], getRegValueString(regProps.getPropertyCode(), i, context)));
        }
        return list;
    }

    /**
     * Touch areas of the drawn remote: each GraphicChannel carries a command label, two colours
     * and four fractional numbers. The labels are the commands commandPressed handles, except the
     * +, -, tempLabel and circle areas, for which it returns null.
     */
    public static ArrayList<GraphicChannel> getChannelList(int background) {
        ArrayList<GraphicChannel> channels = new ArrayList<>();
        channels.add(new GraphicChannel("+", Color.rgb(230, 230, 230), Color.RED, 0.645, 0.46, 0.15, 0.08));
        channels.add(new GraphicChannel("-", Color.rgb(230, 230, 230), Color.RED, 0.205, 0.46, 0.15, 0.08));
        channels.add(new GraphicChannel("tempLabel", Color.rgb(230, 230, 230), Color.RED, 0.71, 0.8896, 0.17, 0.0691));
        GraphicChannel button;
        // The coolmaster background shows swing in the same place where others show autoFan; both
        // select fan index 3.
        if (background == R.drawable.coolmasterremote) {
            button = new GraphicChannel("swing", Color.rgb(230, 230, 230), Color.rgb(160, 187, 62), 0.0333, 0.0401, 0.1367, 0.0747);
        } else {
            button = new GraphicChannel("autoFan", Color.rgb(230, 230, 230), Color.rgb(160, 187, 62), 0.0333, 0.0401, 0.1367, 0.0747);
        }
        channels.add(button);
        channels.add(new GraphicChannel("low", Color.rgb(230, 230, 230), Color.rgb(160, 187, 62), 0.2167, 0.0334, 0.1367, 0.0747));
        channels.add(new GraphicChannel("medium", Color.rgb(230, 230, 230), Color.rgb(160, 187, 62), 0.395, 0.0312, 0.17, 0.0792));
        channels.add(new GraphicChannel("high", Color.rgb(230, 230, 230), Color.rgb(160, 187, 62), 0.6233, 0.0245, 0.1817, 0.0959));
        channels.add(new GraphicChannel("toggle", Color.rgb(230, 230, 230), Color.WHITE, 0.8283, 0.0401, 0.1217, 0.0858));
        channels.add(new GraphicChannel("circle", Color.rgb(230, 230, 230), Color.WHITE, 0.035, 0.2252, 0.9267, 0.5463));
        channels.add(new GraphicChannel("auto", Color.rgb(46, 46, 46), Color.GREEN, 0.0567, 0.8629, 0.1233, 0.0736));
        channels.add(new GraphicChannel("cool", Color.rgb(230, 230, 230), Color.rgb(0, 255, 255), 0.29, 0.8484, 0.15, 0.0825));
        channels.add(new GraphicChannel("heat", Color.rgb(230, 230, 230), Color.RED, 0.5367, 0.8528, 0.1583, 0.0836));
        return channels;
    }

    /**
     * Applies one register report. The raw value is always stored under its address first, then
     * the channel at that address decides how to read it. Returns false only when no channel has
     * that address; handled and unrecognised registers on a known address return true.
     */
    public boolean updateStatus(int address, int value) {
        modBusStatus.putOther(String.valueOf(address), value);
        for (ModBusProperty regProp : channels) {
            if (regProp.getAddress() == address) {
                // Heater registers 1005-1009: the unit counts as on while any heater reports 1
                if (remoteType == 5 && address >= 1005 && address <= 1009) {
                    modBusStatus.putOther(String.valueOf(address), value);
                    boolean isAutoOn = false;
                    // The scan stops at the first heater reporting 1; registers never reported
                    // count as 0.
                    for (int i = 1005; i <= 1009 && !isAutoOn; i++) {
                        if (modBusStatus.getOther(String.valueOf(i), 0) == 1) {
                            isAutoOn = true;
                        }
                    }
                    boolean wasOn = modBusStatus.isOn();
                    modBusStatus.setOn(isAutoOn);
                    modBusStatus.setActualOn(isAutoOn);
                    // When the state flips, onTime becomes 0 if the unit had been on and -1 if it
                    // had been off.
                    if (wasOn != modBusStatus.isActualOn()) {
                        onTime = wasOn ? 0 : -1;
                    }
                    return true;
                }
                for (int j = 0; j < regProp.getValues().length; j++) {
                    // A -1 entry marks a free register: the raw value is stored by property code,
                    // and the first such entry ends the scan.
                    if (regProp.getValues()[j] == -1) {
                        switch (regProp.getPropertyCode()) {
                            case 3:
                                modBusStatus.setTemp(value);
                                return true;
                            case 16:
                                modBusStatus.putOther("mb_ah_co", value);
                                return true;
                            case 14:
                                modBusStatus.putOther("mb_ah_humid", value);
                                return true;
                            case 4:
                            case 15:
                                // Room temperatures (codes 4 and 15) are converted from unsigned
                                // to signed before they are stored.
                                modBusStatus.setRoomTemp(ModBusAutomationFragment.unsignedToSigned(value));
                                return true;
                            case 9:
                                modBusStatus.putOther("lowFanThresh", value);
                                return true;
                            case 10:
                                modBusStatus.putOther("medFanThresh", value);
                                return true;
                            case 11:
                                modBusStatus.putOther("ctuMaxValue", value);
                                return true;
                        }
                        // Free registers with other codes stay only under their address key.
                        modBusStatus.putOther(String.valueOf(address), value);
                        return true;
                    }
                    // An exact match makes j the state index for the property code.
                    if (regProp.getValues()[j] == value) {
                        switch (regProp.getPropertyCode()) {
                            case 0:
                                modBusStatus.setMode(j);
                                // With specialType 1 any mode report also means the unit is on.
                                if (this.specialType == 1) {
                                    boolean wasOn = this.modBusStatus.isActualOn();
                                    this.modBusStatus.setOn(true);
                                    this.modBusStatus.setActualOn(true);
                                    if (wasOn != this.modBusStatus.isActualOn()) {
                                        onTime = wasOn ? 0 : -1;
                                    }
                                }
                                return true;
                            case 1:
                                // Fan index 5 is shown as low (0).
                                if (j == 5) {
                                    modBusStatus.setFan(0);
                                } else {
                                    modBusStatus.setFan(j);
                                }
                                return true;
                            case 2:
                                // Type 5 units take their on state from the heater registers, so
                                // status reports are ignored.
                                if (remoteType == 5) {
                                    return true;
                                }
                                // For type 3 only the requested state follows the status register;
                                // the actual state comes from code 8.
                                if (this.remoteType == 3) {
                                    boolean wasOn = this.modBusStatus.isOn();
                                    this.modBusStatus.setOn(j == 1);
                                    if (wasOn != this.modBusStatus.isOn()) {
                                        this.onTime = wasOn ? 0 : -1;
                                    }
                                } else {
                                    boolean wasOn = this.modBusStatus.isActualOn();
                                    this.modBusStatus.setActualOn(j == 1);
                                    this.modBusStatus.setOn(j == 1);
                                    if (wasOn != this.modBusStatus.isActualOn()) {
                                        this.onTime = wasOn ? 0 : -1;
                                    }
                                }
                                return true;
                            // Codes 5 to 8, 12 and 13 continue the scan instead of returning; the
                            // method still returns true once the values are used up. Codes 5, 6
                            // and 7 select fan low, medium and high when their index is 1.
                            case 5:
                                if (j == 1) {
                                    modBusStatus.setFan(0);
                                }
                                continue;
                            case 6:
                                if (j == 1) {
                                    modBusStatus.setFan(1);
                                }
                                continue;
                            case 7:
                                if (j == 1) {
                                    modBusStatus.setFan(2);
                                }
                                continue;
                            case 8:
                                if (remoteType != 5) {
                                    modBusStatus.setActualOn(j == 1);
                                }
                                continue;
                            case 12:
                                // Error and filter states store the index, not the raw value.
                                modBusStatus.putOther("error", j);
                                continue;
                            case 13:
                                modBusStatus.putOther("filter", j);
                                continue;
                        }
                        // A matched value of any other code is accepted without changing state.
                        return true;
                    }
                }
                return true;
            }
        }
        return false;
    }
}
