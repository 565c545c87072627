/*
 * Carries a numeric status code and a description for servlet errors, with subclasses choosing the
 * code. The constructors taking a VersionInfo prefix the message with the product name, the
 * servlet version label and the version. getDescription puts the code in front unless the
 * exception is embedded.
 */
package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.locale.SxRes;

/**
 * An SxException is thrown when an internal error occurs (memory, out of file handles, invalid
 * request), or when an error occurs thru interaction of the API (bad data).
 *
 */
public abstract class SxException extends Exception
{
  private int m_statusCode = 0;
  private String m_description = null;
  private boolean m_embedded = false;

  public SxException(int code)
  {
    m_statusCode = code;
  }

  public SxException(int code, String msg, VersionInfo vi)
  {
    this(code,msg, false, vi);
  }

  public SxException(int code, String msg, boolean bEmbedded, VersionInfo vi )
  {
    super( msg );
    m_statusCode = code;
    // vi must be non-null, and the parts are joined with IDS_JC_SPACE.
    m_description = vi.getProductName() + SxRes.IDS_JC_SPACE + SxRes.IDS_JC_SERVLET_VERSION + SxRes.IDS_JC_SPACE + vi.getVersion() +
                    SxRes.IDS_JC_SPACE + msg;
    m_embedded = bEmbedded;
  }

  public SxException(int code, String msg, Throwable cause, VersionInfo vi)
  {
    super( msg );
    m_statusCode = code;
    // cause.getMessage() follows msg with no separator, cause must be non-null, and m_embedded
    // stays false.
    m_description = vi.getProductName() + SxRes.IDS_JC_SPACE + SxRes.IDS_JC_SERVLET_VERSION + SxRes.IDS_JC_SPACE + vi.getVersion() +
                    SxRes.IDS_JC_SPACE + msg + cause.getMessage();
  }

  public int getStatusCode()
  {
    return m_statusCode;
  }

  public String getDescription()
  {
    String code = String.valueOf(m_statusCode) + SxRes.IDS_JC_SPACE;
    if ( m_embedded )
      code = SxRes.IDS_JC_EMPTY;
    // After the code-only constructor m_description is null, so this falls back to
    // Throwable.toString().
    return code + ((m_description == null) ? super.toString() : m_description);
  }
}
