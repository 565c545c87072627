package com.evrinex.mgjava;

import java.util.Vector;

/**
 * The map objects selected on a map; redraw tells whether the map is redrawn after the change.
 */
public interface MGSelection {
    public void addObject(MGMapObject mapObject, boolean redraw);
    public void addObjects(Vector mapObjects, boolean redraw);
    public void addObjectsEx(MGCollection mapObjects, boolean redraw);
    public void removeObject(MGMapObject mapObject, boolean redraw);
    public void removeObjects(Vector mapObjects, boolean redraw);
    public void removeObjectsEx(MGCollection mapObjects, boolean redraw);
    public void clear();
    public int getNumObjects();
    public Vector getMapObjects(MGMapLayer layer);
    public MGCollection getMapObjectsEx(MGMapLayer layer);
    public String getAsString(MGMapLayer layer, String clsid);
}
