/*
 * Stores the attributes of a text style (typeface, weight, italic, character height and aspect,
 * rotation in degrees, text and background colour indices, background mode, alignment) and uses an
 * attached device font to measure text. Each setter stores the new value and passes it to the
 * device font only when it differs from the stored one. Ascent, descent, internal leading and
 * width come from the device font, scaled by the stored character height. getTextExtent and
 * getBounds turn these metrics, the alignment and the rotation into the rotated box the text
 * occupies. getRotationPoint gives the alignment anchor inside the unrotated box.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;

import java.awt.Color;

public class OpsFont {

    public OpsFont() {

    }

    /**
     * Assigns the fields directly instead of going through the setters; m_deviceFont is still null
     * here, so there is nothing to forward to.
     */
    public OpsFont(String typeFace, int weight, boolean italic, float charHeight, float charAspect,
                   float angleInDegrees, int colorIndex, BkMode bkMode, int bkColorIndex, HorizontalTextAlignment hAlign,
                   VerticalTextAlignment vAlign) {
        m_typeFace = typeFace;
        m_weight = weight;
        m_italic = italic;
        m_charHeight = charHeight;
        m_charAspect = charAspect;
        m_rotateAngleDeg = angleInDegrees;
        m_colorIndex = colorIndex;
        m_bkMode = bkMode;
        m_bkColorIndex = bkColorIndex;
        m_hAlign = hAlign;
        m_vAlign = vAlign;
    }

    public OpsFont(OpsFont f) {
        // Goes through copy, so m_deviceFont stays null; the source's device font is not shared.
        copy(f);
    }

    /**
     * Uses the setters so that a device font already attached to this instance receives every
     * changed value. The source's device font is not copied.
     */
    public void copy(OpsFont f) {
        setTypeFace(f.m_typeFace);
        setWeight(f.m_weight);
        setItalic(f.m_italic);
        setCharHeight(f.m_charHeight);
        setCharAspect(f.m_charAspect);
        setRotateAngle(f.m_rotateAngleDeg);
        setColor(f.m_colorIndex);
        setBkMode(f.m_bkMode);
        setBkColor(f.m_bkColorIndex);
        setHAlign(f.m_hAlign);
        setVAlign(f.m_vAlign);
    }

    /**
     * The setters all follow the same rule: an equal value changes nothing and is not forwarded. A
     * differing value is stored and, if a device font is attached, pushed to it.
     */
    public void setTypeFace(String typeFace) {
        if (m_typeFace != typeFace) {
            m_typeFace = typeFace;
            if (m_deviceFont != null) {
                m_deviceFont.setTypeFace(typeFace);
            }
        }
    }

    public void setWeight(int weight) {
        if (m_weight != weight) {
            m_weight = weight;
            if (m_deviceFont != null) {
                m_deviceFont.setWeight(weight);
            }
        }
    }

    public void setItalic(boolean italic) {
        if (m_italic != italic) {
            m_italic = italic;
            if (m_deviceFont != null) {
                m_deviceFont.setItalic(italic);
            }
        }
    }

    public void setCharHeight(float charHeight) {
        if (m_charHeight != charHeight) {
            m_charHeight = charHeight;
            if (m_deviceFont != null) {
                m_deviceFont.setCharHeight(charHeight);
            }
        }
    }

    public void setCharAspect(float charAspect) {
        if (m_charAspect != charAspect) {
            m_charAspect = charAspect;
            if (m_deviceFont != null) {
                m_deviceFont.setCharAspect(charAspect);
            }
        }
    }

    public void setRotateAngle(float angleInDegrees) {
        if (m_rotateAngleDeg != angleInDegrees) {
            m_rotateAngleDeg = angleInDegrees;
            if (m_deviceFont != null) {
                m_deviceFont.setRotateAngle(angleInDegrees);
            }
        }
    }

    public void setColor(int colorIndex) {
        if (m_colorIndex != colorIndex) {
            m_colorIndex = colorIndex;
            if (m_deviceFont != null) {
                m_deviceFont.setColor(colorIndex);
            }
        }
    }

    public void setBkMode(BkMode bkMode) {
        if (m_bkMode != bkMode) {
            m_bkMode = bkMode;
            if (m_deviceFont != null) {
                m_deviceFont.setBkMode(bkMode);
            }
        }
    }

    public void setBkColor(int bkColorIndex) {
        if (m_bkColorIndex != bkColorIndex) {
            m_bkColorIndex = bkColorIndex;
            if (m_deviceFont != null) {
                m_deviceFont.setBkColor(bkColorIndex);
            }
        }
    }

    public void setHAlign(HorizontalTextAlignment hAlign) {
        if (m_hAlign != hAlign) {
            m_hAlign = hAlign;
            if (m_deviceFont != null) {
                m_deviceFont.setHAlign(hAlign);
            }
        }
    }

    public void setVAlign(VerticalTextAlignment vAlign) {
        if (m_vAlign != vAlign) {
            m_vAlign = vAlign;
            if (m_deviceFont != null) {
                m_deviceFont.setVAlign(vAlign);
            }
        }
    }

    public void setDeviceFont(OpsDeviceFont deviceFont) {
        // Only stores the reference: the current attributes are not pushed into the new device
        // font. Later setter calls forward only values that differ from the stored ones.
        m_deviceFont = deviceFont;
    }

    public String getTypeFace() {
        return m_typeFace;
    }

    public int getWeight() {
        return m_weight;
    }

    public boolean getItalic() {
        return m_italic;
    }

    public float getCharHeight() {
        return m_charHeight;
    }

    public float getCharAspect() {
        return m_charAspect;
    }

    public float getRotateAngle() {
        return m_rotateAngleDeg;
    }

    public int getColorIndex() {
        return m_colorIndex;
    }

    public BkMode getBkMode() {
        return m_bkMode;
    }

    public int getBkColorIndex() {
        return m_bkColorIndex;
    }

    public HorizontalTextAlignment getHAlign() {
        return m_hAlign;
    }

    public static String getDefaultFontName() {
        return Res.IDS_JC_DEFAULT_FONTNAME;
    }

    public Color getColor() {
        // Turns the stored index into a Color through ColorTable; getBkColor does the same for the
        // background index.
        return ColorTable.getAt(m_colorIndex);
    }

    public Color getBkColor() {
        return ColorTable.getAt(m_bkColorIndex);
    }

    public VerticalTextAlignment getVAlign() {
        return m_vAlign;
    }

    public OpsDeviceFont getDeviceFont() {
        return m_deviceFont;
    }

    public boolean hasMetrics() {
        // True only when a device font is attached and reports itself valid.
        return m_deviceFont != null && m_deviceFont.getIsValid();
    }


    public FloatRectangle getBounds(String str, FloatPoint origin) {
        FloatRectangle ret = null;
        // Five fresh points are needed because getTextExtent writes into the x and y of each entry
        // rather than replacing it, except in its fallback case.
        FloatPoint[] ptArray = new FloatPoint[5];
        for (int i = 0; i < 5; ++i)
            ptArray[i] = new FloatPoint(0, 0);
        getTextExtent(str, origin, ptArray);
        ret = new FloatRectangle(ptArray);
        return ret;
    }


    // Fills rectangleFlt with the four corners of the rotated text box;
    // the fifth entry repeats the first to close the outline.
    // Without a device font or text, all entries are set to originFlt.
    public void getTextExtent(String str, FloatPoint originFlt, FloatPoint[] rectangleFlt) {
        // In this fallback every entry is the same origin object, so changing one returned point
        // changes all of them and the caller's origin. A null str throws here.
        if (str.length() < 1 || m_deviceFont == null) {
            for (int i = 0; i < 5; ++i)
                rectangleFlt[i] = originFlt;
            return;
        }
        // Degrees to radians. At 0 degrees cos is 1 and sin is 0, so the box is axis-aligned and
        // grows toward larger y from corner 0.
        float rotatedRadians = (float) (Math.PI * m_rotateAngleDeg / 180.0);
        float rotCos = (float) Math.cos(rotatedRadians);
        float rotSin = (float) Math.sin(rotatedRadians);

        // ascent includes the internal leading
        float ascent = getAscent();
        float descent = getDescent();
        float internalLeading = getInternalLeading();

        // calculate first the pointFlt for the alignment
        if (m_vAlign == VerticalTextAlignment.BOTTOM) {
            rectangleFlt[0].x = originFlt.x;
            rectangleFlt[0].y = originFlt.y;
        } else if (m_vAlign == VerticalTextAlignment.BASELINE) {
            // Baseline alignment moves corner 0 down by the descent across the text direction. At
            // 0 degrees with origin (10,20) and descent 2, corner 0 is (10,18).
            rectangleFlt[0].x = originFlt.x + rotSin * descent;
            rectangleFlt[0].y = originFlt.y - rotCos * descent;
        } else if (m_vAlign == VerticalTextAlignment.HALFLINE) {
            // Half the height from the bottom to the top of the capitals. With ascent 8 (leading 1
            // included) and descent 2, the offset is (8-1+2)/2 = 4.5.
            float offset = (float) ((ascent - internalLeading + descent) / 2.0);
            rectangleFlt[0].x = originFlt.x + offset * rotSin;
            rectangleFlt[0].y = originFlt.y - offset * rotCos;
        } else if (m_vAlign == VerticalTextAlignment.CAPLINE) {
            // The full height minus the internal leading, putting the origin on the top of the
            // capitals.
            float offset = ascent - internalLeading + descent;
            rectangleFlt[0].x = originFlt.x + offset * rotSin;
            rectangleFlt[0].y = originFlt.y - offset * rotCos;
        } else // any other alignment is treated as top
        {
            // Top alignment moves corner 0 the whole box height, ascent plus descent, below the
            // origin.
            rectangleFlt[0].x = originFlt.x + (ascent + descent) * rotSin;
            rectangleFlt[0].y = originFlt.y - (ascent + descent) * rotCos;
        }

        float textWidth = getWidth(str);
        // adjust for centered or right justified text
        if (m_hAlign == HorizontalTextAlignment.CENTER) {
            // Shifts corner 0 back along the text direction by half the width. At 0 degrees with
            // width 40, x drops by 20.
            rectangleFlt[0].x -= 0.5 * textWidth * rotCos;
            rectangleFlt[0].y -= 0.5 * textWidth * rotSin;
        } else if (m_hAlign == HorizontalTextAlignment.RIGHT) {
            rectangleFlt[0].x -= textWidth * rotCos;
            rectangleFlt[0].y -= textWidth * rotSin;
        }

        // fill in the rest with respect to pointFlt[0]
        rectangleFlt[1].x = rectangleFlt[0].x + textWidth * rotCos;
        rectangleFlt[1].y = rectangleFlt[0].y + textWidth * rotSin;

        // Corners 2 and 3 lie one box height across the text direction from corners 1 and 0, so
        // the points run around the box in order.
        rectangleFlt[2].x = rectangleFlt[1].x - (ascent + descent) * rotSin;
        rectangleFlt[2].y = rectangleFlt[1].y + (ascent + descent) * rotCos;

        rectangleFlt[3].x = rectangleFlt[0].x - (ascent + descent) * rotSin;
        rectangleFlt[3].y = rectangleFlt[0].y + (ascent + descent) * rotCos;

        // Closes the outline with the very same object as corner 0, not a copy.
        rectangleFlt[4] = rectangleFlt[0];
    }

    public float getDescent() {
        // Needs an attached device font: there is no null check here, in getInternalLeading or in
        // getAscent.
        return m_deviceFont.getDescent(m_charHeight);
    }

    public float getInternalLeading() {
        return m_deviceFont.getInternalLeading(m_charHeight);
    }

    public float getAscent() {
        // Adds the internal leading to the device ascent. The alignment code therefore subtracts
        // the leading again wherever it wants the height of the capitals.
        return m_deviceFont.getInternalLeading(m_charHeight)
                + m_deviceFont.getAscent(m_charHeight);
    }

    public float getWidth(String str) {
        // Unlike the other metric getters, this returns 0 when no device font is attached.
        return (m_deviceFont == null) ? 0 : m_deviceFont.getWidth(str,
                m_charHeight);
    }

    public Color getTransparentColor() {
        int i;
        int fontColorIndex = getColorIndex();
        int fontBkColorIndex = getBkColorIndex();
        // Tries the colour table indices 48 to 51 and returns the first one used by neither the
        // text nor the background colour. At most two of the four candidates are excluded, so a
        // colour is always returned.
        for (i = 48; i < 52; i++) {
            if (i != fontColorIndex && i != fontBkColorIndex) {
                return ColorTable.getAt(i);
            }
        }
        return null;
    }

    public FloatPoint getRotationPoint(String str) {
        FloatPoint point = new FloatPoint(0.0f, 0.0f);
        // Here y is measured downward from the top of the unrotated box. Baseline gives the
        // ascent, bottom gives ascent plus descent, capline gives the internal leading. Any other
        // vertical alignment leaves y at 0.
        if (m_vAlign == VerticalTextAlignment.BASELINE) {
            point.y = getAscent();
        } else if (m_vAlign == VerticalTextAlignment.HALFLINE) {
            // Internal leading plus half the cap-to-bottom height. With ascent 8, leading 1 and
            // descent 2 this is 1 + 4.5 = 5.5.
            point.y = getInternalLeading()
                    + (getAscent() - getInternalLeading() + getDescent()) * 0.5f;
        } else if (m_vAlign == VerticalTextAlignment.CAPLINE) {
            point.y = getInternalLeading();
        } else if (m_vAlign == VerticalTextAlignment.BOTTOM) {
            point.y = getAscent() + getDescent();
        }

        float tWidth = getWidth(str);

        // adjust for centered or right justified text

        if (m_hAlign == HorizontalTextAlignment.CENTER)
            point.x = 0.5f * tWidth;
        else if (m_hAlign == HorizontalTextAlignment.RIGHT) {
            point.x = tWidth;
        }

        return point;
    }

    private String m_typeFace;
    private int m_weight;
    private boolean m_italic;
    /**
     * Passed to every device metric call as the scaling height.
     */
    private float m_charHeight;
    private float m_charAspect;
    private float m_rotateAngleDeg;
    /**
     * An index into ColorTable, not a colour value; the same holds for m_bkColorIndex.
     */
    private int m_colorIndex;
    private BkMode m_bkMode;
    private int m_bkColorIndex;
    private HorizontalTextAlignment m_hAlign;
    private VerticalTextAlignment m_vAlign;
    /**
     * Null until setDeviceFont is called. Without it, extents collapse to the origin and widths
     * are 0.
     */
    private OpsDeviceFont m_deviceFont;
}
