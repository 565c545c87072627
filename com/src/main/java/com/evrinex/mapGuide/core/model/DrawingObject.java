package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.buffer.BufferUtility;
import com.evrinex.mapGuide.buffer.OrientedPolyPolygon;
import com.evrinex.mapGuide.buffer.OrientedPolyPolygonUnion;
import com.evrinex.mapGuide.buffer.PlaneSweepException;
import com.evrinex.mapGuide.buffer.PolygonBuffer;
import com.evrinex.mapGuide.buffer.PolylineBuffer;
import com.evrinex.mapGuide.buffer.ProgressCallback;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.FillRule;
import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.MwfLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfSymbolFile;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.GraphicObject;
import com.evrinex.mapGuide.ops.geometry.OpsMultiLineTextString;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolyline;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolyline;
import com.evrinex.mapGuide.ops.geometry.OpsSymbol;
import com.evrinex.mapGuide.ops.geometry.OpsSymbolDef;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A drawable Ops object that can be added to the map layer, 
 * and also contains the geometric properties.
 *
 */
public class DrawingObject extends MapObject
{
	/**
	 * Flag to indicate whether this object's keys should be preserved 
	 * when saving or not.
	 */
	private boolean m_bHasPermanentKey = false;

	/**
	 * Constructor.
	 *
	 * @param objectKey     The object's key.
	 * @param objectLabel   An optional label for the object.
	 * @param layer         Parent (owner) layer.
	 */
	public DrawingObject(String objectKey, String objectLabel, MapLayer layer)
	{
		super(objectKey, objectLabel, layer);
	}

	/**
	 * Draws the object by delegating to the base class; the layer
	 * attributes are not used.
	 */
	public void draw(OpsDevice device, MwfLayerAttrs layerAttrs, boolean bUseLayerAttrs)
	{
		super.draw(device, bUseLayerAttrs);
	}

	/**
	 * Overrides base class implementation to support the PICK_BY_CENTROID 
	 * mode for multi-part objects.
	 *
	 * @param  pickTool  The pick tool to use for this operation.
	 * @return True if it has been picked, false otherwise.
	 */
	public boolean isPicked(PickTool pickTool)
	{
		// A single-part object uses the base class test even in centroid mode.
		if (pickTool.getSelectionMode() == SelectionMode.PICK_BY_CENTROID &&
			getNPrimitives() > 1)
		{
			// With several parts the object is picked only when its overall center is hit, not
			// when any one part is hit.
			return pickTool.isPointPicked(getCenter());
		}
		else
		{
			return super.isPicked(pickTool);
		}
	}

	/**
	 * Creates a buffer zone around the map object based on the specified 
	 * buffer distance.  This method handles multi-part objects as well.
	 *
	 * @param	bufferDistance	Distance of buffer.
	 * @param	progressCallback	Callback to report progress while creating the buffer zone.
	 * @param	bufferZone      A pre-allocated buffer zone object that will contain the result.
	 *
	 * @throws	PlaneSweepException	Unable to perform buffer sweep.
	 */
	public void createBufferZone(float 							bufferDistance, 
								 ProgressCallback 	progressCallback,
								 OrientedPolyPolygon 	bufferZone)
								throws PlaneSweepException
	{
		Vector bufferPolygons = new Vector();

		int nSegments = 24;			//	Segments used to approximate the buffer curves.

		OrientedPolyPolygon partialBufferPolygon = null;

		// With more than one primitive the progress range is split in two: one half covers
		// building the per-part buffers, the other covers the union of those buffers.
		int nPartials = getNPrimitives();
		if (nPartials > 1)
			progressCallback.beginProgressInterval(2);		//	The first half for generating the buffer polygon, and the second
															//	half for doing the union over all the multiple polygons

		Enumeration e = getObjectIterator();
		// Cancellation is checked before each primitive, so a cancel stops buffering at the next
		// part and leaves bufferZone unfilled by the return below.
		while (e.hasMoreElements() && !progressCallback.isCanceled())
		{
			GraphicObject primitive = (GraphicObject)e.nextElement();

			progressCallback.beginProgressInterval();

			// A fresh polygon is made for every part because each one is kept in bufferPolygons
			// for the union and must not be overwritten by the next part.
			partialBufferPolygon = new OrientedPolyPolygon();

			// Primitives of any other type still get an empty partial buffer, which is added to
			// the union unchanged.
			if (primitive instanceof OpsPolygon)
			{
				(new PolygonBuffer((OpsPolygon)primitive, nSegments, bufferDistance))
						.createBufferZone(progressCallback, partialBufferPolygon);
				
			}	
			else if (primitive instanceof OpsPolyPolygon)
			{
				(new PolygonBuffer((OpsPolyPolygon)primitive, nSegments, bufferDistance))
						.createBufferZone(progressCallback, partialBufferPolygon);
			}
			else if (primitive instanceof OpsPolyline)
			{
				(new PolylineBuffer((OpsPolyline)primitive, nSegments, bufferDistance))
							.createBufferZone(progressCallback, partialBufferPolygon);
			}
			else if (primitive instanceof OpsPolyPolyline)
			{
				(new PolylineBuffer((OpsPolyPolyline)primitive, nSegments, bufferDistance))
						.createBufferZone(progressCallback, partialBufferPolygon);
			}
			//	Buffer of a point zone is a disk.
			//
			else if (primitive instanceof OpsSymbol)
			{
				FloatPoint pt = ((OpsSymbol)primitive).getAnchorPoint();

				(new BufferUtility(nSegments, bufferDistance)).createPointBuffer(pt, partialBufferPolygon);
			}
			else if (primitive instanceof OpsMultiLineTextString)
			{
				FloatPoint pt = ((OpsMultiLineTextString)primitive).getAnchorPoint();

				(new BufferUtility(nSegments, bufferDistance)).createPointBuffer(pt, partialBufferPolygon);
			}
			progressCallback.endProgressInterval();
			//	Add the partial buffer into the vector so later we can do
			//	a union operation over all the partial buffer polygons.
			if (nPartials > 1)
				bufferPolygons.addElement(partialBufferPolygon);
		}

		progressCallback.beginProgressInterval();
		// This return happens after beginProgressInterval, so on cancel that interval is never
		// ended here.
		if (progressCallback.isCanceled()) return;

		if (nPartials > 1)		//	Multi-part geometry, need to do a union
		{	
			new OrientedPolyPolygonUnion().createUnion(bufferPolygons, progressCallback, bufferZone);
			progressCallback.endProgressInterval();
		}
		else	//	Single part, just pass on what we have. 
				//	We do not need to bother with the union operation.
		{
			// With zero primitives partialBufferPolygon is still null at this point and is passed
			// to copy as null.
			bufferZone.copy(partialBufferPolygon);
		}
	}

	/**
	 * Get the type of the object for the API.
	 * @param  part      Part number for the geometry when it is a collection.
	 * @param  asCollection  If true, report a multi-part object as a collection.
	 */
	public String getApiType(int part, boolean asCollection)
	{
		// Zero primitives, and primitive types not listed below, both leave the type as "Unknown".
		String typeString = new String(Res.noXlt("Unknown"));

		int nPartials = getNPrimitives();

		if (nPartials == 0)
		{
			typeString = Res.noXlt("Unknown");
		}	
		else if (asCollection && nPartials > 1)
		{
			typeString = Res.noXlt("Collection");
		}	
		else
		{
			GraphicObject go = getPrimitive(part);

			if (go != null)
			{
				if (go instanceof OpsPolygon || go instanceof OpsPolyPolygon)
				{
					typeString = Res.noXlt("Polygon");
				}
				else if (go instanceof OpsPolyline || go instanceof OpsPolyPolyline)
				{
					typeString = Res.noXlt("Polyline");	
				}
				else if (go instanceof OpsMultiLineTextString)
				{
					typeString = Res.noXlt("Text");
				}
				else if (go instanceof OpsSymbol)
				{
					typeString = Res.noXlt("Point");
				}
			}
		}

		return typeString;
	}

	/**
	 * Get the area of the polygon/polypolygon primitive.
	 * @param  area    area of the polygon/polypolygon primitive is returned inside of it
	 * @param  part    part number of the primitive for composite objects.
	 * @return true: success
	 */
	public boolean getArea(double[] area, int part)
	{
		boolean success = false;

		// The result is reset first, so a false return always leaves area[0] at 0.
		area[0] = 0.0;

		GraphicObject go = getPrimitive(part);
		if (go != null)
		{
			double mcsPerVdc = calcMcsPerVdc();
			
			if (go instanceof OpsPolygon)
			{
				// Area scales with the square of the linear factor; with 2 MCS units per VDC unit,
				// a VDC area of 3 becomes 12.
				area[0] = ((OpsPolygon)go).getArea() * mcsPerVdc * mcsPerVdc;
				success = true;
			}	
			else if (go instanceof OpsPolyPolygon)
			{
				area[0] = ((OpsPolyPolygon)go).getArea() * mcsPerVdc * mcsPerVdc;
				success = true;
			}
		}

		return success;
	}

	/**
	 * Get the geometry extent of the object or one of its primitives.
	 * @param  mcs        coordinate type, true: in mcs, false: in lat lon
	 * @param  part       part number of primitive
	 * @param  bIsLayer   If true, the base class extent is returned.
	 */
	public double[] getExtent(boolean mcs, int part, boolean bIsLayer)
	{
		double[] extent = null;

		if (bIsLayer)
		{
			// For a layer the part number is passed through unused here; otherwise a null is
			// returned when the part does not exist.
			extent = super.getExtent(mcs, part, bIsLayer);
		}
		else
		{
			GraphicObject go = getPrimitive(part);

			if (go != null)
			{
				MapModel map = getMapLayer().getMapModel();

				//	Get the rectangle of the object in VDC
				FloatRectangle mwExtent = go.getBounds();

				//	Compute the extent of the object in MCS
				FloatPoint minPointVdc = new FloatPoint(mwExtent.x, mwExtent.y);
				FloatPoint maxPointVdc = new FloatPoint(mwExtent.x + mwExtent.width, mwExtent.y + mwExtent.height);
				DoublePoint minPointMcs = new DoublePoint();
				DoublePoint maxPointMcs = new DoublePoint();
				map.vdcToMcs(minPointVdc, minPointMcs);
				map.vdcToMcs(maxPointVdc, maxPointMcs);

				extent = new double[4];

				if (mcs)
				{
					extent[0] = minPointMcs.x;
					extent[1] = minPointMcs.y;
					extent[2] = maxPointMcs.x;
					extent[3] = maxPointMcs.y;
				}	
				else
				{
					// Convert extents to Lat Lon
					double[] loLatLon = map.mcsToLatLon(minPointMcs.x, minPointMcs.y);
					double[] hiLatLon = map.mcsToLatLon(maxPointMcs.x, maxPointMcs.y);

					extent[0] = loLatLon[0];
					extent[1] = loLatLon[1];
					extent[2] = hiLatLon[0];
					extent[3] = hiLatLon[1];
				}
			}
		}
		return extent;
	}

	/**
	 * Get the length of the polyline/polypolyline primitive.
	 * @param  length  length of the polyline/polypolyline primitive is returned inside of it
	 * @param  part    part number of primitive for composite objects.
	 * @return true: success
	 */
	public boolean getLength(double[] length, int part)
	{
		boolean success = false;

		length[0] = 0.0;

		GraphicObject go = getPrimitive(part);
		if (go != null)
		{
			double mcsPerVdc = calcMcsPerVdc();

			// OpsPolygon is excluded here, so it must be a subtype of OpsPolyline; a closed
			// polygon part reports no length and returns false.
			if (go instanceof OpsPolyline && !(go instanceof OpsPolygon))
			{
				// Length scales linearly; with 2 MCS units per VDC unit, a VDC length of 5 becomes
				// 10.
				length[0] = ((OpsPolyline)go).getLength() * mcsPerVdc;
				success = true;
			}	
			else if (go instanceof OpsPolyPolyline)
			{
				length[0] = ((OpsPolyPolyline)go).getLength() * mcsPerVdc;
				success = true;
			}
		}

		return success;
	}

	/**
	 * Get the coordinates of the specified part
	 * of the drawing object.
	 * @param  vertices     Contains the vertices.
	 * @param  contours     Contains the contours.
	 * @param  contourCnt   Contains the total number of vertices
	 * @param  nPart        Part number of the sub-object.
	 * @return Number of parts(contours) in the vertices.
	 */
	public int getVertices(Vector vertices, Vector contours, int []contourCnt, int nPart)
	{
		int contries = 0;
		contourCnt[0] = 0;
		// When API coordinate access is turned off for the layer, nothing is added and 0 is
		// returned.
		if (getMapLayer().getLayerInfo().isCoordinateAccessFromApiEnabled())
		{
			GraphicObject go = getPrimitive(nPart);

			if (go != null)
			{
				DoublePoint currentPoint = null;
				MapModel map = getMapLayer().getMapModel();

				if (go instanceof OpsSymbol)
				{
					// Point-like parts give one contour of one vertex, but contourCnt[0] stays 0
					// for them.
					contries = 1;
	
					FloatPoint point = ((OpsSymbol)go).getAnchorPoint();

					currentPoint = new DoublePoint();
					map.vdcToMcs(point, currentPoint);
					vertices.addElement(currentPoint);
					contours.addElement(new Integer(1));
				}
				else if (go instanceof OpsMultiLineTextString)
				{
					contries = 1;
	
					FloatPoint point = ((OpsMultiLineTextString)go).getAnchorPoint();

                    currentPoint = new DoublePoint();
					map.vdcToMcs(point, currentPoint);
					vertices.addElement(currentPoint);
					contours.addElement(new Integer(1));
				}
				else if (go instanceof OpsPolygon)
				{
					OpsPolygon poly = (OpsPolygon)go;

					contries = 1;
					// contourCnt[0] holds the total vertex count over all contours, while the
					// return value is the number of contours.
					contourCnt[0] = poly.getNVertices();
					contours.addElement(new Integer(contourCnt[0]));
					for (int i = 0; i < contourCnt[0]; i++)
					{
						FloatPoint point = poly.getVertice(i);

						currentPoint = new DoublePoint();
						map.vdcToMcs(point, currentPoint);
						vertices.addElement(currentPoint);
					}
				}
				else if (go instanceof OpsPolyPolygon)
				{
					OpsPolyPolygon polyPolyObject = (OpsPolyPolygon)go;

					contries = polyPolyObject.getNPolygons();
					contourCnt[0] = polyPolyObject.getTotalVertices();
					for (int i = 0; i < contries; i++)
					{
						int nverts = polyPolyObject.getNPolyVerts(i);
						contours.addElement(new Integer(nverts));
						for (int k = 0; k < nverts; k++)
						{
							FloatPoint point = polyPolyObject.getVertex(i, k);

							currentPoint = new DoublePoint();
							map.vdcToMcs(point, currentPoint);
							vertices.addElement(currentPoint);
						}
					}
				}
				else if (go instanceof OpsPolyline)
				{
					contries = 1;
					OpsPolyline polyline = (OpsPolyline)go;

					contourCnt[0] = polyline.getNVertices();
					contours.addElement(new Integer(contourCnt[0]));
					for (int i = 0; i < contourCnt[0]; i++)
					{
						FloatPoint point = polyline.getVertice(i);

						currentPoint = new DoublePoint();
						map.vdcToMcs(point, currentPoint);
						vertices.addElement(currentPoint);
					}
				}
				else if (go instanceof OpsPolyPolyline)
				{
					OpsPolyPolyline polyPolyline = (OpsPolyPolyline)go;

					contries = polyPolyline.getNPolylines();
					contourCnt[0] = polyPolyline.getTotalVertices();
					for (int i = 0; i < contries; i++)
					{
						int nverts = polyPolyline.getNPolyVerts(i);
						contours.addElement(new Integer(nverts));
						for (int kk = 0; kk < nverts; kk++)
						{
							FloatPoint point = polyPolyline.getVertex(i, kk);

							currentPoint = new DoublePoint();
							map.vdcToMcs(point, currentPoint);
							vertices.addElement(currentPoint);
						}
					}
				}
			}
		}

		return contries;
	}

	/** Return true if some sub-object of this object is a polygon, otherwise, false is returned.
	 */
	public boolean containsPolygonPrimitives()
	{
		boolean containsPolygon = false;
		Enumeration e = getObjectIterator();

		while (e.hasMoreElements())
		{
			GraphicObject go = (GraphicObject)e.nextElement();

			if (go instanceof OpsPolygon || go instanceof OpsPolyPolygon)
			{
				containsPolygon = true;
				break;
			}
		}

		return containsPolygon;
	}

	/**
	 * Return the flag indicating whether this object can be saved with 
	 * a permanent key, or not.
	 *
	 * @return The flag.
	 */
	public boolean hasPermanentkey()
	{
		return m_bHasPermanentKey;
	}

	/**
	 * Set the flag for indicating if the object can be saved with a 
	 * permanent key, or not.
	 *
	 * @param bPermanent The flag.
	 */
	public void setHasPermanentKey(boolean bPermanent)
	{
		m_bHasPermanentKey = bPermanent;
	}

	/**
	 * Returns the key to use for this object when saving.
	 * 
	 * If the object's key should be saved as a permanent key, return the
	 * object's key.  In all other cases, return "".
	 *
	 * @return Save key for this object.
	 */
	public String getSaveKey()
	{
		if (m_bHasPermanentKey)
		{
			return getKey();
		}
		// Objects without a permanent key are saved with an empty key.
		return Res.noXlt("");
	}

	/**
	 * Add a circle primitive to the object.
	 *
	 * @param  centerPoint  The center of the circle.
	 * @param  isMcs        If true, the coordinate is in MCS.
	 * @param  radius       The radius of the circle.
	 * @param  radiusUnits  The unit of the radius.
	 * @param  nSegs        Number of segments to use when approximating the curve.
	 */
	public void addCirclePrimitive(DoublePoint centerPoint,
								   boolean isMcs, 
								   double radius,
								   String radiusUnits,
								   int nSegs)
	{
		MapModel map = getMapLayer().getMapModel();
		MapViewerProperties props = map.getMapViewProperties();
		PolygonAttributes plgnAttrs = map.getRedlineInfo().getPlgnAttrs();
		EdgePen edgePen = new EdgePen(plgnAttrs.getEdgeStyle(),
					plgnAttrs.getEdgeColor(),
					plgnAttrs.getEdgeThickness(),
					LThick.PIXELS,
					plgnAttrs.getEdgeVisibility());

		Brush brush = new Brush(plgnAttrs.getFillStyle(),
					plgnAttrs.getFillColor(),
					plgnAttrs.getFillPattern(),
					plgnAttrs.getBkMode(),
					plgnAttrs.getBkColor(),
					FillRule.EVEN_ODD);
		FloatPoint centerPointVdc = convertPointToVdc(centerPoint, isMcs);
		// The radius is converted into VDC so it matches the center point before the circle
		// polygon is built.
		float radiusVdc = map.distanceToVdc(radius, radiusUnits);
		OrientedPolyPolygon buffer = new OrientedPolyPolygon();

		BufferUtility bufferUtility = new BufferUtility(nSegs, radiusVdc);

		// The circle is approximated by a polygon of nSegs segments built like a point buffer.
		bufferUtility.createPointBuffer(centerPointVdc, buffer);
		OpsPolyPolygon resultPolyPoly = buffer.getPolyPolygon();
		resultPolyPoly.useEdgePen(edgePen);
		resultPolyPoly.useBrush(brush);
		FloatRectangle objectExtent = resultPolyPoly.getBounds();

		appendObject(resultPolyPoly, objectExtent);

		// The repaint rectangle is a copy, so the corrections applied to it do not change the
		// extent stored with the object.
		if (props.getAutoRefresh())
		{
			FloatRectangle repaintRect = new FloatRectangle(objectExtent);
			extentCorrection(repaintRect);
			props.repaintExtent(repaintRect);
		}
	}

	/**
	 * Add a PolyPolygon primitive to the object.
	 *
	 * @param  vertices  Holds all the vertices.
	 * @param  contours  Number of vertices of every contour, in the vertices.
	 * @param  isMcs     If true, the coordinates are in MCS.
	 */
	public void addPolygonPrimitive(Vector vertices,
									Vector contours,
									boolean isMcs)
	{
		MapModel map = getMapLayer().getMapModel();
		MapViewerProperties props = map.getMapViewProperties();

		PolygonAttributes plgnAttrs = map.getRedlineInfo().getPlgnAttrs();
		EdgePen edgePen = new EdgePen(plgnAttrs.getEdgeStyle(),
					plgnAttrs.getEdgeColor(),
					plgnAttrs.getEdgeThickness(),
					LThick.PIXELS,
					plgnAttrs.getEdgeVisibility());
		Brush brush = new Brush(plgnAttrs.getFillStyle(),
					plgnAttrs.getFillColor(),
					plgnAttrs.getFillPattern(),
					plgnAttrs.getBkMode(),
					plgnAttrs.getBkColor(),
					FillRule.EVEN_ODD);

		OpsPolyPolygon resultPolyPoly = convertVerticesToPolygons(vertices, contours, isMcs);
		resultPolyPoly.useEdgePen(edgePen);
		resultPolyPoly.useBrush(brush);
		FloatRectangle objectExtent = resultPolyPoly.getBounds();

		appendObject(resultPolyPoly, objectExtent);

		if (props.getAutoRefresh())
		{
			FloatRectangle repaintRect = new FloatRectangle(objectExtent);
			extentCorrection(repaintRect);
			props.repaintExtent(repaintRect);
		}
	}

	/**
	 * Add a PolyPolyline primitive to the object.
	 *
	 * @param  vertices  Holds all the vertices.
	 * @param  contours  Number of vertices of every contour, in the vertices.
	 * @param  isMcs     If true, the coordinates are in MCS.
	 */
	public void addPolylinePrimitive(Vector vertices,
									 Vector contours,
									 boolean isMcs)
	{
		MapModel map = getMapLayer().getMapModel();
		MapViewerProperties props = map.getMapViewProperties();
		PolylineAttributes lineAttrs = map.getRedlineInfo().getLineAttrs();
		LinePen linePen = new LinePen(lineAttrs.getLineStyle(),
			lineAttrs.getLineColor(),
			lineAttrs.getLineThickness(),
			LThick.PIXELS);
		OpsPolyPolyline resultPolyline = convertVerticesToPolylines(vertices, contours, isMcs);
		resultPolyline.useLinePen(linePen);

		FloatRectangle objectExtent = resultPolyline.getBounds();

		appendObject(resultPolyline, objectExtent);

		if (props.getAutoRefresh())
		{
			FloatRectangle repaintRect = new FloatRectangle(objectExtent);
			extentCorrection(repaintRect);
			props.repaintExtent(repaintRect);
		}
	}

    /**
	 * Add a symbol to the object. 
	 *
	 * @param  pt   The center of the symbol.
	 * @param  isMcs        If true, the coordinate is in MCS.
	 */
	public void addSymbolPrimitive(DoublePoint pt, boolean isMcs)
	{
		MapModel map = getMapLayer().getMapModel();
		MapViewerProperties props = map.getMapViewProperties();
		SymbolAttributes symbolAttrs = map.getRedlineInfo().getSymbolAttrs();
		FloatPoint ptVdc = convertPointToVdc(pt, isMcs);
		// An unknown symbol name falls back to the first definition of a new default symbol file.
		OpsSymbolDef symbolDef = map.getSymbolFile().getSymbolDef(symbolAttrs.getSymbolName());
		if (symbolDef == null)
		{
			MwfSymbolFile newSymbolfile = new MwfSymbolFile();
			symbolDef = newSymbolfile.getFirstSymbolDef();
		}
		// The reference point is reset on the shared definition object before the symbol is made
		// from it.
		symbolDef.setReferencePt(OpsSymbolDef.kDefaultReferencePoint);

        DrawingSymbol resultSymbol = new DrawingSymbol(symbolDef, ptVdc, 1F, Res.noXlt(""));
		
		// Height and width are multiplied by 10000 and then converted as meters.
		float height = map.distanceToVdc((symbolAttrs.getHeight() * 10000F), Res.noXlt("M"));		
		float width = map.distanceToVdc((symbolAttrs.getWidth() * 10000F), Res.noXlt("M"));
		resultSymbol.setSize(width, height);
		resultSymbol.setRotation(symbolAttrs.getRotation());
		resultSymbol.setScaleSymbolToFit(true);
		FloatRectangle objectExtent = resultSymbol.getExtent(); 
		appendObject(resultSymbol, objectExtent);
		if (props.getAutoRefresh())
		{
			props.repaintExtent(objectExtent);
		}
	}
	
	/**
	 * Add text to the object.
	 *
	 * @param  pt          Lower-left corner of the text.
	 * @param  isMcs       If true, the coordinate is in MCS.
	 * @param  workStr     The string.
	 */
	public void addTextPrimitive(DoublePoint pt, 
								 boolean isMcs,
								 String workStr)
	{
		MapModel map = getMapLayer().getMapModel();
		MapViewerProperties props = map.getMapViewProperties();
		TextAttributes textAttrs = map.getRedlineInfo().getTextAttrs();
		FloatPoint ptVdc = convertPointToVdc(pt, isMcs);
		MapMultiLineTextString resultMlts = new MapMultiLineTextString(workStr, ptVdc);

		float charHeight = map.distanceToVdc(textAttrs.getHeight(), Res.noXlt("M"));

		OpsFont opsFont = new OpsFont();
		textAttrs.setupFont(opsFont);

        opsFont.setCharHeight(charHeight);

		resultMlts.setBkMode(textAttrs.getBackgroundMode());

		resultMlts.useFont(opsFont);

		// A font must be realized on the window device before the exact text extent can be
		// measured.
		if (opsFont.getDeviceFont() == null)
			props.getWindowDevice().realizeFont(opsFont);

        FloatRectangle objectExtent = resultMlts.getExactExtentRect(props.getWindowDevice());
		appendObject(resultMlts, objectExtent);

		if (props.getAutoRefresh())
		{
			FloatRectangle repaintRect = new FloatRectangle(objectExtent);
			// enlarge the repaint rectangle around the text
			extentCorrection(repaintRect, (float) 1.25, true);
			props.repaintExtent(repaintRect);
		}
	}

	/**
	 * Converts points to VDC.
	 *
	 * @param  point    lat lon point to be converted to mcs point.
	 * @param  isMcs    if true, the coordinate is in MCS.
	 * @return ptVdc    Converted points .
	 */
	private FloatPoint convertPointToVdc(DoublePoint point, boolean isMcs)
	{ 
		MapModel map = getMapLayer().getMapModel();

		if (!isMcs)
		{
			// The point is overwritten in place with its MCS coordinates, so the caller's
			// DoublePoint is changed. latLonToMcs takes y (latitude) first.
			double[] mcs_coords = map.latLonToMcs(point.y, point.x);
			point.x = mcs_coords[0];
			point.y = mcs_coords[1];
		}

		FloatPoint ptVdc = new FloatPoint();
		map.mcsToVdc(point, ptVdc);

		return ptVdc;
	}

	/**
	 * Converts lat lon points to polylines.
	 *
	 * @param  vertices  LatLon points to be converted to Ops polylines.
	 * @param  contours  Number of vertices in every contour.
	 * @param  isMcs     If true, the coordinate is in MCS.
	 *
	 * @return OpsPolyline.
	 */
	private OpsPolyPolyline convertVerticesToPolylines(Vector vertices,
					 	 	 	 	 	 	 	 	   Vector contours,
													   boolean isMcs)
	{
		OpsPolyPolyline resultPolyLine = new OpsPolyPolyline();

 		if (!convertVerticesToPolys(vertices, contours, isMcs, resultPolyLine, null))
 			resultPolyLine=null;

		return resultPolyLine;
	}

	/**	
	 * Converts lat lon points to polygons.
	 *
	 * @param  vertices  LatLon points to be converted to Ops polygons.             
	 * @param  contours  Number of vertices in every contour.             
	 * @param  isMcs     If true, the coordinate is in MCS.
	 *
	 * @return OpsPolygon.
	 */
	private OpsPolyPolygon convertVerticesToPolygons(Vector vertices,
					 	 					 	 	 	 	 	 	 Vector contours,
													 	 	 boolean isMcs)
	{
		OpsPolyPolygon resultPolyGon = new OpsPolyPolygon();

 		if (!convertVerticesToPolys(vertices, contours, isMcs, null, resultPolyGon))
 			resultPolyGon=null;

		return resultPolyGon;
	}

	/**
	 * Converts points to polylines or polygons.
	 *
	 * @param  vertices     holds all the vertices.                         
	 * @param  contours     Number of vertices in every contour.             
	 * @param  isMcs        If true, the coordinate is in MCS.
	 * @param  resultPolyLine Resultant line.
	 * @param  resultPolyGon  Resultant polygon.
	 *
	 * @return boolean Success or fail.
	 */
	private boolean convertVerticesToPolys(Vector vertices,
					 	 				   Vector contours,
										   boolean isMcs,
										   OpsPolyPolyline resultPolyLine,
										   OpsPolyPolygon resultPolyGon)
	{
		boolean success = false;

		// Exactly one of these must be non-null:
		boolean isPolyGon = (null == resultPolyLine);
		// Exactly one result must be given; that one picks whether contours become polygons or
		// polylines.
		if ((null != resultPolyLine && null != resultPolyGon) || (null == resultPolyLine && null == resultPolyGon))
			return success;

		// Lat/lon input is copied into a new vector here, so the caller's points are not changed
		// in this path.
		if (!isMcs)
			vertices = convertToMcs(vertices);

		Vector vertexPoints = convertToVdc(vertices);

		int nextContour = 0;
		int contourVertex = 0;

		int nPoints = vertexPoints.size();
		// The contour list must not be empty, or this first lookup throws.
		int contourVertices = ((Integer)contours.elementAt(nextContour)).intValue(); 

		// Collect the vertices and add the contours to the poly of interest.

		float[] xArray = new float[contourVertices];
		float[] yArray = new float[contourVertices];

		// Vertices are consumed in order, a contour being closed each time its count is reached;
		// for contours [3,2] and 5 points, points 0 to 2 form one part and 3 to 4 the next.
		for (int i = 0; i < nPoints; i++)
		{
			FloatPoint point = (FloatPoint) vertexPoints.elementAt(i);

			xArray[contourVertex] = point.x;
			yArray[contourVertex] = point.y;
			contourVertex++; 
			if (contourVertex == contourVertices)
			{

				if (isPolyGon)
					resultPolyGon.concatenate(new OpsPolygon(xArray, yArray, contourVertices));
				else
					resultPolyLine.concatenate(new OpsPolyline(xArray, yArray, contourVertices));

				// Set up to collect vertices for the next contour.
				nextContour++;
				// Points beyond the last contour count overflow the current arrays, and a trailing
				// partial contour is dropped without error.
				if (nextContour < contours.size())
				{
					contourVertices = ((Integer) contours.elementAt(nextContour)).intValue(); 
					xArray = new float[contourVertices];
					yArray = new float[contourVertices];
					contourVertex = 0;
				}
			}
		}
		// Success is reported whenever the argument check passes, regardless of whether the counts
		// matched the points.
		success = true;

		return success;
	}

	/**
	 * Converts lat lon points to mcs points.
	 *
	 * @param  latLonPoints points to be converted to MCS points.
	 * @return mcsPoints    Converted points.
	 */
	private Vector convertToMcs(Vector latLonPoints)
	{
		Vector mcsPoints = new Vector(latLonPoints.size());

		MapModel map = getMapLayer().getMapModel();
		for (int i = 0; i < latLonPoints.size(); i++)
		{
			DoublePoint point = (DoublePoint) latLonPoints.elementAt(i);
			double[] mcs_coords = map.latLonToMcs(point.y, point.x);

			mcsPoints.addElement(new DoublePoint(mcs_coords[0], mcs_coords[1]));
		}

		return mcsPoints;
	}

	/**
	 * Converts mcs points to vdc points.
	 *
	 * @param  mcsPoints  Points to be converted to VDC points.
	 * @return vdcPoints  Converted points.
	 */
	private Vector convertToVdc(Vector mcsPoints)
	{
		Vector vdcPoints = new Vector(mcsPoints.size());

		MapModel map = getMapLayer().getMapModel();
		for (int i = 0; i < mcsPoints.size(); i++)
		{
			DoublePoint mcsPoint = (DoublePoint) mcsPoints.elementAt(i);
			FloatPoint vdcPoint = new FloatPoint();
			map.mcsToVdc(mcsPoint, vdcPoint);
			vdcPoints.addElement(vdcPoint);
		}

		return vdcPoints;
	}
}
