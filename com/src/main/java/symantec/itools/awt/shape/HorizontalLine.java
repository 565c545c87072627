package symantec.itools.awt.shape;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;

/**
 * A simple line that can be drawn etched, lowered, or raised
 * @see  symantec.itools.awt.shape.VerticalLine
 */
public class HorizontalLine
    extends Rect
{

    public HorizontalLine()
    {
        height = 2;
    }

    public void setBevelStyle(int style)
        throws PropertyVetoException
    {
        if(this.style != style)
        {
            super.setBevelStyle(style);
            Rectangle aRectangle = getBounds();
            // Keeps a one pixel height only if the line was already one pixel high. The new bevel
            // style then decides in reshape whether that height stays.
            reshape(aRectangle.x, aRectangle.y, aRectangle.width, aRectangle.height != 1 ? 2 : 1);
            validate();
        }
    }

    /**
     * Any other height turns into 2, so the line is always one or two pixels high.
     */
    public void reshape(int x, int y, int w, int h1)
    {
        width = w;
        // a height of 1 is only kept for bevel styles 2 and 3
        if(h1 == 1 && ((style == 2) || (style == 3)))
            height = 1;
        else
            height = 2;
        super.reshape(x, y, width, height);
    }
}
