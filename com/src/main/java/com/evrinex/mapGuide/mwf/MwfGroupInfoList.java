/*
 * Keeps an ordered list of MwfGroupInfo objects and a parallel vector of storage names, where
 * index i in one vector belongs to index i in the other. readStorages rebuilds both vectors from
 * the root storage's sub-storages whose names start with "MapGroup_", reporting progress as it
 * goes. Groups added through append or insertAt get an empty storage name. getGroupStorage can
 * only reopen storage for loaded groups, and only after setMapWindowFile has supplied a file whose
 * root storage is available.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.compoundDoc.StorageEnumeration;
import com.evrinex.util.dev.NotImplementedException;

import java.util.Vector;

public class MwfGroupInfoList
{
	private MapWindowFile m_mapWinFile;
	/**
	 * Raw Vectors hold Objects, so each element is cast back to MwfGroupInfo or String on read.
	 */
	private Vector m_groupInfoArray;
	private Vector m_groupInfoStorageNames;
	private Vector m_uncommittedStorageNames;

	public MwfGroupInfoList()
	{
		m_mapWinFile = null;
		m_groupInfoArray = new Vector();
		m_groupInfoStorageNames = new Vector();
		m_uncommittedStorageNames = new Vector();
	}

	public MwfGroupInfoList(MwfGroupInfoList src)
	{
		NotImplementedException.raise();
	}

	public int getSize() { return m_groupInfoArray.size(); }
	public MwfGroupInfo getAt(int index)
	{
		// An index at or past the size yields null; a negative index reaches Vector.elementAt,
		// which throws ArrayIndexOutOfBoundsException.
		if (m_groupInfoArray != null && m_groupInfoArray.size() > index)
			return (MwfGroupInfo)m_groupInfoArray.elementAt(index);
		else
			return null;
	}

	public void append(MwfGroupInfo pGroupInfo)
	{
		insertAt(getSize(), pGroupInfo);
	}

	public void insertAt(int index, MwfGroupInfo pGroupInfo)
	{
		// The empty name is inserted at the same index to keep both vectors aligned;
		// Vector.insertElementAt throws if index is greater than the current size.
		m_groupInfoArray.insertElementAt(pGroupInfo, index);
		m_groupInfoStorageNames.insertElementAt(Res.noXlt(""), index);

		pGroupInfo.setGroupInfoList(this);
	}

	public MwfGroupInfo removeAt(int index)
	{
		NotImplementedException.raise();
		return null;
	}

	public void deleteAt(int index)
	{
		// Both vectors shrink together, but the removed group keeps its back-reference to this
		// list.
		m_groupInfoArray.removeElementAt(index);
		m_groupInfoStorageNames.removeElementAt(index);
	}

	public void deleteAll()
	{
		NotImplementedException.raise();
	}

	public int getGroupInfoIndex(MwfGroupInfo pGroupInfo)
	{
		if (m_groupInfoArray == null)
			return -1;

		// MwfGroupInfo declares no equals, so this matches by object identity, not by group name.
		return m_groupInfoArray.indexOf(pGroupInfo);
	}

	public MwfGroupInfo getGroupInfo(String szGroupInfo)
	{
		// An empty name returns null without scanning, so groups left with the default empty name
		// can't be found here; a null argument throws NullPointerException. With duplicate names,
		// the first match wins.
		if (szGroupInfo.length() == 0)
			return null;

		for (int i = 0; i < m_groupInfoArray.size(); ++i)
		{
			MwfGroupInfo pGroupInfo = (MwfGroupInfo)m_groupInfoArray.elementAt(i);
			if (pGroupInfo.getGroupName().equals(szGroupInfo))
				return pGroupInfo;
		}

		return null;
	}

	public void setMapWindowFile(MapWindowFile mapWinFile) { m_mapWinFile = mapWinFile; }
	public MapWindowFile getMapWindowFile() { return m_mapWinFile; }

	/**
	 * Each matching group adds one to progressCount before the callback is told. For example, a
	 * call with 5 over three groups reports 6, 7 and 8 and returns 8.
	 */
	public int readStorages(IStorage rootStorage, int progressCount, MwfCallback mwfCallback) 
		throws MwfException
	{
		// Both vectors are cleared so that storage names stay aligned with group infos.
		m_groupInfoArray.removeAllElements();
		m_groupInfoStorageNames.removeAllElements();

		try
		{
			StorageEnumeration storageEnumeration = rootStorage.elements();
			while (storageEnumeration.hasMoreElements())
			{
				Object oNext = storageEnumeration.nextElement();
				if (!(oNext instanceof IStorage))
					continue;

				IStorage storage = (IStorage)oNext;

				String theName = storage.getName();
				if (theName.startsWith(Res.noXlt("MapGroup_") ))
				{
					IStorage groupStorage = rootStorage.openStorage(theName, OpenMode.k_READ);

					MwfGroupInfo pGroupInfo = new MwfGroupInfo();

					// The read happens before the group is added, so a group that fails is never
					// added; the MwfException propagates and leaves the groups read so far in
					// place.
					pGroupInfo.readStream(groupStorage);

					pGroupInfo.setGroupInfoList(this);

					// The name and the group are appended together so their indexes stay equal.
					m_groupInfoStorageNames.addElement(theName);
					m_groupInfoArray.addElement(pGroupInfo);

					progressCount++;
					mwfCallback.setProgress(progressCount);
				}
			}

			return progressCount;

		}
		catch (CompoundDocumentException cex)
		{
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}

	public int writeStorages(IStorage rootStorage, int progressCount)
	{
		//TODO: If needed, implement
		NotImplementedException.raise();
		return	0;
	}

	public void revertStorageNames()
	{
		//TODO: If needed, implement
		NotImplementedException.raise();
	}

	public void commitStorageNames()
	{
		//TODO: If needed, implement
		NotImplementedException.raise();
	}

	public IStorage getGroupStorage(MwfGroupInfo pGroupInfo)
		throws MwfException
	{
		// If the same object was inserted twice, the last occurrence decides which storage name is
		// used.
		int nIndex = m_groupInfoArray.lastIndexOf(pGroupInfo);
		if (nIndex < 0)
			return null;

		if (m_groupInfoStorageNames.size() <= nIndex)
			throw new MwfException(MwfExceptionCode.READ_ERROR);

		String szStorageName = (String) m_groupInfoStorageNames.elementAt(nIndex);
		// Groups added through append or insertAt have an empty name here, so they have no storage
		// to open.
		if (szStorageName == null || szStorageName.length() < 1)
			return null;

		if (m_mapWinFile == null)
			return null;
		
		try
		{
			IStorage theRootStorage = m_mapWinFile.getRootStorage();
			if (theRootStorage == null)
				return null;
		
			IStorage theStorage = theRootStorage.openStorage(szStorageName, OpenMode.k_READ);

			return theStorage;
		}
		catch (CompoundDocumentException cex)
		{
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}

	public void assign(MwfGroupInfoList src)
	{
		//TODO: If needed, implement
	}
}
