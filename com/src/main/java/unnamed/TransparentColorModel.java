/*
 * Supplies a 32-bit ARGB colour model in which one exact pixel value is fully transparent and
 * every other pixel is opaque.
 */
package unnamed;

import java.awt.image.ColorModel;

public class TransparentColorModel extends ColorModel {

    public int transparentPixel;
    public int rgb; 
    
    public TransparentColorModel(int transparent) {
        super(32);
        this.transparentPixel = transparent;
        // Keeps only the RGB bits of the transparent pixel, so getRGB returns it with zero alpha.
        rgb = transparent & 0xffffff;
    }

    public final int getAlpha(int pixel) {
        if (transparentPixel == pixel)
            return 0x00;
        else
            return 0xff;
    }

    public final int getBlue(int p) {
       return (p & 0xff) >> 0; 
    }

    public final int getGreen(int p) {
        return (p & 0xff00) >> 8;
    }

    public final int getRed(int p) {
        return (p & 0xff0000) >> 16;
    }

    public final int getRGB(int pixel) {
        if (transparentPixel == pixel)
            return rgb;
        else
            return pixel;
    }
}
