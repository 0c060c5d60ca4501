/*
 * Parses one history segment into minutes from midnight plus an operation code, and orders objects
 * by that time so lists of them can be sorted.
 */
package com.qualavik.ighcompact3.customObjects;

import com.qualavik.ighcompact3.helpers.GPHelper;

public class HistoryObject implements Comparable<HistoryObject> {
    private int time, oper;

    /**
     * A four-character segment has a one-digit hour: "9305" gives time 570 and oper 5. Longer
     * segments have two: "14307" gives 870 and oper 7. Shorter ones give 0 and 0. nextDay adds
     * 1440, so the next day's entries sort after today's.
     */
    public HistoryObject(String seg, boolean nextDay) {
        int hours = 0, minutes;
        if (seg.length() == 4) {
            hours = GPHelper.convertToInt(seg.substring(0, 1), 0);
            minutes = GPHelper.convertToInt(seg.substring(1, 3), 0);
            oper = GPHelper.convertToInt(seg.substring(3), 0);
        } else if (seg.length() >= 4) {
            hours = GPHelper.convertToInt(seg.substring(0, 2), 0);
            minutes = GPHelper.convertToInt(seg.substring(2, 4), 0);
            oper = GPHelper.convertToInt(seg.substring(4), 0);
        } else {
            minutes = 0;
            oper = 0;
        }
        time = minFromMidnight(hours, minutes);
        if (nextDay) {
            time += 1440;
        }
    }

    public String toString() {
        return "HistoryObject{" +
                "time=" + time +
                ", oper=" + oper +
                '}';
    }

    public int getTime() {
        return time;
    }

    public int getOper() {
        return oper;
    }

    @Override
    public int compareTo(HistoryObject o) {
        return Integer.compare(time, o.time);
    }

    public static int minFromMidnight(int hr, int min) {
        return hr * 60 + min;
    }
}
