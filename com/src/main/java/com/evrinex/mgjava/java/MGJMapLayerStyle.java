/*
 * Gives access to one display-range entry of a map layer, chosen by the index fixed at
 * construction. Each call locks the layer parent's m_apiLock and passes that index to the layer's
 * jC range methods.
 */
package com.evrinex.mgjava.java;

import com.evrinex.mgjava.MGMapLayerStyle;

class MGJMapLayerStyle implements com.evrinex.mgjava.MGMapLayerStyle {
    private transient MGJMapLayer m_mapLayer;
    private transient int m_index;

    MGJMapLayerStyle(int index, MGJMapLayer mapLayer) {
        m_index = index;
        m_mapLayer = mapLayer;
    }

    public double getMaxDisplayRange() {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            return m_mapLayer.jCgetMaxDisplayRange(m_index);
        }
    }

    public double getMinDisplayRange() {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            return m_mapLayer.jCgetMinDisplayRange(m_index);
        }
    }

    /**
     * Passes min and max through unchecked, in that order.
     */
    public boolean setDisplayRange(double min, double max) {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            return m_mapLayer.jCsetDisplayRange(m_index, min, max);
        }
    }


}
