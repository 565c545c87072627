package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

/**
 * Where location data comes from; codes start at 1, so 0 is not a valid code.
 */
public class LocationFrom extends com.evrinex.util.Enum {
	//statics...
	public final static LocationFrom SQL;
	public final static LocationFrom SDF;
	
	//static lookup list
	private static LocationFrom[] m_enums;
    
	static {
		SQL =new LocationFrom(1);
		SDF =new LocationFrom(2);

        
		//lookup list
		m_enums = new LocationFrom[] {
			SQL,
			SDF
		};
  
	}
	
	private LocationFrom(int value){
		super(value);
	}
	
	// find the location source from the passed in value
	static public LocationFrom find(int value) throws EnumNotFoundException {
		// Only 1 and 2 resolve; every other code throws EnumNotFoundException.
		return (LocationFrom)find(m_enums, value);
	}
	
}
