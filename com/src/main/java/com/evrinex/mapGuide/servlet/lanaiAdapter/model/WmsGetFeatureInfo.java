/*
 * Answers a feature info request from the request properties in m_prop. execute runs fixed steps:
 * isValidBkColorTransparent builds m_wImgParam, and updateWidthHeightAndXY rescales WIDTH, HEIGHT,
 * X and Y in m_prop. retrieveUrlList then turns QUERY_LAYERS into one parameter set per map file
 * layer, getOutputFormat maps the requested MIME type to a format code, and WmsCreateFeatureInfo
 * writes the document. The order matters because each step reads what an earlier one left in
 * m_prop or the fields. Any step that fails records on m_wse and makes execute return false.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.common.WmsServletParam;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsAction;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsServiceException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WmsGetFeatureInfo
    implements WmsAction {
  private WmsInitParam m_initParam;
  private WmsServiceException m_wse;
  private Properties m_prop;
  /**
   * Created by isValidBkColorTransparent, so that step must run before any other use of this
   * field.
   */
  private WmsImageParam m_wImgParam;
  private final static String m_comma = LxRes.noXlt(",");
  private final static String m_backslash = LxRes.noXlt("\\");
  private final static String m_mwf = LxRes.noXlt(".MWF");
  /**
   * Set by retrieveUrlParam from a non-empty SRS value; it stays null when none is given.
   */
  private String m_srs = null;
  /**
   * Holds one of the WmsGetFeatInfoFormat codes, chosen in execute after the URL list is built.
   */
  private int m_outputFormat = WmsGetFeatInfoFormat.UNKNOWN;
  // default to OGC compliant
  private String m_mimeTypeRequested = WmsServletParam.OGC_FEATUREINFO_MIME_TYPE;

  public WmsGetFeatureInfo(WmsInitParam initParam, WmsServiceException wse,
                           Properties prop) {
    m_initParam = initParam;
    m_wse = wse;
    m_prop = prop;
  }

  public boolean execute(HttpServletRequest req, HttpServletResponse res) throws
      ServletException, IOException {
    try {
      // 1. Check that 'Transparent' & 'BgColor' are valid values
      if ( !isValidBkColorTransparent() ) {
        return false;
      }

      // 2. Update width & height & XY if necessary.
      if ( !updateWidthHeightAndXY() ) {
        return false;
      }

      // 3. retrieve url list for the feature info request
      Hashtable g_urlList = retrieveUrlList();
      // A null list means no QUERY_LAYERS item named a .MWF map file, so there is nothing to
      // query.
      if ( g_urlList == null ) {
        return false;
      }
      // By now retrieveUrlList has also set m_srs and m_mimeTypeRequested from SRS and
      // INFO_FORMAT, which steps 4 and 5 read.
      m_wImgParam.setUrlList(g_urlList);

      // 4. retrieve output format (GML 1.0 / HTML /XML)
      m_outputFormat = getOutputFormat();
      // 4a. If HTML requested AND no feature info stylesheet is set,
      // return GML 1.0
      if( m_outputFormat == WmsGetFeatInfoFormat.HTML ) {
          // The fallback changes only the document format; the response content type still uses
          // the MIME type the client asked for.
          if( WmsInitParam.m_featInfoStyleSheet == null ||
              (WmsInitParam.m_featInfoStyleSheet.trim().length() == 0) ) {
            m_outputFormat = WmsGetFeatInfoFormat.GML1_0;
          }
      }

      // 5. Create FeatureInfo document
      ByteArrayOutputStream resBuf = new ByteArrayOutputStream();
      WmsCreateFeatureInfo crtDoc =
          new WmsCreateFeatureInfo(m_wImgParam , m_initParam, resBuf);

      crtDoc.CreateFeatureInfoDocument(m_wse, m_srs, m_outputFormat);
      g_urlList.clear();

      // An empty buffer means no document was produced, which is reported as a failure without
      // writing a body.
      if (resBuf.size() > 0) {
        res.setContentType(m_mimeTypeRequested + "; charset=UTF-8");
        OutputStream os = res.getOutputStream();
        // send the document encoded as UTF-8
        String strFeatInfo = new String(resBuf.toByteArray());
        // The buffer is decoded with the platform default charset and then re-encoded, and the
        // length counts UTF-8 bytes so it matches what is written.
        res.setContentLength(strFeatInfo.getBytes("UTF-8").length);
        os.write(strFeatInfo.getBytes("UTF-8"));
        return true;
      }
      else {
        return false;
      }
    }
    catch (IOException ioe) {
      m_wse.AddException(ioe.toString());
      m_wse.writeTraceToLog(ioe);
      return false;
    }
    catch (WmsException we) {
      m_wse.AddException(we.toString());
      m_wse.writeTraceToLog(we);

      return false;
    }
    catch (Exception e) {
      m_wse.AddException(e.toString());
      m_wse.writeTraceToLog(e);
      return false;
    }
  }

  // private
  private boolean isValidBkColorTransparent() {
    // Returns false only for a malformed BGCOLOR. A missing or non-numeric WIDTH or HEIGHT throws
    // NumberFormatException here, which the general catch in execute records.
    int width = Integer.parseInt(m_prop.getProperty(WmsServletParam.WIDTH) );
    int height = Integer.parseInt(m_prop.getProperty(WmsServletParam.HEIGHT) );
    // initialized m_wImgParam
    m_wImgParam = new WmsImageParam(width,height);

    String bgColor = m_prop.getProperty(WmsServletParam.BGCOLOR);
    String transparent = m_prop.getProperty(WmsServletParam.TRANSPARENT);

    // With neither parameter present, transparency and colour are left unset on m_wImgParam.
    if (bgColor == null && transparent == null) {
      return true;
    }
    boolean isTransparent = false;
    if (transparent != null) {
      // The value must be "true", matched exactly or ignoring case according to the configured
      // case sensitivity; any other value means opaque.
      if (WmsInitParam.isCaseSensitive) {
        isTransparent = transparent.equals(LxRes.noXlt("true"));
      }
      else {
        isTransparent = transparent.equalsIgnoreCase(LxRes.noXlt("true"));
      }
    }
    m_wImgParam.setTransparency(isTransparent);

    int redInt = 255;
    int greenInt = 255;
    int blueInt = 255;
    // A background colour is parsed only for opaque images; when TRANSPARENT is true, BGCOLOR is
    // ignored even if it is malformed.
    if (bgColor != null && !isTransparent) {
      try {
        // The value is expected as 0xRRGGBB; for 0xFF8000, the pairs FF, 80 and 00 give red 255,
        // green 128 and blue 0.
        if ( (bgColor.trim().length() == 8) && (bgColor.trim().substring(0,2).equals(LxRes.noXlt("0x"))) ) {
          int currentIndex = 2;
          redInt = Integer.parseInt( bgColor.substring(currentIndex, currentIndex+2), 16);
          currentIndex += 2;
          greenInt = Integer.parseInt( bgColor.substring(currentIndex, currentIndex+2), 16);
          currentIndex += 2;
          blueInt = Integer.parseInt( bgColor.substring(currentIndex, currentIndex+2), 16);

          Color aColor = new Color(redInt, greenInt, blueInt);
          m_wImgParam.setColor(aColor);
          return true;
        }
        else {
          m_wse.AddException(LxRes.MSG_INVALID_BGCOLOR + bgColor);
          return false;
        }
      }
      catch (NumberFormatException nfe) {
        m_wse.AddException(LxRes.MSG_INVALID_BGCOLOR + bgColor);
        return false;
      }
    }

    return true;
  }

  /*
   example of queryLayers:
   MAP.MWF\Group\Layer 1,MAP.MWF\Layer 2

   urlsList = hashtable -> each is Properties

   Properties linked to hashtable indexed by
   Integer(0), Integer(1), Integer(2), ..., etc

   WIDTH=<width>,HEIGHT=<height>,X=<x>,..

   LayerName=Group\Layer 1,..
*/
  private Hashtable retrieveUrlList() {
    // Splits QUERY_LAYERS on commas, then splits each item on backslashes. With three parts they
    // are map file, group and layer; with two they are map file and layer.
    if (m_prop == null) {
      return null;
    }
    Hashtable urlList = new Hashtable();
    String queryLayers = m_prop.getProperty(WmsServletParam.QUERY_LAYERS);
    StringTokenizer st = new StringTokenizer(queryLayers, m_comma);
    Properties p = null;
    int pos = 0;

    String strMwf = null;
    String strGroupName = null;
    String strLayerName = null;
    String strToken = null;
    int nbTok = 0;

    while ( st.hasMoreElements() ) {
      strMwf = null;
      strGroupName = null;
      strLayerName = null;
      strToken = null;
      // Each item gets its own fresh copy of the common request parameters, so entries never share
      // a Properties object.
      p = retrieveUrlParam();

      StringTokenizer st2 = new StringTokenizer((String) st.nextElement(),
                                                m_backslash);
      nbTok = st2.countTokens();
      for ( int index = 0; index < nbTok; index++) {
         strToken = (String) st2.nextElement();
         switch ( index ) {
          case 0:
            // Upper-casing lets the .MWF suffix match in any case, for example map.mwf.
            if( strToken.toUpperCase().endsWith(m_mwf) ) {
              strMwf = strToken;
            }
            break;
          case 1:
            // The meaning of the second part depends on the count: with more than two parts it is
            // a group, otherwise it is the layer. Parts beyond the third are ignored.
            if( nbTok > 2 ) {
              strGroupName = strToken;
            }
            else {
              strLayerName = strToken;
            }
            break;
          case 2:
            if( nbTok > 2 ) {
              strLayerName = strToken;
            }
            break;
          default:
            break;
        } // EndSwitch
      } // EndFor

      if ( strMwf != null && strMwf.length() > 0 ) {
        p.put("LAYERS", strMwf);
      }
      if ( strGroupName != null && strGroupName.length() > 0 ) {
        p.put("GROUPNAME", strGroupName);
      }
      if ( strLayerName != null && strLayerName.length() > 0 ) {
        p.put("LAYERNAME", strLayerName);
      }

      // Only items that named a map file are kept, and pos advances only for them, so keys stay
      // consecutive from 0 even when items are skipped.
      if ( strMwf != null && strMwf.length() > 0 ) {
        p.put("TRANSPARENT", "TRUE");

        // assume 'FORMAT=PNG'
        p.put("FORMAT", "PNG");

        urlList.put(new Integer(pos), p);
        pos++;
      }
    }

    // An empty table is returned as null, which execute treats as a failure.
    if ( urlList != null && urlList.size() > 0 ) {
      return urlList;
    }

    return null;
  }

  private Properties retrieveUrlParam() {
    // Builds the parameter set shared by every queried layer. REQUEST is forced to FEATURE_INFO,
    // and every request property is copied except REQUEST, LAYERS, TRANSPARENT, BGCOLOR, FORMAT,
    // QUERY_LAYERS and SRS.
    if ( m_prop == null || m_prop.size() == 0 ) {
      return null;
    }

    Enumeration e = m_prop.keys();
    Properties urlParam = new Properties();

    urlParam.put("REQUEST", "FEATURE_INFO");

    while ( e.hasMoreElements() ) {
      String key = (String) e.nextElement();
      String value = m_prop.getProperty(key);

      if ( (!key.equalsIgnoreCase(WmsServletParam.REQUEST) ) &&
          (!key.equalsIgnoreCase(WmsServletParam.LAYERS) ) &&
          (!key.equalsIgnoreCase(WmsServletParam.TRANSPARENT) ) &&
          (!key.equalsIgnoreCase(WmsServletParam.BGCOLOR) ) &&
          (!key.equalsIgnoreCase(WmsServletParam.FORMAT) ) &&
          (!key.equalsIgnoreCase(WmsServletParam.QUERY_LAYERS) ) &&
          (!key.equalsIgnoreCase(WmsServletParam.SRS) ) ) {
        urlParam.put(key, value);
      }
      // Besides filling urlParam, the loop records SRS in m_srs and INFO_FORMAT in
      // m_mimeTypeRequested. INFO_FORMAT is also copied into urlParam, since it is not excluded.
      if (key.equalsIgnoreCase(WmsServletParam.SRS)) {
        if ( (value != null) && (value.length() > 0) ) {
          m_srs = value;
        }
      }
      if (key.equalsIgnoreCase(WmsServletParam.INFO_FORMAT)) {
        if ( (value != null) && (value.length() > 0) ) {
          m_mimeTypeRequested = value;
        }
      }
      // SRS is forwarded to the layer request only when it equals ADSKLL84 ignoring case, and it
      // is then written in that constant's exact spelling.
      if ( key.equalsIgnoreCase(WmsServletParam.SRS) && value != null && value.length() > 0 && value.equalsIgnoreCase(WmsServletParam.ADSKLL84) ) {
        urlParam.put(WmsServletParam.SRS, WmsServletParam.ADSKLL84);
      }
    }

    return urlParam;
  }

  /*
    Rescales WIDTH/HEIGHT and X/Y to the aspect ratio of BBOX, then doubles
    or halves them until the size lies within the raster min/max limits.
  */

  private boolean updateWidthHeightAndXY() {
    boolean bRet = true;
    int nbTokens = 4;

    // BBOX must hold four comma-separated numbers, minx,miny,maxx,maxy. A non-numeric one ends in
    // the NumberFormatException catch below; fewer than four raise an exception that execute
    // records.
    String bbox = m_prop.getProperty(WmsServletParam.BBOX);
    StringTokenizer st = new StringTokenizer(bbox, LxRes.noXlt(","));

    try {
      double[] coords = new double[nbTokens];
      for (int i = 0; i < nbTokens; i++) {
        coords[i] = Double.parseDouble( (String) st.nextElement());
      }

      double deltax = coords[2] - coords[0];

      double deltay = coords[3] - coords[1];

      int wi = Integer.parseInt(m_prop.getProperty(WmsServletParam.WIDTH) );
      int hi = Integer.parseInt(m_prop.getProperty(WmsServletParam.HEIGHT) );
      double x = Double.parseDouble(m_prop.getProperty(WmsServletParam.X) );
      double y = Double.parseDouble(m_prop.getProperty(WmsServletParam.Y) );

      // Worked example: BBOX 0,0,200,100 gives deltax 200 and deltay 100, so the ratio is 0.5.
      double wiToHiRatio = deltay / deltax;

      // factor compares the BBOX aspect (deltay/deltax) with the requested HEIGHT/WIDTH aspect,
      // and it is 1 when they already match. With WIDTH 400 and HEIGHT 400 it is 0.5/1 = 0.5.
      double factor = wiToHiRatio / (hi * 1.0 / (wi * 1.0));
      int rectifyX;
      int rectifyY;

      // Only one side is adjusted. A tall or square request rescales HEIGHT and Y by factor, and a
      // wide one rescales WIDTH and X by 1/factor. For WIDTH 400, HEIGHT 200 and a square BBOX,
      // factor is 2, so WIDTH becomes 200 and X is halved.
      if (hi >= wi) {
        hi = (int) Math.round(hi * factor);
        rectifyY = (int) Math.round(y * factor);
        rectifyX = (int) x;
      }
      else {
        wi = (int) Math.round(wi * (1 / factor) );
        rectifyX = (int) Math.round(x * (1 / factor) );
        rectifyY = (int) y;
      }

      boolean bOk = false;
      while (!bOk) {
        // A non-positive size cannot be brought into range by doubling, so the loop stops and the
        // request fails.
        if ( (hi <= 0) || (wi <= 0) ) {
          break;
        }
        int prevHi = hi;
        int prevWi = wi;
        // Both sides and the point are scaled together, which keeps the aspect and keeps X and Y
        // on the same pixel. With a minimum of 100, a 60 by 80 size doubles once to 120 by 160.
        if ( (hi < WmsInitParam.m_mgRasterHeightMin) ||
            (wi < WmsInitParam.m_mgRasterWidthMin) ) {
          hi *= 2;
          wi *= 2;
          rectifyX *= 2;
          rectifyY *= 2;
        }
        if ( (hi > WmsInitParam.m_mgRasterHeightMax) ||
            (wi > WmsInitParam.m_mgRasterWidthMax) ) {
          hi /= 2;
          wi /= 2;
          rectifyX /= 2;
          rectifyY /= 2;
        }
        if ( (hi >= WmsInitParam.m_mgRasterHeightMin) &&
            (wi >= WmsInitParam.m_mgRasterWidthMin) &&
            (hi <= WmsInitParam.m_mgRasterHeightMax) &&
            (wi <= WmsInitParam.m_mgRasterWidthMax) ) {
          bOk = true;
        }
        // A pass that leaves the size unchanged without fitting means no further pass can help.
        // For example, when one side is below its minimum and the other is above its maximum, the
        // doubling and halving cancel.
        if ( !bOk && (hi == prevHi) && (wi == prevWi) ) {
          break;
        }

      }
      // The error message quotes the original WIDTH and HEIGHT, because m_prop has not been
      // updated yet.
      if (!bOk) {
        m_wse.AddException(WmsServletParam.BBOX + LxRes.noXlt("=") + bbox +
                           LxRes.noXlt(", ") + WmsServletParam.WIDTH + LxRes.noXlt("=") +
                           m_prop.getProperty(WmsServletParam.WIDTH) +
                           LxRes.noXlt(", ") + WmsServletParam.HEIGHT + LxRes.noXlt("=") +
                           m_prop.getProperty(WmsServletParam.HEIGHT));
        return false;
      }
      // update properties to new values
      m_prop.setProperty(WmsServletParam.WIDTH, Integer.toString(wi) );
      // These writes must happen before retrieveUrlList runs, because retrieveUrlParam copies
      // WIDTH, HEIGHT, X and Y from m_prop into each layer's parameters.
      m_prop.setProperty(WmsServletParam.HEIGHT, Integer.toString(hi) );
      m_prop.setProperty(WmsServletParam.X, Integer.toString(rectifyX));
      m_prop.setProperty(WmsServletParam.Y, Integer.toString(rectifyY));
    }
    catch (NumberFormatException nfe) {
      m_wse.AddException(nfe.toString());
      bRet = false;
    }

    return bRet;
  }

  private int getOutputFormat() {
    // Matching ignores case. A MIME type that matches none of the constants leaves UNKNOWN, which
    // execute passes on unchanged.
    int format = WmsGetFeatInfoFormat.UNKNOWN;

    if (m_mimeTypeRequested.equalsIgnoreCase(WmsServletParam.OGC_FEATUREINFO_MIME_TYPE_HTML) ||
      m_mimeTypeRequested.equalsIgnoreCase(WmsServletParam.OGC_FEATUREINFO_MIME_TYPE_HTM) ) {
      format = WmsGetFeatInfoFormat.HTML;
    }
    else if (m_mimeTypeRequested.equalsIgnoreCase(WmsServletParam.OGC_FEATUREINFO_MIME_TYPE) ) {
      // note - we return the format of what was asked for
      format = WmsGetFeatInfoFormat.GML1_0;
    }
    else if (m_mimeTypeRequested.equalsIgnoreCase(WmsServletParam.OGC_FEATUREINFO_MIME_TYPE_XML) ) {
      format = WmsGetFeatInfoFormat.XML;
    }

    return format;
  }

}
