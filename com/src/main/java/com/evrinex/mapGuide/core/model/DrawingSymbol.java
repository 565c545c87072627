package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.OpsSymbol;
import com.evrinex.mapGuide.ops.geometry.OpsSymbolDef;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Graphics;

/**
 * An OpsSymbol that shows its own label by placing it on the shared symbol definition only while
 * drawing.
 */
public class DrawingSymbol extends OpsSymbol
{
	/**
	 * The label set on the symbol definition while this symbol is drawn.
	 */
	private String m_objectName;

	/**
	 * Constructor
	 * @param symbolDef     Symbol definition
	 * @param pt            Insertion point (specified in vdc).
	 * @param symbolScale   Symbol scale.
	 * @param label         The label to display when drawing.
	 */
    public DrawingSymbol(OpsSymbolDef symbolDef, FloatPoint pt, float symbolScale, String label)
	{
        // The same scale is used on both axes, and the rotation starts at zero.
        super(symbolDef, pt, symbolScale, symbolScale, 0.0F);
		m_objectName = label;
	}

	/**
	 * Overrides the draw method to support label field in symbol definition.
	 * @param  dc    device to draw on.
	 * @param  best  passed on to the base class.
	 */
    public void draw(OpsDevice dc, boolean best)
	{
		// The label is set just for this draw and cleared afterwards, since the definition may be
		// shared by other symbols.
		getSymbolDef().setLabel(m_objectName);
        super.draw(dc, best);
		getSymbolDef().setLabel(null);
	}

	/** Not implemented; raises NotImplementedException before delegating to the base class. */
	public void save(Graphics g, boolean saveDeviceContext)
	{
		NotImplementedException.raise();
		super.save(g, saveDeviceContext);
	}
}
