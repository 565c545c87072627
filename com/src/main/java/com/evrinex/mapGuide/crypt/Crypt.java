/*
 * Scrambles data with two rounds of columnar transposition and also undoes it. encryptBuffer
 * writes the bytes row by row into N columns and reads them out column by column, first with 5
 * columns and then with 5 plus the length mod 6. decryptBuffer runs the inverse reads on a String
 * in the opposite order. Each pass keeps the length unchanged, so both sides derive the same
 * second column count.
 */
package com.evrinex.mapGuide.crypt;

public class Crypt {
	static final int MIN_COLUMN_NUMBER = 5;
	
	//********************************************************************
	public static byte[] encryptBuffer(byte[] orig_buf) {
		int N;
		byte[] tmp_buf;
		byte[] enCoding_buf;

		N = MIN_COLUMN_NUMBER;
		tmp_buf = encryptByColumn(orig_buf, N);
		
		// The first pass does not change the length, so 7 bytes give 5 + 1 = 6 columns both here
		// and in decryptBuffer.
		N = MIN_COLUMN_NUMBER + orig_buf.length % 6;
		enCoding_buf = encryptByColumn(tmp_buf, N);
		return enCoding_buf;
	}
	
	//********************************************************************
	public static String decryptBuffer(String enCoding_str) {
		int N;
		String tmp_str;
		String decoding_str;
	
		N = MIN_COLUMN_NUMBER + enCoding_str.length() % 6;
		tmp_str = decryptByColumn(enCoding_str, N);
		
		N = MIN_COLUMN_NUMBER;
		decoding_str = decryptByColumn(tmp_str, N);
		return decoding_str;
	}
	
	//********************************************************************
	private static byte[] encryptByColumn(byte[] orig_buf, int N) {
		Double onR;
		Integer I;
		int i, j, k, iEnd, orig_len;
		byte[] buf;
		
		orig_len = orig_buf.length;
		buf = new byte[orig_len];
		I = new Integer(orig_len);
		// Rows = ceil(len / N). For 7 bytes and N = 5 that is 2, and the output order is
		// 0,5,1,6,2,3,4, because a short column stops at its first index past the end.
		onR = new Double(Math.ceil(I.doubleValue() / new Integer(N).doubleValue()));
		
		iEnd = onR.intValue();
		
		k = 0;
		for (i = 0; i < N; i++) {
			for (j =0; j < iEnd; j++) {
				// ColumnNumber = i , RowOffset = j
				// charOrder = i + j * N
				if ((i + j * N) < orig_len) {
					buf[k++] = orig_buf[i + j * N];
				}
				else
					// empty pad
					j = iEnd;
			}		
		}
		return buf;
	}
	
	//********************************************************************
	private static String decryptByColumn(String enCoding_str, int N) {
		Double onR;
		Integer tmp_i;
	
		int i, j, k;
		int dec_len, iEnd,indexCount;
		int blankColNumber;
		StringBuffer decoding_str;
		
		dec_len = enCoding_str.length();
		decoding_str = new StringBuffer(dec_len);
		
		/***************************************************
		Pre-Calculation
		****************************************************/
		// iEnd is the number of rows
		tmp_i = new Integer(dec_len);
		onR = new Double(Math.ceil(tmp_i.doubleValue() / new Integer(N).doubleValue()));
		iEnd = onR.intValue();
		
		// blankColNumber is the number of columns that have a full last row
		blankColNumber = N * (iEnd-1);
		// For 7 chars and N = 5 this is 2, so row 0 reads indexes 0,2,4 (stepping by iEnd) and
		// then 5,6 (stepping by iEnd - 1), which rebuilds the original order.
		blankColNumber = dec_len - blankColNumber;
			
		k = 0;
		for (i = 0; i < iEnd; i++) {
			indexCount = i;
			for (j = 0; j < N; j++) {
				if (k < dec_len) {
					decoding_str.append(enCoding_str.charAt(indexCount));
					k++;
					if (j < blankColNumber) {
						indexCount = indexCount + iEnd;
					}
					else {
						indexCount = indexCount + (iEnd - 1);
					}
				}
				else
					// empty pad
					j = N;
			}		
		}
		return decoding_str.toString();
	}
}
