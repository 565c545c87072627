/*
 * Three-valued enumeration numbered 0, 1 and 2, with fromValue finding the constant for an integer
 * by searching the VALUES array.
 */
package unnamed;

public class HatchKind extends com.evrinex.util.Enum
{
	private HatchKind(int value)
	{ super(value); }

	static public final HatchKind FIRST = new HatchKind(0);
	static public final HatchKind SECOND = new HatchKind(1);
	static public final HatchKind THIRD = new HatchKind(2);

	static public HatchKind fromValue(int value) throws EnumLookupException
	{ return (HatchKind)com.evrinex.util.Enum.find(VALUES, value); }

	static public HatchKind VALUES[] =
	{
		FIRST,
		SECOND,
		THIRD
	};
}
