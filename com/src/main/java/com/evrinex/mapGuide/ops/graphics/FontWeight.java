package com.evrinex.mapGuide.ops.graphics;

/**
 * A class to hold font weights.
 */
public class FontWeight {
	/**
	 * Weights follow a 0 to 1000 scale; NORMAL and REGULAR are the same weight.
	 */
	public final static int MAXIMUM_WEIGHT = 1000 ;
	public final static int BOLD = 700 ;
	public final static int NORMAL = 400 ;
	public final static int REGULAR = 400 ;
}
