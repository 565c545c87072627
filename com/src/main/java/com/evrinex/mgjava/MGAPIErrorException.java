/*
 * MGError subclass that passes its code, argument and message unchanged to MGError.
 */
package com.evrinex.mgjava;

public class MGAPIErrorException extends MGError
{
	public MGAPIErrorException(int code, int arg, String message)
	{
		super (code, arg,message);
	}
}
