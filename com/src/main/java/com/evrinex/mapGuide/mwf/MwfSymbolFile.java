package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.cgm.OpsCGMReader;
import com.evrinex.mapGuide.ops.geometry.OpsGraphicsFileException;
import com.evrinex.mapGuide.ops.geometry.OpsRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsSymbolDef;
import com.evrinex.mapGuide.ops.geometry.OpsSymbolFile;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.DataInputIStream;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.StorageEnumeration;

import java.io.IOException;

/**
 * Contains an assembled collection of symbols that is parsed in
 * from streams within a compound document.
 * 
 */
public class MwfSymbolFile extends OpsSymbolFile {

	/**
	 * Constructor
	 * 
	 * MwfSymbolFile auto-populates a default symbol definition
	 * and appends it directly to the symbol definition list in OpsSymbolFile.
	 */
	public MwfSymbolFile() { 
		// Prepare the default symbol.
		OpsSymbolDef def = new OpsSymbolDef(Res.noXlt("Default"), this);

		// Make a box.
		OpsRectangle rect = new OpsRectangle(.2f, .2f, .6f, .6f);

		// Solid border and solid fill
		rect.useEdgePen(new EdgePen(LineStyle.SOLID, 51, 1f, true));
		// The default symbol is a solid box of color 51 from (0.2,0.2) to (0.6,0.6), or a box of
		// size 0.2 by 0.2 if those last numbers are width and height.
		Brush brush = new Brush();
		brush.setStyle(FillStyle.SOLID);
		brush.setColor(51);
		rect.useBrush(brush);
		def.appendObject(rect, null);

		// Append to OpsSymbolFile object list
		addSymbolDef(def);
	}

	/**
	 * Reads list of Metafiles from streams in compound document.
	 * 
	 * @param symbolStorage
	 * @return void
	 */	
	public void readStreams(IStorage symbolStorage) throws MwfException { 
		try {
			// remove previous entry list
			removeAllSymbolDefs();

			// read each symbol stream into symbol definition structure
			StorageEnumeration elements = symbolStorage.elements();
			while (elements.hasMoreElements()) {
				Object object = elements.nextElement();
				// Each stream is parsed as CGM and adds its symbols to the list.
				if (object instanceof IStream)
					readSymbolFile(new OpsCGMReader(new DataInputIStream((IStream)object)));
				else {
					// An element that is not a stream is skipped; the streams after it are still read.
					continue;
				}
			}
		} catch (OpsGraphicsFileException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		} catch (CompoundDocumentException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		} catch (IOException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}
}
