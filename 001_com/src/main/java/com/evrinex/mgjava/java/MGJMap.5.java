package com.evrinex.mgjava.java;
import com.evrinex.mapGuide.core.model.BufferInfo;
import com.evrinex.mapGuide.core.model.DistanceUnit;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.mwf.MwfObjectDef;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mapGuide.viewer.awt.ScaleMode;
import com.evrinex.mapGuide.viewer.awt.printing.PageSetupInfo;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGError;
import com.evrinex.mgjava.MGMap;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapLayerSetup;
import com.evrinex.mgjava.MGMapObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents a map.
 */
public class MGJMap extends MapGuideMap implements MGMap {

    /**
     * Returns the area of the specified object/feature in the given units.
     *
     * @param layerName the name of the layer that contains the object/feature
     * @param objKey the object key of the object/feature
     * @param units units
     * @return the area of the specified object/feature in the given units.
     */
    protected double jCgetObjArea(String layerName,
            String objKey, int units) {
        // Every API entry point clears the previous error first and calls checkError in a finally
        // block. The error state set anywhere in the try block is therefore acted on even on an
        // early return.
        resetError();
        try {
            // API calls are rejected while the viewer is busy. The method returns a neutral value
            // and records the busy error instead of touching the map.
            if (isViewerBusy()) {
                setError(getBusyError());
                return 0.0;
            }
            // The area is returned through a one-element array because getArea uses its boolean
            // result to report whether area applies to this object at all.
            double area[] = { 0.0 };
            MapObject mo = getObject(layerName, objKey);
            if (null != mo) {
                // When area does not apply, the error is recorded, but the array still holds its
                // initial 0.0. The caller therefore always gets a number and must check the error
                // state to tell "zero" from "not applicable".
                if (false == mo.getArea(area, units))
                    setError(new MGError(-15, 0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
            } else {
                setError(new MGError(-99, 0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
            // A missing object and an inapplicable measurement both return 0.0. Only the recorded
            // error code (-99 or -15) tells them apart.
            return area[0];
        }
        finally {
            checkError();
        }
    }

    /**
     * Returns the length of the specified object/feature in the given units.
     *
     * The length is the perimeter if the object is area, it is the length if the
     * object is a line feature, or zero for all other features.
     *
     * @param layerName the name of the layer that contains the object/feature
     * @param objKey the object key of the object/feature
     * @param units units
     * @return the length of the specified object/feature in the given units.
     */
    protected double jCgetObjLength(String layerName,
            String objKey, int units) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return 0.0;
            }
            // The length uses the same out-parameter pattern as the area: the boolean reports
            // applicability, and the array carries the value.
            double length[] = { 0.0 };
            MapObject mo = getObject(layerName, objKey);
            if (null != mo) {
                if (false == mo.getLength(length, units))
                    setError(new MGError(-15, 0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
            } else {
                setError(new MGError(-99, 0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
            return length[0];
        }
        finally {
            checkError();
        }
    }

    /**
     * Gets the vertices of every part of a collection of geometry objects.
     *
     * @param layerName the name of the layer that contains the object/feature
     * @param objKey the object key of the object/feature
     * @param ptCol the collection to be filled with points
     * @param partCol the collection to be filled with numbers of points per part
     * @param recursion the recursion depth
     * @return the total number of vertices of the object/geometry
     */
    protected int jCgetObjVertices(String layerName, String objKey,
            MGCollection ptCol, MGCollection partCol, int recursion) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return 0;
            }
            if ( ptCol==null ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return(0);
            }
            if ( partCol==null ) {
                setError( new MGAPIErrorException(-3, 2, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return(0);
            }
            
            // Do NOT access the Geometry if it is not allowed.
            if ( getLayerInfo( layerName).isCoordinateAccessFromApiEnabled()==false ) 
            {
                setError(new MGAPIErrorException(-5, 
                    0, Res.IDS_ERROR_SECURITY_VIOLATION));
                return(0);
            }

            // Both output collections are cleared only after every argument and permission check
            // has passed. A rejected call therefore leaves whatever the caller had put in them
            // untouched.
            ptCol.removeAll();
            partCol.removeAll();

            MapObject mo = getObject(layerName, objKey);
            // A missing object is not flagged as an error here, unlike the area and length
            // queries. The caller gets zero vertices, and both collections are left empty because
            // they were cleared just above.
            if (null == mo) return ( 0);

            int max_part_points[] = {0};
            Vector ptV = new Vector();
            Vector partsV = new Vector();
            // The one-element array is an out-parameter that getVertices may fill with the largest
            // part size. Its value is not used further here. The returned count is what this
            // method passes back.
            int result = mo.getVertices(ptV, partsV,max_part_points, recursion);
            int nPts = ptV.size();
            for(int i = 0; i < nPts; i++) {
                DoublePoint curpt = (DoublePoint)ptV.elementAt( i );
                ptCol.add( new MGJPoint( curpt.x, curpt.y, this) );
            }
            // Each element of partsV is the point count of one part, in the same order as the
            // points in ptCol. For example, parts {4, 3} mean the first 4 points form part one and
            // the next 3 form part two.
            vectorToCollection( partsV, partCol);
            // A result below one is reported as "does not apply", but the points and part counts
            // already copied are still left in the collections.
            if ( result<1)
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            return ( result);
        }
        finally {
            checkError();
        }
    }

    /**
     * Retrieves all primitives of the given object.
     *
     * @param obj the map object
     * @return a collection of primitives for the given object/feature collection
     */
    protected MGCollection jCgetObjPrimitives( MGJMapObject obj) {
        MGCollection primCol = null;
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }
            // The object is looked up again by layer name and key. The wrapper passed in is only
            // used for those two identifiers and as the owner of each primitive.
            MapObject mo = getObject(obj.getLayer().getName(), obj.getObjKey());
            if (null != mo) {
                int nPrim = mo.getNPrimitives();
                
                // Primitives are wrapper objects identified by the owning object and a zero-based
                // index. They hold no geometry themselves. If the object no longer exists, null is
                // returned with no error set.
                primCol = new MGJCollection();
                MGJPrimitive prim = null;
                for ( int primIndex = 0; primIndex<nPrim; primIndex ++) {
                    primCol.add( new MGJPrimitive( obj, primIndex));
                }
            }
        }
        finally {
            checkError();
        }
        // The result is returned after the finally block, so a busy viewer and a missing object
        // both yield null.
        return ( primCol);
    }

    /**
     * Returns the total number of selected objects of all selected layers.
     *
     * @return the total number of selected objects of all selected layers.
     */
    protected int jCgetNumSelectedObjects() {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return 0;
            }
            return getSelectedObjects().getCount();
        }
        finally {
            checkError();
        }
    }

    /**
     * Adds a composed-unique object to the map selection.
     * This method does not display the selected object(s).
     *
     * @param obj the object to select
     * @param display TRUE to display the selected object(s), FALSE to not display
     * selected object(s)
     */
    protected void jCaddSingleSelectionObject( MGMapObject obj, boolean display) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }
            if ( obj==null ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }

            // If the addSingleSelectionObject returned true
            // then there is a chance that the
            // selection has changed and we need to redraw the view.
            if ( !addSingleSelectionObject( obj) )
                return; // Return without call-back or refresh.

            // The display flag only controls the selection callback. The repaint on the next
            // statement runs whether or not display is set.
            if ( display)
                selectionCallback();
            
                getView().repaint();
        }
        finally {
            checkError();
        }
    }

    /**
     * Adds a composed-unique object to the map selection.
     * This method does not display the selected object(s).
     *
     * @param obj the objects to select
     * @param display TRUE to display the selected object(s), FALSE to not display
     * selected object(s)
     */
    protected void jCaddSelectionObject(Vector obj, boolean display) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }
            if ( obj==null ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }

            // needsUpdating reports whether the selection may have changed. Here it only gates the
            // callback; the view is repainted in every case that reaches this point.
            boolean needsUpdating = addSelectionObjectCommon(obj);
            if (display && needsUpdating)
                    selectionCallback();

            getView().repaint();
        }
        finally {
            checkError();
        }
    }

    /**
     * Adds a composed-unique object to the map selection.
     * This method does not display the selected object(s).
     *
     * @param objs the objects to select
     * @param display TRUE to display the selected object(s), FALSE to not display
     * selected object(s)
     */
    protected void jCaddSelectionObjectEx(MGCollection objs, boolean display) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }
            if ( objs==null ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }

            // The collection is converted to a Vector so both the collection and Vector variants
            // share the same selection logic.
            boolean needsUpdating = addSelectionObjectCommon(collectionToVector(objs));
            if (display && needsUpdating)
                    selectionCallback();
            
                getView().repaint();
        }
        finally {
            checkError();
        }
    }

    /**
     * Removes all selected objects of all selected layers in map.
     */
    protected void jCclearSelection() {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }
            MapSelection ms = getSelectedObjects();
            // The view is repainted only if something was actually removed. The selection callback
            // below still fires even when the selection was already empty.
            if (0 < ms.getCount()) {
                ms.removeAll();
                getView().repaint();
            }
            selectionCallback();
        }
        finally {
            checkError();
        }
    }

    /**
     * Gets selected objects of a single selected layer as a string in internal format.
     *
     * @param ml the layer whose selected objects are returned, or null for all layers
     * @param str the separator passed to the selection
     * @return the keys of the selected objects as a string
     */
    protected String jCgetSelectedMapObjAsStr( MGMapLayer ml, String str) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }
            
            MapLayer l = null;
            String theString = null;
            // A null layer argument leaves l null, which asks the selection for the keys of all
            // layers. The second argument is passed through unchanged as the key separator.
            if (null != ml) 
                l = getLayer( ml);
        
            theString = getSelectedObjects().getObjectKeys(l, str);
            return( theString);
        }
        finally {
            checkError();
        }
    }

    /**
     * Returns a Vector of selected map objects for all layers given as a parameter,
     * or all if the
     * parameter is null.
     *
     * @param ml the map layer to retrieve selected objects from.
     * @return A Vector of the selected Map objects.
     */
    protected Vector jCgetSelectedMapObjects( MGJMapLayer ml) {
        Vector theVector = null;
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }
            
            MapLayer l = null;
            String theString = null;
            if (null != ml) 
                l = getLayer( ml.getName());
        
            MapSelection ms = getSelectedObjects();
            int nCount = ms.getCount();
            MGJMapObject mapobj = null;
            // The capacity is sized from the total selection count, plus one so that an empty
            // selection still gets a nonzero initial capacity.
            theVector = new Vector(nCount+1);
            MapLayer cur_l = null;
            MapLayer last_l = null;
            String cur_oname = null;
            String last_oname = null;
            MGJMapLayer theLayer = null;
            // Passing a null layer enumerates selected objects from every layer. Each object gets
            // a new layer wrapper, so objects on the same layer do not share a wrapper instance.
            for (Enumeration e = ms.getObjects(l); e.hasMoreElements();) {
                MapObject curMapObj = (MapObject) e.nextElement();
                cur_l = curMapObj.getMapLayer();
                theLayer = new MGJMapLayer( this, cur_l.getName());
                mapobj = new MGJMapObject( theLayer, curMapObj.getKey());
                theVector.addElement( mapobj);
            }
            return ( theVector);
        }
        finally {
            checkError();
        }
    }

    /**
     * Returns a collection of selected map objects for all layers given as a parameter,
     * or all if the
     * parameter is null.
     *
     * @param layer the map layer to retrieve selected objects from.
     * @return A collection of the selected Map objects.
     */
    protected MGCollection jCgetSelectedMapObjectsEx( MGJMapLayer layer) {
        MGCollection theCollection = null;
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            MapLayer l = null;
            String theString = null;
            if (null != layer) 
                l = getLayer( layer.getName());
        
            MapSelection ms = getSelectedObjects();
            int nCount = ms.getCount();
            MGJMapObject mapobj = null;
            theCollection = new MGJCollection();
            MapLayer cur_l = null;
            MapLayer last_l = null;
            String cur_oname = null;
            String last_oname = null;
            MGJMapLayer theLayer = null;
            // This builds the same per-object wrappers as jCgetSelectedMapObjects, but collects
            // them into an MGCollection instead of a Vector.
            for (Enumeration e = ms.getObjects(l); e.hasMoreElements();) {
                MapObject curMapObj = (MapObject) e.nextElement();
                cur_l = curMapObj.getMapLayer();
                theLayer = new MGJMapLayer( this, cur_l.getName());
                mapobj = new MGJMapObject( theLayer, curMapObj.getKey());
                theCollection.add( mapobj);
            }
            return ( theCollection);
        }
        finally {
            checkError();
        }
    }

    /**
     * Removes the single selected object from the selection.
     *
     * @param obj the object to remove
     * @param display TRUE to display the selected object(s), FALSE to not display
     * selected object(s)
     */
    protected void jCremoveSingleSelectionObject( MGMapObject obj, boolean display) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }
            if ( obj==null ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }

            // If the removeSingleSelectionObject returned true
            // then there is a chance that the
            // selection has changed and we need to redraw the view.
            MapSelection ms = getSelectedObjects();
            // Nothing was removed, so the method skips both the callback and the repaint.
            if ( !removeSingleSelectionObject(ms, obj) )
                return; // Return without call-back or refresh.
            if ( display)
                selectionCallback();
            getView().repaint();
        }
        finally {
            checkError();
        }
    }

    /**
     * Removes the selected objects from the selection.
     *
     * @param obj the objects to remove
     * @param display TRUE to display the selected object(s), FALSE to not display
     * selected object(s)
     */
    protected void jCremoveSelectionObject(Vector obj, boolean display) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }
            if ( obj==null ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }

            // If the removeSelectionObjectCommon returned true
            // then there is a chance that the
            // selection has changed and we need to redraw the view.
            if ( !removeSelectionObjectCommon(obj) )
                return; // Return without call-back or refresh.
            if ( display)
                selectionCallback();
            getView().repaint();
        }
        finally {
            checkError();
        }
    }

    /**
     * Removes the selected objects from the selection.
     *
     * @param objs the objects to remove
     * @param display TRUE to display the selected object(s), FALSE to not display
     * selected object(s)
     */
    protected void jCremoveSelectionObjectEx(MGCollection objs, boolean display) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }
            if ( objs==null ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }

            // If the removeSelectionObjectCommon returned true
            // then there is a chance that the
            // selection has changed and we need to redraw the view.
            if ( !removeSelectionObjectCommon(collectionToVector(objs)) ) {
                return; // Return without call-back or refresh.
            }
            if ( display)
                selectionCallback();
            getView().repaint();
        }
        finally {
            checkError();
        }
    }

    /**
     * @return TRUE if the plot information should be displayed with the map, FALSE
     * otherwise
     */
    protected boolean jCgetIncludeLegend() {
        resetError();
        try {
            return getPageSetupInfo().isDisplayLegend();
        }
        finally {
            checkError();
        }
    }

    /**
     * @return the current plotting scale.
     */
    protected double jCgetPlotScale() {
        double scale = 0.0;
        resetError();
        try {
            PageSetupInfo psi = getPageSetupInfo();
            // A scale is reported only in specify-scale mode. In fit-to-page mode, 0.0 is returned
            // even if a print scale was stored earlier.
            if ( ScaleMode.SPECIFY_SCALE == psi.getScaleMode() ) {
                scale = psi.getPrintScale();
            }
            return ( scale);
        }
        finally {
            checkError();
        }
    }

    /**
     * @return the title.
     */
    protected String jCgetTitle() {
        resetError();
        try {
            return getPageSetupInfo().getTitle();
        }
        finally {
            checkError();
        }
    }


    /**
     * @return TRUE if the plot scale will be used when the map is plotted, FALSE
     * if the map will be fit to sheet.
     */
    protected boolean jCgetUsePlotScale() {
        resetError();
        try {
            ScaleMode mode =  getPageSetupInfo().getScaleMode();
            return ( ScaleMode.SPECIFY_SCALE == mode);
        }
        finally {
            checkError();
        }
    }

    /**
     * Sets whether the plot information should be displayed with the map.
     *
     * @param legend TRUE to display the plot information, FALSE otherwise.
     */
    protected void jCsetIncludeLegend(boolean legend) {
        resetError();
        try {
            getPageSetupInfo().setDisplayLegend(legend);
        }
        finally {
            checkError();
        }
    }

    /**
     * Sets the plotting scale.
     *
     * @param scale the scale to use when plotting.
     */
    protected void jCsetPlotScale(double scale) {
        resetError();
        try {
            // NaN is tested separately because every comparison with NaN is false. Without that
            // test, NaN would pass the scale<=0 check.
            if ( Double.isNaN(scale) || scale<=0 ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }
            // Setting the scale does not switch the scale mode. The value only takes effect once
            // jCsetUsePlotScale(true) selects specify-scale mode.
            getPageSetupInfo().setPrintScale(scale);
        }
        finally {
            checkError();
        }
    }

    /**
     * Sets the new title.
     *
     * @param title the new title for the plotted map.
     */
    protected void jCsetTitle(String title) {
        resetError();
        try {
            getPageSetupInfo().setTitle(title);
        }
        finally {
            checkError();
        }
    }

    /**
     * Sets whether the supplied plot scale should be used when the map is plotted.
     *
     * @param usePlotScale TRUE to use the plot scale when the map is plotted, FALSE
     * to fit the map to sheet.
     */
    protected void jCsetUsePlotScale(boolean usePlotScale) {
        resetError();
        try {
            PageSetupInfo psi = getPageSetupInfo();
            // False maps to fit-to-page. There are only these two modes, so jCgetUsePlotScale
            // reads back exactly what was set here.
            if ( usePlotScale) {
                psi.setScaleMode( ScaleMode.SPECIFY_SCALE);
            } else {
                psi.setScaleMode( ScaleMode.FIT_PAGE);
            }
        }
        finally {
            checkError();
        }
    }

    /**
     * sets the layer for the AT_BUFFER action.
     *
     * @param name the new layer name.
     */
    protected boolean jCsetBufferLayerName( String name) {
        resetError();
        try {
            // An empty name is rejected together with null, before the buffer settings are even
            // fetched.
            if ( name==null || name.length()==0 ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return(false);
            }
            BufferInfo bi = getBufferInfo();
            // Without buffer settings, false is returned with no error recorded. Callers cannot
            // tell this case apart from a rejected name except by the error state.
            if ( null == bi )
                return( false);
            // The name must match a layer in the view's current map model. The one-element array
            // is an out-parameter for the matched layer and is discarded here.
            if ( !BufferInfo.isLayerNameValid( name, getView().getMapModel(), new MapLayer[1]) ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return( false);
            }
            bi.setLayerName( name);
            return( true);
        }
        finally {
            checkError();
        }
    }

    /**
     * returns the layer to use with the AT_BUFFER action.
     *
     * @return the name of layer to use with the AT_BUFFER action.
     */
    protected String jCgetBufferLayerName() {
        resetError();
        try {
            BufferInfo bi = getBufferInfo();
            if ( null == bi )
                return( null);
            return( bi.getLayerName());
        }
        finally {
            checkError();
        }
    }

    /**
     * sets the distance to use with the AT_BUFFER action.
     *
     * @param value the new offset distance.
     */
    protected void jCsetBufferOffsetDistance( double value) {
        resetError();
        try {
            // NaN and non-positive distances are rejected because the buffer offset must be a
            // positive length.
            if ( Double.isNaN( value) || value<=0 ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }
            BufferInfo bi = getBufferInfo();
            if ( null == bi )
                return;
            bi.setOffsetDistance( value);
        }
        finally {
            checkError();
        }
    }

    /**
     * returns the distance to use with the AT_BUFFER action.
     *
     * @return the offset distance.
     */
    protected double jCgetBufferOffsetDistance() {
        resetError();
        try {
            BufferInfo bi = getBufferInfo();
            if ( null == bi )
                return( 0.0);
            return( bi.getOffsetDistance());
        }
        finally {
            checkError();
        }
    }

    /**
     * sets the one object property to use with the AT_BUFFER action.
     *
     * @param value the new property value.
     */
    protected void jCsetBufferOneObject( boolean value) {
        resetError();
        try {
            BufferInfo bi = getBufferInfo();
            if ( null == bi )
                return;
            bi.setOneObject( value);
        }
        finally {
            checkError();
        }
    }

    /**
     * returns the one object property to use with the AT_BUFFER action.
     *
     * @return the value of the one object property.
     */
    protected boolean jCgetBufferOneObject() {
        resetError();
        try {
            BufferInfo bi = getBufferInfo();
            if ( null == bi )
                return( false);
            return( bi.getOneObject());
        }
        finally {
            checkError();
        }
    }

    /**
     * sets the buffer unit type.
     *
     * @param unit the new type of the buffer unit.
     */
    protected void jCsetBufferUnit(String unit) {
        resetError();
        try {
            // verifyUnit rejects unknown units first, so one of the four comparisons below is
            // expected to match. Matching ignores case, so "km" and "KM" are equivalent.
            if ( !verifyUnit( unit, false) ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }
            BufferInfo bi = getBufferInfo();
            if ( null == bi )
                return;
	        // The unit codes are marked as untranslated so they stay the same in every locale and
	        // match what jCgetBufferUnit returns.
	        if (unit.equalsIgnoreCase(Res.noXlt("MI"))) {
                bi.setDistanceUnit(DistanceUnit.MI);            
            } else if (unit.equalsIgnoreCase(Res.noXlt("KM"))) {
                bi.setDistanceUnit(DistanceUnit.KM);            
            } else if (unit.equalsIgnoreCase(Res.noXlt("FT")))                {
                bi.setDistanceUnit(DistanceUnit.FT);            
            } else if (unit.equalsIgnoreCase(Res.noXlt("M"))) {
                bi.setDistanceUnit(DistanceUnit.M);            
            }  
        }
        finally {
            checkError();
        }
    }

    /**
     * returns the buffer unit type.
     *
     * @return the type of the buffer unit.
     */
    protected String jCgetBufferUnit() {
        resetError();
        try {
            BufferInfo bi = getBufferInfo();
            if ( null == bi )
                return( null);
            // Each unit maps back to the same code that jCsetBufferUnit accepts, which keeps set
            // and get symmetric. Any other unit yields null.
            DistanceUnit unit = bi.getDistanceUnit();
            if (unit == DistanceUnit.MI)
                return( Res.noXlt("MI"));

            if (unit == DistanceUnit.KM)
                return( Res.noXlt("KM"));

            if (unit == DistanceUnit.FT)
                return( Res.noXlt("FT"));

            if (unit == DistanceUnit.M)
                return( Res.noXlt("M"));
            return(null);
        }
        finally {
            checkError();
        }
    }

    /**
     * Gets layer setup information.
     *
     * @param layerName the name of the layer
     * @return a layer setup object or NULL if the layer setup object could not
     * be retrieved
     */
    protected MGMapLayerSetup jCgetLayerSetup(String layerName) {
        MGJMapLayerSetup mgmls = null;
        resetError();
        try {
            // A setup object is created only when one is available for this layer; otherwise null
            // is returned without recording an error.
            if ( isLayerSetupAvailable(layerName) ) {
                MGJMapLayer mgml = new MGJMapLayer( this, layerName);
                mgmls = new MGJMapLayerSetup( mgml);
            } else {
                mgmls = null;
            }
        }
        finally {
            checkError();
        }
        return(mgmls);
    }

    /**
     * Gets the source type of the data for a layer in the Map.
     *
     * @param layerName the name of the layer
     * @return the source type as one of "Database",
     * "SpatialDataFile", "RasterImageFile", "VisionTheme",
     * "DWG", or "DWF"
     */
    protected String jCgetSourceType( String layerName) {
        resetError();
        try {
            // The empty string is returned when the layer has no definition, together with the
            // null-pointer error, or when the source kind is none of the listed ones.
            String result = Res.noXlt("");
            MwfObjectDef theDef = getMwfObjectDef( layerName);
            if ( theDef!= null ) {
                ObjectFrom oFrom = theDef.getObjectFrom();
                if ( oFrom==ObjectFrom.OLEDB) {
                    result = Res.noXlt("Database");
                } else if ( oFrom ==ObjectFrom.SDP) {
                    result = Res.noXlt("SpatialDataFile");
                } else if ( oFrom ==ObjectFrom.RASTER_IMAGE_FILE) {
                    result = Res.noXlt("RasterImageFile");
                } else if ( oFrom==ObjectFrom.VISIONTHEME) {
                    result = Res.noXlt("VisionTheme");
                } else if ( oFrom ==ObjectFrom.DWG) {
                    result = Res.noXlt("DWG");
                } else if ( oFrom ==ObjectFrom.DWF) {
                    result = Res.noXlt("DWF");
                }
            }else {
                setError( new MGError( -99, 0,
                            Res.IDS_ERROR_NULL_POINTER));
            }
            return  result;
        }
        finally {
            checkError();
        }
    }

    /**
     * Gets the URL of the RFP/LSL file from which a layer is
     * loaded for MGLayerSetup.
     *
     * @param layerName the name of the layer
     * @return the URL of the RFP or LSL file for this layer
     */
    protected String jCgetServerUrl( String layerName) {
        resetError();
        try {
            String result = Res.noXlt("");
            MwfObjectDef theDef = getMwfObjectDef( layerName);
            if ( theDef!= null ) {
                // The definition's URL is returned as stored.
                result=theDef.getServerURL();
            }else {
                setError( new MGError( -99, 0,
                            Res.IDS_ERROR_NULL_POINTER));
            }
            return result;
        }
        finally {
            checkError();
        }
    }

    /**
     * Sets the URL of the RFP/LSL file from which a layer has been
     * loaded by MGLayerSetup.
     *
     * @param layerName the name of the layer whose URL is being set
     * @param url the URL of the RFP/LSL file from which the layer
     * has been loaded
     * @return TRUE if the layer was updated successfully or FALSE
     * otherwise
     */
    protected boolean jCsetServerUrl( String layerName, String url) {

        resetError();
        try {
            if ( isViewerBusy() ) {
                setError( getBusyError());
                return(false);
            }
            MwfObjectDef theDef = getMwfObjectDef( layerName);
            if ( theDef!= null ) {
                // The layer is rebuilt after the URL changes, so the new source takes effect. If
                // no map layer exists yet, only the definition is updated.
                theDef.setServerUrl( url);
                MapLayer theLayer = getLayer( layerName);
                if ( theLayer != null ) {
                    theLayer.rebuildMapLayer();
                }
            }else {
                setError( new MGError( -99, 0,
                            Res.IDS_ERROR_NULL_POINTER));
            }
            // True is returned even when the definition was missing and the null-pointer error was
            // recorded above. Callers must check the error state.
            return true;
        }
        finally {
            checkError();
        }
    }

    /**
     * Retrieves the file name (with fully qualified path name if possible)
     * of the database associated with a given layer.
     *
     * @param layerName the name of the layer
     * @return string representing the file name (with fully qualified path
     * name if possible) of the database associated with the given layer
     */
    protected String jCgetDataFile( String layerName) {
        resetError();
        try {
            String result = Res.noXlt("");
            MwfObjectDef theDef = getMwfObjectDef( layerName);
            if ( theDef!= null ) {
                ObjectFrom oFrom = theDef.getObjectFrom();
                // Spatial-data-provider layers keep their source in a feature table, while
                // file-based layers keep it in an object data file. Database-backed layers have
                // neither, so they get "does not apply".
                if ( oFrom ==ObjectFrom.SDP) {
                    result = theDef.getSdpFeatureTable();
                } else if ( oFrom ==ObjectFrom.RASTER_IMAGE_FILE ||
                    oFrom ==ObjectFrom.VISIONTHEME ||
                    oFrom ==ObjectFrom.DWG ||
                    oFrom ==ObjectFrom.DWF) 
                {
                    result = theDef.getObjectDataFile();
                } else {
                    setError(new MGError(-15, 0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }else {
                setError( new MGError( -99, 0,
                            Res.IDS_ERROR_NULL_POINTER));
            }
            return result;
        }
        finally {
            checkError();
        }
    }

    /**
     * Sets the file name (with the fully qualified path name if applicable)
     * of the database associated with a given layer.
     * @param layerName the name of the layer whose database file is being set
     *
     * @param dataFile  this is a string representing the name of the file associated
     * with this layer's data.
     *
     * @return TRUE if the layer was updated successfully or FALSE otherwise
     */
    protected boolean jCsetDataFile( String layerName, String dataFile ) {
        resetError();
        try {
            if ( isViewerBusy() ) {
                setError( getBusyError());
                return(false);
            }
            boolean result = false;
            MwfObjectDef theDef = getMwfObjectDef( layerName);
            if ( theDef!= null ) {
                ObjectFrom oFrom = theDef.getObjectFrom();
                if ( oFrom ==ObjectFrom.SDP) {
                    // The feature-table setter reports nothing, so success is assumed. For
                    // file-based layers, setObjectDataFile reports success itself.
                    theDef.setSdpFeatureTable( dataFile);
                    result=true;
                } else if ( oFrom ==ObjectFrom.RASTER_IMAGE_FILE ||
                    oFrom ==ObjectFrom.VISIONTHEME ||
                    oFrom ==ObjectFrom.DWG ||
                    oFrom ==ObjectFrom.DWF) 
                {
                    result=theDef.setObjectDataFile( dataFile);
                } else {
                    setError(new MGError(-15, 0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
                // The layer is rebuilt only after a successful change, so a rejected file name
                // leaves the loaded layer as it was.
                if ( result ) {
                    MapLayer theLayer = getLayer( layerName);
                    if ( theLayer != null ) {
                        theLayer.rebuildMapLayer();
                    }
                }
            }else {
                setError( new MGError( -99, 0,
                            Res.IDS_ERROR_NULL_POINTER));
            }
            return result;
        }
        finally {
            checkError();
        }
    }

    /**
     * Determines whether features retrieved from the specified layer have
     * their associated attributes stored in a secondary database.
     * @param layerName  the name of the layer
     * @return TRUE if the features have their attributes stored in
     * a secondary database or FALSE otherwise
     */
    protected boolean jCgetLinkedToDatabase(String layerName) {
        resetError();
        try {
            boolean result = false;
            // The map layer is fetched up front because the DWG branch checks its loaded type, and
            // theLayer is dereferenced there without a null check.
            MapLayer theLayer = getLayer( layerName);
            MwfObjectDef theDef = getMwfObjectDef( layerName);
            if ( theDef!= null ) {
                ObjectFrom oFrom = theDef.getObjectFrom();
                // Only spatial-data-provider layers, and DWG-sourced layers whose loaded type is
                // not DWG, can link to a secondary table. Every other source gets "does not apply"
                // and false.
                if ( oFrom ==ObjectFrom.SDP) {
                    result = theDef.isLinkedToSecondaryTable();
                } else if ( (oFrom ==ObjectFrom.DWG) &&
                    (theLayer.getLayerType() !=LayerType.DWG)) 
                {
                    result = theDef.isLinkedToSecondaryTable();
                } else {
                    setError(new MGError(-15, 0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }else {
                setError( new MGError( -99, 0,
                            Res.IDS_ERROR_NULL_POINTER));
            }
            return result;
        }
        finally {
            checkError();
        }
    }
}
