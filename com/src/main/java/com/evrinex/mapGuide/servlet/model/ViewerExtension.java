package com.evrinex.mapGuide.servlet.model;

import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfLabelAttrs;
import com.evrinex.mapGuide.mwf.MwfLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfSymbolLabelAttrs;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.servlet.JavaEditionAlertBoxException;
import com.evrinex.mapGuide.servlet.JavaEditionTimeoutException;
import com.evrinex.mapGuide.servlet.JavaEditionUntrappedException;
import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.mgjava.MGMapComponent;
import com.evrinex.mgjava.MGMapContext;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGPoint;
import com.evrinex.util.StringUtil;

import java.awt.Point;
import java.awt.Rectangle;

public abstract class ViewerExtension extends MGMapComponent implements VerticesTransformInterface {
	
	private static final int SLEEP_WHILE_WAITING_MILLIS = 250;
	private static final long PRINT_INTERVAL = 20;

	private String m_alertBoxMessage = null;
	private SymbolDefs m_symbols = null;
	private LineDefs m_lines = null;


	public ViewerExtension(VersionInfo appVersionInfo) {
		super(null,appVersionInfo);
	}
	
	/**Constructor.
	 *
	 * @param mapContext The map context.
	 * @param symbols The symbol definitions to display on the map.
	 */
	public ViewerExtension(MGMapContext mapContext,  SymbolDefs symbols, VersionInfo appVersionInfo) 
	{
		super(mapContext,appVersionInfo);
		m_symbols = symbols;
	}

	public ViewerExtension(MGMapContext mapContext,VersionInfo appVersionInfo) {
		super(mapContext,appVersionInfo);
		m_symbols = null;
	}

   public MapGuideMap getMap()
   {
	   return(m_map);
   }

	public MapView getMapView()
	{
		return(getMap().getMapView());
	}

	public MapModel getMapModel()
	{
		return(getMapView().getMapModel());
	}

	public abstract VersionInfo getVersionInfo();

	/**Delegate coordinate transforms to the map view. */
	public void transformPointDtoA(Point devPoint, FloatPoint pt) {
		getMapView().transformPointDtoA(devPoint, pt);
	}
	public void transformPointAtoD(FloatPoint pt, Point devPoint) {
		getMapView().transformPointAtoD(pt, devPoint);
	}
	public void transformExtentDtoA(Rectangle rect, FloatRectangle extent) {
		getMapView().transformExtentDtoA(rect, extent);
	}
	public void transformExtentAtoD(FloatRectangle extent, Rectangle rect) {
		getMapView().transformExtentAtoD(extent,rect);
	}
	
	public void transformPointMtoD(DoublePoint pmcs, Point pdevice)
	{
		FloatPoint pa = new FloatPoint();
		// Map to device goes through the "A" space, using the map model's mcsToVdc followed by
		// transformPointAtoD.
		getMapView().getMapModel().mcsToVdc(pmcs, pa);
		transformPointAtoD(pa, pdevice);

		return;
	}
	
	public void transformPointDtoM(Point pdevice, DoublePoint pmcs)
	{
		FloatPoint pa = new FloatPoint();
		transformPointDtoA(pdevice,pa);
		getMapView().getMapModel().vdcToMcs(pa, pmcs);
		return;
	}
	
	public void setVirtualSize(int width, int height)
	{
		MapView view = getMapView();
		// make sure a view has been created
		if(view == null) {
			return;
		}
		view.setVirtualSize(width,height);
	}

	/**Return the top left corner of the current view extent in map coordinates.
	 */
	public MGPoint getViewMcsOrigin()
	{
		MGPoint p = (MGPoint) createObject(Res.noXlt("MGPoint"));
		DoubleRectangle r = getMapView().getCurrentMcsExtent();
		p.setX(r.x);
		// The extent's origin is its bottom edge, so the top is y + height.
		p.setY(r.y + r.height);	// y is top
		
		return(p);
	}
	
	/**Return the coordinate system code.*/
	public String getCoordinateSystemName()
	{
		return(getMapView().getMapModel().getMapWinInfo().getCoordSysParameters().m_csCode);
	}

	/**Transform an original map coordinate point to a device coordinate point.
	 */
	public Point transformPointMtoD(MGPoint point)
	{
		DoublePoint a = new DoublePoint(point.getX(), point.getY());
		Point b = new Point();
		transformPointMtoD(a,b);
		return(b);
	}
	
	/**Sets the URL of the map.
	 *
	 * @param url The URL to set.
	 * @throws SxException Thrown on error.
	 */
	public void setUrl(final String url,SymbolDefs symbols,LineDefs m_lines, final int timeoutSeconds) throws SxException
	{
		// Clears any alert from an earlier request, so an alert found after loading belongs to
		// this URL.
		setAlertBoxMessage(SxRes.IDS_JC_EMPTY);

		// turn off automatic refresh
		m_map.setAutoRefresh(false);

		// change map
		try {
			super.setUrl(url);
		} catch (Throwable e) {
			throw new JavaEditionUntrappedException(e.toString(), getVersionInfo());
		}

		// wait for complete drawing with timeout
		waitForMap(timeoutSeconds, url);
		
		// draw redline
		m_map.setAutoRefresh(false);
		drawRedline(symbols,m_lines,timeoutSeconds);
		
		// Redrawing the redline can start another draw, so the method waits again before checking
		// for an alert.
		waitForMap(timeoutSeconds,url);
		
		// check if an alert box was created
		final String alertMessage = getAlertBoxMessage();
		if (alertMessage.length() > 0) {
			throw new JavaEditionAlertBoxException(alertMessage, getVersionInfo());
		}
	}
	
	private void drawRedline(SymbolDefs symbols,LineDefs lines, int timeoutSeconds) throws SxException {
	
		try {
			// The condition m_lines == null in the unchanged test refers to the field, because the
			// parameter is named lines. The redline layer is rebuilt only if the definitions
			// changed or the layer is missing. When nothing changes, the method only turns auto
			// refresh back on and refreshes.
			if (m_symbols != null || symbols != null || lines != null || this.m_lines != null) {
		
				// nothing to redraw if definitions are unchanged and redline layer already created
				if (((m_symbols != null && symbols != null && m_symbols.getDef().equals(symbols.getDef())) || (m_symbols == null && symbols == null))
					&& ((m_lines != null && lines != null && m_lines.getDef().equals(lines.getDef())) || (m_lines == null && lines == null))
					&& m_map.getMapLayer("Servlet Redline Layer") != null) {
					if ((m_map.getAutoRefresh()))
						return;
					m_map.setAutoRefresh(true);
					m_map.refresh();
					return;
				}
				
				// turn off automatic refresh until drawing is complete
				m_map.setAutoRefresh(false);
				
				// remove existing redline layer and settings
				if (m_symbols != null || m_lines != null)
				{
					// The old layer is removed before the fields are replaced, because the new
					// layer uses the same name.
					m_map.removeMapLayer("Servlet Redline Layer");
				}
				m_symbols = symbols;
				m_lines = lines;
				
				// if no symbols, no lines then exit now
				if (m_symbols == null && m_lines == null)
					return;
		
				// create new layer
				MGMapLayer layer = m_map.createLayer(SxRes.noXlt("Redline"), SxRes.noXlt("Servlet Redline Layer"));
		
				if (layer != null) {
					// Make sure Redline is above other layers.
					layer.setPriority(100.0);
					
					// Now set the label of the layer to display in the correct color.
					// This requires that we get the MwfLayerAttr from the mwf map model object
					// for the layer we just created
					if (m_symbols != null)
					{
					   // This cast needs the redline layer's label attributes to be symbol label
					   // attributes; if they are not, it throws ClassCastException and the outer
					   // catch handles it.
					   MwfLayerAttrs mwfLayerAttr = getMapView().getMapModel().getMapLayer(layer.getName()).getCurrentLayerAttrs(getMapView());
		
					   if (mwfLayerAttr == null) {
						   System.err.println(SxRes.IDS_JC_CANT_GET_REDLINE_LAYER_ATTRS);
					   }
					   else {
					      // get label attributes
				          MwfLabelAttrs labelAttrs = mwfLayerAttr.getLabelAttrs();
				          if (labelAttrs != null) {
				             labelAttrs.setPostObjectLabels(true);
				             labelAttrs.setOverpostObjects(false);
				             MwfSymbolLabelAttrs  symbolLabelAttrs = (MwfSymbolLabelAttrs) labelAttrs;
				             symbolLabelAttrs.setPostingPosition(1);
				             labelAttrs.setFontName(m_symbols.getLabelFont());
				             labelAttrs.setColor(m_symbols.getLabelColor());
				             labelAttrs.setBkMode(m_symbols.getLabelMode());
				             labelAttrs.setBkColor(m_symbols.getBkColor());
				             labelAttrs.setHeight(m_symbols.getLabelSize());
				             labelAttrs.setSizeUnits(0);
				          } else {
				              System.err.println(SxRes.IDS_JC_CANT_GET_REDLINE_LABEL_ATTRS);
				          }
		
					   }
					}   

					// draw lines
					if (m_lines != null)
						m_lines.drawLines(m_map, layer);
					
					// draw symbols
					if (m_symbols != null)
						m_symbols.drawSymbols(m_map, layer);
					
				} else {
					System.err.println(SxRes.IDS_JC_CANT_CREATE_REDLINE +  m_map.getLastError().getCode());
				}
			}
			
			// okay, we're done drawing so turn automatic refresh on again and update view
			m_map.setAutoRefresh(true);
			m_map.refresh();
			
		} catch (Throwable t) {
			System.err.println(SxRes.IDS_JC_BAD_SYMBOL_PARAMETER);
			t.printStackTrace(System.err);
			
			// re-enable automatic refresh after an exception
			if (!(m_map.getAutoRefresh())) {
				m_map.setAutoRefresh(true);
				m_map.refresh();
			}
		}
	}

	/**
	 * @param timeoutSeconds
	 * @param url
	 */
	public void waitForMap(long timeoutSeconds,String url) throws JavaEditionTimeoutException {
		long startMillis = System.currentTimeMillis();
		// A timeout of 0 or less means wait with no limit, because the check needs timeoutMillis >
		// 0.
		long timeoutMillis = timeoutSeconds * 1000;
		int count = 0;

		// wait while the map is busy
		while (super.isBusy()) {
			final long elapsedMillis = System.currentTimeMillis() - startMillis;

			// check for clock correction
			if (elapsedMillis < 0) {
				// A negative elapsed time, meaning the clock went backwards, sets the start to 0.
				// From then on the elapsed time is about the current epoch milliseconds, so any
				// positive timeout fires on the next pass.
				startMillis = 0;
			}

			// if timeoutSeconds == 0, wait forever
			if (timeoutMillis > 0 && timeoutMillis < elapsedMillis) {
				// timeout!
				super.stopEx();
				throw new JavaEditionTimeoutException(elapsedMillis, getVersionInfo());
			}

			// go to sleep
			try {
				Thread.currentThread();
				Thread.sleep(SLEEP_WHILE_WAITING_MILLIS);
			} catch (InterruptedException e) {
				// do nothing
			}

			count++;
		}
	}
	public void setAlertBoxMessage(String msg)
	{
		m_alertBoxMessage = msg;
	}

	public String getAlertBoxMessage()
	{
		return(m_alertBoxMessage);
	}


	public boolean exportRaster(RasterVisitorInterface rvi)
	{
		return(rvi.exportRaster(getMapView().getOffScreenImage()));
	}
	
	public boolean exportRaster(RasterVisitorInterface rvi,boolean isTransparent)
	{
		return(rvi.exportRaster(getMapView().getOffScreenImage(),isTransparent));
	}

	public void setClientResolution(int resolution)
	{

		// Zero and negative values are rejected; -1 is used internally by resetClientResolution.
		if (resolution <= 0)
			throw new IllegalArgumentException(StringUtil.format(SxRes.IDS_JC_INVALID_PPIY_VALUE, new Integer(resolution)));
		
		MapView view = getMapView();
		
		if (view != null) {
			view.getWindowDevice().setCustomResolution(resolution);
		}
		
		else {
			// With no view yet, the resolution is stored as the starting value for the device to
			// be created.
			OpsAwtDevice.setInitialCustomResolution(resolution);
		}
	}


	public void resetClientResolution()
	{
		MapView view = getMapView();
		
		if (view != null) {
			view.getWindowDevice().setCustomResolution(-1);
		}
	}


	/**Set the highlight tool mode - sets dynamic highlighting on/off.
	 * @param mode
	 */
	public void setHighlightTool(int mode)
	{
		// turn on or off dynamic highlighting
		getMapView().getMapSelection().setDynamicHighlighting(mode);
	}

}
