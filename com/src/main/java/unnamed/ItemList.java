/*
 * Canvas that stacks BaseItem rows vertically and paints only those near the scrolled window,
 * reading the scroll offset from the host on each paint and mouse event. Moving the pointer moves
 * the selection and repaints. Releasing the button selects the row, reports it to the host's model
 * and moves focus.
 */
package unnamed;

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

    public class ItemList extends Canvas implements MouseListener, MouseMotionListener{

        /**
         * Set by mouseEntered and mouseExited and read through isHovered.
         */
        public boolean hovered;

        public Vector items2 = new Vector(10);

        /**
         * When true, rows paint into buffer and the whole image is copied at the end. It starts
         * false, so painting goes straight to the screen.
         */
        public boolean buffered = false;
        public Image buffer;
        public Dimension lastSize = new Dimension(-1, -1);
        public ZoomPanel host = null;

        public BaseItem items = null ;
        public BaseItem focusedItem = null ;
        public BaseItem previousItem = null ;
        public boolean ready = false ;

        public ItemList(ZoomPanel parent) {
            host = parent;

            addMouseListener(this);
            addMouseMotionListener(this);
        }

        public void addItem(BaseItem item) {
            items2.addElement(item);
        }

        public int getItemCount() {
            return items2.size();
        }

        public BaseItem getItem(int index) {
            return (BaseItem)items2.elementAt(index);
        }

        public BaseItem itemAt(Point p) {
            int i;
            BaseItem m;
            for(i = 0, m = null; i < items2.size(); i++){
                m = (BaseItem) items2.elementAt(i);
                if(m.getBounds().contains(p)){
                    return m;
                }
            }
            return null;
        }

        /**
         * Places rows top to bottom using each row's preferred height at full canvas width.
         * Heights 20, 20 and 30 give tops 0, 20 and 40 and a total of 70.
         */
        private int layoutItems() {
            int i = 0;
            for (int j = 0; j < items2.size(); j++) {
                BaseItem basemenuitem = (BaseItem)items2.elementAt(j);
                int k = basemenuitem.getPreferredSize().height;
                basemenuitem.setBounds(0, i, getSize().width, k);
                i += k;
            }
            return i;
        }

        /**
         * Skips AWT's default background clear, so the area is not blanked before the rows repaint
         * over it.
         */
        public void update(Graphics g) {
            paint(g);
        }

        // first and last item index overlapping the scrolled visible area
        private int[] visibleRange() {
            Dimension dim = getSize();
            int i = host.getScaledValue();
            Rectangle rect = new Rectangle(0, i, dim.width, dim.height);
            int j = items2.size();
            int range[] = {0, j-1};
            int k;
            for (k = 0; k < j; k++)
                if (((BaseItem)items2.elementAt(k)).getBounds().intersects(rect))
                {
                    range[0] = k;
                    k++;
                    break;
                }
            for (; k < j; k++)
                if(!((BaseItem)items2.elementAt(k)).getBounds().intersects(rect))
                {
                    range[1] = k;
                    break;
                }

            return range;
        }

        public void paint(Graphics g) {
            Dimension dim1 = getSize();

            if (!dim1.equals(lastSize))
            {
                layoutItems();
                if (buffered)
                    buffer = createImage(dim1.width, dim1.height);
                lastSize = new Dimension(dim1);
            }

            Graphics g1 = null;
            if (buffered && buffer == null)
                buffer = createImage(dim1.width, dim1.height);
            if (buffered)
                g1 = buffer.getGraphics();
            Graphics g2;
            if (g1 != null)
                g2 = g1;
            else
                g2 = g;

            int range[] = visibleRange();
            int i = host.getScaledValue();
            for (int j = range[0]; j <= range[1]; j++)
            {
                BaseItem basemenuitem = (BaseItem)items2.elementAt(j);
                Rectangle rect = basemenuitem.getBounds();
                // Each row gets a child Graphics moved to its top minus the scroll offset and
                // clipped to its height. It is disposed even if paint throws.
                Graphics g3 = g2.create(0, rect.y - i, dim1.width, rect.height);
                try{
                    basemenuitem.paint(g3);
                }
                finally{
                    g3.dispose();
                }
            }

            g2 = null;
            if (buffered)
                g.drawImage(buffer, 0, 0, null);
        }

        /**
         * Passing null clears the selection. The old row is deselected and kept as previousItem,
         * and flag only controls the repaint.
         */
        public void select(BaseItem item, boolean flag) {
                if (focusedItem != item)
                {
                    if (focusedItem != null) {
                        previousItem = focusedItem;
                        previousItem.setSelected(false);
                    }

                    focusedItem = item;
                    if (focusedItem != null)
                        focusedItem.setSelected(true);

                    if (flag)
                        repaint();
                }
        }

         public boolean isHovered() {
            return hovered;
        }

        public void mouseClicked(MouseEvent mouseevent) {
        }

        public void mouseEntered(MouseEvent mouseevent) {
            hovered = true;
        }

        public void mouseExited(MouseEvent mouseevent) {
            hovered = false;
        }

        public void mousePressed(MouseEvent mouseevent) {
        }

        /**
         * Adds the scroll offset to turn the point into list coordinates. A release over no row
         * does nothing.
         */
        public void mouseReleased(MouseEvent mouseevent) {
           int i = host.getScaledValue();
           Point point = mouseevent.getPoint();
           point.translate(0, i);
           BaseItem basemenuitem = itemAt(point);
           if (basemenuitem != null)
            {
                items = basemenuitem ;
                select(items, false);
                host.getModel().itemSelected(items);

                host.getModel().getFocusTarget().requestFocus();

            }
        }

        public void mouseDragged(MouseEvent mouseevent) {
        }

        /**
         * When itemAt finds no row it returns null, which deselects the current row, so the
         * pointer outside every row clears the highlight.
         */
        public void mouseMoved(MouseEvent mouseevent) {
            int i = host.getScaledValue();
            Point point = mouseevent.getPoint();
            point.translate(0, i);
            BaseItem basemenuitem = itemAt(point);
            select(basemenuitem, true);
        }

    }
