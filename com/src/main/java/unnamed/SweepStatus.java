/*
 * Keeps SweepEvent2 items in an AVL tree ordered by compareAt at the current sweepX. The nodes are
 * also threaded into an in-order doubly linked list that runs between two sentinel nodes with null
 * items. Each item reaches its node through getExtra, so remove, getNext, getPrevious and
 * swapWithNext need no search. Balance factors sit in color. Insertion passes the subtree root and
 * a height flag through one-element arrays, and removal walks parent pointers upward to rebalance.
 */
package unnamed;

public class SweepStatus {

    public TreeNode2 root;

    public TreeNode2 minSentinel;

    public TreeNode2 maxSentinel;

    public double sweepX;

    public SweepStatus() {
        root = null;
        minSentinel = null;
        maxSentinel = null;
        sweepX = 0.0;

        minSentinel = new TreeNode2(null, null, null, null);
        maxSentinel = new TreeNode2(null, null, null, null);
    }

    public void setSweepX(double x) {
        sweepX = x;
    }

    /**
     * The first node is spliced between the two sentinels, so the list always starts and ends at
     * them.
     */
    public void insert(SweepEvent2 se) {
        if (root == null) {
            root = new TreeNode2(se, null, minSentinel, maxSentinel);
            minSentinel.next = root;
            maxSentinel.prev = root;
        } else {
            boolean[] growth = new boolean[1];
            growth[0] = false;

            TreeNode2[] treeNodeBox = new TreeNode2[1];
            treeNodeBox[0] = root;
            insertInto(treeNodeBox, se, growth);

            root = treeNodeBox[0];
        }
    }

    // AVL insertion; the single-element arrays act as in/out parameters for the subtree root and the height-growth flag.
    public void insertInto(TreeNode2[] current, SweepEvent2 se, boolean[] growth) {
        // Only a result of -1 goes left, so an item that compares equal is placed after the
        // existing one.
        if (se.compareAt(current[0].item, sweepX) == -1) {
            if (current[0].left == null) {
                // The new leaf is spliced into the list just before current, since it becomes
                // current's in-order predecessor.
                current[0].left = new TreeNode2(se, current[0], current[0].prev, (current[0]));
                current[0].prev.next = current[0].left;
                current[0].prev = current[0].left;

                growth[0] = true;
            } else {
                TreeNode2[] cb = new TreeNode2[1];
                cb[0] = current[0].left;
                insertInto(cb, se, growth);

                current[0].left = cb[0];
            }

            // growth means this subtree got taller. A balance of 0 becomes -1 and the flag keeps
            // rising. A balance of 1 becomes 0 and the flag stops. A balance of -1 would reach -2,
            // so a rotation restores the height and stops it.
            if (growth[0]) {
                if (current[0].color == 0) {
                    current[0].color = -1;
                } else if (current[0].color == 1) {
                    current[0].color = 0;
                    growth[0] = false;
                } else {
                    TreeNode2 node2 = current[0].left;

                    // A left child leaning left needs a single right rotation. One leaning right
                    // needs a double rotation through its right child, node3.
                    if (node2.color == -1) {
                        current[0].left = node2.right;
                        node2.right = current[0];

                        // The rotate helpers fix only parent pointers. Child pointers are set just
                        // above, and the new subtree root goes back to the caller through
                        // current[0].
                        rotateSingle(current[0], node2, current[0].left);

                        current[0].color = 0;
                        current[0] = node2;
                    } else {
                        TreeNode2 node3 = node2.right;
                        node2.right = node3.left;
                        node3.left = node2;

                        current[0].left = (node3.right);
                        node3.right = current[0];

                        rotateDouble(current[0], node2, node3, node2.right, current[0].left);

                        // Example: if node3 leaned left (-1), its right part moves under current,
                        // which becomes 1, while node2 becomes 0.
                        current[0].color = (short) (node3.color == -1 ? 1 : 0);
                        node2.color = (short) (node3.color == 1 ? -1 : 0);
                        current[0] = node3;
                    }

                    current[0].color = 0;
                    growth[0] = false;
                }
            }
        } else {
            if (current[0].right == null) {
                current[0].right = new TreeNode2(se, current[0], current[0], current[0].next);
                current[0].next.prev = current[0].right;
                current[0].next = current[0].right;

                growth[0] = true;
            } else {
                TreeNode2[] tb = new TreeNode2[1];
                tb[0] = current[0].right;
                insertInto(tb, se, growth);

                current[0].right = tb[0];
            }
            if (growth[0]) {
                if (current[0].color == 0) {
                    current[0].color = 1;
                } else if (current[0].color == -1) {
                    current[0].color = 0;
                    growth[0] = false;
                } else {
                    TreeNode2 node2 = current[0].right;

                    if (node2.color == 1) {
                        current[0].right = node2.left;
                        node2.left = current[0];

                        rotateSingle(current[0], node2, current[0].right);

                        current[0].color = 0;
                        current[0] = node2;
                    } else {
                        TreeNode2 node3 = node2.left;
                        node2.left = node3.right;
                        node3.right = node2;

                        current[0].right = node3.left;
                        node3.left = current[0];

                        rotateDouble(current[0], node2, node3, node2.left, current[0].right);

                        current[0].color = (short) (node3.color == 1 ? -1 : 0);
                        node2.color = (short) (node3.color == -1 ? 1 : 0);
                        current[0] = node3;
                    }

                    current[0].color = 0;
                    growth[0] = false;
                }

            }
        }
    }

    /**
     * Removes physically only a node with at most one child. Otherwise the item of a nearby node
     * is copied in and that node is removed instead. The list is relinked first, then heights are
     * rebalanced upward.
     */
    public void remove(SweepEvent2 item) {
        TreeNode2 treeNode2 = item.getExtra();
        item.setExtra(null);

        if (treeNode2.left == null && treeNode2.right == null) {
            treeNode2.prev.next = treeNode2.next;
            treeNode2.next.prev = treeNode2.prev;
        } else {
            // With no left child, AVL balance leaves the right child as a leaf. Its item moves up,
            // and the leaf is the node removed.
            if (treeNode2.left == null) {
                treeNode2.item = treeNode2.right.item;
                treeNode2.item.setExtra(treeNode2);
                treeNode2.next = treeNode2.right.next;
                treeNode2.next.prev = treeNode2;
                treeNode2 = treeNode2.right;
            } else {
                // The list predecessor takes this node's place. It has no right child, so its left
                // child, if any, is a leaf. That leaf's item moves into pb and the leaf is
                // removed; otherwise pb itself is removed.
                treeNode2.item = treeNode2.prev.item;
                treeNode2.item.setExtra(treeNode2);

                TreeNode2 pb = treeNode2.prev;

                if (pb.left != null) {
                    pb.item = pb.left.item;
                    pb.item.setExtra(pb);
                    pb.prev = pb.left.prev;
                    pb.prev.next = pb;
                    treeNode2 = pb.left;
                } else {
                    treeNode2.prev = pb.prev;
                    treeNode2.prev.next = treeNode2;
                    treeNode2 = pb;
                }
            }
        }

        // Without a parent, the removed node was a leaf root, so the tree becomes empty; the
        // sentinels were already relinked to each other.
        if (treeNode2.parent != null) {
            boolean[] growth = new boolean[]{true};

            boolean bLeft = false;
            TreeNode2 node2 = null;

            // bLeft tells the rebalance step which side of node2 lost height.
            if (treeNode2 == treeNode2.parent.left) {
                node2 = treeNode2.parent;
                node2.left = null;
                bLeft = true;
            } else {
                node2 = treeNode2.parent;
                node2.right = null;
            }

            // Walk up towards the root, rebalancing while the subtree height keeps shrinking.
            while (node2 != null && growth[0]) {

                TreeNode2 gb = node2.parent;
                TreeNode2[] cn = new TreeNode2[1];
                boolean cnLeft = false;
                boolean bRoot = false;

                if (gb == null) {
                    cn[0] = root;
                    bRoot = true;
                } else {
                    if (node2 == gb.left) {
                        cn[0] = gb.left;
                        cnLeft = true;
                    } else {
                        cn[0] = gb.right;
                        cnLeft = false;
                    }
                }

                if (bLeft) {
                    rebalanceLeft(cn, growth);
                } else {
                    if (cn[0] == null) {
                    }
                    rebalanceRight(cn, growth);
                }
                if (bRoot) {
                    root = cn[0];
                } else {
                    if (cnLeft) {
                        gb.left = cn[0];
                    } else {
                        gb.right = cn[0];
                    }
                }

                // The next level up needs to know from which side this subtree came.
                bLeft = cnLeft;
                node2 = gb;
            }
        } else {
            root = null;
        }
    }

    /**
     * The left side has shrunk. A balance of -1 becomes 0 and the shrink continues upward. A
     * balance of 0 becomes 1 and stops it. A balance of 1 needs a rotation.
     */
    public void rebalanceLeft(TreeNode2[] current, boolean[] growth) {

        if (current[0].color == -1) {
            current[0].color = 0;
        } else if (current[0].color == 0) {
            current[0].color = 1;
            growth[0] = false;
        } else {
            TreeNode2 node2 = current[0].right;
            short c = node2.color;

            // A single rotation leaves the height unchanged when the right child was balanced (c
            // == 0), so the shrink stops. A double rotation always reduces the height, so it
            // continues.
            if (node2.color >= 0) {
                current[0].right = node2.left;
                node2.left = current[0];

                rotateSingle(current[0], node2, current[0].right);

                if (c == 0) {
                    current[0].color = 1;
                    node2.color = -1;
                    growth[0] = false;
                } else {
                    current[0].color = 0;
                    node2.color = 0;

                }
                current[0] = node2;
            } else {
                TreeNode2 node3 = node2.left;
                c = node3.color;

                node2.left = node3.right;
                node3.right = node2;

                current[0].right = (node3.left);
                node3.left = current[0];

                rotateDouble(current[0], node2, node3, node2.left, current[0].right);

                current[0].color = (short) (c == 1 ? -1 : 0);
                node2.color = (short) (c == -1 ? 1 : 0);
                current[0] = node3;
                node3.color = 0;
            }
        }
    }

    public void rebalanceRight(TreeNode2[] current, boolean[] growth) {
        if (current[0].color == 1) {
            current[0].color = 0;
        } else if (current[0].color == 0) {
            current[0].color = -1;
            growth[0] = false;
        } else {
            TreeNode2 node2 = current[0].left;
            short c = node2.color;

            if (node2.color <= 0) {
                current[0].left = node2.right;
                node2.right = current[0];

                rotateSingle(current[0], node2, current[0].left);

                if (c == 0) {
                    current[0].color = -1;
                    node2.color = 1;
                    growth[0] = false;
                } else {
                    current[0].color = 0;
                    node2.color = 0;
                }
                current[0] = node2;
            } else {
                TreeNode2 node3 = node2.right;
                c = node3.color;

                node2.right = node3.left;
                node3.left = node2;

                current[0].left = (node3.right);
                node3.right = current[0];

                rotateDouble(current[0], node2, node3, node2.right, current[0].left);

                current[0].color = (short) (c == -1 ? 1 : 0);
                node2.color = (short) (c == 1 ? -1 : 0);
                current[0] = node3;
                node3.color = 0;
            }
        }
    }

    /**
     * n3 is the subtree moved from n2 to n1. Its parent is set only when it is not null.
     */
    public void rotateSingle(TreeNode2 n1, TreeNode2 n2, TreeNode2 n3) {
        n2.parent = n1.parent;
        n1.parent = n2;
        if (n3 != null) {
            n3.parent = n1;
        }
    }

    public void rotateDouble(TreeNode2 n1, TreeNode2 n2, TreeNode2 n3, TreeNode2 n4, TreeNode2 n5) {
        n3.parent = n1.parent;
        n2.parent = n3;
        n1.parent = n3;
        if (n4 != null) {
            n4.parent = n2;
        }
        if (n5 != null) {
            n5.parent = n1;
        }
    }

    /**
     * Exchanges the items of e's node and its successor node and updates both extras, so the two
     * events trade places without changing the tree shape.
     */
    public void swapWithNext(SweepEvent2 e) {
        TreeNode2 t = e.getExtra().next;
        SweepEvent2 o = t.item;
        t.item = e;
        e.getExtra().item = o;
        o.setExtra(e.getExtra());
        e.setExtra(t);
    }

    /**
     * Returns null at either end of the order, since the sentinel nodes hold null items.
     */
    public SweepEvent2 getNext(SweepEvent2 e) {
        return e.getExtra().next.item;
    }

    public SweepEvent2 getPrevious(SweepEvent2 e) {
        return e.getExtra().prev.item;
    }
}
