package com.evrinex.mapGuide.core.model;

/**
 * An object that notifies registered listeners when it is destroyed.
 */
public interface InternalObject
{
    public void addInternalObjectEventListener( InternalObjectEventListener listener );

    public void removeInternalObjectEventListener( InternalObjectEventListener listener );

    /**
     * Notifies every registered listener that this object is gone.
     */
    public void destroy();
}
