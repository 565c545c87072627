package com.evrinex.util.imageEngine.cals;

import com.evrinex.util.ByteVector;
import com.evrinex.util.math.BitOps;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;

public class Group4Decoder 
{
    /** Class data members */
     private InputStream m_istream;            // Input data stream for image
     int m_numRows = 0;                 // Number of scanlines
     int m_pixelsPerRow = 0;                // Number of pixels per scanline
     private int m_a0;                       // Current position on the coding line
     int [] m_decodedPixels = null;     
     int m_decodedIndex = 0;
     
     /** Class data elements */
     ByteVector  mEncData;           // The encoded data
     int         m_encodedIndex;           // Index of current spot in encoded data   

     int         mBytesThisBuf;
     int         mImageWidth;
     int         mCodeIdx;
     int         mEncodeType;

     /** Decoder state kept between rows */
     int         mHoldOverData;
     int         mVcode;
     int         mBitsLeft;
     int         mCodeLen;
     int         mWhite = 0;

     int m_numBytesPerRow = 0;

     byte[]      mBitMap;          // Bit reversal table
     short[]     mCurLine;         // Current Decompressed Line
     short[]     mRefLine;         // Reference Line
     
     /* Colors */
     public static final int m_foregroundColor = Color.black.getRGB();
     public static final int m_backgroundColor = Color.white.getRGB();

    /**
     * masks[n] has the top n bits set, for n from 0 to 7. Bit 7 is the first pixel of a byte, so
     * masks[3] = 0xe0 covers pixels 0 to 2.
     */
    private static final byte[] masks = 
        { (byte) 0x00, (byte) 0x80, (byte) 0xc0, (byte) 0xe0,
          (byte) 0xf0, (byte) 0xf8, (byte) 0xfc, (byte) 0xfe };    

    public Group4Decoder(InputStream encData)
    {
        initialize(encData);
    }
    
    /**
     * Only the stream and output state are reset here; getDecodedPixels resets the line buffers
     * and bit state. Clearing mEncData makes the next decode read the new stream.
     */
    public void initialize(InputStream istream)
    {
        m_istream = istream;
        mEncData = null;
        m_encodedIndex = 0;
        m_decodedPixels = null;
        m_decodedIndex = 0;
    }

/* Group 4 decoder routines
 * Read the CCITT stream and decode it into pixels.
 */    
    public int[] getDecodedPixels(int pixelsPerRow, int numRows) throws IOException
    {
        // pixelsPerRow + 7 sizes the line buffers and the byte rounding, so it must not overflow.
        // The long product keeps rows times width within one int array.
        if( pixelsPerRow < 0 || numRows < 0 || pixelsPerRow > Integer.MAX_VALUE - 7
            || (long) pixelsPerRow * numRows > Integer.MAX_VALUE )
        {
            throw new IOException("Invalid image size: " + pixelsPerRow + " x " + numRows);
        }

        m_numRows = numRows;
        m_pixelsPerRow = pixelsPerRow;
        
        int i;

        // This rounds up, so 10 pixels need 2 bytes.
        m_numBytesPerRow = (m_pixelsPerRow + 7) / 8;

        //read data into a vector ( unknown source length )
        if ( mEncData == null ) 
        {
            // The data is read only once. A later call continues at m_encodedIndex.
            mEncData      = new ByteVector(m_istream);
            mBytesThisBuf = mEncData.size();
        }
        
        if( m_decodedPixels == null )
        {
            m_decodedPixels = new int[m_numRows * m_pixelsPerRow];
            m_decodedIndex = 0;
            // Every pixel starts as background. Decoding only writes foreground, so rows that are
            // never decoded stay white.
            for( i=0; i < m_decodedPixels.length; ++i )
            {
                m_decodedPixels[i] = m_backgroundColor;
            }
        }
        
        preProcessChunk();        
        //decode one row at a time
        for( i=0; (i < numRows) && (m_encodedIndex <= mEncData.size()); i++ )
        {
            // Any false ends the whole image, including a row stopped by an unknown code.
            if( processRow() == false )
            {
                // This is ok, might have too many rows for this chunk
                break;
            }
        }
        return m_decodedPixels;
    }
    
    // Resets the bit state and the reference line before decoding a chunk
    private void preProcessChunk()
    {
        // The buffers are reallocated only when the width grows. The 7 spare entries hold the five
        // terminators written after the last changing element.
        if( (mCurLine == null) || (mImageWidth < m_pixelsPerRow) )
        {
            mCurLine      = new short[m_pixelsPerRow + 7];
            mRefLine      = new short[m_pixelsPerRow + 7];

            mBitMap = Group4Tables.cdBitRevTable;
            mWhite  = 0;
        }
        
        mImageWidth = m_pixelsPerRow;

        // Every call starts with an empty bit buffer.
        mHoldOverData = 0;
        mVcode        = 0x0;
        mCodeLen      = 0; 
        mBitsLeft     = 0;

        // The first reference line is an all-white row: b1 = b2 = width, then -1. Positions are
        // shorts read with & 0xffff, so -1 reads as 65535 and stops the skip loops.
        mRefLine[0] = 0;
        mCurLine[0] = 0;
        mRefLine[1] = (short)mImageWidth;

        mRefLine[4] = mRefLine[3] = mRefLine[2] = (short)mImageWidth;
        mRefLine[6] = mRefLine[5] = -1;
    }
    
    private void fillSpan( int[] decodedPixels, int startIndex, int ncodes)
    {
        // These are black segments only
        int  k;
        int  nEncodedIndex;
        // This is a fresh, all-zero bitmap for one row.
        byte[] bytes = new byte[m_numBytesPerRow];        
        
        // Entries 1 and 2 start and end the first black span, 3 and 4 the next, since a row starts
        // white. For start 5 and end 15, byte 0 gets 0xff >>> 5 = 0x07 (pixels 5 to 7), then byte
        // 1 gets masks[7] = 0xfe (pixels 8 to 14).
        for( k=1; k < ncodes; )
        {           
            // Find the starting spot
            nEncodedIndex = mCurLine[k++];

            // How many to fill
            int  count       = mCurLine[k++] - nEncodedIndex;
            
            // Find the byte in the target buffer
            int  byteOffset  = nEncodedIndex / 8;

            // Which bit in that byte
            int  bitOffset = nEncodedIndex & 7;

            if( bitOffset != 0 )                      
            {
                 // Here the span ends within this byte. Offset 5 with count 2 gives 0xc0 >>> 5 =
                 // 0x06, which is pixels 5 and 6.
                 if ( count <= 8 - bitOffset )
                 {
                     bytes[byteOffset]  ^= (masks[count] & 0xff) >>> bitOffset;
                     continue;
                 }

                 bytes[byteOffset++] ^= 0xff >>> bitOffset;
                 count -= (8 - bitOffset);      
            }

            while( count >= 8 )
            {
                bytes[byteOffset++] = (byte) 0xffffffff;
                count-=8;
            }            
            
            if( count > 0 )
            {
                bytes[byteOffset] ^= masks[count];
            }
           
        }    
        
        setDecodedRow( decodedPixels, startIndex, bytes );
        
    }
    
    private void setDecodedRow( int[] decodedPixels, int startIndex, byte[] bytes )
    {
    	int currIndex = startIndex;
		int byteIndex;
		
		for( byteIndex = 0; byteIndex < bytes.length; byteIndex++ )
		{
			int i = 0x80;
			int offset = 8 * byteIndex;
			
			// offset stops at the row width, so the padding bits of the last byte never write into
			// the next row.
			for( int j = 0; (j < 8) && (offset < m_pixelsPerRow); j++, i >>>= 1 )
			{
				if( (bytes[byteIndex] & i) != 0 )
				{
					decodedPixels[currIndex] = m_foregroundColor;					
				}
				offset++;
				currIndex++;
			}
		}
    }

    private boolean processRow()
    {
        //decode the row
        boolean decoded;
        try
        {
            decoded = decode2DRow();
        }
        catch( ArrayIndexOutOfBoundsException e )
        {
            // changing elements run past the line buffers: the row data is corrupt
            return false;
        }

        if( decoded == false )
        {
            return false;
        }

        //switch the lines of interest for next decode row
        short[] tlinea = mCurLine;
        mCurLine       = mRefLine;
        mRefLine       = tlinea;

        return true;
    }
    
    private boolean doV0( int codIdx, int refIdx )
    {
        // Vertical 0 sets a1 = b1. mVcode counts down so that a run of V0 codes cut off at the row
        // end can resume on the next row.
        m_a0 = mRefLine[refIdx];
        mCurLine[codIdx] = (short)m_a0;
        mVcode--;
        return m_a0 >= mImageWidth; 
    }

    boolean decode2DRow()
    {
        // Decodes a 2D row. 
        // Work on local copies of the hold-over bits and the color.
        int  holdOverBits  = mHoldOverData;
        // Index 0 is not a changing element; both lines hold their changes from index 1.
        int  codIdx        = 1;
        int  refIdx        = 1;        
        int  white         = mWhite;
        int  tableEntry    = 0;         
        int  vcode         = 0;
        m_a0           = 0;     

        // finish codes pending from the previous row
        if ( mVcode >= 0x07 )
        {
            // see if this is a length code run
            if ( mVcode <= 0x0D )
            {
                // get proper color
                white       ^= (mVcode&0x01);           
            }

            // Cases 0x0D down to 0x08 fall through until the row end is reached
            switch( mVcode )
            {
                // mVcode - 6 V0 codes are still pending: 0x07 leaves one and 0x0D leaves seven.
                // The colour above flips by their parity, so 0x09, with three left, flips it once.
                case 0x07:
                    doV0(codIdx++, refIdx++);
                    break;

                case 0x0D:
                    if(doV0(codIdx++, refIdx++)) break;

                case 0x0C:
                    if(doV0(codIdx++, refIdx++)) break;

                case 0x0B:
                    if(doV0(codIdx++, refIdx++)) break;

                case 0x0A:
                    if(doV0(codIdx++, refIdx++)) break;

                case 0x09:
                    if(doV0(codIdx++, refIdx++)) break;

                case 0x08:
                    if(doV0(codIdx++, refIdx++)) break;
                    doV0(codIdx++, refIdx++);
            }
        }        

        // mCodeLen is the length of the last code looked up, possibly in the previous row, and its
        // bits are consumed at the top of the next pass. The next unread bits sit in the low byte
        // of holdOverBits, with the first bit highest.
        while( m_a0 < mImageWidth )
        {
            // Consume the bits of the previous code.
            // Our buffer is 32 bits.
            mBitsLeft      -= mCodeLen;

            // Most of this will be in the LSBs of holdOverBits
            holdOverBits   = BitOps.rotateLeft( holdOverBits, mCodeLen );                  

            if ( mBitsLeft < 0x08 )      // fewer than 8 bits left in holdOverBits
            {
                int holdOverWord = BitOps.rotateLeft(holdOverBits, 8 + mBitsLeft) & 0xFFFF0000;   
                
                if( mBytesThisBuf > 0 )                      
                {
                    // A nice full unsigned byte
                     short  leftShort = (short) mEncData.getAt(m_encodedIndex++);
                     leftShort&=0x00ff;

                    // Msb short will be at top 16 mask
                    leftShort     <<= 0x0008;         
                    leftShort   &=0x0000ffff;
                    
                    if( --mBytesThisBuf > 0 )                 // Still have data
                    {
                        leftShort |= mEncData.getAt(m_encodedIndex++) & 0xff;
                        leftShort&=0x0000ffff;
                         mBytesThisBuf--;
                    }

                     // The short sign-extends when its high byte is 0x80 or more, so this & 0xffff
                     // is what keeps only 16 bits.
                     holdOverWord |= leftShort&0xffff;
                }
                
                // Up to three new bytes are added. At the end of the data, missing bytes stay zero
                // bits.
                holdOverWord<<=8;               
                if( mBytesThisBuf > 0 )                      
                {
                    // 3rd byte into left word
                     holdOverWord|=mEncData.getAt(m_encodedIndex++)&0xff;
                     mBytesThisBuf--;
                }

                holdOverBits = BitOps.rotateLeft(holdOverWord, 8 - mBitsLeft + 8);
                mBitsLeft    += 0x0018;                      // 24 + bitsLeft
            }

            short flags = 0;
            
            // Lookup the action and value
            mCodeLen     = Group4Tables.g4LenTab[holdOverBits&0xff];
            vcode        = Group4Tables.g4CodeTab[holdOverBits&0xff];
            
            // An unknown code ends the row short of the width, so this row returns false and the
            // image stops decoding.
            if (mCodeLen < 0)
            {         
            	//  Found no match in table
            	break;
            }

            mVcode    = vcode;            

            switch (vcode)                      
            {
            case -3:
            case -2:
                // These are VL2 and VL3, where a1 = b1 - 2 or b1 - 3.
                m_a0 = mRefLine[refIdx++] + vcode;
                // If a1 lands left of the reference change before b1, that change is the next b1,
                // so refIdx steps back two.
                if( ( m_a0&0x0000ffff ) < ( mRefLine[refIdx-2]&0x0000ffff ) )
                {
                    refIdx -= 0x0002;
                }
                mCurLine[codIdx++] = (short)( m_a0&0x0000ffff );
                white ^= 1;
                continue;

            case -1:
                m_a0 = mRefLine[refIdx++] - 1;
                mCurLine[codIdx++] = (short)( m_a0&0x0000ffff );
                white ^= 1;
                continue;
                
            case  0x01: 
            case 0x02:             
            case 0x03:
                // These are VR1 to VR3. The next b1 must lie right of a1, so reference changes are
                // skipped in pairs to keep the colour.
                m_a0 = vcode + mRefLine[refIdx++];
                mCurLine[codIdx++] = (short)( m_a0&0x0000ffff );

                // skip reference entries up to a0
                while( ( mRefLine[refIdx]&0x0000ffff ) <= ( m_a0&0x0000ffff ) )
                {
                    refIdx += 0x0002;
                }
                
                white ^= 1;
                continue;

            case 0x04:
                break;
                
            case 0x05:
                // run length codes are read with the bits rotated by 5
                holdOverBits = BitOps.rotateLeft( holdOverBits, 5 );
                // After the extra rotation, the low 13 bits are the next 13 unread bits, the
                // longest run code. Each run is makeup codes followed by a terminating code.
                while ( flags < 2 )                         // 2 runs at a time
                {
                    // read in next 13 bit code
                    while( true ) 
                    {
                        mBitsLeft   -= mCodeLen;
                        holdOverBits   = BitOps.rotateLeft( holdOverBits, mCodeLen );

                        // A refill happens when fewer than 13 bits remain. Two bytes are added, so
                        // mBitsLeft grows by 16.
                        if ( mBitsLeft < 0x0D )
                        {
                            int holdOverWord = BitOps.rotateLeft(holdOverBits, 3 + mBitsLeft) & 0xFFFF0000;

                            // Just hit the table with a sliding 13 
                            if( mBytesThisBuf > 0 )                      
                            {
                                 short leftShort = (short) mEncData.getAt(m_encodedIndex++);
                                 leftShort&=0x0000FF;

                                // Msb short will be at top 16 mask
                                leftShort <<= 0x08;         
                                leftShort&=0x0000FFFF;

                                if( --mBytesThisBuf > 0 )                 // Still have data
                                {
                                    leftShort|=mEncData.getAt(m_encodedIndex++) & 0xff;
                                    leftShort&=0x0000FFFF;
                                    mBytesThisBuf--;
                                }

                                holdOverWord|=leftShort&0x0000FFFF;
                                
                            }

                            holdOverBits  = BitOps.rotateLeft(holdOverWord, 16 - mBitsLeft + 13);
                            mBitsLeft      += 0x10;              // 16 +
                        }               

                        // Table: a negative value is no entry
                        tableEntry = ( mWhite  == white ) ? Group3Tables.g3WhitesUB8[holdOverBits&0x1fff] : Group3Tables.g3BlacksUB8[holdOverBits&0x1fff];

                        // white equals mWhite while the run has the colour each row starts in,
                        // which selects the white table.
                        if ( tableEntry < 0 )              // No entry?
                        {
                        	 break;
                        }

                        // A table row
                        G3TableEntry te = ( mWhite  == white ) ?         
                        		new G3TableEntry(Group4Tables.g3wCodes[tableEntry]) : new G3TableEntry(Group4Tables.g3bCodes[tableEntry]);                        			


                        // length of the code just read
                        mCodeLen    = te.length;

                        // update from length table
                        m_a0 += te.count; 

                        if  (((te.tabid & 0x8000) != 0) ||
                             (te.tabid==0) ) 
                        {
                            // a zero or high bit tabid ends the run,
                            // any other entry is a makeup code and reading goes on
                            break;
                        }
                    }
                    if (m_a0>mImageWidth) 
                    {
                        //  Run goes past the end of the line
                        break;
                    }
                        
                    // a1 and then a2 are recorded as changing elements.
                    mCurLine[codIdx++] = (short)(m_a0&0xFFFF);
                    white ^= 1;
                    flags++;
                }

                // Done with length codes - get next reference value
                while( ( mRefLine[refIdx]&0xffff ) <= ( m_a0&0xffff ) )
                {
                    refIdx += 0x0002;

                    // Stop at the end of the reference line
                    if (refIdx >= mRefLine.length) { break; }
                }

                // undo the rotation used for the run length codes
                holdOverBits = BitOps.rotateRight(holdOverBits, 5);          
                continue;

            case 0x0E:
                // Actions 0x07 to 0x0E stand for 1 to 8 V0 codes. Falling through to 0x07 calls
                // doV0 vcode - 6 times, so 0x0A calls it four times. If the row fills early, the
                // rest stay in mVcode.
                if(doV0(codIdx++, refIdx++)) continue;

            case 0x0D:
                if(doV0(codIdx++, refIdx++)) continue;

            case 0x0C:
                if(doV0(codIdx++, refIdx++)) continue;

            case 0x0B:
                if(doV0(codIdx++, refIdx++)) continue;

            case 0x0A:
                if(doV0(codIdx++, refIdx++)) continue;

            case 0x09:
                if(doV0(codIdx++, refIdx++)) continue;

            case 0x08:
                if(doV0(codIdx++, refIdx++)) continue;

            case 0x07: 
                doV0(codIdx++, refIdx++);
                // n V0 codes flip the colour n times, and n = vcode - 6 has the parity of vcode. A
                // run cut short by the row end skips this flip.
                white ^= vcode & 1;
                continue;

            case 0x0F: 
                // For two pass codes, b1 and b2 of the first pass are skipped here; the shared
                // pass step then takes the second b2.
                refIdx += 0x0002;
                break;

            default:
                continue;
        }//end vcode switch

            // codes 0x04 and 0x0F: take a0 from the reference line
            refIdx++;
            // In pass mode a0 moves to b2 with no change of colour and no changing element.
            // Clearing mVcode leaves nothing pending for the next row.
            m_a0 = mRefLine[refIdx++];
            mVcode = 0x0;
      }//end while
        // last entry
        if( mCurLine[codIdx-1] > (short)mImageWidth )
        {
            mCurLine[codIdx-1] = (short)mImageWidth;
        }
        
        // terminate the list of changing elements
        mCurLine[codIdx  ] = (short)(mImageWidth&0xFFFF);   
        mCurLine[codIdx+1] = (short)(mImageWidth&0xFFFF);
        mCurLine[codIdx+2] = (short)(mImageWidth&0xFFFF);
        mCurLine[codIdx+3] = -1;
        mCurLine[codIdx+4] = -1;

        //render the decoded row into the pixels
        fillSpan( m_decodedPixels, m_decodedIndex, (codIdx-1));
        // The bit buffer carries into the next row. mBitsLeft and mCodeLen are fields and carry
        // over as well.
        mHoldOverData = holdOverBits;
        m_decodedIndex+=m_pixelsPerRow;
    
        //true when the row reached its full width
        return m_a0 >= mImageWidth;
    }
}
