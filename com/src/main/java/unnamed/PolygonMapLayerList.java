/*
 * Attribute set list whose factory method creates a new PolygonMapLayer per call.
 */
package unnamed;

@SuppressWarnings("serial")
public class PolygonMapLayerList extends AttributeSetList implements Cloneable
{
	public AttributeSet createAttributeSet()
	{ return new unnamed.PolygonMapLayer(); }
}
