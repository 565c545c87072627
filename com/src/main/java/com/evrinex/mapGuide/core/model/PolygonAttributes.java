/*
 * Stores a polygon's fill, background and edge settings in a wrapped MwfPolygonAttrs, and keeps a
 * fill style name beside them. Each getter and setter for those settings passes straight through
 * to the wrapped object. A static table maps each fill style name to a FillStyle and a pattern
 * number. setFillStyleName looks a name up in that table and applies both values. setFillStyle and
 * setFillPattern change the wrapped attributes without touching the stored name, so the name
 * reflects only the constructor default or the last successful setFillStyleName or copyFrom.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.mwf.MwfPolygonAttrs;

/**
 * This object holds polygons attributes.
 */
public class PolygonAttributes extends InternalObjectImpl {

	/**
	 * Holds every attribute value this class exposes; it is created once in the constructor and
	 * never reassigned, so copyFrom writes into it rather than replacing it.
	 */
	private MwfPolygonAttrs				m_polygonAttrs;
	/**
	 * Holds the table spelling of the last name accepted by setFillStyleName, or "Solid" from the
	 * constructor; it is kept apart from the wrapped fill style and pattern.
	 */
	private String						m_fillStyleName;

	/**
	 * Name-to-style table searched by setFillStyleName. The first three generic entries carry
	 * pattern 0, and that pattern is never applied. The hatched entries use patterns 1 to 6, and
	 * the bitonal entries use patterns 0 to 128 in table order. Names are matched ignoring case,
	 * and the first match wins.
	 */
	private static FillStyleInfo[] sFillStyles = {
						// Generic
						new FillStyleInfo(Res.noXlt("None"),FillStyle.UNFILLED,0),
						new FillStyleInfo(Res.noXlt("Solid"),FillStyle.SOLID,0),
						new FillStyleInfo(Res.noXlt("Hatch"),FillStyle.HATCHED,0),
						
						// Hatched
						new FillStyleInfo(Res.noXlt("Horizontal"),FillStyle.HATCHED, 1),
						new FillStyleInfo(Res.noXlt("Vertical"), FillStyle.HATCHED, 2),
						new FillStyleInfo(Res.noXlt("Diagonal45"), FillStyle.HATCHED, 3),
						new FillStyleInfo(Res.noXlt("Diagonal135"), FillStyle.HATCHED, 4),
						new FillStyleInfo(Res.noXlt("Cross"), FillStyle.HATCHED, 5),
						new FillStyleInfo(Res.noXlt("DiagonalCross"), FillStyle.HATCHED, 6),

						// Bitonal
						new FillStyleInfo(Res.noXlt("ANGLE"), FillStyle.BITONAL, 0),
						new FillStyleInfo(Res.noXlt("BOX"), FillStyle.BITONAL, 1),
						new FillStyleInfo(Res.noXlt("BRASS"), FillStyle.BITONAL, 2),
						new FillStyleInfo(Res.noXlt("BRICK"), FillStyle.BITONAL, 3),
						new FillStyleInfo(Res.noXlt("BRSTONE"), FillStyle.BITONAL, 4),
						new FillStyleInfo(Res.noXlt("CLAY"), FillStyle.BITONAL, 5),
						new FillStyleInfo(Res.noXlt("CORK"), FillStyle.BITONAL, 6),
						new FillStyleInfo(Res.noXlt("CROSS_2"), FillStyle.BITONAL, 7),
						new FillStyleInfo(Res.noXlt("DASH"), FillStyle.BITONAL, 8),
						new FillStyleInfo(Res.noXlt("DOLMIT"), FillStyle.BITONAL, 9),
						new FillStyleInfo(Res.noXlt("DOTS"), FillStyle.BITONAL, 10),
						new FillStyleInfo(Res.noXlt("EARTH"), FillStyle.BITONAL, 11),
						new FillStyleInfo(Res.noXlt("ESCHER"), FillStyle.BITONAL, 12),
						new FillStyleInfo(Res.noXlt("FLEX"), FillStyle.BITONAL, 13),
						new FillStyleInfo(Res.noXlt("GRASS"), FillStyle.BITONAL, 14),
						new FillStyleInfo(Res.noXlt("GRATE"), FillStyle.BITONAL, 15),
						new FillStyleInfo(Res.noXlt("HEX"), FillStyle.BITONAL, 16),
						new FillStyleInfo(Res.noXlt("HONEY"), FillStyle.BITONAL, 17),
						new FillStyleInfo(Res.noXlt("HOUND"), FillStyle.BITONAL, 18),
						new FillStyleInfo(Res.noXlt("INSUL"), FillStyle.BITONAL, 19),
						new FillStyleInfo(Res.noXlt("MUDST"), FillStyle.BITONAL, 20),
						new FillStyleInfo(Res.noXlt("NET3"), FillStyle.BITONAL, 21),
						new FillStyleInfo(Res.noXlt("PLAST"), FillStyle.BITONAL, 22),
						new FillStyleInfo(Res.noXlt("PLASTI"), FillStyle.BITONAL, 23),
						new FillStyleInfo(Res.noXlt("SACNCR"), FillStyle.BITONAL, 24),
						new FillStyleInfo(Res.noXlt("SQUARE"), FillStyle.BITONAL, 25),
						new FillStyleInfo(Res.noXlt("STARS"), FillStyle.BITONAL, 26),
						new FillStyleInfo(Res.noXlt("STEEL"), FillStyle.BITONAL, 27),
						new FillStyleInfo(Res.noXlt("SWAMP"), FillStyle.BITONAL, 28),
						new FillStyleInfo(Res.noXlt("TRANS"), FillStyle.BITONAL, 29),
						new FillStyleInfo(Res.noXlt("TRIANG"), FillStyle.BITONAL, 30),
						new FillStyleInfo(Res.noXlt("ZIGZAG"), FillStyle.BITONAL, 31),
						new FillStyleInfo(Res.noXlt("AR_B816"), FillStyle.BITONAL, 32),
						new FillStyleInfo(Res.noXlt("AR_B816C"), FillStyle.BITONAL, 33),
						new FillStyleInfo(Res.noXlt("AR_B88"), FillStyle.BITONAL, 34),
						new FillStyleInfo(Res.noXlt("AR_BRELM"), FillStyle.BITONAL, 35),
						new FillStyleInfo(Res.noXlt("AR_BRSTD"), FillStyle.BITONAL, 36),
						new FillStyleInfo(Res.noXlt("AR_CONC"), FillStyle.BITONAL, 37),
						new FillStyleInfo(Res.noXlt("AR_HBONE"), FillStyle.BITONAL, 38),
						new FillStyleInfo(Res.noXlt("AR_PARQ1"), FillStyle.BITONAL, 39),
						new FillStyleInfo(Res.noXlt("AR_RROOF"), FillStyle.BITONAL, 40),
						new FillStyleInfo(Res.noXlt("AR_RROOF_90"), FillStyle.BITONAL, 41),
						new FillStyleInfo(Res.noXlt("AR_RSHKE"), FillStyle.BITONAL, 42),
						new FillStyleInfo(Res.noXlt("AR_RSHKE_90"), FillStyle.BITONAL, 43),
						new FillStyleInfo(Res.noXlt("AR_RSHKE_180"), FillStyle.BITONAL, 44),
						new FillStyleInfo(Res.noXlt("AR_RSHKE_270"), FillStyle.BITONAL, 45),
						new FillStyleInfo(Res.noXlt("AR_SAND"), FillStyle.BITONAL, 46),
						new FillStyleInfo(Res.noXlt("ANSI31"), FillStyle.BITONAL, 47),
						new FillStyleInfo(Res.noXlt("ANSI32"), FillStyle.BITONAL, 48),
						new FillStyleInfo(Res.noXlt("ANSI33"), FillStyle.BITONAL, 49),
						new FillStyleInfo(Res.noXlt("ANSI34"), FillStyle.BITONAL, 50),
						new FillStyleInfo(Res.noXlt("ANSI35"), FillStyle.BITONAL, 51),
						new FillStyleInfo(Res.noXlt("ANSI36"), FillStyle.BITONAL, 52),
						new FillStyleInfo(Res.noXlt("ANSI37"), FillStyle.BITONAL, 53),
						new FillStyleInfo(Res.noXlt("ANSI38"), FillStyle.BITONAL, 54),
						new FillStyleInfo(Res.noXlt("ISO02W100"), FillStyle.BITONAL, 55),
						new FillStyleInfo(Res.noXlt("ISO03W100"), FillStyle.BITONAL, 56),
						new FillStyleInfo(Res.noXlt("ISO04W100"), FillStyle.BITONAL, 57),
						new FillStyleInfo(Res.noXlt("ISO05W100"), FillStyle.BITONAL, 58),
						new FillStyleInfo(Res.noXlt("ISO06W100"), FillStyle.BITONAL, 59),
						new FillStyleInfo(Res.noXlt("ISO07W100"), FillStyle.BITONAL, 60),
						new FillStyleInfo(Res.noXlt("ISO08W100"), FillStyle.BITONAL, 61),
						new FillStyleInfo(Res.noXlt("ISO09W100"), FillStyle.BITONAL, 62),
						new FillStyleInfo(Res.noXlt("ISO10W100"), FillStyle.BITONAL, 63),
						new FillStyleInfo(Res.noXlt("ISO11W100"), FillStyle.BITONAL, 64),
						new FillStyleInfo(Res.noXlt("ISO12W100"), FillStyle.BITONAL, 65),
						new FillStyleInfo(Res.noXlt("ISO13W100"), FillStyle.BITONAL, 66),
						new FillStyleInfo(Res.noXlt("ISO14W100"), FillStyle.BITONAL, 67),
						new FillStyleInfo(Res.noXlt("ISO15W100"), FillStyle.BITONAL, 68),
						new FillStyleInfo(Res.noXlt("ShapeFill12"), FillStyle.BITONAL, 69),
						new FillStyleInfo(Res.noXlt("ShapeFill13"), FillStyle.BITONAL, 70),
						new FillStyleInfo(Res.noXlt("ShapeFill14"), FillStyle.BITONAL, 71),
						new FillStyleInfo(Res.noXlt("ShapeFill15"), FillStyle.BITONAL, 72),
						new FillStyleInfo(Res.noXlt("ShapeFill16"), FillStyle.BITONAL, 73),
						new FillStyleInfo(Res.noXlt("ShapeFill17"), FillStyle.BITONAL, 74),
						new FillStyleInfo(Res.noXlt("ShapeFill18"), FillStyle.BITONAL, 75),
						new FillStyleInfo(Res.noXlt("ShapeFill19"), FillStyle.BITONAL, 76),
						new FillStyleInfo(Res.noXlt("ShapeFill20"), FillStyle.BITONAL, 77),
						new FillStyleInfo(Res.noXlt("ShapeFill21"), FillStyle.BITONAL, 78),
						new FillStyleInfo(Res.noXlt("ShapeFill22"), FillStyle.BITONAL, 79),
						new FillStyleInfo(Res.noXlt("ShapeFill23"), FillStyle.BITONAL, 80),
						new FillStyleInfo(Res.noXlt("ShapeFill24"), FillStyle.BITONAL, 81),
						new FillStyleInfo(Res.noXlt("ShapeFill25"), FillStyle.BITONAL, 82),
						new FillStyleInfo(Res.noXlt("ShapeFill26"), FillStyle.BITONAL, 83),
						new FillStyleInfo(Res.noXlt("ShapeFill27"), FillStyle.BITONAL, 84),
						new FillStyleInfo(Res.noXlt("ShapeFill28"), FillStyle.BITONAL, 85),
						new FillStyleInfo(Res.noXlt("ShapeFill29"), FillStyle.BITONAL, 86),
						new FillStyleInfo(Res.noXlt("ShapeFill30"), FillStyle.BITONAL, 87),
						new FillStyleInfo(Res.noXlt("ShapeFill31"), FillStyle.BITONAL, 88),
						new FillStyleInfo(Res.noXlt("ShapeFill32"), FillStyle.BITONAL, 89),
						new FillStyleInfo(Res.noXlt("ShapeFill33"), FillStyle.BITONAL, 90),
						new FillStyleInfo(Res.noXlt("ShapeFill34"), FillStyle.BITONAL, 91),
						new FillStyleInfo(Res.noXlt("ShapeFill35"), FillStyle.BITONAL, 92),
						new FillStyleInfo(Res.noXlt("ShapeFill36"), FillStyle.BITONAL, 93),
						new FillStyleInfo(Res.noXlt("ShapeFill37"), FillStyle.BITONAL, 94),
						new FillStyleInfo(Res.noXlt("ShapeFill38"), FillStyle.BITONAL, 95),
						new FillStyleInfo(Res.noXlt("ShapeFill39"), FillStyle.BITONAL, 96),
						new FillStyleInfo(Res.noXlt("ShapeFill40"), FillStyle.BITONAL, 97),
						new FillStyleInfo(Res.noXlt("ShapeFill41"), FillStyle.BITONAL, 98),
						new FillStyleInfo(Res.noXlt("ShapeFill42"), FillStyle.BITONAL, 99),
						new FillStyleInfo(Res.noXlt("ShapeFill43"), FillStyle.BITONAL, 100),
						new FillStyleInfo(Res.noXlt("ShapeFill44"), FillStyle.BITONAL, 101),
						new FillStyleInfo(Res.noXlt("ShapeFill45"), FillStyle.BITONAL, 102),
						new FillStyleInfo(Res.noXlt("ShapeFill46"), FillStyle.BITONAL, 103),
						new FillStyleInfo(Res.noXlt("ShapeFill47"), FillStyle.BITONAL, 104),
						new FillStyleInfo(Res.noXlt("ShapeFill48"), FillStyle.BITONAL, 105),
						new FillStyleInfo(Res.noXlt("ShapeFill49"), FillStyle.BITONAL, 106),
						new FillStyleInfo(Res.noXlt("ShapeFill50"), FillStyle.BITONAL, 107),
						new FillStyleInfo(Res.noXlt("ShapeFill51"), FillStyle.BITONAL, 108),
						new FillStyleInfo(Res.noXlt("ShapeFill52"), FillStyle.BITONAL, 109),
						new FillStyleInfo(Res.noXlt("ShapeFill53"), FillStyle.BITONAL, 110),
						new FillStyleInfo(Res.noXlt("ShapeFill54"), FillStyle.BITONAL, 111),
						new FillStyleInfo(Res.noXlt("ShapeFill55"), FillStyle.BITONAL, 112),
						new FillStyleInfo(Res.noXlt("ShapeFill56"), FillStyle.BITONAL, 113),
						new FillStyleInfo(Res.noXlt("ShapeFill57"), FillStyle.BITONAL, 114),
						new FillStyleInfo(Res.noXlt("ShapeFill58"), FillStyle.BITONAL, 115),
						new FillStyleInfo(Res.noXlt("ShapeFill59"), FillStyle.BITONAL, 116),
						new FillStyleInfo(Res.noXlt("ShapeFill60"), FillStyle.BITONAL, 117),
						new FillStyleInfo(Res.noXlt("ShapeFill61"), FillStyle.BITONAL, 118),
						new FillStyleInfo(Res.noXlt("ShapeFill62"), FillStyle.BITONAL, 119),
						new FillStyleInfo(Res.noXlt("ShapeFill63"), FillStyle.BITONAL, 120),
						new FillStyleInfo(Res.noXlt("ShapeFill64"), FillStyle.BITONAL, 121),
						new FillStyleInfo(Res.noXlt("ShapeFill65"), FillStyle.BITONAL, 122),
						new FillStyleInfo(Res.noXlt("ShapeFill66"), FillStyle.BITONAL, 123),
						new FillStyleInfo(Res.noXlt("ShapeFill67"), FillStyle.BITONAL, 124),
						new FillStyleInfo(Res.noXlt("ShapeFill68"), FillStyle.BITONAL, 125),
						new FillStyleInfo(Res.noXlt("ShapeFill69"), FillStyle.BITONAL, 126),
						new FillStyleInfo(Res.noXlt("ShapeFill70"), FillStyle.BITONAL, 127),
						new FillStyleInfo(Res.noXlt("ShapeFill71"), FillStyle.BITONAL, 128)
						};


	/** 
	* Create a polygon attributes object and initialize it.
	*/
	public PolygonAttributes() {	
		// The name starts as "Solid" whatever fill style the fresh MwfPolygonAttrs holds, because
		// nothing here sets the wrapped style to match.
		m_fillStyleName = Res.noXlt("Solid");
		// set the source field
		setSource(this);

		// create the MwfPolygonAttrs object
		m_polygonAttrs = new MwfPolygonAttrs();
	}

   /** 
	* Copy the given argument into this object
	*/
	public void copyFrom(PolygonAttributes		source) {
		// Copies the source's values into this object's own MwfPolygonAttrs instead of taking the
		// source's instance. A null source throws NullPointerException here, before the name is
		// copied.
		m_polygonAttrs.copyFrom(source.m_polygonAttrs);
		m_fillStyleName = source.m_fillStyleName;
	}

   /** 
	* get the fill style
	*/
	public FillStyle getFillStyle() {
		// Read from the wrapped attributes, so it reflects both setFillStyle and a successful
		// setFillStyleName.
		return  m_polygonAttrs.getFillStyle();
	}

   /** 
	* set the fill style
	*/
	public void setFillStyle(FillStyle val)	{
		// Changes only the wrapped style; the stored name stays as it was, so getFillStyleName may
		// afterwards name a different style.
		m_polygonAttrs.setFillStyle(val);
	}

   /** 
	* get the fill color
	*/
	public int getFillColor() {
		// The int colour is passed through unchanged; its encoding is whatever MwfPolygonAttrs
		// uses.
		return m_polygonAttrs.getFillColor() ;
	}

   /** 
	* set the fill color
	*/     
	public void setFillColor(int val)	{
		m_polygonAttrs.setFillColor(val);

	}

   /** 
	* get the fill pattern
	*/
	public int getFillPattern() {
		// After setFillStyleName with a hatched or bitonal name, this is that entry's pattern; for
		// example, "Cross" yields 5.
		return m_polygonAttrs.getFillPattern();
	}

   /** 
	* set the fill pattern
	*/
	public void setFillPattern(int val)	{
		// Sets the pattern directly without consulting the table or updating the stored name.
		m_polygonAttrs.setFillPattern(val);
	}

   /** 
	* get the background mode
	*/
	public BkMode getBkMode() {
		// Background mode is held only in the wrapped attributes; this class keeps no copy of it.
		return m_polygonAttrs.getBkMode() ;
	}

   /** 
	* set the background mode
	*/
	public void setBkMode(BkMode val)	{
		m_polygonAttrs.setBkMode(val);

	}

   /** 
	* get the background color
	*/
	public int getBkColor() {
		return m_polygonAttrs.getBkColor() ;
	}

   /** 
	* set the background color
	*/
	public void setBkColor(int val)	{
		// Passed through unchanged, like the fill colour.
		m_polygonAttrs.setBkColor(val);
	}

   /** 
	* get the edge visibility
	*/
	public boolean getEdgeVisibility() {
		// Edge visibility is kept separately from the edge colour, thickness and style; each has
		// its own pass-through accessor.
		return m_polygonAttrs.getEdgeVisibility();
	}

   /** 
	* set the edge visibility
	*/
	public void setEdgeVisibility(boolean val)	{
		m_polygonAttrs.setEdgeVisibility(val);
	}
   /** 
	* get the edge color
	*/
	public int getEdgeColor() {
		return m_polygonAttrs.getEdgeColor() ;
	}

   /** 
	* set the edge color
	*/
	public void setEdgeColor(int val)	{
		// Passed through unchanged to the wrapped attributes.
		m_polygonAttrs.setEdgeColor(val);

	}

   /** 
	* get the edge thickness
	*/
	public int getEdgeThickness() {
		return m_polygonAttrs.getEdgeThickness();
	}

   /** 
	* set the edge line thickness
	*/
	public void setEdgeThickness(int val)	{
		// The thickness value is stored as given; any range rules belong to MwfPolygonAttrs.
		m_polygonAttrs.setEdgeThickness(val);
	}

   /** 
	* get the edge style
	*/
	public LineStyle getEdgeStyle() {
		return m_polygonAttrs.getEdgeStyle();
	}

   /** 
	* set the edge style
	*/
	public void setEdgeStyle(LineStyle style) {
		// Passed through unchanged to the wrapped attributes.
		m_polygonAttrs.setEdgeStyle(style);
	}

	/**
	* Set the fill style using its name
	*/
	public boolean setFillStyleName(String name) {
		// Returns true only when the name is in the table. A null name throws NullPointerException
		// on the first comparison, since the table is not empty.
		int count = sFillStyles.length;

		// Linear scan in table order. For example, "diagonal45" matches "Diagonal45" at the sixth
		// entry, giving style HATCHED and pattern 3.
		for (int i = 0; i < count; i++ ){
			if (name.equalsIgnoreCase(sFillStyles[i].m_fillStyleName)) {
				// The style is always applied on a match, including UNFILLED for "None".
				setFillStyle(sFillStyles[i].m_fillStyle);
				// The generic names "None", "Solid" and "Hatch" change only the style and keep the
				// previous pattern. For example, choosing "ZIGZAG" (pattern 31) and then "Solid"
				// leaves the pattern at 31 with style SOLID.
				if (!(name.equalsIgnoreCase(Res.noXlt("None")) || name.equalsIgnoreCase(Res.noXlt("Solid")) || name.equalsIgnoreCase(Res.noXlt("Hatch")))) {
					setFillPattern(sFillStyles[i].m_fillPattern);
				}
				// Stores the table's spelling rather than the argument, so "diagonal45" is kept as
				// "Diagonal45".
				m_fillStyleName = sFillStyles[i].m_fillStyleName;
				return true;
			}
		}
		// With no match, neither the wrapped attributes nor the stored name are changed.
		return false;

	}

	/**
	* get the fill style name
	*/
	public String  getFillStyleName() {
		// Returns the name kept in m_fillStyleName, which may not match the current wrapped style
		// after a direct setFillStyle or setFillPattern call.
		return m_fillStyleName;
	}
  
}
