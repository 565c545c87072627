package com.evrinex.util.compoundDoc;

import com.evrinex.mapGuide.locale.Res;

/**
 * This handles the accesses to a table contained in a sector chain.
 * This means that the contents behave as though the table was a contiguous array, although it will actually
 * consist of smaller blocks that comprise a sub-chain of a source file.
 */
class MiniSectorTable
{
    /** An object to read the indicated sectors. */
    public CompoundDocument source = null;
    /** The chain of sectors holding this table. */
    public SectorChain chain = null;
    /** The number of integers in each stored block. */
    public int intsPerBlock = 0;
    /** The blocks read so far. */
    public Buffer[] blocks = null;

    /**
     * This creates an object enabling the virtual-position access to the indicated table in the given source.
     * @param sectorSize the source documents sector size
     * @param firstSector the source document's index of the first sector in the desired chain
     * @param bufferCount the number of blocks in the table
     */
    public MiniSectorTable(CompoundDocument source, int sectorSize, int firstSector, int bufferCount)
    {
        this.source = source;
        // The chain maps a block number in this table to a sector number in the source and follows
        // the links lazily.
        this.chain = new SectorChain(source, firstSector, bufferCount);
        // Table entries are 4-byte ints, so a 512-byte sector gives 128 per block.
        this.intsPerBlock = sectorSize/4;
        // The block count is fixed here, and readInt rejects any block past it.
        this.blocks = new Buffer[bufferCount];
    }

    /**
     * Read the indicated integer.  If no such integer is available, generate a CompoundDocumentException.
     * @param index the index of the integer to be read, with all sectors aligned
     * @return the desired integer
     */
    public int readInt(int index) throws CompoundDocumentException
    {
        // Checked first because integer division truncates toward zero, so index -1 would
        // otherwise fall in block 0.
        if (index < 0)
            throw new CompoundDocumentException(Res.noXlt("Negative sector index"));

        int entryLow;
        // Block number in this table; with 128 ints per block, index 130 is in block 1 at entry 2.
        int mainIndex = index/this.intsPerBlock;
        if (mainIndex >= this.blocks.length)
            throw new CompoundDocumentException(Res.noXlt("Past end of sector table"));
        Buffer block = this.blocks[mainIndex];
        if (block == null)
        {
            // The table's own block number is translated through the chain before reading, because
            // its sectors need not be contiguous.
            int pos = this.chain.getSectorIndexAt(mainIndex);
            // Kept after the first successful read, so a block is never read from the source
            // twice.
            block = this.source.readSector(pos);
            this.blocks[mainIndex] = block;
        }
        // Byte offset in the block: index 130 with 128 ints per block gives 2 * 4 = 8.
        int inSectorIndex = (index%this.intsPerBlock)*4;
        byte buf[] = block.getBytes();
        // Entries are little-endian 32-bit ints, assembled from the low byte up.
        entryLow = buf[inSectorIndex + 0] & 0xFF;
        entryLow |= (buf[inSectorIndex + 1] & 0xFF) << 8;
        entryLow |= (buf[inSectorIndex + 2] & 0xFF) << 16;
        // The top byte lands in the sign bit, so four 0xFF bytes return -1.
        entryLow |= (buf[inSectorIndex + 3] & 0xFF) << 24;
        return entryLow;
    }
}
