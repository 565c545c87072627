/*
 * Base for rows in a scrolling item list: each item sizes itself from its host's model and scroll
 * bar, and paint passes that size and the selected flag to the subclass's paintContent. drawFrame
 * is a shared outline helper that subclasses call when a row is selected or focused.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;

 public abstract class BaseItem extends Component{
        public boolean selected;

        /**
         * setHost must run before getPanel, getPreferredSize or paint, because each of them
         * dereferences host.
         */
        public ZoomPanel host;

        public boolean focused = false;

        public BaseItem(){
            selected = false;
        }

        public void setHost(ZoomPanel parent) {
            host = parent;
        }

        public void setSelected(boolean flag) {
            selected = flag;
        }

        public BasePanel getPanel() {
            return host.getModel();
        }

        /**
         * Width is the model width less one, less the scroll bar width when the model has one, so
         * a 200-wide model with a 16-wide bar gives 183. Height comes from the host's model size.
         */
        public Dimension getPreferredSize() {
            int i = (host.getModel().getSize()).width - 1;
            if (host.getModel().hasScrollBar())
                 i -= host.getScrollBar().getSize().width;
            return new Dimension(i, host.getModelSize());
        }

        public Dimension getMinimumSize(){
            return getPreferredSize();
        }

       @Override
        public void paint(Graphics g) {
            paintContent(g, getPreferredSize(), selected);
        }

        public String toString()
        {
            return "";
        }

        public abstract void paintContent(Graphics g, Dimension d, boolean b);

        /**
         * The palette and plain styles draw two nested rectangles and ignore b. Otherwise it draws
         * a dotted ring, a highlight ring inside it and, when b is true, a black third ring. The
         * right edge sits at width minus 2.
         */
        public void drawFrame(Graphics g, Dimension d, boolean b)
        {
            int i = d.width - 2;
            int j = d.height - 1;

            int k = 1;
            int l =1;

            if(PlatformInfo.usesPaletteFrame())
            {
                g.setColor(ColorMap.getColor(237));
                g.drawRect(0, 0, d.width - 2, d.height - 1);
                g.drawRect(1, 1, d.width - 4, d.height - 3);
            }
            else if(PlatformInfo.usesPlainFrame())
            {
                g.setColor(Color.black);
                g.drawRect(0, 0, d.width - 2, d.height - 1);
                g.drawRect(1, 1, d.width - 4, d.height - 3);
            }
            else
            {
                // dotted yellow/black border, one pixel at a time
                Color color = Color.yellow;

                if(d.width % 2 == 1)
                   l = 0;

                if(d.height % 2 == 0)
                    k= 0;

                // Each column gets a top pixel and a bottom pixel, then the colour toggles. An
                // even height gives the bottom pixel the other colour. A 10 by 5 item runs nine
                // columns starting from yellow and leaves black for the sides.
                for(int i1 = 0; i1 < d.width - 1; i1++)
                {
                    g.setColor(color);
                    g.drawLine(i1, 0, i1, 0);
                    if(k == 0)
                    {
                        Color other = color == Color.yellow ? Color.black : Color.yellow;
                        g.setColor(other);
                        color = other == Color.yellow ? Color.black : Color.yellow;
                    }
                    g.drawLine(i1, j, i1, j);
                    color = color != Color.yellow ? Color.yellow : Color.black;
                }

                // The sides continue the colour left by the top loop. An odd width gives the right
                // pixel the other colour.
                for(int j1 = 1; j1 < d.height - 1; j1++)
                {
                    g.setColor(color);
                    g.drawLine(0, j1, 0, j1);
                    if(l == 0)
                    {
                        Color other = color == Color.yellow ? Color.black : Color.yellow;
                        g.setColor(other);
                        color = other == Color.yellow ? Color.black : Color.yellow;
                    }
                    g.drawLine(i, j1, i, j1);
                    color = color != Color.yellow ? Color.yellow : Color.black;
                }


                g.setColor(SystemColor.textHighlight);
                g.drawRect(1, 1, d.width - 4, d.height - 3);
                if(b)
                {
                    g.setColor(SystemColor.black);
                    g.drawRect(2, 2, d.width - 6, d.height - 5);
                }
            }
        }
    }
