package unnamed;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Provides a starting point for collecting some of the common elements used for graphics implementations.
 */
public abstract class BaseRenderer implements Renderer {

	/** viewbox and window of current drawing window */
	public ViewTransform	transform;

	/** for drawing lines, arrows, and patterns of either */
	public Style			stroke;
	/** for stroking the bounds of solids */
	public Stroke2			outline;
	/** for filling anything */
	public Fill					fill;
	/** current font */
	public TextStyle			font;

	/** color mapping */
	public ColorMap		palette;

	/** clip rectangle in world coordinates */
	public FloatRectangle2		viewport;

	/**
	 * Constructor creates the transform and clears all styles.
	 */
	public BaseRenderer() {

		this.transform = new ViewTransform();

		this.stroke = null;
		this.outline = null;
		this.fill = null;
		this.font = null;

		this.palette = null;
		this.viewport = null;
	}

	/**
	 * Sets the data rectangle of the transform and, optionally, the clip bounds.
	 * 
	 * @param area to set the clip state
	 * @param pageBounds when true the viewport is also set to the area
	 */
	public void setClipBounds(FloatRectangle2 area, boolean pageBounds) {

		// The data rect is always replaced; the viewport used for clipping changes only when
		// pageBounds is true.
		this.transform.setDataRect(area, true, true);

		if (pageBounds) {

			// The same rectangle object is held, not a copy, so later changes to it change the
			// clip.
			this.viewport = area;
		}

	}

	/**
	 * Sets the clip bounds explicitly.
	 */
	public void setViewport(FloatRectangle2 viewport) {

		this.viewport = viewport;
	}

	/**
	 * Returns the data bounds of the renderer.
	 */
	public FloatRectangle2 getOuterBounds() {
		return this.transform.getDataRect();
	}

	/**
	 * Returns the screen rectangle for containing the view.
	 */
	public FloatRectangle2 getInnerBounds() {
		return this.transform.getScreenRect();
	}

	/**
	 * Returns the clipping rectangle for drawing purposes.
	 */
	public FloatRectangle2 getViewportBounds() {
		return this.viewport;
	}

	/**
	 * @return coordinate transform
	 */
	public ViewTransform getTransformer() {
		return this.transform;
	}

	/**
	 * Returns true, indicating that this renderer is enabled for drawing.
	 */
	public boolean isEnabled() {
		return true;
	}

	/**
	 * Set a stroke to use while drawing figures; henceforth, all strokes use this style until the next call.
	 * 
	 * @param stroke a stroke style to use on boundaries and lines
	 */
	public void setStroke(Style stroke) {
		this.stroke = stroke;
	}

	/**
	 * Set an outline stroke to surround a filled area; null inhibits stroking.
	 * 
	 * @param shape to stroke instead (or null to prevent stroking)
	 */
	public void setOutline(Stroke2 shape) {
		this.outline = shape;
	}

	/**
	 * Set a fill style to use while drawing figures; henceforth, all fills use this style until the next call,
	 */
	public void setFill(Fill fill) {
		this.fill = fill;
	}

	/**
	 * Font style information.
	 * 
	 * @param font font to use
	 */
	public void setFont(TextStyle font) {
		this.font = font;
	}

	/**
	 * Set color mapping.
	 * 
	 * @param palette color-mapping object to use
	 */
	public void setPalette(ColorMap palette) {
		this.palette = palette;
	}

	/**
	 * Returns the current stroke style, or null if there is none.
	 */
	public Style getStroke() {
		return this.stroke;
	}

	/**
	 * Returns the current outline style, or null if there is none.
	 */
	public Stroke2 getOutline() {
		return this.outline;
	}

	/**
	 * Returns the current fill style, or null if there is none.
	 */
	public Fill getFill() {
		return this.fill;
	}

	/**
	 * Returns the current font.
	 */
	public TextStyle getFont() {
		return this.font;
	}

	/**
	 * Returns the color mapping object, or null if none is set.
	 */
	public ColorMap getPalette() {
		return this.palette;
	}

	/**
	 * Transform world coordinates to view coordinates.
	 */
	public void transformPoint(FloatPoint2 in, FloatPoint2 out) {
		this.transform.dataToScreen(in, out);
	}

	/**
	 * Transform a world coordinates to pixel coordinates and return an integer pixel point.
	 */
	public void transformPointToPixel(FloatPoint2 in, Point out) {
		this.transform.dataToScreenPoint(in, out);
	}

	/**
	 * Transform a view coordinates point to world coordinates.
	 */
	public void inverseTransformPoint(FloatPoint2 in, FloatPoint2 out) {
		this.transform.screenToData(in, out);
	}

	/**
	 * Transform a pixel coordinates point to world coordinates.
	 */
	public void inverseTransformPixel(Point in, FloatPoint2 out) {
		this.transform.screenToDataPoint(in, out);
	}

	/**
	 * Transforms a pixel rect to world coordinates.
	 */
	public void transformRect(Rectangle in, FloatRectangle2 out) {
		this.transform.screenToDataRect(in, out);
	}

	/**
	 * Transforms a view coordinates rect to world coordinates.
	 */
	public void inverseTransformRect(FloatRectangle2 in, FloatRectangle2 out) {
		this.transform.screenToDataRectangle(in, out);
	}

	/**
	 * Transforms a world coordinates rect to pixel coordinates.
	 */
	public void transformRectToPixels(FloatRectangle2 in, Rectangle out) {
		this.transform.dataToScreenBounds(in, out);
	}

	/**
	 * Converts a vertical length in world coordinates to a view length.
	 * 
	 * @param length world length to convert
	 * @returns length in view coordinates
	 */
	public float scaleLength(float length) {

		// Only the y axis is used, so the length is measured vertically; with a scale of 2 pixels
		// per unit a length of 5 gives 10.
		FloatPoint2 point = new FloatPoint2(0, length);
		transformPoint(point, point);

		FloatPoint2 origin = new FloatPoint2(0, 0);
		transformPoint(origin, origin);

		// Subtracting the transformed origin removes the translation, and the absolute value
		// removes a flip of the y axis.
		return Math.abs(point.y - origin.y);
	}

	/**
	 * Clip a polygon to the viewport.
	 * 
	 * @param inX x-coords of the subject polygon
	 * @param inY y-coords of the subject polygon
	 * @param inCount number of input points
	 * @param outX receives the x-coords of the clip
	 * @param outY receives the y-coords of the clip
	 * @return number of points in the clip
	 */
	public final int clipPolygon(float[] inX, float[] inY, int inCount, float[][] outX, float[][] outY) {

		// use common helper function to perform the clipping
		return PolygonUtil.clipPolygon(viewport, inX, inY, inCount, outX, outY);
	}

	/**
	 * Same as clipPolygon; however, returns the clipped runs.
	 * 
	 * @param inX x-coords of the subject polygon
	 * @param inY y-coords of the subject polygon
	 * @param inCount number of input points
	 * @param outX receives the x-coords of the clip
	 * @param outY receives the y-coords of the clip
	 * @param lengths receives the number of runs
	 * @param runs receives the length of each run
	 * @return 0
	 */
	public final int clipPolygonWithRuns(float[] inX, float[] inY, int inCount, float[][] outX, float[][] outY, int[] lengths,
			int[][] runs) {

		// use common helper function to perform the clipping
		PolygonUtil.clipPolygonPath(viewport, inX, inY, inCount, outX, outY, lengths, runs);

		// Always returns 0; the point count and run lengths come back through lengths and runs.
		return 0;
	}

	/**
	 * Measures the width and height of a string from the corner points computed by the font.
	 */
	public void measureString(String copy, float[] width, float[] height) {

		// use the font to compute the corner locations in world coordinates
		FloatPoint2 ll = new FloatPoint2(0, 0);
		FloatPoint2[]ts = new FloatPoint2[5];
		// The font fills the corner array, of which corners 0, 1 and 3 are used for the width and
		// height.
		this.font.computeCorners(copy, ll, ts);

		// compute the width of the string
		double dx = ts[1].x - ts[0].x;
		double dy = ts[1].y - ts[0].y;
		// The width is the distance from corner 0 to corner 1, so a rotated string gives its true
		// length.
		width[0] = (float) Math.sqrt(dx * dx + dy * dy);

		// compute the height of the string
		dx = ts[3].x - ts[0].x;
		dy = ts[3].y - ts[0].y;
		// The height is the distance from corner 0 to corner 3.
		height[0] = (float) Math.sqrt(dx * dx + dy * dy);
	}
}
