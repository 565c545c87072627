/*
 * An EventObject that carries an integer mode. The factories create modes 0, 1 and 2 and the
 * predicates test for them, while the public constructor and field accept any int.
 */
package unnamed;

import java.util.EventObject;

public class ModeEvent extends EventObject
{
  public int mode = 0;

  public ModeEvent(Object source, int mode)
  {
    super(source);
    this.mode = mode;
  }

  public static ModeEvent createMode0(Object source)
  {
    return new ModeEvent(source, 0);
  }

  public static ModeEvent createMode1(Object source)
  {
    return new ModeEvent(source, 1);
  }

  public static ModeEvent createMode2(Object source)
  {
    return new ModeEvent(source, 2);
  }

  public boolean isMode0()
  {
    return mode == 0;
  }

  public boolean isMode1()
  {
    return mode == 1;
  }

  public boolean isMode2()
  {
    return mode == 2;
  }
}
