/*
 * Marker type for entity reference nodes, adding no members to the node contract.
 */
package unnamed;

public interface EntityReference extends XmlNode {
}
