package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.awt.Bubble;
import com.evrinex.mapGuide.core.awt.LegendListener;
import com.evrinex.mapGuide.core.awt.MapMouseHandler;
import com.evrinex.mapGuide.core.awt.MapPanHandler;
import com.evrinex.mapGuide.core.awt.MapPickHandler;
import com.evrinex.mapGuide.core.awt.MapWaitHandler;
import com.evrinex.mapGuide.core.awt.MapZoomHandler;
import com.evrinex.mapGuide.core.awt.MapZoomOutHandler;
import com.evrinex.mapGuide.core.model.MJNumberFormatter;
import com.evrinex.mapGuide.core.model.MapListener;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.core.model.ZoomGotoListener;
import com.evrinex.mapGuide.core.net.DownloadMgr;
import com.evrinex.mapGuide.core.net.OpenURLHint;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfZoomGoto;
import com.evrinex.mapGuide.mwf.MwfZoomGotoList;
import com.evrinex.mapGuide.mwf.StreamType;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.util.MapDimension;
import com.evrinex.util.StringUtil;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Stack;

public class MapView extends Canvas implements MouseListener,
                                        MouseMotionListener, LegendListener, MapViewerProperties, MapListener, KeyListener
{
	///////////////////////////////////////////////////////////////////
	/*
	**	sets up an enlarged viewport extent that has same aspect ratio
	**  as client window
	**
	** leave vdcExt untouched and return the enlarged viewport in theViewport
	*/
	public boolean enlargeVdcExtToClientWinAsp(
		FloatRectangle vdcExt,
		Dimension clientWin,
		FloatRectangle theViewport )
	{
		double vdcAsp =  vdcExt.width / vdcExt.height;
		int clientWinXExt = (int)clientWin.width;
		int clientWinYExt = (int)clientWin.height;
		double added;

		// A zero-height window gives no aspect ratio; the caller's theViewport is left unchanged
		// when false is returned.
		if ( clientWinYExt == 0 )
		{
			return false;
		}

		// Client window is relatively taller than vdcExt, so width is kept and height is padded
		// equally above and below. Example: vdcExt 200x100 (asp 2), window 100x100: added = ((100
		// - 50)/2) * (200/100) = 50, giving height 200 at y-50.
		if ( ((double)clientWinXExt / (double)clientWinYExt) <= vdcAsp )
		{
			// Only checked on this branch, since a zero width always makes the ratio 0 and lands
			// here; dividing by it below would give infinity.
			if ( clientWinXExt == 0 )
			{
				return false;
			}
			theViewport.x = vdcExt.x;
			theViewport.width = vdcExt.width;
			added = ((clientWinYExt - (clientWinXExt/vdcAsp)) / 2) *
					(vdcExt.width/clientWinXExt);
			theViewport.y = (float)(vdcExt.y - added);
			theViewport.height = (float)(vdcExt.height + (2*added));
		}
		else
		{
			theViewport.y = vdcExt.y;
			theViewport.height = vdcExt.height;
			added = ((clientWinXExt - (clientWinYExt * vdcAsp)) / 2) *
					(vdcExt.height/clientWinYExt);
			theViewport.x = (float)(vdcExt.x - added);
			theViewport.width = (float)(vdcExt.width + (2*added));
		}
		return true;
	}

	/**
	 * Builds the extent named by a bookmark query string. LAT and LON are required; then WIDTH
	 * (with optional UNITS) or SCALE. Any missing required value or a number that won't parse
	 * falls back to the whole map extent.
	 */
	private FloatRectangle updateVdcExtentByBookmark(String bookmark)
	{
		double[] lat = new double[1], lon= new double[1],
				 width = new double[1];
		String[] units = new String[1];
		double[] scale = null;
		FloatRectangle vdcExt = new FloatRectangle();
		boolean lonLatOrder = false;
		if (!parseName(bookmark, Res.noXlt("LAT="), Res.noXlt("&"), lat))
			return new FloatRectangle(getMapModel().getMapVdcExtent());
		
		if (!parseName(bookmark, Res.noXlt("LON="), Res.noXlt("&"), lon))
			return new FloatRectangle(getMapModel().getMapVdcExtent());
		
		if (parseName(bookmark, Res.noXlt("WIDTH="), Res.noXlt("&"), width))
		{
			if (parseName(bookmark, Res.noXlt("UNITS="), Res.noXlt("&"), units))
			{
				// Width is normalised to meters; unknown units leave it as given. "MCS" means
				// LAT/LON are already map coordinates, and the width is then scaled by the model's
				// MCS unit scale instead.
				if (units[0].equalsIgnoreCase(Res.noXlt("km")))
					width[0] *= MapViewerUtil.KM_TO_M;
				else if (units[0].equalsIgnoreCase(Res.noXlt("mi")))
					width[0] *= MapViewerUtil.MI_TO_M;
				else if (units[0].equalsIgnoreCase(Res.noXlt("ft")))
					width[0] *= MapViewerUtil.FT_TO_M;
				else if (units[0].equalsIgnoreCase(Res.noXlt("MCS")))
					lonLatOrder = true;
			}
		}
		else
		{ // if WIDTH is not found, SCALE is expected
			scale = new double[1];
			if (!parseName(bookmark, Res.noXlt("SCALE="), Res.noXlt("&"), scale))
				return new FloatRectangle(getMapModel().getMapVdcExtent());
		}
		
		// meters per pixel
		double ext = 1.0 / (1000.0 * m_offDevice.getPixelsPerMM());

		double mcsUnitScale = 1.0;
		double[] mcsXY;
		if (lonLatOrder)
		{
			// In MCS mode the pair is put in x,y order, so LON is x and LAT is y.
			double[] dummy = {lon[0], lat[0]};
			mcsXY = dummy;
			mcsUnitScale = getMapModel().getMcsUnitScale();
		}
		else
		{
			mcsXY = getMapModel().latLonToMcs(lat[0], lon[0]);
		}
		if (scale == null)
		{
			scale = new double[1];
			// Derives scale as real-world meters per displayed meters: width in meters divided by
			// (window pixels * meters per pixel).
			scale[0] = mcsUnitScale*width[0] / (((double)getCurrentWidth()) * ext);
		}
		vdcExt = getNewScaleExtent(new DoublePoint(mcsXY[0], mcsXY[1]), scale[0]);
		return vdcExt;
	}

	/**
	 * Reads the value between the first "before" and the next "after" (or end of string) into
	 * num[0]. Returns false when the key is absent or the text is not a number; num[0] is then not
	 * written.
	 */
	private static boolean parseName(String name, String before, String after, double[] num)
	{
		int start = name.indexOf(before);
		if (start == -1) return false;
		start +=before.length();
		int end = name.indexOf(after, start);
		String stringNum;
		if (end == -1)
			stringNum = name.substring(start);
		else
			stringNum = name.substring(start, end);
		try
		{
			num[0] = new Double(stringNum).doubleValue();
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * String form of the lookup; any text, including empty, succeeds once the key is present, so
	 * only a missing key returns false.
	 */
	private static boolean parseName(String name, String before, String after, String[] chars)
	{
		int start = name.indexOf(before);
		if (start == -1) return false;
		start +=before.length();
		int end = name.indexOf(after, start);
		if (end == -1)
			chars[0] = name.substring(start);
		else
			chars[0] = name.substring(start, end);
		return true;
	}
	//////////////////////////////////////////////////////////////////////////////////
	public double getCurrentMcsPerPixel()
	{
		DoubleRectangle currentMcsExtent = getCurrentMcsExtent();
		// Uses height, so the result assumes square pixels; a zero-height canvas divides by zero.
		return currentMcsExtent.height / this.getSize().height;
	}

	public DoubleRectangle getCurrentMcsExtent()
	{
		// returns map coordinates (actual world coordinates)
		DoubleRectangle currentMcsExtent = new DoubleRectangle();
		getMapModel().vdcToMcsExtent( m_currentExtentVdc, currentMcsExtent );
		return currentMcsExtent;
	}

	public DoubleRectangle getMapMcsExtent()
	{
		return getMapModel().getMapMcsExtent();
	}

	public FloatRectangle getMapVdcExtent()
	{
		return getMapModel().getMapVdcExtent();
	}

	public double getScale(boolean isEntire)
	{
		DoubleRectangle extent = isEntire? getMapMcsExtent() :
									  getCurrentMcsExtent();
		// meters per pixel
		double ext = 1.0 / (1000.0 * m_offDevice.getPixelsPerMM());
		// convert units to meters then to pixel
		double mcsUnitScaleFactor = getMapModel().getMcsUnitScale();
		// Ratio of real-world meters to the meters the canvas height occupies on screen, based on
		// the device's pixels per millimeter.
		double scale = (extent.height * mcsUnitScaleFactor) /
				   (getSize().height * ext);
		double newScale = scale;
		// round to a nice value
		if (scale >= 100000.0)
			newScale = MapViewerUtil.mgFloor(MapViewerUtil.mgCeil(newScale, 1), 0);
		else
			newScale = MJNumberFormatter.round(newScale, MapViewerUtil.niceify(newScale));
		return newScale;
	}

	public int getCurrentWidth()
	{
		return getSize().width;
	}

	public int getCurrentHeight()
	{
		return getSize().height;
	}

	public void onEditSelect()
	{
		setMouseHandler(m_pickHandler);
	}

	public void onEditPan()
	{
		setMouseHandler(m_panHandler);
		this.requestFocus();
	}

	public void onEditZoom()
	{
		setMouseHandler(m_zoomHandler);
		this.requestFocus();
	}

	public void onEditZoomOut()
	{
		setMouseHandler(m_zoomOutHandler);
		this.requestFocus();
	}

	void onEditUnzoom()
	{
		unzoom();
	}

	public void unzoom()
	{
		// Current extent is pushed before zooming so an undo can return to it; a clone is pushed
		// because the current extent object is reused.
		m_zoomStack.push(getCurrentExtentVdcClone());
		zoomToExtent(getMapModel().getMapVdcExtent());
	}

	public void zoomToBookmark(String bookmark)
	{
		m_zoomStack.push(getCurrentExtentVdcClone());
		FloatRectangle endExtent;

		if (bookmark == null)
			endExtent = getMapModel().getMapVdcExtent();
		else
		{
			endExtent = updateVdcExtentByBookmark(bookmark);
			if (endExtent == null)
			{
				m_map.postAlert(Res.IDS_ERROR_MAP_PROJECTION);
				return;
			}
			String[] str = new String[1];

			// The same one-element array is reused for each key, so each missing key must reset it
			// to empty or the previous key's value would carry over.
			if (!parseName(bookmark, Res.noXlt("USERID="), Res.noXlt("&"), str))
				str[0] = Res.noXlt("");

			getMapModel().setUserIdMaui(str[0]);

			if (!parseName(bookmark, Res.noXlt("LAYER="), Res.noXlt("&"), str))
				str[0] = Res.noXlt("");
			getMapModel().setLayerName(str[0]);

			if (!parseName(bookmark, Res.noXlt("GROUPNAME="), Res.noXlt("&"), str))
				str[0] = Res.noXlt("");
			getMapModel().setGroupName(str[0]);

			if (!parseName(bookmark, Res.noXlt("TRANSPARENT="), Res.noXlt("&"), str))
				str[0] = Res.noXlt("");

			// Only a case-insensitive "TRUE" turns the mode on; absent or any other value turns it
			// off.
			if (str[0] != null && str[0].length() > 0
				&& str[0].equalsIgnoreCase(Res.noXlt("TRUE")))
				setBkGroundMode(true);
			else
				setBkGroundMode(false);


			if (!parseName(bookmark, Res.noXlt("INDEXCOLORMODEL="), Res.noXlt("&"), str))
				str[0] = Res.noXlt("");

			if (str[0] != null && str[0].length() > 0
				&& str[0].equalsIgnoreCase(Res.noXlt("TRUE")))
				useIndexColorModel(true);
			else
				useIndexColorModel(false);

			if (!parseName(bookmark, Res.noXlt("BBOX="), Res.noXlt("&"), str))
				str[0] = Res.noXlt("");
			if (str[0] != null && str[0].length() > 0)
				getMapModel().setBBox(str[0]);
			else
				getMapModel().setBBox(null);

		}
		zoomToExtent(endExtent);
	}

	public void onEditZoomSelected()
	{
		if (!m_selectedObjects.isEmpty())
		{
			Enumeration objects = m_selectedObjects.getObjects(null);
			// Starts from the first object's bounds and unions the rest; a zero-area union, such
			// as a single point, does not zoom or push the stack.
			MapObject o = (MapObject)objects.nextElement();
			FloatRectangle worldExtent = o.getBounds();

			while (objects.hasMoreElements())
			{
				o = (MapObject)objects.nextElement();
				worldExtent = worldExtent.union(o.getBounds());
			}
			if (worldExtent.getArea() > 0.0) // not a null extent
			{
				m_zoomStack.push(getCurrentExtentVdcClone());
				zoomToExtent(worldExtent);
			}
		}
	}

	// switches to a new mouse tool, keeping the tool stack up to date
	void setMouseHandler(MapMouseHandler newHandler)
	{
		// no map model set yet
		if (getMapModel() == null)  return;
		// Non-modal tools sit above the modal base tool on the stack. This assumes a modal tool is
		// always on the stack, otherwise peek would throw on an empty stack.
		if (m_currentMouseHandler != null)
		{
			m_currentMouseHandler.deactivate();

			// neither the old tool is modal nor the new one is the wait tool:
			// pop all non-modal tools off the stack
			if (!m_currentMouseHandler.isModal() && newHandler != m_waitHandler)
				while (!((MapMouseHandler)(m_mouseHandlerStack.peek())).isModal())
					m_mouseHandlerStack.pop();

			// switching to a modal tool - clear the stack
			if (newHandler.isModal())
				while (!m_mouseHandlerStack.empty())
				{
					// The current handler was already deactivated above, so it is skipped to avoid
					// deactivating it twice.
					if (m_currentMouseHandler != m_mouseHandlerStack.peek())
						((MapMouseHandler)(m_mouseHandlerStack.peek())).deactivate();
					m_mouseHandlerStack.pop();
				}
		}
		// push new mouse handler onto stack
		m_mouseHandlerStack.push(newHandler);
		activateMouseHandler(newHandler);
	}

	// function to remove current tool from tool stack
	public void resetMouseHandler()
	{
		Bubble bubble = getBubble();
		if (bubble != null)
			bubble.freeze();
		// The pick tool is never popped here; it stays as the fallback tool.
		if (m_currentMouseHandler != m_pickHandler)
		{
			m_mouseHandlerStack.pop(); // pop current tool off stack
			m_currentMouseHandler.deactivate();
			m_currentMouseHandler = null;
		}
		// An empty stack clears the selected action on the map instead of activating a handler.
		if (m_mouseHandlerStack.isEmpty())
			((MapGuideMap)m_map).selectAction(null);
		else
			activateMouseHandler((MapMouseHandler)m_mouseHandlerStack.peek());
		if (bubble != null)
			bubble.thaw();
	}

	// utility function, only resetMouseHandler and setMouseHandler should call this
	void activateMouseHandler(MapMouseHandler handler)
	{
		if (handler == null) return;

		m_currentMouseHandler = handler;
		m_currentMouseHandler.activate();

		if (getMap() != null)
		{
			((MapGuideMap)getMap()).setPushButtons();
		}
	}

	public void resetUI()
	{
		resetMouseHandler();
	}

	public void endOnEditZoom(Rectangle r)
	{
		FloatPoint dPoint = new FloatPoint(0.0F, 0.0F), aPointStart = new FloatPoint(0.0F, 0.0F),
				aPointEnd = new FloatPoint(0.0F, 0.0F);
		FloatRectangle endExtent = new FloatRectangle(0,0,1,1);;

		// Drags larger than 3 pixels each way zoom to the dragged box; anything smaller is treated
		// as a click and zooms in 2x around its center.
		if (r.width > 3 && r.height > 3 && (r.width > 3 || r.height > 3))
		{
			dPoint.x = r.x;
			dPoint.y = r.y;
			m_offDevice.transformPointDtoA(dPoint, aPointStart);
			dPoint.x = r.x + r.width;
			dPoint.y = r.y + r.height;
			m_offDevice.transformPointDtoA(dPoint, aPointEnd);
			endExtent.setCorners(aPointStart, aPointEnd);
		}
		else
		{
			dPoint.x = r.x + r.width/2;
			dPoint.y = r.y + r.height/2;
			m_offDevice.transformPointDtoA(dPoint, aPointStart);
			float w = m_currentExtentVdc.width, h = m_currentExtentVdc.height;
			endExtent.x = (float)(aPointStart.x - w/4);
			endExtent.width = (float)(w/2);
			endExtent.y = (float)(aPointStart.y - h/4);
			endExtent.height = (float)(h/2);
		}
		// Only a real zoom is recorded on the zoom stack; a zero-area box re-applies the current
		// extent with no undo entry.
		if (endExtent.getArea() > 0.0) // not a null extent
			m_zoomStack.push(getCurrentExtentVdcClone());
		else // empty extent maps to current extent
			endExtent = m_currentExtentVdc;

		zoomToExtent(endExtent);
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public void onEditZoomGoto()
	{

		MapModel map = getMapModel();
		boolean address = false;

		MwfZoomGotoList zoomGotos = map.getMapZoomGotos();
		if (zoomGotos.getSize() == 0)
			return;

		ZoomGotoDialog dialog = new ZoomGotoDialog(getParentFrame(), Res.IDS_TITLE_ZOOMGOTO_DLG, true, m_map, zoomGotos);

		for (int i = 0; i < zoomGotos.getSize(); ++i)
		{
			if (zoomGotos.getAt(i).getStreamType() == StreamType.ADDRESS)
			{
				dialog.addAddressPage();
				address = true;
			}
		}

		DataEditZoomGoto locData, addData;

		MapDimension mapSize = getMapSize();
		double currWidth = mapSize.m_xExt;
		double currHeight = mapSize.m_yExt;
		String units = mapSize.m_units;
		locData = map.getZoomGotoData();
		addData = new DataEditZoomGoto();

		locData.m_unitStr = units;

		// Initialize window width for location tab, range = [min, max]
	   	double su = map.getMcsUnitScale();
	   	double wwidth = getCurrentMcsExtent().width;
	   	wwidth *= su;
		// The window width starts as the smaller of the stored width and the current view width,
		// in meters.
		if (locData.m_windowWidthMeters == 0.0 || wwidth < locData.m_windowWidthMeters)
			locData.m_windowWidthMeters = wwidth;
		// max = the extent of the map
		DoubleRectangle dr = getMapMcsExtent();
		double max = dr.width;
		max *= su;  // convert to meters
		// Minimum width is 1/150000 of the map width, matching the zoom-in limit in adjustScale;
		// the maximum is twice the map width. Both are rounded inward to display units.
		locData.m_minWidth = max / 150000.0;
		if (locData.m_windowWidthMeters < locData.m_minWidth)
			locData.m_windowWidthMeters = locData.m_minWidth;
		locData.m_windowWidth = MapViewerUtil.metersToDisp(locData.m_windowWidthMeters, units, true);
		locData.m_minWidth = MapViewerUtil.metersToDisp(locData.m_minWidth, units, true);
		locData.m_minWidth = MapViewerUtil.mgCeil(locData.m_minWidth, MapViewerUtil.niceify(locData.m_minWidth));
		// now multiply by 2 to set the max to 2 times of map extent
		// range = [min, max]
		locData.m_maxWidth = 2 * max;
		locData.m_maxWidth = MapViewerUtil.metersToDisp(locData.m_maxWidth, units, true);
		locData.m_maxWidth = MapViewerUtil.mgFloor(locData.m_maxWidth, MapViewerUtil.niceify(locData.m_maxWidth));
		// Now initialize data for query tab
		dialog.m_locData = locData;
		if (address)
		{

			addData = locData.makeCopy();

			// Window width for query tab is not below the minimum width
			if (addData.m_windowWidth < locData.m_minWidth)
			{
				addData.m_windowWidth = locData.m_minWidth;
			}
		}

		dialog.m_addData = addData;

		// Now put up the dialog
		DataEditZoomGoto enteredData = new DataEditZoomGoto();
		MwfZoomGoto selectionZg = null;

		// Dialog is shown again until it is cancelled or the required fields are filled; address
		// mode needs a zip or all of address, city and state.
		while (true)
		{
			dialog.show();

			if (0 == dialog.m_ok)
			{
				endZoomGoto();
				return;
			}

			// note that m_nSelectedStream could have changed...
			enteredData = dialog.m_locData;

			// Get data from dialog and test for needed fields
			if (dialog.m_addSelected)
			{
				if (locData.m_zip.equals("") && (locData.m_address.equals("") ||
					locData.m_city.equals("") || locData.m_state.equals("")))
				{
					postAlert(Res.IDS_MSG_ZOOMGOTO_DATA);
					continue;
				}
			}
			else if (locData.m_zoomGotoObject.equals(""))
			{
				// Alert user to empty location field
				postAlert(Res.IDS_MSG_SPECIFY_LOCATION);
				continue;
			}
			break;

		}
		// selectionZg stays null when no stream is selected, and the server lookup below relies on
		// it being set.
		if (dialog.m_nSelectedStream >= 0)
			selectionZg = zoomGotos.getAt(dialog.m_nSelectedStream);

		enteredData.m_windowWidthMeters = MapViewerUtil.dispToMeters(enteredData.m_windowWidth, units, true);

		map.setZoomGotoData(enteredData);

		String req;
		String server = selectionZg.getServerUrl();

		if (dialog.m_addSelected)
			req = map.formatZoomGotoAddress(locData, selectionZg);
		else
			req = map.formatZoomGotoLocation(locData, selectionZg);

		map.setRequestingMethod(1);
		DownloadMgr dmgr = map.getDownloadMgr();
		// Request body is encrypted by the download manager before posting.
		byte[] postdata = dmgr.encryptPostData(req);

		ZoomGotoListener listener = new ZoomGotoListener(this, map.getSeqNum(), this);
		m_zoomGotoListener = listener;

		try {
			dmgr.openURL(listener, server, postdata, OpenURLHint.ZOOMGOTO); // download requested info
		} catch (MalformedURLException e) {
			m_map.postAlert(StringUtil.format(Res.IDS_JC_ERROR_ZOOMGOTO, server));
			e.printStackTrace();
			return;
		}
		// Wait state starts only after the request is successfully opened; a malformed URL alerts
		// and returns without it.
		beginZoomGoto(listener);
	}

	public boolean zoomGotoLocation(String locType, String locName, double scale)
	{
	  	boolean status = true;
		MapModel map = getMapModel();
		MwfZoomGoto selectionZg = null;
		MwfZoomGotoList zoomGotos = map.getMapZoomGotos();
		boolean found = false;
		int i;

		// Category match is case-insensitive and the first match wins.
		for (i = 0; i < zoomGotos.getSize(); ++i)
			if (locType.equalsIgnoreCase(zoomGotos.getAt(i).getCategory()))
			{
				selectionZg = zoomGotos.getAt(i);
				found = true;
				break;
			}

		if (!found)
		{
			postAlert(Res.IDS_ERROR_SELECT_CATEGORY);
			return false;
		}

		// Set data on map model
		DataEditZoomGoto enteredData = map.getZoomGotoData();
		enteredData.m_scale = scale;
		map.setZoomGotoData(enteredData);

		// Now get request from database
		String req = null;
		String server = selectionZg.getServerUrl();
		selectionZg.getMaxReturn();
		selectionZg.getStreamType();

		DataEditZoomGoto locData = map.getZoomGotoData();
		locData.m_zoomGotoObject = locName;

		req = getMapModel().formatZoomGotoLocation(locData, selectionZg);

		DownloadMgr dmgr = map.getDownloadMgr();
		byte[] postdata = dmgr.encryptPostData(req);


		map.setRequestingMethod(1);
		ZoomGotoListener listener = new ZoomGotoListener(this, map.getSeqNum(), this);

		try
		{
				dmgr.openURL(listener, server, postdata, OpenURLHint.ZOOMGOTO); // download requested info
		}
		catch (MalformedURLException e)
		{
			m_map.postAlert(StringUtil.format(Res.IDS_JC_ERROR_ZOOMGOTO, server));
			e.printStackTrace();
			status = false;
		}

		return status;

	}

	public FloatRectangle getCurrentVdcExtent()
	{
		return m_currentExtentVdc;
	}

	// limits zooming in to 150000 times the unzoomed scale
	private double adjustScale(double mcsPerPixel)
	{
		// Example: unzoomed 300 mcs per pixel caps zoom-in at 300/150000 = 0.002 per pixel.
		if (150000 * mcsPerPixel < m_unZoomedScale)
			mcsPerPixel = m_unZoomedScale / 150000;
		return mcsPerPixel;
	}

	// Data members
	/////////////////////////////////////////////////////////////////////////////////////

	transient OpsAwtDevice m_offDevice = new OpsAwtDevice();

	private transient ZoomGotoListener m_zoomGotoListener = null;

	transient double m_unZoomedScale;
	/**
	 * Initial extent spans the full range centered on zero until a map extent is set.
	 */
	transient FloatRectangle m_currentExtentVdc =
								   new FloatRectangle(-8388608f, -8388608f, 16777215f, 16777215f);

	// Mouse handlers
	transient MapPanHandler   m_panHandler;
	transient MapZoomHandler  m_zoomHandler;
	transient MapZoomOutHandler  m_zoomOutHandler;
	public transient MapPickHandler  m_pickHandler;
	transient MapMouseHandler  m_currentMouseHandler;
	transient MapWaitHandler  m_waitHandler;

	// zoom stack
	transient Stack m_zoomStack = new Stack();

	public transient MapGuideMap m_map;
	// selected objects
	public transient MapSelection m_selectedObjects;

	/**
	 * Bottom holds the modal tool, with any temporary non-modal tools stacked on top of it.
	 */
	private Stack m_mouseHandlerStack = new Stack();

}
