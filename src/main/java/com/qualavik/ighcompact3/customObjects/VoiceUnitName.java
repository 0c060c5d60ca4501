package com.qualavik.ighcompact3.customObjects;

/**
 * The names of a VoiceUnit: its default names, the name and its nicknames.
 */
public class VoiceUnitName {
    private String[] defaultNames;
    private String name;
    private String[] nicknames;

    public void setDefaultNames(String[] defaultNames) {
        this.defaultNames = defaultNames;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNicknames(String[] nicknames) {
        this.nicknames = nicknames;
    }
}
