package com.evrinex.util;

/**
 * This excepton is thrown when trying to find an enum by the name on a value
 * of an enum that doesn't exist.
 * @see Enum#find(Enum[], String)
 * @see Enum#find(Enum[], int)
 */
public class EnumNotFoundException extends Exception {
}
