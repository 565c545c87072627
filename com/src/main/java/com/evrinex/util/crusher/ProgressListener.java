package com.evrinex.util.crusher;

////////////////////////////////////////////////////////////////////////
// 
// Implemented by any application that wants to 
// listen for completion percentage.
//
////////////////////////////////////////////////////////////////////////

public interface ProgressListener {

	/**
	 * update() is a method
	 * implemented by the client that is passed an int value,
	 * percent complete.
	 */
    public void update(int percentComplete);

}
