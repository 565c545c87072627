package com.evrinex.mgjava;

/**
 * The generic database setup. It descirbes how your database is stored where.
 */
public interface MGDatabaseSetup
{
	/**
	 * Gets the resource ID of the data source, or an empty string if an error occurs.
	 * 
	 * @return the dataSource
	 */
	public String getDataSource();
		
	/**
	 * Sets the data source, returns false if an error occurs.
	 * 
	 * @param dataSource
	 */
	public boolean setDataSource(String dataSource);

	/**
	 * Gets the table name, or an empty string if an error occurs.
	 * 
	 * @return the table
	 */
	public String getTable();
		
	/**
	 * Sets the table, returns false if an error occurs.
	 * 
	 * @param table
	 */
	public boolean setTable(String table);

	/**
	 * Gets the table key column, or an empty string if an error occurs.
	 * 
	 * @return the keyColumn
	 */
	public String getKeyColumn();
		
	/**
	 * Sets the key column, returns false if an error occurs.
	 * 
	 * @param keyColumn
	 */
	public boolean setKeyColumn(String keyColumn);

	/**
	 * Gets the table key column type, or an empty string if an error occurs.
	 * 
	 * @return the keyColumn type
	 */
	public String getKeyColumnType();
		
	/**
	 * Sets the key column type, returns false if an error occurs.
	 * 
	 * @param keyType the column
	 */
	public boolean setKeyColumnType(String keyType);

	/**
	 * Gets the table name column, or an empty string if an error occurs.
	 * 
	 * @return the name column
	 */
	public String getNameColumn();
		
	/**
	 * Sets the name column, returns false if an error occurs.
	 * 
	 * @param nameColumn
	 */
	public boolean setNameColumn(String nameColumn);

	/**
	 * Gets the table latitude column, or an empty string if an error occurs.
	 * 
	 * @return the latitude column
	 */
	public String getLatColumn();
		
	/**
	 * Sets the latitude column, returns false if an error occurs.
	 * 
	 * @param latColumn
	 */
	public boolean setLatColumn(String latColumn);

	/**
	 * Gets the table longitude column, or an empty string if an error occurs.
	 * 
	 * @return the longitude column
	 */
	public String getLonColumn();
		
	/**
	 * Sets the longitude column, returns false if an error occurs.
	 * 
	 * @param lonColumn
	 */
	public boolean setLonColumn(String lonColumn);

	/**
	 * These getters return an empty string on error.
	 */
	public String getTextAngleColumn();
	/**
	 * Returns false on error, in the same way as the other setters.
	 */
	public boolean setTextAngleColumn(String string);

	public String getTextHeightColumn();
	public boolean setTextHeightColumn(String string);

	/**
	 * Gets the table URL link column, or an empty string if an error occurs.
	 * 
	 * @return the UrlLink column
	 */
	public String getUrlLinkColumn();
		
	/**
	 * Sets the URL link column, returns false if an error occurs.
	 * 
	 * @param m_strUrlLinkColumn
	 */
	public boolean setUrlLinkColumn(String m_strUrlLinkColumn);

	/**
	 * Gets the table where clause column, or an empty string if an error occurs.
	 * 
	 * @return the where clause
	 */
	public String getWhereClause();
		
	/**
	 * Sets the where clause column, returns false if an error occurs.
	 * 
	 * @param m_strWhereClause
	 */
	public boolean setWhereClause(String m_strWhereClause);
	
	/**
	 * Each setter returns false when the column cannot be set.
	 */
	public boolean setSymbolAngleColumn(String column);
	public String getSymbolAngleColumn();
	public boolean setSymbolWidthColumn(String column);
	public String getSymbolWidthColumn();
	public boolean setSymbolHeightColumn(String column);
	public String getSymbolHeightColumn();
	/**
	 * The alignment columns, like the other getters, return an empty string on error.
	 */
	public boolean setTextHorizAlignColumn(String column);
	public String getTextHorizAlignColumn();
	public boolean setTextVertAlignColumn(String column);
	public String getTextVertAlignColumn();
	
}
