package com.evrinex.util;

/** This class holds methods of a systemic nature. At the moment it only contains
 *  one method, 'forceGc', but if any are added, they should all work the same way
 *  - no private state data (besides the Runtime object, which is not state data if
 *  it is a singleton), and all methods are synchronized w.r.t. each other (since
 *  the Runtime object is a singleton).
 */
public class SystemUtil
{
    /** There should be only one Runtime object.
     */
    private static Runtime m_runTime = Runtime.getRuntime();

    /** This requests garbage collection from the Java system. Note that this is
     *  synchronized with respect to all the other methods of this class.
     *
     *  @return The free memory before the collection minus the free memory after it
     */
    public synchronized static long forceGc()
    {
        // The result is negative when free memory shrinks during the call. System.gc is only a
        // request, so 0 is a normal result.
        long before = m_runTime.freeMemory();
        System.gc();
        return before - m_runTime.freeMemory();
    }
}
