/*
 * Request object for feature-info queries, which carry an X/Y offset into the requested image.
 * validateProperties reads XOFFSET, YOFFSET, WIDTH and HEIGHT, keeps the offsets for getXOffset
 * and getYOffset, and rejects any point outside the image; LxFeatureInfo calls it after
 * checkRequiredParams. Reply bytes go to an output buffer created on first write and are served as
 * text/xml.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.servlet.InvalidRequestException;
import com.evrinex.mapGuide.servlet.LogEntry;
import com.evrinex.mapGuide.servlet.SxRequest;
import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mapGuide.servlet.common.MapRequest;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.util.ByteVector;

import java.io.IOException;
import java.util.Properties;

public class LxFeatureInfoRequest extends SxRequest 
{
	/**
	 * Both offsets stay 0 until validateProperties runs; they are stored before the range checks,
	 * so they keep an out-of-range value if a check throws.
	 */
	private int m_xOffset = 0;
	private int m_yOffset = 0;

	public LxFeatureInfoRequest(Properties props) throws InvalidRequestException
	{
		super(props);
	}
	
	public void validateProperties() throws InvalidRequestException
	{
		// XOFFSET and YOFFSET are required parameters.
		m_xOffset = getParameterIntEx(MapRequest.XOFFSET);
		m_yOffset = getParameterIntEx(MapRequest.YOFFSET);
		
		// xoffset must be:
		//	non-negative
		// 	integer
		//	less than width
		int width = getParameterIntEx(MapRequest.WIDTH);
		int height = getParameterIntEx(MapRequest.HEIGHT);
		// Example: with WIDTH 160, an XOFFSET of 159 passes, while 160 or -1 is rejected.
		if(m_xOffset < 0 || m_xOffset >= width)
		{
			throw new InvalidRequestException(LxRes.MSG_INVALID_X_OFFSET, getVersionInfo());
		} // if

		// yoffset must be:
		//	non-negative
		// 	integer
		//	less than height
		if(m_yOffset < 0 || m_yOffset >= height)
		{
			throw new InvalidRequestException(LxRes.MSG_INVALID_Y_OFFSET, getVersionInfo());
		} // if
	}
	
	public VersionInfo getVersionInfo() 
	{
		return LxRequestBroker.getLxVersionInfo_2();
	}
	
	/**
	 * Appends the data to the output buffer and records its length
	 * as client property 5.
	 */
	public synchronized void writeClient(byte[] b) throws IOException 
	{
		if (getOutputBuffer() == null) 
		{
			setOutputBuffer(new ByteVector());
		}
		ByteVector os = getOutputBuffer();
		// Overwritten on each call, so it holds the last chunk's length, not the total.
		intToClientProperty((byte)5,b.length);
		os.put(os.size(), b, 0, b.length);
		
	}
	
	public String getContentType() 
	{
		return LxRes.noXlt("text/xml");
	}

	public int getXOffset() { return m_xOffset; }
	public int getYOffset() { return m_yOffset; }

	public String stockResponse(LogEntry entry, String contentType, String[] images) throws IOException
	{
		return null;
	}

}
