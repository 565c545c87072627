/*
 * Holds the map's groups in load order, with each group's child name kept at the same index in
 * groupNames. loadGroups rebuilds both lists from the root's children whose names start with
 * "MapGroup_". Each one is loaded into a MapGroupInfo owned by this object, and the progress meter
 * advances per group. getGroup and findGroup look groups up by index or by name.
 */
package unnamed;

import java.util.Vector;

public class MapGroups
{
   public MapDocument document = null;
   public Vector groups = new Vector();
   public Vector groupNames = new Vector();
   public Vector groupIds = new Vector();

   public int getCount()
   {
      return groups.size();
   }

   public MapGroupInfo getGroup( int index )
   {
      // An index at or beyond the size returns null, but a negative index still throws from
      // elementAt.
      if( groups!=null && groups.size()>index )
         return (MapGroupInfo)( groups.elementAt(index) );
      else
         return null;
   }

   public MapGroupInfo findGroup( final String name )
   {
      // An empty name matches nothing; otherwise the first case-sensitive equal name wins.
      if( name.length()==0 )
         return null;

      for( int i=0; i<groups.size(); i++ )
      {
         MapGroupInfo info = (MapGroupInfo)groups.elementAt(i);
         if( info.getName().equals(name) )
            return info;
      }
      return null;
   }

   public void setDocument( MapDocument value )
   {
      document = value;
   }

   // returns layer count
   public int loadGroups( AttrReader root, int numLayers, Progress progressMeter )
      throws ParseException2
   {
      // The two parallel lists are cleared first, so reloading does not duplicate groups.
      groups.removeAllElements();
      groupNames.removeAllElements();
      try
      {
         AttrIterator iter = root.getChildren();
         while( iter.hasNext() )
         {
            Object o = iter.next();
            if( !(o instanceof AttrReader) )
               continue;
            String groupName = ((AttrReader)o).getName();

            if( groupName.startsWith(Labels.identity("MapGroup_")) )
            {
               AttrReader gdr = root.getReader( groupName, 2 );
               MapGroupInfo group = new MapGroupInfo();

               group.load(gdr);
               group.setOwner(this);
               groupNames.addElement(groupName);
               groups.addElement(group);
               // The count continues from the numLayers passed in: starting at 3 with two groups,
               // the meter shows 4 and then 5, and the method returns 5.
               ++numLayers;
               progressMeter.setProgress( (double)numLayers );
            }
         }
      }
      catch( StreamException se )
      {
         throw new ParseException2( ErrorCode.ITEM_5 );
      }

      return numLayers;
   }
}
