/*
 * Prints a message followed directly by the current epoch milliseconds to standard error.
 */
package com.evrinex.util;

import java.applet.Applet;

public class MarkTime extends Applet {
    public static void staticMarkTime(String msg) {
        System.err.println(msg + System.currentTimeMillis());
    }

    public void markTime(String msg) {
        staticMarkTime(msg);
    }
}
