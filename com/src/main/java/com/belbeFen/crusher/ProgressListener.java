/*
 * Receives decoding progress as a whole-number percentage, sent before each chunk is decoded.
 */
package com.belbeFen.crusher;

public interface ProgressListener
{
	public void update(int completionSize);
}
