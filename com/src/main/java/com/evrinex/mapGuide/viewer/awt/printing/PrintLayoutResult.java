package com.evrinex.mapGuide.viewer.awt.printing;

/**
 * Describes the results of a print layout operation.
 */
public class PrintLayoutResult
{
	private double m_dMaxScale;

	private String m_strErrorMessage;

	public PrintLayoutResult()
	{
		reset();
	}

	/**
	 * Copies the scale and message; null and self are ignored.
	 */
	public void copyFrom(PrintLayoutResult layoutResult)
	{
		if (layoutResult != null && layoutResult != this)
		{
			m_dMaxScale = layoutResult.getMaxScale();
			m_strErrorMessage = layoutResult.getErrorMessage();
		}
	}

	/**
	 * Resets the contents of the structure so that
	 * it can reused again to describe a new print request.
	 */
	public void reset()
	{
		// Zero scale and an empty message mean "no result, no error".
		m_dMaxScale = 0.0;
		m_strErrorMessage = "";
	}

	/**
	 * Returns true if an error message has been set.
	 */
	public boolean hasError()
	{
		return (m_strErrorMessage.length() != 0);
	}

	/**
	 * Returns the maximum scale with which the print elements
	 * can be printed on the page.
	 */
	public double getMaxScale()
	{
		return m_dMaxScale;
	}

	/**
	 * Returns a formatted error message indicating if an error
	 * happened during the layout of the print elements on the page.
	 */
	public String getErrorMessage()
	{
		return m_strErrorMessage;
	}

	/**
	 * Sets the maximum scale with which the print elements
	 * can be printed on the page.
	 */
	public void setMaxScale(double dMaxScale)
	{
		m_dMaxScale = dMaxScale;
	}

	/**
	 * Sets a formatted error message indicating if an error
	 * happened during the layout of the print elements on the page.
	 */
	public void setErrorMessage(String strErrorMessage)
	{
		m_strErrorMessage = strErrorMessage;
	}
}
