/*
 * Describes a timed run of a stored line through its name, hour, minute, the line to run, seven
 * day flags, an enabled flag and a run mode. The first constructor and fromFileLine rebuild it
 * from a "|"-separated record by reading MainActivity.getProps fields 1 to 6. getFileLine writes
 * the fields back in the same order, and getServerLine does the same with the name passed through
 * MainActivity.encodeUTF. Days travel as a string of "0" and "1" characters through bitsToArray
 * and arrayToBits.
 */
package com.qualavik.ighcompact3;

public class ServerSched {
    /**
     * These values differ from Scenario's MODE_ constants, where once is 1 and loop is 2, so the
     * two sets cannot be mixed.
     */
    public static final int MODE_ONCE=0, MODE_LOOP=1, MODE_STOP=2;

    private String name, lineToRun;
    private int hr, min;
    private boolean[] days = new boolean[7]; // s, m, t, w, t, f, s
    private boolean enabled;
    private int runMode;

    public ServerSched(String line){
        // Parsing a record enables the schedule. A missing or non-numeric sixth field falls back
        // to 0 (MODE_ONCE), while a non-numeric hour or minute makes Integer.parseInt throw
        // NumberFormatException.
        name = MainActivity.getProps(line, 1);
        hr = Integer.parseInt(MainActivity.getProps(line,2));
        min = Integer.parseInt(MainActivity.getProps(line,3));
        lineToRun = MainActivity.getProps(line,4);
        days = bitsToArray(MainActivity.getProps(line,5)).clone();
        enabled = true;
        String tmpStr = MainActivity.getProps(line,6);
        if ((tmpStr.length()>0) && (MainActivity.isNumber(tmpStr))){
            runMode = Integer.parseInt(tmpStr);
        } else {
            runMode = 0;
        }
    }

    /**
     * Starts disabled, with all seven days selected.
     */
    public ServerSched(String name, int hr, int min, String lineToRun, int runMode){
        this.name = name;
        this.hr = hr;
        this.min = min;
        this.lineToRun = lineToRun;
        for (int i=0;i<7;i++){
            days[i] = true;
        }
        enabled = false;
        this.runMode = runMode;
    }

    public ServerSched(String name, int hr, int min, String lineToRun, boolean[] days, int runMode){
        this.name = name;
        this.hr = hr;
        this.min = min;
        this.lineToRun = lineToRun;
        // Clones the array so later changes to the caller's array do not reach this schedule.
        this.days = days.clone();
        enabled = true;
        this.runMode = runMode;
    }

    @Override
    public String toString(){
        return runModeToString() + getName();
    }

    /**
     * Only loop and stop get a label; MODE_ONCE and any unknown value give "", so toString then
     * shows just the name.
     */
    public String runModeToString(){
        switch (runMode){
            case MODE_LOOP:
                return "Loop ";
            case MODE_STOP:
                return "Stop ";
            default:
                return "";
        }
    }

    public String getLineToRun(){
        return lineToRun;
    }

    public void fromFileLine(String line){
        name = MainActivity.getProps(line, 1);
        hr = Integer.parseInt(MainActivity.getProps(line,2));
        min = Integer.parseInt(MainActivity.getProps(line,3));
        lineToRun = MainActivity.getProps(line,4);
        days = bitsToArray(MainActivity.getProps(line,5)).clone();
        enabled = true;

        String tmpStr = MainActivity.getProps(line,6);
        if ((tmpStr.length()>0) && (MainActivity.isNumber(tmpStr))){
            runMode = Integer.parseInt(tmpStr);
        } else {
            runMode = 0;
        }
    }

    /**
     * The array takes the string's length, and any character other than "1" counts as false, so
     * "1010011" selects indexes 0, 2, 5 and 6.
     */
    public static boolean[] bitsToArray(String str){
        boolean[] retArr = new boolean[str.length()];
        for (int i=0;i<str.length();i++){
            retArr[i] = str.substring(i,i+1).equals("1");
        }
        return retArr;
    }

    public static String arrayToBits(boolean[] arr){
        String retStr = "";
        for (boolean b: arr){
            if (b){
                retStr += "1";
            } else {
                retStr += "0";
            }
        }
        return retStr;
    }

    public String getServerLine(){
        return MainActivity.encodeUTF(name) + "|" + hr + "|" + min + "|" + lineToRun + "|" + arrayToBits(days) + "|" + runMode + "|";
    }

    public String getFileLine(){
        return name + "|" + hr + "|" + min + "|" + lineToRun + "|" + arrayToBits(days) + "|" + runMode + "|";
    }

    public int getRunMode() {
        return runMode;
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }

    /**
     * Returns the stored array itself, unlike setDays and the constructors, so writes to it change
     * this schedule.
     */
    public boolean[] getDays() {
        return days;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMin() {
        return min;
    }

    public int getHr() {
        return hr;
    }

    public void setLine(String lineToRun) {
        this.lineToRun = lineToRun;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setTime(int hr, int min){
        this.hr = hr;
        this.min = min;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTime(){
        return MainActivity.twoLetters(""+hr) + ":" + MainActivity.twoLetters(""+min);
    }

    public void setDays(boolean[] daysToSet) {
        this.days = daysToSet.clone();
    }

    /**
     * Reads exactly seven entries, so a days array built from a shorter bit string throws. Each
     * day gives its letter or "-" followed by a space, which leaves a trailing space.
     */
    public String getDaysString(){
        String tmpStr = "";
        for (int i=0;i<7;i++){
            if (days[i]){
                switch (i){
                    case 0:
                        tmpStr += "S ";
                        break;
                    case 1:
                        tmpStr += "M ";
                        break;
                    case 2:
                        tmpStr += "T ";
                        break;
                    case 3:
                        tmpStr += "W ";
                        break;
                    case 4:
                        tmpStr += "T ";
                        break;
                    case 5:
                        tmpStr += "F ";
                        break;
                    case 6:
                        tmpStr += "S ";
                        break;
                }
            } else {
                tmpStr += "- ";
            }
        }
        return tmpStr;
    }

}
