package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.buffer.OrientedPolyPolygon;
import com.evrinex.mapGuide.buffer.PlaneSweepException;
import com.evrinex.mapGuide.buffer.ProgressCallback;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfDataType;
import com.evrinex.mapGuide.mwf.MwfLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfObjectDef;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.ops.geometry.CompositeObject;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.GraphicObject;
import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;
import com.evrinex.util.StringUtil;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Graphics;
import java.util.Vector;

public abstract class MapObject extends CompositeObject {
    /**
     * Default number of percent to increase the object's extent by in order to
     * ensure that the corresponding rectangle
     * drawn on the screen surrounds the object.
     * 
     */
    private static final float m_kDefaultExtentCorrection = 1.20f;

    /**
     * URL Link
     * 
     */
    private String m_urlLink;

    /**
     * MapLayer.
     * 
     */
    private MapLayer m_mapLayer;

    String m_themeValue;

    /**
     * Default constructor is not supported.
     * 
     */
    private MapObject() {
        // Raising here makes sure no MapObject exists without a key, name and layer.
        NotImplementedException.raise();
    }

    /**
     * Constructor.
     * 
     * @param key
     * @param name
     * @param mapLayer
     */
    public MapObject(String key, String name, MapLayer mapLayer) {
        super(key, name);
        m_mapLayer = mapLayer;
        // Both start empty so that isUrlObject and getThemeValue work before any setter runs.
        m_urlLink = m_themeValue = Res.noXlt( "");
    }

    /**
     * Determine if this object has an associated URL link
     * 
     * @return true if this object has an associated URL link; false otherwise
     */
    public boolean isUrlObject() {
        return (m_urlLink.length() != 0);
    }

    /**
     * Return the center of the bounding box.
     * 
     * @return FloatPoint
     */
    public FloatPoint getCenter() {
        return this.getBounds().getCenter();
    }

    /**
     * @return Returns the urlLink.
     */
    public String getUrlLink() {
        return m_urlLink;
    }

    /**
     * @param urlLink The urlLink to set.
     */
    public void setUrlLink(String urlLink) {
        // isUrlObject calls length() on this value, so it must not be set to null.
        m_urlLink = urlLink;
    }

    /**
     * Returns the m_key value suitably formatted to be used as the value that
     * identifies this MapObject in a query.
     * 
     * Because the key might be of any type, the key value is formatted
     * according to the object's key type. If the topology's
     * key is a string, the value is delimited by apostrophes ('); otherwise no
     * delimiting characters are used.
     * 
     * @return Returns the formatted value for the key
     */
    public String getFormattedKey() {
        String s;
        MwfObjectDef objectDef = null;
        MwfDataType mdt;

        objectDef = m_mapLayer.getObjectDef();     
        // SDP-sourced layers keep the key type in a separate column definition, so the choice of
        // type depends on where the objects come from.
        if (objectDef.getObjectFrom() == ObjectFrom.SDP) {
        	mdt = objectDef.getSdpKeyColumnType();
        }
        else { 
	        mdt = objectDef.getKeyColumnType();
        }
        
        // In case the key is actually a number, let's mock SQL and leave it alone; otherwise enclose the key in single quotes
        // and double any single quotes in the key value.
        if (mdt == MwfDataType.MGDT_BOOL ||
            mdt == MwfDataType.MGDT_SHORT ||
            mdt == MwfDataType.MGDT_USHORT ||
            mdt == MwfDataType.MGDT_LONG ||
            mdt == MwfDataType.MGDT_ULONG ||
            mdt == MwfDataType.MGDT_BYTE ||
            mdt == MwfDataType.MGDT_UBYTE ||
            mdt == MwfDataType.MGDT_FLOAT ||
            mdt == MwfDataType.MGDT_DOUBLE ||
            mdt == MwfDataType.MGDT_NUMERIC ||
            mdt == MwfDataType.MGDT_DECIMAL) {
           
        	s = getKey();
        }
        else {
            char mark = Res.noXlt( '\'');   // single quote
            StringBuffer mf = new StringBuffer(getKey());
    
            int iLen = mf.length();
            // Walks from the end so that each inserted quote only shifts characters already
            // visited; a forward walk would see the new quote and double it again without end.
            // Example: O'Brien becomes O''Brien, then 'O''Brien' after the outer quotes are added.
            for(int i=iLen-1; i >= 0; --i) {
                if(mf.charAt(i) == mark) {
                    mf.insert(i, mark);
                }
            }
            
            mf.insert(0, mark);
            mf.append(mark);
            s = mf.toString();
        }

        return s;
    }


    /**
     * Gets the MapLayer associated with this MapObject.
     * 
     * @return MapLayer corresponding to this object
     */
    public MapLayer getMapLayer() {
        return m_mapLayer;
    }

    /**
     * Gets the value that this MapObject imparts to a Theme if the MapObject is marked for inclusion in a Theme.
     * @return String containing the theme value
     */
    public String getThemeValue() {
        return m_themeValue;
    }

    /**
     * Sets the value that this MapObject imparts to the Theme if it is selected for inclusion in a Theme definition.
     * @param themeValue A value expressed as a string
     */
    public void setThemeValue(String themeValue) {
        m_themeValue = themeValue;
    }


    /**
     * Draw the MapObject.
     * 
     * @param device
     * @param layerAttrs
     * @param isAnimation
     */
    public abstract void draw(
        OpsDevice device,
        MwfLayerAttrs layerAttrs,
        boolean isAnimation);


	/**
     * Highlights the MapObject with the given tool; the viewer properties are not used.
     * 
     * @param hiliteTool
     * @param device
     * @param vprops
     * @param displayOnly
     */
	public void highlight(HighlightTool hiliteTool, OpsAwtDevice device, MapViewerProperties vprops, 
			boolean displayOnly) {
        highlight(hiliteTool,device, displayOnly);
	}
	/**
	 * Not supported.
	 * 
	 * @param dc
	 * @param bold
	 */
	public void save(Graphics dc, boolean bold) {
	  NotImplementedException.raise();
	}
	
    /**
     * Creates a buffer zone.
     * 
     * @param distance
     * @param cp
     * @param outPP
     */
    public abstract void createBufferZone(
        float distance,
        ProgressCallback cp,
        OrientedPolyPolygon outPP)
        throws PlaneSweepException;

    /**
     * Returns the area of the first primitive.
     * 
     * @param area
     * @return true if the area was determined
     */
    public boolean getArea(double[] area) {
        return this.getArea(area, 0);
    }

    /**
     * Returns the area of the specified primitive in area[0].
     * This base implementation stores 0 and returns false.
     * 
     * @param area
     * @param primitiveId
     * @return true if the area was determined
     */
    public boolean getArea(double[] area, int primitiveId) {
        // The array must have at least one element; subclasses that can measure area override
        // this.
        area[0] = 0.0;
        return false;
    }

    /**
     * Returns the length of the first primitive.
     * 
     * @param length
     * @return true if the length was determined
     */
    public boolean getLength(double[] length) {
        return this.getLength(length, 0);
    }

    /**
     * Returns the length of the specified primitive in length[0].
     * This base implementation stores 0 and returns false.
     * 
     * @param length
     * @param primitiveId
     * @return true if the length was determined
     */
    public boolean getLength(double[] length, int primitiveId) {
        // The array must have at least one element; subclasses that can measure length override
        // this.
        length[0] = 0.0;
        return false;
    }

    /**
     * Returns the text string of this MapObject.
     * 
     * @return text string
     */
    public String getTextValue(int primitiveId) {
        String pRet = null;

        GraphicObject primitive;
        primitive = this.getPrimitive(primitiveId);
        if (primitive != null) {

            // Only multi-line text yields a string; a missing primitive or any other kind returns
            // null.
            if (primitive instanceof MapMultiLineTextString) {
        
                pRet = new String(Res.noXlt( ""));

                MapMultiLineTextString multiLine = (MapMultiLineTextString) primitive;

                // traverse the strings in the multiline text; we will add to pRet ...
                int nStrings = multiLine.getNStrings();
                // Strings are joined with a newline between them and none at the end; "a","b"
                // gives "a\nb", and zero strings give an empty string.
                for (int i = 0; i < nStrings; i++) {

                    String string = multiLine.getString(i);
                    pRet += string;

                    // if it is not the last string, then add a carriage return as well ...
                    if ((i + 1) < nStrings) {
                        pRet += Res.noXlt( "\n");
                    }
                }
            }
        }

        return pRet;
    }

    /**
     * Returns the API type of the object - which is object type minus
     * unit suffix.
     * 
     * @return Returns the object type.
     */
    public String getApiType(int primitiveId, boolean bGetClientType) {

        return Res.noXlt( "Unknown");
    }

    /**
     * Returns the extent of the object.
     * 
     * @param mcsOnly
     * @param primitiveId
     * @param isLatLondOnly
     * @return extent
     */
    public double[] getExtent(
        boolean mcsOnly,
        int primitiveId,
        boolean isLatLondOnly) {

        double[] extents = new double[4];

        // Check if there are no underlying OpsObjects.
        // In this case, return an empty extent.
        if (this.getNPrimitives() == 0) {
            extents[0] = 0.0;
            extents[1] = 0.0;
            extents[2] = 0.0;
            extents[3] = 0.0;
        }
        else {

            MapModel mapModel = this.getMapLayer().getMapModel();
            FloatPoint corner1 = null;
            FloatPoint corner2 = null;

            // VDC Extents.
            FloatRectangle rcVdc = this.getBounds();
            // corner1 is the low corner (x, y) and corner2 the high corner (x + width, y +
            // height); the result holds corner1 then corner2, two values each.
            corner1 = new FloatPoint(rcVdc.x, rcVdc.y);
            corner2 = new FloatPoint(
                rcVdc.x + rcVdc.width,
                rcVdc.y + rcVdc.height);

            DoublePoint dC1 = new DoublePoint();
            DoublePoint dC2 = new DoublePoint();

            mapModel.vdcToMcs(corner1, dC1);
            mapModel.vdcToMcs(corner2, dC2);

            if (mcsOnly) {
                extents[0] = dC1.x;
                extents[1] = dC1.y;
                extents[2] = dC2.x;
                extents[3] = dC2.y;
            }
            else {
                // LATLON Extents.
                double mlLatLon1[] = mapModel.mcsToLatLon(dC1.x, dC1.y);
                double mlLatLon2[] = mapModel.mcsToLatLon(dC2.x, dC2.y);

                extents[0] = mlLatLon1[0];
                extents[1] = mlLatLon1[1];
                extents[2] = mlLatLon2[0];
                extents[3] = mlLatLon2[1];
            }
        }

        return extents;
    }

    /**
     * Returns the vertices of the first primitive.
     * 
     * @param vertex
     * @param segCentroids
     * @param nVertices
     * @return vertices
     */
    public int getVertices(Vector vertex, Vector segCentroids, int[] nVertices) {
        return this.getVertices(vertex, segCentroids, nVertices, 0);
    }

    /**
     * Overload of getVertices that takes an additional parameter setting the m_index of the object primitive to operate on.
     * This base implementation adds no vertices.
     * @param vertex A vector to which to append the object's vertices
     * @param segCentroids A vector to which to append the object's segment centroids
     * @param nVertices Integer containing the total number of vertices
     * @param primitiveId Integer containing the m_index of the primitive from which to draw the vertices
     * @return Integer containing the number of vertices added
     */
    public int getVertices(Vector vertex, Vector segCentroids, int[] nVertices, int primitiveId) {
        // The count is reset to zero so callers never read a stale total.
        nVertices[0] = 0;
        return 0;
    }

    /**
     * Checks whether this object contains polygon primitives.
     * 
     * @return decision
     */
    public boolean containsPolygonPrimitives() {
        return false;
    }

    /**
     * Calculates MCS units per VDC unit.
     */
    public double calcMcsPerVdc() {
        FloatPoint origin = new FloatPoint((float) 0, (float) 0);
        DoublePoint mcsOrigin = new DoublePoint();
        double vdcSize = (double) 0;

        MapModel mapModel = m_mapLayer.getMapModel();

        // Without a map model there is no scale, so 0 is returned and callers must not divide by
        // it.
        if (mapModel == null) {
            return 0.0;
        }

        mapModel.vdcToMcs(origin, mcsOrigin);

        // The distance in MCS between VDC (0,0) and (1,0) is the size of one VDC unit along x;
        // Math.abs keeps it positive if the x axis is flipped.
        FloatPoint point = new FloatPoint((float) 1, (float) 0);
        DoublePoint mcsPoint = new DoublePoint();

        mapModel.vdcToMcs(point, mcsPoint);

        vdcSize = Math.abs(mcsPoint.x - mcsOrigin.x);

        return vdcSize;
    }

    /**
     * Returns the filtered name of this MapObject.
     * 
     * @return Return the filtered name of this MapObject
     */
    public String getFilteredName() {
        String pRet = Res.noXlt( "");

        String pName;

        pName = super.getName();
        // A null name gives an empty string instead of null.
        if (pName != null) {

            String strCRReplacement = Res.IDS_CR_REPLACEMENT;
            pRet = StringUtil.mgReplaceCR(pName, strCRReplacement);
        }

        return pRet;
    }

    /**
     * Returns the GraphicObject that corresponds to the primitiveId specified.
     * 
     * @param primitiveId the primitiveId number for which to get the geometry
     * @return GraphicObject
     */
    public GraphicObject getPrimitive(int primitiveId) {
        return this.getObject(primitiveId);
    }

    /**
     * Returns the first GraphicObject in this MapObject.
     * 
     * @return Returns the first GraphicObject in this MapObject
     */
    public GraphicObject getPrimitive() {
        return this.getFirstObject();
    }

    /**
     * Corrects the extents by a certain percent.
     */
    protected void extentCorrection(FloatRectangle mcsRect, float percent, boolean pointObject) {
        // The square root of the factor is applied per axis, so a factor of 1.20 scales width and
        // height by about 1.095 each and area by about 1.20.
        float fullPercent = (float) Math.sqrt((double) percent);
        float widthAdjusted = mcsRect.width * fullPercent;
        float heightAdjusted = mcsRect.height * fullPercent;
        float offsetWidth = widthAdjusted - mcsRect.width;
        float offsetHeight = heightAdjusted - mcsRect.height;
        // Moving the origin back by one offset and widening by one more centres the growth.
        // Example: x=0, width=10, factor 1.20 gives offset 0.954, x=-0.954, width 11.909, so the
        // right edge moves from 10 to 10.954.
        mcsRect.x -= offsetWidth;
        mcsRect.y -= offsetHeight;
        mcsRect.width = widthAdjusted + offsetWidth;
        // For point objects the height grows by 2.5 offsets while y drops by one, so 1.5 offsets
        // are added past the high-y edge.
        if (pointObject)
            mcsRect.height = (float) (mcsRect.height + (offsetHeight + 1.5 * offsetHeight));
        else
            mcsRect.height = heightAdjusted + offsetHeight;
    }

    /**
     * Corrects the extents by the default percent; the given percent is not used.
     */
    protected void extentCorrection(FloatRectangle mcsRect, float percent) {
        // Always uses 1.20 for every axis; callers cannot change the factor through this overload.
        extentCorrection(mcsRect, 1.20f, false);
    }

    /**
     * Corrects the extents by the default percent.
     */
    protected void extentCorrection(FloatRectangle rcMcs) {
        extentCorrection(rcMcs, 1.20f, false);
    }
}
