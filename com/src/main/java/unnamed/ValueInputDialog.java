package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A dialog box to accept a value which lies in a specific range.
 */
public class ValueInputDialog extends FocusDialog
                              implements FocusListener {

  public double value = 0;
  public String message = Messages.identity("");
  public double minValue = 0;
  public double maxValue = 0;
  /**
   * Stays false unless OK passes validation; it is reset each time the dialog is shown.
   */
  public boolean confirmed = false;
  public NumberFormatter df;

  public Panel panel;
  public TextField inputField;
  public Label messageLabel;
  public Button okButton, cancelButton;

  /**
   * Constructs a <tt>ValueInputDialog</tt> that asks for values within a
   * specific range.
   * @param root the parent <tt>Frame</tt> of the new
   * <tt>ValueInputDialog</tt>.
   * @param modal <code>true</code> if the <tt>ValueInputDialog</tt> is to be
   * modal, else <code>false</code>.
   * @param context the owner providing the number formatter.
   */
  public ValueInputDialog(Frame root, boolean modal, Owner context) {

    super(root, modal, context);
    
    df = context.getConfiguration().getNumberFormatter();
    
    // Null layout makes doLayout place the single panel by hand inside a 10 pixel margin.
    setLayout(null);

    panel = new Panel();
    add(panel);

    BorderLayout pl = new BorderLayout();
    panel.setLayout(pl);

    Panel leftPanel = new Panel();
    leftPanel.setLayout(new FlowLayout());

    leftPanel.add(new Label(Messages.valueLabelText));
    inputField = new TextField(15);
    inputField.addFocusListener(this);
    leftPanel.add(inputField);
    // Created with the message current at construction; setMessage updates it later.
    messageLabel = new Label(message);
    leftPanel.add(messageLabel);

    panel.add(leftPanel, BorderLayout.WEST);

    Panel rightPanel = new Panel();
    BorderLayout bl = new BorderLayout();
    rightPanel.setLayout(bl);
    okButton = new Button(Messages.okButtonText);
    rightPanel.add(okButton, BorderLayout.NORTH);

    cancelButton = new Button(Messages.cancelButtonText);
    rightPanel.add(cancelButton, BorderLayout.SOUTH);
    bl.setVgap(5);

    panel.add(rightPanel, BorderLayout.EAST);

    setTitle(Messages.valueDialogTitle);
    setResizable(false);

    // register listeners for the window closing event
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        if (e.getSource() == ValueInputDialog.this) {
          ValueInputDialog.this.onWindowClosing(e);
        }
      }
    });

    ActionListener al = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        // Both checks run independently; a source can match at most one button.
        if (source == cancelButton) {
          onCancel(evt);
        }
        if (source == okButton) {
          onOk(evt);
        }
      }
    };

    // add listeners to buttons
    cancelButton.addActionListener(al);
    okButton.addActionListener(al);

    // register these buttons with the dialog
    setDefaultButton(okButton);
    setCancelButton(cancelButton);
  }


  /**
   * Sets the value of this <tt>ValueInputDialog</tt>.
   * @param value the <tt>double</tt> value of this <tt>ValueInputDialog</tt>.
   */
  public void setValue(double value) {

    this.value = value;
    // The field shows the formatted value; value itself changes again only when validation
    // succeeds.
    inputField.setText(df.format(value));
  }


  /**
   * Sets the message of this <tt>ValueInputDialog</tt>.
   * @param message the message of this <tt>ValueInputDialog</tt>.
   */
  public void setMessage(String message) {

    this.message = message;
    messageLabel.setText(message);
  }


  /**
   * Sets the minimum value of this <tt>ValueInputDialog</tt>.
   * @param minValue the minimum <tt>double</tt> value of this
   * <tt>ValueInputDialog</tt>.
   */
  public void setMinValue(double minValue) {

    this.minValue = minValue;
  }


  /**
   * Sets the maximum value of this <tt>ValueInputDialog</tt>.
   * @param maxValue the maximum <tt>double</tt> value of this
   * <tt>ValueInputDialog</tt>.
   */
  public void setMaxValue(double maxValue) {

    this.maxValue = maxValue;
  }


  /**
   * Returns the value of this <tt>ValueInputDialog</tt>.
   * @return Returns the value of this <tt>ValueInputDialog</tt>.
   */
  public double getValue() {

    return value;
  }


  /**
   * Returns the message of this <tt>ValueInputDialog</tt>.
   * @return Returns the message of this <tt>ValueInputDialog</tt>.
   */
  public String getMessage() {

    return message;
  }


  /**
   * Returns <code>true</code> if OK has been pressed, else
   * <code>false</code>.
   */
  public boolean isConfirmed() {

    return confirmed;
  }


  /**
   * Shows the <tt>ValueInputDialog</tt>.
   * @see Dialog#show()
   */
  public void show() {

    confirmed = false;
    // Packing before requesting focus sizes the dialog from getPreferredSize so the field is laid
    // out first.
    pack();
    inputField.requestFocus();
    inputField.selectAll();
    super.show();
  }


  /**
   * Returns the preferred dimension of this dialog.
   * @return Returns the preferred size of this component.
   * @see java.awt.Component#getPreferredSize()
   */
  public java.awt.Dimension getPreferredSize() {

    Insets insets = getInsets();
    java.awt.Dimension ps = panel.getPreferredSize();

    // Adds 20 pixels to each dimension to match the 10 pixel margin on each side in doLayout.
    return new Dimension(ps.width + insets.left + insets.right + 20,
                         ps.height + insets.top + insets.bottom + 20);
  }


  /**
   * Recalculates the layout of components within the
   * <tt>ValueInputDialog</tt>.
   * @see java.awt.Container#doLayout()
   */
  public void doLayout() {

    Insets insets = getInsets();
    Dimension d = getSize();

    int tLeft = insets.left + 10;
    int tRight = d.width - 10 - insets.right;
    int tTop = insets.top + 10;
    int tBottom = d.height - 10 - insets.bottom;

    // sets bounds of the panel
    panel.setBounds(tLeft, tTop, tRight - tLeft, tBottom - tTop);
  }


  //-----[event handling]-----------------------------------------------------


  /**
   * Handles the <tt>ActionEvent</tt> <tt>e</tt> that occurred for the
   * <tt>cancelButton</tt>.
   * @param e the <tt>ActionEvent</tt> to handle.
   * @see ActionListener#actionPerformed(ActionEvent)
   */
  public void onCancel(ActionEvent e) {

    // Cancel hides the dialog without changing value or confirmed.
    setVisible(false);
  }


  /**
   * Handles the <tt>ActionEvent</tt> <tt>e</tt> that occurred for the
   * <tt>okButton</tt>.
   * @param e the <tt>ActionEvent</tt> to handle.
   * @see ActionListener#actionPerformed(ActionEvent)
   */
  public void onOk(ActionEvent e) {

    if (validateInput()) {
      // confirmed is set before hiding; with a modal dialog show returns on hide, so readers right
      // after show see it already true.
      confirmed = true;
      setVisible(false);
    }
  }


  /**
   * Handles the window closing relating to the <tt>ValueInputDialog</tt>.
   */
  public void onWindowClosing(WindowEvent e) {

    this.setVisible(false);
  }


  /**
   * Validates the entered value.
   * If it is not valid, an error message is shown to the user and the
   * input field gets the focus again.
   * @return Returns <code>true</code> if the entered value is valid, else
   * <code>false</code>.
   * @see #onOk(ActionEvent)
   */
  public boolean validateInput() {

    String s = null;
    boolean result = false;
    
    // A null result from the formatter means the text could not be parsed.
    Number num = df.parse(inputField.getText());
    double d = 0;
    if (num != null) {
      d = num.doubleValue();
      // Both bounds are inclusive; with the default 0 and 0 only zero is accepted until the range
      // is set.
      if ((d >= minValue) && (d <= maxValue)) {
        value = d;
        result = true;
      } else {
        s = StringUtil2.format(Messages.outOfRangeMessage,
                               (Object) String.valueOf(minValue),
                               (Object) String.valueOf(maxValue));
      }
    } else {
      s = Messages.invalidNumberMessage;
    }

    if (! result) {
      // s is never null here because every failing path assigns a message.
      MessageDialog.showMessage((Frame) getParent(),
                                 Messages.errorTitle,
                                 s);
      // Focus returns to the field with its text selected so the user can retype at once.
      inputField.requestFocus();
      inputField.selectAll();
    }
    return result;
  }

  
  //-----[FocusListener interface]--------------------------------------------
  

  /**
   * Handles the "focus gained" event.
   * @see FocusListener#focusGained(FocusEvent)
   */
  public void focusGained(FocusEvent focusEvent) {

    if (focusEvent.getSource() == inputField) {
      inputField.selectAll();
    }
  }


  /**
   * Handles the "focus lost" event.
   * @see FocusListener#focusLost(FocusEvent)
   */
  public void focusLost(FocusEvent focusEvent) {

    if (focusEvent.getSource() == inputField) {
      // Clears the selection when focus leaves so no stale highlight remains.
      inputField.select(0, 0);
    }
  }
}
