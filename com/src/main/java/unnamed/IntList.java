/*
 * Grows an int array on demand, doubling capacity when full; get and set check indices against the
 * element count, not the capacity, and clear only resets that count.
 */
package unnamed;

/**
 * A simple expandable array of integers
 */
public class IntList {
    public int[] arr;
    public int count = 0;
    public int capacity = 10;

    public IntList() {
        arr = ArrayUtil2.ensureCapacity(arr, capacity);
    }

    public void add(int element) {
        if (count == capacity) {
            // array is full, we need more space
            capacity *= 2;
            arr = ArrayUtil2.ensureCapacity(arr, capacity);
        }

        arr[count++] = element;
    }

    /**
     * Takes the value first and the index second.
     */
    public void set(int element, int index) {
        if (index < 0 || index >= count) {
            throw new ArrayIndexOutOfBoundsException();
        }

        arr[index] = element;
    }

    public int get(int index) {
        if (index < 0 || index >= count) {
            throw new ArrayIndexOutOfBoundsException();
        }

        return arr[index];
    }

    public void clear() {
        count = 0;
    }

    public int count() {
        return count;
    }
}
