package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.locale.SxRes;

/** This exception is raised when attempting to create a layer with the same name as 
 *  an existing layer.
 */
public class DuplicateLayerNameException extends SxException 
{
	private static final int CODE = 500;
	private static final String MSG_PREFIX = SxRes.IDS_JC_DUPLICATE_LAYER_NAME;
	
	/** Constructor
	    @param layerName String holding the name of the layer causing this exception.
	*/
	public DuplicateLayerNameException (String layerName, VersionInfo version)
	{
		// The layer name is appended directly to the localized prefix, with no separator.
		super(CODE, MSG_PREFIX + layerName, version);
	}
}
