/*
 * Defines a closed set of line styles as LineType constants, each pairing an integer code with a
 * name passed through Messages.identity. Lookups by code or by name both go through Enum.find over
 * the VALUES array, so a constant is found only if it is listed there, and NONE is not. Static
 * fields initialize in textual order, so the constants must come before DEFAULT_CODE and VALUES,
 * which read them.
 */
package unnamed;

import com.evrinex.util.Enum;

/**
 * Builds on Enum, whose constructor receives each code and name and whose find method serves both
 * lookups.
 */
public class LineType extends Enum
{
	/**
	 * Private, so the constants declared here are the only instances; a new style needs a constant
	 * here and, to be found by fromCode or fromName, an entry in VALUES.
	 */
	private LineType(int iCode, String sName)
	{
		super(iCode, sName);
	}

	/**
	 * Delegates to Enum.find with the code and casts the result back to LineType, a cast that
	 * holds because VALUES contains only LineType constants; the EnumLookupException declared here
	 * passes to the caller unchanged.
	 */
	public static LineType fromCode(int iCode) throws EnumLookupException
	{
		return (LineType)Enum.find(VALUES, iCode);
	}

	/**
	 * Same lookup as fromCode but keyed by the name each constant was built with, such as the one
	 * made from "DASHDOT"; NONE lies outside the searched array here too.
	 */
	public static LineType fromName(String sName) throws EnumLookupException
	{
		return (LineType)Enum.find(VALUES, sName);
	}

	/**
	 * Returns the inherited field m_i; DEFAULT_CODE reads its value through this method.
	 */
	public int getCode()
	{
		return m_i;
	}

	/**
	 * Code -1 sits outside the 0 to 69 range used by every other constant, and NONE is absent from
	 * VALUES.
	 */
	public static final LineType NONE = new LineType(-1, Messages.identity("NONE"));
	/**
	 * Codes from SOLID onward run without gaps from 0, so in VALUES each constant's code equals
	 * its index, e.g. DASHDOT has code 3 at index 3.
	 */
	public static final LineType SOLID = new LineType(0, Messages.identity("SOLID"));
	public static final LineType DASH = new LineType(1, Messages.identity("DASH"));
	public static final LineType DOT = new LineType(2, Messages.identity("DOT"));
	public static final LineType DASHDOT = new LineType(3, Messages.identity("DASHDOT"));
	public static final LineType DASHDOTDOT = new LineType(4, Messages.identity("DASHDOTDOT"));
	public static final LineType RAIL = new LineType(5, Messages.identity("RAIL"));
	public static final LineType BORDER = new LineType(6, Messages.identity("BORDER"));
	public static final LineType BORDER2 = new LineType(7, Messages.identity("BORDER2"));
	public static final LineType BORDERX2 = new LineType(8, Messages.identity("BORDERX2"));
	public static final LineType CENTER = new LineType(9, Messages.identity("CENTER"));
	public static final LineType CENTER2 = new LineType(10, Messages.identity("CENTER2"));
	public static final LineType CENTERX2 = new LineType(11, Messages.identity("CENTERX2"));
	public static final LineType DASHDOT3 = new LineType(12, Messages.identity("DASHDOT3"));
	public static final LineType DASHDOT2 = new LineType(13, Messages.identity("DASHDOT2"));
	public static final LineType DASHDOTX2 = new LineType(14, Messages.identity("DASHDOTX2"));
	public static final LineType DASHED = new LineType(15, Messages.identity("DASHED"));
	public static final LineType DASHED2 = new LineType(16, Messages.identity("DASHED2"));
	public static final LineType DASHEDX2 = new LineType(17, Messages.identity("DASHEDX2"));
	public static final LineType DIVIDE = new LineType(18, Messages.identity("DIVIDE"));
	public static final LineType DIVIDE2 = new LineType(19, Messages.identity("DIVIDE2"));
	public static final LineType DIVIDEX2 = new LineType(20, Messages.identity("DIVIDEX2"));
	public static final LineType DOT3 = new LineType(21, Messages.identity("DOT3"));
	public static final LineType DOT2 = new LineType(22, Messages.identity("DOT2"));
	public static final LineType DOTX2 = new LineType(23, Messages.identity("DOTX2"));
	public static final LineType HIDDEN = new LineType(24, Messages.identity("HIDDEN"));
	public static final LineType HIDDEN2 = new LineType(25, Messages.identity("HIDDEN2"));
	public static final LineType HIDDENX2 = new LineType(26, Messages.identity("HIDDENX2"));
	public static final LineType PHANTOM = new LineType(27, Messages.identity("PHANTOM"));
	public static final LineType PHANTOM2 = new LineType(28, Messages.identity("PHANTOM2"));
	public static final LineType PHANTOMX2 = new LineType(29, Messages.identity("PHANTOMX2"));

	/**
	 * The fourteen ACAD_ISO styles take codes 30 to 43, continuing directly after PHANTOMX2 at 29.
	 */
	public static final LineType ACAD_ISO02W100 = new LineType(30, Messages.identity("ACAD_ISO02W100"));
	public static final LineType ACAD_ISO03W100 = new LineType(31, Messages.identity("ACAD_ISO03W100"));
	public static final LineType ACAD_ISO04W100 = new LineType(32, Messages.identity("ACAD_ISO04W100"));
	public static final LineType ACAD_ISO05W100 = new LineType(33, Messages.identity("ACAD_ISO05W100"));
	public static final LineType ACAD_ISO06W100 = new LineType(34, Messages.identity("ACAD_ISO06W100"));
	public static final LineType ACAD_ISO07W100 = new LineType(35, Messages.identity("ACAD_ISO07W100"));
	public static final LineType ACAD_ISO08W100 = new LineType(36, Messages.identity("ACAD_ISO08W100"));
	public static final LineType ACAD_ISO09W100 = new LineType(37, Messages.identity("ACAD_ISO09W100"));
	public static final LineType ACAD_ISO10W100 = new LineType(38, Messages.identity("ACAD_ISO10W100"));
	public static final LineType ACAD_ISO11W100 = new LineType(39, Messages.identity("ACAD_ISO11W100"));
	public static final LineType ACAD_ISO12W100 = new LineType(40, Messages.identity("ACAD_ISO12W100"));
	public static final LineType ACAD_ISO13W100 = new LineType(41, Messages.identity("ACAD_ISO13W100"));
	public static final LineType ACAD_ISO14W100 = new LineType(42, Messages.identity("ACAD_ISO14W100"));
	public static final LineType ACAD_ISO15W100 = new LineType(43, Messages.identity("ACAD_ISO15W100"));

	/**
	 * Codes 44 to 46 follow directly after ACAD_ISO15W100.
	 */
	public static final LineType FENCELINE1 = new LineType(44, Messages.identity("FENCELINE1"));
	public static final LineType FENCELINE2 = new LineType(45, Messages.identity("FENCELINE2"));
	public static final LineType TRACKS = new LineType(46, Messages.identity("TRACKS"));

	/**
	 * LINE03 to LINE25 take codes 47 to 69, so each code is the name's number plus 44, e.g. LINE10
	 * has code 54.
	 */
	public static final LineType LINE03 = new LineType(47, Messages.identity("LINE03"));
	public static final LineType LINE04 = new LineType(48, Messages.identity("LINE04"));
	public static final LineType LINE05 = new LineType(49, Messages.identity("LINE05"));
	public static final LineType LINE06 = new LineType(50, Messages.identity("LINE06"));
	public static final LineType LINE07 = new LineType(51, Messages.identity("LINE07"));
	public static final LineType LINE08 = new LineType(52, Messages.identity("LINE08"));
	public static final LineType LINE09 = new LineType(53, Messages.identity("LINE09"));
	public static final LineType LINE10 = new LineType(54, Messages.identity("LINE10"));
	public static final LineType LINE11 = new LineType(55, Messages.identity("LINE11"));
	public static final LineType LINE12 = new LineType(56, Messages.identity("LINE12"));
	public static final LineType LINE13 = new LineType(57, Messages.identity("LINE13"));
	public static final LineType LINE14 = new LineType(58, Messages.identity("LINE14"));
	public static final LineType LINE15 = new LineType(59, Messages.identity("LINE15"));
	public static final LineType LINE16 = new LineType(60, Messages.identity("LINE16"));
	public static final LineType LINE17 = new LineType(61, Messages.identity("LINE17"));
	public static final LineType LINE18 = new LineType(62, Messages.identity("LINE18"));
	public static final LineType LINE19 = new LineType(63, Messages.identity("LINE19"));
	public static final LineType LINE20 = new LineType(64, Messages.identity("LINE20"));
	public static final LineType LINE21 = new LineType(65, Messages.identity("LINE21"));
	public static final LineType LINE22 = new LineType(66, Messages.identity("LINE22"));
	public static final LineType LINE23 = new LineType(67, Messages.identity("LINE23"));
	public static final LineType LINE24 = new LineType(68, Messages.identity("LINE24"));
	/**
	 * LINE25 holds the highest code, 69, which DEFAULT_CODE takes through getCode(); DEFAULT_CODE
	 * must stay after this line, since an earlier position would read LINE25 while it is still
	 * null during class initialization and fail.
	 */
	public static final LineType LINE25 = new LineType(69, Messages.identity("LINE25"));

	// Have to add after all others!
	public static final int DEFAULT_CODE = LINE25.getCode();
	/**
	 * Lists all 70 constants with codes 0 to 69 in code order; because it is initialized after
	 * every constant, no entry is null. The field is not final, so lookups search whatever array
	 * it refers to at call time.
	 */
	public static LineType[] VALUES =
	{
		SOLID,
		DASH,
		DOT,
		DASHDOT,
		DASHDOTDOT,
		RAIL,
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
		LINE25,
	};
}
