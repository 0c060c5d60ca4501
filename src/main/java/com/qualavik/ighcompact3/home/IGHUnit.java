/*
 * Holds the addressing data that every unit shares (frequency, h1h2, level, room, id, type, group)
 * and the room that owns the unit. The fields feed fixed-width strings for transmission, event
 * handling and rename messages. The same fields are matched against status messages by key or by
 * position. Subclasses supply the mode and button image.
 */
package com.qualavik.ighcompact3.home;

import android.content.Context;

import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.Thermostats.ModBusProperty;

public abstract class IGHUnit extends BaseUnit {
    private int level;
    private int id;
    private int h1h2;
    private int freq;
    private int group;
    private int type;
    private int room;
    private String ighcName = "";

    /**
     * Transient, so it is not written out with the unit; it has to be set again through
     * setParentRoom after loading.
     */
    private transient Room parentRoom = null;

    public Room getParentRoom() {
        if (parentRoom == null) {
            // Returns a fresh empty Room instead of null so calls like getName can be chained;
            // nothing stored on that room is kept.
            return new Room();
        }
        return parentRoom;
    }

    @Override
    public String getRoomString () {
        return getParentRoom().getName();
    }

    @Override
    public String getNameWithRoom () {
        return getRoomString() + " - " + getName();
    }

    public Room getParentRoomWithNull() {
        return parentRoom;
    }

    public abstract int getMode();
    public abstract int getButtonsImage();
    public boolean hasMoreButton () {
        return true;
    }

    protected IGHUnit() {
    }

    public ModBusProperty getDefaultRegister() {
        return null;
    }

    public int getLongId() {
        return 2;
    }


    public int getEventHandlerTriggerType() {
        return 0;
    }


    public String getOnTimeString(Context context) {
        return GPHelper.secondsToTime(getOnTime(), context);
    }

    public IGHUnit(String fullProps) {

    }

    public void setParentRoom(Room parentRoom) {
        this.parentRoom = parentRoom;
    }

    public int getRoom() {
        return room;
    }

    public boolean compareToMessage (String realStatus) {
        // Any key missing from the message reads as -1 and so fails to match a real value.
        int level = GPHelper.getIntValueForKey (realStatus, "LEVEL", -1);
        int room = GPHelper.getIntValueForKey (realStatus, "ROOM", -1);
        int id = GPHelper.getIntValueForKey (realStatus, "ID", -1);

        return ((level == this.level) && (room == this.room) && (id == this.id));
    }

    public boolean compareWithPropsReversed (String realStatus, int type) {
        // Reads room from characters 0 to 3, level from 3 to 6 and id from 6 to 9, so the string
        // must be at least 9 characters long.
        int level = GPHelper.convertToInt(realStatus.substring(3,6), -1);
        int room = GPHelper.convertToInt(realStatus.substring(0,3), -1);
        int id = GPHelper.convertToInt(realStatus.substring(6, 9), -1);

        return compareWithProps(level, room, id, type);
    }

    public boolean compareWithProps (String realStatus, int type) {
        int room = GPHelper.convertToInt(realStatus.substring(0,3), -1);
        int level = GPHelper.convertToInt(realStatus.substring(3,6), -1);
        int id = GPHelper.convertToInt(realStatus.substring(6, 9), -1);

        return compareWithProps(room, level, id, type);
    }

    public boolean compareWithProps (int level, int room, int id, int type) {
        // A type of -1 matches any unit type.
        if (level == this.level && room == this.room && id == this.id && (type == -1 || type == this.type))
            return true;

        return false;
    }

    public String getRoomLevelId () {
        // Gives room, level and id in three-letter groups, nine characters in all.
        return GPHelper.threeLetters(room) + GPHelper.threeLetters(level) + GPHelper.threeLetters(id);

    }

    public String getTransmitProps (int level, int room, int id) {
        // Builds the result from the instance fields only, the same as the no-argument form.
        return GPHelper.threeLetters(freq) + GPHelper.xLetters(h1h2, 6) + GPHelper.threeLetters(room)
                + GPHelper.threeLetters(level) + GPHelper.threeLetters(id);
    }

    public String getTransmitProps () {
        return GPHelper.threeLetters(freq) + GPHelper.xLetters(h1h2, 6) + GPHelper.threeLetters(room)
                + GPHelper.threeLetters(level) + GPHelper.threeLetters(id);
    }

    public String getEHPropsWithoutId() {
        // Puts level before room and writes "999" where the id would go.
        return GPHelper.threeLetters(freq) + GPHelper.xLetters(h1h2, 6) + GPHelper.threeLetters(level)
                + GPHelper.threeLetters(room) + "999";

    }

    public String getFlippedProps () {
        // Same layout as getTransmitProps except that level and room swap places.
        return GPHelper.threeLetters(freq) + GPHelper.xLetters(h1h2, 6) + GPHelper.threeLetters(level)
                + GPHelper.threeLetters(room) + GPHelper.threeLetters(id);
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getH1h2() {
        return h1h2;
    }

    public void setH1h2(int h1h2) {
        this.h1h2 = h1h2;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getTypeReal() {
        return type;
    }

    public int getType() {
        // Type 24 is reported as 0; getTypeReal returns the stored value unchanged.
        if (type == 24) {
            return 0;
        }
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    protected String getRenameProps () {
        // Semicolon-terminated h1h2, level, room and id, which the keypad inserts into its B29
        // rename message.
        return GPHelper.xLetters(getH1h2(), 6) + ";" + GPHelper.threeLetters(getLevel())
                + ";" + GPHelper.threeLetters(getRoom()) + ";" + GPHelper.threeLetters(getId()) + ";";
    }

    public String getIghcName() {
        return ighcName;
    }

    public void setIghcName(String ighcName) {
        this.ighcName = ighcName;
    }
}
