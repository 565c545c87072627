/*
 * Builds and runs a page-setup dialog for printing a map. The user chooses which page elements to
 * include, either fits the plot to the page or picks a fixed scale from a preset list, and, when
 * Java 1.4 printing is not available, types the printable page width and height in pixels.
 * setPageSetupInfo must be called before show, because show calls onInitDialog, which reads the
 * working copy made there. Edits go only to that copy. OK validates the input, stores the printer
 * size in Preferences and copies the working copy back into the caller's object; Cancel and window
 * closing only mark the result as not OK. A separate action prints a test page of nested labelled
 * squares.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.apple.mrj.macos.toolbox.Toolbox;
import com.evrinex.mapGuide.core.model.MJNumberFormatter;
import com.evrinex.mapGuide.core.model.Preferences;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.OpsPrinterDevice;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.mapGuide.viewer.awt.printing.CRect;
import com.evrinex.mapGuide.viewer.awt.printing.PageSetupInfo;
import com.evrinex.mapGuide.viewer.awt.printing.PrintLayoutResult;
import com.evrinex.util.PlatformInspector;
import com.evrinex.util.awt.ADSKDialog;
import com.evrinex.util.awt.AlertBox;
import com.evrinex.util.awt.MJPanel;
import com.evrinex.util.awt.StringComboBox;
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
 * The dialog registers itself as the focus listener of the title, width and height fields, so
 * focusGained and focusLost below handle their text selection.
 */
public class PageSetupDialog extends ADSKDialog implements FocusListener
{
    /**
     * Starts true and stays true until Cancel or window closing sets it false; OK sets it true
     * again. isOK reports it.
     */
    private boolean     m_ok = true;
    /**
     * Page height and width in pixels. They are set by OK (from the fields or from Preferences)
     * and by the test-page action (from the fields), and getHeight and getWidth return them.
     */
    private int m_height;
    private int m_width;
    private MapGuideMap m_map;
    private MJNumberFormatter m_formatter;
    /**
     * Printer page size captured from Preferences each time the dialog opens, before any edit.
     */
    private int m_oldPrintingPageWidth;
    private int m_oldPrintingPageHeight;
    /**
     * The caller's object. It is written only once, at the end of a successful OK, so Cancel
     * leaves it untouched.
     */
    private PageSetupInfo m_pageSetupInfo; // reference
    /**
     * Every checkbox, radio and OK step writes here. It is created fresh in setPageSetupInfo, so a
     * dialog shown without that call has nothing to read.
     */
    private PageSetupInfo m_tempPageSetupInfo; // copy of reference

    /*set default scales used*/
    static private final double[] kdLimitScales = { 1e8, 1e7, 1e6, 1e5, 1e4,1000, 100, 10,1};
    /**
     * Paired index by index with kdLimitScales: a value gets the space count of the first limit it
     * reaches. For example, 5000 first reaches 1000 at index 5, so it gets 11 spaces, while 1e6
     * gets 4, so larger numbers get fewer leading spaces in the list.
     */
    static private final int[] knSpaces = { 0,2, 4, 7, 9, 11,14, 16, 18};
    /**
     * The 31 preset scale denominators offered in the combo list, in ascending order. Each is
     * shown after "1 : " as a ratio.
     */
    static private final double[] kdScales = {50,100, 500, 1000, 2000, 5000, 6000,
                                       9000, 1e4, 1.2e4, 2e4, 2.4e4, 2.5e4,
                                       3.168e4, 5e4, 6.25e4,6.336e4, 8e4, 1e5,
                                       1.25e5, 1.2672e5, 2.5e5, 5e5, 1e6, 5e6,
                                       1e7, 2.5e7,5e7, 1e8, 2.5e8, 5e8};

    /**
     * Builds three stacked sections in a BorderLayout panel: include options with an OK/Cancel
     * column to the north, the scale choice in the center, and the page dimensions to the south.
     * The controls stay empty here and are filled by onInitDialog when the dialog is shown.
     */
    public PageSetupDialog(Frame frame, boolean modal, MapGuideMap map)
    {
        super(frame, modal, map);
        this.m_map = map;
        m_formatter = new MJNumberFormatter();
        setLayout (new BorderLayout ());
        Panel panel = new Panel();
        panel.setLayout (new BorderLayout ());
        add (panel, BorderLayout.CENTER);
        // Kept hidden until show() has filled and packed the controls.
        setVisible (false);
        setResizable (false);
        setBackground (Color.lightGray);
        panel1 = new java.awt.Panel();
        panel1.setLayout (new java.awt.BorderLayout (0, 0));
        // The layout managers assign bounds when the dialog is laid out, so these fixed setBounds
        // values do not survive pack().
        panel1.setBounds (getInsets().left + 0, getInsets().top + 0, 442, 72);
        panel.add (panel1, java.awt.BorderLayout.NORTH);
        panel4 = new java.awt.Panel ();
        GridBagLayout gridBagLayout  = new GridBagLayout();
        panel4.setLayout (gridBagLayout);
        panel4.setBounds (353, 0, 89, 72);
        panel1.add (panel4, java.awt.BorderLayout.EAST);
        okButton = new java.awt.Button ();
        okButton.setLabel(Res.IDS_JC_OK);
        okButton.setBounds (12, 12, 71, 23);
        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Leading-zero literals such as 06 and 07 are octal in Java. Digits below 8 keep their
        // decimal value, but a literal such as 08 would not compile.
        gbc.insets = new Insets(12, 12, 0, 06); // top, left, bottom, right
        ((GridBagLayout)panel4.getLayout()).setConstraints (okButton, gbc);
        panel4.add (okButton);
        cancelButton = new java.awt.Button ();
        cancelButton.setLabel(Res.IDS_JC_CANCEL);
        cancelButton.setBounds (12, 42, 71, 23);
        GridBagConstraints gbc2 = new GridBagConstraints ();
        gbc2.gridx = 0;
        gbc2.gridy = 1;
        gbc2.weightx = 0;
        gbc2.weighty = 0;
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        gbc2.insets = new Insets(07, 12, 07, 06); // top, left, bottom, right
        ((GridBagLayout)panel4.getLayout()).setConstraints (cancelButton, gbc2);
        panel4.add (cancelButton);
        // Grid of include options: a title row spanning both columns, then legend, scale bar and
        // north arrow in column 0, and URL and date/time in column 1.
        panel3 = new MJPanel (Res.IDS_JC_PAGE_SETUP_INCLUDE);
        GridBagLayout gridBagLayout2 = new GridBagLayout ();
        panel3.setLayout (gridBagLayout2);
        panel1.add (panel3, java.awt.BorderLayout.CENTER);

        // Sub-panel that puts the title checkbox and its text field on one grid row spanning two
        // columns, with the text field taking the remaining width.
        Panel panel7 = new Panel();
        GridBagConstraints gbc3 = new GridBagConstraints ();
        gbc3.gridx = 0;
        gbc3.gridy = 0;
        gbc3.gridwidth = 2;
        gbc3.weighty = 01;
        gbc3.fill = GridBagConstraints.HORIZONTAL;
        gbc3.anchor = GridBagConstraints.WEST;
        gridBagLayout2.setConstraints (panel7, gbc3);
        panel3.add(panel7);

        panel7.setLayout (new BorderLayout());
        m_checkIncludeTitle = new Checkbox(Res.IDS_JC_PAGE_SETUP_TITLE_LABEL);
        panel7.add(m_checkIncludeTitle, BorderLayout.WEST);

        m_textTitle = new TextField("");
        m_textTitle.setColumns(40);
        m_textTitle.addFocusListener(this);
        panel7.add(m_textTitle, BorderLayout.CENTER);

        m_checkIncludeLegend = new Checkbox(Res.IDS_JC_PAGE_SETUP_LEGEND_LABEL);
        gbc3 = new GridBagConstraints ();
        gbc3.gridx = 0;
        gbc3.gridy = 1;
        gbc3.weightx = 01;
        gbc3.weighty = 01;
        gbc3.anchor = GridBagConstraints.WEST;
        gridBagLayout2.setConstraints (m_checkIncludeLegend, gbc3);
        panel3.add(m_checkIncludeLegend);

        m_checkIncludeScaleBar = new Checkbox(Res.IDS_JC_PAGE_SETUP_SCALEBAR_LABEL);
        gbc3 = new GridBagConstraints ();
        gbc3.gridx = 0;
        gbc3.gridy = 2;
        gbc3.weightx = 01;
        gbc3.weighty = 01;
        gbc3.anchor = GridBagConstraints.WEST;
        gridBagLayout2.setConstraints (m_checkIncludeScaleBar, gbc3);
        panel3.add(m_checkIncludeScaleBar);

        m_checkIncludeNorthArrow = new Checkbox(Res.IDS_JC_PAGE_SETUP_NORTHARROW_LABEL);
        gbc3 = new GridBagConstraints ();
        gbc3.gridx = 0;
        gbc3.gridy = 3;
        gbc3.weightx = 01;
        gbc3.weighty = 01;
        gbc3.anchor = GridBagConstraints.WEST;
        gridBagLayout2.setConstraints (m_checkIncludeNorthArrow, gbc3);
        panel3.add(m_checkIncludeNorthArrow);

        m_checkIncludeURL = new Checkbox(Res.IDS_JC_PAGE_SETUP_URL_LABEL);
        gbc3 = new GridBagConstraints ();
        gbc3.gridx = 1;
        gbc3.gridy = 1;
        gbc3.weightx = 01;
        gbc3.weighty = 01;
        gbc3.anchor = GridBagConstraints.WEST;
        gridBagLayout2.setConstraints (m_checkIncludeURL, gbc3);
        panel3.add(m_checkIncludeURL);

        m_checkIncludeDateTime = new Checkbox(Res.IDS_JC_PAGE_SETUP_DATETIME_LABEL);
        gbc3 = new GridBagConstraints ();
        gbc3.gridx = 1;
        gbc3.gridy = 2;
        gbc3.weightx = 01;
        gbc3.weighty = 01;
        gbc3.anchor = GridBagConstraints.WEST;
        gridBagLayout2.setConstraints (m_checkIncludeDateTime, gbc3);
        panel3.add(m_checkIncludeDateTime);

        // 第2部分
        borderPanel1 = new MJPanel(Res.IDS_JC_SCALE);
        borderPanel1.setLayout (new BorderLayout(0, 0));

        // Ignored once BorderLayout places the panel in the center.
        borderPanel1.setBounds(getInsets().left + 0, getInsets().top + 72, 442, 95);
        panel.add(borderPanel1, BorderLayout.CENTER);

        // The group makes the two radios exclusive. The initial choice of fit is overwritten in
        // onInitDialog from the saved scale mode.
        groupScale = new java.awt.CheckboxGroup();
        scaleRadio = new Checkbox (Res.IDS_JC_SPECIFY_SCALE, groupScale, false);
        fitRadio = new Checkbox (Res.IDS_JC_SCALE_PLOT_TO_FIT, groupScale, true);

        panel6 = new Panel ();
        GridBagLayout gridBagLayout3 = new GridBagLayout ();
        panel6.setLayout (gridBagLayout3);
        borderPanel1.add(panel6, java.awt.BorderLayout.CENTER);

        GridBagConstraints gbc1 = new GridBagConstraints ();
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.weightx = 01;
        gbc1.weighty = 01;
        gbc1.fill = GridBagConstraints.NONE;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.insets = new Insets(05, 12, 0, 0); // top, left, bottom, right
        ((GridBagLayout)panel6.getLayout()).setConstraints (scaleRadio, gbc1);
        panel6.add (scaleRadio);

        gbc1 = new GridBagConstraints ();
        gbc1.gridx = 0;
        gbc1.gridy = 1;
        gbc1.weightx = 01;
        gbc1.weighty = 01;
        gbc1.fill = GridBagConstraints.NONE;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.insets = new Insets(05, 12, 0, 0); // top, left, bottom, right
        ((GridBagLayout)panel6.getLayout()).setConstraints (fitRadio, gbc1);
        panel6.add (fitRadio);

        scaleCombo  = new StringComboBox (panel);
        scaleCombo.setNumRowToDisplay(4);
        gbc1 = new GridBagConstraints ();
        gbc1.gridx = 3;
        gbc1.gridy = 0;
        gbc1.weightx = 1;
        gbc1.weighty = 1;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        gbc1.insets = new Insets(05, 12, 0, 0); // top, left, bottom, right
        ((GridBagLayout)panel6.getLayout()).setConstraints (scaleCombo, gbc1);
        panel6.add (scaleCombo);

        // Empty label filling grid column 1, between the radio in column 0 and the "1 : " prefix
        // in column 2.
        label2 = new java.awt.Label ("");
        gbc1 = new GridBagConstraints ();
        gbc1.gridx = 1;
        gbc1.gridy = 0;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbc1.fill = GridBagConstraints.NONE;
        gbc1.insets = new Insets(05, 12, 0, 0); // top, left, bottom, right
        gbc1.anchor = GridBagConstraints.CENTER;
        ((GridBagLayout)panel6.getLayout()).setConstraints (label2, gbc1);
        panel6.add (label2);

        // Prefix for the combo in column 3, so the entered value reads as the denominator of a 1 :
        // N scale.
        label3 = new java.awt.Label (Res.noXlt("1 : "));
        gbc1 = new GridBagConstraints ();
        gbc1.gridx = 2;
        gbc1.gridy = 0;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbc1.fill = GridBagConstraints.NONE;
        gbc1.anchor = GridBagConstraints.CENTER;
        gbc1.insets = new Insets(05, 12, 0, 0); // top, left, bottom, right
        ((GridBagLayout)panel6.getLayout()).setConstraints (label3, gbc1);
        panel6.add (label3);

        // 其他外观处理
        setTitle (Res.IDS_JC_PAGE_SETUP_TITLE);

        // 第3部分
        MJPanel panel5 = new MJPanel(Res.IDS_JC_PAGE_DIMENSION);
        panel5.setLayout (new GridBagLayout ());
        panel.add (panel5, java.awt.BorderLayout.SOUTH);

        Label labelTmp= new java.awt.Label (Res.IDS_JC_WIDTH_PIXELS);
		// When Java 1.4 printing is available, the pixel-size controls are disabled, because OK
		// then takes the size from Preferences instead of these fields.
		if (PlatformInspector.isJava2_1_4PrintingAvailable() )
			labelTmp.setEnabled(false) ;
        gbc1 = new GridBagConstraints ();
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbc1.fill = GridBagConstraints.NONE;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.insets = new Insets(05, 05, 05, 05); // top, left, bottom, right
        ((GridBagLayout)panel5.getLayout()).setConstraints (labelTmp, gbc1);
        panel5.add (labelTmp);

        // Read by OK only on the pre-1.4 printing path, and always by the test-page action.
        m_widthField = new java.awt.TextField ();
		if (PlatformInspector.isJava2_1_4PrintingAvailable() )
			m_widthField.setEnabled(false) ;
        m_widthField.addFocusListener(this);
        gbc1 = new GridBagConstraints ();
        gbc1.gridx = 1;
        gbc1.gridy = 0;
        gbc1.weightx = 1;
        gbc1.weighty = 0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        gbc1.insets = new Insets(05, 0, 05, 05); // top, left, bottom, right
        ((GridBagLayout)panel5.getLayout()).setConstraints (m_widthField, gbc1);
        panel5.add (m_widthField);

        labelTmp= new java.awt.Label (Res.IDS_JC_HEIGHT_PIXELS);
		if (PlatformInspector.isJava2_1_4PrintingAvailable() )
			labelTmp.setEnabled(false) ;
        gbc1 = new GridBagConstraints ();
        gbc1.gridx = 0;
        gbc1.gridy = 1;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbc1.fill = GridBagConstraints.NONE;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.insets = new Insets(05, 05, 05, 05); // top, left, bottom, right
        ((GridBagLayout)panel5.getLayout()).setConstraints (labelTmp, gbc1);
        panel5.add (labelTmp);

        m_heightField = new java.awt.TextField ();
		if (PlatformInspector.isJava2_1_4PrintingAvailable() )
			m_heightField.setEnabled(false) ;
        m_heightField.addFocusListener(this);
        gbc1 = new GridBagConstraints ();
        gbc1.gridx = 1;
        gbc1.gridy = 1;
        gbc1.weightx = 1;
        gbc1.weighty = 0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        gbc1.insets = new Insets(05, 0, 05, 05); // top, left, bottom, right
        ((GridBagLayout)panel5.getLayout()).setConstraints (m_heightField, gbc1);
        panel5.add (m_heightField);

        // Prints nested squares so the user can read off how many pixels fit on the paper.
        m_printTestButton = new java.awt.Button (Res.IDS_JC_PRINT_TEST_PAGE);
		if (PlatformInspector.isJava2_1_4PrintingAvailable() )
			m_printTestButton.setEnabled(false) ;
        gbc1 = new GridBagConstraints ();
        gbc1.gridx = 2;
        gbc1.gridy = 0;
        gbc1.weightx = 1;
        gbc1.weighty = 0;
        gbc1.fill = GridBagConstraints.NONE;
        gbc1.anchor = GridBagConstraints.CENTER;
        gbc1.insets = new Insets(05, 0, 05, 05); // top, left, bottom, right
        ((GridBagLayout)panel5.getLayout()).setConstraints (m_printTestButton, gbc1);
        panel5.add (m_printTestButton);

        // 各个内部类
        addWindowListener(new PgSetupWindow(this));
        // A single action listener and a single item listener serve all buttons and checkboxes;
        // each dispatches on the event source.
        PgSetupAction lSymAction = new PgSetupAction();
        okButton.addActionListener(lSymAction);
        cancelButton.addActionListener(lSymAction);
        m_printTestButton.addActionListener(lSymAction);
        PgSetupItem lSymItem = new PgSetupItem();
        scaleRadio.addItemListener(lSymItem);
        fitRadio.addItemListener(lSymItem);
        m_checkIncludeTitle.addItemListener(lSymItem);
        m_checkIncludeLegend.addItemListener(lSymItem);
        m_checkIncludeScaleBar.addItemListener(lSymItem);
        m_checkIncludeNorthArrow.addItemListener(lSymItem);
        m_checkIncludeURL.addItemListener(lSymItem);
        m_checkIncludeDateTime.addItemListener(lSymItem);
        setOKButton(okButton);
        setCancelButton(cancelButton);
    } // public PageSetupDialog(Frame frame, boolean modal, MapGuideMap map)

    /**
     * Delegates all construction, then replaces the default title set by the main constructor with
     * the given one.
     */
    public PageSetupDialog(java.awt.Frame frame, String title, boolean modal, MapGuideMap map)
    {
        this(frame, modal, map);
        setTitle (title);
    } // public PageSetupDialog(java.awt.Frame frame, String title, boolean modal,
    // MapGuideMap map)

    public void show()
    {
        // Must run before pack() so the filled list, text and checkbox states are included in the
        // computed size.
        onInitDialog();
        pack(); // Calculate the size of the elements properly.
        // The title field is enabled only when the title is included, so focus moves to it only in
        // that case.
        if (m_textTitle.isEnabled()) {
            /*setup focus*/
            setDialogFocus(m_textTitle);
            m_textTitle.selectAll();
        }
        super.show(); // Shows the Dialog1
    }

    /**
     * Must be called before show(). The reference is kept for the final commit, and all edits go
     * to a separate copy so Cancel can discard them.
     */
    public void setPageSetupInfo(PageSetupInfo pageSetupInfo)
    {
        m_pageSetupInfo = pageSetupInfo;
        m_tempPageSetupInfo = new PageSetupInfo();
        m_tempPageSetupInfo.copyFrom(pageSetupInfo);
    }

    /**
     * Passes a null event, which cancelButton_Action never reads.
     */
    void Dialog1_WindowClosing(WindowEvent event)
    {
        // Closing the window acts like the Cancel button.
        cancelButton_Action(null);
    }

    // Number of leading spaces used to right-align a scale value in the list
    private int getNumSpaces(double length)
    {
        int i;

		// Scans limits from largest to smallest, so the first match is the biggest limit the value
		// reaches. A value of 50 reaches 10 at index 7 and gets 16 spaces. A value below 1, such
		// as 0.5, matches none and falls through to the last count of 18.
		for (i = 0; i < knSpaces.length; i++) {
           if (length >= kdLimitScales[i])
           /*return the space count matching the first limit
            *that the value reaches*/
              return knSpaces[i];
        }
        /*if lenght is less than the
         *last value length return
         *last space value*/
        return knSpaces[knSpaces.length - 1];
    }

    /**
     * Returns numSpaces blanks; zero or a negative count returns an empty string.
     */
    private String getSpaces(int numSpaces)
    {
        StringBuffer m_strbufItemSpace = new StringBuffer();
        for(int i = 0; i < numSpaces; i++)
        {
            m_strbufItemSpace.append(Res.noXlt(" "));
        }
        return m_strbufItemSpace.toString();
    }

    // 初始化
    private void onInitDialog()
    {
        // The Preferences object serves only as a presence check. The printer size itself comes
        // from static getters.
        Preferences pref = m_map.getMapView().getPreferences();
        double maxScale = 0.0;
        if (null != pref) {
            int px = Preferences.getPrinterWidth();
            int py = Preferences.getPrinterHeight();
            // The working copy is given the current printer size so checkLayout can compute the
            // largest scale that fits it.
            m_tempPageSetupInfo.setPageExtent(new CRect(0, 0, px, py));
            PrintLayoutResult layoutResult = new PrintLayoutResult();
            // If checkLayout returns false, maxScale stays 0.0 and the saved print scale is shown
            // below instead.
            if (m_map.getMapView().checkLayout(m_tempPageSetupInfo, layoutResult)) {
                maxScale = layoutResult.getMaxScale();
            }
        }

        // Each preset becomes a list entry of padding spaces plus the number formatted with zero
        // decimals. For example, 5000 gets 11 leading spaces.
        for ( int i = 0; i < kdScales.length; i++) {
            int curChoiceLen = getNumSpaces(kdScales[i]);
            StringBuffer strbuf = new StringBuffer();
            strbuf.append(getSpaces(curChoiceLen));
            strbuf.append(m_formatter.mgFormatNum(kdScales[i], 0));
            scaleCombo.add(strbuf.toString());
        }

        // The radio state and the enabled state of the combo follow the saved mode: typing a scale
        // is possible only in specify-scale mode.
        if (m_tempPageSetupInfo.getScaleMode() == ScaleMode.FIT_PAGE) {
            fitRadio.setState(true);
            scaleCombo.setEnabled(false);
        } else {
            scaleRadio.setState(true);
            scaleCombo.setEnabled(true);
        }
        m_checkIncludeTitle.setState(m_tempPageSetupInfo.isDisplayTitle() );
        m_checkIncludeLegend.setState(m_tempPageSetupInfo.isDisplayLegend() );
        m_checkIncludeScaleBar.setState(m_tempPageSetupInfo.isDisplayScaleBar() );
        m_checkIncludeNorthArrow.setState(m_tempPageSetupInfo.isDisplayNorthArrow() );
        m_checkIncludeURL.setState(m_tempPageSetupInfo.isDisplayUrl() );
        m_checkIncludeDateTime.setState(m_tempPageSetupInfo.isDisplayDateTime() );

        m_textTitle.setText(m_tempPageSetupInfo.getTitle());
        m_textTitle.setEnabled(m_tempPageSetupInfo.isDisplayTitle() );

        String scaleStr;
        // In fit mode with a positive computed maximum, the combo shows the scale the fit would
        // produce. Otherwise, including fit mode when checkLayout failed, it shows the stored
        // print scale.
        if (m_tempPageSetupInfo.getScaleMode() == ScaleMode.FIT_PAGE && maxScale > 0.0) {
            scaleStr = m_formatter.mgFormatNum(maxScale, 0);
        } else {
            scaleStr = m_formatter.mgFormatNum(m_tempPageSetupInfo.getPrintScale(), 0);
        }
        // Leaves the combo text unchanged when the formatter returns null.
        if (scaleStr != null)
            scaleCombo.setText(scaleStr);

        if (null != pref) {
            this.m_oldPrintingPageWidth = Preferences.getPrinterWidth();
            this.m_oldPrintingPageHeight = Preferences.getPrinterHeight();
			// The fields are filled only on the pre-1.4 path. Otherwise they stay empty and
			// disabled, and OK never reads them.
			if ( ! PlatformInspector.isJava2_1_4PrintingAvailable() ){
				m_widthField.setText(String.valueOf(this.m_oldPrintingPageWidth));
				m_heightField.setText(String.valueOf(this.m_oldPrintingPageHeight));
			}
        }
    }

    // Handles the "include" check boxes.
    void pageElement_ItemStateChanged(ItemEvent event)
    {
        // Each include checkbox writes straight into the working copy, so the caller's object
        // changes only if OK later commits.
        Object  obj;

        obj = event.getSource();
        if  (obj == m_checkIncludeLegend)  {
            m_tempPageSetupInfo.setDisplayLegend(m_checkIncludeLegend.getState() );
        } else if (obj == m_checkIncludeTitle) {
            boolean state = m_checkIncludeTitle.getState();
            m_tempPageSetupInfo.setDisplayTitle(state );
            // Clears any text selection before the title field is disabled.
            if (! state) {
                m_textTitle.select(0, 0);
            }
            m_textTitle.setEnabled(state);
        } else if  (obj == m_checkIncludeScaleBar)  {
            m_tempPageSetupInfo.setDisplayScaleBar(m_checkIncludeScaleBar.getState() );
        } else if  (obj == m_checkIncludeNorthArrow)  {
            m_tempPageSetupInfo.setDisplayNorthArrow(m_checkIncludeNorthArrow.getState() );
        } else if  (obj == m_checkIncludeURL)  {
            m_tempPageSetupInfo.setDisplayUrl(m_checkIncludeURL.getState() );
        } else if  (obj == m_checkIncludeDateTime)  {
            m_tempPageSetupInfo.setDisplayDateTime(m_checkIncludeDateTime.getState() );
        }

    } // void pageElement_ItemStateChanged(ItemEvent event)

    void legendCheck_ItemStateChanged(ItemEvent event)
    {
        this.m_tempPageSetupInfo.setDisplayLegend(legendCheck.getState() );
		if( PlatformInspector.isMacOS() )
			scaleCombo.setDropDownPanelVisible(false) ;
    } // void legendCheck_ItemStateChanged(ItemEvent event)

    void scaleRadio_ItemStateChanged(ItemEvent event)
    {
        // Enabling the combo is the only way a typed scale becomes editable; the mode is also
        // recorded at once in the working copy.
        scaleCombo.setEnabled(true);
        m_tempPageSetupInfo.setScaleMode(ScaleMode.SPECIFY_SCALE );
		// On macOS, closes the combo's drop-down panel when the scale choice changes.
		if( PlatformInspector.isMacOS() )
			scaleCombo.setDropDownPanelVisible(false) ;
    } // void scaleRadio_ItemStateChanged(ItemEvent event)

    void fitRadio_ItemStateChanged(ItemEvent event)
    {
        scaleCombo.setEnabled(false);
        this.m_tempPageSetupInfo.setScaleMode(ScaleMode.FIT_PAGE);
		if( PlatformInspector.isMacOS() )
			scaleCombo.setDropDownPanelVisible(false) ;
    } // void fitRadio_ItemStateChanged(ItemEvent event)

    // Handles the OK button action.
    void okButton_Action(ActionEvent event)
    {
        // The title is committed from the text field whether or not the title is included.
        m_tempPageSetupInfo.setTitle(m_textTitle.getText());
        if(scaleRadio.getState())
        {
            // Only in specify-scale mode is the typed text parsed. If it fails to parse, the
            // dialog alerts, returns focus to the combo and stays open with nothing committed.
            String strTemp = scaleCombo.getText().trim();
            Number number = m_formatter.mgUnFormatNum(strTemp);
            if(number == null)
            {
                postAlert(Res.IDS_JC_ENTER_A_NUMBER);
                scaleCombo.requestFocus();
                return;
            }
            m_tempPageSetupInfo.setPrintScale(number.doubleValue() );
            m_tempPageSetupInfo.setScaleMode(ScaleMode.SPECIFY_SCALE);
        } else {
            m_tempPageSetupInfo.setScaleMode(ScaleMode.FIT_PAGE);
        }

        // Pre-1.4 path: both fields must parse. intValue drops any fraction, so 850.7 becomes 850.
        // The layout is then checked at that size.
        if ( ! PlatformInspector.isJava2_1_4PrintingAvailable() ) {
            try {
                Number number1 = m_formatter.mgUnFormatNum(m_widthField.getText().trim());
                Number number2 = m_formatter.mgUnFormatNum(m_heightField.getText().trim());
                if(number1 == null || number2 == null)
                {
                    postAlert(Res.IDS_JC_ENTER_A_NUMBER);
                    if(number1 == null)
                    {
                        m_widthField.requestFocus();
                        m_widthField.selectAll();
                    } else
                    {
                        m_heightField.requestFocus();
                        m_heightField.selectAll();
                    }
                    return;
                }
                m_width = number1.intValue();
                m_height = number2.intValue();
                m_tempPageSetupInfo.setPageExtent(new CRect(0, 0, m_width, m_height));
                PrintLayoutResult layoutResult = new PrintLayoutResult();
                boolean ok = m_map.getMapView().checkLayout(m_tempPageSetupInfo, layoutResult);
                // OK aborts only when checkLayout fails and also reports an error message. A
                // failure without a message lets OK continue.
                if ( ! ok && layoutResult.hasError()) {
                    postAlert(layoutResult.getErrorMessage() );
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return ;
            }
        } else {
            // Under Java 1.4 printing the size comes from the stored preferences, and the extent
            // starts at the origin.
            m_map.getMapView().getPreferences();
            m_width = Preferences.getPrinterWidth();
            m_height = Preferences.getPrinterHeight();
            m_tempPageSetupInfo.setPageExtent(new CRect(0, 0, m_width, m_height));
        }

        // The chosen size is stored as an explicit printer resolution and written to the viewer
        // preferences only when the map view has preferences.
        if(null != m_map.getMapView().getPreferences())
        {
            Preferences.setPrinterResSpecified(true);
            Preferences.setPrinterWidth(m_width);
            Preferences.setPrinterHeight(m_height);
            Preferences.writeViewerPreferences();
        }

        // set as pageSetupInfo
        m_pageSetupInfo.copyFrom(m_tempPageSetupInfo);
        m_ok = true;

        // Removes the Dialog1 and disposes the graphics assigned to it.
        getParent().remove(this);
        setVisible(false);
        dispose();
    } // void okButton_Action(ActionEvent event)

    // Handles the Cancel button action.
    void cancelButton_Action(ActionEvent event)
    {
        // Only the flag changes. The working copy is dropped with the dialog, and m_width and
        // m_height keep whatever a test page last stored.
        m_ok = false;

        // Removes the Dialog1 and disposes the graphics assigned to it.
        this.getParent().remove(this);
        setVisible(false);
        dispose();
    } // void cancelButton_Action(ActionEvent event)


    /**
     * Requests an AWT print job. If the first request throws SecurityException, it asks for print
     * permission and requests the job again. Each vendor security class is probed with
     * Class.forName first, so a missing class ends in a ClassNotFoundException catch rather than a
     * failure at the call.
     */
    private void innerPrintTestPage_Action()
    {
        Frame parentFrame = (Frame) this.getParent();
        Toolkit kit = parentFrame.getToolkit();
        PrintJob printJob = null;
        if (kit != null)
        {
            try
            {
                printJob = kit.getPrintJob (parentFrame, Res.noXlt("Print Test"), null);
            }
            catch (SecurityException se)
            {
				// Our security check failed; try to obtain the permission
                // to print and ask for the print job again.
                try
                {
				   try {
					    Class.forName( Res.noXlt("com.ms.security.PolicyEngine") );
						PolicyEngine.assertPermission(PermissionID.PRINTING);
					} catch (ClassNotFoundException e) {
						// The Netscape privilege request is attempted only on pre-Java-2 runtimes
						// and only when the Microsoft policy class was not found.
						if ( !PlatformInspector.isJava2OrHigher() ) {
							try {
								 Class.forName(Res.noXlt("netscape.security.PrivilegeManager"));
								 PrivilegeManager.enablePrivilege(
									 Res.noXlt("UniversalPrintJobAccess"));
							  } catch (ClassNotFoundException e1) {
							  }
						  }
					}
                    // The retry runs whether or not either privilege call took place, and it uses
                    // a different job title from the first attempt.
                    printJob = kit.getPrintJob (parentFrame, Res.noXlt("Map Print"), null);
                }
                catch (Throwable t)
                {
                    // Any failure in the retry path shows a permission alert. printJob then stays
                    // null, so nothing below runs.
                    postAlert(Res.IDS_JC_NO_PRINT_PERMISSION);
                }
            }

            // It's possible that user may have cancelled the print dialog,
            // in which case you will get a NULL printJob object.

            if (printJob != null)
            {
                Graphics graphics = printJob.getGraphics();
                OpsPrinterDevice device = new OpsPrinterDevice();

                // Except for macOS on Java 2 or higher, the context must be a PrintGraphics.
                // Otherwise the exception propagates to printTestPage_Action, which catches it and
                // prints its stack trace.
                if ((!PlatformInspector.isMacOS() || !PlatformInspector.isJava2OrHigher())
                        && !(graphics instanceof PrintGraphics))
                {
                    throw new IllegalArgumentException(Res.noXlt("Graphics context not PrintGraphics"));
                }

                // Ensure that we have a valid graphics handler.
                // A null graphics handle may be returned by the user
                // who cancelled the print operation during print setup.

                if (graphics != null)
                {
                    device.setGraphics (graphics);
                    draw(device);
                    // The page graphics are disposed before end() so the page is complete when the
                    // job is flushed.
                    graphics.dispose();
                }
                // Call end() method to flush the page and printjob.
                printJob.end ();
            }
        }
    } // void innerPrintTestPage_Action()

    /**
     * Validates both fields with the same rules and alerts as OK. The parsed sizes are stored in
     * m_width and m_height even if the dialog is later cancelled, although the drawing itself uses
     * a fixed 1000 by 1000 page.
     */
    void printTestPage_Action(ActionEvent event)
    {
        // 预先作好参数处理
        Number number1 = m_formatter.mgUnFormatNum(m_widthField.getText().trim());
        Number number2 = m_formatter.mgUnFormatNum(m_heightField.getText().trim());
        if(number1 == null || number2 == null)
        {
            postAlert(Res.IDS_JC_ENTER_A_NUMBER);
            if(number1 == null)
            {
                m_widthField.requestFocus();
                m_widthField.selectAll();
            } else
            {
                m_heightField.requestFocus();
                m_heightField.selectAll();
            }
            return;
        }
        m_width = number1.intValue();
        m_height = number2.intValue();

        try
        {
            // On macOS before Java 2, printing runs while holding Toolbox.LOCK with
            // AlertBox.m_blocked set. The finally block clears the flag even when printing throws.
            if(!PlatformInspector.isJava2OrHigher() && PlatformInspector.isMacOS() )
            {
                synchronized(Toolbox.LOCK)
                {
                    try
                    {
                        AlertBox.m_blocked  = true;
                        innerPrintTestPage_Action();
                    }
                    finally
                    {
                        AlertBox.m_blocked  = false;
                    }
                } // synchronized
            }
            else
            {
                innerPrintTestPage_Action();
            }
        } catch (Throwable e) {
            // print error
            e.printStackTrace();
        }
    } // void printTestPage_Action(ActionEvent event)

    /**
     * Prepares the device with a 10-point font, an unfilled brush and one-pixel edge and line
     * pens, declares a 1000 by 1000 page, and draws 19 nested squares from 1000 down to 100 in
     * steps of 50, followed by bold axis labels.
     */
    private  void draw (OpsPrinterDevice device)
    {
        OpsFont    font;
        Brush      brush;
        EdgePen     pen;
        LinePen    lpen;

        font  = new OpsFont (Res.IDS_JC_SAN_SERIF, 2, false, 10.0F,  1.0F, 0.0F, 0,
                BkMode.TRANSPARENT,  0xff, HorizontalTextAlignment.LEFT, VerticalTextAlignment.BOTTOM);
        font.setColor( 0x33);
        device.realizeFont(font);
        device.useFont(font);

        brush = new Brush ();
        brush.setColor( 0x33);
        brush.setStyle (FillStyle.UNFILLED);
        device.useBrush (brush);

        pen = new EdgePen ();
        lpen = new LinePen (LineStyle.SOLID, 0x33, 1.0f);
        pen.setVisibility (true);
        pen.setThickness( 1.0F);
        pen.setThicknessMode (LThick.PIXELS);
        device.useEdgePen (pen);
        device.useLinePen (lpen);

        device.setPageDimension (new Rectangle (0,0,1000,1000));

        int      size;
        Point    coord;

        /* Draw rectangles. */
        for (size  = 1000; size >= 100; size-= 50)
        {
            // Squares share the origin corner, so each smaller one nests inside the previous one,
            // and its label sits on its own bottom edge.
            drawRectangle (device, size);
        }

        /* Draw labels for the x and y axes. */

        font.setWeight(700);
        device.useFont( font);
        // The width label is drawn horizontally near the top-left corner, using the bold font.
        coord = new Point (30,14);
        device.drawText (Res.IDS_JC_DRAW_WIDTH, coord, true);

        // The height label uses the same font turned -90 degrees so it runs down the left edge.
        font.setRotateAngle(-90.0F);
        device.useFont(font);
        coord = new Point (1,30);
        device.setComponent(m_map.getMapView().getParentFrame());
        device.drawText (Res.IDS_JC_DRAW_HEIGHT, coord, true);
    }

    /* Draws a square of the given size with its "size x size" label*/
    private void drawRectangle (OpsPrinterDevice device, int size)
    {
        int      textLen;
        Point    coord;
        String   string;

        // Drawn as an outline from (0,0) to (size,size).
        device.drawRectangle (new FloatRectangle (0.0f, 0.0F, size, size), false);
        string = String.valueOf (size) + Res.noXlt(" x ") + String.valueOf (size);
        textLen = (int) device.getFont().getWidth (string);
        // Centers the label horizontally and puts its baseline one unit above the bottom edge. For
        // size 300 and a text width of 50, the point is ((300-50)/2, 299) = (125, 299); integer
        // division drops any half unit.
        coord = new Point ((size-textLen)/2, size-1);
        device.drawText (string, coord, true);
    }




    /**
     * Returns 0 until OK or the test-page action has set a height.
     */
    public int getHeight()
    {
        return m_height;
    }

    public int getWidth()
    {
        return m_width;
    }

    /**
     * True for a dialog never cancelled, so callers should read it only after the dialog has
     * closed.
     */
    public boolean isOK()
    {
        return m_ok;
    }

    /**
     * The constructors take a Frame as parent, which makes the cast valid for dialogs built here.
     */
    private void postAlert(String message) {
      AlertBox.post((Frame)getParent(), Res.IDS_MAPGUIDE_TITLE, message);
    }

    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    public void focusGained(FocusEvent e)
    {
        // Each text field selects all its text on focus so typing replaces it. Focus from any
        // other source is passed on to the combo.
        Object  obj;

        obj = e.getSource();
        if  (obj == m_widthField)  {
            m_widthField.selectAll();
        } else if (obj == m_heightField) {
            m_heightField.selectAll();
        } else if  (obj == m_textTitle)  {
            m_textTitle.selectAll();
        } else {
            scaleCombo.focusGained(e);
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost(FocusEvent e)
    {
        // Clears the selection in the field that lost focus. The combo receives the event only
        // when it is the source.
        Object  obj;

        obj = e.getSource();
        if  (obj == m_widthField)  {
            m_widthField.select(0, 0);
        } else if (obj == m_heightField) {
            m_heightField.select(0, 0);
        } else if  (obj == m_textTitle)  {
            m_textTitle.select(0, 0);
        } else if (obj == scaleCombo) {
            scaleCombo.focusLost(e);
        }
    }

    /*************************************************************************/

    Panel panel1;
    Panel panel4;
    /**
     * <p>PageSetupDialog component</p>
     */
    Checkbox	m_checkIncludeTitle;

    /**
     * <p>PageSetupDialog component</p>
     */
    Checkbox	m_checkIncludeLegend;

    /**
     * <p>PageSetupDialog component</p>
     */
    Checkbox	m_checkIncludeScaleBar;

    /**
     * <p>PageSetupDialog component</p>
     */
    Checkbox	m_checkIncludeNorthArrow;

    /**
     * <p>PageSetupDialog component</p>
     */
    Checkbox	m_checkIncludeURL;

    /**
     * <p>PageSetupDialog component</p>
     */
    Checkbox	m_checkIncludeDateTime;

    /**
     * Enabled only while the title checkbox is on; its text is committed on OK either way.
     */
    TextField m_textTitle;
    Button okButton;
    Button cancelButton;
    Button m_printTestButton;
    /**
     * Parsed by the same formatter used for scales, so they accept what mgUnFormatNum accepts,
     * with the fraction dropped.
     */
    TextField m_widthField;
    TextField m_heightField;
    MJPanel panel3;
    Label label1;
    Checkbox legendCheck;
    MJPanel borderPanel1;
    Checkbox fitRadio;
    CheckboxGroup groupScale;
    Checkbox scaleRadio;
    Panel panel6;
    Label label2;
    Label label3;
    /**
     * Holds the padded preset list, and its free text is parsed as the scale denominator on OK.
     */
    StringComboBox scaleCombo;

    //  自己的class
    /*************************************************************************/
    /**
     * Inner Class for handling Item event actions.
     */
    class PgSetupItem implements ItemListener {
        /**
         * Any source other than the two radios is treated as an include checkbox.
         */
        public void itemStateChanged(ItemEvent event)
        {
            Object  obj;

            obj = event.getSource();
            if  (obj == scaleRadio)  {
                scaleRadio_ItemStateChanged(event);
            } else if (obj == fitRadio) {
                fitRadio_ItemStateChanged(event);
            } else {
                pageElement_ItemStateChanged(event);
            }
        }
    }

    /**
     * Inner Class for handling action events.
     */
    class PgSetupAction implements ActionListener {
        /**
         * Sources other than the three buttons are ignored.
         */
        public void actionPerformed(ActionEvent event) {
            Object  obj;

            obj = event.getSource();
            if  (obj == okButton)  {
                okButton_Action(event);
            } else if (obj == cancelButton) {
                cancelButton_Action(event);
            } else if (obj == m_printTestButton) {
                printTestPage_Action(event);
            }
        }
    }

    /**
     * Inner Class for handling Window closing events for the frame.
     */
    static class PgSetupWindow extends WindowAdapter {

        /**
         * A static nested class cannot reach the dialog implicitly, so it holds an explicit
         * reference set once in the constructor.
         */
        private final PageSetupDialog dialogRef;    // reference to the dialog containing this adapter

        PgSetupWindow(PageSetupDialog dialog) {
            dialogRef = dialog;
        }

        /**
         * <p>
         *
         * @param  event  <code>WindowEvent</code> object
         */
        public void windowClosing(WindowEvent event) {
            Object  obj;

            obj = event.getSource();
            // Reacts only to closing events from the dialog it was built for.
            if (obj == dialogRef) {
                dialogRef.Dialog1_WindowClosing(event);
            }
        }
    }

}
