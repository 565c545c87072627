package unnamed;

/**
 * Class representing the properties of a polyline map layer.
 *
 * @see      StyleProperties
 */
public class PolylineMapLayer extends AttributeSet implements Cloneable
{
  // Reference to cursor object used to set the label object properties
  public ConfigReader  label = null;

  /**
  * Creates an instance of the objects defining the polyline
  * parameters.
  *
  * @return A reference to an instance of the <CODE>StyleProperties</CODE>
  * class.
  */
  @Override
  public LoadableEntity createAttribute() {
    // Each attribute row read from storage or created for this layer is a StyleProperties; draw
    // code in PolylineMapObject casts rows to that type.
    return new StyleProperties();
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
      label = new ConfigReader();

      // Set the range object
      double[] bounds = getInfo().getBounds();
      // Only the first two bounds entries are used; a bounds array shorter than two elements
      // throws here.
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
          // Block names carry the row index after the underscore; for example a name ending in _3
          // is inserted at row 3.
          if (name.startsWith(Messages.identity("PolylineMapLayerAttr_"))) {
            // Create object and read data attributes
            LoadableEntity a = createAttribute();
            a.load(stream, name);

            // Set attribute object
            try {
              // A name whose suffix is not an integer is reported as a format error rather than a
              // parse error.
              index = Integer.parseInt(name.substring(name.indexOf(Messages.identity('_')) + 1));
            } catch (NumberFormatException e)  {
              throw new FormatException(CodeEnum16.ITEM_5);
            }
            insertRow(index, a);
          }
          else if (name.startsWith(Messages.identity("PolylineLabelAttr"))) {
            try {
              // Any label load failure is rethrown with the same generic format code used for
              // every other read error.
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
