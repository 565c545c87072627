/*
 * Keeps an ordered list of MwfMenuItem objects and loads it from the "PopupMenu" stream of a
 * storage. readStream opens that stream, and readVersion30Stream checks the version string, then
 * reads an unsigned 16-bit item count and that many items in order. readStream finally trims the
 * list's spare capacity.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;

import java.io.IOException;
import java.util.Vector;

/*
 * MwfPopupMenu.java
 */

public class MwfPopupMenu{
	
	private Vector					m_menuItems;
	static final String CurrentStreamVersion = Res.noXlt("2.0.0");
		
	public MwfPopupMenu(){
		m_menuItems = new Vector(100);
	}
	
	public MwfPopupMenu(MwfPopupMenu popupMenu){
		NotImplementedException.raise();
	}
	
	public int getSize(){
		return(m_menuItems.size());
	}
	
	public MwfMenuItem getAt(int number){
		return((MwfMenuItem)m_menuItems.elementAt(number));
	}
	
	/**
	 * Null items are silently dropped; at must lie between 0 and getSize(), or Vector throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void insert(int at, MwfMenuItem item){
		if (item != null) {
			m_menuItems.insertElementAt(item, at);
		}
	}
	
	public void append(MwfMenuItem item){
		if (item != null) {
			m_menuItems.addElement(item);
		}
	}

	/**
	 * MwfPopupMenu::ReadStream
	 */
	public void readStream(IStorage storage) throws MwfException{
		try{
			readVersion30Stream(storage.openStream(Res.noXlt("PopupMenu"), OpenMode.k_READ));
		}catch(CompoundDocumentException e){
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
		// Runs only when the read succeeded, releasing the unused part of the initial capacity of
		// 100 when the menu is short.
		m_menuItems.trimToSize();
	}	

	/**
	 * MwfPopupMenu::ReadVersion30Stream
	 */
	public void readVersion30Stream(IStream stream)
		throws MwfException{
		try{
			MwfDataInputIStream input = new MwfDataInputIStream(stream);			
			MwfStreamVersion version = new MwfStreamVersion(input.readString());
			version.checkVersion(CurrentStreamVersion);
			// Unsigned, so the count ranges from 0 to 65535; items are appended after any already
			// in the list rather than replacing them.
			int count = input.readUnsignedShort();

			MwfMenuItem item;
			for(int i = 0; i < count; ++i){
				item = new MwfMenuItem();
				item.readFromStreamBuffer(input);
				m_menuItems.addElement(item);
			}	
		}catch(CompoundDocumentException e){
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}catch(IOException e){
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}
	
	public void writeStream(IStorage storage){
		NotImplementedException.raise();
	}
	
	public void writeVersion30Stream(IStream stream){
		NotImplementedException.raise();
	}
}
