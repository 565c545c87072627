package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
public class ValueSliderDialog extends FocusDialog
                               implements FocusListener {

  /**
   * Defaults of 1 make 1 the only value accepted until the range is set.
   */
  public double value = 1;
  public double minValue = 1;
  public double maxValue = 1;
  public boolean confirmed = false;
  public NumberFormatter df;

  public Label titleLabel;
  public Label unitLabel;
  public Label displayLabel;

  public Label maxLabel;
  public Label minLabel;
  public TextField inputField;

  public GridBagLayout layout;

  public Button okButton, cancelButton;

  /**
   * Constructs a <tt>ValueSliderDialog</tt> that asks for values within a
   * specific range.
   * @param root the parent <tt>Frame</tt> of the new
   * <tt>ValueSliderDialog</tt>.
   * @param modal <code>true</code> if the <tt>ValueSliderDialog</tt> is to be
   * modal, else <code>false</code>.
   * @param context the owner providing the number formatter.
   */
  public ValueSliderDialog(Frame root, boolean modal,
                           Owner context) {

    super(root, modal, context);

    df = context.getConfiguration().getNumberFormatter();

    titleLabel = new Label(Messages.currentValueLabelText);
    titleLabel.setAlignment(Label.RIGHT);

    // unitLabel and minLabel both show the fixed ratio prefix in front of the current and new
    // values.
    unitLabel = new Label(Messages.identity("1 : "));
    unitLabel.setAlignment(Label.LEFT);

    displayLabel = new Label();
    displayLabel.setAlignment(Label.LEFT);

    maxLabel = new Label(Messages.newValueLabelText);
    maxLabel.setAlignment(Label.RIGHT);

    minLabel = new Label(Messages.identity("1 : "));
    minLabel.setAlignment(Label.LEFT);

    inputField = new TextField(15);
    inputField.addFocusListener(this);

    // a panel containing the OK and Cancel buttons at the bottom
    Panel panel = new Panel();
    okButton = new Button(Messages.okButtonText);
    // The panel keeps its default flow layout, so the BorderLayout constraint has no effect and
    // the buttons sit side by side.
    panel.add(okButton, BorderLayout.CENTER);

    cancelButton = new Button(Messages.cancelButtonText);
    panel.add(cancelButton, BorderLayout.CENTER);

    layout = new GridBagLayout();
    setLayout(layout);

    // The last argument picks anchor and insets in placeComponent: 1 labels right of column 0, 2
    // the prefix, 3 the value, 4 the centred button row.
    placeComponent(titleLabel, 0, 0, 1, 1, 1);
    placeComponent(unitLabel, 1, 0, 1, 1, 2);
    placeComponent(displayLabel, 2, 0, 1, 1, 3);

    placeComponent(maxLabel, 0, 1, 1, 1, 1);
    placeComponent(minLabel, 1, 1, 1, 1, 2);
    placeComponent(inputField, 2, 1, 1, 1, 3);

    // the panel to center the two buttons
    placeComponent(panel, 0, 2, 3, 1, 4);

    setTitle(Messages.scaleDialogTitle);
    setResizable(false);

    // register listeners for the window closing event
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        if (e.getSource() == ValueSliderDialog.this) {
          ValueSliderDialog.this.onWindowClosing(e);
        }
      }
    });

    ActionListener al = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if (source == cancelButton) {
          onCancel(evt);
        } else if (source == okButton) {
          onOk(evt);
        }
      }
    };

    // add listeners to buttons
    okButton.addActionListener(al);
    cancelButton.addActionListener(al);

    // register these buttons with the dialog
    setDefaultButton(okButton);
    setCancelButton(cancelButton);

  } // constructor


  /**
   * Sets the value of this <tt>ValueSliderDialog</tt>.
   * @param value the <tt>double</tt> value of this
   * <tt>ValueSliderDialog</tt>.
   */
  public void setValue(double value) {

    this.value = value;

    String s = df.format(this.value);
    // The two leading spaces separate the value from the ratio prefix label.
    displayLabel.setText(Messages.identity("  ") + s);
    inputField.setText(s);
  }


  /**
   * Returns the value of this <tt>ValueSliderDialog</tt>.
   * @return the <tt>double</tt> value of this
   * <tt>ValueSliderDialog</tt>.
   */
  public double getValue() {

    return value;
  }


  /**
   * Returns <code>true</code> if OK has been pressed, else
   * <code>false</code>.
   */
  public boolean isConfirmed() {

    return confirmed;
  }


  /**
   * Sets the minimum value of this <tt>ValueSliderDialog</tt>.
   * @param minValue the minimum <tt>double</tt> value of this
   * <tt>ValueSliderDialog</tt>.
   */
  public void setMinValue(double minValue) {

    this.minValue = minValue;
  }


  /**
   * Sets the maximum value of this <tt>ValueSliderDialog</tt>.
   * @param maxValue the maximum <tt>double</tt> value of this
   * <tt>ValueSliderDialog</tt>.
   */
  public void setMaxValue(double maxValue) {

    this.maxValue = maxValue;
  }


  /**
   * Sets grid position, span and one of four anchor and inset presets before adding the component;
   * any other preset value leaves the defaults.
   */
  private void placeComponent(Component c,
                              int column, int row,
                              int width, int height,
                              int where) {

    GridBagConstraints gbc = new GridBagConstraints();
    switch (where) {
      case 1:
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        break;
      case 2:
        gbc.anchor = GridBagConstraints.EAST;
        // Zero right inset here and zero left inset in preset 3 keep the prefix and value
        // touching.
        gbc.insets = new Insets(5, 5, 5, 0);
        break;
      case 3:
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 0, 5, 5);
        break;
      case 4:
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(5, 5, 5, 5);
        break;
    }

    gbc.gridx = column;
    gbc.gridy = row;
    gbc.gridwidth = width;
    gbc.gridheight = height;
    // NONE keeps every component at its preferred size inside its cell.
    gbc.fill = GridBagConstraints.NONE;

    layout.setConstraints(c, gbc);
    add(c);
  }


  /**
   * Shows the <tt>ValueSliderDialog</tt>.
   * @see Dialog#show()
   */
  public void show() {
    // Packs to the grid's preferred size, then selects the field so typing replaces the value.
    pack();
    inputField.requestFocus();
    inputField.selectAll();
    super.show();
  }


  //-----[event handling]-----------------------------------------------------


  /**
   * Handles the <tt>ActionEvent</tt> <tt>e</tt> that occurred for the
   * <tt>cancelButton</tt>.
   * @param e the <tt>ActionEvent</tt> to handle.
   * @see ActionListener#actionPerformed(ActionEvent)
   */
  public void onCancel(ActionEvent e) {

    // Cancel clears confirmed, so a reused dialog does not report an earlier OK.
    confirmed = false;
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
      // confirmed is set before hiding; with a modal dialog show returns on hide, so callers right
      // after show see it already true.
      confirmed = true;
      setVisible(false);
    }
  }


  /**
   * Handles the window closing relating to the <tt>ValueSliderDialog</tt>.
   */
  public void onWindowClosing(WindowEvent e) {

    confirmed = false;
    this.setVisible(false);
  }


/**
 * Validates the entered value.
 * If it is not valid, an error message is shown to the user and the
 * input field gets the focus again.
 * @return Returns <tt>true</tt> if the entered value is valid, else
 * <tt>false</tt>.
 * @see #onOk(ActionEvent)
 */
  public boolean validateInput() {

    boolean result = false;
    String s = null;
    // A null result means the text could not be parsed; that message is shown.
    Number num = df.parse(inputField.getText());

    double d = 0;
    if (num != null) {
      d = num.doubleValue();
        // Both bounds are inclusive; an out-of-range value leaves the stored value unchanged.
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
      MessageDialog.showMessage((Frame) getParent(),
                                 Messages.errorTitle,
                                 s);
      // Focus and selection return to the field so the user can correct the entry directly.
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
      // Clears the selection when focus leaves the field.
      inputField.select(0, 0);
    }
  }
}
