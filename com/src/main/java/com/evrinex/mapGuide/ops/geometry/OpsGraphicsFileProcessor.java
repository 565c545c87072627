package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.OpsFont;

import java.awt.Image;
import java.util.Vector;

/**
 * Class used to process the output of an OpsGraphicsFileReader object.
 * Client code may override different methods of this class to add
 * processing capability.
 */
public class OpsGraphicsFileProcessor 
{
    /**
     * Called before reading of graphics file begins.  Allows
     * processor object to do some setup for processing.
     */
    public void beginFile()
    {
        // Every callback here is a no-op, so a subclass only overrides the events it handles and
        // ignores the rest.
        return;
    }

    /**
     * Called after the reading of graphics file completes.  Allows
     * processor object to do some finalization for processing.
     */
    public void endFile()
    {
        return;
    }

    /**
     * Called after the beginning of a new drawing in the graphics file 
     * has been reached, but before reading of the new drawing begins.
     * Allows processor object to do some setup for processing the new
     * drawing.
     *
     * @param drawingName The name of the new drawing.
     */
    public void beginPicture(String drawingName)
    {
        return;
    }

    /**
     * Called after the current drawing in the graphics file has been read.
     * Allows processor object to do some finalization for processing the 
     * current drawing.
     */
    public void endPicture()
    {
        return;
    }

    /**
     * Called after reading of the viewport parameters from the graphics file
     * is complete.  If the processor object desires, it may alter the 
     * contents of the <b>clientViewport</b> parameter.  The newly altered 
     * values will be used as the new graphics viewport.
     *
     * @param fileViewport The viewport specified within the graphics file.
     *
     * @param clientViewport Used to return a viewport, specified as
     * screen coordinates, to completely or partially override the one read 
     * from the file.
     */
    public void getGraphicsViewport(FloatRectangle fileViewport,
                                    FloatRectangle clientViewport)
    {
        // The default keeps the file's viewport unchanged; overriding methods must fill
        // clientViewport themselves.
        clientViewport.copy(fileViewport);
        return;
    }

    /**
     * Called before the start of a grouping of graphics features.
     *
     * @param groupType      Type of the group.
     * @param name           Name specified for the group.
     */
    public void startObject(String groupType, String name)
    {
        return;
    }

    /**
     * Called after a grouping of graphics features has completed.
     */
    public void endObject()
    throws OpsGraphicsFileException
    {
        // Only this callback declares OpsGraphicsFileException, so it is the one place a processor
        // can abort reading through this class.
        return;
    }

    /**
     * Called before a feature or group of features is to be drawn.
     * If the graphics features are the output of a thematic analysis,
     * this function is used to set a value used to determine which 
     * drawing tools are to be employed.
     *
     * @param themeValue  A value from a thematic analysis function
     *                         used to determine the drawing tools
     *                         that will be utilized to render the
     *                         graphics features.
     */
    public void setThemeValue(String themeValue)
    {
        return;
    }

    /**
     * Called before a feature or group of features is to be drawn.  If the 
     * current feature or group of features contains a URL, this call is used
     * to store the contents of the URL.
     *
     * @param URL The contents of a URL.
     */
    public void setURL(String URL)
    {
        return;
    }

    /**
     * Called before a Text element is drawn.  Allows the processor
     * object to modify the text and/or the font to be used in rendering
     * the element.
     *
     * @param fontName     Specifies the font to be used in rendering, 
     *                        as a string.  May be altered by the processor.
     *
     * @param fontStyleParms   Specifies the style to be used in rendering, 
     *                        as a string.  May be altered by the processor.
     *
     * @param fontSizeType     Specifies the size of the font to be used in rendering, 
     *                        as a string.  May be altered by the processor.
     *
     * @param fontSizeValue    Specifies the size of the font, or width to height
     *                        ratio to be used in rendering, as a string.  May be 
     *                        altered by the processor.
     */
    public void setTextParameters(String fontName,
                                  String fontStyleParms,
                                  String fontSizeType,
                                  String fontSizeValue)
    {
        return;
    }

    /**
     * Called before a symbol is drawn.  Allows the processor
     * object to modify the symbol name and/or the size of the 
     * instance to be used in rendering the element.
     *
     * @param symbolName   Specifies the name of the symbol to be used, as
     *                        a string.  May be altered by the processor.
     *
     * @param symbolSize   Specifies the size of the symbol to be used in rendering, 
     *                        as a string.  May be altered by the processor.
     *
     * @param rotationDegrees  Specifies the rotation of the symbol to be used in 
     *                        rendering, as a string.  May be altered by the processor.
     */
    public void setSymbolParameters(String symbolName, String symbolSize, String rotationDegrees)
    {
        return;
    }

    /**
     * Called before a symbol is drawn.  Allows the processor
     * object to set the symbol definition's reference point.
     *
     * @param referencePoint   Specifies the reference point as a 2D coordinate.
     */
    public void setSymbolDefReferencePoint(FloatPoint referencePoint)
    {
        return;
    }

    /**
     *  Invoked when a polyline is to be drawn.
     *
     * @param vertices        Array of polyline vertices.
     * @param numVertices     The number of vertices in <I>vertices</I>.
     * @param boundingBox     The graphics feature's bounding box. 
     */
    public void addPolyline(FloatPoint [] vertices, int numVertices, FloatRectangle boundingBox)
    {
        return;
    }

    /**
     *  Invoked when a polyline is to be drawn.
     *
     * @param xVertices       Array of polyline X coordinates.
     * @param yVertices       Array of polyline Y coordinates.
     * @param numVertices     The number of vertices in <I>xVertices</I> and
     *                        <I>yVertices</I>.
     * @param boundingBox     The graphics feature's bounding box. 
     */
    public void addPolyline(float [] xVertices, 
                            float [] yVertices, 
                            int numVertices, 
                            FloatRectangle boundingBox)
    {
        return;
    }

    /**
     *  Invoked when a polygon is to be drawn.
     *
     * @param xVertices       Array of polygon X coordinates.
     * @param yVertices       Array of polygon Y coordinates.
     * @param numVertices     The number of vertices in <I>xVertices</I> and
     *                        <I>yVertices</I>.
     * @param boundingBox     The graphics feature's bounding box.  
     */
    public void addPolygon(float[] xVertices, 
                           float[] yVertices,
                           int numVertices, 
                           FloatRectangle boundingBox)
    {
        return;
    }

    /**
     * Invoked when a polygon is to be drawn.
     *
     * @param vertices        Array of polygon vertices.
     * @param numVertices     The number of vertices in <I>vertices</I>.
     * @param boundingBox     The graphics feature's bounding box.  
     */
    public void addPolygon(FloatPoint [] vertices, 
                           int numVertices, 
                           FloatRectangle boundingBox)
    {
        return;
    }

    /**
     *  Called when a polygon with multiple contours is to be drawn.
     *
     * @param vertices        Array of polygon vertices.
     * @param contours        Array of contour lengths. 
     * @param numContours     The number of elements in <I>contours</I>.
     * @param boundingBox     The graphics feature's bounding box. 
     */
    public void addPolyPolygon(FloatPoint [] vertices, 
                               int [] contours, 
                               int numContours, 
                               FloatRectangle boundingBox)
    {
        return;
    }

    /**
     *  Called when a polygon with multiple contours is to be drawn.
     *
     * @param polygons        Vector of OpsPolygon objects describing contours.
     * @param boundingBox     The graphics feature's bounding box.
     */
    public void addPolyPolygon(Vector polygons, 
                               FloatRectangle boundingBox)
    {
        return;
    }

    /**
     *  Called when a rectangle is to be drawn.
     *
     * @param boundingBox     The graphics feature's bounding box.  
     */
    public void addRectangle(FloatRectangle boundingBox)
    {
        return;
    }

    /**
     *  Called when an ellipse is to be drawn.
     *
     * @param boundingBox     The graphics feature's bounding box.  
     */
    public void addEllipse(FloatRectangle boundingBox)
    {
        return;
    }

    /**
     *  Called when a string of text is to be drawn.
     *
     * @param str               The text string to be drawn. 
     * @param startPoint        The coordinates of the starting point.
     */
    public void addTextString(String str, FloatPoint startPoint)
    {
        return;
    }

    /**
     *  Called when a symbol is to be drawn.
     *
     * @param symbolName        The name of the symbol to draw. 
     * @param referencePoint    The symbol reference point coordinate.
     */
    public void addSymbol(String symbolName, FloatPoint referencePoint)
    {
        return;
    }

    /**
     *  Adds a bitmap image to the graphics object.
     *
     * @param dRect   The rectangle in world coordiantes that the bitmap is to be drawn in.
     * @param image   A reference to a java.awt.Image object.
     */
    public void addBitmap(FloatRectangle dRect, Image image)
    {
        return;
    }

    /**
     * Called when a new line drawing tool is to be used.
     *
     * @param pen   The description of the new pen tool to be used to for line
     *              drawing operations.
     */
    public void useLinePen(LinePen pen)
    {
        return;
    }

    /**
     * Called when a new edge drawing tool is to be used.
     *
     * @param pen   The description of the new pen tool to be used to for edge
     *              drawing operations.
     */
    public void useEdgePen(EdgePen pen)
    {
        return;
    }

    /**
     * Called when a new fill drawing tool is to be used.
     *
     * @param brush   The description of the new brush tool to be used to for 
     *              drawing filled operations.
     */
    public void useBrush(Brush brush)
    {
        return;
    }

    /**
     * Called when a new font tool is to be used.
     *
     * @param font   The description of the new font tool to be used for drawing
     *               text-based graphics features.
     */
    public void useFont(OpsFont font)
    {
        return;
    }


    /**
     * Utility class for use by OpsGraphicsFileProcessor subclasses that
     * need to keep track of new drawing attributes.
     */
    public class DrawingToolMgr
    {
        /**
         * Inner non-static class, so an instance needs an enclosing OpsGraphicsFileProcessor.
         */
        private LinePen m_linePen;
        private EdgePen m_edgePen;
        private Brush   m_brush;
        private OpsFont    m_font;
        private boolean m_initialized;

        public DrawingToolMgr()
        {
            // The tools start null until initialize() is called, so the getters return null before
            // that.
            unInitialize();
        }

        /**
         * Initialize all drawing tools to their default values.
         */
        public void initialize()
        {
            // Re-initializing replaces every tool with a fresh default, discarding earlier
            // updates.
            if(m_initialized)
                unInitialize();

            m_linePen = new LinePen();
            m_edgePen = new EdgePen();
            m_brush = new Brush();
            m_font = new OpsFont();

            m_initialized = true;
        }

        /**
         * Release all resources held by the drawing tool manager.
         */
        public void unInitialize()
        {
            m_linePen = null;
            m_edgePen = null;
            m_brush = null;
            m_font = null;

            m_initialized = false;
        }

        /**
         * Modify description of line drawing tool.
         *
         * @param pen   New pen description to replace current.
         */
        public void updateLinePen(LinePen pen)
        {
            // The update methods store a copy made with the copy constructor, so later changes to
            // the caller's object are not seen here. They work even before initialize().
            m_linePen = new LinePen(pen);
        }

        /**
         * Retrieve current line drawing tool.
         *
         * @return A LinePen object describing the current line drawing tool.
         */
        public LinePen getLinePen()
        {
            return m_linePen;
        }

        /**
         * Modify description of edge drawing tool.
         *
         * @param pen   New pen description to replace current.
         */
        public void updateEdgePen(EdgePen pen)
        {
            m_edgePen = new EdgePen(pen);
        }

        /**
         * Retrieve current edge drawing tool.
         *
         * @return An EdgePen object describing the current edge drawing tool.
         */
        public EdgePen getEdgePen()
        {
            return m_edgePen;
        }

        /**
         * Modify description of fill drawing tool.
         *
         * @param brush   New brush description to replace current.
         */
        public void updateBrush(Brush brush)
        {
            m_brush = new Brush(brush);
        }

        /**
         * Retrieve current fill drawing tool.
         *
         * @return A Brush object describing the current fill drawing tool.
         */
        public Brush getBrush()
        {
            return m_brush;
        }

        /**
         * Modify description of text drawing tool.
         *
         * @param font   New font description to replace current.
         */
        public void updateFont(OpsFont font)
        {
            m_font = new OpsFont(font);
        }

        /**
         * Retrieve current text drawing tool.
         *
         * @return An OpsFont object describing the current text drawing tool.
         */
        public OpsFont getFont()
        {
            return m_font;
        }
    }
}
