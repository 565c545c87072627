/*
 * Row that shows a colour swatch with a number beside it. It draws onto the panel's shared
 * off-screen surface and then copies that image to the screen.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;

 public class DigitItem extends BaseItem {
    public int digit;
    public int colorIndex;
    public Projection2 surface;
    public Container container;
    public Dimension lastSize = new Dimension(-1, -1);

    public DigitItem(Projection2 projection, Container container1, int i, int j) {
         surface = projection;
        colorIndex = i;
        digit = j;
        container = container1;
    }

    public int getDigit() {
        return colorIndex;
    }

    @Override
    public void paintContent(Graphics g, Dimension d, boolean b) {
        // Every digit row shares this surface, and it is rebuilt only when the size changes, so
        // each paint clears it first.
        DigitPanel mainpanel = (DigitPanel) getPanel();
        Projection2 s = mainpanel.renderSurface(d);

        Graphics g1 = s.getGraphics();
        g1.setColor(SystemColor.window);
        g1.fillRect(0, 0, d.width, d.height);

        // The swatch starts 5% in and 10% down and spans 55% of the width and 80% of the height. A
        // 200 by 20 row gives a rectangle at (10, 2), 110 by 16.
        int i = (int) ((double) d.width * 0.050000000000000003D);
        int j = (int) ((double) d.height * 0.10000000000000001D);
        int k = (int) ((double) d.width * 0.55000000000000004D);
        int l = (int) ((double) d.height * 0.80000000000000004D);

        g1.setColor(ColorMap.getColor(colorIndex));

        g1.fillRect(i, j, k, l);

        TextStyle3 text = mainpanel.getDigitStyle();
        if (!text.isMeasured())
            text.measure(g1);

        g1.setColor(text.getForeground());
        g1.setFont(text.getFont());

        String s1 = Integer.toString(digit, 10);
        FontMetrics fontmetrics = text.getMetrics();
        int i1 = d.height / 2 - fontmetrics.getHeight() / 2 + fontmetrics.getAscent();
        // The x position comes from the style's sample-text width plus a tenth, not from this
        // number's own width, so the numbers are right-aligned in a common column.
        g1.drawString(s1, d.width - (int) ((double) text.getTextWidth() * 1.1000000000000001D), i1);

        if (b || focused)
            drawFrame(g1, d, false);

        g.drawImage(s.getImage(), 0, 0, this);
    }

}
