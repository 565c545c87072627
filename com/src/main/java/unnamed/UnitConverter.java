/*
 * Converts distances between meters and miles, kilometers, feet, inches or centimeters using the
 * public static factors, and rounds doubles up or down at a decimal position. Two converter pairs
 * choose the unit either by a substring match against Messages unit names or by a case-insensitive
 * match against short codes. convertToMetersFromUnit also accepts meters and prints unknown codes
 * to standard output. roundUp and roundDown pick three significant digits through
 * digitsForPrecision when given a negative digit count.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UnitConverter
{
  public static double KM_PER_M = 0.001d;
  public static double M_PER_KM = 1000d;

  public static double MI_PER_M = 0.0006214d;
  public static double M_PER_MI = 1609.3472186944373d;

  public static double FT_PER_MI = 5279.7552d;

  public static double M_PER_FT = 0.3048006096012192d;
  public static double IN_PER_FT = 12d;

  public static double CM_PER_M = 100d;
  public static double M_PER_CM = 0.01;

  public static double roundUp(double value, int digits)
  {
    if (value == 0d) return 0d;

    if (digits < 0)
    {
      digits = digitsForPrecision(value, 3);
    }
    double power = Math.pow(10, digits);
    // The value is split into an integer part, truncated toward zero, and a fraction. BigDecimal
    // keeps the fraction's decimal form, so only the fraction is scaled and rounded toward
    // positive infinity. For example, with digits 2, 2.341 gives 2 + 35/100 = 2.35, and -2.341
    // gives -2 + (-34)/100 = -2.34.
    double integerFraction = (value < 0) ? Math.ceil(value) : Math.floor(value);
    BigDecimal decimalFraction = BigDecimal.valueOf(value).subtract(BigDecimal.valueOf(integerFraction));
    return (integerFraction + decimalFraction.movePointRight(digits).setScale(0, RoundingMode.CEILING).doubleValue() / power);
  }

  public static double roundDown(double value, int digits)
  {
    if (value == 0d) return 0d;

    if (digits < 0)
    {
      digits = digitsForPrecision(value, 3);
    }
    double power = Math.pow(10, digits);
    double integerFraction = (value < 0) ? Math.ceil(value) : Math.floor(value);
    BigDecimal decimalFraction = BigDecimal.valueOf(value).subtract(BigDecimal.valueOf(integerFraction));
    // The same steps use FLOOR: with digits 2, 2.341 gives 2.34, and -2.341 gives -2 + (-35)/100 =
    // -2.35.
    return (integerFraction + decimalFraction.movePointRight(digits).setScale(0, RoundingMode.FLOOR).doubleValue() / power);
  }

  public static int digitsForPrecision(double val, int significantDigits)
  {
    if (val == 0d) return 0;
    // The result is the number of decimal places needed to show significantDigits digits:
    // significantDigits minus 1 minus floor(log10|val|), never below 0. With 3, 0.0123 gives
    // 3-1-(-2) = 4 places, 123.4 gives 0, and 12345 gives -2, which is clamped to 0.
    return Math.max(0, significantDigits - 1 - (int)Math.round(Math.floor(Math.log(Math.abs(val)) / Math.log(10))));
  }

  public static int defaultDigits(double val)
  {
    return digitsForPrecision(val, 3);
  }

  // This converts distance as measured in meters to designated linear unit of measure.
  public static double convertMetersTo (double meters, String unit, boolean descriptive)
  {
    double distance = meters;

    if (descriptive)
    {
      // A unit matches when the Messages name appears anywhere in the string. Units are tested in
      // order (miles, kilometers, feet, inches, centimeters), and the first hit wins. No hit
      // returns meters unchanged, and a null unit throws NullPointerException.
      if (unit.indexOf (Messages.milesUnit) > -1)
      {
        distance = meters * MI_PER_M;
      }
      else if (unit.indexOf (Messages.kilometersUnit) > -1)
      {
        distance = meters * KM_PER_M;
      }          
      else if (unit.indexOf (Messages.feetUnit) > -1)
      {
        distance = meters / M_PER_FT;
      }
      else if (unit.indexOf (Messages.inchesUnit) > -1)
      {
        // Inches per meter is 12 / 0.3048006096, about 39.37, so 1 m gives about 39.37 in.
        distance = meters * (IN_PER_FT / M_PER_FT);
      }          
      else if (unit.indexOf (Messages.centimetersUnit) > -1)
      {
        distance = meters * CM_PER_M;
      }
    }
    else
    {
      // The match uses equalsIgnoreCase, so the case of the unit string does not matter. An
      // unknown code leaves the value in meters.
      if (unit.equalsIgnoreCase (Messages.identity ("mi")))
      {
        distance = meters * MI_PER_M;
      }
      else if (unit.equalsIgnoreCase (Messages.identity ("Km")))
      {
        distance = meters * KM_PER_M;
      }
      else if (unit.equalsIgnoreCase (Messages.identity ("ft")))
      {
        distance = meters / M_PER_FT;
      }          
      else if (unit.equalsIgnoreCase (Messages.identity ("in")))
      {
        distance = meters * (IN_PER_FT / M_PER_FT);
      }          
      else if (unit.equalsIgnoreCase (Messages.identity ("cm")))
      {
        distance = meters * CM_PER_M;
      }          
    }  

    return distance;
  }

  // This converts distance measured in designated linear unit of measure to meters.
  public static double convertToMeters (double distance, String unit, boolean descriptive)
  {
    // This is the inverse of convertMetersTo, with the same matching order. For example, 2 km
    // gives 2000 m and 1 ft gives 0.3048006096 m. An unmatched unit returns the distance
    // unchanged.
    if (descriptive)
    {
      if (unit.indexOf (Messages.milesUnit) > -1)
      {
        distance *= M_PER_MI;
      }
      else if (unit.indexOf (Messages.kilometersUnit) > -1)
      {
        distance *= M_PER_KM;
      }          
      else if (unit.indexOf (Messages.feetUnit) > -1)
      {
        distance *= M_PER_FT;
      }
      else if (unit.indexOf (Messages.inchesUnit) > -1)
      {
        distance *= (M_PER_FT / IN_PER_FT);
      }          
      else if (unit.indexOf (Messages.centimetersUnit) > -1)
      {
        distance *= M_PER_CM;
      }
    }
    else
    {
      if (unit.equalsIgnoreCase (Messages.identity ("mi")))
      {
        distance *= M_PER_MI;
      }
      else if (unit.equalsIgnoreCase (Messages.identity ("Km")))
      {
        distance *= M_PER_KM;
      }
      else if (unit.equalsIgnoreCase (Messages.identity ("ft")))
      {
        distance *= M_PER_FT;
      }          
      else if (unit.equalsIgnoreCase (Messages.identity ("in")))
      {
        distance *= (M_PER_FT / IN_PER_FT);
      }          
      else if (unit.equalsIgnoreCase (Messages.identity ("cm")))
      {
        distance *= M_PER_CM;
      }          
    }  

    return distance;
  }

  // This converts a distance measured in "unit" to distance measured in meters.
  public static double convertToMetersFromUnit (double distance, String unit)
  {
    // Most units divide by their per-meter factor, so 250 cm gives 2.5 m and 2 km gives 2000 m.
    // Feet multiply by M_PER_FT instead.
    if (unit.equalsIgnoreCase (Messages.identity ("CM")))
    {
      distance = distance / CM_PER_M;
    }
    else if (unit.equalsIgnoreCase (Messages.identity ("M")))
    {
      // do nothing
    }
    else if (unit.equalsIgnoreCase (Messages.identity ("KM")))
    {
      distance = distance / KM_PER_M;
    }
    else if (unit.equalsIgnoreCase (Messages.identity ("IN")))
    {
      distance = distance / (IN_PER_FT / M_PER_FT);
    }
    else if (unit.equalsIgnoreCase (Messages.identity ("FT")))
    {
      distance = distance * M_PER_FT;
    }
    else if (unit.equalsIgnoreCase (Messages.identity ("MI")))
    {
      distance = distance / MI_PER_M;
    }
    else
    {
      // An unknown code is only printed, and the value is returned unchanged as if it were already
      // in meters.
      System.out.println (Messages.identity ("MapViewerUtil.convertToM() FAILED --> Did not recognize units to convert to."));
    }

    return distance;
  }

}
