package com.evrinex.mapGuide.servlet;

import com.evrinex.util.ByteVector;
import com.evrinex.util.PropertiesEx;

import java.io.IOException;
import java.io.OutputStream;

/*
 * Interface for classes that handle requests duringServer processing
 *
 */
public interface SxRequestInterface
{
  /**
   * Sets the OutputStream for this request.  Must be set before making
   * any request to the server
   *
   * @param stream - OutputStream to be used - must not be null
   */
  public void setOutputStream(OutputStream stream);

  /*
   * closes the request
   */
  public void close() throws IOException;

	/**   * Set the response info from the server to a String.   */
  public String setError(String error);
  /**
   * Records the exception so getException can return it later.
   */
  public String setError(SxException sirx);
  public SxException getException();

  public String getError();

	/**
	 * Writes out bytes to the output stream of the client
	 */
	public void writeClient(ByteVector data) throws java.io.IOException;
	/**
	 * All writeClient forms write to the stream given to setOutputStream.
	 */
	public void writeClient(byte [] data) throws java.io.IOException;
	public void writeClient(String data) throws java.io.IOException;

  /*
   * Gets the LogEntry used in stockpile
   */
  public LogEntry makeLogEntry();

  /**
   * Preset the filter or keystring value for the logEntry.
   */
  public LogEntry makeLogEntry(String filter);

  /*
   * Gets the LogEntry used in stockpile
   */
  public LogEntry makeLogEntry( byte debugLevel );

  /**
   * Preset the filter or keystring value for the logEntry.
   */
  public LogEntry makeLogEntry(String filter, byte debugLevel);


  /*
   * Gets the client data of this request
   */
  public PropertiesEx getClientData();

  /*
   * Returns what kind of request type this is
   */
  public RequestType getRequestType();

  /*
   * Returns the User ID of the request, if specified.
   * This may return null.
   */
  public String getUserId();

  /*
   * Returns the timeout of the request.
   */
  public int getTimeout();

  /*
   * Method that constructs the data squirted out at the net, in
   * addition to the data dumped by the client.
   */
  public String toString();

  /*
   * Gets the OutputStream supplied in <code>setOutputStream()</code>.
   */
  public OutputStream getOutputStream();

  /**
   * MIME type of the response this request produces.
   */
  public String getContentType();

  /*
   * Picks the requested format out of the given format types.
   */
  public FormatType decodeFormatType(FormatType[] formatType ) throws InvalidRequestException;

  /**
   * The format chosen by decodeFormatType.
   */
  public FormatType getFormatType();

  /*
   * Returns the entire length of the request's response, suitable
   * for preparing the net.  This applies only to image results.
   * Other request results should return -1.
   */
  public int getContentLength();

  /**
   * Builds the closing response text and logs err to logEntry; callers write it to the client only
   * when it is not null.
   */
  public String stockResponse(LogEntry logEntry, String err, String [] str_vars) throws IOException;
  
  public long getTimestamp();
  
  /**
   * Throws InvalidRequestException when required request properties are missing or invalid.
   */
  public void validateProperties() throws InvalidRequestException;

}
