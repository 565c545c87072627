/*
 * Draws one line-style sample for LineStyleComboBox. onDraw borrows the combo box's shared device,
 * clears its image to the window colour and draws a horizontal line with this item's pen. It then
 * adds any selection mark and copies the image to the target graphics.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.util.awt.DrawItem;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;

public class LineStyleDrawItem extends DrawItem {
	OpsAwtDevice m_device;
	Dimension m_lastDimension = new Dimension(-1, -1);
	Container m_parent;
	LinePen m_linePen;
	LineStyle m_style;

	public LineStyleDrawItem(OpsAwtDevice device, Container parent,
			LineStyle style) {
		m_device = device;
		m_parent = parent;
		m_linePen = new LinePen(style, 1, (float) 1.0, LThick.PIXELS);
		m_linePen.setColor(51);
		m_style = style;
		m_linePen.setStyle(style);
	}

	public LineStyle getLineStyle() {
		return m_style;
	}

	protected OpsAwtDevice getDevice() {
		if (m_device == null)
			m_device = new OpsAwtDevice();

		return m_device;
	}

	private void setupDevice(Dimension pdx) {
		OpsAwtDevice device = getDevice();
		device.setImage(m_parent.createImage(pdx.width, pdx.height));
		FloatRectangle appWin = new FloatRectangle((float) 0.0, (float) 0.0,
				(float) 100.0, (float) 100.0);
		device.setViewport(new Rectangle(pdx));
		device.setAppWindow(appWin, true);
	}

	/**
	 * Every item draws on the same device image, so the full clear comes first; without it the
	 * previous item's line would remain. The line runs from 5 to 95 at height 50 in the 0 to 100
	 * app window.
	 */
	public void onDraw(Graphics g, Dimension pdx, boolean bSel) {
		OpsAwtDevice device = ((LineStyleComboBox) getListBox())
				.getDevice(pdx);
		Graphics deviceG = device.getGraphics();
		deviceG.setColor(SystemColor.window);
		deviceG.fillRect(0, 0, pdx.width, pdx.height);
		device.useLinePen(m_linePen);
		float xpts[] = { (float) 5.0, (float) 95.0 };
		float ypts[] = { (float) 50.0, (float) 50.0 };
		device.drawPolyline(xpts, ypts, 2, true);

		// The mark goes into the device image before it is copied to g, so the copy carries it.
		if (bSel || m_bHasFocus)
			drawSelected(deviceG, pdx, false);

		g.drawImage(device.getImage(), 0, 0, this);
	}

}
