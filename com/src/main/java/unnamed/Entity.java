/*
 * Read-only view of an entity's notation name and its public and system identifiers.
 */
package unnamed;

public interface Entity extends XmlNode {
    public String getNotationName();
    public String getPublicId();
    public String getSystemId();
}
