/*
 * Lists the storage types a DataSource can have in an MWF file, numbered 0 to 6, and turns a
 * stored integer back into its constant through find, which searches m_enums.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

/**
 * An extensible enum to provide the MWF storage types for DataSources
 */
public class MwfDataSourceType extends com.evrinex.util.Enum {
    private static MwfDataSourceType[] m_enums; 
    private MwfDataSourceType( final int value ){
        super( value );
    }
    
    public static final MwfDataSourceType NONE = new MwfDataSourceType( 0 );
    public static final MwfDataSourceType OLEDB = new MwfDataSourceType( 1 );
    public static final MwfDataSourceType SDP = new MwfDataSourceType( 2 );
    public static final MwfDataSourceType RASTER = new MwfDataSourceType( 3 );
    public static final MwfDataSourceType AGDS = new MwfDataSourceType( 4 );
    public static final MwfDataSourceType DWG = new MwfDataSourceType( 5 );
    public static final MwfDataSourceType DWF = new MwfDataSourceType( 6 );

    public static MwfDataSourceType find( final int value ) throws EnumNotFoundException{
        return (MwfDataSourceType)find( m_enums, value );
    }

    static {
        // Static initialisers run in textual order, so this block must stay below the constant
        // declarations; placed above them, it would fill m_enums with nulls.
        m_enums = new MwfDataSourceType[]{
            NONE,
            OLEDB,
            SDP,
            RASTER,
            AGDS,
            DWG,
            DWF
        };
    }
    
}
