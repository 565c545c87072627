package unnamed;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
 * Rendering interface used to draw shapes, images and text with preset stroke, fill and font styles.
 */
public interface Renderer {

	/**
	 * @return the number of pixels (resolution) defining one millimeter measurement
	 */
	float getPixelsPerMm();

	/**
	 * @return data rectangle of the renderer
	 */
	FloatRectangle2 getOuterBounds();

	/**
	 * @return screen rectangle of the renderer
	 */
	FloatRectangle2 getInnerBounds();

	/**
	 * Returns the clipping rectangle for drawing geometry. May be null, in which case there is no such clipping box.
	 * 
	 * @return the clipping box, or null if none exists
	 */
	FloatRectangle2 getViewportBounds();

	/**
	 * Draws an image at a position.
	 * 
	 * @param image to draw
	 * @param x start position
	 * @param y start position
	 * @param observer for image buffer
	 */
	void drawImageAt(Image image, int x, int y, ImageObserver observer);

	/**
	 * Make the image as big as the specified rectangle.
	 * 
	 * @param image to draw
	 * @param x left position
	 * @param y top position
	 * @param scaledWidth apparent width to write to the buffer
	 * @param scaledHeight apparent height to write to the buffer
	 * @param observer for image buffer
	 */
	void drawImageScaled(Image image, int x, int y, int scaledWidth, int scaledHeight, ImageObserver observer);

	/**
	 * Draws a subimage. This may or may not involve scaling of its width and height.
	 */
	void drawImageRegion(Image image, int dstX0, int dstY0, int dstX1, int dstY1, int srcX0, int srcY0, int srcX1,
			int srcY1, ImageObserver observer);

	/**
	 * Strokes a polyline.
	 * 
	 * @param inX x-coords of the subject polygon
	 * @param inY y-coords of the subject polygon
	 * @param inCount number of input points
	 * @param clip true to clip to the viewport
	 */
	void strokePath(float[] inX, float[] inY, int inCount, boolean clip);

	/**
	 * Fills a closed-path polygon.
	 * 
	 * @param inX x-coords of the subject polygon
	 * @param inY y-coords of the subject polygon
	 * @param inCount number of input points
	 * @param clip true to clip to the viewport
	 */
	void fillPath(float[] inX, float[] inY, int inCount, boolean clip);

	/**
	 * Fills a set of paths and strokes the outline of each segment.
	 * 
	 * @param inX x-coords of the subject polygon
	 * @param inY y-coords of the subject polygon
	 * @param lengths length of segments
	 * @param nSegments number of segments
	 * @param clip true to clip to the viewport
	 */
	void fillSegments(float[] inX, float[] inY, int[] lengths, int nSegments, boolean clip);

	/**
	 * Fills a rectangle in world units.
	 * 
	 * @param rect a rectangle to fill
	 * @param clip true to clip to the viewport
	 */
	void strokeRectPath(FloatRectangle2 rect, boolean clip);

	/**
	 * Draws an oval inside a rectangle.
	 * 
	 * @param rect bounds of the oval
	 * @param clip clip flag
	 */
	void drawOvalShape(FloatRectangle2 rect, boolean clip);

	/**
	 * Places a label using the current font.
	 * 
	 * @param text string to draw
	 * @param point position of the string
	 * @param fixed fixed-size flag
	 */
	void drawTextAt(String text, FloatPoint2 point, boolean fixed);

	/**
	 * Draws a page with the given transform.
	 * 
	 * @param page page to draw
	 * @param transform coordinate mapping: units
	 * @param annotation color information
	 * @param noMagnify flag passed on to the page
	 */
	void drawShape(Page page, ViewTransform3 transform, Annotation annotation, boolean noMagnify);

	/**
	 * Set a stroke to use while drawing figures; henceforth, all strokes use this style until the next call.
	 * 
	 * @param stroke a stroke style to use on boundaries and lines
	 */
	void setStroke(Style stroke);

	/**
	 * Set an outline stroke to surround a filled area; null inhibits stroking.
	 * 
	 * @param shape to stroke instead (or null to prevent stroking)
	 */
	void setOutline(Stroke2 shape);

	/**
	 * Set a fill to use while drawing figures; henceforth, all fills use this until the next call.
	 * 
	 * @param fill the fill to use henceforth.
	 */
	void setFill(Fill fill);

	/** Font style information.
	 * 
	 * @param font font to use
	 */
	void setFont(TextStyle font);
	/**
	 * Returns the current font, or null if there is none.
	 * @return current font
	 */
	TextStyle getFont();


	/**
	 * Transforms a view rectangle to world coordinates.
	 * 
	 * @param in view rectangle
	 * @param out world equivalent
	 */
	void inverseTransformRect(FloatRectangle2 in, FloatRectangle2 out);

	/**
	 * Transforms a world rectangle to pixel coordinates.
	 * 
	 * @param in world rectangle
	 * @param out pixel equivalent
	 */
	void transformRectToPixels(FloatRectangle2 in, Rectangle out);

	/**
	 * Gives the text style state the opportunity to prepare the drawing font.
	 * 
	 * @param textStyle text style state
	 */
	void applyFont(TextStyle textStyle);

	/**
	 * @return true when the renderer is enabled
	 */
	boolean isEnabled();

	/**
	 * Converts a vertical length in world coordinates to a view length.
	 * 
	 * @param length world length
	 * @return equivalent view length
	 */
	public float scaleLength(float length);

	/**
	 * Measures the width and height of a string.
	 */
	void measureString(String copy, float[] width, float[] height);

}
