// Stand-in for symantec.itools.awt.util.ProgressBar (Symantec Visual Cafe widget library), which
// no registry serves.
package symantec.itools.awt.util;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.beans.PropertyVetoException;

/**
 * A bar that fills from the left as far as the progress percent, with the percent written in it.
 * Bevel style: 0 lowered, 1 raised, 2 a plain line, 3 none.
 */
public class ProgressBar extends Canvas
{
    private int percent = 0;
    private int style = 0;

    public void setBevelStyle(int style) throws PropertyVetoException
    {
        this.style = style;
        repaint();
    }

    public void setProgressPercent(int percent) throws PropertyVetoException
    {
        this.percent = Math.max(0, Math.min(100, percent));
        repaint();
    }

    public Dimension getPreferredSize()
    {
        Font font = getFont();
        return new Dimension(100, getFontMetrics(font != null ? font : new Font("Dialog", Font.PLAIN, 12)).getHeight() + 6);
    }

    public void paint(Graphics g)
    {
        Dimension d = getSize();
        g.setColor(style == 2 ? getForeground() : getBackground());
        if (style == 0 || style == 1)
            g.draw3DRect(0, 0, d.width - 1, d.height - 1, style == 1);
        else if (style == 2)
            g.drawRect(0, 0, d.width - 1, d.height - 1);
        int filled = (d.width - 4) * percent / 100;
        g.setColor(SystemColor.textHighlight);
        g.fillRect(2, 2, filled, d.height - 4);
        // the text is drawn in the highlight text colour over the filled part, else in the foreground
        String text = percent + "%";
        FontMetrics fm = g.getFontMetrics();
        int x = (d.width - fm.stringWidth(text)) / 2, y = (d.height + fm.getAscent() - fm.getDescent()) / 2;
        Graphics over = g.create(2, 0, filled, d.height);
        over.setColor(SystemColor.textHighlightText);
        over.drawString(text, x - 2, y);
        over.dispose();
        Graphics rest = g.create(2 + filled, 0, d.width, d.height);
        rest.setColor(getForeground());
        rest.drawString(text, x - 2 - filled, y);
        rest.dispose();
    }
}
