package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is a growable byte array, stored in pages of 4096 bytes.  If an element in the vector is set beyond
 * the current size, the vector is grown to the necessary size, just like an expanding array.
 */
public class ByteVector2
{
    /** The actual bytes of this vector */
    public byte[][] blocks = new byte[16][];
    /** The number of blocks in this vector */
    public int blockCount = 0;
    /** The number of elements in the vector */
    public int size = 0;
    /** The source file name of this class */
    public static final String SOURCE_NAME = Messages.identity("COM\\autodesk\\util\\ByteVector.java");

    /**
     * Construct an empty vector.
     */
    public ByteVector2()
    {
    }

    /**
     * Construct a vector from an input stream, reading it to its end.
     *
     * @throws IOException if the stream cannot be read successfully.
     */
    public ByteVector2(java.io.InputStream source) throws IOException
    {
        this.blocks = new byte[16][];
        while (true)
        {
            byte buf[] = new byte[4096];
            int count = 0;
            // Each iteration fills one 4096-byte page completely before starting the next, so only
            // the last page can be partial.
            int k = source.read(buf);
            if (k < 0)
                break;
            // A read returning zero bytes yields the thread instead of spinning.
            if (k == 0)
                Thread.yield();
            if (this.blocks.length <= this.blockCount)
            {
                // The block array is doubled when full, for example from 16 to 32 pages.
                byte temp[][] = new byte[this.blockCount*2][];
                System.arraycopy(this.blocks, 0, temp, 0, this.blockCount);
                this.blocks = temp;
            }
            this.blocks[this.blockCount++] = buf;
            count += k;
            this.size += k;
            while (count < 4096)
            {
                k = source.read(buf, count, 4096 - count);
                if (k < 0)
                    return;
                if (k == 0)
                    Thread.yield();
                count += k;
                this.size += k;
            }
        }
    }

    /**
     * Obtain the size of this vector.
     */
    public int size()
    {
        return this.size;
    }

    /**
     * Obtain the indexed byte from this vector.
     *
     * @param index the index of the desired byte
     * @return the requested byte
     * @throws ArrayIndexOutOfBoundsException if the index is beyond the allocated blocks
     */
    public byte get(int index)
    {
        // Index 5000 is page 1 (5000 >>> 12) at offset 904 (5000 & 0xFFF). Indices past size but
        // inside an allocated page return stale or zero bytes.
        return this.blocks[index >>> 12][index & 0xFFF];
    }

    /**
     * Copy bytes from this vector to the given byte array.
     *
     * @param start the index of the first byte to be copied into the output array
     * @param dest the array to which the bytes are to be copied
     * @param index the index of dest at which to store the first byte
     * @param length the number of bytes to be copied
     */
    public void copyTo(int start, byte dest[], int index, int length)
    {
        if (start < 0 || start + length > this.size)
            throw new ArrayIndexOutOfBoundsException();
        int pageIndex = start >>> 12;
        int byteIndex = start & 0xFFF;
        // The first page provides only its remaining bytes; every later page provides a full 4096.
        int byteCount = 4096 - byteIndex;
        while (length > 0)
        {
            byte buf[] = this.blocks[pageIndex];
            if (byteCount > length)
            {
                System.arraycopy(buf, byteIndex, dest, index, length);
                break;
            }
            System.arraycopy(buf, byteIndex, dest, index, byteCount);
            pageIndex++;
            byteIndex = 0;
            index += byteCount;
            length -= byteCount;
            byteCount = 4096;
        }
    }

    /**
     * Set the indexed byte in this vector to the given value.
     *
     * @param value the new byte value for the given location
     * @param index the index of the byte to be set
     */
    public void set(byte value, int index)
    {
        if (index >= this.size)
        {
            // Setting beyond the end extends size to index + 1; the gap holds zeros from new pages
            // or old contents.
            int count = index + 1;
            this.ensureCapacity(count);
            this.size = count;
        }
        this.blocks[index >>> 12][index & 0xFFF] = value;
    }

    /**
     * Write data to this vector, starting at the given location.
     *
     * @param start the index of this vector at which to start writing data
     * @param source the array from which the bytes are to be copied
     * @param index the index of source of the first byte to be copied
     * @param length the number of bytes to be copied
     * @throws ArrayIndexOutOfBoundsException if start is negative
     */
    public void write(int start, byte source[], int index, int length)
    {
        if (start < 0)
            throw new ArrayIndexOutOfBoundsException();
        int count;
        if (start + length > this.size)
        {
            // The vector grows to cover the written range; a write entirely inside the current
            // size leaves size unchanged.
            count = start + length;
            this.ensureCapacity(count);
        }
        else
            count = this.size;
        int pageIndex = start >>> 12;
        int byteIndex = start & 0xFFF;
        int byteCount = 4096 - byteIndex;
        while (length > 0)
        {
            byte buf[] = this.blocks[pageIndex];
            if (byteCount > length)
            {
                System.arraycopy(source, index, buf, byteIndex, length);
                break;
            }
            System.arraycopy(source, index, buf, byteIndex, byteCount);
            pageIndex++;
            byteIndex = 0;
            index += byteCount;
            length -= byteCount;
            byteCount = 4096;
        }
        this.size = count;
    }

    /**
     * Ensure that the vector can hold the given number of elements.
     *
     * @param size the minimum size of the vector
     */
    private void ensureCapacity(int size)
    {
        // Covers page size >>> 12; for size 4096 this allocates page 1 even though pages 0 alone
        // would suffice.
        int pageIndex = size >>> 12;
        if (pageIndex >= this.blocks.length)
        {
            // The page array is sized to twice the needed page index.
            byte temp[][] = new byte[pageIndex*2][];
            System.arraycopy(this.blocks, 0, temp, 0, this.blockCount);
            this.blocks = temp;
        }
        while (this.blockCount <= pageIndex)
            this.blocks[this.blockCount++] = new byte[4096];
    }
}
