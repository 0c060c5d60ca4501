/*
 * Models a DMX fixture with a name, a frequency string, a serial number, a starting DMX address
 * and an ordered list of channels. A channel's number is a 1-based offset from the starting
 * address, so getChannelRealAddress maps a list index to an absolute address. The value setters
 * mark the touched channels as changed, and the unchange methods clear that flag. A unit is built
 * from values or from a stored line whose channel part follows ";;" and is split on "|".
 * getFileLine writes the address, then ";;", then each channel followed by "|".
 */
package com.qualavik.ighcompact3;

import android.graphics.Color;

import java.util.ArrayList;

public class DMXUnit {

	private int address;
	private String name;
	private String freq;
	private int sn;

	private ArrayList<DMXUnitChannel> channels;

	public void setAllChannelsToUnchanged() {

		for (DMXUnitChannel chan : channels) {
			chan.setChanged(false);
		}
	}

	public void setAllChannelsToChanged() {

		for (DMXUnitChannel chan : channels) {
			chan.setChanged(true);
		}
	}

	/**
	 * Returns true as soon as any channel is red, blue, green or white. A unit with no channels
	 * gives false.
	 */
	public boolean hasPlusMinus() {
		boolean result = true;
		for (DMXUnitChannel chan : channels) {
			if (chan.getType() == DMXUnitChannel.TYPE_RED || chan.getType() == DMXUnitChannel.TYPE_BLUE || chan.getType() == DMXUnitChannel.TYPE_GREEN
					|| chan.getType() == DMXUnitChannel.TYPE_WHITE) {
				return result;
			}
		}
		result = false;
		return result;
	}

	/**
	 * True only when red, green and blue each appear at least once; white is not required.
	 */
	public boolean hasPallete() {
		boolean result = true;
		boolean hasRed = false;
		boolean hasGreen = false;
		boolean hasBlue = false;

		for (DMXUnitChannel chan : channels) {
			if (!hasRed && chan.getType() == DMXUnitChannel.TYPE_RED)
				hasRed = true;
			if (!hasGreen && chan.getType() == DMXUnitChannel.TYPE_GREEN)
				hasGreen = true;
			if (!hasBlue && chan.getType() == DMXUnitChannel.TYPE_BLUE)
				hasBlue = true;
		}

		if (!hasRed || !hasBlue || !hasGreen)
			return false;
		else
			return result;

	}

	/**
	 * Returns the position in the list, not the channel number, or -1 when no channel has the
	 * type.
	 */
	public int getFirstChannelWithType(int chanType) {

		for (int i = 0; i < channels.size(); i++) {
			if (channels.get(i).getType() == chanType) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Combines the current values of the first red, green and blue channels; if any of the three
	 * is missing, it returns black.
	 */
	public int getCurrentColor() {

		int startR = getFirstChannelWithType(DMXUnitChannel.TYPE_RED);
		int startG = getFirstChannelWithType(DMXUnitChannel.TYPE_GREEN);
		int startB = getFirstChannelWithType(DMXUnitChannel.TYPE_BLUE);

		if (startR == -1 || startG == -1 || startB == -1)
			return Color.BLACK;
		return Color.rgb(channels.get(startR).getValue(), channels.get(startG).getValue(), channels.get(startB).getValue());
	}

	/**
	 * Matches by channel number, not list index, and clears every channel that carries that
	 * number.
	 */
	public void unchangeChannel(int channelNumber) {
		for (DMXUnitChannel chan : channels) {
			if (chan.getNumber() == channelNumber) {
				chan.setChanged(false);
			}
		}
	}

	public void copyChannelsFrom(DMXUnit copySrc) {

		// Each channel is copied into a new object, so the two units share no channel objects. The
		// copy constructor resets changed to false.
		channels.clear();

		for (DMXUnitChannel chan : copySrc.getChannels()) {
			channels.add(new DMXUnitChannel(chan));
		}
	}

	public void setName(String name2) {
		name = name2;

	}

	/**
	 * Compares absolute addresses. Example: with starting address 10, a channel numbered 3 sits at
	 * 12. The value is stored without clamping to the channel's range.
	 */
	public void setValueForChannelRealAddress(int channelAddress, int value) {

		for (int i = 0; i < channels.size(); i++) {
			if (getChannelRealAddress(i) == channelAddress) {
				channels.get(i).setValueAbsolute(value);
				channels.get(i).setChanged(true);
			}
		}
	}

	/**
	 * Matches the 1-based channel number within the unit, not the absolute DMX address.
	 */
	public void setValueForChannel(int channelAddress, int value) {
		for (DMXUnitChannel chan : channels) {
			if (chan.getNumber() == channelAddress) {
				chan.setValueAbsolute(value);
				chan.setChanged(true);
			}
		}
	}

	@Override
	public String toString() {
		return name + "," + getChannels();
	}

	public void setAddress(int address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	/**
	 * Example: address 1 and one channel "Red;0;0;255;1" give "1|;;Red;0;0;255;1|".
	 */
	public String getFileLine() {

		String tmpStr = "";

		for (DMXUnitChannel chan : channels) {
			tmpStr += chan.toString() + "|";
		}

		return address + "|;;" + tmpStr;

	}

	public String getFreq() {
		return freq;
	}

	public void addChannel(DMXUnitChannel dmxUnitChannel) {
		channels.add(dmxUnitChannel);
	}

	public int getChannelRealAddress(int chNum) {
		// Example: address 10 with channel number 1 gives 10, and channel number 4 gives 13.
		return address + (channels.get(chNum).getNumber() - 1);
	}

	/**
	 * Reads field 2 as the name, field 8 as the serial number, field 9 as the frequency and field
	 * 10 as the address; the serial number and the address fall back to -1 when they are not
	 * numeric.
	 */
	public DMXUnit(String line) {

		name = MainActivity.getProps(line, 2);

		String propsLine = MainActivity.getProps(line, 8);

		if (MainActivity.isNumber(propsLine)) {
			sn = Integer.parseInt(propsLine);
		}
		else {
			sn = -1;
		}

		freq = MainActivity.getProps(line, 9);

		propsLine = MainActivity.getProps(line, 10);

		if (MainActivity.isNumber(propsLine))
			address = Integer.parseInt(propsLine);
		else
			address = -1;

		String channelPart = line.substring(line.indexOf(";;") + 2);

		channels = new ArrayList<DMXUnitChannel>();
		// An empty part gives no channels, because splitting it would yield one empty piece. A
		// trailing "|" adds no empty channel, because split drops trailing empty strings.
		String[] tmpArr = channelPart.isEmpty() ? new String[0] : channelPart.split("\\|");

		for (String str : tmpArr) {
			channels.add(new DMXUnitChannel(str));
		}

	}

	public void setFreq(String text) {
		this.freq = text;
	}

	public DMXUnit(String unitName, int unitAddress, int unitSerial, String unitFreq) {

		this.name = unitName;
		this.address = unitAddress;
		this.freq = unitFreq;
		this.sn = unitSerial;
		this.channels = new ArrayList<DMXUnitChannel>();
	}

	public int getSerialNumber() {
		return sn;
	}

	public ArrayList<DMXUnitChannel> getChannels() {
		return channels;
	}

	public int getStartingAddress() {
		return address;
	}

}
