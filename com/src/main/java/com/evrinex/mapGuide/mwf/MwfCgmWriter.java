/*
 * Declares an empty type that MwfCallback.writeStaticLayerStream takes as a parameter.
 */
package com.evrinex.mapGuide.mwf;

public class MwfCgmWriter {

}
