/*
 * Pairs a line style name with its LineStyle in a package-private record filled in by the
 * constructor.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.mwf.LineStyle;

class LineStyleInfo 
{
    String      m_lineStyleName;
    LineStyle   m_lineStyle;

    public LineStyleInfo( String lineStyleName, LineStyle lineStyle )
    {
        m_lineStyleName = lineStyleName;
        m_lineStyle = lineStyle;
    }
}
