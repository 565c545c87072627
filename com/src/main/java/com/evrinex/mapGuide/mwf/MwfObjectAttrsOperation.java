/*
 * Offers one callback per attribute type, each taking the matching attributes object; every
 * callback body here is empty.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.dev.NotImplementedException;

public class MwfObjectAttrsOperation {
	public MwfObjectAttrsOperation() {
    NotImplementedException.raise();
  }

	public void DoMwfObjectAttrsOp(MwfObjectAttrs attrs) {
	}


	public void DoMwfSymbolAttrsOp(MwfSymbolAttrs attrs) {
	}


	public void DoMwfPolylineAttrsOp(MwfPolylineAttrs attrs) {
	}


	public void DoMwfPolygonAttrsOp(MwfPolygonAttrs attrs) {
	}


	public void DoMwfTextAttrsOp(MwfTextAttrs attrs) {
	}


};
