/*
 * Defines the fixed set of action codes as singleton Enum instances, grouped by hundreds (zoom in
 * the 200s, select in the 600s and so on). find turns a code back into its instance by searching
 * the private m_enums table. Because the constructor is private, the constants declared here are
 * the only ActionID values.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

public class ActionID extends com.evrinex.util.Enum {
    /**
     * Code 0 is the not-applicable entry and is also the first entry in m_enums.
     */
    public static final ActionID NOT_APPLICABLE         = new ActionID( 0 );
    /**
     * File actions use 10 and 11 rather than a hundreds block, so codes are sparse and do not line
     * up with positions in m_enums.
     */
    public static final ActionID FILE_PAGE_SETUP        = new ActionID( 10 );
    public static final ActionID FILE_PRINT             = new ActionID( 11 );

    // Pan
    public static final ActionID PAN                    = new ActionID( 100 );

    // Zoom
    public static final ActionID ZOOM_IN                = new ActionID( 200 );
    /**
     * Zoom codes run from 200 to 207 in declaration order, with ZOOM_OUT at 206, after
     * ZOOM_PREVIOUS rather than next to ZOOM_IN.
     */
    public static final ActionID ZOOM_GOTO              = new ActionID( 201 );
    public static final ActionID ZOOM_WIDTH             = new ActionID( 202 );
    public static final ActionID ZOOM_SCALE             = new ActionID( 203 );
    public static final ActionID ZOOM_SELECTED          = new ActionID( 204 );
    public static final ActionID ZOOM_PREVIOUS          = new ActionID( 205 );
    public static final ActionID ZOOM_OUT               = new ActionID( 206 );
    public static final ActionID ZOOM_FULL              = new ActionID( 207 );

    // Reload
    public static final ActionID RELOAD                 = new ActionID( 300 );

    // Copy
    public static final ActionID COPY                   = new ActionID( 400 );
    public static final ActionID COPY_BOOKMARK          = new ActionID( 401 );

    // Bookmark
    public static final ActionID BOOKMARK_ADD           = new ActionID( 500 );
    public static final ActionID BOOKMARK_DEL           = new ActionID( 501 );
    public static final ActionID BOOKMARK_LIST          = new ActionID( 502 );

    // Select
    public static final ActionID SELECT_OBJECTS         = new ActionID( 600 );
    public static final ActionID SELECT_RADIUS          = new ActionID( 601 );
    public static final ActionID SELECT_POLYGON         = new ActionID( 602 );
    public static final ActionID SELECT_CLEAR           = new ActionID( 603 );
    public static final ActionID SELECT_WITHIN          = new ActionID( 604 );
    public static final ActionID SELECT                 = new ActionID( 605 );

    // View
    public static final ActionID VIEW_DISTANCE          = new ActionID( 700 );
    public static final ActionID VIEW_REPORT            = new ActionID( 701 );
    public static final ActionID VIEW_BUFFER            = new ActionID( 702 );

    // Help
    public static final ActionID ABOUT                  = new ActionID( 800 );
    public static final ActionID HELP                   = new ActionID( 801 );
    public static final ActionID PREFERENCE             = new ActionID( 802 );

    // New Order
    public static final ActionID GETPOINTSEND           = new ActionID( 900 );
    /**
     * Codes 900 to 908 in this block are consecutive, so the next free code here is 909.
     */
    public static final ActionID SENDSELOBJKEYS         = new ActionID( 901 );
    public static final ActionID REBUILD_LAYER          = new ActionID( 902 );
    public static final ActionID OPEN_MAP               = new ActionID( 903 );
    public static final ActionID OPEN_URL               = new ActionID( 904 );
    public static final ActionID GETPOLYLINESEND        = new ActionID( 905 );
    public static final ActionID GETPOLYGONSEND         = new ActionID( 906 );
    public static final ActionID LOAD_MLF               = new ActionID( 907 );
    public static final ActionID REMOVE_LAYER           = new ActionID( 908 );

    //-----------------------------------------------------------------------
    private ActionID( int code ) {
        // Codes must stay distinct across all constants here, because find maps one code to one
        // instance.
        super( code );
    }

    /**
     * Only m_enums is handed to the search, so a constant left out of that table cannot be found
     * by code even though it exists. A failed lookup reaches the caller as EnumNotFoundException.
     */
    public static ActionID find( int ord ) throws EnumNotFoundException {
        return ( ActionID ) find( m_enums, ord );
    }

    /**
     * Static fields initialize top to bottom, so this array has to come after the constants;
     * placed above them, it would be filled with nulls. It lists all 39 constants in declaration
     * order.
     */
    private static ActionID m_enums[] = {
        ActionID.NOT_APPLICABLE, ActionID.FILE_PAGE_SETUP, ActionID.FILE_PRINT,
        ActionID.PAN,
        ActionID.ZOOM_IN, ActionID.ZOOM_GOTO, ActionID.ZOOM_WIDTH,
        ActionID.ZOOM_SCALE, ActionID.ZOOM_SELECTED, ActionID.ZOOM_PREVIOUS,
        ActionID.ZOOM_OUT, ActionID.ZOOM_FULL,
        ActionID.RELOAD,
        ActionID.COPY, ActionID.COPY_BOOKMARK,
        ActionID.BOOKMARK_ADD, ActionID.BOOKMARK_DEL, ActionID.BOOKMARK_LIST,
        ActionID.SELECT_OBJECTS, ActionID.SELECT_RADIUS, ActionID.SELECT_POLYGON,
        ActionID.SELECT_CLEAR, ActionID.SELECT_WITHIN, ActionID.SELECT,
        ActionID.VIEW_DISTANCE, ActionID.VIEW_REPORT, ActionID.VIEW_BUFFER,
        ActionID.ABOUT, ActionID.HELP, ActionID.PREFERENCE,
        ActionID.GETPOINTSEND, ActionID.SENDSELOBJKEYS,
        ActionID.REBUILD_LAYER, ActionID.OPEN_MAP, ActionID.OPEN_URL,
        ActionID.GETPOLYLINESEND, ActionID.GETPOLYGONSEND, ActionID.LOAD_MLF,
        ActionID.REMOVE_LAYER
    };
}
