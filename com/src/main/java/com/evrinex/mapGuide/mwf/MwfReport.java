package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;

import java.io.IOException;
import java.util.Vector;

/** The Report class. This is the class that works with a report server
  * to get data from a database. It contains all of the information necessary to make requests to a Mapguide Report server
  */
public class MwfReport {

   /** @type ReportType */
   private ReportType m_requestType;

   /** @type ReportLayerInfo */
   private Vector m_layerInfo;

   /** @type String */
   private String m_reportName;

   /** @type String */
   private String m_url;

   /** @type String */
   private String m_postData;

   /** @type String */
   private String m_prompt;

	/**
	 * Constructor
	 */
	public MwfReport() { 
		// The empty defaults keep every getter non-null until a stream has been read; the request
		// type falls back to sending object keys.
		m_layerInfo = new Vector();
		m_reportName = new String();
		m_url = new String();
		m_postData = new String();
		m_prompt = new String();
		m_requestType = ReportType.SEND_OBJECT_KEYS;
	}

	/**
	 * Creates a MwfReport with the passed in attributes.
	 * 
	 * @param url
	 * @param postData
	 * @param reportName
	 */
	public MwfReport(String url, String postData, String reportName) {
		m_layerInfo = new Vector();
		m_reportName = reportName;
		m_url = url;
		m_postData = postData;
		m_prompt = new String();
		// Reports built from a URL and post data directly are taken to be point-digitizing
		// requests, not object-key requests.
		m_requestType = ReportType.DIGITIZE_POINT;
	}

	/**
	 * Gets the name of the report.
	 * 
	 * @return String 
	 */
	public String getReportName() {
		return m_reportName;
	}

	/**
	 * Gets the url used to make a request to the report server.
	 * 
	 * @return String 
	 */
	public String getURL() {
		return m_url;
	}

	/**
	 * Gets the data used to make a request to the report server.
	 * 
	 * @return String 
	 */
	public String getPostData() {
		return m_postData;
	}

	/**
	 * Gets the prompt (label) for the report.
	 * 
	 * @return String
	 */
	public String getPrompt() {
		return m_prompt;
	}

	/**
	 * Gets the type of report that this is.
	 * 
	 * @return ReportType 
	 */
	public ReportType getRequestType() {
		return m_requestType;
	}
	
	/**
	 * Gets the number of layers that this report is suppose to process.
	 * 
	 * @return int 
	 */
	public int getNLayerInfo() {
		return m_layerInfo.size();
	}
	
	/**
	 * Gets the layer info for the requested layer number.
	 * 
	 * @return ReportLayerInfo 
	 */
	public ReportLayerInfo getLayerInfoAt(int layer) {
		// Throws ArrayIndexOutOfBoundsException when layer is outside 0 to getNLayerInfo() - 1.
		return (ReportLayerInfo)m_layerInfo.elementAt(layer);
	}
	
	/**
	 * Reads the report stream information.
	 * 
	 * @param reportStorage
	 * @param name
	 * @return void
	 */	
	public void readStream(IStorage reportStorage, String name) throws MwfException {
		try {
			IStream s = reportStorage.openStream(name, OpenMode.k_READ);
			// A compound-document failure while opening the named stream is reported as
			// READ_ERROR, like any other read failure.
			readVersion30Stream(s);
		} catch (CompoundDocumentException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}

	/**
	 * Reads the report data stream information.
	 * 
	 * @param s
	 * @return void
	 */	
	public void readVersion30Stream(IStream s) throws MwfException {
		try {
			MwfDataInputIStream stream = new MwfDataInputIStream(s);
			MwfStreamVersion streamVersion = 
				new MwfStreamVersion(stream.readString());
			// Streams written with a version newer than CurrentStreamVersion are rejected with
			// VERSION_MISMATCH before any field is read.
			streamVersion.checkVersion(CurrentStreamVersion);
			// Field order must match the stream layout exactly: name, URL, post data, request
			// type, layer count, layer pairs, then prompt.
			m_reportName = stream.readString();
			m_url = stream.readString();
			m_postData = stream.readString();
			try {
				m_requestType = ReportType.find(stream.readUnsignedShort());
			}
			catch (EnumNotFoundException e) {
				// An unknown request type code makes the whole report unreadable rather than
				// falling back to a default.
				throw new MwfException(MwfExceptionCode.READ_ERROR);
			}
			// The layer count is an unsigned short, so a report holds at most 65535 layers; zero
			// leaves the list empty.
			int size = stream.readUnsignedShort();
			for (int ii = 0; ii < size; ii++) {
				ReportLayerInfo layerInfo = new ReportLayerInfo();
				layerInfo.setName(stream.readString());
				layerInfo.setKey(stream.readString());
				// Layers are appended, so reading a second stream into the same object adds to the
				// earlier layers instead of replacing them.
				m_layerInfo.addElement(layerInfo);
			}
			m_prompt = stream.readString();
		} catch (IOException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}
	
   /**
    * Only the first three version parts are compared, so any 2.0.0.x stream passes the check.
    */
   static final String CurrentStreamVersion = Res.noXlt("2.0.0");

}
