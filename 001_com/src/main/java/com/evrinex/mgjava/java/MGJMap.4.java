package com.evrinex.mgjava.java;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapLayerGroup;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.mwf.MwfGroupInfo;
import com.evrinex.mapGuide.mwf.MwfLayerInfo;
import com.evrinex.mapGuide.mwf.ObjectType;
import com.evrinex.mapGuide.mwf.TrackingIdAccessOption;
import com.evrinex.mapGuide.viewer.awt.LegendView;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGAddMapLayerObserver;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGError;
import com.evrinex.mgjava.MGExtent;
import com.evrinex.mgjava.MGExtentEx;
import com.evrinex.mgjava.MGMap;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapLayerGroup;
import com.evrinex.util.dev.NotTestedException;

import java.util.Enumeration;
import java.util.Vector;

public class MGJMap extends MapGuideMap implements MGMap {

    //-------------------------------------------------------------------
    // protected MGMap implementation: map layers

    protected boolean jCaddMapLayers (MGCollection mapLayers,
                                      MGAddMapLayerObserver observer)
    {
        
        boolean okay = false;

        try 
        {
            // The previous call's error is cleared first, so checkError in the finally block sees
            // only errors raised by this call.
            resetError();

            // if map is busy, generate error
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            else
            {
                // if mapLayers has nothing but strings, fill collection
                MGJCollection mlfFileEnum = new MGJCollection();
                // The size is read once, and each item is checked with instanceof. Non-String
                // entries are silently dropped rather than rejected, so a mixed collection still
                // opens every String it holds.
                int size = mapLayers.size();
                for (int i = 0; i < size; i++) 
                {
                    if (mapLayers.item(i) instanceof String)
                        mlfFileEnum.add(mapLayers.item(i));
                }

                // if collection contains no strings, generate error
                if (mlfFileEnum.size() == 0) 
                {
                    setError(
                        new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                } 
                
                else 
                {
                    // open mlfs
                    okay = getView().doOpenMlfs(mlfFileEnum, observer);
                }
            }
        }
        
        finally {
            // checkError runs on every exit path, including early returns and exceptions, so an
            // error set before it is always reported. The same resetError/setError/checkError
            // pattern frames every method in this class.
            checkError();
        }

        return okay;
    }

    /**
    * Removes the specified map layer.
    *
    * @param layerName A name string that identifies the layer to be removed.
    *
    * @return Boolean value indicating whether or not the operation succeeded (true for success, false for failure).  
    */    
    protected boolean jCremoveMapLayer (String layerName)
    {
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return false;
            }

            // if mapLayer doesn't exist, return false
            if (getLayer(layerName) == null) {
                setError(
                    new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));

                return false;
            }

            // try to remove it
            return getView().doRemoveLayer(layerName, getAutoRefresh());
        }
        
        finally {
            checkError();
        }
    }

    protected MGMapLayer jCviewBuffer ()
    {       
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            String useName = null;
            MapView view = getView();

            // if objects selected, invoke buffer dialog
            if (0 < getSelectedObjects().getCount()) 
            {
                // get default or user name
                useName = new String(view.viewBufferOkAction(null));

                // if zero length string returned, no buffer was created
                if (0 == useName.length()) {
                    // A null name still yields a layer wrapper, so callers always get a non-null
                    // MGMapLayer unless the viewer is busy.
                    useName = null;
                }
            }
            
            // return map layer whether buffer created or not
            return new MGJMapLayer(this, useName);
        }

        finally {
            checkError();
        }
    }

    //-------------------------------------------------------------------
    // protected MGMap implementation: map layer groups

    protected boolean jCcreateMapLayerGroup (String groupName)
    {        
        boolean okay = false;

        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            // if groupName is invalid, generate error and exit
            else if (groupName == null || isValidMapLayerGroupName(groupName)) {
                setError(
                    new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            }

            else 
            {
                // create group with the given name
                if (getModel().createMapLayerGroup(groupName) != null) {
                    okay = true;
                }
            }
        }

        finally {
            checkError();
        }

        return okay;
    }

    protected boolean jCisMapLayerGroupExist (String groupName)
    {        
        boolean exists = false;

        try 
        {
            resetError();

            // if group exists, return true, otherwise generate error and return false
            if (isValidMapLayerGroupName(groupName)) {
                exists = true;
            } 
            else {
                setError(
                    new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            }
        }
        
        finally {
            checkError();
        }

        return exists;
    }

    protected MGCollection jCgetAllGroups ()
    {        
        try 
        {
            resetError();

            // create collection
            MGCollection foundGroups = new MGJCollection();

            // name of each group
            String findName = new String("");

            // get all groups in map layer group manager
            MapLayerGroup groupToFind = null;
            Vector allGroups = getModel().getMapLayerGroupList();
            // A null group list is treated as "no groups": the empty collection is returned
            // instead of an error.
            if (allGroups == null) {
                return foundGroups;
            }

            // add each group to foundGroups
            for(int i = 0; i < allGroups.size(); i++) 
            {
                groupToFind = (MapLayerGroup) allGroups.elementAt(i);
                findName = groupToFind.getName();

                // Each wrapper holds only the group name, not the MapLayerGroup itself. It looks
                // the group up by name when it is used.
                foundGroups.add(new MGJMapLayerGroup(this, findName));
            }
        
            return foundGroups;
        }

        finally {
            checkError();
        }
    }

    protected boolean jCremoveMapLayerGroup (MGMapLayerGroup mapLayerGroup)
    {        
        boolean okay = false;

        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            // groupName is invalid, generate error and exit
            else if (mapLayerGroup == null || !isValidMapLayerGroupName(mapLayerGroup.getName())) {
                setError(
                    new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            }

            // okay to remove
            else 
            {
                // try to remove group
                String groupName = mapLayerGroup.getName();
                okay = getModel().removeMapLayerGroup(groupName);

                // refresh the legend if autorefresh on & group removed
                if (okay & getView().getMapModel().getMapViewProperties().getAutoRefresh()) 
                {
                    LegendView legend = getAppLegendView();
                    // No legend view may be attached, so every legend rebuild in this class is
                    // guarded by a null check.
                    if (legend != null) {
                        legend.rebuild();
                    }
                }
            }
        }

        finally {
            checkError();
        }

        return okay;
    }

    //-------------------------------------------------------------------
    // protected MGMap implementation: tracking ID properties

	protected String jCgetTrackingID()
	{
        // The default is an empty string, so a denied read returns "" and the error rather than
        // null.
        String id = Res.noXlt("");

        try 
        {
            resetError();            

            // if map load-time tracking id option says no, generate error, exit
            if (getMapWinInfo().getTrackingIdAccessOption() ==
                TrackingIdAccessOption.INACCESSIBLE) 
            {
                setError(
                    new MGAPIErrorException(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
            }

            // otherwise, return tracking id
            else {
                id = getMapWinInfo().getTrackingId();	
            }            
        }

        finally {
            checkError();
        }

        return id;
	}
	
	
	protected boolean jCsetTrackingID(String val)
	{
        boolean okay = false;

        try 
        {
            resetError();            

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            // if map load-time tracking id option says no, error, exit
            else if (getMapWinInfo().getTrackingIdAccessOption() ==
                TrackingIdAccessOption.INACCESSIBLE) 
            {
                setError(
                    new MGAPIErrorException(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
            }

            // otherwise, set tracking id
            else 
            {
                // Unlike the getter, the setter also refuses while the viewer is busy; the busy
                // check runs before the access check.
                getMapWinInfo().setTrackingId(val);
                okay = true;
            }
        }

        finally {
            checkError();
        }

        return okay;
	}
	
	//-------------------------------------------------------------------
    // protected MGMap implementation: miscellaneous view properties

	protected boolean jCgetIntermediateUpdatesEnabled()
	{
		// If the viewer is busy, true is returned together with the busy error.
		boolean setting = true;
	
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            else {
                setting = getView().getIntermediateUpdatesEnabled();
            }
        }
        
        finally {
            checkError();
        }

        return setting;
	}
	
	protected void jCsetIntermediateUpdatesEnabled(boolean enable)
	{
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            else {
                getView().setIntermediateUpdatesEnabled(enable);
            }
        }

        finally {
            checkError();
        }
	}
	
	
	protected String jCgetMode()
	{
        String mode = null;
        
		try 
        {
            resetError();
            
            // The mouse mode is read without a busy check, so it can be queried while the viewer
            // is working.
            mode = getView().getCurrentMouseMode();
        }
        
		finally {
            checkError();
        }
        
		return mode;
	}
	

    //-------------------------------------------------------------------
    // protected MGMapLayer implementation: layer name

	protected boolean jCsetLayerName(String layerName, String newLayerName)
    {
        // The result starts as true, so a missing layer still reports success. Only a busy viewer
        // makes the result false.
        boolean result = true;        
    
        try {
            resetError();
            
            // if busy error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                result = false;
            }

            // else, set new valid layer name
            else 
            {
                MapLayer mapLayer = getLayer(layerName);

                // if layer does not exist, return true anyway
                if (null != mapLayer) {
                    // The new name is not checked for null or for clashes with other layer names.
                    mapLayer.setName(newLayerName);
                }
            }
        }

        finally {
            checkError();
        }

        return result;
    } 

    //-------------------------------------------------------------------
    // protected MGMapLayer implementation: layer priority
    
    protected double jCgetPriority(String layerName)
    {
        // A missing layer gives a priority of 0 with no error set, which is the same value as a
        // real layer at priority 0.
        double priority = 0;

        try {
            resetError();

            // layer must exist
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return priority;
            }

            priority = mapLayer.getPriority();

        }
        
        finally {
            checkError();
        }

        return priority;
    }

    protected void jCsetPriority(String layerName, double priority)
    {
        try {
            resetError();

            // if busy error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }

            // layer must exist
            MapLayer mapLayer = getLayer(layerName);
            if (mapLayer == null) {
                return;
            }

            // priority must be in range 0 to 100
            if (priority < 0 || priority > 100) {
                setError(
                    new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
            }

            mapLayer.setPriority(priority);
            // The layer is re-sorted after the priority is stored, so the model's ordering
            // reflects the new value. Swapping these two lines would sort using the old priority.
            getModel().sortLayer(mapLayer);
        }

        finally {
            checkError();
        }
    }
    
    //-------------------------------------------------------------------
    // protected MGMapLayer implementation: layer rebuild

    protected boolean jCgetLayerRebuild(String layerName)
    {
        boolean rebuild = false;

        try {
            resetError();

            // layer must exist
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return rebuild;
            }

            // rebuild is !getIsPopulated
            boolean isPop = mapLayer.getIsPopulated();
            // "Rebuild" is reported as the opposite of populated: an unpopulated layer reports
            // true.
            rebuild = (!isPop);
        }
        
        finally {
            checkError();
        }

        return rebuild;
    }

    protected void jCsetLayerRebuild(String layerName, boolean rebuild)
    {
        try {
            resetError();

            // if busy error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            // generate error unless rebuild true
            else if (!rebuild) {
                setError(
                    new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            }

            // rebuild layer
            else 
            {
                MapLayer mapLayer = getLayer(layerName);
                if (mapLayer != null) {
                    // A missing layer is ignored with no error, even though a rebuild was
                    // requested.
                    mapLayer.rebuildMapLayer();
                }
            }
        }

        finally {
            checkError();
        }
    } 

    //-------------------------------------------------------------------
    // protected MGMapLayer implementation: SQL where clause

    protected String jCgetSQLWhere(String layerName)
    {
        try 
        {
            resetError();

            // layer must exist
            String sqlWhere = null;
            MapLayer mapLayer = getLayer(layerName);
            if (mapLayer != null) {
                sqlWhere = mapLayer.getWhereClause();
            }

            // A missing layer and a layer without a clause both yield null.
            return sqlWhere;
        }

        finally {
            checkError();
        }
    }

    protected boolean jCsetSQLWhere(String layerName, String sqlWhere)
    {
        // This keyword is lowercase with a trailing space, so a clause that merely starts with
        // "whereabouts" is not stripped.
        String where = Res.noXlt("where ");
        
        try {
            resetError();

            boolean result = false;

            // if busy error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            // else, set new where clause
            else 
            {
                MapLayer mapLayer = getLayer(layerName);

                // if layer does not exist, return false
                if (mapLayer != null) 
                {                
                    // strip leading "where " off the sql where clause
                    String whereOld = sqlWhere;
                    // The prefix test compares a lowercased copy against the lowercase "where ",
                    // so "WHERE x=1" and "Where x=1" are stripped as well. Only a prefix at index
                    // 0 counts, and the original casing of the rest of the clause is kept.
                    if (whereOld.toLowerCase().indexOf(where) == 0) {
                        // The text after the prefix is trimmed. For example, "where  ID = 3 "
                        // becomes "ID = 3", while "ID = 3" with no prefix is passed on untouched.
                        whereOld = whereOld.substring(where.length()).trim();
                    }

                    // pass off the new SQL where clause for processing
                    mapLayer.setWhereClause(whereOld);
                    // True is returned only when the layer exists. A busy viewer or an unknown
                    // layer gives false.
                    result = true;
                }
            }

            return result;
        }

        finally {
            checkError();
        }
    }       

	//-------------------------------------------------------------------
	// protected MGMapLayer implementation: layer visibility
	
	protected boolean jCgetVisibility (String layerName)
	{
        boolean visibility = false;
	
        try {
            resetError();

            // if layer does not exist return false
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return false;
            }

            visibility = mapLayer.getVisibility();
        }

        finally {
            checkError();
        }
        
        return visibility;
    }
	
	protected void jCsetVisibility(String layerName, boolean visible)
	{
        try {
            resetError();

            // if busy error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            // else, set or hide layer
            else 
            {
                // if layer exists, set or hide it
                MapLayer mapLayer = getLayer(layerName);
                if (null != mapLayer) {
                    mapLayer.setVisibility(visible);

                    // rebuild legend
                    LegendView legend = getAppLegendView();
                    if (legend != null) {
                        legend.rebuild();
                    }
                }
            }
        }

        finally {
            checkError();
        }
    }  

	//-------------------------------------------------------------------
	// protected MGMapLayer implementation: layer selectability
	
	protected boolean jCgetSelectability (String layerName)
	{
        boolean selectability = false;
	
        try {
            resetError();

            // if layer does not exist return false
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return false;
            }

            selectability = mapLayer.getPickability();
        }

        finally {
            checkError();
        }
        
        return selectability;
    }
	
	protected void jCsetSelectability(String layerName, boolean selectable)
	{
        try {
            resetError();

            // if busy error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            // else, set layer selectability
            else 
            {
                MapLayer mapLayer = getLayer(layerName);
                if (null != mapLayer) 
                {
                    mapLayer.setPickability(selectable);
                    // Turning selectability off clears the whole selection across all layers, not
                    // just this layer's objects. Turning it on leaves the selection as it is.
                    if (!selectable) {
                        getView().m_selectedObjects.removeAll(); 
                    }                    
                }                
            }
        }

        finally {
            checkError();
        }
    }  

    //-------------------------------------------------------------------
    // protected MGMapLayer implementation: MapObjects

    protected boolean jCisMapObjectExist(String layerName, String objectKey)
    {
        try 
        {
            resetError();
            
            MapObject mapObject = getObject(layerName, objectKey);

            // The result is true exactly when getObject finds the key on the named layer. There is
            // no busy check here.
            return (null != mapObject);
        }

        finally {
            checkError();
        }
    }

    protected Vector jCgetMapObjects(MGJMapLayer mgMapLayer)
    {        
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            // The layer is looked up by the wrapper's current name. A missing layer yields null,
            // not an empty Vector.
            MapLayer mapLayer = getLayer(mgMapLayer.getName());
            if (mapLayer == null) {
                return null;
            }

            Vector mgMapobjVector = new Vector();
            MGJMapObject mgMapObject = null;
            MapObject mapobj = null;
            Enumeration objects = mapLayer.objects();

			while (objects.hasMoreElements())
			{
				mapobj = (MapObject)objects.nextElement();
				// Each MGJMapObject keeps only the owning layer wrapper and the object key, so
				// later calls resolve the object again by key.
				mgMapObject = new MGJMapObject(mgMapLayer,mapobj.getKey());
				mgMapobjVector.addElement(mgMapObject);
			}

            return mgMapobjVector;
        }

        finally {
            checkError();
        }
    }

    protected MGCollection jCgetMapObjectsEx(MGJMapLayer mgMapLayer)
    {        
        try
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            MapLayer mapLayer = getLayer(mgMapLayer.getName());
            if (mapLayer == null) {
                return null;
            }

            // This does the same as jCgetMapObjects but returns an MGCollection instead of a
            // Vector.
            MGCollection mgMapobjectCollection = new MGJCollection();
			Enumeration objects = mapLayer.objects();            
            MGJMapObject mgMapObject = null;
            MapObject mapobj = null;

            while (objects.hasMoreElements())
			{
				mapobj = (MapObject)objects.nextElement();
				mgMapObject = new MGJMapObject(mgMapLayer,mapobj.getKey());
				mgMapobjectCollection.add(mgMapObject);
			}

            return mgMapobjectCollection;
        }

        finally {
            checkError();
        }
    }

    //-------------------------------------------------------------------
    // protected MGMapLayer implementation: MapLayer properties

    protected boolean jCisLayerVisible(String layerName)
    {        
        boolean result = false;

        try 
        {
            resetError();

            // if layer does not exist return false
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return false;
            }

            // The view is passed in, so the answer can depend on the current view state as well as
            // the layer's own visibility flag. This differs from jCgetVisibility.
            result = mapLayer.isVisible(getView());
        }
        
        finally {
            checkError();
        }

        return result;
    }

    protected boolean jCgetShowInLegend(String layerName)
    {
        MwfLayerInfo layerInfo = null;

        try 
        {
            resetError();

            // if layer does not exist return false
            layerInfo = getLayerInfo(layerName);
            if (null == layerInfo) {
                return false;
            }

            return layerInfo.getIsShowInLegend();
        }        

        finally {
            checkError();
        }        
    }

    protected void jCsetShowInLegend(String layerName, boolean showInLegend)
    {
        try 
        {
            resetError();

            // if busy error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }

            // return if layer does not exist
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return;
            }

            // The legend is not rebuilt here, unlike after a label or visibility change.
            mapLayer.setShowInLegend(showInLegend);
        }
        
        finally {
            checkError();
        }
    }

    protected String jCgetLegendLabel(String layerName)
    {       
        try 
        {
            resetError();

            // if layer does not exist return null
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return null;
            }

            return mapLayer.getLegendLabel();
        }

        finally {
            checkError();
        }        
    }

    protected void jCsetLegendLabel(String layerName, String legendLabel)
    {
        try 
        {
            resetError();

            // if busy error, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }

            // return if layer does not exist
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return;
            }

            // After a new label is set, the legend is rebuilt whether or not auto-refresh is on.
            mapLayer.setLegendLabel(legendLabel);

            // rebuild legend
            LegendView legend = getAppLegendView();
            if (legend != null) {
                legend.rebuild();
            }
        }
        
        finally {
            checkError();
        }
    }

    protected void jCcompressThemeCategories(String layerName)
    {
        try 
        {
            resetError();

            // flag this method as not tested
            NotTestedException.raise();

            // return if layer does not exist
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return;
            }

            // collapse the layer's theme categories in the legend
            LegendView legend = getAppLegendView();
            if (legend != null) {
                legend.compressSpecifiedLegend(mapLayer);
            }
        }
        
        finally {
            checkError();
        }
    }

    protected void jCexpandThemeCategories(String layerName)
    {
        try 
        {
            resetError();

            // flag this method as not tested
            NotTestedException.raise();

            // return if layer does not exist
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return;
            }

            // expand the layer's theme categories in the legend
            LegendView legend = getAppLegendView();
            if (legend != null) {
                legend.expandSpecifiedLegend(mapLayer);
            }
        }
        
        finally {
            checkError();
        }
    }

    protected boolean jCisStatic(String layerName)
    {        
        try 
        {
            resetError();

            // if layer does not exist return false
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return false;
            }

            // return whether MapLayer is static
            return mapLayer.getIsStatic();
        }
        
        finally {
            checkError();
        }
    }

    protected String jCgetLayerType(String layerName)
    {
        // "Unknown" is returned for a missing layer and also for any ObjectType not listed below.
        String layerType = Res.noXlt("Unknown");

        try 
        {
            resetError();

            // if layer does not exist return unknown type
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return layerType;
            }

            ObjectType type = mapLayer.getObjectType();

            if (type == ObjectType.MARKER) {
                layerType = Res.noXlt("Point");

            } else if (type == ObjectType.TEXT) {
                layerType = Res.noXlt("Text");

            } else if (type == ObjectType.POLYLINE) {
                layerType = Res.noXlt("Polyline");

            } else if (type == ObjectType.POLYGON) {
                layerType = Res.noXlt("Polygon");

            } else if (type == ObjectType.RASTER) {
                layerType = Res.noXlt("Raster");

            } else if (type == ObjectType.DRAWING_OBJECT) {
                layerType = Res.noXlt("Drawing");
            }
        }

        finally {
            checkError();
        }

        return layerType;
    }

    protected String jCgetLayerType2(String layerName)
    {
        // "Unknown" is returned for a missing layer and also for any LayerType not matched below.
        // This mapping distinguishes Buffer, Redline, DWG, DWF and Vision layers, which
        // jCgetLayerType does not.
        String layerType = Res.noXlt("Unknown");
        
        try 
        {
            resetError();

            // if layer does not exist return unknown type
            MapLayer mapLayer = getLayer(layerName);
            if (mapLayer == null) {
                return layerType;
            }

            LayerType type = mapLayer.getLayerType();

            if (type == LayerType.Point) {
                layerType = Res.noXlt("Point");

            } else if (type == LayerType.Text) {
                layerType = Res.noXlt("Text");

            } else if (type == LayerType.Polyline) {
                layerType = Res.noXlt("Polyline");

            } else if (type == LayerType.Polygon) {
                layerType = Res.noXlt("Polygon");

            } else if (type == LayerType.Buffer) {
                layerType = Res.noXlt("Buffer");

            } else if (type == LayerType.Redline) {
                layerType = Res.noXlt("Redline");

            } else if (type == LayerType.DWG) {
                layerType = Res.noXlt("AutoCAD DWG");

            } else if (type == LayerType.Vision) {
                layerType = Res.noXlt("VISION* Theme");

            } else if (type == LayerType.Raster) {
                layerType = Res.noXlt("Raster");

            } else if (type == LayerType.DWF) {
                layerType = Res.noXlt("AutoCAD DWF");
            }
        }

        finally {
            checkError();
        }

        return layerType;
    }
            
    protected MGMapLayerGroup jClayerGetGroup(String layerName)
    {
        MGJMapLayerGroup layerGroup = null;

        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return layerGroup;
            }

            // get the group info for this MapLayer and return, or null
            MapLayer mapLayer = getLayer(layerName);
            // The layer returned by getLayer is used directly here, without the null check the
            // other methods perform.
            MwfGroupInfo groupInfo = mapLayer.getGroupInfo();

            if (groupInfo != null) 
            {
                // A null groupInfo means the layer is in no group, and null is returned.
                String groupName = groupInfo.getGroupName();
                // This returns a new wrapper by name, so two calls for the same layer give
                // distinct but equal-named objects.
                layerGroup = new  MGJMapLayerGroup(this, groupName);
            }
        }

        finally {
            checkError();
        }

        return layerGroup;
    }

    protected boolean jClayerSetGroup(String layerName, MGMapLayerGroup newGroup)
    {        
        boolean result = false;

        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            else if (newGroup == null) {
                setError(
                    new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            }

            else 
            {
                // group must exist
                MapLayerGroup mapGroup = getGroup(newGroup.getName());
                if (null == mapGroup) 
                {
                    setError(
                        new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    return false;
                }

                // group exists, so move the layer into it
                MapLayer mapLayer = getLayer(layerName);
                MwfLayerInfo layerInfo = mapLayer.getLayerInfo();

                // set the group name in the layer info
                layerInfo.setGroupName(mapGroup.getName());
		        mapLayer.setLayerInfo(layerInfo);

                // refresh the legend if autorefresh on
                if (getView().getMapModel().getMapViewProperties().getAutoRefresh()) 
                {
                    LegendView legend = getAppLegendView();
                    if (legend != null) {
                        legend.rebuild();
                    }
                }

                // Success is reported after the move, whether or not the legend was refreshed.
                result = true;
            }
        }

        finally {
            checkError();
        }

        return result;
    }
        
    //-------------------------------------------------------------------
    // protected MGMapLayer implementation: MapLayer properties

    protected boolean jCsetAccessKey(String layerName, String accessKey)
    {
        boolean result = false;

        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            else 
            {
                // return if layer does not exist
                MapLayer mapLayer = getLayer(layerName);
                if (null == mapLayer) {
                    // A missing layer returns false without setting an error.
                    return result;
                }

                // buffer and redline layers take no access key
                if (mapLayer.isTypeOf(LayerType.Buffer) || 
                    mapLayer.isTypeOf(LayerType.Redline)) 
                {
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                
                }
                // access key too long, error, exit
                else if (accessKey.length() > 255) {
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                }

                // if layer exists and key valid, set key
                else 
                {
                    mapLayer.setAccessKey(accessKey);
                    result = true;                    
                }
            }         
        }

        finally {
            checkError();
        }

        return result;
    }

    //-------------------------------------------------------------------
    // protected MGMapObject implementation: MapObject properties

    protected MGExtent jCgetObjExtent(String layerName, String objectKey)
    {
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }


            MapObject mapObj = getObject(layerName, objectKey);	
            // The extent is requested with geometricExtent false, precision 0 and queryPrim true.
            // These are fixed defaults, unlike jCgetObjExtentEx, which takes them from the caller.
            double coord[] = mapObj.getExtent(false, 0, true);

            MGExtent mgextent = 
                new MGJExtent(coord[1], coord[0], coord[3], coord[2], this);

            return mgextent;
        }

        finally {
            checkError();
        }
    }

    protected MGExtentEx jCgetObjExtentEx (String layerName, String objectKey, 
        boolean geometricExtent, int precision, boolean queryPrim)
    {        
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            MapObject mapObj = getObject(layerName, objectKey);
            // The caller's flags and precision are passed straight through to the object's extent
            // computation.
            double coords[] = mapObj.getExtent(geometricExtent, precision, queryPrim);

            MGExtentEx mgextentEx =
                new MGJExtentEx(coords[0], coords[1], coords[2], coords[3], this);

            return mgextentEx;
        }

        finally {
            checkError();
        }
    }

    protected String jCgetObjLink(String layerName, String objectKey)
    {        
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            MapObject mapObject = getObject(layerName, objectKey);
            if (null == mapObject) {
                return null;
            }

            // The stored link is returned as is; it may be null.
            return mapObject.getUrlLink();
        }

        finally {
            checkError();
        }
    }

    protected void jCsetObjLink (String layerName, String objectKey, String url)
    {      
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }

            MapObject mapObject = getObject(layerName, objectKey);
            if (null == mapObject) {
                return;
            }

            // The URL is stored without any format check.
            mapObject.setUrlLink(url);
        }
        
        finally {
            checkError();
        }
    }

    protected void jCsetObjName(String layerName, String objectKey, String objName)
    {
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }

            MapObject mapObject = getObject(layerName, objectKey);
            if (null != mapObject) {
                // An unknown object is ignored with no error.
                mapObject.setName(objName);
            }
        }
        
        finally {
            checkError();
        }
    }

    protected String jCgetObjName(String layerName, String objectKey)
    {
        String objName;

        try 
        {
            resetError();

            // if map is busy return null
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            MapObject mapObject = getObject(layerName, objectKey);
            if (null == mapObject) {
                return null;
            }

            objName = mapObject.getName();
        }
        
        finally {
            checkError();
        }

        return objName;
    }

    protected String jCgetObjType(String layerName, String objKey, int type, boolean fOther)
    {
        try 
        {
            resetError();

            // if map is busy return null
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            // return if mapLayer or mapObject does not exist
            MapObject mapObject = getObject(layerName, objKey);
            if (null == mapObject) {
                return null;
            }

            // return results from mapObject type info request
            return mapObject.getApiType(type, fOther);
        }
        
        finally {
            checkError();
        }
    }

    protected String jCgetPrimTextValue (String layerName, String objKey, int iPrimitive)
    {
        String result = null;

        // The result stays null on every failure path, so callers can test for null as well as
        // check the error.
        try
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return result;
            }
        
            MapObject mapPrim = getObject(layerName, objKey);
            if (mapPrim != null) {
                // The primitive index is passed straight to the object. A null result means the
                // object has no text for that primitive.
                result = mapPrim.getTextValue(iPrimitive);
            }

            // if doesn't apply, set error
            if (result == null) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            }
        }

        finally {
            checkError();
        }
        
        return result;
    }

}
