/*
 * Pools one off-screen or visible AWT frame that hosts one map viewer, letting a servlet-side
 * manager reuse that viewer for map requests. init appends viewer-layout parameters to the map
 * URL, builds the viewer through the subclass's createViewerExtension, sizes and positions the
 * frame, then blocks until the map has loaded. The manager tests an entry with the isMatched
 * methods and claims or releases it through setInUse. Releasing a claimed entry hands a semaphore
 * permit back through ViewerPoolManager.checkThreadQueue. changeMap reloads a different map into
 * the same viewer, or rebuilds the viewer after close has cleared it.
 */
package com.evrinex.mapGuide.servlet.model;

import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.mgjava.MGMapContext;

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

public abstract class ViewerPoolEntry extends Frame {
    static final int DEFAULT_WIDTH = 160;
    static final int DEFAULT_HEIGHT = 160;
    static final int CASCADE_SEPARATION = 50;

    private static final String DEFAULT_TITLE = SxRes.noXlt("MAP");
    /**
     * Appended to the map URL in init so the viewer fills the frame, with the toolbar, status bar
     * and layer panel turned off.
     */
    static final String MAXIMIZE_MAP_AREA_IN_FRAME = SxRes.noXlt("TOOLBAR=OFF&STATUSBAR=OFF&LAYERSVIEWWIDTH=0&SERVLET=ON");

    private boolean m_inUse = false;
    private int m_useCount = 0;
    /**
     * Zero means no resolution was given, and init then leaves the viewer's resolution unchanged;
     * changeMap stores a value here only when it has to rebuild the viewer.
     */
    private int m_clientResolution = 0;
    /**
     * Milliseconds from System.currentTimeMillis, set on every setInUse and touch call; the
     * manager uses it for its recent-use and idle-timeout checks.
     */
    private long m_lastAccess;
    private boolean m_closed = false;
    ViewerExtension m_map = null;
    private static int m_threadIndex = 0;
    private String m_mwfUrl = null;
    protected SymbolDefs m_symbols = null;
    int m_viewerStartupTimeout = 60;
    /**
     * Size of the map area without the frame insets; setBounds and setSize add the insets when
     * sizing the frame.
     */
    int m_width;
    int m_height;
    boolean m_visible;
    /**
     * Serves both as the frame's tiling or cascade slot in calculateScreenPosition and as the id
     * that getId returns.
     */
    int m_ordinal;
    private String m_key = null;
    /**
     * Cleared by changeMap around its resize so that setBounds skips invalidate and validate.
     */
    private boolean m_update = true;

    /**
     * Only this constructor registers the componentShown forwarder; the titled constructors call
     * super(title) directly and register nothing.
     */
    public ViewerPoolEntry() {
        super();

        // Component Initialization
        SymComponent aSymComponent = new SymComponent(this);
        addComponentListener(aSymComponent);
    }

    /**
     * Stores settings only; no viewer exists until init is called, so the isMatched methods return
     * false until then.
     */
    public ViewerPoolEntry(String title, String mwfUrl, int ordinal, int width, int height, boolean visible,
            SymbolDefs symbols) {
        super(title);
        m_mwfUrl = mwfUrl;
        m_ordinal = ordinal;
        m_width = width;
        m_height = height;
        m_visible = visible;
        m_symbols = symbols;
    }

    public ViewerPoolEntry(String title, String mwfUrl, int ordinal, int width, int height) {
        this(title, mwfUrl, ordinal, width, height, false, null);
    }

    public void init(int viewerStartupTimeout) throws SxException {
        m_viewerStartupTimeout = viewerStartupTimeout;
        init();
    }

    /**
     * Builds the viewer, so it must run before any method that uses m_map; getInUse and changeMap
     * also call it again to rebuild a stuck or closed viewer.
     */
    public void init() throws SxException {
        String question = SxRes.IDS_JC_QUESTION;
        // If the URL has no query marker yet, the question resource starts one; otherwise the
        // ampersand resource adds to the existing query.
        if (m_mwfUrl.indexOf(question) < 0) {
            question = SxRes.IDS_JC_QUESTION;
        } else {
            question = SxRes.IDS_JC_AMPERSAND;
        }

        String newZmwfUrl = new StringBuffer().append(m_mwfUrl).append(question).append(MAXIMIZE_MAP_AREA_IN_FRAME)
                .toString();
        m_map = createViewerExtension(new MapContext(newZmwfUrl));

        // Closing the window from the desktop goes through close, which marks the entry closed so
        // the manager's cleanup pass drops it.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                if (we.getSource() == ViewerPoolEntry.this) {
                    close();
                }
            }
        });

        // Shows the frame before sizing so it is displayable, which AWT needs before getInsets
        // reports the real borders used in the size calculations.
        setVisible(true);
        int incomingWidth = m_width;
        int incomingHeight = m_height;
        // Zeroing the stored size makes the requested size differ from it, so setBounds resizes
        // the viewer and frame, unless the requested size is itself 0 by 0.
        m_width = m_height = 0;
        setBounds(m_ordinal, incomingWidth, incomingHeight);

        Rectangle bb = calculateScreenPosition(m_ordinal, m_width, m_height);
        m_map.setBounds(bb);
        m_map.setSize(m_width, m_height);
        // A resolution stored by changeMap before a rebuild is applied only once a viewer exists.
        if (m_clientResolution != 0) {
            m_map.setClientResolution(m_clientResolution);
        }
        add(m_map);
        // Blocks until the map loads or the timeout passes; an entry that was not created visible
        // is hidden again only after loading.
        m_map.waitForMap(m_viewerStartupTimeout, newZmwfUrl);
        if (!m_visible) {
            setVisible(false);
        }

    }

    /**
     * Matches when the map definition, normalized by URL, occurs anywhere in the viewer's current
     * URL string; a malformed definition never matches.
     */
    public boolean isMatchedProject(String mapDefinition) {
        if (null == m_map) {
            return false;
        }

        URL mdURL = null;
        try {
            mdURL = new URL(mapDefinition);
        } catch (MalformedURLException e) {
            return false;
        }

        String myMapDef = m_map.getUrl();

        return (myMapDef.indexOf(mdURL.toString()) >= 0);
    }

    public boolean isMatchedSize(Dimension newSize) {
        if (null == m_map) {
            return false;
        }
        if (null == newSize) {
            return false;
        }
        return newSize.equals(getSize());
    }

    /**
     * The comparison ignores case, and a null key on either side never matches.
     */
    public boolean isMatchedKey(String key) {
        if (null == m_map) {
            return false;
        }
        if (null == m_key || null == key) {
            return false;
        }

        return (m_key.equalsIgnoreCase(key));
    }

    public void setKey(String key) {
        m_key = key;
    }

    /**
     * Reading the flag can repair the entry: a free entry whose viewer still looks busy gets two
     * more wait units, and if it is still busy the whole viewer is rebuilt by init, with any error
     * only printed.
     */
    public boolean getInUse() {
        if (!m_inUse && m_map.isBusy()) {
            try {
                m_map.waitForMap(2, "AWAITING CANCELLED REQUEST");
            } catch (Exception e) {
            }

            if (m_map.isBusy()) {
                System.err.println("Cancelled map, but it still looks busy. Will rebuild it.");
                try {
                    init();
                } catch (SxException e1) {
                    e1.printStackTrace(System.err);
                }
            }
        }

        return m_inUse;
    }

    /**
     * Claiming bumps the use count; releasing always stops the viewer, but signals the manager's
     * semaphore only on a true-to-false change, so releasing an already free entry does not add an
     * extra permit.
     */
    public synchronized void setInUse(boolean inUse) {
        boolean wasInUse = m_inUse;
        m_inUse = inUse;
        setLastAccess(System.currentTimeMillis());
        if (inUse) {
            setUseCount(getUseCount() + 1);
        } else {
            m_map.stopEx();
            if (wasInUse) {
                ViewerPoolManager.getSingleton().checkThreadQueue();
            }
        }
    }

    public int getUseCount() {
        return m_useCount;
    }

    public void setUseCount(int useCount) {
        m_useCount = useCount;
    }

    public boolean isClosed() {
        return m_closed;
    }

    public long getLastAccess() {
        return m_lastAccess;
    }

    public void setLastAccess(long lastAccess) {
        m_lastAccess = lastAccess;
    }

    public void touch() {
        setLastAccess(System.currentTimeMillis());
    }

    public ViewerExtension getMap() {
        return m_map;
    }

    private void setMap(ViewerExtension map) {
        m_map = map;
    }

    /**
     * After close the viewer reference is null, so the isMatched methods return false and the
     * manager's cleanup pass removes the entry as closed.
     */
    public void close() {
        m_closed = true;
        dispose();
        remove(m_map);
        m_map = null;
    }

    /**
     * A frame being shown is first moved to the screen origin; the viewer's own bounds are
     * computed separately.
     */
    public void setVisible(boolean visible) {
        if (visible == true) {
            setLocation(0, 0);
        }
        super.setVisible(visible);
    }

    void iconify() {
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_DEICONIFIED));
    }

    /**
     * Produces id:inUse:useCount:lastAccess and a newline; calling getInUse here can trigger the
     * rebuild described there.
     */
    public String getEntryStatus() {
        return new StringBuffer().append(SxRes.IDS_JC_EMPTY).append(getId()).append(SxRes.IDC_JC_COLON).append(getInUse()).append(
                SxRes.IDC_JC_COLON).append(getUseCount()).append(SxRes.IDC_JC_COLON).append(getLastAccess()).append(
                SxRes.IDC_JC_NEWLINE).toString();
    }

    public int getId() {
        return m_ordinal;
    }

    public void setBounds(int width, int height) {
        setBounds(m_ordinal, width, height);
    }

    /**
     * The viewer and frame change only when a viewer exists and the size differs from the stored
     * one, but the stored size is always updated, so a later call with the same size does nothing.
     */
    public void setBounds(int ordinal, int width, int height) {
        if (m_map != null && (m_width != width || m_height != height)) {
            m_map.setVirtualSize(width, height);
            super.setBounds(calculateScreenPosition(ordinal, width, height));
            if (m_update) {
                invalidate();
                validate();
            }
        }
        m_width = width;
        m_height = height;
    }

    /**
     * Reloads another map into the existing viewer after an optional silent resize; when close has
     * cleared the viewer, the URL and resolution are stored and init rebuilds everything at the
     * previously stored size.
     */
    public void changeMap(String mapDefinition, int width, int height, int clientResolution, int viewerStartupTimeout,
            SymbolDefs symbols, LineDefs lines) throws SxException {
        // Resize without revalidating the frame
        m_update = false;
        if (m_map != null && (m_width != width || m_height != height)) {
            setBounds(width, height);
        }
        m_update = true;
        if (m_map != null) {
            m_map.setClientResolution(clientResolution);
            m_map.setUrl(mapDefinition, symbols, lines, viewerStartupTimeout);
            m_map.waitForMap(viewerStartupTimeout, mapDefinition);
        } else {
            m_mwfUrl = mapDefinition;
            m_clientResolution = clientResolution;
            init(viewerStartupTimeout);
        }
    }

    /**
     * Returns frame bounds for the given slot, including insets. Cascade example: slot 3 gives x =
     * y = 150.
     */
    private Rectangle calculateScreenPosition(int lmapIndex, int width, int height) {
        Insets insets;
        int x;
        int y;

        insets = getInsets();
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int sfw;
        int sfh;

        width += insets.left + insets.right;
        height += insets.top + insets.bottom;

        if (!m_visible) {
            // Invisible entries are placed off the primary screen
            x = dim.width;
            y = dim.height;
        } else {
            sfw = width;
            // Row spacing uses the map height without the frame insets
            sfh = height - insets.top - insets.bottom;
            // Example for tiling: screen width 1280, frame width 300 gives 4 columns, so singlecol
            // is 3; ordinal 5 gives x = 1500 % 900 = 600 and y = (1500 / 900) * map height = one
            // row down.
            if (dim.width <= sfw * 2) {
                // Screen too narrow for two frames: cascade diagonally
                x = lmapIndex * CASCADE_SEPARATION;
                y = x;
            } else {
                // Tile the frames across the screen
                int columns = (dim.width / sfw);
                // The tiling branch needs the screen wider than two frames, so columns is at least
                // 2 and singlecol at least 1, which keeps the modulo and division below nonzero.
                int singlecol = columns - 1;
                x = (lmapIndex * sfw) % (sfw * singlecol);
                // The row index is multiplied by the map height and wrapped by the screen height,
                // so rows that pass the bottom start again near the top.
                y = (lmapIndex * sfw / (sfw * singlecol)) * sfh % dim.height;
            }
        }
        return new Rectangle(x, y, width, height);
    }

    public int getMapWidth() {
        return m_width;
    }

    public int getMapHeight() {
        return m_height;
    }

    /**
     * Width and height are map-area sizes; the insets are added so the frame's client area matches
     * them.
     */
    public void setSize(int width, int height) {
        Insets insets = getInsets();

        super.setSize(width + insets.left + insets.right, height + insets.top + insets.bottom);

        invalidate();
        validate();
    }

    public void setTitle(String title) {
        // A title carrying a not-available message is shown in the alert box instead
        String notAvailable = SxRes.IDS_JC_NOT_AVAILABLE;
        int errorIndex = title.indexOf(notAvailable);
        if (errorIndex >= 0) {
            // Example: a title made of any prefix, the marker and then "Down" shows "Down" in the
            // viewer's alert box and keeps the old title; nothing after the marker gives the
            // default resource message.
            String alertBoxMessage = title.substring(errorIndex + notAvailable.length());
            if (alertBoxMessage == null || alertBoxMessage.length() == 0) {
                alertBoxMessage = SxRes.IDS_JC_RESOURCE_NOT_AVAILABLE;
            }
            m_map.setAlertBoxMessage(alertBoxMessage);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Gives the viewer its only startup parameter: "mwfUrl" returns the map URL built in init,
     * every other name returns null, and the document and status calls do nothing.
     */
    class MapContext implements MGMapContext {
        private String m_mwfUrl = null;

        public MapContext(String mwfUrl) {
            m_mwfUrl = mwfUrl;
        }

        public void showDocument(URL url) {
        }

        public void showDocument(URL url, String window) {
        }

        public void showStatus(String status) {
        }

        public String getParameter(String param) {
            String retValue = null;
            if (param.equals(SxRes.noXlt("mwfUrl"))) {
                retValue = m_mwfUrl;
            }
            return retValue;
        }

        public URL getDocumentBase() {
            return null;
        }

        public URL getCodeBase() {
            return null;
        }
    }

    void ViewerPoolEntry_ComponentShown(ComponentEvent ce) {
    }

    /**
     * Called once per init, so each rebuild replaces the viewer with a fresh one.
     */
    abstract protected ViewerExtension createViewerExtension(MGMapContext context);

    /**
     * Forwards componentShown to the entry's empty hook, only for events whose source is that
     * entry.
     */
    static class SymComponent extends ComponentAdapter {
        private final ViewerPoolEntry this$0;

        SymComponent(ViewerPoolEntry adaptee) {
            this$0 = adaptee;
        }

        public void componentShown(ComponentEvent event) {
            Object object = event.getSource();
            if (object == this$0) {
                this$0.ViewerPoolEntry_ComponentShown(event);
            }
        }
    }
}
