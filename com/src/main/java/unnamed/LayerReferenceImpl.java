/*
 * Implements LayerReference by naming a layer inside a GameSession and passing each request to the
 * session together with that name. Every method holds the session's lock. equals and getChild also
 * bracket their work with beginCall and endCall, and endCall runs in finally even on an early
 * return.
 */
package unnamed;

public class LayerReferenceImpl implements LayerReference {

    /**
     * Both fields are transient, so Java serialization skips them and a deserialized instance has
     * a null session and name.
     */
    public transient GameSession layer;
    public transient String name;

    public LayerReferenceImpl(GameSession view, String layerName) {
        layer = view;
        name = layerName;
    }

    public GameSession getLayer() {
        return layer;
    }

    /**
     * Layers match when their names are equal ignoring case, e.g. "Roads" equals "ROADS". A null
     * argument or one that is not a LayerReference reports an ErrorEvent and returns false.
     */
    public boolean equals(Object other) {
        synchronized (layer.lock) {
            layer.beginCall();
            try {
                if (other == null) {
                    layer.reportError(new ErrorEvent(-3, 1, Messages.invalidReference));
                    return false;
                }
                if (!(other instanceof LayerReference)) {
                    layer.reportError(new ErrorEvent(-3, 1, Messages.invalidReference));
                    return false;
                }
                return name.equalsIgnoreCase(((LayerReference) other).getName());
            } finally {
                layer.endCall();
            }
        }
    }

    public FeatureType getOwner() {
        synchronized (layer.lock) {
            return layer.getFeatureType();
        }
    }

    /**
     * A null name returns null without an error. A name the session's canAccess refuses reports an
     * ErrorEvent and returns null; otherwise a new FeatureImpl wraps the name.
     */
    public Feature getChild(String itemName) {
        synchronized (layer.lock) {
            layer.beginCall();
            try {
                if (itemName == null)
                    return null;
                Object item = null;
                if (layer.canAccess(name, itemName))
                    return new FeatureImpl(this, itemName);
                layer.reportError(new ErrorEvent(-3, 1, Messages.invalidReference));
                return null;
            } finally {
                layer.endCall();
            }
        }
    }

    public String getName() {
        synchronized (layer.lock) {
            return name;
        }
    }

    public boolean isVisible() {
        synchronized (layer.lock) {
            return layer.isVisible(name);
        }
    }

    public void setOpacity(double value) {
        synchronized (layer.lock) {
            layer.setOpacity(name, value);
        }
    }

    public Feature addItem(String itemName, String value1, String value2) {
        synchronized (layer.lock) {
            return layer.addItem(this, itemName, value1, value2);
        }
    }
}
