/*
 * Fill style that keeps no fill state of its own: every get and set method forwards to the
 * HatchSettings object in the public settings field, which the constructor creates with that
 * class's defaults. The shared static patterns table pairs each fill pattern name with a FillType
 * and an index within that type, for example Horizontal as hatch index 1 and BRICK as bitonal
 * index 3. The patternName field starts as Solid, which the table lists as its FILL_SOLID entry,
 * matching the FILL_SOLID default type of a fresh HatchSettings. Because settings is public and
 * replaceable, the accessors always act on whichever HatchSettings object it holds at call time.
 */
package unnamed;

/**
 * A fill style whose settings are held in a set of hatch settings.
 */
public class HatchFill extends StyleBase2
{
	/**
	 * Initialised to Solid before the constructor body runs, so it already holds that value when
	 * initStyle is called; it is separate from settings, so changing the fill type does not change
	 * it.
	 */
	public String patternName = BackendCodes.literal("Solid");

	/**
	 * Construct a fill style using the default settings.
	 */
	public HatchFill()
	{
		// settings is still null during this call because its assignment comes next; any fill
		// accessor used from inside initStyle would throw a NullPointerException, so code reached
		// from there must not rely on them.
		initStyle(this);
		// A fresh HatchSettings starts as a solid fill with color index 49, weight 1, transparent
		// islands, offset 0, associative on, spacing 51, gap 0 and a solid line type, so a new
		// HatchFill reports these values until they are changed.
		settings = new HatchSettings();
	}

	/**
	 * Get the fill type.
	 * @return the type
	 */
	public FillType getType()
	{
		// Returns FILL_SOLID for a new instance; once settings has been loaded, the type comes
		// from an unsigned-short code through FillType.fromValue, and an unknown code fails that
		// load with a FormatException.
		return settings.getType();
	}

	/**
	 * Specify the fill type.
	 * @param value the type (solid, hatch, etc.)
	 */
	public void setType(FillType value)
	{
		// Stores straight into settings with no check, so even a null type is kept as given;
		// HatchSettings.writeTo(Fill) later passes it to setFillType.
		settings.setType(value);
	}

	/**
	 * Get the fill color index.
	 * @return the color index
	 */
	public int getColorIndex()
	{
		// Returns 49 for a fresh instance; HatchSettings.writeTo(Fill) hands this index to the
		// Fill's setColorIndex.
		return settings.getColorIndex();
	}

	/**
	 * Specify the fill color index.
	 * @param value the color index
	 */
	public void setColorIndex(int value)
	{
		// No range check here, although values loaded from data are unsigned shorts in 0..65535; a
		// negative or larger index is stored unchanged.
		settings.setColorIndex(value);
	}

	/**
	 * Get the weight (transparency) of the fill color.
	 * @return the fill weight (transparency)
	 */
	public int getWeight()
	{
		// HatchSettings.writeTo(Fill) passes this weight to setTransparency, so weight and
		// transparency are the same number there; a fresh fill gives 1.
		return settings.getWeight();
	}

	/**
	 * Specify the weight (transparency) of the fill color.
	 * @param value the fill weight (transparency)
	 */
	public void setWeight(int value)
	{
		// Any int is accepted; loaded weights are limited to 0..65535 by the unsigned-short read,
		// but this setter imposes no such limit.
		settings.setWeight(value);
	}

	/**
	 * Get the display style for islands within the fill.
	 * @return the island style
	 */
	public BackgroundMode getIslandStyle()
	{
		// Defaults to BackgroundMode.TRANSPARENT; writeTo(Fill) in HatchSettings applies it as the
		// fill's blend mode.
		return settings.getIslandStyle();
	}

	/**
	 * Specify the display style for islands within the fill.
	 * @param value the island style
	 */
	public void setIslandStyle(BackgroundMode value)
	{
		// Stored without validation; when loaded it comes from BackgroundMode.fromCode, and a
		// failed lookup there aborts that load.
		settings.setIslandStyle(value);
	}

	/**
	 * Get the extra extent for the outside extent of the boundary.
	 * @return the extent
	 */
	public int getOffset()
	{
		// Defaults to 0 and is written to the Fill as its extent by HatchSettings.writeTo(Fill).
		return settings.getOffset();
	}

	/**
	 * Specify the extra extent for the outside extent of the boundary.
	 * @param value the extent
	 */
	public void setOffset(int value)
	{
		// Stored unchanged, including negative values that the loader's unsigned-short read can
		// never produce.
		settings.setOffset(value);
	}

	/**
	 * Get the flag indicating whether or not the fill should be associative.
	 * @return the associative flag (<b>true</b> = associative)
	 */
	public boolean isAssociative()
	{
		// True by default; HatchSettings.writeTo(Stroke2) uses this flag both as the stroke's
		// visibility and as the gate for writing spacing, line type, gap and cap.
		return settings.isAssociative();
	}

	/**
	 * Specify the flag indicating whether or not the fill should be associative.
	 * @param value the associative flag (<b>true</b> = associative)
	 */
	public void setAssociative(boolean value)
	{
		// Setting false makes writeTo(Stroke2) hide the stroke and skip spacing, line type, gap
		// and cap, leaving those stroke values as they were before the call.
		settings.setAssociative(value);
	}

	/**
	 * Get the hatch line spacing
	 * @return the line spacing
	 */
	public int getSpacing()
	{
		// Defaults to 51; it reaches a stroke through setSpacing only while associative is true.
		return settings.getSpacing();
	}

	/**
	 * Specify the hatch line spacing
	 * @param value the line spacing
	 */
	public void setSpacing(int value)
	{
		// No check is made; a spacing of 0 or below is kept and passed on to the stroke as given.
		settings.setSpacing(value);
	}

	/**
	 * Get the hatch cross gap.
	 * @return the gap (cross hatches only)
	 */
	public int getGap()
	{
		// Defaults to 0; writeTo(Stroke2) converts it to float and uses it as the stroke width, so
		// a gap of 3 becomes width 3.0.
		return settings.getGap();
	}

	/**
	 * Specify the hatch cross gap.
	 * @param value the gap (cross hatches only)
	 */
	public void setGap(int value)
	{
		// Stored as an int; it only affects a stroke when associative is true at the moment
		// writeTo(Stroke2) runs.
		settings.setGap(value);
	}

	/**
	 * Get the line type to be used for line segment fills.
	 * @return the line type
	 */
	public LineType getLineType()
	{
		// Starts as LineType.SOLID; a loaded value comes from LineType.fromCode applied to an
		// unsigned-short code.
		return settings.getLineType();
	}

	/**
	 * Specify the line type to be used for line segment fills.
	 * @param value the line type
	 */
	public void setLineType(LineType value)
	{
		// Like the other setters, this writes into whichever HatchSettings object settings
		// currently references, so any other holder of that same object sees the change too.
		settings.setLineType(value);
	}

	// The fill settings
	public HatchSettings settings;

	// The hatch patterns
	public static MapLayerRef patterns[] =
	{
		/*  0 */	new MapLayerRef(BackendCodes.literal("None"), FillType.FILL_NONE, 0),
		/*  1 */	new MapLayerRef(BackendCodes.literal("Solid"), FillType.FILL_SOLID, 0),
		/*  2 */	new MapLayerRef(BackendCodes.literal("Hatch"), FillType.FILL_HATCH, 0),
		/*  3 */	new MapLayerRef(BackendCodes.literal("Horizontal"), FillType.FILL_HATCH, 1),
		/*  4 */	new MapLayerRef(BackendCodes.literal("Vertical"), FillType.FILL_HATCH, 2),
		/*  5 */	new MapLayerRef(BackendCodes.literal("Diagonal45"), FillType.FILL_HATCH, 3),
		/*  6 */	new MapLayerRef(BackendCodes.literal("Diagonal135"), FillType.FILL_HATCH, 4),
		/*  7 */	new MapLayerRef(BackendCodes.literal("Cross"), FillType.FILL_HATCH, 5),
		/*  8 */	new MapLayerRef(BackendCodes.literal("DiagonalCross"), FillType.FILL_HATCH, 6),
		/*  9 */	new MapLayerRef(BackendCodes.literal("ANGLE"), FillType.FILL_BITONAL, 0),
		/* 10 */	new MapLayerRef(BackendCodes.literal("BOX"), FillType.FILL_BITONAL, 1),
		/* 11 */	new MapLayerRef(BackendCodes.literal("BRASS"), FillType.FILL_BITONAL, 2),
		/* 12 */	new MapLayerRef(BackendCodes.literal("BRICK"), FillType.FILL_BITONAL, 3),
		/* 13 */	new MapLayerRef(BackendCodes.literal("BRSTONE"), FillType.FILL_BITONAL, 4),
		/* 14 */	new MapLayerRef(BackendCodes.literal("CLAY"), FillType.FILL_BITONAL, 5),
		/* 15 */	new MapLayerRef(BackendCodes.literal("CORK"), FillType.FILL_BITONAL, 6),
		/* 16 */	new MapLayerRef(BackendCodes.literal("CROSS_2"), FillType.FILL_BITONAL, 7),
		/* 17 */	new MapLayerRef(BackendCodes.literal("DASH"), FillType.FILL_BITONAL, 8),
		/* 18 */	new MapLayerRef(BackendCodes.literal("DOLMIT"), FillType.FILL_BITONAL, 9),
		/* 19 */	new MapLayerRef(BackendCodes.literal("DOTS"), FillType.FILL_BITONAL, 10),
		/* 20 */	new MapLayerRef(BackendCodes.literal("EARTH"), FillType.FILL_BITONAL, 11),
		/* 21 */	new MapLayerRef(BackendCodes.literal("ESCHER"), FillType.FILL_BITONAL, 12),
		/* 22 */	new MapLayerRef(BackendCodes.literal("FLEX"), FillType.FILL_BITONAL, 13),
		/* 23 */	new MapLayerRef(BackendCodes.literal("GRASS"), FillType.FILL_BITONAL, 14),
		/* 24 */	new MapLayerRef(BackendCodes.literal("GRATE"), FillType.FILL_BITONAL, 15),
		/* 25 */	new MapLayerRef(BackendCodes.literal("HEX"), FillType.FILL_BITONAL, 16),
		/* 26 */	new MapLayerRef(BackendCodes.literal("HONEY"), FillType.FILL_BITONAL, 17),
		/* 27 */	new MapLayerRef(BackendCodes.literal("HOUND"), FillType.FILL_BITONAL, 18),
		/* 28 */	new MapLayerRef(BackendCodes.literal("INSUL"), FillType.FILL_BITONAL, 19),
		/* 29 */	new MapLayerRef(BackendCodes.literal("MUDST"), FillType.FILL_BITONAL, 20),
		/* 30 */	new MapLayerRef(BackendCodes.literal("NET3"), FillType.FILL_BITONAL, 21),
		/* 31 */	new MapLayerRef(BackendCodes.literal("PLAST"), FillType.FILL_BITONAL, 22),
		/* 32 */	new MapLayerRef(BackendCodes.literal("PLASTI"), FillType.FILL_BITONAL, 23),
		/* 33 */	new MapLayerRef(BackendCodes.literal("SACNCR"), FillType.FILL_BITONAL, 24),
		/* 34 */	new MapLayerRef(BackendCodes.literal("SQUARE"), FillType.FILL_BITONAL, 25),
		/* 35 */	new MapLayerRef(BackendCodes.literal("STARS"), FillType.FILL_BITONAL, 26),
		/* 36 */	new MapLayerRef(BackendCodes.literal("STEEL"), FillType.FILL_BITONAL, 27),
		/* 37 */	new MapLayerRef(BackendCodes.literal("SWAMP"), FillType.FILL_BITONAL, 28),
		/* 38 */	new MapLayerRef(BackendCodes.literal("TRANS"), FillType.FILL_BITONAL, 29),
		/* 39 */	new MapLayerRef(BackendCodes.literal("TRIANG"), FillType.FILL_BITONAL, 30),
		/* 40 */	new MapLayerRef(BackendCodes.literal("ZIGZAG"), FillType.FILL_BITONAL, 31),
		/* 41 */	new MapLayerRef(BackendCodes.literal("AR_B816"), FillType.FILL_BITONAL, 32),
		/* 42 */	new MapLayerRef(BackendCodes.literal("AR_B816C"), FillType.FILL_BITONAL, 33),
		/* 43 */	new MapLayerRef(BackendCodes.literal("AR_B88"), FillType.FILL_BITONAL, 34),
		/* 44 */	new MapLayerRef(BackendCodes.literal("AR_BRELM"), FillType.FILL_BITONAL, 35),
		/* 45 */	new MapLayerRef(BackendCodes.literal("AR_BRSTD"), FillType.FILL_BITONAL, 36),
		/* 46 */	new MapLayerRef(BackendCodes.literal("AR_CONC"), FillType.FILL_BITONAL, 37),
		/* 47 */	new MapLayerRef(BackendCodes.literal("AR_HBONE"), FillType.FILL_BITONAL, 38),
		/* 48 */	new MapLayerRef(BackendCodes.literal("AR_PARQ1"), FillType.FILL_BITONAL, 39),
		/* 49 */	new MapLayerRef(BackendCodes.literal("AR_RROOF"), FillType.FILL_BITONAL, 40),
		/* 50 */	new MapLayerRef(BackendCodes.literal("AR_RROOF_90"), FillType.FILL_BITONAL, 41),
		/* 51 */	new MapLayerRef(BackendCodes.literal("AR_RSHKE"), FillType.FILL_BITONAL, 42),
		/* 52 */	new MapLayerRef(BackendCodes.literal("AR_RSHKE_90"), FillType.FILL_BITONAL, 43),
		/* 53 */	new MapLayerRef(BackendCodes.literal("AR_RSHKE_180"), FillType.FILL_BITONAL, 44),
		/* 54 */	new MapLayerRef(BackendCodes.literal("AR_RSHKE_270"), FillType.FILL_BITONAL, 45),
		/* 55 */	new MapLayerRef(BackendCodes.literal("AR_SAND"), FillType.FILL_BITONAL, 46),
		/* 56 */	new MapLayerRef(BackendCodes.literal("ANSI31"), FillType.FILL_BITONAL, 47),
		/* 57 */	new MapLayerRef(BackendCodes.literal("ANSI32"), FillType.FILL_BITONAL, 48),
		/* 58 */	new MapLayerRef(BackendCodes.literal("ANSI33"), FillType.FILL_BITONAL, 49),
		/* 59 */	new MapLayerRef(BackendCodes.literal("ANSI34"), FillType.FILL_BITONAL, 50),
		/* 60 */	new MapLayerRef(BackendCodes.literal("ANSI35"), FillType.FILL_BITONAL, 51),
		/* 61 */	new MapLayerRef(BackendCodes.literal("ANSI36"), FillType.FILL_BITONAL, 52),
		/* 62 */	new MapLayerRef(BackendCodes.literal("ANSI37"), FillType.FILL_BITONAL, 53),
		/* 63 */	new MapLayerRef(BackendCodes.literal("ANSI38"), FillType.FILL_BITONAL, 54),
		/* 64 */	new MapLayerRef(BackendCodes.literal("ISO02W100"), FillType.FILL_BITONAL, 55),
		/* 65 */	new MapLayerRef(BackendCodes.literal("ISO03W100"), FillType.FILL_BITONAL, 56),
		/* 66 */	new MapLayerRef(BackendCodes.literal("ISO04W100"), FillType.FILL_BITONAL, 57),
		/* 67 */	new MapLayerRef(BackendCodes.literal("ISO05W100"), FillType.FILL_BITONAL, 58),
		/* 68 */	new MapLayerRef(BackendCodes.literal("ISO06W100"), FillType.FILL_BITONAL, 59),
		/* 69 */	new MapLayerRef(BackendCodes.literal("ISO07W100"), FillType.FILL_BITONAL, 60),
		/* 70 */	new MapLayerRef(BackendCodes.literal("ISO08W100"), FillType.FILL_BITONAL, 61),
		/* 71 */	new MapLayerRef(BackendCodes.literal("ISO09W100"), FillType.FILL_BITONAL, 62),
		/* 72 */	new MapLayerRef(BackendCodes.literal("ISO10W100"), FillType.FILL_BITONAL, 63),
		/* 73 */	new MapLayerRef(BackendCodes.literal("ISO11W100"), FillType.FILL_BITONAL, 64),
		/* 74 */	new MapLayerRef(BackendCodes.literal("ISO12W100"), FillType.FILL_BITONAL, 65),
		/* 75 */	new MapLayerRef(BackendCodes.literal("ISO13W100"), FillType.FILL_BITONAL, 66),
		/* 76 */	new MapLayerRef(BackendCodes.literal("ISO14W100"), FillType.FILL_BITONAL, 67),
		/* 77 */	new MapLayerRef(BackendCodes.literal("ISO15W100"), FillType.FILL_BITONAL, 68),
		/* 78 */	new MapLayerRef(BackendCodes.literal("ShapeFill12"), FillType.FILL_BITONAL, 69),
		/* 79 */	new MapLayerRef(BackendCodes.literal("ShapeFill13"), FillType.FILL_BITONAL, 70),
		/* 80 */	new MapLayerRef(BackendCodes.literal("ShapeFill14"), FillType.FILL_BITONAL, 71),
		/* 81 */	new MapLayerRef(BackendCodes.literal("ShapeFill15"), FillType.FILL_BITONAL, 72),
		/* 82 */	new MapLayerRef(BackendCodes.literal("ShapeFill16"), FillType.FILL_BITONAL, 73),
		/* 83 */	new MapLayerRef(BackendCodes.literal("ShapeFill17"), FillType.FILL_BITONAL, 74),
		/* 84 */	new MapLayerRef(BackendCodes.literal("ShapeFill18"), FillType.FILL_BITONAL, 75),
		/* 85 */	new MapLayerRef(BackendCodes.literal("ShapeFill19"), FillType.FILL_BITONAL, 76),
		/* 86 */	new MapLayerRef(BackendCodes.literal("ShapeFill20"), FillType.FILL_BITONAL, 77),
		/* 87 */	new MapLayerRef(BackendCodes.literal("ShapeFill21"), FillType.FILL_BITONAL, 78),
		/* 88 */	new MapLayerRef(BackendCodes.literal("ShapeFill22"), FillType.FILL_BITONAL, 79),
		/* 89 */	new MapLayerRef(BackendCodes.literal("ShapeFill23"), FillType.FILL_BITONAL, 80),
		/* 90 */	new MapLayerRef(BackendCodes.literal("ShapeFill24"), FillType.FILL_BITONAL, 81),
		/* 91 */	new MapLayerRef(BackendCodes.literal("ShapeFill25"), FillType.FILL_BITONAL, 82),
		/* 92 */	new MapLayerRef(BackendCodes.literal("ShapeFill26"), FillType.FILL_BITONAL, 83),
		/* 93 */	new MapLayerRef(BackendCodes.literal("ShapeFill27"), FillType.FILL_BITONAL, 84),
		/* 94 */	new MapLayerRef(BackendCodes.literal("ShapeFill28"), FillType.FILL_BITONAL, 85),
		/* 95 */	new MapLayerRef(BackendCodes.literal("ShapeFill29"), FillType.FILL_BITONAL, 86),
		/* 96 */	new MapLayerRef(BackendCodes.literal("ShapeFill30"), FillType.FILL_BITONAL, 87),
		/* 97 */	new MapLayerRef(BackendCodes.literal("ShapeFill31"), FillType.FILL_BITONAL, 88),
		/* 98 */	new MapLayerRef(BackendCodes.literal("ShapeFill32"), FillType.FILL_BITONAL, 89),
		/* 99 */	new MapLayerRef(BackendCodes.literal("ShapeFill33"), FillType.FILL_BITONAL, 90),
		/*100 */	new MapLayerRef(BackendCodes.literal("ShapeFill34"), FillType.FILL_BITONAL, 91),
		/*101 */	new MapLayerRef(BackendCodes.literal("ShapeFill35"), FillType.FILL_BITONAL, 92),
		/*102 */	new MapLayerRef(BackendCodes.literal("ShapeFill36"), FillType.FILL_BITONAL, 93),
		/*103 */	new MapLayerRef(BackendCodes.literal("ShapeFill37"), FillType.FILL_BITONAL, 94),
		/*104 */	new MapLayerRef(BackendCodes.literal("ShapeFill38"), FillType.FILL_BITONAL, 95),
		/*105 */	new MapLayerRef(BackendCodes.literal("ShapeFill39"), FillType.FILL_BITONAL, 96),
		/*106 */	new MapLayerRef(BackendCodes.literal("ShapeFill40"), FillType.FILL_BITONAL, 97),
		/*107 */	new MapLayerRef(BackendCodes.literal("ShapeFill41"), FillType.FILL_BITONAL, 98),
		/*108 */	new MapLayerRef(BackendCodes.literal("ShapeFill42"), FillType.FILL_BITONAL, 99),
		/*109 */	new MapLayerRef(BackendCodes.literal("ShapeFill43"), FillType.FILL_BITONAL, 100),
		/*110 */	new MapLayerRef(BackendCodes.literal("ShapeFill44"), FillType.FILL_BITONAL, 101),
		/*111 */	new MapLayerRef(BackendCodes.literal("ShapeFill45"), FillType.FILL_BITONAL, 102),
		/*112 */	new MapLayerRef(BackendCodes.literal("ShapeFill46"), FillType.FILL_BITONAL, 103),
		/*113 */	new MapLayerRef(BackendCodes.literal("ShapeFill47"), FillType.FILL_BITONAL, 104),
		/*114 */	new MapLayerRef(BackendCodes.literal("ShapeFill48"), FillType.FILL_BITONAL, 105),
		/*115 */	new MapLayerRef(BackendCodes.literal("ShapeFill49"), FillType.FILL_BITONAL, 106),
		/*116 */	new MapLayerRef(BackendCodes.literal("ShapeFill50"), FillType.FILL_BITONAL, 107),
		/*117 */	new MapLayerRef(BackendCodes.literal("ShapeFill51"), FillType.FILL_BITONAL, 108),
		/*118 */	new MapLayerRef(BackendCodes.literal("ShapeFill52"), FillType.FILL_BITONAL, 109),
		/*119 */	new MapLayerRef(BackendCodes.literal("ShapeFill53"), FillType.FILL_BITONAL, 110),
		/*120 */	new MapLayerRef(BackendCodes.literal("ShapeFill54"), FillType.FILL_BITONAL, 111),
		/*121 */	new MapLayerRef(BackendCodes.literal("ShapeFill55"), FillType.FILL_BITONAL, 112),
		/*122 */	new MapLayerRef(BackendCodes.literal("ShapeFill56"), FillType.FILL_BITONAL, 113),
		/*123 */	new MapLayerRef(BackendCodes.literal("ShapeFill57"), FillType.FILL_BITONAL, 114),
		/*124 */	new MapLayerRef(BackendCodes.literal("ShapeFill58"), FillType.FILL_BITONAL, 115),
		/*125 */	new MapLayerRef(BackendCodes.literal("ShapeFill59"), FillType.FILL_BITONAL, 116),
		/*126 */	new MapLayerRef(BackendCodes.literal("ShapeFill60"), FillType.FILL_BITONAL, 117),
		/*127 */	new MapLayerRef(BackendCodes.literal("ShapeFill61"), FillType.FILL_BITONAL, 118),
		/*128 */	new MapLayerRef(BackendCodes.literal("ShapeFill62"), FillType.FILL_BITONAL, 119),
		/*129 */	new MapLayerRef(BackendCodes.literal("ShapeFill63"), FillType.FILL_BITONAL, 120),
		/*130 */	new MapLayerRef(BackendCodes.literal("ShapeFill64"), FillType.FILL_BITONAL, 121),
		/*131 */	new MapLayerRef(BackendCodes.literal("ShapeFill65"), FillType.FILL_BITONAL, 122),
		/*132 */	new MapLayerRef(BackendCodes.literal("ShapeFill66"), FillType.FILL_BITONAL, 123),
		/*133 */	new MapLayerRef(BackendCodes.literal("ShapeFill67"), FillType.FILL_BITONAL, 124),
		/*134 */	new MapLayerRef(BackendCodes.literal("ShapeFill68"), FillType.FILL_BITONAL, 125),
		/*135 */	new MapLayerRef(BackendCodes.literal("ShapeFill69"), FillType.FILL_BITONAL, 126),
		/*136 */	new MapLayerRef(BackendCodes.literal("ShapeFill70"), FillType.FILL_BITONAL, 127),
		/*137 */	new MapLayerRef(BackendCodes.literal("ShapeFill71"), FillType.FILL_BITONAL, 128)
	};
}
