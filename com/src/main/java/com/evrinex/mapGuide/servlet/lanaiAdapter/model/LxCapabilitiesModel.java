package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.mwf.MwfGroupInfo;
import com.evrinex.mapGuide.mwf.MwfInfo;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.SxInternalErrorException;
import com.evrinex.mapGuide.servlet.common.MapRequest;
import com.evrinex.mapGuide.servlet.common.String2HttpURI;
import com.evrinex.mapGuide.servlet.common.WmsCapabilityXmlConst;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxCapabilitiesRequest;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxMapRequest;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.TreeToXML;
import com.evrinex.mapGuide.servlet.model.SxModelListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Represents a <code>LxCapabilitiesResponse</code> in the Universe of the <code>lanai</code> Adapter.
 */
public class LxCapabilitiesModel extends LxMapModel
{
  private LxCapabilitiesRequest m_request;
  private SxModelListener       m_listener;
  private Document              m_doc;
  private String                m_mapName;
  private String                m_csDesc;
  private String                m_csUnit;
  private double[]              m_mcsBBox;
  private double[]              m_LLlowerBnds;
  private double[]              m_LLupperBnds;
  private boolean               m_isArbitraryXY;
  private LxViewerExtension     m_map;
  private boolean               m_ll84OnMWFSupported = true;
  boolean                       m_isMwfQuerable      = false;
  boolean                       m_isOpaque           = true;

  /**
   * Constructor.
   * 
   * @param request
   * @param originalRequest
   * @param listener
   * @param sessionId
   * @param sessionName
   */
  public LxCapabilitiesModel( LxMapRequest request, LxCapabilitiesRequest originalRequest, SxModelListener listener,
      String sessionId, String sessionName, String contextPath )
  {
    super( request, listener, sessionId, sessionName, null, contextPath );
    m_request = originalRequest;
    m_listener = listener;
    m_mapName = request.getParameterString( MapRequest.LAYERS );
    if( m_mapName != null )
    {
      m_mapName = m_mapName.toUpperCase();
    }

    m_map = null;
    m_csDesc = null;
    m_mcsBBox = new double[ 4 ];
    m_LLlowerBnds = new double[ 2 ];
    m_LLupperBnds = new double[ 2 ];
    m_isArbitraryXY = false;
  }

  private Element findNodeByName( String layerName )
  {
    Element rootNode = null;
    // Matches every Layer element in the document, nested ones included, and keeps the parent of
    // the last Name whose text equals layerName; the break leaves only the inner loop. Returns
    // null when nothing matches.
    NodeList list = m_doc.getDocumentElement().getElementsByTagName( ( WmsCapabilityXmlConst.Layer ) );
    for( int i = 0; i < list.getLength(); i++ )
    {
      Element layerNode = ( Element ) list.item( i );
      NodeList layerList = layerNode.getElementsByTagName( WmsCapabilityXmlConst.Name );
      for( int j = 0; j < layerList.getLength(); j++ )
      {
        Element nameNode = ( Element ) layerList.item( j );
        // Assumes each Name element has a text node as its first child; an empty Name would fail
        // here.
        Text nmText = ( Text ) nameNode.getChildNodes().item( 0 );
        // Compare the layer name.
        if( nmText.getData().equals( layerName ) )
        {
          rootNode = ( Element ) nameNode.getParentNode();
          break;
        }
      }
    }
    return rootNode;
  }

  /**
   * Appends one Layer element for the given layer under the map's Layer node. The map node has to
   * exist already (createMWFNode), and m_csDesc and the bounds have to be set, or the lookup and
   * the LL84 test below fail.
   */
  private void addLayerElement( MapLayer layer )
  {
    if( layer == null )
    {
      return;
    }
    boolean isLayerVisible = isLayerVisible( layer );
    String qString = WmsCapabilityXmlConst.NO;
    if( layer.getPickability() )
    {
      qString = WmsCapabilityXmlConst.YES;
    }
    LayerType layType = layer.getLayerType();
    String opString = WmsCapabilityXmlConst.NO;
    boolean isRaster = false;
    // Only raster layers are reported opaque here, while the map node is opaque only when every
    // visible layer is raster.
    if( layType == LayerType.Raster )
    {
      opString = WmsCapabilityXmlConst.YES;
      isRaster = true;
    }
    Element layerNode = m_doc.createElement( WmsCapabilityXmlConst.Layer );
    layerNode.setAttribute( WmsCapabilityXmlConst.fixedHeight, WmsCapabilityXmlConst.NO );
    layerNode.setAttribute( WmsCapabilityXmlConst.fixedWidth, WmsCapabilityXmlConst.NO );
    layerNode.setAttribute( WmsCapabilityXmlConst.noSubsets, WmsCapabilityXmlConst.NO );
    layerNode.setAttribute( WmsCapabilityXmlConst.opaque, opString );
    layerNode.setAttribute( WmsCapabilityXmlConst.cascaded, WmsCapabilityXmlConst.NO );
    layerNode.setAttribute( WmsCapabilityXmlConst.queryable, qString );
    String layName = layer.getName();
    MwfGroupInfo mwfGroupInfo = layer.getGroupInfo();
    String groupName = null;
    if( mwfGroupInfo != null )
    {
      groupName = layer.getGroupInfo().getGroupName();
    }
    String layTitle = layer.getLegendLabel();
    String nameStr = null;
    if( ( groupName != null ) && ( groupName.length() > 0 ) )
    {
      layTitle = groupName + " - " + layTitle;
      // Builds the layer name from the upper-cased map name, the group if there is one, and the
      // layer name, joined by backslashes. For example "ROADS\STREETS\MAIN" before URI conversion.
      nameStr = m_mapName + "\\" + groupName + "\\" + layName;
    }
    else
    {
      nameStr = m_mapName + "\\" + layName;
    }
    // Create the Name element.
    if( isLayerVisible )
    {
      Element nmElem = m_doc.createElement( WmsCapabilityXmlConst.Name );
      nmElem.appendChild( m_doc.createTextNode( String2HttpURI.convert( nameStr ) ) );
      layerNode.appendChild( nmElem );
    }
    // Create the Layer child node for Title.
    Element cndElem = null;
    // Falls back to the raw layer name when the legend label and group prefix leave no title.
    if( ( layTitle != null ) && ( layTitle.length() > 0 ) )
    {
      cndElem = createStaticData( layerNode, layTitle, false );
    }
    else
    {
      cndElem = createStaticData( layerNode, layName, false );
    }
    // If layer contains blocked access info then append WMS "Abstract"
    // tag with corresponding string in this layer node.
    if( !isLayerVisible )
    {
      Element aElem = m_doc.createElement( WmsCapabilityXmlConst.Abstract );
      aElem.appendChild( m_doc.createTextNode( LxRes.ACCESS_DENIED ) );
      cndElem.appendChild( aElem );
    }
    // Create the Layer children, SRS & BoundingBox for LL84.
    // Do only if the layer is visible & arbitrary XY is not being used &
    // the mwf doesn't support both LL84 & current SRS & nt a raster layer.
    if( ( isLayerVisible ) && ( !m_isArbitraryXY ) && ( !m_ll84OnMWFSupported ) && ( !m_csDesc.equalsIgnoreCase( WmsCapabilityXmlConst.ADSK_LL84 ) )
        && ( !isRaster ) )
    {
      // create the LL84 SRS node to the layer element.
      Element llElem = m_doc.createElement( WmsCapabilityXmlConst.SRS );
      llElem.appendChild( m_doc.createTextNode( WmsCapabilityXmlConst.ADSK_LL84 ) );
      cndElem.appendChild( llElem );

      // create the BoundingBox element and append it to the layer element.
      Element BbElem = m_doc.createElement( WmsCapabilityXmlConst.BoundingBox );
      BbElem.setAttribute( WmsCapabilityXmlConst.SRS, WmsCapabilityXmlConst.ADSK_LL84 );
      BbElem.setAttribute( WmsCapabilityXmlConst.minx, Double.toString( m_LLlowerBnds[ 0 ] ) );
      BbElem.setAttribute( WmsCapabilityXmlConst.miny, Double.toString( m_LLlowerBnds[ 1 ] ) );
      BbElem.setAttribute( WmsCapabilityXmlConst.maxx, Double.toString( m_LLupperBnds[ 0 ] ) );
      BbElem.setAttribute( WmsCapabilityXmlConst.maxy, Double.toString( m_LLupperBnds[ 1 ] ) );
      cndElem.appendChild( BbElem );
    }

    // Create  the Layer child ScaleHint Creation into the document.
    int nLayerAttrs = layer.getNLayerAttrs();
    // With zero layer attributes these arrays are empty and minValue/maxValue throw
    // ArrayIndexOutOfBoundsException.
    double[] min = new double[ nLayerAttrs ];
    double[] max = new double[ nLayerAttrs ];
    for( int i = 0; i < nLayerAttrs; i++ )
    {
      min[ i ] = layer.getMinDisplayRange( i );
      max[ i ] = layer.getMaxDisplayRange( i );
    }
    Element scaleHintElement = m_doc.createElement( WmsCapabilityXmlConst.ScaleHint );
    // minValue and maxValue sort min and max in place; both are local copies, so nothing else is
    // affected.
    scaleHintElement.setAttribute( WmsCapabilityXmlConst.min, Double.toString( minValue( min ) ) );
    scaleHintElement.setAttribute( WmsCapabilityXmlConst.max, Double.toString( maxValue( max ) ) );
    cndElem.appendChild( scaleHintElement );
    // Insrt the element "cndElem" to the Layer Element "rootNode" element.
    Element rootNode = findNodeByName( String2HttpURI.convert( m_mapName ) );
    rootNode.appendChild( cndElem );
  }

  /**
   * Sorts an array of numbers using bubble sort algorithm
   * in an increasing order
   * 
   * @param unSortedArr
   * @return double[]
   */
  static double[] bubbleSort( double[] unSortedArr )
  {
    for( int i = 0; i < ( unSortedArr.length ); i++ )
    {
      for( int j = 0; j < ( unSortedArr.length - 1 ); j++ )
      {
        if( unSortedArr[ j ] > unSortedArr[ j + 1 ] )
        {
          double temp = unSortedArr[ j ];
          unSortedArr[ j ] = unSortedArr[ j + 1 ];
          unSortedArr[ j + 1 ] = temp;
        }
      }
    }

    return unSortedArr;
  }

  /**
   * Returns a minimum value in an array of numbers.
   * 
   * @param unSortedArr
   * @return double
   */
  static double minValue( double[] unSortedArr )
  {
    // Sorts the caller's array in place as a side effect.
    double[] sortedArr = bubbleSort( unSortedArr );
    return sortedArr[ 0 ];
  }

  /**
   * Returns a maximum value in an array of numbers.
   * 
   * @param unSortedArr
   * @return double
   */
  static double maxValue( double[] unSortedArr )
  {
    double[] sortedArr = bubbleSort( unSortedArr );
    // An empty array throws ArrayIndexOutOfBoundsException.
    return sortedArr[ unSortedArr.length - 1 ];
  }

  // Creating an element for the name of the MWF.
  private void createMWFNode( String title )
  {
    Element docRoot = m_doc.getDocumentElement();
    Element cndElem = m_doc.createElement( WmsCapabilityXmlConst.Layer );
    // Unlike addLayerElement, which writes WmsCapabilityXmlConst.NO, these attributes are the
    // literal "0".
    cndElem.setAttribute( WmsCapabilityXmlConst.fixedHeight, "0" );
    cndElem.setAttribute( WmsCapabilityXmlConst.fixedWidth, "0" );
    cndElem.setAttribute( WmsCapabilityXmlConst.noSubsets, "0" );
    String opString = WmsCapabilityXmlConst.NO;
    if( m_isOpaque )
    {
      opString = WmsCapabilityXmlConst.YES;
    }
    cndElem.setAttribute( WmsCapabilityXmlConst.opaque, opString );
    cndElem.setAttribute( WmsCapabilityXmlConst.cascaded, "0" );
    String qString = WmsCapabilityXmlConst.NO;
    if( m_isMwfQuerable )
    {
      qString = WmsCapabilityXmlConst.YES;
    }
    cndElem.setAttribute( WmsCapabilityXmlConst.queryable, qString );

    // Create the name of the element into the document.
    Element nmElem = m_doc.createElement( WmsCapabilityXmlConst.Name );
    nmElem.appendChild( m_doc.createTextNode( String2HttpURI.convert( m_mapName ) ) );
    cndElem.appendChild( nmElem );

    // Create the Layer child nodes into the docs.
    cndElem = createStaticData( cndElem, title, true );
    docRoot.appendChild( cndElem );
  }

  private Element createStaticData( Element layerElement, String title, boolean create )
  {
    // Create the title of the element into the document.
    Element tlElem = m_doc.createElement( WmsCapabilityXmlConst.Title );
    tlElem.appendChild( m_doc.createTextNode( title ) );
    layerElement.appendChild( tlElem );

    // Create the Layer children SRS, LatLonBoundingBox & BoundingBox.
    if( create )
    {
      // create the SRS into the document.
      Element srsElem = m_doc.createElement( WmsCapabilityXmlConst.SRS );
      srsElem.appendChild( m_doc.createTextNode( m_csDesc ) );
      layerElement.appendChild( srsElem );
      // Create the second SRS into the document.
      // create a LL84 node in case the MWF does not support
      // the requested coord system but suports LL84.
      if( ( !m_isArbitraryXY ) && ( m_ll84OnMWFSupported ) && ( !m_csDesc.equalsIgnoreCase( WmsCapabilityXmlConst.ADSK_LL84 ) ) )
      {
        srsElem = m_doc.createElement( WmsCapabilityXmlConst.SRS );
        srsElem.appendChild( m_doc.createTextNode( WmsCapabilityXmlConst.ADSK_LL84 ) );
        layerElement.appendChild( srsElem );
      }
      // create the LatLonBoundingBox node into the document.
      // Do only if arbitrary XY is not being used.
      if( !m_isArbitraryXY )
      {
        Element latlonElem = m_doc.createElement( WmsCapabilityXmlConst.LatLonBoundingBox );
        latlonElem.setAttribute( WmsCapabilityXmlConst.minx, Double.toString( m_LLlowerBnds[ 0 ] ) );
        latlonElem.setAttribute( WmsCapabilityXmlConst.miny, Double.toString( m_LLlowerBnds[ 1 ] ) );
        latlonElem.setAttribute( WmsCapabilityXmlConst.maxx, Double.toString( m_LLupperBnds[ 0 ] ) );
        latlonElem.setAttribute( WmsCapabilityXmlConst.maxy, Double.toString( m_LLupperBnds[ 1 ] ) );
        layerElement.appendChild( latlonElem );
      }
      // create the BoundingBox into the document.
      // Also create the ADSK:LL84 bounding box in case
      // MWF uses different coord sys but supports LL84.
      // Do only if arbitrary XY is not being used.
      if( ( !m_isArbitraryXY ) && ( m_ll84OnMWFSupported ) && ( !m_csDesc.equalsIgnoreCase( WmsCapabilityXmlConst.ADSK_LL84 ) ) )
      {
        Element llElem = m_doc.createElement( WmsCapabilityXmlConst.BoundingBox );
        llElem.setAttribute( WmsCapabilityXmlConst.SRS, WmsCapabilityXmlConst.ADSK_LL84 );
        llElem.setAttribute( WmsCapabilityXmlConst.minx, Double.toString( m_LLlowerBnds[ 0 ] ) );
        llElem.setAttribute( WmsCapabilityXmlConst.miny, Double.toString( m_LLlowerBnds[ 1 ] ) );
        llElem.setAttribute( WmsCapabilityXmlConst.maxx, Double.toString( m_LLupperBnds[ 0 ] ) );
        llElem.setAttribute( WmsCapabilityXmlConst.maxy, Double.toString( m_LLupperBnds[ 1 ] ) );
        layerElement.appendChild( llElem );
      }
      // create the coord system element & its bounds into the document.
      Element bndElem = m_doc.createElement( WmsCapabilityXmlConst.BoundingBox );
      bndElem.setAttribute( WmsCapabilityXmlConst.SRS, m_csDesc );
      bndElem.setAttribute( WmsCapabilityXmlConst.minx, Double.toString( m_mcsBBox[ 0 ] ) );
      bndElem.setAttribute( WmsCapabilityXmlConst.miny, Double.toString( m_mcsBBox[ 1 ] ) );
      bndElem.setAttribute( WmsCapabilityXmlConst.maxx, Double.toString( m_mcsBBox[ 2 ] ) );
      bndElem.setAttribute( WmsCapabilityXmlConst.maxy, Double.toString( m_mcsBBox[ 3 ] ) );
      layerElement.appendChild( bndElem );
    }
    return layerElement;
  }

  /**
   * Find MCS & LatLon bounds.
   */
  private void setBounds()
  {
    setMcsBounds();
    setLatLonBounds();
    return;
  }

  /**
   * Computes the LatLon bounds by sampling the MCS bounds.
   */
  private void setLatLonBounds()
  {
    // If arbitrary XY is being used, there's no point in sampling the LL coordinates
    // as the transformations are imprecise.
    if( m_csDesc.indexOf( LxRes.noXlt( "*XY-" ) ) > 0 )
    {
      m_isArbitraryXY = true;
      return;
    }
    m_isArbitraryXY = false;

    double[] minSample = null;
    // Find minimum & maximum latitude & longitude.
    minSample = sampleLatLon( m_mcsBBox[ 0 ], m_mcsBBox[ 1 ], m_mcsBBox[ 2 ], m_mcsBBox[ 3 ] );
    m_LLlowerBnds[ 0 ] = Math.max( minSample[ 0 ], -180.0 );
    m_LLlowerBnds[ 1 ] = Math.max( minSample[ 1 ], -90.0 );
    m_LLupperBnds[ 0 ] = Math.min( minSample[ 2 ], 180.0 );
    m_LLupperBnds[ 1 ] = Math.min( minSample[ 3 ], 90.0 );
  }

  /**
   * Find the min & max of the MCS bounds.
   */
  private void setMcsBounds()
  {
    DoubleRectangle bnds = m_map.getMapModel().getBounds();

    m_mcsBBox[ 0 ] = bnds.x;
    m_mcsBBox[ 1 ] = bnds.y;
    m_mcsBBox[ 2 ] = bnds.x + bnds.width;
    m_mcsBBox[ 3 ] = bnds.y + bnds.height;

    // Only systems whose key contains "LL" are clamped to the angular range of their unit:
    // ±180/±90 in degrees, or ±200/±100 in grads.
    if( m_csDesc.toUpperCase().indexOf( "LL" ) >= 0 )
    {
      if( m_csUnit.toUpperCase().indexOf( LxRes.noXlt( "DEGREE" ) ) >= 0 )
      {
        if( m_mcsBBox[ 0 ] < -180.0 )
        {
          m_mcsBBox[ 0 ] = -180.0;
        }
        if( m_mcsBBox[ 1 ] < -90.0 )
        {
          m_mcsBBox[ 1 ] = -90.0;
        }
        if( m_mcsBBox[ 2 ] > 180.0 )
        {
          m_mcsBBox[ 2 ] = 180.0;
        }
        if( m_mcsBBox[ 3 ] > 90.0 )
        {
          m_mcsBBox[ 3 ] = 90.0;
        }
      }
      if( m_csUnit.toUpperCase().indexOf( LxRes.noXlt( "GRAD" ) ) >= 0 )
      {
        if( m_mcsBBox[ 0 ] < -200.0 )
        {
          m_mcsBBox[ 0 ] = -200.0;
        }
        if( m_mcsBBox[ 1 ] < -100.0 )
        {
          m_mcsBBox[ 1 ] = -100.0;
        }
        if( m_mcsBBox[ 2 ] > 200.0 )
        {
          m_mcsBBox[ 2 ] = 200.0;
        }
        if( m_mcsBBox[ 3 ] > 100.0 )
        {
          m_mcsBBox[ 3 ] = 100.0;
        }
      }
    }
  }

  /**
   * Creates Capability document.
   * 
   * @return Capability document.
   * @throws SxInternalErrorException
   */
  private ByteArrayOutputStream createCapabilityDocument() throws SxInternalErrorException
  {
    // Create the Layers Element & retrive the CS & unit
    MwfInfo mwfInfo = m_map.getMapModel().getMapWinInfo();
    // m_csDesc and m_csUnit must be set before anything below, since the bounds, LL84 check and
    // SRS text all use them. For example key "LL84" becomes "ADSK:LL84".
    m_csDesc = mwfInfo.getCoordSysParameters().getCsDef().m_key_nm;
    m_csDesc = LxRes.noXlt( "ADSK:" ) + m_csDesc.trim();
    m_csUnit = mwfInfo.getCoordSysParameters().getCsDef().m_unit;
    // Create the root element that represents the complete document.
    try
    {
      createLayerDocument();
    }
    catch( SxInternalErrorException ex )
    {
      throw new SxInternalErrorException( ex.toString(), m_request.getVersionInfo() );
    }
    // Compute the bounds in Lat/Lon & the current coord system.
    // Also check if the underlying layers support LL84.
    determineLL84Support();
    setBounds();

    // Create the MWF name Element into the doc.
    String mwfTitle = m_map.getMapModel().getMapWinInfo().getMapName().trim();
    createMWFNode( mwfTitle );

    // Turn the layers into elements in the document for each layer type.
    Enumeration layers = m_map.getMapModel().getAllMapLayers();
    MapLayer layer;

    while( layers.hasMoreElements() )
    {
      layer = ( MapLayer ) layers.nextElement();
      addLayerElement( layer );
    }

    // Output XML stream for the capabilities response.
    ByteArrayOutputStream responseOS = new ByteArrayOutputStream();
    TreeToXML layerTree = new TreeToXML();

    try
    {
      layerTree.write( responseOS, m_doc );
    }
    catch( IOException ex )
    {
      throw new SxInternalErrorException( ex.toString(), m_request.getVersionInfo() );
    }

    return responseOS;
  }

  /**
   * Test to check if the layer is visible & it is nt a part of an invisible group.
   * 
   * @param currentLayer
   *          the map layer.
   * @return boolean
   */
  private boolean isLayerVisible( MapLayer currentLayer )
  {
    boolean isIncluded = false;

    if( currentLayer != null )
    {

      // A layer counts as visible only when it is shown, its download has not failed, and its
      // group, if any, is visible.
      isIncluded = ( currentLayer.getVisibility() && ( !currentLayer.isDownloadFailed() ) );
      MwfGroupInfo groupInfo = currentLayer.getGroupInfo();
      if( groupInfo != null && !groupInfo.getIsVisible() )
      {
        if( isIncluded )
        {
          isIncluded = false;
        }
      }
    }

    return isIncluded;
  }

  /**
   * Check to determine if all map layers support ADSK:LL84.
   */
  private void determineLL84Support()
  {
    // Enumerate thru' the featurelayers
    Enumeration layers = m_map.getMapModel().getAllMapLayers();
    MapLayer baseLayer;
    while( layers.hasMoreElements() )
    {
      baseLayer = ( MapLayer ) layers.nextElement();
      if( baseLayer != null )
      {
        boolean isIncluded = isLayerVisible( baseLayer );
        if( isIncluded )
        {
          // A visible raster layer means LL84 is not supported
          // unless the current coordinate system is already LL84.
          if( ( baseLayer.getLayerType() == LayerType.Raster ) && ( !m_csDesc.equalsIgnoreCase( WmsCapabilityXmlConst.ADSK_LL84 ) ) )
          {
            m_ll84OnMWFSupported = false;
          }
        }
        // if m_isQuerable, isIncluded & layer has ?pick? - set m_isQuerable
        if( ( m_isMwfQuerable == false ) && ( isIncluded ) && ( baseLayer.getPickability() ) )
        {
          m_isMwfQuerable = true;
        }
        // If m_isOpaque, isIncluded & layer type is not raster
        // set m_isOpaque to false.
        if( ( m_isOpaque ) && ( isIncluded ) && ( baseLayer.getLayerType() != LayerType.Raster ) )
        {
          m_isOpaque = false;
        }
      }
    }
  }

  private void createLayerDocument() throws SxInternalErrorException
  {
    DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
    DocumentBuilder docBuilder;
    Element rootElement;
    try
    {
      docBuilder = fact.newDocumentBuilder();
      m_doc = docBuilder.newDocument();
      // The document root is itself a Layer element, and the map's Layer is appended to it.
      rootElement = m_doc.createElement( WmsCapabilityXmlConst.Layer );
      m_doc.appendChild( rootElement );
    }
    catch( ParserConfigurationException ex )
    {
      throw new SxInternalErrorException( ex.toString(), m_request.getVersionInfo() );
    }
  }

  /*
   * (non-Javadoc)
   * @see com.evrinex.mapGuide.servlet.model.SxModel#doModelServices()
   */
  protected void doModelServices() throws SxException, SxInternalErrorException
  {

    // m_map must be set before createCapabilityDocument, which dereferences it throughout.
    m_map = retrieveMap();

    try
    {
      ByteArrayOutputStream responseOS = createCapabilityDocument();
      m_request.writeClient( responseOS.toByteArray() );
    }
    catch( IOException ex )
    {
      throw new SxInternalErrorException( ex.toString(), m_request.getVersionInfo() );
    }

    m_sucess = true;
  }

  /**
   * Samples the MCS bounds.
   * 
   * @param xmin
   * @param ymin
   * @param xmax
   * @param ymax
   * @return double[]
   */
  private double[] sampleLatLon( double xmin, double ymin, double xmax, double ymax )
  {
    double[] bnds = new double[ 4 ];
    double[] xarray = new double[ 400 ];
    double[] yarray = new double[ 400 ];
    int xIndex = 0;
    int yIndex = 0;
    // Some constants.
    final int numberOfSamples = 100; // number of samples to use (400 @ runtime)
    // determine length(slope) intervals
    double xDiff = Math.abs( xmax - xmin );
    // For example an MCS width of 5000 gives a step of 50 units.
    double xInt = xDiff / numberOfSamples;
    double yDiff = Math.abs( ymax - ymin );
    double yInt = yDiff / numberOfSamples;
    // Sample the sides of the map at 100 intervals
    double[] pts;
    for( int x = 0; x < numberOfSamples; x++ )
    {
      // across bottom
      pts = m_map.getMapModel().mcsToLatLon( xmin + x * xInt, ymin );
      xarray[ xIndex++ ] = pts[ 0 ];
      yarray[ yIndex++ ] = pts[ 1 ];

      // across top
      pts = m_map.getMapModel().mcsToLatLon( xmin + x * xInt, ymax );
      xarray[ xIndex++ ] = pts[ 0 ];
      yarray[ yIndex++ ] = pts[ 1 ];

      // across left
      pts = m_map.getMapModel().mcsToLatLon( xmin, ymin + x * yInt );
      xarray[ xIndex++ ] = pts[ 0 ];
      yarray[ yIndex++ ] = pts[ 1 ];

      // across right
      pts = m_map.getMapModel().mcsToLatLon( xmax, ymin + x * yInt );
      xarray[ xIndex++ ] = pts[ 0 ];
      yarray[ yIndex++ ] = pts[ 1 ];
    }
    // Fill the return array.
    bnds[ 0 ] = minValue( xarray );
    bnds[ 1 ] = minValue( yarray );
    bnds[ 2 ] = maxValue( xarray );
    bnds[ 3 ] = maxValue( yarray );
    return bnds;
  }
}
