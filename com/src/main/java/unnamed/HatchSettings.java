package unnamed;

import java.io.IOException;

/**
 * The settings for a hatch definition.
 */
public class HatchSettings extends LoadableEntity implements Cloneable
{
	/**
	 * Construct an object of this class with default settings.
	 */
	public HatchSettings() {}

	// data members
	public FillType type = FillType.FILL_SOLID;
	/**
	 * Defaults apply until load replaces every field below from the stream.
	 */
	public int colorIndex = 49;
	public int weight = 1;
	public BackgroundMode islandStyle = BackgroundMode.TRANSPARENT;
	public int offset = 0;
	public boolean associative = true;
	/**
	 * Spacing and gap go to the stroke, not the fill, when written out.
	 */
	public int spacing = 51;
	public int gap = 0;
	public LineType lineType = LineType.SOLID;

	/**
	 * Get the fill type.
	 * @return the fill type (solid, bitonal, etc.)
	 */
	public FillType getType()
	{ return type; }

	/**
	 * Specify the fill type.
	 * @param value the fill type (solid, bitonal, etc.)
	 */
	public void setType(FillType value)
	{ this.type = value; }

	/**
	 * Get the fill color index.
	 * @return the color index
	 */
	public int getColorIndex()
	{ return colorIndex; }

	/**
	 * Specify the fill color index.
	 * @param value the fill color index
	 */
	public void setColorIndex(int value)
	{ this.colorIndex = value; }

	/**
	 * Get the fill color weight.
	 * @return the fill color transparency
	 */
	public int getWeight()
	{ return weight; }

	/**
	 * Specify the fill color weight.
	 * @param value the fill color transparency
	 */
	public void setWeight(int value)
	{ this.weight = value; }

	/**
	 * Get the island style.
	 * @return the style of the background within closed paths
	 */
	public BackgroundMode getIslandStyle()
	{ return islandStyle; }

	/**
	 * Specify the island style.
	 * @param value the style of the background within closed paths
	 */
	public void setIslandStyle(BackgroundMode value)
	{ this.islandStyle = value; }

	/**
	 * Get the offset.
	 * @return the additional extent for the boundary
	 */
	public int getOffset()
	{ return offset; }

	/**
	 * Specify the offset.
	 * @param value the additional extent for the boundary
	 */
	public void setOffset(int value)
	{ this.offset = value; }

	/**
	 * Determine whether or not the fill settings are associative.
	 * @return the associative setting (<b>true</b> = fill is associative)
	 */
	public boolean isAssociative()
	{ return associative; }

	/**
	 * Specify the associative setting.
	 * @param value the associative setting (<b>true</b> = fill is associative)
	 */
	public void setAssociative(boolean value)
	{ this.associative = value; }

	/**
	 * Get the hatch line spacing.
	 * @return the spacing
	 */
	public int getSpacing()
	{ return spacing; }

	/**
	 * Specify the hatch line spacing.
	 * @param value the spacing
	 */
	public void setSpacing(int value)
	{ this.spacing = value; }

	/**
	 * Get the cross hatch gap.
	 * @return the gap
	 */
	public int getGap()
	{ return gap; }

	/**
	 * Specify the cross hatch gap.
	 * @param value the gap
	 */
	public void setGap(int value)
	{ this.gap = value; }

	/**
	 * Get the line type (linetype).
	 * @return the line type
	 */
	public LineType getLineType()
	{ return lineType; }

	/**
	 * Specify the line type (linetype).
	 * @param value the line type
	 */
	public void setLineType(LineType value)
	{ this.lineType = value; }

	// File format version
	public static final String FORMAT_VERSION = BackendCodes.literal("2.2.0");

	/**
	 * A missing block and a stream failure both end as READ_FAILED, so callers cannot tell them
	 * apart.
	 */
	@Override
	public void load(DataSource pElem, String pLabel) throws FormatException
	{
		try
		{
			// Read the data block
			DataBlock pData = pElem.readBlock(pLabel, 2);
			// A null block means the label was absent, which is treated as an error rather than
			// leaving the defaults.
			if (pData == null)
				throw new FormatException(ErrorCode.READ_FAILED);

			// Parse it
			parseBlock(pData);
		}
		catch(StreamException e)
		{
			// The stream exception is not attached to the error that is thrown, so its cause is
			// dropped.
			throw new FormatException(ErrorCode.READ_FAILED);
		}
	}

	// Parse STREAM data
	private void parseBlock(DataBlock pData) throws FormatException
	{
		// Fields are assigned as they are read, so a failure partway through leaves the earlier
		// fields updated.
		try
		{
			// Create a reader on the data
			DataReader pReader = new DataReader(pData);

			// Read/validate the file format version
			Version version = new Version(pReader.readString());
			// The version is checked before any field is read, so an unsupported block changes
			// nothing.
			version.checkVersion(FORMAT_VERSION);

			// Read the settings
			this.type = FillType.fromValue(pReader.readUnsignedShort());
			// Fields must be read in exactly this stream order; line type comes before spacing and
			// gap.
			this.colorIndex = pReader.readUnsignedShort();
			this.weight = pReader.readUnsignedShort();
			this.islandStyle = BackgroundMode.fromCode(pReader.readUnsignedShort());
			this.offset = pReader.readUnsignedShort();
			// Only associative is stored as a boolean; every other setting is an unsigned short.
			this.associative = pReader.readBoolean();
			this.lineType = LineType.fromCode(pReader.readUnsignedShort());
			this.spacing = pReader.readUnsignedShort();
			this.gap = pReader.readUnsignedShort();

			// Read the scalar descriptive information
			this.setName(pReader.readString());
			this.setDescription(pReader.readString());
			// The comment is present only in 2.1.0 and later; older blocks keep the existing
			// comment.
			if (version.compareTo(BackendCodes.literal("2.1.0")) >= 0)
				this.setComment(pReader.readString());
		}
		catch (EnumLookupException eex)
		{
			// An unknown enum code fails the whole load instead of falling back to a default.
			throw new FormatException(ErrorCode.READ_FAILED);
		}
		catch (StreamException ex)
		{
			throw new FormatException(ErrorCode.READ_FAILED);
		}
		catch (IOException ex)
		{ 
			throw new FormatException(ErrorCode.READ_FAILED);
		}
	}

	/**
	 * Write the hatch definition to a Stroke object.
	 * @param stroke the object to update
	 * @return the input Stroke object
	 */
	public Stroke2 writeTo(Stroke2 stroke)
	{
		// Set the associative status
		stroke.setVisible(associative);

		// When the fill is not associative, spacing, line type, gap and cap are left untouched on
		// the stroke.
		if (associative)
		{
			// Write the line settings
			stroke.setSpacing(spacing);
			stroke.setLineType(lineType);
			// The gap is passed through as the stroke width.
			stroke.setWidth((float)gap);

			// Write the default cap style
			stroke.setCap(ThreeState.ITEM_1);
		}

		// Return the updated Stroke object
		return stroke;
	}

	/**
	 * Write the hatch definition to a Fill object.
	 * @param fill the object to update
	 * @return the input Fill object
	 */
	public Fill writeTo(Fill fill)
	{
		// Update the fill object
		fill.setFillType(type);
		// Fill and stroke writers are separate; this one never touches spacing, gap or line type.
		fill.setColorIndex(colorIndex);
		fill.setTransparency(weight);
		fill.setBlendMode(islandStyle);
		fill.setExtent(offset);

		// Set the default gradient
		fill.setGradient(TwoState.DEFAULT);

		// Return the updated Fill object
		return fill;
	}
}
