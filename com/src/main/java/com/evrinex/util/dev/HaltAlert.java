/*
 * Shows a small titled dialog with one OK button, which DevUtil.halt displays when a root frame
 * has been set. The constructor places the button by absolute bounds inside the insets, and show
 * centres the dialog on its parent before displaying it. Two listeners close it: HaltAL hides and
 * disposes the dialog when OK is pressed, and HaltWL does the same when the window is being
 * closed.
 */
package com.evrinex.util.dev;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.awt.ADSKDialog;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HaltAlert extends ADSKDialog
{
  Button m_okButton;
  
  public HaltAlert(Frame root)
  {
    super(root, true);
    setLayout(null);
    setSize(getInsets().left + getInsets().right + 100,
            getInsets().top + getInsets().bottom + 100);
    m_okButton = new Button(Res.noXlt("OK"));
    // A 30-pixel button at offset 35 is centred in the 100-pixel content area, since 35 + 30 + 35
    // = 100.
    m_okButton.setBounds(getInsets().left + 35, getInsets().top + 35, 30, 30);
    add(m_okButton);
    setTitle(Res.noXlt("Halt Alert !"));
    addWindowListener(new HaltWL(this));
    m_okButton.addActionListener(new HaltAL());
    setOKButton(m_okButton);
  }

  public void show()
  {
    Rectangle parentRect = getParent().getBounds();
    Rectangle ourRect = getBounds();                
    // A parent at x 0 with width 800 and a dialog of width 300 puts the dialog at x 250.
    setLocation(parentRect.x + (parentRect.width - ourRect.width) / 2,
                parentRect.y + (parentRect.height- ourRect.height) / 2);
    super.show();
  }


  public void actionPerformed(ActionEvent ev)
  {
    if (ev.getSource() == m_okButton)
    {
      setVisible(false);
    }
  }

  static class HaltWL extends WindowAdapter 
  {
    private final HaltAlert alert;

    HaltWL(HaltAlert alert)
    {
      this.alert = alert;
    }

    public void windowClosing(WindowEvent ev)
    {
      if (ev.getSource() == alert)
      {
	alert.setVisible(false);
      }
      alert.dispose();
    }
  }

  class HaltAL implements ActionListener
  {
    public void actionPerformed(ActionEvent ev)
    {
        if (ev.getSource() == m_okButton)
        {
            setVisible(false);
            dispose();
        }
    }

  }
}
