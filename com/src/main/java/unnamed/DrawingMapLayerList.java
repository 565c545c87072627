/*
 * Attribute set list whose factory method yields a new DrawingMapLayer2 on each call.
 */
package unnamed;

public class DrawingMapLayerList extends AttributeSetList
{
	public AttributeSet createAttributeSet()
	{ return new unnamed.DrawingMapLayer2(); }
}
