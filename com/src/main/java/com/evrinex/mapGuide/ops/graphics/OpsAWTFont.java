package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.util.PlatformInspector;
import com.evrinex.util.awt.PixelSizedFont;

import java.awt.AWTError;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

/** An OpsDeviceFont (or font "realizer") for use on AWT-based
 *  OpsDevices.  Fonts of this type use the PixelSizedFont
 *  class to find the matching AWT font. */
public class OpsAWTFont implements OpsDeviceFont
   {
   /**
    * Becomes false once a size-affecting setter runs and is never set back to true, so after that
    * every metric query and forceValidate throws.
    */
   private boolean m_isValid;
   /**
    * The pixel size given to the constructor; isRealized returns true only for this pixel size.
    */
   private int m_pixelSize;
   private Font m_font;
   private FontMetrics m_metrics;
   /**
    * Ascent plus descent in AWT pixels, or 1 if AWT failed; each metric is divided by it, so a
    * font of 10 px ascent and 3 px descent gives 13.
    */
   private float m_metricsUnit;
   /**
    * Compared by reference, not equals, so an equal string in a different object is measured
    * again; a repeated identical object reuses m_widthCache.
    */
   private String m_widthStringCache;
   private float m_widthCache;
   
   /** Constructor */
   public OpsAWTFont (String typeFace, int style, int pixelSize)
      {
      // The typeface is first mapped through FontMap, falling back to the default font name when
      // there is no entry.
      m_font = PixelSizedFont.find(mapTypeFace(typeFace),style,pixelSize);
      m_pixelSize = pixelSize;
      m_isValid = true;
      m_metrics = null;
      m_widthStringCache = null; m_widthCache = 0;
      }
   
   /** Returns true if the font is valid, and may be used
      as the current font for a GraphicsDevice.  You may
      continue to set attributes and query metrics from this
      object as long as it remains valid, even if isRealized()
      returns false.  However, setting attributes may invalidate
      the object. */
   public boolean getIsValid()
      {
      return m_isValid;
      }

   /** Returns true if the font is both valid (see
      getIsValid()) and matches the specified pixel size. */
   public boolean isRealized (int pixelSize)
      {
      return m_isValid && pixelSize == m_pixelSize;
      }

   /** Returns the AWT font for use by low level AWT API's */
   public Font getAWTFont ()
      {
      return m_font;
      }

   /** Invalidates the font */
   public void setTypeFace(String pszName)
      {
      // Typeface, weight, italic, height and aspect are baked into the AWT font, so changing them
      // invalidates it; the new value itself is not stored.
      m_isValid = false;
      }
   
   /** Invalidates the font */
   public void setWeight(int weight)
      {
      m_isValid = false;
      }
   
   /** Invalidates the font */
   public void setItalic(boolean bItalic)
      {
      m_isValid = false;
      }
   
   /** Invalidates the font */
   public void setCharHeight(float charHeight)
      {
      m_isValid = false;
      }
   
   /** Invalidates the font */
   public void setCharAspect(float charAspect)
      {
      m_isValid = false;
      }

   /** Ignored; the font stays valid */
   public void setRotateAngle(float rotateAngle)
      {
      // font rotation is dynamic (meaning it is set by the device
      // at device draw time rather than cached as part of the font)
      // so don't trash the font here
      }
   
   /** Ignored; the font stays valid */
   public void setColor(int colorIndex)
      {
      // color is dynamic (meaning it is set by the device
      // at device draw time rather than cached as part of the font)
      // so don't trash the font here
      }
   
   /** Ignored; the font stays valid */
   public void setBkMode(BkMode bkMode)
      {
      // bk mode is dynamic (meaning it is set by the device
      // at device draw time rather than cached as part of the font)
      // so don't trash the font here
      }
   
   /** Ignored; the font stays valid */
   public void setBkColor (int bkColorIndex)
      {
      // bk color is dynamic (meaning it is set by the device
      // at device draw time rather than cached as part of the font)
      // so don't trash the font here
      }
   
   /** Ignored; the font stays valid */
   public void setHAlign (HorizontalTextAlignment hAlign)
      {
      // hAlign is dynamic (meaning it is set by the device
      // at device draw time rather than cached as part of the font)
      // so don't trash the font here
      }
   
   /** Ignored; the font stays valid */
   public void setVAlign (VerticalTextAlignment vAlign)
      {
      // vAlign is dynamic (meaning it is set by the device
      // at device draw time rather than cached as part of the font)
      // so don't trash the font here
      }
   
   /** Returns a font metric */
   public float getDescent (float pixelsPerMM)
      {
      validateMetrics();
      // With pixelsPerMM 4 and m_metricsUnit 13, a 3 px descent returns 3 * 4 / 13, about 0.92;
      // metrics are relative to the font's own ascent plus descent.
      return m_metrics.getDescent() * metricsScaleFactor(pixelsPerMM);
      }

   /** Returns a font metric */
   public float getInternalLeading (float pixelsPerMM)
      {
      validateMetrics();
      return m_metrics.getLeading() * metricsScaleFactor(pixelsPerMM);
      }

   /** Returns a font metric */
   public float getAscent (float pixelsPerMM)
      {
      validateMetrics();
      // Leading is folded into the ascent, so getInternalLeading is counted again inside this
      // value.
      return (m_metrics.getAscent() + m_metrics.getLeading()) *
      metricsScaleFactor(pixelsPerMM);
      }
   
   /** Returns a font metric */
   public float getWidth (String text, float pixelsPerMM)
      {
      if (text != m_widthStringCache)
         {
         // The cache key is stored before padding, so the cached width includes the "WW" padding
         // on Mac OS.
         validateMetrics(); m_widthStringCache = text;
         // on Mac OS the measured width is padded to avoid clipped text
         if (PlatformInspector.isMacOS())
            text = text + Res.noXlt("WW");
         m_widthCache = (float) m_metrics.stringWidth(text);
         }
      // Only the raw pixel width is cached; scaling is applied on every call, so a different
      // pixelsPerMM with the same string still works.
      return m_widthCache * metricsScaleFactor(pixelsPerMM);
      }

   /** Lazy-evaluates the font metrics from the given graphics
      context.  Called right before drawing text using this font.  */
   public void forceValidate (Graphics graphics)
      {
      // A null graphics leaves the metrics unchanged, and the validity check is skipped too.
      if (graphics == null) return;
      if (!m_isValid)
         throw new RuntimeException(Res.noXlt("Invalid OpsAWTFont"));
      // AWT may throw an error when accessing the font metrics;
      // in that case a dummy value is used and execution continues.
      m_metricsUnit = 1;
      try
         {
         // Unlike validateMetrics, this always replaces the metrics, taking them from the drawing
         // context rather than the default toolkit.
         m_metrics = graphics.getFontMetrics(m_font);
         m_metricsUnit = m_metrics.getAscent() + m_metrics.getDescent();
         }
      catch (AWTError e) {}
      }

   /** Maps a resource string into a type face name */
   private static String mapTypeFace (String typeFace)
      {
      String mapped = FontMap.resourceString(typeFace);
      if (mapped == null)
         mapped = Res.IDS_JC_DEFAULT_FONTNAME;
      return mapped;
      }
   
   /** If necessary, lazy-evaluates the font metrics.
      Called right before returning font metrics. */
   private void validateMetrics ()
      {
      if (!m_isValid)
         throw new RuntimeException(Res.noXlt("Invalid OpsAWTFont"));
      // Metrics are fetched once from the default toolkit; later calls reuse them unless
      // forceValidate replaces them.
      if (m_metrics != null) return;
      // AWT may throw an error when accessing the font metrics;
      // in that case a dummy value is used and execution continues.
      m_metricsUnit = 1;
      try
         {
         Toolkit toolkit = Toolkit.getDefaultToolkit();
         // If AWT throws here, m_metrics stays null and the metric getters that follow fail with a
         // NullPointerException.
         m_metrics = toolkit.getFontMetrics(m_font);
         m_metricsUnit = m_metrics.getAscent() + m_metrics.getDescent();
         }
      catch (AWTError e) {}
      }

   /** Returns the factor which needs to be multiplied to
      each font metric to transform it into the units specified
      by pixelsPerMM.  Client classes should multiply out each
      metric at the time it is queried using this method */
   private float metricsScaleFactor (float pixelsPerMM)
      {
      // A zero pixelsPerMM yields 0 for every metric.
      return pixelsPerMM / m_metricsUnit;
      }
   }
