package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;
import com.evrinex.util.dev.NotImplementedException;
import com.evrinex.util.graphics.ImagePreparer;

import java.awt.Image;
import java.awt.Rectangle;

/**
 * <p>Title: OpsBitmap</p>
 * <p>Description: <code>OpsBitmap</code> is a version of a GraphicObject
 * that maintains a raster image drawable in VDC coordinates.  It is typically
 * used to maintain symbology.<br><br>
 */
public class OpsBitmap extends GraphicPrimitive
{
    private FloatRectangle m_frectVdcExtent ;
    private Image m_imageBitmap;
    /**
     * This is scratch storage for the extent as a closed five-point ring, with the first point
     * repeated. It is overwritten on every pick and draw, so an instance is not safe for
     * concurrent use.
     */
    private float[] m_afPolygonX = new float[5];
    private float[] m_afPolygonY = new float[5];
    /**
     * This caches the last scaled raster and the device size it was built for, so that redraws at
     * nearly the same size skip rescaling.
     */
    private Image m_imageLastScaled;
    private Rectangle m_rectLastDeviceExtent = new Rectangle();

    /**
     * Constructor of an <code>OpsBitmap</code> object  from the VDC extent and a <code>Image</code>.
     *
     * @param frectVdcExtent the extent of the raster , in VDC coords
     * @param newPattern the raster image.
     */
    public OpsBitmap(FloatRectangle frectVdcExtent,Image newPattern)
    {
        m_frectVdcExtent = frectVdcExtent ;
        m_imageBitmap = newPattern ;
    }

	public FloatRectangle getBounds() {
		return m_frectVdcExtent;
    }

    /**
     * Highlight a <code>OpsBitmap</code> by calling <code>drawRectangle()</code> on the  <code>m_frectVdcExtent</code>.
	 * @param tool the HighlightTool holding the color information.
	 * @param ddDevice the device the highlight is drawn on.
	 * @param asPolygon passed on to <code>drawRectangle()</code>.
     */

    public void highlight(HighlightTool tool,OpsAwtDevice ddDevice,
        boolean asPolygon)
    {
        Brush b = new Brush();
        b.setStyle( FillStyle.SOLID );
        b.setColor(tool.getHighlightColor());
        ddDevice.useBrush(b);
        EdgePen p = new EdgePen();
        p.setColor(tool.getHighlightColor());
        ddDevice.useEdgePen(p);
        ddDevice.drawRectangle( m_frectVdcExtent, asPolygon);
    }

    /**
     * Intersect the PickTool's rectangle with the <code>OpsBitmap's</code>
     * extents.
     *
     * @param tool the PickTool instance utilized to perform the intersection.
     * @return a boolean, <code>true</code> if there is an intersection with this <code>OpsBitmap</code>
     * <code>false</code> otherwise.
     */
    public boolean isPicked(PickTool tool)
    {
        return tool.isRectanglePicked(m_frectVdcExtent);
    }

    /**
     * Pick the <code>OpsBitmap</code> using its transformed extents.
     *
     * @param tool the PickTool holding the pick location.
     * @param pick the SymbolTransform applied to the extents.
     * @return a boolean, <code>true</code> if the raster was picked; otherwise <code>false</code>.
     */
    public boolean isPicked(PickTool tool, SymbolTransform pick)
    {
        // The ring is rebuilt from the current extent and then transformed in place, so any
        // earlier transformed values in the arrays are discarded.
        getExtentsAsClosedPolygon();
        pick.transformPoints(
            m_afPolygonX,
            m_afPolygonY,
            5,
            m_afPolygonX,
            m_afPolygonY);

        return tool.isPolygonPicked( new OpsPolygon( m_afPolygonX, m_afPolygonY,
            5));
    }

    /**
     * Translate the <code>Bitmap's<code> extents by (dx, dy).
     * @param dx the vdc X distance to translate.
     * @param dy the vdc Y distance to translate.
     * @return a GraphicObject handle to this instance.
     */

    public GraphicObject translate(float dx, float dy) {
        m_frectVdcExtent.translate(dx, dy);
        return this;
    }

    /**
     * Not implemented for <code>OpsBitmap</code>.
     * @param ddDevice the DevDependentDevice used to render the <code>OpsBitmap</code>.
     * @param asPolygon a boolean, <code>true</code> if the boundary should be rendered as a polygon; otherwise by outline.
     */
    public void draw(OpsDevice ddDevice, boolean asPolygon)
    {
        NotImplementedException.raise();
    }



    /* Draws the raster in its transformed extent, scaling it whole when it
     * fits the viewport and drawing only the visible part otherwise.
     *
     * @param ddDevice the DevDependentDevice used to render the <code>OpsBitmap</code>.
     * @param symbolTransform the SymbolTransform representing the display transform.
     * @param drawTool the Drawing stack.
     * @param asPolygon ignored.
     */
    public void draw(OpsDevice ddDevice, SymbolTransform symbolTransform,
        SymbolDrawingTool drawTool, boolean asPolygon)
    {
        getExtentsAsClosedPolygon();

        symbolTransform.transformPoints(m_afPolygonX,
                                        m_afPolygonY, 5, m_afPolygonX, m_afPolygonY);

        FloatRectangle bounds = new FloatRectangle();

        // Points 0 and 2 are opposite corners of the transformed ring. These bounds are only right
        // when the transform keeps the rectangle axis-aligned.
        bounds.x = m_afPolygonX[0];
        bounds.y = m_afPolygonY[0];
        bounds.setXMax( m_afPolygonX[2]);
        bounds.setYMax( m_afPolygonY[2]);

        Rectangle deviceRect = new Rectangle();

        ddDevice.transformExtentAtoD( bounds, deviceRect);

        FloatRectangle rectVDCAppWindow = ddDevice.getViewport();

        // An image larger than the viewport is not scaled whole. Only its visible part is cut out,
        // which avoids building a very large scaled image.
        if ( deviceRect.width > rectVDCAppWindow.width || deviceRect.height >
            rectVDCAppWindow.height)
        {
            // units of extent per image pixel
            double scaleX = bounds.width / m_imageBitmap.getWidth( null);
            double scaleY = bounds.height / m_imageBitmap.getHeight( null);

            FloatRectangle clip = bounds.intersection( ddDevice.getAppWindow());

            // The clip is converted from extent units to image pixels. Image rows run top-down, so
            // the pixel offset from the bottom is taken from the image height.
            int clipLeft = (int) Math.round((clip.x - bounds.x) /
                scaleX);
            int clipWidth = (int) Math.round(clip.width / scaleX);
            int clipBottom = m_imageBitmap.getHeight( null)
                - (int) Math.round((clip.getCorner().y - bounds.y) /
                scaleY);
            int clipHeight = (int) Math.round(clip.height / scaleY);

            // These clamps keep the source rectangle inside the image when rounding pushes it past
            // an edge.
            if ( clipLeft < 0)
                clipLeft = 0;

            if ( clipBottom < 0)
                clipBottom = 0;

            if ( clipWidth > m_imageBitmap.getWidth( null))
                clipWidth = m_imageBitmap.getWidth( null);

            if ( clipHeight > m_imageBitmap.getHeight( null))
                clipHeight = m_imageBitmap.getHeight( null);

            ddDevice.transformExtentAtoD( clip, deviceRect);

            ddDevice.drawImage(m_imageBitmap,
                               deviceRect.x,
                               deviceRect.y,
                               deviceRect.x + deviceRect.width,
                               deviceRect.y + deviceRect.height,
                               clipLeft,
                               clipBottom,
                               clipLeft + clipWidth,
                               clipBottom + clipHeight,
                               null);
        }
        else
        {
            Image rasterOnDevice;
            // The cached image is reused when each side differs from the last size by less than 3
            // pixels. Larger changes rebuild the cache.
            if (m_imageLastScaled!=null &&
                Math.abs(deviceRect.width - m_rectLastDeviceExtent.width) < 3 &&
                Math.abs(deviceRect.height - m_rectLastDeviceExtent.height) < 3 )
            {
                rasterOnDevice = m_imageLastScaled;
            }else{
                if (deviceRect.width == 0 || deviceRect.height == 0)
                    return;
                rasterOnDevice = m_imageBitmap.getScaledInstance(deviceRect.width,
                    deviceRect.height,
                    Image.SCALE_REPLICATE);
                // Rendering blocks until the scaled image is fully prepared, so that drawImage
                // does not paint a partially loaded image.
                ImagePreparer.prepareImageAndWait( rasterOnDevice);
                m_imageLastScaled = rasterOnDevice;
                m_rectLastDeviceExtent = deviceRect;
            }
            ddDevice.drawImage(rasterOnDevice, deviceRect.x, deviceRect.y, null);

        }
    }

    /**
     * This fills the ring counterclockwise starting from the origin corner: origin, +x, opposite
     * corner, +y, then origin again.
     */
    private void getExtentsAsClosedPolygon()
    {
        m_afPolygonX[0] = m_frectVdcExtent.x;
        m_afPolygonY[0] = m_frectVdcExtent.y;

        m_afPolygonX[1] = m_frectVdcExtent.x + m_frectVdcExtent.width;
        m_afPolygonY[1] = m_frectVdcExtent.y;

        m_afPolygonX[2] = m_frectVdcExtent.x + m_frectVdcExtent.width;
        m_afPolygonY[2] = m_frectVdcExtent.y + m_frectVdcExtent.height;

        m_afPolygonX[3] = m_frectVdcExtent.x;
        m_afPolygonY[3] = m_frectVdcExtent.y + m_frectVdcExtent.height;

        // close the polygon
        m_afPolygonX[4] = m_afPolygonX[0];
        m_afPolygonY[4] = m_afPolygonY[0];
    }
}
