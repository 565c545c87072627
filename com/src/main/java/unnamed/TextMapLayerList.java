/*
 * Attribute set list whose factory method creates a new TextMapLayer per call.
 */
package unnamed;

@SuppressWarnings("serial")
public class TextMapLayerList extends AttributeSetList implements Cloneable
{
	public AttributeSet createAttributeSet()
	{ return new unnamed.TextMapLayer(); }
}
