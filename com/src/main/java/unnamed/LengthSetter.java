/*
 * Edits a TextStyle2 target for a GameSession: two lengths with units, an ascent and a font. Every
 * public method holds the session lock and wraps its work in beginUpdate/endUpdate, reports an
 * ErrorEvent and returns false on the first failed check, and returns true once the style is
 * changed. A locked session blocks edits only when the style is not scaled. The ascent and font
 * methods share one rule: a style whose font names a page with a marker keeps a zero ascent.
 */
package unnamed;

public class LengthSetter extends ListenerAttachment implements Validator {
    // members
    public transient GameSession owner;

    // constructor
    public LengthSetter(GameSession arg, TextStyle2 textStyle) {
        super(textStyle);
        this.owner = arg;
    }

    /**
     * Casting a null target also gives null, so a missing and a wrong-typed target are both
     * reported as -6 NO_TARGET.
     */
    private TextStyle2 getLengthTarget() {
        try {
            return (TextStyle2) this.getTarget();
        } catch (ClassCastException classCastException) {
            return null;
        }
    }

    public boolean validateNumber(double value, String unit) {
        synchronized (this.owner.lock) {
            this.owner.beginUpdate();
            try {
                TextStyle2 textStyle2;
                boolean ok = false;
                // check if -instance- is valid
                if ((textStyle2 = this.getLengthTarget()) != null) {
                    // Scaled styles stay editable while the session is locked; unscaled ones get
                    // the session's locked error.
                    if (this.owner.isLocked() && !textStyle2.isScaled()) {
                        // no
                        this.owner.reportError(this.owner.getLockedError());
                    } else {
                        // Zero and negative lengths are refused; the unit must then pass
                        // isValidUnit before setPrimaryLength gets the value narrowed to float.
                        if (value <= 0) {
                            // no
                            this.owner.reportError(new ErrorEvent(-3, 1, Messages.INVALID_VALUE));
                        } else if (this.isValidUnit(unit) == false) {
                            // no
                            this.owner.reportError(new ErrorEvent(-3, 1, Messages.INVALID_VALUE));
                        } else {
                            // yes
                            textStyle2.setPrimaryLength((float) value, unit);
                            ok = true;
                        }
                    }
                } else {
                    // no
                    this.owner.reportError(new ErrorEvent(-6, 0, Messages.NO_TARGET));
                }
                return (ok);
            } finally {
                this.owner.endUpdate();
            }
        }
    }

    public boolean isValidNumber(double value, String string2) {
        synchronized (this.owner.lock) {
            this.owner.beginUpdate();
            try {
                TextStyle2 textStyle2;
                boolean bl = false;
                // check if -instance- is valid
                if ((textStyle2 = this.getLengthTarget()) != null) {
                    if (this.owner.isLocked() && !textStyle2.isScaled()) {
                        // no
                        this.owner.reportError(this.owner.getLockedError());
                    } else {
                        // Same checks as validateNumber, but the value goes to setSecondaryLength.
                        if (value <= 0) {
                            // no
                            this.owner.reportError(new ErrorEvent(-3, 1, Messages.INVALID_VALUE));
                        } else if (this.isValidUnit(string2) == false) {
                            // no
                            this.owner.reportError(new ErrorEvent(-3, 1, Messages.INVALID_VALUE));
                        } else {
                            // yes
                            textStyle2.setSecondaryLength((float) value, string2);
                            bl = true;
                        }
                    }
                } else {
                    // no
                    this.owner.reportError(new ErrorEvent(-6, 0, Messages.NO_TARGET));
                }
                return (bl);
            } finally {
                this.owner.endUpdate();
            }
        }
    }

    public boolean checkNumber(double value) {
        synchronized (this.owner.lock) {
            this.owner.beginUpdate();
            try {
                TextStyle2 textStyle2;
                boolean bl = false;
                // check if -instance- is valid
                if ((textStyle2 = this.getLengthTarget()) != null) {
                    // The page is looked up by the style's current font before any check, for the
                    // marker test below; it is null when no page matches.
                    Page page = this.owner.getApplication().getDocument().getPages().findPage(textStyle2.getFont());
                    if (this.owner.isLocked() && !textStyle2.isScaled()) {
                        // no
                        this.owner.reportError(this.owner.getLockedError());
                    } else if (this.isValidLength(value) == false) {
                        // no
                        this.owner.reportError(new ErrorEvent(-3, 1, Messages.INVALID_VALUE));
                    } else if (0 != value && page != null && page.hasMarker()) {
                        this.owner.reportError(new ErrorEvent(-17, 1, Messages.OUT_OF_RANGE));
                    } else {
                        // yes
                        textStyle2.setAscent((float) value);
                        bl = true;
                    }
                } else {
                    // no
                    this.owner.reportError(new ErrorEvent(-6, 0, Messages.NO_TARGET));
                }
                return (bl);
            } finally {
                this.owner.endUpdate();
            }
        }
    }

    public boolean checkText(String text) {
        synchronized (this.owner.lock) {
            this.owner.beginUpdate();
            try {
                TextStyle2 textStyle2;
                boolean bl = false;
                if ((textStyle2 = this.getLengthTarget()) != null) {
                    // Here the page is looked up by the new font name instead of the current one.
                    Page page = this.owner.getApplication().getDocument().getPages().findPage(text);
                    if (this.owner.isLocked() && !textStyle2.isScaled()) {
                        // no
                        this.owner.reportError(this.owner.getLockedError());
                    } else if (null == page) {
                        // no
                        this.owner.reportError(new ErrorEvent(-3, 1, Messages.INVALID_VALUE));
                        // An unknown font still clears the style's font to empty before false is
                        // returned.
                        textStyle2.setFont("");
                    } else {
                        // Switching to a marked page with a nonzero ascent reports -17 but does
                        // not fail: the ascent is reset to 0, the font is set and true is
                        // returned.
                        if (page.hasMarker() && 0 != textStyle2.getAscent()) {
                            this.owner.reportError(new ErrorEvent(-17, 1, Messages.OUT_OF_RANGE));
                            textStyle2.setAscent(0.0F);
                        }
                        textStyle2.setFont(text);
                        // yes
                        bl = true;
                    }
                } else {
                    // no
                    this.owner.reportError(new ErrorEvent(-6, 0, Messages.NO_TARGET));
                }
                return (bl);
            } finally {
                this.owner.endUpdate();
            }
        }
    }

    private boolean isValidUnit(String unit) {
        if (unit == null) {
            return false;
        }
        // Null is refused and the empty unit accepted; otherwise the unit must equal one of six
        // names ignoring case, so "KM" passes and "yd" fails.
        return ((unit.length() == 0)
                // cm
                || unit.equalsIgnoreCase(Messages.identity("cm")) || unit.equalsIgnoreCase(Messages.identity("m")) || unit.equalsIgnoreCase(Messages.identity("km"))
                // in
                || unit.equalsIgnoreCase(Messages.identity("in")) || unit.equalsIgnoreCase(Messages.identity("ft")) || unit.equalsIgnoreCase(Messages.identity("mi")));
    }

    private boolean isValidLength(double value) {
        // Inclusive range: -360 and 360 pass, 360.5 fails, and NaN fails since both comparisons
        // are false.
        return (value >= -360 && value <= 360);
    }
}
