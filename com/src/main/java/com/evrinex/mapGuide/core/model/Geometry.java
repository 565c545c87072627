/*
 * Geometry reads the vertices of a MapObject, but only from its first graphic object, and only
 * when that object is a polyline, poly-polyline, polygon or poly-polygon; any other type yields 0.
 * getVertices sends each polyline of that object through processPolyPolylineVertices and
 * addVertices. Each polyline is copied, converted by the caller's VerticesTransformInterface and
 * thinned by a GeneralizationFilter, then packed as integer x,y pairs into one flat array. The
 * one-element vexOffset array holds the running vertex count across polygons, and the caller must
 * size all the arrays.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.core.generalization.GeneralizationFilter;
import com.evrinex.mapGuide.ops.geometry.GraphicObject;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolyline;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolyline;
import com.evrinex.mapGuide.ops.geometry.VertexAccessor;
import com.evrinex.mapGuide.servlet.model.VerticesTransformInterface;

import java.awt.Point;
import java.util.Vector;

public class Geometry {

    // Member variables
    // ----------------------------------------------------------------------
    protected MapObject     m_mapObj;
    /**
     * Default tolerance handed to GeneralizationFilter in transformPolyline;
     * setGeneralizationTolerance changes it for later getVertices calls.
     */
    protected int           m_generalizationTolerance = 2;

    // Constructor
    // ----------------------------------------------------------------------
    public Geometry( MapObject obj )
    {
        m_mapObj = obj;
    }
    
    public void setGeneralizationTolerance( int tolerance ) {
    	m_generalizationTolerance = tolerance;
    }

    public MapObject getMapObject()
    {
        return m_mapObj;
    }

    public void setMapObject( MapObject obj )
    {
        m_mapObj = obj;
    }

    /**
     * Returns true here, so getVertices does not take its early return of 0 unless this is
     * overridden.
     */
    public boolean isCoordinateAccessFromApiEnabled()
    {
        return true;
    }

    // Data poking methods
    // ----------------------------------------------------------------------
    public int getNPolygons()
    {
        int nPolygons = 0;
        // Only the first graphic object is examined; any later objects of the MapObject are not
        // counted.
        GraphicObject go = m_mapObj.getFirstObject();

        if ( go instanceof OpsPolyline ||
             go instanceof OpsPolyPolyline ||
             go instanceof OpsPolygon ||
             go instanceof OpsPolyPolygon )
        {
            nPolygons = ((VertexAccessor)go).getNPolygons();
        }
        return nPolygons;
    }

    public int getTotalVertices()
    {
        int totVerts = 0;
        GraphicObject go = m_mapObj.getFirstObject();

        if ( go instanceof OpsPolyline ||
             go instanceof OpsPolyPolyline ||
             go instanceof OpsPolygon ||
             go instanceof OpsPolyPolygon )
        {
            totVerts = ((VertexAccessor)go).getTotalVertices();
        }
        return totVerts;
    }

    /**
     * The caller supplies vertices with two ints per output vertex, nVerts with one slot per
     * polygon, and vexOffset as a one-element array, normally starting at 0. Counts are taken
     * after transformation and generalization, not from getTotalVertices alone.
     */
    public int getVertices
    (
        int[]   vertices,
        int[]   nVerts,
        int[]   vexOffset,
        VerticesTransformInterface vti
    )
        throws CloneNotSupportedException
    {
        if ( !isCoordinateAccessFromApiEnabled() )
        {
            return 0;
        }

        GraphicObject   go = m_mapObj.getFirstObject();
        
        if
        (
            go instanceof OpsPolyline ||
            go instanceof OpsPolyPolyline ||
            go instanceof OpsPolygon ||
            go instanceof OpsPolyPolygon
        )
        {
            processPolyPolylineVertices((VertexAccessor)go,vertices,nVerts,vexOffset,vti);

            // Returns the length of the caller's nVerts array, not a count of the polygons
            // actually filled.
            return nVerts.length;
        }
        return 0;
    }

    private void addVertices
    (
        OpsPolyline     polyline,
        int             polygonNo,
        int[]           vertices,
        int[]           nVerts,
        int[]           vertexOffset,
        VerticesTransformInterface vti
    )
        throws CloneNotSupportedException
    {
    	
        // Reassigning the parameter means the copied vertices come from the transformed,
        // generalized copy, and the stored polyline is left untouched.
        polyline = transformPolyline( polyline, vti );

        // copy the vertices over
        int nPoints = polyline.getNVertices();
        nVerts[polygonNo] = nPoints;

        int     i;
        // vexOffset counts vertices, so doubling it gives the int slot. For example, if the first
        // polygon wrote 3 points, the offset is 3 and the next polygon starts at index 6.
        int     index = vertexOffset[0]*2;
        float[] xs = polyline.getXs();
        float[] ys = polyline.getYs();

        for(i = 0 ; i < nPoints; i++)
        {
            // The cast truncates toward zero, so for example 12.9 becomes 12.
            vertices[index + (2*i)] = (int)xs[i];
            vertices[index + (2*i) + 1] = (int)ys[i];
        }
        vertexOffset[0] += (nPoints);
    }

    private void processPolyPolylineVertices
    (
        VertexAccessor  vertexAccessor,
        int[]           vertices,
        int[]         nVerts,
        int[]            vertexOffset,
        VerticesTransformInterface vti
    )
        throws CloneNotSupportedException
    {
    	
        int totalVerts = vertexAccessor.getTotalVertices();
        int nPolygons = vertexAccessor.getNPolygons();
        Vector polygons = vertexAccessor.getPolygons();

        // Get polygon vertices
        for( int polygonNo = 0; polygonNo < nPolygons; polygonNo++ )
        {
            // Each element is cast to OpsPolyline, so the accessor's vector must hold only
            // polylines, at least nPolygons of them.
            OpsPolyline polyline = (OpsPolyline) polygons.elementAt( polygonNo );

            addVertices( polyline, polygonNo, vertices, nVerts, vertexOffset, vti );
        }
    }

    private OpsPolyline transformPolyline
    (
        OpsPolyline     polyline,
        VerticesTransformInterface vti
    )
        throws CloneNotSupportedException
    {
        //  Clone this polyline
    	float[] xs = polyline.getXs().clone();
    	float[] ys = polyline.getYs().clone();
        // The cloned arrays let the loop below overwrite coordinates without changing the source
        // polyline.
        OpsPolyline result = new OpsPolyline( xs, ys, polyline.getTotalVertices() );

        // transform the vertices
        int i;
        int nPoints = result.getNVertices();
        Point aPoint = new Point();
        xs = result.getXs();
        ys = result.getYs();

        for(i = 0 ; i < nPoints; i++)
        {
            // transformPointAtoD writes into the single reused Point, whose integer x and y are
            // stored back as floats.
            vti.transformPointAtoD( result.getVertice(i), aPoint );
            xs[i] = aPoint.x;
            ys[i] = aPoint.y;
        }
        
        // perform generalization filter
        GeneralizationFilter filter = new GeneralizationFilter( result, m_generalizationTolerance );
        // The generalized line replaces the result, and its vertex count is the one addVertices
        // copies.
        result = filter.generalizeLine();
        
        return result;
    }
}
