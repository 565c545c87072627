package unnamed;

import java.awt.Color;

//multi line text label
public class TextLabel extends RotatedItem {
  /**
   * Text of the label, split up into multiple lines depending on
   * the text contents. Default value is null.
   */
  public String [] lines = null;

  /**
   * Position of the label.
   */
  public FloatPoint2 position;

  /**
   * Font size of the text.
   */
  public int fontSize = -999;

  /**
   * Shared sentinel instance; ensureBounds tests it by reference, so bounds must never be set to a
   * copy of it.
   */
  public static final FloatRectangle2 EMPTY_BOUNDS = new FloatRectangle2( Float.MIN_VALUE,
									   Float.MIN_VALUE,
									   Float.MIN_VALUE,
									   Float.MIN_VALUE);

  public FloatRectangle2 bounds = EMPTY_BOUNDS;

  /**
   * Creates a new label with invalid text content and position.
   */
  public
    TextLabel () {
  }

  /**
   * Creates a new label with text string 'value' and position 'pos'.
   *
   * @param value new text to set.
   * @param pos position to set;
   */
  public
    TextLabel (String value, FloatPoint2 pos) {
    setText(value);
    setPosition(pos);
  }

  public
    TextLabel (String value, FloatPoint2 pos, int font) {
    this(value, pos);
    fontSize = font;
  }

  /**
   * Creates a copy of the lines and position of 'label'.
   *
   * @param label label to copy.
   */
  public
    TextLabel (TextLabel label) {
    super(label);
    // Throws if the source label has no lines or no position.
    lines = new String[label.lines.length];
    for (int i=0; i<lines.length; i++) {
      lines[i] = label.lines[i];
    }
    position = new FloatPoint2(label.position);
  }

  /**
   * Returns the line of text at 'lineNum' or null if no such line.
   */
  public String
    getLine (int lineNum) {
    // A negative or too-large index yields null instead of throwing.
    return ((lineNum >= 0) && (lineNum < lines.length)) ? lines[lineNum] : null;
  }

  public void
    setLines (String [] newLines) {
    // The caller's array is copied so later changes to it do not alter this label.
    String [] copy = new String [newLines.length];
    for (int i=0; i<newLines.length; i++) {
      copy[i] = newLines[i];
    }
    lines = copy;
  }

  /**
   * Replaces the text contents. The text is split into multiple lines
   * based on the contents of the string.
   *
   * @param value string that will be the new text of the label.
   */
  public void
    setText (String value) {
    setLines(new LineSplitter(value).getLines());
  }


  /**
   * Returns the position of the label.
   */
  public FloatPoint2 getPosition () {
    return position;
  }

  /**
   * Sets the position of the label.
   */
  public void setPosition (FloatPoint2 pos) {
    position = pos;
  }

  /**
   * Renders this label to 'renderer' at its own position.
   */
  public void render (Renderer renderer, boolean projection) {
    if (lines.length > 0) {
    TextStyle style = getOrientation();
    if (style == null) {
     style = renderer.getFont();
    }
    drawLines(position, style, renderer, projection);
  }
  }

  /**
   * Projects this shape to a map view and renders it to 'renderer'.
   */
  public void draw (Renderer renderer, ViewTransform3 xform, Annotation a, boolean projection) {
    // Bounds are computed once, on first draw, while they are still the sentinel.
    ensureBounds(renderer);
    if (lines.length > 0) {

      TextStyle style = new TextStyle(getOrientationFor(a));
      applyRotation(xform, style);
      FloatPoint2 pos = new FloatPoint2(position);
      xform.transform(pos.x, pos.y, pos);

      //draw barred string
      if (isBarred()) {
	String data;
	if (a != null) {
	  data = a.getText();
	}
	else
	  data = Messages.identity("");

	renderer.setFont(style);
	float [] w = new float [1];
	float [] h = new float [1];
	renderer.measureString(lines[0], w, h);
	float [] recW = new float [1];
	renderer.measureString(data, recW, h);
	// Scales the horizontal offset by the width of the first line over the width of the annotation
	// text; for example, widths 40 and 80 give a ratio of 0.5. A zero-width annotation keeps the
	// ratio at 1 so there is no division by zero.
	float ratio = (recW[0] > 0.0f) ? (w[0] / recW[0]) : 1.0f;
	style.setOffsetX(style.getOffsetX() * ratio);
	renderer.setFont(style);
	renderer.drawTextAt(data, pos, projection);
      }
      else
	drawLines(pos, style, renderer, projection);
    }
  }

  /**
   * Returns true if this is a barred string, for example "|text|".
   */
  public boolean
    isBarred () {
    // A barred string is exactly one line of at least two characters that starts and ends with
    // '|'.
    if (lines.length == 1) {
      int len = lines[0].length();
      return (len > 1) && (lines[0].charAt(0) == Messages.identity('|')) && (lines[0].charAt(len - 1) == Messages.identity('|'));
    }
    return false;
  }

  /**
   * Returns true if 'hit' touches this label: its position in centroid
   * mode, otherwise its corner polygon.
   */
  public boolean
    hitTest (Shape3 hit) {

    // In centroid mode only the anchor point counts, not the text box.
    if (hit.getMode() == AnchorMode.CENTROID) {
      return  hit.containsPoint(position);
    }

    FloatPoint2 [] corners = getCorners(hit.getOwner());
    float [] x = new float[corners.length];
    float [] y = new float[corners.length];
    for (int i=0; i<corners.length; i++) {
      x[i] = corners[i].x;
      y[i] = corners[i].y;
    }
    return hit.intersectsCircle(new Curve(x, y, x.length));
  }

  public void computeBounds(Renderer renderer) {
    TextStyle style = getOrientation();
    FloatPoint2 [] corners = getCorners(renderer, style != null ? style : new TextStyle());
    bounds = new FloatRectangle2();
    bounds.moveTo(corners[0]);
    for (int i=1; i<corners.length; i++) {
      bounds.extendTo(corners[i].x, corners[i].y);
    }
  }

  /**
   * Fills the corner polygon of this label in XOR mode with the
   * colour of 'style'.
   */
  public void update (ShapeStyle style, GraphicsRenderer renderer, boolean projection) {

    // The fill is drawn in XOR mode, so drawing it a second time erases it; the paint mode is
    // restored afterwards.
    FloatPoint2 [] corners = getCorners(renderer);
    Stroke2 stroke = new Stroke2();
    stroke.setVisible(false);
    renderer.setOutline(stroke);
    Fill fill = new Fill();
    fill.setFillType(FillType.FILL_SOLID);
    fill.setColorIndex(style.getOpacity());
    renderer.setFill(fill);
    renderer.getGraphics().setXORMode(Color.white);
    float [] xx = new float[corners.length];
    float [] yy = new float[corners.length];
    for (int i=0; i<corners.length; i++) {
      xx[i] = corners[i].x;
      yy[i] = corners[i].y;
    }
    renderer.fillPath(xx, yy, xx.length, projection);
    renderer.getGraphics().setPaintMode();
  }

  /**
   * Returns the bounding rectangle of this label, or EMPTY_BOUNDS
   * if it has not been computed yet.
   */
  public FloatRectangle2 getBounds() {
    // A null bounds value is replaced by the sentinel, so ensureBounds will recompute it later.
    if (bounds == null)
      bounds = EMPTY_BOUNDS;
    return bounds;
  }

  /**
   * The corners of this shape using 'renderer' to determine text size,
   * or five copies of the position if there is no text or renderer.
   */
  public FloatPoint2 [] getCorners (Renderer renderer) {
    if ((lines.length > 0)&&(renderer != null)) {
      TextStyle style = getOrientation();

      if (style != null) {
	return getCorners(renderer, style);
      }
      else {
        return getCorners(renderer, new TextStyle());
      }
    }
    else {
      // Five copies of the anchor keep the same five-point shape that layoutCorners returns.
      FloatPoint2 defPos = getPosition();
      FloatPoint2 [] corners = new FloatPoint2 [5];
      for (int i=0; i<5; i++)
	corners[i] = defPos;
      return corners;
    }
  }

  public FloatPoint2 [] getCorners (Renderer painter, TextStyle style) {
  float [] width = new float [1];
  float [] height = new float [1];
  measureLines(painter, style, width, height);
  return layoutCorners(style, width[0], height[0]);
  }

  public void
    measureLines(Renderer renderer, TextStyle textStyle, float[] rec_cx, float[] rec_cy) {

      float [] width = new float [1];
      float [] height = new float [1];
      float w = 0;
      if (renderer != null) {
	renderer.setFont(textStyle);
      }
      for (int i=0; i<lines.length; i++) {
	if (renderer != null) {
	  // Only the last measured height is kept; the total height is the line count times that
	  // height.
	  renderer.measureString(lines[i], width, height);
	}
	else { //simple set width to text length
	  // Without a renderer the width comes from the style alone, and the height keeps its starting
	  // value of 0.
	  width[0] = textStyle.measureWidth(lines[i]);
	}
	if (w < width[0]) {
	  w = width[0];
	}
      }
      rec_cx[0] = w;
      // Example: 3 lines of height 12 give a total height of 36.
      rec_cy[0] = lines.length * height[0];
    }

  /**
   * Builds a box from the origin to (rec_cx, rec_cy), shifts it by the alignment, rotates it by
   * the style angle in degrees, then moves it to the label position. The result is five points,
   * with the last equal to the first.
   */
  public FloatPoint2 []
    layoutCorners(TextStyle textStyle, float rec_cx, float rec_cy) {
      FloatPoint2 [] corners  = new FloatPoint2[5];

      for (int i=0; i<corners.length; i++) {
	corners[i] = new FloatPoint2();
      }
      corners[0].x = 0;
      corners[0].y = 0;
      corners[1].x = rec_cx;
      corners[1].y = 0;
      corners[2].x = rec_cx;
      corners[2].y = rec_cy;
      corners[3].x = 0;
      corners[3].y = rec_cy;
      //corners[4] is equal to the first corner.
      float tx, ty;

      Justification2 alignment = textStyle.getAlignment();
      if (alignment == Justification2.LEFT) {
	tx = 0;
      }
      else if (alignment == Justification2.CENTER) {
	tx = -rec_cx / 2;
      }
      else {
	// Any alignment other than LEFT or CENTER anchors the box at its right edge.
	tx = -rec_cx;
      }
      Spacing verticalAlignment = textStyle.getPlacement();
      if (verticalAlignment == Spacing.TIGHT) {
	ty = 0;
      }
      else if (verticalAlignment == Spacing.NORMAL) {
	ty = -(textStyle.getAscent());
      }
      else if (verticalAlignment == Spacing.LOOSE) {
	ty = -rec_cy / 2;
      }
      else if (verticalAlignment == Spacing.WIDE) {
        ty = -(rec_cy - (textStyle.getDescent()));
      }
      else {
	ty = -rec_cy;
      }
      //shift the box according to the text alignment
      corners = PolygonUtil.translatePoints(corners, tx, ty, true);

      float angle = textStyle.getAngle();
      if (angle != 0) {
        // Math.acos(-1.0) is pi, so this converts degrees to radians; for example, 90 degrees
        // becomes about 1.571.
        float rad = (float)(angle * Math.acos( -1.0) / 180.0);
	corners = PolygonUtil.rotatePoints(corners, rad, true);
      }
      FloatPoint2 anchor = getPosition();
      corners = PolygonUtil.translatePoints(corners, anchor.x, anchor.y, true);

      // Closing the ring lets the polygon be filled or hit-tested without special handling of the
      // last edge.
      corners[4] = corners[0]; //5 corners in clockwise order.
      return corners;
    }


  /**
   * Cloning is not supported for text labels.
   */
  @Override
  public Object clone() {
    Unsupported.fail();
    return null;
  }


  public FloatPoint2 []
    getCornersFor(Renderer renderer) {
    TextStyle style = getOrientation();
    if (style == null) {
      style = renderer.getFont();
    }
    float [] width = new float [1];
    float [] height = new float [1];
    measureLines(renderer, style, width, height);
    return layoutLines(style, height[0], position);
  }

  /**
   * Gives one baseline point per line, stepping up by getOffsetX for each line index, and rotates
   * the points around the anchor when the style has an angle.
   */
  public FloatPoint2 []
    layoutLines(TextStyle textStyle, float rec_cy, FloatPoint2 anchor) {
    FloatPoint2 [] corners  = new FloatPoint2[lines.length];
    for (int i=0; i<corners.length; i++) {
      corners[i] = new FloatPoint2();
    }

    FloatPoint2 offset = new FloatPoint2(anchor);
    Spacing verticalAlignment = textStyle.getPlacement();
    if ((verticalAlignment == Spacing.TIGHT) || (verticalAlignment == Spacing.NORMAL)) {
      offset.y += rec_cy - textStyle.getOffsetX();     //bottom of the text
    }
    else if (verticalAlignment == Spacing.LOOSE) {
      offset.y += (rec_cy - textStyle.getHeight() - textStyle.getDescent()) / 2;
    }
    for (int i=0; i<corners.length; i++) {
      corners[i].x = offset.x;
      corners[i].y = offset.y - i * textStyle.getOffsetX();
    }

    float angle = textStyle.getAngle();
    if (angle != 0) {
      // The points are rotated around the anchor, not the origin, so they move to the origin first
      // and back afterwards.
      corners =  PolygonUtil.translatePoints(corners, -anchor.x, -anchor.y, true);
      float rad = (float)(angle * Math.PI / 180.0);
      corners = PolygonUtil.rotatePoints(corners, rad, true);
      corners = PolygonUtil.translatePoints(corners, anchor.x, anchor.y, true);
    }

    return corners;
  }


  /**
   * Paints all the content lines.
   * @param anchor Anchor point where the lines will be placed.
   */
  public void
    drawLines(FloatPoint2 anchor, TextStyle style, Renderer renderer, boolean projection) {
    ensureBounds(renderer);
    //draw text background
    BackgroundMode strokeColor = style.getStyle();
    // The background box is drawn only for OPAQUE style text with more than one line; the text
    // itself then uses a TRANSPARENT copy of the style.
    boolean hasOutline = (strokeColor == BackgroundMode.OPAQUE) && (lines.length > 1);
    TextStyle outline = new TextStyle(style);
    if (hasOutline) {
      outline.setStyle(BackgroundMode.TRANSPARENT);
    }
    float [] width = new float [1];
    float [] height = new float [1];
    measureLines(renderer, outline, width, height);
    renderer.applyFont(outline);

    FloatPoint2 [] corners = layoutCorners(outline, width[0], height[0]);

    //projection is only dropped for text boxes inside the viewport
    if (projection) {
        FloatRectangle2 rect = Element2.rectOf(corners);
        // Projection stays on unless the text box lies wholly inside the viewport.
        projection = !renderer.getViewportBounds().containsRect(rect);
    }
    //draw outline
    if (hasOutline) {
      Stroke2 stroke = new Stroke2();
      stroke.setVisible(false);
      renderer.setOutline(stroke);
      Fill fill = new Fill();
      fill.setFillType(FillType.FILL_SOLID);
      fill.setColorIndex(outline.getOutlineColor());
      renderer.setFill(fill);
      //as vertex array
      float [] xx = new float[corners.length];
      float [] yy = new float[corners.length];
      for (int i=0; i<corners.length; i++) {
        xx[i] = corners[i].x;
        yy[i] = corners[i].y;
      }
      renderer.fillPath(xx, yy, xx.length, projection);
    }

    // -999 means no override was set.
    if (fontSize != -999)
      outline.setFillColor(fontSize);
    renderer.setFont(outline);
    corners = layoutLines(outline, height[0], anchor);
    for (int i=0; i<lines.length; i++) {
      renderer.drawTextAt(lines[i], corners[i], projection);
    }
  }

  public int getLineCount() {
    return lines.length;
  }

  private final void ensureBounds(Renderer renderer) {
    if (bounds == EMPTY_BOUNDS) {
      this.computeBounds(renderer);
    }
  }

}
