/*
 * A map layer whose children may be polygon-like shapes (Curve, CompositeShape), polylines
 * (Polyline, ElementGroup), placed items or text labels, each handled by instanceof dispatch.
 * describe, getCorners and getOutline pick one child by key and map its coordinates through the
 * MapSession of the parent MapLayer2. compute turns each child into a Metrics outline and, when
 * there are several children, combines them with ShapeCollector. addShape and addLabel work the
 * other way: they convert incoming points into map space through toMapPoint or fillParts, add the
 * new geometry, and pass its bounds to the session view when the view asks for them.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class ShapeLayer extends MapLabel
{
   public boolean selected = false;
   public ShapeLayer(String name, String desc, MapLayer2 coll)
   {
      super(name, desc, coll);
   }
   /**
    * The grid argument is ignored, and faded is forwarded as the flag of the inherited render.
    */
   public void draw(Renderer renderer, AttributeSet grid, boolean faded)
   {
      super.render(renderer, faded);
   }
   /**
    * A layer with several elements in centroid mode is hit only when the shape contains the
    * layer's center. Every other case uses the inherited test.
    */
   public boolean hitTest(Shape3 shape)
   {
      if (shape.getMode() == AnchorMode.CENTROID && getElementCount() > 1)
      {
         return shape.containsPoint(this.getCenter());
      }
      else
      {
         return super.hitTest(shape);
      }
   }
   /**
    * Builds one Metrics per child and writes the result into tracker. The monitor is advanced once
    * per child and once more for the final merge.
    */
   public void compute(float flatness, ProgressMonitor monitor, Metrics tracker)
   throws GeometryException
   {
      Vector containers = new Vector();
      // Passed unchanged to every renderer and outline builder, along with flatness.
      int divisions = 24;
      Metrics candidate = null;
      int count = this.getElementCount();
      // Step count is set only for multi-child layers; a single child runs against whatever the
      // monitor was already configured with.
      if (count > 1)
      {
         monitor.setSteps(2);
      }
      Enumeration iterator = children();
      MapNode node = null;
      // Cancellation is checked before each child, so a cancel stops the loop at the next child
      // boundary.
      while (iterator.hasMoreElements() && !monitor.isCancelled())
      {
         node = (MapNode)iterator.nextElement();
         monitor.beginStep();
         candidate = new Metrics();
         // Curve is assignable to Polyline (see getOutline), so it must be tested before Polyline
         // to reach the polygon renderer.
         if (node instanceof Curve)
         {
            new PolygonRenderer((Curve)node, divisions, flatness).compute(monitor, candidate);
         }
         else if (node instanceof CompositeShape)
         {
            new PolygonRenderer((CompositeShape)node, divisions, flatness).compute(monitor, candidate);
         }
         else if (node instanceof Polyline)
         {
            new PolylineRenderer((Polyline)node, divisions, flatness).compute(monitor, candidate);
         }
         else if (node instanceof ElementGroup)
         {
            new PolylineRenderer((ElementGroup)node, divisions, flatness).compute(monitor, candidate);
         }
         else if (node instanceof PlacedItem)
         {
            FloatPoint2 point = ((PlacedItem)node).getOrigin();
            new CircleBuilder(divisions, flatness).buildOutline(point, candidate);
         }
         else if (node instanceof TextLabel)
         {
            FloatPoint2 point = ((TextLabel)node).getPosition();
            new CircleBuilder(divisions, flatness).buildOutline(point, candidate);
         }
         monitor.endStep();
         // Only multi-child layers keep every candidate; with one child, the last candidate is
         // reused below.
         if (count > 1)
         {
            containers.addElement(candidate);
         }
      }
      // This step covers the combine or merge phase; a cancel seen here returns before tracker is
      // touched.
      monitor.beginStep();
      if (monitor.isCancelled())
      {
         return;
      }
      if (count > 1)
      {
         new ShapeCollector().run(containers, monitor, tracker);
         monitor.endStep();
      }
      else
      {
         // With exactly one child, its Metrics is merged directly. With no children, candidate is
         // still null at this point.
         tracker.merge(candidate);
      }
   }
   /**
    * Returns a label for the layer or for the child at key. An empty layer gives "Unknown", a
    * merged multi-child layer gives "Collection", and otherwise the child's type decides.
    */
   public String describe(int key, boolean merged)
   {
      String buffer = new String(Labels.get("Unknown"));
      int count = this.getElementCount();
      if (count == 0)
      {
         buffer = Labels.get("Unknown");
      }
      else if (merged && count > 1)
      {
         buffer = Labels.get("Collection");
      }
      else
      {
         MapNode node = this.getChildAt2(key);
         if (node != null)
         {
            // Curve precedes Polyline here, as in compute, so a Curve reports "Polygon" rather
            // than "Polyline".
            if (node instanceof Curve)
            {
               buffer = Labels.get("Polygon");
            }
            else if (node instanceof CompositeShape)
            {
               buffer = Labels.get("Polygon");
            }
            else if (node instanceof Polyline)
            {
               buffer = Labels.get("Polyline");
            }
            else if (node instanceof ElementGroup)
            {
               buffer = Labels.get("Polyline");
            }
            else if (node instanceof TextLabel)
            {
               buffer = Labels.get("Text");
            }
            else if (node instanceof PlacedItem)
            {
               buffer = Labels.get("Point");
            }
         }
      }
      return buffer;
   }
   /**
    * Returns {x0, y0, x1, y1} for the child at key, in transformed map coordinates when world is
    * true and screen coordinates otherwise. It returns null when the key finds no child.
    */
   public double[] getCorners(boolean world, int key, boolean merged)
   {
      double[] buffer = null;
      if (merged)
      {
         buffer = super.getCorners(world, key, merged);
      }
      else
      {
         MapNode node = this.getChildAt2(key);
         if (node != null)
         {
            MapSession session = ((MapLayer2)this.getParent()).getMap();
            FloatRectangle2 box = node.getBounds();
            // Opposite corners of the child's box; a box at (2, 3) sized 4 by 5 gives (2, 3) and
            // (6, 8).
            FloatPoint2 first = new FloatPoint2(box.x, box.y);
            FloatPoint2 last = new FloatPoint2(box.x + box.width, box.y + box.height);
            DoublePoint2 start = new DoublePoint2();
            DoublePoint2 end = new DoublePoint2();
            session.applyTransform(first, start);
            session.applyTransform(last, end);
            buffer = new double[4];
            if (world)
            {
               buffer[0] = start.x;
               buffer[1] = start.y;
               buffer[2] = end.x;
               buffer[3] = end.y;
            }
            else
            {
               // Screen output first transforms into map space and then converts each corner to
               // screen.
               double[] p0 = session.toScreen(start.x, start.y);
               double[] p1 = session.toScreen(end.x, end.y);
               buffer[0] = p0[0];
               buffer[1] = p0[1];
               buffer[2] = p1[0];
               buffer[3] = p1[1];
            }
         }
      }
      return buffer;
   }
   /**
    * Appends the child's transformed vertices to points and one size per part to counts, and
    * returns the number of parts. parts must have room for index 0, which receives the total
    * vertex count.
    */
   public int getOutline(Vector points, Vector counts, int[] parts, int key)
   {
      int shapes = 0;
      // Reset first, so point-like children and a disabled or missing child leave 0 here.
      parts[0] = 0;
      // When layer settings are disabled, the result is 0 and the vectors are left untouched.
      if (((MapLayer2)this.getParent()).getLayerSettings().isEnabled())
      {
         MapNode node = this.getChildAt2(key);
         if (node != null)
         {
            DoublePoint2 point = null;
            MapSession session = ((MapLayer2)this.getParent()).getMap();
            // Point-like children yield one part of one vertex, with parts[0] left at 0.
            if (node instanceof PlacedItem)
            {
               shapes = 1;
               FloatPoint2 origin = ((PlacedItem)node).getOrigin();
               point = new DoublePoint2();
               session.applyTransform(origin, point);
               points.addElement(point);
               counts.addElement(new Integer(1));
            }
            else if (node instanceof TextLabel)
            {
               shapes = 1;
               FloatPoint2 position = ((TextLabel)node).getPosition();
               point = new DoublePoint2();
               session.applyTransform(position, point);
               points.addElement(point);
               counts.addElement(new Integer(1));
            }
            else if (node instanceof Curve)
            {
               Polyline curve = (Curve)node;
               shapes = 1;
               parts[0] = curve.getPointCount();
               counts.addElement(new Integer(parts[0]));
               for (int attempt = 0; attempt < parts[0]; attempt++)
               {
                  FloatPoint2 vertex = curve.getPoint(attempt);
                  point = new DoublePoint2();
                  session.applyTransform(vertex, point);
                  points.addElement(point);
               }
            }
            else if (node instanceof CompositeShape)
            {
               CompositeShape curve = (CompositeShape)node;
               // Multi-part shapes add one counts entry per part. For parts of 4 and 3 vertices,
               // the result is 2, parts[0] is 7, counts is [4, 3] and 7 points are appended in
               // part order.
               shapes = curve.getPartCount();
               parts[0] = curve.totalPointCount();
               for (int attempt = 0; attempt < shapes; attempt++)
               {
                  int size = curve.pointCountOf(attempt);
                  counts.addElement(new Integer(size));
                  for (int scan = 0; scan < size; scan++)
                  {
                     FloatPoint2 vertex = curve.getPoint(attempt, scan);
                     point = new DoublePoint2();
                     session.applyTransform(vertex, point);
                     points.addElement(point);
                  }
               }
            }
            else if (node instanceof Polyline)
            {
               Polyline curve = (Polyline)node;
               shapes = 1;
               parts[0] = curve.getPointCount();
               counts.addElement(new Integer(parts[0]));
               for (int attempt = 0; attempt < parts[0]; attempt++)
               {
                  FloatPoint2 vertex = curve.getPoint(attempt);
                  point = new DoublePoint2();
                  session.applyTransform(vertex, point);
                  points.addElement(point);
               }
            }
            else if (node instanceof ElementGroup)
            {
               ElementGroup curve = (ElementGroup)node;
               shapes = curve.getElementCount();
               parts[0] = curve.getTotalPoints();
               for (int attempt = 0; attempt < shapes; attempt++)
               {
                  int size = curve.getPointCount(attempt);
                  counts.addElement(new Integer(size));
                  for (int scan = 0; scan < size; scan++)
                  {
                     FloatPoint2 vertex = curve.getPointAt(attempt, scan);
                     point = new DoublePoint2();
                     session.applyTransform(vertex, point);
                     points.addElement(point);
                  }
               }
            }
         }
      }
      return shapes;
   }
   /**
    * True as soon as any child is a Curve or CompositeShape; an empty layer or one with only other
    * types gives false.
    */
   public boolean isFixedSize()
   {
      boolean flag = false;
      Enumeration cursor = this.children();
      MapNode node = null;
      while (cursor.hasMoreElements())
      {
         node = (MapNode)cursor.nextElement();
         if (node instanceof Curve || node instanceof CompositeShape)
         {
            flag = true;
            break;
         }
      }
      return flag;
   }
   public void setSelected(boolean flag)
   {
      this.selected = flag;
   }
   /**
    * Builds an ElementGroup from points split by the per-part counts in parts, styles it from the
    * session's linetype table, adds it to this layer and reports its bounds to the view if
    * required.
    */
   public void addShape(Vector points, Vector parts, boolean isWorldCoords)
   {
      Callback caller = null;
      MapSession session = ((MapLayer2)this.getParent()).getMap();

      caller = session.getView();

      LinetypeTable lts = session.getResultCache().getLtypes();

      Style style = new Style(lts.getLineType(), lts.getScale(), lts.getSpacing(), ThreeState.ITEM_0);
      ElementGroup shape = null;

      // fillParts always succeeds when given only an ElementGroup, so shape is not null here.
      shape = this.buildPolyline(points, parts, isWorldCoords);
      shape.setStyle(style);

      FloatRectangle2 bounds = shape.getBounds();

      this.addGeometry(shape, bounds);

      if(caller.isBoundsRequired())
      {
         // The copy keeps whatever expand does away from the box already handed to addGeometry.
         FloatRectangle2 boxCopy = new FloatRectangle2(bounds);
                                  
         this.expand(boxCopy);
            
         caller.setBounds(boxCopy);
      }
   }

   /**
    * Adds a selected LabelPoint at the given location, styled from the session's text style, and
    * reports its bounds to the view if required.
    */
   public void addLabel(DoublePoint2 point, boolean isWorldCoords)
   {
      Callback caller = null;
      MapSession session = ((MapLayer2)this.getParent()).getMap();

      caller = session.getView();

	   TextStyle2 style = session.getResultCache().getTextStyle();

      LabelPoint label = null;
      // When isWorldCoords is false, the caller's point object is overwritten with the converted
      // coordinates.
      FloatPoint2 mappedPoint = this.toMapPoint(point, isWorldCoords);
		Page page = session.getConfiguration().findPage(style.getFont());
      // With no page for the style's font, a page from a new DefaultDeck is used instead.
      if (page == null)
      {
         Lectern lectern = new DefaultDeck();
         page = lectern.getPage();
      }

		page.setScale(Page.DEFAULT_SCALE);
		label = new LabelPoint(page, mappedPoint, (float)1.0, Labels.get(""));
		// The style widths are scaled by 10000 and converted to pixel widths relative to the "M"
		// label text.
		float minexts = (float)style.getMinWidth() * 10000.0F;
		float exts = session.computeMinPixelWidth(minexts, Labels.get("M"));
		minexts = (float)style.getMaxWidth() * 10000.0F;
		float maxexts = session.computeMinPixelWidth(minexts, Labels.get("M"));
		// The maximum width is passed first and the minimum second.
		label.setExtent(maxexts, exts);
		label.setRotation(style.getAscent());
		label.setSelected(true);

      FloatRectangle2 bounds = label.boundsView();

      this.addGeometry(label, bounds);

      if (caller.isBoundsRequired())
      {
         // Unlike addShape, the label's bounds are passed as is, without a copy or expand.
         caller.setBounds(bounds);
      }
   }

   /**
    * Converts a point to map space. Non-world input is first converted to world coordinates, and
    * the result is written back into the same DoublePoint2 before the session transform is
    * applied.
    */
   private FloatPoint2 toMapPoint(DoublePoint2 point, boolean isWorldCoords)
   {
      MapSession session = ((MapLayer2)this.getParent()).getMap();
      DoublePoint2 p0 = null;

      p0 = point;

      if (!isWorldCoords)
      {
         // The conversion takes y before x.
         double[] ltln = session.toWorld(p0.y, p0.x);
         p0.x = ltln[0];
         p0.y = ltln[1];
      }

      FloatPoint2 mappedPoint = new FloatPoint2();
		session.applyTransform(p0, mappedPoint);

      return mappedPoint;
   }

   /**
    * Returns null only if fillParts refuses; with an ElementGroup and no CompositeShape, it never
    * refuses.
    */
   private ElementGroup buildPolyline(Vector points, Vector parts, boolean isWorldCoords)
   {
      ElementGroup shape = new ElementGroup();

      if (this.fillParts(points, parts, isWorldCoords, shape, null))
      {
         return shape;
      }
      else
      {
         return null;
      }
   }

   /**
    * Splits the flat point list into parts whose sizes come from parts, in order. Exactly one
    * target must be given: a CompositeShape receives Curves and an ElementGroup receives
    * Polylines. For parts [3, 2] and five points, points 0 to 2 form the first part and 3 to 4 the
    * second.
    */
   private boolean fillParts(Vector points, Vector parts, boolean isWorldCoords,
                             ElementGroup shape, CompositeShape shape2)
   {
      boolean isMultiPart = (shape == null);

      // Neither target or both targets given returns false without touching anything.
      if ((shape == null && shape2 != null) || (shape2 == null && shape != null))
      {
         Vector geoPoints = null;

         if (!isWorldCoords)
         {
            geoPoints = this.toGeo(points);
         }
         else
         {
            geoPoints = points;
         }

         // Non-world points go through toGeo first, and every point is then transformed into map
         // space as a FloatPoint2.
         Vector mappedPoints = this.toScreen(geoPoints);
         int index = 0;
         int part = 0;
			int total = mappedPoints.size();
         float[] xPoints = null;
         float[] yPoints = null;
         // parts must have at least one entry, and its counts should add up to the number of
         // points. Trailing points that do not fill a part are never added.
         int pointCount = ((Integer)parts.elementAt(part)).intValue();

			xPoints = new float[pointCount];
			yPoints = new float[pointCount];

         for (int scan = 0; scan < total; scan++)
			{
				FloatPoint2 mappedPoint = (FloatPoint2)mappedPoints.elementAt(scan);
				xPoints[index] = mappedPoint.x;
				yPoints[index] = mappedPoint.y;
				index++;
				// A full part is handed to its target. New arrays are then allocated, so a
				// finished part's arrays are not written again.
				if (index == pointCount)
				{
               if (isMultiPart)
					{
						shape2.addPart(new Curve(xPoints, yPoints, pointCount));
					}
					else
					{
						shape.addElement(new Polyline(xPoints, yPoints, pointCount));
					}

					// After the last count, index is not reset.
					if (++part < parts.size())
					{
						pointCount = ((Integer)parts.elementAt(part)).intValue();

						xPoints = new float[pointCount];
						yPoints = new float[pointCount];
						index = 0;
					}
				}
			}
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Converts each point with toWorld, passing y before x, into a new vector of the same size.
    */
   private Vector toGeo(Vector mapPoints)
   {
      Vector geoPoints = new Vector(mapPoints.size());
      MapSession session = ((MapLayer2)this.getParent()).getMap();

      for (int scan = 0; scan < mapPoints.size(); scan++)
      {
         DoublePoint2 mapPoint = (DoublePoint2)mapPoints.elementAt(scan);

         double[] geo = session.toWorld(mapPoint.y, mapPoint.x);

         geoPoints.addElement(new DoublePoint2(geo[0], geo[1]));
      }

      return geoPoints;
   }

   /**
    * Applies the session transform to each DoublePoint2, giving FloatPoint2 map points in the same
    * order.
    */
   private Vector toScreen(Vector geoPoints)
   {
      Vector mapPoints = new Vector(geoPoints.size());
      MapSession session = ((MapLayer2)this.getParent()).getMap();

      for (int scan = 0; scan < geoPoints.size(); scan++)
      {
         DoublePoint2 geoPoint = (DoublePoint2)geoPoints.elementAt(scan);

         FloatPoint2 mapPoint = new FloatPoint2();

   		session.applyTransform(geoPoint, mapPoint);

         mapPoints.addElement(mapPoint);
      }

      return mapPoints;
   }
}
