package com.evrinex.util.compoundDoc;

import com.evrinex.util.dev.NotImplementedException;

// This class represents a storage element within the compound document.
//
// One instance per storage item in the file.
// This is an implementation class.

class Storage extends DirectoryEntry implements IStorage {

    protected Storage( CompoundDocument doc, DirectoryEntry parentInfo, DirectoryStream stream, Buffer buf ) {
        super(doc, parentInfo, stream, buf);
        // This is the root of this storage's child tree, read from offset 76 of the entry buffer.
        m_child = buf.getInt(76);
    }

    protected void dump(int indentLevel) {
        // Debug aid
    }

    ////////////////////////////////////////////////////////////////////////
    //
    // IStorage methods
    //
    ////////////////////////////////////////////////////////////////////////

    public IStream createStream( String streamName, int openMode ) throws CompoundDocumentException {
        NotImplementedException.raise();
        return null;
    }

    /**
     * Only OpenMode.k_READ on its own is accepted; combining it with other flags counts as a
     * different mode. Returns null when the name is absent or names a storage.
     */
    public IStream openStream( String streamName, int openMode ) throws CompoundDocumentException {
        if( openMode != OpenMode.k_READ ) {
            // This implementation only does read at the moment.
            NotImplementedException.raise();
        }
        DirectoryEntry entry = findByName(streamName);
        if( (entry != null) && (entry instanceof IStream) ) {
            return (IStream)entry;
        } else {
            return null;
        }
    }

    public IStorage createStorage( String storageName, int openMode ) throws CompoundDocumentException {
        NotImplementedException.raise();
        return null;
    }

    /**
     * Returns null when the name is absent or names a stream.
     */
    public IStorage openStorage( String storageName, int openMode ) throws CompoundDocumentException {
        if( openMode != OpenMode.k_READ ) {
            // This implementation only does read at the moment.
            NotImplementedException.raise();
        }
        DirectoryEntry entry = findByName(storageName);
        if( (entry != null) && (entry instanceof IStorage) ) {
            return (IStorage)entry;
        } else {
            return null;
        }
    }

    /**
     * An empty storage has no child and yields an enumeration with no elements.
     */
    public StorageEnumeration elements() throws CompoundDocumentException {
        return new StorageEnumeration( getChild() );
    }

    public String getName() {
        return super.getName();
    }

    ////////////////////////////////////////////////////////////////////////
    //
    // Storage internal methods
    //
    ////////////////////////////////////////////////////////////////////////

    private DirectoryEntry getChild() throws CompoundDocumentException {
        DirectoryStream stream = getDirectoryStream();
        return stream.getEntryAt(null, m_child);
    }

    // Caller must subsequently determine whether the entry found is of
    // the expected type.
    private DirectoryEntry findByName(String name) throws CompoundDocumentException {

        // This is a version of a binary tree search where shorter names
        // sort first, and names of equal length are ordered by String.compareTo.

        DirectoryEntry entry = getChild();

        // String.compareTo is case-sensitive, so lookups are too. The tree must be ordered by
        // length first, then by compareTo, for this search to find entries.
        while ( entry != null ) {

            String entryName = entry.getName();

            if ( name.length() == entryName.length() ) {
                int compareResult = name.compareTo( entryName );
                if( compareResult < 0 ) {
                    // entry is after this search node, follow the left branch.
                    entry = entry.getLeft();
                } else if( compareResult == 0 ) { 
                    return entry;
                } else if( compareResult > 0 ) { 
                    // entry is before this search node, follow the right branch.
                    entry = entry.getRight();
                }                
            } else if( name.length() < entryName.length() ) {
                // entry is after this search node, follow the left branch.
                entry = entry.getLeft();
            } else if( name.length() > entryName.length() ) { 
                // entry is before this search node, follow the right branch.
                entry = entry.getRight();
            }
        }

        // not found
        return null;
    }


    // Member

    // Index of the child entry in the directory stream
    private int m_child;
}
