package unnamed;

/**
 * Tree node class.
 */
public class SlotNode {

    /**
     * Type of this node; either leaf or interior node.
     */
    public int    type;

    /**
     * Storage for entries in this quad.
     */
    public Object[] slots = new Object[4];

    /**
     * Number of placed objects in this quad.
     */
    public int    count;

    /**
     * Bounds of this quad.
     */
    public FloatRectangle2 bounds;

    /**
     * Construct a SlotNode of the given type.
     */
    public SlotNode(int type) {
        // Starts with all four slots empty and a count of 0.
        reset(type);
    }

    /**
     * Returns true if the last slot is taken.
     */
    public boolean isFull() {
        // Full only once slot 3 is set; slot 0 is never set by addSlot.
        return (this.slots[3] != null);
    }

    /**
     * Returns true if this node is a leaf.
     */
    public boolean isLeaf() {
        // Type 0 is a leaf; any other value is interior.
        return this.type == 0;
    }

    /**
     * Stores the object in the first free slot, starting at index 1.
     */
    public void addSlot(Object o) {
        // Slot 0 is never filled here. A fourth call overwrites slot 3.
        if (this.slots[1] == null) {
            this.slots[1] = o;
        } else if (this.slots[2] == null) {
            this.slots[2] = o;
        } else {
            this.slots[3] = o;
        }
    }

    /**
     * Return the slot at the given index, assuming it's a leaf.
     */
    public Placement getEntry(int i) {
        // Throws ClassCastException if the slot holds a child node.
        return (Placement)this.slots[i];
    }

    /**
     * Return the bounds of the slot at the given index for a node of
     * any type.
     */
    public FloatRectangle2 getBoundsAt(int i) {
        // Throws NullPointerException for an empty slot.
        if (this.isLeaf()) {
            return this.getEntry(i).bounds;
        } else {
            return this.getChild(i).bounds;
        }
    }

    /**
     * Return the slot at the given index, assuming it's an interior
     * node.
     */
    public SlotNode getChild(int i) {
        return (SlotNode)this.slots[i];
    }

    /**
     * Return the slot at the given index for any node of any type.
     */
    public Object getRaw(int i) {
        return this.slots[i];
    }

    /**
     * Reset this node of the given type.
     */
    private void reset(int type) {
        // count is not updated by addSlot.
        this.type = type;
        this.slots[0] = this.slots[1] = this.slots[2] = this.slots[3] = null;
        this.count = 0;
    }
}
