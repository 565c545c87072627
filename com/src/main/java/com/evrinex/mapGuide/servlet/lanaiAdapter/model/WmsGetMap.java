/*
 * Answers a WMS GetMap request by turning its parameters into a WmsImageParam and letting
 * WmsCreateMaps render the image into memory. execute runs fixed steps: the colour and
 * transparency check, which also creates m_wImgParam; the BBOX aspect check, which rewrites WIDTH
 * and HEIGHT in the request properties; splitting LAYERS into one property set per MWF layer; and
 * the format setup. Later steps use m_wImgParam and the rewritten size, so the order cannot
 * change. A step that fails records a message in the shared WmsServiceException and makes execute
 * return false.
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// ===========================================================
public class WmsGetMap implements WmsAction
{
   // ---------------------------------------
   private WmsInitParam m_initParam;
   private WmsServiceException m_wse;
   private Properties m_prop;
   /**
    * Created by isValidBkColorTransparent on each execute, then cleared and dropped after a render
    * that raises no exception.
    */
   private WmsImageParam m_wImgParam;

   /**
    * Separates entries in the LAYERS parameter.
    */
   private final static String m_comma         = LxRes.noXlt(",");
   /**
    * Separates the MWF, group and layer parts within one LAYERS entry.
    */
   private final static String m_backslash     = LxRes.noXlt("\\");
   /**
    * Upper-case suffix that the first part of a LAYERS entry must end with.
    */
   private final static String m_mwf           = LxRes.noXlt(".MWF");

   private HttpServletRequest m_req = null;
   private HttpServletResponse m_res = null;

   // ---------------------------------------
   public WmsGetMap( WmsInitParam iniParam, 
      WmsServiceException wse, 
      Properties prop)
   {
      m_initParam = iniParam;
      m_wse = wse;
      m_prop = prop;
   }

   // ---------------------------------------
   public boolean execute(HttpServletRequest req, HttpServletResponse res) 
      throws ServletException, IOException {      
      boolean retVal = false;

      WmsInitParam iniParam = m_initParam;
      WmsServiceException wse = m_wse;
         
      // Step 1 
      if (! isValidBkColorTransparent())
         return retVal;
         
      // Step 2
      if (! matchBBOXandWidthHeightAspectRatio())
         return retVal;
         
      // Step 3
      // Set request properties to a hash table
      // get all properties to be build ImageParam object
      Hashtable hTbl = retrievePropList();
      // Null when the properties are missing or no LAYERS entry names an MWF file; either case
      // ends the request with false.
      if (hTbl == null)
         return retVal;
 
     // Step 4
      String imgType = m_prop.getProperty(WmsServletParam.FORMAT);
      if (imgType == null || imgType.length() == 0) {
         wse.AddException(LxRes.MSG_NO_FORMAT_PARAM);
         return retVal;
      }

      m_wImgParam.setUrlList(hTbl);
      
      // image/png8 is rendered as image/png with an index colour model, and the response then
      // carries the image/png content type.
      if (imgType.equalsIgnoreCase("image/png8"))
      {
        imgType = "image/png";
        m_wImgParam.useIndexColorModel(true);
      }

      m_wImgParam.setImageFormat(imgType);
      
      // ------------
      // MAIN PROCESSING to generate map image data
      // ------------
      // create image as usual
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      // The renderer writes into bos, so nothing reaches the response until rendering has
      // finished.
      WmsCreateMaps cMap = new WmsCreateMaps(m_wImgParam, iniParam, bos);
      
      try {
         cMap.CreateImageDocument(wse);
         // An empty stream means nothing was rendered, and execute then returns false without
         // sending anything.
         if (bos.size() > 0)
         {
            // sends a output to viewer
            res.setContentType(imgType);
            res.setContentLength(bos.size());
            bos.writeTo(res.getOutputStream());
            bos.close();
            retVal = true;
         }
      }

      // catches exceptions like socket, sql, wmse, wms, cfg and 
      // mg, ImageWriteException and other RuntimeException
      catch (IOException ioe) {
         wse.AddException(ioe.toString());
         wse.writeTraceToLog(ioe);
         // Returning here skips the clear at the end, so m_wImgParam stays set until the next
         // execute replaces it.
         return false;
      }

      catch (WmsException wmse) {
         wse.AddException(wmse.toString());
         wse.writeTraceToLog(wmse);
         return false;
      }

      catch (Exception ex) {
         wse.AddException(ex.toString());
         wse.writeTraceToLog(ex);
         return false;
      }

      bos = null;
      cMap = null;

      // Reached only when the try block ends without an exception, including the case where bos
      // was empty.
      m_wImgParam.clear();
      m_wImgParam = null;
      
      return retVal;
   }

   // ---------------------------------------
   private boolean isValidBkColorTransparent () {
      boolean retVal = true;

      Properties prop = m_prop;
      WmsInitParam iniParam = m_initParam;
      WmsServiceException wse = m_wse;

      // WIDTH and HEIGHT are read here, before matchBBOXandWidthHeightAspectRatio adjusts them, so
      // m_wImgParam is built with the size the client asked for.
      int width = Integer.parseInt(prop.getProperty(WmsServletParam.WIDTH));
      int height = Integer.parseInt(prop.getProperty(WmsServletParam.HEIGHT));
      
      m_wImgParam = new WmsImageParam(width, height);
      
      String bgColor = prop.getProperty( WmsServletParam.BGCOLOR );
      String tRas    = prop.getProperty( WmsServletParam.TRANSPARENT );

      // When neither BGCOLOR nor TRANSPARENT is given, m_wImgParam keeps the transparency and
      // colour set by its constructor.
      if (bgColor != null || tRas != null)
      {
         int blue_i, green_i, red_i;
         boolean tRas_i = false;

         // TRANSPARENT optional
         if (tRas != null)
         {
            // With case sensitivity on, only the exact string true enables transparency; otherwise
            // TRUE or True also work. Any other value leaves it false.
            if (WmsInitParam.isCaseSensitive)
               tRas_i = tRas.equals(LxRes.noXlt("true"));
            else
               tRas_i = tRas.equalsIgnoreCase(LxRes.noXlt("true"));
         }
         m_wImgParam.setTransparency(tRas_i);
         
         blue_i = green_i = red_i = 255;
         if (bgColor != null)
         {
            try
            {
               //extract the color components from bgColor
               if (( bgColor.trim().length() != 8 ) ||
                  ( !bgColor.trim().substring( 0, 2 ).equals(LxRes.noXlt("0x") ) ) ) {
                  wse.AddException(
                     new StringBuffer().append( LxRes.MSG_INVALID_BGCOLOR )
                     .append( bgColor ).toString());
                  return false;
               }

               // The three pairs go, in order, to the red, green and blue arguments of Color. For
               // example, 0xFF8000 gives blue_i 255, green_i 128 and red_i 0, and so Color(255,
               // 128, 0).
               blue_i = Integer.parseInt( bgColor.substring( 2, 4 ), 16 );
               green_i = Integer.parseInt( bgColor.substring( 4, 6 ), 16 );
               red_i = Integer.parseInt( bgColor.substring( 6, 8 ), 16 );
               Color color = new Color( blue_i, green_i, red_i );
               m_wImgParam.setColor(color);
            } catch ( NumberFormatException ex ) {
               wse.AddException(
                  new StringBuffer().append( LxRes.MSG_INVALID_BGCOLOR )
                  .append( bgColor ).toString());
               return false;
            }
         }
      }
      return retVal;
   }

   // --------------------------------------
   // Creates hashtable object to be used as a List of current
   // Layer to be processed
   private Hashtable retrievePropList() {
      Properties prop = m_prop;

      if (prop == null)
         return null;

      // Maps Integer keys 0, 1, 2 and so on, in LAYERS order, to one property set per accepted
      // layer entry.
      Hashtable retHashTable = new Hashtable();
      Properties paramProp = null;
      int key = 0;
      
      String layerList = prop.getProperty( WmsServletParam.LAYERS );

      int layerListCnt = 0;
      StringTokenizer multipleLayersTokernizer = new StringTokenizer( layerList, m_comma );
      while (multipleLayersTokernizer.hasMoreElements()) {
         String mgd = null;
         String groupName = null;
         String layerName = null;

         // retrieve property object to be build image param
         // post processing the associated data
         paramProp = retrieveParam();
         if (paramProp == null)
            return null;
            
         String multipleLayer = (String)(multipleLayersTokernizer.nextElement());
         
         StringTokenizer singleLayer = 
            new StringTokenizer(multipleLayer, m_backslash);

         for (int ix=0, len=singleLayer.countTokens(); 
              ix < len; 
              ix++ ) 
         {
            String p = (String)(singleLayer.nextElement());
          
            // For example, maps.mwf\Roads\Highways gives mgd maps.mwf, group Roads and layer
            // Highways, while maps.mwf\Highways gives only a layer name. A fourth part or any
            // later one is ignored.
            switch (ix) {
               case 0:
                  // A first part without the .MWF suffix leaves mgd null, and the whole entry is
                  // then dropped below, even if it named a group or layer.
                  if (p.toUpperCase().endsWith(m_mwf)) {
                     mgd = p;
                  } 
                  break;

               case 1:
                  if (len > 2) {
                     groupName = p;
                  } else {
                     layerName = p;
                  }
                  break;

               case 2:
                  if (len > 2) {
                     layerName = p;
                  }
                  break;

               default:
                  break;
            } 
         }

         if (mgd != null && mgd.length() > 0) {
            paramProp.put("LAYERS",mgd);
            layerListCnt++;
         }
            
         if (groupName != null && groupName.length() > 0) {
            paramProp.put("GROUPNAME", groupName);
         }

         if (layerName != null && layerName.length() > 0) {
            paramProp.put("LAYERNAME", layerName);
         }

         // Each layer is rendered as a transparent PNG whatever FORMAT and TRANSPARENT the request
         // gave; those request values go to m_wImgParam instead.
         if (mgd != null && mgd.length() > 0) {
            paramProp.put( "TRANSPARENT", "TRUE");
            paramProp.put( "FORMAT", "PNG");
            retHashTable.put(new Integer(key), paramProp);
            key++;
         }
      }
      
      // Equals the number of entries in the returned table, since both count only entries that
      // have an MWF part.
      m_wImgParam.setLayerCount(layerListCnt);

      return (retHashTable.size() > 0 ? retHashTable: null);       
   }
   
   // ---------------------------------------
   private Properties retrieveParam() {
      Properties prop = m_prop;
      // A null here makes retrievePropList return null, which fails the request.
      if ((prop == null) || (prop.size() == 0))
         return null;

      Enumeration keys = prop.keys();
      Properties ret = new Properties();

      // Every per-layer set is a MAP request regardless of the incoming REQUEST value, which is
      // left out of the copy below.
      ret.put("REQUEST","MAP");
      
      while (keys.hasMoreElements()) {
         String key = (String)keys.nextElement();
         String val = prop.getProperty(key);

         // Keys are compared ignoring case, so lower-case parameter names are excluded too. WIDTH
         // and HEIGHT pass through with the values already adjusted by the aspect check.
         if (! ( key.equalsIgnoreCase(WmsServletParam.REQUEST) ||
                 key.equalsIgnoreCase(WmsServletParam.LAYERS) ||
                 key.equalsIgnoreCase(WmsServletParam.TRANSPARENT) ||
                 key.equalsIgnoreCase(WmsServletParam.BGCOLOR) ||
                 key.equalsIgnoreCase(WmsServletParam.FORMAT) ||
                  // note: only SRS = ADSKLL84 is passed on        
                 key.equalsIgnoreCase(WmsServletParam.SRS)) )
         {
            ret.put(key,val);
         }
                    
         // Note: SRS is optional        
         if ((key.equalsIgnoreCase(WmsServletParam.SRS)) && 
             (val != null && val.length() > 0 && val.equalsIgnoreCase(WmsServletParam.ADSKLL84)))
         {
            // SRS is passed on only when it equals ADSKLL84 ignoring case, and then in the
            // constant's own spelling; any other SRS is dropped.
            ret.put(WmsServletParam.SRS, WmsServletParam.ADSKLL84); 
         }                  
      }
      return ret;
   }

   // ---------------------------------------
   private boolean matchBBOXandWidthHeightAspectRatio()
   {
      boolean retVal = true;
      double[] bboxArray = null;
      int bboxCnt = 4;
      double bbox_width = 0.0;
      double bbox_height = 0.0;
      double widthHeight_ratio = 0.0;
      int width_i, height_i;

      Properties prop = m_prop;
      WmsInitParam iniParam = m_initParam;
      WmsServiceException wse = m_wse;

      // check if BBOX is set
      String bbox = prop.getProperty(WmsServletParam.BBOX);      
      StringTokenizer bbox_token = new StringTokenizer(bbox, LxRes.noXlt(","));
      try {
         // BBOX must hold four comma-separated numbers; a non-numeric one raises
         // NumberFormatException, which is caught below as a failed request.
         bboxArray = new double[bboxCnt];
         for (int ix=0; ix < bboxCnt; ix++)
         {
            String strBbox = (String)bbox_token.nextElement();
            bboxArray[ix] = Double.parseDouble(strBbox);
         }
         // BBOX order: min x, min y, max x, max y
         bbox_width = bboxArray[2] - 
                      bboxArray[0];

         bbox_height = bboxArray[3] - 
                       bboxArray[1];

         // check the aspect ratio for matching Height vs Width specified      
         width_i = Integer.parseInt(prop.getProperty(WmsServletParam.WIDTH));
         height_i = Integer.parseInt(prop.getProperty(WmsServletParam.HEIGHT));
      
         // Ratio of the BBOX shape to the requested image shape, where 1 means they already match.
         // For example, BBOX 0,0,200,100 with WIDTH 400 and HEIGHT 400 gives (100/200)/(400/400) =
         // 0.5.
         widthHeight_ratio = ((bbox_height/bbox_width)/((height_i*1.0)/(width_i*1.0)));
         // set the global for Aspect Ration from BBOX and Height/width
         m_wImgParam.setAspectRatio(widthHeight_ratio);
         // The height is rescaled when the image is square or taller, otherwise the width. The
         // example above becomes 400x200. WIDTH 800 and HEIGHT 200 with BBOX 0,0,100,100 gives a
         // ratio of 4, so the width becomes 800/4 = 200.
         if (height_i >= width_i)
            height_i = (int)Math.round(height_i * widthHeight_ratio);
         else
            width_i = (int)Math.round(width_i * (1/widthHeight_ratio));

         // get mg image size max/min from WmsInitParam
         boolean wmsImgSizeFlag = false;
         int mgMaxHeight = WmsInitParam.m_mgRasterHeightMax;
         int mgMinHeight = WmsInitParam.m_mgRasterHeightMin;
         int mgMaxWidth  = WmsInitParam.m_mgRasterWidthMax;
         int mgMinWidth  = WmsInitParam.m_mgRasterWidthMin;

         // Each pass doubles both sides if either is under its minimum, then halves both if either
         // is over its maximum, which keeps the shape apart from integer rounding. With limits of
         // 100 to 2000, 3000x1500 halves to 1500x750 and stops.
         while (wmsImgSizeFlag == false)
         {
            int prevHeight_i = height_i;
            int prevWidth_i = width_i;

            if ((height_i < mgMinHeight) || (width_i < mgMinWidth))
            {
               height_i = height_i * 2;  
               width_i = width_i * 2; 
            }
            if ((height_i > mgMaxHeight) || (width_i > mgMaxWidth))
            {
               height_i = height_i/2;
               width_i = width_i/2;
            }

            // Once the size is in range the loop ends. A pass that leaves both sides unchanged
            // while still out of range ends it with a NumberFormatException instead; this happens
            // with a zero side, or when doubling past the maximum is halved straight back, since
            // neither can ever converge.
            if (height_i < mgMinHeight || width_i < mgMinWidth ||
                height_i > mgMaxHeight || width_i > mgMaxWidth)
                wmsImgSizeFlag = false;
            else
                wmsImgSizeFlag = true;

            // stop when the size can no longer be adjusted into the allowed range
            if (!wmsImgSizeFlag && height_i == prevHeight_i && width_i == prevWidth_i)
               throw new NumberFormatException(
                  new StringBuffer().append(LxRes.noXlt("Image size out of range: "))
                  .append(width_i).append(LxRes.noXlt("x")).append(height_i).toString());
   
         } // end of looping WMS image size check

         // set the width and height to the Properties for Image generation
         prop.setProperty(WmsServletParam.WIDTH, Integer.toString(width_i));
         // These overwrite the request properties, so retrieveParam later copies the adjusted size
         // into every per-layer set.
         prop.setProperty(WmsServletParam.HEIGHT, Integer.toString(height_i));
      }
     
      catch (NumberFormatException nfe) {
         // The message goes to the shared error collector, and execute returns false at Step 2.
         wse.AddException(nfe.toString());
         retVal = false;
      }
     
      return retVal;
   }
} // end of WmsGetMap
