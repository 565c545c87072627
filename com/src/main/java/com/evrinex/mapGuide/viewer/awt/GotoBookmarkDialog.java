/*
 * Offers a list of bookmark names with Goto and Cancel buttons. The caller fills the list with
 * setBookmarkList, shows the dialog, and then reads getSelectedBookmarkName. The dialog records a
 * name only when Goto is pressed, while Goto, Cancel and a window close all just hide the dialog
 * without disposing it. Because the name field is never reset, it holds the last name chosen
 * through Goto, or null if Goto was never pressed.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.awt.ADSKDialog;
import com.evrinex.util.awt.MJListBox;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.util.Vector;

/**
 * A dialog window that displays a list of bookmarks for the user to choose from
 * 
 * @see com.evrinex.util.awt.ADSKDialog
 */


public class GotoBookmarkDialog extends ADSKDialog
{
	/**
	 *  The constructor.  Builds the dialog components
	 *  
	 *  @param parent window
	 *  @param modal flag
	 *  @param map the map
	 */
	public GotoBookmarkDialog(Frame parent, boolean modal, MapGuideMap map)
	{
		super(parent, modal, map);

		this.setBackground(new Color(0xc0c0c0));
		this.setLayout(new GridBagLayout());
		{
			Label label;
			label = new Label(Res.IDS_JC_CURRENT_BOOKMARKS);
			
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 0;
			// The label spans both columns, above the list and above the button column.
			gbc.gridwidth = 2; gbc.gridheight = 1;
			gbc.weightx = 0.0; gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 10, 0, 0);
			((GridBagLayout) getLayout()).setConstraints(label,gbc);
			this.add(label);
			
		}
		{
			m_bookmarksList = new MJListBox();
		
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 1;
			gbc.gridwidth = 1; gbc.gridheight = 1;
			// With both weights set to 1.0 the list takes all extra space in the dialog.
			gbc.weightx = 1.0; gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(5, 10, 10, 10);
			((GridBagLayout) getLayout()).setConstraints(m_bookmarksList,gbc);
			this.add(m_bookmarksList);
		}
		{
			Panel panel = new Panel();
			GridBagLayout layout = new GridBagLayout();
			
			panel.setLayout(layout);

			m_gotoButton = new Button(Res.IDS_JC_GOTO);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 0;
			gbc.gridwidth = 1; gbc.gridheight = 1;
			gbc.weightx = 0.0; gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(0, 0, 5, 0);
			layout.setConstraints(m_gotoButton,gbc);
			panel.add(m_gotoButton);
			
			m_cancelButton = new Button(Res.IDS_JC_CANCEL);
			gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 1;
			gbc.gridwidth = 1; gbc.gridheight = 1;
			// The Cancel button gets vertical weight 1.0 and both buttons anchor NORTH, so any
			// extra height falls below Cancel and the buttons stay at the top of the panel.
			gbc.weightx = 0.0; gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(0, 0,0, 0);
			layout.setConstraints(m_cancelButton,gbc);
			panel.add(m_cancelButton);
			
			gbc = new GridBagConstraints();
			// The button panel sits in column 1 beside the list, on the same row as the list.
			gbc.gridx = 1; gbc.gridy = 1;
			gbc.gridwidth = 1; gbc.gridheight = 1;
			gbc.weightx = 0.0; gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.VERTICAL;
			gbc.insets = new Insets(5, 0, 0, 10);
			((GridBagLayout) getLayout()).setConstraints(panel,gbc);
			this.add(panel);
		}
		addWindowListener(new WindowHandler(this));
		
		ActionHandler ah = new ActionHandler();
		m_cancelButton.addActionListener(ah);
		// Only the buttons get listeners. The list has none, so a choice takes effect only through
		// Goto.
		m_gotoButton.addActionListener(ah);
		
		setTitle(Res.IDS_JC_GOTO_BOOKMARK);
		setOKButton(m_gotoButton);
		setCancelButton(m_cancelButton);

		// The fixed size is set after all components are added, and the dialog cannot be resized.
		setSize(400,200);
		setResizable(false);
	}

	/**
	 *  Constructor for  GotoBookmarkDialog object.
	 * 
	 * @param parent		 Frame where this dialog is created.
	 * @param title		 a dialog title.
	 * @param modal		 if this dialog is modal or not.
	 * @see GotoBookmarkDialog
	 */
	public GotoBookmarkDialog(Frame parent, String title, boolean modal, MapGuideMap map)
	{
		this(parent, modal, map);
		setTitle(title);
	}

	/**
	 * The method does nothing for a null vector. Otherwise it appends to any rows already present
	 * instead of replacing them, and each element must be a String or the cast throws.
	 */
	public void setBookmarkList(Vector vIn)
	{
		if(vIn == null)
			return;
		if(m_bookmarksList == null)
			return;
		
		int size = vIn.size();
		for(int i=0; i<size; i++)
		{
			m_bookmarksList.add((String)vIn.elementAt(i));
		}
	}
	
	public String getSelectedBookmarkName()
	{
		return m_selBookmarkName;
	}

	/**
	 * The dialog is hidden but kept, so it can be shown again with its list intact.
	 */
	void cancelButton_Clicked(ActionEvent event)
	{
		this.setVisible(false);
	}

	/**
	 * The list's selected item is copied before the dialog hides, so getSelectedBookmarkName
	 * reflects the last Goto.
	 */
	void gotoButton_Clicked(ActionEvent event)
	{
		m_selBookmarkName  = m_bookmarksList.getSelectedItem();
		this.setVisible(false);
	}
	void Dialog1_WindowClosing(java.awt.event.WindowEvent event)
	{
		this.setVisible(false);
	}

	class ActionHandler implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == m_cancelButton)
				cancelButton_Clicked(event);
			else if (object == m_gotoButton)
				gotoButton_Clicked(event);
		}
	}
	/**
	 * Unlike the action handler, this handler forwards every windowClosing without checking the
	 * event source.
	 */
	static class WindowHandler extends WindowAdapter
	{
		WindowHandler(GotoBookmarkDialog adaptee)
		{
			owner = adaptee;
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			owner.Dialog1_WindowClosing(event);
		}

		private final GotoBookmarkDialog owner;
	}
	private String m_selBookmarkName = null;
	Button m_gotoButton;
	Button m_cancelButton;
	Label m_bookmarksLabel;
	MJListBox m_bookmarksList;
}
