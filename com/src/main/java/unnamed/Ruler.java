/*
 * Draws the map into this element's bounds and reports the scale that drawing uses. render clips
 * the canvas to the bounds and fills the map background. It then lets drawFitted or fitViewport
 * narrow the clip, according to the base map's anchor, and draws the map model and selection. The
 * viewport, window extent, graphics clip and canvas component it changes are saved first and
 * restored last. computeValue gives the scale as a number: the base map's own scale, or scaleFor
 * over the bounds less the margin.
 */
package unnamed;

import java.awt.Component;
import java.awt.Shape;

/**
 * Map view element: draws the map either at the base map's fixed scale or fitted to the element bounds.
 */
public class Ruler extends MapElement {

    public Ruler(String key) {
        super(key);
    }

    public Point2i measure() {
        return new Point2i(-1, -1);
    }

    public void render() {
        IntRect bounds = getBounds();
        MapComposer composer = getOwner();
        TextElement first = composer.getBaseMap();
        Canvas2 cv = composer.getView().getCanvas();
        MapCanvas mapcv = composer.getView().getMapCanvas();
        Rectangle2 extent = new Rectangle2(bounds.left, bounds.top, bounds.width(),
            bounds.height());
        // The viewport saved here and the window extent saved below are handed back to the clipper
        // at the end, because drawFitted and fitViewport replace the clip rect and may set a new
        // viewport.
        Rectangle2 save_vpt = cv.saveViewport();
        cv.setClipRect(extent);
        Shape clip = cv.getGraphics().getClip();
        cv.getGraphics().setClip((int)extent.x, (int)extent.y, (int)extent.width, (int)extent.height);
        Rectangle2 reg = mapcv.getDefaultExtent();
        Rectangle2 wnd = mapcv.getViewExtent();

        // The window is narrowed to the default extent only when the two overlap; with no overlap
        // the full view extent is kept.
        if (wnd.intersects(reg)) {
            wnd = wnd.intersection(reg);
        }

        Rectangle2 save_wnd = cv.getCurrentViewport();
        cv.setClipBounds(wnd, true);
        Component cmp = cv.getComponent();
        cv.setComponent(mapcv.getParentFrame());
        cv.getGraphics().setColor(mapcv.getMapModel().getBackgroundStyle().getColor());
        cv.getGraphics().fillRect(bounds.left, bounds.top, bounds.width(), bounds.height());

        if (first.getAnchor() == TwoMode.FIXED_SCALE) {
            drawFitted(extent);
        } else {
            fitViewport(extent);
        }

        cv.setBuffered(true);
        mapcv.getMapModel().render(cv, mapcv, new CallbackWorker(), true);
        mapcv.getSelection().drawSelection(cv);
        cv.setBuffered(false);
        drawBorder();
        cv.getGraphics().setClip(clip);
        cv.getClipper().setExtent(save_vpt, true, false);
        cv.getClipper().setWindowExtent(save_wnd, true, false);
        cv.setComponent(cmp);
    }

    /**
     * Returns the scale that fits the visible data into rect. The usable width is capped by the
     * view's aspect ratio. The window width times the model's scale factor is then divided by that
     * width in metres. The result is 0 when the usable width is not positive or the view bounds
     * miss the data bounds.
     */
    public double scaleFor(IntRect rect) {
        double complete = rect.width();
        double total = rect.height();
        double ratio = complete / total;
        PlotContext ctx = getOwner().getView();
        double fac = ctx.getAspectRatio();
        CanvasBase canvas = ctx.getCanvas();

        // The negated test also catches a zero height: w/0 gives infinity, or NaN when w is 0 too,
        // so the width becomes floor(0 + 0.5) = 0. For example, 300×100 with aspect 2 gives ratio
        // 3, so the width becomes 200.
        if (!(ratio <= fac)) {
            complete = Math.floor(total * fac + 0.5);
        }

        if (complete > 0D) {
            MapCanvas mapCanvas = ctx.getMapCanvas();
            DoubleRectangle2 region = mapCanvas.getMapModel().getDataBounds();
            DoubleRectangle2 wnd = mapCanvas.getViewBounds();

            if (wnd.intersects(region)) {
                wnd = wnd.intersection(region);
                // This is metres per pixel: 4 px/mm gives 0.00025 m. With width 200 and window
                // width times scale factor 1000, the scale is 1000 / (0.00025 × 200) = 20000.
                double pixelWidth = 1f / (1000f * canvas.getPixelsPerMm());
                double scale = wnd.width * mapCanvas.getMapModel().getScaleFactor() / (pixelWidth * complete);
                return scale;
            }
        }

        return 0D;
    }

    public double computeValue() {
        TextElement first = getOwner().getBaseMap();

        // A fixed-scale base map reports its stored scale, matching the drawFitted branch of
        // render; otherwise the scale is derived from the element's size.
        if (first.getAnchor() == TwoMode.FIXED_SCALE) {
            return first.getScale();
        }

        IntRect bounds = getBounds();
        IntRect margin = getMargin();
        bounds.top += margin.top;
        bounds.bottom -= margin.bottom;
        bounds.left += margin.left;
        bounds.right -= margin.right;

        return scaleFor(bounds);
    }

    /**
     * Letterboxes extent to the view's aspect ratio, centred, and makes it the canvas clip rect;
     * it always returns true. For example, 400×100 with aspect 2 keeps the height, sets the width
     * to 200 and moves x right by 100. A 100×100 extent instead gets height 50 and moves y down by
     * 25.
     */
    public boolean fitViewport(Rectangle2 extent) {
        int origW = (int)extent.width;
        int origH = (int)extent.height;
        double ratio = origW / (double)origH;
        PlotContext ctx = getOwner().getView();
        double fac = ctx.getAspectRatio();
        CanvasBase canvas = ctx.getCanvas();
        Rectangle2 newExtent = (Rectangle2)extent.clone();

        if (ratio <= fac) {
            // fit to width
            newExtent.y += (int)((origH - (origW / fac)) / 2D + 0.5);
            newExtent.height = (int)((origW / fac) + 0.5);

        } else {
            // fit to height
            newExtent.x += (int)((origW - (origH * fac)) / 2D + 0.5);
            newExtent.width = (int)((origH * fac) + 0.5);
        }

        canvas.setClipRect(newExtent);
        return true;
    }

    /**
     * Sizes the clip to the map's pixel size at the base map's scale, centring each dimension that
     * fits. If either dimension overflows, that dimension keeps the full extent and a viewport
     * matching the buffer size is also set. It returns false if no such viewport is available. For
     * example, extent 300×200 with map 250×400 gives x + 25, width 250 and height 200.
     */
    public boolean drawFitted(Rectangle2 extent) {
        TextElement first = getOwner().getBaseMap();
        PlotContext ctx = getOwner().getView();
        MapCanvas mapcv = ctx.getMapCanvas();
        Canvas2 canvas = ctx.getCanvas();
        double scale = first.getScale();
        int[] actualSize = mapcv.getPixelSize(scale, canvas.getPixelsPerMm());
        int origW = (int)extent.width;
        int origH = (int)extent.height;

        if ((actualSize[0] > origW) || (actualSize[1] > origH)) {
            Rectangle2 newExtent = (Rectangle2)extent.clone();

            if (actualSize[0] <= origW) {
                int adjX = (int)((origW - actualSize[0]) / 2D + 0.5);
                newExtent.x += adjX;
                newExtent.width = actualSize[0];
            }

            if (actualSize[1] <= origH) {
                int adjY = (int)((origH - actualSize[1]) / 2D + 0.5);
                newExtent.y += adjY;
                newExtent.height = actualSize[1];
            }

            Point2i bufSize = new Point2i(0, 0);
            bufSize.x = (int)newExtent.width;
            bufSize.y = (int)newExtent.height;
            Rectangle2 clipRect = mapcv.computeViewportForBuffer(canvas, scale, bufSize);

            if (clipRect == null) {
                return false;
            }

            canvas.setClipRect(newExtent);
            canvas.setClipBounds(clipRect, true);
            canvas.setViewport(clipRect);

        } else {
            // the map fits: center it in the extent
            int adjY = (int)((origH - actualSize[1]) / 2D + 0.5);
            int adjX = (int)((origW - actualSize[0]) / 2D + 0.5);
            Rectangle2 newExtent = (Rectangle2)extent.clone();
            newExtent.x += adjX;
            newExtent.y += adjY;
            newExtent.width = actualSize[0];
            newExtent.height = actualSize[1];
            canvas.setClipRect(newExtent);
        }

        return true;
    }
}
