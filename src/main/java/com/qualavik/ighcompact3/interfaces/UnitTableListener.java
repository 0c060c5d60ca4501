package com.qualavik.ighcompact3.interfaces;

import com.qualavik.ighcompact3.home.BaseUnit;

//interface for unit table
public interface UnitTableListener
{
	//Will be called on every button press.
	void onClick(BaseUnit baseUnit, int mode, int field, int push);
}
