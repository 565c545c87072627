/*
 * Ordering key for EventQueue heap entries: primary first, then kind, then secondary, all
 * ascending. isLessThan is strict, so equal keys give false; for example 1.0, 2, 5 is less than
 * 1.0, 3, 0.
 */
package unnamed;

public class SortKey {
    public double primary;
    public short kind;
    public double secondary;
    public SweepEvent2 item;

    public boolean isLessThan(SortKey key) {
        if (this.primary < key.primary) {
            return true;
        } else if (this.primary > key.primary) {
            return false;
        } else if (this.kind < key.kind) {
            return true;
        } else if (this.kind > key.kind) {
            return false;
        } else if (this.secondary < key.secondary) {
            return true;
        } else {
            return false;
        }
    }
}
