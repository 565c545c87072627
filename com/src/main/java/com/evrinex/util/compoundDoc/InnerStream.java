package com.evrinex.util.compoundDoc;

// The data behind a Stream: either in the regular sectors (FatInnerStream)
// or in the mini-stream (MiniInnerStream).
// This is an implementation class.

interface InnerStream {

    public void dump( int indentLevel );

    // Reads up to count bytes at stream position pos into buf at offset.
    // Returns the number of bytes read.
    public int read( byte[] buf, int offset, int pos, int count ) throws CompoundDocumentException;

    /**
     * Takes buf, offset, pos and count in the same sense as read.
     */
    public int write( byte[] buf, int offset, int pos, int count ) throws CompoundDocumentException;

    // Returns the number of bytes of the data.
    public int getSize();
}
