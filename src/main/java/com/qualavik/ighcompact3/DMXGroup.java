/*
 * Holds a named group with its own serial number, a list of member unit serial numbers and an
 * rgbOnly flag. Members are added, removed or toggled from numeric strings or ints, and the add
 * paths skip duplicates. A group is built from values, from a stored line read through
 * MainActivity.getProps, or by copying another group. getFileLine writes only the member list and
 * the flag.
 */
package com.qualavik.ighcompact3;

import java.util.ArrayList;

public class DMXGroup {

	private String name;
	private int sn;
	private ArrayList<Integer> serialNumbers;
	boolean rgbOnly;

	public DMXGroup(String name, int sn) {
		this.name = name;
		this.sn = sn;
		this.serialNumbers = new ArrayList<Integer>();
		this.rgbOnly = true;
	}

	public void removeUnit(String stringNum) {
		if (MainActivity.isNumber(stringNum)) {
			int tmpInt = Integer.parseInt(stringNum);
			// remove is called with Integer.valueOf so that remove(Object) runs; a plain int would
			// select remove(int index) and delete by position.
			if (serialNumbers.contains(tmpInt))
				serialNumbers.remove(Integer.valueOf(tmpInt));

		}
	}

	public int getSerialNumber() {
		return sn;
	}

	public String getName() {
		return name;
	}

	public void addUnit(String stringNum) {

		if (MainActivity.isNumber(stringNum)) {
			int tmpInt = Integer.parseInt(stringNum);
			if (!serialNumbers.contains(tmpInt)) {
				serialNumbers.add(tmpInt);
			}
		}

	}

	public void setRgbOnly(boolean value) {
		this.rgbOnly = value;
	}

	public void setName(String text) {
		name = text;

	}

	/**
	 * Reads field 2 as the name, field 8 as the serial number (-1 when it is not numeric), field
	 * 10 as a comma-separated member list and field 11 as the flag.
	 */
	public DMXGroup(String line) {

		name = MainActivity.getProps(line, 2);

		String propsLine = MainActivity.getProps(line, 8);

		if (MainActivity.isNumber(propsLine)) {
			sn = Integer.parseInt(propsLine);
		}
		else {
			sn = -1;
		}

		propsLine = MainActivity.getProps(line, 10);

		serialNumbers = new ArrayList<Integer>();

		String[] tmpArr = propsLine.split(",");

		// Pieces that are not numbers are skipped; duplicates are not filtered on this path.
		for (String str : tmpArr) {
			if (MainActivity.isNumber(str))
				serialNumbers.add(Integer.parseInt(str));
		}
		propsLine = MainActivity.getProps(line, 11);

		// Any value other than exactly "false" gives true, including an empty field.
		if (propsLine.equals("false"))
			rgbOnly = false;
		else
			rgbOnly = true;

	}

	public boolean isRgbOnly() {
		return rgbOnly;
	}

	public DMXGroup(DMXGroup dmxGroup) {

		name = dmxGroup.name;
		sn = dmxGroup.sn;

		// A new list is built so that changing the copy's members does not change the source
		// group.
		serialNumbers = new ArrayList<Integer>();

		for (int serial : dmxGroup.serialNumbers) {

				serialNumbers.add(serial);
		}

		rgbOnly = dmxGroup.rgbOnly;
	}

	/**
	 * Example: members 5 and 12 with rgbOnly true give "5,12,|true|", with a trailing comma after
	 * the last member.
	 */
	public String getFileLine() {

		String tmpStr = "";

		for (int serial : serialNumbers) {
			tmpStr += serial + ",";
		}
		
		if (rgbOnly)
			tmpStr +="|true|";
		else
			tmpStr +="|false|";

		return tmpStr;
	}

	@Override
	public String toString() {
		return name + "," + sn + "," + serialNumbers;
	}

	public void addUnit(int serialNumber) {

		if (!serialNumbers.contains(serialNumber)) {
			serialNumbers.add(serialNumber);
		}
	}

	/**
	 * Toggles membership: an existing serial is removed and a missing one is added. Non-numeric
	 * input does nothing.
	 */
	public void addOrRemoveUnit(String stringNum) {
		if (MainActivity.isNumber(stringNum)) {
			int tmpInt = Integer.parseInt(stringNum);
			if (serialNumbers.contains(tmpInt))
				serialNumbers.remove(Integer.valueOf(tmpInt));
			else
				serialNumbers.add(tmpInt);
		}

	}

	/**
	 * Returns the live list, so a caller's changes alter the group and bypass the duplicate check.
	 */
	public ArrayList<Integer> getSerialNumbers() {
		return this.serialNumbers;
	}

	public boolean containsSerial(String serialString) {
		boolean contains = false;
		// Non-numeric input yields false.
		if (MainActivity.isNumber(serialString)) {
			int tmpInt = Integer.parseInt(serialString);
			contains = serialNumbers.contains(tmpInt);
		}
		return contains;
	}
	
	public boolean containsSerial(int i) {
		return serialNumbers.contains(i);
	}

	
}
