package com.evrinex.mgjava.jobs;

import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGMapComponent;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.example.MapWindow;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import standin.author.MapDescription;
import standin.author.MwfAuthor;
import standin.mapserver.MapServer;

/**
 * The sample map (stubs' standin/sample.map) served by the map-server stand-in on a free port,
 * its .MWF written by the author stand-in, shown in a window by MGMapComponent as the example
 * (MapWindow) makes it and loaded with setUrl.
 */
public class SampleMap implements AutoCloseable
{
	public final MapServer server;
	public final MapDescription description;
	public final File mwf;
	public final MGMapComponent map;
	public final Frame frame;

	/**
	 * Created once per JVM, when the class loads, and shared by every SampleMap.
	 */
	private static final File HOME;
	static {
		try {
			HOME = Files.createTempDirectory("viewer-home").toFile();
		} catch (java.io.IOException e) {
			// A static initializer cannot throw a checked exception, so the IOException is
			// wrapped.
			throw new ExceptionInInitializerError(e);
		}
	}

	/** extra: more description statements (reports, menus, ...) added to the sample's. */
	public SampleMap(File dir, String... extra) throws Exception
	{
		// Log4j reads this property when it first starts, so it must be set before any viewer
		// class logs.
		System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
		// The viewer keeps its preferences, bookmarks and temporary files under the user's home
		// (the temporary files' folder once for all maps): one of its own for the test run.
		System.setProperty("user.home", HOME.getAbsolutePath());
		int port;
		// The socket is closed before the map server binds the port it found.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String text;
		try (InputStream in = SampleMap.class.getResourceAsStream("/standin/sample.map")) {
			// ISO-8859-1 maps bytes one to one, so writing the text back with it keeps every byte.
			text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
		// The description names a fixed port; it is served on the free one.
		File desc = new File(dir, "sample.map");
		Files.write(desc.toPath(), text.replace("http://localhost:8008/", "http://localhost:" + port + "/")
			.concat("\n" + String.join("\n", extra) + "\n")
			.getBytes(StandardCharsets.ISO_8859_1));
		description = new MapDescription(desc);
		server = new MapServer(Collections.singletonList(description));
		// The server must be running before setUrl, because the map fetches its layers from it.
		server.start(port);
		mwf = new File(dir, "sample.mwf");
		try (OutputStream out = new FileOutputStream(mwf)) {
			MwfAuthor.writeMwf(description, out);
		}
		map = MapWindow.createMap();
		frame = new Frame("sample");
		frame.add(map);
		// The frame is sized and shown so the canvas has a real size; pixel conversions and mouse
		// events depend on it.
		frame.setSize(800, 600);
		frame.setVisible(true);
		map.setUrl(mwf.toURI().toURL().toString());
		// The layers come from the map server after the map has opened.
		waitFor(() -> {
			// A missing layer or object list means the map is still loading; the wait goes on
			// until Lakes has both objects and the map is idle.
			MGMapLayer lakes = map.getMapLayer("Lakes");
			MGCollection objects = lakes == null ? null : lakes.getMapObjectsEx();
			return objects != null && objects.size() == 2 && !map.isBusy();
		});
	}

	/** Waits up to 20 seconds for the condition; fails when it does not come. */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException
	{
		// The deadline counts from each call, so one test's several waits are bounded together
		// only by the test timeout.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// The condition is polled every 50 ms.
			Thread.sleep(50);
		}
	}

	/**
	 * Starts a call that opens a modal dialog on a thread of its own and gives back the dialog of
	 * the given class once it shows; join the thread to see the call end.
	 */
	public static <T extends java.awt.Window> T openDialog(Class<T> type, Runnable call, Thread[] thread)
		throws InterruptedException
	{
		thread[0] = new Thread(call);
		// A daemon thread still blocked in a modal dialog does not keep the JVM alive.
		thread[0].setDaemon(true);
		thread[0].start();
		java.awt.Window[] found = new java.awt.Window[1];
		waitFor(() -> {
			// If several matching windows are showing, the last in getWindows order is returned.
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found[0] = w;
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/** Presses ENTER in the dialog, as a user does to press its OK button. */
	public static void pressEnter(com.evrinex.util.awt.ADSKDialog dialog) throws Exception
	{
		// keyPressed is called on the dialog itself, bypassing focus routing, so the dialog needs
		// no focus.
		java.awt.EventQueue.invokeAndWait(() -> dialog.keyPressed(new java.awt.event.KeyEvent(dialog,
			java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_ENTER, '\n')));
	}

	/** The map canvas inside the component. */
	public com.evrinex.mapGuide.viewer.awt.MapView view()
	{
		// The canvas is found through the component's first child.
		return ((com.evrinex.mapGuide.viewer.awt.MapGuideMap) map.getComponent(0)).getMapView();
	}

	/** Presses and releases the left mouse button at the pixel of the map canvas. */
	public void click(int x, int y) throws Exception
	{
		java.awt.Component c = view();
		// Posting to the system queue sends the events through normal dispatch to the canvas's
		// listeners.
		for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED })
			java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new java.awt.event.MouseEvent(c, id,
				System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, java.awt.event.MouseEvent.BUTTON1));
		// Events posted before this empty task are handled before it runs, so both have been
		// handled on return.
		java.awt.EventQueue.invokeAndWait(() -> { });
	}

	/** Posts mouse events of the left button at the pixel of the map canvas, in order, and waits for them. */
	public void mouse(int clicks, int x, int y, int... ids) throws Exception
	{
		java.awt.Component c = view();
		for (int id : ids)
			java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new java.awt.event.MouseEvent(c, id,
				System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, java.awt.event.MouseEvent.BUTTON1));
		java.awt.EventQueue.invokeAndWait(() -> { });
	}

	/** Drags with the left button from one pixel of the map canvas to another. */
	public void drag(int x0, int y0, int x1, int y1) throws Exception
	{
		mouse(1, x0, y0, java.awt.event.MouseEvent.MOUSE_PRESSED);
		// A drag event midway lets the mode see movement before the end point.
		mouse(1, (x0 + x1) / 2, (y0 + y1) / 2, java.awt.event.MouseEvent.MOUSE_DRAGGED);
		mouse(1, x1, y1, java.awt.event.MouseEvent.MOUSE_DRAGGED, java.awt.event.MouseEvent.MOUSE_RELEASED);
	}

	/** Double-clicks the left button at the pixel of the map canvas. */
	public void doubleClick(int x, int y) throws Exception
	{
		click(x, y);
		// A second press and release with a click count of 2 follows the first click, as a real
		// double click does.
		mouse(2, x, y, java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED);
	}

	/** The pixel of the map canvas that shows the map point (MCS: longitude, latitude here). */
	public int[] pixel(double x, double y)
	{
		float[] p = view().mcsToPixel(x, y);
		// Rounds to the nearest pixel; e.g. 399.6 becomes 400.
		return new int[] { Math.round(p[0]), Math.round(p[1]) };
	}

	/** Performs a command of the map's popup menu (MapViewPopupMenu), as its menu item does. */
	public void popup(String command) throws Exception
	{
		// Reaches the private field by name, so renaming it makes this throw NoSuchFieldException.
		java.lang.reflect.Field listener = com.evrinex.mapGuide.viewer.awt.MapView.class.getDeclaredField("m_popupListener");
		listener.setAccessible(true);
		((java.awt.event.ActionListener) listener.get(view())).actionPerformed(
			new java.awt.event.ActionEvent(view(), java.awt.event.ActionEvent.ACTION_PERFORMED, command));
	}

	/** The index-th component of the type inside the container, level by level. */
	public static <T> T find(java.awt.Container container, Class<T> type, int index)
	{
		java.util.List<java.awt.Component> all = new java.util.ArrayList<>();
		// Breadth-first: the index counts matches level by level. With fewer matches, get throws
		// IndexOutOfBoundsException.
		java.util.Deque<java.awt.Component> todo = new java.util.ArrayDeque<>(java.util.List.of(container.getComponents()));
		while (!todo.isEmpty()) {
			java.awt.Component c = todo.removeFirst();
			if (type.isInstance(c))
				all.add(c);
			if (c instanceof java.awt.Container)
				for (java.awt.Component k : ((java.awt.Container) c).getComponents())
					todo.addLast(k);
		}
		return type.cast(all.get(index));
	}

	/** The map server's base URL. */
	public String serverUrl()
	{
		return "http://localhost:" + server.port() + "/";
	}

	@Override
	public void close()
	{
		// Dialogs a failed test left open go with the window.
		for (java.awt.Window w : java.awt.Window.getWindows())
			w.dispose();
		server.stop();
	}
}
