package unnamed;

// Placed item carrying a text string
public class TextElement2
    extends PlacedItem
{
    public String text;

    /**
     * Create from a page, anchor point, size and text.
     */
    public TextElement2(final Page font, final FloatPoint2 anchor,
                        final float size, final String str)
    {
        super(font, anchor, size, size, 0.0f);

        text = str;
    }

    public void render(Canvas2 auxex, boolean approximateStyle)
    {
        Annotation parent = getAnnotation();
        if (parent != null) {
            // The text string is assumed to be non-null here; an empty string is passed on as a
            // fresh empty label.
            if (text.length() > 0) {
                parent.setText(text);
            } else {
                parent.setText(Labels.identity(""));
            }
        }
        super.render(auxex, approximateStyle);
    }

    /**
     * Scales the extent so that the rotated marker rectangle fits
     * within the given width and height, and applies the marker angle.
     *
     * @param marker marker attributes supplying size and angle
     * @param w target width
     * @param h target height
     */
    public void fitToSize(final MarkerAttr marker, float w, float h)
    {
        final float wMB = marker.getScaleX();
        final float hMB = marker.getScaleY();

        // transform with no translation, no scaling
        final ViewTransform mb2Scr =
            new ViewTransform(new FloatPoint2(0, 0), 1f, 1f, marker.getAngle(), new
                              FloatPoint2(0, 0));

        final float[] srcX = new float[4];
        final float[] srcY = new float[4];

        // The four corners of the unrotated marker rectangle, starting at the origin and going
        // clockwise: (0,0), (w,0), (w,h), (0,h).
        srcX[0] = srcX[3] = 0F;
        srcX[1] = srcX[2] = wMB;
        srcY[0] = srcY[1] = 0F;
        srcY[2] = srcY[3] = hMB;
        float[] dstX = new float[4];
        float[] dstY = new float[4];

        mb2Scr.transformPoints(srcX, srcY, 4, dstX, dstY);

        FloatRect tBounds = new FloatRect();
        tBounds.setOrigin(new FloatPoint2(dstX[0], dstY[0]));
        for (int i = 1; i < 4; i++) {
            tBounds.extendTo(dstX[i], dstY[i]);
        }

        float scrW = tBounds.width;
        float scrH = tBounds.height;

        // A rectangle of zero size is treated as 1 by 1, so the divisions below never divide by
        // zero in both directions.
        if (scrW == 0.0F && scrH == 0.0F) {
            scrH = 1.0F;
            scrW = 1.0F;
        }
        float x = 10.0F;
        float y = 10.0F;
        if (scrW == 0.0F) {
            x = h / scrH;
        }
        else {
            x = w / scrW;
        }
        if (scrH == 0.0F) {
            y = x;
        }
        else {
            // The smaller scale factor is used so the rotated rectangle fits inside both limits.
            // For example, with a 10 by 20 box, w=40 and h=40, x=4 and y=min(4,2)=2, so the extent
            // becomes 20 by 40.
            y = Math.min(x, h / scrH);
        }
        setExtent(wMB * y, hMB * y);
        setRotation(marker.getAngle());
    }

}
