/*
 * Unpacks a compressed file held in a ByteVector. decompressFile reads a 14-byte header of three
 * big-endian 32-bit fields and a 16-bit method number, and rejects method numbers of 20 or more.
 * It then has the Crusher expand the data into the output vector, reporting progress to the given
 * callback. If the Crusher reports error code 2, the body is copied over unchanged; any other
 * Crusher failure becomes CAN_NOT_DECOMPRESS.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.ByteVector;
import com.evrinex.util.dev.NotImplementedException;
import com.belbeFen.crusher.Archive;
import com.belbeFen.crusher.Crusher;
import com.belbeFen.crusher.CrusherException;
import com.belbeFen.crusher.Misc;

/**
 * Manage temporary files
 */
public class MwfFileManager 
{
    /** Set temp file directory */
    public void setTempFileDir(final String tmpDir)
    {
        NotImplementedException.raise();
    }

    /** Get temp file directory */
    public String getTempFileDir()
    {
        NotImplementedException.raise();
        return null;
    }
    
    /** Get the name for a temporary file */
    protected String getTempFile()
    {
        NotImplementedException.raise();
        return null;
    }
    
    /** Get the name for a temporary file */
    protected String getTempFile(final String tempFilePrefix)
    {
        NotImplementedException.raise();
        return null;
    }
    
    /** remove a file */
    protected boolean removeFile(final String fileName)
    {
        NotImplementedException.raise();
        return false;
    }
    
    /** rename a file */
    protected boolean renameFile(final String oldName, final String newName)
    {
        NotImplementedException.raise();
        return false;
    }
    
    /** return true if a file exists */
    public boolean fileExists(final String fileName)
    {
        NotImplementedException.raise();
        return false;
    }

    /** return true if a file is read only */
    public boolean fileReadOnly(final String fileName)
    {
        NotImplementedException.raise();
        return false;
    }
    
    /** decompress a file */
    public static void decompressFile(final ByteVector inputFileArr, final MwfCallback callback, final ByteVector outputFileArr) throws MwfException
    {
        Crusher crusher = new Crusher();
        Archive ar = new Archive();
        
        crusher.setProgressListener( callback );
        ar.setInput( inputFileArr );
        
        int actualSize;
        // 14-byte header: original length, compressed length, CRC (big-endian 32-bit each), method (16-bit)
        byte [] buffer = new byte[14];
        // The input must hold at least 14 bytes, since the header is copied out before anything is
        // checked.
        ar.getInput().get( 0, buffer, 0 , 14 );
        // Each field is rebuilt from four bytes taken as unsigned, most significant first; for
        // example, bytes 00 00 01 02 give (1 << 8) + 2 = 258.
        ar.setOriginalLength( ((Misc.getUnsignedInt(buffer,0)) << 24) +  ((Misc.getUnsignedInt(buffer,1)) << 16) + ((Misc.getUnsignedInt(buffer,2)) << 8) + (Misc.getUnsignedInt(buffer,3)) );
        ar.setCompressedLength( ((Misc.getUnsignedInt(buffer,4)) << 24) +  ((Misc.getUnsignedInt(buffer,5)) << 16) + ((Misc.getUnsignedInt(buffer,6)) << 8) + (Misc.getUnsignedInt(buffer,7)) );
        ar.setCompressedCRC( ((Misc.getUnsignedInt(buffer,8)) << 24) +  ((Misc.getUnsignedInt(buffer,9)) << 16) + ((Misc.getUnsignedInt(buffer,10)) << 8) + (Misc.getUnsignedInt(buffer,11)) );
        
        int cm = (int)((Misc.getUnsignedInt(buffer,12) << 8 ) + (Misc.getUnsignedInt(buffer,13)));
        ar.setCompressionMethod( cm );
        
        // The method number is checked before the output vector is handed to the archive, so a
        // rejected file leaves the output as it was.
        if( cm >= 20 )
        {
          throw new MwfException(MwfExceptionCode.UNKNOWN_COMPRESSION_SCHEME);
        }
        else
        {
            ar.setOutputOffset(14);
            ar.setOutput( outputFileArr );
            
            try
            {
                crusher.expandFile(ar);
            }
            catch( CrusherException e )
            {
                // if not compressed (error code 2), just copy it...
                if (e.getErrorCode() == 2)
                {
                    actualSize = (int)ar.getCompressedLength();
                    byte[] sourceArray = new byte[actualSize];
                    // The copy takes compressed-length bytes starting at input offset 14, just
                    // past the header, and writes them to the start of the output; for a
                    // compressed length of 500, input bytes 14 to 513 become output bytes 0 to
                    // 499.
                    inputFileArr.get(14, sourceArray, 0, actualSize);
                    outputFileArr.put(0, sourceArray, 0, actualSize);
                }
                else
                {
                    // The Crusher's own error code is not kept, so callers see only
                    // CAN_NOT_DECOMPRESS for any other expansion failure.
                    throw new MwfException(MwfExceptionCode.CAN_NOT_DECOMPRESS);
                }
            }
            
            
        }
    }
    
    /** compress a file */
    protected void compressFile(final String inputFilePath, final String outputFilePath, final MwfCallback callback)
    {
        NotImplementedException.raise();
    }
}
