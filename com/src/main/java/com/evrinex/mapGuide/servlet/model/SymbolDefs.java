/*
 * Parses a request's SYMBOLS property into point symbols drawn on a map layer, and reads the
 * styling for their labels from configuration. createFromRequest keeps the raw comma-separated
 * string, fills the label fields through validateConfigurationParameters, and then copies the
 * request's master-coordinate flag. drawSymbols splits the string again on each call and adds one
 * labeled symbol object per record to the given layer. The getters expose the stored label
 * settings, with the mode turned into a BkMode.
 */
package com.evrinex.mapGuide.servlet.model;

import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.servlet.InvalidRequestException;
import com.evrinex.mapGuide.servlet.SxRequest;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.mgjava.MGMap;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapObject;
import com.evrinex.mgjava.MGPoint;
import com.evrinex.mgjava.MGRedlineSetup;
import com.evrinex.mgjava.MGSymbolAttr;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.PropertiesEx;
import com.evrinex.util.StringUtil;

import java.util.StringTokenizer;

//=============================================================================
// class SymbolDefs
//=============================================================================
public class SymbolDefs {

   // data
   private String m_symbols;
   private String m_labelFont;
   /**
    * Holds the configured color plus 47, so the default "9" is stored as 56.
    */
   private int m_labelColor;
   /**
    * Raw mode number, kept within 0..2 by validation and turned into a BkMode by getLabelMode.
    */
   private int m_labelMode;
   private int m_labelBackgroundColor;
   private double m_labelSize;

   // indicates if symbols are specified in master coordinate system
   private boolean m_useMcs = true;
   
   // constants
   private static final String LABEL_FONT = SxRes.noXlt("SYMBOLLABELTEXTFONT");
   private static final String DEFAULT_LABEL_FONT = SxRes.noXlt("Arial");

   /**
    * Each key is paired with a default string that the PropertiesEx getter uses when the key is
    * absent.
    */
   private static final String LABEL_COLOR = SxRes.noXlt("SYMBOLLABELTEXTCOLOR");
   private static final String DEFAULT_LABEL_COLOR = SxRes.noXlt("9");
   
   private static final String LABEL_MODE = SxRes.noXlt("SYMBOLLABELBACKGROUNDMODE");
   private static final String DEFAULT_LABEL_MODE = SxRes.noXlt("2");

   private static final String LABEL_BACKGROUND_COLOR = SxRes.noXlt("SYMBOLLABELBACKGROUNDCOLOR");
   private static final String DEFAULT_LABEL_BACKGROUND_COLOR = SxRes.noXlt("1");

   private static final String LABEL_SIZE = SxRes.noXlt("SYMBOLLABELSIZE");
   private static final String DEFAULT_LABEL_SIZE = "0.0032";

   //--------------------------------------------------------------------------
   // constructor made private for factory methods
   private SymbolDefs(String symbols) {
      m_symbols = symbols;
   }

   //--------------------------------------------------------------------------
   // static factory method - goes with private constructor
   public static SymbolDefs createFromRequest(SxRequest req) throws InvalidRequestException {

      // Returns null when the request has no SYMBOLS property or it is empty, so callers must
      // treat null as no symbols.
      String symbolsString = req.getProperty(SxRes.noXlt("SYMBOLS"));
      if (symbolsString == null || symbolsString.equals(SxRes.noXlt("")))
         return null;

      SymbolDefs sd = new SymbolDefs(symbolsString);

      // Called to fill the label fields of sd. A bad setting is logged and its starting value is
      // kept, so creation does not fail at this step.
      validateConfigurationParameters(req, sd);
   
      // set mcs setting
      sd.m_useMcs = req.getSRS().useMcs();

      return sd;
   }

   /**
    * Checks the configuration without storing anything, since the target is null. The result is
    * false if any getter threw.
    */
   public static boolean validateConfigurationParameters(PropertiesEx props) {
      return validateConfigurationParameters(props, null);
   }

   public static boolean validateConfigurationParameters(PropertiesEx props, SymbolDefs symbolDefs) {

      String f = DEFAULT_LABEL_FONT;
      // These starting values are the fallbacks when a getter throws. c and b already include the
      // offset of 47 (9 + 47 = 56, 1 + 47 = 48).
      int c = 56, m = 2, b = 48;
      double s = 0.0032;
   
      boolean allParametersValid = true;

      try {
         f = props.getParameterString(LABEL_FONT, DEFAULT_LABEL_FONT);
      } catch (Throwable e) {
         System.err.println(StringUtil.format(SxRes.IDS_JC_BAD_SYMBOL_CONFIG_PARAM, LABEL_FONT));
         System.err.println("   -- " + e.toString());
         allParametersValid = false;
      }
   
      try {
         c = props.getParameterInt(LABEL_COLOR, DEFAULT_LABEL_COLOR);
         // The color is offset by 47; the default "9" becomes 56, and the result is checked
         // against 0..303.
         c += 47;
         // An out-of-range color is only logged: the value is kept and allParametersValid is not
         // changed.
         if (c < 0 || c > 303) {
            System.err.println(StringUtil.format(SxRes.IDS_JC_BAD_SYMBOL_CONFIG_PARAM, LABEL_COLOR));
            System.err.println("   -- " + SxRes.IDS_JC_COLOR_RANGE);
         }
      } catch (Throwable e) {
         System.err.println(StringUtil.format(SxRes.IDS_JC_BAD_SYMBOL_CONFIG_PARAM, LABEL_COLOR));
         System.err.println("   -- " + e.toString());
         allParametersValid = false;
      }
   
      try {
         m = props.getParameterInt(LABEL_MODE, DEFAULT_LABEL_MODE);
         // Unlike the colors, an out-of-range mode is replaced with 2 after it is logged.
         if (m < 0 || m > 2) {
            System.err.println(StringUtil.format(SxRes.IDS_JC_BAD_SYMBOL_CONFIG_PARAM, LABEL_MODE));
            System.err.println("   -- " + SxRes.IDS_JC_BACKGROUND_MODE_VALUES);
            m = 2;
         }
      } catch (Throwable e) {
         System.err.println(StringUtil.format(SxRes.IDS_JC_BAD_SYMBOL_CONFIG_PARAM, LABEL_MODE));
         System.err.println("   -- " + e.toString());
         allParametersValid = false;
      }
   
      try {
         b = props.getParameterInt(LABEL_BACKGROUND_COLOR, DEFAULT_LABEL_BACKGROUND_COLOR);
         b += 47;
         if (b < 0 || b > 303) {
            System.err.println(StringUtil.format(SxRes.IDS_JC_BAD_SYMBOL_CONFIG_PARAM, LABEL_BACKGROUND_COLOR));
            System.err.println("   -- " + SxRes.IDS_JC_COLOR_RANGE);
         }
      } catch (Throwable e) {
         System.err.println(StringUtil.format(SxRes.IDS_JC_BAD_SYMBOL_CONFIG_PARAM, LABEL_BACKGROUND_COLOR));
         System.err.println("   -- " + e.toString());
         allParametersValid = false;
      }
   
      try {
         s = props.getParameterDouble(LABEL_SIZE, DEFAULT_LABEL_SIZE);
      } catch (Throwable e) {
         System.err.println(StringUtil.format(SxRes.IDS_JC_BAD_SYMBOL_CONFIG_PARAM, LABEL_SIZE));
         System.err.println("   -- " + e.toString());
         allParametersValid = false;
      }

      // Values are copied only when a target is given. Each is either the parsed value or the
      // starting value if its getter threw.
      if (symbolDefs != null) {
         symbolDefs.m_labelFont = f;
         symbolDefs.m_labelColor = c;
         symbolDefs.m_labelMode = m;
         symbolDefs.m_labelBackgroundColor = b;
         symbolDefs.m_labelSize = s;
      }

      return allParametersValid;
   }

   //--------------------------------------------------------------------------
   public void drawSymbols(MGMap map, MGMapLayer layer) {

     // Both the redline setup and its symbol attributes must exist; otherwise the method returns
     // without drawing anything.
     MGRedlineSetup setup = map.getRedlineSetup();
     if (setup == null) {
         System.err.println("SymbolDefs.drawSymbols: Could not create redline setup - something is very very wrong!!");
        return;
     }

     MGSymbolAttr attr = setup.getSymbolAttr();
     if (attr == null) {
         System.err.println("SymbolDefs.drawSymbols: Could not create symbol attributes - something is very very wrong!!");
        return;
     }

        // These are declared outside the loop, so an empty field in a record keeps the value from
        // the previous record. Only labelText is reset when its field is empty.
        String symbol = SxRes.noXlt("");
        double dx = 0.0;
        double dy = 0.0;
        double width = 0.0;
        double height = 0.0;
        double rotation = 0.0;
        String labelText = SxRes.noXlt("");
   
        // Delimiters come back as tokens, so an empty field appears as a bare "," token, which
        // also acts as that field's separator. For "PIN,10,20,5,5,,Home" the record gets symbol
        // PIN, dx 10, dy 20, width 5, height 5, the previous rotation, and label Home.
        StringTokenizer st = new StringTokenizer(m_symbols, SxRes.noXlt(","), true);
        while (st.hasMoreElements()) {
            String ns;

            // The first five fields are read without hasMoreTokens checks, so a record with fewer
            // than five fields throws NoSuchElementException. A non-numeric number field throws
            // NumberFormatException from Double.valueOf.
            ns = st.nextToken();
            if (!ns.equals(SxRes.noXlt(","))) {
               symbol = ns;
               st.nextToken();
            }
         
            ns = st.nextToken();
            if (!ns.equals(SxRes.noXlt(","))) {
               dx = Double.valueOf(ns).doubleValue();
               st.nextToken();
            }
         
            ns = st.nextToken();
            if (!ns.equals(SxRes.noXlt(","))) {
               dy = Double.valueOf(ns).doubleValue();
               st.nextToken();
            }
         
            ns = st.nextToken();
            if (!ns.equals(SxRes.noXlt(","))) {
               width = Double.valueOf(ns).doubleValue();
               st.nextToken();
            }
         
            ns = st.nextToken();
            if (!ns.equals(SxRes.noXlt(","))) {
               height = Double.valueOf(ns).doubleValue();
               // Height may end the string, so the separator after it is consumed only when one is
               // present.
               if (st.hasMoreTokens())
                  st.nextToken();
            }
         
            // Preset to "," so that a rotation field missing at the end of the string counts as
            // empty.
            ns = SxRes.noXlt(",");
            if (st.hasMoreTokens())
               ns = st.nextToken();
            if (!ns.equals(SxRes.noXlt(","))) {
               rotation = Double.valueOf(ns).doubleValue();
               // A rotation beyond ±360 is logged but still applied.
               if (rotation > 360.0 || rotation < -360.0) {
                  System.err.println(StringUtil.format(SxRes.IDS_JC_BAD_SYMBOL_ROTATION, new Double(rotation)));
               }
               if (st.hasMoreTokens())
                  st.nextToken();
            }
         
            ns = SxRes.noXlt(",");
            if (st.hasMoreTokens())
               ns = st.nextToken();
            if (!ns.equals(SxRes.noXlt(","))) {
               labelText = ns;
               // Consuming the comma after the label lets the next pass of the loop start on the
               // next record's symbol field.
               if (st.hasMoreTokens())
                  st.nextToken();
            }
            else {
               labelText = SxRes.noXlt("");
            }
         
            // The same attribute object is reused and reset for each record, and a negative width
            // or height is made positive.
            attr.setSymbol(symbol);
            attr.setWidth(Math.abs(width), SxRes.noXlt("M"));
            attr.setHeight(Math.abs(height), SxRes.noXlt("M"));
            attr.setRotation(rotation);
         
            MGPoint point = (MGPoint) map.createObject("MGPoint");
            point.setX(dx);
            point.setY(dy);
         
            MGMapObject obj = layer.createMapObject("", labelText, "");
            if (obj != null) {
               // m_useMcs, taken from the request's SRS, is passed with the point as it is added
               // to the object.
               obj.addSymbolPrimitive(point, m_useMcs);
            }
            else {
               // A failed object is logged and skipped, and the loop continues with the next
               // record.
               System.err.println("ERROR!! Couldn't create the object! ERROR: " + map.getLastError().getCode());
            }         
         
        }
    }

     public String getDef() { return m_symbols; }
     public String getLabelFont() { return m_labelFont; }
     public int getLabelColor() { return m_labelColor; }
     /**
      * Turns the stored number into a BkMode, and falls back to GHOSTED when find has no match.
      */
     public BkMode getLabelMode() {
        try {
          return BkMode.find(m_labelMode);
        } catch (EnumNotFoundException e) {
          return BkMode.GHOSTED;
        }
     }
          
     public int getBkColor() { return m_labelBackgroundColor; }
     /**
      * Stored as a double but returned as a float, which narrows the value's precision.
      */
     public float getLabelSize() { return (float) m_labelSize; }
}
