package com.evrinex.util.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * This class is used to display the alert messages to the user.
 * @see ADSKDialog
 */
public class AlertBox extends ADSKDialog implements ActionListener
{
  private Button m_okButton;
  private GridBagLayout m_layout = new GridBagLayout();
  private Frame m_parent;

  private static final long ALERT_BOX_BYPASS_SLEEP = 5000;

  /**
   * Public flag checked by post() and polled by DelayedPost; while it is true, alerts queue on
   * background threads.
   */
  public static boolean m_blocked = false;

/**
 * This method is used when you want to post an alert box.  If m_blocked is true, the
 * delayed post class will be used.
 * postNow() is called instead if m_blocked is false.
 * @param parent the parent component.
 * @param title the title of the alert message.
 * @param prompt the alert message.
 * @see		DelayedPost
 */
  public static void post(Frame parent, String title, String prompt)
  {
    // When blocked, the alert is handed to a thread that waits for the flag to clear and then
    // calls postNow.
    if (m_blocked)
    {
      new DelayedPost(parent, title, prompt);
    }
    else
    {
      postNow(parent, title, prompt);
    }
  }

	/**
	 * This method is used to display a message without flow control.  In servlet mode
	 * the message is put into the frame title and the thread halts for five seconds.
	 * @param parent the parent component.
	 * @param title the title of the alert message.
	 * @param prompt the alert message.
	 */
  public static void postNow(Frame parent, String title, String prompt)
  {
    // In servlet mode, pass the message through the frame title.
    if (MapGuideMap.getServletMode())
    {
      // getFrame returns null when no Frame is found, which makes this line throw.
      getFrame(parent).setTitle(SxRes.IDS_JC_NOT_AVAILABLE + prompt);
      // Halt for 5 sec.
      try
      {
        // Blocks the calling thread for 5000 ms so the title message stays visible; an interrupt
        // just ends the wait early.
        Thread.currentThread().sleep(ALERT_BOX_BYPASS_SLEEP);
      }
      catch (InterruptedException e)
      {
        /* ignore */

      }
    }
    else
    {
      AlertBox alert = new AlertBox(parent, title, prompt);
      alert.show();
    }
  }

/**
 * The AlertBox constructor initializes the alert message box
 * @param parent the parent component.
 * @param title the title of the alert message.
 * @param prompt the alert message.
 */
  public AlertBox(Frame parent, String title, String prompt)
  {
    // Always modal, so show() blocks until OK is pressed when run off the event thread.
    super(parent, title, true);

		setLayout(m_layout);
    // Grid layout puts the image at column 0 and the message at column 1 of row 0, with the
    // buttons spanning both columns in row 1.
    addComponent( createImagePanel(), 0, 0, 1, 1);
    addComponent(createMessagePanel(prompt), 1, 0, 1, 1);
    addComponent(createButtonPanel(), 0, 1, 2, 1);
		pack();
  }

  /**
   * This method is used to create an image panel.
   * @return the panel created.
   */
  protected Panel createImagePanel()
  {
    Panel panel = new Panel();
    return panel;
  }

	/**
	 * This method is used to create a message panel.
	 * @param prompt the alert message.
	 * @return the panel created.
	 */
  protected Panel createMessagePanel(String prompt)
  {
    // One Label per line, since an AWT Label cannot wrap; GridLayout(0, 1) stacks them in one
    // column.
    Vector lines = parseLines(prompt);
    Panel panel = new Panel();
    panel.setLayout(new GridLayout(0, 1));
    
    for (int i = 0; i < lines.size(); i++)
    {
      panel.add(new Label((String)lines.elementAt(i), Label.LEFT));
    }
    return panel;
  }

	/**
	 * This method is used to create a button panel.
	 * @return the panel created.
	 */
  protected Panel createButtonPanel()
  {
		Panel panel = new Panel();

		m_okButton = new Button(Res.IDS_JC_OK);
		panel.add(m_okButton);
		m_okButton.addActionListener(this);
    // Registering the button lets ENTER trigger it and requests focus on it at construction.
    setOKButton(m_okButton);
    return panel;
  }

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_okButton)
		{
			setVisible(false);
			// The dialog is detached from its parent before dispose so the parent no longer holds
			// it.
			getParent().remove(this);
			dispose();
		}
	}

  //+--------------------------------------------------------------------------
  //+ Utility functions
  //+--------------------------------------------------------------------------

  private void addComponent(Component comp, int x, int y, int w, int h)
  {
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = w;
		gc.gridheight = h;
		gc.fill    = GridBagConstraints.NONE;
		gc.anchor  = GridBagConstraints.CENTER;
		gc.insets = new Insets(10, 10, 10, 10);

		m_layout.setConstraints(comp, gc);
		add(comp);
  }

  /**
   * Splits on "\n" and always returns at least one entry; "a\n\nb" gives "a", "", "b", and a
   * trailing newline adds an empty last line.
   */
  protected static Vector parseLines(String lines)
  {
    Vector array = new Vector();
    int start = 0;
    int stop;

    while ((stop = lines.indexOf(Res.noXlt("\n"), start)) != -1)
    {
      array.addElement(lines.substring(start, stop));
      start = stop+Res.noXlt("\n").length();
    }
    array.addElement(lines.substring(start));
    return array;
  }

  //+--------------------------------------------------------------------------
  //+ private methods
  //+--------------------------------------------------------------------------
  private static Frame getFrame(Component parent)
  {
    while (true)
    {
      if (parent instanceof Frame)
      {
        return (Frame)parent;
      }

      parent = parent.getParent();
      if (parent == null)
      {
        break;
      }
    }

    return null;
  }
}
