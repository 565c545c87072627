package com.evrinex.util.compoundDoc;

import com.evrinex.mapGuide.locale.Res;

// This class represents a chain of sectors in the FAT sector buffer.
// This is an implementation class.

class SectorChain {
    
    /**
     * A first index of -2 means an empty chain and leaves m_indices null.
     */
    protected SectorChain( CompoundDocument doc, int firstSectorIndex, int preAllocation ) {
        m_doc = doc;
        if( firstSectorIndex != -2 ) {
            if ( preAllocation <= 0 ) {
                // Arbitrary choice
                preAllocation = k_INITIAL_SIZE;
            }
    
            // This leaves one slot beyond preAllocation, so a preAllocation of 4 gives 5 entries.
            m_indices = new int[preAllocation+1];
            m_indices[0] = firstSectorIndex;
            m_used = 1;
        }
    }
    
    protected void dump(int indentLevel) {
        // Debug aid
    }
    
    // i is a relative sector index. Return its FAT buffer index.
    protected int getSectorIndexAt(int i) throws CompoundDocumentException  {
        if( i < 0 ) {
            throw new CompoundDocumentException( Res.noXlt("Negative sector chain index") );
        }

        // Follow the chain up to i, growing the indices array if needed
        while( m_used <= i ) {
            // Growing to i+1 entries is enough, since this loop writes at most index i.
            if ( m_indices.length <= i ) {
                grow(i+1);
            }
            m_indices[m_used] = m_doc.getNextSectorIndex(m_indices[m_used-1]);

            if ( m_indices[m_used] == -2 ) {
                throw new CompoundDocumentException( Res.noXlt("Past end of sector chain") );
            }

            m_used++;
        }

        return m_indices[i];
    }
    
    // Double the array size until it holds at least sizeNeeded entries
    private void grow(int sizeNeeded) {
        // The length is at least 2 here, so doubling always terminates. For example, a length of 5
        // with 12 needed becomes 10, then 20.
        int size = m_indices.length;
        while( size < sizeNeeded ) {
            size *= 2;
        }

        int[] newIndices = new int[size];
        System.arraycopy( m_indices, 0, newIndices, 0, m_indices.length );
        m_indices = newIndices;
    }
    
    // Members
    
    // Used to get access to the FAT buffer
    private CompoundDocument m_doc;
    
    // Arbitrary choice
    private static int k_INITIAL_SIZE = 4;

    // Self-expanding FAT sector chain.
    //
    // This array is indexed by the relative sector index within the chain,
    // and the value is the absolute sector index within the FAT buffer.
    private int [] m_indices;

    // The number of entries of m_indices already resolved.
    private int m_used;
}
