package com.evrinex.util.compoundDoc;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.ByteVector;

/**
 * A compound document (structured storage) held in memory, opened for reading.
 * open() reads the 512-byte header and returns the root storage; storages and
 * streams are then reached by name through IStorage and IStream.
 * Values of the container are little-endian.
 */
public class CompoundDocument {

    /**
     * Returns the root storage of the compound document held in data.
     */
    public static IStorage open( ByteVector data ) throws CompoundDocumentException {
        return new CompoundDocument( data ).m_root;
    }

    private CompoundDocument( ByteVector data ) throws CompoundDocumentException {
        m_data = data;

        // Shorter data is rejected before the 512-byte header is copied.
        if ( m_data.size() < k_HEADER_SIZE ) {
            throw new CompoundDocumentException( Res.noXlt("No compound document header") );
        }
        byte[] bytes = new byte[k_HEADER_SIZE];
        m_data.get( 0, bytes, 0, k_HEADER_SIZE );
        Buffer header = new Buffer( bytes );

        for ( int i = 0; i < k_SIGNATURE.length; i++ ) {
            if ( bytes[i] != (byte)k_SIGNATURE[i] ) {
                throw new CompoundDocumentException( Res.noXlt("Not a compound document") );
            }
        }

        // Sector sizes are given as powers of two.
        int sectorShift = header.getUnsignedShort(30);
        int miniSectorShift = header.getUnsignedShort(32);
        // Shift 9 gives 512-byte sectors, shift 6 gives 64-byte mini sectors; only 128 to
        // 65536-byte sectors pass, and mini sectors must be smaller.
        if ( sectorShift < 7 || sectorShift > 16 || miniSectorShift >= sectorShift ) {
            throw new CompoundDocumentException( Res.noXlt("Bad sector size") );
        }
        m_sectorSize = 1 << sectorShift;
        m_miniSectorSize = 1 << miniSectorShift;
        // Taken from the header as it stands, without a range check.
        m_miniSectorCutoff = header.getInt(56);

        m_fat = new SectorTable( this, header, m_sectorSize, header.getInt(44) );
        m_miniFat = new MiniSectorTable( this, m_sectorSize, header.getInt(60), header.getInt(64) );
        m_directory = new DirectoryStream( this, header.getInt(48) );

        // Entry 0 of the directory must be the root storage, or opening fails.
        DirectoryEntry root = m_directory.getEntryAt( null, 0 );
        if ( !( root instanceof RootStorage ) ) {
            throw new CompoundDocumentException( Res.noXlt("No root storage") );
        }
        m_root = (RootStorage)root;

        // The mini-stream lies in regular sectors, starting at the root's sector.
        m_miniStream = new FatInnerStream( this, m_root.getMiniStreamSize(), m_root.getMiniStreamStartSectorIndex() );
    }

    protected int getSectorSize() {
        return m_sectorSize;
    }

    protected int getMiniSectorSize() {
        return m_miniSectorSize;
    }

    // Streams smaller than this are held in the mini-stream.
    protected int getMiniSectorCutoff() {
        return m_miniSectorCutoff;
    }

    // Returns the sector after sectorIndex in its chain (FAT), -2 at the end.
    protected int getNextSectorIndex( int sectorIndex ) throws CompoundDocumentException {
        return m_fat.readInt( sectorIndex );
    }

    // Returns the mini sector after sectorIndex in its chain (mini-FAT), -2 at the end.
    protected int getNextMiniSectorIndex( int sectorIndex ) throws CompoundDocumentException {
        return m_miniFat.readInt( sectorIndex );
    }

    // Returns the whole sector sectorIndex.
    protected Buffer readSector( int sectorIndex ) throws CompoundDocumentException {
        byte[] bytes = new byte[m_sectorSize];
        readSector( bytes, 0, m_sectorSize, sectorIndex, 0 );
        return new Buffer( bytes );
    }

    // Reads count bytes from sector sectorIndex, at sectorOffset, into buf at offset.
    // Sector 0 follows the header.
    protected void readSector( byte[] buf, int offset, int count, int sectorIndex, int sectorOffset ) throws CompoundDocumentException {
        // The header fills the first sector-sized block: with 512-byte sectors, sector 0 starts at
        // byte 512 and sector 3 at 2048. The sum is taken as long so it can't overflow before the
        // range check.
        long pos = (long)( sectorIndex + 1 ) * m_sectorSize + sectorOffset;
        // Negative indexes, such as the -2 chain end, and reads past the data fail here.
        if ( sectorIndex < 0 || pos + count > m_data.size() ) {
            throw new CompoundDocumentException( Res.noXlt("Sector past end of document") );
        }
        m_data.get( (int)pos, buf, offset, count );
    }

    // Reads count bytes from mini sector sectorIndex, at sectorOffset, into buf at offset.
    protected void readMiniSector( byte[] buf, int offset, int count, int sectorIndex, int sectorOffset ) throws CompoundDocumentException {
        // Offsets are in the mini-stream: mini sector 5 of 64 bytes, offset 10, reads from byte
        // 330.
        m_miniStream.read( buf, offset, sectorIndex * m_miniSectorSize + sectorOffset, count );
    }

    // Members

    private static final int k_HEADER_SIZE = 512;
    private static final int[] k_SIGNATURE = { 0xD0, 0xCF, 0x11, 0xE0, 0xA1, 0xB1, 0x1A, 0xE1 };

    private ByteVector m_data;

    private int m_sectorSize;
    private int m_miniSectorSize;
    private int m_miniSectorCutoff;

    private SectorTable m_fat;
    private MiniSectorTable m_miniFat;
    private DirectoryStream m_directory;
    private RootStorage m_root;

    // The mini-stream, in which the mini sectors lie.
    private FatInnerStream m_miniStream;
}
