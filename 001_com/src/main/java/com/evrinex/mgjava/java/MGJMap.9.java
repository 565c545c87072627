package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.core.model.BufferInfo;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapLayerGroup;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.core.model.Preferences;
import com.evrinex.mapGuide.core.model.RedlineInfo;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.mwf.MwfGroupInfo;
import com.evrinex.mapGuide.mwf.MwfInfo;
import com.evrinex.mapGuide.mwf.MwfLayerInfo;
import com.evrinex.mapGuide.mwf.MwfObjectDef;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.viewer.awt.LegendView;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.mapGuide.viewer.awt.MapViewerUtil;
import com.evrinex.mapGuide.viewer.awt.printing.PageSetupInfo;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGError;
import com.evrinex.mgjava.MGMap;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapObject;
import com.evrinex.mgjava.MGPoint;
import com.evrinex.util.MapDimension;
import java.util.Stack;
import java.util.Vector;

/**
 * Java implementaion of MGMap
 */
public class MGJMap extends MapGuideMap implements MGMap {
    private transient ApiEventHandler m_apiEventHandler;
    MGMap m_parent;

    /**
     * The setting only applies to layers whose definition comes from DWG and whose type is
     * polygon. Anything else sets the "does not apply" error (-15) and returns false. The layer is
     * rebuilt only when setTreatAs reports success, so that the change shows up in the displayed
     * objects.
     */
    protected boolean jCsetTreatClosedPolylinesAsPolygons(String name, boolean value) {
        resetError();
        try {
            if ( isViewerBusy()) {
                setError( getBusyError());
                return false;
            }

            boolean retval = false;
            MwfObjectDef def = getMwfObjectDef(name);
            if (def == null) {
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                return retval;
            }
            if (def.getObjectFrom() != ObjectFrom.DWG || !IsTypeOf(name, LayerType.Polygon)) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                return retval;
            }

            retval = def.setTreatAs(value);
            if (retval) {
                MapLayer layer = getLayer(name);
                if (layer != null)
                    layer.rebuildMapLayer();
            }
            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * This is a read-only getter, so unlike the setters it skips the busy check. It applies the
     * same DWG and point-type gate and returns false with an error set when the gate fails.
     */
    protected boolean jCgetTreatBlocksAsPoints(String name) {
        resetError();
        try {
            boolean retval = false;
            MwfObjectDef def = getMwfObjectDef(name);
            if (def == null) {
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                return retval;
            }
            if (def.getObjectFrom() != ObjectFrom.DWG || !IsTypeOf(name, LayerType.Point)) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                return retval;
            }

            retval = def.getTreatAs();
            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * This mirrors the polygon variant, but requires a point-type DWG layer. The busy check comes
     * first, so no definition is touched while the viewer is busy.
     */
    protected boolean jCsetTreatBlocksAsPoints(String name, boolean value) {
        resetError();
        try {
            if ( isViewerBusy()) {
                setError( getBusyError());
                return false;
            }

            boolean retval = false;
            MwfObjectDef def = getMwfObjectDef(name);
            if (def == null) {
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                return retval;
            }
            if (def.getObjectFrom() != ObjectFrom.DWG || !IsTypeOf(name, LayerType.Point)) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                return retval;
            }

            retval = def.setTreatAs(value);
            if (retval) {
                MapLayer layer = getLayer(name);
                if (layer != null)
                    layer.rebuildMapLayer();
            }
            return retval;
        }
        finally {
            checkError();
        }
    }

    protected String jCgetGroupLegendLabel(String group_name) {
        resetError();
        try {
            String retval = null;
            MapLayerGroup group = getGroup(group_name);
            if (null == group)
                return retval;
            retval = group.getLegendLabel();
            return retval;
        }
        finally {
            checkError();
        }
    }

    protected boolean jCgetGroupVisibility(String group_name) {
        resetError();
        boolean retval = false;
        try {
            MapLayerGroup group = getGroup(group_name);
            if (group != null)
                retval = group.getVisibility();
            return retval;
        }
        finally {
            checkError();
        }
    }

    protected boolean jCgetGroupShowInLegend(String group_name) {
        resetError();
        boolean retval = false;
        try {
            MapLayerGroup group = getGroup(group_name);
            if (group != null)
                retval = group.getShowInLegend();
            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * A group counts as collapsed when the legend view does not report it as expanded. A missing
     * group gives false.
     */
    protected boolean jCisGroupCollapsed(String group_name) {
        resetError();
        boolean retval = false;
        try {
        MapLayerGroup group = getGroup(group_name);
        if (group != null) {
            MwfGroupInfo info = group.getMwfInfo();
            retval = !super.getLegendView().isGroupExpanded(info);
        }
        return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * On success the group is renamed in place and the method returns true. When the source group
     * does not exist, the method returns false and sets no error.
     */
    protected boolean jCsetGroupName(String name, String group_name) {
        resetError();
        boolean retval = false;
        try {
            if (isViewerBusy())
                setError( getBusyError());
            else
            if (isValidMapLayerGroupName(group_name))
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            else {
                MapLayerGroup group = getGroup(name);
                if (group != null) {
                    group.setName(group_name);
                    retval = true;
                }
            }

            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * With auto refresh on, the legend is rebuilt so that the new label shows at once. A missing
     * group returns false with no error.
     */
    protected boolean jCsetGroupLegendLabel(String name, String legend_label) {
        resetError();
        boolean retval = false;
        try {
            if (isViewerBusy())
                setError(getBusyError());
            else {
                MapLayerGroup group = getGroup(name);
                if (group != null) {
                    group.setLegendLabel(legend_label);
                    if (getView().getMapModel().getMapViewProperties().getAutoRefresh()) {
                        LegendView legend_view = getAppLegendView();
                        if (legend_view != null)
                            legend_view.rebuild();
                    }
                    retval = true;
                }
            }

            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * When auto refresh is on, changing visibility rebuilds the legend, queues a redraw and
     * notifies map listeners. With auto refresh off, only the model flag changes, and the display
     * waits for an explicit refresh.
     */
    protected boolean jCsetGroupVisibility(String name, boolean visible) {
        resetError();
        boolean retval = false;
        try {
            if (isViewerBusy())
                setError(getBusyError());
            else {
                MapLayerGroup group = getGroup(name);
                if (group != null) {
                    group.setVisibility(visible);
                    MapView vw = getView();
                    if (vw.getMapModel().getMapViewProperties().getAutoRefresh()) {
                        LegendView legend_view = getAppLegendView();
                        if (legend_view != null)
                            legend_view.rebuild();
                        vw.queueDrawingModel();
                        vw.getMapModel().notifyCurrentMapEvent();
                    }
                    retval = true;
                }
            }
            return retval;
        }
        finally {
            checkError();
        }
    }

    protected boolean jCsetGroupShowInLegend(String name, boolean show_in_legend) {
        resetError();
        boolean retval = false;
        try {
            if (isViewerBusy())
                setError(getBusyError());
            else {
                MapLayerGroup group = getGroup(name);
                if (group != null) {
                    group.setShowInLegend(show_in_legend);
                    retval = true;
                    if (getView().getMapModel().getMapViewProperties().getAutoRefresh()) {
                        LegendView legend_view = getAppLegendView();
                        if (legend_view != null)
                            legend_view.rebuild();
                    }
                }
            }
            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * Collapsing and expanding both go through expandGroup, and its result is passed back to the
     * caller. A missing group gives false.
     */
    protected boolean jCcollapseGroup(String name) {
        resetError();
        boolean retval = false;
        try {
            if (isViewerBusy())
                setError(getBusyError());
            else {
                MapLayerGroup group = getGroup(name);
                if (group != null) {
                    MwfGroupInfo info = group.getMwfInfo();

                    retval = super.getLegendView().expandGroup(info, false);
                }
            }
            return retval;
        }
        finally {
            checkError();
        }
    }

    protected boolean jCexpandGroup(String name) {
        resetError();
        boolean retval = false;
        try {
            if (isViewerBusy())
                setError(getBusyError());
            else {
                MapLayerGroup group = getGroup(name);
                if (group != null) {
                    MwfGroupInfo info = group.getMwfInfo();
                    retval = super.getLegendView().expandGroup(info, true);
                }
            }
            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * Reports an illegal-argument error either when the layer name is not in the model or when the
     * layer is not a member of the group. It also writes a diagnostic line to standard output in
     * each case.
     */
    protected boolean jCisValidGroupLayer(String group_name, String layer_name) {
        resetError();
        boolean retval = false;
        try {
            MapLayerGroup group = getGroup(group_name);
            if (layer_name == null || !isValidLayerName(layer_name)) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                System.out.println(Res.noXlt("null or not valid"));
            }
            else
            if (!group.isValidGroupLayer(layer_name)) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                System.out.println(Res.noXlt("layer not in group"));
            }
            else
                retval = true;

            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * Wraps each layer name reported for the group in a new MGJMapLayer. An unknown or empty group
     * yields an empty collection rather than null.
     */
    protected MGCollection jCgetAllGroupLayers(String group_name) {
        resetError();
        try {
            final int nStartSize = 10;
            Vector vector = new Vector(nStartSize);
            MGCollection collection = new MGJCollection();
            String layer_name = new String("");

            getModel().getAllMapLayersInGroup(group_name, vector);
            if (null == vector)
                return collection;
            // copy the layer names into the collection as layers
            for (int i = 0; i < vector.size(); i++) {
                layer_name = (String) vector.elementAt(i);
                collection.add(new MGJMapLayer(this, layer_name));
            }
            return collection;
        }
        finally {
            checkError();
        }
    }

    /**
     * Layers that the model does not know are skipped silently. The method returns true, and
     * refreshes the legend, only if at least one layer was added.
     */
    protected boolean jCsetLayersToGroup(String group_name, MGCollection collection) {
        resetError();
        boolean retval = false;
        try {
            if ( isViewerBusy()) {
                setError( getBusyError());
                return retval;
            }
            if (collection == null) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return retval;
            }
            boolean refresh = false;
            MapLayer layer;
            MapLayerGroup group = getGroup(group_name);
            for (int i = 0; i < collection.size(); i++) {
                MGMapLayer lyr = (MGMapLayer) collection.item(i);
                layer = getLayer(lyr);
                if (layer != null) {
                    group.addMapLayer(layer);
                    refresh = true;
                }
            }
            if (refresh) {
                if (getView().getMapModel().getMapViewProperties().getAutoRefresh()) {
                    LegendView legend_view = getAppLegendView();
                    if (legend_view != null)
                        legend_view.rebuild();
                }
                retval = true;
            }
            return retval;
        }
        finally {
            checkError();
        }
    }

    protected boolean jCaddLayerToGroup(String group_name, MGMapLayer layer) {
        resetError();
        boolean retval = false;
        try {
            if (isViewerBusy())
                setError(getBusyError());
            else
            if (layer == null || !isValidLayerName(layer.getName()))
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            else {
                MapLayerGroup group = getGroup(group_name);
                group.addMapLayer(getLayer(layer));
                if (getView().getMapModel().getMapViewProperties().getAutoRefresh()) {
                    LegendView legend_view = getAppLegendView();
                    if (legend_view != null)
                        legend_view.rebuild();
                }
                retval = true;
            }

            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * The group is looked up before the try block, so that lookup runs ahead of resetError's
     * protection but still ends with checkError.
     */
    protected boolean jCremoveLayerFromGroup(String group_name, MGMapLayer layer) {
        resetError();
        boolean retval = false;
        MapLayerGroup group = getGroup(group_name);
        try {
            if (isViewerBusy())
                setError(getBusyError());
            else {
                if (layer == null || !isValidLayerName(layer.getName()))
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                else
                if (!group.isValidGroupLayer(layer.getName()))
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                else {
                    group.removeMapLayer(getLayer(layer));
                    if (getView().getMapModel().getMapViewProperties().getAutoRefresh()) {
                        LegendView legend_view = getAppLegendView();
                        if (legend_view != null)
                            legend_view.rebuild();
                    }
                    retval = true;
                }
            }

            return retval;
        }
        finally {
            checkError();
        }
    }

    MGMap getParentMGMap() {
        return m_parent;
    }

    private boolean addSingleSelectionObject(MGMapObject mgobj) {
        MapSelection sel = getSelectedObjects();
        MapObject obj = getObject(mgobj);
        if (null == obj)
            return false;
        sel.add(obj);
        return true;
    }

    /**
     * Returns true if any object was added. Objects that cannot be resolved to a model object are
     * skipped without an error.
     */
    private boolean addSelectionObjectCommon(Vector vector) {
        boolean ret_val = false;
        int size = vector.size();
        for (int i = 0; i < size; i++) {
            ret_val |= addSingleSelectionObject((MGMapObject) vector.elementAt(i));
        }
        return ret_val;
    }

    /**
     * Returns null, not an empty Vector, for an empty collection, so callers must check for null.
     */
    private Vector collectionToVector(MGCollection collection) {
        int sz = collection.size();
        if (0 == sz)
            return null;
        Vector vector = new Vector(sz);
        for (int i = 0; i < sz; i++)
            vector.addElement(collection.item(i));

        return vector;
    }

    MGMapObject convertMapObject(MGJMapLayer layer, MapObject obj) {
        return new MGJMapObject(layer, obj.getKey());
    }

    /**
     * Builds a new layer wrapper from the object's own layer name. The other overload reuses a
     * wrapper the caller supplies.
     */
    MGMapObject convertMapObject(MapObject obj) {
        String name = obj.getMapLayer().getName();
        MGJMapLayer layer = new MGJMapLayer(this, name);
        return new MGJMapObject(layer, obj.getKey());
    }

    private boolean getCenterLatLon(double X, double Y) {
        DoublePoint center = getMcsCenterLatLon();
        if (null == center)
            return false;
        X = center.x;
        Y = center.y;
        return true;
    }

    /**
     * Buffer info is created lazily from the application preferences on first request, so later
     * calls return the same model-held instance.
     */
    public BufferInfo getBufferInfo() {
        BufferInfo retval = getModel().getBufferInfo();
        if (null == retval) {
            // Set buffer info
            getModel().initBufferInfo(getAppPreferences());
            retval = getModel().getBufferInfo();
        }
        return retval;
    }

    public RedlineInfo getRedlineInfo() {
        return getModel().getRedlineInfo();
    }

    private DoublePoint getCenterLatLon() {
        return getMcsCenterLatLon();
    }

    /**
     * Returns the map height in the requested units by converting through meters. For example, a
     * height of 2 in "km" asked for in "m" becomes 2000. The MapDimension returned by the view has
     * its y extent and units overwritten in place. It returns null when the view gives no size or
     * no units.
     */
    private MapDimension getHeightAndUnit(String units) {
        MapDimension size = getView().getMapSize(false, false, true);
        if (size == null || size.m_units == null)
            return null;
        // A null, empty or same-unit request (compared ignoring case) returns the size unchanged,
        // with no conversion.
        if (units == null || units.length() <= 0 || size.m_units.equalsIgnoreCase(units))
            return size;
        double y = size.m_yExt;
        y = MapViewerUtil.dispToMeters(y, size.m_units, false);
        y = MapViewerUtil.metersToDisp(y, units, false);
        size.m_yExt = y;
        size.m_units = units;
        return size;
    }

    private MapLayer getLayer(String name) {
        if (getModel() == null)
            return null;
        return getModel().getMapLayer(name);
    }

    private MapLayer getLayer(MGMapLayer lyr) {
        return getLayer(lyr.getName());
    }

    private MwfLayerInfo getLayerInfo(String name) {
        MapLayer l = getLayer(name);
        if (null == l)
            return null;
        return l.getLayerInfo();
    }

    /**
     * A name counts as valid only when a model exists and contains a layer with that exact name.
     */
    private boolean isValidLayerName(String name) {
        boolean retval = false;
        MapModel model = getModel();
        if (model != null && model.getMapLayer(name) != null)
            retval = true;
        return retval;
    }

    private MapLayerGroup getGroup(String name) {
        if (getModel() == null)
            return null;
        return getModel().getMapLayerGroup(name);
    }

    /**
     * Passes false as the second argument to getMapLayerGroup, unlike getGroup, which uses the
     * single-argument lookup.
     */
    private boolean isValidMapLayerGroupName(String name) {
        boolean retval = false;
        MapModel model = getModel();
        if (model != null && model.getMapLayerGroup(name, false) != null)
            retval = true;
        return retval;
    }

    private LegendView getAppLegendView() {
        return super.getLegendView();
    }

    private MwfInfo getMapWinInfo() {
        MapModel model = getModel();
        if (model != null)
            return model.getMapWinInfo();
        return null;
    }

    /**
     * Every model-based helper goes through this method and returns null or false when there is no
     * view or no model.
     */
    private MapModel getModel() {
        if (getView() == null)
            return null;
        return getView().getMapModel();
    }

    private MapObject getObject(MGMapObject obj) {
        String key = obj.getKey();

        return getObject(obj.getMapLayer().getName(), key);
    }

    private MapObject getObject(String layer_name, String key) {
        MapLayer layer = getLayer(layer_name);
        if (null != layer)
            return layer.getMapObject(key);
        return null;
    }

    MGPoint getPoint(FloatPoint fp) {
        return new MGJPoint(fp.x, fp.y, this);
    }

    MGCollection getPointCollection(Vector vector) {
        int sz = vector.size();
        MGCollection collection = new MGJCollection();
        for (int i = 0; i < sz; i++) {
            collection.add(getPoint((FloatPoint) vector.elementAt(i)));
        }
        return collection;
    }

    Vector getPointVector(Vector vector) {
        int sz = vector.size();
        Vector returnVec = new Vector(sz);
        for (int i = 0; i < sz; i++) {
            returnVec.addElement(getPoint((FloatPoint) vector.elementAt(i)));
        }
        return returnVec;
    }

    private Preferences getAppPreferences() {
        return super.getPreferences();
    }

    private PageSetupInfo getPageSetupInfo() {
        return getView().getPageSetupInfo();
    }

    private MapSelection getSelectedObjects() {
        return getView().getMapSelection();
    }

    public MapView getView() {
        return getMapView();
    }

    /**
     * Same as getHeightAndUnit, but it converts and overwrites the x extent instead of the y
     * extent.
     */
    private MapDimension getWidthAndUnit(String units) {
        MapDimension size = getView().getMapSize(false, false , true);
        if (size == null || size.m_units == null)
            return null;
        if (units == null || units.length() <= 0 || size.m_units.equalsIgnoreCase(units))
            return size;
        double x = size.m_xExt;
        x = MapViewerUtil.dispToMeters(x, size.m_units, false);
        x = MapViewerUtil.metersToDisp(x, units, false);
        size.m_xExt = x;
        size.m_units = units;
        return size;
    }

    private Stack getZoomStack() {
        return getView().getZoomStack();
    }

    /**
     * Does nothing when there is no view. Otherwise it queues a redraw and then fires the
     * current-map event, in that order.
     */
    private void refreshCommon() {
        MapView vw = getView();
        if (vw != null) {
            vw.queueDrawingModel();
            vw.getMapModel().notifyCurrentMapEvent();
        }
    }

    /**
     * The selection removal passes true as its second argument. A null model object means nothing
     * was removed.
     */
    private boolean removeSingleSelectionObject(MapSelection sel, MGMapObject mgobj) {
        MapObject obj = getObject(mgobj);
        if (null == obj)
            return false;
        sel.remove(obj, true);
        return true;
    }

    /**
     * Fetches the selection once and reuses it for every removal. Returns true if at least one
     * object was found and removed.
     */
    private boolean removeSelectionObjectCommon(Vector vector) {
        boolean ret_val = false;
        int size = vector.size();
        MapSelection sel = getSelectedObjects();
        for (int i = 0; i < size; i++) {
            ret_val |= removeSingleSelectionObject(sel, (MGMapObject) vector.elementAt(i));
        }
        return ret_val;
    }

    private void selectionCallback() {
        m_apiEventHandler.onApiSelectionChanged();
    }

    /**
     * The current extent is pushed onto the zoom stack before zooming, which allows a later
     * zoom-previous to return to it.
     */
    private void updateZoom(FloatRectangle extent) {
        MapView vw = getView();
        vw.saveCurrentZoomExtent();// Save the current extent
        vw.zoomToExtent(extent, false);
    }

    /**
     * Returns null for an empty vector. The two-argument overload instead always clears the target
     * collection first and leaves it empty.
     */
    private MGCollection vectorToCollection(Vector vector) {
        int sz = vector.size();
        if (0 == sz)
            return null;
        MGCollection collection = new MGJCollection();
        for (int i = 0; i < sz; i++) {
            collection.add(vector.elementAt(i));
        }
        return collection;
    }

    private void vectorToCollection(Vector vector, MGCollection collection) {
        collection.removeAll();
        int sz = vector.size();
        if (0 == sz)
            return;

        for (int i = 0; i < sz; i++) {
            collection.add(vector.elementAt(i));
        }
    }

    /**
     * Estimates how many map (MCS) units one display (VDC) unit spans horizontally. It converts
     * two display points one unit apart on the x axis and returns the absolute x distance between
     * their map positions. For example, if (0,0) maps to x=1000.0 and (1,0) maps to x=1002.5, the
     * result is 2.5. It returns 0.0 when the view has no map model.
     */
    private double getMcsPerVdc() {
        FloatPoint pAt0 = new FloatPoint(0.0f, 0.0f);
        FloatPoint pAt1 = new FloatPoint(1.0f, 0.0f);
        DoublePoint pAt0m = new DoublePoint();
        DoublePoint pAt1m = new DoublePoint();

        double mag = 0.0;
        MapModel model = getView().getMapModel();
        if (model != null) {
            model.vdcToMcs(pAt0, pAt0m);
            model.vdcToMcs(pAt1, pAt1m);
            // Only the x difference is used, and it is taken as an absolute value, so the result
            // is never negative whichever way the axis runs.
            mag = Math.abs(pAt1m.x - pAt0m.x);
        }
        return mag;
    }

    /**
     * Undoes settingColor by subtracting the same offset of 47, so settingColor(5) gives 52 and
     * returningColor(52) gives 5 again. Keep both offsets equal or the values will not round-trip.
     */
    public int returningColor(int color) {
        color -= 47;
        return color;
    }

    public int settingColor(int color) {
        color += 47;
        return color;
    }

    /**
     * Checks a unit against mi, ft, m and km, ignoring case. When is_conditional is true, a null
     * or empty unit counts as valid. When it is false, a null or empty unit is rejected. The null
     * checks must stay ahead of equalsIgnoreCase, because a null unit would otherwise throw.
     */
    public boolean verifyUnit(String unit, boolean is_conditional) {
        if (!is_conditional) {
            if (unit == null)
                return false;
            else if (unit.length() == 0)
                return false;
        }

        if (is_conditional) {
            if (unit == null)
                return true;
            else if (unit.length() == 0)
                return true;
        }

        if (unit.equalsIgnoreCase(Res.noXlt("mi")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("ft")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("m")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("km")))
            return true;

        return false;
    }

    /**
     * Accepts a wider unit set than verifyUnit, adding in and cm, and always treats a null or
     * empty unit as valid.
     */
    private boolean verifyUnitEx(String unit) {
        if (unit == null)
            return true;
        else if (unit.length() == 0)
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("in")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("ft")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("mi")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("cm")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("m")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("km")))
            return true;

        return false;
    }
}
