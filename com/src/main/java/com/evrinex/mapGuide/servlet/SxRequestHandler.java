package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.model.SxModel;
import com.evrinex.mapGuide.servlet.model.SxModelListener;
import com.evrinex.util.dev.NotTestedException;

import java.io.IOException;
import java.util.Properties;

/**
 * Processes one request; model callbacks arrive through SxModelListener and share the per-process
 * log entry.
 */
public abstract class SxRequestHandler implements RequestHandler,SxModelListener
{
	private LogEntry m_logEntry = null;
	/**
	 * this property list contains active models
	 */
	private Properties m_activeList = new Properties();
	private int m_activeCount = 0;

    boolean m_cancel = false;

    // limit on the number of concurrent threaded model requests
    private static int m_maxModels = 0;
    
    private static final long SLEEP_BETWEEN_THREAD_STATUS_CHECK = 500L;  // value in milliseconds
    private static final long DELAY_BETWEEN_MODEL_LAUNCH = 2600L;  // value in milliseconds
    private VersionInfo m_vi = null;

    public SxRequestHandler(VersionInfo vi) {
    	m_vi = vi;
    }

    public VersionInfo getVersionInfo() {
    	return m_vi;
    }
    
	public LogEntry getLogEntry()
	{
		return m_logEntry;
	}
	  
	protected abstract void doProcess( LogEntry logEntry ) throws SxException, IOException;
  /**
   * The main method to process request and return the response.
   */
  public void process() throws SxException
  {
       	  
      try 
      {
      	// The log entry exists only while doProcess runs; it is cleared in finally.
      	m_logEntry = getRequest().makeLogEntry("");
      	
        doProcess(m_logEntry);
        
      }
      catch( IOException ioe )
      {
	    throw new SxInternalErrorException( ioe.toString(), m_vi );
	  }
	  finally
	  { 
	  	m_logEntry = null;
	  }

  }

  public void setCancel(boolean bCancel)
  {

	NotTestedException.raise();

	m_cancel = bCancel;
  }

  public abstract String [] getKeyParms();

  // Required by the interface
  public abstract Object getResponse();

  public synchronized void failure(SxModel model, String failMessage)
  {
	// Uses the current log entry, so a failure reported outside process() meets a null entry.
	m_logEntry.println(failMessage);
  }
  public synchronized boolean pending( SxModel model )
  {
  	NotTestedException.raise();
	
  	return (m_cancel == false);
  }

  public synchronized void complete( SxModel model )
  {
  	// Only decremented here; nothing in this class increments it.
  	m_activeCount--;
  }
  /**
   * Delay a period of milliseconds.
   */
  private void sleep(long pauseTime)
  {
    try
    {
      // An interrupt ends the pause early and the interrupt status is not restored.
      Thread.currentThread().sleep(pauseTime);
    }
    catch( InterruptedException ie )
    {
      ;// yawn
    }
  }
  /**
    * Sets the maximum number of concurrent models threads allowed within a Map or Ovm 
    * request. (Server-side multithreading.)
    */
  public static void setMaxModels(int maxModels) {
	// -1 means unlimited, as checked by the broker before calling this.
	m_maxModels = maxModels;
  }

  public static int getMaxModels() {
  	return m_maxModels;
  }
}
