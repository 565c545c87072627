/*
 * Tracks an active flag plus muted, visible and locked flags for a host. isSuppressed is true when
 * any of the last three is set, whatever active is. A real change of active updates the viewer's
 * status indicator, clears the background task status and then calls the viewer's activation or
 * deactivation hook.
 */
package unnamed;

public class ModeSwitch implements StateHolder {
    public boolean active;
    public boolean visible;
    public boolean muted;
    public boolean locked;

    public PointSink host;

    public ModeSwitch(PointSink host) {
        active = false;
        muted = false;
        visible = false;
        locked = false;

        this.host = host;
    }

    public boolean isSuppressed() {
        return (isMuted() || isVisible() ||  isLocked());
    }

    public void setActive(boolean active) {
        // Setting the same value again does nothing, so the hooks fire once per change.
        if (this.active != active) {

            this.active = active;
            host.getViewer().getStatusIndicator().setActive(this.active);

            host.getBackgroundTask().setStatus("");

            if (this.active == true)
                host.getViewer().onActivated();
            else 
                host.getViewer().onDeactivated();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
