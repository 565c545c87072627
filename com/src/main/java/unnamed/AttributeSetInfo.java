/*
 * Holds the header of an attribute set: scale range, row limit, data type, alignment, label texts,
 * field names, expression, two DataTypes and the enabled and legacy flags. readFrom fetches the
 * "MapLayerAttributeSetInfo" block and parseInfo decodes it in stream order. A version string
 * stored first in the block decides which fields exist and which older values are converted. Every
 * stream, enum lookup or I/O failure while reading becomes ParseException2 with ITEM_5.
 */
package unnamed;

import java.io.IOException;

public class AttributeSetInfo
{
   public final double EXTENT_LIMIT = 1e+010;
   public double minScale;
   public double maxScale;
   public int limit;
   public HatchKind dataType;
   public HatchSourceKind alignment;
   public String label;
   public String suffix;
   public String fieldName;
   public String sourceField;
   public DataType primaryType;
   public String expression;
   public DataType secondaryType;
   public boolean enabled;
   public boolean legacy;
   public final static VersionCheck VERSION = new VersionCheck(Labels.identity("2.5.1.0"));

   public AttributeSetInfo()
   {
      minScale = 0.0;
      // By default the range runs from 0 to 1e12, so a new set covers any positive scale that
      // AttributeSetList.findAttributeSet tests with min < value <= max.
      maxScale = 1e+012;
      limit = 0;
      dataType = HatchKind.FIRST;
      alignment = HatchSourceKind.NORMAL;
      primaryType = DataType.UNKNOWN;
      secondaryType = DataType.UNKNOWN;
      enabled = true;
      legacy = false;
   }

   public double[] getRange()
   {
      // Returns a new two-element array {min, max}, so a caller that changes it does not change
      // this object.
      double[] range = new double[2];
      range[0] = minScale;
      range[1] = maxScale;
      return range;
   }

   public void setRange( double min, double max )
   {
      minScale = min;
      maxScale = max;
   }

   public int getLimit()
   {
      return limit;
   }

   public HatchKind getDataType()
   {
      return dataType;
   }

   public String getLabel()
   {
      return label;
   }

   public String getFieldName()
   {
      return fieldName;
   }

   public String getSourceField()
   {
      return sourceField;
   }

   public DataType getSecondaryType()
   {
      return secondaryType;
   }

   public String getExpression()
   {
      return expression;
   }

   public boolean isEnabled()
   {
      return enabled;
   }

   public boolean isLegacy()
   {
      return legacy;
   }

   public void setEnabled( boolean value )
   {
      enabled = value;
   }

   public void readFrom( AttrReader parent )
      throws ParseException2
   {
      try
      {
         DataBlock block = parent.getBlock( Labels.identity("MapLayerAttributeSetInfo"),
            2 );
         // A missing block is reported with the same error as a failed read.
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
         // The block starts with the writer's version string, and every later branch compares
         // against it.
         VersionCheck check = new VersionCheck(dis.readString());
         check.setVersion(VERSION);

         minScale = dis.readDouble();
         maxScale = dis.readDouble();
         // Before 2.1.0 the limit was stored as a boolean, where true maps to 0 and false to 99;
         // later versions store the number as an unsigned short.
         if( check.compareTo(Labels.identity("2.1.0")) < 0 )
         {
            boolean lim;
            lim = dis.readBoolean();
            if( lim )
               limit = 0;
            else
               limit = 99;
         }
         else
            limit = dis.readUnsignedShort();
         dataType = HatchKind.fromValue( dis.readUnsignedShort() );
         if( check.compareTo(Labels.identity("2.5.0.0")) < 0 )
         {
            alignment = HatchSourceKind.ALTERNATE;
            label = dis.readString();
            suffix = Labels.identity("");
         }
         else
         {
            alignment = HatchSourceKind.fromValue( dis.readUnsignedShort() );
            label = dis.readString();
            suffix = dis.readString();
         }
         fieldName = dis.readString();
         sourceField = dis.readString();
         // Both type codes are read as raw numbers first, because the expression string sits
         // between them in the stream.
         int type1 = dis.readUnsignedShort();
         expression = dis.readString();
         int type2 = dis.readUnsignedShort();
         // This test is <= while the limit test above is <, so a set of exactly 2.1.0 stores its
         // limit as a number but still has old-style type codes that LegacyConverter maps.
         if( check.compareTo(Labels.identity("2.1.0")) <= 0 )
         {
            primaryType = LegacyConverter.convertDataType(type1);
            secondaryType = LegacyConverter.convertDataType(type2);
         }
         else
         {
            primaryType = DataType.fromCode(type1);
            secondaryType = DataType.fromCode(type2);
         }
         if( check.compareTo(Labels.identity("2.0.0.1")) >= 0 )
         {
            enabled = dis.readBoolean();
            legacy = false;
         }
         else
         {
            enabled = true;
            legacy = true;
         }
         if( check.compareTo(Labels.identity("2.1.0.2")) < 0 )
         {
            if( check.compareTo(Labels.identity("2.1.0")) < 0 )
               label = LegacyConverter.convertText(label);
            fieldName = LegacyConverter.convertText(fieldName);
            sourceField = LegacyConverter.convertText(sourceField);
            expression = LegacyConverter.convertText(expression);
         }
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
