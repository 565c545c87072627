/*
 * Extends LinePen with a visible flag that defaults to true. Each constructor, copy and equals
 * hand the line settings to LinePen and then handle the flag.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.LineStyle;

public class EdgePen extends LinePen
{
    boolean visible;

    public EdgePen ()
    {
        super ();
        visible = true;
    }

    public EdgePen (LineStyle style, int width, float lineScale, boolean visible)
    {
        super(style, width, lineScale);
        this.visible = visible;
    }

    public EdgePen (LineStyle style, int width, float lineScale, LThick lThick, boolean visible)
    {
        super(style, width, lineScale, lThick);
        this.visible = visible;
    }

    public EdgePen (EdgePen b)
    {
        super (b);
        visible = b.isVisible();
    }

    public void setVisibility (boolean visibility)
    {
        visible = visibility;
    }

    public void copy (EdgePen b)
    {
        super.copy(b);
        visible = b.isVisible();
    }

    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Overloads rather than overrides equals. It is true only when the LinePen comparison and the
     * visibility flag both match.
     */
    public boolean equals (EdgePen b)
    {
        return super.equals(b) && visible == b.isVisible();
    }
}
