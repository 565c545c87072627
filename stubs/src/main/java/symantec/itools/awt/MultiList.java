// Stand-in for symantec.itools.awt.MultiList (Symantec Visual Cafe widget library), which no
// registry serves.
package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * A list of rows of cells in columns, one row selected at most. Pressing an enabled row selects it
 * and tells the item listeners; selecting from code tells no one. Scroll bars are shown as their
 * properties say.
 */
public class MultiList extends Panel implements ItemSelectable
{
    private final int columns;
    private final Vector rows = new Vector();
    private int selected = -1;
    private int rowHeight;
    private boolean showVScroll = true;
    private boolean showHScroll = true;
    private final Scrollbar vScroll = new Scrollbar(Scrollbar.VERTICAL);
    private final Scrollbar hScroll = new Scrollbar(Scrollbar.HORIZONTAL);
    private ItemListener itemListener;

    private static class Row
    {
        Cell[] cells;
        boolean enabled = true;

        Row(Cell[] cells)
        {
            this.cells = cells;
        }
    }

    public MultiList(int columns)
    {
        this.columns = columns;
        super.setLayout(null);
        add(vScroll);
        add(hScroll);
        AdjustmentListener scrolled = new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e)
            {
                repaint();
            }
        };
        vScroll.addAdjustmentListener(scrolled);
        hScroll.addAdjustmentListener(scrolled);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e)
            {
                requestFocus();
                Rectangle area = listArea();
                if (!area.contains(e.getX(), e.getY()))
                    return;
                int r = topRow() + (e.getY() - area.y) / rowHeight();
                if (r < rows.size() && isRowEnabled(r)) {
                    select(r, true);
                    if (itemListener != null)
                        itemListener.itemStateChanged(new ItemEvent(MultiList.this, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(r), ItemEvent.SELECTED));
                }
            }
        });
    }

    public int countItems()
    {
        return rows.size();
    }

    public void clear()
    {
        rows.removeAllElements();
        selected = -1;
        redraw();
    }

    public int getSelectedIndex()
    {
        return selected;
    }

    public boolean isSelected(int index)
    {
        return index == selected && index >= 0;
    }

    public void setShowVerticalScroll(boolean show) throws PropertyVetoException
    {
        showVScroll = show;
        invalidate();
        redraw();
    }

    public void setShowHorizontalScroll(boolean show) throws PropertyVetoException
    {
        showHScroll = show;
        invalidate();
        redraw();
    }

    /**
     * Measures the rows again (the images in them may have loaded since) and repaints.
     */
    public void redraw()
    {
        rowHeight = 0;
        doLayout();
        repaint();
    }

    public void addItemListener(ItemListener l)
    {
        itemListener = AWTEventMulticaster.add(itemListener, l);
    }

    public void removeItemListener(ItemListener l)
    {
        itemListener = AWTEventMulticaster.remove(itemListener, l);
    }

    public Object[] getSelectedObjects()
    {
        return selected < 0 ? null : new Object[] { getCell(selected, 0) };
    }

    protected void insertRow(int index, Cell[] cells)
    {
        rows.insertElementAt(new Row(cells), index);
        if (selected >= index)
            selected++;
        redraw();
    }

    /** Removes the rows from..to, both included. */
    protected void removeRows(int from, int to)
    {
        for (int i = to; i >= from; i--)
            rows.removeElementAt(i);
        if (selected > to)
            selected -= to - from + 1;
        else if (selected >= from)
            selected = -1;
        redraw();
    }

    protected Cell getCell(int row, int col)
    {
        return ((Row) rows.elementAt(row)).cells[col];
    }

    protected boolean isRowEnabled(int row)
    {
        return ((Row) rows.elementAt(row)).enabled;
    }

    protected void setRowEnabled(int row, boolean enabled)
    {
        ((Row) rows.elementAt(row)).enabled = enabled;
        repaint();
    }

    /** Selects or deselects a row and scrolls it into view; an index of no row is ignored. */
    protected void select(int index, boolean on)
    {
        if (index < 0 || index >= rows.size())
            return;
        if (on) {
            selected = index;
            int visible = Math.max(1, listArea().height / rowHeight());
            if (index < vScroll.getValue())
                vScroll.setValue(index);
            else if (index >= vScroll.getValue() + visible)
                vScroll.setValue(index - visible + 1);
        } else if (selected == index) {
            selected = -1;
        }
        repaint();
    }

    public void doLayout()
    {
        Dimension d = getSize();
        int sw = vScroll.getPreferredSize().width;
        int sh = hScroll.getPreferredSize().height;
        vScroll.setVisible(showVScroll);
        hScroll.setVisible(showHScroll);
        vScroll.setBounds(d.width - 2 - sw, 2, sw, d.height - 4 - (showHScroll ? sh : 0));
        hScroll.setBounds(2, d.height - 2 - sh, d.width - 4 - (showVScroll ? sw : 0), sh);
        Rectangle area = listArea();
        int visibleRows = Math.max(1, area.height / rowHeight());
        vScroll.setValues(vScroll.getValue(), visibleRows, 0, Math.max(rows.size(), visibleRows));
        int width = contentWidth();
        hScroll.setValues(hScroll.getValue(), area.width, 0, Math.max(width, area.width));
    }

    public Dimension getPreferredSize()
    {
        int w = contentWidth() + 4 + (showVScroll ? vScroll.getPreferredSize().width : 0);
        int h = Math.max(1, rows.size()) * rowHeight() + 4 + (showHScroll ? hScroll.getPreferredSize().height : 0);
        return new Dimension(w, h);
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public void paint(Graphics g)
    {
        Dimension d = getSize();
        Rectangle area = listArea();
        g.setColor(Color.white);
        g.fillRect(area.x, area.y, area.width, area.height);
        paintBorder(g, d);
        FontMetrics fm = metrics();
        int rh = rowHeight();
        int colWidth = Math.max(area.width, contentWidth()) / columns;
        Graphics lg = g.create(area.x, area.y, area.width, area.height);
        lg.setFont(fm.getFont());
        int xoff = showHScroll ? -hScroll.getValue() : 0;
        for (int r = topRow(), y = 0; r < rows.size() && y < area.height; r++, y += rh) {
            Row row = (Row) rows.elementAt(r);
            if (r == selected) {
                lg.setColor(SystemColor.textHighlight);
                lg.fillRect(0, y, area.width, rh);
                lg.setColor(SystemColor.textHighlightText);
            } else {
                lg.setColor(row.enabled ? Color.black : Color.gray);
            }
            for (int c = 0, x = xoff; c < columns; x += colWidth, c++) {
                Graphics cg = lg.create(x, y, colWidth, rh);
                row.cells[c].drawCell(cg, 0, 1, 0, colWidth, rh, fm.getAscent() + 1);
                cg.dispose();
            }
        }
        lg.dispose();
        super.paint(g);
    }

    protected void paintBorder(Graphics g, Dimension d)
    {
        g.setColor(getBackground());
        g.draw3DRect(0, 0, d.width - 1, d.height - 1, false);
        g.draw3DRect(1, 1, d.width - 3, d.height - 3, false);
    }

    private Rectangle listArea()
    {
        Dimension d = getSize();
        int w = d.width - 4 - (showVScroll ? vScroll.getPreferredSize().width : 0);
        int h = d.height - 4 - (showHScroll ? hScroll.getPreferredSize().height : 0);
        return new Rectangle(2, 2, Math.max(w, 0), Math.max(h, 0));
    }

    private int topRow()
    {
        return Math.max(0, Math.min(vScroll.getValue(), rows.size() - 1));
    }

    /** The height of a row: the font's, or the tallest image's if that is taller. */
    private int rowHeight()
    {
        if (rowHeight == 0) {
            int h = metrics().getHeight();
            for (int r = 0; r < rows.size(); r++) {
                Cell[] cells = ((Row) rows.elementAt(r)).cells;
                for (int c = 0; c < cells.length; c++) {
                    if (cells[c].im != null)
                        h = Math.max(h, cells[c].im.getHeight(cells[c]));
                }
            }
            rowHeight = h + 2;
        }
        return rowHeight;
    }

    /** The width of the widest row: its texts and images side by side, with a small margin. */
    private int contentWidth()
    {
        FontMetrics fm = metrics();
        int width = 0;
        for (int r = 0; r < rows.size(); r++) {
            Cell[] cells = ((Row) rows.elementAt(r)).cells;
            int w = 0;
            for (int c = 0; c < cells.length; c++) {
                w += fm.stringWidth(cells[c].text) + 8;
                if (cells[c].im != null)
                    w += cells[c].im.getWidth(cells[c]) + 2;
            }
            width = Math.max(width, w);
        }
        return width;
    }

    private FontMetrics metrics()
    {
        Font font = getFont();
        return getFontMetrics(font != null ? font : new Font("Dialog", Font.PLAIN, 12));
    }
}
