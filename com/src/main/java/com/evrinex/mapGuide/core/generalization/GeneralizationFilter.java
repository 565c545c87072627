/*
 * Simplifies a polyline by keeping only the vertices that stay within a distance tolerance of the
 * simplified shape. The constructor copies the input vertices without consecutive repeats. When
 * the first and last vertices coincide, it treats the line as closed and sets the closing vertex
 * aside. generalizeLine then runs a stack-driven split: the stack top is the end of the segment
 * under test, and the farthest interior vertex is pushed while it exceeds the tolerance. Accepted
 * end indices are appended to m_filter, and a closed line gets its first point appended again.
 */
package com.evrinex.mapGuide.core.generalization;

import com.evrinex.mapGuide.buffer.BufferUtility;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.OpsPolyline;

import java.util.Stack;

  /**
   * Ramer-Douglas-Peucker polyline generalization algorithm, driven by an explicit stack of segment end points.
   */

  public class GeneralizationFilter
  {

    /**
     * Holds vertex indices of pending segment ends; the top is the end of the segment that starts
     * at the current point.
     */
    private Stack m_vertexStack = new Stack();
    private FloatPoint[] m_vertices = null;
    /**
     * Indices into m_vertices of the kept vertices, in order, and only the first m_count entries
     * are valid; sized to the de-duplicated count because each index is written at most once.
     */
    private int[] m_filter = null;
    private float m_tol = 0;
    private int m_count = 0;
    private OpsPolyline m_polyline = null;
    /**
     * Number of de-duplicated vertices in use, not counting the closing vertex of a closed line.
     */
    private int m_size;
    private boolean m_isClosed = false;

    public GeneralizationFilter(OpsPolyline polyline, float tolerance)
    {
      m_polyline = polyline;
      m_tol = tolerance;

      filterDuplicates(polyline);
      adjustForClosure();
    }


    private void adjustForClosure()
    {
      // Compares exact coordinates; e.g. a square given as 5 points with the 5th equal to the 1st
      // gives m_size 4 and m_isClosed true.
      int idx = m_size - 1;
      if ((m_vertices[0].x == m_vertices[idx].x) &&
          (m_vertices[0].y == m_vertices[idx].y))
      {
        m_size--;
        m_isClosed = true;
      }


    }

    private void filterDuplicates(OpsPolyline polyline)
    {
      // Assumes at least one input vertex; only consecutive repeats are dropped, so A,A,B,A keeps
      // A,B,A.
      FloatPoint[] p_vertices = polyline.getVerticesArray();

      m_vertices = new FloatPoint[p_vertices.length];
      m_vertices[0] = p_vertices[0];

      m_size=1;
      for (int i=1; i<p_vertices.length; i++)
      {
        if ((m_vertices[m_size-1].x != p_vertices[i].x) ||
        (m_vertices[m_size-1].y != p_vertices[i].y))
        {
          //if the point differs from the previous one, keep it
          m_vertices[m_size] = p_vertices[i];
          m_size++;
        }
      } 

      m_filter = new int[m_size];
    }

    private OpsPolyline polylineFromVertices()
    {
      // Uses the de-duplicated vertex count, including the closure point when the input is closed.
      int size = m_isClosed ? m_size + 1 : m_size;
      float[] xs = new float[size + 1];
      float[] ys = new float[size + 1];
    
      for (int i=0; i<size; i++)
      {
        xs[i] = m_vertices[i].x;
        ys[i] = m_vertices[i].y;
      }

      return new OpsPolyline(xs, ys, size);
    }

    public OpsPolyline generalizeLine()
    {
      // m_vertices.length is the input count before de-duplication, so a zero tolerance or five or
      // fewer input points returns the de-duplicated line without simplifying it.
      if ((m_tol == 0) || (m_vertices.length < 6))
      {
        return polylineFromVertices();
      }

      // Seeds the stack with the last de-duplicated vertex index, excluding any closure point; the
      // recursion then splits segments starting from vertex 0.
      m_vertexStack.push(new Integer(m_size - 1));
      try
      {
        m_count = 1;
        m_filter[0] = 0;
        generalizeLineSeg(0);
      }
      catch (Exception e)
      {
        // On any failure, including very deep recursion on long lines, the unchanged input
        // polyline is returned.
        return m_polyline ;
      }
      catch (StackOverflowError e)
      {
        return m_polyline ;
      }

      // When simplification removes at most one vertex relative to the input count, the input
      // polyline is returned rather than a new one.
      if (m_count + 1 >= m_polyline.getNVertices())
      {
        return m_polyline;
      }

      // create x,y arrays from the generalized polyline - might contain only 1 vertex (problem?)
      float[] xs = new float[m_count + 1];
      float[] ys = new float[m_count + 1] ;

      // copy only the vertices kept by the filter
      for (int j=0; j<m_count; j++)
      {
        xs[j] = m_vertices[m_filter[j]].x;
        ys[j] = m_vertices[m_filter[j]].y;
      }

      if (m_isClosed)
      {
        xs[m_count] = xs[0];
        ys[m_count] = ys[0] ;
        m_count++;
      }
      return new OpsPolyline(xs, ys, m_count);
    }    

    private void generalizeLineSeg(int pt)
    {            
      if (m_vertexStack.size() == 0)
      {
        return;
      }

      // Worked case: seven vertices, stack [6]; if vertex 3 is farthest from 0–6 and over
      // tolerance, 3 is pushed and 0–3 is tested; if that passes, 3 is popped and kept, then 3–6
      // is tested from 3; if that passes, 6 is kept, the stack empties, and the filter holds
      // 0,3,6.
      int currIndex = ((Integer)m_vertexStack.peek()).intValue();
      int k[] = new int[1];
      double dist = getMaxDist(pt, currIndex, k);
      
      // A segment with no interior vertex yields distance 0, so with a positive tolerance it is
      // always accepted.
      if (dist < m_tol)
      {
        m_vertexStack.pop();
        m_filter[m_count++] = currIndex;
        
        if (m_vertexStack.size() != 0)
        {
          generalizeLineSeg(currIndex);
        }
      }
      else
      {
        m_vertexStack.push(new Integer(k[0]));
        generalizeLineSeg(pt);
      }
    }
  
    private double getMaxDist(int begPt, int endPt, int[] k)
    {
      double maxDist = 0,
             d;

      DoublePoint ptD = new DoublePoint(0,0);
      FloatPoint ptF = null;

      // Defaults to the first interior index so a split point is set even when every distance is
      // zero.
      k[0] = begPt + 1;

      for(int i = begPt + 1; i < endPt; ++i)
      {
        ptF = m_vertices[i];
        ptD.x = ptF.x;
        ptD.y = ptF.y;

        d = BufferUtility.distFromPointToLineSeg(m_vertices, begPt, endPt, ptD);
        if (d > maxDist)
        {
          maxDist = d;
          k[0]    = i;
        }
      }

      return maxDist;
    }
  
  }
