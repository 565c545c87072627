/*
 * Declares the operations a map viewer offers to Java callers: loading and removing layers and
 * layer groups, digitizing shapes, selecting objects, zooming, opening dialogs and converting
 * between MCS and longitude/latitude coordinates. Interactive work is reported through observer
 * objects, which are either passed in or registered with paired set/get methods. Direct results
 * come back as return values, mostly booleans. Several calls come in two forms, one using
 * java.util.Vector and an Ex form using MGCollection.
 */
package com.evrinex.mgjava;

import java.util.Vector;

public interface MGMap 
{
	public void aboutDlg() ;
	/**
	 * Returns nothing, so the caller can learn the outcome of adding the layer only through the
	 * observer. addMapLayers takes a collection of maps and also returns a boolean.
	 */
	public void addMapLayer(String sMap, MGAddMapLayerObserver observer);
    public boolean addMapLayers(MGCollection Maps, MGAddMapLayerObserver observer);
	public void copyMap();
	/**
	 * Both copyURL and copyUrl are declared, so every implementation has to supply both spellings.
	 */
	public void copyURL();
	public void copyUrl();
	public Object createObject(String objectName);
    /**
     * Each digitize method passes the captured shape to its own observer type, and the boolean
     * return is its only immediate result. digitizeCircle also takes a units string.
     */
    public boolean digitizeRectangle(MGDigitizeRectangleObserver observer);
    public boolean digitizeCircle(String sUnits, MGDigitizeCircleObserver observer);
    public boolean digitizePoint(MGDigitizePointObserver observer);
    public boolean digitizePolygon(MGDigitizePolygonObserver observer);
    public boolean digitizePolygonEx(MGDigitizePolygonObserverEx observer);
    public boolean digitizePolyline(MGDigitizePolylineObserver observer) ;
    public boolean digitizePolylineEx(MGDigitizePolylineObserverEx observer) ;
    /**
     * digitizeLine reuses the polyline Ex observer type rather than a line-specific one.
     */
    public boolean digitizeLine(MGDigitizePolylineObserverEx observer) ;

	public String getApiVersion();
	public int getAutoLinkDelay();
	public String getAutoLinkLayers();
	public String getAutoLinkTarget();
	public MGBufferSetup getBufferSetup();
	public String getDefaultTarget();
	public MGDoubleClickObjectObserver getDoubleClickObserver();
	public String getErrorTarget();
	public String getReportTarget();
	/**
	 * Height and width are read in a unit the caller passes as a string, and setWidth likewise
	 * pairs the value with its unit.
	 */
	public double getHeight(String sUnits);
	public double getLat();
	public double getLon();
	public MGMapLayer getMapLayer(String sMapLayer);
	public Vector getMapLayers();
    public MGCollection getMapLayersEx();
	public double getMCSScaleFactor();
	public String getName();
	public String getObjectLinkTarget();
	public MGPageSetup getPageSetup();
	public double getScale();
	public MGSelection getSelection();
	public MGSelectionChangedObserver getSelectionChangedObserver();
	public String getSelectionMode();
	public String getUnits();
	public String getUrl();
	public boolean getUrlListState();
	public String getUrlListTarget();
	public String getVersion();
	public MGViewChangedObserver getViewChangedObserver();
	public MGViewDistanceObserver getViewDistanceObserver();
	public MGViewDistanceExObserver getViewDistanceExObserver();
	public String getViewerType();
	public double getWidth(String sUnits);
	public boolean isBusy();
	/**
	 * lonLatToMcs and mcsToLonLat are the two directions of one conversion, and both return an
	 * MGPoint.
	 */
	public MGPoint lonLatToMcs(double lon, double lat);
	public MGPoint mcsToLonLat(double mcsX, double mcsY);
	public void pageSetupDlg();
	public void panMode();
	public void preferencesDlg();
	public void printDlg();
	public void refresh();
    public boolean removeMapLayer(String name);
    public void selectMapObjectsDlg();
	public boolean selectMode();
	/**
	 * selectPolygon takes its vertices in a Vector and selectPolygonEx takes them in an
	 * MGCollection, matching the getMapLayers/getMapLayersEx split.
	 */
	public boolean selectPolygon(MGMapLayer layer, Vector polygon);
	public boolean selectPolygonEx(MGMapLayer layer, MGCollection polygon);
	public void selectPolygonMode();
	public boolean selectRadius(MGMapLayer pLayer, double centerX, double centerY, double radius, String units);
	public void selectRadiusMode();
	public boolean selectWithin(MGCollection layers);
	public void selectWithinDlg();
	public void setAutoLinkDelay(int delay);
	public void setAutoLinkLayers(String autoLInkLayers);
	public void setAutoLinkTarget(String target);
	public void setDefaultTarget(String target);
	/**
	 * Observer setters return a boolean, and each matching getter returns an observer of the same
	 * type. setBusyStateChangedObserver is the only observer setter here declared void.
	 */
	public boolean setDoubleClickObserver(MGDoubleClickObjectObserver observer);
	public void setErrorTarget(String errorTarget);
	public void setName(String name);
	public void setObjectLinkTarget(String target);
	public void setReportTarget(String target);
    public void setScale(double scale);
    public boolean setSelectionChangedObserver(MGSelectionChangedObserver observer);
	public void setSelectionMode(String selectionMode);
	public void setUrl(String mapUrl);
	public void setUrlListState(boolean bOn);
	public void setUrlListTarget(String target);
    public boolean setViewChangedObserver(MGViewChangedObserver observer);
    public boolean setViewDistanceObserver(MGViewDistanceObserver observer);
    public boolean setViewDistanceExObserver(MGViewDistanceExObserver observer);
	public void setWidth(double width, String units);
	public MGMapLayer viewBuffer();
    public MGMapLayer viewBufferDlg();
    public boolean viewDistance(String units);
	public boolean viewDistanceEx(MGPoint pt, String units, boolean bRubberBand);
	public void viewReport(String report);
	public void viewReportsDlg();
	public void zoomGotoDlg();
	public boolean zoomGotoLocation(String locationName, String locationType, double mcsMargin);
	public void zoomInMode();
	public void zoomOut();
	public void zoomOutMode();
	public boolean zoomPrevious();
	public boolean zoomScale(double scale, double centerX, double centerY);
	public void zoomScaleDlg();
	public void zoomSelected();
	public boolean zoomWidth(double entireWidth, double centerX, double centerY, String units);
	public void zoomWidthDlg();

	public void stopEx();

	public String getDisplayUnits();
	public String getMode();
	
	/**
	 * These take no arguments and return nothing, so the exception mode is state kept by the
	 * implementation. getLastError returns the error as an MGError.
	 */
	public void enableApiExceptions();
	public void disableApiExceptions();

	public MGBusyStateChangedObserver getBusyStateChangedObserver();
	public void setBusyStateChangedObserver(MGBusyStateChangedObserver observer);

	public MGError getLastError();
	
	public boolean getAutoRefresh();
	public void setAutoRefresh(boolean bOn);
	
	public MGViewChangingObserver getViewChangingObserver();
	public boolean setViewChangingObserver(MGViewChangingObserver observer);

	public MGMapLoadedObserver getMapLoadedObserver();
	public boolean setMapLoadedObserver(MGMapLoadedObserver observer);

	/**
	 * Printing events have an on/off pair as well as an observer slot, so the enabled flag and the
	 * observer are separate pieces of state.
	 */
	public void enablePrintingEvents();
	public void disablePrintingEvents();
	public boolean setPrintingObserver( MGPrintingObserver observer );
	public MGPrintingObserver getPrintingObserver();

	public MGMapLayer createLayer(String name, String type);
	
    public void enableSelectionChangedEvent();
    public void disableSelectionChangedEvent();
    
    public MGRedlineSetup getRedlineSetup();

   	/**
   	 * getMapExtent returns an MGExtentEx, the same type that redrawExtent accepts, so one call's
   	 * result can be fed to the other.
   	 */
   	public MGExtentEx getMapExtent( boolean displayedOnly, boolean getToBaseView );

   	public MGCollection getSymbols();

   	public boolean redrawExtent( MGExtentEx extent, boolean displayedOnly );
   	public boolean redrawLegend();

   	/**
   	 * Groups are created and looked up by name, but removed by passing the MGMapLayerGroup object
   	 * itself.
   	 */
   	public MGMapLayerGroup createMapLayerGroup( String name );
   	public MGMapLayerGroup getMapLayerGroup( String name );
   	public MGCollection getMapLayerGroups();
   	public boolean removeMapLayerGroup( MGMapLayerGroup group );
   	public String getTrackingID();
   	public boolean setTrackingID( String trackingID );
   	public void setIntermediateUpdatesEnabled( boolean enabled );
   	public boolean getIntermediateUpdatesEnabled();
}
