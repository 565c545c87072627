/*
 * Fills a resource object with English user-interface text: button, menu and popup labels,
 * tooltips, status-bar and progress messages, validation prompts, error texts for server and
 * data-source failures, unit, day and month names, font specs and image paths. Every statement is
 * a plain assignment in the constructor to a field not declared in this class, so each field comes
 * from Res or a class above it, and nothing is computed or looked up. Many values are templates:
 * some carry printf-style slots (%s, %d, %%) and others brace-indexed slots ({0}, {1}) in the
 * style of java.text.MessageFormat, and whatever fills a template must pass arguments that match
 * its slots in count, type and order. Statements run top to bottom, so a field assigned twice
 * keeps the later value.
 */
package com.evrinex.mapGuide.locale;

/**
 * Subclassing Res lets an instance go wherever a Res is expected while changing only field values;
 * no fields or methods are added here.
 */
public class Res_en extends Res
{
	/**
	 * The class's only member. Java runs the Res constructor before this body, so any value that
	 * constructor gives a field is replaced here, and inside this body the last assignment to a
	 * field is the one that stays.
	 */
	public Res_en()
	{
		// Four %s slots read as value, unit, total, unit: with 1.2, mi, 3.4, mi the result is two
		// lines, "Great Circle Distance: 1.2 mi" and "Total: 3.4 mi", split by the \n escape.
		IDS_GREAT_CIRCLE_VIEW_DISTANCE_TOOLTIP="Great Circle Distance: %s %s\nTotal: %s %s";
		// Same four-slot layout as the great-circle tooltip, without that prefix; the status-bar
		// form further down holds the same four values on one line.
		IDS_VIEW_DISTANCE_TOOLTIP="Distance: %s %s\nTotal: %s %s";
		// Same text as IDS_MGS_INVALID_GEOPOSFILE further down; they are separate fields, so a
		// wording change has to be made in each.
		IDS_MGS_CANT_OPEN_GEOPOSFILE="Missing or invalid georeference file";
		IDS_MGS_INVALID_IMG="Invalid Image file.";
		IDS_MGS_NO_IMG_SEARCHPATH="Unable to browse image file. Missing image file search path";

		IDS_MGS_NO_GEOPOS_SEARCHPATH="Unable to browse geo-positioning file. Missing geo-positioning file search path";

		// Short button captions with no slots; unlike the ID_ entries below they hold a single
		// text and no newline.
		IDS_BT_COPY="Copy";
		IDS_BT_SELECT="Select";
		IDS_BT_ZOOM="Zoom";
		IDS_BT_ZOOMPREVIOUS="Zoom Previous";
		IDS_BT_ZOOMGOTO="Zoom Goto";
		IDS_BT_ZOOMOUT="Zoom Out";
		IDS_BT_UNZOOM="Unzoom";
		IDS_BT_PAN="Pan";
		IDS_BT_HELP="Help";
		IDS_BT_REPORT="Report";
		IDS_BT_STOP="Stop";


		// The embedded \n escapes set where this message breaks into three lines, so a reworded
		// text must place its own escapes; the breaks do not come from anywhere else.
		IDS_UNSUPPORTED_MAP_PROJ="You have attempted to load a map which uses a map coordinate\nprojection not supported by this version of your program.\nPlease install a more recent version.";
		// One %s slot placed after two newlines, so the argument, such as a help path, appears on
		// its own after a blank line.
		IDS_UNABLE_TO_OPEN_HELP_FILE="Unable to open the online help document:\n\n%s";
		IDS_SQL_DATA_TYPE_NOT_SUPPORTED="The type of the selected key column is not supported. Select a different key column.";

		// Most ID_ entries pack two texts into one string: a long description, a \n, then a short
		// label, such as "Zoom to the previous area" and "Zoom Previous". In this one a space sits
		// before the newline, so the description part ends in a space.
		ID_EDIT_ZOOM="Zoom in on an area, or by a factor of two, centered on a point \nZoom";
		ID_EDIT_ZOOMGOTO="Zoom to a specific map feature\nZoom Goto";
		ID_EDIT_ZOOMSELECTED="Zoom to the selected feature(s)\nZoom Selected";
		ID_EDIT_ZOOMPREVIOUS="Zoom to the previous area\nZoom Previous";
		ID_EDIT_UNZOOM="Unzoom so that the full extents of the map are displayed in the window\nUnzoom";
		ID_EDIT_PAN="Drag the map to display a near by area\nPan";
		ID_VIEW_DISTANCE="View distances on the map\nView Distance";
		ID_SELECT_MAPOBJECTS="Select specific map features\nSelect Map Features";
		ID_SELECT_RADIUS="Select map features within a given radius of a point on the map\nSelect Radius";
		ID_SELECT_CLEAR="Clear current selection list\nClear Selection";
		ID_EDIT_ZOOMOUT="Zoom out by a factor of two, centered on a point\nZoom Out";
		ID_BOOKMARKS_ADD="Add new bookmark\nAdd Bookmark";
		// Description and label are the same words here, so both halves of the split read "Delete
		// Bookmark(s)".
		ID_BOOKMARKS_DEL="Delete Bookmark(s)\nDelete Bookmark(s)";
		ID_VIEW_REPORT="View Reports for selected map features\nView Reports";
		ID_EDIT_ZOOMWIDTH="Zoom to a specific map window width\nZoom Width";
		// Holds no newline, so unlike most of its neighbours the whole value is one text with no
		// short label after it.
		ID_SELECT_POLYGON="Select map features within an user-specified polygon";
		ID_EDIT_COPY_AS_BOOKMARK="Copy the currently zoomed map to the clipboard as a hyperlink URL\nCopy as URL";
		ID_EDIT_ZOOMSCALE="Zoom to a specific map window scale\nZoom Scale";
		ID_URL_STOP="Stop Download / Drawing\nStop";
		ID_SELECT_WITHIN="Select map features that fall within the selected map features\nSelect Within";
		ID_VIEW_BUFFER="Create buffers around the selected map features\nView Buffer";

		ID_NAVIGATE_FORWARD="Go to next map in history list\nForward";
		ID_NAVIGATE_BACKWARD="Go to previous map in history list\nBack";
		ID_NAVIGATE_HOME="Go to home page map\nHome";
		ID_NAVIGATE_RELOAD="Reload current map\nReload";
		ID_FILE_PROPERTIES="Map Window Properties\nProperties";
		ID_FILE_PREFERENCES="Change User Preferences\nPreferences";
		ID_HELP_CONTENTS="Display the contents of the online help document\nHelp";
		ID_LEGEND_EXPAND="Expand legend for the selected map layer\nExpand Legend";
		ID_LEGEND_COMPRESS="Compress legend for the selected map layer\nCompress Legend";
		// Also has no newline, so the value is a single text with no separate label part.
		ID_MAPLAYER_REBUILD="Rebuild the selected map layer(s)";


		// Clipboard failure texts; the open and empty variants appear further down and none of the
		// four take arguments.
		IDS_FAILED_TO_SET_CLIPBOARD_DATA="Failed to set clipboard data";
		IDS_FAILED_TO_CLOSE_CLIPBOARD="Failed to close clipboard";
		// Scale template: with "24,000" as the argument it reads "1 : 24,000". The spaces around
		// the colon are part of the text, whereas IDS_MINIMUM_MAP_SCALE writes "1:%s" with none.
		IDS_FORMAT_SCALE="1 : %s";
		IDS_LOADING_MAP_LAYER="Loading map layer: %s";
		IDS_MSG_REQUEST_DYNAMIC_LAYERS="Requesting dynamic map layers...";
		// Two %s slots followed by four trailing spaces that belong to the value and vanish if the
		// literal is trimmed; IDS_MSG_MCS further down ends the same way.
		IDS_MSG_LATLON="Lat: %s, Lon: %s    ";
		// Three slots, the first two with nothing between them, so "A", "B" and "C" give "AB : C".
		IDS_MSG_LAYEROBJECT="%s%s : %s";
		// Three slots: two numbers joined by " x " and then a unit, so 12.5, 8 and mi give "12.5 x
		// 8 mi".
		IDS_MSG_MAPSIZE="%s x %s %s";
		IDS_MSG_REQUEST_REPORT="Requesting report for selected point...";
		IDS_TITLE_ZOOMGOTO_DLG="Zoom Goto :";
		IDS_MSG_ZOOMGOTO_DATA="[Address, City and State] or [Zip Code] must be specified.";
		IDS_MSG_SPECIFY_LOCATION="Please specify a location.";

		// The two report variants share a single %s slot and differ only in the trailing phrase
		// about selected map features.
		IDS_MSG_VIEW_REPORT_1="Viewing %s report...";
		IDS_MSG_VIEW_REPORT_2="Viewing %s report for selected map features...";
		// Slot order is %d then %s, so the integer comes first: 1 and "Parcels" give "1 'Parcels'
		// selected". Under printf-style formatting, passing a string for %d raises
		// IllegalFormatConversionException.
		IDS_SELECT_MAP_OBJECTS_COUNT_1="%d '%s' selected";
		// Only a %d slot; the "(s)" lets one text serve any count, so 7 gives "7 feature(s)
		// selected" and 1 gives "1 feature(s) selected".
		IDS_SELECT_MAP_OBJECTS_COUNT_N="%d feature(s) selected";
		IDS_MSG_SAVE_SELECTION="Saving Selection List ...";
		// Upper-case unit words; compare the lower-case abbreviations in the IDS_UNIT_ entries and
		// the separate map-projection unit tokens further down.
		IDS_SCALE_IN_MILES="MILES";
		IDS_SCALE_IN_FEET="FEET";
		IDS_SCALE_IN_INCHES="INCHES";
		IDS_SCALE_IN_KILOMETERS="KILOMETERS";
		IDS_SCALE_IN_CENTIMETERS="CENTIMETERS";
		IDS_SCALE_IN_METERS="METERS";
		IDS_LETTER_N_FOR_NORTH="N";
		// Carries its own "1 : " prefix, so it takes only the denominator: "50000" gives "SCALE 1
		// : 50000".
		IDS_SCALE_IN_UNITS="SCALE 1 : %s";
		IDS_INVALID_DATE="Please enter a valid date.";
		// Font spec written as size, comma, family; SansSerif is one of Java's logical font names,
		// which the runtime maps to an installed face. This spec and the legend spec have a space
		// after the comma, IDS_TOOLTIP_FONT has none.
		IDS_PRINT_FONT_SPEC="10, SansSerif";
		// One %s slot for the scale denominator right after "1:", so "10000" gives "equal to
		// 1:10000"; the \n escapes split the message into three lines.
		IDS_ERROR_PAPER_TOO_SMALL="Warning: The paper is not large enough to print the map at the specified map scale. You\nmust select a scale that is smaller than or equal to 1:%s (that is, increase the\nsecond number in the ratio) for the map to fit on the page.";
		// Escapes nest here: backslash-quote in the source yields a double quote, and a doubled
		// backslash followed by n yields a real backslash and the letter n, so the user sees a
		// quoted "\n" as two visible characters, while the other \n escapes do break lines.
		IDS_ERROR_LAYOUT="The current paper size is too small to include all of the selected page elements.\n\nDeselect some of the page elements, reduce the number of characters and line\nbreaks (\"\\n\") in the map title, or select a larger paper size.";
		IDS_ERROR_MAPCROPPED="The entire map cannot fit on a single page at the specified print\nscale. The map will be cropped to fit on the printed page.\n\nDo you want to continue printing?";
		IDS_MAP_LAYER_NAME_ALREADY_EXISTS="Map layer name already exists.\n\nPlease enter another name.";
		IDS_MSG_REQUEST_MLF="Requesting map layer file...";
		IDP_OPSPP_INIT_FAILED="Unable to initialize the graphics subsystem. The system may be low on memory.";
		// Single-line form of the distance tooltips: 1.2, mi, 3.4, mi give "Distance: 1.2 mi /
		// Total: 3.4 mi".
		IDS_VIEW_DISTANCE_STATUS_BAR="Distance: %s %s / Total: %s %s";
		// Each _1 prompt takes no argument and each _2 prompt takes one %s shown in double quotes,
		// so "Year" gives: Please enter a value for "Year".
		IDS_DDV_ENTER_VALUE_1="Please enter a value.";
		IDS_DDV_ENTER_VALUE_2="Please enter a value for \"%s\".";
		IDS_DDV_SELECT_VALUE_1="Please select a value.";
		IDS_DDV_SELECT_VALUE_2="Please select a value for \"%s\".";

		// A fixed three-letter sample; IDS_JC_ATTRIB_SAMPLE further down holds the same value as a
		// separate field.
		IDS_TEXT_ATTRS_SAMPLE_STR="Abc";
		// The double spaces between sentences belong to the value.
		IDS_MSG_POLYGON_ACTION="Click left mouse button for each polygon point.  Double-click the left mouse button to complete the polygon.  Click the right mouse button to cancel.";
		// Identical to IDS_DIGITIZE_POLYLINE_DESC below; separate fields, so each has to be edited
		// on its own.
		IDS_MSG_POLYLINE_ACTION="Click left mouse button for each polyline point.  Double-click the left mouse button to complete the polyline.  Click the right mouse button to cancel.";
		IDS_THEME_LABEL_ALL_OTHERS="All Others";
		IDS_DEFAULT_SYMBOL_NAME="Default";
		// The theme and scale range formats hold the same text: two slots around " - ", so 10 and
		// 20 give "10 - 20".
		IDS_THEME_RANGE_FORMAT_STR="%s - %s";
		IDS_SCALE_RANGE_FORMAT_STR="%s - %s";
		IDS_DIGITIZE_POLYLINE_DESC="Click left mouse button for each polyline point.  Double-click the left mouse button to complete the polyline.  Click the right mouse button to cancel.";
		// Two slots joined by one space and nothing else.
		IDS_CVIEW_DATE_TIME="%s %s";
		IDS_DEFAULT_PRINT_TITLE_FONT="Times New Roman";
		// Same size and family as the print spec but written with no space after the comma.
		IDS_TOOLTIP_FONT="10,SansSerif";
		// The four characters listed are only named in this message; nothing here checks for them.
		IDS_ERROR_ADD_BOOKMARK="Unable to add bookmark : Bookmark name must not contain any commas (,), question marks (?), ampersands (&), or pounds (#)..";
		IDS_ERROR_INVALID_BOOKMARK="Invalid bookmark.";
		IDS_ERROR_TOOMANY_BOOKMARK="Too many bookmarks!";
		IDS_ERROR_MAP_PROJECTION="Map projection failed.";
		IDS_ERROR_NOT_ENOUGH_CLIENT_AREA="Not enough area to display map data.";
		// The %s is wrapped in single quotes, and the second sentence starts after a newline
		// followed by a space.
		IDS_UNABLE_TO_DOWNLOAD_AND_SAVE_LAYER="Warning unable to download layer: '%s'.\n Click OK to continue saving map window.";
		IDS_ERROR_REQUEST_FAILED="Request Failed: %s";
		IDS_ERROR_DISPLAY_REPORT="Unable to display report.";
		IDS_ERROR_SELECT_CATEGORY="Category must be selected first.";
		IDS_ERROR_ZOOMGOTO_FAILED="Zoom Goto service is temporary unavailable. Please try it again later.";
		IDS_ERROR_ZOOMGOTO_NOT_IN_MAP="The location does not fall within this map window.";
		IDS_ERROR_ZOOMGOTO_NO_MATCH="Unable to locate matching feature(s)";
		IDS_ERROR_VIEW_REPORT="View Report failed:\n\n%s";

		IDS_FAILED_TO_OPEN_CLIPBOARD="Failed to open clipboard";
		IDS_FAILED_TO_EMPTY_CLIPBOARD="Failed to empty clipboard";
		IDS_AUTHORIZATION_PROMPT="Enter User Name and Password for URL :";
		IDS_NO_REPORTS_AVAILABLE="No Reports Available.";
		// Each _DESC text has a _MAC partner that swaps "press Esc or right-click" for
		// "control-click"; keeping a pair consistent means making the same change in both.
		IDS_VIEW_DISTANCE_DESC="To cancel 'view distance', press Esc or right-click mouse.";
		IDS_VIEW_DISTANCE_DESC_MAC="To cancel 'view distance', control-click mouse.";
		IDS_EDIT_PAN_DESC="To cancel 'pan', press Esc or right-click mouse.";
		IDS_EDIT_PAN_DESC_MAC="To cancel 'pan', control-click mouse.";
		IDS_SELECT_POLYGON_DESC="Click to specify each point in the polygon, and then double-click final point. Right-click or press Esc to cancel.";
		IDS_SELECT_POLYGON_DESC_MAC="Click to specify each point in the polygon, and then double-click final point. Control-click mouse to cancel.";
		IDS_DIGITIZE_POINT_DESC="Click to specify the point. Right-click or press Esc to cancel.";
		IDS_DIGITIZE_POINT_DESC_MAC="Click to specify the point. Control-click mouse to cancel.";
		IDS_SELECT_RADIUS_DESC="Click to specify the center point, and then drag the mouse to indicate the radius. Right-click or press Esc to cancel.";
		IDS_SELECT_RADIUS_DESC_MAC="Click to specify the center point, and then drag the mouse to indicate the radius. Control-click mouse to cancel.";
		// Value then unit, so 2.5 and mi give "Radius: 2.5 mi".
		IDS_SELECT_RADIUS_SIZE="Radius: %s %s";
		// A %d slot inside angle brackets: 3 gives "<Map feature 3>".
		IDS_SELECT_MAP_OBJECT_NUM="<Map feature %d>";
		IDS_NO_SELECTABLE_MAP_OBJS="No selectable map features.";
		IDS_EDIT_ZOOM_IN_DESC="To cancel 'zoom in', press Esc or right-click mouse.";
		IDS_EDIT_ZOOM_IN_DESC_MAC="To cancel 'zoom in', control-click mouse.";
		IDS_EDIT_ZOOM_OUT_DESC="To cancel 'zoom out', press Esc or right-click mouse.";
		IDS_EDIT_ZOOM_OUT_DESC_MAC="To cancel 'zoom out', control-click mouse.";
		// Width limits take a value then a unit, while the scale limits two lines down take only
		// the denominator after "1:".
		IDS_MINIMUM_MAP_WIDTH="Minimum Map Window Width is %s %s.";
		IDS_MAXIMUM_MAP_WIDTH="Maximum Map Window Width is %s %s.";
		IDS_MINIMUM_MAP_SCALE="Minimum Map Scale is 1:%s";
		IDS_MAXIMUM_MAP_SCALE="Maximum Map Scale is 1:%s";
		IDS_DEFAULT_TRUETYPE_FONT="Arial";
		// The default title has no slots; the next one uses {0} and {1} joined by a hyphen, so 12
		// and 3 give a title ending in " : 12-3".
		IDS_MGS_ERROR_MESSAGE_BOX_DEFAULT_TITLE="MapGuide Server error";
		IDS_MGS_ERROR_MESSAGE_BOX_TITLE="MapGuide Server error : {0}-{1}";
		// {0} is followed by a blank line and {1} completes the sentence ending in "contact".
		// Under MessageFormat rules a lone apostrophe opens a quoted section, so one added to this
		// template must be written twice.
		IDS_MGS_ERROR_MESSAGE_BOX_CONTENT="{0}\n\nFor further information please contact {1}";
		// Uses %s, unlike the brace templates just above, so check which slot style an entry
		// already uses before adding a slot to it.
		IDS_MGS_UNABLE_TO_READ_FILE="Unable to read file %s.";
		IDS_MGS_UNKNOWN_ERROR="Unknown MapGuide Server error code.";
		// Fixed messages, each naming one request parameter in single quotes; the parameter names
		// are literal text and take no argument.
		IDS_MGS_MISSING_PARAMETER_ITEM="Missing parameter 'ITEM'";
		IDS_MGS_MISSING_LAYER_DEFINITION="Missing layer definition";
		IDS_MGS_MISSING_PARAMETER_MWIN="Missing parameter 'MWIN'";
		IDS_MGS_MISSING_PARAMETER_MLYR="Missing parameter 'MLYR'";
		IDS_MGS_MISSING_PARAMETER_SDF="Missing parameter 'SDF'";
		IDS_MGS_MISSING_PARAMETER_MAPPROJ="Missing parameter 'MAPPROJ'";
		IDS_MGS_MISSING_PARAMETER_DTASRC="Missing parameter 'DTASRC'";
		IDS_MGS_MISSING_PARAMETER_SQL="Missing parameter 'SQL'";
		IDS_MGS_MISSING_PARAMETER_RTYPE="Missing parameter 'RTYPE'";
		IDS_MGS_MISSING_PARAMETER_LOCATION="Missing parameter 'LOCATION'";
		// The _1 units are bare abbreviations and the plain ones wrap the same abbreviation in
		// parentheses; both kilometre forms capitalise the K.
		IDS_UNIT_FT_1="ft";
		IDS_UNIT_MI_1="mi";
		IDS_UNIT_M_1="m";
		IDS_UNIT_KM_1="Km";
		IDS_UNIT_FT="(ft)";
		IDS_UNIT_MI="(mi)";
		IDS_UNIT_M="(m)";
		IDS_UNIT_KM="(Km)";

		// Action labels; three of these end in "..." written as three periods, not a single
		// ellipsis character.
		IDS_ACTION_PAN="Pan";
		IDS_ACTION_ZOOM_IN="Zoom";
		IDS_ACTION_ZOOM_GOTO="Zoom Goto...";
		IDS_ACTION_ZOOM_WIDTH="Zoom Width...";
		IDS_ACTION_ZOOM_SCALE="Zoom Scale...";
		IDS_ACTION_ZOOM_SELECTED="Zoom Selected";
		IDS_ACTION_ZOOM_PREVIOUS="Zoom Previous";
		IDS_ACTION_ZOOM_OUT="Zoom Out";
		// The Invalid variants that follow match Missing ones above by parameter name, with THEM
		// and AKEY appearing only as Invalid.
		IDS_MGS_MISSING_PARAMETER_TABLE="Missing parameter 'TABLE'";
		IDS_MGS_INVALID_PARAMETER_ITEM="Invalid parameter 'ITEM'";
		IDS_MGS_INVALID_PARAMETER_MWIN="Invalid parameter 'MWIN'";
		IDS_MGS_INVALID_PARAMETER_MLYR="Invalid parameter 'MLYR'";
		IDS_MGS_INVALID_PARAMETER_SQL="Invalid parameter 'SQL'";
		IDS_MGS_INVALID_PARAMETER_THEM="Invalid parameter 'THEM'";
		IDS_MGS_INVALID_PARAMETER_MAPPROJ="Invalid parameter 'MAPPROJ'";
		IDS_MGS_INVALID_PARAMETER_DTASRC="Invalid parameter 'DTASRC'";
		IDS_MGS_INVALID_PARAMETER_AKEY="Invalid parameter 'AKEY'";
		IDS_MGS_INVALID_PARAMETER_LOCATION="Invalid parameter 'LOCATION'";
		IDS_MGS_INVALID_PARAMETER_SDF="Invalid parameter 'SDF'";
		// Access-key, user and resource texts with no slots.
		IDS_MGS_INVALID_MAP_LAYER_ACCESS_KEY="Invalid Access key for map layer request";
		IDS_MGS_INVALID_ZOOM_GOTO_ACCESS_KEY="Invalid Access key for zoom goto request";
		IDS_MGS_ACCESS_KEY_EXPIRED="Access key has expired";
		IDS_MGS_INVALID_USER_NAME_TO_ACCESS_RESOURCE="Invalid user name to access this resource";
		IDS_MGS_MEMBER_OF_AUTHORS_GROUP_REQUIRED="You must be a member of the 'Authors' group";
		IDS_MGS_INVALID_PASSWORD_TO_ACCESS_RESOURCE="Invalid password to access this resource";
		IDS_MGS_MAXIMUM_SCALE_EXCEEDED="Exceeded the maximum scale allowed for this resource";
		IDS_MGS_ZOOM_GOTO_ADDRESS_NOT_SETUP="Zoom goto US street address feature not setup";
		IDS_MGS_UNABLE_TO_FIND_EXACT_ADDRESS="Unable to find an exact match for the specified address";
		IDS_MGS_NOTHING_MATCHES_SPECIFIED_ADDRESS="Nothing matches the address specified";
		IDS_MGS_UNABLE_TO_RESOLVE_ADDRESS="Cannot resolve the address specified";
		IDS_MGS_MISSING_ADDRESS_INFO="Missing city/state or zip code";
		IDS_MGS_ZIP_CODE_NOT_FOUND="Zip code not found";
		IDS_MGS_ZOOM_GOTO_RTYPE_NOT_SUPPORTED="Zoom goto RTYPE not supported";
		IDS_MGS_ZOOM_GOTO_ERROR="Zoom goto error";
		IDS_MGS_UNABLE_TO_CONNECT_TO_DATA_SOURCE="Unable to connect to the data source";
		IDS_MGS_ERROR_EXECUTING_SQL_STATEMENT="Error executing SQL statement";
		IDS_MGS_ERROR_GETTING_TABLE_NAMES="Error getting table names for data source";
		IDS_MGS_ERROR_GETTING_COLUMN_NAMES="Error getting column names for table";
		IDS_MGS_ERROR_ALLOCATING_ODBC_ENVIRONMENT="Error allocating ODBC environment";
		IDS_MGS_ERROR_CREATING_MDF_FILE="Error creating Map Data File (MDF)";
		IDS_MGS_UNABLE_TO_OPEN_SDF_FILE="Unable to open Spatial Data File (SDF)";
		IDS_MGS_MAPGUIDE_SERVER_EXPIRED="The MapGuide server has expired";
		IDS_MGS_MISSING_SDF_SEARCH_PATH="Unable to open Spatial Data File (SDF). Missing SDF search path";
		IDS_MGS_UNABLE_TO_BROWSE_SDF_FILE="Unable to browse Spatial Data Files (SDF). Missing SDF search path";
		IDS_MGS_NO_MWCSYS_VAR="Missing parameter 'MWCSYS'";
		IDS_MGS_NO_MWELIP_VAR="Missing parameter 'MWELIP'";
		IDS_MGS_NO_MWDATUM_VAR="Missing parameter 'MWDATUM'";
		IDS_MGS_MAPPROJ_NOT_SUPPORTED="Map projection not supported";
		// Starts in lower case and ends with a period, so the text reads as the end of a sentence
		// rather than as a message of its own.
		IDS_MGS_ERROR_MESSAGE_THE_SYSTEM_ADMINISTRATOR="the Examplesoft MapGuide system administrator.";
		// Storage, stream and map-data errors, each a fixed text beginning with "Error: ".
		IDS_ERROR_CANT_OPEN_ROOT_STORAGE="Error: Unable to open root storage.";
		IDS_ERROR_CANT_OPEN_STORAGE="Error: Unable to open storage.";
		IDS_ERROR_CANT_OPEN_STREAM="Error: Unable to open stream.";
		IDS_ERROR_READ_ERROR="Error: An error occurred reading the map data stream.";
		IDS_ERROR_WRITE_ERROR="Error: An error occurred attempting to write to the map data stream.";
		IDS_ERROR_VERSION_MISMATCH="Error: The Map Window File you are trying to open requires the latest\nversion of the program you are using (Examplesoft MapGuide(R) Author or\nExamplesoft MapGuide(R) Viewer, Java(TM) Edition). Please download the latest version from\nwww.mapviewer.example";
		IDS_ERROR_INVALID_PASSWRD="Error: The correct password for this map or layer was not supplied. It can not be loaded.";
		IDS_ERROR_UNKNOWN_ERROR="Error: An unclassified exception has occurred in this program.";
		IDS_ERROR_MAP_PROJECTION_ERROR="Error: A map projection error occurred.";
		// The formats shown (yyyy-mm-dd, hh:mm:ss) are prompt text only; changing them here alters
		// the message and no parsing.
		IDS_THEME_VAL_INVALID_DATE_FORMAT="Please enter a date value using the format yyyy-mm-dd.";
		IDS_THEME_VAL_INVALID_TIME_FORMAT="Please enter a time value using the format hh:mm:ss.";
		IDS_THEME_VAL_INVALID_TIMESTAMP_FORMAT="Please enter a timestamp value using the format yyyy-mm-dd hh:mm:ss.";
		// The year bounds, like the month, day and time bounds below, exist only as words in these
		// messages; editing a number changes what the user reads and nothing else.
		IDS_THEME_VAL_INVALID_YEAR="Please enter a number between 1601 and 9999 for the year.";
		IDS_THEME_VAL_INVALID_MONTH="Please enter a number between 1 and 12 for the month.";
		IDS_THEME_VAL_INVALID_DAY="Please enter a value between 1 and 31 for the day.";
		IDS_THEME_VAL_INVALID_HOUR="Please enter a value between 0 and 23 for the hour.";
		IDS_THEME_VAL_INVALID_MIN="Please enter a value between 0 and 59 for the minutes.";
		IDS_THEME_VAL_INVALID_SEC="Please enter a value between 0 and 59 for the seconds.";
		// Two %s slots in text order, report name then layer name, each in single quotes, and the
		// question on a new line.
		IDS_REPORT_REFS_NONEXIST_LAYER="Report '%s' references non-existent layer '%s'.\nSave anyway?";
		IDS_SAVING_MWF="Saving map window %s";
		// %% is the printf-style escape for a literal percent sign, so 45 gives "45%"; a single %
		// here would be read as the start of another slot. IDS_PERCENT_PROGRESS_FORMAT_STR holds
		// the same text.
		IDS_PERCENT_FORMAT_STR="%d%%";
		IDS_SAVING_MAP_LAYER="Saving map layer %s";
		IDS_SAVING_MAP_REPORTS="Saving Report Information";
		IDS_SAVING_ZOOM_GOTO_INFO="Saving Zoom Goto Information";
		IDS_ACTION_ZOOM_FULL="Unzoom";
		IDS_ACTION_RELOAD="Reload";
		IDS_ACTION_COPY="Copy";
		IDS_ACTION_COPY_BOOKMARK="Copy as URL";
		IDS_ACTION_BOOKMARK_ADD="Add Bookmark...";
		IDS_ACTION_BOOKMARK_DEL="Delete Bookmarks...";
		IDS_ACTION_BOOKMARK_LIST="Bookmark List";
		IDS_ACTION_SELECT_OBJECTS="Select Map Features...";
		IDS_ACTION_SELECT_RADIUS="Select Radius";
		IDS_ACTION_SELECT_POLYGON="Select Polygon";
		IDS_ACTION_SELECT_CLEAR="Select Clear";
		IDS_ACTION_SELECT="Select";
		IDS_ACTION_VIEW_DISTANCE="View Distance";
		IDS_ACTION_VIEW_REPORT="View Reports...";
		IDS_ACTION_ABOUT="Help About...";
		IDS_ACTION_HELP="Help Contents";
		IDS_ACTION_PREFERENCE="Preferences...";
		// These labels look like call syntax with quoted words such as "URL" and "Layer"; the
		// quotes are escaped and print as literal double quotes, and the words are plain text, not
		// format slots.
		IDS_ACTION_GETPOINTSEND="GetPointAndSendToURL(\"URL\",\"Layer\")";
		IDS_ACTION_SENDSELOBJKEYS="SendSelectedObjectKeysToURL(\"URL\",\"Layer\")";
		IDS_ACTION_REBUILD_LAYER="RebuildMapLayer(\"Layer\")";
		IDS_ACTION_OPEN_MAP="Open Map(\"URL\")";
		IDS_ACTION_OPEN_URL="Open URL(\"URL\")";
		IDS_ACTION_GETPOLYLINESEND="GetPolylineAndSendToURL(\"URL\",\"Layer\")";
		IDS_ACTION_GETPOLYGONSEND="GetPolygonAndSendToURL(\"URL\",\"Layer\")";
		IDS_ACTION_LOAD_MLF="Add Map Layer(\"URL\")";
		IDS_MAPGUIDE_TITLE="Examplesoft MapGuide Viewer";
		// Full day names from Sunday to Saturday; the three-letter forms follow further down in
		// the same order.
		IDS_SUNDAY="Sunday";
		IDS_MONDAY="Monday";
		IDS_TUESDAY="Tuesday";
		IDS_WEDNESDAY="Wednesday";
		IDS_THURSDAY="Thursday";
		IDS_FRIDAY="Friday";
		IDS_SATURDAY="Saturday";
		// Map window file errors; none take arguments.
		IDS_ERROR_NO_MWF_FILE_NAME="MWF has not been given a file name.";
		IDS_ERROR_CANT_OPEN_MWF="Unable to open the MWF. Please check that the MWF exists, and is not already open in another application.";
		IDS_ERROR_CANT_OVERWRITE_MWF="Unable to overwrite the MWF. Please check that the MWF is not already open in another application.";
		IDS_ERROR_CANT_CREATE_TEMP_FILE="Unable to create a temporary file.";
		IDS_ERROR_CANT_INIT_COMPRESSION_LIB="Unable to initialize compression library.";
		IDS_ERROR_CANT_DECOMPRESS_MWF="An error occurred decompressing an MWF.";
		IDS_ERROR_CANT_COMPRESS_MWF="An error occurred compressing an MWF.";
		IDS_ERROR_UNKNOWN_COMPRESSION_SCHEME="The file was compressed using an unknown compression scheme. Please upgrade to a newer version of Examplesoft MapGuide(R) Author.";
		IDS_MINIMUM_MAP_HEIGHT="Minimum Map Window Height is %s %s.";
		IDS_ACTION_REMOVE_LAYER="Remove Map Layer(\"Layer\")";
		// Raster image and catalog texts with no slots; IDS_MG_EC_ entries near the end cover
		// similar failures with {0} slots.
		IDS_MGS_DIFF_PIXEL_TYPE="Raster image catalog contains raster image file of different pixel type.";
		IDS_MGS_INVALID_IMG_IN_CAT="Invalid raster image file in the raster image catalog file specified.";
		IDS_MGS_CANT_OPEN_IMAGE_FILE="Cannot open raster image file.";
		IDS_MGS_BAD_CAT_FILE="Invalid raster image catalog file.";
		IDS_MGS_CANT_OPEN_IMAGE_CAT="Cannot not open raster image catalog file.";
		IDS_MGS_CANT_OPEN_IMAGE_IN_CAT="Cannot open raster image file inside the raster image catalog file.";
		IDS_MGS_RESOURCE_LOCKED="Resource is temporarily locked. Please try again later.";
		IDS_MGS_GEOSPOT_WRONG_SIZE="The GeoSPOT file size is inconsistent with the information in its header file.";
		// Three-letter day names in the same Sunday-first order as the full names above.
		IDS_SUNDAY_SHORT="Sun";
		IDS_MONDAY_SHORT="Mon";
		IDS_TUESDAY_SHORT="Tue";
		IDS_WEDNESDAY_SHORT="Wed";
		IDS_THURSDAY_SHORT="Thu";
		IDS_FRIDAY_SHORT="Fri";
		IDS_SATURDAY_SHORT="Sat";



		// Full month names January to December; the three-letter forms follow.
		IDS_JANUARY="January";
		IDS_FEBRUARY="February";
		IDS_MARCH="March";
		IDS_APRIL="April";
		IDS_MAY="May";
		IDS_JUNE="June";
		IDS_JULY="July";
		IDS_AUGUST="August";
		IDS_SEPTEMBER="September";
		IDS_OCTOBER="October";
		IDS_NOVEMBER="November";
		IDS_DECEMBER="December";
		IDS_JANUARY_SHORT="Jan";
		// The field is spelt FEBURARY, so refer to it by that spelling; its value is the usual
		// "Feb".
		IDS_FEBURARY_SHORT="Feb";
		IDS_MARCH_SHORT="Mar";
		IDS_APRIL_SHORT="Apr";
		IDS_MAY_SHORT="May";
		IDS_JUNE_SHORT="Jun";
		IDS_JULY_SHORT="Jul";
		IDS_AUGUST_SHORT="Aug";
		IDS_SEPTEMBER_SHORT="Sep";
		IDS_OCTOBER_SHORT="Oct";
		IDS_NOVEMBER_SHORT="Nov";
		IDS_DECEMBER_SHORT="Dec";
		// Both case forms of the same extension, each with a leading dot.
		IDS_FILE_EXTENSION_MWF_U=".MWF";
		IDS_FILE_EXTENSION_MWF_L=".mwf";
		IDS_ACTION_SELECT_WITHIN="Select Within...";
		IDS_NO_VIS_SEL_MAP_LAYERS="No visible or selectable map layers";
		IDS_ACTION_VIEW_BUFFER="View Buffer...";
		IDS_NEW_MAP_LAYER_1="< A new map layer >";
		// A %d slot: 2 gives "Buffer layer 2"; IDS_DEFAULT_BUFFER_LAYER_NAME further down is the
		// same words with no number.
		IDS_BUFFER_LAYER_NAME="Buffer layer %d";
		IDS_NAME_AND_PASSWORD_FOR_MAP_LAYER="Enter User Name and Password for Map Layer :";

		// Three slots, two coordinates then a third value in parentheses, followed by four
		// trailing spaces as in IDS_MSG_LATLON.
		IDS_MSG_MCS="x: %s, y: %s (%s)    ";
		// Option names for background and selection modes, mouse units and unit systems; fixed
		// texts without slots.
		IDS_BKMODE_TRANSPARENT="Transparent";
		IDS_BKMODE_OPAQUE="Opaque";
		IDS_BKMODE_GHOSTED="Ghosted";
		IDS_SELMODE_CENTROID="Centroid";
		IDS_SELMODE_INTERSECTION="Intersection";
		IDS_MOUSEUNITS_LATLON="Latitude, Longitude";
		IDS_MOUSEUNITS_MCS="Mapping Coordinate System";
		IDS_UNIT_USA="USA Units";
		IDS_UNIT_METRIC="Metric";
		// Parameter messages in the same single-quote form as the earlier Missing and Invalid
		// entries.
		IDS_MGS_NO_IMG_VAR="Missing parameter 'IMG'";
		IDS_MGS_NO_MWINPIX_VAR="Missing parameter 'MWINPIX'";
		IDS_MGS_BAD_IMG_VAR="Invalid parameter 'IMG'";
		IDS_MGS_BAD_MWINPIX_VAR="Invalid parameter 'MWINPIX'";

		// Same text as IDS_MGS_CANT_OPEN_GEOPOSFILE near the top, held in a separate field.
		IDS_MGS_INVALID_GEOPOSFILE="Missing or invalid georeference file";
		// Upper-case unit tokens; several come in plain and I-prefixed pairs (FOOT and IFOOT, INCH
		// and IINCH, YARD and IYARD, MILE and IMILE), and the exact spelling, hyphens included, is
		// the whole value.
		IDS_MAP_PROJ_UNIT_STR_METER="METER";
		IDS_MAP_PROJ_UNIT_STR_FOOT="FOOT";
		IDS_MAP_PROJ_UNIT_STR_INCH="INCH";
		IDS_MAP_PROJ_UNIT_STR_IFOOT="IFOOT";
		IDS_MAP_PROJ_UNIT_STR_IINCH="IINCH";
		IDS_MAP_PROJ_UNIT_STR_CENTIMETER="CENTIMETER";
		IDS_MAP_PROJ_UNIT_STR_KILOMETER="KILOMETER";
		IDS_MAP_PROJ_UNIT_STR_YARD="YARD";
		IDS_MAP_PROJ_UNIT_STR_MILE="MILE";
		IDS_MAP_PROJ_UNIT_STR_IYARD="IYARD";
		IDS_MAP_PROJ_UNIT_STR_IMILE="IMILE";
		IDS_MAP_PROJ_UNIT_STR_KNOT="KNOT";
		IDS_MAP_PROJ_UNIT_STR_NAUTM="NAUTM";
		IDS_MAP_PROJ_UNIT_STR_LAT_66="LAT-66";
		IDS_MAP_PROJ_UNIT_STR_LAT_83="LAT-83";
		IDS_MAP_PROJ_UNIT_STR_DECIMETER="DECIMETER";
		IDS_MAP_PROJ_UNIT_STR_MILLIMETER="MILLIMETER";
		IDS_MAP_PROJ_UNIT_STR_DEGREE="DEGREE";
		IDS_MAP_PROJ_UNIT_STR_GRAD="GRAD";
		IDS_MAP_PROJ_UNIT_STR_GRADE="GRADE";
		IDS_MAP_PROJ_UNIT_STR_MAPINFO="MAPINFO";
		IDS_MAP_PROJ_UNIT_STR_MIL="MIL";
		IDS_MAP_PROJ_UNIT_STR_MINUTE="MINUTE";
		IDS_MAP_PROJ_UNIT_STR_RADIAN="RADIAN";
		IDS_MAP_PROJ_UNIT_STR_SECOND="SECOND";
		IDS_MAP_PROJ_UNIT_STR_UNKNOWN="UNKNOWN";
		// Popup menu captions, one word each except Properties, which ends in three periods.
		IDS_POPUP_PROPERTIES="Properties...";
		IDS_POPUP_PAN="Pan";
		IDS_POPUP_RELOAD="Reload";
		IDS_POPUP_COPY="Copy";
		IDS_POPUP_ZOOM="Zoom";
		IDS_POPUP_BOOKMARKS="Bookmarks";
		IDS_POPUP_SELECT="Select";
		IDS_POPUP_VIEW="View";
		IDS_POPUP_HELP="Help";
		IDS_POPUP_STOP="Stop";
		IDS_POPUP_CONTINUE="Continue";
		// Fixed caption ending in three periods.
		IDS_MSG_POPUP_MORE_BOOKMARKS="More Bookmarks...";
		// Same value as IDS_PERCENT_FORMAT_STR: 80 gives "80%".
		IDS_PERCENT_PROGRESS_FORMAT_STR="%d%%";
		IDS_BUFFERING_MAP_OBJECTS="Buffering map features...";
		IDS_MERGING_BUFFERS="Merging map feature buffers...";
		// Two slots, offset value then unit, inside parentheses: 100 and ft give "Buffer zone
		// (offset distance = 100 ft)".
		IDS_BUFFER_OBJ_NAME_FORMAT_STR="Buffer zone (offset distance = %s %s)";
		IDS_OUT_OF_MEMORY_BUFFERING="Insufficient memory available to buffer the selected map features.";
		IDS_TOO_MANY_POINTS_IN_BUFFER="One or more of the buffer zones contained too many points to be displayed.";
		IDS_TOPOLOGICAL_ERROR_BUFFERING="An internal error occurred constructing a buffer zone and a closed result could be obtained.";
		IDS_CANCELING_BUFFER="Canceling View Buffer. Please wait...";
		// Yes/no question text; it takes no arguments.
		IDS_MWF_NOT_PASSWORD_PROTECTED="The Map Window is not password-protected. A password should be specified to prevent unauthorized access. Save Map Window anyway?";
		IDS_ACTION_FILE_PAGE_SETUP="Page Setup...";
		IDS_ACTION_FILE_PRINT="Print...";
		// Legend spec in the same size-comma-family form as the print spec, at size 8.
		IDS_LEGEND_FONT_SPEC="8, SansSerif";



		// Legend popup captions; all are fixed texts without slots.
		IDS_LEGEND_EXPAND="Expand";
		IDS_LEGEND_COLLAPSE="Collapse";
		IDS_MAPLAYER_REBUILD="Rebuild";
		IDS_LEGEND_TURN_ON_ALL_LAYERS="Turn On All Layers";
		IDS_LEGEND_TURN_OFF_ALL_LAYERS="Turn Off All Layers";
		IDS_LEGEND_EXPAND_THEME="Expand Theme";
		IDS_LEGEND_COLLAPSE_THEME="Collapse Theme";
		IDS_POPUP_PRINT="Print";
		IDS_MSG_RESTORE_SELECTION="Restoring Selection List ...";
		// One %s slot for the lower bound: "0" gives "Please enter a number greater than 0."
		IDS_MUST_BE_GREATER_THAN="Please enter a number greater than %s.";
		IDS_SELECT_PRINT_SCALE="Select a print scale";
		IDS_SELECT_LAYER_NAME="Select a layer name";
		IDS_DEFAULT_BUFFER_LAYER_NAME="Buffer layer";
		// %s in single quotes, then two newlines that leave a blank line before the question.
		IDS_CONFIRM_BUFFERING="Warning: Layer '%s' is not visible.\n\nCreate buffer on this layer anyway?";
		// A single hyphen; IDS_JC_THEME_SEPERATOR further down has the same value as a separate
		// field.
		IDS_CR_REPLACEMENT="-";

		IDS_UNABLE_TO_OPEN_MDF="Unable to open map data file.";
		// Inch and centimetre units in the same pattern as the earlier ones: parentheses in the
		// plain form, bare in the _1 form.
		IDS_UNIT_IN="(in)";
		IDS_UNIT_CM="(cm)";
		IDS_UNIT_IN_1="in";
		IDS_UNIT_CM_1="cm";




		// Map layer file errors with no slots.
		IDS_UNABLE_TO_IMPORT_MLF="Unable to import map layer file";
		IDS_UNABLE_TO_SAVE_MLF="Unable to save the map layer file";
		IDS_ERROR_OPERATION_CANCELED="Operation canceled.";


		// Map window file read and write errors with no slots.
		IDS_ERROR_READING_MWF="An error occurred reading the map window file.";
		IDS_ERROR_WRITING_MWF="An error occurred writing the map window file.";


		// An absolute address, unlike the relative images/ paths further down.
		IDS_URL_HELP_CONTENTS="http://www.mapviewer.example/help/ver6.5/viewer/en/index.htm";


		// The two product-name fields hold the same text.
		IDS_PRODUCT_NAME="Examplesoft MapGuide(R) Viewer, Java(TM) Edition";
		IDS_PRODUCT_NAME_EVALUATION="Examplesoft MapGuide(R) Viewer, Java(TM) Edition";

		IDS_MESSAGE_ECO="Portions of this product are distributed under license from Sample Components Ltd., Copyright (C) Sample Components Ltd..  All Rights Reserved.";
		IDS_UNFILL="None";
		IDS_SOLID="Solid";
		IDS_OPEN_MAPGUIDE_COM="Open URL: www.mapviewer.example";
		// Print font family names; SansSerif is a Java logical font name.
		IDS_DEFAULT_PRINT_FOOTER_FONT="SansSerif";
		IDS_DEFAULT_PRINT_TEXT_FONT="SansSerif";
		IDS_DEFAULT_PRINT_TITLE_TEXT_FONT="SansSerif";

		IDS_JC_PRODUCT_EXPIRED="This pre-release copy of the Examplesoft MapGuide(R) Viewer, Java(TM) Edition has expired.\nPlease download the latest release from www.mapviewer.example.\nYou can also order the latest release on CD by contacting your nearest Authorized Mapping and GIS Dealer.\nFor the nearest dealer in the US and Canada, please call 1-800-555-0100.\nIn Latin America, please fax your request to 415-555-0110.\nIn Asia/Pacific, please fax your request to 415-555-0117.\nIn Europe, please fax your request to 41-38-555-0194.";
		// The %s follows a newline and four spaces, so the URL sits indented on its own line;
		// IDS_JC_BAD_MWF_URL uses the same layout.
		IDS_JC_CANNOT_OPEN_URL="Error opening URL:\n    %s";
		IDS_JC_UNSPECIFIED_MAPLOAD_ERROR="Unspecified error occurred while loading map.";
		IDS_JC_LAYER_REQUEST_TOOLONG="Single layer request too long to process.\nContinuing with remaining requests.";
		// A relative resource path, not display text; translating it would point at a different
		// file.
		IDS_JC_RASTER_LEGEND_IMAGE="images/raster.jpeg";
		IDS_JC_STOP_PRESSED="Stopping...";
		IDS_JC_BAD_MWF_URL="Invalid map window file URL:\n    %s";
		// One %s each, placed at the end of the sentence.
		IDS_JC_ERROR_SECURITY_MWF="Security violation accessing map window file %s";
		IDS_JC_CANT_FIND_MWF="Could not find map window file %s";
		IDS_JC_ERROR_OPENING_MWF="Cannot open map window file %s";
		IDS_JC_AUTODESK_LOGO_PATH="images/autodesk.gif";
		// The host in these download messages goes after a newline and one space.
		IDS_JC_ERROR_SECURITY_LAYER_DOWNLOAD="Security violation requesting dynamic map layers from:\n %s";
		IDS_JC_ERROR_LAYER_DOWNLOAD="Error requesting dynamic map layers from:\n %s";
		IDS_JC_ERROR_MLF_DOWNLOAD="Error requesting map layer file from:\n %s";
		IDS_JC_ERROR_SECURITY_ZOOMGOTO="Security violation requesting zoom goto data from:\n %s";
		IDS_JC_ERROR_ZOOMGOTO="Error requesting zoom goto data from:\n %s";
		// Three %s slots in text order: the rejected value, the parameter name, then the value
		// used instead, so "abc", "Width", "400" give: Invalid value "abc" for parameter "Width"
		// defaulted to "400".
		IDS_JC_BAD_PARAMETER="Invalid value \"%s\" for parameter \"%s\" defaulted to \"%s\".";
		IDS_JC_DRAWING="Loading and/or Drawing map layers...";
		IDS_JC_BT_PRINT="Print";
		// Two slots for the lower then the upper bound, in text order.
		IDS_JC_BAD_ZOOMSCALE="Please enter a number between %s and %s.";
		IDS_JC_RASTER_NOT_SUPPORTED="Raster display is not supported for this device.";
		IDS_JC_INSTALLER="Installer for Examplesoft MapGuide(R) Viewer, Java(TM) Edition";
		IDS_JC_INSTALL_QUESTION="Would you like to install the Examplesoft MapGuide(R) Viewer, Java(TM) Edition ?";
		IDS_JC_INSTALL_MESSAGE="Install Message";
		IDS_JC_NOT_INSTALLED="Examplesoft MapGuide(R) Viewer, Java(TM) Edition Not Installed";
		IDS_JC_NEED_JDK_1_1="The Examplesoft MapGuide(R) Viewer, Java(TM) Edition doesn't run w/o JDK 1.1";
		IDS_JC_NOT_MRJ="The Examplesoft MapGuide(R) Viewer, Java(TM) Edition doesn't work with this VM on Mac.";
		IDS_JC_NOT_IE_SUN="The Examplesoft MapGuide(R) Viewer, Java(TM) Edition doesn't work with this VM on Sun.";
		IDS_JC_NOT_IE_NS_WIN="The Examplesoft MapGuide(R) Viewer, Java(TM) Edition doesn't work with this VM on Windows.";
		IDS_JC_OS_NOT_SUPPORTED="The Examplesoft MapGuide(R) Viewer, Java(TM) Edition does not work with this operating system";
		IDS_JC_ERROR_SAVING_PREFERENCES="An error occurred saving user preferences.";
		IDS_JC_PRODUCT_NAME="Examplesoft MapGuide(R) Viewer";
		IDS_JC_PRODUCT_NAME_BETA="Examplesoft MapGuide(R) Viewer (Beta)";
		IDS_JC_PRODUCT_NAME_ALPHA="Examplesoft MapGuide(R) Viewer (Alpha)";
		IDS_JC_PRODUCT_EDITION="Java(TM) Edition";
		IDS_JC_MESSAGE_TRADEMARK_SUN_JAVA="Java and all Java-based trademarks and logos are trademarks or registered trademarks of Sun Microsystems, Inc. in the United States and other countries.";
		IDS_JC_COPYRIGHT="Copyright (C) Examplesoft, Inc. 1995-2007";
		// Ends in four spaces, so text appended right after it starts indented from the colon.
		IDS_JC_VERSION="Version:    ";
		// Unit in square brackets, unlike the parenthesised IDS_UNIT_ forms.
		IDS_JC_UNIT_MI2="[mi]";
		IDS_JC_AM="AM";
		IDS_JC_PM="PM";
		// Page setup labels; fixed texts without slots.
		IDS_JC_PAGE_SETUP_TITLE_LABEL="Title";
		IDS_JC_PAGE_SETUP_TITLE="Page Setup";
		IDS_JC_PAGE_SETUP_LEGEND_LABEL="Legend";
		IDS_JC_PAGE_SETUP_SCALEBAR_LABEL="Scale Bar";
		IDS_JC_PAGE_SETUP_NORTHARROW_LABEL="North Arrow";
		IDS_JC_PAGE_SETUP_URL_LABEL="URL";
		IDS_JC_PAGE_SETUP_DATETIME_LABEL="Date and Time";
		IDS_JC_PAGE_SETUP_INCLUDE="Include";
		IDS_JC_PAGE_DIMENSION="Page Dimension";
		// The newlines split this message into three lines of similar length.
		IDS_JC_PAGE_DIMENSION_NOT_SETUP_MSG="The dimension of the output page cannot be\ndetermined automatically. Please enter it\nin the Page Setup dialog.";
		IDS_JC_INCLUDE_MAP_LEGEND="Include Map Legend";
		IDS_JC_SCALE="Map Size";
		IDS_JC_SPECIFY_SCALE="Specify scale";
		IDS_JC_SCALE_PLOT_TO_FIT="Fit to Page";
		IDS_JC_ADD_BOOKMARK="Add Bookmark...";
		IDS_JC_ADD_BOOKMARKS="Add Bookmark";
		IDS_JC_DUPLICATE_BOOKMARK_MSG="A bookmark with this name already exists. Please enter another name.";
		IDS_JC_BOOKMARKS="Bookmarks";
		// Relative image paths with mixed-case file names; resource lookups in JAR files are
		// case-sensitive, so the case must match the real file name.
		IDS_JC_BIP_COPYTOCLIPBOARD="images/copytoclipboard.gif";
		IDS_JC_BIP_PAN="images/pan.gif";
		IDS_JC_BIP_PRINT="images/printer.gif";
		IDS_JC_BIP_STOP="images/stop.gif";
		IDS_JC_BIP_UNZOOM="images/unZoom.gif";
		IDS_JC_BIP_VIEW_REPORTS="images/viewReports.gif";
		IDS_JC_BIP_ZOOMGOTO="images/zoomGoTo.gif";
		IDS_JC_BIP_ZOOMIN="images/zoomIn.gif";
		IDS_JC_BIP_ZOOMOUT="images/zoomOut.gif";
		IDS_JC_BIP_ZOOMPREVIOUS="images/zoomPrevious.gif";
		IDS_JC_CANCEL="Cancel";
		// The field is spelt CATAGORY, as is IDS_JC_SELECT_CATAGORY below; refer to both by those
		// spellings.
		IDS_JC_CATAGORY="Category:";
		IDS_JC_COPY="Copy";
		IDS_JC_COPY_AS_BOOKMARK="Copy As Bookmark";
		IDS_JC_CURRENT_BOOKMARKS="Current Bookmarks:";
		IDS_JC_CURRENT_SCALE="Current Scale";
		IDS_JC_DELETE="Delete";
		IDS_JC_DELETE_BOOKMARK="Delete Bookmark...";
		IDS_JC_DELETE_BOOKMARK2="Delete Bookmark";
		IDS_JC_DISPLAY_LATLON="Display Lat/Lon Location";
		IDS_JC_DISPLAY_MAPSCALE="Display Map Scale";
		IDS_JC_DISPLAY_MAPWIDTH="Display Map Width";
		IDS_JC_ENTER_NAME="Please enter a name for the bookmark";
		IDS_JC_GOTO="Goto";
		IDS_JC_GOTO_BOOKMARK="Goto Bookmark";
		IDS_JC_HELP="Help";
		IDS_JC_HELP_ABOUT="Help About";
		IDS_JC_HELP_CONTEXT="Help Context";
		// Assigned again further down with the same text; the later assignment is the one that
		// remains, so a change must be made on both lines.
		IDS_JC_HELVETICA="Helvetica";
		IDS_JC_LOCATION="Location";
		IDS_JC_LOCATION2="Location:";
		IDS_JC_MAP_UNITS="Map Units:";
		IDS_JC_MAP_VIEW_POPUP_MENU="Map View Popup Menu";
		IDS_JC_METRIC="Metric";
		IDS_JC_MI="(mi)";
		IDS_JC_NEW_SCALE="New Scale:";
		// Also assigned again further down with the same text; the later line decides the final
		// value.
		IDS_JC_OK="OK";
		IDS_JC_PAN="Pan";
		IDS_JC_PREFERENCES="Preferences...";
		IDS_JC_PROJ_ERROR="Projection Error";
		IDS_JC_REFRESH_LAYER="Refresh Layer";
		IDS_JC_RELOAD="Reload";
		IDS_JC_SELECT="Select";
		IDS_JC_SELECT_CATAGORY="Select a category then enter a location to goto...";
		IDS_JC_SELECT_CLEAR="Select Clear";
		IDS_JC_SELECT_MAP_OBJECTS="Select Map Features...";
		IDS_JC_SELECT_POLYGON="Select Polygon";
		IDS_JC_SELECT_RADIUS="Select Radius";
		IDS_JC_SELECT_WITHIN="Select Within";
		IDS_JC_UNZOOM="Unzoom";
		IDS_JC_USA_UNITS="USA Units";
		IDS_JC_VIEW="View";
		IDS_JC_VIEW_BUFFER="View Buffer";
		IDS_JC_VIEW_DISTANCE="View Distance";
		IDS_JC_VIEW_REPORTS="View Reports";
		IDS_JC_VIEW_WEBSITES="View Websites";
		IDS_JC_WEBSITE="Website";
		IDS_JC_ZOOM="Zoom";
		IDS_JC_ZOOM_GOTO="Zoom Goto";
		IDS_JC_ZOOM_IN="Zoom In";
		IDS_JC_ZOOMING="Zooming...";
		IDS_JC_ZOOM_OUT="Zoom Out";
		IDS_JC_ZOOM_PREVIOUS="Zoom Previous";
		IDS_JC_ZOOM_SCALE="Zoom Scale";
		IDS_JC_ZOOM_SELECTED="Zoom Selected";
		IDS_JC_ZOOM_TO_WIDTH="Zoom To Width";
		IDS_JC_ZOOM_WIDTH="Zoom Width";
		IDS_JC_ATTRIB_SAMPLE="Abc";
		IDS_JC_AUTH_FAILURE="Authentication Failure";
		// Ends with a colon and no trailing space.
		IDS_JC_AUTH_RETRYS="Authentication retries for layer:";
		// Begins with an escaped double quote, which prints as a literal quote before "
		// exhausted".
		IDS_JC_AUTH_RETRYS_TAIL="\" exhausted";
		IDS_JC_BUFFER_CREATE_BUFFER_ON="Create buffer on:";
		IDS_JC_BUFFER_FILL_TITLE="Fill";
		IDS_JC_BUFFER_LABEL_FOREGROUND="Foreground:";
		IDS_JC_BUFFER_LABEL_BACKGROUND="Background:";
		IDS_JC_BUFFER_LABEL_COLOR="Color:";
		IDS_JC_BUFFER_LABEL_EDGE="Edge";
		IDS_JC_BUFFER_LABEL_MODE="Mode";
		IDS_JC_BUFFER_LABEL_PATTERN="Pattern";
		IDS_JC_BUFFER_LABEL_STYLE="Style:";
		IDS_JC_BUFFER_LABEL_THICKNESS="Thickness:";
		IDS_JC_BUFFER_OFFSET_DISTANCE="Buffer offset distance:";
		IDS_JC_BUFFER_ONE_BUFFER_LABEL="Construct one buffer for all selected map features";
		IDS_JC_BUFFER_LABEL_PREVIEW="Preview:";
		IDS_JC_PROGRESS_TITLE="Progress";
		IDS_JC_DATA_COMP_ERROR="The data is compressed or corrupt";
		// Two apostrophes; IDS_JC_TICK below holds one.
		IDS_JC_DOUBLE_TICK="''";
		IDS_JC_DOWNLOAD_ERROR="Error downloading from host:";
		IDS_JC_DOWNLOAD_IO_EXCEPTION="IOException reading downloaded data";
		IDS_JC_DYNAMIC_DOWNLOAD_ERROR="Error downloading dynamic layer";
		IDS_JC_ERROR="Error";
		IDS_JC_HOST="Host:";
		IDS_JC_HTML_DATA_ERROR="HTML data from download error";
		IDS_JC_PASSWORD_REQUIRED="Password required for layer:";
		IDS_JC_SEQUENCE_MISMATCH="Sequence number mismatch";
		// A single hyphen, the same value as IDS_CR_REPLACEMENT; the field name is spelt
		// SEPERATOR.
		IDS_JC_THEME_SEPERATOR="-";
		IDS_JC_TICK="'";
		IDS_JC_TIMES_ROMAN="TimesRoman";
		IDS_JC_UNKNOWN_CONTENT="Unknown content type:";
		// Ends with "=" and no trailing space, so anything appended follows the equals sign
		// directly.
		IDS_JC_UNKNOWN_ERROR="Unknown error. Status =";
		IDS_JC_UNSUPPORTED_PRECISION="Unsupported Precision";
		// These values are Java logical font names (Dialog, Monospaced, DialogInput, SansSerif) or
		// plain family names, and the value rather than the field name decides the font:
		// IDS_JC_ARIAL gives Monospaced and IDS_JC_TIMES gives DialogInput.
		IDS_JC_TXT="Dialog";
		IDS_JC_SAN_SERIF="SansSerif";
		IDS_JC_ARIAL="Monospaced";
		IDS_JC_TIMES_NEW_ROMAN="TimesRoman";
		IDS_JC_COURIER="Courier";
		IDS_JC_TIMES="DialogInput";
		IDS_JC_DEFAULT_FONTNAME="Courier";
		IDS_JC_DATA_CORRUPT="Data Corrupt";
		IDS_JC_HEADER_INCORRECT="Header Incorrect";
		IDS_JC_HELVETICA="Helvetica";
		IDS_JC_NO_PRINT_PERMISSION="No permission to print";
		IDS_JC_MAP_OBJECTS="Map Features";
		IDS_JC_ALL="All";
		IDS_JC_PRINT_TEST_PAGE="Print Test Page";
		IDS_JC_SET_PRINT_PAGE_SIZE="Set Page Size for Printing";
		IDS_JC_SET_PRINT_PAGE_DIM="Setup Print Page Dimensions";
		// Each of these draw labels ends with a space after the arrow, so an appended number is
		// set apart from it.
		IDS_JC_DRAW_WIDTH="WIDTH --> ";
		IDS_JC_DRAW_HEIGHT="HEIGHT --> ";
		IDS_JC_ENTER_VALID_DIM="Please enter valid dimensions";
		IDS_JC_ENTER_A_NUMBER="Please enter a number";
		IDS_JC_US_STREET_ADDRESS="US Street Address";
		IDS_JC_ZOOM_WIDTH2="Zoom to width:";
		IDS_JC_PAN_MAP="Pan map...";
		IDS_JC_SELECTION_MODE="Selection Mode:";
		IDS_JC_STATUS_BAR="Status Bar";
		IDS_JC_MAP_LAYERS="Map Layers";
		IDS_JC_DISPLAY_MOUSE_POSITION="Display mouse position";
		IDS_JC_PAPER_DIM_ERROR="The paper dimensions are too small to print the map.";
		// Address form labels, each ending in a colon.
		IDS_JC_ADDRESS="Address:";
		IDS_JC_CITY="City:";
		IDS_JC_STATE="State:";
		IDS_JC_ZIP_CODE="Zip Code:";
		IDS_JC_ZIP_CODE_TIP="Zip Code may be zzzzz, zzzzz4444, or zzzzz-4444.";
		IDS_JC_OK="OK";
		IDS_JC_PREFERENCES_TITLE="Preferences";
		IDS_JC_UNITS="Units:";
		IDS_JC_CLEAR="Clear";
		IDS_JC_SELECT_MAP_OBJECTS_TITLE="Select Map Features";
		IDS_JC_WIDTH_PIXELS="Width (pixels):";
		IDS_JC_HEIGHT_PIXELS="Height (pixels):";
		IDS_JC_USE_AS_DEFAULTS="Use as Defaults";
		// Authentication dialog labels and the Yes and No captions; fixed texts.
		IDS_JC_AUTHENTICATION_REQUIRED="Authentication Required";
		IDS_JC_USER_NAME="User Name:";
		IDS_JC_PASSWORD="Password:";
		IDS_JC_NO="No";
		IDS_JC_YES="Yes";
		IDS_JC_NEED_40_SERVER="The map you are trying to view is being processed by Release 3.0 or\nearlier of Examplesoft MapGuide(R) Server. However, the\nExamplesoft MapGuide(R) Viewer, Java(TM) Edition requires Release 4.0 of the server. Please\ncontact your server administrator.";

		// These char literals hold the plain letters r and n, not the carriage-return and
		// line-feed control characters, which would be written '\r' and '\n'.
		IDC_JC_CARRIAGE_RETURN='r';
		IDC_JC_NEWLINE='n';
		// A comma character, assigned as a char like the entries around it.
		IDC_JC_COMMA=',';
		// A single backslash character; the doubled form is Java's escape for one backslash.
		IDC_JC_BACKSLASH='\\';

	// Rectangle instructions with a _MAC partner that replaces right-click or Esc with
	// control-click, as in the earlier _DESC pairs.
	IDS_JC_DIGITIZE_RECTANGLE="Click to specify a corner, then drag and release at the opposite diagonal corner. Right-click or press Esc to cancel.";
	IDS_JC_DIGITIZE_RECTANGLE_MAC="Click to specify a corner, then drag and release at the opposite diagonal corner. Control-click mouse to cancel.";


// JC API Errors

	IDS_API_ERROR_ILLEGAL_ARGUMENT="Illegal Argument.";
	// The entries from here through IDS_ERROR_CUSTOM_SPATIAL_QUERY are fixed texts with no slots.
	IDS_API_ERROR_BUSY="Busy";
	IDS_API_ERROR_INVALID_OBJECT="Invalid Object.";
	IDS_API_ERROR_NO_SUCH_ELEMENT="No Such Element.";
	IDS_API_ERROR_REFRESH_DISABLED="Refresh Disabled.";
	IDS_API_ERROR_CANTROTATESYMBOLSWITHBITMAPS="Cannot rotate symbols with bitmaps.";
	IDS_ERROR_NULL_POINTER="Null Pointer.";
	IDS_ERROR_SECURITY_VIOLATION="Security Access Violation.";
	IDS_ERROR_DOESNOTAPPLY="Does not apply.";
	IDS_ERROR_CUSTOM_SPATIAL_QUERY="Custom spatial query.";

// Error Message strings

		IDS_MG_EC_BAD_MOJO="The Server encountered an internal error. Please contact your system administrator.";
		// License and request-state texts without slots; from IDS_MG_EC_INVALID_RESOURCE_SCALE on,
		// most entries use MessageFormat-style {n} slots, numbered from 0 by the position of the
		// arguments passed.
		IDS_MG_EC_LICENSE_EXPIRED="Cannot process server request. The evaluation period for the Examplesoft MapGuide Server has expired. To continue, you must enter your authorization code.";
		IDS_MG_EC_LICENSE_LIMIT_EXCEEDED="Cannot process server request. The number of server access requests has exceeded the evaluation limit. To continue, you must enter your authorization code.";
		IDS_MG_EC_LICENSE_INFO_INVALID="Cannot process server request. The license information for the Examplesoft MapGuide Server cannot be found in the registry.";
		IDS_MG_EC_UNKNOWN_REQUEST_TYPE="Cannot process server request. The specified request type is not supported by the MapGuide Server.";
		IDS_MG_EC_SERVER_TOO_BUSY="Cannot process server request. The server is currently too busy to process your request, please try again later.";
		IDS_MG_EC_REQUEST_TIMEDOUT="The server request was cancelled because it timed out.";
		IDS_MG_EC_REQUEST_CANCELLED="The server request was cancelled by the administrator.";
		IDS_MG_EC_MISSINGPARAM="The request contained one or more missing or invalid parameters.";
		IDS_MG_EC_RESPONSE_COMPOSITION_FAILED="Response composition failed.";
		IDS_MG_EC_USERPSWDINVALID="The specified user name and or password is not valid.";
		IDS_MG_EC_USERNOTANAUTHOR="The specified user name is not a member of the Authors group.";
		IDS_MG_EC_INVALID_RESOURCE_AKEY="The specified access key has expired or does not have access to the required resource.";
		IDS_MG_EC_REQUIRES_RESOURCE_AKEY="A valid access key must be specified in order to access the requested resource.";
		IDS_MG_EC_INVALID_RESOURCE_USER="The specified user/password is invalid or does not have access to the required resource.";
		// {0} is a layer name in quotes and {1} the scale limit; if {1} is passed as a number,
		// MessageFormat applies locale number formatting, so 25000 shows as 25,000 in an English
		// locale.
		IDS_MG_EC_INVALID_RESOURCE_SCALE="The Server is unable to return data for map layer \"{0}\", it has a resource scale limit of {1}.";
		IDS_MG_EC_NO_LAYERS="The data request did not include parameters for any map layers.";
		// Layer templates with one {0} slot, the layer name in literal double quotes.
		IDS_MG_EC_BAD_LAYER_MOJO="The Server encountered an internal error processing map layer \"{0}\". Please contact your system administrator.";
		IDS_MG_EC_LAYER_CANCELLED="The request for map layer \"{0}\" was cancelled or timed out.";
		IDS_MG_EC_LAYER_TYPE_NOT_SUPPORTED="The request for map layer \"{0}\" requires an optional extension to the Examplesoft MapGuide Server that is not installed.";
		// {0} layer in quotes, {1} the list of required data sources at the end.
		IDS_MG_EC_LAYER_DS_NOT_FOUND="A data source required for layer \"{0}\" can not be found. The following data sources are required: {1}.";
		IDS_MG_EC_LAYER_DS_OFFLINE="A data source required for layer \"{0}\" is offline. The following data sources are required: {1}.";
		IDS_MG_EC_LAYER_DS_INVALID="A data source required for layer \"{0}\" is not valid. The following data sources are required: {1}.";
		// The _DESC variant below is this text plus a {2} slot at the end; MessageFormat ignores
		// arguments that have no slot, so a third argument passed to this plain form simply does
		// not appear.
		IDS_MG_EC_CONNECT_FAILED="Unable to retrieve data for layer \"{0}\". A connection to data source \"{1}\" could not be established.";
		IDS_MG_EC_CONNECT_FAILED_DESC="Unable to retrieve data for layer \"{0}\". A connection to data source \"{1}\" could not be established. {2}";
		IDS_MG_EC_NO_SQL_SUPPORT="Unable to retrieve data for layer \"{0}\". The data source \"{1}\" does not support the SQL command language.";
		IDS_MG_EC_CANT_HOLD_ROWS="Unable to retrieve data for layer \"{0}\". The data source \"{1}\" does not support holding on to row references.";
		IDS_MG_EC_BAD_OLEDB_MOJO="Unable to retrieve data for layer \"{0}\". An unexpected error occurred in the data source \"{1}\".";
		// In the _DESC form the SQL statement moves from {2} to {3} because {2} holds the extra
		// detail, so argument lists for the two variants differ in position and not only in
		// length.
		IDS_MG_EC_QUERY_EXECUTE_FAILED="Unable to retrieve data for layer \"{0}\". The query posed to data source \"{1}\" failed to execute. SQL statement: {2}.";
		IDS_MG_EC_QUERY_EXECUTE_FAILED_DESC="Unable to retrieve data for layer \"{0}\". The query posed to data source \"{1}\" failed to execute. {2} SQL statement: {3}.";
		// Same pattern as the query messages: {2} is the SQL statement here and {3} in the _DESC
		// form.
		IDS_MG_EC_FETCH_DATA_FAILED="Unable to retrieve data for layer \"{0}\". The server failed to fetch data from data source \"{1}\". SQL statement: {2}.";
		IDS_MG_EC_FETCH_DATA_FAILED_DESC="Unable to retrieve data for layer \"{0}\". The server failed to fetch data from data source \"{1}\". {2} SQL statement: {3}.";
		IDS_MG_EC_DATASOURCE_NOT_AVAILABLE="A data source required for the request is not available or does not exist.";
		IDS_MG_EC_NO_IMG_SEARCHPATH="The image search path does not exist in the registry.";
		// Raster messages take the image as {0} and, where present, the catalog as {1}.
		IDS_MG_EC_MISSING_OR_INVALID_GEOPOSFILE="The georeferencing file for the raster image \"{0}\" is either missing or is invalid.";
		IDS_MG_EC_INVALID_IMG="Invalid raster image file: {0}.";
		IDS_MG_EC_INVALID_IMG_IN_CAT="Invalid raster image file \"{0}\" inside the raster image catalog \"{1}\".";
		// {0} follows a " - " separator at the end of the text.
		IDS_MG_EC_VISIONERROR="An error occurred in the VISION* Data Extension - {0}";
		IDS_MG_EC_INVALIDVISIONSETUP="The VISION* Data Extension is not installed or is incorrectly configured.";
		IDS_MG_EC_CANNOT_FIND_RASTER_RESOURCE="Unable to find the requested raster resource: {0}.";
		IDS_MG_EC_CANNOT_FIND_IMG_IN_CAT="Unable to find the raster image \"{0}\" referenced by the raster image catalog \"{1}\".";
		IDS_MG_EC_INVALID_IMG_CAT="Invalid raster image catalog file: {0}.";
		IDS_MG_EC_INCONSISTENT_IMG_FORMAT="The colorspace and pixel type of the raster image \"{0}\" differ from those of the other images in the raster image catalog \"{1}\".";
		IDS_MG_EC_GEOSPOTUNEXPECTEDSIZE="The GeoSPOT file size is inconsistent with the information in its header file.";
		IDS_MG_EC_INVALIDVISIONDSNAME="Invalid VISION* data source name: {0}.";
		IDS_MG_EC_CONFIGNOTFOUND="The requested VISION* configuration was not found: {0}.";
		IDS_MG_EC_THEMENOTFOUND="The requested VISION* theme was not found: {0}.";
		// Address lookup texts ending in {0}, so an empty argument leaves a trailing space after
		// the period.
		IDS_MG_EC_GEOCODE_ADDRESS_NOT_FOUND="Nothing matches the address specified. {0}";
		IDS_MG_EC_GEOCODE_NO_CITY_STATE_OR_ZIP="Missing city/state or zip code. {0}";
		IDS_MG_EC_GEOCODE_NOT_FOUND="Zip code not found. {0}";
		IDS_MG_EC_GEOCODE_SUCCESS_INCOMPLETE="Unable to find an exact match for the specified address. {0}";
		IDS_MG_EC_GEOCODE_ERROR="Zoom goto address error. {0}";
		IDS_MG_EC_GEOCODE_ADDRESS_NOT_RESOLVED="Cannot resolve the address specified. {0}";
		IDS_MG_EC_GEOCODE_NOTSETUP="Zoom goto US street address feature not setup.";
		// Data-source texts with {0} after a colon and a space.
		IDS_MG_EC_DATASOURCE_OFFLINE="The requested data source is offline: {0}";
		IDS_MG_EC_UNABLE_TO_FIND_DATASOURCE="The requested data source could not be found: {0}";
		IDS_MG_EC_ACQUIRE_DATASOURCE_ERROR="Unable to connect to the requested data source: {0}";
		IDS_MG_EC_TABLE_ENUMERATION_FAILED="Unable to enumerate tables for the requested data source: {0}";
		// Two slots in text order: {0} the error, {1} the reference text, closed by a period.
		IDS_MG_EC_BAD_SRSWKT="Error {0} encountered while parsing spatial reference system: {1}.";
		IDS_MG_EC_SQLE_BAD_OLEDB_MOJO="Unable to process SQL execute request. An unexpected error occurred in the data source.";
		IDS_MG_EC_SQLE_CONNECT_FAILED="Unable to process SQL execute request. A connection to data source \"{0}\" could not be established.";
		IDS_MG_EC_SQLE_CONNECT_FAILED_DESC="Unable to process SQL execute request. A connection to data source \"{0}\" could not be established. {1}";
		// The SQL statement goes into {0} inside literal double quotes; an apostrophe inside the
		// statement arrives as an argument and is not parsed as template syntax.
		IDS_MG_EC_SQLE_SET_COMMAND_TEXT_FAILED="Unable to process SQL execute request. The datasource would not accept the SQL statement: \"{0}\".";
		IDS_MG_EC_SQLE_SET_COMMAND_TEXT_FAILED_DESC="Unable to process SQL execute request. The datasource would not accept the SQL statement: \"{0}\". {1}";
		IDS_MG_EC_SQLE_EXECUTE_REQUEST_FAILED="Unable to process SQL execute request. The query posed to the data source failed to execute.";
		IDS_MG_EC_SQLE_EXECUTE_REQUEST_FAILED_DESC="Unable to process SQL execute request. The query posed to the data source failed to execute. {0}";
		IDS_MG_EC_SQLE_FETCH_DATA_FAILED="Unable to process SQL execute request. The server failed to fetch data from the datasource.";
		IDS_MG_EC_SQLE_FETCH_DATA_FAILED_DESC="Unable to process SQL execute request. The server failed to fetch data from the datasource. {0}";
		// Fixed text with no slots, unlike the SQL execute messages above.
		IDS_MG_EC_SQLE_UNSUPPORTED_COLUMN_TYPE="Unable to process SQL execute request. One or more of the resulting columns had an unsupported data type.";
		// Zoom goto texts follow the SQL execute pattern; the plain and _DESC forms differ by one
		// trailing slot.
		IDS_MG_EC_ZGL_BAD_OLEDB_MOJO="Unable to process zoom goto request. An unexpected error occurred in the data source.";
		IDS_MG_EC_ZGL_CONNECT_FAILED="Unable to process zoom goto request. A connection to data source \"{0}\" could not be established.";
		IDS_MG_EC_ZGL_CONNECT_FAILED_DESC="Unable to process zoom goto request. A connection to data source \"{0}\" could not be established. {1}";
		IDS_MG_EC_ZGL_SET_COMMAND_TEXT_FAILED="Unable to process zoom goto request. The datasource would not accept the SQL statement: \"{0}\".";
		IDS_MG_EC_ZGL_SET_COMMAND_TEXT_FAILED_DESC="Unable to process zoom goto request. The datasource would not accept the SQL statement: \"{0}\". {1}";
		// Here the _DESC form moves the SQL statement from {0} to {1}, with the detail text in
		// {0}.
		IDS_MG_EC_ZGL_EXECUTE_REQUEST_FAILED="Unable to process zoom goto request. The query posed to the data source failed to execute. SQL statement: {0}.";
		IDS_MG_EC_ZGL_EXECUTE_REQUEST_FAILED_DESC="Unable to process zoom goto request. The query posed to the data source failed to execute. {0} SQL statement: {1}.";
		// Three messages for the table-name step, each taking the SQL statement as {0} in double
		// quotes.
		IDS_MG_EC_ZGL_GET_TABLE_NAME_FAILED_NO_FROM="Unable to process zoom goto request. The \"FROM\" keyword is missing in the SQL statement: \"{0}\".";
		IDS_MG_EC_ZGL_GET_TABLE_NAME_FAILED_NO_TABLE="Unable to process zoom goto request. No table name was found in the SQL statement: \"{0}\".";
		IDS_MG_EC_ZGL_GET_TABLE_NAME_FAILED_COULD_NOT_DETERMINE_TABLE="Unable to process zoom goto request. The table name could not be determined from the SQL statement: \"{0}\".";
		IDS_MG_EC_ZGL_FETCH_DATA_FAILED="Unable to process zoom goto request. The server failed to fetch data from the datasource. SQL statement: {0}.";
		IDS_MG_EC_ZGL_FETCH_DATA_FAILED_DESC="Unable to process zoom goto request. The server failed to fetch data from the datasource. {0} SQL statement: {1}.";
		IDS_MG_EC_ZGL_SRSWKT_CONVERSION_FAILED="Unable to process zoom goto request. The data's spatial reference system could not be interpreted.";
		IDS_MG_EC_ZGL_INVALID_COLUMN_COUNT="Unable to process zoom goto request. The SQL select statement contains an invalid number of columns.";
		// {0} the data source, {1} the table name, both in double quotes.
		IDS_MG_EC_INVALIDTABLE="The data source \"{0}\" has no table named \"{1}\".";
		IDS_MG_EC_COLS_CONNECT_FAILED="Unable to process enumerate columns request. A connection to data source \"{0}\" could not be established.";
		IDS_MG_EC_COLS_CONNECT_FAILED_DESC="Unable to process enumerate columns request. A connection to data source \"{0}\" could not be established. {1}";
		// Fixed text with no slots; the next two entries each take one {0}.
		IDS_MG_EC_INVALIDDWGSETUP="The DWG Data Extension is not installed or is incorrectly configured.";
		IDS_MG_EC_INVALIDDWGDSNAME="Invalid DWG data source name: {0}.";
		IDS_MG_EC_DWGERROR="An error occurred in the DWG Data Extension - {0}";
		// {0} and {1} are separate values, the second in parentheses, with two spaces before "SQL
		// statement".
		IDS_MG_EC_FETCH_DATA_COLUMN_FAILED="The server failed to fetch data for column {0} ({1}).  SQL statement: {2}.";
		// {0} the data source in quotes and {1} after " - ", the same shape as IDS_MG_EC_DWGERROR
		// with a data source added.
		IDS_MG_EC_DWGERROR_DS="An error occurred in the DWG Data Extension for data source \"{0}\" - {1}";
	}
}
