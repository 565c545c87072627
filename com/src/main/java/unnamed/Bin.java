/*
 * Describes one distinct primary value of an EventQueue heap as three consecutive runs, of kind 0,
 * 1 and 2. Each run is a start position plus a count; the item getters read owner.heap at start
 * plus index, so index should stay below that run's count.
 */
package unnamed;

public class Bin {
    public double value;
    public int zeroCount;
    public int zeroStart;
    public int oneCount;
    public int oneStart;
    public int twoCount;
    public int twoStart;
    public EventQueue owner;

    public double getValue() {
        return this.value;
    }

    public int getZeroCount() {
        return this.zeroCount;
    }

    public SweepEvent2 getZeroItem(int index) {
        return this.owner.heap[this.zeroStart + index].item;
    }

    public int getOneCount() {
        return this.oneCount;
    }

    public SweepEvent2 getOneItem(int index) {
        return this.owner.heap[this.oneStart + index].item;
    }

    public int getTwoCount() {
        return this.twoCount;
    }

    public SweepEvent2 getTwoItem(int index) {
        return this.owner.heap[this.twoStart + index].item;
    }
}
