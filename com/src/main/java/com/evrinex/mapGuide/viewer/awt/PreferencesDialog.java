package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.model.SelectionMode;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.awt.ADSKDialog;
import com.evrinex.util.awt.MJPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Use this class to customize the viewer's coordinate system (map units), how the mouse's position is
 * displayed, and how to set the selected features.
 */

public class PreferencesDialog extends ADSKDialog
{
    /** Indicates if the dialog status is OK. */
    boolean m_ok;                // set to true if dialog status is OK, set to false if cancelled
    /** This field indicates of the mouse's position should be displayed. */
    boolean m_bDisplayMousePosition;
    /** This field indicates if the map's width should be displayed. */
    boolean m_bDisplayMapWidth;

    private final Color BACKGROUND = Color.lightGray;

    /** This field indicates whether to display the map's scale. */
    boolean m_bDisplayMapScale;
    /** Indicates whether the map uses an arbitrary XY coordinate system. */
    boolean m_bIsArbXYCoordSys;
    /** Indicates what units are used to display the map's coordinate system. */
    int m_nUnits;
    /** Indicates the units used to show the mouse position coordinates. */
    int m_nMousePositionUnits;        
    /** Indicates the way features are selected. */
    SelectionMode m_nSelectionMode;
    Panel panel1;
    MJPanel borderPanel1;
    Panel panel3;
    Label label1;
    Choice mapUnitsChoice;
    Label label2;
    Choice selModeChoice;
    Panel panel2;
    Button okButton;
    Button cancelButton;
    Panel borderPanel2;
    Panel panel5;
    Checkbox mousePosCheck;
    Label label3;
    Choice unitsChoice;
    Panel panel6;
    Checkbox scaleCheck;
    Checkbox widthCheck;

    /**
     * Guards addNotify so the inset adjustment and onInitDialog run only once, even if the peer is
     * created again.
     */
    boolean fComponentsAdjusted = false;

    /**
     * Creates a dialog box by supplying the parent, and the flag
     * specifying whether or not the dialog is modal.
     */
    public PreferencesDialog(Frame parentFrame, boolean modal, MapGuideMap parentMap, boolean bIsArbXYCoordSys) 
    {
        // The fields m_nUnits, m_nSelectionMode, m_nMousePositionUnits and the display flags must
        // be set by the caller before the dialog is shown, because onInitDialog reads them in
        // addNotify. m_nSelectionMode must not be null.
        super(parentFrame, modal, parentMap);

        m_bIsArbXYCoordSys = bIsArbXYCoordSys;

        GridBagLayout  gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
        setBackground(this.BACKGROUND);

        // borderPanel1 - represents the units GroupBox + controls
        borderPanel1 = new MJPanel("");

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        // The weights 0.4 here and 0.6 for statusPanel split any extra vertical space between the
        // two group boxes.
        gc.weighty = .4;        // Initial ratio between the two panels
        gc.fill = GridBagConstraints.HORIZONTAL;
        gridBagLayout.setConstraints(borderPanel1, gc);
        add(borderPanel1);

        // panel2 - represents the buttons
        panel2 = new Panel();
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 0;
        gc.insets = new Insets(0, 10, 0, 10);
        gc.fill = GridBagConstraints.NONE;

        gridBagLayout.setConstraints(panel2, gc);
        add(panel2);

        // statusPanel - represents the status bar GroupBox + controls

        MJPanel statusPanel = new MJPanel(Res.IDS_JC_STATUS_BAR);
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 1;
        gc.gridwidth = 2;
        gc.weighty = .6;        // Initial ratio
        gc.fill = GridBagConstraints.BOTH;
        gridBagLayout.setConstraints(statusPanel, gc);
        add(statusPanel);

        // set up borderPanel1 = units GroupBox
        gridBagLayout = new GridBagLayout();
        borderPanel1.setLayout(gridBagLayout);
        gc = new GridBagConstraints();

        label1 = new Label(Res.IDS_JC_MAP_UNITS);
        // These setBounds values are replaced by the GridBagLayout when the panel is laid out.
        label1.setBounds(4, 0, 201, 23);
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0f;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 4, 0, 4);
        gridBagLayout.setConstraints(label1, gc);
        borderPanel1.add(label1);

        mapUnitsChoice = new Choice();
        mapUnitsChoice.setBounds(4, 25, 201, 32);
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 1.0f;
        gc.weighty = 1.0f;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(2, 4, 3, 4);
        gridBagLayout.setConstraints(mapUnitsChoice, gc);
        borderPanel1.add(mapUnitsChoice);

        label2 = new Label(Res.IDS_JC_SELECTION_MODE);
        label2.setBounds(0, 0, 201, 28);
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 0;
        gc.weightx = 1.0f;
        gc.weighty = 1.0f;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 4, 0, 4);
        gridBagLayout.setConstraints(label2, gc);
        borderPanel1.add(label2);

        selModeChoice = new Choice();
        selModeChoice.setBounds(0, 30, 201, 26);

        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 1;
        gc.weightx = 1.0f;
        gc.weighty = 1.0f;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(2, 4, 3, 4);
        gridBagLayout.setConstraints(selModeChoice, gc);
        borderPanel1.add(selModeChoice);

        // Set up the buttons
        Panel panel = new Panel();
        panel.setLayout(new GridLayout(0,1,5,5));
        okButton = new Button(); okButton.setLabel(Res.IDS_JC_OK); panel.add(okButton);
        cancelButton = new Button(); cancelButton.setLabel(Res.IDS_JC_CANCEL); panel.add(cancelButton);
        panel2.setLayout(new BorderLayout());
        panel2.add(panel, BorderLayout.NORTH);

        // Set up the mouse position group box
        gridBagLayout = new GridBagLayout();
        statusPanel.setLayout(gridBagLayout);

        gc = new GridBagConstraints();
        mousePosCheck = new Checkbox(Res.IDS_JC_DISPLAY_MOUSE_POSITION);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 5, 0, 10);
        gridBagLayout.setConstraints(mousePosCheck, gc);
        statusPanel.add(mousePosCheck);

        label3 = new Label(Res.IDS_JC_UNITS);
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 5, 0, 0);
        gridBagLayout.setConstraints(label3, gc);
        statusPanel.add(label3);

        unitsChoice = new Choice();
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 2;
        gc.insets = new Insets(0, 5, 10, 40);
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gridBagLayout.setConstraints(unitsChoice,  gc);
        statusPanel.add(unitsChoice);

        // Set up the map width group box
        scaleCheck = new Checkbox(Res.IDS_JC_DISPLAY_MAPSCALE);

        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gridBagLayout.setConstraints(scaleCheck, gc);
        statusPanel.add(scaleCheck);

        widthCheck = new Checkbox(Res.IDS_JC_DISPLAY_MAPWIDTH);

        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 2;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        gridBagLayout.setConstraints(widthCheck, gc);

        statusPanel.add(widthCheck);

// Set up listeners.
    setTitle(Res.IDS_JC_PREFERENCES_TITLE);
        setResizable(false);
    // The window listener is static and holds the dialog explicitly. It routes a window close
    // through the cancel path, so closing the window never commits any change.
    addWindowListener(new PrefWindow(this));
        mousePosCheck.addItemListener(new PrefMouse());
    PrefAction prefAction = new PrefAction();
    okButton.addActionListener(prefAction);
    cancelButton.addActionListener(prefAction);
    setOKButton(okButton);
    setCancelButton(cancelButton);
    }


    /**
     * This method packs and displays the dialog box.
     */
    public void show() {
        // Display the dialog.
        pack();
        // pack() comes first, so the layout sizes are known before the dialog is shown.
        super.show();
    }

    /**
     * This method is called when the dialog's peer is created.
     * The first time, we compensate for the insets and adjust the size accordingly.
     */
    public void addNotify() {
        // The size is read before super.addNotify(), since that call can change the insets. The
        // stored size then gets the insets added to it.
        Dimension size = getSize();
            
        super.addNotify();
            
        if (fComponentsAdjusted)
            return;
        
        // Adjust components according to the insets
        setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
        
        // The choices are filled here, after the peer exists, and not in the constructor. As a
        // result, the fields set by the caller after construction are what the controls show.
        onInitDialog();
        
    }

    public PreferencesDialog(Frame parentFrame, String title, boolean modal, MapGuideMap parentMap, boolean bIsArbXYCoordSys) {
        this(parentFrame, modal, parentMap, bIsArbXYCoordSys);
        this.setTitle(title);
    }

    void PreferencesDialog_WindowClosing(WindowEvent e) {
        cancelButton_Action(null);
        return;
    }

    private void onInitDialog() {
        mapUnitsChoice.addItem(Res.IDS_UNIT_USA);
        mapUnitsChoice.addItem(Res.IDS_UNIT_METRIC);
        // m_nUnits is used as an item index. It must be 0 or 1 to match the two items added above,
        // or getItem throws.
        mapUnitsChoice.select(mapUnitsChoice.getItem(m_nUnits));

        selModeChoice.addItem(Res.IDS_SELMODE_CENTROID);
        selModeChoice.addItem(Res.IDS_SELMODE_INTERSECTION);
        // The m_i value of the selection mode is used as an index and must match the order of the
        // two items added above.
        selModeChoice.select(selModeChoice.getItem(this.m_nSelectionMode.m_i));

        unitsChoice.addItem(Res.IDS_MOUSEUNITS_LATLON);
        unitsChoice.addItem(Res.IDS_MOUSEUNITS_MCS);
        unitsChoice.select(unitsChoice.getItem(m_nMousePositionUnits));

        // Set the check boxes to the value of the boolean member variable.
        mousePosCheck.setState(m_bDisplayMousePosition);
        // An arbitrary XY coordinate system only supports map coordinate units for the mouse position.
        if (m_bIsArbXYCoordSys) {
            // Selects the item by its label. If that label is somehow missing, the index stays as
            // it was and the field is left unchanged.
            unitsChoice.select(Res.IDS_MOUSEUNITS_MCS);
            int interim = unitsChoice.getSelectedIndex();
            if (interim >= 0) {
                m_nMousePositionUnits = interim;
            }
        }
        // The units choice is enabled only when the mouse position is shown and the coordinate
        // system is not arbitrary XY. PrefMouse keeps the same rule when the checkbox changes.
        unitsChoice.setEnabled(this.m_bDisplayMousePosition && !this.m_bIsArbXYCoordSys);
        scaleCheck.setState(m_bDisplayMapScale);
        widthCheck.setState(m_bDisplayMapWidth);
    }

    void cancelButton_Action(ActionEvent e) {
        m_ok = false;
        setVisible(false);    
        // The dialog is removed from its parent before dispose.
        getParent().remove(this);
        dispose();
        return;
    }

    void okButton_Action(ActionEvent e) {
        m_ok = true;    
        // Save the state of all dialog controls in member variables.
        m_bDisplayMousePosition = mousePosCheck.getState();
        m_bDisplayMapScale = scaleCheck.getState();
        m_bDisplayMapWidth = widthCheck.getState();
        // These indices rely on the item order set in onInitDialog.
        m_nUnits = mapUnitsChoice.getSelectedIndex();
        m_nMousePositionUnits = unitsChoice.getSelectedIndex();
        try {
            // If the index has no matching SelectionMode, the exception is swallowed and the
            // previous mode is kept.
            m_nSelectionMode = SelectionMode.find(this.selModeChoice.getSelectedIndex());
        } catch (EnumNotFoundException ex) {}

        setVisible(false);
        getParent().remove(this);
        dispose();
        return;
    }

    /**
     * One listener serves both buttons and dispatches by the source of the event. Any other source
     * is ignored.
     */
    class PrefAction implements ActionListener
    {
        // actionPerformed() provides the action processing for the ActionEvent
        public void actionPerformed(ActionEvent evt)
        {
            Object o = evt.getSource();
            if (o == okButton) okButton_Action(evt);
            else if (o == cancelButton) cancelButton_Action(evt);
        }
    }

    class PrefMouse implements ItemListener
    {
        public void itemStateChanged(ItemEvent e) {
            // Turn on the units combo based on the state of the first checkbox.
            unitsChoice.setEnabled(e.getStateChange() == ItemEvent.SELECTED && !m_bIsArbXYCoordSys);
        }
    }

    static class PrefWindow extends WindowAdapter
    {
        private final PreferencesDialog dialog;
        PrefWindow(PreferencesDialog dialog) { this.dialog = dialog; }
        public void windowClosing(WindowEvent evt)
        {
            if (evt.getSource() == dialog) dialog.PreferencesDialog_WindowClosing(evt);
        }
    }
}
