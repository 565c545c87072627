package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.viewer.awt.MapViewerUtil;
import com.evrinex.mapGuide.viewer.awt.ScaleMode;

/*
class FullSizeLayoutAlgorithm
*/
public class FullSizeLayoutAlgorithm extends LayoutAlgorithm {
    static final int kMaxTitlePointSize       = 48;
    static final double kDefaultTitlePercentage  = 0.05;
    static final double kLegendPadding           = 0.25;

    static final int kMaxScaleBarHeight        = 1;
    static final double kDefaultScaleBarWidth    = 0.66;
    static final double kMinScaleBarWidth        = 3;
    static final double kMaxScaleBarWidth        = 6;

    static final double kPaddingLegendMap        = 0.1;
    static final double kMaxLegendWidthPrecentage =0.5;

    static final int kPointPerInch = 72; // each point is 1/72 inch

    // returns true if the page is successfully set up
    public boolean setupPage() {
        PrintManager printmgr = getPrintManager();
        PageSetupInfo pageSetupInfo = printmgr.getPageSetupInfo();
        PrintInfo printInfo = printmgr.getPrintInfo();
        PrintLayoutResult printLayoutResult = printmgr.getResult();

        OpsAwtDevice printdevice = printInfo.getPrinterDevice();

        int pixelsPerInch = printdevice.getPixelsPerInch();

        CRect drawingBound = printInfo.getPrintArea();//get printable area.
        CRect pageMargin = pageSetupInfo.getPageMargins();
        //deflate the printable region with margin specified in pageSetupInfo
        drawingBound.deflatRect(pageMargin);
        //offset of printable area from the top left corner of the page
        printInfo.setOffset(pageMargin);


        //check if there is enough space for printing
        if (drawingBound.width() <= 0 || drawingBound.height() <= 0)
            if (printmgr.processError(new PrintNotEnoughSpaceError()))
                return false;

        //compute title layout
        PrintTextObject title =
            (PrintTextObject)printmgr.getPageLayout().getComponent(
                PrintManager.PRINTID_TITLE);
        if (title != null) {
            if (pageSetupInfo.isDisplayTitle()) {
                //need to resize the title font size
                if (!pageSetupInfo.getTitleTextAttrs().isHeightModified()){
                    //compute point size for max titleheight(48 point)
                    long maxFontHeight = kMaxTitlePointSize
                        * pixelsPerInch/kPointPerInch;
                    //compute point size for default tileheight(5% of printarea height)
                    long defaultFontHeight =
                        (long)((double)drawingBound.height() *
                            kDefaultTitlePercentage);

                    // maxFontHeight is 48 points in device pixels, e.g. 300 at 450 ppi height of
                    // 100 pixels, so a 5% title height above that is capped at 48 points.
                    if (defaultFontHeight > maxFontHeight ){
                        title.setFontSize(kMaxTitlePointSize);
                    }else{
                        //compute point size equivalence of defaultFontHeight
                        int size = (int) ((defaultFontHeight * 1.0 *
                            kMaxTitlePointSize) / maxFontHeight);
                        if (size <= 0)
                            size = 1;
                        title.setFontSize(size);
                    }
                }

                //check width of title
                CSize titleSize = title.getPreferredSize();
                // Shrinks the font in proportion to the overflow with a 5% margin, e.g. 24 points,
                // 1000 pixel title and 800 pixel width give 18 points.
                if (titleSize.cx > drawingBound.width()){
                    //compute scalesize font first
                    int size = (int) ((title.getFontSize() * 0.95 *
                        drawingBound.width()) / titleSize.cx);
                    if (size <= 0)
                        size = 1;
                    title.setFontSize(size);

                    //get new preferred size
                    titleSize = title.getPreferredSize();
                }


                // The title band takes its height from the preferred size after any shrink, and
                // the drawing area starts below it.
                title.setBound(new CRect(drawingBound.left,drawingBound.top,
                    drawingBound.right,drawingBound.top + titleSize.cy));
                //update drawing bound top
                drawingBound.top += titleSize.cy;
            }
            else {
                title.setBound(new CRect(0,0,0,0));
            }
        }

        //make sure printable area is still > 0
        if ((drawingBound.width() <= 0 || drawingBound.height() <= 0) &&
            printmgr.processError(new PrintNotEnoughSpaceError()))
            return false;

        //compute url and datetime layout
        boolean hasDateTime = false, hasURL = false;

        //get url and datetime component
        PrintTextObject url =
            (PrintTextObject)printmgr.getPageLayout().getComponent(
                PrintManager.PRINTID_URL);
        PrintTextObject datetime =
            (PrintTextObject)printmgr.getPageLayout().getComponent(
                PrintManager.PRINTID_DATETIME);

        //now place the url and date time component at left bottom and right
        //bottom respectively
        CSize urlSize = new CSize(0,0);
        CSize datetimeSize = new CSize(0,0);

        if (url != null){
            if (pageSetupInfo.isDisplayUrl()) {
                hasURL = true;
                urlSize = url.getPreferredSize();
            }else {
                url.setBound(new CRect(0,0,0,0));
            }
        }

        if (datetime != null){
            if (pageSetupInfo.isDisplayDateTime()){
                hasDateTime = true;
                datetimeSize = datetime.getPreferredSize();
            }else {
                datetime.setBound(new CRect(0,0,0,0));
            }
        }
        //check on preferred size width
        int width_total = datetimeSize.cx + urlSize.cx;
        // The same scale factor is applied to both url and date time so they keep their relative
        // size while sharing one bottom line.
        if (width_total > drawingBound.width()){
            //compute font size for both datetime and url
            double scale = 0.95 * drawingBound.width() / width_total;
            if (hasURL){
                int size = (int) (url.getFontSize() * scale);
                if (size <= 0)
                    size = 1;
                url.setFontSize(size);
                urlSize = url.getPreferredSize();
            }
            if (hasDateTime){
                int size = (int) (datetime.getFontSize() * scale);
                if (size <= 0)
                    size = 1;
                datetime.setFontSize(size);
                datetimeSize = datetime.getPreferredSize();
            }
        }

        //position url and datetime properly
        if (hasURL)
            url.setBound(new CRect(drawingBound.left,
                drawingBound.bottom- urlSize.cy,
                drawingBound.left + urlSize.cx,  drawingBound.bottom));

        if (hasDateTime)
            datetime.setBound(new CRect(drawingBound.right - datetimeSize.cx,
                drawingBound.bottom - datetimeSize.cy, drawingBound.right,
                    drawingBound.bottom));

        //update bounds
        drawingBound.bottom -= Math.max(urlSize.cy, datetimeSize.cy);

        //check on bound for sanity
        //make sure printable area is still > 0
        if ((drawingBound.width() <= 0 || drawingBound.height() <= 0) &&
            printmgr.processError(new PrintNotEnoughSpaceError()))
            return false;

        //get Size of scalebar related components
        boolean hasScaleBar = false, hasNorthArrow = false;
        // Scale bar limits converted from inches to device pixels, e.g. at 300 ppi the height cap
        // is 300 and the width range is 900 to 1800.
        final int MaxScaleBarHeight = kMaxScaleBarHeight*pixelsPerInch;
        final int MinScaleBarWidth = (int)(kMinScaleBarWidth*pixelsPerInch);
        final int MaxScaleBarWidth = (int)(kMaxScaleBarWidth*pixelsPerInch);
        // Height defaults to one inch so the north arrow still gets a square slot from
        // scaleBarSize.cy when there is no scale bar.
        CSize scaleBarSize = new CSize(0,pixelsPerInch);
        //bar width has a range between 3 inch and 6 inch, height at most 1 inch

        // setup scale bar first
        PrintComponent scaleBar = printmgr.getPageLayout().getComponent(
            PrintManager.PRINTID_SCALEBAR);
        if (scaleBar != null){
            if (pageSetupInfo.isDisplayScaleBar()) {
                hasScaleBar = true;
                scaleBarSize = scaleBar.getPreferredSize();
                // The preferred width is replaced by 66% of the drawing width and then clamped to
                // 3 to 6 inches, so on a narrow page the bar can be wider than the remaining area.
                scaleBarSize.cx = (int) (kDefaultScaleBarWidth * drawingBound.width());
                if (scaleBarSize.cy > MaxScaleBarHeight)
                    scaleBarSize.cy = MaxScaleBarHeight;
                if (scaleBarSize.cx < MinScaleBarWidth)
                    scaleBarSize.cx = MinScaleBarWidth;
                if (scaleBarSize.cx > MaxScaleBarWidth)
                    scaleBarSize.cx = MaxScaleBarWidth;

                scaleBar.setBound(new CRect(drawingBound.left,
                    drawingBound.bottom - scaleBarSize.cy,
                    drawingBound.left + scaleBarSize.cx,
                    drawingBound.bottom));
            }
            else {
                scaleBar.setBound(new CRect(0,0,0,0));
            }
        }

        //now for north arrow..
        PrintComponent northArrow = printmgr.getPageLayout().getComponent(
            PrintManager.PRINTID_NORTHARROW);
        if (northArrow != null) {
            if (pageSetupInfo.isDisplayNorthArrow()) {
                hasNorthArrow = true;
                // The north arrow is a square whose side is the scale bar height, set in the
                // bottom right corner.
                northArrow.setBound(new CRect(drawingBound.right - scaleBarSize.cy,
                    drawingBound.bottom - scaleBarSize.cy,
                    drawingBound.right, drawingBound.bottom));
            }
            else {
                northArrow.setBound(new CRect(0,0,0,0));
            }
        }

        //update drawing bound with new bottom
        if (hasScaleBar || hasNorthArrow)
            drawingBound.bottom -= scaleBarSize.cy;

        //make sure printable area is still > 0
        if ((drawingBound.width() <= 0 || drawingBound.height() <= 0) &&
            printmgr.processError(new PrintNotEnoughSpaceError()))
            return false;

        boolean hasLegend = false;

        //compute legend layout
        //get preferred size
        PrintComponent legend = printmgr.getPageLayout().getComponent(
            PrintManager.PRINTID_LEGEND);
        if (legend != null){
            if (pageSetupInfo.isDisplayLegend()) {
                hasLegend = true;
                CSize minLegendSize = legend.getPreferredSize();
                //check on it's scaled width in percentage of print area width
                int maxLegendW = (int)((double)drawingBound.width() *
                    kMaxLegendWidthPrecentage);
                // Legend width is capped at half the drawing width and its height at the full
                // remaining height.
                int width = (minLegendSize.cx > maxLegendW) ? maxLegendW
                    : minLegendSize.cx;
                int height = drawingBound.height();
                if (minLegendSize.cy > height)
                    height = drawingBound.height();
                else
                    height = minLegendSize.cy;
                //now set legend bound
                legend.setBound(new CRect(drawingBound.left,drawingBound.top,
                    drawingBound.left+width, drawingBound.top+height));
                // The map is pushed right by the legend width plus 0.1 inch padding; a zero-width
                // legend leaves no gap.
                if (width > 0)
                    drawingBound.left += width+pixelsPerInch*
                        kPaddingLegendMap;
            }
            else {
                 legend.setBound(new CRect(0,0,0,0));
            }
        }

        //update map component layout. print info has been updated already
        //get map component first
        PrintMap map = (PrintMap)printmgr.getPageLayout().getComponent(
            PrintManager.PRINTID_MAP);
        if (map != null) {
            //set bound first
            map.setBound(new CRect(drawingBound.left, drawingBound.top,
                drawingBound.right, drawingBound.bottom));

            //make sure printable area is still > 0
            if ((drawingBound.width() <= 0 || drawingBound.height() <= 0) &&
                printmgr.processError(new PrintNotEnoughSpaceError()))
                return false;

            // Captured after the map bound is set so both scale modes measure the area that
            // remains once title, footer, scale bar and legend are placed.
            int targetWidth = drawingBound.width();
            int targetHeight = drawingBound.height();

            //get maxscale that can be used to print this map
            double maxScale = map.getMaxPrintingScale(
                drawingBound);

            //report max scale
            printLayoutResult.setMaxScale(
                MapViewerUtil.mgCeil(
                    maxScale, MapViewerUtil.niceify(maxScale)));

            //need to compute size while keeping scale constant
            //Use specified scale
            if (pageSetupInfo.getScaleMode() == ScaleMode.SPECIFY_SCALE) {
                double scale = pageSetupInfo.getPrintScale();

                //compute mapsize, in pixel, draw toScale
                int [] sizeInPix =
                    printInfo.getMapView().getMapSizeInPixel(
                        scale, printdevice.getPixelsPerMM());

                //if map is larger then current target size, let client know
                double wFactor = 1.0, hFactor = 1.0;
                // When the map at the chosen scale is bigger than the area, it is cut to the area
                // and the remaining fraction is kept for the clip report.
                if (targetWidth < sizeInPix[0]){
                    wFactor = 1.0 * targetWidth / sizeInPix[0];
                    sizeInPix[0] = targetWidth;
                }
                if (targetHeight < sizeInPix[1]){
                    hFactor = 1.0 * targetHeight / sizeInPix[1];
                    sizeInPix[1] = targetHeight;
                }

                //if map is clipped by more than 15%, report to client
                if ((wFactor < 0.85 || hFactor < 0.85) &&
                    printmgr.processError(
                        new PrintMapClippedError(wFactor,hFactor)))
                    return false;
                CSize cSizeInPix = new CSize(0,0);
                cSizeInPix.cx = sizeInPix[0];
                cSizeInPix.cy = sizeInPix[1];

                //compute new bound with new cSizeInPix and old drawingBound
                CRect mapBound = (CRect)drawingBound.clone();
                // Centers the map in both directions, rounding half up; xOffset keeps the
                // horizontal value for moving the legend afterwards.
                double xOffset = (targetHeight - cSizeInPix.cy ) / 2.0;
                mapBound.top += (int)(xOffset + 0.5);
                mapBound.bottom = mapBound.top + cSizeInPix.cy;
                xOffset = (targetWidth - cSizeInPix.cx ) / 2.0;
                mapBound.left += (int)(xOffset + 0.5);
                mapBound.right = mapBound.left + cSizeInPix.cx;
                //update map bound
                map.setBound(mapBound);

                //update legend too if exist
                if (hasLegend){
                    //assume legend top is aligned with map
                    CRect legendBound = legend.getBound();
                    // The legend keeps its height but is moved to the map top and cut off at the
                    // map bottom.
                    int legendHeight = legendBound.height();
                    legendBound.top = mapBound.top;
                    legendBound.bottom = mapBound.top + legendHeight;

                    //make sure 'bottom not fall beyond bottom of maparea
                    if (legendBound.bottom > mapBound.bottom)
                        legendBound.bottom = mapBound.bottom;
                    legendBound.left += (int)(xOffset + 0.5);
                    legendBound.right += (int)(xOffset + 0.5);
                    //update bound info
                    legend.setBound(legendBound);
                }

                }
            else {
                //Fill printable region with geometry
                double aspectRatio = 1.0 * targetWidth / targetHeight;
                double mapAspec = printInfo.getMapAspect();
                CRect mapBound = (CRect)drawingBound.clone();

                //compute map extent so that aspec is corrected (no skew)
                if (aspectRatio <= mapAspec) {
                    //vertical padding needed
                    mapBound.top += (int) ((targetHeight -
                        (targetWidth/mapAspec)) / 2.0 + 0.5);
                    mapBound.bottom = (int) (mapBound.top + targetWidth/mapAspec
                        + 0.5);

                    //update map info
                    map.setBound(mapBound);
                    //update legend too if exist
                    if (hasLegend){
                        //assume legend top is aligned with map
                        CRect legendBound = legend.getBound();
                        int legendHeight = legendBound.height();
                        legendBound.top = mapBound.top;
                        legendBound.bottom = mapBound.top + legendHeight;
                        //make sure 'bottom not fall beyond bottom of maparea
                        if (legendBound.bottom > mapBound.bottom)
                            legendBound.bottom = mapBound.bottom;
                        //update bound info
                        legend.setBound(legendBound);
                    }
                }
                else{
                    // horizontal padding needed
                    double xOffset = (targetWidth -
                        (targetHeight*mapAspec)) / 2.0;

                    mapBound.left += (int)(xOffset + 0.5);
                    mapBound.right = (int) (mapBound.left + targetHeight *
                        mapAspec + 0.5);

                    //update map info
                    map.setBound(mapBound);
                    //update legend too if exist
                    if (hasLegend){
                        CRect legendBound = legend.getBound();
                         //move legend to right to keep from map
                        legendBound.offsetRect((int)(xOffset + 0.5),0);
                        legend.setBound(legendBound);
                    }
                }
            }
        }

        //get bounds of legend, scale bar, north arrow and map
        CRect legendBound, scaleBarBound, northArrowBound, mapBound;
        // Missing components give no bound; without a map the remaining drawing area is used.
        legendBound = (legend != null) ? legend.getBound() : null;
        scaleBarBound = (scaleBar != null) ? scaleBar.getBound() : null;
        northArrowBound = (northArrow != null) ? northArrow.getBound() : null;
        mapBound = (map != null) ? map.getBound() : drawingBound;

        //move scale bar and north arrow up if possible to fill void
        if (hasScaleBar){
            // Brings the bar up to touch the map bottom when centering left a gap beneath the map.
            int offsety = scaleBarBound.top -mapBound.bottom;
            if (offsety > 0)
                scaleBarBound.offsetRect(0,-offsety);
        }
        if (hasNorthArrow){
            int offsety = northArrowBound.top - mapBound.bottom;
            if (offsety > 0)
                northArrowBound.offsetRect(0,-offsety);
        }
        if (hasNorthArrow && hasScaleBar){
            // offset2 aligns the arrow's right edge with the map's; offset1 aligns the bar's left
            // edge with the legend, or with the map when there is no legend.
            int offset2 = northArrowBound.right - mapBound.right;
            int offset1 = 0;
            if (hasLegend)
                offset1 = legendBound.left - scaleBarBound.left;
            else
                offset1 = mapBound.left - scaleBarBound.left;

            //scalebar and northarrow fit in the drawingbound
            if (scaleBarBound.right + offset1 <=
                northArrowBound.left - offset2) {
                //move scale bar and north arrow apart
                scaleBarBound.offsetRect(offset1,0);
                northArrowBound.offsetRect(-offset2,0);
            }
            //not enough room for both scale bar and north arrow Only fit in
            //north arrow
            else if (scaleBarBound.right <= northArrowBound.left - offset2 ){
                //move north arrow to right as much as possible
                northArrowBound.offsetRect(-offset2,0);
            }
        }
        else if (hasNorthArrow && !hasScaleBar){
            int offset2 = northArrowBound.right - mapBound.right;
            //move north arrow to right as much as possible
            northArrowBound.offsetRect(-offset2,0);
        }
        else if (!hasNorthArrow && hasScaleBar) {
            int offset1 = 0;
            if (hasLegend) {
                offset1 = legendBound.left - scaleBarBound.left;
            } else {
                offset1 = mapBound.left - scaleBarBound.left;}
            //move scale bar to right to just after legend or map
            scaleBarBound.offsetRect(offset1,0);
        }
        //set bounds of scale bar,  north arrow if needed
        if (hasScaleBar)
            scaleBar.setBound(scaleBarBound);
        if (hasNorthArrow)
            northArrow.setBound(northArrowBound);

        // Each processError call that does not request a stop lets layout continue, even with an
        // empty area.
        return true;
    }

    /**
     * This layout allows clients to replace it with their own.
     */
    protected boolean isOverrideAllowed() {
        return true;
    }

}
