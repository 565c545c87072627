package com.evrinex.mapGuide.buffer;

import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.OpsPolyline;
import com.evrinex.mapGuide.ops.geometry.VertexAccessor;

import java.util.Vector;

/** 
 * This class creates polygon buffers for polyPolygons, polygons, and polylines.
 */

abstract public class PolyObjectBuffer extends PlaneSweep {

    BufferUtility		m_bufferUtility;
    boolean				m_bufferAlreadyGenerated;
    FloatPoint[]		m_offsetVertices;
    /**
     * Lower bound on hook edge length, in the same units as the offset distance.
     */
    static final double	MinHookEdgeLength = 5;
    double				m_hookEdgeLength;
    
    protected VertexAccessor m_vertexAccessor = null;

    /**
     * The max size of an edge chain that this algorithm will pass to the plane sweep.
     */
    static final int MaxEdgesPerChain = 1024;

    

    public PolyObjectBuffer(int nSegmentsPerCircle, float offsetDistance, VertexAccessor vertexAccessor) 
    {
    	m_vertexAccessor = vertexAccessor;
	  	m_bufferUtility = new BufferUtility(nSegmentsPerCircle, offsetDistance);
	  	m_bufferAlreadyGenerated = false;
	  	m_offsetVertices = null;
	  	m_hookEdgeLength = MinHookEdgeLength;
	  	// Room for one full batch of edges plus two circles' worth of arc vertices, since a batch
	  	// is only flushed after reaching MaxEdgesPerChain and an arc may then be appended.
	  	m_offsetVertices = new FloatPoint[MaxEdgesPerChain + 2*nSegmentsPerCircle];
  		
	  	for (int i = 0; i < m_offsetVertices.length; i++)
	  		m_offsetVertices[i] = new FloatPoint();

		// Unless 1.5*D*(1.0 - cos(pi/nSegmentsPerCircle)) > MinHookEdgeLength
		// we let the hooks be MinHookEdgeLength long.
		double test = (1.5*offsetDistance*(1.0-Math.cos(Math.acos(-1.0)/nSegmentsPerCircle)));
	  	if (test > MinHookEdgeLength)
		  	m_hookEdgeLength = test;
    }
    
    public PolyObjectBuffer(int nSegmentsPerCircle, float offsetDistance) 
    {
    	this(nSegmentsPerCircle, offsetDistance, null);
    }
    
	public int getNSegmentsPerCircle() { return m_bufferUtility.getNSegmentsPerCircle(); }
	public float getOffsetDistance() { return m_bufferUtility.getOffsetDistance(); }

	/**
	 * This function generates the OrientedPolyPolygon buffer result from the input polyArray.
	 * It generates the buffer one polygon (boundary) at a time. The polygon is divided into
	 * minimal-length convex and concave chains. In addition to the
	 * edges specified by these chains, it adds 'hook edges' of length HookEdgeLength in some
	 * places to make sure the buffer is really the union of the generated polygons.
	 *
	 * For each such chain, we create an array of chain vertices, representing the convex 
	 * hull of the chain and the hooks. We add this array to the planesweep.
	 */
	public void generateBufferZone(VertexAccessor polyObject, ProgressCallback progressHandler,
			OrientedPolyPolygon result) throws PlaneSweepException {

        // If this object has been used before, then do some cleanup. (See PlaneSweep.)
		if (m_bufferAlreadyGenerated)
			super.initialize();

		m_bufferAlreadyGenerated = true;

		Vector poly = polyObject.getPolygons();
		int numberOfPolys = poly.size();

		// create the offset chains of every polygon
		for (int i = 0; i < numberOfPolys; i++)
		{
			OpsPolyline polygon = (OpsPolyline)poly.elementAt(i);
			FloatPoint[] vertices = polygon.getVerticesArray();
			int numberOfVertices = vertices.length;
			createOffsetChains(vertices, numberOfVertices); 
		}

		// do a planesweep to create the polyPolygon buffer from all the chains.
		doPlaneSweep(progressHandler, result);	  
	}
	
	/**
	 * True if p is within the offset distance of any segment; open segments only, so no closing
	 * segment from last to first vertex is tested.
	 */
	boolean pointWithinOffsetDist(FloatPoint[] vertices, int numberOfVertices, DoublePoint p)
	{
		double D = m_bufferUtility.getOffsetDistance();
	  	for (int i = 0; i < numberOfVertices - 1; i++)
	    	if (BufferUtility.distFromPointToLineSeg(vertices, i, p) <= D)
	      		return true;
	
	  	return false;
	}

	/**
	 * This function scans a polygon boundary to divide it into 
	 * minimal-length convex and concave chains. The chains are 
	 * passed to createConvexOffsetChains() for processing.
	 */
	public void createOffsetChains(FloatPoint[] polyVertices, int numberOfVertices) {
		// Zero vertices add nothing.
		if (numberOfVertices > 1)
		{
			int startVertex = 0;;
			int lastV = numberOfVertices - 1;
			while (startVertex < lastV)
			{
				// We compute the next minimal length chain starting at startVertex.
				int endVertex = startVertex;
				// Extends the chain while the next three vertices do not double back; a chain
				// always has at least two vertices.
				while ((endVertex < lastV - 1)
						&& (BufferUtility.getTurnType(polyVertices[endVertex], polyVertices[endVertex+1], polyVertices[endVertex+2])
								!= TurnType.DOUBLES_BACK))
				{
					endVertex++;
				}
				
				// endVertex equals lastV - 1 or the next Double Back.
				// Process the chain [startVertex, endVertex].
				createConvexOffsetChains(polyVertices, startVertex, endVertex + 2 - startVertex);
				// The next chain starts at the chain's last vertex but one, so consecutive chains
				// share a segment.
				startVertex = endVertex + 1;
			}
		}
		else if (numberOfVertices == 1)
		{
			// A single point buffers to a circle polygon; the extra vertex closes the ring.
			m_bufferUtility.polygonizeCircle(polyVertices[0], m_offsetVertices);
			addEdges(m_offsetVertices, getNSegmentsPerCircle() + 1, InteriorSide.LEFT);
		}
		// TO DO: Add case for numberOfVertices <= 0
	}

	/**
	 * This function processes a chain of minimal length that is convex (turning 
	 * directions go only left or right) except that it may begin and end with a 
	 * Double Back. The chain is processed by first
	 * computing the offset curve and caps for the convex part of the chain 
	 * [startIsDoubleBack ? startVertex + 1 : startVertex, 
	 *  endIsDoubleBack ? endVertex - 1 : endVertex].
	 * The procedure used for the convex part of the chain is then reversed to obtain
	 * the offset curves and caps for the result before going to the plane sweep. 
	 */
	public void createConvexOffsetChains(FloatPoint[] polyVertices, int startVertex, int numberOfVertices) {

		int[] numberCreated = new int[1];
		// offset is a unit vector times the BufferDistance D.
		DoublePoint offset = new DoublePoint();		
		FloatPoint nextVertex = new FloatPoint();
		FloatPoint radialVertex = new FloatPoint();

		// Compute boundary of offset from input chain 
		// and add to plane sweep buffer.

		m_bufferUtility.getOffsetVector(polyVertices[startVertex],
				polyVertices[startVertex+1], offset);
		// Start the outward pass at the first vertex shifted by the offset of the first segment.
		m_offsetVertices[0].x = (float)(polyVertices[startVertex].x + offset.x);
		m_offsetVertices[0].y = (float)(polyVertices[startVertex].y + offset.y);
		int vertexCount = 1;

        int lastV = numberOfVertices - 2;
		for ( int i = 0; i < lastV; i++) {
			TurnType turnType = BufferUtility.getTurnType(polyVertices[startVertex + i],
					polyVertices[startVertex + i + 1],
					polyVertices[startVertex + i + 2]);
			if (turnType == TurnType.LEFT_TURN)
			{
				nextVertex.x = (float)(polyVertices[startVertex + i + 1].x + offset.x);				
				nextVertex.y = (float)(polyVertices[startVertex + i + 1].y + offset.y);				
				// nextVertex is the first vertex of an offset arc.							
					
				// Compute radialVertex -- the end of the new offset arc.
				m_bufferUtility.getOffsetVector(polyVertices[startVertex + i + 1],
						polyVertices[startVertex + i + 2], offset);
				radialVertex.x = (float)(polyVertices[startVertex + i + 1].x + offset.x);				
				radialVertex.y = (float)(polyVertices[startVertex + i + 1].y + offset.y);

				// Append the arc to m_offsetVertices and count the vertices added.				
				m_bufferUtility.polygonizeCircularArc(nextVertex, radialVertex,
						polyVertices[startVertex + i + 1], m_offsetVertices,
						vertexCount, numberCreated);
				vertexCount += numberCreated[0];
			} else if (turnType == TurnType.RIGHT_TURN) {
				// Append the next polyVertex and the two ends of a hook edge to
				// m_offsetVertices.
				m_offsetVertices[vertexCount].x = (float)(polyVertices[startVertex + i + 1].x + offset.x);				
				m_offsetVertices[vertexCount++].y = (float)(polyVertices[startVertex + i + 1].y + offset.y);

				getHookEdge(polyVertices[startVertex + i],
						polyVertices[startVertex + i + 1], false, 
						offset, m_offsetVertices[vertexCount++]);
			}
			// A right turn or a full batch flushes edges so far, then starts a new batch at a hook
			// so the pieces still overlap in the union.
			if (turnType == TurnType.RIGHT_TURN || vertexCount >= MaxEdgesPerChain) {
			    // Add edges from vertex 0 (beginning of hook or last vertex of previous batch)
			    // to vertex vertexCount-1.
				addEdges(m_offsetVertices, vertexCount, InteriorSide.LEFT);

				// Reset up a new edges array, to start with the last segment	
				m_bufferUtility.getOffsetVector(polyVertices[startVertex + i + 1],
						polyVertices[startVertex + i + 2], offset);
				getHookEdge(polyVertices[startVertex + i + 1],
						polyVertices[startVertex + i + 2],
						true, 
						offset, m_offsetVertices[0]);	// Start vertex of the hook edge.
				m_offsetVertices[1].x = (float)(polyVertices[startVertex + i + 1].x + offset.x);				
				m_offsetVertices[1].y = (float)(polyVertices[startVertex + i + 1].y + offset.y);
				vertexCount = 2;
			}
		}
		
		// Complete the offset curve by adding a circular arc (polygonization)
		// around the last vertex of the chain.

		nextVertex.x = (float)(polyVertices[startVertex + lastV + 1].x + offset.x);				
		nextVertex.y = (float)(polyVertices[startVertex + lastV + 1].y + offset.y);
		
		// Reversed segment direction gives the offset on the other side, so the end cap arc sweeps
		// around the last vertex.
		m_bufferUtility.getOffsetVector(
				polyVertices[startVertex + lastV + 1],
				polyVertices[startVertex + lastV],
				offset);

		radialVertex.x = (float)(polyVertices[startVertex + lastV + 1].x + offset.x);				
		radialVertex.y = (float)(polyVertices[startVertex + lastV + 1].y + offset.y);

                // Polygonize the circular arc from nextVertex to radialVertex.
                // Place this arc at m_offsetVertices[vertexCount].
		m_bufferUtility.polygonizeCircularArc(nextVertex, radialVertex,
				 polyVertices[startVertex + lastV + 1], 
				 m_offsetVertices, vertexCount, numberCreated);
		vertexCount += numberCreated[0];
	
		addEdges(m_offsetVertices, vertexCount, InteriorSide.LEFT);	

		/* BEGIN backtracking */
		m_offsetVertices[0].x = radialVertex.x;
		m_offsetVertices[0].y = radialVertex.y;
		vertexCount = 1;
		for (int i = numberOfVertices-1; i > 1; i--) {
			TurnType turnType = BufferUtility.getTurnType(polyVertices[startVertex + i], 
					polyVertices[startVertex + i - 1],
					polyVertices[startVertex + i - 2]);
			if (turnType == TurnType.LEFT_TURN)
			{
				nextVertex.x = (float)(polyVertices[startVertex + i - 1].x + offset.x);				
				nextVertex.y = (float)(polyVertices[startVertex + i - 1].y + offset.y);

				// Compute radialVertex -- the end of the new offset arc.
				m_bufferUtility.getOffsetVector(polyVertices[startVertex + i - 1], 
													polyVertices[startVertex + i - 2], offset); 
				radialVertex.x = (float)(polyVertices[startVertex + i - 1].x + offset.x);				
				radialVertex.y = (float)(polyVertices[startVertex + i - 1].y + offset.y);
			
					// Generate the circularArc
				m_bufferUtility.polygonizeCircularArc(nextVertex, radialVertex, 
									polyVertices[startVertex + i - 1], m_offsetVertices, vertexCount, numberCreated);
		
				vertexCount += numberCreated[0];
			} else if (turnType == TurnType.RIGHT_TURN) {
				// Append the next polyVertex and the two ends of a hook edge to m_offsetVertices
				m_offsetVertices[vertexCount].x = (float)(polyVertices[startVertex + i - 1].x + offset.x);				
				m_offsetVertices[vertexCount++].y = (float)(polyVertices[startVertex + i - 1].y + offset.y);

				getHookEdge(polyVertices[startVertex + i], polyVertices[startVertex + i - 1],
							false, offset, m_offsetVertices[vertexCount++]);
			}
			if (turnType == TurnType.RIGHT_TURN || vertexCount >= MaxEdgesPerChain) {
				// Add edges from vertex 0 (beginning of hook or last vertex of previous batch) to vertex vertexCount-1.
					addEdges(m_offsetVertices, vertexCount, InteriorSide.LEFT);

					// Reset up a new edges array, to start with the last segment	
					m_bufferUtility.getOffsetVector(polyVertices[startVertex + i - 1], polyVertices[startVertex + i - 2], offset);
					getHookEdge(polyVertices[startVertex + i - 1], polyVertices[startVertex + i - 2], 
									true, offset, m_offsetVertices[0]);	// Start vertex of the hook edge.
					m_offsetVertices[1].x = (float)(polyVertices[startVertex + i - 1].x + offset.x);				
					m_offsetVertices[1].y = (float)(polyVertices[startVertex + i - 1].y + offset.y);
					vertexCount = 2;
			}
		}

		// Closing arc around the first vertex joins the return side back to the start of the
		// outward pass.
		nextVertex.x = (float)(polyVertices[startVertex].x + offset.x);				
		nextVertex.y = (float)(polyVertices[startVertex].y + offset.y);
		m_bufferUtility.getOffsetVector(polyVertices[startVertex], polyVertices[startVertex + 1], offset);

		radialVertex.x = (float)(polyVertices[startVertex].x + offset.x);				
		radialVertex.y = (float)(polyVertices[startVertex].y + offset.y);
		
		// Polygonize the circular arc
			// Place this arc at m_offsetVertices[vertexCount]
		m_bufferUtility.polygonizeCircularArc(nextVertex, radialVertex, polyVertices[startVertex], m_offsetVertices, vertexCount, numberCreated);
		vertexCount += numberCreated[0];
		
		addEdges(m_offsetVertices, vertexCount, InteriorSide.LEFT);	
	}
	
	/**
	 * This function computes the end point of a hook edge, which has length
	 * HookEdgeLength if the offset distance allows. Otherwise result is set to the offset point.
	 * If startEdge is true, the hook is placed at turnVertex, at the 
	 * beginning of a new batch of edges. Otherwise it is placed at startVertex and
	 * we will be inserting the endpoints of the hook into the edges already generated.
	 */
	public void getHookEdge(FloatPoint turnVertex, FloatPoint startVertex, boolean startEdge, DoublePoint offsetVec, FloatPoint result)
	{
		// startEdge chooses which endpoint the hook is anchored at.
		FloatPoint far = startEdge? turnVertex : startVertex;
		
		// With the offset distance not above the hook length, result is the offset point itself,
		// giving a hook of zero length.
		if (m_bufferUtility.getOffsetDistance() > m_hookEdgeLength)
		{
			DoublePoint xentDir = new DoublePoint();		
			// Get the unit outgoing vector along the hook edge. 
			m_bufferUtility.getUnitOffsetVector(turnVertex, startVertex, xentDir);
			// The hook runs from the offset point back along the segment direction by
			// m_hookEdgeLength.
			result.x = (float)(far.x + offsetVec.x - m_hookEdgeLength * xentDir.x);
			result.y = (float)(far.y + offsetVec.y - m_hookEdgeLength * xentDir.y);
		}
		else
		{
			result.x = (float)(far.x + offsetVec.x);
			result.y = (float)(far.y + offsetVec.y);
		}
	}

	public void createBufferZone(ProgressCallback progressHandler, OrientedPolyPolygon result) 
													throws PlaneSweepException
	{
		generateBufferZone(m_vertexAccessor, progressHandler, result);
	}
}
