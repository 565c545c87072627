/*
 * Holds the raw LINES request property and draws it as a single polyline map object.
 * createFromRequest returns null when LINES is missing or empty; otherwise it also records the SRS
 * flag and the highlighting style index. drawLines then sets the redline line attributes from that
 * style's highlight tool. It parses the text into a flat list of points and a list of point counts
 * per part, and adds both to one new object on the given layer. The text is a point count followed
 * by that many x,y pairs, with parts following one another, all separated by commas.
 */
package com.evrinex.mapGuide.servlet.model;

import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.servlet.InvalidRequestException;
import com.evrinex.mapGuide.servlet.SxRequest;
import com.evrinex.mapGuide.servlet.common.MapRequest;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGLineAttr;
import com.evrinex.mgjava.MGMap;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapObject;
import com.evrinex.mgjava.MGPoint;
import com.evrinex.mgjava.MGRedlineSetup;

import java.util.StringTokenizer;

public class LineDefs 
{
   /**
    * The raw, unparsed definition; getDef returns it unchanged.
    */
   private String m_lines;
   /**
    * The constructor is private, so every instance comes from createFromRequest, which always
    * overwrites this default.
    */
   private boolean m_useMcs = true;
   private int m_highlightToolIndex = 0;

   private LineDefs (String lines)
   {
      m_lines = lines;
   }

   public static LineDefs createFromRequest (SxRequest request) throws InvalidRequestException
   {
      String lines = request.getProperty (SxRes.noXlt ("LINES"));
      if (lines == null || lines.equals (SxRes.noXlt ("")))
      {
         // Null means the request has no lines, so callers must check for null before drawing.
         return null;
      }
      LineDefs def = new LineDefs (lines);
      def.m_useMcs = request.getSRS().useMcs();
      def.m_highlightToolIndex = request.getParameterInt (MapRequest.HLS, MapRequest.HLS_DEFAULT);
      return def;
   }

   //--------------------------------------------------------------------------
   // Draw the lines of the definition as a polyline object on the given layer,
   // using the pen of the selected highlighting style.
   ///
   public void drawLines (MGMap map, MGMapLayer layer)
   {
      // Each early return below prints to stderr and draws nothing.
      final MGRedlineSetup redlineSetup = map.getRedlineSetup();
      if ( redlineSetup == null )
      {
         System.err.println (SxRes.noXlt ("LineDefs.drawLines: Could not create redline setup - something is very very wrong!!"));
         return;
      }

      final MGLineAttr lineAttr = redlineSetup.getLineAttr();
      if ( lineAttr == null )
      {
         System.err.println (SxRes.noXlt ("LineDefs.drawLines: Could not create line attributes - something is very very wrong!!"));
         return;
      }
      HighlightTool tool = MapSelection.getHighlightTool(m_highlightToolIndex);
      // The highlight tool holds the configured colour plus 47, while the line attribute takes the
      // configured colour and adds the 47 itself (MGJMap.settingColor).
      lineAttr.setColor (tool.getHighlightColor() - 47);
      lineAttr.setThickness (tool.getPenThickness());
      lineAttr.setStyle (tool.getPenStyle().getName());
     
      //create line coords ...
      MGCollection coords = (MGCollection)map.createObject (SxRes.noXlt ("MGCollection"));
      MGCollection parts = (MGCollection)map.createObject (SxRes.noXlt ("MGCollection"));
      // The tokenizer returns the commas as tokens, which lets the parser tell an empty field (two
      // commas in a row) from a value.
      StringTokenizer st = new StringTokenizer (m_lines, SxRes.noXlt (","), true);
      String token = "";
      // Boxed because this same object is added to parts as the point count of the current part.
      Integer numPointsToRead = new Integer (0);
      double x= 0.0, y= 0.0;      

      while (st.hasMoreTokens ()) 
      {    
         token = st.nextToken ();

         // A comma here means the count was already read at the end of the previous part, so the
         // comma is simply passed over; otherwise the token is a count and the comma after it is
         // consumed.
         if (!token.equals (SxRes.noXlt (","))) {
            numPointsToRead = new Integer (token); 
            token = st.nextToken ();
         } 
         
         // we have the number of coords for this line, now get the 
         // actual coords
         if (numPointsToRead.intValue () < 2) {
            System.err.println (SxRes.noXlt ("Problem: A line must have at least two points."));
            return;
         }
         else {
            // record the number of points of this line part
            parts.add (numPointsToRead);

            for (int i = 0; i < numPointsToRead.intValue (); i++) {
               token = st.nextToken ();   // should be X coord(or a comma)
               // An empty X field keeps the previous x, e.g. "2,1,2,,5" gives the points (1,2) and
               // (1,5).
               if (!token.equals (SxRes.noXlt (","))) {
                  x = Double.valueOf (token).doubleValue ();
                  st.nextToken (); // skip the comma
               }
               
               token = st.nextToken (); // Y coord
               
               // An empty Y field likewise keeps the previous y and leaves the following token
               // unread.
               if (!token.equals (SxRes.noXlt (","))) {
                  y = Double.valueOf (token).doubleValue ();

                  //skip the trailing comma, if there is one
                  if (st.hasMoreTokens ()) {
                     token = st.nextToken ();
                  }   
               }
               
               MGPoint coord = (MGPoint)map.createObject (SxRes.noXlt ("MGPoint"));
               coord.setX (x);
               coord.setY (y);
               coords.add (coord);
            }

            // move to the next line
            if (token.equals (SxRes.noXlt (","))) {
               if (st.hasMoreTokens ()) {
                  token = st.nextToken ();
                  if (!token.equals (SxRes.noXlt (","))) {
                     numPointsToRead = new Integer (token);
                  }
               }
            }
         }
      }

      // Created only after the whole definition has parsed, so rejected input leaves the layer
      // unchanged.
      final MGMapObject lineObj = layer.createMapObject (SxRes.noXlt (""), 
                           SxRes.noXlt (""), 
                           SxRes.noXlt (""));                    
      
      if (lineObj != null) {
         // All parts go into one object; parts holds the count for each part, and these counts add
         // up to the size of coords.
         lineObj.addPolylinePrimitive (coords, parts, m_useMcs);
      }
      else {
         System.err.println (SxRes.noXlt ("ERROR!! Couldn't create the object! ERROR: " ) +
                             map.getLastError().getCode() );
      }
   }

   public String getDef() {
      return m_lines;
   }
}
