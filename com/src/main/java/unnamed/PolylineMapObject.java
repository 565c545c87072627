package unnamed;

import java.util.Vector;

/**
 * Defines a polyline map object.
 *
 * @see  PolylineMapLayer
 */
public class PolylineMapObject extends MapLabel
{
  /**
   * Polyline object constructor.
   *
   * @param  name   The object name.
   * @param  text   The associated text string.
   * @param  layer  The layer to which the object belongs.
   */
  public PolylineMapObject(String name, String text, MapLayer2 layer)
  {
    super(name, text, layer);
  }

  /**
   * Appends a specified child node to this object.
   *
   * @param  child  The element node.
   * @param  rect   The extent.
   */
  @Override
  public void appendChild(MapNode child, FloatRectangle2 rect)
  {
    // Check first child node
    MapNode node = getNode();
    if (node != null) {
      // Initialise variable
      ElementGroup group = null;
      // The existing polyline is moved into the new group before the group replaces it as the
      // child.
      if (node instanceof Polyline) {
        // Create and add a group object
        group = new ElementGroup();
        group.addElement((Polyline)node);

        // Add as a new child
        detachNode();
        // The group is attached with a null extent; refresh below updates the object after the new
        // child is added.
        super.appendChild(group, null);
      }
      else if (node instanceof ElementGroup) {
        group = (ElementGroup)node;
      }
      else {
        // An existing child of any other type makes the call a no-op and the new child is dropped.
        return;
      }

      // Always add the new node
      group.addElement((Polyline)child);

      // Update the object
      refresh();
    } else {
      // Add as a new child
      super.appendChild(child, rect);
    }
  }

  /**
  * Draws the object using the rendering device provided by a
  * renderer, with the stroke taken from the layer attributes.
  *
  * @param  g            The renderer.
  * @param  layer  The layer thematic attribute values.
  * @param  zerothLine   Thematic zero line flag.
  */
  @Override
  public void draw(Renderer      g,
                   AttributeSet  layer,
                   boolean       zerothLine)
  {
    // Check for no layer or no valid attributes
    if (layer == null) {
      return;
    }
    if (layer.getRowCount() == 0) {
      return;
    }

    // Get the attribute data
    StyleProperties data;
    // A categorical theme uses the first row for every object; otherwise the row is looked up by
    // the object's text.
    if (layer.getInfo().getKind() == HatchKind.FIRST) {
      data = (StyleProperties)layer.getRow(0);
    } else {
      data = (StyleProperties)layer.getRow(getText2());
    }
    // Check for a missing attribute row
    if (data == null) {
      return;
    }

    // Set the stroke style
    g.setStroke(data.toStyle(new Style()));

    // Draw the optional thematic symbol
    render(g, zerothLine);
  }

  /**
   * Draws the object symbol(s) in a thematic style, offset by the
   * height defined in the first row of the associated polyline layer.
   *
   * @param  ss           The style context.
   * @param  gc           The graphics device.
   * @param  mc           The theme lookup key.
   * @param  zerothLine   The zeroth line marker processing indicator.
   */
  @Override
  public void draw(ShapeStyle     ss,
                      GraphicsRenderer gc,
                      Callback        mc,
                      boolean         zerothLine)
  {
    // Retrieve thematic configuration associated with current setting
    PolylineMapLayer layer = (PolylineMapLayer)(getStyle().getThemeFor(mc));

    // Set the marker object display height (default zero)
    int ht = 0;
    if (layer != null) {
      if (layer.getRowCount() > 0) {
        StyleProperties data = (StyleProperties)layer.getRow(0);
        if (data != null) {
          ht = data.getHeight();
        }
      }
    }

    // Set the offset to be used to draw this marker
    int offset = ss.getOffset();
    ss.setOffset(ht + offset);

    // Draw using standard method
    super.draw(ss, gc, mc, zerothLine);

    // Reset the stored offset
    ss.setOffset(offset);
  }

  /**
   * Get the current geometry instance.
   *
   * @return The geometry object or <CODE>null</CODE>.
   */
  @Override
  public Geometry getGeometry()
  {
    // The child node is cast to Element2 and then to Geometry, so a child of neither type throws.
    Element2 node = (Element2)getNode();
    if (node == null) {
      return null;
    }
    return (Geometry)node;
  }

  /**
   * Compute this element's bounding box for the specified session scale.
   *
   * @param scale the map session scaling factor.
   * @param sv the bounding box values,
   * @param cache the map object cache
   * @throws GeometryException Thrown if geometric coordinates are corrupt.
   */
  @Override
  public void compute(float scale, Context sv, Metrics cache)
      throws GeometryException
  {
    // Bounds are computed by a PolylineRenderer built for this object at the given scale.
    new PolylineRenderer(this, 24, scale).computeBounds(sv, cache);
  }

  /**
   * Gets the element points for the specified rectangle from the node.
   *
   * @param r The map rectangle.
   * @param x The vertex x coordinates.
   * @param y The vertex y coordinates.
   * @param total The total points per ring.
   * @param nvertex The vertex count for each ring.
   */
  @Override
  public void drawPoints(FloatRectangle2 r, float[][] x, float[][] y, int[] total, int[][] nvertex)
  {
    ((VertexSource)getNode()).getVertices(r, x, y, total, nvertex);
  }

  /**
   * Returns a short descriptive symbol name for the object.
   *
   * @param count   The object selection count.
   * @param shiftKey The selection shift key status.
   * @return The constant string to be assigned to the selection descritpion.
   */
  @Override
  public String describe(int count, boolean shiftKey) {
    return Messages.identity("Polyline");
  }

  /**
   * Gets the points defining the object outline, transformed by the map
   * session of the style.
   * <P>
   * <BL>
   *   <LI><CODE>points</CODE> receives the transformed coordinate points.</LI>
   * </BL>
   * <BL>
   *   <LI><CODE>rings</CODE> receives the vertex count of each section.</LI>
   * </BL>
   * <P>
   * The method returns the section count; the 'totals' argument receives
   * the total vertex count.
   * </P>
   *
   * @param points The vector receiving the coordinate points.
   * @param rings The vector receiving the vertex counts.
   * @param totals The element receiving the total point count.
   * @param child2 The child index.
   * @return The section count.
   */
  @Override
  public int getOutline(Vector points, Vector rings, int[] totals, int child2)
  {
    int sections = 0;
    totals[0] = 0;

    // Proceed only if the layer settings are enabled
    if (getStyle().getLayerSettings().isEnabled()) {
      // Get the child node for the index
      MapNode node = getChildAt2(child2);
      if (node != null) {
        // Initialise variables
        int t = 0;
        FloatPoint2 from;
        DoublePoint2 to;
        MapSession map = getStyle().getMap();

        // Process the different node types
        if (node instanceof Polyline) {
          Polyline ln = (Polyline)node;

          // Set the section and point counters
          sections = 1;
          // A single polyline is one section whose size equals its point count.
          totals[0] = ln.getPointCount();

          // Copy the section size
          rings.addElement(new Integer(totals[0]));

          // No included rings in a polyline
          for (int k = 0; k < totals[0]; k++) {
            // Retrieve the point
            from = ln.getPoint(k);
            to = new DoublePoint2();
            // Each point is transformed into a new map-space object, so the output holds one fresh
            // point per vertex.
            map.applyTransform(from, to);
            points.addElement(to);
          }
        }
        else if (node instanceof ElementGroup) {
          ElementGroup group = (ElementGroup)node;

          // Set the section and point counters
          sections = group.getElementCount();
          totals[0] = group.getTotalPoints();

          //  Add the vertices
          for (int i = 0; i < sections; i++) {
            // Get the number of points making up the section
            t = group.getPointCount(i);

            // Save the count for the individual component
            rings.addElement(new Integer(t));

            for (int k = 0; k < t; k++) {
              // Retrieve the point
              from = group.getPointAt(i, k);
              to = new DoublePoint2();
              map.applyTransform(from, to);
              points.addElement(to);
            }
          }
        }
      }
    }
    return sections;
  }
}
