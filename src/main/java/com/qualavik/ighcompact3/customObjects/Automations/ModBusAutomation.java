/*
 * Automation for a ModBus unit, keyed by the unit's slave id. It adds on and off strings to the
 * shared settings, and its toString is the only one shown that writes the extra IntPair list into
 * the text.
 */
package com.qualavik.ighcompact3.customObjects.Automations;

import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit;

public class ModBusAutomation extends Automation {
    private String onString, offString;


    public ModBusAutomation() {
    }

    /**
     * A leading "8" followed by the slave id passed through GPHelper.xLetters with 8.
     */
    public static String propsFromUnit(ModBusUnit unit) {
        return "8" + GPHelper.xLetters(unit.getSlaveId(),8);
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
     * Only prints the given line; every setting keeps its default.
     */
    public ModBusAutomation(String line) {
        this();
        System.out.println("line = " + line);


    }




    @Override
    public String toString() {
        // Appends the on string, "|", the off string, "|", the marker "addProps", the extra list
        // as JSON from GPHelper.toJson, and finally "end".
        return super.toString() + onString + "|" + offString  + "|" + "addProps" + GPHelper.toJson(getAdditionalProps()) + "end";
    }

    @Override
    public Status getStatus() {
        return Status.ON;
    }
}
