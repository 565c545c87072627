/*
 * Shows a chosen list of zoom targets and records which one the user picks. The caller must call
 * setZoomObjects before the dialog is first realized, because addNotify fills the list from that
 * vector through initializeComponents. OK and an action event from the list both run okAction,
 * which sets m_ok to 1 and stores the list's selected index. Cancel and a window close both run
 * cancelButton_Action, which sets m_ok to 0. Either path hides the dialog, removes it from its
 * parent and disposes it, so the caller reads m_ok and m_objectSelectedIndex afterwards.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.util.StringUtil;
import com.evrinex.util.awt.ADSKDialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.util.Vector;

public class DialogZoomGotoObject extends ADSKDialog
{
	/**
	 * Holds ZoomObjectInfo entries that are cast on read. It stays null until setZoomObjects is
	 * called, and initializeComponents calls size() on it without a null check.
	 */
	private Vector m_zoomObjects;

	public void setZoomObjects(Vector v)
	{
		m_zoomObjects = v;
	}

	/**
	 * Only okAction overwrites this, so after a cancel it keeps its previous value, which starts
	 * at 1.
	 */
	public int m_objectSelectedIndex = 1;
	/**
	 * Holds 1 after OK or a list action and 0 after cancel or window close.
	 */
	public int m_ok = 0;

	public DialogZoomGotoObject(Frame parent, boolean modal)
	{
		super(parent, modal);
		setLayout(new BorderLayout(0,0));
		setSize(getInsets().left + getInsets().right + 414,getInsets().top + getInsets().bottom + 164);
		setBackground(Color.lightGray);
		panel1 = new Panel();
		GridBagLayout panel1Constraint = new GridBagLayout();
		panel1.setLayout(panel1Constraint);
		// These bounds are only initial values, because the BorderLayout of the dialog and the
		// GridBag constraints set the real sizes and positions at layout time.
		panel1.setBounds(getInsets().left + 0,getInsets().top + 0,330,164);
		add(com.evrinex.mapGuide.locale.Res.noXlt("Center"), panel1);
		label1 = new Label(com.evrinex.mapGuide.locale.Res.IDS_JC_LOCATION);
		label1.setBounds(5,5,325,23);
		GridBagConstraints constraint1 = new GridBagConstraints();
		constraint1.gridx = 0;
		constraint1.gridy = 0;
		constraint1.weightx = 1.0;
		constraint1.fill = GridBagConstraints.HORIZONTAL;
		constraint1.insets = new Insets(5,5,0,0);
		((GridBagLayout)panel1.getLayout()).setConstraints(label1,constraint1);
		panel1.add(label1);
		zoomList = new com.evrinex.util.awt.MJListBox(0,false);
		zoomList.setBounds(5,28,320,131);
		GridBagConstraints constraint2 = new GridBagConstraints();
		constraint2.gridx = 0;
		constraint2.gridy = 1;
		constraint2.weightx = 1.0;
		constraint2.weighty = 1.0;
		constraint2.fill = GridBagConstraints.BOTH;
		constraint2.insets = new Insets(0,5,5,5);
		((GridBagLayout)panel1.getLayout()).setConstraints(zoomList,constraint2);
		panel1.add(zoomList);
		panel2 = new Panel();
		GridBagLayout panel2Constraint = new GridBagLayout();
		panel2.setLayout(panel2Constraint);
		panel2.setBounds(getInsets().left + 330,getInsets().top + 0,84,164);
		add(com.evrinex.mapGuide.locale.Res.noXlt("East"), panel2);
		okButton = new Button();
		okButton.setLabel(com.evrinex.mapGuide.locale.Res.IDS_JC_OK);
		okButton.setBounds(0,56,79,23);
		okButton.setBackground(Color.lightGray);
		GridBagConstraints constraint3 = new GridBagConstraints();
		constraint3.gridx = 0;
		constraint3.gridy = 0;
		constraint3.fill = GridBagConstraints.HORIZONTAL;
		constraint3.insets = new Insets(0,0,5,5);
		((GridBagLayout)panel2.getLayout()).setConstraints(okButton,constraint3);
		panel2.add(okButton);
		cancelButton = new Button();
		cancelButton.setLabel(com.evrinex.mapGuide.locale.Res.IDS_JC_CANCEL);
		cancelButton.setBounds(0,84,79,23);
		cancelButton.setBackground(Color.lightGray);
		GridBagConstraints constraint4 = new GridBagConstraints();
		constraint4.gridx = 0;
		constraint4.gridy = 1;
		constraint4.fill = GridBagConstraints.HORIZONTAL;
		constraint4.insets = new Insets(0,0,0,5);
		((GridBagLayout)panel2.getLayout()).setConstraints(cancelButton,constraint4);
		panel2.add(cancelButton);
		setTitle(com.evrinex.mapGuide.locale.Res.IDS_JC_ZOOM_GOTO);
		setResizable(false);

		// A window close is routed to the same code as Cancel.
		addWindowListener(new ZgWindow(this));
		ZgAction lZgAction = new ZgAction();
		okButton.addActionListener(lZgAction);
		cancelButton.addActionListener(lZgAction);
		// An action event from the list confirms the selection just as OK does.
		zoomList.addActionListener(lZgAction);

		setOKButton(okButton);
		setCancelButton(cancelButton);
	}

	/**
	 * The size is read before super.addNotify creates the peer so that the insets can be added to
	 * the designed size. The fComponentsAdjusted flag makes the resize, the shift and the list
	 * fill happen only on the first call, so a later addNotify neither grows the dialog again nor
	 * adds the items a second time.
	 */
	public void addNotify()
	{
		Dimension size = getSize();
		super.addNotify();

		if (fComponentsAdjusted)
			return;

		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
		initializeComponents();
	}

	public DialogZoomGotoObject(Frame parent, String title, boolean modal)
	{
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * Becomes true after the first addNotify has adjusted the layout and filled the list.
	 */
	boolean fComponentsAdjusted = false;
	/**
	 * Centres the dialog over its parent before showing it. For example, a parent at (100, 50)
	 * with size 800x600 and a dialog of 414x164 gives x = 100 + 386/2 = 293 and y = 50 + 436/2 =
	 * 268.
	 */
	public void show()
	{
		Rectangle bounds = getParent().getBounds();
		Rectangle abounds =  getBounds();

		setLocation(bounds.x + (bounds.width - abounds.width)/ 2,
				bounds.y + (bounds.height - abounds.height)/2);

		super.show();
	}

	void DialogZoomGotoObject_WindowClosing(java.awt.event.WindowEvent event)
	{
		cancelButton_Action(null);
	}

	/**
	 * Entries whose name is null add no row, so a list position counts only the named entries
	 * before it. For an empty vector the list stays empty and nothing is selected.
	 */
	private void initializeComponents()
	{
		if (m_zoomObjects.size() > 0){
			for (int i = 0;  i < m_zoomObjects.size(); i++){
				ZoomObjectInfo info = (ZoomObjectInfo)  m_zoomObjects.elementAt(i);

				String objectName = info.m_objectName;

					if (objectName != null){
					// Each name is passed through StringUtil.mgReplaceCR with
					// Res.IDS_CR_REPLACEMENT before it is added as a list row.
					objectName = StringUtil.mgReplaceCR(objectName, com.evrinex.mapGuide.locale.Res.IDS_CR_REPLACEMENT);
					zoomList.addItem(objectName);
				}
			}
			zoomList.select(0);
		}
	}

	/**
	 * The selected index must be read before dispose. Removing the dialog from its parent and
	 * disposing it means a new instance is needed to ask again.
	 */
	private void okAction()
	{
		m_ok = 1;
		m_objectSelectedIndex = zoomList.getSelectedIndex();
		setVisible(false);
		Container parent = getParent();
		parent.remove(this);
		dispose();
	}

	void zoomList_Action(ActionEvent event)
	{
		okAction();
	}

	void okButton_Action(ActionEvent event)
	{
		okAction();
	}

	/**
	 * m_objectSelectedIndex is left untouched here.
	 */
	void cancelButton_Action(ActionEvent event)
	{
		m_ok = 0;
		setVisible(false);
		Container parent = getParent();
		parent.remove(this);
		dispose();
	}

	/**
	 * Dispatches by comparing the event source with each component by reference, and ignores any
	 * other source.
	 */
	class ZgAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == okButton)
				okButton_Action(event);
			else if (object == cancelButton)
				cancelButton_Action(event);
			else if (object == zoomList)
				zoomList_Action(event);
		}
	}

	/**
	 * Forwards windowClosing only when the event comes from the dialog it was built for.
	 */
	static class ZgWindow extends WindowAdapter
	{
		ZgWindow(DialogZoomGotoObject adaptee)
		{
			owner = adaptee;
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			if (event.getSource() == owner)
				owner.DialogZoomGotoObject_WindowClosing(event);
		}

		private final DialogZoomGotoObject owner;
	}

	Panel panel1;
	Label label1;
	com.evrinex.util.awt.MJListBox zoomList;
	Panel panel2;
	Button okButton;
	Button cancelButton;
}
