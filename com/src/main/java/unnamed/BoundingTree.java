package unnamed;

/**
 * This class is a tree of bounded items, with up to four entries in each node.
 * It can be queried for the items whose bounds intersect a target rectangle.
 */
public class BoundingTree
{
    /** The number of levels in this tree. */
    public int count = 0;
    /** The root node of this tree. */
    public SlotNode root = null;
    /** The stack used to walk this tree. */
    public NodeStack stack = new NodeStack();
    /** The target bounds to be found in the tree. */
    public FloatRectangle2 target;

    /**
     * Insert the given item into the tree.
     *
     * @param item the item to be inserted
     */
    public void insert(Bounded item)
    {
        Placement entry = new Placement(item);
        if (this.root == null)
        {
            this.root = new SlotNode(0);
            this.root.slots[0] = entry;
            this.root.bounds = entry.bounds;
            this.count = 1;
            return;
        }
        // Leaf items always go in at level 0; only propagate inserts nodes at higher levels.
        insertAt(entry, entry.bounds, 0);
    }

    /**
     * Set the given bounds for access through the findNext() method.
     */
    public void setTarget(FloatRectangle2 target)
    {
        this.target = target;
        this.stack.clear();
        if (this.root != null)
        {
            // next is a per-node cursor, so only one search can run at a time, and insert reuses
            // the same stack.
            this.root.next = 0;
            this.stack.push(this.root);
        }
    }

    /**
     * Get the next item in the current access which intersects the bounds set by setTarget().
     * @return the next object which intersects the target, or null if none remain
     */
    public Bounded findNext()
    {
        while (this.stack.isEmpty() == false)
        {
            SlotNode node = this.stack.peek();
            boolean found = false;
            if (node.isLeaf())
            {
                int start = node.next;
                for (int i = start; i < 4; i++)
                {
                    Placement entry = node.getEntry(i);
                    if (entry == null)
                        break;
                    if (entry.bounds.intersects(this.target))
                    {
                        // The cursor is saved past the match so the next call resumes after it.
                        node.next = i + 1;
                        return entry.source;
                    }
                }
            }
            else
            {
                int start = node.next;
                for (int i = start; i < 4; i++)
                {
                    SlotNode child = node.getChild(i);
                    if (child == null)
                        break;
                    if (child.bounds.intersects(this.target))
                    {
                        node.next = i + 1;
                        // The child's cursor is reset on descent, because it may still hold a
                        // position from an earlier search.
                        child.next = 0;
                        this.stack.push(child);
                        found = true;
                        break;
                    }
                }
            }
            if (found == false)
                this.stack.pop();
        }
        return null;
    }

    /**
     * An item with the given bounds is to be inserted at the given level.
     *
     * @param item the item to be inserted
     * @param bounds the bounds of the item
     * @param level the level of the node to receive the item (leaves are level 0)
     */
    private void insertAt(Object item, FloatRectangle2 bounds, int level)
    {
        SlotNode result = findLeaf(bounds, level);
        SlotNode node = null;
        // A full node of four is split into two and three entries, and the new node is passed
        // upward.
        if (result.isFull())
            node = splitNode(result, item, bounds);
        else
        {
            node = null;
            result.addSlot(item);
            result.bounds = result.bounds.union(bounds);
        }
        propagate(node);
    }

    /**
     * Find the node at the given level which should be grown to hold the given bounds,
     * leaving the path to it on the stack.
     *
     * @param bounds the bounding rectangle of the item being added
     * @param level the level of the node to find (leaves are level 0)
     * @return a node which can hold the requested item
     */
    private SlotNode findLeaf(FloatRectangle2 bounds, int level)
    {
        this.stack.clear();
        this.stack.push(this.root);
        // count is the number of levels, so the walk takes count - 1 - level steps from the root.
        for (int i = 1; this.count - i != level; i++)
        {
            SlotNode node = this.stack.peek();
            int index = chooseChild(node, bounds);
            this.stack.push(node.getChild(index));
        }
        return this.stack.peek();
    }

    /**
     * Choose the child node which will require the least enlargement to hold the given bounds.
     *
     * @param node the node to be searched for a child
     * @param bounds the bounds of the desired item
     * @return the index of that child in the given node
     */
    private int chooseChild(SlotNode node, FloatRectangle2 bounds)
    {
        int index = 0;
        double minArea = Double.MAX_VALUE;
        double minEnlarge = Double.MAX_VALUE;
        for (int i = 0; i < 4; i++)
        {
            if (node.slots[i] == null)
                break;
            FloatRectangle2 childBounds = node.getChild(i).bounds;
            double left = Math.min(childBounds.x, bounds.x);
            double top = Math.min(childBounds.y, bounds.y);
            double right = Math.max(childBounds.getMaxX(), bounds.getMaxX());
            double bottom = Math.max(childBounds.getMaxY(), bounds.getMaxY());
            double newArea = penalty(right - left, bottom - top);
            double oldArea = penalty(childBounds.width, childBounds.height);
            double enlarge = newArea - oldArea;
            // Ties in enlargement go to the child with the smaller current cost.
            if (enlarge < minEnlarge || enlarge == minEnlarge && oldArea < minArea)
            {
                minEnlarge = enlarge;
                minArea = oldArea;
                index = i;
            }
        }
        return index;
    }

    /**
     * Split the given full node in two, placing the given item in the appropriate half.
     *
     * @param frame the full node to be modified by the addition
     * @param item the item to be added
     * @param bounds the bounds of that item
     * @return the newly created node
     */
    private SlotNode splitNode(SlotNode frame, Object item, FloatRectangle2 bounds)
    {
        SlotNode node = new SlotNode(frame.level);
        FloatRectangle2 boxes[] = new FloatRectangle2[5];
        boxes[0] = frame.getBoundsAt(0);
        boxes[1] = frame.getBoundsAt(1);
        boxes[2] = frame.getBoundsAt(2);
        boxes[3] = frame.getBoundsAt(3);
        boxes[4] = bounds;
        Object data[] = new Object[5];
        data[0] = frame.getRaw(0);
        data[1] = frame.getRaw(1);
        data[2] = frame.getRaw(2);
        data[3] = frame.getRaw(3);
        data[4] = item;
        // Five entries split into a pair kept in frame and a triple in the new node, choosing the
        // division with the least total cost.
        int split[] = bestSplit(boxes, frame, node);
        frame.slots[0] = data[split[0]];
        frame.slots[1] = data[split[1]];
        frame.slots[2] = null;
        frame.slots[3] = null;
        node.slots[0] = data[split[2]];
        node.slots[1] = data[split[3]];
        node.slots[2] = data[split[4]];
        node.slots[3] = null;
        return node;
    }

    /** The ways to divide five entries into a pair (first two) and a triple (last three).
     */
    public static final int permutations[][] =
    {
        {0, 1, 2, 3, 4},
        {0, 2, 1, 3, 4},
        {0, 3, 1, 2, 4},
        {0, 4, 1, 2, 3},
        {1, 2, 0, 3, 4},
        {1, 3, 0, 2, 4},
        {1, 4, 0, 2, 3},
        {2, 3, 0, 1, 4},
        {2, 4, 0, 1, 3},
        {3, 4, 0, 1, 2}
    };

    /**
     * Split the given list of bounds into two groups with minimum total area,
     * and set the bounds of the two nodes to those of the groups.
     *
     * @return an array of length 5 which contains the permutation for the chosen split
     */
    private int[] bestSplit(FloatRectangle2 bounds[], SlotNode child0, SlotNode child1)
    {
        FloatRectangle2 areas1[] = new FloatRectangle2[10];
        FloatRectangle2 areas2[] = new FloatRectangle2[10];
        int index = 0;
        double best = Double.MAX_VALUE;
        // All ten ways to choose two of five entries are tried.
        for (int i = 0; i < 10; i++)
        {
            int i0 = permutations[i][0];
            int i1 = permutations[i][1];
            int i2 = permutations[i][2];
            int i3 = permutations[i][3];
            int i4 = permutations[i][4];
            areas1[i] = new FloatRectangle2(0, 0, 0, 0);
            areas1[i].x = Math.min(bounds[i0].x, bounds[i1].x);
            areas1[i].width = Math.max(bounds[i0].getMaxX(), bounds[i1].getMaxX()) - areas1[i].x;
            areas1[i].y = Math.min(bounds[i0].y, bounds[i1].y);
            areas1[i].height = Math.max(bounds[i0].getMaxY(), bounds[i1].getMaxY()) - areas1[i].y;
            areas2[i] = new FloatRectangle2(0, 0, 0, 0);
            areas2[i].x = Math.min(bounds[i2].x, Math.min(bounds[i3].x, bounds[i4].x));
            areas2[i].width = Math.max(bounds[i2].getMaxX(), Math.max(bounds[i3].getMaxX(), bounds[i4].getMaxX())) - areas2[i].x;
            areas2[i].y = Math.min(bounds[i2].y, Math.min(bounds[i3].y, bounds[i4].y));
            areas2[i].height = Math.max(bounds[i2].getMaxY(), Math.max(bounds[i3].getMaxY(), bounds[i4].getMaxY())) - areas2[i].y;
            double
                w1 = areas1[i].width,  h1 = areas1[i].height,
                w2 = areas2[i].width,  h2 = areas2[i].height;
            double area = penalty(w1, h1) + penalty(w2, h2);
            if (area < best)
            {
                best = area;
                index = i;
            }
        }
        child0.bounds = areas1[index];
        child1.bounds = areas2[index];
        // The returned row is shared with the static table and must not be modified.
        return permutations[index];
    }

    /**
     * Go up to the root node along the stack, updating all bounds and adding the split-off node.
     */
    private void propagate(SlotNode node)
    {
        SlotNode child = this.stack.peek();
        this.stack.pop();
        while (this.stack.isEmpty() == false)
        {
            SlotNode parent = this.stack.peek();
            // With no split pending, ancestors only widen their bounds to cover the child.
            if (node == null)
                parent.bounds = parent.bounds.union(child.bounds);
            else
            {
                // A full parent is split in turn, so a split can carry all the way up to the root.
                if (parent.isFull())
                    node = splitNode(parent, node, node.bounds);
                else
                {
                    // The parent's bounds are widened for both the grown child and the new
                    // sibling.
                    parent.bounds = parent.bounds.union(child.bounds);
                    parent.addSlot(node);
                    parent.bounds = parent.bounds.union(node.bounds);
                    node = null;
                }
            }
            child = parent;
            this.stack.pop();
        }
        if (node != null)
        {
            // The root was split: grow the tree by one level.
            this.root = new SlotNode(child.level + 1);
            this.root.slots[0] = child;
            this.root.bounds = child.bounds;
            this.root.slots[1] = node;
            this.root.bounds = this.root.bounds.union(node.bounds);
            this.count++;
        }
    }

    /**
     * Figure the cost of a bounding rectangle of the given size.
     *
     * @param width the width of the region
     * @param height the height of that region
     * @return the area, or for a degenerate rectangle twice its nonzero side, or the smallest positive double
     */
    public double penalty(double width, double height)
    {
        // Zero-width or zero-height boxes would otherwise cost nothing, so they are charged twice
        // their length; a point costs MIN_VALUE so it is not free.
        if (width != 0.0 && height != 0.0)
            return width*height;
        double result;
        if (width == 0.0)
            result = 2.0*height;
        else
            result = 2.0*width;
        if (result == 0.0)
            result = Double.MIN_VALUE;
        return result;
    }
}
