/*
 * Keeps sweep edges in order from below to above, as an AVL tree keyed by SweepEdge.xOrder
 * evaluated at m_abscissa. Every node is also threaded into a doubly linked below/above list that
 * runs between two sentinel nodes with null edges, so neighbour lookups and swaps need no tree
 * walk. Each edge points back to its node through setXotNode, and insert, delete and exchange keep
 * those back-pointers in step. Ordering during insertion reads m_abscissa, so setAbscissa must
 * come before the inserts it should govern.
 */
package com.evrinex.mapGuide.buffer;

import com.evrinex.mapGuide.locale.Res;

public class XOrderedTree {
    private XotNode m_root;
    /**
     * Bottom end of the neighbour list; its null edge is what below() returns for the lowest edge.
     */
    XotNode m_belowSentinel;
    /**
     * Top end of the neighbour list; its null edge is what above() returns for the highest edge.
     */
    XotNode m_aboveSentinel;
    /**
     * Position at which xOrder compares edges during insertion; 0.0 until setAbscissa is called.
     */
    double m_abscissa;

    public XOrderedTree() {
        m_root = null;
        m_belowSentinel = null;
        m_aboveSentinel = null;
        m_abscissa = 0.0;
        // The sentinels are linked only through m_below/m_above and never become tree children, so
        // their parent and child links stay null.
        m_belowSentinel = new XotNode(null, null, null, null);
        m_aboveSentinel = new XotNode(null, null, null, null);
    }

    /**
     * Set the abscissa for the subsequent operations.
     */
    public void setAbscissa(final double abscissa) {
        m_abscissa = abscissa;
    }

    /**
     * Insert an edge into the tree.
     */
    public void insert(final SweepEdge edge) {
        if (m_root == null) {
            // The first node has no parent and sits between the two sentinels, which are linked
            // back to it.
            m_root = new XotNode(edge, null, m_belowSentinel, m_aboveSentinel);
            m_belowSentinel.m_above = m_root;
            m_aboveSentinel.m_below = m_root;
        } else {
            boolean check = false;
            // One-element arrays act as in-out parameters: insertEdge may rotate and hand back a
            // different subtree top, which is written back to m_root.
            boolean[] heightChanged = {check};
            XotNode[] root = {m_root};
            insertEdge(root, edge, heightChanged);
            m_root = root[0];
        }
    }

    /**
     * Recursively insert the edge. root - current node being inspected
     * heightChanged - decides if balancing is needed.
     */
    public void insertEdge(final XotNode[] root, final SweepEdge edge, final boolean[] heightChanged) {
        // Only a result of -1 sends the edge left; 0 (equal order) and 1 both go right, so an edge
        // that ties at this abscissa is placed after the existing one.
        if (edge.xOrder(root[0].m_edge, m_abscissa) == -1) {
            // left side
            if (root[0].m_left != null) {
                // recurse left
                XotNode[] left = {root[0].m_left};
                insertEdge(left, edge, heightChanged);
                root[0].m_left = left[0];
            } else { // insert as left leaf
                // The new left leaf is root's immediate predecessor, so it is spliced between
                // root's old below neighbour and root; these three lines must read the old m_below
                // before it is overwritten.
                root[0].m_left = new XotNode(edge, root[0], root[0].m_below, root[0]);
                root[0].m_below.m_above = root[0].m_left;
                root[0].m_below = root[0].m_left;
                // A new leaf raises this subtree's height by one; the balance checks below pass
                // that upward until some node absorbs it.
                heightChanged[0] = true;
            }
            // Balance factor is right height minus left height, kept in -1..1. The left side grew
            // here: 0 becomes -1 and the growth continues upward, +1 becomes 0 and stops it, -1
            // would reach -2 and needs a rotation.
            if (heightChanged[0]) {
                if (root[0].m_balFactor == 0) {
                    root[0].m_balFactor = -1;
                } else if (root[0].m_balFactor == 1) {
                    root[0].m_balFactor = 0;
                    heightChanged[0] = false;
                } else {
                    XotNode left = root[0].m_left;

                    // Left child leaning left: one right rotation lifts it to the top.
                    if (left.m_balFactor == -1) {
                        // left-left
                        root[0].m_left = left.m_right;
                        left.m_right = root[0];
                        // reparentNodes fixes only parent links; the new subtree top goes back
                        // through root[0], which the caller writes into its own child field.
                        reparentNodes(root[0], left, root[0].m_left);
                        root[0].m_balFactor = 0;
                        root[0] = left;
                    } else {
                        // left-right
                        XotNode leftRight = left.m_right;
                        left.m_right = leftRight.m_left;
                        leftRight.m_left = left;
                        root[0].m_left = leftRight.m_right;
                        leftRight.m_right = root[0];
                        reparentNodes(root[0], left, leftRight, left.m_right, root[0].m_left);
                        // Balances follow the grandchild's old factor: at -1 its taller left part
                        // went under left, so left ends at 0 and the old root at +1; +1 is the
                        // mirror; 0 leaves both at 0.
                        if (leftRight.m_balFactor == -1) {
                            root[0].m_balFactor = 1;
                        } else {
                            root[0].m_balFactor = 0;
                        }
                        if (leftRight.m_balFactor == 1) {
                            left.m_balFactor = -1;
                        } else {
                            left.m_balFactor = 0;
                        }
                        root[0] = leftRight;
                    }
                    // After either rotation the subtree is back to its height before the insert,
                    // so nothing above needs adjusting.
                    root[0].m_balFactor = 0;
                    heightChanged[0] = false;
                }
            }
        } else { // right side
            if (root[0].m_right != null) {
                // recurse right
                XotNode[] right = {root[0].m_right};
                insertEdge(right, edge, heightChanged);
                root[0].m_right = right[0];
            } else { // insert as right leaf
                // The new right leaf is root's immediate successor, spliced between root and
                // root's old above neighbour.
                root[0].m_right = new XotNode(edge, root[0], root[0], root[0].m_above);
                root[0].m_above.m_below = root[0].m_right;
                root[0].m_above = root[0].m_right;
                heightChanged[0] = true;
            }
            // Mirror of the left side: -1 becomes 0 and stops, 0 becomes +1 and continues, +1
            // needs a left rotation.
            if (heightChanged[0]) {
                if (root[0].m_balFactor == 0) {
                    root[0].m_balFactor = 1;
                } else if (root[0].m_balFactor == -1) {
                    root[0].m_balFactor = 0;
                    heightChanged[0] = false;
                } else {
                    XotNode right = root[0].m_right;
                    if (right.m_balFactor == 1) {
                        // right-right
                        root[0].m_right = right.m_left;
                        right.m_left = root[0];
                        reparentNodes(root[0], right, root[0].m_right);
                        root[0].m_balFactor = 0;
                        root[0] = right;
                    } else {
                        // right-left
                        XotNode rightLeft = right.m_left;
                        right.m_left = rightLeft.m_right;
                        rightLeft.m_right = right;
                        root[0].m_right = rightLeft.m_left;
                        rightLeft.m_left = root[0];
                        reparentNodes(root[0], right, rightLeft, right.m_left, root[0].m_right);
                        // Mirror of the left-right rule: a grandchild at +1 leaves the old root at
                        // -1, one at -1 leaves right at +1.
                        if (rightLeft.m_balFactor == 1) {
                            root[0].m_balFactor = -1;
                        } else {
                            root[0].m_balFactor = 0;
                        }
                        if (rightLeft.m_balFactor == -1) {
                            right.m_balFactor = 1;
                        } else {
                            right.m_balFactor = 0;
                        }
                        root[0] = rightLeft;

                    }
                    // The rotated subtree has regained its pre-insert height, so propagation ends.
                    root[0].m_balFactor = 0;
                    heightChanged[0] = false;
                }
            }
        }
    }

    /**
     * Delete the edge from the tree.
     */
    public void delete(final SweepEdge edge) {
        // Get node containing edge to be deleted.
        XotNode unbalNode = edge.getXotNode();
        // Clear xotnode pointer in edge
        edge.setXotNode(null);
        // special cases where it is a leaf
        if (unbalNode.m_left == null && unbalNode.m_right == null) {
            // A leaf only needs unlinking from the neighbour list; the node itself is detached
            // from its parent further down.
            unbalNode.m_below.m_above = unbalNode.m_above;
            unbalNode.m_above.m_below = unbalNode.m_below;
        } else if (unbalNode.m_left == null) {
            // just swap right child into
            // place
            unbalNode.m_edge = unbalNode.m_right.m_edge;
            // With no left child, AVL balance lets the right child only be a leaf, and it is the
            // immediate successor, so its edge moves up here and the right child becomes the node
            // physically removed.
            unbalNode.m_edge.setXotNode(unbalNode);
            // The successor leaves the list, so this node now links straight to the successor's
            // upper neighbour.
            unbalNode.m_above = unbalNode.m_right.m_above;
            unbalNode.m_above.m_below = unbalNode;
            unbalNode = unbalNode.m_right;
        } else {
            // else, switch with unbalnode.below
            // Switching means exchanging the edges. Edges have pointers to nodes.
            // When switching edge pointers, you must also switch node pointers.
            unbalNode.m_edge = unbalNode.m_below.m_edge;
            // The below neighbour is the in-order predecessor, the rightmost node of the left
            // subtree, so it has no right child; its edge moves up into this node.
            unbalNode.m_edge.setXotNode(unbalNode);
            XotNode node8;
            // If the predecessor has a left child, that child is a leaf just below it: its edge
            // moves into the predecessor and the leaf is removed instead. Otherwise the
            // predecessor itself is removed and this node links to its below neighbour.
            if ((node8 = unbalNode.m_below).m_left != null) {
                node8.m_edge = node8.m_left.m_edge;
                node8.m_edge.setXotNode(node8);
                node8.m_below = node8.m_left.m_below;
                node8.m_below.m_above = node8;
                unbalNode = node8.m_left;
            } else {
                unbalNode.m_below = node8.m_below;
                unbalNode.m_below.m_above = unbalNode;
                // Save unbalnode.below to delete.
                unbalNode = node8;
            }
        }
        // if it has parents
        if (unbalNode.m_parent != null) {
            // if it is left, set it LEFT, else RIGHT
            // accommodate parents for 'switching' step too
            boolean isLeft = false;
            XotNode parent = null;
            // By the AVL shape the node being removed is a leaf here, so clearing the parent's
            // child pointer detaches it; isLeft records which side of the parent shrank.
            if (unbalNode == unbalNode.m_parent.m_left) {
                parent = unbalNode.m_parent;
                parent.m_left = null;
                isLeft = true;
            } else {
                parent = unbalNode.m_parent;
                parent.m_right = null;
            }
            boolean check = true;
            boolean[] shrinking = {check};
            boolean[] isLeftBool = {isLeft};
            // Walks upward while the subtree keeps shrinking. node is the parent itself, reached
            // through grandParent or m_root so the subtree top returned by a rotation can be
            // written back into the same slot.
            while (parent != null && shrinking[0]) {
                XotNode grandParent = parent.m_parent;
                XotNode node;
                boolean[] nodeIsLeft = {false};
                boolean[] parentIsRoot = {false};
                if (grandParent == null) {
                    node = m_root;
                    parentIsRoot[0] = true;
                } else if (parent == grandParent.m_left) {
                    node = grandParent.m_left;
                    nodeIsLeft[0] = true;
                } else {
                    node = grandParent.m_right;
                    nodeIsLeft[0] = false;
                }
                XotNode[] nodeRef = {node};
                // A shrunken left side goes to balanceLeft, a right side to balanceRight; both
                // clear shrinking once the height stops changing.
                if (isLeftBool[0]) {
                    balanceLeft(nodeRef, shrinking);
                } else {
                    if (node == null) {
                    }
                    balanceRight(nodeRef, shrinking);
                }
                if (parentIsRoot[0]) {
                    m_root = nodeRef[0];
                } else if (nodeIsLeft[0]) {
                    grandParent.m_left = nodeRef[0];
                } else {
                    grandParent.m_right = nodeRef[0];
                }
                parent = grandParent;
                // On the next step the side that shrank is the side this subtree hangs on in
                // grandParent.
                isLeft = nodeIsLeft[0];
                isLeftBool[0] = nodeIsLeft[0];
            }
        } else {
            // A removed node with no parent was the root and a leaf, so the tree is empty; the
            // leaf case above already linked the two sentinels to each other.
            m_root = null;
        }
    }

    /**
     * Balance a left subtree.
     */
    void balanceLeft(final XotNode[] root, final boolean[] shrinking) {
        // The left subtree lost a level. -1 becomes 0 and the height dropped, so shrinking stays
        // true; 0 becomes +1 with height unchanged, so it stops; +1 would reach +2 and needs a
        // left rotation around the right child.
        if (root[0].m_balFactor == -1) {
            root[0].m_balFactor = 0;
        } else if (root[0].m_balFactor == 0) {
            root[0].m_balFactor = 1;
            shrinking[0] = false;
        } else {
            XotNode right = root[0].m_right;
            short rBal = right.m_balFactor;
            // Right child balanced or leaning right: single left rotation. With rBal 0 the height
            // is kept (root +1, right -1) and shrinking stops; with rBal 1 both end at 0 and the
            // height still drops.
            if (rBal >= 0) {
                root[0].m_right = right.m_left;
                right.m_left = root[0];
                reparentNodes(root[0], right, root[0].m_right);
                if (rBal == 0) {
                    root[0].m_balFactor = 1;
                    right.m_balFactor = -1;
                    shrinking[0] = false;
                } else {
                    root[0].m_balFactor = 0;
                    right.m_balFactor = 0;
                }
                root[0] = right;
            } else {
                // Right child leaning left: a double rotation lifts its left child to the top; the
                // height always drops, so shrinking stays true.
                XotNode rLeft = right.m_left;
                short rlBal = rLeft.m_balFactor;
                right.m_left = rLeft.m_right;
                rLeft.m_right = right;
                root[0].m_right = rLeft.m_left;
                rLeft.m_left = root[0];
                reparentNodes(root[0], right, rLeft, right.m_left, root[0].m_right);
                // Same balance rule as the insert's right-left case, read from rlBal saved before
                // the links changed.
                if (rlBal == 1) {
                    root[0].m_balFactor = -1;
                } else {
                    root[0].m_balFactor = 0;
                }
                if (rlBal == -1) {
                    right.m_balFactor = 1;
                } else {
                    right.m_balFactor = 0;
                }
                root[0] = rLeft;
                rLeft.m_balFactor = 0;
            }
        }
    }

    /**
     * Balance a right subtree.
     */
    public void balanceRight(final XotNode[] root, final boolean[] shrinking) {
        // Mirror of balanceLeft for a right subtree that lost a level: +1 becomes 0 and keeps
        // shrinking, 0 becomes -1 and stops, -1 needs a right rotation around the left child.
        if (root[0].m_balFactor == 1) {
            root[0].m_balFactor = 0;
        } else if (root[0].m_balFactor == 0) {
            root[0].m_balFactor = -1;
            shrinking[0] = false;
        } else {
            XotNode left = root[0].m_left;
            short lBal = left.m_balFactor;
            // With lBal 0 the height is kept and shrinking stops; with lBal -1 both nodes end
            // balanced and the height still drops.
            if (lBal <= 0) {
                root[0].m_left = left.m_right;
                left.m_right = root[0];
                reparentNodes(root[0], left, root[0].m_left);
                if (lBal == 0) {
                    root[0].m_balFactor = -1;
                    left.m_balFactor = 1;
                    shrinking[0] = false;
                } else {
                    root[0].m_balFactor = 0;
                    left.m_balFactor = 0;
                }
                root[0] = left;
            } else {
                XotNode lRight = left.m_right;
                short lrBal = lRight.m_balFactor;
                left.m_right = lRight.m_left;
                lRight.m_left = left;
                root[0].m_left = lRight.m_right;
                lRight.m_right = root[0];
                reparentNodes(root[0], left, lRight, left.m_right, root[0].m_left);
                if (lrBal == -1) {
                    root[0].m_balFactor = 1;
                } else {
                    root[0].m_balFactor = 0;
                }
                if (lrBal == 1) {
                    left.m_balFactor = -1;
                } else {
                    left.m_balFactor = 0;
                }
                root[0] = lRight;
                lRight.m_balFactor = 0;
            }
        }
    }

    /**
     * Reparent two linked nodes after a rotation.
     */
    public void reparentNodes(XotNode oldRoot, XotNode newRoot, XotNode grandChild) {
        // Single rotation: newRoot, a former child of oldRoot, takes over its parent, oldRoot
        // moves under newRoot, and grandChild, the subtree that changed sides, now hangs from
        // oldRoot. The parent's child pointer is left to the caller.
        newRoot.m_parent = oldRoot.m_parent;
        oldRoot.m_parent = newRoot;
        if (grandChild != null) {
            grandChild.m_parent = oldRoot;
        }
    }

    /**
     * Reparent three linked nodes after a double rotation.
     */
    public void reparentNodes(XotNode oldRoot, XotNode newRight, XotNode newRoot, XotNode leftGrandChild, XotNode rightGrandChild) {
        // Double rotation: newRoot is the lifted grandchild, the second argument and oldRoot
        // become its children, and the two subtrees it gave away are re-attached, leftGrandChild
        // to the second argument and rightGrandChild to oldRoot.
        newRoot.m_parent = oldRoot.m_parent;
        newRight.m_parent = newRoot;
        oldRoot.m_parent = newRoot;

        if (leftGrandChild != null) {
            leftGrandChild.m_parent = newRight;
        }
        if (rightGrandChild != null) {
            rightGrandChild.m_parent = oldRoot;
        }
    }

    /**
     * Exchange the parameter edge with its above. You must keep references
     * between XotNode and SweepEdge correct.
     */
    public void exchange(final SweepEdge edge) {
        // Swaps the edges held by this edge's node and its above neighbour, then their
        // back-pointers, so the two edges trade places in order without moving a tree node. The
        // above neighbour must not be the top sentinel, whose edge is null.
        XotNode above = edge.getXotNode().m_above;
        SweepEdge aboveEdge = above.m_edge;
        above.m_edge = edge;
        edge.getXotNode().m_edge = aboveEdge;
        aboveEdge.setXotNode(edge.getXotNode());
        // edge.getXotNode() is read above before this reassignment; doing this step earlier would
        // lose the original node.
        edge.setXotNode(above);
    }

    /**
     * Return the edge above this edge's node.
     */
    public SweepEdge above(final SweepEdge edge) {
        // At the highest edge this reaches the top sentinel and returns null.
        return edge.getXotNode().m_above.m_edge;
    }

    /**
     * Return the edge below this edge's node.
     */
    public SweepEdge below(final SweepEdge edge) {
        // At the lowest edge this reaches the bottom sentinel and returns null.
        return edge.getXotNode().m_below.m_edge;
    }

    /**
     * Print a node.
     */
    public static void printTreeNode(final String label, final XotNode node) {
        // Traces the node's fields through PlaneSweep; links are reported only as null or
        // non-null.
        PlaneSweep.traceString(label);

        // A null node prints a marker and a blank line instead.
        if (node == null) {
            PlaneSweep.traceString(Res.noXlt("NULL NODE"));
            PlaneSweep.traceString(Res.noXlt(""));
            return;
        }
        PlaneSweep.traceString(Res.noXlt("Balance factor: ") + String.valueOf(node.m_balFactor));
        PlaneSweep.traceSweepEdge(label + Res.noXlt(" Edge"), node.m_edge);

        if (node.m_left == null && node.m_right == null) {
            PlaneSweep.traceString(Res.noXlt("Leaf Node"));
        }
        if (node.m_parent == null) {
            PlaneSweep.traceString(Res.noXlt("Parent = null"));
        } else {
            PlaneSweep.traceString(Res.noXlt("Parent = Non null"));
        }
        if (node.m_left == null) {
            PlaneSweep.traceString(Res.noXlt("Left = null"));
        } else {
            PlaneSweep.traceString(Res.noXlt("Left = Non null"));
        }
        if (node.m_right == null) {
            PlaneSweep.traceString(Res.noXlt("Right = null"));
        } else {
            PlaneSweep.traceString(Res.noXlt("Right = Non null"));
        }
        if (node.m_below == null) {
            PlaneSweep.traceString(Res.noXlt("Below = null"));
        } else {
            PlaneSweep.traceString(Res.noXlt("Below = Non null"));
        }
        PlaneSweep.traceString(Res.noXlt(""));
    }

    /**
     * Traces the root and its two children only, not the whole tree; m_root must be non-null
     * because its children are read directly.
     */
    public void printTree(final String label) {
        PlaneSweep.traceString(label);

        printTreeNode(Res.noXlt("Root"), m_root);
        if (m_root.m_left != null) {
            printTreeNode(Res.noXlt("Left Node"), m_root.m_left);
        }
        if (m_root.m_right != null) {
            printTreeNode(Res.noXlt("Right Node"), m_root.m_right);
        }

        PlaneSweep.traceString(Res.noXlt("\n"));
    }
}
