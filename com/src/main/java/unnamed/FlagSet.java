/*
 * Query interface that tests a name, a flag, or whether a value is set.
 */
package unnamed;

public interface FlagSet {

    public abstract boolean hasName(String value);

    public abstract boolean hasFlag(int value);

    public abstract boolean isSet(int value);
}
