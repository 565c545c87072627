/*
 * Holds a font, two colours and a sample string. It caches the font metrics and the sample's pixel
 * width the first time measure is called.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class TextStyle3 {

    public Font font;
    public FontMetrics metrics;
    public int textWidth;
    /**
     * The constructor always replaces this default.
     */
    public String text = Strings.identity("WWW");
    public Color background;
    public Color foreground;

    public TextStyle3(Font f, String t) {
        background = Color.white;
        foreground = Color.black;
        font = f;
        text = t;
    }

    public boolean isMeasured() {
        return metrics != null;
    }

    /**
     * The width is that of the sample text, not of any label drawn later. DigitItem uses it to
     * right-align numbers.
     */
    public void measure(Graphics g) {
        metrics = g.getFontMetrics(font);
        textWidth = metrics.stringWidth(text);
    }

    public void setForeground(Color c) {
        foreground = c;
    }

    public void setBackground(Color c) {
        background = c;
    }

    public Color getForeground() {
        return foreground;
    }

    public Color getBackground() {
        return background;
    }

    public Font getFont() {
        return font;
    }

    public FontMetrics getMetrics() {
        return metrics;
    }

    public int getTextWidth() {
        return textWidth;
    }
}
