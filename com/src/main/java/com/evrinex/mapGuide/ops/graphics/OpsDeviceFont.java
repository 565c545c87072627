package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.mwf.BkMode;

import java.awt.Graphics;

/** The interface for device-specific realization of OPS fonts. */
public interface OpsDeviceFont
   { 
   /** Sets the type face; may invalidate the font */
   public void setTypeFace (String typeFace);
     
   /** Sets the font weight; may invalidate the font */
   public void setWeight (int weight);

   /** Sets the boolean italic property; may invalidate the font */
   public void setItalic (boolean itlalic);
   
   /** Sets the character height; may invalidate the font */
   public void setCharHeight (float charHeight);

   /** Sets the character aspect ratio; may invalidate the font */
   public void setCharAspect (float aspect);

   /** Sets the character rotate angle; may invalidate the font */
   public void setRotateAngle (float angle);
   
   /** Sets the character color index; may invalidate the font */
   public void setColor (int colorIndex);
   
   /** Sets the background mode; may invalidate the font */
   public void setBkMode (BkMode bkMode);

   /** Sets the background color index; may invalidate the font */
   public void setBkColor (int colorIndex);

   /** Sets the horizontal alignment; may invalidate the font */
   public void setHAlign (HorizontalTextAlignment hAlign);
   
   /** Sets the vertical alignment; may invalidate the font */
   public void setVAlign (VerticalTextAlignment vAlign);
   
   /** If necessary, lazy-evaluates the font metrics and updates
      properties of this font.  Called right before drawing
      text using this font. */
   public void forceValidate (Graphics graphics);

   /** Returns true if the font is valid, and may be used
      as the current font for a GraphicsDevice.  Setting
      attributes may invalidate the object. */
   public boolean getIsValid ();
   
   /** Returns a font metric */
   public float getDescent (float pixelsPerMM);
   
   /** Returns a font metric */
   public float getInternalLeading (float pixelsPerMM);
   
   /** Returns a font metric */
   public float getAscent (float pixelsPerMM);

   /** Returns a font metric */
   public float getWidth (String text, float pixelsPerMM);
   }
