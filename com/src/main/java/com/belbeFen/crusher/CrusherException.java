/*
 * Carries a decompression failure as an integer code and a text. The int constructor maps codes
 * 1–3 to fixed messages and leaves the message null for any other code; the text is kept in this
 * class rather than passed to Exception, so callers read it with getErrorMessage.
 */
package com.belbeFen.crusher;

public class CrusherException extends Exception{
    private int m_errorCode;
    private String m_errorMessage;

    public CrusherException(){}

    public CrusherException(String emsg)
    {
        super(emsg);
    }

    public CrusherException(int ecode)
    {
        switch(ecode)
        {
            case 1 : m_errorMessage = "Compressed and stored CRC do not match!"; break;
            case 2 : m_errorMessage = "Bad Input or Output File!"; break;
            case 3 : m_errorMessage = "Bad Compression or not compressed!"; break;
        }
        m_errorCode = ecode;
    }

    public String getErrorMessage()
    {
        return m_errorMessage;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }
}
