/*
 * Holds the edge pen and brush of a filled shape, and leaves centroid and area to subclasses. The
 * two getters that take a SymbolDrawingTool return the group's mergeable pen or brush, merged with
 * this primitive's own. They do so only when the group does not use symbol attributes and supplies
 * one; otherwise they return the primitive's own. getHighlightTool writes highlight settings into
 * a caller's pen and brush. An unfilled highlight brush gives an outline-only highlight, and any
 * other style gives a filled highlight with the edge hidden.
 */
package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.ops.graphics.MergeableBrush;
import com.evrinex.mapGuide.ops.graphics.MergeableEdgePen;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;

public abstract class PolygonPrimitive extends GraphicPrimitive {
  public PolygonPrimitive() {
    super();
  }

  public void useEdgePen(EdgePen pen) {
    m_edgePen = pen;
  }

  /**
   * Always reports zero here, whatever shape a subclass describes.
   */
  public double getLength() {
    return 0.0;
  }

  public EdgePen getEdgePen() {
    return m_edgePen;
  }

  /**
   * mergeWith is called on the group's pen, and that group object is what is returned, so callers
   * get the group's pen rather than this primitive's.
   */
  public EdgePen getEdgePen(SymbolDrawingTool symGroupAttrs) {
    if (symGroupAttrs != null && !symGroupAttrs.getUsesSymbolAttrs()) {
      MergeableEdgePen pen = symGroupAttrs.getEdgePen();
      if (pen != null) {
        pen.mergeWith(m_edgePen);
        return pen;
      }
    }
    return m_edgePen;
  }

  public void useBrush(Brush brush) {
    m_brush = brush;
  }

  public Brush getBrush() {
    return m_brush;
  }

  /**
   * Same merge rule as the edge-pen getter, applied to the brush.
   */
  public Brush getBrush(SymbolDrawingTool symGroupAttrs) {
    if (symGroupAttrs != null && !symGroupAttrs.getUsesSymbolAttrs()) {
      MergeableBrush brush = symGroupAttrs.getBrush();
      if (brush != null) {
        brush.mergeWith(m_brush);
        return brush;
      }
    }
    return m_brush;
  }
    
  // virtual method implemented by derived classes
  public abstract FloatPoint getCentroid();
  public abstract double getArea();

  /**
   * Returns nothing; the results are the changes made to the pen and brush passed in, so neither
   * may be null.
   */
  public void getHighlightTool(HighlightTool highlightTool, OpsAwtDevice device, EdgePen pen, Brush brush) {
    if (highlightTool.getBrushStyle() == com.evrinex.mapGuide.mwf.FillStyle.UNFILLED) {
      brush.setStyle(com.evrinex.mapGuide.mwf.FillStyle.UNFILLED);
      pen.setStyle(highlightTool.getPenStyle());
      pen.setColor(highlightTool.getHighlightColor());

      float thickness = 1;

      // The outline width is derived from this primitive's own pen when one is set, and otherwise
      // falls back to the highlight tool's pen thickness; either way it is applied in pixel mode.
      if (m_edgePen != null) {
        thickness = highlightTool.getHighlightThickness(device, m_edgePen.getThickness(),
          m_edgePen.getThicknessMode());
      } else {
        thickness = highlightTool.getPenThickness();
      }

      pen.setThicknessMode(com.evrinex.mapGuide.mwf.LThick.PIXELS);
      pen.setThickness(thickness);
      pen.setVisibility(true);
    } else {
      brush.setStyle(highlightTool.getBrushStyle());
      brush.setPattern(highlightTool.getBrushPattern());
      brush.setColor(highlightTool.getHighlightColor());
      brush.setBkMode(com.evrinex.mapGuide.mwf.BkMode.OPAQUE);
      brush.setBkColor(highlightTool.getBkColor());

      // Keeps the primitive's fill rule so the highlight covers the same area as the normal fill,
      // defaulting to even-odd when no brush was set.
      if (m_brush != null) {
        brush.setFillRule(m_brush.getFillRule());
      } else {
        brush.setFillRule(com.evrinex.mapGuide.mwf.FillRule.EVEN_ODD);
      }

      pen.setVisibility(false);
    }
  }

  private EdgePen m_edgePen;
  private Brush m_brush;
}
