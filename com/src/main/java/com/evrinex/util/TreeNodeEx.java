/*
 * Builds Swing tree nodes that each carry an Enum alongside their display text. The static append
 * helpers form the label, either given text or the enum's name joined to a value, and pass it to
 * doAppend, which creates the node and attaches it under the given parent. useForComparison defers
 * to the node's enum so Compareable-based sorting can ask each node.
 */
package com.evrinex.util;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A TreeNode that carries an Enum describing its entry.
 */
public class TreeNodeEx extends DefaultMutableTreeNode implements Compareable
{
    static final long serialVersionUID = -6540168304024870875L;
    private DefaultMutableTreeNode m_base;
    /**
     * Set only by the constructor; useForComparison dereferences it, so a node built with a null
     * enum fails there.
     */
    private Enum m_enum;
    public TreeNodeEx(Object userObject, Enum theEnum)
    {
        super(userObject);
        m_enum = theEnum;
    }

    static public TreeNodeEx append(DefaultMutableTreeNode node, String text, Enum theEnum)
    { return doAppend(node, theEnum, text); }
    /**
     * The value is joined to the name with no separator: a name of "Width" and 2.5 gives the label
     * "Width2.5".
     */
    static public TreeNodeEx append(DefaultMutableTreeNode node, Enum theEnum, double d)
    { return doAppend(node, theEnum, theEnum.getName()+d); }
    static public TreeNodeEx append(DefaultMutableTreeNode node, Enum theEnum, boolean tf)
    { return doAppend(node, theEnum, theEnum.getName()+tf); }
    static public TreeNodeEx append(DefaultMutableTreeNode node, Enum theEnum, int i)
    { return doAppend(node, theEnum, theEnum.getName()+i); }
    static public TreeNodeEx append(DefaultMutableTreeNode node, Enum theEnum)
    { return doAppend(node, theEnum, theEnum.getName()); }
    static public TreeNodeEx append(DefaultMutableTreeNode node, Enum theEnum, String parm1)
    { return doAppend(node, theEnum, theEnum.getName()+parm1); }

    static private TreeNodeEx doAppend(DefaultMutableTreeNode node, Enum theEnum, String item)
    {
        TreeNodeEx newNode = new TreeNodeEx(item, theEnum);
        // Inserting at index getChildCount() puts the new node after all existing children, so
        // children keep the order they were appended in.
        node.insert(newNode, node.getChildCount());
        return newNode;
    }
    //implement Compareable so that trees can be sorted correctly before
    //they are written
    public boolean useForComparison()
    { return m_enum.useForComparison(); }
}
