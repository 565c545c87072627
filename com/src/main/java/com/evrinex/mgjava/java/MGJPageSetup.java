package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.core.model.TextAttributes;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.ScaleMode;
import com.evrinex.mapGuide.viewer.awt.printing.CRect;
import com.evrinex.mapGuide.viewer.awt.printing.PageSetupInfo;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGPageSetup;
import com.evrinex.mgjava.MGTextAttr;

/**
 * Wraps a PageSetupInfo behind the MGPageSetup API, using the same lock, reset, set and check
 * error sequence as the other wrappers.
 */
class MGJPageSetup extends APIObject implements MGPageSetup
{
	// *********************************************************************************
	/**
	 * Constructor
	 */
	MGJPageSetup(MGJMap parent, PageSetupInfo info)
	{
		super(info);
		m_parent = parent;
	}

	// *********************************************************************************
	/**
	 * Returns the internal page setup.
	 */
	private PageSetupInfo getSubject()
	{
		try
		{
			// A wrapped object of another type yields null, which callers report as an
			// invalid-object error.
			return (PageSetupInfo)getInternalObject();
		}
		catch (ClassCastException e)
		{
			return null;
		}
	}

	//////////////////////////////////////////////////////////////////////
	// GENERAL PROPERTIES
	//////////////////////////////////////////////////////////////////////

	// *********************************************************************************
	/**
	 * Indicates whether legend inclusion is enabled.
	 *
	 * @return true if the legend is included, false if not
	 */
	public boolean getIncludeLegend()
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				boolean include = false;
				PageSetupInfo subject = getSubject();
				if (subject != null)
					include = subject.isDisplayLegend() ? true : false;
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return include;
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	// *********************************************************************************
	/**
	 * Indicates whether legend inclusion is enabled.
	 *
	 * @param include	[IN] true if the legend is to be included, false if not
	 */
	public void setIncludeLegend(boolean include)
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				PageSetupInfo subject = getSubject();
				if (subject != null)
					subject.setDisplayLegend(include);
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	// *********************************************************************************
	/**
	 * Returns the plot scale for the print job.
	 *
	 * @return the plot scale
	 */
	public double getPlotScale()
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				double scale = 0.0;
				PageSetupInfo subject = getSubject();
				if (subject != null)
					scale = subject.getPrintScale();
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return scale;
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	// *********************************************************************************
	/**
	 * Sets the plot scale for the print job.
	 *
	 * @param plotScale	[IN] the plot scale
	 */
	public void setPlotScale(double plotScale)
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				PageSetupInfo subject = getSubject();
				if (subject != null)
					subject.setPrintScale(plotScale);
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	// *********************************************************************************
	/**
	 * Returns the map title for the print job.
	 *
	 * @return the map title
	 */
	public String getTitle()
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				// An invalid subject returns the empty string with an error set; a valid subject's
				// title is returned as given, even if null.
				String mapTitle = "";
				PageSetupInfo subject = getSubject();
				if (subject != null)
					mapTitle = subject.getTitle();
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return mapTitle;
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	// *********************************************************************************
	/**
	 * Sets the map title for the print job.
	 *
	 * @param mapTitle	[IN] the map title
	 */
	public void setTitle(String mapTitle)
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				PageSetupInfo subject = getSubject();
				if (subject != null)
					subject.setTitle(mapTitle);
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	// *********************************************************************************
	/**
	 * Indicates whether or not to use the plot scale as specified by the
	 * MGPageSetup.plotScale property.
	 *
	 * @return true if the plot scale is to be used, false if not
	 */
	public boolean getUsePlotScale()
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				boolean use = false;
				PageSetupInfo subject = getSubject();
				// True only for SPECIFY_SCALE; any other scale mode reads as false.
				if (subject != null)
					use = subject.getScaleMode() == ScaleMode.SPECIFY_SCALE ? true : false;
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return use;
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	// *********************************************************************************
	/**
	 * Indicates whether or not to use the plot scale as specified by the
	 * MGPageSetup.plotScale property.
	 *
	 * @param use	[IN] true to use the specified plot scale, false to resize the
	 *		map as necessary to fill the print area
	 */
	public void setUsePlotScale(boolean use)
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				PageSetupInfo subject = getSubject();
				if (subject != null)
					subject.setScaleMode(use ? ScaleMode.SPECIFY_SCALE : ScaleMode.FIT_PAGE);
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	//////////////////////////////////////////////////////////////////////
	// OPERATIONS ON LAYERS AND THEMES
	//////////////////////////////////////////////////////////////////////

	/**
	 * Determines whether the named feature layer is to be included in the print job.
	 *
	 * @param feature			[IN] name of the feature layer
	 * @return true if the layer is included, false if not
	 */
	public boolean getInclude(String feature)
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				PageSetupInfo subject = getSubject();
				// One-element array serves as an output parameter for subject.getInclude, which
				// fills it and returns false for a name it rejects.
				boolean included[] = new boolean[1];
				included[0] = false;
				if (subject != null)
				{
					// A rejected layer name sets an illegal-argument error and returns false, the
					// same value as an excluded layer, so callers must check the error to tell
					// them apart.
					if (!subject.getInclude(feature, included))
					{
						m_parent.setError(new MGAPIErrorException(-3, 0, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
						return false;
					}
				}
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return included[0];
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	// *********************************************************************************
	/**
	 * Enables or disables inclusion of the named feature layer in the print job.
	 *
	 * @param feature			[IN] name of the feature layer
	 * @param include			[IN] true to include the layer, false not to
	 * @return true on success, false on failure
	 */
	public boolean setInclude(String feature, boolean include)
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				PageSetupInfo subject = getSubject();
				boolean success = false;
				if (subject != null)
				{
					// A false return from setInclude is reported as an illegal argument, meaning
					// the layer name was not accepted.
					if (subject.setInclude(feature, include))
						success = true;
					else
						m_parent.setError(new MGAPIErrorException(-3, 0, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
				}
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return success;
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	//////////////////////////////////////////////////////////////////////
	// PAGE GEOMETRY
	//////////////////////////////////////////////////////////////////////

	// *********************************************************************************
	/**
	 * Returns the size of the printed map wrt the entire page.
	 *
	 * @return a collection containing left, top, right, and bottom page margins
	 *		(specified in device coordinates), or null on failure
	 */
	public MGCollection getPageMargins()
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				MGJCollection collection = null;
				PageSetupInfo subject = getSubject();
				if (subject != null)
				{
					CRect margins = null;
					// Null margins return a null collection with no error set.
					if ((margins = subject.getPageMargins()) != null)
					{
						collection = new MGJCollection();
						if (collection != null)
						{
							// Order is left, top, right, bottom, matching setPageMargins'
							// parameters.
							collection.add(new Integer(margins.left));
							collection.add(new Integer(margins.top));
							collection.add(new Integer(margins.right));
							collection.add(new Integer(margins.bottom));
						}
					}
				}
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return collection;
			}
			finally
			{
				m_parent.checkError();
			}
		}
	}

	// *********************************************************************************
	/**
	 * Sets the size of the printed map wrt the entire page.
	 *
	 * @param left			[IN] left margin in device coordinates
	 * @param top			[IN] top margin in device coordinates
	 * @param right			[IN] right margin in device coordinates
	 * @param bottom		[IN] bottom margin in device coordinates
	 * @return true on success, false on failure
	 */
	public boolean setPageMargins(int left, int top, int right, int bottom)
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				boolean retVal = false;
				PageSetupInfo subject = getSubject();
				if (subject != null)
				{
					CRect rect = new CRect();
					if (rect != null)
					{
						rect.left = left;
						rect.top = top;
						rect.right = right;
						rect.bottom = bottom;
						// The margins are passed through without range or ordering checks.
						subject.setPageMargins(rect);
						retVal = true;
					}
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

	//////////////////////////////////////////////////////////////////////
	// TITLE TEXT ATTRIBUTES
	//////////////////////////////////////////////////////////////////////

	// *********************************************************************************
	/**
	 * Returns a new MGTextAttr object that describes all physical
	 * characteristics of the map title.
	 *
	 * @return a new MGTextAttr object or null on failure
	 */
	public MGTextAttr getTitleTextAttr()
	{
		synchronized (m_parent.m_apiLock)
		{
			m_parent.resetError();
			try
			{
				MGJTextAttr attrs = null;
				PageSetupInfo subject = getSubject();
				if (subject != null)
				{
					// Null title attributes give a null result with no error set.
					TextAttributes pAttrs = subject.getTitleTextAttrs();
					if (pAttrs != null)
						attrs = new MGJTextAttr(m_parent, pAttrs);
				}
				else
					m_parent.setError(new MGAPIErrorException(-6, 0, Res.IDS_API_ERROR_INVALID_OBJECT));
				return attrs;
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
