/*
 * Carries a name, usage and price string and an int color for one legend entry; all are set in the
 * constructor and none has a setter.
 */
package com.qualavik.ighcompact3.customObjects;

public class LegendHelper {
    private String name, usage, price;
    private int color;

    public LegendHelper(String name, String usage, String price, int color) {
        this.name = name;
        this.usage = usage;
        this.price = price;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public String getPrice() {
        return price;
    }

    public int getColor() {
        return color;
    }
}
