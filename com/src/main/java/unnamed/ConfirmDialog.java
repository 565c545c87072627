/*
 * Adds an OK and a cancel button to MessageDialog. centerOnScreen builds the button panel,
 * registers this dialog as the listener of both buttons and sets the default and cancel buttons. A
 * click records whether OK was the source, then hides and disposes the dialog; isConfirmed reports
 * the result afterwards.
 */
package unnamed;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ConfirmDialog
    extends MessageDialog
    implements ActionListener
    {
    public Button  okButton, cancelButton;
    /**
     * Stays false unless OK is pressed, so closing the dialog any other way reads as not
     * confirmed.
     */
    public boolean confirmed = false;

    //---------------------------------------------------------------------------
    public ConfirmDialog(Frame owner,
                         String title,
                         String message)
        {
        super(owner, title, message);
        }

    //---------------------------------------------------------------------------
    public Panel centerOnScreen()
        {
        Panel panel = new Panel();
        panel.setLayout(new FlowLayout());

        okButton = new Button(Labels.q1);
        cancelButton = new Button(Labels.q2);

        panel.add(okButton);
        panel.add(cancelButton);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        setDefaultButton(okButton);
        setCancelButton(cancelButton);

        return panel;
        }

    //---------------------------------------------------------------------------
    public void actionPerformed(ActionEvent event)
        {
        // Any source other than okButton, cancel included, counts as a refusal.
        if (event.getSource() == okButton)
            { confirmed = true; }
        else
            { confirmed = false; }

        // Hide first, then dispose to release the window resources.
        setVisible(false);
        dispose();
        }

    //---------------------------------------------------------------------------
    public boolean isConfirmed()
        {
        return confirmed;
        }
    }
  //end class ConfirmDialog
