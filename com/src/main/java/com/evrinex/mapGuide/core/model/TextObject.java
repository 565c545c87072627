package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.buffer.BufferUtility;
import com.evrinex.mapGuide.buffer.OrientedPolyPolygon;
import com.evrinex.mapGuide.buffer.PlaneSweepException;
import com.evrinex.mapGuide.buffer.ProgressCallback;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfLayerAttrsInfo;
import com.evrinex.mapGuide.mwf.MwfTextAttrs;
import com.evrinex.mapGuide.mwf.MwfTextLayerAttrs;
import com.evrinex.mapGuide.mwf.ThemeType;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.GraphicObject;
import com.evrinex.mapGuide.ops.geometry.OpsMultiLineTextString;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;
import com.evrinex.util.awt.FontTranslations;

import java.util.Enumeration;
import java.util.Vector;

/**
 * TextObject handles text based map object. TextMapLayer will go through
 * MLF and use TextObject to store that information.
 *
 * @see TextLayerDataFileProcessor
 */
public class TextObject extends MapObject
{
  /**
   * Constructor for TextObject.
   *
   * @param drawgroup drawable group name
   * @param  geometryClass the typestring from the MLFASCII file
   * @param layer the layer this object belongs to
   *
   */
    public TextObject( String drawgroup, String geometryClass, MapLayer layer)
    {
        super( drawgroup, geometryClass, layer);
    }

    // Operations
    public void updateFont( MwfTextLayerAttrs pLayerAttrs, MapViewerProperties pView, OpsDevice pDevice )
    {
        if ( pLayerAttrs == null)
            return;

        // Only the first string gets a font; an object with no strings is skipped.
        MapMultiLineTextString msg = (MapMultiLineTextString) getFirstObject();
        if ( msg == null)
            return;

        MwfLayerAttrsInfo layerAttrInfo = pLayerAttrs.getLayerAttrInfo();

        MwfTextAttrs textAttrs;

        // Unthemed layers always use index 0; themed layers look up this object's theme value, and
        // an unmatched value leaves the font unchanged.
        if ( layerAttrInfo.getThemeType() == ThemeType.NONE )
            textAttrs = (MwfTextAttrs)pLayerAttrs.getAt( 0);
        else
            textAttrs = (MwfTextAttrs)pLayerAttrs.getThemeAttrs( m_themeValue);

        if ( textAttrs == null)
            return;

        // Get the font from the text attributes
        MapFont font = new MapFont();
        textAttrs.getFont( font);

        // m_translation remembers the translation already applied, so strings are translated by
        // the difference only; for example, moving from 2 to 5 translates by 3 instead of 5 again.
        int translation = FontTranslations.getTranslation( font.getTypeFace());
        if (translation != m_translation) {
            translate( msg, translation - m_translation);
            m_translation = translation;
        }


        // Set the font height. Use the override height, if there is one, 'cause for OLEDB,
        // the text height can be specified for every object. If it's not overriden, it will be used for
        // all the objects, which is well the way it is.

        float height = isOverrideHeight() ?
             (float) m_dHeight :  textAttrs.getHeight();

        // The height, in the layer's size units, is converted to device text size for the current
        // view.
        font.setCharHeight( getMapLayer().getVdcTextSize( height, layerAttrInfo.getSizeUnits(), pDevice, pView));

        // Set the rotation angle, with similar massage as for the height
        if ( isOverrideRotation() )
            font.setRotateAngle( m_fRotation );
        else
            font.setRotateAngle( textAttrs.getRotation());

        // Set the horizontal and vertical alignment, same deal
        if ( isOverrideAlignments() )
        {
            font.setHAlign( m_nHorzAlign );
            font.setVAlign( m_nVertAlign );
        }
        else
        {
            font.setHAlign( textAttrs.getHorzAlign());
            font.setVAlign( textAttrs.getVertAlign());
        }

        // Set background mode
        msg.setBkMode( textAttrs.getBkMode());

        msg.useFont( font );
        // The font must be realized before updateExtent, which measures text with the device.
        pDevice.realizeFont( font);

        // The font and / or text is potentially changed. Update extent.
        updateExtent( pDevice);
    }

    // Translate the strings for the given font translation.
    private void translate( MapMultiLineTextString msg, int translation)
    {
      int count = msg.getNStrings();
      String strings[] = new String[count];

      for (int i=0; i<count; i++)
          strings[i] = FontTranslations.translate( msg.getString( i), translation);

      msg.setStrings( strings);
    }

  // Update extents. Update extents after transformation.
  private void updateExtent( OpsDevice pDevice)
  {
    Enumeration pObjNum = getObjectIterator();
    while ( pObjNum.hasMoreElements() )
        ((OpsMultiLineTextString) pObjNum.nextElement()).updateTextExtent( pDevice);

    // The text extents are refreshed first because the base extent is built from them.
    super.updateExtent();
  }

    // Draw; the layer attributes are not used.
  public void draw( OpsDevice pDevice, MwfLayerAttrs pLayerAttrs, boolean bForDisplay)
  {
      draw( pDevice, bForDisplay);
  }

    // Create buffer zone given the buffer size and the progress callback
  public void createBufferZone( float bufferSize, ProgressCallback progress,
                                OrientedPolyPolygon buffers) throws PlaneSweepException
  {
    progress.beginProgressInterval();

    MapMultiLineTextString pMsg = (MapMultiLineTextString) getFirstObject();
    // When there is no string, this returns without ending the progress interval that was just
    // begun.
    if ( pMsg == null)
        return;

    // The buffer is a circle around the anchor point only, drawn with 64 steps; the text's size
    // and rotation do not enlarge it.
    final int radiusPrecision = 64;
    FloatPoint pos = pMsg.getAnchorPoint(); // vdc
    BufferUtility util = new BufferUtility( radiusPrecision, bufferSize);
    util.createPointBuffer( pos, buffers);

    progress.endProgressInterval();
  }

    // Override the height, which happens when the height
    // field appears in the OLEDB source and specifies the height.

    public void setOverrideHeight( float height )
    {
        // The flags are only ever set and never cleared, so once overridden, an object keeps its
        // own value.
        m_nOverrideFlags |= m_kHeight;

        m_dHeight = height;
    }

    // Check for override height

    public boolean isOverrideHeight()
    {
        return ( m_nOverrideFlags & m_kHeight ) != 0;
    }

    // Override the rotation angle, similar story to height override

    public void setOverrideRotation( float rotation )
    {
        m_nOverrideFlags |= m_kRotation;

        m_fRotation = rotation;
    }

    // Check for rotation override

    public boolean isOverrideRotation()
    {
        return ( m_nOverrideFlags & m_kRotation ) != 0;
    }

    // Selection type
    public
  String getApiType( int viewerType, boolean includeTypeName)
  {
    return Res.noXlt("Text");
   }

    // Override the alignments, which happens when font field
    // appears in the OLEDB source and denotes the alignment for
    // the text

    public void setOverrideAlignments( HorizontalTextAlignment horizontalAlignment,
               VerticalTextAlignment verticalAlignment )
    {
        m_nOverrideFlags |= m_kAlignments;

        m_nHorzAlign = horizontalAlignment;
        m_nVertAlign = verticalAlignment;
    }


    // Check for text alignment override

    public boolean isOverrideAlignments()
    {
        return ( m_nOverrideFlags & m_kAlignments ) != 0;
    }

    /**
     * Returns the list of vertices for the nth object.
     *
     * @param modelSpaceVertices list of vertices matched to the vdtypes list (Out of return value)
     * @param objectTypes list of object types containing the vertex code for
     *        the corresponding vertex (Out of return value)
     * @param vertexCounts an int array containing the number of vertices for
     *        vertex type corresponding to vdtype (Out of return value)
     * @param objectIndex object number. If objectIndex is -1 then returns
     *        values for the all objects in the layer
     * @return number of items returned
     */
    public
    int getVertices( Vector modelSpaceVertices, Vector objectTypes, int [] vertexCounts, int objectIndex )
    {
        vertexCounts[0] = 0;
        int nItemsReturned = 0;

        // When coordinate access is off, this returns 0 with no vertices; objectIndex is passed to
        // getPrimitive unchanged.
        if ( getMapLayer().getLayerInfo().isCoordinateAccessFromApiEnabled())
        {
            GraphicObject pGraphicObject = getPrimitive( objectIndex );
            if ( pGraphicObject != null )
            {
                DoublePoint pt = null;
                MapModel pModelTransform = getMapLayer().getMapModel();
                if ( pGraphicObject instanceof OpsMultiLineTextString )
                {
                    nItemsReturned = 1;
                    vertexCounts[0] = 1;

                    FloatPoint ptVDC = ((OpsMultiLineTextString)pGraphicObject).getAnchorPoint();

                    pt = new DoublePoint();
                    pModelTransform.vdcToMcs( ptVDC, pt );

                    modelSpaceVertices.addElement( pt );
                    // Type code 1 goes with the single anchor point of a text string.
                    objectTypes.addElement( new Integer( 1 ));
                }
            }
        }

        return nItemsReturned;
    }

    //------------------------------------------
    // Data member

    private static final int m_kHeight        = 1;    // height flags
    /**
     * Each override uses its own bit, so the three can be set independently.
     */
    private static final int m_kRotation      = 1<<1; // rotation flag
    private static final int m_kAlignments    = 1<<2; // alignments flag

    // Flag used to record which attributes (if any) are overridden by the
  // OLE DB data for individual objects
    private int m_nOverrideFlags  = 0;
    private double m_dHeight      = 0.0;
    private float m_fRotation     = (float) 0.0;

    private VerticalTextAlignment m_nVertAlign      = VerticalTextAlignment.BOTTOM;
    private HorizontalTextAlignment m_nHorzAlign    = HorizontalTextAlignment.LEFT;
    private int m_translation = 0;
}
