/*
 * Declares an empty public class with no fields or methods.
 */
package com.evrinex.mapGuide.mwf;

public class MwfLayerImage {
}
