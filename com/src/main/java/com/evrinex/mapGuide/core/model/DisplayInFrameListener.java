/*
 * Handles the outcome of an open-URL request by showing the result in a named target frame through
 * the map. On success the body is read as text. If it starts with "tempurl=", the remainder is
 * opened as a URL, and otherwise the raw bytes are shown. On failure an error message naming the
 * URL is displayed, except for error code 2.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.core.net.OpenURLListener;
import com.evrinex.mapGuide.core.net.OpenURLRequest;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.util.ByteVector;
import com.evrinex.util.StringUtil;

import java.net.URL;
import java.net.URLConnection;

public class DisplayInFrameListener implements OpenURLListener {

  private MapGuideMap m_map;
  private String m_target;

  public DisplayInFrameListener(MapGuideMap map, String target) {
    m_map = map;
    m_target = target;
  }

  public void failure(OpenURLRequest req, int errorCode) {


    try {
      // error code 2 is not reported to the user
      if (errorCode == 2) {
        return;
      }
      String buf = StringUtil.format(Res.IDS_JC_CANNOT_OPEN_URL,
                      req.getURL().toString());
      m_map.displayTextErrorMsg( Res.IDS_JC_ERROR, buf );
    } finally {
      // Sits in a finally block, so it also runs after the early return for code 2.
      cleanup();
    }
  }

  public void pending(OpenURLRequest req) {}

  public void complete(OpenURLRequest req,
      URLConnection conn,
      ByteVector bv) {

    // Copies the whole buffer into an array, then decodes it with the platform default charset.
    int len = bv.size();

    byte[] data = new byte[len];
    bv.get(0,data, 0, len);

    String sData = new String(data);

    // Only a prefix at position 0 counts; "tempurl=" elsewhere in the body falls through to
    // showing the raw data.
    if(sData.indexOf(Res.noXlt("tempurl=")) == 0) {
        String tempURL = sData.substring(8); //gets rid of preceding "tempurl="
        System.out.println(Res.noXlt("url = ") + tempURL);
        try {
          // A malformed URL throws here and is reported through the alert below, like any display
          // error.
          m_map.showDocument ( new URL(tempURL), m_target);
        }
        catch ( Throwable t )
        {
          m_map.postAlert(Res.IDS_ERROR_VIEW_REPORT);
          t.printStackTrace();
        }
        finally
        {
          cleanup();
        }
    } else {
        try{
          m_map.showData(data, m_target);
        }
        catch(Throwable t)
        {
          m_map.postAlert(Res.IDS_ERROR_VIEW_REPORT);
          t.printStackTrace();
        }
        finally
        {
          cleanup();
        }
    }

  }

  private void cleanup()
  {
  }

}
