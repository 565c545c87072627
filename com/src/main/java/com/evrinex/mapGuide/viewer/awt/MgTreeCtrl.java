package com.evrinex.mapGuide.viewer.awt;

import java.awt.Point;

import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.tree.TreePath;

/**
 * This class defines a tree view control, based on JTree, that allows the client to display a
 * hierarchical set of "tree items".
 */
public class MgTreeCtrl extends JTree {

    //constructor, note the JTree's root is a fake root so we make it invisible
    public MgTreeCtrl()
    {
        //make the root of the tree invisible
        this.setRootVisible(false);
    }

    /**
     * Counts the visible rows below path that are deeper than it, which are the rows a collapse
     * will hide. It stops at the first row whose path count is not greater than the prefix, or at
     * the end of the view. If path is not shown, getRowForPath gives -1 and the walk starts at row
     * 0.
     */
    protected int getChildrenOf(TreePath path)
    {
        int row = this.getRowForPath(path);
        int numRows = 0;
        int prefix = path.getPathCount();
        int nPath;
        TreePath currPath;
        boolean fLastPathFound = false;

        while (!fLastPathFound) {
            currPath = this.getPathForRow(++row);
            if (currPath == null) { // NULL means row doesn't exist => we have walked past the last row in the view
                fLastPathFound = true;
                break;
            }
            nPath = currPath.getPathCount();
            if (nPath > prefix) {
                numRows++;
            } else {
                fLastPathFound = true;
                break;
            }
        }
        return numRows;
    }


    /**
     * Collapses path and scrolls the enclosing viewport up only by the part of the disappearing
     * rows that the tree below the view cannot fill, so the rows above keep their place on screen.
     */
    public void collapsePath(TreePath path)
    {
        //check if there's a need for scrolling
        JViewport parent = null;
        if (this.getParent() instanceof JViewport)
            parent = (JViewport)this.getParent();

        Point point = parent!=null?parent.getViewPosition():null;
        // This must be counted before super.collapsePath, because the child rows are no longer
        // visible afterwards.
        int numToCollapse = this.getChildrenOf(path);

        super.collapsePath(path);

        if (point != null) {
            // Example: 3 hidden rows at a row height of 20 with 40 pixels of the tree below the
            // view move the view up 20 pixels. The clamp stops the view at the top. This assumes
            // a fixed row height; the tree keeps its old height until it is laid out again.
            point.y -= Math.max(numToCollapse * this.getRowHeight()
                - (this.getHeight() - point.y - parent.getExtentSize().height), 0);
            point.y = Math.max(point.y, 0);
            parent.setViewPosition(point);
        }
    }


    /**
     * Falls back to the first visible row when nothing is selected. Since the root is hidden, that
     * row is a top-level item. Returns null only when the tree has no rows.
     */
    public TreePath getLeadSelectionPath()
    {
        TreePath path = super.getLeadSelectionPath();
        //return first layer (and not root) if none is selected
        if ((path == null) && (this.getRowCount() > 0)) {
            path = this.getPathForRow(0);
        }
        return path;
    }

} //MgTreeCtrl
