/*
 * Holds a min/max pair of doubles in x and y as a DoubleRange. Every read and write synchronizes
 * on the session lock, so the context must be non-null.
 */
package unnamed;

//mutable pair of doubles
public class MutablePoint implements DoubleRange {
  public transient double x, y; //min, max
  public transient GameSession context;

  public MutablePoint(GameSession context) {
    x = y = 0;
    this.context = context;
  }

  public MutablePoint(double min, double max, GameSession context) {
    x = min; y = max;
    this.context = context;
  }

  public boolean equals(Object obj) {
    synchronized (context.lock) {
      context.beginCall();
      try {
        if (obj == null) {
          context.report(new ErrorEvent(-3, 1, Messages.UNKNOWN_ERROR));
          return false;
        }
        else if (!(obj instanceof DoubleRange)) {
          context.report(new ErrorEvent(-3, 1, Messages.UNKNOWN_ERROR));
          return false;
        }
        else {
          // Uses exact == on doubles against any DoubleRange, so NaN never matches and 0.0 matches
          // -0.0. For example, (1.0, 2.0) equals any range with min 1.0 and max 2.0.
          return x == ((DoubleRange)obj).getMin() && y == ((DoubleRange)obj).getMax();
        }
      }
      finally {
        context.endCall();
      }
    }
  }

  public double getMin() {
    synchronized (context.lock) {
      return x;
    }
  }

  public double getMax() {
    synchronized (context.lock) {
      return y;
    }
  }
  public void setMin(double range) {
    synchronized (context.lock) {
      x = range;
    }
  }

  public void setMax(double range) {
    synchronized (context.lock) {
      y = range;
    }
  }
}
