package unnamed;

import java.util.Enumeration;

/** Enumerates the labels on a map layer, optionally only those whose bounds intersect a given rectangle.
 */
public class FilteredEnumeration implements Enumeration {
    /** The actual enumeration of features on the layer */
    public Enumeration source;

    /** The next item to return */
    public MapLabel next;

    /** Only return features that overlaps this rect */
    public FloatRectangle2 bounds;

    /**
     * The first item is fetched here and held in next, so hasMoreElements can answer without
     * touching the source.
     */
    public FilteredEnumeration(MapLayer2 data) {
        // access the iterator
        this.source = data.enumerateItems();

        // get the initial values
        if (this.source.hasMoreElements()) this.next = (MapLabel) this.source.nextElement();
        else this.next = null;
    }

    public FilteredEnumeration(MapLayer2 data, FloatRectangle2 bounds) {
        this(data);

        // if this layer is a snapshot, set the bounds, otherwise check the viewRect
        if (data.isSnapshot()) this.setBounds(bounds);
        else {
            // filter only if the requested bounds don't contain the layer's view rect
            FloatRectangle2 viewRect = data.getViewRect();
            // No filter is applied when the bounds cover the whole view rect, since every label
            // would pass.
            if (bounds != null && viewRect != null && !bounds.containsRect(viewRect)) this.setBounds(bounds);
        }
    }

    /** @param bounds the rectangular limit of this iteration. Only map label objects intersecting with
     *     this shape will be returned */
    public void setBounds(FloatRectangle2 bounds) {
        this.bounds = bounds;
        this.advance();
    }

    /*
     * PRIVATE SECTION
     */

    /** Advances the current item in the list until either the end of the list or an item that falls within
     * the bounds is reached */
    private void advance() {
        // while the current item doesn't intersect and there are more items to check, check for another value
        while (this.next != null) {
            FloatRectangle2 testRect = this.next.getBounds();
            // Labels without bounds are always skipped while a filter is set.
            if (testRect != null && testRect.intersects(this.bounds)) return;

            // check for other items
            if (this.source.hasMoreElements()) this.next = (MapLabel) this.source.nextElement();
            else this.next = null;
        }
    }

    /*
     * PUBLIC SECTION
     */

    public boolean hasMoreElements() {return this.next != null;}

    public Object nextElement() {
        // store the value to return
        MapLabel result = this.next;

        // advance to next position, filtering by the bounds if necessary
        if (this.source.hasMoreElements()) {
            // Each item is taken from the source exactly once, and the filter is applied before it
            // is exposed as next.
            this.next = (MapLabel) this.source.nextElement();
            // The first item is filtered in setBounds, and every later item is filtered here.
            if (this.bounds != null) this.advance();
        }
        else this.next = null;

        // return the last good item
        return result;
    }
}
