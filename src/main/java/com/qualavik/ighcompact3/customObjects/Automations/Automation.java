/*
 * Holds the settings shared by every device automation and turns them into one text line through
 * GPHelper.constructMessage in toString. The settings are the motion timer, the on and off flags,
 * the level, the room, the props string, the mode, and a list of extra IntPair values. Each
 * subclass supplies getStatus and may add its own fields to the text. Settings are filled through
 * the setters or taken from another automation with copyFrom.
 */
package com.qualavik.ighcompact3.customObjects.Automations;

import com.qualavik.ighcompact3.helpers.GPHelper;

import java.util.ArrayList;

public abstract class Automation {

    public enum Mode {
        AUTO, MANUAL, SEMI
    }
    /**
     * Extra IntPair settings, held apart from the fixed fields; copyFrom gives each automation its
     * own list.
     */
    private ArrayList<IntPair> additionalProps = new ArrayList<>();

    /**
     * Copies every setting from the given automation into this one; the fixed fields are assigned
     * directly, and the extra list is rebuilt.
     */
    public void copyFrom(Automation automation) {
        this.motionTimer = automation.motionTimer;
        this.props = automation.props;
        this.onWhenOn = automation.onWhenOn;
        this.offWhenOff = automation.offWhenOff;
        this.level = automation.level;
        this.room = automation.room;
        this.currentMode = automation.currentMode;
        // A new list is built, and each element is passed to the IntPair constructor, so later
        // changes to this list don't touch the source's list; a null source list leaves this one
        // empty.
        additionalProps = new ArrayList<>();
        if (automation.additionalProps != null) {
            for (IntPair prop : automation.additionalProps) {
                additionalProps.add(new IntPair(prop));
            }
        }
    }

    public ArrayList<IntPair> getAdditionalProps() {
        return additionalProps;
    }

    public void setAdditionalProps(ArrayList<IntPair> additionalProps) {
        this.additionalProps = additionalProps;
    }

    public void setCurrentMode(Mode currentMode) {
        this.currentMode = currentMode;
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    /**
     * Maps the mode to the number sent in the message: MANUAL gives 0, AUTO gives 1, and SEMI
     * falls to the default and gives 2; a null mode makes the switch throw NullPointerException.
     */
    private int modeToInt() {
        switch (currentMode) {
            case MANUAL:
                return 0;
            case AUTO:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * A new automation starts with a timer of 60, both flags false, and MANUAL mode; props is null
     * and level and room are 0 until set.
     */
    private int motionTimer = 60;
    private boolean onWhenOn = false;
    private boolean offWhenOff = false;
    private Mode currentMode = Mode.MANUAL;

    private String props;
    private int level;
    private int room;

    public enum Status {
        OFF, ON, UNKNOWN
    }



    public abstract Status getStatus();

    @Override
    public String toString() {
        // The message is built from seven values in this fixed order, with the mode as its number
        // from modeToInt; subclasses call this and append their own fields.
        return GPHelper.constructMessage(props, level, room, motionTimer, onWhenOn, offWhenOff,modeToInt());
    }
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public boolean isOnWhenOn() {
        return onWhenOn;
    }

    public void setOnWhenOn(boolean onWhenOn) {
        this.onWhenOn = onWhenOn;
    }

    public boolean isOffWhenOff() {
        return offWhenOff;
    }

    public void setOffWhenOff(boolean offWhenOff) {
        this.offWhenOff = offWhenOff;
    }

    public String getProps() {
        return props;
    }

    public void setProps(String props) {
        this.props = props;
    }

    public int getMotionTimer() {
        return motionTimer;
    }

    public void setMotionTimer(int motionTimer) {
        this.motionTimer = motionTimer;
    }


}
