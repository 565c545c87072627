package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.ViewBusyState;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.util.awt.AskYesNoDialog;

import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;

/**
 * The face behind all print activities associated with this library. The
 * printing operation is manged through this interface. Specifically the
 * objects printed on a page are defined by components. Client Objects may
 * extend the base set of PrintComponents to print their own graphics.
 *
 */
public class PrintManager
{
    /**
     * Component ids that name each built-in print element; Res.noXlt marks them as fixed keys that
     * are not translated.
     */
    static final String PRINTID_MAP       = Res.noXlt("mg_map");
    static final String PRINTID_TITLE     = Res.noXlt("mg_title");
    static final String PRINTID_LEGEND    = Res.noXlt("mg_legend");
    static final String PRINTID_SCALEBAR  = Res.noXlt("mg_scalebar");
    static final String PRINTID_NORTHARROW= Res.noXlt("mg_northarrow");
    static final String PRINTID_URL       = Res.noXlt("mg_url");
    static final String PRINTID_DATETIME  = Res.noXlt("mg_timestamp");

    /**
     * Default north arrow angle in radians, pointing straight up the page.
     */
    static final double PI_OVER_2  = Math.PI / 2.0;
    static final String kDefaultFontFace = Res.IDS_DEFAULT_PRINT_FOOTER_FONT;

    private LayoutAlgorithm     m_algorithm;
    private PageSetupInfo       m_pageSetupInfo;
    private PrintInfo           m_printInfo;
    private PrintLayoutResult   m_result;
    private PageSetupInfo       m_currentPageSetupInfo;
    private PageLayout          m_pageLayout;
    private boolean             m_bNonCriticalErrorSuppressed;

    private Hashtable m_components = new Hashtable();

    public PrintManager(LayoutAlgorithm algor,
                        PageSetupInfo   psinfo,
                        PrintInfo       pinfo,
                        PrintLayoutResult lyResult)
    {
        // The caller's psinfo is never changed; a private copy is made below and every layout step
        // reads and edits only that copy.
        m_algorithm     = algor;
        m_pageSetupInfo = psinfo;
        m_printInfo     = pinfo;
        m_result        = lyResult;
        m_currentPageSetupInfo = new PageSetupInfo();
        m_currentPageSetupInfo.copyFrom(m_pageSetupInfo);
        m_bNonCriticalErrorSuppressed = false;

        // Created here so getPageLayout is never null before the first layout; isLayoutOK and
        // printAll replace it.
        m_pageLayout = new PageLayout(this);

        // Set the back pointer to the layout algorithm
        algor.setPrintManager(this);
    }

    // Prototype call: deallocate all objects associated with this class
    public void destroy()
    {
        // This only contains a copy of PageSetupInfo so you can safely destroy it
        // without checking for shared references.
        if (m_currentPageSetupInfo != null)
        {
            // Only the private copy and the layout are destroyed; the algorithm, print info and
            // result belong to the caller.
            m_currentPageSetupInfo.destroy();
            m_currentPageSetupInfo = null;
        }

        if (m_pageLayout != null)
        {
            m_pageLayout.destroy();
            m_pageLayout = null;
        }
    }
    public PrintInfo getPrintInfo()
    {
        return m_printInfo;
    }
    public PageSetupInfo getPageSetupInfo()
    {
        return m_currentPageSetupInfo;
    }

    public PrintLayoutResult getResult()
    {
        return m_result;
    }

    /**
     * Returns the layout algorithm being employed
     */
    public LayoutAlgorithm getLayoutAlgorithm()
    {
        return m_algorithm;
    }

    public PageLayout getPageLayout()
    {
        return m_pageLayout;
    }

    /**
     * Prototype method: Initializes the page components
     */
    public boolean initLayout(PageLayout pl, PageSetupInfo psinfo)
    {
        // Populate the parameters
        PrintComponent pComp;

        // *****(1) Text component: Title
        pComp = new PrintTextObject(PRINTID_TITLE);
        ((PrintTextObject)pComp).setText(psinfo.getTitle());
        ((PrintTextObject)pComp).setFontFace(kDefaultFontFace);
        ((PrintTextObject)pComp).setUseTextCR(true);
        // Lower priority values come first when the layout sorts its components: map 10, legend
        // 20, title 30, URL 40, date 50, scale bar 60, north arrow 70.
        pComp.setPriority(30.0);

        ((PrintTextObject)pComp).setTextAttrs(psinfo.getTitleTextAttrs());
        pl.addComponent(pComp);

        // *****(7) North arrow
        PrintNorthArrow pNorthArrow = new PrintNorthArrow(PRINTID_NORTHARROW);
        pNorthArrow.setPriority(70.0);
        pl.addComponent(pNorthArrow);

        // Determines the angle of the north arrow.
        MapView mapView = getPrintInfo().getMapView();
        MapModel mapModel = mapView.getMapModel();
        double dOrientation = PI_OVER_2;
        // Arbitrary XY systems have no geographic north, so the arrow keeps pointing up the page.
        if (!mapModel.isArbXYCoordSys())
        {
            DoublePoint dpThruPt = new DoublePoint();
            DoublePoint dpThruTmpPt = new DoublePoint();
            DoubleRectangle drCurExt = mapView.getCurrentMcsExtent();
            // Centre of the current extent, for example x 100 with width 50 gives 125.
            dpThruPt.x = (drCurExt.x + drCurExt.x + drCurExt.width ) / 2.0;
            dpThruPt.y = (drCurExt.y + drCurExt.y + drCurExt.height) / 2.0;

            double[] latLong = new double[2];
            double[] northLatLong = new double[2];
            // mcsToLatLon returns longitude at index 0 and latitude at index 1, which is why the
            // latitude is pushed half a degree north and the pair is passed back swapped.
            latLong = mapModel.mcsToLatLon(dpThruPt.x, dpThruPt.y);
            northLatLong =  mapModel.latLonToMcs(latLong[1] + 0.5,latLong[0]);
            dpThruTmpPt.x = northLatLong[0];
            dpThruTmpPt.y = northLatLong[1];
            double Y = dpThruTmpPt.y - dpThruPt.y;
            double X = dpThruTmpPt.x - dpThruPt.x;
            // A zero offset, such as a projection that collapses at a pole, would make atan2
            // meaningless, so the arrow falls back to pointing up.
            if (X==0 && Y==0)
                dOrientation = PI_OVER_2;      // default north pointing up
            else
                dOrientation = Math.atan2(Y,X);
        }
        pNorthArrow.setAngle(dOrientation);
        // *****(5) Text component: URL of the map definition
        pComp = new PrintTextObject(PRINTID_URL);
        pComp.setPriority(40.0);
        ((PrintTextObject)pComp).setText(getPrintInfo().getMapView().getURL());
        ((PrintTextObject)pComp).setFontFace(kDefaultFontFace);
        ((PrintTextObject)pComp).setFontSize(14);
        pl.addComponent(pComp);

        // *****(6) Text component: Date and Time
        pComp = new PrintTextObject(PRINTID_DATETIME);
        pComp.setPriority(50.0);
        ((PrintTextObject)pComp).setFontFace(kDefaultFontFace);
        ((PrintTextObject)pComp).setFontSize(14);

        // The time is taken when the layout is built, so every re-layout prints a fresh stamp in
        // the default zone.
        TimeZone tz = TimeZone.getDefault();
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.MEDIUM);
        df.setTimeZone(tz);
        Date date = new Date();
        String dateStr = df.format(date);
        ((PrintTextObject)pComp).setText(dateStr);
        pl.addComponent(pComp);

        // *****(2) Scale Bar component
        pComp = new PrintScaleBar(PRINTID_SCALEBAR);
        pComp.setPriority(60.0);
        pl.addComponent(pComp);

        // *****(4) Map component
        pComp = new PrintMap(PRINTID_MAP);
        pComp.setPriority(10.0);
        pl.addComponent(pComp);

        // *****(3) Legend component
        pComp = new PrintLegend(PRINTID_LEGEND);
        pComp.setPriority(20.0);
        pl.addComponent(pComp);

        return true;
    }

    /**
     * Performs the overall layout of the page.
     */
    public boolean isLayoutOK()
    {
        // Each layout starts from an empty PageLayout so components from an earlier run are not
        // added a second time.
        if (m_pageLayout!=null)
            m_pageLayout.destroy();
        m_pageLayout = new PageLayout(this);
        // Notify the event handler that the layout begins.
        MapView mapView = getPrintInfo().getMapView();
        ViewBusyState viewBusyState = mapView.getViewBusyState();
        try {
            // The busy flag is set only while handlers run; the finally block clears it even if a
            // handler throws.
            viewBusyState.setProcessingPrintEvents(true);
            mapView.m_map.getEventHandler().onBeginLayout(m_currentPageSetupInfo,
                                                          m_printInfo);
        } finally {
            viewBusyState.setProcessingPrintEvents(false);
        }
        // Initialize the components, sort them by priority and then perform
        // component layout.
        initLayout(m_pageLayout,m_currentPageSetupInfo);
        // initLayout always returns true, so the algorithm's setup is the only check that can
        // fail.
        return m_algorithm.setupPage();
    }

    public boolean printAll()
    {
        return printAll(true);
    }

    /**
     * Performs the layout and outputs all the components.
     */
    public boolean printAll(boolean bPerformLayout)
    {
        MapView mapView = getPrintInfo().getMapView();
        ViewBusyState viewBusyState = mapView.getViewBusyState();

        if (bPerformLayout)
        {
            // This matches isLayoutOK; keep the two in step when the layout steps change.
            if (m_pageLayout!=null)
                m_pageLayout.destroy();
            m_pageLayout = new PageLayout(this);
            try {
                viewBusyState.setProcessingPrintEvents(true);
                mapView.m_map.getEventHandler().onBeginLayout(m_currentPageSetupInfo,
                                                              m_printInfo);
            } finally {
                viewBusyState.setProcessingPrintEvents(false);
            }
            // Initialize the components, sort them by priority and then perform
            // component.
            initLayout(m_pageLayout,m_currentPageSetupInfo);

            // We can still abort if the initial setup doesn't work
            if (!m_algorithm.setupPage())
                return false;
        }

        // Game over if user did not override the layout. This way we don't
        // dispatch events unnecessarily.
        if (m_algorithm.isOverrideAllowed())
        {
            // Dispatch the print event to allow clients to perform stuff prior
            // to rendering
            try {
                // onEndLayout fires only when the algorithm allows overrides, so handlers may move
                // components before anything is printed.
                viewBusyState.setProcessingPrintEvents(true);
                mapView.m_map.getEventHandler().onEndLayout(m_pageLayout,m_printInfo);
            } finally {
                viewBusyState.setProcessingPrintEvents(false);
            }
        }

        // Print the components now.
        printAllComponents();
        // Always true once printing starts; failures are only reported while layout is still
        // running.
        return true;
    }

    /**
     * Routine that does the real work of printing. All layout should be
     * finished.
     */
    protected boolean printAllComponents()
    {
        // Outputs each of the composite objects.
        Enumeration iter = m_pageLayout.getSortedComponents();
        while (iter.hasMoreElements())
        {
            PrintComponent pComp = (PrintComponent)iter.nextElement();
            if (pComp==null)
                continue;
            // Components laid out with no area are skipped rather than printed empty.
            CRect bound = pComp.getBound();

            // Skip zero size areas
            if ( (bound.height()>0) && (bound.width()>0) )
            {
                // Fill the first color representing the fill pattern.
                // This allows us to ignore this hidden feature.
                pComp.fillBackground();
                pComp.print();
            }
        }

        return true;
    }

    boolean processError(PrintError pError)
    {
        // Set up the result
        if (pError.isCritical())
        {
            // Returns true to abort the print. Critical errors store their message in the result
            // for the caller and never prompt.
            m_result.setErrorMessage(pError.getErrorMessage());
            return true;
        }
        else if (isNonCriticalErrorSuppressed())
        {
            // Suppressed non-critical errors return false, so printing continues without asking
            // the user.
            return false;
        }
        else
        {
            // Brings up a message box and ask the user if we should cancel
            // the printing operation.
            MapView mapView = getPrintInfo().getMapView();
            AskYesNoDialog askYN = new AskYesNoDialog(mapView.getParentFrame(),
                                                Res.IDS_MAPGUIDE_TITLE,
                                                pError.getErrorMessage());
            askYN.show();
            // Printing is cancelled only when the user declines to go on.
            return (!askYN.isOK());
        }
    }

    public void suppressNonCriticalError(boolean suppress)
    {
        m_bNonCriticalErrorSuppressed = suppress;
    }
    public boolean isNonCriticalErrorSuppressed()
    {
        return m_bNonCriticalErrorSuppressed;
    }
}
