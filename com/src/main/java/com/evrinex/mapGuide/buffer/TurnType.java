/*
 * Four typed constants, with values 0 to 3, named for kinds of turn. find maps an integer back to
 * its constant by searching m_enums and is declared to throw EnumNotFoundException.
 */
package com.evrinex.mapGuide.buffer;

import com.evrinex.util.EnumNotFoundException;

public class TurnType extends com.evrinex.util.Enum
{
  public static final TurnType LEFT_TURN      = new TurnType( 0 );
  public static final TurnType RIGHT_TURN     = new TurnType( 1 );
  public static final TurnType NO_TURN        = new TurnType( 2 );
  public static final TurnType DOUBLES_BACK   = new TurnType( 3 );

  private static TurnType[] m_enums =
  {
    LEFT_TURN,
    RIGHT_TURN,
    NO_TURN,
    DOUBLES_BACK
  };

  private TurnType( int value )
  {
    super( value );
  }

  public static TurnType find( int value ) throws EnumNotFoundException
  {
    return (TurnType) find( m_enums, value );
  }
};
