/*
 * Holds text display settings, with defaults set in the constructor, plain setters and getters,
 * and writeTo, which copies them into a TextStyle. Subclasses supply loadFrom to fill the fields
 * from a DataSource entry; TextSettings does this through the setters below. A visible range, held
 * as minValue and maxValue, sits alongside the style fields.
 */
package unnamed;

public abstract class AbstractTextSettings implements Cloneable {

    public String fontName;
    public int weight;
    public boolean italic;
    public float size;
    public int alpha;
    public BackgroundMode background;
    public int angle;
    public boolean enabled;
    public boolean locked;
    public double minValue;
    public double maxValue;
    public int fitMode;

    /**
     * Defaults are enabled and unlocked, a range from 0 to 1.0E12, the font from
     * TextStyle.getDefaultFontName(), a GHOSTED background and fit mode 0.
     */
    public AbstractTextSettings() {
        enabled = true;
        locked = false;
        minValue = 0.0D;
        maxValue = 1.0E+12D;
        fontName = TextStyle.getDefaultFontName();
        weight = 400;
        italic = false;
        alpha = 51;
        background = BackgroundMode.GHOSTED;
        angle = 48;
        size = 0.003F;
        fitMode = 0;
    }

    public void setFontName(String value) {
        fontName = value;
    }

    public void setWeight(int value) {
        weight = value;
    }

    /**
     * Copies the fields into style in a fixed mapping. The Y offset is always 1.0 and the angle
     * always 0.0, whatever the fields hold. minValue, maxValue, enabled, locked and fitMode are
     * not written.
     */
    public void writeTo(TextStyle style) {
        style.setFontName(fontName);
        style.setFontSize(weight);
        style.setBold(italic);
        style.setFillColor(alpha);
        style.setStyle(background);
        style.setOutlineColor(angle);
        style.setOffsetX(size);
        style.setOffsetY(1.0F);
        style.setAngle(0.0F);
    }

    public void setItalic(boolean value) {
        italic = value;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float value) {
        size = value;
    }

    public void setAlpha(int value) {
        alpha = value;
    }

    public void setAngle(int value) {
        angle = value;
    }

    public BackgroundMode getBackgroundMode() {
        return background;
    }

    public void setBackgroundMode(BackgroundMode mode) {
        background = mode;
    }

    /**
     * Returns a new two-element array {minValue, maxValue}, so changing the array does not change
     * the settings.
     */
    public double[] getRange() {
        double range[] = new double[2];
        range[0] = minValue;
        range[1] = maxValue;
        return range;
    }

    /**
     * Stores both bounds as given; min is not checked against max.
     */
    public void setRange(double min, double max) {
        minValue = min;
        maxValue = max;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean value) {
        locked = value;
    }

    public int getFitMode() {
        return fitMode;
    }

    public void setFitMode(int value) {
        fitMode = value;
    }

    public abstract void loadFrom(DataSource source, String key) throws FormatException;
}
