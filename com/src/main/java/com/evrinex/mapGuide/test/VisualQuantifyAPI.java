/*
 * Static wrappers that forward each profiling call to the Quantify class and return its result as
 * a boolean. isRunning is the only wrapper that catches UnsatisfiedLinkError, returning false when
 * the native profiler library cannot be linked, so callers can check it before using the others,
 * which let that error propagate.
 */
package com.evrinex.mapGuide.test;

import com.Rational.Quantify;

/**
 * VisualQuantifyAPI is used to collect performance information about the application.
 * This class provides wrapper functions for accessing the Visual Quantify interface.
 */
public class VisualQuantifyAPI
{

    public static boolean
    startRecordingData()
    {
        return Quantify.startRecordingData();
    }

    public static boolean
    stopRecordingData()
    {
        return Quantify.stopRecordingData();
    }

    public static boolean
    addAnnotation(String text)
    {
        // Quantify reports an int here, and only a positive value counts as success.
        return (Quantify.addAnnotation(text) > 0);
    }

    public static boolean
    clearData()
    {
        return Quantify.clearData();
    }

    public static boolean
    disableRecordingData()
    {
        return Quantify.disableRecordingData();
    }

    public static boolean
    isRecordingData()
    {
        return Quantify.isRecordingData();
    }

    public static boolean
    isRunning()
    {
        try
        {
            return Quantify.isRunning();
        }
        catch (UnsatisfiedLinkError ex)
        {
            return false;
        }
    }

    public static boolean
    saveData()
    {
        return Quantify.saveData();
    }
}
