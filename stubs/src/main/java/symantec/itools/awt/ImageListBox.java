// Stand-in for symantec.itools.awt.ImageListBox (Symantec Visual Cafe widget library), which no
// registry serves.
package symantec.itools.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyVetoException;

/**
 * A list of items, each a text with an optional image before it. In combo mode (the drop-down
 * list of a ComboBox) it has a plain line border.
 */
public class ImageListBox extends MultiList
{
    private boolean comboMode;

    public ImageListBox(String name)
    {
        super(1);
        setName(name);
    }

    public void setComboMode(boolean comboMode) throws PropertyVetoException
    {
        this.comboMode = comboMode;
        repaint();
    }

    /** Adds an item at the end; a selected one becomes the selection. */
    public void addItem(Image image, String text, boolean selected) throws PropertyVetoException
    {
        insertRow(countItems(), new Cell[] { new Cell(this, text, image) });
        if (selected)
            select(countItems() - 1, true);
    }

    public String getText(int index)
    {
        return getCell(index, 0).text;
    }

    public void setText(int index, String text) throws PropertyVetoException
    {
        getCell(index, 0).text = text;
        redraw();
    }

    public void setImage(int index, Image image) throws PropertyVetoException
    {
        getCell(index, 0).im = image;
        redraw();
    }

    /** A disabled item is drawn grey and can't be chosen with the mouse. */
    public void setEnabled(int index, boolean enabled) throws PropertyVetoException
    {
        setRowEnabled(index, enabled);
    }

    public void delItem(int index) throws PropertyVetoException
    {
        removeRows(index, index);
    }

    /** Deletes the items from..to, both included. */
    public void delItems(int from, int to) throws PropertyVetoException
    {
        removeRows(from, to);
    }

    public void delSelectedItems() throws PropertyVetoException
    {
        if (getSelectedIndex() >= 0)
            removeRows(getSelectedIndex(), getSelectedIndex());
    }

    public void setSelectedIndex(int index, boolean selected) throws PropertyVetoException
    {
        select(index, selected);
    }

    /** Selects or deselects the first item with this text. */
    public void setSelectedItem(String text, boolean selected) throws PropertyVetoException
    {
        for (int i = 0; i < countItems(); i++) {
            if (getText(i).equals(text)) {
                select(i, selected);
                return;
            }
        }
    }

    /** The text of the selected item, null when none is. */
    public String getSelectedItem()
    {
        int i = getSelectedIndex();
        return i < 0 ? null : getText(i);
    }

    protected void paintBorder(Graphics g, Dimension d)
    {
        if (comboMode) {
            g.setColor(Color.black);
            g.drawRect(0, 0, d.width - 1, d.height - 1);
        } else {
            super.paintBorder(g, d);
        }
    }
}
