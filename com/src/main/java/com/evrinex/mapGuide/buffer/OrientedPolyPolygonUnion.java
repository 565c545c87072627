/*
 * Computes the union of several OrientedPolyPolygons with the inherited plane sweep. createUnion
 * records the inputs, adds every boundary of every input as edges with the interior on the left,
 * and runs the sweep into result. acceptBoundary then reads the same recorded inputs to drop any
 * candidate boundary that lies inside one of them.
 */
package com.evrinex.mapGuide.buffer;

import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;

import java.util.Vector;

public class OrientedPolyPolygonUnion extends PlaneSweep {

	private boolean					m_unionAlreadyGenerated = false;
	private Vector				m_polyPolygons = null;

	public void createUnion(Vector polyPolygons, ProgressCallback progressHandler, OrientedPolyPolygon result) 
							throws PlaneSweepException 
	{
	  	m_polyPolygons = polyPolygons;

	 	// On a second call to the same object, the sweep state from the first run is reset before
	 	// new edges are added.
	 	if (m_unionAlreadyGenerated)
	    	initialize();

	  	m_unionAlreadyGenerated = true;

	  	for (int i = 0 ; i < polyPolygons.size(); i++)
	   		addPolyPolygonEdges( (OrientedPolyPolygon)polyPolygons.elementAt(i) );

	  	doPlaneSweep(progressHandler, result);
	}

	public boolean acceptBoundary(FloatRectangle bbox, Orientation polyOrientation, FloatPoint startVertex, DoublePoint interiorPoint)
	{
		boolean orientedPolyPolygonIsRight = (polyOrientation == Orientation.COUNTER_CLOCKWISE);

		// Depends on m_polyPolygons set by createUnion. A single input whose boundaries contain
		// the interior point is enough to reject the candidate.
		for (int i = 0; i < m_polyPolygons.size(); i++)
		{
			OrientedPolyPolygon thisPolyPolygon = (OrientedPolyPolygon)m_polyPolygons.elementAt(i);

			if (thisPolyPolygon.boundaryContained(bbox, interiorPoint, orientedPolyPolygonIsRight))
				return false;
		}

		return true;
	}

	void addPolyPolygonEdges(OrientedPolyPolygon polyPolygon) {
		int nBoundaries = polyPolygon.getNBoundaries();

		for (int i = 0; i < nBoundaries; i++) {
			OpsPolygon polygon = polyPolygon.getBoundary(i);
			FloatPoint[] vertices = polygon.getVerticesArray();
			int numberOfVertices = vertices.length;
			addEdges(vertices, numberOfVertices, InteriorSide.LEFT);
		}
	}
}
