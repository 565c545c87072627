/*
 * Item that exposes its FlagSet and a Validator through getPalette.
 */
package unnamed;

public interface FlaggedItem {

    public abstract FlagSet getFlags();

    public abstract Validator getPalette();
}
