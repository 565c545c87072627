package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.FilterType;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.mwf.MwfObjectDef;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.mwf.ObjectType;
import com.evrinex.mapGuide.mwf.TableOrigin;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mgjava.MGError;
import com.evrinex.mgjava.MGMap;

/**
 * Java-side layer property accessors for the viewer map. Each one checks the layer's source and
 * object type before it reads or writes the MWF definition, and each setter rebuilds the drawn
 * layer so the change appears on the map.
 */
public class MGJMap extends MapGuideMap implements MGMap
{
    /**
     * Every accessor follows the same pattern. resetError clears the state first, an error is
     * recorded instead of thrown, and checkError in the finally block runs on every path,
     * including the normal return.
     */
    protected String jCgetSymbolHeightColumn(String layerName)
    {
        resetError();
        try
        {
            // Empty is the value returned on every error path, so the caller has to consult the
            // error state to tell "no column" from a failure.
            String str = Res.noXlt("");
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                // Symbol size columns apply only to marker layers taken from OLE DB. Every other
                // layer gets error -15 and an empty string.
                if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                    msl.getObjectType() == ObjectType.MARKER)
                {
                    // Layers with a custom spatial query are treated as non-editable. A null query
                    // and an empty query both count as "no query".
                    if (msl.getSpatialQuery() == null ||
                        msl.getSpatialQuery().length() == 0)
                    {
                        str = msl.getHeightColumn();
                    }
                    else
                    {
                        // Error: Layers with spatial queries are noneditable
                        setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                    }
                }
                else
                {
                    // Error: Not OLE DB or not a Point
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }

    
    protected String jCgetSymbolWidthColumn(String layerName)
    {
        resetError();
        try
        {
            String str = Res.noXlt("");
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                    msl.getObjectType() == ObjectType.MARKER)
                {
                    if (msl.getSpatialQuery() == null ||
                        msl.getSpatialQuery().length() == 0)
                    {
                        str = msl.getWidthColumn();
                    }
                    else
                    {
                        // Error: Layers with spatial queries are noneditable
                        setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                    }
                }
                else
                {
                    // Error: Not OLE DB or not a Point
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }


    protected String jCgetTextHorizAlignColumn(String layerName)
    {
        resetError();
        try
        {
            String str = Res.noXlt("");
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                // Alignment columns apply only to text layers taken from OLE DB.
                if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                    msl.getObjectType() == ObjectType.TEXT)
                {
                    if (msl.getSpatialQuery() == null ||
                        msl.getSpatialQuery().length() == 0)
                    {
                        str = msl.getHorzAlignColumn();
                    }
                    else
                    {
                        // Error: Layers with spatial queries are noneditable
                        setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                    }
                }
                else
                {
                    // Error: Not a label from an OLE DB database
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }
 

    protected String jCgetTextVertAlignColumn(String layerName)
    {
        resetError();
        try
        {
            String str = Res.noXlt("");
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                    msl.getObjectType() == ObjectType.TEXT)
                {
                    if (msl.getSpatialQuery() == null ||
                        msl.getSpatialQuery().length() == 0)
                    {
                        str = msl.getVertAlignColumn();
                    }
                    else
                    {
                        // Error: Layers with spatial queries are noneditable
                        setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                    }
                }
                else
                {
                    // Error: Not an OLE DB layer, or not a label
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }

    
    protected String jCgetNameTable(String layerName) {
        resetError();
        try
        {
            String str = Res.noXlt("");
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                // Name and URL tables exist only on drawing (DWG) layers.
                if (msl.getObjectFrom() == ObjectFrom.DWG)
                {
                    str = msl.getNameTable();
                }
                else
                {
                    // Error: not a drawing layer
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }





    protected String jCgetUrlTable(String layerName) {
        resetError();
        try
        {
            String str = "";
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                if (msl.getObjectFrom() == ObjectFrom.DWG)
                {
                    str = msl.getUrlTable();
                }
                else
                {
                    // Error: not a drawing layer
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }





    /**
     * This covers the Layer filter type only. Other types go through jCgetFilterName.
     */
    protected String jCgetLayerFilter(String layerName)
    {
        return jCgetFilterName(layerName, FilterType.Layer);
    }
    /**
     * Reads the filter name of a drawing layer for one filter type. It returns "" when the layer
     * or the type does not apply.
     */
    protected String jCgetFilterName(String layerName, FilterType filterType )
    {
        resetError();
        try
        {
            String str = "";
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                // A name is returned only when the requested type equals the type stored on the
                // layer. A mismatch is reported as error -15 even on a drawing layer.
                if (msl.getObjectFrom() == ObjectFrom.DWG && filterType == msl.getFilterType())
                {
                    str = msl.getFilterName();
                }
                else
                {
                    // Error: not a drawing layer or wrong filter type
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }

    protected String jCgetFilterCategory(String layerName, FilterType filterType)
    {
        resetError();
        try
        {
            String str = "";
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                // As with the filter name, asking with a type other than the stored one gives
                // error -15 and an empty string.
                if (msl.getObjectFrom() == ObjectFrom.DWG && filterType == msl.getFilterType())
                {
                    str = msl.getFilterCategory();
                }
                else
                {
                    // Error: not a drawing layer or wrong filter type
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }

    protected boolean jCsetSymbolAngleColumn(String layerName, String angleColumn)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            // Setters refuse to change anything while the viewer is busy. The busy error is
            // reported and false is returned.
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                        msl.getObjectType() == ObjectType.MARKER)
                    {
                        if (msl.getSpatialQuery() == null ||
                            msl.getSpatialQuery().length() == 0)
                        {
                            // The layer is rebuilt and true returned only when the definition
                            // accepts the column. A rejected value leaves bReturn false and sets
                            // no error.
                            if (msl.setAngleColumn(angleColumn) == true)
                            {
                                bReturn = true;
                                // The definition and the drawn layer are looked up separately by
                                // name. A missing drawn layer is skipped, and the definition
                                // change still counts as success.
                                MapLayer mapLayer = getLayer(layerName);
                                if (mapLayer != null)
                                {
                                    mapLayer.rebuildMapLayer();
                                }
                            }
                        }
                        else
                        {
                            // Error: Layers with spatial queries are noneditable
                            setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                    }
                    else
                    {
                        // Error: Not OLE DB or not a Point
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }

    
    protected boolean jCsetSymbolWidthColumn(String layerName, String widthColumn)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                        msl.getObjectType() == ObjectType.MARKER)
                    {
                        if (msl.getSpatialQuery() == null ||
                            msl.getSpatialQuery().length() == 0)
                        {
                            // The layer is rebuilt here whatever setWidthColumn returns, while the
                            // result itself is passed back to the caller.
                            bReturn = msl.setWidthColumn(widthColumn);
                            MapLayer mapLayer = getLayer(layerName);
                            if (mapLayer != null)
                            {
                                mapLayer.rebuildMapLayer();
                            }
                        }
                        else
                        {
                            // Error: Layers with spatial queries are noneditable
                            setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                    }
                    else
                    {
                        // Error: Not OLE DB or not a Point
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }

    
    protected boolean jCsetSymbolHeightColumn(String layerName, String heightColumn)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                        msl.getObjectType() == ObjectType.MARKER)
                    {
                        if (msl.getSpatialQuery() == null ||
                            msl.getSpatialQuery().length() == 0)
                        {
                            // As with the angle column, a rejected height column returns false
                            // without an error and without a rebuild.
                            if (msl.setHeightColumn(heightColumn) == true)
                            {
                                bReturn = true;
                                MapLayer mapLayer = getLayer(layerName);
                                if (mapLayer != null)
                                {
                                    mapLayer.rebuildMapLayer();
                                }
                            }
                        }
                        else
                        {
                            // Error: Layers with spatial queries are noneditable
                            setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                    }
                    else
                    {
                        // Error: Not OLE DB or not a Point
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }

    
    protected boolean jCsetTextHorizAlignColumn(String layerName, String horizAlignColumn)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                        msl.getObjectType() == ObjectType.TEXT)
                    {
                        if (msl.getSpatialQuery() == null ||
                            msl.getSpatialQuery().length() == 0)
                        {
                            // The return value of the setter is not used, so once the layer checks
                            // pass this method always reports success.
                            msl.setHorzAlignColumn(horizAlignColumn);
                            bReturn = true;
                            MapLayer mapLayer = getLayer(layerName);
                            if (mapLayer != null)
                            {
                                mapLayer.rebuildMapLayer();
                            }
                        }
                        else
                        {
                            // Error: Layers with spatial queries are noneditable
                            setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                    }
                    else
                    {
                        // Error: Not a label from an OLE DB database
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }

    
    protected boolean jCsetTextVertAlignColumn(String layerName, String vertAlignColumn)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                        msl.getObjectType() == ObjectType.TEXT)
                    {
                        if (msl.getSpatialQuery() == null ||
                            msl.getSpatialQuery().length() == 0)
                        {
                            // As with horizontal alignment, success is reported whenever the layer
                            // checks pass.
                            msl.setVertAlignColumn(vertAlignColumn);
                            bReturn = true;
                            MapLayer mapLayer = getLayer(layerName);
                            if (mapLayer != null)
                            {
                                mapLayer.rebuildMapLayer();
                            }
                        }
                        else
                        {
                            // Error: Layers with spatial queries are noneditable
                            setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                    }
                    else
                    {
                        // Error: Not an OLE DB layer, or not a label
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }





    protected boolean jCsetNameTable(String layerName, String nametable) {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.DWG)
                    {
                        msl.setNameTable(nametable);
                        bReturn = true;
                        MapLayer mapLayer = getLayer(layerName);
                        if (mapLayer != null)
                        {
                            mapLayer.rebuildMapLayer();
                        }
                    }
                    else
                    {
                        // Error: not a drawing layer
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }






    protected boolean jCsetUrlTable(String layerName, String urltable) {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.DWG)
                    {
                        msl.setUrlTable(urltable);
                        bReturn = true;
                        MapLayer mapLayer = getLayer(layerName);
                        if (mapLayer != null)
                        {
                            mapLayer.rebuildMapLayer();
                        }
                    }
                    else
                    {
                        // Error: not a drawing layer
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }





    /**
     * This always sets the filter type to Layer along with the name.
     */
    protected boolean jCsetLayerFilter(String layerName, String filter)
    {
        return jCsetFilterName(layerName, filter, FilterType.Layer);
    }
    protected boolean jCsetFilterName(String layerName, String filter, FilterType filterType)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.DWG)
                    {
                        // The type is stored before the name, so a later jCgetFilterName with this
                        // same type finds a match. Calling this overwrites whatever filter type
                        // was set before.
                        msl.setFilterType(filterType);
                        msl.setFilterName(filter);
                        bReturn = true;
                        MapLayer mapLayer = getLayer(layerName);
                        if (mapLayer != null)
                        {
                            mapLayer.rebuildMapLayer();
                        }
                    }
                    else
                    {
                        // Error: not a drawing layer
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }


    protected boolean jCsetFilterCategory(String layerName, String filter, FilterType filterType)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.DWG)
                    {
                        // The filter type is updated here too, so the category and the type stay a
                        // matching pair for jCgetFilterCategory.
                        msl.setFilterType(filterType);
                        msl.setFilterCategory(filter);
                        bReturn = true;
                        MapLayer mapLayer = getLayer(layerName);
                        if (mapLayer != null)
                        {
                            mapLayer.rebuildMapLayer();
                        }
                    }
                    else
                    {
                        // Error: not a drawing layer
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }


    /**
     * Returns the integer code of a drawing layer's filter type, which is the same code that
     * jCsetFilterType accepts.
     */
    protected int jCgetFilterType(String layerName)
    {
        resetError();
        try
        {
            FilterType type = FilterType.Layer;
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                if (msl.getObjectFrom() == ObjectFrom.DWG)
                {
                    type = msl.getFilterType();
                }
                else
                {
                    // Error: not a drawing layer
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            // On any error the value returned is FilterType.Layer, so the caller has to check the
            // error state to tell a real Layer filter from a failure.
            return type.value();
        }
        finally { checkError(); }
    }
    /**
     * Sets the filter type from its integer code. It returns false and sets an error when the
     * viewer is busy, the layer is missing, or the code is out of range.
     */
    protected boolean jCsetFilterType(String layerName, int filterType)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    // Only 0, 1 and 2 are accepted here. Anything outside that range is reported
                    // with the same -15 error as a non-drawing layer.
                    if (msl.getObjectFrom() == ObjectFrom.DWG && filterType >= 0 && filterType < 3)
                    {
                        // The result is true and the layer is rebuilt even if FilterType.find
                        // throws, because any exception is caught here and the code carries on.
                        try
                        {
                            msl.setFilterType(FilterType.find(filterType));
                        }
                        catch (Exception e) {}
                        bReturn = true;
                        MapLayer mapLayer = getLayer(layerName);
                        if (mapLayer != null)
                        {
                            mapLayer.rebuildMapLayer();
                        }
                    }
                    else
                    {
                        // Error: not a drawing layer or not a valid filter type
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }


    protected String jCgetSQLWhereClause(String layerName)
    {
        resetError();
        try
        {
            String res = Res.noXlt("");
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                // Reading the where clause has the same drawing-layer and feature-type rules as
                // setting it, but it does not require a secondary-table where source.
                if (msl.getObjectFrom() == ObjectFrom.DWG &&
                    !IsFeatureTypeOf(layerName, ObjectType.DRAWING_OBJECT))
                {
                    res = msl.getWhereClause();
                }
                else
                {
                    // Error: not a drawing layer or drawing object
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return res;
        }
        finally { checkError(); }
    }
    /**
     * Stores a SQL filter for a drawing layer. The caller may pass the clause with or without a
     * leading SELECT ... WHERE part; only the text after the first " where " is kept.
     */
    protected boolean jCsetSQLWhereClause(String layerName, String ClauseWithoutWhere)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    // The where clause can be set only on a drawing layer that is not a
                    // drawing-object feature type and whose where source is a secondary table. Any
                    // other layer gets error -15.
                    if (msl.getObjectFrom() == ObjectFrom.DWG &&
                        !IsFeatureTypeOf(layerName, ObjectType.DRAWING_OBJECT) && 
                        msl.getWhereSource() == TableOrigin.SecondaryTable)
                    {
                        // Padding with a space on each side lets a clause that starts or ends with
                        // the keyword still match " where ". For example, "WHERE a=1" becomes "
                        // WHERE a=1 ", so the search finds it at index 0.
                        String wq = Res.noXlt(" ") + ClauseWithoutWhere + Res.noXlt(" ");
                        // The search runs on a lower-cased copy so that WHERE, Where and where all
                        // match. The substring is still cut from wq, so the clause keeps its
                        // original case.
                        String wqLower = wq.toLowerCase();
                        // Only the first " where " is found. Any later occurrence inside the
                        // clause itself is kept as part of the clause text.
                        int idx = wqLower.indexOf(Res.noXlt(" where "));
                        if (idx != -1)
                        {
                            // Keep only the part after the " where " keyword
                            bReturn = msl.setWhereClause(wq.substring(idx + 7).trim());
                        }
                        else
                        {
                            // Without the keyword the caller's text is stored as given, unpadded
                            // and untrimmed.
                            bReturn = msl.setWhereClause(ClauseWithoutWhere);
                        }
                        // The layer is rebuilt only when the definition accepted the new clause,
                        // so a rejected clause leaves the drawn layer unchanged.
                        if (bReturn == true)
                        {
                            MapLayer mapLayer = getLayer(layerName);
                            if (mapLayer != null)
                            {
                                mapLayer.rebuildMapLayer();
                            }
                        }
                    }
                    else
                    {
                        // Error: not a drawing layer or drawing object
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }





    /**
     * Applies only to drawing layers whose layer type is Polygon. On every error it returns false,
     * which looks the same as a stored false.
     */
    protected boolean jCgetTreatClosedPolylinesAsPolygons(String layer) {
        resetError();
        try
        {
            boolean res = false;
            MwfObjectDef msl = getMwfObjectDef(layer);
            if (msl != null)
            {
                if (msl.getObjectFrom() == ObjectFrom.DWG && IsTypeOf(layer, LayerType.Polygon))
                {
                    res = msl.getTreatAs();
                }
                else
                {
                    // Error: not a drawing layer or not a polygon layer
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return res;
        }
        finally { checkError(); }
    }
}
