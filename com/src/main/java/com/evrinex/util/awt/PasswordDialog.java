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
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PasswordDialog extends ADSKDialog implements ActionListener
{

	// Flag to indicate that the OK button was pressed
	private boolean m_isOk = false;

	// Informational and Input components
	private Label m_promptLabel;
	private Label m_userNameLabel;
	private TextField m_userNameText;
	private Label m_passwordLabel;
	private TextField m_passwordText;

	// Choice Panel
	private Panel m_choicePanel;
	private Button m_okButton;
	private Button m_cancelButton;

	// Layout Managers for Dialog
	private GridBagLayout m_layout;

	// Constants
	private static final int m_USER_NAME_FIELD_SIZE = 20;
	private static final int m_PASSWORD_FIELD_SIZE = 20;

	// Constructor Method
	public PasswordDialog(Frame parent, String prompt)
	{
		super(parent, Res.IDS_JC_AUTHENTICATION_REQUIRED, true); // modal

		// Create our components
		m_promptLabel = new Label(prompt);
		m_userNameLabel = new Label(Res.IDS_JC_USER_NAME);
		m_userNameLabel.setAlignment(Label.RIGHT);
		m_userNameText = new TextField(m_USER_NAME_FIELD_SIZE);
		m_passwordLabel = new Label(Res.IDS_JC_PASSWORD);
		m_passwordLabel.setAlignment(Label.RIGHT);
		m_passwordText = new TextField(m_PASSWORD_FIELD_SIZE);
		// Both fields are 20 columns wide. The password field echoes '*' instead of the typed
		// characters.
		m_passwordText.setEchoChar(Res.noXlt('*'));

		m_choicePanel = new Panel();
		m_okButton = new Button(Res.IDS_JC_OK);
		m_choicePanel.add(m_okButton, "Center");
		m_cancelButton = new Button(Res.IDS_JC_CANCEL);
		m_choicePanel.add(m_cancelButton, "Center");

		// Layout Components on the Dialog
		m_layout = new GridBagLayout();
		setLayout(m_layout);
		// Grid columns 0-1 hold the labels and columns 3-4 the fields. The prompt spans two rows
		// and all 5 columns, and the button panel spans the bottom row.
		addComponent(m_promptLabel, 0, 0, 5, 2);
		addComponent(m_userNameLabel, 0, 2, 2, 1);
		addComponent(m_userNameText, 3, 2, 2, 1);
		addComponent(m_passwordLabel, 0, 3, 2, 1);
		addComponent(m_passwordText, 3, 3, 2, 1);
		addComponent(m_choicePanel, 0, 4, 5, 1);

		// Setup Dialog
		pack();
		setOKButton(m_okButton);
		setCancelButton(m_cancelButton);

		// Handle Dialog and Dialog Component Events
		m_userNameText.addActionListener(this);
		m_passwordText.addActionListener(this);
		m_okButton.addActionListener(this);
		m_cancelButton.addActionListener(this);
	}

	// Show Method
	public void show()
	{
		// Reset OK/Cancel Flag
		m_isOk = false;

		// Center the Dialog to the Parent
		Rectangle parentRect = getParent().getBounds();
		Rectangle dialogRec = getBounds();
		// Centers the dialog on the parent's bounds. Bounds taken after pack give the real dialog
		// size.
		setLocation(parentRect.x + (parentRect.width - dialogRec.width) / 2,
					parentRect.y + (parentRect.height - dialogRec.height) / 2);

		// Display the Dialog
		super.show();
	}



	// Returns the State of the OK Button
	public boolean getIsOk()
	{
		return m_isOk;
	}

	// User Name Set Method
	public void setUserName(String userName)
	{
		m_userNameText.setText(userName);
	}

	// User Name Get Method
	public String getUserName()
	{
		return m_userNameText.getText();
	}

	// Password Set Method
	public void setPassword(String password)
	{
		m_passwordText.setText(password);
	}

	// Password Get Method
	public String getPassword()
	{
		return m_passwordText.getText();
	}

	// Dialog Event Handler(s)
	public void actionPerformed(ActionEvent event)
	{
		// Check for the User Name Field
		if (event.getSource() == m_userNameText)
		{
			// Ignore Return key press if nothing entered
			if (m_userNameText.getText().equals(""));
			else
			{
				if (m_passwordText.getText().equals(""))
				{
					m_passwordText.requestFocus();
				}
				else
				{
					m_isOk = true;
					setVisible(false);
				}
			}
		}

			// Check for Password Field
		else if (event.getSource() == m_passwordText)
		{
			// Ignore Return key press if nothing entered
			if (m_passwordText.getText().equals(""));
			else
			{
				if (m_userNameText.getText().equals(""))
				{
					m_userNameText.requestFocus();
				}
				else
				{
					m_isOk = true;
					setVisible(false);
				}
			}
		}
		else if (event.getSource() == m_okButton)
		{
			if (m_userNameText.getText().equals(""))
			{
				m_userNameText.requestFocus();
			}
			else if (m_passwordText.getText().equals(""))
			{
				m_passwordText.requestFocus();
			}
			else
			{
				m_isOk = true;
				setVisible(false);
			}
		}
		else if (event.getSource() == m_cancelButton)
		{
			setVisible(false);
		}
	}

	// Layout Component Method(s)
	private void addComponent(Component component, int x, int y, int width, int height)
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = x;
		constraints.gridy = y;
		constraints.gridwidth = width;
		constraints.gridheight = height;
		constraints.fill = constraints.NONE;
		constraints.anchor = constraints.CENTER;
		constraints.insets = new Insets(10, 10, 10, 10);

		m_layout.setConstraints(component, constraints);
		add(component);
	}
}
