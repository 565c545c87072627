/*
 * Text style values held in a HatchDefinition: size maps to its Y scale, width to its X scale,
 * ascent to its angle and font to its pattern name, and margins pass straight through. The
 * overloads that take a units string convert between meters and those units only when the units
 * are non-empty and the style is not scaled. Otherwise values are stored and returned as given.
 */
package unnamed;

public class TextStyle2 extends StyleBase2
{
    public TextStyle2()
    {
        // Attaches this style to the base before metrics exists.
        super.attach(this);
        metrics = new HatchDefinition();
    }

    public float getSize()
    {
        return getSize(null);
    }

    public float getSize(String units)
    {
        // The stored value is treated as meters; null or empty units return it unchanged.
        float size = metrics.getScaleY();
        if (units != null && units.length() > 0 && ! isScaled())
            size = (float) UnitConverter.convertMetersTo(size, units, false);

        return size;
    }

    public float getAscent()
    {
        return metrics.getAngle();
    }

    public String getFont()
    {
        return metrics.getPatternName();
    }

    public float getWidth()
    {
        return getWidth(null);
    }

    public float getWidth(String units)
    {
        float width = metrics.getScaleX();
        if ( units != null && units.length() > 0 && ! isScaled())
            width = (float) UnitConverter.convertMetersTo(width, units, false);

        return width;
    }

    public void setSize(float size)
    {
        setSize(size, null);
    }

    public void setSize(float size, String units)
    {
        if ( units != null && units.length() > 0 && ! isScaled())
            size = (float) UnitConverter.convertToMeters(size, units, false);

        metrics.setScaleY(size);
    }

    public void setAngle(float ascent)
    {
        metrics.setAngle(ascent);
    }

    public void setFont(String font)
    {
        metrics.setPatternName(font);
    }

    public void setScaleX(float scaleX)
    {
        setScaleX(scaleX, null);
    }
    public void setScaleX(float scaleX, String units)
    {
        if ( units != null && units.length() > 0 && ! isScaled())
            scaleX = (float) UnitConverter.convertToMeters(scaleX, units, false);

        metrics.setScaleX(scaleX);
    }

    public void setUseDefaultMargins(boolean useDefaultMargins)
    {
        metrics.setUseDefaultMargins(useDefaultMargins);
    }

    public void setTopMargin(int topMargin)
    {
        metrics.setTopMargin(topMargin);
    }

    public void setRightMargin(int rightMargin)
    {
        metrics.setRightMargin(rightMargin);
    }

    public void setLeftMargin(int leftMargin)
    {
        metrics.setLeftMargin(leftMargin);
    }

    public void setBottomMargin(int bottomMargin)
    {
        metrics.setBottomMargin(bottomMargin);
    }

    public boolean isScaled()
    {
        return scaled;
    }

    /**
     * When true, every units argument is ignored, so sizes and widths are stored and read as
     * given.
     */
    public boolean scaled = false;
    public HatchDefinition metrics;
}
