/*
 * Parses text of the form name/layer,feature,feature into a Properties map keyed by "name/layer".
 * Each value holds the name, the layer and a Vector of features. parse clears the output and calls
 * parseText, which reads tokens through a TokenReader and recurses on leftover text that does not
 * start with a comma. storeEntry merges the feature lists of entries that share a key. A missing
 * name, layer or first feature yields -1, and 0 means success.
 */
package unnamed;

import java.util.Properties;
import java.util.Vector;

public class MwfParser {
    public String name;
    public TokenReader tokens;
    public Properties output;

    public String layerName;

    public static final char SLASH                 = ErrorMessageBase.literal('/');
    public static final char COMMA                 = ErrorMessageBase.literal(',');
    public static final String SLASH_TEXT          = ErrorMessageBase.literal("/");
    public static final String COMMA_TEXT          = ErrorMessageBase.literal(",");

    public static final String MWF_NAME_KEY         = ErrorMessageBase.literal("MWF Name");
    public static final String LAYER_NAME_KEY       = ErrorMessageBase.literal("Layer Name");
    public static final String FEATURES_KEY         = ErrorMessageBase.literal("Features");

    public MwfParser(String name) {
        // The text is kept, so each parse call parses the same text again into the given map.
        this.name = new String (name);
    }

    // return 0 for complete success
    public int parse (Properties output) {
        if (output == null)
            return -1; // PARSE_FAILED

        this.output = output;
        this.output.clear();
        return parseText(name);
    }

    private int parseText(String name) {
        if (output == null)
            return -1;

        tokens = null;
        // Recursive calls replace tokens with a reader over the leftover text, so once one
        // returns, the loop below reads that reader's empty remainder and ends.
        tokens = new TokenReader(name);

        Properties entry = new Properties();

        String mwfName;

        // readName returns this group's name with a .mwf suffix removed in any case, and keeps the
        // first name seen in layerName.
        if ((mwfName = readName()).trim().length() == 0) {
            return -1; //PARSE_FAILED;
        }
        entry.put(MWF_NAME_KEY, mwfName);

        String layerName;

        if ((layerName = readLayer()).trim().length() == 0) {
            return -1; // PARSE_FAILED;
        }
        entry.put(LAYER_NAME_KEY, layerName);

        String nextFeature;

        if ((nextFeature = readFeature()).trim().length() == 0) {
            return -1; //PARSE_FAILED;
        }

        Vector featureList = new Vector();
        featureList.addElement(nextFeature);

        String remainder = "";
        String separator;

        separator = tokens.remainder().trim();

        while(separator.length() > 0) {
            // Leftover text that starts with a comma is read as two tokens, and only the second is
            // kept, when it is non-empty.
            if (separator.charAt(0) == COMMA) {
                readFeature();
                nextFeature = readFeature();
                if (nextFeature.trim().length() > 0) {
                    featureList.addElement(nextFeature);
                }
            } else {
                // Any other leftover text is parsed as a further name/layer group into the same
                // output.
                int retval = parseText(separator);
                if (retval != 0) {
                    return retval;
                }
            }
            separator = tokens.remainder().trim();
        }

        entry.put(FEATURES_KEY, featureList);
        storeEntry(mwfName + SLASH_TEXT + layerName, entry);

        return 0;
    }

    ///////////////////////////
    //    Private methods
    ///////////////////////////

    private int storeEntry(String layerName, Properties entry) {
        Object oldEntry = null;

        // A repeated key keeps the first entry and appends the new features to its list.
        oldEntry = output.get(layerName);

        if (oldEntry == null)
            output.put(layerName, entry);
        else {
            Vector newFeat = (Vector)entry.get (FEATURES_KEY);
            Vector oldFeat = (Vector) ((Properties) oldEntry).get (FEATURES_KEY);
            // If either entry lacks a feature list, -1 is returned and nothing is merged.
            if (newFeat != null && oldFeat != null) {
                for (int i=0; i<newFeat.size(); i++)
                    oldFeat.addElement (newFeat.elementAt(i));
            } else
                return -1;
        }
        return 0;
    }

    private String readName() {
        String layerName = tokens.nextToken(SLASH);

        if (layerName != null) {
            layerName = stripSuffix(layerName, ".mwf");
            if (this.layerName == null)
                this.layerName = layerName;
            return layerName;
        }
        return this.layerName ;
    }

    private String stripSuffix(String layerName, String suffix) {
        // The match ignores case; for example, "Roads.MWF" becomes "Roads".
        if (!layerName.toLowerCase().endsWith(suffix.toLowerCase())) {
            return layerName;
        } else
            return layerName.substring(0, layerName.length() - suffix.length());
    }

    private String readLayer() {
        return tokens.nextToken(COMMA);
    }

    private String readFeature() {
        return tokens.nextToken(COMMA);
    }
}
