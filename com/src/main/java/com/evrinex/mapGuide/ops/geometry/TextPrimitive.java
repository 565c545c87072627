/*
 * Graphic primitive that carries an OpsFont. Its group-aware getter returns a symbol group's
 * mergeable font, merged with this one, when the group does not use symbol attributes.
 * updateFontWithTransform adjusts a font's height, aspect and angle to follow a SymbolTransform.
 */
package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.ops.graphics.MergeableFont;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;

public abstract class TextPrimitive extends GraphicPrimitive {
  public TextPrimitive() {
    super();
  }

  public TextPrimitive(TextPrimitive src) {
    super(src);
    // Shares the source's font object rather than copying it.
    m_font = src.m_font;
  }

  public void useFont(OpsFont font) {
    m_font = font;
  }

  public OpsFont getFont() {
    return m_font;
  }

  public OpsFont getFont(SymbolDrawingTool symGroupAttrs) {
    if (symGroupAttrs != null && !symGroupAttrs.getUsesSymbolAttrs()) {
      MergeableFont font = symGroupAttrs.getFont();
      if (font != null) {
        font.mergeWith(m_font);
        return font;
      }
    }

    return m_font;
  }

  // helper function used to update the text parameters when
  // we have a symbol or text transform
  public void updateFontWithTransform(SymbolTransform xform, OpsFont font) {
    float[] xSize = new float[1];
    float[] ySize = new float[1];

    xform.getSizes(xSize, ySize);
    float fontHeight = font.getCharHeight();

    // Height scales by ySize and aspect by xSize/ySize; sizes 2 and 4 give four times the height
    // and half the aspect. A ySize of zero makes the aspect infinite or NaN.
    fontHeight *= ySize[0];

    font.setCharHeight(fontHeight);
    float charAspect = font.getCharAspect();

    charAspect *= xSize[0] / ySize[0];

    font.setCharAspect(charAspect);

    double PI = 3.14159265358979323846;

    double angleRad = (double)(font.getRotateAngle()) * PI / 180.0;
    double cosTheta = Math.cos(angleRad);
    double sinTheta = Math.sin(angleRad);

    // update rotation
    double rotationToSet = (Math.atan2(sinTheta * ySize[0], cosTheta * xSize[0]) * 180.0 / PI) +
      xform.getRotation();

    // The baseline angle is recomputed after non-uniform scaling, then the transform's rotation is
    // added. A 45-degree font with sizes 1 and 2 gives about 63.4 degrees before that rotation.
    font.setRotateAngle((float)rotationToSet);
  }

  private OpsFont m_font;
}
