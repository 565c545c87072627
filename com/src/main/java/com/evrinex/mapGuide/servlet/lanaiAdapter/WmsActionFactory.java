/*
 * Builds a new WmsAction handler chosen by the request name, passing the same init parameters,
 * exception object and properties to each handler. The checks run in a fixed order, the first
 * match wins, and a name that matches nothing gives null.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.servlet.common.WmsServletParam;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.WmsCreateMWFCapabilities;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.WmsGetAuth;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.WmsGetCDT;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.WmsGetFeatureInfo;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.WmsGetMWFCapabilities;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.WmsGetMap;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.WmsGetMwfList;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.WmsInitParam;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.WmsPostCDT;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.WmsUpdateAuth;

import java.util.Properties;

abstract class WmsActionFactory {
	/**
	 * Some branches upper-case the name before comparing, while others compare it exactly as
	 * given. A null requestName throws NullPointerException at the first check.
	 */
	public static WmsAction createAction(String requestName, WmsInitParam initParam, WmsServiceException serviceException, Properties myRes) {

		if (requestName.toUpperCase().equals(WmsServletParam.CREATECAPABILTY)) {
			return new WmsCreateMWFCapabilities(initParam, serviceException, myRes);
		} else if (requestName.equals(WmsServletParam.GETCAPABILITIY) || requestName.equals(WmsServletParam.CAPABILITIY)) {
			// Either of two constants selects the capabilities handler.
			return new WmsGetMWFCapabilities(initParam, serviceException, myRes);
		} else if (requestName.equals(WmsServletParam.GETMAP) || requestName.equals(WmsServletParam.MAP)) {
			// Either of two constants selects the map handler, and the name is compared exactly as
			// given.
			return new WmsGetMap(initParam, serviceException, myRes);
		} else if (requestName.toUpperCase().equals(WmsServletParam.UPDATEAUTH)) {
			return new WmsUpdateAuth(initParam, serviceException, myRes);
		} else if (requestName.toUpperCase().equals(WmsServletParam.GETAUTH)) {
			return new WmsGetAuth(initParam, serviceException, myRes);
		} else if (requestName.toUpperCase().equals(WmsServletParam.GETCDT)) {
			return new WmsGetCDT(initParam, serviceException, myRes);
		} else if (requestName.toUpperCase().equals(WmsServletParam.POSTCDT)) {
			return new WmsPostCDT(initParam, serviceException, myRes);
		} else if (requestName.toUpperCase().equals(WmsServletParam.GETMWFLIST)) {
			return new WmsGetMwfList(initParam, serviceException, myRes);
		} else if (requestName.equals(WmsServletParam.GETFEATUREINFO)) {
			// Feature-info is compared exactly as given. Any name not matched by now returns null,
			// so callers must handle a null action.
			return new WmsGetFeatureInfo(initParam, serviceException, myRes);
		} else
			return null;

	}
}
