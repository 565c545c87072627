package unnamed;

import java.io.IOException;

/**
 * Class representing the properties of a drawing map layer.
 *
 * @see      Version
 */
public class DrawingMapLayer2 extends AttributeSet implements Cloneable
{
  // Current storage version identifier
  public static final String VERSION = Messages.identity("1.0.0.0");

  // Extra parameters
  public double   scale        = 3;
  /**
   * Both scale and closed keep their field defaults if the stored block is absent.
   */
  public boolean  closed       = false;

  //Reference to cursor object used to set the label object properties
  public TextSettings  label = null;

  public DrawingMapLayer2()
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
    // Unlike the raster layer, a missing block is not an error; the layer keeps its defaults.
    try {
      DataBlock data =
          stream.readBlock(Messages.identity("DrawingMapLayerAttr_0"), 2);
      if (data != null) {
        readData(data);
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
   * @param data The block containing the object data.
   * @throws FormatException Thrown if an invalid data format is encountered.
   */
  private void readData(DataBlock data) throws FormatException {
    // The stored layout is version string, scale, then closed flag; reading order must match that
    // layout.
    try {
      DataReader reader = new DataReader(data);
      String temp = reader.readString();
      Version version = new Version(temp);
      // The version is parsed but no field depends on it yet, so every stored version is read with
      // the same layout.
      version.setCurrent(VERSION);
      setScale(reader.readDouble());
      setClosed(reader.readBoolean());
    }
    catch (StreamException e) {
      throw new FormatException(CodeEnum16.ITEM_5);
    }
    catch (IOException e) {
      throw new FormatException(CodeEnum16.ITEM_5);
    }
  }

  /**
   * Sets the display 'scale' for the drawing layer.
   *
   * @param scale the display scale value.
   */
  public void setScale(double scale)
  {
    this.scale = scale;
  }

  /**
   * Gets the display 'scale' value for the drawing layer.
   *
   * @return The display 'scale' value.
   */
  public double getScale()
  {
    return scale;
  }

  /**
  * Defines the interface method required by the <CODE>Visitable</CODE>
  * interface to execute an element-specific action.
  *
  * @param  visitor  The <CODE>Visitor</CODE> object.
  */
  @Override
  public void accept(Visitor visitor)
  {
    visitor.visit(this);
  }

  /**
   * Creates an instance of the class used to  define the label
   * properties.
   *
   * @return A reference to <CODE>AbstractTextSettings</CODE> object.
   */
  @Override
  public AbstractTextSettings createCursor()
  {
    // Initialise the instance object if required
    if (label == null) {
      label = new TextSettings();

      // Set the range object
      double[] bounds = getInfo().getBounds();
      label.setRange(bounds[0], bounds[1]);
    }
    return label;
  }

  /**
   * Set the closed flag to determine the shape symbol.
   *
   * @param closed The closed flag.
   * */
  public void setClosed(boolean closed)
  {
    this.closed = closed;
  }

  /**
   * Get the closed flag setting.
   *
   * @return The closed flag.
   * */
  public boolean isClosed()
  {
    return closed;
  }
  
}
