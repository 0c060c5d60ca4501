package com.qualavik.ighcompact3.interfaces;

//interface for setting changes
public interface PreferenceChangeListener
{
	//define an onChange method which will give a preference key, and an object.
	void onChange(String preference, Object value);
}
