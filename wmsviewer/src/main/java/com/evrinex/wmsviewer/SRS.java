/*
 * Holds the layers available in one spatial reference system, named by its code. Layers are kept
 * in insertion order for indexed access and also in a map for lookup by name.
 */
package com.evrinex.wmsviewer;

import com.evrinex.wmsadmin.BoundingBox;
import com.evrinex.wmsadmin.Layer;

import java.util.Hashtable;
import java.util.Vector;

public class SRS {
    private String name;

    /**
     * Null until setBoundingBox is called.
     */
    private BoundingBox boundingBox = null;
    private Vector layers;
    private Hashtable layerMap;

    public SRS(String name) {
        this.name = name;
        layers = new Vector();
        layerMap = new Hashtable();
    }

    public Layer[] getLayerArray() {
        Layer[] list = new Layer[layers.size()];

        for (int i = 0; i < list.length; i++) {
            list[i] = (Layer) layers.elementAt(i);
        }

        return list;
    }

    public String getName() {
        return name;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(BoundingBox bb) {
        this.boundingBox = bb;
    }

    /**
     * Adding a second layer with the same name appends it to the list, while the name lookup then
     * returns only the newer one.
     */
    public void addLayer(Layer layer) {
        layers.add(layer);
        layerMap.put(layer.getName(), layer);
    }

    public int getLayerCount() {
        return layers.size();
    }

    public Layer getLayerAt(int index) {
        return (Layer) layers.elementAt(index);
    }

    public Layer getLayerByName(String layerName) {
        return (Layer) layerMap.get(layerName);
    }
}
