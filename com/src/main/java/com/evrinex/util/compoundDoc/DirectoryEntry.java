package com.evrinex.util.compoundDoc;

// One 128-byte entry of the directory stream: a storage or a stream.
// The entries of a storage form a binary tree (left and right links);
// the parent is the entry whose link leads here, null for the top of the tree.
// This is an implementation class.

abstract class DirectoryEntry {

    protected DirectoryEntry( CompoundDocument doc, DirectoryEntry parentInfo, DirectoryStream stream, Buffer buf ) {
        m_parent = parentInfo;
        m_stream = stream;

        // The name is UTF-16 (little-endian) at 0; its size in bytes, with the
        // terminating 0, is at 64.
        int nameLength = Math.min( buf.getUnsignedShort(64), 64 ) / 2 - 1;
        // The byte count is capped at 64, so a name has at most 31 characters; a count of 10 gives
        // 4. A count below 2 gives -1, which the floor turns into an empty name.
        char[] name = new char[ Math.max( nameLength, 0 ) ];
        for( int i = 0; i < name.length; i++ ) {
            name[i] = (char)buf.getUnsignedShort( i * 2 );
        }
        m_name = new String( name );

        m_left = buf.getInt(68);
        m_right = buf.getInt(72);
    }

    protected abstract void dump(int indentLevel);

    protected String getName() {
        return m_name;
    }

    protected DirectoryEntry getParent() {
        return m_parent;
    }

    protected DirectoryEntry getLeft() throws CompoundDocumentException {
        // A link of -1 gives null. Only an entry made by this call records this one as its parent;
        // one made earlier keeps its first parent.
        return m_stream.getEntryAt( this, m_left );
    }

    protected DirectoryEntry getRight() throws CompoundDocumentException {
        return m_stream.getEntryAt( this, m_right );
    }

    protected DirectoryStream getDirectoryStream() {
        return m_stream;
    }

    // Members

    private DirectoryEntry m_parent;
    private DirectoryStream m_stream;
    private String m_name;

    // Indices of the left and right entries in the directory stream, -1 for none.
    private int m_left;
    private int m_right;
}
