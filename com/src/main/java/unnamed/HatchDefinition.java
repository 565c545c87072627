package unnamed;

import java.io.IOException;

/**
 * Pattern definition with scale, rotation and margins, loaded from a versioned block.
 */
public class HatchDefinition extends LoadableEntity
{
	// Pattern name
	public String patternName;

	// Scaling parameters
	public float scaleX = 0.005F, scaleY = 0.005F, angle = 0.0F;
	/**
	 * The default is true, but blocks older than 2.2.1 set it to false on load.
	 */
	public boolean autoScale = true;

	// Rendering parameters
	public int leftMargin = 48, rightMargin = 48, topMargin = 48, bottomMargin = 48;
	/**
	 * When true, createProperties leaves the four margins unset.
	 */
	public boolean useDefaultMargins = true;

	// Construct with default settings; the pattern name stays unset until loaded
	public HatchDefinition() { String defaultName = BackendCodes.defaultPatternName; }

	// File version
	public static final Version VERSION = new Version(BackendCodes.literal("2.2.1"));

	/**
	 * A missing block and a stream error both end as READ_FAILED.
	 */
	@Override
	public void load(DataSource source, String pLabel) throws FormatException
	{
		try
		{
			// Read the data block
			DataBlock pData = source.readBlock(pLabel, 2);
			// A null block means the label was absent, which is treated as an error.
			if (pData == null)
				throw new FormatException(ErrorCode.READ_FAILED);

			// Parse it
			parseBlock(pData);
		}
		catch(StreamException e)
		{
			throw new FormatException(ErrorCode.READ_FAILED);
		}
	}


	// Parse a DataBlock
	private void parseBlock(DataBlock pData) throws FormatException
	{
		// Fields are assigned as they are read, so a failure partway through leaves earlier values
		// changed.
		try
		{
			// Create a reader on the data
			DataReader pReader = new DataReader(pData);

			// Read/validate the file format version
			Version version = new Version(pReader.readString());
			// The version is checked first, before any field is read.
			version.checkVersion(VERSION);

			// Read the scalar data
			this.patternName = pReader.readString();
			// Up to 2.1.0 there is one uniform scale and no angle; the angle keeps its current
			// value.
			if (version.compareTo(BackendCodes.literal("2.1.0")) <= 0)
			{
				// The old scale value
				scaleX = pReader.readFloat();
				scaleY = scaleX;
			}
			else
			{
				// New scaleing/rotation values
				scaleX = pReader.readFloat();
				scaleY = pReader.readFloat();
				angle = pReader.readFloat();
			}
			useDefaultMargins = pReader.readBoolean();
			// The margins are stored in bottom, left, top, right order, unlike the field
			// declarations.
			bottomMargin = pReader.readUnsignedShort();
			leftMargin = pReader.readUnsignedShort();
			topMargin = pReader.readUnsignedShort();
			rightMargin = pReader.readUnsignedShort();

			// Read the descriptive data
			this.setName(pReader.readString());
			this.setDescription(pReader.readString());
			// The comment is present from 2.1.0 on.
			if (version.compareTo(BackendCodes.literal("2.1.0")) >= 0)
				this.setComment(pReader.readString());
			// The autoScale flag is present from 2.2.1 on; older blocks turn it off.
			if (version.compareTo(BackendCodes.literal("2.2.1")) >= 0)
				this.autoScale = pReader.readBoolean();
			else
				autoScale = false;
		}
		catch(StreamException ex)
		{
			throw new FormatException(ErrorCode.READ_FAILED);

		}
		catch(IOException ex)
		{
			throw new FormatException(ErrorCode.READ_FAILED);
		}
	}

	/**
	 * Get the x-axis scaling factor.
	 * @return the scaling
	 */
	public float getScaleX()
	{ return scaleX; }

	/**
	 * Get the y-axis scaling factor.
	 * @return the scaling
	 */
	public float getScaleY()
	{ return scaleY; }

	/**
	 * Get the rotation angle of the pattern.
	 * @return the angle
	 */
	public float getAngle()
	{
		return this.angle;
	}

	/**
	 * Get the associated vector graphics pattern name.
	 * @return the name
	 */
	public String getPatternName()
	{ return patternName; }

	/**
	 * Create an annotation object using the current margin settings.
	 * @return the new annotation object
	 */
	public Annotation createProperties()
	{
		// Margins are copied only when default margins are not used.
		Annotation pDef = new Annotation();

		pDef.setUseDefaultMargins(useDefaultMargins);
		if (!useDefaultMargins)
		{
			pDef.leftMargin().setValue(leftMargin);
			pDef.rightMargin().setValue(rightMargin);
			pDef.topMargin().setValue(topMargin);
			// The bottom margin goes through setSize while the other three use setValue.
			pDef.bottomMargin().setSize(bottomMargin);
		}

		return pDef;
	}

	/**
	 * Specify the x-axis scaling factor.
	 * @param value the scaling
	 */
	public void setScaleX(float value)
	{
		this.scaleX = value;
	}

	/**
	 * Specify the y-axis scaling factor.
	 * @param value the scaling
	 */
	public void setScaleY(float value)
	{
		this.scaleY = value;
	}

	/**
	 * Specify the rotation angle of the pattern.
	 * @param value the angle
	 */
	public void setAngle(float value)
	{ this.angle = value; }

	/**
	 * Set the left margin.
	 * @param value the margin value
	 */
	public void setLeftMargin(int value)
	{ this.leftMargin = value; }

	/**
	 * Set the right margin.
	 * @param value the margin value
	 */
	public void setRightMargin(int value)
	{ this.rightMargin = value; }

	/**
	 * Set the top margin.
	 * @param value the margin value
	 */
	public void setTopMargin(int value)
	{ this.topMargin = value; }

	/**
	 * Set the bottom margin.
	 * @param value the margin value
	 */
	public void setBottomMargin(int value)
	{ this.bottomMargin = value; }

	/**
	 * Specify whether or not to use the default margin values.
	 * @param value the flag (<b>true</b> = use default margins)
	 */
	public void setUseDefaultMargins(boolean value)
	{ this.useDefaultMargins = value; }

	/**
	 * Set the associated vector graphics pattern name.
	 * @param value the name to set
	 */
	public void setPatternName(String value)
	{ this.patternName = value; }

	/**
	 * Compute the extents (width and height) of the pattern.
	 * @param width the pattern width
	 * @param height the pattern height
	 */
	public void computeExtents(float[] width, float[] height)
	{
		// Create a transformer to do the scaling/rotation work
		FloatPoint2 
				origin = new FloatPoint2(0.0f, 0.0f),
				offset = new FloatPoint2(0.0f, 0.0f);
		// The transform only rotates (unit scale); the scale enters through the corner coordinates
		// instead.
		ViewTransform3 sml = new ViewTransform3(origin, 1.0f, 1.0f, getAngle(), offset);

		// Scale/rotate the pattern's four corners
		float sx[] = new float[4], sy[] = new float[4], dx[] = new float[4], dy[] = new float[4];
		// Corners of the scaled box in order (0,0), (sx,0), (sx,sy), (0,sy).
		sx[0] = sx[3] = 0.0f; sx[1] = sx[2] = getScaleX(); 
		sy[0] = sy[1] = 0.0f; sy[2] = sy[3] = getScaleY();
		sml.transformPoints(sx, sy, 4, dx, dy);

		// Compute the extents of the transformed pattern
		float 
				minX = Math.min(Math.min(dx[0], dx[1]), Math.min(dx[2], dx[3])),
				maxX = Math.max(Math.max(dx[0], dx[1]), Math.max(dx[2], dx[3])),
				minY = Math.min(Math.min(dy[0], dy[1]), Math.min(dy[2], dy[3])),
				maxY = Math.max(Math.max(dy[0], dy[1]), Math.max(dy[2], dy[3]));

		// The bounding box of the rotated corners; for example, a 1x1 box at angle 0 gives width 1
		// and height 1.
		FloatRectangle2 rect = new FloatRectangle2();
		rect.setOrigin(new FloatPoint2(dx[0], dy[0]));
		for (int ii = 1; ii < 4; ++ii)
			rect.extendTo(dx[ii], dy[ii]);

		// Results come back through the first element of each array, so both arrays must be
		// non-empty.
		width[0] = rect.width;
		height[0] = rect.height;
	}
}
