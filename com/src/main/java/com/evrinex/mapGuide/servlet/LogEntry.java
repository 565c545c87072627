package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.locale.SxRes;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * LogEntry deals with writing messages to the request log.
 * It formats timestamp and timelapse for the messages written to the log file.
 * Entries that are bypassed are not passed on to the request log.
 */
public class LogEntry
{
  /**
   * Logging level for higher debug output
   */
  public static final byte VERBOSE = 0;

  /**
   * Logging level for regular debug output
   */
  public final static byte NORMAL = 1;

  public static final String VERBOSE_S = SxRes.noXlt("VERBOSE");
  public static final String NORMAL_S = SxRes.noXlt("NORMAL");

  /**
   * Number of milliseconds in a second
   */
  public static final int SECONDS_TO_MILLISECONDS = 1000;

  /**
   * Shared by every entry. An entry reads it only once, in its constructor, so changing the level
   * later leaves existing entries as they were.
   */
  private static byte m_logLevel = NORMAL;

  /**
   * Decided once in the constructor. When true, println writes nothing, but formatln still builds
   * the full string.
   */
  private boolean m_bypass = false;
  private String m_msgPrefix = null;
  private long m_startTime;

  /**
   * A SimpleDateFormat is not thread-safe, and this instance is shared by every entry and by the
   * static getFormattedDate methods. Every use synchronizes on this instance.
   */
  private static final SimpleDateFormat m_dateFormat = new SimpleDateFormat(
      SxRes.noXlt("yyyy/MM/dd HH:mm:ss"));
  /**
   * Formats elapsed seconds with padding on both sides and one decimal. For example, 1234 ms gives
   * " 01.2 ".
   */
  private DecimalFormat m_elapsedFormatter = new DecimalFormat(SxRes.noXlt(" 00.0 "));

  /**
   * Constructor
   *
   * @param prefix -- message prefix
   * @param level -- level of the logging
   */
  public LogEntry(String prefix, byte level)
  {
    // This is the zero point for the elapsed time shown on every line this entry writes.
    m_startTime = System.currentTimeMillis();
    m_msgPrefix = prefix;

    // Skip the message when both the entry and the current log level are NORMAL.
    m_bypass = ((level == NORMAL) && (m_logLevel == NORMAL));

  }

  /**
  * Constructor
  *
  * @param prefix -- message prefix
  */
  public LogEntry(String prefix)
  {
    this(prefix, NORMAL);
  }

  /**
   * Constructor
   *
   * @param level - level of the logging
   */
  public LogEntry(byte level)
  {
    this("", level);
  }

  /**
   * Constructor
   */
  public LogEntry()
  {
    this("", NORMAL);
  }

    /**
     * Returns a formatted date from the specified number of seconds.
     *
     * @param secs - number of seconds since the epoch
     */
    public static String getFormattedDate(int secs)
    {
        // The multiply is done in long so that seconds values above roughly 2.1 million do not
        // overflow int.
        long millis = 1000L * secs;
        return getFormattedDate(millis);
    }

      /**
       * Returns a formatted date from the specified number of milliseconds.
       *
       * @param millis - number of milliseconds since the epoch
       */
      public static String getFormattedDate(long millis)
      {
          synchronized (m_dateFormat)
          {
              return m_dateFormat.format(new Date(millis));
          }
      }


  /**
  * Write a multi-line message to the log file.
  *
  * @param message -- message to write (does not need to have leading blanks)
  * @param detail -- details to follow message (does NOT need leading tab character)
  */
  public synchronized void println(String message, String detail)
  {
    // put detail on a new line after the message
    println(message
            + SxRes.IDC_JC_NEWLINE // new line
            + detail);

  }

  /**
   * Write a message to the log file.
   *
   * @param message - message to write (does not need to have leading blanks)
   */
  public synchronized void println(String message)
  {
    //return without writing message if this entry is bypassed
    if (m_bypass)
    {
      return;
    }

    // RequestLog can still drop the line if its own debug level is 0.
    RequestLog.println(formatln(message));
  }

  /**
   *
   * Returns a formatted message string which will be written to the log file.
   *
   * @param message - message to write (does not need to end with new line)
   * @return String - the formatted output message.
   */
  public String formatln(String message)
  {
    // calculate message time & elapsed time
    String strRet = m_msgPrefix + SxRes.IDS_JC_SPACE + message;

    // Entry time is the current clock time, not the time the entry was constructed.
    String strTime;
    synchronized (m_dateFormat)
    {
      strTime = m_dateFormat.format(new Date());
    }

    // For example, a start time 2500 ms ago gives 2.5, which prints as " 02.5 ".
    double elapsedTime = (System.currentTimeMillis() - m_startTime)
                         / (double) SECONDS_TO_MILLISECONDS;

    // The result has the form: timestamp, then padded elapsed seconds, then the prefix, a space
    // and the message.
    return (strTime + m_elapsedFormatter.format(elapsedTime) + strRet);
  }

  /**
   * Set log level.
   *
   * @param logLevelStr - "VERBOSE" or "NORMAL"
   */
  public static void setLogLevel(String logLevelStr)
  {
    if (logLevelStr == null)
    {
      return;      // keep default
    }

    // Any string other than VERBOSE (the match ignores case) falls back to NORMAL, so a typo
    // quietly gives NORMAL.
    byte logLevel = logLevelStr.equalsIgnoreCase(VERBOSE_S) ? VERBOSE
                                : NORMAL;
    setLogLevel(logLevel);
  }

  /**
   * Set log level.
   *
   * @param logLevel -- one of the log level constants
   */
  public static void setLogLevel(byte logLevel)
  {
    m_logLevel = logLevel;
  }

  /**
   * Get log  level.
   *
   * @return one of the log level constants.
   */
  static int getLogLevel()
  {
    return m_logLevel;
  }
}
