package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.util.Hashtable;

/**
 * Drawing utility methods.
 */
public class Draw {

    /**
     * Draws a circle which is not filled.
     * @param graphics the graphics context
     * @param centerX center x
     * @param centerY center y
     * @param radius radius
     */
    public static void drawCircle(Graphics graphics, int centerX, int centerY, int radius) {
        // drawOval takes the bounding box, so the top-left corner is the center minus the radius,
        // and the width and height are twice the radius.
        graphics.drawOval(centerX - radius, centerY - radius, (2 * radius), (2 * radius));
    }

    /**
     * Draws a circle with a given linewidth.
     */
    public static void drawCircleWithWidth(Graphics graphics, int centerX, int centerY, int radius, int arcwidth) {
        // Assumes a Graphics2D context. The previous stroke is put back so the caller's stroke is
        // unchanged.
        Graphics2D graphics2D = (Graphics2D) graphics;
        Stroke oldStroke = graphics2D.getStroke();
        BasicStroke stroke = new BasicStroke(arcwidth);
        graphics2D.setStroke(stroke);

        drawCircle(graphics, centerX, centerY, radius);

        graphics2D.setStroke(oldStroke);
    }

    /**
     * Draws a circle with a given linewidth and color.
     */
    public static void drawCircleWithWidthColor(Graphics graphics, int centerX, int centerY, int radius, int arcwidth, Color color) {
        // The caller's color is restored after drawing.
        Color oldColor = graphics.getColor();
        graphics.setColor(color);

        drawCircleWithWidth(graphics, centerX, centerY, radius, arcwidth);
        graphics.setColor(oldColor);
    }

    /**
     * Draws a line with a given line width.
     */
    public static void drawLineWithWidth(Graphics graphics, int x1, int y1, int x2, int y2, int linewidth) {
        // when changing line width, use Graphics2D
        Graphics2D graphics2D = (Graphics2D) graphics;

        Stroke oldStroke = graphics2D.getStroke();
        BasicStroke stroke = new BasicStroke(linewidth);
        graphics2D.setStroke(stroke);

        graphics2D.drawLine(x1, y1, x2, y2);

        graphics2D.setStroke(oldStroke);
    }

    /**
     * Draws a line with a given line width and color.
     */
    public static void drawLineWithWidthColor(Graphics graphics, int x1, int y1, int x2, int y2, int linewidth, Color color) {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);

        drawLineWithWidth(graphics, x1, y1, x2, y2, linewidth);
        graphics.setColor(oldColor);
    }

    /**
     * Fills a rectangle with a color.
     */
    public static void fillRectColor(Graphics graphics, int x, int y, int width, int height, Color color) {
        Color oldColor = graphics.getColor();
        graphics.setColor(color);

        graphics.fillRect(x, y, width, height);
        graphics.setColor(oldColor);
    }

    /**
     * Draws a line from (x0, y0) to (arcwidth, archeight) in the style's color
     * and stroke width.
     * @param graphics the graphics context
     * @param x0 start x
     * @param y0 start y
     * @param arcwidth end x
     * @param archeight end y
     * @param style the drawing style
     * @param view the view for pixel conversion
     */
    public static void drawOvalStyled(Graphics graphics, int x0, int y0, int arcwidth, int archeight, Style style, GraphicsRenderer view) {
        // Draws a straight line from (x0, y0) to (arcwidth, archeight), not an oval. The color set
        // here is left on the graphics context.
        graphics.setColor(style.getColor());
        drawLineWithWidth(graphics, x0, y0, arcwidth, archeight, view.strokeWidthPixels(style));
    }

    /**
     * Draws an unfilled oval in the style's color.
     * @param graphics the graphics context
     * @param x0 x
     * @param y0 y
     * @param arcwidth arc width
     * @param archeight arc height
     * @param style the drawing style
     * @param view the view for pixel conversion
     */
    public static void drawOvalOutline(Graphics graphics, int x0, int y0, int arcwidth, int archeight, Style style, GraphicsRenderer view) {
        graphics.setColor(style.getColor());
        graphics.drawOval(x0, y0, arcwidth, archeight);
    }

    /**
     * Draws a polyline (not polygon) with the style's stroke and color.
     * @param g the graphics context
     * @param x coordinates of the polyline points
     * @param y coordinates of the polyline points
     * @param npoints number of points
     * @param s line width and dash pattern
     * @param v the view for pixel conversion
     */
    public static void drawPolyline(Graphics g, int[] x, int[] y, int npoints, Style s, GraphicsRenderer v) {
        Graphics2D g2d = (Graphics2D) g;
        Stroke oldStroke = g2d.getStroke();
        Stroke stroke = createStroke(s);
        g2d.setStroke(stroke != null ? stroke : new BasicStroke(s.getWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2d.setColor(s.getColor());
        g2d.drawPolyline(x, y, npoints);
        g2d.setStroke(oldStroke);
    }

    /**
     * Draws a polygon (closed) with the style's stroke and color.
     * @param g the graphics context
     * @param x coordinates of the polygon points
     * @param y coordinates of the polygon points
     * @param npoints number of points
     * @param s line width and dash pattern
     * @param v the view for pixel conversion
     */
    public static void drawPolygon(Graphics g, int[] x, int[] y, int npoints, Style s, GraphicsRenderer v) {
        // The closing segment runs from the last point back to the first and is drawn as a
        // separate two-point polyline.
        int[] x2 = new int[2];
        int[] y2 = new int[2];

        x2[0] = x[npoints - 1];
        x2[1] = x[0];
        y2[0] = y[npoints - 1];
        y2[1] = y[0];

        // Draw the polyline without the last segment
        drawPolyline(g, x, y, npoints, s, v);
        // ...and draw just the last segment
        drawPolyline(g, x2, y2, 2, s, v);
    }

    /**
     * Draws a polyline (not polygon) using the solid method
     * or the dashed method depending on the line style.
     * @param g the graphics context
     * @param x coordinates of the polyline points
     * @param y coordinates of the polyline points
     * @param npoints number of points
     * @param s line width and dash pattern
     * @param v the view for pixel conversion
     */
    public static void drawPolylineAuto(Graphics g, int[] x, int[] y, int npoints, Style s, GraphicsRenderer v) {
        // Styles other than SOLID go through the dashed path, which itself chooses between a
        // Java2D dash stroke and segment-by-segment drawing.
        if (s.getPattern() == LineType.SOLID) {
            drawPolyline(g, x, y, npoints, s, v);
        } else {
            drawDashedPolyline(g, x, y, npoints, s, v);
        }
    }

    /**
     * Draws a polyline (not polygon) with dashes according to line width.
     * @param g the graphics context
     * @param x coordinates of the polyline points
     * @param y coordinates of the polyline points
     * @param npoints number of points
     * @param s line width and dash pattern
     * @param v the view for pixel conversion
     */
    public static void drawDashedPolyline(Graphics g, int[] x, int[] y, int npoints, Style s, GraphicsRenderer v) {
        Graphics2D g2d = (Graphics2D) g;
        Stroke oldStroke = g2d.getStroke();

        // Styles with a table entry use a dashed BasicStroke. Codes outside the table or with null
        // entries are drawn through DashedLineDrawer.
        if (hasDashPattern(s)) {
            // We can do it easy, just set the stroke and draw
            g2d.setStroke(createStroke(s));
            g2d.setColor(s.getColor());
            g2d.drawPolyline(x, y, npoints);

        } else {
            // We have to do it by hand

            g2d.setStroke(new BasicStroke()); // Solid

            int width = v.strokeWidthPixels(s);
            Color color = s.getColor();
            LineType type = s.getPattern();

            DashedLineDrawer driver = new DashedLineDrawer();
            driver.configure(g, type, width, color);

            int i = 0;
            // Repeated points are skipped so that each segment passed to the drawer has nonzero
            // length. Trailing duplicates produce no segment.
            while (i < npoints - 1) {
                // Skip over any degenerate line segments
                int j = i + 1;
                while (j < npoints && x[i] == x[j] && y[i] == y[j]) {
                    ++j;
                }
                if (j < npoints) {
                    driver.segment(x[i], y[i], x[j], y[j]);
                }
                i = j;
            }
        }

        g2d.setStroke(oldStroke);
    }

    /**
     * Draws a polygon (closed) with dashes according to line width.
     * @param g the graphics context
     * @param x coordinates of the polygon points
     * @param y coordinates of the polygon points
     * @param npoints number of points
     * @param s line width and dash pattern
     * @param v the view for pixel conversion
     */
    public static void drawClosedDashed(Graphics g, int[] x, int[] y, int npoints, Style s, GraphicsRenderer v) {
        // Appends the first point to the end so that the closing edge is dashed in continuity with
        // the rest.
        int[] x2 = new int[npoints + 1];
        int[] y2 = new int[npoints + 1];

        System.arraycopy(x, 0, x2, 0, npoints);
        System.arraycopy(y, 0, y2, 0, npoints);
        x2[npoints] = x[0];
        y2[npoints] = y[0];

        // Draw the polyline instead
        drawDashedPolyline(g, x2, y2, npoints + 1, s, v);
    }

    /**
     * Converts an image to a pixel array.
     * @param image the image to convert
     */
    public static int[] grabPixels(Image image) {
        // Use getWidth, getHeight, and PixelGrabber to get the pixels
        int[] pixels;
        // These sizes are -1 if the image is not yet loaded, so callers wait for loading first.
        int iw = image.getWidth(null);
        int ih = image.getHeight(null);
        int size = iw * ih;
        pixels = new int[size];

        // The scan size equals the width, so pixel (x, y) sits at index y * iw + x.
        PixelGrabber pg = new PixelGrabber(image, 0, 0, iw, ih, pixels, 0, iw);
        try {
            // If interrupted, the array is returned as far as it was filled; unfilled entries stay
            // 0, which reads as fully transparent.
            pg.grabPixels();
        } catch (InterruptedException f) {
            System.err.println(Messages.identity("Pixel grab interrupted"));
        }

        return pixels;
    }

    /**
     * Determines whether an image requires scaling.
     * @param image the image to check
     */
    public static boolean isScalingNeeded(Image image) {
        return false;
    }

    /**
     * Draws an image at the given size.
     * @param graphics the graphics context
     * @param image the image to draw
     * @param x x coordinate
     * @param y y coordinate
     * @param formatWidth the width to draw the image at
     * @param formatHeight the height to draw the image at
     * @param observer the observer for progress updates
     */
    public static void drawImageScaled(Graphics graphics,
            Image image, int x, int y,
            int formatWidth, int formatHeight,
            ImageObserver observer) {
        drawImageScaledOpt(graphics, image, x, y, formatWidth, formatHeight, observer, true);
    }

    /**
     * Draws an image at the given size, with bi-linear interpolation where supported.
     * @param graphics the graphics context
     * @param image the image to draw
     * @param x x coordinate
     * @param y y coordinate
     * @param formatWidth the width to draw the image at
     * @param formatHeight the height to draw the image at
     * @param observer the observer for progress updates
     * @param smooth whether to draw the image directly; otherwise a rescaled copy is drawn pixel by pixel
     */
    public static void drawImageScaledOpt(Graphics graphics,
            Image image, int x, int y,
            int formatWidth, int formatHeight,
            ImageObserver observer,
            boolean smooth) {
        // Select bi-linear interpolation if rendering to a Graphics2D context.
        Object old = null;
        if (graphics instanceof Graphics2D) {
            Graphics2D graphics2D = (Graphics2D) graphics;
            old = graphics2D.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
            // Bilinear interpolation is set for the draw, and the previous hint is restored
            // afterward only when one was set.
            graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        }

        // With isScalingNeeded always false, smooth=true draws directly. smooth=false always takes
        // the pixel-by-pixel path.
        if (smooth && !isScalingNeeded(image)) {
            graphics.drawImage(image, x, y, formatWidth, formatHeight, observer);

            // Clean up
            if ((graphics instanceof Graphics2D) && (old != null)) {
                ((Graphics2D) graphics).setRenderingHint(RenderingHints.KEY_INTERPOLATION, old);
            }
        } else {
            Image scaled = image.getScaledInstance(formatWidth, formatHeight,
                    Image.SCALE_DEFAULT);

            ImageSource src = new ImageSource(scaled);
            // Blocks until the scaled image is loaded so that grabPixels sees its real size.
            src.waitForImage(scaled, Toolkit.getDefaultToolkit());
            drawImageQuantized(graphics, scaled, x, y);

            // Clean up
            if ((graphics instanceof Graphics2D) && (old != null)) {
                ((Graphics2D) graphics).setRenderingHint(RenderingHints.KEY_INTERPOLATION, old);
            }
        }
    }

    /**
     * Draws an image pixel by pixel, drawing each non-transparent pixel opaque.
     */
    public static void drawImageQuantized(Graphics graphics, Image image, int x, int y) {
        int[] pixels = grabPixels(image);
        ColorModel mdl = ColorModel.getRGBdefault();
        final int psize = pixels.length;
        // For each pixel that is not fully transparent,
        // write the equivalent opaque color
        int iw = image.getWidth(null);
        int ih = image.getHeight(null);

        // Clip (optimization)
        Rectangle bounds = new Rectangle(x, y, iw, ih);
        Rectangle clip = graphics.getClipBounds();
        if (clip != null) {
            bounds = bounds.intersection(clip);
        }
        bounds.translate(-x, -y);
        final int right = bounds.x + bounds.width;
        final int bottom = bounds.y + bounds.height;

        // Cache of opaque colors keyed by pixel value
        Hashtable cache = new Hashtable(256);

        int y1;
        int x1;
        // Main rendering
        for (y1 = 0; y1 < bottom; ++y1) {
            for (x1 = 0; x1 < right; ++x1) {
                int i = y1 * iw + x1;
                // Any alpha above 0 is drawn fully opaque, and fully transparent pixels are left
                // untouched.
                if (mdl.getAlpha(pixels[i]) != 0) {
                    Color color = quantizedColor(pixels[i], cache, mdl);

                    graphics.setColor(color);
                    graphics.fillRect(x + x1, y + y1, 1, 1);
                }
            }
        }
    }

    /**
     * Obtains a quantized (opaqued) color.
     */
    private static Color quantizedColor(int p, Hashtable cache, ColorModel mdl) {
        // Keyed by the pixel's decimal string, so each distinct ARGB value creates one Color.
        String key = String.valueOf(p);
        Color color = (Color) cache.get(key);
        if (color != null) {
            return color;
        } else {
            // The one-argument Color constructor ignores alpha, which yields the opaque color.
            color = new Color(mdl.getRGB(p));
            cache.put(key, color);
            return color;
        }
    }

    /**
     * Renders a region of an image to a graphics context; scales only if necessary.
     */
    public static void drawImageRegion(Graphics graphics, Image image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {

        // With isScalingNeeded always false, only the direct drawImage branch runs.
        if (!isScalingNeeded(image)) {
            graphics.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);

        } else {
            // Use our own method in order to scale
            int[] sRect = {sx1, sy1, sx2, sy2};
            int[] dRect = {dx1, dy1, dx2, dy2};

            // Clip source to the image bounds
            int ih = image.getHeight(null);
            int iw = image.getWidth(null);
            Rectangle image_bounds = new Rectangle(0, 0, iw, ih);
            int sw = sx2 - sx1;
            int sh = sy2 - sy1;
            Rectangle source_rect = new Rectangle(sx1, sy1, sw, sh);

            // Regions entirely outside the image draw nothing.
            if (image_bounds.intersects(source_rect)) {
                clipRegion(image, sRect, dRect);

                // Crop
                Image img2 = new ImageSource(image).crop(image, sRect[0], sRect[1], sRect[2], sRect[3]);

                // Scale
                drawImageScaledOpt(graphics, img2, dRect[0], dRect[1], dRect[2] - dRect[0], dRect[3] - dRect[1], observer, false);
            }
        }
    }

    /**
     * Clips the rectangular region to the image bounds.
     */
    private static void clipRegion(Image image, int[] sRect, int[] dRect) {
        int ih = image.getHeight(null);
        int iw = image.getWidth(null);

        // Destination pixels per source pixel. For example, source width 50 to destination width
        // 100 gives 2.0, so clipping 5 source pixels moves the destination edge by 10.
        double xrat = (double) (dRect[2] - dRect[0]) / (double) (sRect[2] - sRect[0]);
        double yrat = (double) (dRect[3] - dRect[1]) / (double) (sRect[3] - sRect[1]);

        if (sRect[0] < 0) {
            dRect[0] += (int) Math.round(xrat * -sRect[0]);
            sRect[0] = 0;
        }
        if (sRect[1] < 0) {
            dRect[1] += (int) Math.round(yrat * -sRect[1]);
            sRect[1] = 0;
        }

        // Right and bottom overhangs shrink the destination by the same ratio.
        if (sRect[2] > iw) {
            dRect[2] -= (int) Math.round(xrat * (sRect[2] - iw));
            sRect[2] = iw;
        }
        if (sRect[3] > ih) {
            dRect[3] -= (int) Math.round(yrat * (sRect[3] - ih));
            sRect[3] = ih;
        }
    }

    // Dash patterns for Java2D, indexed by line type code; null means no dash pattern
    public static final float[][] DASH_PATTERNS = {
        {1.0f},
        {12.0f, 8.0f},
        {4.0f, 4.0f},
        {4.0f, 8.0f, 4.0f, 8.0f, 8.0f},
        {4.0f, 4.0f, 4.0f, 4.0f, 4.0f, 4.0f, 8.0f},
        null,

        {48.0f, 24.0f, 48.0f, 24.0f, 1.0f, 24.0f},
        {24.0f, 12.0f, 24.0f, 12.0f, 1.0f, 12.0f},
        {96.0f, 48.0f, 96.0f, 48.0f, 1.0f, 48.0f},

        {124.0f, 24.0f, 24.0f, 24.0f},
        {64.0f, 12.0f, 12.0f, 12.0f},
        {250.0f, 48.0f, 48.0f, 48.0f},

        {48.0f, 24.0f, 1.0f, 24.0f},
        {24.0f, 12.0f, 1.0f, 12.0f},
        {96.0f, 48.0f, 1.0f, 48.0f},

        {48.0f, 24.0f},
        {24.0f, 12.0f},
        {96.0f, 48.0f},
        {48.0f, 24.0f, 1.0f, 24.0f, 1.0f, 24.0f},
        {24.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f},
        {96.0f, 48.0f, 1.0f, 48.0f, 1.0f, 48.0f},

        {1.0f, 24.0f},
        {1.0f, 12.0f},
        {1.0f, 48.0f},
        {24.0f, 12.0f},
        {12.0f, 4.0f},

        {48.0f, 24.0f},
        {124.0f, 24.0f, 24.0f, 24.0f, 24.0f, 24.0f},
        {64.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f},
        {250.0f, 48.0f, 48.0f, 48.0f, 48.0f, 48.0f},

        {48.0f, 12.0f},
        {48.0f, 72.0f},
        {96.0f, 12.0f, 1.0f, 12.0f},
        {96.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f},
        {96.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f},
        {1.0f, 12.0f},
        {96.0f, 12.0f, 24.0f, 12.0f},
        {96.0f, 12.0f, 24.0f, 12.0f, 24.0f, 12.0f},
        {48.0f, 12.0f, 1.0f, 12.0f},
        {48.0f, 12.0f, 48.0f, 12.0f, 1.0f, 12.0f},
        {48.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f},
        {48.0f, 12.0f, 48.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f},
        {48.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f},
        {48.0f, 12.0f, 48.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f, 1.0f, 12.0f},

        null,
        null,
        null,

        {1.0f, 2.0f},
        {2.0f, 2.0f},
        {4.0f, 2.0f},
        {8.0f, 2.0f},
        {16.0f, 4.0f},
        {32.0f, 8.0f},
        {5.0f, 5.0f},
        {1.0f, 7.0f},
        {4.0f, 8.0f},

        {8.0f, 8.0f},
        {16.0f, 16.0f},

        {11.0f, 5.0f, 1.0f, 5.0f},
        {18.0f, 3.0f, 1.0f, 3.0f},
        {18.0f, 3.0f, 4.0f, 3.0f},
        {32.0f, 12.0f, 6.0f, 12.0f},

        {32.0f, 6.0f, 4.0f, 6.0f, 4.0f, 6.0f},
        {32.0f, 6.0f, 4.0f, 6.0f, 4.0f, 6.0f, 4.0f, 6.0f},
        {11.0f, 5.0f, 1.0f, 5.0f, 1.0f, 5.0f},

        {20.0f, 4.0f, 1.0f, 4.0f, 1.0f, 4.0f},
        {20.0f, 4.0f, 1.0f, 4.0f, 1.0f, 4.0f, 1.0f, 4.0f},
        {6.0f, 3.0f, 1.0f, 3.0f},
        {6.0f, 3.0f, 1.0f, 3.0f, 1.0f, 3.0f},
        {10.0f, 3.0f, 1.0f, 3.0f, 4.0f, 3.0f, 1.0f, 3.0f},
    };

    /**
     * Creates a stroke for the line style, dashed when the style has a dash pattern.
     */
    private static Stroke createStroke(Style s) {
        // Returns null when the style has no table entry; callers either check hasDashPattern
        // first or fall back to a solid stroke.
        if (!hasDashPattern(s)) {
            return null;
        }

        LineType t = s.getPattern();
        float width = s.getWidth();

        // Codes at or below SOLID get a plain round-capped stroke with no dashes.
        if (t.getCode() <= LineType.SOLID.getCode()) {
            return new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        } else {
            // Each table row alternates opaque and transparent lengths in user-space units,
            // starting with opaque.
            return new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, DASH_PATTERNS[t.getCode()], 0.0f);
        }
    }

    /**
     * Checks whether the style contains a dash pattern.
     */
    private static boolean hasDashPattern(Style style) {
        int c = style.getPattern().getCode();
        // Codes are valid table indices only in the range 0 to length - 1. A null entry also means
        // no dash pattern.
        if (c < 0 || c >= Draw.DASH_PATTERNS.length) {
            return false;
        } else {
            return null != Draw.DASH_PATTERNS[c];
        }
    }
}
