package unnamed;

public class StringUtil2 {

    // return value
    //      -1: no character found
    //       n: location of first found character
    // searches from position -offset- for an occurrence of any
    // character in -chars-
    public static int indexOfAny(String string, int offset, String chars) {
        for (int i = offset; i < string.length(); i++) {
            if (chars.indexOf(string.charAt(i)) != -1) {
                return (i);
            }
        }
        return (-1);
    }

    // Replaces each '%' placeholder in -base- with the next argument;
    // '%%' gives a literal '%'.
    public static String format(String base, Object[] args) {
        try {
            StringBuffer stringBuffer = new StringBuffer(base.length());
            int offset = 0;
            int i = 0;
            while (i < args.length) {
                int pos = base.indexOf(Messages.identity("%"), offset);
                if (pos == -1) {
                    // no more '%' chars in -base-
                    break;
                }
                // fill -pos- characters to buffer, beginning at -offset-
                stringBuffer.append(base.substring(offset, pos));
                // A trailing '%' makes charAt throw, which the catch below turns into an error
                // string.
                if (base.charAt(pos + 1) == Messages.identity('%')) {
                    // if next char is a '%' too, then escape it
                    stringBuffer.append(Messages.identity("%"));
                } else {
                    // convert parameter (an object) to string and append it
                    stringBuffer.append(String.valueOf(args[i++]));
                }
                // advances pos to after '%u' or '%x'
                pos += 2;
                // update offset to new pos
                offset = pos;
                if (offset >= base.length()) {
                    // end of the format string reached
                    return (stringBuffer.toString());
                }
            }
            // Once the arguments run out, the rest is copied unchanged, leaving any further '%' as
            // is.
            stringBuffer.append(base.substring(offset));
            return (stringBuffer.toString());
        } catch (IndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            return (Messages.identity("Error in StringUtil.format()"));
        }
    }

    public static String format(String base, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
        Object[] args = new Object[5];
        args[0] = arg1;
        args[1] = arg2;
        args[2] = arg3;
        args[3] = arg4;
        args[4] = arg5;
        return (StringUtil2.format(base, args));
    }

    public static String format(String base, Object arg1, Object arg2, Object arg3, Object arg4) {
        // Unused trailing slots are null, so more placeholders than arguments give "null".
        return (StringUtil2.format(base, arg1, arg2, arg3, arg4, null));
    }

    public static String format(String base, Object arg1, Object arg2, Object arg3) {
        return (StringUtil2.format(base, arg1, arg2, arg3, null, null));
    }

    public static String format(String base, Object arg1, Object arg2) {
        return (StringUtil2.format(base, arg1, arg2, null, null, null));
    }

    public static String format(String base, Object arg1) {
        return (StringUtil2.format(base, arg1, null, null, null, null));
    }

    // This unescapes carriage-return, line-feed, comma, and backslash,
    // but throws any other masked char back to where it came from.
    public static String unescape(String base) {
        StringBuffer stringBuffer = new StringBuffer(Messages.identity(""));
        int baseLen = base.length();
        for (int i = 0; i < baseLen; i++) {
            // A backslash in the last position is copied unchanged.
            if (base.charAt(i) == Messages.identity('\\') && i != baseLen - 1) {
                if (base.charAt(i + 1) == Messages.ESCAPE_R) {
                    stringBuffer.append(Messages.identity('\r'));
                    i++;
                } else if (base.charAt(i + 1) == Messages.ESCAPE_N) {
                    stringBuffer.append(Messages.identity('\n'));
                    i++;
                } else if (base.charAt(i + 1) == Messages.ESCAPE_COMMA) {
                    stringBuffer.append(Messages.identity(','));
                    i++;
                } else if (base.charAt(i + 1) == Messages.ESCAPE_BACKSLASH) {
                    stringBuffer.append(Messages.identity('\\'));
                    i++;
                } else {
                    // Only the backslash is written here; the next char is copied on the following
                    // pass.
                    stringBuffer.append(Messages.identity('\\'));
                }
            } else {
                stringBuffer.append(base.charAt(i));
            }
        }
        return (stringBuffer.toString());
    }

    // Splits -original- at NUL characters into at most -words- parts;
    // parts that are not found stay empty.
    public static String[] split(String original, int words) {
        String[] result = new String[words];
        for (int i = 0; i < words; i++) {
            result[i] = Messages.identity("");
        }
        String temp = original;
        int offset = 0;
        int k = 0;
        int index = 0;
        // Text after the last NUL is the final part; parts beyond words are dropped, and a
        // trailing NUL adds no empty part.
        while (offset != -1 && index < words) {
            offset = temp.indexOf(0, offset);
            if (offset == -1) {
                if (k < temp.length()) {
                    result[index++] = temp.substring(k);
                }
                return (result);
            }
            result[index++] = temp.substring(k, offset);
            k = ++offset;
        }
        return (result);
    }

    // Substitute -replace- for all occurrences of -search in original string.
    public static String replace(String original, String search, String replace) {
        int offset = 0;
        int length = search.length();
        StringBuffer stringBuffer = new StringBuffer(Messages.identity(""));
        // An empty search string never advances and loops forever.
        while (offset != -1) {
            offset = original.indexOf(search);
            if (offset == -1) break;
            stringBuffer.append(original.substring(0, offset));
            stringBuffer.append(replace);
            original = original.substring(offset + length);
        }
        // With no match the original is returned unchanged.
        if (stringBuffer.length() == 0) {
            return (original);
        }
        stringBuffer.append(original);
        return (stringBuffer.toString());
    }

    public static String replaceNewlines(String base, String replace) {
        // Real newlines are replaced first, then the two-character sequence backslash n.
        return (replace(replace(base, Messages.identity("\n"), replace), Messages.identity("\\n"), replace));
    }
}
