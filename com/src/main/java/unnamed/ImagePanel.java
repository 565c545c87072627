/*
 * Lightweight component that paints one image at its x,y offset, filling transparent pixels with
 * backdropColor, and sizes itself to that image. It paints nothing and reports 0 by 0 until an
 * image is set.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class ImagePanel extends Component {
    public ImagePanel() {
        x = 0;
        y = 0;
        backdropColor = null;
    }

    public void setImage(Image img) {
        image = img;
    }

    public void setBackdropColor(Color backColor) {
        backdropColor = backColor;
    }

    public void paint(Graphics g) {
        if (image == null) {
            return;
        } else {
            g.drawImage(image, x, y, backdropColor, this);
            return;
        }
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getPreferredSize() {
        if (image == null) {
            return new Dimension(0, 0);
        } else {
            // Image.getWidth and getHeight return -1 while the dimensions are still unknown, and
            // that value is passed through here.
            return new Dimension(image.getWidth(null), image.getHeight(null));
        }
    }

    public Image image;
    public int x;
    public int y;
    public Color backdropColor;
}
