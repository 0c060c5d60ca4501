/*
 * Plain mutable record of a name, a ports flag, a local IP string and a list of SSID strings, with
 * accessors and a toString that lists every field.
 */
package com.qualavik.ighcompact3.customObjects;

import java.util.ArrayList;

public class DNS {
    private String name;
    private boolean ports;
    private String localIp;
    private ArrayList<String> ssids;

    private DNS() {
    }

    /**
     * Starts with an empty local IP, an empty list and ports off, so the getters return non-null
     * values until a setter replaces them.
     */
    public DNS(String name) {
        this.name = name;
        this.localIp = "";
        this.ssids = new ArrayList<>();
        this.ports = false;
    }

    @Override
    public String toString() {
        return "DNS{" +
                "name='" + name + '\'' +
                ", ports=" + ports +
                ", localIp='" + localIp + '\'' +
                ", ssids=" + ssids +
                '}';
    }

    public boolean isPorts() {
        return ports;
    }

    public void setPorts(boolean ports) {
        this.ports = ports;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getSsids.
     */
    public void setSsids(ArrayList<String> ssids) {
        this.ssids = ssids;
    }

    public String getName() {
        return name;
    }

    public String getLocalIp() {
        return localIp;
    }

    public ArrayList<String> getSsids() {
        return ssids;
    }
}
