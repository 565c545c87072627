package com.evrinex.mapGuide.viewer;

import com.evrinex.mapGuide.locale.Res;

/**
 * 
 * Class used to store client information. 
 */
public class ClientInfo
{
	static public String PREFIX = Res.noXlt("MS");
	static public String VERSION = Res.noXlt("6.0.0.0");
	static public String COMPANY = Res.noXlt("autodesk");
	static public String PRODUCT = Res.noXlt("");
	static public String MAJOR_VERSION;
	
	// MAJOR_VERSION is VERSION up to (not including) its second dot
	static
	{
		boolean first_dot = true;
		int i;
		for (i=0; i<VERSION.length(); i++)
		{
			if (VERSION.charAt(i) == Res.noXlt('.'))
			{
				if (first_dot)
				{
					first_dot = false;
					continue;
				}
				else
					break;
			}
		}
		MAJOR_VERSION = VERSION.substring(0, i);
	}
}
