/*
 * Lays out status labels in a status bar: general status and selection labels always, scale and
 * size labels optionally. Toggling scale or size clears and re-adds the present labels in a fixed
 * order. Saved texts let a label that is shown again recover its last value.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.util.awt.MJStatusBar;

import java.awt.Label;

public class MapGuideStatusBar extends MJStatusBar {

	/**
	 * Size values passed to addComponent with each label.
	 */
	final int STATUS_SIZE = 5;
	final int SELECTION_STATUS_SIZE = 2;
	final int SCALE_SIZE = 1;
	final int SIZE_SIZE = 2;

	Label m_status;
	Label m_selStatus;
	Label m_scaleStatus;
	Label m_sizeStatus;
	String m_savedMapSize = "";
	String m_savedMapScale = "";

	public MapGuideStatusBar() {
		this(true, true);
	}

	public MapGuideStatusBar(boolean bShowScale, boolean bShowSize) {
		m_status = new Label();
		m_selStatus = new Label();
		addComponent(m_status, STATUS_SIZE);
		addComponent(m_selStatus, SELECTION_STATUS_SIZE);
		if (bShowScale) {
			m_scaleStatus = new Label();
			addComponent(m_scaleStatus, SCALE_SIZE);
		}

		if (bShowSize) {
			m_sizeStatus = new Label();
			addComponent(m_sizeStatus, SIZE_SIZE);
		}
	}

	/**
	 * The order is always status, selection, scale, size, whatever order the toggles were called
	 * in.
	 */
	protected void rebuild() {
		removeAll();
		if (m_status != null)
			addComponent(m_status, STATUS_SIZE);

		if (m_selStatus != null)
			addComponent(m_selStatus, SELECTION_STATUS_SIZE);

		if (m_scaleStatus != null)
			addComponent(m_scaleStatus, SCALE_SIZE);

		if (m_sizeStatus != null)
			addComponent(m_sizeStatus, SIZE_SIZE);
	}

	public void setDisplayScale(boolean bShow) {
		if (bShow) {
			if (m_scaleStatus == null) {
				m_scaleStatus = new Label();
				// A null message keeps the saved text and only writes it to the new label.
				setMapScale(null);
			}
		} else
			m_scaleStatus = null;

		rebuild();
	}

	public void setDisplaySize(boolean bShow) {
		if (bShow) {
			if (m_sizeStatus == null) {
				m_sizeStatus = new Label();
				setMapSize(null);
			}
		} else
			m_sizeStatus = null;

		rebuild();
	}

	/**
	 * Text is saved even while the label is hidden, so it appears once setDisplaySize(true) is
	 * called.
	 */
	public void setMapSize(String msg) {
		if (msg != null)
			m_savedMapSize = msg;

		if (m_sizeStatus != null)
			m_sizeStatus.setText(m_savedMapSize);
	}

	public void setMapScale(String msg) {
		if (msg != null)
			m_savedMapScale = msg;

		if (m_scaleStatus != null)
			m_scaleStatus.setText(m_savedMapScale);
	}

	public void setSelectedObjectsMsg(String msg) {
		if ((m_selStatus != null) && (msg != null))
			m_selStatus.setText(msg);
	}

	public void setStatus(String msg) {
		if ((m_status != null) && (msg != null))
			m_status.setText(msg);
	}

}
