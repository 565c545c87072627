package com.evrinex.mgjava;

/**
* Observer that is called whenever an asynchronous operation begins or ends.
* During the operation, the API is busy and application users should be prevented from interactively 
* calling the viewer. When the asynchronous operation starts (after it has already called the API 
* to initiate the operation), the observer method onBusyStateChanged is called with isBusy set to true.
* When the asynchronous operation ends (just before the end-operation callback is called), another 
* call is issued to the observer method onBusyStateChanged with the isBusy = false.
* Use MGMapBase DisableInput() method to block user input until the isBusy flag goes false.
* @see MGAsyncOperationBeginObserver
* @see MGAsyncOperationEndObserver
* 
*/
public interface MGBusyStateChangedObserver
{
		// observed event:
		public void onBusyStateChanged(MGMap m, boolean isBusy);
}
