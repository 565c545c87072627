package com.evrinex.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Extends java.util.Vector to support quicksort.
 * To sort the elements create a VectorEx with a QuickSortInterface that compares them.
 *
 */
public class VectorEx extends Vector
{
    static final long serialVersionUID = -1318588836730507189L;
    /**
     * Compares semantics of element a and element b. returns true if element a
     * should preced element b.
     */
    QuickSortInterface m_compare = null;

    public VectorEx()
    {super();}
    public VectorEx(int initialCapacity)
    {super(initialCapacity);}
    public VectorEx(QuickSortInterface compareInterface)
    {
        super();
        m_compare = compareInterface;
    }
    public VectorEx(QuickSortInterface compareInterface, int initialCapacity)
    {
        super(initialCapacity);
        m_compare = compareInterface;
    }
    /**
     * Save the effort of copying out then adding each entry (e.g. Vector(Vector v) ctor)
     * in case we are looping around an enuerator.
     */
    public void addKeys(Enumeration enumeration)
    {
        while (enumeration.hasMoreElements())
            addElement(enumeration.nextElement());
    }
    /**
     * Quicksort of the elements from index left to index right inclusive,
     * using the middle element as pivot.
     */
    public void sort(int left, int right)
    {
        // Ranges of zero or one element, or an inverted range, end the recursion.
        if(left >= right)
            return;
        int seperator = left;
        // The middle element is parked at left as the pivot, so already sorted input does not
        // degrade into the worst case.
        swap(left, (left + right) / 2);
        for (int i = left + 1;i <= right;i++)
        {
            // Elements for which compareTo(elem, pivot) is true gather in left+1..seperator. A
            // VectorEx made without a QuickSortInterface throws here.
            if (m_compare.compareTo(elementAt(i), elementAt(left)))
                swap(++seperator, i);
        }
        // The pivot moves to its final slot between the two partitions, and it is left out of both
        // recursive calls.
        swap(seperator, left);
        sort(left, seperator - 1);
        sort(seperator + 1, right);
    }
    /**
     *swap data in index positions i & j.
     */
    private void swap(int i, int j)
    {
      Object o = elementAt(i);
      setElementAt(elementAt(j), i);
      setElementAt(o, j);
    }
}

//EOF
