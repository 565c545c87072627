package com.evrinex.util.compoundDoc;

/**
 * A stream element of a compound document: a run of bytes with a current position.
 */
public interface IStream {

    // Reads up to count bytes into buf, from index 0, at the current position.
    // Returns the number of bytes read.
    public int read( byte[] buf, int count ) throws CompoundDocumentException;

    // Returns the number of bytes written.
    public int write( byte[] buf, int count ) throws CompoundDocumentException;

    // Moves the current position; returns the new position.
    public int seek( int pos, SeekOrigin seekOrigin ) throws CompoundDocumentException;

    public int copyTo( IStream destStream, int count ) throws CompoundDocumentException;

    public String getName();
}
