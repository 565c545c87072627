/*
 * Handle to a named layer: name, visibility, opacity, owning feature type, child lookup and item
 * creation, with equals declared explicitly.
 */
package unnamed;

public interface LayerReference {

    public abstract boolean equals(Object obj);

    public abstract FeatureType getOwner();

    public abstract Feature getChild(String name);

    public abstract String getName();

    public abstract boolean isVisible();

    public abstract void setOpacity(double value);

    public abstract Feature addItem(String name, String value1, String value2);
}
