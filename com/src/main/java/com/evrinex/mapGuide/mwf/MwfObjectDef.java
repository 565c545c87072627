package com.evrinex.mapGuide.mwf;

import static com.evrinex.mapGuide.locale.Res.noXlt;

import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.dev.NotImplementedException;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/** A behavior that is applied to a source object. This object specifies everything you would need to know about
 *from whence to gather the source object's data.
 */
public class MwfObjectDef {
	private ObjectType		m_objectType;
	private ObjectFrom		m_objectFrom;
	private String          m_dataSource;
	private String          m_objectTable;
	private String          m_nameColumn;
	private String          m_keyColumn;
	private String          m_linkColumn;
	private String          m_latColumn;
	private String          m_lonColumn;
    private MwfDataType     m_keyColumnType;
	private String          m_widthColumn;
	private String          m_heightColumn;
	private String          m_angleColumn;
	private String          m_strHorzAlignColumn;
	private String          m_strVertAlignColumn;
    private String          m_strSdpDataSource;
    private String          m_strSdpFeatureTable;
    private String          m_strSdpKeyColumn;
    private MwfDataType     m_nSdpKeyColumnType;
    private String          m_strSdpGeometryColumn;
    private TableOrigin     m_nNameSource;
    private TableOrigin     m_nUrlSource;
    private TableOrigin     m_nWhereSource;
	private String          m_objectDataFile;
	private String          m_whereClause;
	private String          m_serverURL;
	private boolean         m_objectsAreDisjoint;
    private String          m_strNameTable;
    private String          m_strLinkTable;
    private String          m_strGeometryFunction;
    private String          m_strSpatialQuery;
    private boolean         m_bClipEnabled;
    private double          m_dClipAdjust;
    private Vector          m_strPreSQLStatements;
    private Vector          m_strPostSQLStatements;
    private String          m_strSheetName;

	// The version of the data streamed by this class.
	private final static MwfStreamVersion CurrentStreamVersion = 
					new MwfStreamVersion(noXlt("2.5.1.0"));

	/**
	 * These defaults are repeated in the constructor and reapplied by readVersion50Stream for
	 * older streams.
	 */
	private boolean		m_bTreatAs = false;
	private FilterType	m_nFilterType = FilterType.Layer;
	private String		m_sFilterCategory = noXlt("");
	private String		m_sFilterName = noXlt("");
	 
	/** Constructs a MwfObjectDef based on default values.
	 */
	public MwfObjectDef() {
		m_objectType = ObjectType.MARKER;
		m_objectFrom = ObjectFrom.SDP;
		m_dataSource = noXlt("");
		m_objectTable = noXlt("");
		m_nameColumn = noXlt("");
		m_keyColumn = noXlt("");
		m_linkColumn = noXlt("");
		m_latColumn = noXlt("");
		m_lonColumn = noXlt("");
		m_keyColumnType = MwfDataType.MGDT_UNKNOWN;
		m_widthColumn = noXlt("");
		m_heightColumn = noXlt("");
		m_angleColumn = noXlt("");
		m_strHorzAlignColumn = noXlt("");
		m_strVertAlignColumn = noXlt("");
		m_strSdpDataSource = noXlt("");
		m_strSdpFeatureTable = noXlt("");
		m_strSdpKeyColumn = noXlt("");
		m_nSdpKeyColumnType = MwfDataType.MGDT_UNKNOWN;
		m_strSdpGeometryColumn = noXlt("");
        m_nNameSource = TableOrigin.FeatureTable;
        m_nUrlSource = TableOrigin.FeatureTable;
        m_nWhereSource = TableOrigin.FeatureTable;
		m_objectDataFile = noXlt("");
		m_strNameTable = noXlt("");
		m_strLinkTable = noXlt("");
		m_bTreatAs = false;
		m_nFilterType = FilterType.Layer;
		m_sFilterCategory = noXlt("");
		m_sFilterName = noXlt("");
		m_whereClause = noXlt("");
		m_serverURL = noXlt("");
		m_objectsAreDisjoint = false;
		m_strGeometryFunction = noXlt("");
		// Clipping is on by default with no adjustment; readVersion50Stream uses the same values
		// for streams before 2.4.1.2.
		m_bClipEnabled = true;
		m_dClipAdjust = 0.0;
		m_strSpatialQuery = noXlt("");
        m_strPreSQLStatements = new Vector();
        m_strPostSQLStatements = new Vector();
		m_strSheetName = noXlt("");
	}

	/** Copy constructor; not implemented.
	 */
	public MwfObjectDef(MwfObjectDef rhs) { NotImplementedException.raise(); }

	/** Return the type of object described by this behavior.
	 * @return The type of source.
	 */
	public ObjectType getObjectType() {
		return this.m_objectType;
	}

	/** Set the type of object described by this behavior.
	 * @param objectType The new type of source.
	 */
	public void setObjectType(ObjectType objectType) {
		this.m_objectType = objectType;
	}

	/** Retrieve the storage method for the data used by this object.
	 * @return The storage method.
	 */
	public ObjectFrom getObjectFrom() {
		return this.m_objectFrom;
	}

	/** Specify the storage method for the data used by this object.
	 * @param objectFrom The storage method.
	 */
	public void setObjectFrom(ObjectFrom objectFrom) {
		this.m_objectFrom = objectFrom;
	}

	/** Return the data source string for the data used by this object. The
	 * meaning of this string depends on the MwfObjectDef objectFrom property.
	 */
	public String getDataSource() {
		return this.m_dataSource;
	}

	/** Set the dataSource property for this object. See the
	 * <code>getDataSource()</code> method descriptions for a definition of the
	 * <code>dataSource</code> property.
	 */
	public boolean setDataSource(String dataSource) {
		this.m_dataSource = dataSource;
		return true;
	}

	/** Return the name of the object table (a.k.a. feature table) used by this
	 * behavior.
	 */
	public String getObjectTable() {
		return this.m_objectTable;
	}

	/** Set the objectTable property for this behavior.
	 * @param objectTable The new table name.
	 */
	public boolean setObjectTable(String objectTable) {
		this.m_objectTable = objectTable;
		return true;
	}

	/** Return the table column name that will be used to specify the name of
	 * objects derived from this behavior.
	 */
	public String getNameColumn() { 
		return this.m_nameColumn;
	}

	/** Set the table column name that will be used to specify the name of
	 * objects derived from this behavior.
	 * @param nameColumn the new table column name.
	 */
	public boolean setNameColumn(String nameColumn) { 
		this.m_nameColumn = nameColumn;
		return true;
	}

	/** Return the name of the table column that will be used as key (ID) values
	 * for objects derived from this behavior.
	 */
	public String getKeyColumn() {
		return this.m_keyColumn;
	}

	/** Set the table column name that will be used as a key (ID) value for
	 * objects defined by this behavior.
	 * @param keyColumn The new table column name.
	 */
	public boolean setKeyColumn(String keyColumn) {
		this.m_keyColumn = keyColumn;
		return true;
	}

	/** Return the name of the table column that will be used to specify the URL
	 * of an object created from this behavior.
	 */
	public String getLinkColumn() { 
		return this.m_linkColumn;
	}

	/** Set the name of the table column that will be used to specify the URL
	 * of an object created from this behavior.
	 * @param linkColumn The new table column name that contains the URL.
	 */
	public boolean setLinkColumn(String linkColumn) { 
		this.m_linkColumn = linkColumn;
		return true;
	}

	/** Return the name of the table column to use as this point behavior's
	 * latitude.
	 */
	public String getLatColumn() { 
		return this.m_latColumn;
	}

	/** Set the name of the table column to use as this point behavior's latitude.
	 * @see getLatColumn() 
	 * @param latColumn The new latitude table column name.
	 */
	public boolean setLatColumn(String latColumn) { 
		this.m_latColumn = latColumn;
		return true;
	}

	/** Return the name of the table column to use as this point behavior's
	 * longitude.
	 */
	public String getLonColumn() { 
		return this.m_lonColumn;
	}

	/** Set the name of the table column to use as this point behavior's
	 * longitude.
	 * @see getLonColumn() 
	 * @param lonColumn The new longitude table column name.
	 */
	public boolean setLonColumn(String lonColumn) {
		this.m_lonColumn = lonColumn;
		return true;
	}

	/** Return the key column data type.
	 */
	public MwfDataType getKeyColumnType() {
		return this.m_keyColumnType;
	}

	/** Set the key column data type.
	 * @param keyColumnType The new key column type.
	 */
	public boolean setKeyColumnType(MwfDataType keyColumnType) {
		this.m_keyColumnType = keyColumnType;
		return true;
	}

	/** Returns the name of the column that specifies the height of the marker
	 * used to represent these objects.
	 * @return The name of the column that contains the marker height.
	 */
	public String getHeightColumn() {
		return this.m_heightColumn;
	}

	/** Sets the name of the column that specifies the height of the marker
	 * used to represent these objects.
	 * 
	 * @param heightColumn The name of the column that contains the marker
	 *												height.
	 */
	public boolean setHeightColumn(String heightColumn) {
		this.m_heightColumn = heightColumn;
		return true;
	}

	/** Returns the name of the column that specifies the width of the marker
	 * used to represent these objects.
	 * @return The name of the column that contains the marker width.
	 */
	public String getWidthColumn() {
		return this.m_widthColumn;
	}

	/** Sets the name of the column that specifies the width of the marker
	 * used to represent these objects.
	 * 
	 * @param widthColumn The name of the column that contains the marker
	 *												width.
	 */
	public boolean setWidthColumn(String widthColumn) {
		this.m_widthColumn = widthColumn;
		return true;
	}

	/** Returns the name of the column that specifies the angle of the marker
	 * used to represent these objects.
	 * @return The name of the column that contains the marker angle.
	 */
	public String getAngleColumn() {
		return this.m_angleColumn;
	}

	/** Sets the name of the column that specifies the angle of the marker
	 * used to represent these objects.
	 * @param angleColumn The name of the column that contains the marker angle.
	 */
	public boolean setAngleColumn(String angleColumn) {
		this.m_angleColumn = angleColumn;
		return true;
	}

	public String getObjectDataFile() {
		return this.m_objectDataFile;
	}

	public String getNameTable() {
		return this.m_strNameTable;
	}

	public String getUrlTable() {
		return this.m_strLinkTable;
	}

	public String getFilterName() {
		return this.m_sFilterName;
	}

	public boolean getTreatAs() {
		return this.m_bTreatAs;
	}

	public FilterType getFilterType() {
		return this.m_nFilterType;
	}

	public String getFilterCategory() {
		return this.m_sFilterCategory;
	}

	public String getHorzAlignColumn() {
		return this.m_strHorzAlignColumn;
	}

	public String getVertAlignColumn() {
		return this.m_strVertAlignColumn;
	}

	public String getSdpDataSource() {
		return this.m_strSdpDataSource;
	}

	public String getSdpFeatureTable() {
		return this.m_strSdpFeatureTable;
	}

	public String getSdpKeyColumn() {
		return this.m_strSdpKeyColumn;
	}

	public MwfDataType getSdpKeyColumnType() {
		return this.m_nSdpKeyColumnType;
	}

	public String getSdpGeometryColumn() {
		return this.m_strSdpGeometryColumn;
	}

	public TableOrigin getNameSource() {
		return this.m_nNameSource;
	}

	public TableOrigin getUrlSource() {
		return this.m_nUrlSource;
	}

	public TableOrigin getWhereSource() {
		return this.m_nWhereSource;
	}

	public void setHorzAlignColumn(String s) {
		this.m_strHorzAlignColumn = s;
	}

	public void setVertAlignColumn(String s) {
		this.m_strVertAlignColumn = s;
	}

	public void setSdpDataSource(String s) {
		this.m_strSdpDataSource = s;
	}

	public void setSdpFeatureTable(String s) {
		this.m_strSdpFeatureTable = s;
	}

	public void setSdpKeyColumn(String s) {
		this.m_strSdpKeyColumn = s;
	}

	public void setSdpKeyColumnType(MwfDataType d) {
		this.m_nSdpKeyColumnType = d;
	}

	public void setSdpGeometryColumn(String s) {
		this.m_strSdpGeometryColumn = s;
	}

	public void setNameSource(TableOrigin nTable) {
		this.m_nNameSource = nTable;
	}

	public void setUrlSource(TableOrigin nTable) {
		this.m_nUrlSource = nTable;
	}

	public void setWhereSource(TableOrigin nTable) {
		this.m_nWhereSource = nTable;
	}

	/** Sets the name of the object data file. For DWG data sources, this may
	 * be followed by a '|' and a filter name.
	 *
	 * @param file The name of the data table.
	 */
	public boolean setObjectDataFile(String file) {
		this.m_objectDataFile = file;
		return true;
	}

	public boolean setNameTable(String sTable) {
		this.m_strNameTable = sTable;
		return true;
	}

	public boolean setUrlTable(String sTable) {
		this.m_strLinkTable = sTable;
		return true;
	}

	public boolean setTreatAs(boolean bTreatAs) {
		this.m_bTreatAs = bTreatAs;
		return true;
	}

	public boolean setFilterType(FilterType nFilterType) {
		this.m_nFilterType = nFilterType;
		return true;
	}

	public boolean setFilterCategory(String sFilterCategory) {
		this.m_sFilterCategory = sFilterCategory;
		return true;
	}

	public boolean setFilterName(String sFilterName) {
		this.m_sFilterName = sFilterName;
		return true;
	}

	/** Retrieve the where (query) clause that is used when retrieving an object
	 * table row that contains data for this behavior.
	 * @return The where clause.
	 */
	public String getWhereClause() {
		return this.m_whereClause;
	}

	/** Specify the where clause to use when retrieving data for this behavior.
	 * @param whereClause The new behavior where clause.
	 */
	public boolean setWhereClause(String whereClause) {
		this.m_whereClause = whereClause;
		return true;
	}

	/** Return the server URL for this map object.
	 */

	public String getServerURL() {
		return m_serverURL;
	}

	public void setServerUrl(String url) {
		m_serverURL = url;
	}

	public String getGeoPositioningFile() { NotImplementedException.raise(); return null; }
	public void   setGeoPositioningFile(String fileName) { NotImplementedException.raise(); }

	/** Return a flag indicating whether the objects created from this behavior 
	 * are disjoint.
	 */

	public boolean getObjectsAreDisjoint() {
		return this.m_objectsAreDisjoint;
	}

	/** Set the disjoint flag for this behavior.
	 * @param disjoint The new disjoint flag.
	 */

	public void setObjectsAreDisjoint(boolean disjoint) {
		this.m_objectsAreDisjoint = disjoint;
	}

	public String getGeometryFunction() {
		return this.m_strGeometryFunction;
	}

	public boolean setGeometryFunction(String fn) {
		this.m_strGeometryFunction = fn;
		return true;
	}

	public String getSpatialQuery() {
		return this.m_strSpatialQuery;
	}

	public boolean setSpatialQuery(String q) {
		this.m_strSpatialQuery = q;
		return true;
	}

	public boolean getClipEnabled() {
		return this.m_bClipEnabled;
	}

	public boolean setClipEnabled(boolean bEnabled) {
		this.m_bClipEnabled = bEnabled;
		return true;
	}

	public double getClipAdjust() {
		return this.m_dClipAdjust;
	}

	public boolean setClipAdjust(double dValue) {
		this.m_dClipAdjust = dValue;
		return true;
	}

	/**
	 * Returns the live vector; changes by the caller alter this object's statements.
	 */
	public Vector getPreSQLStatements() {
		return this.m_strPreSQLStatements;
	}

	public Vector getPostSQLStatements() {
		return this.m_strPostSQLStatements;
	}

	/**
	 * Set the contents of the PreSQLStatements vector from a copy of a String vector.
	 * 
	 * @param v The vector of strings to set.
	 * @see com.evrinex.mapGuide.mwf.MwfObjectDef#getPreSQLStatements()
	 * @see com.evrinex.mapGuide.mwf.MwfObjectDef#getPreSQLStatementsAsString()
	 */
	void setPreSQLStatements(Vector v) {
		// The caller's vector is shallow-copied, so later changes to it do not affect this object.
		this.m_strPreSQLStatements = (Vector) v.clone();
	}

	/**
	 * Translate the specified delimited list string into strings and
	 * append them to the PreSQLStatements vector.
	 * 
	 * @param sDelimitedList The string from which to translate into string array.
	 * @see com.evrinex.mapGuide.mwf.MwfObjectDef#getPreSQLStatements()
	 * @see com.evrinex.mapGuide.mwf.MwfObjectDef#getPreSQLStatementsAsString()
	 */
	void setPreSQLStatementsFromDelimitedString(String sDelimitedList) {
		// Appends rather than replaces; clear the vector first if earlier statements must not
		// remain.
		parseDelimitedString(this.m_strPreSQLStatements, sDelimitedList, noXlt(';'));
	}

	/**
	 * Set the contents of the PostSQLStatements vector from a copy of a String vector.
	 * 
	 * @param v The vector of strings to set.
	 * @see com.evrinex.mapGuide.mwf.MwfObjectDef#getPostSQLStatements()
	 * @see com.evrinex.mapGuide.mwf.MwfObjectDef#getPostSQLStatementsAsString()
	 */
	void setPostSQLStatements(Vector v) {
		this.m_strPostSQLStatements = (Vector) v.clone();
	}

	/**
	 * Translate the specified delimited list string into strings and
	 * append them to the PostSQLStatements vector.
	 * 
	 * @param sDelimitedList The string from which to translate into string array.
	 * @see com.evrinex.mapGuide.mwf.MwfObjectDef#getPostSQLStatements()
	 * @see com.evrinex.mapGuide.mwf.MwfObjectDef#getPostSQLStatementsAsString()
	 */
	void setPostSQLStatementsFromDelimitedString(String sDelimitedList) {
		parseDelimitedString(this.m_strPostSQLStatements, sDelimitedList, noXlt(';'));
	}

	/**
	 * Translate the pre-sql statements to a single delimited string
	 * for use in streaming.
	 *
	 * @return String Pre-sql statements in a delimited list.
	 * @see com.evrinex.mapGuide.mwf.MwfObjectDef#getPreSQLStatements()
	 * @see com.evrinex.mapGuide.mwf.MwfObjectDef#getPreSQLStatementsAsString()
	 */
	public String getPreSQLStatementsAsString() {
		return stringArrayAsDelimitedString(this.m_strPreSQLStatements, noXlt(';'));
	}

	/**
	 * Translate the post-sql statements to a single delimited string
	 * for use in streaming.
	 *
	 * @return String Post-sql statements in a delimited list.
	 * @see com.evrinex.mapGuide.mwf.MwfObjectDef#getPostSQLStatements()
	 * @see com.evrinex.mapGuide.mwf.MwfObjectDef#getPostSQLStatementsAsString()
	 */
	public String getPostSQLStatementsAsString() {
		return stringArrayAsDelimitedString(this.m_strPostSQLStatements, noXlt(';'));
	}

	/**
	 * Adds a single pre-sql statement to the MwfObjectDef object's preSQLStatements vector.
	 *
	 * @param sStmt The pre-sql statement to add.
	 */
	public boolean addPreSQLStatement(String sStmt) {
		this.m_strPreSQLStatements.addElement(sStmt);
		return true;
	}

	/**
	 * Adds a single post-sql statement to the MwfObjectDef object's postSQLStatements vector.
	 *
	 * @param sStmt The post-sql statement to add.
	 */
	public boolean addPostSQLStatement(String sStmt) {
		this.m_strPostSQLStatements.addElement(sStmt);
		return true;
	}

	/**
	 * Clears the MwfObjectDef object's preSQLStatements.
	 */
	public boolean clearPreSQLStatements() {
		this.m_strPreSQLStatements.removeAllElements();
		return true;
	}

	/**
	 * Clears the MwfObjectDef object's postSQLStatements.
	 */
	public boolean clearPostSQLStatements() {
		this.m_strPostSQLStatements.removeAllElements();
		return true;
	}

	/**
	 * Parses the string into a vector of strings using the 
	 * specified delimiter.
	 *
	 * @param av The vector to hold the parsed elements.
	 * @param s The string to parse the elements from.
	 * @param c The delimiter character to use.
	 */
	void parseDelimitedString(Vector av, String s, char c) {
		// StringTokenizer skips empty tokens, so "a;;b;" yields just "a" and "b".
		StringTokenizer st = new StringTokenizer(s, String.valueOf(c));
		while (st.hasMoreElements()) {
			av.addElement(st.nextElement());
		}
	}

	/**
	 * Translate the String vector to a single delimited string
	 * for use in streaming.
	 *
	 * @param av The String vector to delimit.
	 * @param c The delimiter character to use.
	 * @return String The delimited string.
	 */
	String stringArrayAsDelimitedString(Vector av, char c) {
		// Every element, the last included, is followed by the delimiter: ["a","b"] gives "a;b;".
		// An empty vector gives "". Parsing the result yields the same elements unless an element
		// contains ';' or is empty.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < av.size(); i++) {
			sb.append(av.elementAt(i));
			sb.append(c);
		}
		return sb.toString();            
	}

	public boolean setSheetName(String sSheetName) {
		this.m_strSheetName = sSheetName;
		return true;
	}

	public String getSheetName() {
		return this.m_strSheetName;
	}

	/**
	 * True if any one of the name, URL or where values is drawn from the secondary table.
	 */
	public boolean isLinkedToSecondaryTable() {
		return this.m_nNameSource == TableOrigin.SecondaryTable ||
			this.m_nUrlSource == TableOrigin.SecondaryTable ||
			this.m_nWhereSource == TableOrigin.SecondaryTable;
	}

	/** Read a MwfObjectDef object from an OLE compound storage file. This method
	 * will automatically morph previous version of streams into the most recent
	 * version automatically.
	 * @param passedStorage  The storage object from which to restore this object. 
	 * @exception MwfException
	 */
	public void readStream(IStorage passedStorage) throws MwfException
	{
		try {
			// Open the MapObjectDef stream
			IStream	 stream = passedStorage.openStream(noXlt("MapObjectDef"), 
											2);

			// Delegate to the Version 5.0 stream reader.
			readVersion50Stream(stream);
		}
		catch (CompoundDocumentException ex) {
			// Any failure to open the stream is reported as one open error, whatever its cause.
			throw new MwfException(MwfExceptionCode.CAN_NOT_OPEN);
		}
	}

	/** Reads an object from a Version 5.0 or newer stream. Because of the
	 * streaming backwards compatability required here, this implementation of
	 * the stream reader is quite involved.
	 */
	private void readVersion50Stream (
		IStream					stream
	) throws MwfException
	{
		try {

			// Open the stream.
			MwfDataInputIStream strm = new MwfDataInputIStream(stream);

			// Read the version information.
			MwfStreamVersion streamVer = new MwfStreamVersion(strm.readString());
			// Checked against the newest version this class understands; the version string also
			// gates which optional fields follow.
			streamVer.checkVersion(CurrentStreamVersion);

			// Read data.
			this.m_objectType = ObjectType.find(strm.readShort());
			this.m_objectFrom = ObjectFrom.find(strm.readShort());

			// Unused flag
			strm.readBoolean();

			this.m_dataSource = strm.readString();
			this.m_objectTable = strm.readString();

			this.m_nameColumn = strm.readString();
			this.m_keyColumn = strm.readString();
			this.m_linkColumn = strm.readString();

			this.m_latColumn = strm.readString();
			this.m_lonColumn = strm.readString();

			this.m_keyColumnType = MwfDataType.find(strm.readShort());

			// The width column exists only from stream 2.2.0 on; older streams keep the
			// constructor's empty string.
			if (streamVer.compare(noXlt("2.2.0")) >= 0)
				this.m_widthColumn = strm.readString();

			this.m_heightColumn = strm.readString();

			// Only a stream of exactly 2.2.0 carries two extra strings here, so they must be
			// consumed before the angle column.
			if (streamVer.compare(noXlt("2.2.0")) == 0)
			{
				// Two columns that are read and skipped
				strm.readString();
				strm.readString();
			}

			this.m_angleColumn = strm.readString();
			
			// These SDP and table-origin fields exist only from 2.4.0 on; older streams get them
			// from the conversion step further down.
			if (streamVer.compare(noXlt("2.4.0")) >= 0)
			{
				this.m_strHorzAlignColumn = strm.readString();
				this.m_strVertAlignColumn = strm.readString();
				this.m_strSdpDataSource = strm.readString();
				this.m_strSdpFeatureTable = strm.readString();
				this.m_strSdpKeyColumn = strm.readString();
				this.m_nSdpKeyColumnType = MwfDataType.find(strm.readShort());
				this.m_strSdpGeometryColumn = strm.readString();
				this.m_nNameSource = TableOrigin.find(strm.readUnsignedByte());
				this.m_nUrlSource = TableOrigin.find(strm.readUnsignedByte());
				this.m_nWhereSource = TableOrigin.find(strm.readUnsignedByte());
			}
			this.m_objectDataFile = strm.readString();

			boolean treatAs = strm.readBoolean();
			this.m_bTreatAs = false;
			this.m_nFilterType = FilterType.Layer;

			if (streamVer.compare(noXlt("2.4.1")) >= 0)
			{
				this.m_strNameTable = strm.readString();
				this.m_strLinkTable = strm.readString();

				if (streamVer.compare(noXlt("2.5.0.0")) >= 0)
				{
					this.m_bTreatAs = treatAs;
					this.m_nFilterType = FilterType.find(strm.readShort());
					this.m_sFilterCategory = strm.readString();
					this.m_sFilterName = strm.readString();
				}
				else
				{
					StringBuffer sCategory = new StringBuffer();
					StringBuffer sName = new StringBuffer();
					this.m_nFilterType = SplitFilter
						(strm.readString(), sCategory, sName);
					this.m_sFilterCategory = sCategory.toString();
					this.m_sFilterName = sName.toString();
				}
			}
			this.m_whereClause = strm.readString();
			this.m_serverURL = strm.readString();

			// Streams older than 2.1.0 have no disjoint flag, so it defaults to false.
			if (streamVer.compare(noXlt("2.1.0")) >= 0)
				this.m_objectsAreDisjoint = strm.readBoolean();
			else
				this.m_objectsAreDisjoint = false;

			if (streamVer.compare(noXlt("2.4.1.2")) >= 0)
			{
				this.m_strGeometryFunction = strm.readString();
				this.m_bClipEnabled = strm.readBoolean();
				this.m_dClipAdjust = strm.readDouble();
				this.m_strSpatialQuery = strm.readString();
				// These append to the vectors already held, so a fresh object yields exactly the
				// streamed statements.
				setPreSQLStatementsFromDelimitedString(strm.readString());
				setPostSQLStatementsFromDelimitedString(strm.readString());
			}
			else
			{
				this.m_strGeometryFunction = noXlt("");
				this.m_bClipEnabled = true;
				this.m_dClipAdjust = 0.0;
				this.m_strSpatialQuery = noXlt("");
				// New empty vectors replace any statements held before this read.
				this.m_strPreSQLStatements = new Vector();
				this.m_strPostSQLStatements = new Vector();
			}

			if (streamVer.compare(noXlt("2.5.1.0")) >= 0)
				this.m_strSheetName = strm.readString();
			     
			// The meat of the work begins here. After reading the data
			// into their data members, we test the stream version and modify
			// the values we just read in in order to keep things consistent
			// for the data model. Different stream versions are denoted as:
			//	
			//			/* A */					"2.4.0"
			//			/* B */					"2.4.0.1"
			//			/* C */					"2.4.1"
			//			/* D */					"2.4.1.1"
			//			/* E */					"2.4.1.2"
			//			/* F */					"2.5.0.0"
			//			/* G */					"2.5.1.0"

			// Streams previous to A have no concepts of SdpDataSource
			// and must transform data appropriately in order to provide
			// backwards compatability.
			if (streamVer.compare(noXlt("2.4.0")) < 0)
			{
				// Pre-2.4.0 key types are stored in the old numeric form and are mapped to the
				// current data type values first.
				this.m_keyColumnType = MwfUtil.mwfOdbc2MgDataType
																(this.m_keyColumnType.value());

				if (this.m_objectFrom == ObjectFrom.SDP)
				{
					// Convert the older SDP settings into the newer SDP
					// attributes.
					this.m_strSdpDataSource = noXlt("SDF");
					this.m_strSdpFeatureTable = new StringBuffer().append(noXlt('"')).append(this.m_objectDataFile).append(noXlt('"')).toString();
					this.m_objectDataFile = noXlt("");
					this.m_strSdpKeyColumn = noXlt("FEATURE_ID");
					this.m_strSdpGeometryColumn = noXlt("FEATURE_GEOM");
					this.m_nameColumn = noXlt("FEATURE_NAME");

					// With the flag set, the old key type moves to the SDP key, and URL and where
					// values come from the secondary table.
					if (treatAs)
					{
						this.m_nSdpKeyColumnType = this.m_keyColumnType;
						this.m_nNameSource = TableOrigin.FeatureTable;
						this.m_keyColumnType = MwfDataType.MGDT_UNKNOWN;
						this.m_nUrlSource = TableOrigin.SecondaryTable;
						this.m_nWhereSource = TableOrigin.SecondaryTable;
					}
					else
					{
						this.m_nSdpKeyColumnType = MwfDataType.MGDT_STRING;
						this.m_keyColumnType = MwfDataType.MGDT_UNKNOWN;
						this.m_linkColumn = noXlt("FEATURE_URL");
						this.m_nNameSource = TableOrigin.FeatureTable;
						this.m_nUrlSource = TableOrigin.FeatureTable;
						this.m_nWhereSource = TableOrigin.FeatureTable;
					}
				}
			}

			// In streams before Version B, table and column names
			// were written out with quotes around them.
			// This will remove the quotes.
			if (streamVer.compare(noXlt("2.4.0.1")) < 0)
			{
				this.m_strSdpFeatureTable = 
					MwfUtil.mwfUnquoteString(this.m_strSdpFeatureTable);
				this.m_strSdpKeyColumn = 
					MwfUtil.mwfUnquoteString(this.m_strSdpKeyColumn);
				this.m_strSdpGeometryColumn = 
					MwfUtil.mwfUnquoteString(this.m_strSdpGeometryColumn);

				this.m_objectTable = 
					MwfUtil.mwfUnquoteString(this.m_objectTable);
				this.m_keyColumn = 
					MwfUtil.mwfUnquoteString(this.m_keyColumn);
				this.m_nameColumn = 
					MwfUtil.mwfUnquoteString(this.m_nameColumn);
				this.m_linkColumn = 
					MwfUtil.mwfUnquoteString(this.m_linkColumn);
				this.m_latColumn = 
					MwfUtil.mwfUnquoteString(this.m_latColumn);
				this.m_lonColumn = 
					MwfUtil.mwfUnquoteString(this.m_lonColumn);
				this.m_widthColumn = 
					MwfUtil.mwfUnquoteString(this.m_widthColumn);
				this.m_heightColumn = 
					MwfUtil.mwfUnquoteString(this.m_heightColumn);
				this.m_angleColumn = 
					MwfUtil.mwfUnquoteString(this.m_angleColumn);
				this.m_strHorzAlignColumn = 
					MwfUtil.mwfUnquoteString(this.m_strHorzAlignColumn);
				this.m_strVertAlignColumn = 
					MwfUtil.mwfUnquoteString(this.m_strVertAlignColumn);
				this.m_objectDataFile = 
					MwfUtil.mwfUnquoteString(this.m_objectDataFile);
			}

			// Prior to version C, DWG object definitions were streamed out
			// without a dataSource and objectTable. If this is the case
			// then set reasonable values for these attributes.
			if (streamVer.compare(noXlt("2.4.1")) < 0) 
			{
				if (this.m_objectFrom == ObjectFrom.DWG)
				{
					this.m_dataSource = noXlt("DWG");
					this.m_objectTable = noXlt("FP_FeatureProperties");
					this.m_keyColumn = noXlt("Handle");
					this.m_keyColumnType = MwfDataType.MGDT_STRING;

					// Example: "plan.dwg|Walls" becomes data file "plan.dwg" and filter name
					// "Walls"; without a '|' the file name stays whole.
					int divPos = this.m_objectDataFile.indexOf(noXlt('|'));

					if (divPos >= 0)
					{
						// Split "file|filterName"
						String source = this.m_objectDataFile;
						this.m_objectDataFile = source.substring(0, divPos);
						this.m_sFilterName = source.substring(divPos + 1, source.length());
					}
				}
			}

			if (streamVer.compare(noXlt("2.4.1.1")) < 0) 
			{
				// Only the key type that matters for the object source is checked; an invalid one
				// falls back to string.
				if (m_objectFrom == ObjectFrom.SDP)
				{
					if (!MwfDataType.isValidKeyColumnType(getSdpKeyColumnType().valueAsString()))
						setSdpKeyColumnType(MwfDataType.MGDT_STRING);
				}
				else if ((m_objectFrom == ObjectFrom.OLEDB) || (m_objectFrom == ObjectFrom.DWG))
				{
					if (!MwfDataType.isValidKeyColumnType(getKeyColumnType().valueAsString()))
						setKeyColumnType(MwfDataType.MGDT_STRING);
				}
			}
		} catch (EnumNotFoundException e) {
			// Unknown enum codes and I/O failures both surface as the same read error.
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		} catch (IOException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}

	/**
	 * Builds the combined filter string that SplitFilter reads: a layer gives just the name, a
	 * query gives "Q:" + category + tab + name, a theme "T:" likewise. Any other type gives "".
	 */
	public String FormatFilter
	(
		FilterType nFilterType,
		String sCategory,
		String sName
	)
	{
		String sResult = noXlt("");

		if (nFilterType == FilterType.Layer)
		{
			sResult = sName;
		}
		else if (nFilterType == FilterType.Query)
		{
			sResult = new StringBuffer().append(noXlt("Q:")).append(sCategory).append(noXlt('\t')).append(sName).toString();
		}
		else if (nFilterType == FilterType.Theme)
		{
			sResult = new StringBuffer().append(noXlt("T:")).append(sCategory).append(noXlt('\t')).append(sName).toString();
		}

		return sResult;
	}

	/**
	 * Splits a combined filter string at its first tab; with no tab the whole string is the layer
	 * name and the category is empty. The results are appended to the passed buffers, so they
	 * should start empty.
	 */
	public FilterType SplitFilter
	(
		String sAll,
		StringBuffer sCategory,
		StringBuffer sName
	)
	{
		FilterType nResult = FilterType.Layer;
		int pos = sAll.indexOf(noXlt('\t'));
		String sCat = noXlt("");
		String sNam = noXlt("");

		if (pos < 0)
		{
			sNam = sAll;
		}
		else
		{
			sCat = sAll.substring(0, pos);
			sNam = sAll.substring(pos + 1);

			// The category part must be at least two characters long here, or substring throws.
			String sType = sCat.substring(0, 2);
			if (sType.equals(noXlt("Q:")))
			{
				nResult = FilterType.Query;
				// Skips the two-character prefix of the category.
				sCat = sCat.substring(2);
			}
			else if (sType.equals(noXlt("T:")))
			{
				nResult = FilterType.Theme;
				sCat = sCat.substring(2);
			}
		}

		sCategory.append(sCat);
		sName.append(sNam);

		return nResult;
	}

	/** Writes this MwfObjectDef to a storage object; not implemented.
	 * @param theStorage The storage object to which to save the contents of this object. 
	 */
	public void writeStream(IStorage theStorage)
	{
		NotImplementedException.raise();
	}

	/** Copies the data from another MwfObjectDef to this one; not implemented.
	 * @param bvr The source object of the copy function.
	 */
	public void assign(MwfObjectDef bvr)
	{
		NotImplementedException.raise();
	}
}
