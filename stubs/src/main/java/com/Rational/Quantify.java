// Stand-in for com.Rational.Quantify, the Java interface of the Rational Quantify profiler, which
// no registry serves.
package com.Rational;

/**
 * The profiler interface as a program sees it when it does not run under the profiler: nothing is
 * recorded, so every request fails and isRunning is false.
 */
public class Quantify
{
    public static boolean isRunning()
    {
        return false;
    }

    public static boolean isRecordingData()
    {
        return false;
    }

    public static boolean startRecordingData()
    {
        return false;
    }

    public static boolean stopRecordingData()
    {
        return false;
    }

    public static boolean disableRecordingData()
    {
        return false;
    }

    public static boolean clearData()
    {
        return false;
    }

    public static boolean saveData()
    {
        return false;
    }

    /** A positive answer means the annotation was recorded; here none is. */
    public static int addAnnotation(String text)
    {
        return 0;
    }
}
