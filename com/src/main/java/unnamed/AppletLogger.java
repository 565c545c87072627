package unnamed;

import java.applet.Applet;

/**
 * Prints a message followed by the current time to standard error.
 */
public class AppletLogger extends Applet {

    /**
     * The time is appended directly, without a separator.
     */
    public static void logWithTime(String message) {
        System.err.println(message + System.currentTimeMillis());
    }
}
