/*
 * Holds one yearly run as a mutable record, edited through setters that do no range checks, so any
 * int is kept as given. A copy made with the copy constructor can be changed and then written back
 * into the original with copyFrom, which keeps other references to the original valid.
 * getTableName, getTime and getDate turn the fields into display text.
 */
package com.qualavik.ighcompact3.customObjects.YearlyScheds;

import android.content.Context;

import com.qualavik.ighcompact3.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * A yearly scheduler: runs a scenario on one date and time. month runs 1 to 12. operation is the
 * run mode: 1 run once, 2 loop, 3 stop.
 */
public class Scheduler {
    private String comment;
    private int day;
    private int hour;
    private int min;
    private int month;
    private int operation;
    private int year;
    private String scenarioName;

    /**
     * A new scheduler: run once, at the current date and time, with no comment and no scenario.
     */
    public Scheduler() {
        // Calendar.getInstance uses the device's default time zone, so a new scheduler starts at
        // local time.
        Calendar now = Calendar.getInstance();
        this.comment = "";
        this.day = now.get(Calendar.DAY_OF_MONTH);
        this.hour = now.get(Calendar.HOUR_OF_DAY);
        this.min = now.get(Calendar.MINUTE);
        // Calendar.MONTH counts from 0, so January (0) is stored as 1 to match the 1 to 12 range.
        this.month = now.get(Calendar.MONTH) + 1;
        this.operation = 1;
        this.year = now.get(Calendar.YEAR);
        this.scenarioName = "";
    }

    /**
     * Arguments follow the alphabetical order of the fields, not date order (day, hour, min, then
     * month), which makes swapped values easy to miss.
     */
    public Scheduler(String comment, int day, int hour, int min, int month, int operation, int year, String scenarioName) {
        this.comment = comment;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.month = month;
        this.operation = operation;
        this.year = year;
        this.scenarioName = scenarioName;
    }

    public Scheduler(Scheduler other) {
        copyFrom(other);
    }

    /**
     * The two String fields are shared rather than copied, which is harmless because Strings
     * cannot be changed; every other field is a primitive.
     */
    public void copyFrom(Scheduler other) {
        this.comment = other.comment;
        this.day = other.day;
        this.hour = other.hour;
        this.min = other.min;
        this.month = other.month;
        this.operation = other.operation;
        this.year = other.year;
        this.scenarioName = other.scenarioName;
    }

    /**
     * The scenario name, followed by the run mode when it is not the ordinary run once.
     */
    public String getTableName(Context context) {
        // Any value other than 2 or 3 shows the plain name; operation 2 with scenario "Lights"
        // gives "Lights - " plus the loop string.
        switch (operation) {
            case 2:
                return scenarioName + " - " + context.getString(R.string.loop);
            case 3:
                return scenarioName + " - " + context.getString(R.string.stop);
            default:
                return scenarioName;
        }
    }

    public String getTime() {
        // Locale.US keeps the digits ASCII whatever the device language; hour 9 and min 5 give
        // "09:05".
        return String.format(Locale.US, "%02d:%02d", hour, min);
    }

    public String getDate() {
        return String.format(Locale.US, "%02d/%02d/%04d", day, month, year);
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getScenarioName() {
        return scenarioName;
    }

    public void setScenarioName(String scenarioName) {
        this.scenarioName = scenarioName;
    }
}
