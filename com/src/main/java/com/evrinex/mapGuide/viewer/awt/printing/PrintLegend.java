/*
 * Measures and prints the map legend as a component of a printed page. getPreferredSize walks the
 * legend tree, meaning the root's direct children and the children of each group node, with a
 * visitor. The visitor adds up entry heights and tracks the widest entry in two columns. It then
 * stores the column sizes, total height and group indent width on the shared MgLegendPrintObject.
 * print walks the same tree in the same order with a second visitor that stacks entries downward,
 * clips each one to its rectangle and draws layer attributes, names and group labels. Both
 * visitors use the same rules for printability, spacing and expansion, and print reads the values
 * getPreferredSize stored, so getPreferredSize has to run first.
 */
package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.PrintLayerAttrsDevice;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.MwfGroupInfo;
import com.evrinex.mapGuide.mwf.MwfLayerAttrs;
import com.evrinex.mapGuide.mwf.ThemeType;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.OpsAWTFont;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.OpsPrinterDevice;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.mapGuide.viewer.awt.LegendView;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.mapGuide.viewer.awt.MgTreeView;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

//#___________________________________ CLASS ____________________________________
// CLASS
// PrintLegend
//##############################################################################
public class PrintLegend extends PrintComponent
{

    /**
     * Returns the child at iIndex, or null once the index reaches the child count. Callers walk
     * children with an increasing index and stop at the first null, and a leaf returns null at
     * index 0.
     */
    public static TreeNode getChildAt(TreeNode rhTree, int iIndex)
    {
        if (iIndex < rhTree.getChildCount())
        {
            return rhTree.getChildAt(iIndex);
        }
        return null;
    }

    public PrintLegend(String name)
    {
        super(name);
        m_bLegendFontInitialized = false;
    }

    /**
     * Returns the padded legend size. Example: at 600 pixels per inch, with widest columns of 100
     * and 200 and a label height of 20, the columns become 112 and 212 and the padding is 60, so
     * the width is 324 + 120 = 444. It also sets the column sizes, total height, indent width and
     * insets that print relies on. A legend with no printable entry gets a zero size.
     */
    public CSize getPreferredSize()
    {
        PreferredSizeState retState = new PreferredSizeState();
        int nEntryHeight = 0;
        int nLogUnitsPerInch = 0;
        // Initialize the font logfonts if not already initialized
        if (!m_bLegendFontInitialized)
        {
            // The fonts, and the label and name heights they set, must exist before any height is
            // added up; if initialization reports failure the size is zero.
            if (!initLegendFont())
            {
                return (new CSize(0, 0));
            }
            m_bLegendFontInitialized = true;
        }
        PrintInfo pInfo = getPrintManager().getPrintInfo();
        MapView mapView = pInfo.getMapView();
        mapView.getMapModel();
        // Setup the device context for layer print object drawing
        retState.m_pDevice = new PrintLayerAttrsDevice(pInfo.getPrinterDevice().getGraphics());
        retState.m_pDevice.setRowHeight(m_printObj.m_nLabelHeight);
        nLogUnitsPerInch = pInfo.getPrinterDevice().getPixelsPerInch();
        // Layers inside a group are indented by a quarter inch in device pixels, e.g. 150 at 600
        // pixels per inch; print reuses this value.
        m_printObj.m_nIndentWidth = (int)(nLogUnitsPerInch * 0.25); // 0.25"
        // The label font is realized and selected on the measuring device, with left and bottom
        // alignment, before any layer reports its preferred width.
        m_labelLogFont.setBkMode(BkMode.TRANSPARENT);
        m_labelLogFont.setHAlign(HorizontalTextAlignment.LEFT);
        m_labelLogFont.setVAlign(VerticalTextAlignment.BOTTOM);
        retState.m_pDevice.realizeFont(m_labelLogFont);
        retState.m_pDevice.useFont(m_labelLogFont);

        // Adds height and column widths into the shared state. Its rules mirror PrintVisitor so
        // that the measured layout matches the printed one.
        class PreferredSizeVisitor extends LegendView.LegendVisitor 
        {
            MapView                     mapView = null;
            PreferredSizeState m_stateObj = null;
            /**
             * Set only while a group's facade layer is visited, so that layer is measured under
             * the group's legend label rather than its own display name.
             */
            protected String            m_overrideLayerLabel = null;

            public void visitLegendLayerNodeInfo(LegendView.LegendLayerNodeInfo lnInfo)
            {
                int             nItemHeight = 0;
                MapLayer        mapLayer = lnInfo.getMapLayer();
                boolean         bParentExpanded = true;
                TreePath        tpLegend;
                MgTreeView treeView = lnInfo.getTreeView();
                LegendView legendView = (LegendView) treeView;

                // A layer that fails the printability test adds nothing, not even a gap.
                if (m_printObj.isLayerPrintable(lnInfo))
                {
                    // Addadditional half row height gap between any 
                    // two top level items
                    if (! m_stateObj.m_bFirstItem)
                    {
                        // Each printable item after the first adds half a layer-name height of
                        // spacing; the first only clears the flag, so n items get n-1 gaps.
                        m_stateObj.m_nHeight += m_printObj.m_nLayerNameHeight / 2;
                    }
                    else
                    {
                        m_stateObj.m_bFirstItem = false;
                    }
                    // Obtains the layer's properties
                    if (treeView != null)
                    {
                        // The node's own expansion in the tree is used; with no tree view it
                        // counts as expanded.
                        tpLegend = treeView.getPath(lnInfo.getTreeItem());
                        bParentExpanded = treeView.getTreeCtrl().isExpanded(tpLegend);
                    }
                    // The full legend is measured only when both the layer's expand-legend mode
                    // and the node's expansion are on; otherwise a single row is measured.
                    boolean fullLegendDisplay = (mapLayer.getCurrentLayerAttrs(legendView.getMapView()).getLayerAttrInfo().getExpandLegendMode() && bParentExpanded); 
                    // Get the preferred column sizes for the layer
                    float[] layerPrefWidth = new float[2];
                    // The array holds the layer's preferred width for the first and second
                    // columns. Inside a group the second column is widened by the indent so that
                    // indented text still fits.
                    layerPrefWidth  = mapLayer.getLegendPreferredWidth(m_stateObj.m_pDevice, fullLegendDisplay, mapView);
                    if (m_stateObj.m_bIndentForGroup)
                    {
                        layerPrefWidth[1] += m_printObj.m_nIndentWidth;
                    }
                    // Note the max column width for each column
                    m_stateObj.m_maxCol1 = Math.max(m_stateObj.m_maxCol1, layerPrefWidth[0]);
                    m_stateObj.m_maxCol2 = Math.max(m_stateObj.m_maxCol2, layerPrefWidth[1]);
                    // Get the total calculated entry height including layer name
                    // and the rows
                    nItemHeight = m_printObj.getLegendEntryHeight(mapLayer, fullLegendDisplay);
                    m_stateObj.m_nHeight += nItemHeight;
                    // Calculate the width of the layer name item
                    // and check to see if it's the widest item
                    String layerName = (m_overrideLayerLabel!=null ? m_overrideLayerLabel : mapLayer.getDisplayName());
                    // An empty name is not measured; a name wider than every column-2 entry so far
                    // becomes the new column-2 width.
                    if (layerName.length() != 0)
                    {
                        int nTemp = getTextWidth(layerName);
                        m_stateObj.m_maxCol2 = Math.max(nTemp, m_stateObj.m_maxCol2);    
                    }
                }
            }

            public void visitLegendGroupNodeInfo(LegendView.LegendGroupNodeInfo gnInfo)
            {
             	// A group with a facade is measured as that facade layer, labelled with the
             	// group's legend label; the override is cleared afterwards so later layers use
             	// their own names.
             	if (gnInfo.getFacade()!=null)
            	{
					m_overrideLayerLabel = gnInfo.getGroupInfo().getLegendLabel();
					gnInfo.getFacade().accept(this);
					m_overrideLayerLabel = null;
				}
				else
				{
                	MwfGroupInfo grpInfo = gnInfo.getGroupInfo();
                        // A group without a facade counts only if one of its child layers is
                        // printable. It then adds the same half gap plus one label height for its
                        // header row, and its label may widen column 2.
                        if ( m_printObj.isGroupPrintable(gnInfo))
                        {
                        // Addadditional half row height gap between any 
                    // two top level items
                    if (! m_stateObj.m_bFirstItem)
                    {
                        m_stateObj.m_nHeight += m_printObj.m_nLayerNameHeight / 2;
                    }
                    else
                    {
                        m_stateObj.m_bFirstItem = false;
                    }
                    // Get the text of the group and calculate out its width
                    // and widen the second column if needed
                    String groupName = grpInfo.getLegendLabel();
                    if (groupName.length() != 0)
                    {
                        int nTemp = getTextWidth(groupName);
                        m_stateObj.m_maxCol2 = Math.max(nTemp, m_stateObj.m_maxCol2);
                    }
                    // Increase the height for a group
					m_stateObj.m_nHeight += m_printObj.m_nLabelHeight;
					}
				}
            }
        }
        
        // The visitor holds retState by reference, so everything it adds up is read back below
        // after the walk.
        PreferredSizeVisitor visitor = new PreferredSizeVisitor();
        visitor.mapView = mapView;
        visitor.m_stateObj = retState;

        
        // With no legend view there is nothing to measure.
        LegendView legendView = mapView.getMap().getLegendView();
        if (legendView == null)
            return (new CSize(0, 0));
        // Only the root's direct children are visited by this loop; a group's children are visited
        // in the inner loop, so the legend is handled two levels deep.
        TreeNode rhTree = (TreeNode)legendView.getTreeCtrl().getModel().getRoot();
        int iIndex = 0;
        // Get the first child
        DefaultMutableTreeNode rhMInfo = (DefaultMutableTreeNode) getChildAt(rhTree, iIndex);
        // Height and the first-item flag are reset before the walk so gaps are counted from the
        // first printable item.
        retState.m_nHeight = 0;
        retState.m_bFirstItem = true;
        while (rhMInfo != null)
        {
            MgTreeView.TreeNodeInfo aNodeInfo = (MgTreeView.TreeNodeInfo) rhMInfo.getUserObject();
            aNodeInfo.accept(visitor);
            iIndex++;

            // Process group/layer nodes if this is a group node.
            if (legendView.getGroupNodeInfo(rhMInfo) != null &&
                legendView.getLayerNodeInfo(rhMInfo) == null)
            {
                // A node with group info but no layer info is a group. Its children are visited as
                // layers with the indent flag on, and the flag is cleared afterwards so the
                // following top-level layers are not indented.
                retState.m_bIndentForGroup = true;
                int jIndex = 0;
                TreeNode rhMInner = getChildAt(rhMInfo, jIndex);
                while (rhMInner != null)
                {
                    // Each child of a group is taken as a layer node and visited right after its
                    // group, so entries are measured in tree order.
                    aNodeInfo = legendView.getLayerNodeInfo(rhMInner);
                    aNodeInfo.accept(visitor);
                    jIndex++;
                    rhMInner = getChildAt(rhMInfo, jIndex);
                }
                retState.m_bIndentForGroup = false;
            }
            rhMInfo = (DefaultMutableTreeNode) getChildAt(rhTree,iIndex);
        }
        // No printable items means no height, so the component asks for no space.
        if (retState.m_nHeight == 0)
        {
            return (new CSize(0, 0));
        }
        // Calculate the preferred size for the component
        int nPreferWidth = (int)(retState.m_maxCol1 + 0.6 * m_printObj.m_nLabelHeight + .5);
        int nPos2 = (int)(retState.m_maxCol2 + 0.6 * m_printObj.m_nLabelHeight + .5);
        int grpWidth = (int)(retState.m_maxGroup + .5);
        // If the widest group entry is wider than both columns together, column 2 grows until the
        // total equals it; e.g. a group width of 400 with column 1 at 112 makes column 2 equal
        // 288.
        if (grpWidth > (nPreferWidth+nPos2))
        {
            nPos2 = grpWidth - nPreferWidth;
        }
        // The column sizes and total height are stored on the shared print object because print
        // places column 2 and centers the legend from them.
        m_printObj.m_nPos1ColumnSize = nPreferWidth;
        m_printObj.m_nPos2ColumnSize = nPos2;
        nPreferWidth += nPos2;
        nEntryHeight = retState.m_nHeight;
        m_printObj.m_nTotalHeight = nEntryHeight;

        // Give itself 0.1" padding on all sides
        int nTemp = (int) (nLogUnitsPerInch * kLegendPadding);
        // Create size CSize and return it
        setInsets(nTemp, nTemp, nTemp, nTemp);
        return (new CSize(nPreferWidth + 2 * nTemp, nEntryHeight + 2 * nTemp));
    }

    // 
    // Overloaded PrintComponent member function
    // The function prints a section of the legend that is
    // defined by its region and its logical font
    public void print()
    {
        // Draws into the component's bound minus its insets, centered when there is room. It
        // stacks the same items in the same order as getPreferredSize and uses the column sizes,
        // total height and indent width stored there.
        PrintState save = new PrintState();
        CRect rcItem = getBound();
        CRect rcPadding = null;
        int nColWidth = 0;
        int nTemp = 0;
        // The bound becomes the running entry rectangle; the padding and centering below adjust
        // it, and then each visited item rewrites its top and bottom.
        save.m_entryRect = rcItem;

        rcPadding = getInsets();
        // Initialize the font logfonts if not already initialized
        if (!m_bLegendFontInitialized)
        {
            // As in measuring, the fonts must exist first; if initialization reports failure
            // nothing is printed.
            if (!initLegendFont())
            {
                return;
            }
            m_bLegendFontInitialized = true;
        }
        // Pad the print rectangle so that text printed inside the
        // rectangle does not start from the edge of the printer
        // device
        save.m_entryRect.left += rcPadding.left;
        save.m_entryRect.top += rcPadding.top;
        save.m_entryRect.right -= rcPadding.right;
        save.m_entryRect.bottom -= rcPadding.bottom;
        // Do nothing if the paintRect is zero size rectangle
        if ((save.m_entryRect.right <= save.m_entryRect.left) ||
            (save.m_entryRect.bottom <= save.m_entryRect.top))
        {
            // A padded rectangle with no width or height prints nothing, not even the border.
            return;
        }
        // Half the spare height, rounded, moves the block down to center it; e.g. 500 available
        // and 300 needed gives (int)(100 + 0.5) = 100. Only when there is spare height is the
        // block also centered across, against the column total minus the trailing 0.6 label-height
        // spacing.
        nTemp = (int)((save.m_entryRect.height() - m_printObj.m_nTotalHeight) / 2.0 + 0.5);
        if (nTemp > 0)
        {
            save.m_entryRect.top += nTemp;
            save.m_entryRect.bottom += nTemp;
            // E.g. columns of 112 and 212 with a label height of 20 give (int)(324 - 12 + 0.5) =
            // 312.
            nColWidth = (int)(m_printObj.m_nPos1ColumnSize + m_printObj.m_nPos2ColumnSize - 0.6 * m_printObj.m_nLabelHeight + 0.5);
            nTemp = (int)((save.m_entryRect.width() - nColWidth) / 2.0 + 0.5);
            if (nTemp > 0)
            {
                save.m_entryRect.left += nTemp;
                save.m_entryRect.right += nTemp;
            }
        }
        // Obtains the global variables needed by the shape legend
        PrintManager pm = getPrintManager();
        OpsPrinterDevice aDevice = pm.getPrintInfo().getPrinterDevice();
        // One attribute device, wrapping the printer graphics and told the page area, serves all
        // entries; its bounds and fonts are reset for each entry.
        save.m_pDevice = new PrintLayerAttrsDevice(aDevice.getGraphics());
        save.m_pDevice.setPageDimension(pm.getPrintInfo().getPrintArea().toRectangle());
        // The copy's left edge starts after column 1, so names and rows line up in column 2 while
        // the original rectangle keeps the full entry width.
        save.m_entryRect2 = (CRect)save.m_entryRect.clone(); // copy the CRect
        save.m_entryRect2.left += m_printObj.m_nPos1ColumnSize;
        MapView mapView = pm.getPrintInfo().getMapView();
        mapView.getMapModel();
        LegendView legendView = mapView.getMap().getLegendView();
        // The padded bottom is kept as a hard limit for every entry; an item that starts below it
        // ends up with no height and is skipped.
        save.m_bottom = save.m_entryRect.bottom;
        save.m_top = save.m_entryRect.top;


        // Create new instance of a legend visitor. This is put here so everyone
        // can see the save
        class PrintVisitor extends LegendView.LegendVisitor 
        {
            /**
             * The shared print state, the map view passed to layer drawing, and the printer device
             * whose graphics clip is set for each entry.
             */
            PrintState 				m_stateObj = null;
            MapView                 mapView = null;
            OpsPrinterDevice                aDevice = null;
            /**
             * Holds a group's legend label while that group's facade layer is drawn, so the layer
             * prints under the group's label.
             */
            protected String        m_overrideLayerLabel = null;

            /** concrete format work for each common type
             *  No need to add code for pre and post_attr
             */
            public void visitLegendLayerNodeInfo(LegendView.LegendLayerNodeInfo lnInfo)
            {
                int nItemHeight = 0;
                MapLayer mapLayer = lnInfo.getMapLayer();
                TreePath tpLegend;
                boolean bParentExpanded = true;
                MgTreeView treeView = lnInfo.getTreeView();
                LegendView legendView = (LegendView) treeView;
                // Same test as in measuring. A layer inside a group is checked against the group's
                // expansion, so the layers of a collapsed group are skipped even though the group
                // header may still print.
                if (m_printObj.isLayerPrintable(lnInfo))
                {
                    // Addadditional half row height gap between any 
                    // two top level items
                    if (! m_stateObj.m_bFirstItem)
                    {
                        // After the first item, the new top is the previous bottom plus half a
                        // layer-name height, matching the gap added when measuring; the first item
                        // keeps the centered starting top.
                        m_stateObj.m_entryRect.top = m_stateObj.m_entryRect.bottom + m_printObj.m_nLayerNameHeight / 2;
                    }
                    else
                    {
                        m_stateObj.m_bFirstItem = false;
                    }
                    if (treeView != null)
                    {
                        tpLegend = treeView.getPath(lnInfo.getTreeItem());
                        bParentExpanded = treeView.getTreeCtrl().isExpanded(tpLegend);
                    }
                    boolean fullLegendDisplay = (mapLayer.getCurrentLayerAttrs(legendView.getMapView()).getLayerAttrInfo().getExpandLegendMode() && bParentExpanded);
                    // Obtains the preferred size of the layer based on the rows
                    int nTemp = 1;
                    nItemHeight = m_printObj.getLegendEntryHeight(mapLayer, fullLegendDisplay);
                    // Calculate the bottom line of the Item
                    m_stateObj.m_entryRect.bottom = m_stateObj.m_entryRect.top + nItemHeight;
                    if (m_stateObj.m_entryRect.bottom > m_stateObj.m_bottom)
                    {
                        m_stateObj.m_entryRect.bottom = m_stateObj.m_bottom;
                    }
                    // Prints out if the height is greater than 0 and the width 
                    // is greater than 0
                    if ((m_stateObj.m_entryRect.width() > 0) && (m_stateObj.m_entryRect.height() > 0))
                    {
                        // Sets the clipping rectangle for the layer
                        Shape oldRegion = m_stateObj.m_pDevice.getGraphics().getClip();
                        // The previous clip is saved and restored after drawing, so each entry
                        // draws only inside its own rectangle and later entries and the border are
                        // not cut off.
                        aDevice.getGraphics().setClip(  m_stateObj.m_entryRect.left, 
                                                          m_stateObj.m_entryRect.top,
                                                          m_stateObj.m_entryRect.width(),
                                                          m_stateObj.m_entryRect.height());
                        CRect rcClip = (CRect)m_stateObj.m_entryRect.clone();
                        {
                            // Initialize the layer print object view information
                            m_stateObj.m_pDevice.setBoundingRect(rcClip.toRectangle());
                            // The device is set up again for every entry because name drawing and
                            // group drawing change its font and alignment.
                            m_stateObj.m_pDevice.setRowHeight(m_printObj.m_nLabelHeight);
                            m_stateObj.m_pDevice.setLabelFont(m_labelLogFont);
                            m_stateObj.m_pDevice.setLabelColor(51);
                            m_stateObj.m_pDevice.setLabelBkMode(BkMode.TRANSPARENT);
                            m_stateObj.m_pDevice.setMaxRowsPerLayer(m_printObj.getMaxRowPerLayer());
                            // Adjust the rectangle for the device if group indent
                            if (m_stateObj.m_bIndentForGroup)
                            {
                                // Inside a group, column 1 is moved right by the indent width, and
                                // the device's bounding rectangle is replaced by the indented one.
                                rcClip.left += m_printObj.m_nIndentWidth;
                            }
                            m_stateObj.m_pDevice.setBoundingRect(rcClip.toRectangle());
                            // Shift the starting top for other rectangles to the global value
                            CRect linkedLegendRect2 = new CRect(m_stateObj.m_entryRect2.left, m_stateObj.m_entryRect.top, m_stateObj.m_entryRect2.right, m_stateObj.m_entryRect.bottom);
                            // Adjust the rectangle for the device if group indent
                            if (m_stateObj.m_bIndentForGroup)
                            {
                                // linkedLegendRect2 is column 2 over this entry's vertical span,
                                // indented the same way as column 1 inside a group.
                                linkedLegendRect2.left += m_printObj.m_nIndentWidth;
                            }
                            // Get the layer name and draw it out on the screen
                            String layerName = (m_overrideLayerLabel!=null ? m_overrideLayerLabel : mapLayer.getDisplayName());
                            // The first pass, with the first flag false, draws the layer's
                            // attributes inside the column-1 rectangle before the name is drawn.
                            mapLayer.drawLayerAttrs(m_stateObj.m_pDevice, false, true, mapView);
                            // Position of the layer name
                            Point pPos = new Point(linkedLegendRect2.left, linkedLegendRect2.top + m_printObj.m_nLayerNameHeight);
                            m_stateObj.m_pDevice.setLabelFont(m_layerNameLogFont);
                            // The name is trimmed with an ellipsis to fit column 2's width.
                            layerName = m_printObj.clipLabel(layerName, m_stateObj.m_pDevice, linkedLegendRect2.width());
                            m_stateObj.m_pDevice.drawText(layerName, pPos, true);
                            // restores back the device font settings
                            m_stateObj.m_pDevice.setLabelFont(m_labelLogFont);
                            // The label font and left/baseline alignment are restored for the rows
                            // that follow and for the next entry.
                            m_stateObj.m_pDevice.setLabelHAlign(HorizontalTextAlignment.LEFT);
                            m_stateObj.m_pDevice.setLabelVAlign(VerticalTextAlignment.BASELINE);
                            // Print the rows
                            ThemeType themeType = m_printObj.getThemeType(mapLayer);
                            // Rows are drawn only for a themed layer in full display, mirroring
                            // getLegendEntryHeight, which reserves the name line only in that
                            // case.
                            if (themeType != ThemeType.NONE && fullLegendDisplay == true)
                            {
                                // Prevent itself from printing out beyond its own printable region
                                linkedLegendRect2 = new CRect(  m_stateObj.m_entryRect2.left, 
                                                                        m_stateObj.m_entryRect.top + m_printObj.m_nLayerNameHeight, 
                                                                        m_stateObj.m_entryRect2.right, 
                                                                        m_stateObj.m_entryRect.bottom);
                                // Adjust the rectangle for the device if group indent
                                if (m_stateObj.m_bIndentForGroup)
                                {
                                    // The rows go in column 2, starting below the name line and
                                    // ending at the clamped entry bottom, so they cannot spill
                                    // past their entry.
                                    linkedLegendRect2.left += m_printObj.m_nIndentWidth;
                                }
                                // Set the current PrintObject's bounding rectangle
                                m_stateObj.m_pDevice.setBoundingRect(linkedLegendRect2.toRectangle());
                                // The second pass, with the first flag true, draws the layer's
                                // rows inside that rectangle.
                                mapLayer.drawLayerAttrs(m_stateObj.m_pDevice, true, true, mapView);
                            }
                        }
                        // Restores the clipping rectangle
                        aDevice.getGraphics().setClip(oldRegion);
                    }

                }
            }

            public void visitLegendGroupNodeInfo(LegendView.LegendGroupNodeInfo gnInfo)
            {
           	 	// A facade is handled as in measuring: the facade layer prints under the group
           	 	// label, and the override is cleared afterwards.
           	 	if (gnInfo.getFacade()!=null)
            	{
					m_overrideLayerLabel = gnInfo.getGroupInfo().getLegendLabel();
					gnInfo.getFacade().accept(this);
					m_overrideLayerLabel = null;
				 }
				 else
				 {
                     MwfGroupInfo grpInfo = gnInfo.getGroupInfo();
                     // A group header is one label height tall and is placed with the same gap and
                     // clamping rules as a layer.
                     if ( m_printObj.isGroupPrintable(gnInfo))
                     {
                            // Addadditional half row height gap between any 
                            // two top level items
                            if (! m_stateObj.m_bFirstItem)
                            {
                                m_stateObj.m_entryRect.top = m_stateObj.m_entryRect.bottom + m_printObj.m_nLayerNameHeight / 2;
                            }
                            else
                            {
                                m_stateObj.m_bFirstItem = false;
                            }
                            // Bounding rect bottom it's label height from its top
                            int nItemHeight = m_printObj.m_nLabelHeight;
                            // Calculate the bottom line of the Item
                            m_stateObj.m_entryRect.bottom = m_stateObj.m_entryRect.top + nItemHeight;
                            if (m_stateObj.m_entryRect.bottom > m_stateObj.m_bottom)
                            {
                                m_stateObj.m_entryRect.bottom = m_stateObj.m_bottom;
                            }
                            // Prints out if the height is greater than 0 and the width 
                            // is greater than 0
                            if ((m_stateObj.m_entryRect.width() > 0) && (m_stateObj.m_entryRect.height() > 0))
                            {
                                // Sets the clipping rectangle for the layer
                                Shape oldRegion = m_stateObj.m_pDevice.getGraphics().getClip();
                                aDevice.getGraphics().setClip(  m_stateObj.m_entryRect.left, 
                                                                  m_stateObj.m_entryRect.top,
                                                                  m_stateObj.m_entryRect.width(),
                                                                  m_stateObj.m_entryRect.height());
                                CRect rcClip = (CRect)m_stateObj.m_entryRect.clone();
                                {
                                    // Initialize the layer print object view information
                                    m_stateObj.m_pDevice.setBoundingRect(rcClip.toRectangle());
                                    m_stateObj.m_pDevice.setRowHeight(m_printObj.m_nLabelHeight);
                                    m_stateObj.m_pDevice.setLabelFont(m_labelLogFont);
                                    m_stateObj.m_pDevice.setLabelColor(51);
                                    m_stateObj.m_pDevice.setLabelBkMode(BkMode.TRANSPARENT);
                                    m_stateObj.m_pDevice.setMaxRowsPerLayer(m_printObj.getMaxRowPerLayer());
                                    // Shift the starting top for other rectangles to the global value
                                    CRect grpRect = new CRect(m_stateObj.m_entryRect.left, m_stateObj.m_entryRect.top, m_stateObj.m_entryRect2.right, m_stateObj.m_entryRect.bottom);
                            // The group label spans from the left of column 1 to the right of
                            // column 2, is never indented, and is trimmed to that width.
                            String grpName = grpInfo.getLegendLabel();
                            grpName = m_printObj.clipLabel(grpName, m_stateObj.m_pDevice, grpRect.width());
                            // Print out the group name and draw it out on the screen
                            // Position of the group name
                            Point pPos = new Point(grpRect.left, grpRect.top + m_printObj.m_nLayerNameHeight);
                            // The label is drawn in the layer-name font one layer-name height
                            // below the top, and then the label font and alignment are restored.
                            m_stateObj.m_pDevice.setLabelFont(m_layerNameLogFont);
                            m_stateObj.m_pDevice.drawText(grpName, pPos, true);
                            // restores back the device font settings
                            m_stateObj.m_pDevice.setLabelFont(m_labelLogFont);
                            m_stateObj.m_pDevice.setLabelHAlign(HorizontalTextAlignment.LEFT);
                            m_stateObj.m_pDevice.setLabelVAlign(VerticalTextAlignment.BASELINE);
                                }
                                // Restores the clipping rectangle
                                aDevice.getGraphics().setClip(oldRegion);
                            }
                    		}
				}
            }
        }
        
        // The visitor holds save by reference and moves save.m_entryRect down as it walks.
        PrintVisitor visitor = new PrintVisitor();
        visitor.mapView = mapView;
        visitor.m_stateObj = save;
        visitor.aDevice = aDevice;

       	LegendView lv = legendView; 
        // The walk repeats getPreferredSize's order exactly, top-level nodes and then each group's
        // children with the indent flag set, so the printed positions match the measured sizes.
        TreeNode rhTree = (TreeNode)lv.getTreeCtrl().getModel().getRoot();
        int iIndex = 0;
        // Get the first child
        DefaultMutableTreeNode rhMInfo = (DefaultMutableTreeNode) getChildAt(rhTree, iIndex);
        save.m_bFirstItem = true;
        while (rhMInfo != null)
        {
            MgTreeView.TreeNodeInfo aNodeInfo = (MgTreeView.TreeNodeInfo) rhMInfo.getUserObject();
            aNodeInfo.accept(visitor);
            iIndex++;

            // Process group/layer nodes if this is a group node.
            if (legendView.getGroupNodeInfo(rhMInfo) != null &&
                legendView.getLayerNodeInfo(rhMInfo) == null)
            {
                save.m_bIndentForGroup = true;
                int jIndex = 0;
                TreeNode rhMInner = getChildAt(rhMInfo, jIndex);
                while (rhMInner != null)
                {
                    aNodeInfo = legendView.getLayerNodeInfo(rhMInner);
                    aNodeInfo.accept(visitor);
                    jIndex++;
                    rhMInner = getChildAt(rhMInfo, jIndex);
                }
                save.m_bIndentForGroup = false;
            }
            rhMInfo = (DefaultMutableTreeNode) getChildAt(rhTree,iIndex); 
        }

        // The border is drawn after all entries, once each entry's clip has been restored.
        drawBorder();
        return;
    }

    /**
     * Creates the layer-name and label fonts and stores their heights on the print object; the row
     * height is the label character height plus one pixel. As shown, every return from it reports
     * success.
     */
    private boolean initLegendFont()
    {
        m_layerNameLogFont = new OpsFont( Res.IDS_JC_SAN_SERIF, 
        																700,
        																false, 
        																8.0f, 
        																1.0f, 
        																0.0f, 
        																0, 
        																BkMode.TRANSPARENT, 
        																255, 
        																HorizontalTextAlignment.LEFT, 
        																VerticalTextAlignment.BOTTOM);
        m_layerNameLogFont.setColor(51);
        // All row heights and gaps elsewhere derive from these two heights, so changing either
        // font changes the whole layout.
        m_printObj.m_nLayerNameHeight = (int)m_layerNameLogFont.getCharHeight();

        m_labelLogFont = new OpsFont(   Res.IDS_JC_SAN_SERIF, 
        																2, 
        																false, 
        																8.0f, 
        																1.0f, 
        																0.0f, 
        																0, 
        																BkMode.TRANSPARENT, 
        																255, 
        																HorizontalTextAlignment.LEFT, 
        																VerticalTextAlignment.HALFLINE);
        m_labelLogFont.setColor(51);
        m_printObj.m_nLabelHeight = (int)m_labelLogFont.getCharHeight() + 1;
        return (true);
    }
    
    /**
     * Measures text in the label font. When printer graphics exist it uses AWT font metrics of the
     * font's device font; otherwise it uses the font's own width estimate.
     */
    private int getTextWidth(String textString)
    {
    	int retVal = 0;
    	
    	PrintManager pm = getPrintManager();
    	
    	Graphics g = pm.getPrintInfo().getPrinterDevice().getGraphics();
    	
        if (g != null)
    	{
	        // The device font is cast to an AWT-backed font to get metrics from the printer
	        // graphics.
	        FontMetrics fm = g.getFontMetrics(((OpsAWTFont)m_labelLogFont.getDeviceFont()).getAWTFont());
	        retVal = fm.stringWidth(textString);
    	}
        else
        {
        	retVal = (int)m_labelLogFont.getWidth(textString);
        }
        
        return retVal;
    }


    /**
     * Holds layout values written during font setup and measuring and read during printing, plus
     * the printability, height and trimming helpers that both visitors use.
     */
    class MgLegendPrintObject
    {
        public int m_nLabelHeight = 0; // for each row
        public int m_nTotalHeight = 0; // for whole legend
        public int m_nPos1ColumnSize = 0;
        public int m_nPos2ColumnSize = 0;
        public int m_nLayerNameHeight = 0; // for layer name
        public int m_nIndentWidth = 0;  

        /**
         * A layer with no current attributes for the print map view counts as having no theme.
         */
        public ThemeType getThemeType(MapLayer mapLayer)
        {
            ThemeType themeType = ThemeType.NONE;
            MapView mapView = getPrintManager().getPrintInfo().getMapView();
            MwfLayerAttrs layerAttrs = mapLayer.getCurrentLayerAttrs(mapView);
            if (layerAttrs == null)
            {
                return themeType;
            }
            themeType = layerAttrs.getLayerAttrInfo().getThemeType();
            return themeType;
        }

        /**
         * Used as the row count in full display and as the device's row limit.
         */
        public int getMaxRowPerLayer()
        {
            return 32767;
        }

        /**
         * One layer entry's height is a layer-name line for a themed layer in full display, plus
         * the rows' height when getIsMLFDownloaded is true: all rows in full display, otherwise
         * one. If neither applies the height is 0.
         */
        public int getLegendEntryHeight(MapLayer mapLayer, boolean fullLegendDisplay)
        {
            int nEntryHeight = 0;
            ThemeType themeType = getThemeType(mapLayer);
            if (themeType != ThemeType.NONE && (fullLegendDisplay == true))
            {
                // Get the layer's name height (not for faque layer print object)
                nEntryHeight += m_nLayerNameHeight;
            }
            // Add the height of the layer's rows
            if (mapLayer.getIsMLFDownloaded())
            {
                MapView mapView = getPrintManager().getPrintInfo().getMapView();
                int  rowCount = fullLegendDisplay?getMaxRowPerLayer():1;
                nEntryHeight += mapLayer.getLayerAttrsHeight(mapView, rowCount, m_nLabelHeight);
            }
            return nEntryHeight;
        }

        /**
         * Removes one character at a time and appends an ellipsis until the text fits nWidth as
         * measured in the label font; e.g. a too-wide "Highways" becomes "Highway" plus the
         * ellipsis, then "Highwa" plus it. If no characters are left, only the ellipsis remains.
         * Text that already fits comes back unchanged.
         */
        public String clipLabel( 
            String sWide,
            PrintLayerAttrsDevice pDC,
            int nWidth)
        {
            String sTemp = sWide;
            while ((sTemp.length() > 0) &&
                (getTextWidth(sWide) > nWidth))
            {
                sTemp = sTemp.substring(0,sTemp.length()-1) ;
                sWide = sTemp + Res.noXlt("...") ;
            }
            return (sWide);
        }

        public boolean isGroupPrintable(LegendView.LegendGroupNodeInfo gnInfo)
        {
            // A group is printable when any direct child with layer info passes isLayerPrintable
            // with the in-group flag, which skips the expansion check. The search stops at the
            // first match, and a group with no such child is not printed.
            boolean bFound = false;
            TreeNode kItem = gnInfo.getTreeItem();
            int iLinkIndex = 0;
            TreeNode rhMInner =  getChildAt(kItem, iLinkIndex);
            while (rhMInner != null)
            {
                MgTreeView.LayerNodeInfo aNodeInfo = gnInfo.getTreeView().getLayerNodeInfo(rhMInner);
                if (aNodeInfo != null)
                {
                    if (isLayerPrintable(aNodeInfo, true))
                    {
                        bFound = true;
                        break;
                    }
                }
                iLinkIndex++;
                rhMInner =  getChildAt(kItem, iLinkIndex);
            } 
        
            return bFound;
        }

        public boolean isLayerPrintable(MgTreeView.LayerNodeInfo lNodeInfo)
        {
            return isLayerPrintable(lNodeInfo, false);
        }

        public boolean isLayerPrintable(MgTreeView.LayerNodeInfo lNodeInfo, boolean bInGroup)
        {
            // A layer must be visible, visible in the layer view and not failed to download.
            // Outside a group, and only when there is a tree view, its parent node must also be
            // expanded; otherwise those three checks decide alone.
            MapLayer mapLayer = lNodeInfo.getMapLayer();
            MapView mapView = getPrintManager().getPrintInfo().getMapView();

            if (mapLayer.isVisible(mapView) &&
                mapLayer.isVisibleInLayerView(mapView) &&
                !mapLayer.isDownloadFailed())
            {
                MgTreeView treeView = lNodeInfo.getTreeView();

                // Check the parent node state if bInGroup is false.
                if (treeView != null && !bInGroup)
                {
                    TreeNode tHandle = lNodeInfo.getTreeItem().getParent();
                    TreePath tpLegend = treeView.getPath(tHandle);
                    boolean bExpanded = treeView.getTreeCtrl().isExpanded(tpLegend);
                    return (bExpanded);  // check parents in case layer is disabled
                }
                else
                {
                    return (true);       // already checked or force print out
                }
            }
            return (false);
        }
    }

    //#___________________________________ CLASS ____________________________________
    class PreferredSizeState 
    {
        /**
         * Scratch state for one measuring pass: first-item flag for gaps, running height, widest
         * first and second columns, widest group entry, measuring device, and the indent flag set
         * while a group's children are visited.
         */
        boolean         m_bFirstItem = true;
        int             m_nHeight = 0;
        float           m_maxCol1 = 0;
        float           m_maxCol2 = 0;
        int             m_maxGroup = 0;
        PrintLayerAttrsDevice 
                        m_pDevice = null;
        boolean         m_bIndentForGroup = false;
    }
    
    class PrintState 
    {
        /**
         * Scratch state for one print pass: running entry rectangle, its column-2 copy, first-item
         * flag, padded top and bottom limits, device, and group indent flag.
         */
        CRect     m_entryRect = null;
        CRect     m_entryRect2 = null;
        boolean         m_bFirstItem = true;
        int             m_top = 0;
        int             m_bottom = 0;
        PrintLayerAttrsDevice 
                        m_pDevice = null;
        boolean         m_bIndentForGroup = false;
    }
    
    class ReverseElements implements Enumeration 
    {
    	/**
    	 * Enumerates the vector from its last element down to its first; the start index is taken
    	 * from the size at construction.
    	 */
    	Vector m_vector;
    	int m_index;
    
    	public ReverseElements(Vector vector) 
    	{
    	    m_vector = vector;
    	    m_index = m_vector.size() - 1;
    	}
    
    	public boolean hasMoreElements() 
    	{
    	    return m_index >= 0;
    	}
    
    	public Object nextElement()  throws NoSuchElementException 
    	{
    	    return m_vector.elementAt(m_index--);
    	}
    }

    /**
     * Padding on each side, in inches, converted to device pixels when the size is computed.
     */
    private static final double kLegendPadding = 0.1;       // 0.1"

    /**
     * Set once the fonts exist; both getPreferredSize and print check it before doing any layout.
     */
    private boolean                 m_bLegendFontInitialized;
    /**
     * Shared between getPreferredSize and print; its heights, column sizes and indent carry over
     * from measuring to printing.
     */
    private MgLegendPrintObject     m_printObj = new MgLegendPrintObject();
    private OpsFont                 m_layerNameLogFont; // for layer name
    private OpsFont                  m_labelLogFont;     // for rows
}
