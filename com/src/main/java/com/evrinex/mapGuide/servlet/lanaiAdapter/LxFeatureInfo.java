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
 * Handles a feature info request at a pixel offset within the requested map.
 */
public class LxFeatureInfo extends SxRequestHandler
{
	LxFeatureInfoRequest m_request;

    /**
     *	This is the constructor for the LxFeatureInfo class.
     */
    public LxFeatureInfo(Properties props) throws SxException
    {
		super(LxRequestBroker.getLxVersionInfo_2());
		m_request = new LxFeatureInfoRequest(props);
    }
	
	/**
	 * Retrieve the key parms to use in the formatted log entry
	 * for this request type.
	 *
	 * @return		an array of keys in the parameter list.
	 */
	public String[] getKeyParms()
	{
		String[] sKeyParms = {
			MapRequest.REQUEST,MapRequest.BOUNDING_BOX,MapRequest.WIDTH,MapRequest.HEIGHT,
			MapRequest.LAYERS,MapRequest.XOFFSET,MapRequest.YOFFSET
		
		};
		
		return sKeyParms;
	}

	public void doProcess(LogEntry entry) throws SxException
	{
		// error checks
		m_request.checkRequiredParams(this);
		// Must come after the required-parameter check, since it reads WIDTH and HEIGHT as
		// integers.
		m_request.validateProperties();
		// map to internal props
		PropertiesEx ctxt = m_request.getClientData();
		// Only FORMAT is forced; WIDTH, HEIGHT and BOUNDING_BOX must come from the client.
		ctxt.put(MapRequest.FORMAT, LxRes.noXlt("PNG")); // FORMAT is always PNG here
		
		//  work
		LxFeatureInfoInternal lxII = new LxFeatureInfoInternal(ctxt,m_request);
		lxII.process();
	}
	public SxRequestInterface getRequest() { return m_request; }
	public Object getResponse() { return null; }

}
