/*
 * Lays out and draws a legend for the layers in the viewer's pan-control tree. measure walks the
 * top-level nodes, and the children of nodes treated as groups, with a SizeVisitor that sums row
 * heights and column widths; it stores the totals in the shared Metrics and returns the element
 * size. render walks the same nodes in the same order with a PaintVisitor, moving a row rectangle
 * down the centred bounds. render reads the widths and total height that measure leaves in
 * metrics, so measure should run first; fonts are built by whichever of the two runs first.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreePainter extends MapElement {
    /**
     * Holds the row, title and indent sizes that both visitors share, plus the rules that decide
     * which layers are shown and how tall each one is. All sizes start at 0 and are filled in by
     * initFonts and measure.
     */
    class Metrics {

        /**
         * A layer with no theme for the current map canvas counts as HatchKind.FIRST, which
         * layerHeight and the painter treat as having no separate label block.
         */
        public HatchKind kindOf(MapLayer2 ml2) {
            HatchKind hatchkind = HatchKind.FIRST;
            AttributeSet atts = ml2.themeFor(owner.getOwner().getView().getMapCanvas());
            if (atts == null) {
                return hatchkind;
            } else {
                return atts.getInfo().getKind();
            }
        }

        /**
         * 32767, the largest short value, serves as the wrap width and as the symbol width when
         * labels are shown.
         */
        public int maxWidth() {
            return 32767;
        }

        /**
         * Height in pixels of one layer's legend entry. It adds the title height only when the
         * layer's kind is not FIRST and labels are shown. Once the layer is downloaded, it also
         * adds the symbol count the layer reports for the canvas, the given width and the row
         * height. A layer that is not downloaded and shows no label contributes 0.
         */
        public int layerHeight(MapLayer2 lp, boolean showLabel) {
            int height = 0;
            if (kindOf(lp) != HatchKind.FIRST && showLabel) {
                height += titleHeight;
            }
            if (lp.isDownloaded()) {
                height += lp.getSymbolCount(owner.getOwner().getView().getMapCanvas(), showLabel ? maxWidth() : 1, rowHeight);
            }
            return height;
        }

        // Shortens the label one character at a time, appending "...", until it fits the width
        public String truncate(String label, ClipGraphics g, int width) {
            // Each pass drops one character from temp and rebuilds label as temp plus "...". For a
            // too-wide "Roads", the candidates are "Road...", "Roa..." and so on, ending at "..."
            // alone if nothing shorter fits. The first test uses the untouched label, so text that
            // already fits comes back without an ellipsis.
            for (String temp = label; temp.length() > 0 && measureText(owner, label) > width; label = (new StringBuffer()).append(temp).append(Messages.identity("...")).toString()) {
                temp = temp.substring(0, temp.length() - 1);
            }

            return label;
        }

        /**
         * True when at least one child has a LayerNode that passes isShown with the expansion
         * check skipped, so a collapsed group still counts if it holds a displayable layer.
         * Children with no LayerNode are passed over.
         */
        public boolean hasVisibleChildren(GroupNode node) {
            javax.swing.tree.TreeNode dmtn = node.getNode();
            int i = 0;
            javax.swing.tree.TreeNode child;
            // childOrNull returns null past the last child, which ends the loop.
            for (child = childOrNull(dmtn, i); child != null; child = childOrNull(dmtn, i)) {
                LayerNode ld = node.getTreeBinding().getItem(child);
                if (ld == null || !isShown(ld, true)) {
                    i++;
                    continue;
                }
                return true;
            }

            return false;
        }

        public boolean isShown(LayerNode ld) {
            return isShown(ld, false);
        }

        /**
         * When bignore is false, a layer bound to a tree also needs its parent's path to be
         * expanded. In every case the layer must be queryable and selectable on the current canvas
         * and must not be dirty.
         */
        public boolean isShown(LayerNode ld, boolean bignore) {
            MapLayer2 mp = ld.getLayer();
            boolean visible = true;
            TreeBinding tb = ld.getTreeBinding();
            if (tb != null && !bignore) {
                TreePath path = tb.getPath(ld.getNode().getParent());
                visible = tb.getTree().isExpanded(path);
            }
            MapCanvas mc = owner.getOwner().getView().getMapCanvas();
            return mp.isQueryable(mc) && mp.canSelect(mc) && !mp.isDirty() && visible;
        }

        public int rowHeight;
        public int totalHeight;
        public int labelWidth;
        public int valueWidth;
        public int titleHeight;
        public int indent;
        public final TreePainter owner;

        {
            this.owner = TreePainter.this;
            rowHeight = 0;
            totalHeight = 0;
            labelWidth = 0;
            valueWidth = 0;
            titleHeight = 0;
            indent = 0;
        }
    }

    /**
     * Running totals gathered while measuring: the summed height, the widest label and value
     * columns, and whether any row has been counted yet, which decides whether a half-title gap
     * comes before the next row.
     */
    class LayoutState {

        public boolean first;
        public int total;
        public float maxLabelWidth;
        public float maxValueWidth;
        public int titleWidth;
        public ClipGraphics graphics;
        public boolean inGroup;
        public final TreePainter owner;

        {
            this.owner = TreePainter.this;
            first = true;
            total = 0;
            maxLabelWidth = 0.0F;
            maxValueWidth = 0.0F;
            titleWidth = 0;
            graphics = null;
            inGroup = false;
        }
    }

    /**
     * Drawing state. area is the current row's rectangle and moves down as rows are painted;
     * labelArea starts labelWidth to the right of the area's left edge; maxY is the lowest bottom
     * any row may reach.
     */
    class RenderState {

        public IntRect area;
        public IntRect labelArea;
        public boolean firstRow;
        public int rowY;
        public int maxY;
        public ClipGraphics graphics;
        public boolean inGroup;
        public final TreePainter owner;

        {
            this.owner = TreePainter.this;
            area = null;
            labelArea = null;
            firstRow = true;
            rowY = 0;
            maxY = 0;
            graphics = null;
            inGroup = false;
        }
    }

    /**
     * Adds each shown layer and group heading to the LayoutState. When text is set, it replaces
     * the layer's display name while a group's own binding is being visited.
     */
    class SizeVisitor extends TreeVisitor {

        public void visitLayer(LayerVisit v) {
            MapLayer2 mp = v.getLayer();
            PanControl pc = (PanControl) v.getTreeBinding();
            if (!owner.getMetrics(owner).isShown(v)) {
                return;
            }
            // Rows are separated by half the title height; with titleHeight 10, each row after the
            // first adds 5.
            if (!state.first) {
                state.total += owner.getMetrics(owner).titleHeight / 2;
            }
            state.first = false;
            boolean expanded = true;
            if (pc != null) {
                TreePath tp = pc.getPath(v.getNode());
                expanded = pc.getTree().isExpanded(tp);
            }
            // Without a pan control the theme is looked up on the visitor's canvas.
            AttributeSet atts = pc != null ? mp.themeFor(pc.getCanvas()) : mp.themeFor(canvas);
            // Labels are shown only for a wide theme on an expanded tree node; a layer with no pan
            // control counts as expanded.
            boolean showLabel = atts != null && atts.getInfo().isWide() && expanded;
            float[] size = new float[2];
            // Element 0 of the result feeds the label column and element 1 the value column;
            // inside a group the value column also gets the indent.
            float mw[] = mp.measureLayer(state.graphics, showLabel, canvas);
            if (state.inGroup) {
                mw[1] += owner.getMetrics(owner).indent;
            }
            state.maxLabelWidth = Math.max(state.maxLabelWidth, mw[0]);
            state.maxValueWidth = Math.max(state.maxValueWidth, mw[1]);
            state.total += owner.getMetrics(owner).layerHeight(mp, showLabel);
            // The title width can also widen the value column, using the group description when
            // text is set.
            String mp_name = text != null ? text : mp.getDisplayName();
            if (mp_name.length() != 0) {
                int titleWidth = measureText(owner, mp_name);
                state.maxValueWidth = Math.max(titleWidth, state.maxValueWidth);
            }
        }

        /**
         * A group with its own binding is measured as that binding, named by the group
         * description. Otherwise, if any child is visible, the group adds one heading row and
         * widens the value column to fit its description.
         */
        public void visitGroup(GroupNode v) {
            if (v.getBinding() != null) {
                text = v.getGroupInfo().getDescription();
                v.getBinding().accept(this);
                text = null;
                return;
            }
            MapGroupInfo bef = v.getGroupInfo();
            // A group whose children are all hidden adds no gap and no row.
            if (!owner.getMetrics(owner).hasVisibleChildren(v)) {
                return;
            }
            if (!state.first) {
                state.total += owner.getMetrics(owner).titleHeight / 2;
            }
            state.first = false;
            String buff = bef.getDescription();
            if (buff.length() != 0) {
                int buffw = measureText(owner, buff);
                state.maxValueWidth = Math.max(buffw, state.maxValueWidth);
            }
            state.total += owner.getMetrics(owner).rowHeight;
        }

        public MapCanvas canvas;
        public LayoutState state;
        public String text;
        public final TreePainter owner;

        public SizeVisitor(TreePainter treepainter1) {
            this.owner = treepainter1;
            canvas = null;
            state = null;
            text = null;
        }
    }

    /**
     * Draws the rows that SizeVisitor measured, in the same order and with the same gap and height
     * rules, by moving state.area down one row at a time.
     */
    class PaintVisitor extends TreeVisitor {

        public void visitLayer(LayerVisit v) {
            MapLayer2 mp = v.getLayer();
            PanControl pc = (PanControl) v.getTreeBinding();
            if (!owner.getMetrics(owner).isShown(v)) {
                return;
            }
            if (!state.firstRow) {
                // The next row starts half a title height below the previous row's bottom,
                // matching the gap SizeVisitor adds.
                state.area.top = state.area.bottom + owner.getMetrics(owner).titleHeight / 2;
            } else {
                state.firstRow = false;
            }
            boolean expanded = true;
            if (pc != null) {
                TreePath tp = pc.getPath(v.getNode());
                expanded = pc.getTree().isExpanded(tp);
            }
            AttributeSet atts = pc != null ? mp.themeFor(pc.getCanvas()) : mp.themeFor(canvas);
            boolean showLabel = atts != null && atts.getInfo().isWide() && expanded;
            int rowHeight = owner.getMetrics(owner).layerHeight(mp, showLabel);
            state.area.bottom = state.area.top + rowHeight;
            // Rows are clamped to maxY; a row pushed fully past it gets zero or negative height
            // and is skipped without drawing.
            if (state.area.bottom > state.maxY) {
                state.area.bottom = state.maxY;
            }
            if (state.area.height() <= 0 || state.area.width() <= 0) {
                return;
            }
            // Saves the current clip and clips to the row so symbols and text stay inside it; the
            // saved clip is restored at the end.
            Shape s = state.graphics.getGraphics2D().getClip();
            plotCanvas.getGraphics().setClip(state.area.left, state.area.top, state.area.width(), state.area.height());
            IntRect b = (IntRect) state.area.clone();
            state.graphics.setTextBounds(b.toRectangle());
            state.graphics.setLineSpacing(owner.getMetrics(owner).rowHeight);
            state.graphics.setTextStyle(owner.getCaptionFont(owner));
            state.graphics.setAlpha(51);
            state.graphics.setBackgroundMode(BackgroundMode.TRANSPARENT);
            state.graphics.setWrapWidth(owner.getMetrics(owner).maxWidth());
            if (state.inGroup) {
                b.left += owner.getMetrics(owner).indent;
            }
            state.graphics.setTextBounds(b.toRectangle());
            // The title spans the label area's horizontal extent, shifted right by the indent
            // inside a group, within the row's vertical span.
            IntRect textbounds = new IntRect(state.labelArea.left, state.area.top, state.labelArea.right, state.area.bottom);
            if (state.inGroup) {
                textbounds.left += owner.getMetrics(owner).indent;
            }
            String mp_name = text != null ? text : mp.getDisplayName();
            // Symbols are drawn first. The title then goes with its baseline titleHeight below the
            // row top, truncated to the width of the text bounds.
            mp.drawLabel(state.graphics, false, true, canvas);
            Point p = new Point(textbounds.left, textbounds.top + owner.getMetrics(owner).titleHeight);
            state.graphics.setTextStyle(owner.getTitleFont(owner));
            state.graphics.drawTextAtPoint(owner.getMetrics(owner).truncate(mp_name, state.graphics, textbounds.width()), p, true);
            state.graphics.setTextStyle(owner.getCaptionFont(owner));
            state.graphics.setJustification(Justification2.LEFT);
            state.graphics.setSpacing(Spacing.NORMAL);
            // The label block is drawn under the title only in the case where layerHeight reserved
            // room for it, starting one title height down.
            if (owner.getMetrics(owner).kindOf(mp) != HatchKind.FIRST && showLabel) {
                textbounds = new IntRect(state.labelArea.left, state.area.top + owner.getMetrics(owner).titleHeight, state.labelArea.right, state.area.bottom);
                if (state.inGroup) {
                    textbounds.left += owner.getMetrics(owner).indent;
                }
                state.graphics.setTextBounds(textbounds.toRectangle());
                mp.drawLabel(state.graphics, true, true, canvas);
            }
            plotCanvas.getGraphics().setClip(s);
        }

        /**
         * A group heading is one rowHeight tall, spans from the row's left edge to the label
         * area's right edge, and has no indent.
         */
        public void visitGroup(GroupNode v) {
            if (v.getBinding() != null) {
                text = v.getGroupInfo().getDescription();
                v.getBinding().accept(this);
                text = null;
                return;
            }
            MapGroupInfo bef = v.getGroupInfo();
            if (!owner.getMetrics(owner).hasVisibleChildren(v)) {
                return;
            }
            if (!state.firstRow) {
                state.area.top = state.area.bottom + owner.getMetrics(owner).titleHeight / 2;
            } else {
                state.firstRow = false;
            }
            int rowHeight = owner.getMetrics(owner).rowHeight;
            state.area.bottom = state.area.top + rowHeight;
            if (state.area.bottom > state.maxY) {
                state.area.bottom = state.maxY;
            }
            if (state.area.height() <= 0 || state.area.width() <= 0) {
                return;
            }
            Shape s = state.graphics.getGraphics2D().getClip();
            plotCanvas.getGraphics().setClip(state.area.left, state.area.top, state.area.width(), state.area.height());
            IntRect b = (IntRect) state.area.clone();
            state.graphics.setTextBounds(b.toRectangle());
            state.graphics.setLineSpacing(owner.getMetrics(owner).rowHeight);
            state.graphics.setTextStyle(owner.getCaptionFont(owner));
            state.graphics.setAlpha(51);
            state.graphics.setBackgroundMode(BackgroundMode.TRANSPARENT);
            state.graphics.setWrapWidth(owner.getMetrics(owner).maxWidth());
            IntRect textbounds = new IntRect(state.area.left, state.area.top, state.labelArea.right, state.area.bottom);
            String mp_name = bef.getDescription();
            String n = owner.getMetrics(owner).truncate(mp_name, state.graphics, textbounds.width());
            Point p = new Point(textbounds.left, textbounds.top + owner.getMetrics(owner).titleHeight);
            state.graphics.setTextStyle(owner.getTitleFont(owner));
            state.graphics.drawTextAtPoint(n, p, true);
            state.graphics.setTextStyle(owner.getCaptionFont(owner));
            state.graphics.setJustification(Justification2.LEFT);
            state.graphics.setSpacing(Spacing.NORMAL);
            plotCanvas.getGraphics().setClip(s);
        }

        public RenderState state;
        public MapCanvas canvas;
        public Canvas2 plotCanvas;
        public String text;
        public final TreePainter owner;

        public PaintVisitor(TreePainter treepainter) {
            this.owner = treepainter;
            state = null;
            canvas = null;
            plotCanvas = null;
            text = null;
        }
    }


    /**
     * Gets a child by index, returning null instead of throwing when cno is at or past the child
     * count; the tree loops stop on that null.
     */
    public static TreeNode childOrNull(TreeNode dmtn, int cno) {
        if (cno < dmtn.getChildCount()) {
            return dmtn.getChildAt(cno);
        } else {
            return null;
        }
    }

    public TreePainter(String s) {
        super(s);
        metrics = new Metrics();
        ready = false;
    }

    /**
     * Returns the element size in pixels, or 0 by 0 when fonts cannot be set up, there is no pan
     * control, or no row was counted. It also sets metrics.indent, labelWidth, valueWidth and
     * totalHeight, and sets equal margins that render later subtracts.
     */
    public Point2i measure() {
        float mlw = 0.0F;
        float mvw = 0.0F;
        LayoutState state = new LayoutState();
        if (!ready) {
            if (!initFonts()) {
                return new Point2i(0, 0);
            }
            ready = true;
        }
        PlotContext planner = getOwner().getView();
        MapCanvas canvas = planner.getMapCanvas();
        canvas.getMapModel();
        state.graphics = new ClipGraphics(planner.getPlotCanvas().getGraphics());
        state.graphics.setLineSpacing(metrics.rowHeight);
        int res = planner.getPlotCanvas().getResolution();
        // The indent is a quarter of the plot resolution and the padding below is a tenth; at 96
        // these give 24 and 9 pixels.
        metrics.indent = (int) (res * 0.25);
        captionFont.setStyle(BackgroundMode.TRANSPARENT);
        captionFont.setAlignment(Justification2.LEFT);
        captionFont.setPlacement(Spacing.TIGHT);
        state.graphics.applyTextStyle(captionFont);
        state.graphics.setFontStyle(captionFont);
        SizeVisitor visitor = new SizeVisitor(this);
        visitor.canvas = canvas;
        visitor.state = state;
        PanControl pc = canvas.getViewer().getPanControl();
        if (pc == null) {
            return new Point2i(0, 0);
        }
        TreeNode root = (TreeNode) pc.getTree().getModel().getRoot();
        int cno = 0;
        state.total = 0;
        state.first = true;
        // Visits each top-level node's binding. A node with a node holder but no child holder is
        // treated as a group, and its children's holders are then visited with inGroup set so
        // their widths include the indent.
        for (DefaultMutableTreeNode node = (DefaultMutableTreeNode) childOrNull(root, cno); node != null; node = (DefaultMutableTreeNode) childOrNull(root, ++cno)) {
            NodeBinding beg = (NodeBinding) node.getUserObject();
            beg.accept(visitor);
            if (pc.getNodeHolder(node) != null && pc.getChildHolder(node) == null) {
                state.inGroup = true;
                int ccno;
                for (javax.swing.tree.TreeNode child = childOrNull(node, ccno = 0); child != null; child = childOrNull(node, ++ccno)) {
                    pc.getChildHolder(child).accept(visitor);
                }

                state.inGroup = false;
            }
        }

        if (state.total == 0) {
            return new Point2i(0, 0);
        }
        // Each column gets 0.6 of a row height of slack, rounded: maxLabelWidth 40 with rowHeight
        // 10 gives 46.5, truncated to 46.
        int boxw = (int) (state.maxLabelWidth + 0.6 * metrics.rowHeight + 0.5);
        int vw = (int) (state.maxValueWidth + 0.6 * metrics.rowHeight + 0.5);
        int tw1 = (int) (state.titleWidth + 0.5);
        if (tw1 > boxw + vw) {
            vw = tw1 - boxw;
        }
        metrics.labelWidth = boxw;
        metrics.valueWidth = vw;
        metrics.totalHeight = state.total;
        int pad = (int) (res * 0.1);
        setMargin(pad, pad, pad, pad);
        // The padding is added on both sides: columns of 46 and 80, a height of 150 and a pad of 9
        // give 144 by 168.
        return new Point2i(boxw + vw + 2 * pad, state.total + 2 * pad);
    }

    /**
     * Draws the legend inside the element bounds minus the margin and finishes with the border; it
     * draws nothing if the margin leaves no area.
     */
    public void render() {
        RenderState state = new RenderState();
        state.area = getBounds();
        IntRect margin = getMargin();
        if (!ready) {
            if (!initFonts()) {
                return;
            }
            ready = true;
        }
        state.area.left = state.area.left + margin.left;
        state.area.top = state.area.top + margin.top;
        state.area.right = state.area.right - margin.right;
        state.area.bottom = state.area.bottom - margin.bottom;
        if (state.area.right <= state.area.left || state.area.bottom <= state.area.top) {
            return;
        }
        // Centres the measured content: an area 200 pixels high with totalHeight 150 moves down by
        // 25. Horizontal centring is attempted only when this vertical shift is positive.
        int adjust = (int) (((double) state.area.height() - (double) metrics.totalHeight) / 2D + 0.5D);
        if (adjust > 0) {
            state.area.top = state.area.top + adjust;
            state.area.bottom = state.area.bottom + adjust;
            // The row width leaves out the 0.6 row-height slack that measure added to the label
            // column.
            int rowWidth = (int) (metrics.labelWidth + metrics.valueWidth - 0.6 * metrics.rowHeight + 0.5);
            adjust = (int) ((state.area.width() - rowWidth) / 2.0 + 0.5);
            if (adjust > 0) {
                state.area.left = state.area.left + adjust;
                state.area.right = state.area.right + adjust;
            }
        }
        MapComposer planner = getOwner();
        Canvas2 g = planner.getView().getPlotCanvas();
        state.graphics = new ClipGraphics(g.getGraphics());
        state.graphics.setTextStyle(planner.getView().getStyles().getDefaultStyle());
        state.labelArea = (IntRect) state.area.clone();
        state.labelArea.left = state.labelArea.left + metrics.labelWidth;
        MapCanvas canvas = planner.getView().getMapCanvas();
        canvas.getMapModel();
        PanControl pc = canvas.getViewer().getPanControl();
        // maxY is taken after centring, so rows stop at the shifted bottom edge.
        state.maxY = state.area.bottom;
        state.rowY = state.area.top;
        PaintVisitor visitor = new PaintVisitor(this);
        visitor.canvas = canvas;
        visitor.state = state;
        visitor.plotCanvas = g;
        TreeNode root = (TreeNode) pc.getTree().getModel().getRoot();
        int cno = 0;
        state.firstRow = true;
        // The traversal matches measure, so rows are drawn in the order they were measured.
        for (DefaultMutableTreeNode node = (DefaultMutableTreeNode) childOrNull(root, cno); node != null; node = (DefaultMutableTreeNode) childOrNull(root, ++cno)) {
            NodeBinding beg = (NodeBinding) node.getUserObject();
            beg.accept(visitor);
            if (pc.getNodeHolder(node) != null && pc.getChildHolder(node) == null) {
                state.inGroup = true;
                int ccno;
                for (javax.swing.tree.TreeNode child = childOrNull(node, ccno = 0); child != null; child = childOrNull(node, ++ccno)) {
                    pc.getChildHolder(child).accept(visitor);
                }

                state.inGroup = false;
            }
        }

        drawBorder();
    }

    /**
     * Builds the title and caption styles and derives titleHeight and rowHeight from their
     * offsets, adding one pixel to rowHeight. It always returns true.
     */
    private boolean initFonts() {
        titleFont = new TextStyle(Messages.fontName, 700, false, 8.0F, 1.0F, 0.0F, 0,
                BackgroundMode.TRANSPARENT, 255, Justification2.LEFT, Spacing.TIGHT);
        titleFont.setFillColor(51);
        metrics.titleHeight = (int) titleFont.getOffsetX();
        captionFont = new TextStyle(Messages.fontName, 2, false, 8.0F, 1.0F, 0.0F, 0,
                BackgroundMode.TRANSPARENT, 255, Justification2.LEFT, Spacing.LOOSE);
        captionFont.setFillColor(51);
        metrics.rowHeight = (int) captionFont.getOffsetX() + 1;
        return true;
    }

    /**
     * Width of str in the caption font, using AWT font metrics when the plot canvas has a Graphics
     * and the style's own measure otherwise.
     */
    private int measureText(String str) {
        int result = 0;
        PlotContext planner = getOwner().getView();
        Canvas2 g = planner.getPlotCanvas();
        Graphics gr = g.getGraphics();
        if (gr != null) {
            java.awt.FontMetrics fm = gr.getFontMetrics(((FontSpec) captionFont.getListener()).getFont());
            result = fm.stringWidth(str);
        } else {
            result = (int) captionFont.measureWidth(str);
        }
        return result;
    }

    /**
     * Static accessors that let the inner classes, which are handed their TreePainter, reach its
     * private measureText, its metrics and its fonts.
     */
    public static int measureText(TreePainter tp, String str) {
        return tp.measureText(str);
    }

    public static Metrics getMetrics(TreePainter tp) {
        return tp.metrics;
    }

    public static TextStyle getCaptionFont(TreePainter tp) {
        return tp.captionFont;
    }

    public static TextStyle getTitleFont(TreePainter tp) {
        return tp.titleFont;
    }

    /**
     * Set once initFonts succeeds, so fonts are built only once.
     */
    public boolean ready;
    public TextStyle captionFont;
    public TextStyle titleFont;
    public Metrics metrics;
}
