/*
 * A BaseNode that is never active and starts with the inactive text.
 */
package unnamed;

public class InactiveNode extends BaseNode {
    public InactiveNode(double left, double right) {
        setText(Messages.inactiveText);
    }

    public boolean isActive() {
        return false;
    }
}
