package unnamed;

import java.awt.Color;

public abstract class LineDraw extends Element2 implements Geometry {

    public Style style;      // line style

    public void setStyle(Style value) {
        style = value;
    }

    public Style getStyle() {
        return style;
    }

    /**
     * Own style, unless a non-empty annotation carries a style override, whose base is set to this
     * style on each call.
     */
    public Style styleFor(Annotation ann) {
        Style result;
        StyleOverride fix;

        if (ann != null) {
            if (ann.isEmpty() == false &&
                (fix = ann.getStyleOverride()) != null) {
                fix.setBase(style);
                result = fix;
            } else {
                result = style;
            }
        }
        else {
            result = style;
        }
        return result;
    }

    /**
        Draw a shape.

        @param renderer renderer
        @param clip true to clip
    */
    abstract public void drawShape(Renderer renderer, boolean clip);

    /**
        Retrieve tessellation.  

        Collect the parts of this item that lie within the fence, clipped
        at the fence.

        @param fence clipping fence
        @param xAccum accumulator for x coordinate buffers
        @param yAccum accumulator for y coordinate buffers
        @param rCount count of rings
        @param ptAccum locations of point counts
    */
    abstract public void tessellate(FloatRectangle2 fence, 
                                    float[][] xAccum, 
                                    float[][] yAccum,
                                    int[] rCount, int[][] ptAccum);

    /**
        Draw object, using its encapsulated style.

        @param renderer renderer
        @param clip true to clip
    */
    public void draw(Renderer renderer, boolean clip) {
        // A null style leaves the renderer's current stroke in place.
        Style savedStyle = getStyle();
        if (savedStyle != null) {
            renderer.setStroke(savedStyle);
        }
        drawWithClip(renderer, clip);
    }

    /**
        Draw shape with transform+annotation.

        @param rend renderer
        @param xf transform
        @param ann annotation
        @param clip true to clip
    */
    public void draw(Renderer rend,
                     ViewTransform3 xf,
                     Annotation ann,
                     boolean clip) {
        rend.setStroke(styleFor(ann));
        drawWithClip(rend, clip);
    }

    /**
        Paint this object.

        @param paint style
        @param go renderer
        @param clip true to clip
    */
    public void paintWith(ShapeStyle paint, 
                          GraphicsRenderer go, 
                          boolean clip) {
        // When paint has a next style, its settings are used, and its offset replaces the pen
        // width unless zero: offsets 3 and 0 give 3, while 3 and 5 give 5.
        int penWidth = paint.getOffset();
        ShapeStyle next = paint.getNext();
        if (next != null) {
            ShapeStyle outer = paint;
            paint = next;
            int width2 = paint.getOffset();
            if (width2 != 0)
                penWidth = width2;
        }

        Style lineStyle = new Style();
        configurePaint(paint, go, lineStyle, penWidth);
        go.setStroke(lineStyle);
        go.getGraphics().setColor(Color.black);
        // XOR applies only to visible paint; otherwise the shape is drawn in black in paint mode.
        if (paint.isVisible()) {
            go.getGraphics().setXORMode(Color.white);
        }
        drawWithClip(go, clip);
        go.getGraphics().setPaintMode();
    }

    /**
     * With clip set, a shape outside the viewport is skipped and one wholly inside is drawn
     * unclipped.
     */
    private void drawWithClip(Renderer rend, boolean clip) {
        if (clip) {
            FloatRectangle2 bb = getBounds2();
            FloatRectangle2 fence = rend.getViewportBounds();
            if (fence.intersects(bb)) {
                if (fence.containsRect(bb))
                    clip = false;
                drawShape(rend, clip);
            }
        } else {
            drawShape(rend, clip);
        }
    }

    /**
        Configure Style for ShapeStyle.
    */
    public void configurePaint(ShapeStyle paint, 
                               GraphicsRenderer renderer, 
                               Style lineStyle,
                               int penWidth) {
        lineStyle.setPattern(paint.getCap());
        lineStyle.setColorIndex(paint.getOpacity());
        // penWidth counts only when this item has no style.
        float residualWidth = 
            (this.style != null)?   
            paint.scale(renderer, this.style.getWidth(), this.style.getCap()): 
            penWidth;
        lineStyle.setCap(ThreeState.ITEM_0);
        lineStyle.setWidth(residualWidth);
    }
}
