/*
 * Answers a feature-info request: it gets the session's map, selects the map objects at the
 * request's X and Y offsets, and passes them to a GML-lite formatter set up with the feature-info
 * DTD and the LAYERS value as the map name. The formatted output is sent to the client as UTF-8
 * bytes, and success is recorded only when the listener still reports this model as pending.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.SxInternalErrorException;
import com.evrinex.mapGuide.servlet.common.MapRequest;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxCommon;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxFeatureInfoRequest;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxMapRequest;
import com.evrinex.mapGuide.servlet.model.SxModelListener;
import com.evrinex.mgjava.MGMapObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * @internal Represents a <code>LxFeatureInfoRequest</code> in the Universe of the <code>lanai</code> Adapter.
 */
public class LxFeatureInfoModel extends LxMapModel
{
  /**
   * The original request supplies the pixel offsets, the client output and the version info used
   * in errors.
   */
  private LxFeatureInfoRequest m_request;
  private SxModelListener      m_listener;
  private String               m_mapName;

  /**
   * Construtor
   * 
   * @param request
   * @param originalRequest
   * @param listener
   * @param sessionId
   * @param sessionName
   * @param contextPath
   */
  public LxFeatureInfoModel( LxMapRequest request, LxFeatureInfoRequest originalRequest, SxModelListener listener,
      String sessionId, String sessionName, String contextPath )
  {
    super( request, listener, sessionId, sessionName, null, contextPath );
    m_request = originalRequest;
    m_listener = listener;
    m_mapName = request.getParameterString( MapRequest.LAYERS );
  }

  /*
   * (non-Javadoc)
   * @see com.evrinex.mapGuide.servlet.model.SxModel#doModelServices()
   */
  protected void doModelServices() throws SxException, SxInternalErrorException
  {
    LxViewerExtension map = retrieveMap();
    // When no map is found, nothing is written and m_sucess keeps its prior value.
    if( map != null )
    {
      MGMapObject[] objectsSelected = map.selectPoint( m_request.getXOffset(), m_request.getYOffset() );

      ByteArrayOutputStream responseOS = new ByteArrayOutputStream();
      GMLLiteFeatureInfoFormatter formatter = new GMLLiteFeatureInfoFormatter();
      formatter.setDTDPath( LxCommon.getFeatureInfoDTD() );
      formatter.setMwfName( m_mapName );
      // A null selection still produces a formatted document with no objects.
      if( objectsSelected != null )
      {
        for( int i = 0; i < objectsSelected.length; i++ )
        {
          formatter.addObject( objectsSelected[ i ] );
        }
      }
      formatter.generate( responseOS );
      try
      {
        m_request.writeClient( responseOS.toString().getBytes( "UTF-8" ) );
      }
      catch( IOException ex )
      {
        throw new SxInternalErrorException( ex.toString(), m_request.getVersionInfo() );
      }
      // The response has already been sent here, so returning early leaves m_sucess unset without
      // undoing that output.
      if( !m_listener.pending( this ) )
      {
        return;
      }
      m_sucess = true;
    }
  }
}
