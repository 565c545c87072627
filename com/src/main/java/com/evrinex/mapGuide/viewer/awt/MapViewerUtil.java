package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.locale.Res;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MapViewerUtil {
	public static double M_TO_KM = 0.001;
	public static double KM_TO_M = 1000;
	public static double M_TO_MI = 0.0006214;
	/**
	 * The conversion factors are not exact inverses of each other, so converting to a unit and
	 * back may not return the original value.
	 */
	public static double MI_TO_M = 1609.3472186944373;
	public static double MI_TO_FT = 5279.7552;
	public static double FT_TO_M = 0.3048006096012192;
	public static double FT_TO_IN = 12;
	public static double M_TO_CM = 100;
	public static double CM_TO_M = 0.01;

	//Rounds the fractional part of value up to numDigits decimal places.
	//A negative numDigits lets the precision be computed with niceify.
	public static double mgCeil(double value, int numDigits) {
		double retVal = 0.0;

		if (value != 0.0) {
			if (numDigits < 0) {
				//Compute number of digits of precision
				numDigits = niceify( value, 3 );
			}
			double factor = Math.pow( 10.0,numDigits );

			// Math.ceil(-1465.4)  ==> -1465.0
			// Math.floor(-1465.4) ==> -1466.0
			double intPart = (value < 0) ? Math.ceil(value) : Math.floor(value);

			BigDecimal numerator = BigDecimal.valueOf(value).subtract(BigDecimal.valueOf(intPart)).movePointRight(numDigits);
			double extra = numerator.setScale(0, RoundingMode.CEILING).doubleValue();
			double fracRounded = extra / factor;
			retVal = intPart + fracRounded;
		}
		return retVal;
	}

	//Rounds the fractional part of value down to numDigits decimal places.
	//A negative numDigits lets the precision be computed with niceify.
	public static double mgFloor( double value, int numDigits) {
		double retVal = 0.0;

		if (value != 0.0) {
			if (numDigits < 0) {
				//Compute number of digits of precision
				numDigits = niceify( value, 3 );
			}
			double factor = Math.pow( 10.0,numDigits );

			// Math.ceil(-1465.4)  ==> -1465.0
			// Math.floor(-1465.4) ==> -1466.0
			double intPart = (value < 0) ? Math.ceil(value) : Math.floor(value);

			BigDecimal numerator = BigDecimal.valueOf(value).subtract(BigDecimal.valueOf(intPart)).movePointRight(numDigits);
			double extra = numerator.setScale(0, RoundingMode.FLOOR).doubleValue();
			double fracRounded = extra / factor;
			retVal = intPart + fracRounded;
		}
		return retVal;
	}

	//Compute the number of decimal places required for displaying a value.
	//@param inVal Any value (positive or negative or zero)
	//@param numSigFigs The number of significant figures desired
	//@return max(0, numSigFigs - 1 - floor(log10(abs(inVal)))), or 0 for a zero value
	public static int niceify(double inVal, int numSigFigs) {
		int result = 0;

		if (inVal != 0.0) {
			result = Math.max(
				0, // minimum output - output should never be negative.
				numSigFigs - 1 - ((int)(java.lang.Math.round(java.lang.Math.floor(java.lang.Math.log(java.lang.Math.abs(inVal)) / java.lang.Math.log(10.0)))) )
			);
		}
		return result;
	}

	//@return The number of digits to display right of the decimal.
	// In this overloaded method, numSigFigs defaults to 3
	public static int niceify(double inVal) {
		return niceify( inVal, 3 );
	}

	/**
	 * With longNames the unit is matched by substring against localized names; otherwise it is an
	 * exact, case-insensitive abbreviation. An unrecognized unit returns val unchanged, as meters.
	 */
	public static double metersToDisp(double val, String unit, boolean longNames) {
		double toCurrent = val;
		String currentUnit = unit;
		if (longNames) {
			if (currentUnit.indexOf(Res.IDS_UNIT_MI_1) > -1) {
				toCurrent *= M_TO_MI;

			}
			else if (currentUnit.indexOf(Res.IDS_UNIT_KM_1) > -1) {
				toCurrent *= M_TO_KM;
			}
			else if (currentUnit.indexOf(Res.IDS_UNIT_FT_1) > -1) {
				toCurrent /= FT_TO_M;
			}
			else if (currentUnit.indexOf(Res.IDS_UNIT_IN_1) > -1) {
				toCurrent *= FT_TO_IN/FT_TO_M;
			}
			else if (currentUnit.indexOf(Res.IDS_UNIT_CM_1) > -1) {
				toCurrent *= M_TO_CM;
			}
		}
		else {
			if (currentUnit.equalsIgnoreCase(Res.noXlt("mi"))) {
				toCurrent *= M_TO_MI;
			}
			else if (currentUnit.equalsIgnoreCase(Res.noXlt("Km"))) {
				toCurrent *= M_TO_KM;
			}
			else if (currentUnit.equalsIgnoreCase(Res.noXlt("ft"))) {
				toCurrent /= FT_TO_M;
			}
			else if (currentUnit.equalsIgnoreCase(Res.noXlt("in"))) {
				toCurrent *= FT_TO_IN/FT_TO_M;
			}
			else if (currentUnit.equalsIgnoreCase(Res.noXlt("cm"))) {
				toCurrent *= M_TO_CM;
			}
		}
		return toCurrent;
	}

	/**
	 * Inverse of metersToDisp, with the same matching rules; unrecognized units leave val
	 * unchanged.
	 */
	public static double dispToMeters(double val, String unit, boolean longNames) {
		double toMeters = val;
		String currentUnit = unit;
		if (longNames) {
			if (currentUnit.indexOf(Res.IDS_UNIT_MI_1) > -1) {
				toMeters *= MI_TO_M;
			}
			else if (currentUnit.indexOf(Res.IDS_UNIT_KM_1) > -1) {
				toMeters *= KM_TO_M;
			}
			else if (currentUnit.indexOf(Res.IDS_UNIT_FT_1) > -1) {
				toMeters *= FT_TO_M;
			}
			else if (currentUnit.indexOf(Res.IDS_UNIT_IN_1) > -1) {
				toMeters = val * (FT_TO_M/FT_TO_IN);
			}
			else if (currentUnit.indexOf(Res.IDS_UNIT_CM_1) > -1) {
				toMeters = val * CM_TO_M;
			}
		}
		else {
			if (currentUnit.equalsIgnoreCase(Res.noXlt("mi"))) {
				toMeters *= MI_TO_M;
			}
			else if (currentUnit.equalsIgnoreCase(Res.noXlt("Km"))) {
				toMeters *= KM_TO_M;
			}
			else if (currentUnit.equalsIgnoreCase(Res.noXlt("ft"))) {
				toMeters *= FT_TO_M;
			}
			else if (currentUnit.equalsIgnoreCase(Res.noXlt("in"))) {
				toMeters = val * (FT_TO_M/FT_TO_IN);
			}
			else if (currentUnit.equalsIgnoreCase(Res.noXlt("cm"))) {
				toMeters = val * CM_TO_M;
			}
		}
		return toMeters;
	}

	/**
	 * Unlike metersToDisp, an unknown unit is reported on standard output, and the value is still
	 * returned unchanged.
	 */
	public static double convertFromM(double toCurrent, String currentUnit) {
		if (currentUnit.equalsIgnoreCase(Res.noXlt("CM"))) {
			//Centimeters
			toCurrent *= M_TO_CM;
		}
		else if (currentUnit.equalsIgnoreCase(Res.noXlt("M"))) {
			//Meter: no conversion needed
		}
		else if (currentUnit.equalsIgnoreCase(Res.noXlt("KM"))) {
			//Kilometer
			toCurrent *= M_TO_KM;
		}
		else if (currentUnit.equalsIgnoreCase(Res.noXlt("IN"))) {
			//Inch
			toCurrent *= (FT_TO_IN/FT_TO_M);
		}
		else if (currentUnit.equalsIgnoreCase(Res.noXlt("FT"))) {
			//Feet
			toCurrent /= FT_TO_M;
		}
		else if (currentUnit.equalsIgnoreCase(Res.noXlt("MI"))) {
			//Mile
			toCurrent *= M_TO_MI;
		}
		else {
			//Unknown unit
			System.out.println(Res.noXlt("MapViewerUtil.convertFromM() FAILED --> Did not recognize units to convert to."));
		}
		return toCurrent;
	}
	/**
	 * Every division here is by a constant that is never zero, so no unit produces an infinite
	 * result.
	 */
	public static double convertToM(double toMeters, String currentUnit) {
		if (currentUnit.equalsIgnoreCase(Res.noXlt("CM"))) {
			//Centimeters
			toMeters /= M_TO_CM;
		}
		else if (currentUnit.equalsIgnoreCase(Res.noXlt("M"))) {
			//Meter: no conversion needed
		}
		else if (currentUnit.equalsIgnoreCase(Res.noXlt("KM"))) {
			//Kilometer
			toMeters /= M_TO_KM;
		}
		else if (currentUnit.equalsIgnoreCase(Res.noXlt("IN"))) {
			//Inch
			toMeters /= (FT_TO_IN/FT_TO_M);
		}
		else if (currentUnit.equalsIgnoreCase(Res.noXlt("FT"))) {
			//Feet
			toMeters *= FT_TO_M;
		}
		else if (currentUnit.equalsIgnoreCase(Res.noXlt("MI"))) {
			//Mile
			toMeters /= M_TO_MI;
		}
		else {
			//Unknown unit
			System.out.println(Res.noXlt("MapViewerUtil.convertToM() FAILED --> Did not recognize units to convert to."));
		}
		return toMeters;
	}
}
