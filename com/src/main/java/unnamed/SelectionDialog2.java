/*
 * An AWT dialog showing a caption, a list filled from the items vector, and OK and Cancel buttons.
 * The constructor lays out a GridBag field panel in the center and a button panel on the east, and
 * routes button, list and window-close events through the inner SymAction and SymWindow listeners.
 * The list is filled during the first addNotify, so setItems must come before the dialog becomes
 * displayable. OK or a list action stores the selected list position in result and sets status to
 * 1; Cancel or closing the window sets status to 0; either way the dialog hides, leaves its parent
 * and is disposed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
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
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Dialog that lets the user pick one entry from a list.
 **/
public class SelectionDialog2  extends FocusDialog {

    public Panel fieldPanel;
    public Label messageLabel;
    public ListBox listBox;
    public Panel buttonPanel;
    public Button okButton;
    public Button cancelButton11;

    /**
     * The vector is kept by reference and only read at the first addNotify, so later calls do not
     * change the shown list.
     */
    public void setItems(Vector newItems) {
        items = newItems;
    }
    public SelectionDialog2(Frame owner, boolean modal) {
        super(owner, modal);
        setLayout(new BorderLayout(0,0));
        // Before the peer exists the insets are zero, so this sets 414 by 164; addNotify later
        // grows it by the real insets.
        setSize(getInsets().left + getInsets().right + 414,getInsets().top + getInsets().bottom + 164);
        setBackground(Color.lightGray);
        fieldPanel = new Panel();
        GridBagLayout gridBag = new GridBagLayout();
        fieldPanel.setLayout(gridBag);
        fieldPanel.setBounds(getInsets().left + 0,getInsets().top + 0,330,164);
        add(Messages.identity("Center"), fieldPanel);
        messageLabel = new Label(Messages.listCaption);
        messageLabel.setBounds(5,5,325,23);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5,5,0,0);
        gridBag.setConstraints(messageLabel,gridBagConstraints);
        fieldPanel.add(messageLabel);
        listBox = new ListBox(0,false);

        listBox.setBounds(5,28,320,131);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0,5,5,5);
        gridBag.setConstraints(listBox,gridBagConstraints);
        fieldPanel.add(listBox);
        buttonPanel = new Panel();
        gridBag = new GridBagLayout();
        buttonPanel.setLayout(gridBag);
        buttonPanel.setBounds(getInsets().left + 330,getInsets().top + 0,84,164);
        add(Messages.identity("East"), buttonPanel);
        okButton = new Button();
        okButton.setLabel(Messages.okButtonText);
        okButton.setBounds(0,56,79,23);
        okButton.setBackground(java.awt.Color.lightGray);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0,0,5,5);
        gridBag.setConstraints(okButton,gridBagConstraints);
        buttonPanel.add(okButton);
        cancelButton11 = new Button();
        cancelButton11.setLabel(Messages.cancelButtonText);
        cancelButton11.setBounds(0,84,79,23);
        cancelButton11.setBackground(java.awt.Color.lightGray);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0,0,0,5);
        gridBag.setConstraints(cancelButton11,gridBagConstraints);
        buttonPanel.add(cancelButton11);

        setTitle(Messages.dialogTitle);
        setResizable(false);

        // One SymAction instance serves both buttons and the list, dispatching on the event
        // source.
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        SymAction lSymAction = new SymAction();
        okButton.addActionListener(lSymAction);
        cancelButton11.addActionListener(lSymAction);
        listBox.addActionListener(lSymAction);

    setDefaultButton(okButton);
    setCancelButton(cancelButton11);
    }

    /**
     * Adjusts the size and the component positions to the insets once,
     * then fills the list.
     **/
    @Override
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        // The peer's real insets are known only after this call, which is why the size was read
        // before it.
        super.addNotify();

        // A later addNotify, for example after the dialog was made undisplayable, returns here, so
        // the size is not grown twice and the list is not filled twice.
        if (packed)
            return;

        // Adjust size of the dialog according to the insets
        setSize(getInsets().left + getInsets().right + size.width,
          getInsets().top + getInsets().bottom + size.height);

        // Shift the position of all components by the insets.
        Component components[] = getComponents();
        Point point;
        for (int i = 0; i < components.length; ++i) {
            point = components[i].getLocation();
            point.translate(getInsets().left, getInsets().top);
            components[i].setLocation(point);
        }

        packed = true;

    // Fills the list only now; a null items vector throws here, and every element must be a
    // NamedEntry.
    isSpecialMode();
  }

    /**
     * Shows the dialog centered on its parent.
     *
     **/
    public void show() {
        // Centers on the parent's bounds: with a parent 800 by 600 at 100, 50 and this dialog 414
        // by 164, the location is 293, 268. A dialog larger than its parent gets negative offsets
        // and sits above and left of the parent's origin.
        Rectangle parentBounds = getParent().getBounds();
        Rectangle bounds = getBounds();
        setLocation(parentBounds.x + (parentBounds.width - bounds.width)/2, parentBounds.y + (parentBounds.height - bounds.height)/2);
        super.show();
    }

    class SymWindow extends java.awt.event.WindowAdapter {
        /**
         * Events from other windows are ignored; only this dialog's close request reaches
         * onWindowClosing.
         */
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == SelectionDialog2.this)
                onWindowClosing(event);
        }
    }

    /**
     * A window is closing.
     *
     * @param event Event related to the window closing.
     **/
    public void onWindowClosing(java.awt.event.WindowEvent event) {
      // Closing the window counts as Cancel, so status ends as 0 and result keeps its earlier
      // value.
      onCancel(null);
    }

    private void isSpecialMode() {
      // Adds each entry's name, formatted with Messages.countFormat, and skips null names; result
      // is therefore a list position that matches the items index only while no earlier name was
      // null. The first row is selected when items is non-empty.
      if (items.size() > 0) {
            //
            // fill list box with strings
            //
            for (int i = 0; i < items.size(); i++) {
                //
                // get current item
                //
                NamedEntry namedItem = (NamedEntry) items.elementAt(i);

                //
                // add string to listbox (if not null)
                //
                String item = namedItem.name;

                if (item != null) {
                    item = StringUtil2.format(item, Messages.countFormat);
                    listBox.add(item);
                }
            }

            //
            // set default selection to first item
            //
            listBox.select(0);
        }
    }

    private void centerOnScreen() {
      // status and the selected index are stored before the dialog is hidden and disposed, so
      // callers can read both fields once it has closed.
      status = 1;
      result = listBox.getSelectedIndex();
      setVisible(false);
      getParent().remove(this);
      dispose();
    }

    /**
     * A selection has been made in the list.  Do the same as Ok.
     *
     * @param action The action that was performed on the list.
     **/
    public void onListAction(ActionEvent action) {
      centerOnScreen();
    }

    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            // The source is compared by identity against the three components; any other source is
            // ignored.
            Object object = event.getSource();
            if (object == okButton)
                onOk(event);
            else if (object == cancelButton11)
                onCancel(event);
            else if (object == listBox)
                    onListAction(event);
        }
    }

    public void onOk(ActionEvent action) {
        // OK and a list action both end in the same accept path.
        centerOnScreen();
    }

    public void onCancel(ActionEvent action) {
      // result is left untouched, so it still holds its initial 1 or a value from an earlier OK;
      // only status tells Cancel from OK.
      status = 0;
      setVisible(false);
      getParent().remove(this);
      dispose();
    }

    /**
     * Selected list position after OK or a list action; starts at 1 and is not changed by Cancel.
     */
    public int result = 1;
    /**
     * 1 after OK or a list action, 0 after Cancel or a window close, and 0 before either happens.
     */
    public int status = 0;
    /**
     * Set by the first addNotify so later calls skip the inset adjustment and the list fill.
     */
    public boolean packed = false;
    public Vector items;
}
