package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.core.model.SelectionMode;
import com.evrinex.mapGuide.mwf.FillRule;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolyline;
import com.evrinex.mapGuide.ops.geometry.SearchObject;

import java.awt.Graphics;
import java.util.Vector;

/**
 * Base for hit-testing shapes against a pick region. Subclasses define the region; this class
 * holds the selection mode, device and point buffer.
 */
public abstract class PickTool {

    /**
     * If this point is contained within the PickTool, then return true.
     */
    public abstract boolean isPointPicked(float x, float y);

    public boolean isPointPicked(FloatPoint pt) {
        return isPointPicked(pt.x, pt.y);
    }

    /**
     * If the centroid of this SearchObject is contained within the PickTool,
     * then return true.
     */
    public boolean isCentroidPicked(SearchObject obj) {
        FloatPoint pt = new FloatPoint(0.0f, 0.0f);
        obj.getCentroid(pt);
        return isPointPicked(pt.x, pt.y);
    }

    /**
     * If this polygon is picked by the PickTool, return true.
     */
    public abstract boolean isPolygonPicked(OpsPolygon polygon);

    /**
     * If this polyline is picked by the PickTool, return true.
     */
    public abstract boolean isPolylinePicked(OpsPolyline polyline);

    /**
     * If this polyPolygon is picked by the PickTool, return true.
     */
    public abstract boolean isPolyPolygonPicked(OpsPolyPolygon pline,
                                                FillRule fillrule);

    /**
     * If this rectangle is picked by the PickTool, return true.
     */
    public abstract boolean isRectanglePicked(FloatRectangle rect);

    /**
     * Sets the selection mode of the PickTool, i.e. PICK_BY_CENTROID, and
     * returns the previous mode.
     */
    public SelectionMode setSelectionMode(SelectionMode type) {
        // Only centroid and intersecting modes are accepted. Any other value, including null, is
        // rejected before the state changes.
        if (type != SelectionMode.PICK_BY_CENTROID
                && type != SelectionMode.PICK_INTERSECTING)
            throw new IllegalArgumentException();
        SelectionMode old = m_selectionMode;
        m_selectionMode = type;
        return old;

    }

    /**
     * Returns the selection mode of the PickTool, i.e. PICK_BY_CENTROID.
     */
    public SelectionMode getSelectionMode() {
        return m_selectionMode;
    }

    /**
     * Returns the extent of the PickTool.
     */
    public abstract FloatRectangle getExtent();

    public FloatRectangle getBounds() {
        return getExtent();
    }

    /**
     * Draws the PickTool on the given graphics object, using the specified
     * drawing objects.
     */
    public abstract void draw(Graphics g, EdgePen edgePen, Brush brush);

    public Vector getPointArray(int maxPoints) {
        // Only records the limit. The returned vector is the internal one, shared with the caller
        // and not copied.
        m_maxPoints = maxPoints;
        return m_pointArray;
    }

    public void setDevice(OpsDevice device) {
        m_device = device;
    }

    public OpsDevice getDevice() {
        return m_device;
    }

    SelectionMode m_selectionMode = SelectionMode.PICK_INTERSECTING;
    int m_maxPoints = 0;
    Vector m_pointArray = new Vector();
    boolean m_pickByCentroid;
    OpsDevice m_device = null;
};
