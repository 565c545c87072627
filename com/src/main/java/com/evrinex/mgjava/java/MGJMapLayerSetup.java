/*
 * Presents the data-source settings of one map layer through the MGMapLayerSetup interface but
 * stores none of them itself. Every public getter and setter enters a synchronized block on the
 * m_apiLock of the layer's own parent and forwards to the matching jC-prefixed method on the
 * layer. Setters pass their argument through unchanged and return the boolean the layer call
 * gives. MGJMapObject and MGJMapLayerStyle lock the same object through their layer's parent, so
 * calls through this setup, through layer styles and through map objects under one parent run one
 * at a time.
 */
package com.evrinex.mgjava.java;

import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGDatabaseSetup;
import com.evrinex.mgjava.MGDwfDataSources;
import com.evrinex.mgjava.MGDwgDataSources;
import com.evrinex.mgjava.MGMapLayerSetup;

public class MGJMapLayerSetup implements MGMapLayerSetup
{
    /**
     * The layer every call is forwarded to, assigned only in the constructor. It must be non-null,
     * since each public method dereferences it twice: once to find the lock and once to make the
     * call.
     */
    private MGJMapLayer m_parent;

    /**
     * Package-private, so instances are made only from inside this package. A null parent is
     * accepted here and fails only on the first public call, with a NullPointerException.
     */
    MGJMapLayerSetup(MGJMapLayer parent)
    {
        m_parent = parent;
    }

    /**
     * Returns the layer without taking the API lock, since it only reads a field that this class
     * sets once in the constructor.
     */
    MGJMapLayer getParent()
    {
        return m_parent;
    }

    public MGDatabaseSetup getDatabaseSetup()
    {
        MGDatabaseSetup databaseSetup;
        // The lock is looked up through the layer on each call rather than cached. The value is
        // read while the lock is held and returned after the block ends, and every method below
        // follows the same pattern.
        synchronized(m_parent.getParent().m_apiLock)
        {
            databaseSetup = m_parent.jCgetDatabaseSetup();
        }
        return databaseSetup;
    }

    public String getDataFile()
    {
        String dataFile;
        synchronized(m_parent.getParent().m_apiLock)
        {
            dataFile = m_parent.jCgetDataFile();
        }
        return dataFile;
    }

    public boolean getLinkedToDatabase()
    {
        boolean linkedToDatabase;
        synchronized(m_parent.getParent().m_apiLock)
        {
            linkedToDatabase = m_parent.jCgetLinkedToDatabase();
        }
        return linkedToDatabase;
    }

    public String getServerUrl()
    {
        String serverUrl;
        synchronized(m_parent.getParent().m_apiLock)
        {
            serverUrl = m_parent.jCgetServerUrl();
        }
        return serverUrl;
    }

    public String getSourceType()
    {
        String sourceType;
        synchronized(m_parent.getParent().m_apiLock)
        {
            sourceType = m_parent.jCgetSourceType();
        }
        return sourceType;
    }

    /**
     * Returns whatever data-source object the layer call produces; this class adds no wrapping and
     * no null check around it, and the DWF getter below works the same way.
     */
    public MGDwgDataSources getDwgDataSources()
    {
        MGDwgDataSources dwgDataSources;
        synchronized(m_parent.getParent().m_apiLock)
        {
            dwgDataSources = m_parent.jCgetDwgDataSources();
        }
        return dwgDataSources;
    }

    public MGDwfDataSources getDwfDataSources()
    {
        MGDwfDataSources dwfDataSources;
        synchronized(m_parent.getParent().m_apiLock)
        {
            dwfDataSources = m_parent.jCgetDwfDataSources();
        }
        return dwfDataSources;
    }

    /**
     * Returns the layer's boolean as is, without interpreting it. No validation happens in this
     * class, so a null or empty file name goes straight to the layer.
     */
    public boolean setDataFile(String value)
    {
        boolean set;
        synchronized(m_parent.getParent().m_apiLock)
        {
            set = m_parent.jCsetDataFile(value);
        }
        return set;
    }

    public boolean setLinkedToDatabase(boolean value)
    {
        boolean set;
        synchronized(m_parent.getParent().m_apiLock)
        {
            set = m_parent.jCsetLinkedToDatabase(value);
        }
        return set;
    }

    public boolean setServerUrl(String value)
    {
        boolean set;
        synchronized(m_parent.getParent().m_apiLock)
        {
            set = m_parent.jCsetServerUrl(value);
        }
        return set;
    }

    /**
     * The Sdp getters and setters that follow each pair a jCget call with a jCset call of the same
     * setting name on the layer, and each takes the lock separately.
     */
    public boolean getNameFromSdpFeatureTable()
    {
        boolean fromSdpFeatureTable;
        synchronized(m_parent.getParent().m_apiLock)
        {
            fromSdpFeatureTable = m_parent.jCgetNameFromSdpFeatureTable();
        }
        return fromSdpFeatureTable;
    }

    public String getSdpDataSource()
    {
        String dataSource;
        synchronized(m_parent.getParent().m_apiLock)
        {
            dataSource = m_parent.jCgetSdpDataSource();
        }
        return dataSource;
    }

    public String getSdpFeatureTable()
    {
        String featureTable;
        synchronized(m_parent.getParent().m_apiLock)
        {
            featureTable = m_parent.jCgetSdpFeatureTable();
        }
        return featureTable;
    }

    public String getSdpGeometryColumn()
    {
        String geometryColumn;
        synchronized(m_parent.getParent().m_apiLock)
        {
            geometryColumn = m_parent.jCgetSdpGeometryColumn();
        }
        return geometryColumn;
    }

    public String getSdpKeyColumn()
    {
        String keyColumn;
        synchronized(m_parent.getParent().m_apiLock)
        {
            keyColumn = m_parent.jCgetSdpKeyColumn();
        }
        return keyColumn;
    }

    public String getSdpKeyColumnType()
    {
        String keyColumnType;
        synchronized(m_parent.getParent().m_apiLock)
        {
            keyColumnType = m_parent.jCgetSdpKeyColumnType();
        }
        return keyColumnType;
    }

    public boolean getUrlFromSdpFeatureTable()
    {
        boolean fromSdpFeatureTable;
        synchronized(m_parent.getParent().m_apiLock)
        {
            fromSdpFeatureTable = m_parent.jCgetUrlFromSdpFeatureTable();
        }
        return fromSdpFeatureTable;
    }

    public boolean getWhereFromSdpFeatureTable()
    {
        boolean fromSdpFeatureTable;
        synchronized(m_parent.getParent().m_apiLock)
        {
            fromSdpFeatureTable = m_parent.jCgetWhereFromSdpFeatureTable();
        }
        return fromSdpFeatureTable;
    }

    /**
     * As with every setter here, the result is not interpreted; callers decide what a false return
     * means.
     */
    public boolean setNameFromSdpFeatureTable(boolean value)
    {
        boolean set;
        synchronized(m_parent.getParent().m_apiLock)
        {
            set = m_parent.jCsetNameFromSdpFeatureTable(value);
        }
        return set;
    }

    public boolean setSdpDataSource(String value)
    {
        boolean set;
        synchronized(m_parent.getParent().m_apiLock)
        {
            set = m_parent.jCsetSdpDataSource(value);
        }
        return set;
    }

    public boolean setSdpFeatureTable(String value)
    {
        boolean set;
        synchronized(m_parent.getParent().m_apiLock)
        {
            set = m_parent.jCsetSdpFeatureTable(value);
        }
        return set;
    }

    public boolean setSdpGeometryColumn(String value)
    {
        boolean set;
        synchronized(m_parent.getParent().m_apiLock)
        {
            set = m_parent.jCsetSdpGeometryColumn(value);
        }
        return set;
    }

    public boolean setSdpKeyColumn(String value)
    {
        boolean set;
        synchronized(m_parent.getParent().m_apiLock)
        {
            set = m_parent.jCsetSdpKeyColumn(value);
        }
        return set;
    }

    public boolean setSdpKeyColumnType(String value)
    {
        boolean set;
        synchronized(m_parent.getParent().m_apiLock)
        {
            set = m_parent.jCsetSdpKeyColumnType(value);
        }
        return set;
    }

    public boolean setUrlFromSdpFeatureTable(boolean value)
    {
        boolean set;
        synchronized(m_parent.getParent().m_apiLock)
        {
            set = m_parent.jCsetUrlFromSdpFeatureTable(value);
        }
        return set;
    }

    public boolean setWhereFromSdpFeatureTable(boolean value)
    {
        boolean set;
        synchronized(m_parent.getParent().m_apiLock)
        {
            set = m_parent.jCsetWhereFromSdpFeatureTable(value);
        }
        return set;
    }

    public String getGeometryFunction()
    {
        String geometryFunct;
        synchronized(m_parent.getParent().m_apiLock)
        {
            geometryFunct = m_parent.jCgetGeometryFunction();
        }
        return geometryFunct;
    }

    public boolean setGeometryFunction(String value)
    {
        boolean set;
        synchronized(m_parent.getParent().m_apiLock)
        {
            set = m_parent.jCsetGeometryFunction(value);
        }
        return set;
    }

    /**
     * The clip adjustment is a double passed through unchanged in both directions. No range is
     * checked in this class, so a negative, zero or non-finite value reaches the layer as given.
     */
    public double getClipAdjust()
    {
        double clipAdjust;
        synchronized(m_parent.getParent().m_apiLock)
        {
            clipAdjust = m_parent.jCgetClipAdjust();
        }
        return clipAdjust;
    }

    public boolean setClipAdjust(double value)
    {
        boolean set;
        synchronized(m_parent.getParent().m_apiLock)
        {
            set = m_parent.jCsetClipAdjust(value);
        }
        return set;
    }


    public boolean getClipEnabled()
    {
        boolean clipEnabled;
        synchronized(m_parent.getParent().m_apiLock)
        {
            clipEnabled = m_parent.jCgetClipEnabled();
        }
        return clipEnabled;
    }

    public boolean setClipEnabled(boolean value)
    {
        boolean set;
        synchronized(m_parent.getParent().m_apiLock)
        {
            set = m_parent.jCsetClipEnabled(value);
        }
        return set;
    }

    /**
     * Pre-statements are handled by three separate methods, get, add and clear, and each takes the
     * lock on its own. A get followed by an add is therefore not atomic, and another thread's call
     * can run between them.
     */
    public MGCollection getPreSQLStatements()
    {
        MGCollection preSQLStatements;
        synchronized(m_parent.getParent().m_apiLock)
        {
            preSQLStatements = m_parent.jCgetPreSQLStatements();
        }
        return preSQLStatements;
    }

    /**
     * Adds one statement text per call, passing it to the layer without trimming or checks. Adding
     * the same text twice passes it to the layer twice.
     */
    public boolean addPreSQLStatement(String text)
    {
        boolean added;
        synchronized(m_parent.getParent().m_apiLock)
        {
            added = m_parent.jCaddPreSQLStatement(text);
        }
        return added;
    }

    public boolean clearPreSQLStatements()
    {
        boolean cleared;
        synchronized(m_parent.getParent().m_apiLock)
        {
            cleared = m_parent.jCclearPreSQLStatements();
        }
        return cleared;
    }

    /**
     * Post-statements mirror the pre-statement methods, with their own get, add and clear
     * forwarding to separate jC methods on the layer.
     */
    public MGCollection getPostSQLStatements()
    {
        MGCollection postSQLStatements;
        synchronized(m_parent.getParent().m_apiLock)
        {
            postSQLStatements = m_parent.jCgetPostSQLStatements();
        }
        return postSQLStatements;
    }

    public boolean addPostSQLStatement(String text)
    {
        boolean added;
        synchronized(m_parent.getParent().m_apiLock)
        {
            added = m_parent.jCaddPostSQLStatement(text);
        }
        return added;
    }

    public boolean clearPostSQLStatements()
    {
        boolean cleared;
        synchronized(m_parent.getParent().m_apiLock)
        {
            cleared = m_parent.jCclearPostSQLStatements();
        }
        return cleared;
    }
    /**
     * The spatial query is a plain string on both sides of the lock.
     */
    public String getSpatialQuery()
    {
        String spatialQuery;
        synchronized(m_parent.getParent().m_apiLock)
        {
            spatialQuery = m_parent.jCgetSpatialQuery();
        }
        return spatialQuery;
    }

    /**
     * The local named spatialQuery holds the boolean the layer returns, not a query string.
     */
    public boolean setSpatialQuery(String value)
    {
        boolean spatialQuery;
        synchronized(m_parent.getParent().m_apiLock)
        {
            spatialQuery = m_parent.jCsetSpatialQuery(value);
        }
        return spatialQuery;
    }

}
