/*
 * Describes one DMX channel: a name, a colour type code, an allowed minimum and maximum, a 1-based
 * number within its unit, the last value and a changed flag. When min equals max, the channel is a
 * fixed specific value; otherwise it is a slider. Several methods show or switch that mode.
 * addToCurrentValue moves the value and clamps it to the range, while setValueAbsolute stores the
 * value unchecked. toString writes name;type;min;max;number, the same order the string constructor
 * parses.
 */
package com.qualavik.ighcompact3;

import android.util.Log;

public class DMXUnitChannel {

	public static final int TYPE_RED = 0;
	public static final int TYPE_GREEN = 1;
	public static final int TYPE_BLUE = 2;
	public static final int TYPE_OTHER = 3;
	public static final int TYPE_WHITE = 4;

	private String name;
	private int type;
	private int minValue;
	private int maxValue;
	private int number;
	private boolean changed;

	private int lastValue;

	/**
	 * Copies every field except changed, which starts false.
	 */
	public DMXUnitChannel(DMXUnitChannel otherChannel) {
		this.name = otherChannel.name;
		this.type = otherChannel.type;
		this.minValue = otherChannel.minValue;
		this.maxValue = otherChannel.maxValue;
		this.lastValue = otherChannel.lastValue;
		this.number = otherChannel.number;
		this.changed = false;
	}

	public DMXUnitChannel(String chName, int chType, int chMin, int chMax, int chNumber) {
		this.name = chName;
		this.type = chType;
		this.minValue = chMin;
		this.maxValue = chMax;
		this.number = chNumber;
		// A new channel starts at its minimum.
		lastValue = minValue;
		this.changed = false;

	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public void setValueAbsolute(int i) {
		lastValue = i;

	}

	/**
	 * Each missing or non-numeric field falls back to a default: type OTHER, min 0, max 255,
	 * number 1. For example, "Red;0" gives type 0 with range 0-255 and number 1.
	 */
	public DMXUnitChannel(String line) {
		changed = false;
		String[] tmpArr = line.split(";");

		if (tmpArr.length > 0) {
			name = tmpArr[0];
			try {
				type = Integer.parseInt(tmpArr[1]);
			} catch (Exception e) {
				type = TYPE_OTHER;
			}

			try {
				minValue = Integer.parseInt(tmpArr[2]);
			} catch (Exception e) {
				minValue = 0;
			}

			try {
				maxValue = Integer.parseInt(tmpArr[3]);
			} catch (Exception e) {
				maxValue = 255;
			}

			try {
				number = Integer.parseInt(tmpArr[4]);
			} catch (Exception e) {
				number = 1;
			}
		}
		else {
			name = "";
			type = TYPE_OTHER;
			minValue = 0;
			maxValue = 255;
			number = 0;
		}

		// The value starts at 0 here, not at minValue.
		lastValue = 0;
	}

	public String getTableStringForRow(int rowNumber) {

		String toRet = "";

		// Row 0 shows the mode and row 1 the value or range; any other row gives an empty string.
		switch (rowNumber) {
		case 0:
			if (minValue == maxValue)
				return "Specific value";
			else
				return "Slider";
		case 1:
			if (minValue == maxValue)
				return "" + minValue;
			else
				return "" + minValue + " - " + maxValue;
		}

		return toRet;
	}

	public void setValuesFromMessage(String text) {

		try {
			// Example: "10 - 20" becomes "10-20", which sets min 10 and max 20; "7" sets both to
			// 7. Unparsable text leaves the range as it was.
			text = text.replaceAll("\\s", ""); // Remove spaces

			if (text.contains("-")) {
				int val1 = Integer.parseInt(text.substring(0, text.indexOf("-")));
				int val2 = Integer.parseInt(text.substring(text.indexOf("-") + 1));
				minValue = val1;
				maxValue = val2;
			}
			else {
				int val1 = Integer.parseInt(text);
				minValue = val1;
				maxValue = val1;
			}

		} catch (Exception e) {
			Log.v("abc", e.getMessage());
		}

	}

	public int getMinValue() {
		return minValue;
	}

	public String getMessageBoxString() {
		if (minValue == maxValue)
			return "" + minValue;
		else
			return "" + minValue + " - " + maxValue;
	}

	public boolean isSlider() {
		return (minValue != maxValue);
	}

	public void swapType() {

		// A specific value becomes the full 0-255 slider, and a slider becomes the fixed value 1.
		if (minValue == maxValue) { // Specific value => slider
			minValue = 0;
			maxValue = 255;
		}
		else { // Slider => specific value
			minValue = 1;
			maxValue = 1;
		}

	}

	public void setName(String name) {
		this.name = name;

	}

	public void setNumber(int int1) {
		this.number = int1;

	}

	public void setMinMaxValue(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;

	}

	public int getMaxValue() {
		return maxValue;
	}

	/**
	 * Clamps the value to the range. Example: 250 plus 10 with max 255 gives 255.
	 */
	public int addToCurrentValue(int i) {
		lastValue += i;
		if (lastValue > maxValue)
			lastValue = maxValue;
		else if (lastValue < minValue)
			lastValue = minValue;
		return lastValue;
	}

	public int decreaseFromCurrentValue(int i) {
		return addToCurrentValue(-i);
	}

	public int getValue() {

		return lastValue;

	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return name + ";" + type + ";" + minValue + ";" + maxValue + ";" + number;
	}

	public int getNumber() {
		return number;
	}

	public String getName() {

		return name;
	}

}
