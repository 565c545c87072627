package unnamed;

/**
 * A collection of features; add may store a copy of the feature when createCopy is true.
 */
public interface Store {
    public void add(Feature aFile, boolean createCopy);
    public void clear();
    public int size();
}
