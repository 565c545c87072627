/*
 * Fixed set of three background modes with codes 0, 1 and 2. fromCode maps a stored code back to
 * its constant through VALUES.
 */
package unnamed;

public class BackgroundMode extends com.evrinex.util.Enum {

    public static final BackgroundMode TRANSPARENT = new BackgroundMode(0, Messages.identity("TRANSPARENT"));
    public static final BackgroundMode OPAQUE = new BackgroundMode(1, Messages.identity("OPAQUE"));
    public static final BackgroundMode GHOSTED = new BackgroundMode(2, Messages.identity("GHOSTED"));
    public static BackgroundMode VALUES[] = {
        BackgroundMode.TRANSPARENT, BackgroundMode.OPAQUE, BackgroundMode.GHOSTED
    };

    private BackgroundMode(int code, String name) {
        super(code, name);
    }

    /**
     * Searches VALUES by code. A code that matches no entry raises EnumLookupException, which the
     * readers in this package turn into a FormatException.
     */
    public static BackgroundMode fromCode(int code) throws EnumLookupException {
        return (BackgroundMode)com.evrinex.util.Enum.find(VALUES, code);
    }
}
