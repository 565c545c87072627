/*
 * Wraps a TextProperties object and adds a modified flag, a scaled flag and the list of font names
 * from the AWT Toolkit. Font, alpha, background, angle and justification pass straight through to
 * the properties. Size is kept in meters unless scaled is set, and getSizeIn and setSizeIn convert
 * to and from a named unit through UnitConverter.
 */
package unnamed;

import java.awt.Toolkit;

public class TextFormat extends StyleBase2 {

    public TextProperties properties;
    public String[] fontNames;
    public boolean modified = false;
    public boolean scaled = false;

    public final String plainStyle = Messages.identity("plain");
    public final String boldStyle = Messages.identity("bold");
    public final String italicStyle = Messages.identity("italics");
    public final String boldItalicStyle = Messages.identity("bold italics");

    public TextFormat() {
        setOwner((StyleOwner) this);
        properties = new TextProperties();
        loadFontList();
    }

    /**
     * Copies the properties, both flags and a fresh array of font names. The source's fontNames
     * must be non-null, as it is after construction.
     */
    public void copyFrom(TextFormat source) {
        properties.copyFrom(source.properties);
        modified = source.modified;
        setScaled(source.isScaled());
        int length = source.fontNames.length;
        fontNames = new String[length];
        for (int i = 0; i < length; i++)
            fontNames[i] = source.fontNames[i];
    }

    public String getFontName() {
        return properties.getFontName();
    }

    public int getWeight() {
        return properties.getWeight();
    }

    public boolean isItalic() {
        return properties.isItalic();
    }

    public int getAlpha() {
        return properties.getAlpha();
    }

    public BackgroundMode getBackgroundMode() {
        return properties.getBackgroundMode();
    }

    public int getAngle() {
        return properties.getAngle();
    }

    public float getSize() {
        return getSizeIn(null);
    }

    /**
     * Returns the stored size unchanged when unit is null or empty or when the format is scaled;
     * otherwise it converts the size from meters into unit. getSize passes null, so it always
     * returns the raw value.
     */
    public float getSizeIn(String unit) {
        float size = properties.getSize();
        if (unit != null && unit.length() > 0 && !isScaled())
            size = (float)UnitConverter.convertMetersTo(size, unit, false);
        return size;
    }

    public Justification2 getJustification() {
        return properties.getJustification();
    }

    /**
     * Always returns true.
     */
    public boolean setFontName(String fontName) {
        properties.setFontName(fontName);
        return true;
    }

    public void setAlpha(int alpha) {
        properties.setAlpha(alpha);
    }

    public void setBackgroundMode(BackgroundMode bg) {
        properties.setBackgroundMode(bg);
    }

    public void setAngle(int angle) {
        properties.setAngle(angle);
    }

    public void setSize(float size) {
        setSizeIn(size, null);
    }

    /**
     * Marks the format modified even when the value does not change. It then converts size from
     * unit to meters under the same conditions as getSizeIn before storing it. setSize passes null
     * and so stores the raw value. The other setters leave modified as it is.
     */
    public void setSizeIn(float size, String unit) {
        modified = true;
        if (unit != null && unit.length() > 0 && !isScaled())
            size = (float)UnitConverter.convertToMeters(size, unit, false);
        properties.setSize(size);
    }

    public void setLeading(float r) {
        properties.setLeading(r);
    }

    public void setJustification(Justification2 just) {
        properties.setJustification(just);
    }

    public void setVerticalAlignment(Spacing spacing) {
        properties.setVerticalAlignment(spacing);
    }

    public void setModified(boolean flag) {
        modified = flag;
    }

    public boolean isModified() {
        return modified;
    }

    public void setScaled(boolean flag) {
        scaled = flag;
    }

    public boolean isScaled() {
        return scaled;
    }

    /**
     * Replaces fontNames with the AWT Toolkit's font list. The constructor calls this, so every
     * new format starts with a list.
     */
    public void loadFontList() {
        fontNames = Toolkit.getDefaultToolkit().getFontList();
    }
}
