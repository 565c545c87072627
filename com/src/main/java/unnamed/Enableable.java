package unnamed;

/** A node that can be enabled or disabled. */
public interface Enableable extends XmlNode {
    /** @return whether the object is enabled */
    public boolean isEnabled();
}
