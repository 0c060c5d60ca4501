package com.qualavik.ighcompact3.customObjects;

import java.util.ArrayList;

/**
 * Holds a name with a list of IP strings.
 */
public class SSID {
    private String name;
    private ArrayList<String> ips;
}
