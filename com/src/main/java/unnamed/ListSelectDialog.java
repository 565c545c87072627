/*
 * Shows a list of strings in an AWT dialog and lets the user move selected entries out of the list
 * into a separate removed-items vector, then confirm or cancel. The caller fills the list with
 * addItems before showing the dialog. After it is hidden, the caller reads confirmed through
 * centerOnScreen and the removed strings through isSpecialMode. One shared action listener routes
 * the three buttons to onRemove, onOk and onCancel; closing the window counts as Cancel.
 */
package unnamed;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * A dialog used to remove items from a list.
 */
public class ListSelectDialog extends FocusDialog
{
  public ListBox list;
  /**
   * Collects every string taken out by onRemove and is never cleared here, so removals made before
   * a cancel are still in it; check confirmed before using it.
   */
  public Vector items;
  /**
   * True only after OK; Cancel and window close set it back to false.
   */
  public boolean confirmed;
  public Button cancelButton2;
  public Button okButton;
  public Button removeButton;

  public ListSelectDialog(Frame parent, boolean modal, MapViewer mapFrame)
  {
    super(parent, modal, mapFrame);

    items = new Vector();
    confirmed = false;

    //=============================================
    //Background color
    //=============================================
    setBackground(new Color(12632256));

    //=============================================
    //Layout
    //=============================================
    setLayout(new GridBagLayout());

    //=============================================
    //Label
    //=============================================
    final Label label = new Label(Messages.listLabelText);
    // The label spans both grid columns of row 0, so the list and the button column sit beneath
    // it.
    GridBagConstraints c = new GridBagConstraints();
    {
      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 2;
      c.gridheight = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.NONE;
      c.insets = new Insets(5, 10, 0, 0);
    }
    ((GridBagLayout)this.getLayout()).setConstraints(label, c);
    add(label);


    //=============================================
    //List box
    //=============================================
    list = new ListBox(0, true);
    GridBagConstraints c1 = new GridBagConstraints();
    {
      c1.gridx = 0;
      c1.gridy = 1;
      c1.gridwidth = 1;
      c1.gridheight = 1;
      // The list is the only child with non-zero weights, so all extra dialog space goes to it.
      c1.weightx = 1.0;
      c1.weighty = 1.0;
      c1.anchor = GridBagConstraints.CENTER;
      c1.fill = GridBagConstraints.BOTH;
      c1.insets = new Insets(5, 10, 10, 10);
    }
    ((GridBagLayout)this.getLayout()).setConstraints(list, c1);
    add(list);

    //=============================================
    //Panel
    //=============================================
    final Panel panel = new Panel();
    GridBagLayout gridbag = new GridBagLayout();
    panel.setLayout(gridbag);

    //=============================================
    //Remove button
    //=============================================
    removeButton = new Button(Messages.removeButtonText);
    GridBagConstraints c2 = new GridBagConstraints();
    {
      c2.gridx = 0;
      c2.gridy = 0;
      c2.gridwidth = 1;
      c2.gridheight = 1;
      c2.weightx = 0.0;
      c2.weighty = 0.0;
      c2.anchor = GridBagConstraints.NORTH;
      c2.fill = GridBagConstraints.HORIZONTAL;
      c2.insets = new Insets(0, 0, 20, 0);
    }
    gridbag.setConstraints(removeButton, c2);
    panel.add(removeButton);

    //=============================================
    //The 'OK' button
    //=============================================
    //Positioning
    //=============================================
    okButton = new Button(Messages.okButtonText);
    GridBagConstraints c3 = new GridBagConstraints();
    {
      c3.gridx = 0;
      c3.gridy = 1;
      c3.gridwidth = 1;
      c3.gridheight = 1;
      c3.weightx = 0.0;
      c3.weighty = 0.0;
      c3.anchor = GridBagConstraints.NORTH;
      c3.fill = GridBagConstraints.HORIZONTAL;
      c3.insets = new Insets(0, 0, 5, 0);
    }
    gridbag.setConstraints(okButton, c3);
    panel.add(okButton);

    //=============================================
    //The 'cancel' button
    //=============================================
    //Positioning
    //=============================================
    cancelButton2 = new Button(Messages.cancelButtonText);
    GridBagConstraints c4 = new GridBagConstraints();
    {
      c4.gridx = 0;
      c4.gridy = 2;
      c4.gridwidth = 1;
      c4.gridheight = 1;
      c4.weightx = 0.0;
      // Giving the last button all the panel's vertical weight, with every button anchored NORTH,
      // keeps the three buttons packed at the top of the column.
      c4.weighty = 1.0;
      c4.anchor = GridBagConstraints.NORTH;
      c4.fill = GridBagConstraints.HORIZONTAL;
      c4.insets = new Insets(0, 0, 0, 0);
    }
    gridbag.setConstraints(cancelButton2, c4);
    panel.add(cancelButton2);

    //=============================================
    //Overall positioning
    //=============================================
    GridBagConstraints c5 = new GridBagConstraints();
    {
      c5.gridx = 1;
      c5.gridy = 1;
      c5.gridwidth = 1;
      c5.gridheight = 1;
      c5.weightx = 0.0;
      c5.weighty = 0.0;
      c5.anchor = GridBagConstraints.CENTER;
      // The panel stretches vertically to match the list's row but stays only as wide as it
      // prefers.
      c5.fill = GridBagConstraints.VERTICAL;
      c5.insets = new Insets(5, 0, 0, 10);
    }
    ((GridBagLayout)this.getLayout()).setConstraints(panel, c5);
    add(panel);

    //=============================================
    //Auxiliary overall behaviour processing
    //=============================================
    addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        onWindowClosing(e);
      }
    });

    //=============================================
    //Interactor for the ListSelectDialog
    //=============================================
    final ActionListener listener1 =
      new ActionListener()
    {
      // One listener serves all three buttons and dispatches by comparing the event source with
      // each button reference.
      public void actionPerformed(ActionEvent evt)
      {
        Object source = evt.getSource();
        if (source == cancelButton2)
        {
          onCancel(evt);
        }
        else if (source == removeButton)
        {
          onRemove(evt);
        }
        else if (source == okButton)
        {
          onOk(evt);
        }
      }
    };

    //=============================================
    //Adding the listener
    //=============================================
    cancelButton2.addActionListener(listener1);
    okButton.addActionListener(listener1);
    removeButton.addActionListener(listener1);
    setTitle(Messages.dialogTitle);
    setDefaultButton(okButton);
    setCancelButton(cancelButton2);
    setSize(400, 200);
    setResizable(false);
  }

  // Adds a list of items as choices
  public void addItems(Vector itemList)
  {
    // Check argument
    if (itemList == null) {
      // A null vector, or a list not yet built, leaves the dialog unchanged.
      return;
    }
    
    // Check the dialog initialisation
    if (list == null) {
      return;
    }
    
    // Extract all the elements in the vector
    int count = itemList.size();
    // Each element is cast to String, so any other element type throws ClassCastException. Entries
    // are appended after any already in the list.
    for (int i = 0; i < count; i++) {
      // Add the item to the list
      list.addItem((String)itemList.elementAt(i));
    }
    
    // Set the selection
    list.setSelectedIndex(0);
  }

  // Accessor method for the removed items
  public Vector isSpecialMode()
  {
    // Returns the dialog's own vector rather than a copy, so later removals still show up in it.
    return items;
  }
  
  public void onOk(ActionEvent ignored)
  {
    confirmed = true;
    setVisible(false);
  }
  public void onCancel(ActionEvent ignored)
  {
    confirmed = false;
    setVisible(false);
  }
  public void onRemove(ActionEvent ignored)
  {
    // Get selected items
    int[] indices = list.getSelectedIndexes();
    // With nothing selected the method returns before updating is switched off, so it never leaves
    // the list with updating disabled.
    if (indices.length == 0)
    {
      return;
    }
    
    //Disable updating
    list.setUpdating(false);

    //Move the selected items to the removed items
    for (int i = indices.length - 1; i >= 0; i--)
    {
      //Select the elements backwards
      String item = list.getItem(indices[i]);
      // Walking the indices from last to first keeps the lower ones valid as entries are removed,
      // provided getSelectedIndexes lists them in ascending order. The removed strings therefore
      // enter items in reverse order.
      items.addElement(item);
      list.remove(indices[i]);
    }
    // Example: removing indices 1 and 3 from a,b,c,d leaves a,c, and index 1 selects c. Removing 2
    // and 3 leaves a,b; index 2 is past the end, so index 1 (b) is selected. Otherwise, with the
    // list empty or a selection still present, the remove button is disabled and focus goes to OK.
    if (list.getItemCount() > 0 && list.getSelectedIndex() < 0)
    {
      //Getting the first selected item
      int index = indices[0];
      if (index < list.getItemCount())
      {
        //Selection without update
        list.setSelectedIndex(index);
      }
      else
      {
        //Selection without update
        list.setSelectedIndex(index - 1);
      }
      list.requestFocus();
    }
    else
    {
      removeButton.setEnabled(false);
      okButton.requestFocus();
    }

    //Enables updating
    list.setUpdating(true);
  }
  
  // Window-closing event
  public void onWindowClosing(WindowEvent ignored)
  {
    // A null event is passed because onCancel never reads its argument.
    onCancel((ActionEvent)null);
  }

  // Returns whether the dialog was confirmed
  public boolean centerOnScreen()
  {
    // Reports whether the dialog was left with OK.
    return confirmed;
  }
  
}
