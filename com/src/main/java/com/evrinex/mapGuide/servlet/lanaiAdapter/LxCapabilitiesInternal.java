/*
 * Runs a capabilities request through LxMap's bookmark search, with an LxCapabilitiesModel in
 * place of the plain map model; the constructor hands the properties to LxMap, which builds its
 * own map request from them.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.LxCapabilitiesModel;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.LxMapModel;
import com.evrinex.mapGuide.servlet.model.SxModelListener;

import java.util.Properties;

class LxCapabilitiesInternal extends LxMap 
{
	private LxCapabilitiesRequest m_req;

	public LxCapabilitiesInternal(Properties props, LxCapabilitiesRequest req) throws SxException
	{
		super(props);
		m_req = req;
	}

    protected	LxMapModel createModel(LxMapRequest m_Request, 
				   							SxModelListener listener, 
				   							String mwfFullFilePath, 
				   							String boundingBoxStr, 
				   							String selectStr, 
				   							String layerStr)
    {

	// LxMap calls this once per readable bookmark, so every attempt gets a fresh model that also
	// holds the capabilities request.
	return new LxCapabilitiesModel(m_Request, m_req, listener, mwfFullFilePath, boundingBoxStr, layerStr);
    }
    
	
}
