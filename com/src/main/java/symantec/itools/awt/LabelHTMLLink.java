/*
 * A label that sets its link through the inherited link property. When its Action listener fires,
 * it opens that URL via context.showDocument, in the named frame if one is set.
 */
package symantec.itools.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.net.URL;

/**
*
* A HTML link Label
*
**/
public class LabelHTMLLink extends LabelButton {

    protected URL url;

    public
    void
    setURL(URL url) throws PropertyVetoException{
        super.setLinkURL(url);
        // Caches the stored URL in the field that Action reads, while getURL reads the inherited
        // value.
        this.url = getLinkURL();

    }

    public
    URL
    getURL() {
        return super.getLinkURL();
    }

    class Action implements ActionListener {
        public
        void
        actionPerformed(ActionEvent e) {
            if (context != null) {
                if (frame != null && frame.length() != 0) {
                    context.showDocument(url, frame);
                }
                else {
                    context.showDocument(url);
                }
            }
        }
    }
}
