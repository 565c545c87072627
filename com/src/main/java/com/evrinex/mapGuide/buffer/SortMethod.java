/*
 * Typed constants that pick how SweepTupleArray.sort orders its tuples. find maps an integer back
 * to its constant through m_enums and is declared to throw EnumNotFoundException.
 */
package com.evrinex.mapGuide.buffer;

import com.evrinex.util.EnumNotFoundException;

public class SortMethod extends com.evrinex.util.Enum
{
  public static final SortMethod QUICKSORT   = new SortMethod( 0 );
  public static final SortMethod HEAPSORT    = new SortMethod( 1 );

  private static SortMethod[] m_enums =
  {
    QUICKSORT,
    HEAPSORT
  };

  private SortMethod( int value )
  {
    super( value );
  }

  public static SortMethod find( int value ) throws EnumNotFoundException
  {
    return (SortMethod) find( m_enums, value );
  }
};
