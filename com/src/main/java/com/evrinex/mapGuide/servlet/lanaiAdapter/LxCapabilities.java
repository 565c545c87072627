package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.servlet.LogEntry;
import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.SxRequestHandler;
import com.evrinex.mapGuide.servlet.SxRequestInterface;
import com.evrinex.mapGuide.servlet.common.MapRequest;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.util.PropertiesEx;

import java.util.Properties;

/**
 * Handles a capabilities request by running the map pipeline with a capabilities model.
 */
public class LxCapabilities extends SxRequestHandler
{
	LxCapabilitiesRequest m_request;

	public LxCapabilities(Properties props) throws SxException
	{
		super(LxRequestBroker.getLxVersionInfo_2());
		m_request = new LxCapabilitiesRequest(props);
	}
	
	/**
	 * Retrieve the key parms to use in the formatted log entry
	 * for this request type.
	 *
	 * @return		an array of keys in the parameter list.
	 */	
	public String[] getKeyParms()
	{
		String[] sKeyParms = {MapRequest.REQUEST, MapRequest.LAYERS};
		return sKeyParms;
	}

	public void doProcess(LogEntry entry) throws SxException
	{
		// error checks
		m_request.checkRequiredParams(this);
		m_request.validateProperties();
		
		//build props needed for internal calls
		PropertiesEx ctxt = m_request.getClientData();
		// These fixed values stand in for the map parameters LxMap requires, so a capabilities
		// request needs only REQUEST and LAYERS; 160 lies inside the default 1 to 2048 raster
		// range.
		ctxt.put(MapRequest.WIDTH,LxRes.noXlt("160"));
		ctxt.put(MapRequest.HEIGHT,LxRes.noXlt("160"));
		ctxt.put(MapRequest.FULLMAP,LxRes.noXlt("TRUE"));
		ctxt.put(MapRequest.BOUNDING_BOX, LxRes.noXlt("0.0,0.0,1.0,1.0"));
		ctxt.put(MapRequest.FORMAT, LxRes.noXlt("PNG"));
		
		//  work
		LxCapabilitiesInternal lxCI = new LxCapabilitiesInternal(ctxt,m_request);
		// Runs synchronously on this thread; any exception from the bookmark run is re-thrown from
		// here.
		lxCI.process();
	}

	public SxRequestInterface getRequest()
	{
		return m_request;
	}

	public Object getResponse()
	{
		// Always null, since output goes to the client through the request's writeClient.
		return null;
	}
}
