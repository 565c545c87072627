/*
 * Event carrying only its source, sent to objectDestroyed by InternalObjectImpl.destroy.
 */
package com.evrinex.mapGuide.core.model;

import java.util.EventObject;

public class InternalObjectEvent
    extends EventObject
{
    public InternalObjectEvent( Object source )
    {
        super( source );
    }
}
