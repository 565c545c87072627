/*
 * Holds the attributes used to draw a selected map object, and lets one style point to another
 * through next. apply passes this style to target.draw when fillMode is on and otherwise calls
 * applyDefault, while scale turns a size into drawing units by the chosen mode and then adds
 * offset.
 */
package unnamed;

/**
* Drawing style for selected map objects
*/
public class ShapeStyle extends BaseStyle {
  /**
  * Whether the target object draws itself with this style
  */
  public BoolFlag fillMode = BoolFlag.on;

  /**Line Mode**/
  public TriState lineMode = TriState.DEFAULT;

  /**Width **/
  public int width = 4;

  /**Alpha **/
  public int opacity = 50, limit = 51;

  /**
  *@see <b>LineType.java</b>
  */
  public LineType cap = LineType.SOLID;

  /**Offset **/
  public int offset = 0;

  public FillType mode = FillType.FILL_SOLID;

  /**
  * Rank of the object.
  */
  public int rank = 3;

  public ShapeStyle next = null;

  public boolean visible = true;

  public ShapeStyle() {
    super();
  }

  /**
   * Copies only visibility, offset, opacity and cap; every other field, next included, keeps its
   * default.
   */
  public ShapeStyle(ShapeStyle load) {
    this();
    // stock values
    visible = load.isVisible();
    offset = load.getOffset();
    opacity = load.getOpacity();
    cap = load.getCap();
  }

  public ShapeStyle getNext() {
    return next;
  }
  
  public void setNext(ShapeStyle load) {
    next = load;
  }
  
  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean load) {
    visible = load;
  }

  public void setOpacity(int value) {
    opacity = value;
  }

  public void setCap(LineType value) {
    cap = value;
  }

  public void setOffset(int value) {
    offset = value;
  }

  public int getOpacity() {
    return opacity;
  }

  public int getLimit() {
    return limit;
  }

  public LineType getCap() {
    return cap;
  }

  public int getOffset() {
    return offset;
  }

  public FillType getMode() {
    return mode;
  }

  public int getRank() {
    return rank;
  }

  /**
   * Any other mode keeps size unchanged before offset is added; with resolution 2000, size 10 and
   * offset 6, BY_RESOLUTION gives 10 × 2 + 6 = 26.
   */
  public float scale(GraphicsRenderer forProjection, float size, ThreeState mode) {
    float temp = size;
    // scaled by the renderer resolution per 1000 units
    if (mode == ThreeState.BY_RESOLUTION) temp = (size * (forProjection.getResolution() / 1000.0F));
    else if (mode == ThreeState.BY_PROJECTION) temp = forProjection.project(size);
    return (float)(temp + offset);
  }

  public void apply(MapLabel target, Callback painter, GraphicsRenderer projection) {
    if (fillMode == BoolFlag.on) target.draw(this, projection, painter, true);
    else applyDefault(target, projection);
  }

  /**
   * Has an empty body, so apply draws nothing when fillMode is not on.
   */
  public void applyDefault(MapLabel target, GraphicsRenderer projection) {
  }


}//ShapeStyle
