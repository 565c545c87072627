package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.mwf.ObjectType;
import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/** This is the base class from which all geometric objects should
 *  be derived from.
 */
public abstract class GraphicObject implements SearchObject
{
    /**
     * Link to the following object when objects are chained as a singly linked list; null marks
     * the end of the chain.
     */
    private GraphicObject m_next;

    public GraphicObject()
    {
        m_next = null;
    }


    /**
     * Copies only the link, so the copy joins the same chain after rhs's successor; rhs must not
     * be null.
     */
    public GraphicObject(GraphicObject rhs)
    {
        m_next = rhs.m_next;
    }


    /** this is the drawing function for all objects. Pure virtual */
    public abstract void draw(OpsDevice device, boolean asSelected);


    /** more abbreviated form of {@link #draw(OpsDevice device, boolean
        asSelected)}. Defaults "asSelected" to true. */
    public void draw(OpsDevice device)
    {
        // This single-argument form always draws in the selected state.
        draw(device, true);
    }


    /** this is the generic save function for all objects. Pure virtual */
    public abstract void save(Graphics gc, boolean asSelected);


    /** this performs a pick test on the object. Pure virtual */
    public abstract boolean isPicked(PickTool pickTool);


    /** this function highlights this object. Pure virtual */
    public abstract void highlight(HighlightTool highlightTool,
                                   OpsAwtDevice device, boolean saveFirst);


    /** returns the extent of this object. Default just returns
     *  the bounds of the object.
     */
    public FloatRectangle getExtent() {return getBounds();}


    /** returns the type of this object. Defaults to UNKNOWN.
     */
    public ObjectType getType() {return ObjectType.UNKNOWN;}


    /** This is the area calculation routine. Not implemented here;
     *  derived classes should override it.
     */
    public double getArea() {NotImplementedException.raise(); return 0.0;}


    /** The length calculation routine. Not implemented here;
     *  derived classes should override it.
     */
    public double getLength() {NotImplementedException.raise(); return 0.0;}


    /** this retrieves the number of vertices associated with a geometry
     *  object. Not implemented here; derived classes should override it.
     */
    public java.util.Vector getNumberOfVertices() {NotImplementedException.raise(); return null;}


    /** retrieves the vertex coordinates associated with a geometry object.
     *  Not implemented here; derived classes should override it.
     */
    public java.util.Vector getVertices() {NotImplementedException.raise(); return null;}


    /** retrieves the geometric information of the object in a single pass.
     *  Not implemented here; derived classes should override it.
     *
     *  @param objIndex index into the object if it is a multiPolygon.
     *  @param verts this vector will contain the ordered vertex locations
     *  @param contour this vector will contain the number of vertices for each contour.
     *  @param nSubPolys the number of sub-polygons associated with this object.
     */
    public boolean getGeometry(int objIndex, java.util.Vector verts, java.util.Vector contour,
                               int nSubPolys)
        {NotImplementedException.raise(); return false;}


    /** returns the bounds of this object
     */
    public abstract FloatRectangle getBounds();


    /**
     * Tests only the bounding rectangle, so an object can report an intersection even where its
     * actual shape misses the extent.
     */
    public boolean intersects(FloatRectangle extent){ return getBounds().intersects(extent);}


    /** this function will take a geometry and translate it a
     *  specified amount in the x and y respectively.
     */
    public abstract GraphicObject translate(float x, float y);


    /** this function retrieves the centroid, taken as the center of the bounds
     */
    public boolean getCentroid(FloatPoint centroid)
    {
        // Takes the center of the bounds, not an area centroid, and always returns true. For a
        // triangle with bounds 0..10 by 0..4 it gives (5,2).
        FloatRectangle bounds;
        bounds = getBounds();
        bounds.getCenter(centroid);
        return true;
    }


    /** these two functions are for a linked list of objects
    */
    public GraphicObject getNext()
    {
        return m_next;
    }

    /**
     * Only the link is changed, so the old successor is dropped from this chain unless the caller
     * re-links it.
     */
    public void setNext(GraphicObject next)
    {
        m_next = next;
    }




    // --- static helper methods ---

    public static boolean isEqual(Point lhs, Point rhs)
    {
        // Compares coordinates only, so two distinct Point objects at the same place count as
        // equal; a null argument throws.
        if (lhs.x != rhs.x) return false;
        if (lhs.y != rhs.y) return false;
        return true;
    }


    /**
     * Integer division rounds the half-size toward zero, so a 5x5 rectangle at (0,0) gives a
     * center of (2,2).
     */
    public static Point getCenter(Rectangle rect)
    {
        Point p = new Point(rect.x + rect.width/2,
                            rect.y + rect.height/2);

        return p;
    }


    /**
     * Both arrays must hold at least 5 entries. The fifth vertex repeats the first to close the
     * outline: corner, right, far corner, left, then back to the start.
     */
    public static void rectangleVertices(Rectangle rect,
                                  int xPoints[], int yPoints[])
    {
        xPoints[0] = rect.x;
        xPoints[1] = rect.x + rect.width;
        xPoints[2] = rect.x + rect.width;
        xPoints[3] = rect.x;
        xPoints[4] = rect.x;

        yPoints[0] = rect.y;
        yPoints[1] = rect.y;
        yPoints[2] = rect.y + rect.height;
        yPoints[3] = rect.y + rect.height;
        yPoints[4] = rect.y;
    }

}
