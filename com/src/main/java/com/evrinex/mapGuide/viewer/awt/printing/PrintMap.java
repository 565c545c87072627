package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.core.model.MapCallbackObject;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.OpsPrinterDevice;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.mapGuide.viewer.awt.ScaleMode;

import java.awt.Component;
import java.awt.Shape;

/**
 * This object draws the map
 */
public class PrintMap extends PrintComponent
{
    public PrintMap(String id)
    {
        super(id);
    }

    public CSize getPreferredSize()
    {
        // -1 by -1 leaves the size to the layout algorithm.
        return new CSize(-1,-1);
    }

    public void print()
    {
        CRect bound = getBound();

        PrintManager manager = getPrintManager();
        PageSetupInfo psinfo = manager.getPageSetupInfo();

        OpsPrinterDevice printerDevice = manager.getPrintInfo().getPrinterDevice();

        // Create a new rect with the new viewport
        FloatRectangle vport = new FloatRectangle(
            bound.left,
            bound.top,
            bound.width(),
            bound.height()
            );

        MapView mapView = manager.getPrintInfo().getMapView();
        // Save the current viewport and switch to the new one.
        FloatRectangle newVport = printerDevice.getViewport();
        // The viewport in force before this call is kept in newVport and put back at the end; the
        // clip, app window and component are restored the same way.
        printerDevice.setViewport(vport);

        // Set the clipping
        Shape savedClip = printerDevice.getGraphics().getClip();
        printerDevice.getGraphics().setClip(
            (int)vport.x,
            (int)vport.y,
            (int)vport.width,
            (int)vport.height
            );

        // Clip the current extent to the map extent if they overlap
        FloatRectangle mapVdcExtent = mapView.getMapVdcExtent();
        FloatRectangle realWin = mapView.getCurrentVdcExtent();
        // Disjoint extents are left as they are, because the intersection would be empty.
        if (realWin.intersects(mapVdcExtent))
            realWin = realWin.intersection(mapVdcExtent);

        // Update the app window to be the clipped current window (rather than visible window).
        FloatRectangle saveAppWindow = printerDevice.getAppWindow();
        printerDevice.setAppWindow(realWin,true);

        // Save the component of the device
        Component saveParent = printerDevice.getComponent();

        // We temporarily set the device component to the parent frame
        printerDevice.setComponent(mapView.getParentFrame());

        // Ensure that the background color of the printout reflects what's on the screen
        printerDevice.getGraphics().setColor(mapView.getMapModel().getMapWinInfo().getBkColor());
        // Filling the whole bound first makes the margins left by aspect fitting match the screen
        // background.
        printerDevice.getGraphics().fillRect(bound.left,bound.top,bound.width(),bound.height());

        // Remaps both appWindow and the forward view.
        if (psinfo.getScaleMode()==ScaleMode.SPECIFY_SCALE)
            adjustForSpecifyScale(vport);
        else
            adjustForFitToPage(vport);

        // Toggles orientation flip so that Windows's text are drawn rotated!
        printerDevice.useImageRotationForText(true);

        // The last argument forces the drawing to be rebuilt for this printer device instead of
        // reusing screen output.
        mapView.getMapModel().updateAndDraw(
            printerDevice,
            mapView,
            new MapCallbackObject(),
            true // force update to Ops primitives
            );

        // Now highlight the selection on this area
        mapView.getMapSelection().highlightSelection(printerDevice);

        // The text rotation flag is cleared before the border is drawn so the setting only applies
        // to map and selection drawing.
        printerDevice.useImageRotationForText(false);

        // Draw the border
        drawBorder();

        // Re-Sets the clipping
        printerDevice.getGraphics().setClip(savedClip);

        // Restore the saved viewport and window of the device
        printerDevice.getNewOpsTransform().setViewport(newVport,true,false);
        printerDevice.getNewOpsTransform().setWindow(saveAppWindow,true,false);

        // Restore the window
        printerDevice.setComponent(saveParent);
    }

    /**
     * Returns the greatest printing scale that can be accomodated in this area
     */
    public double getMaxPrintingScale(CRect bounds)
    {
        CRect localBounds = bounds;

        double boundsWidth  = localBounds.width();
        double boundsHeight = localBounds.height();
        double vectorMapAspectRatio = boundsWidth / boundsHeight;

        // Use the aspect ratio of the map.
        PrintInfo printInfo = getPrintManager().getPrintInfo();
        double mapAspectRatio = printInfo.getMapAspect();

        OpsPrinterDevice printerDevice = printInfo.getPrinterDevice();

        // Limit the width to the aspect ratio of the map
        if (!(vectorMapAspectRatio <= mapAspectRatio))
            boundsWidth = Math.floor(boundsHeight * mapAspectRatio + 0.5);

        if (boundsWidth > 0)
        {
            MapView mapView = printInfo.getMapView();

            // Retrieves the base map coordinate system and current extent
            DoubleRectangle mapExtent = mapView.getMapModel().getMapMcsExtent();
            DoubleRectangle draw_extent = mapView.getCurrentMcsExtent();

            if (draw_extent.intersects(mapExtent))
            {
                draw_extent = draw_extent.intersection(mapExtent);

                float dpi = printerDevice.getPixelsPerMM();
                // The value is 1/(1000*pixelsPerMM) metres per pixel. The name dpi holds pixels
                // per millimetre, not dots per inch.
                float mapSizeMM = 1.0F / (1000*dpi);
                double mcs_unit_scale = mapView.getMapModel().getMcsUnitScale();
                // Scale = extent width in metres divided by printed width in metres.
                double actual_scale = mcs_unit_scale*draw_extent.width/(boundsWidth*mapSizeMM);
                return actual_scale;
            }
        }
        // 0 means no scale could be worked out, because the width is zero or the extents do not
        // overlap.
        return 0.0;
    }

    public double getActualPrintingScale()
    {
        // 1.0 Retrieves the print scale and return it, if specified.
        PageSetupInfo psinfo = getPrintManager().getPageSetupInfo();
        if (psinfo.getScaleMode()==ScaleMode.SPECIFY_SCALE)
            return psinfo.getPrintScale();

        // 2.0 Otherwise compute the max scale
        // Insets the map by the margin so as to obtain the
        // total amount of area within which we can work within.
        CRect bound = getBound();
        CRect insets = getInsets();
        // insets is a relative value relative and positives
        bound.top += insets.top;
        bound.bottom -= insets.bottom;
        bound.left += insets.left;
        bound.right -= insets.right;
        return getMaxPrintingScale(bound);
    }

    // Fit within region: compute new viewport to fit the current extent
    protected boolean adjustForFitToPage(FloatRectangle vport)
    {
        int axWidth = (int)vport.width;
        int axHeight= (int)vport.height;

        double vbAspectRatio = axWidth / (double)axHeight;

        // Use the aspect ratio of the map.
        PrintInfo printInfo = getPrintManager().getPrintInfo();
        double mapAspectRatio = printInfo.getMapAspect();

        OpsPrinterDevice printerDevice = printInfo.getPrinterDevice();

        // Now compute the new viewport based on the bound
        FloatRectangle newVport = (FloatRectangle)vport.clone();
        // The map's shape is kept by centring it: for a 600x600 area and aspect 2, the height
        // becomes 300 with a y offset of 150.
        if (vbAspectRatio <= mapAspectRatio)
        {
            // Need to inset the top and bottom
            float yOffset = (int)((axHeight - (axWidth / mapAspectRatio)) / 2.0 + 0.5);
            newVport.y += yOffset;
            newVport.height = (int)(axWidth / mapAspectRatio + 0.5);
        }
        else
        {
            // Need to inset the left and right
            float xOffset = (int)((axWidth - (axHeight * mapAspectRatio)) / 2.0 + 0.5);
            newVport.x += xOffset;
            newVport.width = (int)(axHeight * mapAspectRatio + 0.5);
        }

        printerDevice.setViewport(newVport);
        return true;
    }

    /**
     * This routine will adjust the viewport and appwindow to zoom in and out
     * depending on the rounded scale requested by the user.
     */
    protected boolean adjustForSpecifyScale(FloatRectangle vport)
    {
        PageSetupInfo psinfo = getPrintManager().getPageSetupInfo();
        PrintInfo printInfo = getPrintManager().getPrintInfo();
        MapView mapView = printInfo.getMapView();
        OpsPrinterDevice printerDevice = printInfo.getPrinterDevice();

        double userScale = psinfo.getPrintScale();
        // mapSize holds the map's width at index 0 and height at index 1, in printer pixels at the
        // user's scale.
        int[] mapSize = mapView.getMapSizeInPixel(userScale,printerDevice.getPixelsPerMM());

        int axWidth  = (int)vport.width;
        int axHeight = (int)vport.height;

        // The whole map fits: center it in the viewport
        if (mapSize[0] <= axWidth && mapSize[1] <= axHeight)
        {
            int xOffset = (int)((axWidth-mapSize[0])/2.0 + 0.5);
            int yOffset = (int)((axHeight-mapSize[1])/2.0 + 0.5);

            FloatRectangle newVport = (FloatRectangle)vport.clone();
            newVport.x += xOffset;
            newVport.y += yOffset;
            newVport.width = mapSize[0];
            newVport.height = mapSize[1];

            printerDevice.setViewport(newVport);
        }
        else
        {
            FloatRectangle newVport = (FloatRectangle)vport.clone();

            // In a direction where the map overflows, the viewport keeps its full size and the app
            // window is shrunk below so that direction is cropped.
            if (mapSize[0] <= axWidth)
            {
                int xOffset = (int)((axWidth-mapSize[0])/2.0 + 0.5);
                newVport.x += xOffset;
                newVport.width = mapSize[0];
            }
            if (mapSize[1] <= axHeight)
            {
                int yOffset = (int)((axHeight-mapSize[1])/2.0 + 0.5);
                newVport.y += yOffset;
                newVport.height = mapSize[1];
            }
            CSize atPixel = new CSize(0,0);
            atPixel.cx = (int)newVport.width;
            atPixel.cy = (int)newVport.height;

            FloatRectangle resizedrect = mapView.resizeVDCExtentByPixel(printerDevice,userScale,atPixel);
            // A null resize means the window could not be set, so the caller keeps the unadjusted
            // viewport.
            if (resizedrect == null)
                return false;

            printerDevice.setViewport(newVport);
            printerDevice.setAppWindow(resizedrect,true);
            printerDevice.setClipRectangle(resizedrect);
        }
        return true;
    }
}
