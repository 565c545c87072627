/*
 * Draws one pattern preview as a list item. It draws the pattern into an offscreen image and
 * reuses that image until the size asked for changes. The image, the drawing device and the single
 * PatternFill all come from the owning FillStyleListBox, so this item only works inside that list
 * box.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.awt.PatternFill;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.util.awt.DrawItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;

public class FillStyleDrawItem extends DrawItem
{
	public FillStyleDrawItem(int i)
	{
		// A size of -1 x -1 never equals a real size, so the first onDraw always builds the image.
		m_lastDimension = new Dimension(-1,-1);
		m_pattern = i;
	}

	public int getFillStyle()
	{
		return m_pattern;
	}

	private void prepareImage(Dimension dimension)
	{
		// The outline is inset by 5% of the width and 10% of the height. For example, 100x20 gives
		// i = 5 and j = 2, so the outline runs from (5, 2) to (95, 18) and is closed by repeating
		// the first point.
		int i = (int)((double)dimension.width*0.050000000000000003D);
		int j = (int)((double)dimension.height*0.10000000000000001D);
		int ai[] = {
			i, dimension.width - i, dimension.width - i, i, i
		};
		int ai1[] = {
			j, j, dimension.height - j, dimension.height - j, j
		};
		int ai2[] = {
			5
		};
		// The cast assumes that the owning list is a FillStyleListBox.
		FillStyleListBox fillstylelistbox = (FillStyleListBox)getListBox();
		OpsAwtDevice awtdevice = fillstylelistbox.getDevice();
		m_imageBuffer = fillstylelistbox.getImageBuffer(dimension);
		awtdevice.setImage(m_imageBuffer);
		FloatRectangle floatrectangle = new FloatRectangle(0.0F, 0.0F, 100F, 100F);
		awtdevice.setViewport(new Rectangle(dimension));
		awtdevice.setAppWindow(floatrectangle, true);
		m_lastDimension.width = dimension.width;
		m_lastDimension.height = dimension.height;
		Graphics g = m_imageBuffer.getGraphics();
		// The background is cleared first, then the pattern fills the polygon, and drawRect
		// outlines the same inset box on top.
		g.setColor(SystemColor.window);
		g.fillRect(0, 0, dimension.width, dimension.height);
		PatternFill patternfill = fillstylelistbox.getPatternFiller();
		patternfill.setUseAdjustedPatterns(true);
		patternfill.setPattern(m_pattern, awtdevice.getPixelsPerInch());
		patternfill.scanConvert(ai, ai1, ai2, 1, g, kFillStyleColor);
		g.drawRect(i, j, dimension.width - 2 * i, dimension.height - 2 * j);
	}

	public void onDraw(Graphics g, Dimension dimension, boolean flag)
	{
		// The image is rebuilt only when none exists yet or the size asked for differs from the
		// size it was built at.
		if(m_imageBuffer == null || !dimension.equals(m_lastDimension))
			prepareImage(dimension);
		g.drawImage(m_imageBuffer, 0, 0, this);
		// The selection highlight is drawn when the caller marks the item selected or the item
		// holds focus.
		if(flag || m_bHasFocus)
			drawSelected(g, dimension, true);
	}

	Dimension m_lastDimension;
	int m_pattern;
	Image m_imageBuffer;
	private static final Color kFillStyleColor;

	static 
	{
		kFillStyleColor = Color.black;
	}
}
