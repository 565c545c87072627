package com.evrinex.util.awt;

import com.evrinex.mapGuide.locale.Res;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup dialog for prompting the user to make a choice
 */
public class YesOrNoDialog extends ADSKDialog implements ActionListener
{
	/**
	 * Shows the dialog and returns the user's choice
	 * 
	 * @param parent Parent frame
	 * @param title Title of dialog
	 * @param prompt Prompt asking user to choose
	 * @param defaultValue What to return by default
	 * @return User's choice
	 */
	public static boolean doit(Frame parent, String title, String prompt,
			boolean defaultValue)
	{
		// The dialog is modal, so show blocks until a button or a close hides it.
		YesOrNoDialog dialog = new YesOrNoDialog(parent, title, prompt,
				defaultValue);
		dialog.show();
		return dialog.m_result;
	}

	/**
	 * Constructor
	 * 
	 * @param parent Parent frame
	 * @param title Title of dialog
	 * @param prompt Prompt asking user to choose
	 * @param defaultValue What to return by default
	 */
	public YesOrNoDialog(Frame parent, String title, String prompt,
			boolean defaultValue)
	{
		super(parent, title, true);

		m_promptLabel = new Label(prompt);
		m_choicePanel = new Panel();
		m_yesButton = new Button(Res.IDS_JC_YES);
		m_choicePanel.add(Res.noXlt("Center"), m_yesButton);
		m_noButton = new Button(Res.IDS_JC_NO);
		m_choicePanel.add(Res.noXlt("Center"), m_noButton);

		m_layout = new GridBagLayout();
		setLayout(m_layout);

		addComponent(m_promptLabel, 0, 0, 1, 1);
		addComponent(m_choicePanel, 0, 1, 1, 1);

		m_yesButton.addActionListener(this);
		m_noButton.addActionListener(this);

		pack();

		m_default = defaultValue;

		// The default choice also becomes the OK button, and the other the cancel button.
		if(defaultValue)
		{
			setOKButton(m_yesButton);
			setCancelButton(m_noButton);
		}
		else
		{
			setOKButton(m_noButton);
			setCancelButton(m_yesButton);
		}

	}

	public void show()
	{
		// Reset before display so closing without pressing a button returns the default.
		m_result = m_default;

		Rectangle parentBounds = getParent().getBounds();
		Rectangle bounds = getBounds();

		// Centers the dialog over the parent frame; e.g. parent at x 100, width 800 and dialog
		// width 200 gives x 400.
		setLocation(parentBounds.x + (parentBounds.width - bounds.width) / 2,
				parentBounds.y + (parentBounds.height - bounds.height) / 2);

		super.show();

		// Because the dialog is modal, this runs only after it has been hidden.
		if(m_default)
			m_yesButton.requestFocus();
		else
			m_noButton.requestFocus();
	}

	/**
	 * ActionListener interface
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Either button records its choice and hides the dialog, which lets doit return.
		if(e.getSource() == m_yesButton)
		{
			m_result = true;
			setVisible(false);
		}
		else if(e.getSource() == m_noButton)
		{
			m_result = false;
			setVisible(false);
		}
	}

	private void addComponent(Component c, int x, int y, int w, int h)
	{
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		// Every component gets a 10 pixel margin on all sides.
		gbc.insets = new Insets(10, 10, 10, 10);
		m_layout.setConstraints(c, gbc);

		add(c);
	}

	private boolean m_result = false;
	private boolean m_default;
	private Label m_promptLabel;
	private Panel m_choicePanel;
	private Button m_yesButton;
	private Button m_noButton;
	private GridBagLayout m_layout;
}
