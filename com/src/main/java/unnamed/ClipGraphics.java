/*
 * A TextPainter that remembers a clip rectangle and reports its size as bounds at the origin.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;

public class ClipGraphics extends TextPainter {
    public Rectangle clipRect;

    public ClipGraphics(Graphics graphics) {
        super(graphics);
    }

    public ClipGraphics() {
        super();
    }

    public void setClipRect(Rectangle rect) {
        clipRect = rect;
    }

    /**
     * Needs setClipRect first, or clipRect is null and this throws.
     */
    public Rectangle getBoundsRect() {
        return new Rectangle(0, 0, clipRect.width, clipRect.height);
    }

    public boolean isEnabled() {
        // Off only when the old-platform and safe-mode flags are both true.
        return !FeatureFlags.isOldPlatform() || !FeatureFlags.isSafeMode();
    }
}
