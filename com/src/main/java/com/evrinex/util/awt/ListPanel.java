/*
 * Paints a vertical stack of DrawItem rows for a drop-down list and maps mouse positions to rows.
 * Rows are laid out top to bottom at their preferred heights and full panel width whenever paint
 * sees a new panel size. DropDownPanel.getYOffset supplies the scroll offset, which paint
 * subtracts when placing rows and the mouse handlers add to pointer positions. Moving the pointer
 * highlights the row under it through setSelection, and releasing over a row reports it to the
 * list box and moves focus to its selected-object window. After useDoubleBuffer(true), painting
 * goes through a cached offscreen image.
 */
package com.evrinex.util.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

class ListPanel extends Canvas implements MouseListener, MouseMotionListener {
    /**
     * Row last released on; m_current is the highlighted row and m_previous the one last
     * unhighlighted.
     */
    private DrawItem m_selected = null;

    private DrawItem m_current = null;

    private DrawItem m_previous = null;

    private boolean m_bInitialized = false;

    private DropDownPanel m_dropDownPanel = null;

    private Image m_cachedImage = null;

    private boolean m_insidePanel;

    private Vector m_drawItems = new Vector(10);

    private boolean m_bUseDoubleBuffer = false;

    /**
     * Starts at (-1,-1) so the first paint always lays out the rows.
     */
    private Dimension m_oldSize = new Dimension(-1, -1);

    public ListPanel(DropDownPanel dropdown) {
        m_dropDownPanel = dropdown;

        addMouseListener(this);
        addMouseMotionListener(this);
    }//ListPanel

    public void useDoubleBuffer(boolean bUseDoubleBuffer) {
        m_bUseDoubleBuffer = bUseDoubleBuffer;
    }//useDoubleBuffer

    public void addItem(DrawItem item) {
        m_drawItems.addElement(item);
    }//addItem

    public int getNumDrawItem() {
        return m_drawItems.size();
    }//getNumDrawItem

    public DrawItem getDrawItem(int i) {
        return (DrawItem) m_drawItems.elementAt(i);
    }//getDrawItem

    /**
     * Expects content coordinates, with the scroll offset already added; returns the first row
     * whose bounds contain the point, or null.
     */
    public DrawItem getDrawItemAt(Point position) {
        int size = m_drawItems.size();
        for (int i = 0; i < size; ++i) {
            DrawItem di = (DrawItem) m_drawItems.elementAt(i);
            Rectangle bounds = di.getBounds();
            if (bounds.contains(position)) {
                return di;
            }//if
        }//for
        return null;
    }//getDrawItemAt

    /**
     * Returns the total content height; e.g. heights 20, 20 and 15 give y positions 0, 20 and 40
     * and a result of 55.
     */
    private int setupPosition() {
        int newY = 0;
        int size = m_drawItems.size();
        for (int i = 0; i < size; ++i) {
            DrawItem di = (DrawItem) m_drawItems.elementAt(i);
            Dimension pref = di.getPreferredSize();
            di.setBounds(0, newY, getSize().width, pref.height);
            newY += pref.height;
        }//for
        return newY;
    }//setupPosition

    public void update(Graphics graphics) {
        paint(graphics);
    }//update

    /**
     * Returns {first, last} for paint. first is the first row meeting the viewport; last is the
     * first later row that does not, or the final row. No items give {0,-1}, so nothing is drawn;
     * if no row meets the viewport the result is {0, n-1}.
     */
    private int[] determineVisibleDrawItems() {
        Dimension size = getSize();
        int yOffset = m_dropDownPanel.getYOffset();
        Rectangle panelRect = new Rectangle(0, yOffset, size.width, size.height);
        int nDrawItems = m_drawItems.size();

        int[] results = { 0, nDrawItems - 1 };

        int ii = 0;

        for (ii = 0; ii < nDrawItems; ++ii) {
            DrawItem currItem = (DrawItem) m_drawItems.elementAt(ii);
            if (currItem.getBounds().intersects(panelRect)) {
                results[0] = ii;
                break;
            }
        }//for

        for (ii = ii + 1; ii < nDrawItems; ++ii) {
            DrawItem currItem = (DrawItem) m_drawItems.elementAt(ii);
            if (!currItem.getBounds().intersects(panelRect)) {
                results[1] = ii;
                break;
            }
        }//for

        return results;
    }//determineVisibleDrawItems

    public void paint(Graphics graphics) {
        Dimension size = getSize();
        // Rows are laid out again only when the panel size differs from the size of the last
        // layout.
        if (!size.equals(m_oldSize)) {
            setupPosition();

            if (m_bUseDoubleBuffer) {
                m_cachedImage = createImage(size.width, size.height);
            }//if
            m_oldSize = new Dimension(size);
        }//if

        Graphics backGraphics = null;
        if (m_bUseDoubleBuffer) {
            // If the size never changed after double buffering was turned on, m_cachedImage is
            // created here.
            if (m_cachedImage == null) {
                m_cachedImage = createImage(size.width, size.height);
            }//if
            backGraphics = m_cachedImage.getGraphics();

        }//if
        Graphics drawGraphics = null;
        Graphics targetGraphics = null;
        Rectangle drawRect = null;

        if (backGraphics != null)
            targetGraphics = backGraphics;
        else
            targetGraphics = graphics;

        // Paint only the visible draw items.
        int[] drawIndex = determineVisibleDrawItems();
        int yOffset = m_dropDownPanel.getYOffset();

        for (int ii = drawIndex[0]; ii <= drawIndex[1]; ++ii) {
            DrawItem draw_item = (DrawItem) m_drawItems.elementAt(ii);
            drawRect = draw_item.getBounds();

            // Each row gets a graphics context at its own origin, shifted up by the scroll offset
            // and sized to the row.
            drawGraphics = targetGraphics.create(0, drawRect.y - yOffset, size.width, drawRect.height);
            try {
                draw_item.paint(drawGraphics);
            } finally {
                drawGraphics.dispose();
                drawGraphics = null;
            }//try
        }//for
        targetGraphics = null;
        if (m_bUseDoubleBuffer) {
            // Copies the finished buffer to the screen in one step.
            graphics.drawImage(m_cachedImage, 0, 0, null);
        }//if
    }//paint

    /**
     * Does nothing when the item is already current; passing null clears the highlight.
     */
    public void setSelection(DrawItem item, boolean bRepaint) {
        if (m_current != item) {
            if (m_current != null) {
                m_previous = m_current;
                m_previous.select(false);
            }
            m_current = item;
            if (m_current != null)
                m_current.select(true);

            if (bRepaint)
                repaint();
        }
    }//setSelection

    public boolean isInsidePanel() {
        return m_insidePanel;
    }//isInsidePanel

    public void mouseClicked(MouseEvent e) {
    }//mouseClicked

    public void mouseEntered(MouseEvent e) {
        m_insidePanel = true;
    }//mouseEntered

    public void mouseExited(MouseEvent e) {
        m_insidePanel = false;
    }//mouseExited

    public void mousePressed(MouseEvent e) {
    }//mousePressed

    public void mouseReleased(MouseEvent e) {
        int yOffset = m_dropDownPanel.getYOffset();
        Point point = e.getPoint();
        // Converts the pointer from panel to content coordinates before the hit test.
        point.translate(0, yOffset);
        DrawItem target = getDrawItemAt(point);

        if (target != null) {
            m_selected = target;
            setSelection(m_selected, false);
            m_dropDownPanel.getListBox().onSelectItem(m_selected);
            m_dropDownPanel.getListBox().getSelectedObjectWindow().requestFocus();
        }//if
    }//mouseReleased

    public void mouseDragged(MouseEvent e) {
    }//mouseDragged

    public void mouseMoved(MouseEvent e) {
        int yOffset = m_dropDownPanel.getYOffset();
        Point point = e.getPoint();
        point.translate(0, yOffset);
        DrawItem target = getDrawItemAt(point);
        // Over no row, target is null and the highlight is cleared.
        setSelection(target, true);
    }//mouseMoved

}//ListPanel
