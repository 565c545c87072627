package unnamed;

import java.util.Vector;

/**
 * Splits a given text string into individual lines, separated by either
 * a newline character, or an escaped \n sequence, or a combination of both.
 */
public class LineSplitter {
    /** String to split into lines for vertical placement */
    public String text = null;

    /** Array storing each line of text */
    public String[] lines = null;

    /**
     * @param displayText to be split into vertically separated lines
     */
    public LineSplitter(String displayText) {
        // place the value in
        this.text = displayText;
        // Splitting happens once here; changing text later does not update lines.
        this.splitLines(this.text);
    }

    /** @return the array of strings used for line positioning */
    public String[] getLines() {
        return this.lines;
    }

    /** Splits lines on embedded new lines
     * @see #indexOfEscapedNewline
     */
    public void splitLines(String line) {
        // break the string into tokens and place em in an array
        Vector buffer = new Vector();
        while (true) {
            // Finds the real newline and the escaped one separately; whichever comes first ends
            // the current line.
            int first = line.indexOf(Messages.identity('\n'));
            int second = this.indexOfEscapedNewline(line);

            // exit loop if no occurrences of either set remain
            if (first == -1 && second == -1) break;

            // set the new values before comparison
            if (first == -1) first = second + 1;
            // A missing kind is placed just past the other, so min picks the found one and the
            // chop step removes 1 char for a newline or 2 for an escape.
            if (second == -1) second = first + 1;

            // if the occurrence was found, add the substring
            buffer.addElement(line.substring(0, Math.min(first, second)));

            // chop off the front of the string and process again
            if (first < second) line = line.substring(first + 1);
            else line = line.substring(second + 2);
        }

        // add the last bit of the string
        buffer.addElement(line);

        // move vector data from buffer to array
        this.lines = new String[buffer.size()];
        // An empty input or a trailing separator gives an empty last line, e.g. "ab\ncd\n" gives
        // "ab", "cd" and "".
        for (int index = 0; index < this.lines.length; index++) {
            this.lines[index] = (String) buffer.elementAt(index);
        }
    }

    /** @param line within which to find the index of the "\n" string
     * @return index of \n in given string or -1 if no occurrence of \n is found */
    public int indexOfEscapedNewline(String line) {
        // Only a backslash directly followed by 'n' counts as an escaped newline.
        int last = line.indexOf(Messages.identity('\\'), 0);

        // keep looking until a newline escape is found or until the end of the string
        // is reached
        int current = last;
        // A backslash at the very end of the string is never treated as an escape.
        while ((current != -1) && ((current + 1 >= line.length()) ||
            (line.charAt(current + 1) != Messages.identity('n')))) {
            // The search skips the character after a backslash, so an escaped backslash followed
            // by 'n' is not taken as a newline.
            current = line.indexOf(Messages.identity('\\'), current + 2);
        }

        // return the location of the found escape
        return current;
    }
}
