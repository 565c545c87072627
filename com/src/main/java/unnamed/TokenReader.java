package unnamed;

/**
 * Splits text on a chosen separator; a token that starts with a quote runs to the closing quote,
 * and a doubled quote inside it stands for one quote.
 */
public class TokenReader {
    public String text = null;
    public char[] chars = null;
    public int length = -1;
    public int pos = -1;

    public static final char QUOTE   = ErrorMessageBase.literal('"');
    public static final char SLASH   = ErrorMessageBase.literal('/');
    public static final char COMMA   = ErrorMessageBase.literal(',');

    public static final String EMPTY = ErrorMessageBase.literal("");

    public TokenReader(String text) {
        this.chars = text.toCharArray();
        this.length = text.length();
        this.text = text;
        pos = 0;
    }

    /**
     * Returns EMPTY at the end of text or when a closing quote is followed by anything but the
     * separator, a quote or the end.
     */
    public String nextToken(char sep) {
        String returnedValue = EMPTY;
        int startIndex = pos;
        String result;

        if (startIndex >= length) {
            return EMPTY;
        }

        if (chars[startIndex] != QUOTE) {
            // On leaving the loop startIndex is one past the separator, or equal to length when
            // none was found.
            while ((startIndex < length) && (chars[startIndex++] != sep))
                ;
            //startIndex contains either length or index next to sep
            if ((startIndex == length) && (chars[startIndex-1] != sep))
                startIndex++;
            result = text.substring(pos, startIndex-1);
            pos = startIndex;
            return result;
        } else {
            startIndex = ++pos; 
            //the above pos increments on finding ", 
            // else locates the next QUOTE
            while (startIndex < length) {
                if (chars[startIndex] != QUOTE) {
                    startIndex++;
                    continue;
                }
                startIndex++;
                // move out of quoting
                //the following are the cases to be handled
                //string completed then end or separator found
                if (startIndex == length || chars[startIndex] == sep) {
                    // The result joins the pieces gathered before each doubled quote with the
                    // final quoted piece, without its closing quote.
                    result = returnedValue + text.substring(pos, startIndex-1);
                                        //adding the quoted substring
                    pos = startIndex+1;  //move ahead of separator
                    return result;
                }
                if (chars[startIndex] == QUOTE) {
                    //the continuing quotes case
                    returnedValue += text.substring(pos, startIndex);
                    // The second quote of the pair is skipped; the first one stays in the text
                    // already gathered.
                    pos = ++startIndex; //move ahead of QUOTE
                } else {
                    //unknown chars out of quotes, treat this as fatal error
                    return EMPTY;
                }
            }
        }
        return EMPTY;
    }

    /**
     * Returns the text not yet consumed, or EMPTY when everything has been read.
     */
    public String remainder() {
        String retval = EMPTY;

        if (pos < length)
            retval = new String (text.substring (pos));

        return retval;
    }
}
