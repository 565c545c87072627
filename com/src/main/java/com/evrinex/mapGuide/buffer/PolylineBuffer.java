/*
 * Buffers a polyline or poly-polyline by the offset distance. A lone two-vertex segment goes
 * straight to BufferUtility.createLineSegmentBuffer. Every other input follows PolyObjectBuffer's
 * offset-chain and plane-sweep path. acceptBoundary filters the sweep's output: it removes
 * clockwise holes that lie within the offset distance of any input line.
 */
package com.evrinex.mapGuide.buffer;

import com.evrinex.mapGuide.core.model.PolylineObject;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolyline;
import com.evrinex.mapGuide.ops.geometry.OpsPolyline;
import com.evrinex.mapGuide.ops.geometry.VertexAccessor;

/**
 * This class creates an Oriented PolyPolygon that buffers the polyline 
 * by the distance D.
 */
public class PolylineBuffer extends PolyObjectBuffer 
{
	public PolylineBuffer(int nSegmentsPerCircle, float offsetDistance, VertexAccessor vertexAccessor)
	{
		super(nSegmentsPerCircle, offsetDistance, vertexAccessor);
	}

	public PolylineBuffer(PolylineObject polyObject, int nSegmentsPerCircle, float offsetDistance)
	{
		this(nSegmentsPerCircle, offsetDistance, polyObject.getVertexAccessor());
	}

	public PolylineBuffer(OpsPolyline polyline, int nSegmentsPerCircle, float offsetDistance)
	{
		this(nSegmentsPerCircle, offsetDistance, polyline);
	}

	public PolylineBuffer(OpsPolyPolyline polyPolyline, int nSegmentsPerCircle, float offsetDistance)
	{
		this(nSegmentsPerCircle, offsetDistance, polyPolyline);
	}
	
	public void createBufferZone(ProgressCallback progressHandler, 
									OrientedPolyPolygon result) throws PlaneSweepException 
	{
		int numberOfPolys = m_vertexAccessor.getNPolygons();
		// Element 0 is read before the count check, so the accessor must hold at least one
		// polyline.
		OpsPolyline polyline = (OpsPolyline)m_vertexAccessor.getPolygons().elementAt(0);
		int numberOfVertices = polyline.getNVertices();
		// Only one polyline with exactly 2 vertices takes the shortcut. Two polylines of 2
		// vertices each give numberOfPolys 2, so they take the general path. The shortcut reports
		// itself as a single progress step.
		if (numberOfPolys == 1 && numberOfVertices == 2) {
			progressHandler.beginProgressInterval(1);
			BufferUtility bufferUtility = new BufferUtility(getNSegmentsPerCircle(), getOffsetDistance());
			FloatPoint[] vertices = polyline.getVerticesArray();
			bufferUtility.createLineSegmentBuffer(vertices, result);
			progressHandler.endProgressInterval();
		}
		else
		{
			generateBufferZone(m_vertexAccessor, progressHandler, result);
		}
	}

	
	boolean acceptBoundary(FloatRectangle bbox, Orientation polyOrientation, FloatPoint startVertex, DoublePoint interiorPoint)
	{
		int numberOfPolys = m_vertexAccessor.getNPolygons();			
		FloatPoint[] vertices = null;
		int numberOfVertices = 0;
		// A hole is rejected as soon as its interior point lies within the offset distance of a
		// segment of any input polyline. Counter-clockwise boundaries are always accepted.
		if (polyOrientation == Orientation.CLOCKWISE)	// reject CW boundaries within the offset distance of a polyline
		{
			for (int i = 0; i < numberOfPolys; i++) {
				OpsPolyline polyline = (OpsPolyline)m_vertexAccessor.getPolygons().elementAt(i);
				vertices = polyline.getVerticesArray();
				numberOfVertices = polyline.getNVertices();
				if (pointWithinOffsetDist(vertices, numberOfVertices, interiorPoint)) 
					return false;				
			}
			return true;
		} 
		else		// polyline buffer -- always accept
			return true;			
	}
}
