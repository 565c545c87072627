/*
 * Login dialog that collects a user name and a masked password and records whether the user
 * confirmed them. The constructor lays out labels, fields and an OK/Cancel panel on a grid bag and
 * listens for actions on both fields and both buttons. show resets the confirmed flag and centres
 * the dialog over its parent before showing it. Callers then read isConfirmed, getUserName and
 * getPassword.
 */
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
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LoginDialog extends Dialog2 implements ActionListener {
    
    /**
     * True only after a submit with both fields non-empty; show resets it and Cancel leaves it
     * false.
     */
    public boolean confirmed = false;
    public Label messageLabel;
    
    public Label userLabel;
    public TextField userField;
    
    public Label passwordLabel;
    public TextField passwordField;
    
    public Panel buttonPanel;
    public Button okButton;
    public Button cancelButton;
    
    public GridBagLayout layout;
    
    public LoginDialog(Frame frame, String message) {
        super(frame, Labels.loginDialogTitle, true);
        
        messageLabel = new Label(message);
        
        userLabel = new Label(Labels.userNameText);
        userLabel.setAlignment(Label.RIGHT);
        userField = new TextField(20);
        
        passwordLabel = new Label(Labels.passwordText);
        passwordLabel.setAlignment(Label.RIGHT);
        passwordField = new TextField(20);
        passwordField.setEchoChar(Labels.identity('*'));
        
        buttonPanel = new Panel();
        okButton = new Button(Labels.okButtonText);
        buttonPanel.add(okButton, BorderLayout.CENTER);
        cancelButton = new Button(Labels.cancelButtonText);
        buttonPanel.add(cancelButton, BorderLayout.CENTER);
        
        layout = new GridBagLayout();
        setLayout(layout);
        
        // Grid cells: the message spans five columns and two rows at the top, labels sit in
        // columns 0-1 and fields in columns 3-4 on rows 2 and 3, and the buttons span row 4.
        addToLayout(messageLabel,0,0,5,2);
        addToLayout(userLabel,0,2,2,1);
        addToLayout(userField,3,2,2,1);
        addToLayout(passwordLabel,0,3,2,1);
        addToLayout(passwordField,3,3,2,1);
        addToLayout(buttonPanel,0,4,5,1);
        
        // Packing here sets the size that show relies on when centring.
        this.pack();
        
        setDefaultButton(okButton);
        setCancelButton(cancelButton);
        userField.addActionListener(this);
        passwordField.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }
    
    public void show() {
        confirmed = false;
        Rectangle parentBounds = getParent().getBounds();
        Rectangle bounds = getBounds();
        
        // Centres over the parent: with the parent at x 100, width 800, and the dialog 300 wide, x
        // = 100 + (800 - 300) / 2 = 350; y is worked out the same way.
        setLocation(parentBounds.x + (parentBounds.width - bounds.width) / 2,
        parentBounds.y + (parentBounds.height - bounds.height) / 2);
        
        super.show();
    }
    
    public boolean isConfirmed() {
        return confirmed;
    }
    
    public String getUserName() {
        return userField.getText();
    }
    
    public String getPassword() {
        return passwordField.getText();
    }
    
    /**
     * Enter in a non-empty field confirms when the other field is filled, otherwise it moves focus
     * there; Enter in an empty field does nothing. OK focuses the first empty field, user name
     * first, or confirms when both are filled. Cancel only hides.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == userField) {
            if (!userField.getText().equals("")) {
                if (passwordField.getText().equals(""))
                    passwordField.requestFocus();
                else {
                    confirmed = true;
                    setVisible(false);
                }
            }
        } else if (event.getSource() == passwordField) {
            if (!passwordField.getText().equals("")) {
                if (userField.getText().equals(""))
                    userField.requestFocus();
                else {
                    confirmed = true;
                    setVisible(false);
                }
            }
        } else if (event.getSource() == okButton) {
            if (userField.getText().equals(""))
                userField.requestFocus();
            else if (passwordField.getText().equals(""))
                passwordField.requestFocus();
            else {
                confirmed = true;
                setVisible(false);
            }
        } else if (event.getSource() == cancelButton) {
            setVisible(false);
        }
    }
    
    /**
     * Places a component at column x, row y spanning xSpan by ySpan cells, centred at its
     * preferred size with a 10-pixel margin all round.
     */
    private void addToLayout(
        Component comp,
        int x,
        int y,
        int xSpan,
        int ySpan
    ) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = xSpan;
        constraints.gridheight = ySpan;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(10,10,10,10);
        layout.setConstraints(comp, constraints);
        add(comp);
    }
}
