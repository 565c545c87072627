/*
 * Represents one map layer. The reading constructor loads LayerInfo and the MapObjectDef style,
 * derives the layer type from the style's geometry when none is stored, and loads the optional
 * Symbols and MapLayerImage sections. It then builds and reads the attribute-set list that matches
 * the geometry. The other constructor creates an unread layer of a given type, with a matching
 * style and defaults. CGM and image blocks are fetched on demand through dataSource, which
 * setDataSource must supply; after deactivate those lookups return null.
 */
package unnamed;

import java.util.Enumeration;

public class MapLayer3
{
   public LayerInfo info;
   public MapObjectDef style;
   public LayerImage image;
   public DefaultDeck symbols = null;
   // Can be null...
   public AttributeSetList attributeSets;
   public LayerList dataSource;
   /**
    * Cleared by deactivate; getDataNode checks it before using dataSource.
    */
   public boolean active;

   public MapLayer3(AttrReader reader)
      throws ParseException2
   {
      attributeSets = null;
      dataSource = null;
      active = true;

      info = new LayerInfo();
      info.readFrom(reader);

      style = new MapObjectDef();
      style.load(reader);

      // Blocks older than 2.1.0 store no layer type, so it is derived from the geometry. Drawing
      // objects are further split by the style's object type, and an object type not matched
      // leaves NONE.
      if( info.getLayerType() == Flag.NONE )
      {
         Flag none = Flag.NONE;
         GeometryType geom = style.getGeomType();
         if( geom == GeometryType.TEXT )
            none = Flag.TEXT;
         else if( geom == GeometryType.POINT )
            none = Flag.POINT;
         else if( geom == GeometryType.POLYLINE )
            none = Flag.POLYLINE;
         else if( geom == GeometryType.POLYGON )
            none = Flag.POLYGON;
         else if( geom == GeometryType.RASTER )
            none = Flag.RASTER;
         else if( geom == GeometryType.DRAWING_OBJECT )
         {
            Weekday _do = style.getObjectType();
            if( _do == Weekday.DAY_0 )
               none = Flag.DRAWING_OBJECT;
            else if( _do == Weekday.DAY_4 )
               none = Flag.DRAWING_OBJECT_ALT;
            else if( _do == Weekday.DAY_5 )
               none = Flag.DRAWING_OBJECT_ALT2;
            else if( _do == Weekday.DAY_6 )
               none = Flag.DRAWING_OBJECT_ALT3;
         }
         info.setLayerType(none);
      }

      // An empty deck is created even without a Symbols section, so after this constructor
      // getSymbols does not return null.
      symbols = new DefaultDeck();
      try
      {
         AttrReader rder = reader.getReader( Labels.identity("Symbols"), 2 );
         if( rder != null )
            symbols.load(rder);
      }
      catch( StreamException se )
      {
         throw new ParseException2( ErrorCode.ITEM_2 );
      }

      try
      {
         AttrReader rder = reader.getReader( Labels.identity("MapLayerImage"), 2 );
         if( rder != null )
         {
            image = new LayerImage();
            image.load(rder);
         }
      }
      catch( StreamException se )
      {
         throw new ParseException2( ErrorCode.ITEM_2 );
      }

      // The list type follows the style's geometry, not info's layer type; readFrom runs only when
      // that geometry has a list.
      attributeSets = createAttributeSets( style.getGeomType() );
      if( attributeSets != null )
         attributeSets.readFrom(reader);

      // GROUND units switch the layer to PAPER and widen the first set's range to 0..1e12, so it
      // covers every scale. This needs at least one set to have been read, because
      // getAttributeSet(0) throws on an empty list.
      if( attributeSets != null && info.getUnits() == DisplayUnits.GROUND )
      {
         AttributeSet as = attributeSets.getAttributeSet(0);
         AttributeSetInfo asi = as.getInfo();
         info.setUnits( DisplayUnits.PAPER );
         asi.setRange( 0, 1e12 );
         as.setInfo(asi);
     }

     VersionCheck source = new VersionCheck( info.getSourceName() );
     if( info.getLayerType() == Flag.POINT &&
         source.compareTo( Labels.identity("2.1.1.1") ) < 0 )
     {
         Enumeration symEnum = symbols.getPageNames().elements();
         while( symEnum.hasMoreElements() )
         {
             String oldSymbol = (String)symEnum.nextElement();
             String newSymbol = replaceTabs(oldSymbol);
             if( !newSymbol.equals(oldSymbol) )
                 symbols.findPage(oldSymbol).setName(newSymbol);
         }
         if( attributeSets != null )
             // fix individual markers
             for( int i=0; i<attributeSets.getCount(); i++ )
             {
                 AttributeSet attrSet = attributeSets.getAttributeSet(i);
                 for( int j=0; j<attrSet.getRowCount(); j++ )
                 {
                     LayerAttr attr = attrSet.getRow(j);
                     String oldSymbol = ((MarkerAttr)attr).getPatternName();
                     String newSymbol = replaceTabs(oldSymbol);
                     if( !newSymbol.equals(oldSymbol) )
                         ((MarkerAttr)attr).setPatternName(newSymbol);
                 }
             }
     }
   }

   // Replaces every tab in the name with " - "
   private String replaceTabs(String symName)
   {
       // Each pass replaces the first tab found and searches again; the replacement contains no
       // tab, so the loop ends, and "a\tb\tc" becomes "a - b - c".
       int tabPos = symName.indexOf(Labels.identity("\t"));
       while( tabPos != -1 )
       {
           symName = symName.substring( 0, tabPos ) +
               Labels.identity(" - ") + symName.substring(tabPos+1);
           tabPos = symName.indexOf(Labels.identity("\t"));
       }
       return symName;
   }

   /**
    * The type picks the style's geometry and object type, and some types change info defaults:
    * text and raster layers turn autoScale off, while drawing objects get scale 99.0 and are
    * visible and clipped. DRAWING_OBJECT_LEGACY shares the DRAWING_OBJECT branch. Unknown types
    * get GeometryType.UNKNOWN and a null attribute-set list, and symbols, image and dataSource
    * stay null here.
    */
   public MapLayer3( Flag layerType )
   {
      AttributeSetList tmp = null;
      GeometryType type;

      info = new LayerInfo();
      info.setLayerType(layerType);
      style = new MapObjectDef();
      if( layerType == Flag.TEXT )
      {
         type = GeometryType.TEXT;
         info.setAutoScale(false);
      }
      else if( layerType == Flag.POINT )
      {
         type = GeometryType.POINT;
      }
      else if( layerType == Flag.POLYLINE )
      {
         type = GeometryType.POLYLINE;
      }
      else if( layerType == Flag.POLYGON )
      {
         type = GeometryType.POLYGON;
      }
      else if( layerType == Flag.RASTER )
      {
         type = GeometryType.RASTER;
         style.setObjectType(Weekday.DAY_3);
         info.setAutoScale(false);
      }
      else if( layerType == Flag.DRAWING_OBJECT ||
               layerType == Flag.DRAWING_OBJECT_LEGACY )
      {
         type = GeometryType.DRAWING_OBJECT;
         style.setObjectType(Weekday.DAY_0);
         info.setScale(99.0);
         info.setVisible(true);
         info.setClipped(true);
      }
      else if( layerType == Flag.DRAWING_OBJECT_ALT )
      {
         type = GeometryType.DRAWING_OBJECT;
         style.setObjectType(Weekday.DAY_4);
         style.setFlagged(true);
      }
      else if( layerType == Flag.DRAWING_OBJECT_ALT2 )
      {
         type = GeometryType.DRAWING_OBJECT;
         style.setObjectType(Weekday.DAY_5);
      }
      else if( layerType == Flag.DRAWING_OBJECT_ALT3 )
      {
         type = GeometryType.DRAWING_OBJECT;
         style.setObjectType(Weekday.DAY_6);
      }
      else
         type = GeometryType.UNKNOWN;
       style.setGeomType(type);
      tmp = createAttributeSets(type);

      attributeSets = tmp;
   }

  /**
   * Returns a new list on each call for the six handled geometries, and null for any other
   * geometry, so callers must check for null.
   */
  public AttributeSetList createAttributeSets( GeometryType type )
  {
    if( type == GeometryType.POLYLINE )
      return new PointLayerAttributeSet();
    else if( type == GeometryType.POLYGON )
      return new FirstModelFactory();
    else if( type == GeometryType.POINT )
      return new SecondModelFactory();
    else if( type == GeometryType.TEXT )
      return new ThirdModelFactory();
    else if( type == GeometryType.RASTER )
      return new FourthModelFactory();
    else if( type == GeometryType.DRAWING_OBJECT )
      return new FifthModelFactory();
    else
      return null;
  }

  // Wrappers
  public LayerInfo getInfo()
  {
    return info;
  }

  public MapObjectDef getStyle()
  {
     return style;
  }

  /**
   * The layer keeps its geometry: when the new style has a different geometry type, that style
   * object is set back to the old type, keeping it consistent with the attribute-set list.
   */
  public void setStyle( MapObjectDef p )
  {
     GeometryType oldType = style.getGeomType();
     style = p;
     if( style.getGeomType() != oldType )
        style.setGeomType(oldType);
  }

  public LayerImage getImage()
  {
     return image;
  }

  public void setImage( LayerImage value )
  {
     image = value;
  }

  public DefaultDeck getSymbols()
  {
     return symbols;
  }

  public AttributeSetList getAttributeSets()
  {
     return attributeSets;
  }

  public void setDataSource( LayerList value )
  {
    dataSource = value;
  }

  public AttrReader getDataNode()
     throws ParseException2
  {
    // An inactive layer, or one without a data source, yields null; the block getters below treat
    // that as no entry.
    if( !active )
      return null;
    if( dataSource == null )
      return null;
    else
      return dataSource.getLayerSource(this);
  }

  // Marks the layer inactive; getDataNode returns null from then on
  public void deactivate()
  {
     active = false;
  }

  private DataBlock getCgmEntry()
     throws ParseException2
  {
    AttrReader rder = getDataNode();
    if( rder == null )
      return null;

    try
    {
       // CGM content is a block directly under the data node, while image content sits one level
       // deeper, in an Image block under MapLayerImage.
       return rder.getBlock( Labels.identity("MapLayerCGM"), 2 );
    }
    catch( StreamException se )
    {
      throw new ParseException2( ErrorCode.ITEM_5 );
    }
  }

  private DataBlock getImageEntry()
     throws ParseException2
  {
    AttrReader rder = getDataNode();
    if( rder == null )
      return null;

    AttrReader imageRder = null;
    try
    {
       imageRder = rder.getReader(Labels.identity("MapLayerImage"), 2 );
       if( imageRder == null )
         return null;
       return imageRder.getBlock( Labels.identity("Image"), 2 );
    }
    catch( StreamException se )
    {
      throw new ParseException2( ErrorCode.ITEM_5 );
    }
  }

  public boolean hasCgm()
     throws ParseException2
  {
    // Each has/get call fetches the block again through getDataNode, so results follow the current
    // active state and data source.
    DataBlock eb = getCgmEntry();
    return (eb != null);
  }

  public boolean hasImage()
     throws ParseException2
  {
    DataBlock eb = getImageEntry();
    boolean rc = (eb != null);
    return rc;
  }

  public ElementReader getCgmReader()
     throws ParseException2
  {
    DataBlock eb = getCgmEntry();
    if( eb == null )
      return null;

    try
    {
      // A new ElementReader wraps the block on each call; a missing block gives null rather than
      // an error.
      return new ElementReader(eb);
    }
    catch( StreamException se )
    {
      throw new ParseException2( ErrorCode.ITEM_5 );
    }
  }

  public ElementReader getImageReader()
     throws ParseException2
  {
    DataBlock eb = getImageEntry();
    if( eb == null )
      return null;

    try
    {
      return new ElementReader(eb);
    }
    catch( StreamException se )
    {
      throw new ParseException2( ErrorCode.ITEM_5 );
    }
  }
}
