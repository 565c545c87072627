/*
 * Hatch-pattern row. It draws a framed rectangle through the keypad's shared surface into its own
 * cached image and reuses that image until the size changes.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;

 public class IconItem extends BaseItem {

    public Dimension lastSize = new Dimension(-1, -1);
    public Stroke2 textRenderer;
    public Fill iconRenderer;
    public int value;
    public Image buffer;

    /**
     * The constructor value is both the hatch transparency setting and what getValue reports for
     * the keypad's selection.
     */
    public IconItem(int i) {
        textRenderer = new Stroke2(LineType.SOLID, 1, 0.0F, ThreeState.ITEM_0, true);
        textRenderer.setColorIndex(51);

        value = i;
        iconRenderer = new Fill();
        iconRenderer.setGradient(TwoState.ITEM_1);
        iconRenderer.setTransparency(i);
        iconRenderer.setFillType(FillType.FILL_HATCH);
        iconRenderer.setBlendMode(BackgroundMode.TRANSPARENT);
    }

    public int getValue() {
        return value;
    }

    /**
     * The path has five points in the 0 to 100 space given to setClipBounds. The last point
     * repeats the first to close a rectangle from (5, 10) to (95, 90).
     */
    private void renderBuffer(Dimension d) {
        float xs[] = {
                5F, 95F, 95F, 5F, 5F
        };
        float ys[] = {
                10F, 10F, 90F, 90F, 10F
        };
        Keypad keypad = (Keypad) getPanel();
        Projection2 surface = keypad.getSurface();

        buffer = keypad.createBuffer(d);
        // Every icon and shape row draws through this same surface, so it is pointed at this row's
        // buffer before drawing.
        surface.setImage(buffer);

        FloatRectangle2 r = new FloatRectangle2(0.0F, 0.0F, 100.0F, 100.0F);
        surface.fillRect(new Rectangle(d));
        surface.setClipBounds(r, true);

        lastSize.width = d.width;
        lastSize.height = d.height;

        Graphics g = buffer.getGraphics();
        g.setColor(SystemColor.window);
        g.fillRect(0, 0, d.width, d.height);

        surface.setOutline(textRenderer);
        surface.setFill(iconRenderer);

        surface.fillPath(xs, ys, 5, true);
    }

   @Override
    public void paintContent(Graphics g, Dimension d, boolean b) {
        if (buffer == null || !d.equals(lastSize))
            renderBuffer(d);

        g.drawImage(buffer, 0, 0, this);
        if (b || focused)
            drawFrame(g, d, true);
    }

 }
