package com.evrinex.util.compoundDoc;

// This is the storage element that resides at the top level of
// a compound document.
//
// One instance per document.
// This is an implementation class.

class RootStorage extends Storage {

    /**
     * The root has no parent, hence the null passed to Storage.
     */
    protected RootStorage( CompoundDocument doc, DirectoryStream stream, Buffer buf ) {

        // This is called to create the root node.
        // Root storage does not have a parent node.
        //
        super( doc, null, stream, buf );

        // Stream reads these same offsets as its start sector and size. Here they locate the
        // mini-stream container.
        m_miniStreamStartSectorIndex = buf.getInt(116);
        m_miniStreamSize = buf.getInt(120);
    }

    protected void dump(int indentLevel) {
        // Debug aid
    }

    protected int getMiniStreamStartSectorIndex() {
        return m_miniStreamStartSectorIndex;
    }

    protected int getMiniStreamSize() {
        return m_miniStreamSize;
    }

    // Members

    // Needed to implement the mini-stream.
    private int m_miniStreamStartSectorIndex;
    private int m_miniStreamSize;
}
