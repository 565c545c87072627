package com.evrinex.util.compoundDoc;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.dev.NotImplementedException;

// One per instance of a stream held in the regular sectors (FAT) of the
// compound document; also the mini-stream itself.
// This is an implementation class.

class FatInnerStream implements InnerStream {

    protected FatInnerStream( CompoundDocument doc, int size, int startSectorIndex ) {
        m_doc = doc;
        m_size = size;
        m_sectorSize = doc.getSectorSize();
        m_chain = new SectorChain( doc, startSectorIndex, m_size / m_sectorSize );
    }

    public void dump(int indentLevel) {
        // Debug aid
    }

    // Arguments:
    //      buf     Buffer to receive the data
    //      offset  Offset for input into buf
    //      pos     Position to start reading the stream
    //      count   Maximum number of bytes to read
    //
    // Returns the number of bytes read, which could be less
    // than the requested number (count).
    public int read( byte[] buf, int offset, int pos, int count ) throws CompoundDocumentException {

        if ( pos < 0 ) {
            throw new CompoundDocumentException( Res.noXlt("Negative stream position") );
        }

        // With 512-byte sectors, position 1300 is sector 2 of the chain at offset 276.
        int sectorIndex = pos / m_sectorSize;
        int sectorOffset = pos % m_sectorSize;

        int totalRead;
        // Clips count to what is left: size 1000, pos 900 and count 200 read 100. Only a clipped
        // read at or past the end throws; count 0 at the end returns 0.
        if ( count > m_size - pos ) {
            totalRead = m_size - pos;
            count = totalRead;
            if ( totalRead <= 0 ) {
                throw new CompoundDocumentException( Res.noXlt("Seek past end of stream") );
            }
        } else {
            totalRead = count;
        }

        while( count > 0 ) {
            // The first pass reads to the end of its sector; later passes start at offset 0.
            int thisRead = m_sectorSize - sectorOffset;
            if( thisRead > count ) {
                thisRead = count;
            }

            m_doc.readSector( buf, offset, thisRead, m_chain.getSectorIndexAt(sectorIndex), sectorOffset );
            sectorIndex++;
            sectorOffset = 0;
            count -= thisRead;
            offset += thisRead;
        }

        return totalRead;
    }

    // Currently not implemented.
    public int write( byte[] buf, int offset, int pos, int count ) throws CompoundDocumentException {
        NotImplementedException.raise();
        return 0;
    }

    // Returns the number of bytes of the data.
    public int getSize() {
        return m_size;
    }

    // Members

    private CompoundDocument m_doc;
    private int m_sectorSize;

    // The size of this inner stream, in bytes.
    private int m_size;

    // The sectors of this stream.
    private SectorChain m_chain;
}
