/*
 * A circular pick region built from the rectangle bounding the circle. The constructor also builds
 * a polygon of up to MAX_EDGES vertices through the inherited lasso methods. The point test and
 * the quick rectangle tests use the circle directly, with radius half the rectangle width; only
 * rectangles near the edge fall back to the polygon test.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsPolyline;

import java.awt.Graphics;

public class RadiusPickTool extends LassoPickTool {

    public RadiusPickTool(FloatRectangle pointRect, FloatRectangle extent) {
        m_radiusExt = pointRect;
        // One slot more than MAX_EDGES leaves room for a possible closing vertex from
        // polygonizeEllipse.
        float[] xPt = new float[MAX_EDGES + 1];
        float[] yPt = new float[MAX_EDGES + 1];
        int nPts = OpsPolyline.polygonizeEllipse(m_radiusExt, MAX_EDGES, xPt,
                yPt);
        // When no vertices come back, closePolygon is still called without openPolygon.
        if (nPts > 0) {
            openPolygon();
            for (int i = 0; i < nPts; i++) {
                addVertex(xPt[i], yPt[i]);
            }
        }
        closePolygon();
    }

    public boolean isPointPicked(float x, float y) {
        FloatPoint pt = m_radiusExt.getCenter();
        float dist = (pt.x - x) * (pt.x - x) + (pt.y - y)
                * (pt.y - y);
        // Compares squared distances to avoid a square root. The radius is half the width; the
        // height is ignored. Width 10 gives a limit of 25, and a point exactly 5 away is not
        // picked.
        if (dist < m_radiusExt.width * m_radiusExt.width * 0.25f) {
            return true;
        }
        return false;
    }

    public boolean isRectanglePicked(FloatRectangle rect) {
        FloatPoint radCenter = m_radiusExt.getCenter();
        FloatPoint rectCenter = rect.getCenter();
        float rad = 0.5f * m_radiusExt.width;

        double dist = radCenter.dist(rectCenter);
        // circumscribed circle test
        double rectRad = 0.5 * Math.sqrt(rect.width * rect.width + rect.height
                * rect.height);
        if (dist > rad + rectRad) {
            // there's no intersection; reject
            return false;
        }

        // inscribed circle test
        rectRad = 0.5f * Math.min(rect.width, rect.height);
        // Half the shorter side, the radius of the circle inside the rectangle; if that circle
        // meets the pick circle, the rectangle does too.
        if (dist <= rad + rectRad) {
            // guaranteed intersection; accept
            return true;
        }

        // we have an intermediate case; do the true hit test
        return super.isRectanglePicked(rect);
    }

    /**
     * Draws nothing.
     */
    public void draw(Graphics g, EdgePen pen, Brush brush) {
    }

    FloatRectangle m_radiusExt;
    static final int MAX_EDGES = 120;

}
