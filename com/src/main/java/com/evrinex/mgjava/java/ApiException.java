package com.evrinex.mgjava.java;

/**
 * The class for MapGuide Java API Exception, which holds onto one member of ApiExceptionCode. 
 */
public class ApiException extends Exception
{
    // Constructors
	public ApiException()
    {
        // With this constructor, GetErrorCode returns null.
        super();
    }
    
    /**
     * The extended code stays 0 until setExtendedErrorCode is called.
     */
    public ApiException(ApiExceptionCode code)
    {
        super();
        m_code=code;
    }
    
    
    // Public methods
    /**
     * Returns the error code
     * 
     * @see ApiExceptionCode
     * @return ApiExceptionCode
     */
    public ApiExceptionCode GetErrorCode()
    {
        return m_code;
    }
    
    /**
	 * Set the MapGuide Extended error code in the exceptions class.
	 */
	public void setExtendedErrorCode(int EXErrorCode)
	{
    	m_extendedCode=EXErrorCode;
	}
	
	/**
	 * Returns the extended error code
	 * 
	 * @see ApiExceptionCode
	 * @return Extended error code
	 */	
	public int getExtendedErrorCode()
	{
		return m_extendedCode;
	}

    // Properties
    private ApiExceptionCode m_code;
    private int m_extendedCode;
}
