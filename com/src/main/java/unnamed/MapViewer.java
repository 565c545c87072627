/*
 * Hosts an interactive map inside an AWT panel. It reads startup parameters through a UrlLoader
 * and parses a map request (file path plus name=value options) into display, view and target
 * settings. It then builds the toolbar, map canvas, pan control and status bar, and loads the map
 * file into a MapSession bound to the canvas. initializeMap sets this up in a fixed order:
 * settings, session stamp file, button images, parameter parsing, then UI and data. Later link or
 * status reloads run parseMapRequest and loadMapData again, using mapUrl and previousUrl to roll
 * back on failure. Messages either go to a capture window or, when errorTarget is set, to a file
 * the user picks.
 */
package unnamed;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

/**
 * One viewer holds exactly one loaded map at a time; most state lives in public fields that
 * parseMapRequest fills and buildUi and loadMapData read.
 */
public class MapViewer extends Panel
   {
   /**
    * Fallback width for the layers side panel when LAYERSVIEWWIDTH does not parse as an integer;
    * buildUi also multiplies layersViewWidth by 4 to size a panel that has no usable bounds yet.
    */
   public static int   DEFAULT_LAYERS_WIDTH    = 150;
   /**
    * Fallback for autolinkDelay when an AUTOLINKDELAY value does not parse as an integer.
    */
   public static int   DEFAULT_AUTOLINK_DELAY  = 20;

   /**
    * Bit flags combined in toolbarFlags, each a distinct power of two so they can be set and
    * cleared independently. createToolbar builds a toolbar when TOOLBAR_SHOW or TOOLBAR_BIG is
    * set, and TOOLBAR_BIG picks the large images.
    */
   public static int         TOOLBAR_SHOW            = 1;
   public static int         TOOLBAR_BIG             = 2;
   /**
    * STATUSBAR_SHOW gates createStatusBar, LAYERS_SHOW picks the split layout in
    * createCenterPanel, and URLLIST_SHOW is what isUrlListOn reports.
    */
   private static final int  STATUSBAR_SHOW          = 4;
   private static final int  LAYERS_SHOW             = 8;
   private static final int  URLLIST_SHOW            = 16;

   /**
    * Set to false by disableToolbar; no method here sets it back to true.
    */
   public boolean                  toolbarActive  = true;

   /**
    * URL of the map file currently loaded. setCurrentUrl sets it and restorePreviousUrl rolls it
    * back when parsing or loading fails.
    */
   public URL                      mapUrl         = null;
   /**
    * Display options that parseMapRequest resets to these defaults at the start of every request
    * that has a query part. It then fills them from LAYER, TRANSPARENT, INDEXCOLORMODEL, BBOX,
    * GROUPNAME and TIMEOUT, and loadMapData hands them to the session and canvas.
    */
   public String                   layerName      = null;
   public boolean                  transparentFlag = false;
   public boolean                  indexColorFlag = false;
   public String                   bbox = null;
   public String                   groupName      = null;
   public int                      timeout        = 30;
   /**
    * Unlike the options above, srs is not reset per request, so isReloadNeeded can compare an
    * incoming SRS value against the one last parsed.
    */
   public String                   srs = "";
   /**
    * External form of the mapUrl that was replaced by the last setCurrentUrl call; only one level
    * of history is kept.
    */
   public String                   previousUrl    = null;

   /**
    * Window or frame names used for output. Link parameters such as DEFAULTTARGET and ERRORTARGET
    * overwrite them, and getTitleFor chooses among them per operation. A non-empty errorTarget
    * also switches messages from a window to a saved file.
    */
   public String      defaultTarget  = Messages.identity("");
   public String      errorTarget    = Messages.identity("");
   public String      autolinkTarget = Messages.identity("");
   public String      reportTarget   = Messages.identity("");
   public String      objectTarget   = Messages.identity("");
   public String      urlListTarget  = Messages.identity("");
   public String      autolinkLayers = Messages.identity("");
   /**
    * Set from AUTOLINKDELAY and returned by getAutolinkDelay; non-numeric input falls back to
    * DEFAULT_AUTOLINK_DELAY.
    */
   public int         autolinkDelay  = DEFAULT_AUTOLINK_DELAY;

   /**
    * Starts with toolbar, status bar and layers panel shown and the URL list off; link parameters
    * TOOLBAR, STATUSBAR, URLLIST and LAYERSVIEWWIDTH adjust it before buildUi reads it.
    */
   public int         toolbarFlags   = TOOLBAR_SHOW | STATUSBAR_SHOW | LAYERS_SHOW;
   /**
    * Value of the last SELOBJS link parameter, handed out once by takeSelectedObjects.
    */
   public String      selectedObjects;
   /**
    * Width given to the layers side panel; a value of 0 from LAYERSVIEWWIDTH clears LAYERS_SHOW.
    */
   public int         layersViewWidth= DEFAULT_LAYERS_WIDTH;
   /**
    * Integer from the BSCRC link parameter, 0 when absent or non-numeric. createCenterPanel
    * compares it with isContentLengthValid to decide whether the canvas hides its splash.
    */
   public int         bscrcValue     = 0;

   /**
    * Rebuilt view query such as "?LAT=1&LON=2&SCALE=3", or null when the request lacks a complete
    * LAT/LON/SCALE or LAT/LON/WIDTH set.
    */
   public String      urlQuery;
   /**
    * Parameters that were not consumed into fields, joined by appendParam as "id=value&id=value".
    */
   public String      extraParams;

   /**
    * Its manager is set to this viewer in the constructor, and it is passed into every MapSession
    * that loadMapData creates.
    */
   public UrlRequestQueue  componentHelper = new UrlRequestQueue();

   public Panel       mainPanel;
   public ToolbarPanel toolbarPanel;
   public NamedPanel  toolbarHost;
   /**
    * Created last in createToolbar, so bindButtonImages can only run after the buttons exist.
    */
   public ToolbarLayout   buttonManager;

   /**
    * Toolbar buttons stay null when no toolbar is built; every method that touches them first
    * checks toolbarHost for null.
    */
   public ToolButton  zoomInButton;             // group 1
   public ToolButton  zoomOutButton;
   public ToolButton  panButton;
   public ToolButton  selectButton;
   public ToolButton  measureButton;
   public ToolButton  recenterButton;
   public ToolButton  infoButton;
   public ToolButton  alternateButton;
   public ToolButton  layersButton;
   /**
    * Separators are made with createToggleButton and never get the action listener; separatorFour
    * stays hidden with alternateButton until loadMapData finds an ALTERNATE item.
    */
   public ToolButton  separatorOne;
   public ToolButton  separatorTwo;
   public ToolButton  separatorThree;
   public ToolButton  separatorFour;
   public ToolButton  toolButton;

   public Panel       centerPanel;

   /**
    * panControl and mapCanvas are created together in createCenterPanel, and the pan control is
    * given the canvas as both renderer and map canvas.
    */
   public PanControl  panControl;
   public NamedPanel  mapHolder;

   public MapCanvas   mapCanvas;
   public LabelPanel  statusBar;
   public String      bottomPanelName = Messages.identity("Bottom Panel");

   /**
    * Host callback for parameters, base URL, messages and URL loading; while it is null, those
    * calls return null or do nothing.
    */
   public UrlLoader   mapListener  = null;

   /**
    * Created by initializeMap; the flag readers use static MapSettings methods, so the instance
    * itself is only fetched.
    */
   public MapSettings settings     = null;

   /**
    * True only when the "benchmarking" parameter equals YES, ignoring case.
    */
   public boolean     benchmarking = false;
   /**
    * Static, so it is shared by every viewer in the same class loader; SERVLET=ON sets it and
    * nothing here clears it.
    */
   public static boolean servletMode  = false;
   /**
    * Holds the result of isNotPdaColor for the last link query, so it is true unless that query
    * contained PDACOLORMODEL=YES. It is passed to each new MapSession.
    */
   public boolean     pdaColorModel   = true;
   /**
    * Set from the USERID parameter and passed to each new MapSession.
    */
   public String      userId          = Messages.identity("");

   /**
    * Names used by buildCachePath and syncSession: the system property for the home directory, the
    * cache file name and the session stamp file name.
    */
   public static final String userHomeProperty = Messages.identity("user.home");
   public static final String cacheFileName    = Messages.identity("acode");
   public static final String stampFileName    = Messages.identity("pord.wed");
   /**
    * Supplies format, title and prefix for the per-user directory and receives the session value
    * through setSize. initializeMap needs it set, because syncSession reads and writes it.
    */
   public Metadata      appConfig          = null;

   /**
    * Returns true while no canvas exists; once the canvas exists it returns the canvas's isBusy
    * result unchanged. It is synchronized on this viewer, as refreshToolbar is.
    */
   synchronized public boolean isReady ()
      {
      return null == mapCanvas ? true : mapCanvas.isBusy();
      }

   /**
    * Registers this viewer with the request queue, then asks PrivilegeManager for a privilege when
    * that class can be loaded. ClassNotFoundException is swallowed so the viewer still starts
    * where the class is absent.
    */
   public MapViewer()
      {
      componentHelper.setManager(this);
      try {
         // Loading the class by name first means a missing class is reported as the
         // ClassNotFoundException caught below.
         Class.forName(Messages.identity("netscape.security.PrivilegeManager"));
         netscape.security.PrivilegeManager.
               enablePrivilege(Messages.identity("Netcaster"));
      }  catch ( ClassNotFoundException cfe ) { /* no security privilege classes */ }
      }

   /**
    * Chains to the no-argument constructor so the queue registration and privilege request happen
    * before the config is stored.
    */
   public MapViewer(Metadata config)
      {
      this();
      appConfig = config;
      }

   /**
    * Builds through both other constructors, then attaches the loader that all parameter, URL and
    * message calls go through.
    */
   public MapViewer(UrlLoader l, Metadata config)
      {
      this(config);
      mapListener = l;
      }

   /**
    * Asks the host to load url into the named target; it does nothing without a listener.
    */
   public void sendUrl( URL url, String target )
      {
      if ( null != mapListener )
         mapListener.load(url, target);
      }

   /**
    * Passes a message to the host; dropped without a listener.
    */
   public void sendMessage( String msg )
      {
      if (null != mapListener)
         mapListener.setMessage(msg);
      }

   /**
    * Resolves a startup parameter through the host. Without a listener every parameter reads as
    * null, which loadMapFromParams treats as absent.
    */
   public String getParameter( String name)
      {
      if ( null != mapListener )
         return mapListener.resolveUrl(name);
      return null;
      }

   /**
    * Base URL that relative map paths are resolved against in loadMapFromParams; null without a
    * listener, in which case the map path must be absolute.
    */
   public URL getBaseUrl()
      {
      if ( null != mapListener )
         return mapListener.getUrl();
      return null;
      }

   /**
    * Startup sequence. The session stamp must be synchronized before any MapSession is built, and
    * the UI and data load only when the map parameters parse.
    */
   public void initializeMap()
      {
      // Loads localized text for this component's locale before any message or tooltip is read.
      Messages.loadLocale(getLocale());
      try {
         Class.forName(Messages.identity("netscape.security.PrivilegeManager"));
         netscape.security.PrivilegeManager.
               enablePrivilege(Messages.identity("Netcaster"));
      }  catch ( ClassNotFoundException cfe ) { /* no security privilege classes */ }
      settings = new MapSettings();
      // initialize session data ready for any data loading
      initSession();
      ButtonImages.load();

      // create a map from the parameters passed into the applet
      if ( loadMapFromParams() )
         {
         buildUi();
         loadMapData();
         }
      }

   /**
    * Tests bitMask against the static MapSettings flags; any shared bit gives true. For example,
    * flags 5 and mask 4 give true, and mask 2 gives false.
    */
   public boolean hasFlag(int bitMask)
      {
      getSettings();
      return (MapSettings.getFlags() & bitMask) != 0;
      }

   /**
    * Builds home + sep + "." + format + sep + title + sep + prefix, creates those directories and
    * appends the cache file name. For example, home /h, format f, title T and prefix p give
    * /h/.f/T/p/acode. The result of mkdirs is not checked, so the path is returned even when the
    * directories could not be made.
    */
   static public String buildCachePath(Metadata m)
      {
      //getting user home directory
      String path = System.getProperty(userHomeProperty);
      /*continue to build the path */
      path += File.separator;
      path += Messages.identity(".");
      path += m.getFormat();
      path += File.separator;
      path += m.getTitle();
      path += File.separator;
      path += m.getPrefix();
      /* create directory */
      File f = new File(path);
      f.mkdirs();
      /* add filename */
      path += File.separator;
      path += cacheFileName;
      return path;
      }

   /**
    * Writes the given value to the stamp file and gives appConfig its permuted form, replacing
    * whatever the file held.
    */
   public void restoreSession(long value)
      {
      syncSession(false, value);
      }

   /**
    * Load mode: reads the existing stamp, or creates one with a fresh random value when none
    * exists.
    */
   private void initSession()
      {
      syncSession(true, 0);
      }

   /**
    * Finds a per-user directory, then reads or writes a single long in the stamp file there. In
    * every successful path appConfig receives permuteBits of the stored long. If any step throws,
    * appConfig gets 0.
    */
   private void syncSession(
                        boolean  load, 
                        long     value)
      {
      // Stays empty when the home property cannot be read even after the retry below, so later
      // paths are built relative to the working directory.
      String homedir = ""; 
      try {
         // getting user home directory
         homedir = System.getProperty(userHomeProperty);
         }
      catch ( SecurityException e )
         {
         // When FeatureFlags.platformKind is 3, asserts the PROPERTY permission through
         // PolicyEngine and reads the property once more; a second SecurityException is ignored.
         if ( FeatureFlags.platformKind == 3 )
            {
            try {
               Class.forName(Messages.identity("com.ms.security.PolicyEngine"));
               Class.forName(Messages.identity("com.ms.security.PermissionID"));
               PermissionID permID = PermissionID.PROPERTY;
               PolicyEngine.assertPermission(permID);
               }  
            catch  ( ClassNotFoundException cfe ) 
               {
               /* no security privilege classes */
               }
            try {
               // getting user home directory
               homedir = System.getProperty(userHomeProperty);
               }
            catch ( SecurityException sx )
               {
               // give up
               } 
            }
         }
      // Picks the directory. With hostKind 4 and platformKind 3, a non-null RegistryReader
      // directory replaces home. With hostKind 4 and platformKind 4, the last path segment of home
      // is dropped. Otherwise the same ".format/title/prefix" subtree as buildCachePath is
      // appended.
      if ( FeatureFlags.hostKind == 4 &&
           FeatureFlags.platformKind == 3 )
         {
         String sharedDir = RegistryReader.readUserDir();        
         if ( null != sharedDir )
            homedir = sharedDir;
         }
      else if ( FeatureFlags.hostKind == 4 &&
                FeatureFlags.platformKind == 4 )
         {
         String sep = System.getProperty(Messages.identity("file.separator"),
                                         Messages.identity("\\"));
         int x = homedir.lastIndexOf(sep);
         if ( -1 != x )
            homedir = homedir.substring(0, x);
         }
      else
         {
         /*continue to build the path */
         homedir += File.separator;
         homedir += Messages.identity(".");
         homedir += appConfig.getFormat();
         homedir += File.separator;
         homedir += appConfig.getTitle();
         homedir += File.separator;
         homedir += appConfig.getPrefix();
         }
      // All file work shares one try, so any failure, including one from the permission assertion,
      // ends in the catch that sets the size to 0.
      try {
         // FILEIO is asserted only when platformKind is 3; on other platforms the file calls run
         // with whatever rights they already have.
         if ( FeatureFlags.platformKind == 3 )
            {
            try {
               Class.forName(Messages.identity("com.ms.security.PolicyEngine"));
               Class.forName(Messages.identity("com.ms.security.PermissionID"));
               PermissionID permID = PermissionID.FILEIO;
               PolicyEngine.assertPermission(permID);
               }  
            catch  ( ClassNotFoundException cfe ) 
               {
               /* no security privilege classes */
               }
            }
         File dir = new File(homedir);
         // create the home directories
         dir.mkdirs();
         // The stamp file sits directly in the chosen directory, so every viewer that resolves the
         // same directory shares one stamp.
         File session = new File(dir, stampFileName);
         // Writes when the stamp is missing, or when called from restoreSession (load false). On
         // load with no file, a new random long is generated first. The file always keeps the raw
         // value, while appConfig gets the permuted one.
         if ( !session.exists() || !load )
            {
            if ( load ) 
               {
               // generate a new long
               value = new Random().nextLong();
               }
            // turn the long around
            appConfig.setSize(permuteBits(value));
            // create the file an write the long to it
            DataOutputStream sessionStream = 
                           new DataOutputStream(new FileOutputStream(session));
            sessionStream.writeLong(value);
            sessionStream.close();
            }
         else 
            {
            // read the file
            DataInputStream sessionStream = 
                           new DataInputStream(new FileInputStream(session));
            // readLong throws EOFException on a file shorter than 8 bytes, which the outer catch
            // turns into size 0.
            value = sessionStream.readLong();
            sessionStream.close();
            // turn the long around
            value = permuteBits(value);
            appConfig.setSize(value);
            }
         }
      catch (Throwable t)
         {
         // Any failure, such as missing permissions, an unwritable directory or a short file,
         // leaves appConfig with size 0.
         appConfig.setSize(0);
         }
      }


   /**
    * Destination nibble index, counted from the most significant nibble, for each source nibble.
    * Each value 0 to 15 appears once, so no two nibbles land in the same place and all 64 bits
    * survive.
    */
   public int[] nibbleOrder = { 0xe,0x3,0x9,0x7,0xb,0x8,0x2,0x4,
                                 0xf,0x6,0xa,0x1,0x0,0xc,0x5,0xd };
   /**
    * bitMasks[i] isolates nibble i counted from the most significant end; the trailing notes
    * repeat the matching nibbleOrder entry.
    */
   public long[] bitMasks   =  { 0xf000000000000000L,    // 14
                                  0x0f00000000000000L,    // 3
                                  0x00f0000000000000L,    // 9
                                  0x000f000000000000L,    // 7
                                  0x0000f00000000000L,    // 11
                                  0x00000f0000000000L,    // 8
                                  0x000000f000000000L,    // 2
                                  0x0000000f00000000L,    // 4
                                  0x00000000f0000000L,    // 0xf
                                  0x000000000f000000L,    // 6
                                  0x0000000000f00000L,    // a
                                  0x00000000000f0000L,    // 1
                                  0x000000000000f000L,    // 0
                                  0x0000000000000f00L,    // c
                                  0x00000000000000f0L,    // 5
                                  0x000000000000000fL };  // d

   /**
    * Moves each of the 16 nibbles to the position nibbleOrder gives and ORs the pieces together.
    * For example, nibble 0 has nibbleOrder 0xe, so dest is 1 and 0xF000000000000000 becomes 0xF0,
    * second from the bottom. Since the table is a permutation, no pieces overlap.
    */
   public long permuteBits(long value)
      {
      long result = 0;
      for ( int i = 0 ; i <= 15 ; i++ )
         {
         long resultMask = extractBits(value, i, 0x0f - nibbleOrder[i]);
         result |= resultMask;
         }
      return result;
      }
   /**
    * Masks nibble src (counted from the top), shifts it down to the low four bits, then up by
    * 4*dest (dest counted from the bottom). The unsigned >>> keeps a set sign bit from smearing
    * ones when src is 0.
    */
   private long extractBits(long value, int src, int dest)
      {
      long mask    = bitMasks[src];
      long shifted = mask & value;
      shifted = shifted >>> 4 * (0x0f - src);
      shifted = shifted << 4 * dest;
      return shifted;
      }

   /**
    * Treats the new request as coming from the status line (fromStatus true), then loads the data.
    * It returns false when either step fails, and by then mapUrl has been rolled back.
    */
   public boolean reloadMap(final String file)
      {
      boolean result = parseMapRequest(mapUrl, file, true);
      if ( result )
         {
         result = loadMapData();
         }
      return result;
      }

   /**
    * Reparses the canvas's current copy URL against mapUrl and reloads, which keeps the view in
    * the query part; it needs a canvas to exist.
    */
   public void reloadCurrent()
      {
      String query = mapCanvas.buildCopyUrl();
      if ( parseMapRequest(mapUrl, query, true) )
         {
         loadMapData();
         }
      }

   /**
    * With an error target set, the parser is told so through its second argument and the result
    * goes through saveOrPrint; otherwise it goes straight to a window. message[0] carries the
    * target and message[1] the text. It returns false when the parser does not succeed.
    */
   public boolean handleResponse(LineReader reader)
      {
      ResponseParser parser = new ResponseParser(reader);

      if ( getErrorTarget().length() > 0 )
         {
         String[] message = new String[2];

         if ( parser.parse(message, true) )
            {
            saveOrPrint(message[0], message[1]);
            return true;
            }
         }
      else
         {
         String[] message = new String[2];

         if ( parser.parse(message, false) )
            {
            printToWindow(message[0], message[1]);
            return true;
            }
         }
      return false;
      }

   /** Display the report from a stream (a web site result)
    **/
   public void showFromStream(
                     String target,
                     UrlRequest req,
                     ByteVector2 msg)
      {
      // download the message
      int     size = msg.size();
      byte[]  data = new byte[size];

      msg.copyTo(0, data, 0, size);
      saveOrPrint(target, new String(data));
      }

   /**
    * When output goes to a file, the text is wrapped in a minimal HTML document first; window
    * output gets the raw text.
    */
   public void showMessage(String target, String message)
      {
      if ( getErrorTarget().length() > 0 )
         {
         StringBuffer buffer = new StringBuffer();

         buffer.append(Messages.identity("<html><body>"));
         buffer.append(message);
         buffer.append(Messages.identity("</body></html>"));
         saveOrPrint(target, buffer.toString());
         }
      else
         {
         printToWindow(target, message);
         }
      }

   /**
    * Opens a capture stream titled by target on the enclosing frame; closing it after one print
    * finishes the output.
    */
   private void printToWindow(String target, String message)
      {
      CaptureStream out = CaptureStream.create(getParentFrame(), target);

      out.print(message);
      out.close();
      }

   /**
    * Tries to save to a user-chosen file when an error target is set. Any exception from
    * saveToFile falls back to the capture window. A cancelled chooser returns normally, so in that
    * case nothing is shown.
    */
   private void saveOrPrint(
                     String   target,
                     String   message)
      {
      String file = getErrorTarget();

      if ( file.length() > 0 )
         {
         try {
            saveToFile(message.getBytes(), file);
            return;
            }
         catch ( Throwable t )
            {
            // Cannot load out if an exception has occurred.
            // Continue as if no message is saved.
            }
         }
      CaptureStream out = CaptureStream.create(getParentFrame(), target);

      out.print(message);
      out.close();
      }

   /** Save the data in a byte array to a file.
    **/
   public void saveToFile(byte[] data, String key) throws Throwable
      {
      File      selected; 
      // Returns silently when the chooser yields no file; only failures after a file is chosen
      // propagate to the caller.
      FileChooser fc = FileChooser.getInstance();

      // choose the file
      selected = fc.chooseFile();
      if ( null == selected ) return; // no file so return
      // turn on permissions
      try {
         Class.forName(Messages.identity("com.ms.security.PolicyEngine"));
         PermissionID permID = PermissionID.FILEIO;
         PolicyEngine.assertPermission(permID);
         }  
      catch  ( ClassNotFoundException cfe ) 
         {
         /* no security privilege classes */
         try {
            Class.forName(Messages.identity("netscape.security.PrivilegeManager"));
            netscape.security.PrivilegeManager.
                     enablePrivilege(Messages.identity("UniversalFileWrite"));
            }  
         catch ( ClassNotFoundException cfe1 ) 
         {
         /* no privilege classes */
         }
         }
      // save the file
      FileOutputStream fos = new FileOutputStream(selected);
      fos.write(data);
      fos.close();
      // build a URL for the saved file
      System.out.println(Messages.identity("AbsolutePath = ") + 
                         selected.getAbsolutePath());
      URL url = new URL(Messages.identity("file:////") + 
                        selected.getAbsolutePath());
      System.out.println(Messages.identity("URL = ") + url);
      sendUrl(url, key);
      }

   /**
    * Copies into key[0] the text after the first start up to the next end, or to the string's end
    * when end does not follow. For example, "A=1&RELOAD=TRUE&B=2" with "RELOAD=" and "&" gives
    * "TRUE". It returns false and leaves key untouched for a null blob or when start is absent.
    */
   private boolean extractBetween(
                     String   blob, 
                     String   start,
                     String   end,
                     String[] key)
      {
      if ( null == blob )
         {
         return false;
         }
      int x = blob.indexOf(start);
      if ( -1 == x )
         {
         return false;
         }
      int startIdx = x + start.length();
      x = blob.indexOf(end, startIdx);
      if ( -1 == x )
         {
         key[0] = blob.substring(startIdx);
         }
      else
         {
         key[0] = blob.substring(startIdx, x);
         }
      return true;
      }

   /**
    * Opens a link. A different map, or a forced reload, goes through reloadMap; the same map only
    * reapplies the query's view or zooms to full extent with history. It returns the reload result
    * and stays true when no reload happened.
    */
   public boolean loadFromLink(Uri uri)
      {
      String file    = uri.getPath();
      String query   = uri.getQuery();
      boolean result = true;
      // Must run before the comparison below, because it also updates pdaColorModel from this
      // query.
      boolean reload = isReloadNeeded(query);

      try {
         // A path that is not an absolute URL throws here; the catch logs it and the method still
         // returns true.
         String urlName = new URL(file).toString();

         // MapViewer has only one map at a time loaded. If we
         // are asked to reload the same map then just reapply
         // the current context.
         if ( null == mapUrl ||
               !urlName.equalsIgnoreCase(mapUrl.toString()) ||
               reload )
            {
            // Parks the canvas on its idle tool, shows a wait cursor and empties any selection
            // before the old map is replaced.
            if ( null != mapCanvas )
               {
               mapCanvas.setActiveTool(mapCanvas.idleTool);
               mapCanvas.setCursor(Cursor.getPredefinedCursor(
                                          Cursor.WAIT_CURSOR));
               SelectionSet selection = mapCanvas.getSelection();
               if ( selection.count() > 0 )
                  selection.clearAll();
               }

            if ( null == query )
               {
               result = reloadMap(file);
               }
            else
               {
               // Path and query are joined as given, and parseMapRequest then splits them again at
               // the first '?' or '#'.
               result = reloadMap(file + query);
               }
            // On failure the canvas returns to the tool it had before the reload.
            if ( !result )
               {
               mapCanvas.popTool();
               }
            }
         else if ( null != query )
             {
             mapCanvas.applyUrlView(query);
             }
         else
             {
             mapCanvas.zoomToFullExtentWithHistory();
             }
         }
      catch ( MalformedURLException me )
         {
         System.err.println(Messages.identity("MapGuideMap: MalformedURLException caught!!"));
         me.printStackTrace(System.err);
         }
      return result;
      }

   /**
    * A reload is forced when RELOAD=TRUE appears (any case), when the PDA colour setting differs
    * from the previous link, or when a non-empty SRS in the query differs from the current
    * non-empty srs. For example, srs "A" and query "SRS=B&X=1" give true. An absent SRS never
    * forces a reload.
    */
   private boolean isReloadNeeded(String query)
      {
      // Captured first, because isNotPdaColor's result overwrites the field on the next line.
      boolean prevPdaColorModel = pdaColorModel;

      pdaColorModel = isNotPdaColor(query);
      String[] key = new String[1];

      if ( !extractBetween(query, Messages.identity("RELOAD="),
                               Messages.identity("&"), key) )
         key[0] = Messages.identity("");
      if ( null != key[0] && key[0].length() > 0 &&
            key[0].equalsIgnoreCase(Messages.identity("TRUE")) )
         {
         return true;
         }
      if ( pdaColorModel != prevPdaColorModel )
         {
         return true;
         }
      if ( null != srs && srs.length() > 0 )
         {
         if ( !extractBetween(query, Messages.identity("SRS="),
                               Messages.identity("&"), key) )
            key[0] = Messages.identity("");
         if ( null != key[0] && key[0].length() > 0 &&
               !key[0].equalsIgnoreCase(srs) )
            {
            return true;
            }
         }
      return false;
      }

   /**
    * True for a null query or one without the exact, case-sensitive text PDACOLORMODEL=YES.
    */
   private boolean isNotPdaColor(String query)
      {
      if ( null == query )
         return true;
      return -1 == query.indexOf(Messages.identity("PDACOLORMODEL=YES"));
      }

   /**
    * Each status setter quietly does nothing when the status bar was not built because
    * STATUSBAR_SHOW was cleared.
    */
   public void setStatusText( String newText )
      {
      if ( statusBar == null )
         return;
      statusBar.setTitle( newText );
      }   

   public void clearStatus()
      {
      setStatusText("");
      }

   /**
    * Passes the text to the host through the loader, not to the status bar.
    */
   public void displayMessage(String message)
      {
      sendMessage(message);
      }

   /**
    * Toggling a label changes layout, so the bar is revalidated; the pure text setters skip that.
    */
   public void setStatusBarVisible( boolean visible )
      {
      if ( statusBar == null )
         return;
      statusBar.setLowerLabelVisible( visible );
      statusBar.validate();
      }

   public void setStatusLabel( String newLabel )
      {
      if ( statusBar == null )
         return;
      statusBar.setLowerText( newLabel );
      }

   public void setStatusEnabled( boolean visible )
      {
      if ( statusBar == null )
         return;
      statusBar.setUpperLabelVisible( visible );
      statusBar.validate();
      }

   public void setStatusValue( String newValue )
      {
      if ( statusBar == null )
         return;
      statusBar.setUpperText(newValue);
      }

   public void setStatusTitle( String newTitle )
      {
      if ( statusBar == null )
         return;
      statusBar.setMessage( newTitle );
      }

   /**
    * Every call returns a new capture stream titled by who on the enclosing frame.
    */
   public PrintStream openPrintStream( String op, String who )
      {
      return CaptureStream.create(getParentFrame(), who);
      }

   /**
    * Returns null for the six silent operations. Otherwise it returns the operation's own target,
    * then the default target, then a fixed name. For example, REPORT with reportTarget "" and
    * defaultTarget "main" gives "main", and with both empty gives "Report". Any other operation
    * has no fixed name, so it gives "" when the default target is empty.
    */
   public String getTitleFor( Operation operation )
      {
      String  target  = "";
      String  defaultName = "";

      if ( operation == Operation.NONE ||
            operation == Operation.SILENT ||
            operation == Operation.QUIET ||
            operation == Operation.HIDDEN ||
            operation == Operation.INTERNAL ||
            operation == Operation.BACKGROUND    )
         return null;

      if ( operation == Operation.REPORT )
         {
         target = getReportTarget();
         defaultName = Messages.identity("Report");
         }

      if ( operation == Operation.OBJECT_LINK )
         {
         target = getObjectTarget();
         defaultName = Messages.identity("ObjectLink");
         }

      if ( operation == Operation.ERROR )
         {
         target = getErrorTarget();
         defaultName = Messages.identity("Error");
         }

      if ( operation == Operation.AUTOLINK )
         {
         target = getAutolinkTarget();
         defaultName = Messages.identity("Autolink");
         }

      if ( operation == Operation.LINK_LIST )
         {
         target = getUrlListTarget();
         defaultName = Messages.identity("LinkList");
         }

      if (target.length() == 0)
         {
         target = getDefaultTarget();
         if (target.length() == 0)
            {
            target = defaultName;
            }
         }

      return target;
      }

   /**
    * Modal info dialog on the enclosing frame, titled with the shared error title.
    */
   public void showInfoDialog( String msg )
      {
      MessageDialog.showMessage(getParentFrame(), Messages.errorTitle, msg);
      }

   public NamedPanel getMapHolder()
      {
      return mapHolder;
      }
   /** Get the parent of this component.
    *  It will be the first parent that is a Frame, or a new Frame if there is none.
    **/
   public Frame getParentFrame()
      {
      Container parent = this;
      do
         {
         parent = parent.getParent();
         } while ( parent != null && !(parent instanceof Frame));
      if ( parent == null )
         {
         // shouldn't be null but play nice
         parent = new Frame();
         }
      return (Frame)parent;
      }

   /** Get the URL of the loaded Web Map File.
    **/
   public URL getMapUrl()
      {
      return(mapUrl);
      }

   public MapCanvas getMapCanvas()
      {
      return mapCanvas;
      }
      
   public PanControl getPanControl()
      {
      return panControl;
      }
      
   public MapSettings getSettings()
      {
      return settings;
      }
      
   public String getDefaultTarget()
      {
      return defaultTarget;
      }

   public String getErrorTarget()
      {
      return errorTarget;
      }

   public String getAutolinkTarget()
      {
      return autolinkTarget;
      }

   public String getUrlListTarget()
      {
      return urlListTarget;
      }

   public String getReportTarget()
      {
      return reportTarget;
      }
      
   public String getObjectTarget()
      {
      return objectTarget;
      }
   
   public String getAutolinkLayers()
      {
      return autolinkLayers;
      }

   public int getAutolinkDelay()
      {
      return autolinkDelay;
      }

   public String getUrlQuery()
      {
      return urlQuery;
      }

   /**
    * Holds the rebuilt view query; parseMapRequest calls this once per parsed pair, with null when
    * no complete view is present.
    */
   public void setUrlQuery(String query)
      {
      urlQuery = query;
      }

   public void setExtraParams(String query)
      {
      extraParams = query;
      }

   static public boolean isServletMode()
      {
      return servletMode;
      }

   /** Get the projected center of the current map view.
    **/
   public DoublePoint2 getProjectedCenter()
      {
      // get the center of the current map view
      MapCanvas        mapView = getMapCanvas();
      RectangleDouble2 bounds  = mapView.getViewBounds();

      DoublePoint2 center = bounds.getCenter();

      // project the values
      double[] values = mapCanvas.getMapModel().toScreen( center.x, center.y );
      // set them back into the point
      center.x = values[0];
      center.y = values[1];
      // return the projected point
      return center;
      }

   public boolean isBenchmarking()
      {
      return benchmarking;
      }

   /**
    * Read the map file name from the applet parameters and parse it.
    */
   private boolean loadMapFromParams()
      {
      // are we benchmarking this one?
      String bm = getParameter(Messages.identity("benchmarking"));
      benchmarking = !(null == bm || !bm.equalsIgnoreCase(Messages.identity("YES")));

      String mwfUrl = null;
      if ( null == mwfUrl || mwfUrl.length() == 0 )
         {
         mwfUrl = getParameter(Messages.identity("mwfUrl"));
         }
      if ( null == mwfUrl || mwfUrl.length() == 0 )
         {
         mwfUrl = getParameter(Messages.identity("mwfFilename"));
         }

      return parseMapRequest(getBaseUrl(), mwfUrl, false);
      }

   /**
    * Splits request at the first '?' or '#': the part before is the map path and the rest holds
    * name=value pairs. Recognized names update fields; the rest feed extraParams. The path is
    * resolved against base into mapUrl. A null or empty request returns true and changes nothing.
    */
   private boolean parseMapRequest(
                     URL      base,
                     String   request,
                     boolean  fromStatus)
      {
      if ( null == request || 0 == request.length() )
         {
         return true;
         }

      int x = StringUtil2.indexOfAny(request, 0, Messages.identity("?#"));
      String list;

      if     ( x != -1 )
         {
         // Add the view parameters to the session information.
         list = request.substring(0, x);
         // Skips the separator itself; the path in list keeps no query characters.
         request = request.substring(x + 1);
         int    reqEnd = request.length();

         String  lat            = null;
         String  lon            = null;
         String  scale          = null;
         String  width          = null;
         String  units          = null;

         String  moreQuery      = null;
         boolean mapScaleSet    = false;
         boolean widthSet       = false;
         boolean unitsSet       = false;

         // Restore the default values
         //
         transparentFlag = false;
         indexColorFlag = false;
         layerName = null;
         groupName = null;
         bbox = null;
         timeout = 30;
         // extract name value parms and append with BMP ones
         //
         // For the moment we need to differentiate between parameters objects
         // from a link (selection, additional views) and parameters from
         // the status line (viewer administration).
         //
         int ofs = 0;
         // Each pass reads one pair. The name ends at '=', space, '?' or '#', and the value ends
         // at '&', '?' or '#'. For example, "LAT=45&LON=9&SCALE=5000" gives three passes.
         while ( ofs < reqEnd )
            {
            String id;

            x = StringUtil2.indexOfAny(request, ofs, Messages.identity("= ?#"));
            if ( -1 == x )
               { // separator missing
               id = request.substring(ofs);
               ofs = reqEnd;
               }
            else
               {
               id = request.substring(ofs, x);
               ofs = x + 1;
               }
            String value = Messages.identity("");
            boolean parseError;
            try
               {
               parseError = false;
               // Plus signs become spaces before percent decoding, so "%2B" stays a literal '+'
               // while a bare '+' becomes a space.
               id = urlDecode(decodePlusSigns(id));
               if ( ofs != -1 ) // Just in case '=' was missing
                  {
                  x = StringUtil2.indexOfAny(request, ofs, Messages.identity("&?#"));
                  if ( -1 == x )
                     {
                     value = request.substring(ofs);
                     ofs = reqEnd;
                     }
                  else
                     {
                     value = request.substring(ofs, x);
                     ofs = x + 1;
                     }
                  value = urlDecode(decodePlusSigns(value));
                  }
               }
            catch ( NumberFormatException nfex )
               {
               parseError = true;
               }
            // A bad escape aborts the whole request with a dialog; by then the display options
            // above have already been reset.
            if ( parseError )
               {
               // An exception occured so return as the file can't be loaded
               showInfoDialog(StringUtil2.format(Messages.loadErrorMessage, list));
               return false;
               }
            // Only the first matching name applies. LAT, LON and the scale, width and units keys
            // are collected as "KEY=value" strings for the view query.
            if ( null != value && value.length() > 0 & 
                  id.equalsIgnoreCase(Messages.identity("TRANSPARENT")) &&
                  value.equalsIgnoreCase(Messages.identity("TRUE")) )
               {
               transparentFlag = true;
               }
            else if ( null != value && value.length() > 0 &&
                      id.equalsIgnoreCase(Messages.identity("INDEXCOLORMODEL")) &&
                      value.equalsIgnoreCase(Messages.identity("TRUE")) )
               {
               indexColorFlag = true;
               }
            else if ( id.equalsIgnoreCase(Messages.identity("LAYER")) )
               {
               layerName = value;
               }
            else if ( id.equalsIgnoreCase(Messages.identity("SRS")) )
               {
               srs = value;
               }
            else if ( id.equalsIgnoreCase(Messages.identity("GROUPNAME")) )
               {
               groupName = value;
               }
            else if ( id.equalsIgnoreCase(Messages.identity("BBOX")) )
               {
               bbox = value;
               }  
            else if ( id.equalsIgnoreCase(Messages.identity("TIMEOUT")) )
               {
               // A non-numeric value falls back to the default, like LAYERSVIEWWIDTH and
               // AUTOLINKDELAY.
               try {
                  timeout = Integer.parseInt(value);
                  }
               catch ( NumberFormatException numer )
                  {
                  timeout = 30;
                  }
               }  
            else if ( id.equalsIgnoreCase(Messages.identity("LAT")) )
               {
               if ( !value.equalsIgnoreCase(Messages.identity("")) )
                  lat = Messages.identity("LAT=") + value;
               }
            else if ( id.equalsIgnoreCase(Messages.identity("LON")) )
               {
               if ( !value.equalsIgnoreCase(Messages.identity("")) )
                  lon = Messages.identity("LON=") + value;
               }
            else if ( id.equalsIgnoreCase(Messages.identity("MAPSCALE")) )
               {
               // MAPSCALE wins over SCALE in either order. After MAPSCALE, SCALE is ignored, and a
               // later MAPSCALE overwrites an earlier SCALE.
               if ( !value.equalsIgnoreCase(Messages.identity("")) )
                  {
                  scale = Messages.identity("SCALE=") + value;
                  mapScaleSet = true;
                  }
               }
            else if ( id.equalsIgnoreCase(Messages.identity("SCALE")) )
               {
               if ( !mapScaleSet && !value.equalsIgnoreCase(Messages.identity("")) )
                  scale = Messages.identity("SCALE=") + value;
               }
            else if ( id.equalsIgnoreCase(Messages.identity("MAPWIDTH")) )
               {
               // Here the plain key wins: WIDTH sets widthSet so a later MAPWIDTH is ignored, and
               // a later WIDTH overwrites an earlier MAPWIDTH. UNITS and MAPUNITS below follow the
               // same rule.
               if ( !widthSet && !value.equalsIgnoreCase(Messages.identity("")) )
                  width = Messages.identity("WIDTH=") + value;
               }
            else if ( id.equalsIgnoreCase(Messages.identity("WIDTH")) )
               {
               if ( !value.equalsIgnoreCase(Messages.identity("")) )
                  {
                  width = Messages.identity("WIDTH=") + value;
                  widthSet = true;
                  }
               }
            else if ( id.equalsIgnoreCase(Messages.identity("MAPUNITS")) )
               {
               if ( !unitsSet && !value.equalsIgnoreCase(Messages.identity("")) )
                  units = Messages.identity("UNITS=") + value;
               }
            else if ( id.equalsIgnoreCase(Messages.identity("UNITS")) )
               {
               if ( !value.equalsIgnoreCase(Messages.identity("")) )
                  {
                  units = Messages.identity("UNITS=") + value;
                  unitsSet = true;
                  }
               }
            else if ( id.equalsIgnoreCase(Messages.identity("USERID")) )
               {
               userId = value;
               }
            else if ( fromStatus )
               {
               if ( !id.equalsIgnoreCase(Messages.identity("BSCRC")) )
                  {
                  moreQuery = appendParam(moreQuery, id, value);
                  }
               }
            else { // Not from status => from link
               if ( id.equalsIgnoreCase(Messages.identity("SELOBJS")) )
                  {
                  selectedObjects = value;
                  }
                else 
                   {
                   if ( id.equalsIgnoreCase(Messages.identity("TOOLBAR")) )
                      {
                      // OFF clears the show bit. BIG swaps it for the big bit, and createToolbar
                      // still builds the toolbar because it tests either bit. Any other value
                      // leaves the flags unchanged.
                      if ( value.equalsIgnoreCase(Messages.identity("OFF")) )
                         toolbarFlags &= ~TOOLBAR_SHOW;
                      else if ( value.equalsIgnoreCase(Messages.identity("BIG")) )
                         {
                         toolbarFlags &= ~TOOLBAR_SHOW;
                         toolbarFlags |=  TOOLBAR_BIG;
                         }
                      moreQuery = appendParam(moreQuery, id, value);
                      }
                   else {
                      if ( id.equalsIgnoreCase(Messages.identity("SERVLET")) )
                         {
                         // Only ever switches the static servletMode on.
                         if ( value.equalsIgnoreCase(Messages.identity("ON")) )
                            servletMode = true;
                         moreQuery = appendParam(moreQuery, id, value);
                         }
                      else {
                         if ( id.equalsIgnoreCase(Messages.identity("STATUSBAR")) )
                            {
                            if ( value.equalsIgnoreCase(Messages.identity("OFF")) )
                               toolbarFlags &= ~STATUSBAR_SHOW;
                            moreQuery = appendParam(moreQuery, id, value);
                            }
                         else { // processing urllist option
                            if ( id.equalsIgnoreCase(Messages.identity("URLLIST")) )
                               {
                               // Any value other than ON, case-insensitively, turns the URL list
                               // off.
                               if ( value.equalsIgnoreCase(Messages.identity("ON")) )
                                  toolbarFlags |= URLLIST_SHOW;
                               else
                                  toolbarFlags &= ~URLLIST_SHOW;
                               moreQuery = appendParam(moreQuery, id, value);
                               }
                            else {
                               if ( id.equalsIgnoreCase(Messages.identity("LAYERSVIEWWIDTH")) )
                                  {
                                  try {
                                     // A non-numeric width falls back to 150; only an explicit 0
                                     // hides the layers panel.
                                     layersViewWidth = Integer.parseInt(value);
                                     }
                                  catch ( NumberFormatException numer )
                                     {
                                     layersViewWidth = DEFAULT_LAYERS_WIDTH;
                                     }
                                  if ( 0 == layersViewWidth )
                                     {
                                     toolbarFlags &= ~LAYERS_SHOW;
                                     }
                                     moreQuery = appendParam(moreQuery, id, value);
                                  }
                               else {
                                  if ( id.equalsIgnoreCase(Messages.identity("DEFAULTTARGET")) )
                                     {
                                     defaultTarget = value;
                                     moreQuery = appendParam(moreQuery, id, value);
                                     }
                                  else {
                                     if ( id.equalsIgnoreCase(Messages.identity("OBJECTTARGET")) )
                                        {
                                        objectTarget = value;
                                        moreQuery = appendParam(moreQuery, id, value);
                                        }
                                     else {
                                        if ( id.equalsIgnoreCase(Messages.identity("ERRORTARGET")) )
                                           {
                                           errorTarget = value;
                                           moreQuery = appendParam(moreQuery, id, value);
                                           }
                                        else {
                                           if ( id.equalsIgnoreCase(Messages.identity("REPORTTARGET")) )
                                              {
                                              reportTarget = value;
                                              moreQuery = appendParam(moreQuery, id, value);
                                              }
                                           else {
                                              if ( id.equalsIgnoreCase(Messages.identity("URLLISTTARGET")) )
                                                 {
                                                 urlListTarget = value;
                                                 moreQuery = appendParam(moreQuery, id, value);
                                                 }
                                              else {
                                                 if ( id.equalsIgnoreCase(Messages.identity("AUTOLINKLAYERS")) )
                                                    {
                                                    autolinkLayers = value;
                                                    moreQuery = appendParam(moreQuery, id, value);
                                                    }
                                                 else {
                                                    if ( id.equalsIgnoreCase(Messages.identity("AUTOLINKTARGET")) )
                                                       {
                                                       autolinkTarget = value;
                                                       moreQuery = appendParam(moreQuery, id, value);
                                                       }
                                                    else {
                                                       if ( id.equalsIgnoreCase(Messages.identity("AUTOLINKDELAY")) )
                                                          {
                                                          try {
                                                             autolinkDelay = Integer.parseInt(value);
                                                             }
                                                          catch (NumberFormatException numer )
                                                             {
                                                             autolinkDelay = DEFAULT_AUTOLINK_DELAY;
                                                             }
                                                          moreQuery = appendParam(moreQuery, id, value);
                                                          }
                                                       else if ( id.equalsIgnoreCase(Messages.identity("BSCRC")) )
                                                          {
                                                          try {
                                                             // BSCRC feeds isContentLengthValid in
                                                             // createCenterPanel and is never passed through.
                                                             bscrcValue = Integer.parseInt(value);
                                                             }
                                                          catch ( NumberFormatException numer )
                                                             {
                                                             bscrcValue = 0;
                                                             }
                                                          }
                                                       else
                                                          moreQuery = appendParam(moreQuery, id, value);
                                                          }
                                                       }
                                                    }
                                                 }
                                              }
                                           }
                                        }
                                     }
                                  }
                               }
                            }
                         }
                      }
                   }
               }
            // Rebuilt after every pair, so the final value reflects the whole request.
            // LAT+LON+scale wins over LAT+LON+width, and the width form gets "UNITS=m" when no
            // units were given. For example, LAT=1, LON=2 and WIDTH=9 give
            // "?LAT=1&LON=2&WIDTH=9&UNITS=m".
            if ( null != lat &&
                  null != lon &&
                  null != scale )
               {
               setUrlQuery(Messages.identity("?") + lat + Messages.identity("&") + 
                           lon + Messages.identity("&") + scale);
               }
            else if ( null != lat &&
                      null != lon &&
                      null != width )
               {      
               if ( null == units )
                  {
                  units = Messages.identity("UNITS=m");
                  }
               setUrlQuery(Messages.identity("?") + lat + Messages.identity("&") + 
                           lon + Messages.identity("&") + width + Messages.identity("&") + units);
               }
            else
               setUrlQuery((String)null);
            setExtraParams(moreQuery);
            }
      else
         { // no view parms
         // A bare path clears any previous view and parameters, so the map opens at its own
         // default view.
         list = request;
         setUrlQuery((String)null); // Clear the old view
         setExtraParams("");
         }

      try {
         // Relative paths resolve against base. On success the old URL is kept in previousUrl for
         // rollback.
         setCurrentUrl(new URL(base, list));
         return true;
         } 
      catch ( MalformedURLException me )
         {
         // An unparseable path puts mapUrl back to the last good URL before the dialog reports the
         // path that failed.
         restorePreviousUrl();
         String message;
         if ( null == base )
            {
            message = StringUtil2.format(Messages.badUrlMessage, list);
            }
          else
            {
            message = StringUtil2.format(Messages.badUrlMessage, base + list );
            }

         showInfoDialog(message);
         return false;
         }
      }

   /**
    * Saves the current URL before replacing it. Two calls in a row overwrite previousUrl, so only
    * one step back is possible.
    */
   private void setCurrentUrl(URL url)
      {
      if ( null != mapUrl )
         previousUrl = mapUrl.toExternalForm();
      mapUrl = url;
      }
   
   /**
    * Rolls mapUrl back to previousUrl, or to null when there is none or it no longer parses.
    * previousUrl itself is kept.
    */
   private void restorePreviousUrl()
      {
      if ( null != previousUrl )
         {
         try {
            mapUrl = new URL(previousUrl);
            }
         catch ( MalformedURLException me)
            {
            mapUrl = null;
            }
         }
         else
            { 
            mapUrl = null;
            }
      }
   
   /** Substitute spaces for plus signs in a string.
    **/
   private String decodePlusSigns(String parm)
      {
      // Returns the same string when there is no '+'.
      if ( parm.indexOf(Messages.identity('+')) == -1 )
         return parm;

      int outLen = parm.length();
      StringBuffer buf = new StringBuffer(outLen);
      for ( int src = 0 ; src < outLen ; src++ )
         {
         char a = parm.charAt(src);
         if ( a == Messages.identity('+') )
            a = Messages.identity(' ');
         buf.append(a);
         }
      return buf.toString();
      }

   /**
    * Replaces each "%hh" with the single char whose code is hh, for example "a%20b" to "a b". A
    * '%' within the last two characters, or non-hex digits, throws NumberFormatException. Each
    * escape becomes one char, so a multi-byte UTF-8 sequence stays several chars.
    */
   private String urlDecode(String parm) throws NumberFormatException
      {
      if ( parm.indexOf(Messages.identity('%')) == -1 )
         return parm;

      int outLen = parm.length();
      StringBuffer buf = new StringBuffer(outLen);
      for ( int src = 0 ; src < outLen ; src++ )
         {
         char a = parm.charAt(src);
         if ( a == Messages.identity('%') )
            {
            // Reads exactly two hex digits after each '%'. A '%' within the last two characters
            // throws NumberFormatException, which the caller catches.
            if ( src + 3 > outLen )
               throw new NumberFormatException();
            a = (char)Integer.parseInt(parm.substring(src + 1, src + 3), 16);
            // Together with the loop increment this skips both hex digits.
            src += 2;
            }
         buf.append(a);
         }
      return buf.toString();
      }

   /**
    * Joins raw, already decoded values without re-encoding them. For example, a null query with A
    * and 1 gives "A=1", and adding B and 2 gives "A=1&B=2".
    */
   private String appendParam( String  query,
                               String  id,
                               String  value)
      {
      if ( null == query || query.length() == 0 )
         {
         return id + Messages.identity("=") + value;
         }
      return query + Messages.identity("&") + 
                     id + Messages.identity("=") + 
                     value;
      }

   /**
    * Lays out the toolbar, map area and status bar, wires the toolbar to canvas actions and keeps
    * the canvas viewport in step with resizes. It runs once, from initializeMap.
    */
   private void buildUi()
      {
      Rectangle r = getBounds();

      // A panel that has not been sized yet gets width 4 * layersViewWidth and two thirds of that
      // as height. For example, 150 gives 600 x 400, and a width of 0 or less gives 300 x 200.
      if ( r.width < 10 || r.height < 10 )
         {
         if ( layersViewWidth > 0 )
            r.width  = layersViewWidth * 4;
         else
            r.width  = 300;
         r.height = 2 * r.width / 3;
         setBounds(r);
         }

      setLayout(new BorderLayout(0, 0));

      setBackground(new Color(0xffffff));

      mainPanel = new Panel();
      mainPanel.setLayout(new BorderLayout(0, 0));
      add(Messages.identity("Center"), mainPanel);

      // createCenterPanel makes mapCanvas and panControl, and mapHolder, which the resize listener
      // below reads, so it must run before that listener fires.
      createToolbar();
      createCenterPanel();
      createStatusBar();

      invalidate();

      getParentFrame().validate();

      if ( null != toolbarHost )
         {
         // One listener serves every button and dispatches on the source. Traced through the route
         // and forward methods: select reaches onExport, pan reaches onZoomBack, zoomIn reaches
         // onSelectTool, zoomOut reaches onZoomInTool, measure reaches onZoomOutTool, and recenter
         // reaches onZoomFull. info reaches onPanTool, alternate reaches openWithDefault, tool
         // reaches onStopRendering, and layers reaches onOpenLink.
         ActionListener bl = new ActionListener()
            {
            public void actionPerformed(ActionEvent event)
               {
               Object id = event.getSource();
               if  ( id == selectButton )
                  {
                  routeInfo(MapViewer.this, event);
                  }
               else if ( id == panButton )
                  {
                  routeTool(MapViewer.this, event);
                  }
               else if ( id == zoomInButton )
                  {
                  forwardAction(event);
                  }
               else if ( id == zoomOutButton )
                  {
                  forwardPan(event);
                  }
               else if ( id == measureButton )
                  {
                  routeSelect(MapViewer.this, event);
                  }
               else if ( id == recenterButton )
                  {
                  routeZoom(MapViewer.this, event);
                  }
               else if ( id == infoButton )
                  {
                  routePan(MapViewer.this, event);
                  }
               else if ( id == alternateButton )
                  {
                  routeRecenter(MapViewer.this, event);
                  }
               else if ( id == toolButton )
                  {
                  routeLayers(MapViewer.this, event);
                  }
               else if ( id == layersButton )
                  {
                  routeMeasure(MapViewer.this, event);
                  }
               }
            };
         panButton.addActionListener(bl);
         selectButton.addActionListener(bl);
         zoomOutButton.addActionListener(bl);
         measureButton.addActionListener(bl);
         recenterButton.addActionListener(bl);
         infoButton.addActionListener(bl);
         alternateButton.addActionListener(bl);
         toolButton.addActionListener(bl);
         layersButton.addActionListener(bl);
         zoomInButton.addActionListener(bl);
         // Runs after the buttons and buttonManager exist, which createToolbar guarantees whenever
         // toolbarHost is non-null.
         bindButtonImages();
         }
      addComponentListener(
         new ComponentAdapter()
            {
            // Child components fire their own resize events, so only this panel's events resize
            // the canvas, and the size comes from mapHolder rather than the whole panel.
            public void componentResized(ComponentEvent event)
               {
               if ( event.getSource() == MapViewer.this )
                  MapViewer.this.onResize(event);
               }
            }
         );

      Flags.attachTo(getParentFrame());
      }

   /**
    * Sets tooltip text for the ten action buttons through buttonManager; separators get none. It
    * needs the toolbar to have been built.
    */
   public void bindButtonImages()
      {
      buttonManager.setTooltip(zoomInButton, Messages.zoomInTip);
      buttonManager.setTooltip(zoomOutButton, Messages.zoomOutTip);
      buttonManager.setTooltip(panButton, Messages.panTip);
      buttonManager.setTooltip(selectButton, Messages.selectTip);
      buttonManager.setTooltip(measureButton, Messages.measureTip);
      buttonManager.setTooltip(recenterButton, Messages.recenterTip);
      buttonManager.setTooltip(infoButton, Messages.infoTip);
      buttonManager.setTooltip(layersButton, Messages.layersTip);
      buttonManager.setTooltip(toolButton, Messages.toolTip);
      buttonManager.setTooltip(alternateButton, Messages.alternateTip);
      }

   /**
    * Builds the toolbar with the logo on the right and the buttons in a left-aligned, gap-free
    * flow (FlowLayout alignment 0). Buttons appear in creation order, because setupButton adds
    * each one to toolbarHost as it is made.
    */
   private void createToolbar()
      {
      if ( (toolbarFlags & (TOOLBAR_BIG | TOOLBAR_SHOW)) == 0 )
         return;

      toolbarPanel = new ToolbarPanel();
      toolbarPanel.setMargins(5, 2, 5, 2);
      toolbarPanel.setLayout(new BorderLayout());
      toolbarPanel.setBackground(new Color(0xc0c0c0));
      mainPanel.add(Messages.identity("North"), toolbarPanel);
      toolbarHost = new NamedPanel("", 0L);
      toolbarHost.setLayout(new FlowLayout(0, 0, 0));
      toolbarPanel.add(toolbarHost, "Center");
      ImageButton  logo = new ImageButton(this);
      toolbarPanel.add(logo, "East");

      // TOOLBAR_BIG selects the large image set and highlights the logo; the order of buttons and
      // separators is the same in both branches.
      if ( (toolbarFlags & TOOLBAR_BIG) != 0 )
         {
         logo.setHighlighted(true);
         zoomInButton  = createButton(ButtonImages.zoomInLarge);
         infoButton    = createButton(ButtonImages.infoLarge);
         zoomOutButton = createButton(ButtonImages.zoomOutLarge);
         measureButton = createButton(ButtonImages.measureLarge);

         separatorOne   = createToggleButton(ButtonImages.separatorLarge);
         panButton     = createButton(ButtonImages.panLarge);
         selectButton  = createButton(ButtonImages.selectLarge);
         recenterButton= createButton(ButtonImages.recenterLarge);

         separatorTwo   = createToggleButton(ButtonImages.separatorLarge);
         layersButton = createButton(ButtonImages.layersLarge);

         separatorThree = createToggleButton(ButtonImages.separatorLarge);
         toolButton = createButton(ButtonImages.toolLarge);

         separatorFour  = createToggleButton(ButtonImages.separatorLarge);
         alternateButton   = createButton(ButtonImages.alternateLarge);
         }
      else
         {
         zoomInButton  = createButton(ButtonImages.zoomIn);
         infoButton    = createButton(ButtonImages.info);
         zoomOutButton = createButton(ButtonImages.zoomOut);
         measureButton = createButton(ButtonImages.measure);

         separatorOne  = createToggleButton(ButtonImages.separator);
         panButton     = createButton(ButtonImages.pan);
         selectButton  = createButton(ButtonImages.select);
         recenterButton= createButton(ButtonImages.recenter);

         separatorTwo   = createToggleButton(ButtonImages.separator);
         layersButton = createButton(ButtonImages.layers);

         separatorThree = createToggleButton(ButtonImages.separator);
         toolButton = createButton(ButtonImages.tool);

         separatorFour  = createToggleButton(ButtonImages.separator);
         alternateButton   = createButton(ButtonImages.alternate);
         }

      // All actions start disabled until refreshToolbar asks the canvas. alternateButton is
      // enabled but hidden with its separator until a loaded map needs it, and zoomIn starts shown
      // as selected.
      zoomInButton.setEnabled(false);
      zoomOutButton.setEnabled(false);
      panButton.setEnabled(false);
      selectButton.setEnabled(false);
      measureButton.setEnabled(false);
      recenterButton.setEnabled(false);
      infoButton.setEnabled(false);
      layersButton.setEnabled(false);
      toolButton.setEnabled(false);
      alternateButton.setEnabled(true);
      zoomInButton.setSelected(true);
      separatorFour.setVisible(false);
      alternateButton.setVisible(false);
      buttonManager = new ToolbarLayout(toolbarHost);
      }

   /**
    * Plain buttons and separators differ only in the flag passed to ToolButton; both go through
    * setupButton.
    */
   private ToolButton createButton(Image icon)
      {
      return setupButton(new ToolButton(true), icon);
      }

   /**
    * Every button gets a fixed 25 x 25 size and is added to toolbarHost immediately.
    */
   private ToolButton setupButton(ToolButton button, Image icon)
      {
      button.setBounds(0, 0, 25, 25);
      toolbarHost.add(button);
      button.setImage(icon);
      return button;
      }

   private ToolButton createToggleButton(Image icon)
      {
      return setupButton(new ToolButton(false), icon);
      }

   /**
    * With LAYERS_SHOW, splits the center between a side panel holding the pan control, a drag
    * handle, and the map holder. Without it, the map holder fills the center and the pan control
    * sits on its west edge. Both branches create the canvas and connect the pan control to it.
    */
   private void createCenterPanel()
      {
         centerPanel = new Panel();
         centerPanel.setBackground(new Color(0xc0c0c0));
         mainPanel.add(Messages.identity("Center"), centerPanel);

      if ( (toolbarFlags & LAYERS_SHOW) != 0 )
         {
         centerPanel.setLayout(new ProportionalLayout(1));

         Panel panel = new Panel();
         panel.setLayout(new BorderLayout());
         panel.setBackground(new Color(0xc0c0c0));

         Dimension size = getSize();
         int panelSize;
         int holderSize;
         
         // The side panel gets layersViewWidth and the map the rest, for example 150 and 450 in a
         // 600-pixel panel. When the layers width reaches the full width, the side panel takes it
         // all and the holder gets 1.
         if ( layersViewWidth < size.width )
            {
            panelSize = layersViewWidth;
            holderSize = size.width - layersViewWidth;
            }
         else
            {
            panelSize = size.width;
            holderSize = 1;
            }

         centerPanel.add(panel, new Integer(panelSize));
         DragHandle2 bar = new DragHandle2();
         bar.setRaised(true);
         centerPanel.add(bar);

         mapHolder = new NamedPanel("", 0L);
         mapHolder.setLayout(new BorderLayout());
         centerPanel.add(mapHolder, new Integer(holderSize));

         mapCanvas = new MapCanvas(this, 10, 10);
         // The splash is switched off only in this branch, and only when BSCRC matches the check
         // value for the current map URL.
         if (null != mapUrl && isContentLengthValid(bscrcValue, mapUrl.toExternalForm()))
            mapCanvas.setShowSplash(false);
         mapHolder.add(Messages.identity("Center"), mapCanvas);

         panControl = new PanControl();
         panel.add(panControl, "Center");
         panControl. setRenderer((MapRenderer)mapCanvas);
         panControl.setMapCanvas(mapCanvas);    
         }
      else
         {
             centerPanel.setLayout(new BorderLayout());

         mapHolder = new NamedPanel("", 0L);
         mapHolder.setLayout(new BorderLayout());
         centerPanel.add(mapHolder, "Center");

         mapCanvas = new MapCanvas(this, 10, 10);
         mapHolder.add(mapCanvas, "Center");

         panControl = new PanControl();
         panControl.setPosition(0, 0);
         mapHolder.add(panControl, "West");
         panControl. setRenderer((MapRenderer)mapCanvas);
         panControl.setMapCanvas(mapCanvas);
            }
      }

   /** Checks whether the given value matches the check value
    *  computed from the length of the file name.
    **/
   static public boolean isContentLengthValid(
                                 int contentLength,
                                 String layerName)
      {
      int tlen = layerName.length();

      // find file name start
      int fn = layerName.lastIndexOf(Messages.identity('/'));
      if ( fn == -1 )
         fn = layerName.lastIndexOf(Messages.identity('\\'));
      if ( fn == -1 )
         fn = 0;

      int bkmp = tlen-1;
      if ( layerName.toUpperCase().endsWith(Messages.identity(".MWF")) )
         bkmp = layerName.lastIndexOf(Messages.identity('.'));
      if ( bkmp <= (fn+1) )
         bkmp = (fn+2);

      int sccrc = (bkmp - fn - 1) * tlen;

      return contentLength == sccrc;
      }

   /**
    * Adds the status bar at the bottom when STATUSBAR_SHOW is set; which of its two labels show
    * comes from the static MapSettings flags.
    */
   private void createStatusBar()
      {
      if ( (toolbarFlags & STATUSBAR_SHOW) == 0 )
         return;

      getSettings();
      boolean statusA = MapSettings.getStatusFlagA();
      boolean statusB = MapSettings.getStatusFlagB();

      statusBar = new LabelPanel(statusA, statusB);

      mainPanel.add(statusBar, "South");
      }

   /**
    * Returns false when the model already uses LL84. Otherwise it converts the center from the
    * current projection into units and back through a WGS84 latitude-longitude definition, then
    * stores that projection and center in the model. Callers use a true result to know the model
    * was changed.
    */
   private boolean reprojectToLatLon(MapDefinition mapModel)
      {
      if ( mapModel.getProjection().toProjectionInfo().code.equalsIgnoreCase(Messages.identity("LL84")) )
         return false;
      // get the center of the current map view
      double northing = mapModel.getNorthing();
      double easting = mapModel.getEasting();
      // get the current units for the center point
      double mc = mapModel.getProjection().toUnits(northing);
      double nc = mapModel.getProjection().toUnits(easting);
      // create a projection for LL84
      ProjectionInfo proj = new ProjectionInfo();
      Ellipsoid ellpsoid = new Ellipsoid();
      proj.sourceCode=0;
      proj.sourceName=null;
      proj.datumId="WGS84";
      proj.datumDescription="WGS84 datum, Latitude-Longitude, Degrees";
      proj.unitCode=0;
      proj.projectionName=null;
      proj.standardParallel1=0;
      proj.projectionLabel="Lat Longs";
      proj.scaleK=0;
      proj.scaleY=0;
      proj.centerX=0;
      proj.code="LL84";
      proj.extentMin[0]=0;
      proj.extentMin[1]=0;
      proj.extentMax[0]=0;
      proj.extentMax[1]=0;
      proj.zoneName=null;
      proj.unitScale=1;
      proj.zone=0;
      proj.falseEasting=0;
      proj.falseNorthing=0;
      proj.projectionType=0;
      proj.typeName="LL";
      proj.param1=0 ;
      proj.param2=0 ;
      proj.param3=0 ;
      proj.param4=0 ;
      proj.param5=0 ;
      proj.param6=0 ;
      proj.param7=0 ;
      proj.param8=0 ;
      proj.param9=0 ;
      proj.param10=0 ;
      proj.param11=0 ;
      proj.param12=0 ;
      proj.param13=0 ;
      proj.param14=0 ;
      proj.param15=0 ;
      proj.param16=0 ;
      proj.param17=0 ;
      proj.param18=0 ;
      proj.param19=0 ;
      proj.param20=0 ;
      proj.param21=0 ;
      proj.param22=0 ;
      proj.param23=0 ;
      proj.param24=0 ;
      proj.flags=0;
      proj.projectionFlag=0;
      proj.scaleFactorX=1;
      proj.scaleFactorY=1;
      proj.geoName=null;
      proj.unitsName="DEGREE";
      // Equal to 2 * pi * 6378137 / 360, the length of one degree along the equator of the
      // semi-major axis set below.
      proj.metersPerDegree=111319.49079327358;
      proj.boundsMin[0]=0;
      proj.boundsMin[1]=0;
      proj.boundsMax[0]=0;
      proj.boundsMax[1]=0;
      proj.offset=0;
      proj.origin[0]=0;
      proj.origin[1]=0;
      ellpsoid.deltaS = 0;
      ellpsoid.deltaX = 0;
      ellpsoid.deltaY = 0;
      ellpsoid.deltaZ = 0;
      ellpsoid.ellipsoidDescription = null;
      ellpsoid.eccentricity = 0.08181919092890674;
      ellpsoid.ellipsoidName = "WGS84";
      ellpsoid.ellipsoidUnits = null;
      ellpsoid.semiMajor = 6378137.0;
      ellpsoid.flattening = 0.003352810671831019;
      ellpsoid.ellipsoidCode = null;
      ellpsoid.semiMinor = 6356752.3142;
      ellpsoid.rotationX = 0;
      ellpsoid.rotationY = 0;
      ellpsoid.rotationZ = 0;
      ellpsoid.datumFlag=0;
      ProjectionDef latlon = new ProjectionDef(proj, ellpsoid);
      // reproject to ll84
      northing = latlon.fromUnits(mc);
      easting = latlon.fromUnits(nc);
      // set it so that we serialize correctly
      mapModel.setProjection(latlon);
      mapModel.setNorthing(northing);
      mapModel.setEasting(easting);
      return true;
      }


   /**
    * Reads the map file at mapUrl, builds a new MapSession from it, applies the parsed options and
    * swaps it in for the old session on the canvas and pan control. It returns true on success. On
    * any read or format failure it shows a dialog, rolls mapUrl back and returns false.
    */
   private boolean loadMapData()
      {
      // skip opening the map file when asked to
      String ignoreBkmp = getParameter(Messages.identity("ignoreopenmwf"));
      // An "ignoreopenmwf" parameter of true skips loading entirely; like a null mapUrl, it
      // returns false without rolling the URL back.
      if ( null != ignoreBkmp && ignoreBkmp.equalsIgnoreCase(Messages.identity("true")) )
         return false;
      if ( null == mapUrl )
         return false;
      ByteVector2     data = null;
      try {
         InputStream input = openUrlStream(mapUrl);
         // load the data
         data = new ByteVector2(input);
         }
      catch (FileNotFoundException fnfe)
         {
         showInfoDialog(StringUtil2.format(Messages.fileNotFoundMessage, mapUrl));
         }
      catch (IOException ioe)
         {
         showInfoDialog(StringUtil2.format(Messages.loadErrorMessage, mapUrl));
         }
      catch (Throwable e)
         {
         showInfoDialog(StringUtil2.format(Messages.loadFailedMessage, mapUrl));
         }

      try
         {
         if (data != null)
            {
            MapSession session =
                       new MapSession(componentHelper, data, pdaColorModel, userId, appConfig);
            session.setFilterLayer(layerName);
            session.setFilterCategory(groupName);
            mapCanvas.setTransparent(transparentFlag);
            mapCanvas.setIndexedColor(indexColorFlag);
            mapCanvas.setPollInterval(timeout);
            // Custom params are cleared first and set to bbox only when the model was reprojected
            // to LL84; when the model is already LL84, a bbox is not passed on.
            session.setCustomParams(null);
            if ( null != bbox && bbox.length() > 0 )
               {
               // get the current map mode
               MapDefinition mapModel = session.getMapModel();
               // initialize the view to the current map view   
               session.updateFromMapState(mapModel);
               // reproject the model to ll84 if needed              
               if ( reprojectToLatLon(mapModel) )
                  {
                  // set the box to the custom parms setting
                  session.setCustomParams(bbox);
                  }
               }
            // The new session's viewport is computed and the display refreshed before the old
            // session is detached.
            session.updateViewport();
            mapCanvas.getViewer().getDisplay().refresh();
            // clear the old one
            MapSession oldSession = mapCanvas.getMapModel();
            // The old session is disposed and detached from canvas and pan control before the new
            // one is attached, so neither holds a disposed model.
            if ( null != oldSession )
               {
               oldSession.dispose();
               mapCanvas.setMapModel(null);
               // null the panner
               if (null != panControl)
                  {
                  panControl.setSession(null);
                  }
               // clean up the old session
               System.gc();
               }
            oldSession = null;
            // Attaching the session and registering the pan control as a listener must precede
            // fireEventStart so the pan control receives the start event.
            mapCanvas.setMapModel(session);
            if (null != panControl)
               {
               panControl.setSession(session);
               session.addListener(panControl);
               }
            session.fireEventStart();
            TextElement renderValue = mapCanvas.getRenderState();
            renderValue.setLabel(session.getMapModel().getName());

            // When an area is selected, the screen resolution is forced to 1 and the render label
            // is left unclipped.
            if (session.isAreaSelected())
               {
               mapCanvas.setScreenResolution(1);
               renderValue.setClipped(false);
               }
            else
               {
               renderValue.setClipped(true);
               }
            if ( null != mapCanvas )
               mapCanvas.popTool();
            // Shows the alternate button and its separator as soon as any data source item has
            // result code ALTERNATE, returning right away; they are never hidden again here.
            if ( null != toolbarHost && null != session )
               {
               MenuList source = session.getDataSource();
               if ( null != source )
                  {
                  int idx = 0;
                  int lastSlot = source.getCount();
                  while ( idx < lastSlot )
                     {
                     // show the alternate button if any item needs it
                     if (source.getItem(idx).getResultCode() == ResultCode.ALTERNATE)
                        {
                        separatorFour.setVisible(true);
                        alternateButton.setVisible(true);
                        return true;
                        }
                     idx++;
                     }
                  }
               }
            return true;
            }
         }
      catch ( FormatException e )
         {
         if ( e.getCode() == ErrorCode.INVALID_FORMAT )
            {
            showInfoDialog(Messages.invalidFormatMessage);
            }
         else if ( e.getCode() == ErrorCode.UNKNOWN_FORMAT )
            {
            showInfoDialog(Messages.unknownFormatMessage);
            }
         else
            {
            showInfoDialog(Messages.generalErrorMessage);
            }
         }
      catch ( Throwable e )
         {
         showInfoDialog(Messages.unexpectedErrorMessage);
         }
      restorePreviousUrl();
      return false;
      }

   /**
    * Any colon makes a path count as absolute, so "C:\m.mwf" is absolute and "/maps/m.mwf" is
    * relative.
    */
   private boolean isRelativePath(String src)
      {
      return src.indexOf(Messages.identity(":")) == -1;
      }

   /**
    * Drops leading platform separators, for example "\\\\a\\b" becomes "a\\b"; a string made only
    * of separators is returned unchanged.
    */
   private String stripLeadingSeparators(String src)
      {
      for ( int idx = 0 ; idx < src.length() ; idx++ )
         {
         if ( src.charAt(idx) != File.separatorChar )
            {
            src = src.substring(idx);
            break;
            }
         }
      return src;
      }

   /**
    * Converts '/' to the platform separator, strips leading separators and prefixes two. For
    * example, "/srv/m.mwf" becomes "\\\\srv\\m.mwf" where the separator is a backslash.
    */
   private String toFileUrlPath(String src)
      {
      src = src.replace(Messages.identity('/'), File.separatorChar);
      src = stripLeadingSeparators(src);

      StringBuffer buf = new StringBuffer();

      buf.append(File.separatorChar);
      buf.append(File.separatorChar);
      buf.append(src);
      return buf.toString();
      }

   /**
    * When hostKind is 4, file URLs whose path has no colon are opened directly as files, after
    * cutting any '?' or '#' part. Everything else uses URL.openStream. A SecurityException
    * triggers a permission request matched to the protocol and one retry, whose failure
    * propagates.
    */
   private InputStream openUrlStream(URL url) throws SecurityException, FileNotFoundException, IOException
      {
      if ( FeatureFlags.hostKind == 4 )
         {
         String protocol = url.getProtocol();
         if ( Messages.identity("file").equalsIgnoreCase(protocol) )
            {
            String filename = url.getFile();
            int x = StringUtil2.indexOfAny(filename, 0, Messages.identity("?#"));
            if ( -1 != x )
               {
               filename = filename.substring(0, x);
               }
            if ( isRelativePath(filename) )
               {
               // Form the path ourselves and open the file directly
               filename = toFileUrlPath(filename);
               return new FileInputStream(filename);
               }
            }
         }

      InputStream input = null;

      try
         {
         input = url.openStream();
         }
      catch ( SecurityException e )
         {
         // File URLs ask for file-read rights and all other protocols ask for connect rights, each
         // through PolicyEngine first and PrivilegeManager as a fallback.
         if ( url.getProtocol().equals(Messages.identity("file")) )
            {
            try {
               Class.forName(Messages.identity("com.ms.security.PolicyEngine"));
               PermissionID permID = PermissionID.FILEIO;
               PolicyEngine.assertPermission(permID);
               }  
            catch ( ClassNotFoundException cfe ) 
               {
               try {
                  Class.forName(Messages.identity("netscape.security.PrivilegeManager"));
                  netscape.security.PrivilegeManager.enablePrivilege(Messages.identity("UniversalFileRead"));
                  }  
               catch ( ClassNotFoundException cfe1 ) 
                  {
                  }
               }
            }
         else
            {
            try {
               Class.forName(Messages.identity("com.ms.security.PolicyEngine"));
               PermissionID permID = PermissionID.NETIO;
               PolicyEngine.assertPermission(permID);
               }  
            catch ( ClassNotFoundException cfe ) 
               {
               try {
                  Class.forName(Messages.identity("netscape.security.PrivilegeManager"));
                  netscape.security.PrivilegeManager.enablePrivilege(Messages.identity("UniversalConnect"));
                  }  
               catch ( ClassNotFoundException cfe1 ) 
                  {
                  }
               }
            }
         input = url.openStream();
         }

      return input;
      }

   /**
    * Each forward method hands the event to one canvas handler and needs the canvas to exist; the
    * handler reached need not match the method's name.
    */
   private void forwardSelect(ActionEvent e)
      {
      getMapCanvas().openWithDefault(e, null);
      }

   private void forwardZoom(ActionEvent e)
      {
      getMapCanvas().onPanTool(e);
      }

   public void forwardAction(ActionEvent e)
      {
      getMapCanvas().onSelectTool(e);
      }

   public void forwardPan(ActionEvent e)
      {
      getMapCanvas().onZoomInTool(e);
      }

   private void forwardMeasure(ActionEvent e)
      {
      getMapCanvas().onZoomOutTool(e);
      }

   private void forwardRecenter(ActionEvent e)
      {
      getMapCanvas().onZoomFull(e);
      }

   private void forwardLayers(ActionEvent e)
      {
      getMapCanvas().onOpenLink(e);
      }

   private void forwardTool(ActionEvent e)
      {
      getMapCanvas().onZoomBack(e);
      }

   private void forwardInfo(ActionEvent e)
      {
      getMapCanvas().onExport(e);
      }

   private void forwardAlternate(ActionEvent e)
      {
      getMapCanvas().onStopRendering(e);
      }

   /** Called to disable the toolbar
    **/
   public void disableToolbar()
      {
      if ( null != toolbarHost )
         {
         toolbarActive = false;

         zoomInButton.setEnabled(false);
         zoomOutButton.setEnabled(false);
         panButton.setEnabled(false);
         selectButton.setEnabled(false);
         measureButton.setEnabled(false);
         recenterButton.setEnabled(false);
         infoButton.setEnabled(false);
         layersButton.setEnabled(false);
         toolButton.setEnabled(true);

         toolbarHost.repaint();
         toolbarPanel.repaint();
         }

      // disable pancontrol
      if ( null != panControl )
         {
         panControl.disableControls();
         }
      }

   /**
    * Enables each action button only when the canvas reports its command enabled, and enables
    * toolButton only while the canvas is busy. Then it repaints both toolbar panels and re-enables
    * the pan control.
    */
   synchronized public void refreshToolbar()
      {
      if ( null != toolbarHost )
         {
         MapCanvas view = getMapCanvas();
         zoomInButton.setEnabled(view.isCommandEnabled(ResultCode.ZOOM_IN, null));
         zoomOutButton.setEnabled(view.isCommandEnabled(ResultCode.ZOOM_OUT, null));
         panButton.setEnabled(view.isCommandEnabled(ResultCode.PAN, null));
         selectButton.setEnabled(view.isCommandEnabled(ResultCode.SELECT, null));
         measureButton.setEnabled(view.isCommandEnabled(ResultCode.MEASURE, null));
         recenterButton.setEnabled(view.isCommandEnabled(ResultCode.RECENTER, null));
         infoButton.setEnabled(view.isCommandEnabled(ResultCode.INFO, null));
         boolean v = view.isCommandEnabled(ResultCode.LAYERS, null);
         layersButton.setEnabled(v);
         toolButton.setEnabled(view.isBusy());

         toolbarHost.repaint();
         toolbarPanel.repaint();
         }
      // enable pancontrol
      if ( null != panControl )
         {
         panControl.enableControls();
         }
      }

   /**
    * Resizes the canvas viewport to the map holder's current size, not the whole panel's.
    */
   public void onResize(ComponentEvent e)
      {
      getMapCanvas().resizeViewport(
         mapHolder.getBounds().width,
         mapHolder.getBounds().height);
      }

   /**
    * Always returns null.
    */
   public EventAdapter getSelection()
      {
      return null; 
      }

   public final boolean isUrlListOn()
      {
      return 0 != (toolbarFlags & URLLIST_SHOW);
      }

   /**
    * Hands out the last SELOBJS value once; later calls return null until another link sets it.
    */
   public String takeSelectedObjects()
      {
      if ( null == selectedObjects )
         {
         return null;
         }
      String result = new String(selectedObjects);
      selectedObjects = null;
      return result;
      }

   /** Make the correct toolbar button appear flat.
    **/
   public void flashButtons()
      {
      if ( null == toolbarHost )
         return;

      try {
         resetButtons();

         MapCanvas  mapCanvas = getMapCanvas();

         if ( null == mapCanvas )
            return;

         if      ( mapCanvas.isToolActive(ResultCode.ZOOM_IN) )
            zoomInButton.setSelected(true);
         else if ( mapCanvas.isToolActive(ResultCode.INFO) )
            infoButton.setSelected(true);
         else if ( mapCanvas.isToolActive(ResultCode.ZOOM_OUT) )
            zoomOutButton.setSelected(true);
         else if ( mapCanvas.isToolActive(ResultCode.MEASURE) )
            measureButton.setSelected(true);
         }
      finally
         {
         repaintButtons();
         }
      }

   /**
    * Only these four buttons can be selected by flashButtons, so only they are repainted.
    */
   private void repaintButtons()
      {
      infoButton.repaint();
      zoomInButton.repaint();
      zoomOutButton.repaint();
      measureButton.repaint();
      }

   private void resetButtons()
      {
      infoButton.setSelected(false);
      zoomInButton.setSelected(false);
      zoomOutButton.setSelected(false);
      measureButton.setSelected(false);
      }

   /**
    * Static routes used by the toolbar listener; each calls one forward method on ctrl, for
    * example routeInfo reaches onExport through forwardInfo.
    */
   public static void routeInfo(MapViewer ctrl, ActionEvent event)
      {
      ctrl.forwardInfo(event);
      }

   public static void routeTool(MapViewer ctrl, ActionEvent event)
      {
      ctrl.forwardTool(event);
      }

   public static void routeSelect(MapViewer ctrl, ActionEvent event)
      {
      ctrl.forwardMeasure(event);
      }

   public static void routeZoom(MapViewer ctrl, ActionEvent event)
      {
      ctrl.forwardRecenter(event);
      }

   /**
    * routePan reaches onPanTool through forwardZoom.
    */
   public static void routePan(MapViewer ctrl, ActionEvent event)
      {
      ctrl.forwardZoom(event);
      }

   /**
    * routeRecenter reaches openWithDefault with a null second argument through forwardSelect.
    */
   public static void routeRecenter(MapViewer ctrl, ActionEvent event)
      {
      ctrl.forwardSelect(event);
      }

   /**
    * routeLayers reaches onStopRendering through forwardAlternate.
    */
   public static void routeLayers(MapViewer ctrl, ActionEvent event)
      {
      ctrl.forwardAlternate(event);
      }

   /**
    * routeMeasure reaches onOpenLink through forwardLayers.
    */
   public static void routeMeasure(MapViewer ctrl, ActionEvent event)
      {
      ctrl.forwardLayers(event);
      }
   }
