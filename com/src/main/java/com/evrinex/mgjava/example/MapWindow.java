package com.evrinex.mgjava.example;

import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mgjava.MGMapComponent;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A host for MGMapComponent: opens a window showing the map window file (.MWF) whose URL is given
 * on the command line.
 */
public class MapWindow
{
	/**
	 * Makes the map component as this host does: with the default version information and no
	 * MGMapContext, so the map has no document base and links are not shown.
	 */
	public static MGMapComponent createMap()
	{
		return new MGMapComponent(new VersionInfo());
	}

	public static void main(String[] args)
	{
		if (args.length != 1)
		{
			System.err.println("usage: java com.evrinex.mgjava.example.MapWindow <MWF URL>");
			System.exit(2);
		}

		MGMapComponent map = createMap();
		Frame frame = new Frame(args[0]);
		frame.add(map, BorderLayout.CENTER);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		frame.setSize(800, 600);

		// The component initialises its map when it gets a peer, so the URL is set after showing.
		frame.setVisible(true);
		map.setUrl(args[0]);
	}
}
