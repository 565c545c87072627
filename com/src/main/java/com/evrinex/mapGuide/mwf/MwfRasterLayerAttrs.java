package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;

import java.awt.Color;
import java.io.IOException;

/**
 * Raster layer attributes: zoom threshold, foreground and background color, background color type,
 * photometric value and the RIC server merge flag.
 */
public class MwfRasterLayerAttrs
	extends MwfLayerAttrs
{
	private double m_zoomThreshold;
	static final String CurrentStreamVersion = Res.noXlt("3.0.0.1");
	/*Raster Data Members*/
	private int m_nPhotometricInterpretation;
	private int m_nForegroundColorRVal,m_nForegroundColorGVal,m_nForegroundColorBVal;
	private int m_nBackgroundColorRVal,m_nBackgroundColorGVal,m_nBackgroundColorBVal;
	private int m_nBackgroundColorType;
	private boolean m_bServerTransparentlyMergesRICImages;

	public MwfRasterLayerAttrs(){
		m_zoomThreshold = 3.0;
		m_nPhotometricInterpretation = 1;
		m_nForegroundColorRVal = 0;     /*assume black*/
		m_nForegroundColorGVal = 0;
		m_nForegroundColorBVal = 0;

		m_nBackgroundColorRVal = 255;   /*assume white*/
		m_nBackgroundColorGVal = 255;
		m_nBackgroundColorBVal = 255;

		// Default background color type 1, the lowest value setBackgroundColorType accepts.
		m_nBackgroundColorType = 1;
		m_bServerTransparentlyMergesRICImages = false;
	}

	/**
	 * MwfRasterLayerAttrs::ReadAttrStreams
	 */
	public void readAttrStreams(IStorage storage)
		throws MwfException
	{
		try{
			IStream objectStream;
			// Raster layers have a single object stream at index 0; a null stream counts as a read
			// error.
			objectStream = storage.openStream(Res.noXlt("RasterMapLayerAttr_0"), OpenMode.k_READ);
			if (objectStream == null)
			{
				throw new MwfException(MwfExceptionCode.READ_ERROR);
			}
			readVersion30Stream(objectStream);
		}catch(CompoundDocumentException e){
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}

	private void readVersion30Stream(IStream stream)
		throws MwfException{
		try{
			MwfDataInputIStream		input = new MwfDataInputIStream(stream);

			/*read the data*/
			String versionString =  input.readString();
			MwfStreamVersion  currentStreamVersion = new MwfStreamVersion(versionString);
			currentStreamVersion.checkVersion(CurrentStreamVersion);

			// The zoom threshold follows the version string in every stream version.
			m_zoomThreshold = input.readDouble();

			// only streams newer than 3.0.0.0 carry the color and compression parameters
			if (currentStreamVersion.compare(Res.noXlt("3.0.0.0")) == 1)
			{
				// The stream order is foreground RGB, background RGB, background color type,
				// photometric value, then the merge flag.
				m_nForegroundColorRVal = input.readUnsignedShort();
				m_nForegroundColorGVal = input.readUnsignedShort();
				m_nForegroundColorBVal = input.readUnsignedShort();

				m_nBackgroundColorRVal = input.readUnsignedShort();
				m_nBackgroundColorGVal = input.readUnsignedShort();
				m_nBackgroundColorBVal = input.readUnsignedShort();

				/*background color type*/
				m_nBackgroundColorType = input.readUnsignedShort();

				m_nPhotometricInterpretation = input.readUnsignedShort();
				m_bServerTransparentlyMergesRICImages = input.readBoolean();
			}

		}catch(CompoundDocumentException e){
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}catch(IOException e){
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}

	public double getZoomThreshold(){
		return(m_zoomThreshold);
	}

	public void setZoomThreshold(double val){
		m_zoomThreshold = val;
	}

	/**
	 * Raster layers have no per-object attributes, so this always returns null.
	 */
	public MwfObjectAttrs createObjectAttrs(){
		return(null);
	}
	/**
	 * MwfRasterLayerAttrs::doOperation
	 */
	public void doOperation(MwfLayerAttrsOperation op){
		op.doMwfRasterLayerAttrsOp( this );
	}
	/**
	 * sets Foreground Color
	 */
	public void setForegroundColor(Color col){
		m_nForegroundColorRVal = col.getRed();
		m_nForegroundColorGVal = col.getGreen();
		m_nForegroundColorBVal = col.getBlue();
	}
	/**
	 * gets Foreground Color
	 */
	public Color getForegroundColor(){
		// A new Color is built on each call; a component outside 0 to 255 read from the stream
		// makes the Color constructor throw.
		return(new Color(m_nForegroundColorRVal,m_nForegroundColorGVal,m_nForegroundColorBVal));
	}
	/**
	 * sets Background Color
	 */
	public void setBackgroundColor(Color col){
		m_nBackgroundColorRVal = col.getRed();
		m_nBackgroundColorGVal = col.getGreen();
		m_nBackgroundColorBVal = col.getBlue();
	}
	/**
	 * gets Background Color
	 */
	public Color getBackgroundColor(){
		return(new Color(m_nBackgroundColorRVal,m_nBackgroundColorGVal,m_nBackgroundColorBVal));
	}
	/**
	 * sets the Background Color type
	 */
	public boolean setBackgroundColorType(int val){
		/*if the value that is set is inside
		the valid values of the enum list*/
		if((1 <= val) && (val <= 3)){
			m_nBackgroundColorType = val;
			return(true);
		}
		/*if not, then return to the user*/
		return(false);
	}
	/**
	 * gets the Background Color type
	 */
	public int getBackgroundColorType(){
		return(m_nBackgroundColorType);
	}
	/**
	 * sets the Photometric type
	 */
	public void setPhotometricInterpretation(int val){
		m_nPhotometricInterpretation = val;
	}
	/**
	 * gets the Photometric type
	 */
	public int getPhotometricInterpretation(){
		return(m_nPhotometricInterpretation);
	}
	/**
	 * sets the RIC server merging to be true or false
	 */
	public void setServerMergeRICImages(boolean val){
		m_bServerTransparentlyMergesRICImages=val;
	}
	/**
	 * gets the RIC server merging to be true or false
	 */
	public boolean getServerMergeRICImages(){
		return(m_bServerTransparentlyMergesRICImages);
	}
}
