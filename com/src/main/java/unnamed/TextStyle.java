/*
 * Holds text drawing settings and computes the rotated box a string occupies. Each setter assigns
 * only when the value differs, then notifies the attached TextStyleListener; copyFrom runs every
 * field through these setters. Font metrics and text width come from the listener. With no
 * listener, computeCorners collapses to the origin and measureWidth returns 0.
 */
package unnamed;

import java.awt.Color;

public class TextStyle {
   public String fontName;
   public int fontSize;
   public boolean bold;
   public float offsetX;
   public float offsetY;
   public float angle;
   public int fillColor;
   public BackgroundMode style;
   public int outlineColor;
   public Justification2 alignment;
   public Spacing placement;
   /**
    * copyFrom and the copy constructor do not carry this over; attach it with setListener to get
    * change callbacks and font metrics.
    */
   public TextStyleListener listener;

   public TextStyle() {}

   public TextStyle(String fontName, int fontSize, boolean bold, float offsetX, float offsetY, float angle, int fillColor, 
      BackgroundMode style, int outlineColor, Justification2 alignment, Spacing placement) {
      this.fontName = fontName;
      this.fontSize = fontSize;
      this.bold = bold;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.angle = angle;
      this.fillColor = fillColor;
      this.style = style;
      this.outlineColor = outlineColor;
      this.alignment = alignment;
      this.placement = placement;
   }

   /**
    * The listener field is still null here, so the setter calls in copyFrom notify nobody, and the
    * copy starts with no listener.
    */
   public TextStyle(TextStyle that) {
      copyFrom(that);
   }

   /**
    * Strings and object fields are compared by reference with !=, so an equal but distinct String
    * still counts as a change and is reported.
    */
   public void copyFrom(TextStyle that) {
      setFontName(that.fontName);
      setFontSize(that.fontSize);
      setBold(that.bold);
      setOffsetX(that.offsetX);
      setOffsetY(that.offsetY);
      setAngle(that.angle);
      setFillColor(that.fillColor);
      setStyle(that.style);
      setOutlineColor(that.outlineColor);
      setAlignment(that.alignment);
      setPlacement(that.placement);
   }

   public void setFontName(String value) {
      if (fontName != value) {
         fontName = value;
         if (listener != null) {
            listener.onFontNameChanged(value);
         }
      }
   }

   public void setFontSize(int value) {
      if (fontSize != value) {
         fontSize = value;
         if (listener != null) {
            listener.onIntChanged(value);
         }
      }
   }

   public void setBold(boolean value) {
      if (bold != value) {
         bold = value;
         if (listener != null) {
            listener.onBoldChanged(value);
         }
      }
   }

   public void setOffsetX(float value) {
      if (offsetX != value) {
         offsetX = value;
         if (listener != null) {
            listener.onOffsetXChanged(value);
         }
      }
   }

   public void setOffsetY(float value) {
      if (offsetY != value) {
         offsetY = value;
         if (listener != null) {
            listener.onOffsetYChanged(value);
         }
      }
   }

   public void setAngle(float value) {
      if (angle != value) {
         angle = value;
         if (listener != null) {
            listener.onAngleChanged(value);
         }
      }
   }

   public void setFillColor(int value) {
      if (fillColor != value) {
         fillColor = value;
         if (listener != null) {
            listener.onFillColorChanged(value);
         }
      }
   }

   public void setStyle(BackgroundMode value) {
      if (style != value) {
         style = value;
         if (listener != null) {
            listener.onStyleChanged(value);
         }
      }
   }

   public void setOutlineColor(int value) {
      if (outlineColor != value) {
         outlineColor = value;
         if (listener != null) {
            listener.onOutlineColorChanged(value);
         }
      }
   }

   public void setAlignment(Justification2 value) {
      if (alignment != value) {
         alignment = value;
         if (listener != null) {
            listener.onAlignmentChanged(value);
         }
      }
   }

   public void setPlacement(Spacing value) {
      if (placement != value) {
         placement = value;
         if (listener != null) {
            listener.onPlacementChanged(value);
         }
      }
   }

   public void setListener(TextStyleListener value) {
      listener = value;
   }

   public String getFontName() {
      return fontName;
   }

   public int getFontSize() {
      return fontSize;
   }

   public boolean isBold() {
      return bold;
   }

   public float getOffsetX() {
      return offsetX;
   }

   public float getOffsetY() {
      return offsetY;
   }

   public float getAngle() {
      return angle;
   }

   public int getFillColor() {
      return fillColor;
   }

   public BackgroundMode getStyle() {
      return style;
   }

   public int getOutlineColor() {
      return outlineColor;
   }

   public Justification2 getAlignment() {
      return alignment;
   }

   public static String getDefaultFontName() {
      return Messages.DEFAULT_FONT_NAME;
   }

   public Color getFillAwtColor() {
      return ColorMap.toColor(fillColor);
   }

   public Color getOutlineAwtColor() {
      return ColorMap.toColor(outlineColor);
   }

   public Spacing getPlacement() {
      return placement;
   }

   public TextStyleListener getListener() {
      return listener;
   }

   /**
    * Allocates five fresh points for computeCorners to fill. With empty text or no listener, those
    * entries are replaced by origin itself.
    */
   public FloatRectangle2 computeBounds(String text, FloatPoint2 point) {
      FloatPoint2[] corners = new FloatPoint2[] {
         new FloatPoint2(0.0F, 0.0F), 
         new FloatPoint2(0.0F, 0.0F), 
         new FloatPoint2(0.0F, 0.0F), 
         new FloatPoint2(0.0F, 0.0F), 
         new FloatPoint2(0.0F, 0.0F)};
      computeCorners(text, point, corners);
      return new FloatRectangle2(corners);
   }

   // Fills the rotated text box outline; corners[4] repeats corners[0] to close it.
   public void computeCorners(String text, FloatPoint2 origin, FloatPoint2[] corners) {
      // On this path all five slots become the origin object, so later changes to any corner also
      // move the origin. Text must not be null, and corners needs at least five slots. On the
      // measured path, slots 0–3 must already hold points.
      if (text.length() < 1 || listener == null) {
         corners[4] = origin;
         corners[3] = origin;
         corners[2] = origin;
         corners[1] = origin;
         corners[0] = origin;
         return;
      }
      // The angle is stored in degrees. Corner 0 is moved along (sina, −cosa), which at angle 0
      // points toward negative y.
      float angleRadians = (float)(angle * Math.PI / 180.0D);
      float cosa = (float)Math.cos(angleRadians);
      float sina = (float)Math.sin(angleRadians);
      float h = getHeight();
      float ascent = getAscent();
      float descent = getDescent();
      // getHeight returns descent + leading, so h − descent is the leading. LOOSE therefore shifts
      // by the mean of ascent and leading, and WIDE by their sum. Any other placement, including
      // null, shifts by h + ascent.
      if (placement == Spacing.TIGHT) {
         corners[0].x = origin.x;
         corners[0].y = origin.y;
      } else if (placement == Spacing.NORMAL) {
         corners[0].x = origin.x + ascent * sina;
         corners[0].y = origin.y - ascent * cosa;
      } else if (placement == Spacing.LOOSE) {
         float offset = (float)((ascent + (h - descent)) / 2.0D);
         corners[0].x = origin.x + offset * sina;
         corners[0].y = origin.y - offset * cosa;
      } else if (placement == Spacing.WIDE) {
         float offset = h - descent + ascent;
         corners[0].x = origin.x + offset * sina;
         corners[0].y = origin.y - offset * cosa;
      } else {
         corners[0].x = origin.x + (h + ascent) * sina;
         corners[0].y = origin.y - (h + ascent) * cosa;
      }
      // Example: angle 0, NORMAL placement, ascent 10 and origin (100, 50) put corner 0 at (100,
      // 40). With width 30, CENTER moves it to (85, 40), while RIGHT would give (70, 40).
      float columnWidth = measureWidth(text);
      if (alignment == Justification2.CENTER) {
         corners[0].x = (float)(corners[0].x - 0.5D * columnWidth * cosa);
         corners[0].y = (float)(corners[0].y - 0.5D * columnWidth * sina);
      } else if (alignment == Justification2.RIGHT) {
         corners[0].x -= columnWidth * cosa;
         corners[0].y -= columnWidth * sina;
      }
      // Continuing the example with descent 3 and leading 1: h = 4 and the box height is h +
      // ascent = 14. Corner 1 is at (115, 40), corner 2 at (115, 54) and corner 3 at (85, 54).
      corners[1].x = corners[0].x + columnWidth * cosa;
      corners[1].y = corners[0].y + columnWidth * sina;
      corners[2].x = corners[1].x - (h + ascent) * sina;
      corners[2].y = corners[1].y + (h + ascent) * cosa;
      corners[3].x = corners[0].x - (h + ascent) * sina;
      corners[3].y = corners[0].y + (h + ascent) * cosa;
      // This is the same object as corner 0, not a copy, so moving one moves the other.
      corners[4] = corners[0];
   }

   /**
    * getAscent, getDescent and getHeight call the listener without a null check, so one must be
    * attached. Each passes offsetX as the argument.
    */
   public float getAscent() {
      return listener.ascentOf(offsetX);
   }

   public float getDescent() {
      return listener.descentOf(offsetX);
   }

   public float getHeight() {
      return listener.descentOf(offsetX) + listener.leadingOf(offsetX);
   }

   /**
    * Unlike the metric getters, this returns 0 when no listener is attached.
    */
   public float measureWidth (String text) {
      return listener == null ? 0.0F : listener.textWidth(text, offsetX);                     
   }
}
