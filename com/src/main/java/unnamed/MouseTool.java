package unnamed;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * This class handles mouse actions on maps.
 */
public abstract class MouseTool extends MouseAdapter implements MouseMotionListener
{
    /**
     * A rectangle narrower and shorter than this is treated as a single point.
     */
    public static int MIN_SIZE = 4;

    /** The handler this tool is attached to. */
    public MouseHandler owner = null;
    /** The map canvas to be manipulated. */
    public MapCanvas editor = null;
    /** The tool's current state. */
    public SixState mode = SixState.ITEM_0;
    /** The cursor appropriate for this mouse tool. */
    public Cursor cursor = null;
    /** An indicator of whether the tool is active. */
    public boolean active = false;

    /** The origin point of this tool. */
    public Point origin =  new Point(0, 0);
    /** Modifier keys recorded at the last mouse event (combination of constants in InputEvent). */
    public int modifiers = 0;

    /** A text label for this tool. */
    public String label =  Messages.identity("");
    /** Whether the next control-release is to be ignored. */
    public static boolean consumeRelease = false;

    /** Formats the numbers returned by formatLength. */
    public static NumberFormatter formatter = new NumberFormatter();

    /**
     * An object of this class reads mouse events from the given map canvas and responds in a suitable manner.
     * This class must be subclassed.
     * @param editor the panel whose mouse events will be handled by this tool
     */
    public MouseTool(MapCanvas editor)
    {
        this.editor = editor;
    }

    /**
     * This method is called when the mouse enters this tools editor.
     */
    public void fireEntered()
    {
        if (this.editor.getBackgroundTask() != null)
            this.editor.getBackgroundTask().unsuppress();
    }

    /**
     * This method is called when the mouse exits this tools editor.
     */
    public void fireExited()
    {
        if (this.editor.getBackgroundTask() != null)
            this.editor.getBackgroundTask().suppress();
    }

    /**
     * Set whether this tool is active.
     * @param flag the new value of the flag
     */
    public void setActive(boolean flag)
    {
        this.active = flag;
    }

    public boolean isActive()
    {
        return this.active;
    }

    /**
     * Attach this tool to the given handler and register it there.
     */
    public void attach(MouseHandler owner)
    {
        this.owner = owner;
        owner.setOwner(this);
    }

    /**
     * Tell whether the tool is in the ITEM_2 state.
     */
    public boolean isMoving()
    {
        return this.mode == SixState.ITEM_2;
    }

    /**
     * Take some action when the mouse moves with a button down.
     */
    public void mouseDragged(MouseEvent event)
    {
        handleMove(event);
    }

    /**
     * Tell whether the given rectangle is smaller than MIN_SIZE in both width and height.
     */
    public boolean isSmall(Rectangle rect)
    {
        return rect.width < MouseTool.MIN_SIZE && rect.height < MouseTool.MIN_SIZE;
    }

    /**
     * Hide the tooltip, update the hovered feature, and show a tooltip if that feature has a name.
     */
    public void handleMove(MouseEvent event)
    {
        TooltipTimer tip = this.editor.getBackgroundTask();
        if (tip != null)
            tip.dismiss();
        Point point = event.getPoint();
        this.editor.updateHoverFeature(point, 0);
        MapLabel feature = this.editor.getHoveredFeature();
        // A tooltip is shown only for a hovered feature that has a non-empty name.
        if (feature != null && feature.getName().length() != 0)
            showTooltip(event.getPoint(), feature);
    }

    /**
     * If the given rectangle is small, select and pick at its center.
     * @return whether the rectangle was small
     */
    public boolean selectInRect(Rectangle rect)
    {
        boolean select = isSmall(rect);
        if (select)
        {
            // A rectangle smaller than MIN_SIZE in both width and height is treated as a click at
            // its center.
            java.awt.Point pt = MapNode.centerOf(rect);
            this.editor.selectAt(pt);
            pick(pt);
        }
        return select;
    }

    /**
     * Format a double value as a length in current display units, and return both the formatted number and units.
     * @param length a number of meters
     * @return an array of strings, with the formatted number being the first element and the units the second
     */
    public String[] formatLength(double length)
    {
        String result[] = new String[2];
        String num = "";
        String units = "";
        String name = "";

        MapSettings settings = null;
        // Unit system 0 uses miles, feet and inches; any other case uses metric units.
        if (this.editor != null && (settings = editor.getSettings()) != null && MapSettings.getUnitSystem() == 0)
        {
            // Miles are used at one mile or more, feet down to one foot, and inches below that.
            if (length >= UnitConverter.M_PER_MI)
            {
                name = Messages.UNIT_MILES;
                length *= UnitConverter.MI_PER_M;
            }
            else if (length >= UnitConverter.M_PER_FT)
            {
                name = Messages.UNIT_FEET;
                length /= UnitConverter.M_PER_FT;
            }
            else
            {
                name = Messages.UNIT_INCHES;
                // Meters are converted to inches as meters per foot divided into inches per foot.
                length *= UnitConverter.IN_PER_FT/UnitConverter.M_PER_FT;
            }

        }
        else if (length >= UnitConverter.M_PER_KM)
        {
            name = Messages.UNIT_KM;
            length *= UnitConverter.KM_PER_M;
        }
        else if (length >= 1.0)
            name = Messages.UNIT_M;
        else
        {
            name = Messages.UNIT_CM;
            length *= UnitConverter.CM_PER_M;
        }
        // The number is formatted only after the conversion, so it is always in the unit named in
        // result[1].
        num = MouseTool.formatter.format(length, -1);
        result[0] = num;
        result[1] = name;
        return result;
    }

    /**
     * Tell whether the tool is in neither the ITEM_0 nor the ITEM_1 state.
     */
    public boolean isInteractive()
    {
        return this.mode != SixState.ITEM_0 && this.mode != SixState.ITEM_1;
    }

    /**
     * Restore the initial state of the mouse tool; does nothing by default.
     */
    public void reset()
    {
    }

    /**
     * Record mouse events that occur in the editor window.
     */
    public void mouseMoved(MouseEvent event)
    {
        handleMove(event);
    }

    /**
     * Take some action when a mouse button is pushed down.
     */
    public void mousePressed(MouseEvent event)
    {
        // The modifier key depends on the platform flag: Ctrl when it is set, Meta otherwise.
        // Alt-clicks reach neither handler.
        if (FeatureFlags.usesControlKey() && event.isControlDown())
            handleModifiedPress(event);
        else if (!FeatureFlags.usesControlKey() && event.isMetaDown())
            handleModifiedPress(event);
        else
        {
            if (!event.isAltDown())
            {
                handlePress(event);
            }
        }
    }

    /**
     * Take some action when a mouse button is released.
     */
    public void mouseReleased(MouseEvent event)
    {
        if (FeatureFlags.usesControlKey() && event.isControlDown())
        {
            // A single modified release can be swallowed by setting consumeRelease; it is cleared
            // so that only one release is skipped.
            if (consumeRelease)
            {
                consumeRelease = false;
                return;
            }
            else
                handleModifiedRelease(event);
        }
        else if (!FeatureFlags.usesControlKey() && event.isMetaDown())
            handleModifiedRelease(event);
        else
        {
            if (!event.isAltDown())
                handleRelease(event);
        }
    }

    /**
     * Access the origin point of this tool.
     */
    public Point getOrigin()
    {
        return this.origin;
    }

    /**
     * Tell whether this tool captures the mouse; false by default.
     */
    public boolean isCapturing()
    {
        return false;
    }

    /**
     * Suppress tooltips while a button is held down.
     */
    public void handlePress(MouseEvent event)
    {
        if (this.editor.getBackgroundTask() != null)
            this.editor.getBackgroundTask().suppress();
    }

    /**
     * Invoke some action when a mouse button is pushed down while ctrl (Cmnd on Mac) is also pressed.
     */
    public abstract void handleModifiedPress(MouseEvent event);

    /**
     * Allow tooltips again once the button is released.
     */
    public void handleRelease(MouseEvent event)
    {
        if (this.editor.getBackgroundTask() != null)
            this.editor.getBackgroundTask().unsuppress();
    }

    /**
     * Invoke some action when a mouse button is released with the modifier key held; does nothing by default.
     */
    public void handleModifiedRelease(MouseEvent event)
    {
    }

    /**
     * Suppress tooltips when the mouse leaves the editor window.
     */
    public void mouseExited(MouseEvent event)
    {
        TooltipTimer tip = this.editor.getBackgroundTask();
        if (tip != null)
            tip.suppress();
    }

    /**
     * Allow tooltips again when the mouse enters the editor window.
     */
    public void mouseEntered(MouseEvent event)
    {
        TooltipTimer tip = this.editor.getBackgroundTask();
        if (tip != null)
            tip.unsuppress();
    }

    /**
     * Save whatever modifiers were in effect when the last mouse event came in.
     */
    public void recordModifiers(MouseEvent event)
    {
        this.modifiers = event.getModifiers();
    }

    /**
     * Tell what modifier keys were recorded by recordModifiers.
     */
    public int getModifiers()
    {
        return this.modifiers;
    }

    /**
     * Extract the mouse event's location.
     */
    public java.awt.Point toPoint(MouseEvent event)
    {
        return new java.awt.Point(event.getX(), event.getY());
    }

    /**
     * This routine updates the map editor in response to this mouse tool and sets tooltips.
     * @param cursor the widget coordinates of the cursor location
     * @return the map item clicked on
     */
    public MapLabel pick(java.awt.Point cursor)
    {
        this.editor.updateHoverFeature(cursor, 0);
        MapLabel feature = this.editor.getHoveredFeature();
        showTooltip(cursor, feature);

        return feature;
    }

    /**
     * Show a tooltip describing the current mouse target, unless the editor is busy.
     * @param mouse the mouse's location
     * @param feature the object to describe
     */
    public void showTooltip(java.awt.Point mouse, MapLabel feature)
    {
        if (feature != null && !editor.isBusy())
        {
            String text = describe(feature);
            // An editor without a tooltip timer shows no tooltip.
            TooltipTimer tip = this.editor.getBackgroundTask();
            if (tip != null)
                tip.show(mouse, text);
        }
    }

    /**
     * Describe the given item by its key, layer, name and the center of its corners.
     * @param feature what to talk about
     * @return the feature description, formatted as a tooltip of several lines
     */
    private String describe(MapLabel feature)
    {
        double[] coords = feature.getCorners(false, 0, true);
        // The center is the average of the opposite corners, with coords[0] and [2] as X and
        // coords[1] and [3] as Y.
        double row = (coords[1] + coords[3])/2.0;
        double col = (coords[0] + coords[2])/2.0;

        StringBuffer buf = new StringBuffer(128);
        buf.append(  Messages.identity("  Key:"));
        buf.append(feature.getFormattedText());
        buf.append(  Messages.identity("\nLayer:"));
        buf.append(feature.getStyle().getStyleName());
        buf.append(  Messages.identity("\n Name:"));
        buf.append(feature.getName());
        buf.append(  Messages.identity("\nX:"));
        buf.append(col);
        buf.append(  Messages.identity("\nY:"));
        buf.append(row);

        return buf.toString();
    }
}
