/*
 * Text row that fills its background, draws its label left-padded and vertically centred, and
 * frames itself when selected or focused.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

 public class TextItem extends BaseItem{
     public TextStyle3 style;
    public String label;

    public final int padding = 10;

     public TextItem(TextStyle3 t, String s ) {
        style = t;
        label = s;
    }

     public String getLabel() {
        return label;
    }

    public void paintContent(Graphics g, Dimension d, boolean b) {
        Color c = style.getForeground();
        g.setColor(style.getBackground());
        g.fillRect(0, 0, d.width, d.height);

        // The style can be shared between rows, so the first row to paint measures it for all of
        // them.
        if (!style.isMeasured())
            style.measure(g);

        g.setColor(c);
        g.setFont(style.getFont());
        FontMetrics fontmetrics = style.getMetrics();
        // baseline that centres the text vertically
        int i = d.height / 2 - fontmetrics.getHeight() / 2 + fontmetrics.getAscent();
        // With a height of 20, a font height of 12 and an ascent of 10, the baseline is 10 - 6 +
        // 10 = 14.
        g.drawString(label, padding, i);

        if (b || focused)
            drawFrame(g, d, false);
    }


 }
