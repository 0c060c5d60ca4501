/*
 * Keeps key-value pairs as customType entries in one list, so index lookups and iteration follow
 * insertion order. get and put scan that list and compare keys with equals, so each costs time
 * that grows with size.
 */
package com.qualavik.ighcompact3.misc;

import java.util.ArrayList;

//Key-value map that keeps insertion order
public class OrderedHashMap<T,S>
{
	public S getValueIndex(int index, S def)
	{
		// Indexes at or past the end give def; with two entries, index 2 returns def.
		return array.size() > index ? array.get(index).getValue() : def;
	}
	public T getKeyIndex(int index, T def)
	{
		return array.size() > index ? array.get(index).getKey() : def;
	}
	private ArrayList<customType> array = new ArrayList<>();
	
	public ArrayList<customType> getArray()
	{
		return array;
	}
	
	public int size()
	{
		return array.size();
	}
	
	public OrderedHashMap()
	{
	
	}
	
	public OrderedHashMap(T mainKey, S mainValue)
	{
		this();
		
		put(mainKey, mainValue);
	}
	
	public S get(T key)
	{
		for(customType type : array)
		{
			if(type.key.equals(key))
				return type.getValue();
		}
		
		return null;
	}
	
	/**
	 * Returns false only when the key exists with an equal value. Otherwise it updates the value
	 * in place, keeping its position, or appends a new entry, and returns true.
	 */
	public boolean put(T key, S object)
	{
		for(customType type : array)
		{
			if(type.key.equals(key))
			{
				if(type.value.equals(object))
					return false;
				
				type.setValue(object);
				return true;
			}
		}
		
		array.add(new customType(key, object));
		return true;
	}
	
	
	public class customType
	{
		public T getKey()
		{
			return key;
		}
		
		public S getValue()
		{
			return value;
		}
		
		private T key;
		private S value;
		
		public customType(T key, S value)
		{
			this.key = key;
			this.value = value;
		}
		
		public void setKey(T key)
		{
			this.key = key;
		}
		
		public void setValue(S value)
		{
			this.value = value;
		}
	}
	
}
