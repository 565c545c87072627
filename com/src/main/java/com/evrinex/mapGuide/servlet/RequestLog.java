package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.locale.SxRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logs debug messages.
 *
 */
public class RequestLog
{

	private static String m_logFileDir = null; 
	private static String m_logFileName = null;
	/**
	 * At 0 all log output is suppressed. That includes the startup line written in init.
	 */
	private static int m_debugLevel = 0;
	private static boolean m_dailyRollover = true;
	private static String m_lastLineWritten = null;

	public static final int NO_MESSAGES = 0;  
	public static final int MESSAGE_TO_CONSOLE = 4; 
	public static final int SIMULATE_VIA_CANNED_FILES = 9;
	public static final int DEBUG_SIMULATION = 8;
	public static final int DEBUG_MEMORY = 16;
	public static final int DEBUG_COLOR = 32;
	public static final int DEBUG_LAYER = 64;
  
	/**
	 * The fields are assigned before the directory check. An empty directory therefore still
	 * changes the debug level and then throws.
	 */
	static public void init(String logFileDir, int debugLevel) throws java.io.IOException 
	{
		m_logFileDir = logFileDir;
		m_debugLevel = debugLevel;
		
		if (m_logFileDir == null || m_logFileDir.length() == 0)
		{
			throw new IOException (SxRes.noXlt("Missing Log File Directory"));
		}
    
		//log the Logging Started message
		new LogEntry().println(
		SxRes.noXlt("************* Log Started ************* "));
	}

	/**
	* Print a line of text to the log.
	*
	* @param line Line of text to print.
	*/
	static synchronized void println(String line) 
	{
	// don't write anything out at debug level 0
		if (m_debugLevel == 0) 
		{
			return;
		}

		if (m_dailyRollover) 
		{
			// The file name is rebuilt on every write, so a new file starts on the first line
			// after midnight. This also overrides any name set with setLogFileName(String).
			setLogFileName(); // Sets log filename to current date.yyyyMMdd.log 
		}

		PrintWriter pw = null;

		try 
		{
			// The file is opened and closed for each line. This costs throughput but makes every
			// line reach disk at once and leaves no handle held open.
			pw = new PrintWriter( new FileOutputStream(
			m_logFileName, true)); //true to append
			pw.println(line );
			m_lastLineWritten = line;
		}
		catch (IOException e) 
		{
			//if couldn't open log file write the message to stderr
			System.err.println(line);
			// Construction is the only place that throws IOException, so pw is always null here
			// and control always returns. The flush and close below run only on success.
			if (null == pw) 
			{
				return;
			}
		}
    
		pw.flush();
		pw.close();
	}

	/**
	* Set log filename to current date.
	* @see getLogFileName()
	*/
	private static void setLogFileName()
	{
	//get the name of the log file based upon the init
	//directory with yyyyMMdd.log at the end
    
		String strDate = new SimpleDateFormat(SxRes.noXlt("yyyyMMdd")).format(new Date());
		// For example, a directory of C:\TEMP gives C:\TEMP\20240131.log (this is only the shape
		// of the name).
		m_logFileName = m_logFileDir
			+ File.separator // specify directory
			+ strDate 
			+ SxRes.noXlt(".log");
	}

	/**
	* Assign log filename directly.
	*
	* @param logFileName
	* @see getLogFileName()
	*/
	static void setLogFileName(
		String logFileName) 
	{
		// This takes effect only while daily rollover is off. Otherwise the next println replaces
		// the name.
		m_logFileName = logFileName;
	}

  /**
   * Set rollover behavior.
   *
   * @param dailyRollover - true if daily rollover.
   */
	static void setDailyRollover(boolean dailyRollover) 
	{
		m_dailyRollover = dailyRollover;
	}

  /**
   * Set debug level.
   *
   * @param logLevel
   */
  static void setDebugLevel(int logLevel)
  {
    m_debugLevel = logLevel;
  }


  /**
   * Get fully qualified log filename.
   *
   * @return String
   */
  public static String getLogFileName()
  {
    return m_logFileName;
  }

    /**
     * Returns the last line written to the log.
     * @return String
     */
    static String getLastLineWritten()
    {
       return m_lastLineWritten;
     }

    /**
     * Get log level.
     *
     * @return int
     * @see setDebugLevel()
     */
    static int getDebugLevel()
    {
      return m_debugLevel;
    }

    /**
     * Returns the directory where log file will be stored.
     *
     * @return Value of m_logFileDir.
     */
    static String getLogFileDir()
    {
      return m_logFileDir;
    }

}
