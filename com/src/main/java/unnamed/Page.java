/*
 * Represents one named page of a Deck. It holds child elements in its MapContainer list, plus a
 * secondary name and a default image scale of 0.5 by 0.5. drawChildren walks the children from
 * first to next and has each one draw itself, and hasMarker walks the same list looking for an
 * ImageItem.
 */
package unnamed;

public class Page extends MapContainer {
    /** Construct the page. */
    public Page(String name, Deck deck) {
        this.deck = deck;
        name2 = null;
        setName(name);
    }

    /** Set the default image scale. */
    public void setScale(FloatPoint2 scale) {
        this.scale = scale;
    }

    /** Get the default image scale. */
    public FloatPoint2 getScale() {
        return scale;
    }

    /** Set the secondary name. */
    public void setName2(String name) {
        name2 = name;
    }

    /** Returns true if page has a marker shape. */
    public boolean hasMarker() {
        MapNode n = getFirstChild();
        while (null != n) {
            if (n instanceof ImageItem)
                return true; /* found */

            n = n.getNext();
        }
        return false; /* not found */
    }

    public void drawChildren(Renderer renderer, ViewTransform3 projection, Annotation display, boolean isPrint) {
        // Every child must be an Element2, or the cast throws ClassCastException.
        Element2 next = (Element2) getFirstChild();
        while (null != next) {
            next.draw(renderer, projection, display, isPrint);
            next = (Element2) next.getNext();
        }
    }

    public void update(ShapeStyle style, Projection2 projection, boolean erase) {
        Unsupported.fail();
    }

    public Object clone() {
        Unsupported.fail();
        return null;
    }

    /**
     * Writes only the width and height of the bounds into x[0] and y[0], each raised to at least
     * 0.01, so an empty page of width 0 reports 0.01.
     */
    public void getBounds(float[] x, float[] y) {
        FloatRectangle2 r = getBounds();
        x[0] = Math.max(r.width, 0.01f);
        y[0] = Math.max(r.height, 0.01f);
    }

    public Deck deck;
    public String name2;
    public FloatPoint2 scale = new FloatPoint2(DEFAULT_SCALE);
    public static final FloatPoint2 DEFAULT_SCALE = new FloatPoint2(0.5f, 0.5f);
}
