// Stand-in for symantec.itools.util.ZOrderUtils (Symantec Visual Cafe widget library), which no
// registry serves.
package symantec.itools.util;

import java.awt.Component;
import java.awt.Container;

/**
 * The stacking order of the components in a container.
 */
public class ZOrderUtils
{
    /**
     * True when, of two components added to a container, the first is drawn over the second.
     * AWT draws a component over those of higher z-order.
     */
    public static boolean isFirstDrawnOverSecond()
    {
        Container container = new Container();
        Component first = new Component() { };
        Component second = new Component() { };
        container.add(first);
        container.add(second);
        return container.getComponentZOrder(first) < container.getComponentZOrder(second);
    }
}
