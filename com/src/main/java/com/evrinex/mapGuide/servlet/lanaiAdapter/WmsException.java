package com.evrinex.mapGuide.servlet.lanaiAdapter;

/**
 * A failure while serving a WMS request (reading or writing the capability, CDT and layer
 * documents, making maps and feature info); the cause, if any, is kept as the exception's cause.
 */
public class WmsException extends Exception
{
  /**
   * The message is what goes into the service exception report. Pass the underlying failure as the
   * cause, or null.
   */
  public WmsException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
