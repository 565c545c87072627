/*
 * Holds a colour map and index, a ViewTransform and a font name for subclasses. toColorIndex looks
 * a Color up in colorMap, passing the stored colorIndex along.
 */
package unnamed;

import java.awt.Color;

public abstract class StyleBase {
   public ColorMap colorMap;
   public int colorIndex = 0;
   public ViewTransform metrics;
   public String fontName = Messages.identity("Arial");

   public StyleBase() {
      colorMap = new ColorMap();
      metrics = new ViewTransform();
   }

   public void setColorMapAndIndex(ColorMap map, int index) {
      colorMap = map;
      colorIndex = index;
   }

   public int toColorIndex(Color color) {
      return colorMap.indexOf(color, colorIndex);
   }
}
