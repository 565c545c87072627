/*
 * Stands for one object on a map layer, identified by a string key. Most questions and edits about
 * the object are forwarded to the layer's parent, passing the layer's current name and the key
 * while holding that parent's m_apiLock. equals, getKey and getMapLayer instead answer from local
 * state: they wrap the work in resetError and a checkError that runs on every exit, and refuse
 * with the parent's busy error while the viewer is busy. Keys match without regard to case, and
 * hashCode is built to agree with that.
 */
package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGExtent;
import com.evrinex.mgjava.MGExtentEx;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapObject;
import com.evrinex.mgjava.MGPoint;

class MGJMapObject implements MGMapObject {
    private transient MGJMapLayer m_mapLayer;
    /**
     * The key is stored as given and never changed. It must be non-null, since equals and hashCode
     * call methods on it directly.
     */
    private transient String m_key;

    /**
     * The layer name is not captured here; each forwarding call asks the layer for its name at
     * call time.
     */
    MGJMapObject(MGJMapLayer layer, String key) {
        m_mapLayer = layer;
        m_key = key;
    }

    MGJMapLayer getLayer() {
        return m_mapLayer;
    }

    String getObjKey() {
        return m_key;
    }

    public boolean equals(Object o) {
        // The other object's key is read before this parent's lock is taken, so the locks of two
        // maps are never held together.
        String otherKey = (o instanceof MGMapObject) ? ((MGMapObject)o).getKey() : null;
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            // Clears any earlier error first, so that checkError in the finally block judges only
            // what this call set. The finally block runs on every return path, including the busy
            // one and the illegal-argument ones.
            m_mapLayer.getParent().resetError();
            try
            {
                if (m_mapLayer.getParent().isViewerBusy())
                {
                    m_mapLayer.getParent().setError(m_mapLayer.getParent().getBusyError());
                    return false;
                }

                // A null argument and a non-MGMapObject argument both record the same
                // illegal-argument error and return false.
                if(o == null) {
                    m_mapLayer.getParent().setError(new MGAPIErrorException(-3,
                            1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    return false;
                }
                if(!(o instanceof MGMapObject))
                {
                    m_mapLayer.getParent().setError(
                            new MGAPIErrorException(-3,
                                    1,
                                    Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    return false;
                }

                // The other object's key came from its own getKey. If that object's viewer is
                // busy, the key is null and equalsIgnoreCase returns false.
                // map objects are equal when their keys match, ignoring case
                boolean equalValue = (m_key.equalsIgnoreCase(otherKey));

                return equalValue;
            }
            finally
            {
                m_mapLayer.getParent().checkError();
            }
        }
    }

    /**
     * Matches equalsIgnoreCase by folding each char the way it compares, upper then lower, and
     * then hashing as String.hashCode does, with factor 31 and int overflow wrapping. For example,
     * "Ab" gives h = 97 after 'a', then 97 × 31 + 98 = 3105, the same as "aB" or "AB". An empty
     * key hashes to 0. Unlike equals, this takes no lock and does no busy check.
     */
    public int hashCode() {
        int h = 0;
        for (int i = 0; i < m_key.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(m_key.charAt(i)));
        }
        return h;
    }

    public double getArea() {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            double area = 0.0;
            // Any Exception from the area call is caught and dropped, so a failure and a real zero
            // both come back as 0.0. getLength below handles errors the same way.
            try {
                area = m_mapLayer.getParent().jCgetObjArea(m_mapLayer.getName(),
                        m_key, 0);
            } catch (Exception e) {
            }
            return area;
        }
    }

    public MGExtent getExtent() {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            // getExtent and the other forwarding methods below do no resetError, busy check or
            // checkError in this class.
            MGExtent extent = m_mapLayer.getParent().jCgetObjExtent(m_mapLayer.getName(),
                    m_key);
            return extent;
        }
    }

    public String getKey() {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            m_mapLayer.getParent().resetError();
            try
            {
                // Returns the stored key only when the viewer is not busy; otherwise it records
                // the parent's busy error and returns null.
                if (m_mapLayer.getParent().isViewerBusy())
                {
                    m_mapLayer.getParent().setError(m_mapLayer.getParent().getBusyError());
                    return null;
                }
                return m_key;
            }
            finally
            {
                m_mapLayer.getParent().checkError();
            }
        }
    }

    public double getLength() {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            double length = 0.0;
            try {
                length = m_mapLayer.getParent().jCgetObjLength(m_mapLayer.getName(),
                        m_key, 0);
            } catch (Exception e) {
            }
            return length;
        }
    }

    public String getLink() {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            String link = m_mapLayer.getParent().jCgetObjLink(m_mapLayer.getName(), m_key);
            return link;
        }
    }

    /**
     * Uses the same guard as getKey: null with the busy error while the viewer is busy, otherwise
     * the layer given to the constructor.
     */
    public MGMapLayer getMapLayer() {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            m_mapLayer.getParent().resetError();
            try
            {
                if (m_mapLayer.getParent().isViewerBusy())
                {
                    m_mapLayer.getParent().setError(m_mapLayer.getParent().getBusyError());
                    return null;
                }
                return m_mapLayer;
            }
            finally
            {
                m_mapLayer.getParent().checkError();
            }
        }
    }

    public String getName() {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            String name = m_mapLayer.getParent().jCgetObjName(m_mapLayer.getName(), m_key);
            return name;
        }
    }

    public String getType() {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            // The trailing 0 and true are passed as given, and getExtentEx passes the same pair
            // after its optimized flag.
            String type = m_mapLayer.getParent().jCgetObjType(m_mapLayer.getName(), m_key,
                    0, true);
            return type;
        }
    }

    /**
     * Hands both caller-supplied collections to the parent call along with the fixed 0, and
     * returns the count that call yields.
     */
    public int getVertices(MGCollection coordX, MGCollection coordY)
    {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            int numVertices = m_mapLayer.getParent().jCgetObjVertices(m_mapLayer.getName(),
                    m_key, coordX, coordY, 0);
            return numVertices;
        }
    }

    /**
     * setLink and setName return nothing, so the caller cannot see from here how the parent call
     * turned out.
     */
    public void setLink(String value) {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            m_mapLayer.getParent().jCsetObjLink(m_mapLayer.getName(), m_key, value);
        }
    }

    public void setName(String value) {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            m_mapLayer.getParent().jCsetObjName(m_mapLayer.getName(), m_key, value);
        }
    }

    /**
     * Each add*Primitive method passes the layer name, the key and the caller's arguments in
     * order, and returns the parent's boolean unchanged.
     */
    public boolean addCirclePrimitive(MGPoint position, boolean pixelDiam,
            double diameter, String color, int scaleCenter) {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            boolean val = m_mapLayer.getParent().jCaddCirclePrimitive(m_mapLayer.getName(),
                    m_key, position, pixelDiam, diameter, color, scaleCenter);
            return val;
        }
    }

    public boolean addPolygonPrimitive(MGCollection outerCoordsX,
            MGCollection outerCoordsY, boolean pixelThickness) {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            boolean val = m_mapLayer.getParent().jCaddPolygonPrimitive(m_mapLayer.getName(),
                    m_key, outerCoordsX, outerCoordsY, pixelThickness);
            return val;
        }
    }

    public boolean addPolylinePrimitive(MGCollection verticesX,
            MGCollection verticesY, boolean pixelThickness) {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            boolean val = m_mapLayer.getParent().jCaddPolylinePrimitive(m_mapLayer.getName(),
                    m_key, verticesX, verticesY, pixelThickness);
            return val;
        }
    }

    public boolean addSymbolPrimitive(MGPoint position, boolean centered) {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            boolean val = m_mapLayer.getParent().jCaddSymbolPrimitive(m_mapLayer.getName(),
                    m_key, position, centered);
            return val;
        }
    }

    public boolean addTextPrimitive(MGPoint position, boolean centered,
            String text) {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            boolean val = m_mapLayer.getParent().jCaddTextPrimitive(m_mapLayer.getName(),
                    m_key, position, centered, text);
            return val;
        }
    }

    public MGExtentEx getExtentEx(boolean optimized) {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            MGExtentEx val = m_mapLayer.getParent().jCgetObjExtentEx(m_mapLayer.getName(), m_key,
                    optimized, 0, true);
            return val;
        }
    }

    /**
     * Unlike the other forwarding methods, this one passes the object itself rather than the layer
     * name and key.
     */
    public MGCollection getPrimitives() {
        synchronized(m_mapLayer.getParent().m_apiLock)
        {
            MGCollection feature = m_mapLayer.getParent().jCgetObjPrimitives(this);
            return feature;
        }
    }
}
