/*
 * Exposes the map's selection through MGSelection by forwarding each call to the matching jC
 * method on the parent map while holding the map's API lock. This serializes selection changes and
 * queries with other API calls on that map. The class keeps no selection state of its own: adding,
 * removing, clearing, counting and reading selected objects all happen in the map.
 */
package com.evrinex.mgjava.java;

import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapObject;
import com.evrinex.mgjava.MGSelection;

import java.util.Vector;

class MGJSelection implements MGSelection
{
	private transient 	MGJMap m_parent 		= null;
	
	MGJSelection (MGJMap map)
	{
		m_parent = map;
	}

	public void addObject( MGMapObject feature, boolean redraw )
	{
		synchronized ( m_parent.m_apiLock )
		{
			// The redraw flag is passed through unchanged, so the map decides whether and when the
			// view repaints.
			m_parent.jCaddSingleSelectionObject ( feature, redraw );
		}
	}

	public void addObjects ( Vector featureList, boolean redraw )
	{
		synchronized ( m_parent.m_apiLock )
		{
			m_parent.jCaddSelectionObject ( featureList, redraw );
		}
	}
	
    public void addObjectsEx( MGCollection javaIterators, boolean redraw )
	{
		synchronized ( m_parent.m_apiLock )
		{
			m_parent.jCaddSelectionObjectEx ( javaIterators, redraw );
		}
	}
	
	public void clear ()
	{
		synchronized ( m_parent.m_apiLock )
		{
			m_parent.jCclearSelection ();
		}
	}
	
    public String getAsString(MGMapLayer layer, String clsid)
	{
		synchronized ( m_parent.m_apiLock )
		{
			// Returning inside the synchronized block means the lock is released only after the
			// map has produced its result.
			return m_parent.jCgetSelectedMapObjAsStr ( layer, clsid );
		}
	}

	/**
	 * Returns the currently selected MGMapObjects 
	 */
	public Vector getMapObjects ( MGMapLayer layer )
	{
		synchronized ( m_parent.m_apiLock )
		{
			// The layer must be an MGJMapLayer; any other MGMapLayer implementation makes this
			// cast throw ClassCastException.
			return m_parent.jCgetSelectedMapObjects ((MGJMapLayer)layer);
		}
	}

	/**
	 * Returns the currently selected MGMapObjects 
	 */
    public MGCollection getMapObjectsEx( MGMapLayer layer )
	{
		synchronized ( m_parent.m_apiLock )
		{
			return m_parent.jCgetSelectedMapObjectsEx ((MGJMapLayer)layer);
		}
	}
	
	public int getNumObjects ()
	{
		synchronized ( m_parent.m_apiLock )
		{
			return m_parent.jCgetNumSelectedObjects ();
		}
	}
	
	public void removeObject( MGMapObject feature, boolean redraw )
	{
		synchronized ( m_parent.m_apiLock )
		{
			m_parent.jCremoveSingleSelectionObject ( feature, redraw );			
		}
	}
	
	public void removeObjects (  Vector featureList, boolean redraw )
	{
		synchronized ( m_parent.m_apiLock )
		{
			m_parent.jCremoveSelectionObject ( featureList, redraw );			
		}
	}
	
	public void removeObjectsEx( MGCollection javaIterators, boolean redraw )
	{
		synchronized ( m_parent.m_apiLock )
		{
			m_parent.jCremoveSelectionObjectEx ( javaIterators, redraw );
		}
	}

}
