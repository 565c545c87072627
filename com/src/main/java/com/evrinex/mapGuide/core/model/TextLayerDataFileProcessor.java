package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.mwf.MwfObjectDef;
import com.evrinex.mapGuide.mwf.MwfTextLayerAttrs;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsGraphicsFileException;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;
import com.evrinex.util.EnumNotFoundException;

/**
 * A Data File Processor for Text.
 *
 * @see TextObject
 */
public class TextLayerDataFileProcessor extends MapLayerDataFileProcessor
{

    /**
     * Attach this data file processor to a map layer
     * @param layer a text layer
     */
    public TextLayerDataFileProcessor(TextMapLayer layer)
    {
        /**
         * Constructor
         *
         * @param layer a text layer
         *
         */
        m_layer = layer;
        // The per-object fields below hold the last parsed override values; they carry over
        // between objects until setTextParameters replaces them.
        m_textObj = null;
        m_layerAttrs = null;
        m_bOverrideHeight = false;
        m_height = 0.0f;
        m_bOverrideRotation = false;
        m_rotation = 0.0f;
        m_bOverrideAlignments = false;
        m_hAlign = HorizontalTextAlignment.LEFT;
        m_vAlign = VerticalTextAlignment.BOTTOM;
    }

    private MapViewerProperties getMapViewProperties()
    {
        /**
         * Get MapViewProperties
         * @return MapViewerProperties object
         */

        return m_layer.getMapModel().getMapViewProperties();
    }

    /**
     * Implements beginFile processing.
     * Sets layerAttributes and determine what to override
     *
     */
    public void beginFile()
    {
        // Drop any object left from a previous file so later calls before startObject do nothing.
        m_textObj       = null;
        m_layerAttrs    = ( MwfTextLayerAttrs ) m_layer.getCurrentLayerAttrs( getMapViewProperties() );

        MwfObjectDef pdef = m_layer.getObjectDef();

        // Overrides are enabled only for OLEDB sources that name a column; alignment needs both
        // the horizontal and the vertical column, since one alone cannot set both values.
        if ( pdef.getObjectFrom() == ObjectFrom.OLEDB )
        {
            m_bOverrideHeight       = ( pdef.getHeightColumn().length() > 0 );
            m_bOverrideRotation     = ( pdef.getAngleColumn().length() > 0 );
            m_bOverrideAlignments   = ( pdef.getHorzAlignColumn().length() != 0 && pdef.getVertAlignColumn().length() != 0 );
        }
        else
        {
            m_bOverrideHeight       = false;
            m_bOverrideRotation     = false;
            m_bOverrideAlignments   = false;
        }
    }

    /** Implements endFile processing. */
    public void endFile()
    {
        m_textObj       = null;
        m_layerAttrs    = null;
    }

    /**
     * Create internal structure to be filled
     * @param drawGroup Drawable group name
     *
     */
    public void startObject( String drawGroup, String geomClass )
    {
        // The object is appended to the layer at once, so it stays in the layer even if it never
        // gets a text string.
        m_textObj = new TextObject( drawGroup, geomClass, m_layer);
        m_layer.appendObject( m_textObj);
    }

    /** Implements endObject processing. */
    public void endObject()
            throws OpsGraphicsFileException
    {
        // endObject without a matching startObject, or a second call, is ignored because the field
        // is cleared after drawing.
        if ( m_textObj != null )
        {
            drawMapObject( m_textObj, m_layer, m_layerAttrs);

            m_textObj = null;
        }
    }

    /**
     * Set the Theme value defined for this object.
     *
     * @param themeValue    theme value as string
     */
    public void setThemeValue( String themeValue )
    {
        if ( m_textObj != null )
        {
            m_textObj.setThemeValue( themeValue);
        }
    }

    /**
     * Set the URL link for the object.
     *
     * @param url   URL value as string
     */
    public void setURL( String url )
    {
        if ( m_textObj != null )
        {
            m_textObj.setUrlLink( url);
        }
    }

    /**
     * Record the text parameters for the next text format.
     *
     * @param strHeight     height in terms of the size units of the object's layer
     * @param strAngle      rotation angle (degrees)
     * @param strHAlign     horizontal alignment (numeric value)
     * @param strVAlign     vertical alignment (numeric value)
     */
    public void setTextParameters( String strHeight, String strAngle, String strHAlign, String strVAlign)
    {
        // An empty height string keeps the previous height; an unparsable one falls back to 1.0
        // because the default is set before parsing.
        if ( m_bOverrideHeight && strHeight.length() > 0 )
        {
            m_height        = 1.0f;
            try
            {
                m_height    = Float.valueOf( strHeight ).floatValue();
            }
            catch ( NumberFormatException e) {}
        }

        // An unparsable angle becomes 0 degrees; an empty one keeps the previous angle.
        if ( m_bOverrideRotation && strAngle.length() > 0 )
        {
            m_rotation          = 0.0f;
            try
            {
                m_rotation      = Float.valueOf( strAngle ).floatValue();
            }
            catch ( NumberFormatException e) {}
        }

        if ( m_bOverrideAlignments)
        {
            // A non-numeric alignment string or an unknown number is ignored, but it may leave the
            // horizontal value updated while the vertical one stays unchanged.
            if ( strHAlign != null && strVAlign != null && strHAlign.length() > 0 && strVAlign.length() > 0)
            {
                try
                {
                    m_hAlign    = HorizontalTextAlignment.find( Integer.valueOf ( strHAlign ).intValue());
                    m_vAlign    = VerticalTextAlignment.find(   Integer.valueOf ( strVAlign ).intValue());
                }
                catch ( EnumNotFoundException e) {}
                catch ( NumberFormatException e) {}
            }
        }
    }

    /**
     * Add a contiguous text string with identical text parameters to the
     * current object.
     *
     * @param str           text string
     * @param anchor        anchor location (anchor), in device coordinates
     */
    public void addTextString( String str, FloatPoint anchor )
    {
        if ( m_textObj != null )
        {
            MapMultiLineTextString msg = new MapMultiLineTextString( str, anchor);
            // The extent starts as a zero-size box at the anchor; updateFont later recomputes it
            // from the realized font.
            FloatRectangle extent = new FloatRectangle( anchor.x, anchor.y, anchor.x, anchor.y);
            m_textObj.appendObject( msg, extent);

            // Overrides must be set before updateFont, which reads them to choose the font height,
            // rotation and alignment.
            if ( m_bOverrideHeight)
                m_textObj.setOverrideHeight( m_height );

            if ( m_bOverrideRotation)
                m_textObj.setOverrideRotation( m_rotation );

            if ( m_bOverrideAlignments)
                m_textObj.setOverrideAlignments( m_hAlign, m_vAlign);

            m_textObj.updateFont( m_layerAttrs, getMapViewProperties(), m_winDevice );
        }
    }

    //---- DATA MEMBERS -------

    // Data file processor's parent
    private TextMapLayer           m_layer;

    // Values for create an object
    private TextObject             m_textObj;
    private MwfTextLayerAttrs      m_layerAttrs;

    // Override flags
    private boolean                m_bOverrideHeight;
    private float                  m_height;
    private boolean                m_bOverrideRotation;
    private float                  m_rotation;
    private boolean                m_bOverrideAlignments;
    private HorizontalTextAlignment    m_hAlign;
    private VerticalTextAlignment      m_vAlign;
}
