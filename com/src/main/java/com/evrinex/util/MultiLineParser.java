/*
 * Splits a string into lines at a real newline or the two-character text backslash-n, whichever
 * comes first; the constructor parses at once and getStrings returns the resulting array.
 */
package com.evrinex.util;

import com.evrinex.mapGuide.locale.Res;

import java.util.Vector;

public class MultiLineParser {
    String m_parsedStr = null;
    String[] m_stringPtrs = null;

    public MultiLineParser(String parsedStr) {
        this.m_parsedStr = parsedStr;
        this.parse(this.m_parsedStr);
    }

    public int getNStrings() {
        return this.m_stringPtrs.length;
    }

    public String[] getStrings() {
        return this.m_stringPtrs;
    }

    public void parse(String parsedStr) {
        Vector strings = new Vector();
        String test = parsedStr;

        while(true) {
            int ind = test.indexOf(Res.noXlt('\n'));
            int bn = this.findBackslashN(test);
            if (ind == -1 && bn == -1) {
                strings.addElement(test);
                this.m_stringPtrs = new String[strings.size()];

                for(int i = 0; i < this.m_stringPtrs.length; ++i) {
                    this.m_stringPtrs[i] = (String)strings.elementAt(i);
                }

                return;
            }

            // When only one separator is present, the missing index is set just past the other so
            // the min and the comparison below pick the present one.
            if (ind == -1) {
                ind = bn + 1;
            }

            if (bn == -1) {
                bn = ind + 1;
            }

            // A trailing separator yields a final empty string, and an empty input yields one
            // empty string.
            strings.addElement(test.substring(0, Math.min(ind, bn)));
            if (ind < bn) {
                test = test.substring(ind + 1);
            } else {
                test = test.substring(bn + 2);
            }
        }
    }

    protected int findBackslashN(String parsedStr) {
        int bn = parsedStr.indexOf(Res.noXlt('\\'), 0);

        // A backslash not followed by n skips the next character too, so for a backslash, a second
        // backslash and an n, the search resumes at the n and returns -1.
        for(; bn != -1 && (bn + 1 >= parsedStr.length() || parsedStr.charAt(bn + 1) != Res.noXlt('n')); bn = parsedStr.indexOf(Res.noXlt('\\'), bn + 2)) {
        }

        return bn;
    }
}
