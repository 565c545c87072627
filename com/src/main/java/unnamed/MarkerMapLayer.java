package unnamed;

/**
 * Class representing the properties of a marker layer.
 *
 * @see HatchDefinition
 */
public class MarkerMapLayer extends AttributeSet
{
  // Reference to the label object
  public TextSettings label = null;

  /**
   * Creates an instance of the objects defining the marker attributes
   * parameters.
   *
   * @return A reference to an instance of the <CODE>HatchDefinition</CODE>
   * class.
   */
  @Override
  public LoadableEntity createAttribute() {
    // Rows of a marker layer are HatchDefinition objects; computeScale casts every row to that
    // type.
    return new HatchDefinition();
  }

  /**
  * Computes the value scale to be used for data marker field legends
  * based on the range contained in the theme for a map layer.
  * <P>
  * The <CODE>minVal</CODE> parameter is loaded with the minimum
  * value in the range, the <CODE>maxVal</CODE> parameter is loaded
  * with the maximum value in the range, and the <CODE>offset</CODE> is
  * loaded with the offset (in pixels) from the left side of the frame
  * for the zero point on the scale. The <CODE>scale</CODE> parameter
  * is loaded with the value/pixel scale to be used in the
  * legend.
  * </P>
  * <P>
  * <CODE>true</CODE> is returned if the arguments were set to
  * define the scale, <CODE>false</CODE> if no scale could be created.
  * </P>
  *
  * @param  width    Pixel width of images used to represent marker style.
  * @param  minVal   Element to contain the legend range minimum value.
  * @param  maxVal   Element to contain the legend range maximum value.
  * @param  offset   Element to contain the offset of the zero point in pixels.
  * @param  scale    Element to contain the scale pixel/value.
  *
  * @return Boolean completion status.
  */
  public boolean computeScale(float width, float[] minVal,
                              float[] maxVal, float[] offset, float[] scale)
  {
    boolean result = false;
    // Check case of legend having simple categorical representation
    if (getInfo().getKind() == HatchKind.FIRST) {
      return result;
    }
    // Get the row count
    int count = getRowCount();
    // With no rows the method returns false and leaves every output array unchanged.
    if (count > 0) {
      // Create dummy arguments
      float[] mn = new float[1];
      float[] mx = new float[1];

      // Determine value extents of the first row
      ((HatchDefinition)getRow(0)).computeExtents(mn, mx);
      // Each row's extents may come back in either order, so min and max are taken explicitly.
      minVal[0] = Math.min(mn[0], mx[0]);
      maxVal[0] = Math.max(mn[0], mx[0]);

      // Check all subsequent rows
      for (int i = 1; i < count; i++) {
        // Get the row attributes
        HatchDefinition marker = (HatchDefinition)getRow(i);

        // Get the value extents
        marker.computeExtents(mn, mx);
        minVal[0] = Math.min(minVal[0], Math.min(mn[0], mx[0]));
        maxVal[0] = Math.max(maxVal[0], Math.max(mn[0], mx[0]));
      }

      // Check case of a single value
      if (minVal[0] == maxVal[0]) {
        return result;
      }

      // Set the offset to center the 0 point
      offset[0] = width/2;

      // Calculate the scale over the remaining width
      scale[0] = (width - offset[0])/(maxVal[0] - minVal[0]);

      // Set result indicator for success
      result = true;
    }
    return result;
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
          if (name.startsWith(Messages.identity("MarkerMapLayerAttr_"))) {
            // Create object and read data attributes
            LoadableEntity a = createAttribute();
            a.load(stream, name);

            // Set attribute object
            try {
              // The row index is parsed from the text after the first underscore in the block
              // name.
              index = Integer.parseInt(name.substring(name.indexOf(Messages.identity('_')) + 1));
            } catch (NumberFormatException e)  {
              throw new FormatException(CodeEnum16.ITEM_5);
            }
            insertRow(index, a);
          }
          else if (name.startsWith(Messages.identity("MarkerLabelAttr"))) {
            try {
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
