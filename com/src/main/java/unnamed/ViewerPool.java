package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * A pool of map viewers shared by request threads; a CountingSemaphore sized to maxViewers limits
 * how many can be handed out at once, and a one-shot DelayedAction trims idle viewers back toward
 * minViewers.
 */
public abstract class ViewerPool implements ActionListener {

	//  these are the default settings..
	public int minViewers = 1;
	public int maxViewers = 2;
	/**
	 * Thirty minutes: 1000 * 60 * 30 = 1,800,000 ms. The constructor always overwrites this from
	 * idleMinutes.
	 */
	public long idleTimeoutMs = 1000 * 60 * 30;
	/////////////////////////////////
	public static final String viewerNamePrefix = Constants.text("MAP ");

	public DelayedAction expiryTimer = null;

	public boolean enabled = true;

	public Vector viewers = new Vector();

	public static ViewerPool instance = null;//Guarantee public static instance

	// used to decide when to clean up. we don't reap viewers that
	// have just been used.
	public static long recentWindowMs = 0;

	// path to the template MWF file.
	public String mapFile = null;
	public boolean useCache = false;

	public ViewerPool(int minViewers, int maxViewers, int idleMinutes,
			int recentSeconds, String mwfFile, int interrupt) {
		this.minViewers = minViewers;
		this.maxViewers = maxViewers;
		if (this.maxViewers <= 0) {
			System.err
					.println("ATTENTION: ViewerPoolMax must be set to a positive value!!");
			// A non-positive maximum is replaced by 2, so the semaphore below always starts with
			// at least one permit.
			this.maxViewers = 2;
		}
		// The cast to long comes before the multiply, so a large minute count cannot overflow int;
		// 30 minutes gives 1,800,000 ms.
		this.idleTimeoutMs = (long) idleMinutes * 60 * 1000;
		this.mapFile = mwfFile;
		// This is int arithmetic assigned to a static field, so every pool built afterwards resets
		// the window for all pools.
		this.recentWindowMs = recentSeconds * 1000;

		// The most recently constructed pool replaces any earlier one as the instance.
		instance = this;// Keep public static instance 

		// Only bit 2 of interrupt matters here; for example 3 and 2 enable the cache, while 1 does
		// not.
		this.useCache = (interrupt&2)==2;

		// now create a semaphore; determines how many threads can use
		// the viewers at once. we don't want to create more objects than this.
		this.permits = new CountingSemaphore(this.maxViewers);
	}

	// this semaphore limits how many views can be in use at once.
	// it's created in the constructor.
	public CountingSemaphore permits = null;

	/**
	 * The threads that use the ViewerPool have to be able to find
	 * it.
	 */
	public static ViewerPool getInstance() {
		return instance;
	}

	/**
	 * Fires up a thread that fills the pool and starts the expiry timer.
	 */
	public boolean startCleanupThread() {
		// Filling the pool can be slow because each viewer is initialized, so the work runs on its
		// own thread and this method returns true at once.
		Thread t = new Thread() {
			public ViewerPool pool = null;

			{
				pool = ViewerPool.this;
			}

			public void run() {
				ViewerPool.runExpiryCheck(pool);
			}
		};
		if (t != null) {
			t.start();
		}
		return true;
	}

	/**
	 * Fills the pool to its minimum size and starts the expiry timer.
	 */
	private boolean startExpiryTimer() {
		if (!ensureMinimumViewers())
			return false;

		// DelayedAction fires every 20 seconds, so idle viewers are removed throughout the run.
		expiryTimer = new DelayedAction(this, 20 * 1000);
		expiryTimer.addListener(this);
		expiryTimer.start();

		return true;
	}

	///////////////////////
	// outward interface - get, release

	/**
	 * Fetches a viewer, if possible. If no permit becomes available within
	 * "waitSeconds", a TimedMessage is thrown. Returns null if interrupted
	 * while waiting.
	 */
	public MapFrame getViewer(String requestId, Dimension sizeHint,
			String layerHint, int waitSeconds) throws ServiceException {

		// The wait is given in seconds, so 5 becomes 5000 ms. A wait of 0 makes the semaphore wait
		// with no time limit.
		try {
			// don't allow calls here to return if we've been here for too long.

			if (!permits.acquireTimed(waitSeconds * 1000))
				throw (new TimedMessage(waitSeconds * 1000, getConfig()));
			MapFrame aView = null;
			try {
			synchronized (viewers) {
				aView = findViewer(requestId, sizeHint, layerHint);

				// This is reached when the pool is disabled or full with no reusable viewer. The
				// permit taken above is given back below on this path.
				if (null == aView) {
					System.err
							.println(((Thread.currentThread()).toString())
									+ ": Got a null viewer - this shouldn't happen!!");
					throw (new ServerException2(Constants.serverBusy,
							getConfig()));
				}
			}
			} finally {
				if (null == aView)
					permits.release();
			}
			return aView;
		} catch (InterruptedException ie) {
			System.err
					.println(((Thread.currentThread()).toString())
							+ ": Interrupted while waiting in a semaphore_wait.");
		}
		// Callers must be ready for null here, which only happens when the thread was interrupted
		// while waiting.
		return null;
	}

	/**
	 * just release a permit.
	 */
	public void releaseViewer() {
		// This only returns a permit; it does not clear the viewer's busy flag.
		permits.release();
	}

	///////////////////////////////////////////////////////////
	//   inner utility methods

	/**
	 * Returns the viewer best suiting the given layer, url and size,
	 * marking it busy.
	 */
	private MapFrame findViewer(String requestedKey, Dimension sizeHint,
			String layerHint) throws ServiceException {

		if (!enabled)
			return null;

		MapFrame match = null;
		MapFrame sizeMatch = null;
		MapFrame layerMatch = null;
		MapFrame lruViewer = null;
		MapFrame oldestViewer = null;
		synchronized (viewers) {

			int lp = viewers.size();
			int bestWidthDiff = 0, bestHeightDiff = 0;

			long oldestTimestamp = Long.MAX_VALUE;

			// The first viewer that passes handleCancel and matches the layer or the URL ends the
			// scan. Viewers that match neither become LRU candidates, provided they are outside
			// the recent window or the pool is full.
			for (int p = 0; p < lp; p++) {
				synchronized (viewers) {
					oldestViewer = (MapFrame) viewers.elementAt(p);
				}

				if (!oldestViewer.handleCancel()) {
					if (oldestViewer.matchesLayer(layerHint)) {
						layerMatch = oldestViewer;
						break;
					}

					if (oldestViewer.matchesUrl(requestedKey)) {
						match = oldestViewer;
						if (oldestViewer.matchesSize(sizeHint))
							sizeMatch = oldestViewer;
						break;
					} else if (!this.isRecentlyUsed(oldestViewer)
							|| this.reachedMax(lp)) {
						if (oldestViewer.getTimestamp() < oldestTimestamp) {
							oldestTimestamp = oldestViewer.getTimestamp();
							lruViewer = oldestViewer;
						}
					}
				}
			}
			// pick a layer match, then a size match, then a url match,
			// then the least recently used viewer.
			if (null != layerMatch) {
				match = layerMatch;
			} else if (null != sizeMatch) {
				match = sizeMatch;
			} else if (null != match) {
				// keep the viewer whose url matched
			} else {
				match = lruViewer;
			}
			if (null == match) {
				// not found - no we have to worry about creating one.
				if (reachedMax(lp)) {
					// The pool is full and no viewer can be reused, so getViewer turns this null
					// into a server-busy error.
					return null;
				} else {
					match = createDefaultViewer();
				}
			}
			if (null != match) {
				match.setBusy(true);
			}
		}
		return match;
	}

	private boolean reachedMax(int len) {
		// A non-positive maximum means there is no upper limit; the constructor never stores one.
		if (maxViewers <= 0)
			return (false);
		else
			return (len >= maxViewers);
	}

	private boolean isRecentlyUsed(MapFrame viewer) {
		long span = System.currentTimeMillis() - viewer.getTimestamp();
		return span < recentWindowMs;
	}

	private void removeViewerAt(int pos) {
		synchronized (viewers) {
			if (pos < viewers.size()) {
				MapFrame viewer = (MapFrame) viewers.elementAt(pos);
				closeViewer(viewer);
				viewers.removeElementAt(pos);
			}
		}
	}

	private void closeViewer(MapFrame viewer) {
		if (null != viewer && viewer.getView() != null) {
			try {
				viewer.closeView();
			} catch (Exception e) {
			}
		}
	}

	private boolean ensureMinimumViewers() {
		return fillTo(minViewers);
	}

	private boolean fillTo(int len) {

		synchronized (viewers) {
			// Fill out to min if there's room
			while (viewers.size() < len) {
				// The loop stops early when there are too few free permits to create the remaining
				// viewers, so filling never competes with viewers already handed out.
				if (this.permits.availablePermits() < len - viewers.size())
					return false;
				try {
					permits.acquire();
				} catch (InterruptedException ie) {
					return false;
				}
				// create a new viewer where necessary.

				MapFrame viewer = createDefaultViewer();
				// The permit is only held while a viewer is created, so the pool's size is not
				// counted against the semaphore.
				permits.release();
				if (viewer == null) {
					return false;
				}
			}
		}
		return true;
	}

	private MapFrame createDefaultViewer() {

		synchronized (viewers) {
				// Default viewers are always 160x160. createViewerOfSize adds the viewer to the
				// vector before initialize runs, so one that fails to initialize is taken out again.
				MapFrame proposal = createViewerOfSize(mapFile, 160, 160);
				try {
					proposal.initialize();
				} catch (Exception ex) {
					ex.printStackTrace();
					viewers.removeElement(proposal);
					return null;
				}
				return proposal;
		}
	}

	private MapFrame createViewerOfSize(String fileKey, int width, int height) {

		synchronized (viewers) {
	 	    MapFrame viewer = createViewer(
				viewerNamePrefix + viewers.size(), fileKey, viewers.size(), width, height, 
				useCache);
			if (null == viewer)											   
				return null;
			// The timestamp is set back by one recent window, so a new viewer already counts as
			// not recently used and can be chosen at once as the least recently used.
			viewer.setTimestamp(System.currentTimeMillis() - recentWindowMs);
			viewers.addElement(viewer);
			return viewer;
		}
	}
	public abstract MapFrame createViewer(String layerName, String mwfFile, int viewIndex, int vWidth, int vHeight, boolean useCache);
	public abstract Metadata getConfig();
	/////////////////////////////////////////////
	// called when the expiry timer fires: removes disposed and idle viewers
	// above the minimum and refills the pool to its minimum size.

	public void actionPerformed(ActionEvent e) {
		long now = System.currentTimeMillis();
		synchronized (viewers) {
			// go back through to avoid index boundaries problems, etc.
			for (int p = viewers.size() - 1; p >= minViewers; p--) {
				MapFrame hap = (MapFrame) viewers.elementAt(p);
				if (hap.isDisposed())
					removeViewerAt(p);
			}

			// A second pass, irrespective of whether or not any viewers were
			// disposed. This pass uses the size of the vector (NOT as it was
			// at the start of the first pass).
			for (int p = viewers.size() - 1; p >= minViewers; p--) {
				MapFrame hap = (MapFrame) viewers.elementAt(p);
				// An idle timeout of zero or less turns off removal by age.
				if (!hap.handleCancel() && idleTimeoutMs > 0) {
					if (now - hap.getTimestamp() > this.idleTimeoutMs) {
						removeViewerAt(p);
					}
				}
			}
			
			int lp = viewers.size();
			// Refilling takes permits from the semaphore; fillTo gives up rather than blocking
			// whenever too few permits are free.
			if (null != viewers && (lp < minViewers))
				fillTo(minViewers);
		}
	}

	public static boolean runExpiryCheck(ViewerPool pool) {
		return pool.startExpiryTimer();
	}
}
