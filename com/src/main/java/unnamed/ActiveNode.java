/*
 * A BaseNode that is always active and starts with the active text.
 */
package unnamed;

public class ActiveNode extends BaseNode {
    public ActiveNode() {
        setText(Messages.activeText);
    }
    
    public boolean isActive() {
        return true;
    }
}
