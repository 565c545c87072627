/*
 * Zooms the map while a key is held. It saves the starting view on the view history, then every
 * 100 ms turns the time held into a factor, scales the starting scale by it, clamps the result and
 * sets the matching view extent. When the map model is busy it draws a scaled snapshot instead of
 * animating and redraws once the key is released.
 */
package unnamed;

public class ScaleThread extends DragThread {

    public ScaleThread(MapCanvas arg, MouseTool toolTether) {
        super(arg, toolTether);
    }

    public void run() {
        this.scaleSmoothly();
    }

    // Magnification is a smoothly continuous function, so that the map
    // is scaled gradually until it reaches an absolute limit.
    public void scaleSmoothly() {
        int step = 1;
        boolean shiftHeld = this.component.isShiftHeld();
        long now = System.currentTimeMillis();
        long start = 0L;
        long elapsed = 0L;
        long rampTime = 0L;
        long holdTime = 0L;
        double currentScale = this.component.getCurrentScale(false);
        // The scale may fall to 1/150000 of the current scale value or rise to twice it; reaching
        // either bound ends the loop with a beep.
        double minScale = this.component.getCurrentScaleValue() / 150000.0d;
        double maxScale = this.component.getCurrentScaleValue() * 2.0d;
        // Factor per millisecond is 0.2/1000, so a quick tap gives factor 0.2 (0.4 with Shift) and
        // scales by 0.8 or 1.2.
        double rampRate = this.ratio / ((double) this.duration);
        double holdRate = this.ratio / ((double) this.period);
        ModeSwitch renderFlags = this.component.getRenderFlags();
        MapSession mapModel = this.component.getMapModel();
        FloatRectangle2 floatRectangle2 = new FloatRectangle2();
        boolean animate = true;
        Object invalidateSnapshot = null;
        this.component.getViewHistory().push(this.component.cloneViewExtent());
        int done;
        do {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
            done = !this.component.isKeyboardBusy() ? 1 : 0;
            long previous = now;
            now = System.currentTimeMillis();
            if (previous > now) {
                previous = 0L;
            }
            long delta = now - previous;
            elapsed += delta;
            // a short press scales one fixed step, a longer hold scales continuously
            if (elapsed > this.duration) {
                if (shiftHeld) {
                    delta *= 2L;
                }
                holdTime += delta;
            } else {
                if (done == 0) {
                    continue;
                }
                rampTime = this.duration;
                if (shiftHeld) {
                    rampTime *= 2L;
                }
            }
            shiftHeld = this.component.isShiftHeld();
            double factor;
            if (rampTime > 0L) {
                factor = rampRate * rampTime;
            } else {
                factor = holdRate * holdTime;
            }
            int limitReached = 0;
            double scale;
            // Key 34 shrinks the scale and any other key grows it; after 5000 ms of holding the
            // factor reaches 1, so shrinking gives 0 and is clamped to minScale.
            if (this.key == 34) {
                scale = currentScale * (1.0d - factor);
                if (scale <= minScale) {
                    scale = minScale;
                    limitReached = 1;
                }
                // Once the model is busy, animation stays off for the rest of the gesture and the
                // snapshot is drawn by factor.
                if (mapModel.isBusy()) {
                    this.component.renderSnapshot(factor, true);
                    animate = false;
                }
            } else {
                scale = currentScale * (1.0d + factor);
                if (scale >= maxScale) {
                    scale = maxScale;
                    limitReached = 1;
                }
                if (mapModel.isBusy()) {
                    this.component.renderSnapshot(factor, false);
                    animate = false;
                }
            }
            floatRectangle2 = this.component.getZoomExtent(scale);
            this.component.setViewExtentAnimated(floatRectangle2, animate);
            if (limitReached != 0) {
                beep2();
                done = 1;
            }
        } while (done == 0);
        // Only when animation was dropped: show the rendering again, invalidate and set the last
        // extent without animation.
        if (!animate) {
            renderFlags.setVisible(true);
            this.component.invalidate();
            this.component.setViewExtent(floatRectangle2);
        }
        this.component.clearSavedTool();
    }
}
