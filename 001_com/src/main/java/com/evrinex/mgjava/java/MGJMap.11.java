package com.evrinex.mgjava.java;
import com.evrinex.mapGuide.core.model.DrawingObject;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.mwf.MwfLayerInfo;
import com.evrinex.mapGuide.mwf.MwfObjectDef;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.mwf.ObjectType;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGDwfDataSources;
import com.evrinex.mgjava.MGError;
import com.evrinex.mgjava.MGMap;
import com.evrinex.mgjava.MGPoint;
import java.util.Vector;

public class MGJMap extends MapGuideMap implements MGMap
{
    /**
     *  Adds a text primitive to a drawing object.
     */
    protected boolean jCaddTextPrimitive(String layer, String objectID,
                                                MGPoint location, boolean span, String text)
    {
        // Reports through the error state, not exceptions. The outcome is false on any failure,
        // and checkError in the finally block runs on every return path, including the early ones.
        resetError(); boolean ret = false;
        try
        {
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
            // The instanceof test also rejects a null location, so getX and getY below are never
            // called on null.
            if (! (location instanceof MGPoint)){
                setError(new MGError(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return ret;
            }

            // A missing object and an object that is not a DrawingObject both give the same -15
            // "does not apply" error, so callers cannot tell the two cases apart.
            MapObject obj = getObject(layer, objectID);
            if (obj == null){
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                return ret;
            }
            
            if (! (obj instanceof DrawingObject)){
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                return ret;
            }

            // convert MGPoint to DoublePoint
            DoublePoint loc = new DoublePoint(location.getX(), location.getY());
            ((DrawingObject)obj).addTextPrimitive(loc, span, text);
            ret = true;
        }
        finally{
            checkError();
        }
        return ret;
    }
    // converts collection pair to java vectors
    private int convertCollectionToVector(MGCollection coll, MGCollection texts, Vector locations, Vector styles)
    {
        // Returns 0 on success, 1 if coll holds an element that is not an MGPoint, and 2 if texts
        // holds one that is not a Number. Points read before a bad element are already in
        // locations when 1 is returned.
        int ret = 0;
        for (int i = 0; i < coll.size(); i++){
            Object obj = coll.item(i);
            if (! (obj instanceof MGPoint)){
                ret = 1;
                break;
            }
            MGPoint mgpoint = (MGPoint)obj;
            DoublePoint pnt = new DoublePoint(mgpoint.getX(), mgpoint.getY());
            locations.addElement(pnt);
        }

        // When a point is bad, texts is not read at all, so styles is left untouched.
        if (ret != 0)
            return ret;
        
        for (int i = 0; i < texts.size(); i++){
            Object obj = texts.item(i);
            if (! (obj instanceof Number)){
                ret = 2;
                break;
            }
            Number n = (Number)obj;
            // intValue drops any fraction, so a style given as 2.7 is stored as 2.
            Integer istyle = new Integer(n.intValue());
            styles.addElement(istyle);
        }
        return ret;
    }
    /**
     * An unknown layer returns 0.0 and sets no error, so 0.0 can mean either "no layer" or a real
     * range of zero.
     */
    public double jCgetMaxDisplayRange(String layer, int position)
    {
        resetError();
        try {
            double range = 0.0;
            MapLayer lay = getLayer(layer);
            if (lay != null) {
                range = lay.getMaxDisplayRange(position);
            }
            return range;
        }
        finally {
            checkError();
        }
        
    }

    /**
     * Same contract as jCgetMaxDisplayRange: an unknown layer returns 0.0 with no error set.
     */
    public double jCgetMinDisplayRange(String layer, int position)
    {
        resetError();
        try {
            double range = 0.0;
            MapLayer lay = getLayer(layer);
            if (lay != null) {
                range = lay.getMinDisplayRange(position);
            }
            return range;
        }
        finally {
            checkError();
        }
       
    }

    /**
     * The busy check runs before argument checks, so a busy viewer reports the busy error even
     * when the arguments are bad. An unknown layer returns false with no error set.
     */
    public boolean jCsetDisplayRange(String layer, int position, double min, double max)
    {
        resetError();
        try {
            boolean ret = false;
            if (isViewerBusy()) {
                setError(getBusyError());
                return ret;
            }
            // Requires 0 <= min <= max. For example, min 100 and max 50 fails with sub-code 1.
            if (min < 0 || min > max) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return ret;
            }
            if (max < 0.0) {
                setError(new MGAPIErrorException(-3, 2, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return ret;
            }
            MapLayer lay = getLayer(layer);
            if (lay != null) {
                ret = lay.setDisplayRange(position, min, max);
                // The layer is rebuilt only after the range is accepted, so a rejected range
                // leaves the drawn layer as it was.
                if (ret && lay != null) {
                    // rebuild the layer
                    lay.rebuildMapLayer();
                }
            }
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * Returns false when the layer does not exist, so a missing layer cannot be told apart from a
     * type mismatch.
     */
    private boolean IsFeatureTypeOf(String layer, ObjectType type)
    {
        boolean ret = false;

        MapLayer lay = getLayer(layer);
        if (lay != null) {
            ret = lay.isFeatureTypeOf(type);
        }

        return ret;
    }
    
    /**
     * Same as IsFeatureTypeOf: a missing layer yields false.
     */
    private boolean IsTypeOf(String layer, LayerType type)
    {
        boolean ret = false;
        
        MapLayer lay = getLayer(layer);
        if (lay != null) {
            ret = lay.isTypeOf(type);
        }
        
        return ret;
    }

    /**
     * Checks run in a fixed order, and the first failure sets the error. No object definition
     * gives -99, a source other than SDP gives -15, no advanced-settings access gives -5, and a
     * custom spatial query gives -18. On any error the result is "".
     */
    public String jCgetGeometryFunction(String layer)
    {
        resetError();
        try {
            String ret = Res.noXlt("");
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);

                // Unlike the clip and SQL accessors, the geometry function applies only to SDP
                // sources, not OLEDB.
                if (from == ObjectFrom.SDP) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        // no geometry function while a custom spatial clause is set
                        String sclause = objDef.getSpatialQuery();
                        // A geometry function and a non-empty spatial query are mutually
                        // exclusive; null and "" both count as "no spatial query".
                        if (sclause == null || sclause.length() == 0)
                            ret = objDef.getGeometryFunction();
                        else
                            setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));                
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * The busy check comes after the definition lookup but before any of the -99, -15, -5 or -18
     * checks, so a busy viewer reports busy even for an unknown layer.
     */
    public boolean jCsetGeometryFunction(String layer, String func)
    {
        resetError();
        try {
            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }

            if (objDef != null) {

                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        // no geometry function while a custom spatial clause is set
                        String sclause = objDef.getSpatialQuery();
                        if (sclause == null || sclause.length() == 0) {
                            objDef.setGeometryFunction(func);
                            // The changed definition is stored back for the layer here. The clip,
                            // SQL and spatial-query setters only change objDef in place.
                            setMwfObjectDef(layer, objDef);
                            ret = true;
                        }
                        else
                            setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));             
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * Applies to SDP and OLEDB sources. On any error the result is 0.0, which cannot be told apart
     * from a real adjustment of zero.
     */
    public double jCgetClipAdjust(String layer)
    {
        resetError();
        try {
            double ret = 0.0;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);

                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        ret = objDef.getClipAdjust();
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    public boolean jCsetClipAdjust(String layer, double adj)
    {
        resetError();
        try {
            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
            
            if (objDef != null) {
                
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        objDef.setClipAdjust(adj);
                        ret = true;
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * The default is true, so on any error this reports clipping as enabled. Callers must check
     * the error state to tell a real value from the default.
     */
    public boolean jCgetClipEnabled(String layer)
    {
        resetError();
        try {
            boolean ret = true;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        ret = objDef.getClipEnabled();
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));              
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    public boolean jCsetClipEnabled(String layer, boolean bval)
    {
        resetError();
        try {
            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
            
            if (objDef != null) {
                
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        objDef.setClipEnabled(bval);
                        ret = true;
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * Returns null on any error. On success it wraps the statements held by the definition in a
     * new MGJCollection.
     */
    public MGCollection jCgetPreSQLStatements(String layer)
    {
        resetError();
        try {
            MGJCollection ret = null;

            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB){
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()){
                        ret = new MGJCollection(objDef.getPreSQLStatements());
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * Adds one statement per call. Use jCclearPreSQLStatements to remove existing ones.
     */
    public boolean jCaddPreSQLStatement(String layer, String sql)
    {
        resetError();
        try {

            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
            
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        objDef.addPreSQLStatement(sql);
                        ret = true;
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    public boolean jCclearPreSQLStatements(String layer)
    {
        resetError();
        try {
            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
            
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        objDef.clearPreSQLStatements();
                        ret = true;
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * Returns null on any error, the same as jCgetPreSQLStatements.
     */
    public MGCollection jCgetPostSQLStatements(String layer)
    {
        resetError();
        try {
            MGJCollection ret = null;

            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        ret = new MGJCollection(objDef.getPostSQLStatements());
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));               
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    public boolean jCaddPostSQLStatement(String layer, String sql)
    {
        resetError();
        try {
            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
        
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        objDef.addPostSQLStatement(sql);
                        ret = true;
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    public boolean jCclearPostSQLStatements(String layer)
    {
        resetError();
        try {
            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        objDef.clearPostSQLStatements();
                        ret = true;
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));                
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * Setting a non-empty query here blocks later geometry-function reads and writes with error
     * -18 until it is cleared to null or "".
     */
    public String jCgetSpatialQuery(String layer)
    {
        resetError();
        try {
            String ret = Res.noXlt("");
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        ret = objDef.getSpatialQuery();
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));             
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * No check is made on the query text. An empty string is accepted and clears the block on the
     * geometry function.
     */
    public boolean jCsetSpatialQuery(String layer, String query)
    {
        resetError();
        try {
            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
            
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        objDef.setSpatialQuery(query);
                        ret = true;
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));  
            
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * Applies only to DWF sources. Each call builds a new MGJMapLayer and MGJDwfDataSources rather
     * than reusing one.
     */
    protected MGDwfDataSources jCgetDwfDataSources(String layer)
    {
        resetError();
        try {

            MGJDwfDataSources ret = null;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (objDef != null) {
                if (objDef.getObjectFrom() == ObjectFrom.DWF) {
                    MGJMapLayer mglayer = new MGJMapLayer(this, layer);
                    ret = new MGJDwfDataSources(mglayer);
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            
            return ret;
        }
        finally {
            checkError();
        }
    }
    
    /**
     * The source type is tested through the MapLayer, not through objDef.getObjectFrom as in the
     * other accessors. On any error the result is "".
     */
    public String jCgetSheetName(String layer)
    {
        resetError();
        try {

            String ret = Res.noXlt("");
            MwfObjectDef objDef = getMwfObjectDef(layer);
            MapLayer mlayer = getLayer(layer);
            if (objDef != null) {
                if (mlayer.isSourceTypeOf(ObjectFrom.DWF)) {
                    ret = objDef.getSheetName();
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));               
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            
            return ret;
        }
        finally {
            checkError();
        }
    }
    
    /**
     * Only DWF-sourced layers accept a sheet name. The busy state is not checked, unlike the other
     * setters.
     */
    public boolean jCsetSheetName(String layer, String sheet)
    {
        resetError();
        try {

            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            MapLayer mlayer = getLayer(layer);
            if (objDef != null) {

                if (mlayer.isSourceTypeOf(ObjectFrom.DWF)){
                    objDef.setSheetName(sheet);
                    ret = true;
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY)); 
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                
            return ret;
        }
        finally {
            checkError();
        }

    }
    
}
