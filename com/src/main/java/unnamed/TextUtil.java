/*
 * Left-pads numbers and strings to a width with a fill character, keeping any minus sign in front,
 * and strips a given set of characters from a string.
 */
package unnamed;

public class TextUtil {

    /**
     * Captures Constants.dash when TextUtil initializes; a later assignment, such as by the
     * MessageDefaults constructor, does not reach this field.
     */
    public static final String minusSign = Constants.dash;

    public static String padNumber(int number, char fillChar, int totalWidth) {
        return padNumber((long) number, fillChar, totalWidth);
    }

    public static String padNumber(long number, char fillChar, int totalWidth) {
        String intStringRep = Long.toString(number);
        if (number < 0) {
            // For -42, '0' and 5, the digits 42 are padded to width 4 as 0042, giving -0042.
            return minusSign + padString(intStringRep.substring(1), fillChar, totalWidth - 1);
        }
        return padString(intStringRep, fillChar, totalWidth);
    }

    public static String padString(String sourceString, char fillChar, int totalWidth) {
        String stringToPad = sourceString;
        int stringLen = stringToPad.length();
        // Strings already at or over the width are returned whole, never cut to it.
        if (stringLen >= totalWidth) {
            return stringToPad;
        }
        StringBuffer padded = new StringBuffer(totalWidth - stringLen);
        for (int i = 0; i < totalWidth - stringLen; i++) {
            padded.insert(i, fillChar);
        }
        padded.append(stringToPad);
        return padded.toString();
    }

    public static String removeChars(String str, String charsToRemove) {
        String string = str;
        String removeChars = charsToRemove;
        StringBuffer buf = new StringBuffer(string.length());
        char[] charArray = string.toCharArray();

        for (int i = 0; i < string.length(); i++) {
            char tempChar = charArray[i];
            if (removeChars.indexOf(tempChar) < 0) { // char not found
                buf.append(tempChar);
            }
        }
        return buf.toString();
    }
}
