/*
 * Keeps a Vector of listeners and, on destroy, gives each one a fresh event naming m_src. It then
 * empties the list, so a second destroy notifies nobody unless listeners are added again.
 */
package com.evrinex.mapGuide.core.model;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Listener bookkeeping that can be embedded in an InternalObject; the source reported in events is
 * whatever was set, this object until then.
 */
public class InternalObjectImpl implements InternalObject
{
    private Vector m_listeners;
    /**
     * The source is this object by default; the one-argument constructor or setSource replaces it.
     */
    private Object m_src = this;

    public InternalObjectImpl()
    {
        m_listeners = new Vector();
    }

    public InternalObjectImpl( Object src )
    {
        m_src = src;
        m_listeners = new Vector();
    }

    public void setSource( InternalObject src )
    {
        m_src = src;
    }

    public void addInternalObjectEventListener( InternalObjectEventListener listener )
    {
        m_listeners.addElement( listener );
    }

    public void removeInternalObjectEventListener( InternalObjectEventListener listener )
    {
        m_listeners.removeElement( listener );
    }

    public void destroy()
    {
        // Vector's own methods lock the vector, so this block keeps add and remove calls from
        // other threads waiting until notification and clearing are done.
        synchronized( m_listeners )
        {
            // Iterating over a clone lets a listener remove itself inside objectDestroyed without
            // disturbing the enumeration.
            for (Enumeration e = ((Vector)m_listeners.clone()).elements(); e.hasMoreElements();)
            {
                InternalObjectEventListener listener = (InternalObjectEventListener)e.nextElement();

                listener.objectDestroyed( new InternalObjectEvent( m_src ) );
            }

            // Clearing after notification drops every listener, including any added during the
            // callbacks.
            m_listeners.removeAllElements();
        }
    }
}
