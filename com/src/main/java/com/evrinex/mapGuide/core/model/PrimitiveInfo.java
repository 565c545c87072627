package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.GraphicPrimitive;

// holds a graphic primitive together with its extent
//   and the object it belongs to
class PrimitiveInfo
{

    /**
     * All three fields start null and are filled independently through the setters.
     */
    private GraphicPrimitive m_primitive = null;
    private FloatRectangle m_primitiveExtent = null;
    private DrawingObject m_ownerObject = null;

    public PrimitiveInfo()
    {
        // defaults are null, adjust with set methods
    }

    public void setPrimitive(GraphicPrimitive p)
    {
        m_primitive = p;
    }

    public GraphicPrimitive getPrimitive()
    {
        return m_primitive;
    }

    public void setPrimitiveExtent(FloatRectangle r)
    {
        m_primitiveExtent = r;
    }

    public FloatRectangle getPrimitiveExtent()
    {
        return m_primitiveExtent;
    }

    public void setOwnerObject(DrawingObject d)
    {
        m_ownerObject = d;
    }

    public DrawingObject getOwnerObject()
    {
        return m_ownerObject;
    }

}
