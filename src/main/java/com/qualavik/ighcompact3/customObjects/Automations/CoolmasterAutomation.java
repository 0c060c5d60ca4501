/*
 * Automation for a CoolMaster unit or group, with no fields beyond the shared ones. It builds its
 * props from the unit's serial number, and getStatus always reports ON.
 */
package com.qualavik.ighcompact3.customObjects.Automations;

import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster;
import com.qualavik.ighcompact3.home.Coolmaster.CoolmasterGroup;

public class CoolmasterAutomation extends Automation {

    public CoolmasterAutomation(){

    }

    /**
     * Passes the unit's serial number and the number 9 to GPHelper.xLetters; the group overload
     * below does the same, so a unit and a group with the same serial get the same props.
     */
    public static String propsFromUnit(CoolMaster unit) {
        return GPHelper.xLetters(unit.getSn(),9);
    }

    public static String propsFromUnit(CoolmasterGroup unit) {
        return GPHelper.xLetters(unit.getSn(),9);
    }




    /**
     * Only prints the given line; every setting keeps the default from Automation.
     */
    public CoolmasterAutomation(String line) {
        this();
        System.out.println("line = " + line);


    }






    @Override
    public Status getStatus() {
        return Status.ON;
    }

}
