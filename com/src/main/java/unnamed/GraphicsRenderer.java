package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.text.AttributedString;

/**
 * AWT graphics renderer that draws into an image through its Graphics context.
 */
public class GraphicsRenderer extends BaseRenderer {

    public static int defaultResolution = -1;

    /** associated onscreen component */
    public Component component;
    /** image to work on */
    public Image image;
    /** for drawing */
    public Graphics graphics;

    public boolean visible;
    public boolean locked;

    /** temporary polyline array for coordinate transformation, increased as needed */
    public int[] xPoints;
    public int[] yPoints;

    /** when true, use quick drawing rules */
    public boolean fastMode;
    /** true to use stroke widths without screen scaling */
    public boolean exactPixels;

    /** use to fill polygons */
    public ScanlineFiller fillHelper;
    /** resolution override in dots per inch; not positive means the screen resolution */
    public int resolution;

    /** used to lock around shared resources */
    public static Object lock = new Object();

    /** scratch arrays used while drawing */
    public float[] scratchX = new float[100];
    public float[] scratchY = new float[100];
    public int[] scratchIndex = new int[100];




    public FloatPoint2 origin = new FloatPoint2(0, 0);
    public FloatPoint2 halfPixel = new FloatPoint2(.5f, .5f);
    public FloatPoint2 minOffset = new FloatPoint2(0, 0);
    public FloatPoint2 maxOffset = new FloatPoint2(0, 0);
    public FloatPoint2 anchor = new FloatPoint2(0, 0);

    public FloatRectangle2 viewBounds = new FloatRectangle2(0, 0, 1, 1);
    public FloatRectangle2 modelBounds = new FloatRectangle2(0, 0, 1, 1);

    public ViewTransform transform2 = new ViewTransform();
    /** reusable point for computing text offsets */
    public Point labelOffset = new Point(0, 0);




    /**
     * Creates the renderer. A few defaults are set here, but the rest must be set by the parent
     * window.
     */
    public GraphicsRenderer() {

        // The resolution is copied at creation, so a later change to the default affects only
        // renderers made afterwards.
        resolution = defaultResolution;
        visible = false;

        locked = false;
        exactPixels = false;

        // fast mode depends on the configuration
        switch (FeatureFlags.configuration) {

        // In configuration 2 fast mode is set only for sub-configuration 2; configurations 3 and 4
        // always use it.
        case 2:
            if (FeatureFlags.subConfiguration == 2) {
                fastMode = true;
            }
            else {
                fastMode = false;
            }
            break;

        case 3:
            fastMode = true;
            break;

        case 4:
            fastMode = true;
            break;

        default:
            fastMode = false;
            break;
        }
    }




    /**
     * Provide the visible component to draw on.
     */
    public void setComponent(Component component) {
        this.component = component;
    }

    /**
     * Get the visible component.
     */
    public Component getComponent() {
        return component;
    }

    public void setImage(Image image) {
        this.image = image;
        if (image != null) {
            graphics = image.getGraphics();
        }
    }

    /**
     * @return image object which is source of Graphics context
     */
    public Image getImage() {
        return image;
    }

    /**
     * @return graphics attached to the image
     */
    public Graphics getGraphics() {
        return graphics;
    }

    /**
     * Set graphics to be that of the image.
     */
    public void resetGraphics() {
        if (graphics != null) {
            graphics.dispose();
        }
        if (image != null) {
            graphics = image.getGraphics();
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * @return true when images are drawn directly with the AWT graphics
     */
    public boolean isFastMode() {
        return fastMode;
    }

    /**
     * Converts world coordinates into the pixel arrays, growing them as needed.
     */
    public void convertToPixels(float[] xp, float[] yp, int np) {
        // The pixel arrays only ever grow and are shared by every drawing call, so their contents
        // are valid only until the next conversion.
        if (xPoints == null || np > xPoints.length) {
            xPoints = new int[np];
            yPoints = new int[np];
        }
        getTransformer().dataToScreenArrays(xp, yp, np, xPoints, yPoints);
    }


    /**
     * Translate to screen points for fill operations, closing off the polygon if the ends do not
     * meet exactly.
     */
    private boolean fillClosedPath(float[] xp, float[] yp, int np, boolean fast) {

        boolean adjusted = false;
        // Only the fast (scan-line) case is promoted to a closed path, and only when the last
        // point differs from the first; a path that already closes is converted as it stands.
        if (fast && (xp[np - 1] != xp[0] || yp[np - 1] != yp[0])) {

            // promote path to closed path
            if (xPoints == null || np + 1 > xPoints.length) {
                // The arrays are sized for np + 1 points so the copy of the first point fits at
                // index np.
                xPoints = new int[np + 1];
                yPoints = new int[np + 1];
            }
            getTransformer().dataToScreenArrays(xp, yp, np, xPoints, yPoints);
            xPoints[np] = xPoints[0];
            yPoints[np] = yPoints[0];

            adjusted = true;
        }
        else {
            convertToPixels(xp, yp, np);
        }

        // Returns true only when the extra closing point was appended, so callers know the pixel
        // arrays hold np + 1 points.
        return adjusted;
    }



    /**
     * Sets the screen rectangle of the coordinate transform.
     * 
     * @param rect rectangle to use
     */
    public void drawRectangle(FloatRectangle2 rect) {
        getTransformer().setScreenRect(rect, true, false);
    }

    /**
     * Sets the screen rectangle of the coordinate transform from a pixel rectangle.
     * 
     * @param rect rectangle in pixel coordinates
     */
    public void fillRect(Rectangle rect) {
        getTransformer().setScreenRectangle(rect, true, false);
    }

    /**
     * Completely fill an image at a position.
     */
    public void drawImageAt(Image image, int x, int y, ImageObserver obs) {
        graphics.drawImage(image, x, y, obs);
    }

    /**
     * Completely fill an image that has been scaled.
     */
    public void drawImageScaled(Image image, int x, int y, int width, int height, ImageObserver obs) {
        if (isFastMode()) {
            graphics.drawImage(image, x, y, width, height, obs);
        }
        else {
            Draw.drawImageScaled(graphics, image, x, y, width, height, obs);
        }
    }

    /**
     * Draws a region of an image at a pixel position and pixel width/height.
     * 
     * @param image original image
     * @param dx1 destination image x min
     * @param dy1 destination image y min
     * @param dx2 destination image x end
     * @param dy2 destination image y end
     * @param sx1 source image x min
     * @param sy1 source image y min
     * @param sx2 source image x end
     * @param sy2 source image y end
     * @param obs notify here
     */
    public void drawImageRegion(Image image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
            int sx2, int sy2, ImageObserver obs) {

        if (sx2 == sx1) {
            // A zero-width source region is widened to one pixel so the grab and the scaled copy
            // below never get an empty width or height.
            sx2 = sx1 + 1;
        }
        if (sy2 == sy1) {
            sy2 = sy1 + 1;
        }

        // When either flag asks for it, the source region is copied into its own image first and
        // that whole image is scaled, instead of asking drawImage to pick the region out of the
        // source.
        if (FeatureFlags.needsRegionCopy() || FeatureFlags.needsPixelCopy()) {
            /*
             * make a temporary image containing just the desired subimage, and then scale that
             */
            int[] pixels;
            int imageWidth = sx2 - sx1;
            int imageHeight = sy2 - sy1;

            // get color values from image
            PixelGrabber pg = new PixelGrabber(image, sx1, sy1, imageWidth, imageHeight, true);
            try {
                pg.grabPixels();
            }
            catch (InterruptedException e) {
                // If the pixel grab is interrupted nothing is drawn and the call simply returns.
                return;
            }

            // convert to an internal array
            pixels = (int[]) pg.getPixels();

            // use these pixels to create an image
            MemoryImageSource mis = new MemoryImageSource(imageWidth, imageHeight, pixels, 0,
                    imageWidth);
            // Needs a component to have been set with setComponent; createImage is called on it.
            Image newImage = this.getComponent().createImage(mis);

            if (isFastMode()) {
                graphics.drawImage(newImage, dx1, dy1, dx2 - dx1, dy2 - dy1, obs);
            }
            else {
                Draw.drawImageScaled(graphics, newImage, dx1, dy1, dx2 - dx1, dy2 - dy1, obs);
            }
        }
        else {
            if (isFastMode()) {
                graphics.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, obs);
            }
            else {
                Draw.drawImageRegion(graphics, image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, obs);
            }
        }
    }

    /**
     * Draws a polyline with the current style.
     * 
     * @param xp x-coordinates in world coordinates
     * @param yp y-coordinates in world coordinates
     * @param np number of points
     * @param clip true to clip to viewport
     */
    public void strokePath(float[] xp, float[] yp, int np, boolean clip) {

        // no line stroke set? then punt
        if (getStroke() == null) {
            return;
        }

        int[] locLengths;

        if (clip) {
            // The clip results are written into one-element holders, which may come back pointing
            // at different arrays than the scratch arrays passed in.
            float[][] clipX = { scratchX };
            float[][] clipY = { scratchY };
            int nSegments;

            int[][] segmentLengths = { scratchIndex };
            int[] locSegmentCount = { 0 };
            clipPolygonWithRuns(xp, yp, np, clipX, clipY, locSegmentCount, segmentLengths);
            nSegments = locSegmentCount[0];

            // Several clipped runs are drawn one by one; no run means the line lies wholly outside
            // the viewport and nothing is drawn.
            if (nSegments > 1) {
                strokeSegments(clipX[0], clipY[0], segmentLengths[0], nSegments);
                return;
            }
            else if (nSegments == 0) {
                return;
            }

            locLengths = segmentLengths[0];
            // With exactly one run its length replaces np, and the clipped arrays replace the
            // input.
            np = locLengths[0];
            xp = clipX[0];
            yp = clipY[0];

            convertToPixels(xp, yp, np);

        }
        else {
            convertToPixels(xp, yp, np);
        }

        // draw the polyline with the stroke's pattern
        if (getStroke().getPattern() == LineType.SOLID) {
            Draw.drawPolyline(graphics, xPoints, yPoints, np, getStroke(), this);
        }
        else {
            Draw.drawDashedPolyline(graphics, xPoints, yPoints, np, getStroke(), this);
        }

    }


    /**
     * Draws the supplied segments, which are stored one after another in the arrays.
     * 
     * @param xp x-coordinates in world coordinates
     * @param yp y-coordinates in world coordinates
     * @param lengths lengths of each sub-polygon
     * @param nSegments number of segments
     */
    public void strokeSegments(float[] xp, float[] yp, int[] lengths, int nSegments) {

        int np;
        boolean solid = getStroke().getPattern() == LineType.SOLID;

        int index = 0;
        np = lengths[0];
        int i = 0;
        // The segments are packed one after another; after each is drawn the next is moved to the
        // front of the arrays, so the input arrays are overwritten. For lengths {3, 4}, points
        // 3..6 are copied to 0..3 after the first draw.
        while (true) {
            convertToPixels(xp, yp, np);
            if (solid) {
                Draw.drawPolyline(graphics, xPoints, yPoints, np, getStroke(), this);
            }
            else {
                Draw.drawDashedPolyline(graphics, xPoints, yPoints, np, getStroke(), this);
            }

            index += np;

            // Stops after nSegments runs; with nSegments of zero the first run is still drawn,
            // because the test comes after the draw.
            if (++i == nSegments) {
                return;
            }

            // move the next segment to the start of the arrays
            np = lengths[i];
            System.arraycopy(xp, index, xp, 0, np);
            System.arraycopy(yp, index, yp, 0, np);
        }
    }

    /**
     * Draws a filled polygon with the current style and strokes its outline when an outline is
     * set. Nothing is drawn when fewer than three points remain.
     */
    public void fillPath(float[] xp, float[] yp, int np, boolean clip) {

        // need to compute closed/open state of path
        boolean closedPath;

        // points to fill, clipped when requested
        float[] fillX = xp;
        float[] fillY = yp;
        int fillCount = np;
        Fill fills;
        FillType fillType;

        if (clip) {
            // for polygon clipping
            float[][] clipX = { scratchX };
            float[][] clipY = { scratchY };
            fillCount = this.clipPolygon(xp, yp, np, clipX, clipY);
            fillX = clipX[0];
            fillY = clipY[0];
        }

        // need at least three points
        if (fillCount <= 2) {
            return;
        }

        fills = getFill();
        if (fills != null) {
            fillType = fills.getFillType();

            if (fillType == FillType.FILL_BITONAL) {
                // the scan-line fill needs a closed path
                closedPath = fillClosedPath(fillX, fillY, fillCount, true);
            }
            else {
                closedPath = fillClosedPath(fillX, fillY, fillCount, false);
            }

            if (fillType == FillType.FILL_SOLID) {

                graphics.setColor(fills.getColor());
                // Uses fillCount, not the closed count, so the extra closing point is left out
                // here; fillPolygon closes the shape itself.
                graphics.fillPolygon(xPoints, yPoints, fillCount);

            }
            else if (fillType == FillType.FILL_HATCH) {

                if (fills.getBlendMode() != BackgroundMode.TRANSPARENT) {
                    graphics.setColor(ColorMap.toColor(fills.getExtent()));
                    graphics.fillPolygon(xPoints, yPoints, fillCount);
                }

                HatchRenderer.drawHatch(this, xPoints, yPoints, fillCount, fills.getColor(), fills
                        .getTransparency(), this.getBoundsRect());

            }
            else if (fillType == FillType.FILL_BITONAL) {
                /*
                 * paint the background first unless it is transparent
                 */
                if (fills.getBlendMode() != BackgroundMode.TRANSPARENT) {
                    graphics.setColor(ColorMap.toColor(fills.getExtent()));
                    graphics.fillPolygon(xPoints, yPoints, fillCount);
                }

                /*
                 * If the figure was closed, then include the added point.
                 */
                int[] pointCounts = { closedPath ? fillCount + 1 : fillCount };

                /*
                 * need to lock helper so only one gets created
                 */
                synchronized (lock) {
                    if (fillHelper == null) {
                        fillHelper = new ScanlineFiller();
                    }
                }
                fillHelper.computeSpans(fills.getTransparency(), getResolution());
                fillHelper.paint(xPoints, yPoints, pointCounts, 1, graphics, fills.getColor());

            }
        }

        // stroke the outline of the original points if allowed
        Stroke2 outline = getOutline();
        // The outline is stroked from the original unclipped points, after the pixel arrays are
        // rebuilt, because the fill has overwritten them.
        if (outline != null && outline.isVisible()) {
            convertToPixels(xp, yp, np);
            if (outline.getPattern() == LineType.SOLID) {
                Draw.drawPolygon(graphics, xPoints, yPoints, np, outline, this);
            }
            else {
                Draw.drawClosedDashed(graphics, xPoints, yPoints, np, outline, this);
            }
        }
    }

    /**
     * Fills the supplied segments.
     * 
     * @param xp x-coordinates in world coordinates
     * @param yp y-coordinates in world coordinates
     * @param lengths lengths of each sub-polygon
     * @param nSegments number of segments
     * @param clip true to clip to viewport
     */
    public void fillSegments(float[] xp, float[] yp, int[] lengths, int nSegments, boolean clip) {

        int np;

        // do fill first
        Stroke2 saveOutline = getOutline();
        // The outline is cleared during the fill so fillPath draws no outline of its own; the
        // segments are stroked one by one afterwards.
        setOutline(null);

        // The whole length of xp is filled, not the sum of lengths, so the arrays are expected to
        // hold exactly the packed segments.
        fillPath(xp, yp, xp.length, clip);
        if (saveOutline == null || !saveOutline.isVisible()) {
            return;
        }

        // stroke each segment with the outline
        setOutline(saveOutline);
        // The outline also becomes the current stroke, since strokePath draws with the current
        // stroke; the old stroke is not restored.
        setStroke(saveOutline);

        int index = 0;
        for (int i = 0; i < nSegments; i++) {
            // stroke a single polygon segment
            strokePath(xp, yp, lengths[i], clip);

            // no need to copy if finished
            if (i == nSegments - 1) {
                break;
            }

            // set up for next polygon
            np = lengths[i + 1];
            // index holds the start of segment i, so index + lengths[i] is the start of the next
            // one, which is moved to the front. Each stroke therefore reads from position 0.
            System.arraycopy(xp, index + lengths[i], xp, 0, np);
            System.arraycopy(yp, index + lengths[i], yp, 0, np);
            index += lengths[i];
        }
    }

    /**
     * Get bounds rectangle of the image.
     */
    public Rectangle getBoundsRect() {
        // Needs an image to have been set; the sizes are read with no observer.
        return new java.awt.Rectangle(0, 0, image.getWidth(null), image.getHeight(null));
    }

    /**
     * Fills a rectangle in world coordinates.
     */
    public void strokeRectPath(FloatRectangle2 rect, boolean clip) {

        float[] ptsX = new float[4];
        float[] ptsY = new float[4];

        ptsX[0] = rect.x;
        ptsY[0] = rect.y;

        ptsX[1] = rect.x + rect.width;
        ptsY[1] = rect.y;

        ptsX[2] = rect.x + rect.width;
        ptsY[2] = rect.y + rect.height;

        ptsX[3] = rect.x;
        ptsY[3] = rect.y + rect.height;

        // Despite the name this fills the four corners of the rectangle, in order, and strokes the
        // outline when one is set.
        fillPath(ptsX, ptsY, 4, clip);
    }

    /**
     * Fills and strokes an oval.
     */
    public void drawOvalShape(FloatRectangle2 rect, boolean clip) {

        Rectangle drawRect = new Rectangle();

        // map to pixel bounds
        getTransformer().dataToScreenBounds(rect, drawRect);

        // prepare for any fill operations
        if (getFill() != null) {
            graphics.setColor(getFill().getColor());

            graphics.fillOval(drawRect.x, drawRect.y, drawRect.width, drawRect.height);
        }

        // prepare for any stroke operations
        Stroke2 stroke = getOutline();
        if (stroke != null && stroke.isVisible()) {

            graphics.setColor(stroke.getColor());

            // stroke oval outline
            graphics.drawOval(drawRect.x, drawRect.y, drawRect.width, drawRect.height);
        }
    }

    /**
     * Draw text at a point in world coordinates.
     * 
     * @param text string to display
     * @param where position in world coordinates
     * @param fixed fixed-size flag, not used by this renderer
     */
    public void drawTextAt(String text, FloatPoint2 where, boolean fixed) {

        Point pixel = new Point();

        // convert world coords to screen pixel coords
        transformPointToPixel(where, pixel);

        drawTextAtPoint(text, pixel, fixed);

    }

    /**
     * Draws text in a specified pixel position using the current font specified by
     * {@link #applyFont}.
     */
    public void drawTextAtPoint(String text, Point pixel, boolean fixed) {

        Graphics2D g2d;
        TextStyle textStyle;

        g2d = getGraphics2D();
        AffineTransform newTransform;

        textStyle = getFont();

        // set up font
        applyFont(textStyle);

        // save current graphics state
        Font saveFont = g2d.getFont();
        Color saveColor = g2d.getColor();
        AffineTransform saveXform = null;

        g2d.setFont(((FontSpec) textStyle.getListener()).getFont());
        g2d.setColor(textStyle.getFillAwtColor());

        double angle = textStyle.getAngle();

        // Angles below 1e-6 degrees count as no rotation, which avoids building a transform for
        // text that lies flat.
        if (Math.abs(angle) >= 1e-6) {
            // text has a rotation angle
            saveXform = g2d.getTransform();
            newTransform = new AffineTransform();
            // The angle is negated because screen y grows downward, so a positive angle turns the
            // text counter-clockwise on screen. The rotation is about the anchor, and the
            // alignment offset is then applied in the rotated frame.
            newTransform.rotate(-angle * (Math.PI / 180.0), pixel.x, pixel.y);
            Point pt = computeTextOffset(textStyle, text);
            newTransform.translate(pt.x, pt.y);
            g2d.setTransform(newTransform);
        }
        else {
            // no angle to worry about
            Point pt = computeTextOffset(textStyle, text);
            // Without rotation the alignment offset is added straight to the pixel, which changes
            // the caller's Point.
            pixel.x += pt.x;
            pixel.y += pt.y;
        }

        if (textStyle.getStyle() == BackgroundMode.GHOSTED) {
            drawTextShadow(g2d, text, pixel.x, pixel.y, textStyle.getOutlineAwtColor());

        }
        else if (textStyle.getStyle() == BackgroundMode.OPAQUE) {
            AttributedString as = new AttributedString(text);
            as.addAttribute(TextAttribute.FONT, g2d.getFont());
            as.addAttribute(TextAttribute.BACKGROUND, textStyle.getOutlineAwtColor());
            g2d.drawString(as.getIterator(), pixel.x, pixel.y);

        }
        else {
            g2d.drawString(text, pixel.x, pixel.y);
        }

        // restore graphics state
        if (null != saveXform) {
            g2d.setTransform(saveXform);
        }
        g2d.setFont(saveFont);
        g2d.setColor(saveColor);

    }

    /**
     * Compute the shadow "jump" scaled to the drawing resolution.
     */
    private int textShadowOffset() {
        // At 96 dpi the shadow jump is 0 and becomes 1; at 300 dpi it is 3.
        int jump = getResolution() / 100;
        return (jump >= 1) ? jump : 1;
    }

    /**
     * Draws the string over offset copies in another color.
     * 
     * @param g2d Java 2D graphics object
     * @param text contents
     * @param x anchor point
     * @param y anchor point
     */
    private void drawTextShadow(Graphics2D g2d, String text, int x, int y, Color color) {

        Color saveColor = g2d.getColor();
        g2d.setColor(color);

        int jump = textShadowOffset();

        // Four copies, shifted right, left, down and up by the jump, are drawn in the outline
        // colour before the text itself, giving a halo.
        g2d.drawString(text, x + jump, y);
        g2d.drawString(text, x - jump, y);
        g2d.drawString(text, x, y + jump);
        g2d.drawString(text, x, y - jump);

        g2d.setColor(saveColor);
        g2d.drawString(text, x, y);
    }

    /**
     * Returns the graphics as a Java 2D graphics object.
     */
    private Graphics2D getGraphics2D() {
        return (Graphics2D) getGraphics();
    }

    /**
     * Draws a page with its own transform, or a single pixel when the page is too small to show.
     * 
     * @param page page to draw
     * @param transform coordinate mapping: units
     * @param annotation color information
     * @param absoluteTransform passed on to the page
     */
    public void drawShape(Page page, ViewTransform3 transform, Annotation annotation,
            boolean absoluteTransform) {
        /**
         * copy given transform
         */
        ViewTransform3 newXform = new ViewTransform3(transform);

        // get view pixel coords of new origin
        FloatPoint2 corner = newXform.getOffset();
        Point pixelCorner = new Point(0, 0);
        transformPointToPixel(corner, pixelCorner);

        // get notional data point of zero and its view coords
        FloatPoint2 zero = new FloatPoint2(0, 0);
        transformPoint(zero, zero);

        float[] xScale = new float[1];
        float[] yScale = new float[1];
        newXform.copyScale(xScale, yScale);

        // compute new signed scales
        float xx = (xScale[0] >= 0) ? 1 : -1;
        float yy = (yScale[0] >= 0) ? 1 : -1;

        // get view pixel coords of new scale
        FloatPoint2 pixelScale = new FloatPoint2(xScale[0], yScale[0]);
        transformPoint(pixelScale, pixelScale);

        pixelScale.x = Math.abs(zero.x - pixelScale.x);
        pixelScale.y = Math.abs(zero.y - pixelScale.y);

        // round to nearest integer
        pixelScale.x = (float) Math.round(pixelScale.x);
        // The scale is rounded to whole pixels and then mapped back to data units, so the page
        // drawn through this transform lines up with pixel steps.
        pixelScale.y = (float) Math.round(pixelScale.y);

        // convert view pixel coords to data model coords
        getTransformer().screenToDataPoint(pixelCorner, corner);
        // The offset is replaced by the data point of the pixel it falls on, snapping the origin
        // to the pixel grid.
        newXform.setOffset(corner);

        // find scale in data coords
        zero.x = 0;
        zero.y = 0;
        getTransformer().screenToData(zero, zero);
        getTransformer().screenToData(pixelScale, pixelScale);
        pixelScale.x = Math.abs(pixelScale.x - zero.x) * xx;
        pixelScale.y = Math.abs(pixelScale.y - zero.y) * yy;

        newXform.setScale(pixelScale.x, pixelScale.y);

        /**
         * compute new pixel size
         */
        FloatRectangle2 bounds = page.getBounds();
        FloatPoint2 ll = new FloatPoint2(bounds.x, bounds.y);
        FloatPoint2 ur = new FloatPoint2((bounds.x + bounds.width), (bounds.y + bounds.height));

        newXform.transform(ll.x, ll.y, ll);
        newXform.transform(ur.x, ur.y, ur);

        Point ll2 = new Point();
        Point ur2 = new Point();
        Point pixelSize = new Point();

        // map to view coords
        getTransformer().dataToScreenPoint(ll, ll2);
        getTransformer().dataToScreenPoint(ur, ur2);

        // get view bounds
        pixelSize.x = Math.abs(ur2.x - ll2.x);
        pixelSize.y = Math.abs(ur2.y - ll2.y);

        // When the page spans no pixel in either direction, only a one-pixel point is drawn
        // instead of its children.
        if (pixelSize.x == 0 && pixelSize.y == 0) {

            // draw a single pixel point instead
            Color strokeColor = Color.black;
            // Colours come from the annotation first, then the renderer's own styles, and fall
            // back to black.
            if (annotation != null && annotation.getOutline() != null
                    && annotation.getOutline().isVisible()) {
                strokeColor = annotation.getOutline().getColor();
            }
            else if (getOutline() != null && getOutline().isVisible()) {
                strokeColor = getOutline().getColor();
            }

            Color fillColor = Color.black;
            if (annotation != null && annotation.getFill() != null) {
                fillColor = annotation.getFill().getColor();
            }
            else if (getFill() != null) {
                fillColor = getFill().getColor();
            }

            // pixel position of the offset
            Point pixel = new Point();
            transformPointToPixel(corner, pixel);

            // set drawing color to stroke
            graphics.setColor(strokeColor);
            graphics.drawLine(pixel.x, pixel.y, pixel.x, pixel.y);

            // fill interior of point if different
            if (strokeColor != fillColor) {
                graphics.setColor(fillColor);
                // The fill colour goes one pixel to the right of the stroke pixel.
                graphics.drawLine(pixel.x + 1, pixel.y, pixel.x + 1, pixel.y);
            }

        }
        else {
            page.drawChildren(this, newXform, annotation, absoluteTransform);
        }
    }

    /**
     * Computes the label offset based on the text alignment and placement.
     */
    public Point computeTextOffset(TextStyle textStyle, String s) {

        // ratio of screen width to data width
        float zoomFactor = getInnerBounds().width / getOuterBounds().width;

        // set up horizontal placement based on alignment
        Justification2 justify = textStyle.getAlignment();

        float width;
        if (justify == Justification2.LEFT) {
            labelOffset.x = 0;

        }
        else {
            // get correct string width component of label offset
            width = textStyle.measureWidth(s);

            if (justify == Justification2.CENTER) {
                // Centred text is moved left by half its scaled width; right-aligned text below is
                // moved by the whole width.
                labelOffset.x = (int) Math.round(zoomFactor * -width / 2.0);

            }
            else {
                width = -width;
                labelOffset.x = Math.round(width * zoomFactor);
            }
        }

        // set up vertical placement based on style
        // get correct height component of label offset
        float height = textStyle.getHeight();
        height *= zoomFactor;
        float descent = textStyle.getDescent();
        descent *= zoomFactor;
        float ascent = textStyle.getAscent();
        ascent *= zoomFactor;
        Spacing yJustify = textStyle.getPlacement();

        // The vertical offset depends on the placement: TIGHT lifts by the ascent, LOOSE by half
        // of height minus descent and ascent, WIDE by height minus descent, EXTRA_WIDE by the full
        // height; any other keeps the baseline.
        if (yJustify == Spacing.TIGHT) {
            labelOffset.y = Math.round(-ascent);

        }
        else if (yJustify == Spacing.LOOSE) {
            labelOffset.y = Math.round((height - descent - ascent) / 2);

        }
        else if (yJustify == Spacing.WIDE) {
            labelOffset.y = Math.round((height - descent));

        }
        else if (yJustify == Spacing.EXTRA_WIDE) {
            labelOffset.y = Math.round(height);

        }
        else {
            labelOffset.y = 0;
        }

        // The same shared Point is returned each call, so a caller must copy it before the next
        // call if it keeps it.
        return labelOffset;
    }

    /**
     * Computes the size of the text in pixels: the string width and the ascent plus height minus
     * descent, each scaled by the ratio of inner to outer bounds.
     */
    public Dimension measureText(TextStyle textStyle, String s) {

        float xScale = getInnerBounds().width / getOuterBounds().width;
        float yScale = getInnerBounds().height / getOuterBounds().height;

        // get correct string width
        float width = textStyle.measureWidth(s);

        // The height is the ascent plus height minus descent, in model units, before scaling.
        float bottom = textStyle.getAscent() + textStyle.getHeight() - textStyle.getDescent();

        /*
         * translate from model to screen coordinates
         */
        width *= xScale;
        bottom *= yScale;

        // return bounding box
        return new Dimension(Math.round(width), Math.round(bottom));
    }

    /**
     * Sets the current font to that specified by the text style.
     */
    public void applyFont(TextStyle textStyle) {

        // font size in pixels
        int height = Math.round(
                (textStyle.getOffsetX() * (Math.abs(getInnerBounds().height / getOuterBounds().height))));

        // font object already associated with the text style
        FontSpec fontSpec = (FontSpec) textStyle.getListener();

        // can we use the existing font?
        if (fontSpec != null && fontSpec.matchesSize(height)) {
            return;
        }

        // need to create the font; figure out the style
        int styles = Font.PLAIN;

        // values above 550 are drawn bold
        if (textStyle.getFontSize() > 550) {
            styles = Font.BOLD;
        }

        // apply any italic attribute
        if (textStyle.isBold()) {
            styles |= Font.ITALIC;
        }

        // remember font specification and associate it with the text style
        textStyle.setListener(new FontSpec(textStyle.getFontName(), styles, height));

    }

    /**
     * Set a resolution to use for drawing. This value is used instead of the default graphics
     * system resolution when positive.
     * 
     * @param value dpi
     */
    public void setResolution(int value) {
        resolution = value;
    }

    /**
     * Sets the resolution given to renderers created afterwards.
     * 
     * @param value dpi
     */
    public static void setDefaultResolution(int value) {
        defaultResolution = value;
    }

    /**
     * Get resolution of drawing device.
     * 
     * @return resolution in dots per inch
     */
    public int getResolution() {

        // Any positive value overrides the screen; zero or negative falls through to the toolkit,
        // and 72 is used if no toolkit is returned.
        if (resolution > 0) {
            return resolution;
        }

        // need to determine system resolution
        int scRes = 72;
        Toolkit tk = Toolkit.getDefaultToolkit();
        if (tk != null) {
            scRes = tk.getScreenResolution();
        }

        return scRes;
    }

    /**
     * Returns the number of pixels that define one millimeter measurement.
     */
    public float getPixelsPerMm() {
        // At 96 dpi this gives about 3.78 pixels per millimetre.
        return ((float) getResolution() / 25.4f);
    }

    /**
     * Based upon the current font state, determine the actual width and height of the string image
     * in world coordinates. The results are stored in the return width and height parameters.
     */
    public void measureString(String s, float[] width, float[] height) {
        TextMatrix matrix;
        Dimension dim;

        /*
         * Measure the text in screen coordinates, then map the scaled axes back to world
         * coordinates.
         */

        // load the current font state
        applyFont(getFont());

        // get an updated text matrix consistent with device state
        matrix = createTextMatrix(getFont());

        dim = measureText(getFont(), s);

        // scale the x axis to the text width
        float scale = (float) (dim.width / matrix.xLength);
        matrix.xAxis.x = scale * matrix.xAxis.x;
        matrix.xAxis.y = scale * matrix.xAxis.y;

        // set the projected x axis
        getTransformer().screenToData(matrix.xAxis, matrix.xAxis);

        // get projected origin to subtract from "xAxis"
        FloatPoint2 origin = new FloatPoint2(0, 0);
        // The data image of the screen origin is subtracted so the axis lengths are measured as
        // vectors, not as points.
        getTransformer().screenToData(origin, origin);

        // make a vector to measure length
        float dx = matrix.xAxis.x - origin.x;
        float dy = matrix.xAxis.y - origin.y;

        // compute projected length
        width[0] = (float) Math.sqrt(dx * dx + dy * dy);

        // scale the y axis to the text height
        double sinDelta = Math.sin(matrix.angleDelta);
        // The height is divided by yLength times the sine of the axis angle, undoing the shear
        // that createTextMatrix applied to yLength; an angle of zero between axes would divide by
        // zero.
        scale = (float) (dim.height / (matrix.yLength * sinDelta));
        matrix.yAxis.x = scale * matrix.yAxis.x;
        matrix.yAxis.y = scale * matrix.yAxis.y;
        getTransformer().screenToData(matrix.yAxis, matrix.yAxis);

        dx = matrix.yAxis.x - origin.x;
        dy = matrix.yAxis.y - origin.y;

        // compute projected length
        height[0] = (float) Math.sqrt(dx * dx + dy * dy);

    }

    /**
     * Computes the text axes in screen coordinates for a text style, including its rotation.
     */
    public TextMatrix createTextMatrix(TextStyle textStyle) {
        TextMatrix matrix = new TextMatrix();
        matrix.yLength = textStyle.getOffsetX();
        matrix.xLength = textStyle.getWidthScale() * matrix.yLength;

        double angle = textStyle.getAngle();
        if (angle != 0.0) {
            double radians = angle * Math.PI / 180.0;
            double sin = Math.sin(radians);
            double cos = Math.cos(radians);
            // The y axis is the x axis turned a quarter turn: for 90 degrees the x axis points
            // along +y and the y axis along -x.
            matrix.yAxis.x = -(float) (matrix.yLength * sin);
            matrix.yAxis.y = (float) (matrix.yLength * cos);
            matrix.xAxis.x = (float) (matrix.xLength * cos);
            matrix.xAxis.y = (float) (matrix.xLength * sin);
        }
        else {
            matrix.yAxis.x = 0.0F;
            matrix.yAxis.y = matrix.yLength;
            matrix.xAxis.x = matrix.xLength;
            matrix.xAxis.y = 0.0F;
        }

        // transform the axes to screen vectors
        FloatPoint2 zero = new FloatPoint2(0, 0);
        transformPoint(matrix.yAxis, matrix.yAxis);
        transformPoint(matrix.xAxis, matrix.xAxis);
        // The transformed origin is subtracted so the axes become screen vectors without the
        // translation.
        transformPoint(zero, zero);
        matrix.yAxis.x -= zero.x;
        matrix.yAxis.y -= zero.y;
        matrix.xAxis.x -= zero.x;
        matrix.xAxis.y -= zero.y;

        matrix.yLength = (float) Math.sqrt((double) (matrix.yAxis.x * matrix.yAxis.x)
                + matrix.yAxis.y * matrix.yAxis.y);
        matrix.xLength = (float) Math.sqrt((double) (matrix.xAxis.x * matrix.xAxis.x)
                + matrix.xAxis.y * matrix.xAxis.y);
        matrix.yAngle = Math.atan2(-matrix.yAxis.y, matrix.yAxis.x);
        matrix.xAngle = Math.atan2(-matrix.xAxis.y, matrix.xAxis.x);
        matrix.angleDelta = Math.abs(matrix.yAngle - matrix.xAngle);
        // The angle between the axes is folded into the range 0 to pi.
        if (matrix.angleDelta > Math.PI) {
            matrix.angleDelta -= Math.PI;
        }

        double sinDelta = Math.sin(matrix.angleDelta);
        // yLength becomes the height measured at right angles to the x axis, the axis length times
        // the sine of the angle between them.
        matrix.yLength = (float) (matrix.yLength * sinDelta);
        matrix.angleDegrees = (float) (matrix.xAngle * 180.0 / Math.PI);
        return matrix;
    }

    /**
     * This is a helper record for the separate pixel computations of text elements whose matrices
     * must be transformed separately by the graphics context.
     */
    private class TextMatrix {
        /** length of the x axis (text width) */
        float xLength;
        /** length of the y axis (text height) */
        float yLength;
        /** angle of the x axis in degrees */
        float angleDegrees;
        /** x axis of the text */
        FloatPoint2 xAxis;
        /** y axis of the text */
        FloatPoint2 yAxis;
        /** angle of the x axis in radians */
        double xAngle;
        /** angle of the y axis in radians */
        double yAngle;
        /** angle between the x and y axes, at most pi */
        double angleDelta;

        TextMatrix() {
            xAxis = new FloatPoint2(0, 0);
            yAxis = new FloatPoint2(0, 0);
        }
    }

    /**
     * Returns the stroke width in pixels post scaling, never zero.
     */
    public int strokeWidthPixels(Style stroke) {
        return computeStrokePixels(stroke, exactPixels);
    }

    /**
     * Returns the stroke width in pixels post scaling, never zero.
     * 
     * @param forceExact true means do not use magnification
     */
    public int computeStrokePixels(Style stroke, boolean forceExact) {

        int wd;
        // Resolution over 1000 gives pixels per thousandth of an inch; at 96 dpi it is 0.096.
        float zoomFactor = (float) getResolution() / 1000;

        float width = stroke.getWidth();

        ThreeState widthType = stroke.getCap();

        if (widthType == ThreeState.DEVICE_UNITS) {

            // width is in thousandths of an inch
            wd = (int) (width * zoomFactor);

        }
        else if (widthType == ThreeState.DATA_UNITS) {

            // stroke width *is* in data coordinates
            wd = (int) scaleLength(width);

        }
        else if (forceExact || width == 1) {
            wd = (int) width;

        }
        else {
            // Other widths are magnified by ten times the per-thousandth factor, at least 1; at 96
            // dpi the factor is 0.96 and becomes 1, so a width of 3 draws 3 pixels.
            float scale = (float) (zoomFactor * 10.0);

            // not less than 1
            if (scale < 1) {
                scale = 1;
            }

            wd = (int) (width * scale);
        }

        // never return a zero width
        if (wd == 0) {
            ++wd;
        }

        return wd;
    }
}
