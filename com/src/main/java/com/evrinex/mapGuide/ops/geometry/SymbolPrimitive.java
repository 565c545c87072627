/*
 * Graphic primitive that stores one SymbolDrawingTool, null until useSymbolDrawingTool sets it.
 */
package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;

public abstract class SymbolPrimitive extends GraphicPrimitive {
  public SymbolPrimitive() {
    super();
  }

  public void useSymbolDrawingTool(SymbolDrawingTool drawTool) {
    m_drawTool = drawTool;
  }

  public SymbolDrawingTool getSymbolDrawingTool() {
    return m_drawTool;
  }

  private SymbolDrawingTool m_drawTool;
}
