package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.core.model.InternalObject;
import com.evrinex.mapGuide.core.model.InternalObjectEvent;
import com.evrinex.mapGuide.core.model.InternalObjectEventListener;

/**
 * Keeps the viewer object an API object wraps, registered on it as listener, and drops it when
 * that object is destroyed so later calls report an invalid object.
 */
public class APIObject implements InternalObjectEventListener {
    // members
    private Object m_internalObject;

    // constructor
    public APIObject(Object internalObject) {
        this.m_internalObject = internalObject;
        this.attach();
    }

    // implementation of InternalObjectEventListener interface
    public void objectDestroyed(InternalObjectEvent evt) {
        this.m_internalObject = null;
    }

    void attach() {
        if (this.m_internalObject instanceof InternalObject) {
            ((InternalObject) this.m_internalObject).addInternalObjectEventListener(this);
        }
    }

    public Object getInternalObject() {
        return (this.m_internalObject);
    }
}
