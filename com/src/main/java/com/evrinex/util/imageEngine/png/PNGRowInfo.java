/*
 * Holds one PNG row's layout values as plain public fields, all starting at zero.
 */
package com.evrinex.util.imageEngine.png;

class PNGRowInfo {
  public int width = 0;
  public int rowbytes = 0;
  public byte color_type = 0;
  public byte bit_depth = 0;
  public byte channels = 0;
  public byte pixel_depth = 0;

  public PNGRowInfo() {}
}
