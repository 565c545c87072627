package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.core.model.SelectionMode;
import com.evrinex.mapGuide.mwf.FillRule;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsGeometry;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolyline;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

///<summary>A pick tool that selects by one or more lasso polygons.</summary>
public class LassoPickTool extends PickTool {
	
	///<summary>The x-coordinates of the polygon being built.</summary>
	float[] m_verticesX;
	///<summary>The y-coordinates of the polygon being built.</summary>
	float[] m_verticesY;
	///<summary>The number of vertices in the polygon being built.</summary>
	int m_nVertices;

	///<summary>The current capacity of the vertex arrays.</summary>
	int m_capacity = 200;

	///<summary>The closed polygons of the selection.</summary>
	Vector m_polygons = new Vector(10);
	/**
	 * Starts CLOSED, so openPolygon must be called before vertices are added for a new lasso.
	 */
	PolygonState m_currentState = PolygonState.CLOSED;
	/**
	 * Cached result of getPolyPolygon; closePolygon clears it, so polygons closed later
	 * are included when it is rebuilt.
	 */
	OpsPolyPolygon m_polyPolygon = null;


	///<summary>Constructs a new lasso pick tool with empty vertex arrays.</summary>
	public LassoPickTool()
	{
		// essentially a dynamically resizing vector.
		m_verticesX = new float[m_capacity];
		m_verticesY = new float[m_capacity];
	}

	
	///<summary>The polypolygon representation of the set of polygons.</summary>
	/// <returns>The polypolygon, or null if no polygon has been closed.</returns>
	public OpsPolyPolygon getPolyPolygon()
	{
		// convert polygons to a polypolygon
		if (m_polyPolygon != null)
			return m_polyPolygon;

		// With no closed polygon this returns null, and getExtent and the non-centroid pick tests
		// then fail on the null result.
		if (m_polygons.isEmpty())
			return null;
		else
		{
			// Built from every polygon closed so far and kept until another polygon is closed.
			m_polyPolygon = new OpsPolyPolygon(m_polygons);
			return m_polyPolygon;
		}
	}


	///<summary>Whether or not the specified point is picked.</summary>
	/// <param name="x">The x-coordinate of the point to test.</param>
	/// <param name="y">The y-coordinate of the point to test.</param>
	/// <returns>True if the point is within any of the polygon selections.</returns>
	public boolean isPointPicked(float x, float y)
	{
		// Only closed polygons are tested; vertices of a lasso still being drawn never pick a
		// point.
		Enumeration elements = m_polygons.elements();
		while (elements.hasMoreElements())
		     if (((OpsPolygon) elements.nextElement()).contains(x, y))
				 	return true;
		return false;
	}

	///<summary>Whether or not the specified rectangle is picked.</summary>
	/// <param name="rect">The rectangle to test.</param>
	/// <returns>True if the centroid is within the polygon selection or if the
	/// rectangle's bounds overlaps the polygon's bounds; false
	/// otherwise.</returns>
	public boolean isRectanglePicked(FloatRectangle rect)
	{
		if (this.getSelectionMode() == SelectionMode.PICK_BY_CENTROID)
			return isCentroidPicked(rect);
		// Needs at least one closed polygon, since getPolyPolygon returns null otherwise.
		return getPolyPolygon().isPicked(rect);
	}


	///<summary>Whether or not the specified polyline is picked.</summary>
	/// <param name="polyline">The polyline to test.</param>
	/// <returns>True if any of the polyline's vertices are within the polygon
	/// selection or if any of the polyline's vertices are within the polygon
	/// selection's bounds; false otherwise.</returns>
	public boolean isPolylinePicked(OpsPolyline polyline)
	{
		if (this.getSelectionMode() == SelectionMode.PICK_BY_CENTROID)
			return isCentroidPicked(polyline);
		return polyline.isPicked(getPolyPolygon());
	}


	///<summary>Whether or not the specified polygon is picked.</summary>
	/// <param name="polygon">The polygon to test.</param>
	/// <returns>True if any of the polygon's vertices are within the polygon
	/// selection or if any of the polygon's vertices are within the polygon
	/// selection's bounds; false otherwise.</returns>
	public boolean isPolygonPicked(OpsPolygon polygon)
	{
		if (this.getSelectionMode() == SelectionMode.PICK_BY_CENTROID)
			return isCentroidPicked(polygon);
		return polygon.isPicked(getPolyPolygon());
	}


	///<summary>Whether or not the specified polypolygon is picked.</summary>
	/// <param name="poly">The polypolygon to test.</param>
	/// <param name="fillRule">The fill rule.</param>
	/// <returns>True if any of the polypolygon's vertices are within the polygon
	/// selection or if any of the polypolygon's vertices are within the polygon
	/// selection's bounds; false otherwise.</returns>
	public boolean isPolyPolygonPicked(OpsPolyPolygon poly, FillRule fillRule)
	{
		if (this.getSelectionMode() == SelectionMode.PICK_BY_CENTROID)
			return isCentroidPicked(poly);
		// firstElement below throws if no polygon has been closed, so this path also needs at
		// least one closed polygon.
		if (poly.isPicked(getPolyPolygon()))
			return true;

		// the selection may still lie entirely inside the polypolygon;
		// testing one vertex of the selection is enough to decide that.
		return (OpsGeometry.pointInPolyPolygon(poly,
												((OpsPolygon)m_polygons.firstElement()).getFirstVertex(),
												fillRule));
	}


	///<summary>Opens the polygon and prepares for a new one to be added.</summary>
	public void openPolygon()
	{
		m_currentState = PolygonState.OPEN;
		// Fresh arrays are needed because closePolygon hands the current arrays to an OpsPolygon;
		// reusing them would let the next lasso overwrite the stored one. The capacity kept is
		// whatever the largest earlier lasso grew it to.
		m_verticesX = new float[m_capacity];
		m_verticesY = new float[m_capacity];
		m_nVertices = 0;
	}


	///<summary>Closes the polygon and makes it ready for picking.</summary>
	public void closePolygon()
	{
		// close polygon
		addVertex(m_verticesX[0], m_verticesY[0]);
		// The polygon takes the arrays and the count as they stand; arrays may be longer than
		// m_nVertices.
		m_polygons.addElement(new OpsPolygon(m_verticesX, m_verticesY, m_nVertices));
		m_polyPolygon = null;
		m_currentState = PolygonState.CLOSED;
	}


	///<summary>Adds a vertex to the polygon.</summary>
	/// <param name="x">The x-coordinate of the vertex to add.</param>
	/// <param name="y">The y-coordinate of the vertex to add.</param>
	public void addVertex(float x, float y)
	{
		// Growth happens before the write, so the index below is always inside the arrays.
		validateArraySizes();
		m_verticesX[m_nVertices] = x;
		m_verticesY[m_nVertices] = y;
		m_nVertices++;
	}


	///<summary>A private member function that checks to see if the vertices array
	/// is large enough and if it's not resizes it.</summary>
	private void validateArraySizes()
	{
		// Grows one slot early: with capacity 200, the array doubles to 400 when the 200th vertex
		// (count 199) is added.
		if (m_nVertices >= m_capacity - 1)
		{
			m_capacity *= 2;
			float[] newX = new float[m_capacity];
			float[] newY = new float[m_capacity];
			// Only the filled prefix is copied; the rest of the new arrays starts at zero.
			System.arraycopy(m_verticesX, 0, newX, 0, m_nVertices);
			System.arraycopy(m_verticesY, 0, newY, 0, m_nVertices);
			m_verticesX = newX;
			m_verticesY = newY;
		}
	}


	///<summary>Gets the extent of the polygon selection.</summary>
	/// <returns>The extent of the polygon selection.</returns>
	public FloatRectangle getExtent() {
		// Bounds of every closed polygon together; null from getPolyPolygon when none is closed
		// makes this throw.
		return getPolyPolygon().getBounds();
	}

	/**
	 * Draws nothing for a lasso.
	 */
	public void draw(Graphics graphics, EdgePen edge, Brush fill) {
	}

	///<summary>Gets the number of vertices in the polygon selection.</summary>
	/// <returns>The number of vertices in the polygon selection.</returns>
	public int getNVertices() {				
		// Counts the polygon being built only, including the closing vertex after closePolygon,
		// not the stored polygons.
		return m_nVertices;
	}


	///<summary>Retrieves the specified vertex.</summary>
	/// <param name="index">The vertex index to retrieve.</param>
	/// <returns>The vertex.</returns>
	public FloatPoint getVertex(int index)
	{
		// No bounds check against m_nVertices; indexes past the count but within capacity return
		// unfilled slots.
		return (new FloatPoint(m_verticesX[index], m_verticesY[index]));
	}

}
