/*
 * Settings of one widget instance, stored as JSON in shared preferences and read back both to draw
 * the widget and to send its command. design picks background 1–4, text is the button label and
 * line is the full command message. ip is the DNS address, localIp and ssids come from the DNS
 * record, and gport comes from the "cloud" client setting.
 */
package com.qualavik.ighcompact3.widget;

import java.util.ArrayList;

public class WidgetData {
    private int design;
    private String text;
    private String line;
    private String ip;
    private String localIp;
    private ArrayList<String> ssids;
    private boolean gport;

    public WidgetData(int design, String text, String line, String ip, String localIp, ArrayList<String> ssids, boolean gport) {
        this.design = design;
        this.text = text;
        this.line = line;
        this.ip = ip;
        this.localIp = localIp;
        this.ssids = ssids;
        this.gport = gport;
    }

    public boolean isGport() {
        return gport;
    }

    public void setGport(boolean gport) {
        this.gport = gport;
    }

    public int getDesign() {
        return design;
    }

    public String getText() {
        return text;
    }

    public String getLine() {
        return line;
    }

    public String getIp() {
        return ip;
    }

    public String getLocalIp() {
        return localIp;
    }

    public ArrayList<String> getSsids() {
        return ssids;
    }
}
