/*
 * Draws a compass arrow with a north label inside its bounds. render shrinks the bounds by the
 * margins, sizes the shape from the height, and rotates a label point and two triangles about the
 * center by HALF_PI minus rotation. It shrinks the label text if it is wider than the label box,
 * then draws the label and both triangles in two fill colors. measure returns (-1, -1) rather than
 * a size.
 */
package unnamed;

import java.awt.Point;

public class NorthArrow extends MapElement {
	public static final double HALF_PI = Math.acos(-1.0) / 2;

	public double rotation = 0;
	public boolean flipped = false;
	public TextStyle labelLayout;

	public NorthArrow(String name) {
		super(name);
	}

	public void setRotation(double rotation) {
		this.rotation = rotation;
	}

	public Point2i measure() {
		return new Point2i(-1, -1);
	}

	/**
	 * The text style is recreated on every render, so the width shrink below starts from the base
	 * style each time instead of compounding.
	 */
	public void render() {
		IntRect rect = getBounds();
		labelLayout = createLabel();
		if (labelLayout == null) return;

		IntRect margin = getMargin();
		rect.top += margin.top;
		rect.bottom -= margin.bottom;
		rect.left += margin.left;
		rect.right -= margin.right;

		MapComposer owner = getOwner();

		// f is the drawing unit, one twentieth of the inset height rounded; a height of 100 gives
		// f = 5, placing the label point 35 pixels from the center.
		final int f = (int)(rect.height() / 20.0 + 0.5);

		Point nawCenter = new Point(0, 0);
		nawCenter.x = (int)((rect.left + rect.right) / 2.0 + 0.5);
		nawCenter.y = (int)((rect.top + rect.bottom) / 2.0 + 0.5);

		Point nawNorth = new Point(0, 0);
		Point nawTran = new Point(0, 0);
		float[] odrx = new float[4];
		float[] odry = new float[4];
		float[] evnx = new float[4];
		float[] evny = new float[4];
		float[] odrx_r = new float[4];
		float[] odry_r = new float[4];
		float[] evnx_r = new float[4];
		float[] evny_r = new float[4];

		nawNorth.x = 0;
		nawNorth.y = -7 * f;

		evnx[0] = 0;
		odrx[0] = 0;
		// Each triangle runs from (0, 4f) to a side point (-4f or +4f, 8f), then to (0, -4f) and
		// back to the start, so the two share their center edge.
		evny[0] = odry[0] = 4 * f;

		odrx[1] = -4 * f;
		evnx[1] = 4 * f;
		evny[1] = odry[1] = 8 * f;

		evnx[2] = 0;
		odrx[2] = 0;
		evny[2] = odry[2] = -4 * f;

		odrx[3] = odrx[0];
		odry[3] = odry[0];
		evnx[3] = evnx[0];
		evny[3] = evny[0];

		// A rotation of PI/2, the value MapComposer falls back to, gives angle 0 and leaves the
		// shape unrotated; the int casts truncate each rotated coordinate.
		double angle = HALF_PI - rotation;
		nawTran.x = (int)(nawNorth.x * Math.cos(angle) - nawNorth.y * Math.sin(angle) + nawCenter.x);
		nawTran.y = (int)(nawNorth.x * Math.sin(angle) + nawNorth.y * Math.cos(angle) + nawCenter.y);

		for (int i = 0; i < 4; i++) {
			// rotate arrow's outline first
			odrx_r[i] = (int)(odrx[i] * Math.cos(angle) - odry[i] * Math.sin(angle) + nawCenter.x);
			odry_r[i] = (int)(odrx[i] * Math.sin(angle) + odry[i] * Math.cos(angle) + nawCenter.y);

			evnx_r[i] = (int)(evnx[i] * Math.cos(angle) - evny[i] * Math.sin(angle) + nawCenter.x);
			evny_r[i] = (int)(evnx[i] * Math.sin(angle) + evny[i] * Math.cos(angle) + nawCenter.y);
		}

		// extents of the label rect around the center
		int rectHalfWidth = (int)(rect.height() / 3.0 + 0.5);
		int rectHalfHeight = (int)(labelLayout.getOffsetX() / 2.0 + 0.5);

		int rectLeft = nawCenter.x - rectHalfWidth;
		int rectTop = nawCenter.y - rectHalfHeight;
		int rectRight = nawCenter.x + rectHalfWidth;
		int rectBottom = nawCenter.y + rectHalfHeight;

		// shrink the label to fit the rect width
		int labelWidth = rectRight - rectLeft;
		String label = Messages.northLabel;
		Canvas2 viewer = owner.getView().getCanvas();

		viewer.applyFont(labelLayout);
		int textWidth = (int)labelLayout.measureWidth(label);
		// E.g. a box width of 60 and measured text of 80 scale the offsetX value by 0.95 * 60 / 80
		// = 0.7125, leaving a small gap.
		if (textWidth > labelWidth) {
			double aspect = 0.95 * (double)(labelLayout.getOffsetX()) * labelWidth / textWidth;
			float textHeight = (float)aspect;
			labelLayout.setOffsetX(textHeight);
		}

		viewer.applyFont(labelLayout);
		viewer.selectTextStyle(labelLayout);
		viewer.drawLabel(label, nawTran, true);

		Fill fill = new Fill();
		Stroke2 stroke = new Stroke2();
		fill.setFillType(FillType.FILL_SOLID);
		stroke.setVisible(true);
		stroke.setWidth((float)1.0);
		stroke.setState(ThreeState.DEFAULT);
		viewer.setStroke(stroke);
		fill.setColorIndex(48);
		viewer.setFill(fill);
		viewer.drawPolygon(odrx_r, odry_r, 4, false);
		fill.setColorIndex(51);
		viewer.setFill(fill);
		viewer.drawPolygon(evnx_r, evny_r, 4, false);
	}

	private TextStyle createLabel() {
		String name = Messages.northArrowFontName;
		int weight = 2;
		boolean isItalic = false;
		float fontHeight0 = 10.0F;
		float textHeight = 1.0F;
		float offsetY = 0.0F;
		int colorIndex = 0;
		BackgroundMode bgMode = BackgroundMode.TRANSPARENT;
		int gray = 255;
		Justification2 justification = Justification2.CENTER;
		Spacing spacing = Spacing.LOOSE;

		TextStyle layout = new TextStyle(name, weight, isItalic, fontHeight0, textHeight, offsetY, colorIndex, bgMode, gray, justification, spacing);
		layout.setFillColor(51);
		return layout;
	}
}
