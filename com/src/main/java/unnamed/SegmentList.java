/*
 * A growable array of SweepEdge references that acts as a set. add ignores an edge already present
 * by identity and doubles the capacity when the array is full, starting from 32. clear only resets
 * size, so capacity is kept and old slots still hold their references.
 */
package unnamed;

public class SegmentList
    {
    // ============================================================================
    public SweepEdge[] items = null;
    public int         size  = 0;

    public int         capacity = 0;

    // ============================================================================
    public int getSize()
        {
        return size;
        }

    public SegmentList()
        {
        capacity = 32;
        items = new SweepEdge[capacity];
        }

    //---------------------------------------------------------------------------
    public void add(SweepEdge e)
        {
        // don't add duplicates
        for (int i = 0; i < size; ++i)
            if (e == items[i])
                return;

        // Example: the 33rd distinct edge grows the array from 32 to 64.
        if (size >= capacity)
            {
            int newCapacity = 2 * capacity;
            SweepEdge[] tmp = new SweepEdge[newCapacity];
            System.arraycopy(items, 0, tmp, 0, size);
            items = tmp;
            capacity = newCapacity;
            }

        items[size++] = e;
        }

    //---------------------------------------------------------------------------
    public void clear()
        {
        size = 0;
        }
    }
