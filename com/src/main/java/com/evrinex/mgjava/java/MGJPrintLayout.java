/*
 * Wraps a page layout held as the internal object of APIObject, finding existing page components
 * by name and adding new symbol components. Each public method holds the parent map's API lock,
 * clears the map's error, records an error code on the map for each failing path and calls
 * checkError in a finally block. Callers get either a new MGJPageElement tied to the parent map or
 * null.
 */
package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.printing.PageLayout;
import com.evrinex.mapGuide.viewer.awt.printing.PrintComponent;
import com.evrinex.mapGuide.viewer.awt.printing.PrintSymbol;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGPageElement;
import com.evrinex.mgjava.MGPrintLayout;

class MGJPrintLayout extends APIObject implements MGPrintLayout
{
	/**
	 * Map that supplies the API lock, the error state and the symbol file. It is transient, so it
	 * is not serialized with this object.
	 */
	private transient MGJMap	m_parent    = null;
	
	MGJPrintLayout ( MGJMap parent, PageLayout layout )
	{
		super ( layout );
		
		m_parent = parent;
	}
	
	/**
	 * Returns null instead of throwing when the internal object is not a PageLayout. Callers
	 * report that null as the invalid-object error with code -6.
	 */
	private PageLayout getSubject ()
	{
		PageLayout layout;
		
		try
		{
			layout = (PageLayout) getInternalObject ();
		}
		catch ( ClassCastException e )
		{
			layout = null;
		}
		
		return layout;
	}

	public MGPageElement getPageElement ( String className )
	{
		// attempts to return the page element from the MGPrintLayout corresponding to the component specified
		MGJPageElement		pageElement	= null;
		
		synchronized ( m_parent.m_apiLock )
		{
			m_parent.resetError ();
			
			try
			{
				PageLayout layout = getSubject ();
				if ( layout != null )
				{
					// find component with this name
					PrintComponent component = layout.getComponent ( className );
					if ( component != null )
					{
						// A new wrapper is built on every call, so two lookups of the same name
						// give distinct MGJPageElement objects around whatever component the
						// layout returns.
						pageElement = new MGJPageElement ( m_parent, component );
					}
					else
					{
						m_parent.setError ( new MGAPIErrorException ( -7, 0, Res.IDS_API_ERROR_NO_SUCH_ELEMENT ) );
					}
				}
				else
				{
					m_parent.setError ( new MGAPIErrorException ( -6, 0, Res.IDS_API_ERROR_INVALID_OBJECT ) );
				}
			}
			finally
			{
				m_parent.checkError();
			}
		}
		
		return pageElement;
	}
	
	public MGPageElement addSymbol ( String name )
	{
		MGJPageElement	pageElement	= null;
		
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError ();
			
			try
			{
				PageLayout layout = getSubject ();
				if (layout != null)
				{
					// The view and map model are checked because the symbol file used to validate
					// the name is reached through them. If either is missing, the method records
					// code -2 and returns null, and the finally block still runs checkError before
					// the return completes.
					if (m_parent != null &&
						m_parent.getView() != null &&
						m_parent.getView().getMapModel() != null)
					{
						// check if symbol exists
						if (m_parent.getView().getMapModel().getSymbolFile().getSymbolDef (name) != null)
						{
							// create and initialize the symbol before adding it to the component stack
							PrintSymbol s = new PrintSymbol ( name );
							// Priority 80.0 is set before the symbol is offered to the layout, so
							// it is already in place when the layout receives it.
							s.setPriority ( 80.0 );
							
							if (s != null)
							{
								// now add to the PageLayout's component stack
								if (layout.addComponent ( s ))
								{
									// and wrap new symbol in a MGJPageElement
									pageElement = new MGJPageElement (m_parent, s);
								}
								else
								{
									layout.removeComponent( s );
									// A rejected add is reported as an illegal argument with code
									// -3, and the method returns null.
									m_parent.setError (new MGAPIErrorException  (-3, 
																				 1, 
																				 Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
								}
							}
						}
						else
						{
							m_parent.setError (new MGAPIErrorException  (-7, 
																		 0, 
																		 Res.IDS_API_ERROR_NO_SUCH_ELEMENT));
						}
					}
					else
					{
						if (m_parent != null)
						{
							// no map model available
							m_parent.setError (new MGAPIErrorException  (-2, 
								0, Res.noXlt ("")));
						}
						
						return null;
					}
				}
				else
				{
					m_parent.setError (new MGAPIErrorException  (-6, 
																 0, 
																 Res.IDS_API_ERROR_INVALID_OBJECT));
				}
			}
			finally
			{
				m_parent.checkError();
			}
		}

		return pageElement;
	}
}
