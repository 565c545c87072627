/*
 * Gets one callback per TextStyle field, fired only when that field's value changes. It also
 * supplies the ascent, descent, leading and text width that TextStyle uses to size and place text.
 * draw takes an AWT Graphics.
 */
package unnamed;

import java.awt.Graphics;

public interface TextStyleListener {
   public void onFontNameChanged(String value);
   public void onIntChanged(int value);
   public void onBoldChanged(boolean value);
   public void onOffsetXChanged(float value);
   public void onOffsetYChanged(float value);
   public void onAngleChanged(float value);
   public void onFillColorChanged(int value);
   public void onStyleChanged(BackgroundMode value);
   public void onOutlineColorChanged(int value);
   public void onAlignmentChanged(Justification2 value);
   public void onPlacementChanged(Spacing value);

   public void draw(Graphics graphics);
   public float ascentOf(float angle);
   public float descentOf(float angle);
   public float leadingOf(float angle);
   public float textWidth(String text, float angle);
}
