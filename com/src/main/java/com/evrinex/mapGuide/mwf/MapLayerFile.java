package com.evrinex.mapGuide.mwf;

import com.evrinex.util.ByteVector;
import com.evrinex.util.compoundDoc.CompoundDocument;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.dev.NotImplementedException;
import com.belbeFen.crusher.Misc;

/**
 * This class encapsulates a compiled map layer definition file (.MLF).
 */
public class MapLayerFile {

	private ByteVector m_mlf;
	private ByteVector m_uncompressedMlf;
	private boolean m_uncompressedRead = false;

	/**
	 * The bytes may be a raw compound document or compressed; read decides which.
	 */
	public MapLayerFile(ByteVector mlf) {
		m_mlf = mlf;
	}

	/**
	 * Returns a layer definition built from the root storage; throws NO_FILE when no bytes were
	 * given and CAN_NOT_OPEN when the compound document cannot be opened.
	 */
	public MwfLayerDef read(com.evrinex.mapGuide.mwf.MwfCallback callback) throws MwfException {
		IStorage rootStorage = null;

		// If no MLF was specified as input, abort.
		if (m_mlf == null)
			throw new MwfException(MwfExceptionCode.NO_FILE); //Failed to read MLF file.

		// Check for a compound doc or compressed file and extract it if necessary.
		try {
			// Compressed input is first expanded into a new buffer; compound-document input is
			// used as is without copying.
			if (!Misc.isCompoundDocument(m_mlf)) {
				ByteVector bv = new ByteVector();
				// The flag is true only when the input was already an uncompressed compound
				// document.
				m_uncompressedRead = false;
				MwfFileManager.decompressFile(m_mlf, callback, bv);
				m_uncompressedMlf = bv;
			} else {
				m_uncompressedRead = true;
				m_uncompressedMlf = m_mlf;
			}

			// Opened from the uncompressed bytes whichever path was taken above.
			rootStorage = CompoundDocument.open(m_uncompressedMlf);

			return new MwfLayerDef(rootStorage);
		} catch (CompoundDocumentException ex1) {
			throw new MwfException(MwfExceptionCode.CAN_NOT_OPEN); //Can't open MLF file.
		}
	}

	public void write(MwfCallback callback, MwfLayerDef layerDef, boolean incrementalSaving) {
		NotImplementedException.raise();
	}

}
