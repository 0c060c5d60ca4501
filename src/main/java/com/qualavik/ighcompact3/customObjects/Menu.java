/*
 * Holds option values and their texts in parallel lists, the current value and a name template,
 * and renders the template as an HTML line.
 */
package com.qualavik.ighcompact3.customObjects;

import com.qualavik.ighcompact3.helpers.GPHelper;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

public class Menu {

    @Getter
    private ArrayList<Integer> values = new ArrayList<>();
    @Getter
    private ArrayList<String> texts = new ArrayList<>();
    private String name;
    @Getter
    @Setter
    private int value = -1;
    @Getter
    @Setter
    private int menuNumber = -1;

    /**
     * When value is not listed and menuNumber is 14, the nearest listed value is used, and the
     * first one wins on ties: values 0, 50 and 100 with value 60 pick 50. A name containing "|"
     * picks part 1 for value 0, else part 2. A name containing ";" then picks part 2 for value 254
     * or more, else part 1. Every "_" becomes the option text, or "?" when none matches.
     */
    public String getTableText() {
        int index = values.indexOf(value);
        if (index == -1 && menuNumber == 14 && !values.isEmpty()) {
            int min = Math.abs(values.get(0) - value);
            index = 0;
            for (int i = 1; i < values.size(); i++) {
                int reading = values.get(i);
                int abs = Math.abs(reading - value);
                if (abs < min) {
                    min = abs;
                    index = i;
                }
            }
        }
        String displayVal = (value == -1 || index == -1) ? "?" : texts.get(index);
        String menuName = name;
        if (name.contains("|")) {
            menuName = value == 0 ? GPHelper.getProps(name, 1) : GPHelper.getProps(name, 2);
        }

        if (name.contains(";")) {
            String modified = name.replace(";", "|");
            menuName = value >= 254 ? GPHelper.getProps(modified, 2) : GPHelper.getProps(modified, 1);
        }

        return menuName.replace("_", "<font color='#0000EE'>" + displayVal + "</font>");
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The first value added becomes the current selection.
     */
    public void addValue(String text, int value) {
        if (values.size() == 0) {
            this.value = value;
        }
        this.values.add(value);
        this.texts.add(text);
    }

    public int getIndex() {
        return values.indexOf(value);
    }
}
