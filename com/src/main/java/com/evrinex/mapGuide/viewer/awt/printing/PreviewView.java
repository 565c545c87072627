package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.OpsPrinterDevice;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * The drawable view of the print preview
 */
class PreviewView extends Panel
{
	/**
	 * Supplies the paper size and map view that are drawn.
	 */
	PrintPreview m_parent;

	/**
	 * Creates PreviewView object. 
	 */
	public PreviewView(PrintPreview pDlg)
	{
		m_parent = pDlg;
	}

	/**
	 * Repaints preview of the map using the given graphics context. 
	 */
	public void paint(Graphics screenDc)
	{
		// The gray fill is painted over at once by the white page fill below, which covers the
		// same bounds.
		screenDc.setColor(Color.gray);
		screenDc.fillRect(0, 0, getBounds().width, getBounds().height);

		//first draw image as page
		screenDc.setColor(Color.white);
		screenDc.fillRect(0, 0, getBounds().width, getBounds().height);

		OpsPrinterDevice printerDevice = new OpsPrinterDevice();
		printerDevice.setGraphics(screenDc);
	 
		CSize paperSize = m_parent.getPaperSize();
			
		// A zero paper dimension would give an empty layout, so the panel's own size stands in as
		// the page.
		if (paperSize.cx == 0 || paperSize.cy == 0)
		{
			//use preview window if unable to get paper size.
			paperSize.cx = getBounds().width;
			paperSize.cy = getBounds().height;
		}
		 
		CRect paperArea = new CRect(0, 0, paperSize.cx, paperSize.cy);
		printerDevice.setPageDimension(paperArea.toRectangle());

		PrintInfo pInfo = new PrintInfo();
		pInfo.setPrintArea(paperArea);
		pInfo.setPrinterDevice(printerDevice);
		MapView mapView = m_parent.getMapView();
		pInfo.setMapView(mapView);

		FloatRectangle mapExtent = (FloatRectangle)mapView.getCurrentExtentVdcClone();
		FloatRectangle mapVdcExtent = mapView.getMapModel().getMapVdcExtent();
	 		
		// Clips the view to the map's full extent so the aspect ratio reflects only real map
		// content; if the two do not overlap, the whole view extent is kept.
		if(mapExtent.intersects(mapVdcExtent))
		{
			mapExtent = mapExtent.intersection(mapVdcExtent);
		}

		// A zero-height extent makes this ratio infinite or NaN.
		pInfo.setMapAspect(mapExtent.width/mapExtent.height);

		FullSizeLayoutAlgorithm pinLayoutAlgo = new FullSizeLayoutAlgorithm();
		PrintLayoutResult layoutResult = new PrintLayoutResult();

		//Create the PrintManager object to handle the printing
		PrintManager printMgr = new PrintManager(pinLayoutAlgo,
							                     mapView.getPageSetupInfo(),
												 pInfo,
			                                     layoutResult);
		// Lays out and draws everything again on each repaint, straight into the screen graphics.
		printMgr.printAll();
	}
}
