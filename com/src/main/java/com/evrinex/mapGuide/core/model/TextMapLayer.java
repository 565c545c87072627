package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfTextAttrs;
import com.evrinex.mapGuide.mwf.MwfTextLayerAttrs;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.Layer;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.mapGuide.ops.rtree.OpsRTree;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;

import java.util.Enumeration;

/**
 * The text map layer.
 */
public class TextMapLayer extends MapLayer
{
    private TextLayerDataFileProcessor m_layerFileProc;

    public TextMapLayer()
  {
    super();
    m_layerFileProc = new TextLayerDataFileProcessor(this);
  }

    public
  MapObject createMapObject( String drawGroup, String geomClass)
  {
    return new TextObject(drawGroup, geomClass, this);
  }

    // Operations

    /**
     * Load and draw the text line by line
     * @param pDevice draw on this OpsDevice
     * @param pView MapViewerProperties
     * @param abortChecker when to cancel
     * @param bForDisplay specifies that drawing is for display.
     *
     */
    public void loadAndDraw( OpsDevice pDevice, MapViewerProperties pView,
                             MapCallbackObject abortChecker, boolean bForDisplay)
  {
    // if not visible then don't load
    if (!isVisible( pView)) return;

    // With no attributes for the current view, nothing is loaded and the layer stays unpopulated.
    MwfTextLayerAttrs pLayerAttrs = (MwfTextLayerAttrs) getCurrentLayerAttrs( pView);
    if ( pLayerAttrs == null)
      return;

    // The first draw parses the data file, which draws each object as it ends; later draws only
    // refresh fonts from the current attributes and redraw the cached objects.
    if ( !getIsPopulated())
    {
      loadMlf(pDevice, pView, abortChecker);
      setIsPopulated(true);
    }
    else
    {
      Enumeration pObjects = objects();
      // The abort check runs before each object, so a cancel leaves the rest undrawn for this
      // pass.
      while ( !abortChecker.aborted() && pObjects.hasMoreElements())
      {
        TextObject pObj = (TextObject) pObjects.nextElement();
        pObj.updateFont( pLayerAttrs, pView, pDevice);
        pObj.draw( pDevice, pLayerAttrs, true);
      }
    }
  }

    // Text layers draw no labels
    public
    void drawLabels(OpsDevice pDevice, MapViewerProperties pView,
            MapCallbackObject abortChecker, Layer pLayer, OpsRTree rt) { }

    /**
     * Draw text layer attributes in the given OpsDevice
     * @param pDevice draw on this OpsDevice
     * @param forPrint
     * @param forSelection
     * @param pView MapViewerProperties
     */
    public boolean drawLayerAttrs( MapLayerAttrsDevice pDevice, boolean forPrint, boolean forSelection,
                                   MapViewerProperties pView)
    {
        boolean retVal = false;

        MwfTextLayerAttrs pLayerAttrs = (MwfTextLayerAttrs) getCurrentLayerAttrs( pView);
        if ( pLayerAttrs == null)
            return retVal;

        // Get text attributes on theme = "", should be the default one
        MwfTextAttrs textAttrs  = (MwfTextAttrs)pLayerAttrs.getAt( 0);

        // Index 0 holds the default, unthemed text attributes used as the legend sample.
        pDevice.configureForRow( 0);

        // Draw some text
        int nRowHeight          = pDevice.getRowHeight();

        final float spacing     = (float) 0.25;
        // The sample text is drawn at 80% of the row height, with its baseline a quarter of the
        // row height above the bottom; for a 20-unit row this gives a 16-unit font at y = 5, 3
        // units from the left.
        final float fontRatio   = (float) 0.80;

        OpsFont font             = new OpsFont();
        textAttrs.getFont( font);
        font.setCharHeight( nRowHeight * fontRatio );
        font.setHAlign( HorizontalTextAlignment.LEFT );
        font.setVAlign( VerticalTextAlignment.BOTTOM);

        FloatPoint origin       = new FloatPoint( 3, nRowHeight * spacing);

        String s                = Res.IDS_TEXT_ATTRS_SAMPLE_STR;
        MapMultiLineTextString msg    = new MapMultiLineTextString( s, origin);

        msg.useFont( font);
        msg.setBkMode( textAttrs.getBkMode());
        msg.draw( pDevice, true );
        retVal = true;

        return retVal;
    }

    // Get preferred width of that legend based on text attribute

    /**
     * Get preferred legend size
     * @param pDevice MapLayerAttrsDevice to draw on
     * @param forSelection If object is selected, then set to true
     * @param pView MapViewerProperties
     * @return float[]
     *
     * This method returns an array of two elements.  The first element might be the width of the symbol, if any,
     * in the algorithm. The second element returned gives the algorithm the width of the text which will appear
     * in the same row as the symbol.  If the widths cannot be determined (for example, with polygon attrs,
     * which don't have symbols), these two elements should both contain zero.
     */
    public float[] getLegendPreferredWidth( MapLayerAttrsDevice pDevice, boolean forSelection,
                                            MapViewerProperties pView)
  {
    float[] fa = {(float) 0.0, (float) 0.0};

    MwfTextLayerAttrs pLayerAttrs = (MwfTextLayerAttrs) getCurrentLayerAttrs( pView);
    if ( pLayerAttrs == null)
      return fa;

    // Get text attributes on theme = "", should be the default one
    MwfTextAttrs textAttrs      = (MwfTextAttrs) pLayerAttrs.getAt( 0);

    // The same 80% ratio as drawLayerAttrs keeps the measured width in step with the drawn sample.
    final float fontRatio       = (float) 0.80;
    final int nRowHeight        = pDevice.getRowHeight();
    OpsFont font                = new OpsFont(pDevice.getFont());
    font.setCharHeight( nRowHeight * fontRatio );
    font.setHAlign( HorizontalTextAlignment.LEFT );
    font.setVAlign( VerticalTextAlignment.BOTTOM);

    pDevice.realizeFont( font);

    // Only the first element is set because a text legend has no symbol, so the sample text width
    // goes in the symbol slot.
    fa[0] = font.getWidth( Res.IDS_TEXT_ATTRS_SAMPLE_STR );
    fa[1] = (float) 0.0;

    return fa;
  }

    public
    MapLayerDataFileProcessor getLayerDataFileProcessor()
  {
    return m_layerFileProc;
  }

}
