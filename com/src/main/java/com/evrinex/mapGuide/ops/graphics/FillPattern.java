package com.evrinex.mapGuide.ops.graphics;

/// <summary>Model that defines a fill pattern.</summary>
/// 
/// <remarks>A FillPattern has a width, a height, and a bit-wise
/// definition that represents a pattern that can be used to
/// fill areas that need to have fixed fill patterns.</remarks>

class FillPattern
{
    /**
     * Dimensions and bits are stored as given; nothing checks that the byte array length fits
     * width by height, and the array is kept, not copied.
     */
    int     m_width;
    int     m_height;
    byte[]  m_bits;

    public FillPattern (int width, int height, byte[] bits)
    {
        m_width = width;
        m_height = height;
        m_bits = bits;
    }
}
