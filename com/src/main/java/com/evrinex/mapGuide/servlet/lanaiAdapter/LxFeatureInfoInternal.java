/*
 * Runs a feature-info request through LxMap's bookmark search, with an LxFeatureInfoModel in place
 * of the plain map model; LxMap builds its own map request from the same properties.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.LxFeatureInfoModel;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.LxMapModel;
import com.evrinex.mapGuide.servlet.model.SxModelListener;

import java.util.Properties;

class LxFeatureInfoInternal extends LxMap 
{
	private LxFeatureInfoRequest m_req;

	public LxFeatureInfoInternal(Properties props, LxFeatureInfoRequest req) throws SxException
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

	// LxMap calls this once per readable bookmark; the model also receives the feature-info
	// request, which carries the validated offsets.
	return new LxFeatureInfoModel(m_Request, m_req, listener, mwfFullFilePath, boundingBoxStr, layerStr);
    }
    
	
}
