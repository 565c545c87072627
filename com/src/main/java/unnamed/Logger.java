/*
 * Appends lines to a daily log file through shared static state: start records the directory and
 * level and writes a start banner through LogWriter, and writeLine opens the file in append mode
 * for each message and then closes it. A level of 0 turns writing off, and the file name comes
 * from the directory and the current date.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * a basic class for writing to the request log
 */
public class Logger {

    public static String logDir = null;
    public static String logFile = null;
    public static int logLevel = 0;
    public static boolean newFileNeeded = true;
    public static String lastMessage = null;

    public static void start(String dir, int level) throws IOException {

        // Both fields are set before the check, so a failed start still leaves the level in place.
        logDir = dir;
        logLevel = level;

        if (logDir == null || logDir.length() == 0) {
            throw new IOException(Constants.identity("Missing Log File Directory"));
        }

        LogWriter logit = new LogWriter();
        logit.write(Constants.identity("************* Log Started ************* "));

    }

    public static synchronized void writeLine(String msg) {

        if (logLevel == 0) {
            return;
        }
        if (newFileNeeded) {
            // While the flag stays true, each write recomputes the name, so writes after midnight
            // go to the new day's file.
            updateLogFile();
        }
        PrintWriter output = null;
        try {
            output = new PrintWriter(new FileOutputStream(logFile, true));
            output.println(msg);
            lastMessage = msg;
        } catch (IOException ioe) {
            System.err.println(msg);
            if (null == output) {
                return;
            }
        }
        output.flush();
        output.close();
    }

    private static void updateLogFile() {

        String ending = Constants.identity(".log");
        String today = new SimpleDateFormat(Constants.identity("yyyyMMdd")).format(new Date());
        logFile = logDir + File.separator + today + ending;

    }

    public static int getLevel() {
        return logLevel;
    }
}
