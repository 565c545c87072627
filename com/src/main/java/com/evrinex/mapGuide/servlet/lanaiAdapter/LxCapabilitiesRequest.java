/*
 * Request object for capabilities queries: it adds no checks beyond SxRequest, reports a text/xml
 * content type, and gathers reply bytes into an output buffer that writeClient creates on first
 * use.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.servlet.InvalidRequestException;
import com.evrinex.mapGuide.servlet.LogEntry;
import com.evrinex.mapGuide.servlet.SxRequest;
import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.util.ByteVector;

import java.io.IOException;
import java.util.Properties;

public class LxCapabilitiesRequest extends SxRequest 
{

	public LxCapabilitiesRequest(Properties props) throws InvalidRequestException
	{
		super(props);
	}
	
	public void validateProperties() throws InvalidRequestException 
	{}
	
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
		// The buffer is created lazily, and the method is synchronized so two writers cannot each
		// create one.
		if (getOutputBuffer() == null) 
		{
			setOutputBuffer(new ByteVector());
		}
		ByteVector os = getOutputBuffer();
		// Property 5 is overwritten on each call, so after several writes it holds the length of
		// the last chunk only.
		intToClientProperty((byte)5,b.length);
		os.put(os.size(), b, 0, b.length);
		
	}
	
	public String getContentType() 
	{
		return LxRes.noXlt("text/xml");
	}


	public String stockResponse(LogEntry entry, String contentType, String[] images) throws IOException
	{
		return null;
	}

}
