/*
 * Renders a layer whose child groups may each hold a placed symbol, and places text labels beside
 * those symbols so that labels do not overlap. Drawing starts in the four-argument render. Its
 * first call only loads data and marks the layer busy. Later calls either draw the child Selection
 * list or scale and draw each child group. Label placement runs through the five-argument render,
 * which tries up to eight positions per symbol in the order given by HANDLE_ORDER and uses
 * handlePosition to compute each origin and set the shared anchor fields. A BoundingTree carries
 * the placed shapes, and onUpdate can seed it with existing symbol and label bounds.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Layer whose children carry placed symbols; labels are tried at eight
 * positions around each symbol until one does not overlap.
 */
public class ResizeHandleItem extends MapLayer2
{
    /**
     * Source of generated titles in createChild. It starts at 0 and rises by one only when an
     * empty title is replaced, so the first generated title is "0".
     */
    public int counter;
    public HandleSet handles;
    /**
     * Holds Selection items, not groups: renderChildren casts each element to Selection and draws
     * its symbol.
     */
    public Vector children;
    /**
     * Each row is an ordering of the eight handlePosition indices and starts with its own row
     * number. render picks the row by the extent's format version, so that value must lie in 0..7
     * or the lookup throws ArrayIndexOutOfBoundsException. Example: format 3 tries 3, 7, 2, 0, 4,
     * 6, 1, 5, which is both sides, then the four corners, then the two edge middles.
     */
    public static final int[][] HANDLE_ORDER =
    {
       {0, 2, 7, 3, 6, 4, 1, 5},
       {1, 5, 0, 2, 7, 3, 6, 4},
       {2, 0, 3, 7, 4, 6, 1, 5},
       {3, 7, 2, 0, 4, 6, 1, 5},
       {4, 6, 3, 7, 2, 0, 5, 1},
       {5, 1, 4, 6, 3, 7, 2, 0},
       {6, 4, 7, 3, 0, 2, 5, 1},
       {7, 3, 0, 2, 6, 4, 1, 5}
    };
    /**
     * Shared with handlePosition, which overwrites both anchors on every call; render reads them
     * right after, so these initial values only matter before the first placement.
     */
    public Justification2 horizontalAnchor = Justification2.CENTER;
    public Spacing verticalAnchor = Spacing.LOOSE;


    public ResizeHandleItem()
    {
        counter = 0;
        // The same HandleSet, created with this layer, is what createSerializer returns on every
        // call.
        handles = new HandleSet(this);
        children = new Vector();
    } 

    public void render(Renderer renderer,
                       CallbackWorker cancellable,
                       boolean bMapViewOutput)
    {
       // A disabled layer draws nothing. Otherwise the style's composite flag chooses between
       // drawing the Selection list and the inherited drawing.
       if (isEnabled())
       {
          if(isComposite())
          {
                                // render child bits
             renderChildren(renderer, cancellable, bMapViewOutput);
          }
          else
             super.render(renderer, cancellable, bMapViewOutput);
       }
    }


    /**
     * Draws each child group in turn. The first PlacedItem of a group is scaled by the zoom before
     * the group is drawn, and groups without one are drawn unchanged.
     */
    public void paintSelection(Renderer renderer,
                               InterruptibleWorker worker,
                               boolean offScreen,
                               Callback callback)
    {
        // Unlike onUpdate, no null check is made here, so getThemeFor must return a
        // DrawingMapLayer2 for this callback; the reset happens before any child is drawn.
        DrawingMapLayer2 theTheme = (DrawingMapLayer2) getThemeFor(callback);
        theTheme.reset();
                                    // enumerate children
        Enumeration itemEnum = enumerateChildren();

        // Cancellation is checked only between child groups, so a group that has started drawing
        // finishes.
        while(!worker.isCancelled() && itemEnum.hasMoreElements())
        {
            ShapeLayer childLayer = (ShapeLayer) itemEnum.nextElement();
            Enumeration childItems = childLayer.children();
            
            boolean dit = false;
            MapNode child = null;
            // Stops at the first PlacedItem. If the loop ends without one, child holds the last
            // element but dit stays false, so only dit decides the branch.
            while(childItems.hasMoreElements())
            {
                child = (MapNode) childItems.nextElement();
                if(child instanceof PlacedItem)
                {
                    dit = true;
                    break;
                }
            }
            
            if(!dit)
            {
                                    // render it
                childLayer.render(renderer, offScreen);
            }
            else
            {
                                    // scale the symbol by the current zoom before rendering
                PlacedItem item = (PlacedItem) child;
                // The extent is scaled by the current zoom and written back into the item, then
                // the group's bounds are recomputed before drawing. For example, extent (10, 4) at
                // zoom 1.5 becomes (15, 6).
                FloatPoint2 extent = item.getScaledExtent();
                float zoom = (float) callback.getZoom(false);
                item.setExtent(extent.x*zoom, extent.y*zoom);
                childLayer.computeBounds();
                childLayer.render(renderer, offScreen);
            }
        }
    }
    
    
    public void render(Renderer renderer, Callback callback,
                          CallbackWorker worker, boolean offScreen)
    {
       // Because of the two-phase flow below, the first call that passes canRender only loads data
       // and draws nothing; drawing starts with the next call.
       if (!canRender(callback))
          return ;

       if (!isBusy()) 
       {
                                // reading data for first time
          loadData(renderer, callback, worker);
          // Setting busy after loading sends every later call to the drawing branch; without it
          // loadData would run again on each call.
          setBusy(true);        // mark as busy
       }
       else 
       {
          // A composite style goes through the three-argument render, which checks isEnabled
          // before drawing the Selection list; otherwise paintSelection draws each child group.
          if(isComposite())
          {
                                // render normally
             render(renderer, worker, offScreen);
          }
          else
          {
                                // run selection painter routine
             paintSelection(renderer, worker, offScreen, callback);
          }
       }
    }


	/**
	 * Places at most one label per symbol. For each child group holding a PlacedItem, it tries up
	 * to eight positions around the symbol's view bounds and keeps the first whose label corners
	 * miss every shape in tree. That label is inserted into tree, added to outlines and drawn,
	 * while a symbol whose eight tries all collide gets no label.
	 */
	public void render(Renderer renderer, Callback callback, CallbackWorker worker, LayerGroup outlines, BoundingTree tree)
	{
        // get the associated extent
        TextSettings extent = (TextSettings) getExtentFor(callback);
        // leave if this item doesn't have an associated extent
        if(extent == null)
            return;

        TextStyle style = new TextStyle();
                                // init style from text extent attributes
        extent.applyStyle(style); 

        // The extent size and line count go through measureForward. The result is the full offset
        // for the final fit test, and three quarters of it is the margin for the first test, so 8
        // gives a margin of 6.
        float xOff = extent.getSize();
        float height = measureForward(xOff, extent.getLineCount(), renderer, callback);
        style.setOffsetX(height);
                                // measure label height
        renderer.applyFont(style);
        // This ascent is passed to handlePosition as its height argument, which pushes the side
        // positions 3 and 7 further out by that amount.
        float labelHeight = style.getAscent();

        TextBlock labeler = new TextBlock();
        labeler.setStyle(extent.getStyle());
        float margin = 0.75f*height;
        int format = extent.getFormatVersion();

        FloatRectangle2 bounds = renderer.getViewportBounds();

        FilteredEnumeration children = new FilteredEnumeration(this, bounds);
        ShapeLayer container = null;
        MapNode symbol = null;
        while(children.hasMoreElements() && !worker.isCancelled())
        {
            // Containers whose children include no PlacedItem are skipped without a label.
            container = (ShapeLayer) children.nextElement();
                                // we need to do some extra work to get the symbol
            Enumeration enumer = container.children();
            boolean dit = false;
            while(enumer.hasMoreElements())
            {
                symbol = (MapNode) enumer.nextElement();
                if(symbol instanceof PlacedItem)
                {
                    dit = true;
                    break;
                }
            }

            if(dit)
            {
                PlacedItem piece = (PlacedItem) symbol;
                FloatRectangle2 outline = piece.boundsView();

                float width = outline.width;
                float length = outline.height;

                // The center is the middle of the symbol's view bounds; width and length are the
                // full extents, halved again inside handlePosition.
                FloatPoint2 center = new FloatPoint2();
                center.x = outline.getX() + width/2;
                center.y = outline.getY() + length/2;

               // Each container's name is handed to setStyle here, replacing, for this and later
               // containers, the value set from the extent before the loop.
               labeler.setStyle(container.getName());

                                // try all the eight locations
               for(int i = 0; (i < 8) && !worker.isCancelled(); i++)
               {
                  int idx = HANDLE_ORDER[format][i];
                  // handlePosition must run before the alignment and placement are copied into
                  // style, because this call sets horizontalAnchor and verticalAnchor for the
                  // position.
                  FloatPoint2 origin = handlePosition(idx, center, width, length, labelHeight);
                  style.setOffsetX(margin);
                  style.setAlignment(this.horizontalAnchor);
                  style.setPlacement(this.verticalAnchor);

                  renderer.applyFont(style);

                  labeler.applyStyle(style);
                  labeler.setPosition(origin);
                  // First test: corners computed with the smaller margin and no renderer. Only if
                  // these miss the tree is the label measured again with the renderer and the full
                  // offset.
                  FloatPoint2[] quadV = labeler.getCorners(null);
                  Quadrilateral quad = new Quadrilateral(quadV);
                  if(!quad.intersectsAny(tree))
                  {
                                // try again this time with text rendered, to see if it fits
                     style.setOffsetX(height);
                     renderer.applyFont(style);
                     labeler.applyStyle(style);
                     quadV = labeler.getCorners(renderer);
                     quad = new Quadrilateral(quadV);
                     // Both tests must pass. The quad then goes into the tree so later symbols
                     // avoid this label, and the loop breaks so no other position is tried.
                     if(!quad.intersectsAny(tree))
                     {
                        tree.insert(quad);
                        // A new TextBlock built from the labeler is added to outlines and drawn,
                        // while the labeler itself goes on to the next symbol.
                        TextBlock item = new TextBlock(labeler);
                        outlines.addItem(item);

                                // draw the placed label
                        item.render(renderer, true);

                                // get out of here
                        break;
                     }                  
                  }
               }
            }
        }
	}


    /**
     * Returns the label origin for the given position around the center
     * and sets the anchors to match.
     */
    public FloatPoint2 handlePosition(int position, FloatPoint2 center, float width,
                                        float length, float height)
    {
        FloatPoint2 origin = new FloatPoint2(0.0f, 0.0f);
        // a and b are half the symbol's width and length, so positions land on the edges of its
        // box.
        float a = width*0.5f;
        float b = length*0.5f;

        // Positions 0 to 2 lie on the center.y - b edge at x offsets -a, 0 and +a, and 4 to 6 lie
        // on the center.y + b edge at +a, 0 and -a. Positions 3 and the default sit level with the
        // center, beyond the right or left edge by an extra height. Example: center (10, 20),
        // width 8, length 4 and height 3 give (17, 20) for 3 and (3, 20) for 7.
        switch(position)
        {
            case 0:
                origin.x = center.x - a;
                origin.y = center.y - b;
                horizontalAnchor = Justification2.RIGHT;
                verticalAnchor = Spacing.WIDE;
                break;

            case 1:
                origin.x = center.x;
                origin.y = center.y - b;
                horizontalAnchor = Justification2.CENTER;
                verticalAnchor = Spacing.EXTRA_WIDE;
                break;
                
            case 2:
                origin.x = center.x + a;
                origin.y = center.y - b;
                horizontalAnchor = Justification2.LEFT;
                verticalAnchor = Spacing.WIDE;
                break;
                
            case 3:
                origin.x = center.x + a + height;
                origin.y = center.y;
                horizontalAnchor = Justification2.LEFT;
                verticalAnchor = Spacing.LOOSE;
                break;
                
            case 4:
                origin.x = center.x + a;
                origin.y = center.y + b;
                horizontalAnchor = Justification2.LEFT;
                verticalAnchor = Spacing.NORMAL;
                break;
                
            case 5:
                origin.x = center.x;
                origin.y = center.y + b;
                horizontalAnchor = Justification2.CENTER;
                verticalAnchor = Spacing.TIGHT;
                break;
                
            case 6:
                origin.x = center.x - a;
                origin.y = center.y + b;
                horizontalAnchor = Justification2.RIGHT;
                verticalAnchor = Spacing.NORMAL;
                break;

            // Handles 7 and also any value outside 0..6.
            default:
                origin.x = center.x - a - height;
                origin.y = center.y;
                horizontalAnchor = Justification2.RIGHT;
                verticalAnchor = Spacing.LOOSE;
                break;
        }

        return origin;
    }

    /**
     * Seeds items with the bounds of every PlacedItem and TextLabel in the children reached
     * through the viewport-bounded FilteredEnumeration, so that render's overlap tests on the same
     * tree treat them as obstacles. Nothing is added when the callback has no theme or its cursor
     * is empty.
     */
    public void onUpdate(BoundingTree items,
                         Callback callback, 
                         Renderer renderer)
    {
        DrawingMapLayer2 drawer = (DrawingMapLayer2) getThemeFor(callback);
        if(drawer == null || drawer.createCursor().isEmpty())
            return;

        FilteredEnumeration item = new FilteredEnumeration(this, renderer.getViewportBounds());
        MapNode test = null;
        	
        while(item.hasMoreElements())
        {
            ShapeLayer layer = (ShapeLayer) item.nextElement();

                                // look through this child's items
            Enumeration enumer = layer.children();
            // Unlike the label pass, this loop does not stop at the first match; every matching
            // item is inserted.
            while(enumer.hasMoreElements())
            {
                test = (MapNode) enumer.nextElement();
                if((test instanceof PlacedItem) || (test instanceof TextLabel))
                {
                    Quadrilateral quad = new Quadrilateral(test.getBounds());
                    items.insert(quad);
                }
            }
        }
    }

    /**
     * Returns a two-element array holding 0.9 times the painter's getGraphics2D value, then 0; a
     * value of 20 gives {18.0, 0}.
     */
    public float[] getBounds(TextPainter painter, boolean debug,
                                    Callback callback)
    {
        float[] bounds = new float[2];
        bounds[0] = painter.getGraphics2D()*0.9f;
        bounds[1] = 0;

        return bounds;
    }

    /**
     * Reports columns as the count whenever canRender passes, whatever rows is, and 0 otherwise.
     */
    public int getSymbolCount(Callback callback, int rows, int columns)
    {
        if(canRender(callback))
           return columns;
        else
           return 0;
    }

    /**
     * Creates a child group. An empty title is replaced by a generated one,
     * and the child is then marked as not selected.
     */
    public ShapeLayer createChild(String name, String title)
    {
        // title must be non-null, since its length is read. An empty title becomes the current
        // counter value and advances it, so counter 3 gives title "3" and leaves 4. ok also sets
        // selection, so only children given a title start selected.
        boolean ok = (title.length() > 0);

        if(!ok)
        {
            // make up a title
            title = String.valueOf(counter);
            ++counter;
        }

        ShapeLayer grp = new ShapeLayer(name, title, this);
        grp.setSelected(ok);
        
        return grp;
    }


    public void reset()
    {
       // super.reset runs for every pattern except Weekday.DAY_0; with that pattern reset does
       // nothing.
       if(getStyle().getPattern() != Weekday.DAY_0)
           super.reset();
    }


    /**
     * Draws the icon of this item and returns true.
     */
    public boolean isSelectableAt(TextPainter painter, boolean bCursor, boolean selected, Callback callback)
    {
        painter.drawRow(0);
        // All shapes scale with w from the painter. For example, w = 20 gives the path points (3,
        // 9), (9, 15), (12, 12) and (18, 18).
        float w = painter.getGraphics2D();

        FloatRectangle2 box = new FloatRectangle2(0.0f, w*0.1f, 0.4f*w, 0.8f*w);

        Stroke2 stroker = new Stroke2(LineType.SOLID, 51,
                                   1.0f, ThreeState.ITEM_0, true);

        Fill shader = new Fill();
        shader.setFillType(FillType.FILL_SOLID);
        shader.setColorIndex(52);
        
                                // draw a box, a filled box and a line
        painter.setOutline(stroker);
        painter.setFill(shader);
        painter.strokeRect(box, true);

        // The box moves to the right part of the icon, spanning x 0.4w to 0.9w and y 0.1w to 0.5w.
        box.x = 0.4f*w;
        box.y = 0.1f*w;
        box.setMaxX(0.9f*w);
        box.setMaxY(0.5f*w);

        // The Fill is reused: its color index changes and setFill is called again before the
        // second box is filled.
        shader.setColorIndex(56);
        painter.setFill(shader);
        painter.fillRect(box, true);

        Style line = new Style(LineType.SOLID, 60, 2.0f, ThreeState.ITEM_0);

        float[] xcoords = new float[4];
        float[] ycoords = new float[4];

        xcoords[0] = 0.15f*w;
        ycoords[0] = 0.45f*w;
        xcoords[1] = 0.45f*w;
        ycoords[1] = 0.75f*w;
        xcoords[2] = 0.6f*w;
        ycoords[2] = 0.6f*w;
        xcoords[3] = 0.9f*w;
        ycoords[3] = 0.9f*w;
        
        painter.setStroke(line);
        painter.strokePath(xcoords, ycoords, 4, true);

        return true;
    }

    public String getName()
    {
        // just return the name
        return super.getName();
    }

    /**
     * Returns the field itself, so callers' changes to the Vector affect renderChildren.
     */
    public Vector getChildren()
    {
        return children;
    }

    public Tool createSerializer()
    {
        return handles;
    }

    /**
     * Both render methods that branch on this flag use it to choose between drawing the Selection
     * list and their other path.
     */
    public boolean isComposite()
    {
       return getStyle().isComposite();
    }

    /**
     * Renders the children whose bounds intersect the viewport.
     */
    public void renderChildren(Renderer renderer,
                               CallbackWorker worker,
                               boolean render)
    {
        FloatRectangle2 extent = renderer.getViewportBounds();
        
        Enumeration items = children.elements();
        FloatRectangle2 child;
        Selection item = null;

        while(items.hasMoreElements())
        {
            item = (Selection) items.nextElement();
            child = item.getBounds();

            // Cancellation is checked per item before drawing; a null worker means the loop cannot
            // be cancelled.
            if((worker != null) && worker.isCancelled())
                return;
            
            // Only items whose bounds intersect the viewport have their symbol drawn.
            if(extent.intersects(child))
               item.getSymbol().render(renderer, render);
        }
    }
    
    /**
     * Creates and adds a child group if the name is empty or free.
     *
     * @param name String - the child's name, may be empty
     * @param title String - the title passed on to createChild
     * @param info String - the title set on the new child
     *
     * @return ShapeLayer - the new child, or <CODE>null</CODE>
     */
    public ShapeLayer createNamedChild(String name, String title, String info)
    {
        ShapeLayer group = null;
        // An empty name skips isNameFree. Any other name must be free, or nothing is created and
        // null is returned.
        if(name.length() == 0 || isNameFree(name))
        {
            // Arguments go to createChild in swapped roles: title becomes the child's name and
            // name its title. An empty name therefore gets a counter-generated title and an
            // unselected child, and setTitle(info) replaces that title once the child is added.
            group = createChild(title, name);
            addChild(group);
            group.setTitle(info);
        }

        return group;
    }
}
