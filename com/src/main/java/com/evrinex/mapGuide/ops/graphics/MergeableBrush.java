/*
 * A Brush whose own setters mark each attribute as explicitly set, so that mergeWith fills only
 * the unset attributes from another Brush. Each overriding setter delegates to Brush and raises
 * its flag. mergeWith calls the superclass setters directly, so merged values raise no flag and a
 * later merge with another brush can replace them.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillRule;
import com.evrinex.mapGuide.mwf.FillStyle;

/**
 * Brush parameters that can be batch set-ed and do merging of attributes
 */
public class MergeableBrush extends Brush 
{
	@Override
	public void setStyle(FillStyle inStyle)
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
	public void setPattern(int pattern)
	{
		super.setPattern(pattern);
		m_patternOverriden = true;
	}

	@Override
	public void setBkMode(BkMode bkMode)
	{
		super.setBkMode(bkMode);
		m_bkModeOverriden = true;
	}

	@Override
	public void setBkColor(int inColor)
	{
		super.setBkColor(inColor);
		m_bkColorOverriden = true;
	}

	@Override
	public void setFillRule(FillRule inFillRule)
	{
		super.setFillRule(inFillRule);
		m_fillRuleOverriden = true;
	}


	/**
	 * The order of merges matters. If only setColor was called, merging brush A and then brush B
	 * keeps the explicit color and takes every other attribute from B.
	 */
	public void mergeWith(Brush brush)
	{
		if (!m_styleOverriden)
			super.setStyle(brush.getStyle());

		if (!m_colorOverriden)
			super.setColor(brush.getColorIndex());

		if (!m_patternOverriden)
			super.setPattern(brush.getPattern());

		if (!m_bkModeOverriden)
			super.setBkMode(brush.getBkMode());

		if (!m_bkColorOverriden)
			super.setBkColor(brush.getBkColor());

		if (!m_fillRuleOverriden)
			super.setFillRule(brush.getFillRule());
	}

	private boolean m_colorOverriden;
	private boolean m_styleOverriden;
	private boolean m_patternOverriden;
	private boolean m_bkModeOverriden;
	private boolean m_bkColorOverriden;
	private boolean m_fillRuleOverriden;

}
