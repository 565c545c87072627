/*
 * Ordered collection backed by a java.util.Vector, used here to hand point and length lists to
 * observers. Every method synchronizes on this collection and calls the matching Vector operation.
 */
package com.evrinex.mgjava.java;

import com.evrinex.mgjava.MGCollection;

import java.util.Vector;

public class MGJCollection implements MGCollection
{
    // Constructors
    MGJCollection()
    {
        this(null);    
    }
    
    MGJCollection(Vector vectorObj)
    {
        // A supplied Vector is used directly, so changes made through either reference show in
        // both. Null gets a fresh empty Vector.
        if (vectorObj != null)
        {
            m_data = vectorObj;
        }
        else
        {
            m_data = new Vector();            
        }
    }

    // Synchronized methods
    public synchronized void add(Object obj)
    {
        m_data.addElement(obj);
    }
    
    public synchronized boolean isEmpty()
    {
        return m_data.isEmpty();
    }

    public synchronized Object item(int index)
    {
        // An index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException from the Vector.
        return m_data.elementAt(index);
    }

    public synchronized void remove(int index)
    {
        m_data.removeElementAt(index);
    }
    
    public synchronized void removeAll()
    {
        m_data.removeAllElements();
    }
    
    public synchronized int size()
    {
        return m_data.size();
    }
    
    // Private members
    private transient Vector m_data;
}
