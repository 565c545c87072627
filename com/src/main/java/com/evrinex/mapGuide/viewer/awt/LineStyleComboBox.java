/*
 * Builds a list box of line-style samples: the constructor adds one LineStyleDrawItem per style in
 * a fixed order, and every item draws through the single OpsAwtDevice held here. getDevice
 * rebuilds that device only when the requested item size changes. selectLineStyle maps a style
 * back to a row by its position in ITEMS, so ITEMS and the order of addItem calls in loadStyles
 * must stay in step. Adding, removing or reordering a style in one place but not the other makes
 * selection pick the wrong row.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.util.awt.OwnerDrawListBox;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

public class LineStyleComboBox extends OwnerDrawListBox {
	// Same order as the items added in loadStyles()
	LineStyle ITEMS[] = { LineStyle.SOLID, LineStyle.DOT, LineStyle.DOT2,
			LineStyle.DOT3, LineStyle.DOTX2, LineStyle.LINE03,

			LineStyle.LINE04, LineStyle.LINE10, LineStyle.LINE05,
			LineStyle.LINE11, LineStyle.LINE06, LineStyle.HIDDEN2,

			LineStyle.LINE09, LineStyle.LINE12, LineStyle.DASH,
			LineStyle.DASHED2, LineStyle.HIDDEN, LineStyle.LINE07,

			LineStyle.LINE13, LineStyle.DASHED, LineStyle.HIDDENX2,
			LineStyle.LINE08, LineStyle.DASHEDX2, LineStyle.LINE23,

			LineStyle.LINE16, LineStyle.LINE14, LineStyle.LINE15,
			LineStyle.CENTER2, LineStyle.LINE17, LineStyle.CENTER,

			LineStyle.CENTERX2, LineStyle.LINE24, LineStyle.LINE20,
			LineStyle.LINE21, LineStyle.LINE18, LineStyle.PHANTOM,
			LineStyle.PHANTOM2, LineStyle.PHANTOMX2, LineStyle.LINE22,
			LineStyle.LINE19,
			LineStyle.LINE25,
			LineStyle.DASH_DOT, LineStyle.DASHDOT2, LineStyle.BORDER2,
			LineStyle.DASHDOT3, LineStyle.BORDER,
			LineStyle.BORDERX2,
			LineStyle.DASHDOTX2, LineStyle.DASH_DOT_DOT, LineStyle.DIVIDE2,
			LineStyle.DIVIDE, LineStyle.DIVIDEX2, LineStyle.RAILROAD,
			LineStyle.TRACKS, LineStyle.FENCELINE1, LineStyle.FENCELINE2,
			LineStyle.ACAD_ISO02W100, LineStyle.ACAD_ISO03W100,
			LineStyle.ACAD_ISO04W100, LineStyle.ACAD_ISO05W100,
			LineStyle.ACAD_ISO06W100, LineStyle.ACAD_ISO07W100,
			LineStyle.ACAD_ISO08W100, LineStyle.ACAD_ISO09W100,
			LineStyle.ACAD_ISO10W100, LineStyle.ACAD_ISO11W100,
			LineStyle.ACAD_ISO12W100, LineStyle.ACAD_ISO13W100,
			LineStyle.ACAD_ISO14W100, LineStyle.ACAD_ISO15W100 };
	/**
	 * Passed to the superclass constructor, handed to each item, and used to create the offscreen
	 * images for the shared device.
	 */
	Container m_parent;
	/**
	 * One device shared by every item, so an item must repaint the whole image before copying it
	 * out.
	 */
	OpsAwtDevice m_device = new OpsAwtDevice();
	/**
	 * Size the device image was last built for; -1 by -1 matches no real request, so the first
	 * getDevice call always builds an image.
	 */
	Dimension m_lastDimension = new Dimension(-1, -1);

	public LineStyleComboBox(Container parent) {
		super(parent);
		m_parent = parent;
		// Runs after m_parent is set because each new item keeps that reference.
		loadStyles();
	}

	/**
	 * Adds the items in exactly the order of ITEMS; the blank-line grouping below is only layout,
	 * and only the sequence matters.
	 */
	private boolean loadStyles() {
		// Index 0, matching ITEMS[0]; for example, selectLineStyle(LineStyle.DOT) finds i = 1 and
		// selects the row added next.
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.SOLID));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.DOT));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.DOT2));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.DOT3));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.DOTX2));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE03));

		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE04));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE10));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE05));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE11));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE06));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.HIDDEN2));

		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE09));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE12));
		// DASH is index 14 both here and in ITEMS, after twelve earlier rows and LINE12.
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.DASH));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.DASHED2));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.HIDDEN));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE07));

		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE13));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.DASHED));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.HIDDENX2));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE08));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.DASHEDX2));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE23));

		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE16));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE14));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE15));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.CENTER2));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE17));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.CENTER));

		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.CENTERX2));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE24));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE20));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE21));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE18));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.PHANTOM));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.PHANTOM2));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.PHANTOMX2));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE22));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE19));
		// LINE25 follows LINE19 in both lists, though it is set apart in ITEMS.
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.LINE25));

		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.DASH_DOT));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.DASHDOT2));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.BORDER2));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.DASHDOT3));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.BORDER));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.BORDERX2));

		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.DASHDOTX2));
		addItem(new LineStyleDrawItem(m_device, m_parent,
				LineStyle.DASH_DOT_DOT));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.DIVIDE2));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.DIVIDE));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.DIVIDEX2));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.RAILROAD));

		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.TRACKS));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.FENCELINE1));
		addItem(new LineStyleDrawItem(m_device, m_parent, LineStyle.FENCELINE2));

		// The ACAD_ISO styles close both lists in the same ascending order.
		addItem(new LineStyleDrawItem(m_device, m_parent,
				LineStyle.ACAD_ISO02W100));
		addItem(new LineStyleDrawItem(m_device, m_parent,
				LineStyle.ACAD_ISO03W100));
		addItem(new LineStyleDrawItem(m_device, m_parent,
				LineStyle.ACAD_ISO04W100));
		addItem(new LineStyleDrawItem(m_device, m_parent,
				LineStyle.ACAD_ISO05W100));
		addItem(new LineStyleDrawItem(m_device, m_parent,
				LineStyle.ACAD_ISO06W100));
		addItem(new LineStyleDrawItem(m_device, m_parent,
				LineStyle.ACAD_ISO07W100));
		addItem(new LineStyleDrawItem(m_device, m_parent,
				LineStyle.ACAD_ISO08W100));
		addItem(new LineStyleDrawItem(m_device, m_parent,
				LineStyle.ACAD_ISO09W100));
		addItem(new LineStyleDrawItem(m_device, m_parent,
				LineStyle.ACAD_ISO10W100));
		addItem(new LineStyleDrawItem(m_device, m_parent,
				LineStyle.ACAD_ISO11W100));
		addItem(new LineStyleDrawItem(m_device, m_parent,
				LineStyle.ACAD_ISO12W100));
		addItem(new LineStyleDrawItem(m_device, m_parent,
				LineStyle.ACAD_ISO13W100));
		addItem(new LineStyleDrawItem(m_device, m_parent,
				LineStyle.ACAD_ISO14W100));
		// Last row; its index is ITEMS.length - 1.
		addItem(new LineStyleDrawItem(m_device, m_parent,
				LineStyle.ACAD_ISO15W100));

		// Returns true in every case, and the constructor ignores the result.
		return true;
	}

	/**
	 * Scans ITEMS for the first element identical to lineStyle and selects the row at that index;
	 * a style not in ITEMS leaves the selection unchanged.
	 */
	public void selectLineStyle(LineStyle lineStyle) {
		for (int i = 0; i < ITEMS.length; i++) {
			if (lineStyle == ITEMS[i]) {
				select(i);
				// Stopping at the first match means a repeated constant would always select its
				// earliest row.
				break;
			}
		}
	}

	/**
	 * Returns the shared device sized for pdx. When pdx differs from the last size, it gets a new
	 * image from m_parent and resets the viewport to pdx and the app window to 0 to 100 on both
	 * axes; otherwise it reuses the image as is. For example, items drawn at 120 by 16 rebuild
	 * once, and every later call at 120 by 16 goes straight to the return.
	 */
	public OpsAwtDevice getDevice(Dimension pdx) {
		if (!pdx.equals(m_lastDimension)) {
			// Component.createImage returns null while m_parent is not displayable, so the parent
			// has to be shown before items are drawn.
			m_device.setImage(m_parent.createImage(pdx.width, pdx.height));
			FloatRectangle appWin = new FloatRectangle((float) 0.0,
					(float) 0.0, (float) 100.0, (float) 100.0);
			m_device.setViewport(new Rectangle(pdx));
			m_device.setAppWindow(appWin, true);
			m_lastDimension.width = pdx.width;
			m_lastDimension.height = pdx.height;
		}
		return m_device;
	}
}
