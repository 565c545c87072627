/*
 * IOException subtype for CALS failures that can carry a CalsExceptionCode; getErrorCode returns
 * null unless the code constructor was used.
 */
package com.evrinex.util.imageEngine.cals;

import java.io.IOException;

//**************************************************************************
public class CalsException extends IOException
{
    public CalsException()
    {
    }

    public CalsException( CalsExceptionCode code )
    {
        m_code = code;
        // Prints the stack trace at construction time, before any caller catches it.
        printStackTrace();
    }

    public CalsException(String msg)
    {
        super( msg );
    }

    public CalsExceptionCode getErrorCode() { return m_code; }

    private CalsExceptionCode   m_code;
}
