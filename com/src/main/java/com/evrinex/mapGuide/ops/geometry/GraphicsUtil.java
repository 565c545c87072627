/*
 * Static helpers that draw shapes, styled polylines, text and images onto AWT Graphics objects.
 * Most plain helpers set a colour, font or stroke, make one AWT call, then put the caller's value
 * back. Thick outlines are built from nested one-pixel shapes. Pen-based polylines use a dashed
 * BasicStroke when sm_dashStyles has an entry for the pen's style, and a LineStyleDrawer when it
 * does not. Rotated text is drawn into an offscreen image first, and rotateImage copies its
 * non-transparent pixels onto the device's Graphics. Images are either handed to AWT or painted
 * one pixel at a time through drawTransparentImage.
 */
package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.OpsAWTFont;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.util.PlatformInspector;
import com.evrinex.util.imageEngine.ImageHandler;
import com.evrinex.util.math.Matrix2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Hashtable;

/**
 * Every member is static, so callers use the class only through its methods and share no instance
 * state.
 */
public class GraphicsUtil 
{
    /**
     * Indexes into the two-element double arrays that rotateImage passes to Matrix2D to receive
     * point and offset results.
     */
    private final static int X = 0;
    private final static int Y = 1;

    /**
     * Dash patterns passed to BasicStroke, indexed by LineStyle.indexValue(); each array
     * alternates drawn and skipped lengths. A null entry makes isStrokeable false, which sends
     * that style to LineStyleDrawer in strokePolyline. getStrokeForLinePen never reads the entries
     * at or below the SOLID index as dashes.
     */
    private static final float [][] sm_dashStyles = {
        { 1.0f },{ 12.0f, 8.0f },{ 4.0f, 4.0f },{ 4.0f, 8.0f, 4.0f, 8.0f, 8.0f },{ 4.0f, 4.0f, 4.0f, 4.0f, 4.0f, 4.0f, 8.0f }, null,
	    { 48.0f, 24.0f, 48.0f, 24.0f, 1.0f, 24.0f }, { 24.0f, 12.0f, 24.0f, 12.0f, 1.0f, 12.0f }, { 96.0f, 48.0f, 96.0f, 48.0f, 1.0f, 48.0f },
	    { 124.0f, 24.0f, 24.0f, 24.0f }, { 64.0f, 12.0f, 12.0f, 12.0f }, { 250.0f, 48.0f, 48.0f, 48.0f }, { 48.0f, 24.0f, 1.0f, 24.0f }, { 24.0f, 12.0f, 1.0f, 12.0f }, { 96.0f, 48.0f, 1.0f, 48.0f }, { 48.0f, 24.0f }, { 24.0f, 12.0f }, { 96.0f, 48.0f }, { 48.0f, 24.0f, 1.0f, 24.0f, 1.0f, 24.0f }, { 24.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f }, { 96.0f, 48.0f, 1.0f, 48.0f, 1.0f, 48.0f }, { 1.0f, 24.0f }, { 1.0f, 12.0f }, { 1.0f, 48.0f }, { 24.0f, 12.0f }, { 12.0f, 4.0f },{ 48.0f, 24.0f}, { 124.0f, 24.0f, 24.0f, 24.0f, 24.0f, 24.0f }, { 64.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f }, { 250.0f, 48.0f, 48.0f, 48.0f, 48.0f, 48.0f }, { 48.0f, 12.0f }, { 48.0f, 72.0f }, { 96.0f, 12.0f, 1.0f, 12.0f }, { 96.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f}, { 96.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f }, { 1.0f, 12.0f }, { 96.0f, 12.0f, 24.0f, 12.0f }, { 96.0f, 12.0f, 24.0f, 12.0f, 24.0f, 12.0f }, { 48.0f, 12.0f, 1.0f, 12.0f }, { 48.0f, 12.0f, 48.0f, 12.0f, 1.0f, 12.0f }, { 48.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f }, { 48.0f, 12.0f, 48.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f }, { 48.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f }, { 48.0f, 12.0f, 48.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f }, null, null, null, { 1.0f, 2.0f }, { 2.0f, 2.0f }, { 4.0f, 2.0f }, { 8.0f, 2.0f }, { 16.0f, 4.0f }, { 32.0f, 8.0f }, { 5.0f, 5.0f }, { 1.0f, 7.0f }, { 4.0f, 8.0f }, { 8.0f, 8.0f }, { 16.0f, 16.0f }, { 11.0f, 5.0f, 1.0f, 5.0f }, { 18.0f, 3.0f, 1.0f, 3.0f }, { 18.0f, 3.0f, 4.0f, 3.0f }, { 32.0f, 12.0f, 6.0f, 12.0f }, { 32.0f, 6.0f, 4.0f, 6.0f, 4.0f, 6.0f }, { 32.0f, 6.0f, 4.0f, 6.0f, 4.0f, 6.0f, 4.0f, 6.0f }, { 11.0f, 5.0f, 1.0f, 5.0f, 1.0f, 5.0f }, { 20.0f, 4.0f, 1.0f, 4.0f, 1.0f, 4.0f }, { 20.0f, 4.0f, 1.0f, 4.0f, 1.0f, 4.0f, 1.0f, 4.0f }, { 6.0f, 3.0f, 1.0f, 3.0f }, { 6.0f, 3.0f, 1.0f, 3.0f, 1.0f, 3.0f }, { 10.0f, 3.0f, 1.0f, 3.0f, 4.0f, 3.0f, 1.0f, 3.0f }
    };

    /**
     * Swaps in a BasicStroke of the given width for a single drawArc call and then puts the
     * caller's stroke back. The Graphics must be a Graphics2D, or the cast throws
     * ClassCastException.
     */
    public static void drawArc(
        Graphics graphics,
        int      x,
        int      y,
        int      width,
        int      height,
        int      startAngle,
        int      arcAngle,
        int      lineWidth)
    {
        Graphics2D g2 = (Graphics2D)graphics;
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(new BasicStroke(lineWidth));
        graphics.drawArc(x,y,width,height,startAngle,arcAngle);
        g2.setStroke(oldStroke);
    }
    
    /**
     * Sets the colour and delegates to the width overload, so on return both the stroke and the
     * colour are back to the caller's values.
     */
    public static void drawArc(
        Graphics graphics,
        int      x,
        int      y,
        int      width,
        int      height,
        int      startAngle,
        int      arcAngle,
        int      lineWidth,
        Color    color)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        drawArc(graphics,x,y,width,height,startAngle,arcAngle,lineWidth);
        graphics.setColor(oldColor);
    }

    /**
     * Colour-only variant; the arc uses whatever stroke is currently set on the Graphics.
     */
    public static void drawArc(
        Graphics graphics,
        int      x,
        int      y,
        int      width,
        int      height,
        int      startAngle,
        int      arcAngle,
        Color    color)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        graphics.drawArc(x,y,width,height,startAngle,arcAngle);
        graphics.setColor(oldColor);
    }

    public static void fillArc(
        Graphics graphics,
        int      x,
        int      y,
        int      width,
        int      height,
        int      startAngle,
        int      arcAngle,
        Color    color)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        graphics.fillArc(x,y,width,height,startAngle,arcAngle);
        graphics.setColor(oldColor);
    }

    public static void drawChars(
        Graphics    graphics,
        char [ ]    data,
        int         offset,
        int         length,
        int         x,
        int         y,
        Color       color)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        graphics.drawChars(data,offset,length,x,y);
        graphics.setColor(oldColor);
    }
    
    public static void drawChars(
        Graphics    graphics,
        char [ ]    data,
        int         offset,
        int         length,
        int         x,
        int         y,
        Font        font)
    {
        Font oldFont = graphics.getFont();
        graphics.setFont(font);
        graphics.drawChars(data,offset,length,x,y);
        graphics.setFont(oldFont);
    }

    /**
     * Sets the font, then lets the colour overload set and restore the colour, and restores the
     * font last, so both settings come back in reverse order.
     */
    public static void drawChars(
        Graphics    graphics,
        char [ ]    data,
        int         offset,
        int         length,
        int         x,
        int         y,
        Font        font,
        Color       color)
    {
        Font  oldFont = graphics.getFont();
        graphics.setFont(font);
        drawChars(graphics,data,offset,length,x,y,color);
        graphics.setFont(oldFont);
    }
    
    /**
     * Converts a centre and radius into the bounding box drawOval expects; centre (50,40) with
     * radius 10 gives the box (40,30,20,20).
     */
    public static void drawCircle(
        Graphics graphics, 
        int      x,
        int      y,
        int      radius)
    {
        graphics.drawOval(
                            x - radius,
                            y - radius,
                            2 * radius,
                            2 * radius);
    }

    /**
     * Same stroke swap as the arc helper; the circle's box is computed by the plain overload.
     */
    public static void drawCircle(
        Graphics graphics, 
        int      x,
        int      y,
        int      radius,
        int      lineWidth)
    {
        Graphics2D g2 = (Graphics2D)graphics;
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(new BasicStroke(lineWidth));
        drawCircle(graphics,x,y,radius);
        g2.setStroke(oldStroke);
    }

    public static void drawCircle(
        Graphics graphics, 
        int      x,
        int      y,
        int      radius,
        int      lineWidth,
        Color    color)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        drawCircle(graphics,x,y,radius,lineWidth);
        graphics.setColor(oldColor);
    }
    
    /**
     * Draws a one-pixel circle through the width-and-colour overload, so the stroke is also
     * replaced and restored.
     */
    public static void drawCircle(
        Graphics graphics, 
        int      x,
        int      y,
        int      radius,
        Color    color)
    {
        drawCircle(graphics,x,y,radius,1,color);
    }

    /**
     * Same centre-to-box conversion as drawCircle, but filled.
     */
    public static void fillCircle(
        Graphics graphics, 
        int      x,
        int      y,
        int      radius)
    {
        graphics.fillOval(
                            x - radius,
                            y - radius,
                            2 * radius,
                            2 * radius);
    }

    public static void fillCircle(
        Graphics graphics, 
        int      x,
        int      y,
        int      radius,
        Color    color)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        fillCircle(graphics,x,y,radius);
        graphics.setColor(oldColor);
    }

    /**
     * Draws one segment with a temporary stroke of lineWidth and restores the previous stroke
     * afterwards.
     */
    public static void drawLine(
        Graphics    graphics,
        int         x1,
        int         y1,
        int         x2,
        int         y2,
        int         lineWidth)
    {
        Graphics2D g2 = (Graphics2D)graphics;
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(new BasicStroke(lineWidth));
        g2.drawLine(x1,y1,x2,y2);
        g2.setStroke(oldStroke);
    }
    
    public static void drawLine(
        Graphics    graphics,
        int         x1,
        int         y1,
        int         x2,
        int         y2,
        int         lineWidth,
        Color       color)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        drawLine(graphics,x1,y1,x2,y2,lineWidth);
        graphics.setColor(oldColor);
    }
    
    /**
     * Width 1 through the colour overload, so a stroke of width 1 replaces any wider stroke for
     * this segment.
     */
    public static void drawLine(
        Graphics    graphics,
        int         x1,
        int         y1,
        int         x2,
        int         y2,
        Color       color)
    {
        drawLine(graphics,x1,y1,x2,y2,1,color);
    }
    
    /**
     * Builds a thick outline from nested one-pixel ovals instead of a wide stroke. It starts half
     * the width outside the requested box and steps one pixel inward on each pass.
     */
    public static void drawOval(
        Graphics graphics,
        int      x,
        int      y,
        int      width,
        int      height,
        int      lineWidth)
    {
        // With x=10, width=20 and lineWidth=3, the passes draw at tx 9, 10 and 11 with tw 23, 21
        // and 19, so the band straddles the nominal edge. A lineWidth of 0 or less draws nothing.
        int tx = x - lineWidth / 2;
        int ty = y - lineWidth / 2;
        int tw = width + lineWidth;
        int th = height + lineWidth;
        for (int ii = 0; ii < lineWidth; ++ii)
        {
            graphics.drawOval(tx,ty,tw,th);
            // Between passes, four ovals one pixel smaller and shifted by zero or one pixel in
            // each axis fill the gaps that adjacent concentric ovals leave along their curves. The
            // last pass skips them, so nothing lands inside the innermost ring.
            if (ii + 1 < lineWidth)
            {
                graphics.drawOval(tx,ty,tw - 1,th - 1);
	            graphics.drawOval(tx + 1,ty,tw - 1,th - 1);
	            graphics.drawOval(tx,ty + 1,tw - 1,th - 1);
	            graphics.drawOval(tx + 1,ty + 1,tw - 1,th - 1);
                ++tx;
                ++ty;
                tw -= 2;
                th -= 2;
            }
        }
    }
    
    public static void drawOval(
        Graphics graphics,
        int      x,
        int      y,
        int      width,
        int      height,
        int      lineWidth,
        Color    color)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        drawOval(graphics,x,y,width,height,lineWidth);
        graphics.setColor(oldColor);
    }
    
    public static void drawOval(
        Graphics graphics,
        int      x,
        int      y,
        int      width,
        int      height,
        Color    color)
    {
        drawOval(graphics,x,y,width,height,1,color);
    }
    
    public static void fillOval(
        Graphics graphics,
        int      x,
        int      y,
        int      width,
        int      height,
        Color    color)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        graphics.fillOval(x,y,width,height);
        graphics.setColor(oldColor); 
    }

    /**
     * Same nesting as drawOval, without the gap-filling draws, because the edges of consecutive
     * rectangles fall on adjacent rows and columns. With x=10, width=20 and lineWidth=3, the
     * passes are at tx 9, 10 and 11 with tw 23, 21 and 19.
     */
    public static void drawRect(
        Graphics graphics,
        int      x,
        int      y,
        int      width,
        int      height,
        int      lineWidth)
    {
        int tx = x - lineWidth / 2;
        int ty = y - lineWidth / 2;
        int tw = width + lineWidth;
        int th = height + lineWidth;
        for (int ii = 0; ii < lineWidth; ++ii)
        {
            graphics.drawRect(tx,ty,tw,th);
            ++tx;
            ++ty;
            tw -= 2;
            th -= 2;
        }
    }
    
    public static void drawRect(
        Graphics graphics, 
        int      x,
        int      y,
        int      width,
        int      height,
        int      lineWidth,
        Color    color)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        drawRect(graphics,x,y,width,height,lineWidth);
        graphics.setColor(oldColor);
    }
    
    public static void drawRect(
        Graphics graphics, 
        int      x,
        int      y,
        int      width,
        int      height,
        Color    color)
    {
        drawRect(graphics,x,y,width,height,1,color);
    }
    
    public static void fillRect(
        Graphics graphics, 
        int      x,
        int      y,
        int      width,
        int      height,
        Color    color)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        graphics.fillRect(x,y,width,height);
        graphics.setColor(oldColor);
    }
    
    /**
     * Uses the drawOval scheme with round rectangles; arcWidth and arcHeight stay unchanged on
     * every pass while the box shrinks.
     */
    public static void drawRoundRect(
        Graphics graphics, 
        int      x,
        int      y,
        int      width,
        int      height,
        int      arcWidth,
        int      arcHeight,
        int      lineWidth)
    {
        int tx = x - lineWidth / 2;
        int ty = y - lineWidth / 2;
        int tw = width + lineWidth;
        int th = height + lineWidth;
        for (int ii = 0; ii < lineWidth; ++ii)
        {
            graphics.drawRoundRect(tx,ty,tw,th,arcWidth,arcHeight);
            if (ii + 1 < lineWidth)
            {
                graphics.drawRoundRect(tx,ty,tw - 1,th - 1,arcWidth,arcHeight);
                graphics.drawRoundRect(tx + 1,ty,tw - 1,th - 1,arcWidth,arcHeight);
                graphics.drawRoundRect(tx,ty + 1,tw - 1,th - 1,arcWidth,arcHeight);
                graphics.drawRoundRect(tx + 1,ty + 1,tw - 1,th - 1,arcWidth,arcHeight);
                ++tx;
                ++ty;
                tw -= 2;
                th -= 2;
            }
       }
    }
    
    public static void drawRoundRect(
        Graphics graphics, 
        int      x,
        int      y,
        int      width,
        int      height,
        int      arcWidth,
        int      arcHeight,
        int      lineWidth,
        Color    color)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        drawRoundRect(graphics,x,y,width,height,arcWidth,arcHeight,lineWidth);
        graphics.setColor(oldColor);
    }

    public static void drawRoundRect(
        Graphics    graphics, 
        int         x,
        int         y,
        int         width,
        int         height,
        int         arcWidth,
        int         arcHeight,
        Color       color)
    {
        drawRoundRect(graphics,x,y,width,height,arcWidth,arcHeight,1,color);
    }
    
    public static void fillRoundRect(
        Graphics graphics, 
        int      x,
        int      y,
        int      width,
        int      height,
        int      arcWidth,
        int      arcHeight,
        Color    color)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        graphics.fillRoundRect(x,y,width,height,arcWidth,arcHeight);
        graphics.setColor(oldColor);
    }

    /**
     * Nested draw3DRect passes, each shaded from the Graphics' current colour; the raised flag
     * applies to every pass.
     */
    public static void draw3DRect(
        Graphics    graphics,
        int         x,
        int         y,
        int         width,
        int         height,
        boolean     raised,
        int         lineWidth)
    {
        int tx = x - lineWidth / 2;
        int ty = y - lineWidth / 2;
        int tw = width + lineWidth;
        int th = height + lineWidth;
        for (int ii = 0; ii < lineWidth; ++ii)
        {
            graphics.draw3DRect(tx,ty,tw,th,raised);
            ++tx;
            ++ty;
            tw -= 2;
            th -= 2;
        }
    }
    
    public static void draw3DRect(
        Graphics    graphics,
        int         x,
        int         y,
        int         width,
        int         height,
        boolean     raised,
        int         lineWidth,
        Color       color)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        draw3DRect(graphics,x,y,width,height,raised,lineWidth);
        graphics.setColor(oldColor);
    }
    
    public static void draw3DRect(
        Graphics    graphics,
        int         x,
        int         y,
        int         width,
        int         height,
        boolean     raised,
        Color       color)
    {
        draw3DRect(graphics,x,y,width,height,raised,1,color);
    }
    
    public static void fill3DRect(
        Graphics graphics,
        int      x,
        int      y,
        int      width,
        int      height,
        boolean  raised,
        Color    color)
    {
        Color   oldColor = graphics.getColor();
        graphics.setColor(color);
        graphics.fill3DRect(x,y,width,height,raised);
        graphics.setColor(oldColor); 
    }

    public static void drawString(
        Graphics graphics, 
        String   str,
        int      x,
        int      y,
        Color    color)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        graphics.drawString(str,x,y);
        graphics.setColor(oldColor);
    }

    /**
     * Font-only variant; the text is drawn in whatever colour is current.
     */
    public static void drawString(
        Graphics graphics, 
        String   str,
        int      x,
        int      y,
        Font     font)
    {
        Font oldFont = graphics.getFont();
        graphics.setFont(font);
        graphics.drawString(str,x,y);
        graphics.setFont(oldFont);
    }
    
    /**
     * Sets the font, delegates to the colour overload, and restores the font after the colour, so
     * both come back.
     */
    public static void drawString(
        Graphics graphics, 
        String   str,
        int      x,
        int      y,
        Font     font,
        Color    color)
    {
        Font oldFont = graphics.getFont();
        graphics.setFont(font);
        drawString(graphics,str,x,y,color);
        graphics.setFont(oldFont);
    }
   
    /**
     * Sets the pen colour without restoring it. The device converts the pen into a pixel width,
     * which then drives the nested-rectangle outline.
     */
    public static void drawRect(Graphics graphics, int x, int y, int width, int height, LinePen pen, OpsAwtDevice device)
    {
        graphics.setColor(pen.getColor());
        drawRect(graphics,x,y,width,height,device.calculateDeviceLineWidth(pen));       
    }

    /**
     * Fills with the brush colour first, when a brush is given, so the pen-coloured outline drawn
     * afterwards sits on top of the fill. A null brush leaves the interior untouched. The pen
     * colour stays set on return.
     */
    public static void drawRect(Graphics graphics, int x, int y, int width, int height, EdgePen pen, Brush brush, OpsAwtDevice device)
    {
        if (brush != null)
        {
            graphics.setColor(brush.getColor());
            graphics.fillRect(x, y, width, height);
        }
        graphics.setColor(pen.getColor());
        drawRect(graphics,x,y,width,height,device.calculateDeviceLineWidth(pen));       
    }

    /**
     * The pen colour is left set, while the device-derived width is applied through a temporary
     * stroke that is restored.
     */
    public static void drawLine(Graphics graphics, int x1, int y1, int x2, int y2, LinePen pen, OpsAwtDevice device)
    {           
        graphics.setColor(pen.getColor());  
        drawLine(graphics,x1,y1,x2,y2,device.calculateDeviceLineWidth(pen));
    }

    /**
     * Draws a one-pixel oval in the pen colour; no width is taken from the device here.
     */
    public static void drawOval(Graphics graphics, int x, int y, int width, int height, LinePen pen, OpsAwtDevice device)
    {           
        graphics.setColor(pen.getColor());  
        graphics.drawOval(x,y,width,height);
    }

    /**
     * <code>drawPolylineSolid</code>
     * Assumes a solid draw style for pen
     * 
     * @param graphics 
     * @param xs
     * @param ys
     * @param count
     * @param pen
     * @param device
     */
    public static void drawPolylineSolid(Graphics graphics, int xs[], int ys[], int count, LinePen pen, OpsAwtDevice device)
    {
        // The stroke comes from the pen's own thickness with round caps and joins. Only the stroke
        // is restored afterwards; the pen colour stays set.
        Graphics2D g2 = (Graphics2D)graphics;
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(getStrokeForLinePen(pen));
        g2.setColor(pen.getColor());
        g2.drawPolyline(xs, ys, count);
        g2.setStroke(oldStroke);
    }

    /**
     * Draws the open polyline, then a separate two-point segment from the last point back to the
     * first. count must be at least 1, because xs[count-1] is read before anything is drawn.
     */
    public static void drawPolygonSolid(Graphics graphics, int xs[], int ys[], int count, LinePen pen, OpsAwtDevice device)
    {
        int [] closingXs = new int[2];
        int [] closingYs = new int[2];
        closingXs[0] = xs[count-1];
        closingXs[1] = xs[0];
        closingYs[0] = ys[count-1];
        closingYs[1] = ys[0];
        drawPolylineSolid(graphics,xs,ys,count,pen,device);
        drawPolylineSolid(graphics,closingXs,closingYs,2,pen,device);
    }
    
    /**
     * SOLID pens go straight to drawPolylineSolid; every other style goes through strokePolyline,
     * which picks a dashed stroke or the pixel drawer.
     */
    public static void drawPolyline(Graphics graphics, int xs[], int ys[], int count, LinePen pen, OpsAwtDevice device)
    {
        if (pen.getStyle() == LineStyle.SOLID)
            drawPolylineSolid(graphics,xs,ys,count,pen,device);
        else
            strokePolyline(graphics,xs,ys,count,pen,device);    
    }
    
    public static void strokePolyline(Graphics graphics, int xs[], int ys[], int count, LinePen pen, OpsAwtDevice device)
    {
        Graphics2D g2 = (Graphics2D)graphics;
        Stroke oldStroke = g2.getStroke();
        // When the dash table has a pattern for this style, AWT dashes the whole polyline in one
        // call using the pen thickness.
        if (isStrokeable(pen))
        {
            g2.setStroke(getStrokeForLinePen(pen));
            g2.setColor(pen.getColor());
            g2.drawPolyline(xs, ys, count);
        }
        else
        {
            // Otherwise a default one-pixel stroke is set, and LineStyleDrawer draws the style one
            // segment at a time with the device-derived width.
            g2.setStroke(new BasicStroke());
            int lineWidth = device.calculateDeviceLineWidth(pen);
            Color color = pen.getColor();
            
            LineStyleDrawer lineStyleDrawer = new LineStyleDrawer();
            lineStyleDrawer.initialize(graphics,pen.getStyle(),lineWidth,color);
            
            int nextPoint;
            // ii jumps to the next distinct point, so repeated points collapse. For
            // (0,0),(0,0),(5,5) one segment is drawn from (0,0) to (5,5), and the loop ends with
            // ii=2. Trailing duplicates push nextPoint to count and draw nothing.
            for (int ii = 0; ii < count - 1; ii = nextPoint)
            {
                nextPoint = ii + 1;
                
                // skip over zero length segments
                while (nextPoint < count && xs[ii] == xs[nextPoint] && ys[ii] == ys[nextPoint])
                    ++nextPoint;
                    
                if (nextPoint < count)
                    lineStyleDrawer.drawLinePixels(xs[ii],ys[ii],xs[nextPoint],ys[nextPoint]);
            }
        }//else
        // The caller's stroke comes back on both branches; the colour set in the dashed branch is
        // not restored.
        g2.setStroke(oldStroke);
    }
    
    public static void strokePolygon(Graphics graphics, int xs[], int ys[], int count, LinePen pen,OpsAwtDevice device)
    {
        // Appends a copy of the first point, so the closing edge is drawn in the same
        // strokePolyline call as the rest of the outline. xs and ys must hold at least count
        // entries, and xs[0] must exist.
        int [] tempXs = new int[count+1];
        int [] tempYs = new int[count+1];
        System.arraycopy(xs,0,tempXs,0,count);
        System.arraycopy(ys,0,tempYs,0,count);      
        tempXs[count] = xs[0];
        tempYs[count] = ys[0];

        strokePolyline(graphics, tempXs, tempYs, count + 1, pen,device);
    }

    public static void drawText(Graphics g, String text, OpsFont font, Point origin, boolean snap, OpsAwtDevice device)
    {
        float angle;
        // No text rotation on Solaris under the Microsoft VM
        if (PlatformInspector.isSolaris() && PlatformInspector.isMicrosoftVM())
            angle = 0.0f;   
        else
            angle = font.getRotateAngle();

        // The font is realized on the device before measuring, so the size and descent below
        // belong to the font that will actually be drawn.
        device.realizeFont(font);
        Dimension textSize = device.getTextDimension(font,text);
        // linePt is the descent, used to place the baseline that many pixels above the bottom of
        // the text box.
        int linePt = device.getDescent(font);
        int ghostOffset = 0;
        // Ghosted text is drawn around a centre shifted by the offset, so the box grows by twice
        // the offset in each dimension; with offset 2, a 60x14 box becomes 64x18.
        if (font.getBkMode() == BkMode.GHOSTED)
        {
            ghostOffset = getGhostOffset(device);
            textSize.setSize(
                                textSize.width + 2 * ghostOffset,
                                textSize.height + 2 * ghostOffset);
        }
        
        // Near-zero angles are drawn directly unless the device asks for image-based rotation for
        // all text, in which case even unrotated text takes the image path.
        if (Math.abs(angle) < 1e-06 && !device.getUseImageRotationForText())
            drawTextNoRotation(device, g, font, origin, textSize, text, linePt, ghostOffset);
        else
        {      
            // Text rotation
            if (device.getComponent() == null)
                return;             
	        Image img = null;
            try
            {
                // The offscreen image is created through the device's component. If that call
                // throws IllegalArgumentException, the text is drawn unrotated instead.
                img = device.getComponent().createImage(textSize.width,textSize.height);
            }
            catch (IllegalArgumentException e)
            {
                drawTextNoRotation(
                                    device, 
                                    g,
                                    font,
                                    origin,
                                    textSize,
                                    text,
                                    linePt,
                                    ghostOffset);
                return;
            }
            
            // Text and background colours are looked up by index in the colour table, and the
            // transparent colour comes from the font. rotateImage later tells pixels apart by
            // comparing against the values sampled for these three colours.
            Color textColor = ColorTable.getAt(font.getColorIndex());
            Color bkColor = ColorTable.getAt(font.getBkColorIndex());
            Color transpColor = font.getTransparentColor();
            
            int pixelValues[] = new int[3];
            // Each colour is painted into the new image and read back, giving the integers exactly
            // as PixelGrabber reports them for this image, in the order text, background,
            // transparent.
            getPixelValues(img,textColor,bkColor,transpColor,pixelValues);
        
            // From here on, g draws into the offscreen image rather than onto the device;
            // rotateImage fetches the device Graphics separately.
            g = img.getGraphics();

            // Non-opaque modes fill the whole image with the transparent colour so that
            // rotateImage skips the background. Opaque mode fills with the background colour,
            // which is then copied like any other pixel.
            if (font.getBkMode() != BkMode.OPAQUE)
            {
                g.setColor(transpColor);
                g.fillRect(0,0,textSize.width,textSize.height);
            }
            else
            {
                g.setColor(bkColor);
                g.fillRect(0,0,textSize.width,textSize.height);
            }

            // The baseline sits at height minus descent, so descenders reach the bottom row; a
            // height of 18 with a descent of 4 puts the baseline at y 14.
            if (font.getBkMode() != BkMode.GHOSTED)
                textOut(g,text, font, new Point(0, textSize.height - linePt));
            else
                textOutGhosted(
                                g, 
                                text,
                                font,
                                new Point(
                                    0, 
                                    textSize.height - linePt),
                                ghostOffset);

            // The image is turned about the device's rotation point for this font and text, and
            // placed so that point lands on origin.
            rotateImage(img, textSize.width, textSize.height,
                        device.getRotationPoint(font, text),
                        origin, angle, transpColor, device,
                        pixelValues[0],pixelValues[1],pixelValues[2]);
        }
    }

    /**
     * Adds the device's text offset to origin in place, so the caller's Point is changed by this
     * call.
     */
    private static void drawTextNoRotation(
        OpsAwtDevice device, 
        Graphics     g,
        OpsFont      font,
        Point        origin,
        Dimension    textSize,
        String       text,
        int          linePt,
        int          ghostOffset)
    {
        Point pt = device.getTextOffset(font,text);
        origin.x += pt.x;
        origin.y += pt.y;
        // The opaque box runs from baseline minus height plus descent, for height pixels. With
        // origin.y 100, height 20 and descent 4, it covers y 84 to 103, reaching the descent below
        // the baseline.
        if (font.getBkMode() == BkMode.OPAQUE)
        {
            g.setColor(font.getBkColor());
            g.fillRect(
                        origin.x,
                        origin.y - textSize.height + linePt,
                        textSize.width,
                        textSize.height);
        }
        if (font.getBkMode() == BkMode.GHOSTED)
            textOutGhosted(
                            g, 
                            text, 
                            font, 
                            origin,
                            ghostOffset);
        else
            textOut(g,text,font,origin);
    }

    /**
     * Fills pixelValues[0..2] with the sampled text, background and transparent values, so the
     * array needs at least three slots. The image's top-left patch is overwritten.
     */
    private static void getPixelValues(
        Image img, 
        Color textColor, 
        Color bkColor, 
        Color transpColor, 
        int[] pixelValues)
    {
        Graphics g = img.getGraphics();
        // Only a 2x2 patch at the top-left is painted and read back, and only its first pixel is
        // used.
        int h = 2;
        int w = 2;
        int[] widthpix = new int[4];
        
        // Get foreground pixels
        g.setColor(textColor);
        g.fillRect(0,0,w,h);
        
        // PixelGrabber with an int array delivers pixels in the default RGB model, so the sampled
        // values are ARGB ints. If the grab is interrupted, a message is printed and the array's
        // earlier contents are used, which are zeros on the first grab.
        PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, widthpix, 0, w);
        try    
        {
            pg.grabPixels();
        } 
        catch (InterruptedException e)          
        {
            System.err.println(Res.noXlt("Pixel grab interrupted"));
        }
            
        pixelValues[0] = widthpix[0];
        
        // Get background pixels
        g.setColor(bkColor);
        g.fillRect(0,0,w,h);
        
        pg = new PixelGrabber(img, 0, 0, w, h, widthpix, 0, w);
        try    
        {
            pg.grabPixels();
        } 
        catch (InterruptedException e)          
        {
            System.err.println(Res.noXlt("Pixel grab interrupted"));
        }

        pixelValues[1] = widthpix[0];
        
        // Get transparent pixels
        g.setColor(transpColor);
        g.fillRect(0,0,w,h);
        
        pg = new PixelGrabber(img, 0, 0, w, h, widthpix, 0, w);
        try    
        {
            pg.grabPixels();
        } 
        catch (InterruptedException e)          
        {
            System.err.println(Res.noXlt("Pixel grab interrupted"));
        }

        pixelValues[2] = widthpix[0];
        
        // The patch is cleared afterwards; drawText then overwrites the whole image with its own
        // fill.
        g.clearRect(0,0,w,h);
    }
    
    /**
     * Single-colour form of the sampling in getPixelValues: paints a 2x2 patch, reads the first
     * pixel back as an ARGB int, and clears the patch.
     */
    private static int getPixelValue(Image img, Color color)
    {
        Graphics g = img.getGraphics();
        int h = 2;
        int w = 2;
        
        // Get foreground pixels
        g.setColor(color);        
        g.fillRect(0,0,w,h);
        
        int[] widthpix = new int[4];    
        PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, widthpix, 0, w);
        try    
        {
            pg.grabPixels();
        } 
        catch (InterruptedException e)          
        {
            System.err.println(Res.noXlt("Pixel grab interrupted"));
        }        
        g.clearRect(0,0,w,h);
        return widthpix[0];
    }

    /**
     * Maps each destination pixel back into the unrotated source through the inverse transform and
     * draws the non-transparent ones one at a time. The three pixel values must be the ones
     * sampled from this same image by getPixelValues. angle is in degrees.
     */
    public static void rotateImage(
        Image    img,
        int     imageWidth,
        int     imageHeight,
        Point    rotPoint,
        Point    dc,
        float    angle,
        Color    transpColor,
        OpsAwtDevice device,
        int fgPixelValue,
        int bkPixelValue,
        int transpPixelValue)
    {
        // The whole unrotated image is read into data row by row with stride imageWidth; if the
        // read is interrupted, nothing is drawn.
        int [] data = new int[ imageWidth * imageHeight];
        PixelGrabber pg = new PixelGrabber(
                                                img, 
                                                0, 
                                                0, 
                                                imageWidth,
                                                imageHeight,
                                                data, 
                                                0, 
                                                imageWidth);
        try
        {
            pg.grabPixels();
        } 
        catch (InterruptedException e)
        {
            return;
        }

        // The angle is negated and converted to radians, so 90 degrees becomes -PI/2.
        Matrix2D xform = new Matrix2D(-angle * (Math.PI / 180.0));
        double [] ll = new double[2];
        double [] ur = new double[2];
        // ll and ur receive two corners of the transformed 0,0 to imageWidth,imageHeight box.
        // Their difference, rounded, is the destination size, so extents of 99.6 by 20.2 give
        // width 100 and height 20.
        xform.transformExtent(ll,ur,0,0,imageWidth,imageHeight);
        xform.setOrigin(ll[X],ll[Y]);
        int width = (int)(ur[X] - ll[X] + 0.5);
        int height = (int)(ur[Y] - ll[Y] + 0.5);
        int [] newData = null;
        boolean bMustUseImage = false;
        if (bMustUseImage)
        {
            newData  = new int[width * height];
        }
        // In the direct path, pixels go onto the device's own Graphics and are limited by its clip
        // bounds. They are coloured with the device font's foreground and background colours
        // rather than the sampled values.
        Graphics g = device.getGraphics();
        Rectangle clip = null;
        Color fgColor = null, bkColor = null;
        if (!bMustUseImage)
        {
            clip = g.getClipBounds();
            OpsFont font = device.getFont();
            fgColor = ColorTable.getAt(font.getColorIndex());
            bkColor = ColorTable.getAt(font.getBkColorIndex());
        }
        
        // The rotation point is mapped through the transform. Subtracting it from dc puts that
        // point on dc, so dcX and dcY are the device position of destination pixel 0,0.
        xform.transformPoint(ll,rotPoint.x, rotPoint.y);
        int dcX = dc.x - (int)ll[X];
        int dcY = dc.y - (int)ll[Y];

        // LL corner and two unit steps.
        Matrix2D inverse = xform.invert();
        double [] ll2 = new double[2];
        inverse.transformPoint(ll2,0.5,0.5);
        double VL = ll2[X];
        double VLI = ll2[Y];
        inverse.transformOffset(ll2,1,0);
        double scI = ll2[X];
        double scJ = ll2[Y];
        inverse.transformOffset(ll2,0,1);
        double srI = ll2[X];
        double srJ = ll2[Y];
        // These flags record whether source x and source y change along a destination row. A
        // near-zero step means that coordinate is constant across the row and needs no column
        // limit, which also avoids dividing by it.
        boolean srcSwaps = Math.abs(scI) > 1e-8;
        boolean srcLoops = Math.abs(scJ) > 1e-8;
        
        int pix;
        for (int v = 0; v < height - 1; v++)
        {
            int c1 = 0;
            int c2 = width - 1;
            // Solves 0 <= VL + scI*u < imageWidth for u. With VL 5.5, scI -1 and imageWidth 100,
            // the raw bounds are 5 and -94. They come out reversed, so they are swapped and
            // shifted by one to -93 and 6, and c1..c2 becomes 0..6.
            if (srcSwaps)
            {
                // Limit the columns to those whose source x lies inside the image
                int scIK1 = (int)((0 - VL) / scI);
                int scIK2 = (int)((imageWidth - VL) / scI);
                if (scIK2 < scIK1)
                {
                    int tmp = scIK1;
                    scIK1 = scIK2 + 1;
                    scIK2 = tmp + 1;
                }
                if (scIK1 > c1)
                    c1 = scIK1;
                if (scIK2 < c2)
                    c2 = scIK2;
            }
            // The same bound solved for source y against imageHeight, narrowing the column range
            // further.
            if (srcLoops)
            {
                // Limit the columns to those whose source y lies inside the image
                int scJK1 = (int)((0 - VLI) / scJ);
                int scJK2 = (int)((imageHeight - VLI) / scJ);
                if (scJK2 < scJK1)
                {
                    int tmp = scJK1;
                    scJK1 = scJK2 + 1;
                    scJK2 = tmp + 1;
                }
                if (scJK1 > c1)
                    c1 = scJK1;
                if (scJK2 < c2)
                    c2 = scJK2;
            }

            // The clip's x range is turned into destination columns by subtracting dcX. Only
            // columns are limited here; rows outside the clip are left to the Graphics' own
            // clipping.
            if (clip != null)
            {
                // Check the clip rectangle
                if (c1 < clip.x - dcX)
                    c1 = clip.x - dcX;
                if (c2 > clip.x + clip.width - dcX)
                    c2 = clip.x + clip.width - dcX;
            }
            // Source coordinates of the first column in this row; they are truncated to ints when
            // indexing data.
            double uI = VL + scI * c1;
            double uJ = VLI + scJ * c1;
            if (!bMustUseImage)
            {
                // Direct draw
                if (PlatformInspector.isMacOS())
                {
                    // On macOS, each pixel is drawn in its own sampled colour. A new Color is
                    // built only when the value differs from the last colour's RGB.
                    Color curColor = null;
                    for (int u = c1; u < c2; u++)
                    {
                        pix = data[(int)uI + ((int)uJ) * imageWidth];
                        if (pix != transpPixelValue)
                        {
                            if (curColor == null || curColor.getRGB() != pix)
                                curColor = new Color(pix);
                            g.setColor(curColor);
                            // A zero-length drawLine paints exactly one device pixel at u+dcX,
                            // v+dcY.
                            g.drawLine(u + dcX,v + dcY,u + dcX,v + dcY);
                        }
                        uI += scI;
                        uJ += scJ;
                    }
                }
                else
                {
                    // Elsewhere, a pixel equal to the sampled text value takes the foreground
                    // colour, and every other non-transparent pixel takes the background colour,
                    // so blended edge values are painted as background.
                    for (int u = c1; u < c2; u++)
                    {
                        pix = data[(int)uI + ((int)uJ) * imageWidth];
	                    if (pix != transpPixelValue)
	                    {
                            if (pix == fgPixelValue)
    	                        g.setColor(fgColor);     
                            else
    	                        g.setColor(bkColor);     
	    	                g.drawLine(u + dcX,v + dcY,u + dcX,v + dcY);
	                    }
                        uI += scI;
                        uJ += scJ;
	                }                
                }
            }
            else
            {
	            // The buffer path writes source pixels into newData at v*width+u, with 0 for
	            // transparent ones. newData is later wrapped in a MemoryImageSource and drawn at
	            // dcX,dcY.
	            for (int u = c1; u < c2; u++)
	            {
		            pix = data[(int)uI + ((int)uJ) * imageWidth];
                    if (pix != transpPixelValue)
		                newData[v * width + u] = pix;
	            	else
    		            newData[v * width + u] = 0;
                    uI += scI;
                    uJ += scJ;
	            }   
            }
            // Moving down one destination row advances the source start by the row step, so each
            // row begins at the correct source point.
            VL += srI;
            VLI += srJ;
        }

        if (!bMustUseImage)
            return;
        
        Image newImage = 
        device.getComponent().createImage(new MemoryImageSource(
                width, 
                height, 
                newData, 
                0,
                width));

        g.drawImage(newImage,dcX,dcY,null);
    }

    /**
     * The OpsFont's device font must be an OpsAWTFont, so the font has to be realized first, as
     * drawText does. The caller's font and colour are restored afterwards.
     */
    public static void textOut(Graphics g, String text, OpsFont font, Point origin)
    {
        java.awt.Font oldFont = g.getFont();
        Color oldColor = g.getColor();
        g.setFont(((OpsAWTFont)font.getDeviceFont()).getAWTFont());
        g.setColor(font.getColor());
        // A font of size 0 marks the origin with a single pixel instead of drawing any text.
        if (g.getFont().getSize() == 0)
            g.drawLine(origin.x,origin.y,origin.x,origin.y);
        else
	        g.drawString(text,origin.x,origin.y);
        g.setFont(oldFont);
        g.setColor(oldColor);
    }
    
    /**
     * Temporarily switches the font's colour index to its background index, draws four halo
     * copies, then restores the index and draws the text on top. With origin (x,y) and offset o,
     * the halo sits at (x+2o,y+o), (x,y+o), (x+o,y+2o) and (x+o,y), and the text at (x+o,y+o).
     * That shift of o matches the 2o growth of the box in drawText.
     */
    public static void textOutGhosted(
        Graphics g,
        String   text, 
        OpsFont  font,
        Point    origin,
        int ghostOffset)
    {
        // The font object is changed in place, so the original index is kept here and written back
        // before the final draw.
        int clrIdx = font.getColorIndex();
        font.setColor( font.getBkColorIndex());
        Point pt = new Point(origin.x + ghostOffset,origin.y + ghostOffset);
        pt.x += ghostOffset;
        textOut(g,text,font,pt);
        pt.x -= 2 * ghostOffset;
        textOut(g,text,font,pt);
        pt.x = origin.x + ghostOffset;
        pt.y += ghostOffset;
        textOut(g,text,font,pt);
        pt.y -= 2 * ghostOffset;
        textOut(g,text,font,pt);
        pt.y += ghostOffset;
        font.setColor(clrIdx);
        textOut(g,text,font,pt);
    }
    
    /**
     * One pixel per hundred pixels per inch, with a minimum of 1: 96 ppi gives 1, 250 gives 2 and
     * 300 gives 3.
     */
    public static int getGhostOffset(OpsAwtDevice device)
    {
        int offset = device.getPixelsPerInch() / 100;
        if (offset >= 1)
            return offset;
        return 1;   
    }

    /**
     * Reads the whole image into ARGB ints, row by row with stride equal to the width. The image
     * must already be loaded so that getWidth and getHeight report its real size.
     */
    public static int[] getPixels(Image img)
    {
        int imageWidth = img.getWidth(null);
        int imageHeight = img.getHeight(null);
        int [] data = new int[ imageWidth * imageHeight];

        PixelGrabber pg = new PixelGrabber(
                                                img, 
                                                0, 
                                                0, 
                                                imageWidth,
                                                imageHeight,
                                                data, 
                                                0, 
                                                imageWidth);
        try
        {
            pg.grabPixels();
        } 
        catch (InterruptedException e)
        {
            // On interruption, the array is returned as filled so far, with zeros in the unread
            // part.
            System.err.println(Res.noXlt("Pixel grab interrupted"));
        }
        return data;
    }

    // Images are always treated as opaque.
    public static boolean isImageTransparent(Image image)
    {
        boolean isTransparent = false;
        return isTransparent;
    }

    public static void drawImage(Graphics g, Image img, int x, int y, int width, int height, ImageObserver observer)
    {
        drawImage(g, img, x, y, width, height, observer, true);
    }

    /**
     * Bilinear interpolation is set for the draw. The previous hint is put back only when
     * getRenderingHint returned one, so a Graphics with no interpolation hint keeps bilinear
     * afterwards.
     */
    public static void drawImage(Graphics g, Image img, int x, int y, int width, int height, ImageObserver observer, boolean modSwitch)
    {
        Object saveHint = null;
        if (g instanceof Graphics2D)
        {
            Graphics2D g2d = (Graphics2D)g;
            saveHint = g2d.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        }
        // With modSwitch true and an opaque image, AWT scales and draws it directly. Otherwise the
        // image is scaled first and painted pixel by pixel; the cropping drawImage passes false to
        // take this second path.
        if (modSwitch && !isImageTransparent(img))
        {
            g.drawImage(img, x, y, width, height, observer);
       
            if (g instanceof Graphics2D && saveHint != null)
            {
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, saveHint);
            }  
            
            return;
        }
        
        // getScaledInstance returns a new image of the target size. ImageHandler.completeImageRead
        // runs on it before drawTransparentImage reads its size and pixels.
        Image image = img.getScaledInstance(width, height, Image.SCALE_DEFAULT);
        (new ImageHandler(image)).completeImageRead(image, Toolkit.getDefaultToolkit());
        drawTransparentImage(g, image, x, y);   
        
        if (g instanceof Graphics2D && saveHint != null)
        {
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, saveHint);
        }
    }

    /**
     * Pixels with zero alpha are skipped, and every other pixel is painted as a 1 by 1 rectangle
     * in its opaque RGB colour, which drops partial alpha. Rows and columns run from 0 up to the
     * far edge of the clip intersection (in image coordinates), so nothing is painted beyond the
     * clip's right or bottom edge.
     */
    public static void drawTransparentImage(Graphics g, Image img, int dx, int dy)
    {
        int pixels[] = GraphicsUtil.getPixels(img);
        
        // The default RGB model matches the ARGB ints that getPixels returns, so it can read their
        // alpha and RGB parts.
        ColorModel cm = ColorModel.getRGBdefault();
        int pixelsLen = pixels.length;
        int width = img.getWidth(null);
        int height = img.getHeight(null);
         
        // The image's device bounds are intersected with the clip and then moved back into image
        // coordinates; with no clip, the whole image is used.
        Rectangle bounds = new Rectangle(dx,dy,width,height);
        Rectangle clipBounds = g.getClipBounds();
        Rectangle intersection = bounds;
        if (clipBounds != null)
            intersection = bounds.intersection(clipBounds);
        intersection.translate(-dx, -dy);
        
        int y2 = intersection.y + intersection.height;
        int x2 = intersection.x + intersection.width;
        
        // Colours are cached by pixel value for the length of one call, so an image with few
        // distinct colours creates few Color objects.
        Hashtable colorCache = new Hashtable(256);
        for (int y = 0; y < y2; y++)
        {
            for (int x = 0; x < x2; x++)
            {
                int index = y * width + x;
                if (cm.getAlpha(pixels[index]) == 0)
                    continue;
            
                g.setColor(getColor(pixels[index], colorCache, cm));
            
                g.fillRect(dx + x, dy + y, 1, 1);
            }
        }
    }
    
    /**
     * Caches by the decimal string of the pixel value. Color(int) keeps only the RGB part, so
     * every cached colour is opaque.
     */
    private static Color getColor(int pixel, Hashtable colorCache, ColorModel cm)
    {
        String key = String.valueOf(pixel);
        Color color = (Color)colorCache.get(key);
        if (color != null)
            return color;
        color = new Color(cm.getRGB(pixel));
        colorCache.put(key, color);
        return color;
    }

    /**
     * Opaque images go straight to AWT's source-to-destination drawImage. Otherwise the source
     * rectangle is clamped to the image, the destination is shrunk to match, and the cropped part
     * is drawn through the per-pixel path.
     */
    public static void drawImage(Graphics g, Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
    {
        if (isImageTransparent(img) == false)
        {
            g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
            return;
        }
        
        int src[] = new int[] {sx1, sy1, sx2, sy2};
        int dst[] = new int[] {dx1, dy1, dx2, dy2};
       
        int imageHeight = img.getHeight(null);
        int imageWidth = img.getWidth(null);
        
        Rectangle r1 = new Rectangle(0, 0, imageWidth, imageHeight);
        // r2 is the requested source rectangle; if it misses the image entirely, nothing is drawn.
        Rectangle r2 = new Rectangle(sx1, sy1, sx2 - sx1, sy2 - sy1);

        if (r1.intersects(r2) == false)
            return;
        
        adjustCropExt(img, src, dst);       
        img = (new ImageHandler(img)).cropImage(img, src[0], src[1], src[2], src[3]);
        drawImage(g, img, dst[0], dst[1], dst[2] - dst[0], dst[3] - dst[1], observer, false);
    }
    
    /**
     * Clamps src to the image in place and moves the matching dst edges by the clipped amount
     * times the destination-to-source scale. For src x -10..90, dst x 0..200 and image width 80,
     * the scale is 2: dst[0] becomes 20 with src[0] 0, then dst[2] drops by 20 to 180 with src[2]
     * 80.
     */
    private static void adjustCropExt(Image img, int src[], int dst[])
    {
        int imageHeight = img.getHeight(null);
        int imageWidth = img.getWidth(null);
            
        // Both scales are computed before any clamping, so every edge adjustment uses the original
        // ratio.
        double xScale = (double)(dst[2] - dst[0])/(double)(src[2] - src[0]);
        double yScale = (double)(dst[3] - dst[1])/(double)(src[3] - src[1]);
        
        if (src[0] < 0)
        {
            dst[0] += (int)Math.round(xScale * -src[0]);
            src[0] = 0;
        }
        
        if (src[1] < 0)
        {
            dst[1] += (int)Math.round(yScale * -src[1]);
            src[1] = 0;
        }
        
        if (src[2] > imageWidth)
        {
            dst[2] -= (int)Math.round((src[2] - imageWidth) * xScale);
            src[2] = imageWidth;
        }
        
        if (src[3] > imageHeight)
        {
            dst[3] -= (int)Math.round((src[3] - imageHeight) * yScale);
            src[3] = imageHeight;
        }
    }

    /**
     * Returns null for styles with no dash table entry. Styles whose index is at or below SOLID
     * get a plain round stroke of the pen's thickness. The rest get a dashed stroke with phase 0,
     * so each polyline starts at the beginning of its pattern.
     */
    private static Stroke getStrokeForLinePen(LinePen pen)
    {
        if (!isStrokeable(pen))    
            return null;
        BasicStroke basicStroke = null;
        LineStyle lineStyle = pen.getStyle();
        float lineWidth = pen.getThickness();
        if (lineStyle.indexValue() <= LineStyle.SOLID.indexValue())
            basicStroke = new BasicStroke(lineWidth,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
        else
            basicStroke =  
                new BasicStroke(
                                    lineWidth,
                                    BasicStroke.CAP_ROUND,
                                    BasicStroke.JOIN_ROUND,
                                    0f,
                                    sm_dashStyles[lineStyle.indexValue()],
                                    0f);
        return basicStroke;
    }

    /**
     * isStrokeable is used internally to determine whether or not the args 
     * to <code>getStrokeForLinePen</code> are valid.  
     * 
     * @param pen
     * @return boolean.  True if the LinePen is valid.
     */
    private static boolean isStrokeable(LinePen pen)
    {
        // Indexes outside the table, and null entries inside it, both count as not strokeable.
        int dashIndex = pen.getStyle().indexValue();
        if (dashIndex >= 0 && dashIndex < sm_dashStyles.length)
            return (null != sm_dashStyles[dashIndex]);
        return false;
    }

}
