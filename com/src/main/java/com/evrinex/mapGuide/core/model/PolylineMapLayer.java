package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfLayerAttrsInfo;
import com.evrinex.mapGuide.mwf.MwfPolylineAttrs;
import com.evrinex.mapGuide.mwf.MwfPolylineLabelAttrs;
import com.evrinex.mapGuide.mwf.MwfPolylineLayerAttrs;
import com.evrinex.mapGuide.mwf.PostingPosition;
import com.evrinex.mapGuide.mwf.ThemeType;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.Layer;
import com.evrinex.mapGuide.ops.geometry.OpsCallbackObject;
import com.evrinex.mapGuide.ops.geometry.OpsExtent;
import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.mapGuide.ops.rtree.OpsRTree;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;
import com.evrinex.util.awt.FontTranslations;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

// A polyline thematic layer.
public class PolylineMapLayer extends MapLayer
{

  private final int MAX_POSTING_POINTS = 100;

  public MapObject createMapObject(String aName, String aDesc)
  {
    return new PolylineObject(aName, aDesc, this);
  }

  public void loadAndDraw(OpsDevice aDevice,
      MapViewerProperties theProperties, MapCallbackObject aCallbackObject,
      boolean aFitMode)
  {

    if (!isVisible(theProperties))
      return;
    MwfPolylineLayerAttrs aLayerAttrs = (MwfPolylineLayerAttrs) getCurrentLayerAttrs(theProperties);

    if (aLayerAttrs == null)
      return;

    MwfLayerAttrsInfo aLayerAttrInfo = aLayerAttrs.getLayerAttrInfo();

    int aIndex = 0;
    // The first call loads the data file, which also draws the objects once; later calls draw from
    // the loaded objects.
    if (!getIsPopulated())
    {
      loadMlf(aDevice, theProperties, aCallbackObject);
      setIsPopulated(true);
      // Loading already drew with the first attrs; only unthemed layers
      // with further attrs need more drawing.
      if (aLayerAttrInfo.getThemeType() != ThemeType.NONE
          || aLayerAttrs.getSize() <= 1)
        return;
      // Attr 0 was already applied during loading, so sequential drawing resumes at the second
      // attr.
      aIndex = 1;
    }

    if (aLayerAttrInfo.getThemeType() == ThemeType.NONE)
      drawWithSequentialAttrs(aDevice, aCallbackObject, aFitMode,
          aLayerAttrs, aIndex);
    else
      drawWithThemedAttrs(aDevice, aCallbackObject, aFitMode, aLayerAttrs);
  }

  // A helper method that draws the object lying in the MlfFile in their
  // original sequence and changing the brush and pen before drawing each
  // instance of this object.
  private void drawWithSequentialAttrs(OpsDevice aDevice,
      OpsCallbackObject aCallbackObject, boolean aFitMode,
      MwfPolylineLayerAttrs aLayerAttrs, int aIndex)
  {

    // Each attr redraws the whole layer with its own pen, so the strokes stack in order, later
    // attrs on top.
    for (int i = aIndex; i < aLayerAttrs.getSize(); i++)
    {
      MwfPolylineAttrs aAttrs = (MwfPolylineAttrs) aLayerAttrs.getAt(i);
      EdgePen aEdgePen = new EdgePen();
      aAttrs.getLinePen(aEdgePen);
      aDevice.useLinePen(aEdgePen);
      draw(aDevice, aCallbackObject, aFitMode);
    }
  }

  // A helper method that uses the themeing attributes while drawing each object.
  private void drawWithThemedAttrs(OpsDevice aDevice,
      OpsCallbackObject aCallbackObject, boolean aFitMode,
      MwfPolylineLayerAttrs aLayerAttrs)
  {

    Enumeration aEnumeration = objects();
    // Checks for abort before each object so a long themed draw can stop partway.
    while (!aCallbackObject.aborted() && aEnumeration.hasMoreElements())
    {
      MapObject aObject = (MapObject) aEnumeration.nextElement();
      aObject.draw(aDevice, aLayerAttrs, aFitMode);
    }
  }

  // Sets the color of the Graphics passed in to the line color of
  // the given attributes.
  public void setLineAttrs(Graphics theGraphics, MwfPolylineAttrs theAttrs)
  {
    // getLineColor is an index into the default color table and must be within its bounds.
    theGraphics.setColor(ColorTable.rgbDefaults[theAttrs.getLineColor()]);
  }

  // If drawing as 'None' (no theme), draws the line pens in the first row.
  // Otherwise, if theIsLegend = false (as in the Theme tab), draws the
  // 1st value range, followed by two ellipses, followed by the last value
  // range:
  // <-- -- -. . . . . -- -->
  //
  // If theIsLegend = true, draws a line pen per value range followed by
  // its label, formatted if theFormatLabels = true:
  // <-- -- --> <label>
  //
  public boolean drawLayerAttrs(MapLayerAttrsDevice theDevice,
      boolean theIsLegend, boolean theFormatLabels,
      MapViewerProperties theProperties)
  {

    MwfPolylineLayerAttrs aLayerAttrs = (MwfPolylineLayerAttrs) getCurrentLayerAttrs(theProperties);

    if (aLayerAttrs == null)
      return false;
    float rowHeight = theDevice.getRowHeight();
    float[] x = new float[2];
    float[] y = new float[2];
    x[0] = 0;
    y[0] = rowHeight * 0.5F;
    x[1] = rowHeight * 1.5F;
    y[1] = y[0];

    Rectangle clipSave = theDevice.getGraphics().getClipBounds();

    Rectangle parenClip = theDevice.getBoundingRect();

    if (aLayerAttrs.getLayerAttrInfo().getThemeType() == ThemeType.NONE)
    {
      theDevice.configureForRow(0);

      FloatRectangle viewport = theDevice.getViewport();
      Rectangle lineClip = new Rectangle();
      lineClip.x = (int) viewport.xMin() + 2;
      // Right edge of the line sample: 1.5 row heights wide, inset 2 pixels, rounded. Example:
      // rowHeight 16 and xMin 0 gives 22, so the clip spans 2..22.
      int clipRight = (int) (viewport.xMin() + rowHeight * 1.5F - 2.0F + 0.5);
      // Falls back to the parent width when the sample would run past the parent's right edge.
      if (clipRight <= parenClip.x + parenClip.width)
        lineClip.width = clipRight - lineClip.x;
      else
        lineClip.width = parenClip.width;
      lineClip.y = (int) viewport.yMin() + 1;
      lineClip.height = (int) viewport.yMax() - 1;
      theDevice.getGraphics().setClip(lineClip);

      // Every attr pen is drawn over the same sample line so the combined stroke appears as on the
      // map.
      for (int iCnt = 0; iCnt < aLayerAttrs.getSize(); iCnt++)
      {
        theDevice.useLinePen(((MwfPolylineAttrs) aLayerAttrs.getAt(iCnt))
            .getLinePen(new LinePen()));
        theDevice.drawPolyline(x, y, 2, true);
      }
      theDevice.getGraphics().setClip(clipSave);
    }

    else
    {
      // This handles either the theme legend or the more expensive behavior
      // assessed by theme tab to render a range of attributes.

      FloatPoint aLoc = new FloatPoint(1.6F * rowHeight, 1f);
      int avail = theDevice.getRowWidth() - 26;

      int size = aLayerAttrs.getSize();
      int rows = theDevice.getMaxRowsPerLayer();
      // iCnt used to find first obj in the themed list and then
      // cycles from 1 to (size -1 ) (because 0 is the default)
      int iCnt = (size > 1) ? 1 : 0;

      // if size > rows then a max of (rows-1) gets displayed
      int count = (size <= rows) ? size : rows - 1;

      if (theIsLegend)
      {
        String aLabel;
        int jCnt = 0;
        boolean showDef = getShowDefaultInLegend(theProperties);
        for (int cnt = 0; cnt < count; cnt++)
        {
          MwfPolylineAttrs aAttrs = (MwfPolylineAttrs) aLayerAttrs.getAt(iCnt);
          // Identity comparison: true only for the default attr object itself.
          boolean isDefAttr = aAttrs == (MwfPolylineAttrs) aLayerAttrs.getAt(0);
          // if aAttrs is NOT the definition node
          if (!isDefAttr || showDef || size == 1)
          {
            aLabel = aAttrs.getLegendLabel();
            if (aLabel.length() == 0)
              aLabel = getLegendLabelFromThemeRanges(aAttrs, aLayerAttrs);
            //
            // draw line
            //
            theDevice.configureForRow(jCnt);

            FloatRectangle viewport = theDevice.getViewport();
            Rectangle lineClip = new Rectangle();
            lineClip.x = (int) viewport.xMin() + 2;
            int clipRight = (int) (viewport.xMin() + rowHeight * 1.5F - 2.0F + 0.5);
            if (clipRight <= parenClip.x + parenClip.width)
              lineClip.width = clipRight - lineClip.x;
            else
              lineClip.width = parenClip.width;
            lineClip.y = (int) viewport.yMin() + 1;
            lineClip.height = (int) viewport.yMax() - 1;
            theDevice.getGraphics().setClip(lineClip);
            theDevice.useLinePen(aAttrs.getLinePen(new LinePen()));
            theDevice.drawPolyline(x, y, 2, true);
            theDevice.getGraphics().setClip(clipSave);
            //
            // draw label
            //
            if (aLabel.length() != 0)
            {
              if (theFormatLabels)
                aLabel = formatLabel(aLabel, theDevice, avail);
              theDevice.drawLabel(aLabel, aLoc);
            }
          }// if aAttrs is NOT the definition node

          // If size exceeds max number of rows we want to show the first
          // (rows-4) layer attrs then ellipses then the single last layer attrs.
          if (size > rows && cnt == rows - 4)
          {
            // special case handling
            iCnt = size - 1;
            // Skips over the row that holds the ellipsis.
            jCnt = jCnt + 2;
          }
          else
          {
            // After the last attr, wraps to 0 so the default is shown last when displayed.
            iCnt = (iCnt == size - 1) ? 0 : iCnt + 1;
            jCnt++;
          }
        }
        if (size > rows)
        {
          // draw ellipses
          aLoc.y = theDevice.getRowHeight() * (1f / 4f);
          // With rows - 4 as the last early entry, rows - 3 is the gap row left by the jump of
          // two.
          theDevice.configureForRow(rows - 3);
          theDevice.drawLabel(Res.noXlt("..."), aLoc);
        }
      }
      else
      { // Draw the more expensive feedback that the theme tab displays: the
        // first value range, ellipses, then the last value range.
        theDevice.configureForRow(0);

        FloatRectangle viewport = theDevice.getViewport();
        Rectangle lineClip = new Rectangle();
        lineClip.x = (int) viewport.xMin() + 2;
        int clipRight = (int) (viewport.xMin() + rowHeight * 1.5F - 2.0F + 0.5);
        if (clipRight <= parenClip.x + parenClip.width)
          lineClip.width = clipRight - lineClip.x;
        else
          lineClip.width = parenClip.width;
        lineClip.y = (int) viewport.yMin() + 1;
        lineClip.height = (int) viewport.yMax() - 1;
        theDevice.getGraphics().setClip(lineClip);

        theDevice.useLinePen(((MwfPolylineAttrs) aLayerAttrs.getAt(iCnt))
            .getLinePen(new LinePen()));
        theDevice.drawPolyline(x, y, 2, true);
        theDevice.getGraphics().setClip(clipSave);

        // Moves the sample right past the dots gap for the last-range line.
        x[0] = x[1] + rowHeight + 4f;
        x[1] = x[0] + 1.5F * rowHeight;

        FloatPoint a = new FloatPoint(rowHeight * 1.5F + 2.0F, rowHeight / 2);
        FloatPoint e = new FloatPoint(rowHeight * 2.5F + 2.0F, rowHeight / 2);
        theDevice.drawDots(a, e);

        // Clip for the second sample starts after the first sample and the dots: 2.5 row heights
        // plus 6 pixels.
        lineClip.x = (int) (viewport.xMin() + 2.5F * rowHeight + 6F + 0.5);
        clipRight = (int) (lineClip.x + rowHeight * 1.5F - 4.0F + 0.5);
        if (clipRight <= parenClip.x + parenClip.width)
          lineClip.width = clipRight - lineClip.x;
        else
          lineClip.width = parenClip.width;
        lineClip.y = (int) viewport.yMin() + 1;
        lineClip.height = (int) viewport.yMax() - 1;
        theDevice.getGraphics().setClip(lineClip);

        theDevice.useLinePen(((MwfPolylineAttrs) aLayerAttrs.getAt(size - 1))
            .getLinePen(new LinePen()));
        theDevice.drawPolyline(x, y, 2, true);
        theDevice.getGraphics().setClip(clipSave);

      }
    }

    // Restores the caller's clip on every path, including legend paths that return early.
    theDevice.getGraphics().setClip(clipSave);
    return true;
  }

  public String getLegendLabelFromThemeRanges(MwfPolylineAttrs lAttrs,
      MwfPolylineLayerAttrs currentLayerAttrs)
  {
    String lineAttrLabel = DlgUtil.getThemeLabel(lAttrs.getThemeValue1(),
        lAttrs.getThemeValue2(), currentLayerAttrs.getLayerAttrInfo()
            .getThemeType(), currentLayerAttrs.getLayerAttrInfo()
            .getThemeColumnType(), false);
    return lineAttrLabel;
  }

  // Not implemented; use the MapLayerAttrsDevice signature.
  public boolean drawLayerAttrs(Graphics theGraphics, boolean isLegend)
  {
    NotImplementedException.raise();
    return false;
  }

  // Not implemented; use the MapLayerAttrsDevice signature.
  public void getLegendPreferredWidth(Graphics theGraphics, boolean isLegend,
      float theRowHeight, float theRowWidth)
  {
    NotImplementedException.raise();
  }

  public float[] getLegendPreferredWidth(MapLayerAttrsDevice theDevice,
      boolean theIsLegend, MapViewerProperties theProperties)
  {
    float[] widthInfo = new float[2];
    MwfPolylineLayerAttrs aLayerAttrs = (MwfPolylineLayerAttrs) getCurrentLayerAttrs(theProperties);
    if (aLayerAttrs == null)
    {
      widthInfo[0] = 0;
      widthInfo[1] = 0;
      return widthInfo;
    }

    float rowHeight = theDevice.getRowHeight();

    if (aLayerAttrs.getLayerAttrInfo().getThemeType() == ThemeType.NONE)
    {

      // An unthemed layer shows only the line sample, with no label column.
      widthInfo[0] = 1.25F * rowHeight;
      widthInfo[1] = 0;

    }
    else
    {

      // This handles either the theme legend or the more expensive behavior
      // assessed by theme tab to render a range of attributes.

      if (theIsLegend)
      {
        float maxLabelWidth = 0;
        int size = aLayerAttrs.getSize();
        int rows = theDevice.getMaxRowsPerLayer();
        // iCnt used to find first obj in the themed list and then
        // cycles from 1 to (size -1 ) (because 0 is the default)
        int iCnt = (size > 1) ? 1 : 0;

        // if size > rows then a max of (rows-1) gets displayed
        int count = (size <= rows) ? size : rows - 1;

        String aLabel;
        boolean showDef = getShowDefaultInLegend(theProperties);
        int jCnt = 0;
        for (int cnt = 0; cnt < count; cnt++)
        {
          MwfPolylineAttrs aAttrs = (MwfPolylineAttrs) aLayerAttrs.getAt(iCnt);
          boolean isDefAttr = aAttrs == (MwfPolylineAttrs) aLayerAttrs.getAt(0);
          // if aAttrs is NOT the definition node
          if (!isDefAttr || showDef || size == 1)
          {
            aLabel = aAttrs.getLegendLabel();
            // Unlike drawing, the default attr gets no theme range label here, so widths may
            // differ from what is drawn.
            if (aLabel.length() == 0 && !isDefAttr)
              aLabel = getLegendLabelFromThemeRanges(aAttrs, aLayerAttrs);

            maxLabelWidth = Math.max(maxLabelWidth,
                theDevice.getLabelWidth(aLabel));

            // If size exceeds max number of rows we want to show the first
            // (rows-4) layer attrs then ellipses then the single last layer attrs.
            if (size > rows && cnt == rows - 4)
            {
              // special case handling
              iCnt = size - 1;
              jCnt = jCnt + 2;
            }
            else
            {
              iCnt = (iCnt == size - 1) ? 0 : iCnt + 1;
              jCnt++;
            }
          } // if aAttrs is NOT the definition node
        }
        // Fixed width covers the line sample, gap and dots; the second entry is the label column.
        widthInfo[0] = 3.5F * rowHeight + 4f;
        widthInfo[1] = maxLabelWidth + 1.25F * rowHeight;
      }
      else
      { // The theme tab feedback needs no label width.
        widthInfo[0] = 3.5F * rowHeight + 4f;
        widthInfo[1] = 0;
      }
    }
    return widthInfo;
  }

  private void getPostingPoints(int coordsPerPoint, float theLabelLength,
      int theCount)
  {
    NotImplementedException.raise();
  }

  private void getPostingPoint(int i, FloatPoint aFPoint,
      float theCoordsPerPoint)
  {
    NotImplementedException.raise();
  }

  public void drawLabels(OpsDevice aDevice,
      MapViewerProperties theProperties, MapCallbackObject aCallbackObject,
      Layer theInternalLayer, OpsRTree theRTree)
  {

    MwfPolylineLabelAttrs aLabelAttrs = (MwfPolylineLabelAttrs) getCurrentLabelAttrs(theProperties);

    if (aLabelAttrs == null)
      return;

    OpsFont currentFont = new OpsFont();
    aLabelAttrs.getFont(currentFont);

    int xlateFont = FontTranslations.getTranslation(currentFont.getTypeFace());

    currentFont.setHAlign(HorizontalTextAlignment.CENTER);

    // Any other posting position keeps the font's existing vertical alignment.
    if (aLabelAttrs.getPostingPosition() == PostingPosition.BELOW_LINE)
      currentFont.setVAlign(VerticalTextAlignment.TOP);
    else if (aLabelAttrs.getPostingPosition() == PostingPosition.ON_LINE)
      currentFont.setVAlign(VerticalTextAlignment.HALFLINE);
    else if (aLabelAttrs.getPostingPosition() == PostingPosition.ABOVE_LINE)
      currentFont.setVAlign(VerticalTextAlignment.BOTTOM);

    float charHeight = getVdcTextSize(aLabelAttrs.getHeight(),
        aLabelAttrs.getSizeUnits(), aDevice, theProperties);
    // First test uses a text height of three quarters of the real one, a cheaper rough fit; only
    // candidates that pass are measured again at full height with the device.
    float charhgt = .75F * (charHeight);

    // The following variables are declared outside the inner loop so that
    // they are not continually re-allocated thus avoiding frequent heap
    // compaction.

    MapMultiLineTextString aText = new MapMultiLineTextString();
    aText.setBkMode(aLabelAttrs.getBkMode());

    float[][] x = new float[1][];
    float[][] y = new float[1][];
    int[] count = new int[1];
    int[][] lengths = new int[1][];
    // Sized to match the 100-part cap in getPostingPoints; the points are reused for every object
    // and overwritten in place.
    FloatPoint[] lPostPoints = new FloatPoint[100];
    for (int i = 0; i < 100; i++)
      lPostPoints[i] = new FloatPoint();
    float[] lAngles = new float[100];

    FloatRectangle window = aDevice.getAppWindow();
    MapLayerIterator layerIter = new MapLayerIterator(this, window);

    //
    // iterate the List of map objects in this map layer
    //
    while (layerIter.hasMoreElements() && !aCallbackObject.aborted())
    {
      PolylineObject lObject = (PolylineObject) layerIter.nextElement();
      // Reset so the count is not left over from the previous object if clipping produces no
      // parts.
      count[0] = 0;
      lObject.clip(window, x, y, count, lengths);
 
      String lText = FontTranslations.translate(lObject.getName(), xlateFont);
      
      // Width is measured before the null and empty check, so getWidth receives the translated
      // text even when it is empty.
      float textSize = currentFont.getWidth(lText);
      if (lText != null && lText.length() > 0)
      {
        aText.setString(lText);
        int numbPoints = getPostingPoints(x[0], y[0], count[0], lengths[0],
            textSize, lPostPoints, lAngles);
        for (int i = 0; i < numbPoints && !aCallbackObject.aborted(); i++)
        {
          
          // See if text will fit without its extents overposting
          // other previously-posted text.

          currentFont.setCharHeight(charhgt);
          currentFont.setRotateAngle(lAngles[i]);
          aDevice.realizeFont(currentFont);
          aText.useFont(currentFont);
          aText.setAnchorPoint(lPostPoints[i]);
          FloatPoint[] lExtent = aText.getExactExtent(null);
          // Skips this posting point when even the reduced extent collides with text already in
          // the tree.
          if (!new OpsExtent(lExtent).isAnOverposting(theRTree))
          {
            
            currentFont.setCharHeight(charHeight);
            aDevice.realizeFont(currentFont);
            aText.useFont(currentFont);
            lExtent = aText.getExactExtent(aDevice);
            
            OpsExtent aExtent = new OpsExtent(lExtent);

            // Rechecks with the full-height extent, since the reduced one can fit where the real
            // label does not.
            if (!aExtent.isAnOverposting(theRTree))
            {
          
              // Inserting before drawing makes later labels, including other parts of this object,
              // avoid this one.
              theRTree.insert(aExtent);
              // Stores a copy because aText is reused and changed for the next candidate.
              MapMultiLineTextString aMapText = new MapMultiLineTextString(aText);
              theInternalLayer.appendObject(aMapText);
              aMapText.draw(aDevice, true);
            }
          }// object not an overposting
        } // for numbPoints
      } // if there is text to draw
    } // for map object

  } // drawLabels(...)

  // Computes one posting point and angle per clipped polyline part.
  private int getPostingPoints(float[] lx, float[] ly, int numbPoints,
      int[] lengths, float textSize, FloatPoint[] aFPoint, float[] angles)
  {
    int nextPoint = 0, desiredCnt = 0;

    // at most 100 parts, the size of the posting point arrays
    for (int i = 0; i < numbPoints && i < 100; i++)
    {
      getPostingPoint(nextPoint, lengths[i], lx, ly, desiredCnt, aFPoint,
          angles);
      // Parts are stored back to back in lx/ly, so the next part starts after this part's point
      // count. Example: lengths {4, 3} puts part 0 at 0..3 and part 1 at 4..6.
      nextPoint += lengths[i];
      desiredCnt++;
    }
    return desiredCnt;
  } // getPostingPoints(...)

  // Posts at the middle of the longest segment of the part, rotated along it.
  private void getPostingPoint(int curPoint, int i, float[] xCoords,
      float[] yCoords, int desiredCnt, FloatPoint[] aFPoint, float[] angles)
  {
    int idx, nextPoint;
    double dist, longest;
    float dx, dy;
    idx = 0;
    // Starts below any real squared length so the first segment always wins; a part with fewer
    // than two points leaves idx at 0.
    longest = -1;

    // i is the point count of this part, so its points occupy curPoint through curPoint + i - 1 in
    // the shared coordinate arrays.
    nextPoint = curPoint + i;
    for (int j = curPoint; j < nextPoint - 1; j++)
    {
      dx = xCoords[j] - xCoords[j + 1];
      dy = yCoords[j] - yCoords[j + 1];
      // Squared length is enough for finding the maximum, which avoids a square root per segment.
      dist = dx * dx + dy * dy;
      if (dist > longest)
      {
        longest = dist;
        idx = j;
      }
    }
    // idx contains index of pair of coordinates that form the longest line segment

    float x1 = xCoords[idx];
    float y1 = yCoords[idx];
    float x2 = xCoords[idx + 1];
    float y2 = yCoords[idx + 1];
    aFPoint[desiredCnt].x = (x1 + x2) / 2f;
    aFPoint[desiredCnt].y = (y1 + y2) / 2f;

    float x = 0, y = 0;

    // Orders the segment left to right before taking the angle, so a part digitised right to left
    // still yields readable text.
    if (x1 <= x2)
    {
      x = x2 - x1;
      y = y2 - y1;
    }
    else
    {
      x = x1 - x2;
      y = y1 - y2;
    }
    // Converts the direction to degrees; Math.acos(-1.0) is pi. Because the direction always runs
    // toward increasing x, the angle stays within -90..90 degrees, so labels never render upside
    // down. Example: (0,0)->(3,3) gives 45; (3,3)->(0,0) is flipped to the same 45.
    angles[desiredCnt] = (float) (Math.atan2(y, x) * 180.0 / Math.acos(-1.0));

  } // getPostingPoint(...)

  /**
   * Created with this layer at construction and returned from getLayerDataFileProcessor on every
   * call.
   */
  private PolylineLayerDataFileProcessor layerFileProc = new PolylineLayerDataFileProcessor(this);

  public MapLayerDataFileProcessor getLayerDataFileProcessor()
  {
    return this.layerFileProc;
  }

}// public class PolylineMapLayer
