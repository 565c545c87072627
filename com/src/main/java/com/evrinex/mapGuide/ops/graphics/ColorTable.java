/*
 * Keeps a single palette of java.awt.Color values in static state that every ColorTable instance
 * and every static caller share, so indexes such as Brush color indexes resolve to colors through
 * getAt. Constructing any ColorTable overwrites that shared palette with a copy of rgbDefaults and
 * sets the shared size. setSize then truncates or extends the palette, and setAt replaces single
 * entries. getAt and setAt clamp out-of-range indexes to the first or last entry instead of
 * throwing. getNearestColor maps an arbitrary color back to the closest index, and
 * isDefaultColorTable reports whether the current palette still matches the defaults entry for
 * entry.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Color;

public class ColorTable
{
    /**
     * Both this size and m_rgbTable are static, so every instance reads and changes the same
     * palette. The array stays null until a constructor runs, so a ColorTable must be created
     * before getAt or setAt is called.
     */
    private static int        tableSize   = 0;
    private static Color[]    m_rgbTable;

    final int OPS_DEFAULT_COLOR_TABLE_SIZE = 304;

    public static final int   OPS_ONE_INDEXED_COLOR_OFFSET = 47;

    /**
     * Fixed palette positions callers can pass straight to getAt. getAt clamps them like any other
     * index, so after setSize(40) a call such as getAt(OPS_COLOR_RED) returns entry 39, the last
     * remaining one.
     */
    public static final int   OPS_COLOR_WHITE = 48;
    public static final int   OPS_COLOR_GREY  = 49;
    public static final int   OPS_COLOR_DARK_GREY = 50;
    public static final int   OPS_COLOR_BLACK = 51;

    public static final int   OPS_COLOR_RED     = 52;
    public static final int   OPS_COLOR_YELLOW  = 53;
    public static final int   OPS_COLOR_GREEN   = 54;
    public static final int   OPS_COLOR_CYAN    = 55;
    public static final int   OPS_COLOR_BLUE    = 56;
    public static final int   OPS_COLOR_MAGENTA = 57;

    public static final int   OPS_COLOR_DARK_RED     = 58;
    public static final int   OPS_COLOR_DARK_YELLOW  = 59;
    public static final int   OPS_COLOR_DARK_GREEN   = 60;
    public static final int   OPS_COLOR_DARK_CYAN    = 61;
    public static final int   OPS_COLOR_DARK_BLUE    = 62;
    public static final int   OPS_COLOR_DARK_MAGENTA = 63;


    /**
     * The constructor clones this array, so setAt never changes it. Assigning into rgbDefaults
     * directly, though, changes what later constructors start from and what isDefaultColorTable
     * compares against.
     */
    public static Color[] rgbDefaults = {
        new Color(255, 255, 255), // White
        new Color(  0,   0,   0), // Black
        new Color(  0,   0, 255), // Blue
        new Color(  0, 255,   0), // Green
        new Color(  0, 255, 255), // Cyan
        new Color(255,   0,   0), // Red
        new Color(255,   0, 255), // Magenta
        new Color(255, 255,   0), // Yellow
        new Color(128, 128, 128), // Grey

        new Color(237, 129, 237),
        new Color(107, 141,  34),
        new Color(63,  223, 208),
        new Color(255, 191, 203),
        new Color(159,  31, 240),
        new Color(255, 165,   0),   // Orange
        new Color(165,  42,  42),   // Brown
        new Color(255, 249, 249),
        new Color(172, 216, 229),
        new Color(152, 250, 152),
        new Color(223, 255, 255),
        new Color(255,  69,   0),
        new Color(139,   0, 139),
        new Color(255, 255, 223),
        new Color(192, 192, 192),
        new Color(  0,   0, 130),
        new Color(  0, 130,   0),
        new Color(  0, 130, 130),
        new Color(130,   0,   0),
        new Color(130,   0, 130),
        new Color(130, 130,   0),
        new Color(130, 130, 130),
        new Color(255, 255, 240),
        
        new Color(218, 112, 146),
        new Color(191, 255,  62),
        new Color(174, 237, 237),
        new Color(255, 182, 192),
        new Color(146, 112, 218),
        new Color(255, 174,   0),
        new Color(243, 164,  95),
        new Color(147,   0, 210),
        new Color( 84, 107,  46),
        new Color(  0, 205, 209),
        new Color(255,  19, 146),
        new Color( 84,  25, 139),
        new Color(255, 140,   0),
        new Color(139,  34,  34),
        new Color(  0,   0,   0),
        new Color(255, 255, 255),   // OPS_COLOR_WHITE
        new Color(255, 255, 255),   // OPS_COLOR_GREY

        new Color(192, 192, 192),   // OPS_COLOR_DARK_GREY
        new Color(128, 128, 128),   // OPS_COLOR_BLACK
        new Color(  0,   0,   0),

        /* Primary colors and their dark variants; indices follow the OPS_COLOR_* constants above. */

        new Color(255,   0,   0),   // Red
        new Color(255, 255,   0),   // Yellow
        new Color(  0, 255,   0),   // Green
        new Color(  0, 255, 255),   // Cyan
        new Color(  0,   0, 255),   // Blue
        new Color(255,   0, 255),   // Magenta
        new Color(128,   0,   0),   // DarkRed
        new Color(128, 128,   0),   // DarkYellow
        new Color(  0, 128,   0),   // DarkGreen
        new Color(  0, 128, 128),   // DarkCyan
        new Color(  0,   0, 128),   // DarkBlue
        new Color(128,   0, 128),   // DarkMagenta

        /* 16 ramps of 15 shades each, running from dark to light. */

        new Color( 80,   0,   0),
        new Color(112,   0,   0),
        new Color(144,   0,   0),
        new Color(192,   0,   0),
        new Color(224,   0,   0),
        new Color(255,   0,   0),
        new Color(255,  32,  32),
        new Color(255,  64,  64),
        new Color(255,  80,  80),
        new Color(255,  96,  96),
        new Color(255, 128, 128),
        new Color(255, 144, 144),
        new Color(255, 160, 160),
        new Color(255, 176, 176),
        new Color(255, 208, 208),
        new Color( 80,  20,   0),
        new Color(112,  28,   0),
        new Color(144,  36,   0),
        new Color(160,  40,   0),
        new Color(192,  48,   0),
        new Color(224,  56,   0),
        new Color(255,  64,   0),
        new Color(255,  88,  32),
        new Color(255, 112,  64),
        new Color(255, 124,  80),
        new Color(255, 148, 112),
        new Color(255, 160, 128),
        new Color(255, 184, 160),
        new Color(255, 196, 176),
        new Color(255, 220, 208),
        
        new Color( 80,  40,   0),
        new Color( 96,  48,   0),
        new Color(128,  64,   0),
        new Color(160,  80,   0),
        new Color(176,  88,   0),
        new Color(208, 104,   0),
        new Color(224, 112,   0),
        new Color(255, 128,   0),
        new Color(255, 152,  48),
        new Color(255, 168,  80),
        new Color(255, 176,  96),
        new Color(255, 192, 128),
        new Color(255, 208, 160),
        new Color(255, 216, 176),
        new Color(255, 232, 208),
        
        new Color( 80,  60,   0),
        new Color( 96,  72,   0),
        new Color(128,  96,   0),
        new Color(144, 108,   0),
        new Color(160, 120,   0),
        new Color(192, 144,   0),
        new Color(208, 156,   0),
        new Color(240, 180,   0),
        new Color(255, 192,   0),
        new Color(255, 208,  64),
        new Color(255, 216,  96),
        new Color(255, 220, 112),
        new Color(255, 228, 144),
        new Color(255, 236, 176),
        new Color(255, 244, 208),
        new Color( 80,  80,   0),
        new Color( 96,  96,   0),
        new Color(112, 112,   0),
        new Color(144, 144,   0),
        new Color(160, 160,   0),
        new Color(176, 176,   0),
        new Color(192, 192,   0),
        new Color(244, 244,   0),
        new Color(240, 240,   0),
        new Color(255, 255,   0),
        new Color(255, 255,  64),
        new Color(255, 255, 112),
        new Color(255, 255, 144),
        new Color(255, 255, 176),
        new Color(255, 255, 208),
        
        new Color( 48,  80,   0),
        new Color( 58,  96,   0),
        new Color( 77, 128,   0),
        new Color( 86, 144,   0),
        new Color( 96, 160,   0),
        new Color(115, 192,   0),
        new Color(125, 208,   0),
        new Color(144, 240,   0),
        new Color(154, 255,   0),
        new Color(179, 255,  64),
        new Color(192, 255,  96),
        new Color(205, 255, 128),
        new Color(211, 255, 144),
        new Color(224, 255, 176),
        new Color(237, 255, 208),
        
        new Color(  0,  80,   0),
        new Color(  0,  96,   0),
        new Color(  0, 128,   0),
        new Color(  0, 160,   0),
        new Color(  0, 176,   0),
        new Color(  0, 208,   0),
        new Color(  0, 224,   0),
        new Color(  0, 255,   0),
        new Color( 80, 255,  80),
        new Color( 96, 255,  96),
        new Color(112, 255, 112),
        new Color(144, 255, 144),
        new Color(160, 255, 160),
        new Color(176, 255, 176),
        new Color(208, 255, 208),
        new Color(  0,  80,  40),
        new Color(  0,  96,  48),
        new Color(  0, 128,  64),
        new Color(  0, 160,  80),
        new Color(  0, 176,  88),
        new Color(  0, 208, 104),
        new Color(  0, 244, 112),
        new Color(  0, 255, 128),
        new Color( 80, 255, 168),
        new Color( 96, 255, 176),
        new Color(112, 255, 184),
        new Color(144, 255, 200),
        new Color(160, 255, 208),
        new Color(176, 255, 216),
        new Color(208, 255, 232),
        new Color(  0,  80,  80),
        new Color(  0,  96,  96),
        new Color(  0, 128, 128),
        new Color(  0, 144, 144),
        new Color(  0, 160, 160),
        new Color(  0, 192, 192),
        new Color(  0, 208, 208),
        new Color(  0, 240, 240),
        new Color(  0, 255, 255),
        new Color( 80, 255, 255),
        new Color(112, 255, 255),
        new Color(128, 255, 255),
        new Color(160, 255, 255),
        new Color(176, 255, 255),
        new Color(208, 255, 255),
        new Color(  0,  53,  80),
        new Color(  0,  75, 112),
        new Color(  0,  96, 144),
        new Color(  0, 107, 160),
        new Color(  0, 128, 192),
        new Color(  0, 149, 224),
        new Color(  0, 171, 255),
        new Color( 64, 192, 255),
        new Color( 80, 197, 255),
        new Color( 96, 203, 255),
        new Color(128, 213, 255),
        new Color(144, 219, 255),
        new Color(160, 224, 255),
        new Color(176, 229, 255),
        new Color(208, 240, 255),
        new Color(  0,  27,  80),
        new Color(  0,  37, 112),
        new Color(  0,  28, 144),
        new Color(  0,  64, 192),
        new Color(  0,  75, 224),
        new Color(  0,  85, 255),
        new Color( 48, 117, 255),
        new Color( 64, 128, 255),
        new Color( 80, 139, 255),
        new Color(112, 160, 255),
        new Color(128, 171, 255),
        new Color(144, 181, 255),
        new Color(160, 192, 255),
        new Color(192, 213, 255),
        new Color(208, 224, 255),
        new Color(  0,   0,  80),
        new Color(  0,   0, 128),
        new Color(  0,   0, 160),
        new Color(  0,   0, 208),
        new Color(  0,   0, 255),
        new Color( 32,  32, 255),
        new Color( 28,  28, 255),
        new Color( 80,  80, 255),
        new Color( 96,  96, 255),
        new Color(112, 112, 255),
        new Color(128, 128, 255),
        new Color(144, 144, 255),
        new Color(160, 160, 255),
        new Color(192, 192, 255),
        new Color(208, 208, 255),
        new Color( 40,   0,  80),
        new Color( 56,   0, 112),
        new Color( 72,   0, 144),
        new Color( 96,   0, 192),
        new Color(112,   0, 224),
        new Color(128,   0, 255),
        new Color(144,  32, 255),
        new Color(160,  64, 255),
        new Color(168,  80, 255),
        new Color(176,  96, 255),
        new Color(192, 128, 255),
        new Color(200, 144, 255),
        new Color(208, 160, 255),
        new Color(216, 176, 255),
        new Color(232, 208, 255),
        new Color( 80,   0,  80),
        new Color(112,   0, 112),
        new Color(144,   0, 144),
        new Color(160,   0, 160),
        new Color(192,   0, 192),
        new Color(224,   0, 224),
        new Color(255,   0, 255),
        new Color(255,  32, 255),
        new Color(255,  64, 255),
        new Color(255,  80, 255),
        new Color(255, 112, 255),
        new Color(255, 128, 255),
        new Color(255, 160, 255),
        new Color(255, 176, 255),
        new Color(255, 208, 255),
        new Color( 80,   0,  40),
        new Color(112,   0,  96),
        new Color(144,   0,  72),
        new Color(192,   0,  96),
        new Color(224,   0, 112),
        new Color(255,   0, 138),
        new Color(255,  32, 144),
        new Color(255,  64, 160),
        new Color(255,  80, 168),
        new Color(255,  96, 176),
        new Color(255, 128, 192),
        new Color(255, 144, 200),
        new Color(255, 160, 208),
        new Color(255, 176, 216),
        new Color(255, 208, 232),
        new Color(  0,   0,   0),
        new Color( 16,  16,  16),
        new Color( 32,  32,  32),
        new Color( 48,  48,  48),
        new Color( 64,  64,  64),
        new Color( 80,  80,  80),
        new Color( 96,  96,  96),
        new Color(112, 112, 112),
        new Color(144, 144, 144),
        new Color(160, 160, 160),
        new Color(176, 176, 176),
        new Color(192, 192, 192),
        new Color(208, 208, 208),
        new Color(224, 224, 224),
        new Color(240, 240, 240)
      };

    /**
     * Starts from a copy of the defaults, so setAt on the default table leaves rgbDefaults as they
     * are.
     */
    public ColorTable()
   {
       m_rgbTable = (Color[]) rgbDefaults.clone();
       // The size is taken from the clone, so getSize, the getAt and setAt clamps and the
       // getNearestColor loop all cover exactly the default entries until setSize changes it.
       tableSize = m_rgbTable.length;
    }

    public ColorTable (ColorTable b)
    {
        NotImplementedException.raise();
    }

    /**
     * Copies the first s entries into a new array and updates the shared size first; growing past
     * the old length leaves the new entries null until setAt fills them, and a negative s throws
     * NegativeArraySizeException.
     */
    public void setSize(int s)
    {
        tableSize = s;
        Color[] tmp = new Color[tableSize];

        // Bounded by both lengths so neither array is overrun. For example, setSize(20) on the
        // default table copies entries 0 through 19 and drops the rest for good, so growing again
        // later cannot bring them back.
        for (int j=0; j<tableSize && j<m_rgbTable.length; j++)
          tmp[j] = m_rgbTable[j];

        m_rgbTable = tmp;
    }

    /**
     * Reports the shared size, which changes whenever any ColorTable is constructed or resized,
     * not just this instance.
     */
    public int getSize()
    {
        return tableSize;
    }

    /**
     * Clamped like getAt: setAt(-3, c) overwrites entry 0 and setAt(getSize() + 5, c) overwrites
     * the last entry, so an out-of-range index replaces a valid color rather than throwing. The
     * change is seen by every holder of that index, such as each Brush whose getColor reads the
     * slot.
     */
    public static void setAt(int index, Color color)
    {
        if (index < 0)
            index = 0;

        else if (index >= tableSize)
            index = tableSize -1;

        m_rgbTable[index] = color;
    }

    /**
     * With the default table, getAt(-1) returns the first entry and any index at or past getSize()
     * returns the last one. It returns null for slots that setSize added and setAt has not yet
     * filled.
     */
    public static Color getAt(int index)
    {
        if (index < 0)
            index = 0;
        else if (index >= tableSize)
            index = tableSize -1;
            
        return m_rgbTable[index];
    }

    // Search for the closest color in the color table by squared distance of the rgb values.
    //  ..ppixel - The color to search for.
    //  ..firstIndex - The index to start at, where 0 is the first.

    public int getNearestColor(Color ppixel, int firstIndex)
    {
      // max holds the smallest squared distance seen so far. Starting at Double.MAX_VALUE makes
      // the first entry examined become the current best.
      double max=Double.MAX_VALUE, n1, n2, n3, n;
      // idx starts at 0, so when firstIndex is at or past getSize() the loop does not run and 0 is
      // returned.
      int i, idx=0;

      double r = ppixel.getRed();
      double g = ppixel.getGreen();
      double b = ppixel.getBlue();

      for (i=firstIndex; i<tableSize; i++)
      {
        // Each entry must be non-null, since its components are read directly below; slots left
        // empty by setSize would throw here.
        Color color = getAt(i);

        n1 = r-color.getRed();
        n2 = g-color.getGreen();
        n3 = b-color.getBlue();
        // For ppixel (250, 10, 0) against pure red (255, 0, 0) this gives 25 + 100 + 0 = 125. No
        // square root is taken, because squared distances rank entries in the same order.
        n = n1*n1+n2*n2+n3*n3;

        // Strict less-than keeps the earlier index on ties, so when the palette repeats a color,
        // the lowest matching position at or after firstIndex wins.
        if (n<max)
        {
          max = n;
          idx = i;

          // An exact match cannot be beaten, so the search stops at the first one.
          if (n==0)
            break;
        }
      }

      return idx;
    }

    /**
     * Requires the same length as rgbDefaults and every entry equal by Color.equals, which
     * compares the packed RGBA value. A table shrunk, regrown and refilled with identical colors
     * counts as default again. Slots that setSize left null must be refilled first, because equals
     * is called on each table entry.
     */
    public boolean isDefaultColorTable()
    {
        boolean isDefaultColorTable = false;
        int defColTabSize = rgbDefaults.length;

        if (tableSize == defColTabSize)
        {
            isDefaultColorTable = true;

            for (int i = 0; i < tableSize; i++)
               if (!m_rgbTable[i].equals(rgbDefaults[i]))
               {
                   isDefaultColorTable = false;
                   break;
               }
        }

        return isDefaultColorTable;
    }

    public void assign (ColorTable b)
    {
        NotImplementedException.raise();
    }

    public boolean equals (ColorTable b)
    {
        NotImplementedException.raise();
        return false;
    }

    /**
     * Prints a label through Res.noXlt to standard error and touches no palette state.
     */
    public static void main(String[] argv)
    {
       System.err.println(Res.noXlt("ColorTable"));
    }
}
