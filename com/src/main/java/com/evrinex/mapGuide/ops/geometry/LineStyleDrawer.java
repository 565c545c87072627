/*
 * Draws a styled line by following a dash pattern pixel by pixel: initialize builds a LineStyleDef
 * and an Iterator over it for a style and weight, then drawLinePixels stores the segment's unit
 * normal and calls the inherited moveTo and lineTo. Each drawPixel call takes the next pixel state
 * from the iterator, opens an anchor where the pattern turns on, draws a solid thick line from it
 * to the pixel where the pattern turns off, and adds any tic, square or circle decoration oriented
 * by the normal. The iterator and Graphics start null, so initialize must be called before any
 * drawing.
 */
package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.ops.graphics.LineStyleDef;
import com.evrinex.util.graphics.LineDrawer;

import java.awt.Color;
import java.awt.Graphics;

/** Helper class for drawing generic line segments using a specified
    line style.
 */
public class LineStyleDrawer extends LineDrawer
{
    private LineStyleDef m_styleDef;
    private int m_thickness;
    private Color m_color;
    private FloatPoint m_unitNormal;
    private boolean m_isAnchored;
    private int m_xAnchor, m_yAnchor;
    private LineStyleDef.Iterator m_iter;
    private Graphics m_graphics;
    /**
     * Filled in place by the iterator on every drawPixel call.
     */
    private LineStyleDef.PixelState m_pixState;


    public LineStyleDrawer()
    {
        m_styleDef = null;
        m_thickness = 0;
        m_color = Color.black;
        m_unitNormal = new FloatPoint();
        m_isAnchored = false;
        m_xAnchor = 0;
        m_yAnchor = 0;
        m_iter = null;
        m_graphics = null;
        m_pixState = new LineStyleDef.PixelState();
    }


    /** initializer
     */
    public void initialize(Graphics g, LineStyle lineStyle, int lineWeight,
                           Color color)
    {
        m_styleDef = new LineStyleDef();
        m_styleDef.setStyle(lineStyle, 100, lineWeight);
        m_thickness = lineWeight;
        m_color = color;
        m_unitNormal.x = 0;
        m_unitNormal.y = 0;
        m_isAnchored = false;
        m_xAnchor = 0;
        m_yAnchor = 0;

        // Binds a new Iterator to the new style definition; drawPixel reads its pixel states from
        // this iterator.
        m_iter = m_styleDef.new Iterator();

        m_graphics = g;
    }


    /** draws line pixels between the start and end coords.
     */
    public void drawLinePixels(int xStart, int yStart, int xEnd, int yEnd)
    {
        // save the normal into a class variable
        double dx = xEnd - xStart;
        double dy = yEnd - yStart;
        double length = Math.sqrt(dx*dx + dy*dy);

        // The normal is (-dy, dx) divided by the length, the segment direction turned a quarter
        // turn; from (0,0) to (3,4) it is (-0.8, 0.6). A zero-length segment gets a zero normal,
        // which collapses every decoration onto the pixel itself.
        if (length!=0){
            m_unitNormal.x = (float)(-dy/length);
            m_unitNormal.y = (float)(dx/length);
        }
        else{
            m_unitNormal.x = 0f;
            m_unitNormal.y = 0f;
        }

        moveTo(xStart, yStart);
        lineTo(xEnd, yEnd);

        // A run still on at the segment's end is closed with a solid line to the end point, and
        // the anchor is cleared so the next segment does not start with one.
        if (m_isAnchored){
            GraphicsUtil.drawLine(m_graphics, m_xAnchor, m_yAnchor,
								  xEnd, yEnd, m_thickness, m_color);
            m_isAnchored = false;
        }
    }


    /** draws a single line pixel.
     */
    public void drawPixel(int x,int y)
    {
		m_iter.GetNextPixelState(m_pixState);

        // handle anchoring...
        if (m_isAnchored && !m_pixState.m_isOn){
			GraphicsUtil.drawLine(m_graphics, m_xAnchor, m_yAnchor, x, y,
								  m_thickness, m_color);
            m_isAnchored = false;
        }
        else if (!m_isAnchored && m_pixState.m_isOn){
            m_isAnchored = true;
            m_xAnchor = x;
            m_yAnchor = y;
        }

        // render the decoration of this pixel
        if (m_pixState.m_decor != 0){
            if (m_pixState.m_decor == 1)
			{
                // tic mark across the line
                float halfSize = (m_pixState.m_decorSize+m_thickness)/2f;
                // The tic reaches halfSize plus one to each side along the normal; with decor size
                // 4, thickness 2 and normal (0,1) at pixel (10,10) it runs from (10,14) to (10,6).
                int x1 = Math.round(m_unitNormal.x*(halfSize + 1)) + x;
                int y1 = Math.round(m_unitNormal.y*(halfSize + 1)) + y;
                int x2 = Math.round(-m_unitNormal.x*(halfSize + 1)) + x;
                int y2 = Math.round(-m_unitNormal.y*(halfSize + 1)) + y;

				GraphicsUtil.drawLine(m_graphics, x1, y1, x2, y2, m_thickness, m_color);
            }
            else if (m_pixState.m_decor == 2)
			{
                // square aligned with the line
                float halfSize = m_pixState.m_decorSize / 2f;
                // The four corners are the pixel offset by plus or minus the scaled normal and its
                // perpendicular; with normal (0,1) and decor size 4 they are (x-2,y-2), (x+2,y-2),
                // (x+2,y+2) and (x-2,y+2), joined in that order by four edges.
                float dx = m_unitNormal.x*halfSize;
                float dy = m_unitNormal.y*halfSize;

                // CCW from the left point
                int xa = Math.round(x - dx - dy);
                int ya = Math.round(y + dx - dy);

                int xb = Math.round(x - dx + dy);
                int yb = Math.round(y - dx - dy);

               	GraphicsUtil.drawLine(m_graphics, xa, ya, xb, yb, m_thickness, m_color);

                int xc = Math.round( x + dx + dy);
                int yc = Math.round(y - dx +dy);
				GraphicsUtil.drawLine(m_graphics, xb, yb, xc, yc, m_thickness, m_color);

                int xd = Math.round(x + dx - dy);
                int yd = Math.round(y + dx +dy);
				GraphicsUtil.drawLine(m_graphics, xc, yc, xd, yd, m_thickness, m_color);

				GraphicsUtil.drawLine(m_graphics, xd, yd, xa, ya, m_thickness, m_color);
            }
            else if (m_pixState.m_decor == 3)
			{
				// circle centered on the pixel
				//TODO: make sure circle is centered correctly for an even diameter

                int radius = (m_pixState.m_decorSize + m_thickness)/2;
                // The radius uses integer division, so decor size 5 and thickness 2 give 3, and
                // the stroke width is one less than the thickness but never below 1.
                int width = m_thickness > 1 ? m_thickness-1 : 1;
				GraphicsUtil.drawCircle(m_graphics, x, y, radius, width, m_color);
            }
        }
    }

}
