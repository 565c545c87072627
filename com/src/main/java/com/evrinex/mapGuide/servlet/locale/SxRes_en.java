/*
 * Sets every static member of SxRes to its English text when constructed. SxRes.setLocale finds
 * this class by name, the prefix plus "en", and creates it through reflection both for English and
 * when no class exists for the locale's language, so it needs a public no-argument constructor.
 * The members are static, so each construction overwrites the values seen by all callers, and the
 * locale built last wins.
 */
package com.evrinex.mapGuide.servlet.locale;

//------------------------------------------------------------------------------
/// English Locale
//------------------------------------------------------------------------------

public class SxRes_en extends SxRes  {   
   // Reset and overwrite the appropriate members of SxRes.

   public SxRes_en(){

      //-------------------------//
      // The following constants should not be translated
      IDC_JC_CARRIAGE_RETURN         = '\r';   // RETURN
      // A bare line feed with no carriage return; IDC_JC_CARRIAGE_RETURN holds the '\r'
      // separately.
      IDC_JC_NEWLINE            = '\n';   // NEWLINE(termination for UNIX)
      IDC_JC_COMMA               = ',';   // ,
      IDC_JC_BACKSLASH           = '\\';   // Backslash
      IDC_JC_COLON               = ':';   // Colon

      // Punctuation that reads the same in every language; the strings let callers concatenate
      // where the char constants above would not do.
      IDS_JC_MINUS               = "-";
      IDS_JC_SPACE               = " ";
      IDS_JC_COMMA               = ",";
      IDS_JC_AMPERSAND            = "&";
      IDS_JC_QUESTION            = "?";
      IDS_JC_EQUAL               = "=";
      // Set to a real empty string, so callers can append it or compare with it without a null
      // check.
      IDS_JC_EMPTY               = "";

      // An HTML line break, used where text is written into a page instead of plain output.
      IDS_JC_HTML_RETURN            = "<BR>";


      //-------------------------//
      // The following constants should be translated
      IDS_JC_NOT_EXIST           = "does not exist";
      IDS_JC_NOT_AVAILABLE         = "not available";
      // Takes two %s arguments joined by one space, e.g. "map" and IDS_JC_NOT_AVAILABLE give "map
      // not available".
      IDS_JC_RESOURCE_NOT_AVAILABLE = "%s %s";
      // Three %s arguments: the first, then " : ", then the other two joined by a space, e.g. "a :
      // b c".
      IDS_JC_RESOURCES_NOT_AVAILABLE = "%s : %s %s";
      IDS_JC_VIEWER_NOT_AVAILABLE   = "Maximum number of JavaEdition connections exceeded";
      IDS_JC_INVALID_MAPLINK     = "Invalid maplink";
      IDS_JC_INVALID_AUTH_CODE    = "Invalid or Expired Authorization Code";
      IDS_JC_INVALID_SERIAL_NUMBER= "Invalid Serial Number";

      // Starts with a space so that a count can go in front of it, e.g. 3 gives "3 selection
      // objects skipped to avoid overflow".
      IDS_JC_SELECTION_OBJECTS_SKIPPED = " selection objects skipped to avoid overflow";
      // Ends with ": " so that the offending layer name can be appended directly.
      IDS_JC_DUPLICATE_LAYER_NAME = "Duplicate map layer names are not supported : ";

      //-------------------------//
      // Javascript Errors
      IDS_JC_JE_ALERT            = "Java Edition Alert ";      
      IDS_JC_JE_UNTRAPPED_EXCEPTION = "Java Edition Internal Error ";
      // The %s takes the number of seconds; the trailing space separates any text appended after
      // it.
      IDS_JC_JE_TIMEOUT_EXCEPTION = "Java Edition timed out at %s seconds ";

      //-------------------------//
      // Servlet Exceptions
      IDS_JC_SERVLET_UNTRAPPED_EXCEPTION = "%s Internal Error ";      
      IDS_JC_INVALID_REQUEST    = "Invalid Request ";      
      IDS_JC_MISSING_PARAMETER    = "Missing Parameter ";
      IDS_JC_MAPSETNAME_NOT_ALPHANUMERIC = "The mapset name has invalid character(s)";
      IDS_JC_MAPSETNAME_TOO_LONG      = "The mapset name exceeds 24 characters";
      IDS_JC_MAPSETNAME_EMPTY         = "The mapset name is empty";
      IDS_JC_USERID_NOT_ALPHANUMERIC = "The user id has invalid character(s)";
      IDS_JC_USERID_TOO_LONG      = "The user id exceeds 255 characters";
      IDS_JC_TOO_MANY_LINKEDMAPSETS = "Too many linked mapsets";
      IDS_JC_EMPTY_USERID         = "The user id is empty";
      // Ends with a space so that the expected version can be appended.
      IDS_JC_WRONG_PDAVER                = "The pda version should be ";
      IDS_JC_SCALE_NOT_MONOTONIC    = "Zoom level map scale is not less than that of the preceding level";
      IDS_JC_RETRY_REQUEST = "This may be a temporary servlet failure or an invalid Mwf file. Please retry request";
      IDS_JC_MISSING_THIRD_PARTY_LIBRARY = "The following third party library can not be found: ";
      IDS_JC_INVALID_ZOOM_FACTOR = "Zoom Factor must be greater than 1.0";
      IDS_JC_BAD_SYMBOL_PARAMETER = "ERROR: Can't draw symbols on the map (probably because the URL Parameter is incorrect or malformed).";
      IDS_JC_CANT_GET_REDLINE_LAYER_ATTRS = "Internal error: could not obtain the layer attributes for the redline layer.";
      IDS_JC_CANT_GET_REDLINE_LABEL_ATTRS = "Internal error: could not obtain the label attributes for the redline layer.";
      IDS_JC_CANT_CREATE_REDLINE = "Can't create redline layer - ERROR: ";
      // %d needs an integer argument; with String.format a String or Double argument throws
      // IllegalFormatConversionException.
      IDS_JC_BAD_SYMBOL_ROTATION = "The rotationDegrees value (%d) for a symbol must be between -360 and +360.";
      IDS_JC_BAD_SYMBOL_CONFIG_PARAM = "Invalid config setting for %s.";
      IDS_JC_COLOR_RANGE = "Colors must be in the range from 1 through 256.";
      IDS_JC_BACKGROUND_MODE_VALUES = "Proper values for background mode are 0 (transparent), 1 (opaque), and 2 (ghosted).";
      IDS_JC_BAD_INDEX = "Invalid index %s for highlighting style.";
      // Two %s arguments, the style first and then the error text, which the embedded \n puts on
      // its own line.
      IDS_JC_INVALID_HLS_DEF = "Invalid definition for highlighting style %s.\nERROR: %s";
      IDS_JC_UNDEFINED_HLS = "HLS: undefined Highlighting style requested. Must define HLS %s in config.ini";
      // %d needs an integer argument, as in IDS_JC_BAD_SYMBOL_ROTATION.
      IDS_JC_INVALID_PPIY_VALUE = "Invalid PPIY Value %d. Value must be greater than 0.";

      // Instrumentation
      IDS_JC_DUPLICATE_MAPSET = "Duplicate Mapset ";
      IDS_JC_REBUILD_USER_DIRECTORY = "Rebuild user directory ";
      IDS_JC_CATALOG_RECORD_WRITTEN = "Cat rec written";

      // The two literals are joined into one constant, so the message carries an embedded line
      // break after "Please".
      IDS_JC_NEED_50_SERVER = "The map you are trying to view requires Release 5.0 of the server. Please\n" +
                              "contact your server administrator.";   
      IDS_JC_PRODUCT_EXPIRED = "This pre-release copy of the Autodesk servlet has expired.";

      // The trailing spaces keep the label apart from the version text appended after it.
      IDS_JC_SERVLET_VERSION = "Version:   ";      


      // One comma-separated list of name and value pairs, wrapped in noXlt so that it is kept out
      // of translation.
      DEFAULT_FONT_TRANSLATIONS = noXlt("Webdings,0xF000,Wingdings,0xF000,Wingdings 2,0xF000,Wingdings 3,0xF000,Marlett,0xF000,Monotype Sorts,0xF000,Symbol,0x0350,Carta S,0x0000,SPW,0x0000");
   }
}
