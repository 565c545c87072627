/*
 * On mouse release, writes the editor's URL list file, but only when the editor has a viewer and
 * that viewer's URL list is on.
 */
package unnamed;

import java.awt.event.MouseEvent;

public class ClickHandler extends MouseHandler
{
	public MapCanvas editor;

	public ClickHandler(MapCanvas editor)
	{
		super();
		this.editor = editor;
	}

	public void mouseReleased(MouseEvent e)
	{
		MapViewer view = editor.getViewer();
		if (view != null)
		{
			if (view.isUrlListOn())
			{
				editor.writeUrlListFile();
			}
		}
	}
}
