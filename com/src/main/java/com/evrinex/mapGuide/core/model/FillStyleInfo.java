/*
 * Bundles a fill style name, its FillStyle and an integer fill pattern into one package-private
 * record, with every field filled in by the constructor.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.mwf.FillStyle;

class FillStyleInfo 
{
    String      m_fillStyleName;
    FillStyle   m_fillStyle;
    int         m_fillPattern;

    public FillStyleInfo( String fillStyleName, FillStyle fillStyle, int fillPattern )
    {
        m_fillStyleName = fillStyleName;
        m_fillStyle = fillStyle;
        m_fillPattern = fillPattern;
    }
}
