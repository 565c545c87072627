/*
 * Finds where a set of line segments cross, using a left-to-right sweep. It then walks the
 * resulting winged-edge structure to emit closed boundaries into an output poly-polygon. Callers
 * construct or initialize, load segments with addEdges or addEdge, then call doPlaneSweep once.
 * m_wingedEdgeAlloc holds every edge and m_tupleArray holds its sweep tuples; both are sorted,
 * swept and finally traversed by doPlaneSweep. m_boundaryVertices is the scratch buffer for the
 * boundary being traced, and subclasses decide through acceptBoundary which traced boundaries are
 * kept. The static trace methods write diagnostic text to a file only when DevUtil.m_debugBuffer
 * is set.
 */
package com.evrinex.mapGuide.buffer;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.util.dev.DevUtil;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Subclasses supply only acceptBoundary; sweeping, intersection collection and boundary tracing
 * all live here.
 */
public abstract class PlaneSweep
{
    /**
     * Initial capacity of the boundary vertex buffer, and also the amount it grows by each time it
     * fills up.
     */
    private static final int        kBoundaryArraySize = 16384;
    /**
     * One progress sub-interval is reported per 128 event intervals or winged edges;
     * getNProgressSubIntervals rounds up to match.
     */
    private static final int        kItemsPerProgressSubInterval = 128; 

    /**
     * Static, so setSortMethod on any instance changes the sort used by every PlaneSweep.
     */
    static SortMethod               m_sortMethod = SortMethod.QUICKSORT;
    WingedEdgeAllocator             m_wingedEdgeAlloc;
    SweepTupleArray                 m_tupleArray;
    /**
     * Counts only non-degenerate edges accepted by addEdge; while it is zero, doPlaneSweep returns
     * without touching the progress callback.
     */
    private int                     m_nEdgesAdded;
    /**
     * Replaced with a fresh array on every traverseBoundary call, so an array handed to
     * addBoundary is not overwritten by later traversals.
     */
    private FloatPoint[]            m_boundaryVertices;
    /**
     * Number of valid entries in m_boundaryVertices; entries past it are unused capacity.
     */
    private int                     m_nBoundaryVertices;

    public PlaneSweep()
    {
        initializeMembers();
    }
    
    /**
     * Writes the shared static field, so the choice also affects other instances.
     */
    void setSortMethod(SortMethod sortMethod)
    {
        m_sortMethod = sortMethod;
    }
    
    /**
     * Discards all previously added edges and tuples by replacing the allocator and tuple array,
     * and resets the edge count.
     */
    void initialize()
    {
        cleanup();
        initializeMembers();
    }

    /**
     * Turns a polyline into consecutive two-point edges. LEFT walks forward; any other side walks
     * backward, so each edge runs the opposite way. For vertices A,B,C, LEFT adds A→B and B→C,
     * otherwise C→B and B→A. Fewer than two points add nothing, but the backward branch reads
     * vertices[nPoints - 1], so it needs nPoints of at least 1.
     */
    void addEdges(FloatPoint[] vertices, int nPoints, InteriorSide intSide)
    {
        // A single two-slot array is reused for every addEdge call; only its elements are replaced
        // between calls.
        DoublePoint[] workPoints = new DoublePoint[2];

        if ( intSide == InteriorSide.LEFT )
        {
            workPoints[0] = new DoublePoint( vertices[0].x, vertices[0].y );
            for ( int i=1; i<nPoints; i++ )
            {
                workPoints[1] = new DoublePoint( vertices[i].x, vertices[i].y );
                addEdge(workPoints);
                // The end point becomes the next start point, so consecutive edges share their
                // joining vertex.
                workPoints[0] = workPoints[1];
            }
        }
        else
        {
            workPoints[0] = new DoublePoint( vertices[nPoints - 1].x, vertices[nPoints - 1].y );
            for ( int i=nPoints-2; i >= 0; i-- )
            {
                workPoints[1] = new DoublePoint( vertices[i].x, vertices[i].y );
                addEdge(workPoints);
                workPoints[0] = workPoints[1];
            }
            
        }
    }

    /**
     * Runs the sweep over the sorted event intervals. At each abscissa it inserts starting edges,
     * handles vertical edges, and removes ending edges. It then processes crossings scheduled for
     * that interval, checking only newly adjacent pairs in the x-ordered tree for future
     * crossings. Afterwards the recorded intersections are processed and the boundaries are
     * extracted.
     */
    void doPlaneSweep(ProgressCallback progCallBack, OrientedPolyPolygon outputPolyPolygon) throws PlaneSweepException
    {
        if ( m_nEdgesAdded == 0 )
            return;

        // The outer progress interval opened here is closed at the end of this method; the sweep
        // interval and the ones opened by sort, processIntersections and getOutputPolygon nest
        // inside it.
        progCallBack.beginProgressInterval(4);
        
        EventIntervalArray eventIntervals;
        SweepEdge tlEdge, blEdge, trEdge, brEdge;

        tlEdge = blEdge = trEdge = brEdge = null;

        // Tuples must be sorted before EventIntervalArray groups them by abscissa; the event
        // intervals index into this sorted order.
        m_tupleArray.sort(progCallBack, m_sortMethod);
        eventIntervals = new EventIntervalArray(m_tupleArray);

        int nEventIntervals = eventIntervals.getNEventIntervals();
        // Scheduled crossings are keyed by event interval index: push records that an edge crosses
        // its upper neighbour within that interval, and pop(i) hands them back when the sweep
        // reaches interval i.
        WorkListArray workList = new WorkListArray(nEventIntervals);
        EventInterval eventInterval;

        progCallBack.beginProgressInterval(getNProgressSubIntervals(nEventIntervals));

        // Holds the edges active at the current abscissa, ordered vertically, so below and above
        // give an edge's immediate neighbours.
        XOrderedTree xOT = new XOrderedTree();
        IntersectionList intersectionList = new IntersectionList(m_wingedEdgeAlloc);

        for ( int i=0; i < nEventIntervals; i++ )
        {
            eventInterval = eventIntervals.m_eventIntervals[i];
            // The abscissa is set before any insert or delete so that ordering comparisons in the
            // tree use this interval's x.
            xOT.setAbscissa( eventInterval.abscissa() );

           /*
            *  DO EVENT INTERVAL BEGIN POINTS
            */
            for ( int j=0; j < eventInterval.beginLength(); j++ )
            {
                // Each new edge is inserted, then compared with its new lower and upper
                // neighbours, since those are the only pairs whose adjacency changed.
                blEdge = eventInterval.begin(j);

                xOT.insert( blEdge );
                trEdge = xOT.below( blEdge );

                if ( trEdge != null )
                {
                    // trEdge's pending crossing was with its old upper neighbour; blEdge now sits
                    // between them, so that event is dropped and re-tested against blEdge.
                    workList.remove( trEdge );

                    // The pair is compared at the smaller of the two right ends, the last x both
                    // edges cover; a positive sign schedules a crossing for the interval holding
                    // their computed intersection.
                    int intersectSign = trEdge.xOrder( blEdge, 
                        Math.min( trEdge.maxVert().x, blEdge.maxVert().x ));

                    if ( intersectSign > 0 )
                    {
                        int intsectInterval = getIntersectionInterval( 
                            trEdge, blEdge, eventIntervals);

                        workList.push( trEdge, intsectInterval );
                    }
                }

                tlEdge = xOT.above( blEdge );

                if ( tlEdge != null )
                {
                    int intersectSign = blEdge.xOrder( tlEdge, 
                        Math.min( blEdge.maxVert().x, tlEdge.maxVert().x ));

                    if ( intersectSign > 0 )
                    {
                        int intsectInterval = 
                            getIntersectionInterval(blEdge, tlEdge, 
                            eventIntervals);

                        workList.push( blEdge, intsectInterval );
                    }
                }
                // Catches neighbours that pass exactly through blEdge's start point, which the
                // sign test above does not record.
                findStartPointIntersections(blEdge, xOT, intersectionList);

            }
            /*
             *  Handle vertical edges
             */
            for ( int j=0; j < eventInterval.vertLength(); j++ )
            {
                // Vertical edges are inserted only long enough to collect every edge crossing
                // their y span at this abscissa.
                blEdge = eventInterval.vert(j);
                xOT.insert( blEdge );
                findVerticalIntersections(blEdge, xOT, intersectionList);
            }
            /*
             *  Delete vertical edges
             */
            for ( int j=0; j < eventInterval.vertLength(); j++ )
            {
                // Removed in a separate pass after all vertical edges are handled, so they never
                // stay in the tree past this abscissa and are never scheduled on the work list.
                blEdge = eventInterval.vert(j);
                xOT.delete( blEdge );
            }

            /*
             *  DO EVENT INTERVAL END POINTS
             */
            for ( int j=0; j < eventInterval.endLength(); j++ )
            {
                blEdge = eventInterval.end(j);

                // The lower neighbour is read before the delete, because afterwards blEdge can no
                // longer be located in the tree.
                trEdge = xOT.below(blEdge);
                xOT.delete( blEdge );
                // Any crossing scheduled for the ending edge is dropped, since that edge is no
                // longer active.
                workList.remove( blEdge );

                if ( trEdge != null )
                {
                    workList.remove( trEdge );

                    // Removing blEdge makes trEdge and the edge above it adjacent, so that new
                    // pair is tested for a future crossing.
                    tlEdge = xOT.above(trEdge);

                    if ( tlEdge != null )
                    {
                        int intersectSign = trEdge.xOrder(tlEdge, 
                            Math.min(trEdge.maxVert().x, tlEdge.maxVert().x));

                        if ( intersectSign > 0 )
                        {
                            int intsectInterval = getIntersectionInterval(
                                trEdge, tlEdge, eventIntervals);
                            workList.push(trEdge, intsectInterval);
                        }
                    }
                }
            }

           // DO INTERSECTION EVENT POINTS

            for ( blEdge = workList.pop( i );
                blEdge != null; blEdge = workList.pop( i ))
            {
                // A fresh point is allocated for each crossing rather than reusing one object
                // across iterations.
                DoublePoint ip = new DoublePoint();
                tlEdge = xOT.above(blEdge);
                // Each popped edge crosses the edge directly above it; the intersection is
                // recorded against both winged edges.
                getMidpointIntersection(blEdge, tlEdge, ip);

                intersectionList.add(ip, blEdge.getWingedEdge(), 
                    tlEdge.getWingedEdge());

                trEdge = xOT.below(blEdge);
                // Swaps blEdge with its upper neighbour in the order; afterwards blEdge lies above
                // the former tlEdge.
                xOT.exchange(blEdge);
                // The edge now below blEdge is the former tlEdge, whose scheduled crossing with
                // blEdge has just been handled.
                workList.remove(xOT.below(blEdge));

                if ( trEdge != null )
                {
                    workList.remove(trEdge);

                    // After the swap, trEdge's upper neighbour is the former tlEdge, a pair that
                    // was not adjacent before.
                    brEdge = xOT.above(trEdge);
                    if ( brEdge != null )
                    {
                        int intersectSign = trEdge.xOrder(brEdge, 
                            Math.min(trEdge.maxVert().x, brEdge.maxVert().x));

                        if ( intersectSign > 0 )
                        {
                            int intsectInterval = getIntersectionInterval(
                                trEdge, brEdge, eventIntervals);
                            workList.push(trEdge, intsectInterval);
                        }
                    }
                }

                // blEdge also has a new upper neighbour after the swap, and that pair is tested
                // too.
                tlEdge = xOT.above(blEdge);

                if ( tlEdge != null )
                {
                    int intersectSign = blEdge.xOrder( tlEdge, 
                        Math.min( blEdge.maxVert().x, tlEdge.maxVert().x));
                    if ( intersectSign > 0 )
                    {
                        int intsectInterval = getIntersectionInterval(
                            blEdge, tlEdge, eventIntervals);
                        workList.push( blEdge, intsectInterval);
                    }
                }
            }
            // Cancelling stops the sweep between intervals; the later stages are then skipped, but
            // both progress intervals are still closed.
            if ( progCallBack.isCanceled() ) 
                break;

            // Advances once every 128 intervals; the i > 0 test prevents an advance on the very
            // first interval.
            if ( i % kItemsPerProgressSubInterval == 0 && i > 0 )
                progCallBack.advanceOneSubInterval();
        }
        /*
         *  Consolidate winged edges containing similar intersection points.
         */
        progCallBack.endProgressInterval();

        // Intersections are processed only after the whole sweep, once every crossing has been
        // recorded.
        if ( !progCallBack.isCanceled() )
            intersectionList.processIntersections( progCallBack );

        if ( !progCallBack.isCanceled() )
            getOutputPolygon(progCallBack, outputPolyPolygon);

        progCallBack.endProgressInterval();
     }

    /**
     * Resets the edge count and creates an empty allocator and tuple array; shared by the
     * constructor and initialize.
     */
    private void initializeMembers()
    {
        m_nEdgesAdded = 0;
        m_wingedEdgeAlloc = new WingedEdgeAllocator();
        m_tupleArray = new SweepTupleArray();
    }
    private void cleanup()
    {
        m_wingedEdgeAlloc = null;
        m_tupleArray = null;
    }
    /**
     * Zero-length edges, whose two points are equal, are ignored and leave m_nEdgesAdded
     * unchanged.
     */
    public void addEdge( DoublePoint[] points )
    {
        if ( points[0].equals( points[1] ) )
            return;

        WingedEdge we = 
           m_wingedEdgeAlloc.allocate( points );
        // The winged edge is wrapped in a SweepEdge, and its tuples are added to the array for
        // later sorting.
        m_tupleArray.addSweepTuples( new SweepEdge(we) );
        m_nEdgesAdded++;
    }

    /*
     * Add intersection points with neighbouring edges that pass through
     * the start point of the given edge.
     */
    public void findStartPointIntersections(SweepEdge sEdge, 
        XOrderedTree xOT, IntersectionList intersectionList )
    {
        // The start vertex is the point that neighbours must pass through exactly.
        double x = sEdge.minVert().x;
        double y = sEdge.minVert().y;
        SweepEdge neighbor = xOT.below(sEdge);

        // Walks outward from sEdge and stops at the first neighbour whose exact ordinate at x
        // differs from y. Only an unbroken run of edges sharing that point is recorded.
        while ( neighbor != null && y == neighbor.ordinate(x) )
        {
            addStartPointIntersections(sEdge, neighbor, intersectionList);
            neighbor = xOT.below(neighbor);
        }
        
        neighbor = xOT.above(sEdge);
        while ( neighbor != null && y == neighbor.ordinate(x) )
        {
            addStartPointIntersections(sEdge, neighbor, intersectionList);
            neighbor = xOT.above(neighbor);
        }

    }
    /**
     * Always records sEdge's start point against the neighbour. When the two edges are parallel
     * and the neighbour does not end at that point, they overlap, so the nearer of the two end
     * points is also recorded.
     */
    private void addStartPointIntersections( SweepEdge sEdge, 
        SweepEdge neighbor, IntersectionList intersectionList )
    {
        DoublePoint ip;
        ip = sEdge.minVert();
        intersectionList.add(ip, sEdge.getWingedEdge(), 
            neighbor.getWingedEdge());
        // If the edges have equal slopes and don't just touch,
        // add the end point of the edge that ends first as an intersection point.
        if ( ip.eq( neighbor.maxVert() ) == false 
            && sEdge.slope() == neighbor.slope() )
        {
            // Picks the end that comes first along x. For sEdge (0,0)-(4,4) and neighbour
            // (-2,-2)-(2,2), 4 > 2, so the neighbour's end (2,2) is recorded as where the overlap
            // ends.
            if ( sEdge.maxVert().x <= neighbor.maxVert().x )
                ip = sEdge.maxVert();
            else 
                ip = neighbor.maxVert();

            intersectionList.add(ip, sEdge.getWingedEdge(), 
                neighbor.getWingedEdge());
        }
    }
    /**
     * Scans neighbours below, then above, the vertical edge. Each scan stops at the first one
     * whose ordinate at x falls outside the range running from the start vertex's y to the end
     * vertex's y.
     */
    private void findVerticalIntersections(SweepEdge sEdge, 
        XOrderedTree xOT, IntersectionList intersectionList )
    {
        SweepEdge neighbor;
        // All vertical-edge vertices share this x; only the y range matters.
        double x = sEdge.minVert().x;
        double minY = sEdge.minVert().y;
        double maxY = sEdge.maxVert().y;

        for ( neighbor = xOT.below(sEdge);
            neighbor != null; neighbor = xOT.below(neighbor) )
        {
            double testOrdinate = neighbor.ordinate( x );

            if ( testOrdinate < minY ||
                 testOrdinate > maxY )
            {
                break;
            }
            addVerticalIntersections( sEdge, neighbor, intersectionList );
        }

        for ( neighbor = xOT.above(sEdge);
            neighbor != null; neighbor = xOT.above(neighbor) )
        {
            double testOrdinate = neighbor.ordinate( x );

            if ( testOrdinate < minY ||
                 testOrdinate > maxY )
            {
                break;
            }
            addVerticalIntersections( sEdge, neighbor, intersectionList );
        }
    }
    /**
     * Records where a neighbour meets a vertical edge. Non-parallel pairs give one point. Parallel
     * pairs, both vertical, either share a vertex or overlap, in which case both ends of the
     * overlap are recorded.
     */
    void addVerticalIntersections( SweepEdge sEdge, 
        SweepEdge neighbor, IntersectionList intersectionList )
    {
        DoublePoint ip;
        WingedEdge we1 = sEdge.getWingedEdge();
        WingedEdge we2 = neighbor.getWingedEdge();

        if ( sEdge.slope() != neighbor.slope() )
        {
            // Uses the neighbour's own vertex when it starts or ends at this x, rather than
            // recomputing the ordinate.
            if ( sEdge.minVert().x == neighbor.minVert().x )
            {
                // segments only touch start point.
                intersectionList.add( neighbor.minVert(), we1, we2 );
            }
            else if ( sEdge.minVert().x == neighbor.maxVert().x )
            {
                // segments only touch on their end points.
                intersectionList.add( neighbor.maxVert(), we1, we2 );
            }
            else
            {
                ip = new DoublePoint();
                ip.x = sEdge.minVert().x;
                // Otherwise the crossing lies inside the neighbour, so its y is taken from the
                // neighbour's line at the vertical edge's x.
                ip.y = neighbor.ordinate( sEdge.minVert().x );
                intersectionList.add( ip, we1, we2 );
            }
        }
        else if ( sEdge.minVert() == neighbor.maxVert() )
        {
            intersectionList.add( sEdge.minVert(), we1, we2 );
        }    
        else if ( sEdge.maxVert() == neighbor.minVert() )
        {
            intersectionList.add( sEdge.maxVert(), we1, we2 );
        }
        else
        {
            // For an overlap, the higher of the two starts and the lower of the two ends bound it.
            // For sEdge y 0..4 and neighbour y 2..6, the points recorded are the neighbour's start
            // (y=2) and sEdge's end (y=4).
            if ( sEdge.minVert().y <= neighbor.minVert().y )
                intersectionList.add( neighbor.minVert(), we1, we2 );
            else
                intersectionList.add( sEdge.minVert(), we1, we2 );

            if ( sEdge.maxVert().y <= neighbor.maxVert().y )
                intersectionList.add( sEdge.maxVert(), we1, we2 );
            else
                intersectionList.add( neighbor.maxVert(), we1, we2 );
        }
    }

    /**
     * Maps a pair's computed crossing point to the index of the event interval containing its x,
     * used as the work-list key.
     */
    private int getIntersectionInterval( SweepEdge se1, 
        SweepEdge se2, EventIntervalArray eventIntervals )
    {
        DoublePoint midPoint = new DoublePoint();
        getMidpointIntersection(se1, se2, midPoint);

        return eventIntervals.getContainingInterval( midPoint.x );
    }
    /**
     * Computes the crossing of two edges' lines into intPoint. A shared end vertex is returned as
     * is; vertical edges use the other edge's line at their x to avoid dividing by zero.
     */
    private void getMidpointIntersection(SweepEdge se1, SweepEdge se2, 
        DoublePoint intPoint )
    {

        DoublePoint se1max = se1.maxVert();
        DoublePoint se2max = se2.maxVert();
        if ( se1max.equals( se2max ) )
        {
            intPoint.x = se1max.x;
            intPoint.y = se1max.y;
        }
        else
        {
            DoublePoint se1Min = se1.minVert();
            DoublePoint se2min = se2.minVert();
            double m1, m2, b1, b2;
            // First edge vertical: x is fixed, and y comes from the second edge's slope and
            // intercept.
            if ( se1Min.x == se1max.x )
            {
                intPoint.x = se1Min.x;

                m2 = ( se2max.y - se2min.y ) / ( se2max.x - se2min.x );
                b2 = se2min.y - m2 * se2min.x;

                intPoint.y = b2 + m2 * intPoint.x;
            }
            else if ( se2min.x == se2max.x )
            {
                intPoint.x = se2min.x;

                m1 = ( se1max.y - se1Min.y) / ( se1max.x - se1Min.x );
                b1 = se1Min.y - m1 * se1Min.x;
            
                intPoint.y = b1 + m1 * intPoint.x;
            }
            else
            {
                // General case, solving m1·x + b1 = m2·x + b2. For (0,0)-(2,2) and (0,2)-(2,0):
                // m1=1, b1=0, m2=-1, b2=2, so x = 2/2 = 1 and y = 1.
                m1 = (( se1max.y - se1Min.y ) / ( se1max.x - se1Min.x ));
                m2 = ( se2max.y - se2min.y) / ( se2max.x - se2min.x );
                b1 = se1Min.y - m1 * se1Min.x;
                b2 = se2min.y - m2 * se2min.x;

                intPoint.x = ( b2 - b1 ) / ( m1 - m2 );
                intPoint.y = intPoint.x * m1 + b1;
            }
            // Compared against squared distances from BufferUtility.distBetweenPointsSqrd, not
            // plain distances.
            final double kMergeRange = 2.5e-17;

            // Check to see if one of the points is 
            // extremely close to the calculated
            // intersection point. If not, check if intersection point is outside
            // of one of the edges.

            double distToPoint;
            DoublePoint testPoint = null;

            // Endpoints are checked in order: se1 start, se1 end, se2 start, se2 end. When the
            // computed point is this close to one of them, intPoint is left as computed and not
            // clamped.
            if ((distToPoint = BufferUtility.distBetweenPointsSqrd( 
                intPoint, se1Min)) < kMergeRange )
            {
                testPoint = se1Min;
            }
            else if ((distToPoint = BufferUtility.distBetweenPointsSqrd( 
                intPoint, se1max )) < kMergeRange )
            {
                testPoint = se1max;
            }
            else if ((distToPoint = BufferUtility.distBetweenPointsSqrd( 
                intPoint, se2min )) < kMergeRange )
            {
                testPoint = se2min;
            }
            else if ((distToPoint = BufferUtility.distBetweenPointsSqrd( 
                intPoint, se2max )) < kMergeRange )
            {
                testPoint = se2max;
            }
            else 
            {
                // Reached only when no endpoint is within kMergeRange.
                clampIntersection(se1Min, se1max, se2min, se2max, intPoint);
            }
        }
    }
    /**
     * Clamps intPoint into the box where both edges' x ranges and y ranges overlap. This keeps
     * rounding from placing a crossing outside either segment.
     */
    private void clampIntersection(DoublePoint se1Min, DoublePoint se1max, 
        DoublePoint se2min, DoublePoint se2max, DoublePoint intPoint)
    {
        // If the X-ordinate of the intersection point lies outside
        // the domain of one of the edges, set intersection point X-ordinate to
        // be equal to closest limiting vertex.

        double minX = Math.max( se1Min.x, se2min.x );
        // Each edge's min vertex has the smaller x here, so the larger of the two minimums and the
        // smaller of the two maximums bound the shared x range.
        if ( intPoint.x < minX )
            intPoint.x = minX;
        double maxX = Math.min( se1max.x, se2max.x );
        if ( intPoint.x > maxX )
            intPoint.x = maxX;

        double minY1, maxY1, minY2, maxY2;
        // Edges may run up or down, so each edge's y range is put in order first.
        if ( se1Min.y <= se1max.y)
        {
            minY1 = se1Min.y;
            maxY1 = se1max.y;
        }
        else
        {
            minY1 = se1max.y;
            maxY1 = se1Min.y;
        }

        if ( se2min.y <= se2max.y)
        {
            minY2 = se2min.y;
            maxY2 = se2max.y;
        }
        else
        {
            minY2 = se2max.y;
            maxY2 = se2min.y;
        }

        // If the Y-ordinate of the intersection point lies outside
        // the domain of one of the edges, set intersection point Y-ordinate to
        // be equal to closest limiting vertex.

        double minY = Math.max( minY1, minY2 );
        // For y ranges 0..4 and 3..8, y is held to 3..4, so a computed 4.0000001 becomes 4.
        if ( intPoint.y < minY )
            intPoint.y = minY;
        double maxY = Math.min( maxY1, maxY2 );
        if ( intPoint.y > maxY )
            intPoint.y = maxY;
    }

    /**
     * Visits both sides of every winged edge not marked deleted. Sides flagged as in are only
     * marked visited; each unvisited side starts a boundary trace, and accepted boundaries are
     * added to the output.
     */
    private void getOutputPolygon(ProgressCallback progCallBack, 
        OrientedPolyPolygon outputPolyPolygon )
    {
        int n = m_wingedEdgeAlloc.getNEdges();

        progCallBack.beginProgressInterval(getNProgressSubIntervals(n));

        WingedEdge wingedEdge;
        EdgeSide edgeSide;

        for ( int i=0; i < n; i++ )
        {
            if ( progCallBack.isCanceled())
                break;

            // Indexes the allocator's array directly; n comes from getNEdges, so only allocated
            // edges are read.
            wingedEdge = m_wingedEdgeAlloc.m_wingedEdges[i];

            if ( wingedEdge.edgeDeleted() == false )
            {
                edgeSide = EdgeSide.MIN_VERT_SIDE;
                // Sides flagged as in are marked visited here so traversal never starts from them.
                if ( wingedEdge.sideIn( edgeSide ))               
                {
                    wingedEdge.setSideVisited( edgeSide );
                }
                else if ( wingedEdge.sideVisited( edgeSide) == false )
                {
                    // Read vertices starting at minimum vertex and working 
                    // towards maximum vertex.

                    FloatRectangle boundingRect = new FloatRectangle();
                    if ( traverseBoundary( wingedEdge, edgeSide, 
                        boundingRect ))
                    {
                        // Successfully found and allocated a valid boundary.
                        outputPolyPolygon.addBoundary(
                            m_boundaryVertices, m_nBoundaryVertices, boundingRect );
                    }
                }

                edgeSide = EdgeSide.MAX_VERT_SIDE;
                if ( wingedEdge.sideIn( edgeSide ))               
                {
                    wingedEdge.setSideVisited( edgeSide );
                }
                else if ( wingedEdge.sideVisited( edgeSide ) == false )
                {
                    // Read vertices starting at maximum vertex and working 
                    // towards minimum vertex.

                    FloatRectangle boundingRect = new FloatRectangle();
                    if ( traverseBoundary( wingedEdge, 
                        edgeSide, boundingRect ) == true )
                    {
                        // Successfully found and allocated a valid boundary.
                        outputPolyPolygon.addBoundary(
                            m_boundaryVertices, m_nBoundaryVertices, boundingRect );
                    }
                }
            }
            if ( (i % kItemsPerProgressSubInterval == 0) && (i > 0) )
            {
                progCallBack.advanceOneSubInterval();
            }
        }
        progCallBack.endProgressInterval();
    }

    /**
     * Follows clockwise-next edges from the given side, adding each vertex and growing
     * boundingRect, until it returns to the same edge and side. It returns false when the walk
     * hits a visited or in side, when getBoundaryInfo fails, or when acceptBoundary rejects the
     * ring.
     */
    private boolean traverseBoundary(WingedEdge startWingedEdge, 
        EdgeSide startEdgeSide, FloatRectangle boundingRect )
    {
        boolean errorOccured = false;
        WingedEdge wingedEdge = startWingedEdge;
        EdgeSide edgeSide = startEdgeSide;
        // The side value selects which vertex of the edge the walk leaves from.
        DoublePoint point = wingedEdge.m_vert[edgeSide.value()];

        // A single FloatPoint is reused for the whole walk; addBoundaryVertex stores copies, so
        // later updates do not alter stored vertices.
        FloatPoint floatPoint = 
            new FloatPoint( (float)point.x, (float)point.y );
        boundingRect.setOrigin(floatPoint);
        m_nBoundaryVertices = 0;
        // A new array on each call keeps boundaries already passed to addBoundary intact.
        m_boundaryVertices = new FloatPoint[kBoundaryArraySize];

        do
        {
            // Reaching a side already visited means the walk will not return to its start, so this
            // check also ends what would otherwise be an endless loop.
            if ( wingedEdge.sideVisited( edgeSide ))
            {
                // Shouldn't reach a segment that has already been visited.
                // Break out of loop.
                errorOccured = true;
                break;
            }

            wingedEdge.setSideVisited( edgeSide );

            if ( !wingedEdge.sideIn( edgeSide ))
            {
                addBoundaryVertex( floatPoint );
            }
            else
            {
                if ( errorOccured == false )
                {
                    errorOccured = true;
                    break;
                }
            }

            // Get the point on the next edge plus set current vertex.

            point = wingedEdge.m_vert[ (edgeSide.value() + 1) % 2 ];

            // Moves to the far vertex of the current edge, which is the start vertex for the next
            // edge.
            floatPoint.x = (float)point.x;
            floatPoint.y = (float)point.y;

            boundingRect.update( floatPoint );

            // get next edge.
            wingedEdge = wingedEdge.m_cwEdge[ edgeSide.value() ];
            // The next edge is taken from m_cwEdge for this side, and its side is whichever of its
            // vertices equals the shared point.
            edgeSide = wingedEdge.getSide(point);
        }
        while ( wingedEdge != startWingedEdge || edgeSide != startEdgeSide );

        // The ring is closed first because getBoundaryInfo assumes the last vertex equals the
        // first.
        if ( !errorOccured )
        {
            /*
             *  We have a valid boundary that may have weak turns in it.
             *  Fix the turns and finish creating the boundary.
             */
            closeBoundary();

            // Set the return orientation of the boundary.
            Orientation boundaryOrient[] = { Orientation.CLOCKWISE };
            // Filled in by getBoundaryInfo; the one-element orientation array acts as an output
            // parameter.
            DoublePoint interiorPoint = new DoublePoint(0,0);

            if (!getBoundaryInfo(m_boundaryVertices, m_nBoundaryVertices,
                boundingRect, boundaryOrient, interiorPoint))
            {
                /*
                *  Initial scan of this polygon was unsuccessful, Discard it.
                */ 
                errorOccured = true;
            }
            else
            {
                /*
                 *  Call an abstract method to determine whether or not 
                 *  to accept a boundary.
                 */
                if ( acceptBoundary(boundingRect, boundaryOrient[0], 
                    m_boundaryVertices[0], interiorPoint ) == false )
                {
                    // A boundary rejected by the subclass is reported as a failure, so
                    // getOutputPolygon does not add it.
                    errorOccured = true;
                }
            }            
        }
        return ( !errorOccured );
    }

    /**
     * Adds a copy of point unless it repeats the last stored vertex or forms a doubling-back turn
     * with the last two; in either case the new point is dropped.
     */
    private void addBoundaryVertex( FloatPoint point )
    {
        // Makes room first, so the store below never indexes past the array.
        resizeBoundaryArray();

        // First vertex, just add it. Should not add a vertex that is identical
        // to the previously created vertex.
        // Further vertices should not make the boundary double back.

        if ( m_nBoundaryVertices == 0 )        
            m_boundaryVertices[m_nBoundaryVertices++] = new FloatPoint(point);
        else
        {
            if ( m_boundaryVertices[m_nBoundaryVertices - 1].equals( point ))
                return;

            if ( m_nBoundaryVertices > 1 && edgesAreDegenerate( 
                m_boundaryVertices[m_nBoundaryVertices - 2], 
                m_boundaryVertices[m_nBoundaryVertices - 1],
                point) == true)
                return;

            m_boundaryVertices[m_nBoundaryVertices++] = new FloatPoint(point);
        }
    }
    /*
     *  Close up the boundary: no edges may double back at the first
     *  vertex, and the first vertex and the last vertex must be equal.
     */
    private void closeBoundary()
    {
        /*
         *  If the boundary doubles back at its first vertex,
         *  then remove that vertex.
         */
        if ( m_nBoundaryVertices > 1 && edgesAreDegenerate( 
            m_boundaryVertices[1], m_boundaryVertices[0],
            m_boundaryVertices[m_nBoundaryVertices - 1]))
        {
            /*
             *  Need to remove a boundary vertex.
             */
            for ( int i=1; i < m_nBoundaryVertices; i++ )
            {
                // Shifts every vertex left by one, dropping vertex 0; the last vertex then
                // connects straight to the old second vertex.
                m_boundaryVertices[i - 1] = m_boundaryVertices[i];
            }
            m_nBoundaryVertices--;
        }
        /*
         *  Add last edge to complete the boundary.
         */
        resizeBoundaryArray();
        // Appends the first vertex again (the same object) so the ring is explicitly closed, which
        // getBoundaryInfo relies on.
        m_boundaryVertices[m_nBoundaryVertices++] = m_boundaryVertices[0];
    }
    private void resizeBoundaryArray()
    {
        /*
         *  Enlarge the boundary array if there is no room
         *  for another vertex.
         */
        if ( m_nBoundaryVertices + 1 > m_boundaryVertices.length )
        {
            FloatPoint[] tmpPoints = 
                new FloatPoint[m_boundaryVertices.length + kBoundaryArraySize];
            for ( int i=0; i < m_nBoundaryVertices; i++ )
                tmpPoints[i] = m_boundaryVertices[i];

            m_boundaryVertices = tmpPoints;
        }
    }
    /**
     * True when the turn at point2 reverses direction, as classified by BufferUtility.getTurnType.
     */
    private boolean edgesAreDegenerate(FloatPoint point1, FloatPoint point2, 
        FloatPoint point3 )
    {
        return ( BufferUtility.getTurnType( point1, point2, point3 ) 
            == TurnType.DOUBLES_BACK );
    }
    /**
     * Subclass hook deciding whether a traced boundary is kept; point is the boundary's first
     * vertex and interiorPoint comes from getBoundaryInfo.
     */
    abstract boolean acceptBoundary(FloatRectangle boundingRect, 
        Orientation orientation, FloatPoint point, DoublePoint interiorPoint);

    /**
     * Strict on both sides, so an edge with an endpoint exactly at xIntercept does not count.
     * (1,0)-(3,0) crosses x=2; (2,0)-(3,0) does not.
     */
    boolean edgeCrossesCutLine(FloatPoint point1, FloatPoint point2, 
        double xIntercept )
    {
        return ( (point1.x < xIntercept && point2.x > xIntercept) ||
                 (point1.x > xIntercept && point2.x < xIntercept) );
    }
    private double ordinate(FloatPoint point1, FloatPoint point2, 
        double abscissa )
    {
        // Callers pass only edges that strictly cross the cut line, so the two x values differ and
        // the division is never by zero.
        double slope = ((double)point2.y - point1.y) / 
                       ((double)point2.x - point1.x);
        double b = point1.y - slope * point1.x;
        return ( b + slope * abscissa );
    }
    /**
     * Computes the ring's orientation from the sign of the shoelace sum. It then finds an interior
     * point on a vertical cut line, halfway between the two lowest edge crossings. It returns
     * false on zero area, when no vertex lies on one side of the centre, or when fewer than two
     * crossings exist.
     */
    private boolean getBoundaryInfo(FloatPoint boundaryVertices[], 
        int nPoints, FloatRectangle boundingRect, 
        Orientation[] orientation, DoublePoint interiorPoint )
    {
        double xMid = ( boundingRect.xMax() + boundingRect.xMin() ) / 2.0;
        double xLowerMin = -Double.MAX_VALUE; 
        double xUpperMin = Double.MAX_VALUE;
        double gaussArea = 0.0;

        boolean cutPointFound = false;

        // Stops at nPoints - 1 because the last vertex repeats the first. For the square
        // (0,0),(2,0),(2,2),(0,2),(0,0), the terms are 0, 4, 4, 0, giving 8 and counter-clockwise.
        for ( int i=0; i < nPoints - 1; i++ )
        {
            gaussArea += (double)boundaryVertices[i].x * boundaryVertices[i+1].y -
                (double)boundaryVertices[i].y * boundaryVertices[i+1].x;
            
            // Tracks the nearest vertex x on each side of the box centre; a vertex exactly at the
            // centre only sets cutPointFound.
            if ( boundaryVertices[i].x < xMid )
            {
                if ( boundaryVertices[i].x > xLowerMin )
                    xLowerMin = boundaryVertices[i].x;
            }
            else if ( boundaryVertices[i].x > xMid )
            {
                if ( boundaryVertices[i].x < xUpperMin )
                    xUpperMin = boundaryVertices[i].x;
            }
            else
            {
                cutPointFound = true;
            }
        }

        if ( gaussArea > 0.0 )
        {
            orientation[0] = Orientation.COUNTER_CLOCKWISE;
        }
        else if ( gaussArea < 0.0 )
        {
            orientation[0] = Orientation.CLOCKWISE;
        }
        else 
            return false;

        // A ring needs vertices on both sides of the centre for the cut line to be placed between
        // them.
        if ( xLowerMin == -Double.MAX_VALUE || 
             xUpperMin == Double.MAX_VALUE )
        {
            return false;
        }

        
        double xIntercept;

        if ( cutPointFound )
        {
            // When a vertex sits on the centre line, the cut moves halfway into the wider gap. For
            // box x 0..4, xMid=2, xLowerMin=1 and xUpperMin=4: gaps are 1 and 2, so xIntercept=3.
            if ( ( xUpperMin - xMid ) > (xMid - xLowerMin) )
                xIntercept = ( xUpperMin + xMid ) / 2.0;
            else
                xIntercept = ( xLowerMin + xMid ) / 2.0;
        }
        else
        {
            xIntercept = xMid;
        }

        /*
         *  Get 2 Y-ordinates intersecting the calculated X-ordinate.
         */
        double[] lowerYOfLeftRightAxis = {Double.MAX_VALUE, Double.MAX_VALUE};

        // Keeps the two smallest crossing y values. For the square above, the cut at x=1 crosses
        // at y=0 and y=2, giving interior point (1,1).
        for ( int i=0; i < nPoints - 1; i++ )
        {
            if ( edgeCrossesCutLine(boundaryVertices[i], 
                boundaryVertices[i + 1], xIntercept ) == true )
            {
                double yOrdinate = ordinate( boundaryVertices[i], 
                    boundaryVertices[i + 1], xIntercept );

                if ( yOrdinate < lowerYOfLeftRightAxis[0] )
                {
                    lowerYOfLeftRightAxis[1] = lowerYOfLeftRightAxis[0];
                    lowerYOfLeftRightAxis[0] = yOrdinate;
                }
                else if ( yOrdinate < lowerYOfLeftRightAxis[1] )
                {
                    lowerYOfLeftRightAxis[1] = yOrdinate;
                }
            }
        }

        // Fewer than two crossings leave a sentinel in place, and no interior point can be formed.
        if ( lowerYOfLeftRightAxis[0] == Double.MAX_VALUE ||
             lowerYOfLeftRightAxis[1] == Double.MAX_VALUE )
        {
            return false;
        }

        interiorPoint.x = xIntercept;
        interiorPoint.y = ( lowerYOfLeftRightAxis[0] + 
                              lowerYOfLeftRightAxis[1] ) / 2.0;
        return true;
    }

    /**
     * Ceiling division by 128: 300 items give 3, 256 give 2, and 0 gives 0.
     */
    public int getNProgressSubIntervals( int nItems )
    {
        if ( nItems % kItemsPerProgressSubInterval != 0 )
            return ( nItems / kItemsPerProgressSubInterval ) + 1;
        else
            return ( nItems / kItemsPerProgressSubInterval );
    }

    ////////////// DIAGNOSTIC /////////////////////////////////////////////////
    // Creates FileOutputStream to trace messages from callers
    static BufferedOutputStream m_fs = null;
    /**
     * Returns null while DevUtil.m_debugBuffer is false. Otherwise it opens the trace file on
     * first use and reuses it; if opening throws, m_fs stays null and the next call tries again.
     */
    private static BufferedOutputStream getFileOutputStream()
    {
        if(!DevUtil.m_debugBuffer)
            return null;

        // Create file output stream for trace messages
        if (m_fs == null)
        {
            try
            {
                FileOutputStream fileout = 
                    new FileOutputStream(Res.noXlt("\\temp\\buffer_j.txt"));
                DataOutputStream out = new DataOutputStream(fileout);
                m_fs = new BufferedOutputStream(out);
            }
            catch (java.io.IOException exception)
            {
            }
        }
        return m_fs;
    }

    /**
     * Writes the comment, then the edge's slope, then each vertex as an x and y on one line, or a
     * marker line for a null edge.
     */
    public static void traceSweepEdge (String comment, SweepEdge se)    
    {
        BufferedOutputStream fs = getFileOutputStream();
        writeln(fs, comment);

        if (se == null)
        {
            writeln(fs, Res.noXlt("  Null Sweep Edge"));
            return;
        }
        
        String space = Res.noXlt(" ");
        String lineToWrite = Res.noXlt("Slope = ");
        lineToWrite += (String.valueOf(se.slope()));
        writeln(fs, lineToWrite);

        WingedEdge wedge = se.getWingedEdge();
        DoublePoint []  vertList = wedge.m_vert;

        lineToWrite = String.valueOf(vertList[0].x);
        lineToWrite += space;
        write(fs, lineToWrite);

        lineToWrite = String.valueOf(vertList[0].y);
        lineToWrite += space;
        writeln(fs, lineToWrite);

        lineToWrite = String.valueOf(vertList[1].x);
        lineToWrite += space;
        write(fs, lineToWrite);

        lineToWrite = String.valueOf(vertList[1].y);
        lineToWrite += space;
        
        writeln(fs, lineToWrite);
    }
    /**
     * Writes the edge count, then for each allocated winged edge its index, both vertices and its
     * flag value, followed by a blank line.
     */
    public static void traceWingedEdgeAlloc (String comment, 
        WingedEdgeAllocator wea)        
    {
        BufferedOutputStream fs = getFileOutputStream();
        writeln(fs, comment);

        int n = wea.getNEdges();
        String lineToWrite = String.valueOf(n);
        lineToWrite += Res.noXlt(" edges");
        writeln(fs, lineToWrite);

        WingedEdge wedge;
        DoublePoint[] vertList;
        DoublePoint point1, point2;
        String space = Res.noXlt(" ");
        
        for ( int i=0;  i < n; i++ )
        {
            wedge = wea.m_wingedEdges[i];

            lineToWrite = Res.noXlt("Winged Edge ");
            lineToWrite += String.valueOf(i);
            writeln(fs, lineToWrite);

            vertList = wedge.m_vert;
            point1 = vertList[0];
            point2 = vertList[1];

            lineToWrite = String.valueOf(point1.x);
            lineToWrite += space;
            write(fs, lineToWrite);

            lineToWrite = String.valueOf(point1.y);
            writeln(fs, lineToWrite);

            lineToWrite = String.valueOf(point2.x);
            lineToWrite += space;
            write(fs, lineToWrite);

            lineToWrite = String.valueOf(point2.y);
            writeln(fs, lineToWrite);

            lineToWrite = Res.noXlt("Edge flag: ");
            lineToWrite += wedge.m_flags;
            writeln(fs, lineToWrite);
            writeln(fs, space);
        }
        
    }
    public static void traceString(String comment)
    {
        BufferedOutputStream fs = getFileOutputStream();
        writeln(fs, comment);
    }
   
    /**
     * Writes the comment, the count, and then one line per vertex for the first lOBPort1Len
     * entries.
     */
    public static void traceVertices(String comment,  FloatPoint[] lOBPort1, 
        int lOBPort1Len)         
    {
        BufferedOutputStream fs = getFileOutputStream();
        writeln(fs, comment);

        int n = lOBPort1Len;
        String lineToWrite = String.valueOf(n);
        writeln(fs, lineToWrite);

        String space = Res.noXlt(" ");
        for (int i=0; i < n; i++)
        {
            lineToWrite = String.valueOf(lOBPort1[i].x);
            lineToWrite += space;
            write(fs, lineToWrite);

            lineToWrite = String.valueOf(lOBPort1[i].y);
            writeln(fs, lineToWrite);
        }
        
    }

    /**
     * Dumps each interval's lengths, tuple indices and abscissa, reading the fields directly
     * rather than through accessors.
     */
    public static void traceEventIntervalArray(String comment, 
        EventIntervalArray eventIntervals)    
    {
        BufferedOutputStream fs = getFileOutputStream();
        writeln(fs, comment);

        EventInterval[] allIntervals = eventIntervals.m_eventIntervals;
        int n = eventIntervals.m_nEventIntervals;

        String lineToWrite = String.valueOf(n);
        lineToWrite += Res.noXlt("intervals");
        writeln(fs, lineToWrite);

        EventInterval interval;

        for ( int i=0;  i < n; i++ )
        {
            interval = allIntervals[i];

            lineToWrite = Res.noXlt("Event Interval ");
            lineToWrite += String.valueOf(i);
            writeln(fs, lineToWrite);

            lineToWrite = Res.noXlt("m_beginLength = ");
            lineToWrite += String.valueOf(interval.m_beginLength);
            writeln(fs, lineToWrite);

            lineToWrite = Res.noXlt("m_beginTupleIndex = ");
            lineToWrite += String.valueOf(interval.m_beginTupleIndex);
            writeln(fs, lineToWrite);

            lineToWrite = Res.noXlt("m_vertLength = ");
            lineToWrite += String.valueOf(interval.m_vertLength);
            writeln(fs, lineToWrite);

            lineToWrite = Res.noXlt("m_vertTupleIndex = ");
            lineToWrite += String.valueOf(interval.m_vertTupleIndex);
            writeln(fs, lineToWrite);

            lineToWrite = Res.noXlt("m_endLength = ");
            lineToWrite += String.valueOf(interval.m_endLength);
            writeln(fs, lineToWrite);

            lineToWrite = Res.noXlt("m_abscissa = ");
            lineToWrite += String.valueOf(interval.m_abscissa);
            writeln(fs, lineToWrite);

            lineToWrite = Res.noXlt(" ");
            writeln(fs, lineToWrite);
        }
        
    }
    /**
     * Dumps the first m_nSweepTuples tuples, each with its x, sequence number, m_minusy and the
     * sweep edge it refers to.
     */
    public static void traceSweepTuples(String comment, 
        SweepTupleArray stupleArray)      
    {
        BufferedOutputStream fs = getFileOutputStream();
        writeln(fs, comment);

        Tuple[] tuples = stupleArray.m_tuples;
        String space = Res.noXlt(" ");

        String lineToWrite = Res.noXlt("SWEEP TUPLE ARRAY ");
        lineToWrite += String.valueOf(stupleArray.m_nSweepTuples);
        writeln(fs, lineToWrite);

        for ( int i=0;  i < stupleArray.m_nSweepTuples; i++ )
        {
            lineToWrite = Res.noXlt("Sweep Tuple ");
            lineToWrite += String.valueOf(i);
            writeln(fs, lineToWrite);

            Tuple tuple = tuples[i];
            lineToWrite = String.valueOf(tuple.m_x);
            lineToWrite += space;            
            writeln(fs, lineToWrite);

            lineToWrite = String.valueOf(tuple.m_seqNo);
            writeln(fs, lineToWrite);

            lineToWrite = String.valueOf(tuple.m_minusy);
            writeln(fs, lineToWrite);

            traceSweepEdge(Res.noXlt("Tuple Sweep Edge"), tuple.m_edge);            
            writeln(fs, space);
        }
        
    }

    /**
     * Flushes and closes the shared stream only when debugging is on and the stream was opened;
     * m_fs keeps its reference afterwards.
     */
    public static void closeDebugFile()
    {
        if (DevUtil.m_debugBuffer)
        {
            if (m_fs == null)
                return;
            
            try
            {
                m_fs.flush();        
                m_fs.close();
            } catch (IOException e)
            {
            }
        }
    }

    /// Send string to output stream (convert from unicode to ansi)
    private static void write(BufferedOutputStream fileStream, String str)
    {
        byte [] buffer = new byte[str.length()];
        // The deprecated getBytes overload keeps only the low eight bits of each char, so each
        // character becomes exactly one byte.
        str.getBytes(0, str.length(), buffer, 0);
        try
        {
           // IOExceptions are swallowed, so tracing never interrupts the caller.
           fileStream.write(buffer);
        } catch (IOException e)
        {
        }
        
    }
    /// Send string to output stream, send line feed (convert from unicode to ansi)
    private static void writeln(BufferedOutputStream fileStream, String str)
    {
        try
        {
            write(fileStream, str);
            // A single line-feed byte ends each line.
            String ln = Res.noXlt("\n");
            byte [] eolbuffer = new byte[ln.length()];
            ln.getBytes(0, ln.length(), eolbuffer, 0);
            fileStream.write(eolbuffer);
        } catch (IOException e)
        {
        }
        
    }
    /**
     * Reports whether the edge of the tuple at fixed index 12 has an X-ordered-tree node that is
     * not a leaf; it returns false when the edge or node is null, and the tuple array must have at
     * least 13 slots.
     */
    private static boolean detectBug(SweepTupleArray stupleArray)
    {
        Tuple tuple = stupleArray.m_tuples[12];
        SweepEdge sedge = tuple.m_edge;
        if ( sedge == null)
            return false;

        if ( sedge.getXotNode() == null )
            return false;

        return ( !sedge.getXotNode().isLeaf() );
    }


}
