package com.evrinex.mgjava.java;

import com.evrinex.util.EnumNotFoundException;

/**
 * Enumeration class for MapGuide API exception codes.
 */
public class ApiExceptionCode extends com.evrinex.util.Enum
{
    /** MapGuide error code that designates an unknown error. */
    public static final ApiExceptionCode UNKNOWN = new ApiExceptionCode(0);
    /** MapGuide error code for busy status. */
    public static final ApiExceptionCode BUSY_STATUS = new ApiExceptionCode(1);
    /** MapGuide error code for api disabled. */
    public static final ApiExceptionCode API_DISABLED = new ApiExceptionCode(2);
    
	/** MapGuide error code for map size; shares its value with INVALID_OBJECT. */
    public static final ApiExceptionCode MAPSIZE = new ApiExceptionCode(3);
    /** MapGuide error code for invalid object.  **/
    public static final ApiExceptionCode INVALID_OBJECT = new ApiExceptionCode(3);  
    
    /** MapGuide error code for an error in extended error space.  **/
    public static final ApiExceptionCode EXTENDED_ERROR = new ApiExceptionCode(4);


    /**
     * The constructor is private, so only the constants declared here exist as codes.
     */
    private ApiExceptionCode(int value)
    {
        super(value);
    }
    
    /**
     * Array of enum members
     */
    private static ApiExceptionCode[] m_enums = { UNKNOWN, BUSY_STATUS, API_DISABLED, MAPSIZE,
                                                  INVALID_OBJECT, EXTENDED_ERROR };

    /**
     * Finds and returns the ApiExceptionCode object with the
     * specified value.
     * 
     * @param value Value to find
     * @return found ApiExceptionCode
     * @throws EnumNotFoundException
     */
    public static ApiExceptionCode find(int value)
	throws EnumNotFoundException
    {
        // Lookup goes through the base Enum over m_enums. It throws EnumNotFoundException when no
        // listed code has the given value.
        return (ApiExceptionCode)find(m_enums, value);
    }
}
