/*
 * Reports free memory sampled before a requested garbage collection minus the free memory measured
 * afterwards.
 */
package unnamed;

public class MemoryMeter
{
    public static Runtime runtime = Runtime.getRuntime ();

    public static synchronized long usedMemory ()
    {
        long freeMemory = runtime.freeMemory ();
        System.gc (); // may/may not be honored
        return freeMemory - runtime.freeMemory ();
    }
}
