/*
 * Holds the parameters and buffers for one decompression run: the compressed input vector, the
 * output vector, a start offset, the compressed and original lengths, the expected CRC and a
 * method code. Crusher.expandFile reads all of them through the getters, and it rejects an archive
 * whose input or output is null or whose method is not 2.
 */
package com.belbeFen.crusher;

import com.evrinex.util.ByteVector;

public class Archive
{
    ByteVector bvIn , bvOut;
    /**
     * expandFile starts reading compressed bytes from the input at this position; decoded output
     * is always written starting at index 0.
     */
    int outputOffset;
    /**
     * lComp bounds how many input bytes the bit reader consumes, lOrig is the number of bytes to
     * produce, and lCompressed_CRC is compared with the CRC-32 of the consumed compressed bytes.
     */
    long lComp, lOrig, lCompressed_CRC;
    int nMethod;

    public ByteVector getInput()
    {
    	return bvIn;
    }
    public void setInput(ByteVector bv)
    {
    	bvIn = bv;
    }

    public ByteVector getOutput()
    {
    	return bvOut;
    }
    public void setOutput(ByteVector bv)
    {
    	bvOut = bv;
    }
    public int getOutputOffset()
    {
    	return outputOffset;
    }
    public void setOutputOffset(int offset)
    {
    	outputOffset = offset;
    }

    public long getCompressedLength()
    {
    	return lComp;
    }
    public void setCompressedLength(long lLength)
    {
    	lComp = lLength;
    }

    public long getOriginalLength()
    {
    	return lOrig;
    }
    public void setOriginalLength(long lLength)
    {
    	lOrig = lLength;
    }

    public long getCompressedCRC()
    {
    	return lCompressed_CRC;
    }
    public void setCompressedCRC(long crc)
    {
    	lCompressed_CRC = crc;
    }

    public int getCompressionMethod()
    {
    	return nMethod;
    }

    public void setCompressionMethod(int method)
    {
    	nMethod = method;
    }
}
