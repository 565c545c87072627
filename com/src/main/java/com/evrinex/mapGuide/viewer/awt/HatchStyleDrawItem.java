/*
 * Renders one hatch-pattern sample for a fill-style list. The constructor builds a solid one-pixel
 * edge pen and a transparent, even-odd hatched brush for the given pattern. prepareImage paints a
 * bordered rectangle into an image buffer taken from the owning FillStyleListBox, and onDraw
 * reuses that buffer until the item size changes.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillRule;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.util.awt.DrawItem;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;

public class HatchStyleDrawItem extends DrawItem {
	private Brush m_brush;
	private EdgePen m_edgePen;
	private Image m_imageBuffer;
	/**
	 * -1 by -1 never equals a real size, so the first onDraw always prepares the image.
	 */
	private Dimension m_lastDimension = new Dimension(-1, -1);
	private int m_pattern;

	public HatchStyleDrawItem(int pattern) {
		m_pattern = pattern;
		m_edgePen = new EdgePen(LineStyle.SOLID, 1, (float) 0.0,
				LThick.PIXELS, true);
		m_edgePen.setColor(51);
		m_brush = new Brush();
		m_brush.setFillRule(FillRule.EVEN_ODD);
		m_brush.setPattern(pattern);
		m_brush.setStyle(FillStyle.HATCHED);
		m_brush.setBkMode(BkMode.TRANSPARENT);
	}

	public int getHatchStyle() {
		return m_pattern;
	}

	/**
	 * The owning list box must be a FillStyleListBox or the cast fails. The window-colour fill
	 * goes first so the transparent hatch shows it between its lines. The rectangle spans 5 to 95
	 * across and 10 to 90 down in the 0 to 100 app window, which leaves a margin.
	 */
	private void prepareImage(Dimension pdx) {
		FillStyleListBox mlb = (FillStyleListBox) getListBox();
		OpsAwtDevice device = mlb.getDevice();
		m_imageBuffer = mlb.getImageBuffer(pdx);
		device.setImage(m_imageBuffer);
		FloatRectangle appWin = new FloatRectangle((float) 0.0, (float) 0.0,
				(float) 100.0, (float) 100.0);
		device.setViewport(new Rectangle(pdx));
		device.setAppWindow(appWin, true);
		m_lastDimension.width = pdx.width;
		m_lastDimension.height = pdx.height;
		Graphics g = m_imageBuffer.getGraphics();
		g.setColor(SystemColor.window);
		g.fillRect(0, 0, pdx.width, pdx.height);
		device.useEdgePen(m_edgePen);
		device.useBrush(m_brush);
		float xpts[] = { (float) 5.0, (float) 95.0, (float) 95.0, (float) 5.0,
				(float) 5.0 };
		float ypts[] = { (float) 10.0, (float) 10.0, (float) 90.0, (float) 90.0,
				(float) 10.0 };
		device.drawPolygon(xpts, ypts, 5, true);
	}

	public void onDraw(Graphics g, Dimension pdx, boolean bSel) {
		if (m_imageBuffer == null || !pdx.equals(m_lastDimension))
			prepareImage(pdx);
		// The selection mark is drawn over the cached image on g, so the buffer itself stays
		// unmarked and can be reused.
		g.drawImage(m_imageBuffer, 0, 0, this);
		if (bSel || m_bHasFocus)
			drawSelected(g, pdx, true);
	}
}
