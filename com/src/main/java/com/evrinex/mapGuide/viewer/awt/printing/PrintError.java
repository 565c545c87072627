package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.locale.Res;

/**
 * represents an error encountered while trying to print the page
 */
abstract class PrintError 
{
	private String m_strErrorMessage;


	public PrintError()
	{
		m_strErrorMessage = Res.noXlt("");
	}


	/**
	 * Returns true if the error is critical.
	 */
	abstract public boolean isCritical();
	
	/**
	 * Returns the error message describing the error.
	 */
	public String getErrorMessage()
	{
		return m_strErrorMessage;
	}
	
	/**
	 * Sets the error message describing the error.
	 */
	protected void setErrorMessage(String strMsg)
	{
		m_strErrorMessage = strMsg;
	}
}
