/*
 * An AVL node that is also linked to its in-order neighbors through prev and next. The constructor
 * registers the node with its item through setExtra, so the item can find its node.
 */
package unnamed;

public class TreeNode2 {

    // Balance factor: -1 left subtree taller, 0 even, 1 right subtree taller.
    public short color;
    public TreeNode2 parent;
    public TreeNode2 left;
    public TreeNode2 right;
    public TreeNode2 prev;
    public TreeNode2 next;
    public SweepEvent2 item;

    public TreeNode2(SweepEvent2 item, TreeNode2 parent, TreeNode2 prev, TreeNode2 next) {
        this.parent = null;
        this.right = null;
        this.left = null;
        this.prev = null;
        this.next = null;
        this.item = null;

        this.item = item;
        if (item != null) {
            item.setExtra(this);
        }

        this.color = 0;
        this.parent = parent;
        this.prev = prev;
        this.next = next;
    }
}
