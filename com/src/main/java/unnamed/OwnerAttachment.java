/*
 * Binds a PlotContext target to its owning GameSession through ListenerAttachment, nothing more.
 */
package unnamed;

public class OwnerAttachment extends ListenerAttachment implements ResponseContext {
    // members
    public transient GameSession owner;

    // constructor
    public OwnerAttachment(GameSession owner, PlotContext instance) {
        super(instance);
        this.owner = owner;
    }
}
