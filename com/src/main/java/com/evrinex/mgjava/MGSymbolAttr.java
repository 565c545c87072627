package com.evrinex.mgjava;

/**
 * The symbol attribute description of an object; the units arguments name the unit of the size.
 */
public interface MGSymbolAttr {
    public double getHeight(String units);
    public boolean setHeight(double height, String units);
    public double getWidth(String units);
    public boolean setWidth(double width, String units);
    public double getRotation();
    public boolean setRotation(double rotation);
    public String getSymbol();
    public boolean setSymbol(String symbolName);
}
