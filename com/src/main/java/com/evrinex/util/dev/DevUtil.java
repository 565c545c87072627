/*
 * Provides static debugging helpers switched on by public boolean flags. Output and logging calls
 * pass through checkFlags, which throws a RuntimeException when every tested flag is false, so
 * debug calls fail loudly unless some flag has been turned on. Text from print and println always
 * goes to System.err, and also to a Log when one exists: a ScreenLog from startLog or a FileLog
 * from setLog. setFrame must run before benchmark reporting, because it fills the operation-format
 * table and records the frame that halt uses for its dialog. Benchmark start times live in public
 * fields that printTimeSince reads and then zeroes.
 */
package com.evrinex.util.dev;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.HexDump;
import com.evrinex.util.StringUtil;
import com.evrinex.util.awt.FileLog;
import com.evrinex.util.awt.Log;
import com.evrinex.util.awt.ScreenLog;

import java.awt.Frame;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * Every member is static, so the flags, the log and the benchmark state are shared process-wide by
 * all callers.
 */
public class DevUtil
{
  /******************
   * Public variables
   ******************/

  private static boolean m_debugDebug                    = false;
  public static boolean  m_readPreferencesQAFlags        = false;
  public static boolean  m_debugApi                      = false;
  public static boolean  m_debugBuffer                   = false;
  public static boolean  m_debugCalsRaster               = false;
  public static boolean  m_debugCGM                      = false;
  public static boolean  m_debugDeclutter                = false;
  public static boolean  m_debugDynamicLayers            = false;
  public static boolean  m_debugFontMetrics              = false;
  public static boolean  m_debugFontRealization          = false;
  public static boolean  m_debugG4Decoder                = false;
  public static boolean  m_debugHatch                    = false;
  public static boolean  m_debugImage                    = false;
  public static boolean  m_debugImageAlpha               = false;
  /**
   * This flag controls output of free memory in println.
   */
  public static boolean  m_debugMemory                   = false;
  public static boolean  m_debugMultipleInstances        = false;
  public static boolean  m_debugNet                      = false;
  public static boolean  m_debugOpsAwtDevice             = false;
  public static boolean  m_debugPerformanceTuning        = false;
  public static boolean  m_debugPolygonLabels            = false;
  public static boolean  m_debugPolylineLabels           = false;
  public static boolean  m_debugPrinting                 = false;
  public static boolean  m_debugRAM                      = false;
  public static boolean  m_debugRasterDraw               = false;
  public static boolean  m_debugRedraw                   = false;
  public static boolean  m_debugReport                   = false;
  public static boolean  m_debugRTree                    = false;
  public static boolean  m_debugServlet                  = false;
  public static boolean  m_debugServletColor             = false;
  public static boolean  m_debugServletLayers            = false;
  public static boolean  m_debugServletSimulation        = false;
  public static boolean  m_debugSecurity                 = false;
  public static boolean  m_debugSimultaneousRequests     = false;
  /**
   * This is the flag for printing out information about the stubs.
   */
  public static boolean  m_debugStubs                    = false;
  public static boolean  m_debugSymbolLabels             = false;
  public static boolean  m_debugSystemProperties         = false;
  public static boolean  m_debugTextAlpha                = false;
  public static boolean  m_debugThemeAttrs               = false;
  public static boolean  m_debugThreads                  = false;
  public static boolean  m_debugTime                     = false;
  public static boolean  m_debugToolTip                  = false;
  public static boolean  m_debugToolTipExit              = false;
  public static boolean  m_debugVisibilityByScale        = false;
  public static boolean  m_debugXot                      = false;
  public static boolean  m_debugZoomTransforms           = false;
  public static boolean  m_mapViewKeyListener            = false;
  public static boolean  m_traceDelete                   = false;
  public static boolean  m_printTree                     = false;
  public static boolean  m_runBenchmarks                 = false;

  public static boolean m_fileLog                        = false;

  // Used for the Benchmark timing: the time in ms at the beginning of each
  // operation, reset to 0 once the elapsed time has been printed.
  public static long m_startZoomIn            = 0;
  public static long m_startZoomInPick        = 0;
  public static long m_startPan               = 0;
  public static long m_startCursorPick        = 0;
  public static long m_startPolygonPick       = 0;
  public static long m_startRadiusPick        = 0;
  public static long m_startWindowPick        = 0;
  public static long m_startReload            = 0;
  public static long m_startStop              = 0;

  /**
   * Maps each operation name that printTimeSince recognizes to the format text it prints, which
   * takes the elapsed seconds as its one argument. The table stays empty until setFrame fills it,
   * and because it is a raw Hashtable, printTimeSince casts each value to String.
   */
  public static Hashtable m_operationsToBenchmark = new Hashtable();

  // Prefixes each println with the current time
  public static boolean m_addTime  = false;
  /**
   * Shared by every println call, and DateFormat instances are not thread-safe, so println formats
   * inside a block synchronized on this object.
   */
  public static DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);

  /**
   * Set by setFrame. When it is non-null, halt shows a dialog on this frame instead of waiting on
   * standard input.
   */
  private static Frame m_rootFrame;

  /**
   * An optional second sink. print and println write here when it is non-null and to System.err in
   * every case; startLog, setLog and endLog replace or clear it.
   */
  private static Log         m_log         = null;
  /**
   * Backed by DevUtilOutputStream, so this is the stream that getPrintStream, hexDump and
   * stackTrace write to.
   */
  private static PrintStream m_printStream = new PrintStream(new DevUtilOutputStream());

  /******************
   * Public methods
   ******************/

  private static void checkFlags()
  {
    // Debug code must only be reached while some debug flag is set.
    if (!m_debugApi && !m_debugBuffer &&
        !m_debugCalsRaster && !m_debugCGM &&
        !m_debugDebug &&
        !m_debugDeclutter &&
        !m_debugDynamicLayers &&
        !m_debugFontMetrics && !m_debugFontRealization &&
        !m_debugG4Decoder &&
        !m_debugImage && !m_debugImageAlpha &&
        !m_debugMemory && !m_debugMultipleInstances &&
        !m_debugNet &&
        !m_debugOpsAwtDevice &&
        !m_debugPerformanceTuning &&
        !m_debugPolygonLabels && !m_debugPolylineLabels &&
        !m_debugPrinting &&
        !m_debugRAM && !m_debugRasterDraw && !m_debugRedraw && !m_debugReport && !m_debugRTree &&
        !m_debugSecurity && !m_debugServlet && !m_debugServletColor && !m_debugServletLayers && !m_debugServletSimulation && !m_debugSimultaneousRequests && !m_debugStubs && !m_debugSymbolLabels && !m_debugSystemProperties &&
        !m_debugTextAlpha && !m_debugThemeAttrs && !m_debugThreads && !m_debugTime && !m_debugToolTip && !m_debugToolTipExit &&
        !m_debugVisibilityByScale && !m_debugXot && !m_debugZoomTransforms &&
        !m_mapViewKeyListener &&
        !m_traceDelete &&
        !m_printTree &&
        !m_runBenchmarks)
    {
      // Reached only when every flag tested above is false. Callers of checkFlags therefore throw
      // instead of producing output in that state.
      throw new RuntimeException(Res.noXlt("Debug code called w/all flags false."));
    }
  }

  public static void setFrame(Frame rootFrame)
  {
    m_rootFrame = rootFrame;
    // Calling setFrame again puts the same keys a second time, and Hashtable replaces each entry
    // instead of duplicating it.
    initializeOperationsTable();
  }

  // Logs to the named file; an empty name leaves the current log unchanged.
  public static void setLog(String message)
  {
    // A null name throws NullPointerException here. Unlike startLog, setLog does not go through
    // checkFlags, and a non-empty name replaces whatever log is current.
    if (message.length() > 0)
    {
      m_log = new FileLog(message);
    }
  }

  private static void initializeOperationsTable()
  {
      // Each key must match a name that printTimeSince compares against, or that operation's time
      // is never looked up.
      m_operationsToBenchmark.put(Res.noXlt("ZOOM_IN"),      Res.noXlt("Zoom In time: %s\n"));
      m_operationsToBenchmark.put(Res.noXlt("ZOOM_IN_PICK"), Res.noXlt("Zoom In Pick time: %s\n"));
      m_operationsToBenchmark.put(Res.noXlt("PAN"),          Res.noXlt("Pan time: %s\n"));
      m_operationsToBenchmark.put(Res.noXlt("CURSOR_PICK"),  Res.noXlt("Map Pick time: %s\n"));
      m_operationsToBenchmark.put(Res.noXlt("POLYGON_PICK"), Res.noXlt("Polygon Pick time: %s\n"));
      m_operationsToBenchmark.put(Res.noXlt("RADIUS_PICK"),  Res.noXlt("Radius Pick time: %s\n"));
      m_operationsToBenchmark.put(Res.noXlt("WINDOW_PICK"),  Res.noXlt("Window Pick time: %s\n"));
      m_operationsToBenchmark.put(Res.noXlt("RELOAD"),       Res.noXlt("Reload time: %s\n"));
      m_operationsToBenchmark.put(Res.noXlt("STOP"),         Res.noXlt("Stop time: %s\n"));
  }

  public static PrintStream getPrintStream()
  {
    // Throws when no flag is set, so the stream cannot be obtained while debugging is off.
    checkFlags();
    return (m_printStream);
  }

  public static void startLog()
  {
    checkFlags();
    // An existing log, including one from setLog, is kept, so a screen log is created only when
    // there is none.
    if (m_log == null)
    {
      m_log = new ScreenLog(Res.noXlt("DevUtil Default Log"));
    }
  }

  public static void endLog()
  {
    checkFlags();
    if (m_log != null)
    {
      m_log.close();
      // Dropping the reference after close lets a later startLog create a fresh screen log; until
      // then, output goes only to System.err.
      m_log = null;
    }
  }

  public static void clearLog()
  {
    checkFlags();
    if (m_log != null)
    {
      // With no log, clearLog does nothing beyond the flag check.
      m_log.clear();
    }
  }

  public static void print(String message)
  {
    checkFlags();
    if (m_log != null)
    {
      m_log.print(message);
    }
    // System.err receives the text whether or not a log exists.
    System.err.print(message);
  }

  public static void print(String message, int indent)
  {
    checkFlags();
    // indent prints one space per unit through print, so each space also reaches both sinks; an
    // indent of zero or less prints nothing.
    indent(indent);
    print(message);
  }

  public static void print(char message)
  {
    checkFlags();
    print(""+message);
  }

  public static void println(String message)
  {
    checkFlags();

    // Prefix with the current time, dropping the last three characters of the formatted time.
    if (m_addTime)
    {
        Date date = new Date();
        String timeString;
        // Formatting is done under the lock on the shared formatter, because it may be used from
        // several threads.
        synchronized (dateFormat) { timeString = dateFormat.format(date); }
        int timeLength = timeString.length();

        // For a medium time such as 3:45:12 PM, dropping three characters leaves 3:45:12. A
        // formatted time shorter than three characters would make substring throw.
        message = timeString.substring(0,timeLength-3) + " " + message;
    }

    // Displaying memory information at the debug console, for testing
    if (m_debugMemory) {
        // This is the Runtime free-heap figure in bytes, read at print time and appended after any
        // time prefix.
        long freeMemory = Runtime.getRuntime().freeMemory();
        message = message + Res.noXlt("[freeMemory=" + freeMemory + Res.noXlt("]"));
    }

   if (m_debugServlet)
   {
       // Applied last, so the parentheses enclose both the time prefix and the memory suffix.
       message = (Res.noXlt("   (")) + message + (Res.noXlt(")"));
   }

    if (m_log != null)
    {
      m_log.println(message);
    }
    System.err.println(message);
  }

  public static void println(String message, int indent)
  {
    checkFlags();
    indent(indent);
    // The spaces go out through print on the current line, so they come before the time prefix
    // that println adds.
    println(message);
  }

  // println that starts with the class name.
  public static void println(Object object, String message, int indent)
  {
    // The fully qualified class name is used, and a null object throws NullPointerException from
    // getClass.
    println(object.getClass().getName()+Res.noXlt(": ")+message, indent);
  }

  public static void stub(String message)
  {
    // Gated only by m_debugStubs. When that flag is true, println's checkFlags passes because
    // m_debugStubs is one of the flags it tests; when it is false, stub does nothing and throws
    // nothing.
    if (m_debugStubs)
    {
      println(message);
    }
  }

  /**
   * @link com.evrinex.util.HexDump
   */
  public static void hexDump(byte buffer[], int bytesPerLine)
  {
    checkFlags();
    // Uses the whole buffer length; a null buffer throws NullPointerException here.
    hexDump(buffer, buffer.length, bytesPerLine);
  }

  /**
   * @link com.evrinex.util.HexDump
   */
  public static void hexDump(byte buffer[], int numBytes, int bytesPerLine)
  {
    checkFlags();
    // Writes through the stream from getPrintStream, which repeats the flag check and is the same
    // stream stackTrace uses.
    HexDump.dump(getPrintStream(), buffer, buffer.length, bytesPerLine);
  }

  public static void halt()
  {
    checkFlags();

    if (m_rootFrame != null)
    {
      // The dialog is built on the frame given to setFrame, and its show method centres it on that
      // frame before displaying it.
      new HaltAlert(m_rootFrame).show();
    } else
    {
      println(Res.noXlt("Hit enter to continue"));
      try
      {
        // Reads a single byte, so the rest of a typed line stays unread for later reads of
        // System.in.
        System.in.read();
      } catch (IOException e)
      {
        // A read failure is reported on System.err, and halt then returns normally.
        System.err.println(e);
      }
    }
  }

  public static void stackTrace()
  {
    checkFlags();
    try
    {
      // Throwing and catching a Throwable captures the current call stack, with stackTrace as the
      // top frame.
      throw new Throwable(Res.noXlt("DevUtil throwable for stack trace"));
    } catch (Throwable e)
    {
      e.printStackTrace(m_printStream);
    }
  }

  /**
   * Runs the garbage collector and returns the memory in use, in bytes.
   */
  public static long getMemoryInUse()
  {
    Runtime runtime = Runtime.getRuntime();
    // A collection is requested first, so that unreachable objects count less toward the figure
    // taken next.
    runtime.gc();
    // Total minus free gives the heap in use: 64 MB total with 40 MB free gives 24 MB.
    long memoryInUse = runtime.totalMemory() - runtime.freeMemory();
    return memoryInUse;
  }

  public static void printMemoryUseSince(String message, long memoryBase)
  {
    // Subtracts memoryBase from the current getMemoryInUse value, which also requests a gc. With a
    // base of 10000000 and 12500000 in use, the argument is 2500000; the value goes negative if
    // use has dropped.
    print(StringUtil.format(message, String.valueOf(getMemoryInUse() - memoryBase)));
  }

  public static void printTimeSince(String message, long timeBase)
  {
    // timeBase is in milliseconds on the System.currentTimeMillis clock: a base taken 1500 ms
    // earlier passes 1.5 as the seconds.
    print(StringUtil.format(message, String.valueOf((System.currentTimeMillis() - timeBase) / 1000.0d)));
  }

  /**
   * Prints the time since the start of the named operation and resets its start time.
   * The operation name is compared by identity with the literal operation names.
   */
  public static void printTimeSince(String message)
  {
      // Stays 0 for names not matched below, which ends the method without printing.
      long start=0;

      // Each branch copies the operation's start time and zeroes the field, so a second call
      // before the next start prints nothing.
      if (message == Res.noXlt("ZOOM_IN")) {start = m_startZoomIn; m_startZoomIn = 0;}
      else if (message == Res.noXlt("PAN")) {start = m_startPan; m_startPan = 0;}
      else if (message == Res.noXlt("CURSOR_PICK")) {start = m_startCursorPick; m_startCursorPick = 0;}
      else if (message == Res.noXlt("RADIUS_PICK")) {start = m_startRadiusPick; m_startRadiusPick = 0;}
      else if (message == Res.noXlt("POLYGON_PICK")) {start = m_startPolygonPick; m_startPolygonPick = 0;}
      else if (message == Res.noXlt("ZOOM_IN_PICK")) {start = m_startZoomInPick; m_startZoomInPick = 0;}
      else if (message == Res.noXlt("WINDOW_PICK")) {start = m_startWindowPick; m_startWindowPick = 0;}
      else if (message == Res.noXlt("STOP")) {start = m_startStop; m_startStop = 0;}
      else if (message == Res.noXlt("RELOAD")) {start = m_startReload; m_startReload = 0;}

      // A zero start skips printing, and because of that checkFlags is never reached on this path.
      if (start == 0) {
          return;
      }

      long endOpTime = System.currentTimeMillis();
      // A start of 10000 and an end of 12500 give 2.5 seconds.
      double seconds = (endOpTime - start)/1000.0d;

      // Looks up the format by the same name, so setFrame must already have filled the table. The
      // format text is prefixed with "Applet - " before the seconds are substituted.
      print(StringUtil.format((Res.noXlt("Applet - ")+(String)m_operationsToBenchmark.get(message)), String.valueOf(seconds)));
  }

  /******************
   * Private methods
   ******************/

  private static void indent(int indent)
  {
    // Each space is its own print call, so every one passes checkFlags and goes to both sinks.
    for (int i = 0; i < (indent); ++i)
    {
      print(Res.noXlt(" "));
    }
  }

  private static void indent(StringBuffer text, int indent)
  {
    for (int i = 0; i < (indent); ++i)
    {
      // Appends one space per unit of indent to the caller's buffer and writes nothing to output.
      text.append(Res.noXlt(' '));
    }
  }

  /******************
   * Test methods
   ******************/

  public static void main(String argv[])
  {
    // Runs subTest twice, first with m_debugDebug off and then on. Because every flag starts
    // false, the first print inside subTest throws from checkFlags, and the exception ends main
    // before the second run.
    System.err.println(Res.noXlt("begin test w/debug off:"));
    m_debugDebug = false;
    subTest();
    System.err.println(Res.noXlt("end test w/debug off"));
    System.err.println(Res.noXlt("begin test w/debug on:"));
    // With m_debugDebug true, checkFlags passes for every call that subTest makes.
    m_debugDebug = true;
    subTest();
    System.err.println(Res.noXlt("end test w/debug on"));
  }

  private static void subTest()
  {
    final int BUFFER_SIZE = 2048;
    byte buffer[] = new byte[BUFFER_SIZE];
    // Fills the 2048 bytes with 1024 little-endian 16-bit counters: i = 258 puts 2 at index 516
    // and 1 at index 517.
    for (int i = 0; i < buffer.length / 2; ++i)
    {
      buffer[(i * 2)] = (byte)(i & 0xff);
      buffer[(i * 2) + 1] = (byte)((i >> 8) & 0xff);
    }
    print(Res.noXlt("[testing DevUtil.print(String)]"));
    println(Res.noXlt("[testing DevUtil.println(String)]"));
    print(Res.noXlt("[testing DevUtil.print(String, 4)]"), 4);
    println(Res.noXlt("[testing DevUtil.println(String, 4)"), 4);
    // Passes half the buffer size as the byte count, with four bytes per line.
    hexDump(buffer, BUFFER_SIZE / 2, 4);
    // Ends the test by waiting for the user, through the dialog if a frame is set and through
    // standard input otherwise.
    halt();
  }
}
