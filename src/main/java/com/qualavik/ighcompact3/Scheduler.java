/*
 * Keeps one schedule slot of a unit in public fields and converts it between three forms.
 * setPropsFromString reads an 18-digit string, updateSchedulerFromReadString parses labeled text,
 * and getSchedIGHCString builds the GO096 command. sched_active is 1 for an active slot, 0 for a
 * slot reported as off, and -1 for an unassigned one, and each branch of setPropsFromString sets
 * the other fields to match. getSchedString gives a compact form that shouldTransmit compares with
 * lastTransmittedString. The remaining methods turn the fields into day and time text, button
 * images, a dim label and a mode frame, with sched_unit_type choosing the rules.
 */
package com.qualavik.ighcompact3;

import android.graphics.Bitmap;

public class Scheduler {
    /**
     * sched_days is an 8-bit day mask in which 255 selects every day. sched_operation is -1 for
     * the room setting, 0 for off, 1 to 99 for a dim percentage, and 100 or more for on; unit type
     * 1 also uses 120 and 130.
     */
    public int sched_hr=0, sched_min=0, sched_days=255, sched_operation=-1, sched_mode=0;
    public int sched_active=-1; // 1 is on, 0 is off for selected, -1 for not assigned insched
    public int sched_unit_type;

    public boolean sched_was_just_read;
    public String lastTransmittedString;

    public Scheduler(int tmpType){
        sched_unit_type = tmpType;
        sched_was_just_read = false;
        lastTransmittedString = "";
    }

    public void copyFromOther(Scheduler other){
        sched_active = other.sched_active;
        sched_hr = other.sched_hr;
        sched_min = other.sched_min;
        sched_days = other.sched_days;
        sched_mode = other.sched_mode;
        sched_operation = other.sched_operation;
        sched_was_just_read = false;
    }

    /**
     * Ignores arrays whose length is not 8. The flags become a binary string with daysToSet[0]
     * first, and FragmentSchedulers.toDeci turns that string into the mask.
     */
    public void setDays(boolean[] daysToSet) {
        if (daysToSet.length != 8)
            return;

        String tmpStr = "";
        for (int i=0;i<8;i++){
            if (daysToSet[i]){
                tmpStr += "1";
            } else {
                tmpStr += "0";
            }
        }
        sched_days = FragmentSchedulers.toDeci(tmpStr);
    }

    /**
     * retArr[0] takes character 7 of the toBin string and retArr[7] takes character 0, so that
     * string must have at least eight characters.
     */
    public boolean[] getDaysArray(){
        boolean[] retArr = new boolean[8]; // 0 for s .. 7 for h
        String cur2 = FragmentSchedulers.toBin(sched_days);
        for (int i=8;i>=1;i--){
            retArr[8-i] = (Integer.parseInt(cur2.substring(i-1,i))==1);
        }
        return retArr;
    }

    /**
     * Takes the three characters after each label and lays them out the way setPropsFromString
     * expects: hour, minute, command, mode, a "255" filler and then days. Any exception, such as a
     * label too close to the end of the string, makes the method return false.
     */
    public boolean updateSchedulerFromReadString(String readStr){
        try{
            String sched_hr_str = readStr.substring(readStr.indexOf("HOUR-")+5,readStr.indexOf("HOUR-")+8);
            String sched_min_str = readStr.substring(readStr.indexOf("MINUTE-")+7,readStr.indexOf("MINUTE-")+10);
            String sched_operation_str = readStr.substring(readStr.indexOf("COMMAND-")+8,readStr.indexOf("COMMAND-")+11);
            String sched_mode_str = readStr.substring(readStr.indexOf("MODE-")+5,readStr.indexOf("MODE-")+8);
            String sched_days_str = readStr.substring(readStr.indexOf("DAYS-")+5,readStr.indexOf("DAYS-")+8);

            String s_instr = sched_hr_str + sched_min_str + sched_operation_str + sched_mode_str + "255" + sched_days_str;
            setPropsFromString(s_instr);
            return true;
        } catch (Exception e){

        }
        return false;
    }

    /**
     * A fresh unassigned slot gives "" from getSchedString, which equals the initial
     * lastTransmittedString, so it reports nothing to send.
     */
    public boolean shouldTransmit(){
        return (!lastTransmittedString.equals(getSchedString()));
    }

    /**
     * A read request carries only the slot number, "255" and zeros. An active slot sends hour,
     * minute, operation (254 for room), mode plus 10, "003" and the day mask. Any other slot sends
     * six 254 fields and "000".
     */
    public String getSchedIGHCString(int schedNo, boolean shouldRead){
        if (shouldRead){
            // read request
            return "GO096" + MainActivity.threeletters(""+schedNo) + "255" + "000000000000000000";
        } else {
            if (sched_active==1){
                String mainCmd = "GO096" + MainActivity.threeletters(schedNo) + MainActivity.threeletters(sched_hr)
                        + MainActivity.threeletters(sched_min);
                if (sched_operation==-1){ // set room
                    mainCmd = mainCmd + "254";
                } else {
                    mainCmd = mainCmd + MainActivity.threeletters(sched_operation);
                }
                // setPropsFromString reduces modes 10 to 39 modulo 10, so mode 2 sent as 12 reads
                // back as 2.
                return  mainCmd + MainActivity.threeletters(sched_mode+10) + "003" + MainActivity.threeletters(sched_days);
            } else {
                return "GO096" + MainActivity.threeletters(""+schedNo) + "254" + "254" + "254" + "254" + "254" + "254" + "000";
            }
        }
    }

    /**
     * Returns "0" for an off slot, "1" followed by five three-character fields for an active slot,
     * and "" for an unassigned one.
     */
    public String getSchedString(){
        if (sched_active==0){
            return "0";
        } else if (sched_active==1) {
            return "1" + MainActivity.threeletters(""+sched_hr) + MainActivity.threeletters(""+sched_min) + MainActivity.threeletters(""+sched_operation)
                    + MainActivity.threeletters(""+sched_mode) + MainActivity.threeletters(""+sched_days);
        }

        return "";
    }

    public String getDaysString(){
        String tmpStr = "";
        String cur2 = FragmentSchedulers.toBin(sched_days);
        // Walks mask characters 7 down to 0. The first step (i of 8) restarts tmpStr, and each
        // later day appends a space and then its letter or "-", so a full mask gives "S M T W T F
        // S H".
        for (int i=8;i>=1;i--){
            if (Integer.parseInt(cur2.substring(i-1,i))==1){
                switch(i){
                    case 1:
                        tmpStr += " H";
                        break;
                    case 2:
                        tmpStr += " S";
                        break;
                    case 3:
                        tmpStr += " F";
                        break;
                    case 4:
                    case 6:
                        tmpStr += " T";
                        break;
                    case 5:
                        tmpStr += " W";
                        break;
                    case 7:
                        tmpStr += " M";
                        break;
                    case 8:
                        tmpStr  = "S";
                        break;
                }
            } else {
                if (i==8){
                    tmpStr = "-";
                } else {
                    tmpStr += " -";
                }
            }
        }
        return tmpStr;
    }

    public String getTimeString(){
        return MainActivity.twoLetters("" + sched_hr) + ":" + MainActivity.twoLetters("" + sched_min);
    }

    /**
     * Expects 18 digits: hour at 0-3, minute at 3-6, operation at 6-9, mode at 9-12 and days at
     * 15-18, with 12-15 skipped. An empty or non-numeric string marks the slot unassigned, and an
     * hour of 254 or 255 marks it off; both reset the other fields to their defaults.
     */
    public void setPropsFromString(String schedStr){
        if (schedStr.length()>0){
            if (schedStr.matches("[-+]?\\d*\\.?\\d+")){
                sched_hr = Integer.parseInt(schedStr.substring(0,3));
                if ((sched_hr==255) || (sched_hr==254)){
                    // set the scheduler as not active
                    sched_active = 0;
                    sched_hr=0;
                    sched_min=0;
                    sched_days=255; // all checked :)
                    sched_mode=0; // no mode
                    sched_operation=-1;
                } else {
                    sched_active = 1;
                    sched_min = Integer.parseInt(schedStr.substring(3,6));
                    sched_mode = Integer.parseInt(schedStr.substring(9,12));

                    // Strips an added 100, then reduces 10-39 to one digit and keeps only 1 to 4:
                    // 113 becomes 13 and then 3, while 45 becomes 0.
                    if (sched_mode>=100){
                        sched_mode -= 100;
                    }
                    if ((sched_mode>=10) && (sched_mode<40)){
                        sched_mode %= 10;
                    }
                    if ((sched_mode>4) || (sched_mode < 1)){
                        sched_mode = 0; // none
                    }

                    sched_operation = Integer.parseInt(schedStr.substring(6,9));
                    // Every operation above 100, which covers 107, 200, 254 and 255, becomes the
                    // room value -1. The exception is unit type 1, which keeps 120 and 130; values
                    // of 100 and below are kept.
                    if (((sched_unit_type!=1) || ((sched_operation!=120) && (sched_operation!=130)))
                            && ((sched_operation==255) || (sched_operation==254) || (sched_operation==107)
                            || (sched_operation==200) || (sched_operation>100))){
                        sched_operation = -1; // set room; flip (120) and dim & flip (130) are kept for type 1
                    }
                    sched_days = Integer.parseInt(schedStr.substring(15,18));
                }
            } else {
                // not number - set the scheduler as not assigned
                sched_active = -1;
                sched_hr=0;
                sched_min=0;
                sched_days=255; // all checked :)
                sched_mode=0; // no mode
                sched_operation=-1;
            }
        } else {
            sched_active = -1;
            sched_hr=0;
            sched_min=0;
            sched_days=255; // all checked :)
            sched_mode=0; // no mode
            sched_operation=-1;
        }
    }

    /**
     * Each button toggles between its own state and room. On turns any positive operation,
     * including a dim level, into -1 and anything else into 100. Off turns 0 into -1 and anything
     * else into 0.
     */
    public void btnClicked(boolean isOn){
        if (isOn){
            if (sched_operation>0){
                sched_operation = -1;
            } else {
                sched_operation=100;
            }
        } else {
            if (sched_operation==0){
                sched_operation=-1;
            } else {
                sched_operation = 0;
            }
        }
    }

    /**
     * For unit type 1, 1 to 99, 120 and 130 share the last image. Type 0 separates dimmed values
     * below 100 from full on. Other types distinguish only off, room and on.
     */
    public Bitmap getOperationBitmap(){
        if (sched_unit_type==1){ // ns
            if (sched_operation==0){ // turned off
                return MainActivity.getBitmapNamed(R.drawable.btnsdown);
            } else if (sched_operation==-1){ // room
                return MainActivity.getBitmapNamed(R.drawable.btnsnatural);
            } else if ((sched_operation>=100) && (sched_operation!=120) && (sched_operation!=130)){
                // on solid - not flip or dim and flip
                return MainActivity.getBitmapNamed(R.drawable.btnsup);
            } else {
                return MainActivity.getBitmapNamed(R.drawable.btnsupwithroom);
            }
        } else if (sched_unit_type==0){ // igh 2
            if (sched_operation==0){ // turned off
                return MainActivity.getBitmapNamed(R.drawable.btnsoff);
            } else if (sched_operation==-1){ // room
                return MainActivity.getBitmapNamed(R.drawable.btnsonoff);
            } else if ((sched_operation<100)){
                // dimmed
                return MainActivity.getBitmapNamed(R.drawable.btnsonwithroom);
            } else {
                return MainActivity.getBitmapNamed(R.drawable.btnson);
            }
        } else { // igh 1
            if (sched_operation==0){ // turned off
                return MainActivity.getBitmapNamed(R.drawable.btnsoff);
            } else if (sched_operation==-1){ // room
                return MainActivity.getBitmapNamed(R.drawable.btnsonoff);
            } else {
                return MainActivity.getBitmapNamed(R.drawable.btnson);
            }
        }
    }

    public String getDimString(){
        if (sched_unit_type==1){ // ns
            if ((sched_operation<100) && (sched_operation>0)){
                return sched_operation+"%";
            } else if (sched_operation==120){
                return "Flip";
            } else if (sched_operation==130){
                return "D & F";
            } else {
                return "";
            }
        } else if (sched_unit_type==0){ // igh 2
            if ((sched_operation<100) && (sched_operation>0)){
                return sched_operation+"%";
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Modes 1 to 4 map to frame drawables; 0, the "none" value set by setPropsFromString, gives a
     * transparent color.
     */
    public int getModeResource(){
        switch (sched_mode){
            case 1:
                return R.drawable.autoframexml;
            case 2:
                return R.drawable.ecoframexml;
            case 3:
                return R.drawable.manframexml;
            case 4:
                return R.drawable.sleepframexml;
            default:
                return android.R.color.transparent;
        }
    }

}
