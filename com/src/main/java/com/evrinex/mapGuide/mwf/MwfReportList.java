package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.StorageEnumeration;

import java.util.Vector;

/**
 * Contains a list of MwfReport s.
 */
public class MwfReportList {

	/** @type Vector */
	private Vector m_reportList;

	/** Constructor */
	public MwfReportList() {
		m_reportList = new Vector();
	}

	/**
	 * Gets the number of reports in the list.
	 * 
	 * @return int
	 */	
	public int getSize() {
		return m_reportList.size();
	}

	/**
	 * Gets the report at the given index.
	 * 
	 * @param index
	 * @return MwfReport
	 */	
	public MwfReport getAt(int index) {
		return (MwfReport)m_reportList.elementAt(index);
	}

	/**
	 * Read a report storage containing multiple reports into the report list
	 * 
	 * @param reportStorage
	 * @return void 
	 */	
	public void readStorage(IStorage reportStorage) throws MwfException {
		try {
			// Enumerate substreams
			StorageEnumeration elements = reportStorage.elements();
			while (elements.hasMoreElements()) {
				Object object = elements.nextElement();
				if (object instanceof IStream) {
					// Only streams are examined; child storages in the enumeration are passed
					// over.
					String name = ((IStream)object).getName();
					// Stream must be a report
					if (name.startsWith(Res.noXlt("Report_"))) {
						MwfReport mwfReport = null;
						mwfReport = new MwfReport();
						// The stream is reopened by name through the storage rather than read from
						// the enumerated object. A failure here aborts the whole list.
						mwfReport.readStream(reportStorage, name);
						m_reportList.addElement(mwfReport);
					}
				}
			}
		} catch (CompoundDocumentException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}
}
