/*
 * Holds one "I|" record: the name from hex-decoded field 2 and the frequency from field 4, or 0 if
 * that field is not numeric. getPrefix and getStringPair combine them with the home's h1h2.
 */
package com.qualavik.ighcompact3.home;

import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.HomeManager;

public class IGHC {

    private String name;
    private int freq;

    IGHC(String s) {
        name = GPHelper.hexToString(GPHelper.getProps(s, 2));
        freq = GPHelper.convertToInt(GPHelper.getProps(s, 4), 0);
    }

    public int getFreq() {
        return freq;
    }

    public String getName() {
        return name;
    }

    public StringPair getStringPair() {
        return new StringPair(name, getPrefix());
    }

    public String getPrefix() {
        // h1h2 is read from HomeManager's current home at call time.
        return GPHelper.threeLetters(freq) + GPHelper.xLetters(HomeManager.INSTANCE.getHome().getH1h2(), 6);
    }


}
