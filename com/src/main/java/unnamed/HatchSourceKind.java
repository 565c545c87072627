/*
 * Three-valued enumeration whose values copy those of RequestKind's NORMAL, ALTERNATE and
 * EXTENDED, so one integer converts between both types through fromValue.
 */
package unnamed;

public class HatchSourceKind extends com.evrinex.util.Enum
{
	private HatchSourceKind(int value)
	{ super(value); }

	/**
	 * Taken from RequestKind at class initialisation, so these numbers follow that type's values.
	 */
	static public final HatchSourceKind NORMAL = new HatchSourceKind(RequestKind.NORMAL.value());
	static public final HatchSourceKind ALTERNATE = new HatchSourceKind(RequestKind.ALTERNATE.value());
	static public final HatchSourceKind EXTENDED = new HatchSourceKind(RequestKind.EXTENDED.value());

	static public HatchSourceKind fromValue(int value) throws EnumLookupException
	{ return (HatchSourceKind)com.evrinex.util.Enum.find(VALUES, value); }

	static public HatchSourceKind VALUES[] =
	{
		NORMAL,
		ALTERNATE,
		EXTENDED
	};
}
