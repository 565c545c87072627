/*
 * Text element that lays out multi-line text, measures its preferred size and draws it scaled to
 * fit its bounds. measure and render both build a TextStyle from the stored TextFormat, bind it to
 * the canvas graphics, and split the text into TextLine entries whose width and height come from
 * the style's computed bounds. render then resizes the font to the bounds, centers the block
 * vertically and draws each line by the format's justification. Font sizes changed while fitting
 * are written back into the format, so they carry into later measure and render calls.
 */
package unnamed;

import java.awt.Font;
import java.util.Vector;

public class TextLabel2 extends MapElement {
	/**
	 * Marker objects compared by identity: TITLE_TAG pads each line before measuring, BODY_TAG
	 * does not.
	 */
	public static final Object TITLE_TAG = new Object();
	public static final Object BODY_TAG = new Object();

	public String text;
	public boolean wrap;

	public Font font;
	public Vector lines = new Vector();
	public TextFormat style;
	public TextStyle textLayout;

	public TextLabel2(String name) {
		super(name);
		text = "";
		wrap = false;

		style = new TextFormat();
		style.setScaled(true);
		style.setFontName(Messages.defaultFontName);
		style.setSize(10.0F);
		style.setWeight(51);
		style.setJustification(Justification2.CENTER);
		style.setBackgroundMode(BackgroundMode.OPAQUE);
		style.setAngle(48);
	}

	public void dispose() { super.dispose(); }

	public void invalidateLayout() { textLayout = null; }

	public String getText() { return text; }

	/**
	 * An equal value returns early; the cached layout is left alone here because measure and
	 * render each rebuild it.
	 */
	public void setText(String text) {
		if (this.text.equals(text))
			return;
		this.text = text;
	}

	public void setFontName(String value) {
		style.setFontName(value);
		invalidateLayout();
	}

	public int getFontSize() {
		return (int)style.getSize();
	}

	public void setFontSize(int value) {
		style.setSize(value);
		invalidateLayout();
	}

	public void setWrap(boolean newWrap) {
		if (wrap != newWrap)
			wrap = newWrap;
	}

	public TextFormat getStyle() { return style; }

	public void setStyle(TextFormat textFormat) {
		style.copyFrom(textFormat);
	}

	public Point2i measure() {
		MapComposer owner = getOwner();
		PlotContext v = owner.getView();
		GraphicsRenderer viewer = v.getCanvas();

		textLayout = createLayout();
		if (textLayout == null) return new Point2i(0, 0);

		viewer.applyFont(textLayout);
		textLayout.getListener().setGraphics(viewer.getGraphics());
		FontListener renderer = (FontListener)textLayout.getListener();
		font = renderer.getFont();

		// The title pass pads each measured line, so the preferred width has some room beyond the
		// plain text.
		Point2i result = layoutText(getText(), TITLE_TAG);

		// The margin is a tenth of the first line's height on every side: a 20-pixel line gives
		// margin 2 and adds 4 to both width and height.
		int margin = 0;
		if (!lines.isEmpty()) {
			TextLine line = (TextLine)lines.elementAt(0);
			margin = (int)(0.1 * line.getSize().y);
		}
		setMargin(margin, margin, margin, margin);

		result.x += 2 * margin;
		result.y += 2 * margin;

		return result;
	}

	public void render() {
		IntRect rect = getBounds();
		IntRect margin = getMargin();

		MapComposer owner = getOwner();
		PlotContext v = owner.getView();
		Canvas2 viewer = v.getCanvas();

		textLayout = createLayout();
		if (textLayout == null) return;

		TextFormat myStyle = getStyle();
		if (myStyle.getBackgroundMode() != BackgroundMode.TRANSPARENT)
			fill(myStyle.getAngle());

		rect.inset(margin);
		textLayout.setJustification(Justification2.CENTER);
		textLayout.setVerticalAlignment(Spacing.LOOSE);
		viewer.applyFont(textLayout);
		textLayout.getListener().setGraphics(viewer.getGraphics());
		viewer.selectTextStyle(textLayout);

		Point2i size = layoutText(getText(), BODY_TAG);

		// The vertical pass can grow or shrink the font whenever the fit is off by more than 0.1%;
		// e.g. a 40-pixel box, 50-pixel text and size 10 give (int)(0.95 * 0.8 * 10) = 7. A result
		// of 0 stops without drawing any text.
		double vScale = (double)rect.height() / size.y;
		if (Math.abs(vScale - 1) > 0.001) {
			int smaller = (int)(0.95 * vScale * getFontSize());
			if (smaller == 0)
				return ;
			if (smaller != getFontSize()) {
				setFontSize(smaller);
				textLayout = createLayout();
				if (textLayout == null) return;

				textLayout.setJustification(Justification2.CENTER);
				textLayout.setVerticalAlignment(Spacing.LOOSE);
				viewer.applyFont(textLayout);
				textLayout.getListener().setGraphics(viewer.getGraphics());
				viewer.selectTextStyle(textLayout);

				size = layoutText(getText(), BODY_TAG);
			}
		}

		// Width is only ever reduced, by the same 0.95 factor, after the vertical pass.
		double hScale = (double)rect.width() / size.x;
		if (hScale < 1) {
			int smaller = (int)(0.95 * hScale * getFontSize());
			if (smaller == 0)
				return ;
			if (smaller != getFontSize()) {
				setFontSize(smaller);
				textLayout = createLayout();
				if (textLayout == null) return;

				textLayout.setJustification(Justification2.CENTER);
				textLayout.setVerticalAlignment(Spacing.LOOSE);
				viewer.applyFont(textLayout);
				textLayout.getListener().setGraphics(viewer.getGraphics());
				viewer.selectTextStyle(textLayout);

				size = layoutText(getText(), BODY_TAG);
			}
		}

		// Half the spare height moves the first line down so the block sits centered in the box.
		int vertMargin = (int)((rect.height() - size.y) / 2.0 + 0.5);
		rect.top += vertMargin;
		rect.bottom -= vertMargin;

		for (int i = 0; i < lines.size(); i++) {
			TextLine line = (TextLine)lines.elementAt(i);
			String sText = line.getText();
			int nWidth = line.getSize().x;
			int nDefHeight = line.getSize().y;

			FloatPoint2 pPoint = new FloatPoint2();
			// The point is the line's middle, so left and right justification shift it by half the
			// line width to put the line's edge on the box edge.
			if (myStyle.getJustification() == Justification2.LEFT) {
				pPoint.x = rect.left + nWidth / 2F;
				pPoint.y = rect.top + nDefHeight / 2F;
			}
			else if (myStyle.getJustification() == Justification2.RIGHT) {
				pPoint.x = rect.right - nWidth / 2F;
				pPoint.y = rect.top + nDefHeight / 2F;
			}
			else {
				pPoint.x = (rect.left + rect.right) / 2F;
				pPoint.y = rect.top +nDefHeight / 2F;
			}

			viewer.drawText(sText, pPoint, true);
			rect.top += nDefHeight;
		}
	}

	/**
	 * Returns null for a size of 0 or below, which callers treat as nothing to draw or a zero
	 * size.
	 */
	private TextStyle createLayout() {
		String name = style.getFontName();
		int size = (int)style.getSize();
		int weight = style.getWeight();
		boolean isItalic = style.isItalic();
		int color = style.getAlpha();
		int gray = style.getAngle();
		Justification2 justification = style.getJustification();

		if (size <= 0)
			return null;

		return new TextStyle(name, weight, isItalic, size, 1.0F, 0.0F, color, BackgroundMode.TRANSPARENT, gray, justification, Spacing.LOOSE);
	}

	private void clearLines() {
		lines.removeAllElements();
	}

	/**
	 * Every line gets the height of a fixed sample string, not of its own text; the result is the
	 * widest line and the summed heights.
	 */
	private Point2i layoutText(String str, Object tag) {
		FloatRect rectBounds = textLayout.computeBounds(Messages.identity("DUMMY"), new FloatPoint2(0.0F, 0.0F));
		int nDefHeight = (int)rectBounds.height;

		Point2i point = new Point2i(0, 0);

		clearLines();

		String myStr;
		if (wrap)
			myStr = unescape(str);
		else
			myStr = new String(str);

		// Text after the last separator, possibly empty, becomes the final line, so n separators
		// yield n + 1 lines.
		while (true) {
			int index = myStr.indexOf(Messages.identity("\n"));
			if (index == -1) {
				addLine(myStr, point, tag, nDefHeight);
				break;
			}
			addLine(myStr.substring(0, index), point, tag, nDefHeight);
			myStr = myStr.substring(index + 1);
		}

		return point;
	}

	/**
	 * Used only when wrapping: a two-character escape pair becomes one character per the
	 * comparisons below, other pairs are copied unchanged, and an escape as the last character is
	 * copied as is because i + 1 < size fails.
	 */
	private String unescape(String str) {
		StringBuffer result = new StringBuffer();
		int size = str.length();
		for (int i = 0; i < size; i++) {
			char c = str.charAt(i);
			if ( c == Messages.identity('\\') && i + 1 < size) {
				i++;
				char c1 = str.charAt(i);
				if (c1 == Messages.identity('\\'))
					result.append(Messages.identity('\\'));
				else if (c1 == Messages.identity('n') || c1 == Messages.identity('N'))
					result.append(Messages.identity('\n'));
				else
					result.append(c).append(c1);
			}
			else
				result.append(c);
		}
		return result.toString();
	}

	private void addLine(String str, Point2i point, Object tag, int nDefHeight) {
		// The padding stays in the stored line text as well as in its width.
		if ( tag == TextLabel2.TITLE_TAG )
			str += Messages.identity("WW");

		FloatRect rectBounds = textLayout.computeBounds(str, new FloatPoint2(0.0F, 0.0F));
		int nWidth = (int)rectBounds.width;

		final String sText = str;
		TextLine line = new TextLine(sText, nWidth , nDefHeight);
		lines.addElement(line);

		point.x = Math.max(nWidth, point.x);
		point.y += nDefHeight;
	}

	private class TextLine {
		public String text;
		public Point2i size;

		TextLine(String text, int width, int height) {
			this.text = "";
			this.size = new Point2i(0, 0);
			this.text = text;
			this.size.x = width;
			this.size.y = height;
		}

		public String getText() { return text; }

		public Point2i getSize() { return (Point2i)size.clone(); }
	}
}
