package com.evrinex.util.awt;

import com.evrinex.mapGuide.locale.Res;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is used to display dialogs that notify users in order to make decisions and 
 * solve a problem.
 * @see AlertBox
 */
public class AskYesNoDialog extends AlertBox implements ActionListener
{
  private Button m_yesButton;
  private Button m_noButton;
  /**
   * This initializer runs after the super constructor, and neither it nor anything here touches
   * the buttons, so the buttons set during construction remain.
   */
  private boolean m_result = false;

	/**
	 * This method is used to add Yes/No buttons to Alertbox dialog.
	 * @param parent parent Frame.
	 * @param title dialog title.
	 * @param prompt dialog prompt message.
	 */
  public AskYesNoDialog(Frame parent, String title, String prompt)
  {
    super(parent, title, prompt);
  }

  /**
   * Replaces AlertBox's single OK button; it runs from the AlertBox constructor, so these fields
   * are set before this subclass's own field initializers.
   */
  public Panel createButtonPanel()
  {
    Panel panel = new Panel();
    panel.setLayout(new FlowLayout());

    m_yesButton = new Button(Res.IDS_JC_YES);
    m_noButton = new Button(Res.IDS_JC_NO);

		panel.add(m_yesButton);
		panel.add(m_noButton);
		m_yesButton.addActionListener(this);
    m_noButton.addActionListener(this);

    // ENTER maps to Yes and ESC to No through the ADSKDialog key handling.
    setOKButton(m_yesButton);
    setCancelButton(m_noButton);
    return panel;
  }

	public void actionPerformed(ActionEvent e)
	{
    if (e.getSource() == m_yesButton)
    {
      m_result = true;
    }
    else
    {
      // Any source other than Yes, including No, gives false.
      m_result = false;
    }
    setVisible(false);
    dispose();
	}

	/**
	 * This method is used to return Yes/No buttons value
	 */
  public boolean isOK()
  {
    return m_result;
  }
}
