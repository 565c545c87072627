/*
 * Base for positioned page elements: it keeps a name, a z-order, bounds and margins, and fills its
 * bounds with a background unless its visibility is transparent. Subclasses supply measure and
 * render; draw fills first and render paints on top. Bounds can be read or written with the view
 * offset removed or applied, and all drawing reaches the canvas through the owning composer's
 * view, so setOwner must run before any drawing or offset call.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

public abstract class MapElement extends StyleBase2 {
	public double zOrder;
	public MapComposer owner;
	public String name;
	public IntRect bounds;
	public IntRect margin;

	public BackgroundMode visibility;

	public MapElement(String name) {
		setSource(this);
		this.zOrder = 0;
		this.owner = null;
		this.name = name;
		bounds = new IntRect(0, 0, 0, 0);
		margin = new IntRect(0, 0, 0, 0);
		visibility = BackgroundMode.OPAQUE;
	}

	public String getName() { return name; }

	public double getZOrder() { return zOrder; }

	public void setZOrder(double z) { zOrder = z; }

	/**
	 * Equality is by name alone, matching how ElementList keys its elements.
	 */
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(!(obj instanceof MapElement)) return false;
		MapElement other = (MapElement)obj;
		return getName().equals(other.getName());
	}

	public MapComposer getOwner() { return owner; }

	public void setOwner(MapComposer owner) { this.owner = owner; }

	public IntRect getBounds() { return getAdjustedBounds(true); }

	/**
	 * With show false a non-empty result has the view offset subtracted, and setAdjustedBounds
	 * with show false adds it, so the two are inverses: an offset left of 10 stores 100 as 110 and
	 * reads it back as 100.
	 */
	public IntRect getAdjustedBounds(boolean show) {
		IntRect result = (IntRect)bounds.clone();
		if (!show && !result.isEmpty())
			removeOffset(result);

		return result;
	}

	public void setBounds(IntRect bounds) { setAdjustedBounds(bounds, true); }

	public void setAdjustedBounds(IntRect bounds, boolean show) {
		this.bounds.copyFrom(bounds);
		if (!show && !this.bounds.isEmpty())
			applyOffset(this.bounds);
	}

	public IntRect getMargin() { return (IntRect)margin.clone(); }

	public void setMargin(int left, int top, int right, int bottom) {
		margin.left = left;
		margin.top = top;
		margin.right = right;
		margin.bottom = bottom;
	}

	public BackgroundMode getVisibility() { return visibility; }

	public void drawBorder() {
		IntRect rect = getBounds();
		// Five points, the last repeating the first, close the rectangle outline.
		int[] px = {rect.left, rect.right, rect.right, rect.left, rect.left};
		int[] py = {rect.top, rect.top, rect.bottom, rect.bottom, rect.top};

		Graphics g;
		g = getOwner().getView().getCanvas().getGraphics();
		g.setColor(Color.black);
		Style LineStyle = new Style(LineType.SOLID, 51, 0.0F);
		Draw.drawPolylineAuto(g, px, py, 5, LineStyle, getOwner().getView().getCanvas());
		g.setPaintMode();
	}

	public void draw() {
		fill(48);
	}

	/**
	 * gray is a color index looked up in ColorMap; draw passes 48.
	 */
	public void fill(int gray) {
		if (getVisibility() != BackgroundMode.TRANSPARENT) {
			PlotContext view = getOwner().getView();
			final Graphics g = view.getCanvas().getGraphics();
			view.getMapCanvas().getMapModel().getProjection();
			Color color = ColorMap.getColor(gray);
			IntRect rect = getBounds();
			Draw.fillRectColor(g, rect.left, rect.top, rect.width(), rect.height(), color);
		}
	}

	public void applyOffset(IntRect bounds) {
		IntRect offset = getOwner().getView().getOffset();
		bounds.left += offset.left;
		bounds.right += offset.left;
		bounds.top += offset.top;
		bounds.bottom += offset.top;
	}

	public void removeOffset(IntRect bounds) {
		IntRect offset = getOwner().getView().getOffset();
		bounds.left -= offset.left;
		bounds.right -= offset.left;
		bounds.top -= offset.top;
		bounds.bottom -= offset.top;
	}

	public abstract void render();
	public abstract Point2i measure();
}
