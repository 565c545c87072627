// Stand-in for symantec.itools.awt.View (Symantec Visual Cafe widget library), which no registry
// serves.
package symantec.itools.awt;

import java.awt.Panel;

/**
 * A panel that shows a view of some data; OutlineView is one.
 */
public class View extends Panel
{
}
