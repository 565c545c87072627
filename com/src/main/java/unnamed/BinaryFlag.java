/*
 * Two-valued enumeration, OFF as 0 and ON as 1, with fromValue mapping an integer back to its
 * constant through the VALUES array.
 */
package unnamed;

public class BinaryFlag extends com.evrinex.util.Enum
{
	private BinaryFlag(int value)
	{ super(value); }

	static public final BinaryFlag OFF = new BinaryFlag(0);
	static public final BinaryFlag ON = new BinaryFlag(1);

	static public BinaryFlag fromValue(int value) throws EnumLookupException
	{ return (BinaryFlag)com.evrinex.util.Enum.find(VALUES, value); }

	static public BinaryFlag VALUES[] =
	{
		OFF,
		ON
	};
}
