/*
 * Turns rendering callbacks into shapes stored on pages of a Deck. beginPage creates a Page and
 * adds it to the deck. Each draw call made while a page is open builds a shape, styles it from the
 * current State and adds it with its bounds. Draw calls made with no open page are ignored. reset
 * and clear drop the page and reinitialise or empty the State.
 */
package unnamed;

import java.awt.Image;
import java.util.Vector;

public class Renderer2 extends RenderListener {
   public Deck dataSurface;
   public Page page;
   public State state = new State();

   /**
    * Current drawing attributes, all null until init runs, because the constructor calls clear.
    */
   public class State {
      public Style style;
      public Stroke2 stroke;
      public Fill fill;
      public TextStyle text;
      public boolean active;
      public final RenderListener renderer;

      State() { 
         renderer = Renderer2.this;
         clear();
      }

      public void init() {
         if (active) {
            clear();
         }
         style = new Style();
         stroke = new Stroke2();
         fill = new Fill();
         text = new TextStyle();
         active = true;
      }

      public void clear() {
         style = null;
         stroke = null;
         fill = null;
         text = null;
         active = false;
      }

      /**
       * Each setter stores a new object built from the argument rather than the argument itself.
       */
      public void setStyle(Style value) {
         style = new Style(value);
      }

      public Style getStyle() {
         return style;
      }

      public void setStroke(Stroke2 value) {
         stroke = new Stroke2(value);
      }

      public Stroke2 getStroke() {
         return stroke;
      }

      public void setFill(Fill value) {
         fill = new Fill(value);
      }

      public Fill getFill() {
         return fill;
      }

      public void setText(TextStyle value) {
         text = new TextStyle(value);
      }

      public TextStyle getText() {
         return text;
      }
   }

   public Renderer2(Deck model) {
      dataSurface = model;
      page = null;
   }

   /**
    * Drops the open page and gives State new default attributes, so drawText works even before any
    * setTextProperties call.
    */
   public void reset() {
      page = null;
      state.init();
   }

   public void clear() {
      page = null;
      state.clear();
   }

   /**
    * The deck keeps every page added here; endPage only drops this reference.
    */
   public void beginPage(String name) {
      page = new Page(name, dataSurface);
      dataSurface.addPage(page);
   }

   public void endPage() {
      page = null;
   }

   /**
    * Writes into fitRect the largest rectangle with the canvas's aspect ratio that fits in the
    * unit square, centred in it. Example: a 200×100 canvas gives aspect 2 and half = 0.5·(1 − 0.5)
    * = 0.25, so x spans 0–1 and y 0.25–0.75. A 100×200 canvas gives x 0.25–0.75. Zero height with
    * positive width makes the aspect infinite and collapses y to 0.5–0.5.
    */
   public void computeFit (FloatRectangle2 canvas, FloatRectangle2 fitRect) {
      float canvasAspect = canvas.width / canvas.height;

      if (canvasAspect >= 1) {
         fitRect.x = 0;
         fitRect.setMaxX(1);
         float half = 0.5F * (1.0F - 1.0F / canvasAspect);
         fitRect.y = half;
         fitRect.setMaxY(1 - half);
      } else {
         fitRect.y = 0;
         fitRect.setMaxY(1);
         float half = 0.5F * (1 - canvasAspect);
         fitRect.x = half;
         fitRect.setMaxX(1 - half);
      }
   }
	
   /**
    * Only polylines use State's style, set by setPen; the polygon, path and rectangle calls use
    * stroke and fill instead.
    */
   public void drawPolyline (float[] xpoints, float[] ypoints, int npoints, FloatRectangle2 pointsRect) {
      if (page == null) {
         return;
      }
      LineDraw lines = new Polyline(xpoints, ypoints, npoints);
      lines.setPen(state.getStyle());

      page.addShape(lines, pointsRect);
   }

   public void drawPoint (FloatPoint2 point) {
      if (page == null) {
         return;
      }
      page.setScale(point);
   }

   public void drawPolygon (float[] xpoints, float[] ypoints, int npoints, FloatRectangle2 polygonRect) {
      if (page == null) {
         return;
      }
      Curve polygon = new Curve(xpoints, ypoints, npoints);
      polygon.setStroke(state.getStroke());
      polygon.setFill(state.getFill());

      page.addShape(polygon, polygonRect);
   }

   public void drawPath (Vector parts, FloatRectangle2 pathRect) {
      if (page == null) {
         return;
      }
      Shape2 path = new CompositeShape(parts);
      path.setStroke(state.getStroke());
      path.setFill(state.getFill());

      page.addShape(path, pathRect);
   }

   public void fillRect (FloatRectangle2 rect) {
      if (page == null) {
         return;
      }
      Shape2 filledRect = new RectShape (rect);
      filledRect.setStroke(state.getStroke());
      filledRect.setFill(state.getFill());

      page.addShape(filledRect, rect);
   }

   public void drawRect (FloatRectangle2 rect) {
      if (page == null) {
         return;
      }
      Shape2 ellipse = new EllipseShape (rect);
      ellipse.setStroke(state.getStroke());
      ellipse.setFill(state.getFill());

      page.addShape(ellipse, rect);
   }

   /**
    * The bounds come from the label's own boundsView, not from the caller. The text state must be
    * set by reset or setTextProperties; otherwise getText returns null and this throws
    * NullPointerException.
    */
   public void drawText (String text, FloatPoint2 point) {
      if (page == null) {
         return;
      }
      TextStyle state_data = state.getText();
      TextLabel textIcon = new TextLabel (text, point, state_data.getFillColor());
      textIcon.setTextProperties(state_data);

      FloatRectangle2 textRect = textIcon.boundsView();
      page.addShape(textIcon, textRect);
   }

   public void drawImage (FloatRectangle2 rect, Image image) {
      if (page == null) {
         return;
      }
      ImageItem imageItem = new ImageItem(rect, image);

      page.addShape(imageItem, rect);
   }

   /**
    * The setter callbacks map onto State as follows: pen to style, brush to stroke, text state to
    * fill, and text properties to text.
    */
   public void setPen (Style pen) {
      state.setStyle(pen);
   }

   public void setBrush (Stroke2 brush) {
      state.setStroke(brush);
   }

   public void setTextState (Fill fill) {
      state.setFill(fill);
   }

   public void setTextProperties (TextStyle text) {
      state.setText(text);
   }
}
