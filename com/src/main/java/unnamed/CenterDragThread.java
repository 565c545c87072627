package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;

public class CenterDragThread extends DragThread {

    // constructor
    public CenterDragThread(MapCanvas arg, MouseTool toolTether) {
        super(arg, toolTether);
    }

    public void run() {
        this.clickOrDrag();
    }

    public void clickOrDrag() {
        // The default tool gets a single click in the center of the map.
        if (this.robot == this.component.defaultTool) {
            this.clickCenter();
        } else {
            // Any other tool is dragged from the center of the map
            // while the key is held.
            this.dragFromCenter();
        }
    }

    // This is really the same as a mouse click in the center of the map.
    public void clickCenter() {
        int width = this.component.getWidthPx() / 2;
        int height = this.component.getHeightPx() / 2;
        MouseEvent mouseEvent = new MouseEvent(this.component, 0, System.currentTimeMillis(), 0, width, height, 1, false);
        this.robot.handlePress(mouseEvent);
        MouseEvent mouseEvent2 = new MouseEvent(this.component, 0, System.currentTimeMillis(), 0, width, height, 1, false);
        this.robot.handleRelease(mouseEvent2);
    }

    // Presses in the center of the map and drags to the right
    // while the key is held.
    public void dragFromCenter() {
        int step = 1;
        boolean shiftHeld = this.component.isShiftHeld();
        long now = System.currentTimeMillis();
        long start = 0L;
        long elapsed = 0L;
        long rampTime = 0L;
        long holdTime = 0L;
        IntRect intRect = new IntRect(0, 0, this.component.getWidthPx(), this.component.getHeightPx());
        // Half the width rounded up, so the ramp is measured against the distance to the right
        // edge.
        int width = (intRect.width() + 1) / 2;
        double rampRate = width * this.ratio / this.duration;
        double holdRate = width * this.ratio / this.period;
        Point point = new Point((intRect.left + intRect.right) / 2, (intRect.top + intRect.bottom) / 2);
        // point2 is a copy of the center point, so moving it leaves point at the center.
        Point point2 = new Point(point);
        Point point3 = point;
        this.robot.handlePress(new MouseEvent(this.component, 0, System.currentTimeMillis(), 0, point.x, point.y, 1, false));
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
            if (elapsed > this.duration) {
                // Hold time is counted at a tenth of real time, making the hold drag ten times
                // slower than in the arrow drag.
                long slowed = delta / 10L;
                if (shiftHeld) {
                    slowed *= 2L;
                }
                holdTime += slowed;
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
            if (rampTime > 0L) {
                offset = (long) (rampRate * rampTime);
            } else {
                offset = (long) (holdRate * holdTime);
            }
            int limitReached = 0;
            // point stays at the center, so the drag tracks the total time held.
            point2.x = (int) (point.x + offset);
            // Reaching the right edge clamps there, beeps and ends the drag.
            if (point2.x >= intRect.right) {
                point2.x = intRect.right;
                limitReached = 1;
            }
            this.robot.mouseDragged(new MouseEvent(this.component, 0, System.currentTimeMillis(), 0, point2.x, point2.y, 1, false));
            if (limitReached != 0) {
                beep2();
                done = 1;
            }
        } while (done == 0);
        this.robot.handleRelease(new MouseEvent(this.component, 0, System.currentTimeMillis(), 0, point2.x, point2.y, 1, false));
    }
}
