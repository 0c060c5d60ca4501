/*
 * Automation for an IR unit that adds an on string and an off string to the shared settings. Its
 * props combine a leading "9", the unit's room-level id and its remote id, and toString appends
 * the two strings to the base message.
 */
package com.qualavik.ighcompact3.customObjects.Automations;

import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.IRUnit;

public class IRAutomation extends Automation {
    private String onString, offString;

    public IRAutomation() {
    }

    public String getOnString() {
        return onString;
    }

    public void setOnString(String onString) {
        this.onString = onString;
    }

    public String getOffString() {
        return offString;
    }
    public void setOffString(String offString) {
        this.offString = offString;
    }



    /**
     * Concatenates the fixed "9", the room-level id as given, and the remote id passed through
     * GPHelper.threeLetters.
     */
    public static String propsFromUnit(IRUnit unit) {
        return "9"+unit.getRoomLevelId()+ GPHelper.threeLetters(unit.getRemoteId());
    }


    /**
     * Only prints the given line; the on and off strings stay null.
     */
    public IRAutomation(String line) {
        this();
        System.out.println("line = " + line);


    }






    @Override
    public Status getStatus() {
        return Status.ON;
    }

    /**
     * Each string is followed by "|", so a base message M with on "A" and off "B" becomes M +
     * "A|B|"; an unset string is written as "null".
     */
    @Override
    public String toString() {
        return super.toString() + onString + "|" + offString + "|";
    }
}
