package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.mwf.BkMode;

/** A Font that tracks which property values have been set
 *  and can be merged with another Font. */
public class MergeableFont extends OpsFont
   {
   /**
    * Each flag starts false and is set only by this class's public setters, never by mergeWith, so
    * a merge never turns a copied value into an override and a later merge may replace it again.
    */
   private boolean m_typeFaceOverriden;
   private boolean m_weightOverriden;
   private boolean m_italicOverriden;
   private boolean m_charHeightOverriden;
   private boolean m_charAspectOverriden;
   private boolean m_rotateAngleOverriden;
   private boolean m_colorOverriden;
   private boolean m_bkModeOverriden;
   private boolean m_bkColorOverriden;
   private boolean m_hAlignOverriden;
   private boolean m_vAlignOverriden;
   
   /** Sets the typeFace and records the change */
   public void setTypeFace (String typeFace)
      {
      // The superclass setter runs first and the flag is set after it, so a typeface stored this
      // way always counts as an explicit choice in mergeWith.
      super.setTypeFace(typeFace);
      m_typeFaceOverriden = true;
      }
   
   /** Sets the weight and records the change */
   public void setWeight (int weight)
      {
      super.setWeight(weight);
      m_weightOverriden = true;
      }
   
   /** Sets isItalic and records the change */
   public void setItalic (boolean isItalic)
      {
      super.setItalic(isItalic);
      m_italicOverriden = true;
      }
   
   /** Sets the character height and records the change */
   public void setCharHeight (float charHeight)
      {
      super.setCharHeight(charHeight);
      m_charHeightOverriden = true;
      }
   
   /** Sets the character aspect and records the change */
   public void setCharAspect (float charAspect)
      {
      super.setCharAspect(charAspect);
      m_charAspectOverriden = true;
      }
   
   /** Sets the rotate angle and records the change */
   public void setRotateAngle (float rotateAngle)
      {
      super.setRotateAngle(rotateAngle);
      m_rotateAngleOverriden = true;
      }
   
   /** Sets the color and records the change */
   public void setColor (int colorIndex)
      {
      super.setColor(colorIndex);
      m_colorOverriden = true;
      }
   
   /** Sets the bkgnd mode and records the change */
   public void setBkMode (BkMode bkMode)
      {
      super.setBkMode(bkMode);
      m_bkModeOverriden = true;
      }
   
   /** Sets the bkgnd color and records the change */
   public void setBkColor (int bkColor)
      {
      super.setBkColor(bkColor);
      m_bkColorOverriden = true;
      }
   
   /** Sets the horizontal alignment and records the change */
   public void setHAlign (HorizontalTextAlignment hAlign)
      {
      super.setHAlign(hAlign);
      m_hAlignOverriden = true;
      }
   
   /** Sets the vertical alignment and records the change */
   public void setVAlign (VerticalTextAlignment vAlign)
      {
      super.setVAlign(vAlign);
      m_vAlignOverriden = true;
      }
   
   /** Copies those properties of the source whose corresponding
    *  properties have not been explicitly set in this Font */
   public void mergeWith (OpsFont source)
      {
      // Calls go to the super setters rather than this class's overrides, which would mark every
      // merged property as overridden and block later merges.
      if (!m_typeFaceOverriden)
         super.setTypeFace(source.getTypeFace());
      if (!m_weightOverriden)
         super.setWeight(source.getWeight());
      if (!m_italicOverriden)
         super.setItalic(source.getItalic());
      if (!m_charHeightOverriden)
         super.setCharHeight(source.getCharHeight());
      if (!m_charAspectOverriden)
         super.setCharAspect(source.getCharAspect());
      if (!m_rotateAngleOverriden)
         super.setRotateAngle(source.getRotateAngle());
      // The source's color index, not a resolved color, is copied, so both fonts must share the
      // same color table for the result to mean the same color.
      if (!m_colorOverriden)
         super.setColor(source.getColorIndex());
      if (!m_bkModeOverriden)
         super.setBkMode(source.getBkMode());
      if (!m_bkColorOverriden)
         super.setBkColor(source.getBkColorIndex());
      if (!m_hAlignOverriden)
         super.setHAlign(source.getHAlign());
      if (!m_vAlignOverriden)
         super.setVAlign(source.getVAlign());
      }
   }
