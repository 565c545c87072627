/*
 * Declares getter and setter pairs for a DWF data-source query setup: the data source, the DWF map
 * resource ID, the key, name and URL tables and columns, a layer filter and a sheet name. Each
 * setter returns a boolean, and the interface itself gives that result no stated meaning.
 */
package com.evrinex.mgjava;

/* 
	Query DWF DataSources API
*/

public interface MGDwfDataSources
{
	public String getDataSource();
	public boolean setDataSource(String dataSource);
	public String getDwf();
	public boolean setDwf(String dwfMapResourceID);
	public String getKeyTable();
	public boolean setKeyTable(String keyTable);
	public String getKeyColumn();
	public boolean setKeyColumn(String keyColumn);
	public String getKeyColumnType();
	public boolean setKeyColumnType(String keyType);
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
	public String getSheetName();
	public boolean setSheetName(String sheetname);
}
