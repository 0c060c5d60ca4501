/*
 * Binds a list of strings to a pickerview wheel by handing it to ArrayWheelAdapter unchanged.
 */
package com.qualavik.ighcompact3.adapters;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

import java.util.List;

public class ArrayStringAdapter extends ArrayWheelAdapter<String> {
    public ArrayStringAdapter(List<String> items) {
        super(items);
    }
}
