package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.core.model.SelectionMode;
import com.evrinex.mapGuide.mwf.FillRule;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsGeometry;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolyline;

import java.awt.Graphics;

/**
 * Picks geometry that touches a rectangular window. In PICK_BY_CENTROID mode every test instead
 * checks the object's centroid.
 */
public class WindowPickTool extends PickTool {
    
    /**
     * window rectangle used for geometry picking
     */
    public FloatRectangle m_pickWindow;
    
    /**
     * Constructs a window PickTool object
     */
    public WindowPickTool() {        
    }

    /**
     * Constructs a window PickTool object based on passed in rectangle
     */
    public WindowPickTool(FloatRectangle pickWindow) {
        // The rectangle is stored by reference. The no-arg constructor leaves it null, so picking
        // fails until it is set.
        m_pickWindow = pickWindow;
    }

    /**
     * Determines whether a point is considered "picked" by 
     * this PickTool, i.e. whether it lies within the pick window.
     * @param x x coordinate of the point
     * @param y y coordinate of the point
     * @return true if this PickTool picks this point
     */
    public boolean isPointPicked (float x, float y) {
        // Uses FloatRectangle's containment test, so edge points follow its rules.
        return (m_pickWindow.contains (x, y));
    }
    
    /**
     * Determines whether a rectangle is considered "picked" by 
     * this PickTool.  For Window PickTool, any rectangle that is touched by
     * the window needs to be "picked"
     * @param r FloatRectangle defining the rectangle that we want to determine
     *          if this pick tool "selects" 
     * @return true if this PickTool picks this rectangle
     */
    public boolean isRectanglePicked(FloatRectangle r) {
        if (getSelectionMode() == SelectionMode.PICK_BY_CENTROID) {
            return isCentroidPicked (r);
        }
        // Any touch counts as a pick, not only full containment.
        return r.isPicked (m_pickWindow);
    }
        
    /**
     * Determines whether a OpsPolyline is considered "picked" by the PickTool
     * @param g OpsPolyline defining the geometry that we want to determine
     *          if this pick tool "selects" 
     * @return true if this PickTool picks this polyline
     */
    public boolean isPolylinePicked(OpsPolyline g) {
        if (getSelectionMode() == SelectionMode.PICK_BY_CENTROID) {
            return isCentroidPicked (g);
        }
        return g.isPicked (m_pickWindow);
    }
        
    /**
     * Determines whether a OpsPolygon is considered "picked" by the PickTool
     * @param g OpsPolygon defining the geometry that we want to determine
     *          if this pick tool "selects" 
     * @return true if this PickTool picks this polygon
     */
    public boolean isPolygonPicked(OpsPolygon g) {
        if (getSelectionMode() == SelectionMode.PICK_BY_CENTROID) {
            return isCentroidPicked (g);
        }
        return g.isPicked (m_pickWindow);
    }
        
    /**
     * Call PolyPolygon's isPicked method to determine whether the polypolygon
     * is picked.  If it is not, then test if the corner point (x, y) of the
     * pick window falls within that polypolygon.  This is done through the 
     * pointInPolyPolygon entry point of OpsGeometry class.
     * @param g OpsPolyPolygon defining the geometry that we want to determine
     *          if this pick tool "selects" 
     * @param fillType fill rule used for the point-in-polypolygon test
     * @return true if this PickTool picks this polypolygon
     */
    public boolean isPolyPolygonPicked(OpsPolyPolygon g, FillRule fillType) {
        if (getSelectionMode() == SelectionMode.PICK_BY_CENTROID) {
            return isCentroidPicked (g);
        }
        
        // A window lying wholly inside a polypolygon crosses no edge, so its corner is also tested
        // for containment under the fill rule.
        if (g.isPicked (m_pickWindow)) return true;
            
        // The corner used is (x, y) of the window.
        return OpsGeometry.pointInPolyPolygon(g, new FloatPoint(m_pickWindow.x, m_pickWindow.y), 
                                           fillType);
    }
        

    /**
     * return the bounding rectangle where the picking takes into effect
     * should match the picking rectangle
     */
    public FloatRectangle getExtent () {
        // Returns the live pick window, which is null if it was never set.
        return m_pickWindow;
    }
    
    
    /**
     * Draws nothing, so a window pick leaves no mark.
     */
    public void draw(Graphics g, EdgePen edgePen, Brush brush) {
    }
}
