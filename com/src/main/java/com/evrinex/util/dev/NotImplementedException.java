package com.evrinex.util.dev;

import com.evrinex.mapGuide.locale.Res;

/**
 * Thrown from code that has not been implemented yet.
 */
public class NotImplementedException extends RuntimeException
{
  public NotImplementedException()
  {
    super();
  }

  public NotImplementedException(String msg)
  {
    super(msg);
  }

  /**
   * Always throws, so a call to it marks code that must not be reached yet.
   */
  public static void raise()
  {
    throw new NotImplementedException(Res.noXlt("This is a design spec"));
  }

  // Test
  public static void main(String[] argv)
  {
    raise();
  }
}
