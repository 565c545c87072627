package com.evrinex.mgjava;

/**
 * Collection object that is based on Vector.
 */
public interface MGCollection
{
	/**
	 * Item indexes run from 0 to size() minus 1.
	 */
	public int size();
	public Object item(int i);
	public boolean isEmpty();
	public void add(Object o);
	public void remove(int i);
	public void removeAll();
}
