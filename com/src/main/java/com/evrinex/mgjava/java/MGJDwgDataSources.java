/*
 * Exposes the DWG data-source settings of one MGJMapLayer through the MGDwgDataSources interface,
 * and keeps no state of its own apart from the layer. Every getter and setter takes the lock of
 * the layer's parent and then forwards to the matching jC method on the layer, returning its
 * result unchanged. Because of this, all values, validation and error handling belong to the
 * layer. Each call only adds mutual exclusion with other code that synchronizes on the same
 * m_apiLock.
 */
package com.evrinex.mgjava.java;

import com.evrinex.mgjava.MGDwgDataSources;

///////////////////////////////////////////////////////////////////////////////
//
//  Specializes common access to the configuration of DWG data sources,
//  delegating to the owning MGJMapLayer under the map's API lock.
//
///////////////////////////////////////////////////////////////////////////////

public class MGJDwgDataSources implements MGDwgDataSources
{

	///////////////////////////////////////////////////////////////////////////
	//
	//	The constructor
	//
	///////////////////////////////////////////////////////////////////////////

	public MGJDwgDataSources(MGJMapLayer layer)
	{
		// The layer is stored without a null check, so a null layer makes every method below fail
		// with a NullPointerException at its synchronized line.
		m_parent = layer;
	}


	/**
	 * The lock is looked up through getParent() on every call rather than cached, so it always
	 * follows whatever parent the layer reports at that moment.
	 */
	public String getDataSource()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetDataSource();
		}
	}
	
	/**
	 * The boolean comes straight from the layer's jCsetDataSource, and nothing is checked or
	 * converted here.
	 */
	public boolean setDataSource(String dataSource)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetDataSource(dataSource);
		}
	}
	
	/**
	 * The Dwg accessors forward to the layer's data-file methods (jCgetDataFile and
	 * jCsetDataFile), so the DWG name and the data file are the same setting seen through two
	 * names.
	 */
	public String getDwg()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetDataFile();
		}
	}
	
	public boolean setDwg(String name)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetDataFile(name);
		}
	}
	
	/**
	 * The key, name and URL table and column pairs below all follow the same pattern: each String
	 * goes to or comes from the layer exactly as given.
	 */
	public String getKeyTable()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetKeyTable();
		}
	}
	
	public boolean setKeyTable(String name)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetKeyTable(name);
		}
	}
	
	public String getKeyColumn()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetKeyColumn();
		}
	}
	
	public boolean setKeyColumn(String name)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetKeyColumn(name);
		}
	}
	
	/**
	 * The key column type is carried as a String in both directions, with no parsing in this
	 * class.
	 */
	public String getKeyColumnType()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetKeyColumnType();
		}
	}
	
	public boolean setKeyColumnType(String name)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetKeyColumnType(name);
		}
	}
	
	public String getNameTable()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetNameTable();
		}
	}
	
	public boolean setNameTable(String name)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetNameTable(name);
		}
	}
	
	public String getNameColumn()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetNameColumn();
		}
	}
	
	public boolean setNameColumn(String name)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetNameColumn(name);
		}
	}
	
	public String getUrlTable()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetUrlTable();
		}
	}
	
	public boolean setUrlTable(String name)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetUrlTable(name);
		}
	}
	
	public String getUrlColumn()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetUrlColumn();
		}
	}
	
	public boolean setUrlColumn(String name)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetUrlColumn(name);
		}
	}
	
	public String getLayerFilter()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetLayerFilter();
		}
	}
	
	public boolean setLayerFilter(String name)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetLayerFilter(name);
		}
	}
	
	/**
	 * This returns the layer's int filter type without interpreting it, in the same way
	 * getLayerFilter returns the filter text.
	 */
	public int getFilterType()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetFilterType();
		}
	}

	public String getQueryName()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetQueryName();
		}
	}
	
	public boolean setQueryName(String name)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetQueryName(name);
		}
	}
	
	public String getQueryCategory()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetQueryCategory();
		}
	}
	
	public boolean setQueryCategory(String name)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetQueryCategory(name);
		}
	}
	
	public String getThemeName()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetThemeName();
		}
	}
	
	public boolean setThemeName(String name)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetThemeName(name);
		}
	}
	
	public String getThemeCategory()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetThemeCategory();
		}
	}
	
	public boolean setThemeCategory(String name)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetThemeCategory(name);
		}
	}
	
	/**
	 * The name, URL and where sources are plain ints, and no range is checked here, so any value,
	 * negative ones included, reaches the layer.
	 */
	public int getNameSource()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetNameSource();
		}
	}

	public boolean setNameSource(int nameSource)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetNameSource(nameSource);
		}
	}

	public int getUrlSource()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetUrlSource();
		}
	}

	public boolean setUrlSource(int urlSource)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetUrlSource(urlSource);
		}
	}

	public int getWhereSource()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetWhereSource();
		}
	}

	public boolean setWhereSource(int whereSource)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetWhereSource(whereSource);
		}
	}

	/**
	 * This is the text paired with the int where source above, and it is passed through untouched
	 * in both directions.
	 */
	public String getSQLWhereClause()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetSQLWhereClause();
		}
	}	

	public boolean setSQLWhereClause(String whereClause)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetSQLWhereClause(whereClause);
		}
	}

	/**
	 * This reads the layer's own answer about whether a secondary table is linked, and it does not
	 * depend on any state held here.
	 */
	public boolean isLinkedToSecondaryTable()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCisLinkedToSecondaryTable();
		}
	}

	/**
	 * The secondary data source, table and key column accessors that follow are independent
	 * pass-throughs, and no call order between them is enforced here.
	 */
	public String getSecondaryDataSource()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetSecondaryDataSource();
		}
	}

	public boolean setSecondaryDataSource(String secondaryDataSource)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetSecondaryDataSource(secondaryDataSource);
		}
	}

	public String getSecondaryTable()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetSecondaryTable();
		}
	}

	public boolean setSecondaryTable(String secondaryTable)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetSecondaryTable(secondaryTable);
		}
	}

	public String getSecondaryKeyColumn()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetSecondaryKeyColumn();
		}
	}

	public boolean setSecondaryKeyColumn(String secondaryKeyColumn)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetSecondaryKeyColumn(secondaryKeyColumn);
		}
	}

	/**
	 * The two geometry flags that follow travel as booleans both ways, and each setter reports the
	 * layer's result.
	 */
	public boolean getTreatClosedPolylinesAsPolygons()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetTreatClosedPolylinesAsPolygons();
		}
	}

	public boolean setTreatClosedPolylinesAsPolygons(boolean bTreatClosedPolylinesAsPolygons)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetTreatClosedPolylinesAsPolygons(bTreatClosedPolylinesAsPolygons);
		}
	}

	public boolean getTreatBlocksAsPoints()
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCgetTreatBlocksAsPoints();
		}
	}

	public boolean setTreatBlocksAsPoints(boolean bTreatBlocksAsPoints)
	{
		synchronized(m_parent.getParent().m_apiLock){
			return m_parent.jCsetTreatBlocksAsPoints(bTreatBlocksAsPoints);
		}
	}

	/**
	 * This is the only field, and it is set once in the constructor; every method depends on it
	 * for both the lock and the delegation.
	 */
	private MGJMapLayer m_parent;

}
