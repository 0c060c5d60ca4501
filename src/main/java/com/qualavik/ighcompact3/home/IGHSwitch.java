/*
 * Models one addressable unit of the home and everything the app does with it. The string
 * constructor parses a pipe-separated record into name, address fields, type, frequency and group
 * data, and interpertStatusMessage later folds live status messages into status, mode, error,
 * current and the otherProps readings. The type number drives almost every branch: type 1 gets an
 * up/down/moving state machine, type 5 holds sensor readings, type 9 uses statuses 6 and 7, and
 * types 0, 2 and 3 get on/off handling. tableClicked turns user menu choices into local state
 * changes, an adapter refresh and either MainActivity.transmitOrRecord or B-prefixed TcpClient
 * requests sent off the UI thread, usually followed by HomeManager.saveFile. onTime and sleepTime
 * are counters advanced by increaseOnTime and reset by status changes, while tmpProps caches the
 * address string returned by getUnitProps.
 */
package com.qualavik.ighcompact3.home;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.IGHApplication;
import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.automationManager.AutoOperation;
import com.qualavik.ighcompact3.automationManager.Menu;
import com.qualavik.ighcompact3.automationManager.PickType;
import com.qualavik.ighcompact3.customObjects.StringIntPair;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.fragments.DndFragment;
import com.qualavik.ighcompact3.fragments.HistoryFragment;
import com.qualavik.ighcompact3.fragments.ImmediateReprogramDialog;
import com.qualavik.ighcompact3.fragments.SleepTimeFragmentV2;
import com.qualavik.ighcompact3.fragments.SpecificUnitFragment;
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.OperationMode;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerDali;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerShutter;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.ExtensionsKt;
import com.qualavik.ighcompact3.managers.GlobalsKt;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.misc.OrderedHashMap;
import com.qualavik.ighcompact3.views.IconChangeDialogV2;
import com.qualavik.ighcompact3.views.LoaderDialog;
import com.qualavik.ighcompact3.views.MultiItem;
import com.qualavik.ighcompact3.views.RoomPickerDialog;
import com.qualavik.ighcompact3.views.TextInputDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Object for the basic programmable units
 */
public class IGHSwitch extends IGHUnit implements MultiItem {


    /**
     * Values stored in the error field. They do not equal the device's own codes:
     * interpertStatusMessage maps device code 2 to ERROR_HIGH_LOAD (4) and device code 3 to
     * ERROR_HIGH_TEMP (2). getErrorImage then turns the stored value into an icon.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NO_LOAD = 1;
    public static final int ERROR_HIGH_TEMP = 2;
    public static final int ERROR_NO_CLOCK = 3;
    public static final int ERROR_HIGH_LOAD = 4;
    public static final int ERROR_LOW_BAT = 5;
    public static final int ERROR_WRONG_TYPE = 6;

    /**
     * Several mode constants share a value: MODE_HOME and MODE_AUTO are 0, MODE_HOLY and
     * MODE_MANUAL are 1, and MODE_VACATION and MODE_ECO are 2. A stored mode number therefore has
     * to be read in the caller's context. interpertStatusMessage stores the reported MODE modulo
     * 10.
     */
    public static final int MODE_HOME = 0;
    public static final int MODE_HOLY = 1;
    public static final int MODE_VACATION = 2;
    public static final int MODE_ECO = 2;
    public static final int MODE_NO_MODES = 3;
    public static final int MODE_MANUAL = 1;
    public static final int MODE_AUTO = 0;
    public static final int MODE_SLEEP = 4;

    /**
     * STATUS_OFF and STATUS_MIDWAY are both 1. The moving, up and down values are set only on the
     * type 1 paths. Type 9 reuses 6 and 7 as plain literals in setStatus calls, getTintColor and
     * getIcon.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_OFF = 1;
    public static final int STATUS_ON = 2;
    public static final int STATUS_MIDWAY = 1;
    public static final int STATUS_MOVING_UP = 3;
    public static final int STATUS_MOVING_DOWN = 4;
    public static final int STATUS_UP = 6;
    public static final int STATUS_DOWN = 7;

    /**
     * When set, menus 1, 2, 30, 31, 32 and 33 show the locked-unit alert instead of sending,
     * unless a scene is being recorded. tmpLocked keeps the value between clearStatus(true) and
     * restoreStatus.
     */
    protected transient boolean locked;
    private transient boolean tmpLocked;

    /**
     * A value of -1 means no sleep timer. Otherwise increaseOnTime decrements it on each call, and
     * getOnTime reports it in place of onTime while the unit is on. Every on, off, force and stop
     * menu action resets it to -1. Unlike onTime it is not marked transient.
     */
    protected int sleepTime = -1;

    /**
     * A value of -1 means the counter is stopped and 0 starts it. increaseOnTime increments it for
     * shutters while they move, for sensors since the last detection, and for other types only
     * while status is STATUS_ON.
     */
    protected transient int onTime = -1;

    /**
     * nightLight comes from the tens digit of MODE. otherProps holds named readings such as temp,
     * light and brightness. version gates shutter features: 83 or more adds force and stop
     * operations, and 84 or more makes the unit togglable.
     */
    private transient boolean nightLight;
    private transient HashMap<String, Integer> otherProps = new HashMap<>();
    private transient int error = 0;
    private int version = -1;
    private transient int mode = MODE_NO_MODES;
    private transient int specialMode = 0;
    /**
     * Holds the value computed by GPHelper.calculateCurrent from the last status message.
     * getCurrent exposes it only while the unit is on.
     */
    private transient int current;

    /**
     * Read from field 10 of the record. For groups, the values 0, 1 and 2 (GROUP_INTERNAL,
     * GROUP_LEVEL, GROUP_HOUSE) select the addressing in getTransmitProps. For type 0, the value
     * 250 changes how brightness and current are read in interpertStatusMessage.
     */
    private int groupType;

    /**
     * Read from field 9 of sensor records and from field 11 of other records, except types 20 and
     * 23 and exchange units. getDefaultIcon uses it for type 2.
     */
    private int darkLevel;

    /**
     * Raw field 11 of the record, filled only for exchange units (real type 24).
     */
    private String exchangeProps;

    /**
     * Cache for getUnitProps. It is null until the first call and is cleared when the unit is
     * moved to another room by menu 24.
     */
    private transient String tmpProps;

    /**
     * A value of 0 means the dimming capability has not been read yet (see shouldReadDimmable).
     * For type 0, a value of 2 makes isDimmable true.
     */
    private int dimmable;

    public int getVersion() {
        return version;
    }

    public boolean isNightLight() {
        return nightLight;
    }

    public void setNightLight(boolean nightLight) {
        this.nightLight = nightLight;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * True only for non-group units of types 0 to 3.
     */
    public boolean isProgrammable() {
        return !isGroup() && getType() >= 0 && getType() <= 3;
    }

    /**
     * Uses getTypeReal rather than getType, so the check does not depend on whatever getType
     * reports.
     */
    public boolean isExchange() {
        return getTypeReal() == 24;
    }

    /**
     * The parsing constructor reaches this constructor through this(). It gives the transient
     * fields their empty values before parsing starts: no status, a stopped onTime, no cached
     * props and an empty otherProps map.
     */
    protected IGHSwitch() {
        status = STATUS_NONE;
        onTime = -1;
        darkLevel = 0;
        tmpProps = null;
        otherProps = new HashMap<>();
    }


    /**
     * Parsed as isExchange() || (hidden && !isClone(...)). Exchange units are hidden everywhere.
     * The hidden flag applies only in the unit's own room and level, so a clone listed in another
     * room stays visible. For example, a hidden unit of room 3 level 1 is visible when asked about
     * room 4 level 1.
     */
    public boolean isHidden(int room, int level) {
        return isExchange() || hidden && !isClone(room, level);
    }

    public boolean isHidden() {
        return isExchange() || hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Toggled by menu 52, which also sends B91 when the unit becomes hidden and B92 when it
     * becomes visible.
     */
    private boolean hidden;

    @Override
    public String getIdentifier() {
        return getUnitProps();
    }

    @Override
    public String getText() {
        return getName();
    }

    public int getSymbolDrawable() {
        // Type 37 shares the type 0 symbol. Types without a case, including 5 and 9, get the
        // generic bulb.
        switch (getType()) {
            case 0:
            case 37:
                return R.drawable.light_on;
            case 1:
                return R.drawable.shuttermidway;
            case 2:
                return R.drawable.power;
            case 3:
                return R.drawable.wifi;
            case 33:
                return R.drawable.ighx_scenarios;
            default:
                return R.drawable.light_bulb;
        }
    }

    /**
     * Returns the default when the key is absent or maps to null. For example,
     * getProp("brightness", 100) gives 100 before any status message has stored a brightness.
     */
    public Integer getProp(String key, Integer defaultValue) {
        if (otherProps != null) {
            return otherProps.get(key) == null ? defaultValue : otherProps.get(key);
        }
        return defaultValue;
    }

    public int getDarkLevel() {
        return darkLevel;
    }

    public Pair<Integer, Integer> getInstantTransmittionValue(boolean ignoreInstantTransmittion) {
        // Only type 0 returns a pair, (3, 101) when asked to ignore instant transmission and (3,
        // 0) otherwise. Every other type returns null, so callers must check for null.
        if (getType() == 0) {
            return new Pair<>(3, ignoreInstantTransmittion ? 101 : 0);
        }
        return null;
    }

    /**
     * Returns -1 when no arrow applies: for any type other than 1, or for a shutter that is not
     * moving.
     */
    public int getArrowImage() {
        if (getType() == 1) {
            if (status == STATUS_MOVING_UP) {
                return R.drawable.up_arrow;
            } else if (status == STATUS_MOVING_DOWN) {
                return R.drawable.down_arrow;
            }
        }
        return -1;
    }

    public void setError(int i) {
        error = i;
    }

    public String getExchangeProps() {
        return exchangeProps;
    }

    @Override
    public String getTransmitProps() {
        // For groups, groupType decides which address fields are replaced by type + 250. With
        // groupType 1, a type 0 group on level 2 uses (2, 250, 250). With groupType 2, all three
        // fields become 250. Group type 0, any other groupType value and non-group units use the
        // default props.
        if (isGroup()) {
            if (groupType == 0) {
                return super.getTransmitProps();
            } else if (groupType == 1) {
                return super.getTransmitProps(getLevel(), getType() + 250, getType() + 250);
            } else if (groupType == 2) {
                return super.getTransmitProps(getType() + 250, getType() + 250, getType() + 250);
            }
        }
        return super.getTransmitProps();
    }

    @Override
    public int getErrorImage() {
        // Only non-group units of types 0 to 3, 5 or 33 get a specific error icon. A disconnected
        // IGHC takes precedence over the stored error, and ERROR_NONE falls through to the base
        // class.
        if (((getType() >= 0 && getType() <= 3) || getType() == 5 || getType() == 33) && !isGroup()) {
            if (HomeManager.INSTANCE.getDisconnectedIghcs().contains(getIghcName())) {
                return R.drawable.ic_no_ighc_error;
            }

            switch (error) {
                case ERROR_NO_LOAD:
                    return R.drawable.ic_error_no_load;
                case ERROR_HIGH_TEMP:
                    return R.drawable.ic_temp_error;
                case ERROR_NO_CLOCK:
                    return R.drawable.ic_clock_error;
                case ERROR_HIGH_LOAD:
                    return R.drawable.ic_electricity_error;
                case ERROR_LOW_BAT:
                    return R.drawable.ic_electric_error;
                case ERROR_WRONG_TYPE:
                    return R.drawable.ic_error_wrong_type;
            }
        }
        return super.getErrorImage();
    }

    /**
     * Shutters always use the Shutter mode. Other units use OnOffDim only when isDimmable is true.
     */
    public OperationMode getSchedType() {
        if (getType() == 1) {
            return OperationMode.Shutter;
        }
        return isDimmable() ? OperationMode.OnOffDim : OperationMode.OnOff;
    }

    public String getManualOffLine() {
        // Joins two commands, each "1" + props + eight digits. The first is code 80 with value
        // 000, the off command, and the second is code 81 with value 003, which getSceneIntPair
        // labels manual.
        String props = getTransmitProps();
        return "1" + props + "800000001" + props + "81003000";
    }

    @Override
    public boolean isScannable() {
        // Type 9 units are scannable even as groups. Types 0 to 3 are scannable only as single
        // units.
        return getType() == 9 || ((getType() >= 0 && getType() <= 3) && !isGroup());
    }

    @Override
    public boolean isRandomizable() {
        return getType() == 0 || getType() == 2 || getType() == 3;
    }

    @Override
    public void restoreStatus() {
        // Brings back the lock flag saved by clearStatus(true), together with the base status.
        super.restoreStatus();
        locked = tmpLocked;
    }

    @Override
    public void clearStatus(boolean saveStatus) {
        // The lock is saved into tmpLocked only when asked, but it is cleared in both cases. A
        // later restoreStatus after clearStatus(false) therefore restores whatever tmpLocked held
        // before.
        super.clearStatus(saveStatus);
        if (saveStatus) {
            tmpLocked = locked;
        }
        locked = false;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isGroup() {
        // A unit is a group when id minus type equals the group number. For example, id 152, type
        // 2 and group 150 is a group. isEventHandlerApplicable uses the same test written as type
        // + group != id.
        return getId() - getType() == getGroup();
    }

    public boolean shouldReadDimmable() {
        // Dimming still needs to be read only for single units of types 0 and 1 whose dimmable
        // value is still 0.
        return (getType() == 0 || getType() == 1) && dimmable == 0 && !isGroup();
    }

    public void setDimmable(int dimmable) {
        this.dimmable = dimmable;
    }

    public boolean isClone(int room, int level) {
        // A unit is a clone when it is listed under a room or level other than its own.
        return room != getRoom() || level != getLevel();
    }

    public boolean isClone(Room room) {
        return isClone(room.getRoom(), room.getLevel());
    }

    @Override
    public int getLongId() {
        switch (getType()) {
            case 0:
                return 9;
            case 2:
                return 9;
            case 3:
                return 9;
            case 16:
                return 9;
            default:
                return super.getLongId();
        }
    }

    @Override
    public boolean isRing1Applicable() {
        return getType() >= 0 && getType() <= 3;
    }

    @Override
    public ArrayList<StringPair> getOperationsForButton(Context context) {
        // Each command is "1" + props + a two-digit code + a three-digit value + three more
        // digits. For example, on for a non-shutter is "80" "100" followed by getCmd3(). Shutter
        // commands end in a literal 000 instead.
        String props = getTransmitProps();
        ArrayList<StringPair> operations = new ArrayList<>();
        if (getType() == 1) {
            operations.add(new StringPair("1" + props + "80100000", context.getString(R.string.up)));
            operations.add(new StringPair("1" + props + "80000000", context.getString(R.string.down)));
            operations.add(new StringPair("1" + props + "81120000", context.getString(R.string.flip)));
            operations.add(new StringPair("1" + props + "81130000", context.getString(R.string.downAndFlip)));
            // Force down, force up and stop are offered only to shutter groups or to units
            // reporting version 83 or higher.
            if (isGroup() || version >= 83) {
                operations.add(new StringPair("1" + props + "80121000", context.getString(R.string.forceDown)));
                operations.add(new StringPair("1" + props + "80122000", context.getString(R.string.forceUp)));
                operations.add(new StringPair("1" + props + "80101000", context.getString(R.string.stop)));
            }
        } else {
            operations.add(new StringPair("1" + props + "81055" + getCmd3(), context.getString(R.string.toggle)));
            operations.add(new StringPair("1" + props + "80100" + getCmd3(), context.getString(R.string.on)));
            operations.add(new StringPair("1" + props + "80000" + getCmd3(), context.getString(R.string.off)));
        }
        return operations;
    }

    public String getToggleString() {
        // Same shape as the toggle operation in getOperationsForButton, but it always ends in 000
        // rather than getCmd3().
        String props = getTransmitProps();
        return "1" + props + "81055000";
    }

    public int getTxId() {
        return getId();
    }

    public boolean isTogglable() {
        // Types 0, 2 and 3 always toggle. A shutter toggles only from version 84, and every other
        // type never does.
        switch (getType()) {
            case 0:
            case 2:
            case 3:
                return true;
            case 1:
                return version >= 84;
        }
        return false;
    }

    @Override
    public void tableClicked(MainActivity main, int menuNumber, int position, RecyclerView.Adapter adapter, BaseFragment fragment, Object... extras) {
        // Menu 100 is the quick action. It recurses with a concrete menu: 0 for shutters, 2 (on)
        // when off or when the status is unknown and togglable, 1 (off) when on, and 0 otherwise.
        // Extras are not passed on.
        if (menuNumber == 100) {
            if (getType() == 1) {
                tableClicked(main, 0, position, adapter, fragment);
            } else if (status == STATUS_OFF || (status == STATUS_NONE && isTogglable())) {
                tableClicked(main, 2, position, adapter, fragment);
            } else if (status == STATUS_ON) {
                tableClicked(main, 1, position, adapter, fragment);
            } else {
                tableClicked(main, 0, position, adapter, fragment);
            }
            return;
        }
        // Menu 22 needs an IGHC name. Without one a dialog is shown and nothing else runs. With
        // one, the reprogram dialog opens and execution continues to the base handler, then stops
        // at the 20 to 22 check below.
        if (menuNumber == 22) {
            String ighcName = getIghcName();
            if (ighcName == null || ighcName.length() == 0) {
                new AlertDialog.Builder(main).setTitle(R.string.noIghcAssigned).setMessage(R.string.youMustSetIghc).setPositiveButton(R.string.ok, null).show();
                return;
            }
            ImmediateReprogramDialog dlg = new ImmediateReprogramDialog(this);
            dlg.show(main.getSupportFragmentManager(), "reprogram");
        }
        if (menuNumber == 51) {
            // Menu 51 adds this unit to another room as a clone. Picking its own room and level
            // does nothing. The B89|1 request runs on a background thread, and the file is saved
            // without waiting for the reply.
            new RoomPickerDialog(null, new Function1<Room, Unit>() {
                @Override
                public Unit invoke(Room room) {
                    if (room.getRoom() != getRoom() || room.getLevel() != getLevel()) {
                        room.addUnit(new UnitIdentifier(IGHSwitch.this));
                        ExtensionsKt.runOnThread(() -> TcpClient.getInstance().IGHCWriteWithReply("B89|1|" + getUnitProps() + "|" + room.getRoomLevel() + "|", "B89|", 3), null);
                        HomeManager.INSTANCE.saveFile();
                    }
                    return null;
                }
            }).show(main.getSupportFragmentManager(), "roomPicker");
            return;
        }
        if (menuNumber == 52) {
            // Flips the local flag first, so the background lambda reads the new value when it
            // chooses between B91 and B92.
            setHidden(!hidden);
            ExtensionsKt.runOnThread(() -> {
                String hide = hidden ? "B91|" : "B92|";
                TcpClient.getInstance().IGHCWriteWithReply(hide + getUnitProps() + "|", hide, 2);
            }, null);
            ExtensionsKt.refresh(adapter, position);
            HomeManager.INSTANCE.saveFile();
            return;
        }

        // The base class handles every remaining menu number first. Menus 20 to 22 and 50 end
        // right after it, and all others continue into the switch.
        super.tableClicked(main, menuNumber, position, adapter, fragment);

        if (menuNumber >= 20 && menuNumber <= 22 || menuNumber == 50) return;

        // While a scene is being recorded, menu 9 (sleep timer) is treated as turn on.
        if (menuNumber == 9 && main.recordingScene) {
            menuNumber = 2;
        }

        switch (menuNumber) {

            case 1: //turn off

                // Recording a scene is allowed even when the unit is locked. Live commands are
                // blocked and the alert is shown instead.
                if (!main.recordingScene && locked) {
                    main.showLockedUnitAlert(this, adapter);
                    return;
                }

                // For shutters, pressing down while already moving down stops the shutter
                // (STATUS_OFF, counter stopped). From any state except STATUS_DOWN it starts
                // moving down and starts the counter if it was stopped. At STATUS_DOWN nothing
                // changes locally, but the command is still sent.
                if (getType() == 1) {
                    if (status == STATUS_MOVING_DOWN) {
                        status = STATUS_OFF;
                        onTime = -1;
                    } else if (status != STATUS_DOWN) {
                        status = STATUS_MOVING_DOWN;
                        if (onTime == -1) {
                            onTime = 0;
                        }
                    }
                } else {
                    setStatus(STATUS_OFF);
                }

                sleepTime = -1;

                if (adapter != null)
                    ExtensionsKt.refresh(adapter, position);

                // Code 80 with value 0 is the down command for shutters and the off command for
                // other types, and the label follows the type.
                main.transmitOrRecord(80, 0, 0, this, main.getString(getType() == 1 ? R.string.down : R.string.off));


                break;

            case 30:

                if (!main.recordingScene && locked) {
                    main.showLockedUnitAlert(this, adapter);
                    return;
                }

                // Force down sets moving down whatever the current status is, and it keeps an
                // already running counter.
                status = STATUS_MOVING_DOWN;
                if (onTime == -1) {
                    onTime = 0;
                }

                sleepTime = -1;

                if (adapter != null)
                    ExtensionsKt.refresh(adapter, position);

                // Code 80 with value 121 is the force down command. getSceneIntPair labels the
                // same value as forceDown.
                main.transmitOrRecord(80, 121, 0, this, main.getString(R.string.forceDown));

                break;

            case 31:

                if (!main.recordingScene && locked) {
                    main.showLockedUnitAlert(this, adapter);
                    return;
                }

                // Stop clears only a moving status. An up, down or other status stays as it is,
                // but the counter is stopped in every case.
                if (status == STATUS_MOVING_UP || status == STATUS_MOVING_DOWN)
                    status = STATUS_OFF;
                onTime = -1;

                sleepTime = -1;

                if (adapter != null)
                    ExtensionsKt.refresh(adapter, position);

                main.transmitOrRecord(80, 101, 0, this, main.getString(R.string.stop));

                break;

            case 32:

                if (!main.recordingScene && locked) {
                    main.showLockedUnitAlert(this, adapter);
                    return;
                }

                // Force up mirrors force down, using code 80 with value 122.
                status = STATUS_MOVING_UP;
                if (onTime == -1) {
                    onTime = 0;
                }

                sleepTime = -1;

                if (adapter != null)
                    ExtensionsKt.refresh(adapter, position);

                main.transmitOrRecord(80, 122, 0, this, main.getString(R.string.forceUp));

                break;

            case 2: // turn on

                if (!main.recordingScene && locked) {
                    main.showLockedUnitAlert(this, adapter);
                    return;
                }

                // Mirrors case 1. Pressing up while moving up stops the shutter, and up from any
                // state except STATUS_UP starts the movement. For other types setStatus(STATUS_ON)
                // also starts onTime.
                if (getType() == 1) {
                    if (status == STATUS_MOVING_UP) {
                        status = STATUS_OFF;
                        onTime = -1;
                    } else if (status != STATUS_UP) {
                        status = STATUS_MOVING_UP;
                        if (onTime == -1) {
                            onTime = 0;
                        }
                    }
                } else {
                    setStatus(STATUS_ON);
                }

                sleepTime = -1;


                if (adapter != null) {
                    ExtensionsKt.refresh(adapter, position);
                }

                main.transmitOrRecord(80, 100, 0, this, main.getString(getType() == 1 ? R.string.up : R.string.on));


                break;
            case 33:

                if (!main.recordingScene && locked) {
                    main.showLockedUnitAlert(this, adapter);
                    return;
                }

                // Toggle sends code 81 with value 55 and leaves the local status unchanged.
                main.transmitOrRecord(81, 55, 0, this, main.getString(R.string.toggle));

                break;


            case 4:
            case 3:
                // Menu 3 marks the unit as a favorite and menu 4 removes it. The menu number
                // itself is the flag.
                HomeManager.INSTANCE.setFavorite(this, menuNumber == 3);
                ExtensionsKt.refresh(adapter, position);
                break;


            case 5:

                System.out.println(Arrays.toString(extras));
                System.out.println(getParentRoom());
                System.out.println(extras.length > 0 && !getParentRoom().getRoomLevel().equals(extras[0]));

                // extras[0], when present, is the room-level key of the room being viewed. If it
                // differs from the unit's parent room, only that clone entry is removed and B89|2
                // tells the IGHC. Otherwise every room entry with the same unit props is removed
                // and the saved unit data is marked deleted.
                AlertDialog del = new AlertDialog.Builder(main).setTitle(main.getString(R.string.deleteUnit)).setMessage(main.getString(R.string.areYouSureYouWantToDeleteUnit)).setPositiveButton(main.getString(R.string.delete), (dialog1, which) -> {
                    if (extras.length > 0 && !getParentRoom().getRoomLevel().equals(extras[0])) {
                        ExtensionsKt.runOnThread(() -> TcpClient.getInstance().IGHCWriteWithReply("B89|2|" + getUnitProps() + "|" + extras[0] + "|", "B89|", 3), null);
                        for (Room r : HomeManager.INSTANCE.getHome().getRooms()) {
                            if (r.getRoomLevel().equals(extras[0])) {
                                // The break right after remove ends the for-each before the list
                                // is iterated again, and the outer break stops at the first room
                                // that matches.
                                for (UnitIdentifier ui : r.getUnits()) {
                                    if (ui.getUnit() == this) {
                                        r.getUnits().remove(ui);
                                        fragment.updateAdapterDelete();
                                        HomeManager.INSTANCE.saveFile();
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        for (Room r : HomeManager.INSTANCE.getHome().getRooms()) {
                            // The inner break removes at most one entry per room, while the outer
                            // loop still visits every room so copies in other rooms are also
                            // removed.
                            for (int i = 0; i < r.getUnits().size(); i++) {
                                if (r.getUnits().get(i).getUnit().getUnitProps().equals(getUnitProps())) {
                                    r.getUnits().remove(i);
                                    ClientManager.INSTANCE.getSavedUnitData(getUnitProps()).setDeleted(true);
                                    HomeManager.INSTANCE.saveFile();
                                    fragment.updateAdapterDelete();
                                    break;
                                }
                            }
                        }

                    }
                }).setNegativeButton(main.getString(R.string.cancel), null).create();
                // The positive button exists only once the dialog is shown, so it is colored red
                // from the show listener.
                del.setOnShowListener(dialog1 -> del.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED));
                del.show();
                break;


            case 6:
                TextInputDialog dialog = new TextInputDialog(main, (txt) -> {
                    // Empty text is ignored. The new name is saved locally before B13 sends it
                    // hex-encoded on a new thread.
                    if (txt.length() > 0) {
                        setName(txt);
                        HomeManager.INSTANCE.saveFile();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                TcpClient.getInstance().IGHCWriteWithReply("B13|U|" + getRenameProps() + "|" + GPHelper.stringToHex(txt) + "|", "B13", 3);
                            }
                        }).start();
                        ExtensionsKt.refresh(adapter, position);
                    }

                });

                dialog.show();
                dialog.setText(getName());
                break;

            case 7:

                // An icon name of -1 means no custom icon, so the picker starts from the default
                // icon for the type.
                new IconChangeDialogV2(main, getIconName() == -1 ? getDefaultIcon() : getIconName(), (iconName) -> {
                    setIconName(iconName);
                    HomeManager.INSTANCE.saveFile();
                    new Thread(() -> TcpClient.getInstance().IGHCWriteWithReply("B12|U|" + getRenameProps() + "|" + iconName + "|", "B12", 3)).start();
                    ExtensionsKt.refresh(adapter, position);
                }).show();

                break;

            case 8: {
                // Builds the history title from the stored readings. For example, temp 23 and
                // light 1200 give "Name: 23" plus the degree symbol and ", 200 LUX", since 1200 %
                // 500 is 200. With neither reading the title is just the name.
                String historyProps = "";

                Integer temp = getProp("temp", -1);

                if (temp != -1) {
                    historyProps = temp + GPHelper.getDegreeSymbol();
                }

                Integer light = getProp("light", -1);

                if (light != -1) {
                    if (historyProps.length() > 0) {
                        historyProps += ", ";
                    }

                    historyProps += (light % 500) + " LUX";
                }

                if (historyProps.length() > 0)
                    historyProps = getName() + ": " + historyProps;
                else historyProps = getName();

                main.loadFragment(HistoryFragment.newInstance(historyProps, getLevelRoomId(), 5, false, getUnitProps()), "history", true);
            }
            break;

            case 9:

                main.loadFragment(SleepTimeFragmentV2.Companion.newInstance(this), "frag_sleep", true);


                break;


            case 10:

                // The flag is flipped before recording or sending, so both branches below see the
                // new state.
                locked = !locked;

                if (main.recordingScene) {

                    if (main.tmpScenario.getLines().size() > 0) {
                        String lastLine = main.tmpScenario.getLines().get(main.tmpScenario.getLines().size() - 1);
                        // In recorded lines the digit is 1 when the unit is now locked and 2 when
                        // it is unlocked, the same mapping B23 uses. newStr is the short form with
                        // the opposite digit.
                        String newStr = "9779" + getRoomLevelId() + (locked ? "2" : "1") + "0000000000000";

                        // For non-shutters, when the last recorded line equals that short form, it
                        // is replaced by the short form for the new state instead of appending
                        // another line. For example, if locked becomes true and the last line ends
                        // in 2 followed by 13 zeros, it is swapped for one ending in 1.
                        if (!(getType() == 1) && lastLine.equals(newStr)) {

                            main.tmpScenario.getLines().remove(main.tmpScenario.getLines().size() - 1);
                            main.tmpScenario.addLine("9779" + getRoomLevelId() + (!locked ? "2" : "1") + "0000000000000");

                            ExtensionsKt.refresh(adapter, position);
                            return;
                        }
                    }

                    // Lines appended here carry 32 trailing zeros, unlike the 13 of the short form
                    // compared above.
                    main.tmpScenario.addLine("9779" + getRoomLevelId() + (!locked ? "2" : "1") + "00000000000000000000000000000000");

                    ExtensionsKt.refresh(adapter, position);
                } else {
                    ExtensionsKt.refresh(adapter, position);
                    // Outside scene recording, the lock is sent as B23 on a new thread with 1 for
                    // locked and 2 for unlocked.
                    new Thread(() -> TcpClient.getInstance().IGHCWriteWithReply("B23|U|" + (locked ? "1" : "2") + "|" + getRoomLevelId() + "|", "B23|", 2)).start();
                }
                break;

            case 24: // int Clone


                new RoomPickerDialog(getParentRoom(), new Function1<Room, Unit>() {
                    @Override
                    public Unit invoke(Room room) {
                        // Compared by identity, so picking the unit's own parent room does
                        // nothing.
                        if (room != getParentRoom()) {
                            GlobalsKt.openThread(() -> {
                                // B60 asks the IGHC for an id in the target room and level. Field
                                // 2 of the reply becomes the new id, and -1 (no usable reply)
                                // stops the move.
                                String result = TcpClient.getInstance().IGHCWriteWithReply("B60|" + GPHelper.threeLetters(room.getRoom()) + "|" + GPHelper.threeLetters(room.getLevel()) + "|", "B60|", 3);
                                int id = GPHelper.getPropsInt(result, 2, -1);
                                if (id != -1) {
                                    // Reprograms the device from the current transmit props to the
                                    // props built from the target level, room and new id, passing
                                    // type + 150.
                                    GlobalsKt.reProgramUnit(getTransmitProps(), getTransmitProps(room.getLevel(), room.getRoom(), id), getType() + 150, getIghcName(),
                                            new Function1<Boolean, Unit>() {
                                                @Override
                                                public Unit invoke(Boolean success) {
                                                    // B61 and the local move below run only on success.
                                                    if (!success) {
                                                        return null;
                                                    }
                                                    // Sends both the old and the new room, level and id
                                                    // triples, plus rename props built by
                                                    // getRenamePropsFiltered. The unit's own setters
                                                    // have not run yet at this point, so getRoom,
                                                    // getLevel and getId still return the old values.
                                                    TcpClient.getInstance().IGHCWriteWithReply("B61|" + GPHelper.threeLetters(getRoom()) + "|" + GPHelper.threeLetters(getLevel()) + "|" + GPHelper.threeLetters(getId()) + "|" + GPHelper.threeLetters(room.getRoom()) + "|" + GPHelper.threeLetters(room.getLevel()) + "|" + GPHelper.threeLetters(id) + "|" + getRenamePropsFiltered(getRoom(), getLevel(), getId()) + "|" + getRenamePropsFiltered(room.getRoom(), room.getLevel(), id) + "|", "B61|", 3);

                                                    UnitIdentifier ui = new UnitIdentifier(IGHSwitch.this);

                                                    getParentRoom().getUnits().remove(ui);
                                                    room.addUnit(ui);
                                                    // Room, level and id are updated here, and the
                                                    // cached getUnitProps value is cleared so it is rebuilt.
                                                    setParentRoom(room);
                                                    setRoom(room.getRoom());
                                                    setLevel(room.getLevel());
                                                    setId(id);
                                                    tmpProps = null;


                                                    HomeManager.INSTANCE.saveFile();
                                                    main.runOnUiThread(() -> fragment.updateAdapter(true, "all"));


                                                    return null;
                                                }
                                            });
                                }

                                return null;
                            });
                        }

                        return null;
                    }
                }).show(main.getSupportFragmentManager(), "");


                break;
            case 25://sensor

                // The first entry maps "No Sensor" to 150. After it comes every type 5 switch in
                // the parent room, keyed by its id.
                ArrayList<Pair<String, Integer>> sensors = new ArrayList<>();

                sensors.add(new Pair<>("No Sensor", 150));

                for (UnitIdentifier u : getParentRoom().getUnits()) {
                    if (u.getUnit() instanceof IGHSwitch && ((IGHSwitch) u.getUnit()).getType() == 5) {
                        sensors.add(new Pair<>(u.getUnit().getName(), ((IGHSwitch) u.getUnit()).getId()));
                    }
                }

                CharSequence[] items = new CharSequence[sensors.size()];

                // Starting at -1 with a pre-increment keeps items aligned with sensors, so the
                // clicked index which maps straight back to the chosen pair.
                int i = -1;
                for (Pair<String, Integer> s : sensors) {
                    items[++i] = s.key;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(main).setItems(items, (dialog12, which) -> {

                    int prop = sensors.get(which).value;

                    GlobalsKt.openThread(() -> {
                        // The BOM 123 message carries type + the chosen value. For example, a type
                        // 0 unit with sensor id 152 sends 152. An empty reply leaves the group
                        // unchanged and shows no alert.
                        String response = TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructIghcMessage(this, 123, getType() + prop, 0), "BOM 123", 3);

                        if (response.length() > 0) {
                            // After this, the group field holds the chosen sensor id, which
                            // getSensorProps and isGroup read. B62 then reports the assignment,
                            // and the alert reflects only whether B62 got a reply.
                            setGroup(prop);
                            String resp = TcpClient.getInstance().IGHCWriteWithReply("B62|" + GPHelper.threeLetters(getRoom()) + "|" + GPHelper.threeLetters(getLevel()) + "|" + GPHelper.threeLetters(getId()) + "|" + GPHelper.threeLetters(prop) + "|", "B62|", 3);
                            int answer;
                            if (resp.length() > 0) {
                                answer = R.string.sensorAssigned;
                            } else {
                                answer = R.string.couldntAssignSensor;
                            }

                            main.runOnUiThread(() -> new AlertDialog.Builder(main).setTitle(answer).setPositiveButton(R.string.ok, null).show());
                        }

                        return null;
                    });


                });
                builder.show();


                break;
            case 26:

                // Offers every IGHC of the home, keyed by its name, with its frequency as the
                // value.
                ArrayList<Pair<String, Integer>> ighcs = new ArrayList<>();

                for (IGHC ighc : HomeManager.INSTANCE.getHome().getIghcs()) {
                    ighcs.add(new Pair<>(ighc.getName(), ighc.getFreq()));
                }

                CharSequence[] ighcItems = new CharSequence[ighcs.size()];

                int j = -1;
                for (Pair<String, Integer> s : ighcs) {
                    ighcItems[++j] = s.key;
                }

                AlertDialog.Builder builder2 = new AlertDialog.Builder(main).setItems(ighcItems, (dialog13, which) -> {

                    int prop = ighcs.get(which).value;
                    String key = ighcs.get(which).key;

                    LoaderDialog ld = new LoaderDialog(null);
                    ld.show(main.getSupportFragmentManager(), "alert");

                    // On success, an IGHX updates the frequency and IGHC name of each unit
                    // returned by getFamily(true). Any other unit updates only itself. The loader
                    // is dismissed whether or not it succeeded.
                    GlobalsKt.assignIghc(this, prop, key, (success) -> {
                        System.out.println("success = " + success);
                        if (success) {
                            if (IGHSwitch.this instanceof IGHX) {
                                for (IGHX ighx : ((IGHX) IGHSwitch.this).getFamily(true)) {
                                    ighx.setFreq(prop);
                                    ighx.setIghcName(key);
                                }
                            } else {
                                setFreq(prop);
                                setIghcName(key);
                            }
                            HomeManager.INSTANCE.saveFile();
                        }

                        ld.dismiss();

                        return null;
                    });

                });
                builder2.show();

                break;

            default:

                // Reached by menu 0 from the quick action and by any unhandled number. Type 9
                // opens the DND screen and every other type opens the specific-unit screen.
                if (this.getType() == 9) {
                    main.loadFragment(DndFragment.Companion.newInstance(this), "FRAG_SPECIFIC_UNIT", true);
                } else

                    main.loadFragment(SpecificUnitFragment.newInstance(this), "FRAG_SPECIFIC_UNIT", true);


                break;
        }

    }

    private String getRenamePropsFiltered(int originalRoom, int originalLevel, int originalId) {
        // Like getUnitProps, but with level before room, taking explicit values and never cached.
        // That lets menu 24 build the old and new addresses before the setters run.
        return "U" + GPHelper.xLetters(getH1h2(), 6) + GPHelper.threeLetters(originalLevel) + GPHelper.threeLetters(originalRoom) + GPHelper.threeLetters(originalId);
    }

    @Override
    public OrderedHashMap<String, String> getWidgetOptions(Context context) {
        // Maps each label to a command prefix without the trailing three digits. OrderedHashMap
        // keeps the order, for example toggle, on, off.
        OrderedHashMap<String, String> options = new OrderedHashMap<>();

        if (getType() == 1) {
            options.put(context.getString(R.string.up), "1" + getTransmitProps() + "80100");
            options.put(context.getString(R.string.down), "1" + getTransmitProps() + "80000");
        } else {
            options.put(context.getString(R.string.toggle), "1" + getTransmitProps() + "81055");
            options.put(context.getString(R.string.on), "1" + getTransmitProps() + "80100");
            options.put(context.getString(R.string.off), "1" + getTransmitProps() + "80000");
        }
        return options;
    }

    @Override
    public boolean isWidgetApplicable() {
        // True for types 0 to 3, whether or not the unit is a group.
        return getType() >= 0 && getType() <= 3;
    }

    @Override
    public String getEventHandlerProps() {
        return getFlippedProps();
    }

    @Override
    public int getEventHandlerTriggerType() {

        switch (getType()) {
            case 1:
            case 46:
                return 4;
            case 0:
            case 2:
            case 3:
                return 0;
            case 5:
                return 1;
            case 33:
            case 43:
            case 41:
                return 0;
            case 4:
                return 5;
        }
        return -1;
    }

    @Override
    public boolean isEventHandlerApplicable() {
        // The first test is isGroup inverted, so only single units of types 0 to 3 or sensors
        // qualify.
        return getType() + getGroup() != getId() && (getType() >= 0 && getType() <= 3 || getType() == 5);
    }

    public int getDimmable() {
        // Both branches return the stored value, so the result is the same for every type.
        if (getType() == 1) return dimmable;
        return dimmable;
    }

    public boolean isDimmable() {
        // Shutters always count as dimmable. Type 0 counts only when the read value is 2 or the
        // unit is a group, and no other type does.
        return getType() == 1 || (getType() == 0 && (dimmable == 2 || isGroup()));
    }

    public String getHistoryProps() {
        return getLevelRoomId();
    }

    public String getLevelRoomId() {
        // Ordered level, room, id, which is the reverse of the room-first order in getUnitProps.
        // getHistoryProps and the history screen use this form.
        return GPHelper.threeLetters(getLevel()) + GPHelper.threeLetters(getRoom()) + GPHelper.threeLetters(getId());
    }

    @Override
    public STATISTIC_TYPES getStatisticsType() {
        if (getType() == 1) {
            return STATISTIC_TYPES.OTHER;
        } else {
            return super.getStatisticsType();
        }
    }

    public int getExpandedButtonsImage() {
        // Returns 0 for every non-shutter. Shutters pick a chosen-button image from the movement,
        // and anything not moving uses the stop image.
        if (getType() != 1) return 0;

        switch (status) {
            case STATUS_MOVING_UP:
                return R.drawable.threeupchosen;
            case STATUS_MOVING_DOWN:
                return R.drawable.threedownchosen;
            default:
                return R.drawable.threestopchosen;
        }
    }

    @Override
    public int getTintColor() {

        if (getType() == 9) {
            // Type 9 is red for status 6, green for status 7 and light gray otherwise. Shutters
            // are always black.
            switch (status) {
                case 6:
                    return Color.RED;
                case 7:
                    return Color.GREEN;
                default:
                    return Color.LTGRAY;
            }
        }

        if (getType() == 1) return Color.BLACK;

        if (getType() == 0 || getType() == 41) {
            // Only partial slider values are tinted, with alpha 50 + 2 × value. For example, 40
            // gives alpha 130, and the range runs from 52 at 1 to 248 at 99. Values of 0 and 100
            // use the base tint.
            int value = getSliderValue();
            if (value != 0 && value != 100) {
                return Color.argb(50 + value * 2, 0, 255, 153);
            }
        }
        return super.getTintColor();

    }

    public void setProp(String prop, Integer value) {
        // A temp reading is also pushed to the parent room's temperature when there is a parent
        // room. Every key, temp included, is still stored in otherProps.
        if (prop.equals("temp")) {
            if (getParentRoom() != null) {
                getParentRoom().setTemperature(value);
            }
        }

        otherProps.put(prop, value);
    }

    public void setOnTime(int time) {
        this.onTime = time;
    }

    @Override
    public int getVoiceType() {
        return getType();
    }

    @Override
    public String getVoiceProps() {
        return getTransmitProps();
    }

    @Override
    public boolean isVoiceApplicable() {
        return getType() == 0 || getType() == 2 || getType() == 3;
    }

    public void setCurrent(int current) {
        this.current = current;
    }


    @Override
    public int getCurrent() {
        // Reports the stored current only while on, and 0 otherwise, even if a status message set
        // a value.
        return status == STATUS_ON ? current : 0;
    }

    public void setMode(int mode) {

        this.mode = mode;

    }

    public void setStatus(int status) {

        // For shutters, any moving status restarts the counter at 0, even when already moving, and
        // every other status stops it.
        if (getType() == 1) {
            onTime = (status == STATUS_MOVING_DOWN || status == STATUS_MOVING_UP) ? 0 : -1;
            this.status = status;
            return;
        }

        // Sensors ignore status changes completely, so their status and onTime stay untouched.
        if (getType() == 5) {
            return;
        }

        // Any status other than on stops the counter. Switching to on from another status starts
        // it at 0, except for types 41 and 43, which restart it only when it was stopped. Staying
        // on keeps the count.
        if (status != STATUS_ON) {
            onTime = -1;
        } else if (this.status != STATUS_ON && (getType() != 41 && getType() != 43 || onTime == -1)) {
            onTime = 0;
        }


        this.status = status;

    }


    public void setSpecialMode(int specialMode) {
        this.specialMode = specialMode;
    }

    public int getSpecialMode() {
        return specialMode;
    }


    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }


    @Override
    public int getSleepTime() {

        return sleepTime;
    }

    public int getActualOnTime() {
        return onTime;
    }

    public boolean movingDown() {
        return status == STATUS_MOVING_DOWN;
    }

    public boolean moving() {
        return status == STATUS_MOVING_DOWN || status == STATUS_MOVING_UP;
    }


    @Override
    public int getOnTime() {
        // Checked in this order: groups report -1, and a running sleep timer while on takes
        // precedence over onTime. Shutters report -1, sensors report the raw counter, and other
        // types report it only while on.
        if (isGroup()) {
            return -1;
        }

        if (sleepTime > -1 && status == STATUS_ON) {
            return sleepTime;
        }

        if (getType() == 1) {
            return -1;
        }

        if (getType() == 5) return onTime;
        else {
            return status == STATUS_ON ? onTime : -1;
        }

    }


    @Override
    public boolean increaseOnTime(Room parentRoom) {
        // A clone listing returns at once without touching sleepTime or onTime. That keeps a unit
        // listed in several rooms from advancing once per listing.
        if (isClone(parentRoom)) {
            return false;
        }

        // The sleep timer counts down for every type, and reaching -1 ends it. For example, 1
        // becomes 0 and then -1, after which it no longer decrements.
        if (sleepTime > -1) {
            sleepTime--;
        }

        // Returns true only when a counter visible through getOnTime changed: a running sensor
        // counter, or an on unit of another type. Shutters advance their counter silently and
        // return false.
        if (getType() == 1) {
            if (onTime != -1) {
                onTime++;
            }
            return false;
        } else if (getType() == 5) {
            if (onTime != -1) {
                onTime++;
                return true;
            }
            return false;
        } else {
            if (status == STATUS_ON) {
                onTime++;
                return true;
            } else {
                return false;
            }
        }

    }


    @Override
    public int getButtonsImage() {
        // Shutters and RoomControllerShutter units share one status-to-image mapping. Other units
        // show off, unknown (STATUS_NONE) or on, and any other status counts as on.
        if (getType() == 1) {
            if (status == STATUS_MOVING_UP) {
                return R.drawable.btnsup;
            } else if (status == STATUS_MOVING_DOWN) {
                return R.drawable.btnsdown;
            } else if (status == STATUS_UP) {
                return R.drawable.btnsupgray;
            } else if (status == STATUS_DOWN) {
                return R.drawable.btnsdowngray;
            } else {
                return R.drawable.btnsupdown;
            }
        } else if (this instanceof RoomControllerShutter) {
            if (status == STATUS_MOVING_UP) {
                return R.drawable.btnsup;
            } else if (status == STATUS_MOVING_DOWN) {
                return R.drawable.btnsdown;
            } else if (status == STATUS_UP) {
                return R.drawable.btnsupgray;
            } else if (status == STATUS_DOWN) {
                return R.drawable.btnsdowngray;
            } else {
                return R.drawable.btnsupdown;
            }
        } else {
            if (status == STATUS_OFF) {
                return R.drawable.btnsoff;
            } else if (status == STATUS_NONE) {
                return R.drawable.btnsoffon;
            } else {
                return R.drawable.btnson;
            }
        }
    }

    @Override
    public int getDefaultIcon() {
        // Type 2 uses icon 0 when its dark level is above 0 and icon 1 otherwise. Types without a
        // case use 0.
        switch (getType()) {
            case 1:
                return 2;
            case 15:
                return 48;
            case 2:
                if (darkLevel > 0) {
                    return 0;
                } else {
                    return 1;
                }
            case 3:
                return 1;
        }
        return 0;
    }

    public int getGroupType() {
        return groupType;
    }


    @Override
    protected int getIconStatus() {
        // Shutters pass their raw status through. Other units collapse to 1 for on and 0 for
        // anything else, and getSliderValue relies on that.
        return getType() == 1 ? status : status == STATUS_ON ? 1 : 0;
    }

    public IGHSwitch(String in) {
        this();
        // Fields 2 to 6 are shared by both record kinds: hex-encoded name, H1H2, level, room and
        // id.
        setName(GPHelper.hexToString(GPHelper.getProps(in, 2)));
        setH1h2(GPHelper.convertToInt(GPHelper.getProps(in, 3), 0));
        setLevel(GPHelper.convertToInt(GPHelper.getProps(in, 4), 0));
        setRoom(GPHelper.convertToInt(GPHelper.getProps(in, 5), 0));
        setId(GPHelper.convertToInt(GPHelper.getProps(in, 6), 0));

        // A record starting with S| is a sensor. Field 7 holds the frequency, the type is forced
        // to 5 and field 9 holds the dark level.
        if (in.startsWith("S|")) {
            setFreq(GPHelper.convertToInt(GPHelper.getProps(in, 7), 0));
            setType(5);
            this.darkLevel = GPHelper.getPropsInt(in, 9, 0);
        } else {
            // Other records hold group in field 8, frequency in field 9, type in field 7 and group
            // type in field 10. setType runs before the isExchange check, which reads the real
            // type.
            setFreq(GPHelper.convertToInt(GPHelper.getProps(in, 9), 0));
            setGroup(GPHelper.convertToInt(GPHelper.getProps(in, 8), 0));
            setType(GPHelper.convertToInt(GPHelper.getProps(in, 7), 0));
            if (getType() != 23 && getType() != 20 && !isExchange()) {
                this.darkLevel = GPHelper.getPropsInt(in, 11, 0);
            }
            groupType = GPHelper.getPropsInt(in, 10, 0);
        }


        // For exchange units, field 11 is kept as exchangeProps instead of being read as a dark
        // level.
        if (isExchange()) {
            exchangeProps = GPHelper.getProps(in, 11);
        }

        if (in.contains("sIcon")) {
            // The icon number sits between sIcon and the next lowercase e. The marker itself has
            // no e, so "sIcon12e" gives 12. The record must contain an e after the marker.
            String iconString = in.substring(in.indexOf("sIcon"));
            setIconName(GPHelper.convertToInt(iconString.substring(5, iconString.indexOf("e")), 0));
        }


    }

    @Override
    public int getViewHolderType() {
        // Sensors use view holder type 1 and every other unit uses 0.
        if (getType() == 5) {
            return 1;
        }
        return 0;
    }

    /**
     * Built on the first call and cached. The H1H2, room, level and id setters do not change the
     * returned value; moving the unit to another room clears the cache. Room comes before level
     * here, the reverse of getLevelRoomId.
     */
    @Override
    public String getUnitProps() {
        if (tmpProps == null) {
            tmpProps = "U" + GPHelper.xLetters(getH1h2(), 6) + GPHelper.threeLetters(getRoom()) + GPHelper.threeLetters(getLevel()) + GPHelper.threeLetters(getId());
        }
        return tmpProps;
    }

    @Override
    public int getMode() {
        // Groups always report MODE_NO_MODES, whatever the last status message set.
        if (isGroup()) return MODE_NO_MODES;
        return mode;
    }

    @Override
    public String getSensorProps() {
        // Same layout as getUnitProps, but with the group in place of the id. After menu 25 the
        // group holds the assigned sensor id, so this addresses that sensor. Unlike getUnitProps
        // it is not cached.
        return "U" + GPHelper.xLetters(getH1h2(), 6) + GPHelper.threeLetters(getRoom()) + GPHelper.threeLetters(getLevel()) + GPHelper.threeLetters(getGroup());
    }

    @Override
    public boolean isAutomationApplicable() {
        // Only types 0 and 2 take part in automation.
        return getType() == 0 || getType() == 2;
    }

    @Override
    public List<AutoOperation> getAutomationOperations(int position) {
        // A fixed list of eight operations in a fixed order, each tagged with the given position.
        // The timers and start times use pickers, and Operation, POR and instant transmission use
        // item lists.
        List<AutoOperation> list = new ArrayList<>();
        list.add(new AutoOperation(position, Menu.ShortTimer, IGHApplication.instance.getString(R.string.shortTimer), 0, true, PickType.Timer, false));
        list.add(new AutoOperation(position, Menu.MotionTimer, IGHApplication.instance.getString(R.string.motionTimer), 0, true, PickType.Timer, false));
        list.add(new AutoOperation(position, Menu.Operation, IGHApplication.instance.getString(R.string.operation), 0, false, PickType.Items, false));
        list.add(new AutoOperation(position, Menu.AutoTime, IGHApplication.instance.getString(R.string.autoStartTime), 0, true, PickType.TimeInDay, false));
        list.add(new AutoOperation(position, Menu.EcoTime, IGHApplication.instance.getString(R.string.ecoStartTime), 0, true, PickType.TimeInDay, false));
        list.add(new AutoOperation(position, Menu.ManualTime, IGHApplication.instance.getString(R.string.manualStartTime), 0, true, PickType.TimeInDay, false));
        list.add(new AutoOperation(position, Menu.POR, IGHApplication.instance.getString(R.string.onPor), 0, false, PickType.Items, false));
        list.add(new AutoOperation(position, Menu.InstantTransmittion, "Instant Transmittion", 0, false, PickType.Items, false));
        return list;
    }

    public void interpertStatusMessage(String msg, boolean ignoreLock) {
        switch (getType()) {
            case 0:
            case 2:
            case 3:

                // Only the last digit of STAT matters. For example, STAT 12 gives 2, which means
                // on, and any other last digit means off.
                if (GPHelper.getIntValueForKey(msg, "STAT", 0) % 10 == STATUS_ON) {
                    setStatus(STATUS_ON);
                } else {
                    setStatus(STATUS_OFF);
                }
                // Type 0 units store BRT as brightness only when it lies within 0 to 100, and
                // never when groupType is 250.
                if (getType() == 0 && groupType != 250) {
                    int brightness = GPHelper.getIntValueForKey(msg, "BRT", 0);
                    if (brightness >= 0 && brightness <= 100) {
                        setProp("brightness", brightness);
                    }
                }

                // A type 0 unit with groupType 250 has its current calculated as if it were type
                // 33.
                int type = groupType == 250 && getType() == 0 ? 33 : getType();
                current = GPHelper.calculateCurrent(type, GPHelper.getIntValueForKey(msg, "CURRENT", 0));


                // The tens digit of MODE flags the night light and the units digit is the mode.
                // For example, 12 means night light on and mode 2.
                int mode = GPHelper.getIntValueForKey(msg, "MODE", 0);
                setNightLight(mode >= 10);
                mode = mode % 10;
                setMode(mode);

                int day = GPHelper.getIntValueForKey(msg, "DAY", 1);

                int error = GPHelper.getIntValueForKey(msg, "ERROR", 0);

                // An ERROR of 200 or more sets special mode 2 and removes the 200. Only otherwise
                // does DAY 9 set special mode 1, and everything else resets it to 0.
                if (error >= 200) {
                    setSpecialMode(2);
                    error -= 200;
                } else if (day == 9) {
                    setSpecialMode(1);
                } else {
                    setSpecialMode(0);
                }

                // unit codes: -1 wrong type, 1 no load, 2 high load, 3 high temp, 4 no clock, 5 low battery
                int errorCode = 0;
                // DAY 0 starts as no clock, which a later low battery or device error 1 to 3
                // overrides.
                if (day == 0) {
                    errorCode = 4;
                }

                // Trace for ERROR 222 on a type 0 unit: 200 is removed to give 22, 20 is removed
                // to give 2 with low battery, and 2 then overrides low battery, so the result is
                // ERROR_HIGH_LOAD. Values above 50 skip this decoding.
                if (error <= 50) {
                    if (error >= 20 && getType() != 3) {
                        error -= 20;
                        errorCode = 5;
                    }

                    if (error >= 10 && error <= 13) {
                        error -= 10;
                    }
                    if (error >= 1 && error <= 3) {
                        errorCode = error;
                    }
                }

                // Type 3 units never have 20 removed above. Instead, an ERROR from 20 up to 49
                // after the 200 step triples the current.
                if (getType() == 3 && error >= 20 && error < 50) {
                    current *= 3;
                }

                // Characters 4 to 6 hold the programmed type, so "BOM 069..." gives 69. Type 0
                // expects 069, type 2 expects 087 and type 3 expects 086, the same values
                // get69Prefix returns. A mismatch or 084 overrides every other error with wrong
                // type. The message must be at least 7 characters long.
                int programmedType = GPHelper.convertToInt(msg.substring(4, 7), -1);
                int currentType = getType();

                if (programmedType == 84 || (programmedType == 69 && currentType != 0) || (programmedType == 87 && currentType != 2) || (programmedType == 86 && currentType != 3)) {
                    errorCode = -1;
                }

                switch (errorCode) {
                    case -1:
                        this.error = ERROR_WRONG_TYPE;
                        break;
                    case 1:
                        this.error = ERROR_NO_LOAD;
                        break;
                    case 2:
                        this.error = ERROR_HIGH_LOAD;
                        break;
                    case 3:
                        this.error = ERROR_HIGH_TEMP;
                        break;
                    case 4:
                        if (getTypeReal() == 24) {//exchange units report no clock
                            this.error = ERROR_NONE;
                        } else {
                            this.error = ERROR_NO_CLOCK;
                        }
                        break;
                    case 5:
                        this.error = ERROR_LOW_BAT;
                        break;
                    default:
                        this.error = ERROR_NONE;
                }

                return;


            // Types 41 and 43 ignore status messages entirely.
            case 41:
            case 43:
                return;


            case 1:



                // Shutters take only the mode digit, so no night light flag and no current are
                // read.
                setMode(GPHelper.getIntValueForKey(msg, "MODE", 0) % 10);

                day = GPHelper.getIntValueForKey(msg, "DAY", 1);

                error = GPHelper.getIntValueForKey(msg, "ERROR", 0);

                if (error >= 200) {
                    setSpecialMode(2);
                    error -= 200;
                } else if (day == 9) {
                    setSpecialMode(1);
                } else {
                    setSpecialMode(0);
                }

                errorCode = 0;
                if (day == 0) {
                    errorCode = 4;
                }

                if (error <= 50) {
                    if (error >= 20 && getType() != 3) {
                        error -= 20;
                        errorCode = 5;
                    }

                    if (error >= 10 && error <= 13) {
                        error -= 10;
                    }
                    if (error >= 1 && error <= 3) {
                        errorCode = error;
                    }
                }


                programmedType = GPHelper.convertToInt(msg.substring(4, 7), -1);


                // Shutters must report programmed type 84, and anything else, including an
                // unparsable value, marks the wrong type.
                if (programmedType != 84) {
                    errorCode = -1;
                }

                switch (errorCode) {
                    case -1:
                        this.error = ERROR_WRONG_TYPE;
                        break;
                    case 1:
                        this.error = ERROR_NO_LOAD;
                        break;
                    case 2:
                        this.error = ERROR_HIGH_LOAD;
                        break;
                    case 3:
                        this.error = ERROR_HIGH_TEMP;
                        break;
                    case 4:
                        this.error = ERROR_NO_CLOCK;
                        break;
                    case 5:
                        this.error = ERROR_LOW_BAT;
                        break;
                    default:
                        this.error = ERROR_NONE;
                }

                int stat = GPHelper.getIntValueForKey(msg, "STATUS", 0);

                // Values above 50 are reduced by 50, so 61 is read as 11. Any status other than 11
                // or 21 stops the movement counter.
                if (stat > 50) {
                    stat -= 50;
                }

                if (stat != 21 && stat != 11) {
                    onTime = -1;
                }

                switch (stat) {
                    case 1:
                        status = STATUS_UP;
                        setProp("brightness", 100);
                        break;
                    case 2:
                        status = STATUS_DOWN;
                        setProp("brightness", 0);
                        break;
                    case 11:
                        // A report of 11 leaves a local moving-up state alone unless ignoreLock is
                        // set, so a stale report cannot cancel an up movement the user just
                        // started. Case 21 does the same for moving down.
                        if (ignoreLock || status != IGHSwitch.STATUS_MOVING_UP)
                            status = STATUS_OFF;
                        setProp("brightness", -1);
                        break;
                    case 21:
                        if (ignoreLock || status != IGHSwitch.STATUS_MOVING_DOWN)
                            status = STATUS_OFF;
                        setProp("brightness", -1);
                        break;
                    default:
                        status = STATUS_OFF;

                        // Any other status means stopped mid-way, with the position taken from
                        // CURRENT (default 50). For example, 35 stores brightness 35, while 0 or
                        // less and 100 or more store -1.
                        int brightness = GPHelper.getIntValueForKey(msg, "CURRENT", 50);
                        if (brightness <= 0 || brightness >= 100) {
                            brightness = -1;
                        }

                        setProp("brightness", brightness);
                }


                break;

            case 9:

                int privacyStatus = GPHelper.getIntValueForKey(msg, "STATUS", 0);
                // Status 11 maps to status 6 and 21 to 7, and anything else clears it. Going
                // through setStatus also stops onTime, since none of these is on.
                switch (privacyStatus) {
                    case 11:
                        setStatus(6);
                        break;
                    case 21:
                        setStatus(7);
                        break;
                    default:
                        setStatus(STATUS_NONE);
                        break;

                }
                break;


            case 5:

                int temp = GPHelper.getIntValueForKey(msg, "TMP", -1);
                int light = GPHelper.getIntValueForKey(msg, "LIGHT", -1);
                // TX is passed to the parent room before the check below, so it is stored even
                // when the reading is skipped. The unit must have a parent room.
                int sensorTx = GPHelper.getIntValueForKey(msg, "TX", 0);

                getParentRoom().setSensorTx(sensorTx);

                // A reading of 250 for both temperature and light is not stored.
                if (temp == 250 && light == 250) return;

                setProp("temp", temp);
                setProp("light", light);

                // Only BOM 011 messages count as a detection: they restart the sensor counter at 0
                // and notify HomeManager.
                if (msg.startsWith("BOM 011")) {
                    setOnTime(0);
                    HomeManager.INSTANCE.sensorDetected(this);
                }
                break;


        }


    }

    public boolean troubleShootApplicable() {
        // Types 0 to 4 support troubleshooting, including groups.
        return getType() >= 0 && getType() <= 4;
    }

    @Override
    public int getIcon() {

        // Shutters show closed for STATUS_DOWN, open for STATUS_UP and a mid stage for anything
        // else. getSceneIntPair relies on this by setting status temporarily before calling
        // getIcon.
        if (getType() == 1) {
            switch (status) {
                case IGHSwitch.STATUS_DOWN:
                    return R.drawable.shutterclose;
                case IGHSwitch.STATUS_UP:
                    return R.drawable.shutteropen;
                default:
                    return R.drawable.shutterstage1;
            }
        }

        if (getType() == 9) {
            switch (status) {
                case 6:
                    return R.drawable.dnd;
                case 7:
                    return R.drawable.clean;
                default:
                    return R.drawable.clean_dnd_off_small;
            }
        }

        return super.getIcon();
    }

    /**
     * These are the groupType values that getTransmitProps handles.
     */
    public static final int GROUP_INTERNAL = 0, GROUP_LEVEL = 1, GROUP_HOUSE = 2;

    public String get69Prefix() {
        // Types 1 and 9 share BOM 084, and types without a case get an empty prefix.
        switch (getType()) {
            case 0:
                return "BOM 069";
            case 2:
                return "BOM 087";
            case 3:
                return "BOM 086";
            case 1:
            case 9:
                return "BOM 084";
            default:
                return "";
        }
    }

    public StringIntPair getSceneIntPair(String line, Context context) {
        // Characters 19 and 20 of a scene line hold the code, and characters 21 to 23 hold the
        // value. The line must be at least 24 characters long. The method returns null for
        // unparsable fields or codes other than 80 and 81.
        int deviceType = GPHelper.convertToInt(line.substring(19, 21), -1);
        int value = GPHelper.convertToInt(line.substring(21, 24), -1);

        System.out.println(deviceType + " " + value);

        if (deviceType != -1 && value != -1) {
            if (deviceType == 80) {
                // Status is changed only so that getIcon draws the scene state, and it is put back
                // before returning. The original value must be restored on every branch that
                // reaches the return.
                int originalStatus = status;
                String name;
                // Values 301 and 302 are lock and unlock for any type, and the icon keeps the
                // current status.
                if (value == 301) {
                    name = getName() + " - " + context.getString(R.string.lock);
                } else if (value == 302) {
                    name = getName() + " - " + context.getString(R.string.unlock);
                } else if (getType() == 1) {
                    // For shutters, 0 and 130 draw as down, 100 as up, and 120, 121, 122 and 101
                    // as stopped with their own labels. Any other value is a position, so 40 gives
                    // "Name - 40%".
                    switch (value) {
                        case 0:
                            status = STATUS_DOWN;
                            name = getName() + " - " + context.getString(R.string.down);
                            break;
                        case 100:
                            status = STATUS_UP;
                            name = getName() + " - " + context.getString(R.string.up);
                            break;
                        case 130:
                            status = STATUS_DOWN;
                            name = getName() + " - " + context.getString(R.string.downAndFlip);
                            break;
                        case 120:
                        case 121:
                        case 122:
                        case 101:
                            status = STATUS_OFF;
                            int resId;
                            switch (value) {
                                case 120:
                                    resId = R.string.flip;
                                    break;
                                case 121:
                                    resId = R.string.forceDown;
                                    break;
                                case 122:
                                    resId = R.string.forceUp;
                                    break;
                                default:
                                    resId = R.string.stop;
                            }
                            name = getName() + " - " + context.getString(resId);
                            break;
                        default:
                            status = STATUS_OFF;
                            name = getName() + " - " + value + "%";
                            break;
                    }
                } else {
                    // For other units, 0 is off and 100 is on. Any other value draws as on with
                    // the value appended, for example 45 gives "Name - 45%", and
                    // RoomControllerDali units omit the percent sign.
                    if (value == 0) {
                        status = STATUS_OFF;
                        name = getName() + " - " + context.getString(R.string.off);
                    } else if (value == 100) {
                        status = STATUS_ON;
                        name = getName() + " - " + context.getString(R.string.on);
                    } else {
                        status = STATUS_ON;
                        name = getName() + " - " + value + (!(this instanceof RoomControllerDali) ? "%" : "");
                    }
                }
                int icon = getIcon();
                status = originalStatus;

                // The label is prefixed with the parent room's name, so the unit must have a
                // parent room.
                return new StringIntPair(icon, getParentRoom().getName() + " - " + name);
            } else if (deviceType == 81) {
                int originalStatus = status;
                String name = getName() + " - ";
                // Code 81 always draws the off icon. For RoomControllerDali units, values of 700
                // or more show value minus 700, so 705 shows 5. Unknown values leave the label
                // ending in "Name - ".
                status = STATUS_OFF;
                if (this instanceof RoomControllerDali && value >= 700) {
                    name += String.valueOf(value - 700);
                } else {
                    switch (value) {

                        case 1:
                            name += context.getString(R.string.auto);
                            break;
                        case 2:
                            name += context.getString(R.string.eco);
                            break;
                        case 3:
                            name += context.getString(R.string.manual);
                            break;
                        case 5:
                            name += context.getString(R.string.nightlightOn);
                            break;
                        case 6:
                            name += context.getString(R.string.nightlightOff);
                            break;
                        case 55:
                            name += context.getString(R.string.toggle);
                            break;
                        case 60:
                            name += context.getString(R.string.home);
                            break;
                        case 62:
                            name += context.getString(R.string.vacation);
                            break;
                    }
                }
                int icon = getIcon();
                status = originalStatus;

                return new StringIntPair(icon, getParentRoom().getName() + " - " + name);
            }
        }

        return null;
    }

    public int getSliderValue() {
        // Shutters return -1 while moving, 100 when up and 0 when down. Otherwise they return the
        // stored brightness, defaulting to 50.
        if (getType() == 1) {
            switch (status) {
                case IGHSwitch.STATUS_MOVING_UP:
                case IGHSwitch.STATUS_MOVING_DOWN:
                    return -1;
                case IGHSwitch.STATUS_UP:
                    return 100;
                case IGHSwitch.STATUS_DOWN:
                    return 0;
            }
            return getProp("brightness", 50);
        } else if (getType() == 0 && getIconStatus() == 1) {
            return getProp("brightness", 100);
        } else {
            if (getIconStatus() == 1) {
                return 100;
            } else {
                return 0;
            }
        }
    }


    public void fixMenus(ArrayList<com.qualavik.ighcompact3.customObjects.Menu> menus, Context context) {
        // The list is cleared first, so types without a case end up with no menus.
        menus.clear();


        switch (getType()) {

            case 0: {
                com.qualavik.ighcompact3.customObjects.Menu m = new com.qualavik.ighcompact3.customObjects.Menu();

                m.setName(context.getString(R.string.lightMenu1));
                m.setMenuNumber(8);
                // Timer choices run from 5 to 250 in steps of 5, which is 50 entries, because the
                // loop stops below 254.
                for (int i = 5; i < 254; i += 5) {
                    m.addValue(GPHelper.minutesToHours(i, context), i);
                }
                menus.add(m);

                m = new com.qualavik.ighcompact3.customObjects.Menu();

                m.setMenuNumber(14);
                m.setName(context.getString(R.string.lightMenu2));
                // Light thresholds 20, 60 and 150, with 254 as the always option. Shutters use the
                // same values, with 254 as full.
                m.addValue(context.getString(R.string.dark), 20);
                m.addValue(context.getString(R.string.dimmed), 60);
                m.addValue(context.getString(R.string.bright), 150);
                m.addValue(context.getString(R.string.always), 254);
                menus.add(m);

                m = new com.qualavik.ighcompact3.customObjects.Menu();

                m.setMenuNumber(10);
                m.setName(context.getString(R.string.acMenu3));
                // Values 0 (never) through 18 hours, which is 19 entries.
                m.addValue(context.getString(R.string.never), 0);
                m.addValue("1 " + context.getString(R.string.hour), 1);
                for (int i = 2; i < 19; i++) {
                    m.addValue("" + i + " " + context.getString(R.string.hours2), i);
                }
                menus.add(m);

            }
            break;
            case 1: {
                com.qualavik.ighcompact3.customObjects.Menu m = new com.qualavik.ighcompact3.customObjects.Menu();

                m.setMenuNumber(14);
                m.setName(context.getString(R.string.shutterMenu1));
                m.addValue(context.getString(R.string.dark), 20);
                m.addValue(context.getString(R.string.dimmed), 60);
                m.addValue(context.getString(R.string.bright), 150);
                m.addValue(context.getString(R.string.full), 254);
                menus.add(m);
            }
            break;
            case 2: {
                com.qualavik.ighcompact3.customObjects.Menu m = new com.qualavik.ighcompact3.customObjects.Menu();

                m.setMenuNumber(3);
                m.setName(context.getString(R.string.acMenu1));
                // Type 2 offers cool, heat, light and other as 1 to 4, while type 3 below has no
                // light option and uses 3 for other.
                m.addValue(context.getString(R.string.cool), 1);
                m.addValue(context.getString(R.string.heat), 2);
                m.addValue(context.getString(R.string.light1), 3);
                m.addValue(context.getString(R.string.other), 4);
                menus.add(m);


                m = new com.qualavik.ighcompact3.customObjects.Menu();
                m.setMenuNumber(8);
                m.setName(context.getString(R.string.acMenu2));
                for (int i = 5; i < 254; i += 5) {
                    m.addValue(GPHelper.minutesToHours(i, context), i);
                }
                menus.add(m);

                m = new com.qualavik.ighcompact3.customObjects.Menu();

                m.setMenuNumber(10);
                m.setName(context.getString(R.string.acMenu3));
                m.addValue(context.getString(R.string.never), 0);
                m.addValue("1 " + context.getString(R.string.hour), 1);
                for (int i = 2; i < 19; i++) {
                    m.addValue("" + i + " " + context.getString(R.string.hours2), i);
                }
                menus.add(m);
            }
            break;
            case 3: {
                com.qualavik.ighcompact3.customObjects.Menu m = new com.qualavik.ighcompact3.customObjects.Menu();

                m.setMenuNumber(3);
                m.setName(context.getString(R.string.acMenu1));
                m.addValue(context.getString(R.string.cool), 1);
                m.addValue(context.getString(R.string.heat), 2);
                m.addValue(context.getString(R.string.other), 3);
                menus.add(m);


                m = new com.qualavik.ighcompact3.customObjects.Menu();
                m.setMenuNumber(8);
                m.setName(context.getString(R.string.acMenu2));
                for (int i = 5; i < 254; i += 5) {
                    m.addValue(GPHelper.minutesToHours(i, context), i);
                }
                menus.add(m);

                m = new com.qualavik.ighcompact3.customObjects.Menu();

                m.setMenuNumber(10);
                m.setName(context.getString(R.string.acMenu3));
                m.addValue(context.getString(R.string.never), 0);
                m.addValue("1 " + context.getString(R.string.hour), 1);
                for (int i = 2; i < 19; i++) {
                    m.addValue("" + i + " " + context.getString(R.string.hours2), i);
                }
                menus.add(m);
            }
            break;
        }


    }

    public String getPrefix() {
        // Frequency followed by H1H2, without room, level or id.
        return GPHelper.threeLetters(getFreq()) + GPHelper.xLetters(getH1h2(), 6);
    }

    /**
     * Supplies the last three digits of the toggle, on and off commands built in
     * getOperationsForButton.
     */
    public String getCmd3() {
        return "000";
    }

    /**
     * getOffset, getRoomControlIdentifier and requireRing2ForSchedulers return fixed defaults: 0,
     * an empty string and false.
     */
    public int getOffset() {
        return 0;
    }

    public String getRoomControlIdentifier() {
        return "";
    }

    public boolean requireRing2ForSchedulers() {
        return false;
    }

}
