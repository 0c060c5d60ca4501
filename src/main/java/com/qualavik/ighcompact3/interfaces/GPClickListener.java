package com.qualavik.ighcompact3.interfaces;

//interface for click
public interface GPClickListener
{
	//implement a method which will be called with a value which represents a number
	void onClick(int value);
}
