/*
 * Exposes a print job's printer resolution and usable page area through the MGPrintInfo API,
 * wrapping a PrintInfo kept by APIObject. Both getters follow one pattern: lock the map's
 * m_apiLock, clear its error, fetch the PrintInfo through getSubject, record an invalid-object
 * error if that yields null, and call checkError in a finally block so it runs on every return.
 */
package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.printing.CRect;
import com.evrinex.mapGuide.viewer.awt.printing.PrintInfo;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGExtentEx;
import com.evrinex.mgjava.MGPrintInfo;

class MGJPrintInfo extends APIObject implements MGPrintInfo
{
	// *********************************************************************************
	/**
	 * Constructor
	 */
	MGJPrintInfo(MGJMap parent, PrintInfo info)
	{
		super(info);
		m_parent = parent;
	}

	// *********************************************************************************
	/**
	 * Returns the internal print info.
	 */
	private PrintInfo getSubject()
	{
		try
		{
			// A wrapped object of another type makes the cast throw; returning null lets each
			// caller report an invalid object instead.
			return (PrintInfo)getInternalObject();
		}
		catch (ClassCastException e)
		{
			return null;
		}
	}

	//////////////////////////////////////////////////////////////////////
	// GENERAL PROPERTIES
	//////////////////////////////////////////////////////////////////////

	// *********************************************************************************
	/**
	 * Returns the printed page resolution.
	 *
	 * @return the printed page resolution
	 */
	public int getPageResolution()
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				// Stays 0 when the wrapper is invalid.
				int resolution = 0;
				PrintInfo subject = getSubject();
				if (subject != null)
					resolution = subject.getPrinterDevice().getPixelsPerInch();
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return resolution;
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	//////////////////////////////////////////////////////////////////////
	// PAGE GEOMETRY
	//////////////////////////////////////////////////////////////////////

	// *********************************************************************************
	/**
	 * Returns the extent of the usable, printed page.
	 *
	 * @return the page extent
	 */
	public MGExtentEx getPageExtent()
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				MGJExtentEx ext = null;
				if (getSubject() != null)
				{
					// A null adjusted area yields a null extent without recording an error;
					// otherwise its left, top, right and bottom integers become the extent
					// corners.
					CRect pageArea = getSubject().getAdjustedPrintArea();
					if (pageArea != null)
						ext = new MGJExtentEx(pageArea.left, pageArea.top, pageArea.right, pageArea.bottom, m_parent);
				}
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				// Null here covers both failure cases, but only the invalid-wrapper case leaves an
				// error for checkError.
				return ext;
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	//*********************************************************************************
	// PRIVATE DATA
	//*********************************************************************************

	private transient MGJMap m_parent;
}
