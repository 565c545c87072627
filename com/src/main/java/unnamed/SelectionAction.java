/*
 * Mouse handler whose default-mode step passes the owning label tool's report and last point to
 * the canvas as a link.
 */
package unnamed;

import java.awt.Point;

public class SelectionAction extends MouseHandler {
   public SelectionAction(MapCanvas handler) {
      this.handler = handler;
   }

   public int getDefaultMode() {
      LabelTool owner = (LabelTool)super.owner;
      Report plr = owner.getLabel();
      Point point = owner.getLastPoint();
      this.handler.submitLinkAtPoint(point, plr);
      return 0;
   }

   public MapCanvas handler;
}
