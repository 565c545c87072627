package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.NewOpsTransform;
import com.evrinex.mapGuide.ops.geometry.OpsGeometry;

import java.awt.Point;
import java.awt.Rectangle;

/** Abstract base class providing default implementation for
 *  many OpsDevice methods. */
public abstract class OpsAbstractDevice implements OpsDevice
   {
   /**
    * Window and viewport setters change this shared object in place; setNewOpsTransform swaps in
    * the caller's object without copying.
    */
   private NewOpsTransform m_transform = new NewOpsTransform();
   private LinePen m_linePen = null;
   private EdgePen m_edgePen = null;
   private Brush m_brush = null;
   private OpsFont m_font = null;
   private ColorTable m_colorTable = null;
   private FloatRectangle m_clipRect = null;
   
   /** Sets the application window (or world coordinate system).
      If setClip is true, the window also becomes the clipping
      rectangle. */
   public void setAppWindow (FloatRectangle window, boolean setClip)
      {
      m_transform.setWindow(window,true,true);
      // The window object itself becomes the clip rectangle, so later changes to that rectangle
      // also change the clip.
      if (setClip) m_clipRect = window;
      }
   
   /** Sets the viewport (or device coordinate system). */
   public void setViewport (FloatRectangle viewport)
      {
      m_transform.setViewport(viewport,true,true);
      }
   
   /** Sets the viewport (or device coordinate system). */
   public void setViewport (Rectangle viewport)
      {
      m_transform.setViewport(viewport,true,true);
      }
   
   /** Sets the clipping rectangle in application-space coordinates. */
   public void setClipRectangle (FloatRectangle clipRect)
      {
      m_clipRect = clipRect;
      }

   /** Returns the window in application-space coordinates. */
   public FloatRectangle getAppWindow ()
      {
      return m_transform.getWindow();
      }
   
   /** Returns the viewport in device coordinates. */
   public FloatRectangle getViewport ()
      {
      return m_transform.getViewport();
      }

   /** Returns the clipRectangle in OPS application-space coordinates. */
   public FloatRectangle getClipRectangle ()
      {
      return m_clipRect;
      }

   /** Returns this devices NewOpsTransform object */
   public NewOpsTransform getNewOpsTransform ()
      {
      return m_transform;
      }
   
   /** Sets this device to use the settings in a new NewOpsTransform object */
   public void setNewOpsTransform (NewOpsTransform transform)
      {
      m_transform = transform;
      // set the app window as the clip rect
      m_clipRect = transform.getWindow();
      }

   /** Returns true if raster display is supported. */
   public boolean isRasterDisplaySupported ()
      {
      return true;
      }

   public void useLinePen (LinePen pen)
      {
      m_linePen = pen;
      }

   public void useEdgePen (EdgePen pen)
      {
      m_edgePen = pen;
      }

   public void useBrush (Brush brush)
      {
      m_brush = brush;
      }

   public void useFont (OpsFont font)
      {
      m_font = font;
      }
    
   public void useColorTable (ColorTable table)
      {
      m_colorTable = table;
      }
    
   public LinePen getLinePen ()
      {
      return m_linePen;
      }

   public EdgePen getEdgePen ()
      {
      return m_edgePen;
      }

   public Brush getBrush ()
      {
      return m_brush;
      }

   public OpsFont getFont ()
      {
      return m_font;
      }
    
   public ColorTable getColorTable ()
      {
      return m_colorTable;
      }

   public void transformPointAtoD (FloatPoint from, FloatPoint to)
      {
      m_transform.transformPointWtoV(from,to);
      }
   
   /** Transforms a point from application (world) coordinates to
      device (viewport) coordinates. */
   public void transformPointAtoD (FloatPoint from, Point to)
      {
      m_transform.transformPointWtoV(from,to);
      }

   /** Transforms a point from device (viewport) coordinates to
      application (world) coordinates. */
   public void transformPointDtoA (FloatPoint from, FloatPoint to)
      {
      m_transform.transformPointVtoW(from,to);
      }

   public void transformPointDtoA (Point from, FloatPoint to)
      {
      m_transform.transformPointVtoW(from,to);
      }
   
   /** Transforms an extent from device (viewport) coordinates
      to application (world) coordinates. */
   public void transformExtentDtoA (Rectangle from, FloatRectangle to)
      {
      m_transform.transformExtentVtoW(from,to);
      }

   public void transformExtentDtoA (FloatRectangle from, FloatRectangle to)
      {
      m_transform.transformExtentVtoW(from,to);
      }
   
   /** Transforms an extent from application (world) coordinates
      to device (viewport) coordinates. */
   public void transformExtentAtoD (FloatRectangle from, Rectangle to)
      {
      m_transform.transformExtentWtoV(from,to);
      }
   
   /** Transforms a length from application (world) space to
    * device (viewport) space */
   public float transformToDevLength (float alen)
      {
      // The length is measured along y from the transformed origin, so an offset or flip in the
      // transform cancels and the result is never negative; for a 2x y scale, alen 5 gives 10.
      FloatPoint from = new FloatPoint(0,alen);
      transformPointAtoD(from,from);
      FloatPoint center = new FloatPoint(0,0);
      transformPointAtoD(center,center);
      return Math.abs(from.y - center.y);
      }

   /** OPS provided implementation of clipPolygon.  Clips against
      the current clipping rectangle.  Returns one or more
      polygon parts in the out... parameters.  The return value
      represents the number of parts.  Units are in application space.
      Delegates to OpsGeometry.clipPolygon. */
   public final int clipPolygon(float[] inX, float[] inY, int inCount,
                          float [][] outX, float [][] outY)
      {
      // m_clipRect stays null until a window or clip is set; what clipping does with null depends
      // on OpsGeometry.
      return OpsGeometry.clipPolygon(m_clipRect,inX,inY,inCount,outX,outY);
      }

   /** OPS-provided implementation of clipPolyline.  Clips against
      the current clipping rectangle.  Returns one or more
      polyline parts in the out... parameters.  Always returns 0.
      Units are in application space.
      Delegates to OpsGeometry.clipPolyline. */
   public final int clipPolyline(float[] inX, float[] inY, int inCount,
                                 float [][] outX, float [][] outY, 
                                 int[] partLengths, int [][] outPartLengths)
      {
      OpsGeometry.clipPolyline (m_clipRect,inX,inY,inCount,outX,outY,partLengths,outPartLengths);
      // The clipped parts are reported only through the out arrays; the return value is always 0
      // whatever the part count.
      return 0;
      }

   /** Computes the width and height of the text extent in the current font */
   public void getTextWidthAndHeight (String text, float[] width,
                                      float[] height)
      {
      FloatPoint basePoint = new FloatPoint(0f,0f);
      FloatPoint[] resultPoints = new FloatPoint [5];
      // The extent corners are expected at indexes 0, 1 and 3, with 1 along the baseline and 3
      // along the height from 0, so rotated text still gives true width and height.
      m_font.getTextExtent(text,basePoint,resultPoints);
      double dx = resultPoints[1].x - resultPoints[0].x;
      double dy = resultPoints[1].y - resultPoints[0].y;
      // Euclidean distance: a corner offset of (3,4) gives width 5.
      width[0] = (float) java.lang.Math.sqrt (dx*dx + dy*dy);

      dx = resultPoints[3].x - resultPoints[0].x;
      dy = resultPoints[3].y - resultPoints[0].y;
      height[0] = (float) java.lang.Math.sqrt (dx*dx + dy*dy);
      }
   }
