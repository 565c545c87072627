/*
 * Declares an unchecked exception whose static raise method does nothing, so main, which calls
 * raise, completes without throwing.
 */
package com.evrinex.util.dev;

public class NotTestedException extends RuntimeException
{
  public NotTestedException()
  {
    super();
  }

  public NotTestedException(String msg)
  {
    super(msg);
  }

  // Does nothing.
  public static void raise()
  {                              
  }

  // Test
  public static void main(String[] argv)
  {
    raise();
  }



}
