package unnamed;

import java.util.Vector;

public class Deck {
    public Deck() {
        reset();
    }

    /** Reset the deck to empty state. */
    public void reset() {
        pages = new Vector();
        current = null;
    }

    /** Load a shape and render it into the deck. */
    public void addShape(ShapeLoader loader) throws RenderException {
        loader.load(new ColorMap(), 48);
        loader.render(new Renderer2(this));
    }

    /** Add a page to the deck. */
    public void addPage(Page page) {
        pages.addElement(page);
    }

    /** Find a named page in the deck.
     * @return The page, or null if not found. */
    public Page findPage(String name) {
        // The cached last match is tried first, so repeated lookups of the same name skip the
        // scan. Matching ignores case.
        if (null != current && current.getName().equalsIgnoreCase(name)) {
            return current; /* last found page */
        }

        int i = pages.size();
        // Scans from the end, so if two pages share a name, the one added later is found.
        while (--i >= 0) { /* reverse order */
            Page page = (Page)(pages.elementAt(i));
            if (page.getName().equalsIgnoreCase(name)) {
                current = page; /* remember last found page */
                return page;
            }
        }

        return null; /* not found */
    }

    /** Get a list of all the page names in the deck, in order. */
    public Vector getPageNames() {
        Vector v = new Vector();

        for (int i = 0; i < pages.size(); i++) {
            v.addElement(((Page)(pages.elementAt(i))).getName());
        }

        return v;
    }

    /** Clear all pages from the deck. */
    public void clearPages() {
        pages.removeAllElements();
        // current is cleared so findPage cannot return a page that is no longer in the deck.
        current = null;
    }

    /**
     * Get the first page in the deck.
     */
    public Page getFirstPage() {
        // An empty deck throws ArrayIndexOutOfBoundsException here rather than returning null.
        return (Page)(pages.elementAt(0));
    }

    public Vector pages;
    public Page current;

};
