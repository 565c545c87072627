/*
 * Holds line attributes (pattern, color index, width and endcap) for strokes and similar styles.
 * The shorter constructors delegate to the four-argument one, which sets each attribute through
 * its setter, while the copy constructor reads another style's getters into the fields directly.
 * The color is kept only as an index and turned into a Color on request.
 */
package unnamed;

import java.awt.Color;

public class Style extends StyleBase {
    public Style() {
        // Defaults are a solid pattern, color index 1, zero width and endcap ITEM_1.
        this(LineType.SOLID, 1, 0.0f, ThreeState.ITEM_1);
    }

    public Style(LineType pattern, int colorIndex, float newWidth) {
        this(pattern, colorIndex, newWidth, ThreeState.ITEM_1);
    }

    public Style(LineType pattern, int colorIndex, float newWidth, ThreeState cap) {
        setPattern(pattern);
        setColorIndex(colorIndex);
        setWidth(newWidth);
        setCap(cap);
    }

    public Style(Style rhs) {
        // Assigns fields directly instead of calling the setters, so a subclass's overridden
        // setters are not invoked here.
        pattern = rhs.getPattern();
        colorIndex = rhs.getColorIndex();
        width = rhs.getWidth();
        cap = rhs.getCap();
    }

    public void setPattern(LineType pattern) {
        this.pattern = pattern;
    }
    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }
    public void setWidth(float newWidth) {
        this.width = newWidth;
    }
    /**
     * Set endcaps.
     * @param cap Endcap to use.
     */
    public void setCap(ThreeState cap) { this.cap = cap; }
    public LineType getPattern() {
        return pattern;
    }
    public int getColorIndex() {
        return colorIndex;
    }
    public Color getColor() {
        // Resolves the index through ColorMap on every call, so no Color object is stored.
        return ColorMap.colorOf(colorIndex);
    }
    public float getWidth() {
        return width;
    }
    public ThreeState getCap() { return cap; }

    public LineType pattern;
    public int colorIndex;
    public float width;
    public ThreeState cap;
}
