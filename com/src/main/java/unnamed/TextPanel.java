package unnamed;

import java.awt.Graphics;
import java.awt.Panel;

/**
 * Paints a list of text lines over a solid background, with fonts and colors taken from
 * NamedPanel.
 */
public class TextPanel extends Panel {
    /** Vertical offset of line 0 */
    public int topOffset = 10;

    /** Lines of text to be painted */
    public String[] lines;

    /** number of pixels between lines */
    public int lineHeight = 12;

    /** Creates a new TextPanel. */
    public TextPanel() {
        // The font is fixed at construction, so lineHeight must be set to match it by hand.
        this.setFont(NamedPanel.font);
    }

    /** Sets the vertical top offset */
    public void setTopOffset(int anInt) {
        this.topOffset = anInt;
    }

    /** Sets the line height */
    public void setLineHeight(int anInt) {
        this.lineHeight = anInt;
    }

    /** @return the lines to be placed vertically in the panel */
    public String[] getLines() {
        return this.lines;
    }

    /** @param theValues the lines to be placed vertically in the panel */
    public synchronized void setLines(String[] theValues) {
        this.lines = theValues;
    }

    public synchronized void paint(Graphics theGraphics) {
        // get the size of the component
        int width = this.getSize().width;
        int height = this.getSize().height;

        // fill the background
        theGraphics.setColor(NamedPanel.backgroundColor);
        // The whole area is cleared first because paint redraws all the lines each time.
        theGraphics.fillRect(0, 0, width, height);

        // draw the text
        theGraphics.setColor(NamedPanel.textColor);

        // find out the start of the string, and draw the first one
        int cursor = topOffset;
        // lines must be set and non-empty before the first paint, or this access throws.
        theGraphics.drawString(this.lines[0], 4, cursor);

        // draw each following line below the previous one
        for (int index = 1; index < this.lines.length; index++) {
            // Baselines step down by lineHeight, e.g. offset 10 and height 12 give 10, 22 and 34.
            cursor += this.lineHeight;
            theGraphics.drawString(this.lines[index], 4, cursor);
        }
    }
}
