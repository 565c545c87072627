/*
 * Lets the user drag a circle out from a center point to pick by radius, with the current radius
 * shown in the view's bubble. activate picks the rubber band from the distance function:
 * RubberbandCircleEx for GREAT_CIRCLE, otherwise RubberbandCircle. A press in WAITING starts
 * TRACKING. Each drag calls updateRadiusSize, which stores the radius in meters, and the
 * great-circle outline is rebuilt from that radius. On release the extent is stored,
 * performCursorPick is tried, and onAction is called only when that returns false. setViewDistFunc
 * takes effect at the next activate.
 */
package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.core.model.Preferences;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.ViewDistFunc;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.graphics.RubberbandCircle;
import com.evrinex.mapGuide.ops.graphics.RubberbandCircleEx;
import com.evrinex.mapGuide.ops.graphics.RubberbandObject;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.util.StringUtil;
import com.raltetor.csMap.Projection;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class MapRadiusPickHandler extends MapMouseHandler
{
	/**
	 * Number of outline vertices built on each great-circle drag; the loop passes each index 0 to
	 * 359 to getGreatCirclePointFromDist.
	 */
	final	int		NUM_POINTS_SELECT_REGION = 360;
	
	/**
	 * Taken at release and passed to performCursorPick; it keeps its value after the handler
	 * resets.
	 */
	protected 	Rectangle 					m_rubberbandCircleExt;

	
	/**
	 * After activate exactly one of these two is non-null, and getRubberband returns whichever one
	 * it is.
	 */
	RubberbandCircle			m_rubberbandCircle = null;
	RubberbandCircleEx			m_rubberbandCircleEx = null;
	ViewDistFunc				m_viewDistFunc = ViewDistFunc.EUCLIDEAN;
	Point						m_savePoint;
	/**
	 * Radius in meters from the last updateRadiusSize call; the great-circle outline is generated
	 * from it.
	 */
	double						m_currentRadius = 0.0;
	
	
	public MapRadiusPickHandler(MapView mmp)
	{
		super(mmp);
		
		m_currentState = MouseHandlerState.DEACTIVATED;
		m_cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}
	
	
	public Rectangle	getRubberBandCircleExt() 
	{ 
		return m_rubberbandCircleExt; 
	}
		
	protected RubberbandObject getRubberband()
	{
		return (m_rubberbandCircle != null) ? m_rubberbandCircle : m_rubberbandCircleEx;
	}
	
	/** Activation methods **/
	
	@Override
	public void activate()
	{		
		m_mapView.setCursor(m_cursor);														
		m_currentState = MouseHandlerState.WAITING;
				
		// The previous rubber band is deleted before both fields are cleared, so only one of them
		// survives the switch.
		if(getRubberband() != null)
			getRubberband().delete();
		m_rubberbandCircle = null;
		m_rubberbandCircleEx = null;
		
		if (m_viewDistFunc == ViewDistFunc.GREAT_CIRCLE)
		{
			m_rubberbandCircleEx = new RubberbandCircleEx(m_mapView, true);
		}
		else
		{
			m_rubberbandCircle = new RubberbandCircle(m_mapView, true);
		}		
		
		// While picking, the bubble delay is 100; deactivate restores the default by calling
		// setDelay with no argument.
		m_mapView.getBubble().setDelay(100L);
		
		super.activate();
	}
	
	@Override
	public void deactivate() 
	{
		if(m_currentState == MouseHandlerState.TRACKING)
		{
			getRubberband().delete();
			m_rubberbandCircle = null;
			m_rubberbandCircleEx = null;
		}
				
		m_currentState = MouseHandlerState.DEACTIVATED;
		
		m_mapView.getBubble().freeze();
		m_mapView.getBubble().setDelay();
				
		super.deactivate();		
	}	
		
	public void setViewDistFunc(ViewDistFunc func)
	{
		this.m_viewDistFunc = func;
	}

	/** Event handling methods **/
	
	@Override
	public void leftButtonPressed(MouseEvent mEvt) 
	{		
		// Only the first press starts tracking; later presses just pass through to super.
		if(m_currentState == MouseHandlerState.WAITING)
		{				
			getMousePos(mEvt);

			getRubberband().mousePressed(mEvt);
			
			m_currentState = MouseHandlerState.TRACKING;
			
			m_mapView.getBubble().thaw();
		}	
			
		super.leftButtonPressed(mEvt);
	}

	@Override
	public void leftButtonReleased(MouseEvent mEvt) 
	{	
		// The bubble is frozen on every release, whatever the state.
		m_mapView.getBubble().freeze();
		
		if(m_currentState == MouseHandlerState.TRACKING)
		{	
			updateMouseModifier(mEvt);	
			
			// The extent is read before the release is forwarded to the rubber band.
			m_rubberbandCircleExt = getRubberband().getExtent();
					
			getRubberband().mouseReleased(mEvt);
			
			if(!performCursorPick(m_rubberbandCircleExt))
			{
				if(m_mouseHandlerCB != null)
				m_mouseHandlerCB.onAction();				
			}
			
			m_mapView.resetMouseHandler();
		}
		
		super.leftButtonReleased(mEvt);
	}

	@Override
	public void mouseDragged(MouseEvent mEvt) 
	{
		Point mousePos = getMousePos(mEvt);

		// A drag that does not move from pointOld returns early and skips the bubble and the
		// redraw; pointOld is updated only while tracking.
		if (mousePos.x == m_mapView.pointOld.x && mousePos.y == m_mapView.pointOld.y)
			return;
		
		m_mapView.getBubble().off();
		
		super.mouseDragged(mEvt);
		
		if(m_currentState != MouseHandlerState.TRACKING)
			return;
		
		m_mapView.pointOld = mousePos;
		
		// The radius must be computed first, because the great-circle loop below reads the
		// m_currentRadius set by this call.
		String radiusText = updateRadiusSize(getRubberband().getAnchorPoint(), getRubberband().getMousePos());
		
		
		if (m_rubberbandCircle != null)
		{
			m_rubberbandCircle.mouseDragged(mEvt);
		}
		else
		{			
			Point[] pointArr = new Point[NUM_POINTS_SELECT_REGION];
			
			// ensure the center is in lat/lng
			Point center = m_rubberbandCircleEx.getAnchorPoint();
			// The center goes from pixels to map coordinates and then to lat/lon, which is the
			// input the great-circle generator needs.
			double[] mcsCenter = m_mapView.pixelPointToMcs(new FloatPoint(center.x, center.y));
			Projection proj = m_mapView.getMapModel().getMapWinInfo().getCoordSysParameters().getProjection();
			double[] latLonCenter = new double[2];
			proj.cs2ll(mcsCenter[0], mcsCenter[1], latLonCenter); 
	
			// generate geographically correct radar circle
			for(int i = 0; i < NUM_POINTS_SELECT_REGION; ++i)
			{
				double[] latLon = proj.getGreatCirclePointFromDist(latLonCenter, i, m_currentRadius);
				
				// convert lat/lon to screen
				float xfSE[] = m_mapView.latLonToPixel(latLon[1], latLon[0]);
				pointArr[i] = new Point((int)xfSE[0], (int)xfSE[1]);
			}
	
			m_rubberbandCircleEx.updateVertices(pointArr, NUM_POINTS_SELECT_REGION);
			m_rubberbandCircleEx.mouseDragged(mEvt);

		}
		
		m_mapView.getBubble().trackNow(mousePos, radiusText); 
				
	}
	
	@Override
	public void rightButtonPressed(MouseEvent evt) 
	{
			if(m_currentState == MouseHandlerState.WAITING)
			{
				m_mapView.resetMouseHandler();				
			}
			else if(m_currentState == MouseHandlerState.TRACKING)
			{								
				cancel();	
			}
	}

	public String updateRadiusSize(Point anchorPt, Point tempPt)
	{
		// Returns null when no map model is loaded; otherwise both pixel points are converted to
		// map coordinates.
		if(m_mapView.getMapModel() == null)
			return null;
				
		double[] endMcs = m_mapView.pixelPointToMcs( new FloatPoint(tempPt.x, tempPt.y));																						
		double[] startMcs = m_mapView.pixelPointToMcs( new FloatPoint(anchorPt.x, anchorPt.y));
			
		double distMeters = 0.0;
		boolean bGreatCircle = false;
		
		Projection proj = m_mapView.getMapModel().getMapWinInfo().getCoordSysParameters().getProjection();	

		double[] startLL = new double[2];
		double[] endLL = new double[2];
		
		// check for great circle tolerances if relevant
		if (m_viewDistFunc == ViewDistFunc.GREAT_CIRCLE)
		{
			double[][] coords = new double[][] {startMcs, endMcs};
			
			if (proj.xychk(2, coords) == 0)
			{				
				proj.cs2ll(startMcs[0], startMcs[1], startLL);
				proj.cs2ll(endMcs[0], endMcs[1], endLL);
				
				coords = new double[][] {startLL, endLL};
				bGreatCircle = proj.llchk(2, coords) == 0;
			}
		}

		// determine distance in meters
		if (bGreatCircle)
		{
			distMeters = proj.getGreatCircleDistMeters(startLL, endLL);			
		}
		else
		{
			distMeters = proj.getEuclideanDistMeters(startMcs, endMcs);	
		}
		
		m_currentRadius = distMeters;

		boolean showUnits = false;

		String unit;
		double length = distMeters;
		
		Preferences mgPreferences = null;
					
		// Imperial example: 500 m becomes 0.3107 mi, which is under 1, so it becomes about 1640 ft
		// with no decimals. Metric example: 800 m stays as meters, while 2500 m becomes 2.5 km
		// shown with 3 decimals.
		if (m_mapView != null && (mgPreferences = m_mapView.getPreferences()) != null && Preferences.getUnits() == Preferences.DU_IMPERIAL)
		{
			// convert meters to miles
			length *= 0.0006214;
			
			if(length < 1.0)
			{
				length *= 5279.7552d;	// convert miles to feet
				unit = Res.IDS_UNIT_FT;
				showUnits = true;
			}
			else
			{
				unit = Res.IDS_UNIT_MI;
			}
		}
		else
		{
			if(length < 1000.0)
			{
				unit = Res.IDS_UNIT_M;
				showUnits = true;
			}
			else
			{
				length /= 1000.0;
				unit = Res.IDS_UNIT_KM;
			}
		}

		String dblStr;
		int decimals;
		
		// showUnits is true only for the small units, meters or feet.
		if (showUnits)
			decimals = 0;   // No decimals if units are meters or ft.
		else
			decimals = 3;

		dblStr = m_formatter.mgFormatNum(length, decimals);
		
		return	StringUtil.format(Res.IDS_SELECT_RADIUS_SIZE, dblStr, unit); 
	}
	
	public void cancel() 
	{
		if(m_currentState == MouseHandlerState.TRACKING)
		{
			// The rubber band is reset and the view repainted, but the handler stays active in
			// WAITING so a new circle can be started.
			getRubberband().reset();						
		
			m_mapView.repaint();
			
			m_currentState = MouseHandlerState.WAITING;
		}
	}
	
	public String getMouseMode()
	{
		if(m_mouseHandlerCB == null)
			return Res.noXlt("Unknown");
		
		return m_mouseHandlerCB.getMouseMode();
	}
	
	public double getCurrentRadius()
	{
		return m_currentRadius;
	}
	
	public Point getRubberBandCircleCenter()
	{
		// The center is the current rubber band's anchor point in view pixels.
		return getRubberband().getAnchorPoint();
	}
}
