/*
 * Hands out attribute wrappers for the map's redline settings. Each getter takes the map's API
 * lock, reads the current redline info and wraps the matching attribute object with the map as
 * parent. No error state is reset or checked here, and a new wrapper is made on every call.
 */
package com.evrinex.mgjava.java;

import com.evrinex.mgjava.MGEdgeAttr;
import com.evrinex.mgjava.MGFillAttr;
import com.evrinex.mgjava.MGLineAttr;
import com.evrinex.mgjava.MGRedlineSetup;
import com.evrinex.mgjava.MGSymbolAttr;
import com.evrinex.mgjava.MGTextAttr;

public class MGJRedlineSetup implements MGRedlineSetup 
{
	private	transient	MGJMap	m_map	= null;

	MGJRedlineSetup ( MGJMap map )
	{
		super ();
		
		m_map = map;
	}

    public MGEdgeAttr getEdgeAttr()
	{
		MGJEdgeAttr attr = null;
		
		synchronized ( m_map.m_apiLock )
		{
			// The edge and fill wrappers both wrap the object returned by getPlgnAttrs, so both
			// view the same polygon attributes.
			attr  = new MGJEdgeAttr ( m_map, m_map.getRedlineInfo ().getPlgnAttrs () );
		}
		
		return attr;
	}

    public MGFillAttr getFillAttr()
	{
		MGJFillAttr attr = null;
		
		synchronized ( m_map.m_apiLock )
		{
			attr  = new MGJFillAttr ( m_map, m_map.getRedlineInfo ().getPlgnAttrs () );
		}

		return attr;
	}
        
    public MGLineAttr getLineAttr()
	{
		MGJLineAttr attr = null;
		
		synchronized ( m_map.m_apiLock )
		{
			attr  = new MGJLineAttr ( m_map, m_map.getRedlineInfo ().getLineAttrs () );
		}

		return attr;
	}

    public MGSymbolAttr getSymbolAttr()
	{
		MGJSymbolAttr attr = null;
		
		synchronized ( m_map.m_apiLock )
		{
			attr  = new MGJSymbolAttr ( m_map, m_map.getRedlineInfo ().getSymbolAttrs () );
		}

		return attr;
	}

    public MGTextAttr getTextAttr()
	{
		MGJTextAttr attr = null;
		
		synchronized ( m_map.m_apiLock )
		{
			attr  = new MGJTextAttr ( m_map, m_map.getRedlineInfo ().getTextAttrs () );
		}

		return attr;
	}
}
