/*
 * Builds and maintains a Swing legend tree for a map: group nodes, layer nodes and per-style
 * sample nodes are loaded from the map model in priority order, and visibility checkboxes in that
 * tree are kept in sync with the layers and groups. A full reload is driven by rebuild, which
 * calls loadTreeCtrl; that saves expansion, selection and caret state keyed by node-info hash
 * codes, replaces the tree model, calls loadNodes to interleave groups and layers, then restores
 * the state and scroll position. Subclasses supply the JTree and the concrete add-layer and
 * add-group steps. Traversals go through a visitor that walks the tree in post-order. Mouse and
 * key listeners are attached in addNotify, and legend listeners are told of checkbox changes.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.awt.Images;
import com.evrinex.mapGuide.core.awt.LegendEvent;
import com.evrinex.mapGuide.core.awt.LegendListener;
import com.evrinex.mapGuide.core.model.DlgUtil;
import com.evrinex.mapGuide.core.model.MapEvent;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapLayerAttrsDevice;
import com.evrinex.mapGuide.core.model.MapListener;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapMultiLineTextString;
import com.evrinex.mapGuide.core.model.MapSymbol;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.mwf.MwfDrawingLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfGroupInfo;
import com.evrinex.mapGuide.mwf.MwfGroupInfoList;
import com.evrinex.mapGuide.mwf.MwfLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfLayerAttrsInfo;
import com.evrinex.mapGuide.mwf.MwfLayerAttrsOperation;
import com.evrinex.mapGuide.mwf.MwfObjectAttrs;
import com.evrinex.mapGuide.mwf.MwfPolygonAttrs;
import com.evrinex.mapGuide.mwf.MwfPolygonLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfPolylineAttrs;
import com.evrinex.mapGuide.mwf.MwfPolylineLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfRasterLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfSymbolAttrs;
import com.evrinex.mapGuide.mwf.MwfSymbolFile;
import com.evrinex.mapGuide.mwf.MwfSymbolLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfTextAttrs;
import com.evrinex.mapGuide.mwf.MwfTextLayerAttrs;
import com.evrinex.mapGuide.mwf.ThemeType;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsSymbolDef;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Subclasses must provide getTreeCtrl, addLayerItem and addGroupItem; every tree node here is
 * expected to be a DefaultMutableTreeNode whose user object is a TreeNodeInfo.
 */
abstract public class MgTreeView extends Container implements MapListener {
  /**
   * Size in pixels of the sample drawings shown beside style nodes; AddLayerAttrItems derives its
   * image, bounding rectangle and drawing coordinates from these two values.
   */
  protected static final int kSampleWidth  = 20;
  protected static final int kSampleHeight = 16;
  /**
   * Background colour for the sample images; addBkColorToColorTable makes sure it has an entry in
   * the map's colour table.
   */
  final private static Color kListBoxBkColor = new Color(0xC0C0C0);

  /**
   * Values for m_state; rebuild sets REBUILD while a reload is running and UPDATE when it is done.
   */
  private static final int NORMAL = 0;
  private static final int REBUILD = 1;
  private static final int UPDATE = 2;

  private int m_state = REBUILD;

  Vector m_layerViewEntries;

  MapView m_mapView = null;

  public MapView getMapView() {return m_mapView;}

  public void setMapView(MapView    view) { m_mapView = view; }

  MapModel m_mapModel = null;

  public MapModel getMapModel() {return m_mapModel;}
  public void setMapModel (MapModel model) {m_mapModel = model;}

  /**
   * Default visits chain upward: group and layer visits fall through to
   * visitTreeNodeInfoWithPriority and then to visitTreeNodeInfo, and style visits go straight to
   * visitTreeNodeInfo. A subclass that overrides only visitTreeNodeInfo therefore sees every kind
   * of node.
   */
  public static class TreeNodeVisitor {
      public void visitTreeNodeInfoWithPriority(TreeNodeInfoWithPriority item)
      {
          visitTreeNodeInfo(item);
      }
      public void visitTreeNodeInfo(TreeNodeInfo item){}
      public void visitGroupNodeInfo(GroupNodeInfo item)
      {
          visitTreeNodeInfoWithPriority(item);
      }
      public void visitLayerNodeInfo(LayerNodeInfo item)
      {
          visitTreeNodeInfoWithPriority(item);
      }
      public void visitStyleNodeInfo(StyleNodeInfo item)
      {
          visitTreeNodeInfo(item);
      }
  }

  int count = 0;

  /**
   * A null start node means the whole tree; the root itself is not visited, because it carries no
   * TreeNodeInfo.
   */
  public void accept(
     TreeNodeVisitor visitor,
     TreeNode        hItem)
  {
      if (hItem == null) {
          hItem = (TreeNode)getTreeCtrl().getModel().getRoot();
      }
      acceptX(visitor, hItem);
  }

  public void accept(
      TreeNodeVisitor visitor)
  {
      accept(visitor, null);
  }

  /**
   * Post-order walk: all children are visited before their parent, so a visitor sees a group's
   * layers and styles before the group itself. The model root is skipped, and any other node must
   * hold a TreeNodeInfo user object.
   */
  protected void acceptX(
     TreeNodeVisitor visitor,
     TreeNode        hItem)
  {
    if (hItem==null) {
        return;
    }
    JTree tree = getTreeCtrl();
    int count = hItem.getChildCount();
    for (int ii = 0; ii < count; ++ii) {
      acceptX(visitor, hItem.getChildAt(ii));
    }

    if (!hItem.equals(tree.getModel().getRoot()))
    {
        TreeNodeInfo itemInfo = (TreeNodeInfo)((DefaultMutableTreeNode)hItem).getUserObject();
        itemInfo.accept(visitor);
    }
  }

  /**
   * Enumerates a Vector from its last element to its first; the starting index is fixed from the
   * size at construction, so an empty vector yields no elements.
   */
  class ReverseElements implements Enumeration {
      Vector m_vector;
      int    m_index;

      public ReverseElements(Vector vector)
      {
          m_vector = vector;
          m_index  = vector.size()-1;
      }
      public boolean hasMoreElements()
      {
          return m_index>=0;
      }
      public Object nextElement() throws NoSuchElementException {
          return m_vector.elementAt(m_index--);
      }
  }
  /**
   * Shared by mouse handlers: records the pointer position in m_messagePos and resolves which node
   * and whether its checkbox was hit, without changing the selection.
   */
  class BasicHitTester {
      protected TreeNode m_hitItem = null;
      protected boolean  m_bOnCheckbox = false;

      /**
       * Passes false as selectItem so that pressing the mouse does not reselect; the one-element
       * arrays act as out-parameters of getHitItem.
       */
      public void setHitItem(MouseEvent event)
      {
          m_messagePos = event.getPoint();

          TreeNode hitItem[] = new TreeNode[1];
          boolean  bOnCheckbox[] = new boolean[1];
          getHitItem(hitItem, bOnCheckbox, false);
          m_hitItem = hitItem[0];
          m_bOnCheckbox = bOnCheckbox[0];
      }
  }

  protected StyleNodeInfo createStyleNodeInfo(
                     MwfLayerAttrs attrs,
                     String        label,
                     Image         image)
  {
    return new StyleNodeInfo(attrs, label, image);
  }

  protected AddLayerAttrItems createAddLayerAttrItems()
  {
      return new AddLayerAttrItems();
  }

  /**
   * Returns null both for a null node and for nodes whose info is not a layer, such as groups or
   * style samples.
   */
  public LayerNodeInfo getLayerNodeInfo(TreeNode hItem) {
    if (hItem==null) {
        return null;
    }

    Object itemData = ((DefaultMutableTreeNode)hItem).getUserObject();
    return ((itemData instanceof LayerNodeInfo)
            ? ((LayerNodeInfo)itemData)
            : null);
  }

  public GroupNodeInfo getGroupNodeInfo(TreeNode hItem) {
    if (hItem==null) return null;
    Object itemData = ((DefaultMutableTreeNode)hItem).getUserObject();
    return ((itemData instanceof GroupNodeInfo)
            ? (GroupNodeInfo)itemData
            : null);
  }

  public final
  void selectItemsUnderGroup(GroupNodeInfo groupItemInfo)
  {
    selectItemsUnderGroup(groupItemInfo, false);
  }

  /**
   * Adds selection paths to the existing selection rather than replacing it. The visit starts at
   * the group's own node, so the group itself and its group and layer descendants are selected,
   * but style nodes are not, since their visit reaches the empty default.
   */
  public
  void selectItemsUnderGroup(
                    GroupNodeInfo groupItemInfo,
                    boolean       bVisibleOnly)
  {
    class SelectVisitor extends TreeNodeVisitor {
        private boolean m_bVisibleOnly = false;

        public SelectVisitor(boolean bVisibleOnly)
        {
          m_bVisibleOnly = bVisibleOnly;
        }

        /**
         * In visible-only mode, items whose checkbox is off are left out; for a layer this is its
         * layer visibility, and for a group it is the group's visible flag.
         */
        void visitCommon(TreeNodeInfo itemInfo)
        {
            if (m_bVisibleOnly && !itemInfo.getCheckState()) {
                return;
            }
            TreeNode hItem = itemInfo.getTreeItem();
            TreePath path = getPath(hItem);
            getTreeCtrl().addSelectionPath(path);
        }

        public void visitGroupNodeInfo(GroupNodeInfo itemInfo)
        {
           visitCommon(itemInfo);
        }

        public void visitLayerNodeInfo(LayerNodeInfo itemInfo)
        {
           visitCommon(itemInfo);
        }
    }

    accept(new SelectVisitor(bVisibleOnly), groupItemInfo.getTreeItem());
  }

  public final void makeSelectionHomogeneousOnLayersAndGroups()
  {
    makeSelectionHomogeneousOnLayersAndGroups(false);
  }

  /**
   * Turns the current selection into one made only of layers and groups. Style nodes are
   * deselected; in visible-only mode unchecked layers are deselected too; and each selected group
   * pulls in its contents through selectItemsUnderGroup. Because the walk is post-order, a group's
   * children are handled before the group adds them back.
   */
  public
  void makeSelectionHomogeneousOnLayersAndGroups(boolean bVisibleOnly)
  {
  class Selector extends TreeNodeVisitor {
      private boolean m_bVisibleOnly = false;

      public Selector(boolean bVisibleOnly)
      {
          m_bVisibleOnly = bVisibleOnly;
      }

      /**
       * Reached for style nodes, and for unchecked layers through the default chain, and removes
       * them from the selection.
       */
      public void visitTreeNodeInfo(TreeNodeInfo itemInfo)
      {
          TreeNode hItem = itemInfo.getTreeItem();
          TreePath path = getPath(hItem);
          if (getTreeCtrl().isPathSelected(path)) {
              getTreeCtrl().removeSelectionPath(path);
          }
      }

      /**
       * A checked layer, or any layer when not in visible-only mode, keeps whatever selection
       * state it already has.
       */
      public void visitLayerNodeInfo(LayerNodeInfo itemInfo)
      {
          if (m_bVisibleOnly && !itemInfo.getCheckState()) {
              super.visitLayerNodeInfo(itemInfo);
          }
      }

      /**
       * Overrides the default so that groups are never deselected here; a selected group instead
       * selects its contents.
       */
      public void visitGroupNodeInfo(GroupNodeInfo itemInfo)
      {
          TreeNode hItem = itemInfo.getTreeItem();
          TreePath path = getPath(hItem);
          if (getTreeCtrl().isPathSelected(path)) {
              selectItemsUnderGroup(itemInfo, m_bVisibleOnly);
          }
      }
  }
  accept(new Selector(bVisibleOnly));
  }

  /**
   * Acts only on direct children, so nested groups have their own flag set but not their layers.
   * Both map and legend listeners are notified once, and only if at least one child changed.
   */
  public void toggleGroupLayers(
     TreeNode groupItem,
     boolean  bVisible)
  {
    JTree tree = getTreeCtrl();
    int count = groupItem.getChildCount();
    boolean somethingChanged = false;
    for (int ii = 0; ii < count; ii++) {
      // The call is placed before the || so that it runs for every child; with the operands
      // swapped, the loop would stop changing children after the first change.
      somethingChanged = (setCheckboxForItem(groupItem.getChildAt(ii), bVisible)
                         || somethingChanged);
    }

    if (somethingChanged) {
      getMapModel().notifyCurrentMapEvent();

      notifyCurrentLegendEvent();
    }
  }

  /**
   * Only direct layer children are checked. A group with no layer children reports true here and
   * also from allSublayersOff.
   */
  public boolean allSublayersOn(TreeNode groupItem)
  {
    int count = groupItem.getChildCount();
    for (int ii = 0; ii < count; ++ii) {
      LayerNodeInfo subLayerItemInfo = getLayerNodeInfo(groupItem.getChildAt(ii));
      if (subLayerItemInfo != null) {
        if (subLayerItemInfo.getMapLayer().getLayerInfo().getIsVisible() == false) {
          return false;
        }
      }
    }
    return true;
  }

  public boolean allSublayersOff(TreeNode groupItem)
  {
    int count = groupItem.getChildCount();
    for (int ii = 0; ii < count; ++ii) {
      LayerNodeInfo subLayerItemInfo = getLayerNodeInfo(groupItem.getChildAt(ii));
      if (subLayerItemInfo != null) {
        if (subLayerItemInfo.getMapLayer().getLayerInfo().getIsVisible()) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Buffer and Redline layers count as having no data source, so markLayersForRebuild skips them.
   */
  public boolean isLayerWithDataSource(LayerNodeInfo layerItemInfo)
  {
    if (layerItemInfo == null)
      return false;
    LayerType layerType = layerItemInfo.getMapLayer().getLayerInfo().getLayerType();
    return layerType != LayerType.Buffer && layerType != LayerType.Redline;
  }


  private AddLayerAttrItems m_addLayerAttrs;

  protected AddLayerAttrItems getAddLayerAttrItems()
  {
      return m_addLayerAttrs;
  }

  /**
   * With no map view attached the view is treated as busy, which makes the mouse handler ignore
   * presses and releases.
   */
  public boolean isBusy()
  {
      if (getMapView()!=null) {
          return getMapView().isBusy();
      } else {
          return true;
      }
  }

  abstract public JTree getTreeCtrl();

  /**
   * The node must have a parent, since DefaultTreeModel refuses to remove the root; removal fires
   * the model's structure notifications.
   */
  public void deleteItem(TreeNode item)
  {
      DefaultTreeModel              treeModel = (DefaultTreeModel)getTreeCtrl().getModel();
      treeModel.removeNodeFromParent((MutableTreeNode)item);
  }

  public void expand(
     TreeNode item,
     boolean  bExpand)
  {
    if (bExpand)
      getTreeCtrl().expandPath(getPath(item));
    else
      getTreeCtrl().collapsePath(getPath(item));
  }

  /**
   * The sample-drawing helper is created here and not in a constructor because its constructor
   * calls createImage, which for an AWT component only returns an image once the component has a
   * peer.
   */
  public void addNotify()
  {
    super.addNotify();

    m_addLayerAttrs = createAddLayerAttrItems();

    getTreeCtrl().addMouseListener(new NodeToggler());
    getTreeCtrl().addKeyListener(new EscapeKeyHandler());
  }

  /**
   * Returns null when the node is null, because DefaultTreeModel.getPathToRoot gives null for it.
   */
  public TreePath getPath(TreeNode node) {
      DefaultTreeModel              treeModel = (DefaultTreeModel)getTreeCtrl().getModel();
      TreeNode[] path = treeModel.getPathToRoot(node);
      return path==null ? null : new TreePath(path);
  }

  public class ItemState {
     boolean m_bExpanded;
     boolean m_bSelected;
     boolean m_bCaret;
     public ItemState(boolean bExpanded, boolean bSelected, boolean bCaret)
     {
        m_bExpanded = bExpanded;
        m_bSelected = bSelected;
        m_bCaret = bCaret;
     }
  }

  /**
   * Saved node states keyed by the Integer hash code of each TreeNodeInfo. Those hash codes come
   * from the underlying layer, group or attrs objects, so a state saved before a reload matches
   * the new info objects built for the same data. All style nodes built from one attrs object
   * share one key.
   */
  private Hashtable m_nodeStateMap = new Hashtable();


  /**
   * Records expanded, selected and caret flags for every non-root node into m_nodeStateMap; the
   * caret flag is true for the node whose path equals the tree's lead selection path.
   */
  protected void saveStates(TreeNode hCaretItem)
  {
    class SaveStateVisitor extends TreeNodeVisitor {
        public TreeNode  m_hCaretItem;
        public Hashtable m_nodeStateMap;

        SaveStateVisitor(
           TreeNode  hCaretItem,
           Hashtable nodeStateMap)
        {
            m_hCaretItem  = hCaretItem;
            m_nodeStateMap = nodeStateMap;
        }

        public void visitTreeNodeInfo(TreeNodeInfo item)
        {
            JTree tree = getTreeCtrl();
            TreeNode hItem = item.getTreeItem();
            TreePath hPath = getPath(hItem);
            TreePath hCtrlCaretItem = tree.getLeadSelectionPath();
            // A later visit with the same hash code overwrites an earlier entry.
            m_nodeStateMap.put(new Integer(item.hashCode()),
                               new ItemState(tree.isExpanded(hPath),
                                             tree.isPathSelected(hPath),
                                             hPath.equals(hCtrlCaretItem)));
        }
    }
    accept(new SaveStateVisitor(hCaretItem, m_nodeStateMap));
  }

  /**
   * Reapplies the saved selection to the freshly loaded tree; nodes with no saved entry are left
   * untouched.
   */
  public void restoreStates()
  {
      class RestoreStateVisitor extends TreeNodeVisitor {
          TreePath  m_caret = null;

          public void visitTreeNodeInfo(TreeNodeInfo item)
          {
              ItemState itemState = (ItemState)m_nodeStateMap.get(new Integer(item.hashCode()));
              JTree tree = getTreeCtrl();

              TreeNode hItem = item.getTreeItem();
              TreePath  hPath  = getPath(hItem);

              if (itemState != null) {
                  if (itemState.m_bExpanded) {
                  }

                  // Style nodes are not reselected, which matches the layers-and-groups selection
                  // rule used elsewhere.
                  if (itemState.m_bSelected && ! (item instanceof StyleNodeInfo)) {
                     tree.addSelectionPath(hPath);
                  }

                  if (itemState.m_bCaret) {
                     // select the caret item at the last possible moment,
                     // so that we preserve the caret as last selection
                     //
                     m_caret = hPath;
                  }
              }
          }
      }
      RestoreStateVisitor visitor = new RestoreStateVisitor();
      accept(visitor);

      // add the caret path last so that it becomes the lead selection
      //
      if (visitor.m_caret!=null) {
          getTreeCtrl().addSelectionPath(visitor.m_caret);
      }
  }

  /**
   * Group-to-priority map (values are Doubles) built by loadNodes and read by
   * GroupNodeInfo.getPriority.
   */
  private Hashtable m_groupPriorityMap = new Hashtable();


  /**
   * Keeps the vector sorted by descending element 0 (a Double): the new item goes before the first
   * entry with a strictly smaller value, or at the end. Example: with priorities [5, 3], inserting
   * 4 gives [5, 4, 3], and inserting another 3 places it after the existing 3, so equal values
   * keep their arrival order.
   */
  protected void insertSorted(
     Vector vect,
     Object item[])
  {
    int ii = 0;
    boolean bInserted = false;
    for (ii=0; !bInserted; ++ii) {
      if (ii >= vect.size()) {
        vect.addElement(item);
        bInserted = true;
      }
      else {
        Object item1[] = (Object[])vect.elementAt(ii);
        double val1 = (((Double)(item1[0]))).doubleValue();
        double val2 = (((Double)(item[0]))).doubleValue();
        if (val1 < val2) {
          vect.insertElementAt(item, ii);
          bInserted = true;
        }
      }
    }
  }


  /**
   * Fills hRoot with groups and layers in priority order. Groups that still exist keep their
   * previous priority; those with layers are given the priority of the first of their layers met
   * in a reverse walk over the layer vector. Groups are then merged, highest first, ahead of the
   * first layer whose priority does not exceed theirs. The same Hashtable h is handed to every
   * addGroupItem and addLayerItem call in one load.
   */
  protected void loadNodes(
      TreeNode hRoot)
  {
    // keep the previous priorities of the groups that still exist
    Hashtable oldMap = (Hashtable)m_groupPriorityMap.clone();
    m_groupPriorityMap.clear();

    MwfGroupInfoList  groupInfoList = getMapModel().getGroupInfoList();

    // A group that has no layers in this load still appears if it had a priority in the previous
    // load; a group with neither is left out of the tree.
    for (int ii = 0; ii < groupInfoList.getSize(); ++ii)
    {
      MwfGroupInfo groupInfo = groupInfoList.getAt(ii);
      Object nth = oldMap.get(groupInfo);
      if (nth != null)
        m_groupPriorityMap.put(groupInfo, nth);
    }

    // record a priority for each group from its layers

    Hashtable minmapping = new Hashtable();
    Vector    maplayers = getMapModel().getLayers();
    // Example: layers [A(1, g), B(2), C(3, g)] are walked as C, B, A, so group g is given C's
    // priority of 3 and later values from A are ignored.
    for (ReverseElements iter = new ReverseElements(maplayers); iter.hasMoreElements(); )
    {
         MapLayer pLayer = (MapLayer)iter.nextElement();

      if (pLayer.getLayerInfo().getGroupName().length() > 0)
      {
        // the layers are walked in reverse, and only the first priority
        // seen for a group is kept

        MwfGroupInfo groupInfo = pLayer.getGroupInfo();
        if (minmapping.get(groupInfo) == null)
          minmapping.put(groupInfo, new Double(pLayer.getLayerInfo().getPriority()));
      }
    }

    // map each recorded priority to its group

    for (Enumeration e = minmapping.keys(); e.hasMoreElements(); )
    {
      Object nth = e.nextElement();
      // Removes the entry kept from the previous load; the newly recorded priority replaces it.
      m_groupPriorityMap.remove(nth);
      // The map holds group-to-priority entries, while insertSorted reads element 0 as the Double,
      // so each item built below is {priority, group}.
      m_groupPriorityMap.put(nth, minmapping.get(nth));
    }

    // sort the priorities in descending order

    Vector sortedVect = new Vector();
    // The sorted vector holds {priority, group} pairs in descending priority order.
    for (Enumeration iter = m_groupPriorityMap.keys(); iter.hasMoreElements(); ) {
        Object nth = iter.nextElement();
        Object[] item = {m_groupPriorityMap.get(nth), nth};
        insertSorted(sortedVect, item);
    }
    Enumeration  iter = sortedVect.elements();

    Hashtable h = new Hashtable();

    Object item = (iter.hasMoreElements()
                       ? iter.nextElement()
                       : null);

    // Continuing the example, sortedVect is [(3, g)]. For C (3), 3 >= 3, so g is added and then C.
    // B and A follow, as no groups remain. Each layer is passed to addLayerItem regardless of its
    // group.
    for (ReverseElements i1 = new ReverseElements(maplayers); i1.hasMoreElements(); )
    {
        MapLayer pLayer = (MapLayer)i1.nextElement();
        Object[] item1 = (Object[])item;
        // The item != null test comes first, so item1 is not read after the sorted groups run out.
        while (item!=null && ((Double)(item1[0])).doubleValue() >= pLayer.getLayerInfo().getPriority())
        {
          // first add the groups whose priority is at or above this layer's
          addGroupItem((MwfGroupInfo)item1[1], hRoot, h);

          item = (iter.hasMoreElements()
                              ? iter.nextElement()
                              : null);
          item1 = (Object[])item;
        }

        addLayerItem(pLayer, hRoot, h);
    }

    // now all the groups that were remaining...

    while (item != null)
    {
        Object[] item1 = (Object[])item;
        addGroupItem((MwfGroupInfo)item1[1], hRoot, h);
        item = (iter.hasMoreElements()
                   ? iter.nextElement()
                   : null);
    }
  }

  /**
   * Expects the tree to sit directly in a JViewport, as it does inside a JScrollPane; the casts
   * fail otherwise. The order matters: states are saved from the old model, a fresh model is
   * loaded, the states are restored onto it, and then the scroll position is put back.
   */
  protected void loadTreeCtrl()
  {
    JTree tree = getTreeCtrl();

    // whatever we do, we need to make sure we maintain the anchor position
    //
    //
    JViewport viewport = (JViewport)tree.getParent();
    JScrollPane scrollPane = (JScrollPane)viewport.getParent();
    Point        viewPos = viewport.getViewPosition();

    // get the topmost item on the screen
    //
    int yOffset = tree.getClosestRowForLocation (viewPos.x,viewPos.y);

    // save the states
    m_nodeStateMap.clear();

    TreePath selection = tree.getLeadSelectionPath();

    saveStates(selection==null ? null : (TreeNode)selection.getLastPathComponent());

    // Setting a new model on a JTree clears its selection, which is why the saved states have to
    // be captured first and restored afterwards.
    tree.setModel(new javax.swing.tree.DefaultTreeModel(new javax.swing.tree.DefaultMutableTreeNode()));
    loadNodes((TreeNode)(tree.getModel().getRoot()));
    restoreStates();

      // reset the states
    m_nodeStateMap.clear();

    // re-do the alignment
    //
    viewport.doLayout();

    // The old scroll position is restored only if the row that was at the top still exists in the
    // new tree; if the tree got shorter than that, the viewport keeps its default position.
    Rectangle rect = tree.getRowBounds(yOffset);

    if (rect!=null) {
      // The position is set a second time when the first call did not leave the viewport at the
      // requested y.
      viewport.setViewPosition(viewPos);
      if (viewport.getViewPosition().y != viewPos.y)
        viewport.setViewPosition(viewPos);

    }
  }

  /**
   * Called by loadNodes once per map layer, in reverse vector order, with the shared hashtable for
   * this load.
   */
  abstract protected void addLayerItem(
                    MapLayer  pLayer,
                    TreeNode  hRoot,
                    Hashtable h);

  abstract protected void addGroupItem(
                    MwfGroupInfo grpInfo,
                           TreeNode      hRoot,
                    Hashtable     h);

  protected Hashtable getGroupPriorityMap()
  {

    return m_groupPriorityMap;
  }

  public boolean isMultipleSelection()
  {

    return (getTreeCtrl().getSelectionCount()>1);
  }

  protected void deselectAll()
  {
      getTreeCtrl().clearSelection();
  }

  /**
   * A layer node changes the layer's visibility, and a group node changes the group info's visible
   * flag. Style nodes change nothing. Returns true only when a value actually changed, which lets
   * callers skip needless notifications.
   */
  protected boolean setCheckboxForItem(
     TreeNode hItem,
     boolean  bCheck)
  {
    DefaultMutableTreeNode              node = (DefaultMutableTreeNode)hItem;
    LayerNodeInfo itemInfo = getLayerNodeInfo(node);
    GroupNodeInfo groupInfo = getGroupNodeInfo(node);

    boolean bModified = false;
    if (itemInfo != null) {
        if (itemInfo.getMapLayer().getVisibility() != bCheck) {
            itemInfo.getMapLayer().setVisibility(bCheck);
            bModified = true;
          }
    }
    if (groupInfo != null) {
        if (groupInfo.getGroupInfo().getIsVisible() != bCheck) {
            groupInfo.getGroupInfo().setIsVisible(bCheck);
            bModified = true;
        }
    }
    return bModified;
  }

  /**
   * Guarded by this object's monitor; the add and remove methods are synchronized on it.
   */
  Vector legendListeners = new Vector(10);

  public synchronized void addLegendListener(LegendListener listener)
  {
   legendListeners.addElement(listener);
  }

  public synchronized void removeLegendListener(LegendListener listener)
  {
   legendListeners.removeElement(listener);
  }

  protected void notifyCurrentLegendEvent()
  {
    notifyLegendEvent(LegendEvent.currentEvent(this));
  }

  protected void notifyFinalLegendEvent()
  {
    notifyLegendEvent(LegendEvent.finalEvent(this));
  }

  /**
   * Listeners are copied under the lock and called outside it, so a listener may add or remove
   * listeners during delivery; such changes take effect from the next event on. An event that is
   * neither current nor final reaches no listener.
   */
  protected void notifyLegendEvent(LegendEvent      event)
  {
    Vector listeners;
    synchronized (this) {
      listeners = (Vector)(legendListeners.clone());
    }

    for (int ii = 0; ii<listeners.size(); ++ii) {
        LegendListener listener = (LegendListener)listeners.elementAt(ii);
      if (event.isCurrent())
        listener.updateForCurrentLegendEvent(event);
      else if (event.isFinal())
        listener.updateForFinalLegendEvent(event);
    }
  }

  /**
   * When the clicked node is not part of the selection, the selection collapses to that node;
   * otherwise the whole selection is toggled together. The new state is the inverse of the clicked
   * node's own state. Example: if three layers are selected, two on and one off, and the user
   * clicks an on layer, all three become off. Map and legend notifications are sent whenever the
   * clicked node has a checkbox.
   */
  protected void toggleCheckbox(TreeNode hItem)
  {
    JTree tree = getTreeCtrl();

    // give the current focus to this item
    TreePath path = getPath(hItem);
    if (!tree.isPathSelected(path)) {
      tree.clearSelection();
    }
    tree.addSelectionPath(path);

    DefaultMutableTreeNode              node = (DefaultMutableTreeNode)hItem;

    TreeNodeInfo itemInfo = (TreeNodeInfo)node.getUserObject();
    if (itemInfo.hasCheckbox()) {
      boolean bChecked = !itemInfo.getCheckState();

      TreePath paths[] = tree.getSelectionPaths();

      // Selected style nodes pass through setCheckboxForItem without effect.
      for (int ii=0; ii<paths.length; ii++) {
         setCheckboxForItem((TreeNode)paths[ii].getLastPathComponent(), bChecked);
      }

      getMapModel().notifyCurrentMapEvent();
      notifyCurrentLegendEvent();
    }
  }

  /**
   * A checkbox is toggled only when press and release both land on the checkbox of the same node;
   * a drag off the box, or input while busy, does nothing.
   */
  class NodeToggler extends BasicHitTester implements MouseListener {
      public void mouseClicked(MouseEvent e)
      {
      }

      public void mousePressed(MouseEvent e)
      {
          if (isBusy()) {
              m_hitItem = null;
              m_bOnCheckbox = false;
              return;
          }
          setHitItem(e);
      }

      public void mouseEntered(MouseEvent e)
      {
      }

      public void mouseExited(MouseEvent e)
      {
      }

      public void mouseReleased(MouseEvent e)
      {
          try {
              if (m_hitItem==null
                  || isBusy())
                  return;

              // The hit recorded at press time is saved before setHitItem overwrites it with the
              // release position.
              TreeNode save_m_hitItem = m_hitItem;
              boolean save_m_bOnCheckbox = m_bOnCheckbox;

              setHitItem(e);

              if (save_m_hitItem != null
                  && m_hitItem == save_m_hitItem
                  && save_m_bOnCheckbox
                  && m_bOnCheckbox)
              {
                  // if the mouse is pressed/released on a checkbox, then toggle it
                  TreeNodeInfo itemInfo = (TreeNodeInfo)((DefaultMutableTreeNode)m_hitItem).getUserObject();
                  if (itemInfo.isCheckboxEnabled()) {
                      toggleCheckbox(m_hitItem);
                  }
              }
          } finally {
              // Clearing the state in finally means a later release is not matched against a stale
              // press, even after an early return or an exception.
              m_hitItem = null;
              m_bOnCheckbox = false;
          }
      }
  }

  /**
   * Last mouse position recorded by BasicHitTester.setHitItem and read by getHitItem; the two must
   * be called in that order.
   */
  transient Point m_messagePos = new Point(0,0);

  protected void getHitItem(
                    TreeNode    hitItem[],
                    boolean[]     bOnCheckbox)
  {
    getHitItem(hitItem, bOnCheckbox, true);
  }

  /**
   * Results go into element 0 of each array; both are reset first, so a miss or an unset position
   * leaves null and false. When selectItem is true and the hit node is not selected, the selection
   * is replaced by that node.
   */
  protected void getHitItem(
                    TreeNode    hitItem[],
                    boolean[]   bOnCheckbox,
                    boolean     selectItem)
  {
    hitItem[0] = null;   // return a null item, if it is not found
    bOnCheckbox[0] = false;

    JTree tree = getTreeCtrl();

    if (m_messagePos == null)
    {
       return;
    }

    TreePath path = tree.getPathForLocation(m_messagePos.x, m_messagePos.y);
    if (path==null) return;   // give up, if there is no hit item

    hitItem[0] = (TreeNode)path.getLastPathComponent();  // this is a valid item. So store it.
    if (selectItem && !tree.isPathSelected(path)) {
      deselectAll();
      tree.addSelectionPath(path);
    }

    TreeNodeInfo itemInfo = (TreeNodeInfo)((DefaultMutableTreeNode)hitItem[0]).getUserObject();

    Rectangle rcItem = tree.getPathBounds(path);
    bOnCheckbox[0] = false;
    if (itemInfo.hasCheckbox()) {
        Rectangle rcCheckbox = new Rectangle(rcItem);
        // The checkbox area is taken as a 15 by 15 square at the top-left corner of the row
        // bounds; for example, a row at x = 40 accepts clicks from x = 40 to 54.
        rcCheckbox.width = 15;
        rcCheckbox.height = 15;
        bOnCheckbox[0] = rcCheckbox.contains(m_messagePos);
    }
  }

  protected boolean getDefaultExpandedState(TreeNodeInfo itemInfo)
  {

    return true;
  }


  protected boolean markLayersForRebuild() {
      return markLayersForRebuild(false);
  }

  /**
   * Rebuilds data-source layers (or only those selected when bSelectedOnly is true) and returns
   * true if any rebuilt layer is visible in the current map view. Non-layer nodes use the default
   * no-op visits. A current legend event is sent in every case, even when nothing was rebuilt.
   */
  protected boolean markLayersForRebuild(boolean bSelectedOnly)
  {
    class RebuildVisitor extends TreeNodeVisitor {
        public boolean m_bSelectedOnly;
        public boolean m_bUpdateRequired;

        public RebuildVisitor(boolean bSelectedOnly)
        {
          m_bSelectedOnly = bSelectedOnly;
          m_bUpdateRequired = false;
        }

        public void visitLayerNodeInfo(LayerNodeInfo itemInfo)
        {
          TreeNode hItem = itemInfo.getTreeItem();
          TreePath hPath = getPath(hItem);

          if (m_bSelectedOnly && !getTreeCtrl().isPathSelected(hPath)) {
            return;
          }
          if (! isLayerWithDataSource(itemInfo)) {
            return; // don't update non-data-source layers
          }

          itemInfo.getMapLayer().rebuildMapLayer();

          if (itemInfo.getMapLayer().isVisible(getMapView())) {
                m_bUpdateRequired = true;
          }
        }
    }

    RebuildVisitor visitor = new RebuildVisitor(bSelectedOnly);

    accept(visitor, null);

    notifyCurrentLegendEvent();

    return visitor.m_bUpdateRequired;
  }

  public TreeNode insertItem(TreeNodeInfo info)
  {
      TreeNode root = (TreeNode)getTreeCtrl().getModel().getRoot();
      return insertItem(info, root, root.getChildCount());
  }
  protected TreeNode insertItem(
                    TreeNodeInfo info,
                    TreeNode     hParent)
  {
      return insertItem(info, hParent, hParent.getChildCount());
  }

  /**
   * The third argument is the child index given to insertNodeInto; passing the parent's child
   * count, as the shorter overloads do, appends the node at the end.
   */
  public TreeNode insertItem(
                    TreeNodeInfo info,
                    TreeNode     hParent,
                    int          insertAfter)
  {
      DefaultMutableTreeNode              item = new DefaultMutableTreeNode(info);

      // The info keeps a back-reference to its node; visitors and GroupNodeInfo.isEnabled reach
      // the tree through getTreeItem.
      info.setTreeItem(item);

      javax.swing.tree.DefaultTreeModel treeModel = (DefaultTreeModel)getTreeCtrl().getModel();
      treeModel.insertNodeInto(item, (MutableTreeNode)hParent, insertAfter);
      return item;
  }

  /**
   * Synchronized, so two reloads do not overlap. Without a map view or a model the state is left
   * at REBUILD and the tree is not touched.
   */
  public synchronized void rebuild()
  {
    setState(REBUILD);
    if (null==m_mapView) {
      return;
    }

    if (null==getMapModel()) {
      return;
    }

    loadTreeCtrl();

    setState(UPDATE);
  }

  /**
   * Saved priorities and node states are dropped so that nothing from a previous map carries into
   * the new one. The colour table is pushed to the sample drawer before rebuilding, which requires
   * addNotify to have created it.
   */
  public void updateForInitialMapEvent(MapEvent event) {
    m_groupPriorityMap.clear();
    m_nodeStateMap.clear();

    // refresh the list of colors
    getAddLayerAttrItems().setColorTable(getMapModel().getColorTable());

    rebuild();
  }

  public void updateForCurrentMapEvent(MapEvent event)
  {
  }

  public void updateForFinalMapEvent(MapEvent event)
  {
  }

  private int getState()
  {
    return m_state;
  }

  private synchronized void setState(int state)
  {
    m_state = state;
  }

  /**
   * Draws the legend sample for each style of a layer into one shared offscreen image and inserts
   * a style node per sample under m_hLayerItem. Reusing the image is possible because
   * StyleNodeInfo copies the image when it is built; each draw clears the device first unless
   * samples are deliberately stacked.
   */
  public class AddLayerAttrItems extends MwfLayerAttrsOperation {
    private MapLayerAttrsDevice m_bitmapDevice = null;
    private MapLayer            m_layer = null;
    TreeNode        m_hLayerItem = null;

    public AddLayerAttrItems()
    {
      // The image is kSampleWidth pixels square (20 by 20), taller than the 16-pixel sample
      // height.
      Image        image = createImage(kSampleWidth, kSampleWidth);

      m_bitmapDevice = new MapLayerAttrsDevice();

      m_bitmapDevice.setImage(image);

      // we need to allow for a 1-pixel border top, bottom, right and left

      m_bitmapDevice.setBoundingRect(new Rectangle(0,
                                     0,
                                     kSampleWidth + 1,
                                     kSampleHeight + 1));

      float dx = kSampleWidth;
      float dy = kSampleHeight;

      // The application window is 2 units wider and taller than the 20 by 16 viewport, and the
      // aspect ratio is preserved when mapping between them.
      FloatRectangle appWnd = new FloatRectangle(0,
                                                 0,
                                                 dx + /*right margin*/ 2,
                                                 dy + /*bottom margin*/ 2);

      m_bitmapDevice.setAppWindow(appWnd, true);  // preserve aspect ratio

      FloatRectangle viewport = new FloatRectangle(0, 0, dx, dy);

      m_bitmapDevice.setViewport(viewport);
    }

    /**
     * The background colour is added to the table, or found in it, before the device starts using
     * that table.
     */
    public void setColorTable(ColorTable colorTable)
    {
      int bkColor = addBkColorToColorTable(colorTable);

      m_bitmapDevice.useColorTable(colorTable);
      m_bitmapDevice.setBkColor(bkColor);
    }

    /**
     * All items that would be inserted as children of layer
     * <code>hLayerItem</code> are described by <code>attrs</code>
     * @param layer a layer
     * @param hLayerItem a tree item
     * @param attrs a set of layer attributes
     */
    public void addItems(
        MapLayer      layer,
        TreeNode      hLayerItem,
        MwfLayerAttrs attrs)
    {
        m_layer = layer;
        m_hLayerItem = hLayerItem;
        // Double dispatch: the attrs object calls back the doMwf...Op method that matches its
        // concrete type, which uses m_layer and m_hLayerItem as set just above.
        attrs.doOperation(this);
    }
    public void doMwfLayerAttrsOp(MwfLayerAttrs attrs) { }
    /**
     * Draws a fixed picture rather than one taken from the attrs: a filled rectangle, an ellipse
     * and a green polyline.
     */
    public void doMwfDrawingLayerAttrsOp(MwfDrawingLayerAttrs attrs)
    {
        m_bitmapDevice.clearArea((Rectangle) null);
        FloatRectangle rectangle = new FloatRectangle(0, kSampleHeight*0.1f, kSampleWidth*0.4f, kSampleHeight*0.8f);
        ColorTable colorTable = m_bitmapDevice.getColorTable();
        colorTable.getNearestColor(java.awt.Color.black, 0);
        EdgePen   edgePen = new EdgePen(LineStyle.SOLID,
                                    51,
                                    1.0F, LThick.PIXELS, true);
        m_bitmapDevice.useEdgePen(edgePen);
        Brush brush = new Brush();
        brush.setStyle(FillStyle.SOLID);
        brush.setColor(colorTable.getNearestColor(java.awt.Color.red, 0));
        m_bitmapDevice.useBrush(brush);
        m_bitmapDevice.drawRectangle(rectangle, false);
        rectangle.x = kSampleWidth*0.4f;
        rectangle.y = kSampleHeight*0.1f;
        rectangle.setXMax(kSampleWidth*0.9f);
        rectangle.setYMax(kSampleHeight*0.5f);
        brush.setColor(56);
        m_bitmapDevice.useBrush(brush);
        m_bitmapDevice.drawEllipse(rectangle,true);

        int color1 = colorTable.getNearestColor(new java.awt.Color(0, 0x80, 0), 0);
        LinePen linePen = new LinePen(LineStyle.SOLID, color1,
                                 2, LThick.PIXELS);
        float x[] = new float[4];
        float y[] = new float[4];
        // With the 20 by 16 sample, the polyline points are (3, 7.2), (9, 12), (12, 9.6) and (18,
        // 14.4).
        x[0] = kSampleWidth * 0.15f;
        y[0] = kSampleHeight * 0.45f;
        x[1] = kSampleWidth * 0.45f;
        y[1] = kSampleHeight * 0.75f;
        x[2] = kSampleWidth * 0.6f;
        y[2] = kSampleHeight * 0.6f;
        x[3] = kSampleWidth * 0.9f;
        y[3] = kSampleHeight * 0.9f;
        m_bitmapDevice.useLinePen(linePen);
        m_bitmapDevice.drawPolyline(x, y, 4, false);

        String label = Res.noXlt("");
        TreeNode item = insertItem(createStyleNodeInfo(attrs, label,
                                             m_bitmapDevice.getImage()),
                                             m_hLayerItem);
    }
    /**
     * One sample and one node per entry, visited in the order (ii+1)%size, so entry 0, which
     * getLabel treats as the default, comes last. For size 3 the order is 1, 2, 0; an empty attrs
     * inserts nothing.
     */
    public void doMwfPolygonLayerAttrsOp(MwfPolygonLayerAttrs attrs)
    {
        int    ii;
        int size = attrs.getSize();
        FloatRectangle rect = new FloatRectangle(0,0,kSampleWidth,kSampleHeight);
        for (ii=0; ii<size; ++ii) {
          MwfPolygonAttrs polygonAttrs = (MwfPolygonAttrs)attrs.getAt((ii+1)%size);
          m_bitmapDevice.clearArea((Rectangle) null);
          EdgePen   edgePen   = new EdgePen();
          polygonAttrs.getEdgePen(edgePen);
          m_bitmapDevice.useEdgePen(edgePen);
          Brush brush = new Brush();
          polygonAttrs.getBrush(brush);
          m_bitmapDevice.useBrush(brush);
          m_bitmapDevice.drawRectangle(rect, false);
          String label = getLabel(attrs, polygonAttrs);

          TreeNode item =  insertItem(createStyleNodeInfo(attrs, label,
                                                      m_bitmapDevice.getImage()),
                                             m_hLayerItem);
        }
    }
    /**
     * Draws a horizontal line at y = 8 across the sample width. Themed layers get one node per
     * entry, in the same rotated order as polygons. Unthemed layers have all entries stacked into
     * a single image, in order 0 to size-1, with one node inserted after the last entry.
     */
    public void doMwfPolylineLayerAttrsOp(MwfPolylineLayerAttrs attrs)
    {
        m_bitmapDevice.clearArea((Rectangle) null);

        m_bitmapDevice.getViewport();

        int size = attrs.getSize();
        float x[] = new float[2];
        float y[] = new float[2];
        x[0] = 0;
        x[1] = kSampleWidth;
        y[1] = 8;
        y[0] = 8;
        boolean bSingleLine;
        bSingleLine = (attrs.getLayerAttrInfo().getThemeType()
                                  !=ThemeType.NONE);
        int ii;
        for (ii = 0; ii<size; ii++) {
            MwfPolylineAttrs polylineAttrs = (MwfPolylineAttrs)attrs.getAt(bSingleLine? ((ii+1)%size) : ii);

            LinePen pen = new LinePen();

            polylineAttrs.getLinePen(pen);
            m_bitmapDevice.useLinePen(pen);
            m_bitmapDevice.drawPolyline(x,y,2,false);
            // Clearing only when more entries follow keeps the last image intact; the unthemed
            // path never clears between entries, which is what stacks them.
            if (bSingleLine || ii == (size-1)) {
                String label = getLabel(attrs, polylineAttrs);
                TreeNode item = insertItem(createStyleNodeInfo(attrs, label,
                                                      m_bitmapDevice.getImage()),
                               m_hLayerItem);
                if (ii<size-1) {
                  m_bitmapDevice.clearArea((Rectangle) null);
                }
            }
        }
    }
    /**
     * Raster layers are shown by a fixed raster icon instead of a drawn sample.
     */
    public void doMwfRasterLayerAttrsOp(MwfRasterLayerAttrs attrs)
    {
        TreeNode item = insertItem(createStyleNodeInfo(attrs, Res.noXlt(""), Images.m_raster),
                                             m_hLayerItem);
    }

    protected boolean getShowDefaultInLegend()
    {
        return m_layer.getShowDefaultInLegend(getMapView());
    }
    /**
     * The base symbol size is 14 pixels (0.7 of the width), centred at origin (8, 7). Unthemed
     * layers draw entry 0 and insert a node even when the symbol definition is not found, leaving
     * a blank image. Themed layers insert a node only for entries whose definition is found.
     */
    public void doMwfSymbolLayerAttrsOp(MwfSymbolLayerAttrs attrs)
    {
        float symbolSize = kSampleWidth * 0.7f;
        float defaultSymbolSize = symbolSize;
        FloatPoint origin = new FloatPoint(symbolSize * 0.5f + 1, symbolSize * 0.5f);
        MwfSymbolFile symbolFile = m_layer.getSymbolFile();

        // check if this is themed
        if (attrs.getLayerAttrInfo().getThemeType() == ThemeType.NONE) {
            // themeing is off
            m_bitmapDevice.clearArea((Rectangle) null);

            MwfSymbolAttrs symbol = (MwfSymbolAttrs)attrs.getAt(0);

            OpsSymbolDef symbolDefPtr = symbolFile
                    .getSymbolDef(symbol.getSymbolName());
            if (symbolDefPtr != null) {
                SymbolDrawingTool tool = symbol.getSymbolDrawingTool();
                FloatPoint orig = symbolDefPtr.getReferencePt();
                // The definition's reference point is temporarily set to the default so the symbol
                // is centred in the sample, and restored afterwards because the same definition is
                // shared with the map drawing.
                symbolDefPtr.setReferencePt(OpsSymbolDef.kDefaultReferencePoint);
                MapSymbol mapSymbol = new MapSymbol(symbolDefPtr, origin, defaultSymbolSize, Res.noXlt(""));
                mapSymbol.fitToSize(symbol,defaultSymbolSize, defaultSymbolSize);
                mapSymbol.useSymbolDrawingTool(tool);
                mapSymbol.draw(m_bitmapDevice, true);
                symbolDefPtr.setReferencePt (orig);
            }
            TreeNode item = insertItem(createStyleNodeInfo(attrs, Res.noXlt(""),
            m_bitmapDevice.getImage()),
                               m_hLayerItem);
        } else {
            // themeing is on.

            float deltaIndent = defaultSymbolSize + 4;
            new FloatPoint(deltaIndent, 0);
            int    size = attrs.getSize();
            // Walk order for themed symbols starts at entry 1 and wraps around, for example 1, 2,
            // 0 for size 3, so the default entry 0 is reached last.
            int keyOffset = (size>1) ? 1 : 0;
            float[]   waist = new float[1];
            float[]   maxSize = new float[1];
            float[]   gradient = new float[1];
            float[]   yIntercept = new float[1];
            boolean bScaleSize = attrs.scaleSymbolSize(defaultSymbolSize,
                                                      waist, maxSize,
                                                      yIntercept,
                                                      gradient);
            boolean showDefaultInLegend = getShowDefaultInLegend();
            for (int ii = 0; ii<size; ii++) {
                MwfSymbolAttrs symbol
                     = (MwfSymbolAttrs)attrs.getAt(keyOffset);
                // skip the default entry unless it is to be shown in the legend.
                //
                // We also have to consider the case where there is only one item, but that
                // item is the default as well.--- we don't want that one hidden.
                //
                if (!(symbol==attrs.getAt(0))
                    || showDefaultInLegend || (size==1)) {
                    m_bitmapDevice.clearArea((Rectangle) null);
                    OpsSymbolDef symbolDefPtr = symbolFile
                          .getSymbolDef(symbol.getSymbolName());

                    if (symbolDefPtr != null) {
                        SymbolDrawingTool drawtool = symbol.getSymbolDrawingTool();
                        if (bScaleSize) {
                          // Linear size scaling: size = gradient * (max(height, width) - waist) +
                          // yIntercept. For example, gradient 0.5, waist 10, intercept 8 and a
                          // 30-unit symbol give 18. Without scaling, the 14-pixel size is kept.
                          symbolSize = gradient[0]
                           * (Math.max(symbol.getHeight(), symbol.getWidth())
                              - waist[0])
                           + yIntercept[0];
                        }
                        // draw with the default reference point
                        FloatPoint orig = symbolDefPtr.getReferencePt();
                        symbolDefPtr.setReferencePt(OpsSymbolDef.kDefaultReferencePoint);
                        MapSymbol mapSymbol = new MapSymbol(symbolDefPtr, origin, symbolSize, Res.noXlt(""));
                        mapSymbol.fitToSize(symbol, (symbolSize), (symbolSize));
                        mapSymbol.useSymbolDrawingTool(drawtool);
                        mapSymbol.draw(m_bitmapDevice, true);

                        // reset the reference point...
                        symbolDefPtr.setReferencePt(orig);

                        String label = getLabel(attrs, symbol);
                        TreeNode item = insertItem(createStyleNodeInfo(attrs,
                                                       label,
                                                       m_bitmapDevice.getImage()),
                                     m_hLayerItem);
                    }
                }
                // Advances keyOffset and wraps from size-1 back to 0.
                keyOffset = (keyOffset==size-1) ? 0 : keyOffset+1;
            }
        }
    }
    /**
     * Renders the fixed text "Abc" in entry 0's font, resized to 12.8 pixels (0.8 of the height),
     * left- and bottom-aligned, unrotated, at (0, 1.6), and using entry 0's background mode.
     */
    public void doMwfTextLayerAttrsOp(MwfTextLayerAttrs attrs)
    {
      m_bitmapDevice.clearArea((Rectangle) null);

      MwfTextAttrs textAttrs = (MwfTextAttrs)attrs.getAt(0);

      OpsFont newFont = new OpsFont();

      textAttrs.getFont(newFont);

      newFont.setCharHeight(kSampleHeight*0.8f);

      newFont.setHAlign(HorizontalTextAlignment.LEFT);
      // align the text to the bottom
      newFont.setVAlign(VerticalTextAlignment.BOTTOM);

      newFont.setRotateAngle(0);

      FloatPoint pt = new FloatPoint(0 /*cx*/, kSampleHeight*0.1f /*cy*/);

      MapMultiLineTextString textItem = new MapMultiLineTextString(Res.noXlt("Abc"), pt);

      textItem.useFont(newFont);
      textItem.setBkMode(textAttrs.getBkMode());

      textItem.draw(m_bitmapDevice);

      TreeNode item = insertItem(createStyleNodeInfo(attrs, Res.noXlt(""),
                         m_bitmapDevice.getImage()), m_hLayerItem);
    }

    /**
     * Returns the colour-table index of the list background colour. If the entry nearest to it is
     * not an exact match, the table grows by one slot and the colour is stored there, so the
     * returned index is then the old table size.
     */
    protected int addBkColorToColorTable(ColorTable colorTable)
    {
      Color bkColor = new Color(kListBoxBkColor.getRGB());
      int pos = colorTable.getNearestColor(kListBoxBkColor, 0);

      // add the bk color to the color table if it is not already there,
      // and return its index
      //
      if (!ColorTable.getAt(pos).equals(bkColor)) {
        // the color in that position does not match the bkColor.  So add it in
        //
        int size = colorTable.getSize();
        colorTable.setSize(size+1);
        ColorTable.setAt(size,bkColor);
        pos = size;
      }
      return pos;
    }

    /**
     * Unthemed layers get an empty label. Themed entries use their legend label; if that is empty
     * and the entry is not the default (entry 0), a label is built from the entry's two theme
     * values and the theme and column types.
     */
    protected String getLabel(
       MwfLayerAttrs  attrs,
       MwfObjectAttrs objectAttrs)
    {
      String      label = Res.noXlt("");

      MwfLayerAttrsInfo info = attrs.getLayerAttrInfo();
      ThemeType themeType = info.getThemeType();
      if (themeType != ThemeType.NONE) {
        label = objectAttrs.getLegendLabel();
        if (label.length()==0
            && !(attrs.getAt(0)).equals(objectAttrs)) {
            // no theme label for the default.
          label = DlgUtil.getThemeLabel(objectAttrs.getThemeValue1(),
                              objectAttrs.getThemeValue2(),
                              themeType,
                              info.getThemeColumnType(),
                              false);
        }
      }

      return label;
    }
  }

  /**
   * Only Escape is acted on, and it is forwarded to the map view; this assumes a map view is
   * attached.
   */
  class EscapeKeyHandler implements KeyListener {
      public void keyTyped(KeyEvent e)
      {
      }

      public void keyPressed(KeyEvent e)
      {
          if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
              getMapView().handleEscapeKey(e);
          }
      }

      public void keyReleased(KeyEvent e)
      {
      }
  }

  /**
   * Per-node data stored as a tree node's user object. The defaults describe a node with no
   * checkbox that is unchecked and enabled; subclasses override these to opt in.
   */
  abstract public class TreeNodeInfo {

      public void showPopupMenu()
      {

      }
      abstract public String getLabel();

      /**
       * The default JTree renderer shows a DefaultMutableTreeNode through its user object's
       * toString, so this is where node labels come from.
       */
      public String toString() {
          return getLabel();
      }
      abstract public Image getIcon();


    private TreeNode   m_hItem = null;
    private Image m_icon = null;


    public void setTreeItem(TreeNode   hItem)
    {
        m_hItem = hItem;
    }

    public void setIcon(Image icon) {
        m_icon = icon;
    }

    public boolean hasCheckbox() {
        return false;
    }

    public boolean getCheckState()
    {
        return false;
    }

    public TreeNode getTreeItem()
    {
        return m_hItem;
    }

    public MgTreeView getTreeView()
    {
      return MgTreeView.this;
    }

    public boolean isEnabled()
    {
        return true;
    }

    public boolean isCheckboxEnabled()
    {
        return true;
    }

    public void accept(TreeNodeVisitor visitor)
    {
        visitor.visitTreeNodeInfo(this);
    }
  }

  /**
   * Base for nodes that take part in priority ordering, that is layers and groups.
   */
  public abstract class TreeNodeInfoWithPriority extends TreeNodeInfo {
      public abstract double getPriority();

      public void accept(TreeNodeVisitor visitor)
      {
          visitor.visitTreeNodeInfoWithPriority(this);
      }
  }

  /**
   * Leaf node for one legend style sample; it has no checkbox, and selection restore skips it.
   */
  public class StyleNodeInfo extends TreeNodeInfo {
    private String      m_label;
    private MwfLayerAttrs    m_attrs;
    private Image  m_icon;

    public StyleNodeInfo(
       MwfLayerAttrs    attrs,
       String           label,
       Image image)
    {
        m_label         = label;
        // The image is copied because AddLayerAttrItems draws each later sample into the same
        // source image.
        if (image!=null) {
            // make a copy of the image
            m_icon = createImage(image.getWidth(null), image.getHeight(null));
            Graphics gc = m_icon.getGraphics();
            gc.drawImage(image, 0, 0, null);
            gc.dispose();
        }
        m_attrs  = attrs;
    }

    /**
     * Hashes by the attrs object, so every style node built from the same attrs shares one
     * saved-state key.
     */
    public int hashCode()
    {
      return m_attrs.hashCode();
    }

    public String getLabel()
    {
        return m_label;
    }

    public Image getIcon() {
        return m_icon;
    }

    public void accept(TreeNodeVisitor visitor)
    {
        visitor.visitStyleNodeInfo(this);
    }
  }

  /**
   * Layer nodes have a checkbox bound to the layer's visibility and hash by their MapLayer, which
   * lets saved states survive reloads.
   */
  abstract public class LayerNodeInfo extends TreeNodeInfoWithPriority {
      private MapLayer m_pLayer;

      public LayerNodeInfo(MapLayer pLayer)
      {
          m_pLayer = pLayer;
      }
      public int hashCode() {
          return m_pLayer.hashCode();
      }

      public MapLayer getMapLayer()
      {
          return m_pLayer;
      }
      public boolean hasCheckbox() {
          return true;
      }
      public boolean getCheckState()
      {
          return getMapLayer().getLayerInfo().getIsVisible();
      }
      /**
       * Picks one of four icons, based on whether the layer's download failed and whether the node
       * is enabled.
       */
      public Image getIcon()
      {
          if (getMapLayer().isDownloadFailed()) {
              return isEnabled()?Images.m_layerUnpopulated:Images.m_layerDisabledUnpopulated;
          } else {
              return isEnabled()?Images.m_layer:Images.m_layerDisabled;
          }
      }

      /**
       * Enabled only when the layer has current attrs for the map view; a null attrs result
       * disables the node.
       */
      public boolean isEnabled()
      {
          MapLayer pLayer = getMapLayer();
          if (pLayer==null) return false;
          MwfLayerAttrs attrs = pLayer .getCurrentLayerAttrs(getMapView());
          return (attrs!=null);
      }
      public double getPriority()
      {
          return getMapLayer().getPriority();
      }
      public void accept(TreeNodeVisitor visitor)
      {
          visitor.visitLayerNodeInfo(this);
      }
  }

  /**
   * Group nodes hash by their group info and take their priority from the map filled by loadNodes.
   */
  abstract public class GroupNodeInfo extends TreeNodeInfoWithPriority {
      private MwfGroupInfo m_groupInfo;

      public GroupNodeInfo(MwfGroupInfo groupInfo)
      {
          m_groupInfo = groupInfo;
      }
      public int hashCode() {
          return m_groupInfo.hashCode();
      }

      public Image getIcon()
      {
          return Images.m_copyToClipboard;
      }

      public boolean hasCheckbox()
      {
          return true;
      }

      public MwfGroupInfo getGroupInfo()
      {
          return m_groupInfo;
      }

      /**
       * Expects loadNodes to have recorded a priority for this group; the stored value is a
       * Double.
       */
      public double getPriority()
      {
          return ((Double)(getGroupPriorityMap().get(m_groupInfo))).doubleValue();
      }
      public boolean getCheckState()
      {
        return getGroupInfo().getIsVisible();
      }

      /**
       * Only direct layer children are checked; a group with no layer children is disabled.
       */
      public boolean isEnabled()
      {
          // the group is enabled if there is at least one layer that is enabled
          //
          TreeNode hGroup = getTreeItem();
          DefaultTreeModel              treeModel = (DefaultTreeModel)getTreeCtrl().getModel();
          int count = hGroup.getChildCount();
          for (int ii = 0; ii< count; ++ii) {
              LayerNodeInfo layerInfo = getLayerNodeInfo(hGroup.getChildAt(ii));
              if ((layerInfo != null && layerInfo.isEnabled())) {
                  return true;
              }
          }
          return false;
      }
      public void accept(TreeNodeVisitor visitor)
      {
          visitor.visitGroupNodeInfo(this);
      }
  }
}
