// Stand-in for symantec.itools.awt.shape.Rect (Symantec Visual Cafe widget library), which no
// registry serves.
package symantec.itools.awt.shape;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

/**
 * A rectangle drawn with a bevel style: 0 lowered, 1 raised, 2 a plain line, 3 none.
 * Its preferred size is the width and height it was last given.
 */
public class Rect extends Canvas
{
    protected int width = 10;
    protected int height = 10;
    protected int style = 0;

    public void setBevelStyle(int style) throws PropertyVetoException
    {
        this.style = style;
        repaint();
    }

    public void reshape(int x, int y, int w, int h)
    {
        width = w;
        height = h;
        super.reshape(x, y, w, h);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(width, height);
    }

    public void paint(Graphics g)
    {
        Dimension d = getSize();
        g.setColor(style == 2 ? getForeground() : getBackground());
        if (style == 0 || style == 1)
            g.draw3DRect(0, 0, d.width - 1, d.height - 1, style == 1);
        else if (style == 2)
            g.drawRect(0, 0, d.width - 1, d.height - 1);
    }
}
