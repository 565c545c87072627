/*
 * Holds active and paused flags. isSuppressed is true unless the state is active and not paused,
 * so a new instance starts out suppressed.
 */
package unnamed;

public class ToggleState implements StateHolder {
    public boolean active;
    public boolean paused;

    public ToggleState() {
        active = false;
        paused = false;
    }

    public boolean isSuppressed() {
        return (!isActive() || isPaused());
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }
}
