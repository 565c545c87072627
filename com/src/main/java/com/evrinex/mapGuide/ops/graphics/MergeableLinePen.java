package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.mwf.LineStyle;

/** A LinePen that tracks which property values have been set
 *  and can be merged with another LinePen. */
public class MergeableLinePen extends LinePen
   {
   /**
    * Flags are set only by the public setters below, so values copied in by mergeWith stay
    * replaceable by a later merge.
    */
   private boolean m_styleOverriden;
   private boolean m_colorOverriden;
   private boolean m_thicknessOverriden;
   
   /** Sets the style and records the change */
   public void setStyle (LineStyle style)
      {
      super.setStyle(style);
      m_styleOverriden = true;
      }
   
   /** Sets the color and records the change */
   public void setColor (int colorIndex)
      {
      super.setColor(colorIndex);
      m_colorOverriden = true;
      }
   
   /** Sets the thickness and records the change */
   public void setThickness (float thickness)
      {
      super.setThickness(thickness);
      m_thicknessOverriden = true;
      }
   
   /** Copies those properties of the source whose corresponding
    *  properties have not been explicitly set in this LinePen */
   public void mergeWith (LinePen source)
      {
      // Super setters are used so merged values are not recorded as overrides; properties set
      // explicitly on this pen are kept.
      if (!m_styleOverriden)
         super.setStyle(source.getStyle());
      if (!m_colorOverriden)
         super.setColor(source.getColorIndex());
      if (!m_thicknessOverriden)
         super.setThickness(source.getThickness());
      }
   }
