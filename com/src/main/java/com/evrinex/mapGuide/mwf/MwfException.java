package com.evrinex.mapGuide.mwf;

public class MwfException extends Exception {
    /**
     * Without a code, GetErrorCode returns null and getExtendedErrorCode returns 0 until
     * setExtendedErrorCode is called.
     */
    public MwfException(){
    }

    public MwfException( final MwfExceptionCode code ){
        m_code = code;
    }

    public MwfExceptionCode GetErrorCode(){
        return m_code;
    }

    /// When m_code is EXTENDED_ERROR, setExtendedErrorCode is used
    /// to store additional error information.
    public void setExtendedErrorCode( final int code ){
        m_extendedCode = code;
    }

    public int getExtendedErrorCode(){
        return m_extendedCode;
    }

    private MwfExceptionCode m_code;
    private int m_extendedCode;
}
