package com.evrinex.mapGuide.viewer.awt.printing;

/*
class CSize
Provides a C-like size structure.
*/
public class CSize implements Cloneable {
    /**
     * Width and height are stored as they are given; nothing here rejects negative values.
     */
    public int cx, cy;

    public CSize(int cx, int cy) {
        this.cx = cx;
        this.cy = cy;
    }

    // implement Cloneable interface
    public Object clone() {
        // Returns a new instance, so changing the clone's fields never alters this one.
        return new CSize(cx, cy);
    }
}
