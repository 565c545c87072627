/*
 * Reads polygon label settings from a named stream in a compound-document storage, using setters
 * inherited from MwfLabelAttrs. The fields come in a fixed order, starting with a version string.
 * The stream version only changes how the size units are stored.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;

import java.io.IOException;

public class MwfPolygonLabelAttrs
    extends MwfLabelAttrs
    implements Cloneable {
	/**
	 * A missing stream and any storage error both surface as MwfException with READ_ERROR.
	 */
	public void readStream(IStorage streamBuffer,String streamName) throws MwfException {
		try {
			IStream stream;
			stream = streamBuffer.openStream(streamName, OpenMode.k_READ);
			if (stream != null) {
				this.readVersion50Stream(stream);
			}
			else {
				throw new MwfException(MwfExceptionCode.READ_ERROR);
			}

		}
		catch (CompoundDocumentException e1) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}

	}
	public MwfPolygonLabelAttrs() {}

	private void readVersion50Stream(IStream stream)throws MwfException{
		try {
			MwfDataInputIStream inStream;
			inStream=new MwfDataInputIStream(stream);
			MwfStreamVersion strmVersion=new MwfStreamVersion(inStream.readString());
			strmVersion.checkVersion(CurrentStreamVersion);
			boolean temp_bool;
			setOverpostObjects(inStream.readBoolean());
			setPostObjectLabels(inStream.readBoolean());

			// The minimum and maximum distances are read in that order and applied together as one
			// visibility range.
			double minMapDist=inStream.readDouble();
			double maxMapDist=inStream.readDouble();
			setVisibilityRange(minMapDist,maxMapDist);
			setFontName(inStream.readString());
			setFontWeight(inStream.readUnsignedShort());
			setFontItalic(inStream.readBoolean());
			setHeight(inStream.readFloat());
			setColor(inStream.readUnsignedShort());
			BkMode bkmode=BkMode.find(inStream.readUnsignedShort());
			setBkMode(bkmode);
			setBkColor(inStream.readUnsignedShort());
			// older streams store a flag instead of a size unit code
			if (strmVersion.compare(Res.noXlt("2.1.0")) < 0) {
				// For example, a 2.0.x stream holding true sets size units 0 and one holding false
				// sets 99. From 2.1.0 the unit code is read directly as an unsigned short.
				temp_bool = inStream.readBoolean();
				if (temp_bool)
					setSizeUnits(0);
				else
					setSizeUnits(99);

			}
			else {
				setSizeUnits(inStream.readUnsignedShort());
			}

		}catch(EnumNotFoundException e1){
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}catch (CompoundDocumentException ex) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}catch (IOException ex1) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}


  public void writeStream(IStorage storage,String name) {
    NotImplementedException.raise();
  }

	public void doOperation(MwfLabelAttrsOperation labelAttrsOperation) {
    NotImplementedException.raise();
  }

  /**
   * Its value is the same version that separates the old flag encoding from the direct unit code.
   */
  static final String CurrentStreamVersion = Res.noXlt("2.1.0");
};
