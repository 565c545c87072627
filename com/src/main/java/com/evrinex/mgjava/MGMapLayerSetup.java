/*
 * Declares a layer's data source settings: a data file, server URL or database link, DWG and DWF
 * sources, and an Sdp feature table with its data source, key and geometry columns, plus clipping,
 * a geometry function, pre and post SQL statements and a spatial query. Each setter returns a
 * boolean, and the statement collections are read whole but changed only through add and clear
 * calls.
 */
package com.evrinex.mgjava;

/**
 * The data source settings of a map layer.
 */
public interface MGMapLayerSetup
{
	public MGDatabaseSetup getDatabaseSetup();
	public String getDataFile();
	public boolean getLinkedToDatabase();
	public String getServerUrl();
	public String getSourceType();
	public MGDwgDataSources getDwgDataSources();
	public MGDwfDataSources getDwfDataSources();
	public boolean setDataFile(String value);
	public boolean setLinkedToDatabase(boolean value);
	public boolean setServerUrl(String value);
	/**
	 * Three flags, each with its getter and setter, tell whether name, URL and where come from the
	 * Sdp feature table.
	 */
	public boolean getNameFromSdpFeatureTable();
	public String getSdpDataSource();
	public String getSdpFeatureTable();
	public String getSdpGeometryColumn();
	public String getSdpKeyColumn();
	public String getSdpKeyColumnType();
	public boolean getUrlFromSdpFeatureTable();
	public boolean getWhereFromSdpFeatureTable();
	public boolean setNameFromSdpFeatureTable(boolean value);
	public boolean setSdpDataSource(String value);
	public boolean setSdpFeatureTable(String value);
	public boolean setSdpGeometryColumn(String value);
	public boolean setSdpKeyColumn(String value);
	public boolean setSdpKeyColumnType(String value);
	public boolean setUrlFromSdpFeatureTable(boolean value);
	public boolean setWhereFromSdpFeatureTable(boolean value);
	public String getGeometryFunction();
	public boolean setGeometryFunction(String value);
	public double getClipAdjust();
	public boolean setClipAdjust(double value);
	public boolean getClipEnabled();
	public boolean setClipEnabled(boolean value);
	/**
	 * Statements are added one at a time and removed only all together by the matching clear call.
	 */
	public MGCollection getPreSQLStatements();
	public boolean addPreSQLStatement(String text);
	public boolean clearPreSQLStatements();
	public MGCollection getPostSQLStatements();
	public boolean addPostSQLStatement(String text);
	public boolean clearPostSQLStatements();
	public String getSpatialQuery();
	public boolean setSpatialQuery(String value);
}
