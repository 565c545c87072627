package unnamed;

/**
 * A class to interleave the contents of a byte array.
 */
public class ByteInterleaver {


  /*-----[public methods]---------------------------------------------------*/

  
  /**
   * Interleaves the bytes in the specified array.
   * The two transpose iterations use a different number of rows.
   * @param b the <tt>byte</tt> array to interleave.
   * @return Returns the interleaved <tt>byte</tt> array.
   */
  public static byte[] interleave(byte[] b) {
    int r1 = 5;
    // The second row count depends on the length, from 5 to 10; for a 13-byte array it is 5 + 1 =
    // 6.
    int r2 = r1 + b.length % 6;
    byte[] t = transpose(b, r1);
    byte[] result = transpose(t, r2);
    return result;
  }
  

  /*-----[private methods]---------------------------------------------------*/


  /**
   * A helper method that transposes an array <tt>a</tt> (treating it as a
   * matrix with <tt>m</tt> rows) into a new array.
   * @param a the <tt>byte</tt> array to transpose.
   * @param m the number of rows in the conceptual matrix represented by
   * <tt>a</tt>.
   * @return Returns the transposed byte array.
   */
  private static byte[] transpose(byte[] a, int m) {
    int i, j = i = 0;
    int il = a.length;
    byte[] b = new byte[il];
    
    // Column count is the rounded-up quotient; 13 bytes in 5 rows give 3 columns.
    int n = (new java.lang.Double(
               java.lang.Math.ceil((new java.lang.Integer(il)).doubleValue() /
                                   (new java.lang.Integer(m)).doubleValue())
                 )).intValue();

    int k = 0;    
    for (i = 0; i < m; ++i) {
      for (j = 0; j < n; ++j) {
        // Reads column-major, so element p is at row i, column j; positions past the end of a
        // short last column are skipped.
        int p = i + m*j;
        if (p < il) {
          // k never exceeds the array length because each source index is visited at most once.
          b[k++] = a[p];
        }
      }
    }

    return b;
  }
}
