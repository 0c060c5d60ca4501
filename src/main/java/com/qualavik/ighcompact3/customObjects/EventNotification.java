/*
 * Models one event-handler rule for a home unit: a time window, an operation code, a message,
 * three addresses, a once-a-day flag, a seven-day mask, a scenario, a trigger string and an
 * interval. The string constructor parses a server line by numbered properties and finds its unit
 * by scanning every room of the HomeManager home. getServerLine encodes the fields back in
 * matching order, so the two must change together.
 */
package com.qualavik.ighcompact3.customObjects;

import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.IGHUnit;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.managers.HomeManager;

import lombok.Getter;

public class EventNotification {
    private IGHUnit unit;
    private int fromTime, toTime, operation;
    private String message, address1, address2, address3;
    private boolean onceADay;
    @Getter private boolean[] days = new boolean[7];
    private String scenario;
    private String triggerString;
    @Getter private int interval;

    /**
     * The days array already exists from its field initializer, so copyFrom can copy into it;
     * passing null yields the defaults.
     */
    public EventNotification(EventNotification other) {
        this.copyFrom(other);
    }

    public EventNotification(String line) {
        setDefaults();
        // Property 1 names the unit and is compared with each applicable unit's
        // getEventHandlerProps. The break leaves only the current room's loop, so a match in a
        // later room replaces an earlier one. A matching unit that is not an IGHUnit leaves unit
        // as it was.
        String matchingUnitProps = GPHelper.getProps(line, 1);
        for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
            for (UnitIdentifier unitIdentifier : room.getUnits()) {
                if (unitIdentifier.getUnit().isEventHandlerApplicable()) {
                    String ehp = unitIdentifier.getUnit().getEventHandlerProps();
                    if (ehp.equals(matchingUnitProps)) {
                        if (unitIdentifier.getUnit() instanceof IGHUnit) {
                            unit = (IGHUnit) unitIdentifier.getUnit();
                        }
                        break;
                    }
                }
            }
        }
        // Positions 2 to 4 and 9 go through GPHelper.convertToInt with 0 as its second argument;
        // onceADay is true only for the value 1.
        fromTime = GPHelper.convertToInt(GPHelper.getProps(line, 2), 0);
        toTime = GPHelper.convertToInt(GPHelper.getProps(line, 3), 0);
        operation = GPHelper.convertToInt(GPHelper.getProps(line, 4), 0);
        // The message is read through hexToString here, and getServerLine encodes it back with
        // stringToHex.
        message = GPHelper.hexToString(GPHelper.getProps(line, 5));
        address1 = GPHelper.getProps(line, 6);
        address2 = GPHelper.getProps(line, 7);
        address3 = GPHelper.getProps(line, 8);
        onceADay = GPHelper.convertToInt(GPHelper.getProps(line, 9), 0) == 1;
        scenario = GPHelper.getProps(line, 11);
        String daysProp = GPHelper.getProps(line, 10);
        // Each of the first seven characters sets one day, true only for "1", so "1000001" enables
        // days 0 and 6. A value shorter than seven characters leaves all days true from
        // setDefaults.
        if (daysProp.length() >= 7) {
            for (int i = 0; i < 7; i++) {
                String part = daysProp.substring(i, i + 1);
                days[i] = part.equals("1");
            }
        }
        triggerString = GPHelper.getProps(line, 13);
        interval = GPHelper.convertToInt(GPHelper.getProps(line, 14), 0);
    }

    public void setUnit(IGHUnit unit) {
        this.unit = unit;
    }

    public void setFromTime(int fromTime) {
        this.fromTime = fromTime;
    }

    public void setToTime(int toTime) {
        this.toTime = toTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setOnceADay(boolean onceADay) {
        this.onceADay = onceADay;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public void setTriggerString(String triggerString) {
        this.triggerString = triggerString;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    private void setDefaults() {
        message = "";
        address1 = "";
        address2 = "";
        address3 = "";
        scenario = "";
        unit = null;
        fromTime = 0;
        toTime = 0;
        operation = 0;
        onceADay = false;
        triggerString = "";
        interval = 0;
        for (int i = 0; i < 7; i++) {
            days[i] = true;
        }
    }

    public IGHUnit getUnit() {
        return unit;
    }

    public int getFromTime() {
        return fromTime;
    }

    public int getToTime() {
        return toTime;
    }

    public int getOperation() {
        return operation;
    }

    public String getMessage() {
        return message;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public boolean isOnceADay() {
        return onceADay;
    }

    public String getScenario() {
        return scenario;
    }

    public String getTriggerString() {
        return triggerString;
    }

    /**
     * Counts as having a message when any of the three addresses is non-empty; the message text
     * itself is not checked.
     */
    public boolean hasMessage() {
        return address1.length() > 0 || address2.length() > 0 || address3.length() > 0;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    /**
     * Returns an empty string when no unit was resolved. For unit type 5 with operation 10000 or
     * more, and for type 16, it overwrites the stored triggerString, and that change stays on the
     * object. Arguments follow the order in which the constructor reads positions 1 to 14, with
     * the literal "false" at position 12, which the constructor never reads.
     */
    public String getServerLine() {
        if (unit == null) {
            return "";
        }
        String unitName = unit.getEventHandlerProps();
        if (unit.getType() == 5 && operation >= 10000) {
            triggerString = "_undetect";
        } else if (unit.getType() == 16) {
            triggerString = "_coolmaster";
        }
        return GPHelper.constructMessage(unitName, fromTime, toTime, operation,
                GPHelper.stringToHex(message),
                address1, address2, address3, onceADay ? 1 : 0, getDaysBits(), scenario, "false",
                triggerString, interval);
    }

    /**
     * One character per day in index order; all days enabled gives "1111111", the form the string
     * constructor parses back.
     */
    private String getDaysBits() {
        StringBuilder result = new StringBuilder();
        for (boolean day : days) {
            result.append(day ? 1 : 0);
        }
        return result.toString();
    }

    /**
     * Null resets everything to defaults. Otherwise the unit reference is shared with other, while
     * days are copied element by element so the two objects keep separate arrays.
     */
    public void copyFrom(EventNotification other) {
        if (other == null) {
            setDefaults();
        } else {
            this.unit = other.unit;
            this.fromTime = other.fromTime;
            this.toTime = other.toTime;
            this.operation = other.operation;
            this.message = other.message;
            this.address1 = other.address1;
            this.address2 = other.address2;
            this.address3 = other.address3;
            this.onceADay = other.onceADay;
            this.scenario = other.scenario;
            this.triggerString = other.triggerString;
            this.interval = other.interval;
            System.arraycopy(other.days, 0, this.days, 0, 7);
        }
    }

    /**
     * Flips one day and returns its new state; the index must be 0 to 6 or the array access
     * throws.
     */
    public boolean swapDay(int index) {
        days[index] = !days[index];
        return days[index];
    }
}
