package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfObjectDef;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.mwf.TableOrigin;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGError;
import com.evrinex.mgjava.MGMap;

/**
 * Each jC accessor follows the same pattern. It clears the error state, rejects setters while the
 * viewer is busy, resolves the layer's MwfObjectDef, records any failure through setError, and
 * calls checkError in finally on every exit path. Getters return an empty string on failure, and
 * setters return false.
 */
public class MGJMap extends MapGuideMap implements MGMap
{
    /**
     * setWhereSource:
     * Set the where source to either the secondary table or feature table.
     */
    protected boolean jCsetWhereSource(String sLayerName, boolean bUseFeatureTable)
    {
        boolean bStatus = false;
        resetError();
        // The busy check sits inside the try block, so its early return still runs checkError in
        // finally.
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            // A null object def means the layer could not be resolved. That case is reported as
            // -99 in the else branch, not as a thrown exception.
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null) {
                ObjectFrom oObjectFrom = oMwfObjectDef.getObjectFrom();
                // The where source may only be changed for SDP layers, or for DWG layers that are
                // not drawing objects. Every other source, and DWG drawing objects, get error -15
                // and leave bStatus false.
                if (oObjectFrom != com.evrinex.mapGuide.mwf.ObjectFrom.SDP &&
                    (oObjectFrom != com.evrinex.mapGuide.mwf.ObjectFrom.DWG ||
                     IsFeatureTypeOf(sLayerName,
                        com.evrinex.mapGuide.mwf.ObjectType.DRAWING_OBJECT)))
                {
                    setError(new MGError(
                        -15,
                        0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
                else
                {
                    TableOrigin tableOrigin;
                    if (bUseFeatureTable)
                        tableOrigin = TableOrigin.FeatureTable;
                    else
                        tableOrigin = TableOrigin.SecondaryTable;
                    oMwfObjectDef.setWhereSource(tableOrigin);
                    // Switching a DWG layer to its feature table clears the where clause. This
                    // happens after setWhereSource, so the clause left over from the previous
                    // source is not applied to the feature table.
                    if (oObjectFrom == com.evrinex.mapGuide.mwf.ObjectFrom.DWG &&
                        bUseFeatureTable)
                    {
                        oMwfObjectDef.setWhereClause(Res.noXlt(""));
                    }
                    // Success is set before the layer lookup. A missing MapLayer only skips the
                    // rebuild and still returns true.
                    bStatus = true;
                    com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                        getLayer(sLayerName);
                    if (oMapLayer != null)
                        oMapLayer.rebuildMapLayer();
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getDataSource:
     * Gets the data source for the map layer.
     */
    protected String jCgetDataSource(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                // The return value of getObjectFrom is ignored here. Only the call itself is kept,
                // ahead of the read.
                oMwfObjectDef.getObjectFrom();
                sRetVal = oMwfObjectDef.getDataSource();
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setDataSource:
     * Sets the data source for the map layer.
     */
    protected boolean jCsetDataSource(String sLayerName, String sDataSource)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                bStatus = oMwfObjectDef.setDataSource(sDataSource);
                // The layer is rebuilt only when the object def accepted the new value. A rejected
                // value leaves the rendered layer untouched.
                if (bStatus)
                {
                    com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                        getLayer(sLayerName);
                    if (oMapLayer != null)
                        oMapLayer.rebuildMapLayer();
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getKeyTable:
     * Gets the key table name.
     */
    protected String jCgetKeyTable(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                sRetVal = oMwfObjectDef.getObjectTable();
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setKeyTable:
     * Sets the key table name.
     */
    protected boolean jCsetKeyTable(String sLayerName, String sKeyTbl)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                bStatus = oMwfObjectDef.setObjectTable(sKeyTbl);
                if (bStatus)
                {
                    com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                        getLayer(sLayerName);
                    if (oMapLayer != null)
                        oMapLayer.rebuildMapLayer();
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getKeyColumn:
     * Gets the key column name.
     */
    protected String jCgetKeyColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                sRetVal = oMwfObjectDef.getKeyColumn();
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setKeyColumn:
     * Sets the key column name.
     */
    protected boolean jCsetKeyColumn(String sLayerName, String sKeyCol)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                    bStatus = oMwfObjectDef.setKeyColumn(sKeyCol);
                    if (bStatus)
                    {
                        com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                            getLayer(sLayerName);
                        if (oMapLayer != null)
                            oMapLayer.rebuildMapLayer();
                    }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getKeyColumnType:
     * Gets the type of the key column.
     */
    protected String jCgetKeyColumnType(String sLayerName)
    {
        String sKeyColType = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                // SDP layers keep their key column type in a separate SDP field, so the read
                // branches on the source. When the object def is null, no error is set and the
                // empty string is returned.
                if (oMwfObjectDef.getObjectFrom() ==
                    com.evrinex.mapGuide.mwf.ObjectFrom.SDP)
                    sKeyColType =
                        oMwfObjectDef.getSdpKeyColumnType().valueAsString();
                else
                    sKeyColType =
                        oMwfObjectDef.getKeyColumnType().valueAsString();
            }
        } finally {
            checkError();
        }
        return sKeyColType;
    }
    /**
     * setKeyColumnType:
     * Sets the type of the key column.
     */
    protected boolean jCsetKeyColumnType(String sLayerName, String sKeyColType)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            // The type string is validated before the layer is looked up. An invalid type fails
            // with -3 even if the layer does not exist, and the error is an MGAPIErrorException
            // rather than an MGError.
            if(!com.evrinex.mapGuide.mwf.MwfDataType.isValidKeyColumnType(sKeyColType))
            {
                setError(new MGAPIErrorException(
                    -3,
                    1,
                    Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                // For SDP the setter's result is not checked, so bStatus is forced to true. A null
                // object def here sets no error, and the method returns false.
                if (oMwfObjectDef.getObjectFrom() ==
                    com.evrinex.mapGuide.mwf.ObjectFrom.SDP)
                {
                    oMwfObjectDef.setSdpKeyColumnType(com.evrinex.mapGuide.mwf.MwfDataType.fromString(sKeyColType));
                    bStatus = true;
                }
                else
                    bStatus = oMwfObjectDef.setKeyColumnType(com.evrinex.mapGuide.mwf.MwfDataType.fromString(sKeyColType));
                if (bStatus)
                {
                    com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                        getLayer(sLayerName);
                    if (oMapLayer != null)
                        oMapLayer.rebuildMapLayer();
                }
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getNameColumn:
     * Gets the name column.
     */
    protected String jCgetNameColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                // A non-empty custom spatial query makes the column settings not apply, so error
                // -18 is reported and the empty default is returned. A null or empty query counts
                // as no custom query.
                if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                {
                    setError(new MGError(
                       -18,
                       0,
                       Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                }
                else
                    sRetVal = oMwfObjectDef.getNameColumn();
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setNameColumn:
     * Sets the name column.
     */
    protected boolean jCsetNameColumn(String sLayerName, String sNameColumn)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                // The same custom spatial query guard applies to writes, so the name column is
                // never changed while a custom query is present.
                if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                    setError(new MGError(
                        -18,
                        0,
                        Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                else
                {
                    bStatus = oMwfObjectDef.setNameColumn(sNameColumn);
                    if (bStatus)
                    {
                            com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                            getLayer(sLayerName);
                        if (oMapLayer != null)
                            oMapLayer.rebuildMapLayer();
                    }
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getLatColumn:
     * Gets the latitude column.
     */
    protected String jCgetLatColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                // Latitude and longitude columns exist only for OLEDB sources. Any other source
                // gets -15.
                if (oMwfObjectDef.getObjectFrom() ==
                    com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                    sRetVal = oMwfObjectDef.getLatColumn();
                else
                {
                    setError(new MGError(
                        -15,
                        0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setLatColumn:
     * Sets the latitude column.
     */
    protected boolean jCsetLatColumn(String sLayerName, String sLatCol)
    {
        boolean bStatus = false;
        resetError();
        try
        {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                // Only OLEDB layers accept a latitude column. Other sources report -15 and nothing
                // is changed.
                if (oMwfObjectDef.getObjectFrom() ==
                    com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                {
                    bStatus = oMwfObjectDef.setLatColumn(sLatCol);
                    if (bStatus)
                    {
                        com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                            getLayer(sLayerName);
                        if (oMapLayer != null)
                            oMapLayer.rebuildMapLayer();
                    }
                }
                else
                {
                    setError(new MGError(
                        -15,
                        0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getLonColumn:
     * Gets the longitude column.
     */
    protected String jCgetLonColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                if (oMwfObjectDef.getObjectFrom() ==
                    com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                    sRetVal = oMwfObjectDef.getLonColumn();
                else
                {
                    setError(new MGError(
                        -15,
                        0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setLonColumn:
     * Sets the longitude column.
     */
    protected boolean jCsetLonColumn(String sLayerName, String sLonCol)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                if (oMwfObjectDef.getObjectFrom() ==
                    com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                {
                    bStatus = oMwfObjectDef.setLonColumn(sLonCol);
                    if (bStatus)
                    {
                        com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                            getLayer(sLayerName);
                        if (oMapLayer != null)
                            oMapLayer.rebuildMapLayer();
                    }
                }
                else
                {
                    setError(new MGError(
                        -15,
                        0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getTextAngleColumn:
     * Get the text angle column for the given text layer.
     */
    protected String jCgetTextAngleColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            // The layer object is read without a null check before the text type is tested. The
            // checks run in this order: the layer must be TEXT, the object def must be present,
            // the source must be OLEDB, and no custom spatial query may be set.
            MapLayer oMapLayer = getLayer(sLayerName);
            if (oMapLayer.getObjectType() ==
                com.evrinex.mapGuide.mwf.ObjectType.TEXT)
            {
                MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
                if (oMwfObjectDef != null)
                {
                    if (oMwfObjectDef.getObjectFrom() ==
                        com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                    {
                        if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                        {
                            setError(new MGError(
                                -18,
                                0,
                                Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                        else
                            sRetVal = oMwfObjectDef.getAngleColumn();
                    }
                    else
                        setError(new MGError(
                            -15,
                            0,
                            Res.IDS_ERROR_DOESNOTAPPLY));
                }
                else
                    setError(new MGError(
                        -99,
                        0,
                        Res.IDS_ERROR_NULL_POINTER));
            }
            else
                setError(new MGError(
                    -15,
                    0,
                    Res.IDS_ERROR_DOESNOTAPPLY));
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setTextAngleColumn:
     * Set the text angle column for the given text layer.
     */
    protected boolean jCsetTextAngleColumn(String sLayerName, String sColName)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            // The MapLayer fetched here is reused for the rebuild below instead of being looked up
            // again.
            MapLayer oMapLayer = getLayer(sLayerName);
            if (oMapLayer.getObjectType() ==
                com.evrinex.mapGuide.mwf.ObjectType.TEXT)
            {
                MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
                if (oMwfObjectDef != null)
                {
                    if (oMwfObjectDef.getObjectFrom() ==
                        com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                    {
                        if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                        {
                            setError(new MGError(
                                -18,
                                0,
                                Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                        else
                        {
                            bStatus = oMwfObjectDef.setAngleColumn(sColName);
                            // oMapLayer has already been dereferenced above, so the null test here
                            // never changes the outcome.
                            if (bStatus && oMapLayer != null)
                                oMapLayer.rebuildMapLayer();
                        }
                    }
                    else
                        setError(new MGError(
                            -15,
                            0,
                            Res.IDS_ERROR_DOESNOTAPPLY));
                }
                else
                    setError(new MGError(
                        -99,
                        0,
                        Res.IDS_ERROR_NULL_POINTER));
            }
            else
                setError(new MGError(
                    -15,
                    0,
                    Res.IDS_ERROR_DOESNOTAPPLY));
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getTextHeightColumn:
     * Get the text height column for the given text layer.
     */
    protected String jCgetTextHeightColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MapLayer oMapLayer = getLayer(sLayerName);
            if (oMapLayer.getObjectType() ==
                com.evrinex.mapGuide.mwf.ObjectType.TEXT)
            {
                MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
                if (oMwfObjectDef != null)
                {
                    if (oMwfObjectDef.getObjectFrom() ==
                        com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                    {
                        if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                        {
                            setError(new MGError(
                                -18,
                                0,
                                Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                        else
                            sRetVal = oMwfObjectDef.getHeightColumn();
                    }
                    else
                        setError(new MGError(
                            -15,
                            0,
                            Res.IDS_ERROR_DOESNOTAPPLY));
                }
                else
                    setError(new MGError(
                        -99,
                        0,
                        Res.IDS_ERROR_NULL_POINTER));
            }
            else
                setError(new MGError(
                    -15,
                    0,
                    Res.IDS_ERROR_DOESNOTAPPLY));
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setTextHeightColumn:
     * Set the text height column for the given text layer.
     */
    protected boolean jCsetTextHeightColumn(String sLayerName, String sColName)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            // The same gating as the angle column applies: a TEXT layer, a present object def, an
            // OLEDB source and no custom spatial query.
            MapLayer oMapLayer = getLayer(sLayerName);
            if (oMapLayer.getObjectType() ==
                com.evrinex.mapGuide.mwf.ObjectType.TEXT)
            {
                MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
                if (oMwfObjectDef != null)
                {
                    if (oMwfObjectDef.getObjectFrom() ==
                        com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                    {
                        if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                        {
                            setError(new MGError(
                                -18,
                                0,
                                Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                        else
                        {
                            bStatus = oMwfObjectDef.setHeightColumn(sColName);
                            if (bStatus && oMapLayer != null)
                                oMapLayer.rebuildMapLayer();
                        }
                    }
                    else
                        setError(new MGError(
                            -15,
                            0,
                            Res.IDS_ERROR_DOESNOTAPPLY));
                }
                else
                    setError(new MGError(
                        -99,
                        0,
                        Res.IDS_ERROR_NULL_POINTER));
            }
            else
                setError(new MGError(
                    -15,
                    0,
                    Res.IDS_ERROR_DOESNOTAPPLY));
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getUrlColumn:
     * Gets the URL column.
     */
    protected String jCgetUrlColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                // The URL column corresponds to the object def's link column. A custom spatial
                // query blocks access with -18.
                if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                    setError(new MGError(
                        -18,
                        0,
                        Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                else
                    sRetVal = oMwfObjectDef.getLinkColumn();
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setUrlColumn:
     * Sets the URL column.
     */
    protected boolean jCsetUrlColumn(String sLayerName, String sUrlCol)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                // The link column is not changed while a custom spatial query is set.
                if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                    setError(new MGError(
                        -18,
                        0,
                        Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                else
                {
                    bStatus = oMwfObjectDef.setLinkColumn(sUrlCol);
                    if (bStatus)
                    {
                        com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                            getLayer(sLayerName);
                        if (oMapLayer != null)
                            oMapLayer.rebuildMapLayer();
                    }
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getWhereClause:
     * Gets the where clause.
     */
    protected String jCgetWhereClause(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                // The where clause is hidden behind a custom spatial query. In that case -18 is
                // reported and the empty string is returned.
                if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                    setError(new MGError(
                        -18,
                        0,
                        Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                else
                    sRetVal = oMwfObjectDef.getWhereClause();
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setWhereClause:
     * Sets the where clause. A leading "where" keyword in the given
     * clause is stripped before it is stored.
     */
    protected boolean jCsetWhereClause(String sLayerName, String sWhereClause)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                    setError(new MGError(
                        -18,
                        0,
                        Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                else
                {
                    // Both ends are padded with a space so " where " also matches a keyword at the
                    // very start or end of the clause. For example, "where A = 1" becomes " where
                    // A = 1 " and the match is at index 0.
                    String clause = new StringBuffer(Res.noXlt(" ")).append(sWhereClause).append(Res.noXlt(" ")).toString();
                    // The search runs on a lower-cased copy, so "WHERE" and "Where" are found too.
                    // The index still lines up with the original text because only the case
                    // changes. Only the first " where " is stripped; any later occurrence stays in
                    // the stored clause.
                    int index = clause.toLowerCase().indexOf(Res.noXlt(" where "));
                    // When a match is found, 7 is the length of " where ", so the substring starts
                    // just after the keyword. With " where A = 1 ", index 0 + 7 gives "A = 1 ",
                    // which trim() turns into "A = 1". When there is no match, the caller's text
                    // is stored exactly as given, with no padding and no trim.
                    if (index != -1)
                        bStatus = oMwfObjectDef.setWhereClause(clause.substring(index + 7).trim());
                    else
                        bStatus = oMwfObjectDef.setWhereClause(sWhereClause);
                    if (bStatus)
                    {
                        com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                            getLayer(sLayerName);
                        if (oMapLayer != null)
                            oMapLayer.rebuildMapLayer();
                    }
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getSymbolAngleColumn:
     * Get the angle column for the given symbol layer.
     */
    protected String jCgetSymbolAngleColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                // Symbol angle applies only to OLEDB MARKER layers. Here the type is taken from
                // the object def, whereas the text variants take it from the MapLayer. This getter
                // shares getAngleColumn with the text angle getter.
                if (oMwfObjectDef.getObjectFrom() ==
                    com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB && oMwfObjectDef.getObjectType() ==
                    com.evrinex.mapGuide.mwf.ObjectType.MARKER)
                {
                    if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                        setError(new MGError(
                            -18,
                            0,
                            Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                    else
                        sRetVal = oMwfObjectDef.getAngleColumn();
                }
                else
                {
                    // Any other source or object type gets error -15.
                    setError(new MGError(
                        -15,
                        0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }

}
