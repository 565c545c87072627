package com.evrinex.util.compoundDoc;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.dev.NotImplementedException;

// One per instance of a mini-stream inside the compound document.
// This is an implementation class.

class MiniInnerStream implements InnerStream {

    /**
     * Builds a reader over one mini-stream. A size of zero or less leaves m_indices null and
     * m_used zero.
     */
    protected MiniInnerStream( CompoundDocument doc, int size, int startSectorIndex ) {
        m_doc = doc;
        m_size = size;
        m_miniSectorSize = doc.getMiniSectorSize();

        if ( m_size > 0 ) {
            // Preallocate the array with the max possible number of entries,
            // so it never needs to be resized.
            m_indices = new int[ ( m_size / m_miniSectorSize ) + 1 ];
            m_indices[0] = startSectorIndex;
            m_used = 1;
        }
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

        // Get the sector index and offset within that sector for
        // the position.
        int sectorIndex = pos / m_miniSectorSize;
        // With 64-byte mini sectors, pos 70 falls in relative sector 1 at offset 6.
        int sectorOffset = pos % m_miniSectorSize;

        // Adjust the count if we are asked for more data than we
        // have available after pos.
        int totalRead;
        // A read starting at or past the end throws instead of returning zero. A request running
        // past the end is clamped to what remains.
        if ( count > m_size - pos ) {
            totalRead = m_size - pos;
            count = totalRead;
            if ( totalRead <= 0 ) {
                throw new CompoundDocumentException( Res.noXlt("Seek past end of stream") );
            }
        } else {
            totalRead = count;
        }

        // Go through the sectors, reading as much as requested.
        // May need to read a partial sector on the front end (before pos), 
        // hence the use of sectorOffset. May need to read a partial sector
        // on the back end (after pos + count) also.
        while( count > 0 ) {
            // Only the first sector can start part-way in, because sectorOffset is reset to zero
            // after it.
            int thisRead = m_miniSectorSize - sectorOffset;
            if( thisRead > count ) {
                thisRead = count;
            }

            int sectorIndex2 = getRawSectorIndex(sectorIndex);
            m_doc.readMiniSector( buf, offset, thisRead, sectorIndex2, sectorOffset );
            sectorIndex++;
            sectorOffset = 0;
            count -= thisRead;
            offset += thisRead;
        }

        return totalRead;
    }

    // Arguments:
    //      buf     Buffer containing the data
    //      offset  Offset for output from buf
    //      pos     Position to start writing the stream
    //      count   Maximum number of bytes to write
    //
    // Currently not implemented.
    public int write( byte[] buf, int offset, int pos, int count ) throws CompoundDocumentException {
        NotImplementedException.raise();
        return 0;
    }

    // Returns the number of bytes of the data.
    public int getSize() {
        return m_size;
    }

    // Convert the relative sector index of the mini-stream into an
    // absolute mini sector index, following the mini sector chain as needed.
    private int getRawSectorIndex(int sectorIndex) throws CompoundDocumentException {

        // Chain links are resolved lazily and cached, so later reads of earlier sectors skip the
        // walk. The index stays inside m_indices because read clamps count to m_size.
        while( m_used <= sectorIndex ) {
            m_indices[m_used] = m_doc.getNextMiniSectorIndex(m_indices[m_used-1]);

            // -2 marks the end of the mini sector chain.
            if ( m_indices[m_used] == -2 ) {
                throw new CompoundDocumentException( Res.noXlt("Past end of sector chain") );
            }

            m_used++;
        }

        return m_indices[sectorIndex];
    }

    // Members

    private CompoundDocument m_doc;
    private int m_miniSectorSize;
    
    // The size of this inner stream, in bytes.
    private int m_size;

    // This array is indexed by the relative sector within the mini-stream,
    // and the value is the absolute mini sector index.
    private int[] m_indices;

    // The number of entries of m_indices already resolved.
    private int m_used;
}
