/*
 * Declares one callback that receives an MGMapObject and returns a boolean.
 */
package com.evrinex.mgjava;

public interface MGDoubleClickObjectObserver
{
	public boolean onDoubleClickObject(MGMapObject mo);
}
