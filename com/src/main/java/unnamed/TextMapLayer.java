package unnamed;

/**
 * Class representing the properties of a text map layer.
 *
 * @see      TextProperties
 */
public class TextMapLayer extends AttributeSet implements Cloneable
{
  /**
   * Creates an instance of the objects defining the text
   * attribute parameters.
   *
   * @return A reference to an instance of the <CODE>TextProperties</CODE>
   * class.
   */
  @Override
  public LoadableEntity createAttribute() {
    // Each row of a text layer is a TextProperties object.
    return new TextProperties();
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
    try {
      int index;
      ElementIterator itr = stream.elements();
      while (itr.hasNext()) {
        Object obj = itr.next();

        // Ensure we have a data block
        if (obj instanceof DataBlock) {
          String name = ((DataBlock)obj).getName();
          // Blocks with other names are ignored without error.
          if (name.startsWith(Messages.identity("TextMapLayerAttr_"))) {
            // Create object and read data attributes
            LoadableEntity a = createAttribute();
            a.load(stream, name);

            // Set attribute object
            try {
              // Index is the text after the first underscore; a non-numeric suffix becomes a
              // format error.
              index = Integer.parseInt(name.substring(
                                       name.indexOf(Messages.identity('_')) + 1));
            } catch (NumberFormatException e)  {
              throw new FormatException(CodeEnum16.ITEM_5);
            }
            // Rows are inserted at the index taken from the block name, not in stream order.
            insertRow(index, a);
          }
        }
      }
    }
    catch (StreamException e) {
      throw new FormatException(CodeEnum16.ITEM_5);
    }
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
  
}
