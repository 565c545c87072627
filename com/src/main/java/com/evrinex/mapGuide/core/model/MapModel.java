/*
 * Wraps one map window read from an MWF byte stream: it builds a layer object for each layer
 * definition and a group object for each group definition, and keeps the MWF lists in step as
 * layers and groups are added or removed. It holds the transform between map coordinates (MCS) and
 * device coordinates (VDC). It formats the query strings sent to map servers for layer data and
 * zoom-goto lookups, stamping each with a sequence number from a shared counter. updateAndDraw is
 * the main cycle: request dynamic layer data grouped by server, wait for it, draw layers and
 * labels, then notify registered listeners. Static layers can be reprojected from a previous map's
 * coordinate system. deleteContents releases nearly all state, after which only the null-guarded
 * paths such as updateAndDraw still return quietly.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.core.net.DownloadMgr;
import com.evrinex.mapGuide.core.net.OpenURLHint;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.mwf.LocationFrom;
import com.evrinex.mapGuide.mwf.MapLayerFile;
import com.evrinex.mapGuide.mwf.MapWindowFile;
import com.evrinex.mapGuide.mwf.MwfCallback;
import com.evrinex.mapGuide.mwf.MwfColorTable;
import com.evrinex.mapGuide.mwf.MwfCoordSysParameters;
import com.evrinex.mapGuide.mwf.MwfException;
import com.evrinex.mapGuide.mwf.MwfExceptionCode;
import com.evrinex.mapGuide.mwf.MwfGroupInfo;
import com.evrinex.mapGuide.mwf.MwfGroupInfoList;
import com.evrinex.mapGuide.mwf.MwfInfo;
import com.evrinex.mapGuide.mwf.MwfLayerDef;
import com.evrinex.mapGuide.mwf.MwfLayerDefList;
import com.evrinex.mapGuide.mwf.MwfPopupMenu;
import com.evrinex.mapGuide.mwf.MwfReport;
import com.evrinex.mapGuide.mwf.MwfReportList;
import com.evrinex.mapGuide.mwf.MwfSymbolFile;
import com.evrinex.mapGuide.mwf.MwfZoomGoto;
import com.evrinex.mapGuide.mwf.MwfZoomGotoList;
import com.evrinex.mapGuide.mwf.ObjectType;
import com.evrinex.mapGuide.mwf.ReportLayerInfo;
import com.evrinex.mapGuide.mwf.ReportType;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.GraphicModel;
import com.evrinex.mapGuide.ops.geometry.GraphicObject;
import com.evrinex.mapGuide.ops.geometry.Layer;
import com.evrinex.mapGuide.ops.geometry.OpsMultiLineTextString;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolyline;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolyline;
import com.evrinex.mapGuide.ops.geometry.OpsSymbol;
import com.evrinex.mapGuide.ops.graphics.CursorPickTool;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.mapGuide.ops.rtree.OpsRTree;
import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mapGuide.viewer.awt.DataEditZoomGoto;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;
import com.evrinex.mapGuide.viewer.awt.MapViewerUtil;
import com.evrinex.util.ByteVector;
import com.evrinex.util.StringUtil;
import com.evrinex.util.awt.AlertBox;
import com.evrinex.util.dev.NotImplementedException;
import com.raltetor.csMap.ArbitraryXY;

import java.awt.Color;
import java.awt.Graphics;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Observer;
import java.util.Vector;

/**
 * Layers live in the inherited GraphicModel list, while their definitions live in the MWF; the
 * insert and delete methods here change both together.
 */
public class MapModel extends GraphicModel {

    /**
     * Stays an empty rectangle until initMcsVdcTransform fills it from the MWF centre, width and
     * height.
     */
    private DoubleRectangle m_mapExtentMcs = new DoubleRectangle();
    private String m_mapWinURL = Res.noXlt("");
    private MapWindowFile m_mwf;
    /**
     * Request counter: getNextSequenceNumber pre-increments it, so getSeqNum always returns the
     * number stamped on the most recently formatted request.
     */
    private int m_sequenceNumber = 0xdead;
    private NumberFormat m_numberFormat = NumberFormat.getInstance();

    // list of map view observers
    private Vector m_mapListeners = new Vector(10);
    private long m_RamBaseline = -1;

    /**
     * Set to true by updateAndDraw the first time it has to wait for a layer's data; nothing shown
     * here sets it back to false.
     */
    private boolean m_hasDynamicLayers = false;

    private static final int CS_PRECISION = 8;

    /**
     * Shares m_mapExtentMcs and m_mapExtentVdc as its extents once initMcsVdcTransform runs; all
     * four mcs/vdc conversion methods go through it.
     */
    private MapTransform m_mcsVdcTransform = new MapTransform();
    private FloatRectangle m_mapExtentVdc = new FloatRectangle(0.0F, 0.0F, 0.0F, 0.0F);

    //
    // Zoom GoTo requesting method
    // 
    private int m_requestingMethod;     // specifies what view method is being requested URL, script, doAspect, etc.
    /**
     * Value meant for setRequestingMethod when a view update comes from a zoom-goto.
     */
    public static final int VIEW_ZOOMGOTO = 1; // view is being updated from a zoom goto

    //
    // ZoomGoto
    //
    private Vector m_zoomInfoObjects;
    private DataEditZoomGoto m_zoomGotoData = new DataEditZoomGoto();

    //
    // Map label
    //
    private Layer m_labelLayer = new Layer();
    /**
     * Replaced with a fresh tree on every drawLabels call, so label placement never carries over
     * between draws.
     */
    private OpsRTree m_labelRTree = new OpsRTree();

    //
    // MLF Requests
    //
    private MlfRequestQueue m_mlfRequestQueue = new MlfRequestQueue();

    /**
     * Null until initBufferInfo is called.
     */
    private BufferInfo m_bufferInfo;

    //
    // Redlines
    //
    private RedlineInfo m_redlineInfo;

    // download manager used for layer requests
    private DownloadMgr m_downloadMgr = new DownloadMgr();
    /**
     * Reset at the start of each updateAndDraw and raised through the synchronized
     * incDataFromOldServerCount.
     */
    private int m_nDataFromOldServer = 0;  // count of responses received from old servers

    /**
     * Created first in the constructor and marked loaded last, so the loaded flag is only true
     * once layers and groups exist; deleteContents sets it to null.
     */
    private ModelBusyState m_modelState;
    private MapViewerProperties m_viewProperties;

    /**
     * Holds one MapLayerGroup per entry of the MWF group list, in the same order; deleteGroup
     * relies on the two lists sharing indexes.
     */
    private Vector m_groupInfoList = new Vector(10);

    /**
     * Static, so MWF reads are serialized across every MapModel instance in the process, not just
     * within one model.
     */
    private static final Object COMPDOCLIB_LOCK = new Object();
    private boolean m_bStdColorUse = true;
    private String m_userIdMaui = Res.noXlt("");

    // client info
    private VersionInfo m_versionInfo = null;

    /**
     * When null or empty, every layer is drawn, labelled and picked; otherwise only the layer with
     * exactly this name that also passes isLayerBelongsToSameGroup.
     */
    private String m_individualLayer = null;
    /**
     * Group name used by isLayerBelongsToSameGroup; null or empty disables the group check.
     */
    private String m_grpName = null;

    //The coordinate system of the parent view before the jump of the url. 
    private MwfCoordSysParameters m_oldCsParam = null;
    /**
     * Previous map's centre as copied by setOldMwfInfo; index 1 is passed in the latitude position
     * of ll2cs and index 0 in the longitude position.
     */
    private double m_oldCenter[] = new double[2];
    private double m_oldWidth = 0;
    private double m_oldHeight = 0;
    /**
     * Set by setBBox; when non-empty it replaces the extent coordinates in dynamic layer requests
     * and makes updateAndDraw reproject static layers.
     */
    private String m_bbox = null;

    //
    // Construction
    //

    /** Create a Map Model */
    public MapModel( DownloadMgr downloadmgr, ByteVector MwfStream, VersionInfo versioninfo) throws MwfException {
        // Uses standard colours and an empty user id, and keeps the given version info for request
        // formatting.
        this(downloadmgr, MwfStream, true, Res.noXlt(""), versioninfo);
    }

    public MapModel( DownloadMgr downloadmgr, ByteVector MwfStream) throws MwfException {
        // Leaves m_versionInfo null, so formatClientInfo, and with it every request formatter
        // here, cannot run on a model built this way.
        this(downloadmgr, MwfStream, true, Res.noXlt(""), null);
    }

    public MapModel( DownloadMgr downloadmgr, ByteVector MwfStream,
            boolean bStdColor, String userIdMaui, VersionInfo versioninfo) throws MwfException {
        // Created before anything else so that a read failure below still leaves the state object
        // with its loaded flag unset.
        m_modelState = new ModelBusyState();

        m_downloadMgr = downloadmgr;

        // The stream must be parsed before getMapWinInfo, setUpMapLayers or setUpMapLayerGroups
        // can read anything from m_mwf; an MwfException here aborts construction.
        m_mwf = new MapWindowFile(MwfStream);
        synchronized ( COMPDOCLIB_LOCK ) {
            m_mwf.readMwf(new MwfCallback());
        }

        m_versionInfo = versioninfo;


        MwfInfo mwfInfo = this.getMapWinInfo();

        setUserIdMaui(userIdMaui);
        setUseStdColor(bStdColor);
        // Pushes the colour choice into the MWF info as well as keeping it on the model.
        mwfInfo.setStdColorTableUse(bStdColor);

        // Layers are built before groups; both read only the definitions that readMwf just parsed.
        setUpMapLayers();

        setUpMapLayerGroups();

        m_redlineInfo = new RedlineInfo();

        // Marks the model loaded only after layers, groups and redline info all exist.
        m_modelState.setMWFLoaded(true);
    }

    public void setMapViewProperties( MapViewerProperties view_props ) {
        m_viewProperties = view_props;
    }

    public MapViewerProperties getMapViewProperties() {
        return m_viewProperties;
    }

    //
    // Accessors
    //
    public ModelBusyState getModelBusyState() {
        return m_modelState;
    }

    /**
     * Goes through the parent methods so the layer definition list is not touched; removing and
     * reinserting lets the parent place the layer again after its priority or name changes.
     */
    public void sortLayer( MapLayer layer ) {
        super.removeLayer( layer );
        super.insertLayer( layer );
    }

    /**
     * Returns null rather than an empty Vector when the model has no layers, so callers must check
     * for null.
     */
    public Vector getAllMapLayerNames() {
        Vector names = new Vector(100);
        for ( Enumeration enumeration = getLayers().elements(); enumeration.hasMoreElements(); ) {
            names.addElement( ((MapLayer) enumeration.nextElement()).getName() );
        }
        if ( 0 == names.size() ) {
            names = null;
        }
        return names;
    }

    public Enumeration getAllMapLayers() {
        return getLayers().elements();
    }

    public void addMapLayer( String clsSource, Observer SuperCallback ) {
        NotImplementedException.raise();
    }

    public boolean doRemoveMapLayer( MapLayer eachlayer, boolean bRemoveLabelsTo ) {
        NotImplementedException.raise();
        return false;
    }

    /**
     * Uses super.insertLayer because this class's insertLayer would append each definition to the
     * MWF list a second time.
     */
    public void setUpMapLayers() {
        //
        // Create layer objects from the layer streams in the package file.
        //
        MwfLayerDefList layerdeflist      = m_mwf.getLayerDefList();

        int             layerDeflistSize  = 0;
        layerDeflistSize                  = layerdeflist.getSize();

        for ( int nLayer = 0; nLayer < layerDeflistSize; ++nLayer ) {
            // One MapLayer per definition, in list order; the parent decides its final position.
            super.insertLayer( MapLayer.createLayer( this, layerdeflist.getAt( nLayer) ));
        }
    }

    public void setUpMapLayerGroups() {
        MwfGroupInfoList groupinfolist = m_mwf.getGroupInfoList();
        int listSize = groupinfolist.getSize();
        for ( int index = 0; index < listSize; index++ ) {
            // Appended in MWF order, which sets up the shared-index rule between m_groupInfoList
            // and the MWF group list.
            MapLayerGroup lgroup = MapLayerGroup.createLayerGroup( this, groupinfolist.getAt( index ) );
            m_groupInfoList.addElement( lgroup );
        }
    }

    public DoubleRectangle getBounds() {
        return m_mapExtentMcs;
    }

    //
    // Implementation
    //
    public synchronized void deleteContents() {
        // Clears the loaded flag first, then the layers and labels, and only then drops the MWF
        // and the other references.
        m_modelState.setMWFLoaded( false );
        super.deleteAllLayers();
        m_labelLayer.deleteAllObjects();

        // Delete all layer defs first.
        m_mwf.getLayerDefList().deleteAll();

        // Must follow the definition clear above, which still needs m_mwf; from here on any method
        // that reads m_mwf without a null check will throw.
        m_mwf                            = null;
        m_mapExtentMcs                   = null;

        // The listener, zoom and group lists are cleared rather than set to null, so add and
        // remove calls on them still work afterwards.
        if ( null != m_mapListeners ) {
            m_mapListeners.clear();
        }

        m_mcsVdcTransform                = null;
        m_mapExtentVdc                   = null;

        if ( null != m_zoomInfoObjects ) {
            m_zoomInfoObjects.clear();
        }

        m_zoomGotoData                   = null;
        m_labelLayer                     = null;
        m_labelRTree                     = null;
        m_mlfRequestQueue                = null;
        m_bufferInfo                     = null;
        m_redlineInfo                    = null;
        m_downloadMgr                    = null;
        m_modelState                     = null;
        m_viewProperties                 = null;

        if ( null != m_groupInfoList ) {
            m_groupInfoList.clear();
        }

        m_oldCenter = null;

        System.gc();	// call to trigger GC after large data release operation
    }

    public String getMapWinURL() {
        return m_mapWinURL;
    }

    public MwfInfo getMapWinInfo() {
        return m_mwf.getMwfInfo();
    }

    /**
     * True only when the MWF coordinate system's projection object is an ArbitraryXY instance.
     */
    public boolean isArbXYCoordSys() {
        MwfInfo info = this.getMapWinInfo();
        MwfCoordSysParameters parm = info.getCoordSysParameters();
        return ( parm.getProjection() instanceof ArbitraryXY );
    }

    public MwfColorTable getColorTable() {
        return m_mwf.getColorTable();
    }

    public MwfReportList GetMapReports() {
        NotImplementedException.raise();
        return null;
    }

    public MwfGroupInfoList getGroupInfoList() {
        return m_mwf.getGroupInfoList();
    }

    public MwfReportList getReportList() {
        return m_mwf.getReportList();
    }

    /**
     * Consumes the given enumeration; a report matches when any layer name equals any of its
     * layer-info names, ignoring case, and DIGITIZE_POINT reports match with no layers at all.
     */
    public boolean isAvailableIn( Enumeration layers, MwfReport report ) {
        // Point-digitizing reports are always available.
        if ( report.getRequestType() == ReportType.DIGITIZE_POINT ) {
            return true;
        }
        while ( layers.hasMoreElements() ) {
            MapLayer layer = (MapLayer) layers.nextElement();
            for ( int i = 0 ; i < report.getNLayerInfo(); ++i ) {
                ReportLayerInfo layerInfo = report.getLayerInfoAt( i );
                if ( layer.getName().equalsIgnoreCase( layerInfo.getName() ) ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends matching reports to availableReports without clearing it and returns how many were
     * appended by this call.
     */
    public int getMapReports( Enumeration layers, Vector availableReports ) {
        int numberOfReportsGot = 0;

        MwfReportList reports = getReportList();
        Vector layerList = new Vector();
        while ( layers.hasMoreElements() ) {
            layerList.addElement( layers.nextElement() );
        }
        for ( int i = 0; i < reports.getSize(); ++i ) {
            MwfReport report = reports.getAt( i );
            // The layers are copied once, and a new Enumeration of the copy is passed for each
            // report, so every report is checked against all the given layers.
            if ( isAvailableIn( layerList.elements(), report ) ) {
                availableReports.addElement( report );
                ++numberOfReportsGot;
            }
        }

        return numberOfReportsGot;
    }

    public int getMapReports( MapSelection selection, Vector availableReports ) {
        int numberOfReportsGot = 0;

        MwfReportList reports = getReportList();
        for ( int i = 0; i < reports.getSize(); ++i ) {
            // Asks the selection for a fresh enumeration per report because isAvailableIn uses up
            // the one it is given.
            Enumeration layers = selection.getLayers();
            MwfReport report = reports.getAt( i );
            if ( isAvailableIn( layers, report ) ) {
                availableReports.addElement( report );
                ++numberOfReportsGot;
            }
        }

        return numberOfReportsGot;
    }

    public int getMapReports( String[] sNameList, Vector vecRptList ) {
        NotImplementedException.raise();
        return 0;
    }

    public MwfZoomGotoList getMapZoomGotos() {
        return m_mwf.getZoomGotoList();
    }

    public void setZoomInfoList( Vector l ) {
        m_zoomInfoObjects = l;
    }

    public Vector getZoomInfoList() {
        return m_zoomInfoObjects;
    }

    public DataEditZoomGoto getZoomGotoData() {
        return m_zoomGotoData;
    }

    public void setZoomGotoData( DataEditZoomGoto zg ) {
        m_zoomGotoData = zg;
    }

    public MlfRequestQueue getMlfRequestQueue() {
        return m_mlfRequestQueue;
    }

    /**
     * Returns the last sequence number issued; readZoomGotoMDFHeader compares server replies
     * against it.
     */
    public int getSeqNum() {
        return m_sequenceNumber;
    }

    public MwfPopupMenu getPopupMenuItems() {
        return m_mwf.getPopupMenu();
    }
    /**
     * Ratio between the coordinate system's units and the units distanceToVdc converts to, read
     * straight from the MWF coordinate-system parameters.
     */
    public double getMcsUnitScale() {
        return m_mwf.getMwfInfo().getCoordSysParameters().m_csUnitScal;
    }
    public DoubleRectangle getMapMcsExtent() {
        return m_mapExtentMcs;
    }
    public FloatRectangle getMapVdcExtent() {
        return m_mapExtentVdc;
    }

    public CompressMgr getCompressMgr() {
        NotImplementedException.raise();
        return null;
    }

    public boolean canHideLayers() {
        return false;
    }

    public boolean putMapWinInfo( MwfInfo info ) {
        NotImplementedException.raise();
        return false;
    }

    public boolean putMapReports( MwfReportList o ) {
        NotImplementedException.raise();
        return false;
    }

    public boolean putMapZoomGotos( MwfZoomGotoList o ) {
        NotImplementedException.raise();
        return false;
    }

    public boolean putPopupMenuItems( MwfPopupMenu o ) {
        NotImplementedException.raise();
        return false;
    }

    public MwfSymbolFile getSymbolFile() {
        return m_mwf.getSymbolFile();
    }

    public void setSymbolFile( MwfSymbolFile smf ) {
        m_mwf.setSymbolFile( smf );
    }

    public void drawingCleanUp( Graphics g, MapCallbackObject superCallback ) {
        NotImplementedException.raise();
    }

    public int
    getMapLayerFile( MapLayer layer, String sNewServerURL,
            long nBeg, long nEnd )
    {
        NotImplementedException.raise();
        return 0;
    }

    public BufferInfo getBufferInfo() {
        return m_bufferInfo;
    }

    /**
     * Replaces any earlier buffer info with one built from the given preferences.
     */
    public void initBufferInfo( Preferences prefs ) {
        m_bufferInfo = new BufferInfo( prefs );
    }

    public RedlineInfo getRedlineInfo() {
        return m_redlineInfo;
    }

    /**
     * Rebuilds all labels from scratch into m_labelLayer, using the label R-tree to hold extents
     * the layers register.
     */
    public void drawLabels( OpsDevice oTxtInfo,
            MapViewerProperties viewProps, MapCallbackObject pCancel ) {
        //
        // Empty that layer
        //
        m_labelLayer.deleteAllObjects();
        // A new tree is needed so extents from the previous draw do not block labels in this one.
        m_labelRTree = new OpsRTree();

        // First pass: every visible layer registers its exclusion extents, regardless of the
        // individual-layer filter.
        for ( Enumeration enumeration = getAllMapLayers(); enumeration.hasMoreElements(); ) {
            MapLayer currentLayer = (MapLayer) enumeration.nextElement();
            if ( currentLayer.isVisible( viewProps ) )
            {
                currentLayer.registerExclusionExtents( m_labelRTree, viewProps, oTxtInfo );
            }
        }

        Vector layers = getLayers();
        // Second pass walks the layers from last to first, the reverse of the first pass, so later
        // layers in the list place their labels first.
        for ( int nLayers = layers.size(); nLayers > 0; ) {
            MapLayer currentLayer;

            currentLayer = (MapLayer) layers.elementAt( --nLayers );
            // Because && binds tighter than ||, this reads: (filter set, name matches exactly and
            // group check passes) or filter is null or empty.
            if ( currentLayer != null && currentLayer.isVisible( viewProps ) &&
                    ( m_individualLayer != null && m_individualLayer.length() > 0 &&
                    currentLayer.getName().equals( m_individualLayer ) && isLayerBelongsToSameGroup( currentLayer ) ||
                    m_individualLayer == null || m_individualLayer.length() == 0 ) ) {
                currentLayer.drawLabels( oTxtInfo, viewProps, pCancel, m_labelLayer, m_labelRTree );
            }
        }
    }

    /**
     * Returns true unless a group name is set and the layer has a non-empty group name that
     * differs; layers with no group info or an empty group name always pass.
     */
    private boolean isLayerBelongsToSameGroup( MapLayer currentLayer ) {
        if ( currentLayer == null ) {
            return false;
        }

        boolean bLayerBelongsToSameGroup = true;
        MwfGroupInfo groupInfo = currentLayer.getGroupInfo();

        if ( groupInfo != null & m_grpName != null && m_grpName.length() > 0 ) {
            String strGroupName = groupInfo.getGroupName();

            if ( strGroupName != null && strGroupName.length() > 0 && !strGroupName.equals( m_grpName ) ) {
                bLayerBelongsToSameGroup = false;
            }
        }

        return bLayerBelongsToSameGroup;
    }

    /** Return null if not found */
    public MapLayer getMapLayer( final String layername, final boolean ignoreCase ) {
        // Linear scan in layer order returning the first name match, so with ignoreCase only the
        // first of "Roads" and "roads" can ever be found.
        for ( Enumeration enumeration = getLayers().elements(); enumeration.hasMoreElements(); ) {
            MapLayer currentLayer = (MapLayer) enumeration.nextElement();
            if ( ignoreCase ) {
                if ( currentLayer.getName().equalsIgnoreCase( layername ) ) {
                    return currentLayer;
                }
            } else {
                if ( currentLayer.getName().equals( layername ) ) {
                    return currentLayer;
                }
            }
        }
        return null;
    }
    /** Return null if not found */
    public MapLayer getMapLayer( final String layername ) {
        // Exact, case-sensitive match, unlike getMapLayerGroup(String) which ignores case.
        return getMapLayer( layername, false );
    }

    /**
     * Adds the layer to the model and appends its definition to the MWF list, keeping both in
     * step; setUpMapLayers must not call this.
     */
    public void insertLayer( MapLayer eachlayer ) {
        super.insertLayer( eachlayer );
        m_mwf.getLayerDefList().append( eachlayer.getLayerDef() );
    }

    /**
     * Removes the layer only if its definition is found in the MWF list; a layer whose definition
     * is missing stays in the model.
     */
    public void deleteLayer( MapLayer eachlayer ) {
        MwfLayerDefList layerdeflist      = m_mwf.getLayerDefList();
        int             foundNdx          = layerdeflist.getLayerDefIndex( eachlayer.getLayerDef() );
        if ( foundNdx >= 0 ) {
            super.deleteLayer( eachlayer );
            layerdeflist.deleteAt( foundNdx );
        }
    }

    public MapLayerGroup createMapLayerGroup( String strNewGroupName ) {
        MapLayerGroup grp = null;
        // Always non-null after new, so the name is always set before the group is inserted.
        MwfGroupInfo m_objectGroup = new MwfGroupInfo();
        if ( m_objectGroup != null ) {
            m_objectGroup.setGroupName( strNewGroupName );
        }

        insertGroup( m_objectGroup );
        // Looks the group up ignoring case, so if an earlier group differs only in case, that
        // earlier group is returned instead of the new one.
        grp = getMapLayerGroup( strNewGroupName );

        return grp;
    }

    /**
     * Clears the group's layers, deletes the matching group info, then reports success only if no
     * group with exactly this name remains.
     */
    public boolean removeMapLayerGroup( String strGroupName ) {
        boolean result = false;

        // Exact-case lookup, unlike createMapLayerGroup, which finds groups ignoring case.
        MapLayerGroup oGroup = getMapLayerGroup( strGroupName, false );
        if ( oGroup != null ) {
            oGroup.clearLayers();
        }

        MwfGroupInfo oUrlGroupInfo;
        oUrlGroupInfo = null;
        oUrlGroupInfo = getGroupInfoList().getGroupInfo( strGroupName );

        deleteGroup( oUrlGroupInfo );

        oGroup = getMapLayerGroup( strGroupName, false );
        if ( oGroup == null ) {
            result = true;
        }

        return result;
    }


    /**
     * Appends to both lists at once so an MWF group index always equals its MapLayerGroup index.
     */
    public void insertGroup( MwfGroupInfo eachgroup ) {
        m_mwf.getGroupInfoList().append( eachgroup );
        MapLayerGroup lgroup = MapLayerGroup.createLayerGroup( this, eachgroup );
        m_groupInfoList.addElement( lgroup );
    }

    /**
     * Removes the same index from both lists; this only works while insertGroup and
     * setUpMapLayerGroups are the only ways groups are added.
     */
    public void deleteGroup( MwfGroupInfo eachgroup ) {
        MwfGroupInfoList grouplist      = m_mwf.getGroupInfoList();
        int              foundNdx       = grouplist.getGroupInfoIndex( eachgroup );
        if ( foundNdx >= 0 ) {
            grouplist.deleteAt( foundNdx );
            m_groupInfoList.removeElementAt( foundNdx );
        }
    }

    public Vector getMapLayerGroupList() {
        return m_groupInfoList;
    }

    /** Return null if not found */
    public MapLayerGroup getMapLayerGroup( final String groupname, final boolean ignoreCase ) {
        MapLayerGroup currentGroup = null;
        for ( int ndx = 0; ndx < m_groupInfoList.size(); ndx++ ) {
            currentGroup = (MapLayerGroup) m_groupInfoList.elementAt( ndx );
            if ( ignoreCase ) {
                if ( currentGroup.getName().equalsIgnoreCase( groupname ) ) {
                    return currentGroup;
                }
            } else {
                if ( currentGroup.getName().equals( groupname ) ) {
                    return currentGroup;
                }
            }
        }
        return null;
    }

    /** Return null if not found */
    public MapLayerGroup getMapLayerGroup( final String groupname ) {
        // Defaults to ignoring case, the opposite of getMapLayer(String).
        return getMapLayerGroup( groupname, true );
    }

    /**
     * Builds the query string for an address lookup: item, client info, a new sequence number, the
     * return limit, then zip, address, city and state each passed through SQLUtil.quoteAll.
     */
    public String formatZoomGotoAddress( DataEditZoomGoto data, MwfZoomGoto zoomGoto ) {
        StringBuffer zoomRequest = new StringBuffer();
        String clientVersion = formatClientInfo();

        zoomRequest.append( Res.noXlt("ITEM=ZOOMGOTOOBJECT") ); // no internationalization needed
        zoomRequest.append( clientVersion );

        zoomRequest.append( Res.noXlt("&SEQNO=") );
        // Each formatted request consumes a new sequence number, so formatting without sending
        // still moves getSeqNum forward.
        zoomRequest.append( getNextSequenceNumber() );
        zoomRequest.append( Res.noXlt("&RTYPE=USADDRESS") );

        zoomRequest.append( Res.noXlt("&MAXZOOMGOTORETURN=") );
        zoomRequest.append( zoomGoto.getMaxReturn() );

        zoomRequest.append( Res.noXlt("&ZIP=") );
        zoomRequest.append( SQLUtil.quoteAll( data.m_zip ) );

        zoomRequest.append( Res.noXlt("&ADDR=") );
        zoomRequest.append( SQLUtil.quoteAll( data.m_address ) );

        zoomRequest.append( Res.noXlt("&CITY=") );
        zoomRequest.append( SQLUtil.quoteAll( data.m_city ) );

        zoomRequest.append( Res.noXlt("&STATE=") );
        zoomRequest.append( SQLUtil.quoteAll( data.m_state ) );

        // The access key is sent only when it is not an empty string.
        if ( ! zoomGoto.getAccessKey().equals("") ) {
            zoomRequest.append( Res.noXlt("&AKEY=") );
            zoomRequest.append( SQLUtil.quoteAll( zoomGoto.getAccessKey()) );
        }
        return zoomRequest.toString();
    }

    // format a zoomGoto location request from the data entered & current zoomGotoInfo
    public String formatZoomGotoLocation( DataEditZoomGoto data, MwfZoomGoto zoomGoto ) {
        StringBuffer zoomRequest = new StringBuffer();
        String clientVersion = formatClientInfo();

        zoomRequest.append( Res.noXlt("ITEM=ZOOMGOTOLOCATION") ); // no internationalization needed
        zoomRequest.append( clientVersion );

        // TYPE is 1 for SQL-sourced locations and 2 for any other source; both branches take a new
        // sequence number.
        if ( zoomGoto.getLocationFrom() == LocationFrom.SQL ) {
            zoomRequest.append( Res.noXlt("&SEQNO=") );
            zoomRequest.append( getNextSequenceNumber() );
            zoomRequest.append( Res.noXlt("&TYPE=") );
            zoomRequest.append( 1 );
        } else {
            zoomRequest.append( Res.noXlt("&SEQNO=") );
            zoomRequest.append( getNextSequenceNumber() );
            zoomRequest.append( Res.noXlt("&TYPE=") );
            zoomRequest.append( 2 );
        }

        zoomRequest.append( Res.noXlt("&CATEGORY=") );
        zoomRequest.append( SQLUtil.quoteAll( zoomGoto.getCategory()) );

        zoomRequest.append( Res.noXlt("&LOCATION=") );
        zoomRequest.append( SQLUtil.quoteAll( data.m_zoomGotoObject ) );

        int maxReturn = zoomGoto.getMaxReturn();
        zoomRequest.append( Res.noXlt("&MAXRETURN=") );
        zoomRequest.append( maxReturn );

        // Client info is appended a second time here, so the string carries the CLIENT, CLIENTID
        // and TRACKINGID fields twice.
        zoomRequest.append( clientVersion ); //repeat post param

        zoomRequest.append( Res.noXlt("&SQL=") );
        zoomRequest.append( SQLUtil.quoteAll( zoomGoto.getSQLStatement()) );

        zoomRequest.append( Res.noXlt("&DTASRC=") );
        zoomRequest.append( SQLUtil.quoteAll( zoomGoto.getDataSource()) );

        if ( zoomGoto.getAccessKey().length() > 0 ) {
            zoomRequest.append( Res.noXlt("&AKEY=") );
            zoomRequest.append( SQLUtil.quoteAll( zoomGoto.getAccessKey()) );
        }
        return zoomRequest.toString();
    }

    public int processZoomGotoFile( String file, int currentIndex, Vector urls, int maxRequests ) {
        NotImplementedException.raise();
        return 0;
    }

    /**
     * Accepts "server" or "server,x,seq", where the middle field is ignored and seq must equal
     * getSeqNum. Example: with sequence 4661, "S,x,4661" is true, "S,x,4660" is false and "S"
     * alone is true.
     */
    public boolean readZoomGotoMDFHeader( String str ) {
        if ( 0 == str.length() ) {
            return false;
        }

        // We have to expect a server ID and seq number

        // look for the first comma
        int comma = str.indexOf( Res.noXlt(",") );

        // No comma means only a server ID was sent, which is accepted without any sequence check.
        if ( -1 == comma ) {
            // We don't have a second tag so just return
            return true;
        } else if ( comma == str.length() - 1 ) {
            // there's no more string after the comma - expected a sequence
            // code after the server name
            return false;
        } else {
            // we have a comma; look at everything after it
            String snumStr = str.substring( comma + 1, str.length() );

            // look for the second comma
            int snumComma = snumStr.indexOf( Res.noXlt(",") );

            // A second comma followed by at least one character is required; "S,x" and "S,x," both
            // return false.
            if ( ( -1 == snumComma ) ||
                    ( snumComma == snumStr.length() - 1 ) ) {
                // we have no tags or we have no data after the second tag (expected
                // a sequence code)
                return false;

            } else {
                // we have a comma - everything after the comma is the sequence
                // number
                String sseqNumStr = snumStr.substring( snumComma + 1, snumStr.length() );
                // now make sure this matches the current sequence number
                int sequenceNum = Integer.valueOf( sseqNumStr ).intValue();
                if ( sequenceNum != getSeqNum() ) {
                    // wrong sequence code; it doesn't match
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Returns a new two-element array filled by the MWF projection, with index 0 passed in ll2cs's
     * first output position.
     */
    public double[] latLonToMcs( double lat, double lon ) {
        double[] mcs = new double[2];
        m_mwf.getProjection().ll2cs( lat, lon, mcs );
        return mcs;
    }

    /**
     * Inverse of latLonToMcs, using the same projection and output array layout.
     */
    public double[] mcsToLatLon( double x, double y ) {
        double[] latLon = new double[2];
        m_mwf.getProjection().cs2ll( x, y, latLon );
        return latLon;
    }

    /**
     * These four conversions give meaningful results only after initMcsVdcTransform has set the
     * extents.
     */
    public void mcsToVdc( DoublePoint mcsPt, FloatPoint vdcPt ) {
        m_mcsVdcTransform.transformPointMtoV( mcsPt, vdcPt );
    }
    public void mcsToVdcExtent ( DoubleRectangle mcsRect, FloatRectangle vdcRect ) {
        m_mcsVdcTransform.transformExtentMtoV( mcsRect, vdcRect );
    }
    public void vdcToMcsExtent( FloatRectangle inExtent, DoubleRectangle outExtent ) {
        m_mcsVdcTransform.transformExtentVtoM( inExtent, outExtent );
    }
    public void vdcToMcs( FloatPoint vdcPt, DoublePoint mcsPt ) {
        m_mcsVdcTransform.transformPointVtoM( vdcPt, mcsPt );
    }

    public void setRequestingMethod( int new_method ) {
        m_requestingMethod = new_method;
    }
    public int getRequestingMethod() {
        return m_requestingMethod;
    }

    public MapLayer
    readMlf( ByteVector mlfStream, MwfCallback clientCallback ) throws MwfException {
        // Wraps the stream; reading happens only in mlf.read below.
        MapLayerFile mlf       = new MapLayerFile( mlfStream );
        if ( null == mlf ) {
            return null;
        }
        MapLayer    newmaplayer = null;
        try {
            MwfLayerDef layerdef = null;
            // A null definition or a null layer both become READ_ERROR; on success the layer goes
            // through insertLayer, so its definition is appended to the MWF list.
            if ( null == (layerdef = mlf.read(clientCallback)) ) {
                throw new MwfException( MwfExceptionCode.READ_ERROR );
            } else if ( null == (newmaplayer = MapLayer.createLayer(this, layerdef )) ) {
                throw new MwfException( MwfExceptionCode.READ_ERROR );
            } else {
                //
                // We're good: add this layer to this model
                //
                insertLayer( newmaplayer );
            }
        } catch ( MwfException e ) {
            throw e;
        }
        return newmaplayer;
    }
    public void writeMlf( String mlfURL, MapLayer layerObject, MwfCallback clientCallback ) {
        NotImplementedException.raise();
    }
    public void writeMwf( String mwfURL, MwfCallback clientCallback) {
        NotImplementedException.raise();
    }

    public int editMapLayer( MapLayer layerObject ) {
        NotImplementedException.raise();
        return 0;
    }

    public int editNewMapLayer( ObjectType newLayerType, double dDefaultUnitsPerVdc ) {
        NotImplementedException.raise();
        return 0;
    }


    protected void getClientVersionPrefix( String str ) {
        NotImplementedException.raise();
    }
    protected void formatProjectionParameters( String str ) {
        NotImplementedException.raise();
    }

    /**
     * Appends to layerNames without clearing it; the match is exact and case-sensitive, and a null
     * groupName throws NullPointerException.
     */
    public void getAllMapLayersInGroup( String groupName, Vector layerNames ) {
        for ( Enumeration enumeration = getAllMapLayers(); enumeration.hasMoreElements(); ) {
            MapLayer currentLayer = (MapLayer) enumeration.nextElement();
            if ( groupName.equals( currentLayer.getLayerInfo().getGroupName() ) ) {
                layerNames.addElement( currentLayer.getName() );
            }
        }
        return;
    }
    protected boolean needToRequestLayers( MapLayer layer ) {
        NotImplementedException.raise();
        return false;
    }

    /**
     * Walks layers from last to first and returns the first non-null hit among pickable layers
     * that pass the individual-layer filter, or null if none hits.
     */
    public MapObject performQuickPick( CursorPickTool cursorPickTool,
            MapViewerProperties viewProps ) {
        MapObject p_MapObj = null;
        for ( int i = headLayerList.size() - 1; i > -1; i-- ) {
            MapLayer eachlayer = (MapLayer) headLayerList.elementAt( i );

            if ( ( m_individualLayer != null && m_individualLayer.length() > 0 &&
                    eachlayer.getName().equals( m_individualLayer ) && isLayerBelongsToSameGroup( eachlayer ) ||
                    m_individualLayer == null || m_individualLayer.length() == 0 ) &&
                    eachlayer.getPickability() ) {
                p_MapObj = eachlayer.performQuickPick( cursorPickTool, viewProps );

                if ( p_MapObj != null ) {
                    return p_MapObj;
                }
            }
        }

        return p_MapObj;
    }

    /**
     * Unlike performQuickPick, walks first to last, ignores pickability and lets every layer that
     * passes the filter add to results.
     */
    public void performPick( PickTool pickTool,
            Vector results,
            MapViewerProperties viewProps ) {
        for ( Enumeration enumeration = headLayerList.elements(); enumeration.hasMoreElements(); ) {
            MapLayer eachlayer = (MapLayer) enumeration.nextElement();

            if ( ( m_individualLayer != null && m_individualLayer.length() > 0 &&
                    eachlayer.getName().equals( m_individualLayer ) && isLayerBelongsToSameGroup( eachlayer ) ||
                    m_individualLayer == null || m_individualLayer.length() == 0 ) ) {
                eachlayer.performPick( pickTool, results, viewProps );
            }
        }

        return;
    }

    //
    // Interface for MapViewer to manage
    // observers of this MapModel
    //

    /**
     * Register the given MapListener.
     */
    public synchronized void addMapListener( MapListener observer ) {
        m_mapListeners.addElement( observer );
    }

    /**
     * Unregister the given MapListener.  Does nothing if the MapListener
     * is not currently registered.
     */
    public synchronized void removeMapListener( MapListener observer ) {
        m_mapListeners.removeElement( observer );
    }

    /**
     * Notify all registered MapListeners about INITIAL event.
     */
    public void notifyInitialMapEvent() {
        notifyMapEvent( MapEvent.initialEvent( this ) );
    }

    /**
     * Notify all registered MapListeners about CURRENT event.
     */
    public void notifyCurrentMapEvent() {
        notifyMapEvent( MapEvent.currentEvent( this ) );
    }


    /**
     * Notify all registered MapListeners about FINAL event.
     */
    public void notifyFinalMapEvent() {
        notifyMapEvent( MapEvent.finalEvent( this ) );
    }

    /**
     * Notify all registered MapListeners of the given MapEvent.
     * The listener list is copied under the lock, since listeners
     * may change it while being notified.
     */
    public void notifyMapEvent( MapEvent e ) {
        Vector notifyVector;       // copy of m_mapListeners, which can be changed
        synchronized ( this ) {
            notifyVector = (Vector) m_mapListeners.clone();
        }
        // An event that is none of initial, current or final reaches no listener.
        for ( int ndx = 0; ndx < notifyVector.size(); ndx++ ) {
            MapListener v = (MapListener) notifyVector.elementAt( ndx );
            if ( e.isInitial() ) {
                v.updateForInitialMapEvent( e );
            } else if ( e.isCurrent() ) {
                v.updateForCurrentMapEvent( e );
            } else if ( e.isFinal() ) {
                v.updateForFinalMapEvent( e );
            }
        }
    }

    // Converts vdcPt to mcsPt in the previous map's extent and returns
    // the map units covered by one VDC unit there.
    public double McsVdcTransform( FloatPoint vdcPt, DoublePoint mcsPt ) {
        // Rebuilds the previous map's MCS-to-VDC transform in the same way as initMcsVdcTransform,
        // so m_oldCsParam must have been set by setOldMwfInfo before this is called.
        DoubleRectangle mcsRect1 = new DoubleRectangle();
        FloatRectangle  vdcRect1 = new FloatRectangle();
        double[]        mcs      = new double[2];
        // Centre index 1 goes in the latitude position, matching initMcsVdcTransform.
        m_oldCsParam.getProjection().ll2cs( m_oldCenter[1], m_oldCenter[0], mcs );
        mcsRect1.x               = mcs[0] - m_oldWidth / 2.0;
        mcsRect1.y               = mcs[1] - m_oldHeight / 2.0;
        mcsRect1.width           = m_oldWidth;
        mcsRect1.height          = m_oldHeight;
        // Same VDC framing as initMcsVdcTransform: the longer side spans 0x00FFFFFF units centred
        // on zero, and the shorter side is scaled by the aspect ratio.
        double aspectRatio       = mcsRect1.width / mcsRect1.height;
        if ( aspectRatio >= 1.0 ) {
            vdcRect1.x               = -8388608.0F;
            vdcRect1.width           = 0x00FFFFFF;
            float yMax               = (float) ( vdcRect1.width / aspectRatio * 0.5 );
            vdcRect1.y               = -yMax;
            vdcRect1.height          = 2.0F * yMax;
        } else {
            float xMax       = (float) ( 0x00FFFFFF * aspectRatio * 0.5 );
            vdcRect1.x               = -xMax;
            vdcRect1.width           = 2.0F * xMax;
            vdcRect1.y               = -0x00800000;
            vdcRect1.height          = 0x00FFFFFF;
        }

        MapTransform mcsVdcMaptrans = new MapTransform();

        mcsVdcMaptrans.setMcsExtent( mcsRect1 );
        mcsVdcMaptrans.setVdcExtent( vdcRect1 );

        // mcsPt receives vdcPt expressed in the previous map's coordinates.
        mcsVdcMaptrans.transformPointVtoM( vdcPt, mcsPt );

        FloatPoint vdcPt2 = new FloatPoint( 0.0F, 0.0F );
        FloatPoint vdcPt3 = new FloatPoint( 1.0F, 0.0F );

        DoublePoint lldest, llorigin;
        lldest = new DoublePoint();
        llorigin = new DoublePoint();
        double r = 0;

        // Mapping VDC (0,0) and (1,0) and taking the x difference gives the previous map's MCS
        // length of one VDC unit; for a 2000-unit-wide map over 16777215 VDC units that is about
        // 0.000119.
        mcsVdcMaptrans.transformPointVtoM( vdcPt2, llorigin );
        mcsVdcMaptrans.transformPointVtoM( vdcPt3, lldest );

        r = Math.abs( lldest.x - llorigin.x );
        return r;
    }

    /**
     * Set up the transform from map CS to viewport device CS.
     * Can be called repeatedly.
     */
    public void initMcsVdcTransform() {
        // May be called repeatedly because it overwrites the extent objects the transform already
        // shares.
        double[] latLon  = new double[2];
        double[] mcs     = new double[2];
        MwfInfo  mwfinfo = m_mwf.getMwfInfo();
        latLon           = mwfinfo.getCenter();

        // The centre array's index 1 goes in the latitude position of ll2cs and index 0 in the
        // longitude position.
        m_mwf.getProjection().ll2cs( latLon[1], latLon[0], mcs );

        m_mapExtentMcs.x           = mcs[0] - mwfinfo.getWidth() / 2.0;
        m_mapExtentMcs.y           = mcs[1] - mwfinfo.getHeight() / 2.0;
        m_mapExtentMcs.width       = mwfinfo.getWidth();
        m_mapExtentMcs.height      = mwfinfo.getHeight();
        // Example: width 2000, height 1000 gives aspect 2, VDC x -8388608, width 16777215, yMax
        // 4194303.75, so y -4194303.75 and height 8388607.5. A height of zero gives an infinite
        // aspect ratio.
        double aspectRatio         = m_mapExtentMcs.width / m_mapExtentMcs.height;
        if ( aspectRatio >= 1.0 ) {
            m_mapExtentVdc.x           = -8388608.0F;
            m_mapExtentVdc.width       = 0x00FFFFFF;
            float yMax                 = (float) ( m_mapExtentVdc.width / aspectRatio * 0.5 );
            m_mapExtentVdc.y           = -yMax;
            m_mapExtentVdc.height      = 2.0F * yMax;
        } else {
            float xMax         = (float) ( 0x00FFFFFF * aspectRatio * 0.5 );
            m_mapExtentVdc.x           = -xMax;
            m_mapExtentVdc.width       = 2.0F * xMax;
            m_mapExtentVdc.y           = -0x00800000;
            m_mapExtentVdc.height      = 0x00FFFFFF;
        }

        // Hands the same rectangles to the transform, which is why the setup can be repeated
        // without building a new one.
        m_mcsVdcTransform.setMcsExtent( m_mapExtentMcs );
        m_mcsVdcTransform.setVdcExtent( m_mapExtentVdc );
    }

    /**
     * Request dynamic layers as needed, draw the layers and labels,
     * then send a final map event to all registered map listeners.
     */
    public synchronized void
    updateAndDraw( OpsDevice oDevice, MapViewerProperties viewProps,
            MapCallbackObject cancelledCallback, boolean bNeedToGetMLF ) {

        // Returns without notifying listeners when deleteContents has already run.
        if ( null == m_mwf ) {
            // contents have already been deleted
            return;
        }

        // reset the count of responses received from old servers
        m_nDataFromOldServer = 0;

        // Clears per-layer retry counts and waiting flags so state left from an earlier cycle
        // cannot stall this one.
        for ( Enumeration enumerator = getLayers().elements(); enumerator.hasMoreElements(); ) {
            MapLayer layer = (MapLayer) enumerator.nextElement();
            layer.resetAccessRetryCount();
            layer.setIsWaitingForMLF ( false );
        }

        // One request batch per server-URL group; the aborted check is tested before each group,
        // so cancelling stops further requests.
        for ( Enumeration groups = groupsOfLayersThatNeedToUpdateMLF( viewProps );
                !cancelledCallback.aborted()   &&   groups.hasMoreElements(); ) {
            requestDynamicMapLayers( (Vector) groups.nextElement(), viewProps );
        }

        // Layers are drawn in list order, each only after any data it is waiting for has arrived.
        for ( Enumeration enumerator = getLayers().elements();
                !cancelledCallback.aborted()   &&   enumerator.hasMoreElements(); ) {
            MapLayer layer = (MapLayer) enumerator.nextElement();

            // wait here if we're requesting more layers from this layer
            while ( !cancelledCallback.aborted()   &&   layer.getIsWaitingForMLF() ) {
                // Loops until the layer stops waiting or the callback reports an abort; the status
                // is set again on every 500 ms poll.
                viewProps.setStatus( Res.IDS_MSG_REQUEST_DYNAMIC_LAYERS );
                m_hasDynamicLayers = true;
                try {
                    // wait releases this model's monitor, so other synchronized methods, including
                    // deleteContents and incDataFromOldServerCount, can run during the pause; a
                    // notify on this model ends it early.
                    wait( 500 );
                } catch ( InterruptedException e ) {
                }
            }

            // m_mwf is checked again because deleteContents may have run while the loop was
            // waiting.
            if ( cancelledCallback.aborted() || null == m_mwf ) {
                break;
            } else {
                viewProps.setStatus( Res.IDS_JC_DRAWING );
            }

            // Same individual-layer and group filter as drawLabels and the pick methods.
            if ( ( m_individualLayer != null && m_individualLayer.length() >  0 &&
                    layer.getName().equals( m_individualLayer ) && isLayerBelongsToSameGroup( layer ) ||
                    m_individualLayer == null || m_individualLayer.length() == 0 ) ) {
                // Static layers are reprojected only when a bounding box has been set through
                // setBBox.
                if ( m_bbox != null &&  m_bbox.length() > 0 ) {
                    convertStaticLayerToLL84( layer );
                }

                layer.loadAndDraw( oDevice, viewProps, cancelledCallback, bNeedToGetMLF );
            }
        }

        // Labels are skipped after an abort or a teardown, but the status is still cleared and the
        // final event still sent.
        if ( ! cancelledCallback.aborted() && null != m_mwf ) {
            drawLabels( oDevice, viewProps, cancelledCallback );
        }

        viewProps.clearStatus();

        notifyFinalMapEvent();
    }

    // Reproject a static layer's vertices from the previous map's coordinate
    // system into the current one.
    public void convertStaticLayerToLL84( MapLayer layer ) {
        // Does nothing for layers without a static stream, for raster layers, or when
        // setOldMwfInfo has not been called.
        if ( ! layer.hasStaticLayerStream() ||  m_oldCsParam == null || layer.getLayerType() == LayerType.Raster ) {
            return;
        }

        // Coordinate systems are compared by key name, ignoring case; equal keys mean there is
        // nothing to reproject.
        String currentCsysName = m_mwf.getMwfInfo().getCoordSysParameters().getCsDef().m_key_nm;
        if ( m_oldCsParam.getCsDef().m_key_nm.equalsIgnoreCase( currentCsysName ) ) {
            // Nothing to do here
            return;
        }

        Vector staticLayerObjects = layer.getAll();
        // Coordinate access from the API is switched on for the duration so vertices can be read
        // and rewritten, then set back to its earlier value at the end.
        boolean bKeepApiAccess = layer.getLayerInfo().isCoordinateAccessFromApiEnabled();
        if ( ! bKeepApiAccess ) {
            //temporarily to be able to populate all layers.
            layer.getLayerInfo().enableCoordinateAccessFromApi( true );
        }

        // Each object's primitives are processed one by one, with scale holding the old map's MCS
        // per VDC from the last vertex handled.
        for ( int i = 0; i < staticLayerObjects.size(); i++ ) {
            double scale = 0.0;
            MapObject obj = (MapObject) staticLayerObjects.get( i );
            int primitiveCount = obj.getNPrimitives();
            for ( int index_geometry = 0; index_geometry < primitiveCount; index_geometry++ ) {
                Vector vertexList = new Vector();
                Vector offsetList = new Vector();
                int[] vCount = new int[1];
                vCount[0] = 0;
                DoublePoint g84MapCoord = new DoublePoint( 0.0, 0.0 );
                FloatPoint PtVdc = new FloatPoint();

                obj.getVertices( vertexList, offsetList, vCount, index_geometry );
                for ( int j = 0; j < vertexList.size(); j++ ) {
                    g84MapCoord.x = ( (DoublePoint) vertexList.get( j ) ).x;
                    g84MapCoord.y = ( (DoublePoint) vertexList.get( j ) ).y;

                    // Per vertex: current MCS to current VDC, then to the previous map's MCS, to
                    // latitude and longitude through the old projection, to current MCS, and back
                    // to current VDC.
                    mcsToVdc( g84MapCoord, PtVdc );

                    //Now convert corresponding lat long of this point to 
                    //the projection of the web server we had previously get the map from. 
                    double[] ll84LatLon = new double[2];
                    scale = McsVdcTransform( PtVdc, g84MapCoord ); //estimate the new scale from this mcs.
                    // The old projection turns the previous map's coordinates into latitude and
                    // longitude, which latLonToMcs then places in the current coordinate system.
                    m_oldCsParam.getProjection().cs2ll( g84MapCoord.x, g84MapCoord.y, ll84LatLon );

                    //From LL84 convert mcs coordinate.
                    double[] mcs = latLonToMcs( ll84LatLon[1], ll84LatLon[0] );
                    DoublePoint dMcsPnt = new DoublePoint( mcs[0], mcs[1] );

                    //Finaly transform to device coordinates.
                    mcsToVdc( dMcsPnt, PtVdc );

                    ( (DoublePoint) vertexList.get( j ) ).x = PtVdc.x;
                    ( (DoublePoint) vertexList.get( j ) ).y = PtVdc.y;
                }

                // The size factor is the old map's MCS per VDC divided by the object's own MCS per
                // VDC, applied to symbol sizes and text heights.
                UpdateVerticesAndSizes( vertexList, scale / obj.calcMcsPerVdc(), index_geometry, obj );
            }
            // Recomputes the object's extent after its vertices have moved.
            obj.updateExtent();
        }

        if ( ! bKeepApiAccess ) {
            //Restore to original.
            layer.getLayerInfo().enableCoordinateAccessFromApi( false );
        }
    }

    /**
     * Writes the vertices back into the primitive at index by its type and returns the part count
     * for poly-polygons and poly-polylines, or 0 for every other type.
     */
    public int UpdateVerticesAndSizes( Vector vertexList, double scale, int index, MapObject obj ) {
        int totalnPolygons = 0;
        int nPts = vertexList.size();
        // If the primitive is null, the loop runs but changes nothing and 0 is returned.
        GraphicObject opsobj = obj.getPrimitive( index );

        for ( int j = 0; j < nPts; j++ ) {

            if ( opsobj != null ) {

                // Set anchor point
                if ( opsobj instanceof OpsSymbol ) {
                    // Symbols take the vertex as their anchor and multiply width and height by
                    // scale; for a one-point symbol with scale 2, a 10 by 4 symbol becomes 20 by
                    // 8.
                    FloatPoint AnchorPt = new FloatPoint( 0, 0 );
                    AnchorPt.x = (float) ( (DoublePoint) vertexList.get( j ) ).x;
                    AnchorPt.y = (float) ( (DoublePoint) vertexList.get( j ) ).y;

                    ( (OpsSymbol) opsobj ).setAnchorPoint( AnchorPt );

                    float dWidth[] = new float[1], dHeight[] = new float[1];
                    dWidth[0] = 0;
                    dHeight[0] = 0;
                    ( (OpsSymbol) opsobj ).getSizes( dWidth, dHeight );

                    // The factor is applied in float arithmetic, as the arrays are float.
                    dWidth[0] *= scale;
                    dHeight[0] *= scale;
                    ( ( OpsSymbol ) opsobj ).setSize( dWidth[0], dHeight[0] );
                } else if ( opsobj instanceof OpsMultiLineTextString ) {
                    FloatPoint AnchorPt = new FloatPoint( 0, 0 );
                    AnchorPt.x = (float) ( (DoublePoint) vertexList.get( j ) ).x;
                    AnchorPt.y = (float) ( (DoublePoint) vertexList.get( j ) ).y;

                    ( (OpsMultiLineTextString) opsobj ).setAnchorPoint( AnchorPt );

                    // Text keeps its anchor at the vertex and has its character height multiplied
                    // by scale.
                    float charHeight = ( (OpsMultiLineTextString) opsobj ).getFont().getCharHeight();
                    ( (OpsMultiLineTextString) opsobj ).getFont().setCharHeight( (float) ( charHeight * scale ) );
                } else if ( opsobj instanceof OpsPolygon ) {
                    ( (OpsPolygon) opsobj ).xs[j] = (float) ( (DoublePoint) vertexList.get( j ) ).x;
                    ( (OpsPolygon) opsobj ).ys[j] = (float) ( (DoublePoint) vertexList.get( j ) ).y;
                } else if ( opsobj instanceof OpsPolyPolygon ) {
                    OpsPolyPolygon transformedPolygon =
                            (OpsPolyPolygon) opsobj;
                    // The flat vertex list is laid out ring after ring: with rings of 4 and 3
                    // points, entries 0 to 3 fill ring 0, entries 4 to 6 fill ring 1, and 2 is
                    // returned.
                    int nPolygons = transformedPolygon.getNPolygons();
                    totalnPolygons = nPolygons;
                    int k = 0;
                    for ( int jj = 0; jj < nPolygons; jj++ ) {
                        int nPoints = transformedPolygon.getNPolyVerts( jj );
                        for ( int kk = 0; kk < nPoints; kk++ ) {
                            // The bound on k stops reads past the list when it holds fewer
                            // vertices than the rings.
                            if ( k < vertexList.size() ) {
                                FloatPoint AnchorPt = new FloatPoint( 0, 0 );
                                AnchorPt.x = (float) ( (DoublePoint) vertexList.get( k ) ).x;
                                AnchorPt.y = (float) ( (DoublePoint) vertexList.get( k ) ).y;
                                transformedPolygon.setVertex( jj, kk, AnchorPt );
                                k++;
                            }
                        }
                    }
                } else if ( opsobj instanceof OpsPolyline ) {
                    ( (OpsPolyline) opsobj ).xs[j] = (float) ( (DoublePoint) vertexList.get( j ) ).x;
                    ( (OpsPolyline) opsobj ).ys[j] = (float) ( (DoublePoint) vertexList.get( j ) ).y;
                } else if ( opsobj instanceof OpsPolyPolyline ) {
                    OpsPolyPolyline transformedPolyline =
                            (OpsPolyPolyline) opsobj;
                    // Same flat layout as poly-polygons, with parts taken as polylines.
                    int nPolylines = transformedPolyline.getNPolylines();
                    totalnPolygons = nPolylines;
                    int k = 0;
                    for ( int jj = 0; jj < nPolylines; jj++ ) {
                        int nPoints = transformedPolyline.getNPolyVerts( jj );
                        for ( int kk = 0; kk < nPoints; kk++ ) {
                            if ( k < vertexList.size() ) {
                                FloatPoint AnchorPt = new FloatPoint( 0, 0 );
                                AnchorPt.x = (float) ( (DoublePoint) vertexList.get( k ) ).x;
                                AnchorPt.y = (float) ( (DoublePoint) vertexList.get( k ) ).y;
                                transformedPolyline.setVertex( jj, kk, AnchorPt );
                                k++;
                            }
                        }
                    }
                }
            }
        }

        return totalnPolygons;
    }

    /**
     * Returns groups of layers that need new data, grouped by server URL ignoring case, with
     * groups and their members in first-seen order. Example: A(url1), B(url2), C(URL1) gives [[A,
     * C], [B]].
     */
    private Enumeration groupsOfLayersThatNeedToUpdateMLF
        ( MapViewerProperties viewProps ) {
        // build an array of serverURLs and layers
        Vector groups = new Vector();
        for ( Enumeration enumeration = getLayers().elements();
                enumeration.hasMoreElements(); ) {
            MapLayer layer = (MapLayer) enumeration.nextElement();
            if ( layer.needToUpdateMLF( viewProps ) ) {
                String serverURL = ( layer.getServerURL() );

                // find the group of layers with this server URL
                int i = 0;
                // Each group is identified by the URL of its first member.
                while ( i < groups.size() ) {
                    Vector layersWithServer = (Vector) groups.elementAt( i );
                    // test is this server url the same as the common
                    // serverURL value
                    MapLayer testlayer = (MapLayer) layersWithServer.firstElement();

                    String testURL = testlayer.getServerURL();
                    if ( serverURL.equalsIgnoreCase( testURL ) ) {
                        layersWithServer.addElement( layer );
                        break;
                    }
                    i++;
                }
                // The loop reaching the end means no group matched, so a new group is started with
                // this layer.
                if ( i == groups.size() ) {
                    // add a corresponding new server URL element
                    Vector v = new Vector();
                    v.addElement( layer );
                    groups.addElement( v );
                }
            }
        }
        return groups.elements();
    }

    /**
     * Sends the layers in as many requests as the length limit needs; each pass removes at least
     * one layer, so the loop always ends.
     */
    public void requestDynamicMapLayers( Vector layers, MapViewerProperties viewProps ) {
        while ( layers.size() > 0 ) {
            // chop off a chunk of the layers based on URL length
            String[] servername = new String[1];
            // A new transaction number is taken for each chunk, even one that turns out not to
            // fit.
            int transactionID = getNextSequenceNumber();  // go to next sequence code

            byte[][] postData = new byte[1][];
            int numLayersFit = formatDynamicLayerURL( servername, postData, layers, viewProps, transactionID );
            // Zero means even the request without any layer data is over the limit; an alert is
            // shown and the first layer is dropped so the rest can still be tried.
            if ( numLayersFit == 0 ) {
                // Impossible to fit one layer within maxURL
                AlertBox.post(viewProps.getParentFrame(),
                              Res.IDS_MAPGUIDE_TITLE,
                              Res.IDS_JC_LAYER_REQUEST_TOOLONG);
                layers = subVector( layers, 1, layers.size() );
                continue;
            }

            // The chunk that fit goes to a LayerDownloadListener with the same transaction number
            // that was written into its post data.
            Vector layersToRequest = subVector( layers, 0, numLayersFit );
            layers = subVector( layers, numLayersFit, layers.size() );

            LayerDownloadListener dInfo = new LayerDownloadListener( this,
                    layersToRequest, transactionID, viewProps );
            try {
                // A malformed URL is reported in an alert, and the chunk is not retried.
                getDownloadMgr().openURL( dInfo, servername[0], postData[0], OpenURLHint.LOAD_DYNAMIC_LAYER );
            } catch ( MalformedURLException e ) {
                String msg = StringUtil.format( Res.IDS_JC_BAD_MWF_URL, servername[0] + postData[0] );
                AlertBox.post( viewProps.getParentFrame(), Res.IDS_MAPGUIDE_TITLE, msg );
            }
        }
    }

    /**
     * Returns the input Vector itself when the range covers all of it, so the caller may get an
     * alias rather than a copy.
     */
    private Vector subVector( Vector input, int min, int max ) {
        if ( min == 0 && max == input.size() ) {
            return input;
        }

        Vector result = new Vector( max - min );
        for ( int i = min; i < max; ++ i ) {
            result.addElement( input.elementAt( i ) );
        }
        return result;
    }

    // returns number of layers from layers that can be requested while keeping below
    // maxURL, and resets the URL to include those layers
    // returns 0 if the base request is already too long, or the number of layers otherwise
    public int formatDynamicLayerURL( String[] URL, byte[][] postData, Vector layers,
            MapViewerProperties viewProps, int transactionID ) {
        String temp;
        // The first layer's server URL and static flag are used for the whole request, which is
        // why layers are grouped by server first.
        MapLayer dLayer = (MapLayer) layers.elementAt(0);
        boolean isStaticLayer = dLayer.getIsStatic();

        URL[0] = dLayer.getServerURL();
        StringBuffer URLPostdata = new StringBuffer();

        String clientVersion = formatClientInfo();
        URLPostdata.append( Res.noXlt("ITEM=MLDATA") );
        URLPostdata.append( clientVersion );
        URLPostdata.append( Res.noXlt("&SEQNO=") );
        URLPostdata.append( transactionID );

        // Fixed precision and relative-coordinate flags are sent with every layer request.
        URLPostdata.append( Res.noXlt("&PREC=24") );
        URLPostdata.append( Res.noXlt("&RELCOORDS=1") );

        URLPostdata.append( Res.noXlt("&MWIN=") ); // internationalization must be avoided
        // The MWF URL is URL-encoded, quoted, and followed by the extent fields.
        URLPostdata.append( SQLUtil.quoteAll(URLEncoder.encode(viewProps.getMwfURL().toString())) );

        DoubleRectangle vrect = getMapMcsExtent();

        // Static layers send the whole map extent, while other layers send its intersection with
        // the current view.
        if ( ! isStaticLayer ) {
            vrect = vrect.intersection( viewProps.getCurrentMcsExtent() );
        }

        URLPostdata.append( Res.noXlt(",") );
        // A set bounding box is sent as given instead of the computed extent.
        if ( m_bbox != null && m_bbox.length() > 0 ) {
            URLPostdata.append( m_bbox );
        } else {
            // Fields are x, y, x+width, y+height; extent (100, 200, 50, 30) becomes
            // ",100.0,200.0,150.0,230.0".
            URLPostdata.append( formatDoubleParameter( vrect.x, 15 ) );
            URLPostdata.append( Res.noXlt(",") );
            URLPostdata.append( formatDoubleParameter( vrect.y, 15 ) );
            URLPostdata.append( Res.noXlt(",") );
            URLPostdata.append( formatDoubleParameter( (vrect.x + vrect.width), 15 ) );
            URLPostdata.append( Res.noXlt(",") );
            URLPostdata.append( formatDoubleParameter( (vrect.y + vrect.height), 15 ) );
        }

        // The viewport size in pixels follows the extent.
        URLPostdata.append( Res.noXlt("&MWINPIX=") );
        URLPostdata.append( formatDoubleParameter( viewProps.getCurrentWidth(), 0 ) );
        URLPostdata.append( Res.noXlt(",") );
        URLPostdata.append( formatDoubleParameter( viewProps.getCurrentHeight(), 0 ) );

        // Add background color.
        if ( getMapWinInfo() != null ) {
            // Background colour is sent as decimal red, green and blue components.
            Color bkColor = getMapWinInfo().getBkColor();
            URLPostdata.append( Res.noXlt("&MWINBKCLR=") );
            URLPostdata.append( bkColor.getRed() );
            URLPostdata.append( Res.noXlt(",") );
            URLPostdata.append( bkColor.getGreen() );
            URLPostdata.append( Res.noXlt(",") );
            URLPostdata.append( bkColor.getBlue() );
        }

        URLPostdata.append( formatProjectionParameters() );

        int maxRequest = getDownloadMgr().getMaxRequestLength(OpenURLHint.LOAD_DYNAMIC_LAYER);
        // maximum number of chars to encode

        // Check whether this URL can be added to the requestString
        int currentRequest = DownloadMgr.encode(URL[0] + Res.noXlt("?") + URLPostdata).length();
        int numLayers = 0;
        // Returns 0 before any layer is added, leaving postData[0] unset for the caller.
        if ( currentRequest > maxRequest ) {
            return 0;
        }

        // If we get this far, there will be at least one layer to request.
        // Iterate over each layer in the list, getting the encoded request
        // string, while keeping below maxRequest.
        for ( int i = 0 ; i < layers.size(); i++ ) {
            // Each layer's post data is formatted with its position i in this request.
            MapLayer layer = (MapLayer) layers.elementAt(i);

            // The number of bytes in encoding this layer
            currentRequest += DownloadMgr.encode((temp = layer.formatLayerPostData(i, viewProps)).getBytes()).length;

            // Example with a limit of 2000 and a base of 1500: layers of 300 and 300 stop after
            // the first (1800, then 2100), returning 1; a first layer of 600 is still sent alone,
            // also returning 1.
            if ( currentRequest > maxRequest ) {
                if ( i > 0 ) {
                    break;
                } else {
                    // the first layer is always requested, even if it is too long
                    URLPostdata.append( temp );
                    numLayers = 1;
                    break;
                }
            }
            // The count grows only for layers whose data was actually appended.
            URLPostdata.append( temp );
            numLayers = i + 1;
        }

        // encrypt the post data
        postData[0] = getDownloadMgr().encryptPostData(URLPostdata.toString());
        // postData[0] holds the encrypted post data, and URL[0] the server address it is posted
        // to.
        return numLayers;
    }

    public DownloadMgr getDownloadMgr() {
        return m_downloadMgr;
    }

    public boolean hasDynamicLayers() {
        return m_hasDynamicLayers;
    }

    public int getDataFromOldServerCount() {
        return m_nDataFromOldServer;
    }

    /**
     * Synchronized so counts from concurrent responses are not lost while updateAndDraw is
     * waiting.
     */
    public synchronized void incDataFromOldServerCount() {
        m_nDataFromOldServer ++;
    }
    //
    ////////////////////////////////////////////////////////////////////////////////
    //
    //  Helper functions for formatting server requests.
    //
    ////////////////////////////////////////////////////////////////////////////////
    //

    private String formatClientInfo( boolean createTrackingID ) {
        // Builds the CLIENT, CLIENTID and optional TRACKINGID fields; m_versionInfo must be
        // non-null.
        StringBuffer value = new StringBuffer();

        // clientID is long, so the hex string may not be getting long enough.
        // pad with leading zeros as necessary to get to 16 characters.
        value.append( Res.noXlt("&CLIENT=") );
        value.append( m_versionInfo.getPrefix() );

        // The prefix "MO" gets "6." inserted before the version.
        if ( m_versionInfo.getPrefix().equals( "MO" ) ) {
            value.append( "6." );
        }

        value.append( m_versionInfo.getVersion() );
        value.append( Res.noXlt("&CLIENTID=") );
        // Example: client ID 255 gives "ff", padded to "00000000000000ff" before quoting.
        StringBuffer tmp = new StringBuffer( Long.toHexString( m_versionInfo.getClientID() ) );
        while ( tmp.length() < 16 ) {
            tmp.insert( 0, Res.noXlt('0') );
        }
        value.append( SQLUtil.quoteAll( tmp.toString() ) );

        // append tracking id if necessary
        if ( createTrackingID ) {
            MwfInfo mwfInfo = getMapWinInfo();

            // Return the tracking id if it is set.
            String trackingID = mwfInfo.getTrackingId();
            // The tracking ID is added only when the MWF has a non-empty one.
            if ( trackingID != null && trackingID.length() > 0 ) {
                value.append( Res.noXlt("&TRACKINGID=") );
                value.append( SQLUtil.quoteAll( trackingID ) );
            }
        }
        return value.toString();
    }

    /**
     * Every request formatter here includes the tracking ID.
     */
    private String formatClientInfo() {
        return formatClientInfo( true );
    }

    private String formatProjectionParameters() {
        // Sends the current coordinate system as MWCSYS: code, projection and unit quoted, then
        // eight numeric fields, then the projection parameters, followed by MWELIP.
        MwfCoordSysParameters csp = m_mwf.getMwfInfo().getCoordSysParameters();
        StringBuffer projectionParams = new StringBuffer();
        projectionParams.append( Res.noXlt("&MWCSYS=") );
        projectionParams.append( SQLUtil.quoteAll( csp.m_csCode ) );
        projectionParams.append( Res.noXlt(",") );
        projectionParams.append( SQLUtil.quoteAll( csp.m_csPrj ) );
        projectionParams.append( Res.noXlt(",") );
        projectionParams.append( SQLUtil.quoteAll( csp.m_csUnit ) );
        projectionParams.append( Res.noXlt(",") );
        projectionParams.append( formatCsParameter( csp.m_csOrgLng ) );
        projectionParams.append( Res.noXlt(",") );
        projectionParams.append( formatCsParameter( csp.m_csOrgLat ) );
        projectionParams.append( Res.noXlt(",") );
        projectionParams.append( formatCsParameter( csp.m_csXOff ) );
        projectionParams.append( Res.noXlt(",") );
        projectionParams.append( formatCsParameter( csp.m_csYOff ) );
        projectionParams.append( Res.noXlt(",") );
        projectionParams.append( formatCsParameter( csp.m_csSclRed ) );
        projectionParams.append( Res.noXlt(",") );
        projectionParams.append( formatCsParameter( csp.m_csUnitScal ) );
        projectionParams.append( Res.noXlt(",") );
        projectionParams.append( formatCsParameter( csp.m_csMapScl ) );
        projectionParams.append( Res.noXlt(",") );
        projectionParams.append( formatCsParameter( csp.m_csScale ) );
        // trim trailing zeros
        for ( int maxIndex = csp.m_csPrjPrm.length; --maxIndex >= 0; ) {
            // Only parameters up to the last non-zero one are sent: {30, 60, 0, 0} appends
            // ",30.0,60.0", and an all-zero array appends nothing.
            if ( csp.m_csPrjPrm[maxIndex] != 0 ) {
                for ( int i = 0; i <= maxIndex; i++ ) {
                    projectionParams.append( Res.noXlt(",") );
                    projectionParams.append( formatCsParameter( csp.m_csPrjPrm[i] ) );
                }
                break;
            }
        }
        // Ellipsoid code quoted, followed by the two radius fields appended as plain doubles.
        projectionParams.append( Res.noXlt("&MWELIP=") );
        projectionParams.append( SQLUtil.quoteAll( csp.m_eCode ) );
        projectionParams.append( Res.noXlt(",") );
        projectionParams.append( csp.m_eRad );
        projectionParams.append( Res.noXlt(",") );
        projectionParams.append( csp.m_pRad );

        return projectionParams.toString();
    }

    private String LL84Str() {
        return Res.noXlt("&MWCSYS='LL84','LL','DEGREE',0.0,0.0,0.0,0.0,1.0,111319.49079327358,1.0,1.0&MWELIP='WGS84',6378137.0,6356752.3142");
    }

    private String formatCsParameter( double x ) {
        return formatDoubleParameter( x, CS_PRECISION );
    }

    private String formatDoubleParameter( double x, int nPrecision ) {
        StringBuffer buffer = new StringBuffer();
        buffer.append( Res.noXlt("") );
        buffer.append( x );
        return buffer.toString();
    }

    /**
     * Pre-increment: the value returned is also what getSeqNum reports until the next call.
     */
    private int getNextSequenceNumber() {
        return ++m_sequenceNumber;
    }

    public Vector getApiSymbolNames() {
        return getSymbolFile().getSymbolDefNames();
    }

    /**
     * Turns a distance in a display unit into a VDC length, with a minimum of 5.
     */
    public float distanceToVdc( double dist, String unit ) {
        float fvdcTolerance;

        // Convert from displayed unites to MCS
        dist =  MapViewerUtil.convertToM( dist, unit );
        // convertToM then division by the unit scale gives a length in map units.
        dist = dist / getMcsUnitScale();
        // Get the VDC location of the MCS low-left point.
        DoublePoint ptSelLow  = new DoublePoint( 0, 0 );
        FloatPoint ptVdcLow  = new FloatPoint();
        this. mcsToVdc( ptSelLow, ptVdcLow );

        // Then the VDC location of the tolerance point
        DoublePoint ptSelHigh  = new DoublePoint( dist, 0 );
        FloatPoint ptVdcHigh  = new FloatPoint();
        this. mcsToVdc( ptSelHigh, ptVdcHigh );

        // Mapping MCS points (0,0) and (dist,0) and taking the x difference measures the length in
        // VDC, which depends on the current transform.
        fvdcTolerance = Math.abs( ptVdcHigh.x - ptVdcLow.x );

        // Perform a minimal error check that the tolerance is greater than
        // a virtual pixel.
        if ( fvdcTolerance < 5.0F ) {
            // Results below 5.0 are raised to 5.0, so tiny or zero distances still give a usable
            // pick tolerance.
            fvdcTolerance = 5.0F;
        }
        return fvdcTolerance;
    }

    /**
     * Orders by priority ascending, then by name ignoring case: priority 1 "roads" sorts before
     * priority 2 "Lakes", and at equal priority "Lakes" sorts before "roads".
     */
    protected int compareLayers( Layer currentLayer, Layer maplayer ) {

        if ( currentLayer.getPriority() < maplayer.getPriority() ) {
            return -1;
        } else if ( currentLayer.getPriority() > maplayer.getPriority() ) {
            return 1;
        } else {
            return currentLayer.getName().toLowerCase().compareTo( maplayer.getName().toLowerCase() );
        }
    }
    public boolean getUseStdColor() {
        return m_bStdColorUse;
    }

    public void setUseStdColor( boolean bStdColorUse ) {
        m_bStdColorUse = bStdColorUse;
    }

    public String getUserIdMaui() {
        return m_userIdMaui;
    }

    public void setUserIdMaui( String userIdMaui ) {
        m_userIdMaui = userIdMaui;
    }

    /**
     * Sets the individual-layer filter used by drawing, labelling and picking; null or empty turns
     * it off.
     */
    public void setLayerName( String str ) {
        m_individualLayer = str;
    }

    /**
     * Sets the group that isLayerBelongsToSameGroup checks against.
     */
    public void setGroupName( String str ) {
        m_grpName = str;
    }

    //Save the current the coordinate system of the map we have. (before the transition in gtm/tool zoom GoTo) or jump URL.
    public void setOldMwfInfo( MwfInfo oldmap ) {
        // Copies the centre values into this model's own array but keeps a reference to the old
        // coordinate-system object; this must be called before static layers can be reprojected.
        double[] latLon  = new double[2];
        latLon = oldmap.getCenter();
        m_oldCenter[0] = latLon[0];
        m_oldCenter[1] = latLon[1];
        m_oldWidth = oldmap.getWidth();
        m_oldHeight = oldmap.getHeight();
        m_oldCsParam = oldmap.getCoordSysParameters();
    }

    // set the BBOX to be passed in the map describe command
    public void setBBox( String sBBox ) {
        // The box is stored only when the current coordinate system's key is not LL84, ignoring
        // case; otherwise it is cleared, which also turns off static-layer reprojection.
        String currentCsysName = m_mwf.getMwfInfo().getCoordSysParameters().getCsDef().m_key_nm;

        if ( ! currentCsysName.equalsIgnoreCase( Res.noXlt( "LL84" ) ) ) {
            m_bbox = sBBox;
        } else {
            m_bbox = null;
        }
    }
}
