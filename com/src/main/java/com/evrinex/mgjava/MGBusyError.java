package com.evrinex.mgjava;

import com.evrinex.mapGuide.locale.Res;

/**
* Thrown when an API call is made while another call, either normal or call back, is already in progress. 
* The MGError has the code MGError.ERRORCODE_Busy and arg 0.
*/
public class MGBusyError extends MGError
{
	/**
	 * Constructor.
	 */
	public MGBusyError() 
	{
		// Uses the busy code with an argument of zero.
		super(MGError.ERRORCODE_Busy,0,Res.IDS_API_ERROR_BUSY); 
	}
}
