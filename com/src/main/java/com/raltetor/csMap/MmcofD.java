package com.raltetor.csMap;

/**
 * Filled by MMCalc.mmDsu and read by MMCalc.mmDcal.
 */
public class MmcofD {
	public double firstCoefficient;
	public double secondCoefficient;
	public double thirdCoefficient;
	public double fourthCoefficient;


	/**
	 * All four coefficients stay 0.0 until MMCalc.mmDsu sets them.
	 */
	public MmcofD() {
		
	}
}
