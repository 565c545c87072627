package unnamed;

/**
 * Mutable min and max pair with value equality.
 */
public interface DoubleRange {

    public abstract boolean equals(Object obj);

    public abstract double getMin();

    public abstract double getMax();

    public abstract void setMin(double value);

    public abstract void setMax(double value);
}
