/*
 * PageSetupInfo holds the page-setup choices used when printing a map: the title text and its
 * style, the scale mode and print scale, which page components are shown, and the page extent and
 * margins. The constructor sets the defaults: fit-page scaling, every optional component shown,
 * zero-sized rectangles, and a 24-point centered opaque title style. getInclude and setInclude map
 * component IDs from PrintManager onto the display flags, so callers can read or toggle a
 * component by its ID. The extent and margins are held privately: getters hand out clones and
 * setters copy values in.
 */
package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.core.model.InternalObjectImpl;
import com.evrinex.mapGuide.core.model.TextAttributes;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.viewer.awt.ScaleMode;

public class PageSetupInfo extends InternalObjectImpl
{
	private String					m_strTitle;
	private ScaleMode				m_scaleMode;
	private boolean					m_bDisplayTitle;
	private boolean 				m_bDisplayLegend;
	private boolean 				m_bDisplayScaleBar;
	private boolean 				m_bDisplayNorthArrow;
	private boolean 				m_bDisplayUrl;
	private boolean 				m_bDisplayDateTime;
	/**
	 * The constructor never sets this, so it stays 0.0 until setPrintScale or copyFrom assigns it.
	 */
	private double 					m_dPrintScale;

	private CRect					m_pageExtent;
	private CRect					m_pageMargins;
	
	private TextAttributes          m_titleTextAttrs;
	
	public PageSetupInfo()
	{
		super();
		setSource(this);
		m_scaleMode       = ScaleMode.FIT_PAGE;
		m_bDisplayTitle   = true;
		m_bDisplayLegend  = true;
		m_bDisplayScaleBar = true;
		m_bDisplayNorthArrow = true;
		m_bDisplayUrl     = true;
		m_bDisplayDateTime = true;
		
		// The rectangle setters copy fields into these instances in place, so setPageExtent and
		// setPageMargins never replace them; copyFrom does replace them with fresh clones.
		m_pageExtent 	  = new CRect(0,0,0,0);
		m_pageMargins 	  = new CRect(0,0,0,0);
		m_titleTextAttrs  = new TextAttributes();
		m_titleTextAttrs.setUsedInPrinting(true);
		m_titleTextAttrs.setFont(Res.IDS_DEFAULT_PRINT_TITLE_TEXT_FONT);
		m_titleTextAttrs.setHeight(24.0f);
		m_titleTextAttrs.setColor(51);
		m_titleTextAttrs.setHorizontalAlignment(HorizontalTextAlignment.CENTER);
        m_titleTextAttrs.setBackgroundMode(BkMode.OPAQUE);
		m_titleTextAttrs.setBackgroundColor(48);
		m_titleTextAttrs.setHeightModified(false);		
	}
	

	/**
	 * Once this runs the title attributes are null, so getTitleTextAttrs returns null and a later
	 * copyFrom into this object would throw a NullPointerException.
	 */
	public void destroy()
	{
		m_titleTextAttrs.destroy();
		m_titleTextAttrs = null;
		
		super.destroy();
	}

	public void copyFrom(PageSetupInfo pageSetupInfo)
	{
		// A null source or a copy onto itself does nothing. The title attributes are copied into
		// this object's existing instance rather than shared with the source.
		if (pageSetupInfo != null && pageSetupInfo != this)
		{
			m_strTitle           = pageSetupInfo.getTitle();
			m_dPrintScale        = pageSetupInfo.getPrintScale();
			m_scaleMode          = pageSetupInfo.getScaleMode();
			m_bDisplayTitle      = pageSetupInfo.isDisplayTitle();
			m_bDisplayLegend     = pageSetupInfo.isDisplayLegend();
			m_bDisplayScaleBar   = pageSetupInfo.isDisplayScaleBar();
			m_bDisplayNorthArrow = pageSetupInfo.isDisplayNorthArrow();
			m_bDisplayUrl        = pageSetupInfo.isDisplayUrl();
			m_bDisplayDateTime   = pageSetupInfo.isDisplayDateTime();
			
			// getPageExtent already returns a clone, so the two objects never end up sharing a
			// rectangle.
			m_pageExtent 	      = (CRect)pageSetupInfo.getPageExtent().clone();
			m_pageMargins     	  = (CRect)pageSetupInfo.getPageMargins().clone();
			m_titleTextAttrs.copyFrom(pageSetupInfo.getTitleTextAttrs());
		}
	}

	/**
	 * Returns the live instance, not a copy, so a caller's edits change this setup's title style
	 * directly, unlike the rectangle getters.
	 */
	public TextAttributes getTitleTextAttrs()
	{
		return m_titleTextAttrs;	
	}
	
	public ScaleMode getScaleMode()
	{
		return m_scaleMode;
	}

	public String getTitle()
	{
		return m_strTitle;
	}

	public boolean isDisplayTitle()
	{
		return m_bDisplayTitle;
	}

	public boolean isDisplayLegend()
	{
		return m_bDisplayLegend;
	}
	
	public boolean isDisplayScaleBar()
	{
		return m_bDisplayScaleBar;
	}
	
	public boolean isDisplayNorthArrow()
	{
		return m_bDisplayNorthArrow;
	}

	public boolean isDisplayUrl()
	{
		return m_bDisplayUrl;
	}

	public boolean isDisplayDateTime()
	{
		return m_bDisplayDateTime;
	}

	public double getPrintScale()
	{
		return m_dPrintScale;
	}

	public void setScaleMode(ScaleMode scaleMode)
	{
		m_scaleMode = scaleMode;
	}

	public void setTitle(String strTitle)
	{
		m_strTitle = strTitle;
	}

	public void setDisplayTitle(boolean bDisplayTitle)
	{
		m_bDisplayTitle = bDisplayTitle;
	}

	public void setDisplayLegend(boolean bDisplayLegend)
	{
		m_bDisplayLegend = bDisplayLegend;
	}
	
	public void setDisplayScaleBar(boolean bDisplayScaleBar)
	{
		m_bDisplayScaleBar = bDisplayScaleBar;
	}
	
	public void setDisplayNorthArrow(boolean bDisplayNorthArrow)
	{
		m_bDisplayNorthArrow = bDisplayNorthArrow;
	}

	public void setDisplayUrl(boolean m_bDisplayUrl)
	{
		this.m_bDisplayUrl = m_bDisplayUrl;
	}

	public void setDisplayDateTime(boolean m_bDisplayDateTime)
	{
		this.m_bDisplayDateTime = m_bDisplayDateTime;
	}

	public void setPrintScale(double dPrintScale)
	{
		m_dPrintScale = dPrintScale;
	}

	public CRect getPageExtent()
	{
		return (CRect)m_pageExtent.clone();
	}

	/**
	 * A null argument is ignored and the previous extent is kept.
	 */
	public void setPageExtent(CRect pageExtent)
	{
		if (pageExtent != null)
		{
			m_pageExtent.top    = pageExtent.top;
			m_pageExtent.bottom = pageExtent.bottom;
			m_pageExtent.left   = pageExtent.left;	
			m_pageExtent.right  = pageExtent.right;
		}
	}

	public CRect getPageMargins()
	{
		return (CRect)m_pageMargins.clone();
	}

	public void setPageMargins(CRect pageMargins)
	{
		if (pageMargins != null)
		{
			m_pageMargins.top	= pageMargins.top;
			m_pageMargins.bottom= pageMargins.bottom;
			m_pageMargins.left	= pageMargins.left;	
			m_pageMargins.right	= pageMargins.right;
		}
	}
	
	/**
	 * include is an out-parameter and needs at least one element; compName must not be null.
	 * Unknown IDs return false and leave include[0] untouched. The map is always reported as
	 * included. For example, PRINTID_LEGEND with the legend hidden sets include[0] to false and
	 * returns true.
	 */
	public boolean getInclude(String compName, boolean[] include)
	{
		if (compName.equals(PrintManager.PRINTID_MAP))
		{
			include[0] = true;
		}
		else if (compName.equals(PrintManager.PRINTID_TITLE))
		{
			include[0] = isDisplayTitle();
		}
		else if (compName.equals(PrintManager.PRINTID_LEGEND))
		{
			include[0] = isDisplayLegend();
		}
		else if (compName.equals(PrintManager.PRINTID_SCALEBAR))
		{
			include[0] = isDisplayScaleBar();
		}
		else if (compName.equals(PrintManager.PRINTID_NORTHARROW))
		{
			include[0] = isDisplayNorthArrow();
		}
		else if (compName.equals(PrintManager.PRINTID_URL))
		{
			include[0] = isDisplayUrl();
		}
		else if (compName.equals(PrintManager.PRINTID_DATETIME))
		{
			include[0] = isDisplayDateTime();
		}
		else
		{
			return false;
		}

		return true;
	}

	/**
	 * The map cannot be switched off: its ID returns true without changing any state. Unknown IDs
	 * return false, and compName must not be null.
	 */
	public boolean setInclude(String compName, boolean include)
	{
		if (compName.equals(PrintManager.PRINTID_MAP))
		{
			//Nothing to do here.
		}
		else if (compName.equals(PrintManager.PRINTID_TITLE))
		{
			setDisplayTitle(include);
		}
		else if (compName.equals(PrintManager.PRINTID_LEGEND))
		{
			setDisplayLegend(include);
		}
		else if (compName.equals(PrintManager.PRINTID_SCALEBAR))
		{
			setDisplayScaleBar(include);
		}
		else if (compName.equals(PrintManager.PRINTID_NORTHARROW))
		{
			setDisplayNorthArrow(include);
		}
		else if (compName.equals(PrintManager.PRINTID_URL))
		{
			setDisplayUrl(include);
		}
		else if (compName.equals(PrintManager.PRINTID_DATETIME))
		{
			setDisplayDateTime(include);
		}
		else
		{
			return false;
		}

		return true;
	}
}
