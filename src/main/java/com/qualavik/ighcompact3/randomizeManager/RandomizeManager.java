package com.qualavik.ighcompact3.randomizeManager;

import com.qualavik.ighcompact3.helpers.GPHelper;

//randomize settings manager which can be converted to and from json
public class RandomizeManager
{
	//GSON saving settings for randomizer
	private RandomizeSettings settings;
	
	public RandomizeSettings getSettings()
	{
		return settings;
	}
	
	public RandomizeManager()
	{
		settings = new RandomizeSettings();
	}
	
	//Load from Json
	public void fromJson(String jsonRandomizeSettings)
	{
		// Replaces the settings instance, so references taken earlier from getSettings no longer
		// track the manager.
		settings = GPHelper.fromJson(jsonRandomizeSettings, RandomizeSettings.class);
	}
	
	//Get Json
	public String getJson()
	{
		return GPHelper.toJson(settings);
	}
}
