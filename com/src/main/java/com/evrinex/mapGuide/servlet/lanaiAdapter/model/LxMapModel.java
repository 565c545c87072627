package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.FormatType;
import com.evrinex.mapGuide.servlet.InvalidRequestException;
import com.evrinex.mapGuide.servlet.LogEntry;
import com.evrinex.mapGuide.servlet.SpatialReferenceSystem;
import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.SxInternalErrorException;
import com.evrinex.mapGuide.servlet.SxRequest;
import com.evrinex.mapGuide.servlet.common.MapRequest;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxCommon;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxMap;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxMapRequest;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxStatusMessage;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.LxSelect;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.mapGuide.servlet.model.LineDefs;
import com.evrinex.mapGuide.servlet.model.SxModel;
import com.evrinex.mapGuide.servlet.model.SxModelListener;
import com.evrinex.mapGuide.servlet.model.SymbolDefs;
import com.evrinex.mapGuide.servlet.model.ViewerExtension;
import com.evrinex.mapGuide.servlet.model.ViewerPoolEntry;
import com.evrinex.mapGuide.servlet.model.ViewerPoolManager;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGMap;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapLayerGroup;
import com.evrinex.mgjava.MGMapObject;
import com.evrinex.mgjava.MGSelection;
import com.evrinex.util.StringUtil;
import com.evrinex.util.SystemUtil;

import java.awt.Dimension;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>The public class LxMapModel extends SxModel for
 * the purpose of doing the Lanai specific model
 * services.</p>
 *
 */

public class LxMapModel extends SxModel {

  /**
   * The four prefixes are used in this order by both bbox converters: latitude, longitude, width,
   * then units; the last slot holds the units prefix even though the converters name it
   * HEIGHTString.
   */
  private static final String[]
          MG_LLWU = {
          LxRes.noXlt("LAT="), LxRes.noXlt("&LON="), LxRes.noXlt("&WIDTH="),
          LxRes.noXlt("&UNITS="),
  };

  private static final String MCS_UNITS = LxRes.noXlt("MCS");
  private static final String M_UNITS = LxRes.noXlt("M");

  private static final String MWF_EXTENSION = LxRes.noXlt(".mwf");
  /**
   * Constants used in computing width and height from bbox.
   */
  public static final double PI = 3.141592653589793;
  /**
   * Degrees to radians (pi / 180) is used only to take the cosine of the centre latitude when a
   * non-MCS width is turned into meters.
   */
  public static final double DEGREES_TO_RADIANS = 0.017453293;
  public static final double EARTH_RADIUS = 6367000.0;
  /**
   * Meters spanned by one degree of latitude; a degree of longitude is scaled by cos(latitude), so
   * at 60 degrees it spans about 55562 m.
   */
  public static final double METERS_PER_DEGREE = 111125.11347447896;

  /**
   * Private data is used to hold the request object, the listener
   * and the viewer pool entry.
   */
  private SxRequest m_request = null;
  private SxModelListener  m_listener = null;
  /**
   * Set by retrieveMap; run() releases it and doRun() clears its key on failure, so it must stay
   * reachable after a failed model.
   */
  ViewerPoolEntry m_vpe = null;

  private String[] m_requestParms = null;
  /**
   * Replaced by the request timeout in the constructor; it bounds waitForMap in refreshMap.
   */
  int           m_timeout = 30;  // timeout for waiting on the map


  /**
   * Private data is used to hold:
   * bookmark,
   * qualified mwf name,
   * bounding box,
   * selection string.
   */
  private String m_bookmark          = null;
  private String m_qualifiedMwfName  = null;
  private String m_bbox              = null;
  private String m_select            = null;

  /** if model is successful, set this to true */
  protected boolean m_sucess = false;

  /** if map needs transparency, set this to true */
  private boolean m_transparent = false;
  /** if map uses an indexed color model, set this to true */
  private boolean m_useIndexColorModel = false;

  /** Image returned from viewer.  Used only when image encoding is disabled */
  private Image m_Image = null;

  /** config option to disable the default image encoding in the servlet.
   */
  private boolean m_shouldEncode = true;


  /**
   * Constructor, a specific thread to service a model request.
   *
   */
  public LxMapModel(
          SxRequest request, SxModelListener listener, String bookmark,
          String bbox, String select, String qualifiedMwfName ) {

    // The super constructor takes the same request, listener and bookmark that are kept below.
    super (request, listener, bookmark);

    m_request       = request;
    m_listener      = listener;
    m_timeout       = m_request.getTimeout();
    m_bookmark      = bookmark;
    m_bbox          = bbox;
    m_select        = select;
    // The stored name has a trailing ".mwf" removed, matched case-insensitively; doSelect compares
    // selection names against it, also case-insensitively.
    m_qualifiedMwfName = removeLast( qualifiedMwfName, MWF_EXTENSION );

  }

  /**
   * Constructor that passes no qualified mwf name.
   *
   */
  public LxMapModel(
          SxRequest request, SxModelListener listener, String bookmark,
          String bbox, String select ) {
    // The qualified name is passed as null; removeLast keeps it null, and doSelect then rejects
    // any selection, as it names no map of this model.
    this (request, listener, bookmark, bbox, select, null );

  }

  /**
   * Status of model
   * @return true if model finished fine
   */
  public boolean isSucessful      () { return( m_sucess);  }

  /**
   * <p>This method is the run() method override from the
   * SxModel class; when the TP dispatches the thread, this
   * method is invoked and it can perform model servies in
   * its private way.</p>
   */

  public void run() {

    /** create a new log entry */
    LogEntry logEntry = null;

    try {

      // The entry is made inside the try so that completion is logged only when the entry exists.
      logEntry = m_request.makeLogEntry(LogEntry.VERBOSE);
      logEntry.println(LxStatusMessage.MODEL_DISPATCHED, m_bookmark);

      // doRun catches its own failures, so the finally block below is what always releases the
      // viewer and notifies the listener.
      doRun();

    }
     finally {
      // The pooled viewer is marked free whether the model succeeded or failed, so another request
      // can take it.
      if( m_vpe != null)
          m_vpe.setInUse(false);
      // complete() is sent on both paths; on failure the listener has already had failure() from
      // doRun.
      if( null != m_listener)
          m_listener.complete( this );

      if( logEntry != null) {
        logEntry.println(LxStatusMessage.MODEL_COMPLETED, m_bookmark);
      }
    }
  }


  /**
   * <p>This method allows derived classes to overload doRun to produce
   * alternate models, thus using the run() code.</p>
   */
    protected void doRun() {

        try {

            // On success this returns early, so the failure notification and key reset below run
            // only when an exception was caught.
            doModelServices();  // Look ma, this does all the work!
            return;
        }
        catch (SxException ex) {
            m_request.setError(ex);
        }
        catch( Error ex) {
            // Errors as well as checked and runtime exceptions are wrapped, so every failure
            // reaches the listener through the request.
            m_request.setError( new SxInternalErrorException(ex,
                    m_request.getVersionInfo() ));
        }
        catch( Exception ex) {
            m_request.setError( new SxInternalErrorException(ex,
                    m_request.getVersionInfo() ));
        }

        // The listener is told of the failure before the key is cleared, and receives the error
        // just stored on the request.
        if( null != m_listener) {
            m_listener.failure( this , m_request.getError());
        }

         /**
          *  Invalidate the key for the pool, so it can not be
          *  reused.
          */
            if(null != m_vpe)
                m_vpe.setKey( SxRes.IDS_JC_EMPTY);

        return;
    }


  /**
   * <p>This protected nethod does the services for the MapServlet Lanai
   * model.  This is the only place with knowledge about the specifics
   * for the Lanai adaptor to the MapGuide server.  This method uses
   * Lanai features NOT available in the MG server core code.</p>
   *
   */

  protected void doModelServices() throws SxException {

    /** Map viewer extension */
    LxViewerExtension map = null;


   /**
    *   Retrieve the map from the viewer, assuming
    *    its there.
    */
    map = retrieveMap();
    // A null map leaves m_sucess false, with no selection, export or image.
    if ( map != null) {

    /**
     * If there's no viewer error, process selection.
     */
      doSelect(map);

    /**
     * Convert map view image to raster format, depending
     * on various parameters.
     */
      if (m_shouldEncode)
      {
          // When encoding is on, the raster is exported before the pending check, so bytes can
          // already be written even if the listener then cancels.
          exportMapAsRaster( map );
      }

      SystemUtil.forceGc();

      // If the listener no longer wants this result, the method returns with m_sucess still false.
      if ( m_listener.pending(this) == false)
          return;


      m_sucess = true;


      if (!m_shouldEncode )
      {
          // The raw image is kept only when encoding is off, so getImage returns null in the
          // encoded path.
          m_Image = map.getMapView().getOffScreenImage();
      }
    }//endif( map != null)
    return;
  }

    public Image getImage()
    {
        return( m_Image );
    }

        /**
         *  Create or reuse a viewer, and ask it to refresh
         *   the image using the last transform.
         *  @throws SxException If an error occured
         */
        protected LxViewerExtension retrieveMap() throws SxException {

           /** Get the view port from the bbox and other request arguments.*/
            /** Open bookmark */
            ViewerPoolManager vp = ViewerPoolManager.getSingleton();

        /**
         *  Get some parms
         */
            int w = ((LxMapRequest)m_request).getWidth();
            // Width, height and resolution take part in the viewer reuse key below, so a change to
            // any of them forces a redraw.
            int h = ((LxMapRequest)m_request).getHeight();
            int clientRes = ((LxMapRequest)m_request).getClientResolution();
            SymbolDefs symbolDefs =  SymbolDefs.createFromRequest( m_request );
            LineDefs lineDefs = LineDefs.createFromRequest( m_request );
            SpatialReferenceSystem srs = m_request.getSRS();
            String layerName = m_request.getProperty( MapRequest.LAYERNAME );
            String trans = m_request.getProperty( MapRequest.TRANSPARENT );
            if( (trans != null) &&
                (trans.length() > 0) &&
                    trans.equalsIgnoreCase( SxRes.noXlt("TRUE")) ) {
                m_transparent = true;
            }

            FormatType ftype = m_request.getFormatType();
            // JPEG carries no transparency, so a transparent request is downgraded and trans is
            // nulled to keep it out of both the key and the bookmark.
            if(( ftype == FormatType.JPEG) && m_transparent ) {
               m_useIndexColorModel = false ;
               m_transparent = false;
               trans = null;
            }
            else if ( ftype == FormatType.PNG8)
            {
               // This flag also adds a marker to the key, so PNG8 viewers are never shared with
               // other formats.
               m_useIndexColorModel = true;
            }

            /**
            * Check for config setting of image encoding.
            */
            String enc = m_request.getProperty( MapRequest.ENCODEIMAGE);
            if(( enc != null) &&
                (enc.length() > 0) &&
                    enc.equalsIgnoreCase( SxRes.noXlt("FALSE")) ) {
                // Only an explicit "FALSE" turns encoding off; a missing or other value keeps it
                // on.
                m_shouldEncode = false;
            }


            String groupName = m_request.getProperty( MapRequest.GROUPNAME );
            String reload = m_request.getProperty( MapRequest.RELOAD );
            boolean bReload = false;
            if(( reload != null) &&
                (reload.length() > 0) &&
                    reload.equalsIgnoreCase( SxRes.noXlt("TRUE")) ) {
                // RELOAD=TRUE forces changeMap even when the key matches.
                bReload = true;
            }


            String sFullMap = m_request.getProperty( SxRes.noXlt("FULLMAP"));
            boolean bFullMap = false;
            if(( sFullMap != null) &&
                (sFullMap.length() > 0) &&
                    sFullMap.equalsIgnoreCase( SxRes.noXlt("TRUE")) ) {
                // With FULLMAP=TRUE, no LAT/LON/WIDTH view is appended to the bookmark.
                bFullMap = true;
            }


           /**
            * Change the code key from
            *         bookmarkname
            *    to
            *         bookmarkname, srsIndicator, drawDefs,....
            *
            * The resulting key string is compared to what is installed in the viewer object
            * to determine if a refresh is needed.  If they are the same, a refresh is unnecessary.
            */
            String code = m_bookmark + m_bbox +
                  SxRes.IDS_JC_COMMA +  w + SxRes.IDS_JC_COMMA + h + SxRes.IDS_JC_COMMA + clientRes + 
                  ((symbolDefs == null) ? "" : (SxRes.IDS_JC_COMMA + symbolDefs.getDef() + "")) +
                  ((lineDefs == null) ? "" : (SxRes.IDS_JC_COMMA + lineDefs.getDef() + "")) +
                   srs.useMcs();

           /**
            * Transparent map should not use another map
            * w/o transparency since the layer need to be
            * different.
            */
            if( layerName != null && layerName.length() > 0)
             code += layerName;

            // Transparency is part of the key, so a transparent map is never served from an opaque
            // viewer.
            if( trans != null && trans.length() > 0)
             code += trans;

            if( groupName != null && groupName.length() > 0)
             code += groupName;

            // FULLMAP and LAT/LON/MCS_WIDTH also choose the view drawn below.
            code += bFullMap + SxRes.IDS_JC_COMMA + m_request.getProperty( SxRes.noXlt("LAT")) +
                  SxRes.IDS_JC_COMMA + m_request.getProperty( SxRes.noXlt("LON")) +
                  SxRes.IDS_JC_COMMA + m_request.getProperty( SxRes.noXlt("MCS_WIDTH"));

            if( m_useIndexColorModel )
                code += SxRes.noXlt("INDEXCOLORMODEL");

            if( ftype != FormatType.PNG1 && ftype != FormatType.JPEG && ftype != FormatType.PNG8)
                code += SxRes.noXlt("PDACOLORMODEL");

             // The key is passed to the pool, and isMatchedKey below decides whether the returned
             // viewer must be redrawn.
             m_vpe = vp.getViewer( m_bookmark, new Dimension(w, h), code,
                                                      m_request.getTimeout());


          /**
           * Apply default color model for the specific FormatType
           */
            FormatType ftp = m_request.getFormatType();
            if( ftp == FormatType.PNG1 || ftp == FormatType.JPEG || ftp == FormatType.PNG8) {
              // The color model parameter is added to the bookmark for every request, after the key
              // above has been marked with it and before any view or layer parameters are appended.
              m_bookmark = addToBookmark(
                m_bookmark, SxRes.noXlt("PDACOLORMODEL"), SxRes.noXlt("NO") );
            } else {
              m_bookmark = addToBookmark(
                m_bookmark, SxRes.noXlt("PDACOLORMODEL"), SxRes.noXlt("YES") );
            }


            // A redraw happens only on reload or when the key differs; otherwise the viewer's
            // current map is returned as it is.
            if( bReload ||
                 !m_vpe.isMatchedKey(code)) {
                /**
                 * BBox -> Lat, Lon, McsWidth
                 */
                if(!bFullMap) {
                  String bboxForm = null;
                  // Explicit LAT/LON/MCS_WIDTH parameters take precedence over BBOX, and their
                  // width is always given in MCS units.
                  if( m_request.getProperty( LxRes.noXlt("LAT")) == null)
                      bboxForm = convertOgcBoundingBox( m_bbox, w, h);
                  else
                      bboxForm = LxRes.noXlt( "LAT=" ) +
                          m_request.getProperty( SxRes.noXlt("LAT")) +
                          LxRes.noXlt( "&LON=" ) +
                          m_request.getProperty( SxRes.noXlt("LON")) +
                          LxRes.noXlt( "&WIDTH=" ) +
                          m_request.getProperty( SxRes.noXlt("MCS_WIDTH")) +
                          LxRes.noXlt( "&UNITS=MCS");

                  // Appended with a question mark, so the bookmark is assumed to have no query
                  // part yet; the later parameters use "&".
                  m_bookmark = m_bookmark + SxRes.IDS_JC_QUESTION +
                          bboxForm;
                }

                /**
                 * Add LAYER to bookmark, if needed
                 * Add TRANSPARENT to bookmark, if needed
                 */
                StringBuffer sb = new StringBuffer();
                sb.append( m_bookmark );

                if( (layerName != null) &&
                     (layerName.length() > 0 )) {
                    sb.append( "&LAYER=" );
                    sb.append( layerName );
                }

                if( (trans != null) &&
                     (trans.length() > 0 )) {
                    sb.append( "&TRANSPARENT=" );
                    sb.append( trans );
                }

                if (m_useIndexColorModel)
                {
                    sb.append( "&INDEXCOLORMODEL=" );
                    sb.append( "TRUE" );
                }

                if (bReload)
                {
                    sb.append( "&RELOAD=" );
                    sb.append( reload );
                }


                // BBOX is passed on only for non-MCS requests.
                if( !m_request.getSRS().useMcs()) {
                    sb.append( "&BBOX=" );
                    sb.append( m_bbox );
                }

                /**
                 * Add SRS to Bookmark.
                 */
                if( !m_request.getSRS().useMcs() ) {
                    sb.append( "&SRS=" );
                    sb.append( m_request.getSRS().LL_SRS );
                }
                else{
                    sb.append( "&SRS=" );
                    sb.append( m_request.getSRS().MCS_SRS );
                }


                /**
                 * Add GROUPNAME to Bookmark.
                 */
                if( groupName != null &&
                     groupName.length() > 0 ) {
                    sb.append( "&GROUPNAME=" );
                    sb.append( groupName );
                }

                /**
                 * Add TIMEOUT (MGTIMEOUT) to Bookmark.
                 */
                sb.append( "&TIMEOUT=" );
                // The timeout is always added, so the bookmark carries the same limit the pool
                // waits with.
                sb.append( m_request.getTimeout());

                /**
                 * change the Map.
                 */
                changeMap( m_vpe, sb.toString(), w, h, clientRes,
                     symbolDefs, lineDefs );

                /** Record the key, so a later request with the same key
                 * can reuse this viewer.
                 */
                m_vpe.setKey(code);
            }

            // This assumes the pool entry holds an LxViewerExtension; any other type fails with a
            // ClassCastException here.
            return( (LxViewerExtension)m_vpe.getMap());
        }

        /**
         *  Process a selection string and modify the selection object.
         *
         *  @param map, the current viewer extension.
         *  @throws SxException If an error occured
         */
        protected void doSelect( ViewerExtension map )
                                              throws SxException {
           /**
            * Select syntax:
            *     "rid=LayerName:FeatureId,FeatureId,
            *         LayerName2:FeatureId,...;
            *         resId1,Resid2, ..."
            *
            * Procedure:
            *   1. get current selection;
            *   2. if selection string is empty
            *     a) if current selection is not empty, clear it;
            *     b) done.
            *
            *   3. If selection string is not empty; parse sel string
            *      and add the features to the selection.
            */

           /**
            * Get selection object for map
            */
           MGSelection sel = map.getSelection();

           /**
            * If selection string is empty, clear
            * current selection.
            */
           if ( (m_select == null) || (m_select.length() == 0))
           /**
            * Clear Selection
            */
           { //1
               // With an empty selection string, refresh runs only if something was actually
               // selected, which avoids a redraw wait.
               if(sel.getNumObjects() != 0) {
                  sel.clear();
                  refreshMap( map );
               }
               return;
           }

           // Auto refresh stays off until refreshMap turns it back on, so the clear and the
           // additions draw once.
           map.setAutoRefresh(false);

           /**
            * Clear current selection first before
            * proceed.
            */
           sel.clear();

           /**
            * Get highlight tool from the request
            */
           try {
               // A bad HLS value becomes an InvalidRequestException rather than an internal error.
               map.setHighlightTool(
                     m_request.getParameterInt( MapRequest.HLS,
                          MapRequest.HLS_DEFAULT)
               );

           } catch ( IllegalArgumentException ex) {
               throw new InvalidRequestException(ex.getMessage(),
                 m_request.getVersionInfo());
           }

           /** Lock the map so updates stop until we're ready. */
           map.setAutoRefresh(false);

           /**
            * Parsed selection, one entry per mwf and layer.
            */
           Properties mwfLayerFeatureList = new Properties();

           /**  Parse the selection string;
            *   get the selection object and MGMapLayer array.
            */
           LxSelect parser = new LxSelect( m_select );

           // A nonzero result from the parser rejects the whole selection before anything is
           // added.
           if ( parser.parse( mwfLayerFeatureList)!= 0 ) {
              throw new InvalidRequestException( m_request,
                  LxMap.SELECT, m_request.getVersionInfo());
           }


            /* add MGMapLayers into Selection object
             * for each layer, add its features into
             * selection one by one */

            /**
             * Implement Select Syntax:
             *        "mwf1=layer1:f1,f2,...;mwf2=layer2:f1,f2..."
             */
            Enumeration entries = mwfLayerFeatureList.elements();

            // Properties enumeration order is unspecified, so features from several entries are
            // added in no fixed order.
            while( entries.hasMoreElements()) {
                /**
                 * mwf  = entry.m_qualifiedMapName
                 * layer= entry.m_layerName
                 * features[] = entry.m_features[]
                 */

                Properties mlf = ( Properties )entries.nextElement();

                String qualifiedMwfName = mlf.getProperty( LxSelect.MWFPROPNAME_STR);
               // Every entry must name the map this model was built for; any other name throws.
               if( qualifiedMwfName.equalsIgnoreCase( m_qualifiedMwfName) ) {
                    ;//Valid
                } else {
                    throwInvalidSelect( qualifiedMwfName );
                }

                String layerName = mlf.getProperty( LxSelect.LAYERPROPNAME_STR);
                Vector features = ( Vector )mlf.get( LxSelect.FEATUREPROP_STR );

                /**
                 * If layerName is a layer group, treat it differently.
                 */
                MGMapLayerGroup lg = map.getMapLayerGroup( layerName);
                // A group match is checked first, so a group and a layer with the same name
                // resolve to the group.
                if( lg != null) {
                    processLayerGroup( qualifiedMwfName, layerName, lg,
                                                             sel, features );
                } else {
                    processLayer( qualifiedMwfName, layerName, map,
                                                             sel, features );
                }

            }/**endwhile(entries)*/


            refreshMap( map );
            return;
        }

        /**
         *  Add a MGMapLayer to selection.
         *
         *  @throws SxException If an error occured
         */
        private void processLayer( String qualifiedMwfName, String layerName,
                MGMap map, MGSelection sel, Vector features )
            throws SxException {

            /** Find the correct map layer.*/
            /** Add the specified items to the selection. */
            MGMapLayer ml = map.getMapLayer( layerName);

            // With an empty feature list the loop never runs, so even an unknown layer is accepted
            // without error.
            for( int iii = 0; iii < features.size(); iii++ ) {
                String fId = ( String )features.elementAt( iii );

                if( ml != null) {
                    MGMapObject mo = ml.getMapObject( fId);

                    if ( mo != null) {
                        sel.addObject( mo, false);
                    }  else {
                         // A missing feature throws only when the ignore flag is 0; otherwise it
                         // is skipped silently.
                         if ( LxCommon.getIgnoreSelectIdFlag() == 0)
                             throwInvalidSelect( qualifiedMwfName, layerName,
                                                       fId );
                    }
                } else {
                    throwInvalidSelect( qualifiedMwfName, layerName );
                }
            }

        }//end processLayer

        /**
         *  Add a MGMapLayerGroup to selection.
         *
         *  @throws SxException If an error occured
         */
        private void processLayerGroup( String qualifiedMwfName, String layerName,
                MGMapLayerGroup lg, MGSelection sel, Vector features )
            throws SxException {

            // Group members are searched only if visible; unlike processLayer, an unknown feature
            // is skipped without error.
            MGCollection m_mapLayers = lg.getMapLayers();

            int sz = m_mapLayers.size();

            /**
             * Throw exc if layer group has no layer.
             */
            if( sz == 0 )
                throwInvalidSelect( qualifiedMwfName, layerName );

            Vector v = new Vector();

            /**
             * Get all visible layers and put them to a list.
             */
            for( int iii = 0; iii < sz; iii++ ) {
                MGMapLayer ml  = (MGMapLayer)m_mapLayers.item(iii);

                if( ml.isVisible())
                    v.addElement( ml );

            }/**endfor(sz)*/

            MGMapObject mo = null;

            /**
             * For each feature, find its mo from all layers, apply search until mo is found.
             */
            for (int iii = 0; iii < features.size(); iii++ ) {

                /**
                 * Reset mo for each outmost loop.
                 */
                mo = null;

                String fId = ( String )features.elementAt( iii );

                /**
                 * Apply search until mo is found.
                 */
                mo = findObjectInLayers( v, fId );

                if( mo != null) {
                    sel.addObject( mo, false);
                }
            }/**endfor(iii)*/

            return;

        }//end ProcessLayerGroup(...)

        /**
         * Find the MGMapObject within the list of layers.
         */
        private MGMapObject findObjectInLayers( Vector listOfLayer, String fId ) {
            MGMapLayer ml = null;
          MGMapObject mo = null;

            /**
             * Search in the list until mo is reach
             */
            int i = 0;
            // The first visible layer holding the id wins, so duplicate ids in later layers are
            // ignored.
            while( i < listOfLayer.size() && mo == null ) {
                ml = ( MGMapLayer )listOfLayer.elementAt( i );

                mo = ml.getMapObject( fId );

                if( mo != null )
                    break;

                i++;
            }

            return( mo );

        }//end findObjectInLayer(...)


        /**
         *  Refresh the map view;
         *
         */
        private void refreshMap( ViewerExtension map )
            throws SxException {

            // Auto refresh is turned back on here; doSelect disables it before adding features.
            map.setAutoRefresh(true);

            map.refresh();
            /** Wait for the map to draw itself, and throw on error. */
            map.waitForMap( m_timeout, m_bookmark);

        }//end refreshMap( ViewerExtension map )

        /**
         * <p>Converts the map view image to raster format
         * @param map  to produce the raster catalog
         * @throws SxException If an error occured, typically a profiling
         *                                 problem or an I/O problem reading the raster image.
         */

        protected void exportMapAsRaster( ViewerExtension map)
                                                 throws SxException {
            // The width and height go to the loaders, which do not read them; the view size itself
            // comes from the viewer.
            int w =  ((LxMapRequest)m_request).getWidth();
            int h =  ((LxMapRequest)m_request).getHeight();

            FormatType ftype = m_request.getFormatType();
            LxRasterCat rci = null;
            rci = new LxRasterCat ( this, m_bookmark, map);

            /**
             * Stream to Client
             */
            if( LxCommon.getStreamToClient())
                rci.load( w, h, ftype, m_request.getOutputStream(), m_transparent);
            else
               rci.load( w, h, ftype, m_transparent);

            /**
             * Write to client
             */
            rci.write( m_request);
            return;

        }//end exportMapRaster

        /**
         *  Convert a OGC bounding box to internal mcs bbox.
         *
         *  @param s      Bounding box in four comma delimited values.
         *  @param width  Width
         *  @param height Height
         *  @return     String.
         */
        private String convertOgcBoundingBox( String s, int width,
        int height) throws SxException {
            StringBuffer sb = new StringBuffer();
            String[] tokens = {
            null, null, null, null,};
            int ix = 0;
            StringTokenizer tokenHandler
                 = new StringTokenizer( s, SxRes.IDS_JC_COMMA);
            // Tokens after the fourth are ignored, so "1,2,3,4,5" is accepted as the box 1,2,3,4.
            while(( tokenHandler.hasMoreTokens()) &&
                            ( ix < 4) ) {
                tokens[ ix++] = tokenHandler.nextToken();
            }
            if ( ix != 4) {
                me:throw new InvalidRequestException( m_request,
                MapRequest.BOUNDING_BOX,
                m_request.getVersionInfo());
            }

            double fWest, fSouth, fEast, fNorth;
            try {



                fWest = ( new Double( tokens[ 0]) ).doubleValue();
                fSouth = ( new Double( tokens[ 1]) ).doubleValue();
                fEast = ( new Double( tokens[ 2]) ).doubleValue();
                fNorth = ( new Double( tokens[ 3]) ).doubleValue();
                // Zero-area or inverted boxes are rejected; this also keeps the width and height
                // divisors in calculateMcsWidth nonzero.
                if ( ( fWest >= fEast)
                                  || ( fSouth >= fNorth) ) {
                    throw new InvalidRequestException( m_request,
                    MapRequest.BOUNDING_BOX,
                    m_request.getVersionInfo());
                }

                /**
                 * Converts a bbox from MCS to Canonical format,
                 * w/ OGC Lat, Lon and width.
                 */
                if( m_request.getSRS().useMcs() ) {
                    return( mcsBBox2Canonical(
                            fWest, fSouth, fEast, fNorth, width, height ));
                } else {
                    return( nonMcsBBox2Canonical(
                            fWest, fSouth, fEast, fNorth, width, height ));
                }

            } catch( NumberFormatException e) {
                me:throw new InvalidRequestException( m_request,
                MapRequest.BOUNDING_BOX,
                m_request.getVersionInfo());
            }

        }

    /**
     *  Converts a bbox from MCS to Canonical format,
     *  w/ OGC Lat, Lon and width in MCS units.
     */
    private String mcsBBox2Canonical(
            double minX, double minY, double maxX,
            double maxY, int width, int height )  throws SxException {

        StringBuffer sb = new StringBuffer();

        // The centre point is used; for example 0,0,10,20 gives LAT=10.0 and LON=5.0.
        double dLat = ( minY + maxY) / 2.0;
        double dLon = ( minX + maxX) / 2.0;
        double dWidthInMcs =
                calculateMcsWidth(
                width, height,(maxX - minX),(maxY - minY));
        String LATString = MG_LLWU[ 0];
        String LONString = MG_LLWU[ 1];
        String WIDTHString = MG_LLWU[ 2];
        String HEIGHTString = MG_LLWU[ 3];

        sb.append( LATString + String.valueOf( dLat));
        sb.append( LONString + String.valueOf( dLon));
        sb.append( WIDTHString + String.valueOf( dWidthInMcs));
        sb.append( HEIGHTString +  MCS_UNITS );

        return ( sb.toString());

    }

    /**
     * Used for Non-mcs.
     * Converts a bbox from Canonical(LL84) to MCS format,
     * w/ MCS Lat, Lon and width in Meters.
     * @param minX, minY, maxX, maxY of bbox in LL84
     */
    private String nonMcsBBox2Canonical(
            double minX, double minY, double maxX,
            double maxY, int width, int height )  throws SxException {

        StringBuffer sb = new StringBuffer();

        // The latitude is the midpoint of the Y values, so this assumes the box is ordered as
        // lon/lat in LL84.
        double dLat = ( minY + maxY) / 2.0;
        double dLon = ( minX + maxX) / 2.0;
        /**
         * Calculate w/h in meters, it's needed to
         * compute the mcs_w between ll/w and ll/h
         */
        double dWidthInMeters =
                ( maxX - minX)
                    * METERS_PER_DEGREE
                    * Math.cos( dLat * DEGREES_TO_RADIANS);
        // Height needs no cosine, because degrees of latitude are taken as a fixed length.
        double dHeightInMeters =
                ( maxY - minY)
                    * METERS_PER_DEGREE;

        /**
         * Calculate the mcs_w since the session just needs one val.
         */
        double dWidthInMcs =
                calculateMcsWidth(
                width, height, dWidthInMeters, dHeightInMeters);

        String LATString = MG_LLWU[ 0];
        String LONString = MG_LLWU[ 1];
        String WIDTHString = MG_LLWU[ 2];
        String HEIGHTString = MG_LLWU[ 3];

        sb.append( LATString + String.valueOf( dLat));
        sb.append( LONString + String.valueOf( dLon));
        sb.append( WIDTHString + String.valueOf( dWidthInMcs));
        sb.append( HEIGHTString +  M_UNITS );
        return ( sb.toString());

    }


    /**
     *  Calculates and returns the ideal width in mcs given the bbox in mcs
     *   and the map width and height in pixels.
     */
    private double calculateMcsWidth( int width, int height,
            double dWidthInMcs, double dHeightInMcs) {
        // Units per pixel along each axis; the wider needed span drives the width so the whole box
        // fits.
        double aspectMapM = dHeightInMcs / ( double )height;
        double aspectMapL = dWidthInMcs / ( double )width;
        double aspR = (aspectMapM / aspectMapL);
        double wm = dWidthInMcs;
        // A ratio above 1 means the box is taller than the pixel aspect allows. For example, a 100
        // by 200 box at 100x100 pixels has ratio 2 and gives width 200.
        if ( !( aspR <= 1.0)) {
            wm = dWidthInMcs * aspR;
        }
        return ( wm);
    }/** end calcMcsWidth*/


    /**
     *  Throw an InvalidRequestException using information gained
     *   from the selection string "mapFile.mwf:layerName:FeatureId"
     *
     */
    private String throwInvalidSelect(
            String qualifiedMwfName,
            String layerName, String featureId)
                throws SxException {

      // Declared to return a String but it always throws, so callers continue only if it did not
      // throw.
      return( throwInvalidSelect(
        qualifiedMwfName, layerName + SxRes.IDC_JC_COLON + featureId));
    }

    /**
     *  Throw an InvalidRequestException using information gained
     *   from the selection string "mapFile.mwf:layerName"
     *
     */
    private String throwInvalidSelect(
            String qualifiedMwfName, String layerName )
                throws SxException {

      return( throwInvalidSelect(
        qualifiedMwfName + SxRes.IDC_JC_COLON + layerName));
    }

    /**
     *  Throw an InvalidRequestException using information gained
     *   from the selection string!
     *
     */
    private String throwInvalidSelect( String sel )  throws SxException {

        throw new InvalidRequestException(
              StringUtil.format(
                  SxRes.IDS_JC_RESOURCES_NOT_AVAILABLE,
                          LxMap.SELECT,
                          sel,
                          SxRes.IDS_JC_NOT_AVAILABLE),
                  m_request.getVersionInfo());
    }

  /**
   * Removes the given suffix (case-insensitive) from the string, if present.
   */
   private String removeLast(String str, String last ) {
     // A null str, which the five-argument constructor passes, is returned as it is.
     if( str == null || !str.toLowerCase().endsWith( last.toLowerCase() ) ) {
       return( str );
     }
     int lastIdx = str.length() - last.length();
     return( str.substring(0, lastIdx) );
   }


}
