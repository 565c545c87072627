package com.evrinex.mgjava;

/** Represents objects on a map layer */
public interface MGMapObject {
    /**
     * Implementations are expected to keep equals consistent with getKey when map objects are
     * compared or stored.
     */
    public boolean equals(Object aMapObject);
    public String getName();
    public void setName(String value);
    public String getLink();
    public void setLink(String value);
    public MGMapLayer getMapLayer();
    public String getKey();
    public String getType();
    public double getArea();
    public double getLength();
    public MGExtent getExtent();

    /** Fills the two collections with the object's vertices
     * @param coordX receives the x coordinates
     * @param coordY receives the y coordinates
     * @return the number of vertices */
    public int getVertices(MGCollection coordX, MGCollection coordY);

    public boolean addCirclePrimitive(MGPoint position, boolean pixelDiam, double diameter, String color, int scaleCenter);
    public boolean addPolygonPrimitive(MGCollection outerCoordsX, MGCollection outerCoordsY, boolean pixelThickness);
    public boolean addPolylinePrimitive(MGCollection verticesX, MGCollection verticesY, boolean pixelThickness);

    /** Adds a symbol primitive at the given position */
    public boolean addSymbolPrimitive(MGPoint position, boolean centered);
    public boolean addTextPrimitive(MGPoint position, boolean centered, String text);

    /** Returns the extent of this object */
    public MGExtentEx getExtentEx(boolean optimized);
    public MGCollection getPrimitives();
}
