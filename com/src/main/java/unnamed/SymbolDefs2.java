package unnamed;

import java.util.StringTokenizer;

/** * Symbol definitions and symbol label settings read from the session */
public class SymbolDefs2
{
  /** * Whether or not this set is enabled */
  public boolean enabled = true;

  /** * A string representation of symbols: symbol, position, scale factors, angle and name */
  public String symbols;

  /** * The font name used to render the map labels attached to symbols on this level */
  public String labelFont;

  /** * The color index used to render map labels attached to symbols on this level */
  public int labelTextColor;

  /** * The text background mode used to render map labels attached to symbols on this level */
  public int labelBackgroundMode;

  /** * The color index used to render the text background of map labels attached to symbols on this level */
  public int labelBackgroundColor;

  /** * The size of the map labels attached to symbols on this level */
  public double labelSize;

  public static final String LABEL_TEXT_FONT_KEY = Constants.text("SYMBOLLABELTEXTFONT");
  public static final String DEFAULT_FONT_NAME = Constants.text("Arial");
  public static final String LABEL_TEXT_COLOR_KEY = Constants.text("SYMBOLLABELTEXTCOLOR");
  public static final String DEFAULT_COLOR_INDEX = Constants.text("9");
  public static final String LABEL_BACKGROUND_MODE_KEY = Constants.text("SYMBOLLABELBACKGROUNDMODE");
  public static final String DEFAULT_BACKGROUND_MODE = Constants.text("2");
  public static final String LABEL_BACKGROUND_COLOR_KEY = Constants.text("SYMBOLLABELBACKGROUNDCOLOR");
  public static final String DEFAULT_BACKGROUND_COLOR_INDEX = Constants.text("1");
  public static final String LABEL_SIZE_KEY = Constants.text("SYMBOLLABELSIZE");

  /** * Constructs a symbol definition structure. */
  private SymbolDefs2(String symbols)
  {
    this.symbols = symbols;
  }

  /** * Reads the session for data needed to satisfy this structure and the load() method */
  static public SymbolDefs2 load(AbstractSession session) throws BadRequestException {
    // A missing or empty SYMBOLS property yields null instead of an object, so callers must check
    // for null.
    String symbols = session.getProperty(Constants.text("SYMBOLS"));
    if (symbols == null || symbols.equals(Constants.text(""))) return null;
    SymbolDefs2 symDefs = new SymbolDefs2(symbols);
    readSettings(session, symDefs);
    // Set after readSettings, so the checksum decides the enabled flag whatever the defaults were.
    symDefs.enabled = session.getChecksum().isEnabled();
    return symDefs;
  }//load

  /** * Reads the environment for data needed to satisfy call to the load() method */
  static public boolean readSettings(NameResolver environment){
    return readSettings(environment, null);
  }//readSettings

  /**
   * Returns false if any lookup threw. With a null symDef the settings are only checked and
   * reported, never stored.
   */
  static public boolean readSettings(NameResolver environment, SymbolDefs2 symDef){
    boolean noErrors = true;
    String labelTextFont = DEFAULT_FONT_NAME;
    // Fallbacks used when a lookup throws; 56 and 48 equal the defaults 9 and 1 after the +47
    // shift.
    int    labelTextColor = 56;
    int    labelBackgroundMode = 2;
    int    labelBackgroundColor = 48;
    double labelSize = .0032;
    // Each setting is read in its own try block, so one bad value leaves the others read and only
    // sets the result to false.
    try { labelTextFont = environment.getString(LABEL_TEXT_FONT_KEY, DEFAULT_FONT_NAME); }
    catch (Throwable t) { 
      System.err.println(StringUtil2.format(Constants.INVALID_SETTING, (Object)LABEL_TEXT_FONT_KEY));
      System.err.println("   -- "+t.toString()); noErrors = false;
    }
    try { 
      // The configured index is shifted by 47 before storage, so the default index 9 becomes 56. A
      // value outside 0..303 is reported but still kept, and does not clear the returned flag.
      labelTextColor = 47 + (environment.getInt(LABEL_TEXT_COLOR_KEY, DEFAULT_COLOR_INDEX));
      if (labelTextColor < 0 || labelTextColor > 303) {
        System.err.println(StringUtil2.format(Constants.INVALID_SETTING, (Object)LABEL_TEXT_COLOR_KEY));
        System.err.println("   -- "+Constants.COLOR_OUT_OF_RANGE);
      }
    }
    catch (Throwable t) { 
      System.err.println(StringUtil2.format(Constants.INVALID_SETTING, (Object)LABEL_TEXT_COLOR_KEY));
      System.err.println("   -- "+t.toString()); noErrors = false;
    }
    try { 
      labelBackgroundMode = environment.getInt(LABEL_BACKGROUND_MODE_KEY, DEFAULT_BACKGROUND_MODE);
      // Unlike the colors, an out-of-range mode is replaced with 2, and the returned flag stays
      // true.
      if (labelBackgroundMode < 0 || labelBackgroundMode > 2) {
        System.err.println(StringUtil2.format(Constants.INVALID_SETTING, (Object)LABEL_BACKGROUND_MODE_KEY));
        System.err.println("   -- "+Constants.BACKGROUND_MODE_OUT_OF_RANGE);
        labelBackgroundMode = 2;
      }
    }
    catch (Throwable t) { 
      System.err.println(StringUtil2.format(Constants.INVALID_SETTING, (Object)LABEL_BACKGROUND_MODE_KEY));
      System.err.println("   -- "+t.toString()); noErrors = false;
    }
    try { 
      labelBackgroundColor = 47 + (environment.getInt(LABEL_BACKGROUND_COLOR_KEY, DEFAULT_BACKGROUND_COLOR_INDEX));
      if (labelBackgroundColor < 0 || labelBackgroundColor > 303) {
        System.err.println(StringUtil2.format(Constants.INVALID_SETTING, (Object)LABEL_BACKGROUND_COLOR_KEY));
        System.err.println("   -- "+Constants.COLOR_OUT_OF_RANGE);
      }
    }
    catch (Throwable t) { 
      System.err.println(StringUtil2.format(Constants.INVALID_SETTING, (Object)LABEL_BACKGROUND_COLOR_KEY));
      System.err.println("   -- "+t.toString()); noErrors = false;
    }
    try {
      labelSize = environment.getDouble(LABEL_SIZE_KEY, "0.0032");
    }
    catch (Throwable t) { 
      System.err.println(StringUtil2.format(Constants.INVALID_SETTING, (Object)LABEL_SIZE_KEY));
      System.err.println("   -- "+t.toString()); noErrors = false;
    }
    //Now configure the symDef object if it exists
    if (symDef != null) {
      symDef.labelFont = labelTextFont;
      symDef.labelTextColor = labelTextColor;
      symDef.labelBackgroundMode = labelBackgroundMode;
      symDef.labelBackgroundColor = labelBackgroundColor;
      symDef.labelSize = labelSize;
    }
    return noErrors;
  }//readSettings

  /** * Draws the symbols represented by this data structure using the specified FeatureType. */
  public void drawSymbols(FeatureType symType, LayerReference unpackingLayer)
  {
    FlaggedItem redLine = symType.getRedlineSetup();
    if (redLine == null) {
      System.err.println("SymbolDefs.drawSymbols: "+
                         "Could not create redline setup - something is very very wrong!!");
      return;
    }
    Validator attribs = redLine.getPalette();
    if (attribs == null) {
      System.err.println("SymbolDefs.drawSymbols: "+
                         "Could not create symbol attributes - something is very very wrong!!");
      return;
    }
    String sym = Constants.text("");
    double xCor = 0.0;
    double yCor = 0.0;
    double xScale = 0.0;
    double yScale = 0.0;
    double angle = 0.0;
    String name = Constants.text("");
    Feature obj;
    //process the symbol data; an empty field keeps the previous value
    StringTokenizer key = new StringTokenizer(symbols, Constants.text(","), true);
    String token;

    while (key.hasMoreTokens()) {
      token = key.nextToken();
      if (!token.equals(Constants.text(","))) {
        sym = token;
        // The first five fields require a following token; a record that ends early throws
        // NoSuchElementException here or at the next read.
        token = key.nextToken(); //skip the comma 
      }
      token = key.nextToken();
      if (!token.equals(Constants.text(","))) {
        // A non-numeric field throws NumberFormatException, which stops the whole loop.
        xCor = Double.valueOf(token).doubleValue();
        token = key.nextToken(); //skip the comma 
      }
      token = key.nextToken();
      if (!token.equals(Constants.text(","))) {
        yCor = Double.valueOf(token).doubleValue();
        token = key.nextToken(); //skip the comma 
      }
      token = key.nextToken();
      if (!token.equals(Constants.text(","))) {
        xScale = Double.valueOf(token).doubleValue();
        token = key.nextToken(); //skip the comma 
      }
      token = key.nextToken();
      if (!token.equals(Constants.text(","))) {
        yScale = Double.valueOf(token).doubleValue();
        // From the y scale on, the trailing comma is optional so the last record need not end with
        // one.
        if (key.hasMoreTokens()) {
          token = key.nextToken(); //skip the comma 
        }
      }
      // A missing token is treated as an empty field.
      token = key.hasMoreTokens()? key.nextToken(): Constants.text(","); 
      if (!token.equals(Constants.text(","))) {
        angle = Double.valueOf(token).doubleValue();
        // An angle beyond plus or minus 360 is only reported; it is still applied.
        if (angle > 360 || angle < -360) {System.err.println(StringUtil2.format(Constants.ANGLE_OUT_OF_RANGE,new Double(angle))); }
        if (key.hasMoreTokens()) {
          token = key.nextToken(); //skip the comma 
        }
      }
      token = key.hasMoreTokens()? key.nextToken(): Constants.text(","); 
      if (!token.equals(Constants.text(","))) {
        name = token;
        if (key.hasMoreTokens()) {
          token = key.nextToken(); //skip the comma 
        }
      }
      else name = Constants.text("");
      //Now apply the parsed data to the symbol attributes
      attribs.checkText(sym);
      attribs.isValidNumber( Math.abs(xScale), Constants.text("M") );
      attribs.validateNumber( Math.abs(yScale), Constants.text("M") );
      attribs.checkNumber( angle );
      DoubleRange symCords = (DoubleRange)symType.createObject("MGPoint");
      // The x coordinate goes into the minimum and y into the maximum of the point range.
      symCords.setMin(xCor);
      symCords.setMax(yCor);
      if ((obj = unpackingLayer.addItem("", name, "")) != null) {
        obj.applyFilter(symCords, this.enabled);
      }
      else {
        System.err.println("ERROR!! Couldn't create the object! ERROR: " +symType.getLastError().getMessage()); 
      }
    }
    return;
  }

  ///////////////////////////////////////////////////////////////////////////
  // getter methods
  ///////////////////////////////////////////////////////////////////////////

  public String getSymbols() { return symbols; }

  public String getLabelFont() {
    return labelFont;
  }

  public int getLabelTextColor() {
    return labelTextColor;
  }

  public BackgroundMode getLabelBackgroundMode() {
    // A stored code with no matching mode falls back to GHOSTED.
    try { return BackgroundMode.fromCode(labelBackgroundMode); }
    catch (EnumLookupException e) { return BackgroundMode.GHOSTED; }
  }

  public int getLabelBackgroundColor() {
    return labelBackgroundColor;
  }

  public float getLabelSize() {
    return (float) labelSize;
  }
} //SymbolDefs2
