package com.qualavik.ighcompact3.home;

/**
 * A channel of an IR unit, read from a "C|" home record: its name and its number, kept as the
 * text the record holds.
 */
public class IRChannel {
    private final String name;
    private final String number;

    public IRChannel(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
