/*
 * Keeps an ordered list of layer definitions alongside a parallel list of storage names, and tells
 * each def it belongs here when it is inserted or read. readStorages rebuilds both lists from a
 * workspace storage by picking child storages with layer name prefixes. getLayerStorage later uses
 * a def's name to reopen that storage from the map window file's root. Defs added by insertAt get
 * an empty name, so they resolve to no storage.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.compoundDoc.StorageEnumeration;
import com.evrinex.util.dev.NotImplementedException;

import java.util.Vector;

public class MwfLayerDefList {

        /**
         * getLayerStorage returns null while this is unset.
         */
        private MapWindowFile m_mapWinFile = null; // may be null until available
	private Vector m_layerDefArray;				// MwfLayerDef elements
	/**
	 * Must stay the same size and order as m_layerDefArray; insertAt, deleteAt, deleteAll and
	 * readStorages change both together.
	 */
	private Vector m_layerDefStorageNames;		// storage names, parallel to m_layerDefArray
	private Vector m_uncommittedStorageNames;

	public MwfLayerDefList() {
            m_layerDefArray = new Vector();
            m_layerDefStorageNames = new Vector();
            m_uncommittedStorageNames = new Vector();
	}

	public MwfLayerDefList(MwfLayerDefList obj) {
            NotImplementedException.raise();
	}

	public int getSize() {
            return m_layerDefArray.size();
	}

	public MwfLayerDef getAt(int iLayerDef) {
            // An index at or past the size gives null, while a negative index reaches
            // Vector.elementAt, which throws ArrayIndexOutOfBoundsException.
            if (m_layerDefArray == null || m_layerDefArray.size() <= iLayerDef) {
                return null;
            } else {
                return (MwfLayerDef) m_layerDefArray.elementAt(iLayerDef);
            }
	}

	public void append(MwfLayerDef layerDef) {
            insertAt(getSize(), layerDef);
	}

	public void insertAt(int insertBeforeIndex, MwfLayerDef layerDef) {
            m_layerDefArray.insertElementAt(layerDef, insertBeforeIndex);
            // An empty placeholder keeps the name list aligned; getLayerStorage treats an empty
            // name as having no storage and returns null.
            m_layerDefStorageNames.insertElementAt(Res.noXlt(""), insertBeforeIndex);
            layerDef.setLayerDefList(this);
	}

	public MwfLayerDef removeAt(int iLayerDef) {
            NotImplementedException.raise();
            return null;
	}

	/**
	 * Removes from both lists at the same index; the removed def still refers to this list as its
	 * owner.
	 */
	public void deleteAt(int iLayerDef) {
            m_layerDefArray.removeElementAt(iLayerDef);
            m_layerDefStorageNames.removeElementAt(iLayerDef);
	}

	public void deleteAll() {
            m_layerDefArray.removeAllElements();
            m_layerDefStorageNames.removeAllElements();
            m_uncommittedStorageNames.removeAllElements();
	}

	/**
	 * Uses Vector.indexOf, so matching goes by equals and the first match wins; it returns -1 when
	 * absent.
	 */
	public int getLayerDefIndex(MwfLayerDef layerDef) {
            if (m_layerDefArray == null)
                return -1;
            else
                return m_layerDefArray.indexOf(layerDef);
	}

	public void setMapWindowFile(MapWindowFile mapWinFile) {
            m_mapWinFile = mapWinFile;
	}

	public MapWindowFile getMapWindowFile() {
            return m_mapWinFile;
	}

	/**
	 * Clears the layer array and the name vector so they stay aligned with the new read.
	 * Returns layersSoFar plus the layers read, for example 3 plus 2 found gives 5.
	 */
	public int readStorages(IStorage workspaceStorage, int layersSoFar, MwfCallback mwfCallback) throws MwfException {
            // The uncommitted-names list is not cleared here, unlike in deleteAll.
            m_layerDefArray.removeAllElements();
            m_layerDefStorageNames.removeAllElements();
            try {
		// Walks the direct children; entries that are not storages, or whose names lack one of the
		// three layer prefixes, are skipped.
		StorageEnumeration enum2 = workspaceStorage.elements();
		while (enum2.hasMoreElements()) {
                    Object obj = enum2.nextElement();
                    if (!(obj instanceof IStorage)) {
                        continue;
                    }
                    IStorage layerDefStorage = (IStorage)obj;
                    String layerDirName = layerDefStorage .getName();
                    if (!layerDirName.startsWith(Res.noXlt("MapLayer_"))
                        && !layerDirName.startsWith(Res.noXlt("RasterMapLayer_"))
                        && !layerDirName.startsWith(Res.noXlt("DrawingMapLayer_"))) {
			// not a layer storage
			continue;
                    }
                    // Reopens the child by name for reading; an MwfException from the MwfLayerDef
                    // constructor passes straight out and leaves the lists partly filled.
                    IStorage parentStorage = workspaceStorage.openStorage(layerDirName, OpenMode.k_READ);
                    MwfLayerDef layerDef = new MwfLayerDef(parentStorage);
                    layerDef.setLayerDefList(this);
                    m_layerDefStorageNames.addElement(layerDirName);
                    m_layerDefArray.addElement(layerDef);
                    layersSoFar++;
                    // Reports the running total after each layer, so mwfCallback must be non-null
                    // whenever at least one layer storage is found.
                    mwfCallback.setProgress(layersSoFar);
                }
            } catch (CompoundDocumentException e) {
                throw new MwfException(MwfExceptionCode.READ_ERROR);
            }
            return layersSoFar;
        }

	public int writeStorages(IStorage workspaceStorage, int layersSoFar) {
            NotImplementedException.raise();
            return 0;
	}

	public void revertStorageNames() {
            NotImplementedException.raise();
	}

	public void commitStorageNames() {
            NotImplementedException.raise();
	}

	/**
	 * Uses lastIndexOf, so a def inserted twice resolves through its later slot. An index with no
	 * name entry raises READ_ERROR. A null or empty name, a missing map window file or a null root
	 * storage all give null.
	 */
	public IStorage getLayerStorage(MwfLayerDef layerDef) throws MwfException {
            int layerDefIndex = m_layerDefArray.lastIndexOf(layerDef);
            if (layerDefIndex < 0) {
                return null;
            }
            if (m_layerDefStorageNames.size() <= layerDefIndex) {
                // no storage name for this layer
                throw new MwfException(MwfExceptionCode.READ_ERROR);
            }
            String layerDefStorageName = (String)m_layerDefStorageNames.elementAt(layerDefIndex);
            if (layerDefStorageName != null && layerDefStorageName.length() >= 1) {
                if (m_mapWinFile == null) {
                    // not yet associated with a mapWinFile
                    return null;
                } else {
                    try {
			IStorage rootStorage = m_mapWinFile.getRootStorage();
			if (rootStorage == null) {
                            return null;
			} else {
                            return rootStorage.openStorage(layerDefStorageName, OpenMode.k_READ);
                        }
                    } catch (CompoundDocumentException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
                    }
		}
            }
            return null;
	}

	public void assign(MwfLayerDefList elements) {
	}

}
