/*
 * Builds an AWT dialog that turns Enter and Escape into button clicks for every component inside
 * it, and that can disable one outside component while it is shown. The dialog registers itself as
 * its own container listener, so each child added later is recursively given this object as key
 * listener and, if it is a container, as container listener too; removing the child undoes both.
 * keyPressed then dispatches ActionEvents to the focused button or to the default or cancel
 * button. show centres the dialog and disables the static blockedComponent, which all instances
 * share; setVisible(false) enables it again.
 */
package unnamed;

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

public class FocusDialog extends Dialog implements ContainerListener, KeyListener
{
  public Component defaultButton;
  public Component cancelButton;

  private static boolean isSpecialMode()
  {
    return FeatureFlags.mode == 3;
  }

  private static Frame resolveOwner(Frame frame, boolean modal)
  {
    // In mode 3 a modal dialog gets a freshly created Frame as its owner instead of the caller's
    // frame.
    if (modal && isSpecialMode())
    {
      frame = new Frame();
    }
    return frame;
  }

  private void centerOnScreen()
  {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = getSize();
    if (dialogSize.height > screenSize.height)
    {
      dialogSize.height = screenSize.height;
    }
    if (dialogSize.width > screenSize.width)
    {
      dialogSize.width = screenSize.width;
    }
    // The size is clamped first so the location never goes negative; for example, a 1024x768
    // screen and a 400x300 dialog give (312, 234).
    setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
  }

  // Disabled while a dialog is shown and enabled again when it is hidden.
  public static Component blockedComponent = null;

  public FocusDialog(Frame frame, boolean modal, Component component)
  {
    super(resolveOwner(frame, modal), modal);
    // This runs only when the dialog's parent differs from the frame passed in, as when
    // resolveOwner created a new one. That parent then takes the component's bounds, and the
    // component is recorded to be disabled while the dialog is shown.
    if ((component != null) && (frame != getParent()))
    {
      component.getBounds();
      getParent().setBounds(component.getBounds());
      blockedComponent = component;
    }
    addContainerListener(this);
  }

  public FocusDialog(Frame frame, String title, boolean modal, Component component)
  {
    this(frame, modal, component);
    setTitle(title);
  }

  public FocusDialog(Frame frame, boolean modal)
  {
    this(frame, modal, null);
  }

  public FocusDialog(Frame frame, String title, boolean modal)
  {
    this(frame, title, modal, null);
  }

  public void setDefaultButton(Component component)
  {
    defaultButton = component;
    // Focus is requested at once, so the component should already be placed in the dialog; a null
    // argument throws NullPointerException here.
    defaultButton.requestFocus();
  }

  public void setCancelButton(Component component)
  {
    cancelButton = component;
  }

  public void setVisible(boolean visible)
  {
    if ((!visible) && (blockedComponent != null))
    {
      // Hiding enables blockedComponent again before the dialog itself is hidden.
      blockedComponent.setEnabled(true);
    }
    super.setVisible(visible);
  }

  public void show()
  {
    centerOnScreen();
    if (blockedComponent != null)
    {
      blockedComponent.setEnabled(false);
    }
    // Any Throwable from the base show is caught here and not passed on to the caller.
    try
    {
      super.show();
    }
    catch (Throwable e)
    {
    }
  }

  public void addKeyListenerRecursive(Component component)
  {
    // Containers get the container listener before their current children are visited, so a child
    // added at any depth later is also covered through componentAdded.
    if ((component instanceof Container))
    {
      ((Container)component).addContainerListener(this);
      Component[] children = ((Container)component).getComponents();
      for (int i = 0; i < children.length; i++)
      {
        addKeyListenerRecursive(children[i]);
      }
    }
    component.addKeyListener(this);
  }

  public void removeKeyListenerRecursive(Component component)
  {
    if ((component instanceof Container))
    {
      ((Container)component).removeContainerListener(this);
      Component[] children = ((Container)component).getComponents();
      for (int i = 0; i < children.length; i++)
      {
        removeKeyListenerRecursive(children[i]);
      }
    }
    component.removeKeyListener(this);
  }

  public void componentAdded(ContainerEvent e)
  {
    // This fires for the dialog itself and for every nested container registered by
    // addKeyListenerRecursive.
    addKeyListenerRecursive(e.getChild());
  }

  public void componentRemoved(ContainerEvent e)
  {
    removeKeyListenerRecursive(e.getChild());
  }

  // Enter clicks the focused button or the default button; Escape clicks the cancel button.
  public void keyPressed(KeyEvent e)
  {
    if (e.getKeyCode() == 10)
    {
      // When this flag is set, only the default button is clicked. Otherwise a focused Button
      // clicks itself, and any other component falls back to the default button. With no default
      // button, the key is ignored.
      if (FeatureFlags.isDefaultButtonOnly())
      {
        if (this.defaultButton != null)
        {
          // 1001 is ActionEvent.ACTION_PERFORMED, dispatched straight to the target component.
          this.defaultButton.dispatchEvent(new ActionEvent(this.defaultButton, 1001, Messages.identity("VirtualClick")));
          return;
        }
      } else
      {
        Component component = e.getComponent();
        if ((component instanceof Button))
        {
          component.dispatchEvent(new ActionEvent(component, 1001, Messages.identity("VirtualClick")));
          return;
        }
        if (this.defaultButton != null)
        {
          this.defaultButton.dispatchEvent(new ActionEvent(this.defaultButton, 1001, Messages.identity("VirtualClick")));
          return;
        }
      }
    } else if ((e.getKeyCode() == 27) && (this.cancelButton != null))
    {
      // Escape has an effect only when a cancel button has been set.
      this.cancelButton.dispatchEvent(new ActionEvent(this.cancelButton, 1001, Messages.identity("VirtualClick")));
      return;
    }
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }

  // Waits up to five seconds for the component to be shown, then gives it the focus.
  public void focusWhenShowing(Component component)
  {
    new Thread()
    {
      public final int pollMillis = 250;
      public final int timeoutMillis = 5000;
      public Component target = component;
      public int maxWaitMillis = 5000;

      public void run()
      {
        int i = 0;
        while ((target != null) && (!target.isShowing()))
        {
          try
          {
            // The counter advances before it is checked: with maxWaitMillis 5000 the loop sleeps
            // 20 times, and on the 21st pass i is 5250, so it gives up. An interrupt also sets
            // target to null, so focus is never requested.
            i += 250;
            if (i > maxWaitMillis)
            {
              target = null;
              break;
            }
            Thread.sleep(250L);
          }
          catch (InterruptedException e)
          {
            target = null;
          }
        }
        if (target != null)
        {
          target.requestFocus();
        }
      }
    }
    .start();
  }
}
