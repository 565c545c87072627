/*
 * An EdgePen that records which of style, color, thickness and visibility were set through its own
 * setters, so that mergeWith copies only the rest from another EdgePen. Merged values go through
 * the superclass setters and raise no flag, so later merges can replace them. Explicitly set
 * values win over every merge.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.mwf.LineStyle;

/**
 * Pen parameters that can be batch set-ed and do merging of attributes
 */

public class MergeableEdgePen extends EdgePen
{
	@Override
	public void setStyle(LineStyle inStyle)			
	{
		super.setStyle(inStyle);
		m_styleOverriden = true;
	}


	@Override
	public void setColor(int color)
	{
		super.setColor(color);
		m_colorOverriden = true;
	}


	@Override
	public void setThickness(float thickness)
	{
		super.setThickness(thickness);
		m_thicknessOverriden = true;
	}

	@Override
	public void setVisibility(boolean isVisible)
	{
		super.setVisibility(isVisible);
		m_visibilityOverriden = true;
	}

	public void mergeWith(EdgePen pen)
	{
		if (!m_styleOverriden)
			super.setStyle(pen.getStyle());

		if (!m_colorOverriden)
			super.setColor(pen.getColorIndex());

		if (!m_thicknessOverriden)
			super.setThickness(pen.getThickness());

		if (!m_visibilityOverriden)
			super.setVisibility(pen.isVisible());		
	}

	private boolean m_styleOverriden;
	private boolean m_colorOverriden;
	private boolean m_thicknessOverriden;
	private boolean m_visibilityOverriden;
}
