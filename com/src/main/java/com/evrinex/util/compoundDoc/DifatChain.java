package com.evrinex.util.compoundDoc;

import com.evrinex.mapGuide.locale.Res;

/**
 * This class handles the extension to the DIFAT.
 * It provides a virtual array of the DIFAT entries after the first 109, read from a linked list of sectors.
 * The last integer of each sector links to the next sector and is not part of the table itself.
 */
class DifatChain
{
    /** An object to read the indicated sectors. */
    public CompoundDocument source = null;
    /** The sectors of the DIFAT chain, including the reserved field. */
    public Buffer blocks[] = null;
    /** The number of the next sector of the chain to be read, or -2 if there is no chain. */
    public int nextSector = 0;
    /** The number of actual DIFAT entries in each block. */
    public int entriesPerSector = 0;
    /** The number of blocks read so far. */
    public int blockCount = 0;

    /**
     * This constructor creates an object representing the extension of the DIFAT for a structured storage file.
     * @param source a data source which can read the indicated sectors
     * @param startSector a sector number, used only if difatCount is positive, which indicates
     *      where the start of the DIFAT chain is
     * @param difatCount the number of additional blocks in the DIFAT chain
     * @param sectorSize the number of bytes in a sector in the document holding this DIFAT chain
     */
    public DifatChain(CompoundDocument source, int startSector, int difatCount, int sectorSize)
    {
        this.source = source;
        // With no extra DIFAT blocks, blocks stays null and any getEntry call throws instead of
        // reading.
        if (difatCount > 0)
        {
            this.blocks = new Buffer[difatCount];
            this.nextSector = startSector;
        }
        else
            this.nextSector = -2;
        // The last int of each chain sector is the link to the next sector, so 512-byte sectors
        // hold 127 entries.
        this.entriesPerSector = sectorSize/4 - 1;
    }

    /**
     * Get the indicated entry from the DIFAT.
     * Blocks of the chain up to the one containing that entry are read in and kept.
     * @param index the index of the desired entry
     * @return the desired entry
     * @throws CompoundDocumentException if the index lies outside the chain or a sector of the chain cannot be read
     */
    public int getEntry(int index) throws CompoundDocumentException
    {
        if (index < 0)
            throw new CompoundDocumentException(Res.noXlt("Negative DIFAT index"));
        // With 127 entries per block, index 300 falls in block 2 at entry 46.
        int blockIndex = index/this.entriesPerSector;
        if (this.blocks == null || blockIndex >= this.blocks.length)
            throw new CompoundDocumentException(Res.noXlt("Past end of DIFAT chain"));
        // Blocks are read strictly in chain order, since each block's location comes only from the
        // previous block's link.
        while (blockIndex >= this.blockCount)
        {
            Buffer block = this.source.readSector(this.nextSector);
            // The link is the int just past the last entry, at byte offset entriesPerSector*4,
            // which is 508 for 512-byte sectors.
            this.nextSector = block.getInt(this.entriesPerSector*4);
            this.blocks[this.blockCount++] = block;
        }
        // The result is read from the cached block, so repeated lookups cost no further reads.
        return this.blocks[blockIndex].getInt((index%this.entriesPerSector)*4);
    }
}
