/*
 * Text element with a label, layout flags, a scale, bounds, margins and its own TextFormat for
 * font and size. The constructor sets defaults and then clears the format's modified flag.
 * copyFrom copies another element field by field, and dispose releases the format, so dispose
 * should be the last call made on an element.
 */
package unnamed;

public class TextElement extends StyleBase2 {

    public String label;
    public TwoMode anchor;
    public boolean visible;
    public boolean locked;
    public boolean printable;
    public boolean clipped;
    public boolean wrapped;
    public boolean autoSize;
    public double scale;
    public IntRect bounds;
    public IntRect margins;
    public TextFormat textFormat;

    /**
     * setSize on the format marks it modified, so setModified(false) must stay last for the
     * defaults to count as unmodified.
     */
    public TextElement() {
        setOwner((StyleOwner) this);
        anchor = TwoMode.DEFAULT;
        visible = true;
        locked = true;
        printable = true;
        clipped = true;
        wrapped = true;
        autoSize = true;
        bounds = new IntRect(0, 0, 0, 0);
        margins = new IntRect(0, 0, 0, 0);
        textFormat = new TextFormat();
        textFormat.setScaled(true);
        textFormat.setFontName(Messages.defaultLabelFont);
        textFormat.setSize(24F);
        textFormat.setAlpha(51);
        textFormat.setJustification(Justification2.CENTER);
        textFormat.setBackgroundMode(BackgroundMode.OPAQUE);
        textFormat.setAngle(48);
        textFormat.setModified(false);
    }

    /**
     * Disposes the format before the superclass and drops the reference. copyFrom needs the
     * format, so it must not be called afterwards.
     */
    public void dispose() {
        textFormat.dispose();
        textFormat = null;
        super.dispose();
    }

    /**
     * Ignores null and self. Bounds and margins become this element's own copies, because the
     * getters already return clones. The format's state is copied into this element's existing
     * TextFormat rather than shared with the source.
     */
    public void copyFrom(TextElement source) {
        if (source == null || source == this)
            return;
        label = source.getLabel();
        scale = source.getScale();
        anchor = source.getAnchor();
        visible = source.isVisible();
        locked = source.isLocked();
        printable = source.isPrintable();
        clipped = source.isClipped();
        wrapped = source.isWrapped();
        autoSize = source.isAutoSize();
        bounds = (IntRect)source.getBounds().clone();
        margins = (IntRect)source.getMargins().clone();
        textFormat.copyFrom(source.getTextFormat());
    }

    public TextFormat getTextFormat() {
        return textFormat;
    }

    public TwoMode getAnchor() {
        return anchor;
    }

    public String getLabel() {
        return label;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isPrintable() {
        return printable;
    }

    public boolean isClipped() {
        return clipped;
    }

    public boolean isWrapped() {
        return wrapped;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public double getScale() {
        return scale;
    }

    public void setAnchor(TwoMode anchor) {
        this.anchor = anchor;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPrintable(boolean printable) {
        this.printable = printable;
    }

    public void setClipped(boolean clipped) {
        this.clipped = clipped;
    }

    public void setWrapped(boolean wrapped) {
        this.wrapped = wrapped;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * Returns a copy, so callers cannot change the stored bounds through it; use setBounds
     * instead.
     */
    public IntRect getBounds() {
        return (IntRect)bounds.clone();
    }

    /**
     * Copies the four edges into the existing rectangle, so copies returned earlier by getBounds
     * are unaffected. A null rect is ignored.
     */
    public void setBounds(IntRect rect) {
        if (rect != null) {
            bounds.top = rect.top;
            bounds.bottom = rect.bottom;
            bounds.left = rect.left;
            bounds.right = rect.right;
        }
    }

    /**
     * Returns a copy. This class has no setter for margins, so here they change only through
     * copyFrom.
     */
    public IntRect getMargins() {
        return (IntRect)margins.clone();
    }
}
