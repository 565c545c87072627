/*
 * Maintains a pool of map viewer entries behind a counting semaphore whose permit count equals the
 * pool maximum, so at most that many callers hold an entry at once. getViewer takes a permit
 * within a timeout, then picks a free entry by key, by project and size, by project alone, or as
 * the least recently used, and creates a new entry when none fits and the pool is below its
 * maximum. Releasing an entry through ViewerPoolEntry.setInUse(false) returns the permit through
 * checkThreadQueue. populate fills the pool to its minimum on a background thread and starts a
 * daemon timer whose actionPerformed drops closed and idle entries above the minimum and tops the
 * pool back up. The Vector m_pool is the shared state, and every access to it locks on the Vector
 * itself.
 */
package com.evrinex.mapGuide.servlet.model;

import com.evrinex.mapGuide.servlet.JavaEditionTimeoutException;
import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.SxInternalErrorException;
import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.mgjava.MGMapComponent;

import java.awt.Dimension;
import java.util.Vector;

public abstract class ViewerPoolManager implements java.awt.event.ActionListener {
    private static final long MINUTES_TO_MILLIS = 60 * 1000;
    private static final String TITLE_STEM = SxRes.noXlt("MAP ");
    private static final long DESTROY_WAIT_FOR_ENTRY_TO_FINISH = 30;
    static final int CHECK_TIMEOUT_INTERVAL = 20 * 1000;
    private static final long SLEEP_BEFORE_RETRY = 500;
    public static final int DEFAULT_MIN_POOL = 1;
    public static final int NO_MAXIMUM = -1;
    public static final int DEFAULT_MAX_POOL = 2;
    public static final int DEFAULT_TIMEOUT = 30;
    /**
     * Bit in the visibility argument that decides whether new entry frames are created visible.
     */
    public static final int JAVA_EDITION_WINDOW_VISIBILE = 0x2;

    public static final int DEFAULT_RECENTLY_USED_TIME = 0;
    int m_viewerPoolMin = DEFAULT_MIN_POOL;
    int m_viewerPoolMax = DEFAULT_MAX_POOL;
    /**
     * Stored in milliseconds: the default 30 minutes gives 1,800,000.
     */
    long m_connectionTimeout = DEFAULT_TIMEOUT * MINUTES_TO_MILLIS;
    Timer m_timer = null;
    private boolean m_active = true;
    Vector m_pool = new Vector();
    /**
     * Each constructor overwrites this, so the most recently constructed manager is the one
     * entries signal when released.
     */
    static ViewerPoolManager m_viewerPoolManager = null;
    /**
     * Hit window in milliseconds; free entries used more recently than this are passed over as
     * least-recently-used candidates while the pool is below its maximum.
     */
    private static long m_waitForAnotherHit = DEFAULT_RECENTLY_USED_TIME;
    private String m_mwfUrl = null;
    private boolean m_jeVisible = false;
    /**
     * Created with as many permits as the pool maximum, tying concurrent callers to the number of
     * entries that may exist.
     */
    private com.evrinex.util.QueuedSemaphore m_queue = null;

    public ViewerPoolManager(int viewerPoolMin, int viewerPoolMax, int connectionTimeout, int msHitTimeout,
            String mwfUrl, int visibility) {
        m_viewerPoolMin = viewerPoolMin;
        m_viewerPoolMax = viewerPoolMax;
        // A non-positive maximum is replaced with the default, so NO_MAXIMUM never reaches the
        // semaphore.
        if (m_viewerPoolMax <= 0) {
            System.err.println("ATTENTION: ViewerPoolMax must be set to a positive value!!");
            m_viewerPoolMax = DEFAULT_MAX_POOL;
        }
        m_connectionTimeout = connectionTimeout * MINUTES_TO_MILLIS;
        m_mwfUrl = mwfUrl;
        // The hit window is given in seconds, so 5 becomes 5,000 ms.
        m_waitForAnotherHit = msHitTimeout * 1000;

        m_viewerPoolManager = this;

        m_jeVisible = ((visibility & JAVA_EDITION_WINDOW_VISIBILE) == JAVA_EDITION_WINDOW_VISIBILE);
        m_queue = new com.evrinex.util.QueuedSemaphore(m_viewerPoolMax);
    }

    /**
     * The third argument becomes the hit window in seconds and the fourth the connection timeout
     * in minutes, the reverse of their order here.
     */
    public ViewerPoolManager(int poolMin, int poolMax, int timeout, int timeout2, String mwfUrl) {
        this(poolMin, poolMax, timeout2, timeout, mwfUrl, JAVA_EDITION_WINDOW_VISIBILE);
    }

    public ViewerPoolManager(int poolMin, int poolMax, int timeout, String mwfUrl) {
        this(poolMin, poolMax, timeout, DEFAULT_RECENTLY_USED_TIME, mwfUrl, JAVA_EDITION_WINDOW_VISIBILE);
    }

    public ViewerPoolManager(String mwfUrl) {
        this(DEFAULT_MIN_POOL, DEFAULT_MAX_POOL, DEFAULT_TIMEOUT, DEFAULT_RECENTLY_USED_TIME, mwfUrl,
                JAVA_EDITION_WINDOW_VISIBILE);
    }

    public void setMwfUrl(String mwfUrl)
    {
        m_mwfUrl = mwfUrl;
    }

    public static ViewerPoolManager getSingleton()
    {
        return m_viewerPoolManager;
    }

    /**
     * Returns at once with true; whether the pool was actually filled is known only to the
     * background thread.
     */
    public boolean populate()
    {
        AsyncPopulate poplulator = new AsyncPopulate(this, this);
        if (poplulator != null) {
            poplulator.start();
        }
        return true;
    }

    /**
     * The cleanup timer, firing every 20 seconds, is started only after the pool has reached its
     * minimum; if filling fails, no timer runs.
     */
    private boolean doPopulate()
    {
        boolean result = createPool();

        if (!result) {
            return false;
        }
        m_timer = new Timer(CHECK_TIMEOUT_INTERVAL);
        m_timer.addActionListener(this);
        m_timer.start();

        return true;
    }

    /**
     * Entries are closed but left in the Vector; the cleanup pass drops closed entries only above
     * the minimum, and no timer runs after this.
     */
    public void destroyPool()
    {
        if (m_timer != null) {
            m_timer.stop();
            m_timer = null;
        }

        synchronized (m_pool) {
            ViewerPoolEntry entry;
            for (int i = 0; i < m_pool.size(); i++) {
                entry = (ViewerPoolEntry) m_pool.elementAt(i);
                entry.close();
            }
        }
    }

    /**
     * The permit taken here stays held while the caller uses the entry and is returned when the
     * entry is released with setInUse(false).
     */
    public ViewerPoolEntry getViewer(String mwfUrl, Dimension viewerSize, String key, int timeoutSeconds)
            throws SxException {

        ViewerPoolEntry v = null;
        try {
            int millis = timeoutSeconds * 1000;
            // A false result means no permit came free within the timeout, reported as a timeout
            // with the version info.
            if (!m_queue.sem_wait(millis)) {
                throw new JavaEditionTimeoutException(millis, getVersionInfo());
            }
            synchronized (m_pool) {
                v = getViewer(mwfUrl, viewerSize, key);
                if (v == null) {
                    // The permit is given back before throwing, because no entry was claimed that
                    // would return it later.
                    m_queue.sem_signal();
                    System.err.println(Thread.currentThread().toString()
                            + ": Got a null viewer - this shouldn't happen!!");
                    throw new SxInternalErrorException(SxRes.IDS_JC_VIEWER_NOT_AVAILABLE, getVersionInfo());
                }
            }
        } catch (InterruptedException ie) {
            System.err.println(Thread.currentThread().toString() + ": Interrupted while waiting in a semaphore_wait.");
        }
        return v;
    }

    /**
     * Called by an entry released from use; each call adds one permit.
     */
    public void checkThreadQueue()
    {
        m_queue.sem_signal();
    }

    /**
     * Scans for the first free entry matching the key or the project, stopping there; otherwise it
     * keeps the oldest free entry that qualifies. Preference is key, then project with equal size,
     * then project, then least recent. The chosen entry is marked in use before it is returned.
     */
    private ViewerPoolEntry getViewer(String mwfUrl, Dimension viewerSize, String key) throws SxException {
        ViewerPoolEntry completeMatch = null;
        ViewerPoolEntry projectMatch = null;
        ViewerPoolEntry sizeMatch = null;
        ViewerPoolEntry keyMatch = null;
        ViewerPoolEntry v = null;
        int size = 0;

        // Cleared by destroy, after which no entry is handed out.
        if (!m_active) {
            return null;
        }

        synchronized (m_pool) {
            size = m_pool.size();
            long leastRecent = Long.MAX_VALUE;
            for (int index = 0; index < size; index++) {
                ViewerPoolEntry entry = null;
                synchronized (m_pool) {
                    entry = (ViewerPoolEntry) m_pool.elementAt(index);
                }
                // getInUse may rebuild a stuck viewer before answering, so this check can take a
                // while.
                if (!entry.getInUse()) {
                    if (entry.isMatchedKey(key)) {
                        keyMatch = entry;
                        break;
                    } else if (entry.isMatchedProject(mwfUrl)) {
                        projectMatch = entry;
                        if (entry.isMatchedSize(viewerSize)) {
                            sizeMatch = entry;
                        }
                        // A size match is recorded only together with a project match, so
                        // sizeMatch being set implies projectMatch is the same entry.
                        break;
                    } else if (!recentlyUsed(entry) || isPoolAtMax(size)) {
                        // Otherwise remember the least recently used free entry
                        if (entry.getLastAccess() < leastRecent) {
                            leastRecent = entry.getLastAccess();
                            completeMatch = entry;
                        }
                    }
                }
            }
        }

        if (keyMatch != null)
        {
            v = keyMatch;
        } else if (sizeMatch != null) {
            v = sizeMatch;
        } else if (projectMatch != null) {
            v = projectMatch;
        } else {
            v = completeMatch;
        }

        // Example: maximum 2, hit window 10 s, one free entry for another map used 3 s ago; it is
        // too recent and the pool is not full, so a new entry is created instead.
        if (v == null) {
            if (isPoolAtMax(size)) {
                return null;
            }
            v = addBlankPoolEntry();
        }
        if (v != null) {
            v.setInUse(true);
        }
        return v;
    }

    /**
     * A non-positive maximum would mean the pool is never full.
     */
    private boolean isPoolAtMax(int size)
    {
        if (m_viewerPoolMax <= 0) {
            return false;
        }
        return size >= m_viewerPoolMax;
    }

    /**
     * New entries have their last access set one window back, so they count as not recently used
     * right away.
     */
    private boolean recentlyUsed(ViewerPoolEntry v)
    {
        return (System.currentTimeMillis() - v.getLastAccess()) < m_waitForAnotherHit;
    }

    public String poolStats()
    {
        String stats = SxRes.IDS_JC_EMPTY;
        synchronized (m_pool) {
            for (int index = 0; index < m_pool.size(); index++) {
                ViewerPoolEntry entry = (ViewerPoolEntry) m_pool.elementAt(index);
                // Each line is the index, a colon and the entry status; the status already ends in
                // a newline, so lines are separated by a blank line.
                stats = new StringBuffer().append(stats).append(
                        new StringBuffer().append("").append(index).append(SxRes.IDC_JC_COLON).append(
                                entry.getEntryStatus()).append(SxRes.IDC_JC_NEWLINE).toString()).toString();
            }
        }
        return stats;
    }

    public int size()
    {
        int count = 0;
        synchronized (m_pool) {
            count = m_pool.size();
        }
        return count;
    }

    /**
     * An out-of-range index is ignored; removal shifts later entries down, which is why callers
     * walk the pool from the end.
     */
    private void removeFromPool(int index)
    {
        synchronized (m_pool) {
            if (index < m_pool.size()) {
                ViewerPoolEntry entry = null;

                entry = (ViewerPoolEntry) m_pool.elementAt(index);
                close(entry);

                m_pool.removeElementAt(index);
            }
        }
    }

    /**
     * Entries whose viewer is already gone are skipped, and any exception from closing is ignored
     * so removal still goes ahead.
     */
    private void close(ViewerPoolEntry entry)
    {
        if (entry != null) {
            if (entry.getMap() != null) {
                try {
                    entry.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private boolean createPool() {
        return fillPool(m_viewerPoolMin);
    }

    private boolean fillPool(int topUp) {
        synchronized (m_pool) {
            while (m_pool.size() < topUp) {
                ViewerPoolEntry v;
                int waitCount = topUp - m_pool.size();
                // Gives up at once if too few permits are free for the entries still missing,
                // rather than blocking while holding the pool lock.
                if (m_queue.howManyResources() < waitCount) {
                    return false;
                }
                try {
                    // A permit is held while each entry is built and released right after, so
                    // building counts against the same limit as callers.
                    m_queue.sem_wait();
                } catch (InterruptedException ie) {
                    return false;
                }

                v = addBlankPoolEntry();
                m_queue.sem_signal();
                if (v == null) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns null when creating or initializing the entry fails, with the failed entry taken out
     * of the pool.
     */
    private ViewerPoolEntry addBlankPoolEntry()
    {
        ViewerPoolEntry entry = null;

        synchronized (m_pool) {
            entry = addNewPoolEntry(m_mwfUrl, ViewerPoolEntry.DEFAULT_WIDTH, ViewerPoolEntry.DEFAULT_HEIGHT);

            try {
                // init blocks until the map loads, with the pool lock held the whole time.
                entry.init();
            } catch (Exception err) {
                err.printStackTrace();
                m_pool.removeElement(entry);
                entry = null;
            }
        }

        return entry;
    }

    /**
     * The ordinal and title number are the pool size at creation time, so they also set the
     * frame's screen slot.
     */
    private ViewerPoolEntry addNewPoolEntry(String mwfUrl, int width, int height)
    {
        synchronized (m_pool) {
            ViewerPoolEntry v = createViewerPoolEntry(new StringBuffer().append(TITLE_STEM).append(m_pool.size())
                    .toString(), mwfUrl, m_pool.size(), width, height, m_jeVisible);

            if (null == v) {
                return null;
            }
            v.setLastAccess(System.currentTimeMillis() - m_waitForAnotherHit);
            m_pool.addElement(v);

            return v;
        }
    }

    abstract protected ViewerPoolEntry createViewerPoolEntry(String title, String mwfUrl, int ordinal, int width,
            int height, boolean visible);

    /**
     * Matches by identity against each entry's viewer and returns its index, or -1 when none
     * matches or the argument is null.
     */
    public int find(MGMapComponent viewerExtension)
    {
        int index = -1;

        if (viewerExtension != null) {
            synchronized (m_pool) {
                for (index = 0; index < m_pool.size(); index++) {
                    ViewerPoolEntry entry = (ViewerPoolEntry) m_pool.elementAt(index);
                    if (entry.getMap() == viewerExtension) {
                        break;
                    }
                }
                if (index >= m_pool.size()) {
                    index = -1; // not found
                }
            }
        }

        return index;
    }

    // Called by the cleanup timer
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        long currentTime = System.currentTimeMillis();

        synchronized (m_pool) {
            // First pass through the list: remove closed entries
            for (int index = m_pool.size() - 1; index >= m_viewerPoolMin; index--) {
                // Both passes stop at the minimum index, so the first m_viewerPoolMin entries are
                // never dropped here; walking backwards keeps indices valid after each removal.
                ViewerPoolEntry entry = (ViewerPoolEntry) m_pool.elementAt(index);

                if (entry.isClosed()) {
                    removeFromPool(index);
                }

            }

            // Second pass through the list: remove timed out entries
            for (int index = m_pool.size() - 1; index >= m_viewerPoolMin; index--) {
                ViewerPoolEntry entry = (ViewerPoolEntry) m_pool.elementAt(index);

                // Example: minimum 1 and timeout 30 minutes; a free entry at index 2 unused for 31
                // minutes is removed, but the same entry at index 0 is kept.
                if (!entry.getInUse()
                        &&
                        /* A timeout of 0 disables removal */

                        m_connectionTimeout > 0 && currentTime - entry.getLastAccess() > m_connectionTimeout) {
                    removeFromPool(index);
                }
            }
            // Tops up to the minimum when the pool has shrunk below it.
            int size = m_pool.size();
            if (m_pool != null && size < m_viewerPoolMin) {
                fillPool(m_viewerPoolMin);
            }
        }
    }

    void setAutoCleanup(boolean enable)
    {
        // Pauses or resumes firing without stopping the timer thread; the timer must already
        // exist, which is only after doPopulate succeeded.
        m_timer.setActive(enable);
    }

    /**
     * Collects every permit first, so it blocks until each entry in use has been released; an
     * interruption abandons the shutdown with the permits taken so far still held.
     */
    public void destroy()
    {
        // Take every resource of the queue so no entry is in use any more
        int acquired = 0;
        while (acquired < m_viewerPoolMax) {
            try {
                m_queue.sem_wait();
                acquired++;
            } catch (InterruptedException ie) {
                return;
            }
        }
        // Set only after all permits are held, so no caller can be between taking a permit and
        // claiming an entry.
        m_active = false;
        if (m_timer != null) {
            m_timer.stop();
        }
        synchronized (m_pool) {
            for (int index = m_pool.size() - 1; index >= 0; index--) {
                removeFromPool(index);
            }
        }
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside the pool.
     */
    ViewerPoolEntry entry(int index)
    {
        ViewerPoolEntry entry;
        synchronized (m_pool) {
            entry = (ViewerPoolEntry) m_pool.elementAt(index);
        }
        return entry;
    }

    /**
     * Interruption ends the sleep early and is ignored.
     */
    private void sleep(long millis)
    {
        try {
            Thread.currentThread();
            Thread.sleep(millis);
        } catch (InterruptedException ie) {
        }
    }

    public abstract VersionInfo getVersionInfo();

    /**
     * Runs doPopulate of the second constructor argument on its own thread.
     */
    static class AsyncPopulate extends Thread {
        private ViewerPoolManager m_vpm = null;
        private final ViewerPoolManager manager;

        public AsyncPopulate(ViewerPoolManager manager, ViewerPoolManager ml)
        {
            super();
            this.manager = manager;

            m_vpm = ml;
        }

        public void run()
        {
            m_vpm.doPopulate();
        }
    }

    /**
     * The timer fires repeatedly after each delay, so the pool cleanup in actionPerformed runs
     * periodically until the timer is stopped.
     */
    class Timer implements Runnable {
        /**
         Timer with a repeating trigger
         */
        public final java.awt.event.ActionEvent EVENT = new java.awt.event.ActionEvent(this,
                java.awt.event.ActionEvent.ACTION_PERFORMED, "");

        /**
         * The thread this timer belongs to; stop clears it and a new start replaces it, which
         * tells an old loop to exit.
         */
        Thread m_thread;
        java.awt.event.ActionListener m_actionListener;
        boolean m_bActive = false;
        long m_delay;

        /**
         creates a timer with a repeating trigger (with the given delay)
         */
        public Timer(long delay)
        {
            m_delay = delay;
        }

        public synchronized boolean isActive()
        { return m_bActive; }

        public void addActionListener(java.awt.event.ActionListener listener)
        { m_actionListener = java.awt.AWTEventMulticaster.add(m_actionListener, listener); }

        public void removeActionListener(java.awt.event.ActionListener listener)
        { m_actionListener = java.awt.AWTEventMulticaster.remove(m_actionListener, listener); }

        /**
         * The thread is a daemon, so a running timer does not keep the JVM alive.
         */
        public synchronized void start()
        {
            // Start a thread
            m_thread = new Thread(this);
            m_thread.setDaemon(true);
            m_thread.start();

            m_bActive = true;
        }

        /**
         * The old thread notices only after its current delay ends, so it stops within one delay.
         */
        public synchronized void stop()
        {
            setActive(false);
            m_thread = null;
        }

        @Override
        public void run()
        {
            while (true) {
                try {
                    // Wait for the delay before each firing
                    Thread.currentThread().sleep(m_delay);
                } catch (InterruptedException ex) {
                    ; /* Nothing to do */
                }
                synchronized (this) {
                    // Exits when this thread is no longer the timer's current thread, after stop
                    // or a restart.
                    if (m_thread != Thread.currentThread()) {
                        return;
                    }
                }

                // Every firing delivers the same shared EVENT object to all registered listeners.
                if (isActive() && m_actionListener != null) {
                    m_actionListener.actionPerformed(EVENT);
                }
            }
        }

        private synchronized void setActive(boolean isActive)
        {
            m_bActive = isActive;
        }
    }

}
