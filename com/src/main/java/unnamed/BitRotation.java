/*
 * Rotates an int's 32 bits right or left, wrapping the bits shifted off one end back in at the
 * other.
 */
package unnamed;

/**
 * bitwise rotation tools
 */
public class BitRotation {

    public static int rotateRight(int n1, int n2) {
        int data = n1;
        int distance = n2;
        distance %= 32;
        data >>>= distance;
        // A distance of 0 gives a shift of 32, which Java masks to 0, so n1 comes back unchanged.
        data |= n1 << (32 - distance);
        return data;
    }

    public static int rotateLeft(int n1, int n2) {
        int data = n1;
        int distance = n2;
        distance %= 32;
        data <<= distance;
        data |= n1 >>> (32 - distance);
        return data;
    }
}
