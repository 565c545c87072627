/*
 * Canvas that keeps keyboard focus in a public flag and repaints on each focus change, so painting
 * can reflect it.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusAwareCanvas extends BaseCanvas
{
	public boolean focused = false;

	public FocusAwareCanvas()
	{
		addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
				focused = true;
				repaint();
			}

			public void focusLost(FocusEvent e)
			{
				focused = false;
				repaint();
			}
		});
	}
}
