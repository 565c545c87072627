/*
 * Holds one attribute set: a header plus an ordered vector of LayerAttr rows, where row 0 is the
 * default row. load reads the header through AttributeSetInfo.readFrom and then hands the rows to
 * the subclass's readRows. findRow picks a row for a value string according to the header's data
 * type and falls back to the default row. It uses compareValues to test range bounds or equality,
 * and compareValues orders strings by a DataType, parsing numbers and dates where it can.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

abstract public class AttributeSet
   implements Cloneable
{
   /**
    * Header that drives findRow and the default naming in insertRow; replaced by setInfo.
    */
   public AttributeSetInfo info;
   public Vector rows;
   /**
    * Set once the default name has been given to a first row, so a later commentless row inserted
    * at index 0 keeps its empty comment.
    */
   public boolean defaultSet;

   public AttributeSet()
   {
      defaultSet = false;
      rows = new Vector();
      rows.removeAllElements();
      info = new AttributeSetInfo();
   }

   /**
    * Static, so one default comment is shared by every set; insertRow gives it to a commentless
    * first row of a legacy set.
    */
   static public String defaultName;

   public AttributeSetInfo getInfo()
   {
      return info;
   }

   public void setInfo( AttributeSetInfo value )
   {
      info = value;
   }

   public int getRowCount( )
   {
      return rows.size();
   }

   // Note: first row is the default row
   public void insertRow( int index, LayerAttr value )
      throws ArrayIndexOutOfBoundsException
   {
      // This only grows capacity; insertElementAt still throws ArrayIndexOutOfBoundsException when
      // index is greater than the current row count.
      rows.ensureCapacity(index+1);

      rows.insertElementAt( value, index );
      // A first row without comment in a legacy set gets the default name once
      if( index == 0 && info.getDataType() != HatchKind.FIRST &&
          info.isLegacy() && !defaultSet && value.getComment().length()==0 )
      {
        value.setComment(defaultName);
        defaultSet = true;
      }
   }

   public LayerAttr getRow( int index )
   {
      // The cast relies on the rows vector holding LayerAttr elements only, which is what
      // insertRow adds.
      return (LayerAttr)( rows.elementAt(index) );
   }

   /**
    * Returns null at this level.
    */
   public Label2 createCursor()
   {
      return null;
   }

   public void load( AttrReader parent )
      throws ParseException2
   {
      // The header is read before the rows because insertRow's default naming checks info's data
      // type and legacy flag.
      info.readFrom(parent);
      readRows(parent);
   }

   abstract public void readRows( AttrReader parent )
      throws ParseException2;

   public void accept( MapVisitor visitor )
   {
      visitor.visit(this);
   }

    /**
     * For SECOND, name and description act as inclusive bounds under the secondary type: with a
     * numeric type, value "15" matches a row named "10" with description "20", since compareValues
     * gives 1 and then -1. For THIRD, the first row whose name compares equal is returned. Any
     * other data type, or no match, gives row 0. The rows vector must not be empty, because
     * nextElement and firstElement throw NoSuchElementException.
     */
    public LayerAttr findRow(String value)
    {
        if( info.getDataType() == HatchKind.SECOND )
        {
            Enumeration rowEnum = rows.elements();
            rowEnum.nextElement(); // Skip "Default"
            DataType type = info.getSecondaryType();
            while( rowEnum.hasMoreElements() )
            {
                LayerAttr attr = (LayerAttr)rowEnum.nextElement();
                if( compareValues( value, attr.getName(), type ) >= 0 &&
                    compareValues( value, attr.getDescription(), type ) <= 0 )
                    return attr;
            }
        }
        else if( info.getDataType() == HatchKind.THIRD )
        {
            Enumeration rowEnum = rows.elements();
            rowEnum.nextElement(); // Skip "Default"
            while( rowEnum.hasMoreElements() )
            {
                LayerAttr attr = (LayerAttr)rowEnum.nextElement();
                if( compareValues( value, attr.getName(), info.getSecondaryType() ) == 0 )
                    return attr;
            }
        }

        return (LayerAttr)rows.firstElement();
    }

    // Compare two values of the given data type
    public static int compareValues(String first, String second, DataType type)
    {
        // Empty strings are handled before any parsing: two empties are equal, and an empty string
        // sorts before any non-empty one, so ("", "5") gives -1 and ("5", "") gives 1.
        if( first.length()==0 )
        {
            if( second.length()==0 )
                return 0;
            else
                return -1;
        }
        if( second.length()==0 )
            return 1;

        // STRING and unlisted types use String.compareTo, which can return any negative or
        // positive number rather than just -1 or 1.
        if( type == DataType.STRING )
            return first.compareTo(second);
        else if( type == DataType.BOOLEAN || type == DataType.BYTE ||
             type == DataType.UNSIGNED_BYTE || type == DataType.SMALL_INT ||
             type == DataType.INTEGER || type == DataType.UNSIGNED_INTEGER ||
             type == DataType.UNSIGNED_SMALL_INT || type == DataType.FLOAT ||
             type == DataType.DOUBLE || type == DataType.NUMERIC ||
             type == DataType.DECIMAL )
        {
            try
            {
                // Numeric types compare as doubles, so "9" sorts before "10" here although it
                // sorts after it as a string. If either side fails to parse, the result is -1 no
                // matter which side was bad.
                double a = Double.valueOf(first).doubleValue();
                double b = Double.valueOf(second).doubleValue();
                // If either value is NaN, neither < nor == holds, so the result is 1.
                if( a < b )
                    return -1;
                else if( a == b )
                    return 0;
                else
                    return 1;
            }
            catch( NumberFormatException nfe )
            {
                return compareUnknown( first, second, Labels.identity("real number") );
            }
        }
        else if( type == DataType.DATE )
        {
            // Each temporal type uses its own SimpleDateFormat pattern; the second label goes to
            // compareUnknown when parsing fails.
            return compareDates( first, second, Labels.identity("yyyy-MM-dd"),
                Labels.identity("Date") );
        }
        else if( type == DataType.TIME )
        {
            return compareDates( first, second, Labels.identity("HH:mm:ss"), Labels.identity("Time") );
        }
        else if( type == DataType.TIMESTAMP )
        {
            return compareDates( first, second, Labels.identity("yyyy-MM-dd HH:mm:ss"),
                Labels.identity("Timestamp") );
        }
        else // UNKNOWN or invalid
        {
            return first.compareTo(second);
        }
    }

    // Values that could not be parsed always compare as less
    private static int compareUnknown(String first, String second, String format)
    {
        return -1;
    }

    private static int compareDates(String first, String second, String format, String formatMask)
    {
        // A new formatter is built on each call, so no SimpleDateFormat state is shared between
        // calls; SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        try
        {
            // DateFormat.parse(String) is lenient by default and needs only a leading part of the
            // string to match, so text after a valid value is ignored.
            Date date1 = dateFormat.parse(first);
            Date date2 = dateFormat.parse(second);
            if( date1.before(date2) )
                return -1;
            else if( !date1.after(date2) )
                return 0;
            else
                return 1;
        }
        catch( ParseException pe )
        {
            return compareUnknown( first, second, formatMask );
        }
    }
}
