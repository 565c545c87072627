/*
 * A Provider that looks up a properties entry by key in a TableCache on each get call, holding the
 * cache's lock during the lookup.
 */
package unnamed;

public class LazyTableLookup implements Provider
{
    public LazyTableLookup(TableCache map, String fname)
    {
        this.map = map;
        this.key = fname;
    }

    public FdoPropertiesBase get()
    {
        FdoPropertiesBase properties;
        Object semaphore = null;

        synchronized (map.lock)
        {
            properties = map.lookup(key);
        }
        return properties;
    }

    public transient TableCache map;
    public transient String key;    // aka fname
}
