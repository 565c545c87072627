/*
 * Holds default map settings: a scale factor of 1, single selection mode, a distance unit and a
 * preconfigured hatch fill, each read back through a getter. A static helper resolves typed text
 * to a searchable layer in a MapSession.
 */
package unnamed;

import java.util.Enumeration;

public class Settings2 
{ 
  public double factor;
  public SelectMode mode;
  public DistanceUnit2 kind;
  public String defaultName;
  public HatchFill options;
  
  public Settings2( MapSettings settings )
  { 
      factor = 1.;
      mode = SelectMode.singleMode;
      // The instance is checked only for null; the unit system comes from a static call, and any
      // value other than 0 gives kilometers.
      if (settings != null && MapSettings.getUnitSystem() == 0) {
          kind = DistanceUnit2.miles;
      } else {
          kind = DistanceUnit2.kilometers;
      }
      defaultName = Messages.defaultName;
      options = new HatchFill();
      options.setType(FillType.FILL_NONE);
      options.setColorIndex(48);
      options.setWeight(1);
      options.setIslandStyle(BackgroundMode.TRANSPARENT);
      options.setOffset(48);
      options.setAssociative(true);
      options.setSpacing(51);
      options.setGap(1);
      options.setLineType(LineType.SOLID);
  }
  
  public HatchFill getOptions() 
  {
    return options;
  }
  
  public double getFactor() 
  {
    return factor;
  }
  
  public DistanceUnit2 getKind() 
  {
    return kind;
  }
 
  public SelectMode getMode() 
  {
    return mode;
  }
  
  public String getDefaultName() {
    return defaultName; }

  // Looks up a layer by display name, ignoring case but preferring an exact match
  public static boolean findMatch(String text, MapSession session,  MapLayer2[] found)
 {
      // Empty text returns false and leaves found untouched; null text throws.
      if( !(text.length() != 0))
          return false;
      MapLayer2 match = null;
      Enumeration returnsNotNul = session.itemEnumeration();
      while( returnsNotNul.hasMoreElements() )
      {
          MapLayer2 layer = (MapLayer2) returnsNotNul.nextElement();
          // Names are compared ignoring case, so the last searchable layer matching that way wins
          // unless a case-exact match ends the loop. A non-searchable match clears any earlier
          // candidate. With searchable "Roads" then "roads" and text "roads", the result is
          // "roads".
          if( !text.equalsIgnoreCase(layer.getDisplayName()) )
              continue;
          if( !layer.isOfKind(Flag.SEARCHABLE) )
          {
              match = null;
              continue;
          }
          match = layer;
          if( text.equals(layer.getDisplayName()) )
             break;
      }
    
	  // When no layer matched but another item has that name, found[0] is null and the result is
	  // false. A true result may still carry null when nothing matched at all.
	  if( match == null && session.findItemByName(text) != null )
      {
          found[0] = null;
          return false;
      }
      found[0] = match;
      return true;
 }
}
