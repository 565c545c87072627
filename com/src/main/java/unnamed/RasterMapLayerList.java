/*
 * Attribute set list whose factory method creates a new RasterMapLayer per call.
 */
package unnamed;

@SuppressWarnings("serial")
public class RasterMapLayerList extends AttributeSetList implements Cloneable
{
	public AttributeSet createAttributeSet()
	{ return new unnamed.RasterMapLayer(); }
}
