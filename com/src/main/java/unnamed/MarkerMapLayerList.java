/*
 * Attribute set list whose factory method creates a new MarkerMapLayer per call.
 */
package unnamed;

@SuppressWarnings("serial")
public class MarkerMapLayerList extends AttributeSetList implements Cloneable
{
	public AttributeSet createAttributeSet()
	{ return new unnamed.MarkerMapLayer(); }
}
