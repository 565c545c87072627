package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

// This class contains a canvas and a ValueScrollBar.
public class ZoomPanel extends Panel
    implements AdjustmentListener
{
    // Data
    public ValueScrollBar scrollBar = null;
    /**
     * The canvas gets this panel so it can read the scroll bar and model.
     */
    public ItemList canvas = null; // canvas
    public BasePanel model = null;

    // Constructor
    public ZoomPanel(BasePanel model)
    {
        this.model = model;

        this.setLayout(new BorderLayout());
        this.canvas = new ItemList(this);
        this.add(this.canvas, "Center");

        this.scrollBar = new ValueScrollBar();
        this.add(this.scrollBar, "East");

        this.scrollBar.addAdjustmentListener(this);
    }

    // Get the value scroll bar
    public ValueScrollBar getScrollBar()
    {
        return (this.scrollBar);
    }

    // Get the Model
    public BasePanel getModel()
    {
        return (this.model);
    }

    // Get the Canvas
    public ItemList getCanvas()
    {
        return (this.canvas);
    }

    // Get the unit size of the model
    public int getModelSize()
    {
        return (this.model.getUnitSize());
    }

    public Insets getInsets()
    {
        // Fixed 1-pixel insets leave room for the border that paint draws, so children do not
        // cover it.
        return (new Insets(1, 1, 1, 1));
    }

    public void update(Graphics g)
    {
        // Painting without clearing first avoids flicker; paint draws the full border itself.
        paint(g);
    }

    public void setBackground(Color c)
    {
        super.setBackground(c);
        // The canvas gets the same colour; the constructor has set it already, so calling this
        // before then would fail.
        this.canvas.setBackground(c);
    }

    public void paint(Graphics g)
    {
        super.paint(g);

        g.setColor(Color.black);
        Dimension d = getSize();

        // Width and height less one keep the right and bottom border lines inside the panel.
        g.drawRect(0, 0, d.width - 1, d.height - 1);
    }

    // Return the scroll bar value scaled by the model's unit size
    public int getScaledValue()
    {
        // Converts scroll units to model units, e.g. value 3 with unit size 20 gives 60; a large
        // product can overflow int.
        return (this.scrollBar.getValue() * this.getModelSize());
    }

    // Invalidate all child components
    public void invalidateChildren()
    {
        // Only invalidates the direct children; the caller must validate afterwards for the layout
        // to change.
        for (int i = 0; i < this.getComponentCount(); i++)
        {
            this.getComponent(i).invalidate();
        }
    }

    // Called when the scroll bar value changes
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        // Repaint the canvas
        canvas.repaint();
    }

} // End ZoomPanel
