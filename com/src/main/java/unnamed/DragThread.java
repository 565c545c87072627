package unnamed;

import java.awt.Toolkit;

public abstract class DragThread extends Thread {
    // members
    public MapCanvas component;
    public MouseTool robot;
    public int key;
    public double ratio;
    public long duration;
    public long period;

    // constructor
    public DragThread(MapCanvas arg, MouseTool toolTether) {
        this.component = arg;
        this.robot = toolTether;
        // With these defaults a full ramp or a full second of hold moves one fifth of the relevant
        // size.
        this.ratio = 0.2d;
        // The key is captured once at construction, so later key presses do not change this
        // thread's direction.
        this.key = this.component.getLastKeyCode();
        this.period = 1000;
        this.duration = 1000;
    }

    // Beeps to signal that a limit was reached, then waits until the key
    // is no longer held.
    public void beep2() {
        Toolkit.getDefaultToolkit().beep();
        // Busy-waits without sleeping until the key is released.
        while (this.component.isKeyboardBusy()) {
        }
    }
}
