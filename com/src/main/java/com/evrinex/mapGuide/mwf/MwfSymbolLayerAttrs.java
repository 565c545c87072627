/*
 * Holds the per-symbol attributes of a marker map layer, loads them from a compound-document
 * storage, and derives auto-scale parameters from their sizes. readAttrStreams walks the storage,
 * builds an MwfSymbolAttrs for each marker stream and places it by the index in the stream's name.
 * It also sends the marker label stream to the label attributes. getLabelAttrs creates those label
 * attributes on first use, so the label stream and later callers share one instance.
 * scaleSymbolSize works on the symbols already held, so its result depends on the streams having
 * been read.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.StorageEnumeration;

public class MwfSymbolLayerAttrs extends MwfLayerAttrs
{
    /**
     * Created lazily by getLabelAttrs and null until then, so read it only through that method.
     */
    private MwfSymbolLabelAttrs m_labelAttrs = null;

    /**
     * Factory that readAttrStreams calls once per marker stream, so every stored object is an
     * MwfSymbolAttrs; scaleSymbolSize relies on this when it casts each element.
     */
    public MwfObjectAttrs createObjectAttrs()
        { return new MwfSymbolAttrs(); }

// compute the min/max symbol sizes and the parameters needed to scale the actual sizes later on
    public boolean scaleSymbolSize(float targetSize, float[] minSize, float[] maxSize, 
                                float[] origin, float[] scale)
    {
        boolean doAutoScale = false;

        // Results come back through element 0 of the four arrays, so each array needs at least one
        // slot. Without a theme, or with no symbols, the method returns false and writes nothing.
        // When all sizes are equal it still writes minSize and maxSize, but it leaves origin and
        // scale alone and returns false.
        if ( getLayerAttrInfo().getThemeType() != ThemeType.NONE )
        {
            float width[] = new float[1];
            float height[] = new float[1];
            int size = getSize();

// any symbols at all?
            if ( size > 0 )
            {
                ((MwfSymbolAttrs) getAt(0)).
                    calculateRotatedSize(width,height);
                // Each symbol counts by its rotated size, and both its smaller and its larger side
                // feed the range, so a lone 4 by 10 symbol gives min 4 and max 10.
                minSize[0] = Math.min(width[0],height[0]);
                maxSize[0] = Math.max(width[0],height[0]);

                for ( int i=1; i<size; i++ )
                {
                    ((MwfSymbolAttrs) getAt(i)).
                        calculateRotatedSize(width,height);
                    minSize[0] = 
                        Math.min(minSize[0],Math.min(width[0],height[0]));
                    maxSize[0] = 
                        Math.max(maxSize[0],Math.max(width[0],height[0]));
                }
            
// if all symbol sizes are the same, don't auto-scale
                if ( minSize[0] != maxSize[0] )
                {
                    // Half the target becomes the origin and the other half spans the size range:
                    // targetSize 20 with sizes from 4 to 12 gives origin 10 and scale (20 - 10) /
                    // (12 - 4) = 1.25. The inequality test above keeps the divisor nonzero.
                    origin[0] = targetSize / 2.0f;
                    scale[0] = (targetSize - origin[0]) / (maxSize[0]-minSize[0]);
                    doAutoScale = true;
                }
            }
        }

        return doAutoScale;
    }

    /**
     * The visibility range is copied from the layer info only when the label attributes are first
     * created; later calls return the same object without reading the range again.
     */
    public MwfLabelAttrs getLabelAttrs()
    {
        if ( m_labelAttrs == null )
        {
            m_labelAttrs = new MwfSymbolLabelAttrs();
            double[] range = getLayerAttrInfo().getVisibilityRange();
            m_labelAttrs.setVisibilityRange(range[0],range[1]);
        }

        return m_labelAttrs;
    }

    /**
     * Only stream elements are examined. Names with the marker prefix become symbol attributes,
     * and the marker label name goes to the label attributes; other streams and sub-storages are
     * ignored. Every failure, including an enumeration error, is reported as READ_ERROR.
     */
    public void readAttrStreams(IStorage source) throws MwfException
    {
        try {
            MwfObjectAttrs oAttrs;
            StorageEnumeration elements = source.elements();
            while ( elements.hasMoreElements() )
            {                
                Object o = elements.nextElement();
   
                 if ( o instanceof IStream) {
                    String streamName = ((IStream)o).getName();
                    if ( streamName.startsWith(Res.noXlt("MarkerMapLayerAttr_")) ) {
                        oAttrs = createObjectAttrs();
                        oAttrs.readStream(source, streamName);
                        // The index is the text after the first underscore, which is the one
                        // ending the prefix, so MarkerMapLayerAttr_12 yields 12. The stream is
                        // read before the index is parsed, so a non-numeric suffix fails only
                        // after that read. The element is placed by this parsed index, not by
                        // enumeration order.
                        int pos = 
                        streamName.indexOf(Res.noXlt('_')); 
                        int idx = 0;
                        try {
                            idx = Integer.parseInt(streamName.substring(pos+1));
                        } catch (NumberFormatException ex) {
                            throw new MwfException(MwfExceptionCode.READ_ERROR);
                        }
                        insertAt(idx, oAttrs);
                    } else if ( streamName.startsWith(Res.noXlt("MarkerLabelAttr")) ) {
                        try {
                            // Going through getLabelAttrs creates the label attributes if needed.
                            // Any error from the read is rewrapped as a plain READ_ERROR, which
                            // drops its original code.
                            getLabelAttrs().readStream(source, streamName);
                        } catch (MwfException ex) {
                            throw new MwfException(MwfExceptionCode.READ_ERROR);
                        }
                    }
                }
        }
        } catch (CompoundDocumentException ex) {
            throw new MwfException(MwfExceptionCode.READ_ERROR);
        }
    }

    public void doOperation(MwfLayerAttrsOperation op)
        { op.doMwfSymbolLayerAttrsOp(this); }
}
