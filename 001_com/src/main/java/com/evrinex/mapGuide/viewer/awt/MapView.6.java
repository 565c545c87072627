package com.evrinex.mapGuide.viewer.awt;
import com.evrinex.mapGuide.core.awt.LegendListener;
import com.evrinex.mapGuide.core.awt.MapPolygonPickHandler;
import com.evrinex.mapGuide.core.awt.MapWaitHandler;
import com.evrinex.mapGuide.core.awt.SelectSendPolygonCallback;
import com.evrinex.mapGuide.core.awt.SelectSendPolylineCallback;
import com.evrinex.mapGuide.core.model.Bookmark;
import com.evrinex.mapGuide.core.model.BookmarkMgr;
import com.evrinex.mapGuide.core.model.DisplayInFrameListener;
import com.evrinex.mapGuide.core.model.MapCallbackObject;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapListener;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.core.model.MlfDownloadListener;
import com.evrinex.mapGuide.core.model.MlfRequest;
import com.evrinex.mapGuide.core.model.MlfRequestQueue;
import com.evrinex.mapGuide.core.model.Preferences;
import com.evrinex.mapGuide.core.model.ViewBusyState;
import com.evrinex.mapGuide.core.net.DownloadMgr;
import com.evrinex.mapGuide.core.net.OpenURLHint;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.ActionID;
import com.evrinex.mapGuide.mwf.MwfMenuItem;
import com.evrinex.mapGuide.mwf.MwfPopupMenu;
import com.evrinex.mapGuide.mwf.MwfReport;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.GraphicObject;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;
import com.evrinex.mapGuide.ops.graphics.LassoPickTool;
import com.evrinex.mapGuide.viewer.awt.printing.LayoutAlgorithm;
import com.evrinex.mapGuide.viewer.awt.printing.PageSetupInfo;
import com.evrinex.mapGuide.viewer.awt.printing.PrintInfo;
import com.evrinex.mapGuide.viewer.awt.printing.PrintLayoutResult;
import com.evrinex.mapGuide.viewer.awt.printing.PrintManager;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.util.PlatformInspector;
import com.evrinex.util.StringUtil;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Vector;

import netscape.security.PrivilegeManager;

public class MapView extends Canvas implements MouseListener, MouseMotionListener, LegendListener, MapViewerProperties, MapListener, KeyListener {

    private transient MapCallbackObject m_drawCallback;

    transient MapPolygonPickHandler m_polygonPickHandler;

    transient MapWaitHandler m_waitHandler;

    public transient MapGuideMap m_map;

    public transient MapSelection m_selectedObjects;

    transient LassoPickTool m_lassoPickTool = null;

    private BookmarkMgr m_bookmarkMgr = null;

    private ViewBusyState m_viewState;

    private PrintManager m_printMgr;

    public void sendSelObjectKeysAction(ActionEvent event) {

        // Send with the list of selected objects
        String sArgs = event.getActionCommand().substring(MapViewPopupMenu.SEND_SELECTED_OBJKEYS.length());

        String sUrl = getActionParam(sArgs, 0);
        if (sUrl == null) {
            return;
        }

        String sLayerName = getActionParam(sArgs, 1);
        if (sLayerName == null) {
            return;
        }

        MapLayer layer = null;
        // An empty layer name leaves layer null, which is passed on as no specific layer.
        if (sLayerName.length() != 0) {
            layer = getMapModel().getMapLayer(sLayerName);
        }

        String sObjKeys = m_selectedObjects.getObjectKeys(layer);
        // With no object keys selected, nothing is sent.
        if (sObjKeys.length() == 0)
            return;

        // The keys are sent as the request body in the form OBJ_KEYS=<keys>.
        sObjKeys = Res.noXlt("OBJ_KEYS=") + sObjKeys;

        DownloadMgr dlMgr = getMapModel().getDownloadMgr();
        try {
            // Open url in the target frame determined by the map
            dlMgr.openURL(
                new DisplayInFrameListener(m_map, m_map.determineTarget(OpenURLHint.SELECTSEND)),
                sUrl, sObjKeys.getBytes(), OpenURLHint.SELECTSEND);
        }
        catch (MalformedURLException e) {
            postAlert(StringUtil.format(Res.IDS_JC_BAD_MWF_URL, sUrl));
        }
    }

    public void getPolygonSendAction(ActionEvent event) {
        String sUrl = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.GET_POLYGON_SEND.length()), 0);
        if (sUrl == null) return;
        String sTarget = Res.noXlt("");
        String sCoordsys = Res.noXlt("");
        MwfReport report = new MwfReport(sUrl, sTarget, sCoordsys);

        // Do the Pick Here ----
        m_polygonPickHandler.setMouseHandlerCB(
            new SelectSendPolygonCallback(this, report));
        // The pick handler owns the mouse until the polygon is finished; the callback then sends
        // the vertices to the report URL.
        setMouseHandler(m_polygonPickHandler);

    }

    public void getPolylineSendAction(ActionEvent event) {
        String sUrl = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.GET_POLYLINE_SEND.length()), 0);
        if (sUrl == null)
            return;
        String sTarget = Res.noXlt("");
        String sCoordsys = Res.noXlt("");
        MwfReport report = new MwfReport(sUrl, sTarget, sCoordsys);

        // Do the Pick Here ----
        m_polygonPickHandler.setMouseHandlerCB(new SelectSendPolylineCallback(this, report));
        setMouseHandler(m_polygonPickHandler);

    }

    public void endOnGetVerticesSend(MwfReport report, String sVert) {
        String sUrl = report.getURL();
        String sPostData = report.getPostData();
        String sData;
        // The vertex list is appended to any existing post data with an ampersand separator; if
        // there is no post data the vertices are sent alone.
        if (sPostData.length() != 0)
            sPostData += Res.noXlt("&");

        sData = sPostData + sVert;

        try {
            getMapModel().getDownloadMgr().
                openURL(
                    new DisplayInFrameListener(m_map, m_map.determineTarget(OpenURLHint.SELECTSEND)),
                    sUrl, sData.getBytes(), OpenURLHint.SELECTSEND);
        }
        catch (MalformedURLException e) {
            m_map.postAlert(Res.IDS_ERROR_VIEW_REPORT);
            e.printStackTrace();
        }
        repaint();
    }

    public void rebuildLayerAction(ActionEvent event) {
        String sLayerName = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.REBUILD_LAYER.length()), 0);
        if (sLayerName == null) return;

        MapLayer layer = getMapModel().getMapLayer(sLayerName);
        if (layer == null) return;
        layer.rebuildMapLayer();
        queueDrawingModel();
        getMapModel().notifyCurrentMapEvent();
    }

    public void openUrlAction(ActionEvent event) {
        // Get url for command to execute
        String sUrl = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.OPEN_URL.length()), 0);
        if (sUrl == null) {
            return;
        }
        doOpenUrl(sUrl);
    }

    public void doOpenUrl(String sUrl) {
        doOpenUrl(sUrl, null);
    }

    public void doOpenUrl(String sUrl, String sTargetFrame) {
        // A null target frame falls back to the map's object link target.
        try {
            getMapModel().getDownloadMgr().openURL(
                new DisplayInFrameListener(m_map, sTargetFrame != null ? sTargetFrame : m_map.determineTarget(OpenURLHint.OBJECTLINK)),
                sUrl, Res.noXlt("").getBytes(), OpenURLHint.OBJECTLINK);
        }
        catch (MalformedURLException e) {
            postAlert(StringUtil.format(Res.IDS_JC_BAD_MWF_URL, sUrl));
        }
    }

    public void removeLayerAction(ActionEvent event) {
        String sLayerName = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.REMOVE_LAYER.length()), 0);
        if (sLayerName == null) return;
        doRemoveLayer(sLayerName, true);
    }

    public boolean doRemoveLayer(String sLayerName, boolean bUpdateView) {
        MapLayer layer = getMapModel().getMapLayer(sLayerName);
        if (layer == null)
            return false;

        // bVisible is read before deletion but not used afterward.
        boolean bVisible = layer.isVisible(this);
        // Selected objects on the layer are removed before the layer is deleted; the count decides
        // whether selection listeners need to hear of the change.
        int cObjs = m_selectedObjects.remove(layer, true);
        getMapModel().deleteLayer(layer);

        // update view if needed
        if (bUpdateView) {
            queueDrawingModel();
            getMapModel().notifyCurrentMapEvent();
        }

        // update selection if needed
        if (cObjs > 0)
            onSelectionChanged();

        return true;
    }

    public void openMapAction(ActionEvent event) {
        String sUrl = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.OPEN_MAP.length()), 0);
        if (sUrl != null){
            m_map.loadMwf(sUrl);
        }
    }

    public void reloadMapAction(ActionEvent event){
        m_map.reloadMwf();
      }

    public void helpContentAction(ActionEvent event, String sUrl) {

        if (sUrl == null) {
            MapModel model = getMapModel();
            if (model != null) {
                MwfPopupMenu itemList = model.getPopupMenuItems();
                if (itemList != null) {
                    int size = itemList.getSize();
                    for (int i = 0; i < size; i++) {
                        MwfMenuItem item = itemList.getAt(i);
                        if (item.getActionId() == ActionID.HELP) {
                            sUrl = getActionParam(item.getActionArgs(), 0);
                            break;
                        }
                    }
                }
            }
        }
        // With no URL passed and no HELP item in the popup menu, the built-in help contents URL is
        // opened.
        if (sUrl == null || sUrl.equals(""))
            doOpenUrl(Res.IDS_URL_HELP_CONTENTS, m_map.determineTarget(OpenURLHint.OBJECTLINK));
        else
            doOpenUrl(sUrl);
    }

    public void helpAboutAction(ActionEvent event) {
        (new AboutDialog(m_map.getParentFrame(), true, m_map)).show();
    }

    public void copyURLAction(ActionEvent event) {
        Class ignore = null;
        try {
            // The class lookups check which browser security API exists; ClassNotFoundException
            // moves on to the next API, and having neither is allowed.
            ignore = Class.forName(Res.noXlt("com.ms.security.PolicyEngine"));
            PolicyEngine.assertPermission(PermissionID.UI);
        }
        catch (ClassNotFoundException e) {
            try {
                ignore = Class.forName(Res.noXlt("netscape.security.PrivilegeManager"));
                PrivilegeManager.enablePrivilege(Res.noXlt("UniversalSystemClipboardAccess"));
            }
            catch (ClassNotFoundException e1) {
            } // ok for this to not be available.
        }

        // On Solaris the clipboard copy is skipped entirely.
        if (PlatformInspector.isSolaris()) {
            return;
        }

        Clipboard clipboard;
        try {
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        }
        catch (SecurityException e) {
            System.err.println(Res.noXlt("Exception: " + e));
            return;
        }
        String sUrl = getCurrentUrl();
        // An empty current URL leaves the clipboard unchanged.
        if (0 != sUrl.length()) {
            Transferable trans = new StringSelection(sUrl);
            clipboard.setContents(trans, null);
        }
    }

    /**
     * Aborts any drawing in progress and reports the stop in the status line; both stop actions
     * share this.
     */
    private void genericStopAction() {
        if (m_drawCallback != null)
            m_drawCallback.abort();
        setStatus(Res.IDS_JC_STOP_PRESSED);
    }

    public void stopAction(ActionEvent event) {
        genericStopAction();
    }

    public void downloadStopAction(ActionEvent event) {
        genericStopAction();
    }

    public void zoomGotoStopAction(ActionEvent event) {
    }

    public void loadMlfAction(ActionEvent event) {
        String sUrl = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.LOAD_MLF.length()), 0);
        if (sUrl == null) return;
        if (sUrl.length() == 0) return;
        doOpenMlf(sUrl, null);
    }

    public boolean doOpenMlf(String sUrl, Object cookie) {
        MlfRequestQueue queue = getMapModel().getMlfRequestQueue();
        // The wait cursor and disabled actions are set only when the queue goes from empty to
        // non-empty, so nested or repeated requests do not re-enter the busy state.
        boolean bSetWait = queue.isEmpty();
        if (bSetWait) {
            setMouseHandler(m_waitHandler);
            m_viewState.setOperationInProgress(true); // turn off enable actions
        }

        queue.push(sUrl, cookie);

        if (bSetWait) {
            // Only the call that found the queue empty starts downloading; later calls just
            // enqueue, and each completed download is expected to call doNextMlf to continue the
            // chain.
            return doNextMlf();
        }

        return true;
    }

    public boolean doOpenMlfs(MGCollection urlList, Object cookie) {

        MlfRequestQueue queue = getMapModel().getMlfRequestQueue();
        // Same empty-to-busy rule as doOpenMlf; a null list enqueues nothing, and if the queue was
        // empty doNextMlf immediately ends the busy state again.
        boolean bSetWait = queue.isEmpty();
        if (bSetWait) {
            setMouseHandler(m_waitHandler);
            m_viewState.setOperationInProgress(true); // turn off enable actions
        }

        int i = 0;
        String sUrl;
        if (urlList != null) {
            for (i = 0; i < urlList.size(); i++) {
                sUrl = (String) urlList.item(i);
                queue.push(sUrl, cookie);
            }
        }

        if (bSetWait) {
            return doNextMlf();
        }

        return true;

    }

    public boolean doNextMlf() {
        MlfRequestQueue queue = getMapModel().getMlfRequestQueue();
        // An empty queue means every queued layer file is done: restore the mouse handler,
        // re-enable actions and redraw once for the whole batch.
        if (queue.isEmpty()) {
            resetMouseHandler();
            m_viewState.setOperationInProgress(false); // turn on enable actions
            queueDrawingModel();
            getMapModel().notifyCurrentMapEvent();
        }
        else {
            try {
                // The request is peeked, not popped, while its download runs; removal is left to
                // the download completion path.
                MlfRequest request = queue.peek();
                String sUrl = request.getUrl();

                getMapModel().getDownloadMgr()
                .openURL(
                    new MlfDownloadListener(this, this, sUrl),
                    sUrl,
                    Res.noXlt("").getBytes(),
                    OpenURLHint.LOAD_MLF);
            }
            catch (MalformedURLException e) {
                // A malformed URL never starts a download, so the request is popped here to keep
                // it from blocking the queue, and the busy state is undone.
                MlfRequest request = queue.pop();
                postAlert(StringUtil.format(Res.IDS_JC_ERROR_MLF_DOWNLOAD, request.getUrl()));
                resetMouseHandler();
                m_viewState.setOperationInProgress(false); // turn on enable actions
                genericStopAction();
                return false;
            }
        }
        return true;

    }

    /**
     * Collects every selected object that has polygon primitives into selobjList and reports
     * whether any were found; the list is used later as the pick shapes.
     */
    private boolean isPolygonSelected(Vector selobjList) {
        MapObject sobj;

        for (Enumeration topE = m_selectedObjects.getObjects(null); topE.hasMoreElements();) {
            sobj = (MapObject) topE.nextElement();
            if (sobj.containsPolygonPrimitives()) {
                selobjList.addElement(sobj);
            }
        }
        return !selobjList.isEmpty();
    }

    private boolean isPolygonSelected() {
        for (Enumeration topE = m_selectedObjects.getObjects(null); topE.hasMoreElements();) {
            if (((MapObject) topE.nextElement()).containsPolygonPrimitives()) return true;
        }
        return false;
    }

    public void selectWithinAction(ActionEvent event) {
        Frame parent = m_map.getParentFrame();
        Vector selobjList = new Vector();
        if (!isPolygonSelected(selobjList))
            postAlert(Res.IDS_NO_VIS_SEL_MAP_LAYERS);
        else {
            SelectWithinDialog dlg = new SelectWithinDialog(parent, true, this, m_selectedObjects, m_map);
            dlg.show();
            if (dlg.isOK()) {
                MapLayer layerList[] = dlg.getSelectedMapLayers();
                // An OK with no layers chosen does nothing.
                if (layerList.length != 0) performSelectWithin(layerList, selobjList);
            }
            dlg.dispose();
        }
    }

    public boolean doSelectWithin(Vector templayerList) {
        Vector selobjList = new Vector();
        if (!isPolygonSelected(selobjList))
            return false;

        int nLayers = templayerList.size();
        MapLayer[] layerList = new MapLayer[nLayers];
        for (int i = 0; i < nLayers; ++i)
            layerList[i] = (MapLayer) templayerList.elementAt(i);
        return performSelectWithin(layerList, selobjList);
    }

    public boolean performSelectWithin(MapLayer[] layerList, Vector selobjList) {
        GraphicObject graphicobj;
        OpsPolygon gPolygon = null;
        OpsPolyPolygon gPolyPolygon = null;
        int nTotalVerts = 0;
        int indx = 0;
        int tot = 0;
        int nVerts = 0;
        int nPolyPolys = 0;
        int n = 0;
        boolean bIsEmptySelection = true;
        boolean bisOpsPolygon;
        FloatPoint pt;
        int nTotalPolygons;
        int nPoly;

        tot = selobjList.size();
        for (int obj = 0; obj < tot; obj++) {
            for (Enumeration topE = ((MapObject) selobjList.elementAt(obj)).getObjectIterator(); topE.hasMoreElements();) {
                graphicobj = (GraphicObject) topE.nextElement();
                m_lassoPickTool = new LassoPickTool();
                if (graphicobj instanceof OpsPolygon) {
                    bisOpsPolygon = true;
                    gPolygon = (OpsPolygon) graphicobj;
                    nTotalVerts = gPolygon.getNVertices();
                    nTotalPolygons = 1;
                }
                else {
                    bisOpsPolygon = false;
                    // Any graphic object that is not an OpsPolygon is cast to OpsPolyPolygon, so
                    // selected objects must hold only these two kinds.
                    gPolyPolygon = (OpsPolyPolygon) graphicobj;
                    nTotalVerts = gPolyPolygon.getTotalVertices();
                    nTotalPolygons = gPolyPolygon.getNPolygons();

                }
                n = 0;
                // A single polygon is treated as a poly-polygon with one ring. For a polygon, n
                // walks every vertex; for a poly-polygon, indx restarts at 0 per ring and picks
                // the vertex by ring and index.
                for (nPoly = 0; nPoly < nTotalPolygons; nPoly++) {
                    if (bisOpsPolygon)
                        nVerts = nTotalVerts;
                    else
                        nVerts = gPolyPolygon.getNPolyVerts(nPoly);
                    m_lassoPickTool.openPolygon();
                    indx = 0;
                    while (indx < nVerts) {
                        if (bisOpsPolygon)
                            pt = gPolygon.getVertice(n);
                        else
                            pt = gPolyPolygon.getVertex(nPoly, indx);
                        m_lassoPickTool.addVertex(pt.x, pt.y);
                        indx++;
                        n++;
                    }
                    m_lassoPickTool.closePolygon();
                    // Counts each ring's vertices plus one for the ring itself, e.g. rings of 4
                    // and 5 vertices give 11; any nonzero total triggers the pick.
                    nPolyPolys += nVerts;
                    nPolyPolys += 1;
                }

                // Do a Polygon pick
                if (nPolyPolys > 0) {
                    // Only the first picked shape is flagged as an empty starting selection; every
                    // later shape passes false so its results are added to those of earlier
                    // shapes.
                    doPick(m_lassoPickTool, null, layerList, bIsEmptySelection);
                }
                // A fresh lasso tool is built for each graphic object and dropped after its pick,
                // so rings from different objects are never combined into one pick shape.
                m_lassoPickTool = null;
                bIsEmptySelection = false;
                nPolyPolys = 0;
            }
        }

        // Show popup window with pick url's
        if (m_map.isDisplayUrlList()) {
            onDisplayLinkList();
        }
        return true;
    }

    public void addBookmarkAction(ActionEvent event) {
        AddBookmarkDialog dlg = new AddBookmarkDialog(getParentFrame(), true,
                m_map, m_bookmarkMgr);

        String sDefName = getMapModel().getMapWinInfo().getMapName();
        dlg.setText(sDefName);
        dlg.show();
        String sName = null;

        if (dlg.m_ok) {
            sName = dlg.getText();
            // The bookmark is saved to storage right away and the popup menu is rebuilt so the new
            // entry shows up.
            if (sName != null) {              
				Bookmark bm = new Bookmark();
				bm.setName(sName.trim());
				bm.setUrl(getURL());
				bm.setPageArgs(getPageParameters());
				m_bookmarkMgr.addBookmark(bm);
				resetPopupMenu(false);
				m_bookmarkMgr.writeBookmarks();
            }
        }
        dlg.dispose();
    }

    public void deleteBookmarkAction(ActionEvent event) {
        DeleteBookmarkDialog dlg = new DeleteBookmarkDialog(m_map.getParentFrame(), true, m_map);
        Vector listDeletedMarks = null;

        Vector namesList = getBookmarkNameList();
        if (namesList != null) {
            dlg.setBookmarkList(namesList);
            dlg.show();
            listDeletedMarks = dlg.getDeletedList();
            dlg.dispose();
        }

        // Deletions apply only if the dialog was shown and confirmed; with no bookmarks the dialog
        // never opens.
        if (listDeletedMarks != null && dlg.isOK()) {
            int i;
            for (i = 0; i < listDeletedMarks.size(); i++) {
                m_bookmarkMgr.deleteBookmark((String) listDeletedMarks.elementAt(i));
            }
            resetPopupMenu(false);
            m_bookmarkMgr.writeBookmarks();
        }
    }

    public void gotoBookmarkAction(ActionEvent event) {
        String sCurBM = null;
        GotoBookmarkDialog dlg = new GotoBookmarkDialog(m_map.getParentFrame(), true, m_map);

        Vector namesList = getBookmarkNameList();
        if (namesList != null) {
            dlg.setBookmarkList(namesList);
            dlg.show();
            sCurBM = dlg.getSelectedBookmarkName();
        }

        if (sCurBM != null) {
            Bookmark bm = m_bookmarkMgr.getBookmark(sCurBM);
            if (bm != null) {
                m_map.onSelectBookmark(bm);
            }
        }
    }

    public void selectBookmarkAction(ActionEvent event) {

        String actionParam = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.BOOKMARK_LIST.length()), 0);

        // A name with no matching bookmark is ignored.
        Bookmark bm = m_bookmarkMgr.getBookmark(actionParam);
        if (getMap() != null && bm != null) {
            getMap().onSelectBookmark(bm);
        }
    }

    public void preferencesAction(ActionEvent event) {
        onHelpPreference();
    }

    public void printerAction(ActionEvent event) {
        // A null event suppresses the print UI
        onPrint(event == null);
    }

    public void selectPolygonAction(ActionEvent event) {
        onSelectPolygon();
    }

    public void selectClearAction(ActionEvent event) {
        onSelectClear();
    }

    public void selectRadiusAction(ActionEvent event) {
        onSelectRadius();
    }

    public void pageSetupAction(ActionEvent event) {
        displayPageSetupDialog();
    }

    public boolean displayPageSetupDialog() {
        PageSetupDialog dlg = new PageSetupDialog(m_map.getParentFrame(), true, m_map);
        dlg.setPageSetupInfo(getPageSetupInfo());
        dlg.show();
        return dlg.isOK();
    }

    // Check if resolution is set. If so, print map details
    public void onPrint(boolean supress_ui) {

        boolean ok = true;

        if (null == getPreferences()) {
            return;
        }
        // Repeats until a printer resolution is set; cancelling the page setup dialog abandons the
        // print.
        while (Preferences.getPrinterResSpecified() == false) {
            postAlert(Res.IDS_JC_PAGE_DIMENSION_NOT_SETUP_MSG);
            ok = displayPageSetupDialog();
            if (ok == false) {
                return;
            }
        }
        // Ok, resolution was set, print map details
        printMapDetails(supress_ui);
    }

    private Thread m_printingThread;

    public void printMapDetails(final int nFromPage, final int nToPage, boolean supress_ui) {

        // A print already in progress makes this call a no-op; the caller gets no indication that
        // nothing was started.
        if (m_printingThread != null)
            return;

        // Only one print job runs at a time: the thread clears m_printingThread itself when done,
        // so a second call made while printing is ignored until then.
        m_printingThread = new Thread() {
            public void run() {
                // Printing runs off the AWT event thread so the UI stays responsive; cleanup
                // afterwards releases the print manager, info and layout so the next job starts
                // from fresh objects.
                m_printMgr.PrintPages(m_printInfo, m_algorithm, nFromPage, nToPage, false);

                // Clean-up here

                cleanupPrintingObjects();

                m_printingThread = null;
            }
        };
        m_printingThread.start();

    }

    // dispose of all created objects, prepare for cleanup by GC
    public void cleanupPrintingObjects() {
        // Each print object is released and its field cleared, so calling this twice is harmless.
        if (m_printMgr != null) {
            m_printMgr.destroy();
            m_printMgr = null;
        }

        if (m_printPageSetupInfo != null)
            m_printPageSetupInfo = null;

        if (m_printInfo != null) {
            m_printInfo.destroy();
            m_printInfo = null;
        }

        m_algorithm = null;
        m_result = null;
    }

    //------------------membership data------------------------------
    private LayoutAlgorithm m_algorithm;
    private PageSetupInfo m_printPageSetupInfo;
    private PrintInfo m_printInfo;
    private PrintLayoutResult m_result;
}
