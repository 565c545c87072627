package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.mwf.FillRule;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * A polygon made up of polygons.
 *
 * @iref	GraphicObject
 * @iref	VertexAccessor
 * @iref	PolygonPrimitive
 *
 * @see		<a href="PolygonPrimitive.html">PolygonPrimitive</a>
 * @see		<a href="VertexAccessor.html">VertexAccessor</a>
 * @see		<a href="GraphicObject.html">GraphicObject</a>
 */
public class OpsPolyPolygon 
	extends PolygonPrimitive
	implements VertexAccessor
{
	/**
	 * The maximum number of polygons a polypolygon can hold.
	 */
	public static final int MAX_POLYGONS = 2048;

	/**
	 * Element type is OpsPolygon; every accessor casts to it, so any other element type fails with
	 * a ClassCastException on first use.
	 */
	Vector m_polygons;
	/**
	 * Cached union of member bounds. It stays null until concatenate adds a first polygon that has
	 * bounds, or until getBoundingBox computes it.
	 */
	FloatRectangle m_bounds;
	
/**
 * OpsPolyPolygon default (empty) constructor.
 */
public OpsPolyPolygon()
{
	m_polygons = new Vector(2);
}
/**
 * OpsPolyPolygon constructor.
 * <br>
 * <pre class="code">
 * public OpsPolyPolygon(
 *     Vector polygons  // <i>array of polygons</i>
 *     );
 * </pre>
 * <br>
 * @param	polygons array of polygons
 */
public OpsPolyPolygon(Vector polygons)
{
	// The vector is kept as given rather than copied, and m_bounds is left null so it is computed
	// lazily from these polygons.
	m_polygons = polygons;
}

/**
 * Concatenates a polygon.
 */
public void concatenate(OpsPolygon poly)
{
	m_polygons.addElement(poly);

	// A polygon whose bounds are null still joins the list but does not widen the cached bounds.
	FloatRectangle bounds = poly.getBounds();
	if(bounds!=null){
		if(m_bounds!=null)
			m_bounds.union2(bounds);
		else if(m_polygons.size()==1)
			m_bounds = new FloatRectangle(bounds);
	}

}

/**
 * Get the number of polygons
 */
public int getNPolygons()
{
	return(m_polygons.size());
}

/**
 * Get the all the polygons that make up the polypolygon.
 * @return All the polygons
 */
public Vector getPolygons()
{
	return(m_polygons);
}

/**
 * Get the number of vertices in one of the polygon.
 * @param poly the index of the polygon to retrive the vertex count
 */
public int getNPolyVerts(int poly)
{
	return ((OpsPolygon)m_polygons.elementAt(poly)).getNVertices();
}

/**
 * Sum of member vertex counts. For example, polygons of 4 and 5 vertices give 9.
 */
public int getTotalVertices()
{
	int tot = 0;
	for(int i=0;i<m_polygons.size();i++)
		tot += ((OpsPolygon)m_polygons.elementAt(i)).getNVertices();

	return(tot);
}

/**
 * Gets a vertex of one of the polygon.
 * @param poly the index of the polygon to retrive the vertex from.
 * @param vert the index of the vertex
 * @see getNPolyVerts
 */
public FloatPoint getVertex(int poly, int vert)
{
	return ((OpsPolygon)m_polygons.elementAt(poly)).getVertice(vert);
}

/**
 * Move a vertex of one of the polygon.
 * @param poly the index of the polygon to move the vertex from.
 * @param vert the index of the vertex
 */
public void setVertex(int poly, int vert, FloatPoint vertex)
{
	((OpsPolygon)m_polygons.elementAt(poly)).setVertice(vert, vertex);
	m_bounds = null;
}

/**
 * Not supported
 * @exception NotImplementedException
 */
public FloatPoint getCentroid()
{
	NotImplementedException.raise();
	return(null);
}

/**
 * Uses the centroid of the member with the largest area. With no polygons, elementAt(0) throws
 * before the loop runs. Ties keep the earlier polygon, because the test is strictly greater.
 */
public boolean getCentroid(FloatPoint pnt)
{
	// Starting at -MAX_VALUE lets even a zero or negative area replace the first pick.
	double maxArea = -Double.MAX_VALUE;
	OpsPolygon maxPoly = (OpsPolygon)m_polygons.elementAt(0);

	for(int i=0;i<getNPolygons();i++)
	{
		OpsPolygon poly = (OpsPolygon)m_polygons.elementAt(i);
		double area = poly.getArea();

		if(area>maxArea)
		{
			maxArea = area;
			maxPoly = poly;
		}			
	}

	return(maxPoly.getCentroid(pnt));
}

public double getArea()
{
	return (OpsGeometry.opsPolyPolygonArea(m_polygons));
}

public void draw(OpsDevice device, boolean isTransformed)
{

	// -- setup brush
	Brush brush = getBrush();
	if (brush != null) 
	{ 
		device.useBrush(brush);
	}

	// -- setup edge pen
	EdgePen edgePen = getEdgePen();
	if (edgePen != null) 
	{ 
		device.useEdgePen(edgePen);
	}

	drawPolyPolygon(device, null, isTransformed);
}


public void draw(OpsDevice device, SymbolTransform symbolTransform,
		SymbolDrawingTool tool, boolean isTransformed)
{
	EdgePen pen = getEdgePen(tool);

	device.useEdgePen(pen);

	Brush brush = getBrush(tool);
	device.useBrush(brush);
	
	drawPolyPolygon(device, symbolTransform, isTransformed);
}

private void drawPolyPolygon(OpsDevice device, SymbolTransform symbolTransform, boolean isTransformed)
{
	int nPolys = getNPolygons();
	// Zero polygons draw nothing. One polygon goes straight to drawPolygon, so no begins array or
	// return path is built.
	if(nPolys<2)
	{
		if(nPolys==1)
		{
			OpsPolygon poly = (OpsPolygon)m_polygons.firstElement();

			if (symbolTransform != null)
			{
				float tx[] = new float[poly.getNVertices()];
				float ty[] = new float[poly.getNVertices()];
				symbolTransform.transformPoints(poly.xs, poly.ys, 
						poly.getNVertices(), tx, ty);
				device.drawPolygon(tx, ty, poly.getNVertices(), isTransformed);
			}
			else
			{
				device.drawPolygon(poly.xs, poly.ys, poly.getNVertices(), isTransformed);
			}	
		}
		return;
	}


	// One extra vertex per additional polygon, to walk back to the start points.
	int totalVerts = getTotalVertices()+(nPolys-1);
	int i_verts = 0;

	float xs[] = new float[totalVerts];
	float ys[] = new float[totalVerts];
	int begins[] = new int[nPolys];

	Stack stack = new Stack();

	for(int i=0;i<nPolys;i++)
	{
		OpsPolygon poly = (OpsPolygon)m_polygons.elementAt(i);
		// begins holds each member's vertex count, not its start offset.
		begins[i] = poly.getNVertices();
		
		System.arraycopy(poly.xs, 0, xs, i_verts, begins[i]);
		System.arraycopy(poly.ys, 0, ys, i_verts, begins[i]);

		// Each member's first vertex is pushed so the path can retrace back to the earlier starts
		// in reverse order.
		stack.push(new FloatPoint(poly.xs[0], poly.ys[0]));

		i_verts+=begins[i];
	}
		
	// The last polygon's start is dropped, so only nPolys-1 return points are written. This keeps
	// i_verts equal to totalVerts.
	stack.pop();
				
	FloatPoint pnt;
	while(!stack.empty())
	{
		pnt = (FloatPoint)stack.pop();
		xs[i_verts] = pnt.x;
		ys[i_verts++] = pnt.y;
	}

	if (symbolTransform != null)
	{
		float tx[] = new float[totalVerts];
		float ty[] = new float[totalVerts];
		symbolTransform.transformPoints(xs, ys, totalVerts, tx, ty);
		device.drawPolyPolygon(tx, ty, begins, nPolys, isTransformed);
	}
	else
	{
		device.drawPolyPolygon(xs, ys, begins, nPolys, isTransformed);
	}
}

/**
 * @see OpsGraphicObject
 */
public FloatRectangle getBounds()
{
	return(getBoundingBox());
}

public FloatRectangle getBoundingBox()
{
	if(m_bounds==null)
		calculateBounds();

	return(m_bounds);
}


void calculateBounds()
{
	// With no polygons, m_bounds stays null and getBoundingBox returns null.
	if(m_polygons.size()==0)
		return;
		
	Enumeration loop = m_polygons.elements();
	FloatRectangle bounds;
	OpsPolygon poly;

	// The loop below also visits element 0, so the first union simply repeats the starting
	// rectangle.
	m_bounds = ((OpsPolygon)m_polygons.elementAt(0)).getBounds();
	while(loop.hasMoreElements())
	{
		poly = (OpsPolygon)loop.nextElement();
		bounds = poly.getBounds();

		// union returns a new rectangle, so the polygon's own bounds object is not altered here.
		m_bounds = m_bounds.union(bounds);
	}
}

public boolean isPicked(PickTool tool)
{
	if (m_polygons.size()==0)
		return false;

	Brush brush = getBrush();
	// Without a brush, even-odd filling decides inside and outside.
	FillRule rule = brush!=null?brush.getFillRule():FillRule.EVEN_ODD;
	return tool.isPolyPolygonPicked(this, rule);
}

public boolean isPicked(PickTool tool, SymbolTransform func)
{
	int nPolys = this.getNPolygons();

	if (nPolys == 0)
	{
		return false;
	}

	Vector tPolys = new Vector();
	for (int i=0;i<nPolys;++i)
		tPolys.addElement(transformPoly((OpsPolygon)m_polygons.elementAt(i), func));

	// Temporarily swap in the transformed polygons for the pick test.
	Vector vect = this.m_polygons;
	this.m_polygons = tPolys;

	Brush brush = getBrush();
	FillRule rule = brush!=null?brush.getFillRule():FillRule.EVEN_ODD;

	boolean isPicked = tool.isPolyPolygonPicked(this, rule);
	
	m_polygons = vect;
	return isPicked;
}
	
private OpsPolygon transformPoly(OpsPolygon pline, SymbolTransform func)
{
	// The copy carries only coordinate arrays; brush, pen and bounds are not carried over.
	OpsPolygon tl = new OpsPolygon();
	tl.xs = new float[pline.nPoints];
	tl.ys = new float[pline.nPoints];
	tl.nPoints = pline.nPoints;

	func.transformPoints(pline.xs, pline.ys, pline.nPoints, tl.xs, tl.ys);

	return(tl);
}

public boolean isPicked(PickTool pickEvent,
		float p0, float p1,
		float p2, float p3)
{
	NotImplementedException.raise();
	return false;
	
	
}

public void highlight(HighlightTool tool, OpsAwtDevice device, boolean isTransformed)
{
	EdgePen pen = new EdgePen();
	Brush brush = new Brush();

	getHighlightTool(tool, device, pen, brush);

	device.useEdgePen(pen);
	device.useBrush(brush);

	device.getGraphics().setColor(Color.black);
		// XOR drawing lets a second identical highlight restore the original pixels. Paint mode is
		// reset afterwards.
		device.getGraphics().setXORMode(Color.white);

	drawPolyPolygon(device, null, isTransformed);
	device.getGraphics().setPaintMode();
}

public Object clone()
{
	NotImplementedException.raise();
	return(null);
}

/**
 * Translates the polypolygon.
 * <br>
 * <pre class="code">
 * public GraphicObject translate(
 *     float m,  // <i>m value to translate</i>
 *     float n   // <i>n value to translate</i>
 *     );
 * </pre>
 * <br>
 * @param	m x translation distance.
 * @param	n y translation distance.
 * @see		GraphicObject
 */
public GraphicObject translate(float m, float n)
{
	Enumeration loop = m_polygons.elements();
	while(loop.hasMoreElements())
	{
	    ((OpsPolygon)loop.nextElement()).translate(m, n);
	} 

	// Cached bounds are shifted rather than cleared, so they stay in step with the translated
	// polygons.
	if(m_bounds!=null)
		m_bounds.translate(m, n);

	return(this);
}

/**
 * Gets the first vertex of the first polygon, or null if there are none.
 */
public FloatPoint getFirstVertex()
{
	if(m_polygons.isEmpty())
		return null;
		
	OpsPolygon poly = (OpsPolygon)m_polygons.elementAt(0);

	return new FloatPoint(poly.getXs()[0], poly.getYs()[0]);
}

public boolean contains(FloatPoint vert)
{  
	return contains(vert.x, vert.y);
}

public boolean contains(float x, float y)
{  
	// The cheap bounds test runs first; an empty polypolygon has no bounds and contains nothing.
	if(getBounds()==null || !getBounds().contains(x, y))
		return false;

	Brush brush = getBrush();
	FillRule rule = brush!=null?brush.getFillRule():FillRule.EVEN_ODD;
	return OpsGeometry.pointInPolyPolygon(this, new DoublePoint(x,y), rule);
}

public boolean isPicked(FloatRectangle rect)
{
	if(getBounds()==null || !getBounds().intersects(rect))
		return false;
		
	// Checking one corner catches a rectangle that lies wholly inside the fill, where no edge
	// would cross it.
	if(contains(rect.x, rect.y))
		return true;
		
	Enumeration loop = m_polygons.elements();
	// With several members, edges are tested as outlines, so a hole's interior is not counted as a
	// hit on that member's fill.
	boolean isLine = (m_polygons.size()>1);
	while(loop.hasMoreElements())
	{
		OpsPolygon poly = (OpsPolygon)loop.nextElement();
		if(isLine){
			 if(poly.toPolyline().isPicked(rect))
			 	return true;
		}
		else{
			 if(poly.isPicked(rect))
			 	return true;
		}
	}
	return false;
}
public boolean isPicked(OpsPolyPolygon poly)
{
	if(!getBounds().intersects(poly.getBounds()))
		return false;

	int nPolys = poly.getNPolygons();
	Vector polys = poly.getPolygons();

	// Checks containment each way to catch one shape lying wholly inside the other with no edge
	// crossings. Either shape being empty gives a null first vertex here.
	if(poly.contains(getFirstVertex()))		// quick check for inclusion
		return true;

	if(contains(poly.getFirstVertex()))
		return true;

	// Every outline is tested against every outline of the other shape, which costs about n times
	// m polyline tests.
	Enumeration loop1 = m_polygons.elements();
	while(loop1.hasMoreElements())
	{
		OpsPolygon poly1 = (OpsPolygon)loop1.nextElement();
		OpsPolyline ln1 = poly1.toPolyline();
		
		for(int i=0;i<nPolys;i++)
			if(ln1.isPicked(((OpsPolygon)polys.elementAt(i)).toPolyline()))
				return true;

	}
	return false;
}
public boolean isPicked(OpsPolygon poly)
{
	if(!getBounds().intersects(poly.getBounds()))
		return false;
	
	if(contains(poly.getFirstVertex()))
		return true;
	
	// Same outline-versus-fill split as isPicked(FloatRectangle).
	boolean isLine = (m_polygons.size()>1);
	Enumeration polys = m_polygons.elements();
	while(polys.hasMoreElements()){
		OpsPolygon s = (OpsPolygon)polys.nextElement();
		if(isLine){
			if(s.toPolyline().isPicked(poly))
				return true;
		}
		else if (s.isPicked(poly))
			return true;
	}

	return false;
}



}
