package unnamed;

//ellipses
public class EllipseShape extends Shape2 {
  /**
   * Number of line segments used to represent the ellipse shape.
   */
  public final int segments = 64;

  /**
   * Ellipse bounding rectangle.
   */
  public FloatRectangle2 bounds;

  public EllipseShape() {
    bounds = new FloatRectangle2(0, 0, 0, 0);
  }


  /**
   * Creates a new ellipse with bounding rectangle 'bounds'.
   *
   * @param bounds the bounding rectangle
   */
  public EllipseShape(FloatRectangle2 bounds) {
    this.bounds = bounds;


  }

  /**
   * Cloning is not supported for ellipses.
   */
  @Override
    public Object clone() {
    Unsupported.fail();
    return null;
  }

  @Override
    public void render(Renderer renderer, boolean projection) {
    // A null fill or stroke leaves whatever the renderer already has in place.
    Fill fill = getFill();
    if (fill != null) {
      renderer.setFill(fill);
    }
    Stroke2 stroke = getStroke();
    if (stroke != null) {
      renderer.setOutline(stroke);
    }

    renderer.drawOvalShape(bounds, projection);
  }

  /**
   * Paints this ellipse to 'renderer'.
   */
  @Override
    public void draw(Renderer renderer, ViewTransform3 view, Annotation a, boolean projection) {
    renderer.setOutline(getStrokeFor(a));
    renderer.setFill(getFillFor(a));

    // An unrotated view keeps the ellipse axis-aligned, so only the two bounding corners are
    // transformed and drawn as an oval; any rotation needs a sampled polygon instead.
    if ((view.getAngle() == 0)) {

      FloatPoint2 p1 = new FloatPoint2(bounds.x, (bounds.y));
      view.transform(p1.x, p1.y, p1);
      FloatPoint2 p2 = new FloatPoint2(bounds.x + bounds.width, bounds.y + bounds.height);
      view.transform(p2.x, p2.y, p2);
      // Starting from a zero-size rectangle and extending to the second corner keeps the width and
      // height non-negative even when the view flips an axis.
      FloatRectangle2 vbounds = new FloatRectangle2(p1.x, p1.y, 0, 0);
      vbounds.extendTo(p2.x, p2.y);

      renderer.drawOvalShape(vbounds, projection);

    }
    else {
      int num = segments + 1;
      float[] rx = new float[num];
      float[] ry = new float[num];
      // The array holds segments + 1 points so the sampled outline can end where it started and
      // the path closes.
      Polyline.sampleEllipse(bounds, num - 1, rx, ry);
      view.transformPoints(rx, ry, num, rx, ry);
      renderer.fillPath(rx, ry, num, projection);
    }
  }

  /**
   * Hit testing is not supported for ellipses.
   */
  @Override
    public boolean hitTest(Shape3 hit) {
    Unsupported.fail();
    return false;
  }

  /**
   * Style updates are not supported for ellipses.
   */
  @Override
    public void update(ShapeStyle style, GraphicsRenderer renderer, boolean projection) {
    Unsupported.fail();
  }

  /**
   * Returns the bounding rectangle of this ellipse.
   */
  @Override
    public FloatRectangle2 getBounds() {
    return bounds;
  }
}
