/*
 * Bundles a label, a FillType layer and an int index into one object with public fields.
 */
package unnamed;

/**
 * a reference to a maplayer
 */
public class MapLayerRef {

    public MapLayerRef(String label, FillType layer, int index) {
        this.label = label;
        this.layer = layer;
        this.index = index;
    }
    public String label;
    public FillType layer;
    public int index;
}
