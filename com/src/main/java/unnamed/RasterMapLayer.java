package unnamed;

import java.awt.Color;
import java.io.IOException;

/**
 * Class representing the properties of a raster map layer.
 *
 * @see     Version
 */
public class RasterMapLayer extends AttributeSet
{
  // Current storage version identifier
  public static final String VERSION = Messages.identity("3.0.0.1");

  // Legend scale parameter
  public double scale = 3;
  // Width of the border line
  public int lineWidth = 1;
  // Line color components (red, green and blue)
  public int lineRed   = 0;
  /**
   * Colour components are passed to Color, so each must lie in 0 to 255 or getLineColor throws.
   */
  public int lineGreen = 0;
  public int lineBlue  = 0;
  // Fill color components (red, green and blue)
  public int fillRed   = 255;
  public int fillGreen = 255;
  public int fillBlue  = 255;
  // Line opacity
  public int opacity = 1;
  // Filled flag
  public boolean filled = false;

  public RasterMapLayer()
  {

  }

  /**
  * Reads the object attributes from a data source represented by
  * a <CODE>DataSource</CODE> object.
  *
  * @param  stream  The source data stream.
  * 
  * @exception  FormatException
  * Thrown if and error is detected in storage format.
  */
  @Override
  public void readRows(DataSource stream) throws FormatException {
    // Reads exactly one block with the fixed row suffix 0; unlike the indexed layers, a missing
    // block is a format error.
    try {
      DataBlock data =
          stream.readBlock(Messages.identity("RasterMapLayerAttr_0"), 2);
      if (data != null) {
        readData(data);
      } else {
        throw new FormatException(CodeEnum16.ITEM_5);
      }
    }
    catch (StreamException e) {
      throw new FormatException(CodeEnum16.ITEM_5);
    }
  }

  /**
   * Reads object definition data from a <CODE>DataBlock</CODE>
   * object.
   *
   * @param data the block containing the object data.
   * @throws FormatException Thrown if an invalid data format is encountered.
   */
  private void readData(DataBlock data) throws FormatException {
    try {
      DataReader reader = new DataReader(data);
      String temp = reader.readString();
      Version version = new Version(temp);
      version.setCurrent(VERSION);
      scale = reader.readDouble();
      // Load extra parameters for current version (only)
      if (version.compareTo(Messages.identity("3.0.0.0")) == 1) {
        // Values are read as unsigned shorts, so colours above 255 are possible and would make the
        // Color getters throw.
        lineRed = reader.readUnsignedShort();
        lineGreen = reader.readUnsignedShort();
        lineBlue = reader.readUnsignedShort();
        fillRed = reader.readUnsignedShort();
        fillGreen = reader.readUnsignedShort();
        fillBlue = reader.readUnsignedShort();
        opacity = reader.readUnsignedShort();
        lineWidth = reader.readUnsignedShort();
        filled = reader.readBoolean();
      }
      // Extra parameters for old versions set to defaults
    }
    catch (StreamException e) {
      throw new FormatException(CodeEnum16.ITEM_5);
    }
    catch (IOException e) {
      throw new FormatException(CodeEnum16.ITEM_5);
    }
  }

  /**
   * Gets the display 'scale' value for the raster layer.
   *
   * @return The display scale.
   */
  public double getScale()
  {
    return scale;
  }

  /**
   * Defines the interface method for accepting a <CODE>Visitor</CODE> object.
   *
   * @param visitor the visitor to be accepted.
   */
  @Override
  public void accept(Visitor visitor)
  {
    visitor.visit((RasterMapLayer)this);
  }

  /**
   * Returns the line color defined in the style.
   *
   * @return The line color.
   * */
  public Color getLineColor()
  {
    // A new Color is built on each call from the stored components.
    return new Color(lineRed, lineGreen, lineBlue);
  }

  /**
   * Returns the fill color defined in the style.
   *
   * @return The fill color.
   * */
  public Color getFillColor()
  {
    return new Color(fillRed, fillGreen, fillBlue);
  }

  /**
   * Returns the line opacity.
   *
   * @return The line opacity.
   * */
  public int getOpacity()
  {
    return opacity;
  }

  /**
   * Returns the line width.
   *
   * @return The line width.
   * */
  public int getLineWidth()
  {
    return lineWidth;
  }

  /**
   * Is the marker filled with color.
   *
   * @return The flag for whether filled or not; true => filled; false => transparent.
   * */
  public boolean isFilled()
  {
    return filled;
  }

}
