package com.evrinex.mgjava.java;

import com.evrinex.mgjava.MGDwfDataSources;

/**
 * A class containing information about the location of external data for
 * a layer that is based on a DWF.
 *
 */

public class MGJDwfDataSources implements MGDwfDataSources
{
    /**
     * Map layer whose settings this object reads and writes; this object holds no values of its
     * own.
     */
    private MGJMapLayer m_parent;
    /**
     * The parent must be non-null, and so must its own parent, since every method reaches
     * m_apiLock through it.
     */
    public MGJDwfDataSources(MGJMapLayer parent)
    {
        m_parent = parent;
    }

    //
    // Data Source flat database related settings
    //
    
    /**
     * Returns the name of the data source containing the tables for
     * reading feature geometry, labels, and style from a flat file database.
     */
    public String getDataSource() 
    {
        // The lock belongs to the layer's parent, so calls here are serialized with calls on other
        // layers that lock the same object.
        synchronized(m_parent.getParent().m_apiLock) 
        {
            // Read straight from the layer, so a value set through another object that writes the
            // same layer shows up here.
            return m_parent.jCgetDataSource();
        }
    }

    /**
     * Sets the name of the data source containing the tables for
     * reading feature geometry, labels, and style from a flat file database.
     *
     * @param dataSource Name of the data source
     * @return true if successful
     */
    public boolean setDataSource(String dataSource)
    {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            // The boolean from the layer is returned unchanged; callers must check it, since no
            // exception is raised on failure.
            return m_parent.jCsetDataSource(dataSource);
        }
    }

    /**
     * Returns the name of the DWF containing the drawing located in a sub-drawing.
     */
    public String getDwf() {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            // The DWF name is kept in the layer's data file setting; getDwf and setDwf both use
            // it.
            return m_parent.jCgetDataFile();
        }
    }

    /**
     * Sets the name of the DWF containing the drawing located in a sub-drawing.
     */
    public boolean setDwf(String dwf) {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            // Writes the layer's data file setting, the same one getDwf reads.
            return m_parent.jCsetDataFile(dwf);
        }
    }

    /**
     * Returns the name of the table containing the keys of all the features in
     * the map layer and the path from the root to the features.
     */
    public String getKeyTable() {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            return m_parent.jCgetKeyTable();
        }
    }

    /**
     * Sets the name of the table containing the keys of all the features in
     * the map layer and the path from the root to the features.
     */
    public boolean setKeyTable(String table) {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            // The key table holds each feature's key and its path from the root, so changing it
            // changes which features the key column refers to.
            return m_parent.jCsetKeyTable(table);
        }
    }

    /**
     * Returns the name of the column containing the unique identifier
     * for the feature.
     */
    public String getKeyColumn() {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            return m_parent.jCgetKeyColumn();
        }
    }

    /**
     * Sets the name of the column containing the unique identifier
     * for the feature.
     */
    public boolean setKeyColumn(String column) {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            return m_parent.jCsetKeyColumn(column);
        }
    }

    /**
     * Returns the SQL type of the column containing the unique identifiers
     * for the feature.
     */
    public String getKeyColumnType() {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            return m_parent.jCgetKeyColumnType();
        }
    }

    /**
     * Sets the SQL type of the column containing the unique identifiers
     * for the feature.
     */
    public boolean setKeyColumnType(String type) {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            return m_parent.jCsetKeyColumnType(type);
        }
    }

    /**
     * Returns the name of the table containing the URLs and Names for all
     * the features in the map layer.
       */
    public String getNameTable() {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            return m_parent.jCgetNameTable();
        }
    }

    /**
     * Sets the name of the table containing the URLs and Names for all
     * the features in the map layer.
     */
    public boolean setNameTable(String table) {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            // Name and URL tables are separate settings, so setting one does not change the other.
            return m_parent.jCsetNameTable(table);
        }
    }
    
    /**
     * Returns the name of the column containing the name of the  feature.
     */
    public String getNameColumn() {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            return m_parent.jCgetNameColumn();
        }
    }

    /**
     * Sets the name of the column containing the name of the feature.
     */
    public boolean setNameColumn(String column) {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            return m_parent.jCsetNameColumn(column);
        }
    }
    
    /**
     * Returns the name of the table containing URLs for all the features in the
     * map layer.
       */
    public String getUrlTable() {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            return m_parent.jCgetUrlTable();
        }
    }

    /**
     * Sets the name of the table containing URLs for all the features in the
     * map layer. 
     */
    public boolean setUrlTable(String table) {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            return m_parent.jCsetUrlTable(table);
        }
    }
    
    /**
     * Returns the name of the column containing the URL linked to the feature.
     */
    public String getUrlColumn() {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            return m_parent.jCgetUrlColumn();
        }
    }

    /**
     * Sets the name of the column containing the URL linked to the feature.
     */
    public boolean setUrlColumn(String column) {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            return m_parent.jCsetUrlColumn(column);
        }
    }

    /**
     * Returns the name of the filter applied to the layer at drawing time.
     */
    public String getLayerFilter() {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            return m_parent.jCgetLayerFilter();
        }
    }

    /**
     * Sets the name of the filter applied to the layer at drawing time.
     */
    public boolean setLayerFilter(String filter) {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            // Applied when the layer is drawn, so a new filter takes effect on the next draw, not
            // on features already drawn.
            return m_parent.jCsetLayerFilter(filter);
        }
    }
    
    /**
     * Returns the name of the sheet to render (if applicable)
     */
    public String getSheetName() 
    {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            return m_parent.jCgetSheetName();
        }
    }

    /**
     * Sets the name of the sheet to render (if applicable)
     */
    public boolean setSheetName(String sheet) 
    {
        synchronized(m_parent.getParent().m_apiLock) 
        {
            // The sheet is used only where the drawing has sheets; the layer's result is returned
            // unchanged.
            return m_parent.jCsetSheetName(sheet);
        }
    }
}
