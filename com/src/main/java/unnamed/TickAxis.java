/*
 * Draws a scale bar whose length comes from the map element's scale. The ground width of the
 * content area is converted to miles, feet or inches, or to kilometres, metres or centimetres,
 * then rounded down to a 1, 2 or 5 step. The bar is one unit split into five intervals followed by
 * three whole units. measure sets equal margins that render reads back, so they apply once measure
 * has run. render also draws a scale title above the bar, distance labels under the ticks and the
 * unit name below, then restores the graphics clip.
 */
package unnamed;

import java.awt.Point;
import java.awt.Shape;

/**
 * Scale bar: alternating black and white segments with distance labels and a unit name.
 */
public class TickAxis extends MapElement {
    /**
     * Replaced by a new style at the start of each render, then changed in place for the title,
     * the labels and the unit name.
     */
    public TextStyle labelStyle;

    public TickAxis(String key) {
        super(key);
    }

    public Point2i measure() {
        Canvas2 cv = getOwner().getView().getCanvas();
        // Height grows in whole multiples of a third of a millimetre in pixels. At 12 px/mm,
        // round(4) × 54 = 216 and padding is 54, so the element asks for 216 + 108 = 324 pixels of
        // height.
        int base = (int)(54 * ((int)(cv.getPixelsPerMm() / 3.0 + 0.5)));
        int padding = (int)(base * 0.25);

        setMargin(padding, padding, padding, padding);

        return new Point2i(-1, base + (padding * 2));
    }

    public void render() {
        if ((labelStyle = createLabelStyle()) == null) return;

        PlotContext view = getOwner().getView();
        Canvas2 cv = view.getCanvas();
        NumberFormatter fmt = view.getMapCanvas().getNumberFormatter();
        IntRect content = getBounds();
        final IntRect margin = getMargin();
        Shape savedClip = cv.getGraphics().getClip();
        // The clip covers the full bounds; content is narrowed by the margins only afterwards.
        cv.getGraphics().setClip(content.left, content.top, content.width(), content.height());
        content.top += margin.top;
        content.bottom -= margin.bottom;
        content.left += margin.left;
        content.right -= margin.right;

        final int numUnits = 4;
        final int numIntervals = 5;
        // Dividing by 4.667 rather than 4 makes the four units span about 86% of the content width
        // before step rounding.
        final double end = numUnits + 0.667;

        Ruler rule = (Ruler)getOwner().getElements().get(MapComposer.MAP_KEY);
        double bar_scale = rule.computeValue();
        double pixelWidth = 1d / (1000d * cv.getPixelsPerMm());
        // Gives ground metres across the content. At 4 px/mm, 400 px and scale 20000: 0.00025 ×
        // 400 × 20000 = 2000 m, so unitWidth is about 428.5 m.
        double mapWidth = (pixelWidth * content.width()) * bar_scale;
        double unitWidth = mapWidth / end;
        String barScaleStr = fmt.format(bar_scale);
        String scaleStr = StringUtil2.format(Messages.SCALE_FORMAT, (Object)barScaleStr);
        view.getMapCanvas().getSettings();
        String unitName;
        int exp10x;
        double exp10;
        double mantissa;
        double x5mant;
        double halfUnit;
        double steppedUnit;
        double fac;
        int unitSys = MapSettings.getUnitSystem();

        // unit system 0 uses miles, feet and inches; any other uses metric units
        if (unitSys == 0) {
            // The thresholds compare the unit in metres. unitWidth and mapWidth are converted
            // together, so their ratio, used below for pixels per unit, is kept.
            if (unitWidth >= UnitConverter.M_PER_MI) {
                unitName = Messages.MILES;
                unitWidth *= UnitConverter.MI_PER_M;
                mapWidth *= UnitConverter.MI_PER_M;
            } else if (unitWidth >= UnitConverter.M_PER_FT) {
                unitName = Messages.FEET;
                unitWidth /= UnitConverter.M_PER_FT;
                mapWidth /= UnitConverter.M_PER_FT;
            } else {
                unitName = Messages.INCHES;
                unitWidth *= (UnitConverter.IN_PER_FT / UnitConverter.M_PER_FT);
                mapWidth *= (UnitConverter.IN_PER_FT / UnitConverter.M_PER_FT);
            }

        } else {
            if (unitWidth >= UnitConverter.M_PER_KM) {
                unitName = Messages.KILOMETERS;
                unitWidth *= UnitConverter.KM_PER_M;
                mapWidth *= UnitConverter.KM_PER_M;
            } else if (unitWidth >= 1D) {
                unitName = Messages.METERS;
            } else {
                unitName = Messages.CENTIMETERS;
                unitWidth *= UnitConverter.CM_PER_M;
                mapWidth *= UnitConverter.CM_PER_M;
            }
        }

        // Rounds the unit down to 1, 2 or 5 times a power of ten. 428.5 gives exponent 2 and
        // mantissa 4.285, so steppedUnit is 200.
        exp10x = (int)Math.floor(Math.log(unitWidth) / Math.log(10D));
        exp10 = Math.pow(10D, exp10x);
        mantissa = unitWidth / exp10;

        if (mantissa < 2D) x5mant = 1D;
        else if (mantissa < 5D) x5mant = 2D;
        else x5mant = 5D;

        steppedUnit = x5mant * Math.pow(10D, exp10x);
        halfUnit = (steppedUnit / (double)numIntervals);
        fac = (double)content.width() / (double)mapWidth;
        double halfUnitPix = halfUnit * fac;
        // Rounding one interval to whole pixels and multiplying by five keeps every edge on a
        // whole pixel. At 0.2 px per metre, a 200 m step gives an interval of 40 × 0.2 = 8 px and
        // a unit of 40 px.
        int halfUnitStep = (int)(halfUnitPix + 0.5);
        int unitStep = halfUnitStep * numIntervals;
        double pixelsPerMm = cv.getPixelsPerMm();
        // padding is a third of a millimetre in pixels, for example 4 at 12 px/mm. The bar, band,
        // tick and text spacings are all multiples of it.
        int padding = (int)(pixelsPerMm / 3D + 0.5);
        Point pos = new Point(0, 0);
        int textOffset = (padding * 12);

        labelStyle.setOffsetX(textOffset);
        cv.applyFont(labelStyle);
        pos.x = (int)((content.left + content.right) / 2D + 0.5);
        pos.y = (int)((content.top + content.bottom) / 2D + 0.5);

        int x1 = content.left;
        // The title box sits 12 paddings plus one text height above the bar's centre line. The
        // value given to setOffsetX also serves as that text height.
        int y1 = (int)(pos.y - (padding * 12) - labelStyle.getOffsetX());
        int x2 = content.right;
        int y2 = (int)(y1 + labelStyle.getOffsetX());
        int w_pos = x2 - x1;
        int w_txt = (int)labelStyle.measureWidth(scaleStr);

        if (w_txt > w_pos) {
            // Text wider than its box shrinks the offset value in proportion, with a 5% allowance.
            // Offset 48, box 400 and text 500 give (int)(0.95 × 48 × 400 / 500) = 36.
            int adj_ratio = (int)(0.95 * labelStyle.getOffsetX() * w_pos / w_txt);
            labelStyle.setOffsetX(adj_ratio);
        }

        Spacing old_place = labelStyle.getPlacement();

        labelStyle.setPlacement(Spacing.LOOSE);
        labelStyle.setAlignment(Justification2.CENTER);
        cv.applyFont(labelStyle);
        cv.setFont(labelStyle);
        Point scalePos = new Point(0, 0);
        scalePos.x = (int)((x1 + x2) / 2D);
        scalePos.y = (int)((y1 + y2) / 2D);
        cv.drawTextAtPoint(scaleStr, scalePos, true);
        labelStyle.setPlacement(old_place);

        final int precision = (exp10x >= 0 ? 1 : 1 - exp10x);
        // The three-unit value is the longest distance label drawn, so it sizes the label font for
        // every tick. precision is one decimal, plus one for each step of negative exponent.
        String src = fmt.format((numUnits - 1) * steppedUnit, precision);

        labelStyle.setOffsetX((int)(textOffset * 0.75));
        cv.applyFont(labelStyle);

        // Each label gets a box of about two thirds of a unit, z1 on either side of its tick.
        int z1 = (int)(unitStep / 3D + 0.5);
        x1 = pos.x - z1;
        y1 = pos.y;
        x2 = pos.x + z1;
        y2 = (int)(y1 + labelStyle.getOffsetX());
        int w1 = x2 - x1;
        int w2 = (int)labelStyle.measureWidth(src);

        if (w2 > w1) {
            int adj_ratio = (int)(0.95 * labelStyle.getOffsetX() * w1 / w2);
            labelStyle.setOffsetX(adj_ratio);
        }

        cv.applyFont(labelStyle);
        Fill fill = new Fill();
        Stroke2 fstyle = new Stroke2();
        Style stroke = new Style(LineType.SOLID, 0x33, 1f);
        int count = 0;

        fill.setFillType(FillType.FILL_SOLID);
        fstyle.setVisible(true);
        fstyle.setWidth(1f);
        fstyle.setCap(ThreeState.ITEM_0);
        cv.setOutline(fstyle);
        cv.setStroke(stroke);

        Rectangle2 r = new Rectangle2(0f, 0f, 0f, 0f);
        float[] xa = new float[2];
        float[] ya = new float[2];

        // The bar is centred on pos.x, and x starts one unit right of its left end; the first loop
        // steps left from there. pos.x 300 and unit 40 give a left end of 220 and a start of 260.
        r.x = pos.x - (int)(unitStep * numUnits / 2D + 0.5) + unitStep;

        // subdivided leftmost unit, drawn from right to left
        for (int i = numIntervals; i > 0; --i) {
            r.width = halfUnitStep;
            r.x -= halfUnitStep;
            r.y = pos.y - (padding * 3);

            // Intervals alternate between three stacked bands of 2 paddings (indices 0x30, 0x33,
            // 0x30) and one full-height 0x30 block. Both forms span pos.y ± 3 paddings.
            if ((count++ % 2) == 0) {
                r.height = (padding * 2);
                fill.setColorIndex(0x30);
                cv.setFill(fill);
                cv.strokeRectPath(r, false);
                r.y += r.height;
                fill.setColorIndex(0x33);
                cv.setFill(fill);
                cv.strokeRectPath(r, false);
                r.y += r.height;
                fill.setColorIndex(0x30);
                cv.setFill(fill);
                cv.strokeRectPath(r, false);

            } else {
                r.height = pos.y + (padding * 3) - r.y;
                fill.setColorIndex(0x30);
                cv.setFill(fill);
                cv.strokeRectPath(r, false);
            }

            // Only the ends of the subdivided unit get ticks. The first interval drawn, at the
            // right, marks 0 at its right edge; the last, at the left, marks one full step at its
            // left edge.
            if ((i == numIntervals) || (i == 1)) {
                xa[0] = (i == numIntervals ? r.x + r.width : r.x);
                xa[1] = xa[0];
                ya[0] = r.y + r.height;
                ya[1] = ya[0] + (padding * 2);
                cv.strokePath(xa, ya, 2, false);
                int x3 = (int)(xa[0] - z1);
                int y3 = (int)(ya[1] + (padding * 2));
                int x4 = (int)(xa[0] + z1);
                int y4 = (int)(y3 + labelStyle.getOffsetX());
                String label;

                if (i == numIntervals) {
                    label = Messages.identity("0");
                } else {
                    label = fmt.format(steppedUnit, (exp10x >= 0 ? 0 : -exp10x));
                }

                cv.drawTextAtPoint(label, new Point((x3 + x4) / 2, y4), true);
            }
        }

        // After five intervals r.x is the bar's left end, so this width equals unitStep and the
        // next loop starts at the 0 tick.
        r.width = pos.x - (int)(unitStep * numUnits / 2D + 0.5) + unitStep - r.x;

        // whole units to the right of the subdivided one
        for (int i = 1; i < numUnits; ++i) {
            r.x += r.width;
            r.width = unitStep;
            r.y = pos.y - (padding * 3);

            // Whole units begin with a solid block at i = 1, so segments keep alternating across
            // the boundary with the banded interval next to 0.
            if ((i % 2) == 0) {
                r.height = (padding * 2);
                fill.setColorIndex(0x30);
                cv.setFill(fill);
                cv.strokeRectPath(r, false);
                r.y += r.height;
                r.height = (padding * 2);
                fill.setColorIndex(0x33);
                cv.setFill(fill);
                cv.strokeRectPath(r, false);
                r.y += r.height;
                r.height = (padding * 2);
                fill.setColorIndex(0x30);
                cv.setFill(fill);
                cv.strokeRectPath(r, false);

            } else {
                r.height = pos.y + (padding * 3) - r.y;
                fill.setColorIndex(0x30);
                cv.setFill(fill);
                cv.strokeRectPath(r, false);
            }

            xa[0] = r.x + r.width;
            xa[1] = xa[0];
            ya[0] = r.y + r.height;
            ya[1] = ya[0] + (padding * 2);
            cv.strokePath(xa, ya, 2, false);
            int x3 = (int)(xa[0] - z1);
            int y3 = (int)(ya[1] + (padding * 2));
            int x4 = (int)(xa[0] + z1);
            int y4 = (int)(y3 + labelStyle.getOffsetX());
            Point labelPos = new Point((x3 + x4) / 2, y4);
            String label = fmt.format(i * steppedUnit, (exp10x >= 0 ? 0 : -exp10x));
            cv.drawTextAtPoint(label, labelPos, true);

            // After the last unit, the unit name is centred across the full content width, 4
            // paddings below that unit's label.
            if (i == (numUnits - 1)) {
                x3 = content.left;
                y3 = y4 + 4 * padding;
                x4 = content.right;
                y4 = (int)(y3 + labelStyle.getOffsetX());
                cv.drawTextAtPoint(unitName, new Point((x3 + x4) / 2, y4), true);
            }
        }

        cv.getGraphics().setClip(savedClip);
    }

    /**
     * A fresh style on each render keeps offset, placement and alignment changes from carrying
     * into the next render.
     */
    private TextStyle createLabelStyle() {
        TextStyle s = new TextStyle(Messages.FONT_NAME, 2, false, 10f, 1f, 0f, 0,
            BackgroundMode.TRANSPARENT, 0xFF, Justification2.CENTER, Spacing.LOOSE);
        s.setFillColor(0x33);
        return s;
    }
}
