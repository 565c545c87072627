package com.evrinex.mgjava.java;

import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGExtentEx;
import com.evrinex.mgjava.MGMapObject;
import com.evrinex.mgjava.MGPrimitive;

/**
 * One primitive, selected by index, of a map object; each query goes to the object's layer's
 * parent map with the layer name, object key and index.
 */
class MGJPrimitive implements MGPrimitive
{
	// *********************************************************************************
	/**
	 * Constructor
	 */
	MGJPrimitive(MGJMapObject mapObj, int index)
	{
		m_object = mapObj;
		m_index = index;
	}

	//*********************************************************************************
	// PRIMITIVE-LEVEL OPERATIONS
	//*********************************************************************************

	// *********************************************************************************
	/**
	 * Returns the primitive's area, specified in square units.
	 *
	 * @return area of the primitive
	 */
	public double getArea()
	{
		// Locks the same map lock used by the other API wrappers.
		synchronized (m_object.getLayer().getParent().m_apiLock)
		{
			double area = 0.0;
			try
			{
				// Any exception is swallowed and 0.0 is returned, so a failed query cannot be told
				// apart from a zero area.
				area = m_object.getLayer().getParent().jCgetObjArea(m_object.getLayer().getName(), m_object.getObjKey(), m_index);
			}
			catch (Exception e)
			{
			}
			return area;
		}
	}

	// *********************************************************************************
	/**
	 * Returns the specified extent of the primitive.
	 *
	 * @param use3D	[IN] whether to use a 3D query
	 * @return the specified extent of the primitive
	 */
	public MGExtentEx getExtent(boolean use3D)
	{
		synchronized (m_object.getLayer().getParent().m_apiLock)
		{
			return m_object.getLayer().getParent().jCgetObjExtentEx(m_object.getLayer().getName(),
					m_object.getObjKey(), use3D, m_index, false);
		}
	}

	// *********************************************************************************
	/**
	 * Returns the curve length of the primitive, specified in linear units.
	 *
	 * @return curve length of the primitive
	 */
	public double getLength()
	{
		synchronized (m_object.getLayer().getParent().m_apiLock)
		{
			double len = 0.0;
			try
			{
				// As for area, any exception yields 0.0 with no error set.
				len = m_object.getLayer().getParent().jCgetObjLength(m_object.getLayer().getName(), m_object.getObjKey(), m_index);
			}
			catch (Exception e)
			{
			}
			return len;
		}
	}

	// *********************************************************************************
	/**
	 * Gets the parent map object.
	 *
	 * @return the parent map object
	 */
	public MGMapObject getParentObject()
	{
		synchronized (m_object.getLayer().getParent().m_apiLock)
		{
			m_object.getLayer().getParent().resetError();
			try
			{
				// A busy viewer sets the busy error and returns null instead of the parent object.
				if (m_object.getLayer().getParent().isViewerBusy())
				{
					m_object.getLayer().getParent().setError(m_object.getLayer().getParent().getBusyError());
					return null;
				}
				return(m_object);	
			}
			finally
			{
				m_object.getLayer().getParent().checkError();
			}
		}
	}

	// *********************************************************************************
	/*
	 * Returns the text value associated with the primitive.
	 *
	 * @return text value associated with the primitive
	 */
	public String getTextValue()
	{
		synchronized (m_object.getLayer().getParent().m_apiLock)
		{
			return m_object.getLayer().getParent().jCgetPrimTextValue(m_object.getLayer().getName(), 
					m_object.getObjKey(), m_index);
		}
	}

	// *********************************************************************************
	/**
	 * Returns the generalized drawing type of the specified primitive.
	 *
	 * @return drawing type of the specified primitive
	 */
	public String getType()
	{
		synchronized (m_object.getLayer().getParent().m_apiLock)
		{
			return m_object.getLayer().getParent().jCgetObjType(m_object.getLayer().getName(),
					m_object.getObjKey(), m_index, false);
		}
	}

	// *********************************************************************************
	/**
	 * Fills collections with the coordinates of the primitive.
	 *
	 * @param vertexList		[OUT] receives the vertices of the primitive
	 * @param extraList			[OUT] receives additional points of the primitive
	 * @return a geometry type code
	 */
	public int getVertices(MGCollection vertexList, MGCollection extraList)
	{
		synchronized (m_object.getLayer().getParent().m_apiLock)
		{
			return m_object.getLayer().getParent().jCgetObjVertices(m_object.getLayer().getName(),
					m_object.getObjKey(), vertexList, extraList, m_index);
		}
	}

	//*********************************************************************************
	// PRIVATE DATA
	//*********************************************************************************

	private transient MGJMapObject m_object;
	private transient int m_index;
}
