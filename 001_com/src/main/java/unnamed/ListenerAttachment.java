package unnamed;

/**
 * Keeps a target, registered on it as listener, and drops it on any element change so later
 * setters report no target.
 */
public class ListenerAttachment implements ElementListener {
    // members
    public Owner target;

    // constructor
    public ListenerAttachment(Owner targetInstance) {
        this.target = targetInstance;
        // Despite the name this registers the listener on the target.
        this.detach();
    }

    // implementation of ElementListener interface
    public void elementChanged(ElementEvent elementEvent) {
        this.target = null;
    }

    public void detach() {
        if (this.target != null) {
            this.target.addListener(this);
        }
    }

    public Owner getTarget() {
        return (this.target);
    }
}
