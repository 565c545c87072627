/*
 * Font that remembers the height last passed to setCharHeight, so scaleCharHeight always scales
 * from that height.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.ops.graphics.OpsFont;

public class MapFont extends OpsFont
{
    /**
     * Because of the 1.0 default, scaling before any setCharHeight gives a height equal to the
     * scale itself.
     */
    private float m_originalCharHeight = 1.0f;

    public void setCharHeight( float charHeight )
    {
        m_originalCharHeight = charHeight;
        super.setCharHeight( charHeight );
    }

    public void scaleCharHeight( float scale )
    {
        // Scaling never compounds: with a height of 10, scaling by 2 and then by 3 gives 30, not
        // 60.
        super.setCharHeight( m_originalCharHeight * scale );
    }
}
