// Stand-in for symantec.itools.awt.DirectionButton (Symantec Visual Cafe widget library), which no
// registry serves.
package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

/**
 * A button showing a triangle that points in its direction: LEFT, RIGHT, UP or DOWN. A click
 * sends an action event to its action listeners.
 */
public class DirectionButton extends Canvas
{
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int UP = 2;
    public static final int DOWN = 3;

    private final int direction;
    private boolean showFocus = true;
    private boolean pressed;
    private boolean focused;
    private int left = 0, right = 0, top = 0, bottom = 0;
    private ActionListener actionListener;

    public DirectionButton(int direction)
    {
        this.direction = direction;
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e)
            {
                if (!isEnabled())
                    return;
                requestFocus();
                pressed = true;
                repaint();
            }

            public void mouseReleased(MouseEvent e)
            {
                boolean click = pressed && contains(e.getX(), e.getY());
                pressed = false;
                repaint();
                if (click && actionListener != null)
                    actionListener.actionPerformed(new ActionEvent(DirectionButton.this, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e)
            {
                focused = true;
                repaint();
            }

            public void focusLost(FocusEvent e)
            {
                focused = false;
                repaint();
            }
        });
    }

    /** Whether a focus rectangle is drawn while the button has the focus. */
    public void setShowFocus(boolean showFocus) throws PropertyVetoException
    {
        this.showFocus = showFocus;
        repaint();
    }

    /** Moves the edges of the triangle in from the edges of the button by these many pixels. */
    public void shrinkTriangle(int left, int right, int top, int bottom)
    {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public void addActionListener(ActionListener l)
    {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public void removeActionListener(ActionListener l)
    {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(16, 16);
    }

    public void paint(Graphics g)
    {
        Dimension d = getSize();
        g.setColor(getBackground());
        g.fill3DRect(0, 0, d.width, d.height, !pressed);
        // the triangle fills the face inside the bevel and the margins
        int x0 = 3 + left, x1 = d.width - 4 - right, y0 = 3 + top, y1 = d.height - 4 - bottom;
        int xm = (x0 + x1) / 2, ym = (y0 + y1) / 2;
        int[] xs, ys;
        if (direction == LEFT) {
            xs = new int[] { x1, x1, x0 };
            ys = new int[] { y0, y1, ym };
        } else if (direction == RIGHT) {
            xs = new int[] { x0, x0, x1 };
            ys = new int[] { y0, y1, ym };
        } else if (direction == UP) {
            xs = new int[] { x0, x1, xm };
            ys = new int[] { y1, y1, y0 };
        } else {
            xs = new int[] { x0, x1, xm };
            ys = new int[] { y0, y0, y1 };
        }
        g.setColor(isEnabled() ? Color.black : Color.gray);
        g.fillPolygon(xs, ys, 3);
        if (showFocus && focused)
            g.drawRect(2, 2, d.width - 5, d.height - 5);
    }
}
