/*
 * Default visit overloads, one per layer type, each calling Unsupported.fail. A subclass overrides
 * only the ones it handles, and Java picks the overload from the argument's static type.
 */
package unnamed;

/**
 * Base class for layer type visitors.
 */
public class Visitor {

  public void visit (AttributeSet obj) {
    Unsupported.fail();
  }

  public void visit (DrawingMapLayer2 layer) {
    Unsupported.fail();
  }

  public void visit (PolygonMapLayer layer) {
    Unsupported.fail();
  }

  public void visit (PolylineMapLayer layer) {
    Unsupported.fail();
  }

  public void visit (RasterMapLayer layer) {
    Unsupported.fail();
  }

  public void visit (MarkerMapLayer layer) {
    Unsupported.fail();
  }

  public void visit (TextMapLayer layer) {
    Unsupported.fail();
  }
}
