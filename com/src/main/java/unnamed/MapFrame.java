/*
 * Hosts a map view, built by a subclass, in an AWT frame and keeps it sized, placed and loaded for
 * a pool of reusable viewers. initialize builds the view's URL from url plus DEFAULT_OPTIONS,
 * creates the view with a loader that resolves only the "mwfUrl" key, sizes and places the frame,
 * waits for the view to load and hides the frame unless fitScreen is set. updateRequest reuses an
 * existing view by resizing, rescaling and reloading it, or stores the URL and scale and runs
 * initialize when no view exists yet. setBusy and handleCancel track the busy state and return
 * viewers to ViewerPool, while the matches methods let callers test whether a frame already shows
 * a given URL, size or cache key.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class MapFrame extends Frame
{
	//--------------------------------------------------------------------------------------------------------
	public static final String MAP_PATH = Messages.identity("MAP");
	/**
	 * Appended to every URL that initialize hands to the view.
	 */
	public static final String DEFAULT_OPTIONS = Messages.identity("TOOLBAR=OFF&STATUSBAR=OFF&LAYERSVIEWWIDTH=0&SERVLET=ON");
	//--------------------------------------------------------------------------------------------------------

	public boolean busy = false;
	/**
	 * Incremented on each entry into the busy state.
	 */
	public int zoomLevel = 0;
	/**
	 * Zero leaves the view's scale untouched in initialize; updateRequest stores a nonzero scale
	 * here when it has to rebuild.
	 */
	public int mode = 0;
	public long timestamp;
	public boolean disposed = false;
	public RedlineTool view = null;
	public static int instances = 0;
	public String url = null;
	public SymbolDefs2 sourceSettings = null;
	/**
	 * Used by initialize as the wait limit for waitUntilReady; setRefreshSeconds rebuilds the view
	 * each time it is set.
	 */
	public int refreshSeconds = 60;
	/**
	 * Last content size applied, excluding insets; zero means not yet known.
	 */
	public int width, height;
	public boolean fitScreen;
	public int layerIndex;
	/**
	 * Holds whatever key setLayerName stored; MapImageTask stores its viewer cache key here so
	 * matchesLayer can skip reconfiguring.
	 */
	public String layerName = null;
	/**
	 * Cleared by updateRequest during a resize so applyDimensions skips revalidating the layout.
	 */
	public boolean autoLayout = true;
	//--------------------------------------------------------------------------------------------------------

	public MapFrame()
	{
		// Only this constructor registers the shown listener; the titled constructor calls
		// super(title) directly, so onShown never runs for frames built that way.
		addComponentListener(new ComponentAdapter() {
		
				public void componentShown(ComponentEvent event) {
					if (event.getSource() == MapFrame.this)
						{onShown(event);}
				}
		
			} /* end ComponentAdapter anon. */);
	}
	//--------------------------------------------------------------------------------------------------------

	/** Build a map frame.
	 * @param title the string to be displayed in the frame's title bar
	 * @param queryUrl default query string used by the viewer
	 * @param index index used by contextual layout policies
	 * @param width frame width in pixels, or zero if not known apriori
	 * @param height frame height in pixels, or zero if not known apriori
	 * @param fitScreen true if layout code should position this frame within the desktop's bounds
	 * @param sourceSettings symbol settings for the map
	 */
	public MapFrame(String title, String queryUrl, int index, int width, int height,
					boolean fitScreen, SymbolDefs2 sourceSettings)
	{
		super(title);
		this.url = queryUrl;
		this.layerIndex = index;
		this.width = width;
		this.height = height;
		this.fitScreen = fitScreen;
		this.sourceSettings = sourceSettings;
	}
	//--------------------------------------------------------------------------------------------------------

	public void setRefreshSeconds(int refreshSeconds)
	throws ServiceException
	{
		this.refreshSeconds = refreshSeconds;
		initialize();
	}
	//--------------------------------------------------------------------------------------------------------

	public void initialize()
	throws ServiceException
	{
		String delim = (url.indexOf( Messages.QUESTION_MARK ) < 0) ? Messages.QUESTION_MARK : Messages.AMPERSAND;
		String queryUrl = url + delim + DEFAULT_OPTIONS;
		view = createView(new UrlLoader( ) {

				public String url = null;
			
				{
					// The loader's own url field captures the options-extended queryUrl, and
					// resolveUrl returns that field rather than the frame's url.
					url = queryUrl;
				}

				public void load(URL url, String query)
				{
				}
			
				public void setMessage(String text)
				{
				}
				
				public String resolveUrl(String text)
				{
					// Only the "mwfUrl" key resolves; any other text yields null, and load,
					// setMessage and getUrl do nothing useful.
					if (text.equals( Messages.identity( "mwfUrl" )))
					{
						return url;
					}
					return null;
				}

				public URL getUrl()
				{
					return null;
				}

			} /* end UrlLoader anon. */
		); 
		addWindowListener(new WindowAdapter() {
		
				public void windowClosing(WindowEvent event) {
					if (event.getSource() == MapFrame.this)
						{closeView();}
				}
			
			} /* end WindowAdapter anon. */); 
		// Showing first moves the frame to 0,0 through the override below; applyDimensions then
		// sets the real bounds.
		setVisible(true);
		int w = width;
		int h = height;
		// Zeroing the fields makes applyDimensions see a change: with a stored size of 400x300, it
		// compares 0 against 400 and so calls setRange and setBounds. With a stored size of 0x0
		// nothing is applied.
		width = height = 0;
		applyDimensions(layerIndex, w, h);
		// Uses the width and height that applyDimensions has just stored.
		Rectangle bounds = computePlacement(layerIndex, width, height);
		view.setBounds(bounds);
		view.setSize(width, height);
		if (mode != 0) 
			{view.setScale(mode);}
		add(view);
		view.waitUntilReady(refreshSeconds, queryUrl);
		// Frames without fitScreen are placed at the screen's far corner by computePlacement and
		// hidden once loading ends.
		if (!fitScreen)
			{setVisible(false);}
	}
	//--------------------------------------------------------------------------------------------------------

	public boolean matchesUrl(String queryUrl)
	{
		if (view == null) 
			{return false;}
		Object obj = null;
		String viewUrl = view.getUrl();
		try 
		{
			// Normalises the query through URL parsing; a malformed URL never matches.
			obj = new URL(queryUrl).toString();
		} 
		catch (MalformedURLException e) 
			{return false;}
		// Matches when the normalised URL appears anywhere within the view's URL, not only when
		// the two are equal.
		return !(viewUrl.indexOf((String) obj) < 0);
	}
	//--------------------------------------------------------------------------------------------------------

	public boolean matchesSize(Dimension size)
	{
		if (view == null) 
			{return false;}
		if (size == null) 
			{return false;}
		// Compares against the frame's outer size, which setSize and computePlacement enlarge by
		// the insets.
		return size.equals(getSize());
	}
	//--------------------------------------------------------------------------------------------------------

	public boolean matchesLayer(String layerName)
	{
		if (view == null) 
			{return false;}
		if (this.layerName == null) 
			{return false;}
		if (layerName == null) 
			{return false;}
		// The comparison ignores case, so cache keys that differ only in letter case count as the
		// same layer.
		return this.layerName.equalsIgnoreCase(layerName);
	}
	//--------------------------------------------------------------------------------------------------------

	public void setLayerName(String layerName)
	{
		this.layerName = layerName;
	}
	//--------------------------------------------------------------------------------------------------------

	public boolean handleCancel()
	{
		// Acts only when the frame is marked idle but the view still reports work; the frame's own
		// busy flag is never changed here.
		if (!busy && view.isBusy()) 
		{
			try {
				// Any failure while waiting is ignored, so the busy check below decides whether to
				// rebuild.
				view.waitForIdle(2L, "AWAITING CANCELLED REQUEST");
			} catch (Exception ignored) {
			}
			if (view.isBusy()) 
			{ // the view did not settle, so rebuild it
				System.err.println("Cancelled map, but it still looks busy. Will rebuild it.");
				try 
				{
					// A failed rebuild is only printed, and the method still returns.
					initialize();
				} 
				catch (ServiceException e) 
				{
					e.printStackTrace( System.err );
				}
			}
		}
		return busy;
	}
	//--------------------------------------------------------------------------------------------------------

	/** Mark the frame busy or idle.
	 */
	public synchronized void setBusy(boolean busy)
	{
		boolean wasBusy = this.busy;
		this.busy = busy;
		// Every change of state, including a repeated one, refreshes the timestamp.
		setTimestamp(System.currentTimeMillis());
		if (busy) 
			{setZoomLevel(getZoomLevel() + 1);}
		else 
		{
			view.finish();
			// The viewer goes back to the pool only on a busy-to-idle transition, so repeated
			// setBusy(false) calls release it once.
			if (wasBusy)	// release the viewer when leaving busy mode
				{ViewerPool.getInstance().releaseViewer();}
		}
	}
	//--------------------------------------------------------------------------------------------------------

	public int getZoomLevel()
	{
		return zoomLevel;
	}
	//--------------------------------------------------------------------------------------------------------

	public void setZoomLevel(int zoomLevel)
	{
		this.zoomLevel = zoomLevel;
	}
	//--------------------------------------------------------------------------------------------------------

	public boolean isDisposed()
	{
		return disposed;
	}
	//--------------------------------------------------------------------------------------------------------

	public long getTimestamp()
	{
		return timestamp;
	}
	//--------------------------------------------------------------------------------------------------------

	public void setTimestamp(long time)
	{
		this.timestamp = time;
	}
	//--------------------------------------------------------------------------------------------------------

	public RedlineTool getView()
	{
		return view;
	}
	//--------------------------------------------------------------------------------------------------------

	public void closeView()
	{
		// After this, view is null, so every matches method returns false and updateRequest takes
		// the rebuild path.
		disposed = true;
		dispose();
		remove(view);
		view = null;
	}
	//--------------------------------------------------------------------------------------------------------

	public void setVisible(boolean yes)
	{
		if (yes) 
			{setLocation(0, 0);}
		super.setVisible(yes);
	}
	//--------------------------------------------------------------------------------------------------------

	public void resizeView(int w, int h)
	{
		applyDimensions( layerIndex, w, h );
	}
	//--------------------------------------------------------------------------------------------------------

	/** Force the frame and associated view to given dimensions
	 *  @param w new width in screen pixels
	 *  @param h new height in screen pixels
	 */
	public void applyDimensions( int idx, int w, int h )
	{
		if (view != null)
		{
			if (width != w || height != h)
			{
				// Nothing is applied unless a view exists and the size actually changed, but the
				// new size is recorded in either case.
				view.setRange(w, h);
				Rectangle bounds = computePlacement(idx, w, h);
				super.setBounds( bounds );
				if (autoLayout) 
					{invalidate(); validate();}
			}
		}
		width = w; height = h;
	}
	//--------------------------------------------------------------------------------------------------------

	public void updateRequest(String queryUrl, int width, int height, int zoomMode, int timeout, SymbolDefs2 sourceSettings, LineDefs2 lineDefaults)
	throws ServiceException
	{
		// Layout validation is suppressed only for the resize, then restored before the view is
		// reloaded.
		autoLayout = false;
		if (view != null && (this.width != width || this.height != height)) 
			{resizeView(width, height);}
		autoLayout = true;
		if (view != null) 
		{
			view.setScale(zoomMode);
			view.applyRedline(queryUrl, sourceSettings, lineDefaults, timeout);
			view.waitUntilReady(timeout, queryUrl);
		} 
		else 
		{
			this.url = queryUrl;
			this.mode = zoomMode;
			// With no view yet, the timeout becomes refreshSeconds and initialize builds the view
			// from the stored url and mode.
			setRefreshSeconds(timeout);
		}
	}
	//--------------------------------------------------------------------------------------------------------

	private Rectangle computePlacement(int layerIndex, int width, int height)
	{
		Insets insets = getInsets();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int totalWidth = width + insets.left + insets.right;
		int totalHeight = height + insets.top + insets.bottom;
		int x, y;
		// Non-fitting frames start at the screen's width and height, which is outside the visible
		// area.
		if (!fitScreen) 
			{x = screenSize.width; y = screenSize.height;}
		else if (screenSize.width <= 2*totalWidth) 
			{x = y = layerIndex*50;}
		else 
		{
			// Frames are tiled across the screen, wrapping one frame before the edge. With a
			// 1000-px screen and 300-px frames, wrap is 600 and index 2 lands at x=0 on row 1.
			int wrap = totalWidth*(screenSize.width/totalWidth - 1);
			// Column offset wraps within wrap, so each row holds screen width divided by frame
			// width minus one frames.
			x = (layerIndex*totalWidth)%wrap;
			// The row number times the content height gives y, wrapped by the screen height; in
			// the 1000 px example with 300 px tall frames, index 2 is on row 1, at y = 300.
			y = (height*(layerIndex*totalWidth/wrap))%screenSize.height;
		}
		return new Rectangle(x, y, totalWidth, totalHeight);
	}
	//--------------------------------------------------------------------------------------------------------

	public void setSize(int w, int h)
	{
		Insets insets = getInsets();
		// w and h are content sizes, so insets are added to get the outer frame size.
		super.setSize(w + insets.left + insets.right, h + insets.top + insets.bottom);
		invalidate();
		validate();
	}
	//--------------------------------------------------------------------------------------------------------

	public void setTitle(String title)
	{
		String typeLabel = Messages.TITLE_MARKER;
		// A title containing TITLE_MARKER is never shown; the text after the marker goes to the
		// view as an error message instead. MapImageTask.throwError builds its error text with the
		// same marker.
		int alertAt = title.indexOf(typeLabel);
		if (alertAt >= 0)
		{
			String message = title.substring(alertAt + typeLabel.length());
			if (message == null || message.length() == 0) 
				{message = Messages.DEFAULT_TITLE;}
			view.setErrorMessage(message);
		}
		else	
			{super.setTitle(title);}	// pass normal titles through
	}
	//--------------------------------------------------------------------------------------------------------

	/** Create the view shown in this frame.
	 *  @param loader resolves URLs for the created view
	 */
    public abstract RedlineTool createView(UrlLoader loader); 
	//--------------------------------------------------------------------------------------------------------

	/** Handler for component showing events. */
    public void onShown(ComponentEvent event) {}
	//--------------------------------------------------------------------------------------------------------

}
