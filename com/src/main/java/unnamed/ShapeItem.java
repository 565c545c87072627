/*
 * Pattern row. It fills an inset rectangle into its own cached image, using the keypad's shared
 * ScanlineFiller with spans computed from value, then outlines it. The image is redrawn only when
 * the size changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;

 public class ShapeItem extends BaseItem{
        public int value;
        public Dimension lastSize;
        public Image buffer;
        public static final Color shapeColor;

        public ShapeItem(int i) {
            lastSize = new Dimension(-1, -1);
            value = i;
        }

        public int getValue() {
            return value;
        }

        private void renderShape(Dimension d) {
            // The inset is 5% of the width and 10% of the height, so a 200 by 20 row gives a
            // rectangle from (10, 2) to (190, 18).
            int i = (int)((double)d.width * 0.050000000000000003D);
            int j = (int)((double)d.height * 0.10000000000000001D);
            int xs[] = {
                    i, d.width - i, d.width - i, i, i
            };
            int ys[] = {
                    j, j, d.height - j, d.height - j, j
            };
            // One polygon of five points, where the last point repeats the first to close it.
            int counts[] = {
                    5
            };
            Keypad keypad = (Keypad)getPanel();
            Projection2 surface = keypad.getSurface();

            buffer = keypad.createBuffer(d);
            // The shared surface is rebound to this buffer first, because every icon and shape row
            // draws through the same surface.
            surface.setImage(buffer);

            FloatRectangle2 floatrectangle2 = new FloatRectangle2(0.0F, 0.0F, 100F, 100F);
            surface.fillRect(new Rectangle(d));
            surface.setClipBounds(floatrectangle2, true);

            lastSize.width = d.width;
            lastSize.height = d.height;

            Graphics g = buffer.getGraphics();
            g.setColor(SystemColor.window);

            g.fillRect(0, 0, d.width, d.height);
            ScanlineFiller filler = keypad.getRenderer();
            filler.setAutoScroll(true);
            filler.computeSpans(value, surface.getResolution());

            filler.paint(xs, ys, counts, 1, g, shapeColor);
            // The outline spans the width minus twice the inset, so its right and bottom edges
            // land on the polygon's corners.
            g.drawRect(i, j, d.width - 2 * i, d.height - 2 * j);

        }


        public void paintContent(Graphics g, Dimension d, boolean b) {
            if (buffer == null || !d.equals(lastSize))
                renderShape(d);

            g.drawImage(buffer, 0, 0, this);
            if (b || focused)
                drawFrame(g, d, true);
        }

        static
        {
            shapeColor = Color.black;
        }
   }
