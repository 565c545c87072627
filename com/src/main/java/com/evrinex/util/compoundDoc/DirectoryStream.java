package com.evrinex.util.compoundDoc;

import com.evrinex.mapGuide.locale.Res;

import java.util.Hashtable;

// The directory of the compound document: a chain of sectors holding
// 128-byte entries, entry 0 being the root storage.
// Each entry is made once and kept, so it is always the same object.
// This is an implementation class.

class DirectoryStream {

    protected DirectoryStream( CompoundDocument doc, int firstSectorIndex ) {
        m_doc = doc;
        m_chain = new SectorChain( doc, firstSectorIndex, 0 );
        // With 512-byte sectors this gives 4 entries per sector.
        m_entriesPerSector = doc.getSectorSize() / k_ENTRY_SIZE;
        m_entries = new Hashtable();
    }

    protected void dump(int indentLevel) {
        // Debug aid
    }

    // Returns the entry at index, or null for -1 (no entry).
    // parent is the entry whose left or right link leads to index.
    protected DirectoryEntry getEntryAt( DirectoryEntry parent, int index ) throws CompoundDocumentException {
        if ( index == -1 ) {
            return null;
        }

        Integer key = Integer.valueOf( index );
        DirectoryEntry entry = (DirectoryEntry)m_entries.get( key );
        if ( entry == null ) {
            byte[] bytes = new byte[k_ENTRY_SIZE];
            // Entry 9, with 4 entries per sector, is at chain position 2, byte 128 of that sector.
            int sectorIndex = m_chain.getSectorIndexAt( index / m_entriesPerSector );
            m_doc.readSector( bytes, 0, k_ENTRY_SIZE, sectorIndex, ( index % m_entriesPerSector ) * k_ENTRY_SIZE );
            Buffer buf = new Buffer( bytes );

            // The entry type is at 66.
            switch ( bytes[66] ) {
                case k_STORAGE:
                    entry = new Storage( m_doc, parent, this, buf );
                    break;
                case k_STREAM:
                    entry = new Stream( m_doc, parent, this, buf );
                    break;
                case k_ROOT:
                    // The root gets no parent, whatever the caller passed.
                    entry = new RootStorage( m_doc, this, buf );
                    break;
                default:
                    // Other types, 0 included, throw. Nothing is cached, so each later request for
                    // this index reads it again and throws again.
                    throw new CompoundDocumentException( Res.noXlt("Bad directory entry") );
            }
            // From here on every request gets this object, with the parent from the first request.
            m_entries.put( key, entry );
        }
        return entry;
    }

    // Members

    private static final int k_ENTRY_SIZE = 128;
    private static final int k_STORAGE = 1;
    private static final int k_STREAM = 2;
    private static final int k_ROOT = 5;

    private CompoundDocument m_doc;
    private SectorChain m_chain;
    private int m_entriesPerSector;

    // Entries made so far, by index.
    private Hashtable m_entries;
}
