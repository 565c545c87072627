/*
 * Holds a vertical line component to a width of 2, or 1 for bevel styles 2 and 3; changing the
 * style re-runs reshape so that width rule is checked again.
 */
package symantec.itools.awt.shape;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;

public class VerticalLine
    extends Rect
{

    public VerticalLine()
    {
        width = 2;
    }

    public void setBevelStyle(int style)
        throws PropertyVetoException
    {
        if(this.style != style)
        {
            super.setBevelStyle(style);
            Rectangle aRectangle = getBounds();
            // A current width of 1 is passed on as 1, so reshape keeps it only under styles 2 and
            // 3.
            reshape(aRectangle.x, aRectangle.y, aRectangle.width != 1 ? 2 : 1, aRectangle.height);
            validate();
        }
    }

    public void reshape(int x, int y, int w, int h)
    {
        height = h;
        // a width of 1 is only kept for bevel styles 2 and 3
        if(w == 1 && ((style == 2) || (style == 3)))
            width = 1;
        else
            width = 2;
        super.reshape(x, y, width, h);
    }
}
