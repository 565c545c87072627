/*
 * Three layer-setup access levels coded 0 to 2: inaccessible, accessible, and accessible with a
 * passkey, matching GeometryAccessOption code for code. find resolves a code through m_enums,
 * which is declared after the constants so that none of its entries is null.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

public class LayerSetupAccessOption
		extends com.evrinex.util.Enum
{
	public static final LayerSetupAccessOption LAYERSETUPINACCESSIBLE = new LayerSetupAccessOption( 0 );
	public static final LayerSetupAccessOption LAYERSETUPACCESSIBLE = new LayerSetupAccessOption( 1 );
	public static final LayerSetupAccessOption LAYERSETUPACCESSIBLEWITHPASSKEY = new LayerSetupAccessOption( 2 );

	private LayerSetupAccessOption( int code )
	{
		super( code );
	}

	public static LayerSetupAccessOption find( int ordinal )
	throws EnumNotFoundException
	{
		return ( LayerSetupAccessOption ) find( m_enums, ordinal );
	}

	private static LayerSetupAccessOption[] m_enums = {
			LayerSetupAccessOption.LAYERSETUPINACCESSIBLE,
			LayerSetupAccessOption.LAYERSETUPACCESSIBLE,
			LayerSetupAccessOption.LAYERSETUPACCESSIBLEWITHPASSKEY
	};
}
