/*
 * Mutable holder of five public double fields; it has no methods or validation.
 */
package com.raltetor.csMap;

class MmcofF {
	public double rect_rad;
	public double a_prime;
	public double b_prime;
	public double c_prime;
	public double d_prime;
}
