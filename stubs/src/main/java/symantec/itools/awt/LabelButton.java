// Stand-in for symantec.itools.awt.LabelButton (Symantec Visual Cafe widget library), which no
// registry serves.
package symantec.itools.awt;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Container;
import java.beans.PropertyVetoException;
import java.net.URL;

/**
 * A button that holds a link: the URL it leads to, the frame to show it in, and the applet
 * context that can show it, taken from the applet the button is placed in.
 */
public class LabelButton extends Button
{
    protected AppletContext context;
    protected String frame;
    private URL linkURL;

    public void setLinkURL(URL url) throws PropertyVetoException
    {
        linkURL = url;
    }

    public URL getLinkURL()
    {
        return linkURL;
    }

    public void addNotify()
    {
        super.addNotify();
        for (Container c = getParent(); c != null; c = c.getParent()) {
            if (c instanceof Applet) {
                context = ((Applet) c).getAppletContext();
                break;
            }
        }
    }
}
