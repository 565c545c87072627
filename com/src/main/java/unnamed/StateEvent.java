/*
 * Event carrying an integer type for a source object; create gives type 1, which isPrimary tests,
 * and isSecondary tests type 2.
 */
package unnamed;

import java.util.EventObject;

public class StateEvent extends EventObject {
    // members
    public int type;

    // constructor
    public StateEvent(Object target, int type) {
        super(target);
        this.type = 0;
        this.type = type;
    }

    public static StateEvent create(Object target) {
        return new StateEvent(target, 1);
    }

    public boolean isPrimary() {
        return this.type == 1;
    }

    public boolean isSecondary() {
        return this.type == 2;
    }
}
