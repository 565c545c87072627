// Stand-in for symantec.itools.awt.TabPanel (Symantec Visual Cafe widget library), which no
// registry serves.
package symantec.itools.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

/**
 * A panel that shows one of the components added to it (its panels) at a time, under a row of
 * tabs, one per panel, labelled by the panel labels in order. Pressing a tab shows its panel.
 */
public class TabPanel extends Panel
{
    private String[] labels = new String[0];
    private int current = 0;

    public TabPanel()
    {
        super.setLayout(null);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e)
            {
                int tab = tabAt(e.getX(), e.getY());
                if (tab >= 0) {
                    try {
                        setCurrentPanelNdx(tab);
                    } catch (PropertyVetoException ex) {
                    }
                }
            }
        });
    }

    public void setPanelLabels(String[] labels) throws PropertyVetoException
    {
        this.labels = labels;
        repaint();
    }

    public int getCurrentPanelNdx()
    {
        return current;
    }

    /**
     * Shows the panel at index; an index that holds no panel is ignored.
     */
    public void setCurrentPanelNdx(int index) throws PropertyVetoException
    {
        if (index < 0 || index >= getComponentCount())
            return;
        current = index;
        invalidate();
        validate();
        repaint();
    }

    public Insets getInsets()
    {
        return new Insets(tabHeight() + 2, 2, 2, 2);
    }

    public void doLayout()
    {
        Insets in = getInsets();
        Dimension d = getSize();
        int n = getComponentCount();
        if (current >= n)
            current = Math.max(0, n - 1);
        for (int i = 0; i < n; i++) {
            Component c = getComponent(i);
            c.setBounds(in.left, in.top, d.width - in.left - in.right, d.height - in.top - in.bottom);
            c.setVisible(i == current);
        }
    }

    public Dimension getPreferredSize()
    {
        Insets in = getInsets();
        int w = 0, h = 0;
        for (int i = 0; i < getComponentCount(); i++) {
            Dimension p = getComponent(i).getPreferredSize();
            w = Math.max(w, p.width);
            h = Math.max(h, p.height);
        }
        return new Dimension(Math.max(w + in.left + in.right, tabX(getComponentCount()) + 2), h + in.top + in.bottom);
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public void paint(Graphics g)
    {
        Dimension d = getSize();
        FontMetrics fm = metrics();
        int th = tabHeight();
        g.setFont(fm.getFont());
        g.setColor(getBackground());
        g.draw3DRect(0, th, d.width - 1, d.height - 1 - th, true);
        for (int i = 0; i < getComponentCount(); i++) {
            int x = tabX(i), w = tabX(i + 1) - x;
            int y = i == current ? 0 : 2;
            g.setColor(getBackground().brighter());
            g.drawLine(x, th, x, y);
            g.drawLine(x, y, x + w - 1, y);
            g.setColor(getBackground().darker());
            g.drawLine(x + w - 1, y, x + w - 1, th);
            if (i == current) {
                g.setColor(getBackground());
                g.drawLine(x + 1, th, x + w - 2, th);
            }
            g.setColor(getForeground());
            g.drawString(label(i), x + 8, y + 3 + fm.getAscent());
        }
        super.paint(g);
    }

    private String label(int i)
    {
        return i < labels.length && labels[i] != null ? labels[i] : "";
    }

    /** The left edge of tab i, or the right edge of the last tab for i = the tab count. */
    private int tabX(int i)
    {
        FontMetrics fm = metrics();
        int x = 2;
        for (int j = 0; j < i; j++)
            x += fm.stringWidth(label(j)) + 16;
        return x;
    }

    private int tabAt(int x, int y)
    {
        if (y > tabHeight())
            return -1;
        for (int i = 0; i < getComponentCount(); i++) {
            if (x >= tabX(i) && x < tabX(i + 1))
                return i;
        }
        return -1;
    }

    private int tabHeight()
    {
        return metrics().getHeight() + 6;
    }

    private FontMetrics metrics()
    {
        Font font = getFont();
        return getFontMetrics(font != null ? font : new Font("Dialog", Font.PLAIN, 12));
    }
}
