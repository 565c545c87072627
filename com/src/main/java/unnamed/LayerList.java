/*
 * Keeps a map's layers in order alongside a parallel list of source names, with one name per layer
 * at the same index. Layers added through addLayer or insertLayer get an empty name, while
 * loadLayers rebuilds both lists from child sources whose names carry a layer prefix.
 * getLayerSource maps a layer back to its data source by looking that name up under the root of
 * the map given to setMap.
 */
package unnamed;

import java.util.Vector;

public class LayerList {
    public MapDocument2 map = null;
    public Vector layers = new Vector();
    public Vector layerSources = new Vector();
    public Vector pending = new Vector();

    public int getLayerCount() {
        return layers.size();
    }

    /**
     * An index at or past the end gives null instead of throwing, but a negative index still
     * reaches elementAt and throws.
     */
    public MapLayer3 getLayer(int index) {
        if (layers == null) {
            return null;
        }
        else if (layers.size() > index) {
            return (MapLayer3)layers.elementAt(index);
        }
        else {
            return null;
        }
    }

    public void addLayer(MapLayer3 layer) {
        insertLayer(getLayerCount(), layer);
    }

    /**
     * Inserts into both vectors at the same index so their positions stay aligned; an index
     * outside 0 to the count makes the first insert throw before either list changes.
     */
    public void insertLayer(int index, MapLayer3 layer) {
        layers.insertElementAt(layer, index);
        layerSources.insertElementAt(Messages.identity(""), index);
        layer.setDataSource(this);
    }

    public void removeLayer(int index) {
        layers.removeElementAt(index);
        layerSources.removeElementAt(index);
    }

    public void clearLayers() {
        layers.removeAllElements();
        layerSources.removeAllElements();
        pending.removeAllElements();
    }

    public int indexOfLayer(MapLayer3 layer) {
        if (layers == null) {
            return -1;
        }
        else {
            return layers.indexOf(layer);
        }
    }

    public void setMap(MapDocument2 map) {
        this.map = map;
    }

    /**
     * count is a running total carried in from the caller. Each accepted layer adds one and
     * reports the new total, so two layers found with count 5 report 6, then 7, and 7 is returned.
     * pending is left untouched here.
     */
    public int loadLayers(DataSource root, int count, Progress progress) throws FormatException {
        try {
            layers.removeAllElements();
            layerSources.removeAllElements();
            DataSourceIterator elements = root.getElements();
            while (elements.hasNext()) {
                Object o = elements.next();
                if (o instanceof DataSource) {
                    DataSource source = (DataSource)o;
                    String name = source.getName();
                    if (name.startsWith(Messages.identity("MapLayer_")) ||
                        name.startsWith(Messages.identity("RasterMapLayer_")) ||
                        name.startsWith(Messages.identity("DrawingMapLayer_"))) {
                        DataSource childSource = root.getChild(name, 2);
                        MapLayer3 layer = new MapLayer3(childSource);
                        layer.setDataSource(this);
                        layerSources.addElement(name);
                        layers.addElement(layer);
                        count++;
                        progress.setProgress((double) count);
                    }
                }
            }
            return count;
        } catch (StreamException e) {
            throw new FormatException(ErrorCode.READ_ERROR);
        }
    }

    /**
     * Uses the last index of the layer, so a layer listed twice resolves through its later entry.
     * Returns null for an unknown layer, an empty or null name, no map, or a map without a root.
     */
    public DataSource getLayerSource(MapLayer3 layer) throws FormatException {
        int index = layers.lastIndexOf(layer);
        if (index < 0) {
            return null;
        } else {
            // obtain datasource from source vector
            if (layerSources.size() <= index) {
                throw new FormatException(ErrorCode.READ_ERROR);
            }
            String sourceKey = (String)layerSources.elementAt(index);
            if (sourceKey == null) {
                return null;
            } else if (sourceKey.length() < 1) {
                return null;
            }
            if (null == map) {
                return null;
            }
            try {
                DataSource root = map.getRoot();
                if (null == root) {
                    return null;
                }
                return root.getChild(sourceKey, 2);
            }
            catch (StreamException e) {
                throw new FormatException(ErrorCode.READ_ERROR);
            }
        }
    }

}
