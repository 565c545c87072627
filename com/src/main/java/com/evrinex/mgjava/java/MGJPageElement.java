package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.core.model.SymbolAttributes;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.viewer.awt.printing.CRect;
import com.evrinex.mapGuide.viewer.awt.printing.PrintComponent;
import com.evrinex.mapGuide.viewer.awt.printing.PrintSymbol;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGExtentEx;
import com.evrinex.mgjava.MGPageElement;
import com.evrinex.mgjava.MGSymbolAttr;

/**
 * Wraps a PrintComponent behind the MGPageElement API; every public method takes the parent map's
 * API lock, clears its error, and reports through checkError in a finally block.
 */
class MGJPageElement extends APIObject implements MGPageElement
{
	// *********************************************************************************
	/**
	 * Constructor
	 */
	MGJPageElement(MGJMap parent, PrintComponent element)
	{
		super(element);
		m_parent = parent;
	}

	// *********************************************************************************
	/**
	 * Returns the internal page element.
	 */
	private PrintComponent getSubject()
	{
		try
		{
			// A wrapped object of another type yields null, which callers report as an
			// invalid-object error instead of throwing.
			return (PrintComponent)getInternalObject();
		}
		catch (ClassCastException e)
		{
			return null;
		}
	}

	//*********************************************************************************
	// COMMON CONTENT OPERATIONS
	//*********************************************************************************

	// *********************************************************************************
	/**
	 * Returns the page element's extent.
	 *
	 * @return the element extent or null on failure
	 */
	public MGExtentEx getExtent()
	{
		// resetError runs first so checkError only sees errors raised by this call; checkError
		// runs in finally so it still happens after an early return.
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				MGJExtentEx ext = null;
				PrintComponent subject = getSubject();
				if (subject != null)
				{
					// Passes false to getBound, the same flag setExtent passes to setBound, so
					// reads and writes use one bound.
					CRect bound = subject.getBound(false);
					if (bound != null)
						ext = new MGJExtentEx(bound.left, bound.top, bound.right, bound.bottom, m_parent);
				}
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return ext;
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	// *********************************************************************************
	/**
	 * Sets the page element's extent.
	 *
	 * @return true on success, false on failure
	 */
	public boolean setExtent(MGExtentEx extent)
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				boolean retVal = false;
				PrintComponent subject = getSubject();
				if (subject != null)
				{
					// MinY is stored as top and MaxY as bottom, matching the order getExtent reads
					// them back.
					double left = extent.getMinX();
					double top = extent.getMinY();
					double right = extent.getMaxX();
					double bottom = extent.getMaxY();

					CRect bound = new CRect();

					// Casting truncates toward zero, so 10.9 becomes 10 and -0.5 becomes 0; a
					// fractional extent does not read back unchanged.
					bound.left = (int)left;
					bound.top = (int)top;
					bound.right = (int)right;
					bound.bottom = (int)bottom;
					subject.setBound(bound, false);

					retVal = true;
				}
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return retVal;
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	// *********************************************************************************
	/**
	 * Returns the page element's print priority.
	 *
	 * @return print priority
	 */
	public double getPrintPriority()
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				double pri = 0.0;
				PrintComponent subject = getSubject();
				if (subject != null)
				{
					pri = subject.getPriority();
				}
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return pri;
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	// *********************************************************************************
	/**
	 * Sets the page element's print priority.
	 *
	 * @param priority	[IN] print priority (0 to 100)
	 * @return true on success, false on failure
	 */
	public boolean setPrintPriority(double priority)
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				// Values outside 0 to 100 are rejected with an illegal-argument error before the
				// subject is checked; the bounds themselves are accepted.
				if (priority < 0.0 || priority > 100.0)
				{
					m_parent.setError(new MGAPIErrorException(-3, 0, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
					return false;
				}

				boolean retVal = false;
				PrintComponent subject = getSubject();
				if (subject != null)
				{
					subject.setPriority(priority);
					retVal = true;
				}
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return retVal;
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	// *********************************************************************************
	/**
	 * Returns the mode used to apply the element's background properties.
	 *
	 * @return the background mode (1 = opaque, 0 = transparent)
	 */
	public int getBackMode()
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				// Defaults to opaque (1) when the subject is invalid, so the returned value alone
				// cannot signal failure.
				int mode = 1;
				PrintComponent subject = getSubject();
				if (subject != null)
				{
					BkMode bkMode = subject.getBackgroundMode();
					// Any mode other than OPAQUE is reported as 0 (transparent).
					mode = bkMode == BkMode.OPAQUE ? 1 : 0;
				}
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return mode;
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	// *********************************************************************************
	/**
	 * Sets the mode used to apply the element's background properties.
	 *
	 * @param mode	[IN] background mode (1 = opaque, 0 = transparent)
	 * @return true on success, false on failure
	 */
	public boolean setBackMode(int mode)
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				// Only 0 and 1 are accepted; the check precedes the subject lookup, so an illegal
				// mode is reported even on an invalid object.
				if (mode < 0 || mode > 1)
				{
					m_parent.setError(new MGAPIErrorException(-3, 0, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
					return false;
				}

				BkMode bkMode = mode == 1 ?
						BkMode.OPAQUE : BkMode.TRANSPARENT;
				PrintComponent subject = getSubject();
				if (subject != null)
				{
					subject.setBackgroundMode(bkMode);
					return true;				
				}
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return false;
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	//*********************************************************************************
	// SYMBOL-ONLY CONTENT OPERATIONS
	//*********************************************************************************

	// *********************************************************************************
	/**
	 * Returns an object that encapsulates all symbol-based drawing
	 * characteristics of the page element.
	 * (NOTE: This function will return null for any page element whose content
	 * is not a symbol.)
	 *
	 * @return a new MGSymbolAttr object or null on failure
	 */
	public MGSymbolAttr getSymbolAttr()
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				MGJSymbolAttr symbolAttr = null;
				PrintComponent subject = getSubject();
				if (subject != null)
				{
					PrintSymbol symbol;
					try
					{
						// A non-symbol element returns null with no error set, unlike an invalid
						// object, which sets one.
						symbol = (PrintSymbol)subject;					
					}
					catch (ClassCastException e)
					{
						return symbolAttr;
					}
					SymbolAttributes pSymbolAttrs = symbol.getSymbolAttrs();
					if (pSymbolAttrs != null)
						symbolAttr = new MGJSymbolAttr(m_parent, pSymbolAttrs);
				}
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return symbolAttr;
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	//*********************************************************************************
	// PRIVATE DATA
	//*********************************************************************************

	private transient MGJMap m_parent;
}
