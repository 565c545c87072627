/*
 * Mutable holder of five public double fields, each defaulting to zero until assigned.
 */
package com.raltetor.csMap;

class MmcofI {
	public double rect_rad;
	public double coef_0;
	public double coef_2;
	public double coef_4;
	public double coef_6;
}
