package com.evrinex.util.compoundDoc;

import com.evrinex.mapGuide.locale.Res;

/**
 * A sector table for structured storage files.
 * This object presents an array of 32-bit integers, read from the sectors listed in the DIFAT entries of the header
 * and, past the 109th entry, in the DIFAT chain.
 */
class SectorTable
{
    /** An object to read the indicated sectors. */
    public CompoundDocument source = null;
    /** The file header, which holds the DIFAT start and count at 68 and 72 and the first DIFAT entries from 76 */
    public Buffer header = null;
    /** The DIFAT chain, which is used for DIFAT entries after the 109th. */
    public DifatChain difat = null;
    /** The number of integers that can be stored in each sector. */
    public int intsPerSector = 0;
    /** The sectors that comprise this table. */
    public Buffer[] blocks = null;

    /**
     * This class is a virtual array of uninterpreted words (ints) read from one or more sectors on disk.
     * It will read in the sectors the first time an attempt is made to get a value stored in that sector,
     * and store the sector for reuse on the next access.
     */
    public SectorTable(CompoundDocument source, Buffer header, int sectorSize, int entryCount)
    {
        this.source = source;
        this.header = header;
        // The DIFAT chain is built eagerly, but it reads no sectors until an entry past the 109th
        // is requested.
        this.difat = new DifatChain(this.source, this.header.getInt(68), this.header.getInt(72), sectorSize);
        // Each table entry is a 4-byte int, so a 512-byte sector holds 128 of them.
        this.intsPerSector = sectorSize/4;
        this.blocks = new Buffer[entryCount];
    }

    /**
     * Read the indicated integer from this sector table.
     * If the sector it is contained in has not been read in yet, it will be read in and cached for later access.
     * @param index the zero-based index of the desired integer
     * @return the desired integer
     * @throws CompoundDocumentException if the index is negative or the sector cannot be read
     */
    public int readInt(int index) throws CompoundDocumentException
    {
        if (index < 0)
            throw new CompoundDocumentException(Res.noXlt("Negative sector index"));

        int entryLow;
        // Each sector holds intsPerSector entries, so with 512-byte sectors (128 ints) index 300
        // is in sector 2.
        int sectorIndex = index/this.intsPerSector;
        // The sector count is fixed at construction; indices past it are rejected rather than
        // growing the cache.
        if (sectorIndex >= this.blocks.length)
            throw new CompoundDocumentException(Res.noXlt("Past end of sector table"));
        Buffer block = this.blocks[sectorIndex];
        if (block == null)
        {
            int pos;
            // The header holds the first 109 DIFAT entries; later sectors are looked up in the
            // DIFAT chain, reindexed from zero.
            if (sectorIndex < 109)
                pos = this.header.getInt(76 + sectorIndex*4);
            else
                pos = this.difat.getEntry(sectorIndex - 109);
            // A sector is read only on first use and then cached in blocks.
            block = this.source.readSector(pos);
            this.blocks[sectorIndex] = block;
        }
        // Byte offset of the entry within its sector; with 128 ints per sector, index 300 gives
        // (300 % 128) * 4 = 176.
        int inSectorIndex = (index%this.intsPerSector)*4;
        byte buf[] = block.getBytes();
        // Entries are little-endian: byte 0 is the low byte and byte 3 the high byte.
        entryLow = buf[inSectorIndex + 0] & 0xFF;
        entryLow |= (buf[inSectorIndex + 1] & 0xFF) << 8;
        entryLow |= (buf[inSectorIndex + 2] & 0xFF) << 16;
        entryLow |= (buf[inSectorIndex + 3] & 0xFF) << 24;
        return entryLow;
    }
}
