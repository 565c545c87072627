/*
 * Multi-line text that draws through the parent unless the background mode is GHOSTED. In that
 * mode it draws each non-null line itself at the parent's anchor points, with the font's
 * background mode forced to GHOSTED. setBkMode keeps the stored mode and the current font's mode
 * the same. The copy constructor takes the source's mode, and the other constructors start at
 * TRANSPARENT.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.OpsMultiLineTextString;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.OpsFont;

/**
*	MapMultiLineTextString -- OpsMultiLineTextString with support for a ghosted background mode
**/

public class MapMultiLineTextString
extends OpsMultiLineTextString {

	private BkMode m_bkMode;

/* ****************************************************
	 Creator -- call parent then init
 **************************************************** */
public MapMultiLineTextString(String string, FloatPoint lowerLeft){
	
	super(string, lowerLeft);
	m_bkMode = BkMode.TRANSPARENT;
	
}	/*MapMultiLineTextString*/

public MapMultiLineTextString() {
	super();
	m_bkMode = BkMode.TRANSPARENT;
}

public MapMultiLineTextString(MapMultiLineTextString t) {
	super(t);
	m_bkMode = t.m_bkMode;
}

public void draw(OpsDevice device, boolean antiAlias) {
	
	// Any mode other than GHOSTED is left entirely to the parent's drawing.
	if (m_bkMode != BkMode.GHOSTED)
		super.draw(device, antiAlias);
	else {

		int numStrings = getNStrings();
		// One anchor per line, indexed by line number, so anchors[lines] matches getString(lines).
		FloatPoint[] anchors = getAnchorPts(device);

		if (getFont() == null) return;

		String s;
		
		
		for (int lines = 0; lines < numStrings; lines++) {

			s	= getString(lines);
			// A null line is skipped and its anchor goes unused; the others keep their positions.
			if (   s == null
				|| (getFont() == null))
				continue;

			// set ghosted bkmode
  			getFont().setBkMode(BkMode.GHOSTED);
			// The font must be current after its mode is set to GHOSTED so that drawText paints
			// the ghosted background.
			device.useFont(getFont());

			// Ghost the text
			device.drawText(s, anchors[lines], true);
			
		}	/*foreach line*/
		
	}	
	
}	/*draw*/


/** Library distinguishes between transparent & ghosted
  *********************************************************/
public void setBkMode(BkMode mode) {
	// With no font yet, only the field changes; in GHOSTED mode draw sets the font's mode itself.
	m_bkMode = mode;
	OpsFont f = getFont();
	if (f != null)
		f.setBkMode(mode);
}

}	/*MapMultiLineTextString*/
