/*
 * Variant of the coordinate tracker whose click sends the collected points unchanged, with NPTS
 * equal to the stored count and the first point not repeated.
 */
package unnamed;

import java.awt.event.MouseEvent;

public class PointListSender extends CoordinateTracker {

  public PointListSender(MapCanvas canvas, Report report) {
    super(canvas, report);
  }


  public int mouseClicked(MouseEvent event) {
    ShapeTool mode = (ShapeTool) super.owner;
    String params = (new StringBuffer()).append(Messages.identity("NPTS=")).append(count).append(Messages.identity("&LAT="))
                    .append(latList).append(Messages.identity("&LON=")).append(lonList).toString();
    map.sendToUrl(target, params);
    return 0;
  }

}
