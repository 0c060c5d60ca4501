/*
 * Represents one schedule entry: a name, an hour and minute, a seven-day mask, a run mode, an
 * active flag, and sn and critical values. Display text comes from getTableName, getTimeString,
 * getDaysString and the drawable methods, getServerLine encodes the entry with
 * GPHelper.constructMessage, and compareTo orders entries by time. Hours of 24 or more are shown
 * as a signed offset with a sunrise or sunset icon rather than as a clock time.
 */
package com.qualavik.ighcompact3.customObjects;

import android.content.Context;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;

import java.util.Calendar;

public class ServerSched implements Comparable<ServerSched> {
    /**
     * runModeToString prefixes loop and stop entries in the table name and treats any other value
     * like MODE_ONCE.
     */
    public static final int MODE_ONCE = 0;
    public static final int MODE_LOOP = 1;
    public static final int MODE_STOP = 2;

    private String name;
    private int hr;
    private int min;
    private boolean[] days = new boolean[7];
    private int runMode;
    private boolean active;
    private int sn, critical;

    /**
     * No constructor calls this, so a fresh instance keeps Java defaults (all days off, null name,
     * sn 0) until setDefaults or copyFrom runs. The hour and minute come from two separate
     * Calendar reads.
     */
    public void setDefaults() {
        sn = -1;
        runMode = MODE_ONCE;
        active = true;
        for (int i = 0; i < 7; i++) {
            days[i] = true;
        }
        hr = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        min = Calendar.getInstance().get(Calendar.MINUTE);
        name = "";
        critical = -1;
    }

    public int getCritical() {
        return critical;
    }

    /**
     * Null resets to defaults; otherwise days are copied into this object's own array rather than
     * shared.
     */
    public void copyFrom(ServerSched other) {
        if (other == null) {
            setDefaults();
        } else {
            name = other.name;
            hr = other.hr;
            min = other.min;
            active = other.active;
            runMode = other.runMode;
            sn = other.sn;
            critical = other.critical;
            System.arraycopy(other.days, 0, days, 0, 7);
        }
    }

    public void setCritical(int critical) {
        this.critical = critical;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public boolean[] getDays() {
        return days;
    }

    /**
     * Stores the caller's array itself, so later edits to that array change this schedule, and
     * flipDay and copyFrom write into it.
     */
    public void setDays(boolean[] days) {
        this.days = days;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getRunMode() {
        return runMode;
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    private String runModeToString() {
        switch (runMode) {
            case MODE_ONCE:
                return "";
            case MODE_LOOP:
                return "Loop ";
            case MODE_STOP:
                return "Stop ";
            default:
                return "";
        }
    }

    /**
     * Reads the first seven characters, with '1' meaning enabled; shorter strings leave the days
     * unchanged.
     */
    public void setDaysFromString(String daysString) {
        if (daysString.length() >= 7) {
            for (int i = 0; i < 7; i++) {
                char val = daysString.charAt(i);
                days[i] = val == '1';
            }
        }
    }

    public String getTableName() {
        return runModeToString() + getName();
    }

    /**
     * For hr 24 or above, min below 30 gives "- " plus (30 - min) * 10, so min 10 gives "- 200".
     * Min 30 gives an empty string. Min above 30 gives "+ " plus (min - 30) * 10, so min 45 gives
     * "+ 150". Other hours print as the two GPHelper.twoLetters parts joined by ':'.
     */
    public String getTimeString() {
        if (hr >= 24) {
            if (min < 30) {
                return "- " + (300 - (min * 10));
            } else if (min == 30) {
                return "";
            } else {
                return "+ " + (min - 30) * 10;
            }
        } else {
            return GPHelper.twoLetters(hr) + ":" + GPHelper.twoLetters(min);
        }
    }

    /**
     * With every day enabled, returns the single allDays string. Otherwise it returns the enabled
     * day names from Sunday (index 0) to Saturday, separated by spaces with the trailing space cut
     * off, or an empty string when no day is enabled.
     */
    public String getDaysString(Context ctx) {
        boolean notAllDays = false;
        for (int i = 0; i < 7; i++) {
            notAllDays |= !days[i];
        }
        if (!notAllDays) {
            return ctx.getString(R.string.allDays);
        }
        StringBuilder builder = new StringBuilder();
        if (days[0]) {
            builder.append(ctx.getString(R.string.sunday)).append(" ");
        }
        if (days[1]) {
            builder.append(ctx.getString(R.string.monday)).append(" ");
        }
        if (days[2]) {
            builder.append(ctx.getString(R.string.tuesday)).append(" ");
        }
        if (days[3]) {
            builder.append(ctx.getString(R.string.wednesday)).append(" ");
        }
        if (days[4]) {
            builder.append(ctx.getString(R.string.thursday)).append(" ");
        }
        if (days[5]) {
            builder.append(ctx.getString(R.string.friday)).append(" ");
        }
        if (days[6]) {
            builder.append(ctx.getString(R.string.saturday)).append(" ");
        }
        if (builder.toString().equals("")) {
            return "";
        }
        return builder.toString().substring(0, builder.toString().length() - 1);
    }

    public boolean hasDrawable() {
        return hr >= 24;
    }

    /**
     * Meaningful only when hasDrawable is true: hr 24 maps to the sunrise drawable and any higher
     * hr to sunset.
     */
    public int getDrawable() {
        return hr == 24 ? R.drawable.sunrise : R.drawable.sunset;
    }

    public void flipDay(int day) {
        days[day] = !days[day];
    }

    /**
     * The name is hex-encoded and the days become a seven-character '1'/'0' string, index 0 first;
     * an empty string sits between the run mode and the active flag.
     */
    public String getServerLine() {
        StringBuilder daysMap = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            daysMap.append(days[i] ? "1" : "0");
        }
        return GPHelper.constructMessage(GPHelper.stringToHex(getName()), getHr(), getMin(),
                daysMap.toString(), getRunMode(), "", isActive(), getSn(), critical);
    }

    /**
     * Compares hr * 100 + min, so 9:05 (905) sorts before 10:00 (1000) with result -95, and
     * entries with hr 24 or more sort after every clock time.
     */
    @Override
    public int compareTo(ServerSched o) {
        int myTime = hr * 100 + min;
        int otherTime = o.hr * 100 + o.min;
        return myTime - otherTime;
    }
}
