/*
 * A placed item that carries a text label; it sets the label as the target's second name only
 * while the inherited render runs, then resets that name to null.
 */
package unnamed;

public class LabelPoint extends PlacedItem
{
   public String label;
   public LabelPoint(Page target, FloatPoint2 point, float height, String label)
   {
      super(target, point, height, height, 0f);
      this.label = label;
   }
   public void render(Renderer target, boolean selected)
   {
      this.getTarget().setName2(label);
      super.render(target, selected);
      this.getTarget().setName2((String)null);
   }
}
