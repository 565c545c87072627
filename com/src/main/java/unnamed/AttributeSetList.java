/*
 * Keeps a layer's attribute sets in a vector ordered by ascending minimum scale, so that
 * findAttributeSet returns the first set whose (min, max] range contains a scale. readFrom scans a
 * reader's children and loads each child whose name starts with "MapLayerAttributeSet_". Each one
 * goes into a set made by the subclass's createAttributeSet and is placed with addSorted.
 */
package unnamed;

import java.util.Vector;

public abstract class AttributeSetList
   implements Cloneable
{
   public Vector items;
   public final static String ATTRIBUTE_SET_PREFIX = Labels.identity("MapLayerAttributeSet_");

   public AttributeSetList()
   {
      items = new Vector();
      items.removeAllElements();
   }

   public int getCount()
   {
      return items.size();
   }

   public AttributeSet getAttributeSet( int index )
   {
      return (AttributeSet)( items.elementAt(index) );
   }

   // return null when nothing was found
   public AttributeSet findAttributeSet( double value )
   {
      // Ranges are open at the minimum and closed at the maximum: for a set from 0 to 100, value 0
      // gives null and value 100 matches.
      for( int i=0; i<items.size(); i++ )
      {
         AttributeSet as = (AttributeSet)( items.elementAt(i) );
         double[] range = as.getInfo().getRange();
         if( range[0] < value && value <= range[1] )
            return as;
      }
      return null;
   }

   // Return index where set was inserted
   public int addSorted( AttributeSet value )
   {
      // The new set goes before the first set with a strictly larger minimum, so sets with equal
      // minimums keep their load order; minimums [0, 50, 50, 200] and a new 50 give index 3.
      int i=0;
      double[] range = value.getInfo().getRange();

      for( ; i<items.size(); i++ )
      {
         double[] cur = ((AttributeSet)items.elementAt(i)).getInfo().getRange();
         if( range[0] < cur[0] )
            break;
      }

      items.insertElementAt( value, i );
      return i;
   }

   public void insertAt( int index, AttributeSet value )
   {
      // MUST be stored in ordered by minimum
      items.insertElementAt( value, index );
   }

   abstract public AttributeSet createAttributeSet();

   public void readFrom( AttrReader parent )
      throws ParseException2
   {
      try
      {
         AttrIterator iter = parent.getChildren();
         while( iter.hasNext() )
         {
            Object o = iter.next();
            if( !(o instanceof AttrReader) )
               continue;
            AttrReader reader = (AttrReader)o;
            // Only the first characters of the child name are compared with the prefix; names
            // shorter than the prefix never match.
            if( ATTRIBUTE_SET_PREFIX.regionMatches(
               0, reader.getName(), 0, ATTRIBUTE_SET_PREFIX.length() ) )
            {
               AttributeSet set = createAttributeSet();
               // A set that fails to load throws ParseException2, which ends the scan.
               set.load(reader);
               addSorted(set);
            }
         }
      }
      catch( StreamException se )
      {
         throw new ParseException2( ErrorCode.ITEM_5 );
      }
   }
}
