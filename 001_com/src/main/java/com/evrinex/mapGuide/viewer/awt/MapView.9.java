package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.awt.LegendListener;
import com.evrinex.mapGuide.core.awt.MapKeyPanHandler;
import com.evrinex.mapGuide.core.awt.MapKeySelectHandler;
import com.evrinex.mapGuide.core.awt.MapKeyZoomHandler;
import com.evrinex.mapGuide.core.awt.MapMouseHandler;
import com.evrinex.mapGuide.core.awt.MapPanHandler;
import com.evrinex.mapGuide.core.awt.MapPickHandler;
import com.evrinex.mapGuide.core.awt.MapRadiusPickHandler;
import com.evrinex.mapGuide.core.awt.MapZoomHandler;
import com.evrinex.mapGuide.core.awt.MapZoomOutHandler;
import com.evrinex.mapGuide.core.model.MapCallbackObject;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapListener;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.core.model.RedlineInfo;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.GeometryAccessOption;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.mwf.MwfLayerDef;
import com.evrinex.mapGuide.mwf.MwfLayerInfo;
import com.evrinex.mapGuide.mwf.MwfObjectDef;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.viewer.awt.printing.CSize;
import java.awt.Canvas;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

// Canvas that displays the map and handles mouse and keyboard interaction,
// including the key-driven pan, zoom and select modes and the popup menu
// and accelerator key actions.
public class MapView extends Canvas
	implements MouseListener, MouseMotionListener, LegendListener, MapViewerProperties, MapListener, KeyListener
{
   
	// Offscreen device for drawing into
	transient OpsAwtDevice m_offDevice = new OpsAwtDevice();

	// Pointer to pan handler
	transient MapPanHandler m_panHandler;

	transient MapZoomHandler m_zoomHandler;
	transient MapZoomOutHandler m_zoomOutHandler;
	public transient MapPickHandler m_pickHandler;
	transient MapRadiusPickHandler m_radiusPickHandler;
	transient MapMouseHandler m_currentMouseHandler;
	public transient MapGuideMap m_map;
	public transient MapSelection m_selectedObjects;

	public static final String DOWNLOAD_STOP = Res.noXlt("DownloadStop");
	public static final String ZOOMGOTO_STOP = Res.noXlt("ZoomGotoStop");

	/**
	 * Builds a rectangle in view coordinates of the given pixel size at the given dpi, centred on
	 * the visible part of the map. The result keeps the corner order of the model-to-view mapping,
	 * so a flipped axis can leave the maximum below the minimum.
	 */
	public FloatRectangle resizeVDCExtentByPixel (OpsAwtDevice offDevice, double dpi, CSize size)
	{
		double width, height;
       
		MapModel mapModel = getMapModel();
		DoubleRectangle  worldExtent = mapModel.getMapMcsExtent();
		
		DoubleRectangle _dr = new DoubleRectangle(getCurrentMcsExtent());
		// The view extent is clipped to the map's full extent first, so the centre used below
		// stays on the map when the view reaches past its edges.
		_dr = _dr.intersection(worldExtent);
		DoublePoint cent = _dr.getCenter();

		// ratio is metres per device pixel: at 4 pixels per mm it is 1/4000 = 0.00025. Multiplied
		// by dpi and divided by the model unit scale, it gives model units per pixel, and times
		// half the pixel size it gives half the width or height.
		double ratio = 1.0F / (1000.0F * offDevice.getPixelsPerMM());	// metres per pixel
		double modelUnitsPerDisplayUnit = getMapModel().getMcsUnitScale();
		// width and height are half extents about the centre. For example, with ratio 0.00025, dpi
		// 96, unit scale 1 and size.cx 800, width = 0.00025 * 96 * 400 = 9.6.
		width = ratio * dpi / modelUnitsPerDisplayUnit * size.cx / 2.0;
		height = ratio * dpi / modelUnitsPerDisplayUnit * size.cy / 2.0;
       
		FloatRectangle fr = new FloatRectangle();
		DoublePoint wpt = new DoublePoint();	// world coordinates
		FloatPoint vpt = new FloatPoint();	// view coordinates
       
		// minimum corner
		wpt.x = cent.x - width; wpt.y = cent.y - height;
		mapModel.mcsToVdc(wpt, vpt);
		fr.x = vpt.x;
		fr.y = vpt.y;
       
		// maximum corner
		wpt.x = cent.x + width; wpt.y = cent.y + height;
		mapModel.mcsToVdc(wpt, vpt);
		fr.setXMax(vpt.x);
		fr.setYMax(vpt.y);
		return fr;
	}
    
	//-------------------------------------------------------
	// createRedlineLayer - Add new redline layer to (temp) map
	//-------------------------------------------------------
	public boolean createRedlineLayer (
		String legend) // IN: layer legend
	{
		boolean ok = false;	// return code
		MapLayer[] ml = new MapLayer[] {null};	// initial layer
		MapLayer rl;	// redline layer
		MwfLayerDef ld;	// layer definition
		MwfObjectDef cd;	// object class definition
		MwfLayerInfo li;	// layer info
		MapModel m = getMapModel();	// map model (set up during construction)
		m.getRedlineInfo();	// fresh redline control

		// A layer is created only when the name is accepted and ml[0] comes back null, which is
		// read as no redline layer existing yet. Otherwise false is returned and the map is left
		// unchanged.
		if (RedlineInfo.isLayerNameValid (legend, m, ml) && ml[0] == null)
		{
			// Name is OK to use and no redline layer currently exists
			ld = new MwfLayerDef (LayerType.Redline);
			rl = MapLayer.createLayer (m, ld);
			li = rl.getLayerInfo ();
			li.setLayerName (legend);
			li.setGeometryAccessOption(GeometryAccessOption.GEOMETRYACCESSIBLE);
			li.enableCoordinateAccessFromApi(true);
			rl.setVisibility(true);
			rl.setPickability(true);
			rl.setStatic(true);
			rl.setLayerInfo(li);
			// The layer is marked as downloaded and populated, and its objects come from no
			// source, so nothing is fetched for it.
			rl.setDownloaded(true);
			rl.setIsPopulated(true);

			cd = rl.getObjectDef();
			cd.setObjectFrom (ObjectFrom.NO_SOURCE);
			cd.setObjectsAreDisjoint(false);
			rl.setObjectDef (cd);
			m.insertLayer (rl);
			ok = true;
		}
		return ok;
	}

	//-------------------------------------------------------
	// redrawExtent - Redraw the specified extent on the canvas
	//-------------------------------------------------------
	public boolean redrawExtent (
		double llx,	// IN: lower-left X (lon) of the extent to redraw
		double lly,	// IN: lower-left Y (lat)
		double urx,	// IN: upper-right X (lon)
		double ury,	// IN: upper-right Y (lat)
		boolean isMCS)	// IN: are the coordinates already in MCS rather than lat/lon
	{
		int arg = 0;
		MapModel m = getMapModel();	// current map model
		DoubleRectangle mcsRect = new DoubleRectangle(); // clip region in MCS
		FloatRectangle vdcRect;	// clip region in VDC
		double[] pt;

		// Convert the specified area into mcs and pixels.
		if(!isMCS)
		{
			// latLonToMcs takes latitude first, so the Y argument comes before the X argument. The
			// result array is read as x, then y.
			pt = m.latLonToMcs (lly, llx);
			arg = 0;
			double ll_x=pt[arg++];
			double ll_y=pt[arg];

			pt = m.latLonToMcs (ury, urx);
			arg = 0;
			double ur_x=pt[arg++];
			double ur_y=pt[arg];

			// The rectangle is stored as origin plus width and height, taken from the lower-left
			// corner, so the upper-right corner must be the larger one for a positive size.
			mcsRect.setBounds(ll_x, ll_y, ur_x - ll_x, ur_y - ll_y);
		}
		else
		{
			mcsRect.setBounds(llx, lly, urx - llx, ury - lly);
		}

		vdcRect = new FloatRectangle();
		m.mcsToVdcExtent(mcsRect, vdcRect);

		return repaintExtent(vdcRect);
	}

	//-------------------------------------------------------
	// repaintExtent - Repaint the specified extent on the canvas
	//-------------------------------------------------------
	public boolean repaintExtent(FloatRectangle aVdcRect)
	{
		FloatRectangle currVdcExt;
		FloatRectangle newVdcExt;
		FloatRectangle oldVdcExt;
		MapModel m = getMapModel();	// current map model
		MapCallbackObject co;

		currVdcExt = getCurrentVdcExtent();

		// If the requested region lies outside the current view, nothing is drawn and false is
		// returned.
		if(!currVdcExt.intersects(aVdcRect))	// if new region doesn't intersect current region
			return false;

		newVdcExt = aVdcRect.intersection(currVdcExt);
		co = new MapCallbackObject(m.getDownloadMgr());

		// The device clip is narrowed for this draw and then put back, so later full redraws are
		// not limited to this region.
		oldVdcExt = m_offDevice.getClipRectangle();
		m_offDevice.setClipRectangle(newVdcExt);
		m.updateAndDraw (m_offDevice, this, co, true);

		// draw the selected objects
		m_selectedObjects.highlightSelection(m_offDevice);
		m_offDevice.setClipRectangle(oldVdcExt);
		return true;
	}
	//-------------------------------------------------------
	// redrawLegend - Redraw the legend
	//-------------------------------------------------------
	public void redrawLegend()
	{
		m_map.getLegendView().rebuild();
	}

	//-------------------------------------------------------
	// getExtent
	//-------------------------------------------------------
	public double[] getExtent(boolean fromPortOrMW,boolean fromMCS)
	{
		DoubleRectangle mcsExt=null;
		double[] returnExtent=null;

		if(fromPortOrMW)//current view extent
		{
			mcsExt=this.getCurrentMcsExtent();
		}
		else//full map extent
		{
			mcsExt=this.getMapMcsExtent();
		}

		returnExtent=new double[4];

		if(fromMCS)//return mcs
		{
			returnExtent[0]=mcsExt.x;
			returnExtent[1]=mcsExt.y;
			returnExtent[2]=mcsExt.x+mcsExt.width;
			returnExtent[3]=mcsExt.y+mcsExt.height;
		}
		else//return latlon
		{
			MapModel mapModel= this.getMapModel();

			double [] lowerLeftLatLon=mapModel.mcsToLatLon (mcsExt.x, mcsExt.y);
			double [] upperRightLatLon=mapModel.mcsToLatLon (mcsExt.x+mcsExt.width, mcsExt.y+mcsExt.height);

			returnExtent[0]=lowerLeftLatLon[0];
			returnExtent[1]=lowerLeftLatLon[1];
			returnExtent[2]=upperRightLatLon[0];
			returnExtent[3]=upperRightLatLon[1];
		}

		return returnExtent;
	}
	//-------------------------------------------------------
	// mcsToVdcDist - Convert distance from mcs to vdc
	//-------------------------------------------------------
	public float mcsToVdcDist(double dist)
	{
		MapModel m = getMapModel();
		DoublePoint a, b;
		FloatPoint aa, bb;
		float d;

		a = new DoublePoint(0.0, 0.0);
		aa = new FloatPoint();
		m.mcsToVdc(a, aa);

		b = new DoublePoint(dist, 0.0);
		bb = new FloatPoint();
		m.mcsToVdc(b, bb);

		// The distance is measured between the mapped points for 0 and dist along X, so any view
		// offset cancels out and only scale counts.
		d = Math.abs(bb.x - aa.x);

		// A distance of less than 5 view units is rounded up to 5, so even a tiny or zero model
		// distance gives a usable size.
		if(d < 5)
			d = 5;
		return d;

	}

	private boolean m_bIntermediateUpdatesEnabled = false;

	//-------------------------------------------------------
	// setIntermediateUpdatesEnabled - Set intermediate updates
	//-------------------------------------------------------
	public void setIntermediateUpdatesEnabled(boolean enabled)
	{
		m_bIntermediateUpdatesEnabled = enabled;
	}

	//-------------------------------------------------------
	// getIntermediateUpdatesEnabled - Are intermediate updates enabled
	//-------------------------------------------------------
	public boolean getIntermediateUpdatesEnabled()
	{
		return m_bIntermediateUpdatesEnabled;
	}

	public String getCurrentMouseMode()
	{
		if (m_currentMouseHandler == null)
			return Res.noXlt("Unknown");
		else
			return m_currentMouseHandler.getMouseMode();
	}

	//-------------------------------------------------------
	// MapView_MouseReleased - MouseRelease Function
	//-------------------------------------------------------
	void MapView_MouseReleased(MouseEvent event)
	{
	}

	//-------------------------------------------------------
	// restoreMouseHandler
	//-------------------------------------------------------
	public void restoreMouseHandler()
	{
		// Reactivate the saved mouse handler
		if (m_savedMouseHandler != null)
		{
			activateMouseHandler (m_savedMouseHandler);
			m_savedMouseHandler = null;
		}
	}

	//-------------------------------------------------------
	// MapView_KeyTyped - KeyTyped Function
	//-------------------------------------------------------
	void MapView_KeyTyped(KeyEvent event)
	{
	}

	//-------------------------------------------------------
	// MapView_KeyPressed - KeyPressed Function
	//-------------------------------------------------------

	private int m_currentlyPressedKey = 0;             // Key currently pressed for keyboard mouse actions
	private MapMouseHandler m_savedMouseHandler = null; // Used to save current mouse state related to above
	private boolean m_keyHeldDown = false;		   // Used to track if a key is still held down for keyboard mouse actions

	private boolean    m_shiftKeyIsPressed = false;		// Tracks if the shift key is being held down

	void MapView_KeyPressed(KeyEvent event)
	{

		// Shift is only recorded and never dispatched. SymKey.keyReleased clears it again when
		// shift is released.
		if (event.getKeyCode() == KeyEvent.VK_SHIFT) // We need to keep track of the shift key, it's DOWN
		{
			m_shiftKeyIsPressed = true;
			return;
		}

		// Lone control and alt presses return early so they do not overwrite m_currentlyPressedKey
		// while a held key is still down.
		if (event.getKeyCode() == KeyEvent.VK_CONTROL) return;
			else
		if (event.getKeyCode() == KeyEvent.VK_ALT) return;
		
		
		// m_currentMouseHandler must be set before keys arrive; unlike the onKeyboard methods,
		// this check does not guard against null.
		if (m_currentMouseHandler.isOperationInProgress())
			return;

		// The new key code is stored before dispatch because onKeyboardZoom reads
		// m_currentlyPressedKey to choose between zooming in and zooming out.
		int presevedKey = m_currentlyPressedKey;		// Restored if the key is not handled
		m_currentlyPressedKey = event.getKeyCode();
		switch (m_currentlyPressedKey)
		{
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN:
				onKeyboardZoom();
				break;

			case KeyEvent.VK_LEFT:
				if (event.isControlDown())
					onEditZoomPrevious();
				else
					onKeyboardPan();
				break;
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
					onKeyboardPan ();
				break;
			case KeyEvent.VK_HOME:
				onEditUnzoom ();
				break;
			case KeyEvent.VK_END:
				onEditZoomGoto ();
				break;
			case KeyEvent.VK_ENTER:

				if (event.isAltDown())
				{
					viewReport(null);
				}
				else
					onKeyboardRadiusSelect();
				break;

			// F10 builds a synthetic click at the centre of the canvas so the popup appears there.
			// Without shift held, F10 does nothing.
			case KeyEvent.VK_F10:	// simulate right click for popup menu
			{
				Point p = new Point(getCurrentWidth()/2,
				getCurrentHeight()/2);
				MouseEvent me = new MouseEvent(this,0,
				System.currentTimeMillis(),0,p.x,p.y,1,false);
				// Shift+Ctrl+key brings up the popup
				if (event.isShiftDown()&& event.isControlDown())
				{
                   showPopupMenu(me);
				}
				else
				// Shift+key also brings up the popup
				if (event.isShiftDown())
				{
					showPopupMenu(me);
				}
			}
			break;

			default:
				// Unhandled keys restore the previous code, so the key-release check in SymKey
				// still matches the key that started the held action.
				m_currentlyPressedKey = presevedKey;
		}
		return;
	}

	//-------------------------------------------------------
	// MapView_KeyReleased - KeyRelease Function
	//-------------------------------------------------------
	void MapView_KeyReleased(KeyEvent event)
	{
	}

	//-------------------------------------------------------
	// onKeyboardPan - KeyboardPan Function
	//-------------------------------------------------------
	public void onKeyboardPan()
	{
		if ((null ==  m_currentMouseHandler) || (m_currentMouseHandler.isOperationInProgress()))
			return;

		// m_keyHeldDown stays true until SymKey.keyReleased sees the stored key go up, so
		// auto-repeat presses start no second key handler.
		if (m_keyHeldDown)
			return;		// ignore auto repeat keys

		m_keyHeldDown = true;

		// Save the mouse handler for later retrieval and activate the appropriate keyboard handler
		m_savedMouseHandler = m_currentMouseHandler;

		activateMouseHandler(m_panHandler);
		// activateMouseHandler may refuse the switch. The key handler is started only when the pan
		// handler really became current.
		if (m_currentMouseHandler == m_panHandler)      // Only try and create if activate worked
			new MapKeyPanHandler(this,m_currentMouseHandler).start();
	}

	//-------------------------------------------------------
	// onKeyboardZoom - KeyboardZoom Function
	//-------------------------------------------------------
	public void onKeyboardZoom()
	{
		if ((null ==  m_currentMouseHandler) || (m_currentMouseHandler.isOperationInProgress()))
			return;

		if (m_keyHeldDown)
			return;		// ignore auto repeat keys

		m_keyHeldDown = true;

		// Activate the appropriate keyboard handler
		if (m_currentlyPressedKey == KeyEvent.VK_PAGE_DOWN)
			activateMouseHandler(m_zoomHandler);
		else
			activateMouseHandler(m_zoomOutHandler);

		// If neither zoom handler became current, no key handler is started, but m_keyHeldDown
		// stays set until the key is released.
		if ((m_currentMouseHandler != m_zoomHandler) && (m_currentMouseHandler != m_zoomOutHandler))
			return;

		new MapKeyZoomHandler(this,m_currentMouseHandler).start();
	}

	//-------------------------------------------------------
	// onKeyboardRadiusSelect - KeyboardRadiusSelect Function
	//-------------------------------------------------------
	public void onKeyboardRadiusSelect()
	{
		if ((null ==  m_currentMouseHandler) || (m_currentMouseHandler.isOperationInProgress()))
			return;

		if (m_keyHeldDown)
			return;		// ignore auto repeat keys

		m_keyHeldDown = true;

		// No mouse handler needs restoring afterwards
		m_savedMouseHandler = null;

		// Keyboard selection only runs while a pick or radius-pick handler is already active; in
		// other modes the key is ignored.
		if ((m_currentMouseHandler != m_pickHandler) && (m_currentMouseHandler != m_radiusPickHandler))
			return;

		new MapKeySelectHandler(this,m_currentMouseHandler).start();
	}

	//-------------------------------------------------------
	// isFocusTraversable
	//-------------------------------------------------------
	public boolean isFocusTraversable()
	{
		return true;
	}

	//-------------------------------------------------------
	// MapView_MouseClicked
	//-------------------------------------------------------
	void MapView_MouseClicked(MouseEvent event)
	{
	}

	/* Inner Class SymKey
	 *
	 * Type: Key Event Listener
	 *
	 */
	public static class SymKey
		extends KeyAdapter
	{
		private final MapView mapView;

		public SymKey(MapView adaptee)
		{
			mapView = adaptee;
		}

		public void keyReleased(KeyEvent event)
		{
			// The held state is cleared only when the released key matches the stored one, so
			// releasing some other key does not end a held action.
			if (mapView.m_currentlyPressedKey == event.getKeyCode())
			{
				mapView.m_currentlyPressedKey = 0;
				mapView.m_keyHeldDown = false;
			}
			if (event.getKeyCode() == KeyEvent.VK_SHIFT) mapView.m_shiftKeyIsPressed = false;
			if (event.getSource() == mapView)
				mapView.MapView_KeyReleased(event);
		}

		public void keyPressed(KeyEvent event)
		{
			if (event.getSource() == mapView)
				mapView.MapView_KeyPressed(event);
		}

		public void keyTyped(KeyEvent event)
		{
			if (event.getSource() == mapView)
				mapView.MapView_KeyTyped(event);
		}
	}
	
	/* Inner Class SymMouse
	*
	* Type: Mouse Event Listener
	*
	*/
	static class SymMouse
		extends MouseAdapter
	{
		private final MapView mapView;

		SymMouse(MapView adaptee)
		{
			mapView = adaptee;
		}

		public void mouseReleased(MouseEvent event)
		{
			if (event.getSource() == mapView)
				mapView.MapView_MouseReleased(event);
		}
	}
	

	class PopupAL implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			String command = event.getActionCommand();

			if (command.equals(MapViewPopupMenu.ZOOM_GOTO))
				zoomGoToAction(event);
			else if (command.equals(MapViewPopupMenu.ZOOM_WIDTH))
				zoomWidthAction(event);
			else if (command.equals(MapViewPopupMenu.ZOOM_SCALE))
				zoomScaleAction(event);
			else if (command.equals(MapViewPopupMenu.PAN))
				panAction(event);
			else if (command.equals(MapViewPopupMenu.ADD_BOOKMARK))
				addBookmarkAction(event);
			else if (command.equals(MapViewPopupMenu.DELETE_BOOKMARK))
				deleteBookmarkAction(event);
			else if (command.equals(MapViewPopupMenu.GOTO_BOOKMARK))
				gotoBookmarkAction(event);
			else if (command.equals(MapViewPopupMenu.PREFERENCES))
				preferencesAction(event);
			else if (command.equals(MapViewPopupMenu.RELOAD))
				reloadMapAction(event);
			else if (command.equals(MapViewPopupMenu.UNZOOM))
				unzoomAction(event);
			else if (command.equals(MapViewPopupMenu.ZOOM_IN))
				zoomInAction(event);
			else if (command.equals(MapViewPopupMenu.ZOOM_OUT))
				zoomOutAction(event);
			else if (command.equals(MapViewPopupMenu.ZOOM_SELECTED))
				zoomSelectedAction(event);
			else if (command.equals(MapViewPopupMenu.ZOOM_PREVIOUS))
				zoomPreviousAction(event);
			else if (command.equals(MapViewPopupMenu.SELECT_POLYGON))
				selectPolygonAction(event);
			else if (command.equals(MapViewPopupMenu.SELECT_RADIUS))
				selectRadiusAction(event);
			else if (command.equals(MapViewPopupMenu.SELECT_MAP_OBJECTS))
				selectMapObjectsAction(event);
			else if (command.equals(MapViewPopupMenu.SELECT_CLEAR))
				selectClearAction(event);
			else if (command.equals(MapViewPopupMenu.SELECT_WITHIN))
				selectWithinAction(event);
			else if (command.equals(MapViewPopupMenu.SELECT))
				selectAction(event);
			else if (command.equals(MapViewPopupMenu.VIEW_BUFFER))
				viewBufferAction(event);
			else if (command.equals(MapViewPopupMenu.VIEW_DISTANCE))
				viewDistanceAction(event);
			else if (command.equals(MapViewPopupMenu.VIEW_REPORTS))
				viewReportAction(event);
			else if (command.equals(MapViewPopupMenu.PRINT))
				printerAction(event);
			else if (command.equals(MapViewPopupMenu.PAGE_SETUP))
				pageSetupAction(event);
			else if (command.equals(MapViewPopupMenu.HELP_ABOUT))
				helpAboutAction(event);
			else if (command.equals(MapViewPopupMenu.COPY_AS_BOOKMARK))
				copyURLAction(event);
			else if (command.equals(DOWNLOAD_STOP))
				downloadStopAction(event);
			else if (command.equals(ZOOMGOTO_STOP))
				zoomGotoStopAction(event);
			else if (command.startsWith(MapViewPopupMenu.BOOKMARK_LIST))
				selectBookmarkAction(event);
			else if (command.startsWith(MapViewPopupMenu.GET_POINT_SEND))
				getPointSendAction(event);
			else if (command.startsWith(MapViewPopupMenu.SEND_SELECTED_OBJKEYS))
				sendSelObjectKeysAction(event);
			else if (command.startsWith(MapViewPopupMenu.GET_POLYGON_SEND))
				getPolygonSendAction(event);
			else if (command.startsWith(MapViewPopupMenu.GET_POLYLINE_SEND))
				getPolylineSendAction(event);
			else if (command.startsWith(MapViewPopupMenu.REBUILD_LAYER))
				rebuildLayerAction(event);
			else if (command.startsWith(MapViewPopupMenu.REMOVE_LAYER))
				removeLayerAction(event);
			else if (command.startsWith(MapViewPopupMenu.OPEN_URL))
				openUrlAction(event);
			else if (command.startsWith(MapViewPopupMenu.OPEN_MAP))
				openMapAction(event);
			else if (command.startsWith(MapViewPopupMenu.LOAD_MLF))
				loadMlfAction(event);
			else if (command.startsWith(MapViewPopupMenu.HELP_CONTENTS))
			{
				// The command will come in as:
				// MapViewPopupMenu.HELP_CONTENTS + "topicID", so parse it out
				String topicID = event.getActionCommand().substring(MapViewPopupMenu.HELP_CONTENTS.length());

				// The topicID must be up through the next delimiter since there may be
				// other fields
				topicID = getActionParam (topicID, 0);
				helpContentAction(event, topicID);
			}
		}
	}
	
	
	class Accelerators implements KeyListener
	{

		public void keyTyped(KeyEvent event)
		{
		}

		public void keyPressed(KeyEvent event)
		{
			// Accelerators are ignored while a mouse operation is running, so a mode switch cannot
			// interrupt it.
			if (m_currentMouseHandler.isOperationInProgress()) return;
			switch(event.getKeyCode())
			{
				case KeyEvent.VK_1:			// Select
				{
					// The number keys act only when no modifier is held, so they do not clash with
					// shifted or control key combinations.
					if (event.getModifiers() == 0)                    	/* PLAIN SINGLE KEYS */
						if (onUpdateEditSelect())
							onEditSelect();
				}
				break;

				case KeyEvent.VK_2:			// Select by Radius
				{
					if (event.getModifiers() == 0)
						if (onUpdateSelectRadius())
							onSelectRadius();
				}
				break;

				case KeyEvent.VK_3:			// Select by Polygon
				{
					if (event.getModifiers() == 0)
						if (onUpdateSelectPolygon())
							onSelectPolygon();
				}
				break;

				case KeyEvent.VK_4:			// Selct Map Objects
				{
					if (event.getModifiers() == 0)
						if (onUpdateSelectMapObjects())
							selectMapObjectsAction (null);
				}
				break;

				case KeyEvent.VK_5:			// Select Within Object
				{
					if (event.getModifiers() == 0)
						if (onUpdateSelectWithin())
							selectWithinAction (null);
				}
				break;

				case KeyEvent.VK_6:			// View Buffers
				{
					if (event.getModifiers() == 0)
						if (onUpdateViewBuffer())
							viewBufferAction (null);
				}
				break;

				case KeyEvent.VK_7:			// View Distance
				{
					if (event.getModifiers() == 0)
						if (onUpdateMeasureDistance())
							onEditViewDistance();
				}
				break;

				case KeyEvent.VK_F1:		// Help Contents
				{
					if (event.isShiftDown())
						if (onUpdateHelpContents())
							helpContentAction(null, null);
				}
				break; /* END OF HELP ACCELERATORS */
			}

		}

		public void keyReleased(KeyEvent event)
		{
		}
	}
	
}
