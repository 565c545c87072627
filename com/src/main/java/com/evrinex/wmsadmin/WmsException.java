/*
 * Checked exception carrying one of eight integer codes that name the failing operation, such as
 * login or layer file retrieval; getErrorCode returns the constructor's code.
 */
package com.evrinex.wmsadmin;

public class WmsException extends Exception
{
	private int cause;
	
	public static final int loginError      = 1;
	public static final int cdtGetError     = 2;
	public static final int generationError = 3;
	public static final int mwfListError    = 4;
	public static final int cdtPostError    = 5;
	public static final int changeLoginError= 6;
	public static final int cantDeleteCDTError = 7;
	public static final int corruptCDTError  = 8;
	
	public WmsException(int cause)
	{
		this.cause = cause;
	}
	
	public int getErrorCode()
	{
		return cause;
	}
}
