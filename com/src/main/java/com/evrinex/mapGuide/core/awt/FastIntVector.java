/*
 * Stores ints in a growable array that starts with 10 slots and doubles whenever an add finds it
 * full, so capacity goes 10, 20, 40. Reads and writes are checked against the element count, not
 * the capacity.
 */
package com.evrinex.mapGuide.core.awt;

import com.evrinex.util.ArrayUtil;

//
///////////////////////////////////////////////////////////////////////////
//
// Class for holding vector of int values.
//
///////////////////////////////////////////////////////////////////////////
//
class FastIntVector
{
    public FastIntVector()
    {
        m_size = 0;
        m_allocated = kInitialSize;
        m_data = ArrayUtil.adjustArray(m_data, m_allocated);
    }

    public void addElement(int value)
    {
        if(m_size == m_allocated)
        {
            // The 11th add grows capacity from 10 to 20, and the store below relies on adjustArray
            // returning at least that many slots.
            m_allocated = 2 * m_allocated;
            m_data = ArrayUtil.adjustArray(m_data, m_allocated);
        }
        m_data[m_size++] = value;
    }

    public void setElementAt(int value, int nIndex)
    {
        if(nIndex >= 0 && nIndex < m_size)
        {
            m_data[nIndex] = value;
        }
        else
        {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public int elementAt(int nIndex)
    {
        if(nIndex >= 0 && nIndex < m_size)
        {
            return m_data[nIndex];
        }
        else
        {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public void removeAllElements()
    {
        // Only the count is reset. The array and its capacity are kept, and old values stay out of
        // reach of elementAt.
        m_size = 0;
    }

    public int size()
    {
        return m_size;
    }

    private int[] m_data;

    private int m_size;

    private int m_allocated;

    private static final int kInitialSize = 10;
}
