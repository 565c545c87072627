// Stand-in for symantec.itools.awt.BorderPanel (Symantec Visual Cafe widget library), which no
// registry serves.
package symantec.itools.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.beans.PropertyVetoException;

/**
 * A panel framed by a border with a label set into its top edge; the components added to it lie
 * inside the border. Bevel style: 0 lowered, 1 raised, 2 a plain line, 3 none. Align style of the
 * label: 0 left, 1 centre, 2 right. The pads are the room between the border and the components.
 */
public class BorderPanel extends Panel
{
    private String label = "";
    private int style = 0;
    private int align = 0;
    private int padSides = 0;
    private int padBottom = 0;

    public void setLabel(String label) throws PropertyVetoException
    {
        this.label = label == null ? "" : label;
        invalidate();
        repaint();
    }

    public void setBevelStyle(int style) throws PropertyVetoException
    {
        this.style = style;
        repaint();
    }

    public void setAlignStyle(int align) throws PropertyVetoException
    {
        this.align = align;
        repaint();
    }

    public void setIPadSides(int pad) throws PropertyVetoException
    {
        padSides = pad;
        invalidate();
    }

    public void setIPadBottom(int pad) throws PropertyVetoException
    {
        padBottom = pad;
        invalidate();
    }

    public Insets getInsets()
    {
        return new Insets(metrics().getHeight() + 2, 2 + padSides, 2 + padBottom, 2 + padSides);
    }

    public void paint(Graphics g)
    {
        Dimension d = getSize();
        FontMetrics fm = metrics();
        int top = fm.getHeight() / 2;
        g.setColor(style == 2 ? getForeground() : getBackground());
        if (style == 0 || style == 1)
            g.draw3DRect(0, top, d.width - 1, d.height - 1 - top, style == 1);
        else if (style == 2)
            g.drawRect(0, top, d.width - 1, d.height - 1 - top);
        if (label.length() > 0) {
            int w = fm.stringWidth(label) + 4;
            int x = align == 1 ? (d.width - w) / 2 : align == 2 ? d.width - w - 6 : 6;
            g.setColor(getBackground());
            g.fillRect(x, 0, w, fm.getHeight());
            g.setColor(getForeground());
            g.setFont(metrics().getFont());
            g.drawString(label, x + 2, fm.getAscent());
        }
        super.paint(g);
    }

    private FontMetrics metrics()
    {
        Font font = getFont();
        return getFontMetrics(font != null ? font : new Font("Dialog", Font.PLAIN, 12));
    }
}
