/*
 * Wraps a GameSession as a Store and runs every call while holding the session's lock, so calls
 * through this wrapper never overlap with each other.
 */
package unnamed;

public class SynchronizedStore implements Store {
    public transient GameSession delegate;

    public SynchronizedStore(GameSession baseStore) {delegate = baseStore;}

    /** @see unnamed.Store#add(Feature,boolean) */
    public void add(Feature aFile, boolean createCopy){
        synchronized (delegate.lock) {delegate.add(aFile, createCopy);}
    }

    /** @see unnamed.Store#clear() */
    public void clear(){
        synchronized (delegate.lock) {delegate.clear();}
    }

    /** @see unnamed.Store#size() */
    public int size(){
        // Taking the lock here keeps size from reading the count partway through an add or clear
        // made through this wrapper.
        synchronized (delegate.lock) {return delegate.size();}
    }
}
