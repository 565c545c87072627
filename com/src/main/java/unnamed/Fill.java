/*
 * Holds the interior style of a shape: a fill type, a colour index resolved through ColorMap, a
 * transparency, a blend mode, an extent and a gradient. The no-argument constructor gives
 * FILL_NONE with colour index 1, transparency 1, a TRANSPARENT blend, extent 0 and the default
 * gradient. The six-argument constructor routes each value through its setter, and the copy
 * constructor uses copyFrom. Setters store values as given, with no range checks.
 */
package unnamed;

import java.awt.Color;

public class Fill extends StyleBase {
    public Fill() {
        fillType = FillType.FILL_NONE;
        colorIndex = 1;
        transparency = 1;
        blendMode = BackgroundMode.TRANSPARENT;
        extent = 0;
        gradient = GradientType.DEFAULT;
    }
    public Fill(FillType fillType, int colorIndex, int transparency, BackgroundMode blendMode, int extent, GradientType gradient) {
        setFillType(fillType);
        setColorIndex(colorIndex);
        setTransparency(transparency);
        setBlendMode(blendMode);
        setExtent(extent);
        setGradient(gradient);
    }
    public Fill(Fill rhs) {
        copyFrom(rhs);
    }

    /**
     * Overwrites each of the six fields from rhs; a null rhs throws NullPointerException.
     */
    public void copyFrom(Fill rhs) {
        fillType = rhs.fillType;
        colorIndex = rhs.colorIndex;
        transparency = rhs.transparency;
        blendMode = rhs.blendMode;
        extent = rhs.extent;
        gradient = rhs.gradient;
    }

    public void setFillType(FillType fillType) {
        this.fillType = fillType;
    }
    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }
    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }
    public void setBlendMode(BackgroundMode blendMode) {
        this.blendMode = blendMode;
    }
    public void setExtent(int extent) {
        this.extent = extent;
    }
    public void setGradient(GradientType gradient) {
        this.gradient = gradient;
    }
    public FillType getFillType() {
        return fillType;
    }
    /**
     * Looks the colour up from colorIndex on every call, so changing the index through
     * setColorIndex changes what this returns.
     */
    public Color getColor() {
        return ColorMap.colorOf(colorIndex);
    }
    public int getColorIndex() {
        return colorIndex;
    }
    public int getTransparency() {
        return transparency;
    }
    public BackgroundMode getBlendMode() {
        return blendMode;
    }
    public int getExtent() {
        return extent;
    }
    public GradientType getGradient() {
        return gradient;
    }

    public FillType fillType;
    public int colorIndex;
    public int transparency;
    public BackgroundMode blendMode;
    public int extent;
    public GradientType gradient;
}
