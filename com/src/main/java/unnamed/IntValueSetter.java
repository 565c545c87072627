/*
 * Applies line-type and spacing edits to a LinetypeTable target on behalf of a GameSession. Each
 * public method takes the session lock, brackets its work with beginUpdate and endUpdate, then
 * checks in order that the target is a LinetypeTable, that the session is unlocked and that the
 * value is valid, reporting an ErrorEvent for the first failing check. The table changes and true
 * is returned only when all checks pass.
 */
package unnamed;

public class IntValueSetter extends ListenerAttachment implements FlagSet {

    // members
    public transient GameSession owner;

    // constructor
    public IntValueSetter(GameSession session, LinetypeTable instance) {
        super(instance);
        this.owner = session;
    }

    /**
     * Yields null both for a target of another type and for a null target, since casting null
     * succeeds; callers treat null as no target.
     */
    private LinetypeTable getCastTarget() {
        try {
            return (LinetypeTable) this.getTarget();
        } catch (ClassCastException classCastException) {
            return null;
        }
    }

    public boolean hasFlag(int value) {
        synchronized (this.owner.lock) {
            // The update bracket opens inside the lock and closes in the finally block, so
            // endUpdate runs even when a check reports an error or the setter throws.
            this.owner.beginUpdate();
            try {
                LinetypeTable target;
                boolean ok = false;
                // check if -instance- is valid
                if ((target = this.getCastTarget()) != null) {
                    if (this.owner.isLocked()) {
                        // no
                        this.owner.reportError(this.owner.getLockedError());
                    } else {
                        // yes, then check if -value- is valid
                        if (this.owner.isValidLineType(value) == false) {
                            // no
                            this.owner.reportError(new ErrorEvent(-3, 1, Messages.INVALID_VALUE));
                        } else {
                            // yes
                            target.setLineType(this.owner.getLineType(value));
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

    public boolean hasName(String value) {
        synchronized (this.owner.lock) {
            this.owner.beginUpdate();
            try {
                LinetypeTable target;
                boolean ok = false;
                // check if -instance- is valid
                if ((target = this.getCastTarget()) != null) {
                    if (this.owner.isLocked()) {
                        // no
                        this.owner.reportError(this.owner.getLockedError());
                    } else {
                        // yes, then check if -value- is valid
                        ok = true;
                        // One-element array used as an out parameter: findLineType fills slot 0 on
                        // success, and it starts as NONE.
                        LineType[] lineType = new LineType[]{ LineType.NONE };
                        // ok is set true beforehand and cleared here, so a name that is not found
                        // returns false after reporting -3.
                        if (LinetypeTable.findLineType(value, lineType)) {
                            target.setLineType(lineType[0]);
                        } else {
                            // no
                            ok = false;
                            this.owner.reportError(new ErrorEvent(-3, 1, Messages.INVALID_VALUE));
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

    public boolean isSet(int value) {
        synchronized (this.owner.lock) {
            this.owner.beginUpdate();
            try {
                LinetypeTable target;
                boolean bl = false;
                // check if -instance- is valid
                if ((target = this.getCastTarget()) != null) {
                    // Same checks as hasFlag, but the value is tested as a spacing and stored with
                    // setSpacing rather than mapped to a line type.
                    if (this.owner.isLocked()) {
                        // no
                        this.owner.reportError(this.owner.getLockedError());
                    } else if (this.owner.isValidSpacing(value) == false) {
                        // yes, then check if -value- is valid
                        // no
                        this.owner.reportError(new ErrorEvent(-3, 1, Messages.INVALID_VALUE));
                    } else {
                        // yes
                        target.setSpacing(value);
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
}
