/*
 * Holds a thermostat's state: power flags, mode, fan speed, setpoint, room temperature, swing,
 * automation mode, an error text and a map of extra named integer values. It is a plain mutable
 * holder with no checks in its setters. The int fields start at -1 until set, which keeps "never
 * set" apart from every constant above, since all of those are 0 or more. Properties without their
 * own field go through putOther and getOther.
 */
package com.qualavik.ighcompact3.home.Thermostats;

import java.util.HashMap;

public class ModBusStatus {

    public static final int STATUS_ON = 0;
    public static final int STATUS_OFF = 1;

    public static final int MODE_COOL = 0;
    public static final int MODE_HEAT = 1;
    public static final int MODE_AUTO = 2;
    public static final int MODE_FAN = 2;

    public static final int FAN_LOW = 0;
    public static final int FAN_MEDIUM = 1;
    public static final int FAN_HIGH = 2;
    public static final int FAN_AUTO = 3;

    /**
     * Extra properties are keyed by name; calling putOther with an existing name replaces its
     * value.
     */
    private HashMap<String, Integer> other = new HashMap<>();
    /**
     * on and actualOn are separate flags, both false at start and set independently; nothing here
     * keeps them in step.
     */
    private boolean on = false;
    private boolean actualOn = false;
    /**
     * Stays null until setError is called, and setError(null) resets it.
     */
    private String error = null;
    private int mode = -1;
    private int fan = -1;
    private int temp = -1;
    private int roomTemp = -1;
    private int swing = -1;
    private int automationMode = -1;


    /**
     * Uses HashMap's toString, so the order of entries is not fixed.
     */
    public String otherToString(){
        return other.toString();
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public void putOther(String propName, int value){
        this.other.put(propName, value);
    }

    /**
     * Returns defaultValue when the name was never put. For example, getOther("x", 5) on an empty
     * map gives 5.
     */
    public int getOther(String propName, int defaultValue){
        Integer val = this.other.get(propName);
        return val != null ? val : defaultValue;
    }

    public int getAutomationMode() {
        return automationMode;
    }

    public void setAutomationMode(int automationMode) {
        this.automationMode = automationMode;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public boolean isActualOn() { return actualOn; }

    public void setActualOn(boolean actualOn) {
        this.actualOn = actualOn;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getFan() {
        return fan;
    }

    public void setFan(int fan) {
        this.fan = fan;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getRoomTemp() {
        return roomTemp;
    }

    public void setRoomTemp(int roomTemp) {
        this.roomTemp = roomTemp;
    }

    public int getSwing() {
        return swing;
    }

    public void setSwing(int swing) {
        this.swing = swing;
    }
}
