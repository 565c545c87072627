/*
 * Pans the map while an arrow key is held by driving the current mouse tool as a drag: a press at
 * the canvas centre, then every 100 ms a drag to the centre plus an offset that grows with the
 * time held, then a release at the last point. The key, ratio, duration and period come from the
 * DragThread fields set at construction.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;

public class ArrowDragThread extends DragThread {

    public ArrowDragThread(MapCanvas arg, MouseTool toolTether) {
        super(arg, toolTether);
    }

    public void run() {
        this.dragWithArrowKeys();
    }

    // Arrow keys continuously "pan" the map.  This allows that.
    public void dragWithArrowKeys() {
        int step = 1;
        int limitReached = 0;
        boolean shiftHeld = this.component.isShiftHeld();
        long now = System.currentTimeMillis();
        long start = 0L;
        long elapsed = 0L;
        long rampTime = 0L;
        long holdTime = 0L;
        // Rectangle at the origin with the canvas size; for an 800x600 canvas the centre, and so
        // the press, is (400,300).
        IntRect intRect = new IntRect(0, 0, this.component.getWidthPx(), this.component.getHeightPx());
        Point point = new Point((intRect.left + intRect.right) / 2, (intRect.top + intRect.bottom) / 2);
        Point point2 = new Point(point);
        // left and right keys move across the width, the others across the height
        long size = (this.key == 37 || this.key == 39) ? (long) intRect.width() : intRect.height();
        // Pixels per millisecond: with width 800, ratio 0.2 and duration 1000 the rate is 0.16, so
        // a quick tap moves 160 px, a fifth of the width.
        double rampRate = size * this.ratio / this.duration;
        double holdRate = size * this.ratio / this.period;
        // One press before the loop; every later event is a drag, so the tool sees a single
        // press-drag-release gesture.
        this.robot.handlePress(new MouseEvent(this.component, 0, System.currentTimeMillis(), 0, point.x, point.y, 1, false));
        int done;
        do {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
            // A released key ends the loop only after this pass sends its drag, so the final
            // offset is still delivered.
            done = !this.component.isKeyboardBusy() ? 1 : 0;
            long previous = now;
            now = System.currentTimeMillis();
            if (previous > now) {
                previous = 0L;
            }
            long delta = now - previous;
            elapsed += delta;
            // a short press moves one fixed step, a longer hold moves continuously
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
            long offset;
            // rampTime is set only by an early release; otherwise the offset is the hold rate
            // times the hold, e.g. 0.16 × 2500 ms = 400 px.
            if (rampTime > 0L) {
                offset = (long) (rampRate * rampTime);
            } else {
                offset = (long) (holdRate * holdTime);
            }
            // The offset is applied from the centre each tick, not added to the last position, so
            // it is the total distance.
            point2.x = intRect.left;
            point2.y = intRect.top;
            if (this.key == 39) {
                point2.x = (int) (intRect.left - offset);
                if (point2.x > intRect.left) {
                    point2.x = intRect.left;
                    limitReached = 1;
                }
            } else if (this.key == 37) {
                point2.x = (int) (intRect.left + offset);
                if (point2.x > intRect.right) {
                    point2.x = intRect.right;
                    limitReached = 1;
                }
            } else if (this.key == 40) {
                point2.y = (int) (intRect.top - offset);
                if (point2.y > intRect.top) {
                    point2.y = intRect.top;
                    limitReached = 1;
                }
            } else {
                if (this.key != 38) {
                    // Any other key returns at once, skipping the release and clearSavedTool
                    // below.
                    return;
                }
                point2.y = (int) (intRect.top + offset);
                if (point2.y > intRect.bottom) {
                    point2.y = intRect.bottom;
                    limitReached = 1;
                }
            }
            this.robot.mouseDragged(new MouseEvent(this.component, 0, System.currentTimeMillis(), 0, point.x + point2.x, point.y + point2.y, 1, false));
            if (limitReached != 0) {
                beep2();
                done = 1;
            }
        } while (done == 0);
        this.robot.handleRelease(new MouseEvent(this.component, 0, System.currentTimeMillis(), 0, point.x + point2.x, point.y + point2.y, 1, false));
        this.component.clearSavedTool();
    }
}
