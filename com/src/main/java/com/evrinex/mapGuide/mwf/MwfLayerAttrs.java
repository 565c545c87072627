package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.dev.NotImplementedException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
  This class represents the LayerAttr object, which is the base class for
  all the other MapWorkspace attribute objects.
**/

public abstract class MwfLayerAttrs implements Cloneable 
{
  MwfLayerAttrsInfo m_layerAttrsInfo;

  /**
   * Element 0 is the fallback entry. getThemeAttrs returns it when nothing matches and never
   * searches it.
   */
  Vector m_objectAttrsArray = new Vector();

  /**
   * Ensures the v2.5 default legend label is applied at most once per layer.
   */
  boolean m_handledV25DefaultThemeAttrsLabel;

  /**
   * This limit differs from the 1e10 constant in MwfLayerAttrsInfo.
   */
  final static double	MAX_MAP_SCALE = 1e12;

  //Default themeAttr name when upgrading from v2.5
  static String v25DefaultThemeAttrsLabel;

/**
  Constructs an <code>MwfLayerAttrs</code>.
**/
public
MwfLayerAttrs()
{
  //initialize members
  m_objectAttrsArray.removeAllElements();
  // readStorage relies on this info object existing before it is filled from the stream.
  m_layerAttrsInfo = new MwfLayerAttrsInfo();
}
/**
  Constructs a copy of an <code>MwfLayerAttrs</code>.
  @param copyVal The <code>MwfLayerAttrs</code> from which to make a copy.
**/
public
MwfLayerAttrs(MwfLayerAttrs copyVal)
{
  NotImplementedException.raise();
}
/**
  Retrieves the <code>MwfLayerAttrsInfo</code> as a reference.
  @see com.evrinex.mapGuide.mwf.MwfLayerAttrsInfo
**/
public MwfLayerAttrsInfo
getLayerAttrInfo()
{
  return(m_layerAttrsInfo);
}
/**
  Sets the <code>MwfLayerAttrsInfo</code> to the supplied object.
  @param layerAttrInfo
  @see com.evrinex.mapGuide.mwf.MwfLayerAttrsInfo
**/
public void
setLayerAttrInfo(MwfLayerAttrsInfo layerAttrInfo)
{
  m_layerAttrsInfo = layerAttrInfo;
}
/**
  Gets the number of objects in the list.
**/
public int
getSize()
{
  return(m_objectAttrsArray.size());
}
/**
  Insert an <code>MwfObjectAttrs</code> in a specific position in the
  <code>MwfLayerAttrs</code>.
  @param idx The index at which to insert <code>objAttrs</code>.
**/
public void
insertAt(int idx, MwfObjectAttrs objAttrs)
  throws ArrayIndexOutOfBoundsException
{
    // The capacity reserved here does not change the size, so an index beyond the current size
    // still makes insertElementAt throw.
    m_objectAttrsArray.ensureCapacity(idx+1);
    m_objectAttrsArray.insertElementAt(objAttrs, idx);

    //When reading a themed layer from a v2.5 stream, give the first
    // object attrs the default legend label if it has none.
     if (idx == 0 && m_layerAttrsInfo.getThemeType() != ThemeType.NONE &&
         m_layerAttrsInfo.isaV25Stream() && !m_handledV25DefaultThemeAttrsLabel)
     {
         // getLegendLabel must not return null here, or this line throws. Only an empty label is
         // replaced.
         if(objAttrs.getLegendLabel().length() == 0)
         {
             // If v25DefaultThemeAttrsLabel was never assigned, null is stored as the label.
             objAttrs.setLegendLabel(v25DefaultThemeAttrsLabel);
             m_handledV25DefaultThemeAttrsLabel = true;
         }

     }

}
/**
  Insert an <code>MwfObjectAttrs</code> at the end of the internal list.
  @return The index at which <code>objAttrs</code> was inserted.
**/
public int
insert(MwfObjectAttrs objAttrs)
{
  // The element is appended, so its index is the old size.
  int idx = m_objectAttrsArray.size();
  m_objectAttrsArray.addElement(objAttrs);
  return  idx;
}
/**
  Gets the <code>MwfObjectAttrs</code> at the specified index.
  @param idx The location from which to retrieve the <code>MwfObjectAttrs</code>.
**/
public MwfObjectAttrs
getAt(int idx)
{
  return ((MwfObjectAttrs)m_objectAttrsArray.elementAt(idx));
}
/**
  Gets the <code>MwfObjectAttrs</code> at the specified position within the
  list, and then removes it.
  @param idx The location of the <code>MwfObjectAttrs</code> to be removed.
**/
public MwfObjectAttrs
removeAt(int idx)
{
  NotImplementedException.raise();
  return  null;
}
/**
  Deletes the <code>MwfObjectAttrs</code> at the specified index.
  @param idx The location of the <code>MwfObjectAttrs</code> to be deleted.
**/
public void
deleteAt(int idx)
{
  NotImplementedException.raise();
}
/**
  Deletes all collections.
**/
public void
deleteAll()
{
  NotImplementedException.raise();

}

/**
 * Helper method for factory
 * Concrete instances of this class may have different extended objectAttrs subclasses
 * to instantiate.   This method returns a new instance of correct MwfObjectAttrs
 */
public abstract	MwfObjectAttrs createObjectAttrs();

/**
  Gets the <code>MwfLabelAttrs</code> for a <code>MwfLayerAttrs</code>.  Applies
  only to Point, Polyine and Polygon layers.
**/
public MwfLabelAttrs
getLabelAttrs()
{
  // Returns null for layer types without labels; subclasses that have labels override this.
  return (null);
}
/**
  Used to test if the layer could use label attributes .
  Only polygon and polyline layers could post labels around the object.
**/
public boolean
canPostObjectLabels()
{
  NotImplementedException.raise();
  return(false);
}
/**
  Helper function for reading the attribute storage
  @param input The <code>IStorage</code> to read.
**/
public void
readStorage(IStorage input) throws MwfException
{

  // The info stream is read first, because the subclass streams and insertAt depend on the theme
  // type and version it sets.
  m_layerAttrsInfo.readStream(input);
  readAttrStreams(input);
}
/**
  Helper function for reading the type specific attirbute streams
  @param readStorage The <code>IStorage</code> to read.
**/
public abstract void
readAttrStreams(IStorage readStorage)  throws MwfException;

/**
  Helper function for writing the attribute storage
  @param output The <code>IStorage</code> to write to.
**/
public void
writeStorage(IStorage output)
{
  NotImplementedException.raise();
}
/**
 * Double-dispatch callback for dynamic type recognition, support for the
 * Command pattern, etc.
 * This implementation supports the Visitor pattern.
 */
public void
doOperation(MwfLayerAttrsOperation op)
{
    op.doMwfLayerAttrsOp(this);
}

/**
    Search for the <code>MwfObjectAttrs</code> for a <code>MwfLayerAttrs</code>.
    Given a theme attribute value, find the corresponding object attributes.
    Falls back to the first element when nothing matches.
    @param themeValue A theme value.
**/
public MwfObjectAttrs
getThemeAttrs(String themeValue)
{
    Enumeration elements;

    // Both themed branches skip the first element. If the list is empty, nextElement throws
    // NoSuchElementException.
    if (m_layerAttrsInfo.getThemeType() == ThemeType.BY_RANGE)
    {
        elements = m_objectAttrsArray.elements();

        //The zeroeth element is the fallback and is not searched.
        elements.nextElement();

        // BY_RANGE - ThemeValue1 <= themeValue <= ThemeValue2
        MwfDataType dataType = m_layerAttrsInfo.getThemeColumnType();

        while (elements.hasMoreElements())
        {
            MwfObjectAttrs thisElem = (MwfObjectAttrs)elements.nextElement();
            // Ranges include both ends, and the first matching range wins when ranges overlap.
            if ( compareThemeValues( themeValue, thisElem.getThemeValue1(), dataType) >= 0 )
            {
                if ( compareThemeValues( themeValue, thisElem.getThemeValue2(), dataType) <= 0 )
                {
                    return thisElem;
                }
            }
        }

    }
    else if (m_layerAttrsInfo.getThemeType() == ThemeType.BY_VALUE)
    {
        elements = m_objectAttrsArray.elements();

        //The zeroeth element is the fallback and is not searched.
        elements.nextElement();

        while (elements.hasMoreElements())
        {
            MwfObjectAttrs thisElem = (MwfObjectAttrs)elements.nextElement();
            // A blank theme value matches entries whose value is blank, because compareThemeValues
            // treats two empty strings as equal.
            if ( compareThemeValues( themeValue, thisElem.getThemeValue1(), m_layerAttrsInfo.getThemeColumnType()) == 0 )
                return thisElem;

        }
    }

    // An empty list makes firstElement throw NoSuchElementException.
    return (MwfObjectAttrs)m_objectAttrsArray.firstElement();
}

/**
 * Compare 2 theme values, given as strings.
 * Return 
 *  -1  if (value < value2)
 *   0  if (value == value2)
 *   1  if (value > value2)
 *
 * If an object's theme value is null (represented by the empty string in the api), 
 * behave as follows:
 *
 * - theme values set to empty string are treated as null valued
 * - search for theme entries using a blank value succeeds in finding the theme
 *   entries with null values
 * - nulls sort low
 */
public static int 
compareThemeValues(String value1, String value2, MwfDataType dataType)
{
    // An empty value stands for null and sorts below every non-empty value. Null strings are not
    // handled and throw.
    if (value1.length() == 0)
    {
        if (value2.length() == 0)
            return 0;
        else
            return -1;
    }

    //here, value1.length is != 0

    if (value2.length() == 0)
    {
        return 1;
    }

    //here, value1.length is != 0 AND value2.length is != 0

    if (dataType == MwfDataType.MGDT_STRING)
    {
        return value1.compareTo(value2);
    }
    else if (dataType == MwfDataType.MGDT_BOOL      ||
             dataType == MwfDataType.MGDT_BYTE      ||
             dataType == MwfDataType.MGDT_UBYTE     ||
             dataType == MwfDataType.MGDT_SHORT     ||
             dataType == MwfDataType.MGDT_LONG      ||
             dataType == MwfDataType.MGDT_ULONG     ||
             dataType == MwfDataType.MGDT_USHORT    || 
             dataType == MwfDataType.MGDT_FLOAT     ||
             dataType == MwfDataType.MGDT_DOUBLE    ||
             dataType == MwfDataType.MGDT_NUMERIC   ||
             dataType == MwfDataType.MGDT_DECIMAL )
    {
        //compare as numbers
        try
        {
            // Booleans are parsed as doubles too, so "true" fails to parse and falls into the
            // invalid-format path.
            double v1 = Double.valueOf(value1).doubleValue();
            double v2 = Double.valueOf(value2).doubleValue();

            // A NaN operand fails both comparisons and returns 1.
            if (v1 < v2) return -1;
            else if (v1 != v2) return 1; //that is, (v1 > v2)
            else return 0; //v1.equals(v2)
        }
        catch (NumberFormatException e)
        {
            // When parsing fails the result is always -1, whichever side is bad, so the ordering
            // is not symmetric.
            return invalidFormat(value1, value2, Res.noXlt("real number"));
        }

    }
    else if (dataType == MwfDataType.MGDT_DATE)
    {
        return compareDateTime(value1, value2, Res.noXlt("yyyy-MM-dd"), Res.noXlt("Date"));
    }
    else if (dataType == MwfDataType.MGDT_TIME)
    {
        return compareDateTime(value1, value2, Res.noXlt("HH:mm:ss"), Res.noXlt("Time"));
    }
    else if (dataType == MwfDataType.MGDT_TIMESTAMP)
    {
        return compareDateTime(value1, value2, Res.noXlt("yyyy-MM-dd HH:mm:ss"), Res.noXlt("Timestamp"));
    }

    // Unlisted types fall back to a lexical comparison, whose result can be any int, not just -1,
    // 0 or 1.
    return value1.compareTo(value2);
}

//always returns -1 no matter what
private static int
invalidFormat(String v1, String v2, String dataType)
{
    //Unparseable values are treated as value1 < value2
    return -1;

}

//returns the value you should return immediately, either -1, 0 or +1,
//DateFormat will be either Date, Time or DateTime, with the appropriate format string given as the
//SimpleDateFormat "pattern" argument
private static int 
compareDateTime(String v1, String v2, String pattern, String dataType)
{
    // A new formatter is built on each call because SimpleDateFormat is not thread-safe. It is
    // lenient, so out-of-range fields roll over instead of failing.
    SimpleDateFormat formatter = new SimpleDateFormat(pattern);

    try
    {
        Date dta = formatter.parse(v1);
        Date dtb = formatter.parse(v2);

        if (dta.before(dtb)) 
        {
            return -1;
        }
        else if (dta.after(dtb)) 
        {
            return 1; //that is, a > b
        }
        else
        { 
            return 0; //a equals b
        }
    }
    catch (ParseException e) { return invalidFormat(v1, v2, dataType); }

}



}
