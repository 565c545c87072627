/*
 * Holds the per-object text attributes of a text map layer and fills them from a compound-document
 * storage. readAttrStreams creates an MwfTextAttrs through createObjectAttrs for each text stream,
 * reads it, and stores it at the index given by the stream name. doOperation hands a layer
 * operation to its text-layer handler.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.StorageEnumeration;
import com.evrinex.util.dev.NotImplementedException;

public class MwfTextLayerAttrs extends MwfLayerAttrs implements Cloneable
{
    public MwfTextLayerAttrs()
    {
    }

    public MwfTextLayerAttrs(MwfTextLayerAttrs src)
    {
        NotImplementedException.raise();
    }

    public MwfObjectAttrs createObjectAttrs()
        { return new MwfTextAttrs(); }

    /**
     * Only streams whose names begin with the text prefix are loaded; other streams and
     * sub-storages are skipped. The index is the text after the first underscore, so
     * TextMapLayerAttr_3 goes to index 3. A non-numeric suffix or any storage error raises
     * READ_ERROR, and a bad suffix fails only after the stream itself has been read.
     */
    public void readAttrStreams(IStorage source) throws MwfException
    {
        try {
            MwfObjectAttrs oAttrs;
            StorageEnumeration elements = source.elements();
            while (elements.hasMoreElements()) {
                Object o = elements.nextElement();
                if( o instanceof IStream) {
                    String streamName = ((IStream)o).getName();
                    if ( streamName.startsWith(Res.noXlt("TextMapLayerAttr_")) ) {
                        oAttrs = createObjectAttrs();
                        oAttrs.readStream(source, streamName);
                        int pos = 
                            streamName.indexOf(Res.noXlt('_')); 
                        int idx = 0;
                        try {
                            idx = Integer.parseInt(streamName.substring(pos+1));
                        } catch (NumberFormatException ex) {
                            throw new MwfException(MwfExceptionCode.READ_ERROR);
                        }
                        insertAt(idx, oAttrs);
                    }
                }
            }
        } catch (CompoundDocumentException ex) {
            throw new MwfException(MwfExceptionCode.READ_ERROR);
        }
    }

    public void WriteAttrStreams(IStorage destination)
    {
        NotImplementedException.raise();
    }

    public void doOperation(MwfLayerAttrsOperation op)
        { op.doMwfTextLayerAttrsOp(this); }
}
