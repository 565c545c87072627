package com.evrinex.util.compoundDoc;

// A block of bytes read from the compound document (a sector, the header
// or a directory entry), with little-endian access to its values.
// This is an implementation class.

class Buffer {

    protected Buffer( byte[] bytes ) {
        m_bytes = bytes;
    }

    protected byte[] getBytes() {
        return m_bytes;
    }

    protected int getInt( int offset ) {
        // Little-endian; a set top bit gives a negative int, so bytes FE FF FF FF read as -2.
        return ( m_bytes[offset] & 0xFF )
            | ( ( m_bytes[offset+1] & 0xFF ) << 8 )
            | ( ( m_bytes[offset+2] & 0xFF ) << 16 )
            | ( ( m_bytes[offset+3] & 0xFF ) << 24 );
    }

    protected int getUnsignedShort( int offset ) {
        // Always 0 to 65535.
        return ( m_bytes[offset] & 0xFF ) | ( ( m_bytes[offset+1] & 0xFF ) << 8 );
    }

    // Members

    private byte[] m_bytes;
}
