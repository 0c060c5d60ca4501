/*
 * Stores a list of Scheduler entries as eight parallel lists, one per field, so they can be
 * written out in column form. addItem appends one value to every list, and entry i is the i-th
 * element of each list. Comment and scenario-name text is kept hex-encoded through GPHelper and
 * decoded again in getSchedulers.
 */
package com.qualavik.ighcompact3.customObjects.YearlyScheds;

import com.qualavik.ighcompact3.helpers.GPHelper;

import java.util.ArrayList;

public class Combiner {
    /**
     * Holds hex text from GPHelper.stringToHex, not the plain comment; the same goes for
     * scenarioName.
     */
    private ArrayList<String> comment = new ArrayList<>();
    private ArrayList<Integer> day = new ArrayList<>();
    private ArrayList<Integer> hour = new ArrayList<>();
    private ArrayList<Integer> min = new ArrayList<>();
    private ArrayList<Integer> month = new ArrayList<>();
    private ArrayList<Integer> operation = new ArrayList<>();
    private ArrayList<Integer> year = new ArrayList<>();
    private ArrayList<String> scenarioName = new ArrayList<>();


    public Combiner() {
    }

    /**
     * Appends to all eight lists together, which keeps them the same length so one index reads a
     * whole entry.
     */
    public void addItem(String comment, int day, int hour, int min, int month, int operation, int year, String scenarioName) {
        this.comment.add(GPHelper.stringToHex(comment));
        this.day.add(day);
        this.hour.add(hour);
        this.min.add(min);
        this.month.add(month);
        this.operation.add(operation);
        this.year.add(year);
        this.scenarioName.add(GPHelper.stringToHex(scenarioName));
    }

    /**
     * Rebuilds one new Scheduler per stored index, decoding the two text fields with hexToString;
     * with no items added, the result is an empty list.
     */
    public ArrayList<Scheduler> getSchedulers() {
        ArrayList<Scheduler> schedulers = new ArrayList<>();
        // The loop is bounded by the comment list's size, which relies on every list having grown
        // together through addItem.
        for (int i = 0; i < comment.size(); i++) {
            schedulers.add(new Scheduler(
                    GPHelper.hexToString(comment.get(i)),
                    day.get(i),
                    hour.get(i),
                    min.get(i),
                    month.get(i),
                    operation.get(i),
                    year.get(i),
                    GPHelper.hexToString(scenarioName.get(i))));
        }
        return schedulers;
    }

    /**
     * Appends after any existing entries without clearing first, so passing the same list twice
     * stores each scheduler twice.
     */
    public void addItems(ArrayList<Scheduler> schedulers) {
        for (Scheduler scheduler : schedulers) {
            addItem(scheduler.getComment(), scheduler.getDay(), scheduler.getHour(), scheduler.getMin(), scheduler.getMonth(),
            scheduler.getOperation(), scheduler.getYear(), scheduler.getScenarioName());
        }
    }
}
