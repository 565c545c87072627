package unnamed;

/**
 * Minimal ordered list of objects with index access.
 */
public interface ObjectList {

    public abstract void add(Object obj);

    public abstract Object get(int i);

    public abstract void clear();

    public abstract int size();
}
