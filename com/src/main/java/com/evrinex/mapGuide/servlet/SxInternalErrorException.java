/*
 * Reports untrapped internal errors with the fixed code 500, formatting the product name into the
 * untrapped-exception prefix before handing the message to SxException.
 */
package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.StringUtil;

/**
 * Exception thrown for untrapped internal errors.
 *
 */
public class SxInternalErrorException extends SxException
{
  private static final int CODE = 500;
  private static final String MSG_PREFIX = SxRes.IDS_JC_SERVLET_UNTRAPPED_EXCEPTION;

  public SxInternalErrorException(String msg, VersionInfo vi)
  {
    super( CODE, StringUtil.format(MSG_PREFIX, vi.getProductName()) + msg, vi );
  }

  public SxInternalErrorException(Throwable cause, VersionInfo vi)
  {
    super( CODE, StringUtil.format(MSG_PREFIX, vi.getProductName()), cause, vi );
  }
}
