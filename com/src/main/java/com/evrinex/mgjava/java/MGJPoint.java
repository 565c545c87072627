/*
 * Holds a mutable x/y coordinate pair tied to a map whose m_apiLock guards every read and write,
 * so point access is serialized with the map's other API calls. Only equals goes through the map's
 * error cycle: it clears the error, records an illegal-argument error for a null or non-MGPoint
 * argument, and hands the outcome to checkError on exit.
 */
package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGPoint;

class MGJPoint implements MGPoint
{
	// *********************************************************************************
	/**
	 * Constructor
	 */
	public MGJPoint(MGJMap parent)
	{
		// The map-only constructor places the point at the origin (0, 0).
		m_x = 0.0;
		m_y = 0.0;
		m_parent = parent;
	}

	public MGJPoint(double x, double y, MGJMap parent)
	{
		m_x = x;
		m_y = y;
		m_parent = parent;
	}

	// *********************************************************************************
	public boolean equals(Object point)
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				// Both rejected cases return false; a valid MGPoint is compared with exact double
				// ==, so NaN coordinates never match and 0.0 matches -0.0.
				if (point == null)
				{
					m_parent.setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
					return false;
				}		   
				else if (!(point instanceof MGPoint))
				{
					m_parent.setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
					return false;
				}
				else
					return (m_x == ((MGPoint)point).getX() && m_y == ((MGPoint)point).getY());
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	// *********************************************************************************
	public double getX()
	{
		synchronized (m_parent.m_apiLock)
		{
			return m_x;
		}
	}

	// *********************************************************************************
	public double getY()
	{
		synchronized (m_parent.m_apiLock)
		{
			return m_y;
		}
	}

	// *********************************************************************************
	public void setX(double x)
	{
		synchronized (m_parent.m_apiLock)
		{
			m_x = x;
		}
	}

	// *********************************************************************************
	public void setY(double y)
	{
		synchronized (m_parent.m_apiLock)
		{
			m_y = y;
		}
	}

	//***************************************************************************
	// PRIVATE DATA
	//***************************************************************************

	private transient MGJMap m_parent;
	/**
	 * Coordinates start at zero or at the constructor's values and change only through setX and
	 * setY.
	 */
	private transient double m_x;
	private transient double m_y;
}
