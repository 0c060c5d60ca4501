/*
 * Holds one API command: a hex-encoded key that callers decode for labels, a value, and a serial
 * number that ApiSettings and ApiUnit match on.
 */
package com.qualavik.ighcompact3.home.APIUnit;

public class ApiUrl {
    private String key;
    private String value;
    private int sn;

    public ApiUrl(String key, String value, int sn) {
        this.key = key;
        this.value = value;
        this.sn = sn;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getSn() {
        return sn;
    }
}
