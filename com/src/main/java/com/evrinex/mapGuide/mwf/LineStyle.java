/*
 * Enumerates the line patterns a map can draw, each a singleton with an integer code and a text
 * label, all built in one static block. Codes run from -1 for NONE up to 69 for LINE25. Every
 * style from code 0 up also goes into the m_enums array, which both find methods search, one by
 * code and one by name. MAX_LINESTYLE is read from the last constant, so it follows the top code.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;

public class LineStyle extends com.evrinex.util.Enum {
	
	/**
	 * NONE carries code -1 and is left out of m_enums, so it is reached only through this field
	 * and never through find.
	 */
	public static final LineStyle NONE;
	public static final LineStyle SOLID;
	public static final LineStyle DASH;
	public static final LineStyle DOT;
	public static final LineStyle DASH_DOT;
	public static final LineStyle DASH_DOT_DOT;
	public static final LineStyle RAILROAD;
	public static final LineStyle BORDER;
	public static final LineStyle BORDER2;
	public static final LineStyle BORDERX2;
	public static final LineStyle CENTER;
	public static final LineStyle CENTER2;
	public static final LineStyle CENTERX2;
	public static final LineStyle DASHDOT3;
	public static final LineStyle DASHDOT2;
	public static final LineStyle DASHDOTX2;
	public static final LineStyle DASHED;
	public static final LineStyle DASHED2;
	public static final LineStyle DASHEDX2;
	public static final LineStyle DIVIDE;
	public static final LineStyle DIVIDE2;
	public static final LineStyle DIVIDEX2;
	public static final LineStyle DOT3;
	public static final LineStyle DOT2;
	public static final LineStyle DOTX2;
	public static final LineStyle HIDDEN;
	public static final LineStyle HIDDEN2;
	public static final LineStyle HIDDENX2;
	public static final LineStyle PHANTOM;
	public static final LineStyle PHANTOM2;
	public static final LineStyle PHANTOMX2;
	/**
	 * The fourteen ACAD_ISO styles take codes 30 through 43 while their names run from 02 to 15,
	 * so the digits in a name are not its code.
	 */
	public static final LineStyle ACAD_ISO02W100;
	public static final LineStyle ACAD_ISO03W100;
	public static final LineStyle ACAD_ISO04W100;
	public static final LineStyle ACAD_ISO05W100;
	public static final LineStyle ACAD_ISO06W100;
	public static final LineStyle ACAD_ISO07W100;
	public static final LineStyle ACAD_ISO08W100;
	public static final LineStyle ACAD_ISO09W100;
	public static final LineStyle ACAD_ISO10W100;
	public static final LineStyle ACAD_ISO11W100;
	public static final LineStyle ACAD_ISO12W100;
	public static final LineStyle ACAD_ISO13W100;
	public static final LineStyle ACAD_ISO14W100;
	public static final LineStyle ACAD_ISO15W100;
	public static final LineStyle FENCELINE1;
	public static final LineStyle FENCELINE2;
	public static final LineStyle TRACKS;
	public static final LineStyle LINE03;
	public static final LineStyle LINE04;
	public static final LineStyle LINE05;
	public static final LineStyle LINE06;
	public static final LineStyle LINE07;
	public static final LineStyle LINE08;
	public static final LineStyle LINE09;
	public static final LineStyle LINE10;
	public static final LineStyle LINE11;
	public static final LineStyle LINE12;
	public static final LineStyle LINE13;
	public static final LineStyle LINE14;
	public static final LineStyle LINE15;
	public static final LineStyle LINE16;
	public static final LineStyle LINE17;
	public static final LineStyle LINE18;
	public static final LineStyle LINE19;
	public static final LineStyle LINE20;
	public static final LineStyle LINE21;
	public static final LineStyle LINE22;
	public static final LineStyle LINE23;
	public static final LineStyle LINE24;
	public static final LineStyle LINE25;

	/**
	 * Highest code in the set, read from LINE25 in the static block rather than written as a
	 * literal, so a style added after LINE25 must also become the source of this value.
	 */
	public static final int MAX_LINESTYLE;

	static {
		// Codes go up by one in declaration order from -1; the lookup array below depends on this,
		// since its element i is the style with code i, so DOT, code 2, is element 2.
		NONE = new LineStyle(-1, Res.noXlt("NONE"));
		SOLID = new LineStyle(0, Res.noXlt("SOLID"));
		DASH = new LineStyle(1, Res.noXlt("DASH"));
		DOT = new LineStyle(2, Res.noXlt("DOT"));
		// The label here is DASHDOT rather than the field name, as with DASHDOTDOT for
		// DASH_DOT_DOT and RAIL for RAILROAD below.
		DASH_DOT = new LineStyle(3, Res.noXlt("DASHDOT"));
		DASH_DOT_DOT = new LineStyle(4, Res.noXlt("DASHDOTDOT"));
		RAILROAD = new LineStyle(5, Res.noXlt("RAIL"));
		BORDER = new LineStyle(6, Res.noXlt("BORDER"));
		BORDER2 = new LineStyle(7, Res.noXlt("BORDER2"));
		BORDERX2 = new LineStyle(8, Res.noXlt("BORDERX2"));
		CENTER = new LineStyle(9, Res.noXlt("CENTER"));
		CENTER2 = new LineStyle(10, Res.noXlt("CENTER2"));
		CENTERX2 = new LineStyle(11, Res.noXlt("CENTERX2"));
		DASHDOT3 = new LineStyle(12, Res.noXlt("DASHDOT3"));
		DASHDOT2 = new LineStyle(13, Res.noXlt("DASHDOT2"));
		DASHDOTX2 = new LineStyle(14, Res.noXlt("DASHDOTX2"));
		DASHED = new LineStyle(15, Res.noXlt("DASHED"));
		DASHED2 = new LineStyle(16, Res.noXlt("DASHED2"));
		DASHEDX2 = new LineStyle(17, Res.noXlt("DASHEDX2"));
		DIVIDE = new LineStyle(18, Res.noXlt("DIVIDE"));
		DIVIDE2 = new LineStyle(19, Res.noXlt("DIVIDE2"));
		DIVIDEX2 = new LineStyle(20, Res.noXlt("DIVIDEX2"));
		DOT3 = new LineStyle(21, Res.noXlt("DOT3"));
		DOT2 = new LineStyle(22, Res.noXlt("DOT2"));
		DOTX2 = new LineStyle(23, Res.noXlt("DOTX2"));
		HIDDEN = new LineStyle(24, Res.noXlt("HIDDEN"));
		HIDDEN2 = new LineStyle(25, Res.noXlt("HIDDEN2"));
		HIDDENX2 = new LineStyle(26, Res.noXlt("HIDDENX2"));
		PHANTOM = new LineStyle(27, Res.noXlt("PHANTOM"));
		PHANTOM2 = new LineStyle(28, Res.noXlt("PHANTOM2"));
		PHANTOMX2 = new LineStyle(29, Res.noXlt("PHANTOMX2"));
		ACAD_ISO02W100 = new LineStyle(30, Res.noXlt("ACAD_ISO02W100"));
		ACAD_ISO03W100 = new LineStyle(31, Res.noXlt("ACAD_ISO03W100"));
		ACAD_ISO04W100 = new LineStyle(32, Res.noXlt("ACAD_ISO04W100"));
		ACAD_ISO05W100 = new LineStyle(33, Res.noXlt("ACAD_ISO05W100"));
		ACAD_ISO06W100 = new LineStyle(34, Res.noXlt("ACAD_ISO06W100"));
		ACAD_ISO07W100 = new LineStyle(35, Res.noXlt("ACAD_ISO07W100"));
		ACAD_ISO08W100 = new LineStyle(36, Res.noXlt("ACAD_ISO08W100"));
		ACAD_ISO09W100 = new LineStyle(37, Res.noXlt("ACAD_ISO09W100"));
		ACAD_ISO10W100 = new LineStyle(38, Res.noXlt("ACAD_ISO10W100"));
		ACAD_ISO11W100 = new LineStyle(39, Res.noXlt("ACAD_ISO11W100"));
		ACAD_ISO12W100 = new LineStyle(40, Res.noXlt("ACAD_ISO12W100"));
		ACAD_ISO13W100 = new LineStyle(41, Res.noXlt("ACAD_ISO13W100"));
		ACAD_ISO14W100 = new LineStyle(42, Res.noXlt("ACAD_ISO14W100"));
		ACAD_ISO15W100 = new LineStyle(43, Res.noXlt("ACAD_ISO15W100"));
		FENCELINE1 = new LineStyle(44, Res.noXlt("FENCELINE1"));
		FENCELINE2 = new LineStyle(45, Res.noXlt("FENCELINE2"));
		TRACKS = new LineStyle(46, Res.noXlt("TRACKS"));
		// LINE03 takes code 47 right after TRACKS, and the series runs to LINE25 at 69,
		// twenty-three codes in all.
		LINE03 = new LineStyle(47, Res.noXlt("LINE03"));
		LINE04 = new LineStyle(48, Res.noXlt("LINE04"));
		LINE05 = new LineStyle(49, Res.noXlt("LINE05"));
		LINE06 = new LineStyle(50, Res.noXlt("LINE06"));
		LINE07 = new LineStyle(51, Res.noXlt("LINE07"));
		LINE08 = new LineStyle(52, Res.noXlt("LINE08"));
		LINE09 = new LineStyle(53, Res.noXlt("LINE09"));
		LINE10 = new LineStyle(54, Res.noXlt("LINE10"));
		LINE11 = new LineStyle(55, Res.noXlt("LINE11"));
		LINE12 = new LineStyle(56, Res.noXlt("LINE12"));
		LINE13 = new LineStyle(57, Res.noXlt("LINE13"));
		LINE14 = new LineStyle(58, Res.noXlt("LINE14"));
		LINE15 = new LineStyle(59, Res.noXlt("LINE15"));
		LINE16 = new LineStyle(60, Res.noXlt("LINE16"));
		LINE17 = new LineStyle(61, Res.noXlt("LINE17"));
		LINE18 = new LineStyle(62, Res.noXlt("LINE18"));
		LINE19 = new LineStyle(63, Res.noXlt("LINE19"));
		LINE20 = new LineStyle(64, Res.noXlt("LINE20"));
		LINE21 = new LineStyle(65, Res.noXlt("LINE21"));
		LINE22 = new LineStyle(66, Res.noXlt("LINE22"));
		LINE23 = new LineStyle(67, Res.noXlt("LINE23"));
		LINE24 = new LineStyle(68, Res.noXlt("LINE24"));
		LINE25 = new LineStyle(69, Res.noXlt("LINE25"));

		// Must run after LINE25 is assigned, since it reads that object through indexValue.
		MAX_LINESTYLE = LINE25.indexValue();

		//lookup list
		m_enums = new LineStyle[] {
			SOLID,
			DASH,
			DOT,
			DASH_DOT,
			DASH_DOT_DOT,
			RAILROAD,
			BORDER,
			BORDER2,
			BORDERX2,
			CENTER,
			CENTER2,
			CENTERX2,
			DASHDOT3,
			DASHDOT2,
			DASHDOTX2,
			DASHED,
			DASHED2,
			DASHEDX2,
			DIVIDE,
			DIVIDE2,
			DIVIDEX2,
			DOT3,
			DOT2,
			DOTX2,
			HIDDEN,
			HIDDEN2,
			HIDDENX2,
			PHANTOM,
			PHANTOM2,
			PHANTOMX2,
			ACAD_ISO02W100,
			ACAD_ISO03W100,
			ACAD_ISO04W100,
			ACAD_ISO05W100,
			ACAD_ISO06W100,
			ACAD_ISO07W100,
			ACAD_ISO08W100,
			ACAD_ISO09W100,
			ACAD_ISO10W100,
			ACAD_ISO11W100,
			ACAD_ISO12W100,
			ACAD_ISO13W100,
			ACAD_ISO14W100,
			ACAD_ISO15W100,
			FENCELINE1,
			FENCELINE2,
			TRACKS,
			LINE03,
			LINE04,
			LINE05,
			LINE06,
			LINE07,
			LINE08,
			LINE09,
			LINE10,
			LINE11,
			LINE12,
			LINE13,
			LINE14,
			LINE15,
			LINE16,
			LINE17,
			LINE18,
			LINE19,
			LINE20,
			LINE21,
			LINE22,
			LINE23,
			LINE24,
			LINE25
		};

	}

	/**
	 * Declared after the static block but with no initializer, so the 70-entry array, SOLID to
	 * LINE25, assigned there is kept; an initializer here would run later and overwrite it.
	 */
	private static LineStyle[] m_enums;
	
	/**
	 * Builds a style with a code and no label; every constant in the static block uses the
	 * labelled form below instead.
	 */
	private LineStyle(int value){
		super(value);
	}
	
	/**
	 * Hands code and label to the base class; each label is the result of Res.noXlt on the style's
	 * text.
	 */
	private LineStyle(int value, String label){
		super(value, label);
	}

	// find the line style from the passed in value
	static public LineStyle find(int value) throws EnumNotFoundException {
		// Searches only the 70 styles in m_enums through the base class, so NONE's -1 is not among
		// the candidates.
		return (LineStyle)find(m_enums, value);
	}

	
	// find the line style from the passed in name
	static public LineStyle find(String name) throws EnumNotFoundException {
		// Same search keyed by a name; what text is matched is decided by the base class, and the
		// labels differ from the field names for DASH_DOT, DASH_DOT_DOT and RAILROAD.
		return (LineStyle) find(m_enums, name);
	}

	// returns the int index value
	public int indexValue(){
		// Returns the base-class field m_i; the static block reads it once from LINE25 to set
		// MAX_LINESTYLE.
		return m_i;
	}
	
}
