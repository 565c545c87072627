/*
 * Base callback target for a rendering pass; subclasses such as Renderer2 override only the calls
 * they handle. Every method does nothing except computeFit, which hands the input rectangle to the
 * output's set. The calls cover page and section boundaries, drawing primitives, and setters for
 * pen, brush, text state and text properties.
 */
package unnamed;

import java.awt.Image;
import java.util.Vector;

public class RenderListener {
   public void reset() {}
   public void clear() {}
   public void beginPage(String id) {}
   public void endPage() {}
   /**
    * The caller reads the fit from out_fit, not from a return value; by default it is whatever
    * out_fit.set(in_rect) leaves there.
    */
   public void computeFit (FloatRectangle2 in_rect, FloatRectangle2 out_fit) {
      out_fit.set(in_rect);
   }
   public void setProperty(String property, String value) {}
   public void finish() throws RenderException {}
   public void beginSection(String ddname) {}
   public void endSection(String ddname) {}
   public void drawLink (String text, String pageName, String ddName, String ddPropName) {}
   public void addAnnotation(String pageName, String id, String label) {}
   public void drawText (String text, FloatPoint2 point) {}
   public void drawPolyline (float[] xpoints, float[] ypoints, int npoints, FloatRectangle2 pointsRect) {}
   public void drawPolygon (float[] xpoints, float[] ypoints, int npoints, FloatRectangle2 pointsRect) {}
   public void drawPath (Vector commands, FloatRectangle2 pathRect) {}
   public void fillRect (FloatRectangle2 rect) {}
   public void drawRect (FloatRectangle2 rect) {}
   public void drawTextOutline (String text, FloatPoint2 point) {}
   public void drawPoint (FloatPoint2 point) {}
   public void drawImage (FloatRectangle2 rect, Image image) {}
   public void setPen (Style pen) {}
   public void setBrush (Stroke2 brush) {}
   public void setTextState (Fill textState) {}
   public void setTextProperties (TextStyle prop) {}
}
