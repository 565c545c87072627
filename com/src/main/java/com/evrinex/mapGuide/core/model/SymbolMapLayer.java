/*
 * Draws a map layer of symbol objects and supports it with legend entries, label placement and an
 * HTML link list. loadAndDraw loads the layer on its first call and draws the objects that meet
 * the device clip on later calls. drawLayerAttrs and getLegendPreferredWidth walk the symbol
 * attributes in the same row order, so a change to one walk should be made in the other.
 * drawLabels tries up to eight anchor positions per object against a shared label R-tree, and each
 * getPostingPointInfo call sets the alignment fields the next lines of drawLabels read.
 * createUrlList groups selected URL objects by the symbol attribute that names them.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfLayerAttrsInfo;
import com.evrinex.mapGuide.mwf.MwfSymbolAttrs;
import com.evrinex.mapGuide.mwf.MwfSymbolFile;
import com.evrinex.mapGuide.mwf.MwfSymbolLabelAttrs;
import com.evrinex.mapGuide.mwf.MwfSymbolLayerAttrs;
import com.evrinex.mapGuide.mwf.ThemeType;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.Layer;
import com.evrinex.mapGuide.ops.geometry.OpsExtent;
import com.evrinex.mapGuide.ops.geometry.OpsSymbolDef;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.mapGuide.ops.rtree.OpsRTree;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;
import com.evrinex.util.awt.FontTranslations;

import java.util.Enumeration;

// Map layer whose objects are SymbolObjects drawn as symbols.

public class SymbolMapLayer extends MapLayer {
    /**
     * Scratch alignment state written by getPostingPointInfo and read by drawLabels for the
     * candidate position just computed; these defaults apply only before the first call.
     */
    private HorizontalTextAlignment m_hAlign = HorizontalTextAlignment.CENTER;
    private VerticalTextAlignment m_vAlign = VerticalTextAlignment.HALFLINE;

    /**
     * Built with this layer at construction and handed out by getLayerDataFileProcessor.
     */
    private SymbolLayerDataFileProcessor m_layerFileProc =
	new SymbolLayerDataFileProcessor(this);

    /**
     * Each row is an order for trying the eight posting positions of getPostingPointInfo, chosen
     * by the label attributes' posting position, which must be 0 to 7. Row 0 tries upper left, top
     * right, left, right, lower left, lower right, top, then bottom.
     */
    private static final int [][] postingPositions = {
	{0, 2, 7, 3, 6, 4, 1, 5},
	{1, 5, 0, 2, 7, 3, 6, 4},
	{2, 0, 3, 7, 4, 6, 1, 5},
	{3, 7, 2, 0, 4, 6, 1, 5},
	{4, 6, 3, 7, 2, 0, 5, 1},
	{5, 1, 4, 6, 3, 7, 2, 0},
	{6, 4, 7, 3, 0, 2, 5, 1},
	{7, 3, 0, 2, 6, 4, 1, 5}
    };

    // load the layer and draw the visible objects
    //
    public void loadAndDraw(OpsDevice dev,
			    MapViewerProperties props,
			    MapCallbackObject cb,
			    boolean bObjectsHaveChanged)
    {
	// Hidden layers and layers with no current symbol attributes draw nothing.
	if (!isVisible(props))
	    return;
	MwfSymbolLayerAttrs symbols =
	    (MwfSymbolLayerAttrs)getCurrentLayerAttrs(props);
	if (symbols == null)
	    return;
	// The first call only loads the data and marks the layer populated, and nothing is drawn on
	// that pass.
	if (!getIsPopulated()) {
	    loadMlf(dev, props, cb);
            setIsPopulated(true);
	    return;
	}
	FloatRectangle clip = dev.getClipRectangle();
	// The loop stops as soon as the callback reports an abort. Each symbol is updated from the
	// current attributes before its bounds are tested against the clip.
	for (Enumeration e = objects();
	     !cb.aborted() && e.hasMoreElements();) {
	    SymbolObject obj = (SymbolObject)e.nextElement();
	    obj.updateSymbol(symbols, props, dev);
	    if (obj.getBounds().intersects(clip))
		obj.draw(dev, symbols, bObjectsHaveChanged);
	}
    }
    
    // create a map object
    //
    public MapObject createMapObject(String name, String data) {
	// Every object in this layer is a SymbolObject, which the casts elsewhere in this class rely
	// on.
	return new SymbolObject(name, data, this);
    }

    // draw the legend entries of this layer
    //
    public boolean drawLayerAttrs(MapLayerAttrsDevice dev,
				  boolean bSizedToFit, boolean bFormat,
				  MapViewerProperties props) {
	MwfSymbolLayerAttrs symbols =
	    (MwfSymbolLayerAttrs)getCurrentLayerAttrs(props);
	if (symbols == null)
	    return false;
	// The legend symbol fills the row less a 2-unit margin and is centred in the first square. For
	// example, a row height of 20 gives an 18-unit symbol centred at (10,10).
	float rowHeight = dev.getRowHeight();
	float symSize = rowHeight - 2;
	float half = rowHeight*.5f;
	FloatPoint ctr = new FloatPoint(half, half);
	MwfSymbolFile symbolFile = getSymbolFile();

	// An unthemed layer shows only its first attribute entry in row 0, with no label.
	if (symbols.getLayerAttrInfo().getThemeType() == ThemeType.NONE) {
	    dev.configureForRow(0);
	    MwfSymbolAttrs symAtt = 
		(MwfSymbolAttrs)symbols.getAt(0);
	    OpsSymbolDef symDef = 
		symbolFile.getSymbolDef(symAtt.getSymbolName());
	    if (symDef != null) {
		SymbolDrawingTool sdt =
		    symAtt.getSymbolDrawingTool();
		// The symbol definition's reference point is switched to the default so the symbol centres
		// on ctr. It is then restored, because the same definition object is used outside the
		// legend.
		FloatPoint prevRefPt = symDef.getReferencePt();
		symDef.setReferencePt(OpsSymbolDef.kDefaultReferencePoint);
		MapSymbol mapSymbol = new MapSymbol(symDef, ctr, symSize,
						    Res.noXlt(""));
		mapSymbol.fitToSize(symAtt, symSize, symSize);
		mapSymbol.useSymbolDrawingTool(sdt);
		mapSymbol.draw(dev, true);
		symDef.setReferencePt(prevRefPt);
	    }
	} else {
	    // Labels start just right of the symbol square. With a row width of 200 and a row height
	    // of 20, labels begin at x 24 and may be up to 176 wide.
	    FloatPoint labelLoc = new FloatPoint(rowHeight + 4, 1);
	    int maxLabelLen = dev.getRowWidth() - (int)rowHeight - 4;
	    int nSymbols = symbols.getSize();
	    int maxRows = dev.getMaxRowsPerLayer();
	    // Entry 0 is the base entry, so starting at 1 puts the base last in the cyclic walk below.
	    int iSym = (nSymbols > 1) ? 1 : 0; // skip base color
	    // When there are more symbols than rows, one row is kept back. For example, 10 symbols and
	    // 6 rows give 5 passes.
	    int loopCnt = (nSymbols <= maxRows) ? nSymbols : maxRows-1;
	    if (bSizedToFit) {
		float baseSize[] = new float[1];
		float scaleFactor[] = new float[1];
		float autoSizeOffset[] = new float[1];
		float maxSize[] = new float[1];
		// The one-element arrays are output parameters. When scaling applies, each symbol's size
		// becomes (max(height,width) - base) * scale + offset, so height 10, width 6, base 4,
		// scale 2 and offset 3 give (10-4)*2+3 = 15.
		boolean autoScale = symbols.scaleSymbolSize(symSize, baseSize,
							    maxSize, 
							    autoSizeOffset,
							    scaleFactor);
		boolean showBase = getShowDefaultInLegend(props);
		int iRow = 0;
		for (int row = 0; row < loopCnt; row++) {
		    MwfSymbolAttrs symAtt = 
			(MwfSymbolAttrs)symbols.getAt(iSym);
		    boolean bBase = (symAtt == 
				     symbols.getAt(0));
		    // The base entry gets a row only when the layer shows the default in the legend or it
		    // is the only entry. iRow still advances either way.
		    if (!bBase || showBase || nSymbols == 1) {
			dev.configureForRow(iRow);
			OpsSymbolDef symDef = 
			    symbolFile.getSymbolDef(symAtt.getSymbolName());
			if (symDef != null) {
			    SymbolDrawingTool sdt =
				symAtt.getSymbolDrawingTool();
			    if (autoScale)
				symSize = (Math.max(symAtt.getHeight(),
						    symAtt.getWidth()) - 
					   baseSize[0]) * scaleFactor[0] +
				    autoSizeOffset[0];
			    FloatPoint prevRefPt = symDef.getReferencePt();
			    symDef.setReferencePt(OpsSymbolDef.kDefaultReferencePoint);
			    MapSymbol mapSymbol = 
				new MapSymbol(symDef, ctr, symSize,
					      Res.noXlt(""));
			    mapSymbol.fitToSize(symAtt, symSize, symSize);
			    mapSymbol.useSymbolDrawingTool(sdt);
			    mapSymbol.draw(dev, true);
			    symDef.setReferencePt(prevRefPt);
			    // An empty legend label falls back to a label built from the entry's theme values.
			    String label = symAtt.getLegendLabel();
			    if (label.length() == 0) {
				label = getLegendLabelFromThemeRanges(symAtt,
								      symbols);
			    }
			    if (label.length() == 0 && !bBase) {
				MwfLayerAttrsInfo layerAttrsInfo = 
				    symbols.getLayerAttrInfo();
				label = DlgUtil.getThemeLabel(symAtt.getThemeValue1(),
							      symAtt.getThemeValue2(),
							      layerAttrsInfo.getThemeType(),
							      layerAttrsInfo.getThemeColumnType(),
							      symAtt == symbols.getAt(0));
			    }
			    // When formatting is requested, the label is fitted to the width left beside the
			    // symbol.
			    if (bFormat)
				label = formatLabel(label, dev, maxLabelLen);
			    dev.drawLabel(label, labelLoc);
			}
		    }
		    // On overflow, the walk jumps to the last entry after pass maxRows-4 and skips one
		    // row. Tracing 10 symbols and 6 rows: entries 1, 2 and 3 go in rows 0 to 2, entry 9 in
		    // row 4, and the base in row 5, leaving row 3 empty.
		    if (nSymbols > maxRows && row == (maxRows-4)) {
			iSym = nSymbols-1;  // set iSym to last one 
			iRow += 2;
		    } else {
			iSym = (iSym == nSymbols-1) ? 0 : iSym+1;
			++iRow;
		    }
		}
		// The ellipsis fills the row left empty by the jump above.
		if (nSymbols > maxRows) {
		    labelLoc.y = rowHeight * .25f;
		    dev.configureForRow(maxRows-3);
		    dev.drawLabel(Res.noXlt("..."), labelLoc);
		}
	    } else {
		// The compact form shows the first non-base entry, a dotted line and the last entry. With
		// a row height of 20, the dots run from x 22 to 44 and the last symbol is centred at 54,
		// inside the 3*rowHeight+4 = 64 width reported by getLegendPreferredWidth.
		dev.configureForRow(0);
		MwfSymbolAttrs symAtt =  (MwfSymbolAttrs)symbols.getAt(iSym);
		OpsSymbolDef symDef = symbolFile.getSymbolDef(symAtt.getSymbolName());
		if (symDef != null) {
		    SymbolDrawingTool sdt =
			symAtt.getSymbolDrawingTool();
		    FloatPoint prevRefPt = symDef.getReferencePt();
		    symDef.setReferencePt(OpsSymbolDef.kDefaultReferencePoint);
		    MapSymbol mapSymbol = new MapSymbol(symDef, ctr, symSize,
						    Res.noXlt(""));
		    mapSymbol.fitToSize(symAtt, symSize, symSize);
		    mapSymbol.useSymbolDrawingTool(sdt);
		    mapSymbol.draw(dev, true);
		    symDef.setReferencePt(prevRefPt);
		}
		MwfSymbolAttrs lastSymAtt =  (MwfSymbolAttrs)symbols.getAt(nSymbols-1);
		OpsSymbolDef lastSymDef = symbolFile.getSymbolDef(lastSymAtt.getSymbolName());
		if (lastSymDef != null) {
		    dev.drawDots(new FloatPoint(rowHeight+2, rowHeight/2),
				 new FloatPoint(rowHeight*2+4, rowHeight/2));
		    ctr = new FloatPoint(2.5f*rowHeight+4, rowHeight/2);
		    SymbolDrawingTool sdt =
			lastSymAtt.getSymbolDrawingTool();
		    FloatPoint prevRefPt = lastSymDef.getReferencePt();
		    lastSymDef.setReferencePt(OpsSymbolDef.kDefaultReferencePoint);
		    MapSymbol mapSymbol = new MapSymbol(lastSymDef, ctr, symSize,
						    Res.noXlt(""));
		    mapSymbol.fitToSize(lastSymAtt, symSize, symSize);
		    mapSymbol.useSymbolDrawingTool(sdt);
		    mapSymbol.draw(dev, true);
		    lastSymDef.setReferencePt(prevRefPt);
		}
	    }
	}
	return true;
    }


    // get width for thematic legend
    //
    public float[] getLegendPreferredWidth(MapLayerAttrsDevice dev,
					   boolean bSizedToFit,
					   MapViewerProperties props)
    {
	// widths[0] is the symbol column and widths[1] is the label column. Both are zero when the
	// layer has no current attributes.
	float [] widths = new float[2];
	MwfSymbolLayerAttrs symbols =
	    (MwfSymbolLayerAttrs)getCurrentLayerAttrs(props);
	if (symbols == null) {
	    widths[0] = 0.f;
	    widths[1] = 0.f;
	    return widths;
	}
	float rowHeight = dev.getRowHeight();
	if (symbols.getLayerAttrInfo().getThemeType() == ThemeType.NONE) {
	    // An unthemed legend needs only one symbol square and no label space.
	    widths[0] = 1*rowHeight;
	    widths[1] = 0.f;
	} else {
	    if (bSizedToFit) {
		float maxLabelWidth = 0.f;
		float w;
		int nSymbols = symbols.getSize();
		int maxRows = dev.getMaxRowsPerLayer();
		int iSym = (nSymbols > 1) ? 1 : 0; // skip base color
		int loopCnt = (nSymbols <= maxRows) ? nSymbols : maxRows-1;
		boolean showBaseInLegend = getShowDefaultInLegend(props);
		// Mirrors the row walk in drawLayerAttrs so that the measured labels match the drawn ones.
		// A skipped base entry adds no width.
		for (int row = 0, iRow = 0; row < loopCnt; row++) {
		    MwfSymbolAttrs symAtt = (MwfSymbolAttrs)symbols.getAt(iSym);
		    boolean bBase = (symAtt == symbols.getAt(0));
		    if (bBase && !showBaseInLegend && nSymbols != 1)
			continue;
		    String label = symAtt.getLegendLabel();
		    if (label.length() == 0 && !bBase) {
			label = getLegendLabelFromThemeRanges(symAtt, symbols);
		    }
		    w = dev.getLabelWidth(label);
		    maxLabelWidth = Math.max(maxLabelWidth, w);
		    if (nSymbols > maxRows && row == (maxRows-4)) {
			iSym = nSymbols-1;  // set iSym to last one 
			iRow += 2;
		    } else {
			iSym = (iSym == nSymbols-1) ? 0 : iSym+1;
			++iRow;
		    }
		}
		// The label column is the widest label plus one row height. The symbol column matches the
		// compact layout's symbol, dots and symbol.
		widths[0] = 3*rowHeight+4;
		widths[1] = maxLabelWidth + 1*rowHeight;
	    } else {
		widths[0] = 3*rowHeight+4;
		widths[1] = 0.f;
	    }
	}
	return widths;
    }

    // create legend label for thematic drawings from theme value
    //
    public String getLegendLabelFromThemeRanges(MwfSymbolAttrs symAtt,
						MwfSymbolLayerAttrs symbols)
    {
	// Passing false builds the label as for a non-base entry.
	return DlgUtil.getThemeLabel(symAtt.getThemeValue1(),
				     symAtt.getThemeValue2(),
				     symbols.getLayerAttrInfo().getThemeType(),
				     symbols.getLayerAttrInfo().getThemeColumnType(),
				     false);
    }

    // register exclusion extents
    //
    public void registerExclusionExtents(OpsRTree exclusionTree,
					 MapViewerProperties props,
					 OpsDevice dev)
    {
	MwfSymbolLayerAttrs symbols =
	    (MwfSymbolLayerAttrs)getCurrentLayerAttrs(props);
	if (symbols == null)
	    return;
	// Overpostable symbols leave the exclusion tree unchanged, so other labels may cover them.
	boolean bOverpost = symbols.getLabelAttrs().getOverpostObjects();
	// if overpostable, then no exclusion extents 
	if (bOverpost)
	    return;
	// Each object the iterator yields for the clip has its bounds inserted, so that later label
	// placement testing against the tree can avoid them.
	MapLayerIterator iter =
	    new MapLayerIterator(this, dev.getClipRectangle());
	while (iter.hasMoreElements()) {
	    SymbolObject obj = (SymbolObject)iter.nextElement();
	    OpsExtent extent = new OpsExtent(obj.getBounds());
	    exclusionTree.insert(extent);
	}
    }
    
    // draw labels for this layer
    // 
    public void drawLabels(OpsDevice dev,
			   MapViewerProperties props,
			   MapCallbackObject cb,
			   Layer outputLayer,
			   OpsRTree labelTree)
    {
	MwfSymbolLabelAttrs labels =
	    (MwfSymbolLabelAttrs)getCurrentLabelAttrs(props);
	if (labels == null)
	    return;
	// The font is first realized at full height so that its descent can be used in the anchor
	// offsets.
	OpsFont font = new OpsFont();
	labels.getFont(font);
	int tranTypeFace = FontTranslations.getTranslation(font.getTypeFace());
	float fontHeight = getVdcTextSize(labels.getHeight(), labels.getSizeUnits(), dev, props);
	font.setCharHeight(fontHeight); 
	dev.realizeFont(font);
	float fontDescent = font.getDescent();
	MapMultiLineTextString multiLineText = new MapMultiLineTextString();
	multiLineText.setBkMode(labels.getBkMode());
	// Candidates are first tested at 75% of the font height, so a 12-unit font is tested at 9.
	float smallFontHeight = .75f*fontHeight;
	int positionPattern = labels.getPostingPosition();
	MapLayerIterator iter =
	    new MapLayerIterator(this, dev.getClipRectangle());
	while (iter.hasMoreElements() && !cb.aborted()) {
	    SymbolObject obj = (SymbolObject)iter.nextElement();
	    // The anchor is the centre of the object's extent. For example, an extent with xMin 100
	    // and width 20 gives x 110, and the "right" position then anchors at 110+10+descent.
	    FloatRectangle br = obj.getExtent();
	    float w = br.width;
	    float h = br.height;
	    FloatPoint pt = new FloatPoint();
	    pt.x = br.xMin() + w/2.f;
	    pt.y = br.yMin() + h/2.f;
	    multiLineText.setString(FontTranslations.translate(obj.getName(),tranTypeFace));
	    // Positions are tried in the pattern's order. The first that clears the tree at both sizes
	    // is recorded, appended to the output layer and drawn, and if none clears, the object gets
	    // no label.
	    for (int i = 0; (i < 8) && !cb.aborted(); i++) {
		FloatPoint textLoc =
		    getPostingPointInfo(postingPositions[positionPattern][i],
					pt, w, h, fontDescent);
		// test the position with a smaller font first
		font.setCharHeight(smallFontHeight);
		font.setHAlign(m_hAlign);
		font.setVAlign(m_vAlign);
		dev.realizeFont(font);
		multiLineText.useFont(font);
		multiLineText.setAnchorPoint(textLoc);
		// If even the smaller text overlaps, the full-size measurement is skipped for this
		// position.
		FloatPoint[] textExtent = multiLineText.getExactExtent(null);
		OpsExtent theLabelExtent = new OpsExtent(textExtent);
		if (theLabelExtent.isAnOverposting(labelTree))
		    continue;
		font.setCharHeight(fontHeight);
		dev.realizeFont(font);
		multiLineText.useFont(font);
		textExtent = multiLineText.getExactExtent(dev);
		theLabelExtent = new OpsExtent(textExtent);
		if (theLabelExtent.isAnOverposting(labelTree))
		    continue;
		// Recording the accepted extent makes later labels that test against this tree avoid it.
		labelTree.insert(theLabelExtent);
		// A separate text object is appended, because multiLineText is reused for the next object.
		MapMultiLineTextString theText =
		    new MapMultiLineTextString(multiLineText);
		outputLayer.appendObject(theText);
		theText.draw(dev, true);
		break;
	    }
	}
    }
    
    // adjust labels pointing to upper left, etc. according to the posting
    //  point
    //
    FloatPoint getPostingPointInfo(int pos, FloatPoint node,
				   float w, float h,
				   float fontDescent)
    { 
	// Half the extent from the centre reaches the box edge. The alignment makes the text extend
	// away from the box, so in case 0 the text is right-aligned at the upper-left corner. The left
	// and right cases add the font descent as a gap.
	FloatPoint textLocation = new FloatPoint(0, 0);
	float quartW = w*.5f;
	float quartH = h*.5f;
	switch (pos) {
	    case 0:// pointing upper left
		textLocation.x = node.x - quartW;
		textLocation.y = node.y - quartH;
		m_hAlign = HorizontalTextAlignment.RIGHT;
		m_vAlign = VerticalTextAlignment.CAPLINE;
		break;
            case 1:// pointing top
		textLocation.x = node.x;
		textLocation.y = node.y - quartH;
		m_hAlign = HorizontalTextAlignment.CENTER;
		m_vAlign = VerticalTextAlignment.TOP;
		break;
            case 2:// pointing top right
		textLocation.x = node.x + quartW;
		textLocation.y = node.y - quartH;
		m_hAlign = HorizontalTextAlignment.LEFT;
		m_vAlign = VerticalTextAlignment.CAPLINE;
		break;
            case 3:// pointing right
		textLocation.x = node.x + quartW + fontDescent;
		textLocation.y = node.y;
		m_hAlign = HorizontalTextAlignment.LEFT;
		m_vAlign = VerticalTextAlignment.HALFLINE;
		break;
            case 4:// pointing lower right
		textLocation.x = node.x + quartW;
		textLocation.y = node.y + quartH;
		m_hAlign = HorizontalTextAlignment.LEFT;
		m_vAlign = VerticalTextAlignment.BASELINE;
		break;
            case 5:// pointing bottom
		textLocation.x = node.x;
		textLocation.y = node.y + quartH;
		m_hAlign = HorizontalTextAlignment.CENTER;
		m_vAlign = VerticalTextAlignment.BOTTOM;
		break;
            case 6:// pointing lower left
		textLocation.x = node.x - quartW;
		textLocation.y = node.y + quartH;
		m_hAlign = HorizontalTextAlignment.RIGHT;
		m_vAlign = VerticalTextAlignment.BASELINE;
		break;
            // Covers position 7 as well as any value outside 0 to 6.
            default:// pointing left
		textLocation.x = node.x - quartW - fontDescent;
		textLocation.y = node.y;
		m_hAlign = HorizontalTextAlignment.RIGHT;
		m_vAlign = VerticalTextAlignment.HALFLINE;
		break;
	}
	return textLocation;
    }

    // create url list
    //
    public String createUrlList(MapSelection sel,
				MapViewerProperties props,
				String target) {
	// Null is returned when there are no attributes or no entries.
	MwfLayerAttrs symbols = getCurrentLayerAttrs(props);
	if (symbols == null)
	    return null;
	int nSymbols = symbols.getSize();
	if (nSymbols <= 0)
	    return null;
	// One buffer per attribute index, and a buffer stays null while no selected link names that
	// attribute's symbol.
	StringBuffer[] bufArray = new StringBuffer[nSymbols];
	Enumeration e = sel.getObjects(this);
	while (e.hasMoreElements()) {
	    SymbolObject obj = (SymbolObject)e.nextElement();
	    if (!obj.isUrlObject())
		continue;
	    String symbolName = obj.getSymbolName(symbols);
	    // A null symbol name is skipped, and only the first attribute with a matching name
	    // receives the link.
	    for (int i = 0; symbolName != null && i < nSymbols; i++) {
		if (symbolName.equals(((MwfSymbolAttrs)symbols.getAt(i)).getSymbolName())) {
		    if (bufArray[i] == null)
			bufArray[i] = new StringBuffer();
		    // Each link becomes one line: an anchor to the object's URL with the given target,
		    // around the object's filtered name.
		    bufArray[i].append(Res.noXlt("  <A HREF=\""));
		    bufArray[i].append(obj.getUrlLink());
		    bufArray[i].append(Res.noXlt("\" TARGET=\""));
		    bufArray[i].append(target);
		    bufArray[i].append(Res.noXlt("\">"));
		    // add title to line
		    bufArray[i].append(Res.noXlt("<NOBR>"));
		    bufArray[i].append(obj.getFilteredName());
		    bufArray[i].append(Res.noXlt("</NOBR></A>\n"));
		    break;
		}
	    }
	}
	boolean bEmpty = true;
	// A group gets a bold heading and its own PRE block only when its symbol name has a tab, and
	// the heading is the text after the first tab. Groups without a tab keep their lines
	// unwrapped.
	for (int i = 0; i < nSymbols; i++) {
	    if (bufArray[i] != null) {
		bEmpty = false;
		String t = Res.noXlt("<STRONG><NOBR>");
		String symbolName =
		    ((MwfSymbolAttrs)symbols.getAt(i)).getSymbolName();
		int index = symbolName.indexOf(Res.noXlt('\t'));
		try {
		    if (index != -1) {
			symbolName = symbolName.substring(index+1);
			t += symbolName;
			t += Res.noXlt("</NOBR></STRONG>\n<PRE>");
			bufArray[i].insert(0, t);
			bufArray[i].append(Res.noXlt("</PRE>\n"));
		    }
		} catch (StringIndexOutOfBoundsException ex) {
		    bufArray[i] = null;
		}
	    }
	}
	// Null means no selected URL object matched any symbol attribute.
	if (bEmpty)
	    return null;
	    
	// The result is the layer name as a heading, followed by the groups in attribute order.
	StringBuffer tmpBuf = new StringBuffer();
	tmpBuf.append(Res.noXlt("<H2><CENTER><FONT COLOR=CC0000>"));
	tmpBuf.append(getName());
	tmpBuf.append(Res.noXlt("</FONT></CENTER></H2>\n<PRE>\n"));
	for (int i = 0; i < nSymbols; i++) {
	    if (bufArray[i] != null)
		tmpBuf.append(bufArray[i].toString());
	}
	tmpBuf.append(Res.noXlt("</PRE>"));
	return tmpBuf.toString();
    }

    /**
     * Returns the processor created with this layer.
     */
    public MapLayerDataFileProcessor getLayerDataFileProcessor() {
	return m_layerFileProc;
    }
}
