/*
 * Line style that keeps its state in a StyleProperties object, reusing its width, height and units
 * slots for scale, spacing and line type. A static table pairs display names with LineType
 * constants, and findLineType searches it by name, returning the match through a one-element array
 * and reporting success as a boolean. The constructor hands the object to initStyle before
 * creating settings, so the accessors work only after construction finishes.
 */
package unnamed;

public class LinetypeTable extends StyleBase2
{
	// Construct an instance using the default settings
	public LinetypeTable()
	{
		// settings is still null during this call, so calling getScale or any other accessor from
		// within initStyle would throw a NullPointerException.
		initStyle(this);
		// The accessors below read and write this object, so it must exist before any of them is
		// called.
		settings = new StyleProperties();
	}

	// Linetype names
	public static NamedValue[] linetypes = 
	{
		new NamedValue(BackendCodes.literal("Solid"), LineType.SOLID),
		new NamedValue(BackendCodes.literal("Dash"), LineType.DASH),
		new NamedValue(BackendCodes.literal("Dot"), LineType.DOT),
		new NamedValue(BackendCodes.literal("DashDot"), LineType.DASHDOT),
		new NamedValue(BackendCodes.literal("DashDotDot"), LineType.DASHDOTDOT),
		new NamedValue(BackendCodes.literal("Rail"), LineType.RAIL),
		new NamedValue(BackendCodes.literal("BORDER"), LineType.BORDER),
		new NamedValue(BackendCodes.literal("BORDER2"), LineType.BORDER2),
		new NamedValue(BackendCodes.literal("BORDERX2"), LineType.BORDERX2),
		new NamedValue(BackendCodes.literal("CENTER"), LineType.CENTER),
		new NamedValue(BackendCodes.literal("CENTER2"), LineType.CENTER2),
		new NamedValue(BackendCodes.literal("CENTERX2"), LineType.CENTERX2),
		new NamedValue(BackendCodes.literal("DASHDOT3"), LineType.DASHDOT3),
		new NamedValue(BackendCodes.literal("DASHDOT2"), LineType.DASHDOT2),
		new NamedValue(BackendCodes.literal("DASHDOTX2"), LineType.DASHDOTX2),
		new NamedValue(BackendCodes.literal("DASHED"), LineType.DASHED),
		new NamedValue(BackendCodes.literal("DASHED2"), LineType.DASHED2),
		new NamedValue(BackendCodes.literal("DASHEDX2"), LineType.DASHEDX2),
		new NamedValue(BackendCodes.literal("DIVIDE"), LineType.DIVIDE),
		new NamedValue(BackendCodes.literal("DIVIDE2"), LineType.DIVIDE2),
		new NamedValue(BackendCodes.literal("DIVIDEX2"), LineType.DIVIDEX2),
		new NamedValue(BackendCodes.literal("DOT3"), LineType.DOT3),
		new NamedValue(BackendCodes.literal("DOT2"), LineType.DOT2),
		new NamedValue(BackendCodes.literal("DOTX2"), LineType.DOTX2),
		new NamedValue(BackendCodes.literal("HIDDEN"), LineType.HIDDEN),
		new NamedValue(BackendCodes.literal("HIDDEN2"), LineType.HIDDEN2),
		new NamedValue(BackendCodes.literal("HIDDENX2"), LineType.HIDDENX2),
		new NamedValue(BackendCodes.literal("PHANTOM"), LineType.PHANTOM),
		new NamedValue(BackendCodes.literal("PHANTOM2"), LineType.PHANTOM2),
		new NamedValue(BackendCodes.literal("PHANTOMX2"), LineType.PHANTOMX2),
		new NamedValue(BackendCodes.literal("ACAD_ISO02W100"), LineType.ACAD_ISO02W100),
		new NamedValue(BackendCodes.literal("ACAD_ISO03W100"), LineType.ACAD_ISO03W100),
		new NamedValue(BackendCodes.literal("ACAD_ISO04W100"), LineType.ACAD_ISO04W100),
		new NamedValue(BackendCodes.literal("ACAD_ISO05W100"), LineType.ACAD_ISO05W100),
		new NamedValue(BackendCodes.literal("ACAD_ISO06W100"), LineType.ACAD_ISO06W100),
		new NamedValue(BackendCodes.literal("ACAD_ISO07W100"), LineType.ACAD_ISO07W100),
		new NamedValue(BackendCodes.literal("ACAD_ISO08W100"), LineType.ACAD_ISO08W100),
		new NamedValue(BackendCodes.literal("ACAD_ISO09W100"), LineType.ACAD_ISO09W100),
		new NamedValue(BackendCodes.literal("ACAD_ISO10W100"), LineType.ACAD_ISO10W100),
		new NamedValue(BackendCodes.literal("ACAD_ISO11W100"), LineType.ACAD_ISO11W100),
		new NamedValue(BackendCodes.literal("ACAD_ISO12W100"), LineType.ACAD_ISO12W100),
		new NamedValue(BackendCodes.literal("ACAD_ISO13W100"), LineType.ACAD_ISO13W100),
		new NamedValue(BackendCodes.literal("ACAD_ISO14W100"), LineType.ACAD_ISO14W100),
		new NamedValue(BackendCodes.literal("ACAD_ISO15W100"), LineType.ACAD_ISO15W100),
		new NamedValue(BackendCodes.literal("FENCELINE1"), LineType.FENCELINE1),
		new NamedValue(BackendCodes.literal("FENCELINE2"), LineType.FENCELINE2),
		new NamedValue(BackendCodes.literal("TRACKS"), LineType.TRACKS),
		new NamedValue(BackendCodes.literal("LINE03"), LineType.LINE03),
		new NamedValue(BackendCodes.literal("LINE04"), LineType.LINE04),
		new NamedValue(BackendCodes.literal("LINE05"), LineType.LINE05),
		new NamedValue(BackendCodes.literal("LINE06"), LineType.LINE06),
		new NamedValue(BackendCodes.literal("LINE07"), LineType.LINE07),
		new NamedValue(BackendCodes.literal("LINE08"), LineType.LINE08),
		new NamedValue(BackendCodes.literal("LINE09"), LineType.LINE09),
		new NamedValue(BackendCodes.literal("LINE10"), LineType.LINE10),
		new NamedValue(BackendCodes.literal("LINE11"), LineType.LINE11),
		new NamedValue(BackendCodes.literal("LINE12"), LineType.LINE12),
		new NamedValue(BackendCodes.literal("LINE13"), LineType.LINE13),
		new NamedValue(BackendCodes.literal("LINE14"), LineType.LINE14),
		new NamedValue(BackendCodes.literal("LINE15"), LineType.LINE15),
		new NamedValue(BackendCodes.literal("LINE16"), LineType.LINE16),
		new NamedValue(BackendCodes.literal("LINE17"), LineType.LINE17),
		new NamedValue(BackendCodes.literal("LINE18"), LineType.LINE18),
		new NamedValue(BackendCodes.literal("LINE19"), LineType.LINE19),
		new NamedValue(BackendCodes.literal("LINE20"), LineType.LINE20),
		new NamedValue(BackendCodes.literal("LINE21"), LineType.LINE21),
		new NamedValue(BackendCodes.literal("LINE22"), LineType.LINE22),
		new NamedValue(BackendCodes.literal("LINE23"), LineType.LINE23),
		new NamedValue(BackendCodes.literal("LINE24"), LineType.LINE24),
		new NamedValue(BackendCodes.literal("LINE25"), LineType.LINE25)
	};

	/**
	 * Public and replaceable; every accessor forwards to whatever object it holds when called, and
	 * a null value makes each of them throw.
	 */
	public StyleProperties settings;

	/**
	 * Scale is stored in the StyleProperties width slot, so getWidth on settings and getScale
	 * always return the same number.
	 */
	public int getScale()
	{ return settings.getWidth(); }

	/**
	 * Writes the width slot of settings; the value is passed on without any range check.
	 */
	public void setScale(int value)
	{ this.settings.setWidth(value); }

	/**
	 * Spacing lives in the height slot of settings and is read back from there.
	 */
	public int getSpacing()
	{ return settings.getHeight(); }

	/**
	 * Setting spacing overwrites the height of settings, so anything else reading that height sees
	 * the new value.
	 */
	public void setSpacing(int value)
	{ this.settings.setHeight(value); }

	/**
	 * The line type is kept in the units slot of settings and returned from there.
	 */
	public LineType getLineType()
	{ return settings.getUnits(); }

	/**
	 * Stores the line type as the units of settings, replacing the previous one.
	 */
	public void setLineType(LineType value)
	{ this.settings.setUnits(value); }

	// Look up a line type by name (case-insensitive); NONE if not found
	public static boolean findLineType(String pName, /*out*/ LineType[] ppType)
	{
		// cc is the table length taken at the start of the call; the table is a public static
		// array, so replacing it changes what later searches see.
		int ii, cc = linetypes.length;

		// Linear scan in table order, returning at the first entry whose label matches.
		for (ii = 0; ii < cc; ++ii)
		{
			// pName must not be null, since equalsIgnoreCase is called on it; for example border2
			// matches the BORDER2 label and stores LineType.BORDER2 in ppType[0], so ppType needs
			// at least one slot.
			if (pName.equalsIgnoreCase(linetypes[ii].label))
				{ ppType[0] = linetypes[ii].info; return true; }
		}

		// Reached when no label matched, for example DASHDOT4, which is not in the table; the out
		// slot is still written, so ppType[0] is never left stale.
		ppType[0] = LineType.NONE;
		// false tells the caller that NONE is a fallback value rather than a found entry.
		return false;
	}
}
