/*
 * Edits one Settings2 record in an AWT dialog. The record holds a numeric factor with a distance
 * unit, a default layer name, a single or multiple selection mode, and a HatchFill with fill type
 * and weight, color index, background offset or transparency, associative flag, line type, spacing
 * and gap. The constructor lays out the controls, a preview and OK/Cancel buttons, and registers
 * the dialog as their listener. The first addNotify grows the window by its insets and calls
 * initItems, which fills the lists, copies the record into the controls through
 * transferData(false) and pushes those selections into the preview. After that, control events
 * change only the preview and which controls are enabled. OK runs transferData(true), which
 * validates through isSpecialMode before writing anything back, and then sets accepted.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

/**
 * Dialog for editing a Settings2.
 * The Settings2 fields correspond to the controls in the
 * dialog. Field edits are not passed back to the Settings2 until
 * the OK button of the dialog is pressed. The Cancel button
 * discards edits.
 */

public class CacheSettingsDialog extends FocusDialog implements ActionListener,
ItemListener, TextListener, FocusListener 
{
	/**
	 * The viewer whose map canvas supplies the number formatter and is the canvas against which
	 * the chosen layer's queryability is checked.
	 */
	public MapViewer project;
	/**
	 * Source of the layer names offered in the name editor and the collection searched by
	 * Settings2.findMatch; populateItems calls a method on it, so it must be non-null before the
	 * dialog is first realized.
	 */
	public MapSession items;
	/**
	 * Mirrors the current control selections so the hatch can be seen before OK; nothing is
	 * written to the Settings2 from it.
	 */
	public PreviewPanel preview;
	/**
	 * Handed to every DigitPanel so that color indexes can be shown as real colors.
	 */
	public ColorMap workspace;
	/** the result of the dialog */ 
	public boolean accepted;
	/** for formatting and parsing */
	public NumberFormatter numberParser;
	/**
	 * Inclusive bounds checked by isSpecialMode for the factor: 1E-12 and 9.99999999999E09 pass,
	 * while 0 or 1E10 are rejected with an out-of-range message.
	 */
	public double minValue = 1E-12;
	public double maxValue = 9.99999999999E09;
	/** the Settings2 being edited */ 
	public Settings2 entry = new Settings2(null);
	/**
	 * Applied to the whole dialog in the constructor.
	 */
	public final Color background = Color.lightGray;
	public TitledPanel topPanel;
	public Label nameLabel;
	public Checkbox flagCheck;
	public Label valueLabel;
	/**
	 * Editable list of selectable layer names; its getValue becomes entry.defaultName and is the
	 * name validated by isSpecialMode.
	 */
	public ComboBox valueEditor;
	/**
	 * Text of the factor, parsed with numberParser both when validating and when storing.
	 */
	public TextField valueField;
	/**
	 * Distance units; initItems adds them in the order miles, kilometers, feet, meters, and
	 * transferData maps selected indexes 0 to 3 back to units in that same order.
	 */
	public Choice policyChoice;
	public TitledPanel secondaryPanel;
	public Label typeLabel;
	/**
	 * Returns its selection as a two-element array: the FillType first and the border weight as an
	 * Integer second.
	 */
	public Keypad typeSelector;
	public Label selectorLabel;
	public TitledPanel thirdPanel;
	public Label optionLabel;
	public Label tertiaryLabel;
	public Label scopeLabel;
	public Label sizeLabel;
	/**
	 * Gap text; only values that truncate to an integer from 1 to 16384 reach the preview or the
	 * options.
	 */
	public TextField sizeField;
	public Panel buttonPanel;
	public Button okButton;
	public Button cancelButton7;
	public TitledPanel previewHolder;		
	public Panel previewPanel;		
	public Checkbox verifyCheck;
	/**
	 * Color index picker for the hatch.
	 */
	public DigitPanel firstPolicy;
	/**
	 * Spacing picker, enabled only while the associate checkbox is checked.
	 */
	public DigitPanel secondPolicy;
	/**
	 * Background picker; a DigitItem selection means an opaque background with that offset, and a
	 * TextItem selection means transparent.
	 */
	public DigitPanel altPolicy;
	/**
	 * Line type picker, enabled only while the associate checkbox is checked.
	 */
	public ScopeChoice scopeChoice;
	/**
	 * true if the dialog has already been grown by its insets
	 * and its items initialized
	 */  
	public boolean packed = false;
	
   /**
	* Create a CacheSettingsDialog.
	* @param   frame the frame within which this dialog will display
	* @param   modal If true, this dialog will suspend other activities until it
	*          has completed; otherwise, this dialog will execute asynchronously.
	* @param   project the current viewer.
	* @param   workspace the ColorMap to pass to the DigitPanel constructors
	*          for mapping map color indexes to actual colors
	*/
	public CacheSettingsDialog(Frame frame, boolean modal,
		MapViewer project, ColorMap workspace) 
	{
		// The viewer goes to the FocusDialog base as well as into the project field.
		super(frame, modal, project);
		// Parsing and formatting go through the canvas formatter, so the factor is read and shown
		// the same way as elsewhere on the map.
		numberParser = project.getMapCanvas().getNumberFormatter();
		this.project = project;
		this.workspace = workspace;
		// The dialog itself holds only panel1 in the center; panel1's grid puts topPanel across
		// columns 0 and 1 of row 0, the buttons in column 2 of row 0, secondaryPanel and
		// thirdPanel side by side in row 1, and the preview in column 2 of row 1.
		setLayout(new BorderLayout());
		Panel panel1 = new Panel();
		setBackground(background);
		add(panel1,"Center");
		panel1.setLayout(new GridBagLayout());

		// Row 0 of the top panel holds the factor label, value field and unit choice; row 1 holds
		// the name label and the name editor across two columns; row 2 holds the single-mode
		// checkbox across all three columns.
		topPanel = new TitledPanel("");
		topPanel.setStyle(2);
		GridBagLayout gridBagLayout = new GridBagLayout();
		topPanel.setLayout(gridBagLayout);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 8.0;
		gridBagConstraints.weighty = 2.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) panel1.getLayout()).setConstraints(topPanel, gridBagConstraints);
		panel1.add(topPanel);
		nameLabel = new Label(Messages.factorPrompt);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) topPanel.getLayout()).setConstraints(nameLabel, gridBagConstraints);
		topPanel.add(nameLabel);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		valueField = new TextField();
		// focusGained selects the whole text so typing replaces it, and focusLost clears the
		// selection.
		valueField.addFocusListener(this);
		valueField.setColumns(6);
		valueField.setBackground(SystemColor.window);
		((GridBagLayout) topPanel.getLayout()).setConstraints(valueField, gridBagConstraints);
		topPanel.add(valueField);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		policyChoice = new Choice();
		((GridBagLayout) topPanel.getLayout()).setConstraints(policyChoice, gridBagConstraints);
		topPanel.add(policyChoice);
		policyChoice.addItemListener(this);
		valueLabel = new Label(Messages.defaultNamePrompt);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		((GridBagLayout) topPanel.getLayout()).setConstraints(valueLabel, gridBagConstraints);
		topPanel.add(valueLabel);
		// The ComboBox, Keypad, DigitPanels and ScopeChoice are all constructed with panel1 rather
		// than with the titled panel that lays them out.
		valueEditor = new ComboBox(panel1);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		((GridBagLayout) topPanel.getLayout()).setConstraints(valueEditor, gridBagConstraints);
		topPanel.add(valueEditor);
		flagCheck = new Checkbox(Messages.singleModeLabel);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		((GridBagLayout) topPanel.getLayout()).setConstraints(flagCheck, gridBagConstraints);
		topPanel.add(flagCheck);
		flagCheck.addItemListener(this);
		// Column 0 of row 1 stacks a heading, the type keypad, the color picker and the background
		// picker in grid rows 0 to 6.
		secondaryPanel = new TitledPanel("");
		gridBagLayout = new GridBagLayout();
		secondaryPanel.setLayout(gridBagLayout);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 3.0;
		gridBagConstraints.weighty = 3.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) panel1.getLayout()).setConstraints(secondaryPanel, gridBagConstraints);
		panel1.add(secondaryPanel);
		Label label1 = new Label(Messages.fillHeading);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) secondaryPanel.getLayout()).setConstraints(label1, gridBagConstraints);
		secondaryPanel.add(label1);
		typeLabel = new Label(Messages.typePrompt);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) secondaryPanel.getLayout()).setConstraints(typeLabel, gridBagConstraints);
		secondaryPanel.add(typeLabel);
		// FillType keypad
		typeSelector = new Keypad(panel1);
		typeSelector.addItemListener(this);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) secondaryPanel.getLayout()).setConstraints(typeSelector, gridBagConstraints);
		secondaryPanel.add(typeSelector);
		selectorLabel = new Label(Messages.colorPrompt);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) secondaryPanel.getLayout()).setConstraints(selectorLabel, gridBagConstraints);
		secondaryPanel.add(selectorLabel);
		// color index digit panel
		firstPolicy = new DigitPanel(panel1, workspace);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) secondaryPanel.getLayout()).setConstraints(firstPolicy, gridBagConstraints);
		secondaryPanel.add(firstPolicy);
		firstPolicy.addItemListener(this);
		firstPolicy.setColumns(6);
		optionLabel = new Label(Messages.backgroundPrompt);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) secondaryPanel.getLayout()).setConstraints(optionLabel, gridBagConstraints);
		secondaryPanel.add(optionLabel);
		// The extra true argument is what sets this DigitPanel apart from the color and spacing
		// pickers; only this panel's TextItem selection is treated as a transparent background.
		altPolicy = new DigitPanel(panel1, workspace, true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) secondaryPanel.getLayout()).setConstraints(altPolicy, gridBagConstraints);
		secondaryPanel.add(altPolicy);
		altPolicy.addItemListener(this);
		
		// Column 1 of row 1: the associate checkbox at the top, whose state enables or disables
		// every control placed below it in this panel.
		thirdPanel = new TitledPanel("");
		gridBagLayout = new GridBagLayout();
		thirdPanel.setLayout(gridBagLayout);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 3.0;
		gridBagConstraints.weighty = 3.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) panel1.getLayout()).setConstraints(thirdPanel, gridBagConstraints);
		panel1.add(thirdPanel);
		verifyCheck = new Checkbox(Messages.associateLabel);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) thirdPanel.getLayout()).setConstraints(verifyCheck, gridBagConstraints);
		// Associate check box
		thirdPanel.add(verifyCheck);
		// Each toggle reaches centerOnScreen through itemStateChanged, which updates the preview
		// and the enablement of this panel.
		verifyCheck.addItemListener(this);
		tertiaryLabel = new Label(Messages.typePrompt);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) thirdPanel.getLayout()).setConstraints(tertiaryLabel, gridBagConstraints);
		thirdPanel.add(tertiaryLabel);
		// Shown under the same type prompt text as the fill keypad.
		scopeChoice = new ScopeChoice(panel1);
		scopeChoice.addItemListener(this);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) thirdPanel.getLayout()).setConstraints(scopeChoice, gridBagConstraints);
		thirdPanel.add(scopeChoice);
		scopeLabel = new Label(Messages.spacingPrompt);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) thirdPanel.getLayout()).setConstraints(scopeLabel, gridBagConstraints);
		thirdPanel.add(scopeLabel);
		// spacing digit panel
		secondPolicy = new DigitPanel(panel1, workspace);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) thirdPanel.getLayout()).setConstraints(secondPolicy, gridBagConstraints);
		thirdPanel.add(secondPolicy);
		secondPolicy.addItemListener(this);
		secondPolicy.setColumns(6);
		sizeLabel = new Label(Messages.gapPrompt);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) thirdPanel.getLayout()).setConstraints(sizeLabel, gridBagConstraints);
		thirdPanel.add(sizeLabel);
		// gap TextField
		sizeField = new TextField();
		sizeField.addFocusListener(this);
		sizeField.setBackground(SystemColor.window);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) thirdPanel.getLayout()).setConstraints(sizeField, gridBagConstraints);
		thirdPanel.add(sizeField);
		// sizeField is the only control with a text listener, so each keystroke triggers
		// applySize; partly typed values that fail its range check leave the preview as it was.
		sizeField.addTextListener(this);
		// Bordered holder that gives the preview a frame; the label above it is added separately.
		previewHolder = new TitledPanel(Messages.identity(""));
		previewHolder.setStyle(0);
		previewHolder.setLayout(new BorderLayout());
		// The preview is created before any Settings2 data is known; initItems later activates it
		// and loads it from the controls.
		preview = new PreviewPanel(previewHolder,null);
		previewHolder.add(preview,"Center");
		previewPanel = new Panel();
		previewPanel.setLayout(new BorderLayout());
		previewPanel.add(new Label(Messages.previewLabel),"North");
		previewPanel.add(previewHolder,"Center");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) panel1.getLayout()).setConstraints(previewPanel, gridBagConstraints);
		panel1.add(previewPanel);
		buttonPanel = new Panel();
		// Two rows with a 5-pixel vertical gap, with OK above Cancel.
		buttonPanel.setLayout(new GridLayout(2, 1, 0, 5));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		((GridBagLayout) panel1.getLayout()).setConstraints(buttonPanel, gridBagConstraints);
		panel1.add(buttonPanel);
		okButton = new Button();
		okButton.setLabel(Messages.okLabel);
		buttonPanel.add(okButton);
		okButton.addActionListener(this);
		cancelButton7 = new Button();
		cancelButton7.setLabel(Messages.cancelLabel);
		buttonPanel.add(cancelButton7);
		// Both buttons report to actionPerformed, which treats any source other than okButton as
		// cancel.
		cancelButton7.addActionListener(this);
		setTitle(Messages.settingsTitle);
		setResizable(false);
		// Closing the window from the title bar goes through onWindowClosing and so behaves like
		// Cancel.
		addWindowListener(
			new WindowAdapter() 
			{
			// Held so that windowClosing can compare the event source with the dialog itself.
			public final CacheSettingsDialog dialog = CacheSettingsDialog.this;
			// Extend window listener to listen for close events.
			public void windowClosing(WindowEvent event) 
			{
				// ignore close events from anything but this dialog
				if(event.getSource() == dialog)
					dialog.onWindowClosing(event);
			}
			}
		);
		// The OK and Cancel buttons are registered with the FocusDialog base as its default and
		// cancel buttons.
		setDefaultButton(okButton);
		setCancelButton(cancelButton7);
	}
	
	/** After components are changed, they must be resized.  
	 * If packed is false, grow the dialog by its insets and
	 * shift the components by the inset offsets, then initialize
	 * the items. The getInsets call is only good after the window
	 * exists (addNotify is called).
	 *
	 * If it has been packed simply call base class addNotify		
	 * @see FocusDialog#addNotify 
	 */
	public void addNotify()
	{
		getSize(); 
		// The base addNotify runs first so that the native window exists; only then does getInsets
		// return the real border sizes used below.
		super.addNotify();
		// Only the first realization grows and shifts the layout; without this guard, a later
		// addNotify would add the insets again.
		if(packed)
			return;
		// Example: with insets of left 4, right 4, top 23 and bottom 4, a 300x200 dialog becomes
		// 308x227.
		setSize(getInsets().left + getInsets().right + getSize().width,
			getInsets().top + getInsets().bottom + getSize().height);
		// Each direct child is moved right and down by the left and top insets so it is not hidden
		// under the window border or title bar.
		Component[] subs = getComponents();
		for (int i = 0; i < subs.length; i++)
		{
			Point p = subs[i].getLocation();
			p.translate(getInsets().left,getInsets().top);
			subs[i].setLocation(p);
		}
		// Set before initItems so that nothing initItems triggers can run this block a second
		// time.
		packed = true;
		initItems();
	}

	/**
	 * Prepare for dialog to be displayed.
	 * @see java.awt.Window#show
	 */
	public void show()
	{
		// pack computes preferred sizes and, on first use, creates the native window, which runs
		// addNotify and therefore initItems before the dialog appears.
		pack();
		super.show();
	}

	/**
	 * Move data between the Settings2 and the screen.
	 * @param  direction If true move data from the dialog to the Settings2.
	 *         If false move data from the Settings2 to the dialog.
	 * @return false if transfer to Settings2 was unsuccessful
	 */
	private boolean transferData(boolean direction) 
	{
		// With direction false the controls are loaded from entry; this path cannot fail and
		// always returns true.
		if (!direction) 
		{
			/* set dialog controls with Settings2 */
			HatchFill op = entry.getOptions();
			// Any kind other than miles, kilometers or feet is shown as meters.
			if (entry.kind == DistanceUnit2.miles)
				policyChoice.select(Messages.milesLabel);
			else if (entry.kind == DistanceUnit2.kilometers)
				policyChoice.select(Messages.kilometersLabel);
			else if (entry.kind == DistanceUnit2.feet)
				policyChoice.select(Messages.feetLabel);
			else
				policyChoice.select(Messages.metersLabel);

			// Checked only for singleMode; every other mode shows as unchecked, and saving an
			// unchecked box stores multipleMode.
			flagCheck.setState(entry.mode == SelectMode.singleMode);
			verifyCheck.setState(op.isAssociative());
			sizeField.setText(String.valueOf(op.getGap()));
			// The name is selected in a list that populateItems has already filled, which is why
			// initItems runs populateItems first.
			valueEditor.selectItem(entry.defaultName);
			valueField.setText(String.valueOf(entry.factor));
			FillType style = op.getType();
			int weight = op.getWeight();
			typeSelector.selectKey(style, weight);
			firstPolicy.selectValue(op.getColorIndex());
			// A transparent background is shown by selecting -1 in the background picker;
			// otherwise the stored offset is selected.
			if(op.getIslandStyle() == BackgroundMode.TRANSPARENT)
				altPolicy.selectValue(-1);
			else
				altPolicy.selectValue(op.getOffset());
			scopeChoice.selectLineType(op.getLineType());
			secondPolicy.selectValue(op.getSpacing());

		} else 
		{
			// Validation comes before any assignment, so a rejected factor or name leaves entry
			// completely unchanged.
			if(!isSpecialMode()) /* check for valid numbers */
				return false;
			/* set Settings2 fields with dialog controls */
			entry.defaultName = valueEditor.getValue();
			HatchFill op = entry.getOptions();
			// Index 0 to 3 matches the order of the units added in initItems; any other index,
			// such as -1 with nothing selected, leaves entry.kind as it was.
			switch(policyChoice.getSelectedIndex())
			{
			case 0:
				entry.kind = DistanceUnit2.miles;
		      break;
			case 1:
				entry.kind = DistanceUnit2.kilometers;
		      break;
			case 2:
				entry.kind = DistanceUnit2.feet;
		      break;
			case 3:
				entry.kind = DistanceUnit2.meters;
		      break;
			default:
		      break;
			}

			if (flagCheck.getState())
				entry.mode = SelectMode.singleMode;
			else
				entry.mode = SelectMode.multipleMode;
			op.setAssociative(verifyCheck.getState());
			// Example: "12.9" truncates to 12 and is stored, "0.5" truncates to 0 and is ignored,
			// and "abc" throws and leaves the gap unchanged.
			try {
				Double gap;
				gap = Double.valueOf(sizeField.getText());
				int i = (int) gap.doubleValue();
				if (i >= 1 && i <= 16384)
					op.setGap((int) gap.doubleValue());
			} catch (NumberFormatException e) {
				// an unparsable gap leaves the current gap unchanged
			}
			// isSpecialMode has already confirmed that this text parses and lies within minValue
			// and maxValue.
			entry.factor =
				numberParser.parse(valueField.getText()).doubleValue();
			// FillType interior
			Object[] selection = new Object[2];
			// selection[0] receives the FillType and selection[1] the Integer weight, the same
			// pair that selectKey received when the controls were loaded.
			typeSelector.getSelection(selection);
			// FillType interior
			op.setType((FillType) selection[0]);
			// FillType border weight
			op.setWeight(((Integer) selection[1]).intValue());
			// Only a DigitItem selection changes the color index; any other item type leaves the
			// stored index alone.
			BaseItem c = firstPolicy.getSelectedItem();
			if (c instanceof DigitItem)
				op.setColorIndex(
				((DigitItem) c).getDigit());
			c = altPolicy.getSelectedItem();
			if (c instanceof DigitItem)
				op.setOffset(
				((DigitItem) c).getDigit());
			// The final background state comes from this block: a DigitItem sets an opaque
			// background with that digit as offset, and a TextItem sets a transparent background
			// with offset 0.
			c = altPolicy.getSelectedItem();
			if (c instanceof DigitItem) {
				// Island-style shading
				int sequence = ((DigitItem) c).getDigit();
				op.setIslandStyle(BackgroundMode.OPAQUE);
				op.setOffset(sequence);
			} else if (c instanceof TextItem) {
				// Island-style transparent
				op.setIslandStyle(BackgroundMode.TRANSPARENT);
				op.setOffset(0);
			}
			// The line type changes only when the selected item is a ChoiceSelector.
			c = scopeChoice.getSelectedItem();
			if (c instanceof ChoiceSelector)
				op.setLineType(((ChoiceSelector) c).getLineType());
			// Spacing follows the same DigitItem-only rule as the color index.
			c = secondPolicy.getSelectedItem();
			if (c instanceof DigitItem)
				op.setSpacing(((DigitItem) c).getDigit());
		}
		return true;
	}

	/**
	 * Validate the value field and the name.
	 * A listener on the value field cannot validate on field
	 * change because the user could be in the process of typing a
	 * multi-digit number. So validation is performed here when the
	 * dialog is exited.
	 * @return true if the value field and the name are acceptable
	 */
	public boolean isSpecialMode() 
	{
		// A null result from the formatter is taken as unparsable text.
		Number value = numberParser.parse(valueField.getText());
		if (value == null) {
			showError(Messages.invalidNumber);
			valueField.requestFocus();
			valueField.selectAll();
			accepted = false;
			return false;
		}
		double number = value.doubleValue();
		// Example: "0" parses to 0, which is below 1E-12, so the error quotes minValue as text and
		// maxValue formatted with 2 as the second argument.
		if (number < minValue || number > maxValue) {
			// the value is out of bounds
			String num = 
				StringUtil2.format(
				Messages.valueOutOfRange,
				String.valueOf(minValue),
				numberParser.format(maxValue, 2));
			showError(num);
			valueField.requestFocus();
			valueField.selectAll();
			accepted = false;
			return false;
		}
		// validate the name which is associated with the factor
		MapLayer2[] item = new MapLayer2[1];
		// Besides the yes or no answer, findMatch returns the matching layer, if any, through the
		// one-element array; a miss reports an error without moving the focus.
		if (!Settings2.findMatch(valueEditor.getValue(), items, item)) {
			showError(Messages.nameNotFound);
			return false;
		}
		// A layer that exists but cannot be queried on the current canvas triggers a confirmation;
		// if the user confirms, the name is still accepted.
		if(item[0] != null && !item[0].isQueryable(project.getMapCanvas()))
		{
			String msg = StringUtil2.format(Messages.notQueryableWarning, entry.defaultName);
			ConfirmDialog dialog = new ConfirmDialog((Frame)getParent(),Messages.errorTitle,msg);
			dialog.show();
			if(!dialog.isConfirmed())
				return false;
		}
		return true;
	}

	/**
	 * Show the specified error.
	 * @param errorText the message to display
	 */
	private void showError(String errorText) 
	{
		// The constructor receives a Frame, so the parent can be cast to Frame for the message
		// box.
		MessageDialog.showMessage((Frame)getParent(),Messages.errorTitle,errorText);
	}

	/**
	 * Populate and transfer data to fields. Called by addNotify
	 * as the first dialog is drawn.
	 */
	private void initItems() 
	{
		// The preview is switched on before the handlers below feed it the loaded values.
		preview.setActive(true); 
		entry.getOptions();
		// This order defines the index mapping used by the switch in transferData.
		policyChoice.addItem(Messages.milesLabel);
		policyChoice.addItem(Messages.kilometersLabel);
		policyChoice.addItem(Messages.feetLabel);
		policyChoice.addItem(Messages.metersLabel);
		/* populate the name choice */
		populateItems();
		/* transfer data from Settings2 to screen items */
		transferData(false);
		// refresh the controls and the preview from the current selections
		centerOnScreen();
		// The change handlers are called directly so that the preview and control enablement match
		// the loaded record; centerOnScreen applies the associate checkbox state in the same way.
		onTypeChanged();
		onFirstChanged();
		onAltChanged();
		onSecondChanged();
		onScopeChanged();
	}

	/**
	 * Same result as Cancel: accepted becomes false and entry keeps its values.
	 */
	public void onWindowClosing(WindowEvent window) 
	{
		// same as the cancel button
		onCancel((ActionEvent) null);
	}

	/**
	 * Respond to a control selection.
	 */
	public void actionPerformed(ActionEvent event) 
	{
		// Every source other than okButton, including Cancel, is handled as a cancel.
		if (event.getSource() == okButton)
			onOk(event);
		else
			onCancel(event);
	}

	/**
	 * Handle events in this container.
	 * A panel with controls needs to receive Control notifications
	 * @param  event the ItemEvent
	 */
	public void itemStateChanged(ItemEvent event) 
	{
		// Each listened control is matched by identity; the associate checkbox goes to
		// centerOnScreen, which updates the preview and the enablement of the thirdPanel controls.
		Object source = event.getSource();
		if (source == verifyCheck) // ASSOCIATE CHECKBOX
			centerOnScreen();
		else if (source == flagCheck) //  CHECKED
			onFlagChanged();
		else if (source == policyChoice) //  POLICY
			onPolicyChanged();
		else if (source == typeSelector) // TYPE
			onTypeChanged();
		else if (source == scopeChoice) //  SCOPE
			onScopeChanged();
		else if (source == firstPolicy) // COLOR
			onFirstChanged();
		else if (source == secondPolicy) // SPACING
			onSecondChanged();
		else if (source == altPolicy) //   BACK
			onAltChanged();
	}

	public void textValueChanged(TextEvent e) 
	{
		// Every edit of the gap text is pushed to the preview, subject to the range check in
		// applySize.
		applySize();
	}

	/**
	 * Accept user changes.
	 * Validate dialog data. Transfer data to the options.
	 * Hide dialog, and dispose of its resources.
	 */
	public void onOk(ActionEvent event) 
	{
		// valid is false unless validate ok
		boolean valid = transferData(true);
		// On failure the dialog stays open with the user's edits, and isSpecialMode has already
		// shown the reason.
		if (!valid)
			return;
		// accepted is set only after a successful transfer, so a caller that sees true knows entry
		// holds the new values.
		accepted = true;
		setVisible(false);
		dispose();
	}

	/** 
	 * Cancel the dialog.
	 * Hide dialog, and dispose of its resources.
	 */
	public void onCancel(ActionEvent event) 
	{
		// Edits exist only in the controls, so discarding the dialog leaves entry as it was
		// before.
		accepted = false;
		setVisible(false);
		dispose();
	}

	// toggle the enablement of the associated controls
	public void centerOnScreen() 
	{
		//called when verify check box is toggled
		if (FeatureFlags.isEnabled())
			valueEditor.showList(false);
		// This one state sets the preview's associative mode and enables or disables the six
		// controls below the checkbox in thirdPanel.
		boolean toggle = verifyCheck.getState();
		// update the preview
		preview.setAssociative(toggle);
		// set enablement for other items
		tertiaryLabel.setEnabled(toggle);
		scopeChoice.setEnabled(toggle);
		scopeLabel.setEnabled(toggle);
		secondPolicy.setEnabled(toggle);
		sizeLabel.setEnabled(toggle);
		sizeField.setEnabled(toggle);
	}

	/**
	 * Closes the name list when the feature flag is on; the checkbox state itself is read only
	 * when OK calls transferData.
	 */
	public void onFlagChanged() 
	{
		if (FeatureFlags.isEnabled())
			valueEditor.showList(false);
	}

	/**
	 * Closes the name list when the feature flag is on; the chosen unit is read only when OK calls
	 * transferData.
	 */
	public void onPolicyChanged() 
	{
		if (FeatureFlags.isEnabled())
			valueEditor.showList(false);
	}

	public void onTypeChanged() 
	{
		if (FeatureFlags.isEnabled())
			valueEditor.showList(false);
		// Example: FILL_NONE disables both the color and background pickers, FILL_SOLID enables
		// only the color picker, and any other type enables both.
		Object[] options = new Object[2];
		typeSelector.getSelection(options);
		FillType style = (FillType) options[0];
		int weight = ((Integer) options[1]).intValue();
		preview.setType(style);
		preview.setWeight(weight);
		boolean sensitive = style != FillType.FILL_NONE;
		firstPolicy.setEnabled(sensitive);
		selectorLabel.setEnabled(sensitive);
		/* false for solid or none */
		sensitive
			=
			(style != FillType.FILL_NONE
			&& style != FillType.FILL_SOLID);
		altPolicy.setEnabled(sensitive);
		optionLabel.setEnabled(sensitive);
	}

	public void onAltChanged() 
	{
		if (FeatureFlags.isEnabled())
			valueEditor.showList(false);
		// The offset starts at 0, so choosing transparent gives the preview an offset of 0,
		// matching what transferData stores.
		int sequence = 0;
		BaseItem c = altPolicy.getSelectedItem();
		if (c instanceof DigitItem) {
			sequence = ((DigitItem) c).getDigit();
			preview.setIslandStyle(BackgroundMode.OPAQUE);
			preview.setOffset(sequence);
		} else if (c instanceof TextItem) {
			preview.setIslandStyle(BackgroundMode.TRANSPARENT);
			preview.setOffset(sequence);
		}
	}

	public void applySize() 
	{
		// show a valid gap in the preview
		String sizeText = sizeField.getText();
		// Empty or non-numeric text throws, leaves size at 0 and falls to the range check; "20000"
		// also fails it, so the preview keeps the last valid gap.
		int size = 0;
		try {
			Double d = Double.valueOf(sizeText);
			size = (int) d.doubleValue();
		} catch (NumberFormatException e) {
			// an unparsable gap is treated as 0 and ignored
		}
		if (size < 1 || size > 16384)
			return;
		preview.setGap(size);
	}

	public void onScopeChanged() 
	{
		if (FeatureFlags.isEnabled())
			valueEditor.showList(false);
		// Only a ChoiceSelector carries a line type; any other selection leaves the preview
		// unchanged.
		BaseItem c = scopeChoice.getSelectedItem();
		if (c instanceof ChoiceSelector)
			preview.setLineType(((ChoiceSelector) c).getLineType());
	}

	public void onSecondChanged() 
	{
		if (FeatureFlags.isEnabled())
			valueEditor.showList(false);
		// The spacing preview changes only for DigitItem selections, the same rule transferData
		// uses when saving.
		BaseItem c = secondPolicy.getSelectedItem();
		if (c instanceof DigitItem)
			preview.setSpacing(((DigitItem) c).getDigit());
	}

	public void onFirstChanged() 
	{
		if (FeatureFlags.isEnabled())
			valueEditor.showList(false);
		// The color preview changes only for DigitItem selections, the same rule transferData uses
		// when saving.
		BaseItem c = firstPolicy.getSelectedItem();
		if (c instanceof DigitItem)
			preview.setColorIndex(((DigitItem) c).getDigit());
	}

	/**
	 * Fill the name editor with the names of the matching items
	 */
	public void populateItems() 
	{
		// Layers are listed by display name, and only those of kind SELECTABLE are offered.
		Enumeration iterator = items.itemEnumeration();
		while (iterator.hasMoreElements()) {
			MapLayer2 item = (MapLayer2) iterator.nextElement();
			if (item.isOfKind(Flag.SELECTABLE))
				valueEditor.addItem(item.getDisplayName());
		}
		// The stored name is put into the editor as its value and then selected in the list.
		String name = entry.defaultName;
		valueEditor.setValue(name);
		valueEditor.selectItem(name);
	}

	/* Focus listener methods */
	public void focusGained(FocusEvent event) 
	{
		// Selecting all on focus lets typing replace the whole factor or gap.
		Object source = event.getSource();
		if (source == valueField)
			valueField.selectAll();
		else if (source == sizeField)
			sizeField.selectAll();
	}

	public void focusLost(FocusEvent event) 
	{
		Object source = event.getSource();
		// Clearing the selection when focus leaves stops a later focus change from showing stale
		// highlighted text.
		if (source == valueField)
			valueField.select(0, 0);
		else if (source == sizeField)
			sizeField.select(0, 0);
	}
}
