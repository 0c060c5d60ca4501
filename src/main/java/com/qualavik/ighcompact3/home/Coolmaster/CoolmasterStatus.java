/*
 * Holds one air conditioner's mutable state: power, swing, set and room temperature, fan level,
 * mode and an integer automation mode. Fields start as NONE, 0 or -1. copyFrom copies all seven
 * fields, which CoolMaster uses to back up and restore acStatus.
 */
package com.qualavik.ighcompact3.home.Coolmaster;

public class CoolmasterStatus {

    private STATUS on = STATUS.NONE;
    private STATUS swing = STATUS.NONE;
    private int temp = 0;
    private int roomTemp = 0;
    private FANLEVEL fan = FANLEVEL.NONE;
    private MODE mode = MODE.NONE;
    /**
     * -1 is the initial value; CoolMaster.getMode maps 1, 2 and 3 and treats anything else,
     * including -1, as its fallback 3.
     */
    private int automationMode = -1;

    /**
     * Copies field by field: enum constants and ints carry no shared mutable state, so the two
     * objects stay independent afterwards.
     */
    public void copyFrom(CoolmasterStatus status) {
        swing = status.swing;
        on = status.on;
        fan = status.fan;
        mode = status.mode;
        temp = status.temp;
        roomTemp = status.roomTemp;
        automationMode = status.automationMode;
    }

    public int getAutomationMode() {
        return automationMode;
    }

    public void setAutomationMode(int automationMode) {
        this.automationMode = automationMode;
    }

    public int getRoomTemp() {
        return roomTemp;
    }

    public void setRoomTemp(int roomTemp) {
        this.roomTemp = roomTemp;
    }

    public STATUS getSwing() {
        return swing;
    }

    public void setSwing(STATUS swing) {
        this.swing = swing;
    }

    public STATUS getOn() {
        return on;
    }

    public void setOn(STATUS on) {
        this.on = on;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public FANLEVEL getFan() {
        return fan;
    }

    public void setFan(FANLEVEL fan) {
        this.fan = fan;
    }

    public MODE getMode() {
        return mode;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public enum MODE {HEAT, COOL, AUTO, NONE}

    public enum STATUS {ON, OFF, NONE}

    public enum FANLEVEL {LOW, MEDIUM, HIGH, NONE}
}
