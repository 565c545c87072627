package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.servlet.SxStatusMessage;
import com.evrinex.mapGuide.servlet.locale.SxRes;

// -----------------------------------------------------------------------------
// <P>
// Class: LxStatusMessage
//
/**
 * Store Lancer messages here <br>
 */
public class LxStatusMessage extends SxStatusMessage {

    // messages for the bookmark feature
    public static final String LOAD_BOOKMARK_LIST_CAT_IN_PROGRESS = SxRes.noXlt("Load Bookmark list cat in Progress");
    /**
     * Status texts are not passed through translation, so they stay identical in every locale.
     */
    public static final String LOAD_BOOKMARK_LIST_CAT_COMPLETED = SxRes.noXlt("Load bookmark list cat completed");

    // messages for model dispatching
    public final static String MODEL_DISPATCHED = SxRes.noXlt("Model Dispatched");
    public final static String MODEL_COMPLETED = SxRes.noXlt("Model Completed");


}
