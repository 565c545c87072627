/*
 * Plain holder for image header values, such as offsets, stride, size, an optional palette and
 * flag and mode fields; it has no behavior, and every field is public and mutable.
 */
package com.evrinex.util.imageEngine;

import java.awt.Color;

/**
 * various image header formats
 */
public class ImageHeader {

    public int offsetX = 0;
    public int offsetY = 0;
    public int stride = 0;
    public int size = 0;
    public Color[] palette = null;

    public short flagsA = 0;
    public short flagsB = 0;

    public byte modeA = 0;
    public byte modeB = 0;
    public byte modeC = 0;
    public byte modeD = 0;
    public byte modeE = 0;
    public byte modeF = 0;
    public byte modeG = 0;
    public byte modeH = 0;

    public byte[] buffer = new byte[8];
}
