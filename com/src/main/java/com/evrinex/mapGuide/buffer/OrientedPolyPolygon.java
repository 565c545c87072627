/*
 * Holds the boundary rings of a buffer or union result as OpsPolygons, each with its own extent
 * rectangle, plus a running vertex total and an overall extent. The per-boundary data sits in
 * parallel arrays indexed by boundary number, and they double in capacity when full. addBoundary
 * fills these arrays one ring at a time. boundaryContained uses the stored extents to pick which
 * rings to test and then takes a winding-number parity test. getPolyPolygon hands the rings on as
 * an OpsPolyPolygon.
 */
package com.evrinex.mapGuide.buffer;

import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;

import java.util.Vector;

public class OrientedPolyPolygon 
{
	/**
	 * Slots 0 to m_nBoundaries-1 of the three arrays below describe the same boundary, and
	 * m_maxBoundaries is their shared length.
	 */
	private int					m_nBoundaries = 0;
	private int 				m_maxBoundaries = 0;
	private FloatRectangle[]	m_boundaryExt = null;
	private int[]				m_nBoundaryVerts = null;
	private int					m_totalVertices = 0;
	private OpsPolygon[]		m_boundaryPolys = null;
	/**
	 * Union of every added boundary extent; it stays null until the first addBoundary call.
	 */
	private FloatRectangle				m_extentOfBoundaries = null;

	public OrientedPolyPolygon(int maxBoundaries)
	{
		m_nBoundaryVerts = new int[maxBoundaries];
		m_boundaryExt = new FloatRectangle[maxBoundaries];
		m_boundaryPolys = new OpsPolygon[maxBoundaries];
		m_maxBoundaries = maxBoundaries;
	}

	public OrientedPolyPolygon()
	{
		this(1);
	}

	/**
	 * Makes new arrays sized to other's capacity and builds new FloatRectangle and OpsPolygon
	 * objects from other's ones. The overall extent is taken through getExtent, so other must hold
	 * at least one boundary.
	 */
	public void copy(OrientedPolyPolygon other)
	{
		if (other != this) {
			m_nBoundaries = other.getNBoundaries();
			m_maxBoundaries = other.m_maxBoundaries;
			m_totalVertices = other.getTotalVertices();
			m_extentOfBoundaries = other.getExtent();

			try {
				m_nBoundaryVerts = new int[m_maxBoundaries]; 
				m_boundaryExt = new FloatRectangle[m_maxBoundaries]; 
				m_boundaryPolys = new OpsPolygon[m_maxBoundaries]; 

				for (int i = 0; i < m_nBoundaries; i++)
				{
	  				m_nBoundaryVerts[i] = other.getNBoundaryVertices(i);
	  				m_boundaryExt[i] = new FloatRectangle(other.m_boundaryExt[i]);
	  				m_boundaryPolys[i] = new OpsPolygon(other.m_boundaryPolys[i]);
				}
			} catch (OutOfMemoryError e) {
	  			throw e;
			}
	    }
	}

	public int getNBoundaries() { return m_nBoundaries; }

	public int getNBoundaryVertices(int boundaryNo) { return m_nBoundaryVerts[boundaryNo]; }

	public int getTotalVertices() { return m_totalVertices; }

	/**
	 * Returns the stored polygon object itself, not a new one.
	 */
	public OpsPolygon getBoundary(int boundaryNo)
	{
		return m_boundaryPolys[boundaryNo];
	}

	/**
	 * Returns a clone rather than the running extent. While no boundary has been added the extent
	 * is null and this call throws NullPointerException.
	 */
	public FloatRectangle getExtent()
	{
		return (FloatRectangle)m_extentOfBoundaries.clone();
	}

	public OpsPolyPolygon getPolyPolygon()
	{
		Vector polygons = new Vector(m_nBoundaries);
		for (int i=0; i<m_nBoundaries; ++i)
		{
			polygons.addElement(m_boundaryPolys[i]);
		}
		return new OpsPolyPolygon(polygons);
	}

	public void addBoundary(FloatPoint[] boundaryVertices, int numberOfVertices, FloatRectangle boundaryExtent)
	{
	  	// The arrays are grown before writing because slot m_nBoundaries is the one filled next.
	  	if (m_nBoundaries >= m_maxBoundaries)
	  	{
	    	resizeArrays();
	  	}
	  	m_totalVertices += numberOfVertices;
	  	// Stores the caller's rectangle object as given, and boundaryContained later filters with
	  	// it.
	  	m_boundaryExt[m_nBoundaries] = boundaryExtent;
	  	m_boundaryPolys[m_nBoundaries] = getPolygon(boundaryVertices, numberOfVertices);
	  	m_nBoundaries++;
	  	
	  	// The first boundary's extent becomes the overall extent directly, because there is
	  	// nothing yet to union with.
	  	if (m_nBoundaries > 1)
	  	{
	    	m_extentOfBoundaries = m_extentOfBoundaries.union(boundaryExtent);
	  	}
	  	else
	  	{
			m_extentOfBoundaries = boundaryExtent;
	  	}
	}
	
	private OpsPolygon getPolygon(FloatPoint[] boundaryVertices, int numberOfVertices)
	{
		float[] x = new float[numberOfVertices];
		float[] y = new float[numberOfVertices];
		for (int i=0; i<numberOfVertices; ++i)
		{
			x[i] = boundaryVertices[i].x;
			y[i] = boundaryVertices[i].y;
		}
		return new OpsPolygon(x, y, numberOfVertices);
	}

	/**
	 * Only boundaries whose extent passes the contains test add their winding number, and an odd
	 * total means inside. For example, totals 1 and -1 give true, while 2 (two rings of 1) gives
	 * false. Java's remainder keeps the sign, so -1 % 2 is -1, which is still non-zero.
	 */
	public boolean boundaryContained(FloatRectangle bbox, DoublePoint point, boolean orientedPolyPolygonIsRight) 
	{
		int	round = 0;

		for (int i = 0; i < m_nBoundaries; i++)
		{
			if (m_boundaryExt[i].contains(bbox, orientedPolyPolygonIsRight))
	  			round += BufferUtility.windingNumber(m_boundaryPolys[i], point);
		}

	    return (round % 2 != 0);
	}

	private void resizeArrays()
	{
		// Capacity doubles, so a default object grows 1, 2, 4, 8 as boundaries are added. The old
		// slots are copied across unchanged.
		int newMax = m_maxBoundaries * 2;
		int[] vertexCounts = new int[newMax];
		FloatRectangle[] extents = new FloatRectangle[newMax];
		OpsPolygon[] polys = new OpsPolygon[newMax];
		System.arraycopy(m_nBoundaryVerts, 0, vertexCounts, 0, m_maxBoundaries);
		System.arraycopy(m_boundaryExt, 0, extents, 0, m_maxBoundaries); //memcpy
		System.arraycopy(m_boundaryPolys, 0, polys, 0, m_maxBoundaries); //memcpy
		m_nBoundaryVerts = vertexCounts;
		m_boundaryExt = extents;
		m_boundaryPolys = polys;

		m_maxBoundaries = newMax;
	}
}
