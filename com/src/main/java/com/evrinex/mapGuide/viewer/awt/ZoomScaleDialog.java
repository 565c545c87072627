package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.model.MJNumberFormatter;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.StringUtil;
import com.evrinex.util.awt.ADSKDialog;
import com.evrinex.util.awt.AlertBox;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
 * This dialog is used to enter scale value for the
 * zoom scale.
 */
public class ZoomScaleDialog extends ADSKDialog implements FocusListener {

	// Constants for grid bag layout
	private static final int LABEL = 1;
	/**
	 * These keys only choose the anchor and insets in addComponent; any other value leaves the
	 * GridBagConstraints defaults.
	 */
	private static final int ONETO = 2;
	private static final int VALUE = 3;
	private static final int OKCAN = 4;
	private static final int FUDGEX = 5;
	private static final int FUDGEY = 5;

	/**
	 * Min and max both start at 1.0, so until setMinScale and setMaxScale are called, verifyData
	 * accepts only a scale of exactly 1.
	 */
	private double  m_scale = 1.0;
	private double  m_minScale = 1.0;
	private double  m_maxScale = 1.0;
	/**
	 * Set true only by an OK that passes verifyData and false by Cancel; closing the window leaves
	 * it as it was.
	 */
	private boolean m_bOKClicked = false;

	private MJNumberFormatter m_formatter;

	// GUI components
	private Label   m_currentScaleLabel;
	private Label   m_currentOneTo;
	private Label   m_currentScaleValue;
	private Label   m_newScaleLabel;
	private Label   m_newOneTo;
	private TextField m_newScaleValue;
	private GridBagLayout m_layout;
	Button m_okButton;
	Button m_cancelButton;

	/**
	 * Constructor
	 */
	public ZoomScaleDialog(Frame parent, boolean modal, MapGuideMap map) {
		super(parent, modal, map);

		 // get the formatter from viewer window
		m_formatter =  map.getMapView().getNumberFormatter();

		// create the view

		m_currentScaleLabel = new Label( Res.IDS_JC_CURRENT_SCALE);
		m_currentScaleLabel.setAlignment(Label.RIGHT);

		m_currentOneTo = new Label(Res.noXlt("1 : "));
		m_currentOneTo.setAlignment(Label.LEFT);

		m_currentScaleValue = new Label();
		m_currentScaleValue.setAlignment(Label.LEFT);

		m_newScaleLabel = new Label(Res.IDS_JC_NEW_SCALE);
		m_newScaleLabel.setAlignment(Label.RIGHT);

		m_newOneTo = new Label(Res.noXlt("1 : "));
		m_newOneTo.setAlignment(Label.LEFT);

		// The field is 15 columns wide; with fill NONE it keeps that preferred width.
		m_newScaleValue = new TextField(15);
		// The dialog is its own focus listener, so focusGained and focusLost check the source
		// before touching the field.
		m_newScaleValue.addFocusListener(this);

		Panel innerPanel = new Panel();

		m_okButton = new Button(Res.IDS_JC_OK);
		innerPanel.add(m_okButton, "Center");

		m_cancelButton = new Button(Res.IDS_JC_CANCEL);
		innerPanel.add(m_cancelButton, "Center");

		m_layout = new GridBagLayout();
		setLayout(m_layout);

		addComponent(m_currentScaleLabel, 0, 0, 1, 1, LABEL);
		// ONETO has no right inset and VALUE no left inset, so "1 : " sits flush against the value
		// in the next column.
		addComponent(m_currentOneTo,      1, 0, 1, 1, ONETO);
		addComponent(m_currentScaleValue, 2, 0, 1, 1, VALUE);
		addComponent(m_newScaleLabel,     0, 1, 1, 1, LABEL);
		addComponent(m_newOneTo,          1, 1, 1, 1, ONETO);
		addComponent(m_newScaleValue,     2, 1, 1, 1, VALUE);
		// The button panel spans all three columns of the third row and is centered under them.
		addComponent(innerPanel,          0, 2, 3, 1, OKCAN);

		setTitle(Res.IDS_JC_ZOOM_SCALE);
		setResizable(false);

		// The listener is static and gets the dialog passed in, so it only reacts to closing of
		// this dialog.
		addWindowListener(new Window(this));
		Action aListener = new Action();
		m_okButton.addActionListener(aListener);
		m_cancelButton.addActionListener(aListener);

		// for the default button and keyboard behavior
		setOKButton(m_okButton);
		setCancelButton(m_cancelButton);

	}

	/**
	 * Set the current scale and show it in the dialog
	 *
	 * @param scale
	 */
	public void setScale(double scale) {
		// The field is prefilled with the same formatted text, so OK without editing re-parses the
		// current scale.
		m_scale = scale;
		String newScaleValueStr = m_formatter.mgFormatNum(m_scale);
		// Two leading spaces are added to the displayed current value only, not to the editable
		// field.
		m_currentScaleValue.setText(Res.noXlt("  ") + newScaleValueStr);
		m_newScaleValue.setText(newScaleValueStr);
	}

	/**
	 * Getter for the scale
	 */
	public double getScale() {
		// Holds the value from setScale until a verified OK replaces it; Cancel and closing leave
		// it unchanged.
		return m_scale;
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
	 * Set the min scale allowed
	 *
	 * @param minScale
	 */
	public void setMinScale(double minScale) {
		m_minScale = minScale;
	}

	/**
	 * Set the max scale allowed
	 *
	 * @param maxScale
	 */
	public void setMaxScale(double maxScale) {
		m_maxScale = maxScale;
	}

	/**
	 * Add component for the grid bag layout
	 *
	 * @param c the component
	 * @param gridx
	 * @param gridy
	 * @param gridwidth
	 * @param gridheight
	 * @param position
	 */
	private void addComponent(Component c, int gridx, int gridy,
		int gridwidth, int gridheight, int position) {

		GridBagConstraints gbc = new GridBagConstraints();

		switch (position)  {
			case LABEL:
				gbc.anchor = GridBagConstraints.WEST;
				gbc.insets = new Insets(5, 5, 5, 5);
				break;
			case ONETO:
				gbc.anchor = GridBagConstraints.EAST;
				gbc.insets = new Insets(5, 5, 5, 0);
				break;
			case VALUE:
				gbc.anchor = GridBagConstraints.WEST;
				gbc.insets = new Insets(5, 0, 5, 5);
				break;
			case OKCAN:
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.insets = new Insets(5, 5, 5, 5);
				break;
		}

		gbc.gridx      = gridx;
		gbc.gridy      = gridy;
		gbc.gridwidth  = gridwidth;
		gbc.gridheight = gridheight;
		// Components keep their preferred sizes; no weights are set and the dialog cannot be
		// resized.
		gbc.fill = GridBagConstraints.NONE;

		m_layout.setConstraints(c, gbc);
		add(c);
	}

	/**
	 * Shows the dialog. (Override)
	 */	

	public void show() {
		// Sizing and focus are set up before super.show, because a modal dialog blocks in show
		// until it is hidden.
		pack();
		m_newScaleValue.requestFocus();
		m_newScaleValue.selectAll();
		super.show();
	}

	/**
	 * Called when Cancel button is clicked.
	 */
	void cancelButton_Clicked(ActionEvent event) {
		m_bOKClicked = false;
		// Hide the Scale Dialog
		setVisible(false);
	}

	/**
	 * Called when OK button is clicked.
	 */
	void okButton_Clicked(ActionEvent event) {
		// An invalid entry keeps the dialog open, with the field reselected by verifyData.
		if (verifyData()) {
			m_bOKClicked = true;
			setVisible(false);
		}
	}

	/**
	 * Called when the window is closing.
	 */
	void Dialog1_WindowClosing(java.awt.event.WindowEvent event) {
		// Hide the Scale Dialog
		setVisible(false);
	}

	/**
	 * Verifies data in the text field
	 *
	 * @return true if OK to close the dialog;
	 *         false if data verification fails;
	 */
	public boolean verifyData() {
		double newScale = 0.0;
		String strMsg = null;

		// A null result means the text could not be parsed as a number, and it is reported
		// differently from an out-of-range value.
		Number value = m_formatter.mgUnFormatNum(m_newScaleValue.getText());
		if (value != null) {
			newScale = value.doubleValue();

			// perform scale value range check
			if (!((newScale >= m_minScale) && (newScale <= m_maxScale))) {
				strMsg = StringUtil.format(Res.IDS_JC_BAD_ZOOMSCALE,
					String.valueOf(m_minScale), String.valueOf(m_maxScale));
				AlertBox.post((Frame)this.getParent(), Res.IDS_MAPGUIDE_TITLE,
					strMsg);
				m_newScaleValue.requestFocus();
				m_newScaleValue.selectAll();
				return false;
			}

			// m_scale changes only after the range check passes, so a rejected entry never
			// replaces the current scale.
			m_scale = newScale;
			return true;
		}
		else {
			strMsg = Res.IDS_JC_ENTER_A_NUMBER;
			// alert with invalid value
			AlertBox.post((Frame)this.getParent(), Res.IDS_MAPGUIDE_TITLE,
				strMsg);
			m_newScaleValue.requestFocus();
			m_newScaleValue.selectAll();
			return false;
		}
	}

	/**
	 * Select text field when text field gets focus
	 */		
	public void focusGained(FocusEvent e) {
		// Selecting on focus lets a new value be typed over the old one.
		if (e.getSource() == m_newScaleValue)
			m_newScaleValue.selectAll();
	}

	/**
	 * Clear all selected text when text field loses focus
	 */
	public void focusLost(FocusEvent e) {
		// select(0,0) removes the selection and places the caret at the start.
		if (e.getSource() == m_newScaleValue)
			m_newScaleValue.select(0,0);
	}

	/**
	 * Inner class WindowAdapter
	 */
	static class Window extends WindowAdapter {
		private final ZoomScaleDialog owner;

		Window(ZoomScaleDialog o) {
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
			// Only the two buttons are dispatched; other sources are ignored.
			if (src == m_cancelButton) {
				cancelButton_Clicked(event);
			} else if (src == m_okButton) {
				okButton_Clicked(event);
			}
		}
	}
}
