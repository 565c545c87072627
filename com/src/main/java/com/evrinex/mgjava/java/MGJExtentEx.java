package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGExtentEx;

///////////////////////////////////////////////////////////////////////////////
//
//  This class represents the geographic area of interest on the map.
//
//  It is, in essence, a mutable version of the MGExtent object, with the
//  latitude lines and longitude lines replaced by generic x lines and
//  y lines, and introducing a set function that allows the contents
//  of an existing MGExtentEx to be replaced wholesale.
//
//  The MGJMap passed to the constructors is stored in this extent's own
//  m_map reference and is used only for synchronization and error
//  reporting.
//
///////////////////////////////////////////////////////////////////////////////

class MGJExtentEx implements MGExtentEx
{

	///////////////////////////////////////////////////////////////////////////
	//
	//	The constructors
	//
	///////////////////////////////////////////////////////////////////////////

	MGJExtentEx(MGJMap map)
	{
		 m_minX = 0.0;
		 m_minY = 0.0;
		 m_maxX = 0.0;
		 m_maxY = 0.0;
		 m_map = map;
	}

	MGJExtentEx(double minX, double minY,
				double maxX, double maxY, MGJMap map)
	{
		m_minX = minX;
		m_minY = minY;
		m_maxX = maxX;
		m_maxY = maxY;
		m_map = map;
	}

	///////////////////////////////////////////////////////////////////////////
	//
	//	Public member functions
	//
	///////////////////////////////////////////////////////////////////////////


	/**
	 * Tests Extents for contents equality.
	 *
	 * @param  obj  an MGExtentEx to compare with this Extent
	 *
	 * @return <b>True</b> if <i>obj</i> is equivalent to this Extent;
	 *		<b>false</b> otherwise
	 */
	public boolean equals(Object obj)
	{
		// The other extent's values are read before this map's lock is taken, so the locks of two
		// maps are never held together.
		double[] other = (obj instanceof MGExtentEx) ? new double[] {((MGExtentEx)obj).getMinX(),
			((MGExtentEx)obj).getMinY(), ((MGExtentEx)obj).getMaxX(), ((MGExtentEx)obj).getMaxY()} : null;
		// Null or non-MGExtentEx arguments set an illegal-argument error and return false.
		synchronized(m_map.m_apiLock){
			m_map.resetError();
			try{
				if (obj == null){
					m_map.setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
					return false;
				}else if (!(obj instanceof MGExtentEx)){
					m_map.setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
					return false;
				}

				// The comparison is exact on all four doubles, read above through the other
				// extent's locked getters.
				return (    this.m_minX == other[0] &&
							this.m_minY == other[1] &&
							this.m_maxX == other[2] &&
							this.m_maxY == other[3]    );

			}finally{
				m_map.checkError();
			}
		}
    }

	/**
	 * Returns a hash code consistent with equals.
	 *
	 * @return A hash code computed from the four extent values
	 */
	public int hashCode()
	{
		synchronized(m_map.m_apiLock){
			// Adding 0.0 maps -0.0 to 0.0, matching the == comparison in equals.
			long bits = Double.doubleToLongBits(m_minX + 0.0);
			bits = 31 * bits + Double.doubleToLongBits(m_minY + 0.0);
			bits = 31 * bits + Double.doubleToLongBits(m_maxX + 0.0);
			bits = 31 * bits + Double.doubleToLongBits(m_maxY + 0.0);
			return (int)(bits ^ (bits >>> 32));
		}
	}

	/**
	 * As a convenience function, this method sets all of the values of
	 * the extent to the specified values in one call.
	 *
	 * @param  minX		Minimum X value
	 * @param  minY		Minimum Y value
	 * @param  maxX		Maximum X value
	 * @param  maxY		Maximum Y value
	 *
	 * @return		A boolean indicating the success of the operation.
	 *				<b>True</b> if successful; <b>false</b> otherwise.
	 */
	public boolean set(double minX, double minY, double maxX, double maxY)
	{
		// The lock guards all four fields, so a concurrent reader never sees half of an update.
		synchronized(m_map.m_apiLock){
			m_map.resetError();
			try{
				/**
				 * Validate to ensure there are no "inside out" Extents,
				 * except as necessary to support auto-creating empty ones.
				 */
				if (	(maxX > minX && maxY > minY) ||
						(minX == 0.0 && minY == 0.0 && maxX == 0.0 && maxY == 0.0) ){
					// The assignment is reached only when the box has strictly positive width and
					// height, or is all zeros. For example, (0,0,10,5) is accepted. (5,0,5,10) is
					// rejected because maxX equals minX. (0,0,0,0) is accepted as the empty
					// extent.
					this.m_minX = minX;
					this.m_minY = minY;
					this.m_maxX = maxX;
					this.m_maxY = maxY;
					return true;
				}else{
					// On rejection the old values stay untouched and false is returned.
					m_map.setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
					return false;
				}
			}finally{
				m_map.checkError();
			}
		}
    }

	/**
	 * Gets the maximum X for the envelope.
	 *
	 * @return The maximum X for the envelope, in application-defined
	 *			coordinates.
	 *
	 * @see #getMinX
	 * @see #getMaxY
	 */
	public double getMaxX()
	{
		synchronized(m_map.m_apiLock){
			// As in the other getters, only resetError is called here, since returning a field
			// raises no error.
			m_map.resetError();

			return m_maxX;
		}
    }

	/**
	 * Gets the maximum Y for the envelope.
	 *
	 * @return The maximum Y for the envelope, in application-defined
	 *			coordinates.
	 *
	 * @see #getMinY
	 * @see #getMaxX
	 */
	public double getMaxY()
	{
		synchronized(m_map.m_apiLock){
			m_map.resetError();

			return m_maxY;
		}
    }

	/**
	 * Gets the minimum X for the envelope.
	 *
	 * @return The minimum X for the envelope, in application-defined
	 *			coordinates.
	 *
	 * @see #getMaxX
	 * @see #getMinY
	 */
	public double getMinX()
	{
		synchronized(m_map.m_apiLock){
			m_map.resetError();

			return m_minX;
		}
    }

	/**
	 * Gets the minimum Y for the envelope.
	 *
	 * @return The minimum Y for the envelope, in application-defined
	 *			coordinates.
	 *
	 * @see #getMaxY
	 * @see #getMinX
	 */
	public double getMinY()
	{
		synchronized(m_map.m_apiLock){
			m_map.resetError();

			return m_minY;
		}
    }


	///////////////////////////////////////////////////////////////////////////
	//
	//	Private member variables
	//
	///////////////////////////////////////////////////////////////////////////

	private                 MGJMap m_map;
	/**
	 * These four fields are the only mutable state, and set() is the only method that changes them
	 * after construction.
	 */
	private transient       double m_minX;
	private transient       double m_minY;
	private transient       double m_maxX;
	private transient       double m_maxY;

} // class MGJExtentEx
