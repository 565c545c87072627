/*
 * Keeps the geometry of one map feature made of polylines and works out its drawing, highlighting,
 * buffering and measurement from the first graphic object it holds. appendObject makes sure
 * several appended polylines end up in one OpsPolyPolyline, so the other methods only need to
 * handle two cases: a single OpsPolyline or an OpsPolyPolyline. Drawing picks a LinePen from the
 * layer or theme attributes before it draws. Lengths and vertex lists are reported in map units,
 * which the code gets by scaling or converting the stored vdc values through the MapModel.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.buffer.OrientedPolyPolygon;
import com.evrinex.mapGuide.buffer.PlaneSweepException;
import com.evrinex.mapGuide.buffer.PolylineBuffer;
import com.evrinex.mapGuide.buffer.ProgressCallback;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfPolylineAttrs;
import com.evrinex.mapGuide.mwf.MwfPolylineLayerAttrs;
import com.evrinex.mapGuide.mwf.ThemeType;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.GraphicObject;
import com.evrinex.mapGuide.ops.geometry.GraphicPrimitive;
import com.evrinex.mapGuide.ops.geometry.OpsLinePrimitive;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolyline;
import com.evrinex.mapGuide.ops.geometry.OpsPolyline;
import com.evrinex.mapGuide.ops.geometry.VertexAccessor;
import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;

import java.util.Vector;

public class PolylineObject extends MapObject
{
    public PolylineObject(String sElementId, String sFilterData, MapLayer mapLayer)
    {
        super(sElementId, sFilterData, mapLayer);
    }

    /**
     * The first append stores the primitive as given, with its extent. A later append turns a lone
     * OpsPolyline into an OpsPolyPolyline that replaces it, so the object always holds one
     * primitive. If the first object is of some other type, the new one is dropped without notice.
     */
    public void appendObject(GraphicObject go, FloatRectangle gpExtent)
    {
        GraphicObject objPrim = getFirstObject();
        if (objPrim != null)
        {
            OpsPolyPolyline polyPolyline;
            if (objPrim instanceof OpsPolyline)
            {
                polyPolyline = new OpsPolyPolyline();
                polyPolyline.concatenate((OpsPolyline)objPrim);
                // The old polyline is now copied into the new container, so it is removed here to
                // keep it from being stored twice. The container goes in with a null extent
                // because updateExtent recomputes the extent below.
                deleteAllObjects();
                super.appendObject(polyPolyline, null);
            }
            else if (objPrim instanceof OpsPolyPolyline)
                polyPolyline = (OpsPolyPolyline)objPrim;
            else
                return;
            // The cast means go must be an OpsPolyline, or a ClassCastException is thrown.
            polyPolyline.concatenate((OpsPolyline)go);
            updateExtent();
        }
        else
            super.appendObject(go, gpExtent);
    }

    /**
     * Nothing is drawn when the layer has no attributes or when the theme value has no matching
     * attribute entry.
     */
    public void draw(OpsDevice d, MwfLayerAttrs layerAttrs, boolean wasDrawnByServer)
    {
        if (layerAttrs == null || layerAttrs.getSize() == 0)
            return;
        MwfPolylineAttrs pa = null;
        // An unthemed layer always uses its first attribute entry. A themed layer looks up the
        // entry for this object's theme value.
        if (layerAttrs.getLayerAttrInfo().getThemeType() == ThemeType.NONE)
            pa = (MwfPolylineAttrs)layerAttrs.getAt(0);
        else
            pa = (MwfPolylineAttrs)layerAttrs.getThemeAttrs(getThemeValue());
        if (pa == null)
            return;
        LinePen lp = new LinePen();
        lp = pa.getLinePen(lp);
        d.useLinePen(lp);
        draw(d, wasDrawnByServer);
    }

    /**
     * The highlight pen is widened by the layer's line thickness, so the highlight shows around
     * the drawn line. For example, a pen thickness of 2 and a line thickness of 3 give 5 while
     * super.highlight runs, and the pen is then set back to 2.
     */
    public void highlight(HighlightTool ht, OpsAwtDevice opsAwtDev, MapViewerProperties properties, boolean wasDrawnByServer)
    {
        int addedWeight = 0;
        MwfPolylineLayerAttrs polyLayerAttrs = (MwfPolylineLayerAttrs)getMapLayer().getCurrentLayerAttrs(properties);
        if (polyLayerAttrs != null && polyLayerAttrs.getSize() > 0)
        {
            MwfPolylineAttrs polyAttrs = (MwfPolylineAttrs)polyLayerAttrs.getAt(0);
            addedWeight = polyAttrs == null ? 0 : (polyAttrs.getLineThickness());
        }
        int penThickness = ht.getPenThickness();
        int newThickness = penThickness + addedWeight;
        ht.setPenThickness(newThickness);
        super.highlight(ht, opsAwtDev, properties, wasDrawnByServer);
        ht.setPenThickness(penThickness);
    }

    /**
     * Returns 0 when empty and 1 for a single polyline. Any first object that is neither kind
     * fails the cast to OpsPolyPolyline.
     */
    public int getNPolylines()
    {
        GraphicPrimitive obj = (GraphicPrimitive)(getFirstObject());
        if (obj == null)
            return 0;
        if (obj instanceof OpsPolyline)
            return 1;
        return ((OpsPolyPolyline)obj).getNPolylines();
    }

    public VertexAccessor getVertexAccessor()
    {
        GraphicPrimitive obj = (GraphicPrimitive)(getFirstObject());
        if (obj == null)
            return null;
        return (VertexAccessor)obj;
    }

    /**
     * For a single polyline, polyIndex is ignored. The object must not be empty here, because a
     * null first object fails the cast on the last line.
     */
    int getNPolyVerts(int polyIndex)
    {
        GraphicPrimitive obj = (GraphicPrimitive)(getFirstObject());
        if (obj instanceof OpsPolyline)
            return ((OpsPolyline)obj).getNVertices();
        return ((OpsPolyPolyline)obj).getNPolyVerts(polyIndex);
    }

    /**
     * Returns the total number of vertices in the PolylineObjects first GraphicObject
     *
     * @return int - total number of vertices in the PolylineObjects first GraphicObject
     */
    public int getTotalVertices()
    {
        if (getFirstObject() == null)
        {
            return 0;
        }
        GraphicPrimitive obj = (GraphicPrimitive)(getFirstObject());
        if (obj instanceof OpsPolyline)
        {
            return ((OpsPolyline)obj).getNVertices();
        }
        return ((OpsPolyPolyline)obj).getTotalVertices();
    }

    public void createBufferZone(float width, ProgressCallback callback, OrientedPolyPolygon result)
        throws PlaneSweepException
    {
        // Passes this object, the constant 24 and the buffer width to PolylineBuffer. The outline
        // it builds is written into the caller's result.
        PolylineBuffer buffer = new PolylineBuffer(this, 24, width);
        buffer.createBufferZone(callback, result);
    }

    /**
     * The arrays are handed on as they are to the first object's clip, so the caller must size
     * them.
     */
    public void clip(FloatRectangle r, float[][] verts, float[][] verts1, int[] nverts, int[][] clipverts)
    {
        ((OpsLinePrimitive)getFirstObject()).clip(r, verts, verts1, nverts, clipverts);
    }

    public String getApiType(int shapeNum, boolean updateExtent)
    {
        return Res.noXlt("Polyline");
    }

    /**
     * The result goes into length[0], which is set to 0 first, so a false return leaves it at 0.
     * The vdc length is scaled to map units, for example 10 vdc times a factor of 2.5 gives 25.
     */
    public boolean getLength(double[] length, int i)
    {
        boolean returnValue = false;
        length[0] = 0.0;
        GraphicObject shape = getPrimitive(i);
        if (shape != null)
        {
            double fractionX = calcMcsPerVdc();
            if (shape instanceof OpsPolyline)
            {
                OpsPolyline poly = (OpsPolyline)shape;
                length[0] = poly.getLength() * fractionX;
                returnValue = true;
            }
            else if (shape instanceof OpsPolyPolyline)
            {
                OpsPolyPolyline poly = (OpsPolyPolyline)shape;
                length[0] = poly.getLength() * fractionX;
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * Returns the number of polylines and sets r[0] to the total vertex count. Each polyline's
     * vertex count is appended to sv, and each vertex is appended to v as a DoublePoint in map
     * units. For example, two polylines with 3 and 4 vertices give 2, r[0]=7, sv 3 and 4, and
     * seven points in v. When coordinate access is disabled, the method returns 0 and leaves both
     * vectors untouched.
     */
    public int getVertices(Vector v, Vector sv, int[] r, int shapeIdx)
    {
        int numPolys = 0;
        r[0] = 0;
        if (getMapLayer().getLayerInfo().isCoordinateAccessFromApiEnabled())
        {
            GraphicObject shape = getPrimitive(shapeIdx);
            if (shape == null)
            {
                return 0;
            }
            OpsPolyline oPl = null;
            OpsPolyPolyline oPPl = null;
            MapModel mm = null;
            FloatPoint result = null;

            mm = getMapLayer().getMapModel();

            if (shape instanceof OpsPolyline)
            {
                oPl = (OpsPolyline) shape;
                numPolys = 1;
                r[0] = oPl.getNVertices();
                sv.addElement(new Integer(r[0]));
                DoublePoint dp = null;
                for (int ii = 0; ii < r[0]; ii++) {
                    result= oPl.getVertice(ii);
                    dp = new DoublePoint();
                    // Converts each vdc vertex into a new DoublePoint, so every element of v is a
                    // separate object.
                    mm.vdcToMcs(result, dp);
                    v.addElement(dp);
                }
            }
            else if (shape instanceof OpsPolyPolyline)
            {
                oPPl = (OpsPolyPolyline) shape;
                numPolys = oPPl.getNPolylines();
                r[0] = oPPl.getTotalVertices();
                int numVerts = 0;
                DoublePoint dp = null;
                for (int i = 0; i< numPolys; i++) {
                    numVerts = oPPl.getNPolyVerts(i);
                    sv.addElement(new Integer(numVerts));
                    for (int j = 0; j < numVerts; j++) {
                        result = oPPl.getVertex(i,j);
                        dp = new DoublePoint();
                        mm.vdcToMcs(result,dp);
                        v.addElement(dp);
                    }
                }
            }
        }
        return numPolys;
    }

}
