/*
 * Binds a TextElement target to its owning GameSession through ListenerAttachment, nothing more.
 */
package unnamed;

public class ValueAttachment extends ListenerAttachment implements ServerRequest {

    // members
    public transient GameSession owner;

    // constructor
    public ValueAttachment(GameSession owner, TextElement instance) {
        super(instance);
        this.owner = owner;
    }
}
