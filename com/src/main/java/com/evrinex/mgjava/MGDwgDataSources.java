/*
 * Declares getter and setter pairs for a DWG data-source query setup. It covers the DWG resource,
 * key, name and URL tables and columns, layer filter, query and theme names and categories, name,
 * URL and where sources given as ints, an SQL where clause, a secondary table link and flags for
 * treating closed polylines and blocks. Every setter returns a boolean.
 */
package com.evrinex.mgjava;

/* 
Query DWG DataSources API
*/

public interface MGDwgDataSources {
	public String getDataSource();
	public boolean setDataSource(String dataSource);
	
	public String getDwg();
	public boolean setDwg(String dwgMapResourceID);
	
	public String getKeyTable();
	public boolean setKeyTable(String keyTable);
	public String getKeyColumn();
	public boolean setKeyColumn(String keyColumn);
	public String getKeyColumnType();
	public boolean setKeyColumnType( String keyType );
	
	public String getNameTable();
	public boolean setNameTable(String nameTable);
	public String getNameColumn();
	public boolean setNameColumn(String nameColumn);
	
	public String getUrlTable();
	public boolean setUrlTable(String urlTable);
	public String getUrlColumn();
	public boolean setUrlColumn(String urlColumn);
	
	public String getLayerFilter();
	public boolean setLayerFilter(String layerFilter);
	/**
	 * The filter type can be read but has no setter in this interface.
	 */
	public int getFilterType();
	
	public String getQueryName();
	public boolean setQueryName(String queryName);
	public String getQueryCategory();
	public boolean setQueryCategory(String queryCategory);
	
	public String getThemeName();
	public boolean setThemeName(String themeName);
	public String getThemeCategory();
	public boolean setThemeCategory(String themeCategory);
	
	/**
	 * Name, URL and where sources are plain int codes, and the interface defines no constants for
	 * them.
	 */
	public int getNameSource();
	public boolean setNameSource(int nSource);
	
	public int getUrlSource();
	public boolean setUrlSource(int nSource);
	public int getWhereSource();
	public boolean setWhereSource(int nSource);
	
	public String getSQLWhereClause();
	public boolean setSQLWhereClause(String whereClause);
	
	/**
	 * Read-only here; the secondary data source, table and key column below have setters, but the
	 * link state itself does not.
	 */
	public boolean isLinkedToSecondaryTable();
	
	public String getSecondaryDataSource();
	public boolean setSecondaryDataSource(String secondaryDataSource);
	public String getSecondaryTable();
	public boolean setSecondaryTable(String secondaryTable);
	public String getSecondaryKeyColumn();
	public boolean setSecondaryKeyColumn(String secondaryKeyColumn);
	
	public boolean getTreatClosedPolylinesAsPolygons();
	public boolean setTreatClosedPolylinesAsPolygons(boolean treatClosed);
	public boolean getTreatBlocksAsPoints();
	public boolean setTreatBlocksAsPoints(boolean treatBlocks);
	
}
