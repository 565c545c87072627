package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.core.model.InternalObjectImpl;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.mwf.MwfColorTable;
import com.evrinex.mapGuide.ops.geometry.GraphicsUtil;
import com.evrinex.mapGuide.ops.graphics.LinePen;

import java.awt.Color;
import java.awt.Graphics;

/**
 * represents a component which would be part of a report.
 * An example is the title component, the legend component etc.
 * 
 */
public abstract class PrintComponent extends InternalObjectImpl
{	
	private double m_priority;
	private PrintManager m_printMgr;
	private String m_strID;
	private CRect m_bound;
	private CRect m_insets;
	private BkMode m_backgroundMode;
	
	/**
	 * New components have priority 0, no print manager, empty bound and insets, and an opaque
	 * background.
	 */
	public PrintComponent(String strID)
	{
		super();
		setSource(this);
		m_priority = 0;
		m_printMgr = null;
	    m_strID = strID;
		m_bound = new CRect(0,0,0,0);
		m_insets = new CRect(0,0,0,0);
		m_backgroundMode = BkMode.OPAQUE;
	}
	
	/**
	 * Returns the print component Id
	 */
	public String getID()
	{
		return m_strID;
	}
	
	/**
	 * Returns the priority of the component.
	 */
	public double getPriority()
	{
		return m_priority;
	}

	public void setPriority(double priority)
	{
		m_priority = priority;
	}

	/**
	 * Returns a value indicating if the specified Object is equal to this PrintComponent.
	 * Two PrintComponents are equal if they are built for the same print contents
	 * (i.e the m_strID value is the same)
	 */
	public boolean equals(Object otherComp)
	{
		if (this == otherComp)
		{
			return true;
		}

		if (otherComp instanceof PrintComponent)
		{
			PrintComponent pComp = (PrintComponent)otherComp;

			return getID().equals(pComp.getID());
		}

		return false;
	}
	
	public PrintManager getPrintManager()
	{
		return m_printMgr;
	}

	public void setPrintManager(PrintManager pPrintMgr)
	{
		m_printMgr = pPrintMgr; 
	}
	
	/**
	 * Returns the bounding rectangle of the component in device coordinate.
	 */
	public CRect getBound()
	{
		return getBound(true);
	}
	
	/**
	 * Returns the bounding rectangle of the component either in
	 * page coordinate or device coordinate.
	 */
	public CRect getBound(boolean bDeviceCoord)
	{
		CRect bound = (CRect)m_bound.clone();

		if ((!bDeviceCoord) && (!bound.isRectNull()))
		{
			convertToPageCoordinate(bound);
		}

		return bound;
	}
	
	/**
	 * Sets the bounding rectangle of the component in device coordinate.
	 */
	public void setBound(CRect bound)
    {
        setBound(bound, true);
    }
	
	/**
	 * Sets the bounding rectangle of the component either in
	 * page coordinate or device coordinate.
	 */
	public void setBound(CRect bound, boolean bDeviceCoord)
	{
		m_bound.copyFrom(bound);

		if ((!bDeviceCoord) && (!m_bound.isRectNull()))
		{
			convertToDeviceCoordinate(m_bound);
		}
	}
    
    public CRect getInsets()
    {
        return (CRect)m_insets.clone();
	}
    
	public void setInsets(int nLeft, int nTop, int nRight, int nBottom)
	{
        m_insets.left = nLeft;
        m_insets.top = nTop;
        m_insets.right = nRight;
        m_insets.bottom = nBottom;
	}
	
	/**
	 * This function should be implemented by the derived class. It prints 
	 * the contents of the component.
	 */
	public abstract void print();
	
	/**
	 * Returns the desired size of the component in device coordinate.
	 */
	public abstract CSize getPreferredSize();
	
	/**
	 * Draws the border of the print component.
	 */
	public void drawBorder()
	{
		CRect bound = getBound();
		int pointsX[] = {bound.left,
	                     bound.right,
			             bound.right,
			             bound.left,
			             bound.left};
		int pointsY[] = {bound.top,
			             bound.top,
			             bound.bottom,
			             bound.bottom,
			             bound.top};
		Graphics g = getPrintManager().getPrintInfo().getPrinterDevice().getGraphics();
		g.setColor(Color.black);
		GraphicsUtil.drawPolyline(g, 
			                      pointsX, 
			                      pointsY, 
			                      5,
								  new LinePen(LineStyle.SOLID, 51, 0.0f),
								  getPrintManager().getPrintInfo().getPrinterDevice());

		g.setPaintMode();
	}
	
	/**
	 * Gets the current background mode (OPAQUE or TRANSPARENT).
	 * In case of OPAQUE mode, the component background is filled.
	 */
	public BkMode getBackgroundMode()
	{
		return m_backgroundMode;	
	}
	
	/**
	 * Sets the background mode for the component.
	 */
	public void setBackgroundMode(BkMode nBkMode)
	{
		m_backgroundMode = nBkMode;
	}
	
	/**
	 * Fills the background of the component with the default background color.
	 * If the background mode is transparent, nothing is drawn.
	 */
	public void fillBackground()
	{
		fillBackground(48);
	}

	/**
	 * Fills the background of the component with the specified background color,
	 * unless the background mode is transparent.
	 */
	public void fillBackground(int cr2)
	{
		if (getBackgroundMode() != BkMode.TRANSPARENT)
		{
			PrintInfo printInfo = getPrintManager().getPrintInfo();
			Graphics g = printInfo.getPrinterDevice().getGraphics();
			// The returned table is not used; the color comes from the static MwfColorTable
			// lookup.
			printInfo.getMapView().getMapModel().getColorTable();
			Color color = MwfColorTable.getAt(cr2);
			
			CRect bound = getBound();
			GraphicsUtil.fillRect(g, bound.left, bound.top, bound.width(), bound.height(), color);
		}
	}
	
	/**
	 * Converts the specified rectangle to device coordinate from
	 * reference (0, 0) of the device context.
	 */
	protected void convertToDeviceCoordinate(CRect rect)
	{
		CRect offset = getPrintManager().getPrintInfo().getOffset();
		rect.left   += offset.left;
		rect.right  += offset.left;
		rect.top    += offset.top;
		rect.bottom += offset.top;
	}

	/**
	 * Converts the specified rectangle from device coordinate
	 * to reference (0, 0) of the device context.
	 */
	protected void convertToPageCoordinate(CRect rect)
	{
		CRect offset = getPrintManager().getPrintInfo().getOffset();
		rect.left   -= offset.left;
		rect.right  -= offset.left;
		rect.top    -= offset.top;
		rect.bottom -= offset.top;
	}
}
