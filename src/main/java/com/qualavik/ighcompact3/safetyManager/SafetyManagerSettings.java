/*
 * Holds the safety system configuration: sensor and recipient lists per mode, alert messages,
 * scenarios, temperature limits, active hours and weekdays, and the user-defined custom modes.
 * Gson writes the class name under the "@class" key, while the four sensor lists are transient and
 * are written as text by getJsonAdditions instead. copyFrom makes one instance match another by
 * refilling its lists in place and giving it new custom mode objects. getModeSn and getIndexForSn
 * translate between mode serials and segment positions, keeping home, off and away at positions
 * 0-2 and the custom modes after them in list order.
 */
package com.qualavik.ighcompact3.safetyManager;

import com.google.gson.annotations.SerializedName;
import com.qualavik.ighcompact3.IGHApplication;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class SafetyManagerSettings {

    @SerializedName("@class") private String className = "com.qualavik.ighcompact3.SafetyManager.SafetyManagerSettings";

    private ArrayList<String> notifyChangesBlacklist = new ArrayList<>();
    /**
     * One flag per weekday, fixed at seven entries; swapAwayDay and swapUndetectDay toggle them
     * and copyFrom copies exactly seven.
     */
    private boolean[] awayDays = new boolean[7];
    private boolean[] undetectDays = new boolean[7];
    /**
     * transient, so Gson leaves all four sensor lists out of the JSON; getJsonAdditions renders
     * them separately.
     */
    private transient ArrayList<String> awaySensors = new ArrayList<>();
    private transient ArrayList<String> homeSensors = new ArrayList<>();
    private transient ArrayList<String> undetectSensors = new ArrayList<>();
    private transient ArrayList<String> tempSensors = new ArrayList<>();
    private ArrayList<String> homeRecipients = new ArrayList<>();
    private ArrayList<String> awayRecipients = new ArrayList<>();
    private ArrayList<String> undetectRecipients = new ArrayList<>();
    private ArrayList<String> notifyChangesRecipients = new ArrayList<>();
    private ArrayList<String> tempRecipients = new ArrayList<>();
    private int undetectModeTime;
    private int awayAutoTriggerTime;
    private String homeMessage;
    private String awayMessage;
    private String undetectMessage;
    private String tempMessage;
    private String homeScenario;
    private String awayScenario;
    private String undetectScenario;
    private String tempScenario;
    private String awayArmedScenario;
    private String homeArmedScenario;
    private int belowTemp;
    private int aboveTemp;
    private boolean trackingTemp;
    private int awayFromHour;
    private int awayToHour;
    private int undetectFromHour;
    private int undetectToHour;
    private boolean notifyForChanges;
    private boolean requireTwoSensors;
    /**
     * List order sets the positions: customModes index i is segment 3+i in getModeSn and
     * getIndexForSn.
     */
    private ArrayList<SafetyCustomMode> customModes = new ArrayList<>();


    /**
     * Package-private, so instances are made in this package or reflectively; the initialisers
     * give empty lists and all-false day arrays, while strings start null and numbers zero.
     */
    SafetyManagerSettings() {
    }

    /**
     * Sorts each sensor list in place by natural string order; refreshStatus calls this after an
     * import, so getJsonAdditions then lists sensors in sorted order.
     */
    public void sortSensors() {
        Collections.sort(awaySensors);
        Collections.sort(homeSensors);
        Collections.sort(undetectSensors);
        Collections.sort(tempSensors);
    }

    /**
     * Appends the mode, so it takes the next segment position after the existing custom modes.
     */
    public void addCustomMode(SafetyCustomMode mode) {
        customModes.add(mode);
    }

    /**
     * Returns the live list; changes made to it change these settings.
     */
    public ArrayList<SafetyCustomMode> getCustomModes() {
        return customModes;
    }

    public void setCustomModes(ArrayList<SafetyCustomMode> customModes) {
        // Replaces the reference, so a list obtained earlier from getCustomModes no longer belongs
        // to these settings.
        this.customModes = customModes;
    }

    /**
     * Each sensor is followed by ";", including the last; for example home sensors [a, b] and no
     * others give "||homea;b;||away||undetect||temp".
     */
    public String getJsonAdditions() {
        StringBuilder sb = new StringBuilder();
        sb.append("||home");
        for (String sensor : homeSensors) {
            sb.append(sensor);
            sb.append(";");

        }
        sb.append("||away");
        for (String sensor : awaySensors) {
            sb.append(sensor);
            sb.append(";");

        }
        sb.append("||undetect");
        for (String sensor : undetectSensors) {
            sb.append(sensor);
            sb.append(";");

        }
        sb.append("||temp");
        for (String sensor : tempSensors) {
            sb.append(sensor);
            sb.append(";");

        }
        return sb.toString();

    }

    /**
     * These getters return the live lists and arrays, so callers edit the settings directly.
     */
    public ArrayList<String> getNotifyChangesBlacklist() {
        return notifyChangesBlacklist;
    }

    public ArrayList<String> getUndetectSensors() {
        return undetectSensors;
    }

    public ArrayList<String> getHomeSensors() {
        return homeSensors;
    }

    public ArrayList<String> getTempSensors() {
        return tempSensors;
    }

    public ArrayList<String> getAwaySensors() {
        return awaySensors;
    }

    public void setUndetectModeTime(int undetectModeTime) {
        this.undetectModeTime = undetectModeTime;
    }

    public void setAwayAutoTriggerTime(int awayAutoTriggerTime) {
        this.awayAutoTriggerTime = awayAutoTriggerTime;
    }

    public void setHomeMessage(String homeMessage) {
        this.homeMessage = homeMessage;
    }

    public void setAwayMessage(String awayMessage) {
        this.awayMessage = awayMessage;
    }

    public void setUndetectMessage(String undetectMessage) {
        this.undetectMessage = undetectMessage;
    }

    public void setTempMessage(String tempMessage) {
        this.tempMessage = tempMessage;
    }

    public void setHomeScenario(String homeScenario) {
        this.homeScenario = homeScenario;
    }

    public void setAwayScenario(String awayScenario) {
        this.awayScenario = awayScenario;
    }

    public void setUndetectScenario(String undetectScenario) {
        this.undetectScenario = undetectScenario;
    }

    public void setTempScenario(String tempScenario) {
        this.tempScenario = tempScenario;
    }

    public void setAwayArmedScenario(String awayArmedScenario) {
        this.awayArmedScenario = awayArmedScenario;
    }

    public void setHomeArmedScenario(String homeArmedScenario) {
        this.homeArmedScenario = homeArmedScenario;
    }

    public void setBelowTemp(int belowTemp) {
        this.belowTemp = belowTemp;
    }

    public void setAboveTemp(int aboveTemp) {
        this.aboveTemp = aboveTemp;
    }

    public void setTrackingTemp(boolean trackingTemp) {
        this.trackingTemp = trackingTemp;
    }

    public void setAwayFromHour(int awayFromHour) {
        this.awayFromHour = awayFromHour;
    }

    public void setAwayToHour(int awayToHour) {
        this.awayToHour = awayToHour;
    }

    public void setUndetectFromHour(int undetectFromHour) {
        this.undetectFromHour = undetectFromHour;
    }

    public void setUndetectToHour(int undetectToHour) {
        this.undetectToHour = undetectToHour;
    }

    public void setNotifyForChanges(boolean notifyForChanges) {
        this.notifyForChanges = notifyForChanges;
    }

    public void setRequireTwoSensors(boolean requireTwoSensors) {
        this.requireTwoSensors = requireTwoSensors;
    }

    public boolean[] getAwayDays() {
        return awayDays;
    }

    public boolean[] getUndetectDays() {
        return undetectDays;
    }

    public ArrayList<String> getHomeRecipients() {
        return homeRecipients;
    }

    public ArrayList<String> getAwayRecipients() {
        return awayRecipients;
    }

    public ArrayList<String> getUndetectRecipients() {
        return undetectRecipients;
    }

    public ArrayList<String> getNotifyChangesRecipients() {
        return notifyChangesRecipients;
    }

    public ArrayList<String> getTempRecipients() {
        return tempRecipients;
    }

    public int getUndetectModeTime() {
        return undetectModeTime;
    }

    public int getAwayAutoTriggerTime() {
        return awayAutoTriggerTime;
    }

    public String getHomeMessage() {
        return homeMessage;
    }

    public String getAwayMessage() {
        return awayMessage;
    }

    public String getUndetectMessage() {
        return undetectMessage;
    }

    public String getTempMessage() {
        return tempMessage;
    }

    public String getHomeScenario() {
        return homeScenario;
    }

    public String getAwayScenario() {
        return awayScenario;
    }

    public String getUndetectScenario() {
        return undetectScenario;
    }

    public String getTempScenario() {
        return tempScenario;
    }

    public String getAwayArmedScenario() {
        return awayArmedScenario;
    }

    public String getHomeArmedScenario() {
        return homeArmedScenario;
    }

    public int getBelowTemp() {
        return belowTemp;
    }

    public int getAboveTemp() {
        return aboveTemp;
    }

    public boolean isTrackingTemp() {
        return trackingTemp;
    }

    public int getAwayFromHour() {
        return awayFromHour;
    }

    public int getAwayToHour() {
        return awayToHour;
    }

    public int getUndetectFromHour() {
        return undetectFromHour;
    }

    public int getUndetectToHour() {
        return undetectToHour;
    }

    public boolean isNotifyForChanges() {
        return notifyForChanges;
    }

    public boolean isRequireTwoSensors() {
        return requireTwoSensors;
    }

    void copyFrom(SafetyManagerSettings src) {
        // Lists are cleared and refilled rather than replaced, so references handed out by the
        // getters stay attached to this instance.
        homeRecipients.clear();
        homeRecipients.addAll(src.homeRecipients);
        awayRecipients.clear();
        awayRecipients.addAll(src.awayRecipients);
        undetectRecipients.clear();
        undetectRecipients.addAll(src.undetectRecipients);
        notifyChangesRecipients.clear();
        notifyChangesRecipients.addAll(src.notifyChangesRecipients);
        tempRecipients.clear();
        tempRecipients.addAll(src.tempRecipients);
        notifyChangesBlacklist.clear();
        notifyChangesBlacklist.addAll(src.notifyChangesBlacklist);
        awaySensors.clear();
        awaySensors.addAll(src.awaySensors);
        homeSensors.clear();
        homeSensors.addAll(src.homeSensors);
        undetectSensors.clear();
        undetectSensors.addAll(src.undetectSensors);
        tempSensors.clear();
        tempSensors.addAll(src.tempSensors);
        // Emptied here and refilled at the end with new SafetyCustomMode objects built from src's
        // modes, so this instance holds no src mode object.
        customModes.clear();
        // src's day arrays must have at least seven entries, otherwise arraycopy throws.
        System.arraycopy(src.awayDays, 0, awayDays, 0, 7);
        System.arraycopy(src.undetectDays, 0, undetectDays, 0, 7);
        undetectModeTime = src.undetectModeTime;
        awayAutoTriggerTime = src.awayAutoTriggerTime;
        homeMessage = src.homeMessage;
        awayMessage = src.awayMessage;
        undetectMessage = src.undetectMessage;
        tempMessage = src.tempMessage;
        homeScenario = src.homeScenario;
        awayScenario = src.awayScenario;
        undetectScenario = src.undetectScenario;
        tempScenario = src.tempScenario;
        awayArmedScenario = src.awayArmedScenario;
        homeArmedScenario = src.homeArmedScenario;
        belowTemp = src.belowTemp;
        aboveTemp = src.aboveTemp;
        trackingTemp = src.trackingTemp;
        awayFromHour = src.awayFromHour;
        awayToHour = src.awayToHour;
        undetectFromHour = src.undetectFromHour;
        undetectToHour = src.undetectToHour;
        notifyForChanges = src.notifyForChanges;
        requireTwoSensors = src.requireTwoSensors;
        for (SafetyCustomMode mode : src.customModes) {
            customModes.add(new SafetyCustomMode(mode));
        }
    }

    public void setDefaultClass() {
        className = "com.qualavik.ighcompact3.SafetyManager.SafetyManagerSettings";
    }

    public boolean swapAwayDay(int day) {
        // Flips the flag for day and returns its new value, for example false becomes true and
        // true is returned; day must be 0-6 or the array access throws.
        awayDays[day] = !awayDays[day];
        return awayDays[day];
    }
    public boolean swapUndetectDay(int day) {
        undetectDays[day] = !undetectDays[day];
        return undetectDays[day];
    }


    /**
     * Inverse of getIndexForSn: 0, 1 and 2 give the home, off and away serials, and index 4 gives
     * the serial of custom mode 1; a position past the last custom mode gives 0.
     */
    public int getModeSn(int index) {
        switch (index) {
            case 0:
                return SafetyManagerStatus.MODE_HOME;
            case 1:
                return SafetyManagerStatus.MODE_OFF;
            case 2:
                return SafetyManagerStatus.MODE_AWAY;
            default: {
                index -= 3;
                if (customModes.size() > index) {
                    return customModes.get(index).getSn();
                } else {
                    return 0;
                }
            }
        }
    }

    public int getNextSn() {
        int num;
        Random random = new Random();
        boolean exists;

        do {
            // nextInt(980) gives 0-979, so serials fall in 10-989 and never equal the built-in
            // serials 1-3; drawing repeats while the number is already used by a custom mode.
            num = random.nextInt(980) + 10;
            exists = false;
            for (SafetyCustomMode mode : customModes) {
                if (mode.getSn() == num) {
                    exists = true;
                    break;
                }
            }
        }
        while (exists);


        return num;
    }

    /**
     * Built-in modes get localised names and custom modes their hex-decoded name; a serial that
     * matches no mode gives an empty string.
     */
    public String getModeNameForSn(int sn) {
        switch (sn) {
            case SafetyManagerStatus.MODE_OFF:
                return IGHApplication.instance.getString(R.string.off);
            case SafetyManagerStatus.MODE_HOME:
                return IGHApplication.instance.getString(R.string.home);
            case SafetyManagerStatus.MODE_AWAY:
                return IGHApplication.instance.getString(R.string.away);
            default: {
                for (SafetyCustomMode mode : customModes) {
                    if (mode.getSn() == sn) {
                        return GPHelper.hexToString(mode.getName());
                    }
                }
                return "";
            }
        }
    }

    /**
     * Example: with custom serials [15, 42], serial 42 gives 4 (3 plus its list index); a serial
     * that matches no mode falls back to 1, the off position.
     */
    public int getIndexForSn(int sn) {
        switch (sn) {
            case SafetyManagerStatus.MODE_OFF:
                return 1;
            case SafetyManagerStatus.MODE_AWAY:
                return 2;
            case SafetyManagerStatus.MODE_HOME:
                return 0;
            default: {
                int count = 3;
                for (SafetyCustomMode mode : customModes) {
                    if (mode.getSn() == sn) {
                        return count;
                    }
                    count++;
                }
                return 1;
            }
        }
    }
}
