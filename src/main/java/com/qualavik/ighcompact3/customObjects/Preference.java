package com.qualavik.ighcompact3.customObjects;

/**
 * One row of the preferences screen. key is the ClientManager setting it edits. type 0 is an
 * on/off switch (Boolean default), 1 free text (String default) and 2 the kW price.
 */
public class Preference {
    private String name;
    private final String key;
    private final int type;
    private final Object defaultValue;

    public Preference(String name, String key, int type, Object defaultValue) {
        this.name = name;
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
