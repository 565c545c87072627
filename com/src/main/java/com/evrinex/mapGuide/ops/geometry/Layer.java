package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/** Represents a layer of graphic objects.
 */
public class Layer
{
    protected boolean m_visible;
    private String  m_name;
    private String  m_key;
    private boolean m_pickable;
    private double  m_priority;
    private Layer  m_next;
    private Layer  m_previous;
    /**
     * Draw order is list order, so later entries are drawn over earlier ones.
     */
    private Vector          m_tailObjectList;


    public Layer()
    {
        m_visible = true;
        m_name = null;
        m_key = null;
        m_pickable = true;
        // Layers start at priority 1, visible and pickable.
        m_priority = 1;
        m_next = null;
        m_previous = null;
        // 100 is only the initial capacity; the list grows as needed.
        m_tailObjectList = new Vector(100);
    }


    public int getNObjects(){return m_tailObjectList.size();}


    /** interface to the layers visibility. */
    public boolean getIsVisible(){return m_visible;}

    public void setName(String name){m_name = name;}
    public String getName(){return m_name;}
    public void setKey(String key){m_key = key;}


    /** sets the layers visibility. Returns the old visibility. */
    public boolean setVisibility(boolean value)
    {
        boolean old = m_visible;
        m_visible = value;

        return old;
    }


    /** sets the layers pickability. Returns the old pickability. */
    public boolean setPickability(boolean value)
    {
        boolean old = m_pickable;
        m_pickable = value;

        return old;
    }


    /** sets the priority. Returns the old priority. */
    public double setPriority(double value)
    {
        double old = m_priority;
        m_priority = value;
        return old;
    }


    public double getPriority(){return m_priority;}


    /** saving a layer is not implemented.
    */
    public void save(Graphics pDevice, OpsCallbackObject callback,
                     boolean bAsSelected)
    {
        NotImplementedException.raise();
    }


    /** Appends a new object to the end of the list of objects.
    */
    public void appendObject(GraphicObject pObject)
    {
        m_tailObjectList.addElement(pObject);
    }


    /** prepends a new object to the head of the list of objects.
     */
    public void prependObject(GraphicObject pObject)
    {
        NotImplementedException.raise();
    }


    /** removes this object from the list of objects, (if it is there)
     */
    public void deleteObject(GraphicObject pObject)
    {
        // Same as removeObject; removing an object that is not in the list does nothing.
        removeObject(pObject);
    }


    /** returns a reference to the entire list.
     */
    public Vector getAll(){return m_tailObjectList;}


    /**
     * The enumeration reads the live list, so changing the layer while enumerating affects what it
     * yields.
     */
    public Enumeration objects()
    {
        return m_tailObjectList.elements();
    }


    /** clears all objects in this layer */
    public void deleteAllObjects()
    {
        m_tailObjectList.removeAllElements();
    }


    public void removeObject(GraphicObject pObject)
    {
        // Removes only the first occurrence when an object was appended more than once.
        if (! m_tailObjectList.isEmpty())
            m_tailObjectList.removeElement(pObject);
    }


    public void sendToBottom(GraphicObject obj)
    {
        NotImplementedException.raise();
    }


    public void bringToTop(GraphicObject obj)
    {
        NotImplementedException.raise();
    }


    public void setNext(Layer next)
    {
        NotImplementedException.raise();
    }


    public void setPrevious(Layer previous)
    {
        NotImplementedException.raise();
    }


    /** draws all objects of this layer until the callback reports an abort */
    public void draw(OpsDevice iOpsDevice, OpsCallbackObject pCallback,
                     boolean asSelected)
    {
        Enumeration iter = objects();
        // The abort flag is checked before each object, so drawing stops between objects and never
        // partway through one. pCallback must not be null.
        while (!pCallback.aborted() && iter.hasMoreElements())
            ((GraphicObject)iter.nextElement()).draw(iOpsDevice, asSelected);
    }
}
