/*
 * Gives back a float or int array at least capacity long. A null array yields a new zeroed array.
 * A shorter array is copied to the front of a new array of exactly that length. An array that is
 * already long enough is returned as is.
 */
package unnamed;

public class ArrayUtil2 {
   public static float[] ensureCapacity(float[] data, int capacity) {
      if (data == null) {
         return new float[capacity];
      } else if (data.length < capacity) {
         float[] copy = new float[capacity];
         System.arraycopy(data, 0, copy, 0, data.length);
         return copy;
      } else {
         return data;
      }
   }

   public static int[] ensureCapacity(int[] data, int capacity) {
      if (data == null) {
         return new int[capacity];
      } else if (data.length < capacity) {
         int[] copy = new int[capacity];
         System.arraycopy(data, 0, copy, 0, data.length);
         return copy;
      } else {
         return data;
      }
   }
}
