/*
 * Abstract base for primitives that adds drawing through a SymbolTransform and SymbolDrawingTool
 * to the GraphicObject contract, reports itself as not a symbol unless a subclass overrides
 * isSymbol, and supplies two static helpers that compute axis-aligned bounds from point data.
 */
package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Graphics;
import java.util.Vector;

/** The base class for graphical primitives all of which derive from
 *  this abstract class.
 */
public abstract class GraphicPrimitive extends GraphicObject
{
    /** constructors */
    public GraphicPrimitive()
    {
       super();
    }


    public GraphicPrimitive(GraphicPrimitive rhs)
    {
       super(rhs);
    }


    public boolean isSymbol()
    {
       return false;
    }


    // does nothing
    public static void ScaleAndTranslatePoints(Vector pts, int nOriginalPts, float  scaleX, float  scaleY, float  trX, float  trY)
    {

    }


    public static FloatRectangle getBounds(FloatPoint [] pts)
    {
        FloatRectangle bounds = new FloatRectangle();

        // The first point seeds the rectangle, so the array must hold at least one point; an empty
        // array throws ArrayIndexOutOfBoundsException.
        bounds.initialize(pts[0]);
        for (int i=1; i<pts.length; i++)
            bounds.add(pts[i].x, pts[i].y);

        return bounds;
    }


    /*!
        draws the geometry using the passed in symbol transform and tool.
    */
    public abstract void draw(OpsDevice device, SymbolTransform M,
                              SymbolDrawingTool tool, boolean asSelected);


    /** Saving is not implemented for primitives.
    */
    public void save(Graphics gc, boolean asSelected)
    {
        NotImplementedException.raise();
    }


   /**
    * Scans the first size entries of x and y, so size must be at least one and no more than either
    * array's length; for x {3,1,5} and y {2,4,0} it yields left 1, right 5, top 0, bottom 4, a
    * rectangle at (1,0) of width 4 and height 4.
    */
   public static FloatRectangle calculateBounds(float [] x, float [] y, int size)
    {
        int i;

        float  left, right, top, bottom;
        left  = right = x[0];
        top = bottom = y[0];

        for (i=1; i<size; i++){
            if (x[i] < left)
                left = x[i];
            else if (x[i] > right)
                right = x[i];

            if (y[i]<top)
                top = y[i];
            else if (y[i]>bottom)
                bottom = y[i];
        }

        return new FloatRectangle(left, top, right-left, bottom-top);
    }

}
