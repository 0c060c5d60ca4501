/*
 * Holds a named scenario as an ordered list of 27-character digit lines, where a "7999" prefix
 * marks a DMX line, "8999" a delay line and anything else an IGHC line. setLine and getLine
 * convert between the list and one concatenated string, and getTableString wraps that string with
 * the name, favorite and default running mode. The editing methods work on fixed character
 * positions in each line. fixOldScenario runs after both constructors and after setLine to upgrade
 * old delay lines.
 */
package com.qualavik.ighcompact3;

import android.util.Log;

import java.util.ArrayList;

public class Scenario {
    public static final int MODE_ONCE = 1;
    public static final int MODE_LOOP = 2;
    public static final int MODE_APP = 3;
    private String name;
    private int favorite;
    private ArrayList<String> lines;
    private boolean fast, looping;

    private int defaultRunningMode;

    public boolean isFast() {
        return fast;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public Scenario(){
        name = "";
        favorite = 0;
        lines = new ArrayList<String>();

        fast = true;
        looping = false;

        defaultRunningMode = MODE_APP;
        fixOldScenario();
    }

    public void setDefaultRunningMode(int defaultRunningMode) {
        this.defaultRunningMode = defaultRunningMode;
    }

    public int getDefaultRunningMode() {
        return defaultRunningMode;
    }

    public Scenario(Scenario fromOther){
        name = fromOther.name;
        favorite = fromOther.favorite;

        fast = fromOther.fast;
        looping = fromOther.looping;

        defaultRunningMode = fromOther.defaultRunningMode;

        lines = new ArrayList<String>(fromOther.lines.size());

        for (String s: fromOther.lines)
            lines.add(s);
        fixOldScenario();
    }

    public void fixOldScenario(){
        // convert old delay lines holding a three-digit delay to the six-digit delay format
        for (int i=0;i<lines.size();i++){
            String tmpStr = lines.get(i);
            // An old delay line had a three-digit delay at 4-7 and nines from 7 on, so "999" at
            // 7-10 marks it; a line starting with "8999" must have at least 10 characters or
            // substring throws.
            if ((tmpStr.startsWith("8999")) && (tmpStr.substring(7,10).equals("999"))){
                // Moves the three digits to 7-10 behind "000" and keeps 27 characters: "8999" +
                // "050" + 20 nines becomes "8999000050" + 17 nines.
                tmpStr = "8999" + "000" + tmpStr.substring(4,7) + "99999999999999999";
                lines.set(i,tmpStr);
            }
        }
    }

    public void setFast(boolean fast) {
        this.fast = fast;
    }

    public boolean isEmpty(){
        return lines.size() == 0;
    }

    /**
     * With shouldReplaceIfExists true, a DMX line replaces the last line with the same first 10
     * characters (prefix and channel). An IGHC line replaces the last line with the same first 21
     * characters. Delay lines and IGHC lines with "90" at 19-21 are always appended.
     */
    public void addCommand(String toAdd, boolean shouldReplaceIfExists ){
        if (!shouldReplaceIfExists) {
            lines.add(toAdd);
        } else if (toAdd.startsWith("8999")){
            lines.add(toAdd);
        } else if (toAdd.startsWith("7999")) { // dmx line
            String tmpStr = toAdd.substring(0,10);
            // Scans from the end, so only the latest matching line is overwritten.
            for (int i=lines.size()-1;i>=0;i--) {
                if (lines.get(i).startsWith(tmpStr)){
                    lines.set(i,toAdd);
                    return;
                }
            }
            lines.add(toAdd);
        } else {
            if (!toAdd.substring(19,21).equals("90")){
                String tmpStr = toAdd.substring(0,21); // exact match

                for (int i=lines.size()-1;i>=0;i--) {
                    if (lines.get(i).startsWith(tmpStr)){
                        lines.set(i,toAdd);
                        return;
                    }
                }
                lines.add(toAdd);
            } else {
                lines.add(toAdd);
            }
        }
    }

    public void addCommand(String toAdd, int index){
        lines.add(index,toAdd);
    }

    /**
     * Inserts at pos and shifts later lines down, or appends when pos is at or past the end, so a
     * large pos does not throw.
     */
    public void addDelayBefore(int pos, int delay){
        String delayStr = "8999" + MainActivity.sixletters(""+delay) + "99999999999999999";
        if (pos >= lines.size()){
            addCommand(delayStr, false);
        } else{
            addCommand(delayStr,pos);
        }
    }

    public void removeCommand(int index) {
        lines.remove(index);
    }

    public void editDelayAtIndex(int index, int delay){
        String newDelayStr = "8999" + MainActivity.sixletters(""+delay) + "99999999999999999";
        lines.set(index,newDelayStr);
    }

    /**
     * Rewrites the value field of the line at index and returns the command for it; a delay line
     * stays unchanged and gives "".
     */
    public String editLineAtIndex(int index, int value){
        Log.v("abc","set new value for line: " + lines.get(index) + " to value: " + value);
        String retStr="";
        String tmpStr =  lines.get(index);
        if (tmpStr.startsWith("7999")){ // dmx
            tmpStr = tmpStr.substring(0,10) + MainActivity.threeletters(value) + tmpStr.substring(13);
            lines.set(index,tmpStr);
            // Integer.parseInt drops leading zeros, so channel "012" and value "255" give
            // "AG|12,255|".
            retStr =  "AG|" + Integer.parseInt(tmpStr.substring(7,10)) + "," + Integer.parseInt(tmpStr.substring(10,13)) + "|";
        } else if (tmpStr.startsWith("8999")){
            retStr = "";
        } else {
            // Keeps the first 21 characters, puts the value at 21-24 and pads back to 27
            // characters with "999".
            tmpStr = tmpStr.substring(0,21) + MainActivity.threeletters(value) + "999";
            lines.set(index,tmpStr);
            // Reorders the stored line into the command: "G|O0", then characters 19-21, then 1-19,
            // then the new value and "000"; character 0 is left out.
            retStr = "G|O0"  + tmpStr.substring(19,21) + tmpStr.substring(1,19) + tmpStr.substring(21,24) + "000";
        }
        return retStr;
    }

    public int getValueForLine(int index) {
        String tmpStr = lines.get(index);
        if (tmpStr.startsWith("7999")){
            return Integer.parseInt(tmpStr.substring(10,13)); // DMX
        } else if (tmpStr.startsWith("8999")) {
            return 0; // delay
        } else {
            return Integer.parseInt(tmpStr.substring(21,24)); // IGHC
        }
    }

    public String getCommandAtIndex(int index){
        if (lines.size() <= index){
            return "";
        } else {
            return lines.get(index);
        }
    }

    /**
     * Unlike the copy constructor, leaves defaultRunningMode unchanged and does not call
     * fixOldScenario.
     */
    public void copyFrom(Scenario fromOther){
        name = fromOther.name;
        favorite = fromOther.favorite;
        lines = new ArrayList<String>(fromOther.lines.size());
        for (String s: fromOther.lines)
            lines.add(s);
        fast = fromOther.fast;
        looping = fromOther.looping;
    }

    public void setLine(String setLine){
        lines = new ArrayList<String>();
        // Cuts the string into 27-character lines; a trailing part shorter than 27 is dropped, and
        // an empty string gives an empty list.
        for (int i=0;i<setLine.length()/27;i++){
            lines.add(setLine.substring(i*27,27+(i*27)));
        }
        fixOldScenario();
    }

    public String getLine(){
        String retStr = "";
        for (String s: lines)
            retStr += s;
        return retStr;
    }

    public int getCount(){
        return lines.size();
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
    public int getFavorite() {
        return favorite;
    }

    public String getTableString(){
        return name + "|" + getLine() + "|" + favorite + "|" + defaultRunningMode + "|";
    }

    /**
     * Returns true as soon as at least one DMX line and one IGHC line have both been seen; delay
     * lines count as neither.
     */
    public boolean showSortButton(){
        boolean foundDMX = false;
        boolean foundIGH = false;

        for (String s: lines){
            if (s.startsWith("7999")){
                foundDMX = true;
            } else if (!s.startsWith("8999")) { // IGHC
                foundIGH = true;
            }

            if ((foundDMX) && (foundIGH)){
                return true;
            }
        }
        return false;
    }

    // sort so that dmx and delay lines are at the end
    public void sort(){
        // IGHC lines come first in their original order; DMX and delay lines follow, still
        // interleaved in their original order among themselves.
        ArrayList<String> sortedLines = new ArrayList<String>();
        for (String s: lines){
            if ((!s.startsWith("7999")) && (!s.startsWith("8999"))){
                sortedLines.add(s);
            }
        }
        for (String s: lines){
            if ((s.startsWith("7999")) || (s.startsWith("8999"))){
                sortedLines.add(s);
            }
        }
        lines.clear();
        for (String s: sortedLines){
            lines.add(s);
        }
    }

}
