/*
 * One channel of a DMX unit, holding its name, absolute address, value range, type and current
 * value. DMXUnit builds channels from descriptor strings through the package-private constructor.
 * copy clones a channel with a new value, and getPercent scales that value.
 */
package com.qualavik.ighcompact3.home.dmx;

import com.qualavik.ighcompact3.helpers.GPHelper;

public class DMXChannel {

    private String name;
    private int address;
    private int min;
    private int max;
    /**
     * Marked transient, so serializers that honour the modifier leave the value out.
     */
    private transient int value;
    private int type;

    /**
     * A negative argument keeps the current value: copy(-1) keeps it, while copy(128) sets 128.
     */
    public DMXChannel copy(int value){
        return new DMXChannel(this.name, this.address, this.min, this.max, value < 0 ? this.value : value, this.type);
    }

    public DMXChannel(String name, int address, int min, int max, int value, int type){
        this.name = name;
        this.address = address;
        this.min = min;
        this.max = max;
        this.value = value;
        this.type = type;
    }

    /**
     * Field 2 gives the type (default 3), field 3 the min (default 0), field 4 the max (default
     * 255), and field 5 an offset added to startAddress. DMXUnit passes a start of 10 as 9, so
     * offset 1 gives address 10.
     */
    DMXChannel(String props, int startAddress){
        // min is still 0 while this() runs, so value starts at 0.
        this();

        props = props.replace(";", "|");

        name  = GPHelper.getProps(props, 1);
        type = GPHelper.convertToInt(GPHelper.getProps(props, 2), 3);
        min = GPHelper.convertToInt(GPHelper.getProps(props, 3), 0);
        max = GPHelper.convertToInt(GPHelper.getProps(props, 4), 255);
        address = startAddress + GPHelper.convertToInt(GPHelper.getProps(props, 5), 0);
    }

    private DMXChannel(){
        value = Math.max(0, this.min);
    }

    public void setValue(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public int getAddress() {
        return address;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getType() {
        return type;
    }

    /**
     * Uses integer maths. With value 128, min 0 and max 255, the result is 12800/255 = 50. A max
     * of 0 returns 0 instead of dividing by zero.
     */
    public int getPercent(){
        return  getMax() == 0 ? 0 : (value - getMin())*100/getMax();
    }

}
