/*
 * Forwards viewer events from the base handler to the Java observer objects registered on it. Each
 * override first runs the base class handling. Then, if an observer is set, it converts the
 * viewer's types (FloatPoint, double arrays, MapObject, print data) into MG wrapper objects tied
 * to the shared map, and passes them on with the map as the source. For polylines and polygons the
 * plain observer takes priority over the Ex one. The view-changing and map-loaded handlers turn
 * auto refresh off and mark a refresh in progress while their callbacks run, then put back the
 * earlier auto-refresh state. Printing layout events reach the printing observer only after
 * enablePrintingEvents(true) has been called and an observer has been set.
 */
package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.viewer.awt.DefaultApiEventHandler;
import com.evrinex.mapGuide.viewer.awt.printing.PageLayout;
import com.evrinex.mapGuide.viewer.awt.printing.PageSetupInfo;
import com.evrinex.mapGuide.viewer.awt.printing.PrintInfo;
import com.evrinex.mgjava.MGAddMapLayerObserver;
import com.evrinex.mgjava.MGBusyStateChangedObserver;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGDigitizeCircleObserver;
import com.evrinex.mgjava.MGDigitizePointObserver;
import com.evrinex.mgjava.MGDigitizePolygonObserver;
import com.evrinex.mgjava.MGDigitizePolygonObserverEx;
import com.evrinex.mgjava.MGDigitizePolylineObserver;
import com.evrinex.mgjava.MGDigitizePolylineObserverEx;
import com.evrinex.mgjava.MGDigitizeRectangleObserver;
import com.evrinex.mgjava.MGDoubleClickObjectObserver;
import com.evrinex.mgjava.MGMapLoadedObserver;
import com.evrinex.mgjava.MGMapObject;
import com.evrinex.mgjava.MGPoint;
import com.evrinex.mgjava.MGPrintingObserver;
import com.evrinex.mgjava.MGSelectionChangedObserver;
import com.evrinex.mgjava.MGViewChangedObserver;
import com.evrinex.mgjava.MGViewChangingObserver;
import com.evrinex.mgjava.MGViewDistanceExObserver;
import com.evrinex.mgjava.MGViewDistanceObserver;
import com.evrinex.util.MarkTime;

import java.util.Vector;

public class ApiEventHandler extends DefaultApiEventHandler
{
    
    // Properties    
    MGJMap m_map;
    
    /**
     * Gates onBeginLayout and onEndLayout. It starts false, so a registered printing observer
     * receives nothing until enablePrintingEvents(true) is called.
     */
    private boolean m_bPrintingEventsEnabled = false;
    private boolean m_bCurrentPrintingEventsEnabled = false;
    /**
     * Stored and returned only through enableSelectionChangedEvent and
     * getSelectionChangedEventEnabled. It starts false.
     */
    private boolean m_bSelectionChangedEventEnabled = false;
    
    // Java sinks
    MGDigitizeRectangleObserver m_mgDigitizeRectangleObserver;
    /**
     * Each observer field holds one listener at a time. Its setter replaces the previous one, and
     * null leaves that event unforwarded.
     */
    MGDigitizeCircleObserver m_mgDigitizeCircleObserver;
    MGDigitizePointObserver m_mgDigitizePointObserver;
    MGDigitizePolylineObserver m_mgDigitizePolylineObserver;
    MGDigitizePolygonObserver m_mgDigitizePolygonObserver;
    MGDigitizePolylineObserverEx m_mgDigitizePolylineObserverEx;
    MGDigitizePolygonObserverEx m_mgDigitizePolygonObserverEx;
    MGDoubleClickObjectObserver m_mgDoubleClickObjectObserver;
    MGSelectionChangedObserver m_mgSelectionChangedObserver;
    MGViewChangedObserver m_mgViewChangedObserver;
    MGViewDistanceObserver m_mgViewDistanceObserver;
    MGBusyStateChangedObserver m_mgBusyStateChangedObserver;
    MGViewChangingObserver m_mgViewChangingObserver;
    MGMapLoadedObserver m_mgMapLoadedObserver;
    MGPrintingObserver m_mgPrintingObserver;
    MGViewDistanceExObserver m_mgViewDistanceExObserver;
    
    // Constructors
    
    public ApiEventHandler(MGJMap map)
    {
        super();
        // Every forwarded event uses this map as its source argument and for converting points and
        // objects. Handlers dereference it without a null check, so a null map makes any event
        // with an observer throw NullPointerException.
        m_map = map;
    }

    /**
     * Overrides DefaultApiEventHandler class
     * Called when a map layer is added; passes the new layer to the observer given as arg.
     */
    public void onApiAddMapLayer(MapLayer layer, String name, Object arg)
    {
        // The base handling always runs before the observer, whether or not one is registered.
        super.onApiAddMapLayer(layer, name, arg);
        
        // If the callback sink has been set, then call it...
        if (arg != null)
        {
            // This observer arrives per call through arg rather than from a field. A non-null arg
            // that is not an MGAddMapLayerObserver fails the cast with ClassCastException. The
            // wrapper is built from the layer's own name, while the name argument is passed on
            // unchanged.
            MGJMapLayer jMapLayer = new MGJMapLayer(m_map, layer.getName());
            ((MGAddMapLayerObserver)arg).onAddMapLayer(name, jMapLayer);
        }
    }
    
    void setMgDigitizeRectangleObserver(MGDigitizeRectangleObserver observer)
    {
        // Passing null unregisters the rectangle observer.
        m_mgDigitizeRectangleObserver = observer;
    }
    
    // Overriden api callbacks of the DefaultApiEventHandler class
    
    public void onApiDigitizeRectangle(FloatPoint pt1, FloatPoint pt2)
    {
        super.onApiDigitizeRectangle(pt1, pt2);
        
        if (null != m_mgDigitizeRectangleObserver)
        {          
            // Both corners go through the map's getPoint conversion before the observer sees them,
            // in the order they were received.
            MGPoint pp1 = m_map.getPoint(pt1);
            MGPoint pp2 = m_map.getPoint(pt2);
            m_mgDigitizeRectangleObserver.onDigitizedRectangle(m_map, pp1, pp2);
        }
    }

    void setMgDigitizeCircleObserver(MGDigitizeCircleObserver observer)
    {
        m_mgDigitizeCircleObserver = observer;
    }
    
    public void onApiDigitizeCircle(String layer, FloatPoint center, double radius)
    {
        super.onApiDigitizeCircle(layer, center, radius);
        
        if (null != m_mgDigitizeCircleObserver)
        {
            MGPoint centerPoint = m_map.getPoint(center);
            
            // Only the centre is converted through getPoint. The radius and the layer name are
            // passed on exactly as received.
            m_mgDigitizeCircleObserver.onDigitizedCircle(m_map, layer, centerPoint, radius);
        }
    }

    void setMgDigitizePointObserver(MGDigitizePointObserver observer)
    {
        m_mgDigitizePointObserver = observer;
    }
    
    public void onApiDigitizePoint(FloatPoint pt)
    {
        super.onApiDigitizePoint(pt);
        
        if (null != m_mgDigitizePointObserver)
        {
            MGPoint pp1 = m_map.getPoint(pt);

            m_mgDigitizePointObserver.onDigitizedPoint(m_map, pp1);
        }
    }
    
    public void setMgDigitizePolylineObserver(MGDigitizePolylineObserver observer)
    {
        m_mgDigitizePolylineObserver = observer;
    }

    void setMgDigitizePolylineObserverEx(MGDigitizePolylineObserverEx observer)
    {
        m_mgDigitizePolylineObserverEx = observer;
    }

    public void onApiDigitizePolyline(int nNumVerts, double[][] points)
    {
        super.onApiDigitizePolyline(nNumVerts, points);
        
        // If both polyline observers are set, only this Vector-based one is called and the Ex
        // observer gets nothing. The Ex observer fires only when this field is null.
        if (m_mgDigitizePolylineObserver != null)
        {
            // Only the first nNumVerts rows of points are read, taking x from [0] and y from [1].
            // Fewer rows throws ArrayIndexOutOfBoundsException. For example, nNumVerts 3 with
            // {{1,2},{3,4},{5,6}} yields points (1,2), (3,4), (5,6) in that order.
            Vector vectorPoints = new Vector(nNumVerts);
            
            for (int i = 0; i < nNumVerts; i++)
                vectorPoints.addElement(new MGJPoint(points[i][0], points[i][1], m_map));
            
            m_mgDigitizePolylineObserver.onDigitizedPolyline(m_map, nNumVerts, vectorPoints);
        }
        else if (m_mgDigitizePolylineObserverEx != null)
        {
            // Same conversion as above, but the points are collected into an MGJCollection for the
            // Ex observer.
            MGCollection collection = new MGJCollection();
            for (int i = 0; i < nNumVerts; i++)
                collection.add(new MGJPoint(points[i][0], points[i][1], m_map));
            
            m_mgDigitizePolylineObserverEx.onDigitizedPolyline(m_map, nNumVerts, collection);                
        }
    }

    void setMgDigitizePolygonObserver(MGDigitizePolygonObserver observer)
    {
        m_mgDigitizePolygonObserver = observer;
    }

    void setMgDigitizePolygonObserverEx(MGDigitizePolygonObserverEx observer)
    {
        m_mgDigitizePolygonObserverEx = observer;
    }

    public void onApiDigitizePolygon(int nNumVerts, double[][] points)
    {
        super.onApiDigitizePolygon(nNumVerts, points);
        
        // Same priority as polylines: the Vector-based polygon observer hides the Ex observer when
        // both are set.
        if (m_mgDigitizePolygonObserver != null)
        {            
            Vector vectorPoints = new Vector(nNumVerts);
            
            for (int i = 0; i < nNumVerts; i++)
                vectorPoints.addElement(new MGJPoint(points[i][0], points[i][1], m_map));
            
            m_mgDigitizePolygonObserver.onDigitizedPolygon(m_map, nNumVerts, vectorPoints);
        }
        else if (m_mgDigitizePolygonObserverEx != null)
        {
            MGCollection collection = new MGJCollection();
            for (int i = 0; i < nNumVerts; i++)
                collection.add(new MGJPoint(points[i][0], points[i][1], m_map));
            
            m_mgDigitizePolygonObserverEx.onDigitizedPolygon(m_map, nNumVerts, collection);                
        }
    }
    
    void setMgDoubleClickObjectObserver(MGDoubleClickObjectObserver observer)
    {
        m_mgDoubleClickObjectObserver = observer;
    }

    MGDoubleClickObjectObserver getMgDoubleClickObjectObserver()
    {
        return m_mgDoubleClickObjectObserver;
    }

    public boolean onApiDoubleClickObject(MapObject obj)
    {
        // The base class result is discarded. The value returned comes only from the observer.
        super.onApiDoubleClickObject(obj);

        if (null != m_mgDoubleClickObjectObserver)
        {
            MGMapObject mapObject = m_map.convertMapObject(obj);
            // The observer's boolean becomes this method's result. With no observer the method
            // returns false.
            return m_mgDoubleClickObjectObserver.onDoubleClickObject(mapObject);
        }

        return false;  
    }

    void setMgSelectionChangedObserver(MGSelectionChangedObserver observer)
    {
        m_mgSelectionChangedObserver = observer;
    }

    MGSelectionChangedObserver getMgSelectionChangedObserver()
    {
        return m_mgSelectionChangedObserver;
    }

    public void onApiSelectionChanged()
    {
        super.onApiSelectionChanged();

        if (null != m_mgSelectionChangedObserver)
        {
            // The observer gets only the map. It must query the map itself for the new selection.
            m_mgSelectionChangedObserver.onSelectionChanged(m_map);
        }  
    }  

    // Observers of MG events

    public void setMgViewChangedObserver(MGViewChangedObserver observer)
    {
        m_mgViewChangedObserver = observer;
    }

    MGViewChangedObserver getMgViewChangedObserver()
    {
        return m_mgViewChangedObserver;
    }

    public void setMgViewDistanceObserver(MGViewDistanceObserver observer)
    {
        m_mgViewDistanceObserver = observer;
    }

    MGViewDistanceObserver getMgViewDistanceObserver()
    {
        return m_mgViewDistanceObserver;
    }

    public void setMgViewDistanceExObserver(MGViewDistanceExObserver observer)
    {
        m_mgViewDistanceExObserver = observer;
    }

    MGViewDistanceExObserver getMgViewDistanceExObserver()
    {
        return m_mgViewDistanceExObserver;
    }

    public void onApiViewChanged()
    {
        super.onApiViewChanged();

        // The observer and the benchmarking mark are mutually exclusive: a registered observer
        // suppresses the timing mark.
        if (null != m_mgViewChangedObserver)
        {
            m_mgViewChangedObserver.onViewChanged(m_map);
        }
        else
        {
            // fallback to this code if no observer ...
            if (m_map.isBenchmarking())
            {
              // Records a timing mark only when no observer is set and the map reports
              // benchmarking.
              MarkTime.staticMarkTime(Res.noXlt("View Changed: "));
            }            
        }
    }  

    public void onApiViewDistance(int segments, double totalLength, double[] segmentLength, String units)
    {
        super.onApiViewDistance(segments, totalLength, segmentLength, units);

        if (null != m_mgViewDistanceObserver)
        {
            // Copies the first segments entries of segmentLength into the collection as boxed
            // Doubles. For example, segments 2 with {10.0, 5.5} gives [10.0, 5.5]. totalLength is
            // passed on as received, not summed from the segments.
            MGCollection collection = new MGJCollection();

            if (collection != null)
            {
                for (int i = 0; i < segments; i++)
                    collection.add(new Double(segmentLength[i]));
            }
            
            m_mgViewDistanceObserver.onViewedDistance(m_map, totalLength, collection, units);
        }
    }

    public void onApiViewDistanceEx(int segments, double totalLength, double[] segmentLength, DoublePoint[] segmentPoints, String units, boolean bRealWorldUnits)
    {
        // Only the Ex observer is consulted here. The plain distance observer is served by
        // onApiViewDistance.
        if (null != m_mgViewDistanceExObserver)
        {
            MGCollection collectionSegLength = new MGJCollection();
            
            if (collectionSegLength != null)
            {
                for (int i = 0; i < segments; i++)
                    collectionSegLength.add(new Double(segmentLength[i]));
            }                

            // segmentPoints needs segments + 1 entries, one per vertex. For example, 2 segments
            // need 3 points. Fewer entries throws ArrayIndexOutOfBoundsException.
            MGCollection collectionSegPoints = new MGJCollection();
            
            for (int i = 0; i < segments + 1; i++)
                collectionSegPoints.add(new MGJPoint(segmentPoints[i].x, segmentPoints[i].y, m_map));

            m_mgViewDistanceExObserver.onViewedDistanceEx(m_map, totalLength, collectionSegLength, collectionSegPoints, units, bRealWorldUnits);
        }
    }

    void setMgBusyStateChangedObserver(MGBusyStateChangedObserver observer)
    {
        m_mgBusyStateChangedObserver = observer;
    }

    MGBusyStateChangedObserver getMgBusyStateChangedObserver()
    {
        return m_mgBusyStateChangedObserver;
    }

    public void onApiBusyStateChanged(boolean isBusy)
    {
        super.onApiBusyStateChanged(isBusy);

        if (null != m_mgBusyStateChangedObserver)
        {
            // The busy flag is passed through unchanged with the map as source.
            m_mgBusyStateChangedObserver.onBusyStateChanged(m_map, isBusy);
        }  
    }  

    public void setMgViewChangingObserver(MGViewChangingObserver observer)
    {
        m_mgViewChangingObserver = observer;
    }

    MGViewChangingObserver getMgViewChangingObserver()
    {
        return m_mgViewChangingObserver;
    }

    public void onApiViewChanging()
    {
        // The current auto-refresh state is saved so it can be restored exactly. Refresh is then
        // switched off and flagged as in progress while the base handler and observer run, so view
        // changes they make are not auto-refreshed one by one.
        boolean bOldRefresh = m_map.getView().getAutoRefresh();
        m_map.getView().setAutoRefresh(false);
        m_map.setRefreshEventInProgress(true);

        super.onApiViewChanging();

        if (null != m_mgViewChangingObserver)
        {
            // With no observer, only the benchmarking mark below may run.
            m_mgViewChangingObserver.onViewChanging(m_map);
        }
        else
        {
            // fallback to this code if no observer ...
            if (m_map.isBenchmarking())
            {
              MarkTime.staticMarkTime(Res.noXlt("View Changing: "));
            }
        }        
        // These restores run only on normal return. If the base call or the observer throws, auto
        // refresh stays off and the in-progress flag stays set.
        m_map.setRefreshEventInProgress(false);
        m_map.getView().setAutoRefresh(bOldRefresh);
    }  

    public void setMgMapLoadedObserver(MGMapLoadedObserver observer)
    {
        m_mgMapLoadedObserver = observer;
    }

    MGMapLoadedObserver getMgMapLoadedObserver()
    {
        return m_mgMapLoadedObserver;
    }

    public void onApiMapLoaded()
    {
        // Same save, suspend and restore bracket as onApiViewChanging, here around map-loaded
        // handling.
        boolean bOldRefresh = m_map.getView().getAutoRefresh();
        m_map.getView().setAutoRefresh(false);
        m_map.setRefreshEventInProgress(true);

        super.onApiMapLoaded();

        if (null != m_mgMapLoadedObserver)
        {
            m_mgMapLoadedObserver.onMapLoaded(m_map);
        }
        else
        {
            // fallback to this code if no observer ...
            if (m_map.isBenchmarking())
            {
              MarkTime.staticMarkTime(Res.noXlt("Map Loaded: "));
            }
        }        
        // As with view changing, a throw from the base call or the observer skips these restores.
        m_map.setRefreshEventInProgress(false);
        m_map.getView().setAutoRefresh(bOldRefresh);
    }  

    /**
     * @see com.evrinex.mapGuide.viewer.awt.DefaultApiEventHandler#onBeginLayout(PageSetupInfo, PrintInfo)
     */
    public void onBeginLayout(PageSetupInfo pageSetup, PrintInfo printInfo)
    {
        super.onBeginLayout(pageSetup, printInfo);

        // Both the enable flag and an observer are required. The base layout handling runs
        // regardless of either.
        if (m_bPrintingEventsEnabled)
            if (null != m_mgPrintingObserver)
            {
                // New wrappers are built for each event around the viewer's page setup and print
                // info, tied to the map.
                MGJPageSetup jPageSetup = new MGJPageSetup(m_map, pageSetup);
                MGJPrintInfo jPrintInfo = new MGJPrintInfo(m_map, printInfo);
                m_mgPrintingObserver.onBeginLayout(jPageSetup, jPrintInfo);
            }//if
    }
    //onBeginLayout(..)
    
    /**
     * @see com.evrinex.mapGuide.viewer.awt.DefaultApiEventHandler#onEndLayout(PageLayout, PrintInfo)
     */
    public void onEndLayout(PageLayout pageLayout, PrintInfo printInfo)
    {
        super.onEndLayout(pageLayout, printInfo);

        if (m_bPrintingEventsEnabled)
            if (null != m_mgPrintingObserver)
            {
                // The end event wraps the page layout, not a page setup, and builds its own print
                // info wrapper.
                MGJPrintLayout jPrintLayout = new MGJPrintLayout(m_map, pageLayout);
                MGJPrintInfo jPrintInfo = new MGJPrintInfo(m_map, printInfo);
                m_mgPrintingObserver.onEndLayout(jPrintLayout, jPrintInfo);
            }//if
    }
    //onEndLayout(..)

    public void enablePrintingEvents(boolean bEnable)
    {
        // Affects only onBeginLayout and onEndLayout. Registering the observer is separate, and
        // both are needed before printing events are delivered.
        m_bPrintingEventsEnabled = bEnable;
    }

    public void setMgPrintingObserver(MGPrintingObserver observer)
    {
        // Null removes the printing observer, which silences layout events even while printing
        // events are enabled.
        m_mgPrintingObserver = observer;
    }

    MGPrintingObserver getMgPrintingObserver()
    {
        return m_mgPrintingObserver;
    }
     
    // Enables or disables the selection changed event
    // By default, the event is disabled
    public void enableSelectionChangedEvent(boolean bEnable)
    {
        m_bSelectionChangedEventEnabled = bEnable;
    }
    
    // Queries if the selection changed event is enabled (true) or not (false)
    public boolean getSelectionChangedEventEnabled()
    {
        return m_bSelectionChangedEventEnabled;
    }
    
}
//ApiEventHandler
