package com.qualavik.ighcompact3.interfaces;

/**
 * Single callback; each implementer decides what the correct table is.
 */
public interface ScenarioInterface
{
	//Sets the correct table
	void setCorrectTable();
}
