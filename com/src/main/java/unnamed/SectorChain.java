package unnamed;

/**
 * This class is a virtual table of the sector numbers in a sector chain.
 * The chain is followed through the source the first time a position is asked for.
 */
public class SectorChain
{
    /** The default initial length for sector chains. */
    public static int DEFAULT_LENGTH = 4;

    /** The source used to follow the chain. */
    public DocumentParser source = null;
    /** The number of sector chain indices that have been gathered. */
    public int count = 0;
    /** The sector numbers gathered so far. */
    public int[] chain = null;

    /**
     * The constructor needs to know the number of sectors that are expected in the sector chain.
     * @param source a document parser that reads this chain
     * @param firstSector the index of the first sector in the chain, or -2 for none
     * @param length the expected number of sectors, used to size the array; 0 or less for the default
     */
    public SectorChain(DocumentParser source, int firstSector, int length)
    {
        this.source = source;
        // A first sector of -2 means an empty chain; chain stays null and every getSector call
        // throws.
        if (firstSector != -2)
        {
            if (length <= 0)
                length = SectorChain.DEFAULT_LENGTH;
            // The array has one slot beyond the expected length, so reaching the expected end does
            // not force a grow.
            this.chain = new int[length + 1];
            this.chain[0] = firstSector;
            this.count = 1;
        }
    }

    /**
     * Read the indicated index from this chain.  Generate a StreamException if no such index is available.
     * @param index the zero-based index of the desired integer
     * @return the desired integer
     * @throws StreamException if the index is negative or lies past the end of the chain
     */
    public int getSector(int index) throws StreamException
    {
        if (index < 0)
            throw new StreamException(Messages.identity("Negative sector chain index"));
        if (this.chain == null)
            throw new StreamException(Messages.identity("Past end of sector chain"));

        // Links are followed only up to the requested index; earlier results are kept in chain and
        // never fetched again.
        while (this.count <= index)
        {
            if (this.chain.length <= index)
                this.grow(index + 1);
            // Each new entry comes from the link stored for the previous sector, so the chain must
            // be filled in order.
            this.chain[this.count] = this.source.getNextSector(this.chain[this.count - 1]);

            // A link of -2 ends the chain, so asking for a sector beyond it throws, and count is
            // not advanced.
            if (this.chain[this.count] == -2)
                throw new StreamException(Messages.identity("Past end of sector chain"));
            this.count++;
        }
        return this.chain[index];
    }

    /**
     * Grow the internal chain so that its total length is at least the given value.
     * @param length the desired minimum size for the chain
     */
    private void grow(int length)
    {
        int size = chain.length;
        // The size is doubled until it is at least the requested length; for example, length 4
        // needs 11, giving 5, 10 and then 20.
        for (; size < length; size *= 2);
        int temp[] = new int[size];
        System.arraycopy(this.chain, 0, temp, 0, this.chain.length);
        this.chain = temp;
    }
}
