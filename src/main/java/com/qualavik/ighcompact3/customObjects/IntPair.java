package com.qualavik.ighcompact3.customObjects;

/**
 * A ModBus register and the value to write to it, as returned by ModBusUnit.getChannelProps.
 * type is the kind of command the pair was built for.
 */
public class IntPair {
    private final int int1;
    private final int int2;
    private final int type;

    public IntPair(int int1, int int2, int type) {
        this.int1 = int1;
        this.int2 = int2;
        this.type = type;
    }

    public int getInt1() {
        return int1;
    }

    public int getInt2() {
        return int2;
    }

    public int getInt3() {
        return type;
    }
}
