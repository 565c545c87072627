package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.DataInputIStream;
import com.evrinex.util.compoundDoc.IStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Adds length-prefixed string reads and decryption of hex-encoded strings on top of
 * DataInputIStream.
 */
class MwfDataInputIStream extends DataInputIStream{
    /**
     * Construct an MwfDataInputIStream from an IStream.
     */
    public MwfDataInputIStream(final IStream stream) throws CompoundDocumentException {
        super(stream);
    }  
    /**
    * Read a length-leading string from the stream, keeping the string in
    * raw (octet) form.  No character set conversion is done.
    */
    public synchronized String readString() throws IOException, MwfException {
        // length is size of string to read
        int length = readUnsignedByte();

        // if the length is 127 or more, then the length is specified by a
        // short after the first byte
        if (length >= 127)
            length = readShort();
        
        String s = Res.noXlt("");

        // A first byte of 127 or more is only a marker: the length then comes from the following
        // signed short, so values above 32767 come out negative and take the READ_ERROR branch.
        if (length == 0)
        {
            // do nothing, already equals ""
        }
        else if (length < 0)
        {
            // we expect length to be >= 0
            throw new MwfException(MwfExceptionCode.READ_ERROR);
        }
        else
        {
            // reallocate if necessary
            if (m_stringBuf == null || length > m_stringBuf.length) {
                // The buffer only ever grows and is shared between calls, which is why readString
                // is synchronized.
                m_stringBuf = new byte[length];
            }
            read(m_stringBuf, 0, length);
            s = new String( m_stringBuf, 0, length );
        }
        return s;
    }               
    /**
    * Decrypt a length-leading string from the stream, keeping the string in
    * raw (octet) form.  No character set conversion is done.
    * @param key string for use as crypt/decrypt key
    */
    public String decryptString(final String key) throws IOException, MwfException{

        // The stored form is hex digit pairs, two characters per encrypted byte.
        final String data = readString();

        String value = data;
        
        // Decrypt
        if (data.length() != 0) {
            // Empty strings are returned without decrypting, so the key is not touched for them.
            value = simpleDecrypt(data,key);
        }

        return value;
    }

    //
    // binHex
    //   writes each byte of the stream as two hex digits.
    //
    private static String binHex(final InputStream cs){
        ByteArrayOutputStream tmp = new ByteArrayOutputStream();

        final byte[] lut = {  (byte)Res.noXlt('0'),
                        (byte)Res.noXlt('1'),
                        (byte)Res.noXlt('2'),
                        (byte)Res.noXlt('3'),
                        (byte)Res.noXlt('4'),
                        (byte)Res.noXlt('5'),
                        (byte)Res.noXlt('6'),
                        (byte)Res.noXlt('7'),
                        (byte)Res.noXlt('8'),
                        (byte)Res.noXlt('9'),
                        (byte)Res.noXlt('A'),
                        (byte)Res.noXlt('B'),
                        (byte)Res.noXlt('C'),
                        (byte)Res.noXlt('D'),
                        (byte)Res.noXlt('E'),
                        (byte)Res.noXlt('F') };
        try{
            for (int c = cs.read(); c != -1; c = cs.read()){
                // read() gives 0..255 here, so both nibbles index 0..15; 0x3C becomes "3C".
                tmp.write( lut[ c >> 4 ] );
                tmp.write( lut[ c & 0x0f ] );
            }
        } catch(IOException e) {
            // On a read failure null is returned instead of partial output.
            return null;
        }

        return tmp.toString();
    }

    
    //
    // hexBin
    //   this function operates on an InputStream.
    //   Each two characters are read from the stream and turned into an
    //   integer by treating each character as a hex digit.
    //
    private static String hexBin(final InputStream is){
        ByteArrayOutputStream tmp = new ByteArrayOutputStream();

        int a, b;

        // for each two characters in the InputStream, read them from the stream
        // and turn them into an integer by treating each character as a hex digit
        try{
            for( boolean isReading = true; isReading; ){
                a = is.read();
                if( a == -1 ) break;

                b = is.read();
                // An odd trailing character is dropped.
                if( b == -1 ) break;

                // Upper- and lowercase hex letters are both accepted: 'f' gives 15, 'B' 11, '7' 7.
                if( a >= Res.noXlt('a') )
                    a += (10 - Res.noXlt('a'));
                else if( a >= Res.noXlt('A') )
                    a += (10 - Res.noXlt('A'));
                else
                    a -= Res.noXlt('0');

                if( b >= Res.noXlt('a') )
                    b += (10 - Res.noXlt('a'));
                else if( b >= Res.noXlt('A') )
                    b += (10 - Res.noXlt('A'));
                else
                    b -= Res.noXlt('0');

                // High nibble first: "4" then "1" gives 0x41.
                tmp.write( ( a << 4 ) + b );
            }
        } catch (IOException e) {
            return null;
        }
        
        return tmp.toString();
    }


    //
    // string deciphering & enciphering functions
    //

    private static String simpleDecrypt( final String ss, final String key ){
    
        String ret = null;
    
        try{
            // hexBin turns each pair of hex digits of the input string back into one byte
            String sss = hexBin( new ByteArrayInputStream(ss.getBytes()) );
            
            java.io.ByteArrayOutputStream ds = new java.io.ByteArrayOutputStream();
            doCrypt( sss.getBytes(), key.getBytes(), false, ds );        
            ret  = ds.toString();

        } catch (IOException e) {
        
        }
        
        // Stays null if the crypt step throws.
        return ret;
    }

    private static String simpleEncrypt( final String s, final String k ){
        String ret = null;
        
        try {
            ByteArrayOutputStream ds = new ByteArrayOutputStream();
            doCrypt( s.getBytes(), k.getBytes(), true, ds );
            ByteArrayInputStream is = new ByteArrayInputStream(ds.toByteArray());
            // The hex text is twice as long as the encrypted bytes.
            ret = binHex( is );
        } catch (IOException e) {
            ret = null;
        }
        return ret;
    }

    /**
     * XOR stream cipher where each byte is mixed with a cycling key byte, the previous plaintext
     * byte and its position divided by 3. Encryption and decryption both chain on plaintext, which
     * makes the same routine reversible.
     */
    private static void doCrypt( final byte[] carray, final byte[] carrayKey, final boolean toCipher,
                            OutputStream ds )
                    throws IOException{

        // Chaining for the first byte starts at 42, and both directions must use the same start
        // value.
        int digit = 42;
        int cx = 0;

        int key_index = 0;
        // Empty input writes nothing; an empty key with non-empty input fails with an index
        // exception on the first byte.
        int key_len = carrayKey.length;
        int len = carray.length;

        for (int i=0; i < len; i++) {

            // cx always equals i, and the byte is sign-extended. Only the low 8 bits reach the
            // output, so the sign has no effect.
            final int value = carray[cx];
            // Position term: bytes 0-2 use 0, bytes 3-5 use 1, and byte 765 wraps back to 0 (255 %
            // 255).
            int cipher = value ^ carrayKey[key_index] ^ digit ^ (cx / 3 % 255);

            if( toCipher ){
                digit = value;
            }else{
                digit = cipher;
            }

            ds.write(cipher);
            key_index++;
            // The key repeats; with a 3-byte key the indices run 0,1,2,0,1,...
            if( key_index >= key_len )
                key_index = 0;

            cx++;
        }
    }
    
    /**
     * buffer reused for temporary storage of a string as it is being read
     * from the IStream
     */
    private byte[] m_stringBuf = null;
}
