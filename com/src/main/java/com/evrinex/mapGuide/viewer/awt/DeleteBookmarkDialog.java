/*
 * Lets the user remove bookmark names from a list and reports which ones were removed. The caller
 * fills the list with setBookmarkList, shows the dialog, then reads isOK and getDeletedList. Each
 * Delete press moves the selected names from the list box into m_deleteList. OK, Cancel and
 * closing the window only set m_bOK and hide the dialog, so names deleted before Cancel stay in
 * m_deleteList and the caller must check isOK before acting on them.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.awt.ADSKDialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Vector;

public class DeleteBookmarkDialog extends ADSKDialog
{

    /**
     * Names removed so far, in removal order; it is only ever appended to, and getDeletedList
     * hands it out directly.
     */
    private java.util.Vector m_deleteList = new java.util.Vector();
    
    /**
     * True only after OK is pressed; Cancel and window closing set it back to false.
     */
    boolean m_bOK = false;

//{{DECLARE_CONTROLS
    java.awt.Button m_delButton;
    java.awt.Button m_okButton;
    java.awt.Button m_cancelButton;
    java.awt.Label m_bookmarksLabel;
    com.evrinex.util.awt.MJListBox m_bookmarksList;
//}}

    public DeleteBookmarkDialog(java.awt.Frame parent, boolean bModal, MapGuideMap mapFrame )
    {
        super(parent, bModal, mapFrame);
		 
			setBackground(new Color(192,192,192));

//{{INIT_CONTROLS
            setLayout(new GridBagLayout());
            java.awt.Label bookmarksLabel = new java.awt.Label(Res.IDS_JC_CURRENT_BOOKMARKS);
            GridBagConstraints _gridConstraints;
            _gridConstraints = new GridBagConstraints();
            _gridConstraints.gridx = 0;
            _gridConstraints.gridy = 0;
            // The label spans both columns, above the list and the button column.
            _gridConstraints.gridwidth = 2;
            _gridConstraints.gridheight = 1;
            _gridConstraints.fill = GridBagConstraints.NONE;
            _gridConstraints.anchor = GridBagConstraints.WEST;
            _gridConstraints.weightx = 0.0;
            _gridConstraints.weighty = 0.0;
            _gridConstraints.insets = new Insets(5,10,0,0);
            ((GridBagLayout)getLayout()).setConstraints(bookmarksLabel, _gridConstraints);
            add(bookmarksLabel);
            m_bookmarksList = new com.evrinex.util.awt.MJListBox(0, true);
            _gridConstraints = new GridBagConstraints();
            _gridConstraints.gridx = 0;
            _gridConstraints.gridy = 1;
            _gridConstraints.gridwidth = 1;
            _gridConstraints.gridheight = 1;
            _gridConstraints.fill = GridBagConstraints.BOTH;
            _gridConstraints.anchor = GridBagConstraints.CENTER;
            // Only the list has non-zero weights, so it takes all extra space in the dialog.
            _gridConstraints.weightx = 1.0;
            _gridConstraints.weighty = 1.0;
            _gridConstraints.insets = new Insets(5,10,10,10);
            ((GridBagLayout)getLayout()).setConstraints(m_bookmarksList, _gridConstraints);
            add(m_bookmarksList);

            java.awt.Panel _panel;
            _panel = new Panel();
            GridBagLayout _gridBgLayout;
            _gridBgLayout = new GridBagLayout();
            _panel.setLayout(_gridBgLayout);
            m_delButton = new java.awt.Button(Res.IDS_JC_DELETE);
            GridBagConstraints _gridConstraints1;
            _gridConstraints1 = new GridBagConstraints();
            _gridConstraints1.gridx = 0;
            _gridConstraints1.gridy = 0;
            _gridConstraints1.gridwidth = 1;
            _gridConstraints1.gridheight = 1;
            _gridConstraints1.fill = GridBagConstraints.HORIZONTAL;
            _gridConstraints1.anchor = GridBagConstraints.NORTH;
            _gridConstraints1.weightx = 0.0;
            _gridConstraints1.weighty = 0.0;
            // The 20-pixel bottom inset sets Delete apart from the OK and Cancel buttons below it.
            _gridConstraints1.insets = new Insets(0,0,20,0);
            _gridBgLayout.setConstraints(m_delButton, _gridConstraints1);
            _panel.add(m_delButton);
            m_okButton = new java.awt.Button(Res.IDS_JC_OK);
            GridBagConstraints _gridConstraints2;
            _gridConstraints2 = new GridBagConstraints();
            _gridConstraints2.gridx = 0;
            _gridConstraints2.gridy = 1;
            _gridConstraints2.gridwidth = 1;
            _gridConstraints2.gridheight = 1;
            _gridConstraints2.fill = GridBagConstraints.HORIZONTAL;
            _gridConstraints2.anchor = GridBagConstraints.NORTH;
            _gridConstraints2.weightx = 0.0;
            _gridConstraints2.weighty = 0.0;
            _gridConstraints2.insets = new Insets(0,0,5,0);
            _gridBgLayout.setConstraints(m_okButton, _gridConstraints2);
            _panel.add(m_okButton);
            m_cancelButton = new java.awt.Button(Res.IDS_JC_CANCEL);
            GridBagConstraints _gridConstraints3;
            _gridConstraints3 = new GridBagConstraints();
            _gridConstraints3.gridx = 0;
            _gridConstraints3.gridy = 2;
            _gridConstraints3.gridwidth = 1;
            _gridConstraints3.gridheight = 1;
            _gridConstraints3.fill = GridBagConstraints.HORIZONTAL;
            _gridConstraints3.anchor = GridBagConstraints.NORTH;
            _gridConstraints3.weightx = 0.0;
            // Cancel's vertical weight absorbs the spare panel height, so with NORTH anchors the
            // buttons stay packed at the top.
            _gridConstraints3.weighty = 1.0;
            _gridConstraints3.insets = new Insets(0,0,0,0);
            _gridBgLayout.setConstraints(m_cancelButton, _gridConstraints3);
            _panel.add(m_cancelButton);
            GridBagConstraints _gridConstraints4;
            _gridConstraints4 = new GridBagConstraints();
            // The button panel sits in column 1 beside the list, on the same row.
            _gridConstraints4.gridx = 1;
            _gridConstraints4.gridy = 1;
            _gridConstraints4.gridwidth = 1;
            _gridConstraints4.gridheight = 1;
            _gridConstraints4.fill = GridBagConstraints.VERTICAL;
            _gridConstraints4.anchor = GridBagConstraints.CENTER;
            _gridConstraints4.weightx = 0.0;
            _gridConstraints4.weighty = 0.0;
            _gridConstraints4.insets = new Insets(5,0,0,10);
            ((GridBagLayout)getLayout()).setConstraints(_panel, _gridConstraints4);
            add(_panel);
//}}

//{{REGISTER_LISTENERS
            SymWindow aSymWindow = new SymWindow();
            // Closing the window is routed to the same path as Cancel.
            this.addWindowListener(aSymWindow);
            SymAction lSymAction = new SymAction();
            m_cancelButton.addActionListener(lSymAction);
            m_okButton.addActionListener(lSymAction);
            m_delButton.addActionListener(lSymAction);
//}}
            this.setTitle(Res.IDS_JC_DELETE_BOOKMARK2);

            // Set up OK and Cancel buttons
            setOKButton(m_okButton);
            setCancelButton(m_cancelButton);

            // Fixed 400 by 200 size, not resizable, whatever the list holds.
            setSize(400,200);
            setResizable(false);

    }

    public DeleteBookmarkDialog(java.awt.Frame parent, String title, boolean modal,  MapGuideMap mapFrame )
    {
        // Builds the full dialog first, then replaces the title set there.
        this(parent, modal, mapFrame);
        this.setTitle(title);
    }

    public void setBookmarkList( Vector bookmarks )
    {
        int i;
        int listCount;

        // A null vector or a missing list box leaves the dialog unchanged.
        if( bookmarks == null || m_bookmarksList == null )     // just return if passing null for some reason
            return;

        listCount = bookmarks.size();

        // Names are appended to whatever the list already holds; each element must be a String or
        // the cast throws ClassCastException.
        for( i=0; i<listCount; i++ ) {
            m_bookmarksList.add( (String) bookmarks.elementAt( i ) );
        }

        // Preselects the first name so Delete can act at once.
        m_bookmarksList.select(0);

    }

    public Vector getDeletedList()
    {
        // Returns the live vector rather than a copy, so later Delete presses show through it.
        return( m_deleteList );
    }


    class SymWindow extends java.awt.event.WindowAdapter
    {
        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            // Only close events whose source is this dialog are handled.
            if (object == DeleteBookmarkDialog.this)
                Dialog1_WindowClosing(event);
        }
    }

    void Dialog1_WindowClosing(java.awt.event.WindowEvent event)
    {
        // Passes null as the event, which cancelButton_Clicked does not read.
        cancelButton_Clicked(null);
    }

    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            // Dispatches on the source button; any other source is ignored.
            if (object == m_cancelButton)
                cancelButton_Clicked(event);
            else if (object == m_delButton)
                deleteButton_Clicked(event);
            else if (object == m_okButton) {
                okButton_Clicked(event);
            }
        }
    }

    void okButton_Clicked(java.awt.event.ActionEvent event)
    {
        // The deleted bookmarks stay recorded in m_deleteList for the caller.
        m_bOK = true;
        setVisible(false);

    }

    void cancelButton_Clicked(java.awt.event.ActionEvent event)
    {
        // m_deleteList is left untouched here, so it still holds any names deleted before Cancel.
        m_bOK = false;
        setVisible(false);

    }

    void deleteButton_Clicked(java.awt.event.ActionEvent event)
    {
		int selected[] = m_bookmarksList.getSelectedIndexes();

        // nothing selected, nothing to delete
        if (selected.length == 0)
            return;

        // The early return comes before this call, so refresh is never left switched off.
        m_bookmarksList.setRefresh( false );
		
		// Walks the selection from its end: with indexes in ascending order, removing higher ones
		// first keeps each lower index pointing at its item. For selection {1,3}, item 3 is
		// removed and then item 1, and m_deleteList receives them in that order.
		for (int i = selected.length - 1; i >= 0; i--)
		{
			String str = m_bookmarksList.getItem( selected[i] );
	        m_deleteList.addElement( str );

	        m_bookmarksList.remove( selected[i] );
		}
		
        // select the next available item
        if( m_bookmarksList.countItems() > 0 && m_bookmarksList.getSelectedIndex() < 0 )
        {
            // The first removed position now holds the item that followed it; if that position is
            // past the end, the last item is chosen. With 5 items and {1,3} removed, 3 remain and
            // position 1 is selected; with {3,4} removed, position 3 is out of range so position 2
            // is selected.
            int i = selected[0];
            if ( i < m_bookmarksList.countItems() )
            {
                m_bookmarksList.select( i );
            }
            else
            {
                m_bookmarksList.select( i-1 );
            }
            m_bookmarksList.requestFocus();
        }

        else
        {
            // Nothing in this class enables Delete again once it is disabled here.
            m_delButton.setEnabled( false );
            m_okButton.requestFocus();
        }

        m_bookmarksList.setRefresh( true );
    }

    public boolean isOK()
    {
        // Meaningful once the dialog has been hidden by OK, Cancel or closing the window.
        return m_bOK;
    }
}
