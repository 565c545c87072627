/*
 * Stores four view edges as a Bounds value tied to a GameSession. equals and every getter
 * synchronize on the session lock and call beginCall.
 */
package unnamed;

public class ViewBounds implements Bounds {

  /**
   * Instance field, so each ViewBounds keeps the context it was constructed with.
   */
  public GameSession context;
  /**
   * Marked transient, so default Java serialization leaves these edges out.
   */
  public transient double left, top, right, bottom;

  public ViewBounds(GameSession context) {
    left = top = right = bottom = 0;
    this.context = context;
  }

  public ViewBounds(double left, double top, double right, double bottom, GameSession context) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.context = context;
  }

  public boolean equals(Object obj) {
    synchronized (context.lock) {
      context.beginCall();
      try {
        // A null or non-Bounds argument is reported as an ErrorEvent and yields false. The finally
        // block makes endCall run on every path.
        if (obj == null) {
          context.report(new ErrorEvent(-3, 1, Messages.UNKNOWN_ERROR));
          return false;
        }
        else if (!(obj instanceof Bounds)) {
          context.report(new ErrorEvent(-3, 1, Messages.UNKNOWN_ERROR));
          return false;
        }
        else {
          // Compares all four edges with exact ==, so any Bounds implementation holding the same
          // doubles matches, and NaN edges never do.
          return left == ((Bounds)obj).getLeft() && top == ((Bounds)obj).getTop() && right == ((Bounds)obj).getRight() && bottom == ((Bounds)obj).getBottom();
        }
      }
      finally {
        context.endCall();
      }
    }
  }

  public double getRight() {
    synchronized (context.lock) {
      context.beginCall();
      return right;
    }
  }

  public double getBottom() {
    synchronized (context.lock) {
      context.beginCall();
      return bottom;
    }
  }

  public double getLeft() {
    synchronized (context.lock) {
      context.beginCall();
      return left;
    }
  }

  public double getTop() {
    synchronized (context.lock) {
      context.beginCall();
      return top;
    }
  }
}
