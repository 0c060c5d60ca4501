/*
 * Describes one Modbus property: a code from the CODE_ constants, a read flag, an address and a
 * list of accepted values, all exposed only through getters. containsValue checks a candidate
 * against that list, with -1 acting as a wildcard, and getDefaultValue gives a fixed fallback per
 * code.
 */
package com.qualavik.ighcompact3.home.Thermostats;

import java.util.Arrays;

public class ModBusProperty {

    public static final int CODE_MODE = 0;
    public static final int CODE_FAN = 1;
    public static final int CODE_ONOFF = 2;
    public static final int CODE_TEMP = 3;
    public static final int CODE_ROOMTEMP = 4;
    public static final int CODE_SWING = 5;
    public static final int CODE_FAN_LOW = 5;
    public static final int CODE_FAN_MED = 6;
    public static final int CODE_FAN_HIGH = 7;
    public static final int CODE_SEC_STATUS = 8;
    public static final int CODE_LOW_THRESH = 9;
    public static final int CODE_MED_THRESH = 10;
    public static final int CODE_CTU_MAX = 11;
    public static final int CODE_ERROR = 12;
    public static final int CODE_FILTER = 13;
    public static final int CODE_AH_SENSOR_HUMID = 14;
    public static final int CODE_AH_SENSOR_TEMP = 15;
    public static final int CODE_AH_SENSOR_CO = 16;
    public static final int CODE_AH_TEMP = 17;
    public static final int CODE_AH_HUMID = 18;
    public static final int CODE_AH_CO = 19;
    public static final int CODE_AH_ADDRESS = 20;

    private int propertyCode;
    private int read;
    private int address;
    private int[] values;

    private ModBusProperty(){

    }

    /**
     * True when any entry equals value or is -1. For values {0, 2} a value of 1 gives false, {-1}
     * accepts everything, and an empty array gives false.
     */
    public boolean containsValue(int value){
        for(int val : values){
            if(val == value || val == -1) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "ModBusProperty{" +
                "propertyCode=" + propertyCode +
                ", read=" + read +
                ", address=" + address +
                ", values=" + Arrays.toString(values) +
                '}';
    }

    /**
     * Returns false only when read is exactly 1. Both 0 and 2 return true, so use getRead to tell
     * such values apart.
     */
    public boolean isRead() {
        return read != 1;
    }

    public int getPropertyCode() {
        return propertyCode;
    }

    public int getRead() {
        return read;
    }

    public int getAddress() {
        return address;
    }

    /**
     * Returns the internal array itself, so a caller's edits change what containsValue sees.
     */
    public int[] getValues() {
        return values;
    }

    /**
     * CODE_MODE (0) falls back to 1, the setpoint and room temperature codes fall back to 24, and
     * every other code falls back to 0.
     */
    public int getDefaultValue(){
        if(propertyCode == 0){
            return 1;
        } else {
            switch(propertyCode){
                case CODE_TEMP:
                case CODE_ROOMTEMP:
                    return 24;
                default:
                    return 0;

            }
        }
    }
}
