package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Graphics;
import java.util.Enumeration;

/**
 * A named group of graphic objects kept as a singly linked list through each object's next link,
 * with a cached extent covering all of them.
 */
public class CompositeObject extends GraphicObject
{
    private String m_objName;
    private String m_objKey;
    private GraphicObject m_firstObject;
    private GraphicObject m_lastObject = null;
    private FloatRectangle m_objExtent;	// Extended by appendObject(), recomputed by updateExtent()

    public CompositeObject()
    {
    }

    public CompositeObject(String name, String key)
    {
        m_objName = name;
        m_objKey = key; 
    }

   /**
    * Copy constructor
    */
    public CompositeObject(CompositeObject obj)
    {
        NotImplementedException.raise();
    }

    public void draw(OpsDevice device, boolean fPipe)
    {
        // Whole composite is skipped when its extent misses the window; if the composite is empty,
        // getBounds() returns null here.
        FloatRectangle bounds = this.getBounds();
        if (bounds == null || !device.getAppWindow().intersects(bounds))
            return;
        
        for (GraphicObject obj = m_firstObject;
             obj != null;
             obj = obj.getNext())
        {
            obj.draw(device, fPipe);
        }
    }
    
    /**
     * Recomputes the extent by walking all objects in the list.
     * getBounds() calls this when m_objExtent is null.
     */
    public void updateExtent()
    {
        // An empty list leaves m_objExtent unchanged, so after deleteAllObjects() it stays null
        // and getBounds() returns null.
        if (m_firstObject == null)
        {
            // No objects in this model yet
            return;
        }
        
        // Generate initial extent 
        GraphicObject obj = m_firstObject;
        // The first object's bounds are taken as the starting extent; union() returns a new
        // rectangle, so later objects never widen this one in place.
        m_objExtent = obj.getBounds();
        
        // Extend extent to include remaining objects
        for (obj = obj.getNext();
             obj != null;
             obj = obj.getNext())
        {
            m_objExtent = m_objExtent.union(obj.getBounds());
        }
    }

    public void save(Graphics gc, boolean fPipe)
    {
        NotImplementedException.raise();
    }

    // GraphicObject overrides
    public boolean isPicked(PickTool pickTool)
    {
        // Picking stops at the first member that reports a hit, so members later in the list are
        // not tested.
        for (GraphicObject obj = m_firstObject;
             obj != null;
             obj = obj.getNext())
        {
            if (obj.isPicked(pickTool))
                return true;
        }
        return false;
    }

   /**
    * Description: Highlights each object in the composite.
    */ 
    public void highlight(HighlightTool highlightTool, OpsAwtDevice dev, boolean fPipe)
    {
        for (GraphicObject obj = m_firstObject;
             obj != null;
             obj = obj.getNext())
        {
            obj.highlight(highlightTool, dev, fPipe);
        }
    }
    
   /**
    * Description: Return a reference to the extent of the geometry object.
    * Return m_objExtent if already calculated, else calculate and then return it.
    */
    public FloatRectangle getBounds()
    {
        // The extent is computed lazily on first request and then cached until deleteAllObjects()
        // clears it.
        if (m_objExtent == null)
            updateExtent();
        return m_objExtent;
    }
    
    public Object clone()
    {
        NotImplementedException.raise(); return null;
    }

    public GraphicObject translate(float offsetX, float offsetY)
    {
        NotImplementedException.raise(); return null;
    }

    public String getName()
    {
        return this.m_objName;
    }

    public String getKey()
    {
        return this.m_objKey;
    }
    
    public void setName(String name)
    {
        m_objName = name;
    }

    public void setKey(String key)
    {
        m_objKey = key; 
    }

    public GraphicObject getFirstObject()
    {
        return m_firstObject;
    }

   /**
    * Description:  Adds a geometry object into the composite object.
    */
    public void appendObject(GraphicObject obj, FloatRectangle extent)
    {
       // No traversal is required since we keep track of the last element
        obj.setNext(null);
        
        // Passed in extent overrides objects extent if passed in
        if (extent == null)
            extent = obj.getBounds();
        
        // An object with no extent of its own and none supplied is dropped, so it is never drawn,
        // picked or counted.
        if (extent == null)
        {
            // Don't want objects appended that can't be used
            return;
        }
        
        // Insert object into list
        if (m_firstObject == null)
            m_firstObject = obj;
        else
            m_lastObject.setNext(obj);
        // The tail must be updated after linking so the next append can attach without walking the
        // list.
        m_lastObject = obj;

        // Extend extent to include new object
        if (m_objExtent != null)
            m_objExtent = m_objExtent.union(extent);
        else
            m_objExtent = new FloatRectangle(
                                  extent.x, extent.y,
                                  extent.width, extent.height);
    }
    
   /**
    * Description: Removes ALL objects by reseting the head of the objects.
    */ 
    public void deleteAllObjects()
    {
        // Members are unlinked only from the head and tail; their own next links are left as they
        // were.
        m_firstObject = null;
        m_lastObject = null;
        m_objExtent = null;
    }
    
    /**
     * Walks the whole list on each call, so the count costs time in proportion to its length.
     */
    public int getNPrimitives()
    {
        int result = 0;
        for (GraphicObject obj = m_firstObject;
             obj != null;
             obj = obj.getNext())
        {
            result++;
        }
        return result;
    }

    public Enumeration getObjectIterator()
    {
        return new OpsCompositeObjectEnumerator();
    }
    
    /**
     * Returns the element at zero-based index n; a negative n gives the first object, and an n
     * past the end gives the last, for example n = 9 on three objects gives the third.
     */
    public GraphicObject getObject(int n)
    {
        GraphicObject result = null;
        if (getNPrimitives() > 0) {
            Enumeration objects = getObjectIterator();
            result = (GraphicObject) objects.nextElement();
            for (int i = 0; objects.hasMoreElements() && (i < n); i++) {
               result = (GraphicObject) objects.nextElement();
            }
        }
        return result;
    }
    

    // Non-public inner class
    class OpsCompositeObjectEnumerator implements Enumeration
    {
        private GraphicObject m_nextObj;
        
        public OpsCompositeObjectEnumerator()
        {
            m_nextObj = m_firstObject;
        }
        
        public boolean hasMoreElements()
        {
            return m_nextObj != null;
        }
        
        public Object nextElement()
        {
            GraphicObject obj = m_nextObj;
            // Calling this after hasMoreElements() returns false throws a NullPointerException,
            // because no end check is made.
            m_nextObj = m_nextObj.getNext();
            return obj;
        }
    }
};
