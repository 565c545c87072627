/*
 * Holds a cancel flag and an optional thread. cancel sets the flag, which isCancelled reports, and
 * interrupts the thread if one is set.
 */
package unnamed;

/**
 * Thread based task that can be interrupted at anytime
 */
public abstract class InterruptibleWorker {
    /**
     * The field is volatile so that other threads reading isCancelled see the value cancel writes.
     */
    public volatile boolean cancelled;
    public Thread thread;       
    
    public InterruptibleWorker() { reset(); }

    public synchronized void reset() {
        cancelled = false;
        thread = null;
    }

    public void cancel() {
        cancelled = true;
        interruptThread();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private synchronized void interruptThread() {
        if (thread != null) 
            thread.interrupt();
    }
}
