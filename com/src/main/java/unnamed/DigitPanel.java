/*
 * Builds a list of palette rows, one DigitItem per usable colour, with an optional title row
 * first. It owns the text styles and the single off-screen surface those rows paint through.
 * selectValue finds a row by value and passes its index to selectIndex.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;

 public class DigitPanel extends BasePanel {
    public TextStyle3 titleStyle;
    public TextStyle3 digitStyle;
    public boolean numbersAdded;
    public ColorMap palette;
    public boolean initialized;
    public Container container;

    public Projection2 surface;
    public Dimension lastSize;

    public DigitPanel(Container container, ColorMap colormap) {
        this(container, colormap, false);
    }

    public DigitPanel(Container container, ColorMap colormap, boolean flag) {
        super(container);

        surface = new Projection2();

        lastSize = new Dimension(-1, -1);
        numbersAdded = false;
        initialized = false;

        this.container = container;
        palette = colormap;

        titleStyle = new TextStyle3(new Font(Strings.fontName, Font.PLAIN, 12), "");
        titleStyle.setBackground(SystemColor.window);
        titleStyle.setForeground(Color.black);

        digitStyle = new TextStyle3(new Font(Strings.digitFontName, Font.PLAIN, 10), Strings.identity("999"));
        digitStyle.setBackground(SystemColor.window);
        digitStyle.setForeground(Color.black);

        // Items are added here, so the styles above must already exist.
        buildDigits(flag);
    }

    public TextStyle3 getDigitStyle() {
        return digitStyle;
    }

    /**
     * A value of -1 selects row 0 only when it is the title row, and -2 does nothing. Any other
     * value picks the first DigitItem whose getDigit equals it, falling back to row 0 after a
     * failed check.
     */
    public void selectValue(int i) {
        if (i == -1) {
            BaseItem basemenuitem = getItem(0);
            if (!(basemenuitem instanceof DigitItem))
                selectIndex(0);

        } else if (i != -2) {
            int j = -1;
            for (int k = 0; k < getItemCount(); k++) {
                BaseItem basemenuitem1 = getItem(k);
                if (basemenuitem1 instanceof DigitItem)
                    if (((DigitItem) basemenuitem1).getDigit() == i) {
                        j = k;
                        break;
                    }
            }

            if (j < 0) {
                Assert2.check(false);
                j = 0;
            }
            selectIndex(j);
        }
    }

    private void buildDigits(boolean flag) {

        int i;
        int j;
        // with reserved colors the items start at palette entry 48
        if (palette.hasReservedColors()) {
            // With reserved colours, 64 colours give 16 rows for entries 48 to 63, numbered 1 to
            // 16. Without them there are 64 rows for entries 0 to 63. A count of 48 or less with
            // reserved colours adds no digit rows.
            i = palette.getColorCount() - 48;
            j = 48;
        } else {
            i = palette.getColorCount();
            j = 0;
        }

        if (flag) {
            addItem(new TextItem(titleStyle, Strings.titleLabel));
            numbersAdded = true;
        }

        int k = 1;
        for (; k <= i; k++) {
            addItem(new DigitItem(surface, container, j, k));

            j++;
        }
    }

    /**
     * The image is recreated only when the size differs from the last call. lastSize is updated in
     * place, and its starting value of -1 by -1 forces the first build.
     */
    public Projection2 renderSurface(Dimension d) {
        if (!d.equals(lastSize)) {
            surface.setImage(container.createImage(d.width, d.height));
            FloatRectangle2 floatrectangle2 = new FloatRectangle2(0.0F, 0.0F, 100F, 100F);

            surface.fillRect(new Rectangle(d));
            surface.setClipBounds(floatrectangle2, true);

            lastSize.width = d.width;
            lastSize.height = d.height;
        }

        return surface;
    }
}
