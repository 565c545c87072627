package com.evrinex.util.crusher;

import com.evrinex.util.dev.NotImplementedException;

// Describes an archive handled by the Crusher class.
// None of its methods are implemented yet.

public class Archive {

    public Archive() {
        NotImplementedException.raise();
    }

    /**
     * Input and output are typed Object, so no particular kind of source or sink is fixed here.
     */
    public Object getInput() {
        NotImplementedException.raise();
        return null;
    }

    public void setInput(Object input) {
        NotImplementedException.raise();
    }

    public Object getOutput() {
        NotImplementedException.raise();
        return null;
    }

    public void setOutput(Object output) {
        NotImplementedException.raise();
    }

    // Length related information
    //
    // Returns the compressed length for this archive.
    public long getCompressedLength() {
        // Lengths are long, so sizes beyond the int range fit.
        NotImplementedException.raise();
        return 0L;
    }

    // Sets the compressed length for this archive.
    public void setCompressedLength(long compressedLength) {
        NotImplementedException.raise();
    }

    // Returns the original length for this archive.
    public long getOriginalLength() {
        NotImplementedException.raise();
        return 0L;
    }

    // Sets the original length for this archive.
    public void setOriginalLength(long length) {
        NotImplementedException.raise();
    }

    // Returns the CRC for the compressed data.
    public int getCompressedCRC() {
        // The CRC is kept in an int, so all 32 bits fit, with the top bit acting as the sign.
        NotImplementedException.raise();
        return 0;
    }

    // Sets the CRC for the compressed data.
    public void setCompressedCRC(int crc) {
        NotImplementedException.raise();
    }

    // Returns the compression method.
    public int getCompressionMethod() {
        // The compression method is a bare int, with no named values defined in this package.
        NotImplementedException.raise();
        return 0;
    }

    // Sets the compression method.
    public void setCompressionMethod(int compressionMethod) {
        NotImplementedException.raise();
    }
}
