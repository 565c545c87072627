/*
 * Describes a map layer: type, titles, display and edit flags, units, scale, geometry and
 * rendering settings, path texts and origin. The constructor sets defaults; readFrom finds the
 * "MapLayerInfo" block and parseInfo decodes it in stream order. The block's first string is the
 * writer's version, kept as sourceName. Later fields are read only when that version is new
 * enough, and defaults fill in for older blocks. Any read failure becomes ParseException2 with
 * ITEM_5.
 */
package unnamed;

import java.io.IOException;

public class LayerInfo
{
   public Flag layerType;
   public String title;
   public String description;
   /**
    * Set by parseInfo to the version string at the head of the block; it is also the key for
    * readVersionedString and is used by MapLayer3 for version checks.
    */
   public String sourceName;
   /**
    * Set to true by parseInfo when geometry reads as Orientation.SECOND.
    */
   public boolean mirrored;
   public boolean visible;
   public boolean editable;
   public DisplayUnits units;
   public boolean autoScale;
   public boolean clipped;
   public double scale;
   /**
    * Read from the block and exposed only in inverted form, through isWritable.
    */
   public boolean locked;
   public boolean hidden;
   public boolean showNames;
   public long timestamp;
   public String displayName;
   public boolean legacyFlag;
   /**
    * Set to true by parseInfo when rendering reads as Justification.SECOND.
    */
   public boolean ranged;

   public Orientation geometry;
   public Justification rendering;
   public String text;
   public String textAlt;
   public String origin;
   public boolean extended;

   public final static String VERSION = Labels.identity("2.1.1.3");

   public LayerInfo()
   {
      layerType = Flag.NONE;
      title = Labels.identity("");
      legacyFlag = false;
      description = Labels.identity("");
      visible = false;
      editable = true;
      units = DisplayUnits.PAPER;
      autoScale = true;
      clipped = false;
      locked = false;
      // Default scale; MapLayer3 sets 99.0 for new drawing-object layers.
      scale = 50.0;
      hidden = false;
      timestamp = 0;
      showNames = true;
      displayName = Labels.identity("");
      mirrored = false;
      ranged = false;
      geometry = Orientation.FIRST;
      rendering = Justification.FIRST;
      text = Labels.identity("");
      textAlt = Labels.identity("");
      origin = Labels.identity("");
      extended = false;
   }

   public String getTitle()
   {
      return title;
   }

   public void setTitle( String value )
   {
      title = value;
   }

   public Flag getLayerType()
   {
      return layerType;
   }

   public void setLayerType( Flag value )
   {
      layerType = value;
   }

   public String getDescription()
   {
      return description;
   }

   public boolean isVisible()
   {
      return visible;
   }

   public boolean isMirrored()
   {
      return mirrored;
   }

   public void setMirrored( boolean value )
   {
      mirrored = value;
   }

   public void setVisible( boolean value )
   {
      visible = value;
   }

   public boolean isEditable()
   {
      return editable;
   }

   public void setEditable( boolean value )
   {
      editable = value;
   }

   public DisplayUnits getUnits()
   {
      return units;
   }

   public void setUnits( DisplayUnits value )
   {
      units = value;
   }

   public boolean isAutoScale()
   {
      return autoScale;
   }

   public void setAutoScale( boolean value )
   {
      autoScale = value;
   }

   public void setClipped( boolean value )
   {
      clipped = value;
   }

   public double getScale()
   {
      return scale;
   }

   public void setScale( double value )
   {
      scale = value;
   }

   public String getDisplayName()
   {
      return displayName;
   }

   public void setDisplayName( String value )
   {
      displayName = value;
   }

   /**
    * Returns the inverse of the stored locked flag.
    */
   public boolean isWritable()
   {
      return !locked;
   }

   public String getOrigin()
   {
      return origin;
   }

   public String getPathPrefix()
   {
      return text;
   }

   public void setPathPrefix( String value )
   {
      text = value;
   }

   public Orientation getGeometry()
   {
      return geometry;
   }

   public void setGeometry( Orientation value )
   {
      geometry = value;
   }

   public String getSourceName()
   {
      return sourceName;
   }

   public void readFrom( AttrReader parent )
      throws ParseException2
   {
      try
      {
         DataBlock block = parent.getBlock(Labels.identity("MapLayerInfo"), 2 );
         if( block == null )
            throw new ParseException2( ErrorCode.ITEM_5 );
         parseInfo(block);
      }
      catch( StreamException se )
      {
         throw new ParseException2( ErrorCode.ITEM_5 );
      }
   }

   private void parseInfo( DataBlock block )
      throws ParseException2
   {
      try
      {
         DataInputStream2 dis = new DataInputStream2(block);
         // The leading string serves both as the stored version and as the key for the
         // readVersionedString calls below.
         sourceName = dis.readString();
         VersionCheck check = new VersionCheck(sourceName);
         check.setVersion(VERSION);

         // Blocks before 2.1.0 carry no layer type; NONE lets MapLayer3 derive the type from the
         // style's geometry.
         if( check.compareTo(Labels.identity("2.1.0")) >= 0 )
            layerType = Flag.fromCode( dis.readUnsignedShort() );
         else
            layerType = Flag.NONE;
         title = dis.readString();
         legacyFlag = dis.readBoolean();
         // The stored flag is ignored
         legacyFlag = false;

         // From 2.0.1 on, the description is read with readVersionedString keyed by sourceName;
         // older blocks store a plain string.
         if( check.compareTo(Labels.identity("2.0.1")) >= 0 )
            description = dis.readVersionedString(sourceName);
         else
            description = dis.readString();
         visible = dis.readBoolean();
         editable = dis.readBoolean();
         units = DisplayUnits.fromCode( dis.readUnsignedShort() );
         autoScale = dis.readBoolean();
         clipped = dis.readBoolean();
         locked = dis.readBoolean();
         scale = dis.readDouble();
         hidden = dis.readBoolean();
         timestamp = dis.readInt();

         if( check.compareTo(Labels.identity("2.0.1.1")) >= 0 )
         {
            displayName = dis.readString();
            showNames = dis.readBoolean();
            if( displayName.length()==0 )
                displayName = title;
         }
         else
         {
            displayName = title;
            showNames = true;
         }

         if( check.compareTo(Labels.identity("2.0.1.2")) >= 0 )
            geometry = Orientation.fromCode( dis.readUnsignedByte() );
         else
            geometry = Orientation.FIRST;
         if( geometry == Orientation.SECOND )
            mirrored = true;
         if( check.compareTo(Labels.identity("2.0.1.3")) >= 0 )
         {
            text = dis.readVersionedString( sourceName );
            rendering = Justification.fromCode( dis.readUnsignedByte() );
            textAlt = dis.readVersionedString( sourceName );
         }
         else
         {
            text = Labels.identity("");
            rendering = Justification.FIRST;
            textAlt = Labels.identity("");
         }
         if( rendering == Justification.SECOND )
            ranged = true;
         // Blocks older than 2.1.1 leave origin as it was, which for a new LayerInfo is the empty
         // default.
         if( check.compareTo(Labels.identity("2.1.1")) >= 0 )
            origin = dis.readString();
         if( check.compareTo(Labels.identity("2.1.1.3")) >= 0 )
            extended = dis.readBoolean();
         else
            extended = false;
      }
      catch( EnumLookupException ele )
      {
         throw new ParseException2( ErrorCode.ITEM_5 );
      }
      catch( StreamException se )
      {
         throw new ParseException2( ErrorCode.ITEM_5 );
      }
      catch( IOException ioe )
      {
         throw new ParseException2( ErrorCode.ITEM_5 );
      }
   }
}
