/*
 * Fills the inherited Constants fields with the English texts used for punctuation, separators,
 * and error and status messages. Nothing is set until an instance is built, because the
 * constructor does all the work.
 */
package unnamed;

/**
 * various defaults for messages
 */
public class MessageDefaults extends Constants {

    /**
     * Constants.dash is read statically elsewhere, so at least that field is shared, and building
     * any MessageDefaults reassigns it for every reader.
     */
    public MessageDefaults() {
        // The first five fields take char values and the rest take strings, so their declared
        // types in Constants differ.
        carriageReturn = '\r';
        lineFeed = '\n';
        comma = ',';
        backslash = '\\';
        colon = ':';
        dash = "-";
        space = " ";
        commaText = ",";
        ampersand = "&";
        questionMark = "?";
        equalsSign = "=";
        emptyText = "";
        // An HTML line break tag, for message text rendered as HTML.
        lineBreak = "<BR>";
        doesNotExist = "does not exist";
        notAvailable = "not available";
        // These are format patterns in which each %s takes one argument, so pairFormat needs two
        // arguments and tripleFormat needs three.
        pairFormat = "%s %s";
        tripleFormat = "%s : %s %s";
        maxConnectionsError = "Maximum number of JavaEdition connections exceeded";
        invalidMaplink = "Invalid maplink";
        invalidAuthCode = "Invalid or Expired Authorization Code";
        invalidSerialNumber = "Invalid Serial Number";
        selectionSkipped = " selection objects skipped to avoid overflow";
        duplicateLayerNames = "Duplicate map layer names are not supported : ";
        alertPrefix = "Java Edition Alert ";
        internalErrorPrefix = "Java Edition Internal Error ";
        timeoutFormat = "Java Edition timed out at %s seconds ";
        internalErrorFormat = "%s Internal Error ";
        invalidRequest = "Invalid Request ";
        missingParameter = "Missing Parameter ";
        mapsetInvalidChars = "The mapset name has invalid character(s)";
        // The length limits quoted in these texts are only wording; nothing in this class checks
        // them.
        mapsetTooLong = "The mapset name exceeds 24 characters";
        mapsetEmpty = "The mapset name is empty";
        userIdInvalidChars = "The user id has invalid character(s)";
        userIdTooLong = "The user id exceeds 255 characters";
        tooManyMapsets = "Too many linked mapsets";
        userIdEmpty = "The user id is empty";
        pdaVersionPrefix = "The pda version should be ";
        zoomScaleOrder = "Zoom level map scale is not less than that of the preceding level";
        temporaryFailure = "This may be a temporary servlet failure or an invalid Mwf file. Please retry request";
        missingLibrary = "The following third party library can not be found: ";
        zoomFactorError = "Zoom Factor must be greater than 1.0";
        drawSymbolsError = "ERROR: Can't draw symbols on the map (probably because the URL Parameter is incorrect or malformed).";
        redlineLayerError = "Internal error: could not obtain the layer attributes for the redline layer.";
        redlineLabelError = "Internal error: could not obtain the label attributes for the redline layer.";
        redlineCreateError = "Can't create redline layer - ERROR: ";
        // %d needs an integral argument; with String.format, a double or a String here throws
        // IllegalFormatConversionException.
        rotationRangeError = "The rotationDegrees value (%d) for a symbol must be between -360 and +360.";
        invalidConfigSetting = "Invalid config setting for %s.";
        colorRangeError = "Colors must be in the range from 1 through 256.";
        backgroundModeError = "Proper values for background mode are 0 (transparent), 1 (opaque), and 2 (ghosted).";
        invalidHighlightIndex = "Invalid index %s for highlighting style.";
        // The \n splits the message over two lines.
        invalidHighlightDefinition = "Invalid definition for highlighting style %s.\nERROR: %s";
        undefinedHighlightStyle = "HLS: undefined Highlighting style requested. Must define HLS %s in config.ini";
        invalidPpiyValue = "Invalid PPIY Value %d. Value must be greater than 0.";
        duplicateMapset = "Duplicate Mapset ";
        rebuildUserDir = "Rebuild user directory ";
        catRecWritten = "Cat rec written";
        releaseRequiredError = "The map you are trying to view requires Release 5.0 of the server. Please\ncontact your server administrator.";
        prereleaseExpired = "This pre-release copy of the Example servlet has expired.";
        versionLabel = "Version:   ";
        // Comma-separated list that alternates a font name with a hexadecimal number, so splitting
        // on commas gives name and number pairs; it is the only text here passed through identity.
        symbolFonts = identity("Webdings,0xF000,Wingdings,0xF000,Wingdings 2,0xF000,Wingdings 3,0xF000,Marlett,0xF000,Monotype Sorts,0xF000,Symbol,0x0350,Carta S,0x0000,SPW,0x0000");
    }
}
