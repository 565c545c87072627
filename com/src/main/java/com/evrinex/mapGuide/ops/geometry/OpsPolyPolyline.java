package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;

import java.util.Enumeration;
import java.util.Vector;

/** 
 * A polyline made up of polylines.
 * 
 *
 * @iref	GraphicObject
 * @iref	OpsLinePrimitive
 * @iref	OpsPolyline
 *
 * @see		OpsPolyline
 * @see		<a href="GraphicObject.html">GraphicObject</a>
 */
public class OpsPolyPolyline
extends OpsLinePrimitive
{
	/**
	 * Element type is OpsPolyline; every access casts to it.
	 */
	private Vector m_subPolylines;
	/**
	 * Set only by concatenate. A polypolyline built from a vector or left empty has null bounds,
	 * and then the bounds tests of clip and the isPicked overloads are skipped.
	 */
	private FloatRectangle m_bounds;

	/** 
	 * Default (empty) constructor.
	 */
    public OpsPolyPolyline()
    {
		m_subPolylines = new Vector(2);
    }   

	/**
	 * Constructor.
	 * <br>
	 * <pre class="code">
	 * public OpsPolyPolyline(
	 *     Vector subPolylines	// <i>sub polylines</i>
	 *     );
	 * </pre>
	 * @param	subPolylines polylines along which to draw.
	 * @see		OpsLinePrimitive
	 */
    public OpsPolyPolyline(Vector subPolylines) {  
    	// The vector is kept as given, and bounds are not derived from it.
    	m_subPolylines = subPolylines;
    }

    public void concatenate(OpsPolyline poly)
	{
    	m_subPolylines.addElement(poly);
    	
		// A sub-polyline with null bounds is added but does not widen the bounds.
		FloatRectangle bounds = poly.getBounds();
		if (bounds != null)
		{
			if(m_bounds != null)
				m_bounds.union2(bounds);
			else
				m_bounds = new FloatRectangle(bounds);
		}
	}
   
	/**
	 * Gets the number of polylines making up the polypolyline.
	 */
    public int getNPolylines() {
    	return m_subPolylines.size(); 
   	}

	/**
	 * Gets the number of vertices that make up a given subpolyline.
	 * <br>
	 * <pre class="code">
	 * public int getNPolyVerts(
	 *     int polyIndex		// <i>index to interior polyline</i>
	 *     );
	 * </pre>
	 * <br>
	 * @param polyIndex index of polyline.
	 * @see		OpsLinePrimitive
	 */
    public int getNPolyVerts(int polyIndex) {    
    	return getPolyline(polyIndex).getNVertices(); 
   	}
    
	/**
	 * Gets a vertex on one of the subpolylines.
	 * <br>
	 * <pre class="code">
	 * public FloatPoint getVertex(
	 *     int polyIndex,		// <i>index to interior polyline</i>
	 *     int vertIndex		// <i>index to vertex on interior polyline</i>
	 *     );
	 * </pre>
	 * <br>
	 * @param polyIndex index to interior polyline.
	 * @param vertIndex index to vertex on the polyline.
	 * @see		OpsLinePrimitive
	 */
    public FloatPoint getVertex(int polyIndex, int vertIndex) {   
    	return getPolyline(polyIndex).getVertice(vertIndex); 
    }	

    
	/**
	 * Sets the location of a vertex on one of the subpolylines.
	 * <br>
	 * <pre class="code">
	 * public void setVertex(
	 *     int polyIndex, 		// <i>index to interior polyline</i>
	 *     int vertIndex, 		// <i>index to vertex on interior polyline</i>
	 *     FloatPoint vertex	// <i>location of vertex</i>
	 *     );
	 * </pre>
	 * <br>
	 * @param polyIndex index to interior polyline.
	 * @param vertIndex index to vertex on the polyline.
	 * @param vertex location to move vertex.
	 * @see		OpsLinePrimitive
	 */
    public void setVertex(int polyIndex, int vertIndex, FloatPoint vertex){   
    	getPolyline(polyIndex).setVertice(vertIndex, vertex); 
    }   

	/**
	 * Returns the polyline of the given subpolyline.
	 * <br>
	 * <pre class="code">
	 * private OpsPolyline getPolyline(
	 *     int polyIndex		// <i>index to interior polyline</i>
	 *     );
	 * </pre>
	 * <br>
	 * @param polyIndex index to interior polyline.
	 * @see		OpsPolyline
	 */
    private OpsPolyline getPolyline(int polyIndex) { 
    	return (OpsPolyline)m_subPolylines.elementAt(polyIndex); 
    }

	/**
	 * Clips the line to the given rectangle.
	 */
	public void clip(
		FloatRectangle clipRect, float[][] xs, float[][] ys, int[] begins, int[][] nestedBegins) {

		FloatRectangle polyLineBounds = getBounds();
		
		if(polyLineBounds != null && !clipRect.intersects(polyLineBounds)) 
			return;

		// When the whole shape fits inside the clip rectangle, every vertex is emitted unclipped
		// instead of clipping each part.
		if(polyLineBounds != null && clipRect.contains(polyLineBounds)){
			getVertices(xs, ys, begins, nestedBegins);
			return;
		}
		
		Enumeration loop = m_subPolylines.elements();
		while(loop.hasMoreElements())
		{
			OpsPolyline polyLine = (OpsPolyline)loop.nextElement();
			// Each part appends its own clipped output to the shared arrays, in the order the
			// parts are stored.
			polyLine.clip(clipRect, xs, ys, begins, nestedBegins);
		}
	}

	/**
	 * @see com.evrinex.mapGuide.ops.geometry.VertexAccessor#getVertices(float[][], float[][], int[], int[][])
	 */
	public void getVertices(float[][] xs, float[][] ys, int[] begins, int[][] nestedBegins) {

		Enumeration loop = m_subPolylines.elements();
		while(loop.hasMoreElements()){
			OpsPolyline polyLine = (OpsPolyline)loop.nextElement();
			polyLine.getVertices(xs, ys, begins, nestedBegins);
		}
	}

	public double getLength()
	{
		Enumeration enumeration = m_subPolylines.elements();
		double length = 0;
		while(enumeration.hasMoreElements())
			length += ((OpsPolyline)enumeration.nextElement()).getLength();
			
		return length;
	}

	/**
	 * Draw without a symbol transform.
	 */
	protected void uncheckedDraw(OpsDevice device, boolean isTransformed) 
	{
		Enumeration loop = m_subPolylines.elements();
		while(loop.hasMoreElements())
		{
			OpsPolyline polyline = (OpsPolyline)loop.nextElement();
			polyline.uncheckedDraw(device, isTransformed);
		}
	}
	
	/**
	 * @see com.evrinex.mapGuide.ops.geometry.OpsLinePrimitive#getPolygons()
	 */
	public Vector getPolygons() {
		return m_subPolylines;
	}

	/**
	 * @see com.evrinex.mapGuide.ops.geometry.OpsLinePrimitive#getNPolygons()
	 */
	public int getNPolygons() {
		return m_subPolylines.size();
	}

	/**
	 * @see com.evrinex.mapGuide.ops.geometry.OpsLinePrimitive#getTotalVertices()
	 */
	public int getTotalVertices() {
		int verts = 0;
	    Enumeration loop = m_subPolylines.elements();
	    while(loop.hasMoreElements()) {
	    	OpsPolyline poly = (OpsPolyline)loop.nextElement();
	    	// Uses each part's getTotalVertices rather than getNVertices, so parts report their
	    	// own totals.
	    	verts += poly.getTotalVertices();
	    } 
		return verts;
	}

	public FloatRectangle getBounds() {
		return(m_bounds);
	}

	public GraphicObject translate(float m, float n) {

		Enumeration loop = m_subPolylines.elements();
		while(loop.hasMoreElements()) {
			OpsPolyline polyline = (OpsPolyline)loop.nextElement();
			polyline.translate(m, n);
	    } 

		if(m_bounds != null)
			m_bounds.translate(m, n);

	    return(this);
	}

	public boolean isPicked(PickTool pickEvent) 
	{
		Enumeration loop = m_subPolylines.elements();
		while(loop.hasMoreElements()){
			if(((OpsPolyline)loop.nextElement()).isPicked(pickEvent))
				return true;
	    } 
	    return false;
	}

	public boolean isPicked(PickTool pickEvent, SymbolTransform transform) 
	{
		Enumeration loop = m_subPolylines.elements();
		while(loop.hasMoreElements()){
			if(((OpsPolyline)loop.nextElement()).isPicked(pickEvent, transform))
				return true;
	    } 
	    return false;
	}

	public boolean isPicked(FloatRectangle rect){
		
		FloatRectangle thisBounds = getBounds();
		if(thisBounds != null && !thisBounds.intersects(rect))
			return false;
				
		Enumeration loop = m_subPolylines.elements();
		while(loop.hasMoreElements()){
			if(((OpsPolyline)loop.nextElement()).isPicked(rect))
				return true;
	    } 
	    return false;
	}
	
	public boolean isPicked(OpsPolyline polyline) 
	{
		FloatRectangle bounds = getBounds();		
		FloatRectangle plineBounds = polyline.getBounds();
		if (bounds != null && !bounds.intersects(plineBounds))
			return false;

		Enumeration loop = m_subPolylines.elements();
		while(loop.hasMoreElements())
		{
			OpsPolyline polyLine1 = (OpsPolyline)loop.nextElement();
			if(polyLine1.isPicked(polyline))
				return(true);
    	} 
		return(false);
	}
	
	public boolean isPicked(OpsPolygon polygon) 
	{
		FloatRectangle bounds = getBounds();		
		FloatRectangle polyBounds = polygon.getBounds();
		if (bounds != null && !bounds.intersects(polyBounds))
			return false;

		Enumeration loop = m_subPolylines.elements();
		while(loop.hasMoreElements())
		{
			OpsPolyline polyLine1 = (OpsPolyline)loop.nextElement();
			if(polyLine1.isPicked(polygon))
				return(true);
    	} 
		return(false);
	}

	public void draw(OpsDevice device, SymbolTransform transform, SymbolDrawingTool tool, boolean isTransformed)
	{
		// The pen is set once here, and each part then draws with the same transform and tool.
		device.useLinePen(getLinePen(tool));
		drawPolyPolyline(device, transform, tool, isTransformed);
	}
	
	private void drawPolyPolyline(OpsDevice device, SymbolTransform transform, SymbolDrawingTool tool, boolean isTransformed)
	{
		Enumeration loop = m_subPolylines.elements();
		while(loop.hasMoreElements())
		{
			OpsPolyline polyLine = (OpsPolyline)loop.nextElement();
			polyLine.draw(device, transform, tool, isTransformed);
		}
	}

}
