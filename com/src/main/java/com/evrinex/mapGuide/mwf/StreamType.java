package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

/**
 *  Type of streams available for streaming addresses or locations into a stream
 *  buffer.
 */

public class StreamType extends com.evrinex.util.Enum
{
  public static final StreamType ADDRESS = new StreamType(1);
  public static final StreamType LOCATION = new StreamType(2);

  /**
   * Values start at 1, so 0 is not a valid StreamType.
   */
  private static StreamType[] m_enums =
  {
    ADDRESS, LOCATION,
  };

  private StreamType(int i)
  {
    super(i);
  }

  /*
   *  Find a StreamType object by using it's integer value.
   */

  public static StreamType find(int i) throws EnumNotFoundException
  {
    // Only 1 and 2 resolve; 0 or any other value gives EnumNotFoundException.
    return (StreamType) find(m_enums, i);
  }
}
