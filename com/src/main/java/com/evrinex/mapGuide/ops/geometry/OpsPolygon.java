package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillRule;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.ObjectType;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.MergeableBrush;
import com.evrinex.mapGuide.ops.graphics.MergeableEdgePen;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;

import java.awt.Color;

/**
 * Attributes and methods for polygon primitive.
 */
public class OpsPolygon extends OpsPolyline {

	private EdgePen m_edgePen;
	private Brush m_brush;

	public OpsPolygon() {
	}

	public OpsPolygon(float xs[], float ys[], int nPoints) {
		super(xs, ys, nPoints);
		applyClosure();
	}

	OpsPolyline toPolyline() {
		return new OpsPolyline(xs, ys, nPoints);
	}

	/**
	 * Add an extra point, if necessary, so as to guarantee that the path is closed.
	 */
	private void applyClosure() {
		// An empty polygon (nPoints of 0) makes xs[nPoints - 1] throw, so the point arrays must
		// hold at least one vertex here.
		if (xs[0] != xs[nPoints - 1] || ys[0] != ys[nPoints - 1]) {
			// When the first and last points already match, nothing is added, so a closed input is
			// never closed twice.
			addPoint(xs[0], ys[0]);
		}
	}

	/**
	 * Copy constructor; the point arrays are copied, the edge pen and brush are shared.
	 */
	public OpsPolygon(OpsPolygon polygon) {
		// Cloning the arrays first means later addPoint calls and vertex edits on the copy leave
		// the source polygon untouched.
		this(polygon.xs.clone(), polygon.ys.clone(), polygon.nPoints);
		m_edgePen = polygon.m_edgePen;
		m_brush = polygon.m_brush;
	}

	public void useLinePen(LinePen linePen) {
	}

	public LinePen getLinePen() {
		return null;
	}

	public LinePen getLinePen(SymbolDrawingTool symbolTool) {
		return null;
	}

	public void useEdgePen(EdgePen edgePen) {
		m_edgePen = edgePen;
	}

	public EdgePen getEdgePen() {
		return m_edgePen;
	}

	/**
	 * The symbol tool's pen is used only when the symbol does not use its own attributes; that pen
	 * object is merged with this polygon's pen and returned, so the tool's pen itself changes.
	 */
	public EdgePen getEdgePen(SymbolDrawingTool symbolTool) {
		if (null != symbolTool && !symbolTool.getUsesSymbolAttrs()) {
			MergeableEdgePen pen = symbolTool.getEdgePen();
			if (null != pen) {
				pen.mergeWith(m_edgePen);
				return pen;
			}
		}
		return m_edgePen;
	}

	public void useBrush(Brush brush) {
		m_brush = brush;
	}

	public Brush getBrush() {
		return m_brush;
	}

	/**
	 * Same rule as getEdgePen: the tool's brush is merged with m_brush and returned, so the tool's
	 * brush object is changed by the call.
	 */
	public Brush getBrush(SymbolDrawingTool symbolTool) {
		if (null != symbolTool && !symbolTool.getUsesSymbolAttrs()) {
			MergeableBrush brush = symbolTool.getBrush();
			if (null != brush) {
				brush.mergeWith(m_brush);
				return brush;
			}
		}
		return m_brush;
	}

	public ObjectType getType() {
		return ObjectType.POLYGON;
	}

	/**
	 * Draw object with closure supplied by the 'closed' parameter.
	 */
	public void draw(OpsDevice device, boolean closed) {
		Brush brush = getBrush();
		if (null != brush) {
			device.useBrush(brush);
		}
		EdgePen edgePen = getEdgePen();
		if (null != edgePen) {
			device.useEdgePen(edgePen);
		}
		// Draw without closure if the polygon lies entirely within
		// the clipping rectangle.
		if (closed && device.getClipRectangle().contains(getBounds())) {
			closed = false;
		}
		device.drawPolygon(xs, ys, nPoints, closed);
	}

	/**
	 * Draw object with its points transformed by the symbol transform, using the symbol tool's pen and brush.
	 */
	public void draw(OpsDevice device, SymbolTransform transform, SymbolDrawingTool symbolTool, boolean scaleSymbols) {
		// An empty polygon draws nothing and never touches the symbol tool.
		if (nPoints > 0) {
			device.useEdgePen(getEdgePen(symbolTool));
			device.useBrush(getBrush(symbolTool));

			float []tmpXs = new float [ nPoints ];
			float []tmpYs = new float [ nPoints ];

			transform.transformPoints(xs, ys, nPoints, tmpXs, tmpYs);

			device.drawPolygon(tmpXs, tmpYs, nPoints, scaleSymbols);
		}
	}

	/**
	 * Draw object with the device's current pen and brush.
	 */
	public void drawRaw(OpsDevice device, boolean closed) {
		device.drawPolygon(xs, ys, nPoints, closed);
	}

	public double getLength() {
		return 0.0;
	}

	/**
	 * Calculates a centroid for the polygon. The TAW centroid is tried first, then the BVM centroid; returns true if
	 * the point found lies inside the polygon, otherwise false. Polygons of two points or fewer use the polyline
	 * centroid and return false.
	 */
	public boolean getCentroid(FloatPoint centroid) {
		// With two points or fewer there is no area, so the halfway point along the line is used
		// and false is returned.
		if (nPoints <= 2) {
			super.getCentroid(centroid);
			return false;
		} else {
			centroidTAW(centroid);

			if (contains(centroid)) {
				return true;
			} else {
				FloatPoint TAWcentroid = new FloatPoint(centroid.x, centroid.y);
				centroidBVM(centroid);
				if (contains(centroid)) {
					return true;
				} else {
					// This only rebinds the local parameter, so the caller's point keeps the BVM
					// result, not the TAW one.
					centroid = TAWcentroid;
					return false;
				}
			}
		}
	}

	public double getArea() {
		return OpsGeometry.opsPolygonArea(this);
	}

	/**
	 * BVM centroid: average of the vertices, skipping the first one.
	 */
	public void centroidBVM(FloatPoint centroid) {
		double x = 0.0;
		double y = 0.0;

		// Vertex 0 is skipped because the closed path repeats it as the last vertex; for a closed
		// square of 5 points, the 4 distinct corners are averaged.
		for (int i = 1; i < nPoints; ++i) { // sum vertices 1 .. n-1
			x += xs[i];
			y += ys[i];
		}
		// With exactly one point this divides by zero, giving NaN or infinity in the float result.
		if (nPoints > 0) // average over n-1 vertices
		{
			centroid.x = (float ) (x / (nPoints - 1));
			centroid.y = (float ) (y / (nPoints - 1));
		} else {
			centroid.x = 0.0f;
			centroid.y = 0.0f;
		} // if nPoints = 0 we should not be in here
	}

	// TAW centroid algorithm: centroid of the enclosed area, accumulated edge by edge.
	public void centroidTAW(FloatPoint centroid) {
		double xa = 0.0;
		double yb = 0.0;
		double a = 0.0;
		double b = 0.0;

		// Each edge is accumulated with the trapezoid rule; a and b both equal twice the signed
		// area with opposite signs, so xa/a and yb/b give the area-weighted means.
		for (int i = 1; i < nPoints; ++i) {
			double temp_xa = ((double) xs[i] + xs[i - 1]) * ((double) xs[i] - xs[i - 1]);
			double temp_a = ((double) xs[i] - xs[i - 1]);
			double temp_yb = ((double) ys[i] + ys[i - 1]) * ((double) ys[i] - ys[i - 1]);
			double temp_b = ((double) ys[i] - ys[i - 1]);

			xa += temp_xa * ((double) ys[i] + ys[i - 1]);
			a += temp_a * ((double) ys[i] + ys[i - 1]);
			yb += temp_yb * ((double) xs[i] + xs[i - 1]);
			b += temp_b * ((double) xs[i] + xs[i - 1]);
		}
		// A zero-area polygon (collinear points, or all edges horizontal or vertical in one sense)
		// has no area centroid, so the origin is returned.
		if (a == 0.0 || b == 0.0) {
			centroid.x = 0.0f;
			centroid.y = 0.0f;
		} else {
			centroid.x = (float ) ((0.5 * xa) / a);
			centroid.y = (float ) ((0.5 * yb) / b);
		}
	}

	public boolean isPicked(FloatRectangle boundingRect) {
		//
		// 1st do a quick bound test for short circuit reject.
		//
		FloatRectangle bounds = getBounds();
		if (!bounds.intersects(boundingRect))
			return false;
		//
		// contains() catches case of pick bounding box all inside a polygon.
		//
		if (contains(boundingRect.x, boundingRect.y))
			return true;

		// Default is to call the OpsPolyline version.
		return super.isPicked(boundingRect);
	}

	public boolean isPicked(OpsPolygon rhs) {
		//
		// 1st do a quick bound test for short circuit reject.
		//
		FloatRectangle myBounds = getBounds();
		FloatRectangle rhsBounds = rhs.getBounds();
		if (!myBounds.intersects(rhsBounds))
			return false;
		//
		// contains() catches case of rhs contained entirely by me.
		//
		if (contains(rhs.getFirstVertex()))
			return true;

		// Default is to call the OpsPolyline version.
		return super.isPicked(rhs);
	}

	public boolean isPicked(PickTool pickTool) {
		if (nPoints > 0) {
			return pickTool.isPolygonPicked(this);
		}
		return false;
	}

	public boolean isPicked(PickTool pickTool, SymbolTransform transform) {
		if (nPoints > 0) {
			// Pick against the transformed points, then restore the originals.
			float []tmpXs = new float [ nPoints ];
			float []tmpYs = new float [ nPoints ];
			transform.transformPoints(xs, ys, nPoints, tmpXs, tmpYs);
			// The originals are swapped back after picking so the polygon keeps its own
			// coordinates; an exception from the pick tool would leave the transformed arrays in
			// place.
			float[] saveXs = xs;
			float[] saveYs = ys;
			xs = tmpXs;
			ys = tmpYs;
			boolean result = pickTool.isPolygonPicked(this);
			xs = saveXs;
			ys = saveYs;
			return result;
		}
		return false;
	}

	//
	// Highlighting
	//
	public void highlight(HighlightTool highlightTool, OpsAwtDevice device, boolean closed) {
		// Create highlighting pens.
		EdgePen edgePen = new EdgePen();
		Brush brush = new Brush();
		getHighlightTool(highlightTool, device, edgePen, brush);

		// Use pens to highlight object, using XOR mode.
		device.useEdgePen(edgePen);
		device.useBrush(brush);
		device.getGraphics().setColor(Color.black);
		// XOR drawing lets a second highlight call erase the first; paint mode is restored
		// afterwards so later drawing is normal.
		device.getGraphics().setXORMode(Color.white);
		device.drawPolygon(xs, ys, nPoints, closed);
		device.getGraphics().setPaintMode();
	}

	public void getHighlightTool(HighlightTool highlightTool, OpsAwtDevice device, EdgePen edgePen, Brush brush) {
		// check for unfilled
		if (highlightTool.getBrushStyle() == FillStyle.UNFILLED) {
			// not filled, make sure brush is unfilled
			brush.setStyle(FillStyle.UNFILLED);

			edgePen.setStyle(highlightTool.getPenStyle());
			edgePen.setColor(highlightTool.getHighlightColor());
			float thickness = 1;

			// The highlight thickness comes from the polygon's own edge pen when it has one,
			// otherwise from the tool's default pen thickness.
			if (null != m_edgePen) {
				thickness = highlightTool.getHighlightThickness(device, m_edgePen.getThickness(), m_edgePen
						.getThicknessMode());
			} else {
				thickness = highlightTool.getPenThickness();
			}
			// The resulting thickness is always in pixels, whatever mode the polygon's own pen
			// used.
			edgePen.setThicknessMode(LThick.PIXELS);
			edgePen.setThickness(thickness);
			edgePen.setVisibility(true);
		} else {
			// filled

			brush.setStyle(highlightTool.getBrushStyle());
			brush.setPattern(highlightTool.getBrushPattern());

			brush.setColor(highlightTool.getHighlightColor());

			brush.setBkMode(BkMode.OPAQUE);
			brush.setBkColor(highlightTool.getBkColor());

			// The fill rule is kept from the polygon's brush so the highlight fills the same
			// holes; without a brush, even-odd is used.
			if (null != m_brush) {
				brush.setFillRule(m_brush.getFillRule());
			} else {
				brush.setFillRule(FillRule.EVEN_ODD);
			}
			// A filled highlight hides the edge and shows only the fill.
			edgePen.setVisibility(false);
		}
	}

	/**
	 * Overrides the polyline ray test with OpsGeometry.pointInPolygon, so polygons and polylines
	 * can classify edge points differently.
	 */
	public boolean contains(float x, float y) {
		return (OpsGeometry.pointInPolygon(this, new DoublePoint(x, y)));
	}

	public boolean contains(FloatPoint point) {
		return contains(point.x, point.y);
	}

}
