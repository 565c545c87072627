/*
 * Exposes buffer settings (offset distance, layer name, one-object flag, unit, and edge and fill
 * attributes) by passing every getter and setter straight to the parent map. Each call holds the
 * map's m_apiLock, so these reads and writes are serialized with any other code that locks the
 * same object. Apart from the map reference, all state lives in the map.
 */
package com.evrinex.mgjava.java;

import com.evrinex.mgjava.MGBufferSetup;
import com.evrinex.mgjava.MGEdgeAttr;
import com.evrinex.mgjava.MGFillAttr;

class MGJBufferSetup implements MGBufferSetup
{
    // Constructors/destructors
    MGJBufferSetup(MGJMap parent)
    {
        m_map = parent;
    }
    
    // Public methods
    MGJMap getParent()
    {
        return m_map;
    }
    
    public double getDistance()
    {
        synchronized (m_map.m_apiLock)
        {
        	return m_map.jCgetBufferOffsetDistance();
        }
    }
    
    public MGEdgeAttr getEdgeAttr()
    {
        synchronized (m_map.m_apiLock)
        {
        	// Edge and fill attributes both wrap the same getPlgnAttrs() result from the map's
        	// buffer info. Each call makes a new wrapper.
        	return (MGEdgeAttr)(new MGJEdgeAttr(m_map, m_map.getBufferInfo().getPlgnAttrs()));
        }
    }
    
    public MGFillAttr getFillAttr()
    {
        synchronized (m_map.m_apiLock)
        {
        	return (MGFillAttr)(new MGJFillAttr(m_map, m_map.getBufferInfo().getPlgnAttrs()));
        }   
    }

    public String getLayerName()
    {
        synchronized (m_map.m_apiLock)
        {
        	return m_map.jCgetBufferLayerName();
        }
    }
    
    public boolean getOneObject()
    {
        synchronized (m_map.m_apiLock)
        {
        	return m_map.jCgetBufferOneObject();
        }
    }
    
    public String getUnit()
    {
        synchronized (m_map.m_apiLock)
        {
        	return m_map.jCgetBufferUnit();
        }
    }
    
    public void setDistance(double doubleData)
    {
        synchronized (m_map.m_apiLock)
        {
        	m_map.jCsetBufferOffsetDistance(doubleData);
        }
    }
    
    public boolean setLayerName(String strLayerName)
    {
        synchronized (m_map.m_apiLock)
        {
        	// The map's success result for the new layer name is returned unchanged.
        	return m_map.jCsetBufferLayerName(strLayerName);
        }
    }
    
    public void setOneObject(boolean bOneObject)
    {
        synchronized (m_map.m_apiLock)
        {
        	m_map.jCsetBufferOneObject(bOneObject);
        }
    }
    
    public void setUnit(String unit)
    {
        synchronized (m_map.m_apiLock)
        {
        	m_map.jCsetBufferUnit(unit);
        }
    }
    
    // Private members
    private transient MGJMap m_map;
}
