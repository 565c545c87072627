/*
 * An AWT Panel that embeds one MGJMap as its only child and answers each MGMap method by
 * forwarding it to that map. The constructor builds the map and fixes a BorderLayout so the map
 * fills the panel. addNotify then initialises the map once a peer exists and applies any URL
 * restored by deserialization, and reshape keeps the map the same size as the panel. Serialization
 * stores nothing but the current map URL, written as a byte count followed by the bytes. Reading
 * it back only parks the string in a field until addNotify runs.
 */
package com.evrinex.mgjava;

import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mapGuide.viewer.ClientInfo;
import com.evrinex.mgjava.java.MGJMap;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

/**
 * @see	MGMap
 */
public class MGMapComponent extends Panel implements Externalizable, MGMap
{
	/**
	 * Every MGMap call on this panel delegates to this MGJMap. It is transient, so only the URL
	 * written by writeExternal survives serialization.
	 */
	protected transient MGJMap m_map = null;
	/**
	 * Holds the URL read by readExternal until addNotify can apply it, because the map is only
	 * initialised once a native peer exists.
	 */
	private transient String m_mwfUrl = null;
	
	/** Returns the version of the API. */
	public synchronized static String getStaticVersion()
	{
		// Needs no instance, so the version can be read before any map exists; it returns the
		// constant directly rather than asking an MGJMap.
		return ClientInfo.VERSION;
	}

	/**
	 * Creates a MGMapComponent instance with the default version information; deserialization
	 * needs it before readExternal runs.
	 */
	public MGMapComponent()
	{
		// Chains to the single-argument constructor, which passes a null context, so a panel
		// created this way, including one being deserialized, has no MGMapContext.
		this(new VersionInfo());
	}

	/** Creates a MGMapComponent instance. */
	public MGMapComponent(VersionInfo productInfo)
	{
		// Only the three-argument constructor can supply a non-null context; this path always
		// hands MGJMap null.
		this(null, productInfo);
	}

	/** Creates a MGMapComponent instance with a MGMapContext instance. */
	public MGMapComponent(MGMapContext context, VersionInfo productInfo)
	{
		// Panel's default constructor installs a FlowLayout, which the BorderLayout below replaces
		// before any child is added.
		super();

		// The map is built before the layout is set. Adding it to the CENTER region lets it fill
		// the whole panel.
		this.m_map = new MGJMap(this, context, productInfo);

		// The super call is needed here because this class's own setLayout ignores its argument.
		super.setLayout(new BorderLayout());
		// Adding the child uses the layout already installed through super.setLayout; the
		// overridden setLayout is not involved.
		add(this.m_map, BorderLayout.CENTER);
	}

	/**
	 * Initialisation is deferred to here so that m_map.init runs after the component has a peer.
	 * Any URL restored by deserialization is applied only after init.
	 */
	public void addNotify()
	{
	    // addNotify can run again if the panel is removed and re-added to a container; each run
	    // calls init again and reapplies any restored URL.
	    super.addNotify();
	    m_map.init();
	    // The field is null unless readExternal has run, so a panel built directly skips this
	    // step. It is never cleared, so every later addNotify passes the same restored URL to the
	    // map again.
	    if (m_mwfUrl != null)
	    	m_map.setUrl(m_mwfUrl);
	}

	/**
	 * Deliberately a no-op: the BorderLayout set in the constructor must stay in place, or the map
	 * would no longer fill the panel.
	 */
	public void setLayout(LayoutManager lm)
	{
		// Don't allow layout changes
	}
	
	// Implementation of Externalizable
	public void writeExternal(ObjectOutput out)
		throws IOException
	{
		// getUrl must not return null, or the String copy throws.
		String url = new String(this.getUrl());
		// getBytes uses the platform default charset, so the count written is of bytes, not
		// characters. A URL of 14 ASCII characters gives 14 bytes, while with a UTF-8 default each
		// non-ASCII character takes two to four bytes.
		byte[] url_bytes = url.getBytes();

		// The 4-byte int prefix tells readExternal how many bytes follow; with the 14-byte example
		// the whole record is 4 + 14 = 18 bytes.
		out.writeInt(url_bytes.length);
		out.write(url_bytes);
	}

	/**
	 * Reads back the length-prefixed form written by writeExternal and decodes it with the same
	 * default charset. The URL is applied later, in addNotify.
	 */
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		// Reads the prefix at the same position and width as writeExternal wrote it, so the two
		// methods must change together.
		int url_length = in.readInt();
		// A negative length makes this array allocation throw.
		byte[] url_bytes = new byte[url_length];
		// readFully keeps reading until the array is full and throws EOFException if the stream
		// ends first, so a truncated record is not accepted.
		in.readFully(url_bytes);
		
		// A zero length gives an empty, non-null string, which addNotify will still pass to
		// setUrl.
		m_mwfUrl = new String(url_bytes, 0, url_length);
	}
	
	// Implementation of MGMap:
	public void aboutDlg()
	{
	    m_map.aboutDlg();
	}

    public void addMapLayer(String sMap, MGAddMapLayerObserver observer)
    {
        m_map.addMapLayer(sMap, observer);
    }

    public boolean addMapLayers(MGCollection Maps, MGAddMapLayerObserver observer) {
        return m_map.addMapLayers(Maps, observer);
    }

	public void copyMap()
	{
	    m_map.copyMap();
	}
	
	public void copyURL()
	{
	    m_map.copyURL();
	}
	
	/**
	 * Both copyURL and this copyUrl exist on the interface; each forwards to the method of the
	 * same spelling on the map, so they stay separate calls.
	 */
	public void copyUrl()
	{
	    m_map.copyUrl();
	}
	
	public Object createObject(String objectName)
    {
	    return m_map.createObject(objectName);
    }
	
    /**
     * Each digitize method hands the observer straight to the map and returns the map's boolean as
     * is; this panel keeps no reference to the observer.
     */
    public boolean digitizeRectangle(MGDigitizeRectangleObserver observer) {
        return m_map.digitizeRectangle(observer);
    }

	public boolean digitizeCircle(String sUnits, MGDigitizeCircleObserver observer) {
	    return m_map.digitizeCircle(sUnits, observer);
	}

	public boolean digitizePoint(MGDigitizePointObserver observer)
	{
	    return m_map.digitizePoint(observer);
	}
	
    public boolean digitizePolygon(MGDigitizePolygonObserver observer) {
        return m_map.digitizePolygon(observer);
    }
    
    public boolean digitizePolygonEx(MGDigitizePolygonObserverEx observer) {
        return m_map.digitizePolygonEx(observer);
    }

    public boolean digitizePolyline(MGDigitizePolylineObserver observer) {
        return m_map.digitizePolyline(observer);
    }
    
    public boolean digitizePolylineEx(MGDigitizePolylineObserverEx observer) {
        return m_map.digitizePolylineEx(observer);
    }

    public boolean digitizeLine(MGDigitizePolylineObserverEx observer) {
        return m_map.digitizeLine(observer);
    }

	public String getApiVersion()
	{
	    // Instance counterpart of getStaticVersion: this value comes from the map, whereas the
	    // static method reads ClientInfo.VERSION.
	    return m_map.getApiVersion();
	}

	public int getAutoLinkDelay()
	{
	    return m_map.getAutoLinkDelay();
	}
	
	public String getAutoLinkLayers()
	{
	    return m_map.getAutoLinkLayers();
	}
	
	public String getAutoLinkTarget()
	{
	    return m_map.getAutoLinkTarget();
	}

	public MGBufferSetup getBufferSetup()
	{
	    return m_map.getBufferSetup();
	}

	public String getDefaultTarget()
	{
		return m_map.getDefaultTarget();
	}

	public MGDoubleClickObjectObserver getDoubleClickObserver()
	{
		return m_map.getDoubleClickObserver();
	}
	
	public String getErrorTarget()
	{
	    return m_map.getErrorTarget();
	}

	/**
	 * An overload taking units, not an override of Component.getHeight(), so AWT's pixel height
	 * stays available through the no-argument form.
	 */
	public double getHeight(String sUnits)
	{
	    return m_map.getHeight(sUnits);
	}

	public double getLat()
	{
	    return m_map.getLat();
	}
	
	public double getLon()
	{
	    return m_map.getLon();
	}

	public MGMapLayer getMapLayer(String sMapLayer)
	{
	    return m_map.getMapLayer(sMapLayer);
	}

	public Vector getMapLayers()
	{
	    return m_map.getMapLayers();
	}

	public MGCollection getMapLayersEx()
	{
	    return m_map.getMapLayersEx();
	}

	public double getMCSScaleFactor()
	{
	    return m_map.getMCSScaleFactor();
	}
	
	/**
	 * Overrides Component.getName, so AWT code asking this panel for its name gets the map's name
	 * instead of the component name.
	 */
	public String getName()
	{
	    return m_map.getName();
	}

	public String getObjectLinkTarget()
	{
	    return m_map.getObjectLinkTarget();
	}
	
	public MGPageSetup getPageSetup()
	{
	    return m_map.getPageSetup();
	}

	public String getReportTarget()
	{
	    return m_map.getReportTarget();
	}

	public double getScale()
	{
	    return m_map.getScale();
	}

	public MGSelection getSelection()
	{
	    return m_map.getSelection();
	}

	public MGSelectionChangedObserver getSelectionChangedObserver()
	{
		return m_map.getSelectionChangedObserver();
	}

	public String getSelectionMode()
	{
	    return m_map.getSelectionMode();
	}

	public String getUnits()
	{
	    return m_map.getUnits();
	}
	
	/**
	 * writeExternal serializes whatever this returns, so the saved URL is the map's current one. A
	 * pending m_mwfUrl that addNotify has not yet applied is not what gets written.
	 */
	public String getUrl()
	{
	    return m_map.getUrl();
	}

	public boolean getUrlListState()
	{
	    return m_map.getUrlListState();
	}

	public String getUrlListTarget()
	{
	    return m_map.getUrlListTarget();
	}
	
	public String getVersion()
	{
	    return m_map.getVersion();
	}

	public MGViewChangedObserver getViewChangedObserver()
	{
		return m_map.getViewChangedObserver();
	}
	public MGViewDistanceObserver getViewDistanceObserver()
	{
		return m_map.getViewDistanceObserver();
	}
	public MGViewDistanceExObserver getViewDistanceExObserver() {
	    return m_map.getViewDistanceExObserver();
	}
	public String getViewerType()
	{
	    return m_map.getViewerType();
	}
	
	/**
	 * As with getHeight(String), this overloads rather than replaces the AWT pixel width.
	 */
	public double getWidth(String sUnits)
	{
	    return m_map.getWidth(sUnits);
	}
	
	public boolean isBusy()
	{
	    return m_map.isBusy();
	}

	public MGPoint lonLatToMcs(double lon, double lat)
    {
        return m_map.lonLatToMcs(lon, lat);
    }

    public MGPoint mcsToLonLat(double mcsX, double mcsY)
    {
        return m_map.mcsToLonLat(mcsX, mcsY);
    }

    public void pageSetupDlg()
    {
        m_map.pageSetupDlg();
    }

	public void panMode()
	{
	    m_map.panMode();
	}
	
	public void preferencesDlg()
	{
	    m_map.preferencesDlg();
	}
	
	public void printDlg()
	{
	    m_map.printDlg();
	}
	
	public void refresh()
	{
	    m_map.refresh();
	}

    public boolean removeMapLayer(String name) {
        return m_map.removeMapLayer(name);
    }

    public void selectMapObjectsDlg()
    {
        m_map.selectMapObjectsDlg();
    }
    
    public boolean selectMode()
	{
	    return m_map.selectMode();
	}

	/**
	 * Takes a raw Vector of coordinates, while selectPolygonEx below takes an MGCollection; both
	 * pass their arguments through unchanged.
	 */
	public boolean selectPolygon(MGMapLayer pLayer, Vector mcsCoordinates)
	{
	    return m_map.selectPolygon(pLayer, mcsCoordinates);
	}

	public boolean selectPolygonEx(MGMapLayer layer, MGCollection mcsCoordinates)
	{
	    return m_map.selectPolygonEx(layer, mcsCoordinates);
	}
	
	public void selectPolygonMode()
	{
	    m_map.selectPolygonMode();
	}

	public boolean selectRadius(MGMapLayer pLayer, double centerX, double centerY, double radius, String sUnits) {
	    return m_map.selectRadius(pLayer, centerX, centerY, radius, sUnits);
	}

	public void selectRadiusMode()
	{
	    m_map.selectRadiusMode();
	}

	public boolean selectWithin(MGCollection layers)
	{
	    return m_map.selectWithin(layers);
	}

	public void selectWithinDlg()
	{
	    m_map.selectWithinDlg();
	}

	public void setAutoLinkDelay(int nSeconds)
	{
	    m_map.setAutoLinkDelay(nSeconds);
	}
	
	public void setAutoLinkLayers(String autoLInkLayers)
	{
	    m_map.setAutoLinkLayers(autoLInkLayers);
	}
	
	public void setAutoLinkTarget(String report)
	{
	    m_map.setAutoLinkTarget(report);
	}
	
	public void setDefaultTarget(String report)
	{
	    m_map.setDefaultTarget(report);
	}
	
    /**
     * The panel stores no observers of its own, so getDoubleClickObserver reads back whatever the
     * map now holds.
     */
    public boolean setDoubleClickObserver(MGDoubleClickObjectObserver dObserver) {
        return m_map.setDoubleClickObserver(dObserver);
    }
	
	public void setErrorTarget(String report)
	{
	    m_map.setErrorTarget(report);
	}
	
	/**
	 * Overrides Component.setName without calling super, so the name goes only to the map and the
	 * panel's own AWT name is left unchanged.
	 */
	public void setName(String sName)
	{
	    m_map.setName(sName);
	}
	
	public void setObjectLinkTarget(String report)
	{
	    m_map.setObjectLinkTarget(report);
	}
	
	public void setReportTarget(String report)
	{
	    m_map.setReportTarget(report);
	}
	
	public void setScale(double scale)
	{
	    m_map.setScale(scale);
	}

	public boolean setSelectionChangedObserver(MGSelectionChangedObserver sObserver) {
	    return m_map.setSelectionChangedObserver(sObserver);
	}

	public void setSelectionMode(String selectionMode)
	{
	    m_map.setSelectionMode(selectionMode);
	}

	/**
	 * Unlike a restored URL, this reaches the map at once, even if addNotify has not yet called
	 * init on it.
	 */
	public void setUrl(String mapUrl)
	{
	    m_map.setUrl(mapUrl);
	}

	public void setUrlListState(boolean bOn)
	{
	    m_map.setUrlListState(bOn);
	}

	public void setUrlListTarget(String report)
	{
	    m_map.setUrlListTarget(report);
	}
	
	public boolean setViewChangedObserver(MGViewChangedObserver vObserver) {
	    return m_map.setViewChangedObserver(vObserver);
	}
	
	public boolean setViewDistanceObserver(MGViewDistanceObserver dObserver)
	{
		return m_map.setViewDistanceObserver(dObserver);
	}
	
    public boolean setViewDistanceExObserver(MGViewDistanceExObserver dObserver) {
        return m_map.setViewDistanceExObserver(dObserver);
    }

	public void setWidth(double width, String units)
	{
	    m_map.setWidth(width, units);
	}
	
	public MGMapLayer viewBuffer()
	{
	    return m_map.viewBuffer();
	}
	
	public MGMapLayer viewBufferDlg()
	{
	    return m_map.viewBufferDlg();
	}
	
	public boolean viewDistance(String sUnits)
	{
	    return m_map.viewDistance(sUnits);
	}
	
	public boolean viewDistanceEx(MGPoint pStartPoint, String sUnits, boolean vdexRubberBand)
	{
	    return m_map.viewDistanceEx(pStartPoint, sUnits, vdexRubberBand);
	}

	public void viewReport(String report)
	{
	    m_map.viewReport(report);
	}
	
	public void viewReportsDlg()
	{
	    m_map.viewReportsDlg();
	}

	public void zoomGotoDlg()
	{
	    m_map.zoomGotoDlg();
	}
	public boolean zoomGotoLocation(String locationName, String locationType, double mcsMargin)
	{
	    return m_map.zoomGotoLocation(locationName, locationType, mcsMargin);
	}

	public void zoomInMode()
	{
	    m_map.zoomInMode();	
	}

	public void zoomOut()
	{
	    m_map.zoomOut();
	}

	public void zoomOutMode()
	{
	    m_map.zoomOutMode();
	}
	
	public boolean zoomPrevious()
	{
	    return m_map.zoomPrevious();
	}

	public boolean zoomScale(double scale, double centerX, double centerY)
	{
	    return m_map.zoomScale(scale, centerX, centerY);
	}
	
	public void zoomScaleDlg()
	{
	    m_map.zoomScaleDlg();
	}
	
	public void zoomSelected()
	{
	    m_map.zoomSelected();
	}
	
    public boolean zoomWidth(double entireWidth, double centerX, double centerY, String units) {
        return m_map.zoomWidth(entireWidth, centerX, centerY, units);
    }
	
	public void zoomWidthDlg()
	{
	    m_map.zoomWidthDlg();
	}
	

	public void stopEx()
	{
	    m_map.stopEx();
	}
	public String getDisplayUnits()
	{
	    return m_map.getDisplayUnits();
	}

    public String getMode() {
        return m_map.getMode();
    }

    /**
     * Exception reporting is switched on the map itself; the panel holds no flag, so the state is
     * whatever the map last received.
     */
    public void enableApiExceptions()
    {
        m_map.enableApiExceptions();
    }

    public void disableApiExceptions()
    {
        m_map.disableApiExceptions();
    }

    public MGBusyStateChangedObserver getBusyStateChangedObserver()
    {
    	return m_map.getBusyStateChangedObserver();
    }
    public void setBusyStateChangedObserver( MGBusyStateChangedObserver observer )
    {
        m_map.setBusyStateChangedObserver( observer );
    }
    public MGError getLastError()
    {
    	return m_map.getLastError();
    }
    public boolean getAutoRefresh()
    {
    	return m_map.getAutoRefresh();
    }
    public void setAutoRefresh( boolean bOn )
    {
    	m_map.setAutoRefresh( bOn );
    }
	public MGViewChangingObserver getViewChangingObserver()
	{
		return m_map.getViewChangingObserver();
	}
	public boolean setViewChangingObserver(MGViewChangingObserver vObserver)
	{
		return m_map.setViewChangingObserver(vObserver);
	}
    public MGMapLoadedObserver getMapLoadedObserver()
    {
    	return m_map.getMapLoadedObserver();
    }
    public boolean setMapLoadedObserver( MGMapLoadedObserver observer )
    {
    	return m_map.setMapLoadedObserver( observer );
    }
	public void enablePrintingEvents()
	{
	    m_map.enablePrintingEvents();
	}

	public void disablePrintingEvents()
	{
	    m_map.disablePrintingEvents();
	}

	public MGPrintingObserver getPrintingObserver()
	{
		return m_map.getPrintingObserver();
	}
	
	public boolean setPrintingObserver(MGPrintingObserver pObserver)
	{
		return m_map.setPrintingObserver( pObserver );
	}
	
	/**
	 * The second argument is passed on as the implementation's second createLayer parameter.
	 */
	public MGMapLayer createLayer(String sMgLayerName, String sMapWindowName)
	{
		return m_map.createLayer(sMgLayerName, sMapWindowName);
	}

    public void enableSelectionChangedEvent()
    {
        m_map.enableSelectionChangedEvent();
    }
	
    public void disableSelectionChangedEvent()
    {
        m_map.disableSelectionChangedEvent();
    }

    public MGRedlineSetup getRedlineSetup()
    {
        return m_map.getRedlineSetup();
    }

   	public MGExtentEx getMapExtent( boolean displayedOnly, boolean getToBaseView )
    {
		return m_map.getMapExtent( displayedOnly, getToBaseView );
    }
	
	public MGCollection getSymbols()
	{
		return m_map.getSymbols();
	}
	
	public boolean redrawExtent( MGExtentEx extent, boolean displayedOnly )
	{
		return m_map.redrawExtent( extent, displayedOnly );
	}
	
	public boolean redrawLegend()
	{
		return m_map.redrawLegend();
	}
	
	public MGMapLayerGroup createMapLayerGroup( String name )
	{
		return m_map.createMapLayerGroup( name );
	}

	public MGMapLayerGroup getMapLayerGroup( String name )
	{
		return m_map.getMapLayerGroup( name );
	}
	
	public MGCollection getMapLayerGroups()
	{
		return m_map.getMapLayerGroups();
	}
	
	public boolean removeMapLayerGroup( MGMapLayerGroup group )
	{
		return m_map.removeMapLayerGroup( group );
	}
	
    public String getTrackingID()
    {
    	return m_map.getTrackingID();
    }
	
	public boolean setTrackingID( String trackingID )
	{
		return m_map.setTrackingID( trackingID );
	}

    /**
     * Like the other setters, this stores nothing here; getIntermediateUpdatesEnabled reads the
     * value back from the map.
     */
    public void setIntermediateUpdatesEnabled( boolean enabled )
    {
    	m_map.setIntermediateUpdatesEnabled( enabled );
    }
    
    public boolean getIntermediateUpdatesEnabled()
    {
    	return m_map.getIntermediateUpdatesEnabled();
    }
    
    /**
     * The deprecated AWT reshape is overridden to resize the inner map to the panel's full width
     * and height. setSize and setBounds are routed through reshape by AWT.
     */
    public void reshape( int x, int y, int width, int height )
    {
    	// The panel's own bounds are updated first, so its new size is in place before the child
    	// is resized.
    	super.reshape( x, y, width, height );
		// Only width and height reach the map, because x and y place the panel in its parent while
		// the map keeps its position inside the panel. For example, reshape(10, 20, 640, 480)
		// moves the panel to (10, 20) and makes both it and the map 640 by 480.
		this.m_map.setSize( width, height );
    }
}
