package unnamed;

import java.awt.Color;

/**
    A polyline that forms a closed area. 
*/
public class Curve extends Polyline {

    public Stroke2 lineStyle;              // pen style
    public Fill fillStyle;               // brush style

    public Curve() {}

    /**
     * closeRing reads xs[0] and xs[pointCount-1], so at least one point is required.
     */
    public Curve(float[] xs, float[] ys, int pointCount) {
        super(xs, ys, pointCount);
        closeRing();
    }

    public Polyline toPolyline() {
        return new Polyline(xs, ys, pointCount);
    }

    /**
     * Afterwards the last point equals the first; averageCenter and weightedCenter rely on that
     * closing point.
     */
    private void closeRing() {
        if (xs[0] != xs[pointCount-1] ||
            ys[0] != ys[pointCount-1]) {

            addPoint(xs[0], ys[0]);
        }
    }

    /**
     * Coordinates are cloned and styles are shared with clonee. The clonee is already closed, so
     * closeRing adds no point.
     */
    public Curve(Curve clonee) throws CloneNotSupportedException {
        this((float[]) clonee.xs.clone(),
             (float[]) clonee.ys.clone(),
             clonee.pointCount);

        this.lineStyle = clonee.lineStyle;
        this.fillStyle = clonee.fillStyle;
    }

    public void setStyle(Style value) {
        // does nothing; sets nothing
    }

    /**
     * A curve keeps separate line and fill styles; the generic style is never stored and is always
     * null.
     */
    public Style getStyle() {
        return null;
    }

    public Style styleFor(Annotation key) {
        return null;
    }

    public void setLineStyle(Stroke2 value) {
        lineStyle = value;
    }
    
    public Stroke2 getLineStyle() { 
        return lineStyle;
    }

    /**
     * A null or empty annotation, or one without a stroke override, yields this curve's own style.
     * The override belongs to the annotation, and its base is reset to this curve's style on every
     * call.
     */
    public Stroke2 lineStyleFor(Annotation key) {
        Stroke2 result;
        StrokeOverride override;

        if (key != null) {
            if (key.isEmpty() == false &&
                (override = key.getStrokeOverride()) != null) {
                override.setBase(lineStyle);
                result = override;
            } 
            else {
                result = lineStyle;
            }
        }
        else {
            result = lineStyle;
        }
        return result;
    }

    public void setFillStyle(Fill value) {
        fillStyle = value;
    }

    public Fill getFillStyle() {
        return fillStyle;
    }
    
    public Fill fillStyleFor(Annotation key) {
        Fill result;
        FillOverride override;

        if (key != null) {
            if (key.isEmpty() == false &&
                (override = key.getFillOverride()) != null) {
                override.setBase(fillStyle);
                result = override;
            } 
            else {
                result = fillStyle;
            }
        }
        else {
            result = fillStyle;
        }
        return result;
    }

    /**
     * A null style leaves the renderer's current fill or outline in place.
     */
    public void draw(Renderer renderer, boolean clip) {
        Fill savedFill = getFillStyle();
        if (savedFill != null) {
            renderer.setFill(savedFill);
        }

        Stroke2 savedStroke = getLineStyle();
        if (savedStroke != null) {
            renderer.setOutline(savedStroke);
        }

        // does a bounds-check
        if (clip && renderer.getViewportBounds().containsRect(getBounds2()))
            clip = false;
        // Clipping is turned off only when the viewport holds the whole bounds; unlike in
        // LineDraw, a curve outside the viewport is still passed to fillPath.
        renderer.fillPath(xs, ys, pointCount, clip);
    }

    /**
        Paint shape using transform + annotation.

        @param renderer renderer
        @param transform transforms lon/lat to x/y
        @param key annotation
        @param clip true to clip, false to draw everything
    */
    public void draw(Renderer renderer,
                     final ViewTransform3 transform,
                     final Annotation key,
                     boolean clip) {
        // An empty curve leaves the renderer untouched; otherwise styles are set even when null.
        if (pointCount > 0) {
            renderer.setOutline(lineStyleFor(key));
            renderer.setFill(fillStyleFor(key));

            // Transformed points go into fresh arrays, so this curve's coordinates stay unchanged.
            final float[] xsT = new float[pointCount];
            final float[] ysT = new float[pointCount];

            transform.transformPoints(xs, ys, pointCount,    // in
                                      xsT, ysT);             // out

            renderer.fillPath(xsT, ysT, pointCount, clip);
        }
    }

    public double length() {
        return 0;
    }

    /**
        Put a center point of this curve into px.

        With more than two points the weighted center is tried first, then
        the mean of the vertexes; otherwise the polyline midpoint is used.

        @return true if the point found lies inside this curve
    */
    public boolean centerOn(FloatPoint2 px) {
        // On false, px holds the mean of the vertexes, or the polyline midpoint for two or fewer
        // points.
        if (pointCount > 2) {
            weightedCenter(px);
            if (containsCenter(px)) {
                return true;
            } else {
                // fall back to the mean of the vertexes
                FloatPoint2 saved = new FloatPoint2(px.x, px.y);
                averageCenter(px);
                return containsCenter(px) ? true : false;
            }
        } else {
            // simple line 
            super.centerOn(px);
            return false;
        }
    }

    public double perimeterCenter() {
        return PolygonUtil.polygonArea(this);
    }

    /**
        Returns mean of all vertexes.
    */
    public void averageCenter(FloatPoint2 px) {
        double sx = 0,
               sy = 0;
        // Starts at 1 because the first point repeats as the closing point. For the square
        // (0,0),(2,0),(2,2),(0,2),(0,0) the x sum is 2+2+0+0 = 4, divided by 4 gives 1, so the
        // center is (1,1).
        for (int i = 1; i < pointCount; i++) {
            sx += xs[i];
            sy += ys[i];
        }
        if (pointCount > 0) {
            px.x = (float) (sx / (pointCount-1));    // first point repeats as the closing point
            px.y = (float) (sy / (pointCount-1));
        } else {
            px.x = px.y = 0;
        }
    }

    /**
        Compute the area-weighted center of this curve from its edges.
        If either weight sum is zero, the center is set to (0, 0).

        @param px receives coordinates of center from this polygon.

    */
    public void weightedCenter(FloatPoint2 px) {
        double lcx = 0,
               tsx = 0,
               lcy = 0,
               tsy = 0;

        // Trapezoid sums over edges i-1 to i, where the closing point supplies the last edge. For
        // the same square, lcx = -16 and tsx = -8, so x = 0.5 * -16 / -8 = 1; the ratio does not
        // depend on winding direction. Doubles keep the float products from losing precision.
        for (int i = 1; i < pointCount; i++) {
            lcx += ((double) xs[i] + xs[i-1]) * ((double) xs[i] - xs[i-1]) * ((double) ys[i] + ys[i-1]);
            tsx += ((double) xs[i] - xs[i-1]) * ((double) ys[i] + ys[i-1]);
            lcy += ((double) ys[i] + ys[i-1]) * ((double) ys[i] - ys[i-1]) * ((double) xs[i] + xs[i-1]);
            tsy += ((double) ys[i] - ys[i-1]) * ((double) xs[i] + xs[i-1]);
        }
        if (tsx == 0 || tsy == 0) { // degenerate curve: avoid dividing by zero
            px.x = px.y = 0;
        } else {
            px.x = (float) (0.5 * lcx / tsx);
            px.y = (float) (0.5 * lcy / tsy);
        }
    }
    	
    /**
    Checks for polygon/rectangle intersection.
    */
    public boolean intersects(FloatRectangle2 rect) {
        // The corner test below catches a rectangle lying wholly inside this curve, where no edge
        // crosses.
        if (!getBounds2().intersects(rect))
            return false;

        // corner of rect lies in this polygon
        if (containsXY(rect.x, rect.y))
            return true;

        // fall over to edge test
        return super.intersects(rect);
    }

    /**
        Tests whether two polygons intersect.
    */
    public boolean overlapsPolygon(Curve poly) {
        // The first-point test catches poly lying wholly inside this curve, where no segments
        // cross.
        if (!getBounds2().intersects(poly.getBounds2()))
            return false;

        // first point of poly lies in this polygon
        if (containsCenter(poly.firstPoint())) {
            return true;
        }

        // fall over to segment-intersect test
        return super.overlapsPolygon(poly);
    }

    /**
        Circle/polygon test. 
    */
    public boolean accept(Shape3 shape) {
        // Empty curves never match; otherwise the shape performs the test.
        if (pointCount > 0)
            return shape.intersectsCircle(this);
        else 
            return false;
    }

    /**
        Paint this curve.

        @param paint style
        @param go renderer
        @param clip true to clip
    */
    public void paintWith(ShapeStyle paint,
                          GraphicsRenderer go, 
                          boolean clip) {
        // Fresh styles are made on each call, so this curve's own styles are not altered.
        Stroke2 outline = new Stroke2();              // immediately disposable...
        Fill interior = new Fill();
        configurePaint(paint, go, outline, interior);
        go.setOutline(outline);
        go.setFill(interior);
        go.getGraphics().setColor(Color.black);
        // XOR with white means painting the same curve twice restores the pixels underneath. Paint
        // mode is restored after filling.
        go.getGraphics().setXORMode(Color.white);
        go.fillPath(xs, ys, pointCount, clip);
        go.getGraphics().setPaintMode();
    }

    /**
        Configure paint for ShapeStyle.
    */
    public void configurePaint(ShapeStyle paint, 
                               GraphicsRenderer renderer, 
                               Stroke2 lineStyle, Fill fillStyle) {
        // The lineStyle and fillStyle parameters shadow the fields; this.lineStyle and
        // this.fillStyle read the curve's own styles.
        if (paint.getMode() == FillType.FILL_NONE) {
            // no fill: stroke via line style
            fillStyle.setFillType(FillType.FILL_NONE);

            lineStyle.setPattern(paint.getCap());
            lineStyle.setColorIndex(paint.getOpacity());
            // The width comes from scaling the curve's own line width, or from paint's offset when
            // it has none.
            float residualWidth = (this.lineStyle != null)?
                                   paint.scale(renderer, 
					       this.lineStyle.getWidth(), 
					       this.lineStyle.getCap()): 
                                   paint.getOffset();
            lineStyle.setCap(ThreeState.ITEM_0);
            lineStyle.setWidth(residualWidth);
            lineStyle.setVisible(true);
        } else {
            // fill phase: fill shape using fill style
            fillStyle.setFillType(paint.getMode());
            fillStyle.setTransparency(paint.getRank());
            fillStyle.setColorIndex(paint.getOpacity());
            fillStyle.setBlendMode(BackgroundMode.OPAQUE);
            fillStyle.setExtent(paint.getLimit());
            if (this.fillStyle != null) {
                fillStyle.setGradient(this.fillStyle.getGradient());
            } else {
                fillStyle.setGradient(TwoState.ITEM_1);
            }
            lineStyle.setVisible(false);
        }
    }
        
    public boolean containsXY(float x, float y) {
        return PolygonUtil.containsPoint(this, new DoublePoint2(x, y));
    }

    public boolean containsCenter(FloatPoint2 px) {
        return containsXY(px.x, px.y);
    }

}
