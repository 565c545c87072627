package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.util.PlatformInspector;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * MgTreeUI is our own TreeUI that supports toggling of Enabled/Visible state of nodes.
 */
public class MgTreeUI extends BasicTreeUI {

    /**
     * <P>Paints the expand (toggle) part of a row. The receiver should NOT modify <code>clipBounds</code>, or
     * <code>insets</code>.</P>
     *
     * @param g the graphics context to use for painting
     * @param clipBounds rectangle within <b>g</b> that needs to be painted
     * @param insets insets of the component in which this expansion handle
     *               is being drawn.
     * @param bounds the bounds of the expansion handle in which to paint this handle. The handle has already
     *               been placed appropriately horizontally, but the y location will not have been set.
     * @param path the path to draw the expansion handle for
     * @param row the row (in our list of visibles that is being displayed);
                  it may be larger than the number of visible rows, in which case, the handle shouldn't be drawn
     * @param isExpanded true if the path is expanded
     * @param hasBeenExpanded true if the path has been expanded before
     * @param isLeaf true if the path is a leaf path
     */
    protected void paintExpandControl(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
        // we handle painting ourselves!
    }

    /**
     * <p>Paints the horizontal part of the leg.</p>
     *
     * @param g the graphics context to use for painting
     * @param c the component being painted
     * @param y the y coordinate of the line
     * @param left the left end of the line
     * @param right the right end of the line
     */
    protected void paintHorizontalLine(Graphics g, JComponent c, int y, int left, int right) {
        // we handle painting ourselves!
    }

    /**
     * <p>Paints the vertical part of the leg.</p>
     *
     * @param g the graphics context to use for painting
     * @param c the component being painted
     * @param x the x coordinate of the line
     * @param top the top end of the line
     * @param bottom the bottom end of the line
     */
    protected void paintVerticalLine(Graphics g, JComponent c, int x, int top, int bottom) {
        // we handle painting ourselves!
    }


    /**
     * This method is overriden to provide Visible/Enabled check boxes
     * and toolbar-like click interface to the legend view.
     */
    protected void selectPathForEvent(final TreePath path, final MouseEvent event) {
        //check if we are on a legend view and whether we clicked on toggle
        Component treeView;
        MgTreeView mgTreeView = null;

        // Walks up the AWT parent chain from the tree to the nearest MgTreeView ancestor and stops
        // there. The result stays null when no such ancestor exists.
        for (treeView=this.tree; treeView!=null;) {	//for all parent views
            if (treeView instanceof MgTreeView) {
                mgTreeView = ((MgTreeView)treeView);
                treeView = null;
            } else
                treeView = treeView.getParent();		//continue search
        }

        // See if we clicked on a toggle
        TreeNode[] hitItem = new TreeNode[1];
        // One-element arrays serve as out-parameters that getHitItem fills in.
        boolean[] clickedOnToggle = new boolean[1];

        clickedOnToggle[0] = false;
        // Only handle clicks if the event came from a legend view
        if (mgTreeView != null) {
            // getHitItem reads the hit position from m_messagePos, so the position has to be
            // stored before the call.
            mgTreeView.m_messagePos = event.getPoint();
            mgTreeView.getHitItem(hitItem, clickedOnToggle, false);
        }

        //if clicked on toggle don't do anything
        if (clickedOnToggle[0])
            return;

        // check if control key pressed - platform dependant way
        if ((PlatformInspector.isMacOS() && event.isControlDown()) ||
            (!PlatformInspector.isMacOS() && event.isMetaDown())){
            // keep an existing selection, otherwise select only this path
            if (!tree.isPathSelected(path))
                tree.setSelectionPath(path);
        } else
            //call super class
            super.selectPathForEvent(path, event);
    }

} //MgTreeUI
