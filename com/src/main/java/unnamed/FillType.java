/*
 * Defines four fill kinds with internal codes 0 to 3 and external names, and maps an int code back
 * to its constant.
 */
package unnamed;

import com.evrinex.util.Enum;

public class FillType extends Enum
	{
	
	public final static FillType FILL_NONE = new FillType(0, Labels.identity("NONE"));
	public final static FillType FILL_SOLID = new FillType(1, Labels.identity("SOLID"));
	public final static FillType FILL_HATCH = new FillType(2, Labels.identity("HATCH"));
	public final static FillType FILL_BITONAL = new FillType(3, Labels.identity("BITONAL"));

	/**
	 * The order matches the codes 0 to 3; fromValue searches this array.
	 */
	public static FillType VALUES[] = {FILL_NONE, 
	                         FILL_SOLID, 
	                         FILL_HATCH, 
	                         FILL_BITONAL}
	                         ;
	public static FillType fromValue(int _value)
		throws EnumLookupException
	{
		// The declared EnumLookupException passes straight to the caller.
		return (FillType) Enum.find(VALUES, _value);
	}
	
	public FillType(int _internal, String _external)
		{
		super(_internal, _external);
		}
	
   }
