package com.qualavik.ighcompact3.customObjects;

/**
 * Two strings held together: for unit operations string1 is the command and string2 its label.
 * The fields are public and changed in place by the dialogs that edit operations.
 */
public class StringPair {
    public String string1;
    public String string2;

    public StringPair(String string1, String string2) {
        this.string1 = string1;
        this.string2 = string2;
    }

    /**
     * A separate copy, so edits to it leave the source untouched.
     */
    public StringPair(StringPair other) {
        this(other.string1, other.string2);
    }

    public String getString1() {
        return string1;
    }

    public String getString2() {
        return string2;
    }
}
