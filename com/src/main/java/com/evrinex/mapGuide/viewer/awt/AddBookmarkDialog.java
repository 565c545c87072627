/*
 * Prompts for a bookmark name. setText seeds the field, removing the characters , ? # & and
 * putting a space where a run of them was followed by a non-whitespace character. show selects the
 * text so typing replaces it. OK trims the input, rejects special characters, an empty name, names
 * over 100 characters and names the BookmarkMgr already holds, posting an alert and leaving the
 * dialog open in each case; a name that passes sets m_ok and hides. After the dialog hides,
 * callers read m_ok and getText.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.model.BookmarkMgr;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.StringUtil;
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

/**
 *
 * The <code>AddBookmarkDialog</code> is a ADSKDialog that prompt the user
 * to input a bookmark name.
 * It extends the <b>ADSKDialog</b> class.  
 */
public class AddBookmarkDialog
    extends com.evrinex.util.awt.ADSKDialog
    implements FocusListener
{
    /**
     * Padding around each grid cell: 10 pixels left and right, 5 top and bottom.
     */
    private static final int FUDGEX = 10;
    private static final int FUDGEY = 5;

    // Controls
    private GridBagLayout       m_layout;

    private TextField           m_bookmarkTextfield;
    Button    m_okButton;
    Button    m_cancelButton;

    /**
     * Set true only by an OK that passes every check, and false by Cancel; closing the window
     * leaves it unchanged.
     */
    public boolean              m_ok = false; // result of dialog

    private String              m_text = null;

    // this class is used for the detecting the duplicate bookmark
    private BookmarkMgr         m_bookmarkMgr = null;

    /**
     * Width of the field in columns; it does not limit input length, which OK checks against
     * BOOKMARK_NAME_MAXLENGTH.
     */
    private static final int    TEXT_LENGTH = 40;
    /**
     * Compared with the trimmed name, so surrounding spaces don't count toward the 100.
     */
    private static final int    BOOKMARK_NAME_MAXLENGTH = 100;

    public AddBookmarkDialog(Frame parent, boolean modal, MapGuideMap map, BookmarkMgr bmkMgr)
    {
        super(parent, modal, map);

        m_bookmarkMgr = bmkMgr;

        // create and add components
        Label label = new Label(Res.IDS_JC_ENTER_NAME);
        m_bookmarkTextfield = new TextField(TEXT_LENGTH);
        m_bookmarkTextfield.addFocusListener(this); // to select the text when we get focus
        Panel panel = new Panel();

        m_okButton = new Button(Res.IDS_JC_OK);
        panel.add(m_okButton);

        m_cancelButton = new Button(Res.IDS_JC_CANCEL);
        panel.add(m_cancelButton);

        m_layout = new GridBagLayout();
        setLayout(m_layout);

        // Arranges one column: the label left-aligned in row 0, the field in row 1 and the button
        // panel in row 2, none stretched.
        addComponent(label,                     0, 0, 1, 1, GridBagConstraints.WEST);
        addComponent(m_bookmarkTextfield,       0, 1, 1, 1, GridBagConstraints.CENTER);
        addComponent(panel,                     0, 2, 1, 1, GridBagConstraints.CENTER);

        pack();
        setTitle(Res.IDS_JC_ADD_BOOKMARKS);

        setResizable(false);          	

        addWindowListener(new Window(this));

        Action action1 = new Action();
        m_cancelButton.addActionListener(action1);
        Action action2 = new Action();
        m_okButton.addActionListener(action2);

        setOKButton(m_okButton);
        setCancelButton(m_cancelButton);
    }

    public String getText()
    {
        // Returns the raw field text, not trimmed, even though OK validated the trimmed form.
        return m_bookmarkTextfield.getText();
    }

    public void setText(String sBookmarkName)
    {
        // filter the bookmark name before setting it as the
        // default bookmark name for this dialog
        // (bookmark names should not have the following: , ? # &)
        final String kSpecialChars = Res.noXlt(",?#&");
        // A result of -1 means none of the four characters occurs, so the name is used unchanged.
        boolean bSpecialCharsPresent =
            StringUtil.indexOfOneOf(sBookmarkName,0,kSpecialChars) != -1;
        String sValidBookmarkName = new String("");
        if (bSpecialCharsPresent) // strip out special chars
        {
            // Remembers that one or more special characters were just dropped, so the next kept
            // character may need a separating space.
            boolean bReplacedPrevChar = false;
            for (int i=0; i< sBookmarkName.length(); ++i)
            {
                char ch[] = {sBookmarkName.charAt(i)};
                if(kSpecialChars.indexOf((int)ch[0]) == -1)
                { 
                    // A space goes in only before non-whitespace: "a,b" and "a,,b" become "a b",
                    // "a, b" stays "a b" because the space is kept itself, and ",a" becomes " a".
                    if (bReplacedPrevChar && !Character.isWhitespace(ch[0]))
                        sValidBookmarkName += Res.noXlt(" ");
                    bReplacedPrevChar = false;
                    sValidBookmarkName += new String(ch);
                }
                else
                    bReplacedPrevChar = true;
            }
        }
        else
            sValidBookmarkName = sBookmarkName;
        // The cleaned name is both stored and shown as the editable default.
        m_text = sValidBookmarkName;
        m_bookmarkTextfield.setText(sValidBookmarkName);
    }

    private void addComponent(Component c, int x, int y, int w, int h, int anchor)
    {
        GridBagConstraints con = new GridBagConstraints();
        con.gridx = x;
        con.gridy = y;
        con.gridwidth = w;
        con.gridheight = h;
        con.anchor = anchor;
        con.insets = new Insets(FUDGEY,FUDGEX,FUDGEY,FUDGEX);
        con.fill = GridBagConstraints.NONE;
        m_layout.setConstraints(c,con);
        add(c);
    }
	 
    public void show()
    {
        pack();
        // Focuses the field and selects its text so that typing replaces the suggested name;
        // focusGained also selects it.
        m_bookmarkTextfield.requestFocus();
        m_bookmarkTextfield.selectAll();
        super.show();
    }

    class Action implements ActionListener
    {
        public void actionPerformed(ActionEvent actionEvent)
        {
            // Both listener instances dispatch on the event source, so either one routes Cancel
            // and OK correctly.
            Object object = actionEvent.getSource();
            if (object == m_cancelButton)
            {
                cancelButton_Clicked(actionEvent);
            }
            else
            if (object == m_okButton)
            {
                okButton_Clicked(actionEvent);
            }
        } 
    }

    static class Window extends java.awt.event.WindowAdapter
    {
        private final AddBookmarkDialog dialog;

        Window(AddBookmarkDialog _dialog)
        {
            dialog = _dialog;
        }

        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object obj = event.getSource();
            if (obj == dialog)
                dialog.Dialog1_WindowClosing(event);
        }
    }

    /**
     * Hides without disposing, so the caller can still read the result and show the dialog again.
     */
    void cancelButton_Clicked(ActionEvent actionEvent)
    {
        m_ok = false;
        setVisible(false);
    }
    
    void okButton_Clicked(ActionEvent actionEvent)
    {
        // validate the input text
        String sBookmarkName = getText();
        // The checks below use the trimmed name, so "   " fails as empty.
        sBookmarkName = sBookmarkName.trim();
        // (bookmark names should not have the following: , ? # &)
        final String kSpecialChars = Res.noXlt(",?#&");
        boolean bEmpty = sBookmarkName.length() == 0;
        boolean bSpecialCharsPresent =
            StringUtil.indexOfOneOf(sBookmarkName,0,kSpecialChars) != -1;
        boolean bLength = sBookmarkName.length() > BOOKMARK_NAME_MAXLENGTH;

        // The order of the checks sets which alert appears: special characters first, then empty
        // or too long, then duplicate; for example, a 120-character name containing '#' gets the
        // special-character message.
        if (bSpecialCharsPresent)
        {
            String sDialogTitle = Res.IDS_MAPGUIDE_TITLE;
            String sText = Res.IDS_ERROR_ADD_BOOKMARK;

            AlertBox.post((Frame) getParent(), sDialogTitle, sText);
        }
        else
        if (bEmpty || bLength)
        {
            String sDialogTitle = Res.IDS_MAPGUIDE_TITLE;
            String sText = Res.IDS_ERROR_INVALID_BOOKMARK;

            AlertBox.post((Frame) getParent(), sDialogTitle, sText);
        }
        else
        if ( m_bookmarkMgr.containsBookmark(sBookmarkName.trim()))
        {
            AlertBox.post((Frame)getParent(), Res.IDS_MAPGUIDE_TITLE ,Res.IDS_JC_DUPLICATE_BOOKMARK_MSG);
        }
        else
        {
            // This is the only path that sets m_ok true; every failed check leaves the dialog
            // visible so the user can edit the name.
            m_ok = true;
            setVisible(false);
        }
    }

    /**
     * Closing the window hides it like Cancel but does not reset m_ok.
     */
    void Dialog1_WindowClosing(java.awt.event.WindowEvent event)
    {
        setVisible(false);
    }

    public void focusGained(FocusEvent event)
    {
        if (event.getSource() == m_bookmarkTextfield)
        {
            m_bookmarkTextfield.selectAll(); 
        }
    }

    public void focusLost(FocusEvent event)
    {
        if (event.getSource() == m_bookmarkTextfield)
        {
            // Clears the selection when focus leaves, so the next focus gain selects everything
            // again.
            m_bookmarkTextfield.select(0,0);
        }
    }
}
