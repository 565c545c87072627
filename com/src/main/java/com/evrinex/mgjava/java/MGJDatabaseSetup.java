package com.evrinex.mgjava.java;

import com.evrinex.mgjava.MGDatabaseSetup;

/**
 * A class for configuring the database tables and columns used by a map layer.
 */
public class MGJDatabaseSetup implements MGDatabaseSetup {
    /**
     * Layer setup that created this object; every call goes through its parent's parent to reach
     * both the lock and the native accessors, so it must be non-null and the chain fully built
     * before any getter or setter runs.
     */
    MGJMapLayerSetup m_parent;

    /** For internal use only. */
    public MGJDatabaseSetup(MGJMapLayerSetup parent) {
        // The reference is stored as is and never changed afterwards, so this object always reads
        // and writes the settings of the layer it was built for.
        m_parent = parent;
    }

    /** Returns the name of the data source containing the table. */
    public String getDataSource() {
        // Locking on m_apiLock two levels above the parent serializes this call with every other
        // API call that locks the same object, so a getter never sees a setting while another
        // thread is changing it.
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            // The value comes from the parent's parent, not from this object, which keeps no copy;
            // a change made through any other path that writes the same settings shows up here at
            // once.
            return m_parent.getParent().jCgetDataSource();
        }
    }

    /** 
     * Returns the name of the column containing the unique identifier
     * for the feature.
     */
    public String getKeyColumn() {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCgetKeyColumn();
        }
    }

    /** 
     * Returns the SQL type of the column containing the unique identifiers  
     * for the feature.
     */
    public String getKeyColumnType() {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCgetKeyColumnType();
        }
    }

    /** Returns the name of the column containing the feature latitude. */
    public String getLatColumn() {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCgetLatColumn();
        }
    }

    /** Returns the name of the column containing the feature longitude. */
    public String getLonColumn() {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCgetLonColumn();
        }
    }

    /** Returns the name of the column containing the feature name. */
    public String getNameColumn() {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCgetNameColumn();
        }
    }

    /** 
     * Returns the name of the database table containing feature information
     * and optional name and URL information.
     */
    public String getTable() {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            // Table name is read through the key-table accessor, so getTable and setTable act on
            // the same setting.
            return m_parent.getParent().jCgetKeyTable();
        }
    }

    /** Returns the name of the column containing the text angle. */
    public String getTextAngleColumn() {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCgetTextAngleColumn();
        }
    }

    /** Returns the name of the column containing the text height. */
    public String getTextHeightColumn() {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCgetTextHeightColumn();
        }
    }

    /** Returns the name of the column containing the feature URL. */
    public String getUrlLinkColumn() {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCgetUrlColumn();
        }
    }

    /** Returns the WHERE clause to be used in a feature selection query. */
    public String getWhereClause() {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCgetWhereClause();
        }
    }

    //
    // Setters
    //

    /** 
     * Sets the name of the data source containing the table.
     */
    public boolean setDataSource(String dataSource) {
        // Every setter holds the same lock as the getters, so a set and a get on another thread
        // cannot interleave.
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            // The boolean result is passed straight through; false comes from the accessor and is
            // not turned into an exception here.
            return m_parent.getParent().jCsetDataSource(dataSource);
        }
    }

    /** 
     * Sets the name of the column containing the unique identifier
     * for the feature.
     */
    public boolean setKeyColumn(String column) {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCsetKeyColumn(column);
        }
    }

    /** 
     * Sets the SQL type of the column containing the unique identifiers
     * for the feature.
     */
    public boolean setKeyColumnType(String type) {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCsetKeyColumnType(type);
        }
    }

    /** 
     *  Sets the name of the column containing the feature latitude.
     */
    public boolean setLatColumn(String column) {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCsetLatColumn(column);
        }
    }

    /** 
     *  Sets the name of the column containing the feature longitude.
     */
    public boolean setLonColumn(String column) {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCsetLonColumn(column);
        }
    }

    /** 
     *  Sets the name of the column containing the feature name.
     */
    public boolean setNameColumn(String column) {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCsetNameColumn(column);
        }
    }

    /**
     * Sets the name of the database table containing feature information
     * and name and URL information.
     */
    public boolean setTable(String table) {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            // Writes the key-table setting, the same one getTable reads.
            return m_parent.getParent().jCsetKeyTable(table);
        }
    }

    /** Sets the name of the column containing the text angle. */
    public boolean setTextAngleColumn(String column) {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCsetTextAngleColumn(column);
        }
    }

    /** Sets the name of the column containing the text height. */
    public boolean setTextHeightColumn(String column) {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCsetTextHeightColumn(column);
        }
    }

    /** Sets the name of the column containing the feature URL. */
    public boolean setUrlLinkColumn(String column) {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            // The feature URL column is stored through the URL column accessor; getUrlLinkColumn
            // reads it back the same way.
            return m_parent.getParent().jCsetUrlColumn(column);
        }
    }

    /** Sets the WHERE clause to be used in a feature selection query. */
    public boolean setWhereClause(String whereClause) {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCsetWhereClause(whereClause);
        }
    }

    /** Sets the name of the column containing the symbol angle. */
    public boolean setSymbolAngleColumn(String col) {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCsetSymbolAngleColumn(col);
        }
    }
    /**
     * Returns the column set by setSymbolAngleColumn, read under the same lock.
     */
    public String getSymbolAngleColumn() {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCgetSymbolAngleColumn();
        }
    }

    /** Sets the name of the column containing the symbol width. */
    public boolean setSymbolWidthColumn(String col) {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCsetSymbolWidthColumn(col);
        }
    }
    /**
     * Returns the column set by setSymbolWidthColumn, read under the same lock.
     */
    public String getSymbolWidthColumn() {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCgetSymbolWidthColumn();
        }
    }

    /** Sets the name of the column containing the symbol height. */
    public boolean setSymbolHeightColumn(String col) {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCsetSymbolHeightColumn(col);
        }
    }
    /**
     * Returns the column set by setSymbolHeightColumn, read under the same lock.
     */
    public String getSymbolHeightColumn() {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCgetSymbolHeightColumn();
        }
    }

    /** Sets the name of the column containing the text horizontal alignment. */
    public boolean setTextHorizAlignColumn(String col) {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCsetTextHorizAlignColumn(col);
        }
    }
    /**
     * Returns the column set by setTextHorizAlignColumn, read under the same lock.
     */
    public String getTextHorizAlignColumn() {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCgetTextHorizAlignColumn();
        }
    }

    /** Sets the name of the column containing the text vertical alignment. */
    public boolean setTextVertAlignColumn(String col) {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCsetTextVertAlignColumn(col);
        }
    }
    /**
     * Returns the column set by setTextVertAlignColumn, read under the same lock.
     */
    public String getTextVertAlignColumn() {
        synchronized(m_parent.getParent().getParent().m_apiLock) {
            return m_parent.getParent().jCgetTextVertAlignColumn();
        }
    }
}
