package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.EnumNotFoundException;

/** Format types
*/
public class FormatType extends com.evrinex.util.Enum 
{
	// predefined types
	public	static	final	FormatType	WAB1		= new FormatType(0, SxRes.noXlt("WAB1"));
	/**
	 * The name is "PNG", not "PNG1", so name lookup must use "PNG".
	 */
	public	static	final	FormatType	PNG1		= new FormatType(1, SxRes.noXlt("PNG"));
	public	static	final	FormatType	WAB1U		= new FormatType(2, SxRes.noXlt("WAB1U"));
	public	static	final	FormatType	WAB8		= new FormatType(3, SxRes.noXlt("WAB8"));
	public	static	final	FormatType	WAB8U		= new FormatType(4, SxRes.noXlt("WAB8U"));
	public	static	final	FormatType	PNG8		= new FormatType(5, SxRes.noXlt("PNG8"));
	public	static	final	FormatType	MWF			= new FormatType(6, SxRes.noXlt("MWF"));
	public	static	final	FormatType	BMP1U		= new FormatType(7, SxRes.noXlt("BMP1U"));
	public	static	final	FormatType	WBMP1U		= new FormatType(8, SxRes.noXlt("WBMP1U"));
	public	static	final	FormatType	GIF			= new FormatType(9, SxRes.noXlt("GIF"));
	public	static	final	FormatType	JPEG		= new FormatType(10, SxRes.noXlt("JPEG"));
	
	/**
	 * This array is built after the constants above it; declaring it earlier would fill it with
	 * nulls. Both find overloads and count() see only what is listed here.
	 */
	private static FormatType[] m_enums =
		{
		WAB1,
	    PNG1,
	    WAB1U,
	    WAB8,
	    WAB8U,
	    PNG8,
	    MWF,
	    BMP1U,
	    WBMP1U,
		GIF,
		JPEG
		};
	
	// types must use private constructors	
	private FormatType(int value)
	{
		super(value);
	}
	
	private FormatType(int value, String name)
	{
		super(value, name);
	}
	
	/** Find a constant by its enumerated type value
	@param value The value to map to a constant
	@exception EnumNotFoundException
	@return non-null
	*/
	public synchronized static FormatType find(int value)
	throws EnumNotFoundException
	{
		// Static synchronized, so all lookups lock on the FormatType class.
		return (FormatType)find(m_enums, value);
	}

	/** Find a constant by its enumerated type name
	@param name The string name to map to a constant
	@exception EnumNotFoundException
	@return non-null
	*/
	public synchronized static FormatType find(String name)
	throws EnumNotFoundException
	{
		return (FormatType)find(m_enums, name);
	}

	// ---------------------------------------------------------------------
	// Returns the number of enums in this group of enumerated types.
	public static int count()
	{
		// This is the number of listed constants; it equals highest value plus one only while the
		// values stay 0 to 10 without gaps.
		return m_enums.length;	
	}

}
