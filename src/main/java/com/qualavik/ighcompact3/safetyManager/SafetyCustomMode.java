/*
 * Holds one custom safety mode: its name, recipients, sensors, message, armed and trigger
 * scenarios, and sn. fromOther and the copy constructor give it lists of its own, while the
 * boolean constructor builds an empty mode with sn -1.
 */
package com.qualavik.ighcompact3.safetyManager;

import java.util.ArrayList;

public class SafetyCustomMode {
    private ArrayList<String> recipients, sensors;
    private String message;
    private String armedScenario;
    private String triggerScenario;
    private String name;
    private int sn;

    /**
     * Leaves the lists and strings null and sn 0, so using such a mode as the source of fromOther
     * throws NullPointerException at addAll unless its lists were set.
     */
    public SafetyCustomMode() {
    }

    public SafetyCustomMode(SafetyCustomMode model) {
        fromOther(model);
    }

    /**
     * Overwrites this mode with new lists holding the source's elements, so list changes on one
     * side do not reach the other; the strings and sn are assigned directly.
     */
    public void fromOther(SafetyCustomMode model) {
        recipients = new ArrayList<>();
        recipients.addAll(model.recipients);
        sensors = new ArrayList<>();
        sensors.addAll(model.sensors);
        name = model.name;
        message = model.message;
        armedScenario = model.armedScenario;
        triggerScenario = model.triggerScenario;
        sn = model.sn;
    }

    /**
     * The argument is not read; any call gives empty lists, empty strings and sn -1.
     */
    public SafetyCustomMode(boolean defaultSettings) {
        recipients = new ArrayList<>();
        sensors = new ArrayList<>();
        name = "";
        message = "";
        armedScenario = "";
        triggerScenario = "";
        sn = -1;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public int getSn() {
        return sn;
    }

    public ArrayList<String> getRecipients() {
        return recipients;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given list itself, not a copy, and the getters likewise return the live lists.
     */
    public void setRecipients(ArrayList<String> recipients) {
        this.recipients = recipients;
    }

    public ArrayList<String> getSensors() {
        return sensors;
    }

    public void setSensors(ArrayList<String> sensors) {
        this.sensors = sensors;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getArmedScenario() {
        return armedScenario;
    }

    public void setArmedScenario(String armedScenario) {
        this.armedScenario = armedScenario;
    }

    public String getTriggerScenario() {
        return triggerScenario;
    }

    public void setTriggerScenario(String triggerScenario) {
        this.triggerScenario = triggerScenario;
    }
}
