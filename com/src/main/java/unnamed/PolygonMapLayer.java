package unnamed;

/**
 * Class representing the properties of a polygon map layer.
 *
 * @see      HatchSettings
 */
public class PolygonMapLayer extends AttributeSet implements Cloneable
{
  // Reference to configuration object used to set the label object properties
  public LegacyConfigReader  label = null;

  /**
  * Creates an instance of the objects defining the polygon
  * parameters.
  *
  * @return A reference to an instance of the <CODE>HatchSettings</CODE>
  * class.
  */
  @Override
  public LoadableEntity createAttribute() {
    // Each attribute row of this layer is a HatchSettings object created fresh for every block
    // read.
    return new HatchSettings();
  }

  /**
  * Creates an instance of the class used to  define the label
  * properties.
  *
  * @return A reference to <CODE>AbstractTextSettings</CODE> object.
  */
  @Override
  public AbstractTextSettings createCursor() {
    // Initialise the instance object if required
    if (label == null) {
      label = new LegacyConfigReader();
      // Set the range object
      double[] bounds = getInfo().getBounds();
      // The label range comes from the first two bounds values of the layer info; fewer than two
      // values throws.
      label.setRange(bounds[0], bounds[1]);
    }
    return label;
  }

  /**
  * Defines the interface method required by the <CODE>Visitable</CODE>
  * interface to execute an element-specific action.
  *
  * @param  visitor  The <CODE>Visitor</CODE> object.
  */
  @Override
  public void accept(Visitor visitor) { visitor.visit(this); }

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
  public void readRows(DataSource stream)
                         throws FormatException
  {
    try {
      int index;
      ElementIterator itr = stream.elements();
      while (itr.hasNext()) {
        Object obj = itr.next();

        // Ensure we have a data block
        if (obj instanceof DataBlock) {
          String name = ((DataBlock)obj).getName();
          // Only blocks whose names start with this prefix become rows; other block names are
          // skipped silently.
          if (name.startsWith(Messages.identity("PolygonMapLayerAttr_"))) {
            // Create object and read data attributes
            LoadableEntity a = createAttribute();
            a.load(stream, name);

            // Set attribute object
            try {
              // The row index is the text after the first underscore; a block named with a
              // non-numeric suffix fails the whole read.
              index = Integer.parseInt(name.substring(name.indexOf(Messages.identity('_')) + 1));
            } catch (NumberFormatException e)  {
              throw new FormatException(CodeEnum16.ITEM_5);
            }
            insertRow(index, a);
          }
          else if (name.startsWith(Messages.identity("PolygonLabelAttr"))) {
            try {
              // Label blocks are loaded into the single shared label object, so a later label
              // block overwrites earlier values.
              createCursor().loadFrom(stream, name);
            } catch (FormatException e1) {
              throw new FormatException(CodeEnum16.ITEM_5);
            }
          }
        }
      }
    }
    catch (StreamException e) {
      throw new FormatException(CodeEnum16.ITEM_5);
    }
  }
  
}
