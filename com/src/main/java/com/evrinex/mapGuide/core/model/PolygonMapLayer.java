/*
 * Holds polygon map objects and draws them, their legend entries and their name labels. The first
 * visible call to loadAndDraw only loads the layer data and marks the layer populated; later calls
 * to it, and every call to draw, render either with one shared attribute set or by letting each
 * object pick themed attributes. Legend drawing and legend width measuring walk the attribute list
 * in a similar row order, with entry 0 as the default attributes. drawLabels places each object's
 * name at its centroid and keeps it only if it overlaps no label already recorded in the R-tree,
 * which it updates as it goes. The Graphics-context variants raise NotImplementedException.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfPolygonAttrs;
import com.evrinex.mapGuide.mwf.MwfPolygonLabelAttrs;
import com.evrinex.mapGuide.mwf.MwfPolygonLayerAttrs;
import com.evrinex.mapGuide.mwf.ThemeType;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.Layer;
import com.evrinex.mapGuide.ops.geometry.OpsCallbackObject;
import com.evrinex.mapGuide.ops.geometry.OpsExtent;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.mapGuide.ops.rtree.OpsRTree;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;
import com.evrinex.util.awt.FontTranslations;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Graphics;
import java.util.Enumeration;

/**
 * Vector layer containing polygon objects
 */
public class PolygonMapLayer extends MapLayer {
	/**
	 * Created once in the constructor with a back reference to this layer and handed out by
	 * getLayerDataFileProcessor, so every data load for this layer goes through the same processor
	 * instance.
	 */
	private PolygonLayerDataFileProcessor 	m_layerFileProc;

	public PolygonMapLayer() {
		super();
		
		// create the file load processor
		m_layerFileProc = new PolygonLayerDataFileProcessor(this);
	}

	public boolean isPolygonLayer() {
		return true;
	}
	
	/**
	 * On the loading call this method itself draws nothing: it returns right after loadMlf, so
	 * objects are drawn by this method only from the next call on.
	 */
	public void loadAndDraw(
			OpsDevice layerDevice,
			MapViewerProperties mapViewProperties,
			MapCallbackObject cancelChecker,
			boolean fullDrawRequired) {

		if (!isVisible(mapViewProperties))
			return;
			
		// A null attribute set returns before loading, so the layer stays unpopulated and loading
		// is tried again on the next call.
		MwfPolygonLayerAttrs layerAttrs = (MwfPolygonLayerAttrs)getCurrentLayerAttrs(mapViewProperties);
		if (layerAttrs == null)
			return;
		
		// Has the data for this layer been loaded?
		if (!getIsPopulated()) {			
			// load MLF and prepare objects for drawing
			loadMlf(layerDevice, mapViewProperties, cancelChecker);			
			setIsPopulated(true);
			
			return;
		}
		
		// Draw the objects with default attributes
		if (layerAttrs.getLayerAttrInfo().getThemeType() == ThemeType.NONE)
			drawWithSingleAttrs(layerDevice, cancelChecker, 
						   							fullDrawRequired, layerAttrs);
		else
			// Draw the objects with themed attributes
			drawWithThemedAttrs(layerDevice, cancelChecker, 
        									fullDrawRequired, layerAttrs);
	}
	
	/*
	 * Draw the object primitives
	 */
	public void draw(
			OpsDevice layerDevice,
			MapViewerProperties mapViewProperties,
			MapCallbackObject cancelChecker,
			boolean fullDrawRequired) {

			// Unlike loadAndDraw this never loads data, so on an unpopulated layer it draws
			// whatever objects are already present.
			if (!getIsVisible())
				return;
		
			// get the current layer attributes
			MwfPolygonLayerAttrs layerAttrs = (MwfPolygonLayerAttrs)getCurrentLayerAttrs(mapViewProperties);
			if (layerAttrs == null)
				return;
            
			// Draw the objects with default attributes
			if (layerAttrs.getLayerAttrInfo().getThemeType() == ThemeType.NONE)
				drawWithSingleAttrs(
								layerDevice, cancelChecker, 
								fullDrawRequired, layerAttrs);
			else
				// Draw the objects with themed attributes
				drawWithThemedAttrs(
            					layerDevice, cancelChecker, 
            					fullDrawRequired, layerAttrs);
	}
    
	/*
	 * Draw the polygon objects with a single set of attributes
	 */
	private void drawWithSingleAttrs(
		OpsDevice layerDevice,
		OpsCallbackObject cancelChecker, 
		boolean fullDrawRequired,
		MwfPolygonLayerAttrs layerAttrs){
	
		// Set up a line pen
		MwfPolygonAttrs polygonAttrs = (MwfPolygonAttrs)layerAttrs.getAt(0);
		// In an unthemed layer entry 0 is the only attribute set; its edge pen and brush are set
		// on the device once and shared by every object.
		EdgePen edgePen = new EdgePen();
		polygonAttrs.getEdgePen(edgePen);
		layerDevice.useEdgePen(edgePen);
		// set the current brush
		Brush brush = new Brush();
		polygonAttrs.getBrush(brush);
		layerDevice.useBrush(brush);

		// This three-argument draw is the inherited overload that renders all objects with the
		// device's current pen and brush, not the four-argument method of this class.
		draw(layerDevice, cancelChecker, fullDrawRequired);
	}

	private void drawWithThemedAttrs(
			OpsDevice layerDevice,
			OpsCallbackObject cancelChecker, 
			boolean fullDrawRequired,
			MwfPolygonLayerAttrs layerAttrs){

		// Each object chooses its own attributes from its theme value; the abort flag is checked
		// before each object, so cancelling stops between objects, never inside one.
		Enumeration objEnum = objects();
		while (!cancelChecker.aborted() && objEnum.hasMoreElements())
			((MapObject)objEnum.nextElement()).draw(
					layerDevice, layerAttrs, true);
	}

	public MapObject createMapObject(String name, String type) {
	
		return new PolygonObject(name, type, this);
	}

	/**
	 *  Return the legend label constructed from theme range attributes
	 */
	public String getLegendLabelFromThemeRanges(
		MwfPolygonAttrs polygonAttrs,
		MwfPolygonLayerAttrs layerAttrs) {
	
		// Builds the label from the entry's two theme range values, the theme type and the theme
		// column type.
		return DlgUtil.getThemeLabel(
				polygonAttrs.getThemeValue1(), polygonAttrs.getThemeValue2(),
				layerAttrs.getLayerAttrInfo().getThemeType(),
				layerAttrs.getLayerAttrInfo().getThemeColumnType(),
				false);
	}
    
    /**
     * Set the graphics color to the fill color of the given attrs.
     * @param g the graphics device to set up
     * @param polygonAttrs the attrs that will be represented
     */
    public void setPolygonAttrs(Graphics g, MwfPolygonAttrs polygonAttrs) {
		// The fill color is an index into ColorTable.rgbDefaults, so it must lie within that table
		// or the lookup throws.
		g.setColor(ColorTable.rgbDefaults[polygonAttrs.getFillColor()]);
    }


    /**
	 *  Not implemented for a Graphics context.
	 */
	public boolean drawLayerAttrs(Graphics g, boolean addLabelToLegend) {
        NotImplementedException.raise();
        return false;
	}
	
	//  Draw the layer attributes in a legend box.
	//  
    public boolean drawLayerAttrs(MapLayerAttrsDevice legendDevice, 
    							  boolean isThemeLayer, 
    							  boolean elideText,
								  MapViewerProperties mapViewProperties) {
	
		MwfPolygonLayerAttrs polygonLayerAttrs = 
				(MwfPolygonLayerAttrs)getCurrentLayerAttrs(mapViewProperties);
		
		if (polygonLayerAttrs == null)
			return false;

        // Swatch geometry: with a row height of 16 the rectangle is 20 wide and 12 high, placed at
        // x 0 and y 2.
        float nativeHeight = legendDevice.getRowHeight();
        FloatRectangle rect = new FloatRectangle(
            0f, 2f, nativeHeight * 1.25f, nativeHeight - 4);
        
        // An unthemed layer gets a single swatch in row 0 and no text.
        if (polygonLayerAttrs.getLayerAttrInfo().getThemeType() == ThemeType.NONE) {
            legendDevice.configureForRow(0);
            MwfPolygonAttrs polygonAttrs = (MwfPolygonAttrs)polygonLayerAttrs.getAt(0);
	        Brush brush = polygonAttrs.getBrush(new Brush());
		    legendDevice.useEdgePen(polygonAttrs.getEdgePen(new EdgePen()));
		    legendDevice.useBrush(brush);
            legendDevice.drawRectangle(rect, false);
        } else {
            // Entry 0 holds the default attributes, so the walk starts at entry 1, the first
            // interval, unless only one entry exists.
            int nAttrs = polygonLayerAttrs.getSize();
            int maxRowsPerLayer = legendDevice.getMaxRowsPerLayer();
			int iAttr  = (nAttrs > 1) ? 1 : 0; // Start with first interval
			// If every entry fits, one row per entry; otherwise one row fewer than the limit. For
			// 10 entries and a limit of 6, maxRow is 5.
			int maxRow = (nAttrs <= maxRowsPerLayer) ? nAttrs : maxRowsPerLayer - 1;
            // Outside the theme legend the layer shows a compact sample: first interval swatch, a
            // dotted gap, then the last entry's swatch.
            if (!isThemeLayer) {
                legendDevice.configureForRow(0);
                MwfPolygonAttrs polygonAttrs = (MwfPolygonAttrs)polygonLayerAttrs.getAt(iAttr);
		        Brush brush = polygonAttrs.getBrush(new Brush());
		        legendDevice.useEdgePen(polygonAttrs.getEdgePen(new EdgePen()));
		        legendDevice.useBrush(brush);
                legendDevice.drawRectangle(rect, false);
                // The dots run one row height across, starting 2 units right of the first swatch,
                // at mid row.
                legendDevice.drawDots(
                    new FloatPoint(nativeHeight * 1.25f + 2, nativeHeight / 2.0f),
                    new FloatPoint(nativeHeight * 2.25f + 2, nativeHeight / 2.0f));
                // The second swatch starts at 2.25 times the row height plus 4, just past the
                // dots, and has the same size as the first.
                MwfPolygonAttrs lastPolyineAttrs = (MwfPolygonAttrs)polygonLayerAttrs.getAt(nAttrs-1);
		        brush = lastPolyineAttrs.getBrush(new Brush());
		        legendDevice.useEdgePen(lastPolyineAttrs.getEdgePen(new EdgePen()));
		        legendDevice.useBrush(brush);
		        legendDevice.drawRectangle(
                        new FloatRectangle(nativeHeight * 2.25f + 4, 2f, nativeHeight * 1.25f, nativeHeight - 4),
		                false);
            } else {
                // Labels start 4 units right of the swatch; drawWidth is what remains of the row
                // for eliding long labels.
                FloatPoint labelAt = new FloatPoint(rect.x + rect.width + 4, 1.0f);
                int drawWidth = legendDevice.getRowWidth() - (int)labelAt.x;
                boolean showDefaultInLegend = getShowDefaultInLegend(mapViewProperties);
                int legendRow = 0;
				for (int iRow=0; iRow < maxRow; iRow++) {
                    MwfPolygonAttrs polygonAttrs = (MwfPolygonAttrs)polygonLayerAttrs.getAt(iAttr);
                    // Identity with entry 0 marks the default attributes.
                    boolean isDefaultAttrs = polygonAttrs == polygonLayerAttrs.getAt(0);
                    // The default entry is shown only when the view asks for it or when it is the
                    // sole entry.
                    if (!isDefaultAttrs || showDefaultInLegend || nAttrs == 1) {
                        legendDevice.configureForRow(legendRow);
						Brush brush = polygonAttrs.getBrush(new Brush());
	  			        legendDevice.useEdgePen(polygonAttrs.getEdgePen(new EdgePen()));
	  			        legendDevice.useBrush(brush);
		                legendDevice.drawRectangle(rect, false);
                        String label = polygonAttrs.getLegendLabel();
                        // An empty legend label falls back to the theme range label; if that is
                        // empty too, the swatch is drawn without text.
                        if (label.length() == 0)
                            label = getLegendLabelFromThemeRanges(polygonAttrs, polygonLayerAttrs);
                        if (label.length() != 0) {
                            if (elideText)
                                label = formatLabel(label, legendDevice, drawWidth);
		                	legendDevice.drawLabel(label, labelAt);
                        }
                    }
					// Overflow trace for 10 entries and a limit of 6: rows 0 to 2 show entries 1
					// to 3, then the walk jumps to entry 9 at row 4, leaving row 3 for the
					// ellipsis, and the last pass shows entry 0 at row 5.
					if (nAttrs > maxRowsPerLayer && iRow == maxRowsPerLayer - 4)
						{ // Increment near end of rows if more attributes than rows
						iAttr = nAttrs - 1;
						legendRow += 2; // Skip the row used for the ellipsis
						}
					else { // Increment normally
						// After the last entry the walk wraps to entry 0, so the default entry
						// comes last; with 4 entries and a limit of 6 the order is 1, 2, 3, 0.
						iAttr = (iAttr == nAttrs - 1) ? 0 : iAttr + 1;
						legendRow++;
					}
                }
                if (nAttrs > maxRowsPerLayer) {
                	// The ellipsis goes in row limit minus 3, the row skipped by the jump above, a
                	// quarter row height down.
                	labelAt.y = nativeHeight * 0.25f;
                	legendDevice.configureForRow(maxRowsPerLayer - 3);
                	legendDevice.drawLabel(Res.noXlt("..."), labelAt);
                }
            }
        }
		return true;
	}
	
	//  Not implemented for a Graphics context.
	public void getLegendPreferredWidth(Graphics g, boolean withText, float preferredWidth, float textStartX) {
        NotImplementedException.raise();
	}
    
    // Find the pixel width required to draw the given layer attributes in a legend box.
    public float[] getLegendPreferredWidth(MapLayerAttrsDevice legendDevice, 
										   boolean isThemeLayer, 
										   MapViewerProperties mapViewProperties) {
	
        // Element 0 is the width needed for swatches, element 1 the width needed for swatch plus
        // label text; both are 0 without current attributes.
        float[] preferredWidths = new float[2];
        MwfPolygonLayerAttrs polygonLayerAttrs = (MwfPolygonLayerAttrs)getCurrentLayerAttrs(mapViewProperties);
		if (polygonLayerAttrs == null) {
			preferredWidths[0] = 0;
			preferredWidths[1] = 0;
			return preferredWidths;
		}
		float nativeHeight = legendDevice.getRowHeight();
        
        if (polygonLayerAttrs.getLayerAttrInfo().getThemeType() == ThemeType.NONE) {
            // One swatch, 1.25 times the row height, and no text.
            preferredWidths[0] = nativeHeight * 1.25f;
            preferredWidths[1] = 0;
        } else {
            if (isThemeLayer) {
        		int nAttrs = polygonLayerAttrs.getSize();
                int maxRowsPerLayer = legendDevice.getMaxRowsPerLayer();
    			int iAttr  = (nAttrs > 1) ? 1 : 0; // Start with first interval
    			int maxRow = (nAttrs <= maxRowsPerLayer) ? nAttrs : maxRowsPerLayer - 1;
                float textWidth = 0;
                boolean showDefaultInLegend = getShowDefaultInLegend(mapViewProperties);
                int legendRow = 0;
    			// Finds the widest label among the entries this walk visits; nothing is drawn.
    			for (int iRow=0; iRow < maxRow; iRow++) {
                    MwfPolygonAttrs polygonAttrs = (MwfPolygonAttrs)polygonLayerAttrs.getAt(iAttr);
                    boolean isDefaultAttrs = polygonAttrs == polygonLayerAttrs.getAt(0);
                    if (!isDefaultAttrs || showDefaultInLegend || nAttrs == 1) {
                        String label = polygonAttrs.getLegendLabel();
                        if (label.length() == 0) {
                        	// An empty legend label on the default entry stays empty here, so it
                        	// adds nothing to the measured width.
                        	if (!isDefaultAttrs)
                        		label = getLegendLabelFromThemeRanges(polygonAttrs, 
                        												polygonLayerAttrs);
                        }
    					textWidth = Math.max(textWidth,legendDevice.getLabelWidth(label));
						if (nAttrs > maxRowsPerLayer && iRow == maxRowsPerLayer - 4)
							{ // Increment near end of rows if more attributes than rows
							iAttr = nAttrs - 1;
							legendRow += 2;
							}
						else { // Increment normally
							iAttr = (iAttr == nAttrs - 1) ? 0 : iAttr + 1;
							legendRow++;
						}
                    }
                }
                // 3.5 times the row height plus 4 is where the compact sample's second swatch
                // ends: it starts at 2.25h + 4 and is 1.25h wide.
                preferredWidths[0] = nativeHeight * (1 + 2.50f) + 4;
                // Text width plus one swatch width.
                preferredWidths[1] = nativeHeight * 1.25f + textWidth;
            } else {
                preferredWidths[0] = nativeHeight * (1 + 2.50f) + 4;
                preferredWidths[1] = 0;
            }
        }
		return preferredWidths;
	}


	/**
	 *  Not implemented for a Graphics context.
	 */
	private void drawWithSequentialAttrs (
		Graphics g, 
		MapCallbackObject cancelChecker, 
		boolean fullDrawRequired, 
		MwfPolygonLayerAttrs layerAttrs,
		int iFirstAttrFocus){
        
        NotImplementedException.raise();
	}

	private void getPostingPoints(int startOfSequence, float dValue, int whichLabel)
	 {
        NotImplementedException.raise();
	 }

	private void getPostingPoint(int iSegment, FloatPoint pt, float dValue)
	 {
        NotImplementedException.raise();
	 }

	private void drawWithThemedAttrs (
		Graphics g, 
		MapCallbackObject cancelChecker,
		boolean fullDrawRequired, 
		MwfPolygonLayerAttrs layerAttrs) {

        NotImplementedException.raise();
	}			//  end drawWithThemedAttrs
	
    /*
    ** Implement the UI-callable draw label method
    */
    public void drawLabels(
            OpsDevice gpDevice,
            MapViewerProperties mapViewProperties,
            MapCallbackObject callbackObj, 
            Layer objListToDrawFrom, 
            OpsRTree rtree) { 
                        	
        FloatPoint[] posPts;
        int[]        polyInds;
        MapMultiLineTextString textOutput;
        FloatPoint[] objLimits;
        
        // Without current label attributes no labels are placed.
        MwfPolygonLabelAttrs labelAttrs = 
        	(MwfPolygonLabelAttrs)getCurrentLabelAttrs(mapViewProperties);
        
        if (labelAttrs == null)
        	return;
        
        try {
            // If these buffers cannot be allocated, the error is printed and no labels are placed.
            posPts=new FloatPoint[128*128];
            polyInds = new int[2048];
        } catch (OutOfMemoryError e) {
                System.err.println(Res.noXlt("Memory exception"));
                e.printStackTrace();
            return;
        }
        OpsFont font = new OpsFont();
        labelAttrs.getFont(font);
        // The code from the font's typeface is used below to translate each object's name before
        // display.
        int languageCode = FontTranslations.getTranslation(font.getTypeFace());
        // Centered horizontally and vertically at the half line, so the anchor point, the
        // centroid, sits in the middle of the text.
        font.setHAlign(HorizontalTextAlignment.CENTER);
        font.setVAlign(VerticalTextAlignment.HALFLINE);
        // The label height is converted from its size units into a VDC text height for this device
        // and view.
        float vdcTextSize = getVdcTextSize(
        												labelAttrs.getHeight(),
        												labelAttrs.getSizeUnits(), 
        												gpDevice,
        												mapViewProperties);
        font.setCharHeight(vdcTextSize);

        textOutput = new MapMultiLineTextString();  
        textOutput.useFont(font);
        textOutput.setBkMode(labelAttrs.getBkMode());
		gpDevice.realizeFont(font);
		
        // Three quarters of the full size is used for the first, device-free overlap test; a size
        // of 20 gives 15.
        float smallTextSize = vdcTextSize*.75f;
        MapLayerIterator objectIter = 
        	new MapLayerIterator(this, gpDevice.getAppWindow());
        
        while (objectIter.hasMoreElements() && !callbackObj.aborted()) {
            PolygonObject currentObject = (PolygonObject)objectIter.nextElement();
            // get the next label object.
            FloatPoint agreedOnLabelPlacement=new FloatPoint(0.0f, 0.0f);
            agreedOnLabelPlacement.x=0.0f;
            agreedOnLabelPlacement.y=0.0f;
            int nPosPtsFound = -1;
            nPosPtsFound = 0;	
            // The result is not checked, so an object whose first primitive gives no centroid
            // keeps the (0,0) anchor set above.
            currentObject.getCentroid(agreedOnLabelPlacement);
             
            // Place the label at the centroid unless it overposts an
			//	existing label.
			if (nPosPtsFound!=-1){
                // Is there any overposting in the viewing window?
				String theString = 
					FontTranslations.translate(
						currentObject.getName(),
						languageCode);
               textOutput.setString(theString); 
               textOutput.setAnchorPoint(agreedOnLabelPlacement);
               font.setCharHeight(smallTextSize);
			   gpDevice.realizeFont(font);
               textOutput.useFont(font);
			   // Extent of the text at the small size, measured without a device.
			   objLimits = textOutput.getExactExtent(null);

      		   OpsExtent potentialBoxExtent = new OpsExtent(objLimits);

               boolean overpostingPossible;
               overpostingPossible = 
               	potentialBoxExtent.isAnOverposting(rtree);
                      if (overpostingPossible ==false){
	         			// now check actual screen area
                  font.setCharHeight(vdcTextSize);
				  gpDevice.realizeFont(font);
                  textOutput.useFont(font);
		          objLimits = textOutput.getExactExtent(gpDevice);
                  OpsExtent potentialBoxScreenExtent = new OpsExtent(objLimits);
                  if(potentialBoxScreenExtent.isAnOverposting(rtree)==false){
                         //If it didn't overpost add it to the rtree so we don't get overposted
                         // in the future.
                          rtree.insert(potentialBoxScreenExtent);
                          // Add finished MapMultiLineTextString to the labels layer
                          MapMultiLineTextString textToAppend =
                        	  new MapMultiLineTextString(textOutput);
                          objListToDrawFrom.appendObject(textToAppend);
						  // The label is drawn now as well as kept in the labels layer.
						  textToAppend.draw(gpDevice, true);
                     } // !overposted check on device
                 }    // !overposted
			 }
      
       }
    } // End of drawLabels method
            
    /**
     * Returns the processor created in the constructor.
     */
    public MapLayerDataFileProcessor getLayerDataFileProcessor()
    	{ return m_layerFileProc; }
}
