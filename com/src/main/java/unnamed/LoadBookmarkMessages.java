/*
 * Adds log texts for loading a bookmark list and for a model being dispatched and completed; as a
 * subclass of RequestLogMessages it also exposes the request texts.
 */
package unnamed;

/**
 * log messages for bookmark loading and model dispatch
 */
public class LoadBookmarkMessages extends RequestLogMessages {

    public static final String loadBookmarkStartMsg = Constants.identity("Load Bookmark list cat in Progress");
    public static final String loadBookmarkDoneMsg = Constants.identity("Load bookmark list cat completed");
    public static final String modelDispatchedMsg = Constants.identity("Model Dispatched");
    public static final String modelCompletedMsg = Constants.identity("Model Completed");
}
