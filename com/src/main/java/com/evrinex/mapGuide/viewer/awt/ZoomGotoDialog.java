/*
 * Shows a modal-capable dialog with a tabbed panel for zooming either to a named location under a
 * category or to a street address, with tabs chosen from the stream types in the MwfZoomGotoList.
 * The constructor builds both tab panels and the OK and Cancel buttons. Each time the dialog
 * becomes displayable, onInitDialog fills the fields from m_locData and m_addData. On the first
 * show(), the tabs are measured, put into the tab panel and packed. OK runs performOnOk, which
 * parses and range-checks the zoom width, stores the entries and sets m_ok and m_nSelectedStream;
 * Cancel or closing the window sets m_ok to 0, and both OK and Cancel then dispose the dialog.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.model.MJNumberFormatter;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfZoomGotoList;
import com.evrinex.mapGuide.mwf.StreamType;
import com.evrinex.util.StringUtil;
import com.evrinex.util.awt.ADSKDialog;
import com.evrinex.util.awt.AlertBox;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Vector;

import symantec.itools.awt.TabPanel;

/** Dialog for zooming to a location by category or to a street address.
 */
public
class ZoomGotoDialog extends ADSKDialog implements FocusListener
{
    // instance variables

    MwfZoomGotoList m_pZoomGotoStreamsInfo;
    /**
     * Location-tab values, read by onInitDialog and written by performOnOk on success; its
     * m_minWidth and m_maxWidth bound the width check for both tabs. It must be set before the
     * dialog is first made displayable, because onInitDialog dereferences it whenever the location
     * tab is shown.
     */
    DataEditZoomGoto m_locData;
    /**
     * Address-tab values, read by onInitDialog only when m_showAddressTab is true.
     */
    DataEditZoomGoto m_addData;
    /**
     * Index into m_pZoomGotoStreamsInfo of the stream matched by the last OK; stays -1 when OK
     * fails or no stream matches.
     */
    int m_nSelectedStream = -1;
    /**
     * True after an OK made on the address tab; on a later display onInitDialog then moves focus
     * to the first empty address field.
     */
    boolean m_addSelected = false;
    /**
     * Set to 1 at the start of performOnOk and put back to 0 by a failed width parse or range
     * check, by Cancel and by closing the window.
     */
    int m_ok = 0;    // 0 == Cancel, 1 == OK
    /**
     * Taken from the map view in the constructor; it turns widths into text and back in
     * onInitDialog, performOnOk and tabPanel1_mouseReleased.
     */
    MJNumberFormatter m_formatter = null;
    private boolean m_locSelected = true;    // set on OK, picks the field to focus when shown again (Location default)
    private boolean m_showAddressTab = false;
    private boolean m_showLocationTab = true;
    TabPanel m_tabPanel;
    private Panel m_locationTab;
    private Panel m_addressTab;
    private Panel m_doItPanel;
    Button m_okButton;
    Button m_cancelButton;
    private Choice m_catChoice;
    private TextField m_locWidthField;
    private TextField m_locField;
    private Label m_locUnitLabel;
    private TextField m_addressWidthField;
    private TextField m_addressField;
    private TextField m_cityField;
    private TextField m_stateField;
    private TextField m_zipField;
    private Label m_addressUnitLabel;
    private static final int
        HPAD = 5,
            VPAD = 5;
    /**
     * Replaced with measured preferred sizes on the first show(); getPreferredSize builds the
     * dialog size from the larger of the two.
     */
    private Dimension m_locationTabSize = new Dimension(1, 1);    // nonzero
    private Dimension m_addressTabSize = new Dimension(1, 1);    // nonzero
    /**
     * False until the first show() has measured and placed the tabs. Once true, onInitDialog skips
     * refilling the category list and restores focus instead.
     */
    private boolean m_oneShot = false;
    // constructor

    public
        ZoomGotoDialog(Frame parent, String title, boolean modal,
                       MapGuideMap mapGuide,
                       MwfZoomGotoList pGotoStreams)
    {
        // The delegated constructor sets the default resource title; calling setTitle afterwards
        // replaces it with the caller's title.
        this(parent, modal, mapGuide, pGotoStreams);
        setTitle(title);
    }

    public
        ZoomGotoDialog(Frame parent, boolean modal,
                       MapGuideMap mapGuide,
                       MwfZoomGotoList pGotoStreams)
    {
        super(parent, modal, mapGuide);

        m_pZoomGotoStreamsInfo = pGotoStreams;

        // The tab panel goes in the center and the button panel goes south, with 5-pixel gaps
        // between them.
        setLayout(new BorderLayout(HPAD, VPAD));

        // These two calls create every field and button that the listener setup below refers to,
        // so they must run first.
        addTabPanel();
        addDoItPanel();

        // make our usual adjustments to a fixed-size zoom dialog
        setTitle(Res.IDS_TITLE_ZOOMGOTO_DLG);
        setResizable(false);
        // Closing the window is routed to Dialog1_WindowClosing, which treats it as Cancel.
        addWindowListener(new ZgtWindow(this));
        ZgtAction act = new ZgtAction();
        m_okButton.addActionListener(act);
        m_cancelButton.addActionListener(act);

        // allow for tab selection via mouse
        ZgtMouse mouse = new ZgtMouse(this);
        // A mouse release on the tab strip triggers the width check in tabPanel1_mouseReleased.
        m_tabPanel.addMouseListener(mouse);

        setOKButton(m_okButton);
        setCancelButton(m_cancelButton);

        // mapGuide must have a map view at this point; the formatter is needed before addNotify
        // runs onInitDialog.
        m_formatter = mapGuide.getMapView().getNumberFormatter();
    }

    /**
     * AWT calls this whenever a native peer is created. OK and Cancel dispose the dialog, so
     * showing it again recreates the peer and runs onInitDialog again; m_oneShot separates that
     * case from the first run.
     */
    public void addNotify()
    {
        super.addNotify();

        onInitDialog();
    }

    /**
     * On the first call only, pack() creates the peer, and through addNotify this fills the dialog
     * before the tabs are measured. Later calls go straight to super.show, which recreates the
     * peer if the dialog was disposed.
     */
    public void show()
    {
        if (m_oneShot == false) {
            // Hide the location tab when there are no streams or only one without a category
            int size = m_pZoomGotoStreamsInfo.getSize();
            if (size <= 0 ||
                    (size == 1 &&
                            m_pZoomGotoStreamsInfo.getAt(0).getCategory().equals("")))
            {
                m_tabPanel.add(m_locationTab);
                m_showLocationTab = false;
            }

            pack();    // to get first-time preferred size

            // Setup all panel sizes only first time!!!
            m_oneShot = true;
            // Add both panels to the dialog itself (to remove offset)
            add(m_locationTab, BorderLayout.EAST);
            // The address tab appears only if addAddressPage was called before the first show,
            // since this block never runs again.
            if (m_showAddressTab == true)
                add(m_addressTab, BorderLayout.WEST);

            // measure both panels, then unplug them from the dialog
            m_locationTabSize = m_locationTab.getPreferredSize();
            m_addressTabSize = m_addressTab.getPreferredSize();
            remove(m_locationTab);
            remove(m_addressTab);
            // re-add both to tab container
            if (m_showLocationTab == true)
                m_tabPanel.add(m_locationTab);
            if (m_showAddressTab == true)
                m_tabPanel.add(m_addressTab);
            // add now has correct preferred size
            pack();
        }
        // Reached on every call, after the one-time layout work.
        super.show();
    }

    /**
     * Only sets a flag. It has to be called before the first show for the tab to be added and its
     * fields filled.
     */
    public void addAddressPage()
    {
        m_showAddressTab = true;
    }

    /*
     * Return true if there is location stream info. Otherwise, return false.
     */
    private boolean locationTabExists()
    {
        // Scans the streams and stops at the first LOCATION type; an empty list gives false.
        MwfZoomGotoList pZoomGotoStreamsInfo = m_pZoomGotoStreamsInfo;
        int count = pZoomGotoStreamsInfo.getSize();
        for (int i = 0; i < count; i++) {
            if (pZoomGotoStreamsInfo.getAt(i).getStreamType() == StreamType.LOCATION)
                return true;
        }
        return false;
    }

    /*
     * Return true if there is address stream info. Otherwise, return false.
     */
    private boolean addressTabExists()
    {
        // Same scan as locationTabExists, but for ADDRESS streams.
        MwfZoomGotoList pZoomGotoStreamsInfo = m_pZoomGotoStreamsInfo;
        int count = pZoomGotoStreamsInfo.getSize();
        for (int i = 0; i < count; i++) {
            if (pZoomGotoStreamsInfo.getAt(i).getStreamType() == StreamType.ADDRESS)
                return true;
        }
        return false;
    }

    /**
     * Label order puts Location first when both stream types exist. When neither exists, labels
     * stays null and the tab panel keeps its own labels.
     */
    private void addTabPanel()
    {
        m_tabPanel = new TabPanel();
        String[] labels = null;

        boolean hasAddress = addressTabExists();
        boolean hasLocation = locationTabExists();

        if (hasAddress && hasLocation) {
            labels = new String[2];
            labels[0] = new String(Res.IDS_JC_LOCATION);
            labels[1] = new String(Res.IDS_JC_US_STREET_ADDRESS);
        } else if (hasLocation) {
            labels = new String[1];
            labels[0] = new String(Res.IDS_JC_LOCATION);
        } else if (hasAddress) {
            labels = new String[1];
            labels[0] = new String(Res.IDS_JC_US_STREET_ADDRESS);
        }

        if (labels != null) {
            try {
                // A vetoed label change is ignored, so the tab panel keeps whatever labels it
                // already had.
                m_tabPanel.setPanelLabels(labels);
            } catch (PropertyVetoException e) {}
        }

        // The tab contents created below are added to the tab panel only later, in show().
        add(m_tabPanel, BorderLayout.CENTER);

        // Both tabs are always built, whatever the stream types are, so every field used by
        // onInitDialog, performOnOk and the focus handlers exists.
        createLocationTab();
        createAddressTab();
    }

    /**
     * Uses a four-column grid. Labels sit in column 0, and the choice and location field span
     * columns 1 to 3. The width field sits in column 1 with its unit label in column 3, and the
     * message spans all four columns.
     */
    private void createLocationTab()
    {
        m_locationTab = new Panel();
        GridBagLayout gbl = new GridBagLayout();
        m_locationTab.setLayout(gbl);

        // zoomgoto cat:
        Label catLabel = new Label(Res.IDS_JC_CATAGORY);
        addComponent(m_locationTab, catLabel, 0, 0, 1, 1);

        m_catChoice = new Choice();
        addComponent(m_locationTab, m_catChoice, 1, 0, 3, 1);

        // zoomgoto location:
        Label locLabel = new Label(Res.IDS_JC_LOCATION2);
        addComponent(m_locationTab, locLabel, 0, 1, 1, 1);

        m_locField = new TextField(15);
        // Registers this dialog as focus listener, so the text is selected on entry and unselected
        // on exit.
        m_locField.addFocusListener(this);
        m_locField.setBackground(SystemColor.window);
        addComponent(m_locationTab, m_locField, 1, 1, 3, 1);

        // zoom window width:
        Label zoomWidthLabel = new Label(Res.IDS_JC_ZOOM_WIDTH2);
        addComponent(m_locationTab, zoomWidthLabel, 0, 2, 1, 1);

        m_locWidthField = new TextField(8);
        m_locWidthField.addFocusListener(this);
        m_locWidthField.setBackground(SystemColor.window);
        addComponent(m_locationTab, m_locWidthField, 1, 2, 1, 1);

        // Placeholder text; onInitDialog replaces it with m_locData.m_unitStr.
        m_locUnitLabel = new Label(Res.IDS_JC_UNIT_MI2);
        addComponent(m_locationTab, m_locUnitLabel, 3, 2, 1, 1);

        // msg: Select a Catatory
        Label msgLabel = new Label(Res.IDS_JC_SELECT_CATAGORY);
        addComponent(m_locationTab, msgLabel, 0, 3, 4, 1);
    }

    /**
     * Rows 0 to 3 hold address, city, state and zip, each spanning columns 1 to 3. Row 4 puts the
     * width label across columns 0 and 1, the field in column 2 and the unit in column 3. Rows 5
     * and 6 hold messages across all four columns.
     */
    private void createAddressTab()
    {
        m_addressTab = new Panel();
        GridBagLayout gbl = new GridBagLayout();
        m_addressTab.setLayout(gbl);

        // zoomgoto address:
        Label catLabel = new Label(Res.IDS_JC_ADDRESS);
        addComponent(m_addressTab, catLabel, 0, 0, 1, 1);

        m_addressField = new TextField(15);
        m_addressField.addFocusListener(this);
        addComponent(m_addressTab, m_addressField, 1, 0, 3, 1);

        // zoomgoto city:
        Label locLabel = new Label(Res.IDS_JC_CITY);
        addComponent(m_addressTab, locLabel, 0, 1, 1, 1);

        m_cityField = new TextField(15);
        m_cityField.addFocusListener(this);
        addComponent(m_addressTab, m_cityField, 1, 1, 3, 1);

        // zoomgoto state:
        Label stateLabel = new Label(Res.IDS_JC_STATE);
        addComponent(m_addressTab, stateLabel, 0, 2, 1, 1);

        m_stateField = new TextField(15);
        m_stateField.addFocusListener(this);
        addComponent(m_addressTab, m_stateField, 1, 2, 3, 1);

        // zoomgoto zip:
        Label zipLabel = new Label(Res.IDS_JC_ZIP_CODE);
        addComponent(m_addressTab, zipLabel, 0, 3, 1, 1);

        m_zipField = new TextField(15);
        m_zipField.addFocusListener(this);
        addComponent(m_addressTab, m_zipField, 1, 3, 3, 1);

        // zoom window width:
        Label zoomWidthLabel = new Label(Res.IDS_JC_ZOOM_TO_WIDTH);
        addComponent(m_addressTab, zoomWidthLabel, 0, 4, 2, 1);

        m_addressWidthField = new TextField(15);
        m_addressWidthField.addFocusListener(this);
        addComponent(m_addressTab, m_addressWidthField, 2, 4, 1, 1);

        // Placeholder text; onInitDialog replaces it with m_addData.m_unitStr.
        m_addressUnitLabel = new Label(Res.IDS_JC_UNIT_MI2);
        addComponent(m_addressTab, m_addressUnitLabel, 3, 4, 1, 1);

        // msg: Provide the address data...
        Label msgLabel = new Label(Res.IDS_MSG_ZOOMGOTO_DATA);
        addComponent(m_addressTab, msgLabel, 0, 5, 4, 1);

        // msg: zip code tip
        Label tipLabel = new Label(Res.IDS_JC_ZIP_CODE_TIP);
        addComponent(m_addressTab, tipLabel, 0, 6, 4, 1);
    }

    private void addDoItPanel()
    {
        m_doItPanel = new Panel();    // FlowLayout

        add(m_doItPanel, BorderLayout.SOUTH);

        // Add an OK button to the DoIt Panel

        m_okButton = new Button(Res.IDS_JC_OK);
        // OK comes first in the flow, left of Cancel.
        m_doItPanel.add(m_okButton);

        // Add an Cancel button to the DoIt Panel

        m_cancelButton = new Button(Res.IDS_JC_CANCEL);
        m_doItPanel.add(m_cancelButton);
    }

    /**
     * Places comp at cell (gx, gy) spanning gw by gh cells, filling the cell both ways. For
     * example, (1, 0, 3, 1) fills columns 1 to 3 of row 0. p must already use a GridBagLayout, or
     * the cast below throws ClassCastException.
     */
    private void addComponent(Panel p, Component comp, int gx, int gy,
                              int gw, int gh)
    {

        GridBagConstraints lgbc = new GridBagConstraints();
        lgbc.gridx = gx;
        lgbc.gridy = gy;
        lgbc.gridwidth = gw;
        lgbc.gridheight = gh;
        lgbc.fill = GridBagConstraints.BOTH;
        lgbc.insets = new Insets(2, HPAD, 2, 0);    // tight vertical spacing

        ( (GridBagLayout)p.getLayout()).setConstraints(comp, lgbc);
        p.add(comp);
    }

    /**
     * Computes the size as the larger of the two measured tabs, plus the tab panel insets, at
     * least the tab panel's own preferred size. It then widens to the button panel and adds the
     * button height plus VPAD and the dialog insets. Example: tabs 200x100 and 240x90 give
     * 240x100; insets of 4 on every side give 248x108; a 150x30 button panel gives 248x143 before
     * the dialog insets.
     */
    public Dimension getPreferredSize()
    {
        // Adjust default panel size to larger of two sub panels
        Dimension tabSize = m_locationTabSize;
        if (m_addressTabSize.width > tabSize.width)
            tabSize.width = m_addressTabSize.width;
        if (m_addressTabSize.height > tabSize.height)
            tabSize.height = m_addressTabSize.height;
        // add the tab panel's insets
        Insets tins = m_tabPanel.getInsets();
        tabSize.width += (tins.left + tins.right);
        tabSize.height += (tins.top + tins.bottom);
        // take the tab panel's own preferred size if larger
        Dimension tab2 = m_tabPanel.getPreferredSize();
        if (tab2.width > tabSize.width)
            tabSize.width = tab2.width;
        if (tab2.height > tabSize.height)
            tabSize.height = tab2.height;
        // Side effect: the tab panel is sized to the tab area before the button row is added.
        m_tabPanel.setSize(tabSize.width, tabSize.height);
        // done-with labels and do it panel
        Dimension dtp = m_doItPanel.getPreferredSize();
        if (dtp.width > tabSize.width)
            tabSize.width = dtp.width;
        tabSize.height += dtp.height + VPAD;
        // finally, add around insets
        Insets dins = getInsets();

        return new Dimension(
            tabSize.width + dins.left + dins.right,
            tabSize.height + dins.top + dins.bottom);
    }

    /**
     * Passes a null event, which cancelButton_Action never reads.
     */
    void Dialog1_WindowClosing(WindowEvent event)
    {
        cancelButton_Action(null);
    }

    /**
     * Uses the collator for the dialog's locale, so categories sort by locale rules rather than by
     * raw character codes. Every element of vztemp must be a String, or the cast throws.
     */
    private void sortAndPopulateCategories(Vector vztemp)
    {
        Collator collator = Collator.getInstance(getLocale());

        CollationKey[] localKeys;
        localKeys = new CollationKey[vztemp.size()];
        for (int i = 0; i < vztemp.size(); i++)
            localKeys[i] = collator.getCollationKey( (String) (vztemp.elementAt(i)));

        sortArray(localKeys);

        for (int i = 0; i < localKeys.length; i++) {
            String sourceString = localKeys[i].getSourceString();
            // Empty strings are skipped here as well as in onInitDialog.
            if (sourceString.length() > 0)
                m_catChoice.addItem(sourceString);
        }
    }

    /**
     * Sorts in place by exchange: for each i, any later key that compares smaller is swapped into
     * slot i. Example: b, c, a becomes a, c, b at i = 0, then a, b, c at i = 1. Empty or
     * one-element arrays are left unchanged.
     */
    void sortArray(CollationKey[] ckeys)
    {
        for (int i = 0; i < ckeys.length; i++)
            for (int j = i + 1; j < ckeys.length; j++)
                if (ckeys[i].compareTo(ckeys[j]) > 0) {
                    CollationKey tempCk = ckeys[i];
                    ckeys[i] = ckeys[j];
                    ckeys[j] = tempCk;
                }
    }

    /**
     * Fills the visible tabs from m_locData and m_addData each time a peer is created. On the
     * first run, called from show's first pack, m_oneShot is false, so only the category list is
     * built. On later runs it restores focus instead.
     */
    private void onInitDialog()
    {
        if (m_showLocationTab) {
            // Choice items persist across dispose, so the list is built only once.
            if (m_oneShot == false) {
                // populate category choice list
                // We need to sort this vector

                Vector vztemp = new Vector();
                for (int j = 0; j < m_pZoomGotoStreamsInfo.getSize(); j++) {
                    String category = m_pZoomGotoStreamsInfo.getAt(j).getCategory();
                    if (category.equals(""))
                        continue;
                    vztemp.addElement(category);
                }

                sortAndPopulateCategories(vztemp);
            }

            // Focus goes to the category choice whenever there are streams. The next request, made
            // only on redisplay after an OK on this tab, targets the empty location field instead.
            if (m_pZoomGotoStreamsInfo.getSize() > 0)
                m_catChoice.requestFocus();

            // set pointer to default (first) Edit Control
            if (m_oneShot == true && m_locSelected == true && m_locField.getText().length() == 0)
                m_locField.requestFocus();

            // initialize the Dialog box
            double wWidth = m_locData.m_windowWidth;
            // The width text comes from the map view's formatter, so parsing in performOnOk uses
            // the same format.
            m_locWidthField.setText(m_formatter.mgFormatNum
                (wWidth, MapViewerUtil.niceify(m_locData.m_windowWidth)));
            m_locUnitLabel.setText(String.valueOf(m_locData.m_unitStr));

            if (!m_locData.m_zoomGotoCategory.equals(""))
                m_catChoice.select(m_locData.m_zoomGotoCategory);

            m_locField.setText(String.valueOf(m_locData.m_zoomGotoObject));
        }

        /////////////////////////////////////////////////////
        if (m_showAddressTab) {
            // set pointer to default (first) Edit Control
            if (m_oneShot == true && m_addSelected == true) {
                // Focus goes to the first empty field among address, city and state; zip is never
                // chosen here.
                if (m_addressField.getText().length() == 0)
                    m_addressField.requestFocus();
                else
                if (m_cityField.getText().length() == 0)
                    m_cityField.requestFocus();
                else
                if (m_stateField.getText().length() == 0)
                    m_stateField.requestFocus();
            }

            // initialize the Dialog box
            double wWidth = m_addData.m_windowWidth;
            m_addressWidthField.setText(m_formatter.mgFormatNum
                (wWidth, MapViewerUtil.niceify(m_addData.m_windowWidth)));
            m_addressUnitLabel.setText(String.valueOf(m_addData.m_unitStr));
            m_addressField.setText(String.valueOf(m_locData.m_address));
            m_stateField.setText(String.valueOf(m_addData.m_state));
            m_cityField.setText(String.valueOf(m_addData.m_city));
            m_zipField.setText(String.valueOf(m_addData.m_zip));
        }
    }

    /**
     * Picks the active tab, parses its width field and checks the range. On success it stores the
     * entries and looks up the matching stream. On a parse or range failure it warns, focuses and
     * selects the width field, sets m_ok to 0 and returns false, which keeps the dialog open.
     */
    private boolean performOnOk()
    {
        boolean retval = true;
        MwfZoomGotoList pZoomGotoStreamsInfo = m_pZoomGotoStreamsInfo;
        m_nSelectedStream = -1;    // be pessimistic

        // 1 unless validation below fails
        m_ok = 1;
        m_locSelected = false;
        m_addSelected = false;

        // With the location tab hidden, only the address tab can be active; with neither tab shown
        // it returns false without a warning.
        if (m_showLocationTab == false) {
            if (m_showAddressTab == false)
                return false;
            m_addSelected = true;
        } else if (m_tabPanel.getCurrentPanelNdx() == 0)
            m_locSelected = true;
        else
            m_addSelected = true;

        if (m_locSelected == true) {
            String txt = m_locWidthField.getText();
            // A null result means the text could not be read as a number.
            Number dtemp = m_formatter.mgUnFormatNum(txt);
            if (dtemp == null) {
                displayWarnDialog(Res.IDS_JC_ENTER_A_NUMBER);
                m_locWidthField.requestFocus();
                m_locWidthField.selectAll();
                m_ok = 0;
                return false;
            }
            double ww = dtemp.doubleValue();
            String res = performWidthCheck(ww);
            if (res == null) {
                m_locData.m_zoomGotoObject = m_locField.getText();
                m_locData.m_zoomGotoCategory = m_catChoice.getSelectedItem();
                m_locData.m_windowWidth = ww;    // set by user

                // search the zoom goto stream collection in order to determine the selected stream
                for (int i = 0; i < pZoomGotoStreamsInfo.getSize(); i++) {
                    // The first LOCATION stream whose category equals the chosen item wins. With
                    // no match, m_nSelectedStream stays -1 while the method still returns true.
                    if (pZoomGotoStreamsInfo.getAt(i).getStreamType() == StreamType.LOCATION &&
                            m_locData.m_zoomGotoCategory.equals(
                            pZoomGotoStreamsInfo.getAt(i).getCategory()))
                    {
                        m_nSelectedStream = i;
                        break;
                    }
                }
            } else {
                displayWarnDialog(res);
                m_locWidthField.requestFocus();
                m_locWidthField.selectAll();
                m_ok = 0;
                retval = false;
            }
        } else {
            String txt = m_addressWidthField.getText();
            Number dtemp = m_formatter.mgUnFormatNum(txt);
            if (dtemp == null) {
                displayWarnDialog(Res.IDS_JC_ENTER_A_NUMBER);
                m_addressWidthField.requestFocus();
                m_addressWidthField.selectAll();
                m_ok = 0;
                return false;
            }
            double ww = dtemp.doubleValue();
            String res = performWidthCheck(ww);
            if (res == null) {
                m_locData.m_address = m_addressField.getText();
                m_locData.m_city = m_cityField.getText();
                m_locData.m_state = m_stateField.getText();
                m_locData.m_zip = m_zipField.getText();
                m_locData.m_windowWidth = ww;    // set by user

                // search the zoom goto stream collection in order to determine the selected stream
                for (int i = 0; i < pZoomGotoStreamsInfo.getSize(); i++) {
                    // The first ADDRESS stream is taken, with no category test.
                    if (pZoomGotoStreamsInfo.getAt(i).getStreamType() == StreamType.ADDRESS) {
                        m_nSelectedStream = i;
                        break;
                    }
                }
            } else {
                displayWarnDialog(res);
                m_addressWidthField.requestFocus();
                m_addressWidthField.selectAll();
                m_ok = 0;
                retval = false;
            }
        }

        return retval;
    }

    /**
     * Returns null when ww lies within the inclusive bounds, otherwise the formatted error text.
     * Example: with bounds 0.1 and 500.0, a width of 500 passes, while 0.05 gives a message naming
     * "0.1" and "500.0". NaN fails both comparisons, so it gets the error.
     */
    private String performWidthCheck(double ww)
    {
        String errtxt;

        if (!(ww >= m_locData.m_minWidth && ww <= m_locData.m_maxWidth)) {
            errtxt = StringUtil.format
                (Res.IDS_JC_BAD_ZOOMSCALE, String.valueOf(m_locData.m_minWidth), String.valueOf(m_locData.m_maxWidth));
        } else
            errtxt = null;

        return errtxt;
    }

    private void displayWarnDialog(String alertId)
    {
        // The cast holds because both constructors take a Frame as parent.
        AlertBox.post
            ( (Frame)getParent()
            , Res.IDS_MAPGUIDE_TITLE
            , alertId
            );
    }

    void okButton_Action(ActionEvent event)
    {
        // On a failed check the dialog stays visible, so the user can correct the field.
        if (performOnOk() == false)
            return;

        this.setVisible(false);

        // detach from the parent before disposing
        Container p = this.getParent();
        // After removal and dispose, m_ok and m_nSelectedStream stay readable by the caller.
        p.remove(this);
        dispose();
    }

    void cancelButton_Action(ActionEvent event)
    {
        // Entries in m_locData are left untouched on cancel.
        m_ok = 0;    // canceled
        this.setVisible(false);

        // detach from the parent before disposing
        Container p = this.getParent();
        p.remove(this);
        dispose();
    }

    void tabPanel1_mouseReleased(MouseEvent event)
    {
        // need to check the active Panel and see if the two Dialog
        // boxes are valid.

        TextField zTmp = null;
        // After a tab click, checks the width field tied to the current index. On a bad value it
        // switches the tab, warns, and focuses and selects that field.
        int currentList = m_tabPanel.getCurrentPanelNdx();

        if (currentList == 1) {
            zTmp = m_locWidthField;
        } else {
            if (m_showAddressTab == false)
                return;
            zTmp = m_addressWidthField;
        }

        String txt = zTmp.getText();
        Number dtemp = m_formatter.mgUnFormatNum(txt);
        if (dtemp == null) {
            if (currentList == 1) {
                try {
                    m_tabPanel.setCurrentPanelNdx(0);
                    displayWarnDialog(Res.IDS_JC_ENTER_A_NUMBER);
                    m_locWidthField.requestFocus();
                    m_locWidthField.selectAll();
                } catch (PropertyVetoException pve) {}
            } else {
                try {
                    m_tabPanel.setCurrentPanelNdx(1);
                    displayWarnDialog(Res.IDS_JC_ENTER_A_NUMBER);
                    m_addressWidthField.requestFocus();
                    m_addressWidthField.selectAll();
                } catch (PropertyVetoException pve) {}
            }

            // Only a failed parse resets m_ok here; a range failure leaves it unchanged.
            m_ok = 0;
            return;
        }

        double ww = dtemp.doubleValue();
        String res = performWidthCheck(ww);
        if (res != null) {
            if (currentList == 1) {
                try {
                    m_tabPanel.setCurrentPanelNdx(0);
                    displayWarnDialog(res);
                    m_locWidthField.requestFocus();
                    m_locWidthField.selectAll();
                } catch (PropertyVetoException pve) {}
            } else {
                try {
                    m_tabPanel.setCurrentPanelNdx(1);
                    displayWarnDialog(res);
                    m_addressWidthField.requestFocus();
                    m_addressWidthField.selectAll();
                } catch (PropertyVetoException pve) {}
            }

            return;
        }
    }

    /**
     * Selecting all text on entry lets typing replace the old value.
     */
    public void focusGained(FocusEvent e)
    {
        Object src = e.getSource();
        if (src == m_locField) {
            m_locField.selectAll();
        } else if (src == m_locWidthField) {
            m_locWidthField.selectAll();
        } else if (src == m_addressField) {
            m_addressField.selectAll();
        } else if (src == m_cityField) {
            m_cityField.selectAll();
        } else if (src == m_stateField) {
            m_stateField.selectAll();
        } else if (src == m_zipField) {
            m_zipField.selectAll();
        } else if (src == m_addressWidthField) {
            m_addressWidthField.selectAll();
        }
    }

    /**
     * select(0, 0) clears the selection and leaves the caret at the start.
     */
    public void focusLost(FocusEvent e)
    {
        Object src = e.getSource();
        if (src == m_locField) {
            m_locField.select(0, 0);
        } else if (src == m_locWidthField) {
            m_locWidthField.select(0, 0);
        } else if (src == m_addressField) {
            m_addressField.select(0, 0);
        } else if (src == m_cityField) {
            m_cityField.select(0, 0);
        } else if (src == m_stateField) {
            m_stateField.select(0, 0);
        } else if (src == m_zipField) {
            m_zipField.select(0, 0);
        } else if (src == m_addressWidthField) {
            m_addressWidthField.select(0, 0);
        }
    }

    /**
     * A single instance serves both buttons and dispatches on the event source.
     */
    class ZgtAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == m_okButton)
                okButton_Action(event);
            else if (object == m_cancelButton)
                cancelButton_Action(event);
        }
    }

    /**
     * Holds the dialog and forwards only mouse releases that come from its tab panel.
     */
    static class ZgtMouse extends MouseAdapter
    {
        private final ZoomGotoDialog dialog;

        ZgtMouse(ZoomGotoDialog adaptee)
        {
            dialog = adaptee;
        }

        public void mouseReleased(MouseEvent event)
        {
            Object object = event.getSource();
            if (object == dialog.m_tabPanel)
                dialog.tabPanel1_mouseReleased(event);
        }
    }

    /**
     * Forwards only closing events whose source is the dialog itself.
     */
    static class ZgtWindow extends WindowAdapter
    {
        private final ZoomGotoDialog dialog;

        ZgtWindow(ZoomGotoDialog adaptee)
        {
            dialog = adaptee;
        }

        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == dialog)
                dialog.Dialog1_WindowClosing(event);
        }
    }
}
