package com.evrinex.mgjava.java;
import com.evrinex.mapGuide.core.model.DrawingMapLayer;
import com.evrinex.mapGuide.core.model.DrawingObject;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.GeometryAccessOption;
import com.evrinex.mapGuide.mwf.LayerSetupAccessOption;
import com.evrinex.mapGuide.mwf.MwfLayerDef;
import com.evrinex.mapGuide.mwf.MwfLayerInfo;
import com.evrinex.mapGuide.mwf.MwfObjectDef;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.mwf.ObjectType;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mgjava.APILock;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGError;
import com.evrinex.mgjava.MGExtentEx;
import com.evrinex.mgjava.MGMap;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapObject;
import com.evrinex.mgjava.MGPoint;
import com.evrinex.mgjava.MGPrintingObserver;
import com.evrinex.mgjava.MGRedlineSetup;
import java.util.Vector;

public class MGJMap extends MapGuideMap implements MGMap {
    /**
     * A null cast to the expected return type, so getters return null while the map is in design
     * mode.
     */
    static final Object O_NOT_DESIGN_TIME = null;
    // event handler
    private transient ApiEventHandler m_apiEventHandler;
    // synchronization object to use for locking api object
    final APILock m_apiLock = new APILock();

    /**
     * Inclusive range: 1 and 16384 are accepted, 0 and 16385 are not.
     */
    public boolean verifyThickness(int thickness) {
        return (thickness >= 1) && (thickness <= 16384);
    }

    /**
     * Inclusive range 1 to 256, so 256 passes while 0 fails.
     */
    public boolean verifyColorRange(int alpha) {
        return (alpha >= 1) && (alpha <= 256);
    }

    /**
     * Layer setup is available only when the layer exists, is not a source-less drawing layer, has
     * layer info and allows layer-setup access. A layer with no layer info returns false without
     * recording an error.
     */
    public boolean isLayerSetupAvailable(String p_Layer) {
        // reset last error & do stuff in try/finally block
        resetError();
        // Every return path below passes through the finally block, so checkError always runs
        // after the error state was reset at entry.
        try {
            // do default action
            boolean available = false;
            MapLayer mapLayer = getLayer(p_Layer);
            if (mapLayer != null) {
                if (mapLayer.getObjectType() == ObjectType.DRAWING_OBJECT
                        && mapLayer.isSourceTypeOf(ObjectFrom.NO_SOURCE)) {
                    // drawing layers without a source have no layer setup
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                } else {
                    MwfLayerInfo layerInfo = mapLayer.getLayerInfo();
                    if (layerInfo != null) {
                        if (layerInfo.isLayerSetupAccessEnabled() == false) {
                            setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                        } else {
                            available = true;
                        }
                    }
                }
            } else {
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return available;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    /**
     * Returns whether API access of the given kind is disabled for a layer. The second error value
     * is 0 for a bad layer name and 1 for a bad access type.
     */
    protected boolean jCisLockedMapLayer(String mapLayer, String accessType) {
        resetError();

        try {
            // check for null parameters
            if (mapLayer == null) {
                setError(new MGAPIErrorException(-3, 0, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                // A null argument is reported as locked, the same default as any other failure in
                // this method.
                return true;
            }
            if (accessType == null) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return true;
            }

            // get the information
            boolean isLocked = true;
            MwfLayerInfo jLayerInfo = getLayerInfo(mapLayer);
            if (jLayerInfo != null) {
                if (accessType.compareTo(Res.noXlt("Geometry")) == 0) {
                    isLocked = jLayerInfo.isCoordinateAccessFromApiEnabled() == false;
                } else if (accessType.compareTo(Res.noXlt("LayerSetup")) == 0) {
                    isLocked = jLayerInfo.isLayerSetupAccessEnabled() == false;
                } else {
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                }
            } else {
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return isLocked;
        } finally {
            checkError();
        }
    }

    /**
     * Disables geometry or layer-setup access for a layer, but only when its access option is the
     * passkey one; any other option is a security violation and returns false.
     */
    protected boolean jClockMapLayer(String mapLayer, String accessType) {
        resetError();
        try {
            // validate parameters
            if (mapLayer == null) {
                setError(new MGAPIErrorException(-3, 0, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }
            if (accessType == null) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }

            // get the information
            boolean locked = false;
            MwfLayerInfo jLayerInfo = getLayerInfo(mapLayer);
            if (jLayerInfo != null) {
                if (accessType.compareTo(Res.noXlt("Geometry")) == 0) {
                    // only geometry protected by a passkey can be locked
                    GeometryAccessOption opt = jLayerInfo.getGeometryAccessOption();
                    if (opt == GeometryAccessOption.GEOMETRYACCESSIBLEWITHPASSKEY) {
                        jLayerInfo.enableCoordinateAccessFromApi(false);
                        locked = true;
                    } else {
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                    }
                } else if (accessType.compareTo(Res.noXlt("LayerSetup")) == 0) {
                    // only layer setup protected by a passkey can be locked
                    LayerSetupAccessOption opt = jLayerInfo.getLayerSetupAccessOption();
                    if (opt == LayerSetupAccessOption.LAYERSETUPACCESSIBLEWITHPASSKEY) {
                        jLayerInfo.enableLayerSetupAccess(false);
                        locked = true;
                    } else {
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                    }
                } else {
                    // bad access type
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                }
            } else {
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return locked;
        } finally {
            checkError();
        }
    }

    /**
     * Re-enables geometry or layer-setup access for a layer whose option allows passkey access,
     * when the passkey matches and access is currently disabled. accessType must be exactly
     * "Geometry" or "LayerSetup"; anything else is an illegal argument.
     */
    protected boolean jCunlockMapLayer(String mapLayer, String accessType, String passkey) {
        resetError();
        try {
            // validate parameters
            if (mapLayer == null) {
                setError(new MGAPIErrorException(-3, 0, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }
            if (accessType == null) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }

            // get the information
            boolean unlocked = false;
            MwfLayerInfo jLayerInfo = getLayerInfo(mapLayer);
            if (jLayerInfo != null) {
                if (accessType.compareTo(Res.noXlt("Geometry")) == 0) {
                    // The security-violation error is recorded before any check, so each branch
                    // below that fails the passkey option, passkey match or locked-state test
                    // returns false with that error already set.
                    setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                    // check passkey against the information
                    GeometryAccessOption opt = jLayerInfo.getGeometryAccessOption();
                    if (opt == GeometryAccessOption.GEOMETRYACCESSIBLEWITHPASSKEY) {
                        // did they get the right passkey?
                        String existingPass = jLayerInfo.getGeometryPasskey();
                        // The stored passkey is the receiver, so the comparison is an exact,
                        // case-sensitive match against the caller's passkey.
                        if (existingPass.compareTo(passkey) == 0) {
                            // is it currently locked?
                            boolean isLocked = jLayerInfo.isCoordinateAccessFromApiEnabled() == false;
                            // Unlocking is reported only when access was actually disabled; a
                            // correct passkey on an already unlocked layer still returns false.
                            if (isLocked) {
                                jLayerInfo.enableCoordinateAccessFromApi(true);
                                unlocked = true;
                            }
                        }
                    }
                } else if (accessType.compareTo(Res.noXlt("LayerSetup")) == 0) {
                    // As for geometry, the security-violation error is set first so every failing
                    // branch below reports it without setting it again.
                    setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                    // check passkey against the information
                    LayerSetupAccessOption opt = jLayerInfo.getLayerSetupAccessOption();
                    if (opt == LayerSetupAccessOption.LAYERSETUPACCESSIBLEWITHPASSKEY) {
                        // did they get the right passkey?
                        String existingPass = jLayerInfo.getLayerSetupPasskey();
                        if (existingPass.compareTo(passkey) == 0) {
                            // is it currently locked?
                            boolean isLocked = jLayerInfo.isLayerSetupAccessEnabled() == false;
                            if (isLocked) {
                                jLayerInfo.enableLayerSetupAccess(true);
                                unlocked = true;
                            }
                        }
                    }
                } else {
                    // bad access type
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                }
            } else {
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return unlocked;
        } finally {
            checkError();
        }
    }

    /**
     * Returns null when the model, the layer or its definition is missing; nothing is created
     * along the way.
     */
    private MwfObjectDef getMwfObjectDef(String mapLayer) {
        MwfObjectDef obj = null;
        // get the mapModel
        MapModel mapModel = getModel();
        if (mapModel != null) {
            // get the mapLayer
            MapLayer mapLayerInstance = mapModel.getMapLayer(mapLayer);
            if (mapLayerInstance != null) {
                // get the layer def
                MwfLayerDef layerDef = mapLayerInstance.getLayerDef();
                if (layerDef != null) {
                    // get the object def
                    obj = layerDef.getObjectDef();
                }
            }
        }
        return obj;
    }

    /**
     * Does nothing when the model, the layer or its definition is missing, so a bad layer name is
     * ignored without error.
     */
    private void setMwfObjectDef(String mapLayer, MwfObjectDef obj) {
        // get the mapModel
        MapModel mapModel = getModel();
        if (mapModel != null) {
            // get the mapLayer
            MapLayer mapLayerInstance = mapModel.getMapLayer(mapLayer);
            if (mapLayerInstance != null) {
                // get the def
                MwfLayerDef layerDef = mapLayerInstance.getLayerDef();
                if (layerDef != null) {
                    // set the new object def
                    layerDef.setObjectDef(obj);
                }
            }
        }
    }

    public void enablePrintingEvents() {
        synchronized (m_apiLock) {
            m_apiEventHandler.enablePrintingEvents(true);
        }
    }

    public void disablePrintingEvents() {
        synchronized (m_apiLock) {
            m_apiEventHandler.enablePrintingEvents(false);
        }
    }

    public MGPrintingObserver getPrintingObserver() {
        synchronized (m_apiLock) {
            // In design mode no observer is read from the event handler; null is returned instead.
            if (isDesignMode()) {
                return (MGPrintingObserver) O_NOT_DESIGN_TIME;
            }
            return m_apiEventHandler.getMgPrintingObserver();
        }
    }

    /**
     * The observer is stored under the lock and the method returns true whatever the observer is,
     * including null.
     */
    public boolean setPrintingObserver(MGPrintingObserver mgPrintingObserver) {
        synchronized (m_apiLock) {
            m_apiEventHandler.setMgPrintingObserver(mgPrintingObserver);
            //return always true!
        }
        return true;
    }

    public MGMapLayer createLayer(String layerType, String layerName) {
        synchronized (m_apiLock) {
            return jCcreateLayer(layerType, layerName);
        }
    }

    public void enableSelectionChangedEvent() {
        synchronized (m_apiLock) {
            m_apiEventHandler.enableSelectionChangedEvent(true);
        }
    }

    public void disableSelectionChangedEvent() {
        synchronized (m_apiLock) {
            m_apiEventHandler.enableSelectionChangedEvent(false);
        }
    }

    public MGRedlineSetup getRedlineSetup() {
        synchronized (m_apiLock) {
            // In design mode no redline setup is created and null is returned.
            if (isDesignMode()) {
                return (MGRedlineSetup) O_NOT_DESIGN_TIME;
            }
            return new MGJRedlineSetup(this);
        }
    }

    public MGExtentEx getMapExtent(boolean converseLonghandedness, boolean workCCW) {
        synchronized (m_apiLock) {
            return jCgetMapExtent(converseLonghandedness, workCCW);
        }
    }

    public MGCollection getSymbols() {
        synchronized (m_apiLock) {
            return jCgetSymbols();
        }
    }

    public boolean redrawExtent(MGExtentEx extent, boolean redrawLegend) {
        synchronized (m_apiLock) {
            return jCredrawExtent(extent, redrawLegend);
        }
    }

    public boolean redrawLegend() {
        synchronized (m_apiLock) {
            return jCredrawLegend();
        }
    }

    protected MGMapLayer jCcreateLayer(String layerType, String layerName) {
        // reset last error & do stuff in try/finally block
        resetError();
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }
            // only support "Redline" layertypes
            if (!layerType.equalsIgnoreCase(Res.noXlt("Redline"))) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return null;
            }
            // pass into map view
            boolean isValid = getView().createRedlineLayer(layerName);
            // A false result from the view is reported as a bad layer name, using 2 as the second
            // error value.
            if (isValid == false) {
                setError(new MGAPIErrorException(-3, 2, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return null;
            }
            // return layer
            return new MGJMapLayer(this, layerName);
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected MGExtentEx jCgetMapExtent(boolean converseLonghandedness, boolean workCCW) {
        // reset last error & do stuff in try/finally block
        resetError();
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }
            // The four returned values are handed on in order as the extent's first to fourth
            // coordinates, so the array must hold at least four elements.
            double[] extent = getView().getExtent(converseLonghandedness, workCCW);
            return new MGJExtentEx(extent[0], extent[1], extent[2], extent[3], this);
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected MGCollection jCgetSymbols() {
        // reset last error & do stuff in try/finally block
        resetError();
        try {
            // return java-implementation object
            return new MGJCollection(getView().getMapModel().getApiSymbolNames());
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCredrawExtent(MGExtentEx extent, boolean redrawLegend) {
        // reset last error & do stuff in try/finally block
        resetError();
        // Stays false on the busy path so that path returns failure without touching the view.
        boolean status = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return status;
            }
            // redraw
            status = getView().redrawExtent(extent.getMinX(),
                    extent.getMinY(),
                    extent.getMaxX(),
                    extent.getMaxY(),
                    redrawLegend);
            // if not succeeded, error occurred - so we notify what it was
            if (status == false) {
                // A failed redraw is reported as an illegal extent argument rather than as a
                // drawing error.
                setError(new MGError(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            }
            return status;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCredrawLegend() {
        // reset last error & do stuff in try/finally block
        resetError();
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return false;
            }
            // redraw legend
            getView().redrawLegend();
            return true;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected MGMapObject jCcreateMapObject(MGJMapLayer mapLayer, String handle, String format, String extendedData) {
        // reset last error & do stuff in try/finally block
        resetError();
        MGJMapObject mgMapObject = null;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return mgMapObject;
            }
            // get modelclass map layer
            MapLayer jMapLayer = getLayer(mapLayer.getName());
            // When no layer matches the name, null is returned without recording an error.
            if (jMapLayer != null) {
                if (jMapLayer instanceof DrawingMapLayer == false) {
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                } else {
                    // pass into modelclass layer
                    DrawingObject drawingObject = ((DrawingMapLayer) jMapLayer).createRedlineObject(handle, format, extendedData);
                    // The returned API object refers to the new drawing object by key, not by
                    // reference.
                    mgMapObject = new MGJMapObject(mapLayer, drawingObject.getKey());
                }
            }
            return mgMapObject;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCremoveAllObjects(String mapLayer) {
        // reset last error & do stuff in try/finally block
        resetError();
        boolean isSuccessful = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return isSuccessful;
            }
            // get modelclass map layer
            MapLayer jMapLayer = getLayer(mapLayer);
            // An unknown layer name returns false without recording an error.
            if (jMapLayer != null) {
                if (jMapLayer instanceof DrawingMapLayer == false) {
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                } else {
                    // selection-changed?
                    boolean[] selectedArray = new boolean[1];
                    // pass into modelclass layer
                    ((DrawingMapLayer) jMapLayer).removeAllDrawingObjects(selectedArray);
                    isSuccessful = true;
                    // The selection callback fires only if removed objects were selected and the
                    // API selection event is enabled; otherwise no event is raised.
                    if (selectedArray[0] && m_apiEventHandler.getSelectionChangedEventEnabled()) {
                        selectionCallback();
                    }
                }
            }
            return isSuccessful;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCremoveObject(String mapLayer, MGMapObject mgMapObject) {
        // reset last error & do stuff in try/finally block
        resetError();
        boolean isSuccessful = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return isSuccessful;
            }
            // get modelclass map layer
            MapLayer jMapLayer = getLayer(mapLayer);
            if (jMapLayer != null) {
                if (jMapLayer instanceof DrawingMapLayer == false) {
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                } else {
                    // IS THE OBJECT A VALID FORMAT?
                    // cast to a drawing object - error if not (and not from original layer!)
                    if (mgMapObject == null) {
                        // null map object, can't work with this
                        setError(new MGError(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    } else {
                        // get modelclass object
                        MapObject jMapObject = getObject(mgMapObject);
                        // check if it is a drawing object and the same layer
                        if (jMapObject instanceof DrawingObject && jMapObject.getMapLayer() == jMapLayer) {
                            Vector vObjects = new Vector();
                            vObjects.addElement((DrawingObject) jMapObject);
                            // pass into modelclass layer
                            boolean[] selectedArray = new boolean[1];
                            isSuccessful = (((DrawingMapLayer) jMapLayer).removeDrawingObjects(vObjects, selectedArray));
                            // selection-changed?
                            if (selectedArray[0] && m_apiEventHandler.getSelectionChangedEventEnabled()) {
                                selectionCallback();
                            }
                        } else {
                            setError(new MGError(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        }
                    }
                }
            }
            return isSuccessful;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCremoveObjects(String mapLayer, MGCollection mgCollection) {
        // reset last error & do stuff in try/finally block
        resetError();
        boolean isSuccessful = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return isSuccessful;
            }
            // get modelclass map layer
            MapLayer jMapLayer = getLayer(mapLayer);
            if (jMapLayer != null) {
                if (jMapLayer instanceof DrawingMapLayer == false) {
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                } else {
                    // IS THE OBJECT A VALID FORMAT?
                    // build up list of objects to pass in
                    // if none are found, ERR ILLEGALARGUMENT (don't have to pass in nulls)
                    Vector vObjects = new Vector();
                    // Items that are not map objects, not drawing objects or not on this layer are
                    // skipped silently; only an all-skipped collection is an error.
                    for (int i = 0; i < mgCollection.size(); i++) {
                        // cast to a drawing object - skip if not (and not from original layer!)
                        Object mgMapObject = mgCollection.item(i);
                        if (mgMapObject instanceof MGMapObject) {
                            // get the implementation object
                            MapObject jMapObject = getObject((MGMapObject) mgMapObject);
                            if (jMapObject instanceof DrawingObject) {
                                DrawingObject jDrawingObject = (DrawingObject) jMapObject;
                                // save if it's from the same layer
                                if (jDrawingObject.getMapLayer() == jMapLayer) {
                                    vObjects.addElement(jDrawingObject);
                                }
                            }
                        }
                    }
                    // For example, a collection of three objects all from another layer leaves
                    // this empty and fails with an illegal argument, removing nothing.
                    if (vObjects.isEmpty()) {
                        // no matching objects to remove
                        setError(new MGError(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    } else {
                        // pass into modelclass map layer
                        boolean[] selectedArray = new boolean[1];
                        isSuccessful = ((DrawingMapLayer) jMapLayer).removeDrawingObjects(vObjects, selectedArray);
                        // selection-changed?
                        if (selectedArray[0] && m_apiEventHandler.getSelectionChangedEventEnabled()) {
                            selectionCallback();
                        }
                    }
                }
            }
            return isSuccessful;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected MGCollection jCgetMapLayerStyles(MGJMapLayer mapLayer) {
        // reset last error & do stuff in try/finally block
        resetError();
        try {
            // return collection
            MGCollection collection = new MGJCollection();
            //get a ref to mapLayer;
            MapLayer jMapLayer = getLayer(mapLayer.getName());
            //now fill it up
            if (jMapLayer != null) {
                // One style is created per layer attribute, indexed 0 to count minus 1; an unknown
                // layer yields an empty collection.
                int count = jMapLayer.getNLayerAttrs();
                for (int i = 0; i < count; i++) {
                    collection.add(new MGJMapLayerStyle(i, mapLayer));
                }
            }
            return collection;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCaddCirclePrimitive(String mapLayer, String mapObject, MGPoint center, boolean fill, double radius, String radiusUnit, int thickness) {
        // reset last error & do stuff in try/finally block
        resetError();
        boolean isSuccessful = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return isSuccessful;
            }
            // get modelclass map object
            MapObject object = getObject(mapLayer, mapObject);
            if (object == null) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            } else {
                // the center must be given
                if ((center instanceof MGPoint) == false) {
                    setError(new MGError(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                } else {
                    // Zero and negative radii are both rejected.
                    if (radius <= 0) {
                        setError(new MGError(-3, 3, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    } else if (verifyUnitEx(radiusUnit) == false) {
                        // radiusUnit is invalid
                        setError(new MGError(-3, 4, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    } else if (thickness < 4) {
                        setError(new MGError(-3, 5, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    } else {
                        // check value to make sure it is a drawing object: if so add circle
                        if (object instanceof DrawingObject == false) {
                            setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                        } else {
                            // create double point
                            DoublePoint jCenter = new DoublePoint(center.getX(), center.getY());
                            // pass into modelclass object
                            ((DrawingObject) object).addCirclePrimitive(jCenter, fill, radius, radiusUnit, thickness);
                            isSuccessful = true;
                        }
                    }
                }
            }
            return isSuccessful;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCaddPolygonPrimitive(String mapLayer, String mapObject, MGCollection points, MGCollection straightSegments, boolean fill) {
        // reset last error & do stuff in try/finally block
        resetError();
        boolean isSuccessful = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return isSuccessful;
            }
            // get modelclass map object
            MapObject object = getObject(mapLayer, mapObject);
            if (object == null) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            } else if (object instanceof DrawingObject == false) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            } else {
                // build up collections
                Vector vPoints = new Vector();
                Vector vStraightSegments = new Vector();
                // A non-zero result is used directly as the second error value; zero means both
                // collections converted.
                int i = convertCollectionToVector(points,
                        straightSegments,
                        vPoints,
                        vStraightSegments);
                // check errors here
                if (i != 0) {
                    setError(new MGAPIErrorException(-3, i, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                } else if (vPoints.size() < 3) {
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                } else {
                    // pass into modelclass object
                    ((DrawingObject) object).addPolygonPrimitive(vPoints, vStraightSegments, fill);
                    isSuccessful = true;
                }
            }
            return isSuccessful;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCaddPolylinePrimitive(String mapLayer, String mapObject, MGCollection points, MGCollection straightSegments, boolean fill) {
        // reset last error & do stuff in try/finally block
        resetError();
        boolean isSuccessful = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return isSuccessful;
            }
            // get modelclass map object
            MapObject object = getObject(mapLayer, mapObject);
            if (object == null) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            } else if (object instanceof DrawingObject == false) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            } else {
                // build up collections
                Vector vPoints = new Vector();
                Vector vStraightSegments = new Vector();
                int i = convertCollectionToVector(points,
                        straightSegments,
                        vPoints,
                        vStraightSegments);
                // check errors here
                if (i != 0) {
                    setError(new MGAPIErrorException(-3,
                            i,
                            Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                } else if (vPoints.size() < 2) {
                    setError(new MGAPIErrorException(-3,
                            1,
                            Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                } else {
                    // pass into modelclass object
                    ((DrawingObject) object).addPolylinePrimitive(vPoints, vStraightSegments, fill);
                    isSuccessful = true;
                }
            }
            return isSuccessful;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCaddSymbolPrimitive(String mapLayer, String mapObject, MGPoint position, boolean fill) {
        // reset last error & do stuff in try/finally block
        resetError();
        boolean isSuccessful = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return isSuccessful;
            }
            // the position must be given
            if ((position instanceof MGPoint) == false) {
                setError(new MGError(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            } else {
                // get modelclass map object
                MapObject object = getObject(mapLayer, mapObject);
                if (object == null) {
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                } else {
                    // check value to make sure it is a drawing object: if so add symbol
                    if (object instanceof DrawingObject == false) {
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    } else {
                        // pass into modelclass object
                        DoublePoint jPosition = new DoublePoint(position.getX(), position.getY());
                        ((DrawingObject) object).addSymbolPrimitive(jPosition, fill);
                        isSuccessful = true;
                    }
                }
            }
            return isSuccessful;
        } finally {
            // handle error if exists
            checkError();
        }
    }

}
