package unnamed;

/**
 * This class is a simple stack of tree nodes that supports only push, pop, check, and clear actions.
 */
public class NodeStack
{
    /** The index of the top item. */
    public int top = -1;
    /** An array holding the items. */
    public SlotNode[] items = new SlotNode[64];

    /**
     * Release our resources.
     */
    public void finalize()
    {
        // Only clears the reference to the array.
        this.items = null;
    }

    /**
     * Clear all data from this stack.
     */
    public void clear()
    {
        this.top = -1;
    }

    /**
     * Determine whether this stack is empty.
     */
    public boolean isEmpty()
    {
        return this.top < 0;
    }

    /**
     * Push the given value onto this stack.
     */
    public void push(SlotNode value)
    {
        // The array grows when it is full, so the depth is not limited to its initial size.
        if (this.top + 1 >= this.items.length)
        {
            SlotNode[] grown = new SlotNode[this.items.length * 2];
            System.arraycopy(this.items, 0, grown, 0, this.items.length);
            this.items = grown;
        }
        this.items[++this.top] = value;
    }

    /**
     * Pop the top element from this stack.
     */
    public void pop()
    {
        // pop on an empty stack drives top below -1, and isEmpty still reports true.
        this.top--;
    }

    /**
     * Return the element at the top of this stack, without removing it, or null if it is empty.
     */
    public SlotNode peek()
    {
        if (this.top >= 0)
            return this.items[this.top];
        return null;
    }
}
