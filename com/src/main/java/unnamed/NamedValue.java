package unnamed;

/**
 * an actual name and value
 */
public class NamedValue {

    public String label;
    public LineType info;

    /**
     * Pairs a label with its line information.
     */
    public NamedValue(String label, LineType info) {
        this.label = label;
        this.info = info;
    }
}
