/*
 * Holds the attributes of a drawing map layer, a zoom factor and a flag for rendering text as
 * polylines and polygons, and loads them from a compound-document storage. readAttrStreams opens
 * the layer's attribute stream and hands it to readVersion10Stream, which checks the stored
 * version and then reads both values through the setters. Label attributes are created on first
 * request and seeded from the layer's visibility range.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;

import java.io.IOException;

/**
 * Stores the MWF attributes of a MapStudio DrawingMapMapLayer
 */
public class MwfDrawingLayerAttrs extends MwfLayerAttrs implements Cloneable{

    /**
     * The version string from the stream is checked against this before any attribute values are
     * read.
     */
    static final String CurrentStreamVersion = Res.noXlt("1.0.0.0");
    private double m_dZoomFactor;
    private boolean m_bRenderTextAsPolylinesAndPolygons;

    /**
     * Stays null until getLabelAttrs first runs; package access lets other classes in this package
     * reach it directly.
     */
    MwfSymbolLabelAttrs m_labelAttrs = null;

    //
    // Constructors
    //
    
    /** Default constructor. */
    public MwfDrawingLayerAttrs()
    {
        // These defaults are kept when the storage has no attribute stream for this layer.
        m_dZoomFactor = 3.0;
        m_bRenderTextAsPolylinesAndPolygons = false;
    }
    
    /** Copy constructor. */
    public MwfDrawingLayerAttrs(MwfDrawingLayerAttrs other)
    {
        // TODO implement copy constructor
        NotImplementedException.raise();
    }
    
    /** Creates the attributes for this layer type */
    public MwfObjectAttrs createObjectAttrs()
    {
        return null;
    }
    
    /**
     * Read the layer attributes from the drawing layer attribute stream
     *  in an IStorage
     */
    public void readAttrStreams(final IStorage storage) throws MwfException
    {
        try {
            // 2 is the read open mode
            IStream s = storage.openStream(Res.noXlt("DrawingMapLayerAttr_0"), OpenMode.k_READ);
            // A missing stream is not an error: the current values simply stay as they are.
            if (s != null)
                readVersion10Stream(s);
        }                        
        catch( CompoundDocumentException ex ){
            throw new MwfException(MwfExceptionCode.READ_ERROR);
        }
    }

    //////////////////////////////////////////////////////////////////////////
    /// IStorage reading
    //////////////////////////////////////////////////////////////////////////

    private void readVersion10Stream(final IStream stream) throws MwfException
    {
        // Both compound document and I/O failures surface as READ_ERROR, so callers see one code
        // for any failed read.
        try{
            MwfDataInputIStream is = new MwfDataInputIStream(stream);
    
            // Fields are read in the fixed order version string, double, boolean; this must match
            // the order in which the stream was written, or later values would be misread.
            String version = is.readString();
            MwfStreamVersion requestedVersion = new MwfStreamVersion(version);
            requestedVersion.checkVersion( CurrentStreamVersion );
    
            double value = is.readDouble();
            setZoomFactor(value);
    
            boolean flag = is.readBoolean();
            setRenderTextAsPolylinesAndPolygons(flag);
        } catch( CompoundDocumentException ex ){
            throw new MwfException(MwfExceptionCode.READ_ERROR);
        } catch (IOException ex) {
            throw new MwfException(MwfExceptionCode.READ_ERROR);
        }
    }
    
    /** Sets ZoomFactor */
    public void setZoomFactor(double value)
    {
        m_dZoomFactor = value;
    }
    
    /** Gets ZoomFactor */
    public double getZoomFactor()
    {
        return m_dZoomFactor;
    }

    /** Sets RenderTextAsPolylinesAndPolygons */
    public void setRenderTextAsPolylinesAndPolygons(boolean value)
    {
        m_bRenderTextAsPolylinesAndPolygons = value;
    };
    
    /** Gets RenderTextAsPolylinesAndPolygons */
    public boolean getRenderTextAsPolylinesAndPolygons()
    {
        return m_bRenderTextAsPolylinesAndPolygons;
    }

    /** Do an operation on the layer attributes */
    public void doOperation(final MwfLayerAttrsOperation op)
    {
        // Double dispatch: the operation runs its drawing-layer variant with this object.
        op.doMwfDrawingLayerAttrsOp(this);
    }


    public MwfLabelAttrs getLabelAttrs(){
        // The visibility range is copied only at creation, so a later change to the layer's range
        // does not reach a label attrs object that already exists.
        if( m_labelAttrs == null ){
            m_labelAttrs = new MwfSymbolLabelAttrs();
            double[] d = getLayerAttrInfo().getVisibilityRange();
            m_labelAttrs.setVisibilityRange(d[0], d[1]);
        }
        
        // returns an instance of MwfSymbolLabelAttrs
        return m_labelAttrs;
    }    
}
