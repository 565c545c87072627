package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.core.model.Bookmark;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfInfo;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.mapGuide.viewer.awt.MapViewerUtil;
import com.evrinex.mgjava.APILock;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGBusyStateChangedObserver;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGDigitizeCircleObserver;
import com.evrinex.mgjava.MGDigitizePointObserver;
import com.evrinex.mgjava.MGDigitizePolygonObserver;
import com.evrinex.mgjava.MGDigitizePolylineObserver;
import com.evrinex.mgjava.MGDigitizeRectangleObserver;
import com.evrinex.mgjava.MGDoubleClickObjectObserver;
import com.evrinex.mgjava.MGError;
import com.evrinex.mgjava.MGMap;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapLayerGroup;
import com.evrinex.mgjava.MGMapLoadedObserver;
import com.evrinex.mgjava.MGPoint;
import com.evrinex.mgjava.MGSelectionChangedObserver;
import com.evrinex.mgjava.MGViewChangedObserver;
import com.evrinex.mgjava.MGViewChangingObserver;
import com.evrinex.mgjava.MGViewDistanceExObserver;
import com.evrinex.mgjava.MGViewDistanceObserver;
import com.evrinex.util.dev.NotTestedException;
import java.util.Vector;

/**
 * Each public API method holds m_apiLock for its whole body, so calls from different threads run
 * one at a time. Java monitors are reentrant, so an API method may call another one that takes the
 * same lock.
 */
public class MGJMap extends MapGuideMap implements MGMap
{
//////////////////////////////////////////////////////////////////////////////
//
//  Fields and properties
//

	private transient ApiEventHandler m_apiEventHandler;
	/**
	 * Final, so every thread locks the same object for the life of the map.
	 */
	final APILock m_apiLock = new APILock();

	/**
	 * Coordinates are paired by index. If the vectors differ in length, either is null, or any
	 * element is not a Double, both arrays stay null and jCselectPolygon gets null for both.
	 */
	public boolean selectPolygon(MGMapLayer layer, Vector xCoords, Vector yCoords)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			double[] yValues = null;
			double[] xValues = null;
			if (xCoords != null && yCoords != null && xCoords.size() == yCoords.size())
			{
				int count = xCoords.size();
				xValues = new double[count];
				yValues = new double[count];
				for (int inx = 0; inx < count; inx++)
				{
					Object x = xCoords.elementAt(inx);
					Object y = yCoords.elementAt(inx);
					// any non-numeric coordinate invalidates the whole polygon
					if (!(x instanceof Double) || !(y instanceof Double))
					{
						yValues = null;
						xValues = null;
						break;
					}
					yValues[inx] = ((Double) y).doubleValue();
					xValues[inx] = ((Double) x).doubleValue();
				}
			}
			result = jCselectPolygon(layer, xValues, yValues);
		}
		return result;
	}

	/**
	 * A null collection passes a null vector on, so the null case is handled by the overload that
	 * takes a vector.
	 */
	public boolean selectPolygonEx(MGMapLayer layer, MGCollection points)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			Vector pointVector = null;
			if (points != null)
			{
				pointVector = collectionToVector(points);
			}
			result = selectPolygon(layer, pointVector);
		}
		return result;
	}

	public void selectPolygonMode()
	{
		synchronized (m_apiLock)
		{
			jCselectPolygonMode();
		}
	}

	public boolean selectRadius(MGMapLayer layer, double lat, double lon, double radius, String units)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCselectRadius(layer, lat, lon, radius, units);
		}
		return result;
	}

	public void selectRadiusMode()
	{
		synchronized (m_apiLock)
		{
			jCselectRadiusMode();
		}
	}

	public boolean selectWithin(MGCollection layers)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCselectWithin(layers);
		}
		return result;
	}

	public void selectWithinDlg()
	{
		synchronized (m_apiLock)
		{
			jCselectWithinDlg();
		}
	}

	public void setAutoLinkDelay(int delay)
	{
		synchronized (m_apiLock)
		{
			jCsetAutoLinkDelay(delay);
		}
	}

	public void setAutoLinkLayers(String layers)
	{
		synchronized (m_apiLock)
		{
			jCsetAutoLinkLayers(layers);
		}
	}

	public void setAutoLinkTarget(String target)
	{
		synchronized (m_apiLock)
		{
			jCsetAutoLinkTarget(target);
		}
	}

	/**
	 * Changing auto-refresh while a refresh event is running is refused with error -14, not
	 * applied later. With no view, the call does nothing.
	 */
	public void setAutoRefresh(boolean autoRefresh)
	{
		synchronized (m_apiLock)
		{
			if (isRefreshEventInProgress())
			{
				setError(new MGError(-14, 0, Res.IDS_API_ERROR_REFRESH_DISABLED));
			}
			else
			{
				MapView view = getView();
				if (view != null)
				{
					view.setAutoRefresh(autoRefresh);
				}
			}
		}
	}

	public void setBusyStateChangedObserver(MGBusyStateChangedObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgBusyStateChangedObserver(observer);
		}
	}

	public void setDefaultTarget(String target)
	{
		synchronized (m_apiLock)
		{
			jCsetDefaultTarget(target);
		}
	}

	/**
	 * All observer setters return true in every case. The boolean is not a success flag, and a
	 * null observer is passed on to the handler as given.
	 */
	public boolean setDoubleClickObserver(MGDoubleClickObjectObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgDoubleClickObjectObserver(observer);
		}
		return true;
	}

	public void setErrorTarget(String target)
	{
		synchronized (m_apiLock)
		{
			jCsetErrorTarget(target);
		}
	}

	public boolean setMapLoadedObserver(MGMapLoadedObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgMapLoadedObserver(observer);
		}
		return true;
	}

	/**
	 * In design mode this returns silently: no error is set and the name is not changed. setScale
	 * and setWidth behave the same way.
	 */
	public void setName(String name)
	{
		synchronized (m_apiLock)
		{
			if (isDesignMode())
				return;
			jCsetMapWinName(name);
		}
	}

	public void setObjectLinkTarget(String target)
	{
		synchronized (m_apiLock)
		{
			jCsetObjectLinktarget(target);
		}
	}

	public void setReportTarget(String target)
	{
		synchronized (m_apiLock)
		{
			jCsetReportTarget(target);
		}
	}

	public void setScale(double scale)
	{
		synchronized (m_apiLock)
		{
			if (isDesignMode())
				return;
			jCsetScale(scale);
		}
	}

	public boolean setSelectionChangedObserver(MGSelectionChangedObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgSelectionChangedObserver(observer);
		}
		return true;
	}

	public void setSelectionMode(String mode)
	{
		synchronized (m_apiLock)
		{
			jCsetSelectionMode(mode);
		}
	}

	public void setUrl(String url)
	{
		synchronized (m_apiLock)
		{
			jCsetUrl(url);
		}
	}

	/**
	 * Only "ON", in any letter case, turns the URL list on; every other value turns it off. A null
	 * state throws NullPointerException.
	 */
	public void setUrlList(String state)
	{
		synchronized (m_apiLock)
		{
			if (state.equalsIgnoreCase(Res.noXlt("ON")))
			{
				jCsetUrlList(true);
			}
			else
			{
				jCsetUrlList(false);
			}
		}
	}

	public void setUrlListState(boolean enabled)
	{
		synchronized (m_apiLock)
		{
			jCsetUrlList(enabled);
		}
	}

	public void setUrlListTarget(String target)
	{
		synchronized (m_apiLock)
		{
			jCsetUrlListTarget(target);
		}
	}

	public boolean setViewChangedObserver(MGViewChangedObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgViewChangedObserver(observer);
		}
		return true;
	}

	public boolean setViewChangingObserver(MGViewChangingObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgViewChangingObserver(observer);
		}
		return true;
	}

	public boolean setViewDistanceObserver(MGViewDistanceObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgViewDistanceObserver(observer);
		}
		return true;
	}

	public boolean setViewDistanceExObserver(MGViewDistanceExObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgViewDistanceExObserver(observer);
		}
		return true;
	}

	public void setWidth(double width, String units)
	{
		synchronized (m_apiLock)
		{
			if (isDesignMode())
				return;
			jCsetWidth(width, units);
		}
	}

	public void stopEx()
	{
		synchronized (m_apiLock)
		{
			jCstop();
		}
	}

	public MGMapLayer viewBuffer()
	{
		MGMapLayer layer;
		synchronized (m_apiLock)
		{
			layer = jCviewBuffer();
		}
		return layer;
	}

	public MGMapLayer viewBufferDlg()
	{
		MGMapLayer layer;
		synchronized (m_apiLock)
		{
			layer = jCviewBufferDlg();
		}
		return layer;
	}

	public boolean viewDistance(String units)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCviewDistance(units);
		}
		return result;
	}

	public boolean viewDistanceEx(MGPoint startPoint, String units, boolean interactive)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCviewDistanceEx(startPoint, units, interactive);
		}
		return result;
	}

	/**
	 * A null report name is ignored without setting an error.
	 */
	public void viewReport(String reportName)
	{
		synchronized (m_apiLock)
		{
			if (reportName != null)
			{
				jCviewReport(reportName);
			}
		}
	}

	public void viewReportsDlg()
	{
		synchronized (m_apiLock)
		{
			jCviewReportsDlg();
		}
	}

	public void zoomGotoDlg()
	{
		synchronized (m_apiLock)
		{
			jCzoomGotoDlg();
		}
	}

	public boolean zoomGotoLocation(String address, String city, double width)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCzoomGotoLocation(address, city, width);
		}
		return result;
	}

	public void zoomInMode()
	{
		synchronized (m_apiLock)
		{
			jCzoomInMode();
		}
	}

	public void zoomOut()
	{
		synchronized (m_apiLock)
		{
			jCzoomOut();
		}
	}

	public void zoomOutMode()
	{
		synchronized (m_apiLock)
		{
			jCzoomOutMode();
		}
	}

	public boolean zoomPrevious()
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCzoomPrevious();
		}
		return result;
	}

	public boolean zoomScale(double lat, double lon, double scale)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCzoomScale(lat, lon, scale);
		}
		return result;
	}

	public void zoomScaleDlg()
	{
		synchronized (m_apiLock)
		{
			jCzoomScaleDlg();
		}
	}

	public void zoomSelected()
	{
		synchronized (m_apiLock)
		{
			jCzoomSelected();
		}
	}

	public boolean zoomWidth(double lat, double lon, double width, String units)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCzoomWidth(lat, lon, width, units);
		}
		return result;
	}

	public void zoomWidthDlg()
	{
		synchronized (m_apiLock)
		{
			jCzoomWidthDlg();
		}
	}

	/**
	 * Returns null when the group could not be created. A non-null result is a new wrapper holding
	 * only this map and the group name.
	 */
	public MGMapLayerGroup createMapLayerGroup(String groupName)
	{
		MGJMapLayerGroup group;
		synchronized (m_apiLock)
		{
			MGJMapLayerGroup created = null;
			if (jCcreateMapLayerGroup(groupName))
			{
				created = new MGJMapLayerGroup(this, groupName);
			}
			group = created;
		}
		return group;
	}

	/**
	 * A new wrapper is built on every call, so two lookups of the same group give distinct
	 * objects.
	 */
	public MGMapLayerGroup getMapLayerGroup(String groupName)
	{
		MGJMapLayerGroup group;
		synchronized (m_apiLock)
		{
			MGJMapLayerGroup found = null;
			if (jCisMapLayerGroupExist(groupName))
			{
				found = new MGJMapLayerGroup(this, groupName);
			}
			group = found;
		}
		return group;
	}

	public MGCollection getMapLayerGroups()
	{
		MGCollection groups;
		synchronized (m_apiLock)
		{
			groups = jCgetAllGroups();
		}
		return groups;
	}

	public boolean removeMapLayerGroup(MGMapLayerGroup group)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCremoveMapLayerGroup(group);
		}
		return result;
	}

	public String getTrackingID()
	{
		String trackingId;
		synchronized (m_apiLock)
		{
			trackingId = jCgetTrackingID();
		}
		return trackingId;
	}

	public boolean setTrackingID(String trackingId)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCsetTrackingID(trackingId);
		}
		return result;
	}

	public void setIntermediateUpdatesEnabled(boolean enabled)
	{
		synchronized (m_apiLock)
		{
			jCsetIntermediateUpdatesEnabled(enabled);
		}
	}

	public boolean getIntermediateUpdatesEnabled()
	{
		boolean enabled;
		synchronized (m_apiLock)
		{
			enabled = jCgetIntermediateUpdatesEnabled();
		}
		return enabled;
	}

	public String getMode()
	{
		String mode;
		synchronized (m_apiLock)
		{
			mode = jCgetMode();
		}
		return mode;
	}

	/**
	 * The jC methods share one shape: resetError first, then checkError in finally. Every exit,
	 * including early returns and exceptions, goes through checkError with only this call's error
	 * set.
	 */
	protected void jCprintDlg()
	{
    	resetError();
    	try
    	{
            // A busy viewer sets the busy error and returns before any view action is started.
            if (isViewerBusy())
                {
                setError(getBusyError());
                return;
                }
            MapView ev = getView();
        	ev.printerAction(null);            	
    	}
        finally
        {
            checkError();
        }
	}

	/**
	 * Unlike its neighbours, this neither resets nor checks the error state, and it has no busy
	 * check.
	 */
	protected void jCcopyURL()
	{
		MapView ev = getView();
		ev.copyURLAction(null);
	}

	protected void jCcopyMap()
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return;
                }
	        // Past the busy check, this always raises, so copying the map never succeeds.
	        NotTestedException.raise();			// Copying the map is not supported.
    	}
        finally
        {
            checkError();
        }
	}

	protected void jCaboutDlg()
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return;
                }
	        MapView ev = getView();
    		ev.helpAboutAction(null);
    	}
        finally
        {
            checkError();
        }
	}

	protected String jCgetMapWinName()
	{
    	resetError();
    	try
    	{
		    return getMapWinInfo().getMapName();
    	}
        finally
        {
            checkError();
        }
	}

	protected void jCsetMapWinName(String name)
	{
    	resetError();
    	try
    	{
    		// Null is rejected with an illegal-argument error. A missing map window info returns
    		// without an error, so the name is simply not applied.
    		if (name == null)
    		{
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
    		}
    		
		    MwfInfo mwfInfo = getMapWinInfo();
           	if (null == mwfInfo) 
                        return;

		    mwfInfo.setMapName(name);
    	}
        finally
        {
            checkError();
        }
		return;
	}

	
	protected double jCgetLat()
	{
    	resetError();
    	try
    	{
		    // Latitude is the y of the centre point; jCgetLon reads its x.
		    return getCenterLatLon().y;
    	}
        finally
        {
            checkError();
        }
	}

	
	protected double jCgetLon()
	{
    	resetError();
    	try
    	{		
		    return getCenterLatLon().x;
    	}
        finally
        {
            checkError();
        }
	}

	
	protected double jCgetScale()
	{
    	resetError();
    	try
    	{
		MapView ev = getView();
		return ev.getScale(false);
    	}
        finally
        {
            checkError();
        }
	}

	
	protected String jCgetUnits()
	{
    	resetError();
    	try
    	{		
		    MapView ev = getView();
            // return disp units...
    		return ev.getMapSize(false, false, true).m_units.toUpperCase();
    	}
        finally
        {
            checkError();
        }
	}

	protected String jCgetURL()
	{
    	resetError();
    	try
    	{		
		    MapView ev = getView();
		    String currentUrl = ev.getCurrentUrl();
		    // An empty current URL is reported as null, the same as when there is no view or URL
		    // and a NullPointerException is caught below.
		    if (0 == currentUrl.length())
		    		return null;
		    return currentUrl;
		}
        catch (NullPointerException ex)
        {
            return null;
        }
        finally
        {
            checkError();
        }
	}

	
	protected String jCgetVersion()
	{
    	resetError();
    	try
    	{		
		    return m_versionInfo.getVersion();
		}
        finally
        {
            checkError();
        }
	}

	
	protected double jCgetWidth(String units)
	{
    	resetError();
    	try
    	{
		    // verifyUnit is called with true here. Null or empty units are then replaced by the
		    // display units, so getWidthAndUnit always receives a unit. jCgetHeight does the same.
		    if (!verifyUnit(units, true))
		    {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                // NaN, not 0, marks failure, since 0 could be a real width.
                return Double.NaN;
		    }
		    
			MapView ev = getView();
		    if (units == null || units.length() == 0)
		    {
		        // default to the display units...
		        units = ev.getMapSize(false, false, true).m_units;
		    }
		    return getWidthAndUnit(units).m_xExt;
    	}
        finally
        {
            checkError();
        }
	}

	
	protected double jCgetHeight(String units)
	{
    	resetError();
    	try
    	{
		    if (!verifyUnit(units, true))
			{
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return Double.NaN;
			}
		    
		    MapView ev = getView();		    
		    if (units == null || units.length() == 0)
			    {
		        // default to the display units...
			    units = ev.getMapSize(false, false, true).m_units;
			    }
		    return getHeightAndUnit(units).m_yExt;
    	}
        finally
        {
            checkError();
        }
	}

	protected void jCsetScale(double scale)
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return;
                }

		    // NaN, zero and negative scales are rejected. The negated-NaN check is needed because
		    // NaN <= 0.0 is false.
		    if (Double.isNaN(scale) || scale <= 0.0)
		    {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
		    }

        	MapView ev = getView();
		    FloatRectangle envelope = ev.getNewScaleExtent(scale);
 		    // The current extent is saved only when a new extent exists. A null envelope leaves
 		    // both the view and the saved extent unchanged.
 		    if ( null != envelope )
		    {
			    ev.saveCurrentZoomExtent();
			    ev.zoomToExtent(envelope, getAutoRefresh());
		    }
    	}
        finally
        {
            checkError();
        }
	}

	
	protected void jCsetUrl(String url)
	{
    	resetError();
    	try
    	{		
		    // Like setAutoRefresh, loading a URL is refused with -14 while a refresh event is
		    // running.
		    if (isRefreshEventInProgress())
		    {
                setError(new MGError(-14,
                                     0,
                                     Res.IDS_API_ERROR_REFRESH_DISABLED));
                return;
		    }

		    if (url == null)
		    {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
		    }
		    
		    // The URL is loaded through the bookmark path of the superclass, as if a bookmark
		    // holding this URL had been chosen.
		    super.onSelectBookmark(new Bookmark(url));
    	}
        finally
        {
            checkError();
        }
	}

	
	protected void jCsetWidth(double width, String units)
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return;
                }

            // The second error value is 1 for a bad width and 2 for bad units, so callers can tell
            // which argument failed.
            if (Double.isNaN(width) || width <= 0.0)
		    {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
		    }
			if (!verifyUnit(units,true))
			{
                setError(new MGAPIErrorException(-3, 2, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
			}
            
    		MapView ev = getView();
            if (units == null || units.length() == 0)
			{
	           // default to the display units...
			   units = ev.getMapSize(false, false, true).m_units;
			}
            
            // convert input units into meters...
            double dMu;
	        // The width is first converted from the given units to meters, then divided by the
	        // map's MCS unit scale. For example, 2000 m with a unit scale of 1000 gives a width of
	        // 2. A non-positive meter value returns without an error or a zoom.
	        dMu = MapViewerUtil.dispToMeters(width, units, false);
			if (dMu <= 0.0)
					return;
            
    		ev = getView();
			double widthMu = dMu / ev.getMapModel().getMcsUnitScale();
			FloatRectangle envelope = ev.getNewWidthExtent(widthMu);
			if ( null != envelope )
			{
				ev.saveCurrentZoomExtent();
				ev.zoomToExtent(envelope, getAutoRefresh());
			}
    	}
        finally
        {
            checkError();
        }
	}

	
	/**
	 * A missing layer returns false and also sets an illegal-argument error, so checkError reports
	 * it.
	 */
	protected boolean jCisMapLayerExist(String layer)
	{
    	resetError();
    	boolean result = true;
    	try
    	{
            if (null == getLayer(layer))             
            {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                result = false;
            }
    	}
        finally
        {
            checkError();
        }
		
		return result;
	}

	
	protected Vector jCgetAllMapLayers()
	{
    	resetError();
    	Vector result = null;
    	try
    	{
            String  layerGroup = new String("");
            // If the model has no layer name list, null is returned, not an empty vector.
            // checkError still runs in finally.
            Vector layerNames = getModel().getAllMapLayerNames();
            if (null == layerNames)         
            	return null;
            int nLayers = layerNames.size();
            Vector v = new Vector(nLayers);
            for (int inx = 0; inx < nLayers; inx++)
            {
                String layerName = (String)layerNames.elementAt(inx);
                // Each layer is a new wrapper holding only this map and the layer name, in the
                // model's order.
                v.addElement(new MGJMapLayer(this, layerName));
            }
            result = v;
    	}
        finally
        {
            checkError();
        }
        
        return result;
	}

	
	protected MGCollection jCgetAllMapLayersEx()
	{
    	resetError();
    	MGCollection result = null;
    	try
    	{
        	MGCollection coll = new MGJCollection();
        	String  layerGroup = new String("");
            Vector layerNames = getModel().getAllMapLayerNames ();
            // Same null rule as jCgetAllMapLayers: no name list gives null, not an empty
            // collection.
            if (null == layerNames)          
            	return null;
            int nLayers = layerNames.size();
            for (int inx = 0; inx < nLayers; inx++)
            {
                String layerName = (String)layerNames.elementAt(inx);
                coll.add(new MGJMapLayer(this, layerName));
            }
    		result = coll;
    	}
        finally
        {
            checkError();
        }
    	
    	return result;
	}

	protected boolean jCdigitizePoint(MGDigitizePointObserver func)
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return false;
                }
		    // The observer is registered before digitizing starts, so it is in place before the
		    // view begins digitizing. A busy viewer returns false and leaves the old observer in
		    // place.
		    m_apiEventHandler.setMgDigitizePointObserver(func);
		    MapView ev = getView();
		    ev.digitizePoint();
		    return true;
		}
        finally
        {
            checkError();
        }
	}

	
	protected boolean jCdigitizeRectangle(MGDigitizeRectangleObserver func)
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return false;
                }
             
		    m_apiEventHandler.setMgDigitizeRectangleObserver(func);
		    MapView ev = getView();
		    ev.digitizeRectangle();
		    return true;
		}
        finally
        {
            checkError();
        }
	}
		
	
	protected boolean jCdigitizeCircle(String units, MGDigitizeCircleObserver func)
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return false;
                }

		    // verifyUnit is called with false here, unlike the width and height getters, and the
		    // units are passed to the view unchanged.
		    if (!verifyUnit(units, false))
		    {
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    return false;
		    }

		    m_apiEventHandler.setMgDigitizeCircleObserver(func);
		    MapView ev = getView();
		    ev.digitizeCircle(units);
		    return true;
		}
        finally
        {
            checkError();
        }
	}

	
	protected boolean jCdigitizePolyline(MGDigitizePolylineObserver func)
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return false;
                }
		    m_apiEventHandler.setMgDigitizePolylineObserver(func);
		    // The Ex observer is cleared so that only the observer given here is left registered
		    // for this polyline. jCdigitizePolygon does the same for polygons.
		    m_apiEventHandler.setMgDigitizePolylineObserverEx(null);
		    MapView ev = getView();
		    ev.digitizePolyline();
		    return true;
		}
        finally
        {
            checkError();
        }
	}
	
	
	protected boolean jCdigitizePolygon(MGDigitizePolygonObserver func)
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return false;
                }
		    m_apiEventHandler.setMgDigitizePolygonObserver(func);
		    m_apiEventHandler.setMgDigitizePolygonObserverEx(null);
		    MapView ev = getView();
		    ev.digitizePolygon();
		    return true;
		}
        finally
        {
            checkError();
        }
	}
	
}
