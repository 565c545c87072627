/*
 * Draws one combo box entry as a single line of text, inset 10 pixels from the left and centred
 * vertically. It uses the system highlight colours when the entry is selected and the combo's own
 * colours otherwise.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;

public class LabelItem2 extends BaseItem {
    public LabelItem2(ComboBox combo, String str) {
        component = combo;
        text = str;
    }

    public String toString() {
        return text;
    }

    public void paintContent(Graphics g, Dimension size, boolean selected) {
        Color backgroundColor = component.getBackground();
        Color foregroundColor = component.getForeground();
        if (!selected) {
            g.setColor(backgroundColor);
        } else {
            g.setColor(SystemColor.textHighlight);
        }
        g.fillRect(0, 0, size.width, size.height);
        // The combo's font metrics may not exist until a Graphics is available, so this Graphics
        // is used to set them up on first paint.
        if (!component.isMetricsReady()) {
            component.initFont(g);
        }
        if (!selected) {
            g.setColor(foregroundColor);
        } else {
            g.setColor(SystemColor.textHighlightText);
        }
        g.setFont(component.getDisplayFont());
        FontMetrics fm = component.getMetrics();
        // Centres the text box and moves to the baseline: a height of 20 with font height 14 and
        // ascent 11 gives 10 - 7 + 11 = 14.
        int y = size.height / 2 - fm.getHeight() / 2 + fm.getAscent();
        g.drawString(text, indent, y);
    }

    public final int indent = 10;
    public String text;
    public ComboBox component;
}
