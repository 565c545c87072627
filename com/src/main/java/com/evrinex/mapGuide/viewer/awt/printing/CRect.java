/*
 * Rectangle kept as its four edges instead of origin and size; width and height are the edge
 * differences.
 */
package com.evrinex.mapGuide.viewer.awt.printing;

import java.awt.Rectangle;

public class CRect implements Cloneable {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public CRect() {
    }

    public CRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    public void copyFrom(CRect source) {
        if (source == null || source == this)
            return;
        left = source.left;
        right = source.right;
        top = source.top;
        bottom = source.bottom;
    }

    public Object clone() {
        return new CRect(left, top, right, bottom);
    }

    public void offsetRect(int x, int y) {
        left += x;
        right += x;
        top += y;
        bottom += y;
    }

    /**
     * Rectangle takes origin and size, so the width and height here are derived from the edges.
     */
    public Rectangle toRectangle() {
        return new Rectangle(left, top, right - left, bottom - top);
    }

    /**
     * True only when all four edges are zero, not for every empty rectangle such as (5, 5, 5, 5).
     */
    public boolean isRectNull() {
        return left == 0 && right == 0 && top == 0 && bottom == 0;
    }

    /**
     * Moves each edge inward by rect's matching field, as for margins: (0, 0, 100, 100) deflated
     * by (10, 20, 10, 20) gives (10, 20, 90, 80).
     */
    public void deflatRect(CRect rect) {
        left += rect.left;
        top += rect.top;
        right -= rect.right;
        bottom -= rect.bottom;
    }
}
