/*
 * Declares an empty public class with no fields or methods.
 */
package com.evrinex.mgjava;

public class APILock
{
}
