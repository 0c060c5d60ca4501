/*
 * Represents a room identified by room, level and h1h2 numbers, built either from a description
 * string or as the "All Units" entry. It combines the state of its units into a tint color, a
 * total current, a recording flag and a configurator error image. Separately, it derives a
 * holy-mode tint from the last sensor value and the time of day. Rooms sort by a transient
 * position, and several string forms encode the room for messages, renaming and lookup.
 */
package com.qualavik.ighcompact3.home;

import android.graphics.Color;

import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster;
import com.qualavik.ighcompact3.home.Coolmaster.CoolmasterStatus;
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit;
import com.qualavik.ighcompact3.home.dmx.DMXUnit;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.IconDictionary;
import com.qualavik.ighcompact3.views.MultiItem;

import java.util.ArrayList;
import java.util.Calendar;

public class Room implements Comparable<Room>, Displayable, MultiItem {

    /**
     * Colors shared by getTintColor and getHolyTintColor.
     */
    private static final int OFF_COLOR = Color.rgb(135,135,135);
    private static final int BLUE_COLOR = Color.rgb(64,197,238);
    private static final int GREEN_COLOR = Color.rgb(57,189,79);
    private static final int ORANGE_COLOR = Color.rgb(235,161,52);

    /**
     * Values for holyMode; getHolyTintColor treats only HOLY_HOLY specially, and any other value
     * takes its default branch.
     */
    public static final int HOLY_NONE = 0;
    public static final int HOLY_VIP = 1;
    public static final int HOLY_HOLY = 2;

    @Override
    public int getDisplayedIcon() {
        return getPicId();
    }

    @Override
    public String getDisplayedName() {
        return getName();
    }

    @Override
    public boolean getDisplayedAlert() {
        return alerted;
    }

    @Override
    public int getDisplayedTemp() {
        return temperature;
    }

    @Override
    public String getIdentifier() {
        return getRoomLevel();
    }

    public void setRoomDndStatus(RoomDndStatus roomDndStatus) {
        this.roomDndStatus = roomDndStatus;
    }

    public enum RoomDndStatus {Clean, Dnd}

    /**
     * Sort key for compareTo: -1 after the no-argument constructor, 0 after the others.
     */
    private transient int position;
    /**
     * -1 means no temperature, shown as an empty string by getTempString.
     */
    private transient int temperature = -1;
    private String name;
    private int room;
    private int level;
    private int pic;
    private int h1h2;
    private transient RoomDndStatus roomDndStatus = null;
    private transient IGHSwitch lastSensor = null;
    private transient int holyMode = HOLY_NONE;
    /**
     * Starts at 0; setSensorTx stores only values of 250 and up.
     */
    private transient int sensorTx = 0;
    private ArrayList<UnitIdentifier> units = new ArrayList<>();
    private transient boolean alerted = false;

    /**
     * The argument is not used; every call yields the same "All Units" room with level and room
     * 280 and picture 1.
     */
    public Room(boolean isEmpty) {

        name = "All Units";
        level = 280;
        room = 280;
        h1h2 = 0;
        pic = 1;

    }

    public RoomDndStatus getRoomDndStatus() { return roomDndStatus; }

    @Override
    public String getText() {
        return name;
    }

    public void setAlerted(boolean alerted) {
        this.alerted = alerted;
    }

    public boolean isAlerted() {
        return alerted;
    }

    public ArrayList<UnitIdentifier> getUnits() {
        return units;
    }

    public void addUnit(UnitIdentifier id) {
        units.add(id);
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHolyMode(int mode) {
        holyMode = mode;
    }

    public int getHolyMode() {
        return holyMode;
    }

    @Override
    public int getTintColor() {
        int value = 0;
        for (UnitIdentifier identifier : units) {
            // Hidden units are skipped unless they are a clone in this room and not an exchange
            // unit.
            if (identifier.getUnit() instanceof IGHSwitch && ((IGHSwitch)identifier.getUnit()).isHidden() &&
                    (((IGHSwitch)identifier.getUnit()).isExchange() || !((IGHSwitch)identifier.getUnit()).isClone(this))) continue;
            // CoolMaster, ModBus and DMX units that are on add just 1. Every other unit, including
            // those three when off, adds its current, so two lights drawing 150 and 300 give 450,
            // which is orange.
            if ((identifier.getUnit() instanceof CoolMaster &&
                    ((CoolMaster) identifier.getUnit()).getAcStatus().getOn()== CoolmasterStatus.STATUS.ON)
                    || (identifier.getUnit() instanceof ModBusUnit && ((ModBusUnit) identifier.getUnit()).getModBusStatus().isActualOn())
                    || (identifier.getUnit() instanceof DMXUnit && identifier.getUnit().getTintColor() != Color.BLACK)) value++;
            else value += identifier.getUnit().getCurrent();
        }

        // 0 is gray, below 400 blue, below 1000 orange, and anything higher red.
        if (value == 0) return OFF_COLOR;
        if (value < 400) return BLUE_COLOR;
        if (value < 1000) return Color.rgb(255,153,51);
        return Color.RED;
    }

    public void setSensorTx(int sensorTx) {
        // Lower values are dropped and the previous value is kept.
        if (sensorTx < 250) return;
        this.sensorTx = sensorTx;
    }

    public int getHolyTintColor() {

        // Applies only when this room is HOLY_HOLY and the home is in holy mode. Here 251 is green
        // and 252 white, and any other value, including the initial 0, uses the time of day.
        if (holyMode == HOLY_HOLY && HomeManager.INSTANCE.getInHoly()) {
            if (sensorTx == 251) return GREEN_COLOR;
            else if (sensorTx == 252) return Color.WHITE;
            else {
                Calendar currentDate = Calendar.getInstance();
                // Time as HHMM, so 18:45 gives 1845; times up to the sunset threshold are orange,
                // later ones red.
                int time = currentDate.get(Calendar.HOUR_OF_DAY) * 100 + currentDate.get(Calendar.MINUTE);
                return (time <= HomeManager.INSTANCE.getSunsetThreshold()) ? ORANGE_COLOR : Color.RED;
            }
        } else {
            if (sensorTx == 253) return GREEN_COLOR;
            else if (sensorTx == 250 || sensorTx < 250) return Color.WHITE;
            else {
                Calendar currentDate = Calendar.getInstance();
                int time = currentDate.get(Calendar.HOUR_OF_DAY) * 100 + currentDate.get(Calendar.MINUTE);
                return (time <= HomeManager.INSTANCE.getSunsetThreshold()) ? ORANGE_COLOR : Color.RED;
            }
        }
    }

    public void sensorDetected(IGHSwitch sensor) {
        lastSensor = sensor;
    }

    public int getLastSensorDetect() {
        if (lastSensor != null) {
            // On time of the last reporting sensor, or -1 when none has reported.
            return lastSensor.getOnTime();
        } else {
            return -1;
        }
    }

    public String getLastSensorName() {
        if (lastSensor != null) {
            return lastSensor.getName();
        } else {
            return "";
        }
    }

    public IGHSwitch getLastSensor() {
        return lastSensor;
    }

    public String getProps() {
        return GPHelper.constructMessage("ROOM", String.valueOf(h1h2), String.valueOf(level), String.valueOf(room));
    }

    public String getName() {
        return name;
    }

    public int getRoom() {
        return room;
    }

    public int getLevel() {
        return level;
    }

    public int getPic() {
        // The stored number passes through IconDictionary.snConverter, and getPicId maps that
        // result to a room icon.
        return IconDictionary.INSTANCE.snConverter(pic);
    }

    public int getPicId() {
        return IconDictionary.INSTANCE.getRoomIcon(getPic());
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTemperature(int t) {
        temperature = t;
    }

    public String getTempString() {
        if (temperature == -1) return "";
        return temperature + GPHelper.getDegreeSymbol();
    }

    public boolean isRecording() {
        for (UnitIdentifier unit : units) {
            if (unit.getUnit().isRecording()) return true;
        }

        return false;
    }

    @Override
    public int getErrorImage() {
        // Error images appear only in configurator mode, otherwise -1; the first unit that has one
        // wins.
        if(!ClientManager.INSTANCE.getConfigurator()) return -1;
        for(UnitIdentifier identifier : units) {
            if(identifier.getUnit().getErrorImage() != -1) return identifier.getUnit().getErrorImage();
        }
        return -1;
    }

    public int getCurrent() {
        int value = 0;

        // Sums the current of every unit, hidden ones included, unlike getTintColor.
        for (UnitIdentifier u : units) {
            value += u.getUnit().getCurrent();
        }
        return value;
    }

    public Room() {
        temperature = -1;
        position = -1;
    }

    @Override
    public int compareTo(Room o) {
        // Ascending by position.
        return position - o.position;
    }

    public String getRoomLevel() {
        // Room before level, each through threeLetters; this is the room's identifier.
        return GPHelper.threeLetters(room) + GPHelper.threeLetters(level);
    }

    public String getRenameProps() {
        // Unlike getRoomLevel, level comes before room here, after h1h2 padded through xLetters
        // with 6, and each part is followed by ";".
        return GPHelper.xLetters(h1h2,6) + ";" + GPHelper.threeLetters(level) + ";" + GPHelper.threeLetters(room) + ";";
    }

    Room(String ghString) {
        name = GPHelper.hexToString(GPHelper.getProps(ghString, 2));
        h1h2 = GPHelper.convertToInt(GPHelper.getProps(ghString, 3), 0);
        level = GPHelper.convertToInt(GPHelper.getProps(ghString, 4), 0);
        room = GPHelper.convertToInt(GPHelper.getProps(ghString, 5), 0);
        // An icon after the "sIcon" marker, up to the next "e", takes priority over field 6.
        if (ghString.contains("sIcon")) {
            String gh = ghString.substring(ghString.indexOf("sIcon"));
            pic = GPHelper.convertToInt(gh.substring(5, gh.indexOf("e")), 0);
        } else {
            pic = GPHelper.convertToInt(GPHelper.getProps(ghString, 6), 0);
        }
    }

    @Override
    public String toString() {
        return "Room{" +
                "temperature=" + temperature +
                ", name='" + name + '\'' +
                ", room=" + room +
                ", level=" + level +
                ", pic=" + pic +
                ", alerted=" + alerted +
                '}';
    }
}
