/*
 * Models one map layer whose settings live in an MwfLayerDef and whose drawable objects come from
 * a downloaded or stored data stream. createLayer picks a concrete subclass from the feature type
 * and copies the layer info into the base Layer. getCurrentLayerAttrs picks the attribute set for
 * the current view, and visibility, legend sizing, labels and update checks all depend on it.
 * needToUpdateMLF decides whether fresh data is needed, formatLayerPostData builds the request
 * fields, setDynamicLayerStream hands over the reply, and loadMlf passes a stream to
 * processLayerStream. processLayerStream reads it through the subclass's processor and records a
 * DownloadInfo that later update checks compare against.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.mwf.MwfColorTable;
import com.evrinex.mapGuide.mwf.MwfDrawingLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfException;
import com.evrinex.mapGuide.mwf.MwfGroupInfo;
import com.evrinex.mapGuide.mwf.MwfLabelAttrs;
import com.evrinex.mapGuide.mwf.MwfLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfLayerAttrsInfo;
import com.evrinex.mapGuide.mwf.MwfLayerAttrsList;
import com.evrinex.mapGuide.mwf.MwfLayerDef;
import com.evrinex.mapGuide.mwf.MwfLayerInfo;
import com.evrinex.mapGuide.mwf.MwfObjectAttrs;
import com.evrinex.mapGuide.mwf.MwfObjectDef;
import com.evrinex.mapGuide.mwf.MwfRasterLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfSymbolFile;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.mwf.ObjectType;
import com.evrinex.mapGuide.mwf.ThemeType;
import com.evrinex.mapGuide.mwf.VisibilityType;
import com.evrinex.mapGuide.ops.cgm.OpsCGMReader;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.Layer;
import com.evrinex.mapGuide.ops.geometry.OpsCallbackObject;
import com.evrinex.mapGuide.ops.graphics.CursorPickTool;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.mapGuide.ops.rtree.OpsRTree;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;
import com.evrinex.util.dev.NotImplementedException;
import com.evrinex.util.exception.UnhandledException;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Subclasses supply drawLabels, getLegendPreferredWidth and the data file processor. Most setters
 * write both to the layer definition's MwfLayerInfo and to the base Layer, while the getters read
 * from the layer definition.
 */
public abstract class MapLayer extends Layer 
{
    /**
     * Assigned only by createLayer. It supplies the map extents, the colour table, group lookup
     * and the MCS/VDC conversions.
     */
    private MapModel   m_mapModel;
    /**
     * The layer definition that holds name, visibility, pickability, priority, object definition
     * and attribute list. The getters below read these values from here.
     */
    protected MwfLayerDef  m_layerDef;
    /**
     * Set false when a non-null dynamic stream arrives or the layer is rebuilt. Once true,
     * needToUpdateMLF stops asking for data for a static layer.
     */
    private boolean m_isPopulated = false;
    /**
     * When non-null, written quoted into the MLYR field of the post data. When null, its slot is
     * left empty.
     */
    private String  m_userName;
    private String  m_password;

    /**
     * Holds the scale and theme settings of the last successful stream read. needToUpdateMLF
     * compares these with the current view and attributes.
     */
    protected DownloadInfo  m_downloadInfo = new DownloadInfo();
    /**
     * Each stream is taken once by loadMlf and the field is nulled, so the same stream is never
     * read twice.
     */
    protected DataInputStream  m_staticLayerStream;
    private DataInputStream  m_dynamicLayerStream;
    private boolean  m_isWaitingForMLF;
    /**
     * The MCS area the loaded data covers: the whole map for static layers, and view intersected
     * with map for dynamic ones. It stays null until the first loadMlf.
     */
    private DoubleRectangle m_layerExtentMCS;
    private int  m_accessRetryCount;
    /**
     * resetAccessRetryCount restores this value. decrementAccessRetryCount has no lower bound, so
     * the count can go negative.
     */
    private static final int m_INITIAL_ACCESS_RETRY_COUNT=3;
    private boolean m_bDownloadFailed=false;
    
    public boolean isPolygonLayer() {return false;}

    /**
     * Linear scan over the layer's objects, returning the first whose key equals the argument, or
     * null when none matches.
     */
    public MapObject getMapObject(String key)
    {
	Enumeration em = objects();
	MapObject obj;
	while (em.hasMoreElements()) {
	    obj = (MapObject) em.nextElement();
	    if (obj.getKey().equals(key)) {return obj;}
	}
	return null;
    }

    public String  getLegendLabel() {return m_layerDef.getLayerInfo().getLegendLabel();}
    public void    setLegendLabel(String label) {m_layerDef.getLayerInfo().setLegendLabel(label);}
    public void	   setName(String s) { m_layerDef.getLayerInfo().setLayerName(s); super.setName(s); }
    public boolean setPickability(boolean b) {m_layerDef.getLayerInfo().setIsPickable(b); return super.setPickability(b);}
    public void    setKey(String key){NotImplementedException.raise();} 
    public boolean setVisibility(boolean b) {m_layerDef.getLayerInfo().setIsVisible(b); return super.setVisibility(b);}
    public double  setPriority(double d) {m_layerDef.getLayerInfo().setPriority(d); return super.setPriority(d);}

    public String  getName() { return m_layerDef.getLayerInfo().getLayerName(); }
    /**
     * Prefers a non-empty legend label and falls back to the layer name. The legend label must not
     * be null.
     */
    public String  getDisplayName()
    {
	String label = getLegendLabel();
	if (label.length() != 0) {return label;}
	return getName();
    }
    public String  getKey() { NotImplementedException.raise(); return null;}
    public boolean getVisibility() { return getIsVisible(); }
    public double  getPriority() { return m_layerDef.getLayerInfo().getPriority(); }
    public boolean getPickability() { return m_layerDef.getLayerInfo().getIsPickable(); }

    /**
     * Requires both the pickable flag and visibility at the current view, including group
     * visibility through isVisible.
     */
    public boolean isPickable(MapViewerProperties props) {return getPickability() && isVisible(props);}
    public boolean isRebuildable() {return !isSourceTypeOf(ObjectFrom.NO_SOURCE);}

    public void loadAndDraw(OpsDevice dev, MapViewerProperties props, MapCallbackObject callbk, boolean clipLayer) {}
    public abstract void drawLabels(OpsDevice dev, MapViewerProperties props, MapCallbackObject callbk, Layer layer, OpsRTree rtree); 
    public boolean drawLayerAttrs(MapLayerAttrsDevice dev, boolean oddRow, boolean firstColumn, MapViewerProperties props) {return true;}

    /**
     * Uses a fixed 50 by 10 box whose bottom edge sits at y. For example, a label at (100,40)
     * takes x 100–150, y 30–40, and a later label at (120,45) overlaps it. A box is recorded only
     * when it overlaps nothing, so the list grows by one per uncluttered label.
     */
    private boolean isLabelCluttered(Vector clutterLabels, int x, int y)
    {
	Rectangle rect = new Rectangle(x, y - 10, 50, 10);
	Enumeration em = clutterLabels.elements();
	Rectangle r;
	while (em.hasMoreElements()) {
	    r = (Rectangle) em.nextElement();
	    if (r.intersects(rect)) {return true;}
	}
	clutterLabels.addElement(rect);
	return false;
    }

    /**
     * Passes false so that every hit is collected into vec and null is returned.
     */
    public MapObject performPick(PickTool pick, Vector vec, MapViewerProperties props) { return performPick(pick, vec, props, false); }

    /**
     * Checks only visibility, not the pickable flag. Every object in the pick extent is tested,
     * and the last hit in iteration order wins, not the first.
     */
    public MapObject performQuickPick(CursorPickTool pick, MapViewerProperties props) 
    {
	MapObject obj=null;
	if (!isVisible(props)){return obj;}
	FloatRectangle extent =pick.getExtent();
	MapLayerIterator iter = new MapLayerIterator(this, extent);
	MapObject test;
	while (iter.hasMoreElements()) {
	    test = (MapObject) iter.nextElement();
	    if (test.isPicked(pick)) {obj = test;} 
	}
	return obj;
    }

    public void save(Graphics gr, OpsCallbackObject cbo, boolean b) {NotImplementedException.raise();}
    /**
     * With b true, the first hit is returned and vec is left untouched. With b false, all hits are
     * appended to vec and null is returned.
     */
    public MapObject performPick(PickTool pick, Vector vec, MapViewerProperties props, boolean b)
    {
        if (!isPickable(props)) return null;
        FloatRectangle pickBox = pick.getExtent();
	MapLayerIterator iter = new MapLayerIterator(this, pickBox);
	MapObject obj;
	while (iter.hasMoreElements()){
	    obj = (MapObject) iter.nextElement();
	    if (obj.isPicked(pick)) {if (b){return obj;} vec.addElement(obj); }
	}
	return null;
    }

    public MapLayer getNext() { NotImplementedException.raise(); return null; }
    public MapLayer getPrevious() { NotImplementedException.raise(); return null; }
    public MapObject performQuickPick(CursorPickTool picker) { NotImplementedException.raise(); return null; }
    /**
     * The layer's own visible flag is not checked here. Legend-hidden layers drop out only when
     * the model allows hiding, and ALWAYS layers show regardless of scale. All others need
     * attributes matching the current view.
     */
    public boolean isVisibleInLayerView(MapViewerProperties props) 
    {
        MwfLayerInfo layerInfo = m_layerDef.getLayerInfo();
        if (m_mapModel.canHideLayers() && !layerInfo.getIsShowInLegend()) {return false;}
        if (layerInfo.getVisibilityType() == VisibilityType.ALWAYS) {return true;}
        return getCurrentLayerAttrs(props) != null;
    }
 
    public boolean isVisible(boolean b1, VisibilityType vt) {NotImplementedException.raise(); return false;}
    /**
     * A cleared visible flag gives false at once. Otherwise ALWAYS layers count as visible, and
     * others need attributes for the view. A visible layer then takes its group's flag. Any
     * exception while finding the group is swallowed and treated as no group.
     */
    public boolean isVisible(MapViewerProperties props) 
    {
        boolean vis = true;
        if (!getIsVisible()) {vis = false;} 
        else if(m_layerDef.getLayerInfo().getVisibilityType() == VisibilityType.ALWAYS) {vis = true;} 
        else {vis = (getCurrentLayerAttrs(props) != null);}
	if (!vis) return vis;

	MwfGroupInfo gi = null;
	try {gi = getGroupInfo();}
	catch (Throwable ex) {}
	if (gi != null) { vis = gi.getIsVisible(); }
	return vis;
    }
    public boolean getIsStatic() {return m_layerDef.getLayerInfo().getIsStatic();}
    public boolean mlfLoaded(){NotImplementedException.raise(); return false;}
    public boolean isShowInLegend(){NotImplementedException.raise(); return false;}
    /**
     * Maps the feature type to a subclass. A drawing layer with an empty attribute list gets one
     * default entry inserted into the shared layer definition, so getCurrentLayerAttrs finds an
     * entry at index 0. Any other type raises and yields null.
     */
    public static MapLayer createLayer(MapModel mapModel, MwfLayerDef layerDef) 
    {
        MapLayer mapLayer;
        ObjectType type = layerDef.getObjectDef().getObjectType();
        if (type == ObjectType.POLYLINE) mapLayer = new PolylineMapLayer();
        else if (type == ObjectType.POLYGON) mapLayer = new PolygonMapLayer();
        else if (type == ObjectType.MARKER) mapLayer = new SymbolMapLayer();
        else if (type == ObjectType.TEXT)   mapLayer = new TextMapLayer();
        else if (type == ObjectType.RASTER) mapLayer = new RasterMapLayer();
        else if (type == ObjectType.DRAWING_OBJECT) 
        {
	  mapLayer = new DrawingMapLayer();
	  MwfLayerAttrsList layerAttrsList = layerDef.getLayerAttrsList();
	  if (layerAttrsList.getSize()==0) {
	      layerAttrsList.insertAt(0,layerAttrsList.createLayerAttrs()); 
	  }
        } else {NotImplementedException.raise(); return null;}
        
        mapLayer.m_mapModel = mapModel;
        mapLayer.m_layerDef = layerDef;
        // Copies name, visibility, pickability and priority into the base Layer without writing
        // back to the definition.
        mapLayer.setLayerInfo(layerDef.getLayerInfo());
        return mapLayer;
    }

    public void setDownloaded(boolean b) {m_downloadInfo.setIsDownloaded(b);} 
    public void setStatic(boolean b) { m_layerDef.getLayerInfo().setIsStatic(b); }
    public void setVisibilityType(VisibilityType vt) { m_layerDef.getLayerInfo().setVisibilityType(vt); }
    public void setShowInLegend(boolean b) { m_layerDef.getLayerInfo().setIsShowInLegend(b); }

    public void setWhereClause(String s) { getObjectDef().setWhereClause(s); }
    public String getWhereClause() {return m_layerDef.getObjectDef().getWhereClause();} 
    public ObjectType getObjectType() {return m_layerDef.getObjectDef().getObjectType();}
    /**
     * These compare by reference, relying on single shared constant instances for each type.
     */
    public boolean isTypeOf(LayerType type) {return (type==getLayerType());}
    public boolean isFeatureTypeOf(ObjectType type) {return (type==getObjectType());}
    public boolean isSourceTypeOf(ObjectFrom from) {return (from==getObjectFrom());}
    
    public LayerType getLayerType() {return m_layerDef.getLayerInfo().getLayerType();}
    public ObjectFrom getObjectFrom() {return m_layerDef.getObjectDef().getObjectFrom();}

    public void setLayerSelectedState(boolean flags) {NotImplementedException.raise(); }
    public boolean getLayerSelectedState() {NotImplementedException.raise(); return false; }

    /**
     * Returns 0 with no attributes and one row with no theme. Otherwise the items are capped at
     * listMax, minus one when the default entry is hidden and more than one remains. Example: 8
     * items, listMax 5, default hidden, itemHeight 16 gives 4 × 16 = 64.
     */
    public int getLayerAttrsHeight(MapViewerProperties props, int listMax, int itemHeight)
    {
        MwfLayerAttrs layerAttrs =  getCurrentLayerAttrs(props);
        if (layerAttrs == null) {return 0;}
        if (layerAttrs.getLayerAttrInfo().getThemeType() == ThemeType.NONE) {return itemHeight;}
        int len, nItems = (layerAttrs.getSize()<= listMax) ? layerAttrs.getSize(): listMax;
        // List items below default range can be suppressed.
        if (!getShowDefaultInLegend(props) && nItems>1) {len = nItems- 1;} else {len = nItems;}
        return len * itemHeight;
    }

    public boolean drawLayerAttrs(MapLayerAttrsDevice dev){NotImplementedException.raise(); return false; }

    /**
     * An MwfException goes to UnhandledException.raise. The false is returned only if that call
     * returns normally.
     */
    public boolean hasStaticLayerStream()
    {
        try {return m_layerDef.hasStaticLayerStream();}
        catch (MwfException e) {UnhandledException.raise(e); return false;}
    }

    /**
     * Checks run in a fixed order and each returns early. A hidden or sourceless layer never
     * updates. A static layer updates only while unpopulated and without a stored static stream.
     * Dynamic layers then need attributes for the view and a view that touches the map.
     */
    public boolean needToUpdateMLF(MapViewerProperties props)
    {
        if (!getIsVisible()) return false;
	if (getIsStatic()) {if (getIsPopulated()) return false; return !hasStaticLayerStream();}
        if (isSourceTypeOf(ObjectFrom.NO_SOURCE)) return false;

        MwfLayerAttrs layerAttrs = getCurrentLayerAttrs(props);
        if (layerAttrs == null) return needToUpdateResult(false, Res.noXlt("not visible at this scale"));

        DoubleRectangle vExtentMCS = props.getCurrentMcsExtent();
        DoubleRectangle mapExtentMCS = m_mapModel.getMapMcsExtent();
        if (!vExtentMCS.intersects(mapExtentMCS)) return needToUpdateResult(false, Res.noXlt("view does not include model"));

        // Without a first download or a covering extent, new data is requested before any zoom or
        // theme comparison.
        if (!getIsMLFDownloaded()) return needToUpdateResult(true, Res.noXlt("dynamic data !downlaoded yet"));
        // Only the part of the view that lies on the map has to be covered, so panning outside the
        // loaded area triggers a reload.
        if (!m_layerExtentMCS.contains(vExtentMCS.intersection(mapExtentMCS))) return needToUpdateResult(true, Res.noXlt("layer extent !contain view"));

        // Raster layers return from this block and skip the theme checks. A threshold of 0
        // disables reloading. So does a download already finer than the original image. Example:
        // downloaded at 4 MCS per pixel, now viewing at 1, ratio 4 ≥ threshold 2 gives true.
        if (isSourceTypeOf(ObjectFrom.RASTER_IMAGE_FILE)) {
            MwfRasterLayerAttrs rasterAttrs = (MwfRasterLayerAttrs) layerAttrs; 
            double threshold = rasterAttrs.getZoomThreshold();
            if (threshold == 0.0) return false;
            if (m_downloadInfo.getMcsPerPixel() < m_downloadInfo.getOriginalImageMcsPerPixel()) return false;
            double vMcsPerPixel = props.getCurrentMcsPerPixel();
            double ratio = m_downloadInfo.getMcsPerPixel()/vMcsPerPixel;
            return (ratio >= threshold);
        }

        // The ratio is downloaded map scale over current scale. For example, 10000 / 2500 = 4,
        // which meets a zoom factor of 4. A zoom factor of 0 skips this test and falls through to
        // the theme checks.
        if (isSourceTypeOf(ObjectFrom.DWG)) {
            double threshold = ((MwfDrawingLayerAttrs)layerAttrs).getZoomFactor();
            if (threshold != 0.0) {
                double vScale = props.getScale(false);
	        double ratio = m_downloadInfo.getMapScale()/vScale;
	        if (ratio >= threshold) return needToUpdateResult(true, Res.noXlt("Zoom Factor changed"));
            }
        }

        // Each theme setting is compared case-insensitively with what was recorded at download.
        // Any difference asks for new data.
        MwfLayerAttrsInfo attr = layerAttrs.getLayerAttrInfo();
        if (attr.getThemeType() == ThemeType.NONE)  return  needToUpdateResult(false, Res.noXlt("layers theme type = NONE"));
        if (m_downloadInfo.getThemeType() == ThemeType.NONE) return needToUpdateResult(true, Res.noXlt("downloadinfo theme type = NONE"));
        if (!m_downloadInfo.getThemeDataSource().equalsIgnoreCase(attr.getThemeDataSource())) return needToUpdateResult(true, Res.noXlt("data source changed"));
        if (!m_downloadInfo.getThemeTable().equalsIgnoreCase(attr.getThemeTable())) return needToUpdateResult(true, Res.noXlt("theme table changed"));
        if (!m_downloadInfo.getThemeKey().equalsIgnoreCase(attr.getThemeKey())) return needToUpdateResult(true, Res.noXlt("theme key changed"));
        if (!m_downloadInfo.getThemeColumn().equalsIgnoreCase(attr.getThemeColumn())) return needToUpdateResult(true, Res.noXlt("theme column changed"));
        return false;
    }

    /**
     * Returns the flag unchanged. The string only labels the reason at each call site.
     */
    private boolean needToUpdateResult(boolean b, String msg) {return b;}

    public String getServerURL()
    {
	MwfObjectDef objDef	= m_layerDef.getObjectDef();
	String serverURL = objDef.getServerURL(); 
	return serverURL.trim();
    }

    /**
     * Builds a sequence of "&KEY<index>=" fields, where the index tells layers apart within one
     * post. Values pass through SQLUtil.quoteAll, and fields are comma-positional, so absent
     * optional values still keep their commas. Example: index 3 begins "&MLYR3=" followed by name,
     * type code, source code, scale, user, password and access key.
     */
    public String formatLayerPostData(int index, MapViewerProperties props)
    {
        final String COMMA = Res.noXlt(",");
        final String DOUBLE_COMMA   = Res.noXlt(",,");
        final String ZERO_COMMA = Res.noXlt("0,");
        final String COMMA_ZERO_COMMA = Res.noXlt(",0,");

        MwfLayerInfo layerInfo     = getLayerInfo();
        MwfObjectDef objDef        = getObjectDef();
        ObjectFrom objectFrom      = objDef.getObjectFrom();

        StringBuffer buffer = new StringBuffer();
        String nameString = String.valueOf(index) + Res.noXlt("=");

        // MLYR
        buffer.append(Res.noXlt("&MLYR")); 
        buffer.append(nameString);
        buffer.append(SQLUtil.quoteAll(getName()));
        buffer.append(COMMA);
        buffer.append(objDef.getObjectType().m_i);
        buffer.append(COMMA);
        buffer.append(objectFrom.m_i);
        buffer.append(COMMA);
        buffer.append(props.getScale(false));
        buffer.append(COMMA);
        // A null user name or password appends nothing, but the following comma is still written,
        // leaving an empty slot in its position.
        if (m_userName != null) buffer.append(SQLUtil.quoteAll(m_userName));
        buffer.append(COMMA);
        if (m_password != null) buffer.append(SQLUtil.quoteAll(m_password));
        buffer.append(COMMA);
        if (layerInfo.getAccessKey() != null && layerInfo.getAccessKey().length() > 0)
        {
            buffer.append(SQLUtil.quoteAll(layerInfo.getAccessKey()));
        }
        // With no attributes for this view there is no theme, so the THEM field and theme-based
        // SQL field are omitted.
        MwfLayerAttrs layerAttrs = getCurrentLayerAttrs(props);
        boolean bThemeType = (layerAttrs == null) ? false : (layerAttrs.getLayerAttrInfo().getThemeType() != ThemeType.NONE);

        // FeatSrc
        if (objectFrom == ObjectFrom.SDP || objectFrom == ObjectFrom.OLEDB) 
        {
          buffer.append(Res.noXlt("&FEATSRC"));
          buffer.append(nameString);

          if (objectFrom == ObjectFrom.SDP) 
          {
            buffer.append(SQLUtil.quoteAll(objDef.getSdpDataSource()));
            buffer.append(COMMA);
            buffer.append(SQLUtil.quoteAll(objDef.getSdpFeatureTable()));
            buffer.append(COMMA);
            buffer.append(SQLUtil.quoteAll(objDef.getSdpKeyColumn()));
            buffer.append(COMMA);
            buffer.append(SQLUtil.quoteAll(objDef.getSdpGeometryColumn()));

	    // Attributes come from a secondary table
	    if (objDef.isLinkedToSecondaryTable()) {
                buffer.append(Res.noXlt("&ATTRSRC"));
                buffer.append(nameString);
                buffer.append(SQLUtil.quoteAll(objDef.getDataSource()));
                buffer.append(COMMA);
                buffer.append(SQLUtil.quoteAll(objDef.getObjectTable()));
                buffer.append(COMMA);
                buffer.append(SQLUtil.quoteAll(objDef.getKeyColumn()));
	    }
          } 
          else 
          {                
            buffer.append(SQLUtil.quoteAll(objDef.getDataSource()));
            buffer.append(COMMA);
            buffer.append(SQLUtil.quoteAll(objDef.getObjectTable()));
            buffer.append(COMMA);
            buffer.append(SQLUtil.quoteAll(objDef.getKeyColumn()));
            buffer.append(DOUBLE_COMMA);
            buffer.append(SQLUtil.quoteAll(objDef.getLatColumn()));
            buffer.append(COMMA);
            buffer.append(SQLUtil.quoteAll(objDef.getLonColumn()));
          }
          buffer.append(Res.noXlt("&ATTRS"));
          buffer.append(nameString);
          buffer.append(objDef.getNameSource().m_i);
          buffer.append(COMMA);
          buffer.append(SQLUtil.quoteAll(objDef.getNameColumn()));
          buffer.append(COMMA);
          buffer.append(objDef.getUrlSource().m_i);
          buffer.append(COMMA);
          buffer.append(SQLUtil.quoteAll(objDef.getLinkColumn()));

	  // OLEDB sources put a ",0," before each extra column, so every column is preceded by a zero
	  // field. Text layers add two alignment columns.
	  if (objectFrom == ObjectFrom.OLEDB) 
          {
                buffer.append(COMMA_ZERO_COMMA);
                buffer.append(SQLUtil.quoteAll(objDef.getWidthColumn()));
                buffer.append(COMMA_ZERO_COMMA);
                buffer.append(SQLUtil.quoteAll(objDef.getHeightColumn()));
                buffer.append(COMMA_ZERO_COMMA);
                buffer.append(SQLUtil.quoteAll(objDef.getAngleColumn()));

                if (isTypeOf(LayerType.Text)) 
		{
                    buffer.append(COMMA_ZERO_COMMA);
                    buffer.append(SQLUtil.quoteAll(objDef.getHorzAlignColumn()));
                    buffer.append(COMMA_ZERO_COMMA);
                    buffer.append(SQLUtil.quoteAll(objDef.getVertAlignColumn()));
	        }
          }

	  // Sent only when the where clause is non-empty. The clause itself must be non-null.
	  if (objDef.getWhereClause().length() != 0) 
          {
            buffer.append(Res.noXlt("&WHEREEX"));
            buffer.append(nameString);
            buffer.append(objDef.getWhereSource().m_i);
            buffer.append(COMMA);
            buffer.append(SQLUtil.quoteAll(objDef.getWhereClause()));
	  }

        } 
        else if (objectFrom == ObjectFrom.RASTER_IMAGE_FILE) 
        {
            buffer.append(Res.noXlt("&IMG"));
            buffer.append(nameString);
            buffer.append(SQLUtil.quoteAll(objDef.getObjectDataFile()));

            // A raster-file source layer's current attributes are cast to raster attributes and
            // used without a null check, so they must exist for this view.
            MwfRasterLayerAttrs rasterAttrs = (MwfRasterLayerAttrs) layerAttrs;
            buffer.append(Res.noXlt("&IMGINFO"));
            buffer.append(nameString);
            buffer.append(rasterAttrs.getPhotometricInterpretation());  // PhotometricInterpretation
            buffer.append(COMMA);
            // The merge flag is sent as 1 or 0.
            buffer.append((rasterAttrs.getServerMergeRICImages()) ? 1:0); 
        }
        else if (objectFrom == ObjectFrom.DWG) 
        {        
            MwfDrawingLayerAttrs drawingAttrs = (MwfDrawingLayerAttrs) layerAttrs;
            buffer.append(Res.noXlt("&DWGFEATSRC"));
            buffer.append(nameString);        
            buffer.append(SQLUtil.quoteAll(objDef.getDataSource()));
            buffer.append(COMMA);        
            buffer.append(SQLUtil.quoteAll(objDef.getObjectDataFile()));
            buffer.append(COMMA);        
            buffer.append(SQLUtil.quoteAll(objDef.getObjectTable()));
            buffer.append(COMMA);        
            buffer.append(SQLUtil.quoteAll(objDef.getKeyColumn()));
            buffer.append(COMMA);        
            buffer.append(drawingAttrs.getRenderTextAsPolylinesAndPolygons()); 
            buffer.append(COMMA);
           
            // Static layers send "0" in place of the zoom factor.
            String sZoomFactor = (getIsStatic()) ? Res.noXlt("0"):String.valueOf(drawingAttrs.getZoomFactor());
            buffer.append(sZoomFactor);

        
      	    buffer.append(Res.noXlt("&DWGLYRS"));
      	    buffer.append(nameString);
      	    buffer.append(SQLUtil.quoteAll(objDef.getFilterName()));
                
	    buffer.append(Res.noXlt("&DWGATTRS"));
            buffer.append(nameString);        
      	    buffer.append(ZERO_COMMA);        
            buffer.append(SQLUtil.quoteAll(objDef.getNameTable()));
      	    buffer.append(COMMA);        
            buffer.append(SQLUtil.quoteAll(objDef.getNameColumn()));
      	    buffer.append(COMMA_ZERO_COMMA);        
            buffer.append(SQLUtil.quoteAll(objDef.getUrlTable()));
      	    buffer.append(COMMA);        
            buffer.append(SQLUtil.quoteAll(objDef.getLinkColumn()));  

      	    // The SDS value is the data file alone, or "file|filter" when a filter name is set.
      	    buffer.append(Res.noXlt("&SDS"));
      	    buffer.append(nameString);        
            if (objDef.getFilterName().length() == 0) {                
      	      buffer.append(SQLUtil.quoteAll(objDef.getObjectDataFile()));
            } else {                  
      	      buffer.append(SQLUtil.quoteAll(objDef.getObjectDataFile()+Res.noXlt("|")+objDef.getFilterName()));
            }
        } 
        else if (objectFrom == ObjectFrom.VISIONTHEME) 
        {
      	    buffer.append(Res.noXlt("&SDS"));
	    buffer.append(nameString);        
            buffer.append(SQLUtil.quoteAll(objDef.getObjectDataFile()));        	   
        }
        
        if (bThemeType) 
        {
            MwfLayerAttrsInfo attr = layerAttrs.getLayerAttrInfo();             
            if (attr.getThemeType() != ThemeType.NONE)
            { 
                // THEM 
                buffer.append(Res.noXlt("&THEM"));
                buffer.append(nameString);
                buffer.append(SQLUtil.quoteAll(attr.getThemeDataSource()));
                buffer.append(COMMA);
                buffer.append(SQLUtil.quoteAll(attr.getThemeTable()));
                buffer.append(COMMA);
                buffer.append(SQLUtil.quoteAll(attr.getThemeKey()));
                buffer.append(COMMA);
                buffer.append(SQLUtil.quoteAll(attr.getThemeColumn()));
            }
        }
        // A feature table wrapped in double quotes is unwrapped before quoting again. For example,
        // the value "Parcels" in quotes becomes Parcels. The length check keeps a lone quote
        // character as it is.
        if (objectFrom == ObjectFrom.SDP) 
        {
            // SDF
            buffer.append(Res.noXlt("&SDF"));
            buffer.append(nameString);
            String SDF = objDef.getSdpFeatureTable();
            if (SDF.length() > 1 && SDF.charAt(0) == Res.noXlt('"') &&
                                    SDF.charAt(SDF.length() - 1) == Res.noXlt('"')) {
              SDF = SDF.substring(1, SDF.length() - 1);
            }
            buffer.append(SQLUtil.quoteAll(SDF));

            // SQL
	    if (objDef.isLinkedToSecondaryTable()) 
            {
              buffer.append(Res.noXlt("&SQL"));  
              buffer.append(nameString);
              buffer.append(SQLUtil.quoteAll(objDef.getDataSource()));
              buffer.append(COMMA);
              buffer.append(SQLUtil.quoteAll(objDef.getObjectTable()));
              buffer.append(COMMA);
              buffer.append(SQLUtil.quoteAll(objDef.getKeyColumn()));
              buffer.append(DOUBLE_COMMA);
              buffer.append(SQLUtil.quoteAll(objDef.getLinkColumn()));

              if (objDef.getWhereClause().length() != 0) 
              {
                buffer.append(Res.noXlt("&WHERE"));  
                buffer.append(nameString);        
                buffer.append(SQLUtil.quoteAll(objDef.getWhereClause()));
              }
	    } 
            else if (bThemeType) 
            {  
		buffer.append(Res.noXlt("&SQL"));  
                buffer.append(nameString);                
		buffer.append(SQLUtil.quoteAll(layerAttrs.getLayerAttrInfo().getThemeDataSource()));
		buffer.append(COMMA);
		buffer.append(SQLUtil.quoteAll(layerAttrs.getLayerAttrInfo().getThemeTable()));
		buffer.append(COMMA);
		buffer.append(SQLUtil.quoteAll(layerAttrs.getLayerAttrInfo().getThemeKey()));

            }
        } 
        else if (objectFrom == ObjectFrom.OLEDB) 
        {
              // The column order here differs from the ATTRS field: key, name, link, lat, lon,
              // height, angle, width.
              buffer.append(Res.noXlt("&SQL"));  
              buffer.append(nameString);              
              buffer.append(SQLUtil.quoteAll(objDef.getDataSource()));
              buffer.append(COMMA);
              buffer.append(SQLUtil.quoteAll(objDef.getObjectTable()));
              buffer.append(COMMA);
              buffer.append(SQLUtil.quoteAll(objDef.getKeyColumn()));
              buffer.append(COMMA);
              buffer.append(SQLUtil.quoteAll(objDef.getNameColumn()));
              buffer.append(COMMA);
              buffer.append(SQLUtil.quoteAll(objDef.getLinkColumn()));
              buffer.append(COMMA);
              buffer.append(SQLUtil.quoteAll(objDef.getLatColumn()));
              buffer.append(COMMA);
              buffer.append(SQLUtil.quoteAll(objDef.getLonColumn()));
              buffer.append(COMMA);
              buffer.append(SQLUtil.quoteAll(objDef.getHeightColumn()));
              buffer.append(COMMA);
              buffer.append(SQLUtil.quoteAll(objDef.getAngleColumn()));
              buffer.append(COMMA);
              buffer.append(SQLUtil.quoteAll(objDef.getWidthColumn()));

            if (objDef.getWhereClause().length() != 0) {
              buffer.append(Res.noXlt("&WHERE"));
              buffer.append(nameString);        
              buffer.append(SQLUtil.quoteAll(objDef.getWhereClause()));
            }
        } 
        else if (objectFrom == ObjectFrom.VISIONTHEME) 
        {
		buffer.append(Res.noXlt("&SDF"));  
                buffer.append(nameString);                  	
      		buffer.append(SQLUtil.quoteAll(objDef.getObjectDataFile()));            
	}  	

        return buffer.toString();
    }

    /**
     * Existing objects are deleted even when null is passed. Only a non-null stream clears the
     * populated flag, so the next load reads it.
     */
    public void setDynamicLayerStream(DataInputStream stream)
    {
        deleteAllObjects();
        m_dynamicLayerStream = stream;
        if (m_dynamicLayerStream != null) m_isPopulated = false;
    }

    public void setIsWaitingForMLF(boolean butt) { 
        m_isWaitingForMLF = butt; 
    }
    
    public boolean getIsWaitingForMLF() { 
        return m_isWaitingForMLF; 
    }

    /**
     * Returns false when the definition throws or has no stored stream. In that case loadMlf falls
     * back to the dynamic stream.
     */
    public boolean preprocessStaticLayerStream()
    {
        try {m_staticLayerStream = m_layerDef.getStaticLayerStream();} 
        catch (MwfException e) {return false;} 
        return (m_staticLayerStream != null);
    }

    /**
     * Hook run on each dynamic stream before reading. The base version does nothing, and loadMlf
     * ignores the result.
     */
    public boolean preprocessDynamicLayerStream(DataInputStream in) { return true; }

    /**
     * Static layers prefer the stored static stream and cover the whole map. Dynamic layers take
     * the handed-over stream and cover the view intersected with the map at load time. The extent
     * is set before reading, so it changes even if the read then fails.
     */
    protected boolean loadMlf(OpsDevice device, MapViewerProperties props, MapCallbackObject objs)
    {
	DataInputStream in;
	if (getIsStatic()) { 
	    if (preprocessStaticLayerStream()) { in = m_staticLayerStream; m_staticLayerStream = null;}
	    else                               { in = m_dynamicLayerStream; m_dynamicLayerStream = null;}
	    if (in == null) return false; 
	    m_layerExtentMCS = m_mapModel.getMapMcsExtent();
        } else { 
	    in = m_dynamicLayerStream;
	    m_dynamicLayerStream = null;
	    if (in == null) return false;
	    m_layerExtentMCS = props.getCurrentMcsExtent().intersection(m_mapModel.getMapMcsExtent());
	    preprocessDynamicLayerStream(in);
        }
	if (in == null) return false;

	return processLayerStream(in, device, props, objs); 
    }

    /**
     * Reads the stream as CGM into the subclass's processor. A dynamic layer's viewport is its
     * loaded extent in VDC; a static layer's is the whole map VDC extent. Any exception marks the
     * read failed and leaves DownloadInfo untouched.
     */
    public boolean processLayerStream(DataInputStream in, OpsDevice device, MapViewerProperties props, MapCallbackObject objs)
    {
	MapLayerDataFileProcessor processor;
	OpsCGMReader reader;
	reader = new OpsCGMReader(in);
	processor = getLayerDataFileProcessor(); 
	
	boolean failed = false;
	try {
            FloatRectangle viewport;
            if (!getIsStatic()) {
                viewport = new FloatRectangle(0,0,0,0);
		m_mapModel.mcsToVdcExtent(m_layerExtentMCS,viewport); 
	    } else { 
		viewport = m_mapModel.getMapVdcExtent();
	    }
	    
	    processor.setWindowDevice(device);
            processor.setCallbackObject(objs);
	    processor.setGraphicsViewport(viewport);

            MwfColorTable colorTable = m_mapModel.getColorTable();
	    // The second argument is 48 for the default colour table and 0 otherwise.
	    reader.setColorTable(colorTable, (colorTable.isDefaultColorTable()) ? 48 : 0);
	    reader.readFile (processor);
	} catch (Exception e) {
	    failed = true;
	    e.printStackTrace();
	}

	// On success the scale is always recorded. Theme settings and the downloaded flag are recorded
	// only when attributes exist for the view. Otherwise the theme is set to NONE and the
	// downloaded flag is left as it was.
	if (!failed) {
	    MwfLayerAttrs attrs = getCurrentLayerAttrs(props);
	    if (m_downloadInfo == null) { m_downloadInfo = new DownloadInfo(); }
	    m_downloadInfo.setMapScale(props.getScale(false));
	    if (attrs != null) {
		MwfLayerAttrsInfo layerAttrsInfo = attrs.getLayerAttrInfo();  
                m_downloadInfo.setIsDownloaded(true);
                m_downloadInfo.setThemeType(layerAttrsInfo.getThemeType());
                m_downloadInfo.setThemeDataSource(layerAttrsInfo.getThemeDataSource());
                m_downloadInfo.setThemeTable(layerAttrsInfo.getThemeTable());
                m_downloadInfo.setThemeKey(layerAttrsInfo.getThemeKey());
                m_downloadInfo.setThemeColumn(layerAttrsInfo.getThemeColumn());
	    }else{
                m_downloadInfo.setThemeType(ThemeType.NONE);
	    }
	} 
	return !failed;
    }
    public void		setDownloadFailed(boolean b) {m_bDownloadFailed=b;}
    public boolean	isDownloadFailed() {return m_bDownloadFailed;}

    public boolean getIsMLFDownloaded() {return m_downloadInfo.getIsDownloaded();}
	
    public MwfSymbolFile getSymbolFile() {return m_layerDef.getSymbolFile();}
    /**
     * ALWAYS layers use the first entry, or null when the list is empty. BY_SCALE layers look up
     * by the current scale. Any other type looks up by the view width in MCS units.
     */
    public MwfLayerAttrs getCurrentLayerAttrs(MapViewerProperties props)
    {
	MwfLayerAttrsList layerAttrsList;
	MwfLayerInfo layerInfo = m_layerDef.getLayerInfo();
	
	layerAttrsList = getLayerAttrsList();
        if (layerAttrsList == null) {return null;}        
        if (layerInfo.getVisibilityType()== VisibilityType.ALWAYS) {
            return (layerAttrsList != null && layerAttrsList.getSize() != 0) ? layerAttrsList.getAt(0): null;
        } else if (layerInfo.getVisibilityType()== VisibilityType.BY_SCALE) {
            return layerAttrsList.getAt(props.getScale(false)); 
	} else {
	    return layerAttrsList.getAt(props.getMcsWidth()); 
	}
    }

    /**
     * Returns null when there are no attributes for the view, when labels are switched off, or
     * when the scale lies outside the inclusive range. Example: range 0–50000 and scale 60000
     * gives null.
     */
    public MwfLabelAttrs getCurrentLabelAttrs(MapViewerProperties props)
    {
	MwfLayerAttrs layerAttrs;
	MwfLabelAttrs labelAttrs;

	layerAttrs = getCurrentLayerAttrs(props);
	if (layerAttrs  == null) return null;
	if (layerAttrs.getLabelAttrs() != null && 
            !layerAttrs.getLabelAttrs().getPostObjectLabels())  return  null;
	labelAttrs = layerAttrs.getLabelAttrs();
	if (labelAttrs == null) return  null;
	double mapScale = props.getScale(false);                                   
	double[] vrange = labelAttrs.getVisibilityRange();
	if (mapScale < vrange[0]  || mapScale > vrange[1]) return null;
	return labelAttrs;
    }
    
    public void registerExclusionExtents(OpsRTree rtree, MapViewerProperties props, OpsDevice device) {}

    public boolean getIsPopulated() {return m_isPopulated;}

    public void setIsPopulated(boolean butt) {m_isPopulated = butt;}

    /**
     * Clearing the populated and downloaded flags makes needToUpdateMLF request data again on the
     * next check.
     */
    public void rebuildMapLayer()
    {
    	m_layerDef.invalidateStaticLayerStream();
	setIsPopulated(false);
	m_downloadInfo.setIsDownloaded(false);
    }
    
    /**
     * Same computation as getVdcSymbolSize, without text padding.
     */
    private float getVdcSize(float sizeInM, int vdcType, OpsDevice dev, MapViewerProperties props)
    {
	return getVdcSize1(false, sizeInM, vdcType, dev, props);
    }

    public float getVdcTextSize(float sizeInM, int vdcType, OpsDevice dev, MapViewerProperties props)
    {
	return getVdcSize1(true, sizeInM, vdcType, dev, props);
    }

    public float getVdcSymbolSize(float sizeInM, int vdcType, OpsDevice dev, MapViewerProperties props)
    {
	return getVdcSize1(false, sizeInM, vdcType, dev, props);
    }
	
    // vdcType 0 measures against the device's application window, 1 converts through map coordinates
    private float getVdcSize1(boolean addPadding, float sizeInM, int vdcType, OpsDevice dev, MapViewerProperties props)
    {    
	FloatRectangle dRect;
	if (vdcType == 0) {
	    dRect = dev.getAppWindow();
	}else {
	    dRect = props.getMapVdcExtent();
	}
	
	// Type 1 takes the centre of the map VDC extent, converts it to MCS, and moves it along x by
	// the size in map distance. The VDC x difference after converting back is the size. Any
	// vdcType other than 0 and 1 uses the map extent but the pixel-based branch below.
	if (vdcType == 1) {
	    MapModel mapModel = getMapModel();
	    FloatPoint floatPt = new FloatPoint();
	    floatPt.x = dRect.x + dRect.width/2f;
	    floatPt.y = dRect.y + dRect.height/2f;
	    
	    DoublePoint ptMCS = new DoublePoint();	    
	    mapModel.vdcToMcs(floatPt,ptMCS);	    
	    ptMCS.x += mapModel.getMapWinInfo().
		getCoordSysParameters().convertMetersToDist(sizeInM);

	    FloatPoint newPt = new FloatPoint();	    	
	    mapModel.mcsToVdc(ptMCS,newPt);

	    return newPt.x-floatPt.x;
	} else {	    
	    // Ratio is VDC units per device pixel vertically. Example: 0.005 m at 4 px/mm is 20 px,
	    // and padding adds 4 px to make 24. With rect height 1000 over a 500 px viewport, 2 VDC
	    // per pixel gives 48.
	    float vdcMetersPerPixel = (dRect.height / dev.getViewport().height);
	    float pixelsPerMM = dev.getPixelsPerMM();
	    float width = sizeInM * 1000 * pixelsPerMM;   // pixels per M

	    // We'll scale text values, since sizes are given in meters.
	    // We'll add a pixel, to ensure that certain text labels won't end up being zero-length (and thus invisible).
	    if (addPadding) {
		width = width + (1 * pixelsPerMM);
	    }
	    return width * vdcMetersPerPixel;  // convert to vdc width
	}	
    }
    
    /**
     * Gives the on-screen length in metres of a distance in map units. Distances under 1% of the
     * map width are scaled up by width × 0.01 before converting, then divided back. Example: width
     * 1000, meters 5 gives mag 10, so 50 units are measured and the result is divided by 10.
     */
    float mcsUnitsToScreenM(float meters, OpsAwtDevice dev, MapViewerProperties props)
    {
        MapModel mapModel      = m_mapModel;
        DoubleRectangle mapMCS = new DoubleRectangle(mapModel.getMapMcsExtent());
        DoublePoint   mcs1     = new DoublePoint(0, 0);
        DoublePoint   mcs2     = new DoublePoint(mcs1);
	double width = mapMCS.width;
	double mag = (meters / width < 0.01) ? width * 0.01 : 1;
	// A zero-width map would make mag 0 and the final division undefined.
	if (mag == 0) mag = 1;
	mcs2.x += meters * mag;

        FloatPoint vdc1 = new FloatPoint();
	FloatPoint vdc2 = new FloatPoint();
	mapModel.mcsToVdc(mcs1, vdc1);
	mapModel.mcsToVdc(mcs2, vdc2);

	dev.transformPointAtoD(vdc1, vdc1);
	dev.transformPointAtoD(vdc2, vdc2);	

	FloatRectangle vExtent = props.getCurrentVdcExtent();
	FloatRectangle mapExtent = props.getMapVdcExtent();
	// Scales the device distance by view width over map width in VDC, then divides by pixels per
	// metre.
	float xRatio = vExtent.width/mapExtent.width;
	double pixelsPerM = (dev.getPixelsPerMM() * 1000);
	return (float) (xRatio * Math.abs(vdc2.x - vdc1.x) / mag / pixelsPerM);
    }

    public void    resetAccessRetryCount() {m_accessRetryCount = m_INITIAL_ACCESS_RETRY_COUNT;}
    public void    decrementAccessRetryCount() {m_accessRetryCount--;}
    public int     getAccessRetryCount() {return m_accessRetryCount;}

    public void      setUserName(String userName) {m_userName = userName;}
    public String    getUserName() {return m_userName;}
    public void      setPassword(String password) {m_password = password;}
    public String    getPassword() {return m_password;}

    /**
     * Returns an empty string when target is null, the layer is not pickable, or no selected
     * object carries a URL. The heading with the layer name is written only before the first link,
     * and the PRE block is closed only when it was opened.
     */
    public String createUrlList(MapSelection selection, MapViewerProperties props, String target)
    {
	StringBuffer strBuf = new StringBuffer("");
	MapObject curObj;
	boolean needHeader = true;

	if (target == null || !isPickable(props)) return strBuf.toString();

        for (Enumeration em = selection.getObjects(this); em.hasMoreElements();) {
	    curObj = (MapObject) em.nextElement();
	       
	    if (curObj.isUrlObject()) {
		if (needHeader) {
		    strBuf.append(Res.noXlt("<H2><CENTER><FONT COLOR=CC0000>"));
                    strBuf.append(escapeHtml(getName())); 
		    strBuf.append(Res.noXlt("</FONT></CENTER></H2>"));
		    strBuf.append(Res.noXlt("\n<PRE>\n"));
		    needHeader = false;
		}
		strBuf.append(Res.noXlt("  <A HREF=\""));
                strBuf.append(escapeHtml(curObj.getUrlLink()));
		strBuf.append(Res.noXlt("\" TARGET=\""));
		strBuf.append(escapeHtml(target));
		strBuf.append(Res.noXlt("\">"));
		strBuf.append(Res.noXlt("<NOBR>"));
                strBuf.append(escapeHtml(curObj.getName()));
		strBuf.append(Res.noXlt("</NOBR>"));
		strBuf.append(Res.noXlt("</A>\n"));
	    }
	}   
	if (!needHeader) strBuf.append(Res.noXlt("</PRE>\n"));
	return strBuf.toString();
    }

    /**
     * A null input yields null. Only &, <, >, double and single quote are replaced. For example,
     * a<b becomes a&lt;b.
     */
    private static String escapeHtml(String s)
    {
	if (s == null) return null;
	StringBuffer out = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    switch (c) {
		case '&':  out.append("&amp;");  break;
		case '<':  out.append("&lt;");   break;
		case '>':  out.append("&gt;");   break;
		case '"':  out.append("&quot;"); break;
		case '\'': out.append("&#39;");  break;
		default:   out.append(c);
	    }
	}
	return out.toString();
    }
    
    public MwfLayerInfo getLayerInfo(){ return m_layerDef.getLayerInfo();}
    public MwfObjectDef getObjectDef(){ return m_layerDef.getObjectDef();}
    public MwfLayerDef  getLayerDef() { return m_layerDef; }
    
    /**
     * Calls the super setters so that only the base Layer changes. The overrides in this class
     * would also write the values back into the layer info.
     */
    public void setLayerInfo(MwfLayerInfo layerInfo) 
    { 
        super.setName(layerInfo.getLayerName());
        super.setVisibility(layerInfo.getIsVisible());
        super.setPickability(layerInfo.getIsPickable());
        super.setPriority(layerInfo.getPriority());
    }

    public void setObjectDef(MwfObjectDef objectDef){ m_layerDef.setObjectDef(objectDef);}
    
    public MwfLayerAttrsList getLayerAttrsList() { return m_layerDef.getLayerAttrsList(); } 

    public void setLayerAttrsList(MwfLayerAttrsList t){NotImplementedException.raise();}
    public int getNLayerAttrs() { return getLayerAttrsList().getSize(); }

  /**
   * Returns null for indexes outside 0 to size minus 1.
   */
  private MwfLayerAttrs getLayerAttrs(int zOrder) 
  {
    MwfLayerAttrs layerAttrs = null;
    if ((zOrder >= 0) && (zOrder < getNLayerAttrs())) {
        layerAttrs = getLayerAttrsList().getAt(zOrder);
    }
    return layerAttrs;
  }

    /**
     * True only for themed attributes with more than one entry.
     */
    public boolean isLegendCompressible(MapViewerProperties props)
    {
        MwfLayerAttrs currentAttrs = getCurrentLayerAttrs(props);
	if (currentAttrs == null || 
            currentAttrs.getSize() <= 1 ||
	    currentAttrs.getLayerAttrInfo().getThemeType() == ThemeType.NONE) return false;
        return true;
    }

    /**
     * Drops one character at a time and appends "...", measuring the shortened label each pass.
     * Example: "Parcels" becomes "Parcel...", then "Parce...", until it fits. If nothing fits, the
     * result is "...". A label that fits at once is returned unchanged.
     */
    public String formatLabel(String label, MapLayerAttrsDevice dev, int maxWidth)
    {
        String newLabel = label;
	while (newLabel.length() > 0 && dev.getLabelWidth(label) > maxWidth) {
            newLabel = newLabel.substring(0, newLabel.length() - 1);
            label = newLabel + Res.noXlt("...");
        }
        return label;
    }

    public MapModel getMapModel() {return m_mapModel;}

    public boolean nameExists(String name) { NotImplementedException.raise(); return false; }
    
    /**
     * True when the first object attribute entry of the current attributes has a non-empty legend
     * label.
     */
    public boolean getShowDefaultInLegend(MapViewerProperties props)
    {
	MwfLayerAttrs currentLayerAttrs = getCurrentLayerAttrs(props);
        if (currentLayerAttrs == null) return false;
        MwfObjectAttrs attrs = currentLayerAttrs.getAt(0);
	if (attrs == null) return false;
	return (attrs.getLegendLabel().length() != 0);
    } 
    
    public abstract float[] getLegendPreferredWidth(MapLayerAttrsDevice dev, boolean considerNarrowList, 
					       MapViewerProperties props); 

    /**
     * Looked up by the layer's group name. isVisible catches any exception thrown here.
     */
    public MwfGroupInfo getGroupInfo()
    {
	return getMapModel().getGroupInfoList().getGroupInfo(getLayerInfo().getGroupName());
    }
    protected abstract MapLayerDataFileProcessor getLayerDataFileProcessor();
    /**
     * Stops at the first object whose key equals the argument. An empty layer treats every key as
     * unique.
     */
    protected boolean isUniqueKey(String key)
    {
	boolean isUnique = true;
	Enumeration e = objects();
	while (e.hasMoreElements() && isUnique) {
	    if (((MapObject) e.nextElement()).getKey().equals(key)) {
		isUnique = false;
	    }
	}
	return isUnique;
    }    
    /**
     * Index 1 of the visibility range is the maximum. It returns 0 for an out-of-range zOrder or
     * missing info.
     */
    public double getMaxDisplayRange(int zOrder)
    {
	double max = 0;
	MwfLayerAttrs layerAttrs = getLayerAttrs(zOrder);
	if (layerAttrs != null) {
	    MwfLayerAttrsInfo layerAttrsInfo = layerAttrs.getLayerAttrInfo();
	    if (layerAttrsInfo != null) {
		max = layerAttrsInfo.getVisibilityRange()[1];
	    }
	}
	return max;
    }
    /**
     * Index 0 of the visibility range is the minimum. It returns 0 for an out-of-range zOrder or
     * missing info.
     */
    public double getMinDisplayRange(int zOrder)
    {
      double min = 0;
      MwfLayerAttrs layerAttrs = getLayerAttrs(zOrder);
      if (layerAttrs != null) 
      {
	  MwfLayerAttrsInfo info = layerAttrs.getLayerAttrInfo();
	  if (info != null) 
          {
              min = info.getVisibilityRange()[0];
	  }
      }
      return min;
    }
    /**
     * Stores the new range and sets the info back on the attributes. It returns false when zOrder
     * is out of range or the attributes have no info.
     */
    public boolean setDisplayRange(int zOrder, double min, double max)
    {
    	boolean bResult = false;
    	MwfLayerAttrs layerAttrs = getLayerAttrs(zOrder);
    	if (layerAttrs != null) 
        {
	    MwfLayerAttrsInfo info = layerAttrs.getLayerAttrInfo();
	    if (info != null) 
            {
      		info.setVisibilityRange(min, max);
	    	layerAttrs.setLayerAttrInfo(info);
	    	bResult = true;
	    }
    	}
    	return bResult;
    }
    public void setAccessKey(String key) { m_layerDef.getLayerInfo().setAccessKey(key); }
    /**
     * Returns null before the first load. Otherwise a new rectangle is converted from the loaded
     * MCS extent on each call.
     */
    public FloatRectangle getExtentVdc() { 
	if (m_layerExtentMCS == null) return null; 
        FloatRectangle extentVdc = new FloatRectangle(0,0,0,0);
	m_mapModel.mcsToVdcExtent(m_layerExtentMCS, extentVdc); 
	return extentVdc;
    } 
}
