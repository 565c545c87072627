package unnamed;

/** Represents items on a layer */
public interface Feature {
    /**
     * Implementations are expected to keep equals consistent with getKey when features are
     * compared or stored.
     */
    public boolean equals(Object aFeature);
    public String getTitle();
    public String getDescription();
    public LayerReference getSchema();
    public String getKey();
    public String getType();

    /** Compares two Features using the given options
     * @param aFeature The other feature
     * @param options The options to determine the comparison */
    public int compare(ObjectList aFeature, ObjectList options);

    /** Compares two Features using the given options
     * @param aFeature The other feature
     * @param options The options to determine the comparison */
    public boolean compareWithOptions(ObjectList aFeature, ObjectList options, boolean keepAll);

    /** Applies a filter with the given range */
    public boolean applyFilter(DoubleRange aRange, boolean useDate);

    /** Creates a handler for this feature */
    public Bounds createHandler(boolean anInt);
}
