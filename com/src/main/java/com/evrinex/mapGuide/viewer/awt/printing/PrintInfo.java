package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.core.model.InternalObjectImpl;
import com.evrinex.mapGuide.ops.graphics.OpsPrinterDevice;
import com.evrinex.mapGuide.viewer.awt.MapView;

/**
 * Encapsulates the various parameters controlling the printing process.
 */
public class PrintInfo  extends InternalObjectImpl
{
  private double m_dMapAspect;
  private CRect m_printArea;
  private OpsPrinterDevice m_printerDevice;
  private MapView m_mapView;
  private CRect m_offset;
  private boolean m_bOffsetInitialized;

  /**
   * Starts with no device or map view; both must be set before components print.
   */
  public PrintInfo()
  {
	super();
    setSource(this);
    m_dMapAspect = 0.0;
    m_printArea = new CRect(0,0,0,0);
    m_printerDevice = null;
    m_mapView = null;
    m_offset = new CRect(0,0,0,0);
	m_bOffsetInitialized = false;
  }

  /**
   * Copies every field, offset-initialized flag included; null and self are ignored. Device and
   * map view are shared references, not copies.
   */
  public void copyFrom(PrintInfo printInfo)
  {
    if( printInfo != null && printInfo != this)
    {
      setMapAspect(printInfo.getMapAspect());
      setPrintArea(printInfo.getPrintArea());
      setPrinterDevice(printInfo.getPrinterDevice());
      setMapView(printInfo.getMapView());
      setOffset(printInfo.getOffset());
      m_bOffsetInitialized = printInfo.m_bOffsetInitialized;
    }
  }

  /**
   * Gets the aspect ratio of the map content to be printed.
   */
  public double getMapAspect()
  {
    return m_dMapAspect;
  }

  /**
   * Gets the printable area of the page.
   */
  public CRect  getPrintArea()
  {
    return (CRect)m_printArea.clone();
  }

  /**
   * Gets the printing device associated with this print operation.
   */
  public OpsPrinterDevice getPrinterDevice()
  {
    return m_printerDevice;
  }

  /**
   * Gets the MapView instance associated with this print operation.
   */
  public MapView getMapView()
  {
    return m_mapView;
  }

  /**
   * Sets the aspect ratio of the map content
   */
  public void setMapAspect( double dAspectRatio )
  {
    m_dMapAspect = dAspectRatio;
  }

  /**
   * Sets the printable area available on the page.
   */
  public void setPrintArea(CRect rcPrintable)
  {
    m_printArea.copyFrom(rcPrintable);
  }

  public void setPrinterDevice(OpsPrinterDevice printerDevice)
  {
    m_printerDevice = printerDevice;
  }

  public void setMapView(MapView mapView)
  {
    m_mapView = mapView;
  }

  public CRect getOffset()
  {
    return (CRect)m_offset.clone();
  }

  /**
   * Any call marks the offset as initialized, even an all-zero offset.
   */
  public void setOffset(CRect offset)
  {
    m_offset.copyFrom( offset );
    m_bOffsetInitialized = true;
  }

  /**
   * Here the offset rectangle holds margin widths on all four sides. E.g. area (0,0,800,600) with
   * offset (20,10,30,15) gives (0,0,750,575); left and top stay put.
   */
  public CRect getAdjustedPrintArea()
  {
    CRect printAdjusted = (CRect)m_printArea.clone();
    printAdjusted.right -= m_offset.left + m_offset.right;
    printAdjusted.bottom -= m_offset.top + m_offset.bottom;
    return printAdjusted;
  }
}
