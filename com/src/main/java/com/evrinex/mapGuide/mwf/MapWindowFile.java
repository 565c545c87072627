/*
 * Holds a map window file in memory: a constructor stores the raw bytes and creates empty
 * component objects, and readMwf then fills them. Reading decompresses the bytes unless they
 * already form a compound document, opens that document, and reads info, version, colour table,
 * layer definitions, groups, reports, zoom-goto entries, popup menu and symbols in that order,
 * skipping the last three storages when absent. The getters return the same component objects
 * readMwf fills, and a file versioned above the current release triggers a callback message.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.ByteVector;
import com.evrinex.util.compoundDoc.CompoundDocument;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;
import com.belbeFen.crusher.Misc;
import com.raltetor.csMap.Projection;

import java.io.IOException;

/**
 * This class encapsulates a compiled map window file (.MWF).
 */
public class MapWindowFile {
	
	/**
	 * Also the starting value of m_mwfVersion, so an object that has not read a file reports this
	 * version.
	 */
	private static final String sm_ksCurrentMwfVersion;	// determine if opening a newer MWF
	private static final String sm_ksPreviousMwfVersion;
	
	private ByteVector m_mwf;
	private ByteVector m_uncompressedMwf;
	/**
	 * True when the input bytes were already a compound document and used as they are; false when
	 * they were decompressed into a new buffer.
	 */
	private boolean m_uncompressedRead;

	private String m_mwfVersion;
	private String m_authorVersion;

	private IStorage m_rootStorage;

	private MwfInfo m_mwfInfo;
	private MwfColorTable m_colorTable;
	private MwfLayerDefList m_layerDefList;
	private MwfGroupInfoList m_groupInfoList;
	private MwfReportList m_reportList;
	private MwfZoomGotoList m_zoomGotoList;
	private MwfPopupMenu     m_popupMenu;
	private MwfFileManager m_fileMgr;

	private MwfSymbolFile m_symbolFile;
	
	static {
		sm_ksCurrentMwfVersion = Res.noXlt("6.5.0.0");
		sm_ksPreviousMwfVersion = Res.noXlt("6.0.0.0");
	}
	
	public MapWindowFile() {
		initialize (null);
	}
	
	public MapWindowFile (ByteVector mwf) {
		initialize (mwf);
	}
	
	public MapWindowFile (MapWindowFile that) {
		NotImplementedException.raise ();
	}
	
	public void setPathName (String pathName) {
		NotImplementedException.raise ();
	}
	
	public String getPathName () {
		NotImplementedException.raise ();
		return null;
	}
	
	public void setTempFileDir (String tempFileDir) {
		NotImplementedException.raise ();
	}
	
	public String getTempFileDir () {
		NotImplementedException.raise ();
		return null;
	}

	/**
	 * Needs a non-null byte buffer or fails with NO_FILE; a compound-document error below becomes
	 * CAN_NOT_OPEN, while READ_ERROR from readVersionInfoStream passes through unchanged.
	 */
	public void readMwf(MwfCallback callback) throws MwfException {
		IStorage rootStorage = null;

		// If no MWF was specified as input, abort.
		if (m_mwf == null)
			throw new MwfException(MwfExceptionCode.NO_FILE); //Failed to read MWF file.

		// Make sure we start with an empty in-memory MWF.
		cleanup();

		// Check for a compound doc or compressed file and extract it if necessary.
		try {
			if (!Misc.isCompoundDocument(m_mwf)) {
				ByteVector bv = new ByteVector();
				m_uncompressedRead = false;

				// Fills bv with the expanded bytes, which replace the input for every later step.
				MwfFileManager.decompressFile(m_mwf, callback, bv);
				m_uncompressedMwf = bv;
			} else {
				m_uncompressedRead = true;
				m_uncompressedMwf = m_mwf;
			}

			rootStorage = CompoundDocument.open(m_uncompressedMwf);

			m_rootStorage = rootStorage;

			// Must come before the version fallback, which asks this stream whether it is Ver2.
			m_mwfInfo.readStream (rootStorage);

			// Without a version info stream, make up a version like "2.0.6.2"
			// depending on whether the MwfInfo stream is Ver2.
			if (!readVersionInfoStream (rootStorage)) {
				int major = 2;
				int minor = 0;
				if (m_mwfInfo.isaVer2Stream())
					m_authorVersion = Res.noXlt("2.0.6.2");
				else {
					minor = 5;
					m_authorVersion = Res.noXlt("2.5.4.3");
				}
				MwfStreamVersion streamVersion = new MwfStreamVersion ();
				streamVersion.SetReleaseMajorNumber (major);
				streamVersion.SetReleaseMinorNumber (minor);
				m_mwfVersion = streamVersion.GetVersionString();
			}

			m_colorTable.readStream (rootStorage);

			m_layerDefList.readStorages (rootStorage, 0, callback);

			m_groupInfoList.readStorages (rootStorage, 0, callback);

			// Reports, ZoomGoto and Symbols are optional: when openStorage returns null, that part
			// is skipped and the empty object from initialize stays.
			IStorage reportStorage = rootStorage.openStorage (Res.noXlt("Reports"), OpenMode.k_READ);
			if (reportStorage != null) {
				m_reportList.readStorage (reportStorage);
				reportStorage = null;
			}

			IStorage zoomGotoStorage = rootStorage.openStorage (Res.noXlt("ZoomGoto"), OpenMode.k_READ);
			if (zoomGotoStorage != null)
				m_zoomGotoList.readStorage (zoomGotoStorage);

			m_popupMenu.readStream (rootStorage);

			IStorage symbolsStorage = rootStorage.openStorage (Res.noXlt("Symbols"), OpenMode.k_READ);
			if (symbolsStorage != null)
				m_symbolFile.readStreams (symbolsStorage);
			
			MwfStreamVersion currSV = new MwfStreamVersion (m_mwfVersion);
			if (   (currSV.compare (sm_ksCurrentMwfVersion) > 0))
				callback.displayMessage (0);
		} catch (CompoundDocumentException ex1) {
			throw new MwfException(MwfExceptionCode.CAN_NOT_OPEN); //Can't open MWF file.
		}

	}

	public void writeMwf(MwfCallback callback, boolean incrementalSaving) {
		NotImplementedException.raise();
	}

	/**
	 * Returns false only when the VersionInfo stream is missing; otherwise it sets both version
	 * fields, and stream or I/O errors become READ_ERROR.
	 */
	boolean readVersionInfoStream(IStorage pRootStorage) throws MwfException {
		try {
			IStream is = pRootStorage.openStream (Res.noXlt("VersionInfo"), OpenMode.k_READ);

			// no version info stream present.
			if (is == null)
				return false;

			MwfDataInputIStream dis = new MwfDataInputIStream(is);

			// the release numbers are stored as unsigned shorts.
			MwfStreamVersion swv = new MwfStreamVersion();
			swv.SetReleaseMajorNumber(dis.readUnsignedShort());
			swv.SetReleaseMinorNumber(dis.readUnsignedShort());

			// get the author's version.
			m_authorVersion = dis.readString();

			// the phase numbers are only stored after release 6.
			if (swv.GetReleaseMajorNumber() > 6) {
				// With major 7 the stream holds major, minor, author string, phase major and phase
				// minor; with major 6 it ends after the string.
				swv.SetPhaseMajorNumber(dis.readUnsignedShort());
				swv.SetPhaseMinorNumber(dis.readUnsignedShort());
			}

			m_mwfVersion=swv.GetVersionString();

			return true;
		} catch (CompoundDocumentException ex3) {
			throw new MwfException(MwfExceptionCode.READ_ERROR); //error reading MWF file
		} catch (IOException ex6) {
			throw new MwfException(MwfExceptionCode.READ_ERROR); //error reading MWF file
		}
	}

	public MwfSymbolFile getSymbolFile() {
		return m_symbolFile;
	}

	/**
	 * readMwf reads Symbols into whichever object is set when it runs, so a replacement made
	 * before reading is the one filled.
	 */
	public void setSymbolFile(MwfSymbolFile symbolFile) {
		m_symbolFile = symbolFile;
	}
	
	public int [] getMwfVersion() {
		NotImplementedException.raise ();
		return null;
	}
	
	public boolean ver2ProjectionConverted () {
		NotImplementedException.raise ();
		return false;
	}
	
	public void setMwfInfo (MwfInfo mapInfo) {
		NotImplementedException.raise ();
	}
	
	public MwfInfo getMwfInfo () {
		return m_mwfInfo;
	}

	public void setColorTable (MwfColorTable colorTable) {
		m_colorTable = colorTable;
	}
	
	public MwfColorTable getColorTable () {
		return m_colorTable;
	}
		
	public MwfLayerDefList getLayerDefList () {
		return m_layerDefList;
	}
	
	public MwfGroupInfoList getGroupInfoList () {
		return m_groupInfoList;
	}
	
	public MwfReportList getReportList () {
		return m_reportList;
	}
	
	public MwfZoomGotoList getZoomGotoList () {
		return m_zoomGotoList;
	}
	
	public MwfPopupMenu getPopupMenu () {
		return m_popupMenu;
	}
	
	public IStorage getRootStorage () {
		return m_rootStorage;
	}
	
	public void assign (MapWindowFile srcMwf) {
		NotImplementedException.raise ();
	}

    /**
     * Before readMwf runs, this goes through the fresh MwfInfo made in initialize.
     */
    public Projection getProjection()
    {
        return getMwfInfo().getCoordSysParameters().getProjection();
    }
    
	//////////////////////////////////////////////////////////////////////
	// private
	//////////////////////////////////////////////////////////////////////
	private void initialize (ByteVector mwf) {
		// Both constructors come here, so each getter but getRootStorage returns a non-null object
		// even before a file is read.
		m_mwf = mwf;
		m_colorTable = new MwfColorTable();
		m_layerDefList = new MwfLayerDefList();
		m_groupInfoList = new MwfGroupInfoList();
		m_zoomGotoList = new MwfZoomGotoList();
		m_reportList = new MwfReportList();
		m_popupMenu = new MwfPopupMenu();

		m_mwfInfo = new MwfInfo();

		// The lists hold this file before readMwf calls their readStorages.
		m_layerDefList.setMapWindowFile(this);
		m_groupInfoList.setMapWindowFile(this);

		m_uncompressedRead = false;
		m_rootStorage = null;

		m_mwfVersion = sm_ksCurrentMwfVersion;
		m_authorVersion = Res.noXlt("");

		m_symbolFile = new MwfSymbolFile();
	}
	
	/**
	 * readMwf calls this before reading, so state to drop before a re-read belongs here.
	 */
	private void cleanup () {
		// nothing to clear yet
	}

}
