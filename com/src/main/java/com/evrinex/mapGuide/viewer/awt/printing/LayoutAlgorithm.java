package com.evrinex.mapGuide.viewer.awt.printing;

/*
Defines a layout algorithm used to place the components on the page. To make a new
layout algorithm extend this class.
*/
public abstract class LayoutAlgorithm {
    /**
     * Set through setPrintManager before setupPage runs; until then getPrintManager returns null.
     */
    PrintManager m_printManager = null;

    // setup method of the layout algorithm
    void setPrintManager(PrintManager in_printmgr) {
        m_printManager = in_printmgr;
    }

    // lays out the components on the page
    public abstract boolean setupPage();

    protected PrintManager getPrintManager() {
        return m_printManager;
    }

    // this is to prevent client from overriding the algorithm
    protected boolean isOverrideAllowed() {
        // By default clients may not replace the layout; subclasses return true to allow it.
        return false;
    }
}
