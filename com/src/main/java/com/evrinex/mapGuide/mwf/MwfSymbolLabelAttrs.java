package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;

import java.io.IOException;

/**
 * This is the main class for Symbol Label Attributes.
 * Symbol labels are used for point features.
 */
public class MwfSymbolLabelAttrs extends MwfLabelAttrs implements Cloneable {

   /** @type int */
   private int m_postingPos = 3;

	/**
	 * Constructor
	 */	
	public MwfSymbolLabelAttrs() {
	}

	/**
	 * Read the stream.
	 * 
	 * @param parentStm
	 * @param theme
	 * @return void
	 */	
	public void readStream(IStorage parentStm, String theme) throws MwfException {
		try {
			IStream s = parentStm.openStream(theme, OpenMode.k_READ);
			if (s == null)
				throw new MwfException(MwfExceptionCode.READ_ERROR);
			readVersion50Stream(s);
		} catch (CompoundDocumentException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}

	/**
	 * Read version 5 stream type.
	 * 
	 * @param theStm
	 * @return void
	 */	
	private void readVersion50Stream(IStream theStm) throws MwfException {
		try {
			MwfDataInputIStream s = new MwfDataInputIStream(theStm);

			MwfStreamVersion streamVersion =
				new MwfStreamVersion(s.readString());
			// Streams with a version above 2.1.0 in their first three parts are rejected.
			streamVersion.checkVersion(CurrentStreamVersion);
		
			setOverpostObjects(s.readBoolean());
			setPostObjectLabels(s.readBoolean());
			setVisibilityRange(s.readDouble(), s.readDouble());
			setFontName(s.readString());
		    setFontWeight(s.readUnsignedShort());
		    setFontItalic(s.readBoolean());
		    setHeight(s.readFloat());
	    	setColor(s.readUnsignedShort());
		    // An unknown background mode code raises EnumNotFoundException, which is reported as
		    // READ_ERROR.
		    setBkMode(BkMode.find(s.readUnsignedShort()));
            setBkColor(s.readUnsignedShort());
		    
			// Streams before 2.1.0 store a boolean for map units. True becomes size units 0 and
			// false becomes 99.
			if (streamVersion.compare(Res.noXlt("2.1.0")) < 0) {
				// Convert old bSizeMapUnits flag to new setting
				if (s.readBoolean())
					setSizeUnits(0);
				else
					setSizeUnits(99);
			}
			else
				setSizeUnits(s.readUnsignedShort());
		  
			// Read posting stream vars
			setPostingPosition(s.readUnsignedShort());
		} catch (EnumNotFoundException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		} catch (CompoundDocumentException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		} catch (IOException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}

	/**
	 * Writes the stream.
	 * 
	 * @param theStm
	 * @param szTheme
	 * @return void
	 */	
	public void writeStream(IStorage theStm, String szTheme) {
		NotImplementedException.raise();
	}
	
	/**
	 * Gets the posting position.
	 * 
	 * @return int
	 */	
	public int getPostingPosition() {
		return m_postingPos;
	}
	
	/**
	 * Sets the posting position.
	 * 
	 * @param postingPos
	 * @return void
	 */	
	public void setPostingPosition(int postingPos) {
		m_postingPos = postingPos;
	}

   static final String CurrentStreamVersion = Res.noXlt("2.1.0");
}
