/*
 * Collects pointer presses on the map as longitude/latitude pairs and sends them as a request
 * string. Each press converts the screen point to geographic coordinates and appends it to
 * comma-separated latitude and longitude lists. A click then sends NPTS, LAT and LON parameters to
 * the target Report through the map canvas.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;

public class CoordinateTracker extends MouseHandler {

    public CoordinateTracker(MapCanvas canvas, Report ui) {
        lat = 0.0;
        lon = 0.0;
        latList = Messages.identity("");
        lonList = Messages.identity("");
        target = null;
        count = 0;
        map = canvas;
        target = ui;
    }

    public void mousePressed(MouseEvent event) {
        Point point = super.owner.toPoint(event);
        addPoint(point);
    }

    public int getMode(int event) {
        return 0;
    }

    public int getDefaultMode() {
        return 0;
    }

    // Closes the point list with the first point and sends it; the stored count is left unchanged
    public int mouseClicked(MouseEvent event) {
        ShapeTool mode = (ShapeTool) super.owner;
        int total = count;
        total++;
        // Appends the first point again so the sent list forms a closed ring. With lon,lat points
        // (1,2) and (3,4), LAT becomes "2.0,4.0,2.0" and NPTS is 3.
        String closedLat = (new StringBuffer()).append(latList).append(Messages.identity(",")).append(lat).toString();
        String closedLon = (new StringBuffer()).append(lonList).append(Messages.identity(",")).append(lon).toString();
        String params = (new StringBuffer()).append(Messages.identity("NPTS=")).append(total).append(Messages.identity("&LAT="))
                        .append(closedLat).append(Messages.identity("&LON=")).append(closedLon).toString();
        map.sendToUrl(target, params);
        return 0;
    }

    /**
     * Turns a screen pixel into geographic coordinates in three steps: it undoes the render
     * buffer's view transform, projects into map coordinates, then unprojects. ll[0] is longitude
     * and ll[1] is latitude.
     */
    private void addPoint(Point scrpt) {
        FloatPoint2 ptsrc = new FloatPoint2(scrpt.x, scrpt.y);
        FloatPoint2 ptwrd = new FloatPoint2(0F, 0F);
        DoublePoint2 pt = new DoublePoint2(0.0D, 0.0D);
        map.getRenderBuffer().inverseTransformPoint(ptsrc, ptwrd);
        map.getMapModel().projectPoint(ptwrd, pt);
        double ll[] = map.getMapModel().unprojectCoords(pt.x, pt.y);
        // For a non-geographic model, a result outside -180..180 longitude or -90..90 latitude is
        // dropped without being counted.
        if (!map.getMapModel().isGeographic() && (ll[0] < -180D || ll[0] > 180D || ll[1] < -90D || ll[1] > 90D)) {
            return;
        }
        // The first point is also kept in lat and lon, which mouseClicked uses to close the ring.
        if (latList.length() == 0) {
            lat = ll[1];
            lon = ll[0];
            latList = (new StringBuffer()).append(latList).append(lat).toString();
            lonList = (new StringBuffer()).append(lonList).append(lon).toString();
        } else {
            latList = (new StringBuffer()).append(latList).append(Messages.identity(",")).append(ll[1]).toString();
            lonList = (new StringBuffer()).append(lonList).append(Messages.identity(",")).append(ll[0]).toString();
        }
        count++;
    }

    public MapCanvas map;
    public double lat;
    public double lon;
    public String latList;
    public String lonList;
    public Report target;
    public int count;
}
