/*
 * Row model for the widget settings list: an icon resource id, a room label, a display name, and
 * an ordered map from option label to the command line chosen when that option is picked. Scenario
 * rows are also read from JSON into this type, with drawableId first holding an icon number.
 */
package com.qualavik.ighcompact3.widget;

import com.qualavik.ighcompact3.misc.OrderedHashMap;

public class TableItem {
    private int drawableId;
    private String roomText;
    private String tableText;
    private OrderedHashMap<String, String> optionItems;

    public TableItem(int drawableId, String roomText, String name, OrderedHashMap<String, String> optionItems) {
        this.drawableId = drawableId;
        this.roomText = roomText;
        this.tableText = name;
        this.optionItems = optionItems;
    }

    public String getRoomText() {
        return roomText;
    }

    public void setTableText(String tableText) {
        this.tableText = tableText;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getTableText() {
        return tableText;
    }

    public OrderedHashMap<String, String> getOptionItems() {
        return optionItems;
    }
}
