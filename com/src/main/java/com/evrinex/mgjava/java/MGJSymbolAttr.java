/*
 * Exposes a symbol's size, rotation and name through MGSymbolAttr by reading and changing a
 * SymbolAttributes object held as the APIObject internal object. Every public method takes the
 * parent map's API lock and clears the map's error. It then validates the object and arguments,
 * records an error code on the map for each rejected case, and calls checkError in a finally
 * block. Getters return 0.0 or an empty string when they fail, and setters return whether the
 * value was written. Setters refuse changes while the viewer is busy, unless the attributes are
 * used in printing.
 */
package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.core.model.SymbolAttributes;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.geometry.OpsSymbolDef;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGSymbolAttr;

public class MGJSymbolAttr extends APIObject implements MGSymbolAttr  {
	
	/**
	 * Map providing the lock, error state, busy flag and symbol file. It is transient, so it is
	 * not serialized.
	 */
	private transient MGJMap	m_parent    = null;

	MGJSymbolAttr ( MGJMap parent, SymbolAttributes attr )
	{
		super ( attr );

		m_parent = parent;
	}
	
	/**
	 * Gives null when the internal object is not SymbolAttributes, which every public method
	 * reports as code -6 with the invalid-object message.
	 */
	private SymbolAttributes getSubject ()
	{
		SymbolAttributes attr;
		try
		{
			attr = (SymbolAttributes) getInternalObject ();
		}
		catch ( ClassCastException e )
		{
			attr = null;
		}
		
		return attr;
	}

    public double getHeight(String units)
	{
		double height = 0.0;
		
		synchronized ( m_parent.m_apiLock )
		{
			m_parent.resetError ();
		
			try
			{
				SymbolAttributes attr = getSubject ();
				if ( attr != null )
				{
					// Units are checked only after the object is known to be valid, so a bad
					// object reports -6 even when the units are also wrong.
					if ( !isValidUnitString ( units ) )
					{
						m_parent.setError ( new MGAPIErrorException ( -3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT ) );						
					}
					else
					{
						height = attr.getHeight ( units );
					}
				}
				else
				{
					m_parent.setError ( new MGAPIErrorException ( -6, 0, Res.IDS_API_ERROR_INVALID_OBJECT ) );
				}
			}
			finally
			{
				m_parent.checkError ();
			}
		}

		return height;
	}
	
    public double getWidth(String units)
	{
		double width = 0.0;
		
		synchronized ( m_parent.m_apiLock )
		{
			m_parent.resetError ();
		
			try
			{
				SymbolAttributes attr = getSubject ();
				if ( attr != null )
				{
					if ( !isValidUnitString ( units ) )
					{
						m_parent.setError ( new MGAPIErrorException ( -3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT ) );						
					}
					else
					{
						width = attr.getWidth ( units );
					}
				}
				else
				{
					m_parent.setError ( new MGAPIErrorException ( -6, 0, Res.IDS_API_ERROR_INVALID_OBJECT ) );
				}
			}
			finally
			{
				m_parent.checkError ();
			}
		}
		
		return width;
	}

    public double getRotation()
	{		
		double rotation = 0.0;
		
		synchronized ( m_parent.m_apiLock )
		{
			m_parent.resetError ();
		
			try
			{
				SymbolAttributes attr = getSubject ();
				
				if ( attr != null )
				{
					rotation = attr.getRotation ();
				}
				else
				{
					m_parent.setError ( new MGAPIErrorException ( -6, 0, Res.IDS_API_ERROR_INVALID_OBJECT ) );
				}
			}
			finally
			{
				m_parent.checkError ();
			}
		}
		
		return rotation;
	}

	public String getSymbol ()
	{
		String symName = "";
		
		synchronized ( m_parent.m_apiLock )
		{
			m_parent.resetError ();
		
			try
			{
				SymbolAttributes attr = getSubject ();
				
				if ( attr != null )
				{
					symName = attr.getSymbolName ();
				}
				else
				{
					m_parent.setError ( new MGAPIErrorException ( -6, 0, Res.IDS_API_ERROR_INVALID_OBJECT ) );
				}
			}
			finally
			{
				m_parent.checkError ();
			}
		}

		return symName;
	}

    public boolean setHeight(double height, String units)
	{
		boolean wasChanged = false;
		
		synchronized ( m_parent.m_apiLock )
		{
			m_parent.resetError ();
		
			try
			{
				SymbolAttributes attr = getSubject ();
				
				if ( attr != null )
				{
					// A busy viewer blocks the edit unless the attributes are used in printing.
					// This check comes first, so while the viewer is busy the busy error hides any
					// argument error.
					if ( m_parent.isViewerBusy() && !attr.isUsedInPrinting() )
					{
						m_parent.setError ( m_parent.getBusyError () );
					}
					else if ( height <= 0.0 )
					{
						m_parent.setError ( new MGAPIErrorException ( -3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT ) );
					}
					else if ( !isValidUnitString ( units ) )
					{
						m_parent.setError ( new MGAPIErrorException ( -3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT ) );
					}
					else
					{
						// The double is narrowed to float, so digits beyond float precision are
						// dropped.
						attr.setHeight ( (float)height, units );
						wasChanged = true;
					}
				}
				else
				{
					m_parent.setError ( new MGAPIErrorException ( -6, 0, Res.IDS_API_ERROR_INVALID_OBJECT ) );
				}
			}
			finally
			{
				m_parent.checkError ();
			}
		}
		
		return wasChanged;
	}

    public boolean setWidth(double width, String units)
	{
		boolean wasChanged = false;
		
		synchronized ( m_parent.m_apiLock )
		{
			m_parent.resetError ();
		
			try
			{
				SymbolAttributes attr = getSubject ();
				
				if ( attr != null )
				{
					if ( m_parent.isViewerBusy() && !attr.isUsedInPrinting() )
					{
						m_parent.setError ( m_parent.getBusyError () );
					}
					else if ( width <= 0.0 )
					{
						m_parent.setError ( new MGAPIErrorException ( -3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT ) );
					}
					else if ( !isValidUnitString ( units ) )
					{
						m_parent.setError ( new MGAPIErrorException ( -3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT ) );
					}
					else
					{
						attr.setWidth ( (float)width, units );
						wasChanged = true;
					}
				}
				else
				{
					m_parent.setError ( new MGAPIErrorException ( -6, 0, Res.IDS_API_ERROR_INVALID_OBJECT ) );
				}
			}
			finally
			{
				m_parent.checkError ();
			}
		}
		
		return wasChanged;
	}

    public boolean setRotation(double rotation)
	{
		boolean wasChanged = false;
		
		synchronized ( m_parent.m_apiLock )
		{
			m_parent.resetError ();
		
			try
			{
				SymbolAttributes attr = getSubject ();
				
				if ( attr != null )
				{
					// The symbol definition is looked up before the busy check so the bitmap test
					// below can use it. A name with no definition gives null and skips that test.
					OpsSymbolDef symbol = m_parent.getView().getMapModel().getSymbolFile().getSymbolDef ( attr.getSymbolName() );
					
					if ( m_parent.isViewerBusy() && !attr.isUsedInPrinting() )
					{
						m_parent.setError ( m_parent.getBusyError () );
					}
					else if ( !isValidRotation ( rotation ) )
					{
						m_parent.setError ( new MGAPIErrorException ( -3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT ) );
					}
					else if ( 0.0 != rotation && symbol != null && symbol.hasBitmapPrimitives() )
					{
						m_parent.setError ( new MGAPIErrorException ( -17, 1, Res.IDS_API_ERROR_CANTROTATESYMBOLSWITHBITMAPS ) );
					}
					else
					{
						attr.setRotation ( (float)rotation );
						wasChanged = true;
					}
				}
				else
				{
					m_parent.setError ( new MGAPIErrorException ( -6, 0, Res.IDS_API_ERROR_INVALID_OBJECT ) );
				}
			}
			finally
			{
				m_parent.checkError ();
			}
		}
		
		return wasChanged;
	}

	public boolean setSymbol (String symbolName)
	{
		boolean wasChanged = false;
		
		synchronized ( m_parent.m_apiLock )
		{
			m_parent.resetError ();
		
			try
			{
				SymbolAttributes attr = getSubject ();
				
				if ( attr != null )
				{
					// get the new symbol def
					OpsSymbolDef symbolForName = m_parent.getView().getMapModel().getSymbolFile().getSymbolDef(symbolName);

					if ( m_parent.isViewerBusy() && !attr.isUsedInPrinting() )
					{
						m_parent.setError ( m_parent.getBusyError () );
					}
					else if ( null == symbolForName )
					{
						m_parent.setError (new MGAPIErrorException  (-3, 
																 1, 
																 Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
						attr.setSymbolName("");
						wasChanged = false;
					}
					else 
					{
						// A nonzero rotation on a bitmap symbol records code -17 and resets the
						// rotation to 0. The new name is still stored, and the method returns
						// true.
						if (symbolForName.hasBitmapPrimitives() && 0.0 != attr.getRotation()) 
						{
							m_parent.setError (new MGAPIErrorException  (-17, 
													 1, 
													 Res.IDS_API_ERROR_CANTROTATESYMBOLSWITHBITMAPS));					
							attr.setRotation(0.0f);
						}
						attr.setSymbolName ( symbolName);
						wasChanged = true;
					}
				}
				else
				{
					m_parent.setError ( new MGAPIErrorException ( -6, 0, Res.IDS_API_ERROR_INVALID_OBJECT ) );
				}
			}
			finally
			{
				m_parent.checkError ();
			}
		}
		
		return wasChanged;
	}

	/*----------------------------------------------------------------------------
	|	Return true if the string is a valid unit of measure.  Used by getHeight,
	| getWidth, setHeight, setWidth.                                              
	+---------------------------------------------------------------------------*/
	private boolean isValidUnitString ( String units )
	{
		// Null fails and an empty string passes before any comparison. Any other value must equal
		// one of the six listed unit strings, ignoring case.
		if ( units == null )
			return false;
		
		/*
		*	the units can be an empty string and that's acceptable
		*/
		if (units.length () == 0)
			return true;
		
		return
		( 
			units.equalsIgnoreCase(Res.noXlt("cm")) ||
			units.equalsIgnoreCase(Res.noXlt("m")) ||
			units.equalsIgnoreCase(Res.noXlt("km")) ||
			units.equalsIgnoreCase(Res.noXlt("in")) ||
			units.equalsIgnoreCase(Res.noXlt("ft")) ||
			units.equalsIgnoreCase(Res.noXlt("mi"))
		);
	}
	
	private boolean isValidRotation( double rotation )
	{
		// Both ends are inclusive, so exactly -360.0 and 360.0 are valid.
		if ( rotation < -360.0 || rotation > 360.0 )
			return false;
		
		return true;
	}
}
