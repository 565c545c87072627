/*
 * Shows a map's layers as a Swing tree legend and keeps the tree in step with the map view. Group
 * nodes, layer nodes and style nodes are inserted under their parents. A layer is either expanded
 * into attribute items or shown as one compressed image. Small visitor classes walk every node
 * info through accept() to test or change selection and expansion. A table keyed by node-info hash
 * codes holds each node's expanded or collapsed state: menu commands and double-clicks write to
 * it, loadNodes reads it back after each rebuild, and the first map event clears it. A group can
 * carry a facade layer, which lets a group with no legend layers stand in for one layer in menus,
 * rendering and visitors.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.awt.Images;
import com.evrinex.mapGuide.core.model.MapEvent;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapLayerAttrsDevice;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfGroupInfo;
import com.evrinex.mapGuide.mwf.MwfLayerAttrs;
import com.evrinex.mapGuide.mwf.ThemeType;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.util.PlatformInspector;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Besides the popup handler, the view registers itself as a mouse listener on the tree, only to
 * record expanded state after double-clicks.
 */
public class LegendView extends MgTreeView implements MouseListener
{
    // ==Constructors
    public LegendView()
    {
       
        // The UI, a model with an empty root, and the renderer are all installed before the tree
        // goes into the scroll pane. The renderer is given this view so it can reach m_wideImage
        // and the tree background.
        getTreeCtrl().setUI(new MgTreeUI());
        getTreeCtrl().setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
        getTreeCtrl().setCellRenderer(new MgTreeNodeRenderer(this));
        
        // Same value as m_sBkColor. The renderer fills icon backgrounds with
        // getTreeCtrl().getBackground(), so changing this colour also changes how the composed
        // icons look.
        getTreeCtrl().setBackground(new Color(0xC0C0C0));
                
        JScrollPane scrollPane = new JScrollPane();
        // Adding the tree to the viewport makes it the scrolled view.
        scrollPane.getViewport().add( getTreeCtrl() );
                
        setLayout( new BorderLayout() );
        add( scrollPane, BorderLayout.CENTER );
        
        scrollPane.setDoubleBuffered( true );      
     
        // event handling done in PopupMenuHandler        
        getTreeCtrl().addMouseListener( new PopupMenuHandler() );
        // for dealing with storing the expanded state map on
        // button click
        getTreeCtrl().addMouseListener( this );
    }
    
    /**
     * m_legendCtrl is set by its field initializer, which runs before the constructor body, so it
     * is ready when the constructor above calls this method.
     */
    public JTree getTreeCtrl()
    {
        return m_legendCtrl;
    }
    
    // ==Miscellaneous operations
    protected void addGroupItem( MwfGroupInfo groupInfo, TreeNode parent, Hashtable hGroupTable)
    {
        // Groups not flagged for the legend get no entry in the table, so addLayerItem later drops
        // every layer that belongs to them.
        if( groupInfo.isShowInLegend() )
        {
            // The table maps each group info to its inserted tree node, so layers added later can
            // find their parent node.
            hGroupTable.put( groupInfo,
                    insertItem( new LegendGroupNodeInfo( groupInfo ), parent ) );
        }
    }
    
    protected void addLayerItem( MapLayer mapLayer, TreeNode parent, Hashtable hGroupTable )
    {
        // A layer with no current attributes for this map view gets no node at all.
        MwfLayerAttrs attrs = mapLayer.getCurrentLayerAttrs( getMapView() );
        if( attrs == null )
            return;
             
        MwfGroupInfo groupInfo = mapLayer.getGroupInfo();
        Object hGroupParent = null;
        
        if( groupInfo != null )
        {
            // Lookup is by group info. If the group has no node yet, or was never inserted, the
            // layer is dropped, so groups must be added before their layers.
            hGroupParent = hGroupTable.get( groupInfo );
            if( hGroupParent == null )
                return;
        }
        
        // Ungrouped layers go directly under the parent passed in.
        TreeNode hGroup = (hGroupParent != null) ? (TreeNode)hGroupParent : parent;
        
        GroupNodeInfo pGroupNodeInfo = getGroupNodeInfo( hGroup );
        if( mapLayer != null && mapLayer.getLayerInfo().getIsShowInLegend() )
        {      
            // Layers shown in the legend get their own node, and their style items go beneath it.
            TreeNode layer
                = insertItem( new LegendLayerNodeInfo( mapLayer ), hGroup );
            
            // In expanded mode each attribute becomes its own child item. Otherwise one compressed
            // style node shows them all as a single image.
            if( attrs.getLayerAttrInfo().getExpandLegendMode() )
            {
                // legend expand mode is on
                getAddLayerAttrItems().addItems( mapLayer, layer, attrs );
            }
            else
            {
                // legend expand mode is off
                insertItem( new LegendCompressedStyleNodeInfo(
                    mapLayer, mapLayer.hashCode()+1 ), layer );
            }
            
            // Once a real legend layer sits in the group, any facade is removed and the group
            // behaves as a plain group again. setFacade(null) also unlinks the old facade from the
            // group's tree node.
            if( pGroupNodeInfo instanceof LegendGroupNodeInfo )
                ((LegendGroupNodeInfo)pGroupNodeInfo).setFacade( null );
        }
        else if( pGroupNodeInfo instanceof LegendGroupNodeInfo )
        {         
            if( mapLayer.getCurrentLayerAttrs( getMapView() ) != null )
            {   
                // a group without legend layers shows this layer through
                // the group node itself
                if( hGroup.getChildCount() == 0 )
                {
                    LegendGroupNodeInfo pLegendGroupNodeInfo
                        = (LegendGroupNodeInfo)pGroupNodeInfo;
                    
                    // The override keeps the group enabled, so the DisabledGroupRemover in
                    // loadNodes does not delete it.
                    pLegendGroupNodeInfo.setEnabledOverride( true );

                    if( pLegendGroupNodeInfo.getFacade() == null )
                    {
                        pLegendGroupNodeInfo.setFacade( new LegendLayerNodeInfo(
                            mapLayer ) );
                    }
                }
            }
        }
    }
    
    /**
     * Visits every node info and sets the flag as soon as a selected node is also expanded. After
     * that, later visits return early, but the traversal itself still runs to the end. With
     * nothing selected the result is false.
     */
    public boolean isAnySelectionExpanded()
    {
        class Checker extends LegendVisitor
        {
            boolean m_bExpandedFound = false;
            
            public void visitTreeNodeInfo(TreeNodeInfo pTreeNodeInfo)
            {
                if( m_bExpandedFound )
                    return;
                
                JTree treeCtrl = getTreeCtrl();
                TreePath path = getPath( pTreeNodeInfo.getTreeItem() );
                
                if( treeCtrl.isPathSelected( path ) )
                    if( treeCtrl.isExpanded( path ) )
                        m_bExpandedFound = true;
            }
        }
        
        Checker checker = new Checker();
        accept( checker );
        return checker.m_bExpandedFound;
    }
    
    /**
     * Mirror of isAnySelectionExpanded, but tests for collapsed paths instead.
     */
    public boolean isAnySelectionCollapsed()
    {
        class Checker extends LegendVisitor
        {
            boolean m_bCollapsedFound = false;
            
            public void visitTreeNodeInfo(TreeNodeInfo pTreeNodeInfo)
            {
                if( m_bCollapsedFound )
                    return;
                
                JTree treeCtrl = getTreeCtrl();
                TreePath path = getPath( pTreeNodeInfo.getTreeItem() );
                
                if( treeCtrl.isPathSelected( path ) )
                    if( treeCtrl.isCollapsed( path ) )
                        m_bCollapsedFound = true;
            }
        }
        
        Checker checker = new Checker();
        accept( checker );
        return checker.m_bCollapsedFound;
    }
    
    /**
     * Collapses every selected path. It also records FALSE under the node info's hash code, so
     * loadNodes restores the collapsed state after the tree is rebuilt.
     */
    public void collapseSelected()
    {
        class Collapser extends LegendVisitor
        {
            public void visitTreeNodeInfo(TreeNodeInfo pTreeNodeInfo)
            {
                JTree treeCtrl = getTreeCtrl();
                TreePath path = getPath( pTreeNodeInfo.getTreeItem() );
                
                if( treeCtrl.isPathSelected( path ) )
                {
                    treeCtrl.collapsePath( path );
                    
                    m_nodeExpandedStateMap.put( new Integer(
                        pTreeNodeInfo.hashCode() ), Boolean.FALSE );
                }
            }
        }
        
        accept( new Collapser() );
    }
    
    /**
     * Expands every selected path and records TRUE in the state map, which loadNodes reads again
     * after a reload.
     */
    public void expandSelected()
    {
        class Expander extends LegendVisitor
        {
            public void visitTreeNodeInfo(TreeNodeInfo pTreeNodeInfo)
            {
                JTree treeCtrl = getTreeCtrl();
                TreePath path = getPath( pTreeNodeInfo.getTreeItem() );
                
                if( treeCtrl.isPathSelected( path ) )
                {
                    treeCtrl.expandPath( path );
                    
                    m_nodeExpandedStateMap.put( new Integer(
                        pTreeNodeInfo.hashCode() ), Boolean.TRUE );
                }
            }
        } 
       
        accept( new Expander() );
    }
    
    public boolean expandGroup( final MwfGroupInfo pGroupInfo, boolean bExpand )
    {
  	    // GroupFinder matches the group info by reference and skips facade groups. If several
  	    // nodes match, the last one visited wins.
  	    GroupFinder groupFinder = new GroupFinder( pGroupInfo );
	    accept( groupFinder );
	    if( groupFinder.hItem != null )
	        expand( groupFinder.hItem, bExpand );
	    
        // True only when a matching node was found and expand was called on it.
        return (groupFinder.hItem != null);
    }
        
    public boolean isGroupExpanded( final MwfGroupInfo pGroupInfo )
    {
        // False when no non-facade node exists for the group.
        boolean bExpanded = false;
      
   	    GroupFinder groupFinder = new GroupFinder( pGroupInfo );
	    accept( groupFinder );
	    if( groupFinder.hItem != null )
	    {
            TreePath path = getPath( groupFinder.hItem);
            bExpanded = getTreeCtrl().isExpanded( path);
	    }
        return bExpanded;
    }
    
    /**
     * Supplies layer info for group nodes that carry a facade.
     */
    public MgTreeView.LayerNodeInfo getLayerNodeInfo( TreeNode hItem )
    {
        // in the easy cases superclass gets it right
        MgTreeView.LayerNodeInfo pLayerNodeInfo = super.getLayerNodeInfo( hItem );
            
        // If the superclass resolves the item, that result is used as it is.
        if( pLayerNodeInfo != null ) return pLayerNodeInfo;
        
        // determine if pGroupNodeInfo is a LegendGroupNodeInfo
        GroupNodeInfo groupNodeInfo = getGroupNodeInfo( hItem );
            
        // A facade group answers with its facade layer. Layer-only commands such as the theme menu
        // items and rebuild therefore treat such a group as that layer. A plain group yields null.
        if( groupNodeInfo instanceof LegendGroupNodeInfo )
            return ((LegendGroupNodeInfo)groupNodeInfo).getFacade();
            
        return null;
    }
    
    /**
     * A rebuild is allowed only when both flags end up true. Selecting one rebuildable layer
     * together with any node that reaches visitTreeNodeInfo gives false.
     */
    public boolean isSelectionRebuildable()
    {
        class Checker extends LegendVisitor
        {
            /**
             * Cleared by any selected node that reaches visitTreeNodeInfo. The layer, legend-group
             * and style visits are overridden here, so they do not clear it.
             */
            boolean m_bAllLayersOrGroups = true;
            boolean m_bRebuildableFound = false;
            
            boolean isSelected( TreeNodeInfo pTreeNodeInfo )
            {
                JTree treeCtrl = getTreeCtrl();
                TreePath path = getPath( pTreeNodeInfo.getTreeItem() );
            
                return treeCtrl.isPathSelected( path );
            }
            
            public void visitTreeNodeInfo(TreeNodeInfo pTreeNodeInfo)
            {
                if( isSelected( pTreeNodeInfo ) )
                    m_bAllLayersOrGroups = false;
            }
            
            /**
             * A layer qualifies directly if it is selected, has a data source and is visible.
             * Otherwise it qualifies through its parent group, if that group is selected and
             * visible and some layer of the group is visible.
             */
            public void visitLayerNodeInfo(LayerNodeInfo pLayerNodeInfo)
            {
                // The assignment at the end of this method only runs while the flag is still
                // false, so a found result is never overwritten.
                if( m_bRebuildableFound )
                    return;
                
                if( isSelected( pLayerNodeInfo )
                    && isLayerWithDataSource( pLayerNodeInfo ) 
                    && pLayerNodeInfo.getMapLayer().isVisible( getMapView() ) )
                {
                    m_bRebuildableFound = true;
                    return;
                }
                
                TreeNode hParent = pLayerNodeInfo.getTreeItem().getParent();
                GroupNodeInfo groupNodeInfo = getGroupNodeInfo( hParent );
                
                if( groupNodeInfo != null
                    && isSelected( groupNodeInfo )
                    && isLayerWithDataSource( pLayerNodeInfo ) 
                    && groupNodeInfo.getGroupInfo().getIsVisible() )
                {
                    // if at least one of these is visible we rebuild
                    m_bRebuildableFound = isGroupLayersVisible( groupNodeInfo );
                }
            }

            /**
             * A facade group counts when its facade layer has a data source, the group is visible,
             * and at least one member layer is visible.
             */
            public void visitLegendGroupNodeInfo(LegendGroupNodeInfo pGroupNodeInfo)
            {
                if( m_bRebuildableFound )
                    return;
                
                LayerNodeInfo pLayerNodeInfo = pGroupNodeInfo.getFacade();
                
                if( pLayerNodeInfo != null
                    && isLayerWithDataSource( pLayerNodeInfo )
                    && pGroupNodeInfo.getGroupInfo().getIsVisible() )
                {
                    // if at least one of these is visible we rebuild
                    m_bRebuildableFound = isGroupLayersVisible( pGroupNodeInfo );
                }
            }
            
            /**
             * Empty on purpose, so style items neither clear m_bAllLayersOrGroups nor count as
             * rebuildable.
             */
            public void visitStyleNodeInfo(StyleNodeInfo pStyleNodeInfo)
            {
            }
            
            /**
             * Scans every map layer and matches on group name by string equality. It stops at the
             * first visible match; if no layer of the group is visible it returns false.
             */
            private boolean isGroupLayersVisible( GroupNodeInfo groupNodeInfo )
            {
                boolean bRetVal = false;
                
                String groupName = groupNodeInfo.getGroupInfo().getGroupName();                
                Enumeration layers = getMapModel().getAllMapLayers();
                MapLayer layer = null;
                
                while( layers.hasMoreElements() )
                {
                    layer = (MapLayer)layers.nextElement();
                    
                    if( layer.getLayerInfo().getGroupName().equals( groupName ) )
                    {
                        if( layer.isVisible( getMapView() ) )
                        {
                            bRetVal = true;
                            break;
                        }
                    }
                }
                
                return bRetVal;
            }
        }
        
        Checker checker = new Checker();
        accept( checker );
        // can only rebuild if the selected items are layers
        // or groups and at least one is rebuildable
        return checker.m_bAllLayersOrGroups && checker.m_bRebuildableFound;
    }

    // ==Overridables
    protected void loadNodes( TreeNode parent )
    {
        // The superclass builds the nodes first; the two passes below then prune and adjust them.
        super.loadNodes( parent );
        
        // delete the disabled group items
        class DisabledGroupRemover extends LegendVisitor
        {
            /**
             * Deletions are collected here and applied only after the traversal ends, so the tree
             * is not changed while it is being visited.
             */
            Vector m_deletableItems = new Vector();
            
            /**
             * LegendGroupNodeInfo overrides isEnabled, so groups given an enabled override by
             * addLayerItem survive this pass.
             */
            public void visitGroupNodeInfo(GroupNodeInfo pGroupNodeInfo)
            {
                // get rid of disabled group items
                if( !pGroupNodeInfo.isEnabled() )
                    m_deletableItems.addElement( pGroupNodeInfo.getTreeItem() );
            }
        }
        
        DisabledGroupRemover disabledGroupRemover = new DisabledGroupRemover();
        accept( disabledGroupRemover );
        
        Enumeration e = disabledGroupRemover.m_deletableItems.elements();
        while( e.hasMoreElements() )
            deleteItem( (TreeNode)e.nextElement() );
        
        // fill empty group nodes from their facade layer and restore the
        // expanded state of groups and layers
        class GroupIconAndCheckboxAdjuster extends LegendVisitor
        {    
            /**
             * Fills groups that are still empty and restores their expansion. Groups that already
             * have children are left alone.
             */
            public void visitLegendGroupNodeInfo( LegendGroupNodeInfo pGroupNodeInfo )
            {
                JTree treeCtrl = getTreeCtrl();
                
                TreeNode hGroup = pGroupNodeInfo.getTreeItem();
                
                // group has been inserted and not yet filled
                if( hGroup.getChildCount() == 0 )    
                {
                                                          
                    MapLayer pLayer = pGroupNodeInfo.getFacade().getMapLayer();
                    
                    // fill the group
                    MwfLayerAttrs pLayerAttrs = pLayer.getCurrentLayerAttrs( getMapView() );
                    // Uses the same expanded or compressed choice as addLayerItem, but inserts the
                    // items directly under the group node.
                    if( pLayerAttrs.getLayerAttrInfo().getExpandLegendMode() )
                        getAddLayerAttrItems().addItems( pLayer, hGroup, pLayerAttrs );
                    else
                    {
                        insertItem( new LegendCompressedStyleNodeInfo(
                            pLayer, pLayer.hashCode()+1 ), hGroup );
                    }

                    // for consistent behavior with layer node items we
                    // use the expand/collapse state map if data is present
                    Boolean pBoolExpandedState  
                        = (Boolean)m_nodeExpandedStateMap.get(new Integer(pGroupNodeInfo.hashCode()));
                    // A saved state wins. Otherwise a visible group opens and a hidden group
                    // closes.
                    if( pBoolExpandedState != null )
                        // from a copy of expanded state map
                        expand( hGroup, pBoolExpandedState.booleanValue() );
                    else if( pGroupNodeInfo.getGroupInfo().getIsVisible() )
                        expand( hGroup, true );
                    else 
                        // no saved expand/collapse state and the group is not visible
                        expand( hGroup, false );
                }
            }
                      
            /**
             * Also receives LegendLayerNodeInfo, which LegendVisitor forwards here.
             */
            public void visitLayerNodeInfo( LayerNodeInfo pLayerNodeInfo )
            {
                JTree treeCtrl = getTreeCtrl();
                
                TreeNode hLayer = pLayerNodeInfo.getTreeItem();
                               
                Boolean pBoolExpandedState           
                    = (Boolean)m_nodeExpandedStateMap.get(new Integer(pLayerNodeInfo.hashCode()));
                
                // A saved state wins. Otherwise the layer opens only if it is visible and its
                // checkbox is enabled, meaning any group it belongs to is visible.
                if( pBoolExpandedState != null )
                {
                    // from a copy of expanded state map
                    expand( hLayer, pBoolExpandedState.booleanValue() ); 
                }
                else if( pLayerNodeInfo.getMapLayer().isVisible( getMapView() ) && 
                        pLayerNodeInfo.isCheckboxEnabled() )
                {
                    expand( hLayer , true );
                }
                else 
                {
                    // no saved expand/collapse state and the layer is not
                    // visible or its checkbox is disabled
                    expand( hLayer, false );
                }
            }
        }

        accept( new GroupIconAndCheckboxAdjuster() );
    }
    
    public void startWaiting()
    {
        // The flag makes repeated calls harmless. The wait cursor is set once, and a single
        // stopWaiting restores the default cursor.
        if( !m_isWaiting )
        {
            m_isWaiting = true;
            getTreeCtrl().setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
        }
    }
    
    public void stopWaiting()
    {
        if( m_isWaiting )
        {
            m_isWaiting = false;
            getTreeCtrl().setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
        }
    }
    
    /**
     * Turns off expanded legend mode for this layer and rebuilds the whole tree. Expanded states
     * survive, because m_nodeExpandedStateMap is not cleared by the reload.
     */
    public void compressSpecifiedLegend( MapLayer pLayer )
    {
        if( !canCompressLegend( pLayer ) )
            return;
        
        MwfLayerAttrs pLayerAttrs = pLayer.getCurrentLayerAttrs( getMapView() );
        pLayerAttrs.getLayerAttrInfo().setExpandLegendMode( false );
        loadTreeCtrl();
    }
    
    /**
     * Mirror of compressSpecifiedLegend: turns expanded mode on, then reloads.
     */
    public void expandSpecifiedLegend( MapLayer pLayer )
    {
        if( !canExpandLegend( pLayer ) )
            return;
        
        MwfLayerAttrs pLayerAttrs = pLayer.getCurrentLayerAttrs( getMapView() );
        pLayerAttrs.getLayerAttrInfo().setExpandLegendMode( true );
        loadTreeCtrl();
    }
    
    private boolean canCompressLegend( MapLayer pLayer )
    {
        MwfLayerAttrs pLayerAttrs = pLayer.getCurrentLayerAttrs( getMapView() );
        // Missing attributes count as "not expanded", which blocks compression.
        boolean bExpandLegendMode  
            = (pLayerAttrs == null) ? false
                : pLayerAttrs.getLayerAttrInfo().getExpandLegendMode();
          
        // Compression requires the layer to be visible, currently expanded, and to have its MLF
        // downloaded.
        return pLayer != null 
            && pLayer.getVisibility() 
            && bExpandLegendMode 
            && pLayer.getIsMLFDownloaded();
    }
    
    private boolean canExpandLegend( MapLayer pLayer )
    {
        MwfLayerAttrs pLayerAttrs = pLayer.getCurrentLayerAttrs( getMapView() );
        // Negated on purpose: expansion is offered only when the layer is currently compressed.
        // Missing attributes block it.
        boolean bExpandLegendMode  
            = (pLayerAttrs == null) ? false
                : !pLayerAttrs.getLayerAttrInfo().getExpandLegendMode();
          
        return pLayer != null 
            && pLayer.getVisibility()  
            && bExpandLegendMode 
            && pLayer.getIsMLFDownloaded();
    }
 
    // ==Overrides and Override Support
    public void addNotify()
    {
        // The images are created here because AWT's createImage returns null until the component
        // is displayable.
        super.addNotify();
        
        m_image = createImage(20, 16);
        // The wide image is 36 by 16: a 16-pixel checkbox at x 0 plus a 20-pixel icon at x 16, as
        // drawn by the renderer. m_image is 20 by 16, icon-sized.
        m_wideImage = createImage(36, 16);
    }
        
    public void updateForInitialMapEvent(MapEvent pMapEvent)
    {
        super.updateForInitialMapEvent(pMapEvent);
        // Clears saved expansion states when a map is first loaded, so states from an earlier map
        // are not applied.
        m_nodeExpandedStateMap.clear();
    }

    // === MouseListener interface methods
    public void mouseClicked( MouseEvent e )
    {
    // nothing
    }

    /**
     * Only double-clicks matter here. This listener records the tree's expansion state for the hit
     * node, as read at the moment it runs.
     */
    public void mousePressed( MouseEvent e )
    {        
        if( e.getClickCount() != 2 )
            return;
        
        // get the tree control
        JTree treeCtrl = getTreeCtrl();
        // One-element arrays serve as out-parameters for getHitItem.
        TreeNode[] hItemRetVal = new TreeNode[1];
        boolean[] bRetVal = new boolean[1];

        getHitItem( hItemRetVal, bRetVal, false );

        // check if the double-click is on an item (layer or group)
        if( hItemRetVal[0] != null && bRetVal[0] == false )
        {
            // not a DefaultMutableTreeNode
            if( !(hItemRetVal[0] instanceof DefaultMutableTreeNode) )
                return;

            // user object was not a TreeNodeInfo
            Object pObj = ((DefaultMutableTreeNode)hItemRetVal[0]).getUserObject();

            if( !(pObj instanceof TreeNodeInfo) )
                return;

            TreePath path = getPath( hItemRetVal[0] );
            
            // The state is keyed by the node info's hash code, the same key that loadNodes and the
            // expand and collapse commands use.
            m_nodeExpandedStateMap.put( new Integer(
                ((TreeNodeInfo)pObj).hashCode() ),
                treeCtrl.isExpanded( path ) ? Boolean.TRUE : Boolean.FALSE );
        }
    }

    public void mouseReleased( MouseEvent e )
    {
    // nothing
    }

    public void mouseEntered( MouseEvent e )
    {
    // nothing
    }

    public void mouseExited( MouseEvent e )
    {
    // nothing
    }

    public Dimension getPreferredSize() 
    {
        // Once an override is set it is returned every time. Nothing here resets it back to null.
        if( m_overridePreferredSize != null )
            return m_overridePreferredSize;
        
        // otherwise we do what base provides - which is the default
        return super.getPreferredSize();
    }
    
    // set the preferred size without using setSize()
    public void setPreferredSize( int width, int height )
    {
        // An overload taking width and height. It stores a size for getPreferredSize and does not
        // call setSize().
        m_overridePreferredSize = new Dimension( width, height );
    }
    
    // ==class member variables
    private MgTreeCtrl m_legendCtrl = new MgLegendCtrl();
    /**
     * Tracks whether the wait cursor is showing, so start and stop calls do not repeat the cursor
     * change.
     */
    private boolean m_isWaiting = false;

    /**
     * Maps an Integer hash code of a node info to a Boolean expanded flag. Distinct node infos
     * with equal hash codes share one entry.
     */
    private Hashtable m_nodeExpandedStateMap = new Hashtable();
    
    private Dimension m_overridePreferredSize = null;

    /**
     * Shared by every renderer and every LegendView instance, and reconfigured on each render
     * call. A returned label is only valid until the next call, which fits Swing's
     * one-cell-at-a-time rendering.
     */
    static protected JLabel m_sLabel = new JLabel();
    static protected ImageIcon m_sIcon = new ImageIcon();

    /**
     * Both images are null until addNotify runs. The renderer and the compressed style nodes draw
     * into or read these images.
     */
    protected Image m_wideImage = null;
    protected Image m_image = null;    

    // default background color
    static protected Color m_sBkColor = new Color(0xC0C0C0);

    // selection colors from the look and feel
    static protected Color m_sSelectedBackground = 
        UIManager.getColor( Res.noXlt( "textHighlight" ));
    static protected Color m_sSelectedText = 
        UIManager.getColor( Res.noXlt( "textHighlightText" ));

    //
    // Nested Class: PopupMenuHandler
    //
    class PopupMenuHandler extends BasicHitTester
        implements MouseListener, ActionListener
    {
        /**
         * One popup is reused. getPopup empties and refills it for each hit item.
         */
        private PopupMenu m_popup = new PopupMenu();
        
        private MenuItem m_mnuExpand;
        private MenuItem m_mnuCollapse;
        private MenuItem m_mnuRebuild;
        private MenuItem m_mnuTurnOnAllLayers;
        private MenuItem m_mnuTurnOffAllLayers;
        private MenuItem m_mnuExpandTheme;
        private MenuItem m_mnuCollapseTheme;

        PopupMenuHandler()
        {
            m_popup.addActionListener( this );
            add( m_popup );

            // Create the menus.
            m_mnuExpand = new MenuItem( Res.IDS_LEGEND_EXPAND );
            m_mnuCollapse = new MenuItem( Res.IDS_LEGEND_COLLAPSE );
            m_mnuRebuild = new MenuItem( Res.IDS_MAPLAYER_REBUILD );
            m_mnuTurnOnAllLayers = new MenuItem( Res.IDS_LEGEND_TURN_ON_ALL_LAYERS );
            m_mnuTurnOffAllLayers = new MenuItem( Res.IDS_LEGEND_TURN_OFF_ALL_LAYERS );
            m_mnuExpandTheme = new MenuItem( Res.IDS_LEGEND_EXPAND_THEME );
            m_mnuCollapseTheme = new MenuItem( Res.IDS_LEGEND_COLLAPSE_THEME );
        }
    
        public void mouseClicked( MouseEvent e )
        {
            // nothing
        }

        public void mousePressed( MouseEvent e )
        {
            // If this is busy...
            if( isBusy() )
                return;

            // popup trigger: control-click on the Mac, meta (right) button elsewhere
            if( PlatformInspector.isMacOS() && e.isControlDown()
            || !PlatformInspector.isMacOS() && e.isMetaDown() )
            {
                // test to see if we hit a treeviewitem...
                setHitItem( e );
                // Set here on press. mouseReleased relies on it on platforms other than Mac.
                if( m_hitItem == null )
                    return;

                PopupMenu popup = getPopup();
                if( popup == null )
                    return;

                // update the menu item states
                onUpdateLegendCollapse( m_mnuCollapse );
                onUpdateLegendExpand( m_mnuExpand );
                onUpdateRebuild( m_mnuRebuild );
                onUpdateTurnOnAllLayers( m_mnuTurnOnAllLayers );
                onUpdateTurnOffAllLayers( m_mnuTurnOffAllLayers );
                onUpdateLegendExpandTheme( m_mnuExpandTheme );
                onUpdateLegendCollapseTheme( m_mnuCollapseTheme );

                // Mac shows the menu on press. Elsewhere it is shown on release in mouseReleased.
                if( PlatformInspector.isMacOS() && e.isControlDown() )
                {
                    Point point = e.getPoint();
                    popup.show( (Component)e.getSource(), point.x, point.y );
                }
            }
        }

        protected PopupMenu getPopup()
        {
            // Layer info is checked first. Facade groups therefore get the layer menu, since
            // getLayerNodeInfo returns their facade.
            MgTreeView.LayerNodeInfo pLayerNodeInfo = getLayerNodeInfo(m_hitItem);
            MgTreeView.GroupNodeInfo pGroupNodeInfo = getGroupNodeInfo(m_hitItem);
            
            PopupMenu menu;
            
            // Remove all of the old menu items
            m_popup.removeAll();
            if( pLayerNodeInfo != null )
            {
                menu = m_popup;
                menu.add( m_mnuRebuild );
                menu.addSeparator();
                menu.add( m_mnuExpand );
                menu.add( m_mnuCollapse );

                MwfLayerAttrs pLayerAttrs = pLayerNodeInfo.getMapLayer()
                                                          .getCurrentLayerAttrs( getMapView());

                // Theme items appear when the layer's attributes are missing or when it has a
                // theme type other than NONE.
                if( pLayerAttrs == null 
                    || pLayerAttrs.getLayerAttrInfo().getThemeType() != ThemeType.NONE )
                {
                    menu.addSeparator();
                    menu.add( m_mnuExpandTheme );
                    menu.add( m_mnuCollapseTheme );
                }
                return menu;
            }
            else if( pGroupNodeInfo != null )
            {
                menu = m_popup;

                menu.add( m_mnuRebuild );
                menu.addSeparator();
                menu.add( m_mnuExpand );
                menu.add( m_mnuCollapse );
                menu.addSeparator();
                menu.add( m_mnuTurnOnAllLayers );
                menu.add( m_mnuTurnOffAllLayers );
                return menu;
            }
            
            // Items that are neither a layer nor a group get no menu.
            return null;
        }

        public void mouseReleased( MouseEvent e )
        {
            // The menu is rebuilt for the item recorded on press, and shown where the button is
            // released.
            if( !PlatformInspector.isMacOS() && e.isMetaDown() )
            {
                if( m_hitItem == null )
                    return;

                // Compute point we are to pop up at.
                Point point = e.getPoint();
                PopupMenu popup = getPopup();
                if( popup != null )
                {
                    popup.show( (Component)e.getSource(), point.x, point.y );
                }
            }
        }

        public void mouseEntered( MouseEvent e )
        {
            // nothing
        }

        public void mouseExited( MouseEvent e )
        {
            // nothing
        }

        // IMPLEMENT: ActionListener
        public void actionPerformed(ActionEvent ev)
        {
            String scmd = ev.getActionCommand();
            // Compares the command against the item labels. A command that matches none of them is
            // ignored.
            if( scmd.equals( Res.IDS_LEGEND_COLLAPSE_THEME ) )
                onLegendCollapseTheme();
            else if( scmd.equals( Res.IDS_LEGEND_EXPAND_THEME ) )
                onLegendExpandTheme();
            else if( scmd.equals( Res.IDS_MAPLAYER_REBUILD ) )
                onRebuild();
            else if( scmd.equals( Res.IDS_LEGEND_TURN_ON_ALL_LAYERS ) )
                onTurnOnAllLayers();
            else if( scmd.equals( Res.IDS_LEGEND_TURN_OFF_ALL_LAYERS ) )
                onTurnOffAllLayers();
            else if( scmd.equals( Res.IDS_LEGEND_EXPAND ) )
                onExpand();
            else if( scmd.equals( Res.IDS_LEGEND_COLLAPSE ) )
                onCollapse();
        }

        //
        // Collapse the selected layer.
        //
        protected void onLegendCollapseTheme()
        {
            // Acts on the item under the mouse, not on the tree selection. A non-layer hit or
            // missing attributes does nothing.
            MgTreeView.LayerNodeInfo pLayerNodeInfo = getLayerNodeInfo(m_hitItem);
            MwfLayerAttrs pLayerAttrs = (pLayerNodeInfo == null) ? null
                : pLayerNodeInfo.getMapLayer().getCurrentLayerAttrs( getMapView());
            if( pLayerAttrs != null )
            {
                pLayerAttrs.getLayerAttrInfo()
                           .setExpandLegendMode( false);

                // Reloading the tree applies the new mode to the layer's child items.
                loadTreeCtrl();
            }
        }

        //
        // Expand the selected layer.
        //
        protected void onLegendExpandTheme()
        {
            MgTreeView.LayerNodeInfo pLayerNodeInfo = getLayerNodeInfo(m_hitItem);
            MwfLayerAttrs pLayerAttrs = (pLayerNodeInfo == null) ? null
                : pLayerNodeInfo.getMapLayer().getCurrentLayerAttrs( getMapView());
            if( pLayerAttrs != null )
            {
                pLayerAttrs.getLayerAttrInfo()
                           .setExpandLegendMode( true );

                loadTreeCtrl();
            }
        }

        //
        // Rebuild the selected layers.
        //
        protected void onRebuild()
        {
            // The selection is made uniform first, and only then are layers marked. The map model
            // and the legend are notified only if marking reports a change.
            makeSelectionHomogeneousOnLayersAndGroups(true);
            
            if( markLayersForRebuild(true) )
            {
                getMapModel().notifyCurrentMapEvent();
                notifyCurrentLegendEvent();
            }
        }

        protected void onTurnOnAllLayers()
        {
            // Acts on the group under the mouse, turning all its layers on.
            toggleGroupLayers( m_hitItem, true );
        }

        protected void onTurnOffAllLayers()
        {
            toggleGroupLayers( m_hitItem, false );
        }

        protected void onExpand()
        {
            // Unlike the theme commands, expand and collapse act on the whole tree selection.
            expandSelected();
        }

        protected void onCollapse()
        {
            collapseSelected();
        }

        // Member Functions called on updates for the menu bar.
        void onUpdateLegendCollapseTheme( MenuItem pCmdUI )
        {
            MgTreeView.LayerNodeInfo pLayerNodeInfo = getLayerNodeInfo(m_hitItem);
            // On any early return the reused item keeps the enabled state it had the last time the
            // menu was shown.
            if( pLayerNodeInfo == null )
                return;

            MapLayer pMapLayer = pLayerNodeInfo.getMapLayer();
            if( pMapLayer == null )
                return;

            MwfLayerAttrs pLayerAttrs
                = pMapLayer.getCurrentLayerAttrs( getMapView());

            if( pLayerAttrs == null )
                return;

            // Available only for a single selection whose layer is currently in expanded mode.
            pCmdUI.setEnabled( !isMultipleSelection()
                && pLayerAttrs.getLayerAttrInfo().getExpandLegendMode() );
        }

        void onUpdateLegendExpandTheme( MenuItem pCmdUI )
        {
            MgTreeView.LayerNodeInfo pLayerNodeInfo = getLayerNodeInfo(m_hitItem);
            if( pLayerNodeInfo == null )
                return;

            MapLayer pMapLayer = pLayerNodeInfo.getMapLayer();
            if( pMapLayer == null )
                return;

            MwfLayerAttrs pLayerAttrs
                = pMapLayer.getCurrentLayerAttrs( getMapView());

            if( pLayerAttrs == null )
                return;

            // Available only for a single selection whose layer is currently compressed.
            pCmdUI.setEnabled( !isMultipleSelection()
                && !pLayerAttrs.getLayerAttrInfo().getExpandLegendMode());
        }

        void onUpdateRebuild( MenuItem pCmdUI )
        {
            // Disabled while busy, and otherwise allowed only when isSelectionRebuildable passes.
            pCmdUI.setEnabled( !isBusy() && isSelectionRebuildable() );
        }

        void onUpdateTurnOnAllLayers( MenuItem pCmdUI )
        {
            MgTreeView.GroupNodeInfo pGroupNodeInfo = getGroupNodeInfo(m_hitItem);
            // A hit that is not a group counts as disabled.
            boolean bGroupEnabled
                = pGroupNodeInfo != null 
                ? pGroupNodeInfo.getGroupInfo().getIsVisible() : false;

            // Enabled for a visible group with at least one sublayer off, a single selection, and
            // no busy state.
            pCmdUI.setEnabled( bGroupEnabled
                && !allSublayersOn( m_hitItem )
                && !isMultipleSelection()
                && !isBusy() );
        }

        void onUpdateTurnOffAllLayers( MenuItem pCmdUI )
        {
            MgTreeView.GroupNodeInfo pGroupNodeInfo = getGroupNodeInfo(m_hitItem);
            boolean bGroupEnabled 
                = pGroupNodeInfo != null 
                ? pGroupNodeInfo.getGroupInfo().getIsVisible() : false;

            // Enabled for a visible group with at least one sublayer on, a single selection, and
            // no busy state.
            pCmdUI.setEnabled( bGroupEnabled
                && !allSublayersOff( m_hitItem )
                && !isMultipleSelection()
                && !isBusy() );
        }

        void onUpdateLegendExpand( MenuItem pCmdUI )
        {
            // The enabled state follows the hit row, although onExpand acts on the whole
            // selection.
            TreePath path = getPath( m_hitItem );
            pCmdUI.setEnabled( getTreeCtrl().isCollapsed( path ));
        }

        void onUpdateLegendCollapse( MenuItem pCmdUI )
        {
            TreePath path = getPath( m_hitItem );
            pCmdUI.setEnabled( getTreeCtrl().isExpanded( path ));
        }
        
    }

    /**
     * A static class, so it reaches the view's images and tree only through the LegendView passed
     * in.
     */
    public static class MgTreeNodeRenderer extends DefaultTreeCellRenderer
    {
        public MgTreeNodeRenderer(LegendView legendView)
        {
            this.legendView = legendView;
            
            m_bSelected = false;
            m_bExpanded = false;
            m_bLeaf = false;
            m_row = 0;
            m_bHasFocus = false;
        }
        
        public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean bSelected,
            boolean bExpanded,
            boolean bLeaf,
            int row,
            boolean bHasFocus )
        {
            m_bSelected = bSelected;
            m_bExpanded = bExpanded;
            m_bLeaf = bLeaf;
            m_row = row;
            m_bHasFocus = bHasFocus;

            TreeNode treeNode = null;
            Object pTreeNodeInfo = null;
            
            // Assumes every value is a DefaultMutableTreeNode; any other node type would throw
            // ClassCastException here.
            treeNode = (DefaultMutableTreeNode)value;
            pTreeNodeInfo = ((DefaultMutableTreeNode)treeNode).getUserObject();
            
            // Check to see if it is one of our items
            if( pTreeNodeInfo instanceof MgTreeView.TreeNodeInfo )
            {
                // Only node infos get the composed icon. Others, such as the empty root made in
                // the constructor, get this renderer back with no settings applied.
                MgTreeView.TreeNodeInfo pMyTreeNodeInfo
                    = (MgTreeView.TreeNodeInfo) pTreeNodeInfo;
    
                // The visitor picks a drawing routine by node type and leaves the configured label
                // in m_retVal.
                RendererFinder rendererFinder = new RendererFinder();
                pMyTreeNodeInfo.accept( rendererFinder );
                return rendererFinder.m_retVal;
            }

            // Just return what we had been doing...
            return this;
        }
        
        class RendererFinder extends LegendVisitor
        {
            Component m_retVal = null;
            
            /**
             * Composes the checkbox and icon into the shared wide image. One image can serve all
             * rows because the tree paints each returned component before asking for the next.
             */
            public void visitLegendGroupNodeInfo( LegendGroupNodeInfo pGroupNodeInfo )
            {
                // if it is a group node, compose the image and
                // return ourselves (image already contains checkbox)
                
                // Set the background of the icon.
                Graphics g = legendView.m_wideImage.getGraphics();                    
                // The fill erases what the previous row drew into the shared image.
                g.setColor( legendView.getTreeCtrl().getBackground() );
                g.fillRect( 0, 0, legendView.m_wideImage.getWidth(null), legendView.m_wideImage.getHeight(null) );

                // There are four checkbox images, chosen by check state and enabled state; each is
                // drawn one pixel down at x 0.
                boolean enabled = pGroupNodeInfo.isCheckboxEnabled();

                // Draw the checkbox icon.
                if( pGroupNodeInfo.getCheckState() )
                {
                    if( enabled )
                        g.drawImage( Images.m_checked, 0, 1, null );
                    else
                        g.drawImage( Images.m_checkedDisabled, 0, 1, null );
                }
                else
                {
                    if( enabled )
                        g.drawImage( Images.m_unchecked, 0, 1, null );
                    else
                        g.drawImage( Images.m_uncheckedDisabled, 0, 1, null );
                }

                // Draw the group icon.
                if( pGroupNodeInfo.getFacade() != null )
                    g.drawImage( pGroupNodeInfo.getFacade().getIcon(), 16, 0, null );   
                else if( enabled )
                    g.drawImage( Images.m_group, 16, 0, null );
                else
                    g.drawImage( Images.m_groupDisabled, 16, 0, null );

                g.dispose();
                
                // When selected, the background of the label is somehow
                // different from the background of the icon. So, we approximate
                // by assigning the selected color of the parent background.
                if( m_bSelected && legendView.getTreeCtrl().hasFocus() )
                {
                    m_sLabel.setBackground( m_sSelectedBackground );
                    m_sLabel.setForeground( m_sSelectedText );
                }
                else if( m_bSelected ) // Give it a grey appearance
                {
                    m_sLabel.setBackground( Color.gray );
                    m_sLabel.setForeground( m_sSelectedText );
                }
                else
                {
                    m_sLabel.setBackground( legendView.getTreeCtrl().getBackground() );
                    m_sLabel.setForeground(Color.black );
                }

                // The label must be opaque for its background colour to be painted.
                m_sLabel.setOpaque( true );

                m_sIcon.setImage( legendView.m_wideImage );
                m_sLabel.setIcon( m_sIcon );
                m_sLabel.setText( pGroupNodeInfo.getLabel() );
                m_retVal = m_sLabel;
            }

            /**
             * Same composition as for groups, but always uses the layer's own icon.
             */
            public void visitLegendLayerNodeInfo( LegendLayerNodeInfo pLayerNodeInfo )
            {
                // if it is a layer node, compose the image and
                // return ourselves (image already contains checkbox)
                
                // Set the background of the icon.
                Graphics g = legendView.m_wideImage.getGraphics();                    
                g.setColor( legendView.getTreeCtrl().getBackground() );
                g.fillRect( 0, 0, legendView.m_wideImage.getWidth(null), legendView.m_wideImage.getHeight(null) );
                
                boolean enabled = pLayerNodeInfo.isCheckboxEnabled();

                // Draw the checkbox icon.
                if( pLayerNodeInfo.getCheckState() )
                {
                    if( enabled ) 
                        g.drawImage( Images.m_checked, 0, 1, null );
                    else
                        g.drawImage( Images.m_checkedDisabled, 0, 1, null );
                }
                else
                {
                    if( enabled )
                        g.drawImage( Images.m_unchecked, 0, 1, null );
                    else
                        g.drawImage( Images.m_uncheckedDisabled, 0, 1, null );
                }

                // Draw the layer icon.
                g.drawImage( pLayerNodeInfo.getIcon(), 16, 0, null );   
                g.dispose();
                
                // When selected, the background of the label is somehow
                // different from the background of the icon. So, we approximate
                // by assigning the selected color of the parent background.
                if( m_bSelected && legendView.getTreeCtrl().hasFocus() )
                {
                    m_sLabel.setBackground( m_sSelectedBackground );
                    m_sLabel.setForeground( m_sSelectedText );
                }
                else if( m_bSelected ) // Give it a grey appearance
                {
                    m_sLabel.setBackground( Color.gray );
                    m_sLabel.setForeground( m_sSelectedText );
                }
                else
                {
                    m_sLabel.setBackground( legendView.getTreeCtrl().getBackground() );
                    m_sLabel.setForeground(Color.black );
                }

                m_sLabel.setOpaque( true );

                m_sIcon.setImage( legendView.m_wideImage );
                m_sLabel.setIcon( m_sIcon );
                m_sLabel.setText( pLayerNodeInfo.getLabel() );
                m_retVal = m_sLabel;
            }

            public void visitStyleNodeInfo( StyleNodeInfo pStyleNodeInfo )
            {
                // Uses the style's own icon directly, with no checkbox and no selection colouring.
                // Opacity is not reset here, so it stays as an earlier group or layer row left it.
                m_sIcon.setImage( pStyleNodeInfo.getIcon() );
                m_sLabel.setBackground( legendView.getTreeCtrl().getBackground() );
                m_sLabel.setForeground( Color.black );
                m_sLabel.setIcon( m_sIcon );
                m_sLabel.setText( pStyleNodeInfo.getLabel() );
                m_retVal = m_sLabel;
            }
        }
        
        /**
         * Stored from the latest render call; only m_bSelected is read, by RendererFinder.
         */
        protected boolean m_bSelected;
        protected boolean m_bExpanded;
        protected boolean m_bLeaf;
        protected int m_row;
        protected boolean m_bHasFocus;
        private final LegendView legendView;
    }
    
    //
    // Visitors.
    class GroupFinder extends LegendVisitor
    {
        public GroupFinder( MwfGroupInfo groupInfo )
        {
            group = groupInfo;
        }
        
        public void visitLegendGroupNodeInfo(LegendGroupNodeInfo pGroupNodeInfo)
        {
            // Matches by reference on the group info. Facade groups are skipped, so each visit to
            // a matching plain group overwrites hItem with its tree item.
            if( pGroupNodeInfo.getFacade() == null 
                && pGroupNodeInfo.getGroupInfo() == group )
            {
                hItem = pGroupNodeInfo.getTreeItem();
            }
        }
        
        public TreeNode hItem = null;
        public MwfGroupInfo group = null;
    }

    /**
     * The default methods forward legend-specific node types to the base visit methods. A subclass
     * that overrides only base methods still sees legend nodes; one that overrides a legend method
     * handles that type on its own.
     */
    public static class LegendVisitor extends TreeNodeVisitor
    {
        // Handle the extra group info type.
        public void visitLegendGroupNodeInfo( LegendGroupNodeInfo pGroupNodeInfo )
        {
            visitGroupNodeInfo(pGroupNodeInfo);
        }

        // Handle the extra Layer info type
        public void visitLegendLayerNodeInfo( LegendLayerNodeInfo pLayerNodeInfo )
        {
            visitLayerNodeInfo(pLayerNodeInfo);
        }
        
        // Handle the extra style info type
        public void visitLegendCompressedStyleNodeInfo(
            LegendCompressedStyleNodeInfo pStyleNodeInfo)
        {
            visitStyleNodeInfo(pStyleNodeInfo);
        }
    }

    class LegendCompressedStyleNodeInfo extends MgTreeView.StyleNodeInfo
    {
        /**
         * The whole image is drawn once, at construction. It relies on the outer view's
         * createImage, which gives null before addNotify.
         */
        public LegendCompressedStyleNodeInfo( MapLayer pLayer, int hashVal )
        {
            // Call base class constructor.
            super( null, Res.noXlt(""), null );
            m_hashCode = hashVal;

            // The image is created before the device is set up, because getIcon() on the next
            // lines returns this field.
            m_image = createImage(80, 16);

            MapLayerAttrsDevice pDevice = new MapLayerAttrsDevice();
            pDevice.setImage( getIcon() );
            // Sizes are derived from 20 by 16 cells. The viewport is 20*4 by 16, or 80 by 16,
            // matching the image. The app window adds 2 to each side, giving 82 by 18, and the
            // bounding rectangle is 81 by 17.
            pDevice.setBoundingRect( new Rectangle( 0, 0, 81, 17 ) );
            float fWidth = 20.0f;
            float fHeight = 16.0f;
            pDevice.setAppWindow(new FloatRectangle( (float)0, 
                                                     (float)0, 
                                                     fWidth*4+2.0f, 
                                                     fHeight+2.0f), true );
            pDevice.setRowHeight( 16 );
            pDevice.setMaxRowsPerLayer( 1024 );
            pDevice.setViewport(new FloatRectangle((float)0, 
                                                   (float)0, 
                                                   fWidth*4, 
                                                   fHeight));
            
            // The layer draws its attribute samples through the device into m_image.
            pLayer.drawLayerAttrs( pDevice, false, true, getMapView());

        }
        
        public void accept( TreeNodeVisitor oVisitor )
        {
            // Legend visitors get the compressed-specific visit; any other visitor sees a plain
            // style node.
            if( oVisitor instanceof LegendVisitor )
                ((LegendVisitor)oVisitor).
                    visitLegendCompressedStyleNodeInfo( this ); 
            else
                oVisitor.visitStyleNodeInfo( this ); 
        }
        
        public int hashCode()
        {
            // Returns the value given at construction. For the compressed node, addLayerItem and
            // loadNodes pass the layer's hash plus 1, and this value is the node's key in
            // m_nodeExpandedStateMap.
            return m_hashCode;
        }
        
        public Image getIcon()
        {
            return m_image;
        }
        
        private int m_hashCode;
        private Image m_image;
    }

    //
    //
    public class LegendGroupNodeInfo extends GroupNodeInfo
    {
        public LegendGroupNodeInfo( MwfGroupInfo groupInfo )
        {
            // Call base class constructor.
            super( groupInfo );
        }
        
        public String getLabel()
        {
            // The tree shows the group's legend label rather than its group name.
            return getGroupInfo().getLegendLabel();
        }
        
        public void showPopupMenu()
        {
            throw new NotImplementedException();
        }
        
        public void accept( TreeNodeVisitor oVisitor )
        {
            // Legend visitors get the legend-specific visit. Any other visitor sees a facade group
            // as its layer and a plain group as a group.
            if( oVisitor instanceof LegendVisitor )
                ((LegendVisitor)oVisitor).visitLegendGroupNodeInfo( this );
            else if( getFacade() != null )
                oVisitor.visitLayerNodeInfo(getFacade());
            else
                oVisitor.visitGroupNodeInfo( this );
        }

        public void setEnabledOverride( boolean bEnabledOverride )
        {
            // Once set to true, the group reports enabled whatever the base class returns.
            m_bEnabled = bEnabledOverride;
        }

        public boolean isEnabled()
        {
            return m_bEnabled || super.isEnabled();
        }

        public void setFacade( LayerNodeInfo pLayerNodeInfo )
        {
            // Unlinks the previous facade from the tree, then points the new one at this group's
            // node. The facade's getTreeItem therefore resolves to the group's row.
            if( m_pFacade != null )
                m_pFacade.setTreeItem( null );

            m_pFacade = pLayerNodeInfo;

            if( m_pFacade != null )
                m_pFacade.setTreeItem( getTreeItem() );
        }

        public LayerNodeInfo getFacade()
        {
            return m_pFacade;
        }

        private boolean m_bEnabled = false;
        private LayerNodeInfo m_pFacade = null;
    }

    //
    //
    public class LegendLayerNodeInfo extends LayerNodeInfo
    {
        public LegendLayerNodeInfo( MapLayer layer )
        {
            // Call base class constructor.
            super(layer);
        }
        
        public String getLabel()
        {
            // The tree shows the map layer's display name.
            return getMapLayer().getDisplayName();
        }
        
        public void showPopupMenu()
        {
            throw new NotImplementedException();
        }
        
        public void accept(TreeNodeVisitor oVisitor)
        {
            // Legend visitors get the legend-specific visit; other visitors get the plain layer
            // visit.
            if( oVisitor instanceof LegendVisitor )
                ((LegendVisitor)oVisitor).visitLegendLayerNodeInfo( this );
            else
                oVisitor.visitLayerNodeInfo( this );
        }
        
        public boolean isCheckboxEnabled()
        {
            MapLayer mapLayer = getMapLayer();
            // A node without a map layer shows a disabled checkbox.
            if( mapLayer == null )
                return false;
            
            mapLayer.getLayerInfo();
            boolean bEnabled = true;
            
            MwfGroupInfo groupInfo = mapLayer.getGroupInfo();
            // A grouped layer's checkbox follows its group's visibility. An ungrouped layer's
            // checkbox is always enabled.
            if( groupInfo != null )
                bEnabled = groupInfo.getIsVisible();
            
            return bEnabled;
        }
    }
}
