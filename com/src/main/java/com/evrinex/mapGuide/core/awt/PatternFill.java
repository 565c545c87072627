package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.ops.graphics.OpsBitonalFillPattern;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
 * Fills polygons with a repeating bitonal pattern by scan conversion: each pattern row is kept as
 * a list of filled horizontal runs, and edges join and leave an active list by scan line.
 */
public class PatternFill {
	private LinkedEdge [] m_edges = null;
	private EdgeEvents [] m_edgeEvents = null;
	private FastIntVector m_xIntersect = new FastIntVector();
	private Vector m_patternSegs = new Vector();
	private int m_patternBmapWidth;
	private int m_patternBmapHeight;
	private OpsBitonalFillPattern m_opsFillPattern;
	private int m_currentStyle = -1;
	private int m_nPatternStartY = 0;
	private boolean m_bUseAdjustedPatterns = false;
	LinkedEdge m_tailActiveList = null;
	int m_nStrokes = 0;

	public PatternFill() {
		m_opsFillPattern = new OpsBitonalFillPattern();
	}

	private void initEdgeEvents(int [] xarray, int [] yarray,
		int [] nPolysPerGeom, int nContours, int [] vdcBounds) {

		int i;
		// Holds one event bucket per scan line from min Y to max Y inclusive, so bounds Y 10..14
		// give 5 buckets.
		int nLines = vdcBounds[3]-vdcBounds[1] + 1;
		m_edgeEvents = new EdgeEvents[nLines];
		for (i=0; i<nLines; i++) {
			m_edgeEvents[i] = new EdgeEvents();
		}

		int n = getTotalEdges (nPolysPerGeom, nContours);
		m_edges = new LinkedEdge[n];
		for (i=0; i<n;i++) {
			m_edges[i] = new LinkedEdge();
		}

		int nGeomDx = 0;
		int n1, n2;
		int nEdgeCount = 0;
		for (int nPoly =0; nPoly<nContours; nPoly++) {
			// Each contour of n vertices gives n-1 edges, so its last vertex must repeat the first
			// to close it; nGeomDx skips that last vertex at the end of the contour.
			for (i=0; i<nPolysPerGeom[nPoly]-1; i++,nGeomDx++) {
				if (yarray[nGeomDx] < yarray[nGeomDx+1]) {
					n1 = yarray[nGeomDx];
					n2 = yarray[nGeomDx+1];
				} else {
					/* n1 is the end Y, n2 is the start Y */
					n1 = yarray[nGeomDx+1];
					n2 = yarray[nGeomDx];
				}

				// Horizontal edges are dropped: they never cross a scan line between their ends
				// and would only add a duplicate intersection.
				if (n1 < n2) {
						/* not a horizontal line */
					LinkedEdge p = m_edges[nEdgeCount];
					++nEdgeCount;
					p.m_endPts[0].x = xarray[nGeomDx];
					p.m_endPts[0].y = yarray[nGeomDx];
					p.m_endPts[1].x = xarray[nGeomDx+1];
					p.m_endPts[1].y = yarray[nGeomDx+1];

					p.m_nextActive = p.m_prevActive = null;
					// An edge joins the active list on its lower Y line and leaves on its upper Y
					// line, so an edge from Y 10 to Y 14 is live for lines 10 to 13.
					int nAddIndex = n1 - vdcBounds[1]; /* offset */
					int nRemoveIndex = n2 - vdcBounds[1]; /* offset */
					p.m_nextAdd = m_edgeEvents[nAddIndex].m_addEdgeList;
					p.m_nextRemove = m_edgeEvents[nRemoveIndex].m_removeEdgeList;
					m_edgeEvents[nAddIndex].m_addEdgeList = p;
					m_edgeEvents[nRemoveIndex].m_removeEdgeList = p;
					} /* if (n1<n2) */
				
				} /* for all edges of the contour */

			++nGeomDx;
			} /* for (nPoly=0; nPoly<nContours; nPoly++) */

		} /* initEdgeEvents */

	public void setPatternStartY (int nPatternStartY) {
		m_nPatternStartY = nPatternStartY;
	}

	public void setUseAdjustedPatterns (boolean bUseAdjustedPatterns) {
		m_bUseAdjustedPatterns = bUseAdjustedPatterns;
	}

	/**
	 * Re-runs only when the style changes; a new DPI with the same style keeps the cached runs.
	 */
	public void setPattern (int nFillPattern, int nDpi) {
		if (nFillPattern == m_currentStyle)
			return;

		m_currentStyle = nFillPattern;
		m_opsFillPattern.setPattern (nFillPattern, nDpi);
		m_patternBmapWidth = m_opsFillPattern.getWidth();
		m_patternBmapHeight = m_opsFillPattern.getHeight();

		int bmWidth = m_patternBmapWidth;
		int bmHeight = m_patternBmapHeight;

		/*  change the existing format into a list or horizontal segments to make
		easy repeating */

		// start re-Init: segment representation of pattern
		m_patternSegs.removeAllElements();
		for (int nPatDy=0;nPatDy<bmHeight;nPatDy++) {
			Vector vsegs = new Vector();
			int nSegStart = 0;
			boolean bPrevFilled = false;
			boolean bCurrFilled = false;

			//start each horizontal line seen as a row with bWidth columns
			int nPatDx = 0;
			for (nPatDx = 0; nPatDx<bmWidth;nPatDx++) {
				byte bFillFlag = m_opsFillPattern.getPatternPixel (nPatDy, nPatDx);
				bCurrFilled = ((bFillFlag!=0)?true:false);
				// Turns each pattern row into inclusive [start, end] filled runs; pixels 0,1,1,0,1
				// give runs (1,2) and (4,4).
				if (bCurrFilled && !bPrevFilled) {
					/* just transitioned into filled */
					nSegStart = nPatDx;
					bPrevFilled = true;
				} else if (!bCurrFilled && bPrevFilled) {
					/* just transitioned out of filled */
					vsegs.addElement (new HorizontalSegment (nSegStart, nPatDx-1));
					bPrevFilled = false;
				} /* if-else if */
			} /* for nPatDx */

			// A run still open at the row end closes on the last column.
			if (bPrevFilled) {
				vsegs.addElement (new HorizontalSegment (nSegStart, nPatDx-1));
			} /* if */
			m_patternSegs.addElement (vsegs);
		} /* for nPatDy */
	}

	/**
	 * xarray and yarray hold the contours back to back, and nPolysPerGeom gives the vertex count
	 * of each contour.
	 */
	public void scanConvert (int [] xarray, int [] yarray, int [] nPolysPerGeom, int nContours, Graphics g, Color fillColor) {

		if (nContours <=0)
			return;

		g.setColor (fillColor);

		int [] vdcBounds = getExtent (xarray,yarray,nPolysPerGeom,nContours);

		initEdgeEvents (xarray, yarray, nPolysPerGeom,nContours, vdcBounds);

		int i,j;

		int nSkipValue = m_edgeEvents.length;
		m_tailActiveList=null;
		m_nStrokes=0;
		/* main loop */

		if (m_bUseAdjustedPatterns) {
			int nNonZeroY = 0;
			for (nNonZeroY = 0; nNonZeroY<m_patternSegs.size(); nNonZeroY++) {
				Vector vH = (Vector) m_patternSegs.elementAt (nNonZeroY);
				if (vH.size() != 0)
					break;
			} /* for nNonZeroY */

			int nHalfSkip = nSkipValue/2;

			if (nNonZeroY> nHalfSkip) {
				int nAdjYStart = nHalfSkip - nNonZeroY;
				setPatternStartY (nAdjYStart);
			}
			else
				setPatternStartY (0);
		} /* if m_bUseAdjustedPatterns */

		for (j=0; j < nSkipValue; j++) {

			// Events run before intersecting, so an edge ending on this line is already gone and
			// an edge starting on it is already live.
			processEdgeEvents(j);

			/* current line j */
			int currentYVal = vdcBounds[1] + j;

			/* start a row */
			// get the pattern Y that needs to be used for this row
			int patternLocalY = (currentYVal - m_nPatternStartY)%m_patternBmapHeight;
			/* convert to range [0,y-1] */
			if (patternLocalY < 0)
				patternLocalY += m_patternBmapHeight;
			// get Horizontal segments at patternLocalY

			Vector vcurrentSegs = (Vector) m_patternSegs.elementAt (patternLocalY);

			//if there are no filled segments or no active edges, no need to do anything...
			if (vcurrentSegs.size()>0 && m_tailActiveList!=null) {
				// Intersections are paired after the sort, even-odd style; this needs an even
				// count, which closed contours with horizontal edges removed give.
				getXIntersections (currentYVal);
				sortXIntersections ();
				for (i=0;i<m_xIntersect.size();) {
					int xMin = m_xIntersect.elementAt(i++);
					int xMax = m_xIntersect.elementAt(i++);
					overlayPattern (xMin,xMax, currentYVal, g);
					} /* for */
				} /* if */
			} /* for j */

		if (m_nStrokes>0) {
			}
	} /* scanConvert */

	/*  PRECONDITION: nMinX and nMaxX are between the MBR of the geometry  */
	private void overlayPattern (int nMinX, int nMaxX, int currentYVal, Graphics g) {
		// A span of one point draws nothing.
		if (nMinX == nMaxX)
			/* if exact 1 pt, do nothing */
			return;

		/* convert currentYVal to an index into the pattern table */
		int patternLocalY = (currentYVal - m_nPatternStartY)%m_patternBmapHeight;
		/* convert to range [0,y-1] */
		if (patternLocalY < 0)
			patternLocalY += m_patternBmapHeight;
		// get Horizontal segments at patternLocalY
		Vector vcurrentSegs = (Vector) m_patternSegs.elementAt (patternLocalY);
		int numsegs = vcurrentSegs.size();

		if (numsegs == 0)
			return;

		/* snap to lower edge of pattern */
		int startX = nMinX-nMinX%m_patternBmapWidth;

		boolean bFilledMax = false;
		while (!bFilledMax) {
			/* loop till you draw out beyond the nMaxX */
			/* if it is the first time, since nMinX is >0 we may need to cutoff some
				data */
			int i;
			// Tiles that straddle nMinX or nMaxX are clipped run by run; the inner tiles draw
			// whole.
			if ((startX <= nMinX) || (startX+m_patternBmapWidth >=nMaxX)) {
				for (i=0; i < numsegs; i++) {
					HorizontalSegment horiz = (HorizontalSegment) vcurrentSegs.elementAt(i);

					int segXMin = (horiz).m_xMin + startX;
					if (segXMin >= nMaxX) {
						bFilledMax = true;
						break; /* out of for segs */
						}

					int segXMax = horiz.m_xMax + startX;
					/* case nMinis before nMaxX and nMaxis after nMaxX (later drawn)*/
					if (segXMax < nMinX) {
						// not near the nMinX, so do nothing
						;
						}
					else {
						// near nMinX transition
						int useMinX = (segXMin<nMinX)?nMinX:segXMin;
						int useMaxX = (segXMax>=nMaxX)?nMaxX:segXMax;
						g.drawLine (useMinX,currentYVal, useMaxX,currentYVal);
						} /* draw App line */
					} /* total segs in a bmap row */
				} /* for partial data in new row */
			else {
				for (i=0; i < numsegs; i++) {
					HorizontalSegment horiz = ((HorizontalSegment) vcurrentSegs.elementAt(i));
					g.drawLine (horiz.m_xMin + startX,currentYVal, horiz.m_xMax + startX,currentYVal);
					} /* for total segs in a bitmap row */
			} /* if-else should be draw to max-nMinX */


			startX+=m_patternBmapWidth;

			} /* while total pattern */
	} /* overlay pattern */

	private void processEdgeEvents(int nLineIndex) {
		/*  at nLineIndex,  process the Removes first, then the*
		 *                   process the Adds  */
		LinkedEdge p = m_edgeEvents[nLineIndex].m_removeEdgeList;
		// Removes run before adds so that an edge ending on the same line another starts on is
		// taken out first.
		while (p != null) {
			removeActiveEdge (p);
			p = p.m_nextRemove;
		}
		p = m_edgeEvents[nLineIndex].m_addEdgeList;
		while (p != null) {
			addActiveEdge (p);
			p = p.m_nextAdd;
		}
	} /* processEdgeEvents */

	/**
	 * The edge's own links stay unchanged, so m_prevActive == itself still marks it as the only
	 * active edge.
	 */
	private void removeActiveEdge (LinkedEdge pCurrentEdge) {
		pCurrentEdge.m_prevActive.m_nextActive = pCurrentEdge.m_nextActive;
		pCurrentEdge.m_nextActive.m_prevActive = pCurrentEdge.m_prevActive;

		if (m_tailActiveList== pCurrentEdge) 	/* if ( thisEdge is tail ) */
			if (pCurrentEdge.m_prevActive != pCurrentEdge) /* if not alone */
				m_tailActiveList= pCurrentEdge.m_prevActive;
			else
				m_tailActiveList=null;
	} /* removeActiveEdge */

	/**
	 * The active list is circular and doubly linked; new edges go after the tail and then become
	 * the tail.
	 */
	private void addActiveEdge (LinkedEdge pCurrentEdge) {
		if (m_tailActiveList!=null) {
			pCurrentEdge.m_prevActive = m_tailActiveList;
			pCurrentEdge.m_nextActive = m_tailActiveList.m_nextActive;

			m_tailActiveList.m_nextActive.m_prevActive    = pCurrentEdge;
			m_tailActiveList.m_nextActive	= pCurrentEdge;

			}
		else
			pCurrentEdge.m_nextActive = pCurrentEdge.m_prevActive = pCurrentEdge;

		m_tailActiveList = pCurrentEdge;
	}

	/**
	 * Walks the ring once from the tail and gives one X per active edge.
	 */
	private void getXIntersections (int nCurrentY) {
		LinkedEdge someActive = m_tailActiveList;

		LinkedEdge pCurrentAETy = someActive;

		m_xIntersect.removeAllElements();

		do {
			m_xIntersect.addElement (getXIntersect  (pCurrentAETy.m_endPts,nCurrentY));
			pCurrentAETy = pCurrentAETy.m_nextActive;
			} while (pCurrentAETy  != someActive);

	}
 	private int getXIntersect (Point [] endPts, int nCurrentY) {
		double dx = endPts[1].x - endPts[0].x;

		if (dx != 0) {
			double dy = endPts[1].y - endPts[0].y;
			double dNum  = dx * (nCurrentY - endPts[0].y); /* exact pixel */
			// Adding 0.5 before the int cast rounds to the nearest pixel for positive results
			// only, since the cast cuts toward zero.
			int nIntersectX= (int) (dNum/dy + endPts[0].x + 0.5);
			return nIntersectX;
			}
		else
			return endPts[0].x;
	} /* getXIntersect */

	/**
	 * An O(n^2) exchange sort; after each outer pass, slot a holds the smallest of the rest.
	 */
	private void sortXIntersections() {
		/* sort the array m_xIntersect between[0..size-1] */
		int a,b;
		int nSize  = m_xIntersect.size();

		for (a=0; a<nSize  ;a++)  {
			for (b=nSize -1; b>a; b--)    {
			/* invariant a is sorted */
				if (m_xIntersect.elementAt(a)>m_xIntersect.elementAt(b))   {
					/* swap */
					int t = m_xIntersect.elementAt(a);
					m_xIntersect.setElementAt (m_xIntersect.elementAt(b) , a);
					m_xIntersect.setElementAt( t , b);
				}
			}
		}
	}

	/**
	 * Returns {minX, minY, maxX, maxY} over every vertex of every contour.
	 */
	private int [] getExtent (int [] xarray, int [] yarray, int [] nPolysPerGeom, int nPolys) {
	int nMinVDCX = java.lang.Integer.MAX_VALUE;
	int nMinVDCY = java.lang.Integer.MAX_VALUE;
	int nMaxVDCX = java.lang.Integer.MIN_VALUE;
	int nMaxVDCY = java.lang.Integer.MIN_VALUE;

	int m = 0;

	for (int nPoly=0; nPoly<nPolys; nPoly++) {
		int nPolySize = nPolysPerGeom[nPoly];
		for (int i=0; i<nPolySize; ++i) {

			if (xarray[m] < nMinVDCX)
				nMinVDCX = xarray[m];
			if (xarray[m] > nMaxVDCX)
				nMaxVDCX = xarray[m];
			if (yarray[m] < nMinVDCY)
				nMinVDCY = yarray[m];
			if (yarray[m] > nMaxVDCY)
				nMaxVDCY = yarray[m];
			++m;
			} /* for all vertices in poly */
		} /* for npolys */

	int result[] = new int[4];
	result[0] = nMinVDCX;
	result[1] = nMinVDCY;
	result[2] = nMaxVDCX;
	result[3] = nMaxVDCY;
	return result;
	}

	/**
	 * Counts one less than the vertex count per contour, matching the edges built in
	 * initEdgeEvents.
	 */
	private int getTotalEdges (int [] nPolysPerGeom, int nPolys) {
	int n=0;

	for (int nPoly =0; nPoly<nPolys; nPoly++) {
		n+=nPolysPerGeom[nPoly]-1;
		}

	return n;
	}

	}
