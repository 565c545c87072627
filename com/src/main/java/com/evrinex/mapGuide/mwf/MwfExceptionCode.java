package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

/**
 * Error codes carried by MwfException. EXTENDED_ERROR pairs with the exception's extended integer
 * code, which holds the further detail.
 */
public class MwfExceptionCode extends com.evrinex.util.Enum {
    private static MwfExceptionCode[] m_enums; 
    private MwfExceptionCode( final int value ){
        super( value );
    }
    
    public static final MwfExceptionCode UNKNOWN = new MwfExceptionCode( 0 );
    
    /// Unopened files
    public static final MwfExceptionCode NO_FILE = new MwfExceptionCode( 1 );
    
    /// Open failed for all files in the mwf or package
    public static final MwfExceptionCode CAN_NOT_OPEN = new MwfExceptionCode( 2 );
    
    /// Overwrite file failed (write enabled, but overwrite rights not specified)
    public static final MwfExceptionCode CAN_NOT_OVERWRITE = new MwfExceptionCode( 3 );
    
    /// Failed to create temporary file
    public static final MwfExceptionCode CAN_NOT_CREATE_TEMP_FILE = new MwfExceptionCode( 4 );
    
    /// Failed to read file
    public static final MwfExceptionCode READ_ERROR = new MwfExceptionCode( 5 );
    
    /// Failed to write file
    public static final MwfExceptionCode WRITE_ERROR = new MwfExceptionCode( 6 );
    
    /// Compression tool failure
    public static final MwfExceptionCode COMPRESSION_LIB_ERROR = new MwfExceptionCode( 7 );
    
    /// Failed to decompress file
    public static final MwfExceptionCode CAN_NOT_DECOMPRESS = new MwfExceptionCode( 8 );
    
    /// Failed to compress file
    public static final MwfExceptionCode CAN_NOT_COMPRESS = new MwfExceptionCode( 9 );
    
    /// UNKNOWN_COMPRESSION_SCHEME is used if the compression scheme used to compress a mwf package is unknown
    public static final MwfExceptionCode UNKNOWN_COMPRESSION_SCHEME = new MwfExceptionCode( 10 );
    
    /// VERSION_MISMATCH is used if the version of an opened file is incompatible with the version of MWF the app is using
    public static final MwfExceptionCode VERSION_MISMATCH = new MwfExceptionCode( 11 );
  
    /// INVALID_PASSWORD is used if the supplied password is invalid
    public static final MwfExceptionCode INVALID_PASSWORD = new MwfExceptionCode( 12 );
  
    /// CANCELLED is used if the user cancels an operation
    public static final MwfExceptionCode CANCELLED = new MwfExceptionCode( 13 );
  
    /// Details are stored in the exception's extended error code
    public static final MwfExceptionCode EXTENDED_ERROR = new MwfExceptionCode( 14 );
  
    /// A map projection that isn't currently supported
    public static final MwfExceptionCode UNSUPPORTED_MAP_PROJECTION = new MwfExceptionCode( 15 );

    /**
     * Unlike MwfDataType.find, this does not catch anything, so a lookup failure reaches the
     * caller as EnumNotFoundException.
     */
    public static MwfExceptionCode find( final int value ) throws EnumNotFoundException{
        return (MwfExceptionCode)find( m_enums, value );
    }

    
    static {
        // Values run from 0 to 15 without gaps, and the array lists them in that order, so each
        // constant's position equals its code. A new code must be added both as a constant and
        // here, because find searches only this array. This block must also stay below the
        // constants, since static initializers run in textual order.
        m_enums = new MwfExceptionCode[]{
            UNKNOWN,
            NO_FILE,
            CAN_NOT_OPEN,
            CAN_NOT_OVERWRITE,
            CAN_NOT_CREATE_TEMP_FILE,
            READ_ERROR,
            WRITE_ERROR,
            COMPRESSION_LIB_ERROR,
            CAN_NOT_DECOMPRESS,
            CAN_NOT_COMPRESS,
            UNKNOWN_COMPRESSION_SCHEME,
            VERSION_MISMATCH,
            INVALID_PASSWORD,
            CANCELLED,
            EXTENDED_ERROR,
            UNSUPPORTED_MAP_PROJECTION
        };
    }
    
}
