package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;

import java.io.IOException;

public class
MwfLayerAttrsInfo
{

  double m_visibilityMin;
  double m_visibilityMax;
  int m_sizeUnits;
  ThemeType m_themeType;
  ThemeSource m_themeSource;
  String m_themeDataSource;
  String m_themeDataFile;
  String m_themeTable;
  String m_themeKey;

  MwfDataType m_themeKeyType;

  String m_themeColumn;

  MwfDataType m_themeColumnType;

  boolean m_expandLegendMode;
  boolean m_fromV25Stream;

  final double MAX_MAP_SCALE = 1e10;

  private static final MwfStreamVersion CurrentStreamVersion
      = new MwfStreamVersion(Res.noXlt("2.5.1.0"));

/**
  Constructs an MWFLayerAttrsInfo.
**/
public
MwfLayerAttrsInfo()
{
  //initialize members
  m_visibilityMin = 0.0;
  // This default is 1e12 and exceeds the class's own MAX_MAP_SCALE of 1e10.
  m_visibilityMax = 1e12;
  m_sizeUnits = 0; //MWCIsDocumentUnits
  m_themeType = ThemeType.NONE;
  m_themeSource = ThemeSource.UnSet;
  m_themeKeyType = MwfDataType.MGDT_UNKNOWN;
  m_themeColumnType = MwfDataType.MGDT_UNKNOWN;
  m_expandLegendMode = true;
  m_fromV25Stream = false;
  
}
/**
  Constructs a copy of an MWFLayerAttrsInfo.
  @param copyVal The MWFLayerAttrsInfo from which to make a copy.
**/
public
MwfLayerAttrsInfo(MwfLayerAttrsInfo copyVal)
{
  NotImplementedException.raise();
}

public double[]
getVisibilityRange()
{
  double[] range = new double[2];
  range[0] = m_visibilityMin;
  range[1] = m_visibilityMax;
  return range;
}
public void
setVisibilityRange(double min, double max)
{
  m_visibilityMin = min;
  m_visibilityMax = max;
}
/**
  Obtains the value of the size units flag for the symbols or text.
  @return 
    The size units of the symbols or text.  Legal values are:
    <ul>
    <li>0 : Size units are in Document Units.</li>
    <li>1 : Size units are in Screen Units.</li>
    </ul>
  @see #setSizeUnits(int)
*/
public int
getSizeUnits()
{
  return(m_sizeUnits);
}


/**
  Specifies the value of the size units flag for the symbols or text.
  @param sizeUnits
    The boolean flag whether the units of the symbols or text are in
    Document Units or Screen Units.
    <ul>
    <li>0 : Size units are in Document Units.</li>
    <li>1 : Size units are in Screen Units.</li>
    </ul>
  @see #getSizeUnits()
*/
public void
setSizeUnits(int sizeUnits)
{
  m_sizeUnits = sizeUnits;
}

public ThemeType
getThemeType()
{
  return(m_themeType);
}
public void
setThemeType(ThemeType themeType)
{
  NotImplementedException.raise();
}
public String
getThemeDataSource()
{
  return(m_themeDataSource);
}
public void
setThemeDataSource(String themeDataSource)
{
  NotImplementedException.raise();
}
public String
getThemeTable()
{
  return(m_themeTable);
}
public void
setThemeTable(String themeTable)
{
  NotImplementedException.raise();
}
public String
getThemeKey()
{
  return(m_themeKey);
}
public void
setThemeKey(String themeKey)
{
  NotImplementedException.raise();
}
public MwfDataType
getThemeKeyType()
{
  return(m_themeKeyType);
}
public void
setThemeKeyType(MwfDataType themeKeyType)
{
  NotImplementedException.raise();
}
public String
getThemeColumn()
{
  return(m_themeColumn);
}
public void
setThemeColumn(String themeColumn)
{
  NotImplementedException.raise();
}
public MwfDataType
getThemeColumnType()
{
  return(m_themeColumnType);
}
public void
setThemeColumnType(MwfDataType themeColumnType)
{
  NotImplementedException.raise();
}

public boolean
getExpandLegendMode()
{
    return(m_expandLegendMode);
}

public boolean
isaV25Stream()
{
    return(m_fromV25Stream);
}

public void
setExpandLegendMode(boolean expandLegendMode)
{
    m_expandLegendMode = expandLegendMode;
}
public boolean
getInterpretBlankAsAllOthers()
{
  NotImplementedException.raise();

  return(false);
}

public String
getThemeDataFile()
{
  return(m_themeDataFile);
}

public ThemeSource
getThemeSource()
{
  return(m_themeSource);
}

/**
 * Sets theme source
 */
public void 
setThemeSource(ThemeSource themeSource)
{
    m_themeSource = themeSource;
}

public void
setThemeDataFile(String themeDataFile)
{
  m_themeDataFile = themeDataFile;
}

public void
readStream(IStorage input)  throws MwfException
{
   try
   {
       // A null stream is treated as a read error, the same as a storage exception.
       IStream stream = input.openStream(Res.noXlt("MapLayerAttributeSetInfo"), OpenMode.k_READ);
       if (stream == null)
           throw new MwfException(MwfExceptionCode.READ_ERROR);
       else
           readVersion50Stream(stream);
   } catch (CompoundDocumentException e)
   {
           throw new MwfException(MwfExceptionCode.READ_ERROR);
   }

}

private void
readVersion50Stream(IStream stream) throws MwfException
{
   MwfDataInputIStream input;
           
   try
   {
       input = new MwfDataInputIStream(stream);

       MwfStreamVersion streamVersion = new MwfStreamVersion(input.readString());
           // The version is checked before any field is read, because every later branch depends
           // on it.
           streamVersion.checkVersion(CurrentStreamVersion);

          m_visibilityMin = input.readDouble();
          m_visibilityMax = input.readDouble();
          
          //prior to 2.1 the size units were stored as a 1 byte bool,
          // in 2.1 or greater, they are stored as a short value
          if (streamVersion.compare(Res.noXlt("2.1.0")) < 0)
          {
              // Before 2.1 the value was a bool: true maps to 0 (document units) and false maps to
              // 99.
              if (input.readBoolean())
                  m_sizeUnits = 0;
              else
                  m_sizeUnits = 99;
          }
          else
              m_sizeUnits = input.readUnsignedShort();
          
          // An unknown code throws EnumNotFoundException, which is reported as READ_ERROR.
          m_themeType = ThemeType.find(input.readUnsignedShort());
          
          //before 2.5, only the data source was stored;
          //otherwise read the theme source, m_themeDataSource and m_themeDataFile separately
          if (streamVersion.compare(Res.noXlt("2.5.0.0")) < 0)
          {
              m_themeSource = ThemeSource.OLEDB;
              m_themeDataSource = input.readString();
              // The data file is set to empty, not left null, for older streams.
              m_themeDataFile = Res.noXlt("");
          }
          else
          {
              m_themeSource = ThemeSource.find(input.readUnsignedShort());
              m_themeDataSource = input.readString();
              m_themeDataFile = input.readString();                     
          }

          m_themeTable = input.readString();
          m_themeKey = input.readString();

          // Both type codes are read before they are converted, because the stream order
          // interleaves them with the column name.
          int themeKeyType = input.readUnsignedShort();
          m_themeColumn = input.readString();
          int themeColumnType = input.readUnsignedShort();

          //streams up to 2.1.0 store ODBC data types, which have to be
          //converted to MwfDataType
          if (streamVersion.compare(Res.noXlt("2.1.0")) <= 0)
          {
              m_themeKeyType = MwfUtil.mwfOdbc2MgDataType (themeKeyType);
              m_themeColumnType = MwfUtil.mwfOdbc2MgDataType (themeColumnType);
          }
              else
              {   
                  MwfDataType tmp;

                  tmp = MwfDataType.find(themeKeyType);
                  m_themeKeyType = tmp;

                  tmp = MwfDataType.find(themeColumnType);
                  m_themeColumnType = tmp;

          }

          if (streamVersion.compare(Res.noXlt("2.0.0.1")) >= 0)  
          {
              m_expandLegendMode = input.readBoolean();
              m_fromV25Stream = false; //surplus, but for readability
          }
          else
          {
              m_expandLegendMode = true;
              m_fromV25Stream = true;
          }

          //older streams stored these names quoted
          if (streamVersion.compare(Res.noXlt("2.1.0.2")) < 0)
          {
              // The data source was unquoted only for versions before 2.1.0. The other three names
              // are unquoted for every version before 2.1.0.2.
              if (streamVersion.compare(Res.noXlt("2.1.0")) < 0)
                  m_themeDataSource = MwfUtil.mwfUnquoteString(m_themeDataSource);

              m_themeTable = MwfUtil.mwfUnquoteString(m_themeTable);
              m_themeKey = MwfUtil.mwfUnquoteString(m_themeKey);
              m_themeColumn = MwfUtil.mwfUnquoteString(m_themeColumn);
          }
  }
  catch (EnumNotFoundException e)
  {
         throw new MwfException(MwfExceptionCode.READ_ERROR);
  }
  catch (CompoundDocumentException e)
  {
        throw new MwfException(MwfExceptionCode.READ_ERROR);
  }
  catch (IOException e)
  {
       throw new MwfException(MwfExceptionCode.READ_ERROR);
  }
      
}


public void
writeStream(IStorage output)
{
  NotImplementedException.raise();
}
public void
assign(MwfLayerAttrsInfo from)
{
  NotImplementedException.raise();
}

}
