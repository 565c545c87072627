/*
 * Holds one or more lines of text with an anchor point and draws them stacked, with alignment and
 * rotation taken from the font. Every drawing, picking and highlighting path measures the lines
 * with getMetrics (widest line, and line height times line count). It then builds a closed
 * five-point box with computeExactExtent and places each line with getAnchorPts. Bounds are cached
 * in m_bounds, which starts as a sentinel and is filled by checkBounds on the first draw through
 * updateTextExtent. Picking by centroid tests the anchor point alone; every other pick and every
 * highlight uses the box.
 */
package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.core.model.SelectionMode;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.util.MultiLineParser;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Stores and displays a text on multi lines.
 */
public class OpsMultiLineTextString extends TextPrimitive {
    /**
     * One entry per displayed line. Most methods read its length, so it must be set by setStrings
     * or setString before any drawing, picking or measuring.
     */
    private String[] m_textStrs = null;
    private FloatPoint m_anchorPt; // A reference point
    /**
     * Sentinel meaning no per-object text color: draw only overrides the font color when
     * m_colorIndex differs from this value.
     */
    private final static int USE_DEFAULT_COLOR_INDEX = -999;
    private int m_colorIndex = USE_DEFAULT_COLOR_INDEX;

    /**
     * checkBounds compares against this by reference (==), so only this exact instance marks the
     * bounds as not yet computed; a rectangle with equal values would count as evaluated.
     */
    private static final FloatRectangle BOUNDS_NOT_YET_EVALUATED =
		new FloatRectangle(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);

    /**
     * Cached outline box of the text. It stays the sentinel until updateTextExtent replaces it.
     */
    protected FloatRectangle m_bounds = BOUNDS_NOT_YET_EVALUATED;    

	/**
	 * Constructor
	 */
    public OpsMultiLineTextString() {
    }

	/**
	 * Constructor
	 */
    public OpsMultiLineTextString(String str, FloatPoint anchorPt) {
        // setString splits the text on '\n' into separate lines. The anchor is stored by
        // reference, so translate later moves the caller's point object too.
        setString(str);
        setAnchorPoint(anchorPt);
    }

	/**
	 * Constructor
	 */
    public OpsMultiLineTextString(String[] strs, FloatPoint anchorPt) {
        setStrings(strs);
        setAnchorPoint(anchorPt);
    }

	/**
	 * Constructor
	 */
    public OpsMultiLineTextString(String str, FloatPoint anchorPt, int colorIndex) {
        // The only constructor that sets a per-object color; the others keep the default sentinel.
        this(str, anchorPt);
        m_colorIndex = colorIndex;
    }

    /**
     * Copy constructor
     */
    public OpsMultiLineTextString(OpsMultiLineTextString str) {
        // Only the strings and the anchor are copied below, so the copy starts with the default
        // color index and the not-yet-evaluated bounds.
        super(str);

        m_textStrs = new String[str.m_textStrs.length];
        for (int i = 0; i < m_textStrs.length; i++) {
            m_textStrs[i] = str.m_textStrs[i];
        }
        // The anchor gets its own FloatPoint, so translating the copy leaves the original's anchor
        // where it is.
        m_anchorPt = new FloatPoint(str.m_anchorPt);
    }

    /**
     * returns the nth string
     */
    public String getString(int i) {
        // An out-of-range index, negative or too large, returns null rather than throwing.
        if (i < 0 || i >= m_textStrs.length) {
            return null;
        }
        return m_textStrs[i];
    }

    /**
     * sets all the strings
     */
    public void setStrings(String[] strs) {
        // Copies into a fresh array, so later changes to the caller's array do not alter the
        // displayed lines.
        String[] textStrs = new String[strs.length];
        for (int i = 0; i < strs.length; i++) {
            textStrs[i] = strs[i];
        }
        m_textStrs = textStrs;
    }

    /**
     * sets a single string to display.  the string may consist of
     * multiple lines, separated by '\n'
     */
    public void setString(String str) {
		setStrings(new MultiLineParser(str).getStrings());
    }

    /**
     * the reference point
     */
    public FloatPoint getAnchorPoint() {
        return m_anchorPt;
    }

    /**
     * sets the reference point
     */
    public void setAnchorPoint(FloatPoint anchorPt) {
        m_anchorPt = anchorPt;
    }

    /** 
     * called to draw this TextPrimitive
     */
    public void draw(OpsDevice dev, boolean needsClip) {
		// An empty line list draws nothing. Without its own font, the text uses the device's
		// current font.
		if (m_textStrs.length > 0) {
			OpsFont hFnt = getFont();

			if (hFnt == null)
				hFnt = dev.getFont();

			draw(m_anchorPt, hFnt, dev, needsClip);
		}
    }

    /**
     * called to draw this TextPrimitive in a legend
     */
    public void draw(OpsDevice dev, 
                     SymbolTransform tform,
                     SymbolDrawingTool sdt, 
                     boolean needsClip) {
		// Bounds are computed here from the untransformed text, so the cached box does not reflect
		// the legend transform.
		checkBounds(dev);

        if (m_textStrs.length > 0) {
            OpsFont hFnt = new OpsFont(getFont(sdt));

            updateFontWithTransform(tform, hFnt);

            // The anchor is copied before transforming so that m_anchorPt itself is not moved.
            FloatPoint ptAnc = new FloatPoint(m_anchorPt);
            tform.transformPoint(ptAnc.x, ptAnc.y, ptAnc);

            // A placeholder such as a single line wrapped in '|' is replaced by the legend's label
            // string. The label is drawn at the transformed anchor and sized to the placeholder's
            // width.
            if (isSelfLabelingPlaceHolder()) {
                // the label replaces the placeholder, scaled to the placeholder's width
                String lblStr = Res.noXlt("");
                if (sdt != null) {
                    lblStr = sdt.getLabelString();
                }

                // The font is applied before both measurements, so both widths use the transformed
                // size.
                dev.useFont(hFnt);

                float[] w1 = new float[1], h1 = new float[1];
                dev.getTextWidthAndHeight(m_textStrs[0], w1, h1);

                float[] w2 = new float[1], h2 = new float[1];
                dev.getTextWidthAndHeight(lblStr, w2, h2);

                // Worked example: a placeholder 40 wide and a label 80 wide give a factor of 0.5,
                // halving the char height so the label spans about 40. A zero-width label keeps
                // the factor at 1, which avoids dividing by zero.
                float resizeFactor = 1.0f;
                if (w2[0] > 0) {
                    resizeFactor = w1[0] / w2[0];
				}

                hFnt.setCharHeight(hFnt.getCharHeight() * resizeFactor);

                dev.useFont(hFnt);
                dev.drawText(lblStr, ptAnc, needsClip);
            } else {
                draw(ptAnc, hFnt, dev, needsClip);
            } //if (isSelfLabelingPlaceHolder())
        } //if (m_textStrs.length > 0)
    }

    /** 
     * returns true if the text is a single line enclosed in '|'
     */
    public boolean isSelfLabelingPlaceHolder() {
        boolean retVal = false;
        // Only single-line text qualifies. The length must exceed 1 so that a lone "|" does not
        // count as both its first and last character; "||" does qualify.
        if (m_textStrs.length == 1) {
            int len = m_textStrs[0].length();
            retVal = (len > 1) && ( m_textStrs[0].charAt(0) == Res.noXlt('|') ) &&
                      ( m_textStrs[0].charAt(len-1) == Res.noXlt('|'));
        }
        return retVal;
    }
  
    // not implemented
    public void save(Graphics dev, boolean needsClip) {
        NotImplementedException.raise();
    }

    /**
     * picks by the anchor point or by the text's exact extent,
     * depending on the selection mode
     */
    public boolean isPicked(PickTool pickTool) {
		boolean isInPickRegion = false;

        // In centroid mode only the anchor point is tested. Otherwise the five-point closed box,
        // whose last point repeats the first, becomes the pick polygon.
        if (pickTool.getSelectionMode() == SelectionMode.PICK_BY_CENTROID) {
			isInPickRegion = pickTool.isPointPicked(m_anchorPt);
        } else {
            FloatPoint[] corner = getExactExtent(pickTool.getDevice());
            float[] xs = new float[corner.length];
            float[] ys = new float[corner.length];

            for (int i = 0; i < corner.length; ++i) {
                xs[i] = corner[i].x;
                ys[i] = corner[i].y;
			}

			OpsPolygon polygon = new OpsPolygon(xs, ys, xs.length);

			isInPickRegion = pickTool.isPolygonPicked(polygon);
		}

		return isInPickRegion;
    }

    /**
     * picks by the transformed anchor point or by the transformed
     * exact extent, depending on the selection mode
     */
    public boolean isPicked(PickTool pTool, SymbolTransform tf) {
		boolean isInPickRegion = false;

        if (pTool.getSelectionMode() == SelectionMode.PICK_BY_CENTROID) {
            FloatPoint anchor = new FloatPoint();
            tf.transformPoint(m_anchorPt.x, m_anchorPt.y, anchor);
			isInPickRegion = pTool.isPointPicked(anchor);
        } else {
            // The extent is measured with the transformed font in the untransformed frame. Its
            // corners are then mapped through tf so they match the legend's coordinates.
            OpsFont hFnt = getFont();
            updateFontWithTransform(tf, hFnt);

            FloatPoint[] corner = getExactExtent(pTool.getDevice(), hFnt);

            float[] xs = new float[corner.length];
            float[] ys = new float[corner.length];
            for (int i = 0; i < corner.length; ++i) {
                xs[i] = corner[i].x;
                ys[i] = corner[i].y;
            }

            // Transforms in place: xs and ys serve as both input and output.
            tf.transformPoints(xs, ys, xs.length, xs, ys);

			OpsPolygon polygon = new OpsPolygon(xs, ys, xs.length);

			isInPickRegion = pTool.isPolygonPicked(polygon);
        }

		return isInPickRegion;
    }

    /**
     * updates the bounds from the exact extent
     */
    public void updateTextExtent(OpsDevice dev) {
        OpsFont hFnt = getFont();
        // Falls back to a new default OpsFont when none is set.
        FloatPoint[] corner = getExactExtent(dev, hFnt != null ? hFnt : new OpsFont());

		// The bounds are the smallest rectangle holding all five corners, grown from the first
		// one.
		m_bounds = new FloatRectangle();
		m_bounds.initialize(corner[0]);
		for (int i = 1; i < corner.length; ++i)
			m_bounds.add(corner[i].x, corner[i].y);
    }

    /**
     * moves the anchor point
     */
    public GraphicObject translate(float deltaX, float deltaY) {
        // Shifts the anchor object in place; whoever shares that FloatPoint sees the move as well.
        m_anchorPt.x += deltaX;
        m_anchorPt.y += deltaY;
        return this;
    }

    /**
     * called to highlight this TextPrimitive
     */
    public void highlight(HighlightTool highlightTool, 
                          OpsAwtDevice device,
                          boolean needsClip) {
        // Fills the text box with the highlight color and no visible edge. XOR mode against white
        // means drawing the same fill again restores the pixels, and paint mode is restored
        // afterwards.
        FloatPoint[] outline = getExactExtent(device);

        EdgePen pen = new EdgePen();
        pen.setVisibility(false);
        device.useEdgePen(pen);

        Brush brush = new Brush();
        brush.setStyle(FillStyle.SOLID);
        brush.setColor(highlightTool.getHighlightColor());
        device.useBrush(brush);

        device.getGraphics().setXORMode(Color.white);

        float[] x = new float[outline.length];
        float[] y = new float[outline.length];

        for (int i = 0; i < outline.length; ++i) {
            x[i] = outline[i].x;
            y[i] = outline[i].y;
        }

        device.drawPolygon(x, y, x.length, needsClip);

        device.getGraphics().setPaintMode();
    }

    /**
     * returns the bounding rectangle of the OpsMultiLineTextString
     */
    public FloatRectangle getBounds() {
        // A null value is reset to the sentinel. Nothing is computed here, so the real box exists
        // only once updateTextExtent has run.
        if (m_bounds == null) {
			m_bounds = BOUNDS_NOT_YET_EVALUATED;
		}
        return m_bounds;
    }

    //here, we compute the exact extent for this text object which doesn't 
    //take any symbol transform into consideration.
    public FloatPoint[] getExactExtent(OpsDevice dev) {
        FloatPoint[] corner = null;

        // With no lines or no device, the result is five references to the anchor point itself: a
        // degenerate box at the anchor.
        if (m_textStrs.length > 0 && dev != null) {
            OpsFont hFnt = getFont();

            if (hFnt != null) {
                corner = getExactExtent(dev, hFnt);
            } else {
                corner = getExactExtent(dev, new OpsFont());
            }
        } else { //return default extents
            FloatPoint anchor = getAnchorPoint();
            corner = new FloatPoint[5];
            for (int i = 0; i < 5; i++) {
                corner[i] = anchor;
			}
        }
		
		return corner;
    }

	/**
	 *	Returns the geometry extent for a display context.
	 */
	public FloatRectangle getExactExtentRect(OpsDevice pDispDev) {
		FloatPoint[] corners = getExactExtent(pDispDev);

		return getBounds(corners);
	}

    /**
     * computes the exact extent of this text object.
     */
    public FloatPoint[] getExactExtent(OpsDevice dev, OpsFont hFnt) {
        // The one-element arrays act as out-parameters for getMetrics.
        float[] width = new float[1], height = new float[1];
        getMetrics(dev, hFnt, width, height);
        return computeExactExtent(hFnt, width[0], height[0]);
    }

    // width is the widest line, height is the line height times the line count
    public void getMetrics(OpsDevice dev, OpsFont hFnt, float[] width, float[] height) {
        // Example: lines of width 10 and 20 with line height 12 give width 20 and height 24. The
        // height uses the last measured line height for every line. With a null device only widths
        // come from the font, heightPerLine stays 0, and the height is 0.
        float maxWidth = 0.0f;
        float[] widthPerLine = new float[1];
        float[] heightPerLine = new float[1];

        if (dev != null) {
            dev.useFont(hFnt);
        }

        for (int i = 0; i < m_textStrs.length; i++) {
            if (dev != null) {
                dev.getTextWidthAndHeight(m_textStrs[i], widthPerLine, heightPerLine);
            } else {
                widthPerLine[0] = hFnt.getWidth(m_textStrs[i]);
            }

            if (maxWidth < widthPerLine[0]) {
                maxWidth = widthPerLine[0];
            }
        }

        width[0] = maxWidth;
        height[0] = m_textStrs.length * heightPerLine[0];
    }

    // returns the closed outline (5 points) of the text box, aligned,
    // rotated and placed at the anchor point
    public FloatPoint[] computeExactExtent(OpsFont hFnt, float width, float height) {
        // Corners start in a local frame, (0,0), (w,0), (w,h), (0,h). They are shifted for
        // alignment, rotated about the origin and then moved to the anchor, so rotation happens
        // about the anchor point.
        FloatPoint[] cornerArr = new FloatPoint[5];

		for (int i = 0; i < cornerArr.length; ++i)
			cornerArr[i] = new FloatPoint();

        cornerArr[0].x = 0.0f;
        cornerArr[0].y = 0.0f;
        cornerArr[1].x = width;
        cornerArr[1].y = 0.0f;
        cornerArr[2].x = width;
        cornerArr[2].y = height;
        cornerArr[3].x = 0.0f;
        cornerArr[3].y = height;

        float dX = 0.0f, dY = 0.0f;

        HorizontalTextAlignment hJustify = hFnt.getHAlign();

        // Any horizontal alignment other than LEFT or CENTER is treated as right-aligned. Example:
        // width 100 centered gives dX = -50, so the box spans -50..50 around the anchor.
        if (hJustify == HorizontalTextAlignment.LEFT) {
            dX = 0.0f;
        } else if (hJustify == HorizontalTextAlignment.CENTER) {
            dX = -width / 2.0f;
        } else {
            dX = -width;
        }

        VerticalTextAlignment vJustify = hFnt.getVAlign();

        // BASELINE drops the box by the descent so the baseline meets the anchor. Any alignment
        // not listed shifts the box by the full height.
        if (vJustify == VerticalTextAlignment.BOTTOM) {
            dY = 0.0f;
        } else if (vJustify == VerticalTextAlignment.BASELINE) {
            dY = -hFnt.getDescent();
        } else if (vJustify == VerticalTextAlignment.HALFLINE) {
            dY = -height / 2.0f;
        } else if (vJustify == VerticalTextAlignment.CAPLINE) {
            dY = -(height - hFnt.getInternalLeading());
        } else {
            dY = -height;
        }

        cornerArr = OpsGeometry.opsTranslatePoints(cornerArr, dX, dY, true);

        float rotateVal = hFnt.getRotateAngle();

        // The font angle is in degrees; acos(-1) equals pi, giving the conversion to radians.
        if (rotateVal != 0.0) {
            // degrees to radians
            rotateVal = (float)(rotateVal * Math.acos(-1.0) / 180);
            cornerArr = OpsGeometry.opsRotatePoints(cornerArr, rotateVal, true);
        }

        FloatPoint anchor = getAnchorPoint();

        cornerArr = OpsGeometry.opsTranslatePoints(cornerArr, anchor.x, anchor.y, true);
        // Closes the outline. Index 4 is the same object as index 0, not a copy.
        cornerArr[4 ] = cornerArr[0 ];

		return cornerArr;
    }

    /** 
     * this method is not implemented. it returns null
     */
    public Object clone() {
        NotImplementedException.raise();
        return null;
    }

    /**
     * Uses the device's font when this text has none, then places each line for the measured
     * height.
     */
    public FloatPoint[] getAnchorPts(OpsDevice dev) {
        OpsFont hFnt = getFont();

        if (hFnt == null) {
            hFnt = dev.getFont();
		}

        float[] width = new float[1], height = new float[1];
        getMetrics(dev, hFnt, width, height);
        return getAnchorPts(hFnt, height[0], m_anchorPt);
    }

    public void draw(FloatPoint anchorPt, 
                     OpsFont hFnt, 
                     OpsDevice dev,
                     boolean needsClip) {
		checkBounds(dev);

        // The opaque background applies only to multi-line text. The font copy is made
        // transparent, and one box is filled behind all lines instead of each line painting its
        // own background.
        boolean useOpaqueTextBackground = 
            (hFnt.getBkMode() == BkMode.OPAQUE) &&
			(m_textStrs.length > 1);

        OpsFont hMultiLineFont = new OpsFont(hFnt);

        if (useOpaqueTextBackground) {
            hMultiLineFont.setBkMode(BkMode.TRANSPARENT);
        }

        float[] width = new float[1], height = new float[1];
        // Measured with the transparent copy, which is also the font used for the box and the line
        // anchors.
        getMetrics(dev, hMultiLineFont, width, height);

        dev.realizeFont(hMultiLineFont);

        FloatPoint[] cornerArr = computeExactExtent(hMultiLineFont, width[0], height[0]);

        // When the box lies wholly inside the clip rectangle, the fill and text are drawn without
        // clipping.
        if (needsClip) {
			FloatRectangle bounds = getBounds(cornerArr);
			// Clipping is needed unless the box lies wholly inside the clip rectangle.
			needsClip = !dev.getClipRectangle().contains(bounds);
        }

        // use an opaque text background if the text consists of more than 1 line
        if (useOpaqueTextBackground) {
            //fill in background
            EdgePen pen = new EdgePen();
            pen.setVisibility(false);
            dev.useEdgePen(pen);

            //set the brush color to the font's background color
            Brush brush = new Brush();
            brush.setStyle(FillStyle.SOLID);
            // The fill uses the font's background color index.
            brush.setColor(hMultiLineFont.getBkColorIndex());
            dev.useBrush(brush);

			float[] x = new float[cornerArr.length];
			float[] y = new float[cornerArr.length];

			for (int i = 0; i < cornerArr.length; ++i) {
				x[i] = cornerArr[i].x;
				y[i] = cornerArr[i].y;
			}

            dev.drawPolygon(x, y, x.length, needsClip);
        }

        // The per-object color overrides only the local font copy, never the font held by this
        // primitive.
        if (m_colorIndex != USE_DEFAULT_COLOR_INDEX) {
           hMultiLineFont.setColor(m_colorIndex);
        }

        dev.useFont(hMultiLineFont);

        // Each line gets its own anchor point, and all lines are drawn with the same font and clip
        // decision.
        FloatPoint[] anchors = getAnchorPts(hMultiLineFont, height[0], anchorPt);

        for (int i = 0; i < m_textStrs.length; i++) {
            //anchors holds the location of each text string
            dev.drawText(m_textStrs[i], anchors[i], needsClip);
		}
    }

    FloatPoint[] getAnchorPts(OpsFont hMultiLineFont, float height, FloatPoint anchorPt)
	{
        //Anchor for each string
        FloatPoint[] anchors = new FloatPoint[m_textStrs.length];

		for (int i = 0; i < anchors.length; ++i)
			anchors[i] = new FloatPoint();

		FloatPoint ptAnchor = new FloatPoint(anchorPt);

		VerticalTextAlignment vJustify = hMultiLineFont.getVAlign();

		// With BOTTOM or BASELINE, the last line sits on the anchor, so the first line is lifted
		// by the total height minus one char height. Example: 3 lines, char height 10, height 30
		// and anchor y 0 give line anchors at y 20, 10 and 0.
		if (vJustify == VerticalTextAlignment.BOTTOM || 
			vJustify == VerticalTextAlignment.BASELINE) {
			ptAnchor.y += (height - hMultiLineFont.getCharHeight());
		} else if (vJustify == VerticalTextAlignment.HALFLINE) {
			ptAnchor.y += (height - hMultiLineFont.getAscent() - hMultiLineFont.getInternalLeading()) / 2.0f;
		}

		for (int i = 0; i < m_textStrs.length; i++) {
			anchors[i].x = ptAnchor.x;
			anchors[i].y = ptAnchor.y - i * hMultiLineFont.getCharHeight();
		}

        // Line anchors are rotated about anchorPt by moving it to the origin, rotating, and moving
        // it back. The angle is converted from degrees to radians.
        float rotateVal = hMultiLineFont.getRotateAngle();
        if (rotateVal != 0.0f) {
			rotateVal = (float)(rotateVal * Math.PI / 180);

            //translate the origin to the rotation anchor
            anchors = OpsGeometry.opsTranslatePoints(anchors, -anchorPt.x, -anchorPt.y, true);

            //rotate about the anchor point
			anchors = OpsGeometry.opsRotatePoints(anchors, rotateVal, true);

            //translate the origin back
			anchors = OpsGeometry.opsTranslatePoints(anchors, anchorPt.x, anchorPt.y, true);
        }

		return anchors;
	}

    /**
     * Number of stored lines; an empty text returns 0.
     */
    public int getNStrings(){
        return m_textStrs.length;
    }

	// computes the bounds on first use
	private final void checkBounds(OpsDevice dev)
	{
		// Compared by reference with the sentinel, so the bounds are computed once on the first
		// draw and reused afterwards.
		if (m_bounds == BOUNDS_NOT_YET_EVALUATED)
			updateTextExtent(dev);
	}

}
