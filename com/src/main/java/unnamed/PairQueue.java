/*
 * Pairs are appended to the end of the Vector and taken from index 0, so they leave in the order
 * added; add and remove are synchronized, but isEmpty and peek are not.
 */
package unnamed;

import java.util.Vector;

/**
 * This class is a simple FIFO queue of name/value pairs.
 */
public class PairQueue
{
    public Vector entries = new Vector(5);

    public boolean isEmpty()
    {
        return this.entries.isEmpty();
    }

    public synchronized void add(String name, Object value)
    {
        this.entries.addElement(new KeyValuePair(name, value));
    }

    /**
     * On an empty queue, firstElement throws NoSuchElementException, so check isEmpty before
     * remove or peek.
     */
    public synchronized KeyValuePair remove()
    {
        KeyValuePair first = (KeyValuePair)this.entries.firstElement();
        this.entries.removeElementAt(0);
        return first;
    }

    public KeyValuePair peek()
    {
        return (KeyValuePair)this.entries.firstElement();
    }
}
