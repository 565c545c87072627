package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

/**
 *  Theme Source
 *
 *  A Theme can originate from various data sources. This class makes those 
 *  data sources known to theme related functions. 
 */
 
public class ThemeSource extends com.evrinex.util.Enum

{
   /**
    * Resetting this DataSource mechanism to the UNSET state will
    * cause the Theme not to process, but to return to the search
    * for a responsible process. 
    */
   public static final ThemeSource UnSet = new ThemeSource(MwfDataSourceType.NONE.value());
   /** 
    * DataSource is non spatial and comes from an OLEDB, ODBC or ESRI provider. 
    */
   public static final ThemeSource OLEDB = new ThemeSource(MwfDataSourceType.OLEDB.value());
   /** 
    * DataSource is drawing, with embedded databse info. 
    */
   public static final ThemeSource DWG = new ThemeSource(MwfDataSourceType.DWG.value());
   
    /**
     * The codes come from MwfDataSourceType, so the two classes stay in step; a source type added
     * there is not findable here until a constant is added to this table.
     */
    private static ThemeSource [] m_enums =
    {
       UnSet, OLEDB, DWG
    };

    /**
    * Initializes a new instance of the class, using a provided value.
    */
    private ThemeSource (int iValue)
    {
       super(iValue);
    }
   
    /*
     *  Find a theme source by its integer value
     */
    public static ThemeSource find( int iValue) throws EnumNotFoundException
    {
      // Resolves by the MwfDataSourceType code, not by table position.
      return (ThemeSource) find(m_enums, iValue);
    }
}
