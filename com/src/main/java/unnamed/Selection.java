/*
 * A plain mutable holder. Every field starts as null and is public, so callers can read or assign
 * it directly as well as through the accessors.
 */
package unnamed;

/**
 * Holds a selected symbol together with its bounds and owning layer.
 */
public class Selection
{
   public Element2 symbol = null;
   public FloatRectangle2 bounds = null;
	public ShapeLayer shape = null;
	public Selection()
   {}
	public void setSymbol(Element2 symbol)
   {
      this.symbol = symbol;
   }
	public Element2 getSymbol()
   {
      return this.symbol;
   }
	public void setBounds(FloatRectangle2 box)
   {
      this.bounds = box;
   }
	public FloatRectangle2 getBounds()
   {
      return this.bounds;
   }
	public void setShape(ShapeLayer shape)
   {
      this.shape = shape;
   }
}
