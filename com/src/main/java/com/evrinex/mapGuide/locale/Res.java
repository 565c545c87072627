/*
 * Holds the program's user-visible text as public static String and char fields, and chooses which
 * language's values they get. setLocale builds a class name from a prefix and the locale's
 * language code, loads that class and creates an instance of it. When that class is missing it
 * retries with the "en" code, and it turns every other failure into a RuntimeException. Nothing in
 * this class assigns any field, so each one reads null, or the zero char, until other code sets
 * it; setLocale therefore has to run before the fields are read. The fields are not final, so any
 * later assignment replaces what earlier readers saw. The noXlt helpers hand their argument back
 * unchanged.
 */
package com.evrinex.mapGuide.locale;

import java.util.Locale;

// ===========================================================================
//
//  Description: Definition of constants
//
// ===========================================================================
public class Res {

  /**
   * Like every text field below, this starts as null and gets a value only from outside this
   * class's own code. main prints this one after selecting English, so it is the quickest check
   * that a locale class filled the fields.
   */
  public static String IDS_VIEW_DISTANCE_TOOLTIP;
  public static String IDS_GREAT_CIRCLE_VIEW_DISTANCE_TOOLTIP;


// MGS Client Strings

  public static String IDS_MGS_NO_IMG_SEARCHPATH;
  /**
   * IDS_MGS_NO_IMG_SEARCHPATH above and IDS_MG_EC_NO_IMG_SEARCHPATH near the end are separate
   * fields. A locale class has to assign each one for both to show text.
   */
  public static String IDS_MGS_INVALID_IMG;


  
  /**
   * Three geoposition-file messages. IDS_MG_EC_MISSING_OR_INVALID_GEOPOSFILE later on is yet
   * another separate field, not an alias of these.
   */
  public static String IDS_MGS_CANT_OPEN_GEOPOSFILE;
  public static String IDS_MGS_INVALID_GEOPOSFILE;
  public static String IDS_MGS_NO_GEOPOS_SEARCHPATH;  

  /**
   * The IDS_BT_ fields run from here through IDS_BT_STOP. The copy entry sits apart from the zoom
   * entries but is the same kind of plain String field.
   */
  public static String IDS_BT_COPY;
  
  /**
   * These zoom button strings are separate from the ID_EDIT_, IDS_ACTION_ and IDS_JC_BIP_ zoom
   * fields further down. Nothing here links them, so assigning one label leaves the others
   * unchanged.
   */
  public static String IDS_BT_SELECT;
  public static String IDS_BT_ZOOM;
  public static String IDS_BT_ZOOMPREVIOUS;
  public static String IDS_BT_ZOOMGOTO;
  public static String IDS_BT_ZOOMOUT;
  public static String IDS_BT_UNZOOM;
  
  public static String IDS_BT_PAN;
  public static String IDS_BT_HELP; 
  public static String IDS_BT_REPORT;
  public static String IDS_BT_STOP;
  /**
   * Error text mixed into the button block. Where a field is declared has no effect at run time;
   * every lookup is by field name.
   */
  public static String IDS_UNSUPPORTED_MAP_PROJ;
  public static String IDS_UNABLE_TO_OPEN_HELP_FILE;
  public static String IDS_SQL_DATA_TYPE_NOT_SUPPORTED;  
  
  /**
   * Despite the ID_ prefix, these fields are Strings like the IDS_ ones rather than numbers, and
   * they stay null until assigned in the same way.
   */
  public static String ID_EDIT_ZOOM; 
  public static String ID_EDIT_ZOOMGOTO; 
  public static String ID_EDIT_ZOOMSELECTED; 
  public static String ID_EDIT_ZOOMPREVIOUS;
  public static String ID_EDIT_UNZOOM; 
  public static String ID_EDIT_PAN; 
  public static String ID_VIEW_DISTANCE;
  public static String ID_SELECT_MAPOBJECTS; 
  public static String ID_SELECT_RADIUS; 
  public static String ID_SELECT_CLEAR; 
  public static String ID_EDIT_ZOOMOUT; 
  public static String ID_BOOKMARKS_ADD; 
  public static String ID_BOOKMARKS_DEL; 
  
  public static String ID_VIEW_REPORT; 
  public static String ID_EDIT_ZOOMWIDTH;
  public static String ID_SELECT_POLYGON;
  public static String ID_EDIT_COPY_AS_BOOKMARK; 
  public static String ID_EDIT_ZOOMSCALE;   
  public static String ID_URL_STOP;   
  public static String ID_SELECT_WITHIN;
  public static String ID_VIEW_BUFFER;
  
  /**
   * ID_LEGEND_EXPAND and ID_MAPLAYER_REBUILD have IDS_ counterparts in the legend block further
   * down. Those are distinct fields, each needing its own assignment.
   */
  public static String ID_NAVIGATE_FORWARD; 
  public static String ID_NAVIGATE_BACKWARD;
  public static String ID_NAVIGATE_HOME; 
  public static String ID_NAVIGATE_RELOAD;  
  public static String ID_FILE_PROPERTIES;  
  public static String ID_FILE_PREFERENCES; 
  public static String ID_HELP_CONTENTS; 
  public static String ID_LEGEND_EXPAND;     
  public static String ID_LEGEND_COMPRESS; 
  public static String ID_MAPLAYER_REBUILD; 
  
// MWSView Strings
  public static String IDS_FAILED_TO_SET_CLIPBOARD_DATA;
  /**
   * The section heading above is only a comment; it has no effect on how these fields are set or
   * read, and the section runs to IDS_DEFAULT_TRUETYPE_FONT.
   */
  public static String IDS_FAILED_TO_CLOSE_CLIPBOARD;
  public static String IDS_FORMAT_SCALE;
  public static String IDS_LOADING_MAP_LAYER;
  public static String IDS_MSG_REQUEST_DYNAMIC_LAYERS;
  public static String IDS_MSG_LATLON;
  public static String IDS_MSG_LAYEROBJECT;
  public static String IDS_MSG_MAPSIZE;
  public static String IDS_MSG_REQUEST_REPORT;
  public static String IDS_TITLE_ZOOMGOTO_DLG;
  public static String IDS_MSG_ZOOMGOTO_DATA;
  public static String IDS_MSG_SPECIFY_LOCATION;
  public static String IDS_MSG_VIEW_REPORT_1;
  public static String IDS_MSG_VIEW_REPORT_2;
  /**
   * Two count strings, one ending in _1 and one in _N. They are independent fields, and nothing in
   * this class picks between them, so the caller decides which one applies.
   */
  public static String IDS_SELECT_MAP_OBJECTS_COUNT_1;
  public static String IDS_SELECT_MAP_OBJECTS_COUNT_N;
  public static String IDS_MSG_SAVE_SELECTION;
  /**
   * Six scale-unit strings, each read on its own. A locale class that leaves one unassigned leaves
   * a null in just that unit.
   */
  public static String IDS_SCALE_IN_MILES;
  public static String IDS_SCALE_IN_FEET;
  public static String IDS_SCALE_IN_INCHES;
  public static String IDS_SCALE_IN_KILOMETERS;
  public static String IDS_SCALE_IN_CENTIMETERS;
  public static String IDS_SCALE_IN_METERS;
  public static String IDS_LETTER_N_FOR_NORTH;
  public static String IDS_SCALE_IN_UNITS;
  public static String IDS_INVALID_DATE;
  /**
   * Font specifications are stored as plain text here. IDS_DEFAULT_PRINT_TITLE_FONT,
   * IDS_TOOLTIP_FONT and the later print and legend font fields are all separate fields.
   */
  public static String IDS_PRINT_FONT_SPEC;
  public static String IDS_ERROR_PAPER_TOO_SMALL;
  public static String IDS_ERROR_LAYOUT;
  public static String IDS_ERROR_MAPCROPPED;
  public static String IDS_MAP_LAYER_NAME_ALREADY_EXISTS;
  public static String IDS_MSG_REQUEST_MLF;
  public static String IDP_OPSPP_INIT_FAILED;
  public static String IDS_VIEW_DISTANCE_STATUS_BAR;
  /**
   * Enter-value and select-value strings come in _1 and _2 parts. Nothing here joins them, so any
   * combining into one message happens in the caller.
   */
  public static String IDS_DDV_ENTER_VALUE_1;
  public static String IDS_DDV_ENTER_VALUE_2;
  public static String IDS_DDV_SELECT_VALUE_1;
  public static String IDS_DDV_SELECT_VALUE_2;
  public static String IDS_TEXT_ATTRS_SAMPLE_STR;
  public static String IDS_MSG_POLYGON_ACTION;
  public static String IDS_MSG_POLYLINE_ACTION;
  public static String IDS_THEME_LABEL_ALL_OTHERS;
  public static String IDS_DEFAULT_SYMBOL_NAME;
  /**
   * This class neither checks nor applies the layout of these format strings; it only holds
   * whatever text is assigned.
   */
  public static String IDS_THEME_RANGE_FORMAT_STR;
  public static String IDS_SCALE_RANGE_FORMAT_STR;
  public static String IDS_DIGITIZE_POLYLINE_DESC;
  public static String IDS_CVIEW_DATE_TIME;
  public static String IDS_DEFAULT_PRINT_TITLE_FONT;
  public static String IDS_TOOLTIP_FONT;
  public static String IDS_ERROR_ADD_BOOKMARK;
  public static String IDS_ERROR_INVALID_BOOKMARK;
  public static String IDS_ERROR_TOOMANY_BOOKMARK;
  public static String IDS_ERROR_MAP_PROJECTION;
  public static String IDS_ERROR_NOT_ENOUGH_CLIENT_AREA;
  public static String IDS_UNABLE_TO_DOWNLOAD_AND_SAVE_LAYER;
  public static String IDS_ERROR_REQUEST_FAILED;
  public static String IDS_ERROR_DISPLAY_REPORT;
  public static String IDS_ERROR_SELECT_CATEGORY;
  public static String IDS_ERROR_ZOOMGOTO_FAILED;
  public static String IDS_ERROR_ZOOMGOTO_NOT_IN_MAP;
  public static String IDS_ERROR_ZOOMGOTO_NO_MATCH;
  public static String IDS_ERROR_VIEW_REPORT;
  public static String IDS_FAILED_TO_OPEN_CLIPBOARD;
  public static String IDS_FAILED_TO_EMPTY_CLIPBOARD;
  public static String IDS_AUTHORIZATION_PROMPT;
  public static String IDS_NO_REPORTS_AVAILABLE;
  /**
   * Most of these descriptions come in pairs with a _MAC twin. setLocale does not look at the
   * platform, so both members of each pair are filled, or left null, by the same locale class, and
   * the caller chooses which one to show.
   */
  public static String IDS_VIEW_DISTANCE_DESC;
  public static String IDS_VIEW_DISTANCE_DESC_MAC;
  public static String IDS_EDIT_PAN_DESC;
  public static String IDS_EDIT_PAN_DESC_MAC;
  public static String IDS_SELECT_POLYGON_DESC;
  public static String IDS_SELECT_POLYGON_DESC_MAC;
  public static String IDS_DIGITIZE_POINT_DESC;
  public static String IDS_DIGITIZE_POINT_DESC_MAC;
  public static String IDS_SELECT_RADIUS_DESC;
  public static String IDS_SELECT_RADIUS_DESC_MAC;
  public static String IDS_SELECT_RADIUS_SIZE;
  public static String IDS_SELECT_MAP_OBJECT_NUM;
  public static String IDS_NO_SELECTABLE_MAP_OBJS;
  public static String IDS_EDIT_ZOOM_IN_DESC;
  public static String IDS_EDIT_ZOOM_IN_DESC_MAC;
  public static String IDS_EDIT_ZOOM_OUT_DESC;
  public static String IDS_EDIT_ZOOM_OUT_DESC_MAC;
  /**
   * The width and scale limits are Strings, not numbers, and nothing in this class converts them.
   */
  public static String IDS_MINIMUM_MAP_WIDTH;
  public static String IDS_MAXIMUM_MAP_WIDTH;
  public static String IDS_MINIMUM_MAP_SCALE;
  public static String IDS_MAXIMUM_MAP_SCALE;
  public static String IDS_DEFAULT_TRUETYPE_FONT;  


// MGS interface strings

  public static String IDS_MGS_ERROR_MESSAGE_BOX_DEFAULT_TITLE;
  /**
   * The MISSING_PARAMETER_ and INVALID_PARAMETER_ series share suffixes, but each suffix is its
   * own field. For example, MISSING_PARAMETER_SQL and INVALID_PARAMETER_SQL must both be assigned.
   */
  public static String IDS_MGS_ERROR_MESSAGE_BOX_TITLE;
  public static String IDS_MGS_ERROR_MESSAGE_BOX_CONTENT;
  public static String IDS_MGS_UNABLE_TO_READ_FILE;
  public static String IDS_MGS_UNKNOWN_ERROR;
  public static String IDS_MGS_MISSING_PARAMETER_ITEM;
  public static String IDS_MGS_MISSING_LAYER_DEFINITION;
  public static String IDS_MGS_MISSING_PARAMETER_MWIN;
  public static String IDS_MGS_MISSING_PARAMETER_MLYR;
  public static String IDS_MGS_MISSING_PARAMETER_SDF;
  public static String IDS_MGS_MISSING_PARAMETER_MAPPROJ;
  public static String IDS_MGS_MISSING_PARAMETER_DTASRC;
  public static String IDS_MGS_MISSING_PARAMETER_SQL;
  public static String IDS_MGS_MISSING_PARAMETER_RTYPE;
  public static String IDS_MGS_MISSING_PARAMETER_LOCATION;
  /**
   * Unit names for feet, miles, meters and kilometers come in two forms, with and without the _1
   * suffix. Inches and centimeters follow the same pattern in IDS_UNIT_IN and IDS_UNIT_CM further
   * down.
   */
  public static String IDS_UNIT_FT_1;
  public static String IDS_UNIT_MI_1;
  public static String IDS_UNIT_M_1;
  public static String IDS_UNIT_KM_1;
  public static String IDS_UNIT_FT;
  public static String IDS_UNIT_MI;
  public static String IDS_UNIT_M;
  public static String IDS_UNIT_KM;
  /**
   * The IDS_ACTION_ strings continue in a second run starting at IDS_ACTION_ZOOM_FULL. Both runs
   * are ordinary fields, so the split only matters to someone searching the list.
   */
  public static String IDS_ACTION_PAN;
  public static String IDS_ACTION_ZOOM_IN;
  public static String IDS_ACTION_ZOOM_GOTO;
  public static String IDS_ACTION_ZOOM_WIDTH;
  public static String IDS_ACTION_ZOOM_SCALE;
  public static String IDS_ACTION_ZOOM_SELECTED;
  public static String IDS_ACTION_ZOOM_PREVIOUS;
  public static String IDS_ACTION_ZOOM_OUT;
  public static String IDS_MGS_MISSING_PARAMETER_TABLE;
  public static String IDS_MGS_INVALID_PARAMETER_ITEM;
  public static String IDS_MGS_INVALID_PARAMETER_MWIN;
  public static String IDS_MGS_INVALID_PARAMETER_MLYR;
  public static String IDS_MGS_INVALID_PARAMETER_SQL;
  public static String IDS_MGS_INVALID_PARAMETER_THEM;
  public static String IDS_MGS_INVALID_PARAMETER_MAPPROJ;
  public static String IDS_MGS_INVALID_PARAMETER_DTASRC;
  public static String IDS_MGS_INVALID_PARAMETER_AKEY;
  public static String IDS_MGS_INVALID_PARAMETER_LOCATION;
  public static String IDS_MGS_INVALID_PARAMETER_SDF;
  public static String IDS_MGS_INVALID_MAP_LAYER_ACCESS_KEY;
  public static String IDS_MGS_INVALID_ZOOM_GOTO_ACCESS_KEY;
  
  /**
   * Several of these access, address and data-source messages match IDS_MG_EC_ fields at the end
   * in subject. The two sets are unrelated fields and must be filled independently.
   */
  public static String IDS_MGS_ACCESS_KEY_EXPIRED;
  public static String IDS_MGS_INVALID_USER_NAME_TO_ACCESS_RESOURCE;
  public static String IDS_MGS_MEMBER_OF_AUTHORS_GROUP_REQUIRED;
  public static String IDS_MGS_INVALID_PASSWORD_TO_ACCESS_RESOURCE;
  public static String IDS_MGS_MAXIMUM_SCALE_EXCEEDED;
  public static String IDS_MGS_ZOOM_GOTO_ADDRESS_NOT_SETUP;
  public static String IDS_MGS_UNABLE_TO_FIND_EXACT_ADDRESS;
  public static String IDS_MGS_NOTHING_MATCHES_SPECIFIED_ADDRESS;
  public static String IDS_MGS_UNABLE_TO_RESOLVE_ADDRESS;
  public static String IDS_MGS_MISSING_ADDRESS_INFO;
  public static String IDS_MGS_ZIP_CODE_NOT_FOUND;
  public static String IDS_MGS_ZOOM_GOTO_RTYPE_NOT_SUPPORTED;
  public static String IDS_MGS_ZOOM_GOTO_ERROR;
  public static String IDS_MGS_UNABLE_TO_CONNECT_TO_DATA_SOURCE;
  public static String IDS_MGS_ERROR_EXECUTING_SQL_STATEMENT;
  public static String IDS_MGS_ERROR_GETTING_TABLE_NAMES;
  public static String IDS_MGS_ERROR_GETTING_COLUMN_NAMES;
  public static String IDS_MGS_ERROR_ALLOCATING_ODBC_ENVIRONMENT;
  public static String IDS_MGS_ERROR_CREATING_MDF_FILE;
  public static String IDS_MGS_UNABLE_TO_OPEN_SDF_FILE;
  public static String IDS_MGS_MAPGUIDE_SERVER_EXPIRED;
  public static String IDS_MGS_MISSING_SDF_SEARCH_PATH;
  public static String IDS_MGS_UNABLE_TO_BROWSE_SDF_FILE;
  public static String IDS_MGS_NO_MWCSYS_VAR;
  public static String IDS_MGS_NO_MWELIP_VAR;
  public static String IDS_MGS_NO_MWDATUM_VAR;
  public static String IDS_MGS_MAPPROJ_NOT_SUPPORTED;
  /**
   * Storage and stream errors, with an administrator message placed among them. Read and write
   * errors each have their own field.
   */
  public static String IDS_ERROR_CANT_OPEN_ROOT_STORAGE;
  public static String IDS_MGS_ERROR_MESSAGE_THE_SYSTEM_ADMINISTRATOR;
  public static String IDS_ERROR_CANT_OPEN_STORAGE;
  public static String IDS_ERROR_CANT_OPEN_STREAM;
  public static String IDS_ERROR_READ_ERROR;
  public static String IDS_ERROR_WRITE_ERROR;
  public static String IDS_ERROR_VERSION_MISMATCH;
  public static String IDS_ERROR_INVALID_PASSWRD;
  public static String IDS_ERROR_UNKNOWN_ERROR;
  public static String IDS_ERROR_MAP_PROJECTION_ERROR;
  /**
   * Nine validation messages: one each for date, time and timestamp format, and one for each
   * component from year down to second.
   */
  public static String IDS_THEME_VAL_INVALID_DATE_FORMAT;
  public static String IDS_THEME_VAL_INVALID_TIME_FORMAT;
  public static String IDS_THEME_VAL_INVALID_TIMESTAMP_FORMAT;
  public static String IDS_THEME_VAL_INVALID_YEAR;
  public static String IDS_THEME_VAL_INVALID_MONTH;
  public static String IDS_THEME_VAL_INVALID_DAY;
  public static String IDS_THEME_VAL_INVALID_HOUR;
  public static String IDS_THEME_VAL_INVALID_MIN;
  public static String IDS_THEME_VAL_INVALID_SEC;
  public static String IDS_REPORT_REFS_NONEXIST_LAYER;
  /**
   * IDS_PERCENT_FORMAT_STR sits among the saving messages, and IDS_PERCENT_PROGRESS_FORMAT_STR in
   * the buffer block is a different field.
   */
  public static String IDS_SAVING_MWF;
  public static String IDS_PERCENT_FORMAT_STR;
  public static String IDS_SAVING_MAP_LAYER;
  public static String IDS_SAVING_MAP_REPORTS;
  public static String IDS_SAVING_ZOOM_GOTO_INFO;
  public static String IDS_ACTION_ZOOM_FULL;
  public static String IDS_ACTION_RELOAD;
  public static String IDS_ACTION_COPY;
  public static String IDS_ACTION_COPY_BOOKMARK;
  public static String IDS_ACTION_BOOKMARK_ADD;
  public static String IDS_ACTION_BOOKMARK_DEL;
  public static String IDS_ACTION_BOOKMARK_LIST;
  public static String IDS_ACTION_SELECT_OBJECTS;
  public static String IDS_ACTION_SELECT_RADIUS;
  public static String IDS_ACTION_SELECT_POLYGON;
  public static String IDS_ACTION_SELECT_CLEAR;
  public static String IDS_ACTION_SELECT;
  public static String IDS_ACTION_VIEW_DISTANCE;
  public static String IDS_ACTION_VIEW_REPORT;
  public static String IDS_ACTION_ABOUT;
  public static String IDS_ACTION_HELP;
  public static String IDS_ACTION_PREFERENCE;
  public static String IDS_ACTION_GETPOINTSEND;
  public static String IDS_ACTION_SENDSELOBJKEYS;
  public static String IDS_ACTION_REBUILD_LAYER;
  public static String IDS_ACTION_OPEN_MAP;
  public static String IDS_ACTION_OPEN_URL;
  public static String IDS_ACTION_GETPOLYLINESEND;
  public static String IDS_ACTION_GETPOLYGONSEND;
  public static String IDS_ACTION_LOAD_MLF;
  public static String IDS_MAPGUIDE_TITLE;
  /**
   * Seven full weekday names, starting at Sunday; the short forms follow at IDS_SUNDAY_SHORT in
   * the same order. Nothing in this class stores them in an array, so any index mapping lives with
   * the caller.
   */
  public static String IDS_SUNDAY;
  public static String IDS_MONDAY;
  public static String IDS_TUESDAY;
  public static String IDS_WEDNESDAY;
  public static String IDS_THURSDAY;
  public static String IDS_FRIDAY;
  public static String IDS_SATURDAY;
  /**
   * Errors about the MWF file: missing name, open, overwrite and temp-file failures,
   * compression-library setup, and compress or decompress failures.
   */
  public static String IDS_ERROR_NO_MWF_FILE_NAME;
  public static String IDS_ERROR_CANT_OPEN_MWF;
  public static String IDS_ERROR_CANT_OVERWRITE_MWF;
  public static String IDS_ERROR_CANT_CREATE_TEMP_FILE;
  public static String IDS_ERROR_CANT_INIT_COMPRESSION_LIB;
  public static String IDS_ERROR_CANT_DECOMPRESS_MWF;
  public static String IDS_ERROR_CANT_COMPRESS_MWF;
  public static String IDS_ERROR_UNKNOWN_COMPRESSION_SCHEME;
  public static String IDS_MINIMUM_MAP_HEIGHT;
  public static String IDS_ACTION_REMOVE_LAYER;
  public static String IDS_MGS_DIFF_PIXEL_TYPE;
  public static String IDS_MGS_INVALID_IMG_IN_CAT;
  public static String IDS_MGS_CANT_OPEN_IMAGE_FILE;
  public static String IDS_MGS_BAD_CAT_FILE;
  public static String IDS_MGS_CANT_OPEN_IMAGE_CAT;
  public static String IDS_MGS_CANT_OPEN_IMAGE_IN_CAT;
  public static String IDS_MGS_RESOURCE_LOCKED;
  public static String IDS_MGS_GEOSPOT_WRONG_SIZE;

  /**
   * Seven short weekday names, then twelve full and twelve short month names, each its own field.
   * Code and locale classes must spell each name exactly as declared.
   */
  public static String IDS_SUNDAY_SHORT;
  public static String IDS_MONDAY_SHORT;
  public static String IDS_TUESDAY_SHORT;
  public static String IDS_WEDNESDAY_SHORT;
  public static String IDS_THURSDAY_SHORT;
  public static String IDS_FRIDAY_SHORT;
  public static String IDS_SATURDAY_SHORT;
  public static String IDS_JANUARY;
  public static String IDS_FEBRUARY;
  public static String IDS_MARCH;
  public static String IDS_APRIL;
  public static String IDS_MAY;
  public static String IDS_JUNE;
  public static String IDS_JULY;
  public static String IDS_AUGUST;
  public static String IDS_SEPTEMBER;
  public static String IDS_OCTOBER;
  public static String IDS_NOVEMBER;
  public static String IDS_DECEMBER;
  public static String IDS_JANUARY_SHORT;
  public static String IDS_FEBURARY_SHORT;
  public static String IDS_MARCH_SHORT;
  public static String IDS_APRIL_SHORT;
  public static String IDS_MAY_SHORT;
  public static String IDS_JUNE_SHORT;
  public static String IDS_JULY_SHORT;
  public static String IDS_AUGUST_SHORT;
  public static String IDS_SEPTEMBER_SHORT;
  public static String IDS_OCTOBER_SHORT;
  public static String IDS_NOVEMBER_SHORT;
  public static String IDS_DECEMBER_SHORT;
  /**
   * The upper-case and lower-case forms of the file extension are two fields; nothing here derives
   * one from the other.
   */
  public static String IDS_FILE_EXTENSION_MWF_U;
  public static String IDS_FILE_EXTENSION_MWF_L;
  public static String IDS_ACTION_SELECT_WITHIN;
  public static String IDS_NO_VIS_SEL_MAP_LAYERS;
  public static String IDS_ACTION_VIEW_BUFFER;
  public static String IDS_NEW_MAP_LAYER_1;
  public static String IDS_BUFFER_LAYER_NAME;
  public static String IDS_NAME_AND_PASSWORD_FOR_MAP_LAYER;

  public static String IDS_MSG_MCS;
  /**
   * Three background modes, two selection modes, two mouse-unit choices and two unit systems, each
   * option its own String. Any list a caller builds from them follows the caller's own order.
   */
  public static String IDS_BKMODE_TRANSPARENT;
  public static String IDS_BKMODE_OPAQUE;
  public static String IDS_BKMODE_GHOSTED;

  public static String IDS_SELMODE_CENTROID;
  public static String IDS_SELMODE_INTERSECTION;

  public static String IDS_MOUSEUNITS_LATLON;
  public static String IDS_MOUSEUNITS_MCS;

  public static String IDS_UNIT_USA; 
  public static String IDS_UNIT_METRIC;  

  /**
   * Four messages, a NO_ and a BAD_ form for each of the two variable names.
   */
  public static String IDS_MGS_NO_IMG_VAR;           
  public static String IDS_MGS_NO_MWINPIX_VAR;        
  public static String IDS_MGS_BAD_IMG_VAR;           
  public static String IDS_MGS_BAD_MWINPIX_VAR;       
  
  /**
   * Twenty-six projection-unit names, one field per unit, ending with an unknown-unit entry. This
   * class holds no table from unit codes to these fields, so the caller has to pick the field
   * itself.
   */
  public static String IDS_MAP_PROJ_UNIT_STR_METER;         
  public static String IDS_MAP_PROJ_UNIT_STR_FOOT;          
  public static String IDS_MAP_PROJ_UNIT_STR_INCH;          
  public static String IDS_MAP_PROJ_UNIT_STR_IFOOT;         
  public static String IDS_MAP_PROJ_UNIT_STR_IINCH;         
  public static String IDS_MAP_PROJ_UNIT_STR_CENTIMETER;    
  public static String IDS_MAP_PROJ_UNIT_STR_KILOMETER;     
  public static String IDS_MAP_PROJ_UNIT_STR_YARD;          
  public static String IDS_MAP_PROJ_UNIT_STR_MILE;          
  public static String IDS_MAP_PROJ_UNIT_STR_IYARD;         
  public static String IDS_MAP_PROJ_UNIT_STR_IMILE;         
  public static String IDS_MAP_PROJ_UNIT_STR_KNOT;          
  public static String IDS_MAP_PROJ_UNIT_STR_NAUTM;         
  public static String IDS_MAP_PROJ_UNIT_STR_LAT_66;        
  public static String IDS_MAP_PROJ_UNIT_STR_LAT_83;        
  public static String IDS_MAP_PROJ_UNIT_STR_DECIMETER;     
  public static String IDS_MAP_PROJ_UNIT_STR_MILLIMETER;    
  public static String IDS_MAP_PROJ_UNIT_STR_DEGREE;        
  public static String IDS_MAP_PROJ_UNIT_STR_GRAD;          
  public static String IDS_MAP_PROJ_UNIT_STR_GRADE;         
  public static String IDS_MAP_PROJ_UNIT_STR_MAPINFO;       
  public static String IDS_MAP_PROJ_UNIT_STR_MIL;           
  public static String IDS_MAP_PROJ_UNIT_STR_MINUTE;        
  public static String IDS_MAP_PROJ_UNIT_STR_RADIAN;        
  public static String IDS_MAP_PROJ_UNIT_STR_SECOND;        
  public static String IDS_MAP_PROJ_UNIT_STR_UNKNOWN;       
  
  // Popup menu strings
  public static String IDS_POPUP_PROPERTIES;
  /**
   * Popup menu labels. IDS_MSG_POPUP_MORE_BOOKMARKS at the end is a message rather than a label
   * but is declared the same way.
   */
  public static String IDS_POPUP_PAN;
  public static String IDS_POPUP_RELOAD;
  public static String IDS_POPUP_COPY;
  public static String IDS_POPUP_ZOOM;
  public static String IDS_POPUP_BOOKMARKS;
  public static String IDS_POPUP_SELECT;
  public static String IDS_POPUP_VIEW;
  public static String IDS_POPUP_HELP;
  public static String IDS_POPUP_STOP;
  public static String IDS_POPUP_CONTINUE;
  public static String IDS_MSG_POPUP_MORE_BOOKMARKS;
  
  // Strings for buffer progress dialog
  public static String IDS_PERCENT_PROGRESS_FORMAT_STR;
  /**
   * Buffer progress and buffer failure text. The tab-indented lines here are ordinary fields like
   * the rest.
   */
  public static String IDS_BUFFERING_MAP_OBJECTS;
  public static String IDS_MERGING_BUFFERS;
  public static String IDS_BUFFER_OBJ_NAME_FORMAT_STR;
	public static String IDS_OUT_OF_MEMORY_BUFFERING;
  public static String IDS_TOO_MANY_POINTS_IN_BUFFER;
	public static String IDS_TOPOLOGICAL_ERROR_BUFFERING;
	public static String IDS_CANCELING_BUFFER;
  
  public static String IDS_MWF_NOT_PASSWORD_PROTECTED;
  
  // Strings for printing and plotting

  public static String IDS_ACTION_FILE_PAGE_SETUP;  
  /**
   * Page-setup and print actions, followed by legend strings. These include expand and collapse
   * both for the whole legend and for a theme, four fields in total.
   */
  public static String IDS_ACTION_FILE_PRINT;

  public static String IDS_LEGEND_FONT_SPEC;
  public static String IDS_LEGEND_EXPAND;     
  public static String IDS_LEGEND_COLLAPSE; 
  public static String IDS_MAPLAYER_REBUILD;
  public static String IDS_LEGEND_TURN_ON_ALL_LAYERS;
  public static String IDS_LEGEND_TURN_OFF_ALL_LAYERS;
  public static String IDS_LEGEND_EXPAND_THEME;
  public static String IDS_LEGEND_COLLAPSE_THEME;
  public static String IDS_POPUP_PRINT;
  
  public static String IDS_MSG_RESTORE_SELECTION;
  
  /**
   * IDS_UNIT_IN, IDS_UNIT_CM and their _1 forms complete the unit set begun with feet and miles.
   */
  public static String IDS_MUST_BE_GREATER_THAN;
  public static String IDS_SELECT_PRINT_SCALE;
  public static String IDS_SELECT_LAYER_NAME;
  public static String IDS_DEFAULT_BUFFER_LAYER_NAME;
  public static String IDS_CONFIRM_BUFFERING;
  public static String IDS_CR_REPLACEMENT;
  public static String IDS_UNABLE_TO_OPEN_MDF;
  public static String IDS_UNIT_IN;
  public static String IDS_UNIT_CM;
  public static String IDS_UNIT_IN_1;
  public static String IDS_UNIT_CM_1;
    
  /**
   * Error text for importing and saving MLF files, canceled operations, and reading and writing
   * MWF files.
   */
  public static String IDS_UNABLE_TO_IMPORT_MLF;
  public static String IDS_UNABLE_TO_SAVE_MLF;
  public static String IDS_ERROR_OPERATION_CANCELED;
  public static String IDS_ERROR_READING_MWF;
  public static String IDS_ERROR_WRITING_MWF;

  
  // product Info strings
  public static String IDS_URL_HELP_CONTENTS;
  /**
   * The product name and its evaluation, beta and alpha variants are independent fields; nothing
   * here chooses among them.
   */
  public static String IDS_PRODUCT_NAME;
  public static String IDS_PRODUCT_NAME_EVALUATION;
  public static String IDS_JC_PRODUCT_NAME_BETA;
  public static String IDS_JC_PRODUCT_NAME_ALPHA;
  public static String IDS_MESSAGE_ECO;
  
public static String IDS_UNFILL;
public static String IDS_SOLID;

public static String IDS_OPEN_MAPGUIDE_COM;

/**
 * Three more print font specifications besides the title font declared earlier. All four are set
 * separately.
 */
public static String IDS_DEFAULT_PRINT_FOOTER_FONT;
public static String IDS_DEFAULT_PRINT_TEXT_FONT;
public static String IDS_DEFAULT_PRINT_TITLE_TEXT_FONT;

/**
 * The IDS_JC_ series starts here and runs through IDS_JC_NEED_40_SERVER. It covers loading,
 * download and security errors, installer and environment checks, and product identity text.
 */
public static String IDS_JC_PRODUCT_EXPIRED;
public static String IDS_JC_CANNOT_OPEN_URL;
public static String IDS_JC_UNSPECIFIED_MAPLOAD_ERROR;
public static String IDS_JC_LAYER_REQUEST_TOOLONG;
public static String IDS_JC_RASTER_LEGEND_IMAGE;
public static String IDS_JC_STOP_PRESSED;
public static String IDS_JC_BAD_MWF_URL;
public static String IDS_JC_ERROR_SECURITY_MWF;
public static String IDS_JC_ERROR_OPENING_MWF;
public static String IDS_JC_CANT_FIND_MWF;
/**
 * Although its name mentions a logo path, this is another plain String; any lookup done with it
 * happens in the caller.
 */
public static String IDS_JC_AUTODESK_LOGO_PATH;
public static String IDS_JC_ERROR_SECURITY_LAYER_DOWNLOAD;
public static String IDS_JC_ERROR_LAYER_DOWNLOAD;
public static String IDS_JC_ERROR_MLF_DOWNLOAD;
public static String IDS_JC_ERROR_SECURITY_ZOOMGOTO;
public static String IDS_JC_ERROR_ZOOMGOTO;
public static String IDS_JC_BAD_PARAMETER;
public static String IDS_JC_DRAWING;
public static String IDS_JC_BT_PRINT;
public static String IDS_JC_BAD_ZOOMSCALE;
public static String IDS_JC_RASTER_NOT_SUPPORTED;
public static String IDS_JC_INSTALLER;
public static String IDS_JC_INSTALL_QUESTION;
public static String IDS_JC_INSTALL_MESSAGE;
public static String IDS_JC_NOT_INSTALLED;
public static String IDS_JC_NEED_JDK_1_1;
public static String IDS_JC_NOT_MRJ;
public static String IDS_JC_NOT_IE_SUN;
public static String IDS_JC_NOT_IE_NS_WIN;
public static String IDS_JC_OS_NOT_SUPPORTED;
public static String IDS_JC_ERROR_SAVING_PREFERENCES;
public static String IDS_JC_PRODUCT_NAME;
public static String IDS_JC_PRODUCT_EDITION;
public static String IDS_JC_MESSAGE_TRADEMARK_SUN_JAVA;
public static String IDS_JC_COPYRIGHT;
public static String IDS_JC_VERSION;

public static String IDS_JC_MAP_LAYERS;
public static String IDS_JC_MAP_OBJECTS;
public static String IDS_JC_ALL;


/**
 * Dialog text for print page sizing, location and address entry, bookmarks and buffer styling
 * follows.
 */
public static String IDS_JC_PRINT_TEST_PAGE;
public static String IDS_JC_SET_PRINT_PAGE_SIZE;
public static String IDS_JC_SET_PRINT_PAGE_DIM;
public static String IDS_JC_DRAW_WIDTH;
public static String IDS_JC_DRAW_HEIGHT;
public static String IDS_JC_ENTER_VALID_DIM;
public static String IDS_JC_ENTER_A_NUMBER;
public static String IDS_JC_LOCATION;
public static String IDS_JC_US_STREET_ADDRESS;
public static String IDS_JC_LOCATION2;
public static String IDS_JC_CATAGORY;
public static String IDS_JC_ZOOM_WIDTH2;
public static String IDS_JC_UNIT_MI2;
public static String IDS_JC_ADDRESS;
public static String IDS_JC_CITY;
public static String IDS_JC_STATE;
public static String IDS_JC_ZIP_CODE;
public static String IDS_JC_ZIP_CODE_TIP;
public static String IDS_JC_ADD_BOOKMARK;
public static String IDS_JC_DUPLICATE_BOOKMARK_MSG;
public static String IDS_JC_ADD_BOOKMARKS;
public static String IDS_JC_BOOKMARKS;
public static String IDS_JC_BUFFER_CREATE_BUFFER_ON;
public static String IDS_JC_BUFFER_FILL_TITLE;
public static String IDS_JC_BUFFER_LABEL_FOREGROUND;
public static String IDS_JC_BUFFER_LABEL_BACKGROUND;
public static String IDS_JC_BUFFER_LABEL_COLOR;
public static String IDS_JC_BUFFER_LABEL_EDGE;
public static String IDS_JC_BUFFER_LABEL_MODE;
public static String IDS_JC_BUFFER_LABEL_PATTERN;
public static String IDS_JC_BUFFER_LABEL_STYLE;
public static String IDS_JC_BUFFER_LABEL_THICKNESS;
public static String IDS_JC_BUFFER_OFFSET_DISTANCE;
public static String IDS_JC_BUFFER_ONE_BUFFER_LABEL;
public static String IDS_JC_PROGRESS_TITLE;
public static String IDS_JC_BUFFER_LABEL_PREVIEW;
/**
 * The IDS_JC_BIP_ fields are a separate set from the IDS_BT_ strings near the top, even where the
 * action matches, for example IDS_JC_BIP_PAN and IDS_BT_PAN.
 */
public static String IDS_JC_BIP_COPYTOCLIPBOARD;
public static String IDS_JC_BIP_PAN;
public static String IDS_JC_BIP_PRINT;
public static String IDS_JC_BIP_STOP;
public static String IDS_JC_BIP_UNZOOM;
public static String IDS_JC_BIP_VIEW_REPORTS;
public static String IDS_JC_BIP_ZOOMGOTO;
public static String IDS_JC_BIP_ZOOMIN;
public static String IDS_JC_BIP_ZOOMOUT;
public static String IDS_JC_BIP_ZOOMPREVIOUS;
public static String IDS_JC_CANCEL;
public static String IDS_JC_COPY;
public static String IDS_JC_COPY_AS_BOOKMARK;
public static String IDS_JC_CURRENT_BOOKMARKS;
public static String IDS_JC_CURRENT_SCALE;
public static String IDS_JC_DELETE;
public static String IDS_JC_DELETE_BOOKMARK;
public static String IDS_JC_DELETE_BOOKMARK2;
public static String IDS_JC_DIGITIZE_RECTANGLE;
public static String IDS_JC_DIGITIZE_RECTANGLE_MAC;
public static String IDS_JC_DISPLAY_LATLON;
public static String IDS_JC_DISPLAY_MAPSCALE;
public static String IDS_JC_DISPLAY_MAPWIDTH;
public static String IDS_JC_ENTER_NAME;
public static String IDS_JC_GOTO;
public static String IDS_JC_GOTO_BOOKMARK;
public static String IDS_JC_HELP;
public static String IDS_JC_HELP_ABOUT;
public static String IDS_JC_HELP_CONTEXT;
/**
 * Font family names are held as fields too, so each locale class can assign its own family name.
 */
public static String IDS_JC_HELVETICA;
public static String IDS_JC_MAP_UNITS;
public static String IDS_JC_MAP_VIEW_POPUP_MENU;
public static String IDS_JC_METRIC;
public static String IDS_JC_MI;
public static String IDS_JC_NEW_SCALE;
public static String IDS_JC_OK;
public static String IDS_JC_PAN;
public static String IDS_JC_PREFERENCES;
public static String IDS_JC_PROJ_ERROR;
public static String IDS_JC_REFRESH_LAYER;
public static String IDS_JC_RELOAD;
public static String IDS_JC_SELECT;
public static String IDS_JC_SELECT_CATAGORY;
public static String IDS_JC_SELECT_CLEAR;
public static String IDS_JC_SELECT_MAP_OBJECTS;
public static String IDS_JC_SELECT_POLYGON;
public static String IDS_JC_SELECT_RADIUS;
public static String IDS_JC_SELECT_WITHIN;
public static String IDS_JC_UNZOOM;
public static String IDS_JC_USA_UNITS;
public static String IDS_JC_VIEW;
public static String IDS_JC_VIEW_BUFFER;
public static String IDS_JC_VIEW_DISTANCE;
public static String IDS_JC_VIEW_REPORTS;
public static String IDS_JC_VIEW_WEBSITES;
public static String IDS_JC_WEBSITE;
public static String IDS_JC_ZOOM;
public static String IDS_JC_ZOOM_GOTO;
public static String IDS_JC_ZOOM_IN;
public static String IDS_JC_ZOOMING;
public static String IDS_JC_ZOOM_OUT;
public static String IDS_JC_ZOOM_PREVIOUS;
public static String IDS_JC_ZOOM_SCALE;
public static String IDS_JC_ZOOM_SELECTED;
public static String IDS_JC_ZOOM_TO_WIDTH;
public static String IDS_JC_ZOOM_WIDTH;
public static String IDS_JC_ATTRIB_SAMPLE;
/**
 * The retry text comes as a head field and a _TAIL field; nothing here joins them.
 */
public static String IDS_JC_AUTH_FAILURE;
public static String IDS_JC_AUTH_RETRYS;
public static String IDS_JC_AUTH_RETRYS_TAIL;
public static String IDS_JC_DATA_COMP_ERROR;
public static String IDS_JC_DOUBLE_TICK;
public static String IDS_JC_DOWNLOAD_ERROR;
public static String IDS_JC_DOWNLOAD_IO_EXCEPTION;
public static String IDS_JC_DYNAMIC_DOWNLOAD_ERROR;
public static String IDS_JC_ERROR;
public static String IDS_JC_HOST;
public static String IDS_JC_HTML_DATA_ERROR;
public static String IDS_JC_PASSWORD_REQUIRED;
public static String IDS_JC_SEQUENCE_MISMATCH;
public static String IDS_JC_THEME_SEPERATOR;
public static String IDS_JC_TICK;
public static String IDS_JC_TIMES_ROMAN;
public static String IDS_JC_UNKNOWN_CONTENT;
public static String IDS_JC_UNKNOWN_ERROR;
public static String IDS_JC_UNSUPPORTED_PRECISION;
public static String IDS_JC_TXT;
public static String IDS_JC_SAN_SERIF;
public static String IDS_JC_ARIAL;
public static String IDS_JC_TIMES_NEW_ROMAN;
public static String IDS_JC_COURIER;
public static String IDS_JC_TIMES;
public static String IDS_JC_DEFAULT_FONTNAME;
public static String IDS_JC_DATA_CORRUPT;
public static String IDS_JC_HEADER_INCORRECT;
public static String IDS_JC_PAN_MAP;
public static String IDS_JC_NO_PRINT_PERMISSION;

/**
 * Page-setup dialog labels, followed by scale, selection-mode, status-bar, mouse-position and
 * preference texts.
 */
public static String IDS_JC_PAGE_SETUP_TITLE;
public static String IDS_JC_PAGE_SETUP_TITLE_LABEL;
public static String IDS_JC_PAGE_SETUP_LEGEND_LABEL;
public static String IDS_JC_PAGE_SETUP_SCALEBAR_LABEL;
public static String IDS_JC_PAGE_SETUP_NORTHARROW_LABEL;
public static String IDS_JC_PAGE_SETUP_URL_LABEL;
public static String IDS_JC_PAGE_SETUP_DATETIME_LABEL;
public static String IDS_JC_PAGE_SETUP_INCLUDE;
public static String IDS_JC_PAGE_DIMENSION;
public static String IDS_JC_PAGE_DIMENSION_NOT_SETUP_MSG;
public static String IDS_JC_INCLUDE_MAP_LEGEND;
public static String IDS_JC_SCALE;
public static String IDS_JC_SPECIFY_SCALE;
public static String IDS_JC_SCALE_PLOT_TO_FIT;
public static String IDS_JC_SELECTION_MODE;
public static String IDS_JC_STATUS_BAR;
public static String IDS_JC_DISPLAY_MOUSE_POSITION;
public static String IDS_JC_PAPER_DIM_ERROR;
/**
 * The AM and PM markers are separate fields as well.
 */
public static String IDS_JC_AM;
public static String IDS_JC_PM;
public static String IDS_JC_UNITS;
public static String IDS_JC_PREFERENCES_TITLE;
public static String IDS_JC_CLEAR;
public static String IDS_JC_SELECT_MAP_OBJECTS_TITLE;
public static String IDS_JC_WIDTH_PIXELS;
public static String IDS_JC_HEIGHT_PIXELS;
public static String IDS_JC_USE_AS_DEFAULTS;
public static String IDS_JC_AUTHENTICATION_REQUIRED;
public static String IDS_JC_USER_NAME;
public static String IDS_JC_PASSWORD;
public static String IDS_JC_YES;
public static String IDS_JC_NO;
public static String IDS_JC_NEED_40_SERVER;

public static char IDC_JC_CARRIAGE_RETURN;
public static char IDC_JC_NEWLINE;
public static char IDC_JC_COMMA;
public static char IDC_JC_BACKSLASH;

/**
 * API error texts. These are only Strings; any exception built from them is created by the caller.
 */
public static String IDS_API_ERROR_ILLEGAL_ARGUMENT;
public static String IDS_API_ERROR_BUSY;
public static String IDS_API_ERROR_INVALID_OBJECT;
public static String IDS_API_ERROR_NO_SUCH_ELEMENT;
public static String IDS_API_ERROR_REFRESH_DISABLED;
public static String IDS_API_ERROR_CANTROTATESYMBOLSWITHBITMAPS;
public static String IDS_ERROR_NULL_POINTER;
public static String IDS_ERROR_SECURITY_VIOLATION;
public static String IDS_ERROR_DOESNOTAPPLY;
public static String IDS_ERROR_CUSTOM_SPATIAL_QUERY;



/**
 * The IDS_MG_EC_ series runs to the end of the fields. Many come as a base message plus a _DESC
 * companion, and the SQLE_ and ZGL_ subsets repeat the connect, set-command-text, execute and
 * fetch stages as separate fields.
 */
public static String IDS_MG_EC_BAD_MOJO;
public static String IDS_MG_EC_LICENSE_EXPIRED;
public static String IDS_MG_EC_LICENSE_LIMIT_EXCEEDED;
public static String IDS_MG_EC_LICENSE_INFO_INVALID;
public static String IDS_MG_EC_UNKNOWN_REQUEST_TYPE;
public static String IDS_MG_EC_SERVER_TOO_BUSY;
public static String IDS_MG_EC_REQUEST_TIMEDOUT;
public static String IDS_MG_EC_REQUEST_CANCELLED;
public static String IDS_MG_EC_MISSINGPARAM;
public static String IDS_MG_EC_RESPONSE_COMPOSITION_FAILED;
public static String IDS_MG_EC_USERPSWDINVALID;
public static String IDS_MG_EC_USERNOTANAUTHOR;
public static String IDS_MG_EC_INVALID_RESOURCE_AKEY;
public static String IDS_MG_EC_REQUIRES_RESOURCE_AKEY;
public static String IDS_MG_EC_INVALID_RESOURCE_USER;
public static String IDS_MG_EC_INVALID_RESOURCE_SCALE;
public static String IDS_MG_EC_NO_LAYERS;
public static String IDS_MG_EC_BAD_LAYER_MOJO;
public static String IDS_MG_EC_LAYER_CANCELLED;
public static String IDS_MG_EC_LAYER_TYPE_NOT_SUPPORTED;
public static String IDS_MG_EC_LAYER_DS_NOT_FOUND;
public static String IDS_MG_EC_LAYER_DS_OFFLINE;
public static String IDS_MG_EC_LAYER_DS_INVALID;
public static String IDS_MG_EC_CONNECT_FAILED;
public static String IDS_MG_EC_CONNECT_FAILED_DESC;
public static String IDS_MG_EC_NO_SQL_SUPPORT;
public static String IDS_MG_EC_CANT_HOLD_ROWS;
public static String IDS_MG_EC_BAD_OLEDB_MOJO;
public static String IDS_MG_EC_QUERY_EXECUTE_FAILED;
public static String IDS_MG_EC_QUERY_EXECUTE_FAILED_DESC;
public static String IDS_MG_EC_FETCH_DATA_FAILED;
public static String IDS_MG_EC_FETCH_DATA_FAILED_DESC;
public static String IDS_MG_EC_DATASOURCE_NOT_AVAILABLE;
public static String IDS_MG_EC_NO_IMG_SEARCHPATH;
public static String IDS_MG_EC_MISSING_OR_INVALID_GEOPOSFILE;
public static String IDS_MG_EC_INVALID_IMG;
public static String IDS_MG_EC_INVALID_IMG_IN_CAT;
public static String IDS_MG_EC_VISIONERROR;
public static String IDS_MG_EC_INVALIDVISIONSETUP;
public static String IDS_MG_EC_CANNOT_FIND_RASTER_RESOURCE;
public static String IDS_MG_EC_CANNOT_FIND_IMG_IN_CAT;
public static String IDS_MG_EC_INVALID_IMG_CAT;
public static String IDS_MG_EC_INCONSISTENT_IMG_FORMAT;
public static String IDS_MG_EC_GEOSPOTUNEXPECTEDSIZE;
public static String IDS_MG_EC_INVALIDVISIONDSNAME;
public static String IDS_MG_EC_CONFIGNOTFOUND;
public static String IDS_MG_EC_THEMENOTFOUND;
public static String IDS_MG_EC_GEOCODE_ADDRESS_NOT_FOUND;
public static String IDS_MG_EC_GEOCODE_NO_CITY_STATE_OR_ZIP;
public static String IDS_MG_EC_GEOCODE_NOT_FOUND;
public static String IDS_MG_EC_GEOCODE_SUCCESS_INCOMPLETE;
public static String IDS_MG_EC_GEOCODE_ERROR;
public static String IDS_MG_EC_GEOCODE_ADDRESS_NOT_RESOLVED;
public static String IDS_MG_EC_GEOCODE_NOTSETUP;
public static String IDS_MG_EC_DATASOURCE_OFFLINE;
public static String IDS_MG_EC_UNABLE_TO_FIND_DATASOURCE;
public static String IDS_MG_EC_ACQUIRE_DATASOURCE_ERROR;
public static String IDS_MG_EC_TABLE_ENUMERATION_FAILED;
public static String IDS_MG_EC_BAD_SRSWKT;
public static String IDS_MG_EC_SQLE_BAD_OLEDB_MOJO;
public static String IDS_MG_EC_SQLE_CONNECT_FAILED;
public static String IDS_MG_EC_SQLE_CONNECT_FAILED_DESC;
public static String IDS_MG_EC_SQLE_SET_COMMAND_TEXT_FAILED;
public static String IDS_MG_EC_SQLE_SET_COMMAND_TEXT_FAILED_DESC;
public static String IDS_MG_EC_SQLE_EXECUTE_REQUEST_FAILED;
public static String IDS_MG_EC_SQLE_EXECUTE_REQUEST_FAILED_DESC;
public static String IDS_MG_EC_SQLE_FETCH_DATA_FAILED;
public static String IDS_MG_EC_SQLE_FETCH_DATA_FAILED_DESC;
public static String IDS_MG_EC_SQLE_UNSUPPORTED_COLUMN_TYPE;
public static String IDS_MG_EC_ZGL_BAD_OLEDB_MOJO;
public static String IDS_MG_EC_ZGL_CONNECT_FAILED;
public static String IDS_MG_EC_ZGL_CONNECT_FAILED_DESC;
public static String IDS_MG_EC_ZGL_SET_COMMAND_TEXT_FAILED;
public static String IDS_MG_EC_ZGL_SET_COMMAND_TEXT_FAILED_DESC;
public static String IDS_MG_EC_ZGL_EXECUTE_REQUEST_FAILED;
public static String IDS_MG_EC_ZGL_EXECUTE_REQUEST_FAILED_DESC;
public static String IDS_MG_EC_ZGL_GET_TABLE_NAME_FAILED_NO_FROM;
public static String IDS_MG_EC_ZGL_GET_TABLE_NAME_FAILED_NO_TABLE;
public static String IDS_MG_EC_ZGL_GET_TABLE_NAME_FAILED_COULD_NOT_DETERMINE_TABLE;
public static String IDS_MG_EC_ZGL_FETCH_DATA_FAILED;
public static String IDS_MG_EC_ZGL_FETCH_DATA_FAILED_DESC;
public static String IDS_MG_EC_ZGL_SRSWKT_CONVERSION_FAILED;
public static String IDS_MG_EC_ZGL_INVALID_COLUMN_COUNT;
public static String IDS_MG_EC_INVALIDTABLE;
public static String IDS_MG_EC_COLS_CONNECT_FAILED;
public static String IDS_MG_EC_COLS_CONNECT_FAILED_DESC;
public static String IDS_MG_EC_INVALIDDWGSETUP;
public static String IDS_MG_EC_INVALIDDWGDSNAME;
public static String IDS_MG_EC_DWGERROR;
public static String IDS_MG_EC_FETCH_DATA_COLUMN_FAILED;
public static String IDS_MG_EC_DWGERROR_DS;

  /**
   * Loads the locale class named by prefix plus the two-letter language code, for example
   * "com.evrinex.mapGuide.locale.Res_" plus "de" gives "com.evrinex.mapGuide.locale.Res_de".
   * Only creating an instance of that class is done here; nothing in this method assigns the
   * public static fields, so they stay null until the loaded class fills them. A class not found
   * for the language falls back to the "en" class; any other failure, including one from the
   * fallback, ends in a RuntimeException.
   */
  public static void setLocale(Locale locale, String prefix)
   {
    // A null prefix selects the default package prefix. A caller-supplied prefix is joined
    // directly to the language code, so it must already end with any separator: prefix "x.Msg_"
    // with Locale.FRENCH tries "x.Msg_fr", then "x.Msg_en".
    if(prefix == null)
     prefix = noXlt("com.evrinex.mapGuide.locale.Res_");
    // Class.forName loads and initializes the class, running its static initializer, and
    // newInstance then runs its no-argument constructor, so either step may assign fields. Other
    // failures caught below include a null locale's NullPointerException, InstantiationException,
    // IllegalAccessException and errors raised during class initialization. Java requires the
    // ClassNotFoundException catch to come before the Throwable one.
    try
     { Class.forName(prefix + locale.getLanguage()).newInstance(); }
    catch(ClassNotFoundException e)
     {
      // The fallback repeats the lookup with "en", so if the requested language already was "en"
      // it retries the same name and fails again. A RuntimeException thrown in this inner catch
      // leaves the method directly, since the sibling catch(Throwable) covers only the outer try.
      try
       { Class.forName(prefix + noXlt("en")).newInstance(); }
      catch(Throwable t)
       { handleLocalClassError(t); }
     }
    
    catch(Throwable t)
     { handleLocalClassError(t); }
   }
  
  /**
   * Shorthand that uses the default prefix: Locale.GERMAN tries
   * "com.evrinex.mapGuide.locale.Res_de", then "com.evrinex.mapGuide.locale.Res_en".
   */
  public static void setLocale(Locale locale)
   { setLocale(locale, null); }
  
  /**
   * Ends every call by throwing, so it never returns to setLocale. The message is the fixed text,
   * a line break and t.toString(), which gives the throwable's class name and message; t is not
   * attached as the cause.
   */
  private static void handleLocalClassError(Throwable t)
  {
   throw new RuntimeException(noXlt("Localization initialization failed:\n") + t);
  }
  // routines to help identify _NO_TRANSLATION_ required_ strings
  public static String noXlt(String s) {return s;}
  /**
   * Both overloads return their argument unchanged, a null String included. Wrapping a literal in
   * them changes nothing at run time and only marks it for anyone scanning for text to translate.
   */
  public static char noXlt(char s)     {return s;}

/**
 * Selects English with the default prefix, so it tries "com.evrinex.mapGuide.locale.Res_en"; if
 * that class is missing it tries the same name again before throwing. It then prints
 * IDS_VIEW_DISTANCE_TOOLTIP, which shows "null" if the loaded class did not assign it.
 */
public static void main(String[ ] args)
 {
  setLocale(Locale.ENGLISH);  
  System.out.println(IDS_VIEW_DISTANCE_TOOLTIP);
 }
  
}
