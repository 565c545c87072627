/*
 * Callback that InternalObjectImpl.destroy calls once for each registered listener.
 */
package com.evrinex.mapGuide.core.model;

import java.util.EventListener;

public interface InternalObjectEventListener
    extends EventListener
{
    public void objectDestroyed( InternalObjectEvent evt );
}
