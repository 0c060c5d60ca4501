package com.qualavik.ighcompact3.customObjects.Automations;

/**
 * An extra sensor room of an automation: first is the room and second the level. It is sent to
 * the controller as JSON inside the automation's "addProps" part.
 */
public class IntPair {
    private int first;
    private int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public IntPair(IntPair other) {
        this(other.first, other.second);
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
