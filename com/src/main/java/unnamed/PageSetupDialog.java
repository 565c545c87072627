package unnamed;

import com.apple.mrj.macos.toolbox.Toolbox;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import netscape.security.PrivilegeManager;

/**
 * Modal dialog that edits a working copy of a TextElement and, on OK, copies it back to the target
 * and applies the entered map size; accepted records whether OK or Cancel closed it.
 */
public class PageSetupDialog extends FocusDialog
    implements FocusListener
{
    //	*************************** CONSTANTS **********************************

    public static final double   scaleThresholds[] =
        {100000000.0, 10000000.0, 1000000.0, 100000.0, 10000.0, 1000.0, 100.0, 10.0, 1};
    /**
     * Indent widths, in spaces, for chooser entries; a scale of 100000000 or more gets 0 spaces
     * and a scale below 10 falls through to the last entry, 18.
     */
    public static final int      scaleSteps[] =
        {0, 2, 4, 7, 9, 11, 14, 16, 18};

    /**
     * Scales offered in the chooser, in ascending order; each is shown right-aligned by
     * indexForScale, e.g. 5000 is at least 1000 but below 10000, so it gets 11 spaces.
     */
    public static final double   scaleValues[] =
        {50L, 100L, 500L, 1000L, 2000L, 5000L, 6000L, 9000L, 10000L, 12000L, 20000L,
            24000L, 25000L, 31680L, 50000L, 62500L, 63360L, 80000L, 100000L, 125000L,
            126720L, 250000L, 500000L, 1000000L, 5000000L, 10000000L, 25000000L,
            50000000L, 100000000L, 250000000L, 500000000L};

    //	*************************** DATA ***************************************

    public boolean               accepted = true;      // True if dialog accepted

    /**
     * Supplies the map canvas whose settings, scale computation and attribution this dialog reads
     * and writes.
     */
    public MapViewer         controller;           // Controller
    /**
     * Both formats the chooser values and parses every number typed into the dialog; a null parse
     * result means the text is invalid.
     */
    public NumberFormatter       formatter;            // Text formatter
    public int                   height;               // Height in pixels
    public int                   sourceWidth;          // Old width in pixels
    public int                   sourceHeight;         // Old height in pixels
    /**
     * Holds the edits until OK; Cancel discards it so the target stays untouched.
     */
    public TextElement       settings;             // Working copy of the settings
    /**
     * Receives the working copy only in onOk, through copyFrom.
     */
    public TextElement       target;               // Target item to apply settings to
    /**
     * Width and height are set from the fields on OK or Print Test and returned by getWidth and
     * getHeight.
     */
    public int                   width;                // Width in pixels

    //	*************************** COMPONENTS *********************************

    public Panel                 topPanel;             // Top panel
    public Panel                 buttonPanel;          // Button panel

    public Checkbox              customBox;            // Visible checkbox
    public Checkbox              boxOne;           // Locked checkbox
    public Checkbox              boxTwo;       // Printable checkbox
    public Checkbox              boxThree;               // Clipped checkbox
    public Checkbox              boxFour;             // Wrapped checkbox
    public Checkbox              boxFive;           // Automatic text size checkbox
    public TextField             customText;           // Custom text field
    public Button                okButton;             // OK button
    public Button                cancelButton9;         // Cancel button
    public Button                printTestButton;      // Print test button

    public TextField             widthField;           // Width field
    public TextField             heightField;          // Height field
    public TitledPanel           optionsPanel;         // Options panel
    public TitledPanel           scalePanel;           // Scale panel

    public Checkbox              autoRadio;            // Automatic scale checkbox
    public CheckboxGroup         scaleGroup;           // Automatic/manual group
    public Checkbox              manualRadio;          // Manual scale checkbox
    public Panel                 radioPanel;           // Radio button panel
    public Label                 valueLabel;

    public Label                 ratioLabel;
    public ComboBox scaleChooser;

    //	*************************** CONSTRUCTORS *******************************

    public PageSetupDialog(Frame owner, boolean modal, MapViewer controller)
        {
        // The superclass gets the controller too, so default and cancel button handling work
        // through FocusDialog.
        super(owner, modal, controller);

        Panel panel;

        //	Save controller

        this.controller = controller;

        //	Create formatter

        formatter = new NumberFormatter();

        //	Create layout

        setLayout(new BorderLayout());

        //	Create main panel

        panel = new Panel();
        panel.setLayout(new BorderLayout());

        //	Add main panel

        add(panel, "Center");

        //	Initialize

        setVisible(false);
        setResizable(false);
        setBackground(Color.lightGray);

        //	Create top panel

        topPanel = new Panel();
        topPanel.setLayout(new BorderLayout(0, 0));
        // These bounds only matter until pack() in show() lays the dialog out again from the
        // layout managers.
        topPanel.setBounds(getInsets().left + 0, getInsets().top + 0, 442, 72);

        //	Add top panel

        panel.add(topPanel, "North");

        //				Create button panel

        buttonPanel = new Panel();

        {
            GridBagLayout layout = new GridBagLayout();
            buttonPanel.setLayout(layout);
        }

        buttonPanel.setBounds(353, 0, 89, 72);

        //	Add button panel

        topPanel.add(buttonPanel, "East");

        //				Create OK button

        okButton = new Button();
        okButton.setLabel(Messages.okButtonText);
        okButton.setBounds(12, 12, 71, 23);

            {
            GridBagConstraints constraints1 = new GridBagConstraints();

            //	Set grid row and column

            constraints1.gridx = 0;
            constraints1.gridy = 0;

            //	Set grid weights

            constraints1.weightx = 0.000000;
            constraints1.weighty = 0.000000;

            //	Set grid fill

            constraints1.fill = GridBagConstraints.HORIZONTAL;

            //	Set grid insets

            constraints1.insets = new Insets(12, 12, 0, 6);

            //	Save constraints

                {
                // Get layout

                GridBagLayout layout = (GridBagLayout)buttonPanel.getLayout();

                //	Set constraints

                layout.setConstraints(okButton, constraints1);
                }
            }

        //	Add OK button

        buttonPanel.add(okButton);

        //	Create cancel button

        cancelButton9 = new Button();
        cancelButton9.setLabel(Messages.cancelButtonText);
        cancelButton9.setBounds(12, 42, 71, 23);

            {
            GridBagConstraints constraints1 = new GridBagConstraints();

            //	Set grid row and column

            constraints1.gridx = 0;
            constraints1.gridy = 1;

            //	Set grid weights

            constraints1.weightx = 0.000000;
            constraints1.weighty = 0.000000;

            //	Set grid fill

            constraints1.fill = GridBagConstraints.HORIZONTAL;

            //	Set grid insets

            constraints1.insets = new Insets(7, 12, 7, 6);

            //	Save constraints

                {
                // Get layout

                GridBagLayout layout = (GridBagLayout)buttonPanel.getLayout();

                //	Set constraints

                layout.setConstraints(cancelButton9, constraints1);
                }
            }

        //	Add cancel button

        buttonPanel.add(cancelButton9);

        //	Create options panel

        optionsPanel = new TitledPanel(Messages.optionsTitle);

        {
            GridBagLayout layout = new GridBagLayout();
            optionsPanel.setLayout(layout);
        }

        //	Add options panel

        topPanel.add(optionsPanel, "Center");

        //				Create custom text button and field in a panel

        Panel panel1 = new Panel();

        GridBagConstraints panelConstraints = new GridBagConstraints();

        //	Set grid row and column

        panelConstraints.gridx = 0;
        panelConstraints.gridy = 0;

        //	Set grid width and height

        panelConstraints.gridwidth = 2;

        //	Set grid weights

        panelConstraints.weighty = 1.000000;

        //	Set grid fill

        panelConstraints.fill = GridBagConstraints.HORIZONTAL;

        //	Set grid anchor

        panelConstraints.anchor = GridBagConstraints.WEST;

        //	Save constraints

        //	Get layout

        GridBagLayout layout = (GridBagLayout)optionsPanel.getLayout();

        //	Set constraints

        layout.setConstraints(panel1, panelConstraints);

        //	Add panel

        optionsPanel.add(panel1);

        //	Configure panel

        //	Set panel layout

        panel1.setLayout(new BorderLayout());

        //	Create custom text button

        customBox = new Checkbox(Messages.customBoxLabel);

        //	Add custom text button to panel

        panel1.add(customBox, "West");

        //	Create custom text field

        customText = new TextField("");
        customText.setColumns(40);

        // Registered so focus entry selects all text and focus exit clears the selection, as in
        // focusGained and focusLost.
        customText.addFocusListener(this);

        //	Add custom text field to panel

        panel1.add(customText, "Center");

        //	Create locked button

        boxOne = new Checkbox(Messages.boxOneLabel);

        {
            GridBagConstraints constraints2 = new GridBagConstraints();

            //	Set grid row and column

            constraints2.gridx = 0;
            constraints2.gridy = 1;

            //	Set grid weights

            constraints2.weightx = 1.000000;
            constraints2.weighty = 1.000000;

            //	Set grid anchor

            constraints2.anchor = GridBagConstraints.WEST;

            //	Save constraints

                {
                // Get layout

                GridBagLayout layout1 = (GridBagLayout)optionsPanel.getLayout();

                //	Set constraints

                layout1.setConstraints(boxOne, constraints2);
                }
            }

        //	Add check box to options panel

        optionsPanel.add(boxOne);

        //	Create printable button

        boxTwo = new Checkbox(Messages.boxTwoLabel);

            {
            GridBagConstraints constraints2 = new GridBagConstraints();

            //	Set grid row and column

            constraints2.gridx = 0;
            constraints2.gridy = 2;

            //	Set grid weights

            constraints2.weightx = 1.000000;
            constraints2.weighty = 1.000000;

            //	Set grid anchor

            constraints2.anchor = GridBagConstraints.WEST;

            //	Save constraints

                {
                // Get layout

                GridBagLayout layout1 = (GridBagLayout)optionsPanel.getLayout();

                //	Set constraints

                layout1.setConstraints(boxTwo, constraints2);
                }
            }

        //	Add check box to options panel

        optionsPanel.add(boxTwo);

        //	Create clipped button

        boxThree = new Checkbox(Messages.boxThreeLabel);

            {
            GridBagConstraints constraints2 = new GridBagConstraints();

            //	Set grid row and column

            constraints2.gridx = 0;
            constraints2.gridy = 3;

            //	Set grid weights

            constraints2.weightx = 1.000000;
            constraints2.weighty = 1.000000;

            //	Set grid anchor

            constraints2.anchor = GridBagConstraints.WEST;

            //	Save constraints

                {
                // Get layout

                GridBagLayout layout1 = (GridBagLayout)optionsPanel.getLayout();

                //	Set constraints

                layout1.setConstraints(boxThree, constraints2);
                }
            }

        //	Add check box to options panel

        optionsPanel.add(boxThree);

        //	Create wrapped button

        boxFour = new Checkbox(Messages.boxFourLabel);

            {
            GridBagConstraints constraints2 = new GridBagConstraints();

            //	Set grid row and column

            constraints2.gridx = 1;
            constraints2.gridy = 1;

            //	Set grid weights

            constraints2.weightx = 1.000000;
            constraints2.weighty = 1.000000;

            //	Set grid anchor

            constraints2.anchor = GridBagConstraints.WEST;

            //	Save constraints

                {
                // Get layout

                GridBagLayout layout1 = (GridBagLayout)optionsPanel.getLayout();

                //	Set constraints

                layout1.setConstraints(boxFour, constraints2);
                }
            }

        //	Add check box to options panel

        optionsPanel.add(boxFour);

        //	Create automatic text size button

        boxFive = new Checkbox(Messages.boxFiveLabel);

            {
            GridBagConstraints constraints2 = new GridBagConstraints();

            //	Set grid row and column

            constraints2.gridx = 1;
            constraints2.gridy = 2;

            //	Set grid weights

            constraints2.weightx = 1.000000;
            constraints2.weighty = 1.000000;

            //	Set grid anchor

            constraints2.anchor = GridBagConstraints.WEST;

            //	Save constraints

                {
                // Get layout

                GridBagLayout layout1 = (GridBagLayout)optionsPanel.getLayout();

                //	Set constraints

                layout1.setConstraints(boxFive, constraints2);
                }
            }

        //	Add check box to options panel

        optionsPanel.add(boxFive);

        //	Create scale panel

        scalePanel = new TitledPanel(Messages.scaleTitle);
        scalePanel.setLayout(new BorderLayout(0, 0));
        scalePanel.setBounds(getInsets().left + 0, getInsets().top + 72, 442, 95);

        //	Add scale panel

        panel.add(scalePanel, "Center");

        //				Create manual and auto scale radio buttons in group

        //	Create scale group

        scaleGroup = new CheckboxGroup();

        //	Create manual scale radio button

        manualRadio = new Checkbox(Messages.manualLabel, scaleGroup, false);

        //	Create automatic scale radio button

        autoRadio = new Checkbox(Messages.autoLabel, scaleGroup, true);

        //	Create radio button panel

        radioPanel = new Panel();

            {
            GridBagLayout layout1 = new GridBagLayout();
            radioPanel.setLayout(layout1);
            }

        //	Add radio panel to scale panel

        scalePanel.add(radioPanel, "Center");

            {
            GridBagConstraints constraints2 = new GridBagConstraints();

            //	Set grid row and column

            constraints2.gridx = 0;
            constraints2.gridy = 0;

            //	Set grid weights

            constraints2.weightx = 1.000000;
            constraints2.weighty = 1.000000;

            //	Set grid fill

            constraints2.fill = GridBagConstraints.NONE;

            //	Set grid anchor

            constraints2.anchor = GridBagConstraints.WEST;

            //	Set grid insets

            constraints2.insets = new Insets(5, 12, 0, 0);

            //	Save constraints

                {
                // Get layout

                GridBagLayout layout2 = (GridBagLayout)radioPanel.getLayout();

                //	Set constraints

                layout2.setConstraints(manualRadio, constraints2);
                }
            }

        //	Add radio button to panel

        radioPanel.add(manualRadio);

            {
            GridBagConstraints constraints2 = new GridBagConstraints();

            //	Set grid row and column

            constraints2.gridx = 0;
            constraints2.gridy = 1;

            //	Set grid weights

            constraints2.weightx = 1.000000;
            constraints2.weighty = 1.000000;

            //	Set grid fill

            constraints2.fill = GridBagConstraints.NONE;

            //	Set grid anchor

            constraints2.anchor = GridBagConstraints.WEST;

            //	Set grid insets

            constraints2.insets = new Insets(5, 12, 0, 0);

            //	Save constraints

                {
                // Get layout

                GridBagLayout layout2 = (GridBagLayout)radioPanel.getLayout();

                //	Set constraints

                layout2.setConstraints(autoRadio, constraints2);
                }
            }

        //	Add radio button to panel

        radioPanel.add(autoRadio);

        //	Create scale chooser

        scaleChooser = new ComboBox(panel);
        // Limits the chooser width so the radio panel keeps its size.
        scaleChooser.setMaxColumns(4);

            {
            GridBagConstraints constraints2 = new GridBagConstraints();

            //	Set grid row and column

            constraints2.gridx = 3;
            constraints2.gridy = 0;

            //	Set grid weights

            constraints2.weightx = 1.000000;
            constraints2.weighty = 1.000000;

            //	Set grid fill

            constraints2.fill = GridBagConstraints.HORIZONTAL;

            //	Set grid insets

            constraints2.insets = new Insets(5, 12, 0, 0);

            //	Save constraints

                {
                // Get layout

                GridBagLayout layout2 = (GridBagLayout)radioPanel.getLayout();

                //	Set constraints

                layout2.setConstraints(scaleChooser, constraints2);
                }
            }

        //	Add to panel

        radioPanel.add(scaleChooser);

        valueLabel = new Label("");

            {
            GridBagConstraints constraints2 = new GridBagConstraints();

            //	Set grid row and column

            constraints2.gridx = 1;
            constraints2.gridy = 0;

            //	Set grid fill

            constraints2.fill = GridBagConstraints.NONE;

            //	Set grid insets and anchor

            constraints2.insets = new Insets(5, 12, 0, 0);
            constraints2.anchor = GridBagConstraints.CENTER;

            //	Save constraints

                {
                // Get layout

                GridBagLayout layout2 = (GridBagLayout)radioPanel.getLayout();

                //	Set constraints

                layout2.setConstraints(valueLabel, constraints2);
                }
            }

        radioPanel.add(valueLabel);

        // Label to the left of the chooser column, giving scales as 1 : value.
        ratioLabel = new Label(Messages.identity("1 : "));

            {
            GridBagConstraints constraints2 = new GridBagConstraints();

            //	Set grid row and column

            constraints2.gridx = 2;
            constraints2.gridy = 0;

            //	Set grid fill

            constraints2.fill = GridBagConstraints.NONE;

            //	Set grid anchor

            constraints2.anchor = GridBagConstraints.CENTER;

            //	Set grid insets

            constraints2.insets = new Insets(5, 12, 0, 0);

            //	Save constraints

                {
                // Get layout

                GridBagLayout layout2 = (GridBagLayout)radioPanel.getLayout();

                //	Set constraints

                layout2.setConstraints(ratioLabel, constraints2);
                }
            }

        //	Add to panel

        radioPanel.add(ratioLabel);

        //	Set title

        setTitle(Messages.dialogTitle);

        //				Create bottom panel

        TitledPanel bottomPanel;
        bottomPanel = new TitledPanel(Messages.bottomTitle);

        {
            GridBagLayout layout1 = new GridBagLayout();
            bottomPanel.setLayout(layout1);
        }

        //	Add control field panel

        panel.add(bottomPanel, "South");

        //				Make width label

        //	Create width label

        Label label = new Label(Messages.widthLabelText);
        // In restricted mode the width and height controls and Print Test are disabled and
        // centerOnScreen leaves the fields empty; onOk then takes the size from MapSettings.
        if (FeatureFlags.isRestricted()) label.setEnabled(false);

        //	Create grid constraints

        {
            GridBagConstraints constraints1 = new GridBagConstraints();

            //	Set grid row and column

            constraints1.gridx = 0;
            constraints1.gridy = 0;

            //	Set grid fill

            constraints1.fill = GridBagConstraints.NONE;

            //	Set grid anchor

            constraints1.anchor = GridBagConstraints.WEST;

            //	Set grid insets

            constraints1.insets = new Insets(5, 5, 5, 5);

            //	Set constraints

                {
                // Get layout

                GridBagLayout layout1 = (GridBagLayout)bottomPanel.getLayout();

                //	Set constraints

                layout1.setConstraints(label, constraints1);
                }
            }

        //	Add width label to panel

        bottomPanel.add(label);

        //				Create width field

        //	Create width field

        widthField = new TextField();
        if (FeatureFlags.isRestricted()) widthField.setEnabled(false);
        widthField.addFocusListener(this);

        {
            GridBagConstraints constraints1 = new GridBagConstraints();

            //	Set grid row and column

            constraints1.gridx = 1;
            constraints1.gridy = 0;

            //	Set grid weights

            constraints1.weightx = 1.000000;

            //	Set grid fill

            constraints1.fill = GridBagConstraints.HORIZONTAL;

            //	Set grid insets

            constraints1.insets = new Insets(5, 0, 5, 5);

            //	Set constraints

                {
                // Get layout

                GridBagLayout layout1 = (GridBagLayout)bottomPanel.getLayout();

                //	Set constraints

                layout1.setConstraints(widthField, constraints1);
                }
            }

        //	Add width field to panel

        bottomPanel.add(widthField);

        //				Make height label

        //	Create height label

        label = new Label(Messages.heightLabelText);
        if (FeatureFlags.isRestricted()) label.setEnabled(false);

        //	Create grid constraints

        {
            GridBagConstraints constraints1 = new GridBagConstraints();

            //	Set grid row and column

            constraints1.gridx = 0;
            constraints1.gridy = 1;

            //	Set grid fill

            constraints1.fill = GridBagConstraints.NONE;

            //	Set grid anchor

            constraints1.anchor = GridBagConstraints.WEST;

            //	Set grid insets

            constraints1.insets = new Insets(5, 5, 5, 5);

            //	Set constraints

                {
                // Get layout

                GridBagLayout layout1 = (GridBagLayout)bottomPanel.getLayout();

                //	Set constraints

                layout1.setConstraints(label, constraints1);
                }
            }

        //	Add height label to panel

        bottomPanel.add(label);

        //				Create height field

        //	Create height field

        heightField = new TextField();
        if (FeatureFlags.isRestricted()) heightField.setEnabled(false);
        heightField.addFocusListener(this);

        {
            GridBagConstraints constraints1 = new GridBagConstraints();

            //	Set grid row and column

            constraints1.gridx = 1;
            constraints1.gridy = 1;

            //	Set grid weights

            constraints1.weightx = 1.000000;

            //	Set grid fill

            constraints1.fill = GridBagConstraints.HORIZONTAL;

            //	Set grid insets

            constraints1.insets = new Insets(5, 0, 5, 5);

            //	Set constraints

                {
                // Get layout

                GridBagLayout layout1 = (GridBagLayout)bottomPanel.getLayout();

                //	Set constraints

                layout1.setConstraints(heightField, constraints1);
                }
            }

        //	Add height field to panel

        bottomPanel.add(heightField);

        //				Make print button

        //	Create print test button

        printTestButton = new Button(Messages.printTestText);
        if (FeatureFlags.isRestricted()) printTestButton.setEnabled(false);

        //	Create grid constraints

        {
            GridBagConstraints constraints1 = new GridBagConstraints();

            //	Set grid row and column

            constraints1.gridx = 2;
            constraints1.gridy = 0;

            //	Set grid weights

            constraints1.weightx = 1.000000;

            //	Set grid fill

            constraints1.fill = GridBagConstraints.NONE;

            //	Set grid insets and anchor

            constraints1.insets = new Insets(5, 0, 5, 5);
            constraints1.anchor = GridBagConstraints.CENTER;

            //	Set constraints

                {
                // Get layout

                GridBagLayout layout1 = (GridBagLayout)bottomPanel.getLayout();

                //	Set constraints

                layout1.setConstraints(printTestButton, constraints1);
                }
            }

        //	Add print test button to panel

        bottomPanel.add(printTestButton);

        //	Add window listener

        addWindowListener(
            new WindowAdapter()
            {
            public final PageSetupDialog dialog;

            {
                dialog = PageSetupDialog.this;
            }

            public void windowClosing(WindowEvent e)
                {
                // Only reacts to closing of this dialog itself; closing is handled as Cancel, so
                // the target is never changed.
                if (e.getSource() == dialog) dialog.onWindowClosing(e);
                }
            });

        //	Add button listener

        ActionListener buttonListener =
            new ActionListener()
            {
            public final PageSetupDialog dialog;

            {
                dialog = PageSetupDialog.this;
            }

            public void actionPerformed(ActionEvent e)
                {
                Object source = e.getSource();

                // One listener serves all three buttons, dispatching by source; a new button needs
                // a branch here and its own addActionListener call.
                if (source == dialog.okButton) dialog.onOk(e);
                else if (source == dialog.cancelButton9) dialog.onCancel(e);
                else if (source == dialog.printTestButton) dialog.onPrintTest(e);
                }
            };

        okButton.addActionListener(buttonListener);
        cancelButton9.addActionListener(buttonListener);
        printTestButton.addActionListener(buttonListener);

        //	Add item listener

        ItemListener itemListener =
            new ItemListener()
            {
            public final PageSetupDialog dialog;

            {
                dialog = PageSetupDialog.this;
            }

            public void itemStateChanged(ItemEvent e)
                {
                Object source = e.getSource();

                // The radios switch scale mode; every other checkbox goes to onOptionChanged,
                // which sets the matching flag on the working copy.
                if (source == dialog.manualRadio)
                    {
                    dialog.onManualScaleSelected(e);
                    }
                else if (source == dialog.autoRadio)
                    {
                    dialog.onAutoScaleSelected(e);
                    }
                else
                    {
                    dialog.onOptionChanged(e);
                    }
                }
            };

        manualRadio.addItemListener(itemListener);
        autoRadio.addItemListener(itemListener);
        customBox.addItemListener(itemListener);
        boxOne.addItemListener(itemListener);
        boxTwo.addItemListener(itemListener);
        boxThree.addItemListener(itemListener);
        boxFour.addItemListener(itemListener);
        boxFive.addItemListener(itemListener);

        //	Set default button

        setDefaultButton(okButton);

        //	Set cancel button

        setCancelButton(cancelButton9);
        }

    //	*************************** METHODS ************************************

    public void show()
        {
        //	Load settings into the controls

        centerOnScreen();

        //	Pack the dialog

        pack();

        //	Focus on custom text field

        if (customText.isEnabled())
            {
            // Focus only goes to the custom text if it is enabled, since a disabled field cannot
            // take focus.
            focusWhenShowing(customText);
            customText.selectAll();
            }

        //	Call superclass to do the real show

        super.show();
        }

    /**
     * Must be called before show(): centerOnScreen and the handlers all use settings, which is
     * null until here. The copy lets Cancel leave item unchanged.
     */
    public void setTarget(TextElement item)
        {
        target = item;
        settings = new TextElement();
        settings.copyFrom(item);
        }

    //	************************** CALLBACKS ***********************************

    public void onWindowClosing(WindowEvent e)
        {
        // Passes null for the event; onCancel does not use it.
        onCancel(null);
        }

    //	Return scale step for a given scale

    private int indexForScale(double scale)
        {
        // Walks the thresholds from largest to smallest and returns the first step whose threshold
        // the scale reaches; a scale of exactly 1000 gives 11.
        for (int i = 0; i < scaleSteps.length; i++)
            {
            if (scale >= scaleThresholds[i])
                {
                return scaleSteps[i];
                }
            }

        // Reached only for scales below 1, including zero and negative values, which get the
        // widest indent.
        return scaleSteps[scaleSteps.length - 1];
        }

    //	Return string with given number of spaces in it

    private String spaces(int count)
        {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < count; i++)
            {
            // One space per step; the count comes from scaleSteps, so it is at most 18.
            buffer.append(Messages.identity(" "));
            }

        return buffer.toString();
        }

    //	Load the settings and map size into the controls

    private void centerOnScreen()
        {
        //	Get map settings

        MapSettings source = controller.getMapCanvas().getMapSettings();
        // Stays 0 when there are no map settings or the scale cannot be computed; the display then
        // falls back to the stored scale.
        double currentScale = 0;

        //	Compute current scale for the map size

        if (null != source)
            {
            int mapWidth = MapSettings.mapWidth();
            int mapHeight = MapSettings.mapHeight();

            //	Set bounds to the map size

            settings.setBounds(new IntRect(0, 0, mapWidth, mapHeight));

            //	Compute fixed scale

            ScaleInput input = new ScaleInput();

            // Bounds are set to the map size before computing the scale, so the automatic scale
            // matches the map as it is now.
            if (controller.getMapCanvas().computeScale(settings, input))
                {
                currentScale = input.getValue();
                }
            }

        //	Fill scale chooser, indenting each value by its scale step

        for (int i = 0; i < scaleValues.length; i++)
            {
            // Leading spaces right-align the numbers in the chooser list; the chooser is filled on
            // every call, so show() is meant to run once per dialog.
            String value =
                new StringBuffer()
                    .append(spaces(indexForScale(scaleValues[i])))
                    .append(formatter.format(scaleValues[i], 0)).toString();
            scaleChooser.addItem(value);
            }

        //	Set chooser state, based on item settings

        if (settings.getAnchor() == ScaleMode.AUTOMATIC)
            {
            autoRadio.setState(true);
            scaleChooser.setEnabled(false);
            }
        else
            {
            manualRadio.setState(true);
            scaleChooser.setEnabled(true);
            }

        //	Set custom text box and text field based on their settings

        customBox.setState(settings.isVisible());
        boxOne.setState(settings.isLocked());
        boxTwo.setState(settings.isPrintable());
        boxThree.setState(settings.isClipped());
        boxFour.setState(settings.isWrapped());
        boxFive.setState(settings.isAutoSize());
        customText.setText(settings.getLabel());
        customText.setEnabled(settings.isVisible());

        //	Get current scaling factor

        String message;

        // In automatic mode the computed scale is shown when there is one; otherwise the stored
        // manual scale is shown.
        if ((settings.getAnchor() == ScaleMode.AUTOMATIC) &&
            currentScale > 0)
            {
            message = formatter.format(currentScale, 0);
            }
        else
            {
            message = formatter.format(settings.getScale(), 0);
            }

        //	Set new scale

        if (message != null)
            {
            // Sets the chooser text even when it matches no list entry, so a computed scale can
            // appear as typed.
            scaleChooser.setValue(message);
            }

        if (null != source)
            {
            // Remembers the size on opening; the fields show it only when size editing is allowed.
            sourceWidth = MapSettings.mapWidth();
            sourceHeight = MapSettings.mapHeight();

            if (!FeatureFlags.isRestricted())
                {
                widthField.setText(String.valueOf(sourceWidth));
                heightField.setText(String.valueOf(sourceHeight));
                }
            }
        }

//	************************* EVENT HANDLERS *******************************

    // Called when one of the checkboxes is selected

    public void onOptionChanged(ItemEvent e)
        {
        Object source = e.getSource();

        if (source == boxOne)
            {
            // Set locked state

            settings.setLocked(boxOne.getState());
            }
        else if (source == customBox)
            {
            // Set visible state

            boolean state = customBox.getState();
            settings.setVisible(state);
            // Clears the selection before disabling the field so no highlighted text stays in a
            // disabled control.
            if (!state)
                {
                customText.select(0, 0);
                }
            customText.setEnabled(state);
            }
        else if (source == boxTwo)
            {
            // Set printable state

            settings.setPrintable(boxTwo.getState());
            }
        else if (source == boxThree)
            {
            // Set clipped state

            settings.setClipped(boxThree.getState());
            }
        else if (source == boxFour)
            {
            // Set wrapped state

            settings.setWrapped(boxFour.getState());
            }
        else if (source == boxFive)
            {
            // Set automatic text size state

            settings.setAutoSize(boxFive.getState());
            }
        }

    // Called when manual scale is selected

    public void onManualScaleSelected(ItemEvent e)
        {
        scaleChooser.setEnabled(true);
        settings.setAnchor(ScaleMode.MANUAL);

        // Make combo not editable

        if (FeatureFlags.isSigned())
            {
            // For signed builds the chooser cannot be edited, so only listed values can be chosen
            // in either mode.
            scaleChooser.setEditable(false);
            }
        }

    // Called when automatic scale is selected

    public void onAutoScaleSelected(ItemEvent e)
        {
        scaleChooser.setEnabled(false);
        settings.setAnchor(ScaleMode.AUTOMATIC);

        // Make combo not editable

        if (FeatureFlags.isSigned())
            {
            scaleChooser.setEditable(false);
            }
        }

    // Called when OK is pressed

    public void onOk(ActionEvent e)
        {
        //	Save custom text

        settings.setLabel(customText.getText());

        //	Read scale and set mode

        if (manualRadio.getState())
            {
            // Leading spaces from the list entries are removed before parsing; a value that fails
            // to parse keeps the dialog open with focus on the chooser.
            String message = scaleChooser.getValue().trim();
            Number number = formatter.parse(message);

            if (number == null)
                {
                showError(Messages.invalidNumberMessage);
                scaleChooser.requestFocus();
                return;
                }

            settings.setScale(number.doubleValue());
            settings.setAnchor(ScaleMode.MANUAL);
            }
        else
            {
            settings.setAnchor(ScaleMode.AUTOMATIC);
            }

        //	Read and apply width and height of map

        if (!FeatureFlags.isRestricted())
            {
            try
                {
                //	Read

                Number widthN = formatter.parse(widthField.getText().trim());
                Number heightN = formatter.parse(heightField.getText().trim());

                // Both fields are parsed before either is checked; focus goes to the first invalid
                // one, checking width first.
                if ((widthN == null) || (heightN == null))
                    {
                    showError(Messages.invalidNumberMessage);

                    if (widthN == null)
                        {
                        widthField.requestFocus();
                        widthField.selectAll();
                        }
                    else
                        {
                        heightField.requestFocus();
                        heightField.selectAll();
                        }

                    return;
                    }

                //	Apply

                width = widthN.intValue();
                height = heightN.intValue();
                // Bounds are set before computeScale, so the scale check uses the new size.
                settings.setBounds(new IntRect(0, 0, width, height));

                //	Compute fixed scale

                ScaleInput input = new ScaleInput();

                // A failed computation stops the dialog only if it comes with a message; a failure
                // with no text is let through.
                if (!controller.getMapCanvas().computeScale(settings, input) &&
                    input.hasText())
                    {
                    showError(input.getText());
                    return;
                    }
                }
            catch (Exception ex)
                {
                // Any exception while reading or applying the size keeps the dialog open without
                // changing the target.
                ex.printStackTrace();
                return;
                }
            }
        else
            {
            controller.getMapCanvas().getMapSettings();

            int mapWidth = MapSettings.mapWidth();
            int mapHeight = MapSettings.mapHeight();

            width = mapWidth;
            height = mapHeight;
            // Restricted mode keeps the current map size; these bounds start at the origin.
            settings.setBounds(new IntRect(0, 0, width, height));
            }

        //	Apply map width and height

        if (null != controller.getMapCanvas().getMapSettings())
            {
            // Map size is applied only when the canvas has map settings; the target copy below
            // happens either way.
            MapSettings.setCustomSize(true);
            MapSettings.setWidth(width);
            MapSettings.setHeight(height);
            MapSettings.applyChanges();
            }

        //	Copy settings to target and close up shop

        target.copyFrom(settings);
        // The target is updated before the dialog is removed, so callers that read accepted see
        // the applied settings.
        accepted = true;

        // The dialog is removed from its parent before disposal; the same sequence ends onCancel.
        getParent().remove(this);
        this.setVisible(false);
        this.dispose();
        }

    // Called when Cancel is pressed

    public void onCancel(ActionEvent e)
        {
        accepted = false;
        getParent().remove(this);
        this.setVisible(false);
        this.dispose();
        }

    // Called when Print Test is pressed

    public void onPrintTest(ActionEvent e)
        {
        //	Read

        Number widthN = formatter.parse(widthField.getText().trim());
        // Uses the size fields directly without changing settings, so a test print does not alter
        // the target.
        Number heightN = formatter.parse(heightField.getText().trim());

        if ((widthN == null) || (heightN == null))
            {
            showError(Messages.invalidNumberMessage);

            if (widthN == null)
                {
                widthField.requestFocus();
                widthField.selectAll();
                }
            else
                {
                heightField.requestFocus();
                heightField.selectAll();
                }

            return;
            }

        //	Apply

        width = widthN.intValue();
        height = heightN.intValue();

        //	Print the little fella

        try
            {
            //	Print while holding the toolbox lock when signed but not trusted

            if (!FeatureFlags.isTrusted() &&
                FeatureFlags.isSigned())
                {
                // Signed but not trusted builds print while holding the toolbox lock, with Swing
                // message dialogs switched on for that time.
                synchronized (Toolbox.LOCK)
                    {
                    try
                        {
                        MessageDialog.useSwingDialog = true;
                        printTestPage();
                        }
                    finally
                        {
                        // Reset in finally so a failed print does not leave Swing dialogs switched
                        // on.
                        MessageDialog.useSwingDialog = false;
                        }
                    }
                }
            else
                {
                printTestPage();
                }
            }
        catch (Throwable ex)
            {
            // Print failures are only logged; the dialog stays open.
            ex.printStackTrace();
            }
        }

    //	************************** PRINTING ************************************

    private void printTestPage()
        {
        //	Open a print job

        Frame owner = ((Frame)getParent());
        Toolkit toolkit = owner.getToolkit();
        PrintJob pjob = null;

        if (null != toolkit)
            {
            try
                {
                pjob = toolkit
                    .getPrintJob(owner, Messages.identity("Print Test"), null);
                }
            catch (SecurityException e3)
                {
                // Request printing privileges and try again

                try
                    {
                    try
                        {
                        // Checking that the class exists comes first; a ClassNotFoundException
                        // moves on to the other privilege model before the print job is tried
                        // again.
                        Class.forName(Messages.identity("com.ms.security.PolicyEngine"));

                        PolicyEngine
                            .assertPermission(PermissionID.PRINTING);
                        }
                    catch (ClassNotFoundException e)
                        {
                        // Trusted builds skip the privilege request and go straight to the retry.
                        if (!FeatureFlags.isTrusted())
                            {
                            try
                                {
                                Class.forName(Messages.identity("netscape.security.PrivilegeManager"));

                                PrivilegeManager.enablePrivilege(
                                    Messages.identity("UniversalPrintJobAccess"));
                                }
                            catch (ClassNotFoundException ee2)
                                {
                                }
                            }
                        }

                    // The retry uses a different job title from the first try.
                    pjob =
                        toolkit.getPrintJob(owner, Messages.identity("Map Print"), null);
                    }
                catch (Throwable e2)
                    {
                    // Any failure in the retry, including a second SecurityException, is reported;
                    // pjob stays null and nothing is printed.
                    showError(Messages.printErrorMessage);
                    }
                }
            }

        if (null != pjob)
            {
            Graphics pg = pjob.getGraphics();
            Canvas2 graphics = new Canvas2();

            // Unless signed and trusted, the context must be a PrintGraphics; otherwise the
            // exception reaches onPrintTest, which logs it.
            if ((FeatureFlags.isSigned() && FeatureFlags.isTrusted()) ||
                (pg instanceof PrintGraphics))
                {
                // With a null context the job is still ended, so no print job is left open.
                if (null != pg)
                    {
                    //	Attach graphics to canvas

                    graphics.attachGraphics(pg);

                    //	Print test page

                    drawTestPage(graphics);

                    //	Dispose graphics

                    pg.dispose();
                    }

                //	End the print job

                pjob.end();
                }
            else
                {
                throw new IllegalArgumentException(
                    Messages.identity("Graphics context not PrintGraphics"));
                }
            }
        }

    private void drawTestPage(Canvas2 graphics)
        {
        //	Set highlight text style

        TextStyle textStyle = new TextStyle(
            Messages.testPageText,
            2,
            false,
            10.0F,
            1.0F,
            0.0F,
            0,
            BackgroundMode.TRANSPARENT,
            255,
            Justification2.LEFT,
            Spacing.TIGHT);

        //	Apply text style to canvas

        textStyle.setFillColor(51);
        // The style is stored on the canvas and also applied, so later drawText calls and
        // measureWidth in drawSizeLabel use it.
        graphics.setTextStyle(textStyle);
        graphics.applyTextStyle(textStyle);

        //	Set fill properties

        Fill fill = new Fill();

        fill.setColorIndex(51);
        fill.setFillType(FillType.FILL_NONE);
        graphics.setFill(fill);

        //	Set stroke properties

        Stroke2 stroke = new Stroke2();

        // Style and stroke are both set; the style gives a solid line of colour index 51 and width
        // 1.0.
        Style style =
            new Style(LineType.SOLID, 51, 1.0F);
        stroke.setVisible(true);
        stroke.setWidth(1.0F);
        stroke.setCap(ThreeState.ITEM_0);
        graphics.setStroke(stroke);
        graphics.setStyle(style);

        //	Set clip region

        graphics.setClip(new Rectangle(0, 0, 1000, 1000));

        //	Draw segmented boxes

        int pixels;

        // Draws 19 nested squares from 1000 down to 100 in steps of 50, all anchored at the
        // origin.
        for (pixels = 1000; pixels >= 100; pixels -= 50)
            {
            drawSizeLabel(graphics, pixels);
            }

        //	Print center labels

        textStyle.setFontSize(700);
        graphics.applyTextStyle(textStyle);

        // The center labels are drawn last, on top of the squares, at the larger font size.
        Point point = new Point(30, 14);
        graphics.drawText(Messages.testPageTopText, point, true);

        // The second label is turned -90 degrees so it runs along the left edge.
        textStyle.setAngle(-90.0F);
        graphics.applyTextStyle(textStyle);

        point = new Point(1, 30);
        graphics.setAttribution(controller.getMapCanvas().getAttribution());
        graphics.drawText(Messages.testPageBottomText, point, true);
        }

    private void drawSizeLabel(Canvas2 graphics, int pixels)
        {
        //	Print rectangle

        graphics.drawRect(new FloatRectangle2(0.0F, 0.0F, pixels, pixels), false);

        //	Print label at bottom middle

        String label =
            new StringBuffer()
                .append(String.valueOf(pixels))
                .append(Messages.identity(" x "))
                .append(String.valueOf(pixels)).toString();
        int width = (int)graphics.getTextStyle().measureWidth(label);
        // Centers the label under the square's bottom edge; e.g. a 1000 square with text 80 wide
        // starts at x = 460, y = 999.
        Point point = new Point((pixels - width) / 2, pixels - 1);
        graphics.drawText(label, point, true);
        }

//	************************* ACCESS METHODS *******************************

    public int getHeight()
        {
        return height;
        }

    public int getWidth()
        {
        return width;
        }

    /**
     * Returns accepted: true after OK, false after Cancel or closing the window.
     */
    public boolean isSpecialMode()
        {
        return accepted;
        }

    //	************************** UTILITY METHODS *****************************

    private void showError(String message)
        {
        MessageDialog.showMessage((Frame)getParent(), Messages.errorTitle, message);
        }

    //	***************************FOCUS LISTENER METHODS ********************************************

    public void focusGained(FocusEvent e)
        {
        Object source = e.getSource();

        if (source == widthField)
            {
            widthField.selectAll();
            }
        else if (source == heightField)
            {
            heightField.selectAll();
            }
        else if (source == customText)
            {
            customText.selectAll();
            }
        else
            {
            // Focus on any other registered component is passed on to the chooser.
            scaleChooser.focusGained(e);
            }
        }

    public void focusLost(FocusEvent e)
        {
        Object source = e.getSource();

        if (source == widthField)
            {
            widthField.select(0, 0);
            }
        else if (source == heightField)
            {
            heightField.select(0, 0);
            }
        else if (source == customText)
            {
            customText.select(0, 0);
            }
        else if (source == scaleChooser)
            {
            scaleChooser.focusLost(e);
            }
        }

}
