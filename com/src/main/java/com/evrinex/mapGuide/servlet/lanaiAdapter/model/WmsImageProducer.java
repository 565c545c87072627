package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.SxRequestBroker;
import com.evrinex.mapGuide.servlet.common.MapRequest;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsServiceException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class makes the map request needed to process the GetMaps request.
 */
public class WmsImageProducer extends Thread
{
  private WmsImageList             m_wil;
  private Integer                  m_iKey;
  private WmsServiceException      m_wse;
  private String                   m_thread=null;
  private Properties               m_prop=null;
  WmsInitParam m_initParam=null;

  /**
   *  Default constructor.
   */
  public WmsImageProducer(WmsImageList wil, Integer iKey,
    WmsServiceException wse, String thread, Properties prop, WmsInitParam initParam)
  {
    m_wil=wil;
    m_iKey=iKey;
    m_wse=wse;
    m_thread=thread;
    m_prop=prop;
    m_initParam=initParam;
  }

  /**
   *  Start the thread that will make the call to the Map Service to make the map files.
   */
  public void run()
  {
    // If any required field is missing, nothing is stored under the key.
    if (m_wil == null || m_iKey == null || m_prop == null || m_wse == null)
      return;

    BufferedImage bi=readMap();

    // store the resultant image into ImageList
    m_wil.put(m_iKey,bi);
  }

  /**
   * Requests the map image from the local request broker; returns null on failure.
   */
  public BufferedImage readMap()
  {
    WmsServiceException wse=m_wse;
    ByteArrayOutputStream baos=new ByteArrayOutputStream();
    BufferedImage       bi=null;

    // The outer handler swallows anything the inner one lets through, including Errors, so readMap
    // never throws and returns null instead.
    try
    {
      try
      {
        SxRequestBroker  srb=m_initParam.srb;

        // This changes the Properties passed to the constructor, so the caller sees
        // ENCODEIMAGE=FALSE afterwards.
        m_prop.put(MapRequest.ENCODEIMAGE,LxRes.noXlt("FALSE"));

        Object oImage=srb.handleLocalRequest(m_prop,baos,Thread.currentThread().toString());

        // A result that is not a BufferedImage throws here, which is logged, and null is returned.
        bi=(BufferedImage) oImage;
      }
      catch (Exception e)
      {
        wse.AddException(LxRes.MSG_UNSPECIFIED_ERROR+e.toString());
        wse.writeLogEntry();
      }
    }
    catch (Throwable t)
    {
    }

    return bi;
  }

  /**
   * This private method builds a URL that will make the call to the
   * Map Servlet to get an image.
   */
  private String constructURL()
  {
    // REQUEST is written first, then the other keys in Hashtable order. Only those other values
    // are URL-encoded, and every value must be a String.
    StringBuffer
               sb=new StringBuffer();
    Properties prop=m_prop;
    Enumeration
               keys=prop.keys();
    String     key=null;

    sb.append(m_initParam.lvURL);
    sb.append("?");

    sb.append("REQUEST");
    sb.append("=");
    sb.append(prop.get("REQUEST"));

    while (keys.hasMoreElements())
    {
      key=(String) keys.nextElement();

      if (key.equalsIgnoreCase("REQUEST"))
        continue;

      sb.append("&");

      sb.append(key);
      sb.append("=");
      sb.append(URLEncoder.encode((String)prop.get(key)));
    }
    return sb.toString();
  }
}
