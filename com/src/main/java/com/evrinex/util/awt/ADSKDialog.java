/*
 * Base dialog that maps Enter and Escape to virtual clicks. It listens to its own container
 * events, and each component added is wired recursively so the dialog becomes key listener on
 * every descendant. keyPressed then dispatches an ActionEvent to the OK or Cancel component set
 * through setOKButton and setCancelButton. show centers the dialog and disables an optional caller
 * component until setVisible(false). Modal dialogs on a Microsoft VM get a fresh Frame as owner,
 * and that frame is given the caller's bounds.
 */
package com.evrinex.util.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.PlatformInspector;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Base dialog.
 * Notes that OK will be triggered when ENTER key was pressed, 
 * and Cancel will be triggered when ESC key was pressed.
 * @see AlertBox
 */
public class ADSKDialog extends Dialog implements ContainerListener, KeyListener
{
  /**
   * Targets of the virtual clicks; keyPressed skips one that is still null.
   */
  private Component okButton;
  private Component cancelButton;
  
  private static boolean isMicrosoftVM()
  {
    return PlatformInspector.m_vendor == PlatformInspector.VENDOR_MICROSOFT;
  }
  
  /**
   * A new Frame replaces the given owner only for a modal dialog on a Microsoft VM.
   */
  private static Frame getParentFrame(Frame parent, boolean bAdjust)
  {
    if (bAdjust && isMicrosoftVM())
    {
      parent = new Frame();
    }
    return parent;
  }
  
  /**
   * Size is clamped to the screen so the offsets never go negative; a 400x300 dialog on a 1024x768
   * screen lands at (312, 234).
   */
  private void center()
  {
    Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    Dimension mySize = getSize();
    
    if (mySize.height > screenSize.height){mySize.height = screenSize.height;}
    if (mySize.width > screenSize.width){mySize.width = screenSize.width;}
    setLocation((screenSize.width - mySize.width)/2, (screenSize.height - mySize.height)/2);
  }
  
  /**
   * Static, so it is shared by all instances: the last dialog built with a caller under a
   * replacement frame sets it, and show and setVisible act on that one.
   */
  private static Component m_caller = null;
  public ADSKDialog(Frame parent, boolean modal, Component caller)
  {
    super(getParentFrame(parent, modal), modal);
    if (caller != null)
    {
      // True only when getParentFrame supplied a new frame, which then takes the caller's bounds.
      if (parent != getParent())
      {
        caller.getBounds();
        getParent().setBounds(caller.getBounds());
        m_caller = caller;
      }
    }
    // Without this, components added to the dialog would get no key listener.
    addContainerListener(this);
  }  

  public ADSKDialog(Frame parent, String title, boolean modal, Component caller)
  {
    this(parent, modal, caller);
    setTitle(title);
  }  

  public ADSKDialog(Frame parent)
  {
    this(parent, false, null);
  }
  
  public ADSKDialog(Frame parent, boolean modal)
  {
    this(parent, modal, null);
  }
  
  public ADSKDialog(Frame parent, String title)
  {
    this(parent, title, false, null);
  }

  /**
   * Constructor for ADSKDialog with title, parent and modal options.
   * @param parent parent frame.
   * @param title dialog title.
   * @param modal modal option.
   */
  public ADSKDialog(Frame parent, String title, boolean modal)
  {
    this(parent, title, modal, null);
  }
  
  /**
   * Set dialog OK button.
   * @param okButton the button used as the dialog OK button.
   */
  public void setOKButton(Component okButton)
  {
    this.okButton = okButton;
    // Focus moves to the OK component at once, so okButton must not be null.
    okButton.requestFocus();
  }
  
  /**
   * Set dialog Cancel button.
   * @param cancelButton the button used as the dialog Cancel button.
   */
  public void setCancelButton(Component cancelButton)
  {
    this.cancelButton = cancelButton;
  }
  
  /**
   * Shows or hides the dialog; hiding re-enables the caller.
   * @param enabled whether the dialog is shown
   */
  public void setVisible(boolean enabled)
  {
    if (!enabled)
    {
      if (m_caller != null){m_caller.setEnabled(true);}
    }
    super.setVisible(enabled);
  }
  
  /**
   * Show the dialog at the center of the screen.
   */
  public void show()
  {
    center();
    // Any Throwable from super.show is caught and dropped.
    if (m_caller != null){m_caller.setEnabled(false);}
    try{super.show();}catch(Throwable t){}
  }
  
  /**
   * Each container gets the container listener before its children are visited, so later additions
   * anywhere in the tree are wired too; containers also get the key listener.
   */
  protected void configureListeners(java.awt.Component comp)
  {
    if (comp instanceof Container)
    {
      ((Container)comp).addContainerListener(this);
      Component child[] = ((Container)comp).getComponents();
      for (int i = 0; i < child.length; i++)
      {
        configureListeners(child[i]);
      }
    }
    comp.addKeyListener(this);
  }
  
  protected void unconfigureListeners(java.awt.Component comp)
  {
    if (comp instanceof Container)
    {
      ((Container)comp).removeContainerListener(this);
      Component child[] = ((Container)comp).getComponents();
      for (int i = 0; i < child.length; i++)
      {
        unconfigureListeners(child[i]);
      }
    }
    comp.removeKeyListener(this);
  }
  
  public void componentAdded(ContainerEvent e){configureListeners(e.getChild());}
  public void componentRemoved(ContainerEvent e){unconfigureListeners(e.getChild());}
  public void keyReleased(KeyEvent e){}
  public void keyTyped(KeyEvent e){}
  
  public void keyPressed(KeyEvent e)
  {
    // On Mac OS Enter always clicks the OK component; elsewhere a Button that is the key event's
    // source is clicked itself, and the OK component only otherwise.
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      if (PlatformInspector.isMacOS())
      {
        if (okButton != null)
        {
          okButton.dispatchEvent(new ActionEvent(okButton, ActionEvent.ACTION_PERFORMED, Res.noXlt("VirtualClick")));
        }
        return;
      }
      else
      {
        Component src = e.getComponent();
        if (src instanceof Button)
        {
          src.dispatchEvent(new ActionEvent(src, ActionEvent.ACTION_PERFORMED, Res.noXlt("VirtualClick")));
          return;
        }
        else if (okButton != null)
        {
          okButton.dispatchEvent(new ActionEvent(okButton, ActionEvent.ACTION_PERFORMED, Res.noXlt("VirtualClick")));
          return;
        }
      }
    }
    else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      if (cancelButton != null)
      {
        cancelButton.dispatchEvent(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, Res.noXlt("VirtualClick")));
      }
      return;
    }
  }
  /**
   * Polls every 250 ms until the component shows, then requests focus. It gives up on interrupt or
   * when the count passes the timeout, so with the 5000 ms default it quits at 5250 after twenty
   * sleeps.
   */
  static class SetFocusThread extends Thread
  {
    private final ADSKDialog dialog;
    final int kCheckInterval;
    final int kDefaultTimeOut;
    int m_nTimeOut;
    Component m_comp;
    public SetFocusThread(ADSKDialog dialog, Component comp)
    {
      this.dialog = dialog;
      kCheckInterval = 250;
      kDefaultTimeOut = 5000;
      m_comp = comp;
      m_nTimeOut = kDefaultTimeOut;
    }
    public SetFocusThread(ADSKDialog dialog, Component comp, int nTimeOut)
    {
      this.dialog = dialog;
      kCheckInterval = 250;
      kDefaultTimeOut = 5000;
      m_comp = comp;
      m_nTimeOut = nTimeOut;
    }
    public void run()
    {
      int nTime = 0;
      while ((m_comp != null) && (!m_comp.isShowing()))
      {
        try
        {
          nTime += kCheckInterval;
          if (nTime > m_nTimeOut)
          {
            m_comp = null;
            break;
          }
          sleep(kCheckInterval);
        }
        catch (InterruptedException ie)
        {
          m_comp = null;
          break;
        }
      }
      if (m_comp != null)
      {
        m_comp.requestFocus();
      }
    }
  }

	/**
	 * This method is used to set a component as the dialog focus.
	 * @param comp the component to which focus will be requested.
	 */
  public void setDialogFocus(Component comp)
  {
    // Starts a new thread per call and returns at once.
    new SetFocusThread(this, comp).start();
  }
}
