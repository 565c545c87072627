/*
 * Maps a font name to the name used for drawing. resourceString first accepts any name found among
 * the fonts the platform reports, then falls back to a fixed table that sends listed fonts to
 * Serif or Monospaced, and otherwise answers SansSerif. Both lookups are built lazily on first use
 * and kept in static fields, so the platform font list is read once. main prints three sample
 * mappings.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.locale.Res;

import java.awt.Toolkit;
import java.util.Hashtable;

/** 
 * a class to map non-resource fonts to resource fonts.
 */
public class FontMap {
	/**
	 * Both tables start null and are filled on first access by their getters, so code should read
	 * them through getAwtFonts and getSerifAndMonoFonts rather than directly.
	 */
	static Hashtable m_serifAndMonoFonts , m_awtFonts ;

	/**
	 * Builds the platform font set once and then reuses it. Keys are upper-cased names and every
	 * value is Boolean.TRUE, so the table serves only as a membership test.
	 */
	private static Hashtable getAwtFonts() {
		if (m_awtFonts == null) {
			// The java.version property picks the source: versions starting with "1.1" use the AWT
			// toolkit font list, and any other version uses FontAddons.getOperatingSystemFonts.
			boolean bUseToolkit = System.getProperty(com.evrinex.mapGuide.locale.Res.noXlt("java.version")).startsWith(com.evrinex.mapGuide.locale.Res.noXlt("1.1")) ;
			String[] aAwtFonts = null ;
			if (bUseToolkit) 
				aAwtFonts = Toolkit.getDefaultToolkit().getFontList() ;
			else
				aAwtFonts = com.preCompiledJava.FontAddons.getOperatingSystemFonts() ;

			// Upper-casing each name here pairs with the upper-casing in resourceString, so
			// "arial" and "ARIAL" find the same entry.
			m_awtFonts = new Hashtable () ;
			for (int i = 0 ; i < aAwtFonts.length ; i++)
				m_awtFonts.put(aAwtFonts[i].toUpperCase(),Boolean.TRUE) ;
		}
		return m_awtFonts ;
	}
	/**
	 * Keys here are matched exactly, case included, so "courier new" finds nothing in this table
	 * even though "Courier New" maps to Monospaced.
	 */
	private static Hashtable getSerifAndMonoFonts() {
        final String cSERIF = Res.noXlt("Serif") ;
        final String cMONO = Res.noXlt("Monospaced") ;
        
		if (m_serifAndMonoFonts == null) {
			m_serifAndMonoFonts = new Hashtable () ;

			m_serifAndMonoFonts.put(Res.noXlt("Aldine721 BT")     ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Amazone BT")       ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("BrushScript BT")   ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Cataneo BT")       ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Century Schoolbook")  ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("ClassGarmnd BT")   ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Cooper Md BT")     ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Curlz MT")         ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("DellaRobbia BT")   ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("ElegaGarmnd BT")   ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("English157 BT")    ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("French Script MT") ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Garamond")         ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Goudy Stout")      ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Imprint MT Shadow"),cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Juice ITC")        ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Kunstler Script")  ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("MS Serif")         ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("MurrayHill Bd BT") ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("OldDreadfulNo7 BT"),cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Pepita MT")        ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Rage Italic")      ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Rage Italic")      ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Snap ITC")         ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Symbol")           ,cSERIF) ;		
			m_serifAndMonoFonts.put(Res.noXlt("Tango BT")         ,cSERIF) ;		
			m_serifAndMonoFonts.put(Res.noXlt("Times New Roman")  ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("UnivrstyRoman Bd BT"),cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Viner Hand ITC")   ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Vladimir Script")  ,cSERIF) ;
			m_serifAndMonoFonts.put(Res.noXlt("Windsor LtCn BT")  ,cSERIF) ;

			// These entries map to Monospaced; the ones above map to Serif.
			m_serifAndMonoFonts.put(Res.noXlt("Courier New")      ,cMONO) ;
			m_serifAndMonoFonts.put(Res.noXlt("Monotype Sorts")   ,cMONO) ;
			m_serifAndMonoFonts.put(Res.noXlt("MS LineDraw")      ,cMONO) ;
			m_serifAndMonoFonts.put(Res.noXlt("MS Outlook")       ,cMONO) ;
			m_serifAndMonoFonts.put(Res.noXlt("Fixedsys")         ,cMONO) ;
			m_serifAndMonoFonts.put(Res.noXlt("MS SystemEx")      ,cMONO) ;
		}
		return m_serifAndMonoFonts ;
	}

	/**
	 * Example: "Kunstler Script" returns itself if the platform lists it in any case, and
	 * otherwise the table yields Serif. "Arial Black", absent from the table, returns itself or
	 * SansSerif. A null name throws NullPointerException at toUpperCase, which is caught, so it
	 * also yields SansSerif.
	 */
	public static String resourceString(String pOperatingSystemFontName) { 
		try {
			// try to get the name from the toolkit
			Boolean bName = (Boolean) getAwtFonts().get(pOperatingSystemFontName.toUpperCase()) ;
			if (bName != null)	
				return pOperatingSystemFontName ;

			// try to get it from the lookup table
			String cName = (String) getSerifAndMonoFonts().get(pOperatingSystemFontName) ;
			if (cName != null)	
				return cName ;

		} catch (NullPointerException x) {}

		// everything has failed - just handle them as sans serif fonts
		return Res.noXlt("SansSerif") ;
	}
	/**
	* a test method....
	*/	
	public static void main(String[] args) {

		com.evrinex.util.dev.DevUtil.println(com.evrinex.mapGuide.locale.Res.noXlt("Monotype Sorts") + com.evrinex.mapGuide.locale.Res.noXlt(" --> ") + resourceString(com.evrinex.mapGuide.locale.Res.noXlt("Monotype Sorts"))) ;
		com.evrinex.util.dev.DevUtil.println(com.evrinex.mapGuide.locale.Res.noXlt("Kunstler Script") + com.evrinex.mapGuide.locale.Res.noXlt(" --> ") + resourceString(com.evrinex.mapGuide.locale.Res.noXlt("Kunstler Script"))) ;

		com.evrinex.util.dev.DevUtil.println(com.evrinex.mapGuide.locale.Res.noXlt("Arial Black") + com.evrinex.mapGuide.locale.Res.noXlt(" --> ") + resourceString(com.evrinex.mapGuide.locale.Res.noXlt("Arial Black"))) ;
	}
}
