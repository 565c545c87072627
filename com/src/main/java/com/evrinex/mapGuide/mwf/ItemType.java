/*
 * Four item kinds coded 0 to 3, ITEM, SEPERATOR, START_POPUP and END_POPUP, held as singleton Enum
 * instances. find turns a code back into its instance by searching m_enums, which lists all four
 * in code order.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

public class ItemType 
extends com.evrinex.util.Enum
{
	public static final ItemType ITEM = new ItemType( 0 );
	public static final ItemType SEPERATOR = new ItemType( 1 );
	public static final ItemType START_POPUP = new ItemType( 2 );
	public static final ItemType END_POPUP = new ItemType( 3 );

	private ItemType( int code ) 
	{
		super( code );
	}

	public static ItemType find( int ordinal )
		throws EnumNotFoundException
	{
		return ( ItemType ) find( m_enums, ordinal );
	}

	private static ItemType[] m_enums = {
		ItemType.ITEM, ItemType.SEPERATOR, ItemType.START_POPUP, ItemType.END_POPUP
	};
}
