/*
 * Marker type for CDATA section nodes, adding nothing to the character data contract.
 */
package unnamed;

public interface CdataSection extends CharacterDataApi {
}
