package com.evrinex.util;

/**
 * General array utilities.
 *
 */
public class ArrayUtil {

	/**
	 * Ensure that an array has at least the number of elements specified.  If it does,
	 * return that array.  Otherwise return a new array, padded with zeros at the end.
	 * Works for float arrays.
	 */
	public static float[] adjustArray(float[] array, int minLength) {
		// A null array yields a fresh zero-filled array of minLength; a negative minLength throws
		// NegativeArraySizeException.
		if (array == null) {
			float[] newArray = new float[minLength];
			return newArray;
		}
		else if (array.length < minLength) {
			float[] newArray = new float[minLength];
			System.arraycopy(array, 0, newArray, 0, array.length);
			return newArray;
		}
		// The same instance is returned when it is already long enough, so callers must not assume
		// a copy.
		return array;
	}

	/**
	 * Ensure that an array has at least the number of elements specified.  If it does,
	 * return that array.  Otherwise return a new array, padded with zeros at the end.
	 * Works for int arrays.
	 */
	public static int[] adjustArray(int[] array, int minLength) {
		// Same rules as the float version: null gives a new array and a long enough input is
		// returned unchanged.
		if (array == null) {
			int[] newArray = new int[minLength];
			return newArray;
		}
		else if (array.length < minLength) {
			int[] newArray = new int[minLength];
			System.arraycopy(array, 0, newArray, 0, array.length);
			return newArray;
		}
		return array;
	}


}
