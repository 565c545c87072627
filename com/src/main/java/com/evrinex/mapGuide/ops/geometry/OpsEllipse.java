package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;
import com.evrinex.util.dev.NotImplementedException;
import com.evrinex.util.dev.NotTestedException;

import java.awt.Graphics;

/**

 * A specific class to construct an OpsEllipse.

 */
public class OpsEllipse extends PolygonPrimitive
{

    /////////////////////////////////////////////////////////////////////////

    private FloatRectangle	m_ellipseRect;

    /**
     * This is the number of segments used to turn a rotated ellipse into a polygon. The polygon
     * gets one extra point to close the ring.
     */
    public final int MaxEllipseSegments = 64;

    /////////////////////////////////////////////////////////////////////////

    /**

     * Constructs an empty ellipse.

     */

    public OpsEllipse() {

        m_ellipseRect = new FloatRectangle(0f, 0f, 0f, 0f);

    }

    /////////////////////////////////////////////////////////////////////////



    /**

     * Constructs a OpsEllipse instance given a  FloatRectangle.

     * @param ellipseRect The rectangular extent of the ellipse.

     */

    public OpsEllipse(FloatRectangle ellipseRect) {

        m_ellipseRect = ellipseRect;

    }



    /**

     * TODO: Not Tested.

     */

    public FloatPoint getCentroid() {

        // This raises before computing, so whether the return statement runs depends on
        // NotTestedException.raise().
        NotTestedException.raise();

        return new FloatPoint( m_ellipseRect.x + m_ellipseRect.width/2f,

			m_ellipseRect.y + m_ellipseRect.height/2f);

    }



    /**

     * TODO: Not Tested.

     */

    public double getArea() {

        NotTestedException.raise();

        // The area is pi times the two semi-axes, (width / 2) * (height / 2) * pi. Example: a 4 by
        // 2 rectangle gives 2 * pi.
        return(.25 * m_ellipseRect.width * m_ellipseRect.height * Math.PI);

    }



    /**

     * Render an Ellipse into the destination specified by the DD Device.

     * @param ddDevice

     * @param asPolygon a boolean, <code>true</code> if the boundary should be rendered as a polygon; otherwise by outline.

     */

    public void draw(OpsDevice ddDevice, boolean asPolygon)

    {

        Brush brush = getBrush();

        if(brush != null)
            ddDevice.useBrush(brush);

        EdgePen edgePen = getEdgePen();

        if(edgePen != null)
            ddDevice.useEdgePen(edgePen);

        ddDevice.drawEllipse(m_ellipseRect, asPolygon);
    }



    public void draw(OpsDevice ddDevice, SymbolTransform symbolTransform,
        SymbolDrawingTool drawTool, boolean asPolygon)
    {
        ddDevice.useEdgePen(getEdgePen(drawTool));
        ddDevice.useBrush(getBrush(drawTool));

        // Without rotation, transforming two opposite corners still gives an axis-aligned box.
        // Building it through add() normalizes the corners when the transform mirrors an axis.
        if (symbolTransform.getRotation() == 0f )
        {
            FloatPoint bottomleft = new FloatPoint( m_ellipseRect.x,
												m_ellipseRect.y);
            symbolTransform.transformPoint( bottomleft.x, bottomleft.y,
											bottomleft);
            FloatPoint topright = new FloatPoint( m_ellipseRect.x +
												m_ellipseRect.width,
												m_ellipseRect.y +
												m_ellipseRect.height);
            symbolTransform.transformPoint( topright.x, topright.y,
											topright);
            FloatRectangle symbolTransformedEllipse = new FloatRectangle(
												bottomleft.x, bottomleft.y,0f,0f);
            symbolTransformedEllipse.add( topright.x, topright.y);
            ddDevice.drawEllipse( symbolTransformedEllipse, asPolygon);
        }
        else
        {
            // a rotated ellipse is drawn as a closed polygon
            int ptCount = MaxEllipseSegments + 1;

            float[] afPtsX = new float[ptCount];
            float[] afPtsY = new float[ptCount];
            OpsPolyline.polygonizeEllipse( m_ellipseRect, ptCount - 1, afPtsX,
										   afPtsY);
            symbolTransform.transformPoints( afPtsX, afPtsY, ptCount, afPtsX,
											 afPtsY);
            ddDevice.drawPolygon( afPtsX, afPtsY, ptCount, asPolygon);
        }
    }



    /**

     * TODO: Not Implemented

     */

    public void save(Graphics atc, boolean asPolygon) {

        NotImplementedException.raise();

    }



    /**

     * TODO: Not Implemented

     */

    public boolean isPicked(PickTool tool)

    {

        NotImplementedException.raise();

        return false;

    }



    /**

     * TODO: Not Implemented

     */

    public boolean isPicked(PickTool tool, SymbolTransform symbolTransform)

    {

        NotImplementedException.raise();

        return false;

    }



    /**

     * TODO: Not Implemented

     */

    public void highlight(HighlightTool tool, OpsAwtDevice image, boolean asPolygon)

    {

        NotImplementedException.raise();

    }



    /**

     * Get the bounding rectangle of the ellipse.

     */

    public FloatRectangle getBounds() {

        return m_ellipseRect;

    }



    /**

     * TODO: Not Implemented

     */

    public Object clone() {

        NotImplementedException.raise();

        return null;

    }



    /**

     * TODO: Not Implemented

     */

    public GraphicObject translate(float dx, float dy) {

        NotImplementedException.raise();

        return null;

    }

}
