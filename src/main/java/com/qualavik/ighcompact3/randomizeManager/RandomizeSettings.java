/*
 * Holds the randomizer settings that RandomizeManager turns into JSON and back for the device.
 * They are a from/to range of times, which the screen asks for in minutes; a from/to percentage
 * range limited to 0 to 100 by the screen's dialog; an end operation code; and the set of
 * participating units' transmit ids.
 */
package com.qualavik.ighcompact3.randomizeManager;

import java.util.HashSet;

//randomize settings for GSON to save as json
public class RandomizeSettings
{
	//Constants for nothing, off, on
	static final int OPER_NOTHING = 0, OPER_OFF = 1, OPER_ON = 2;
	private int fromTime;
	private int toTime;
	private int endOperation;
	private int fromPercent;
	private int toPercent;
	/**
	 * Transmit ids of the selected units. As a set, adding an id twice keeps one copy, and
	 * removing an id that is absent does nothing.
	 */
	private HashSet<String> participating;
	
	RandomizeSettings()
	{
		//Defaults
		this.fromTime = 5;
		this.toTime = 15;
		this.fromPercent = 20;
		this.toPercent = 50;
		this.participating = new HashSet<>();
		this.endOperation = 0;
	}
	
	public int getEndOperation()
	{
		return endOperation;
	}
	
	public void setEndOperation(int endOperation)
	{
		this.endOperation = endOperation;
	}
	
	//Transmit IDs
	public boolean isParticipating(String transmitProps)
	{
		return participating.contains(transmitProps);
	}
	
	//Set of string IDs to select...
	public void setParticipating(String transmitProps, boolean selected)
	{
		// selected true adds the id and false removes it, so one call can either check or uncheck
		// a unit.
		if(selected)
		{
			participating.add(transmitProps);
		}
		else
			participating.remove(transmitProps);
		
	}
	
	public int getFromTime()
	{
		return fromTime;
	}
	
	public void setFromTime(int fromTime)
	{
		this.fromTime = fromTime;
	}
	
	public int getToTime()
	{
		return toTime;
	}
	
	public void setToTime(int toTime)
	{
		this.toTime = toTime;
	}
	
	public int getFromPercent()
	{
		return fromPercent;
	}
	
	public void setFromPercent(int fromPercent)
	{
		this.fromPercent = fromPercent;
	}
	
	public int getToPercent()
	{
		return toPercent;
	}
	
	public void setToPercent(int toPercent)
	{
		this.toPercent = toPercent;
	}
	
	public void clearParticipatingUnits()
	{
		participating.clear();
	}
	
}
