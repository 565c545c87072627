/*
 * Declares a buffer API whose decode methods read values forward and whose encode and encrypt
 * methods write them, but every constructor and method except decryptString only calls
 * NotImplementedException.raise(), and decryptString hands its work to decodeString.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.dev.NotImplementedException;

public class MwfStreamBuffer {
	public MwfStreamBuffer() {
		NotImplementedException.raise();
	}
	
	public MwfStreamBuffer(int size) {
		NotImplementedException.raise();
	}

	public byte[] getBuffer() {
		NotImplementedException.raise();
		// A return statement is still needed after the raise call, because the compiler cannot
		// treat a method call as ending the method; the same holds for each return below.
		return null;
	}

	public int getSize() {
		NotImplementedException.raise();
        return 0;
	}

	public int getLength() {
		NotImplementedException.raise();
        return 0;
	}

	// read forward public methods: Decoding tools and decryption methods
	public boolean decodeBool() {
		NotImplementedException.raise();
        return false;
	}
	
	public long decodeUI(int type) {
		NotImplementedException.raise();
        return 0;
	}
	
	public double decodeReal(int eightBits) {
		NotImplementedException.raise();
        return 0;
	}
	
	public String decodeString() {
		NotImplementedException.raise();
        return null;
	}
	
	public String decryptString(String prefix) {
		// The result comes only from decodeString, so this method behaves just as decodeString
		// does.
		String result = decodeString();
        result.length();
        return result;
	}

	// write backward public methods: Encoding tools and encryption methods
	public void encodeBool(boolean b) {
		NotImplementedException.raise();
	}
	
	public void encodeUI(long val, int bitsize) {
		NotImplementedException.raise();
	}

	public void encodeReal(double val, int precision) {
		NotImplementedException.raise();
	}
	
	public void encodeString(String string) {
		NotImplementedException.raise();
	}
	
	public void encryptString(String encryptedString, String key) {
		NotImplementedException.raise();
	}
}
