/*
 * Base mouse handler whose press and release do nothing and whose mode and click queries return 0;
 * setOwner records the owning tool.
 */
package unnamed;

import java.awt.event.MouseEvent;

public class MouseHandler
{
	public MouseTool owner;

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public int getMode(int defaultMode)
	{
		return 0;
	}

	public int getDefaultMode()
	{
		return getMode(0);
	}

	public int mouseClicked(MouseEvent e)
	{
		return 0;
	}

	public void setOwner(MouseTool owner)
	{
		this.owner = owner;
	}
}
