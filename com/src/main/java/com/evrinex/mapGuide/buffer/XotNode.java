/*
 * Node of the AVL tree in XOrderedTree, also linked below/above into its neighbour list;
 * constructing one with an edge sets that edge's back-pointer.
 */
package com.evrinex.mapGuide.buffer;

public class XotNode {
    /**
     * Right height minus left height.
     */
    short m_balFactor;
    XotNode m_parent;
    XotNode m_left;
    XotNode m_right;
    XotNode m_below;
    XotNode m_above;
    SweepEdge m_edge;

    public XotNode(final SweepEdge edge, final XotNode parent, final XotNode below, final XotNode above) {
        m_edge = edge;
        if (m_edge != null) {
            m_edge.setXotNode(this);
        }
        m_balFactor = 0;
        m_parent = parent;
        m_below = below;
        m_above = above;
    }

    public boolean isLeaf() {
        return m_left == null && m_right == null;
    }
}
