/*
 * Builds an about box with fixed, absolute positions: a logo, three labels, a read-only scrolling
 * text area and an OK button. The constructor places each child at an offset from the insets. Once
 * the native peer exists, addNotify grows the dialog and shifts every child by the real insets,
 * then fills in the texts and the logo. The window close box, the button and the Escape key each
 * hide and dispose the dialog in the same way.
 */
package unnamed;

import java.awt.Button;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AboutDialog extends FocusDialog {
    /**
     * Set after the first addNotify has done its sizing and text setup, so that a later addNotify,
     * as when the dialog is shown again after dispose, does not shift the children by the insets a
     * second time.
     */
    public boolean notified;

    public AboutDialog(Frame parentFrame, boolean modal, MapViewer viewer) {
        super(parentFrame, modal, viewer);
        notified = false;
        // With a null layout the setBounds calls below are final, because no layout manager moves
        // or resizes the children.
        setLayout(null);
        setVisible(false);
        setResizable(false);
        // Before a native peer exists, AWT normally reports zero insets, so this is in effect a
        // 353 by 320 area; addNotify later adds the real border sizes.
        setSize(getInsets().left + getInsets().right + 353, getInsets().top + getInsets().bottom + 320);
        closeButton = new Button();
        closeButton.setBounds(getInsets().left + 276, getInsets().top + 12, 66, 27);
        add(closeButton);
        statusLabel = new Label("");
        statusLabel.setBounds(getInsets().left + 12, getInsets().top + 60, 324, 14);
        add(statusLabel);
        subtitleLabel = new Label("");
        subtitleLabel.setBounds(getInsets().left + 12, getInsets().top + 74, 324, 14);
        add(subtitleLabel);
        infoLabel = new Label("");
        infoLabel.setBounds(getInsets().left + 12, getInsets().top + 104, 324, 14);
        add(infoLabel);
        titleLabel = new Label("");
        titleLabel.setBounds(getInsets().left + 12, getInsets().top + 128, 324, 14);
        add(titleLabel);
        textArea = new TextArea("", 0, 40, TextArea.SCROLLBARS_VERTICAL_ONLY );
        textArea.setEditable(false);
        textArea.setBounds(getInsets().left + 12, getInsets().top + 156, 330, 140);
        add(textArea);
        logo = new ImagePanel();
        logo.setBounds(getInsets().left + 12, getInsets().top + 12, 252, 36);
        add(logo);
        setTitle(Messages.aboutTitle);
        closeButton.setLabel(Messages.okButtonText);
        addWindowListener( new WindowAdapter() {
            public void windowClosing(WindowEvent wevent) {
                if (wevent.getSource() == AboutDialog.this) {
                    AboutDialog.this.closeOnWindow(wevent);
                }
            }
        });
        ActionListener actionlistener = new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                if (actionevent.getSource() == closeButton) {
                    closeOnAction(actionevent);
                }
            }
        };
        closeButton.addActionListener(actionlistener);
        setDefaultButton(closeButton);
    }

    /**
     * Calls super.addNotify first so that getInsets returns real border sizes. On the first call
     * only, it enlarges the dialog by those insets and moves each child right and down by the same
     * amounts. For example, with a left inset of 4 and a top inset of 23, the close button placed
     * at 276,12 ends up at 280,35.
     */
    public void addNotify() {
        getSize();
        super.addNotify();
        if (notified) {
            return;
        }
        setSize(getInsets().left + getInsets().right + getSize().width, getInsets().top + getInsets().bottom + getSize().height);
        Component acomponent[] = getComponents();
        for (int i = 0; i < acomponent.length; i++) {
            Point point = acomponent[i].getLocation();
            point.translate(getInsets().left, getInsets().top);
            acomponent[i].setLocation(point);
        }

        notified = true;
        specialModeInit();
    }

    private void specialModeInit() {
        statusLabel.setText(Messages.statusText);
        Font font = statusLabel.getFont();
        // Plain style, two points smaller than the status label's font, so a 12-point status font
        // gives a 10-point subtitle.
        subtitleLabel.setFont(new Font(Messages.identity("SansSerif"), 0, font.getSize() - 2));
        subtitleLabel.setText(Messages.subtitleText);
        titleLabel.setText(Messages.infoText);
        // The text area is cleared before appending, so it holds only the description, a blank
        // line and the credits.
        textArea.setText(Messages.identity(""));
        textArea.append(Messages.descriptionText);
        textArea.append(Messages.identity("\n\n"));
        textArea.append(Messages.creditsText);
        logo.setImage( ButtonImages.aboutLogo );
        // A throwaway Panel supplies the default container background, and drawImage paints the
        // logo's transparent pixels in that colour.
        Panel panel = new Panel();
        logo.setBackdropColor(panel.getBackground());
    }


    public void closeOnWindow(WindowEvent wevent) {
        setVisible(false);
        dispose();
    }

    public void closeOnAction(ActionEvent actionevent) {
        setVisible(false);
        dispose();
    }

    /**
     * Key code 27 is Escape; releasing it closes the dialog just as the OK button does.
     */
    public void keyReleased(KeyEvent keyevent) {
        if (keyevent.getKeyCode() == 27) {
            setVisible(false);
            dispose();
        }
    }

    public Button closeButton;
    public Label titleLabel;
    public Label statusLabel;
    public Label subtitleLabel;
    public Label infoLabel;
    public TextArea textArea;
    public ImagePanel logo;
}
