package unnamed;

/**
 * Utility methods for SQL value quoting.
 */
public class SqlQuote {


  /**
   * Quotes a value for usage in a SQL statement. The value will be escaped and
   * wrapped in single quotes.
   * @param s the value to quote.
   * @return Returns the quoted value.
   */
  public static String quote(String s) {

    return wrapInQuotes(escapeQuotes(s));
  }


  /**
   * Wraps a string in quotes.
   * If the string is null or empty, it will not be wrapped.
   * @param s the string to be wrapped.
   * @return Returns the wrapped string.
   */
  public static String wrapInQuotes(String s) {

    // A null or empty string is returned as is, so quoting an empty value yields an empty string
    // rather than two quotes.
    return ((s == null) || (s.length() == 0)) ? s :
           (new StringBuffer()).append(Messages.identity("'")).append(s)
                               .append(Messages.identity("'")).toString();
  }


  /**
   * Escapes quotes in a string by doubling them.
   * @param s the string to be escaped.
   * @return Returns the escaped string.
   */
  public static String escapeQuotes(String s) {

    if (s == null) {
      return null;
    } else if (s.indexOf(Messages.identity("'")) == -1) {
      return s;
    }

    int n = s.length();
    // Capacity 2*n covers the worst case where every character is a quote.
    StringBuffer sb = new StringBuffer(2*n);
    for (int i = 0; i < n; ++i) {
      char c = s.charAt(i);
      if (c == Messages.identity('\'')) {
        sb.append(Messages.identity('\''));
      }
      sb.append(c);
    }
    return sb.toString();
  }
}
