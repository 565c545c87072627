package com.evrinex.util.compoundDoc;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A DataInputStream over an IStream of a compound document, read from its start.
 * Values in the stream are read as DataInputStream reads them (big-endian).
 */
public class DataInputIStream extends DataInputStream {

    public DataInputIStream( IStream stream ) throws CompoundDocumentException {
        super( new IStreamInputStream( stream ) );
    }

    // The bytes of an IStream as an InputStream.
    private static class IStreamInputStream extends InputStream {

        IStreamInputStream( IStream stream ) throws CompoundDocumentException {
            m_stream = stream;
            // Rewinds, so reading starts at byte 0 whatever the stream's position was.
            m_stream.seek( 0, SeekOrigin.k_START );
        }

        public int read() throws IOException {
            byte[] b = new byte[1];
            // Masks to 0..255, so -1 means only end of stream.
            return ( read( b, 0, 1 ) == 1 ) ? ( b[0] & 0xFF ) : -1;
        }

        public int read( byte[] b, int off, int len ) throws IOException {
            if ( len == 0 ) {
                return 0;
            }
            // Each call measures what is left with three seeks.
            int left = available();
            if ( left <= 0 ) {
                return -1;
            }
            if ( len > left ) {
                len = left;
            }
            // IStream.read fills its buffer from index 0.
            byte[] buf = ( off == 0 ) ? b : new byte[len];
            int n = m_stream.read( buf, len );
            if ( buf != b ) {
                System.arraycopy( buf, 0, b, off, n );
            }
            return n;
        }

        // The bytes left in the stream.
        public int available() throws IOException {
            // Uses seek's return as the position; pos 100 and size 150 leave 50, and the position
            // is restored.
            int pos = m_stream.seek( 0, SeekOrigin.k_CURRENT );
            int size = m_stream.seek( 0, SeekOrigin.k_END );
            m_stream.seek( pos, SeekOrigin.k_START );
            return size - pos;
        }

        private IStream m_stream;
    }
}
