/*
 * Hands out new IntValueSetter and LengthSetter wrappers around the session settings' flags and
 * palette, each built under the session lock. Every call returns a fresh wrapper.
 */
package unnamed;

public class SourceFactory implements FlaggedItem {

  public transient GameSession context;

  public SourceFactory( GameSession context) {
    this.context = context;
  }

  public FlagSet getFlags() {
    synchronized (context.lock) {
      IntValueSetter obj = new IntValueSetter(context, context.getSettings().getFlags());
      return obj;
    }
  }

  public Validator getPalette() {
    synchronized (context.lock) {
      LengthSetter obj = new LengthSetter(context, context.getSettings().getPalette());
      return obj;
    }
  }
}
