package com.evrinex.mapGuide.servlet.lanaiAdapter.util;

import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;

import java.util.Properties;
import java.util.Vector;

// Utility class for handling GET Select strings

public class LxSelect {

	String m_strSelect;			// raw select string
	String m_strMWF;			// mapagent id (determined during parse)
	
	StringTokenizerEx m_TokenizerEx;
	Properties m_pResults;		// points to results

	
	public LxSelect(String strSelect) {
		// Let the ctor do minimal work
		m_strSelect = new String(strSelect);	// just to be sure
	}
	
	
	/**
	 * Clears the caller's bag before parsing, so results from an earlier call are lost even when
	 * this parse fails and returns -1.
	 */
	public int parse(Properties pResults) {
		// Kick off string parsing...
		// returns 0 on success, < 0 on error
		
		if (pResults == null)
			return -1;
	
		m_pResults = pResults;
		m_pResults.clear();
		return parse(m_strSelect);
	}	
	
	
	public String getMWF() {
		return m_strMWF;
	}


	//
	// Simple internal recursive parser
	//
	
	private static final char SLASH = LxRes.noXlt('/');
	private static final char COMMA = LxRes.noXlt(',');
	private static final String SLASH_STR = LxRes.noXlt("/");
	private static final String COMMA_STR = LxRes.noXlt(",");
	public static final String MWFPROPNAME_STR = LxRes.noXlt("MWF Name");
	public static final String LAYERPROPNAME_STR = LxRes.noXlt("Layer Name");
	public static final String FEATUREPROP_STR = LxRes.noXlt("Features");
	
	/**
	 * Recurses on any remaining text that does not start with a comma, so several mwf/layer groups
	 * can be chained; a failing inner group makes the whole call return its error.
	 */
	private int parse(String strString) {
		//
		// Keep parsing until no more tokens
		//
		if (m_pResults == null)
			return -1;		// punt
		
		m_TokenizerEx = null;
		String strMWF="", strLayer="", strFeatureId="";
		Properties pProps=null;
		
		m_TokenizerEx = new StringTokenizerEx(strString);
		pProps = new Properties();

		// first, mwf name
		strMWF = parseMWF();
		// An empty MWF, layer or first feature ID aborts with -1, but entries put by earlier
		// recursive groups stay in the results.
		if (strMWF.trim().length() == 0)
			return -1;
		pProps.put(MWFPROPNAME_STR, strMWF);

		// second, layer name
		strLayer = parseLayer();
		if (strLayer.trim().length() == 0)
			return -1;
		pProps.put(LAYERPROPNAME_STR, strLayer);

		// third, first feature ID
		strFeatureId = parseFeatureID();
		if (strFeatureId.trim().length() == 0)
			return -1;
		Vector vFeatures = new Vector();
		vFeatures.addElement(strFeatureId);
		
		// 4th and beyond... no need to retain any more tokenization difference between subfeatures
		String strNextFeatureId="", strNext="";
		for (strNext=m_TokenizerEx.getUnparsed().trim(); strNext.length() > 0; strNext=m_TokenizerEx.getUnparsed().trim()) {
			if (strNext.charAt(0) == COMMA) {
				// The first call consumes only the leading comma as an empty token; the second
				// reads the actual feature ID.
				parseFeatureID(); // dump comma
				// absorb next subfeature
				strNextFeatureId = parseFeatureID();
				if (strNextFeatureId.trim().length() > 0)
					vFeatures.addElement(strNextFeatureId);
			}
			else {
				// parse next appended (feature)
				int nRet = parse(strNext);
				if (nRet != 0)
					return nRet;
			}
		}

		pProps.put(FEATUREPROP_STR, vFeatures);
		
		// Keyed as "mwf/layer", so a repeated group merges its features into the earlier entry
		// rather than replacing it.
		putOGCLayerProperty(strMWF + SLASH_STR + strLayer, pProps);
	
		return 0;
	}
	
	/**
	 * Returns -1 only if either entry lacks a feature Vector; the previous entry's Vector is
	 * extended in place and the current props are dropped.
	 */
	private int putOGCLayerProperty(String strName, Properties pProps) {
		// Combines a given set of layer properties with those previously parsed...
		// if not found, add provided properties; otherwise combine feature lists
		
		// If not found, just add current properties to top-level property bag
		Object o = m_pResults.get(strName);
		if (o == null) {
			m_pResults.put(strName, pProps);
			return 0;
		}
			
		// Else, we already have an entry - we need to concatenate rather than replace
		
		// First, extract top-level props under current & prev element (they should be equal)
		Properties pPrevProps, pCurProps;
		pPrevProps = (Properties) o;	// prev properties retrieved above
		pCurProps = pProps;			// arg
		
		// now, concatenate key lists
		Vector vFeaturesCur = (Vector) pCurProps.get(FEATUREPROP_STR);
		Vector vFeaturesPrev = (Vector) pPrevProps.get(FEATUREPROP_STR);
		if (vFeaturesCur == null || vFeaturesPrev == null)
			return -1;
		for (int r=0; r < vFeaturesCur.size(); r++)
			vFeaturesPrev.addElement(vFeaturesCur.elementAt(r));

		return 0;		
	}
	
	
	private String parseMWF() {
		// just returns the portion at the beginning

		String strMWF;
		
		// move the tokenizer along...
		strMWF = m_TokenizerEx.nextToken(SLASH);
		// Only the first MWF seen is kept in m_strMWF; each group returns its own name and is
		// filed under it.
		if (strMWF != null) {
			strMWF = removeLast(strMWF, ".mwf");
			if (m_strMWF == null)
				m_strMWF = strMWF;
			return strMWF;
		}

		return m_strMWF;
	}
	/**
	 * Case-insensitive suffix strip, e.g. "Parcels.MWF" with ".mwf" gives "Parcels".
	 */
	private String removeLast(String strOld, String strTarget) {
		if ( ! strOld.toLowerCase().endsWith(strTarget.toLowerCase()))
			return strOld;	// nothing to do
		return strOld.substring(0, strOld.length() - strTarget.length());
	}
	
	
	private String parseLayer() {
		// just returns the portion until the next comma
		return (m_TokenizerEx.nextToken(COMMA));
	}
	
	
	private String parseFeatureID() {
		// just returns the portion until the next comma
		return (m_TokenizerEx.nextToken(COMMA));
	}
	
	
}


/**
	Utility to break down a select list string parameter into an MWF ID string, 
	a Layer ID string and a Feature ID vector.

*/
