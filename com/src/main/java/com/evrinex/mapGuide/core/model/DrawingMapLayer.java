package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.mwf.MwfDrawingLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfSymbolLabelAttrs;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.GraphicObject;
import com.evrinex.mapGuide.ops.geometry.Layer;
import com.evrinex.mapGuide.ops.geometry.OpsCallbackObject;
import com.evrinex.mapGuide.ops.geometry.OpsExtent;
import com.evrinex.mapGuide.ops.geometry.OpsMultiLineTextString;
import com.evrinex.mapGuide.ops.geometry.OpsSymbol;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.mapGuide.ops.rtree.OpsRTree;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;
import com.evrinex.util.dev.NotImplementedException;

import java.util.Enumeration;
import java.util.Vector;

public class DrawingMapLayer extends MapLayer
{

    //=========================================
    // Constructors
    //=========================================

    public DrawingMapLayer()
    {
        super();
        m_nKeyCount = 0;
        // The file processor keeps a reference to this layer, so it is created after super() has
        // run.
        m_layerFileProc = new DrawingLayerDataFileProcessor(this);
        m_disjointObjDispList = new Vector();
    }

    //=========================================
    // Overrides of MapLayer methods
    //=========================================

    /**
     *  Draw layer
     */
    public void draw(OpsDevice device, MapCallbackObject cb, boolean bmIsRotated)
    {
        // Invisible layers draw nothing. Disjoint layers draw from their primitive list instead of
        // from the object list.
        if (getIsVisible())
        {
            //if <this Map Layer Uses the Disjoint Object Display List>
            if (isUsingDisjointObjDispList())
            {
                //Call <this Map Layer Draw the Disjoint Object Display List>
                drawDisjointObjDispList(device, cb, bmIsRotated);
            }
            else
            {
                //Call <this Map Layer Inherited Draw>
                super.draw(device, cb, bmIsRotated);
            }
        }
    }

    /**
     * Draws each object. An object holding an OpsSymbol gets that symbol resized by the current
     * view scale before drawing. Only the first symbol found in each object is scaled. Other
     * objects are drawn as they are. The loop stops early when cb reports an abort.
     */
    public void drawWithSymbolScaling(OpsDevice device, OpsCallbackObject cb, boolean bmIsRotated, MapViewerProperties mapViewerProperties)
    {
        MwfDrawingLayerAttrs mwfDrawingAttrs = (MwfDrawingLayerAttrs)getCurrentLayerAttrs(mapViewerProperties);
        mwfDrawingAttrs.getLayerAttrInfo();

        Enumeration i = objects();
        while (!cb.aborted() && i.hasMoreElements())
        {
            DrawingObject drawObj = (DrawingObject)i.nextElement();
            boolean hasSymbol = false;
            Enumeration internalObjs = drawObj.getObjectIterator();
            GraphicObject tempObj = null;
            while (internalObjs.hasMoreElements())
            {
                tempObj = (GraphicObject)internalObjs.nextElement();
                if (tempObj instanceof OpsSymbol)
                {
                    hasSymbol = true;
                    break;
                }
            }

            if (!hasSymbol)
            {
                drawObj.draw(device, bmIsRotated);
            }
            else
            {
                // tempObj still holds the symbol here, because the search loop breaks on the first
                // OpsSymbol it finds.
                OpsSymbol symObj = (OpsSymbol)tempObj;

                // Draw the object scaled
                FloatPoint symCenter = symObj.getCcsSize();

                // The view scale multiplies the symbol's size. For example, a size of 2 by 3 at
                // scale 1.5 becomes 3 by 4.5.
                float scale = (float)mapViewerProperties.getScale(false);

                symObj.setSize(symCenter.x * scale, symCenter.y * scale);

                // Refresh the object bound rectangle to reflect the new scale and draw the object
                drawObj.updateExtent();
                drawObj.draw(device, bmIsRotated);
            }
        }
    }

    /**
     * Get data and draw
     */
    public void loadAndDraw(OpsDevice device, MapViewerProperties am, MapCallbackObject cb, boolean bmIsRotated)
    {
        if ((isVisible(am) == false))
        {
            return;
        }

        // The first call only loads the data and marks the layer populated, and it draws nothing
        // itself. Later calls draw from the loaded objects.
        if ((getIsPopulated() == false))
        {
            loadMlf(device, am, cb);
            setIsPopulated(true);
        }
        else
        {
            // Disjoint layers draw from their display list. Other layers go through
            // drawWithSymbolScaling.
            if (isUsingDisjointObjDispList())
            {
                draw(device, cb, bmIsRotated);
            }
            else
            {
                drawWithSymbolScaling(device, cb, bmIsRotated, am);
            }
        }
    }

    /**
     * Draw labels
     */
    public void drawLabels(OpsDevice device, MapViewerProperties am, MapCallbackObject cb, Layer opsLayer, OpsRTree rTree)
    {
        //Get the label attrs from <am>
        MwfSymbolLabelAttrs mapLayerAttrs = (MwfSymbolLabelAttrs)getCurrentLabelAttrs(am);

        //Is mapLayerAttrs nothing
        if (mapLayerAttrs == null)
        {
            return;
        }

        //Open an ops font
        OpsFont font = new OpsFont();
        mapLayerAttrs.getFont(font);

        //Get the height of the font
        float height = mapLayerAttrs.getHeight();

        //Get the height in vdc
        float vdcHeight = getVdcTextSize(height, mapLayerAttrs.getSizeUnits(), device, am);

        //Set the char height for the OpsFont
        font.setCharHeight(vdcHeight);

        //Do the actual OpsDevice realize font call
        device.realizeFont(font);

        //Get the descent for the OpsFont
        float descent = font.getDescent();

        //Create an empty map multiline text string, call theMapMultiLineTextString
        MapMultiLineTextString theMapMultiLineTextString = new MapMultiLineTextString();

        //Set the theMapMultiLineTextString "Background Mode" to the <mapLayerAttrs> BkMode
        theMapMultiLineTextString.setBkMode(mapLayerAttrs.getBkMode());

        //Get the vdc height * 0.75
        float scHeight = 0.75f * vdcHeight;

        //Extract the symbol labeling posting positions
        int postPos = mapLayerAttrs.getPostingPosition();

        //While monitoring the 'Update Drawing' call back object create an iterator to iterate the layer objects
        MapLayerIterator layerObjs = new MapLayerIterator(this, device.getClipRectangle());
        // Only objects inside the device clip rectangle are labelled. An abort stops the loop
        // between objects.
        while (layerObjs.hasMoreElements() && !cb.aborted())
        {
            //While layer obj iterator has more objects
            {

                //Get the current layer object, a nominal drawing object
                DrawingObject currLayerObject = (DrawingObject)layerObjs.nextElement();

                //Get an enumeration of graphic objects from the <current object>
                Enumeration grphObjs = currLayerObject.getObjectIterator();

                //Flag indicating currObj is a Symbol
                boolean isSymbol = false;

                //Create a graphic object, null out, call currObj
                GraphicObject currObj = null;

                //while <grphObjs> has more objects
                while (grphObjs.hasMoreElements())
                {
                    //currObj gets <grphObjs> next element
                    currObj = (GraphicObject)(grphObjs.nextElement());

                    //if <currObj> instance of OpsSymbol
                    if (currObj instanceof OpsSymbol)
                    {
                        //set isSymbol to true
                        isSymbol = true;
                        // Only the first symbol of each object is used to place its label.
                        break;
                    }
                }

                //If <isSymbol> then
                if (isSymbol)
                {
                    //downcast <currObj> to a symbol, call currSymbolObj
                    OpsSymbol currSymbolObj = (OpsSymbol)currObj;

                    //Get the symbol extent, extent is a float rectangle
                    FloatRectangle extent = currSymbolObj.getExtent();

                    //Get the float rectangle width and height
                    float width = extent.width;
                    float height1 = extent.height;

                    //Create a float point, call midPt
                    FloatPoint midPt = new FloatPoint();

                    //Calculate the float rectangle min x + width / 2
                    midPt.x = extent.xMin() + (width / 2.0f);

                    //Calculate the float rectangle min y + height / 2
                    midPt.y = extent.yMin() + (height1 / 2.0f);

                    //Set theMapMultiLineTextString string to the current object name
                    theMapMultiLineTextString.setString(currLayerObject.getName());

                    //For <desiredPostingNdx> from 0 to 7 step 1
                    int desiredPostingNdx;
                    // Tries up to eight spots and stops at the first one that does not overpost.
                    // If every spot collides, the object gets no label. An abort from the callback
                    // also stops the search.
                    for (desiredPostingNdx = 0; desiredPostingNdx < 8 && !cb.aborted(); desiredPostingNdx++)
                    {
                        //Get the anchor point for this posting position; also sets the alignment members
                        FloatPoint ptXY = getPostingPointInfo(postingPositions[postPos][desiredPostingNdx], midPt, width, height1, descent);

                        //Set the unscaled font char height to scaled char height
                        font.setCharHeight(scHeight);

                        //Set the font horizontal align mode and vertical align mode
                        font.setHAlign(m_hAlign);
                        font.setVAlign(m_vAlign);

                        //Do the ops device realize font call
                        device.realizeFont(font);

                        //UseFont theMapMultiLineTextString
                        theMapMultiLineTextString.useFont(font);

                        //Set the label anchor point
                        theMapMultiLineTextString.setAnchorPoint(ptXY);

                        //Get the rough exact extent using a null ops device
                        FloatPoint[] orientedBoundsPts = theMapMultiLineTextString.getExactExtent(null);

                        //Create a new OpsExtent of the oriented bounds points, call pxObjExtent
                        OpsExtent pxObjExtent = new OpsExtent(orientedBoundsPts);

                        //Does the <pxObjExtent> isAnOverposting(<rTree>)
                        if (pxObjExtent.isAnOverposting(rTree))
                        {
                            //This isn't a good placement spot
                            continue;
                        }
                        else
                        {
                            //Set the font char height to non-scaled char height
                            font.setCharHeight(vdcHeight);

                            //Do the device realize font call
                            device.realizeFont(font);

                            //UseFont <theMapMultiLineTextString>
                            theMapMultiLineTextString.useFont(font);

                            //Get the more refined exact extent, orientedBoundsPts = <theMapMultiLineTextString> get exact extent of <device>
                            orientedBoundsPts = theMapMultiLineTextString.getExactExtent(device);

                            //Get a new OpsExtent, <pxobjExtent>, of the <orientedBoundsPts>
                            pxObjExtent = new OpsExtent(orientedBoundsPts);

                            // This second test uses the real extent. Only an extent that passes
                            // both tests is inserted into rTree, so later labels and layers avoid
                            // it.
                            if (pxObjExtent.isAnOverposting(rTree))
                            {
                                //This isn't a good placement spot
                                continue;
                            }
                            else
                            {
                                //Insert <pxObjExtent> into <rTree>
                                rTree.insert(pxObjExtent);

                                //Create a new MapMultiLineTextString of <theMapMultiLineTextString>
                                MapMultiLineTextString tempMapMultiLineTextString = new MapMultiLineTextString(theMapMultiLineTextString);

                                //Append the newly created <tempMapMultiLineTextString> into <opsLayer>
                                opsLayer.appendObject(tempMapMultiLineTextString);

                                //Draw the <tempMapMultiLineTextString> on <device>
                                tempMapMultiLineTextString.draw(device, true);

                                //A place was found, break out of the label placement attempts
                                break;
                            }
                        } //END of else - this wasn't a bad spot to hang this label
                    } //END of For <desiredPostingNdx> from 0 to 7 step 1
                }
            }
        } // while layer objects
    }

    /**
     * Returns the label anchor for candidate spot ndx around a symbol extent. It also sets
     * m_hAlign and m_vAlign as a side effect, so callers must read those two fields right after
     * this call and before the next one. Cases 0 to 7 go round the symbol: 1 and 5 sit on the
     * vertical centre line, 3 and the default sit on the horizontal centre line, and the others
     * sit at the corners. Any ndx outside 0 to 6 falls to the default spot.
     */
    FloatPoint getPostingPointInfo(int ndx,
                                   FloatPoint midPt,
                                   float width,
                                   float height,
                                   float descent)
    {
        //Create a new <outXY> with the value of 0, 0
        FloatPoint outXY = new FloatPoint(0.0f, 0.0f);

        //Calculate half width and half height
        float hwidth = width * 0.5f;
        float hheight = height * 0.5f;

        //Use the value of ndx to pick the anchor point and the alignment attrs
        switch (ndx)
        {
            case 0:
               outXY.x = midPt.x - hwidth;
               outXY.y = midPt.y - hheight;
               m_hAlign = HorizontalTextAlignment.RIGHT;
               m_vAlign = VerticalTextAlignment.CAPLINE;
               break;

            case 1:
                outXY.x = midPt.x;
                outXY.y = midPt.y - hheight;
                m_hAlign = HorizontalTextAlignment.CENTER;
                m_vAlign = VerticalTextAlignment.TOP;
                break;

            case 2:
                outXY.x = midPt.x + hwidth;
                outXY.y = midPt.y - hheight;
                m_hAlign = HorizontalTextAlignment.LEFT;
                m_vAlign = VerticalTextAlignment.CAPLINE;
                break;

            case 3:
                // The side spots are pushed out by the font descent, so the label clears the
                // symbol edge. For example, midPt.x 10, width 4 and descent 0.5 give an anchor x
                // of 12.5.
                outXY.x = midPt.x + hwidth + descent;
                outXY.y = midPt.y;
                m_hAlign = HorizontalTextAlignment.LEFT;
                m_vAlign = VerticalTextAlignment.HALFLINE;
                break;

            case 4:
                outXY.x = midPt.x + hwidth;
                outXY.y = midPt.y + hheight;
                m_hAlign = HorizontalTextAlignment.LEFT;
                m_vAlign = VerticalTextAlignment.BASELINE;
                break;

            case 5:
                outXY.x = midPt.x;
                outXY.y = midPt.y + hheight;
                m_hAlign = HorizontalTextAlignment.CENTER;
                m_vAlign = VerticalTextAlignment.BOTTOM;
                break;

            case 6:
                outXY.x = midPt.x - hwidth;
                outXY.y = midPt.y + hheight;
                m_hAlign = HorizontalTextAlignment.RIGHT;
                m_vAlign = VerticalTextAlignment.BASELINE;
                break;

            default:
                outXY.x = midPt.x - hwidth - descent;
                outXY.y = midPt.y;
                m_hAlign = HorizontalTextAlignment.RIGHT;
                m_vAlign = VerticalTextAlignment.HALFLINE;
                break;
        }

        //Set the point to the <outXY> return
        return outXY;
    }

    /**
     * Register extents for objects and/or labels
     */
    public void registerExclusionExtents(OpsRTree tree, MapViewerProperties mapView, OpsDevice device)
    {
        //Get the layer attrs from <mapView>
        MwfDrawingLayerAttrs layerAttrs = (MwfDrawingLayerAttrs)getCurrentLayerAttrs(mapView);

        //If layer attrs are nothing
        if (layerAttrs == null)
        {
            return;
        }

        //If layer attrs label attrs do not allow overposting objects
        if (!layerAttrs.getLabelAttrs().getOverpostObjects())
        {
            //Open a map layer iterator
            MapLayerIterator iter = new MapLayerIterator(this, device.getClipRectangle());
            while(iter.hasMoreElements())
            {
                //Get the current object
                DrawingObject currObj = (DrawingObject)iter.nextElement();

                //Get an enumeration of the drawing object's graphic objects
                Enumeration objs = currObj.getObjectIterator();

                //While <objs> has more objects
                while (objs.hasMoreElements())
                {
                    //If the current object is an instance of a symbol or an instance of a multi line text string
                    GraphicObject currGrphObj = (GraphicObject)objs.nextElement();
                    // Only symbols and multi-line text reserve space. Other graphic objects never
                    // block labels.
                    if ((currGrphObj instanceof OpsSymbol) || (currGrphObj instanceof OpsMultiLineTextString))
                    {
                        //Calculate a new ops extent, get the <currGrphObj> bounds and insert into <tree>
                        OpsExtent tempExt = new OpsExtent(currGrphObj.getBounds());
                        tree.insert(tempExt);
                    }
                }

            } // end while layer objects
        }
    }

    /**
     * Legend related
     */
    public float[] getLegendPreferredWidth(MapLayerAttrsDevice device, boolean isRowGEThrsh, MapViewerProperties am)
    {
        //Declare a two element float array that will be returned by this call
        float[] outPreErr = new float[2];

        //First element from the row height, second element zero
        outPreErr[0] = device.getRowHeight() * 0.9f;
        outPreErr[1] = 0;

        //We are done with the call
        return outPreErr;
    }

    /**
     * An invisible layer takes no legend height.
     */
    public int getLayerAttrsHeight(MapViewerProperties am, int prefWidth, int prefHeight)
    {
        //If this is visible
        if ((isVisible(am)))
        {
            //Return prefHeight
            return prefHeight;
        }
        else
        {
            //Return 0
            return 0;
        }
    }

    //=========================================
    // drawing map layer Methods
    //=========================================

    /**
     *  create drawing object
     */
    public DrawingObject createDrawingObject(String name, String iKey)
    {
        //If iKey length = 0
        boolean hasKey = false;
        if (iKey.length() == 0)
        {
            //iKey = ToString <DrawingMapLayer key count>
            iKey = String.valueOf(m_nKeyCount);

            //Increment <DrawingMapLayer key count>
            m_nKeyCount++;
        }
        else
        {
            //set <hasKey> to true
            hasKey = true;
        }

        //Create a new Drawing Object with <name>, <iKey> and <this>
        DrawingObject newObj = new DrawingObject(name, iKey, this);

        newObj.setHasPermanentKey(hasKey);

        //Done with this method
        return newObj;
    }


    /**
     * Rebuild the map layer if it has an object source.
     */
    public void rebuildMapLayer()
    {
        //If <objectDef> get object from is not <NO_SOURCE>
        if (getObjectDef().getObjectFrom() != ObjectFrom.NO_SOURCE)
        {
            //Inherited rebuild map layer
            super.rebuildMapLayer();
        }
    }


    /**
     * Draw layer attributes
     */
    public boolean drawLayerAttrs(MapLayerAttrsDevice device, boolean previewOnly, boolean isOverThreashold, MapViewerProperties mapView)
    {
        //Set the current row to 0
        device.configureForRow(0);

        //Get the row height
        float rowHt = device.getRowHeight();

        //Draw the icon
        FloatRectangle symRec = new FloatRectangle(0.00f, 0.10f * rowHt, 0.4f * rowHt, 0.8f * rowHt);

        //Create a new edge pen, solid, 51, 1.0, pixels, true, and a solid brush
        EdgePen bluPen = new EdgePen(LineStyle.SOLID, 51, 1.0f, LThick.PIXELS, true);
        Brush yellowfill = new Brush();
        yellowfill.setStyle(FillStyle.SOLID);
        yellowfill.setColor(52);

        //Use edge pen and brush, draw a filled rectangle
        device.useEdgePen(bluPen);
        device.useBrush(yellowfill);
        device.drawRectangle(symRec, true);

        //Draw an ellipse
        symRec.x = 0.40f * rowHt;
        symRec.y = 0.10f * rowHt;
        symRec.setXMax(0.9f * rowHt);
        symRec.setYMax(0.5f * rowHt);

        yellowfill.setColor(56);
        device.useBrush(yellowfill);
        device.drawEllipse(symRec, true);

        //Draw a polyline
        LinePen porpLine = new LinePen(LineStyle.SOLID, 60, 2.0f, LThick.PIXELS);

        //Set up polyline points
        float[] pXs = new float[4];
        float[] pYs = new float[4];
        pXs[0] = 0.15f * rowHt;
        pYs[0] = 0.45f * rowHt;
        pXs[1] = 0.45f * rowHt;
        pYs[1] = 0.75f * rowHt;
        pXs[2] = 0.6f * rowHt;
        pYs[2] = 0.6f * rowHt;
        pXs[3] = 0.9f * rowHt;
        pYs[3] = 0.9f * rowHt;

        //Using the line pen draw the poly line with the four points provided
        device.useLinePen(porpLine);
        device.drawPolyline(pXs, pYs, 4, true);

        //Done with this method
        return true;
    }

    //=========================================
    // Drawing Map Layer Properties
    //=========================================

    public String getName()
    {
        //Return the inherited name
        return super.getName();
    }


    //=========================================
    // Implementation Methods and Properties
    //=========================================

    //Getter for Disjoint Object Display List Property
    protected Vector getDisjointObjDispList()
    {
        //Return m_disjointObjDispList
        return m_disjointObjDispList;
    }

    //Getter for Layer Data File Processor Property
    protected MapLayerDataFileProcessor getLayerDataFileProcessor()
    {
        //Return m_layerFileProc
        return m_layerFileProc;
    }

/**
 * This follows the object definition, so the draw path can change if that flag changes.
 */
public boolean isUsingDisjointObjDispList()
{
    //Return <this Objects are disjoint> (See Also: 'Object Definition' class)
    return getObjectDef().getObjectsAreDisjoint();
}
/**
 * Draws only the primitives whose extent intersects the device clip rectangle. A null cb is
 * allowed here and never aborts.
 */
public void drawDisjointObjDispList(OpsDevice device, MapCallbackObject cb, boolean bmIsRotated)
{
    FloatRectangle clipRec = device.getClipRectangle();

    //For Each primitiveInfo element of <Disjoint Object Display List>
    Enumeration i = m_disjointObjDispList.elements();
    while (i.hasMoreElements())
    {
        PrimitiveInfo primInfo = ((PrimitiveInfo)i.nextElement());
        FloatRectangle extent = primInfo.getPrimitiveExtent();

        //if cb is not Nothing And cb is aborted
        if (cb != null && cb.aborted())
        {
            //Return
            return;
        }
        else
        {
            //Clip out all primitives outside the current clip rectangle
            if (clipRec.intersects(extent))
            {
                //Using device then draw the element primitive using bmIsRotated
                primInfo.getPrimitive().draw(device, bmIsRotated);
            }
        }
    }//Next
}

/**
 * This always raises NotImplementedException.
 */
public void saveDisjointObjDispList(OpsDevice devOut, boolean isRotated)
{
    //Raise a not implemented exception
    NotImplementedException.raise();
}


public void clearDisjointObjDispList()
{
    //Remove all elements from Disjoint Object List
    m_disjointObjDispList.removeAllElements();
}

/**
 * drawingLayer Object List management
 */
public DrawingObject createRedlineObject(String iKey, String utilName, String urlLink)
{
    //Intialize the new Drawing Object to 'null'
    DrawingObject newObj = null;

    //If 'iKey' is length = 0 or it is unique
    if (iKey.length() == 0 || isUniqueKey(iKey))
    {
        //Create a new Drawing Object with 'utilName', 'iKey'
        newObj = createDrawingObject(utilName, iKey);

        //Add the new object to 'this' layer.
        this.appendObject(newObj);

        //Set the newly created objects u-r-l
        newObj.setUrlLink(urlLink);
    }

    //Return the new object, or null if the key was already in use
    return newObj;
}


/**
 * Remove all the drawing objects (redlines) from <this>
 */
public void removeAllDrawingObjects(boolean[] success)
{
    //Initialize success to false
    success[0] = false;

    //Get hold of the map model
    MapModel mapModel = this.getMapModel();

    //Get hold of the MapViewerProperties
    MapViewerProperties mapViewProps = mapModel.getMapViewProperties();

    //Remove this layer's objects from the map selection.  If number removed is > 0 then success is true
    success[0] = mapViewProps.getMapSelection().remove(this, true, true) > 0;

    //Call the inherited <delete all objects> to properly remove all objects from the layer object
    super.deleteAllObjects();

    //If auto refresh is true
    if (mapViewProps.getAutoRefresh())
    {
        //Signal the layer has been changed
        mapModel.notifyCurrentMapEvent();

        //Redraw the map model since the layer has been changed
        mapModel.getMapViewProperties().queueDrawingModel();
    }
}

/**
 * Remove all the associated <drawingObjects> from <this>
 */
public boolean removeDrawingObjects(Vector drawingObjects, boolean[] success)
{
    //Initialize success to false
    success[0] = false;

    //Intialize removed at least one object to false
    boolean atLeastOneRedlineRemoved = false;

    //Get hold of the map model
    MapModel mapModel = this.getMapModel();

    //Get hold of the MapViewerProperties
    MapViewerProperties mapViewProps = mapModel.getMapViewProperties();

    //Remove the passed in objects from the map selection.  If number removed is > 0 then success is true
    success[0] = mapViewProps.getMapSelection().remove(drawingObjects, true, true) > 0;

    //For each of the <drawingObjects>
    for (int i = 0; i < drawingObjects.size(); i++)
    {
        //If the current object is a drawing object
        if (drawingObjects.elementAt(i) instanceof DrawingObject)
        {
            //Get hold of the tempObject
            DrawingObject tempObject = (DrawingObject)drawingObjects.elementAt(i);

            //If the drawing object's map layer is <this> map layer
            if (tempObject.getMapLayer() == this)
            {
                //Delete the tempObject from its map layer
                tempObject.getMapLayer().deleteObject(tempObject);

                //Flag as removed at least one object
                atLeastOneRedlineRemoved = true;
            }
        }
    }

    //If auto refresh is true
    if (mapViewProps.getAutoRefresh())
    {
        //Signal the layer has been changed
        mapModel.notifyCurrentMapEvent();

        //Redraw the map model since the layer has been changed
        mapModel.getMapViewProperties().queueDrawingModel();
    }

    return atLeastOneRedlineRemoved;
}


    //=========================================
    // Class Data Members
    //=========================================

    private int m_nKeyCount;
    private Vector m_disjointObjDispList;
    private DrawingLayerDataFileProcessor m_layerFileProc;

    /**
     * Each row is a full order of the eight candidate spots tried for one posting position.
     * drawLabels picks the row by the layer's posting position and tries its entries left to
     * right, and getPostingPointInfo turns each entry into an anchor. Every row begins with its
     * own index, so the preferred spot is always tried first. Each row must hold exactly eight
     * entries, because the placement loop reads indices 0 to 7.
     */
    private static final int[][] postingPositions =
    {
        {0, 2, 7, 3, 6, 4, 1, 5},
        {1, 5, 0, 2, 7, 3, 6, 4},
        {2, 0, 3, 7, 4, 6, 1, 5},
        {3, 7, 2, 0, 4, 6, 1, 5},
        {4, 6, 3, 7, 2, 0, 5, 1},
        {5, 1, 4, 6, 3, 7, 2, 0},
        {6, 4, 7, 3, 0, 2, 5, 1},
        {7, 3, 0, 2, 6, 4, 1, 5}
    };

    //These are the private helper return variables for the alignment flags
    private HorizontalTextAlignment m_hAlign = HorizontalTextAlignment.CENTER;
    private VerticalTextAlignment m_vAlign = VerticalTextAlignment.HALFLINE;
}
