/*
 * Keeps the zoom-goto entries of a storage in a Vector, in the order the storage enumerates its
 * streams. readStorage replaces the whole contents, creating one MwfZoomGoto per stream and
 * tagging it with a stream type taken from the stream name before it is read. getAt and getSize
 * give read access.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.StorageEnumeration;
import com.evrinex.util.dev.NotImplementedException;

import java.util.Vector;

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
// Class MwfZoomGotoList implementation
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
public class MwfZoomGotoList
{
    /**
     * Holds only MwfZoomGoto objects; getAt casts each element as it returns it.
     */
    private Vector m_zoomGotoArray;

    public MwfZoomGotoList()
    {
        m_zoomGotoArray = new Vector();
    }

    public MwfZoomGotoList(MwfZoomGotoList src)
    {
        NotImplementedException.raise();
    }
    
    public MwfZoomGoto getAt(int index)
    {
        // An index at or past the end returns null instead of failing, but a negative index still
        // reaches elementAt, which throws ArrayIndexOutOfBoundsException.
        if ( (m_zoomGotoArray!=null) && (m_zoomGotoArray.size()>index) )
            return (MwfZoomGoto)m_zoomGotoArray.elementAt(index); 
        return null;
    }

    public void insertAt(int index, MwfZoomGoto zoomGoto)
    {
        NotImplementedException.raise();
    }

    public void append(MwfZoomGoto zoomGoto)
    {
        NotImplementedException.raise();
    }

    public MwfZoomGoto removeAt(int index)
    {
        NotImplementedException.raise();
        return null;
    }

    public void deleteAt(int index)
    {
        NotImplementedException.raise();
    }

    public void deleteAll()
    {
        NotImplementedException.raise();
    }

    public void readStorage(IStorage source) throws MwfException
    {
        // The list is emptied first, so an exception partway through leaves only the entries read
        // before it.
        m_zoomGotoArray.removeAllElements();
        MwfZoomGoto newZoomGoto;
        StreamType streamType;
        try
        {
            StorageEnumeration elements = source.elements();
            while (elements.hasMoreElements())
            {
                Object o = elements.nextElement();    
                if ( o instanceof IStream )
                {
                    String streamName = ((IStream)o).getName();
                    // Any name not starting with Location_ is treated as ADDRESS, including names
                    // with neither prefix, so every stream element produces an entry.
                    streamType = StreamType.ADDRESS;
                    if ( streamName.startsWith(Res.noXlt("Address_")) )
                        streamType = StreamType.ADDRESS;
                    else if ( streamName.startsWith(Res.noXlt("Location_")) )
                        streamType = StreamType.LOCATION;
                    newZoomGoto = new MwfZoomGoto();
                    // The type must be set before readStream, because it decides whether the query
                    // fields are read from the stream.
                    newZoomGoto.setStreamType(streamType);
                    newZoomGoto.readStream(source, streamName);
                    m_zoomGotoArray.addElement(newZoomGoto);
                }
            }
        } catch (CompoundDocumentException ex) {
            throw new MwfException(MwfExceptionCode.READ_ERROR);
        }
    }
    
    public void writeStorage(IStorage destination) 
    {
        NotImplementedException.raise();
    }

    public int getSize()        
        { return m_zoomGotoArray.size(); }
}
