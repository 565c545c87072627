package com.evrinex.util.awt;

/** 
 *  An internal interface for selected-object windows
 *  that implement an additional refresh method.
 */

interface SelectionUpdateable
{
	/**
	 * Called to update the window after the list selection changes.
	 */
	public abstract void refresh();
}
