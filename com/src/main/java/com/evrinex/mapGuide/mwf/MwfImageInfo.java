/*
 * Holds raster image metadata: resolution, pixel width and height, the geographic extent as min
 * and max corners, and the image format. readStream opens the "ImageInfo" stream and passes it to
 * readVersion30Stream. That method checks the version string and then reads every field in a fixed
 * order. The extent is stored as two corners, and getImageExtent turns it into an origin plus a
 * width and height.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;
import com.evrinex.util.imageEngine.ImageFormatType;

import java.io.IOException;

public class MwfImageInfo
{
	/********************************************************************************
	 *							Data members										*
	 *******************************************************************************/ 
	double  m_imageResolution;
	/**
	 * Kept as long, but the stream supplies these as 32-bit ints that are widened on assignment.
	 */
	long    m_imageWidthPix;
	long    m_imageHeightPix;
	double  m_imageExtentXMin;
	double  m_imageExtentYMin;
	double  m_imageExtentXMax;
	double  m_imageExtentYMax;
	/**
	 * Stays UNSET until setImageFormat is called or a stream is read.
	 */
	ImageFormatType m_imageFormat;


	/********************************************************************************
	 *							Construction and initialization						*
	 *******************************************************************************/ 
	public MwfImageInfo()
	{
		m_imageResolution = 0.0;
		m_imageWidthPix		= 0L;
		m_imageHeightPix	= 0L;
		m_imageExtentXMin	= 0.0;
		m_imageExtentYMin	= 0.0;
		m_imageExtentXMax	= 0.0;
		m_imageExtentYMax	= 0.0;
		m_imageFormat		= ImageFormatType.UNSET;
	}


	/********************************************************************************
	 *							Public data accessing functions						*
	 *******************************************************************************/ 
	public double getImageResolution() { return m_imageResolution; }
	public void setImageResolution(double resolution) { m_imageResolution = resolution; }

	/**
	 * Returns a fresh two-element array {width, height}, so changing it does not alter this
	 * object.
	 */
	public long[] getImageSizePix() 
	{ 
		return new long[] {m_imageWidthPix, m_imageHeightPix}; 
	}

	public void setImageSizePix(long widthPix, long heightPix) 
	{
		m_imageWidthPix = widthPix;
		m_imageHeightPix = heightPix;
	}

	/**
	 * Fills the caller's rectangle and returns the same object. For example, xMin 10, xMax 30,
	 * yMin 5, yMax 20 give x 10, y 5, width 20, height 15. Swapped corners give negative sizes,
	 * because nothing checks the order.
	 */
	public DoubleRectangle getImageExtent(DoubleRectangle geoExt) 
	{ 
		geoExt.x = m_imageExtentXMin;
		geoExt.y = m_imageExtentYMin;
		geoExt.width = m_imageExtentXMax - m_imageExtentXMin;
		geoExt.height = m_imageExtentYMax - m_imageExtentYMin;
		return geoExt;
	}
	public DoubleRectangle getImageExtent() 
	{ 
		// Convenience form that allocates a new rectangle for the result.
		return getImageExtent(new DoubleRectangle(0.0,0.0,0.0,0.0)); 
	}


	public void setImageExtents(
		double xMin,
		double yMin,
		double xMax,
		double yMax)
	{
		// The corners are stored as given, with no check that min is below max.
		m_imageExtentXMin	= xMin;
		m_imageExtentYMin	= yMin;
		m_imageExtentXMax	= xMax;
		m_imageExtentYMax	= yMax;
	}

	public ImageFormatType getImageFormat() { return m_imageFormat; }
	public void setImageFormat(ImageFormatType imageFormatType) { m_imageFormat = imageFormatType; }

	/********************************************************************************
	 *							Support functions									*
	 *******************************************************************************/
	static final String CurrentStreamVersion = Res.noXlt("3.0.0.0");


	public void readStream(IStorage rootStorage) 
	throws MwfException
	{
		try
		{
			// A missing stream returns null here and is reported as READ_ERROR.
			IStream stream = rootStorage.openStream(Res.noXlt("ImageInfo"), OpenMode.k_READ);
			if (stream == null)
				throw new MwfException(MwfExceptionCode.READ_ERROR);

			readVersion30Stream(stream);
		}
		catch (CompoundDocumentException cex)
		{
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}
		// version3.0+
	private void readVersion30Stream(IStream stream)
	throws MwfException
	{
		try 
		{
			MwfDataInputIStream dataStream = new MwfDataInputIStream(stream);
	
			// "Check the version" string.
	
			String theVerString = dataStream.readString();
			MwfStreamVersion streamVersion = new MwfStreamVersion(theVerString);
			streamVersion.checkVersion(CurrentStreamVersion);
	
			// version 3.0.0.0
	
			m_imageResolution = dataStream.readDouble();
			m_imageWidthPix = dataStream.readInt();
			m_imageHeightPix = dataStream.readInt();
			m_imageExtentXMin = dataStream.readDouble();
			m_imageExtentYMin = dataStream.readDouble();
			m_imageExtentXMax = dataStream.readDouble();
			m_imageExtentYMax = dataStream.readDouble();

			// read image format type as an unsigned short
			int nImageFormat = dataStream.readUnsignedShort();
			// An unknown code makes find throw EnumNotFoundException, mapped to READ_ERROR. By
			// then, every earlier field has already been overwritten with the new values.
			m_imageFormat = ImageFormatType.find(nImageFormat);
	
			}
		catch (EnumNotFoundException e)
		{
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
		catch (CompoundDocumentException cex)
		{
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
		catch (java.io.IOException ex)
		{
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}
	public void writeStream(IStorage rootStorage)
	{
		//TODO: If needed, implement
		NotImplementedException.raise();
	}
}
