package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGExtent;

///////////////////////////////////////////////////////////////////////////////
//
//  This class represents the geographic area of interest on the map.
//
///////////////////////////////////////////////////////////////////////////////

class MGJExtent implements MGExtent
{

	///////////////////////////////////////////////////////////////////////////
	//
	//	The constructors
	//
	///////////////////////////////////////////////////////////////////////////

	MGJExtent()
	{
		m_minLat = 0.0;
		m_minLon = 0.0;
		m_maxLat = 0.0;
		m_maxLon = 0.0;
		m_parent = s_lastMap;
	}

	MGJExtent(double minLat, double minLon,
				double maxLat, double maxLon, MGJMap map)
	{
		m_minLat = minLat;
		m_minLon = minLon;
		m_maxLat = maxLat;
		m_maxLon = maxLon;
		m_parent = map;
		s_lastMap = map;
	}

	///////////////////////////////////////////////////////////////////////////
	//
	//	Public member functions
	//
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Tests Extents for contents equality.
	 *
	 * @param  obj  an MGExtent to compare with this Extent
	 *
	 * @return <b>True</b> if <i>obj</i> is equivalent to this Extent;
	 *		<b>false</b> otherwise
	 */
	public boolean equals(Object obj)
	{
		// The other extent's values are read before this map's lock is taken, so the locks of two
		// maps are never held together.
		double[] other = (obj instanceof MGExtent) ? new double[] {((MGExtent)obj).getMinLat(),
			((MGExtent)obj).getMinLon(), ((MGExtent)obj).getMaxLat(), ((MGExtent)obj).getMaxLon()} : null;
		// Equality is evaluated under the map lock and reports through the map's error state. A
		// null or non-MGExtent argument is recorded as an illegal argument, not just answered
		// false.
		synchronized(m_parent.m_apiLock){
			m_parent.resetError();
			try{
				if (obj == null){
					m_parent.setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
					return false;
				}else if (!(obj instanceof MGExtent)){
					m_parent.setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
					return false;
				}

				// Values are compared exactly, so 1.0 and 0.9999999 differ.
				return (    this.m_minLat == other[0] &&
							this.m_minLon == other[1] &&
							this.m_maxLat == other[2] &&
							this.m_maxLon == other[3]    );

			}finally{
				m_parent.checkError();
			}
		}
    }

	/**
	 * Returns a hash code consistent with {@link #equals}.
	 *
	 * @return a hash code computed from the coordinates
	 */
	public int hashCode()
	{
		return 31 * (31 * (31 * bits(m_minLat) + bits(m_minLon))
					+ bits(m_maxLat)) + bits(m_maxLon);
	}

	private static int bits(double v)
	{
		long b = (v == 0.0) ? 0L : Double.doubleToLongBits(v);
		return (int)(b ^ (b >>> 32));
	}

	/**
	 * Gets the maximum latitude for the associated map, in decimal degrees.
	 *
	 * @return The maximum latitude for the associated map, in decimal
	 *         degrees.
	 *
	 * @see #getMinLat
	 * @see #getMaxLon
	 */
	public double getMaxLat()
	{
		synchronized(m_parent.m_apiLock){
			// Getters clear the error but never call checkError, because reading a stored field
			// cannot fail.
			m_parent.resetError();

			return m_maxLat;
		}
    }

	/**
	 * Gets the maximum longitude for the associated map, in decimal degrees.
	 *
	 * @return The maximum longitude for the associated map, in decimal
	 *         degrees.
	 *
	 * @see #getMinLon
	 * @see #getMaxLat
	 */
	public double getMaxLon()
	{
		synchronized(m_parent.m_apiLock){
			m_parent.resetError();

			return m_maxLon;
		}
    }

	/**
	 * Gets the minimum latitude for the associated map, in decimal degrees.
	 *
	 * @return The minimum latitude for the associated map, in decimal
	 *         degrees.
	 *
	 * @see #getMaxLat
	 * @see #getMinLon
	 */
	public double getMinLat()
	{
		synchronized(m_parent.m_apiLock){
			m_parent.resetError();

			return m_minLat;
		}
    }

	/**
	 * Gets the minimum longitude for the associated map, in decimal degrees.
	 *
	 * @return The minimum longitude for the associated map, in decimal
	 *         degrees.
	 *
	 * @see #getMaxLon
	 * @see #getMinLat
	 */
	public double getMinLon()
	{
		synchronized(m_parent.m_apiLock){
			m_parent.resetError();

			return m_minLon;
		}
    }


	///////////////////////////////////////////////////////////////////////////
	//
	//	Private member variables
	//
	///////////////////////////////////////////////////////////////////////////

	private                 MGJMap m_parent;
	private static          MGJMap s_lastMap;
	/**
	 * The coordinates are fixed at construction. No method here changes them.
	 */
	private transient       double m_minLat;
	private transient       double m_minLon;
	private transient       double m_maxLat;
	private transient       double m_maxLon;

} // class MGJExtent
