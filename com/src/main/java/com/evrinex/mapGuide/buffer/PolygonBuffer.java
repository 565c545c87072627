/*
 * Buffers a polygon or a poly-polygon by the offset distance, using PolyObjectBuffer's offset
 * chains and plane sweep. During the sweep, acceptBoundary decides which resulting boundaries are
 * kept, testing them against the source geometry. m_isPolyPolygon selects which point-in-polygon
 * routine that test uses.
 */
package com.evrinex.mapGuide.buffer;

import com.evrinex.mapGuide.core.model.PolygonObject;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsGeometry;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;
import com.evrinex.mapGuide.ops.geometry.VertexAccessor;

/**
 * This class creates an Oriented PolyPolygon that buffers the polygon 
 * by the distance D.
 */
public class PolygonBuffer extends PolyObjectBuffer 
{
	private boolean				m_isPolyPolygon = false;

	private PolygonBuffer(VertexAccessor vertexAccessor, int nSegmentsPerCircle, float offsetDistance)
	{
		super(nSegmentsPerCircle, offsetDistance, vertexAccessor);
		// Fixed once here from the accessor's runtime type. Any accessor that is not an
		// OpsPolyPolygon is later cast to OpsPolygon.
		m_isPolyPolygon = (vertexAccessor instanceof OpsPolyPolygon);
	}

	public PolygonBuffer(PolygonObject polyObject, int nSegmentsPerCircle, float offsetDistance)
	{
		this(polyObject.getVertexAccessor(), nSegmentsPerCircle, offsetDistance);
	}

	public PolygonBuffer(OpsPolygon polygon, int nSegmentsPerCircle, float offsetDistance)
	{
		this((VertexAccessor)polygon, nSegmentsPerCircle, offsetDistance);
	}

	public PolygonBuffer(OpsPolyPolygon polyPolygon, int nSegmentsPerCircle, float offsetDistance)
	{
		this((VertexAccessor)polyPolygon, nSegmentsPerCircle, offsetDistance);
	}

	public void createBufferZone(ProgressCallback progressHandler, OrientedPolyPolygon result) 
														throws PlaneSweepException
	{
		generateBufferZone(m_vertexAccessor, progressHandler, result);
	}

	
	boolean acceptBoundary(FloatRectangle bbox, Orientation polyOrientation, FloatPoint startVertex, DoublePoint interiorPoint)
	{
		// An outer (counter-clockwise) boundary is kept if its box contains the whole source
		// extent. Otherwise it is kept only when its start vertex lies outside the source.
		if (polyOrientation == Orientation.COUNTER_CLOCKWISE)
		{
			if (bbox.contains(m_vertexAccessor.getExtent()))
				return true;
			return !pointInPolygon(new DoublePoint(startVertex.x, startVertex.y));
		}
		else	// polygon buffer -- reject CW hole*s* that are inside a polygon buffer 
		{
			// A clockwise hole is rejected if its start vertex lies inside the source. It is also
			// rejected if its interior point is within the offset distance of any source polygon's
			// edges. Otherwise it is kept.
			if (pointInPolygon(new DoublePoint(startVertex.x, startVertex.y)))
				return false;
	
			int numberOfPolys = m_vertexAccessor.getNPolygons();			
			int numberOfVertices = 0;
			for (int i = 0; i < numberOfPolys; i++) {
				OpsPolygon polygon = (OpsPolygon)m_vertexAccessor.getPolygons().elementAt(i);
				FloatPoint[] vertices = polygon.getVerticesArray();
				numberOfVertices = polygon.getNVertices();
				if (pointWithinOffsetDist(vertices, vertices.length, interiorPoint)) 
					return false;
			}			
			return true;			
		}
	}

	boolean pointInPolygon(DoublePoint interiorPoint) {
		if (m_isPolyPolygon)
			return OpsGeometry.pointInPolyPolygon((OpsPolyPolygon)m_vertexAccessor, interiorPoint);
		else
			return OpsGeometry.pointInPolygon((OpsPolygon)m_vertexAccessor, interiorPoint);
	}
}
