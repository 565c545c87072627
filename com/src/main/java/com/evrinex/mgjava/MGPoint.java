package com.evrinex.mgjava;

/**
 * Mutable x and y pair of map coordinates with value equality.
 */
public interface MGPoint {

    public abstract boolean equals(Object obj);

    public abstract double getX();

    public abstract double getY();

    public abstract void setX(double value);

    public abstract void setY(double value);
}
