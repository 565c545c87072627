package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.buffer.OrientedPolyPolygon;
import com.evrinex.mapGuide.buffer.PlaneSweepException;
import com.evrinex.mapGuide.buffer.PolygonBuffer;
import com.evrinex.mapGuide.buffer.ProgressCallback;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfPolygonAttrs;
import com.evrinex.mapGuide.mwf.ThemeType;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.GraphicObject;
import com.evrinex.mapGuide.ops.geometry.GraphicPrimitive;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;
import com.evrinex.mapGuide.ops.geometry.VertexAccessor;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;

import java.util.Vector;

/**
 * PolygonObject is used to represent a map object made of polygon
 * primitives.
 */
public class PolygonObject extends MapObject {
	/**
	 * Fill color index used instead of the attributes' own color when the model's standard colors
	 * are turned off.
	 */
	static final int PDA_FILL_COLOR = 48;
	
	
	public PolygonObject(String name, String description, MapLayer layer) {
		super(name, description, layer);
	}

	/**
	 * Only the first primitive is exposed for vertex access; null when the object has no
	 * primitives.
	 */
	public VertexAccessor getVertexAccessor() {
		GraphicPrimitive primitive = (GraphicPrimitive)getFirstObject();
		if (primitive == null) {
			return null;
		}
		return (VertexAccessor)primitive;
	}
	
	public void draw(
		OpsDevice device, MwfLayerAttrs layerAttrs, boolean respectVisibility) {
		if (layerAttrs == null || layerAttrs.getSize() == 0)
			return;
			
		MwfPolygonAttrs polygonAttrs;
		// Unthemed layers use entry 0; themed layers look up attributes by this object's theme
		// value and skip drawing when none match.
		if (layerAttrs.getLayerAttrInfo().getThemeType() == ThemeType.NONE)
			polygonAttrs = (MwfPolygonAttrs)layerAttrs.getAt(0);
		else
			polygonAttrs = (MwfPolygonAttrs)layerAttrs.getThemeAttrs(getThemeValue());			
		if (polygonAttrs == null)
			return;			
		// This overwrites the fill color on the shared attribute entry, so it also affects
		// anything else drawn with that entry afterwards.
		if (!getMapLayer().getMapModel().getUseStdColor())
			polygonAttrs.setFillColor(PDA_FILL_COLOR);
				
		// set up pen
		device.useEdgePen(polygonAttrs.getEdgePen(new EdgePen()));
		// set fill style
		device.useBrush(polygonAttrs.getBrush(new Brush()));

		draw(device, respectVisibility);
	}
	
	public void createBufferZone(float distance, ProgressCallback progress, OrientedPolyPolygon results) throws PlaneSweepException {
		// The 24 is passed to the buffer builder along with the distance; the buffer is written
		// into results.
		PolygonBuffer pb=new PolygonBuffer(this,24,distance);
		pb.createBufferZone(progress,results);
	}
	
	/**
	 * Return the API type name of this object.
	 */
	public String getApiType(
		int polygonNumber,
		boolean defaultAttr) {
	
		return Res.noXlt("Polygon");
	}

	/**
	 * Returns the area of the desired primitive object given its
	 * index into the primitive list
	 *
	 * @param area area of the primitive as a double
	 * @param index index of the primitive to measure as an int
	 * @return true if successfully measured, false otherwise
	 */
	public boolean getArea(double[] area, int index) {
		// area[0] is reset first so callers see 0 when the index is missing or the primitive is
		// neither polygon type.
		boolean success = false;
		area[0] = 0;

		// Get and see the primitive we want to measure
		GraphicObject object = getPrimitive(index);
		if (object != null) {
			// We got valid object, so it's OK to measure the area
			success = true;
			// The primitive is in VDC which needs to convert to MCS
			// when we use it to measure out area
			// So, first calculate the VDC to MCS precision
			double mcsPerVdc = calcMcsPerVdc();
			if (object instanceof OpsPolygon) {
				// This is a single polygon
				area[0] = ((OpsPolygon)object).getArea() * mcsPerVdc * mcsPerVdc;
			} else if (object instanceof OpsPolyPolygon) {
				// This is multi-part polygon
				area[0] = ((OpsPolyPolygon)object).getArea() * mcsPerVdc * mcsPerVdc;
			} else {
				// Unexpected primitive type in a polygon layer
				success = false;
			}
		}
		
		return success;
	}

	/**
	 * Returns the vertex information of a polygon primitive
	 *
	 * @param vertices The vector which receives DoublePoint
     *                 objects that represent the MCS coordinates
     * @param vertCounts The vector which receives the number of
     *                   vertices of each polygon part
     * @param activeIndex The array whose first element receives the
     *                    total number of vertices
     * @param polygonNumber index of the primitive to return data for
     * @return number of primitives of the (possible) multi-part polygon.
	 */
	public int getVertices(
		Vector vertices, Vector vertCounts, int[] activeIndex, int polygonNumber) {
			
		// Both outputs start at zero so a disabled API or missing primitive returns 0 parts and 0
		// vertices; the vectors are appended to, not cleared.
		activeIndex[0] = 0;
		int numPolys = 0;
		if (!getMapLayer().getLayerInfo().isCoordinateAccessFromApiEnabled())
			return numPolys;

		// Get and see the primitive we want to access
		GraphicObject object = getPrimitive(polygonNumber);
		if (object != null) {
			// We got valid object, continue...
			MapModel mapModel = getMapLayer().getMapModel();
			if (object instanceof OpsPolygon) {
				// This is a single polygon
				OpsPolygon opsPolygon = (OpsPolygon)object;
				numPolys = 1;
				activeIndex[0] = 0;
				// We have only one part
				activeIndex[0] = opsPolygon.getNVertices();
				// A single polygon is reported as one part whose count equals the total vertex
				// count.
				vertCounts.addElement(new Integer(activeIndex[0]));
				for (int i = 0; i < activeIndex[0]; ++i) {
					// Take each vertex, convert to MCS, and
					// add to output object
					FloatPoint vdcPoint = opsPolygon.getVertice(i);
					DoublePoint mcsPoint = new DoublePoint();
					mapModel.vdcToMcs(vdcPoint, mcsPoint);
					// Add
					vertices.addElement(mcsPoint);
				}
			} else if (object instanceof OpsPolyPolygon) {
				// This is a multi-part polygon
				OpsPolyPolygon ppolygon = (OpsPolyPolygon)object;
				numPolys = ppolygon.getNPolygons();
				// The total is set before the loop; it should equal the sum of per-part counts
				// appended to vertCounts.
				activeIndex[0] = ppolygon.getTotalVertices();
				// Gather all sub-polygons from a polyPolygon
				for (int p = 0; p < numPolys; ++p) {
					// Add number of polygons' vertices
					int totalPolyVerts = ppolygon.getNPolyVerts(p);
					vertCounts.addElement(new Integer(totalPolyVerts));
					for (int i = 0; i < totalPolyVerts; ++i) {
						FloatPoint vdcPoint = ppolygon.getVertex(p, i);
						DoublePoint mcsPoint = new DoublePoint();
						mapModel.vdcToMcs(vdcPoint, mcsPoint);
						// Add
						vertices.addElement(mcsPoint);
					}
				}
			}
		}
			
		return numPolys;
	}

	/**
	 * Return an indication as to whether or not the polygon
	 * object contains polygon primitives
	 *
	 * @return true if the object does contain polygon primitives
	 */
	public boolean containsPolygonPrimitives() {
		return true;
	}

	public boolean getCentroid(FloatPoint centerPoint) {
		return getCentroid(centerPoint, 0);
	}

	/**
	 * False when the index has no primitive, the primitive is neither polygon type, or the
	 * primitive's own centroid search fails.
	 */
	public boolean getCentroid(FloatPoint centerPoint, int primitiveIndex) {
		boolean centroidFound = false;

		// Get and see the primitive we want to measure
		GraphicObject object = getPrimitive(primitiveIndex);
		if (object != null) {
			// We got valid object, so find centroid
			if (object instanceof OpsPolygon) {
				// This is a single polygon
				centroidFound = ((OpsPolygon)object).getCentroid(centerPoint);
			} else if (object instanceof OpsPolyPolygon) {
				// This is multi-part polygon
				centroidFound = ((OpsPolyPolygon)object).getCentroid(centerPoint);
			}
		}
			
		return centroidFound;
	}
}
