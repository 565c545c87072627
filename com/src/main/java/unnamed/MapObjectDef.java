/*
 * Reads a stored map object definition from a DataSource into public fields and exposes them
 * through getters and a few setters. load finds the definition block and hands it to
 * parseDefinition. parseDefinition checks the stored version and then reads fields in a fixed
 * order, where the version decides which fields are present. After reading, it upgrades values
 * from older formats in a set order, so later steps see the results of earlier ones.
 * splitLegacyPrefix and tokenize help unpack older combined values and semicolon lists.
 */
package unnamed;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Definition of a map object type, read from a DataSource.
 */
public class MapObjectDef
{
  public GeometryType geomType = GeometryType.POINT;
  public Weekday objectType = Weekday.DAY_2;
  public String tableName = Messages.identity("");
  public String ownerTable = Messages.identity("");
  public String displayName = Messages.identity("");
  public String keyField = Messages.identity("");
  public String urlField = Messages.identity("");
  public String hiddenField = Messages.identity("");
  public String infoField = Messages.identity("");
  public DataType labelStyle = DataType.UNKNOWN;
  public String primaryField = Messages.identity("");
  public String secondaryField = Messages.identity("");
  public String tertiaryField = Messages.identity("");

  public String sourceText = Messages.identity("");
  public String subtitleField = Messages.identity("");
  public String placementField = Messages.identity("");
  public String anchorField = Messages.identity("");
  public DataType altStyle = DataType.UNKNOWN;
  public String geomField = Messages.identity("");
  public Toggle stateA = Toggle.FIRST;
  public Toggle stateB = Toggle.FIRST;
  public Toggle stateC = Toggle.FIRST;
  public String queryText = Messages.identity("");
  public String sourceName = Messages.identity("");


  public String columnA = Messages.identity("");
  public String columnB = Messages.identity("");
  public boolean legacyFlag = false;
  public Direction attributeKind = Direction.FIRST;
  public String attributeHead = Messages.identity("");
  public String attributeTail = Messages.identity("");
  public String extraText = Messages.identity("");
  public String extraTextB = Messages.identity("");

  // Current V2.1 values
  public boolean flagged = false;

  // Current V2.4.1.2 values
  public String textFormat = Messages.identity("");
  public boolean visible = true;
  public double opacity = 0.0;
  public String fontName = Messages.identity("");
  /**
   * Raw Vectors that addHeadTokens and addTailTokens append to; they are never cleared by those
   * methods.
   */
  public Vector headTokens = new Vector();
  public Vector tailTokens = new Vector();

  // Current V2.5.1.0 values
  public String notes = Messages.identity("");

  /**
   * parseDefinition passes this to checkSupported, so raising it is needed before newer stored
   * versions can be read.
   */
  public static final Version CURRENT_VERSION = new Version(Messages.identity("2.5.1.0"));

  public GeometryType getGeomType()
  {
    return this.geomType;
  }
  public void setGeomType(GeometryType x)
  {
    this.geomType = x;
  }

  public Weekday getObjectType()
  {
    return this.objectType;
  }
  public void setObjectType(Weekday globalType)
  {
    this.objectType = globalType;
  }

  public String getTableName()
  {
    return this.tableName;
  }
  public String getOwnerTable()
  {
    return this.ownerTable;
  }

  public String getDisplayName()
  {
    return this.displayName;
  }

  public String getKeyField()
  {
    return this.keyField;
  }

  public String getUrlField()
  {
    return this.urlField;
  }
  public String getHiddenField()
  {
    return this.hiddenField;
  }


  public String getInfoField()
  {
    return this.infoField;
  }

  public DataType getLabelStyle()
  {
    return this.labelStyle;
  }

  /**
   * Always returns true; the value passed is stored without any check.
   */
  public boolean setLabelStyle(DataType style)
  {
    this.labelStyle = style;
    return true;
  }

  public String getSecondaryField()
  {
    return this.secondaryField;
  }

  public String getPrimaryField()
  {
    return this.primaryField;
  }

  public String getTertiaryField()
  {
    return this.tertiaryField;
  }

  public String getSourceName()
  {
    return this.sourceName;
  }
  public String getColumnA()
  {
    return this.columnA;
  }
  public String getColumnB()
  {
    return this.columnB;
  }
  public String getAttributeTail()
  {
    return this.attributeTail;
  }

  public String getSourceText()
  {
    return this.sourceText;
  }
  public String getSubtitleField()
  {
    return this.subtitleField;
  }
  public String getPlacementField()
  {
    return this.placementField;
  }
  public String getQueryText()
  {
    return this.queryText;
  }
  public String getAnchorField()
  {
    return this.anchorField;
  }
  public DataType getAltStyle()
  {
    return this.altStyle;
  }
  public void setAltStyle(DataType x)
  {
    this.altStyle = x;
  }
  public String getGeomField()
  {
    return this.geomField;
  }
  public Toggle getStateA()
  {
    return this.stateA;
  }
  public Toggle getStateB()
  {
    return this.stateB;
  }
  public Toggle getStateC()
  {
    return this.stateC;
  }
  public String getExtraText()
  {
    return this.extraText;
  }
  public String getExtraTextB()
  {
    return this.extraTextB;
  }
  public boolean isFlagged()
  {
    return this.flagged;
  }
  public void setFlagged(boolean x)
  {
    this.flagged = x;
  }
  public void addHeadTokens(String x)
  {
    // Splits on ';' and appends each token to headTokens, so "a;b" adds "a" and "b" after any
    // existing entries.
    tokenize(this.headTokens, x, Messages.identity(';'));
  }
  public void addTailTokens(String x)
  {
    tokenize(this.tailTokens, x, Messages.identity(';'));
  }
  /**
   * StringTokenizer skips empty tokens, so "a;;b" adds only "a" and "b", and an empty text adds
   * nothing.
   */
  public void tokenize(Vector vec, String text, char delimiter)
  {
    StringTokenizer st = 
      new StringTokenizer(text, String.valueOf(delimiter));

    while (st.hasMoreElements())
    {
      vec.addElement(st.nextElement());
    }
  }


  /**
   * Indicates whether any of the states is set to the second value.
   */
  public boolean hasVisibleState()
  {
    return (this.stateA == Toggle.SECOND ||
      this.stateB == Toggle.SECOND ||
      this.stateC == Toggle.SECOND);
  }

  /* ********************************************************************
   *
   * Load
   *
   * ***************************************************************** */

  public void  load(DataSource items)
    throws FormatException
  {
    try
    {
      // A StreamException from the lookup or from the read is reported as DEFINITION_ERROR, unlike
      // the FORMAT_ERROR raised by parseDefinition.
      DataBlock in =
        items.findBlock(Messages.identity("MapObjectDef"), 2);

      parseDefinition(in);
    }
    catch (StreamException x)
    {
      throw new FormatException(ErrorCode.DEFINITION_ERROR);
    }
  }


  private void  parseDefinition(DataBlock in)
    throws FormatException
  {
    try
    {
      // Every read moves the reader forward, so the sequence and version checks below must match
      // the stored layout exactly; one skipped or extra read shifts all later fields.
      DataReader bf = new DataReader(in);

      // The message version must not be newer than the current version.
      Version msgVersion = new Version(bf.readString());
      msgVersion.checkSupported(CURRENT_VERSION);

      this.geomType = GeometryType.fromCode(bf.readShort());
      this.objectType = Weekday.fromCode(bf.readShort());

      // This boolean is read only to advance past it; its value is not kept.
      bf.readBoolean();
      this.tableName = bf.readString();
      this.ownerTable = bf.readString();
      this.displayName = bf.readString();
      this.keyField = bf.readString();
      this.urlField = bf.readString();
      this.hiddenField = bf.readString();
      this.infoField = bf.readString();
      this.labelStyle = DataType.fromCode(bf.readShort());


      // V2.2.0
      if (msgVersion.compareTo(Messages.identity("2.2.0")) >= 0)
      {
        // primaryField exists only from 2.2.0 on; older data keeps the current value.
        this.primaryField = bf.readString();
      }

      this.secondaryField = bf.readString();

      // Skip two values that only V2.2.0 contains
      if (msgVersion.compareTo(Messages.identity("2.2.0")) == 0)
      {
        // Only version 2.2.0 itself stores these two strings, so they are read and dropped to stay
        // aligned.
        bf.readString();
        bf.readString();
      }

      this.tertiaryField = bf.readString();


      // V2.4.0
      if (msgVersion.compareTo(Messages.identity("2.4.0")) >= 0)
      {
        // These fields were introduced in 2.4.0; for older data the conversion block further down
        // fills several of them.
        this.sourceText = bf.readString();
        this.subtitleField = bf.readString();
        this.placementField = bf.readString();
        this.queryText = bf.readString();

        this.anchorField = bf.readString();
        this.altStyle = DataType.fromCode(bf.readShort());
        this.geomField = bf.readString();
        this.stateA = Toggle.fromCode(bf.readUnsignedByte());
        this.stateB = Toggle.fromCode(bf.readUnsignedByte());
        this.stateC = Toggle.fromCode(bf.readUnsignedByte());
      }

      this.sourceName = bf.readString();
      boolean hasBackingTable = bf.readBoolean();


      // Column stuff didn't exist before 2.4.1
      this.legacyFlag = false;
      this.attributeKind = Direction.FIRST;
      if (msgVersion.compareTo(Messages.identity("2.4.1")) >= 0)
      {
        this.columnA = bf.readString();
        this.columnB = bf.readString();

        // V2.5.0.0
        if (msgVersion.compareTo(Messages.identity("2.5.0.0")) >= 0)
        {
          this.legacyFlag = hasBackingTable;

          this.attributeKind = Direction.fromCode(bf.readShort());
          this.attributeHead = bf.readString();
          this.attributeTail = bf.readString();
        }
        else
        {
          // Older files store both parts in one tab separated value.
          StringBuffer buffX = new StringBuffer();
          StringBuffer buffa = new StringBuffer();
          // The parts come from one tab-separated string, so "Q:Name\tRest" gives kind SECOND,
          // head "Name" and tail "Rest".
          this.attributeKind = splitLegacyPrefix(bf.readString(), buffX, buffa);
          this.attributeHead = buffX.toString();
          this.attributeTail = buffa.toString();
        }
      }

      this.extraText = bf.readString();
      this.extraTextB = bf.readString();


      // Properties added during 2.1
      if (msgVersion.compareTo(Messages.identity("2.1.0")) >= 0)
      {
        // Before 2.1.0 no flag is stored, so flagged is forced to false rather than left
        // unchanged.
        this.flagged = bf.readBoolean();
      }
      else
      {
        this.flagged = false;
      }


      // V2.4.1.2
      if (msgVersion.compareTo(Messages.identity("2.4.1.2")) >= 0)
      {
        this.textFormat = bf.readString();
        this.visible = bf.readBoolean();
        this.opacity = bf.readDouble();
        this.fontName = bf.readString();
        // The tokens are appended to the current vectors, while the else branch replaces both
        // vectors with empty ones.
        addHeadTokens(bf.readString());
        addTailTokens(bf.readString());
      }
      else
      {
        this.textFormat = Messages.identity("");
        this.visible = true;
        this.opacity = 0.0;
        this.fontName = Messages.identity("");
        this.headTokens = new Vector();
        this.tailTokens = new Vector();
      }


      // V2.5.1.0
      if (msgVersion.compareTo(Messages.identity("2.5.1.0")) >= 0)
      {
        this.notes = bf.readString();
      }

      // Conversions run only after every read, so they work on the final read values, and their
      // order matters. Here labelStyle is converted first, and the DAY_2 branch copies it into
      // altStyle before resetting it to UNKNOWN.
      if (msgVersion.compareTo(Messages.identity("2.4.0")) < 0)
      {
        this.labelStyle = 
          LegacyConverter.toDataType(this.labelStyle.value());

        if (this.objectType == Weekday.DAY_2)
        {
          // Convert the attributes of older definitions.
          this.placementField = Messages.identity("SDF");
          // Wraps the old sourceName in double quotes, e.g. Roads becomes "Roads", and then clears
          // sourceName.
          this.queryText = new StringBuffer().
            append(Messages.identity('"')).
              append(this.sourceName).
                append(Messages.identity('"')).
                  toString();
          this.sourceName = Messages.identity("");

          this.anchorField = Messages.identity("FEATURE_ID");
          this.geomField = Messages.identity("FEATURE_GEOM");
          this.displayName = Messages.identity("FEATURE_NAME");

          // Definitions with a backing table keep their converted label style as altStyle, with
          // states FIRST, SECOND, SECOND. Those without one use STRING, a fixed URL field and all
          // states FIRST.
          if (hasBackingTable)
          {
            this.altStyle = this.labelStyle;
            this.stateA = Toggle.FIRST;
            this.stateB = Toggle.SECOND;
            this.stateC = Toggle.SECOND;
          }
          else
          {
            this.altStyle = DataType.STRING;
            this.urlField = Messages.identity("FEATURE_URL");
            this.stateA = Toggle.FIRST;
            this.stateB = Toggle.FIRST;
            this.stateC = Toggle.FIRST;
          }

          this.labelStyle = DataType.UNKNOWN;
        }
      }

      // Convert the field values of messages older than V2.4.0.1.
      if (msgVersion.compareTo(Messages.identity("2.4.0.1")) < 0)
      {
        this.queryText = 
          LegacyConverter.toFieldName(this.queryText);
        this.anchorField = 
          LegacyConverter.toFieldName(this.anchorField);
        this.geomField = 
          LegacyConverter.toFieldName(this.geomField);

        this.ownerTable = 
          LegacyConverter.toFieldName(this.ownerTable);
        this.keyField = 
          LegacyConverter.toFieldName(this.keyField);
        this.displayName = 
          LegacyConverter.toFieldName(this.displayName);
        this.urlField = 
          LegacyConverter.toFieldName(this.urlField);
        this.hiddenField = 
          LegacyConverter.toFieldName(this.hiddenField);
        this.infoField = 
          LegacyConverter.toFieldName(this.infoField);

        this.secondaryField = 
          LegacyConverter.toFieldName(this.secondaryField);
        this.primaryField = 
          LegacyConverter.toFieldName(this.primaryField);
        this.tertiaryField = 
          LegacyConverter.toFieldName(this.tertiaryField);
        this.sourceText = 
          LegacyConverter.toFieldName(this.sourceText);
        this.subtitleField = 
          LegacyConverter.toFieldName(this.subtitleField);
        this.sourceName = 
          LegacyConverter.toFieldName(this.sourceName);
      }

      // Before V2.4.1 the source name could hold "name|attribute".
      if (msgVersion.compareTo(Messages.identity("2.4.1")) < 0 &&
        this.objectType == Weekday.DAY_5)
      {
        // Runs after the field-name conversion above, so the split below acts on the converted
        // sourceName and overrides tableName, ownerTable, keyField and labelStyle with fixed
        // values.
        this.tableName = Messages.identity("DWG");
        this.ownerTable = Messages.identity("FP_FeatureProperties");
        this.keyField = Messages.identity("Handle");
        this.labelStyle = DataType.STRING;

        // Only the first '|' splits, so "Parcels|Owner|X" gives sourceName "Parcels" and
        // attributeTail "Owner|X". Without a '|' the name stays whole.
        int sep = this.sourceName.indexOf(Messages.identity('|'));
        if (sep >= 0)
        {
          String across = this.sourceName;
          this.sourceName = across.substring(0, sep);
          this.attributeTail = across.substring(sep+1, across.length());
        }
      }

      // Upgrade the styles of messages older than V2.4.1.1.
      if (msgVersion.compareTo(Messages.identity("2.4.1.1")) < 0)
      {
        if (this.objectType == Weekday.DAY_2)
        {
          if (DataType.isNumericName(
            getAltStyle().getTypeName()) == false)
          {
            setAltStyle(DataType.STRING);
          }
        }
        else
        if (this.objectType == Weekday.DAY_1 ||
          this.objectType == Weekday.DAY_5)
        {
          if (DataType.isNumericName(
            getLabelStyle().getTypeName()) == false)
          {
            setLabelStyle(DataType.STRING);
          }
        }
      }

    }
    catch (EnumLookupException vx)
    {
      // Unknown codes passed to fromCode and stream read failures are both reported as
      // FORMAT_ERROR, so callers cannot tell them apart.
      throw new FormatException(ErrorCode.FORMAT_ERROR);
    }
    catch (IOException iox)
    {
      throw new FormatException(ErrorCode.FORMAT_ERROR);
    }

    return;
  }


  /**
   * Splits a legacy tab separated value into its prefix and suffix,
   * detecting an optional "Q:" or "T:" mode marker on the prefix.
   */
  public Direction splitLegacyPrefix(
    String hodgepodge, StringBuffer leftSide, StringBuffer rightSide)
  {
    // Defaults to FIRST, so a value without a tab, or with an unmarked prefix, reports FIRST.
    Direction kind = Direction.FIRST;

    // Only the first tab separates the parts; later tabs remain in the suffix.
    int sep = hodgepodge.indexOf(Messages.identity('\t'));
    String prefix = Messages.identity("");
    String suffix = Messages.identity("");

    if (sep < 0)  // No separator exists.
    {
      // Without a tab the whole input becomes the suffix and the prefix stays empty, e.g. "Owner"
      // gives tail "Owner".
      suffix = hodgepodge;
    }
    else
    {
      prefix = hodgepodge.substring(0, sep);
      suffix = hodgepodge.substring(sep+1);

      // Look for expected modes
      final int charcount = 2;  // "Q:"
      int choosable = charcount;
      // A prefix shorter than two characters is compared whole, so "Q" does not match and no
      // substring beyond the end is taken.
      String check = prefix.length() >= choosable
        ? prefix.substring(0, choosable) : prefix;
      if (check.equals(Messages.identity("Q:")))
      {
        kind = Direction.SECOND;
        // Skips the two marker characters, e.g. "Q:Name" becomes "Name".
        prefix = prefix.substring(choosable);
      }
      else
      if (check.equals(Messages.identity("T:")))
      {
        // Same as the Q: case, e.g. "T:Col\tX" gives kind THIRD, head "Col" and tail "X".
        kind = Direction.THIRD;
        prefix = prefix.substring(choosable);
      }
    }

    // Appends rather than replaces, so callers should pass empty buffers, as parseDefinition does.
    leftSide.append(prefix);
    rightSide.append(suffix);

    return kind;
  }

} // End MapObjectDef
