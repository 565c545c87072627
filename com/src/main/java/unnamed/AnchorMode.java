package unnamed;

import com.evrinex.util.Enum;

/**
 * Determines how objects are selected within a shape.
 */
public class AnchorMode extends Enum {
    /** The centroid of each item within the selection area */
    public static final AnchorMode CENTROID = new AnchorMode(0, Messages.identity("CENTROID"));

    /** Intersection of each item with the selection area */
    public static final AnchorMode INTERSECTION = new AnchorMode(1, Messages.identity("INTERSECTION"));

    /** All the legal values for this enumeration. */
    public static AnchorMode[] VALUES = {AnchorMode.CENTROID, AnchorMode.INTERSECTION};

    /** Creates a new Enum object with the identity value used in all
     * comparisons, and the given label. */
    private AnchorMode(int aValue, String aLabel) {super(aValue, aLabel);}

    /** @return the AnchorMode object with the given value
     * @throws EnumLookupException when no object matches */
    public static AnchorMode fromValue(int anId) throws EnumLookupException {
        // Lookup by the numeric identity: 0 gives CENTROID and 1 gives INTERSECTION.
        try {
            return (AnchorMode) Enum.find(VALUES, anId);
        }
        catch (Throwable thrown) {
            // The caught throwable is rethrown unchanged, so a lookup failure keeps its original
            // type.
            throw rethrow(thrown);
        }
    }

    /** @return the AnchorMode object with the given name
     * @throws EnumLookupException when no object matches */
    public static AnchorMode fromName(String aName) throws EnumLookupException {
        try {
            return (AnchorMode) Enum.find(VALUES, aName);
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Rethrows the given throwable unchanged, without declaring it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception pass without being declared; the return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
