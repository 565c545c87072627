/*
 * Holds symbol drawing attributes: a flag for whether symbol attributes are used, a label string,
 * and a line pen, edge pen, brush and font. Each of the four attribute getters creates its object
 * on the first call and returns that same instance afterwards, so changes made to the returned
 * object persist in this tool.
 */
package com.evrinex.mapGuide.ops.graphics;

public class SymbolDrawingTool extends DrawingTool {
        
    /**
     * Defaults to true until setUseSymbolAttrs changes it.
     */
    private boolean m_useSymbolAttrs = true;
    private MergeableLinePen m_linePen;
    private MergeableEdgePen m_edgePen;
    private MergeableBrush m_brush;
    private MergeableFont m_font;
    /**
     * Stays null until setLabelString is called.
     */
    private String m_labelString;

    public void setUseSymbolAttrs(boolean yes) {
        m_useSymbolAttrs = yes;
    }
    
    public boolean getUsesSymbolAttrs() {
        return m_useSymbolAttrs;
    }
    
    public MergeableLinePen getLinePen() {
        if (m_linePen == null) {
            m_linePen = new MergeableLinePen();
        }
        return m_linePen;
    }
    
    public MergeableEdgePen getEdgePen() {
        if (m_edgePen == null) {
            m_edgePen = new MergeableEdgePen();
        }
        return m_edgePen;
    }
    
    public MergeableBrush getBrush() {
        if (m_brush == null) {
            m_brush = new MergeableBrush();
        }
        return m_brush;
    }
    
    public MergeableFont getFont() {
        if (m_font == null) {
            m_font = new MergeableFont();
        }
        return m_font;
    }
    
    public String getLabelString() {
        return m_labelString;
    }
    
    public void setLabelString(String labelStr) {
        m_labelString = labelStr;
    }
}
