/*
 * Names the column data types an MWF file can record, pairing each stored integer code with a
 * display name, and converts incoming codes or type-name strings into these constants. Lookups by
 * code (find) and by name (fromString) both search m_enums and fall back to MGDT_UNKNOWN instead
 * of failing. fromString first folds several alias names onto existing types. isValidKeyColumnType
 * is a separate name check that decides which type names may serve as a key column.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;

/**
 * enum for the DataTypes supported by an MWF file
 */
public class MwfDataType extends com.evrinex.util.Enum {
    public static final String STRING_UNKNOWN = Res.noXlt("Unknown");
    public static final String STRING_STRING = Res.noXlt("String");
    public static final String STRING_NUMERIC = Res.noXlt("Numeric");
    public static final String STRING_DECIMAL = Res.noXlt("Decimal");
    public static final String STRING_LONG = Res.noXlt("Integer");
    public static final String STRING_SHORT = Res.noXlt("SmallInt");
    public static final String STRING_FLOAT = Res.noXlt("Float");
    public static final String STRING_DOUBLE = Res.noXlt("Double");
    public static final String STRING_DATE = Res.noXlt("Date");
    public static final String STRING_TIME = Res.noXlt("Time");
    public static final String STRING_TIMESTAMP = Res.noXlt("TimeStamp");
    public static final String STRING_BOOL = Res.noXlt("Boolean");
    public static final String STRING_USHORT = Res.noXlt("UnsignedSmallInt");
    public static final String STRING_ULONG = Res.noXlt("UnsignedInteger");
    public static final String STRING_BYTE = Res.noXlt("Byte");
    public static final String STRING_UBYTE = Res.noXlt("UnsignedByte");
    public static final String STRING_OBJECT = Res.noXlt("Object");
    public static final String STRING_WKBGEOMETRY = Res.noXlt("WKBGeometry");
    public static final String STRING_UNSUPPORTED = Res.noXlt("Unsupported");
    
    /**
     * Codes are not contiguous (6 is unused, and the values jump to 20, 50 and 99), so a code does
     * not equal its position in m_enums; MGDT_BOOL, code 20, sits at index 11.
     */
    public static final MwfDataType MGDT_UNKNOWN = new MwfDataType( 0 ,STRING_UNKNOWN );
    public static final MwfDataType MGDT_STRING = new MwfDataType( 1 ,STRING_STRING );
    public static final MwfDataType MGDT_NUMERIC = new MwfDataType( 2 , STRING_NUMERIC );
    public static final MwfDataType MGDT_DECIMAL = new MwfDataType( 3 ,STRING_DECIMAL );
    public static final MwfDataType MGDT_LONG = new MwfDataType( 4,STRING_LONG );
    public static final MwfDataType MGDT_SHORT = new MwfDataType( 5 ,STRING_SHORT );
    public static final MwfDataType MGDT_FLOAT = new MwfDataType( 7,STRING_FLOAT );
    public static final MwfDataType MGDT_DOUBLE = new MwfDataType( 8 ,STRING_DOUBLE );
    public static final MwfDataType MGDT_DATE = new MwfDataType( 9,STRING_DATE );
    public static final MwfDataType MGDT_TIME = new MwfDataType( 10 ,STRING_TIME );
    public static final MwfDataType MGDT_TIMESTAMP = new MwfDataType( 11 ,STRING_TIMESTAMP );
    public static final MwfDataType MGDT_BOOL = new MwfDataType( 20 , STRING_BOOL );
    public static final MwfDataType MGDT_USHORT = new MwfDataType( 21 ,STRING_USHORT );
    public static final MwfDataType MGDT_ULONG = new MwfDataType( 22 ,STRING_ULONG );
    public static final MwfDataType MGDT_BYTE = new MwfDataType( 23 ,STRING_BYTE );
    public static final MwfDataType MGDT_UBYTE = new MwfDataType( 24 ,STRING_UBYTE );
    public static final MwfDataType MGDT_OBJECT = new MwfDataType( 25 ,STRING_OBJECT );
    public static final MwfDataType MGDT_WKBGEOMETRY =new MwfDataType( 50 ,STRING_WKBGEOMETRY );
    public static final MwfDataType MGDT_UNSUPPORTED = new MwfDataType( 99,STRING_UNSUPPORTED );
    
    /**
     * Declared after the constants but filled only by the static block at the end of the class, so
     * every entry is non-null by the time find or fromString can run.
     */
    private static MwfDataType[] m_enums; 
    private MwfDataType( final int value, String name ){
        super( value, name );
    }

    /**
     * A code the lookup rejects, whether through EnumNotFoundException or
     * ArrayIndexOutOfBoundsException, comes back as MGDT_UNKNOWN, so callers get a usable value
     * instead of having to handle an error.
     */
    public static MwfDataType find( final int value ) throws EnumNotFoundException{
        MwfDataType dt = MGDT_UNKNOWN;
        try{
        dt = (MwfDataType)find( m_enums, value );
        }
        catch (EnumNotFoundException e) {}
        catch (ArrayIndexOutOfBoundsException e) {}
        
        return dt;
    }

    /**
     * Matching ignores case and also accepts the alias names Real, Char, VarChar and LongVarChar,
     * which fromString maps to Float or String; Unknown, Object, WKBGeometry and Unsupported are
     * not accepted as key column types.
     */
    public static boolean isValidKeyColumnType( String name ){
        return (name.equalsIgnoreCase(STRING_STRING) || 
            name.equalsIgnoreCase(STRING_NUMERIC) ||
            name.equalsIgnoreCase(STRING_DECIMAL) ||
            name.equalsIgnoreCase(STRING_LONG) ||
            name.equalsIgnoreCase(STRING_SHORT) ||
            name.equalsIgnoreCase(STRING_FLOAT) ||
            name.equalsIgnoreCase(Res.noXlt("Real")) ||
            name.equalsIgnoreCase(STRING_DOUBLE) ||
            name.equalsIgnoreCase(STRING_DATE) ||
            name.equalsIgnoreCase(STRING_TIME) ||
            name.equalsIgnoreCase(STRING_TIMESTAMP) ||
            name.equalsIgnoreCase(STRING_BOOL) ||
            name.equalsIgnoreCase(STRING_USHORT) ||
            name.equalsIgnoreCase(STRING_ULONG) ||
            name.equalsIgnoreCase(STRING_BYTE) ||
            name.equalsIgnoreCase(STRING_UBYTE) ||
            name.equalsIgnoreCase(Res.noXlt("Char")) ||
            name.equalsIgnoreCase(Res.noXlt("VarChar")) ||
            name.equalsIgnoreCase(Res.noXlt("LongVarChar")) );
    }
    
    /**
     * Aliases are rewritten before the case-insensitive name search, so fromString("varchar")
     * returns MGDT_STRING and fromString("integer") returns MGDT_LONG, whose name is Integer; a
     * name matching no constant yields MGDT_UNKNOWN.
     */
    public static MwfDataType fromString( String dataType ){
        try {
            if( dataType.equalsIgnoreCase(Res.noXlt("Real"))) {
                dataType = STRING_FLOAT;
            }
            else if( dataType.equalsIgnoreCase(Res.noXlt("Char")) ||
                    dataType.equalsIgnoreCase(Res.noXlt("VarChar")) ||
                    dataType.equalsIgnoreCase(Res.noXlt("LongVarChar"))) {
                dataType = STRING_STRING;
            }                    
            return (MwfDataType)findIgnoreCase(m_enums, dataType );
        }
        catch (EnumNotFoundException e) {}
        return MGDT_UNKNOWN;
    }

    /**
     * Returns the display name passed to the constructor, such as SmallInt for MGDT_SHORT.
     */
    public String valueAsString(){
        return getName();
    }
    
    static {
        // Every constant must be listed here to be visible to find and fromString, since both
        // search only this array.
        m_enums = new MwfDataType[]{
            MGDT_UNKNOWN,
            MGDT_STRING,
            MGDT_NUMERIC,
            MGDT_DECIMAL,
            MGDT_LONG,
            MGDT_SHORT,
            MGDT_FLOAT,
            MGDT_DOUBLE,
            MGDT_DATE,
            MGDT_TIME,
            MGDT_TIMESTAMP,
            MGDT_BOOL,
            MGDT_USHORT,
            MGDT_ULONG,
            MGDT_BYTE,
            MGDT_UBYTE,
            MGDT_OBJECT,
            MGDT_WKBGEOMETRY,
            MGDT_UNSUPPORTED
        };
    }
};
