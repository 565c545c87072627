package com.evrinex.util.compoundDoc;

import com.evrinex.util.dev.NotImplementedException;

// This class represents a stream within the compound document.
//
// One instance per stream item in the file.
// This is an implementation class.

class Stream extends DirectoryEntry implements IStream {

    protected Stream( CompoundDocument doc, DirectoryEntry parentInfo, DirectoryStream stream, Buffer buf ) {
        super(doc, parentInfo, stream, buf);

        int size = buf.getInt(120);
        int startSectorIndex = buf.getInt(116);

        // A stream whose size exactly equals the cutoff is read from the regular FAT sectors.
        if ( size < doc.getMiniSectorCutoff() ) {
            // mini-stream
            m_inner = new MiniInnerStream( doc, size, startSectorIndex );
        } else {
            // normal stream
            m_inner = new FatInnerStream( doc, size, startSectorIndex );
        }

        m_pos = 0;
    }

    protected void dump(int indentLevel) {
        // Debug aid
    }

    ////////////////////////////////////////////////////////////////////////
    //
    // IStream methods
    //
    ////////////////////////////////////////////////////////////////////////

    // Returns the number of bytes read.
    public int read( byte[] buf, int count ) throws CompoundDocumentException {
        // Data always lands starting at buf[0]. The position moves only by the bytes actually
        // read.
        int totalRead = m_inner.read(buf, 0, m_pos, count);
        m_pos += totalRead;
        return totalRead;
    }

    // Returns the number of bytes written.
    public int write( byte[] buf, int count ) throws CompoundDocumentException {
        int totalWritten = m_inner.write(buf, 0, m_pos, count);
        m_pos += totalWritten;
        return totalWritten;
    }

    // Changes m_pos
    public int seek( int pos, SeekOrigin seekOrigin ) throws CompoundDocumentException {

        // There is no bounds check here; a negative or past-end position fails only on the next
        // read. With size 100, seek(-10, k_END) gives 90. An unrecognised origin leaves m_pos
        // unchanged.
        if ( seekOrigin == SeekOrigin.k_START ) {
            m_pos = pos;
        } else if ( seekOrigin == SeekOrigin.k_END ) {
            m_pos = m_inner.getSize() + pos;
        } else if ( seekOrigin == SeekOrigin.k_CURRENT ) {
            m_pos += pos;
        }

        return m_pos;
    }

    // Not implemented.
    public int copyTo( IStream destStream, int count ) throws CompoundDocumentException {
        NotImplementedException.raise();
        return 0;
    }

    public String getName() {
        return super.getName();
    }

    // Members

    private InnerStream m_inner;
    private int m_pos;
}
