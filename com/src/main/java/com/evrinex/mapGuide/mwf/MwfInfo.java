/*
 * Holds map-wide settings read from a map window file: name, scale, background colour index,
 * extent type, centre, width and height, password, coordinate system, tracking id, tracking access
 * option and view distance function. readStream prefers the "MapWinInfo" stream and parses it with
 * readVersion50Stream. If that stream is missing, it falls back to "MapInfo" and
 * readVersion20Stream, and records that choice in two flags. Both readers check the version string
 * first and then read a fixed sequence. Some parts are included or skipped according to
 * comparisons against specific stream versions. Read errors become an MwfException.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Color;
import java.io.IOException;

public class MwfInfo
{
	String m_mapName;
	float m_mapScale;
	/**
	 * Stored as an int index into ColorTable.rgbDefaults, used only while the standard colour
	 * table is enabled.
	 */
	int m_bkColor; // unsigned short
	int m_extType; // unsigned short
	/**
	 * Centre as {x, y}; the array is allocated once and reused by setCenter and both readers.
	 */
	double m_mapCen[] = new double[2];
	double m_mapWidth;
	double m_mapHeight;
	String m_password;
	MwfCoordSysParameters m_coordSys;
	/**
	 * True only when the last readStream had to fall back to the "MapInfo" stream.
	 */
	boolean m_isaVer2Stream;
	/**
	 * Holds the result of ConvertFromBlueMarble from the fallback path; it is reset to false when
	 * the newer stream is read.
	 */
	boolean m_ver2ProjConverted;
	boolean m_useStdColorTable;
	String m_strTrackingId;
	TrackingIdAccessOption m_nTrackingIdAccessOption;
	ViewDistFunc m_viewDistFunc;


	/********************************************************************************
	 *							Construction and initialization						*
	 *******************************************************************************/
	public MwfInfo()
	{
		m_mapScale = 0.0f;
		m_bkColor = 0;
		m_extType = 0;

		m_mapHeight = 0.0;
		m_mapWidth = 0.0;

		m_isaVer2Stream = false;
		m_ver2ProjConverted = false;
		m_useStdColorTable = true;

		// Created up front because readVersion50Stream writes straight into this object's fields.
		m_coordSys = new MwfCoordSysParameters();

		m_nTrackingIdAccessOption = TrackingIdAccessOption.INACCESSIBLE;
		m_viewDistFunc = ViewDistFunc.EUCLIDEAN;
	}

	public MwfInfo(MwfInfo src)
	{
		NotImplementedException.raise();
	}


	/********************************************************************************
	 *							Public data accessing functions						*
	 *******************************************************************************/

	public void setViewDistFunc(ViewDistFunc viewDistFunc)
	{
		m_viewDistFunc = viewDistFunc;
	}

	public ViewDistFunc getViewDistFunc()
	{
		return m_viewDistFunc;
	}


	public String getMapName()
	{
		return m_mapName;
	}

	public void setMapName(String szMapName)
	{
		m_mapName = szMapName;
	}

	public void setStdColorTableUse(boolean useStd)
	{
		m_useStdColorTable = useStd;
	}

	/**
	 * With the standard table, an index past the end of rgbDefaults throws
	 * ArrayIndexOutOfBoundsException. Without it, the result is always white, whatever m_bkColor
	 * holds.
	 */
	public Color getBkColor()
	{
		if (m_useStdColorTable)
			return ColorTable.rgbDefaults[m_bkColor];
		else
			return Color.white;
	}

	public void setBkColor(Color bkColor)
	{
		NotImplementedException.raise();
	}

	public double getXCenter()
	{
		NotImplementedException.raise();
		return 0.0;
	}

	public boolean isaVer2Stream()
	{
		return m_isaVer2Stream;
	}

	public double getYCenter()
	{
		NotImplementedException.raise();
		return 0.0;
	}

	/**
	 * Returns the internal array itself, so writing into it moves the stored centre.
	 */
	public double[] getCenter()
	{
		return m_mapCen;
	}

	public void setCenter(double xCenter, double yCenter)
	{
		m_mapCen[0] = xCenter;
		m_mapCen[1] = yCenter;
	}

	public double getWidth()
	{
		return m_mapWidth;
	}

	public void setWidth(double xWidth)
	{
		m_mapWidth = xWidth;
	}

	public double getHeight()
	{
		return m_mapHeight;
	}

	public void setHeight(double yHeight)
	{
		m_mapHeight = yHeight;
	}

	public String getPassword()
	{
  		NotImplementedException.raise();
		return null;
	}

	public void setPassword(String szPassword)
	{
		NotImplementedException.raise();
	}

	public String getTrackingId()
	{
 		return m_strTrackingId;
	}

	public void setTrackingId(String strTrackingId) { m_strTrackingId = strTrackingId; }

	public TrackingIdAccessOption getTrackingIdAccessOption() { return m_nTrackingIdAccessOption; }
	public void setTrackingIdAccessOption(TrackingIdAccessOption nOption) { m_nTrackingIdAccessOption = nOption; }

	public MwfCoordSysParameters getCoordSysParameters()
	{
		return m_coordSys;
	}

	/**
	 * readVersion50Stream later writes into whichever object is set here.
	 */
	public void setCoordSysParameters(MwfCoordSysParameters mwfCoordSys)
	{
		m_coordSys = mwfCoordSys;
	}

	public int[] getMwfVersion()
	{
		NotImplementedException.raise();
		return null;
	}

	public boolean ver2ProjectionConverted()
	{
		NotImplementedException.raise();
		return false;
	}


	/********************************************************************************
	 *							Support functions									*
	 *******************************************************************************/
	static final String CurrentStreamVersion = Res.noXlt("2.5.1.1");

	public void readStream(IStorage rootStorage)
	throws MwfException
	{
		try
		{
			IStream stream = rootStorage.openStream(Res.noXlt("MapWinInfo"), OpenMode.k_READ);
			if (stream == null)
			{
				// try to open version2 stream
				stream = rootStorage.openStream(Res.noXlt("MapInfo"), OpenMode.k_READ);
				if (stream == null)
					throw new MwfException(MwfExceptionCode.READ_ERROR);

				// The conversion result is kept here so callers can tell whether the older
				// projection was translated.
				m_ver2ProjConverted = readVersion20Stream(stream);
				m_isaVer2Stream = true;
			}
			else
			{
				readVersion50Stream(stream);
				// Both flags are reset so a reused object does not keep state from an earlier
				// fallback read.
				m_isaVer2Stream = false; 
				m_ver2ProjConverted = false;
			}
		}
		catch (CompoundDocumentException cex)
		{
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
	}

	// version 2.0.x
	public boolean readVersion20Stream(IStream stream)
	throws MwfException
	{

		try
		{
			MwfDataInputIStream dataStream = new MwfDataInputIStream(stream);

			// Read the version.
			String theVerString = dataStream.readString();

			MwfStreamVersion streamVersion = new MwfStreamVersion(theVerString);
			streamVersion.checkVersion(CurrentStreamVersion);

			// Projection values are gathered here and reach m_coordSys only through
			// ConvertFromBlueMarble at the end.
			BlueMarbleParams  mwfBlueMarblePrms = new BlueMarbleParams();

			m_mapName = dataStream.readString();
			m_mapScale = dataStream.readFloat();
			m_bkColor = dataStream.readUnsignedShort();
			m_extType = dataStream.readUnsignedShort();
			m_mapCen[0] = dataStream.readDouble();
			m_mapCen[1] = dataStream.readDouble();
			m_mapWidth = dataStream.readDouble();
			m_mapHeight = dataStream.readDouble();

			mwfBlueMarblePrms.pcatn = dataStream.readString();
			mwfBlueMarblePrms.pname = dataStream.readString();
			mwfBlueMarblePrms.type  = dataStream.readUnsignedShort();
			// The ellipsoid and datum names are not in this layout; only their numeric fields are
			// read.
			mwfBlueMarblePrms.elip  = Res.noXlt("");	// elipsoid name
			mwfBlueMarblePrms.elipt = dataStream.readUnsignedShort();
			mwfBlueMarblePrms.pdatum = dataStream.readUnsignedShort();
			mwfBlueMarblePrms.lat0  = dataStream.readDouble();
			mwfBlueMarblePrms.lat1  = dataStream.readDouble();
			mwfBlueMarblePrms.lat2  = dataStream.readDouble();
			mwfBlueMarblePrms.lon0  = dataStream.readDouble();
			mwfBlueMarblePrms.lon1  = dataStream.readDouble();
			mwfBlueMarblePrms.lon2  = dataStream.readDouble();
			mwfBlueMarblePrms.scf   = dataStream.readDouble();
			mwfBlueMarblePrms.azimuth =dataStream.readDouble();
			mwfBlueMarblePrms.feast = dataStream.readDouble();
			mwfBlueMarblePrms.fnorth =dataStream.readDouble();
			mwfBlueMarblePrms.datum  = Res.noXlt("");	// datum name
			mwfBlueMarblePrms.unit   = dataStream.readDouble();

			// version 2.0.1 stores the password as a plain string,
			// later versions store it encrypted.
			if (streamVersion.compare(Res.noXlt("2.0.1")) == 0)
			{
				m_password = dataStream.readString();
			}
			else if (streamVersion.compare(Res.noXlt("2.0.2")) >= 0)
			{
				m_password = dataStream.decryptString(theVerString);
			}
		
			// This boolean becomes m_ver2ProjConverted in readStream.
			return m_coordSys.ConvertFromBlueMarble(mwfBlueMarblePrms);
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
		NotImplementedException.raise();
	}

	public void assign(MwfInfo src)
	{
		NotImplementedException.raise();
	}

	/**
	 * Reads the same leading fields as the older layout. The password is always read through
	 * decryptString keyed by the version string, followed by version-gated tracking data, the full
	 * coordinate system block and the view distance function.
	 */
	public void readVersion50Stream(IStream stream)
		 throws MwfException
	{
		try
		{
			MwfDataInputIStream dataStream = new MwfDataInputIStream(stream);

			// Read the version.
			String streamVersionStr = dataStream.readString();
	
			MwfStreamVersion streamVersion = new MwfStreamVersion(streamVersionStr);
			streamVersion.checkVersion(CurrentStreamVersion);
	
			m_mapName = dataStream.readString();
			m_mapScale = dataStream.readFloat();
	
			m_bkColor = dataStream.readUnsignedShort();
	
			m_extType = dataStream.readUnsignedShort();
	
			m_mapCen[0] = dataStream.readDouble();
			m_mapCen[1] = dataStream.readDouble();
			m_mapWidth = dataStream.readDouble();
			m_mapHeight = dataStream.readDouble();
	
			m_password = dataStream.decryptString(streamVersionStr);
	
			// version 2.5.1.0 +
	
			if (streamVersion.compare(Res.noXlt("2.5.1.0")) >= 0)
			{
				m_strTrackingId = dataStream.readString();
				// The access option is read as one unsigned byte; an unknown value makes find
				// throw EnumNotFoundException, which is mapped to READ_ERROR.
				m_nTrackingIdAccessOption = TrackingIdAccessOption.find(dataStream.readUnsignedByte());
			}
	
			m_coordSys.m_csCode = dataStream.readString();
			m_coordSys.m_csDesc = dataStream.readString();
			m_coordSys.m_csGroup = dataStream.readString();
			m_coordSys.m_csPrj = dataStream.readString();
			m_coordSys.m_csUnit = dataStream.readString();
	
			m_coordSys.m_csOrgLng = dataStream.readDouble();
			m_coordSys.m_csOrgLat = dataStream.readDouble();

			m_coordSys.m_csXOff = dataStream.readDouble();
			m_coordSys.m_csYOff = dataStream.readDouble();
			m_coordSys.m_csSclRed = dataStream.readDouble();
			m_coordSys.m_csUnitScal = dataStream.readDouble();
			m_coordSys.m_csMapScl = dataStream.readDouble();
			m_coordSys.m_csScale = dataStream.readDouble();

			int i;
			// Reads exactly 24 doubles, so m_csPrjPrm must have at least 24 slots.
			for (i = 0; i < 24; i++)
				m_coordSys.m_csPrjPrm[i] = dataStream.readDouble();

			m_coordSys.m_dtCode = dataStream.readString();
			m_coordSys.m_dtDesc = dataStream.readString();
			m_coordSys.m_dtDeltaX = dataStream.readDouble();
			m_coordSys.m_dtDeltaY = dataStream.readDouble();
			m_coordSys.m_dtDeltaZ = dataStream.readDouble();
			m_coordSys.m_dtRotX = dataStream.readDouble();
			m_coordSys.m_dtRotY = dataStream.readDouble();
			m_coordSys.m_dtRotZ = dataStream.readDouble();

			m_coordSys.m_eCode = dataStream.readString();
			m_coordSys.m_eDesc = dataStream.readString();
			m_coordSys.m_eRad = dataStream.readDouble();
			m_coordSys.m_pRad = dataStream.readDouble();
	
			// version 2.5.0.1 +
	
			if (streamVersion.compare(Res.noXlt("2.5.0.1")) >= 0)
			{
				m_coordSys.m_dtBwScale = dataStream.readDouble();
				m_coordSys.m_To84Via = dataStream.readUnsignedShort();
			}
	
			// Unquote the coordsys strings of streams older than version 2.5.1.1.
			if (streamVersion.compare(Res.noXlt("2.5.1.1")) < 0)
			{
				m_coordSys.m_csCode = MwfUtil.mwfUnquoteString(m_coordSys.m_csCode);
				m_coordSys.m_csPrj = MwfUtil.mwfUnquoteString(m_coordSys.m_csPrj);
				m_coordSys.m_csUnit = MwfUtil.mwfUnquoteString(m_coordSys.m_csUnit);
				m_coordSys.m_eCode = MwfUtil.mwfUnquoteString(m_coordSys.m_eCode);
			}
	
			// version 2.5.1.2 +
	
			if (streamVersion.compare(Res.noXlt("2.5.1.2")) >= 0)
				m_viewDistFunc = ViewDistFunc.find(dataStream.readUnsignedShort());
			else
				m_viewDistFunc = ViewDistFunc.EUCLIDEAN;
		}
		catch (CompoundDocumentException cex)
		{
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
		catch (java.io.IOException ex)
		{
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
		catch (EnumNotFoundException e)
		{
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}

		// Make sure the resultant params are valid.
		if (!m_coordSys.effectParameterChanges())
			throw new MwfException(MwfExceptionCode.UNSUPPORTED_MAP_PROJECTION);
	}	
}
