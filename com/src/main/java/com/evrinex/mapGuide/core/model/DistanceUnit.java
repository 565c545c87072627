/*
 * Enumerates six length units: miles, kilometres, feet, metres, inches and centimetres, with
 * indices 0 to 5 in that order. Each constant is one shared instance; BufferInfo, for example,
 * picks MI for imperial preferences and KM otherwise. Lookups by index or by name search m_enums
 * and throw EnumNotFoundException on no match.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;

public class DistanceUnit extends com.evrinex.util.Enum {
  // Enumerate the values for the measurement units


  /**
   * The enumeration singleton ensures that all users of this
   * class are using the same instance.
   */
  private DistanceUnit(int i) { super(i); }

  private DistanceUnit(int i, String s)  { super(i, s); }

  public static final DistanceUnit MI = new DistanceUnit(0, Res.noXlt("MI"));
  public static final DistanceUnit KM = new DistanceUnit(1, Res.noXlt("KM"));
  public static final DistanceUnit FT = new DistanceUnit(2, Res.noXlt("FT"));
  public static final DistanceUnit M = new DistanceUnit(3, Res.noXlt("M"));
  public static final DistanceUnit IN = new DistanceUnit(4, Res.noXlt("IN"));
  public static final DistanceUnit CM = new DistanceUnit(5, Res.noXlt("CM"));

  /**
   * find searches only this array, so its contents must stay in step with the constants above.
   */
  private static DistanceUnit[] m_enums = {MI,KM,FT,M,IN,CM};

  public static DistanceUnit find(int i) throws EnumNotFoundException {
    return (DistanceUnit)find(m_enums, i);
  }

  public static DistanceUnit find(String s) throws EnumNotFoundException {
    return (DistanceUnit)find(m_enums, s);
  }

  /**
   * Returns the index given at construction, from 0 for MI up to 5 for CM.
   */
  public int indexValue() {
    return this.m_i;
  }
}
