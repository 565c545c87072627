package com.evrinex.mapGuide.servlet.locale;

import java.util.Locale;

//------------------------------------------------------------------------------
/// Base for the localized string resources. Locale specific subclasses named
/// SxRes_<language> fill in the static members from their constructor.
//------------------------------------------------------------------------------

public class SxRes {
   // Misc constants
   public static char IDC_JC_CARRIAGE_RETURN;         ///< RETURN
   /**
    * All of these static members are null or zero until setLocale succeeds, and each later call
    * overwrites them for every user of the class.
    */
   public static char IDC_JC_NEWLINE;            ///< NEWLINE(termination for UNIX)
   public static char IDC_JC_COMMA;               ///< ,
   public static char IDC_JC_BACKSLASH;           ///< Backslash
   public static char IDC_JC_COLON;               ///< Colon

   // Strings
   public static String IDS_JC_AMPERSAND; ///< &
   public static String IDS_JC_QUESTION; ///< ?
   public static String IDS_JC_COMMA; ///< ,
   public static String IDS_JC_EQUAL; ///< =
   public static String IDS_JC_MINUS; ///< -
   public static String IDS_JC_SPACE; ///< space
   public static String IDS_JC_EMPTY; ///< empty string
   public static String IDS_JC_HTML_RETURN; ///< html carriage return
   public static String IDS_JC_NOT_EXIST; ///< does not exist
   public static String IDS_JC_NOT_AVAILABLE; ///< not available
   /**
    * Templates with %s or %d markers expect their arguments in order; a translation must keep the
    * same number and order of markers.
    */
   public static String IDS_JC_RESOURCE_NOT_AVAILABLE; ///< %s=str1, %s=str2
   public static String IDS_JC_RESOURCES_NOT_AVAILABLE; ///< %s=str1, %s=str2, %s=str3 
   public static String IDS_JC_VIEWER_NOT_AVAILABLE; ///< Maximum number of JavaEdition connections exceeded
   public static String IDS_JC_INVALID_MAPLINK; ///< Invalid maplink
   public static String IDS_JC_INVALID_AUTH_CODE; ///< Invalid or Expired Authorization Code
   public static String IDS_JC_INVALID_SERIAL_NUMBER; ///< Invalid Serial Number
   public static String IDS_JC_SELECTION_OBJECTS_SKIPPED; ///<  selection objects skipped to avoid overflow


   // Javascript Errors
   public static String IDS_JC_JE_ALERT; ///< Java Edition Alert
   public static String IDS_JC_JE_UNTRAPPED_EXCEPTION; ///< Internal error has been trapped for JavaEdition map generation.
   public static String IDS_JC_JE_TIMEOUT_EXCEPTION; ///< Request timed out at %s seconds.

   // Servlet Exceptions
   public static String IDS_JC_SERVLET_UNTRAPPED_EXCEPTION; ///< Internal error has been trapped for %s service request.
   public static String IDS_JC_INVALID_REQUEST; ///< Invalid request for service.
   public static String IDS_JC_MISSING_PARAMETER; ///< Missing parameter for server request
   public static String IDS_JC_INVALID_MAPSETNAME; ///< The mapset name is invalid
   public static String IDS_JC_MAPSETNAME_NOT_ALPHANUMERIC; ///< The mapset name has invalid character(s)
   public static String IDS_JC_MAPSETNAME_TOO_LONG; ///< The mapset name is too long
   public static String IDS_JC_MAPSETNAME_EMPTY; ///< The mapset name should not be empty
   public static String IDS_JC_TOO_MANY_LINKEDMAPSETS; ///< too many linked mapsets
   public static String IDS_JC_USERID_NOT_ALPHANUMERIC; ///< The user id has invalid character(s)
   public static String IDS_JC_USERID_TOO_LONG; ///< The user id exceeds 255 characters
   public static String IDS_JC_EMPTY_USERID; ///< The user id is empty
   public static String IDS_JC_WRONG_PDAVER; ///< The pda version should be 
   public static String IDS_JC_SCALE_NOT_MONOTONIC; ///< Zoom level map scale is not less than that of the preceding level
   public static String IDS_JC_RETRY_REQUEST; ///< This may be a temporary servlet failure or an invalid Mwf file. Please retry request.
   public static String IDS_JC_MISSING_THIRD_PARTY_LIBRARY; ///< A third party library can not be found
   public static String IDS_JC_INVALID_ZOOM_FACTOR; ///< Zoom factor must greater than 1.0
   public static String IDS_JC_BAD_SYMBOL_PARAMETER; ///< ERROR: Can't draw symbols on the map (probably because the URL Parameter is incorrect or malformed).
   public static String IDS_JC_CANT_GET_REDLINE_LAYER_ATTRS; ///< Internal error: could not obtain the layer attributes for the redline layer.
   public static String IDS_JC_CANT_GET_REDLINE_LABEL_ATTRS; ///< Internal error: could not obtain the label attributes for the redline layer.
   public static String IDS_JC_CANT_CREATE_REDLINE; ///< Can't create redline layer - ERROR:
   public static String IDS_JC_BAD_SYMBOL_ROTATION; ///< The rotationDegrees value (%d) for a symbol must be between -360 and +360.
   public static String IDS_JC_BAD_SYMBOL_CONFIG_PARAM; ///< Invalid config setting for %s.
   public static String IDS_JC_COLOR_RANGE; ///< Colors must be in the range from 1 through 256.
   public static String IDS_JC_BACKGROUND_MODE_VALUES; ///< Proper values for background mode are 0 (transparent), 1 (opaque), and 2 (ghosted).
   public static String IDS_JC_BAD_INDEX; ///< Invalid index %s for highlighting style.
   public static String IDS_JC_INVALID_HLS_DEF; ///< Invalid definition for highlighting style %s.\nERROR: %s
   public static String IDS_JC_UNDEFINED_HLS; ///< HLS: undefined Highlighting style requested. Must define HLS %s in config.ini
   public static String IDS_JC_INVALID_PPIY_VALUE; ///< Invalid PPIY Value %d. Value must be greater than 0.
   public static String IDS_JC_DUPLICATE_LAYER_NAME; ///< Duplicate map layer names are not supported : 

   // instrumentation
   public static String IDS_JC_DUPLICATE_MAPSET; ///< Duplicate Mapset 
   public static String IDS_JC_REBUILD_USER_DIRECTORY; ///< Rebuild user directory 
   public static String IDS_JC_CATALOG_RECORD_WRITTEN; ///< Cat rec written

   // Expiration Warning
   public static String IDS_JC_NEED_50_SERVER; ///< The map requires Release 5.0 of the server.
   public static String IDS_JC_PRODUCT_EXPIRED; ///< Prerelease has Expired
   public static String IDS_JC_SERVLET_VERSION; ///< Servlet Version = 
   
   /**
    * Assigned only by the locale constructors; stays null until setLocale has run.
    */
   public static String DEFAULT_FONT_TRANSLATIONS;

   //***************************************************************************
   // Falls back to the english translations when no class exists for the
   // locale's language.

   /// Initialize the locale library.
   /// \param locale \input contains the desired locale
   /// \param pkgPrefix \input if specified, used instead of "com.evrinex.mapGuide.servlet.locale.SxRes_" as the prefix of the class name, followed by the locale's language.
   public static void setLocale (Locale locale, String pkgPrefix) {
      // A null prefix selects the built-in locale package, so the class looked up is that prefix
      // followed by the two-letter language, as in SxRes_en.
      if (null == pkgPrefix) pkgPrefix = noXlt("com.evrinex.mapGuide.servlet.locale.SxRes_");

      try  {
         try  {
            String strLocaleId = locale.getLanguage();
            // Loading the class does not fill the members; only its constructor does, so the class
            // must also be instantiated.
            Class classHandle = Class.forName (pkgPrefix + strLocaleId);
            // The instance is discarded; constructing it is only done for the side effect of
            // assigning the shared static members.
            classHandle.newInstance ();
         }
         catch (ClassNotFoundException exc)  {
            // An unknown language falls back to English under the same prefix, so a custom prefix
            // must also provide its own "en" class.
            Class classHandle = Class.forName (pkgPrefix + noXlt("en"));
            classHandle.newInstance ();
         }
      }
      catch (Throwable t)  {
         // Anything else fails here, including a missing English class, a null locale or a
         // constructor that throws, and is rethrown unchecked.
         handleLocalClassError (t);
      }
   }

   /// Initialize the locale library.
   /// \param locale \input contains the desired locale
   public static void setLocale (Locale locale) {
      setLocale (locale, null);
   }

   /// Called if there is a failure to initialize the locale; rethrows it as
   /// a RuntimeException.
   ///
   private static void handleLocalClassError (Throwable t) {
      // The cause is only added to the message text, not chained, so its stack trace is lost.
      throw new RuntimeException (noXlt("Localization initialization failed:\n") + t);
   }

   /// Marks a string that is not to be translated.
   public static String noXlt (String s) {
      // Returns its argument unchanged; the call only tags literals that translators must leave
      // alone.
      return s;
   }

   /// Marks a char that is not to be translated.
   public static char noXlt (char c) {
      return c;
   }

   /// Loads the english locale.
   public static void main (String[] args) {
      // Fails with a RuntimeException if the English class cannot be loaded.
      setLocale (Locale.ENGLISH);
   }
}
