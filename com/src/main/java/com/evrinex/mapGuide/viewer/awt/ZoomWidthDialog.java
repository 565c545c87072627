package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.model.MJNumberFormatter;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.StringUtil;
import com.evrinex.util.awt.ADSKDialog;
import com.evrinex.util.awt.AlertBox;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This dialog is used to enter width value for the
 * zoom to width.
 */
public class ZoomWidthDialog extends ADSKDialog implements FocusListener {
	/**
	 * Pixel margin kept between the dialog insets and the inner panel, used by both
	 * getPreferredSize and doLayout.
	 */
	private static final int X_FUDGE = 10;
	private static final int Y_FUDGE = 10;

	private double m_widthInDisplayUnit = 0.0;
	/**
	 * The label starts empty; setUnit fills it in.
	 */
	private String m_displayUnit = Res.noXlt("");
	private double m_minWidth = 0.0;
	/**
	 * Min and max both start at 0, so until the setters are called only a width of 0 passes
	 * verifyData.
	 */
	private double m_maxWidth = 0.0;
	private boolean m_bOKClicked = false;

	private MJNumberFormatter m_formatter;

	// GUI components
	private Panel m_innerPanel;
	private TextField m_widthTextField;
	private Label m_unitLabel;
	Button m_okButton;
	Button m_cancelButton;

	/**
	 * Constructor
	 */
	public ZoomWidthDialog(Frame parent, boolean modal, MapGuideMap map) {
		super(parent, modal, map);

		// get the formatter from viewer window
		m_formatter = map.getMapView().getNumberFormatter();

		// create the view

		setLayout(null);

		// The dialog uses no layout manager, so this panel is sized and placed only by the
		// doLayout override.
		m_innerPanel = new Panel();
		add(m_innerPanel);
		BorderLayout innerLayout = new BorderLayout();
		m_innerPanel.setLayout(innerLayout);

		Panel p = new Panel();
		p.setLayout(new FlowLayout());

		Label l = new Label(Res.IDS_JC_ZOOM_TO_WIDTH);
		p.add(l);

		m_widthTextField = new TextField(15);
		m_widthTextField.addFocusListener(this);
		p.add(m_widthTextField);

		m_unitLabel = new Label(m_displayUnit);
		p.add(m_unitLabel);

		// Label, field and unit stay together on the left; the button column goes on the right.
		m_innerPanel.add(p, "West");

		p = new Panel();
		innerLayout = new BorderLayout();
		p.setLayout(innerLayout);
		m_okButton = new Button(Res.IDS_JC_OK);
		p.add(m_okButton, "North");
		m_cancelButton = new Button(Res.IDS_JC_CANCEL);
		p.add(m_cancelButton, "South");
		// Setting the gap after adding is fine; BorderLayout reads it when it lays out, putting 5
		// pixels between OK and Cancel.
		innerLayout.setVgap(5);
		m_innerPanel.add(p, "East");

		setTitle(Res.IDS_JC_ZOOM_WIDTH);
		setResizable(false);

		addWindowListener(new Window(this));
		Action aListener = new Action();
		m_cancelButton.addActionListener(aListener);
		m_okButton.addActionListener(aListener);

		// for the default button and keyboard behavior
		setOKButton(m_okButton);
		setCancelButton(m_cancelButton);

	}

	/**
	 * Set the current width and show it in the text field
	 *
	 * @param width
	 */
	public void setUnitWidth(double width) {
		// The width is stored as is; it is interpreted in whatever unit setUnit supplied, and no
		// conversion is done here.
		m_widthInDisplayUnit = width;
		String newWidthValueStr = m_formatter.mgFormatNum(m_widthInDisplayUnit);
		m_widthTextField.setText(newWidthValueStr);
	}

	/**
	 * Set the display unit
	 *
	 * @param unit
	 */
	public void setUnit(String unit) {
		// The unit is only shown and returned; verifyData does not depend on it.
		m_displayUnit = unit;
		m_unitLabel.setText(m_displayUnit);
	}

	/**
	 * Set the min width allowed
	 *
	 * @param minWidth
	 */
	public void setMinWidth(double minWidth) {
		m_minWidth = minWidth;
	}

	/**
	 * Set the max width allowed
	 *
	 * @param maxWidth
	 */
	public void setMaxWidth(double maxWidth) {
		m_maxWidth = maxWidth;
	}

	/**
	 * Getter for the width
	 *
	 * @return m_widthInDisplayUnit
	 */
	public double getUnitWidth() {
		return m_widthInDisplayUnit;
	}

	/**
	 * Getter for the unit
	 *
	 * @return m_displayUnit
	 */
	public String getUnit() {
		return m_displayUnit;
	}

	/**
	 * Get whether OK button is clicked
	 *
	 * @return true if OK button is clicked;
	 */
	public boolean isOK() {
		return m_bOKClicked;
	}

	/**
	 * Shows the dialog. (Override)
	 */	

	public void show() {
		pack();

		// request focus in first text field, and select it!
		m_widthTextField.requestFocus();
		m_widthTextField.selectAll();
		super.show();
	}

	/**
	 * getPreferredSize (Override)
	 */	
	public Dimension getPreferredSize() {
		Insets insets = getInsets();
		Dimension dim = m_innerPanel.getPreferredSize();

		// Example: inner panel 300x80 with insets of 4 on every side gives 300+8+20 = 328 by
		// 80+8+20 = 108.
		return (new Dimension(dim.width+insets.left+insets.right+2*X_FUDGE,
			dim.height+insets.top+insets.bottom+2*Y_FUDGE));
	}

	/**
	 * doLayout (Override)
	 */
	public void doLayout() {
		Insets insets = getInsets();
		Dimension dim = getSize();

		int top = insets.top + Y_FUDGE;
		int bottom = dim.height - insets.bottom - Y_FUDGE;
		int left = insets.left + X_FUDGE;
		// With the size from getPreferredSize, this gives the inner panel exactly its preferred
		// size, offset by the insets plus 10.
		int right = dim.width - insets.right - X_FUDGE;

		// fill the dialog, keeping a margin on each side
		m_innerPanel.setBounds(left, top, right - left, bottom - top);
	}

	/**
	 * Called when Cancel button is clicked.
	 */
	void cancelButton_Clicked(ActionEvent event) {
		// Hide the Width Dialog
		setVisible(false);
	}

	/**
	 * Called when OK button is clicked.
	 */
	void okButton_Clicked(ActionEvent event) {
		if (verifyData()) {
			m_bOKClicked = true;
			setVisible(false);
		}
	}

	/**
	 * Called when the window is closing.
	 */
	void Dialog1_WindowClosing(java.awt.event.WindowEvent event) {
		// Hide the Width Dialog
		setVisible(false);
	}

	/**
	 * Verifies data in the text field
	 *
	 * @return true if OK to close the dialog;
	 *         false if data verification fails;
	 */
	public boolean verifyData() {
		double newWidth = 0.0;
		String strMsg = null;

		// A null result means the text is not a number; otherwise both bounds are inclusive, and
		// NaN fails the check.
		Number value = m_formatter.mgUnFormatNum(m_widthTextField.getText());
		if (value != null) {
			newWidth = value.doubleValue();
			// perform width value range check
			if (!((newWidth >= m_minWidth) && (newWidth <= m_maxWidth))) {
				strMsg = StringUtil.format(Res.IDS_JC_BAD_ZOOMSCALE,
					String.valueOf(m_minWidth), String.valueOf(m_maxWidth));
				AlertBox.post((Frame)this.getParent(), Res.IDS_MAPGUIDE_TITLE,
					strMsg);
				m_widthTextField.requestFocus();
				m_widthTextField.selectAll();
				return false;
			}

			// The width changes only after the range check passes, so a rejected entry keeps the
			// previous value.
			m_widthInDisplayUnit = newWidth;
			return true;

		}
		else {
			strMsg = Res.IDS_JC_ENTER_A_NUMBER;
			// alert with invalid value
			AlertBox.post((Frame)this.getParent(), Res.IDS_MAPGUIDE_TITLE,
				strMsg);
			m_widthTextField.requestFocus();
			m_widthTextField.selectAll();
			return false;
		}
	}
	/**
	 * Select text field when text field gets focus
	 */		
	public void focusGained(FocusEvent e) {
		if (e.getSource() == m_widthTextField)
			m_widthTextField.selectAll();
	}

	/**
	 * Clear all selected text when text field loses focus
	 */
	public void focusLost(FocusEvent e) {
		if (e.getSource() == m_widthTextField)
			m_widthTextField.select(0,0);
	}

	/**
	 * Inner class WindowAdapter
	 */
	static class Window extends WindowAdapter {
		private final ZoomWidthDialog owner;

		Window(ZoomWidthDialog o) {
			owner = o;
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			if (event.getSource() == owner) {
				owner.Dialog1_WindowClosing(event);
			}
		}
	}

	/**
	 * Inner class ActionListener
	 */
	class Action implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object src = event.getSource();
			// A source can equal at most one button, so the two separate ifs never both fire.
			if (src == m_cancelButton)
		    cancelButton_Clicked(event);
			if (src == m_okButton)
			    okButton_Clicked(event);
		}
	}
}
