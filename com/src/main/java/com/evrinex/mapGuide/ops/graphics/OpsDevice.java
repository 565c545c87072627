package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsSymbolDef;
import com.evrinex.mapGuide.ops.geometry.SymbolTransform;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/** The primary OPS graphics device interface for performing
    OPS graphics primitives. */
public interface OpsDevice
   {
   /**
   * Returns the number of device pixels per millimeter on this device.
   *
   * @see #getPixelsPerInch
   *
   * @return a float representing the number of device pixels per millimeter.
   */
  public float getPixelsPerMM();

   /**
    * Returns the number of device pixels per inch on this device.
    *
    * @see #getPixelsPerMM
    *
    * @return an int representing the number of device pixels per inch.
    */
   public int getPixelsPerInch();

   /** Sets the application window (or world coordinate system).
       If setClip is true, the window also becomes the clipping
       rectangle. */
   public void setAppWindow (FloatRectangle window, boolean setClip);
   
   /** Sets the viewport (or device coordinate system). */
   public void setViewport (FloatRectangle viewport);

   /** Sets the viewport (or device coordinate system). */
   public void setViewport (Rectangle viewport);

   /** Sets the clipping rectangle in application-space coordinates. */
   public void setClipRectangle (FloatRectangle clipRect);

   /**
    * Implementations may return shared objects, as the abstract device returns its stored clip
    * rectangle directly.
    */
   public FloatRectangle getAppWindow ();
   public FloatRectangle getViewport ();
   public FloatRectangle getClipRectangle ();

   public void drawImage (Image img, int x, int y, ImageObserver observer);
   public void drawImage (Image img, int x, int y, int width, int height,
                          ImageObserver observer);
   public void drawImage (Image img, int x1, int y1, int x2, int y2,
                          int sx1, int sy1, int sx2, int sy2,
                          ImageObserver observer);

   /**
    * Arrays hold application-space coordinates; only the first vertexCount entries are used.
    */
   public void drawPolyline (float[] pointsX, float[] pointsY,
                             int vertexCount, boolean clip);
   public void drawPolygon (float[] pointsX, float[] pointsY,
                            int vertexCount, boolean fill);
   /**
    * subPolyLengths gives the vertex count of each of the first subPolyCount parts, taken in order
    * from the shared point arrays.
    */
   public void drawPolyPolygon (float[] pointsX, float[] pointsY,
                            int[] subPolyLengths, int subPolyCount,
                            boolean fill);
   
   /** Draws a rectangle */
   public void drawRectangle (FloatRectangle extent, boolean fill);

   /** Draw a filled or hollow ellipse inscribed in the given rectangle,
       with the current line pen and/or brush */
   public void drawEllipse (FloatRectangle box, boolean fill);

   /** Draws text in the current font at the specified position.  If
      isBaseline is true, the coordinates of the point specify
      a text baseline, otherwise, they specify a text bounding
      box lower-left corner. */
   public void drawText (String text, FloatPoint point, boolean isBaseline);
   
   /** Draws text in the current font at the specified position.  If
      isBaseline is true, the coordinates of the point specify
      a text baseline, otherwise, they specify a text bounding
      box lower-left corner. */
   public void drawText (String text, Point point, boolean isBaseline);

   /** Draws a symbol described by a symbol definition, using the
    *  specified SymbolTransform and SymbolDrawingTool. */
    public void drawSymbol
      (OpsSymbolDef source, SymbolTransform tx, SymbolDrawingTool tool,
       boolean isCurrColor);

   /**
     * Realizes a font by creating and caching any internal representations
     * required to use the font.
     */
   public void realizeFont (OpsFont font);

   /**
    * Maps an abstract OPS font and text description into a pixel offset from the
    * specified baseline left endpoint to the enclosing rectangles upper left corner.
    *
    * @param font The OPS abstract font to compute the offset for
    * @param text The text for which the offset is to be computed
    * @return A Point describing the offset in pixels
    */
   public Point getTextOffset (OpsFont font, String text);
   
   /** Returns true if raster display is supported.  This method is
      offered as a convenience for clients which need to behave
      differently based on whether raster display is supported. */
   public boolean isRasterDisplaySupported ();

   /* Accessors for the current drawing tools and color table. */
   public void useLinePen (LinePen pen);
   /**
    * Tools are stored by reference, so changing a pen or font after handing it over changes what
    * the device draws.
    */
   public void useEdgePen (EdgePen pen);
   public void useBrush (Brush brush);
   public void useFont (OpsFont font);
   public void useColorTable (ColorTable table);
   public LinePen getLinePen ();
   public EdgePen getEdgePen ();
   public Brush getBrush ();
   public OpsFont getFont ();
   public ColorTable getColorTable ();

   /** Transforms a point from application (world) coordinates to
      device (viewport) coordinates. */
   public void transformPointAtoD (FloatPoint from, FloatPoint to);
   /**
    * This overload writes into an integer AWT Point.
    */
   public void transformPointAtoD (FloatPoint from, Point to);

   /** Transforms a point from device (viewport) coordinates to
      application (world) coordinates. */
   public void transformPointDtoA (FloatPoint from, FloatPoint to);
   /**
    * This overload reads from an integer AWT Point.
    */
   public void transformPointDtoA (Point from, FloatPoint to);
   
   /** Transforms an extent from device (viewport) coordinates
      to application (world) coordinates. */
   public void transformExtentDtoA (Rectangle from, FloatRectangle to);
   /**
    * This overload reads a float extent.
    */
   public void transformExtentDtoA (FloatRectangle from, FloatRectangle to);
   
   /** Transforms an extent from application (world) coordinates
      to device (viewport) coordinates. */
   public void transformExtentAtoD (FloatRectangle from, Rectangle to);
   
   /**
    * Clips a polygon against the current clipping rectangle, writing the
    * resulting parts into the result arrays.
    * @return the number of polygons that result from the clip operation.
    */
   public int clipPolygon(float[] pointsX, float[] pointsY, int vertexCount,
                          float[][] resultPointsX, float[][] resultPointsY);
   
   /** Transforms a length from application (world) space to
    * device (viewport) space */
   public float transformToDevLength (float ordinate);

   /**
    * Calculates the extent of a given untransformed text string with the
    * currently selected font.  On entry width.length and height.length
    * must both be at least one.
    *
    * @return The text width is returned in width[0] and the text height
    * is returned in height[0].
    */
   public void getTextWidthAndHeight
   (String text, float[] width, float[] height);

   }
